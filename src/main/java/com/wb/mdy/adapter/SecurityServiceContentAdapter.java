/*
 * Binds security-service content items to ListView rows, one row per item, showing the title,
 * summary, allowed repair count, validity period and compensation amounts. refreshData replaces
 * the backing list and triggers a redraw, and getCount, getItem and getView then read that same
 * list by position. Rows follow the view-holder pattern: the five TextViews are looked up once per
 * inflated view and cached in its tag.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.SecurityServiceContentData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 适配器
 */
public class SecurityServiceContentAdapter extends android.widget.BaseAdapter
{
	static class ViewHolder
	{
		TextView mServiceContentTitle;
		TextView mServiceContent;
		TextView mRepairCount;
		TextView mRepairTermOfValidity;
		TextView mAmountOfCompensation;
	}

	private LayoutInflater	inflater		= null;

	/**
	 * Starts empty and is changed only by refreshData, so getCount returns 0 until data arrives.
	 */
	private List<SecurityServiceContentData.ItemsBean> mResults		= new ArrayList<>();

	private Context			mContext;

	public SecurityServiceContentAdapter(Context context)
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
	public SecurityServiceContentData.ItemsBean getItem(int position)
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
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder attached as the tag; otherwise the holder stored earlier is reused.
		if ( convertView == null )
		{
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.security_service_content_item_two, null);

			holder.mServiceContentTitle = (TextView) convertView.findViewById(R.id.service_content_title);
			holder.mServiceContent = (TextView) convertView.findViewById(R.id.service_content);
			holder.mRepairCount = (TextView) convertView.findViewById(R.id.repair_count);
			holder.mRepairTermOfValidity = (TextView) convertView.findViewById(R.id.repair_term_of_validity);
			holder.mAmountOfCompensation = (TextView) convertView.findViewById(R.id.amount_of_compensation);

			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		SecurityServiceContentData.ItemsBean item = mResults.get(position);

		// Trailing zeros are dropped, so 12.50 prints as 12.5 and 30.00 prints as 30.
		DecimalFormat df = new DecimalFormat("#.##");//保留两位小数
		holder.mServiceContentTitle.setText(item.getContentName());
		holder.mServiceContent.setText(item.getSummary());
		holder.mRepairCount.setText(Html.fromHtml("可维修次数<font color= #ff6a3f>" + item.getWarrantyNum() + "</font>"));
		String validityStr = "";
		// A positive warrantyEffectNum means the cover starts that many days after purchase: date
		// 365 and effect 7 give 有效期365天 … 购买7天后生效. Zero or less shows 购买后立即生效.
		if ( item.getWarrantyEffectNum() > 0 )
			validityStr = "有效期<font color= #ff6a3f>" + item.getWarrantyDate() + "</font>天         " +
					"购买<font color= #ff6a3f>" + item.getWarrantyEffectNum() + "</font>天后生效";
		else
			validityStr = "有效期<font color= #ff6a3f>" + item.getWarrantyDate() + "</font>天         " +
					"购买后立即生效";
		holder.mRepairTermOfValidity.setText(Html
				.fromHtml(validityStr));

		List<SecurityServiceContentData.ItemsBean.LstPaidBean> list = item.getLstPaid();
		// Grades are joined by slashes after the first, each as name, price and 元: A at 100 and B
		// at 200.5 give 赔付金额：A100元/B200.5元.
		if(list != null && list.size()>0){
			String levelName="赔付金额：";
			for(int i=0;i<list.size();i++){
				SecurityServiceContentData.ItemsBean.LstPaidBean itemsBean = list.get(i);
				if(i>0)
					levelName = levelName+ "/"+itemsBean.getGradeName()+df.format(itemsBean.getGradePrice())+"元" ;
				else
					levelName = levelName+ itemsBean.getGradeName()+df.format(itemsBean.getGradePrice())+"元" ;
			}
			holder.mAmountOfCompensation.setText(levelName);
		}else{
			// Clearing the text keeps a recycled row from showing the previous item's amounts.
			holder.mAmountOfCompensation.setText("");
		}

		return convertView;
	}

	/**
	 * The argument must be non-null, because addAll throws NullPointerException on null.
	 */
	public void refreshData(List<SecurityServiceContentData.ItemsBean> array)
	{
		if ( mResults.size() > 0 )
		{
			mResults.clear();
		}
		mResults.addAll(array);
		notifyDataSetChanged();
	}

}
