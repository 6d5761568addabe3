/*
 * Shows a list of coupon-use records, one row per CouponDescData. setData copies a caller's list
 * into the adapter's own list and triggers a redraw, and getView then fills a recycled or newly
 * inflated row from getItem. Each row shows the customer name and mobile, goods type, coupon code
 * and sold code, plus the formatted deduction amount, creation time and, for voucher coupons only,
 * the remaining balance.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.CouponDescData;
import com.wb.mdy.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponUseDescAdapter extends BaseAdapter{


	
	private List<CouponDescData> mData = null;
	private Context mContext = null;
	public CouponUseDescAdapter(Context context){
		mContext = context;
		mData = new ArrayList<>();
	}
	
	/**
	 * A null argument is ignored and the current rows stay. Otherwise the old rows are cleared and
	 * the new references are copied into the adapter's own list, so later adds or removes on the
	 * caller's list do not change what is shown.
	 */
	public void setData(List<CouponDescData> data){
		if(data!=null){
			mData.clear();
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}
	
	
	@Override
	public int getCount() {
		return mData==null?0:mData.size();
	}

	@Override
	public CouponDescData getItem(int position) {
		return mData==null?null:mData.get(position);
		
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		CouponDescData desc = getItem(position);
		// The pattern "#.##" keeps at most two decimals and drops trailing zeros: 10.0 becomes
		// "10", 12.5 becomes "12.5" and 3.456 becomes "3.46".
		DecimalFormat df = new DecimalFormat("#.##");
		// A recycled view is reused only if it carries a ViewHolder tag. A view without one is
		// replaced by a fresh inflation, so the cast in the else branch always gets a holder.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_desc_use_item, null);
			holder.customerName = (TextView) convertView.findViewById(R.id.customer_name);
			holder.mGoodsName = (TextView) convertView.findViewById(R.id.goods_name);
			holder.mDiscountsPrice = (TextView) convertView.findViewById(R.id.discountsPrice);
			holder.mTempBalance = (TextView) convertView.findViewById(R.id.tempBalance);
			holder.mCouponCode = (TextView) convertView.findViewById(R.id.couponCode);
			holder.mCreateDate = (TextView) convertView.findViewById(R.id.create_date);
			holder.mBillId = (TextView) convertView.findViewById(R.id.bill_id);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.customerName.setText(desc.getCustomerName() + "  "+desc.getCustomerMobile());
		if(desc.getGoodsType()!=null){
			// Runs only when the goods type is non-null. When it is null, a recycled row keeps
			// whatever goods text it showed before.
			holder.mGoodsName.setText(desc.getGoodsType());
		}
		holder.mDiscountsPrice.setText(Html.fromHtml("抵扣金额:<font color='#ff6a3f'>"+df.format(desc.getDiscountsPrice())+"</font>元"));
		// The balance line is filled only for the "couponTypeVouchers" type. For any other type it
		// is set to empty, so a recycled row does not keep a previous voucher's balance.
		if("couponTypeVouchers".equals(desc.getCouponType())){
			holder.mTempBalance.setText(Html.fromHtml("剩余金额:<font color='#ff6a3f'>"+df.format(desc.getTempBalance())+"</font>元"));
		}else{
			holder.mTempBalance.setText("");
		}
		
		// As with goods type, a null coupon code leaves the view's earlier text in place.
		if(desc.getCouponCode()!=null){
			holder.mCouponCode.setText(desc.getCouponCode());
		}
		holder.mCreateDate.setText("制单时间:" +DateUtils.getTimeFormatStr(desc.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
		holder.mBillId.setText(desc.getSoldCode());
		return convertView;
	}
	
    class ViewHolder {
    	private TextView customerName;
    	private TextView mGoodsName;
    	private TextView mDiscountsPrice;
    	private TextView mTempBalance;
    	private TextView mCouponCode;
    	private TextView mCreateDate;
    	private TextView mBillId;
    	
    }

	
	
}
