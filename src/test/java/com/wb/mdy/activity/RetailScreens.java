package com.wb.mdy.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.topdragview.ChannelItem;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** What the part's tests share: the home menu after logging in, choosers that answer their caller. */
abstract class RetailScreens extends ServerTest {

    /** Logs in as the boss of paid store S001 and opens the home-menu item, as the home tab shows it. */
    protected MainMenuDeskActivity home() {
        server.markStorePaid("S001");
        logIn("13800000001", "boss123");
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainMenuDeskActivity desk = Robolectric.buildActivity(MainMenuDeskActivity.class).setup().get();
        GridView grid = desk.findViewById(R.id.gv_jxc);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return desk;
    }

    /** A new 零售单, opened from the home menu's 零售单 list. */
    protected RetailBillNewActivity newBill() {
        MainMenuDeskActivity desk = home();
        menu(desk, "零售单");
        OrderNewActivity list = started(desk, OrderNewActivity.class);
        click(list, R.id.add_order);
        return started(list, RetailBillNewActivity.class);
    }

    protected static void menu(MainMenuDeskActivity desk, String name) {
        GridView grid = desk.findViewById(R.id.gv_jxc);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((ChannelItem) grid.getAdapter().getItem(i)).getName())) {
                grid.performItemClick(null, i, i);
            }
        }
    }

    /** A user's tap, a second after the last one (the bill screen ignores taps within half a second). */
    protected static void tap(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(a, id);
    }

    /** Waits for the chooser to finish and hands its result to the screen that started it. */
    protected static void answer(Activity caller, Activity chooser) {
        waitFor(chooser::isFinishing);
        ShadowActivity s = shadowOf(chooser);
        shadowOf(caller).receiveResult(chooser.getIntent(), s.getResultCode(), s.getResultIntent());
        waitFor(() -> true);
    }

    /** Clicks the first row of the list whose item passes the test, once the list shows it. */
    protected static <T> void clickItem(AdapterView<?> list, Class<T> type, Predicate<T> which) {
        waitFor(() -> row(list, type, which) >= 0);
        int i = row(list, type, which);
        list.performItemClick(null, i, list.getItemIdAtPosition(i));
        waitFor(() -> true);
    }

    private static <T> int row(AdapterView<?> list, Class<T> type, Predicate<T> which) {
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (type.isInstance(item) && which.test(type.cast(item))) {
                return i;
            }
        }
        return -1;
    }
}
