/*
 * Generic base list adapter that shows one title per row. Subclass hooks supply the title text and
 * styling. Each row also has an edit icon whose clicks reach an abstract callback with the row
 * position. Rows come only from refreshData, so the list starts empty. Edit-icon visibility
 * follows a static flag, so setHope changes every instance at once and takes effect on the next
 * getView.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.mdy.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *   <T> 泛型
 */

public  abstract  class MyAdapter<T> extends android.widget.BaseAdapter {
	private LayoutInflater inflater = null;
	private Context mContext;
	private List<T> mTitleArray = new ArrayList<T>();
	/**
	 * Static, so shared by every adapter of this type and every subclass, and it stays set until
	 * changed again.
	 */
	private static boolean isHope;//界面是否传入隐藏编辑按钮值判断
	private static boolean isStock;//是否供货

	public MyAdapter(Context context, List<T> titleArray) {
		super();
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


	}

	public static void setHope(boolean hope){
		isHope=hope;
	}

	public static void setStock(boolean b){
		isStock = b;
	}
	@Override
	public int getCount() {
		return mTitleArray.size();
	}

	@Override
	public T getItem(int position) {
		return mTitleArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates with no parent, so root layout params from the XML are not applied; reused
		// views take their holder from the tag.
		if (convertView ==null) {
			holder= new ViewHolder();
			   //取得布局文件
			convertView = inflater.inflate(R.layout.list_item_layout, null);
			holder.titleTv = (TextView) convertView
					.findViewById(R.id.title_tv);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		T classify = getItem(position);
		holder.titleTv.setText(getContent(classify));
		// Runs after setText, so the subclass can restyle or overwrite what getContent wrote.
		setTitleView(holder.titleTv,classify);

		if (isHope){
			holder.iv_edit.setVisibility(View.VISIBLE);
		}else {
			holder.iv_edit.setVisibility(View.GONE);
		}

		holder.iv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			  // Passes the position, not the item; the receiver can look the item up with getItem.
			  mIvEditOnClickListenner(position);
			}
		});

		return convertView;
	}


	//刷新列表
	public void refreshData(List<T> array) {
		// Copies the given items into the adapter's own list, so later changes to the caller's
		// list are not seen until refreshData runs again.
		if (mTitleArray.size() > 0) {
			mTitleArray.clear();
		}
		mTitleArray.addAll(array);
		notifyDataSetChanged();
	}

	public  abstract   String getContent(T t);


	protected abstract void   setTitleView(TextView tv,T t);

	//编辑按钮点击事件
	public abstract void mIvEditOnClickListenner(int position);



	static class ViewHolder {
		TextView titleTv;
		TextView tv_count;
		ImageView iv_edit;//修改
	}

}
