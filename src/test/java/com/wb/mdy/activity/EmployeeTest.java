/*
 * Tests of the staff editor reached from the home desk's settings page. One test adds an employee
 * through every chooser, picker and spinner and checks the user and employee records stored in the
 * stub server; the other edits an existing clerk, sets a quit date and checks that she moves to
 * the stopped list. The save helper waits for a new toast after each save, so later asserts never
 * read a toast from an earlier step. The list is reopened after each save to check the values it
 * shows.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.activity.menu.EmployeeInformationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

public class EmployeeTest extends StaffSteps {

    /** The staff list as the settings page (the home desk's set_more) opens it. */
    private EmployeeInformationActivity staffList() {
        MainMenuDeskActivity desk = Bills.open(MainMenuDeskActivity.class, null);
        click(desk, R.id.set_more);
        SettingMoreActivity settings = started(desk, SettingMoreActivity.class);
        click(settings, R.id.zyxx_lay);
        EmployeeInformationActivity list = started(settings, EmployeeInformationActivity.class);
        // The list loads from the server, so the helper returns only after at least one row is
        // shown.
        waitFor(() -> Bills.count(Crm.list(list, R.id.de_search_list)) > 0);
        return list;
    }

    /**
     * Finds the row whose employee_name equals name and returns the text of the view id inside it.
     */
    private static String shown(EmployeeInformationActivity list, String name, int id) {
        ListView rows = Crm.list(list, R.id.de_search_list);
        return Bills.text(Bills.row(rows, Bills.find(rows, R.id.employee_name, name)), id);
    }

    private static String text(AddEmployeeActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void save(AddEmployeeActivity a) {
        // The toast count is taken before saving so the wait below ends only on a toast this save
        // produced.
        int shown = ShadowToast.shownToastCount();
        click(a, R.id.tv_save);
        ok();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
    }

    @Test
    public void aNewEmployeeWithStoresRolesAndSalary() {
        logIn("13800000001", "boss123");
        EmployeeInformationActivity list = staffList();
        click(list, R.id.add);
        AddEmployeeActivity add = started(list, AddEmployeeActivity.class);
        assertEquals("添加职员", text(add, R.id.back));
        type(add, R.id.et_name, "周明");
        type(add, R.id.et_loginName, "13800000009");
        save(add);
        // Saving without a home store must be refused with a toast before anything is stored.
        assertEquals("请设置归属门店", ShadowToast.getTextOfLatestToast());

        click(add, R.id.et_officeName);
        choose(add, "星河通讯解放路店");
        click(add, R.id.et_officeNames);
        choose(add, "星河通讯解放路店");
        click(add, R.id.et_roleNames);
        ChooserRolesActivity roles = chooser(add, ChooserRolesActivity.class);
        ListView roleList = roles.findViewById(R.id.code_list);
        // Two roles are offered, and both are ticked, so the saved roleIds must hold both.
        waitFor(() -> Bills.count(roleList) == 2);
        Bills.row(roleList, 0).findViewById(R.id.iv_edit).performClick();
        Bills.row(roleList, 1).findViewById(R.id.iv_edit).performClick();
        click(roles, R.id.add);
        ok();
        Bills.returnTo(add, roles);
        click(add, R.id.et_entryDate);
        ViewGroup wheels = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The wheels are taken as year, month and day, and the month wheel is 1-based here: 3
        // gives "2026-03-01".
        int[] date = {2026, 3, 1};
        for (int i = 0; i < 3; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(date[i]);
        }
        ok();
        assertEquals("2026-03-01", text(add, R.id.et_entryDate));
        ((Spinner) add.findViewById(R.id.Spinner_sex)).setSelection(1);
        ((Spinner) add.findViewById(R.id.star_level)).setSelection(2);
        type(add, R.id.et_basicSalary, "3500");
        type(add, R.id.et_mealAllowance, "300");
        type(add, R.id.et_bankName, "建设银行");
        ((Spinner) add.findViewById(R.id.disregard_brand)).setSelection(2);
        click(add, R.id.tv_goodsTypeIds);
        ChooserGoodsTypeActivity brand = chooser(add, ChooserGoodsTypeActivity.class);
        ListView found = brand.findViewById(R.id.auto_list);
        // The keyword is typed again on each poll until the chooser shows a match.
        waitFor(() -> {
            type(brand, R.id.et_search_keywords, "华为");
            return Bills.count(found) > 0;
        });
        Bills.clickRow(found, 0);
        Bills.returnTo(add, brand);
        assertEquals("华为", text(add, R.id.tv_goodsTypeIds));
        // Pending main-thread work is run before saving, so the brand picked above is in place
        // when save is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        save(add);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        Map<String, Object> user = server.db.find("users", "phone", "13800000009");
        assertEquals(Arrays.asList("周明", "S002", Arrays.asList("S002"), "0"),
                Arrays.asList(user.get("name"), user.get("officeId"), user.get("officeIds"), user.get("delFlag")));
        Map<String, Object> employee = server.db.find("employees", "userId", user.get("id"));
        assertEquals(new HashSet<>(Arrays.asList("boss", "clerk")),
                new HashSet<>(Arrays.asList(employee.get("roleIds").toString().split(","))));
        assertEquals(Arrays.asList("1", "3", "3500", "300", "建设银行"), Arrays.asList(employee.get("sex"),
                employee.get("starId"), employee.get("basicSalary"), employee.get("mealAllowance"), employee.get("bankName")));
        // totalAllowance must equal the 300 meal allowance alone.
        assertEquals("300", employee.get("totalAllowance"));
        assertEquals(Arrays.asList("0", "T0102"), Arrays.asList(employee.get("isCommission"), employee.get("goodsTypeIds")));
        EmployeeInformationActivity again = staffList();
        assertEquals("底薪：￥3500", shown(again, "周明", R.id.tv_dx));
        assertEquals("入职日期：2026-03-01", shown(again, "周明", R.id.tv_rzrq));
    }

    @Test
    public void anEmployeeEditedAndLeavingMovesToTheStoppedList() {
        logIn("13800000001", "boss123");
        EmployeeInformationActivity list = staffList();
        ListView rows = Crm.list(list, R.id.de_search_list);
        Bills.clickRow(rows, Bills.find(rows, R.id.employee_name, "李小梅"));
        AddEmployeeActivity edit = started(list, AddEmployeeActivity.class);
        // The editor fills its fields from the server, so the loaded salary 3000 marks that
        // loading is done.
        waitFor(() -> "3000".equals(text(edit, R.id.et_basicSalary)));
        assertEquals(Arrays.asList("李小梅", "13800000002", "星河通讯解放路店", "店员"), Arrays.asList(text(edit, R.id.et_name),
                text(edit, R.id.et_loginName), text(edit, R.id.et_officeName), text(edit, R.id.et_roleNames)));
        type(edit, R.id.et_basicSalary, "3200");
        ((android.widget.ToggleButton) edit.findViewById(R.id.tb_new_message)).setChecked(true);
        click(edit, R.id.tv_quitDate);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2026, 11, 31);
        ok();
        assertEquals("2026-12-31 00:00:00", text(edit, R.id.tv_quitDate));
        save(edit);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        Map<String, Object> user = server.db.find("users", "id", "U002");
        // After the quit date is set and saved, the user record must carry delFlag "1".
        assertEquals("1", user.get("delFlag"));
        assertEquals("3200", server.db.find("employees", "userId", "U002").get("basicSalary"));
        Map<String, Object> employee = server.db.find("employees", "userId", "U002");
        assertEquals(Arrays.asList("0", "T02"), Arrays.asList(employee.get("isCommission"), employee.get("goodsTypeIds")));
        EmployeeInformationActivity again = staffList();
        // Three staff are listed before filtering; selecting spinner position 2 must leave only
        // the one who has left.
        assertTrue(Bills.count(Crm.list(again, R.id.de_search_list)) == 3);
        ((Spinner) again.findViewById(R.id.spinner)).setSelection(2);
        waitFor(() -> Bills.count(Crm.list(again, R.id.de_search_list)) == 1);
        assertEquals("在职情况：离职", shown(again, "李小梅", R.id.tv_zzqk));
    }
}
