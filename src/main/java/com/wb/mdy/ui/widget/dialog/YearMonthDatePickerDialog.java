package com.wb.mdy.ui.widget.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * A date picker that asks for a year and a month only: the day field is hidden.
 */
public class YearMonthDatePickerDialog extends DatePickerDialog {

    public YearMonthDatePickerDialog(Context context, int theme, OnDateSetListener listener,
                                     int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
        // The day field is found by the platform's internal "day" id. If it is absent, the field
        // stays visible. The listener always receives a day.
        View day = getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        if (day != null) {
            day.setVisibility(View.GONE);
        }
    }
}
