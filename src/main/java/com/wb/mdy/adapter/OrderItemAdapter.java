/*
 * Binds a list of OrderListData records to rows inflated from order_item, choosing each row's
 * labels, colours and delete-button visibility from the record's bill code, type names, status and
 * flags. Callers fill the list through refreshData, and getView reuses recycled row views through
 * a ViewHolder kept in the view tag. Subclasses supply the two button captions and handle their
 * clicks by row position. A flag set through setItsGone switches purchase rows to paid and payable
 * amounts and hides the delete button on every row whose bill code does not start with "PD".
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
import android.widget.TextView;

import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 进销存列表配置
 */
public abstract class OrderItemAdapter extends BaseAdapter {

	/**
	 * Obtained once in the constructor from the context's layout inflater service and reused for
	 * every new row.
	 */
	private LayoutInflater inflater = null;
	/**
	 * Backing list, created empty in the constructor and refilled in place by refreshData.
	 */
	private List<OrderListData> mTitleArray;
	private Context mContext;

	/**
	 * Read by getView on every bind. Changing it through setItsGone affects only rows drawn
	 * afterwards, because the setter does not notify the list.
	 */
	private boolean mItsGone;
	/**
	 * Read once, when the adapter is created, under the key DEMO_USERID, falling back to
	 * "default". It is compared with createId so that the delete button shows only to the creator
	 * of rejected bills and of drafts.
	 */
	String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");

	public OrderItemAdapter(Context context) {
		this.mTitleArray = new ArrayList<OrderListData>();
		this.mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mTitleArray == null ? 0 : mTitleArray.size();
	}

	@Override
	public OrderListData getItem(int position) {
		// List.get throws IndexOutOfBoundsException for a position outside the current list.
		return mTitleArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids change whenever refreshData reorders or replaces the
		// records.
		return position;
	}

	/**
	 * Set for each non-"PD" row before it is read in the same getView call. It decides between
	 * split-colour and plain summary styling.
	 */
	private boolean isRedRecoil ;
	
	/**
	 * Rows split into two layouts: bill codes starting with "PD" show stocktake fields, and all
	 * others go through receipt-type, rejection, sales-type and bill-type checks. Later checks
	 * overwrite text set by earlier ones.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			// Inflating with a null parent means the root layout params of order_item are not
			// applied.
			convertView = inflater.inflate(R.layout.order_item, null);
			holder.mTvCreateDate = (TextView) convertView
					.findViewById(R.id.tv_createDate);
			holder.mTvReceiptCode = (TextView) convertView
					.findViewById(R.id.tv_receiptCode);
			holder.mTvStatus = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.mTvSummary = (TextView) convertView
					.findViewById(R.id.tv_summary);
			holder.mTvTotalPrice = (TextView) convertView
					.findViewById(R.id.tv_totalPrice);
			holder.mTvPaymentPrice = (TextView) convertView
					.findViewById(R.id.tv_paymentPrice);
			holder.mTvOfficeName = (TextView) convertView
					.findViewById(R.id.tv_officeName);
			
			holder.mButtonPrint = (TextView) convertView
					.findViewById(R.id.button_print);
			holder.mButtonDel = (TextView) convertView
					.findViewById(R.id.button_del);
			
			// Storing the holder lets a recycled view skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OrderListData item = getItem(position);
		// Shows at most two decimals and drops trailing zeros, e.g. 3.456 → "3.46", 12.50 →
		// "12.5", 7.0 → "7".
		DecimalFormat df = new DecimalFormat("#.##");
		
		holder.mTvCreateDate.setText(DateUtils.getTimeFormatStr(item.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
		
		// Captions are set before the branches, because the AllocateOut branch compares these
		// captions with fixed labels to choose visibility and styling.
		holder.mButtonPrint.setText(setPrintText(position));
		holder.mButtonDel.setText(setDelText(position));
		
		//盘点单
		if(item.getBillCode() != null && item.getBillCode().startsWith("PD")){
			holder.mTvReceiptCode.setText("" + item.getBillCode());
			
			if("new".equals(item.getStatus())){
				holder.mTvStatus.setText("盘点中");
				holder.mTvStatus.setTextColor(Color.parseColor("#ff6a3f"));
				holder.mButtonDel.setVisibility(View.VISIBLE);
			}else if("audited".equals(item.getStatus())){
				holder.mTvStatus.setText("已完成");
				holder.mTvStatus.setTextColor(Color.parseColor("#0099cc"));
				holder.mButtonDel.setVisibility(View.GONE);
			}
			
			holder.mTvSummary.setText("盘点商品类型："+item.getNameSpec());
			
			holder.mTvTotalPrice.setText("盘点门店："+item.getWarehouseName());
			holder.mTvTotalPrice.setTextColor(Color.parseColor("#999999"));
			holder.mTvPaymentPrice.setText("制单人："+item.getCreateName());
			holder.mTvPaymentPrice.setTextColor(Color.parseColor("#999999"));
		}else{
			String summary = "";
			// Takes the first six characters only when the summary is longer than six. Example:
			// "【红字反冲】abc" gives "【红字反冲】", while a summary of exactly six characters leaves this
			// empty.
			if(!TextUtils.isEmpty(item.getSummary()) && item.getSummary().length()>6){
				summary = item.getSummary().substring(0,6);
			}
			// A row counts as a red reversal when its summary starts with that marker, or when
			// recoilFlag is "T" and redRecoilId is non-empty. The result is also written onto the
			// item.
			if("【红字反冲】".equals(summary) || ("T".equals(item.getRecoilFlag()) && !TextUtils.isEmpty(item.getRedRecoilId()))){
				isRedRecoil = true;
				item.setRedRecoil(true);
			} else {
				isRedRecoil = false;
				item.setRedRecoil(false);
			}
			
				if( item.getReceiptCode() != null){
					holder.mTvReceiptCode.setText("" + item.getReceiptCode());
				}else {
					holder.mTvReceiptCode.setText("" + item.getBillCode());
				}
				
				
				// A non-empty receiptTypeName selects the receipt layout: type name as status,
				// office line shown, amount as payment price, and a filled print button.
				if(!"".equals(item.getReceiptTypeName()) && item.getReceiptTypeName() !=null ) {
					holder.mTvStatus.setTextColor(Color.parseColor("#FF6A3F"));
					holder.mTvStatus.setText(""+item.getReceiptTypeName());
					
					holder.mTvReceiptCode.setTextColor(Color.parseColor("#999999"));
					
					holder.mTvTotalPrice.setTextColor(Color.parseColor("#666666"));
					if(item.getCreateName() != null) {
						holder.mTvTotalPrice.setText("制单人："+item.getCreateName());
					} else {
						holder.mTvTotalPrice.setText("制单人："+"");
					}
					holder.mTvPaymentPrice.setText("金额："+df.format(item.getPaymentPrice()));//金额
					
					holder.mTvOfficeName.setVisibility(View.VISIBLE);
					holder.mTvOfficeName.setText(""+item.getWarehouseName());
					
					holder.mButtonPrint.setBackgroundResource(R.drawable.allot_button_small);
					holder.mButtonPrint.setTextColor(Color.WHITE);
					
				} else {
					holder.mTvOfficeName.setVisibility(View.GONE);
					
					// backFlag "T" marks a rejected bill, shown with the rejected colours.
					if("T".equals(item.getBackFlag())){
						holder.mTvStatus.setText("被驳回");
						holder.mTvStatus.setTextColor(Color.parseColor("#FF6A3F"));
						holder.mTvReceiptCode.setTextColor(Color.parseColor("#FF6A3F"));
						if(userId.equals(item.getCreateId())){
							holder.mButtonDel.setVisibility(View.VISIBLE);
						} else {
							holder.mButtonDel.setVisibility(View.GONE);
						}	
					}else{
						holder.mTvStatus.setTextColor(Color.parseColor("#666666"));
						holder.mTvReceiptCode.setTextColor(Color.parseColor("#999999"));
						
						// For AllocateOut rows, delete is hidden unless the subclass captioned it
						// "退回单据" or the bill is a draft. The print button is filled only when
						// captioned "确认接收".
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
								holder.mTvStatus.setText("接收中...");
							}else if("new".equals(item.getStatus())){
								holder.mTvStatus.setText("草稿");
								holder.mButtonDel.setVisibility(View.VISIBLE);
							}else if("audited".equals(item.getStatus())){
								holder.mTvStatus.setText("接收完成");
							}

							holder.mTvTotalPrice.setText("入库仓库："+item.getWarehouseName());
							holder.mTvPaymentPrice.setText("经手人："+item.getSaler1());
						}else if(!TextUtils.isEmpty(item.getStageStatus())){
							holder.mButtonDel.setVisibility(View.GONE);
							if("auditing".equals(item.getStatus())){
								holder.mTvStatus.setText("接收中...");
							}else if("new".equals(item.getStatus())){
								holder.mTvStatus.setText("草稿");
								holder.mButtonDel.setVisibility(View.VISIBLE);
							}else if("audited".equals(item.getStatus())){
								holder.mTvStatus.setText("接收完成");
							}
							
							if(!TextUtils.isEmpty(item.getWarehouseName())){
								holder.mTvTotalPrice.setText("入库仓库："+item.getOfficeName());
							}
							if(!TextUtils.isEmpty(item.getSaler2())){
								holder.mTvPaymentPrice.setText("经手人："+item.getSaler2());
							}
						}else{						
							// Remaining rows: delete stays visible only for drafts created by the
							// current user.
							if("auditing".equals(item.getStatus())){
								holder.mTvStatus.setText("审核中...");
								holder.mButtonDel.setVisibility(View.GONE);
							}else if("new".equals(item.getStatus())){
								holder.mTvStatus.setText("草稿");
								if(userId.equals(item.getCreateId())){
									holder.mButtonDel.setVisibility(View.VISIBLE);
								} else {
									holder.mButtonDel.setVisibility(View.GONE);
								}						
							}else if("audited".equals(item.getStatus())){
								holder.mTvStatus.setText("已过账");
								holder.mButtonDel.setVisibility(View.GONE);
							}
						}
					}
					//进货单
					if("进货单".equals(item.getSalesTypeName())){
						// With the flag set, purchase rows show havePaid as paid and totalPrice as
						// payable. Otherwise they show paymentPrice and totalPrice as the total.
						if(isItsGone()){
							holder.mTvPaymentPrice.setText("实付："+df.format(item.getHavePaid()));
							holder.mTvTotalPrice.setText("应付："+df.format(item.getTotalPrice()));
						} else {
							holder.mTvPaymentPrice.setText("实付："+df.format(item.getPaymentPrice()));
							holder.mTvTotalPrice.setText("合计："+df.format(item.getTotalPrice()));
						}
					}else if("赠送单".equals(item.getSalesTypeName()) ||"调拨单".equals(item.getSalesTypeName()) ){
						holder.mTvTotalPrice.setText("入库仓库："+item.getWarehouseName());
						holder.mTvPaymentPrice.setText("制单人："+item.getSaler1());
					}else if((item.getBillTypeName()!=null) && ("积分兑换单").equals(item.getBillTypeName())){
						holder.mTvTotalPrice.setText("兑换类型："+item.getChangeTypeName());
						holder.mTvPaymentPrice.setText("制单人："+item.getCreateName());
					}else if((item.getBillTypeName()!=null) && ("短信群发单").equals(item.getBillTypeName())){
						holder.mTvTotalPrice.setText("群发数量："+item.getSendQty()+"条");
						holder.mTvPaymentPrice.setText("制单人："+item.getCreateName());
					}else if("盘盈".equals(item.getSalesTypeName()) || "盘亏".equals(item.getSalesTypeName())){
						holder.mTvTotalPrice.setText("门店："+item.getWarehouseName());
						// Falls back to the creator's name and writes it into the item, so later
						// binds find saler1 already filled.
						if(item.getSaler1() == null) 
							item.setSaler1( item.getCreateName());
						holder.mTvPaymentPrice.setText("制单人："+item.getSaler1());
					}else if(item.getBillType() != null && ("receive").equals(item.getBillType())
							|| ("payment").equals(item.getBillType()) 
							|| ("bankroll").equals(item.getBillType())){
						
						holder.mTvTotalPrice.setText("制单门店："+item.getOfficeName());
						holder.mTvPaymentPrice.setText("制单人："+item.getCreateName());
						
					}else if(item.getBillType() != null && ("amountpaid").equals(item.getBillType())){
						
						// costPrice is a string here. Double.parseDouble throws if it is null or
						// not numeric, so amountpaid bills must carry a number.
						holder.mTvTotalPrice.setText("上缴金额："+df.format(Double.parseDouble(item.getCostPrice())));
						holder.mTvPaymentPrice.setText("制单人："+item.getCreateName());
						
					}else if(item.getBillType() != null && ("otherOutlay").equals(item.getBillType())
							|| ("otherIncome").equals(item.getBillType())
							|| ("punishIncome").equals(item.getBillType()) 
							|| ("rewardOutlay").equals(item.getBillType())
							|| ("wagesPay").equals(item.getBillType())){
						
						holder.mTvTotalPrice.setText(""+item.getOfficeName());
						holder.mTvPaymentPrice.setText("制单人："+item.getCreateName());
						
					}else if(TextUtils.isEmpty(item.getStageStatus())){
						// Default totals apply only when there is no stageStatus, so stage rows
						// keep the warehouse and handler lines set above.
						holder.mTvTotalPrice.setText("合计："+df.format(item.getTotalPrice()));
						holder.mTvPaymentPrice.setText("实收："+df.format(item.getPaymentPrice()));
					}}
			// Runs after every branch, so it overrides any VISIBLE set above.
			if(isItsGone()){
				holder.mButtonDel.setVisibility(View.GONE);
			}
			
			if(isRedRecoil){
				 String title = "";
				 String title2 = "";
				 // The remainder after the six-character prefix is shown grey, and the prefix in
				 // the highlight colour, through Html.fromHtml.
				 if(item.getSummary() != null && item.getSummary().length()>6){
					 title2 = item.getSummary().substring(6);
				 }
				
				 title = "<font color='" + "#ff6a3f" + "'> " + summary + "</font> " + "<font color='" + "#999999" + "'> " + title2 + "</font>";
				 holder.mTvSummary.setText(Html.fromHtml(title));
				 
				 holder.mTvTotalPrice.setTextColor(Color.parseColor("#999999"));
				 holder.mTvPaymentPrice.setTextColor(Color.parseColor("#999999"));
				 
			}else{
				// Colours are reset explicitly, because a recycled view may still carry the greys
				// of a red-reversal row.
				holder.mTvSummary.setText(item.getSummary());
				holder.mTvSummary.setTextColor(Color.parseColor("#333333"));
				
				//还原字体颜色
				holder.mTvTotalPrice.setTextColor(Color.parseColor("#5994C1"));
				holder.mTvPaymentPrice.setTextColor(Color.parseColor("#ff6a3f"));
			}

		}
		
		// Listeners are rebound on every bind, so a recycled view reports its current position
		// rather than the one it was created for.
		holder.mButtonPrint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mButtonPrintOnClickListenner(position);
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
	

	abstract public void mButtonPrintOnClickListenner(int position);
	
	abstract public void mButtonDelOnClickListenner(int position);
	
	/**
	 * Called once per bind. The returned caption also drives the print button styling for
	 * AllocateOut rows.
	 */
	abstract protected String setPrintText(int position);
	
	/**
	 * Called once per bind. The caption "退回单据" keeps delete visible on AllocateOut rows.
	 */
	abstract protected String setDelText(int position);
	
	public void setItsGone(boolean b) {
		this.mItsGone = b;
	}
	
	public boolean isItsGone(){
		return mItsGone;
	}
	
	/**
	 * Copies the given records into the adapter's own list, so later changes to the caller's list
	 * are not seen until the next call. A null argument makes addAll throw.
	 */
	public void refreshData(List<OrderListData> array) {
		if (mTitleArray.size() > 0) {
			mTitleArray.clear();
		}
		mTitleArray.addAll(array);
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's views so binding avoids repeated lookups. The two "button" fields are
	 * TextViews styled as buttons.
	 */
	static class ViewHolder {
		TextView mTvCreateDate;
		TextView mTvReceiptCode;
		TextView mTvStatus;
		TextView mTvSummary;
		TextView mTvTotalPrice;
		TextView mTvPaymentPrice;
		TextView mTvOfficeName;
		
		TextView mButtonPrint;
		TextView mButtonDel;
	}

}
