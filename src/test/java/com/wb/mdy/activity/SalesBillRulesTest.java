package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Map;

public class SalesBillRulesTest extends BillScreenTest {

    @Test
    public void aStoreInArrearsCannotOpenItsSalesBills() {
        logInBoss();
        JxcMoreActivity list = menu(R.id.tv_jxc_more, "批发单");
        assertNull(shadowOf(list).getNextStartedActivity());
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
                .contains("[星河通讯总店]门店已欠费，暂停使用，请充值，如你已经充值，请重试"));
    }

    @Test
    public void aSentBackBillGoesBackToItsMakerAndMovesNothing() {
        logInPaid();
        RetailOrderActivity gift = bill("赠送单");
        pickCustomer(gift, "张三");
        pickStock(gift, "iPhone 15", 0, 0);
        click(gift, R.id.submit);
        confirm();
        waitFor(() -> shadowOf(gift).peekNextStartedActivity() != null);

        OrderActivity audits = started(menu(R.id.tv_tjsh_more, "销售审核"), OrderActivity.class);
        ListView waiting = ((PullToRefreshListView) audits.findViewById(R.id.de_search_list)).getRefreshableView();
        waitFor(() -> waiting.getAdapter() != null && waiting.getAdapter().getCount() > 1);
        waiting.performItemClick(null, 0, 0);
        RetailOrderActivity audit = started(audits, RetailOrderActivity.class);
        waitFor(() -> !text(audit, R.id.tv_creator).isEmpty());
        assertEquals("驳回", text(audit, R.id.draft));
        click(audit, R.id.draft);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_input)).setText("送错商品");
        confirm();
        waitFor(audit::isFinishing);
        Map<String, Object> bill = server.db.find("bills", "type", "赠送单");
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
        confirm();
        waitFor(() -> shadowOf(ret).peekNextStartedActivity() != null);

        RetailOrderActivity again = started(ret, RetailOrderActivity.class);
        sold = soldRecords(again, R.id.et_goods, "868123456789091");
        ListView rows = ((PullToRefreshListView) sold.findViewById(R.id.de_search_list)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() > 1);
        assertTrue(texts(rows).contains("已退货"));
        rows.performItemClick(null, 1, 1);
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("该商品已退，不能再次退货！"));
    }

    @Test
    public void anExchangeTheCustomerPaysForGoesToPayment() {
        logInPaid();
        RetailOrderActivity swap = bill("零售换货");
        SearchCustomerRecordActivity sold = soldRecords(swap, R.id.et_return_goods, "868123456789091");
        selectSold(sold, 0);
        back(swap, sold);
        pickStock(swap, "iPhone 15 Pro", 0, 0);
        type(swap, "868123456789091", R.id.et_unitPrice, "3999");
        type(swap, "356789012345674", R.id.et_unitPrice, "8999");
        assertEquals("提交去收款", text(swap, R.id.submit));
        click(swap, R.id.submit);
        waitFor(() -> shadowOf(swap).peekNextStartedActivity() != null);
        Intent pay = shadowOf(swap).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("querySalesReplaceDetails_v2", pay.getStringExtra("typeclass"));
        Map<String, Object> bill = server.db.find("bills", "id", pay.getStringExtra("id"));
        assertEquals(Arrays.asList("零售换货", "new", 5000.0), Arrays.asList(bill.get("type"), bill.get("status"), bill.get("totalPrice")));
        assertEquals("InWarehouse", server.db.find("stock", "id", "ST004").get("status"));
    }
}
