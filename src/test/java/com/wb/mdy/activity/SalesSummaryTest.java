/*
 * Seeds sales, then checks the today's-sales report and its details screen, using rows to turn
 * each list into the texts a user reads. The report lists each store as a header row followed by
 * one row per goods type with count, amount and profit. The tests check spinner re-grouping, a
 * date range, the gift filter, drafts being left out, and dealings units chosen from the tree or
 * by search. Each change of choice re-queries the server, so every check first waits on the row
 * count or a row's text.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Spinner;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SalesSummaryTest extends ServerTest {

    /** The rows of a report list as the user reads them: each row's visible texts. */
    static List<String> rows(ListView list) {
        // Bills.count and Bills.row give the shown rows, and each row is flattened into one
        // string.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < Bills.count(list); i++) {
            out.add(texts(Bills.row(list, i)));
        }
        return out;
    }

    /**
     * The view tree is walked depth-first. A view that is not VISIBLE contributes nothing and
     * neither do its children, and non-empty texts are joined with single spaces. For example, a
     * row whose text views read 手机, 3, 18997 and 2197 becomes "手机 3 18997 2197".
     */
    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        String own = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String child = texts(((ViewGroup) v).getChildAt(i));
            own = own.isEmpty() ? child : child.isEmpty() ? own : own + " " + child;
        }
        return own;
    }

    /** Picks item i as the user does, once: Robolectric's setSelection(int) also calls the listener itself, a second query. */
    private static void pick(Spinner spinner, int i) {
        spinner.setSelection(i, false);
    }

    @Test
    public void todaysSalesAreSummedPerStoreAndTypeWithTheSoldItemsBehind() throws Exception {
        MainTabActivity main = logIn("13800000001", "boss123");
        // The phones give 5999 + 8999 + 3999 = 18997 and the two accessories 2 × 149 = 298, so the
        // bill totals 19295.
        Sales.retail(main, "S001", "U004:陈晓东", 19295, Sales.line("G001", 1, 5999, "356789012345671"),
                Sales.line("G002", 1, 8999, "356789012345674"), Sales.line("G004", 1, 3999, "868123456789013"),
                Sales.line("G005", 2, 149, null));
        Sales.wholesale(main, "S002", "D21", 6500, Sales.line("G003", 1, 6500, "866123456789012"));

        TodaySalesVolumeActivity today = Bills.fromMenu(R.id.tv_tjsh_more, "今日销量", TodaySalesVolumeActivity.class);
        ListView list = (ListView) today.findViewById(R.id.list_section_pin);
        waitFor(() -> Bills.count(list) == 5);
        // Five rows: each store's header is followed by its goods-type rows.
        assertEquals(Arrays.asList("星河通讯总店", "手机 3 18997 2197", "配件 2 298 178", "星河通讯解放路店", "手机 1 6500 200"), rows(list));

        pick((Spinner) today.findViewById(R.id.spinner), 1);
        waitFor(() -> Bills.count(list) == 3);
        Bills.clickRow(list, 1);
        SalesDetails details = started(today, SalesDetails.class);
        ListView sold = (ListView) details.findViewById(R.id.lv_result);
        waitFor(() -> Bills.count(sold) == 3);
        // The per-phone profits 799 + 899 + 499 add up to the 2197 in the summary row.
        assertEquals(Arrays.asList("iPhone 15  128G 1 5999 799", "iPhone 15 Pro  256G 1 8999 899", "小米14  256G 1 3999 499"), rows(sold));
        pick((Spinner) details.findViewById(R.id.spinner), 1);
        waitFor(() -> rows(sold).get(0).startsWith("苹果"));
        // Spinner position 1 groups the same sales by brand: 苹果 is 5999 + 8999 = 14998 with 799 +
        // 899 = 1698 profit.
        assertEquals(Arrays.asList("苹果 2 14998 1698", "小米 1 3999 499"), rows(sold));

        today.findViewById(R.id.tv_choose_date).performClick();
        Bills.pickDates(today, "2025-01-01", "2025-01-31");
        // A new date range re-queries the list, and the date label shows the range as "from 至 to".
        waitFor(() -> "手机 2 9998 1298".equals(rows(list).get(1)));
        assertEquals("2025-01-01 至 2025-01-31", ((TextView) today.findViewById(R.id.tv_choose_date)).getText().toString());
        assertEquals(Arrays.asList("星河通讯总店", "手机 2 9998 1298", "配件 2 298 178"), rows(list));
    }

    @Test
    public void onlyPostedSalesCountAndGiftsAndDealingsUnitsAreChosenApart() throws Exception {
        MainTabActivity main = logIn("13800000001", "boss123");
        // The draft is left out, so S001's phones show only the posted 5999 sale.
        Sales.draft(main, "S001", "U001:王建国", Sales.line("G002", 1, 8999, "356789012345674"));
        Sales.retail(main, "S001", "U001:王建国", 5999, Sales.line("G001", 1, 5999, "356789012345671", Sales.line("G006", 1, 0, null)));
        Sales.wholesale(main, "S001", "D12", 300, Sales.line("G005", 3, 100, null));
        Sales.wholesale(main, "S002", "D21", 6500, Sales.line("G003", 1, 6500, "866123456789012"));

        TodaySalesVolumeActivity today = Bills.fromMenu(R.id.tv_tjsh_more, "今日销量", TodaySalesVolumeActivity.class);
        ListView list = (ListView) today.findViewById(R.id.list_section_pin);
        waitFor(() -> Bills.count(list) == 5);
        assertEquals(Arrays.asList("星河通讯总店", "手机 1 5999 799", "配件 3 300 120", "星河通讯解放路店", "手机 1 6500 200"), rows(list));
        Spinner gifts = (Spinner) today.findViewById(R.id.spinner_giveawayFlag);
        pick(gifts, 2);
        waitFor(() -> Bills.count(list) == 2);
        // Filter position 2 keeps only the gift, which brings in nothing and costs 25.
        assertEquals(Arrays.asList("星河通讯总店", "配件 1 0 -25"), rows(list));
        pick(gifts, 0);
        waitFor(() -> Bills.count(list) == 5);
        // Position 0 counts gifts too, so the accessories read 3 + 1 = 4 items and 120 − 25 = 95
        // profit.
        assertEquals(Arrays.asList("星河通讯总店", "手机 1 5999 799", "配件 4 300 95", "星河通讯解放路店", "手机 1 6500 200"), rows(list));

        today.findViewById(R.id.tv_choose_units).performClick();
        ChooseMultipleUnitsActivity units = started(today, ChooseMultipleUnitsActivity.class);
        ListView tree = (ListView) units.findViewById(R.id.code_list);
        waitFor(() -> Bills.count(tree) == 2);
        // Rows are looked up by their name text, so the test does not depend on the tree's order.
        Bills.clickRow(tree, Bills.find(tree, R.id.tv_name, "批发客户"));
        Bills.clickRow(tree, Bills.find(tree, R.id.tv_name, "岳阳手机城"));
        units.findViewById(R.id.ll_enter).performClick();
        Bills.returnTo(today, units);
        waitFor(() -> Bills.count(list) == 2);
        assertEquals("岳阳手机城", ((TextView) today.findViewById(R.id.tv_choose_units)).getText().toString());
        // Once 岳阳手机城 is chosen, only the S002 wholesale sale made with that unit remains.
        assertEquals(Arrays.asList("星河通讯解放路店", "手机 1 6500 200"), rows(list));
    }

    @Test
    public void aDealingsUnitFoundBySearchIsChosen() throws Exception {
        MainTabActivity main = logIn("13800000001", "boss123");
        Sales.wholesale(main, "S001", "D12", 300, Sales.line("G005", 3, 100, null));
        Sales.wholesale(main, "S002", "D21", 6500, Sales.line("G003", 1, 6500, "866123456789012"));
        TodaySalesVolumeActivity today = Bills.fromMenu(R.id.tv_tjsh_more, "今日销量", TodaySalesVolumeActivity.class);
        ListView list = (ListView) today.findViewById(R.id.list_section_pin);
        waitFor(() -> Bills.count(list) == 4);

        today.findViewById(R.id.tv_choose_units).performClick();
        ChooseMultipleUnitsActivity units = started(today, ChooseMultipleUnitsActivity.class);
        waitFor(() -> Bills.count((ListView) units.findViewById(R.id.code_list)) == 2);
        ((EditText) units.findViewById(R.id.et_search_keywords)).setText("岳阳");
        // Typing a keyword fills a separate match list. Tapping its single match returns to the
        // report without pressing ll_enter.
        ListView found = (ListView) units.findViewById(R.id.auto_list);
        assertEquals(1, Bills.count(found));
        Bills.clickRow(found, 0);
        Bills.returnTo(today, units);
        waitFor(() -> Bills.count(list) == 2);
        assertEquals("岳阳手机城", ((TextView) today.findViewById(R.id.tv_choose_units)).getText().toString());
        assertEquals(Arrays.asList("星河通讯解放路店", "手机 1 6500 200"), rows(list));
    }
}
