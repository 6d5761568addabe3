/*
 * Lists PaymentData entries in a ListView using the color_item row layout, of which only the label
 * text view is used; the goods-name and checkbox views are hidden on every bind. After the label
 * is set, setTitleView lets a subclass restyle that text view for each item. refreshData copies a
 * new list into the adapter's own list and redraws.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.PaymentData;

import java.util.ArrayList;
import java.util.List;

public abstract class PayModeAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater = null;

	/**
	 * Never null: it starts empty and is changed only by clear and addAll in refreshData.
	 */
	private List<PaymentData> mTitleArray = new ArrayList<PaymentData>();

	public PayModeAdapter(Context context) {
		super();
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mTitleArray.size();
	}

	@Override
	public PaymentData getItem(int position) {
		return mTitleArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.color_item, null, false);
			holder.mTvItem = (TextView) convertView.findViewById(R.id.tv_item);
			holder.mGoodsName = (TextView) convertView.findViewById(R.id.goods_name);
			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.check_box);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PaymentData item = this.getItem(position);
		holder.mTvItem.setText(item.getLabel());
		holder.mGoodsName.setVisibility(View.GONE);
		holder.mCheckBox.setVisibility(View.GONE);
		// Called after the label text and visibility are set, so the subclass can override the
		// text or style for each item.
		this.setTitleView(holder.mTvItem, item);
		return convertView;
	}
	
	
	
	static class ViewHolder {
		TextView mTvItem;
		TextView mGoodsName;
		CheckBox mCheckBox;
	}
	
	/**
	 * Empties the adapter's list and copies in the given items; a null list throws from addAll.
	 */
	public void refreshData(final List<PaymentData> array) {
		if (mTitleArray.size() > 0) {
			mTitleArray.clear();
		}
		mTitleArray.addAll(array);
		notifyDataSetChanged();
	}

	
	/**
	 * Receives the row's label view and its data on every bind, recycled rows included.
	 */
	protected abstract void setTitleView(final TextView view, final PaymentData item);
}
