package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SalesBillTest extends BillScreenTest {

    static void dump(android.view.View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + t);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    /** What the receipt page posts for a bill paid in cash (account A001), through the app's own HTTP helper. */
    private void receipt(android.app.Activity from, Object billId, String amount) {
        String[] reply = new String[1];
        HttpNetWorkUtils<Object> net = new HttpNetWorkUtils<>(from, true);
        net.initParams();
        net.setParams("typeclass", "saveReceivable_v2");
        net.setParams("id", String.valueOf(billId));
        net.setParams("biItems", "[{\"paymentMode\":\"A001\",\"bankrollPrice\":\"" + amount + "\"}]");
        net.post(net.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String value) {
                reply[0] = value;
            }

            @Override
            public void onFailure(String values) {
                reply[0] = values;
            }
        });
        waitFor(() -> reply[0] != null);
    }

    @Test
    public void wholesaleBillAndItsReturn() {
        logInPaid();
        RetailOrderActivity bill = bill("批发单");
        pickStock(bill, "iPhone", 0, 0);
        pickStock(bill, "充电器", 0, 0);
        type(bill, R.id.et_receiptQty, 1, "2");
        type(bill, R.id.et_unitPrice, 0, "5800");
        type(bill, R.id.et_unitPrice, 1, "120");
        click(bill, R.id.submit);
        assertEquals("往来单位不能为空", toast());
        pickUnit(bill, R.id.choose_units1, 1, 0);
        assertEquals("岳阳手机城", text(bill, R.id.tv_units_name));
        click(bill, R.id.submit);
        waitFor(() -> shadowOf(bill).peekNextStartedActivity() != null);
        Intent pay = shadowOf(bill).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        Map<String, Object> sale = server.db.find("bills", "id", pay.getStringExtra("id"));
        assertEquals(Arrays.asList("new", "D21", 6040.0), Arrays.asList(sale.get("status"), sale.get("dealingsUnitsId"), sale.get("totalPrice")));
        assertEquals("InWarehouse", server.db.find("stock", "id", "ST001").get("status"));
        // PayActivity's receipt page is JavaScript, which Robolectric doesn't run: post its receipt as it does
        receipt(bill, sale.get("id"), "6040");
        assertEquals("Sold", server.db.find("stock", "id", "ST001").get("status"));
        assertEquals(18.0, server.db.find("stock", "id", "ST008").get("qty"));

        RetailOrderActivity back = bill("批发退回");
        pickUnit(back, R.id.choose_units1, 1, 0);
        click(back, R.id.et_goods);
        SearchCustomerRecordActivity sold = started(back, SearchCustomerRecordActivity.class);
        ListView rows = ((PullToRefreshListView) sold.findViewById(R.id.de_search_list)).getRefreshableView();
        waitFor(() -> rows.getAdapter().getCount() > 2);
        rows.performItemClick(null, 1, 1);
        rows.performItemClick(null, 2, 2);
        click(sold, R.id.add);
        back(back, sold);
        type(back, R.id.et_receiptQty, 1, "1");
        type(back, R.id.et_unitPrice, 0, "5800");
        type(back, R.id.et_unitPrice, 1, "120");
        type(back, R.id.et_price, 0, "5920");
        click(back, R.id.submit);
        confirm();
        RetailOrderActivity next = started(back, RetailOrderActivity.class);
        assertEquals("批发退回", next.getIntent().getStringExtra("tag"));
        Map<String, Object> ret = server.db.find("bills", "type", "批发退回");
        assertEquals(Arrays.asList("auditing", "D21", 5920.0), Arrays.asList(ret.get("status"), ret.get("dealingsUnitsId"), ret.get("totalPrice")));
        List<Map<String, Object>> lines = (List<Map<String, Object>>) ret.get("items");
        assertEquals(Arrays.asList(sale.get("id"), sale.get("id")), Arrays.asList(lines.get(0).get("salesId"), lines.get(1).get("salesId")));
        assertEquals("Sold", server.db.find("stock", "id", "ST001").get("status"));
    }
}
