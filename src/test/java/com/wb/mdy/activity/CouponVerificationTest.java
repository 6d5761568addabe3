/*
 * Covers coupon verification (核销) from the 计次卡 menu. giveGoods adds stock goods to the
 * verification screen through the stock chooser and its detail screen. Each test then types or
 * scans a coupon code, confirms, and checks the bill, stock and coupon notice records on the test
 * server. The cases are: a typed code audited at once, then printed and red-reversed; a scanned
 * code left as auditing until 销售审核 approves it; and refusal of an unknown code and of one with no
 * uses left. content reads the app's own dialog, and is null when the latest dialog has no such
 * view.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.activity.PayCaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Map;

public class CouponVerificationTest extends BillScreenTest {

    /** Gives goods for the coupon: finds keyword among the store's stock, takes row, sets the quantity. */
    private static void giveGoods(CancelAfterVerificationActivity verify, String keyword, int row, String qty) {
        // Opens the stock chooser, searches, takes the first result group, then the unit row, sets
        // the count on the detail screen, and hands each result back in turn.
        click(verify, R.id.ll_add_goods);
        ChooseStockGoodsActivity stock = started(verify, ChooseStockGoodsActivity.class);
        ((EditText) stock.findViewById(R.id.et_input)).setText(keyword);
        click(stock, R.id.tv_search);
        ListView found = stock.findViewById(R.id.result_list_view);
        // The first search hit is tapped by position 0 once the adapter has any rows.
        waitFor(() -> found.getAdapter().getCount() > 0);
        found.performItemClick(null, 0, 0);
        ListView units = ((PullToRefreshListView) stock.findViewById(R.id.de_search_list)).getRefreshableView();
        // Waits until the list has more rows than the index, so that row exists before it is
        // clicked.
        waitFor(() -> Bills.count(units) > row);
        Bills.clickRow(units, row);
        // The detail screen starts after the row click, so the test waits for its intent to be
        // queued.
        waitFor(() -> shadowOf(stock).peekNextStartedActivity() != null);
        ChooseStockGoodsDescActivity desc = started(stock, ChooseStockGoodsDescActivity.class);
        ((TextView) desc.findViewById(R.id.tvCount)).setText(qty);
        click(desc, R.id.tv_enter);
        // The order matters: the detail hands back to the chooser first, then the chooser to the
        // verification screen.
        back(stock, desc);
        back(verify, stock);
    }

    @Test
    public void verifyACouponWithGoodsThenPrintAndReverseIt() {
        logInPaid();
        CouponBillActivity coupons = Bills.fromMenu(R.id.tv_crm_more, "计次卡", CouponBillActivity.class);
        click(coupons, R.id.choose_use_coupon);
        CancelAfterVerificationActivity verify = started(coupons, CancelAfterVerificationActivity.class);
        // Submitting with no code entered only shows the prompt, and nothing is sent.
        click(verify, R.id.button_enter);
        assertEquals("请输入卡券使用码", Bills.message());
        giveGoods(verify, "保护壳", 0, "2");
        giveGoods(verify, "充电器", 0, "1");
        ((EditText) verify.findViewById(R.id.et_number)).setText("DZQ8002");
        click(verify, R.id.button_enter);
        // The first confirm accepts the submit question, and the one after the success text
        // dismisses that dialog.
        Bills.confirm(null);
        waitFor(() -> "提交成功".equals(content()));
        Bills.confirm(null);
        Map<String, Object> bill = server.db.find("bills", "type", "核销卡券");
        assertEquals(Arrays.asList("audited", "K003", "DZQ8002"), Arrays.asList(bill.get("status"), bill.get("customerId"), bill.get("couponCode")));
        // ST010 drops by the 2 保护壳 given to 13 and ST008 by the 1 充电器 to 19; the reversal below
        // restores 15 and 20.
        assertEquals(13.0, server.db.find("stock", "id", "ST010").get("qty"));
        assertEquals(19.0, server.db.find("stock", "id", "ST008").get("qty"));
        assertEquals("0", server.db.find("couponNotices", "couponCode", "DZQ8002").get("surpNum"));

        // The verification screen starts the bill list after a successful submit.
        OrderNewActivity list = started(verify, OrderNewActivity.class);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.de_search_list)).getRefreshableView();
        waitFor(() -> Bills.count(rows) > 0);
        Bills.clickRow(rows, 0);
        CancelAfterVerificationActivity seen = started(list, CancelAfterVerificationActivity.class);
        // A filled creator field is the sign that the opened bill has loaded.
        waitFor(() -> !text(seen, R.id.tv_creator).isEmpty());
        assertEquals("剩余可用次数：0（1）", text(seen, R.id.surpNum));

        click(seen, R.id.submit_sprint);
        PrintActivity print = started(seen, PrintActivity.class);
        ViewGroup preview = print.findViewById(R.id.ll_textView_container);
        waitFor(() -> preview.getChildCount() > 0);
        // The printed bill code is followed by a newline.
        assertEquals(bill.get("billCode") + "\n", text(print, R.id.tv_billCode));

        // On an audited bill the save button is labelled 红字反冲, and tapping it asks for a reason.
        assertEquals("红字反冲", text(seen, R.id.save));
        click(seen, R.id.save);
        Bills.confirm("顾客退回商品");
        waitFor(() -> "红字反冲成功".equals(content()));
        assertEquals(Arrays.asList("T", "顾客退回商品"), Arrays.asList(bill.get("recoilFlag"), bill.get("redRecoilRemarks")));
        assertEquals(15.0, server.db.find("stock", "id", "ST010").get("qty"));
        assertEquals(20.0, server.db.find("stock", "id", "ST008").get("qty"));
    }

    @Test
    public void aScannedCouponWaitsForTheShopAudit() {
        logInPaid();
        CouponBillActivity coupons = Bills.fromMenu(R.id.tv_crm_more, "计次卡", CouponBillActivity.class);
        click(coupons, R.id.choose_use_coupon);
        CancelAfterVerificationActivity verify = started(coupons, CancelAfterVerificationActivity.class);
        giveGoods(verify, "充电器", 0, "1");
        click(verify, R.id.ll_goto_capture);
        PayCaptureActivity scan = started(verify, PayCaptureActivity.class);
        CaptureActivity camera = started(scan, CaptureActivity.class);
        // Stands in for the camera by setting its result, with the code under the extra "result",
        // and finishing it; the two back calls then carry it up to the verification screen.
        camera.setResult(Activity.RESULT_OK, new Intent().putExtra("result", "DZQ9001"));
        camera.finish();
        back(scan, camera);
        back(verify, scan);
        Bills.confirm(null);
        waitFor(() -> "提交成功".equals(content()));
        Map<String, Object> bill = server.db.find("bills", "type", "核销卡券");
        // A scanned code gives a bill still in auditing for customer K001, and ST008 stays at 20
        // because nothing is taken yet.
        assertEquals(Arrays.asList("auditing", "K001"), Arrays.asList(bill.get("status"), bill.get("customerId")));
        assertEquals(20, ((Number) server.db.find("stock", "id", "ST008").get("qty")).intValue());

        // Opens the first bill in the 销售审核 list in the verification screen for approval.
        CancelAfterVerificationActivity audit = Crm.firstToAudit("销售审核", CancelAfterVerificationActivity.class);
        waitFor(() -> !text(audit, R.id.tv_creator).isEmpty());
        click(audit, R.id.submit);
        Bills.confirm(null);
        waitFor(audit::isFinishing);
        assertEquals("audited", bill.get("status"));
        // Approval moves the bill to audited, and only now does the 充电器 leave stock (20 to 19).
        assertEquals(19.0, server.db.find("stock", "id", "ST008").get("qty"));
    }

    @Test
    public void aCodeOfAnotherKindOrWithNoUsesLeftIsRefused() {
        logInPaid();
        CouponBillActivity coupons = Bills.fromMenu(R.id.tv_crm_more, "计次卡", CouponBillActivity.class);
        click(coupons, R.id.choose_use_coupon);
        CancelAfterVerificationActivity verify = started(coupons, CancelAfterVerificationActivity.class);
        ((EditText) verify.findViewById(R.id.et_number)).setText("8001");
        click(verify, R.id.button_enter);
        assertEquals("核券失败！卡券二维码不存在，请重试！", Bills.message());
        ((EditText) verify.findViewById(R.id.et_number)).setText("DZQ8001");
        click(verify, R.id.button_enter);
        Bills.confirm(null);
        waitFor(() -> "提交成功".equals(content()));
        // Submitting the same code a second time fails after confirmation, so only one bill has
        // DZQ8001.
        click(verify, R.id.button_enter);
        Bills.confirm(null);
        // content becomes null once the latest dialog is the plain message dialog rather than the
        // app's own one.
        waitFor(() -> content() == null && "该卡券已无可用次数".equals(Bills.message()));
        assertEquals(1, server.db.where("bills", "couponCode", "DZQ8001").size());
    }

    /** The text of the app's own dialog (CustomerDialog) on screen. */
    static String content() {
        // findViewById yields null when the latest dialog lacks tv_content, such as a plain
        // AlertDialog.
        TextView content = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_content);
        return content == null ? null : content.getText().toString();
    }
}
