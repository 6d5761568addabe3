package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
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
        List<String> out = new ArrayList<>();
        for (int i = 0; i < Bills.count(list); i++) {
            out.add(texts(Bills.row(list, i)));
        }
        return out;
    }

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

    @Test
    public void todaysSalesAreSummedPerStoreAndTypeWithTheSoldItemsBehind() throws Exception {
        MainTabActivity main = logIn("13800000001", "boss123");
        Sales.retail(main, "S001", "U004:陈晓东", 6297, Sales.line("G001", 1, 5999, "356789012345671"), Sales.line("G005", 2, 149, null));
        Sales.wholesale(main, "S002", "D21", 6500, Sales.line("G003", 1, 6500, "866123456789012"));

        TodaySalesVolumeActivity today = Bills.fromMenu(R.id.tv_tjsh_more, "今日销量", TodaySalesVolumeActivity.class);
        ListView list = (ListView) today.findViewById(R.id.list_section_pin);
        waitFor(() -> Bills.count(list) > 0);
        assertEquals(Arrays.asList("星河通讯总店", "手机 1 5999 799", "配件 2 298 178", "星河通讯解放路店", "手机 1 6500 200"), rows(list));

        ((Spinner) today.findViewById(R.id.spinner)).setSelection(1);
        waitFor(() -> Bills.count(list) == 3);
        assertEquals(Arrays.asList("星河通讯总店", "手机 1 5999 799", "配件 2 298 178"), rows(list));
        Bills.clickRow(list, 1);
        SalesDetails details = started(today, SalesDetails.class);
        ListView sold = (ListView) details.findViewById(R.id.lv_result);
        waitFor(() -> Bills.count(sold) > 0);
        System.out.println("ROWS " + rows(sold) + Screens.texts(details.getWindow().getDecorView()));

        today.findViewById(R.id.tv_choose_date).performClick();
        Bills.pickDates(today, "2025-01-01", "2025-01-31");
        waitFor(() -> !rows(list).get(1).startsWith("手机 1 5999"));
        System.out.println("ROWS " + rows(list));
    }
}
