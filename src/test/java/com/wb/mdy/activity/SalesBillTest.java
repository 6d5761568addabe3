/*
 * Walks whole sales-bill flows through the bill screen and checks the server's bills and stock
 * tables after each one. The flows are a wholesale sale and its return, a retail return and an
 * exchange picked from sold records, gift, loss and cost-price bills, and a loss bill printed and
 * then passed by advanced audit. Validation is checked through the toast that a premature submit
 * raises. A wholesale sale goes to PayActivity and moves stock only once its receipt is posted.
 * Returns, exchanges, gifts, losses and cost bills instead land as auditing and reopen an empty
 * screen with the same tag.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.util.Constants;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

public class SalesBillTest extends BillScreenTest {

    @Test
    public void wholesaleBillAndItsReturn() {
        logInPaid();
        RetailOrderActivity bill = bill("批发单");
        pickStock(bill, "iPhone", 0, 0);
        pickStock(bill, "充电器", 0, 0);
        // The quantity is set by row index: row 1 is the charger, so the sale totals 5800 + 2 ×
        // 120 = 6040.
        type(bill, R.id.et_receiptQty, 1, "2");
        type(bill, R.id.et_unitPrice, 0, "5800");
        type(bill, R.id.et_unitPrice, 1, "120");
        click(bill, R.id.submit);
        // Without a dealings unit, the submit stops at this toast and nothing is saved.
        assertEquals("往来单位不能为空", toast());
        pickUnit(bill, R.id.choose_units1, 1, 0);
        assertEquals("岳阳手机城", text(bill, R.id.tv_units_name));
        click(bill, R.id.submit);
        waitFor(() -> shadowOf(bill).peekNextStartedActivity() != null);
        Intent pay = shadowOf(bill).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        Map<String, Object> sale = server.db.find("bills", "id", pay.getStringExtra("id"));
        assertEquals(Arrays.asList("new", "D21", 6040.0), Arrays.asList(sale.get("status"), sale.get("dealingsUnitsId"), sale.get("totalPrice")));
        // Before payment, the sold phone's stock row is still InWarehouse.
        assertEquals("InWarehouse", server.db.find("stock", "id", "ST001").get("status"));
        // PayActivity's receipt page is JavaScript, which Robolectric doesn't run: post its receipt as it does
        Bills.post(bill, Constants.FW_URL, "saveReceivable_v2", "id", pay.getStringExtra("id"),
                "biItems", "[{\"paymentMode\":\"A001\",\"bankrollPrice\":\"6040\"}]");
        // Only after the receipt is posted does ST001 turn Sold and the charger row ST008 read 18.
        assertEquals("Sold", server.db.find("stock", "id", "ST001").get("status"));
        assertEquals(18.0, server.db.find("stock", "id", "ST008").get("qty"));

        RetailOrderActivity back = bill("批发退回");
        pickUnit(back, R.id.choose_units1, 1, 0);
        click(back, R.id.et_goods);
        SearchCustomerRecordActivity sold = started(back, SearchCustomerRecordActivity.class);
        ListView rows = ((PullToRefreshListView) sold.findViewById(R.id.de_search_list)).getRefreshableView();
        // More than one row must be shown before rows 0 and 1 are clicked, or the second click
        // would find no row.
        waitFor(() -> Bills.count(rows) > 1);
        Bills.clickRow(rows, 0);
        Bills.clickRow(rows, 1);
        click(sold, R.id.add);
        back(back, sold);
        type(back, "充电器", R.id.et_receiptQty, "1");
        type(back, "iPhone", R.id.et_unitPrice, "5800");
        type(back, "充电器", R.id.et_unitPrice, "120");
        // The return total is 5800 + 1 × 120 = 5920, typed into the first price field.
        type(back, R.id.et_price, 0, "5920");
        click(back, R.id.submit);
        Bills.confirm(null);
        waitFor(() -> shadowOf(back).peekNextStartedActivity() != null);
        RetailOrderActivity next = started(back, RetailOrderActivity.class);
        // After a return is submitted, the screen reopens with the same 批发退回 tag for the next
        // bill.
        assertEquals("批发退回", next.getIntent().getStringExtra("tag"));
        Map<String, Object> ret = server.db.find("bills", "type", "批发退回");
        // The return waits at auditing, so both lines point back to the one sale and ST001 stays
        // Sold.
        assertEquals(Arrays.asList("auditing", "D21", 5920.0), Arrays.asList(ret.get("status"), ret.get("dealingsUnitsId"), ret.get("totalPrice")));
        assertEquals(Arrays.asList(sale.get("id"), sale.get("id")), field(ret, "salesId"));
        assertEquals("Sold", server.db.find("stock", "id", "ST001").get("status"));
    }

    @Test
    public void retailReturnAndExchangeFromTheSoldRecords() {
        logInPaid();
        RetailOrderActivity ret = bill("零售退回");
        // With nothing filled in, the first check raised is the missing customer name.
        click(ret, R.id.submit);
        Bills.confirm(null);
        assertEquals("用户姓名不能为空", toast());
        // Picking the record found by IMEI sets the customer to 张三; the second search, with no
        // keyword, adds record 1.
        SearchCustomerRecordActivity sold = soldRecords(ret, R.id.et_goods, "356789012345691");
        selectSold(sold, 0);
        back(ret, sold);
        assertEquals("张三", text(ret, R.id.tv_customer_name));
        sold = soldRecords(ret, R.id.et_goods, null);
        selectSold(sold, 1);
        back(ret, sold);
        type(ret, "充电器", R.id.et_receiptQty, "1");
        type(ret, "iPhone", R.id.et_unitPrice, "5999");
        type(ret, "充电器", R.id.et_unitPrice, "149");
        // The return total is 5999 + 149 = 6148.
        type(ret, R.id.et_price, 0, "6148");
        click(ret, R.id.submit);
        Bills.confirm(null);
        waitFor(() -> shadowOf(ret).peekNextStartedActivity() != null);
        assertEquals("零售退回", started(ret, RetailOrderActivity.class).getIntent().getStringExtra("tag"));
        assertEquals("提交成功", toast());
        Map<String, Object> back = server.db.find("bills", "type", "零售退回");
        assertEquals(Arrays.asList("auditing", "K001", 6148.0), Arrays.asList(back.get("status"), back.get("customerId"), back.get("totalPrice")));
        // The two sales item ids are compared as a set, so their order on the bill does not
        // matter.
        assertEquals(new HashSet<>(Arrays.asList("L301", "L302")), new HashSet<>(field(back, "salesItemId")));

        RetailOrderActivity swap = bill("零售换货");
        sold = soldRecords(swap, R.id.et_return_goods, "868123456789091");
        selectSold(sold, 0);
        back(swap, sold);
        pickStock(swap, "小米", 0, 0);
        // Both the returned and the new phone are priced 3999, so nothing is owed. Unlike a paid
        // exchange, submit goes through the confirm dialog and the bill ends up auditing.
        type(swap, "868123456789013", R.id.et_unitPrice, "3999");
        type(swap, "868123456789091", R.id.et_unitPrice, "3999");
        click(swap, R.id.submit);
        Bills.confirm(null);
        waitFor(() -> shadowOf(swap).peekNextStartedActivity() != null);
        Map<String, Object> exchange = server.db.find("bills", "type", "零售换货");
        assertEquals(Arrays.asList("auditing", "K003"), Arrays.asList(exchange.get("status"), exchange.get("customerId")));
        // The exchange's lines hold the returned phone first (ReturnOut) and the replacement
        // second (ReplaceOut).
        assertEquals(Arrays.asList("ReturnOut", "ReplaceOut"), field(exchange, "salesType"));
        assertEquals(Arrays.asList("868123456789091", "868123456789013"), field(exchange, "imei"));
    }

    @Test
    public void giftLossAndCostPrice() {
        logInPaid();
        RetailOrderActivity gift = bill("赠送单");
        pickCustomer(gift, "王丽");
        pickStock(gift, "保护壳", 0, 0);
        pickStock(gift, "充电器", 0, 0);
        type(gift, "保护壳", R.id.et_receiptQty, "2");
        click(gift, R.id.submit);
        Bills.confirm(null);
        // A line without a quantity blocks the submit with a toast naming that goods.
        assertEquals("20W快充充电器商品数量不能为空", toast());
        type(gift, "充电器", R.id.et_receiptQty, "1");
        click(gift, R.id.submit);
        Bills.confirm(null);
        waitFor(() -> shadowOf(gift).peekNextStartedActivity() != null);
        started(gift, RetailOrderActivity.class);
        Map<String, Object> given = server.db.find("bills", "type", "赠送单");
        assertEquals(Arrays.asList("auditing", "K003"), Arrays.asList(given.get("status"), given.get("customerId")));
        assertEquals(Arrays.asList(2.0, 1.0), field(given, "qty"));

        RetailOrderActivity loss = bill("报损单");
        pickStock(loss, "iPhone 15", 0, 1);
        pickStock(loss, "充电器", 0, 0);
        type(loss, R.id.et_receiptQty, 1, "3");
        click(loss, R.id.submit);
        Bills.confirm(null);
        waitFor(() -> shadowOf(loss).peekNextStartedActivity() != null);
        started(loss, RetailOrderActivity.class);
        Map<String, Object> lost = server.db.find("bills", "type", "报损单");
        assertEquals(Arrays.asList("auditing", "advanced"), Arrays.asList(lost.get("status"), lost.get("audit")));
        // The phone line carries its IMEI with quantity 1; the charger line has an empty IMEI and
        // quantity 3. The loss bill is routed to advanced audit.
        assertEquals(Arrays.asList("356789012345672", ""), field(lost, "imei"));
        assertEquals(Arrays.asList(1.0, 3.0), field(lost, "qty"));

        RetailOrderActivity cost = bill("设定成本单价");
        pickUnit(cost, R.id.choose_units1, 0, 0);
        click(cost, R.id.et_goods);
        SearchGoodsActivity inStock = started(cost, SearchGoodsActivity.class);
        ((EditText) inStock.findViewById(R.id.et_search_keywords)).setText("iPhone 15");
        click(inStock, R.id.tv_search);
        ListView models = inStock.findViewById(R.id.code_list);
        waitFor(() -> models.getAdapter().getCount() > 0);
        // The first model is chosen, then both of its rows, so the cost bill gets one line per
        // IMEI.
        models.performItemClick(null, 0, 0);
        ListView units = ((PullToRefreshListView) inStock.findViewById(R.id.de_search_list)).getRefreshableView();
        waitFor(() -> Bills.count(units) > 1);
        Bills.clickRow(units, 0);
        Bills.clickRow(units, 1);
        click(inStock, R.id.ll_enter);
        back(cost, inStock);
        type(cost, "黑色", R.id.et_unitPrice, "5000");
        type(cost, "白色", R.id.et_unitPrice, "5100");
        click(cost, R.id.submit);
        Bills.confirm(null);
        waitFor(() -> shadowOf(cost).peekNextStartedActivity() != null);
        Map<String, Object> costs = server.db.find("bills", "type", "设定成本均价");
        // The total is 5000 + 5100 = 10100.
        assertEquals(Arrays.asList("auditing", "D11", 10100.0), Arrays.asList(costs.get("status"), costs.get("dealingsUnitsId"), costs.get("totalPrice")));
        Map<Object, Object> prices = new HashMap<>();
        // Each IMEI is paired with its unit price, and the TreeMap sorts by IMEI so the string
        // check does not depend on line order.
        for (int i = 0; i < 2; i++) {
            prices.put(field(costs, "imei").get(i), field(costs, "unitPrice").get(i));
        }
        assertEquals("{356789012345671=5000.0, 356789012345672=5100.0}", new TreeMap<>(prices).toString());
        // The cost price is read through Number, so the check holds whether the table stores an
        // integer or a double.
        assertEquals(5200, ((Number) server.db.find("stock", "id", "ST001").get("costPrice")).intValue());
    }

    @Test
    public void printAndAuditABillAndTheSlowSellerEntry() {
        logInPaid();
        RetailOrderActivity loss = bill("报损单");
        pickStock(loss, "iPhone 15", 0, 1);
        pickStock(loss, "充电器", 0, 0);
        type(loss, R.id.et_receiptQty, 1, "3");
        // Submitting through submit_sprint starts PrintActivity, followed by a fresh bill screen.
        click(loss, R.id.submit_sprint);
        Bills.confirm(null);
        waitFor(() -> shadowOf(loss).peekNextStartedActivity() != null);
        PrintActivity print = started(loss, PrintActivity.class);
        started(loss, RetailOrderActivity.class);
        ViewGroup preview = print.findViewById(R.id.ll_textView_container);
        // The preview fills asynchronously, so its lines are read only once it has children.
        waitFor(() -> preview.getChildCount() > 0);
        Map<String, Object> lost = server.db.find("bills", "type", "报损单");
        assertEquals(lost.get("billCode") + "\n", text(print, R.id.tv_billCode));
        // The bill holds 1 phone + 3 chargers = 4 goods, and a loss bill carries no price, hence
        // ￥0.
        assertTrue(Screens.texts(preview).containsAll(Arrays.asList("串码：356789012345672", "总计：4件商品  ￥0")));

        // The loss bill was marked advanced, so it is found in the 高级审核 list, whose submit reads
        // 确认过账.
        RetailOrderActivity audit = Crm.firstToAudit("高级审核", RetailOrderActivity.class);
        waitFor(() -> !text(audit, R.id.tv_creator).isEmpty());
        assertEquals("确认过账", text(audit, R.id.submit));
        click(audit, R.id.submit);
        Bills.confirm(null);
        waitFor(audit::isFinishing);
        assertEquals("audited", lost.get("status"));
        // Posting the loss marks the phone's stock row ST002 InventoryShortage and takes the
        // chargers off ST008.
        assertEquals("InventoryShortage", server.db.find("stock", "id", "ST002").get("status"));
        assertEquals(17.0, server.db.find("stock", "id", "ST008").get("qty"));

        // the menu opens the bill screen with this tag, which no branch of it handles: nothing is set up or sent
        RetailOrderActivity slow = bill("滞销机分析");
        assertEquals("", text(slow, R.id.back) + text(slow, R.id.tv_id));
        // The bill count is kept so the test can show that submitting the unhandled screen saves
        // nothing.
        int bills = server.db.all("bills").size();
        click(slow, R.id.submit);
        Bills.confirm(null);
        assertEquals("请添加商品", toast());
        assertEquals(bills, server.db.all("bills").size());
    }
}
