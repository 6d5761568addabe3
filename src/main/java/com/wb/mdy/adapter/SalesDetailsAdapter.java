/*
 * Backs a list of sales-detail rows: refreshData replaces the adapter's own list and notifies the
 * list view, which then calls getCount, getItem and getView. getView inflates sales_volume_item
 * only when no recycled row is offered, keeps its four text views in a ViewHolder stored as the
 * row's tag, and fills them with the item's name/spec, quantity, total price and gross profit. The
 * adapter copies the caller's elements into its own list rather than keeping the caller's list.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.SalesVolumeData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 销售数据分析中的销售明细
 *
 */
@SuppressWarnings({"unused", "unchecked"})
public class SalesDetailsAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater = null;
    // Starts empty, so getCount returns 0 until the first refreshData.
    private List<SalesVolumeData> mTitleArray = new ArrayList<SalesVolumeData>();

    public SalesDetailsAdapter(Context context) {
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return mTitleArray.size();
    }

    @Override
    public SalesVolumeData getItem(int position) {
        return mTitleArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id refers to a different record after a
        // refresh reorders the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // run only once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.sales_volume_item, null, false);
            holder.mViewContentName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvCount = (TextView) convertView.findViewById(R.id.tv_count);
            holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.mTvProfit = (TextView) convertView.findViewById(R.id.tv_profit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SalesVolumeData item = getItem(position);
        // "#.##" drops trailing zeros and shows at most two decimals: 3.0 shows "3" and 2.5 shows
        // "2.5".
        DecimalFormat df = new DecimalFormat("#.##");

        // The null check is on the goods name, but the name/spec is what is shown; when the goods
        // name is null this text view keeps whatever a recycled row last held.
        if(item.getGoodsName()!=null){
            holder.mViewContentName.setText(item.getNameSpec());
        }
        if(String.valueOf(item.getTotalQty())!=null){
            holder.mTvCount.setText(df.format(item.getTotalQty()));
            holder.mTvCount.setTextColor(Color.parseColor("#39BFFE"));
        }
        if(String.valueOf(item.getTotalPrice())!=null){
            holder.mTvPrice.setText(df.format(item.getTotalPrice()));
        }
        if(String.valueOf(item.getGrossProfit())!=null){
            holder.mTvProfit.setText(df.format(item.getGrossProfit()));
        }

        return convertView;
    }


    static class ViewHolder {
        TextView mViewContentName;
        TextView mTvCount;
        TextView mTvPrice;
        TextView mTvProfit;
    }

    // Clears the list, then adds the new elements, so an empty argument empties the list;
    // notifyDataSetChanged makes the list view call getView again for the visible rows.
    public void refreshData(List<SalesVolumeData> array) {
        if (mTitleArray.size() > 0) {
            mTitleArray.clear();
        }
        mTitleArray.addAll(array);
        notifyDataSetChanged();
    }

}
