/*
 * Follows the to-do count from login to notification. Logging in starts BadgeIntentService, which
 * the test runs by hand. The test then finds the notification titled 温馨提示, checks its text and
 * number, and fires its content intent to see SplashActivity start. Finally it sends a MiPush
 * broadcast to MdyNotificationReceiver and starts XService to show that neither adds a
 * notification or starts an activity.
 */
package com.wb.mdy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.wb.mdy.MdyNotificationReceiver;
import com.wb.mdy.ServerTest;
import com.wb.mdy.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class PushTest extends ServerTest {

    @Test
    public void theToDoCountIsNotifiedAndTheNotificationOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logIn("13800000001", "boss123");
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent badge = shadowOf(app).getNextStartedService();
        assertEquals(BadgeIntentService.class.getName(), badge.getComponent().getClassName());
        // Robolectric only records started services without running them, so the captured intent
        // is handed to a built service and handled in this call.
        Robolectric.buildIntentService(BadgeIntentService.class, badge).create().handleIntent();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        Notification todo = null;
        for (Notification n : shown) {
            todo = "温馨提示".equals(n.extras.getString(Notification.EXTRA_TITLE)) ? n : todo;
        }
        assertEquals("您的工作台尚有 3 条数据待处理", todo.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(3, todo.number);

        todo.contentIntent.send();
        waitFor(() -> true);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());

        // The MiPush receiver and the JPush service add no handling of their own: their messages show nothing of the app's.
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setClass(app, MdyNotificationReceiver.class));
        Robolectric.buildService(XService.class, new Intent(app, XService.class)).create().startCommand(0, 1);
        waitFor(() -> true);
        assertEquals(shown.size(), shadowOf(notifications).getAllNotifications().size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
