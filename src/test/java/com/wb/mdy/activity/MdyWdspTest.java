/*
 * Browses the goods catalogue opened from home. It checks that groups and categories load, picks a
 * category by tag T0101 and a group by tag T02 to see their goods, then searches by name and opens
 * one item's stock panel. Prices share a text with the item name, separated by a newline.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wb.mdy.R;

import org.junit.Test;

public class MdyWdspTest extends StockScreens {

    @Test
    public void catalogueShowsGroupsCategoriesAndPricedGoods() {
        atHome("S001", "13800000001", "boss123");
        MdyWdspActivity goods = open(MdyWdspActivity.class, "tag", "我的商品");
        LinearLayout groups = goods.findViewById(R.id.typelist_lay);
        LinearLayout categories = goods.findViewById(R.id.type_lay);
        waitFor(() -> texts(categories).contains("华为"));
        assertTrue(texts(groups).contains("配件"));

        // Clicking category T0101 fills the categories strip with priced goods.
        categories.findViewWithTag("T0101").performClick();
        waitFor(() -> texts(categories).contains("￥8999"));
        assertTrue(texts(categories).contains("iPhone 15 128G\n￥5999"));

        groups.findViewWithTag("T02").performClick();
        waitFor(() -> texts(categories).contains("充电器"));
        // Group T02 reloads the strip, so a category from the first group no longer shows.
        assertFalse(texts(categories).contains("耳机"));

        click(goods, R.id.ss_lay);
        WdspSearchActivity search = started(goods, WdspSearchActivity.class);
        ((EditText) search.findViewById(R.id.et1)).setText("小米");
        click(search, R.id.tv_search);
        clickRow(search, R.id.de_search_list, "小米14 256G");
        ListView stock = search.findViewById(R.id.kc_list);
        // Waits both for the stock panel to show and for a row carrying the item's price.
        waitFor(() -> search.findViewById(R.id.kc_lay).getVisibility() == View.VISIBLE && row(stock, "￥3999") >= 0);
    }
}
