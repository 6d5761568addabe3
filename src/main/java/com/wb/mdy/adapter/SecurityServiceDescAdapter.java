/*
 * Binds security-service detail items to ListView rows, showing the title, summary, allowed
 * repairs with the number already used, the validity period and a single compensation amount.
 * refreshData swaps in a new list and notifies the view. getView reads the same list by position
 * and reuses row views through a holder stored in the tag.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.SecurityServiceDescData;
import com.wb.mdy.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 适配器
 */
public class SecurityServiceDescAdapter extends android.widget.BaseAdapter
{
	static class ViewHolder
	{
		TextView	mServiceContentTitle;
		TextView	mServiceContent;
		TextView	mRepairCount;
		TextView	mRepairTermOfValidity;
		TextView	mAmountOfCompensation;
	}

	private LayoutInflater	inflater		= null;

	private List<SecurityServiceDescData.ItemsBean>		mResults		= new ArrayList<>();

	private Context			mContext;

	public SecurityServiceDescAdapter(Context context)
	{
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{

		if ( mResults != null )
			return mResults.size();
		else
			return 0;
	}

	@Override
	public SecurityServiceDescData.ItemsBean getItem(int position)
	{
		return mResults.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// A fresh row is inflated and given a holder; a recycled row already carries its holder in
		// the tag.
		if ( convertView == null )
		{
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.security_service_content_item, null);

			holder.mServiceContentTitle = (TextView) convertView.findViewById(R.id.service_content_title);
			holder.mServiceContent = (TextView) convertView.findViewById(R.id.service_content);
			holder.mRepairCount = (TextView) convertView.findViewById(R.id.repair_count);
			holder.mRepairTermOfValidity = (TextView) convertView.findViewById(R.id.repair_term_of_validity);
			holder.mAmountOfCompensation = (TextView) convertView.findViewById(R.id.amount_of_compensation);

			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		SecurityServiceDescData.ItemsBean item = mResults.get(position);

		DecimalFormat df = new DecimalFormat("#.##");//保留两位小数
		holder.mServiceContentTitle.setText(item.getContentName());
		holder.mServiceContent.setText(item.getSummary());
		// Allowed repairs are followed by the used count in small grey text: 3 and 1 give
		// 可维修次数3（已维修1次）.
		holder.mRepairCount.setText(Html.fromHtml("可维修次数" + df.format(item.getWarrantyNum())
				+ "<font color='#787878' small>（已维修" + df.format(item.getMaintenanceNum()) + "次）"));
		// When a begin date is present, it and the end date are parsed as long values and shown as
		// a range. Long.parseLong throws NumberFormatException on non-numeric text, so both must
		// hold digits. Otherwise the validity is shown as a day count.
		if(!TextUtils.isEmpty(item.getBeginDate()))
			holder.mRepairTermOfValidity.setText(
					"有效期" + DateUtils.getTimeStr(Long.parseLong(item.getBeginDate()),
							"yyyy-MM-dd") +
							"至" + DateUtils.getTimeStr(Long.parseLong(item.getEndDate())));
		else
			holder.mRepairTermOfValidity.setText(
					"有效期" + df.format(item.getWarrantyDate()) + "天");
		// With #.##, 50.00 prints as 50 and 19.9 prints as 19.9.
		holder.mAmountOfCompensation.setText("赔付金额"
				+ df.format(item.getGradePrice()) + "元");

		return convertView;
	}

	/**
	 * Clears and refills the backing list, then redraws; a null argument makes addAll throw.
	 */
	public void refreshData(List<SecurityServiceDescData.ItemsBean> array)
	{
		if ( mResults.size() > 0 )
		{
			mResults.clear();
		}
		mResults.addAll(array);
		notifyDataSetChanged();
	}

}
