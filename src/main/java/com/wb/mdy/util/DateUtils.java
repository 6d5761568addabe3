/*
 * Formats server times with SimpleDateFormat in the device's time zone. Day comparisons go through
 * dayOffset, which counts whole calendar days from today after moving both times to midnight. The
 * String overloads pass numeric strings on to the long ones and give "" for null or empty input.
 */
package com.wb.mdy.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Server times come as milliseconds since 1970, as numbers or as numeric strings.
 */
public class DateUtils {

    public static String getTimeFormatStr(long time, String pattern) {
        // A new formatter per call, using the default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    public static String getTimeFormatStr(String time, String pattern) {
        // A non-numeric string throws NumberFormatException rather than returning "".
        return TextUtils.isEmpty(time) ? "" : getTimeFormatStr(Long.parseLong(time), pattern);
    }

    public static String getTimeStr(long time) {
        return getTimeFormatStr(time, "yyyy-MM-dd");
    }

    public static String getTimeStr(String time) {
        return getTimeFormatStr(time, "yyyy-MM-dd");
    }

    public static String getTimeStr(long time, String pattern) {
        return getTimeFormatStr(time, pattern);
    }

    public static String getTimeStr(String time, String pattern) {
        return getTimeFormatStr(time, pattern);
    }

    /**
     * Hour and minute of the day, e.g. "09:05".
     */
    public static String getTimeStrRy(long time) {
        return getTimeFormatStr(time, "HH:mm");
    }

    public static String getTime(String time) {
        return getTimeFormatStr(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Milliseconds of a "yyyy-MM-dd" date; 0 when it cannot be read.
     */
    public static long getTimeLong(String date) {
        try {
            // The date is read as local midnight.
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static boolean IsToday(String date) throws ParseException {
        Calendar day = Calendar.getInstance();
        // Throws for text that does not start with a yyyy-MM-dd date, unlike getTimeLong.
        day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        return dayOffset(day) == 0;
    }

    /**
     * "今天", "明天" or "昨天" for a time on one of those days, else "".
     */
    public static String getTimeStateNew(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(Long.parseLong(time));
        // 1 means the day after today and -1 the day before; any other offset gives "".
        switch (dayOffset(day)) {
            case 0:
                return "今天";
            case 1:
                return "明天";
            case -1:
                return "昨天";
            default:
                return "";
        }
    }

    /**
     * A new bill number: the bill kind prefix, then the time to the millisecond.
     */
    public static String getNewBillCode(String prefix) {
        // Adds 17 digits after the prefix; two calls in the same millisecond give the same code.
        return prefix + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }

    private static int dayOffset(Calendar day) {
        // Rounding instead of truncating absorbs days of 23 or 25 hours at daylight saving
        // changes, so a 23-hour gap still counts as one day.
        return (int) Math.round((startOfDay(day) - startOfDay(Calendar.getInstance())) / (24 * 60 * 60 * 1000.0));
    }

    /**
     * Works on a copy, so the caller's calendar keeps its time.
     */
    private static long startOfDay(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
