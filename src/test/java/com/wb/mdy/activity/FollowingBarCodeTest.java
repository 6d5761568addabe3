package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.wb.mdy.R;
import com.wb.mdy.model.OrderListData;

import org.junit.Test;

public class FollowingBarCodeTest extends StockScreens {

    @Test
    public void anImeiShowsTheBillsItPassedAndOpensThem() {
        atHome("S001", "13800000001", "boss123");
        FollowingBarCode track = open(FollowingBarCode.class, "tag", "串码跟踪");
        EditText keyword = track.findViewById(R.id.et_search_keywords);
        keyword.setText("3567");
        click(track, R.id.tv_search);
        // Four digits are too few to search; the screen asks for at least five and lists nothing.
        assertTrue(Bills.message().contains("最少输入5位"));

        keyword.setText("356789012345");
        click(track, R.id.tv_search);
        ListView found = list(track, R.id.de_search_list);
        // A 12-digit prefix matches several full 15-digit IMEIs. This waits for one of them, then
        // opens another from the same list.
        waitFor(() -> row(found, "356789012345673") >= 0);
        clickRow(track, R.id.de_search_list, "356789012345691");
        ListView bills = list(track, R.id.code_list);
        waitFor(() -> row(bills, "XSD20250110001") >= 0);
        // Status and model sit in the header rather than in the bill list, so every text under the
        // root view is searched.
        String header = texts(track.findViewById(R.id.tv_status).getRootView());
        assertTrue(header, header.contains("已售出") && header.contains("iPhone 15 128G"));

        clickRow(track, R.id.code_list, "XSD20250110001");
        Intent bill = shadowOf(track).getNextStartedActivity();
        assertEquals(RetailBillNewActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("B301", ((OrderListData) bill.getSerializableExtra("orderListData")).getId());
    }
}
