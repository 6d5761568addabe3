package com.wb.mdy.util;

import android.content.Context;

/**
 * Keeps server replies by request key, so a screen can show the last reply before the new one
 * arrives.
 */
public class CacheUtils {

    /**
     * All keys share one preferences file, so a key used elsewhere in it would be overwritten.
     */
    private static final String CACHE_FILE = "cache";

    public static void setCache(String key, String value, Context context) {
        // apply writes in the background, but a getCache right after already sees the value.
        context.getSharedPreferences(CACHE_FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getCache(String key, Context context) {
        // null when nothing was stored under key.
        return context.getSharedPreferences(CACHE_FILE, Context.MODE_PRIVATE).getString(key, null);
    }
}
