/*
 * Posts retail, wholesale and finance bills through the Sales helpers, then reads the profit and
 * loss statement and the balance sheet row by row as text through SalesSummaryTest.rows. The first
 * test checks the sums and their drill-down rows. The second narrows the statement by toggling
 * stores in the store chooser, then switches it to one chosen month.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class ProfitAndBalanceTest extends ServerTest {

    @Test
    public void theProfitAndLossStatementAndTheBalanceSheetSumThePostedBills() throws Exception {
        MainTabActivity main = logIn("13800000001", "boss123");
        // The posted amounts are retail 5999, a wholesale line of 6500, other income of 300 and an
        // expense of 2000.
        Sales.retail(main, "S001", "U004:陈晓东", 5999, Sales.line("G001", 1, 5999, "356789012345671"));
        Sales.wholesale(main, "S002", "D21", 4000, Sales.line("G003", 1, 6500, "866123456789012"));
        Sales.finance(main, "otherIncome", "S001", "I001", 300);
        Sales.finance(main, "otherOutlay", "S001", "I003", 2000);

        BusinessCircumstanceListActivity pl = Bills.fromMenu(R.id.tv_tjsh_more, "经营情况表（损益表）", BusinessCircumstanceListActivity.class);
        ListView rows = (ListView) pl.findViewById(R.id.de_search_list);
        waitFor(() -> Bills.count(rows) == 6);
        assertEquals("星河通讯总店,星河通讯解放路店", ((TextView) pl.findViewById(R.id.tv_handler)).getText().toString());
        // Income is 5999 + 6500 = 12499, gross profit is 12499 − 11500 = 999, and net profit is
        // 999 + 300 − 2000 = −701; both columns hold the same figures here.
        assertEquals(Arrays.asList("一、营业收入 12499 12499", "二、营业成本 11500 11500", "三、毛利 999 999", "四、其他收入 300 300",
                "五、费用 2000 2000", "六、净利润 -701 -701"), SalesSummaryTest.rows(rows));
        // Clicking the income row replaces the list with its two parts.
        Bills.clickRow(rows, 0);
        waitFor(() -> Bills.count(rows) == 2);
        assertEquals(Arrays.asList("零售收入 5999 5999", "批发收入 6500 6500"), SalesSummaryTest.rows(rows));

        BalanceSheetActivity balance = Bills.fromMenu(R.id.tv_tjsh_more, "资产负债表（平衡表）", BalanceSheetActivity.class);
        ListView sheet = (ListView) balance.findViewById(R.id.de_search_list);
        waitFor(() -> Bills.count(sheet) == 3);
        assertEquals("星河通讯", ((TextView) balance.findViewById(R.id.tv_handler)).getText().toString());
        // Equity is assets less liabilities: 71854 − 12000 = 59854.
        assertEquals(Arrays.asList("资产 71854", "负债 12000", "所有者权益 59854"), SalesSummaryTest.rows(sheet));
        Bills.clickRow(sheet, 0);
        // The asset detail adds up to the total: 35999 + 30355 + 5500 = 71854.
        assertEquals(Arrays.asList("货币资金 35999", "库存商品 30355", "应收账款 5500"), SalesSummaryTest.rows(sheet));
    }

    @Test
    public void theStatementIsOfTheChosenStoresOrMonthAndOfNoneWithoutAStore() throws Exception {
        MainTabActivity main = logIn("13800000001", "boss123");
        // Only a wholesale bill with a 6500 line at S002 is posted here.
        Sales.wholesale(main, "S002", "D21", 4000, Sales.line("G003", 1, 6500, "866123456789012"));
        BusinessCircumstanceListActivity pl = Bills.fromMenu(R.id.tv_tjsh_more, "经营情况表（损益表）", BusinessCircumstanceListActivity.class);
        ListView rows = (ListView) pl.findViewById(R.id.de_search_list);
        waitFor(() -> Bills.count(rows) == 6);
        Bills.clickRow(rows, 0);
        waitFor(() -> Bills.count(rows) == 2);
        pl.findViewById(R.id.ll_handler).performClick();
        ChooserStoreActivity stores = started(pl, ChooserStoreActivity.class);
        ListView tree = (ListView) stores.findViewById(R.id.code_list);
        waitFor(() -> Bills.count(tree) > 0);
        Bills.row(tree, 0).findViewById(R.id.tv_next_level).performClick();
        // After this pick, the handler names one store and the drill-down shows the 6500 wholesale
        // with no retail.
        Bills.clickRow(tree, Bills.find(tree, R.id.tv_name, "星河通讯总店"));
        stores.findViewById(R.id.ll_enter).performClick();
        Bills.returnTo(pl, stores);
        // The rows before the store pick look alike: the screen's load dialog tells when the new ones are in.
        waitForLoad(pl);
        assertEquals(Arrays.asList("零售收入 0 0", "批发收入 6500 6500"), SalesSummaryTest.rows(rows));
        assertEquals("星河通讯解放路店", ((TextView) pl.findViewById(R.id.tv_handler)).getText().toString());

        pl.findViewById(R.id.ll_handler).performClick();
        ChooserStoreActivity none = started(pl, ChooserStoreActivity.class);
        ListView tree2 = (ListView) none.findViewById(R.id.code_list);
        waitFor(() -> Bills.count(tree2) == 1);
        Bills.row(tree2, 0).findViewById(R.id.tv_next_level).performClick();
        // Clicking the other store's row as well leaves no store chosen, so the list empties and
        // the screen asks for a store.
        Bills.clickRow(tree2, Bills.find(tree2, R.id.tv_name, "星河通讯解放路店"));
        none.findViewById(R.id.ll_enter).performClick();
        Bills.returnTo(pl, none);
        assertEquals(0, Bills.count(rows));
        assertEquals("没有相应的数据，请选择查询门店", ((TextView) pl.findViewById(R.id.no_kc)).getText().toString());

        pl.findViewById(R.id.ll_handler).performClick();
        ChooserStoreActivity both = started(pl, ChooserStoreActivity.class);
        waitFor(() -> Bills.count((ListView) both.findViewById(R.id.code_list)) == 1);
        // Clicking the chooser's only top row brings the drill-down back to two rows.
        Bills.clickRow((ListView) both.findViewById(R.id.code_list), 0);
        both.findViewById(R.id.ll_enter).performClick();
        Bills.returnTo(pl, both);
        waitForLoad(pl);
        assertEquals(2, Bills.count(rows));
        RadioGroup group = (RadioGroup) pl.findViewById(R.id.groupType);
        // The third radio button opens a dialog holding a year picker and a month picker; the
        // chosen year and month become the button's text.
        group.getChildAt(2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup pickers = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((NumberPicker) pickers.getChildAt(0)).setValue(2025);
        ((NumberPicker) pickers.getChildAt(1)).setValue(3);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // In each column, gross profit is income less cost and net profit is gross plus other
        // income less expenses: 10296 − 8820 = 1476 and 1476 + 0 − 300 = 1176, while the column
        // with no income gives 0 − 300 = −300.
        waitFor(() -> SalesSummaryTest.rows(rows).get(0).endsWith(" 10296"));
        assertEquals("2025-03", ((TextView) group.getChildAt(2)).getText().toString());
        assertEquals(Arrays.asList("一、营业收入 0 10296", "二、营业成本 0 8820", "三、毛利 0 1476", "四、其他收入 0 0",
                "五、费用 300 300", "六、净利润 -300 1176"), SalesSummaryTest.rows(rows));
    }
}
