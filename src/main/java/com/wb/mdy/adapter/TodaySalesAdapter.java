/*
 * Flattens store groups and their child SalesVolumeData items into one list of header rows and
 * content rows for a section-pinning list. setData copies the groups and initSection rebuilds the
 * flat list, writing each entry's view type into the model object. getItemViewType, getView and
 * isSection all read that stored type. Header rows show the store name, and content rows show the
 * item name, quantity, amount and gross profit.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.SalesVolumeData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TodaySalesAdapter extends SectionPinAdapter{

	private static final int VIEW_TYPE_ITEM_TITLE = 0;
	private static final int VIEW_TYPE_ITEM_CONTENT = 1;
	private Context mContext = null;
	private List<SalesVolumeData> mData = null;
	/**
	 * The flattened header-plus-content list; it stays null until the first setData, so getCount
	 * returns 0 and getItem returns null until then.
	 */
	private List<SalesVolumeData> items = null;
	
	public TodaySalesAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		this.mData = new ArrayList<SalesVolumeData>();
	}
	
	/**
	 * A null argument is ignored and the previous rows stay on screen; otherwise the groups are
	 * copied, re-flattened and redrawn.
	 */
	public void setData(List<SalesVolumeData> _data){
		if(_data != null){
			mData.clear();
			mData.addAll(_data);
			initSection();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Groups A with two children and B with one give the flat order A, a1, a2, B, b1, which is
	 * five rows. The type is stored on the model objects themselves, and each group's getItems
	 * must be non-null.
	 */
	private void initSection() {
		items = new ArrayList<SalesVolumeData>();
		for(int i=0; i < mData.size(); i++){
			SalesVolumeData itemList = mData.get(i);
			
			mData.get(i).setType(VIEW_TYPE_ITEM_TITLE);
			items.add(itemList);
			for(int j=0; j < itemList.getItems().size(); j++){
				SalesVolumeData vehicle = itemList.getItems().get(j);
				vehicle.setType(VIEW_TYPE_ITEM_CONTENT);
				items.add(vehicle);
			}
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public SalesVolumeData getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types let the list hand getView only recycled views of the matching layout,
		// which the holder casts from getTag depend on.
		return 2;
	}

	/**
	 * Depends on the type set by initSection; a stored value other than 0 or 1 falls outside the
	 * two declared view types.
	 */
	public int getItemViewType(int position) {
		return getItem(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SalesVolumeData item = getItem(position);
		final DecimalFormat df = new DecimalFormat("#.##");
		View v = null;
		if (getItemViewType(position) == VIEW_TYPE_ITEM_TITLE) {
			final ViewSectionHolder viewTitleHolder;
			if (convertView == null) {
				v = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_title, parent, false);
				viewTitleHolder = new ViewSectionHolder(v);
				v.setTag(viewTitleHolder);
			} else {
				v = convertView;
				viewTitleHolder = (ViewSectionHolder) v.getTag();
			}
			if (item.getOfficeName() != null) {
				viewTitleHolder.mViewSectionName.setText(item.getOfficeName());
			}
		} else if (getItemViewType(position) == VIEW_TYPE_ITEM_CONTENT) {
			final ViewContentHolder viewContentHolder;
			if (convertView == null) {
				v = LayoutInflater.from(mContext).inflate(R.layout.sales_volume_item, parent, false);
				viewContentHolder = new ViewContentHolder(v);
				v.setTag(viewContentHolder);
			} else {
				v = convertView;
				viewContentHolder = (ViewContentHolder) v.getTag();
			}
			if (item.getGoodsName() != null) {
				viewContentHolder.mViewContentName.setText(item.getNameSpec());
			}
			if (String.valueOf(item.getTotalQty()) != null) {
				viewContentHolder.mTvCount.setText(df.format(item.getTotalQty()));
			}
			
			// The quantity is always drawn in the highlight blue, whatever the row.
			viewContentHolder.mTvCount.setTextColor(Color.parseColor("#39BFFE"));
			
			if (String.valueOf(item.getTotalPrice()) != null) {
				viewContentHolder.mTvPrice.setText(df.format(item.getTotalPrice()));
			}
			if (String.valueOf(item.getGrossProfit()) != null) {
				viewContentHolder.mTvProfit.setText(df.format(item.getGrossProfit()));
			}
		}
		return v;
	}

	/**
	 * Header rows, those marked with VIEW_TYPE_ITEM_TITLE, are reported as sections to
	 * SectionPinAdapter.
	 */
	@Override
	public boolean isSection(int position) {
		
		return getItemViewType(position) == VIEW_TYPE_ITEM_TITLE;
	}
	
	private void setEnable() {
		
	}

	private class ViewSectionHolder {
		private TextView mViewSectionName;

		ViewSectionHolder(View v) {
			mViewSectionName = (TextView) v.findViewById(R.id.text_adapter_title_name);
		}
	}

	private class ViewContentHolder {
		private LinearLayout mLlContainer;
		private TextView mViewContentName;
		private TextView mTvCount;//数量
		private TextView mTvPrice;//金额
		private TextView mTvProfit;//毛利润

		ViewContentHolder(View v) {
			mLlContainer = (LinearLayout) v.findViewById(R.id.ll_container);
			mViewContentName = (TextView) v.findViewById(R.id.tv_name);
			mTvCount = (TextView) v.findViewById(R.id.tv_count);
			mTvPrice= (TextView) v.findViewById(R.id.tv_price);
			mTvProfit= (TextView) v.findViewById(R.id.tv_profit);
		}
	}
}
