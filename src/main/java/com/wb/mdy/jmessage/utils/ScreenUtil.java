/*
 * Converts dp to pixels with the system density, adding 0.5 to round: 3dp at density 1.5 gives 5.
 */
package com.wb.mdy.jmessage.utils;

import android.content.res.Resources;

/**
 * Screen size helpers.
 */
public class ScreenUtil {

    public static int dip2px(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
