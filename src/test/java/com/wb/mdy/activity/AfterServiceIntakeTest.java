/*
 * Walks a new after-sale intake from the empty case screen: the screen refuses to take in a device
 * before a customer is chosen, finds a sold device by part of its IMEI, and refuses to submit
 * without a handling type. It then checks the case and its single auditing bill step on the
 * server, and the detail screen opened after saving.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;

import com.wb.mdy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class AfterServiceIntakeTest extends AfterServiceSteps {

    @Test
    public void takesInASoldDeviceForRepair() {
        AfterServiceActivity list = openList();
        click(list, R.id.tv_clear);
        AfterServiceDescActivity desc = started(list, AfterServiceDescActivity.class);
        click(desc, R.id.ll_jieji);
        // Without a customer the intake button shows only a toast and opens nothing.
        assertEquals("请先选择顾客信息！", ShadowToast.getTextOfLatestToast());
        click(desc, R.id.ll_choose_customer);
        chooseCustomer(desc, "张三");
        assertEquals("张三", text(desc, R.id.tv_customer_name));
        click(desc, R.id.ll_jieji);
        AfterServiceAddActivity add = started(desc, AfterServiceAddActivity.class);

        click(add, R.id.tv_goods_imei);
        SearchSoldImeiActivity imeis = started(add, SearchSoldImeiActivity.class);
        // Part of the IMEI is enough to search for it among sold devices.
        type(imeis, R.id.et_input, "345691");
        click(imeis, R.id.tv_search);
        pick(rows(imeis, R.id.mPullToRefreshListView), "356789012345691");
        // The IMEI screen must have finished before its result is handed back to add.
        waitFor(imeis::isFinishing);
        answer(add, imeis);
        assertEquals("iPhone 15", text(add, R.id.goods_name));
        click(add, R.id.submit);
        // The service type is checked before the form is sent, so this submit only shows a toast.
        assertEquals("请选择处理方式", ShadowToast.getTextOfLatestToast());
        click(add, R.id.tv_bug);
        edit(add, "屏幕不亮");
        click(add, R.id.tv_parts);
        edit(add, "充电器");
        click(add, R.id.ll_choose_serviceType);
        chooseServiceType(add, "维修");
        click(add, R.id.submit);
        confirm();
        waitFor(add::isFinishing);

        Map<String, Object> c = server.db.find("afterSales", "imei", "356789012345691");
        assertEquals("屏幕不亮", c.get("bug"));
        assertEquals("维修", c.get("serviceTypeName"));
        assertEquals("K001", c.get("customerId"));
        // The intake creates exactly one bill step linked to the case by serviceId, with the parts
        // text and an auditing status.
        List<Map<String, Object>> steps = server.db.where("bills", "serviceId", c.get("id"));
        assertEquals(1, steps.size());
        assertEquals("auditing", steps.get(0).get("status"));
        assertEquals("充电器", steps.get(0).get("parts"));
        // After saving, the intake screen opens the case's detail screen, which shows the new case
        // as under audit.
        AfterServiceDescActivity opened = started(add, AfterServiceDescActivity.class);
        waitFor(() -> "审核中".equals(text(opened, R.id.tv_status1)));
    }
}
