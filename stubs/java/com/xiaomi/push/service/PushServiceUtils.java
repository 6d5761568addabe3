// Stand-in for Xiaomi MiPush's PushServiceUtils: the mobile operator's name from TelephonyManager.
package com.xiaomi.push.service;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PushServiceUtils {
    public static String getOperator(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }
}
