/*
 * Lists per-employee follow-up visit statistics in rows of employee_statistics_item, each with
 * three tappable counts. refreshData replaces the backing list and notifies observers, and getView
 * binds each item through a cached ViewHolder. Tapping the customer count opens MyCustomerActivity
 * for that employee. The new-visit and finished-visit counts instead pass the item to
 * gotoEmployeeVisitRecord, which a subclass must supply, with type "0" or "1".
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.activity.MyCustomerActivity;
import com.wb.mdy.model.EmployeeStatisticsBean;

import java.util.ArrayList;
import java.util.List;

public abstract class EmployeeStatisticsAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater = null;
    private List<EmployeeStatisticsBean> mTitleArray = new ArrayList<EmployeeStatisticsBean>();

    public EmployeeStatisticsAdapter(Context context) {
        super();
        this.mContext = context;
        inflater = (android.view.LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mTitleArray.size();
    }

    @Override
    public EmployeeStatisticsBean getItem(int position) {
        return mTitleArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when convertView is null; otherwise the holder stored as its tag
        // is reused. The click listeners below are therefore set again on every call so they point
        // at the current item.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.employee_statistics_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_customer_name);
            holder.totalCount = (TextView) convertView.findViewById(R.id.totalCount);
            holder.officeName = (TextView) convertView.findViewById(R.id.officeName);
            holder.friendCount = (TextView) convertView.findViewById(R.id.friendCount);
            holder.finishCount = (TextView) convertView.findViewById(R.id.finishCount);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final EmployeeStatisticsBean item = getItem(position);

        holder.name.setText(item.getName());
        // Each count is rendered from HTML, with the number underlined in colour #39BFFE after its
        // label. A null count sets no text, so the row keeps whatever it last showed.
        if (item.getTotalCount() != null) {
            String str = "新增回访数：<font color='#39BFFE'> <u>"+item.getTotalCount()+"</u><font>";
            holder.totalCount.setText(Html.fromHtml(str));
        }
        if (item.getOfficeName() != null) {
        holder.officeName.setText(item.getOfficeName());
        }
        if (item.getFriendCount() != null) {
            String str = "顾客总数：<font color='#39BFFE'> <u>"+item.getFriendCount()+"</u><font>";
            holder.friendCount.setText(Html.fromHtml(str));
        }
        if (item.getFinishCount() != null) {
            String str = "已回访数：<font color='#39BFFE'><u>"+item.getFinishCount()+"</u><font>";
            holder.finishCount.setText(Html.fromHtml(str));
        }

        // item is final so each listener captures the bean bound in this call. The extras "name"
        // and "objUserId" carry its name and id to MyCustomerActivity.
        holder.friendCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,MyCustomerActivity.class);
                intent.putExtra("name",item.getName());
                intent.putExtra("objUserId",item.getId());
                mContext.startActivity(intent);
            }
        });

        holder.totalCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = "0";
                gotoEmployeeVisitRecord(item, type);
            }
        });

        holder.finishCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = "1";
                gotoEmployeeVisitRecord(item, type);
            }
        });



        return convertView;
    }

    /**
     * Subclasses decide what a tap on a visit count does. item is the tapped row's bean, and type
     * is "0" from the new-visit count or "1" from the finished count.
     */
    protected abstract void gotoEmployeeVisitRecord(EmployeeStatisticsBean item, String type);

    /**
     * Copies the given list into the adapter and redraws; a null list makes addAll throw.
     */
    public void refreshData(List<EmployeeStatisticsBean> array) {
        if (mTitleArray.size() > 0) {
            mTitleArray.clear();
        }
        mTitleArray.addAll(array);
        notifyDataSetChanged();
    }

    /**
     * Cached child views of one row, kept as the row's tag.
     */
    static class ViewHolder {
        public TextView name, totalCount, officeName, friendCount, finishCount;
    }
}
