/*
 * Opens the account chooser directly with hand-built extras, and opens the dealings-unit tree
 * through the order filter, checking the id each pick returns. The extras decide what the chooser
 * lists: num alone gives four payment accounts, while actionType 2 with the income-type typeclass
 * gives three types. The second test shows the chooser keeping a picked account as a recent tag
 * for its next opening.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.model.OrderPostData;
import com.wb.mdy.model.UnitsData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 6: picking a payment account or an income/expense type, and a dealings unit from the unit tree. */
public class PayModeAndUnitChooserTest extends ServerTest {

    /**
     * The caller's Intent is given the chooser's class and used as the start intent, so its extras
     * reach the activity.
     */
    private static ChooserPayModeActivity payModes(Intent extras) {
        return Robolectric.buildActivity(ChooserPayModeActivity.class,
                extras.setClass(RuntimeEnvironment.getApplication(), ChooserPayModeActivity.class)).setup().get();
    }

    /** Picks the row showing label; returns the picked id. */
    private static String pick(ChooserPayModeActivity chooser, int rows, String label) {
        // Waits until the list holds exactly rows entries so the click lands on loaded data, then
        // reads the id from the chooser's result.
        ListView list = (ListView) chooser.findViewById(R.id.lv_result);
        waitFor(() -> Bills.count(list) == rows);
        Bills.clickRow(list, Bills.find(list, R.id.tv_item, label));
        return shadowOf(chooser).getResultIntent().getStringExtra("id");
    }

    @Test
    public void anAccountAnExpenseTypeAndAUnitArePicked() {
        logIn("13800000001", "boss123");
        assertEquals("A002", pick(payModes(new Intent().putExtra("num", 0)), 4, "微信"));
        assertEquals("I004", pick(payModes(new Intent().putExtra("num", 0).putExtra("actionType", "2")
                .putExtra("typeclass", "queryIncomeTypeList_v2")), 3, "水电费"));

        OrderActivity orders = Bills.open(OrderActivity.class, "调拨出库");
        orders.findViewById(R.id.tv_filter).performClick();
        OrderFilter filter = started(orders, OrderFilter.class);
        filter.findViewById(R.id.et_dealingsUnits).performClick();
        AllUnitsTreeFormActivity units = started(filter, AllUnitsTreeFormActivity.class);
        ListView tree = (ListView) units.findViewById(R.id.auto_list);
        // The tree first shows two top rows; clicking the category row named in the call expands
        // it, so the unit row can then be found.
        waitFor(() -> Bills.count(tree) == 2);
        Bills.clickRow(tree, Bills.find(tree, R.id.tv_name, "供应商"));
        int unit = Bills.find(tree, R.id.tv_name, "深圳华强通讯");
        // The row shows the unit's payable of 12000, and the UnitsData handed back carries the
        // same amount.
        assertEquals("应付：￥12000", Bills.text(Bills.row(tree, unit), R.id.tv_receivables_or_accountsPayable));
        Bills.clickRow(tree, unit);
        waitFor(units::isFinishing);
        assertEquals(12000, ((UnitsData) shadowOf(units).getResultIntent().getSerializableExtra("unitsData"))
                .getAccountsPayable(), 0);
        Bills.returnTo(filter, units);
        assertEquals("深圳华强通讯", ((TextView) filter.findViewById(R.id.et_dealingsUnits)).getText().toString());
        // Confirming the filter returns an OrderPostData whose dealings unit id, D11, is the id
        // behind the picked unit name.
        filter.findViewById(R.id.tv_enter).performClick();
        assertEquals("D11", ((OrderPostData) shadowOf(filter).getResultIntent().getSerializableExtra("orderPostData"))
                .getDealingsUnitsId());
    }

    @Test
    public void aPickedAccountComesBackAsARecentTag() {
        logIn("13800000001", "boss123");
        pick(payModes(new Intent().putExtra("num", 0)), 4, "支付宝");
        // The second opening passes num 1; the first child of fl_keyword is the tag for the
        // account picked before.
        ChooserPayModeActivity again = payModes(new Intent().putExtra("num", 1));
        TextView tag = (TextView) ((ViewGroup) again.findViewById(R.id.fl_keyword)).getChildAt(0);
        assertEquals("支付宝", tag.getText().toString());
        tag.performClick();
        Intent result = shadowOf(again).getResultIntent();
        assertEquals("A003", result.getStringExtra("id"));
        // The tag's result carries A003, the account picked the first time, and echoes back the
        // num of this opening.
        assertEquals(1, result.getIntExtra("num", -1));
    }
}
