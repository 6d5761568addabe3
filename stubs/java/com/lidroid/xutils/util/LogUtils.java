// Stand-in for xUtils 2's LogUtils: logs through android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void e(String content) {
        // This stub always logs under a fixed tag, unlike xUtils, which builds the tag from the
        // calling class and method.
        Log.e("LogUtils", content);
    }
}
