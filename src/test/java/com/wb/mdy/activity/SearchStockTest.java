/*
 * Covers the stock lookup. It searches goods by name, opens one goods, and reads its stock grouped
 * first per store and then per colour by expanding rows. It then opens the IMEI list of one
 * colour. It finishes with a search that finds no stock and shows the empty-stock view.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.wb.mdy.R;

import org.junit.Test;

public class SearchStockTest extends StockScreens {

    /** The text of the stock list's row that shows label, expanded to its lines. */
    private static String expanded(SearchStockActivity stock, String label) {
        // The list fills from the server asynchronously, so the row is located only after waitFor
        // sees the label.
        ListView list = stock.findViewById(R.id.lv_stock_list);
        waitFor(() -> row(list, label) >= 0);
        // getView builds a fresh row view from the adapter, and tapping its head line expands it
        // before its texts are gathered.
        View row = list.getAdapter().getView(row(list, label), null, list);
        row.findViewById(R.id.rl_head_line).performClick();
        return texts(row);
    }

    @Test
    public void stockOfAGoodsShowsPerStoreAndColourWithItsImeis() {
        atHome("S001", "13800000001", "boss123");
        SearchStockFristActivity search = open(SearchStockFristActivity.class, "tag", "库存查询");
        ((EditText) search.findViewById(R.id.et_input)).setText("iPhone 15");
        click(search, R.id.tv_search);
        ListView found = search.findViewById(R.id.lv_result);
        // The test waits until the results are loaded, shown by another row appearing, before
        // tapping the 128G row.
        waitFor(() -> row(found, "iPhone 15 Pro 256G") >= 0);
        clickRow(search, R.id.lv_result, "iPhone 15 128G");
        SearchStockActivity stock = started(search, SearchStockActivity.class);

        String main = expanded(stock, "星河通讯总店");
        assertTrue(main, main.contains("x 2") && main.contains("黑色") && main.contains("白色")
                && main.contains("指导零售价：￥5999") && main.contains("成本价：￥5200"));
        assertTrue(expanded(stock, "星河通讯解放路店").contains("蓝色"));

        // Switching to the per-colour grouping regroups the rows, so the black row lists only the
        // store that holds that colour.
        click(stock, R.id.by_color);
        String black = expanded(stock, "黑色");
        assertTrue(black, black.contains("x 1") && black.contains("星河通讯总店") && !black.contains("解放路店"));

        ListView list = stock.findViewById(R.id.lv_stock_list);
        View row = list.getAdapter().getView(row(list, "白色"), null, list);
        row.findViewById(R.id.rl_head_line).performClick();
        row.findViewById(R.id.iv_see_coder).performClick();
        ImeiListActivity imeis = started(stock, ImeiListActivity.class);
        ListView shown = list(imeis, R.id.de_search_list);
        waitFor(() -> row(shown, "356789012345672") >= 0);
        // The IMEI list is limited to the chosen colour: the white IMEI shows, and the other code
        // does not.
        assertEquals(-1, row(shown, "356789012345671"));

        ((EditText) search.findViewById(R.id.et_input)).setText("OPPO");
        click(search, R.id.tv_search);
        waitFor(() -> search.findViewById(R.id.no_kc).getVisibility() == View.VISIBLE);
    }
}
