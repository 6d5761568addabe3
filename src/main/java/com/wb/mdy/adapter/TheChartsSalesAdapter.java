/*
 * Turns a list of SalesVolumeData into numbered ranking rows that can be expanded or collapsed.
 * The adapter tag picks the row's name field: product spec, salesperson or store. The sort field
 * picks which metric the collapsed summary line shows. refreshData replaces the list and redraws.
 * Each row's expanded state is read from the item's own isShow flag on every bind, so flipping
 * that flag and calling notifyDataSetChanged switches the layout. Subclasses supply the click
 * targets through goToSalesDetails and goToSeeGiveAway.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.SalesVolumeData;
import com.wb.mdy.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class TheChartsSalesAdapter extends android.widget.BaseAdapter {
		
    /**
     * These three ranking titles (product, staff and store sales rankings) are compared against
     * mTag in getView to choose which name field heads each row.
     */
    private final String TAG1 = "商品销售排行榜";
    private final String TAG2 = "职员销售排行榜";
    private final String TAG3 = "门店销售排行榜";
    
	private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<SalesVolumeData> mResults = new ArrayList<SalesVolumeData>();
    private boolean isShow;
    private String mTag;
    /**
     * Compared in getView against "qty", "totalPrice", "grossProfit", "salesProportion" and
     * "profitProportion"; any other value, null included, leaves the summary text untouched.
     */
    private String sortField;

    public TheChartsSalesAdapter(Context context){
    	this.mContext = context;
    	mLayoutInflater = LayoutInflater.from(context);
    }
    
	/**
	 * This is the adapter's own ranking tag, separate from any View tag; getView reads it on every
	 * bind.
	 */
	public String getTag() {
		return mTag;
	}
	
	public String getSortField() {
		return sortField;
	}
	
	public void setSortField(String sortField) {
		this.sortField = sortField;
	}
	
    @Override
    public int getCount() {
    	return mResults.size();
    }

    @Override
    public SalesVolumeData getItem(int position) {
    	return mResults.get(position);
    }

    @Override
    public long getItemId(int position) {
    	return 0;
    }
    
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
    	
    	ViewHolder mViewHolder = null;
        // A recycled row is reused only when it carries a ViewHolder tag; otherwise a new row is
        // inflated and its holder is attached, so later binds can skip the findViewById lookups.
        if (null != v && null != (mViewHolder = (ViewHolder) v.getTag())) {
        	
        } else {
            v = mLayoutInflater.inflate(R.layout.the_charts_item, parent, false);
            mViewHolder = new ViewHolder();
            
            mViewHolder.mTvName = (TextView) v.findViewById(R.id.tv_name);
            mViewHolder.mItemName = (TextView) v.findViewById(R.id.item_name);
            mViewHolder.mTvCount = (TextView) v.findViewById(R.id.tv_count);
            mViewHolder.mTvProportion = (TextView) v.findViewById(R.id.tv_proportion);
            mViewHolder.mTvTotalCount = (TextView) v.findViewById(R.id.tv_total_count);
            mViewHolder.mLinearLayout= (LinearLayout) v.findViewById(R.id.ll_container);
            mViewHolder.tvTotalPrice= (TextView) v.findViewById(R.id.tv_totalPrice);
            mViewHolder.tvSalesProportion= (TextView) v.findViewById(R.id.tv_salesProportion);
            mViewHolder.tvGrossProfit= (TextView) v.findViewById(R.id.tv_grossProfit);
            mViewHolder.average_grossProfit= (TextView) v.findViewById(R.id.average_grossProfit);
            mViewHolder.tvProfitProportion= (TextView) v.findViewById(R.id.tv_profitProportion);
            mViewHolder.giveAwayPrice= (TextView) v.findViewById(R.id.giveAwayPrice);
            mViewHolder.tvGiveAwayProportion= (TextView) v.findViewById(R.id.tv_giveAwayProportion);
            mViewHolder.mIvArrow= (ImageView) v.findViewById(R.id.iv_arrow);
            v.setTag(mViewHolder);
        }
        if (mViewHolder != null) {
            
        	// "#.##" keeps at most two decimals and drops trailing zeros, so 3.456 becomes "3.46",
        	// 12.50 becomes "12.5" and 7.0 becomes "7".
        	final DecimalFormat df = new DecimalFormat("#.##");
        	final SalesVolumeData item = mResults.get(position);
            // Ranks are 1-based, so position 0 is shown as "1. " before the name.
            int titleIndes = position+1;
            // When the tag matches none of the three titles, mTvName is not set, so a recycled row
            // keeps the previous item's name.
            if (TAG1.equals(getTag())) {
            	mViewHolder.mTvName.setText(titleIndes+". "+item.getNameSpec());
			}else if (TAG2.equals(getTag())) {
            	mViewHolder.mTvName.setText(titleIndes+". "+item.getSaler1());
			}else if (TAG3.equals(getTag())) {
				mViewHolder.mTvName.setText(titleIndes+". "+item.getOfficeName());
			}
            
            String nameStr = null;
			// The metric is wrapped in font and underline markup that Html.fromHtml turns into
			// blue underlined text; with an unmatched sort field nameStr stays null and mTvCount
			// keeps its old text.
			if("qty".equals(getSortField())) {
				nameStr = "数量："+"<font color='#39BFFE'> <u>"+df.format(item.getTotalQty())+"</u></font>";
			}else if ("totalPrice".equals(getSortField())) {
				nameStr = "金额："+"<font color='#39BFFE'> <u>"+df.format(item.getTotalPrice())+"</u></font>";
			}else if ("grossProfit".equals(getSortField())) {
				nameStr = "利润："+"<font color='#39BFFE'> <u>"+df.format(item.getGrossProfit())+"</u></font>";
			}else if ("salesProportion".equals(getSortField())) {
				nameStr = "金额比："+"<font color='#39BFFE'> <u>"+df.format(item.getSalesProportion())+ "</u></font>";
			}else if ("profitProportion".equals(getSortField())) {
				nameStr = "利润比："+"<font color='#39BFFE'> <u>"+df.format(item.getProfitProportion())+"</u></font>";
			}
			if (nameStr != null) {
				mViewHolder.mTvCount.setText(Html.fromHtml(nameStr));
			}
            
			// nameStr is reused here; the expanded-state total line always shows quantity,
			// whatever the sort field is.
			nameStr = "数量："+"<font color='#39BFFE'> <u>"+df.format(item.getTotalQty())+"</u></font>";
            mViewHolder.mTvTotalCount.setText(Html.fromHtml(nameStr));
			
			mViewHolder.mItemName.setText("商品："+item.getNameSpec());
            // The sort proportion gets a percent sign, for example 12.345 is shown as "12.35%".
            mViewHolder.mTvProportion.setText(df.format(item.getSortProportion())+"%");
            
            // Listeners are rebuilt on every bind and capture the current item, so a recycled row
            // always opens the details of the item it now shows.
            mViewHolder.mTvCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	 goToSalesDetails(item);
                }
            });
            mViewHolder.mTvTotalCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	 goToSalesDetails(item);
                }
            });
            if (String.valueOf(item.getTotalPrice()) != null) {
                mViewHolder.tvTotalPrice.setText("金额："+df.format(item.getTotalPrice()));
            }
            
            if (String.valueOf(item.getSalesProportion()) != null) {
				mViewHolder.tvSalesProportion.setText("金额占比："+ df.format(item.getSalesProportion())+"%");
			}
            
            if (String.valueOf(item.getGrossProfit()) != null) {
				mViewHolder.tvGrossProfit.setText("毛利润："+df.format(item.getGrossProfit()));
				//平均毛利 = 毛利润/数量
				if (item.getTotalQty() != 0) {
					mViewHolder.average_grossProfit.setText("平均毛利："+df.format(item.getGrossProfit()/item.getTotalQty()));
				}else {
					mViewHolder.average_grossProfit.setText("平均毛利："+item.getGrossProfit());
				}
			}
            
            if (String.valueOf(item.getProfitProportion()) != null) {
				mViewHolder.tvProfitProportion.setText("利润占比："
				+df.format(item.getProfitProportion())+"%");
			}
            
            if (String.valueOf(item.getGiveAwayPrice()) != null) {
            	 nameStr = "赠品成本："+"<font color='#39BFFE'> <u>"+df.format(item.getGiveAwayPrice())+"</u></font>";
				mViewHolder.giveAwayPrice.setText(Html.fromHtml(nameStr));
				
				mViewHolder.giveAwayPrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	// Only a positive giveaway cost opens the giveaway screen, which is given
                    	// the row position rather than the item; zero or less shows a toast that
                    	// the product has no giveaway cost.
                    	if(item.getGiveAwayPrice() > 0){
                            goToSeeGiveAway(position);
                        }else {
                        	ToastUtil.showToast("当前商品没有赠送成本");
                        }
                    }
                });
			}
            
			if (String.valueOf(item.getGiveAwayProportion()) != null) {
				mViewHolder.tvGiveAwayProportion.setText("赠品占毛利比："+df.format(item.getGiveAwayProportion())+"%");
			}
			
			// Expanded rows show the detail container, product name and total quantity and hide
			// the summary metric and proportion, with an up arrow; collapsed rows do the reverse.
			// Both branches set every view so a recycled row never keeps the other state.
			if (item.isShow()) {
            	   mViewHolder.mLinearLayout.setVisibility(View.VISIBLE);
            	   mViewHolder.mItemName.setVisibility(View.VISIBLE);
                   mViewHolder.mTvCount.setVisibility(View.GONE);
                   mViewHolder.mTvProportion.setVisibility(View.GONE);
                   mViewHolder.mTvTotalCount.setVisibility(View.VISIBLE);
                   mViewHolder.mIvArrow.setImageResource(R.drawable.or_arrow_top);
			} else {
            	 mViewHolder.mLinearLayout.setVisibility(View.GONE);
            	 mViewHolder.mItemName.setVisibility(View.GONE);
                 mViewHolder.mTvCount.setVisibility(View.VISIBLE);
                 mViewHolder.mTvProportion.setVisibility(View.VISIBLE);
                 mViewHolder.mTvTotalCount.setVisibility(View.GONE);
                 mViewHolder.mIvArrow.setImageResource(R.drawable.or_arrow_bot);
			}
            
        }
        
        return v;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }
    
    /**
     * Clears and refills the internal list from the given one, so later changes to the caller's
     * list appear only after another refreshData; the argument must not be null.
     */
    public void refreshData(List<SalesVolumeData> array){
    	 if (mResults.size() > 0) {
    		 mResults.clear();
    	 }
    	 mResults.addAll(array);
    	notifyDataSetChanged();
    }

    static class ViewHolder {
        private TextView mTvName;//名字
        private TextView mItemName;//商品
        private TextView mTvCount;//数量/金额/利润/金额比/利润比
        private TextView mTvProportion;//数量占比/金额占比/利润占比
        private TextView mTvTotalCount;//来源于：数量
        private TextView tvTotalPrice;//来源于：金额
        private TextView tvGrossProfit;//来源于：毛利润
        private TextView tvSalesProportion;//来源于：金额占比
        private TextView tvProfitProportion;//来源于：利润占比
        private TextView giveAwayPrice;//来源于：赠品成本
        private TextView tvGiveAwayProportion;//来源于：赠品占毛利比
        private TextView average_grossProfit;//来源于：平均毛利
        private ImageView mIvArrow;
        private LinearLayout mLinearLayout;
    }
    
    /**
     * Hooks for subclasses: the first receives the bound item from the summary or total line
     * click, and the second receives the row position from a positive giveaway cost click.
     */
    abstract protected void goToSalesDetails(SalesVolumeData item);
    abstract protected void goToSeeGiveAway(int position);
}
