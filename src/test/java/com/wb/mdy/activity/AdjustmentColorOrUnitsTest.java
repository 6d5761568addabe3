/*
 * Screen tests for colour and supplier adjustment bills, each reached from an audit list as a user
 * would reach it. One test passes a colour adjustment and checks that the stock row takes the new
 * colour. The other rejects a supplier adjustment with a reason and checks that the bill goes back
 * to new while the stock keeps its unit.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.ImageTextButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class AdjustmentColorOrUnitsTest extends StockScreens {

    /** Opens the bill with the code from the audit list of tag, once its lines have loaded. */
    private AdjustmentColorOrUnitsActivity fromAuditList(String tag, String code) {
        OrderActivity list = open(OrderActivity.class, "tag", tag);
        clickRow(list, R.id.de_search_list, code);
        AdjustmentColorOrUnitsActivity bill = started(list, AdjustmentColorOrUnitsActivity.class);
        // The goods lines are added only once the server's reply is in, so the bill is returned
        // after its container has at least one child.
        waitFor(() -> ((LinearLayout) bill.findViewById(R.id.ll_goods_container)).getChildCount() > 0);
        return bill;
    }

    @Test
    public void aPassedColourAdjustmentRecoloursTheStock() {
        atHome("S001", "13800000001", "boss123");
        AdjustmentColorOrUnitsActivity bill = fromAuditList("销售审核", "YSTZ20250105001");
        String line = texts(bill.findViewById(R.id.ll_goods_container));
        assertTrue(line, line.contains("iPhone 15 128G") && line.contains("调整后颜色：") && line.contains("蓝色"));
        // The IMEI button opens the list of the bill's IMEIs; the asserted IMEI must be among its
        // rows.
        bill.findViewById(R.id.sp_imei).performClick();
        SeeImeiListActivity imeis = started(bill, SeeImeiListActivity.class);
        assertTrue(row(imeis.findViewById(R.id.lv), "356789012345672") >= 0);

        click(bill, R.id.submit);
        // Passing null confirms the dialog without typing a reason, which the pass path does not
        // need.
        Bills.confirm(null);
        waitFor(bill::isFinishing);
        assertEquals("audited", server.db.find("bills", "id", "BA01").get("status"));
        // The audit must change the stock row itself, not only the bill's status.
        assertEquals("C03", server.db.find("stock", "id", "ST002").get("colorId"));
    }

    @Test
    public void aRejectedSupplierAdjustmentGoesBackWithItsReasonAndLeavesTheStock() {
        atHome("S001", "13800000001", "boss123");
        AdjustmentColorOrUnitsActivity bill = fromAuditList("高级审核", "GYSTZ20250106001");
        assertTrue(texts(bill.findViewById(R.id.ll_goods_container)).contains("长沙数码批发"));
        // A supplier adjustment shows no IMEI text on this button.
        assertEquals("", ((ImageTextButton) bill.findViewById(R.id.sp_imei)).getText());

        // On this audit screen the draft button rejects the bill, and the confirm step takes the
        // reason the server stores as backReason.
        click(bill, R.id.draft);
        Bills.confirm("供应商没有错");
        waitFor(bill::isFinishing);
        assertEquals("单据已驳回", ShadowToast.getTextOfLatestToast());
        Map<String, Object> back = server.db.find("bills", "id", "BA02");
        assertEquals("new", back.get("status"));
        assertEquals("供应商没有错", back.get("backReason"));
        // A rejection must leave the stock's dealings unit unset, as it was before.
        assertEquals(null, server.db.find("stock", "id", "ST008").get("dealingsUnitsId"));
    }
}
