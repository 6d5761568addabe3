/*
 * Lists price grades in a ListView, one row per grade with its name, phone retail price range and
 * unit service fee. refreshData swaps the backing list and redraws. getView reads that list by
 * position and reuses row views through a holder kept in the view tag.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.R;
import com.xys.libzxing.zxing.utils.GradeItemsBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 适配器
 */
public class SecurityServicelevelAdapter extends android.widget.BaseAdapter {
    static class ViewHolder {
        TextView level_name;
        TextView range;
        TextView price;
    }

    private LayoutInflater inflater = null;

    private List<GradeItemsBean> mResults = new ArrayList<>();

    private Context mContext;

    public SecurityServicelevelAdapter(Context context) {
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        if (mResults != null)
            return mResults.size();
        else
            return 0;
    }

    @Override
    public GradeItemsBean getItem(int position) {
        return mResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a newly inflated row needs its views looked up; recycled rows already carry the
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.security_service_level_item, null);
            holder.level_name = (TextView) convertView.findViewById(R.id.level_name);
            holder.range = (TextView) convertView.findViewById(R.id.range);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        GradeItemsBean item = mResults.get(position);

        DecimalFormat df = new DecimalFormat("#.##");//保留两位小数
        holder.level_name.setText(item.getGradeName());
        String levelName = "手机零售价 " + df.format(item.getSalesPriceLt()) + "~" + df.format(item.getSalesPriceGt()) + "元";
        // A zero upper bound is shown as open-ended: 3000 and 0 give 手机零售价 3000~元 rather than
        // 3000~0元.
        if (item.getSalesPriceGt() == 0)
            levelName = "手机零售价 " + df.format(item.getSalesPriceLt()) + "~元";
        holder.range.setText(levelName);
        //单价
        String priceName = "<font color= #ff6a3f>" + df.format(item.getUnitPrice()) + "元</font>服务费/零售价";
        holder.price.setText(Html.fromHtml(priceName));

        return convertView;
    }

    /**
     * Clears and refills the list, then redraws; a null argument makes addAll throw.
     */
    public void refreshData(List<GradeItemsBean> array) {
        if (mResults.size() > 0) {
            mResults.clear();
        }
        mResults.addAll(array);
        notifyDataSetChanged();
    }
}
