/*
 * Lists OrderListData bills as rows showing a split year and date, a summary, store and handler
 * names, the receivable balance and a signed amount. refreshData replaces the list. getView
 * derives the sign and colour of the amount from the receivable price first and the payable price
 * second. Blank text fields are replaced with empty strings so recycled rows do not show another
 * bill's values.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UnitsBillAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private boolean isRedRecoil;
    private boolean mItsGone;
    /**
     * Read once from shared preferences when the adapter is created, falling back to "default"
     * when no value is stored.
     */
    String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
    private LayoutInflater inflater = null;
    private List<OrderListData> mTitleArray = new ArrayList<OrderListData>();

    public UnitsBillAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
    	if(mTitleArray == null) {
    		return 0;
    	}
        return mTitleArray.size();
    }

    @Override
    public OrderListData getItem(int position) {
        return mTitleArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final ViewHolder mViewHolder;
    	if(convertView == null){
    		mViewHolder = new ViewHolder();
    		convertView = inflater.inflate(R.layout.units_bill_item, null);
    		mViewHolder.mDate = (TextView) convertView.findViewById(R.id.date);
    		mViewHolder.mYear = (TextView) convertView.findViewById(R.id.year);
    		mViewHolder.mSummary = (TextView) convertView.findViewById(R.id.summary);
    		mViewHolder.mOfficeNameAndHandleName = (TextView) convertView.findViewById(R.id.officeNameAndHandleName);
    		mViewHolder.mPayables_receivables = (TextView) convertView.findViewById(R.id.payables_receivables);
    		mViewHolder.mPrice = (TextView) convertView.findViewById(R.id.price);
    		
    		convertView.setTag(mViewHolder);
    	}else{
    		mViewHolder = (ViewHolder) convertView.getTag();
    	}
    	
    	final OrderListData orderListData = getItem(position);
    	String time = "";
    	if (String.valueOf(orderListData.getCreateDate()) != null) {
    		time = DateUtils.getTimeStr(orderListData.getCreateDate());
		}
    	// A time string of ten or more characters is split into the first four characters as the
    	// year and everything from index 5 on as the date, skipping the separator at index 4;
    	// shorter strings leave both views as they were.
    	if (time.length() > 9) {
    		mViewHolder.mYear.setText(time.substring(0, 4));
    		mViewHolder.mDate.setText(time.substring(5));
		}
    	 
    	DecimalFormat df   = new DecimalFormat("#.##");
    	
    	// A null or empty summary becomes "" so the view is always overwritten.
    	mViewHolder.mSummary.setText(TextUtils.isEmpty(orderListData.getSummary()) ? "" : orderListData.getSummary());
    	// Store and handler names are joined with two spaces, and a missing name becomes an empty
    	// string.
    	mViewHolder.mOfficeNameAndHandleName.setText((TextUtils.isEmpty(orderListData.getOfficeName()) ? "" : orderListData.getOfficeName())
    			+"  "+(TextUtils.isEmpty(orderListData.getHandleName()) ? "" : orderListData.getHandleName()));
    	
    	if (String.valueOf(orderListData.getBalancePrice()) != null) {
			mViewHolder.mPayables_receivables.setText("应收余额："+df.format(orderListData.getBalancePrice()));
		}
    	//先看应收额度，再看应付额度，都为0时显示0
    	if (orderListData.getReceivablePrice() > 0) {
    		// A positive receivable shows as "-" in black and a negative one as "+" in orange, for
    		// example 120.5 gives "-120.5" and -30 gives "+30"; the payable branches use the
    		// opposite signs and are reached only when receivable is exactly zero.
    		mViewHolder.mPrice.setText("-"+df.format(Math.abs(orderListData.getReceivablePrice())));
    		mViewHolder.mPrice.setTextColor(Color.BLACK);
		}else if(orderListData.getReceivablePrice() < 0){
			mViewHolder.mPrice.setText("+"+df.format(Math.abs(orderListData.getReceivablePrice())));
			mViewHolder.mPrice.setTextColor(Color.parseColor("#ff6a3f"));
		}else if(orderListData.getPayablePrice() > 0){
			mViewHolder.mPrice.setText("+"+df.format(Math.abs(orderListData.getPayablePrice())));
			mViewHolder.mPrice.setTextColor(Color.parseColor("#ff6a3f"));
		}else if(orderListData.getPayablePrice() < 0){
			mViewHolder.mPrice.setText("-"+df.format(Math.abs(orderListData.getPayablePrice())));
			mViewHolder.mPrice.setTextColor(Color.BLACK);
		}else if(orderListData.getPayablePrice() == 0 && orderListData.getReceivablePrice() == 0){
			mViewHolder.mPrice.setText("0");
			mViewHolder.mPrice.setTextColor(Color.parseColor("#ff6a3f"));
		}
    	
    	
    	 return convertView;
    }
    
    /**
     * Stores a flag that isItsGone returns; nothing in getView reads it.
     */
    public void setItsGone(boolean itsGone){
        mItsGone = itsGone;
    }
    
    public boolean isItsGone(){
        return mItsGone;
    }
    
    static class ViewHolder {
    	TextView mDate;//日期
    	TextView mYear;//日期的年份
        TextView mSummary;//摘要
        TextView mOfficeNameAndHandleName;//归属门店和经手人
        TextView mPayables_receivables;//应收余额
        TextView mPrice;//价格
    }
    
    /**
     * Clears and refills the internal list from the given one and redraws; the argument must not
     * be null.
     */
    public void refreshData(List<OrderListData> array){
      	 if (mTitleArray.size() > 0) {
      		 mTitleArray.clear();
      	 }
      	 mTitleArray.addAll(array);
      	notifyDataSetChanged();
      }
}
