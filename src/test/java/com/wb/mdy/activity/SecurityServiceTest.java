/*
 * Robolectric tests for security services (保障服务) and vouchers on retail bills, run against the
 * stub server. Each test builds a bill with newBill, picks a customer and adds phones, then sets a
 * service or voucher on the first line. It passes the chosen screen's result back with answer,
 * submits through submit, and pays in cash with commit. Sold bills are reopened from the 零售单 list
 * held in list, and the sold service or voucher deduction is checked on its detail screen.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.util.SPUtils;
import com.xys.libzxing.zxing.activity.UseCouponActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Handler;
import stubserver.StubServer;

/** Security services (保障服务) chosen for a phone and viewed once sold; what a voucher deducted. */
public class SecurityServiceTest extends RetailScreens {

    /**
     * Payment items for a single cash payment (A001); %s takes the amount.
     */
    private static final String CASH = "[{\"paymentMode\":\"A001\",\"bankrollPrice\":\"%s\"}]";

    private static View firstLine(RetailBillNewActivity bill) {
        // Returns the first goods line, or null while the container is still empty.
        return ((ViewGroup) bill.findViewById(R.id.ll_goods_container)).getChildAt(0);
    }

    /** The posted bill, opened from the 零售单 list. */
    private RetailBillNewActivity opened(String id) {
        // Only a row whose item has this id and an audited status matches.
        clickItem(((PullToRefreshListView) list.findViewById(R.id.de_search_list)).getRefreshableView(),
                OrderListData.class, o -> id.equals(o.getId()) && "audited".equals(o.getStatus()));
        RetailBillNewActivity bill = started(list, RetailBillNewActivity.class);
        // Line views are added after the bill's details load, so the test polls for the first
        // line.
        waitFor(() -> firstLine(bill) != null);
        return bill;
    }

    @Test
    public void choosesAServiceForAPhoneAndShowsItOnceSold() throws Exception {
        // Turns services on in the stored config so the line offers the service choice.
        server.db.all("config").get(0).put("isShowSecurity", "T");
        RetailBillNewActivity bill = newBill();
        chooseCustomer(bill, "王丽");
        addPhone(bill, "356789012345674", null);
        firstLine(bill).findViewById(R.id.ll_SecurityService_lay).performClick();
        SecurityServiceListActivity services = started(bill, SecurityServiceListActivity.class);
        ListView list = services.findViewById(R.id.list_view);
        // Two services come back for this phone, and row 1 is the extended warranty.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View extended = list.getAdapter().getView(1, null, list);
        assertTrue(shows(extended, "官方保修期满后延长保修"));

        extended.findViewById(R.id.tv_to_see_desc).performClick();
        SecurityContentDescActivity content = started(services, SecurityContentDescActivity.class);
        AdapterView<?> items = content.findViewById(R.id.security_content_list_view);
        waitFor(() -> listShows(items, "主板维修"));
        assertTrue(listShows(items, "两年内主板故障免费维修两次"));
        assertTrue(listShows(content.findViewById(R.id.level_list_view), "通用档"));

        ((ViewGroup) extended.findViewById(R.id.item_lay)).getChildAt(0).findViewById(R.id.level_item_lay).performClick();
        answer(bill, services);
        PayActivity pay = submit(bill);
        String id = pay.getIntent().getStringExtra("id");
        // Cash covers the phone and the service: 8999 + 149 = 9148.
        commit(pay, String.format(CASH, String.valueOf(8999 + 149)));

        // The sold line opens the service's details with these extras; built here, as whether the line offers the
        // tap depends on which of the bill's two first replies (the services, the bill) arrives first.
        Map<?, ?> service = (Map<?, ?>) ((List<?>) ((Map<?, ?>) ((List<?>) server.db.find("bills", "id", id).get("items"))
                .get(0)).get("securityItems")).get(0);
        // Adds a repair bill linked to the sold service by securitySoldId, which the detail screen
        // shows as one repair.
        server.db.add("bills", new HashMap<>(Map.of("id", "SM101", "type", "维修单", "securitySoldId", service.get("id"))));
        SecurityServiceDescActivity desc = Robolectric.buildActivity(SecurityServiceDescActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecurityServiceDescActivity.class)
                        .putExtra("titleName", "延保 通用档").putExtra("goodsId", (String) service.get("goodsId"))
                        .putExtra("billItemId", (String) service.get("id"))).setup().get();
        waitFor(() -> "延保".equals(((TextView) desc.findViewById(R.id.security_name)).getText().toString()));
        assertEquals("356789012345674", ((TextView) desc.findViewById(R.id.imei)).getText().toString());
        assertEquals("王丽", ((TextView) desc.findViewById(R.id.customer_name)).getText().toString());
        assertEquals("149元", ((TextView) desc.findViewById(R.id.price)).getText().toString());
        assertTrue(listShows(desc.findViewById(R.id.my_list_view), "主板维修"));
        assertTrue(listShows(desc.findViewById(R.id.my_list_view), "（已维修1次）"));
    }

    @Test
    public void aSoldPhoneWithoutAServiceShowsNoneOfTheLineBefore() throws Exception {
        server.db.all("config").get(0).put("isShowSecurity", "T");
        RetailBillNewActivity bill = newBill();
        chooseCustomer(bill, "王丽");
        addPhone(bill, "356789012345674", null);
        addPhone(bill, "356789012345671", null);
        firstLine(bill).findViewById(R.id.ll_SecurityService_lay).performClick();
        SecurityServiceListActivity services = started(bill, SecurityServiceListActivity.class);
        ListView choices = services.findViewById(R.id.list_view);
        waitFor(() -> choices.getAdapter().getCount() == 2);
        View extended = choices.getAdapter().getView(1, null, choices);
        ((ViewGroup) extended.findViewById(R.id.item_lay)).getChildAt(0).findViewById(R.id.level_item_lay).performClick();
        answer(bill, services);
        PayActivity pay = submit(bill);
        String id = pay.getIntent().getStringExtra("id");
        // Cash covers both phones and the one service: 8999 + 149 + 5999 = 15147.
        commit(pay, String.format(CASH, String.valueOf(8999 + 149 + 5999)));

        // The bill comes after the services (which the screen keeps), so that its lines show them; the wait on db
        // lets the services' request through.
        SPUtils.putString(list, "BrokenScreenListData", null);
        Handler details = server.handler(StubServer.FW, "queryCouponSalesDetailsNew_v2");
        server.open(StubServer.FW, "queryCouponSalesDetailsNew_v2", r -> {
            // Holds the details reply until the services are stored. Waiting on db lets other
            // requests go through in the meantime.
            while (SPUtils.getString(list, "BrokenScreenListData", null) == null) {
                server.db.wait(10);
            }
            return details.handle(r);
        });
        RetailBillNewActivity sold = opened(id);
        assertTrue(shows(firstLine(sold).findViewById(R.id.tv_SecurityService_desc), "延保"));
        View second = ((ViewGroup) sold.findViewById(R.id.ll_goods_container)).getChildAt(1);
        // The second line has no service, so its service text and price both stay empty.
        assertEquals("", ((TextView) second.findViewById(R.id.tv_SecurityService_desc)).getText().toString());
        assertEquals("", ((TextView) second.findViewById(R.id.security_price)).getText().toString());
    }

    @Test
    public void showsWhatAVoucherDeductedOnASoldPhone() throws Exception {
        RetailBillNewActivity bill = newBill();
        chooseCustomer(bill, "张三");
        addPhone(bill, "356789012345672", null);
        firstLine(bill).findViewById(R.id.ll_coupon_lay).performClick();
        // The voucher screen is started only once the tap has been handled, so the start is
        // polled.
        waitFor(() -> shadowOf(bill).peekNextStartedActivity() != null);
        UseCouponActivity voucher = started(bill, UseCouponActivity.class);
        // Gives the voucher screen the result of the screen it started, with DZQ8001 as the
        // result.
        shadowOf(voucher).receiveResult(shadowOf(voucher).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", "DZQ8001"));
        answer(bill, voucher);
        PayActivity pay = submit(bill);
        String id = pay.getIntent().getStringExtra("id");
        // The cash paid after the voucher.
        commit(pay, String.format(CASH, "5899"));

        RetailBillNewActivity sold = opened(id);
        firstLine(sold).findViewById(R.id.ll_coupon_lay).performClick();
        CouponDescActivity deductions = started(sold, CouponDescActivity.class);
        assertEquals("代金券抵扣详情", ((TextView) deductions.findViewById(R.id.back)).getText().toString());
        waitFor(() -> "DZQ8001".equals(((TextView) deductions.findViewById(R.id.coupon_number)).getText().toString()));
        assertEquals("100元代金券", ((TextView) deductions.findViewById(R.id.coupon_name)).getText().toString());
        assertEquals("100元", ((TextView) deductions.findViewById(R.id.total_sum)).getText().toString());
        // The whole 100 was used, so 0 is left.
        assertEquals("0元", ((TextView) deductions.findViewById(R.id.balance)).getText().toString());
        // When DZQ8001 was sold (seed.json), as the screen formats it.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1736078400000L),
                ((TextView) deductions.findViewById(R.id.create_date)).getText().toString());
        // The deductions list includes the sold bill's code.
        assertTrue(listShows(deductions.findViewById(R.id.listView1), server.db.find("bills", "id", id).get("billCode").toString()));
    }

    private PayActivity submit(RetailBillNewActivity bill) {
        tap(bill, R.id.submit);
        // The bill screen must finish before the payment screen is taken from the intents it
        // started.
        waitFor(bill::isFinishing);
        // The list reloads on the save; its reply comes in before the payment's reload does, as when a clerk pays later.
        waitForLoad(list);
        return started(bill, PayActivity.class);
    }
}
