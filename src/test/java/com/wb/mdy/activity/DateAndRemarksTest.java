/*
 * Tests the date range screen and the remarks editor, each opened directly with the extras a
 * caller passes and judged by the result it returns. range sets a start date, moves the end date
 * on the picker and saves. The checks cover the returned range and the refusals of a reversed or
 * cross-year range. The remarks checks cover appended text, empty input, a rejected character and
 * a malformed ID number.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Job 7: a date range (SelectDoubleDateActivity) and remarks (EditRemarks), each returned to the caller. */
public class DateAndRemarksTest extends ServerTest {

    /**
     * Last year, so every month and day used here falls in the past.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) - 1;

    private static <T extends Activity> T open(Class<T> type, Intent extras) {
        // setClass fills in the component, so callers pass only extras.
        return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The range screen as a filter opens it, with the end date (tapped) moved to month/day. */
    private static SelectDoubleDateActivity range(String start, int endMonth, int endDay) {
        SelectDoubleDateActivity dates = open(SelectDoubleDateActivity.class, new Intent()
                .putExtra("mStartTime", start).putExtra("mEndTime", YEAR + "-03-31").putExtra("range", "year"));
        // Tapping the end time makes the picker edit the end date.
        dates.findViewById(R.id.tv_tclEndTime).performClick();
        ((DatePicker) dates.findViewById(R.id.date_picker)).updateDate(YEAR, endMonth - 1, endDay);
        dates.findViewById(R.id.tv_save).performClick();
        return dates;
    }

    @Test
    public void aDateRangeAndRemarksComeBack() {
        SelectDoubleDateActivity dates = range(YEAR + "-03-01", 4, 15);
        // The label uses dots, while the returned extras use dashes.
        assertEquals("结束时间：" + YEAR + ".04.15", ((TextView) dates.findViewById(R.id.tv_tclEndTime)).getText().toString());
        Intent picked = shadowOf(dates).getResultIntent();
        assertEquals(YEAR + "-03-01", picked.getStringExtra("createDate1"));
        assertEquals(YEAR + "-04-15", picked.getStringExtra("createDate2"));

        EditRemarks remarks = open(EditRemarks.class, new Intent().putExtra("tag", "整单备注").putExtra("content", "客户自带充电器"));
        EditText text = (EditText) remarks.findViewById(R.id.tv_remarks);
        assertEquals("客户自带充电器", text.getText().toString());
        text.append("，换屏");
        remarks.findViewById(R.id.tv_search).performClick();
        assertEquals("客户自带充电器，换屏", shadowOf(remarks).getResultIntent().getStringExtra("remarks"));
    }

    @Test
    public void aRangeStaysInOneYearInOrderAndRemarksAreNeitherEmptyNorOdd() {
        // Start 03-20 and end 03-10 is a reversed range, so the screen stays open with a message.
        SelectDoubleDateActivity backwards = range(YEAR + "-03-20", 3, 10);
        assertEquals("开始时间不能大于结束时间", Bills.message());
        assertFalse(backwards.isFinishing());
        // Dec 1 of the year before to Jan 10 spans two years and is refused.
        SelectDoubleDateActivity twoYears = range((YEAR - 1) + "-12-01", 1, 10);
        assertEquals("不支持跨年查询", Bills.message());
        assertFalse(twoYears.isFinishing());

        EditRemarks remarks = open(EditRemarks.class, new Intent().putExtra("tag", "整单备注"));
        EditText text = (EditText) remarks.findViewById(R.id.tv_remarks);
        remarks.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入内容", Bills.message());
        // A non-text symbol is rejected with a toast, and the field is emptied.
        text.setText("\u2603");
        assertEquals("非法字符！", ShadowToast.getTextOfLatestToast());
        assertEquals("", text.getText().toString());
        EditRemarks id = open(EditRemarks.class, new Intent().putExtra("tag", "填写身份证号"));
        ((EditText) id.findViewById(R.id.tv_remarks)).setText("43010219900101123");
        id.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入合法身份证号码", Bills.message());
        assertFalse(id.isFinishing());
    }
}
