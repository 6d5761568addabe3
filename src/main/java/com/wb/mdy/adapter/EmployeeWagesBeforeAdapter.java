/*
 * Lists monthly wage totals in rows of wages_before_item, one row per month entry. refreshData
 * replaces the backing list and notifies observers, and getView binds each entry's month and total
 * through a cached ViewHolder.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.EmployeeWagesBeforeData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class EmployeeWagesBeforeAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater = null;
    private List<EmployeeWagesBeforeData> mTitleArray = new ArrayList<EmployeeWagesBeforeData>();

    public EmployeeWagesBeforeAdapter(Context context) {
        super();
        this.mContext = context;
        inflater = (android.view.LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mTitleArray.size();
    }

    @Override
    public EmployeeWagesBeforeData getItem(int position) {
        return mTitleArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	ViewHolder holder = null;
        if(convertView == null) {
        	holder = new ViewHolder();
        	// A view is inflated only when there is none to recycle, and its holder is kept as the
        	// row's tag.
        	convertView = inflater.inflate(R.layout.wages_before_item,null, false);
        	holder.mTvItem =(TextView) convertView.findViewById(R.id.tv_item);
            holder.totalWages =(TextView) convertView.findViewById(R.id.totalWages);
          
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder)convertView.getTag();
        }  
        
        EmployeeWagesBeforeData item = getItem(position);
        DecimalFormat df = new DecimalFormat("#.##");

        // Drops the first five characters of the statistics month, so a yyyy-MM value keeps only
        // its month digits before 月. A string shorter than five characters throws
        // StringIndexOutOfBoundsException.
        holder.mTvItem.setText(item.getStatisticsMonth().substring(5)+"月");
        // "#.##" keeps up to two decimals without trailing zeros: 4200.5 shows as "￥4200.5" and
        // 4200.0 as "￥4200".
        holder.totalWages.setText("￥"+df.format(item.getTotalWages()));

        return convertView;
    }
    /**
     * Copies the given list into the adapter and redraws; the argument must not be null.
     */
    public void refreshData(List<EmployeeWagesBeforeData> array) {
        if (mTitleArray.size() > 0){
            mTitleArray.clear();
        }
        mTitleArray.addAll(array);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView mTvItem;
        TextView totalWages;
    }
}
