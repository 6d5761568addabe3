/*
 * Shows return-visit plans as chat-like rows: each plan is a left-side entry with its creation
 * time, description and planned date, followed by one right-side sub-row per recorded result from
 * getItems(). refreshData replaces the plans and notifies the view, and setHide decides whether
 * the edit, ignore and add-result actions are shown. Editing opens the AddReturnVisitPlans
 * activity directly, while ignoring a reminder and adding a result are handed to the two abstract
 * hooks, so a subclass performs those requests.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.activity.AddReturnVisitPlans;
import com.wb.mdy.model.PlansResult;
import com.wb.mdy.model.VisitPlansDetailsListBean;
import com.wb.mdy.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class ReturnVisitPlansRecordListAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater = null;
    private List<VisitPlansDetailsListBean> mResults = new ArrayList<>();
    /**
     * When true, getView hides all three action labels on every row it binds; it starts false, so
     * actions show by default.
     */
    private boolean mHide = false;

    public ReturnVisitPlansRecordListAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (mResults != null) {
            return mResults.size();
        }
        return 0;
    }

    @Override
    public VisitPlansDetailsListBean getItem(int position) {
        return mResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot distinguish rows.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.plans_record_left, null);

            holder.headImageFrom = (ImageView) convertView.findViewById(R.id.head_image_from);
            holder.mTvRecordTime = (TextView) convertView.findViewById(R.id.tv_record_time);
            holder.mTvDescription = (TextView) convertView.findViewById(R.id.tv_description);
            holder.mTvPlanDate = (TextView) convertView.findViewById(R.id.tv_planDate);
            holder.mGoToEdit = (TextView) convertView.findViewById(R.id.go_to_edit);
            holder.mTvAddResult = (TextView) convertView.findViewById(R.id.tv_add_result);
            holder.mTvIgnoreRemind = (TextView) convertView.findViewById(R.id.tv_ignore_remind);
            holder.mLlFatherContainer = (LinearLayout) convertView.findViewById(R.id.ll_father_container);
            holder.mLlFatherContainer.setTag(position);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final VisitPlansDetailsListBean item = mResults.get(position);

        DecimalFormat df = new DecimalFormat("#.##");
        if (item.getCreateDate() != null) {
            // The creation date is stored as a numeric string; Long.parseLong turns it into a long
            // for DateUtils and throws NumberFormatException if the string is not a number.
            holder.mTvRecordTime.setText(DateUtils.getTimeFormatStr(Long.parseLong(item.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
        }
        holder.mTvDescription.setText(item.getDescription());

        if (item.getPlanDate() != null) {
            // The planned date uses the same numeric string form but is shown as a date only,
            // prefixed with 回访时间：.
            holder.mTvPlanDate.setText("回访时间：" + DateUtils.getTimeFormatStr(Long.parseLong(item.getPlanDate()), "yyyy-MM-dd"));
        }

        // Visibility is set in both branches so a reused row never keeps the state from an earlier
        // bind.
        if (mHide) {
            holder.mGoToEdit.setVisibility(View.GONE);
            holder.mTvIgnoreRemind.setVisibility(View.GONE);
            holder.mTvAddResult.setVisibility(View.GONE);
        } else {
            holder.mGoToEdit.setVisibility(View.VISIBLE);
            holder.mTvIgnoreRemind.setVisibility(View.VISIBLE);
            holder.mTvAddResult.setVisibility(View.VISIBLE);
        }

        //修改计划
        holder.mGoToEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras planid, customerName and customerId are the keys AddReturnVisitPlans
                // receives; renaming one here breaks what that screen gets.
                Intent intent = new Intent(mContext, AddReturnVisitPlans.class);
                intent.putExtra("planid", item.getId());
                intent.putExtra("customerName", item.getCustomername());
                intent.putExtra("customerId", item.getCustomerid());
                mContext.startActivity(intent);
            }
        });

        // An ignore flag of "1" greys the label and makes it not clickable; any other value, null
        // included, shows it in orange and wires the tap to ignoreRemind with the customer id
        // first and the record id second.
        if ("1".equals(item.getIgnoreRemind())) {
            holder.mTvIgnoreRemind.setTextColor(Color.parseColor("#999999"));
            holder.mTvIgnoreRemind.setClickable(false);
        } else {
            holder.mTvIgnoreRemind.setTextColor(Color.parseColor("#ff6a3f"));
            holder.mTvIgnoreRemind.setClickable(true);
            holder.mTvIgnoreRemind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ignoreRemind(item.getCustomerid(), item.getId());
                }
            });
        }

        holder.mTvAddResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the plan id is passed, so the subclass must find anything else it needs
                // from that id.
                addVisitResult(item.getId());
            }
        });

        List<PlansResult> list = item.getItems();
        if (list != null && list.size() > 0) {
            // A reused row still holds the result sub-rows of its previous plan, so the container
            // is emptied before adding; a plan with two results then shows exactly two.
            holder.mLlFatherContainer.removeAllViews();
            for (int j = 0; j < list.size(); j++) {
                PlansResult plansResult = list.get(j);
                // Each result is inflated unattached and added by hand, showing its creation time,
                // result text and visit type.
                View goodsChildView = inflater.inflate(R.layout.plans_record_right, null, false);
                holder.mLlFatherContainer.addView(goodsChildView);

                ImageView headImageTo = (ImageView) goodsChildView.findViewById(R.id.head_image_to);
                TextView itemRecordTime = (TextView) goodsChildView.findViewById(R.id.item_record_time);
                TextView selfDescription = (TextView) goodsChildView.findViewById(R.id.self_description);
                TextView tvReturnBy = (TextView) goodsChildView.findViewById(R.id.tv_return_by);

                if (plansResult.getCreateDate() != null) {
                    itemRecordTime.setText(DateUtils.getTimeFormatStr(Long.parseLong(plansResult.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
                }
                selfDescription.setText(plansResult.getVisitResult());

                tvReturnBy.setText("回访方式：" + plansResult.getVisitTypeName());
            }
        } else {
            // Plans with no results still clear the container so no stale results stay visible.
            holder.mLlFatherContainer.removeAllViews();
        }

        return convertView;
    }

    public void refreshData(List<VisitPlansDetailsListBean> array) {
        if (mResults.size() > 0) {
            mResults.clear();
        }
        // Elements are copied into the adapter's own list; a null argument throws
        // NullPointerException.
        mResults.addAll(array);
        notifyDataSetChanged();
    }

    public void setHide(boolean hide) {
        // No notifyDataSetChanged is called here, so rows already on screen keep their action
        // labels until they are bound again.
        this.mHide = hide;
    }

    //忽略
    protected abstract void ignoreRemind(String customerId, String visitPlansRecordId);

    //添加回访结果
    protected abstract void addVisitResult(String VisitPlansRecordId);

    static class ViewHolder {
        ImageView headImageFrom;
        TextView mTvRecordTime;
        TextView mTvDescription;
        TextView mGoToEdit;
        TextView mTvIgnoreRemind;
        TextView mTvAddResult;
        TextView mTvPlanDate;
        LinearLayout mLlFatherContainer;
    }

}
