/*
 * Read-only list adapter that shows each LstGoodsSalaryBean as a row with its saler and its total
 * price. The price is shown in orange with a currency sign. refreshData replaces the list contents
 * and triggers a redraw.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.EmployeeWagesDescData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public  class lstGoodsSalaryAdapter extends android.widget.BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater = null;
	
	private List<EmployeeWagesDescData.LstGoodsSalaryBean> mTitleArray = new ArrayList<EmployeeWagesDescData.LstGoodsSalaryBean>();
	
	public  lstGoodsSalaryAdapter(Context context) {
		this.mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mTitleArray.size();
	}

	@Override
	public EmployeeWagesDescData.LstGoodsSalaryBean  getItem(int position) {
		return mTitleArray.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the layout's root parameters are not applied against the
			// list.
			convertView = inflater.inflate(R.layout.color_item, null, false);
			holder.mTvItem = (TextView) convertView.findViewById(R.id.tv_item);
			holder.mGoodsName = (TextView) convertView.findViewById(R.id.goods_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		EmployeeWagesDescData.LstGoodsSalaryBean item = getItem(position);
		DecimalFormat df = new DecimalFormat("#.##");
		holder.mTvItem.setText(item.getSaler());
		// The colour is set on every bind, so recycled rows all keep the same price colour.
		holder.mGoodsName.setTextColor(Color.parseColor("#ff6a3f"));
		// Formats with up to two decimals, for example 12.5 as "￥12.5" and 7.0 as "￥7".
		holder.mGoodsName.setText("￥" + df.format(item.getTotalPrice()));
		
		return convertView;
	}

	/**
	 * Copies the given elements into the backing list; a null argument throws from addAll.
	 */
	public void refreshData(List<EmployeeWagesDescData.LstGoodsSalaryBean> array) {
		if(mTitleArray.size()>0){
			mTitleArray.clear();
		}
		mTitleArray.addAll(array);
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView mTvItem;
		TextView mGoodsName;
	}

}
