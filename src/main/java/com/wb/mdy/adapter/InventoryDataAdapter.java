/*
 * Binds inventory rows into list rows. Each row shows a spec name, a quantity, an average cost and
 * a total cost. Clicks on a row's detail and serial-number buttons go to the two abstract
 * callbacks that a subclass must supply. The permission object is read once in the constructor,
 * and for every row it decides whether the cost figures are shown or masked. Rows are reused
 * through a holder stored in the view tag, so each bind resets every visibility and listener it
 * touches.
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

public abstract class InventoryDataAdapter extends android.widget.BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Held by reference, not copied, so changes to the caller's list show on the next redraw;
     * getCount and getView both index into it.
     */
    private List<InventoryData> mResults;
    private MdyPermission permission;

    public InventoryDataAdapter(List<InventoryData> results, Context context) {

        mResults = results;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        // Loaded once from stored preferences, so a later permission change is not seen until a
        // new adapter is built.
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder=null;
        // A recycled view is reused only if it carries a holder tag; a view without one is ignored
        // and a fresh row is inflated.
        if (convertView != null&&convertView.getTag()!=null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.inventory_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mSearchName = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.mTvAvgPrice = (TextView) convertView.findViewById(R.id.tv_avgPrice);
            viewHolder.mTvQty = (TextView) convertView.findViewById(R.id.tv_qty);
            viewHolder.mTvTotalPrice = (TextView) convertView.findViewById(R.id.tv_totalPrice);
            viewHolder.rl_button_container = (RelativeLayout) convertView.findViewById(R.id.rl_button_container);
            viewHolder.button_detail = (Button) convertView.findViewById(R.id.button_detail);
            viewHolder.button_imei = (Button) convertView.findViewById(R.id.button_imei);
            convertView.setTag(viewHolder);
        }

        // "#.##" drops trailing zeros and keeps at most two decimals, so 3.0 prints as "3" and
        // 2.456 as "2.46".
        DecimalFormat df = new DecimalFormat("#.##");
        if (viewHolder != null) {
            final InventoryData item = mResults.get(position);
            viewHolder.mSearchName.setText(""+item.getTypeSpec());
            // The quantity arrives as a string and must parse as a number, or parseDouble throws
            // before the row is drawn.
            viewHolder.mTvQty.setText("数量："+df.format(Double.parseDouble(item.getQty())));

            // Costs appear only when the permission string contains "costprice"; a null string, or
            // one without that word, masks both figures with "***".
            if (permission.getSskcpd()!=null&&permission.getSskcpd().contains("costprice")){
                viewHolder.mTvAvgPrice.setText("成本均价："+df.format(item.getAvgPrice()));
                viewHolder.mTvTotalPrice.setText("商品总价："+df.format(item.getTotalPrice()));
            }else{
                viewHolder.mTvAvgPrice.setText("成本均价："+"***");
                viewHolder.mTvTotalPrice.setText("商品总价："+"***");
            }

            // Only leaf entries get the button bar; for other entries the whole container is
            // hidden, which also hides both buttons inside it.
            if(item.isLeaf()){
                viewHolder.rl_button_container.setVisibility(View.VISIBLE);

            }else{
                viewHolder.rl_button_container.setVisibility(View.GONE);
            }

            // The serial-number button needs the flag to be exactly "1"; any other value or null
            // hides it, while the detail button stays.
            if ("1".equals(item.getImeiFlag())){
                viewHolder.button_imei.setVisibility(View.VISIBLE);
            }else{
                viewHolder.button_imei.setVisibility(View.GONE);
            }

            // Listeners are replaced on every bind so a recycled row never reports the item it
            // showed before.
            viewHolder.button_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDetailOnClickListenner(item);
                }
            });
            viewHolder.button_imei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImeiOnClickListenner(item);
                }
            });

        }
        return convertView;
    }


    //看明细点击事件
    protected abstract void mDetailOnClickListenner(InventoryData inventoryData);

    //查看串号点击事件
    protected abstract void mImeiOnClickListenner(InventoryData inventoryData);

    static class ViewHolder {
        TextView mSearchName;
        TextView mTvAvgPrice;
        TextView mTvQty;
        TextView mTvTotalPrice;
        RelativeLayout rl_button_container;
        Button button_detail;
        Button button_imei;

    }
}
