/*
 * Checks the rules purchase-type bills keep before and after they are sent, using the shared steps
 * from PurchaseSteps. A bill without a dealings unit or goods is refused, the IMEI scanner turns
 * away an IMEI already in stock or scanned twice, and a purchase return larger than the stock held
 * is refused. A draft is stored as new and reopened from the maker's own bill list, and a bill
 * sent back in audit goes back to new without moving any stock.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class PurchaseBillRulesTest extends PurchaseSteps {

    @Test
    public void aBillNeedsItsUnitAndGoodsBeforeItIsSent() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        PurchaseOrderActivity bill = menu(desk, "进货单", PurchaseOrderActivity.class);
        // The unit check runs first, so an empty bill reports the missing unit, not the missing
        // goods.
        click(bill, R.id.submit);
        confirm();
        assertEquals("往来单位不能为空", ShadowToast.getTextOfLatestToast());
        // With the unit chosen, the same submit stops at the goods check.
        chooseUnit(bill, "长沙数码");
        click(bill, R.id.submit);
        confirm();
        assertEquals("请添加商品", ShadowToast.getTextOfLatestToast());
        assertFalse(bill.isFinishing());
        // Both refusals leave the screen open and store no purchase bill.
        assertTrue(server.db.where("bills", "type", "进货单").isEmpty());
    }

    @Test
    public void theScannerRefusesAnImeiInStockOrTakenTwice() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        PurchaseOrderActivity bill = menu(desk, "进货单", PurchaseOrderActivity.class);
        chooseUnit(bill, "长沙数码");
        addGoods(bill, "iPhone 15");
        // Adding a goods model with IMEIs opens the scanner straight after the colour is picked.
        CaptureActivity scan = started(bill, CaptureActivity.class);
        EditText code = scan.findViewById(R.id.et_code);
        ListView scanned = scan.findViewById(R.id.lv_result);
        // This IMEI already sits in stock, so the scanner refuses it and keeps the list empty.
        enter(code, "356789012345671");
        waitFor(() -> says("356789012345671该条码已经录入库中"));
        enter(code, "356789012349009");
        // A new IMEI is taken, and the list grows to one entry.
        waitFor(() -> scanned.getCount() == 1);
        enter(code, "356789012349009");
        // The second entry of the same IMEI is refused and the count stays at 1.
        waitFor(() -> says("该条码已经添加"));
        assertEquals(1, scanned.getCount());
    }

    @Test
    public void aReturnOfMoreThanTheStoreHoldsIsRefused() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        PurchaseOrderActivity bill = menu(desk, "进货退货", PurchaseOrderActivity.class);
        chooseUnit(bill, "深圳华强");
        returnGoods(bill, "充电器");
        // 30 units at 60 go onto the single return line, while the message expects only 20 in the
        // store.
        fill(((ViewGroup) bill.findViewById(R.id.ll_goods_container)).getChildAt(0), "30", "60");
        click(bill, R.id.submit);
        confirm();
        waitFor(() -> says("20W快充充电器库存不足，现有20"));
        assertFalse(bill.isFinishing());
        // The stock check fails the submit, so no return bill is stored.
        assertTrue(server.db.where("bills", "type", "进货退货").isEmpty());
    }

    @Test
    public void aDraftWaitsForItsMakerAndASentBackBillMovesNoStock() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        PurchaseOrderActivity bill = menu(desk, "进货单", PurchaseOrderActivity.class);
        chooseUnit(bill, "长沙数码");
        fill(addGoods(bill, "充电器"), "5", "58");
        // The draft button saves without sending, and the stored status stays new.
        click(bill, R.id.draft);
        confirm();
        waitFor(bill::isFinishing);
        Map<String, Object> saved = server.db.find("bills", "type", "进货单");
        assertEquals("new", saved.get("status"));

        // Closing after the draft starts a fresh bill screen, and its save link leads to the
        // maker's own bill list.
        PurchaseOrderActivity next = started(bill, PurchaseOrderActivity.class);
        click(next, R.id.tv_save);
        OrderActivity mine = started(next, OrderActivity.class);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.de_search_list)).getRefreshableView();
        // code(bill) still reads the finished first screen, whose id text holds the draft's code.
        waitFor(() -> row(list, code(bill)) >= 0);
        pick(list, row(list, code(bill)));
        PurchaseOrderActivity draft = started(mine, PurchaseOrderActivity.class);
        waitFor(() -> ((ViewGroup) draft.findViewById(R.id.ll_goods_container)).getChildCount() == 1);
        // The reopened draft shows its buttons again, so its maker can still send it.
        assertEquals(View.VISIBLE, draft.findViewById(R.id.ll_button_group).getVisibility());
        submit(draft);
        assertEquals("auditing", saved.get("status"));

        // The sent draft waits in the advanced audit list with its single line.
        PurchaseOrderActivity audit = openAudit(desk, code(draft), 1);
        // In the audit screen the draft button sends the bill back, and it asks for a reason in a
        // text dialog.
        click(audit, R.id.draft);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_input)).setText("单价不对");
        confirm();
        waitFor(audit::isFinishing);
        assertEquals("new", saved.get("status"));
        assertEquals("T", saved.get("backFlag"));
        assertEquals("单价不对", saved.get("backReason"));
        // ST008 still holds 20, so the five units on the sent-back bill never entered stock.
        assertEquals(20.0, ((Number) server.db.find("stock", "id", "ST008").get("qty")).doubleValue(), 0);
    }

    /** Whether the dialog on screen shows text. */
    private static boolean says(String text) {
        // No dialog may exist yet while waitFor polls, so the null check keeps the poll from
        // failing.
        return ShadowAlertDialog.getLatestAlertDialog() != null
                && Screens.texts(ShadowAlertDialog.getLatestAlertDialog()).contains(text);
    }
}
