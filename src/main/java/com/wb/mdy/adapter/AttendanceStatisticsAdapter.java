/*
 * Binds per-employee attendance summaries (RetYgkqData) to list rows. setData copies the caller's
 * list and triggers a redraw. getView fills a new or reused row through a tag-stored holder,
 * showing the name, office, late, early-leave and missed-clock counts, and the number of
 * attendance days.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.RetYgkqData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AttendanceStatisticsAdapter extends android.widget.BaseAdapter {
    /**
     * Never null after construction, because setData changes the contents, not the reference.
     */
    private List<RetYgkqData> mData = null;
    private Context mContext = null;

    public AttendanceStatisticsAdapter(Context context) {
        this.mContext = context;
        this.mData = new ArrayList<RetYgkqData>();
    }

    /**
     * A null list keeps the current rows, while an empty one clears them.
     */
    public void setData(List<RetYgkqData> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RetYgkqData getItem(int position) {
        // A position out of range throws IndexOutOfBoundsException from ArrayList.get.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DecimalFormat form = new DecimalFormat("#.##");
        ViewHolder holder;
        // Rows whose tag is missing get a fresh layout and holder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.attendance_statistics_item, null);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mOfficeName = (TextView) convertView.findViewById(R.id.office_name);
            holder.lateCount = (TextView) convertView.findViewById(R.id.lateCount);
            holder.earlyLeaveCount = (TextView) convertView.findViewById(R.id.earlyLeaveCount);
            holder.leakCount = (TextView) convertView.findViewById(R.id.leakCount);
            holder.totalDate = (TextView) convertView.findViewById(R.id.total_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RetYgkqData item = getItem(position);
        holder.mTvName.setText(item.getSaler());
        holder.mOfficeName.setText(item.getOfficeName());
        // A count above zero is written as HTML so the number gets its own colour: 3 gives "迟到 3次"
        // with the 3 coloured, while zero or a negative count gives the plain "迟到 0次". Every
        // branch rewrites the text, so recycled rows show no old counts.
        if (item.getLateCount() > 0) {
            holder.lateCount.setText(Html.fromHtml("迟到<font color='#ff6a3f'> " + item.getLateCount() + "</font>次"));
        } else {
            holder.lateCount.setText("迟到 0次");
        }
        // Early-leave counts, and the missed-clock counts below, follow the same above-zero rule.
        if (item.getEarlyLeaveCount() > 0) {
            holder.earlyLeaveCount.setText(Html.fromHtml("早退<font color='#ff6a3f'> " + item.getEarlyLeaveCount() + "</font>次"));
        } else {
            holder.earlyLeaveCount.setText("早退 0次");
        }
        if (item.getLeakCount() > 0) {
            holder.leakCount.setText(Html.fromHtml("漏打<font color='#ff6a3f'> " + item.getLeakCount() + "</font>次"));
        } else {
            holder.leakCount.setText("漏打 0次");
        }
        // The attendance-day count is coloured whatever its value, including zero.
        holder.totalDate.setText(Html.fromHtml("考勤：<font color='#36c335'>" + item.getAttendanceCount() + "</font>天"));

        return convertView;
    }

    /**
     * Holds the six text views looked up once per inflated row and reused through the row's tag.
     */
    class ViewHolder {
        private TextView mTvName, mOfficeName;
        private TextView lateCount, earlyLeaveCount, leakCount, totalDate;
    }
}
