/*
 * Shows draft order records in the order-history row layout. refreshData copies a list into the
 * adapter and redraws, and getView binds creation time, sales type, bill code, office name, and
 * colour with draft quantity. The holder finds more views than getView fills, so the unfilled
 * views keep whatever the layout or a recycled row left in them.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.DraftCoderData;
import com.wb.mdy.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DraftCoderAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater = null;
	private List<DraftCoderData> mResults = new ArrayList<DraftCoderData>();
	
	public DraftCoderAdapter(Context context) {
		mContext = context;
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
	public DraftCoderData getItem(int position) {
		return mResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_history, null);
			holder = new ViewHolder();
			holder.mTvCreateDate = (TextView) convertView.findViewById(R.id.tv_createDate);
			holder.mTvGoodsNameColor = (TextView) convertView.findViewById(R.id.tv_goods_name_color);
			holder.mTvBalancePrice = (TextView) convertView.findViewById(R.id.tv_balancePrice);
			holder.mTvEvertQty = (TextView) convertView.findViewById(R.id.tv_everyQty);
			holder.mTvReceiptCode = (TextView) convertView.findViewById(R.id.tv_receiptCode);
			holder.mTvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			holder.mTvSummary = (TextView) convertView.findViewById(R.id.tv_summary);
			holder.mTvOfficeName = (TextView) convertView.findViewById(R.id.tv_saler);
			holder.mTvPaymentPrice = (TextView) convertView.findViewById(R.id.tv_warehouseName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DraftCoderData item = mResults.get(position);
		DecimalFormat df = new DecimalFormat("#.##");
		// The update date is a string that must parse as a long for DateUtils. A null or
		// non-numeric value makes Long.parseLong throw and fails the bind.
		holder.mTvCreateDate.setText(DateUtils.getTimeFormatStr(Long.parseLong(item.getUpdateDate()), "yyyy-MM-dd HH:mm"));
		holder.mTvStatus.setText(item.getSalesTypeName());
		holder.mTvReceiptCode.setText(item.getBillCode());
		// The tv_warehouseName view holds the colour label followed by the quantity, so colour
		// "Black" with draft quantity 2.0 shows as "Black   数量：2".
		holder.mTvPaymentPrice.setText(item.getColorLabel() + "   数量：" + df.format(item.getDraftQty()));
		holder.mTvOfficeName.setText(item.getOfficeName());
		return convertView;
	}

	/**
	 * Clears the old rows and copies in the new ones. Passing null makes addAll throw.
	 */
	public void refreshData(List<DraftCoderData> array) {
		if(mResults.size() > 0){
			mResults.clear();
		}
		mResults.addAll(array);
		this.notifyDataSetChanged();
	}


	static class ViewHolder {
		TextView mTvGoodsNameColor;
		TextView mTvCreateDate;
		TextView mTvBalancePrice;
		TextView mTvEvertQty;
		TextView mTvReceiptCode;
		TextView mTvStatus;
		TextView mTvSummary;
		TextView mTvOfficeName;
		TextView mTvPaymentPrice;
	}
}
