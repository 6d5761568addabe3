/*
 * Shows attendance exception rows whose punch line depends on the type field. setData replaces the
 * list, and setType chooses how getView fills the punch-time line and the punch-office name. The
 * type must be set before the list redraws, since getView reads it for every row.
 */
package com.wb.mdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.AttendanceInfoDescData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Attendance exception list; type 1 shows clock-in details, type 2 clock-out details, type 3 a missed punch.
 */
public class AttendanceExceptionAdapter extends android.widget.BaseAdapter {

	private Context mContext = null;
	private List<AttendanceInfoDescData> mData =null;
	private int type;

	public AttendanceExceptionAdapter(Context context){
		mContext = context;
		mData = new ArrayList<AttendanceInfoDescData>();
	}

	/**
	 * A null list is ignored; the current rows stay and no redraw is triggered.
	 */
	public void setData(List<AttendanceInfoDescData> data){
		if(data != null){
			mData.clear();
			mData.addAll(data);
			notifyDataSetChanged();
		}
	}
	public int getType() {
		return type;
	}

	/**
	 * Changing the type does not call notifyDataSetChanged; the new type shows the next time rows
	 * are redrawn.
	 */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 :mData.size();
	}

	@Override
	public AttendanceInfoDescData getItem(int position) {
		return mData == null ? null :mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttendanceInfoDescData item = getItem(position);
		ViewHolder holder;
		DecimalFormat df = new DecimalFormat("#.##");
		// A recycled view without a holder tag is treated like a missing one and inflated afresh.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.attendance_exception_item, null);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.attendanceName = (TextView) convertView.findViewById(R.id.attendanceName);
			holder.clockDate = (TextView) convertView.findViewById(R.id.clockDate);
			holder.clockInOfficeName = (TextView) convertView.findViewById(R.id.clockInOfficeName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Text is cleared when a value is missing, so a recycled row does not keep the earlier text.
		if (item.getClockDate() != null) {
			holder.date.setText(item.getClockDate());
		} else {
			holder.date.setText("");
		}

		if (item.getAttendanceName() != null) {
			holder.attendanceName.setText(item.getAttendanceName());
		} else {
			holder.attendanceName.setText("");
		}
		if (getType() == 1) {
			// The clock-in time is shown only when classOnStatus is "2"; otherwise the line is
			// cleared.
			if ("2".equals(item.getClassOnStatus())) {
				holder.clockDate.setText("上班打卡  " + item.getOnTime());
			} else {
				holder.clockDate.setText("");
			}
			// The office name appears only when the clock-in office id is present and differs from
			// the item's own office id; otherwise it is hidden.
			if(!item.getOfficeId().equals(item.getOnClockInOfficeId()) && item.getOnClockInOfficeId() != null ){
				holder.clockInOfficeName.setVisibility(View.VISIBLE);
				holder.clockInOfficeName.setText(item.getOnClockInOfficeName());
			}else{
				holder.clockInOfficeName.setVisibility(View.GONE);
			}
		}else if(getType() == 2) {
			// For clock-out rows, the time is shown only when classOffStatus is "1".
			if ("1".equals(item.getClassOffStatus())) {
				holder.clockDate.setText("下班打卡  " + item.getOffTime());
			} else {
				holder.clockDate.setText("");
			}
			if(!item.getOfficeId().equals(item.getOffClockInOfficeId()) && item.getOffClockInOfficeId() != null ){
				holder.clockInOfficeName.setVisibility(View.VISIBLE);
				holder.clockInOfficeName.setText(item.getOffClockInOfficeName());
			}else{
				holder.clockInOfficeName.setVisibility(View.GONE);
			}
		}else if(getType() == 3){
			// Type 3 sets only the fixed missed clock-out text and leaves the office name's
			// visibility unchanged.
			holder.clockDate.setText("下班漏打  ");
		}
		return convertView;
	}

	class ViewHolder {
		private TextView date;
		private TextView attendanceName;
		private TextView clockDate;
		private TextView totalDate;
		private TextView leakCount;
		private TextView clockInOfficeName;
	}
}
