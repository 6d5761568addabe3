/*
 * Binds a list of financial-statement rows (an account name plus amounts) into list items for an
 * AdapterView. A caller replaces the rows with refreshData and picks the column layout with
 * setTag. getView reads both on each bind, so a tag change shows only after the next redraw, such
 * as the notify inside refreshData. Amounts go through a #.## DecimalFormat, and each row's leaf
 * flag toggles a next-level marker.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.BusinessCircumstanceData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BusinessCircumstanceAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * TAG1 (the income statement) is the only tag value that fills both amount columns; any other
     * tag, null included, takes the single-column branch in getView.
     */
    private final String TAG1 = "经营情况表（损益表）";
    private final String TAG2 = "资产负债表（平衡表）";
    private List<BusinessCircumstanceData> mResults = new ArrayList<>();
    private String mTag;

    public BusinessCircumstanceAdapter(Context context) {
        mContext =context;
        mLayoutInflater =LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mResults.size();
    }

    @Override
    public BusinessCircumstanceData getItem(int position) {
        return mResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled view is reused only when it carries a holder tag; otherwise a fresh row is
        // inflated against the parent without attaching, so it gets the parent's layout params.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.business_circumstance_item, parent,false);
            viewHolder = new ViewHolder();
            viewHolder.accountCourseName = (TextView) convertView.findViewById(R.id.accountCourseName);
            viewHolder.curPrice = (TextView) convertView.findViewById(R.id.curPrice);
            viewHolder.totalPrice = (TextView) convertView.findViewById(R.id.totalPrice);
            viewHolder.mTvNextLevel = (TextView) convertView.findViewById(R.id.tv_next_level);
            convertView.setTag(viewHolder);
        }
        // #.## drops trailing zeros and keeps at most two decimals: 1234.567 becomes "1234.57" and
        // 3.0 becomes "3".
        DecimalFormat df =new DecimalFormat("#.##");

        if (viewHolder != null) {
            BusinessCircumstanceData item = mResults.get(position);
            // A null name leaves whatever text the reused row already showed.
            if(item.getAccountCourseName() != null){
                viewHolder.accountCourseName.setText(item.getAccountCourseName());
            }

            if(TAG1.equals(mTag)){
                if( String.valueOf(item.getCurPrice()) != null){
                    viewHolder.curPrice.setText(df.format(item.getCurPrice()));
                } else {
                    viewHolder.curPrice.setText("");
                }
                if( String.valueOf(item.getTotalPrice()) != null){
                    viewHolder.totalPrice.setText(df.format(item.getTotalPrice()));
                }

            }else{
                // Outside the income statement, the current amount is written into the total
                // column and the current-amount view is not written at all.
                if( String.valueOf(item.getCurPrice()) != null){
                    viewHolder.totalPrice.setText(df.format(item.getCurPrice()));
                } else {
                    viewHolder.totalPrice.setText("");
                }
            }
                // INVISIBLE keeps the marker's space in the layout, so leaf rows lay out the same
                // as non-leaf rows.
                if(item.isIsLeaf()){
                    viewHolder.mTvNextLevel.setVisibility(View.INVISIBLE);
                }else{
                    viewHolder.mTvNextLevel.setVisibility(View.VISIBLE);
                }
        }
        return convertView;
    }

    static class ViewHolder{
        TextView accountCourseName;
        TextView curPrice;
        TextView totalPrice;
        TextView mTvNextLevel;
        TextView tv_price;

    }
    public void setTag(String tag) {
        mTag = tag;
    }

    /**
     * Copies the given elements into the adapter's own list, so later edits to the caller's list
     * show only after another refresh; a null list throws from addAll.
     */
    public void refreshData( List<BusinessCircumstanceData> array) {

        if (mResults.size() > 0) {
            mResults.clear();
        }
        mResults.addAll(array);
        notifyDataSetChanged();
    }
}
