/*
 * Shows past orders, one per row, with creation time, receipt code, order type, summary, maker and
 * warehouse. refreshData copies the given orders into the adapter's own list and redraws. Rows are
 * reused through a holder stored in the view tag.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryItemAdapter extends android.widget.BaseAdapter {
	private LayoutInflater inflater = null;
	private Context mContext;
	private List<OrderListData> mTitleArray = new ArrayList<>();

	public OrderHistoryItemAdapter(Context context) {
		super();
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


	}

	@Override
	public int getCount() {
		// The list is created at construction and only cleared or filled later, so the count is
		// zero until refreshData runs.
		return mTitleArray==null?0:mTitleArray.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView ==null) {
			holder= new ViewHolder();
			   //取得布局文件
			convertView = inflater.inflate(R.layout.order_history, null);
			holder.mTvCreateDate = (TextView) convertView
					.findViewById(R.id.tv_createDate);
			holder.mTvReceiptCode = (TextView) convertView.findViewById(R.id.tv_receiptCode);
			holder.mTvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			holder.mTvSummary = (TextView) convertView.findViewById(R.id.tv_summary);
			// The field mTvTotalPrice holds the tv_saler view and shows the maker, and
			// mTvPaymentPrice holds tv_warehouseName and shows the warehouse.
			holder.mTvTotalPrice = (TextView) convertView.findViewById(R.id.tv_saler);
			holder.mTvPaymentPrice = (TextView) convertView.findViewById(R.id.tv_warehouseName);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderListData item = getItem(position);
		// The stored creation time is formatted by DateUtils with the pattern "yyyy-MM-dd
		// HH:mm:ss" before display.
		holder.mTvCreateDate.setText(DateUtils.getTimeFormatStr(item.getCreateDate(),"yyyy-MM-dd HH:mm:ss"));
		// Concatenating with "" lets a non-string value display; a null shows as the text "null".
		holder.mTvReceiptCode.setText(""+item.getReceiptCode());


		// An order without a type name is labeled as a retail order, "零售单".
		if (item.getSalesTypeName()!=null){
			holder.mTvStatus.setText(item.getSalesTypeName());
		}else {
			holder.mTvStatus.setText("零售单");
		}


		holder.mTvSummary.setText(""+item.getSummary());
		holder.mTvTotalPrice.setText("制单人："+item.getSaler1());
		holder.mTvPaymentPrice.setText(""+item.getWarehouseName());
		return convertView;
	}


	//刷新列表
	public void refreshData(List<OrderListData> array) {
		if (mTitleArray.size() > 0) {
			mTitleArray.clear();
		}
		// Adds the given orders after clearing, so the rows match exactly the last list passed in.
		mTitleArray.addAll(array);
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView mTvCreateDate;
		TextView mTvReceiptCode;
		TextView mTvStatus;//零售单、返利销售单
		TextView mTvSummary;//摘要
		TextView mTvTotalPrice;
		TextView mTvPaymentPrice;
	}

}
