// Stand-in for Android-PickerView's TimePickerView: a dialog with date and time pickers that reports the chosen time.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private final boolean[] mType;
    private final Calendar mStartDate;
    private final Calendar mEndDate;
    private Calendar mDate = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar startDate, Calendar endDate) {
        mContext = context;
        mListener = listener;
        mType = type;
        mStartDate = startDate;
        mEndDate = endDate;
    }

    public void setDate(Calendar date) {
        mDate = date;
    }

    /** Fields that are not shown keep the value of the date set before. */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Holo_Light_Dialog);
        Context context = builder.getContext();
        final LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        if (mStartDate != null) {
            datePicker.setMinDate(mStartDate.getTimeInMillis());
        }
        if (mEndDate != null) {
            datePicker.setMaxDate(mEndDate.getTimeInMillis());
        }
        datePicker.updateDate(mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(mDate.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(mDate.get(Calendar.MINUTE));
        // Any of year, month or day shows the whole date picker, unlike Android-PickerView, which
        // gives each shown field its own wheel.
        if (mType[0] || mType[1] || mType[2]) {
            root.addView(datePicker);
        }
        // Seconds get no picker even when type[5] is set, unlike Android-PickerView, which then
        // shows a seconds wheel.
        if (mType[3] || mType[4]) {
            root.addView(timePicker);
        }
        builder.setView(root)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Calendar chosen = (Calendar) mDate.clone();
                    if (datePicker.getParent() != null) {
                        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    }
                    if (timePicker.getParent() != null) {
                        chosen.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                        chosen.set(Calendar.MINUTE, timePicker.getMinute());
                    }
                    mListener.onTimeSelect(chosen.getTime(), root);
                })
                .show();
    }
}
