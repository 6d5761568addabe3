/*
 * Builds a dialog of three NumberPickers for year, month and day, bounded by the start and end
 * times parsed in the constructor. show sets up the pickers, and every value change runs
 * updateRanges. updateRanges narrows month and day to what the bounds and the chosen month allow.
 * On confirm, current() puts the three values into a Calendar at 00:00 and the handler gets it
 * formatted. The option setters must be called before show, which reads them.
 */
package com.wb.mdy.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date between a start and an end time (both "yyyy-MM-dd HH:mm"), showing year, month and
 * day, or only the year and month, or only the year. The handler gets the pick as
 * "yyyy-MM-dd HH:mm".
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * One format both for reading the bounds and start time and for writing the result.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    private final Context mContext;
    private final String mTitle;
    private final ResultHandler mHandler;
    private final Calendar mStart;
    private final Calendar mEnd;
    /**
     * A hidden month or day picker stays in the dialog, only gone, and its value still goes into
     * the result.
     */
    private boolean mShowMonth = true;
    private boolean mShowDay = true;
    /**
     * The year wheel wraps only with mLoop. mMonLoop and mDayLoop can only narrow that; they
     * cannot turn wrapping on when mLoop is false.
     */
    private boolean mLoop = true;
    private boolean mMonLoop = true;
    private boolean mDayLoop = true;
    private NumberPicker mYear, mMonth, mDay;

    public CustomDatePicker(Context context, String title, ResultHandler handler, String startDate, String endDate) {
        mContext = context;
        mTitle = title;
        mHandler = handler;
        mStart = parse(startDate);
        mEnd = parse(endDate);
    }

    /**
     * Hides month and day together; passing false shows both again.
     */
    public void onlyShowYear(boolean only) {
        mShowMonth = !only;
        mShowDay = !only;
    }

    public void onlyShowYearAndMonth(boolean only) {
        mShowDay = !only;
    }

    public void setIsLoop(boolean loop) {
        mLoop = loop;
    }

    public void setMonIsLoop(boolean loop) {
        mMonLoop = loop;
    }

    public void setDayIsLoop(boolean loop) {
        mDayLoop = loop;
    }

    /**
     * Opens the picker at time, which needs only to start with "yyyy"; "yyyy-MM" or "yyyy-MM-dd" fix
     * more of it.
     */
    public void show(String time) {
        Calendar selected = parse(time);
        // A start time outside the bounds is pulled to the nearest bound, so the first values
        // shown are in range.
        if (selected.before(mStart)) {
            selected = (Calendar) mStart.clone();
        } else if (selected.after(mEnd)) {
            selected = (Calendar) mEnd.clone();
        }
        LinearLayout layout = new LinearLayout(mContext);
        layout.setGravity(android.view.Gravity.CENTER);
        // One listener serves all three pickers, since a new year can change the month range and a
        // new month the day range.
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        mYear = addPicker(layout, mStart.get(Calendar.YEAR), mEnd.get(Calendar.YEAR), selected.get(Calendar.YEAR),
                mLoop, true, onChange);
        // Calendar months count from 0, the picker from 1.
        mMonth = addPicker(layout, 1, 12, selected.get(Calendar.MONTH) + 1, mLoop && mMonLoop, mShowMonth, onChange);
        // With days hidden the day starts at 1, and updateRanges keeps it there.
        mDay = addPicker(layout, 1, 31, mShowDay ? selected.get(Calendar.DAY_OF_MONTH) : 1, mLoop && mDayLoop,
                mShowDay, onChange);
        // Needed once before the dialog opens, since the 1 to 12 and 1 to 31 ranges set above
        // ignore the bounds and month lengths.
        updateRanges();
        new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mHandler.handle(FORMAT.format(current().getTime()));
                    }
                })
                .show();
    }

    private NumberPicker addPicker(LinearLayout layout, int min, int max, int value, boolean loop, boolean visible,
                                   NumberPicker.OnValueChangeListener onChange) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Whether the wheel runs past its last value back to its first.
        picker.setWrapSelectorWheel(loop);
        picker.setOnValueChangedListener(onChange);
        picker.setVisibility(visible ? View.VISIBLE : View.GONE);
        layout.addView(picker);
        return picker;
    }

    /**
     * Keeps month and day inside the start and end times and inside the chosen month.
     */
    private void updateRanges() {
        int year = mYear.getValue();
        // If the start falls in month 3 of its year, that year offers months 3 to 12. The end year
        // stops at the end month, and any year in between offers 1 to 12. NumberPicker moves its
        // value into a narrowed range.
        mMonth.setMinValue(year == mStart.get(Calendar.YEAR) ? mStart.get(Calendar.MONTH) + 1 : 1);
        mMonth.setMaxValue(year == mEnd.get(Calendar.YEAR) ? mEnd.get(Calendar.MONTH) + 1 : 12);
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(year, mMonth.getValue() - 1, 1);
        // In the start month, days begin at the start day; in the end month they stop at the end
        // day. Any other month runs to its length, e.g. 29 for February of a leap year.
        int minDay = isSameMonth(month, mStart) ? mStart.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = isSameMonth(month, mEnd) ? mEnd.get(Calendar.DAY_OF_MONTH)
                : month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Pinned to 1 when days are hidden, so the result is the first of the month.
        mDay.setMinValue(mShowDay ? minDay : 1);
        mDay.setMaxValue(mShowDay ? maxDay : 1);
    }

    private Calendar current() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Built on a cleared Calendar, so hour and minute are 0 and FORMAT writes 00:00.
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
        return calendar;
    }

    private static boolean isSameMonth(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    /**
     * Reads the leading "yyyy", "yyyy-MM", "yyyy-MM-dd" or "yyyy-MM-dd HH:mm" of text.
     */
    private static Calendar parse(String text) {
        String full = "0000-01-01 00:00";
        // Fills what the text lacks from the template, so "yyyy" becomes "yyyy-01-01 00:00".
        // Longer text is passed on whole, and DateFormat.parse ignores whatever follows the part
        // it reads.
        if (text.length() < full.length()) {
            text = text + full.substring(text.length());
        }
        Calendar calendar = Calendar.getInstance();
        try {
            // If the text cannot be read, the calendar keeps the current time, so a bound or start
            // time that fails to parse acts as now.
            calendar.setTime(FORMAT.parse(text));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }
}
