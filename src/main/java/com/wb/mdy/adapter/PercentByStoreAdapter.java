/*
 * Shows one row per store with its commission settings, chosen by a commission mode code.
 * refreshData replaces the adapter's list and notifies the view. getView reads each
 * PercentStoreData, then picks the text and layout for mode 1, 2 or 3. Rows are reused through
 * ViewHolder.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.PercentStoreData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PercentByStoreAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater = null;
    /**
     * Filled only by refreshData, which copies the given elements into this adapter-owned list.
     */
    private List<PercentStoreData> mTitleArray = new ArrayList<>();

    public PercentByStoreAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mTitleArray.size();
    }

    @Override
    public PercentStoreData getItem(int position) {
        return mTitleArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts whenever refreshData replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.store_percentage_set_item, null);

            holder.mTvOfficeName = (TextView) convertView.findViewById(R.id.tv_officeName);
            holder.mTvTcfs = (TextView) convertView.findViewById(R.id.tv_tcfs);
            holder.mTvYjtc = (TextView) convertView.findViewById(R.id.tv_yjtc);
            holder.mTvJwztc = (TextView) convertView.findViewById(R.id.tv_jwztc);
            holder.mTvJztc = (TextView) convertView.findViewById(R.id.tv_jztc);
            holder.mTvCommissionExtra = (TextView) convertView.findViewById(R.id.tv_commissionExtra);
            holder.mLlGudingticheng = (LinearLayout) convertView.findViewById(R.id.ll_gudingticheng);

            // The holder is kept on the row view so a reused row skips the findViewById lookups.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PercentStoreData percentStoreData = getItem(position);

        // ####.## prints up to two decimals and drops trailing zeros: 5.0 shows as 5, 7.25 as 7.25
        // and 3.456 as 3.46.
        DecimalFormat df = new DecimalFormat("####.##");

        holder.mTvOfficeName.setText(percentStoreData.getOfficeName());

        // Mode 1 describes the percent as a share of gross profit; a commissionPercent of 5.0
        // reads 按毛利润的5%. The fixed-amount block is hidden because only mode 3 uses it.
        if ("1".equals(percentStoreData.getCommissionMode())) { //按定率
            holder.mTvTcfs.setText("提成方式：按毛利润的" + df.format(percentStoreData.getCommissionPercent()) + "%");
            holder.mLlGudingticheng.setVisibility(View.GONE);
        }

        // Mode 2 reads the same percent field but describes it as a share of the retail price.
        if ("2".equals(percentStoreData.getCommissionMode())) {
            holder.mLlGudingticheng.setVisibility(View.GONE);
            holder.mTvTcfs.setText("提成方式：按零售价的" + df.format(percentStoreData.getCommissionPercent()) + "%");
        }

        // Mode 3 shows the fixed-amount block with three amounts, for the original price, 95% of
        // it and 90% of it; these are concatenated as their getters return them, not passed
        // through df.
        if ("3".equals(percentStoreData.getCommissionMode())) {
            holder.mTvTcfs.setText("提成方式：固定金额提成");
            holder.mLlGudingticheng.setVisibility(View.VISIBLE);
            holder.mTvYjtc.setText("原价提成：" + percentStoreData.getCommissionAmount());
            holder.mTvJwztc.setText("九五折提成：" + percentStoreData.getCommissionAmount2());
            holder.mTvJztc.setText("九折提成：" + percentStoreData.getCommissionAmount3());

        }

        // The extra reward line is set on every row whatever the mode, formatted with df, so 20.0
        // shows as ￥20.
        holder.mTvCommissionExtra.setText("叠加奖励：￥" + df.format(percentStoreData.getCommissionExtra()));

        return convertView;
    }

    public void refreshData(List<PercentStoreData> array) {
        if (mTitleArray.size() > 0) {
            mTitleArray.clear();
        }
        // Elements are copied in, so the caller's later changes to its list are not seen; a null
        // argument throws NullPointerException.
        mTitleArray.addAll(array);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView mTvOfficeName;
        TextView mTvTcfs;
        ImageView mIvCheck;
        TextView mTvYjtc;
        TextView mTvJwztc;
        TextView mTvJztc;
        TextView mTvCommissionExtra;
        LinearLayout mLlGudingticheng;
    }

}
