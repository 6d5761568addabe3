package com.cs.framework.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Current date and date strings; a null pattern means "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {

	private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String getDateStr(String pattern) {
		return getDateStr(new Date(), pattern);
	}

	public static String getDateStr(Date date, String pattern) {
		// A new formatter on every call, so no SimpleDateFormat is shared between threads.
		return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern).format(date);
	}

	/**
	 * value is either milliseconds since 1970 or an already formatted date, which is kept as it is.
	 */
	public static String getDateStr(String value, String pattern) {
		if (TextUtils.isEmpty(value)) {
			return "";
		}
		// Only digits are read as epoch milliseconds; too many digits for a long throws
		// NumberFormatException.
		if (TextUtils.isDigitsOnly(value)) {
			return getDateStr(new Date(Long.parseLong(value)), pattern);
		}
		return value;
	}

	/**
	 * Now, cut down to what the pattern shows, e.g. "yyyy-MM-dd" gives today at 00:00.
	 */
	public static Date getDateNow(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern);
		try {
			// Formatting then parsing drops every field the pattern lacks, so those fields reset
			// to their start values.
			return format.parse(format.format(new Date()));
		} catch (ParseException e) {
			return new Date();
		}
	}

	/**
	 * The date num months from now; a negative num goes back.
	 */
	public static Date getMonthNum(int num) {
		Calendar calendar = Calendar.getInstance();
		// Calendar clamps the day, so one month after the 31st lands on the last day of a shorter
		// month.
		calendar.add(Calendar.MONTH, num);
		return calendar.getTime();
	}

	public static long getCurTimeStamp() {
		return System.currentTimeMillis();
	}
}
