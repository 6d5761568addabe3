/*
 * Shows employee wages grouped by office, in a list that marks office header rows as sections for
 * SectionPinAdapter. setData copies the given offices, and initSection flattens them into items,
 * each office followed by its employees, tagging every entry with a view type. getCount, getItem,
 * getItemViewType and isSection all read items. getView inflates either the header layout or the
 * wage layout according to that type.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.EmployeeWagesData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class EmployeeWagesAdapter extends SectionPinAdapter {
    /**
     * mData keeps the office-level entries. items is the flattened list the adapter actually
     * shows, and it stays null until the first setData.
     */
    private List<EmployeeWagesData> mData = null;
    private List<EmployeeWagesData> items = null;
    private Context mContext = null;

    /**
     * View types stored on each entry by initSection; getViewTypeCount returns 2 to match these
     * two values.
     */
    private static final int VIEW_TYPE_ITEM_TITLE = 0;
    private static final int VIEW_TYPE_ITEM_CONTENT = 1;

    public EmployeeWagesAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise items is rebuilt before
     * observers are notified, since getCount reads it.
     */
    public void setData(List<EmployeeWagesData> data) {
        if (null != data) {
            mData.clear();
            mData.addAll(data);
            initSection();
            notifyDataSetChanged();
        }
    }

    /**
     * Flattens offices and their children into items: office A with two employees and office B
     * with one give [A, a1, a2, B, b1]. The type is written onto the data objects themselves, and
     * each office's getItems must be non-null.
     */
    private void initSection() {
        items = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            EmployeeWagesData salesVolumeData = mData.get(i);
            mData.get(i).setType(VIEW_TYPE_ITEM_TITLE);
            items.add(salesVolumeData);
            for (int j = 0; j < salesVolumeData.getItems().size(); j++) {
                EmployeeWagesData data = salesVolumeData.getItems().get(j);
                data.setType(VIEW_TYPE_ITEM_CONTENT);
                items.add(data);
            }
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public EmployeeWagesData getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type set by initSection, so this is valid only for positions inside items.
        return getItem(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        ViewSectionHolder viewHolder;
        ViewContentHolder viewHolder1;
        EmployeeWagesData item = getItem(position);
        DecimalFormat df = new DecimalFormat("#.##");

        // ListView only hands back a convertView produced for the same view type, so the cast of
        // its tag to the matching holder holds.
        if (getItemViewType(position) == VIEW_TYPE_ITEM_TITLE) {
            if(convertView==null){
                // Inflating against parent with attachToRoot false keeps the layout's parameters
                // without adding the view to the list.
                v = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_title, parent, false);
                viewHolder = new ViewSectionHolder(v);
                v.setTag(viewHolder);

            }else{
                v = convertView;
                viewHolder = (ViewSectionHolder) v.getTag();
            }
            if (item.getOfficeName() != null){
                viewHolder.mViewSectionName.setText(item.getOfficeName());
            }

        }else if (getItemViewType(position) == VIEW_TYPE_ITEM_CONTENT) {
            if(convertView==null){
                v = LayoutInflater.from(mContext).inflate(R.layout.employee_wages_item, parent,false);
                viewHolder1 = new ViewContentHolder(v);
                v.setTag(viewHolder1);
            }else{
                v = convertView;
                viewHolder1 = (ViewContentHolder) v.getTag();
            }

            if (item.getSaler() != null){
                viewHolder1.mTvName.setText(item.getSaler());
            }
            // String.valueOf never yields an empty string, even for null, which becomes "null".
            // These texts are therefore set for every content row.
            if (!TextUtils.isEmpty(String.valueOf(item.getBasicWages()))){
                viewHolder1.mBasicWages.setText("基本工资：" + df.format(item.getBasicWages()));
            }

            if (!TextUtils.isEmpty(String.valueOf(item.getCommission()))){
                viewHolder1.mCommission.setText("提成：" + df.format(item.getCommission()));
            }

            if (!TextUtils.isEmpty(String.valueOf(item.getCostPrice()))){
                viewHolder1.mCostprice.setText("￥ " + df.format(item.getCostPrice()));
            }

            // The hand-bill figure is always shown as 0; df.format(0) prints "0".
            viewHolder1.mHandBill.setText("手工制单：" + df.format(0));
            setEnable();
        }
        return v;
    }


    /**
     * Office header rows, type 0, are the section rows.
     */
    @Override
    public boolean isSection(int position) {
        return getItemViewType(position) == VIEW_TYPE_ITEM_TITLE;
    }

    private void setEnable() {

    }

    private class ViewSectionHolder {
        private TextView mViewSectionName;

        ViewSectionHolder(View v) {
            mViewSectionName = (TextView) v.findViewById(R.id.text_adapter_title_name);
        }
    }

    private class ViewContentHolder {
        private LinearLayout mLlContainer;
        private TextView mTvName;
        private TextView mCostprice;
        private TextView mBasicWages;
        private TextView mHandBill;
        private TextView mCommission;

        ViewContentHolder(View v) {
            mLlContainer = (LinearLayout) v.findViewById(R.id.ll_container);
            mTvName = (TextView) v.findViewById(R.id.tv_name);
            mBasicWages = (TextView) v.findViewById(R.id.basicWages);
            mHandBill = (TextView) v.findViewById(R.id.hand_bill);
            mCommission = (TextView) v.findViewById(R.id.commission);
            mCostprice = (TextView) v.findViewById(R.id.costPrice);
        }
    }
}
