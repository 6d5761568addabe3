/*
 * Tests of the attendance statistics and personal attendance screens. punchIn logs a user in and
 * posts the server's own punch request, so the records exist before any screen loads. One test
 * reads store statistics and narrows them to one store before opening an employee's month. The
 * other reads the boss's own month from the My tab, adds a record for last month and switches the
 * month picker to it.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.util.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AttendanceTest extends StaffSteps {

    /** The user of phone punches in (late) at their store through the server's own punch. */
    private void punchIn(String phone, String password, String store, String latitude, String longitude) {
        Activity main = logIn(phone, password);
        // The phone number is sent as phoneImei, and every punch uses attendance AC01 with
        // attendanceClass 1.
        Bills.post(main, Constants.FW_URL, "saveAttendanceRecord_v2", "officeId", store, "attendanceId", "AC01",
                "attendanceClass", "1", "latitude", latitude, "longitude", longitude, "phoneImei", phone);
    }

    @Test
    public void statisticsOfTheStoresNarrowToOneStoreAndOpenAnEmployeesMonth() {
        midnightShift();
        punchIn("13800000002", "clerk123", "S002", "28.2005", "112.9702");
        punchIn("13800000004", "clerk123", "S001", "28.1941", "112.9823");
        logIn("13800000001", "boss123");
        AttendanceStatisticsActivity stats = Bills.fromMenu(R.id.tv_tjsh_more, "考勤统计", AttendanceStatisticsActivity.class);
        ListView rows = Crm.list(stats, R.id.pullToRefreshListView);
        // No row is read until four rows have loaded.
        waitFor(() -> Bills.count(rows) == 4);
        int clerk = Bills.find(rows, R.id.tv_name, "陈晓东");
        assertEquals(Arrays.asList("星河通讯总店", "迟到 1次", "考勤：1天"), Arrays.asList(Bills.text(Bills.row(rows, clerk), R.id.office_name),
                Bills.text(Bills.row(rows, clerk), R.id.lateCount), Bills.text(Bills.row(rows, clerk), R.id.total_date)));

        click(stats, R.id.choose_office);
        // Choosing 星河通讯解放路店 narrows the list to one row, which is the employee whose month is
        // opened.
        choose(stats, "星河通讯解放路店");
        waitFor(() -> Bills.count(rows) == 1);
        Bills.clickRow(rows, 0);
        AttendanceDescOrMyActivity month = started(stats, AttendanceDescOrMyActivity.class);
        // The month counts fill in after loading, so a non-empty normal_times marks the screen as
        // ready.
        waitFor(() -> shown(month, R.id.normal_times).length() > 0);
        assertEquals("李小梅的考勤", shown(month, R.id.back));
        assertEquals(Arrays.asList("1天", "1次", "迟到（1次）", "归属门店：星河通讯解放路店"), Arrays.asList(shown(month, R.id.normal_times),
                shown(month, R.id.abnormal_times), shown(month, R.id.late_title), shown(month, R.id.office_name)));
    }

    @Test
    public void myAttendanceFromTheMyTabShowsThisMonthsLatePunchAndLastMonthsMissedOne() throws Exception {
        midnightShift();
        punchIn("13800000001", "boss123", "S001", "28.1941", "112.9823");
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Setting the first day after stepping back one month always lands in the previous month,
        // whatever today's date is.
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        // On the first of last month the boss punched in and never out.
        server.db.add("attendanceRecords", new HashMap<>(Map.of("id", "K1", "userId", "U001", "officeId", "S001",
                "attendanceId", "AC01", "attendanceClass", "1", "status", "0", "clockTime", lastMonth.getTimeInMillis(),
                "clockDate", new SimpleDateFormat("yyyy-MM-dd").format(lastMonth.getTime()))));
        MainTabActivity main = logIn("13800000001", "boss123");
        click(main, R.id.maintab5);
        MySettingActivity my = (MySettingActivity) Screens.tab(main);
        // The attendance entry is only tapped once it has become visible.
        waitFor(() -> my.findViewById(R.id.kq_lay).getVisibility() == View.VISIBLE);
        click(my, R.id.kq_lay);
        AttendanceDescOrMyActivity mine = started(my, AttendanceDescOrMyActivity.class);
        waitFor(() -> shown(mine, R.id.normal_times).length() > 0);
        assertEquals("我的考勤", shown(mine, R.id.back));
        // This month has one day with the single late punch and nothing forgotten.
        assertEquals(Arrays.asList("1天", "1次", "0次"), Arrays.asList(shown(mine, R.id.normal_times),
                shown(mine, R.id.abnormal_times), shown(mine, R.id.forget_times)));
        // late_lay shows the late punches in list_view1, and their first row starts with 上班打卡.
        click(mine, R.id.late_lay);
        ListView late = mine.findViewById(R.id.list_view1);
        assertTrue(Bills.text(Bills.row(late, 0), R.id.clockDate).startsWith("上班打卡"));

        click(mine, R.id.date_picker);
        // The picker dialog's view holds the year wheel first and the month wheel second.
        ViewGroup wheels = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((NumberPicker) wheels.getChildAt(0)).setValue(lastMonth.get(Calendar.YEAR));
        ((NumberPicker) wheels.getChildAt(1)).setValue(lastMonth.get(Calendar.MONTH) + 1);
        ok();
        // Switching to last month brings in the one forgotten punch-out, listed in list_view3 as
        // 下班漏打.
        waitFor(() -> "1次".equals(shown(mine, R.id.forget_times)));
        assertEquals("0次", shown(mine, R.id.abnormal_times));
        ListView missed = mine.findViewById(R.id.list_view3);
        assertEquals("下班漏打", Bills.text(Bills.row(missed, 0), R.id.clockDate).trim());
    }

    private static String shown(AttendanceDescOrMyActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
