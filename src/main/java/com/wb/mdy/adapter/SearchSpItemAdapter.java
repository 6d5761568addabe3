/*
 * Abstract adapter for merchandise records of type MerchandiseInventoryDataZxing, held by
 * reference from the constructor. getView branches on the record's status: "InWarehouse" rows show
 * a selection mark that follows ischeked(), plus cost price, colour, warehouse and either the IMEI
 * or the stock quantity. Rows with any other status hide the mark, blank the warehouse fields and
 * show the guide retail price. setTitleView, supplied by subclasses, sets the name view before
 * either branch runs. Selection flags changed on the items appear once the caller notifies the
 * adapter.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import java.text.DecimalFormat;
import java.util.List;

public abstract class SearchSpItemAdapter extends android.widget.BaseAdapter {
    private List<MerchandiseInventoryDataZxing> mResults;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public SearchSpItemAdapter(List<MerchandiseInventoryDataZxing> results, Context context) {
        super();
        mResults = results;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mResults.size();
    }

    @Override
    public MerchandiseInventoryDataZxing getItem(int position) {
        return mResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only views tagged with a ViewHolder are reused; the findViewById lookups run once per
        // inflated row.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.merchandise_inventory_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mSearchName = ((TextView) convertView.findViewById(R.id.search_item_name));
            viewHolder.search_item_xh = ((TextView) convertView.findViewById(R.id.search_item_xh));
            viewHolder.tv_color_count = ((TextView) convertView.findViewById(R.id.tv_color_count));
            viewHolder.tv_price = ((TextView) convertView.findViewById(R.id.tv_price));
            viewHolder.tv_price_title = ((TextView) convertView.findViewById(R.id.tv_price_title));
            viewHolder.tv_officeName = ((TextView) convertView.findViewById(R.id.tv_officeName));
            viewHolder.tv_status = ((TextView) convertView.findViewById(R.id.tv_status));
            viewHolder.iv_check = ((ImageView) convertView.findViewById(R.id.iv_check));
            convertView.setTag(viewHolder);
        }

        DecimalFormat df = new DecimalFormat("#.##");
        if (viewHolder != null) {
            MerchandiseInventoryDataZxing item = mResults.get(position);
            setTitleView(viewHolder.mSearchName, item);
            // Calling equals on the constant means a null status falls to the non-warehouse branch
            // rather than throwing.
            if ("InWarehouse".equals(item.getStatus())) {
                viewHolder.iv_check.setVisibility(View.VISIBLE);
                // The two drawables give the checked and unchecked look of the selection mark.
                if (item.ischeked()) {
                    viewHolder.iv_check.setImageResource(R.drawable.xuanze);
                } else {
                    viewHolder.iv_check.setImageResource(R.drawable.n_xuanze);
                }
                if (item.getCostPrice() != null) {
                    // Cost price is a string parsed as a double, so "12.50" shows "12.5"; when it
                    // is null the view keeps its previous text.
                    viewHolder.tv_price.setText("" + df.format(Double.parseDouble(item.getCostPrice())));
                }
                if (item.getColorLabel() != null) {
                    viewHolder.tv_color_count.setText(item.getColorLabel() + "");
                }
                // Label and status are fixed texts for in-stock rows; the status may be replaced
                // below by the helper code.
                viewHolder.tv_price_title.setText("当前成本均价：");
                if (item.getWarehouseName() != null) {
                    viewHolder.tv_officeName.setText(item.getWarehouseName() + "");
                }
                viewHolder.tv_status.setText("状态：在库");
                // The IMEI is shown when the item is flagged "1" or already has a non-empty IMEI;
                // otherwise receiptQty is parsed, so "3.0" shows "库存数量：3".
                if ("1".equals(item.getImeiFlag()) || (item.getImei() != null && !"".equals(item.getImei()))) {
                    viewHolder.search_item_xh.setText("" + item.getImei());
                } else {
                    viewHolder.search_item_xh.setText("库存数量：" + df.format(Double.parseDouble(item.getReceiptQty())));
                }
                if (!TextUtils.isEmpty(item.getGoodsCode())) {
                    // A non-empty goods code replaces the in-stock status text and turns the
                    // status grey.
                    viewHolder.tv_status.setText("[助]" + item.getGoodsCode());
                    viewHolder.tv_status.setTextColor(Color.parseColor("#999999"));
                }
            } else {
                // The warehouse-only fields are blanked here so that a recycled row does not keep
                // values from an in-stock item.
                viewHolder.iv_check.setVisibility(View.GONE);//是否选中先不设置
                viewHolder.tv_status.setText("");
                viewHolder.tv_price_title.setText("");
                viewHolder.tv_officeName.setText("");
                if (item.getSalesPrice1() != null) {
                    // Guide retail price is parsed from its string the same way; when it is null
                    // the view is cleared.
                    viewHolder.tv_price.setText( df.format(Double.parseDouble(item.getSalesPrice1())));
                } else {
                    viewHolder.tv_price.setText("");
                }
                // Serial-number items put the IMEI and the colour in separate views; other items
                // put the colour and the stock quantity together in the colour view and blank the
                // IMEI view.
                if ("1".equals(item.getImeiFlag())) {//如果是串号商品
                    viewHolder.search_item_xh.setText(item.getImei() + "");
                    viewHolder.tv_color_count.setText(item.getColorLabel() + "");
                } else {
                    viewHolder.search_item_xh.setText("");
                    viewHolder.tv_color_count.setText(item.getColorLabel() + "     库存数量：" + df.format(Double.parseDouble(item.getReceiptQty())));
                }
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView mSearchName;
        TextView search_item_xh;
        TextView tv_color_count;
        TextView tv_price;
        TextView tv_price_title;
        TextView tv_officeName;
        TextView tv_status;
        ImageView iv_check;
    }

    protected abstract void setTitleView(TextView itemName, MerchandiseInventoryDataZxing item);
}
