/*
 * Shows security services as ListView rows, each with a name, a summary, a details link and one
 * nested child row per price grade. getView rebuilds the child rows in a container on every bind
 * and wires clicks to two abstract hooks. A subclass therefore decides what picking a grade or
 * opening the details does. refreshData replaces the service list and triggers the redraw that
 * runs this binding.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.SecurityServiceData;
import com.xys.libzxing.zxing.utils.GradeItemsBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class SecurityServiceListAdapter extends android.widget.BaseAdapter {

	static class ViewHolder
	{
		TextView security_name;

		TextView security_content;

		LinearLayout item_lay;
		TextView tv_to_see_desc;

	}

	private LayoutInflater inflater		= null;

	private List<SecurityServiceData>	mResults		= new ArrayList<>();

	private Context			mContext;

	public SecurityServiceListAdapter(Context context)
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
	public SecurityServiceData getItem(int position)
	{
		return mResults.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if ( convertView == null )
		{
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.security_service_list_item, null);

			holder.security_name = (TextView) convertView.findViewById(R.id.security_name);

			holder.security_content = (TextView) convertView.findViewById(R.id.security_content);
			holder.tv_to_see_desc =  (TextView) convertView.findViewById(R.id.tv_to_see_desc);
			holder.item_lay = (LinearLayout) convertView.findViewById(R.id.item_lay);
			holder.item_lay.setTag(position);

			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();

		final SecurityServiceData item =  mResults.get(position);
		DecimalFormat df = new DecimalFormat("#.##");//保留两位小数
		holder.security_name.setText(item.getSecurityName());
		holder.security_content.setText(item.getSummary());
		// A new listener is set on every bind, so the captured item matches the current position
		// even on a recycled row.
		holder.tv_to_see_desc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCapitalStream(item);
			}
		});

		List<GradeItemsBean> list = item.getGradeItems();
		if(list != null && list.size()>0)
		{
			// The container is emptied first because a recycled row still holds the previous
			// service's grade views.
			holder.item_lay.removeAllViews();
			for(int i=0;i<list.size();i++){
				final GradeItemsBean itemsBean = list.get(i);
				// Copies the service's isUpdatePrice flag onto each grade, so the bean handed to
				// chooseSecurityItem carries it.
				itemsBean.setIsUpdatePrice(item.getIsUpdatePrice());
				View goodsChildView =  inflater.inflate(R.layout.security_service_leaf_item,
						null, false);
				holder.item_lay.addView(goodsChildView);
				LinearLayout level_item_lay =  (LinearLayout)goodsChildView.findViewById(R.id.level_item_lay);
				TextView level_name =  (TextView)goodsChildView.findViewById(R.id.level_name);
				TextView level_content = (TextView)goodsChildView.findViewById(R.id.level_content);
				TextView price = (TextView)goodsChildView.findViewById(R.id.price);
				level_name.setText(itemsBean.getGradeName());
				price.setText("\uffe5 " + df.format(itemsBean.getUnitPrice()));
				String levelName="手机零售价 "+df.format(itemsBean.getSalesPriceLt())+"~"+df.format(itemsBean.getSalesPriceGt())+"元";
				// A zero upper bound is shown as open-ended: lower 3000 and upper 0 give 手机零售价
				// 3000~元, while 3000 and 5000 give 手机零售价 3000~5000元.
				if(itemsBean.getSalesPriceGt()==0)
					levelName="手机零售价 "+df.format(itemsBean.getSalesPriceLt())+"~元";
				level_content.setText(levelName);
				// Clicking a child row passes that grade bean to the subclass.
				level_item_lay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						chooseSecurityItem(itemsBean);
					}
				});


			}
		}else{
			// Emptying the container here too stops a recycled row from showing an earlier
			// service's grades when this service has none.
			holder.item_lay.removeAllViews();
		}
		return convertView;
	}

	/**
	 * Replaces all services and redraws; the argument must be non-null for addAll.
	 */
	public void refreshData(List<SecurityServiceData> array)
	{
		if (   mResults.size() > 0 )
		{
			mResults.clear();
		}
		mResults.addAll(array);

		notifyDataSetChanged();
	}
	/**
	 * Receives the grade whose child row was clicked, with isUpdatePrice already copied from its
	 * service.
	 */
	protected abstract void chooseSecurityItem(GradeItemsBean gradeItemsBean);
	/**
	 * Receives the whole service when its details link is clicked.
	 */
	protected abstract void getCapitalStream(SecurityServiceData datas);



}
