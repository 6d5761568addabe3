/*
 * Robolectric tests for the advanced audit of refunds and red reversals, opened with fromAudit by
 * bill code and checked in server.db. The first test passes a seeded refund after viewing its
 * customers, then passes a reversal and checks both records and the reversed bill's flag. The
 * second makes the customer list fail on its second page, then pulls again. The third seeds a
 * purchase bill and its reversal to check how IMEIs with assist codes are listed.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.wb.mdy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.Handler;
import stubserver.Json;
import stubserver.StubServer;

/** Job 6: review refunds (退款单) and red reversals (红字反冲) in the advanced audit. */
public class RefundAndReversalTest extends FinanceBase {

    @Test
    public void aRefundIsReviewedWithItsCustomersAndPassedAndAReversedExpenseIsUndone() {
        logIn("13800000001", "boss123");
        RefundOrderActivity refund = fromAudit("TKD202503080001", RefundOrderActivity.class);
        // The customer count arrives with the bill's details, so it shows that the screen has
        // loaded.
        waitFor(() -> "（3）".equals(text(refund, R.id.person_qty)));
        assertEquals("20W快充充电器", text(refund, R.id.goods_name));
        assertEquals("￥297", text(refund, R.id.total_prices));
        click(refund, R.id.more_person);
        RefundOrderDescActivity customers = started(refund, RefundOrderDescActivity.class);
        ListView rows = list(customers, R.id.pulltorefreshlistview);
        waitFor(() -> Bills.count(rows) == 3);
        assertEquals("小雨", Bills.text(Bills.row(rows, 1), R.id.customer_name));
        // FB5 is the stored record behind refund TKD202503080001.
        confirmed(refund, R.id.submit);
        assertEquals("audited", server.db.find("bills", "id", "FB5").get("status"));

        RestorePurchaseOrderActivity reversal = fromAudit("HCD202503050001", RestorePurchaseOrderActivity.class);
        waitFor(() -> "反冲原因：房租重复记账".equals(text(reversal, R.id.tv_restore_remarks)));
        // The reversal screen shows the code of the bill it reverses, not its own code.
        assertEquals("FYD202503030001", text(reversal, R.id.tv_id));
        assertEquals("长沙数码批发", text(reversal, R.id.tv_units_name));
        confirmed(reversal, R.id.submit);
        assertEquals("audited", server.db.find("bills", "id", "FB2").get("status"));
        // Passing reversal FB2 also sets recoilFlag to T on FB1, the bill it reverses.
        assertEquals("T", server.db.find("bills", "id", "FB1").get("recoilFlag"));
    }

    @Test
    public void aCustomersPageThatFailedToLoadIsAskedForAgainOnTheNextPull() {
        logIn("13800000001", "boss123");
        List<Object> items = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            // Twenty customers, each refunding one unit, replace the seeded ones on FB5.
            items.add(Json.map("nickName", "顾客" + i, "refundQty", 1, "refundPrice", 99));
        }
        server.db.find("bills", "id", "FB5").put("items", items);
        RefundOrderActivity refund = fromAudit("TKD202503080001", RefundOrderActivity.class);
        waitFor(() -> "（20）".equals(text(refund, R.id.person_qty)));
        click(refund, R.id.more_person);
        RefundOrderDescActivity customers = started(refund, RefundOrderDescActivity.class);
        ListView rows = list(customers, R.id.pulltorefreshlistview);
        // The first page holds 15 of the 20 customers.
        waitFor(() -> Bills.count(rows) == 15);
        // The working handler is kept so it can be put back after the failure.
        Handler pages = server.handler(StubServer.FW, "queryRefundItemsList_v2");
        server.open(StubServer.FW, "queryRefundItemsList_v2", r -> {
            throw new IllegalStateException("down");
        });
        // Pulling up asks for the next page. That request now throws on the server and ends in a
        // failure toast.
        ImeiListTest.pullUp(customers, R.id.pulltorefreshlistview);
        waitFor(() -> "服务请求失败".equals(ShadowToast.getTextOfLatestToast()));
        server.open(StubServer.FW, "queryRefundItemsList_v2", pages);
        ImeiListTest.pullUp(customers, R.id.pulltorefreshlistview);
        waitForLoad(customers);
        // All 20 rows are shown, and 顾客16 sits at position 15. So the second page was asked for
        // again from the sixteenth customer, not skipped.
        assertEquals(20, Bills.count(rows));
        assertEquals("顾客16", Bills.text(Bills.row(rows, 15), R.id.customer_name));
    }

    @Test
    public void aReversedPurchaseListsEachImeiWithItsTwoAssistCodes() {
        logIn("13800000001", "boss123");
        // Seeds audited purchase bill PB1 with one IMEI line and that IMEI's two assist codes.
        server.db.add("bills", Json.map("id", "PB1", "billCode", "JHD202503040001", "type", "进货单", "officeId", "S001",
                "dealingsUnitsId", "D12", "dealingsUnitsName", "长沙数码批发", "status", "audited",
                "items", List.of(Json.map("nameSpec", "iPhone 15 128G", "imeiFlag", "1", "imeiCodes", "356789012345699",
                        "receiptQty", "1", "unitPrice", "5000", "imeiAssistItems", List.of(Json.map("imei",
                                "356789012345699", "imeiAssist", "356789012345700", "imeiAssist2", "356789012345701"))))));
        // Seeds reversal PB2 of PB1, linked by recoilId and waiting in the advanced audit.
        server.db.add("bills", Json.map("id", "PB2", "billCode", "HCD202503060002", "type", "进货单",
                "receiptType", "redRecoil_PurchaseIn", "redRecoil", true, "recoilId", "PB1", "officeId", "S001",
                "dealingsUnitsId", "D12", "dealingsUnitsName", "长沙数码批发", "createName", "王建国",
                "createDate", 1741224600000L, "status", "auditing", "audit", "advanced"));
        RestorePurchaseOrderActivity reversal = fromAudit("HCD202503060002", RestorePurchaseOrderActivity.class);
        RecyclerView lines = reversal.findViewById(R.id.rc_item_bean);
        waitFor(() -> lines.getChildCount() == 1);
        lines.getChildAt(0).findViewById(R.id.to_see_imei).performClick();
        SeeImeiListActivity imeis = started(reversal, SeeImeiListActivity.class);
        // Each entry joins the IMEI with its assist codes, labelled [辅1] and [辅2] and separated by
        // two spaces.
        assertEquals("356789012345699  [辅1]356789012345700  [辅2]356789012345701",
                ((ListView) imeis.findViewById(R.id.lv)).getItemAtPosition(0));
    }
}
