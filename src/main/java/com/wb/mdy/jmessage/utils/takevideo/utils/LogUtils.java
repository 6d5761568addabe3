/*
 * Logs at error level under tag "mdy" unless a tag is given; a null message prints as "null".
 */
package com.wb.mdy.jmessage.utils.takevideo.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "mdy";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
