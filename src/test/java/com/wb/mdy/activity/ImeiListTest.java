/*
 * Tests of the detail lists opened on ImeiListActivity: the daily business report, fund flow,
 * stock detail, sales-ranking detail and stock-take match detail. The screens are opened from tag
 * and filter extras, and rows are found by a label in their rendered text. Some tests replace a
 * stub-server endpoint with a handler that serves fixed 15-row pages, so paging can be checked
 * from the rows shown or from the parameters each request sent. pullUp drives a paging request
 * with the same touch gesture a user would make.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.wb.mdy.R;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.SalesVolumeData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Handler;
import stubserver.Json;
import stubserver.StubServer;


public class ImeiListTest extends StockScreens {

    /**
     * Waits until some row contains label, then renders that row's view and returns all of its
     * text.
     */
    private static String rowText(ListView list, String label) {
        waitFor(() -> row(list, label) >= 0);
        return texts(list.getAdapter().getView(row(list, label), null, list));
    }

    /** Pulls the list up past its bottom edge, as a user asks for the next page. */
    static void pullUp(Activity screen, int id) {
        PullToRefreshBase<?> pull = screen.findViewById(id);
        ListView list = (ListView) pull.getRefreshableView();
        // The list is scrolled one screen height at a time until it cannot move further down, so
        // the drag below starts at the end of the list.
        while (list.canScrollVertically(1)) {
            list.scrollListBy(list.getHeight());
        }
        long now = SystemClock.uptimeMillis();
        // The gesture is a down at y 600 passed to the intercept hook and an up at y 0 passed to
        // the touch handler, a 600 px upward drag.
        pull.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 600, 0));
        pull.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 0, 0));
    }

    @Test
    public void dailyBusinessReportListsTheTakingsOfTheChosenStoreAndDays() {
        atHome("S001", "13800000001", "boss123");
        ImeiListActivity report = open(ImeiListActivity.class, "tag", "营业日报表明细");
        click(report, R.id.tv_choose_date);
        // Picking dates before choosing a store must be refused with the "choose a store" toast.
        Bills.pickDates(report, "2025-01-01", "2025-12-31");
        assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());

        click(report, R.id.ll_handler);
        ChooserStoreActivity stores = started(report, ChooserStoreActivity.class);
        clickRow(stores, R.id.code_list, "星河通讯");
        click(stores, R.id.ll_enter);
        Bills.returnTo(report, stores);
        ListView rows = list(report, R.id.code_list);
        assertTrue(rowText(rows, "XSD20250110001").contains("+ 6297"));
        assertTrue(rowText(rows, "FYD202503030001").contains("- 300"));
        assertTrue(texts(report.findViewById(R.id.tv_incomePrice)).contains("￥ 9996"));

        clickRow(report, R.id.code_list, "XSD20250112001");
        // Clicking a sale row must open the retail bill screen with that row's OrderListData,
        // whose id is B302 here.
        Intent bill = shadowOf(report).getNextStartedActivity();
        assertEquals(RetailBillNewActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("B302", ((OrderListData) bill.getSerializableExtra("orderListData")).getId());
    }

    @Test
    public void fundFlowListsAnAccountsMovesWithTheBalanceAfterEach() {
        atHome("S001", "13800000001", "boss123");
        ImeiListActivity flow = open(ImeiListActivity.class, "tag", "资金类型流水记录", "isCapital", "isCapital",
                "officeId", "S001", "officeName", "星河通讯总店", "paymentMode", "A001",
                "createDate1", "2025-01-01", "createDate2", "2025-12-31");
        ListView rows = list(flow, R.id.code_list);
        String expense = rowText(rows, "FYD202503030001");
        // Each row shows the balance after its move; the 300 expense brings the 5800 balance after
        // the receipt down to 5500.
        assertTrue(expense, expense.contains("- 300") && expense.contains("余额：￥5500") && expense.contains("现金"));
        assertTrue(rowText(rows, "SJD202503020001").contains("余额：￥5800"));

        clickRow(flow, R.id.code_list, "FYD202503030001");
        Intent bill = shadowOf(flow).getNextStartedActivity();
        assertEquals(IncomeOrOutLayActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("FB1", ((OrderListData) bill.getSerializableExtra("orderListData")).getId());
    }

    @Test
    public void fundFlowAsksForANewRangesFirstPageWithoutThePagingCursorOfTheOldOne() {
        atHome("S001", "13800000001", "boss123");
        // The first reply is a full page of 15 rows, so the screen keeps the last row's timeStamp as its paging cursor.
        List<String> asked = new CopyOnWriteArrayList<>();
        Handler flows = server.handler(StubServer.FW, "queryBankrollItemFlowingDetails_v2");
        // The first request gets a full page of 15 rows timestamped T1 to T15 out of a total of
        // 30; any later request is passed to the original handler.
        server.open(StubServer.FW, "queryBankrollItemFlowingDetails_v2", r -> {
            // String concatenation writes a missing parameter as "null", so "1 null" means page 1
            // with no timeStamp sent.
            asked.add(r.get("page") + " " + r.get("timeStamp"));
            if (asked.size() > 1) {
                return flows.handle(r);
            }
            List<Object> page = new ArrayList<>();
            for (int i = 1; i <= 15; i++) {
                page.add(Json.map("billCode", "ZJ" + i, "timeStamp", "T" + i));
            }
            return Json.ok("", Json.map("data", page, "total", 30));
        });
        ImeiListActivity flow = open(ImeiListActivity.class, "tag", "资金类型流水记录", "isCapital", "isCapital",
                "officeId", "S001", "officeName", "星河通讯总店", "paymentMode", "A001",
                "createDate1", "2025-01-01", "createDate2", "2025-12-31");
        // Waiting for ZJ15 makes sure the whole first page has arrived before the range changes.
        rowText(list(flow, R.id.code_list), "ZJ15");
        click(flow, R.id.tv_choose_date);
        Bills.pickDates(flow, "2025-03-01", "2025-03-31");
        waitFor(() -> asked.size() == 2);
        // The second request, made for the new date range, must be page 1 and carry no cursor from
        // the first range's last row.
        assertEquals("1 null", asked.get(1));
    }

    @Test
    public void stockDetailListsTheBillsThatMovedAGoods() {
        atHome("S001", "13800000001", "boss123");
        RealTimeInventoryActivity table = open(RealTimeInventoryActivity.class, "tag", "实时库存（盘点）表");
        clickRow(table, R.id.code_list, "手机");
        clickRow(table, R.id.code_list, "苹果");
        ListView goods = table.findViewById(R.id.code_list);
        waitFor(() -> row(goods, "iPhone 15 128G") >= 0);
        goods.getAdapter().getView(row(goods, "iPhone 15 128G"), null, goods).findViewById(R.id.button_detail).performClick();
        ImeiListActivity detail = started(table, ImeiListActivity.class);
        click(detail, R.id.tv_choose_date);
        Bills.pickDates(detail, "2025-01-01", "2025-12-31");
        String sale = rowText(list(detail, R.id.code_list), "XSD20250110001");
        // The sale row must name its bill type and show the stock left after it.
        assertTrue(sale, sale.contains("零售单") && sale.contains("库存余数：3"));
    }

    @Test
    public void salesRankingDetailListsTheSoldLinesOfTheChosenSalesType() {
        atHome("S001", "13800000001", "boss123");
        SalesVolumeData item = new SalesVolumeData();
        item.setGoodsId("G001");
        item.setGoodsName("iPhone 15");
        // Keys and values alternate in this array, and the loop below reads it two entries at a
        // time, so it must have an even length.
        String[] extras = {"tag", "查看销售排行榜明细", "goodsId", "G001", "goodsName", "iPhone 15", "giveawayFlag", "F",
                "officeId", "-1", "createDate1", "2025-01-01", "createDate2", "2025-12-31", "salesType", "1"};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImeiListActivity.class).putExtra("item", item);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        ImeiListActivity retail = Robolectric.buildActivity(ImeiListActivity.class, intent).setup().get();
        String line = rowText(list(retail, R.id.code_list), "XSD20250110001");
        assertTrue(line, line.contains("[串]356789012345691") && line.contains("金额：5999"));

        // putExtra replaces salesType on the same intent, so only the sales type changes, and the
        // retail sale must then be missing from the list.
        ImeiListActivity wholesale = Robolectric.buildActivity(ImeiListActivity.class, intent.putExtra("salesType", "2")).setup().get();
        waitForLoad(wholesale);
        assertEquals(-1, row(list(wholesale, R.id.code_list), "XSD20250110001"));
    }

    @Test
    public void securityCostRankingDetailLoadsItsNextPageFromTheSecurityCostList() {
        atHome("S001", "13800000001", "boss123");
        // A security cost list of 35 rows, answered 15 to a page (the first page when none is asked for).
        server.open(StubServer.FW, "querySecurityCostTypeItems_v2", r -> {
            // The page number maps to its first row: no page gives 1, page 2 gives 2 × 15 - 14 =
            // 16, page 3 gives 31, and the cap at 35 leaves page 3 with 5 rows.
            int first = r.get("page") == null ? 1 : Integer.parseInt(r.get("page")) * 15 - 14;
            List<Object> page = new ArrayList<>();
            for (int i = first; i <= Math.min(first + 14, 35); i++) {
                page.add(Json.map("billCode", "BX" + (100 + i)));
            }
            return Json.ok("", Json.map("data", page, "total", 35));
        });
        SalesVolumeData item = new SalesVolumeData();
        item.setGoodsId("G001");
        item.setSecurityCostType(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImeiListActivity.class).putExtra("item", item)
                .putExtra("tag", "查看销售排行榜明细").putExtra("goodsId", "G001").putExtra("officeId", "-1");
        ImeiListActivity detail = Robolectric.buildActivity(ImeiListActivity.class, intent).setup().get();
        ListView rows = list(detail, R.id.code_list);
        // BX115 is the last row of page 1, BX130 the last of page 2 and BX135 the last of page 3,
        // so all 35 rows are listed once.
        rowText(rows, "BX115");
        pullUp(detail, R.id.code_list);
        rowText(rows, "BX130");
        pullUp(detail, R.id.code_list);
        rowText(rows, "BX135");
        assertEquals(35, Bills.count(rows));
    }

    @Test
    public void matchDetailLoadsItsNextPageWithoutRepeatingTheFirst() {
        atHome("S001", "13800000001", "boss123");
        // A stock-take with 20 unmatched IMEI lines of one goods, more than a page of 15.
        List<Object> lines = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            // The IMEIs run from "860000000000111" for i = 1 to "860000000000130" for i = 20.
            lines.add(Json.map("id", "L" + i, "goodsId", "G001", "imei", "8600000000001" + (10 + i), "qty", 1));
        }
        server.db.add("stockTakes", Json.map("id", "P1", "warehouseId", "S001", "status", "new",
                "lines", lines, "imeis", new ArrayList<>()));
        ImeiListActivity matched = open(ImeiListActivity.class, "tag", "匹配明细", "id", "P1", "type", "F",
                "goodsId", "G001", "goodsName", "iPhone 15", "isStatus", "new");
        ListView rows = list(matched, R.id.de_search_list);
        waitFor(() -> row(rows, "860000000000111") >= 0);
        pullUp(matched, R.id.de_search_list);
        waitFor(() -> row(rows, "860000000000130") >= 0);
        waitForLoad(matched);
        // Exactly 20 rows means the second page added only the 5 remaining lines, without the
        // first 15 again.
        assertEquals(20, Bills.count(rows));
    }
}
