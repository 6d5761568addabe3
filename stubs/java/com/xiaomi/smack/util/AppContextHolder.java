// Stand-in for Xiaomi MiPush's AppContextHolder: the running application's context.
package com.xiaomi.smack.util;

import android.app.ActivityThread;
import android.content.Context;

public class AppContextHolder {
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
