/*
 * Abstract list adapter that shows inventory query results, each row giving quantity, average cost
 * price and guide retail price formatted to at most two decimals. The result list is kept by
 * reference, so when the caller changes it the rows change after a notify. The cost price is
 * masked with "***" unless the permission object read from SPUtils under "permission" has a kccx
 * string containing "costprice". Subclasses style the name view through setTitleView, which
 * getView calls last for each row.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.InventoryData;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.util.SPUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 查询库存适配器
 *
 */
public abstract class SearchInventoryDataAdapter extends android.widget.BaseAdapter {
    private List<InventoryData> mResults;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private MdyPermission permission;

    public SearchInventoryDataAdapter(List<InventoryData> results, Context context) {
        super();
        mResults = results;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // Read once here, so permission changes stored after construction do not reach this
        // adapter.
        permission = (MdyPermission) SPUtils.getObject(context, "permission");
    }

    @Override
    public int getCount() {
        return mResults.size();
    }

    @Override
    public InventoryData getItem(int position) {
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
        // Only views tagged with a ViewHolder are reused; otherwise inventory_item is inflated
        // against parent without being attached, so its layout params come from that parent.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.inventory_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mSearchName = ((TextView) convertView.findViewById(R.id.item_name));
            viewHolder.mTvAvgPrice = ((TextView) convertView.findViewById(R.id.tv_avgPrice));
            viewHolder.mTvQty = ((TextView) convertView.findViewById(R.id.tv_qty));
            viewHolder.mTvTotalPrice = ((TextView) convertView.findViewById(R.id.tv_totalPrice));
            viewHolder.rl_button_container = ((RelativeLayout) convertView.findViewById(R.id.rl_button_container));
            viewHolder.button_detail = ((Button) convertView.findViewById(R.id.button_detail));
            viewHolder.button_imei = ((Button) convertView.findViewById(R.id.button_imei));
            convertView.setTag(viewHolder);
        }
        DecimalFormat df = new DecimalFormat("#.##");
        if (viewHolder != null) {
            InventoryData item = mResults.get(position);
            viewHolder.mSearchName.setText("" + item.getTypeSpec());
            // qty arrives as a string and is parsed before formatting: "5.0" shows "数量：5", and a
            // non-numeric string throws NumberFormatException.
            viewHolder.mTvQty.setText("数量：" + df.format(Double.parseDouble(item.getQty())));
            // contains matches a substring, so any kccx value that includes "costprice" unmasks
            // the cost.
            if (permission.getKccx() != null && permission.getKccx().contains("costprice")) {
                viewHolder.mTvAvgPrice.setText("成本均价：" + df.format(item.getAvgPrice()));
            } else {
                viewHolder.mTvAvgPrice.setText("成本均价：***");
            }
            viewHolder.mTvTotalPrice.setText("指导零售价：" + df.format(item.getSalesPrice1()));

            // The button container and the IMEI button are hidden on every row this adapter binds.
            viewHolder.rl_button_container.setVisibility(View.GONE);
            viewHolder.button_imei.setVisibility(View.GONE);
            // Runs after the default name text is set, so a subclass can restyle or replace it; a
            // null typeSpec would show as "null".
            setTitleView(viewHolder.mSearchName, item);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView mSearchName;
        TextView mTvAvgPrice;
        TextView mTvQty;
        TextView mTvTotalPrice;
        Button button_detail;
        Button button_imei;
        RelativeLayout rl_button_container;
    }

    protected abstract void setTitleView(TextView itemName, InventoryData item);
}
