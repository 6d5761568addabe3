/*
 * Tells whether a click, from any caller, comes too soon after the last one.
 */
package com.cs.framework.utils;

import android.os.SystemClock;

/**
 * 防止按钮连击
 */
public class BtnDBClickUtil {

    private static final long MIN_INTERVAL = 500;
    /**
     * Starting at -500 means the first call is never fast, since now + 500 is at least 500.
     */
    private static long lastClickTime = -MIN_INTERVAL;

    /** 距上次点击不足 500 毫秒时返回 true */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
