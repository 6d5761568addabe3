/*
 * Renders a list of attendance days, one row per ImAttendanceItemsBean, with the day's date and a
 * nested block for each shift built from AttendanceInfoDescData. Callers pass a new list to
 * setData, which copies it into the adapter's own list and triggers a redraw; getView then binds
 * one row at a time. Each bind empties the row's clock layout and inflates a fresh child view for
 * every shift, so no shift views survive from a recycled row. For each shift, the on-duty and
 * off-duty halves are labelled from status codes, and a missed clock is worded differently for
 * today than for other days.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.AttendanceDescData;
import com.wb.mdy.model.AttendanceInfoDescData;
import com.wb.mdy.util.DateUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class AttendanceRecordAdapter extends android.widget.BaseAdapter {
    /**
     * Never null after construction, because setData replaces the contents rather than the
     * reference, so the null checks in getCount and getItem are never taken.
     */
    private List<AttendanceDescData.ImAttendanceItemsBean> mData = null;
    private Context mContext = null;
    /**
     * Inflates the per-shift child views; the row itself is inflated through LayoutInflater.from
     * instead.
     */
    private LayoutInflater inflater = null;
    /**
     * Scratch value recomputed from the row's clock date before each read in getView, so nothing
     * read from it carries over between rows.
     */
    private String mCurTimeStr;

    public AttendanceRecordAdapter(Context context) {
        this.mContext = context;
        this.mData = new ArrayList<AttendanceDescData.ImAttendanceItemsBean>();
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list is ignored and keeps the current rows, while an empty list clears them. The
     * elements are copied, so later changes to the caller's list do not show until setData is
     * called again.
     */
    public void setData(List<AttendanceDescData.ImAttendanceItemsBean> data) {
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
    public AttendanceDescData.ImAttendanceItemsBean getItem(int position) {
        // A position outside the current list throws IndexOutOfBoundsException, as ArrayList.get
        // does.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AttendanceDescData.ImAttendanceItemsBean item = getItem(position);
        DecimalFormat form = new DecimalFormat("#.##");
        ViewHolder holder;
        // A recycled view without a holder tag is treated like no view, and a new row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.attendance_record_item, null);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.mClockLay = (LinearLayout) convertView.findViewById(R.id.clock_lay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null date clears the text of a recycled row. A non-numeric value throws
        // NumberFormatException from parseLong.
        if (item.getClockDate() != null) {
            String date = DateUtils.getTimeFormatStr(Long.parseLong(item.getClockDate()), "MM-dd");
            holder.date.setText(date);
        } else {
            holder.date.setText("");
        }
        List<AttendanceInfoDescData> dataList = item.getItems();
        if (dataList != null && dataList.size() > 0) {
            // Clearing first matters because rows are recycled: without it, a reused row would
            // keep the previous day's shift views and append these after them.
            holder.mClockLay.removeAllViews();
            for (int i = 0; i < dataList.size(); i++) {
                final AttendanceInfoDescData itemData = dataList.get(i);
                // Inflated without a parent and then added, so every bind starts from the layout's
                // default texts, colours and visibility for these views.
                View goodsChildView = inflater.inflate(R.layout.attendance_class_item, null, false);
                holder.mClockLay.addView(goodsChildView);
                View cornersPoint = goodsChildView.findViewById(R.id.corners_point);
                TextView attendanceName = (TextView) goodsChildView.findViewById(R.id.attendanceName);
                TextView inClockDate = (TextView) goodsChildView.findViewById(R.id.inClockDate);
                ImageView inOkImage = (ImageView) goodsChildView.findViewById(R.id.in_ok_image);
                TextView inClockInOfficeName = (TextView) goodsChildView.findViewById(R.id.inClockInOfficeName);

                TextView offClockDate = (TextView) goodsChildView.findViewById(R.id.offClockDate);
                ImageView offOkImage = (ImageView) goodsChildView.findViewById(R.id.off_ok_image);
                TextView offClockInOfficeName = (TextView) goodsChildView.findViewById(R.id.offClockInOfficeName);

                if (itemData.getAttendanceName() != null) {
                    attendanceName.setText(itemData.getAttendanceName());
                }
                if (itemData.getOnTime() != null) {
                    inClockDate.setText("上班 " + itemData.getOnTime());
                }
                if (itemData.getOffTime() != null) {
                    offClockDate.setText("下班 " + itemData.getOffTime());
                }
                // When both halves are status 0, the first background is used and the child's
                // icons and office labels stay at their layout defaults.
                if ("0".equals(itemData.getClassOnStatus()) && "0".equals(itemData.getClassOffStatus())) {
                    cornersPoint.setBackgroundResource(R.drawable.corners_ponit_allot);
                } else {
                    // Only reached for non-normal shifts. A null clock date leaves no date to
                    // compare, so missed-clock labels then get no suffix.
                    mCurTimeStr = item.getClockDate() != null ? DateUtils.getTimeStr(Long.parseLong(item.getClockDate())) : null;
                    // Either half being non-normal gives the whole shift the second background.
                    cornersPoint.setBackgroundResource(R.drawable.corners_ponit_gray);
                    // 上班状态：-1 未打卡，1 早退，2 迟到；0 显示正常图标
                    if (!"0".equals(itemData.getClassOnStatus())) {
                        // The office name shows only when a clock-in office id exists, differs
                        // from the shift's office, and this half was not missed; for example,
                        // shift office "A" with clock-in office "B" and status 2 shows B's name.
                        // getOfficeId() is dereferenced here, so it must be non-null whenever the
                        // on-duty status is not "0".
                        if (!itemData.getOfficeId().equals(itemData.getOnClockInOfficeId()) && (itemData.getOnClockInOfficeId() != null && !"-1".equals(itemData.getClassOnStatus()))) {
                            inClockInOfficeName.setVisibility(View.VISIBLE);
                            inClockInOfficeName.setText("" + itemData.getOnClockInOfficeName());
                        } else {
                            inClockInOfficeName.setVisibility(View.GONE);
                        }
                        inOkImage.setVisibility(View.GONE);
                        // The plain label is what remains if the status is none of -1, 1 or 2, or
                        // if the date check fails.
                        String clockStuatus = "上班 " + itemData.getOnTime();

                        // For a missed clock on today, the label becomes "上班 09:00（暂未打卡）" (not yet
                        // clocked); on any other day it becomes "上班 09:00（漏打）" (missed). A null
                        // clock date, or a ParseException from IsToday, leaves the plain label.
                        if ("-1".equals(itemData.getClassOnStatus())) {
                            try {
                                if(mCurTimeStr != null && DateUtils.IsToday(mCurTimeStr)){
                                    clockStuatus = "上班 " + itemData.getOnTime() + "（暂未打卡）";
                                }else if (mCurTimeStr != null) {
                                    clockStuatus = "上班 " + itemData.getOnTime() + "（漏打）";
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Each non-zero status sets its own text colour; status 0 and unknown
                            // codes keep the layout's default colour.
                            inClockDate.setTextColor(Color.parseColor("#5994c1"));
                        } else if ("1".equals(itemData.getClassOnStatus())) {
                            clockStuatus = "上班 " + itemData.getOnTime() + "（早退）";
                            inClockDate.setTextColor(Color.parseColor("#ff9900"));
                        } else if ("2".equals(itemData.getClassOnStatus())) {
                            clockStuatus = "上班 " + itemData.getOnTime() + "（迟到）";
                            inClockDate.setTextColor(Color.parseColor("#ff6a3f"));
                        }
                        inClockDate.setText(clockStuatus);
                    } else {
                        inOkImage.setVisibility(View.VISIBLE);
                    }
                    // 下班状态：-1 未打卡，1 早退，2 迟到；0 显示正常图标
                    if (!"0".equals(itemData.getClassOffStatus())) {
                        // Applies the same rule as the on-duty half, using the off-duty office id
                        // and status, so getOfficeId() must again be non-null here.
                        if (!itemData.getOfficeId().equals(itemData.getOffClockInOfficeId()) && (itemData.getOffClockInOfficeId() != null && !"-1".equals(itemData.getClassOffStatus()))) {
                            offClockInOfficeName.setVisibility(View.VISIBLE);
                            offClockInOfficeName.setText("" + itemData.getOffClockInOfficeName());
                        } else {
                            offClockInOfficeName.setVisibility(View.GONE);
                        }
                        offOkImage.setVisibility(View.GONE);

                        // Uses the same fallbacks as the on-duty label: an unknown status or a
                        // failed date check keeps "下班 " plus the off time.
                        String clockStuatus = "下班 " + itemData.getOffTime();
                        if ("-1".equals(itemData.getClassOffStatus())) {
                            try {
                                if(mCurTimeStr != null && DateUtils.IsToday(mCurTimeStr)){
                                    clockStuatus = "下班 " + itemData.getOffTime() + "（暂未打卡）";
                                }else if (mCurTimeStr != null) {
                                    clockStuatus = "下班 " + itemData.getOffTime() + "（漏打）";
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            offClockDate.setTextColor(Color.parseColor("#5994c1"));
                        } else if ("1".equals(itemData.getClassOffStatus())) {
                            clockStuatus = "下班 " + itemData.getOffTime() + "（早退）";
                            offClockDate.setTextColor(Color.parseColor("#ff9900"));
                        } else if ("2".equals(itemData.getClassOffStatus())) {
                            clockStuatus = "下班 " + itemData.getOffTime() + "（迟到）";
                            offClockDate.setTextColor(Color.parseColor("#ff6a3f"));

                        }
                        offClockDate.setText(clockStuatus);
                    } else {
                        offOkImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // A day without shifts still clears the layout, so a recycled row shows none of its
            // previous day's shifts.
            holder.mClockLay.removeAllViews();
        }
        return convertView;
    }

    /**
     * Caches the two views that are looked up once per inflated row and stored as its tag.
     */
    class ViewHolder {
        private TextView date;
        private LinearLayout mClockLay;
    }
}
