/*
 * Binds a list of PaymentOfficeItem entries to rows that each show an office name, its balance and
 * a nested block of child entries, one sub-row per element of getList(). refreshData replaces the
 * data held in mResults and notifies the list. getView builds or reuses a row through ViewHolder,
 * then rebuilds the nested container on every bind. Both kinds of tap are handed to the two
 * abstract hooks, so a subclass decides what tapping the balance or a child row does.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.PaymentOfficeItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class PaymentOfficeItemAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater = null;
    /**
     * Owned by the adapter: refreshData copies the caller's elements in, so later changes to the
     * caller's list are not seen until refreshData runs again.
     */
    private List<PaymentOfficeItem> mResults = new ArrayList<>();

    public PaymentOfficeItemAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (mResults != null) {
            return mResults.size();
        }
        return 0;
    }

    @Override
    public PaymentOfficeItem getItem(int position) {
        return mResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id cannot be used to tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.capital_item, null);
            holder.mTvOfficeName = (TextView) view.findViewById(R.id.tv_officeName);
            holder.mTvTotalPrice = (TextView) view.findViewById(R.id.tv_totalPrice);
            holder.mLlFatherContainer = (LinearLayout) view.findViewById(R.id.ll_father_container);
            holder.mLlFatherContainer.setTag(i);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final PaymentOfficeItem item = mResults.get(i);
        // The pattern #.## prints at most two decimals and drops trailing zeros, so 1200.0 shows
        // as 1200, 8.5 as 8.5 and 3.456 as 3.46.
        DecimalFormat df = new DecimalFormat("#.##");
        holder.mTvOfficeName.setText(item.getOfficeName());
        holder.mTvTotalPrice.setText("余额￥ " + df.format(item.getBankrollPrice()));
        // A fresh listener is set on each bind, so a tap on a reused row refers to the item shown
        // now, not the one the row was first built for.
        holder.mTvTotalPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //账户余额按钮点击事件
                getCapitalStream(item);
            }
        });

        List<PaymentOfficeItem> list = item.getList();
        if (list != null && list.size() > 0) {
            // A reused row still holds the sub-rows of the item it showed before, so the container
            // is emptied before children are added; without this they would pile up.
            holder.mLlFatherContainer.removeAllViews();
            for (int j = 0; j < list.size(); j++) {
                final PaymentOfficeItem paymentOfficeItem = list.get(j);
                // Each child is inflated unattached (attachToRoot false) and then added by hand,
                // one sub-row per child; three children give three sub-rows, each with its own
                // click handler for that child.
                View goodsChildView = inflater.inflate(R.layout.office_payment_item, null, false);
                holder.mLlFatherContainer.addView(goodsChildView);
                LinearLayout llPaymentItem = (LinearLayout) goodsChildView.findViewById(R.id.ll_payment_item);
                TextView mTvPaymentModeName = (TextView) goodsChildView.findViewById(R.id.tv_paymentModeName);
                TextView mTvBankrollPrice = (TextView) goodsChildView.findViewById(R.id.tv_bankrollPrice);
                mTvPaymentModeName.setText(paymentOfficeItem.getPaymentModeName());
                mTvBankrollPrice.setText("￥ " + df.format(paymentOfficeItem.getBankrollPrice()));
                llPaymentItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //余额明细
                        getItemBankrollItemFlow(paymentOfficeItem);
                    }
                });

            }
        } else {
            // A null or empty child list still clears the container, so no sub-rows from a
            // recycled row are left behind.
            holder.mLlFatherContainer.removeAllViews();
        }

        return view;
    }

    public void refreshData(List<PaymentOfficeItem> array) {
        if (mResults.size() > 0) {
            mResults.clear();
        }
        // An empty list leaves the adapter with no rows; a null argument makes addAll throw
        // NullPointerException.
        mResults.addAll(array);
        notifyDataSetChanged();
    }

    //账户余额按钮点击事件
    protected abstract void getCapitalStream(PaymentOfficeItem item);

    //余额明细
    protected abstract void getItemBankrollItemFlow(PaymentOfficeItem item);

    static class ViewHolder {
        TextView mTvOfficeName;
        TextView mTvTotalPrice;
        LinearLayout mLlFatherContainer;
    }

}
