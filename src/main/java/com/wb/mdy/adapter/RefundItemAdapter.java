/*
 * Shows refund entries as rows with the customer's avatar, nickname, refunded quantity and
 * refunded amount. refreshData replaces the adapter's copy of the list and notifies the view.
 * getView reuses rows through ViewHolder and loads the avatar with Picasso.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.wb.mdy.R;
import com.wb.mdy.model.RefundItemDataBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RefundItemAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater = null;
    private List<RefundItemDataBean> mTitleArray = new ArrayList<>();

    public RefundItemAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mTitleArray.size();
    }

    @Override
    public RefundItemDataBean getItem(int position) {
        return mTitleArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts when refreshData replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.refund_item, null);

            holder.mPhoneIcon = (ImageView) convertView.findViewById(R.id.phone_icon);
            holder.mCustomerName = (TextView) convertView.findViewById(R.id.customer_name);
            holder.mBackQty = (TextView) convertView.findViewById(R.id.back_qty);
            holder.mBackPrice = (TextView) convertView.findViewById(R.id.back_price);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RefundItemDataBean item = getItem(position);

        DecimalFormat df = new DecimalFormat("#.##");

        // Picasso fetches the image from getHeadimgUrl() in the background and sets it into the
        // ImageView; a new request on the same ImageView replaces any earlier one, so a reused row
        // ends up with this customer's picture.
        Picasso.with(mContext)
                .load(item.getHeadimgUrl())
                .into(holder.mPhoneIcon);
        holder.mCustomerName.setText(item.getNickName());
        // The quantity is appended as returned, so 2 reads 退款商品数量: x2.
        holder.mBackQty.setText("退款商品数量: x" + item.getRefundQty());
        // The amount gets a minus sign after the currency mark, and #.## drops trailing zeros:
        // 25.5 shows as ￥-25.5 and 30.0 as ￥-30.
        holder.mBackPrice.setText("￥-" + df.format(item.getRefundPrice()));

        return convertView;
    }

    public void refreshData(List<RefundItemDataBean> array) {
        if (mTitleArray.size() > 0) {
            mTitleArray.clear();
        }
        // Elements are copied into the adapter's own list; a null argument throws
        // NullPointerException.
        mTitleArray.addAll(array);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView mPhoneIcon;
        TextView mCustomerName;
        TextView mBackQty;
        TextView mBackPrice;
    }

}
