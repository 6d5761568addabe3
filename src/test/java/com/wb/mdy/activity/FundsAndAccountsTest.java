package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.wb.mdy.R;

import org.junit.Test;

/** Job 5: fund balances and their distribution, receivables and payables, and one unit's account. */
public class FundsAndAccountsTest extends FinanceBase {

    /** The account line showing name in a distribution row. */
    private static View account(View row, String name) {
        // A distribution row holds one line per account; lines are matched on the shown account
        // name.
        ViewGroup lines = (ViewGroup) row.findViewById(R.id.ll_father_container);
        for (int i = 0; i < lines.getChildCount(); i++) {
            if (name.equals(Bills.text(lines.getChildAt(i), R.id.tv_paymentModeName))) {
                return lines.getChildAt(i);
            }
        }
        // A missing account fails here with its name, not later on a null view.
        throw new AssertionError("no account " + name);
    }

    @Test
    public void balancesByStoreAndAccountAndWhatUnitsOweFollowThePostedBills() {
        Activity main = logIn("13800000001", "boss123");
        // This income bill is set up before any report opens, so every figure below includes it:
        // 300 income for unit D21, with 100 received.
        posted(main, "saveIncome_v2", "SRD001", "{\"id\":\"-1\",\"billCode\":\"SRD001\",\"billType\":\"otherIncome\","
                + "\"status\":\"auditing\",\"dealingsUnitsId\":\"D21\",\"officeId\":\"S001\","
                + "\"items\":[{\"accountingTypeId\":\"I001\",\"incomePrice\":\"300\"}],"
                + "\"biItems\":[{\"paymentMode\":\"A002\",\"bankrollPrice\":\"100\"}]}");

        CapitalBalanceActivity balance = Bills.fromMenu(R.id.tv_tjsh_more, "资金余额", CapitalBalanceActivity.class);
        ListView stores = (ListView) balance.findViewById(R.id.listView);
        // The balance screen lists one row per store, two here. The header total covers both.
        waitFor(() -> Bills.count(stores) == 2);
        assertEquals("￥ 27800", text(balance, R.id.tv_totalPrice));
        View branch = Bills.row(stores, Bills.find(stores, R.id.tv_store_name, "星河通讯解放路店"));
        assertEquals("￥ 2200", Bills.text(branch, R.id.tv_totalPrice));
        click(balance, R.id.iv_total_capital_balance);
        // The distribution opens as a single row for all stores. Tapping an account splits it into
        // one row per store for that account.
        CapitalDistributionActivity distribution = started(balance, CapitalDistributionActivity.class);
        ListView rows = (ListView) distribution.findViewById(R.id.listView);
        waitFor(() -> Bills.count(rows) == 1);
        assertEquals("余额￥ 27800", Bills.text(Bills.row(rows, 0), R.id.tv_totalPrice));
        assertEquals("￥ 6700", Bills.text(account(Bills.row(rows, 0), "现金"), R.id.tv_bankrollPrice));
        account(Bills.row(rows, 0), "微信").findViewById(R.id.ll_payment_item).performClick();
        waitFor(() -> Bills.count(rows) == 2);
        View store = Bills.row(rows, Bills.find(rows, R.id.tv_officeName, "星河通讯总店"));
        assertEquals("余额￥ 100", Bills.text(store, R.id.tv_totalPrice));

        ReceivablesAndPayablesActivity units =
                Bills.fromMenu(R.id.tv_tjsh_more, "应收应付", ReceivablesAndPayablesActivity.class);
        ListView unitRows = (ListView) units.findViewById(R.id.lv_result);
        waitFor(() -> Bills.count(unitRows) > 0);
        // These totals span all units. The unit opened next owes all 3200, and the unit found by
        // "深圳" is owed all 12000.
        assertEquals("应收合计：3200  应付合计：12000", text(units, R.id.tv_total_num));
        Bills.clickRow(unitRows, Bills.find(unitRows, R.id.units_name, "岳阳手机城"));
        UnitsBillActivity account = started(units, UnitsBillActivity.class);
        ListView bills = list(account, R.id.pullToRefreshListView);
        waitFor(() -> Bills.count(bills) == 1);
        assertEquals("其他收入单 SRD001", Bills.text(Bills.row(bills, 0), R.id.summary));
        // The unit's balance includes SRD001: with 300 income and 100 received, that bill leaves
        // 200 open.
        assertEquals("应收余额：3200", Bills.text(Bills.row(bills, 0), R.id.payables_receivables));
        Bills.clickRow(bills, 0);
        Intent open = shadowOf(account).getNextStartedActivity();
        assertEquals(IncomeOrOutLayActivity.class.getName(), open.getComponent().getClassName());
        // The tag opens the income screen in view mode.
        assertEquals("查看其他收入单", open.getStringExtra("tag"));

        click(units, R.id.tv_search);
        ReceivablesAndPayablesBySearchActivity search = started(units, ReceivablesAndPayablesBySearchActivity.class);
        ((EditText) search.findViewById(R.id.et_input)).setText("深圳");
        click(search, R.id.tv_search);
        ListView found = (ListView) search.findViewById(R.id.lv_result);
        waitFor(() -> Bills.count(found) == 1);
        assertEquals("应付：12000", Bills.text(Bills.row(found, 0), R.id.payables));
    }
}
