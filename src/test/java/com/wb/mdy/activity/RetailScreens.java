package com.wb.mdy.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cs.framework.utils.BtnDBClickUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.model.CouponDatas;
import com.wb.mdy.model.CustomerData;
import com.wb.mdy.topdragview.ChannelItem;
import com.wb.mdy.util.Constants;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Predicate;

/** What the retail bill tests share: the home menu after logging in, choosers that answer their caller. */
abstract class RetailScreens extends ServerTest {

    /** The home menu, and the 零售单 list that it opened. */
    protected MainMenuDeskActivity desk;
    protected OrderNewActivity list;

    /** No tap remembered from an earlier test, whose clock ran further. */
    @Before
    @After
    public void forgetLastTap() throws Exception {
        // The tap guard compares against this static; a later tap in a test with a younger clock
        // would otherwise be dropped.
        Field last = BtnDBClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Half of Long.MIN_VALUE makes "now minus last tap" huge without overflowing; MIN_VALUE
        // itself would wrap to a negative value.
        last.setLong(null, Long.MIN_VALUE / 2);
    }

    /** Logs in as the boss of store S001, which has paid, and shows the home tab's menu. */
    protected MainMenuDeskActivity home() {
        server.markStorePaid("S001");
        return desk();
    }

    /** Logs in as the boss, who has granted the app's permissions, and shows the home tab's menu. */
    protected MainMenuDeskActivity desk() {
        logIn("13800000001", "boss123");
        // Grants the permissions up front, so no permission request interrupts the screens.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainMenuDeskActivity desk = Robolectric.buildActivity(MainMenuDeskActivity.class).setup().get();
        GridView grid = desk.findViewById(R.id.gv_jxc);
        // The menu grid fills in only after its data arrives.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return desk;
    }

    /** A new 零售单, opened from the home menu's 零售单 list. */
    protected RetailBillNewActivity newBill() {
        desk = home();
        list = started(menu(desk, "零售单"), OrderNewActivity.class);
        click(list, R.id.add_order);
        return started(list, RetailBillNewActivity.class);
    }

    /** Taps the menu item in its group's "more" list (the desk shows only the items a user checked); the list. */
    protected static JxcMoreActivity menu(MainMenuDeskActivity desk, String name) {
        // Tries each group's "more" list in turn; each attempt builds a new list screen.
        for (int more : new int[]{R.id.tv_jxc_more, R.id.tv_zj_more, R.id.tv_crm_more, R.id.tv_tjsh_more}) {
            desk.findViewById(more).performClick();
            JxcMoreActivity list = Robolectric.buildActivity(JxcMoreActivity.class, shadowOf(desk).getNextStartedActivity())
                    .setup().get();
            GridView items = list.findViewById(R.id.gv_a);
            for (int i = 0; i < items.getAdapter().getCount(); i++) {
                if (name.equals(((ChannelItem) items.getAdapter().getItem(i)).getName())) {
                    items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                    return list;
                }
            }
        }
        // No group holds the item.
        throw new AssertionError("no menu item " + name);
    }

    /** A user's tap, a second after the last one (the bill screen ignores taps within half a second). */
    protected static void tap(Activity a, int id) {
        // Moves the clock one second on, past the bill screen's half-second guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(a, id);
    }

    /** Waits for the chooser to finish and hands its result to the screen that started it. */
    protected static void answer(Activity caller, Activity chooser) {
        waitFor(chooser::isFinishing);
        ShadowActivity s = shadowOf(chooser);
        // Robolectric does not deliver results, so the chooser's result goes to the caller here,
        // using the chooser's intent as the request.
        shadowOf(caller).receiveResult(chooser.getIntent(), s.getResultCode(), s.getResultIntent());
        // Runs the main-thread work the result posts.
        waitFor(() -> true);
    }

    /** Whether the dialog on top shows the text. */
    protected static boolean dialogShows(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // False when there is no dialog or when the latest one is dismissed.
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    /** Confirms the dialog on top (the app's CustomerDialog). */
    protected static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_comfirm).performClick();
        waitFor(() -> true);
    }

    /** Whether the view or one inside it shows the text. */
    protected static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        // Searches the child views depth-first; views that are not groups have no children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a row of the list, as its adapter draws it, shows the text. */
    protected static boolean listShows(AdapterView<?> list, String text) {
        // A list with no adapter yet shows nothing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the first row of the list whose item passes the test, once the list shows it. */
    protected static <T> void clickItem(AdapterView<?> list, Class<T> type, Predicate<T> which) {
        // Waits for a matching row to load, then looks it up again for its current index.
        waitFor(() -> row(list, type, which) >= 0);
        int i = row(list, type, which);
        // Clicks without a row view, so the listener must rely only on position and id.
        list.performItemClick(null, i, list.getItemIdAtPosition(i));
        waitFor(() -> true);
    }

    private static <T> int row(AdapterView<?> list, Class<T> type, Predicate<T> which) {
        // Counts as no match while the adapter is still null.
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (type.isInstance(item) && which.test(type.cast(item))) {
                return i;
            }
        }
        return -1;
    }

    protected static void chooseCustomer(RetailBillNewActivity bill, String name) {
        tap(bill, R.id.ll_choose_customer_name);
        ChooseCustomerActivity customers = started(bill, ChooseCustomerActivity.class);
        ((EditText) customers.findViewById(R.id.et_input)).setText(name);
        click(customers, R.id.tv_search);
        clickItem(((PullToRefreshListView) customers.findViewById(R.id.de_search_list)).getRefreshableView(),
                CustomerData.class, c -> name.equals(c.getName()));
        answer(bill, customers);
    }

    protected static void addGoods(RetailBillNewActivity bill, String search, Predicate<MerchandiseInventoryDataZxing> row,
                                   String qty, String price) {
        tap(bill, R.id.ll_add_goods);
        ChooseStockGoodsNewActivity pick = started(bill, ChooseStockGoodsNewActivity.class);
        ((EditText) pick.findViewById(R.id.et_input)).setText(search);
        click(pick, R.id.tv_search);
        clickItem(pick.findViewById(R.id.result_list_view), MerchandiseInventoryDataZxing.class, row);
        // When the search row opens nothing, the goods are taken from the first row of the list
        // shown next.
        if (shadowOf(pick).peekNextStartedActivity() == null) {
            clickItem(((PullToRefreshListView) pick.findViewById(R.id.de_search_list)).getRefreshableView(),
                    MerchandiseInventoryDataZxing.class, g -> true);
        }
        enter(pick, qty, price);
        answer(bill, pick);
    }

    protected static void addPhone(RetailBillNewActivity bill, String imei, String price) {
        // Serial-numbered phones have queryType "1".
        addGoods(bill, imei, g -> "1".equals(g.getQueryType()), null, price);
    }

    protected static void addCoupon(Activity bill, String name, String qty, String price) {
        tap(bill, R.id.ll_add_goods);
        ChooseStockGoodsNewActivity pick = started(bill, ChooseStockGoodsNewActivity.class);
        ((RadioButton) pick.findViewById(R.id.radio2)).setChecked(true);
        clickItem(((PullToRefreshListView) pick.findViewById(R.id.lv_coupon_result)).getRefreshableView(),
                CouponDatas.class, c -> name.equals(c.getCouponName()));
        enter(pick, qty, price);
        answer(bill, pick);
    }

    /** The picked goods' detail: quantity and price (null keeps what it shows), then 确定. */
    protected static void enter(ChooseStockGoodsNewActivity pick, String qty, String price) {
        ChooseStockGoodsDescActivity desc = started(pick, ChooseStockGoodsDescActivity.class);
        if (qty != null) {
            ((EditText) desc.findViewById(R.id.tvCount)).setText(qty);
        }
        if (price != null) {
            ((EditText) desc.findViewById(R.id.goods_price)).setText(price);
        }
        click(desc, R.id.tv_enter);
        // The detail's result goes back to the picker, which then answers the bill.
        answer(pick, desc);
    }

    /** 张三 buys the phone at the price (null: its retail price) on a new 零售单; submitting it opens payment. */
    protected PayActivity sell(String imei, String price) {
        RetailBillNewActivity bill = newBill();
        chooseCustomer(bill, "张三");
        addPhone(bill, imei, price);
        tap(bill, R.id.submit);
        waitFor(bill::isFinishing);
        return started(bill, PayActivity.class);
    }

    /** The bridge that the receipt page calls (its script doesn't run under Robolectric). */
    protected static PayActivity.JsCallJava page(PayActivity pay) {
        // "saoma" is the name the payment screen gives its JS interface.
        return (PayActivity.JsCallJava) shadowOf((WebView) pay.findViewById(R.id.webview)).getJavascriptInterface("saoma");
    }

    /** What the payment screen last loaded into the page. */
    protected static String shown(PayActivity pay) {
        return shadowOf((WebView) pay.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** Posts a form as the receipt page does, with the app's session; the reply, or the failure's text. */
    protected static String post(Activity on, String typeclass, String... fields) {
        String[] reply = Bills.send(on, Constants.FW_URL, typeclass, fields);
        // A failed post returns its error text in place of a reply.
        return reply[0] != null ? reply[0] : reply[1];
    }

    /** The receipt page's 确认收款 with the payments biItems: it posts them and hands the reply to the app. */
    protected static void commit(PayActivity pay, String biItems) throws Exception {
        JSONObject reply = new JSONObject(post(pay, "saveReceivable_v2", "id", pay.getIntent().getStringExtra("id"),
                "audited", "", "biItems", biItems));
        // The reply is handed over with goToPrint set to "F".
        reply.put("goToPrint", "F");
        page(pay).commitFinish(reply.toString());
        waitFor(() -> dialogShows("单据提交成功"));
        // The success dialog must be confirmed before the next step.
        confirm();
    }
}
