/*
 * Tests the real-time stock table and the stock-takes built on it, against the stub server. A take
 * is opened from the table, and choose() picks a store and a goods type and starts it. IMEIs are
 * then recorded through the scan screen, and the take's counts split into matched, unmatched and
 * extra entries, each of which drills down to its goods. shows() is the common wait: counts arrive
 * after server replies, so it polls a list until the row with a label carries the expected text.
 * Results are also checked on the stockTakes records the server keeps.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.wb.mdy.R;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Json;
import stubserver.StubServer;

public class TakeStockTest extends StockScreens {

    /** Waits until the list's row that shows label also shows text. */
    private static void shows(ListView list, String label, String text) {
        // The row is looked up on every poll and its view built afresh from the adapter, so the
        // check sees the current data even after the list is reloaded.
        waitFor(() -> row(list, label) >= 0 && texts(list.getAdapter().getView(row(list, label), null, list)).contains(text));
    }

    /** Chooses the store and the goods type to count, and opens the stock-take. */
    private static void choose(TakeStockActivity take, String store, String type) {
        // Order matters: store, then goods type, then tv_save_next, which starts the take. The
        // store chooser needs its root row expanded before a store can be picked.
        click(take, R.id.tv_choose_store);
        ChooserStoreActivity stores = started(take, ChooserStoreActivity.class);
        clickRow(stores, R.id.code_list, "星河通讯");
        clickRow(stores, R.id.code_list, store);
        Bills.returnTo(take, stores);
        click(take, R.id.tv_choose_goods);
        ChooserGoodsTypeActivity types = started(take, ChooserGoodsTypeActivity.class);
        clickRow(types, R.id.code_list, type);
        // ll_enter confirms the type picked in the list; the row click alone does not return to
        // the take.
        click(types, R.id.ll_enter);
        Bills.returnTo(take, types);
        click(take, R.id.tv_save_next);
    }

    private static EditText input(View v) {
        // Searches depth-first in child order, so the first EditText in the tree is returned, or
        // null when there is none.
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = input(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View button(ListView list, String label, int id) {
        // Builds a fresh row view for the row showing label. The label must be listed, since its
        // index is passed to getView as it is.
        View row = list.getAdapter().getView(row(list, label), null, list);
        return row.findViewById(id);
    }

    @Test
    public void stockTableShowsTheStoresStockByGoodsType() {
        atHome("S001", "13800000001", "boss123");
        RealTimeInventoryActivity table = open(RealTimeInventoryActivity.class, "tag", "实时库存（盘点）表");
        ListView rows = table.findViewById(R.id.code_list);
        // Before a store is picked, the table covers every store: 7 phones and 43 accessories in
        // all.
        shows(rows, "手机", "数量：7");
        shows(rows, "配件", "数量：43");

        // Narrowing the table to one store brings the accessory count down to 8 and the totals
        // line to 10.
        pick(table, R.id.sp_store, 0, "星河通讯解放路店");
        shows(rows, "配件", "数量：8");
        assertTrue(texts(table.findViewById(R.id.tv_all_desc)).contains("数量：10"));

        // Each click goes one level deeper, from type to brand to model. A model row opens
        // SearchStockActivity for the store picked above, passed as officeId S002.
        clickRow(table, R.id.code_list, "手机");
        shows(rows, "苹果", "数量：1");
        clickRow(table, R.id.code_list, "苹果");
        shows(rows, "iPhone 15 128G", "数量：1");
        clickRow(table, R.id.code_list, "iPhone 15 128G");
        SearchStockActivity stock = started(table, SearchStockActivity.class);
        assertEquals("S002", stock.getIntent().getStringExtra("officeId"));
    }

    @Test
    public void stockTakeMatchesTheRecordedImeisAgainstTheStoresStock() {
        atHome("S001", "13800000001", "boss123");
        RealTimeInventoryActivity table = open(RealTimeInventoryActivity.class, "tag", "实时库存（盘点）表");
        click(table, R.id.tv_save);
        TakeStockActivity take = started(table, TakeStockActivity.class);
        // Starting a take without a store is refused with a message.
        click(take, R.id.tv_save_next);
        assertTrue(Bills.message().contains("请选择门店"));

        choose(take, "星河通讯总店", "手机");
        ListView counts = take.findViewById(R.id.code_list);
        // Before anything is recorded, all 5 phones in stock are unmatched.
        shows(counts, "未匹配", "数量：5");

        click(take, R.id.tv_entering_real_num);
        SeeImeiActivity recorded = started(take, SeeImeiActivity.class);
        CaptureActivity scan = started(recorded, CaptureActivity.class);
        // Two of the codes are in the store's stock and one is not. That makes matched 2,
        // unmatched 5 − 2 = 3, and extra 1.
        for (String code : new String[]{"356789012345671", "356789012345674", "860000000000001"}) {
            ((EditText) scan.findViewById(R.id.et_code)).setText(code);
            click(scan, R.id.tv_enter);
        }
        // btnCommit hands the entered codes back to the recorded list, and tv_save there sends
        // them.
        click(scan, R.id.btnCommit);
        Bills.returnTo(recorded, scan);
        click(recorded, R.id.tv_save);
        waitFor(recorded::isFinishing);
        Bills.returnTo(take, recorded);
        shows(counts, "已匹配", "数量：2");
        shows(counts, "未匹配", "数量：3");
        shows(counts, "多录入", "数量：1");
        clickRow(take, R.id.code_list, "多录入");
        SeeImeiActivity extra = started(take, SeeImeiActivity.class);
        ListView codes = list(extra, R.id.de_search_list);
        // The recorded list numbers its rows "n、code". Deleting the extra code there removes it on
        // the server as well, leaving two recorded IMEIs.
        waitFor(() -> row(codes, "3、860000000000001") >= 0);
        codes.getAdapter().getView(row(codes, "860000000000001"), null, codes).findViewById(R.id.iv_del).performClick();
        waitFor(() -> ((List<?>) server.db.all("stockTakes").get(0).get("imeis")).size() == 2);

        // The matched entry opens a tree of its goods in result_list_view, counted by brand and
        // then by model.
        clickRow(take, R.id.code_list, "已匹配");
        ListView tree = take.findViewById(R.id.result_list_view);
        shows(tree, "苹果", "数量：2");
        clickRow(take, R.id.result_list_view, "苹果");
        shows(tree, "iPhone 15 Pro 256G", "数量：1");
        clickRow(take, R.id.result_list_view, "iPhone 15 128G");
        ImeiListActivity matched = started(take, ImeiListActivity.class);
        ListView lines = list(matched, R.id.de_search_list);
        waitFor(() -> row(lines, "356789012345671") >= 0);
        // Only recorded codes are listed; a code from stock that was never recorded stays out.
        assertEquals(-1, row(lines, "356789012345672"));

        // Saving the take closes it and marks the record "audited".
        click(take, R.id.tv_save_take);
        waitFor(take::isFinishing);
        Map<String, Object> record = server.db.all("stockTakes").get(0);
        assertEquals("audited", record.get("status"));
    }

    @Test
    public void aDeletedRecordedImeiIsNotSavedAgain() {
        atHome("S001", "13800000001", "boss123");
        RealTimeInventoryActivity table = open(RealTimeInventoryActivity.class, "tag", "实时库存（盘点）表");
        click(table, R.id.tv_save);
        TakeStockActivity take = started(table, TakeStockActivity.class);
        choose(take, "星河通讯总店", "手机");
        // The save's reply brings the bill id that the recorded IMEIs belong to; the counts follow it.
        shows(take.findViewById(R.id.code_list), "未匹配", "数量：5");
        click(take, R.id.tv_entering_real_num);
        SeeImeiActivity recorded = started(take, SeeImeiActivity.class);
        CaptureActivity scan = started(recorded, CaptureActivity.class);
        for (String code : new String[]{"356789012345671", "860000000000001"}) {
            ((EditText) scan.findViewById(R.id.et_code)).setText(code);
            click(scan, R.id.tv_enter);
        }
        click(scan, R.id.btnCommit);
        Bills.returnTo(recorded, scan);
        ListView codes = list(recorded, R.id.de_search_list);
        // Deleted before the first save, the extra code never reaches the server, so only the
        // remaining code is stored.
        codes.getAdapter().getView(row(codes, "860000000000001"), null, codes).findViewById(R.id.iv_del).performClick();
        waitForLoad(recorded);
        click(recorded, R.id.tv_save);
        waitFor(recorded::isFinishing);
        assertEquals(List.of("356789012345671"), server.db.all("stockTakes").get(0).get("imeis"));
    }

    @Test
    public void pullingUpTheRecordedImeisAsksForTheNextPage() {
        logIn("13800000001", "boss123");
        // Each reply is a page of 15 codes out of 30, so one pull-up is left after the first.
        List<String> asked = new CopyOnWriteArrayList<>();
        // The handler records each requested page and builds 15 codes from the number of requests
        // so far plus the item index. For example, the first reply's fifteenth code is
        // "8600000000000115". The handler writes to the list while the test's waits read it, so a
        // concurrent list is used.
        server.open(StubServer.FW, "queryRealtimeBillImei_v2", r -> {
            asked.add(r.get("page"));
            List<Object> page = new ArrayList<>();
            for (int i = 1; i <= 15; i++) {
                page.add(Json.map("imei", "8600000000000" + asked.size() + i));
            }
            return Json.ok("", Json.map("data", page, "total", 30));
        });
        // The screen is opened directly on saved take PD1, without going through the stock-take
        // flow.
        SeeImeiActivity recorded = open(SeeImeiActivity.class, "mResult", "hasdata", "id", "PD1");
        ListView codes = list(recorded, R.id.de_search_list);
        waitFor(() -> row(codes, "15、") >= 0);
        // The list is moved to its last row, and the wait ends when it can scroll no further down,
        // so the drag below starts from the bottom.
        codes.setSelection(codes.getCount() - 1);
        waitFor(() -> !codes.canScrollVertically(1));
        View pull = recorded.findViewById(R.id.de_search_list);
        long now = SystemClock.uptimeMillis();
        // A drag at x 10 from y 400 up to y 100, with all events stamped with one time, is the
        // pull-up gesture that asks for the next page.
        for (int[] at : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, at[0], 10, at[1], 0));
        }
        waitFor(() -> row(codes, "30、") >= 0);
        // The first load asks for page "1" and the pull-up asks for page "2", with no other
        // request.
        assertEquals(List.of("1", "2"), asked);
    }

    @Test
    public void historyReopensAFinishedStockTakeAndDeletesAnOpenOne() {
        atHome("S001", "13800000001", "boss123");
        RealTimeInventoryActivity table = open(RealTimeInventoryActivity.class, "tag", "实时库存（盘点）表");
        click(table, R.id.tv_save);
        TakeStockActivity done = started(table, TakeStockActivity.class);
        choose(done, "星河通讯总店", "手机");
        // The counts follow the save's reply, which brings the bill id the submit sends; the server's record comes before it.
        shows(done.findViewById(R.id.code_list), "未匹配", "数量：5");
        // The finished take's bill code is read from its screen before saving, so it can be found
        // in the history later.
        String doneCode = texts(done.findViewById(R.id.tv_id)).trim();
        click(done, R.id.tv_save_take);
        waitFor(done::isFinishing);
        click(table, R.id.tv_save);
        TakeStockActivity open = started(table, TakeStockActivity.class);
        choose(open, "星河通讯解放路店", "配件");
        // Choosing the second store and type creates the second record without a save click, so
        // its bill code is read from the server.
        waitFor(() -> server.db.all("stockTakes").size() == 2);
        String openCode = (String) server.db.all("stockTakes").get(1).get("billCode");

        // On an open take, tv_save leads to the history rather than saving the take.
        click(open, R.id.tv_save);
        TakeStockHistoryActivity history = started(open, TakeStockHistoryActivity.class);
        ListView records = list(history, R.id.de_search_list);
        shows(records, doneCode, "已完成");
        shows(records, openCode, "盘点中");
        // The print button reopens a finished take with its counts, but recording more IMEIs on it
        // is refused.
        button(records, doneCode, R.id.button_print).performClick();
        TakeStockActivity again = started(history, TakeStockActivity.class);
        shows(again.findViewById(R.id.code_list), "未匹配", "数量：5");
        click(again, R.id.tv_entering_real_num);
        assertTrue(Bills.message().contains("该单已完成"));

        // The delete button, once confirmed, removes the open take from both the list and the
        // server.
        button(records, openCode, R.id.button_del).performClick();
        Bills.confirm(null);
        waitFor(() -> row(records, openCode) < 0);
        assertEquals(1, server.db.all("stockTakes").size());
    }

    @Test
    public void countedQuantityOfGoodsWithoutImeiMatchesWhenItEqualsTheStock() {
        atHome("S001", "13800000001", "boss123");
        RealTimeInventoryActivity table = open(RealTimeInventoryActivity.class, "tag", "实时库存（盘点）表");
        click(table, R.id.tv_save);
        TakeStockActivity take = started(table, TakeStockActivity.class);
        choose(take, "星河通讯解放路店", "配件");
        ListView counts = take.findViewById(R.id.code_list);
        // Accessories here have no IMEIs, so the 8 in stock are counted by quantity. The model's
        // line is reached through the unmatched tree.
        shows(counts, "未匹配", "数量：8");
        clickRow(take, R.id.code_list, "未匹配");
        clickRow(take, R.id.result_list_view, "充电器");
        clickRow(take, R.id.result_list_view, "20W快充充电器");
        ImeiListActivity lines = started(take, ImeiListActivity.class);
        ListView list = list(lines, R.id.de_search_list);
        waitFor(() -> row(list, "数量： 8") >= 0);
        // Clicking the warehouse name asks for a counted quantity in a dialog; input() finds the
        // dialog's field wherever it sits.
        list.getAdapter().getView(row(list, "数量： 8"), null, list).findViewById(R.id.tv_warehouseName).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        input(dialog.getWindow().getDecorView()).setText("8");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "录入成功".equals(ShadowToast.getTextOfLatestToast()));

        // tv_all refreshes the counts. A count of 8 against 8 in stock moves all of them to
        // matched and leaves 0 unmatched.
        click(take, R.id.tv_all);
        shows(counts, "已匹配", "数量：8");
        shows(counts, "未匹配", "数量：0");
    }
}
