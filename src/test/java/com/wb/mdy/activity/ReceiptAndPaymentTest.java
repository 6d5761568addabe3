/*
 * Robolectric tests for receipts and payments with dealings units, driven from the finance menu
 * and checked in server.db. The receipt test fills two payment rows and submits to the payment web
 * page. It then acts for that page through its JavaScript interface and a direct post. A second
 * test opens the recent-units picker on its own. The payment test links one line to a seeded
 * purchase bill, adds a plain line, and passes the bill in advanced audit.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.wb.mdy.R;
import com.wb.mdy.model.UnitsData;
import com.wb.mdy.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

/** Job 1: receive money from a dealings unit (收款单) and pay one (付款单) against its bills. */
public class ReceiptAndPaymentTest extends FinanceBase {

    @Test
    public void aReceiptIsTakenOnTheReceiptPageAndLowersWhatTheUnitOwes() {
        logIn("13800000001", "boss123");
        PaymentOrReceiptOrder receipt = Bills.fromMenu(R.id.tv_zj_more, "收款单", PaymentOrReceiptOrder.class);
        click(receipt, R.id.submit);
        // Submitting before a unit is chosen is refused with this message.
        assertEquals("请选择往来单位！", Bills.message());
        click(receipt, R.id.choose_units2);
        pickUnit(receipt, "批发客户", "岳阳手机城");
        assertEquals("应收：3000", text(receipt, R.id.tv_receivables));
        // The first payment row is there from the start. A second row is added and set to 微信, so
        // the total is 1000 + 500 = 1500.
        amount(receipt, R.id.ll_container_payment, 0, "1000");
        click(receipt, R.id.ll_add_payment);
        pick(receipt, "微信");
        amount(receipt, R.id.ll_container_payment, 1, "500");
        assertEquals("￥1500", text(receipt, R.id.tv_accounts));
        click(receipt, R.id.submit);
        // The payment screen starts only after the server replies to the save, so the test polls
        // for it.
        waitFor(() -> shadowOf(receipt).peekNextStartedActivity() != null);
        PayActivity pay = started(receipt, PayActivity.class);
        Map<String, Object> bill = server.db.find("bills", "billCode", text(receipt, R.id.tv_id));
        assertEquals("new", bill.get("status"));
        // The receipt now exists on the server, but its status is still new and only its total is
        // set.
        assertEquals(1500.0, bill.get("totalPrice"));

        // The receipt page's script does not run here: the test calls the screen's JS interface and posts as the page does.
        WebView page = (WebView) pay.findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("typeclass=queryPaymentDetails_v2&"));
        PayActivity.JsCallJava js = (PayActivity.JsCallJava) shadowOf(page).getJavascriptInterface("saoma");
        // Index 0 names the page's first payment row. The call opens the account picker, and the
        // choice goes back to the page as selectpay with that index and the account code.
        js.queryMoneyTypeList("{\"index\":\"0\"}");
        pick(pay, "工商银行卡");
        assertEquals("javascript:selectpay(\"0\",\"A004\")", shadowOf(page).getLastLoadedUrl());
        // Posts the save the page would make: the chosen account, the full 1500, and the bill
        // marked audited.
        String reply = Bills.post(pay, Constants.FW_URL, "saveReceivable_v2", "id", (String) bill.get("id"),
                "biItems", "[{\"paymentMode\":\"A004\",\"bankrollPrice\":\"1500\"}]", "audited", "");
        // A goToPrint field set to F is inserted as the reply's first field before the reply
        // reaches the screen.
        js.commitFinish(reply.replaceFirst("\\{", "{\"goToPrint\":\"F\","));
        Bills.confirm(null);
        // bill is the map found before the post, read again afterwards.
        assertEquals("audited", bill.get("status"));
        assertEquals("工商银行卡", ((List<Map<String, Object>>) bill.get("biItems")).get(0).get("paymentModeName"));

        // Finishing the payment opens a fresh receipt page. Its first recent unit is the one just
        // paid, which now owes 3000 − 1500 = 1500.
        PaymentOrReceiptOrder next = started(pay, PaymentOrReceiptOrder.class);
        ListView recent = (ListView) next.findViewById(R.id.result_list_view);
        recent.performItemClick(recent.getAdapter().getView(0, null, recent), 0, 0);
        waitFor(() -> "应收：1500".equals(text(next, R.id.tv_receivables)));
    }

    @Test
    public void aUnitPickedFromTheRecentUnitsComesBackWithWhatItOwes() {
        logIn("13800000001", "boss123");
        PaymentOrReceiptOrder receipt = Bills.fromMenu(R.id.tv_zj_more, "收款单", PaymentOrReceiptOrder.class);
        click(receipt, R.id.choose_units2);
        pickUnit(receipt, "批发客户", "岳阳手机城");
        // The recent-units screen is built directly with the tag the receipt page passes, not
        // opened by a tap.
        Intent intent = new Intent(receipt, ChooseCapitalUnitsMainActivity.class).putExtra("tag", "选择");
        ChooseCapitalUnitsMainActivity recent = Robolectric.buildActivity(ChooseCapitalUnitsMainActivity.class, intent).setup().get();
        ListView rows = (ListView) recent.findViewById(R.id.result_list_view);
        Bills.clickRow(rows, Bills.find(rows, R.id.tv_name, "岳阳手机城"));
        waitFor(recent::isFinishing);
        // The picked unit comes back in the result intent as a serialized UnitsData that carries
        // its receivable amount.
        UnitsData unit = (UnitsData) shadowOf(recent).getResultIntent().getSerializableExtra("unitsData");
        assertEquals(3000.0, unit.getReceivables(), 0);
    }

    @Test
    public void aPaymentLinkedToAPurchaseBillIsAuditedAndLowersWhatIsOwedToTheUnit() {
        Activity main = logIn("13800000001", "boss123");
        // Seeds purchase bill JHD001 for unit D11: ten of G005 at 60 each, 600 in all, still
        // awaiting audit.
        posted(main, "saveReceipt_v2", "JHD001", "{\"id\":\"-1\",\"receiptCode\":\"JHD001\","
                + "\"dealingsUnitsId\":\"D11\",\"status\":\"auditing\",\"handleDate\":\"2025-03-01 10:00:00\","
                + "\"totalPrice\":\"600\",\"items\":[{\"goodsId\":\"G005\",\"receiptQty\":\"10\","
                + "\"unitPrice\":\"60\",\"totalPrice\":\"600\"}]}");
        PaymentOrder payment = Bills.fromMenu(R.id.tv_zj_more, "付款单", PaymentOrder.class);
        ChooseCapitalUnitsDescActivity line = linked(payment);
        // The amount owed to the unit already includes the 600 of JHD001.
        assertEquals("应付：12600", text(line, R.id.payables_receivables));
        assertEquals("JHD001 金额￥600 已付￥0", text(line, R.id.receipt_info));
        click(line, R.id.choose_capital_type);
        pick(line, "工商银行卡");
        ((EditText) line.findViewById(R.id.goods_price)).setText("600");
        click(line, R.id.tv_enter);
        Bills.returnTo(payment, line);
        // A second line with no purchase bill and no account chosen, paying 500.
        click(payment, R.id.ll_add_goods);
        ChooseCapitalUnitsDescActivity cash = started(payment, ChooseCapitalUnitsDescActivity.class);
        ((EditText) cash.findViewById(R.id.goods_price)).setText("500");
        click(cash, R.id.tv_enter);
        Bills.returnTo(payment, cash);
        assertEquals("共2个", text(payment, R.id.goods_total_qty));
        String code = text(payment, R.id.tv_id);
        confirmed(payment, R.id.submit);
        assertEquals("auditing", server.db.find("bills", "billCode", code).get("status"));

        PaymentOrder audit = fromAudit(code, PaymentOrder.class);
        waitFor(() -> "确认过账".equals(text(audit, R.id.submit)));
        // Both lines together: 600 + 500 = 1100.
        assertEquals("￥1100", text(audit, R.id.goods_total_price));
        confirmed(audit, R.id.submit);
        Map<String, Object> bill = server.db.find("bills", "billCode", code);
        assertEquals("audited", bill.get("status"));
        assertEquals("JHD001", ((List<Map<String, Object>>) bill.get("items")).get(0).get("billCode"));
        // Passing the payment lowers what is owed to D11 from 12600 to 12600 − 1100 = 11500.
        assertTrue(Bills.post(main, Constants.FW_URL, "queryDealingsUnitsPrice_v2", "id", "D11")
                .contains("\"accountsPayable\":11500.0"));
        PaymentOrder next = Bills.fromMenu(R.id.tv_zj_more, "付款单", PaymentOrder.class);
        // A new payment to the same unit shows the purchase bill as fully paid.
        assertEquals("JHD001 金额￥600 已付￥600", text(linked(next), R.id.receipt_info));
    }

    /** The first line of a 付款单 to 深圳华强通讯, linked to the unit's one purchase bill in the purchase-bill picker. */
    private static ChooseCapitalUnitsDescActivity linked(PaymentOrder payment) {
        // Picking the supplier starts the first line's screen. Its purchase-bill picker must list
        // exactly one bill before that row is chosen and handed back to the line.
        click(payment, R.id.choose_units2);
        pickUnit(payment, "供应商", "深圳华强通讯");
        ChooseCapitalUnitsDescActivity line = started(payment, ChooseCapitalUnitsDescActivity.class);
        click(line, R.id.ll_choose_purchase_order);
        OrderActivity purchases = started(line, OrderActivity.class);
        ListView rows = list(purchases, R.id.de_search_list);
        waitFor(() -> Bills.count(rows) == 1);
        Bills.clickRow(rows, 0);
        Bills.returnTo(line, purchases);
        return line;
    }
}
