/*
 * Lists trading units with their open receivable or payable amount and leaves the final styling of
 * each name to a subclass. getView greys out rows whose delFlag is not "0", picks one amount line
 * for active rows and shows a next-level marker for non-leaf units. It then sets the name and
 * calls setTitleView last, so the subclass sees the text and colour already applied and can
 * override them. refreshData replaces the units and redraws.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.UnitsData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class ChooseCapitalUnitsAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater = null;
    private List<UnitsData> mTitleArray = new ArrayList<>();

    public ChooseCapitalUnitsAdapter(Context mContext) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.chooser_capital_units_item, null);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvYsyf = (TextView) convertView.findViewById(R.id.tv_receivables_or_accountsPayable);
            holder.mTvNextLevel = (TextView) convertView.findViewById(R.id.tv_next_level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // No grouping and at most two decimals, so 12345.678 shows as "12345.68".
        DecimalFormat df = new DecimalFormat("####.##");
        final UnitsData unitsData = getItem(position);

        // Only delFlag "0" rows show amounts. Other rows are grayed and hide the amount line.
        if ("0".equals(unitsData.getDelFlag())) {
            holder.mTvName.setTextColor(Color.parseColor("#666666"));
            // Receivables take precedence over payables: a unit with a receivable of 150.5 and a
            // payable of 80 shows only "应收：￥150.5". When neither amount is above zero, negative
            // values included, the line is removed with GONE.
            if (unitsData.getReceivables()>0) {
                holder.mTvYsyf.setVisibility(View.VISIBLE);
                holder.mTvYsyf.setTextColor(Color.BLUE);
                holder.mTvYsyf.setText("应收：￥" + df.format(unitsData.getReceivables()));
                holder.mTvYsyf.setTextColor(Color.parseColor("#e79b85"));
            } else if (unitsData.getAccountsPayable()>0){
                holder.mTvYsyf.setVisibility(View.VISIBLE);
                holder.mTvYsyf.setTextColor(Color.parseColor("#787878"));
                holder.mTvYsyf.setText("应付：￥" + df.format(unitsData.getAccountsPayable()));
            } else {
                holder.mTvYsyf.setVisibility(View.GONE);
                holder.mTvYsyf.setText("");
            }
        } else {
            holder.mTvName.setTextColor(Color.parseColor("#999999"));
            holder.mTvYsyf.setTextColor(Color.parseColor("#999999"));
            holder.mTvYsyf.setVisibility(View.GONE);
            holder.mTvYsyf.setText("");
        }

        // Only "F" shows the marker; "T", null and any other value hide it with INVISIBLE, which
        // keeps its space in the layout.
        if ("T".equals(unitsData.getIsLeaf())) {
            holder.mTvNextLevel.setVisibility(View.INVISIBLE);
        } else if ("F".equals(unitsData.getIsLeaf())){
            holder.mTvNextLevel.setVisibility(View.VISIBLE);
        } else {
            holder.mTvNextLevel.setVisibility(View.INVISIBLE);
        }
        holder.mTvName.setText(unitsData.getName());
        setTitleView(holder.mTvName, unitsData);
        return convertView;
    }

    static class ViewHolder {
        TextView mTvName;
        TextView mTvYsyf;
        TextView mTvNextLevel;
    }

    /**
     * Runs after the row's name text and colour are set, so anything it changes is what the row
     * finally shows.
     */
    protected abstract void setTitleView(TextView mTvName, UnitsData unitsData);

    /**
     * Clears the list, copies the new units in and redraws; a null list throws from addAll.
     */
    public void refreshData(List<UnitsData> array) {
        if (mTitleArray.size() > 0)
            mTitleArray.clear();
        mTitleArray.addAll(array);
        notifyDataSetChanged();
    }

}
