/*
 * Starts an after-sales case from a customer's earlier purchase. It picks 张三 on a new case and
 * opens their purchase history for 2025. There it checks that a goods row opens order B301, and
 * uses the IMEI row's after-service button to return to the case. The case is then saved with
 * service type 检测, and the stored record carries that IMEI and its goods id.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import com.wb.mdy.R;
import com.wb.mdy.model.OrderListData;

import org.junit.Test;

import java.util.Map;

public class CustomerHistoryTest extends AfterServiceSteps {

    @Test
    public void startsACaseFromACustomersEarlierPurchase() {
        AfterServiceActivity list = openList();
        click(list, R.id.tv_clear);
        AfterServiceDescActivity desc = started(list, AfterServiceDescActivity.class);
        click(desc, R.id.ll_choose_customer);
        chooseCustomer(desc, "张三");
        click(desc, R.id.tv_customer_history);
        CustomerHistoryActivity history = started(desc, CustomerHistoryActivity.class);
        assertEquals("张三", text(history, R.id.tv_customer_name));
        pickYear(history, 2025);
        pick(rows(history, R.id.mPullToRefreshListView), "20W快充充电器");
        // Tapping the goods row starts a screen whose intent carries the order; it is read from
        // the queued intent without running that screen.
        assertEquals("B301", ((OrderListData) shadowOf(history).getNextStartedActivity()
                .getSerializableExtra("orderListData")).getId());
        press(rows(history, R.id.mPullToRefreshListView), "356789012345691", R.id.go_to_after_service);
        // Passes the history screen's result back to the case, which then starts the add screen
        // with the IMEI filled in.
        answer(desc, history);

        AfterServiceAddActivity add = started(desc, AfterServiceAddActivity.class);
        assertEquals("356789012345691", text(add, R.id.tv_goods_imei));
        click(add, R.id.ll_choose_serviceType);
        chooseServiceType(add, "检测");
        click(add, R.id.submit);
        confirm();
        waitFor(add::isFinishing);
        Map<String, Object> c = server.db.find("afterSales", "imei", "356789012345691");
        assertEquals("G001", c.get("goodsId"));
        assertEquals("检测", c.get("serviceTypeName"));
    }
}
