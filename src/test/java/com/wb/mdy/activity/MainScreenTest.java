/*
 * Checks the main tabs and the home menu grids. home logs in and waits for the jxc grid, names
 * reads a grid's item names, open taps one grid item and reports the screen it started, and more
 * opens the jxc group's more screen. The first test switches tabs, opens one item per grid, then
 * edits the more screen and checks the home grid once its result is delivered. The second test
 * checks that the arrears gate blocks sales entries until the store is marked paid.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.activity.businesscircle.BusinessCircleActivity;
import com.wb.mdy.activity.crm.CRMActivity;
import com.wb.mdy.topdragview.ChannelItem;
import com.wb.mdy.topdragview.DragGrid;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainScreenTest extends ServerTest {

    /** Logs in and returns the home tab once its menu has arrived; camera and location are granted, as the menu asks. */
    private MainMenuDeskActivity home(String phone, String password) throws Exception {
        MainTabActivity main = logIn(phone, password);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainMenuDeskActivity desk = (MainMenuDeskActivity) Screens.tab(main);
        // The desk's grids fill from the server, so callers get the desk only after the jxc
        // adapter exists.
        waitFor(() -> ((GridView) desk.findViewById(R.id.gv_jxc)).getAdapter() != null);
        return desk;
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Grid adapters are expected to hold ChannelItem objects; the cast fails for any other
            // item type.
            names.add(((ChannelItem) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** Taps the grid item and returns the screen it opens (class and tag), or null. */
    private static String open(Activity screen, int grid, int position) {
        GridView g = (GridView) screen.findViewById(grid);
        // The item view is built from the adapter for the click, and performItemClick gets the
        // position as both position and id.
        g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The result looks like ".activity.PurchaseOrderActivity 进货单": the short class name
        // relative to the app package, a space, then the tag extra. null means the tap started
        // nothing, as when the arrears dialog shows instead.
        return next == null ? null : next.getComponent().getShortClassName() + " " + next.getStringExtra("tag");
    }

    /** Opens the jxc group's "more" screen as the desk asks for it. */
    private static JxcMoreActivity more(MainMenuDeskActivity desk) {
        click(desk, R.id.tv_jxc_more);
        // The desk's started intent is reused to build the screen, so it receives the same extras
        // it was launched with.
        return Robolectric.buildActivity(JxcMoreActivity.class, shadowOf(desk).getNextStartedActivity()).setup().get();
    }

    @Test
    public void tabsSwitchAndTheHomeMenusOpenTheirScreens() throws Exception {
        MainTabActivity main = logIn("13800000001", "boss123");
        click(main, R.id.maintab2);
        assertTrue(Screens.tab(main) instanceof CRMActivity);
        click(main, R.id.maintab3);
        assertTrue(Screens.tab(main) instanceof BusinessCircleActivity);
        click(main, R.id.maintab5);
        assertTrue(Screens.tab(main) instanceof MySettingActivity);
        click(main, R.id.maintab1);
        assertTrue(Screens.tab(main) instanceof MainMenuDeskActivity);

        // home logs in a second time, so the grid is read from a fresh session after the tab
        // switching above.
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        assertEquals(Arrays.asList("进货单", "进货退货", "获赠单", "零售单"), names((GridView) desk.findViewById(R.id.gv_jxc)));
        assertEquals(".activity.PurchaseOrderActivity 进货单", open(desk, R.id.gv_jxc, 0));
        assertEquals(".activity.PaymentOrReceiptOrder 收款单", open(desk, R.id.gv_zj, 0));
        assertEquals(".activity.MyCustomerActivity 我的客户", open(desk, R.id.gv_CRM, 2));
        assertEquals(".activity.OrderActivity 销售审核", open(desk, R.id.gv_tj, 0));

        JxcMoreActivity manage = more(desk);
        assertEquals(".activity.AllotOutActivity 调拨出库", open(manage, R.id.gv_a, 7));
        // tv_gl puts the more screen into its editing state; gv_b is its drag grid of chosen
        // items.
        click(manage, R.id.tv_gl);
        DragGrid grid = (DragGrid) manage.findViewById(R.id.gv_b);
        // A long click on position 2 starts a drag, and an ACTION_UP just inside child 0 drops it
        // there.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(2), 2, 2);
        View onto = grid.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        grid.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, onto.getLeft() + 1, onto.getTop() + 1, 0));
        // The two clicks on positions 1 and 5 change which items are chosen; the list asserted
        // below is the combined result of the move and these clicks.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        click(manage, R.id.tv_wc);
        // The more screen's result code and intent are handed to the desk by hand, paired with the
        // intent that started the more screen.
        shadowOf(desk).receiveResult(manage.getIntent(), shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
        assertEquals(Arrays.asList("获赠单", "进货退货", "零售单", "批发单"), names((GridView) desk.findViewById(R.id.gv_jxc)));
    }

    @Test
    public void theArrearsGateBlocksSalesEntriesUntilTheStoreHasPaid() throws Exception {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        // Position 3 starts nothing while the store owes money; instead, an alert dialog names the
        // store.
        assertNull(open(desk, R.id.gv_jxc, 3));
        assertTrue(Screens.texts(ShadowAlertDialog.getLatestAlertDialog()).contains("[星河通讯总店]门店已欠费，暂停使用，请充值，如你已经充值，请重试"));
        // The purchase entry at position 0 is not gated, so the gate applies only to some entries.
        assertEquals(".activity.PurchaseOrderActivity 进货单", open(desk, R.id.gv_jxc, 0));
        assertNull(open(more(desk), R.id.gv_a, 5));

        // A fresh home screen is built after payment, and the same position then opens the retail
        // bill list.
        server.markStorePaid("S001");
        assertEquals(".activity.OrderNewActivity 零售单", open(home("13800000001", "boss123"), R.id.gv_jxc, 3));
    }
}
