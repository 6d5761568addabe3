/*
 * Shows goods similarity results in a ListView, each row with the goods name-spec and the
 * correlation as a percentage. refreshData stores the full list, but only the first five items are
 * ever drawn.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.SemblanceData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SemblanceAdapter extends android.widget.BaseAdapter
{
	static class ViewHolder
	{
		TextView mTvSemblance;
		TextView mTvGoodsname;
	}

	private LayoutInflater	inflater		= null;

	private List<SemblanceData> mTitleArray		= new ArrayList<>();

	private Context			mContext;
	
	public SemblanceAdapter(Context context)
	{
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		// Items past the fifth stay in the list but are never requested by the ListView.
		if (mTitleArray.size()>5){
			return 5;
		}else {
			return mTitleArray.size();
		}
	}

	@Override
	public SemblanceData getItem(int position)
	{
		return mTitleArray.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if ( convertView == null )
		{
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.semblance_item, null);

			holder.mTvGoodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);
			holder.mTvSemblance = (TextView) convertView.findViewById(R.id.tv_semblance);

			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();

		SemblanceData semblanceData = getItem( position ) ;

		holder.mTvGoodsname.setText(semblanceData.getNameSpec()) ;
		DecimalFormat df = new DecimalFormat("####.##"); //保留两位小数
		// Correlation is treated as a fraction: 0.8567 becomes 85.67 and prints as 85.67%, and 0.5
		// prints as 50%.
		double coreelata = semblanceData.getCorrelate()*100;
		holder.mTvSemblance.setText(df.format(coreelata)+"%");

		return convertView;
	}

	/**
	 * Replaces the stored results and redraws; the argument must be non-null for addAll.
	 */
	public void refreshData(List<SemblanceData> array)
	{
		if (mTitleArray.size() > 0)
			mTitleArray.clear();

		mTitleArray.addAll(array);
		notifyDataSetChanged();
	}
}
