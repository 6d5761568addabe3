package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.wb.mdy.R;

import org.junit.Test;

/** Job 6: review refunds (退款单) and red reversals (红字反冲) in the advanced audit. */
public class RefundAndReversalTest extends FinanceBase {

    @Test
    public void aRefundIsReviewedWithItsCustomersAndPassedAndAReversedExpenseIsUndone() {
        logIn("13800000001", "boss123");
        RefundOrderActivity refund = fromAudit("TKD202503080001", RefundOrderActivity.class);
        // "（3）" appears only once the refund has loaded.
        waitFor(() -> "（3）".equals(text(refund, R.id.person_qty)));
        assertEquals("20W快充充电器", text(refund, R.id.goods_name));
        assertEquals("￥297", text(refund, R.id.total_prices));
        click(refund, R.id.more_person);
        RefundOrderDescActivity customers = started(refund, RefundOrderDescActivity.class);
        ListView rows = list(customers, R.id.pulltorefreshlistview);
        waitFor(() -> Bills.count(rows) == 3);
        // Row 1 is the second of the three customers.
        assertEquals("小雨", Bills.text(Bills.row(rows, 1), R.id.customer_name));
        confirmed(refund, R.id.submit);
        // Passing refund TKD202503080001 audits bill FB5.
        assertEquals("audited", server.db.find("bills", "id", "FB5").get("status"));

        RestorePurchaseOrderActivity reversal = fromAudit("HCD202503050001", RestorePurchaseOrderActivity.class);
        waitFor(() -> "反冲原因：房租重复记账".equals(text(reversal, R.id.tv_restore_remarks)));
        // The reversal shows the code of the expense bill it reverses.
        assertEquals("FYD202503030001", text(reversal, R.id.tv_id));
        assertEquals("长沙数码批发", text(reversal, R.id.tv_units_name));
        confirmed(reversal, R.id.submit);
        assertEquals("audited", server.db.find("bills", "id", "FB2").get("status"));
        // Auditing reversal FB2 marks the reversed bill FB1 with recoilFlag "T".
        assertEquals("T", server.db.find("bills", "id", "FB1").get("recoilFlag"));
    }
}
