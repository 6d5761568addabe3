/*
 * Walks from the splash screen through the guide and the login into the main tabs. From there it
 * opens screens from grid items and rows, and checks that each touch started the expected activity
 * class. Every screen is built by Robolectric from the intent that the screen before it started,
 * so each step relies on the one before it having worked. Screens inside a tab are checked against
 * the height of the tab content, so a control that lies under the tab bar fails as off the screen.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.activity.businesscircle.BusinessCircleActivity;
import com.wb.mdy.activity.crm.CRMActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The way in from the start on a phone of 360 by 740 dp, by touch as a user goes: each control is touched at its
 * centre, so the walk fails where one is 0 px, lies off the screen or under another view that takes the touch.
 */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalkTest extends ServerTest {

    /** The view's id, or its list's id for an item. */
    private static String name(View v) {
        // A view without an id is named after the nearest ancestor that has one, with "item" added
        // once for each level climbed.
        return v.getId() == View.NO_ID ? name((View) v.getParent()) + " item" : v.getResources().getResourceEntryName(v.getId());
    }

    private static void touch(View v) {
        touch(v, v.getRootView().getHeight());
    }

    /** Touches the view at its centre through its window, as a finger does; height is the room that the screen has (a tab's screen ends at the tab bar). */
    private static void touch(View v, int height) {
        String name = name(v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View window = v.getRootView();
        // The size is checked first, so a collapsed view is reported as 0 px and not as off the
        // screen.
        assertTrue(name + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
        // For a view 80 by 40 px at window position (20, 100), the touch lands at (60, 120).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        assertTrue(name + " is off the screen", x >= 0 && y >= 0 && x < window.getWidth() && y < height);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap. The events are sent to the
        // root so the window's hit testing picks the view, which lets a covering view take the
        // touch.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Letting the main looper run is needed because a view posts its click on ACTION_UP, so
        // the handler and the start it makes have not run until then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static Activity open(Activity from, View v, Class<? extends Activity> type) {
        return open(from, v, v.getRootView().getHeight(), type);
    }

    /** Touches the view and returns the screen that the touch opened. */
    private static Activity open(Activity from, View v, int height, Class<? extends Activity> type) {
        touch(v, height);
        Intent next;
        // Started intents that name no component are skipped. A null means the touch started
        // nothing, and the test fails.
        do {
            next = shadowOf(from).getNextStartedActivity();
            assertTrue(name(v) + " was not reached by the touch", next != null);
        } while (next.getComponent() == null);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static View item(Activity screen, int grid, int position) {
        GridView g = (GridView) screen.findViewById(grid);
        // A grid gets its children only after its data and layout arrive, so the wait runs until
        // the given child exists. Child index equals position only while the grid is scrolled to
        // the top.
        waitFor(() -> g.getChildCount() > position);
        return g.getChildAt(position);
    }

    @Test
    public void aUserGoesFromTheStartToTheMenusByTouch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        touch(agreement.findViewById(R.id.xy_submit));
        // The storage permissions the splash requested after the agreement are granted, and the
        // result is fed back to it by hand.
        String[] storage = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(splash.getApplication()).grantPermissions(storage);
        splash.onRequestPermissionsResult(1000, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent guide;
        // Other started intents are skipped until the guide's appears.
        do {
            guide = shadowOf(splash).getNextStartedActivity();
        } while (!GuideActivity.class.getName().equals(guide.getComponent().getClassName()));
        GuideActivity start = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        LoginActivity login = (LoginActivity) open(start, start.findViewById(R.id.guide_start), LoginActivity.class);

        ((EditText) login.findViewById(R.id.userName)).setText("13800000001");
        ((EditText) login.findViewById(R.id.userPwd)).setText("boss123");
        touch(login.findViewById(R.id.check_privacy_protocol));
        // A touch that misses the checkbox leaves it unchecked, so checking it shows that the
        // control was actually reached.
        assertTrue("check_privacy_protocol was not reached by the touch", ((CheckBox) login.findViewById(R.id.check_privacy_protocol)).isChecked());
        touch(login.findViewById(R.id.btnLogin));
        waitFor(login::isFinishing);
        Intent next;
        do {
            next = shadowOf(login).getNextStartedActivity();
        } while (!MainTabActivity.class.getName().equals(next.getComponent().getClassName()));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The height of the tab content bounds every screen shown inside a tab, so controls under
        // the tab bar fail.
        int tab = main.findViewById(android.R.id.tabcontent).getHeight();

        touch(main.findViewById(R.id.maintab2));
        Activity crm = Screens.tab(main);
        assertTrue(crm instanceof CRMActivity);
        open(crm, item(crm, R.id.gv_CRM, 2), tab, MyCustomerActivity.class);
        touch(main.findViewById(R.id.maintab3));
        assertTrue(Screens.tab(main) instanceof BusinessCircleActivity);
        touch(main.findViewById(R.id.maintab5));
        Activity my = Screens.tab(main);
        open(my, my.findViewById(R.id.setting_lay), tab, SettingMyActivity.class);
        open(my, my.findViewById(R.id.about_us), tab, AboutUsActivity.class);

        touch(main.findViewById(R.id.maintab1));
        Activity desk = Screens.tab(main);
        open(desk, item(desk, R.id.gv_jxc, 0), tab, PurchaseOrderActivity.class);
        open(desk, item(desk, R.id.gv_zj, 0), tab, PaymentOrReceiptOrder.class);
        open(desk, item(desk, R.id.gv_tj, 0), tab, OrderActivity.class);
        open(desk, desk.findViewById(R.id.set_more), tab, SettingMoreActivity.class);
        Activity more = open(desk, desk.findViewById(R.id.tv_jxc_more), tab, JxcMoreActivity.class);
        // The more screen is a separate activity rather than a tab, so the window height bounds
        // it.
        open(more, item(more, R.id.gv_a, 0), PurchaseOrderActivity.class);
    }
}
