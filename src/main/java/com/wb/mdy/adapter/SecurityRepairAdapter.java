/*
 * RecyclerView adapter listing service-package entries. Each row shows the item's securityContent
 * text and its unitPrice, prefixed with "￥" and formatted to at most two decimals. The list is
 * held by reference, set by the constructor or by upData, and a null list yields no rows.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.SecurityServicesRepairData;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 套餐包服务包
 */
public class SecurityRepairAdapter extends RecyclerView.Adapter <SecurityRepairAdapter.ViewHolder> {

    private Context mContext;
    private List<SecurityServicesRepairData.SecurityContentItems> mSecurityContentItemses;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached here, because RecyclerView attaches the view itself; passing parent still
        // applies its layout params.
        View view = LayoutInflater.from (parent.getContext ()).inflate (R.layout.security_repair_item, parent, false);
        ViewHolder holder = new ViewHolder (view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DecimalFormat df = new DecimalFormat("#.##");
        SecurityServicesRepairData.SecurityContentItems biItemsBean = mSecurityContentItemses.get(position);
        holder.mPayModel.setText(biItemsBean.securityContent);
        // For example, a unitPrice of 99.0 shows "￥99" and 12.5 shows "￥12.5".
        holder.mTvPrice.setText("￥" + df.format(biItemsBean.unitPrice));


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return mSecurityContentItemses == null?0:mSecurityContentItemses.size();
    }

    public SecurityRepairAdapter(Context context, List<SecurityServicesRepairData.SecurityContentItems> mBookList) {
        mContext = context;
        mSecurityContentItemses = mBookList;
    }


    /**
     * Swaps in the new list by reference and redraws every row, without per-item change
     * animations.
     */
    public void upData(List<SecurityServicesRepairData.SecurityContentItems> mBookList) {
        mSecurityContentItemses = mBookList;
        notifyDataSetChanged();
    }



    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mPayModel;
        TextView mTvPrice;

        /**
         * Looks up both text views once per holder, so binding a row only sets text.
         */
        public ViewHolder(View view) {
            super (view);
            mPayModel = (TextView) view.findViewById (R.id.tv_pay_model);
            mTvPrice = (TextView) view.findViewById (R.id.tv_price);
        }


    }
}
