/*
 * Drives the transfer bill list screens through Robolectric against the test server. Each test
 * posts transfer bills through allot, opens the receive or send list, and acts on rows the way a
 * user would. The first test receives one transfer, opens its print screen, then narrows the list
 * by a date range and afterwards through the filter screen and its store chooser. The second sends
 * one transfer back, receives the other, and deletes the sent-back one from the sending list.
 * Checks read both the list rows and the server's bill and stock records through bill.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.util.Constants;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/** Job 1: the bill lists (OrderActivity) with their filter (OrderFilter). */
public class OrderListTest extends ServerTest {

    /**
     * Looks a bill up on the test server by its code; the second test relies on a null result to
     * show the bill was deleted.
     */
    private Map<String, Object> bill(String code) {
        return server.db.find("bills", "billCode", code);
    }

    /** A transfer of one IMEI sent from store from to store to (the transfer's save). */
    private static void allot(Activity from, String code, String out, String in, String imei) {
        // The JSON body carries id -1 and status auditing, so each call posts a new transfer
        // awaiting receipt with one goods line holding the given IMEI.
        Bills.post(from, Constants.FW_URL, "saveAllot_v2", "postDate", "{\"id\":\"-1\",\"receiptCode\":\"" + code
                + "\",\"officeId\":\"" + out + "\",\"warehouseId\":\"" + in + "\",\"status\":\"auditing\","
                + "\"saler1\":\"王建国\",\"items\":[{\"goodsId\":\"G001\",\"imeiCodes\":\"" + imei + "\",\"unitPrice\":\"5200\"}]}");
    }

    private static ListView list(Activity a) {
        // The list view sits inside the pull-to-refresh wrapper, so rows are read from its inner
        // refreshable view.
        return ((PullToRefreshListView) a.findViewById(R.id.de_search_list)).getRefreshableView();
    }

    @Test
    public void transfersToReceiveAreListedReceivedFilteredOpenedAndPrinted() {
        server.markStorePaid("S001");
        Activity main = logIn("13800000001", "boss123");
        allot(main, "DB001", "S001", "S002", "356789012345671");
        allot(main, "DB002", "S001", "S002", "356789012345672");
        allot(main, "DB003", "S002", "S001", "356789012345673");
        OrderActivity orders = Bills.fromMenu(R.id.tv_jxc_more, "接收入库", OrderActivity.class);
        ListView rows = list(orders);
        // All three transfers are expected, including DB003, which was sent the other way.
        waitFor(() -> Bills.count(rows) == 3);
        int first = Bills.find(rows, R.id.tv_receiptCode, "DB001");
        assertEquals("接收中...", Bills.text(Bills.row(rows, first), R.id.tv_status));

        // On a row still being received, the print button receives the transfer; after the
        // confirm, the row's status, the bill's status and the stock's store all change.
        Bills.row(rows, first).findViewById(R.id.button_print).performClick();
        Bills.confirm(null);
        waitFor(() -> "接收完成".equals(Bills.text(Bills.row(rows, Bills.find(rows, R.id.tv_receiptCode, "DB001")), R.id.tv_status)));
        assertEquals("audited", bill("DB001").get("status"));
        // The stock row ST001 is now assigned to the receiving store S002.
        assertEquals("S002", server.db.find("stock", "id", "ST001").get("officeId"));

        // The row is looked up again because the list has reloaded; on a received row the same
        // button opens the print screen for the bill's details instead.
        Bills.row(rows, Bills.find(rows, R.id.tv_receiptCode, "DB001")).findViewById(R.id.button_print).performClick();
        Intent print = shadowOf(orders).getNextStartedActivity();
        assertEquals(PrintActivity.class.getName(), print.getComponent().getClassName());
        assertEquals(bill("DB001").get("id"), print.getStringExtra("billId"));
        assertEquals("queryAllotDetails_v2", print.getStringExtra("typeclass"));

        // A range covering only last year is expected to leave the list empty of the bills posted
        // during the test.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        orders.findViewById(R.id.tv_choose_date).performClick();
        Bills.pickDates(orders, (year - 1) + "-01-01", (year - 1) + "-12-31");
        waitFor(() -> Bills.count(rows) == 0);

        orders.findViewById(R.id.tv_filter).performClick();
        OrderFilter filter = started(orders, OrderFilter.class);
        filter.findViewById(R.id.choose_confirmDate).performClick();
        // The filter's own range runs from the start of this year to today, the status is set to
        // the spinner's third entry, and one store is chosen.
        Bills.pickDates(filter, year + "-01-01", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        ((Spinner) filter.findViewById(R.id.spinner_status)).setSelection(2);
        filter.findViewById(R.id.et_store).performClick();
        ChooserStoreActivity stores = started(filter, ChooserStoreActivity.class);
        ListView storeRows = (ListView) stores.findViewById(R.id.code_list);
        waitFor(() -> Bills.count(storeRows) == 1);
        // The store chooser shows one top row; its next-level button expands it so the named store
        // row can be clicked.
        Bills.row(storeRows, 0).findViewById(R.id.tv_next_level).performClick();
        Bills.clickRow(storeRows, Bills.find(storeRows, R.id.tv_name, "星河通讯总店"));
        Bills.returnTo(filter, stores);
        filter.findViewById(R.id.tv_enter).performClick();
        Bills.returnTo(orders, filter);
        // Of the three transfers, only DB002 is expected to match these filters.
        waitFor(() -> Bills.count(rows) == 1);
        assertEquals("DB002", Bills.text(Bills.row(rows, 0), R.id.tv_receiptCode));

        // Clicking the row itself, rather than a button, opens the transfer in its detail screen
        // with the tag text the list passes for viewing.
        Bills.clickRow(rows, 0);
        Intent open = shadowOf(orders).getNextStartedActivity();
        assertEquals(AllotOutActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("查看接收入库", open.getStringExtra("tag"));
    }

    @Test
    public void aSentBackTransferIsTheSendersDraftToFindAndDelete() {
        server.markStorePaid("S001");
        Activity main = logIn("13800000001", "boss123");
        allot(main, "DB011", "S001", "S002", "356789012345671");
        allot(main, "DB012", "S001", "S002", "356789012345672");
        OrderActivity in = Bills.open(OrderActivity.class, "接收入库");
        ListView inRows = list(in);
        waitFor(() -> Bills.count(inRows) == 2);
        // Deleting from the receive list sends the transfer back: the row leaves the list and the
        // bill gets backFlag T instead of being removed.
        Bills.row(inRows, Bills.find(inRows, R.id.tv_receiptCode, "DB011")).findViewById(R.id.button_del).performClick();
        Bills.confirm(null);
        waitFor(() -> Bills.count(inRows) == 1);
        assertEquals("T", bill("DB011").get("backFlag"));
        Bills.row(inRows, 0).findViewById(R.id.button_print).performClick();
        Bills.confirm(null);
        // With DB012 received, the send list holds one posted transfer and one sent-back transfer.
        waitFor(() -> "audited".equals(bill("DB012").get("status")));

        OrderActivity out = Bills.open(OrderActivity.class, "调拨出库");
        ListView rows = list(out);
        waitFor(() -> Bills.count(rows) == 2);
        View posted = Bills.row(rows, Bills.find(rows, R.id.tv_receiptCode, "DB012"));
        // A received transfer offers no delete button on the sending side.
        assertEquals(View.GONE, posted.findViewById(R.id.button_del).getVisibility());
        EditText search = (EditText) out.findViewById(R.id.et_search_keywords);
        search.setText("DB011");
        // Searching by code narrows the two rows to the sent-back transfer, which carries its
        // sent-back status text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> Bills.count(rows) == 1);
        View back = Bills.row(rows, 0);
        assertEquals("被驳回", Bills.text(back, R.id.tv_status));
        // Unlike the received one, the sent-back transfer can be deleted by its sender, and this
        // removes the bill from the server.
        back.findViewById(R.id.button_del).performClick();
        Bills.confirm(null);
        waitFor(() -> bill("DB011") == null);
    }
}
