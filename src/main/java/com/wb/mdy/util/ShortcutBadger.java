/*
 * Sets the app icon's badge number. applyCount finds the app's launch activity and sends a
 * broadcast carrying the count and that activity's package and class. A missing launch activity is
 * logged and not thrown. applyNotification instead puts the count on a notification through
 * reflection, and failures there are only logged.
 */
package com.wb.mdy.util;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Collections;
import java.util.List;

/**
 * 桌面图标角标：默认用通用的 BADGE_COUNT_UPDATE 广播，小米桌面从通知读取角标数
 */
public class ShortcutBadger {
    /**
     * Log tag shared by both badge paths.
     */
    private static final String TAG = "ShortcutBadger";

    /**
     * The only badger in use. It sends the broadcast no matter which launcher is running.
     */
    private static final Badger DEFAULT_BADGER = new Badger() {
        @Override
        public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", badgeCount);
            intent.putExtra("badge_count_package_name", componentName.getPackageName());
            intent.putExtra("badge_count_class_name", componentName.getClassName());
            context.sendBroadcast(intent);
        }

        @Override
        public List<String> getSupportLaunchers() {
            // Returns an empty list, since this badger is not tied to any launcher.
            return Collections.emptyList();
        }
    };

    /**
     * Callers never see an error: a missing launch intent is thrown as ShortcutBadgeException and
     * caught just below.
     */
    public static void applyCount(Context context, int badgeCount) {
        try {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // A package with no launcher activity has no component to name in the broadcast.
            if (launch == null || launch.getComponent() == null) {
                throw new ShortcutBadgeException("Unable to find launch intent for package " + context.getPackageName());
            }
            DEFAULT_BADGER.executeBadge(context, launch.getComponent(), badgeCount);
        } catch (ShortcutBadgeException e) {
            Log.e(TAG, "Unable to execute badge", e);
        }
    }

    /**
     * A count of 0 asks the launcher to clear the badge.
     */
    public static void removeCount(Context context) {
        applyCount(context, 0);
    }

    /**
     * 小米（MIUI）通知上的角标数，由系统在通知显示时读取
     */
    public static void applyNotification(Context context, Notification notification, int badgeCount) {
        try {
            // Reads the hidden extraNotification field and calls its setMessageCount(int). Where
            // the field or method does not exist, the exception is caught below.
            Object extraNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
            extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(extraNotification, badgeCount);
        } catch (Exception e) {
            // Logged only at debug level, since most devices lack this field; the notification is
            // left unchanged.
            Log.d(TAG, "no MIUI badge on this notification", e);
        }
    }
}
