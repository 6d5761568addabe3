/*
 * Renders bill and order records into one row layout, choosing what each row shows from two string
 * mode switches. isCapital wins over isSalesChart, and when neither is set the record's own fields
 * pick a sub-layout. getView first works out the summary's six-character prefix and the
 * red-reversal flag, storing the prefix in the shared field mSubstring, and only then calls
 * showRedRecoil, which reads both. A permission object loaded once in the constructor decides
 * whether cost and gross-profit figures appear. refreshData replaces the whole record list and
 * redraws the list.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.BarCodeResultListData;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.SPUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单记录列表
 */
public class BarCodeOrderListAdapter extends BaseAdapter {

	/** 资源管理器 */
	private LayoutInflater inflater = null;
	/** 程序上下文 */
	private Context mContext;
	/**
	 * Holds the first six characters of the summary last handled by getView. showRedRecoil reads
	 * it for the same row, so getView must set it before calling showRedRecoil.
	 */
	private String mSubstring;
	/**
	 * Sales-chart mode applies only when this holds the literal "isSalesChart" and the capital
	 * mode is not set.
	 */
	private String isSalesChart;
	/**
	 * In sales-chart mode, "T" replaces the total amount with the gift cost in the amount line.
	 */
	private String isGiveAway;
	/**
	 * Checked first in getView: the literal "isCapital" selects the account-flow layout ahead of
	 * every other mode.
	 */
	private String isCapital;
	/**
	 * Permission snapshot read once in the constructor and not read again. It may be null, and
	 * each use checks for that.
	 */
	private MdyPermission permission;
	public String getIsGiveAway() {
		return isGiveAway;
	}

	public void setIsGiveAway(String isGiveAway) {
		this.isGiveAway = isGiveAway;
	}
	public String getIsCapital() {
		return isCapital;
	}

	public void setisCapital(String isCapital) {
		this.isCapital = isCapital;
	}

	 

	/**商品记录的结果集**/
	private List<BarCodeResultListData> mResults = new ArrayList<BarCodeResultListData>();

	public String getIsSalesChart() {
		return isSalesChart;
	}

	public void setIsSalesChart(String isSalesChart) {
		this.isSalesChart = isSalesChart;
	}

	public BarCodeOrderListAdapter(Context context) {
		this.mContext = context;
		//获取系统服务
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		permission = (MdyPermission) SPUtils.getObject(mContext, "permission");
	}

	public int getCount() {
		if (mResults != null) {
			return mResults.size();
		} else {
			return 0;
		}
	}

	public BarCodeResultListData getItem(int position) {
		return mResults.get(position);
	}

	/**
	 * Every row reports the same id, 0.
	 */
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Binds one record into a new or recycled row. Rows are reused, so each branch sets the text
	 * or visibility of the views it relies on, which replaces values left from the row's previous
	 * record.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row does the findViewById lookups. A recycled row brings its
		// holder back through the tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_history, null);
			holder.mTvCreateDate = (TextView) convertView
					.findViewById(R.id.tv_createDate);
			holder.mTvGoodsNameColor = (TextView) convertView
					.findViewById(R.id.tv_goods_name_color);
			holder.mTvBalancePrice = (TextView) convertView
					.findViewById(R.id.tv_balancePrice);
			holder.mTvEvertQty = (TextView) convertView
					.findViewById(R.id.tv_everyQty);
			holder.mTvReceiptCode = (TextView) convertView
					.findViewById(R.id.tv_receiptCode);
			holder.mTvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			holder.mTvSummary = (TextView) convertView.findViewById(R.id.tv_summary);
			holder.mTvSaler = (TextView) convertView.findViewById(R.id.tv_saler);
			holder.mTvWarehouseName = (TextView) convertView.findViewById(R.id.tv_warehouseName);
			holder.costTotalPrice = (TextView) convertView.findViewById(R.id.costTotalPrice);
			holder.giveCostTotalPrice = (TextView) convertView.findViewById(R.id.giveCostTotalPrice);
			holder.grossprofit= (TextView) convertView.findViewById(R.id.grossprofit);
			holder.grossProfitBalanceAmount= (TextView) convertView.findViewById(R.id.grossProfitBalanceAmount);
			holder.cost_lay=convertView.findViewById(R.id.cost_lay);
			holder.gross_lay=convertView.findViewById(R.id.gross_lay);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final BarCodeResultListData item = mResults.get(position);
		// The pattern keeps at most two decimals and drops trailing zeros, so 3.456 prints as 3.46
		// and 5.0 prints as 5.
		DecimalFormat df = new DecimalFormat("#.##");
		// Defaults to the creation date. Sales-chart mode overwrites it with the confirm date.
		holder.mTvCreateDate.setText(DateUtils.getTimeFormatStr(item.getCreateDate(), "yyyy-MM-dd HH:mm"));

		// A row counts as a red reversal when its summary starts with the six-character tag
		// 【红字反冲】, or when the recoil flag is "T" and a red recoil id exists. For example,
		// "【红字反冲】退货" gives mSubstring "【红字反冲】". The flag is updated only for a non-empty summary,
		// which is also the only case in which showRedRecoil reads it.
		if (!TextUtils.isEmpty(item.getSummary())){
			if (item.getSummary().length() > 6) {
				mSubstring = (String) item.getSummary().subSequence(0, 6);
			} else {
				mSubstring = item.getSummary();
			}

			if ("【红字反冲】".equals(mSubstring)
					|| ("T".equals(item.getRecoilFlag()) && !TextUtils.isEmpty(item.getRedRecoilId())) ) {
				item.setRedRecoil(true);
			} else {
				item.setRedRecoil(false);
			}
		}
		// Capital mode shows "+ increase" when the reduce amount is 0.0, otherwise "- reduce" when
		// the increase is 0.0. Math.abs leaves the sign to the prefix, so an increase of 20 with a
		// reduce of 0 shows "+ 20". The balance sits below in smaller grey text.
		if ("isCapital".equals(getIsCapital())){
			holder.mTvGoodsNameColor.setVisibility(View.VISIBLE);
			if (0.0 == (item.getReducePrice())){
				holder.mTvBalancePrice.setText("+ " + df.format(Math.abs(item.getIncreasePrice())));
			}else if(0.0 == (item.getIncreasePrice())){
				holder.mTvBalancePrice.setText("- " + df.format(Math.abs(item.getReducePrice())));
			}
			holder.mTvBalancePrice.setTextColor(Color.parseColor("#333333"));
			holder.mTvBalancePrice.setTextSize(15);
			holder.mTvBalancePrice.setVisibility(View.VISIBLE);
			holder.mTvGoodsNameColor.setText("余额：￥" + df.format(item.getBalancePrice()));
			holder.mTvGoodsNameColor.setTextColor(Color.parseColor("#888888"));
			holder.mTvGoodsNameColor.setTextSize(13);
			holder.mTvReceiptCode.setText("" + item.getBillCode());
			holder.mTvStatus.setText("" + item.getBillTypeName());
			showRedRecoil(holder,item);
			// Puts the payment mode name in the warehouse slot, or blanks it when the name is
			// null.
			if (item.getPaymentModeName() != null){
				holder.mTvWarehouseName.setText(item.getPaymentModeName());
			}else {
				holder.mTvWarehouseName.setText("");
			}
			holder.mTvSaler.setText(""+item.getOfficeName());
			holder.mTvEvertQty.setVisibility(View.GONE);
		}else if ("isSalesChart".equals(getIsSalesChart())){
			holder.mTvCreateDate.setText(DateUtils.getTimeFormatStr(item.getConfirmDate(), "yyyy-MM-dd HH:mm"));
			holder.mTvGoodsNameColor.setVisibility(View.VISIBLE);
			holder.mTvBalancePrice.setVisibility(View.VISIBLE);
			holder.mTvStatus.setText(""+item.getBillTypeName());
			holder.mTvReceiptCode.setText("" + item.getBillCode());
			holder.mTvGoodsNameColor.setText(item.getNameSpecColor2());
			// With a quantity of 2 and a total of 199.5, the line reads "x 2     金额：199.5".
			if ("T".equals(getIsGiveAway())){
				holder.mTvBalancePrice.setText("x " + df.format(item.getQty()) + "     赠品成本：" + df.format(item.getCostTotalPrice()));
			}else {
				holder.mTvBalancePrice.setText("x " + df.format(item.getQty()) + "     金额：" + df.format(item.getTotalPrice()));
			}
			if (item.getImei() != null){
				holder.mTvSummary.setText("[串]"+item.getImei());
			}else {
				holder.mTvSummary.setText("");
			}

			if (item.getOfficeName() !=null){
				holder.mTvWarehouseName.setText(item.getOfficeName());
			}else {
				holder.mTvWarehouseName.setText("");
			}
			// A null saler or customer clears the corresponding field.
			if (item.getSaler1() != null) {
				holder.mTvEvertQty.setText("销售员" + item.getSaler1());
			} else {
				holder.mTvEvertQty.setText("");
			}
			if (item.getCustomerName() != null) {
				holder.mTvSaler.setText("顾客：" + item.getCustomerName());
			} else {
				holder.mTvSaler.setText("");
			}
			// Cost and profit rows appear when either the lsd or the pfd permission string
			// contains "costprice". Otherwise both containers are hidden.
			if (permission != null && ((permission.getLsd() != null && permission.getLsd().contains("costprice")) ||
					(permission.getPfd() != null && permission.getPfd().contains("costprice")))) {
				holder.cost_lay.setVisibility(View.VISIBLE);
				holder.gross_lay.setVisibility(View.VISIBLE);
				holder.costTotalPrice.setText("成本金额:" + df.format(item.getCostTotalPrice()));
				holder.giveCostTotalPrice.setText("赠品成本金额:" + df.format(item.getGiveCostTotalPrice()));
				holder.grossprofit.setText("价差毛利:" + df.format(item.getGrossprofit()));
				holder.grossProfitBalanceAmount.setText("减赠品后毛利:" + df.format(item.getGrossProfitBalanceAmount()));
			} else {
				holder.cost_lay.setVisibility(View.GONE);
				holder.gross_lay.setVisibility(View.GONE);
			}
		}else {
			// The default mode picks among three sub-layouts in this order: records with a
			// business type name, then records with a payment mode, then goods or status rows.
			if(item.getBusinessTypeName() != null){
				holder.mTvGoodsNameColor.setVisibility(View.VISIBLE);
				if (0.0 == (item.getReducePrice())){
					holder.mTvBalancePrice.setText("+ " + df.format(Math.abs(item.getIncreasePrice())));
				}else if(0.0 == (item.getIncreasePrice())){
					holder.mTvBalancePrice.setText("- " + df.format(Math.abs(item.getReducePrice())));
				}
				holder.mTvBalancePrice.setTextColor(Color.parseColor("#333333"));
				holder.mTvBalancePrice.setTextSize(15);
				holder.mTvBalancePrice.setVisibility(View.VISIBLE);
				holder.mTvGoodsNameColor.setText("余额：￥" + df.format(item.getBalancePrice()));
				holder.mTvGoodsNameColor.setTextColor(Color.parseColor("#888888"));
				holder.mTvGoodsNameColor.setTextSize(13);
				// A non-empty cash code is shown in place of the bill code.
				if (TextUtils.isEmpty(item.getCashCode())){
					holder.mTvReceiptCode.setText(TextUtils.isEmpty(item.getBillCode()) ? "" : item.getBillCode());
				}else {
					holder.mTvReceiptCode.setText(TextUtils.isEmpty(item.getCashCode()) ? "" : item.getCashCode());
				}
				// Here the business type name is non-null but may be empty, and in that case the
				// bill type name is shown.
				if (TextUtils.isEmpty(item.getBusinessTypeName())){
					holder.mTvStatus.setText(TextUtils.isEmpty(item.getBillTypeName()) ? "" : item.getBillTypeName());
				}else {
					holder.mTvStatus.setText(TextUtils.isEmpty(item.getBusinessTypeName()) ? "" : item.getBusinessTypeName());
				}
				showRedRecoil(holder,item);
				holder.mTvWarehouseName.setText("单位/客户：" + item.getDealingsUnitsName());
				holder.mTvSaler.setText( "" + item.getOfficeName());
				holder.mTvEvertQty.setVisibility(View.GONE);
			}else if (item.getPaymentMode() != null){
				holder.mTvGoodsNameColor.setVisibility(View.VISIBLE);
				if (0.0 == (item.getReducePrice())){
					holder.mTvBalancePrice.setText("+ " + df.format(Math.abs(item.getIncreasePrice())));
				}else if(0.0 == (item.getIncreasePrice())){
					holder.mTvBalancePrice.setText("- " + df.format(Math.abs(item.getReducePrice())));
				}
				holder.mTvBalancePrice.setTextColor(Color.parseColor("#333333"));
				holder.mTvBalancePrice.setTextSize(15);
				holder.mTvBalancePrice.setVisibility(View.VISIBLE);
				holder.mTvGoodsNameColor.setText("余额：￥" + df.format(item.getBalancePrice()));
				holder.mTvGoodsNameColor.setTextColor(Color.parseColor("#888888"));
				holder.mTvGoodsNameColor.setTextSize(13);
				holder.mTvReceiptCode.setText("" + item.getBillCode());
				holder.mTvStatus.setText("" + item.getBillTypeName());
				// The summary falls back to remarks and is blanked when both are empty. This
				// sub-layout does not call showRedRecoil, so it gets no red-reversal colouring.
				if (!TextUtils.isEmpty(item.getSummary())){
					holder.mTvSummary.setText(item.getSummary());
				}else if (!TextUtils.isEmpty(item.getRemarks())){
					holder.mTvSummary.setText(item.getRemarks());
				}else {
					holder.mTvSummary.setText("");
				}
				holder.mTvWarehouseName.setText( "账户类型：" + item.getPaymentModeName());
				holder.mTvSaler.setText( "" + item.getOfficeName());
				holder.mTvEvertQty.setVisibility(View.GONE);
			} else {
				// A row with a goods name shows name, spec and colour, the creator, and the
				// remaining stock. A row without one hides the goods line and shows the status and
				// the creator.
				if (item.getGoodsName() != null) {
					holder.mTvGoodsNameColor.setVisibility(View.VISIBLE);
					holder.mTvEvertQty.setVisibility(View.VISIBLE);
					holder.mTvGoodsNameColor.setText(item.getNameSpecColor());
					holder.mTvEvertQty.setText("制单人：" + item.getCreateName());
					holder.mTvSaler.setText("库存余数：" + item.getEveryQty());
				} else {
					holder.mTvGoodsNameColor.setVisibility(View.GONE);
					holder.mTvEvertQty.setVisibility(View.VISIBLE);
					holder.mTvEvertQty.setText("" + item.getStatus());
					holder.mTvSaler.setText("制单人：" + item.getCreateName());
				}
				holder.mTvReceiptCode.setText("" + item.getBillCode());
				holder.mTvStatus.setText("" + item.getBillTypeName());
				showRedRecoil(holder, item);
				holder.mTvWarehouseName.setText(""+item.getOfficeName());
			}
		}

		return convertView;
	}

	/**
	 * This relies on mSubstring and the red-recoil flag having been set for this item earlier in
	 * getView; an empty summary clears the summary view.
	 */
	private void showRedRecoil(ViewHolder holder, BarCodeResultListData item) {
		if (!TextUtils.isEmpty(item.getSummary())){
			// For a red reversal, the prefix in mSubstring is drawn orange and the rest of the
			// summary grey through Html.fromHtml. "【红字反冲】退货" splits into "【红字反冲】" and "退货". A
			// summary of six characters or fewer leaves the grey part empty.
			if (item.isRedRecoil()){
				String substring = "";
				if (item.getSummary().length() > 6) {
					substring = (String) item.getSummary().subSequence(6, item.getSummary().length());
				}
				String htmContent = "<font color='#ff6a3f'> " + mSubstring + "</font> <font color='#999999'> "+ substring + "</font>";
				holder.mTvSummary.setText(Html.fromHtml(htmContent));
			} else {
				// Cost-price adjustment bills show a fixed masked text in place of their summary
				// unless the cmgz permission contains "costprice".
				if ("CostPriceAdjustmentIn".equals(item.getBillType())) {
					if (permission != null && (permission.getCmgz() != null) &&
							permission.getCmgz().contains("costprice")) {
						holder.mTvSummary.setText(item.getSummary());
					} else {
						holder.mTvSummary.setText("【调 价】***");
					}
				} else {
					holder.mTvSummary.setText(item.getSummary());
				}
				// Sets the plain text colour on this path, so a reused row does not keep a colour
				// from an earlier bind.
				holder.mTvSummary.setTextColor(Color.parseColor("#333333"));
			}
		} else {
			holder.mTvSummary.setText("");
		}
	}


	/**刷新数据源**/
	public void refreshData(List<BarCodeResultListData> array){
		// Replaces the records rather than appending to them. The argument must be non-null,
		// because ArrayList.addAll throws on null.
		if (mResults.size()>0) {
			mResults.clear();
		}
		mResults.addAll(array);
		this.notifyDataSetChanged();
	}

	/**
	 * Caches each row's view lookups so that rebinding a recycled row skips findViewById.
	 */
	static class ViewHolder {
		TextView mTvCreateDate;
		TextView mTvGoodsNameColor;
		TextView mTvBalancePrice;
		TextView mTvEvertQty;
		TextView mTvReceiptCode;
		TextView mTvStatus;
		TextView mTvSummary;
		TextView mTvSaler;
		TextView mTvWarehouseName;//单位/客户

		/**成本金额*/
		private TextView costTotalPrice;

		/**赠品成本金额*/
		private TextView giveCostTotalPrice;

		/**价差毛利*/
		private TextView grossprofit;

		/**减赠品后毛利*/
		private TextView grossProfitBalanceAmount;
		/**
		 * Containers for the cost and gross-profit lines. Only sales-chart mode changes their
		 * visibility.
		 */
		private LinearLayout cost_lay,gross_lay;

	}

}
