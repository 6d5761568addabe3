/*
 * Renders a pick list of UnitsData entries, each with a name, a receivable or payable balance, a
 * next-level marker and an optional phone number. The delete flag chooses between normal and grey
 * styling. The receivable and payable amounts decide which balance line, if any, is shown. The
 * leaf flag decides whether the marker shows. refreshData supplies the entries, and subclasses
 * finish the name view in setTitleView, which runs last so it can override the text and colour set
 * here.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.UnitsData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class UnitsAdapter  extends android.widget.BaseAdapter {
	
	private Context mContext;
	
	private LayoutInflater inflater = null;
	private List<UnitsData> mTitleArray = new ArrayList<UnitsData>();
	
	public UnitsAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mTitleArray.size();
	}

	@Override
	public UnitsData getItem(int position) {
		return mTitleArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder mViewHolder;
		if(convertView == null){
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.chooser_list_item, null);
			mViewHolder.mTvIcon = (ImageView) convertView.findViewById(R.id.tv_icon);
			mViewHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
			mViewHolder.mTvYsyf = (TextView) convertView.findViewById(R.id.tv_receivables_or_accountsPayable);
			mViewHolder.mTvNextLevel = (TextView) convertView.findViewById(R.id.tv_next_level);
			mViewHolder.mTvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Formats with at most two decimals and no trailing zeros, for example 1234.5 as "1234.5"
		// and 0.456 as "0.46".
		final DecimalFormat df = new DecimalFormat("####.##");
		final UnitsData unitsData = getItem(position);
		//delFlag为0：表示未删除，字体正常显示；否则表示已删除，字体显示为灰色
		if ("0".equals(unitsData.getDelFlag())) {
			mViewHolder.mTvName.setTextColor(Color.parseColor("#666666"));
			if (unitsData.getReceivables() > 0) {//如果应收>0，显示应收 如果应收 = 0，显示应付,如果都为0，不显示
				mViewHolder.mTvYsyf.setVisibility(View.VISIBLE);
				mViewHolder.mTvYsyf.setTextColor(Color.BLUE);
				mViewHolder.mTvYsyf.setText("应收："+"￥"+df.format(unitsData.getReceivables()));
				mViewHolder.mTvYsyf.setTextColor(Color.parseColor("#e79b85"));
			}else if(unitsData.getAccountsPayable() > 0){
				mViewHolder.mTvYsyf.setVisibility(View.VISIBLE);
				mViewHolder.mTvYsyf.setTextColor(Color.parseColor("#787878"));
				mViewHolder.mTvYsyf.setText("应付："+"￥"+df.format(unitsData.getAccountsPayable()));
			}else {
				mViewHolder.mTvYsyf.setVisibility(View.GONE);
				mViewHolder.mTvYsyf.setText("");
			}
		}else {
			// Deleted entries get grey name and balance text, and the balance line is hidden
			// whatever the amounts.
			mViewHolder.mTvName.setTextColor(Color.parseColor("#999999"));
			mViewHolder.mTvYsyf.setTextColor(Color.parseColor("#999999"));
			mViewHolder.mTvYsyf.setVisibility(View.GONE);
			mViewHolder.mTvYsyf.setText("");
		}
		
		
		// "T" hides the marker but keeps its space, "F" shows it, and any other value, null
		// included, hides it.
		if("T".equals(unitsData.getIsLeaf())){
			mViewHolder.mTvNextLevel.setVisibility(View.INVISIBLE);
		}else if("F".equals(unitsData.getIsLeaf())){
			mViewHolder.mTvNextLevel.setVisibility(View.VISIBLE);
		} else{
			mViewHolder.mTvNextLevel.setVisibility(View.INVISIBLE);
		}
		
		// Only a null mobile hides the phone view; an empty string still leaves it visible with no
		// text.
		if(unitsData.getMobile() != null){
			mViewHolder.mTvPhone.setVisibility(View.VISIBLE);
			mViewHolder.mTvPhone.setText(unitsData.getMobile());
		} else{
			mViewHolder.mTvPhone.setVisibility(View.GONE);
		}
		mViewHolder.mTvName.setText(unitsData.getName());
		
		// Runs after the name text and colour are set, so the subclass has the final say on the
		// name view.
		setTitleView(mViewHolder.mTvName, unitsData);
		
		return convertView;
	}
	
    static class ViewHolder {
    	private ImageView mTvIcon;//icon
        private TextView mTvName;//名字
        private TextView mTvYsyf;//应收/应付
        private TextView mTvNextLevel;//>号
        private TextView mTvPhone;//电话
    }
	
    /**
     * Clears and refills the internal list from the given one and redraws; the argument must not
     * be null.
     */
    public void refreshData(List<UnitsData> array){
   	 if (mTitleArray.size() > 0) {
   		 mTitleArray.clear();
   	 }
   	 mTitleArray.addAll(array);
   	notifyDataSetChanged();
   }
    
    protected abstract void setTitleView(TextView mTitleView, UnitsData unitsData);

}
