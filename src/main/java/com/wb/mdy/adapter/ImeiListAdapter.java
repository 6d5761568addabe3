/*
 * Abstract adapter that lists serial-number records as rows in one of two modes, chosen by the
 * type field. With a type set, each row shows a matching status. Records with an IMEI show one
 * line with quantity fixed at 1. Records without one show a quantity and a tappable physical-count
 * field, whose clicks go to the subclass's SetEidtTextonClickListener. With no type, rows show
 * stock detail: assist codes from the first assist item, status, stock-in time, warehouse, spec,
 * and a purchase price masked as *** unless showPrice was true. Data enters only through
 * refreshData, which copies it into the internal list and refreshes the view.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.CodeListData;
import com.wb.mdy.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 串码列表适配器
 */

public abstract class ImeiListAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater = null;

    /**
     * Starts empty and is refilled only by refreshData; getCount reports 0 until then.
     */
    private List<CodeListData> mResults = new ArrayList<>(); //显示数据的列表
    /**
     * Fixed at construction; false masks the purchase price in stock-detail rows.
     */
    private boolean showPrice ;

    public String getType() {
        return type;
    }

    /**
     * Setting the type does not call notifyDataSetChanged, so visible rows keep their old mode
     * until the next rebind.
     */
    public void setType(String type) {
        this.type = type;
    }

    // 不为空时按匹配状态显示，为空时显示库存明细
    private String type;

    public ImeiListAdapter(Context context,boolean showPrice) {
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showPrice =showPrice;
    }

    @Override
    public int getCount() {
        if (mResults != null) {
            return mResults.size();
        }
        return 0;

    }

    @Override
    public CodeListData getItem(int position) {
        return mResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       final ViewHolder viewHolder;
        // A recycled row may have been bound in either mode, so the branches below reset views the
        // other branch changed, such as the price row and the count field's hint, listener and
        // background.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_imei, null);
            viewHolder.mItemColorImei = (TextView) convertView.findViewById(R.id.item_color_imei);
            viewHolder.mTvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.mTvCreateDate = (TextView) convertView.findViewById(R.id.tv_createDate);
            viewHolder.mTvWarehouseName = (TextView) convertView.findViewById(R.id.tv_warehouseName);
            viewHolder.imeiAssist=((TextView) convertView.findViewById(R.id.imeiAssist));
            viewHolder.tv_buying_price=(TextView) convertView.findViewById(R.id.tv_buying_price);
            viewHolder.tv_spec=(TextView) convertView.findViewById(R.id.tv_spec);
            viewHolder.ll_price=(LinearLayout) convertView.findViewById(R.id.ll_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CodeListData data = mResults.get(position);
        DecimalFormat df = new DecimalFormat("#.##");
        // Hidden by default; only the stock-detail branch shows the price row.
        viewHolder.ll_price.setVisibility(View.GONE);
        if (type != null) {
            viewHolder.mItemColorImei.setText(data.getNameSpec() + "");
            if ("T".equals(type)) {
                viewHolder.mTvStatus.setText("已匹配");
            } else if ("F".equals(type)) {
                viewHolder.mTvStatus.setText("未匹配");
            }
            // A record with an IMEI is one serialised unit whose text joins an optional color
            // label, the IMEI and assist codes on a second line; for example, color Black, IMEI
            // 123 and assist 456 give "Black   123" and then "[辅]456".
            if (data.getImei() != null) {
                if (data.getColorLabel() != null) {
                    if (data.getImeiAssist() != null) {
                        // The second assist code is appended only when non-empty, while the first
                        // is shown whenever it is non-null.
                        if (!TextUtils.isEmpty(data.getImeiAssist2())) {
                            viewHolder.mTvCreateDate.setText(data.getColorLabel() + "   " + data.getImei()+ "\r\n[辅]1" + data.getImeiAssist()+"[辅2]" + data.getImeiAssist2());
                        }else{
                            viewHolder.mTvCreateDate.setText(data.getColorLabel() + "   " + data.getImei()+ "\r\n[辅]" + data.getImeiAssist());
                        }
                    } else {
                        viewHolder.mTvCreateDate.setText(data.getColorLabel() + "   " + data.getImei());
                    }
                } else {
                    if (data.getImeiAssist() != null) {
                        if (!TextUtils.isEmpty(data.getImeiAssist2())) {
                            viewHolder.mTvCreateDate.setText(data.getImei()+ "\r\n[辅]1" + data.getImeiAssist()+ "[辅2]" + data.getImeiAssist2());
                        }else{
                            viewHolder.mTvCreateDate.setText(data.getImei()+ "\r\n[辅]" + data.getImeiAssist());
                        }
                    } else {
                        viewHolder.mTvCreateDate.setText(data.getImei() + "");
                    }
                }
                // Serialised rows are always quantity 1 and are not an input, so the hint,
                // listener and background that a recycled count-entry row may carry are cleared.
                viewHolder.mTvWarehouseName.setText("数量：1");
                viewHolder.mTvWarehouseName.setHint(null);
                viewHolder.mTvWarehouseName.setOnClickListener(null);
                viewHolder.mTvWarehouseName.setBackgroundResource(0);
            } else {
                if (data.getColorLabel() != null) {
                    // Quantities pass through "#.##", so 3.0 shows as 3 and 2.5 as 2.5.
                    viewHolder.mTvCreateDate.setText(data.getColorLabel() + "    数量： " + df.format(data.getGoodsQty()));
                } else {
                    viewHolder.mTvCreateDate.setText("数量： " + df.format(data.getGoodsQty()));
                }
                viewHolder.mTvWarehouseName.setHint("请录入实库数");
                viewHolder.mTvWarehouseName.setTextColor(Color.parseColor("#333333"));
                viewHolder.mTvWarehouseName.setBackgroundResource(R.drawable.rectangle);
                // The listener captures this bind's data and holder and is replaced on every bind,
                // so a recycled view reports the item it now shows.
                viewHolder.mTvWarehouseName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SetEidtTextonClickListener(viewHolder.mTvWarehouseName,data,viewHolder.mTvStatus);
                    }
                });
                // A physical count that formats to "0" leaves the field empty so the hint shows;
                // for example, 0.001 formats to "0" and is treated as not yet entered.
                if(String.valueOf(data.getPhysQty())!=null && !"0".equals(String.valueOf(df.format(data.getPhysQty())))){
                    viewHolder.mTvWarehouseName.setText(""+ df.format(data.getPhysQty()));
                } else {
                    viewHolder.mTvWarehouseName.setText("");
                }
            }
        } else {
            // The first assist item is read both here and below, only when the list is not empty.
            final boolean hasAssistItems = data.getImeiAssistItems()!=null && !data.getImeiAssistItems().isEmpty();
            // Only the first assist item is read, even when the list holds more.
            if(hasAssistItems){
                viewHolder.imeiAssist.setVisibility(View.VISIBLE);
                if(data.getImeiAssistItems().get(0).getImeiAssist()!=null){
                    if (!TextUtils.isEmpty(data.getImeiAssistItems().get(0).getImeiAssist2())){
                        viewHolder.imeiAssist.setText("[辅1]" + data.getImeiAssistItems().get(0).getImeiAssist() + "[辅2]" + data.getImeiAssistItems().get(0).getImeiAssist2());
                    }else{
                        viewHolder.imeiAssist.setText("[辅]" +data.getImeiAssistItems().get(0).getImeiAssist());
                    }
                }else{
                    viewHolder.imeiAssist.setVisibility(View.GONE);
                    viewHolder.imeiAssist.setText("");
                }
            }else{
                viewHolder.imeiAssist.setVisibility(View.GONE);
                viewHolder.imeiAssist.setText("");
            }
            // Without assist items the brackets stay empty; for example, color Black gives "Black
            // ()".
            viewHolder.mItemColorImei.setText(data.getColorLabel()+" ("+(hasAssistItems ? data.getImeiAssistItems().get(0).getImei() : "")+")");
            viewHolder.mTvStatus.setText(data.getStatus() + "");
            // A create date of 0 counts as missing and leaves only the 入库时间： prefix.
            if(String.valueOf(data.getCreateDate())!=null && 0!=data.getCreateDate()){
                viewHolder.mTvCreateDate.setText("入库时间："+ DateUtils.getTimeStr(data.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
            }else{
                viewHolder.mTvCreateDate.setText("入库时间：");
            }
            // Disabled because stock-detail rows show the warehouse name as plain text and not as
            // an input.
            viewHolder.mTvWarehouseName.setEnabled(false);
            viewHolder.mTvWarehouseName.setText(data.getWarehouseName());
            viewHolder.ll_price.setVisibility(View.VISIBLE);
            // The spec line is hidden first and shown only when a spec label exists, so a recycled
            // row never keeps an old spec.
            viewHolder.tv_spec.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(data.getSpecLabel())){
                viewHolder.tv_spec.setVisibility(View.VISIBLE);
                viewHolder.tv_spec.setText(data.getSpecLabel());
            }
            // The real cost price is formatted only when showPrice is true; for example, 1999.50
            // prints as 进货价：1999.5.
            if(showPrice){
                viewHolder.tv_buying_price.setText("进货价："+df.format(data.getCostPriceDouble()));
            }else{
                viewHolder.tv_buying_price.setText("进货价："+"***");
            }

        }
        return convertView;
    }

    /**
     * Subclasses handle taps on the count field of rows without an IMEI; they receive the tapped
     * view, that row's data and its status view so they can update both.
     */
    public  abstract void SetEidtTextonClickListener(View view, CodeListData data0,TextView mtvstatus);

    /**
     * Static holder for the row views, stored as the row tag when the row is inflated.
     */
    static class ViewHolder {
        TextView mItemColorImei;
        TextView mTvStatus;
        TextView mTvCreateDate;
        TextView mTvWarehouseName;
        TextView imeiAssist;
       TextView  tv_buying_price;
       TextView  tv_spec;
      LinearLayout   ll_price;
    }

    /**
     * 刷新适配器数据
     *
     * @param array 数据列表
     */
    public void refreshData(List<CodeListData> array) {
        // array must not be null, because addAll reads it; its elements are copied into the
        // adapter's own list.
        if (mResults.size() > 0) {
            mResults.clear();
        }
        mResults.addAll(array);
        notifyDataSetChanged();
    }
}
