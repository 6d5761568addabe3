package com.wb.mdy.util;

import android.text.TextUtils;

/**
 * Short toasts shown with the application context, so a closing screen does not cut them off.
 */
public class ToastUtil {

    public static void showToast(String msg) {
        // Delegates to the framework ToastUtil of the same name.
        com.cs.framework.utils.ToastUtil.showToast(msg);
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
