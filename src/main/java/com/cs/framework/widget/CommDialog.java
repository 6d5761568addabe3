package com.cs.framework.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Common dialogs of the framework.
 */
public class CommDialog {
    private final Activity activity;

    public CommDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Picks a date, then a time, starting from the text's "yyyy-MM-dd HH:mm" value, and writes the
     * choice back in that form; themeResId 0 uses the default dialog theme.
     */
    public void dateTimePickDialog(final TextView textView, final int themeResId) {
        // A fixed locale keeps parsing and writing the text the same on any device setting.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Holds the starting value and carries the chosen date from the date dialog into the time
        // dialog.
        final Calendar calendar = Calendar.getInstance();
        try {
            // On success seconds are 0; on failure the calendar keeps now, and its seconds never
            // reach the text.
            calendar.setTime(format.parse(textView.getText().toString()));
        } catch (ParseException e) {
            // an empty or other text starts from now
        }
        new DatePickerDialog(activity, themeResId, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // month is zero-based, as in Calendar, so it passes through unchanged.
                calendar.set(year, month, day);
                // The time dialog opens only after a date is set, in 24-hour mode; cancelling
                // either dialog leaves the text as it was.
                new TimePickerDialog(activity, themeResId, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        textView.setText(format.format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
