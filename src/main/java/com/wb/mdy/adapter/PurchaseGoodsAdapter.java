/*
 * Lists ItemsBean goods entries as rows whose label shows the type spec and whose quantity, unit
 * price and remark fields start empty on every bind. refreshData swaps in a new list and notifies
 * the view. getView reuses rows through ViewHolder, which keeps references to the row's widgets,
 * including the two ImageTextButton views and the add-IMEI label.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.ImageTextButton;
import com.xys.libzxing.zxing.utils.ItemsBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PurchaseGoodsAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater = null;
    /**
     * Adapter-owned copy of the goods; refreshData is the only place it is filled.
     */
    private List<ItemsBean> mTitleArray = new ArrayList<>();

    public PurchaseGoodsAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mTitleArray.size();
    }

    @Override
    public ItemsBean getItem(int position) {
        return mTitleArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.goods_list_item, null);

            holder.mTvGoodsType = (TextView) convertView.findViewById(R.id.tv_goodsType);
            holder.mSpImei = (ImageTextButton) convertView.findViewById(R.id.sp_imei);
            holder.mTvAddImei = (TextView) convertView.findViewById(R.id.tv_add_imei);
            holder.mSpColor = (ImageTextButton) convertView.findViewById(R.id.sp_color);
            holder.mEtReceiptQty = (EditText) convertView.findViewById(R.id.et_receiptQty);
            holder.mEtUnitPrice = (EditText) convertView.findViewById(R.id.et_unitPrice);
            holder.mRemark =(EditText) convertView.findViewById(R.id.remark);
            // Storing the holder on the row lets a reused row skip the findViewById lookups.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ItemsBean item = getItem(position);

        DecimalFormat df = new DecimalFormat("####.##");

        // The input fields are cleared on bind, so a recycled row does not keep whatever it held
        // before.
        holder.mTvGoodsType.setText(item.getTypeSpec());
        // The typed values are not written back to ItemsBean here, so once a row is rebound its
        // fields show empty again.
        holder.mEtReceiptQty.setText("");
        holder.mEtUnitPrice.setText("");
        holder.mRemark.setText("");

        return convertView;
    }

    public void refreshData(List<ItemsBean> array) {
        if (mTitleArray.size() > 0) {
            mTitleArray.clear();
        }
        // The caller's elements are copied in; an empty list gives zero rows and a null argument
        // throws NullPointerException.
        mTitleArray.addAll(array);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView mTvGoodsType;
        ImageTextButton mSpImei;
        TextView mTvAddImei;
        ImageTextButton mSpColor;
        EditText mEtReceiptQty;
        EditText mEtUnitPrice;
        EditText mRemark;
    }

}
