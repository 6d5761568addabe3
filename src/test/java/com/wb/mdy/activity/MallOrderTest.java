/*
 * Tests mall orders and retail sales using RetailScreens helpers such as home, menu, clickItem,
 * answer, sell and commit, and its desk and list fields. The first test ships a mall order with a
 * chosen phone, courier and tracking code, then checks the order, its sold bill and the stock row
 * on the server. The second filters the order list by code. The last two tests sell a phone and
 * pay it, then either pass a below-floor sale in the audit or red-reverse a posted one.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.model.ColorData;
import com.wb.mdy.model.OrderListData;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class MallOrderTest extends RetailScreens {

    /**
     * The pull-to-refresh widget wraps the ListView that actually holds the rows.
     */
    private static ListView rows(OrderNewActivity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.de_search_list)).getRefreshableView();
    }

    @Test
    public void takesAMallOrderAndShipsItWithACourier() {
        MainMenuDeskActivity desk = home();
        OrderNewActivity orders = started(menu(desk, "商城订单"), OrderNewActivity.class);
        // Rows are picked by their data rather than by position, so list order does not matter.
        clickItem(rows(orders), OrderListData.class, o -> "MO01".equals(o.getId()));
        RetailBillNewActivity bill = started(orders, RetailBillNewActivity.class);

        // The bill opens the stock chooser by itself once it has loaded, so the test waits for
        // that start instead of clicking.
        waitFor(() -> shadowOf(bill).peekNextStartedActivity() != null);
        ChooseStockGoodsNewActivity imeis = started(bill, ChooseStockGoodsNewActivity.class);
        clickItem(((PullToRefreshListView) imeis.findViewById(R.id.de_search_list)).getRefreshableView(),
                MerchandiseInventoryDataZxing.class, g -> "868123456789013".equals(g.getImei()));
        // enter confirms the chosen item, and answer passes the chooser's result back to the bill.
        enter(imeis, null, null);
        answer(bill, imeis);

        // Submit checks the courier first and the tracking code second; the first refusal also
        // starts the courier chooser that is picked up next.
        tap(bill, R.id.submit);
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        ChooserExpressCompanyActivity couriers = started(bill, ChooserExpressCompanyActivity.class);
        clickItem((ListView) couriers.findViewById(R.id.lv_result), ColorData.class, c -> "顺丰速运".equals(c.getLabel()));
        answer(bill, couriers);
        assertEquals("顺丰速运", ((TextView) bill.findViewById(R.id.tv_choose_express_company)).getText().toString());
        tap(bill, R.id.submit);
        assertEquals("请先写快递单号", ShadowToast.getTextOfLatestToast());
        ((EditText) bill.findViewById(R.id.tv_edit_express_code)).setText("SF1234567890");
        tap(bill, R.id.submit);
        // The bill finishes only when every check passes and the server accepts the shipment.
        waitFor(bill::isFinishing);

        Map<String, Object> order = server.db.find("mallOrders", "id", "MO01");
        // Shipping sets the order to send and links it through soldId to a sold bill, whose
        // imSoldOrder holds the courier code and tracking number; the chosen phone's stock row
        // becomes Sold.
        assertEquals("send", order.get("status"));
        Map<String, Object> sold = server.db.find("bills", "id", order.get("soldId"));
        assertEquals("SF", ((Map<?, ?>) sold.get("imSoldOrder")).get("com"));
        assertEquals("SF1234567890", ((Map<?, ?>) sold.get("imSoldOrder")).get("nu"));
        assertEquals("Sold", server.db.find("stock", "id", "ST007").get("status"));
        // After shipping, the bill starts payment for the sold bill's id.
        assertEquals(sold.get("id"), started(bill, PayActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void findsAMallOrderByItsCode() {
        MainMenuDeskActivity desk = home();
        OrderNewActivity orders = started(menu(desk, "商城订单"), OrderNewActivity.class);
        // Both codes must show before filtering, so their later absence can only come from the
        // filter.
        waitFor(() -> listShows(rows(orders), "SCD20250301001") && listShows(rows(orders), "SCD20250302001"));
        click(orders, R.id.tv_filter);
        OrderFilter filter = started(orders, OrderFilter.class);
        ((EditText) filter.findViewById(R.id.et_order_number)).setText("SCD20250302");
        click(filter, R.id.tv_enter);
        answer(orders, filter);
        waitFor(() -> !listShows(rows(orders), "SCD20250301001"));
        assertTrue(listShows(rows(orders), "SCD20250302001"));
    }

    /**
     * Payment lines as JSON with one entry under a single payment mode code; %s takes the amount,
     * e.g. "5800".
     */
    private static final String CASH = "[{\"paymentMode\":\"A001\",\"bankrollPrice\":\"%s\"}]";

    @Test
    public void aSaleBelowTheLowestPriceWaitsForTheShopAudit() throws Exception {
        // A price of 5800 is below the item's floor price, so the committed bill waits in auditing
        // instead of posting.
        PayActivity pay = sell("356789012345671", "5800");
        String id = pay.getIntent().getStringExtra("id");
        commit(pay, String.format(CASH, "5800"));
        assertEquals("auditing", server.db.find("bills", "id", id).get("status"));

        OrderActivity audits = started(menu(desk, "销售审核"), OrderActivity.class);
        clickItem(((PullToRefreshListView) audits.findViewById(R.id.de_search_list)).getRefreshableView(),
                OrderListData.class, o -> id.equals(o.getId()));
        RetailBillNewActivity review = started(audits, RetailBillNewActivity.class);
        // The audit screen marks the item as below its floor price, and submit asks for one more
        // confirmation that names the product.
        waitFor(() -> shows(review.findViewById(R.id.ll_goods_container), "已低于最低限卖价￥5899"));
        tap(review, R.id.submit);
        assertTrue(dialogShows("iPhone 15低于“最低限卖价”确定通过此单据？"));
        confirm();
        waitFor(review::isFinishing);
        Map<String, Object> bill = server.db.find("bills", "id", id);
        assertEquals("audited", bill.get("status"));
        // The audited bill keeps the price actually paid, 5800.
        assertEquals(5800, ((Number) bill.get("paymentPrice")).doubleValue(), 0.001);
    }

    @Test
    public void aPostedSaleIsRedReversedAndItsPhoneComesBack() throws Exception {
        // With a null price the phone sells at its default price and is paid in full at 5999.
        PayActivity pay = sell("356789012345671", null);
        String id = pay.getIntent().getStringExtra("id");
        commit(pay, String.format(CASH, "5999"));

        // The row is matched by both id and audited status, so the posted bill is the one opened.
        clickItem(rows(list), OrderListData.class, o -> id.equals(o.getId()) && "audited".equals(o.getStatus()));
        RetailBillNewActivity posted = started(list, RetailBillNewActivity.class);
        TextView reverse = posted.findViewById(R.id.tv_save);
        // tv_save becomes the red-reverse button only for a posted bill, and only once the bill
        // has loaded.
        waitFor(() -> reverse.getVisibility() == View.VISIBLE);
        assertEquals("红字反冲", reverse.getText().toString());
        tap(posted, R.id.tv_save);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_input)).setText("顾客退机");
        confirm();
        waitFor(() -> dialogShows("红字反冲成功"));
        confirm();
        assertTrue(posted.isFinishing());

        // The original bill is flagged T, and a new red bill points back at it through redRecoilId
        // with the total negated to -5999; the phone's stock row ST001 returns to InWarehouse.
        assertEquals("T", server.db.find("bills", "id", id).get("recoilFlag"));
        Map<String, Object> red = server.db.find("bills", "redRecoilId", id);
        assertEquals(-5999, ((Number) red.get("totalPrice")).doubleValue(), 0.001);
        assertEquals("顾客退机", red.get("remarks"));
        assertEquals("InWarehouse", server.db.find("stock", "id", "ST001").get("status"));
    }
}
