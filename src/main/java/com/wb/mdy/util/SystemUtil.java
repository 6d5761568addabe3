/*
 * Returns the phone model and IMEI values. getImei chooses the API by SDK level and turns null or
 * a thrown RuntimeException into "". getAllImei calls it once per SIM slot and joins the non-empty
 * results.
 */
package com.wb.mdy.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Phone model and IMEI. Without READ_PHONE_STATE, or on a phone that hides them, the IMEI is "".
 */
public class SystemUtil {

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getIMEI(Context context) {
        // Reads slot 0 only.
        return getImei(context, 0);
    }

    /**
     * The IMEI of every SIM slot, joined with commas.
     */
    public static String getAllImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Below API 23, or with no telephony service, only one slot is read.
        int count = tm == null || Build.VERSION.SDK_INT < 23 ? 1 : tm.getPhoneCount();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            String imei = getImei(context, i);
            // Empty IMEIs are skipped, so with two slots and a blank second one the result is just
            // the first IMEI, with no trailing comma.
            if (imei.length() > 0) {
                sb.append(sb.length() > 0 ? "," : "").append(imei);
            }
        }
        return sb.toString();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getImei(Context context, int slot) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // From API 26 the IMEI is read per slot; below that, getDeviceId is used and the slot
            // number plays no part.
            String imei = Build.VERSION.SDK_INT >= 26 ? tm.getImei(slot) : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            // Covers the SecurityException thrown without the phone-state permission, and also a
            // missing telephony service.
            return "";
        }
    }
}
