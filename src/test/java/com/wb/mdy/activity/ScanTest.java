/*
 * Drives the camera scanner from a wholesale bill under Robolectric. Each test opens the bill from
 * the menu, starts CaptureActivity from its scanner icon, and then uses Scanner to feed it frames
 * of codes. It then reads the scanner's result list and dialogs, and for the first test the goods
 * lines the bill shows after the commit. Scanner.surface must run before Scanner.show, because
 * show waits for the capture handler to reach its PREVIEW state, and that needs the camera opened
 * by surfaceCreated.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Job 2: codes scanned with the camera into the screen that asked for them, checked against the stock. */
public class ScanTest extends ServerTest {

    @Test
    public void aWholesaleBillTakesTheScannedImeisThatItsStoreHolds() throws Exception {
        server.markStorePaid("S001");
        logIn("13800000001", "boss123");
        RetailOrderActivity bill = Bills.fromMenu(R.id.tv_jxc_more, "批发单", RetailOrderActivity.class);
        click(bill, R.id.iv_scanner);
        CaptureActivity scan = started(bill, CaptureActivity.class);
        // Without this step no preview starts, and the first show would wait forever.
        Scanner.surface(scan);
        ListView scanned = (ListView) scan.findViewById(R.id.lv_result);
        Scanner.show(scan, "356789012345671", BarcodeFormat.QR_CODE);
        // Decoding and the stock lookup finish asynchronously, so the test polls for the row count
        // instead of asserting it at once.
        waitFor(() -> scanned.getCount() == 1);
        // A second scan of a code already in the list is refused with the already-added message,
        // and the count stays at 1. message() also confirms the dialog so that scanning goes on.
        Scanner.show(scan, "356789012345671", BarcodeFormat.QR_CODE);
        waitFor(() -> "该条码已经添加".equals(Scanner.message()));
        // The server holds no stock for this code, so the scanner reports an empty list and adds
        // no row.
        Scanner.show(scan, "356789012345673", BarcodeFormat.CODE_128);
        waitFor(() -> "列表数据为空".equals(Scanner.message()));
        Scanner.show(scan, "356789012345674", BarcodeFormat.CODE_128);
        waitFor(() -> scanned.getCount() == 2);
        // Rows are numbered from 1, so the second row's text starts with "2、", followed by the
        // code and its goods details.
        assertEquals("2、356789012345674 iPhone 15 Pro  256G  紫色", Bills.text(Bills.row(scanned, 1), R.id.tv_code));
        click(scan, R.id.btnCommit);
        Bills.returnTo(bill, scan);
        // Each committed IMEI becomes one goods line in scan order: the code, the gift link and a
        // quantity of 1.
        assertEquals(Arrays.asList("356789012345671", "添加赠品", "1", "356789012345674", "添加赠品", "1"),
                Screens.texts(bill.findViewById(R.id.ll_goods_container)));
    }

    @Test
    public void aCodeThatSeveralImeisHoldIsPickedFromAListAndScanningGoesOn() throws Exception {
        server.markStorePaid("S001");
        logIn("13800000001", "boss123");
        RetailOrderActivity bill = Bills.fromMenu(R.id.tv_jxc_more, "批发单", RetailOrderActivity.class);
        click(bill, R.id.iv_scanner);
        CaptureActivity scan = started(bill, CaptureActivity.class);
        Scanner.surface(scan);
        ListView scanned = (ListView) scan.findViewById(R.id.lv_result);
        // This 14-digit code matches several IMEIs, so the scanner opens a chooser dialog listing
        // 3 of them instead of adding a row.
        Scanner.show(scan, "35678901234567", BarcodeFormat.CODE_128);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, choose.getListView().getCount());
        // The positive button takes the dialog's choice. The list then gains one row, and the next
        // scan shows that the scanner kept running.
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> scanned.getCount() == 1);
        Scanner.show(scan, "356789012345674", BarcodeFormat.CODE_128);
        waitFor(() -> scanned.getCount() == 2);
    }
}
