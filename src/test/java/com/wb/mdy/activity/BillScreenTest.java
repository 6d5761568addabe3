package com.wb.mdy.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.ui.widget.MyFrameLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The sales bill screens as a user reaches them: bills opened from the home desk's menu, their choosers and lines. */
public abstract class BillScreenTest extends ServerTest {

    /** Logs in as the boss of store S001, which has paid (so the arrears gate lets the menu through). */
    protected void logInPaid() {
        // The store is marked paid before logging in, so the menu is not stopped by arrears.
        server.markStorePaid("S001");
        logInBoss();
    }

    /** Logs in as the boss of store S001, who has let the app use the camera (the menu screens ask for it). */
    protected void logInBoss() {
        // The camera is granted before login, since the menu screens ask for it and would
        // otherwise wait on the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        logIn("13800000001", "boss123");
    }

    /** The bill screen that the 进销存 menu's entry opens. */
    protected static RetailOrderActivity bill(String name) {
        return Bills.fromMenu(R.id.tv_jxc_more, name, RetailOrderActivity.class);
    }

    /** Hands a chooser's result back to the screen that asked for it, once the chooser has finished. */
    protected static void back(Activity to, Activity chooser) {
        // returnTo asserts that the chooser is finishing, so the chooser's own work must finish
        // first.
        waitFor(chooser::isFinishing);
        Bills.returnTo(to, chooser);
    }

    /** Picks a dealings unit: the group at row group, then its unit at row unit. */
    protected static void pickUnit(Activity bill, int viewId, int group, int unit) {
        click(bill, viewId);
        AllUnitsTreeFormActivity units = started(bill, AllUnitsTreeFormActivity.class);
        ListView list = units.findViewById(R.id.auto_list);
        // The row must exist before it is clicked; clicking a group refills the same list with its
        // units, so the list is waited on again.
        waitFor(() -> list.getAdapter().getCount() > group);
        list.performItemClick(null, group, group);
        waitFor(() -> list.getAdapter().getCount() > unit);
        list.performItemClick(null, unit, unit);
        back(bill, units);
    }

    /** Picks goods from the store's stock: finds keyword, opens the goods at row goods, takes its stock row. */
    protected static void pickStock(Activity bill, String keyword, int goods, int row) {
        click(bill, R.id.et_goods);
        NewSearchGoodsActivity search = started(bill, NewSearchGoodsActivity.class);
        ((EditText) search.findViewById(R.id.et_search_keywords)).setText(keyword);
        click(search, R.id.tv_search);
        ListView found = search.findViewById(R.id.result_list_view);
        waitFor(() -> found.getAdapter().getCount() > goods);
        found.performItemClick(null, goods, goods);
        ListView stock = ((PullToRefreshListView) search.findViewById(R.id.de_search_list)).getRefreshableView();
        // After a goods row is picked, the same screen shows that goods' stock rows in a second
        // list.
        waitFor(() -> Bills.count(stock) > row);
        Bills.clickRow(stock, row);
        back(bill, search);
    }

    /** Picks the customer found by name. */
    protected static void pickCustomer(Activity bill, String name) {
        click(bill, R.id.tv_customer_name);
        ChooseCustomerActivity customers = started(bill, ChooseCustomerActivity.class);
        ((EditText) customers.findViewById(R.id.et_input)).setText(name);
        ((EditText) customers.findViewById(R.id.et_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = ((PullToRefreshListView) customers.findViewById(R.id.de_search_list)).getRefreshableView();
        waitFor(() -> Bills.count(found) > 0);
        Bills.clickRow(found, 0);
        back(bill, customers);
    }

    @SuppressWarnings("unchecked")
    protected static List<Object> field(Map<String, Object> bill, String name) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> line : (List<Map<String, Object>>) bill.get("items")) {
            out.add(line.get(name));
        }
        return out;
    }

    /** Opens the sold-record search from the button; finds the IMEI or goods when key is given. */
    protected static SearchCustomerRecordActivity soldRecords(RetailOrderActivity bill, int button, String key) {
        click(bill, button);
        SearchCustomerRecordActivity sold = started(bill, SearchCustomerRecordActivity.class);
        // With a null key the screen is only opened, and nothing is searched or picked.
        if (key != null) {
            ((EditText) sold.findViewById(R.id.et_search_keywords)).setText(key);
            ((EditText) sold.findViewById(R.id.et_search_keywords)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            ListView found = sold.findViewById(R.id.result_list_view);
            waitFor(() -> found.getAdapter().getCount() > 0);
            found.performItemClick(null, 0, 0);
        }
        return sold;
    }

    protected static void selectSold(SearchCustomerRecordActivity sold, int... rows) {
        ListView list = ((PullToRefreshListView) sold.findViewById(R.id.de_search_list)).getRefreshableView();
        // Waits for the last index given, so rows must be non-empty and end with the highest row.
        waitFor(() -> Bills.count(list) > rows[rows.length - 1]);
        for (int row : rows) {
            Bills.clickRow(list, row);
        }
        // The add button takes every row selected above in one go.
        click(sold, R.id.add);
    }

    /** Types into the field id of the bill line that shows key (its goods name or IMEI). */
    protected static void type(Activity a, String key, int id, String text) {
        ((TextView) line(a.getWindow().getDecorView(), key).findViewById(id)).setText(text);
    }

    /** Types into the row-th view with the id (lines the user adds stay in the order added). */
    protected static void type(Activity a, int id, int row, String text) {
        // Views are gathered depth first in tree order, so row counts matches across the whole
        // window, not within one list.
        List<View> all = new ArrayList<>();
        collect(a.getWindow().getDecorView(), id, all);
        ((TextView) all.get(row)).setText(text);
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private static ViewGroup line(View v, String key) {
        // A bill line is the parent of a TextView showing key whose grandparent is a
        // MyFrameLayout; other matching text is passed over.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(key) && v.getParent() instanceof ViewGroup
                && ((View) v.getParent()).getParent() instanceof MyFrameLayout) {
            return (ViewGroup) v.getParent();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ViewGroup found = line(((ViewGroup) v).getChildAt(i), key);
            if (found != null) {
                return found;
            }
        }
        // Null when no line in this subtree shows key.
        return null;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
