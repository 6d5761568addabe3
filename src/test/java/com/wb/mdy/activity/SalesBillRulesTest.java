/*
 * Robolectric tests that drive the sales-bill screens against the test server and check what the
 * screens refuse and what they leave in the server's records. The cases are a store in arrears
 * that cannot open a wholesale bill, a gift bill rejected at audit, a sale that was already
 * returned, and an exchange where the customer owes money. Each test logs in and builds a bill
 * through helpers inherited from BillScreenTest. It then reads the server's bills and stock tables
 * to check status and stock state.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.topdragview.ChannelItem;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

public class SalesBillRulesTest extends BillScreenTest {

    @Test
    public void aStoreInArrearsCannotOpenItsSalesBills() {
        logInBoss();
        MainMenuDeskActivity desk = Bills.open(MainMenuDeskActivity.class, null);
        // The menu grid must have its adapter before the "more" tap, or the test would race the
        // desk's loading.
        waitFor(() -> ((GridView) desk.findViewById(R.id.gv_jxc)).getAdapter() != null);
        click(desk, R.id.tv_jxc_more);
        JxcMoreActivity list = started(desk, JxcMoreActivity.class);
        GridView items = list.findViewById(R.id.gv_a);
        // Every grid item is scanned and the one named 批发单 is clicked, so the test does not depend
        // on its position in the grid.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if ("批发单".equals(((ChannelItem) items.getAdapter().getItem(i)).getName())) {
                items.performItemClick(null, i, i);
            }
        }
        // No started activity means the bill screen was never opened, and the arrears message
        // naming the store shows instead.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals("[星河通讯总店]门店已欠费，暂停使用，请充值，如你已经充值，请重试", Bills.message());
    }

    @Test
    public void aSentBackBillGoesBackToItsMakerAndMovesNothing() {
        logInPaid();
        RetailOrderActivity gift = bill("赠送单");
        pickCustomer(gift, "张三");
        pickStock(gift, "iPhone 15", 0, 0);
        click(gift, R.id.submit);
        Bills.confirm(null);
        // The submit has finished once the screen starts its next activity.
        waitFor(() -> shadowOf(gift).peekNextStartedActivity() != null);

        RetailOrderActivity audit = Crm.firstToAudit("销售审核", RetailOrderActivity.class);
        // The creator text fills only once the audit screen has loaded the bill, so the button
        // label is checked after that.
        waitFor(() -> !text(audit, R.id.tv_creator).isEmpty());
        assertEquals("驳回", text(audit, R.id.draft));
        click(audit, R.id.draft);
        // The text given to the confirm dialog becomes the bill's backReason.
        Bills.confirm("送错商品");
        waitFor(audit::isFinishing);
        Map<String, Object> bill = server.db.find("bills", "type", "赠送单");
        // A rejected bill is back at status new with backFlag T, and stock row ST001 is still
        // InWarehouse.
        assertEquals(Arrays.asList("new", "T", "送错商品"), Arrays.asList(bill.get("status"), bill.get("backFlag"), bill.get("backReason")));
        assertEquals("InWarehouse", server.db.find("stock", "id", "ST001").get("status"));
    }

    @Test
    public void aReturnedSaleCannotBeReturnedAgain() {
        logInPaid();
        RetailOrderActivity ret = bill("零售退回");
        SearchCustomerRecordActivity sold = soldRecords(ret, R.id.et_goods, "868123456789091");
        selectSold(sold, 0);
        back(ret, sold);
        type(ret, "小米14", R.id.et_unitPrice, "3999");
        type(ret, R.id.et_price, 0, "3999");
        click(ret, R.id.submit);
        Bills.confirm(null);
        waitFor(() -> shadowOf(ret).peekNextStartedActivity() != null);

        // After a return is submitted, a fresh 零售退回 screen opens, and the same IMEI is searched
        // again there.
        RetailOrderActivity again = started(ret, RetailOrderActivity.class);
        sold = soldRecords(again, R.id.et_goods, "868123456789091");
        ListView rows = ((PullToRefreshListView) sold.findViewById(R.id.de_search_list)).getRefreshableView();
        waitFor(() -> Bills.count(rows) > 0);
        // The already-returned record is labelled 已退货, and tapping it gives the refusal message
        // instead of selecting it.
        assertEquals("已退货", Bills.text(Bills.row(rows, 0), R.id.isReturn));
        Bills.clickRow(rows, 0);
        assertEquals("该商品已退，不能再次退货！", Bills.message());
    }

    @Test
    public void anExchangeTheCustomerPaysForGoesToPayment() {
        logInPaid();
        RetailOrderActivity swap = bill("零售换货");
        SearchCustomerRecordActivity sold = soldRecords(swap, R.id.et_return_goods, "868123456789091");
        selectSold(sold, 0);
        back(swap, sold);
        pickStock(swap, "iPhone 15 Pro", 0, 0);
        // The returned phone is priced at 3999 and the new one at 8999, so the customer owes 8999
        // − 3999 = 5000. That makes the button read 提交去收款, and submit goes straight to PayActivity
        // with no confirm dialog.
        type(swap, "868123456789091", R.id.et_unitPrice, "3999");
        type(swap, "356789012345674", R.id.et_unitPrice, "8999");
        assertEquals("提交去收款", text(swap, R.id.submit));
        click(swap, R.id.submit);
        waitFor(() -> shadowOf(swap).peekNextStartedActivity() != null);
        Intent pay = shadowOf(swap).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("querySalesReplaceDetails_v2", pay.getStringExtra("typeclass"));
        Map<String, Object> bill = server.db.find("bills", "id", pay.getStringExtra("id"));
        // The bill waits unpaid: status new, totalPrice 5000, paymentPrice 0. Stock ST004 stays
        // InWarehouse until payment.
        assertEquals(Arrays.asList("零售换货", "new", 5000.0, 0.0), Arrays.asList(bill.get("type"), bill.get("status"),
                bill.get("totalPrice"), bill.get("paymentPrice")));
        assertEquals("InWarehouse", server.db.find("stock", "id", "ST004").get("status"));
    }
}
