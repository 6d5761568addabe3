package com.cs.framework.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Turns possibly null values into strings and numbers; anything unreadable gives "" or 0.
 */
public class StrUtil {

	public static String nullToStr(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	public static int nullToInt(Object obj) {
		try {
			return Integer.parseInt(nullToStr(obj).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static double nullToDouble(Object obj) {
		try {
			return Double.parseDouble(nullToStr(obj).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Rounds the number in value to the given DecimalFormat pattern, e.g. "#.##" keeps two decimals.
	 */
	public static double formatDouble(String value, String pattern) {
		return Double.parseDouble(new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(nullToDouble(value)));
	}
}
