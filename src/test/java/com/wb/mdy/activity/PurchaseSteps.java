package com.wb.mdy.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.activity.menu.GoodsNameActivity;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.topdragview.ChannelItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


/** Steps the purchase and catalogue tests share: open a screen as its caller does, answer choosers. */
public abstract class PurchaseSteps extends ServerTest {

    /** Waits for the chooser to finish, then hands its result back to the screen that started it. */
    protected static void answer(Activity from, Activity chooser) {
        // The result is handed back only after the chooser has finished.
        waitFor(chooser::isFinishing);
        Bills.returnTo(from, chooser);
    }

    /** Logs in and opens the home desk (the main screen's first tab) once its menus have loaded. */
    protected MainMenuDeskActivity home(String phone, String password) {
        logIn(phone, password);
        // Camera and location are granted before the desk starts, so screens asking for them go
        // on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainMenuDeskActivity desk = Robolectric.buildActivity(MainMenuDeskActivity.class).setup().get();
        // The desk is ready once its first menu grid has items.
        waitFor(() -> ((GridView) desk.findViewById(R.id.gv_jxc)).getCount() > 0);
        return desk;
    }

    /** Taps the menu entry named name on the home desk, or in its group's "more" screen, and starts the screen it opens. */
    protected static <T extends Activity> T menu(MainMenuDeskActivity desk, String name, Class<T> type) {
        // The four menu groups on the desk are searched first, then each group's "more" screen.
        int[] grids = {R.id.gv_jxc, R.id.gv_zj, R.id.gv_CRM, R.id.gv_tj};
        for (int grid : grids) {
            if (tap(desk.findViewById(grid), name)) {
                return started(desk, type);
            }
        }
        for (int more : new int[]{R.id.tv_jxc_more, R.id.tv_zj_more, R.id.tv_crm_more, R.id.tv_tjsh_more}) {
            click(desk, more);
            JxcMoreActivity all = started(desk, JxcMoreActivity.class);
            if (tap(all.findViewById(R.id.gv_a), name)) {
                return started(all, type);
            }
        }
        // Fails the test when no group holds the entry.
        throw new AssertionError("no menu " + name);
    }

    private static boolean tap(GridView grid, String name) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(((ChannelItem) grid.getItemAtPosition(i)).getName())) {
                grid.performItemClick(null, i, i);
                // Runs the click handler now, so the screen it starts can be taken right after.
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        return false;
    }

    /** The rows of a list, without its header and footer rows. */
    protected static int rows(ListView list) {
        // Header and footer rows are counted by getCount, so they are taken off.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Waits until the list with id shows rows, as a user waits for a screen to load before typing. */
    protected static void loaded(Activity screen, int id) {
        ListView list = screen.findViewById(id);
        waitFor(() -> rows(list) > 0);
    }

    /** Lets replies still on their way arrive, for screens that load twice when they open. */
    protected static void settle() {
        // The wait is on the wall clock, 200 ms from now, since there is no view state to wait
        // for.
        long end = System.currentTimeMillis() + 200;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Taps row index of a list (after its header rows) once the list holds it. */
    protected static void pick(ListView list, int index) {
        // Waits until the row exists, so a slow reply does not make the tap miss.
        waitFor(() -> rows(list) > index);
        // The index given is counted after the header rows, as the row method returns it.
        int row = list.getHeaderViewsCount() + index;
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void enter(EditText field, String text) {
        field.setText(text);
        // The scanner reacts to the Enter key going up, not to the text change alone.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Confirms the app's CustomerDialog. */
    protected static void confirm() {
        Bills.confirm(null);
        // Runs what the confirmation posts before the next step reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the dealings unit found by key in the unit chooser of a purchase-type bill. */
    protected static void chooseUnit(PurchaseOrderActivity bill, String key) {
        click(bill, R.id.choose_units1);
        AllUnitsTreeFormActivity units = started(bill, AllUnitsTreeFormActivity.class);
        // The keywords are typed only after the first load of the unit list.
        loaded(units, R.id.auto_list);
        type(units, R.id.et_search_keywords, key);
        pick((ListView) units.findViewById(R.id.auto_list), 0);
        answer(bill, units);
    }

    /** Picks the goods model found by key and its first colour; returns the bill's new goods row. */
    protected static View addGoods(PurchaseOrderActivity bill, String key) {
        click(bill, R.id.et_goods);
        GoodsNameActivity goods = started(bill, GoodsNameActivity.class);
        type(goods, R.id.et_search_keywords, key);
        click(goods, R.id.tv_search);
        pick(((PullToRefreshListView) goods.findViewById(R.id.de_search_list)).getRefreshableView(), 0);
        answer(bill, goods);
        // Picking a model opens the colour chooser, whose first colour is taken.
        ChooserColorActivity color = started(bill, ChooserColorActivity.class);
        pick((ListView) color.findViewById(R.id.lv_result), 0);
        answer(bill, color);
        LinearLayout rows = bill.findViewById(R.id.ll_goods_container);
        // The new goods row is always appended last.
        return rows.getChildAt(rows.getChildCount() - 1);
    }

    /** Adds to a return bill the first goods that key finds in stock, with its first stock line. */
    protected static void returnGoods(PurchaseOrderActivity bill, String key) {
        click(bill, R.id.et_goods);
        NewSearchGoodsActivity goods = started(bill, NewSearchGoodsActivity.class);
        type(goods, R.id.et_search_keywords, key);
        click(goods, R.id.tv_search);
        // The first pick chooses the goods, the second one of its stock lines.
        pick((ListView) goods.findViewById(R.id.result_list_view), 0);
        pick(((PullToRefreshListView) goods.findViewById(R.id.de_search_list)).getRefreshableView(), 0);
        answer(bill, goods);
    }

    protected static void fill(View row, String qty, String price) {
        ((EditText) row.findViewById(R.id.et_receiptQty)).setText(qty);
        ((EditText) row.findViewById(R.id.et_unitPrice)).setText(price);
    }

    /** Submits (or, opened from an audit list, passes) the bill and waits for the screen to close. */
    protected static void submit(PurchaseOrderActivity bill) {
        // The same button submits a new bill and passes a bill opened for audit.
        click(bill, R.id.submit);
        confirm();
        waitFor(bill::isFinishing);
    }

    /** Opens the bill with code from the advanced audit list, once its lines have loaded. */
    protected static PurchaseOrderActivity openAudit(MainMenuDeskActivity desk, String code, int lines) {
        OrderActivity audits = menu(desk, "高级审核", OrderActivity.class);
        ListView list = ((PullToRefreshListView) audits.findViewById(R.id.de_search_list)).getRefreshableView();
        // The bill may appear in the list only after it has loaded.
        waitFor(() -> row(list, code) >= 0);
        pick(list, row(list, code));
        PurchaseOrderActivity audit = started(audits, PurchaseOrderActivity.class);
        // Waits until the expected number of lines has loaded, so checks on the lines see all of
        // them.
        waitFor(() -> ((LinearLayout) audit.findViewById(R.id.ll_goods_container)).getChildCount() == lines);
        return audit;
    }

    /** The row of a bill list that shows the bill with code, or -1. */
    protected static int row(ListView list, String code) {
        // Returns the index after the headers, which is what pick expects.
        for (int i = 0; i < rows(list); i++) {
            if (code.equals(((OrderListData) list.getItemAtPosition(list.getHeaderViewsCount() + i)).getReceiptCode())) {
                return i;
            }
        }
        return -1;
    }

    /** The code of the bill a bill screen shows. */
    protected static String code(PurchaseOrderActivity bill) {
        return ((TextView) bill.findViewById(R.id.tv_id)).getText().toString();
    }

    /** Opens the settings from the home desk and the screen behind one of its rows. */
    protected static <T extends Activity> T setting(MainMenuDeskActivity desk, int row, Class<T> type) {
        click(desk, R.id.set_more);
        SettingMoreActivity settings = started(desk, SettingMoreActivity.class);
        click(settings, row);
        return started(settings, type);
    }

    /** Confirms a plain AlertDialog. */
    protected static void positive() {
        // Only for plain AlertDialogs; the app's own dialog is confirmed by confirm.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
