package com.wb.mdy.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.wb.mdy.ServerTest;
import com.wb.mdy.activity.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends ServerTest {

    @Test
    public void explore() throws Exception {
        MainTabActivity main = logIn("13800000001", "boss123");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        System.out.println(badge + " " + badge.getExtras());
        Robolectric.buildIntentService(BadgeIntentService.class, badge).create().handleIntent();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println(n.extras);
        }
    }
}
