/*
 * Drives the retail bill screen end to end against the stub server, using the chooser helpers from
 * RetailScreens, and checks the records the server saved. A full sale adds a customer, phone,
 * charger, coupon, security service and second seller, then checks the saved bill, the stock
 * changes, and the payment screen that opens with the bill id. Refusals (no customer, phone sold
 * meanwhile, server failure) must leave the screen open and the bill count unchanged. Further
 * tests cover a voucher discount on a phone, the security-service gate, and a store in arrears.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.model.StoreData;
import com.xys.libzxing.zxing.activity.UseCouponActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class RetailBillTest extends RetailScreens {

    @Test
    public void sellsAPhoneWithAServiceChargersAndACouponToACustomer() {
        // Turns on the security-service option; without it, tapping the service entry shows a "not
        // enabled" dialog instead (see securityServicesWaitForTheMallEdition).
        server.db.all("config").get(0).put("isShowSecurity", "T");
        RetailBillNewActivity bill = newBill();
        chooseCustomer(bill, "张三");
        addPhone(bill, "356789012345671", null);
        addGoods(bill, "充电器", g -> "0".equals(g.getQueryType()), "2", null);
        addCoupon(bill, "贴膜券", null, "10");

        View phone = ((ViewGroup) bill.findViewById(R.id.ll_goods_container)).getChildAt(0);
        phone.findViewById(R.id.ll_SecurityService_lay).performClick();
        SecurityServiceListActivity services = started(bill, SecurityServiceListActivity.class);
        ListView serviceList = services.findViewById(R.id.list_view);
        ViewGroup screen = (ViewGroup) serviceList.getAdapter().getView(0, null, serviceList);
        ((ViewGroup) screen.findViewById(R.id.item_lay)).getChildAt(1).findViewById(R.id.level_item_lay).performClick();
        answer(bill, services);
        assertEquals("碎屏保 B档", ((TextView) phone.findViewById(R.id.tv_SecurityService_desc)).getText().toString());

        tap(bill, R.id.ll_choose_employee_b);
        ChooseSellerActivity sellers = started(bill, ChooseSellerActivity.class);
        ListView tree = sellers.findViewById(R.id.lv_result);
        // The seller tree is opened one level per click (C001, then S001, then U004), and
        // clickItem waits for each next row to load.
        clickItem(tree, StoreData.class, s -> "C001".equals(s.getId()));
        clickItem(tree, StoreData.class, s -> "S001".equals(s.getId()));
        clickItem(tree, StoreData.class, s -> "U004".equals(s.getId()));
        answer(bill, sellers);

        // The bill code is read before submitting because the screen finishes afterwards; the code
        // is the key for finding the saved bill.
        String code = ((TextView) bill.findViewById(R.id.tv_id)).getText().toString();
        tap(bill, R.id.submit);
        waitFor(bill::isFinishing);
        Map<String, Object> saved = server.db.find("bills", "billCode", code);
        assertEquals("K001", saved.get("customerId"));
        assertEquals("U004", saved.get("salerId2"));
        // The asserted total is the sum of the lines: 5999 + 199 + 2 × 149 + 10 = 6506, with the
        // coupon line at the price 10 entered for it.
        assertEquals(5999 + 199 + 2 * 149 + 10, ((Number) saved.get("totalPrice")).doubleValue(), 0.001);
        List<Map<String, Object>> lines = (List<Map<String, Object>>) saved.get("items");
        assertEquals(3, lines.size());
        // The security service chosen on the phone is stored on the first line, which is the phone
        // line.
        assertEquals("SG02", ((Map<?, ?>) ((List<?>) lines.get(0).get("securityItems")).get(0)).get("goodsId"));
        assertEquals("Sold", server.db.find("stock", "id", "ST001").get("status"));
        // Besides the bill, the save changes stock: the phone becomes Sold, the charger stock is
        // asserted at 18 after two were sold, and coupon CP02's S001 stock drops to 49.
        assertEquals(18.0, ((Number) server.db.find("stock", "id", "ST008").get("qty")).doubleValue(), 0.001);
        assertEquals(49.0, ((Number) ((Map<?, ?>) server.db.find("coupons", "id", "CP02").get("stock")).get("S001")).doubleValue(), 0.001);
        PayActivity pay = started(bill, PayActivity.class);
        assertEquals(saved.get("id"), pay.getIntent().getStringExtra("id"));
    }

    @Test
    public void aBillWithoutACustomerIsNotSaved() {
        RetailBillNewActivity bill = newBill();
        addPhone(bill, "356789012345671", null);
        // The bill count is taken just before submitting, so any new save would show as a
        // difference.
        int bills = server.db.all("bills").size();
        tap(bill, R.id.submit);
        assertEquals("客户名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(bill.isFinishing());
        assertEquals(bills, server.db.all("bills").size());
        assertEquals("InWarehouse", server.db.find("stock", "id", "ST001").get("status"));
    }

    @Test
    public void aPhoneSoldMeanwhileKeepsTheBillOpen() {
        RetailBillNewActivity bill = newBill();
        chooseCustomer(bill, "张三");
        addPhone(bill, "356789012345671", null);
        // The phone is marked sold after it was added but before submit, so only the server's
        // check at save time can refuse it.
        server.db.find("stock", "id", "ST001").put("status", "Sold");
        int bills = server.db.all("bills").size();
        tap(bill, R.id.submit);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal toast names the IMEI.
        assertEquals("串码356789012345671不在库", ShadowToast.getTextOfLatestToast());
        assertFalse(bill.isFinishing());
        assertEquals(bills, server.db.all("bills").size());
    }

    @Test
    public void aFailedSaveKeepsTheBillOpen() {
        RetailBillNewActivity bill = newBill();
        chooseCustomer(bill, "张三");
        addPhone(bill, "356789012345671", null);
        // Replaces the save handler with one that throws, so the app only sees a failed request.
        server.open(StubServer.FW, "saveSalesOutCoupon_v2", r -> {
            throw new IllegalStateException("down");
        });
        tap(bill, R.id.submit);
        waitFor(() -> "服务请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bill.isFinishing());
    }

    @Test
    public void aVoucherDeductsFromThePhone() {
        RetailBillNewActivity bill = newBill();
        chooseCustomer(bill, "张三");
        addPhone(bill, "356789012345671", null);
        View phone = ((ViewGroup) bill.findViewById(R.id.ll_goods_container)).getChildAt(0);
        phone.findViewById(R.id.ll_coupon_lay).performClick();
        // The voucher entry starts the scanner screen asynchronously, so the test waits for it to
        // start.
        waitFor(() -> shadowOf(bill).peekNextStartedActivity() != null);
        UseCouponActivity voucher = started(bill, UseCouponActivity.class);
        // The scanner starts a further activity; its result is fed back as a scan of DZQ8001.
        shadowOf(voucher).receiveResult(shadowOf(voucher).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", "DZQ8001"));
        answer(bill, voucher);
        assertEquals("代金券 优惠：￥100", ((TextView) phone.findViewById(R.id.tv_coupon_desc)).getText().toString());

        String code = ((TextView) bill.findViewById(R.id.tv_id)).getText().toString();
        tap(bill, R.id.submit);
        waitFor(bill::isFinishing);
        Map<String, Object> line = ((List<Map<String, Object>>) server.db.find("bills", "billCode", code).get("items")).get(0);
        // The phone line is saved at 5899 after the 100 voucher, and the voucher itself is kept in
        // wsvcItems.
        assertEquals(5899, ((Number) line.get("unitPrice")).doubleValue(), 0.001);
        Map<?, ?> used = (Map<?, ?>) ((List<?>) line.get("wsvcItems")).get(0);
        assertEquals("DZQ8001", used.get("couponCode"));
        assertEquals(100, ((Number) used.get("discountsPrice")).doubleValue(), 0.001);
    }

    @Test
    public void securityServicesWaitForTheMallEdition() {
        RetailBillNewActivity bill = newBill();
        addPhone(bill, "356789012345671", null);
        ((ViewGroup) bill.findViewById(R.id.ll_goods_container)).getChildAt(0)
                .findViewById(R.id.ll_SecurityService_lay).performClick();
        // The config flag is not set here, so the entry shows a dialog and starts no screen.
        assertTrue(dialogShows("未开通商城订制版"));
        assertNull(shadowOf(bill).getNextStartedActivity());
    }

    @Test
    public void aStoreInArrearsCannotOpenRetailBillsOrMallOrders() {
        // desk() skips marking the store paid, so both menu items are refused with the arrears
        // dialog.
        MainMenuDeskActivity desk = desk();
        JxcMoreActivity more = menu(desk, "零售单");
        assertTrue(dialogShows("门店已欠费"));
        assertNull(shadowOf(more).getNextStartedActivity());
        more = menu(desk, "商城订单");
        assertTrue(dialogShows("门店已欠费"));
        assertNull(shadowOf(more).getNextStartedActivity());
    }
}
