/*
 * Feeds payment types to a RecyclerView as tappable rows and reports the chosen PaymentData to the
 * subclass through setOnItemClickListener. The adapter holds the caller's list itself, not a copy.
 * setData swaps the list without a redraw, so the caller must notify afterwards, while upData
 * swaps the list and redraws.
 */
package com.wb.mdy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.PaymentData;

import java.util.List;

public abstract class ChooseCapitalTypeAdapter extends RecyclerView.Adapter {

    private List<PaymentData> mPaymentDatas;

    public void setData(List<PaymentData> data) {
        this.mPaymentDatas = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout manager supplies the layout params. Every
        // holder created here is this class's ViewHolder, which keeps the cast in onBindViewHolder
        // valid.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_type_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final PaymentData paymentData = mPaymentDatas.get(position);
        viewHolder.mName.setText(paymentData.getLabel());
        // The click target is the whole row container, and the listener is reset on every bind so
        // a recycled holder reports its current item.
        viewHolder.mLlPayType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setOnItemClickListener(paymentData);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before any list is set the adapter reports zero rows, so onBindViewHolder never reads a
        // null list.
        return mPaymentDatas == null ? 0 : mPaymentDatas.size();
    }

    public void upData(List<PaymentData> mBookList) {
        this.mPaymentDatas = mBookList;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mName;
        public LinearLayout mLlPayType;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
            mLlPayType = (LinearLayout) itemView.findViewById(R.id.ll_pay_type);
        }

    }

    public abstract void setOnItemClickListener(PaymentData paymentData);

}
