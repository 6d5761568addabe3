/*
 * Runs the retail payment screen, built on the retail helpers this class extends, from a bill made
 * by sell. Each test calls the page bridge from page(pay) itself and reads the last load given to
 * the WebView through shown(pay). Cash and card lines settle and post the bill. A scanned pay code
 * reaches the page, but a receivable that names the unpaid trade is refused. Going back reopens
 * the bill as a draft that can be deleted.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.PaymentData;
import com.xys.libzxing.zxing.activity.PayCaptureActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Payment for a retail bill. PayActivity shows the receipt page (assets/appreceipt) in a WebView, whose script
 * Robolectric doesn't run: the tests call the page's bridge (saoma) as the page does and post what it posts.
 */
public class PayTest extends RetailScreens {

    /**
     * Id of the bill under test, set by pay(); every test calls pay() first so that the server
     * lookups have it.
     */
    private String billId;

    private PayActivity pay() {
        PayActivity pay = sell("356789012345671", null);
        // The bill id comes from the intent that sell opened the payment screen with.
        billId = pay.getIntent().getStringExtra("id");
        return pay;
    }

    private static void chooseAccount(PayActivity pay, String row, String label) {
        // The index names the payment row on the page; the page gets the chosen account back as
        // selectpay with that index and the account id.
        page(pay).queryMoneyTypeList("{\"index\":\"" + row + "\"}");
        ChooserPayModeActivity accounts = started(pay, ChooserPayModeActivity.class);
        clickItem((ListView) accounts.findViewById(R.id.lv_result), PaymentData.class, a -> label.equals(a.getLabel()));
        // answer hands the chooser's result back to the payment screen.
        answer(pay, accounts);
    }

    @Test
    public void takesCashAndCardPaymentsAndPostsTheBill() throws Exception {
        PayActivity pay = pay();
        // The first load is the receipt page, with the detail typeclass, the bill id and the
        // server address as query parameters.
        assertTrue(shown(pay), shown(pay).startsWith("file:///android_asset/appreceipt/views/appreceipt/receiptPage.html?"));
        assertTrue(shown(pay), shown(pay).contains("typeclass=querySalesDetails_v2&") && shown(pay).contains("&id=" + billId + "&")
                && shown(pay).endsWith("&ctx=" + server.url()));

        chooseAccount(pay, "0", "现金");
        assertEquals("javascript:selectpay(\"0\",\"A001\")", shown(pay));
        chooseAccount(pay, "1", "工商银行卡");
        assertEquals("javascript:selectpay(\"1\",\"A004\")", shown(pay));

        // The two lines add up to 1000 + 4999 = 5999, the paid price that the posted bill records.
        commit(pay, "[{\"paymentMode\":\"A001\",\"bankrollPrice\":\"1000\"},{\"paymentMode\":\"A004\",\"bankrollPrice\":\"4999\"}]");
        assertTrue(pay.isFinishing());

        Map<String, Object> posted = server.db.find("bills", "id", billId);
        assertEquals("audited", posted.get("status"));
        assertEquals(5999, ((Number) posted.get("paymentPrice")).doubleValue(), 0.001);
        // The second line's payment name is the account chosen for row 1.
        assertEquals("工商银行卡", ((Map<?, ?>) ((List<?>) posted.get("biItems")).get(1)).get("paymentModeName"));

        // After the bill is posted, a new retail bill is started from the list screen; choosing a
        // customer shows today's date in its gd_lay area.
        click(list, R.id.add_order);
        RetailBillNewActivity next = started(list, RetailBillNewActivity.class);
        chooseCustomer(next, "张三");
        assertTrue(shows(next.findViewById(R.id.gd_lay), new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    @Test
    public void aScannedPayCodeGoesToThePageButTheTradeStaysUnpaid() throws Exception {
        PayActivity pay = pay();
        chooseAccount(pay, "0", "微信");
        // The callback with type wechat opens the capture screen, tagged with the account label
        // chosen for row 0.
        page(pay).onCallback("{\"type\":\"wechat\",\"index\":\"0\"}");
        PayCaptureActivity capture = started(pay, PayCaptureActivity.class);
        assertEquals("微信", capture.getIntent().getStringExtra("tag"));
        // The capture screen is given a result as if its own child screen returned a code; answer
        // then passes it on to the payment screen.
        shadowOf(capture).receiveResult(shadowOf(capture).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", "134567890123456789"));
        answer(pay, capture);
        // The page receives the scan as receiveScanData(json); the pattern strips that wrapper so
        // the JSON can be parsed.
        JSONObject scanned = new JSONObject(shown(pay).replaceFirst("^javascript:receiveScanData\\((.*)\\)$", "$1"));
        assertEquals("134567890123456789", scanned.getString("authCode"));
        assertEquals("wechat", scanned.getString("type"));

        // The scan-pay request returns a trade id under message; a receivable naming that trade is
        // refused with a not-completed message, and the bill keeps status new.
        String trade = new JSONObject(post(pay, "scanCodePay_v2", "id", billId, "payType", "wechat",
                "authCode", scanned.getString("authCode"), "amount", "5999")).getJSONObject("message").getString("orderTradeId");
        assertEquals("扫码收款尚未完成", post(pay, "saveReceivable_v2", "id", billId, "audited", "", "biItems",
                "[{\"paymentMode\":\"A002\",\"bankrollPrice\":\"5999\",\"orderTradeId\":\"" + trade + "\"}]"));
        assertEquals("new", server.db.find("bills", "id", billId).get("status"));
    }

    @Test
    public void leavingPaymentReopensTheDraftWhichCanBeDeleted() {
        PayActivity pay = pay();
        // The page's back call finishes the payment screen and starts the bill editor holding the
        // draft.
        page(pay).goBack();
        assertTrue(pay.isFinishing());
        RetailBillNewActivity draft = started(pay, RetailBillNewActivity.class);
        waitFor(() -> ((ViewGroup) draft.findViewById(R.id.ll_goods_container)).getChildCount() == 1);
        assertTrue(shows(draft.findViewById(R.id.ll_goods_container), "356789012345671"));
        assertEquals("张三", ((TextView) draft.findViewById(R.id.tv_customer_name)).getText().toString());

        // Leaving the draft asks whether to delete it; confirming deletes the bill on the server
        // and puts stock ST001 back InWarehouse.
        tap(draft, R.id.back);
        assertTrue(dialogShows("该单据已存为草稿，是否删除？"));
        confirm();
        waitFor(draft::isFinishing);
        assertNull(server.db.find("bills", "id", billId));
        assertEquals("InWarehouse", server.db.find("stock", "id", "ST001").get("status"));
    }
}
