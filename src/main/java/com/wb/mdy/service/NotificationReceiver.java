/*
 * Opens the app when the badge notification is tapped. If SystemUtils.isAppRunning reports the
 * package as running, it goes straight to MainTabActivity; otherwise it uses the package's
 * launcher intent.
 */
package com.wb.mdy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wb.mdy.activity.MainTabActivity;
import com.wb.mdy.util.SystemUtils;

/**
 * 图标应用通知跳转
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (SystemUtils.isAppRunning(context, "com.wb.mdy")) {
            Intent intent1 = new Intent(context, MainTabActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver's
            // Context, not from an Activity.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        } else {
            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage("com.wb.mdy");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntent);
        }
    }
}
