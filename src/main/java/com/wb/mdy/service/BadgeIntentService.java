/*
 * Turns each queued intent into a posted notification plus a launcher badge count. onCreate gets
 * the NotificationManager first. On Android 8.0 and later it also creates the "badge" channel and
 * calls startForeground, so onHandleIntent can post on that channel. Each handled intent cancels
 * the previously posted id, increments the counter and posts again. The text comes from the
 * "content" extra, or a default sentence built from "badgeCount". Tapping the notification
 * broadcasts to NotificationReceiver.
 */
package com.wb.mdy.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import com.wb.mdy.R;
import com.wb.mdy.util.ShortcutBadger;

/**
 * 描述：  桌面图标通知，显示角标
 */
public class BadgeIntentService extends IntentService {

    /**
     * Id of the last posted notification. It starts at 1 and is cancelled, then incremented,
     * before each post, so one service instance keeps only its newest notification showing.
     */
    private int notificationId = 1;
    private NotificationManager mNotificationManager;
    private PendingIntent mPendingIntent;

    public BadgeIntentService() {
        super("BadgeIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//android8.0以上需要通知渠道并以前台服务运行
            // The foreground id is the clock in milliseconds modulo 10000, so it falls in 0..9999;
            // for example, 98765 ms gives 8765.
            int NOTIFICATION_ID = (int) (System.currentTimeMillis() % 10000);
            NotificationChannel chan = new NotificationChannel("badge", "badge", NotificationManager.IMPORTANCE_HIGH);
            chan.canShowBadge();
            chan.setShowBadge(true);
            chan.setSound(null, null);
            //每次消息来临时消息灯影响
            chan.enableLights(true);
            //设置灯颜色
            chan.setLightColor(Color.RED);
            //是否允许震动
            chan.enableVibration(true);
            //震动的模式
            chan.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            // The channel must be registered before any Builder names "badge", including the
            // foreground notification built just below.
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(chan);
            Notification notification = new Notification.Builder(getApplicationContext(), "badge").build();

            startForeground(NOTIFICATION_ID, notification);
        }else {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // A missing "badgeCount" defaults to 0. With no "content" extra and a count of 3, the
            // default sentence is built with 3 in it.
            int badgeCount = intent.getIntExtra("badgeCount", 0);
            String text = intent.getStringExtra("content");
            if (text == null) {
                text = "您的工作台尚有 " + badgeCount + " 条数据待处理";
            }
            if (mNotificationManager != null) {
                Intent intent1 = new Intent(getApplicationContext(), NotificationReceiver.class);
                // Request code 0 with FLAG_UPDATE_CURRENT makes every post share one
                // PendingIntent, updated in place rather than created anew.
                mPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                // Removes the previous notification before the id moves on, so posts replace
                // rather than pile up.
                mNotificationManager.cancel(notificationId);
                notificationId++;
                // Below API 26 the builder takes no channel. Here ShortcutBadger.applyNotification
                // runs before notify, and applyBadgeCount runs after it.
                if (Build.VERSION.SDK_INT < 26) {//大于等于sdk26才需要设置channelid
                    Notification.Builder mBuilder = new Notification.Builder(getApplicationContext())
                            .setContentTitle("温馨提示")
                            .setContentText(text)
                            .setContentIntent(mPendingIntent)
                            .setSmallIcon(R.mipmap.logo);
                    Notification notification = mBuilder.build();
                    ShortcutBadger.applyNotification(getApplicationContext(), notification, badgeCount);
                    mNotificationManager.notify(notificationId, notification);
                    applyBadgeCount(this, badgeCount, notification);

                }else {
                    // On API 26 and later, setNumber carries the count on the "badge" channel
                    // notification, and setAutoCancel removes it when tapped.
                    Notification mNotification = new Notification.Builder(getApplicationContext(), "badge")
                            .setContentTitle("温馨提示")
                            .setContentText(text)
                            .setWhen(System.currentTimeMillis())
                            .setSmallIcon(R.mipmap.logo)
                            .setChannelId("badge")
                            .setNumber(badgeCount)
                            .setContentIntent(mPendingIntent)
                            .setAutoCancel(true)
                            .build();
                    // On 8.0 and later the notification is posted separately from the foreground
                    // notification, so it stays up after the service stops.
                    mNotificationManager.notify(notificationId, mNotification);
                    applyBadgeCount(this, badgeCount, mNotification);
                }
            }
        }
    }

    /**
     * Picks the badge call by comparing Build.MANUFACTURER case-insensitively. On a match it
     * passes the notification and count to ShortcutBadger.applyNotification; otherwise it passes
     * only the count to applyCount.
     */
    public void applyBadgeCount(Context context, int badgeCount, Notification mNotification) {
        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            ShortcutBadger.applyNotification(context.getApplicationContext(), mNotification, badgeCount);
        } else {
            ShortcutBadger.applyCount(context, badgeCount);
        }
    }
}
