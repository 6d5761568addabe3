/*
 * Lists the goods lines of a document in a RecyclerView, showing name, color, quantity, unit price
 * and remarks. Serial-tracked goods also show their serial codes and a link to view them. Tapping
 * that link builds a list of serial strings, adding assist codes where present, and opens
 * SeeImeiListActivity with that list and the goods name. The tag string passed in is stored, and
 * upData swaps the whole list and redraws it.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.activity.SeeImeiListActivity;
import com.xys.libzxing.zxing.utils.ImeiAssistItems;
import com.xys.libzxing.zxing.utils.ItemsBean;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemsBeanBaseAdapter extends RecyclerView.Adapter<ItemsBeanBaseAdapter.ViewHolder> {
    private final String TAG1 = "进货单";
    private final String TAG2 = "收款单";
    private final String TAG3 = "付款单";
    private final String TAG4 = "一般费用单";
    private final String TAG5 = "其他收入单";
    private final String TAG6 = "营业额上缴单";

    private Context mContext;
    /**
     * May be null; getItemCount then reports zero instead of failing.
     */
    private List<ItemsBean> mItemsBeen;
    private String tag;

    public ItemsBeanBaseAdapter(Context context, List<ItemsBean> mBookList, String tag) {
        mContext = context;
        mItemsBeen = mBookList;
        this.tag = tag;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.red_restore_item2, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DecimalFormat df = new DecimalFormat("#.##");
        // Final so the click listener captures the line bound here, not whatever the holder shows
        // later.
        final ItemsBean itemsBean = mItemsBeen.get(position);
        holder.mGoodsName.setText(itemsBean.getNameSpec());

        // Serial text and the view link appear only when the flag is exactly "1"; both views are
        // hidden for any other value, null included.
        if ("1".equals(itemsBean.getImeiFlag())){
            holder.mToSeeImei.setVisibility(View.VISIBLE);
            holder.mGoodsImei.setVisibility(View.VISIBLE);
            holder.mGoodsImei.setText(itemsBean.getImeiCodes());
            holder.mToSeeImei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSeeImei(itemsBean);
                }
            });
        }else{
            holder.mToSeeImei.setVisibility(View.GONE);
            holder.mGoodsImei.setVisibility(View.GONE);
        }

        holder.mGoodsColor.setText(itemsBean.getColorLabel());
        holder.mGoodsReceiptQty.setText("x " + itemsBean.getReceiptQty());
        // The unit price is a string that must parse as a number; "#.##" turns "12.50" into
        // "￥12.5" and "8" into "￥8".
        holder.mGoodsPrice.setText("￥" + df.format(Double.parseDouble(itemsBean.getUnitPrice())));
        // The remark is shown only when present; otherwise the text is cleared for a recycled holder.
        if (!TextUtils.isEmpty(itemsBean.getRemarks())){
            holder.mTvRemarks.setText("备注："+itemsBean.getRemarks());
        }else {
            holder.mTvRemarks.setText("");
        }

    }


    //    查看串号串号辅助
    private void toSeeImei(ItemsBean itemsBean) {
        List<String> imeiLists = new ArrayList<>();
        // Nothing opens when imeiCodes is null, even if assist items exist.
        if (itemsBean.getImeiCodes() != null) {
            String[] split;
            // Assist items take precedence: the array is sized to their count and built from them,
            // and the imeiCodes text itself is not read on this path.
            if (itemsBean.getImeiAssistItems() != null && itemsBean.getImeiAssistItems().size() > 0){
                split = new String[itemsBean.getImeiAssistItems().size()];
                for (int i=0;i<itemsBean.getImeiAssistItems().size();i++){
                    ImeiAssistItems imeiAssistItems = itemsBean.getImeiAssistItems().get(i);
                    String imeiAssist = imeiAssistItems.getImeiAssist();
                    String imeiAssist2 = imeiAssistItems.getImeiAssist2();
                    // With both assist codes a serial X shows as "X  [辅1]P  [辅2]Q", and with only
                    // the first as "X  [辅]P". A second code whose first is empty is dropped, and
                    // just the serial is shown.
                    if (!TextUtils.isEmpty(imeiAssist) && !TextUtils.isEmpty(imeiAssist2)){
                        split[i] = imeiAssistItems.getImei() +"  "+"[辅1]"+imeiAssist+"  "+"[辅2]"+imeiAssist2;
                    }else if (!TextUtils.isEmpty(imeiAssist)){
                        split[i] = imeiAssistItems.getImei() +"  "+"[辅]"+imeiAssist;
                    }else {
                        split[i] = imeiAssistItems.getImei();
                    }
                }
            }else {
                // Without assist items the codes are one comma-joined string, so "A,B,C" becomes
                // three entries and an empty string becomes one empty entry.
                split = itemsBean.getImeiCodes().split(",");
            }
            imeiLists.addAll(Arrays.asList(split));
            Intent intent = new Intent(mContext, SeeImeiListActivity.class);
            Bundle bundle = new Bundle();
            // The list is an ArrayList, which is Serializable, so the cast succeeds and the bundle
            // can carry it.
            bundle.putSerializable("list", (Serializable) imeiLists);
            bundle.putString("goodsName",itemsBean.getGoodsName());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }


    @Override
    public int getItemCount() {
        return mItemsBeen == null ? 0 : mItemsBeen.size();
    }


    /**
     * Replaces the reference instead of copying it, then refreshes every row.
     */
    public void upData(List<ItemsBean> mBookList) {
        mItemsBeen = mBookList;
        notifyDataSetChanged();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mGoodsName;
        TextView mGoodsColor;
        TextView mGoodsImei;
        TextView mGoodsReceiptQty;
        TextView mGoodsPrice;
        TextView mToSeeImei;
        TextView mTvRemarks;

        public ViewHolder(View view) {
            super(view);
            mGoodsName = view.findViewById(R.id.tv_goods_name);
            mGoodsColor = view.findViewById(R.id.tv_goods_color);
            mGoodsImei = view.findViewById(R.id.tv_goods_imei);
            mGoodsReceiptQty = view.findViewById(R.id.tv_receiptQty);
            mGoodsPrice = view.findViewById(R.id.tv_goods_price);
            mToSeeImei = view.findViewById(R.id.to_see_imei);
            mTvRemarks = view.findViewById(R.id.tv_remarks);
        }
    }
}
