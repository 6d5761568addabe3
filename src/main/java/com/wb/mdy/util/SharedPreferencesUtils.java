/*
 * Keeps printer values in the "device" preferences file of the application object. The type of the
 * default or the stored value decides how a key is read or written.
 */
package com.wb.mdy.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.wb.mdy.MyApp;

/**
 * 保存最近连接的蓝牙打印机（name、address、flag）
 */
public class SharedPreferencesUtils {

    private static SharedPreferences device() {
        return MyApp.getApp().getSharedPreferences("device", Context.MODE_PRIVATE);
    }

    /**
     * A Boolean default reads a boolean. Any other default must be a String or null; another type
     * throws ClassCastException at the cast.
     */
    public static Object getDevice(String key, Object defValue) {
        if (defValue instanceof Boolean) {
            return device().getBoolean(key, (Boolean) defValue);
        }
        return device().getString(key, (String) defValue);
    }

    /**
     * Only Boolean and String values (or null) work here; an Integer, for example, fails at the
     * String cast.
     */
    public static void setDevice(String key, Object value) {
        if (value instanceof Boolean) {
            device().edit().putBoolean(key, (Boolean) value).apply();
        } else {
            device().edit().putString(key, (String) value).apply();
        }
    }
}
