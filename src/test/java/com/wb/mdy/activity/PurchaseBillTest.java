/*
 * Runs purchase-type bills end to end through PurchaseSteps, checking that stock changes only once
 * the advanced audit passes a bill. A purchase bill with two scanned IMEIs adds both to stock at
 * its unit price. A purchase return takes out one IMEI and a quantity of a goods line with no
 * IMEI. A gift bill and an overage bill both bring goods in, and neither shows payment.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.ImageTextButton;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;

import java.util.Map;

public class PurchaseBillTest extends PurchaseSteps {

    @Test
    public void aPurchaseBillWithImeisRaisesStockWhenTheAdvancedAuditPassesIt() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        PurchaseOrderActivity bill = menu(desk, "进货单", PurchaseOrderActivity.class);
        chooseUnit(bill, "长沙数码");
        // Choosing the unit by a short key fills the goods type field with its full name.
        assertEquals("长沙数码批发", ((TextView) bill.findViewById(R.id.et_goods_type)).getText().toString());
        View row = addGoods(bill, "iPhone 15");
        // Picking a goods model with IMEIs opens the scanner next.
        CaptureActivity scan = started(bill, CaptureActivity.class);
        EditText code = scan.findViewById(R.id.et_code);
        ListView scanned = scan.findViewById(R.id.lv_result);
        enter(code, "356789012349001");
        // Each entry is awaited before the next, so the two IMEIs land in the list in order.
        waitFor(() -> scanned.getCount() == 1);
        enter(code, "356789012349002");
        waitFor(() -> scanned.getCount() == 2);
        click(scan, R.id.btnCommit);
        answer(bill, scan);
        // The scanned IMEIs set the line quantity, two codes giving "2".
        assertEquals("2", ((EditText) row.findViewById(R.id.et_receiptQty)).getText().toString());
        ((EditText) row.findViewById(R.id.et_unitPrice)).setText("5100");
        ((EditText) bill.findViewById(R.id.et_price)).setText("10200");
        submit(bill);
        Map<String, Object> saved = server.db.find("bills", "billCode", code(bill));
        assertEquals("auditing", saved.get("status"));
        // While the bill is in auditing, no stock record exists for a scanned IMEI.
        assertEquals(0, server.db.where("stock", "imei", "356789012349001").size());

        PurchaseOrderActivity audit = openAudit(desk, code(bill), 1);
        View line = ((LinearLayout) audit.findViewById(R.id.ll_goods_container)).getChildAt(0);
        // The audit line lists its IMEIs joined by a comma, in scan order.
        assertEquals("356789012349001,356789012349002", ((ImageTextButton) line.findViewById(R.id.sp_imei)).getText());
        submit(audit);
        assertEquals("audited", saved.get("status"));
        for (String imei : new String[]{"356789012349001", "356789012349002"}) {
            Map<String, Object> stock = server.db.find("stock", "imei", imei);
            assertEquals("S001", stock.get("officeId"));
            assertEquals("InWarehouse", stock.get("status"));
            // Each IMEI enters stock at office S001, in warehouse, at the 5100 unit price.
            assertEquals(5100.0, stock.get("costPrice"));
        }
    }

    @Test
    public void aPurchaseReturnTakesAnImeiAndAQuantityOutOfStockWhenTheAuditPassesIt() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        PurchaseOrderActivity bill = menu(desk, "进货退货", PurchaseOrderActivity.class);
        chooseUnit(bill, "深圳华强");
        click(bill, R.id.et_goods);
        NewSearchGoodsActivity stock = started(bill, NewSearchGoodsActivity.class);
        // Searching the stock by a full IMEI finds that one unit, which becomes the first return
        // line.
        type(stock, R.id.et_search_keywords, "356789012345671");
        click(stock, R.id.tv_search);
        pick((ListView) stock.findViewById(R.id.result_list_view), 0);
        answer(bill, stock);
        // The charger is added as a second line, taken by quantity rather than by IMEI.
        returnGoods(bill, "充电器");
        LinearLayout rows = bill.findViewById(R.id.ll_goods_container);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_unitPrice)).setText("5200");
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_receiptQty)).setText("5");
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_unitPrice)).setText("60");
        ((TextView) bill.findViewById(R.id.et_choose_time)).setText("2026-03-02 10:30:00");
        submit(bill);

        PurchaseOrderActivity audit = openAudit(desk, code(bill), 2);
        assertEquals("2026-03-02 10:30:00", ((TextView) audit.findViewById(R.id.et_choose_time)).getText().toString());
        LinearLayout lines = audit.findViewById(R.id.ll_goods_container);
        // An IMEI line shows its colour and IMEI joined by two spaces, while the charger line
        // shows only its colour.
        assertEquals("黑色  356789012345671", Bills.text(lines.getChildAt(0), R.id.et_goods_color_imei));
        assertEquals("白色", Bills.text(lines.getChildAt(1), R.id.et_goods_color_imei));
        submit(audit);
        assertEquals("PurchaseReturnOut", server.db.find("stock", "imei", "356789012345671").get("status"));
        // 15 is the 20 the rules tests find on ST008, less the 5 returned.
        assertEquals(15.0, server.db.find("stock", "id", "ST008").get("qty"));
    }

    @Test
    public void aGiftBillAndAnOverageBillBringGoodsInWithoutPayment() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        PurchaseOrderActivity gift = menu(desk, "获赠单", PurchaseOrderActivity.class);
        chooseUnit(gift, "深圳华强");
        fill(addGoods(gift, "保护壳"), "2", "0");
        // A gift bill hides the payment part, so nothing is paid for the 2 cases at price 0.
        assertEquals(View.GONE, gift.findViewById(R.id.ll_container_payment).getVisibility());
        submit(gift);
        PurchaseOrderActivity overage = menu(desk, "报溢单", PurchaseOrderActivity.class);
        // An overage bill hides the unit chooser, so none is chosen for it.
        assertEquals(View.GONE, overage.findViewById(R.id.ll_units_container).getVisibility());
        fill(addGoods(overage, "充电器"), "3", "60");
        submit(overage);
        // The gift bill stores the full name of the unit chosen by its short key.
        assertEquals("深圳华强通讯", server.db.find("bills", "type", "获赠单").get("dealingsUnitsName"));
        assertEquals("InventoryOverage", server.db.find("bills", "type", "报溢单").get("receiptType"));

        submit(openAudit(desk, code(gift), 1));
        submit(openAudit(desk, code(overage), 1));
        assertEquals(17.0, server.db.find("stock", "id", "ST010").get("qty"));
        // ST008 rises from 20 by the 3 chargers on the overage bill to 23.
        assertEquals(23.0, server.db.find("stock", "id", "ST008").get("qty"));
    }
}
