/*
 * Tests of the sales-audit and advanced-audit lists. Bills are posted straight to the server by
 * the logged-in boss, then passed or sent back from a list row or from the detail screen.
 * Afterwards the tests check the stored status, the back reason, stock quantities and customer
 * points. bill and stock read the server database directly.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.util.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** Job 2: the sales-audit and advanced-audit lists (OrderActivity 销售审核 / 高级审核, MdyGjshXqActivity). */
public class AuditListTest extends ServerTest {

    private Map<String, Object> bill(String code) {
        return server.db.find("bills", "billCode", code);
    }

    private double stock(String id) {
        // qty is read as any Number and compared as a double.
        return ((Number) server.db.find("stock", "id", id).get("qty")).doubleValue();
    }

    /** A wholesale bill of qty of goods sent to the shop audit (the wholesale bill's save). */
    private static void wholesale(Activity from, String code, String goods, int qty) {
        // The JSON is built by concatenation, with code, goods and qty spliced in as strings at a
        // fixed unit price of 100. Status auditing places the bill on the shop audit list.
        Bills.post(from, Constants.FW_URL, "saveSalesOutSub_v2", "postDate", "{\"id\":\"-1\",\"receiptCode\":\"" + code
                + "\",\"officeId\":\"S001\",\"customerId\":\"D21\",\"status\":\"auditing\",\"items\":[{\"goodsId\":\""
                + goods + "\",\"receiptQty\":\"" + qty + "\",\"unitPrice\":\"100\"}]}");
    }

    private static ListView list(Activity a) {
        // The rows live in the inner ListView of the pull-to-refresh view.
        return ((PullToRefreshListView) a.findViewById(R.id.de_search_list)).getRefreshableView();
    }

    @Test
    public void waitingBillsArePassedOrSentBackWithAReason() {
        // Store S001 is marked paid before logging in.
        server.markStorePaid("S001");
        Activity main = logIn("13800000001", "boss123");
        wholesale(main, "PF001", "G005", 2);
        wholesale(main, "PF002", "G006", 1);
        // The purchase bill JH001 carries 5 units of G005 at 60, a total of 300, dated now.
        Bills.post(main, Constants.FW_URL, "saveReceipt_v2", "postDate", "{\"id\":\"-1\",\"receiptCode\":\"JH001\","
                + "\"handleDate\":\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                + "\",\"warehouseId\":\"S001\",\"dealingsUnitsId\":\"D11\",\"status\":\"auditing\",\"totalPrice\":\"300\","
                + "\"items\":[{\"goodsId\":\"G005\",\"receiptQty\":\"5\",\"unitPrice\":\"60\",\"totalPrice\":\"300\"}]}");

        OrderActivity shop = Bills.fromMenu(R.id.tv_tjsh_more, "销售审核", OrderActivity.class);
        ListView rows = list(shop);
        waitFor(() -> Bills.count(rows) > 0);
        // The starting count lets each pass or send-back be checked as one fewer row.
        int count = Bills.count(rows);
        // In these rows, button_print passes the bill and button_del sends it back.
        Bills.row(rows, Bills.find(rows, R.id.tv_receiptCode, "PF001")).findViewById(R.id.button_print).performClick();
        Bills.confirm(null);
        waitFor(() -> Bills.count(rows) == count - 1);
        assertEquals("audited", bill("PF001").get("status"));
        assertEquals(18, stock("ST008"), 0);
        Bills.row(rows, Bills.find(rows, R.id.tv_receiptCode, "PF002")).findViewById(R.id.button_del).performClick();
        // Sending back types the reason into the dialog, and the bill returns to new with that
        // reason stored.
        Bills.confirm("价格不对");
        waitFor(() -> Bills.count(rows) == count - 2);
        assertEquals("new", bill("PF002").get("status"));
        assertEquals("价格不对", bill("PF002").get("backReason"));

        OrderActivity advanced = Bills.fromMenu(R.id.tv_tjsh_more, "高级审核", OrderActivity.class);
        ListView advancedRows = list(advanced);
        waitFor(() -> Bills.count(advancedRows) > 0);
        int row = Bills.find(advancedRows, R.id.tv_receiptCode, "JH001");
        // The advanced list shows JH001's bill type 进货单 in its status field.
        assertEquals("进货单", Bills.text(Bills.row(advancedRows, row), R.id.tv_status));
        Bills.row(advancedRows, row).findViewById(R.id.button_print).performClick();
        Bills.confirm(null);
        waitFor(() -> "audited".equals(bill("JH001").get("status")));
        // Passing JH001 raises ST008 from 18 to 23, the 5 units the purchase carries.
        assertEquals(23, stock("ST008"), 0);
    }

    @Test
    public void aBillOpenedFromTheListIsReadAndPassedInItsDetail() {
        server.markStorePaid("S001");
        Activity main = logIn("13800000001", "boss123");
        // The points-exchange bill takes its goods from stock (changeType stock) for 50 points.
        Bills.post(main, Constants.FW_URL, "saveExchangePoint_v2", "postDate", "{\"id\":\"-1\",\"billCode\":\"JF001\","
                + "\"customerId\":\"K001\",\"changeType\":\"stock\",\"status\":\"auditing\",\"items\":[{\"goodsId\":"
                + "\"G006\",\"goodsName\":\"iPhone 15 硅胶保护壳\",\"receiptQty\":\"1\",\"changeQty\":\"50\"}]}");
        OrderActivity shop = Bills.open(OrderActivity.class, "销售审核");
        ListView rows = list(shop);
        waitFor(() -> Bills.count(rows) > 0);
        Bills.clickRow(rows, Bills.find(rows, R.id.tv_receiptCode, "JF001"));
        MdyGjshXqActivity detail = started(shop, MdyGjshXqActivity.class);
        waitFor(() -> "JF001".equals(((TextView) detail.findViewById(R.id.dj_name)).getText().toString()));
        assertEquals("积分兑换单", ((TextView) detail.findViewById(R.id.dj_type)).getText().toString());
        // The goods name is read only after mx_lay is tapped.
        detail.findViewById(R.id.mx_lay).performClick();
        assertEquals("iPhone 15 硅胶保护壳", ((TextView) detail.findViewById(R.id.sp_name)).getText().toString());
        detail.findViewById(R.id.btnTg).performClick();
        // Here the pass is confirmed through the detail's AlertDialog positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        assertEquals("audited", bill("JF001").get("status"));
        assertEquals(70, ((Number) server.db.find("customers", "uid", "K001").get("points")).intValue());
    }

    @Test
    public void anInsuranceIsNotSentBackWithoutAReason() {
        server.markStorePaid("S001");
        Activity main = logIn("13800000001", "boss123");
        // The insurance posted with step 2 appears on the list under bill code CB20240301001.
        Bills.post(main, Constants.FW_URL, "saveInsureItemInfo_v2", "step", "2", "postDate", "{\"id\":\"IN001\"}");
        OrderActivity shop = Bills.open(OrderActivity.class, "销售审核");
        ListView rows = list(shop);
        waitFor(() -> Bills.count(rows) > 0);
        Bills.row(rows, Bills.find(rows, R.id.tv_receiptCode, "CB20240301001")).findViewById(R.id.button_del).performClick();
        // The reject dialog is kept because the empty confirm brings up a message dialog, so the
        // second confirm is pointed at the kept dialog itself.
        AlertDialog reject = ShadowAlertDialog.getLatestAlertDialog();
        Bills.confirm(null);
        assertEquals("请输入驳回原因", Bills.message());
        // Without a reason the bill is not sent back and stays auditing.
        assertEquals("auditing", bill("CB20240301001").get("status"));
        Bills.confirm(reject, "客户信息不全");
        waitFor(() -> "new".equals(bill("CB20240301001").get("status")));
        assertEquals("客户信息不全", bill("CB20240301001").get("backReason"));
    }
}
