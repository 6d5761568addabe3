/*
 * Shows stock-age analysis rows in a ListView: goods, days in stock, office, receipt time,
 * quantity, colour with IMEI, and average price. A permission object is read from stored
 * preferences once, in the constructor. On every bind it decides whether the price is shown or
 * masked. refreshData replaces the rows and redraws; getView reads them by position, with a holder
 * cached in the row tag.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.model.StockAgeData;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.SPUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StockAgeAnalysisAdapter extends android.widget.BaseAdapter
{
	static class ViewHolder
	{
		TextView goodsName;
		TextView inventoryAgeDay;
		TextView officeName;
		TextView unitPrice;
		TextView item_color_imei;
		TextView qty;
		TextView receiptDate;
	}

	private LayoutInflater	inflater		= null;

	private List<StockAgeData> mTitleArray		= new ArrayList<>();

	/**
	 * Loaded once at construction, so a permission change saved later is not seen by an existing
	 * adapter.
	 */
	private MdyPermission permission;

	private Context			mContext;
	
	public StockAgeAnalysisAdapter(Context context)
	{
		mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		// getView reads this object on every bind, so one must already be stored under the key
		// permission before rows are drawn.
		permission = (MdyPermission) SPUtils.getObject(context,"permission");
	}

	@Override
	public int getCount()
	{
		// Unlike the similarity list, every item is shown.
		return mTitleArray.size();
	}

	@Override
	public StockAgeData getItem(int position)
	{
		return mTitleArray.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if ( convertView == null )
		{
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.stock_age_analysis_item, null);

			holder.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
			holder.inventoryAgeDay = (TextView) convertView.findViewById(R.id.inventoryAgeDay);
			holder.officeName = (TextView) convertView.findViewById(R.id.officeName);
			holder.unitPrice = (TextView) convertView.findViewById(R.id.unitPrice);
			holder.qty = (TextView) convertView.findViewById(R.id.qty);
			holder.item_color_imei =  (TextView) convertView.findViewById(R.id.item_color_imei);
			holder.receiptDate = (TextView) convertView.findViewById(R.id.receiptDate);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();

		StockAgeData stockAgeData = getItem( position ) ;

		DecimalFormat df = new DecimalFormat("#.##");
		if(stockAgeData.getGoodsName()!=null)
			holder.goodsName.setText(stockAgeData.getNameSpec()) ;
		if(String.valueOf(stockAgeData.getInventoryAgeDay())!=null)
			holder.inventoryAgeDay.setText("库龄："+stockAgeData.getInventoryAgeDay()+"天") ;
		holder.officeName.setText(""+stockAgeData.getOfficeName());
		// The receipt time is formatted down to seconds.
		holder.receiptDate.setText("入库时间："+ DateUtils.getTimeStr(stockAgeData.getReceiptDate(),"yyyy-MM-dd HH:mm:ss"));


		// The average price appears only when the klfx permission text contains costprice;
		// otherwise it is masked as ***.
		if (permission.getKlfx()!=null&&permission.getKlfx().contains("costprice")){
			holder.unitPrice.setText("均价："+df.format(stockAgeData.getUnitPrice()));
		}else {
			holder.unitPrice.setText("均价：***");
		}

		holder.qty.setText("x "+stockAgeData.getQty());
		// When both exist, colour and IMEI are joined with three spaces, and either one alone is
		// shown by itself. When neither exists the text is cleared, so a recycled row keeps no old
		// value.
		if(stockAgeData.getColorName()!=null){
			if(stockAgeData.getImei()!=null)
				holder.item_color_imei.setText(stockAgeData.getColorName()+"   " +stockAgeData.getImei());
			else
				holder.item_color_imei.setText(stockAgeData.getColorName());
		}else{
			if(stockAgeData.getImei()!=null)
				holder.item_color_imei.setText(stockAgeData.getImei());
			else
				holder.item_color_imei.setText("");
		}
		return convertView;
	}

	/**
	 * Clears and refills the rows, then redraws; a null argument makes addAll throw.
	 */
	public void refreshData(List<StockAgeData> array)
	{
		if (mTitleArray.size() > 0)
			mTitleArray.clear();

		mTitleArray.addAll(array);
		notifyDataSetChanged();
	}
}
