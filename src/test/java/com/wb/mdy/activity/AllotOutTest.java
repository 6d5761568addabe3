/*
 * Tests of the stock transfer-out screen (调拨出库) driven against the test server's database, each
 * logged in at store S001 through atHome. addGoods, fill and receivingStore fill one screen
 * through its goods search, its goods lines and its store chooser; save chains them into one new
 * bill, stored by submit or draft. After saving, each test reads the bill of type 调拨出库 and the
 * stock records. Several tests then reopen that bill from another list (接收入库, the stock search's
 * drafts or the 调拨出库 list) to receive it, send it back or submit it.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.ImageTextButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class AllotOutTest extends StockScreens {

    /** Adds goods through the stock search: the row that shows text, after opening the goods row named goods if given. */
    private static void addGoods(AllotOutActivity allot, String keyword, String goods, String text) {
        // The goods search is reached by tapping et_goods, and the screen started from allot is
        // taken as the search.
        click(allot, R.id.et_goods);
        NewSearchGoodsActivity search = started(allot, NewSearchGoodsActivity.class);
        ((EditText) search.findViewById(R.id.et_search_keywords)).setText(keyword);
        click(search, R.id.tv_search);
        // With goods given, the keyword's result row for that goods opens a second list
        // (de_search_list) and text is picked there: "充电器" leads to the row "20W快充充电器". Without
        // goods, the IMEI row in the first result list is picked directly.
        if (goods != null) {
            clickRow(search, R.id.result_list_view, goods);
            clickRow(search, R.id.de_search_list, text);
        } else {
            clickRow(search, R.id.result_list_view, text);
        }
        // Goods lines are read by index in ll_goods_container, so they are numbered in the order
        // the addGoods calls ran.
        Bills.returnTo(allot, search);
    }

    private static void fill(AllotOutActivity allot, int line, int id, String value) {
        // line is zero-based, so 0 is the first goods added and 1 is the second.
        View row = ((LinearLayout) allot.findViewById(R.id.ll_goods_container)).getChildAt(line);
        ((EditText) row.findViewById(id)).setText(value);
    }

    private static void receivingStore(AllotOutActivity allot, String name) {
        click(allot, R.id.tv_warehouseName);
        ChooserStoreActivity stores = started(allot, ChooserStoreActivity.class);
        // The chooser's code_list is tapped twice, first on the row showing 星河通讯 and then on the
        // row with the store's name.
        clickRow(stores, R.id.code_list, "星河通讯");
        clickRow(stores, R.id.code_list, name);
        Bills.returnTo(allot, stores);
    }

    /** A new transfer of the IMEI at the price to the store, saved by the button (submit or draft); returns its bill. */
    private Map<String, Object> save(String imei, String price, String store, int button) {
        // Each save opens a fresh screen, so nothing is carried over from an earlier screen in the
        // same test.
        AllotOutActivity allot = open(AllotOutActivity.class, "tag", "调拨出库");
        addGoods(allot, imei, null, imei);
        fill(allot, 0, R.id.et_unitPrice, price);
        receivingStore(allot, store);
        click(allot, button);
        // null answers the confirm dialog without typing a reason.
        Bills.confirm(null);
        // The save counts as done once the screen has started another activity. The bill is then
        // found only by its type, so each test relies on making one such bill.
        waitFor(() -> shadowOf(allot).peekNextStartedActivity() != null);
        return server.db.find("bills", "type", "调拨出库");
    }

    private Map<String, Object> stock(String id) {
        return server.db.find("stock", "id", id);
    }

    @Test
    public void transferSentFromOneStoreIsReceivedAtTheOther() {
        atHome("S001", "13800000001", "boss123");
        AllotOutActivity allot = open(AllotOutActivity.class, "tag", "调拨出库");
        addGoods(allot, "356789012345671", null, "356789012345671");
        addGoods(allot, "充电器", "20W快充充电器", "20W快充充电器");
        View charger = ((LinearLayout) allot.findViewById(R.id.ll_goods_container)).getChildAt(1);
        // The second line comes from the two-step goods path, and its colour field is filled from
        // the picked goods.
        assertEquals("白色", ((TextView) charger.findViewById(R.id.et_goods_color_imei)).getText().toString());
        fill(allot, 0, R.id.et_unitPrice, "5200");
        fill(allot, 1, R.id.et_receiptQty, "5");
        // The total follows from these fields: 5200 for the phone plus 5 × 60 for the chargers
        // gives the 5500 checked below.
        fill(allot, 1, R.id.et_unitPrice, "60");

        click(allot, R.id.submit);
        Bills.confirm(null);
        // Submitting without a receiving store is refused with a toast, and the test goes on with
        // the same screen.
        assertEquals("入库仓库不能为空", ShadowToast.getTextOfLatestToast());

        receivingStore(allot, "星河通讯解放路店");
        click(allot, R.id.submit);
        Bills.confirm(null);
        waitFor(() -> shadowOf(allot).peekNextStartedActivity() != null);

        Map<String, Object> bill = server.db.find("bills", "type", "调拨出库");
        assertEquals("auditing", bill.get("status"));
        assertEquals("S002", bill.get("warehouseId"));
        assertEquals(5500.0, (double) bill.get("totalPrice"), 0.001);
        // Submitted but not yet received, the bill waits in auditing and the phone's stock record
        // stays at the sending store.
        assertEquals("S001", stock("ST001").get("officeId"));

        // The same login opens the receiving list, and the bill is located by its billCode.
        OrderActivity list = open(OrderActivity.class, "tag", "接收入库");
        clickRow(list, R.id.de_search_list, (String) bill.get("billCode"));
        AllotOutActivity receive = started(list, AllotOutActivity.class);
        waitFor(() -> ((LinearLayout) receive.findViewById(R.id.ll_goods_container)).getChildCount() == 2);
        View received = ((LinearLayout) receive.findViewById(R.id.ll_goods_container)).getChildAt(1);
        assertEquals("", ((ImageTextButton) received.findViewById(R.id.sp_imei)).getText());
        click(receive, R.id.submit);
        Bills.confirm(null);
        waitFor(() -> "audited".equals(bill.get("status")));

        // Receiving moves the phone's stock record ST001 to the receiving store S002.
        assertEquals("S002", stock("ST001").get("officeId"));
        assertEquals(15.0, (double) stock("ST008").get("qty"), 0.001);
        assertEquals(13.0, (double) stock("ST009").get("qty"), 0.001);
    }

    @Test
    public void theBillChecksItsStoresPricesAndImeis() {
        atHome("S001", "13800000001", "boss123");
        AllotOutActivity allot = open(AllotOutActivity.class, "tag", "调拨出库");
        addGoods(allot, "356789012345671", null, "356789012345671");
        click(allot, R.id.et_goods);
        NewSearchGoodsActivity search = started(allot, NewSearchGoodsActivity.class);
        ((EditText) search.findViewById(R.id.et_search_keywords)).setText("356789012345671");
        click(search, R.id.tv_search);
        clickRow(search, R.id.result_list_view, "356789012345671");
        // Adding an IMEI that is already on the bill is refused with a message.
        assertTrue(Bills.message().contains("该串码已添加"));
        search.finish();
        // Nothing was picked, so the search is closed by hand and a cancelled result is delivered
        // to the transfer screen.
        shadowOf(allot).receiveResult(search.getIntent(), Activity.RESULT_CANCELED, null);

        receivingStore(allot, "星河通讯总店");
        // Picking the sending store as receiver only warns; the refusal comes on submit.
        assertTrue(Bills.message().contains("入库仓库和出库仓库相同将无法提交"));
        click(allot, R.id.submit);
        Bills.confirm(null);
        assertTrue(Bills.message().contains("入库出库不能是同一仓库"));
        receivingStore(allot, "星河通讯解放路店");
        click(allot, R.id.submit);
        Bills.confirm(null);
        assertEquals("iPhone 15单价金额不能为空", ShadowToast.getTextOfLatestToast());
        // Neither refusal stores a bill.
        assertTrue(server.db.where("bills", "type", "调拨出库").isEmpty());
    }

    @Test
    public void aDraftHoldsItsStockAndIsSentFromTheStockSearch() {
        atHome("S001", "13800000001", "boss123");
        Map<String, Object> bill = save("356789012345671", "5200", "星河通讯解放路店", R.id.draft);
        // A draft is saved with status new.
        assertEquals("new", bill.get("status"));

        SearchStockActivity stock = open(SearchStockActivity.class, "goodsId", "G001", "name", "iPhone 15", "spec", "128G");
        ListView stores = stock.findViewById(R.id.lv_stock_list);
        waitFor(() -> row(stores, "星河通讯总店") >= 0);
        View store = stores.getAdapter().getView(row(stores, "星河通讯总店"), null, stores);
        store.findViewById(R.id.rl_head_line).performClick();
        View black = ((ViewGroup) store.findViewById(R.id.ll_father_container)).getChildAt(0);
        // The draft holds its one phone: the colour line shows 1 occupied and 0 available.
        assertTrue(texts(black), texts(black).contains("被占用数量：1") && texts(black).contains("可用数量：0"));
        // The draft count opens the list of drafts holding this stock, and from there the draft is
        // submitted.
        black.findViewById(R.id.tv_draftQty).performClick();
        SeeDraftListActivity drafts = started(stock, SeeDraftListActivity.class);
        clickRow(drafts, R.id.de_search_list, (String) bill.get("billCode"));
        AllotOutActivity draft = started(drafts, AllotOutActivity.class);
        waitFor(() -> ((LinearLayout) draft.findViewById(R.id.ll_goods_container)).getChildCount() == 1);
        click(draft, R.id.submit);
        Bills.confirm(null);
        waitFor(() -> "auditing".equals(bill.get("status")));
    }

    @Test
    public void theReceivingStoreSendsATransferBackAndTheStockStays() {
        atHome("S001", "13800000001", "boss123");
        Map<String, Object> bill = save("356789012345672", "5200", "星河通讯解放路店", R.id.submit);
        OrderActivity list = open(OrderActivity.class, "tag", "接收入库");
        clickRow(list, R.id.de_search_list, (String) bill.get("billCode"));
        AllotOutActivity receive = started(list, AllotOutActivity.class);
        waitFor(() -> ((LinearLayout) receive.findViewById(R.id.ll_goods_container)).getChildCount() == 1);
        // On the receiving side, the draft button sends the transfer back: the status returns to
        // new, backFlag becomes T and the phone stays at S001.
        click(receive, R.id.draft);
        Bills.confirm(null);
        waitFor(() -> "new".equals(bill.get("status")));
        assertEquals("T", bill.get("backFlag"));
        assertEquals("S001", stock("ST002").get("officeId"));
    }

    @Test
    public void aSamePriceDraftIsSentWithThePricesTypedAfterAll() {
        atHome("S001", "13800000001", "boss123");
        AllotOutActivity allot = open(AllotOutActivity.class, "tag", "调拨出库");
        addGoods(allot, "356789012345671", null, "356789012345671");
        // tb_new_message is tapped with no price typed, and the draft is saved with isSamePrice T.
        click(allot, R.id.tb_new_message);
        receivingStore(allot, "星河通讯解放路店");
        click(allot, R.id.draft);
        Bills.confirm(null);
        waitFor(() -> shadowOf(allot).peekNextStartedActivity() != null);
        Map<String, Object> bill = server.db.find("bills", "type", "调拨出库");
        assertEquals("T", bill.get("isSamePrice"));

        OrderActivity list = open(OrderActivity.class, "tag", "调拨出库");
        clickRow(list, R.id.de_search_list, (String) bill.get("billCode"));
        AllotOutActivity draft = started(list, AllotOutActivity.class);
        waitFor(() -> ((LinearLayout) draft.findViewById(R.id.ll_goods_container)).getChildCount() == 1);
        // Reopened, the draft is toggled again before the price is typed, so it is submitted with
        // a total of 5200.
        click(draft, R.id.tb_new_message);
        fill(draft, 0, R.id.et_unitPrice, "5200");
        click(draft, R.id.submit);
        Bills.confirm(null);
        waitFor(() -> "auditing".equals(bill.get("status")));
        assertEquals(5200.0, (double) bill.get("totalPrice"), 0.001);
    }
}
