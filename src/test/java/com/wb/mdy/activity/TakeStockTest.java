package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.wb.mdy.R;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;

import java.util.Map;

public class TakeStockTest extends StockScreens {

    /** Waits until the list's row that shows label also shows text. */
    private static void shows(ListView list, String label, String text) {
        waitFor(() -> row(list, label) >= 0 && texts(list.getAdapter().getView(row(list, label), null, list)).contains(text));
    }

    @Test
    public void stockTakeMatchesTheRecordedImeisAgainstTheStoresStock() {
        atHome("S001", "13800000001", "boss123");
        RealTimeInventoryActivity table = open(RealTimeInventoryActivity.class, "tag", "实时库存（盘点）表");
        click(table, R.id.tv_save);
        TakeStockActivity take = started(table, TakeStockActivity.class);
        click(take, R.id.tv_save_next);
        assertTrue(shown().contains("请选择门店"));

        click(take, R.id.tv_choose_store);
        ChooserStoreActivity stores = started(take, ChooserStoreActivity.class);
        clickRow(stores, R.id.code_list, "星河通讯");
        clickRow(stores, R.id.code_list, "星河通讯总店");
        returnTo(take, stores);
        click(take, R.id.tv_choose_goods);
        ChooserGoodsTypeActivity types = started(take, ChooserGoodsTypeActivity.class);
        clickRow(types, R.id.code_list, "手机");
        click(types, R.id.ll_enter);
        returnTo(take, types);
        click(take, R.id.tv_save_next);
        ListView counts = take.findViewById(R.id.code_list);
        shows(counts, "未匹配", "数量：5");

        click(take, R.id.tv_entering_real_num);
        SeeImeiActivity recorded = started(take, SeeImeiActivity.class);
        CaptureActivity scan = started(recorded, CaptureActivity.class);
        for (String code : new String[]{"356789012345671", "356789012345674", "860000000000001"}) {
            ((EditText) scan.findViewById(R.id.et_code)).setText(code);
            click(scan, R.id.tv_enter);
        }
        click(scan, R.id.btnCommit);
        returnTo(recorded, scan);
        click(recorded, R.id.tv_save);
        waitFor(recorded::isFinishing);
        returnTo(take, recorded);
        shows(counts, "已匹配", "数量：2");
        shows(counts, "未匹配", "数量：3");
        shows(counts, "多录入", "数量：1");

        clickRow(take, R.id.code_list, "已匹配");
        ListView tree = take.findViewById(R.id.result_list_view);
        shows(tree, "苹果", "数量：2");
        clickRow(take, R.id.result_list_view, "苹果");
        shows(tree, "iPhone 15 Pro 256G", "数量：1");
        clickRow(take, R.id.result_list_view, "iPhone 15 128G");
        ImeiListActivity matched = started(take, ImeiListActivity.class);
        ListView lines = list(matched, R.id.de_search_list);
        waitFor(() -> row(lines, "356789012345671") >= 0);
        assertEquals(-1, row(lines, "356789012345672"));

        click(take, R.id.tv_save_take);
        waitFor(take::isFinishing);
        Map<String, Object> record = server.db.all("stockTakes").get(0);
        assertEquals("audited", record.get("status"));
    }
}
