package com.wb.mdy.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.util.Constants;

/** What the finance tests share: the unit and account choosers, money lines and the advanced-audit list. */
abstract class FinanceBase extends ServerTest {

    static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    static String text(Activity a, int id) {
        // Searches the whole decor view, so an id anywhere in the window is found.
        return Bills.text(a.getWindow().getDecorView(), id);
    }

    /** Picks a unit of a group in the capital-unit chooser that the screen has just opened. */
    static void pickUnit(Activity from, String group, String unit) {
        ChooseCapitalUnitsBySearchActivity units = started(from, ChooseCapitalUnitsBySearchActivity.class);
        ListView rows = list(units, R.id.de_search_list);
        // The group and then its units appear in the same list. Each name is waited for because
        // each step loads asynchronously.
        waitFor(() -> shows(rows, group));
        Bills.clickRow(rows, Bills.find(rows, R.id.tv_name, group));
        waitFor(() -> shows(rows, unit));
        Bills.clickRow(rows, Bills.find(rows, R.id.tv_name, unit));
        Bills.returnTo(from, units);
    }

    /**
     * Returns false on an empty list instead of failing, so it can serve as a wait condition.
     */
    private static boolean shows(ListView rows, String name) {
        for (int i = 0; i < Bills.count(rows); i++) {
            if (name.equals(Bills.text(Bills.row(rows, i), R.id.tv_name))) {
                return true;
            }
        }
        return false;
    }

    /** Picks the row showing label in the account or income/expense-type chooser that the screen has just opened. */
    static void pick(Activity from, String label) {
        ChooserPayModeActivity chooser = started(from, ChooserPayModeActivity.class);
        // lv_result is a plain ListView, not a pull-to-refresh one, so list() does not apply.
        ListView rows = (ListView) chooser.findViewById(R.id.lv_result);
        waitFor(() -> Bills.count(rows) > 0);
        Bills.clickRow(rows, Bills.find(rows, R.id.tv_item, label));
        Bills.returnTo(from, chooser);
    }

    /** Types an amount into money line i (field et_price) of a line container. */
    static void amount(Activity a, int container, int i, String amount) {
        // i counts the container's child views, 0 being the first line.
        View line = ((LinearLayout) a.findViewById(container)).getChildAt(i);
        ((EditText) line.findViewById(R.id.et_price)).setText(amount);
    }

    /** Opens the bill with code from the advanced-audit list (高级审核) as the list does. */
    static <T extends Activity> T fromAudit(String code, Class<T> type) {
        OrderActivity audit = Bills.fromMenu(R.id.tv_tjsh_more, "高级审核", OrderActivity.class);
        ListView rows = list(audit, R.id.de_search_list);
        waitFor(() -> Bills.count(rows) > 0);
        // The bill is found by its receipt code because other bills may be waiting in the same
        // list.
        Bills.clickRow(rows, Bills.find(rows, R.id.tv_receiptCode, code));
        return started(audit, type);
    }

    /** Saves a bill as its screen posts it (postDate) and passes it in the advanced audit, as set-up for a test. */
    void posted(Activity from, String typeclass, String code, String postDate) {
        // The bill's JSON is posted straight to FW_URL, so the billCode inside postDate must equal
        // code for the lookup below.
        Bills.post(from, Constants.FW_URL, typeclass, "postDate", postDate);
        String id = (String) server.db.find("bills", "billCode", code).get("id");
        // The audit is passed by the bill's server id, which only the lookup by code gives.
        Bills.post(from, Constants.DK_URL, "finishAdvancedAuditBill", "billId", id);
    }

    /** The takings of January 2025 by day (营业额上缴), as the menu opens the list and the user picks the month. */
    static BusinessVolumeTurnInOrderList january() {
        BusinessVolumeTurnInOrderList days =
                Bills.fromMenu(R.id.tv_zj_more, "营业额上缴", BusinessVolumeTurnInOrderList.class);
        click(days, R.id.tv_choose_date);
        // January 2025 holds two days with takings in the test data, hence the wait for two rows.
        Bills.pickDates(days, "2025-01-01", "2025-01-31");
        click(days, R.id.tv_search);
        waitFor(() -> Bills.count(list(days, R.id.de_search_list)) == 2);
        return days;
    }

    /** Presses a bill screen's button, confirms the dialog it asks in and waits for the screen to close. */
    static void confirmed(Activity a, int button) {
        a.findViewById(button).performClick();
        // null confirms without typing a reason.
        Bills.confirm(null);
        waitFor(a::isFinishing);
    }
}
