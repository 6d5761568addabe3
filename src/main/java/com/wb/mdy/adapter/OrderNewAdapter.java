/*
 * Binds a list of OrderListData records to ListView rows, each inflated from order_new_item and
 * cached in a ViewHolder. getView takes one of two paths, chosen by the mall flag. The mall path
 * shows courier, tracking and order amounts. The other path shows customer, goods and prices, and
 * works out the status label, its colour and whether delete is shown from the back flag, sales
 * type, stage status, status, and the creator id compared with the stored user id. The coupon and
 * show-money flags adjust that second path. Taps on print, delete, coupon and insure-step views go
 * to abstract callbacks with the row position, and refreshData replaces the rows.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.activity.AgreementActivity;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.TextTools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract because a subclass must supply the four click callbacks declared at the end; the
 * adapter itself only wires listeners and passes the row position.
 */
public abstract class OrderNewAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater = null;
	
	/**
	 * refreshData copies the items into this list rather than keeping the caller's list, so later
	 * changes to the caller's list stay unseen until refreshData runs again.
	 */
	private List<OrderListData> mTitleArray = new ArrayList<OrderListData>();
	private boolean mItsGone;
	public boolean isMall() {
		return isMall;
	}
	public void setMall(boolean mall) {
		isMall = mall;
	}
	/**
	 * When true, getView uses the mall rules and reads neither the coupon flag nor the show-money
	 * flag.
	 */
	private boolean isMall; //是否是商城

	private boolean isCoupon;//是否是购券
	
	public void setCoupon(boolean coupon){
		isCoupon = coupon;
	}
	
	public boolean isCoupon() {
		return isCoupon;
	}


	public boolean isShowMoney() {
		return showMoney;
	}

	public void setShowMoney(boolean showMoney) {
		this.showMoney = showMoney;
	}

	/**
	 * Defaults to true; only the non-mall path reads it, and false hides both the total and the
	 * paid price lines.
	 */
	private boolean showMoney = true; //是否显示金钱
	/**
	 * Read once when the adapter is built, falling back to "default" when the key is absent; it is
	 * compared with each item's creator id to decide whether delete is offered.
	 */
	String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
	public OrderNewAdapter(Context context) {
        super();
        mContext = context;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

	@Override
	public int getCount() {
		return mTitleArray == null ? 0 : mTitleArray.size();
	}

	@Override
	public OrderListData getItem(int position) {
		// Positions outside the current list throw IndexOutOfBoundsException from the list.
		return mTitleArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// stored in the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_new_item, null);
			holder.mPhoneIcon = (ImageView) convertView.findViewById(R.id.phone_icon);
			holder.mCustomerName = (TextView) convertView.findViewById(R.id.customer_name);
			holder.billCode = (TextView) convertView.findViewById(R.id.billCode);
			holder.mStatus = (TextView) convertView.findViewById(R.id.status);
			holder.mGoodsName = (TextView) convertView.findViewById(R.id.goods_name);
			holder.mCreateName = (TextView) convertView.findViewById(R.id.create_name);
			holder.mCreateDate = (TextView) convertView.findViewById(R.id.create_date);
			holder.mGoodsQty = (TextView) convertView.findViewById(R.id.goods_qty);
			holder.mTotalPrices = (TextView) convertView.findViewById(R.id.total_prices);
			holder.mRealPrices = (TextView) convertView.findViewById(R.id.real_prices);
			holder.mTvOfficeName = (TextView) convertView.findViewById(R.id.tv_officeName);
			holder.mButtonPrint = (TextView) convertView.findViewById(R.id.button_print);
			holder.mButtonDel = (TextView) convertView.findViewById(R.id.button_del);
			holder.mReceiveCoupon = (TextView) convertView.findViewById(R.id.receive_coupon);
			holder.mSuiPinXian = (TextView) convertView.findViewById(R.id.sui_pin_xian);
			holder.mToSeeExpress = (TextView) convertView.findViewById(R.id.to_see_express);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderListData item = getItem(position);
		// "#.##" prints at most two decimals and drops trailing zeros, so 12.50 shows as 12.5 and
		// 3.0 as 3.
		DecimalFormat df = new DecimalFormat("#.##");
		if (isMall()) {
			// Mall orders never offer delete.
			holder.mButtonDel.setVisibility(View.GONE);
			// The tracking link appears only when a tracking number exists; a tap opens
			// AgreementActivity tagged to_see_express, with the courier code and tracking number
			// as extras.
			if(!TextUtils.isEmpty(item.getNu())){
				holder.mToSeeExpress.setVisibility(View.VISIBLE);
				holder.mToSeeExpress.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, AgreementActivity.class);
						intent.putExtra("tag","to_see_express");
						intent.putExtra("com",item.getCom());
						intent.putExtra("nu",item.getNu());
						mContext.startActivity(intent);
					}
				});
			}else{
				holder.mToSeeExpress.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(item.getComName())){
				holder.mTvOfficeName.setText("快递："+item.getComName());
			}else{
				holder.mTvOfficeName.setText("");
			}
			// Print is hidden only for "stay". Other statuses show the print button.
			holder.mButtonPrint.setVisibility(View.VISIBLE);
			// Each known status code maps to a fixed label; any other value, null included, clears
			// the label.
			if ("stay".equals(item.getStatus())){
				holder.mStatus.setText("待处理");
				holder.mButtonPrint.setVisibility(View.GONE);
			}else if ("auditing".equals(item.getStatus())){
				holder.mStatus.setText("发货审核中");
			}else if ("audited".equals(item.getStatus())){
				holder.mStatus.setText("已经发货");
			}else if ("new".equals(item.getStatus())){
				holder.mStatus.setText("草稿");
			}else {
				holder.mStatus.setText("");
			}
			if (!TextUtils.isEmpty(item.getCourierName())) {
				holder.mCustomerName.setText(item.getCourierName());
			}
			if (!TextUtils.isEmpty(item.getOrderNum())) {
				holder.billCode.setText(item.getOrderNum());
			}
			if (!TextUtils.isEmpty(item.getOrderName())) {
				holder.mGoodsName.setText(item.getOrderName());
			}
			if (!TextUtils.isEmpty(item.getCreateName())) {
				holder.mCreateName.setText("制单人：" + item.getCreateName());
			}
			if (!TextUtils.isEmpty(item.getCreateDate()+"")) {
				holder.mCreateDate.setText(DateUtils.getTimeFormatStr(item
						.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
			}
			if (!TextUtils.isEmpty(item.getOrderAmount())) {
				//设置合计
				double total=Double.parseDouble(item.getOrderAmount());
				holder.mTotalPrices.setText("合计：" + df.format(total));
				// A zero or negative discount leaves the plain total set just above.
				if(!TextUtils.isEmpty(item.getDiscountsAmount())){
					double discountsAmount=Double.parseDouble(item.getDiscountsAmount());
					total+=discountsAmount;
					//优惠
					if(discountsAmount>0){
						holder.mTotalPrices.setText("合计：" + df.format(total)+" 抵扣："
									+ df.format(discountsAmount));
					}
				}
			}
			if (!TextUtils.isEmpty(item.getOrderAmount())) {
				// The paid figure is the order amount as given, without the discount added back.
				holder.mRealPrices.setText("实收：" + df.format(Double.parseDouble(item.getOrderAmount())));
			}
			if (!TextUtils.isEmpty(item.getGoodsNum()+"")) {
				holder.mGoodsQty.setText("x"+df.format(item.getGoodsNum()));
			}

		} else {
			if (!TextUtils.isEmpty(item.getCustomerName())) {
				holder.mCustomerName.setText(item.getCustomerName());
			}
			if (!TextUtils.isEmpty(item.getGoodsName())) {
				holder.mGoodsName.setText(item.getNameSpecColor());
			}
			if (!TextUtils.isEmpty(item.getCreateName())) {
				holder.mCreateName.setText("制单人：" + item.getCreateName());
			}
			if (!TextUtils.isEmpty(item.getCreateDate()+"")) {
				holder.mCreateDate.setText(DateUtils.getTimeFormatStr(item
						.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
			}
			if (!TextUtils.isEmpty(item.getOfficeName())) {
				holder.mTvOfficeName.setText(item.getOfficeName());
			}
			if (!TextUtils.isEmpty(item.getQty()+"")) {
				holder.mGoodsQty.setText("x"+df.format(item.getQty()));
			}
			if (!TextUtils.isEmpty(item.getTotalPrice()+"")) {
				// Prices go through TextTools.getPriceString and Html.fromHtml before they are
				// appended to the label.
				String html = TextTools.getPriceString(item.getTotalPrice());
				holder.mTotalPrices.setText("合计：" + Html.fromHtml(html));
				if(!TextUtils.isEmpty(item.getDiscountsPrice()+"")){
					//优惠
					if(item.getDiscountsPrice()>0){
						holder.mTotalPrices.setText("合计：" + Html.fromHtml(html)+" 优惠："
								+ Html.fromHtml(TextTools.getPriceString(item.getDiscountsPrice())));
					}
				}
			}
			if (!TextUtils.isEmpty(item.getPaymentPrice()+"")) {
				String html = TextTools.getPriceString(item.getPaymentPrice());
				holder.mRealPrices.setText("实收：" + Html.fromHtml(html));
			}
			if (!TextUtils.isEmpty(item.getReceivablePrice()+"")) {
				// On coupon lists the receivable price replaces the payment price written just
				// above.
				if(isCoupon()){
					String html = TextTools.getPriceString(item.getReceivablePrice());
					holder.mRealPrices.setText("实收：" + Html.fromHtml(html));
				}
			}
			if (isShowMoney()){
				holder.mTotalPrices.setVisibility(View.VISIBLE);
				holder.mRealPrices.setVisibility(View.VISIBLE);
			}else{
				holder.mTotalPrices.setVisibility(View.GONE);
				holder.mRealPrices.setVisibility(View.GONE);
			}
			
			
			// The receipt code is preferred; the bill code shows only when no receipt code is set.
			if(item.getReceiptCode()!=null){
				holder.billCode.setText(""+item.getReceiptCode());
			}else{
				holder.billCode.setText(""+item.getBillCode());
			}
			// The raw status code is written first, and the branches below replace it when they
			// recognise the code; unmatched codes stay visible as they are.
			holder.mStatus.setText(item.getStatus());
			
			// A rejected row shows its status and bill code in the highlight colour, and only its
			// creator may delete it.
			if("T".equals(item.getBackFlag())){
				holder.mStatus.setText("被驳回");
				holder.mStatus.setTextColor(Color.parseColor("#FF6A3F"));
				holder.billCode.setTextColor(Color.parseColor("#FF6A3F"));
				if(userId.equals(item.getCreateId())){
					holder.mButtonDel.setVisibility(View.VISIBLE);
				}else{
					holder.mButtonDel.setVisibility(View.GONE);
				}
			}else {
				// Colours are set back here because a recycled row may still carry the rejected
				// colours.
				holder.mStatus.setTextColor(Color.BLACK);
				holder.billCode.setTextColor(Color.parseColor("#787878"));
				
				// For transfer-out rows the print button's text is read back from the view, so
				// whatever label it carries decides between the filled white-text style and the
				// outlined style.
				if("AllocateOut".equals(item.getSalesType())){
					holder.mButtonDel.setVisibility(View.GONE);
			
					if("退回单据".equals(holder.mButtonDel.getText())){
						holder.mButtonDel.setVisibility(View.VISIBLE);
					}
					if("确认接收".equals(holder.mButtonPrint.getText())){
						holder.mButtonPrint.setBackgroundResource(R.drawable.allot_button_small);
						holder.mButtonPrint.setTextColor(Color.WHITE);
					}else{
						holder.mButtonPrint.setTextColor(Color.parseColor("#FF6A3F"));
						holder.mButtonPrint.setBackgroundResource(R.drawable.rectangle_backgroud);
					}
					
					if("auditing".equals(item.getStatus())){
						holder.mStatus.setText("接收中...");
					}else if("new".equals(item.getStatus())){
						holder.mStatus.setText("草稿");
						holder.mButtonDel.setVisibility(View.VISIBLE);
					}else if("audited".equals(item.getStatus())){
						holder.mStatus.setText("接收完成");
					}
				}else{
					// A non-empty stage status gives the same receiving labels as transfer-out
					// rows, and only drafts can be deleted.
					if(!TextUtils.isEmpty(item.getStageStatus())){
						holder.mButtonDel.setVisibility(View.GONE);
						if("auditing".equals(item.getStatus())){
							holder.mStatus.setText("接收中...");
						}else if("new".equals(item.getStatus())){
							holder.mStatus.setText("草稿");
							holder.mButtonDel.setVisibility(View.VISIBLE);
						}else if("audited".equals(item.getStatus())){
							holder.mStatus.setText("接收完成");
						}
					}else{
						// Otherwise the statuses read as review labels: drafts can be deleted only
						// by their creator, and rows under review or posted cannot be deleted.
						if("auditing".equals(item.getStatus())){
							holder.mStatus.setText("审核中...");
							holder.mButtonDel.setVisibility(View.GONE);
						}else if("new".equals(item.getStatus())){
							holder.mStatus.setText("草稿");
							if(userId.equals(item.getCreateId())){
								holder.mButtonDel.setVisibility(View.VISIBLE);
							}else{
								holder.mButtonDel.setVisibility(View.GONE);
							}
						}else if("audited".equals(item.getStatus())){
							holder.mStatus.setText("已过账");
							holder.mButtonDel.setVisibility(View.GONE);
						}
					}
				}
			}
			//赠送券领取
			if (!"new".equals(item.getStatus())&& !(item.getRecoilFlag()!=null&&"T".equals(item.getRecoilFlag()))){
				if("F".equals(item.getReceiveStutas())||"F".equals(item.getSecurityReceiveStutas())||"T".equals(item.getReceiveStutas())||"T".equals(item.getSecurityReceiveStutas())){
					if ("SalesOut".equals(item.getSalesType())||"CouponOut".equals(item.getSalesType())){
						holder.mReceiveCoupon.setVisibility(View.VISIBLE);
						if ("F".equals(item.getReceiveStutas())||"F".equals(item.getSecurityReceiveStutas())){
							holder.mReceiveCoupon.setText("扫码领取");
						}else {
							holder.mReceiveCoupon.setText("券已领取");
						}
						holder.mReceiveCoupon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mReceiveCouponOnClickListenner(position);
							}
						});
					}else {
						holder.mReceiveCoupon.setVisibility(View.GONE);
					}
				}else {
					holder.mReceiveCoupon.setVisibility(View.GONE);
				}
			}else {
				holder.mReceiveCoupon.setVisibility(View.GONE);
			}
			//商品养护提醒
			if (!TextUtils.isEmpty(item.getInsureItemStep())){
				holder.mSuiPinXian.setVisibility(View.VISIBLE);
				holder.mSuiPinXian.setText(item.getInsureItemStepName());
				if ("0".equals(item.getInsureItemStep())||"10".equals(item.getInsureItemStep())){
					holder.mSuiPinXian.setTextColor(Color.parseColor(
							"#787878"));
					holder.mSuiPinXian.setBackgroundResource(R.drawable.rectangle_backgroud7878);
				}else if ("1".equals(item.getInsureItemStep())){
					holder.mSuiPinXian.setTextColor(Color.parseColor(
							"#ff6a3f"));
					holder.mSuiPinXian.setBackgroundResource(R.drawable.rectangle_backgroud);
				}else if ("2".equals(item.getInsureItemStep())||"3".equals(item.getInsureItemStep())) {
					holder.mSuiPinXian.setTextColor(Color.parseColor(
							"#36c335"));
					holder.mSuiPinXian.setBackgroundResource(R.drawable.rectangle_backgroud_6);
				}
				holder.mSuiPinXian.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mSuiPinXianOnClickListenner(position);
					}
				});
			}else {
				holder.mSuiPinXian.setVisibility(View.GONE);
			}
			// This runs last, so its labels win over those set above. An audited coupon-out row
			// shows pending or received from its receive status, and recoil flag "T" shows
			// reversed, or reversal under review, in the highlight colour.
			if(isCoupon()){
				holder.mPhoneIcon.setImageResource(R.drawable.coupon_list);
				if ("audited".equals(item.getStatus())&&"CouponOut".equals(item.getSalesType())) {
					if ("F".equals(item.getReceiveStutas())) {
						holder.mStatus.setText("待领取");
					} else if ("T".equals(item.getReceiveStutas())) {
						holder.mStatus.setText("已领取");
					}
				}
				if("T".equals(item.getRecoilFlag())){
					if("audited".equals(item.getStatus())){
						holder.mStatus.setText("已冲红");
					}else{
						holder.mStatus.setText("红字反冲审核中");
					}
					holder.mStatus.setTextColor(Color.parseColor("#FF6A3F"));
				}else if(!"T".equals(item.getBackFlag())){
					holder.mStatus.setTextColor(Color.BLACK);
				}
			}
		}
		// Print and delete listeners are set on both paths even when the button is hidden; the
		// print callback also receives the row's print button.
		holder.mButtonPrint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mButtonPrintOnClickListenner(position,holder.mButtonPrint);
			}
		});
		holder.mButtonDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mButtonDelOnClickListenner(position);
			}
		});
		return convertView;
	}

	
	public void setItsGone(boolean itsGone) {
		mItsGone = itsGone;
	}
	
	public boolean isItsGone() {
		return mItsGone;
	}
	
	static class ViewHolder {
		ImageView mPhoneIcon;
		TextView mCustomerName;
		TextView mStatus;
		TextView mGoodsName;
		TextView mCreateName;
		TextView mCreateDate;
		TextView mGoodsQty;
		TextView mTotalPrices;
		TextView mRealPrices;
		TextView mTvOfficeName;
		TextView mButtonPrint;
		TextView mButtonDel;
		TextView billCode;
		TextView mReceiveCoupon;
		TextView mSuiPinXian;
		TextView mToSeeExpress;
	}
	
	/**
	 * Empties the adapter's list and copies in the given items; an empty list leaves no rows, and
	 * a null list throws from addAll.
	 */
	public void refreshData(final List<OrderListData> array) {
		if (mTitleArray.size() > 0) {
			mTitleArray.clear();
		}
		mTitleArray.addAll(array);
		notifyDataSetChanged();
	}

	/**
	 * Position indexes the list as last passed to refreshData, the same index getItem takes.
	 */
	public abstract void mReceiveCouponOnClickListenner(final int position);


	public abstract void mButtonDelOnClickListenner(final int position);

	/**
	 * txPrint is the print button of the tapped row, the same view whose text getView reads back
	 * for transfer-out styling.
	 */
	public abstract void mButtonPrintOnClickListenner(final int position, TextView txPrint);

	/**
	 * Called when the insure-step label is tapped; it is wired only on rows where that label is
	 * shown.
	 */
	public abstract void mSuiPinXianOnClickListenner(final int position);
}
