/*
 * Lists a customer's purchase history and leaves the after-sales action to a subclass through the
 * abstract mButtonPrintOnClickListenner callback. refreshData replaces the backing list and
 * redraws. getView reuses or inflates a row, splits the formatted creation time into a year part
 * and a date part, and fills goods, colour, IMEI, price, quantity and office name. The after-sales
 * button is shown or hidden from the sold status, IMEI status and flag, and returned quantity, and
 * each click reports the row position to the subclass.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.CustomerHistoryData;
import com.wb.mdy.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class CustomerHistoryAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater = null;
	private List<CustomerHistoryData> mTitleArray = new ArrayList<CustomerHistoryData>();
	
	 static class ViewHolder {
		 
			TextView mYear;
			TextView mDate;
			TextView mTvOfficeName;
			TextView mTvStatus;
			TextView mTvGoodsName;
			TextView mTvGoodsColor;
			TextView mTvGoodsImei;
			TextView mTvGoodsPrice;
			TextView mTvQty;
			Button mGoToAfterService;
	 } 
	 
	public CustomerHistoryAdapter(Context context) {
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mTitleArray == null ? 0 : mTitleArray.size();
	}
	
	@Override
	public CustomerHistoryData getItem(int position) {
		return mTitleArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled through the ViewHolder tag. Every field written below must be set on
		// each bind, or it shows the previous item's value.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.customer_history_item, null);
			holder.mDate = (TextView) convertView.findViewById(R.id.date);
			holder.mYear = (TextView) convertView.findViewById(R.id.year);
			holder.mTvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.mTvGoodsColor = (TextView) convertView.findViewById(R.id.tv_goods_color);
			holder.mTvGoodsImei= (TextView) convertView.findViewById(R.id.tv_goods_imei);
			holder.mTvGoodsPrice= (TextView) convertView.findViewById(R.id.tv_goods_price);
			holder.mTvQty = (TextView) convertView.findViewById(R.id.tv_qty);
			holder.mTvOfficeName = (TextView) convertView.findViewById(R.id.tv_officeName);
			holder.mGoToAfterService = (Button) convertView.findViewById(R.id.go_to_after_service);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CustomerHistoryData item = getItem(position);
		DecimalFormat df = new DecimalFormat("#.##");
		String timeStr = "";
		if(String.valueOf(item.getCreateDate())!=null){
			timeStr = DateUtils.getTimeStr(item.getCreateDate());
		}
		// Only a time string of at least 10 characters is split. Characters 0–3 go to the year
		// view, the character at index 4 is dropped, and everything from index 5 on goes to the
		// date view. A shorter string leaves both views untouched.
		if(timeStr.length()>9){
			holder.mYear.setText(timeStr.substring(0, 4));
			holder.mDate.setText(timeStr.substring(5));
		}
		
		holder.mTvGoodsName.setText(item.getNameSpec()); // 商品名称
		holder.mTvGoodsColor.setText(TextUtils.isEmpty(item.getColorLabel())?"":item.getColorLabel());// 颜色
		holder.mTvGoodsImei.setText(TextUtils.isEmpty(item.getImeiCodes())?"":item.getImeiCodes()); // IMEI码
		// The price is shown as ￥ followed by the df output, so 1299.50 shows as "￥1299.5". The
		// quantity below works the same way, with 2.0 showing as "x 2".
		holder.mTvGoodsPrice.setText(TextUtils.isEmpty(String.valueOf(item.getUnitPrice()))?"":"￥"+df.format(item.getUnitPrice()));
		holder.mTvQty.setText(TextUtils.isEmpty(String.valueOf(item.getReceiptQty()))?"":"x " +df.format(item.getReceiptQty()));
		holder.mTvOfficeName.setText(item.getOfficeName()); // 经销商名称
		
		// 售后状态为-1、在售未售后或已全部退货时隐藏售后按钮
		if (item.getSoldStatus() == -1 ||( item.getSoldStatus() == 0 && !"HaveSales".equals(item.getImeiStatus()) && "1".equals(item.getImeiFlag()))
				|| (!TextUtils.isEmpty(String.valueOf(item.getReturnedQty())) && item.getReceiptQty()- item.getReturnedQty()< 1)) {
			// Hidden when any of three tests holds. For example, with receiptQty 2 and returnedQty
			// 2 the difference is 0, which is below 1, so the button is hidden. With 3 received
			// and 1 returned the difference is 2, and the button shows unless one of the status
			// tests applies.
			holder.mGoToAfterService.setVisibility(View.GONE);
		} else {
			holder.mGoToAfterService.setVisibility(View.VISIBLE);
		}

		// The listener is set again on every bind so that a recycled row reports its current
		// position, not the one it was first created for.
		holder.mGoToAfterService.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mButtonPrintOnClickListenner(position);
			}
		});

		return convertView;
	}

	/**
	 * Replaces the rows with the given list. The argument must not be null, because
	 * ArrayList.addAll throws on null.
	 */
	public void refreshData(List<CustomerHistoryData> array) {
		if (mTitleArray.size() > 0) {
			mTitleArray.clear();
		}
		mTitleArray.addAll(array);

		this.notifyDataSetChanged();
	}

	/**
	 * Subclasses supply the after-sales action. It receives the adapter position of the clicked
	 * row, which getItem can resolve.
	 */
	public abstract void mButtonPrintOnClickListenner(int position);

}
