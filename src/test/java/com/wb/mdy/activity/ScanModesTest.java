/*
 * Tests the barcode scanner opened from a purchase bill and from an order list. On the purchase
 * bill, IMEIs of goods flagged with assist codes are taken as a main code plus one or two assist
 * codes, whether they come from the camera or are typed by hand. A code already in stock is
 * refused, and each completed group becomes one result row. Committing puts each group's main IMEI
 * on the bill line. From the order list, one scanned code is returned and written into the list's
 * search field.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.wb.mdy.R;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;

import java.util.Arrays;

/** The scanner's modes: one code handed back, and IMEIs with one or two assist codes checked against the stock. */
public class ScanModesTest extends PurchaseSteps {

    /** Adds the goods found by key to a purchase bill, which then opens the scanner for its IMEIs; the camera starts. */
    private static CaptureActivity scanFor(PurchaseOrderActivity bill, String key) {
        addGoods(bill, key);
        CaptureActivity scan = started(bill, CaptureActivity.class);
        Scanner.surface(scan);
        return scan;
    }

    @Test
    public void imeisWithAssistCodesArePairedAndTripledIntoThePurchaseLines() throws Exception {
        // The goods flags are set on the server before the bill opens: G003 needs one assist code
        // and G004 needs two.
        server.db.find("goods", "id", "G003").put("isImeiAssist", "T");
        server.db.find("goods", "id", "G003").put("assistNum", "1");
        server.db.find("goods", "id", "G004").put("isImeiAssist", "T");
        server.db.find("goods", "id", "G004").put("assistNum", "2");
        PurchaseOrderActivity bill = menu(home("13800000001", "boss123"), "进货单", PurchaseOrderActivity.class);

        CaptureActivity pairs = scanFor(bill, "Mate 60");
        ListView scanned = (ListView) pairs.findViewById(R.id.lv_result);
        Scanner.show(pairs, "866123456789011", BarcodeFormat.QR_CODE);
        // This IMEI is already in stock, so it is refused with a message and starts no group.
        waitFor(() -> "866123456789011该条码已经录入库中".equals(Scanner.message()));
        Scanner.show(pairs, "866123456789101", BarcodeFormat.QR_CODE);
        // The assist code may come in a different barcode format from the main one. The two codes
        // together make a single row.
        Scanner.show(pairs, "866123456789102", BarcodeFormat.CODE_128);
        waitFor(() -> scanned.getCount() == 1);
        assertEquals("1、[主]866123456789101   [辅]866123456789102", Bills.text(Bills.row(scanned, 0), R.id.tv_code));
        click(pairs, R.id.btnCommit);
        Bills.returnTo(bill, pairs);

        CaptureActivity triples = scanFor(bill, "小米14");
        ListView tripled = (ListView) triples.findViewById(R.id.lv_result);
        Scanner.show(triples, "868123456789201", BarcodeFormat.QR_CODE);
        Scanner.show(triples, "868123456789202", BarcodeFormat.QR_CODE);
        Scanner.show(triples, "868123456789203", BarcodeFormat.QR_CODE);
        waitFor(() -> tripled.getCount() == 1);
        assertEquals("1、[主]868123456789201\n     [辅1]868123456789202     [辅2]868123456789203",
                Bills.text(Bills.row(tripled, 0), R.id.tv_code));
        click(triples, R.id.btnCommit);
        Bills.returnTo(bill, triples);
        // Each purchase line shows only its main IMEI next to the count of 1, with the assist
        // codes kept off the bill.
        assertEquals(Arrays.asList("Mate 60 Pro 512G", "1", "866123456789101", "添加串码", "黑色", "小米14 256G", "1", "868123456789201", "添加串码", "黑色"),
                Screens.texts(bill.findViewById(R.id.ll_goods_container)));
    }

    @Test
    public void triplesTypedByHandAreCheckedWholeAndLeaveNoCodeForTheCamera() throws Exception {
        server.db.find("goods", "id", "G004").put("isImeiAssist", "T");
        server.db.find("goods", "id", "G004").put("assistNum", "2");
        PurchaseOrderActivity bill = menu(home("13800000001", "boss123"), "进货单", PurchaseOrderActivity.class);
        CaptureActivity triples = scanFor(bill, "小米14");
        ListView tripled = (ListView) triples.findViewById(R.id.lv_result);
        EditText main = (EditText) triples.findViewById(R.id.et_code1);
        EditText assist1 = (EditText) triples.findViewById(R.id.et_code2);
        EditText assist2 = (EditText) triples.findViewById(R.id.et_code3);
        enter(main, "868123456789301");
        // Entering the main code moves focus to the first assist field, and entering that moves
        // focus to the second.
        waitFor(assist1::isFocused);
        enter(assist1, "868123456789302");
        waitFor(assist2::isFocused);
        enter(assist2, "868123456789303");
        waitFor(() -> tripled.getCount() == 1);

        enter(main, "868123456789311");
        waitFor(assist1::isFocused);
        // The first assist code is set without pressing enter, yet entering the last field still
        // completes the triple, so the three fields are checked together.
        assist1.setText("868123456789312");
        enter(assist2, "868123456789313");
        waitFor(() -> tripled.getCount() == 2);
        // The newest group is shown as row 0.
        assertEquals("1、[主]868123456789311\n     [辅1]868123456789312    [辅2]868123456789313",
                Bills.text(Bills.row(tripled, 0), R.id.tv_code));

        // Camera scans after the typed triples form a fresh group. No typed code is left pending
        // to pair with them.
        Scanner.show(triples, "868123456789201", BarcodeFormat.QR_CODE);
        Scanner.show(triples, "868123456789202", BarcodeFormat.QR_CODE);
        Scanner.show(triples, "868123456789203", BarcodeFormat.QR_CODE);
        waitFor(() -> tripled.getCount() == 3);
        assertEquals("1、[主]868123456789201\n     [辅1]868123456789202     [辅2]868123456789203",
                Bills.text(Bills.row(tripled, 0), R.id.tv_code));
    }

    @Test
    public void aSingleScanFillsTheSearchOfTheListThatAskedForIt() throws Exception {
        // The store is marked paid on the server directly before logging in, so the wholesale
        // order list opens.
        server.markStorePaid("S001");
        logIn("13800000001", "boss123");
        OrderActivity orders = Bills.open(OrderActivity.class, "批发单");
        click(orders, R.id.iv_saomiao);
        CaptureActivity scan = started(orders, CaptureActivity.class);
        Scanner.surface(scan);
        Scanner.show(scan, "PF20250001", BarcodeFormat.CODE_128);
        Bills.returnTo(orders, scan);
        assertEquals("PF20250001", ((TextView) orders.findViewById(R.id.et_search_keywords)).getText().toString());
    }
}
