// Stand-in for flavienlaurent datetimepicker's DatePickerDialog: the framework date picker in a support DialogFragment.
package com.fourmob.datetimepicker.date;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;
    private int minYear = 1900;
    private int maxYear = 2100;

    /**
     * The vibrate argument is ignored here, unlike the library, which gives haptic feedback on
     * selection when it is true.
     */
    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day, boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        return dialog;
    }

    /** The framework picker gives no haptic feedback to switch. */
    public void setVibrate(boolean vibrate) {
    }

    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    /** The framework picker closes with its OK button. */
    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(),
                (view, y, m, d) -> listener.onDateSet(this, y, m, d), year, month, day);
        Calendar min = Calendar.getInstance();
        min.set(minYear, Calendar.JANUARY, 1);
        Calendar max = Calendar.getInstance();
        max.set(maxYear, Calendar.DECEMBER, 31);
        dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        return dialog;
    }
}
