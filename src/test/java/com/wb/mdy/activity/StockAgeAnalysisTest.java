/*
 * Covers the stock-age analysis. A store must be picked before anything else, and the list then
 * shows each IMEI with its age in days. A minimum age entered in the save dialog filters the rows,
 * and tapping a row opens a screen given that IMEI's code.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.wb.mdy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StockAgeAnalysisTest extends StockScreens {

    @Test
    public void stockOlderThanTheChosenAgeIsListedPerImei() {
        atHome("S001", "13800000001", "boss123");
        StockAgeAnalysisActivity age = open(StockAgeAnalysisActivity.class, "tag", "库龄分析");
        pick(age, R.id.expandtab_view, 1, "手机");
        // Picking a category before any store only shows a toast.
        assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());
        pick(age, R.id.expandtab_view, 0, "星河通讯总店").findViewById(R.id.add).performClick();
        ListView rows = list(age, R.id.de_search_list);
        waitFor(() -> row(rows, "868123456789013") >= 0);
        // Age is whole days since a fixed millisecond instant, truncated by integer division: for
        // example, 10.9 days of milliseconds gives 10.
        long oldest = (System.currentTimeMillis() - 1735776000000L) / 86_400_000L;
        assertTrue(texts(rows.getAdapter().getView(row(rows, "356789012345671"), null, rows)).contains("库龄：" + oldest + "天"));

        click(age, R.id.tv_save);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_age)).setText(String.valueOf(oldest));
        // Filtering at the oldest age drops the row for …013 while …672 stays, and …674 is not
        // listed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> row(rows, "868123456789013") < 0);
        assertTrue(row(rows, "356789012345672") >= 0);
        assertEquals(-1, row(rows, "356789012345674"));

        clickRow(age, R.id.de_search_list, "356789012345671");
        // A row passes its IMEI to the next screen as the imeiCode extra.
        assertEquals("356789012345671", shadowOf(age).getNextStartedActivity().getStringExtra("imeiCode"));
    }
}
