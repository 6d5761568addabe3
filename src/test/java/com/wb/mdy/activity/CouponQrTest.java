/*
 * Checks that a paid retail bill's coupon dialog shows a QR code of the coupon pickup link. The
 * test marks store S001 paid and logs in. It then posts a sale bill and a receivable that pays it
 * straight to the server. Next it opens the retail bill list from the menu and taps the single
 * row's coupon button. Finally it reads the dialog's image back into text with ZXing and compares
 * it with a link built from the server address, store, bill code and the bill id the server
 * returned.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.util.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 3: the QR code of a retail bill's coupons, made from the coupon link when no mini-program code can be had. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponQrTest extends ServerTest {

    /** The text of the QR code a bitmap shows, read with ZXing. */
    static String read(Bitmap image) throws Exception {
        // One ARGB int per pixel in row-major order, so a 300 by 300 image gives 90000 entries;
        // the class's native graphics mode is what gives the Bitmap real drawn pixels to read.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        // The stride equals the width, so rows sit back to back with no padding, which is the
        // layout RGBLuminanceSource expects.
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        // If no code is found, decode throws instead of returning null, so an unreadable image
        // fails the test here.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
    }

    @Test
    public void aPaidRetailBillShowsTheQrCodeOfItsCouponLink() throws Exception {
        // Done before logIn, so the paid state is already in place when the session starts.
        server.markStorePaid("S001");
        Activity main = logIn("13800000001", "boss123");
        // The sale has the id "-1" and two items: one phone at 5999 and two CP02 coupons at 10, so
        // the total is 5999 + 2 × 10 = 6019; the server's reply supplies the real id used below.
        String id = new JSONObject(Bills.post(main, Constants.FW_URL, "saveSalesOutCoupon_v2", "postDate",
                "{\"id\":\"-1\",\"soldCode\":\"LS9001\",\"officeId\":\"S001\",\"salesType\":\"SalesOut\",\"customerId\":\"K001\","
                        + "\"items\":[{\"goodsId\":\"G001\",\"goodsName\":\"iPhone 15\",\"imeiFlag\":\"1\",\"imeiCodes\":\"356789012345671\","
                        + "\"receiptQty\":\"1\",\"unitPrice\":\"5999\",\"salesType\":\"SalesOut\"},"
                        + "{\"goodsId\":\"CP02\",\"goodsName\":\"贴膜券\",\"receiptQty\":\"2\",\"unitPrice\":\"10\",\"salesType\":\"CouponOut\"}]}"))
                .getString("id");
        // The payment of 6019 matches the bill total, which leaves the bill fully paid.
        Bills.post(main, Constants.FW_URL, "saveReceivable_v2", "id", id,
                "biItems", "[{\"paymentMode\":\"A001\",\"bankrollPrice\":\"6019\"}]");

        OrderNewActivity bills = Bills.fromMenu(R.id.tv_jxc_more, "零售单", OrderNewActivity.class);
        ListView rows = ((PullToRefreshListView) bills.findViewById(R.id.de_search_list)).getRefreshableView();
        // Exactly one row is expected, the bill posted above.
        waitFor(() -> Bills.count(rows) == 1);
        Bills.row(rows, 0).findViewById(R.id.receive_coupon).performClick();
        // Waiting only for a dialog is not enough; the condition also needs the image view inside
        // it before the bitmap is read.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.erweima) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The count of 2 in the title matches the receiptQty of the coupon item.
        assertEquals("顾客扫一扫，可领2张卡券", Bills.text(dialog.getWindow().getDecorView(), R.id.title));
        Bitmap shown = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.erweima)).getDrawable()).getBitmap();
        // The link joins the server address, a fixed path, the store, the soldCode LS9001 and the
        // id from the save call.
        assertEquals(server.url() + "static/minipg/coupon/get?officeId=S001&couponSoldCode=LS9001&couponSoldId=" + id, read(shown));
    }
}
