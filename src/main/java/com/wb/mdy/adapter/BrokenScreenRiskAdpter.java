/*
 * Lists insurance products as name-and-price rows, each marked with an icon chosen from its
 * insurance type. Rows are recycled through a ViewHolder. refreshData replaces the whole data set
 * and redraws.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.BrokenScreenRisk;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**项目ADAPTER*/
public class BrokenScreenRiskAdpter extends BaseAdapter {

	/**资源管理器*/
	private LayoutInflater inflater = null;

	/**程序上下文*/
	private Context mContext;

	/**
	 * Backing list of products, replaced as a whole by refreshData.
	 */
	private List<BrokenScreenRisk.DataBean> mTitleArray = new ArrayList<BrokenScreenRisk.DataBean>();

	public BrokenScreenRiskAdpter(Context context) {
		mContext = context;

		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mTitleArray.size();
	}

	@Override
	public BrokenScreenRisk.DataBean getItem(int position) {
		return mTitleArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for new rows. Recycled rows reuse the holder
		// stored in their tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.name_value_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.value = (TextView) convertView.findViewById(R.id.value);
			holder.mIvBrokenType = (ImageView) convertView.findViewById(R.id.iv_broken_type);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The pattern keeps up to two decimals and drops trailing zeros, so a unit price of 99.0
		// shows "￥99" and 59.9 shows "￥59.9".
		DecimalFormat df = new DecimalFormat("#.##");
		BrokenScreenRisk.DataBean item = getItem(position);
		holder.name.setText(item.getName());
		holder.value.setText("￥" + df.format(item.getUnitPrice()));
		holder.mIvBrokenType.setVisibility(View.VISIBLE);
		// The icon is made visible on every bind, then set to the PICC image for type "PICC" or
		// another image for "ZOOKOU".
		if ("PICC".equals(item.getInsuranceType())){
			holder.mIvBrokenType.setImageResource(R.drawable.picc_small);
		}else if ("ZOOKOU".equals(item.getInsuranceType())){
			holder.mIvBrokenType.setImageResource(R.drawable.zhihuanxian);
		}
		return convertView;
	}

	/**刷新数据源*/
	public void refreshData(List<BrokenScreenRisk.DataBean> array){
		// Clears the old products before adding the given ones. A null argument makes addAll
		// throw.
		if (mTitleArray.size() > 0) {
			mTitleArray.clear();
		}
		mTitleArray.addAll(array);
		this.notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView name;
		TextView value;
		ImageView mIvBrokenType;
	}

}
