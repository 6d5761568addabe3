/*
 * Tells whether a package owns any running task.
 */
package com.wb.mdy.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 系统相关工具
 */
public class SystemUtils {

    /**
     * 应用是否有正在运行的界面（任务栈）
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 tasks that getRunningTasks returns are checked.
        for (ActivityManager.RunningTaskInfo info : am.getRunningTasks(100)) {
            // Tasks are matched by the package of their root activity.
            if (info.baseActivity != null && packageName.equals(info.baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
