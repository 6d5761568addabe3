package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.activity.menu.CooperationUnitsActivity;
import com.wb.mdy.activity.menu.StoreSettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

public class SettingsTest extends ServerTest {

    /** The settings menu as the home desk's set_more opens it. */
    private static SettingMoreActivity settings() {
        MainMenuDeskActivity desk = Bills.open(MainMenuDeskActivity.class, null);
        click(desk, R.id.set_more);
        return started(desk, SettingMoreActivity.class);
    }

    private static void set(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Presses OK on the dialog shown last, after setting its number pickers (hour and minute, or year and month). */
    private static void pick(int first, int second) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup pickers = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((NumberPicker) pickers.getChildAt(0)).setValue(first);
        ((NumberPicker) pickers.getChildAt(1)).setValue(second);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    @Test
    public void aStoreIsAddedWithItsShiftsAndEditedWithItsLocation() {
        logIn("13800000001", "boss123");
        SettingMoreActivity settings = settings();
        settings.findViewById(R.id.mdsz_lay).performClick();
        StoreSettingActivity stores = started(settings, StoreSettingActivity.class);
        ListView list = (ListView) stores.findViewById(R.id.code_list);
        waitFor(() -> Bills.count(list) == 1);

        stores.findViewById(R.id.ll_add).performClick();
        AddStoreActivity add = started(stores, AddStoreActivity.class);
        add.findViewById(R.id.et_father_type).performClick();
        ChooserStoreActivity parent = started(add, ChooserStoreActivity.class);
        waitFor(() -> Bills.count((ListView) parent.findViewById(R.id.code_list)) == 1);
        Bills.clickRow((ListView) parent.findViewById(R.id.code_list), 0);
        Bills.returnTo(add, parent);
        set(add, R.id.et_company_name, "星河通讯五一店");
        set(add, R.id.et_address_print, "五一大道200号");
        set(add, R.id.et_tel_phone, "073188886666");
        add.findViewById(R.id.tv_save).performClick();
        confirm();
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        ((Spinner) add.findViewById(R.id.spinner_type)).setSelection(2);

        add.findViewById(R.id.ll_setClass).performClick();
        SetClassInfo shifts = started(add, SetClassInfo.class);
        for (String[] s : new String[][]{{"早班", "9", "0", "15", "0"}, {"晚班", "14", "30", "22", "0"}}) {
            shifts.findViewById(R.id.ll_set_class).performClick();
            AlertDialog shift = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shift.findViewById(R.id.et_class_name)).setText(s[0]);
            shift.findViewById(R.id.ll_choose_start_time).performClick();
            pick(Integer.parseInt(s[1]), Integer.parseInt(s[2]));
            shift.findViewById(R.id.ll_choose_end_time).performClick();
            pick(Integer.parseInt(s[3]), Integer.parseInt(s[4]));
            shift.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> true);
        }
        assertEquals(Arrays.asList("早班 09:00:00 15:00:00", "晚班 14:30:00 22:00:00"),
                SalesSummaryTest.rows((ListView) shifts.findViewById(R.id.code_list)));
        shifts.findViewById(R.id.tv_save).performClick();
        Bills.returnTo(add, shifts);
        add.findViewById(R.id.tv_save).performClick();
        confirm();
        waitFor(add::isFinishing);
        Map<String, Object> store = server.db.find("stores", "name", "星河通讯五一店");
        assertEquals(Arrays.asList("C001", "2", "五一大道200号", "073188886666"),
                Arrays.asList(store.get("parentId"), store.get("type"), store.get("address"), store.get("phone")));
        assertEquals(2, server.db.where("attendanceClasses", "officeId", store.get("id")).size());

        settings.findViewById(R.id.mdsz_lay).performClick();
        StoreSettingActivity again = started(settings, StoreSettingActivity.class);
        ListView rows = (ListView) again.findViewById(R.id.code_list);
        waitFor(() -> Bills.count(rows) == 1);
        Bills.clickRow(rows, 0);
        int row = Bills.find(rows, R.id.tv_company_name, "星河通讯五一店");
        assertEquals("星河通讯五一店 类型：门店 状态：启用", SalesSummaryTest.rows(rows).get(row));
        Bills.clickRow(rows, row);
        AddStoreActivity edit = started(again, AddStoreActivity.class);
        waitFor(() -> "五一大道200号".equals(((TextView) edit.findViewById(R.id.et_address_print)).getText().toString()));
        LocationClient.setTestLocation(28.1958, 112.9769, "湖南省长沙市芙蓉区五一大道200号");
        edit.findViewById(R.id.ll_address_location).performClick();
        LocationActivity map = started(edit, LocationActivity.class);
        waitFor(() -> true);
        map.findViewById(R.id.sava).performClick();
        waitFor(map::isFinishing);
        Bills.returnTo(edit, map);
        set(edit, R.id.et_tel_phone, "073188887777");
        edit.findViewById(R.id.tv_save).performClick();
        confirm();
        waitFor(edit::isFinishing);
        assertEquals(Arrays.asList("073188887777", "五一大道200号", "112.9769", "28.1958"), Arrays.asList(store.get("phone"),
                store.get("address"), store.get("longitude"), store.get("latitude")));
        assertEquals("28.1958", server.db.find("attendanceSettings", "officeId", store.get("id")).get("latitude"));
    }
}
