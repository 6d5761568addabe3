// Stand-in for Xiaomi MiPush's Logger: writes to the Android log.
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.i("MiPush", message);
    }
}
