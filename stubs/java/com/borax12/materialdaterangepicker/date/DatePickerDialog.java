// Stand-in for the project's fork of MaterialDateRangePicker's DatePickerDialog: picks a start and an end date and reports them as yyyy-MM-dd.
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);

        void onDateSet(DatePickerDialog view, String startTime, String endTime);
    }

    private OnDateSetListener mListener;
    private final int[] mStart = new int[3];
    private final int[] mEnd = new int[3];
    private int mMinYear = 1900;
    private int mMaxYear = 2100;
    private Calendar mMaxDate;
    private boolean mOnlyThreeMonth;
    private int mAccentColor;

    public static DatePickerDialog newInstance(Context context, OnDateSetListener callBack, int year, int monthOfYear,
                                               int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.mListener = callBack;
        dialog.mStart[0] = year;
        dialog.mStart[1] = monthOfYear;
        dialog.mStart[2] = dayOfMonth;
        dialog.mEnd[0] = yearEnd;
        dialog.mEnd[1] = monthOfYearEnd;
        dialog.mEnd[2] = dayOfMonthEnd;
        return dialog;
    }

    /** The framework pickers always highlight the chosen day. */
    public void setAutoHighlight(boolean autoHighlight) {
    }

    /** Limits the end date to at most three months after the start date. */
    public void setOnlyThreeMonth(boolean onlyThreeMonth) {
        mOnlyThreeMonth = onlyThreeMonth;
    }

    public void setMaxDate(Calendar maxDate) {
        mMaxDate = maxDate;
    }

    public void setYearRange(int startYear, int endYear) {
        mMinYear = startYear;
        mMaxYear = endYear;
    }

    public void setAccentColor(int accentColor) {
        mAccentColor = accentColor;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        Context context = builder.getContext();
        final Calendar min = Calendar.getInstance();
        min.set(mMinYear, Calendar.JANUARY, 1, 0, 0, 0);
        final Calendar max = Calendar.getInstance();
        max.set(mMaxYear, Calendar.DECEMBER, 31, 23, 59, 59);
        if (mMaxDate != null && mMaxDate.before(max)) {
            max.setTimeInMillis(mMaxDate.getTimeInMillis());
        }
        final DatePicker start = picker(context, min, max);
        final DatePicker end = picker(context, min, max);
        end.updateDate(mEnd[0], mEnd[1], mEnd[2]);
        start.init(mStart[0], mStart[1], mStart[2], (view, year, month, day) -> limitEnd(end, year, month, day, max));
        limitEnd(end, start.getYear(), start.getMonth(), start.getDayOfMonth(), max);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Both pickers are stacked in one view here, unlike MaterialDateRangePicker, which shows
        // the start and end dates on two tabs.
        root.addView(start);
        root.addView(end);
        return builder.setView(root)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    mListener.onDateSet(this, start.getYear(), start.getMonth(), start.getDayOfMonth(),
                            end.getYear(), end.getMonth(), end.getDayOfMonth());
                    mListener.onDateSet(this, format(start), format(end));
                })
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mAccentColor != 0) {
            AlertDialog dialog = (AlertDialog) getDialog();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mAccentColor);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mAccentColor);
        }
    }

    private static DatePicker picker(Context context, Calendar min, Calendar max) {
        DatePicker picker = new DatePicker(context);
        picker.setCalendarViewShown(false);
        picker.setMinDate(min.getTimeInMillis());
        picker.setMaxDate(max.getTimeInMillis());
        return picker;
    }

    /** The end date may not lie before the start date, nor, with setOnlyThreeMonth, past three months after it. */
    private void limitEnd(DatePicker end, int year, int month, int day, Calendar max) {
        Calendar from = Calendar.getInstance();
        from.set(year, month, day, 0, 0, 0);
        from.set(Calendar.MILLISECOND, 0);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.MONTH, 3);
        end.setMaxDate(max.getTimeInMillis());
        end.setMinDate(from.getTimeInMillis());
        if (mOnlyThreeMonth && to.before(max)) {
            end.setMaxDate(to.getTimeInMillis());
        }
    }

    private static String format(DatePicker picker) {
        return String.format(Locale.US, "%d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }
}
