/*
 * Seeds sales through the Sales helpers, then opens the store, staff and goods ranking reports
 * from the statistics menu and checks their ranked rows as read on screen. The tests also cover
 * totals, a row expanding in place, drilling from a count or a gift cost into a goods chart,
 * re-sorting by profit, the gift filter, and choosing no store at all. Rows are read with
 * SalesSummaryTest.rows from the ListView inside each report's pull-to-refresh view.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class SalesRankingTest extends ServerTest {

    /**
     * The report's pull-to-refresh view wraps the real ListView, and row positions and counts come
     * from that inner list.
     */
    private static ListView list(Activity chart) {
        return ((PullToRefreshListView) chart.findViewById(R.id.pull_to_refresh_list_view)).getRefreshableView();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void storesStaffAndGoodsAreRankedBySales() throws Exception {
        MainTabActivity main = logIn("13800000001", "boss123");
        // Store S001 sells 1 + 2 + 1 = 4 items and S002 sells 1, so they rank 4/5 = 80% and 1/5 =
        // 20%. The amount is 6297 + 8999 + 6500 = 21796.
        Sales.retail(main, "S001", "U004:陈晓东", 6297, Sales.line("G001", 1, 5999, "356789012345671"), Sales.line("G005", 2, 149, null));
        Sales.retail(main, "S001", "U001:王建国", 8999, Sales.line("G002", 1, 8999, "356789012345674"));
        Sales.wholesale(main, "S002", "D21", 6500, Sales.line("G003", 1, 6500, "866123456789012"));

        TheChartsActivity stores = Bills.fromMenu(R.id.tv_tjsh_more, "门店销售排行榜", TheChartsActivity.class);
        ListView rows = list(stores);
        waitFor(() -> Bills.count(rows) == 2);
        assertEquals(Arrays.asList("1. 星河通讯总店 数量： 4 80%", "2. 星河通讯解放路店 数量： 1 20%"), SalesSummaryTest.rows(rows));
        assertEquals("5 21796 2076", text(stores, R.id.tv_total_count) + " " + text(stores, R.id.tv_totalPrice) + " " + text(stores, R.id.tv_total_profit));
        // A tap on the filter header above the rows (list position 1) opens no row.
        rows.performItemClick(null, 1, 0);
        assertEquals(Arrays.asList("1. 星河通讯总店 数量： 4 80%", "2. 星河通讯解放路店 数量： 1 20%"), SalesSummaryTest.rows(rows));
        // Tapping a store row expands it in place: 6297 + 8999 = 15296, which is 70.18% of 21796.
        // The profit 1876 is 90.37% of 2076, and 1876 / 4 = 469 per item.
        Bills.clickRow(rows, 0);
        assertEquals("1. 星河通讯总店 商品： 数量： 4 金额：15296 金额占比：70.18% 毛利润：1876 平均毛利：469 利润占比：90.37% 赠品成本： 0 赠品占毛利比：0%",
                SalesSummaryTest.rows(rows).get(0));

        // Tapping the count of a store row opens the goods chart already set to that store.
        Bills.row(rows, 1).findViewById(R.id.tv_count).performClick();
        TheGoodsChartsActivity storeGoods = started(stores, TheGoodsChartsActivity.class);
        waitFor(() -> Bills.count(list(storeGoods)) == 1);
        assertEquals("星河通讯解放路店", text(storeGoods, R.id.tv_choose_store));
        assertEquals(Arrays.asList("1. 华为 数量： 1 100%"), SalesSummaryTest.rows(list(storeGoods)));

        TheChartsActivity staff = Bills.fromMenu(R.id.tv_tjsh_more, "职员销售排行榜", TheChartsActivity.class);
        waitFor(() -> Bills.count(list(staff)) == 2);
        // Staff shares come from counts of 3 and 2 out of 5.
        assertEquals(Arrays.asList("1. 陈晓东 数量： 3 60%", "2. 王建国 数量： 2 40%"), SalesSummaryTest.rows(list(staff)));
        ((Spinner) staff.findViewById(R.id.spinner_sortField)).setSelection(2, false);
        waitFor(() -> SalesSummaryTest.rows(list(staff)).get(0).startsWith("1. 王建国"));
        assertEquals(Arrays.asList("1. 王建国 利润： 1099 52.94%", "2. 陈晓东 利润： 977 47.06%"), SalesSummaryTest.rows(list(staff)));
    }

    @Test
    public void giftCostsBrandsAndAMissingStoreChoiceAreShownApart() throws Exception {
        MainTabActivity main = logIn("13800000001", "boss123");
        // The zero-priced G006 line is passed inside the G001 line, making it a gift attached to
        // the phone.
        Sales.retail(main, "S001", "U001:王建国", 5999, Sales.line("G001", 1, 5999, "356789012345671", Sales.line("G006", 1, 0, null)));
        Sales.retail(main, "S001", "U004:陈晓东", 8999, Sales.line("G002", 1, 8999, "356789012345674"));
        Sales.wholesale(main, "S002", "D21", 6500, Sales.line("G003", 1, 6500, "866123456789012"));

        TheGoodsChartsActivity goods = Bills.fromMenu(R.id.tv_tjsh_more, "商品销售排行榜", TheGoodsChartsActivity.class);
        waitFor(() -> Bills.count(list(goods)) == 2);
        // Goods are ranked by brand first, with 2 of 3 = 66.67%. Tapping a brand's count then
        // swaps the same list to its models.
        assertEquals(Arrays.asList("1. 苹果 数量： 2 66.67%", "2. 华为 数量： 1 33.33%"), SalesSummaryTest.rows(list(goods)));
        Bills.row(list(goods), 0).findViewById(R.id.tv_count).performClick();
        waitFor(() -> SalesSummaryTest.rows(list(goods)).get(0).contains("iPhone"));
        assertEquals(Arrays.asList("1. iPhone 15  128G 数量： 1 50%", "2. iPhone 15 Pro  256G 数量： 1 50%"), SalesSummaryTest.rows(list(goods)));

        TheChartsActivity stores = Bills.fromMenu(R.id.tv_tjsh_more, "门店销售排行榜", TheChartsActivity.class);
        waitFor(() -> Bills.count(list(stores)) == 2);
        ((Spinner) stores.findViewById(R.id.spinner_giveawayFlag)).setSelection(0, false);
        waitFor(() -> SalesSummaryTest.rows(list(stores)).get(0).startsWith("1. 星河通讯总店 数量： 3"));
        // A store without gifts answers a tap on its gift cost with a toast, while one with gifts
        // opens a goods chart of them.
        Bills.row(list(stores), 1).findViewById(R.id.giveAwayPrice).performClick();
        assertEquals("当前商品没有赠送成本", ShadowToast.getTextOfLatestToast());
        Bills.row(list(stores), 0).findViewById(R.id.giveAwayPrice).performClick();
        TheGoodsChartsActivity gifts = started(stores, TheGoodsChartsActivity.class);
        waitFor(() -> Bills.count(list(gifts)) == 2);
        assertEquals("星河通讯总店", text(gifts, R.id.tv_choose_store));
        assertEquals(Arrays.asList("1. 苹果 数量： 2 66.67%", "2. 保护壳 数量： 1 33.33%"), SalesSummaryTest.rows(list(gifts)));

        stores.findViewById(R.id.ll_choose_store).performClick();
        ChooserStoreActivity none = started(stores, ChooserStoreActivity.class);
        ListView tree = (ListView) none.findViewById(R.id.code_list);
        waitFor(() -> Bills.count(tree) == 1);
        // Tapping the tree's only row leaves the selection at zero. Confirming that empty choice
        // clears the report and shows the prompt to pick a store.
        Bills.clickRow(tree, 0);
        assertEquals("已选（0）项", text(none, R.id.tv_total_num));
        none.findViewById(R.id.ll_enter).performClick();
        Bills.returnTo(stores, none);
        assertEquals(0, Bills.count(list(stores)));
        assertEquals("没有相应的数据，请选择查询门店", text(stores, R.id.no_kc1));
    }
}
