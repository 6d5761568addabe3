/*
 * Shows a date or time picker made of NumberPickers inside an AlertDialog. On confirm, show()
 * first runs a callback that copies the picker values into the fields, then notifies listeners, so
 * a listener can read the getters right away. Listeners are the context itself, or if it is not
 * one, the fragments of its FragmentActivity that implement the interface. The date and time
 * methods each set only their own fields, and values from an earlier confirm stay until they are
 * overwritten.
 */
package com.wb.mdy.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date or time picker. On confirm it keeps the pick (getYear() ... getMinute(), two-digit month,
 * day, hour and minute) and calls positiveListener() of its context, or of the context's fragments
 * that implement TimePickerDialogInterface.
 */
public class TimePickerDialog {

    /**
     * Implemented by the host activity or its fragments; nothing is registered explicitly.
     */
    public interface TimePickerDialogInterface {
        void positiveListener();

        void negativeListener();
    }

    /**
     * Used for building views and for finding listeners.
     */
    private final Context mContext;
    /**
     * Null until the picker is first shown.
     */
    public AlertDialog mAlertDialog;
    /**
     * Hides the day picker, but its value is still copied into mDay on confirm.
     */
    private boolean mNotShowDay;
    /**
     * Null until the matching dialog is first confirmed; cancelling leaves them unchanged.
     */
    private String mYear, mMonth, mDay, mHour, mMinute;

    public TimePickerDialog(Context context) {
        mContext = context;
    }

    public void setNotShowDay(boolean notShowDay) {
        mNotShowDay = notShowDay;
    }

    public void showDatePickerDialog() {
        Calendar now = Calendar.getInstance();
        LinearLayout layout = newLayout();
        // Years from 1900 to 2100, starting at the current one.
        final NumberPicker year = addPicker(layout, 1900, 2100, now.get(Calendar.YEAR));
        // Calendar months count from 0, hence +1; the picker shows 1 to 12.
        final NumberPicker month = addPicker(layout, 1, 12, now.get(Calendar.MONTH) + 1);
        // Starts with the day count of the current month.
        final NumberPicker day = addPicker(layout, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH),
                now.get(Calendar.DAY_OF_MONTH));
        day.setVisibility(mNotShowDay ? View.GONE : View.VISIBLE);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar calendar = Calendar.getInstance();
                // clear() and day 1 keep today's date from affecting the result; for example, 2024
                // and month 2 give 29.
                calendar.clear();
                calendar.set(year.getValue(), month.getValue() - 1, 1);
                // When the maximum drops below the chosen day, NumberPicker lowers the value to
                // the new maximum.
                day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(onChange);
        // The day picker gets no listener, since changing the day never changes the month length.
        month.setOnValueChangedListener(onChange);
        show(layout, new Runnable() {
            @Override
            public void run() {
                mYear = String.valueOf(year.getValue());
                mMonth = twoDigits(month.getValue());
                mDay = twoDigits(day.getValue());
            }
        });
    }

    public void showTimePickerDialog() {
        Calendar now = Calendar.getInstance();
        LinearLayout layout = newLayout();
        // 24-hour values, 0 to 23.
        final NumberPicker hour = addPicker(layout, 0, 23, now.get(Calendar.HOUR_OF_DAY));
        final NumberPicker minute = addPicker(layout, 0, 59, now.get(Calendar.MINUTE));
        show(layout, new Runnable() {
            @Override
            public void run() {
                mHour = twoDigits(hour.getValue());
                mMinute = twoDigits(minute.getValue());
            }
        });
    }

    public String getYear() {
        return mYear;
    }

    public String getMonth() {
        return mMonth;
    }

    public String getDay() {
        return mDay;
    }

    public String getHour() {
        return mHour;
    }

    public String getMinute() {
        return mMinute;
    }

    /**
     * Builds a new dialog on each call and replaces mAlertDialog.
     */
    private void show(View content, final Runnable keepPick) {
        mAlertDialog = new AlertDialog.Builder(mContext)
                .setView(content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs before the listeners, so they see the new values.
                        keepPick.run();
                        for (TimePickerDialogInterface listener : listeners()) {
                            listener.positiveListener();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the cancel button reaches here. Closing with the back key or a tap
                        // outside calls neither listener.
                        for (TimePickerDialogInterface listener : listeners()) {
                            listener.negativeListener();
                        }
                    }
                })
                .create();
        mAlertDialog.show();
    }

    private List<TimePickerDialogInterface> listeners() {
        List<TimePickerDialogInterface> listeners = new ArrayList<>();
        // An activity that implements the interface is the only listener; its fragments are then
        // skipped.
        if (mContext instanceof TimePickerDialogInterface) {
            listeners.add((TimePickerDialogInterface) mContext);
        } else if (mContext instanceof FragmentActivity) {
            // Only fragments of the activity's own support FragmentManager are checked, not their
            // child fragments.
            for (Fragment fragment : ((FragmentActivity) mContext).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof TimePickerDialogInterface) {
                    listeners.add((TimePickerDialogInterface) fragment);
                }
            }
        }
        return listeners;
    }

    private LinearLayout newLayout() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setGravity(Gravity.CENTER);
        return layout;
    }

    private NumberPicker addPicker(LinearLayout layout, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(mContext);
        // The range is set before the value, so setValue keeps the value inside it.
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        layout.addView(picker);
        return picker;
    }

    private static String twoDigits(int value) {
        // For example, 7 becomes "07" and 12 stays "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
