/*
 * Sells coupons through the screens inherited from RetailScreens and checks the results. newSale
 * opens the coupon bill screen from the 计次卡 menu and starts a retail bill. It opens the coupon
 * screen only once per test and keeps it in a field. sell picks the customer, adds the coupons and
 * submits, which leads to the payment screen. The tests check per-store coupon stock in the
 * server's database, the sales list and its coupon filter, and the stock coming back after a paid
 * sale is red-reversed.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.model.ColorData;
import com.wb.mdy.model.OrderListData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** Coupon sales (销售卡券, from the home menu's 计次卡): sold, listed, filtered by coupon and red-reversed. */
public class CouponSaleTest extends RetailScreens {

    /**
     * Null until newSale first runs and then reused; JUnit builds a new instance for each test, so
     * each test opens the coupon screen once.
     */
    private CouponBillActivity coupons;

    private RetailBillActivity newSale() {
        if (coupons == null) {
            MainMenuDeskActivity desk = home();
            coupons = started(menu(desk, "计次卡"), CouponBillActivity.class);
        }
        // Each call taps the sale-coupon entry again on the same coupon screen, so a second sale
        // starts a fresh retail bill.
        click(coupons, R.id.rl_choose_sale_coupon);
        return started(coupons, RetailBillActivity.class);
    }

    /** Sells the coupons (name, count, price) to the customer; the payment screen it opens. */
    private PayActivity sell(RetailBillActivity sale, String customer, String... coupons) {
        click(sale, R.id.ll_choose_customer_name);
        ChooseCustomerActivity customers = started(sale, ChooseCustomerActivity.class);
        ((EditText) customers.findViewById(R.id.et_input)).setText(customer);
        click(customers, R.id.tv_search);
        clickItem(((PullToRefreshListView) customers.findViewById(R.id.de_search_list)).getRefreshableView(),
                com.wb.mdy.model.CustomerData.class, c -> customer.equals(c.getName()));
        answer(sale, customers);
        // Coupons come in triples of name, count and price, so six arguments give calls at i = 0
        // and i = 3; a length that is not a multiple of three throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < coupons.length; i += 3) {
            addCoupon(sale, coupons[i], coupons[i + 1], coupons[i + 2]);
        }
        click(sale, R.id.submit);
        // The sale screen has to finish before the payment screen it started is read.
        waitFor(sale::isFinishing);
        return started(sale, PayActivity.class);
    }

    private static ListView rows(OrderNewActivity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.de_search_list)).getRefreshableView();
    }

    @Test
    public void sellsCouponsAndFindsTheSalesByCoupon() {
        sell(newSale(), "张三", "100元代金券", "2", "80", "贴膜券", "1", "10");
        sell(newSale(), "王丽", "贴膜券", "3", "10");
        // Stock drops by the counts sold: CP01 by 2 to 18, and CP02 by 1 + 3 = 4 to 46.
        assertEquals(18.0, stock("CP01"), 0.001);
        assertEquals(46.0, stock("CP02"), 0.001);

        RetailBillActivity next = newSale();
        // Saving an empty new sale opens the sales list, which shows both bills made above.
        click(next, R.id.tv_save);
        OrderNewActivity sales = started(next, OrderNewActivity.class);
        waitFor(() -> listShows(rows(sales), "张三") && listShows(rows(sales), "王丽"));

        click(sales, R.id.tv_filter);
        OrderNewFilter filter = started(sales, OrderNewFilter.class);
        click(filter, R.id.couponName);
        ChooserCouponActivity chooser = started(filter, ChooserCouponActivity.class);
        ((EditText) chooser.findViewById(R.id.et_input)).setText("代金");
        clickItem((ListView) chooser.findViewById(R.id.lv_result), ColorData.class, c -> "CP01".equals(c.getId()));
        answer(filter, chooser);
        click(filter, R.id.tv_enter);
        answer(sales, filter);
        // 王丽's sale holds only 贴膜券, so it drops out under the CP01 filter, while 张三's sale
        // contains CP01 and stays.
        waitFor(() -> !listShows(rows(sales), "王丽"));
        assertTrue(listShows(rows(sales), "张三"));
    }

    @Test
    public void aPaidCouponSaleIsRedReversedAndItsCouponsComeBack() {
        PayActivity pay = sell(newSale(), "张三", "贴膜券", "2", "10");
        String id = pay.getIntent().getStringExtra("id");
        // Pays 20, which is 2 × 10, through the receivable call.
        post(pay, "saveReceivable_v2", "id", id, "audited", "", "biItems", "[{\"paymentMode\":\"A001\",\"bankrollPrice\":\"20\"}]");
        // Two CP02 sold takes the stock down to 48.
        assertEquals(48.0, stock("CP02"), 0.001);

        RetailBillActivity next = newSale();
        click(next, R.id.tv_save);
        OrderNewActivity sales = started(next, OrderNewActivity.class);
        clickItem(rows(sales), OrderListData.class, o -> id.equals(o.getId()));
        RetailBillActivity sold = started(sales, RetailBillActivity.class);
        // The save button appears only after the opened bill loads, so the test waits for it
        // before tapping.
        waitFor(() -> sold.findViewById(R.id.tv_save).getVisibility() == View.VISIBLE);
        click(sold, R.id.tv_save);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_input)).setText("顾客未领取");
        confirm();
        waitFor(sold::isFinishing);
        // The original bill gets recoilFlag T, the red bill points back through redRecoilId and
        // carries the reason, and the two coupons return the stock to 50.
        assertEquals("T", server.db.find("bills", "id", id).get("recoilFlag"));
        assertEquals("顾客未领取", server.db.find("bills", "redRecoilId", id).get("remarks"));
        assertEquals(50.0, stock("CP02"), 0.001);
    }

    /**
     * A coupon's stock is a map keyed by store id, and this reads the S001 entry; casting to
     * Number accepts either an integer or a decimal value.
     */
    private double stock(String coupon) {
        return ((Number) ((Map<?, ?>) server.db.find("coupons", "id", coupon).get("stock")).get("S001")).doubleValue();
    }
}
