/*
 * Runs work on the main thread through one Handler bound to the main looper.
 */
package com.wb.mdy.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void runInUiThread(Runnable runnable) {
        // The runnable is always queued and runs later, even when this is called from the main
        // thread.
        sHandler.post(runnable);
    }
}
