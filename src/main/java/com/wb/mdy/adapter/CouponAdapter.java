/*
 * Renders CouponDatas as coupon_item rows showing a name, stock, description, validity period and
 * a coloured type tag, and hands the name view to a subclass through setTitleView after the other
 * fields are filled. Rows come from refreshData, which swaps the list and notifies the view twice.
 * getView builds the validity text either from a day count or from a begin and end date formatted
 * by DateUtils.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.CouponDatas;
import com.wb.mdy.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class CouponAdapter extends BaseAdapter {

    /**
     * Rows in display order; getItem and getView index them directly.
     */
    private List<CouponDatas> mResults = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public CouponAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return mResults.size();
    }

    @Override
    public CouponDatas getItem(int position) {
        return mResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0, so rows are told apart by position only.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Trims to at most two decimals with no trailing zeros: a stock of 12.50 prints as 12.5,
        // and 3.0 prints as 3.
        DecimalFormat df = new DecimalFormat("#.##");
        CouponDatas item = mResults.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.coupon_item, null);
            viewHolder.mCouponName = (TextView) convertView.findViewById(R.id.couponName);
            viewHolder.stockNum = (TextView) convertView.findViewById(R.id.stockNum);
            viewHolder.couponDesc = (TextView) convertView.findViewById(R.id.couponDesc);
            viewHolder.endDate = (TextView) convertView.findViewById(R.id.endDate);
            viewHolder.couponType = (TextView) convertView.findViewById(R.id.couponType);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.mCouponName.setText(item.getCouponName());

        if(!TextUtils.isEmpty(String.valueOf(item.getStockNum()))){
            viewHolder.stockNum.setText("（库存"+df.format(item.getStockNum())+"）");
        }
        if(!TextUtils.isEmpty(item.getCouponDesc())){
            viewHolder.couponDesc.setText(item.getCouponDesc());
        }

        // An overdueType of "2" means the validity is relative and is shown as a number of days
        // after the coupon is claimed; any other value shows an absolute yyyy-MM-dd range from
        // beginDate to endDate.
        if("2".equals(item.getOverdueType())){
            viewHolder.endDate.setText("有效期：领券后"+ item.getDateDay()+"天有效");
        }else {
            viewHolder.endDate.setText("有效期：" + DateUtils.getTimeFormatStr(item.getBeginDate(), "yyyy-MM-dd") + "至" + DateUtils.getTimeFormatStr(item.getEndDate(), "yyyy-MM-dd"));
        }
        if(!TextUtils.isEmpty(item.getCouponTypeName())){
            viewHolder.couponType.setText(item.getCouponTypeName());
        }
        // A couponType of "1" gets background #abc325 and every other value gets #ff9900; one of
        // them is always set, so a recycled row does not keep the previous row's colour.
        if("1".equals(item.getCouponType())){
            viewHolder.couponType.setBackgroundColor(Color.parseColor("#abc325"));
        }else{
            viewHolder.couponType.setBackgroundColor(Color.parseColor("#ff9900"));
        }

        // Runs after every other field is bound, so the subclass can override the coupon name set
        // above.
        setTitleView(viewHolder.mCouponName,item);
        return convertView;
    }

    static class ViewHolder {
        TextView mCouponName;
        TextView stockNum;
        TextView couponDesc;
        TextView endDate;
        TextView couponType;
    }

    /**
     * The list is swapped and notifyDataSetChanged runs at once, and again 100 ms later, so getCount
     * never reports a size the view has not been told about.
     */
    public void refreshData(List<CouponDatas> array) {
        if (mResults.size() > 0) {
            mResults.clear();
        }
        mResults.addAll(array);
        notifyDataSetChanged();
        // 延迟处理ui
        Handler mHandler = new Handler();
        // new Handler() binds to the calling thread's Looper, so refreshData must run on a thread
        // that has one, normally the main thread; the posted Runnable keeps the adapter reachable
        // until it fires.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CouponAdapter.this.notifyDataSetChanged();
            }
        }, 100);
    }

    /**
     * Called at the end of each bind with the coupon name view and the row's data.
     */
    protected abstract void setTitleView(TextView mTvTitle, CouponDatas couponData);

}
