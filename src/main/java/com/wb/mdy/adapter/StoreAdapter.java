/*
 * Binds store and company records to rows of the store_item layout, showing name, type, status and
 * end date, and greys out every row whose delete flag is not "0". refreshData replaces the
 * adapter's list and redraws; getView binds each recycled row. A tap on a row's edit icon reaches
 * the subclass through mIvEditOnClickListenner with the row position, and setTitleView lets the
 * subclass adjust the name view after its text is set.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class StoreAdapter extends android.widget.BaseAdapter {
    private LayoutInflater inflater = null;
    private Context mContext;
    private List<StoreData> mTitleArray = new ArrayList<>();
    // 需要对图标监听
    private OnIconClickListener mOnClickListener;

    public StoreAdapter(Context context) {
        mContext = context;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mTitleArray.size();
    }

    @Override
    public StoreData getItem(int position) {
        return mTitleArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they change whenever refreshData reorders or replaces the
        // list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up once per inflated row and cached in the ViewHolder tag for
        // reuse.
        if (null == convertView) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.store_item, null);
            holder.mTvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.mTvCompanyType = (TextView) convertView.findViewById(R.id.tv_company_type);
            holder.mTvCompanyStatus = (TextView) convertView.findViewById(R.id.tv_company_status);
            holder.mTvTermOfValidity = (TextView) convertView.findViewById(R.id.tv_term_of_validity);
            holder.mEdit = (ImageView) convertView.findViewById(R.id.edit);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StoreData storeData = getItem(position);
        holder.mTvCompanyName.setText(storeData.getName());
        setTitleView(holder.mTvCompanyName, storeData);

        // Type "1" is labelled a company; any other value, including null, is labelled a store.
        if ("1".equals(storeData.getType())) {
            holder.mTvCompanyType.setText("类型：公司");
        } else {
            holder.mTvCompanyType.setText("类型：门店");
        }

        // Every colour and the edit icon are set in both branches because a recycled row keeps the
        // styling of the record it showed before; only the enabled branch gives the name the
        // darker colour.
        if ("0".equals(storeData.getDelFlag())) {
            holder.mTvCompanyStatus.setText("状态：启用");
            holder.mTvCompanyName.setTextColor(Color.parseColor("#333333"));
            holder.mTvCompanyStatus.setTextColor(Color.parseColor("#999999"));
            holder.mTvCompanyType.setTextColor(Color.parseColor("#999999"));
            holder.mTvTermOfValidity.setTextColor(Color.parseColor("#999999"));
            holder.mEdit.setImageResource(R.drawable.edit_img_b);
        } else {
            holder.mTvCompanyStatus.setText("状态：已停用");
            holder.mTvCompanyName.setTextColor(Color.parseColor("#999999"));
            holder.mTvCompanyStatus.setTextColor(Color.parseColor("#999999"));
            holder.mTvCompanyType.setTextColor(Color.parseColor("#999999"));
            holder.mTvTermOfValidity.setTextColor(Color.parseColor("#999999"));
            holder.mEdit.setImageResource(R.drawable.edit_img);
        }

        // A non-null end date must hold a number, since Long.parseLong throws
        // NumberFormatException otherwise; the value is formatted by DateUtils with the yyyy-MM-dd
        // pattern.
        if (storeData.getEndDate() != null) {
            holder.mTvTermOfValidity.setText(DateUtils.getTimeFormatStr(Long.parseLong(storeData.getEndDate()), "yyyy-MM-dd") + "(有效期)");
        } else {
            holder.mTvTermOfValidity.setText("");
        }

        // A new listener is attached on each bind, replacing the one from the row's earlier use,
        // so the captured position matches the record now shown.
        holder.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIvEditOnClickListenner(position);
            }
        });

        return convertView;
    }

    public void setOnIconClickListener(OnIconClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * 刷新数据
     *
     * @param array
     */
    public void refreshData(List<StoreData> array) {
        // Clearing first makes this a replace, not an append; a null list makes addAll throw
        // NullPointerException.
        if (mTitleArray.size() > 0) {
            mTitleArray.clear();
        }
        mTitleArray.addAll(array);
        notifyDataSetChanged();
    }

    public interface OnIconClickListener {

        void onClick(StoreData storeData, int pos);
    }

    protected abstract void setTitleView(TextView view, StoreData data);

    public abstract void mIvEditOnClickListenner(int position);

    static class ViewHolder {
        private TextView mTvCompanyName;
        private TextView mTvCompanyType;
        private TextView mTvCompanyStatus;
        private TextView mTvTermOfValidity;
        private ImageView mEdit;
        private TextView mTvRecharge;
    }

}
