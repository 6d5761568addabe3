package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.wb.mdy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class AllotOutTest extends StockScreens {

    /** Adds goods through the stock search: the row that shows text, after opening the goods row named goods if given. */
    private static void addGoods(AllotOutActivity allot, String keyword, String goods, String text) {
        click(allot, R.id.et_goods);
        NewSearchGoodsActivity search = started(allot, NewSearchGoodsActivity.class);
        ((EditText) search.findViewById(R.id.et_search_keywords)).setText(keyword);
        click(search, R.id.tv_search);
        if (goods != null) {
            clickRow(search, R.id.result_list_view, goods);
            clickRow(search, R.id.de_search_list, text);
        } else {
            clickRow(search, R.id.result_list_view, text);
        }
        returnTo(allot, search);
    }

    private static void fill(AllotOutActivity allot, int line, int id, String value) {
        View row = ((LinearLayout) allot.findViewById(R.id.ll_goods_container)).getChildAt(line);
        ((EditText) row.findViewById(id)).setText(value);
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
        fill(allot, 0, R.id.et_unitPrice, "5200");
        fill(allot, 1, R.id.et_receiptQty, "5");
        fill(allot, 1, R.id.et_unitPrice, "60");

        click(allot, R.id.submit);
        confirm();
        assertEquals("入库仓库不能为空", ShadowToast.getTextOfLatestToast());

        click(allot, R.id.tv_warehouseName);
        ChooserStoreActivity stores = started(allot, ChooserStoreActivity.class);
        clickRow(stores, R.id.code_list, "星河通讯");
        clickRow(stores, R.id.code_list, "星河通讯解放路店");
        returnTo(allot, stores);
        click(allot, R.id.submit);
        confirm();
        waitFor(() -> shadowOf(allot).peekNextStartedActivity() != null);

        Map<String, Object> bill = server.db.find("bills", "type", "调拨出库");
        assertEquals("auditing", bill.get("status"));
        assertEquals("S002", bill.get("warehouseId"));
        assertEquals(5500.0, (double) bill.get("totalPrice"), 0.001);
        assertEquals("S001", stock("ST001").get("officeId"));

        OrderActivity list = open(OrderActivity.class, "tag", "接收入库");
        clickRow(list, R.id.de_search_list, (String) bill.get("billCode"));
        AllotOutActivity receive = started(list, AllotOutActivity.class);
        waitFor(() -> ((LinearLayout) receive.findViewById(R.id.ll_goods_container)).getChildCount() == 2);
        click(receive, R.id.submit);
        confirm();
        waitFor(() -> "audited".equals(bill.get("status")));

        assertEquals("S002", stock("ST001").get("officeId"));
        assertEquals(15.0, (double) stock("ST008").get("qty"), 0.001);
        assertEquals(13.0, (double) stock("ST009").get("qty"), 0.001);
    }
}
