/*
 * Tests moving an after-sale device between stores in two halves. The first user opens the audited
 * case, goes from its intake to the transfer screen, picks a receiving store and handler and
 * submits, which leaves an auditing transfer step. A second user then finds the case under their
 * own list, opens the same transfer screen in its receive mode and posts it, which audits the step
 * and moves the case to the other store.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.wb.mdy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class AfterServiceAllotTest extends AfterServiceSteps {

    @Test
    public void movesTheDeviceToAnotherStoreWhichPassesTheTransfer() {
        Map<String, Object> c = seedCase();
        // Store S002 is marked paid on the server first, before it is chosen as the receiver.
        server.markStorePaid("S002");
        AfterServiceActivity list = openList();
        pick(rows(list, R.id.mPullToRefreshListView), "张三");
        AfterServiceDescActivity desc = started(list, AfterServiceDescActivity.class);
        waitFor(() -> "已审核".equals(text(desc, R.id.tv_status1)));
        click(desc, R.id.ll_jieji);
        AfterServiceAddActivity intake = started(desc, AfterServiceAddActivity.class);
        waitFor(() -> !text(intake, R.id.goods_name).isEmpty());
        click(intake, R.id.tv_isCanAllot);
        AfterServiceAllotActivity allot = started(intake, AfterServiceAllotActivity.class);
        waitFor(() -> "356789012345691".equals(text(allot, R.id.goods_imei)));
        // Submitting before a handler is picked must only show a toast and send nothing.
        click(allot, R.id.submit);
        assertEquals("选择经手人", ShadowToast.getTextOfLatestToast());
        click(allot, R.id.receipt_office);
        choose(allot, "解放路");
        click(allot, R.id.receipt_person);
        choose(allot, "李小梅");
        click(allot, R.id.submit);
        confirm();
        waitFor(allot::isFinishing);
        Map<String, Object> transfer = step("售后调拨");
        assertEquals("S002", transfer.get("warehouseId"));
        assertEquals("auditing", transfer.get("status"));

        // A second login in the same test acts as the receiving side.
        logIn("13800000002", "clerk123");
        AfterServiceActivity theirs = open(AfterServiceActivity.class, "我的售后");
        pick(rows(theirs, R.id.mPullToRefreshListView), "张三");
        AfterServiceDescActivity incoming = started(theirs, AfterServiceDescActivity.class);
        waitFor(() -> "调拨中".equals(text(incoming, R.id.tv_service_status1)));
        click(incoming, R.id.ll_jieji);
        AfterServiceAllotActivity receive = started(incoming, AfterServiceAllotActivity.class);
        // For the receiver the submit button's text turns to a posting label, which shows the
        // screen has loaded in receive mode.
        waitFor(() -> "确认过账".equals(text(receive, R.id.submit)));
        click(receive, R.id.submit);
        confirm();
        waitFor(receive::isFinishing);
        // transfer and c are the maps fetched earlier; the assertions expect them to show the
        // changes made by the receiver's posting.
        assertEquals("audited", transfer.get("status"));
        assertEquals("S002", c.get("officeId"));
    }

    /** Picks a store or an employee in the shared chooser by typing part of its name. */
    private void choose(AfterServiceAllotActivity allot, String name) {
        ChooserStoreActivity stores = started(allot, ChooserStoreActivity.class);
        // The chooser's full list must be loaded before typing, so that the typed text has entries
        // to match in auto_list.
        waitFor(() -> ((ListView) stores.findViewById(R.id.code_list)).getCount() > 0);
        type(stores, R.id.et_search_keywords, name);
        pick((ListView) stores.findViewById(R.id.auto_list), name);
        // The chooser's result is handed back to allot, which fills the field that was clicked.
        answer(allot, stores);
    }
}
