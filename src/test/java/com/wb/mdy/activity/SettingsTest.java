/*
 * Drives the app's settings menu in Robolectric against the stub server, whose records the tests
 * read back through server.db. Each test logs in, opens the menu from the home desk with
 * settings(), and walks from screen to screen, handing each launched activity to the next step.
 * stores() opens the store list, while pick, confirm and addShift answer the alert dialogs those
 * screens show. Where it matters, a result is checked twice: on the rows a list shows and on the
 * stored record. A value that is shown but never sent fails, and so does one that is sent but not
 * shown.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.activity.menu.CooperationUnitsActivity;
import com.wb.mdy.activity.menu.StoreSettingActivity;
import com.wb.mdy.model.RetPaperCardClassesDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsTest extends ServerTest {

    /** The settings menu as the home desk's set_more opens it. */
    private static SettingMoreActivity settings() {
        // The desk is opened through Bills.open and its set_more row is clicked. The menu returned
        // is the screen that click launched, so every test starts from the same entry a user
        // would.
        MainMenuDeskActivity desk = Bills.open(MainMenuDeskActivity.class, null);
        click(desk, R.id.set_more);
        return started(desk, SettingMoreActivity.class);
    }

    /**
     * Replaces the EditText's whole content. The id must belong to an EditText on that activity,
     * or the cast fails.
     */
    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Presses OK on the dialog shown last, after setting its number pickers (hour and minute, or year and month). */
    private static void pick(int first, int second) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view wraps one group whose first two children are the pickers. first
        // goes to child 0 and second to child 1; in addShift these are the hour and a minute of 0.
        ViewGroup pickers = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((NumberPicker) pickers.getChildAt(0)).setValue(first);
        ((NumberPicker) pickers.getChildAt(1)).setValue(second);
        // The values are set before OK is pressed, so the dialog's listener reads the new ones
        // when it builds the chosen time.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The always-true condition makes this a bare pass through waitFor, so whatever waitFor
        // lets run before it returns is done before the caller goes on. pick and confirm both end
        // this way.
        waitFor(() -> true);
    }

    private static void confirm() {
        // Used after each tv_save, whose click shows a confirmation dialog. Nothing is validated
        // or saved until its OK is pressed, as the toasts checked right afterwards show.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /** The store settings list, opened on the company's stores. */
    private static StoreSettingActivity stores(SettingMoreActivity settings) {
        settings.findViewById(R.id.mdsz_lay).performClick();
        StoreSettingActivity stores = started(settings, StoreSettingActivity.class);
        // The list first shows a single row, the company itself. Tests expand it with
        // clickRow(list, 0) before they can find any store by name.
        waitFor(() -> Bills.count((ListView) stores.findViewById(R.id.code_list)) == 1);
        return stores;
    }

    private static void addShift(SetClassInfo shifts, String name, int startHour, int endHour) {
        shifts.findViewById(R.id.ll_set_class).performClick();
        // Each time picker opened from this dialog becomes the latest alert dialog in turn, so the
        // shift dialog is held in a local before the pickers replace it. For example,
        // addShift(shifts, name, 9, 15) leaves a row timed 09:00:00 to 15:00:00.
        AlertDialog shift = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shift.findViewById(R.id.et_class_name)).setText(name);
        shift.findViewById(R.id.ll_choose_start_time).performClick();
        pick(startHour, 0);
        shift.findViewById(R.id.ll_choose_end_time).performClick();
        pick(endHour, 0);
        // OK on the shift dialog itself comes last, after both times are set. With an empty name,
        // this press is refused with a toast and adds no row.
        shift.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /** The screen a settings row opens, once its list has arrived. */
    private static List<String> opened(SettingMoreActivity settings, int row, int shown) throws Exception {
        // The launched class is known only from the intent. It is loaded by name and built with
        // that same intent through setup, which takes it up to resumed.
        settings.findViewById(row).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // shown is a minimum, not the full count. The income-types screen passes 4 yet returns six
        // texts, so the wait ends once the list has started to fill, and the texts are read again
        // after it.
        waitFor(() -> Screens.texts(screen.getWindow().getDecorView()).size() >= shown);
        return Screens.texts(screen.getWindow().getDecorView());
    }

    @Test
    public void aStoreIsAddedWithItsShiftsAndEditedWithItsLocation() {
        // The boss account is used throughout. Its user record lists the stores it may see, which
        // the third test extends.
        logIn("13800000001", "boss123");
        SettingMoreActivity settings = settings();
        StoreSettingActivity stores = stores(settings);
        stores.findViewById(R.id.ll_add).performClick();
        AddStoreActivity add = started(stores, AddStoreActivity.class);
        // The parent is chosen through ChooserStoreActivity: its single root row is clicked, and
        // returnTo hands the choice back to the add screen.
        add.findViewById(R.id.et_father_type).performClick();
        ChooserStoreActivity parent = started(add, ChooserStoreActivity.class);
        waitFor(() -> Bills.count((ListView) parent.findViewById(R.id.code_list)) == 1);
        Bills.clickRow((ListView) parent.findViewById(R.id.code_list), 0);
        Bills.returnTo(add, parent);
        set(add, R.id.et_company_name, "星河通讯五一店");
        set(add, R.id.et_address_print, "五一大道200号");
        set(add, R.id.et_tel_phone, "073188886666");
        add.findViewById(R.id.tv_save).performClick();
        // Parent, name, address and phone are filled but no type is chosen, so the save is refused
        // after the confirmation.
        confirm();
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        ((Spinner) add.findViewById(R.id.spinner_type)).setSelection(2);

        // Spinner position 2, chosen just above, is stored as type "2". Shifts for a store that
        // does not exist yet stay on the SetClassInfo screen until the store itself is saved.
        add.findViewById(R.id.ll_setClass).performClick();
        SetClassInfo shifts = started(add, SetClassInfo.class);
        addShift(shifts, "早班", 9, 15);
        addShift(shifts, "晚班", 14, 22);
        ListView local = (ListView) shifts.findViewById(R.id.code_list);
        // The store does not exist yet, so stopping the second shift only marks the local item.
        // Its delFlag becomes "1" while both rows still read as enabled, and no class is stored
        // under officeId "-1".
        Bills.row(local, 1).findViewById(R.id.iv_stop).performClick();
        confirm();
        assertEquals(Arrays.asList("早班 09:00:00 15:00:00 启用", "晚班 14:00:00 22:00:00 启用"), SalesSummaryTest.rows(local));
        assertEquals("1", ((RetPaperCardClassesDate) local.getAdapter().getItem(1)).getDelFlag());
        assertEquals(0, server.db.where("attendanceClasses", "officeId", "-1").size());
        // Saving the shift screen returns to the add screen. Both shifts, including the stopped
        // one, are stored only together with the store, under its new id.
        shifts.findViewById(R.id.tv_save).performClick();
        Bills.returnTo(add, shifts);
        add.findViewById(R.id.tv_save).performClick();
        confirm();
        waitFor(add::isFinishing);
        // The record is looked up by the name typed above. parentId "C001" is the root picked in
        // the parent chooser.
        Map<String, Object> store = server.db.find("stores", "name", "星河通讯五一店");
        assertEquals(Arrays.asList("C001", "2", "五一大道200号", "073188886666"),
                Arrays.asList(store.get("parentId"), store.get("type"), store.get("address"), store.get("phone")));
        assertEquals(2, server.db.where("attendanceClasses", "officeId", store.get("id")).size());

        // stores() is called again on the same menu to get a fresh list that includes the new
        // store.
        StoreSettingActivity again = stores(settings);
        ListView rows = (ListView) again.findViewById(R.id.code_list);
        Bills.clickRow(rows, 0);
        int row = Bills.find(rows, R.id.tv_company_name, "星河通讯五一店");
        assertEquals("星河通讯五一店 类型：门店 状态：启用 编辑", SalesSummaryTest.rows(rows).get(row));
        Bills.clickRow(rows, row);
        AddStoreActivity edit = started(again, AddStoreActivity.class);
        waitFor(() -> "五一大道200号".equals(((TextView) edit.findViewById(R.id.et_address_print)).getText().toString()));
        // Sets the location the map screen is given, so that saving there fills in longitude and
        // latitude. The address typed earlier stays as it was.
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
        // The map fetched before the edit is read again, so the assertion expects the save to
        // change that same record. The coordinates come back as strings.
        assertEquals(Arrays.asList("073188887777", "五一大道200号", "112.9769", "28.1958"), Arrays.asList(store.get("phone"),
                store.get("address"), store.get("longitude"), store.get("latitude")));
        // The store's attendance settings, keyed by the store's id, get the same latitude.
        assertEquals("28.1958", server.db.find("attendanceSettings", "officeId", store.get("id")).get("latitude"));
    }

    @Test
    public void backFromAStoreLeftUnsavedGoesUpALevelAndAStoreEditedFromItsIconIsShownAsSaved() {
        logIn("13800000001", "boss123");
        StoreSettingActivity stores = stores(settings());
        ListView list = (ListView) stores.findViewById(R.id.code_list);
        // Expanding the root and clicking a store opens it for editing. Finishing that screen
        // without saving leaves the list one level down.
        Bills.clickRow(list, 0);
        Bills.clickRow(list, Bills.find(list, R.id.tv_company_name, "星河通讯解放路店"));
        started(stores, AddStoreActivity.class).finish();
        // Back on the list goes up one level rather than closing the screen, so the root shows
        // again at row 0.
        stores.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(stores.isFinishing());
        assertEquals("星河通讯", Bills.text(Bills.row(list, 0), R.id.tv_company_name));

        Bills.clickRow(list, 0);
        // The edit icon on a row opens the same AddStoreActivity as a row click. The wait makes
        // sure the stored name has loaded before it is overwritten.
        Bills.row(list, Bills.find(list, R.id.tv_company_name, "星河通讯解放路店")).findViewById(R.id.edit).performClick();
        AddStoreActivity edit = started(stores, AddStoreActivity.class);
        waitFor(() -> "星河通讯解放路店".equals(((TextView) edit.findViewById(R.id.et_company_name)).getText().toString()));
        set(edit, R.id.et_company_name, "星河通讯解放路新店");
        edit.findViewById(R.id.tv_save).performClick();
        confirm();
        waitFor(edit::isFinishing);
        Bills.returnTo(stores, edit);
        Bills.clickRow(list, 0);
        // Bills.find is the check here: the renamed store must be among the rows once the root is
        // expanded again.
        Bills.find(list, R.id.tv_company_name, "星河通讯解放路新店");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void backFromALevelWhoseParentTheFilterLeftOutLeavesTheScreen() {
        logIn("13800000001", "boss123");
        // Adds a disabled branch (type "1", delFlag "1") with one store under it, and gives both
        // ids to the user so the list includes them. Map.of is wrapped in a HashMap so the stored
        // record can be changed later.
        server.db.add("stores", new HashMap<>(Map.of("id", "S091", "companyCode", "C001", "name", "星河通讯河东分公司", "type", "1",
                "delFlag", "1")));
        server.db.add("stores", new HashMap<>(Map.of("id", "S092", "companyCode", "C001", "name", "星河通讯河东店", "parentId", "S091")));
        ((List<Object>) server.db.find("users", "phone", "13800000001").get("officeIds")).addAll(Arrays.asList("S091", "S092"));
        StoreSettingActivity stores = stores(settings());
        ListView list = (ListView) stores.findViewById(R.id.code_list);
        Spinner filter = (Spinner) stores.findViewById(R.id.spinner);
        // Filter position 0 shows the disabled branch, so it can be opened. Position 1 then hides
        // the branch and shows its store alone on that level.
        filter.setSelection(0);
        waitFor(() -> true);
        waitForLoad(stores);
        Bills.clickRow(list, 0);
        Bills.clickRow(list, Bills.find(list, R.id.tv_company_name, "星河通讯河东分公司"));
        filter.setSelection(1);
        waitFor(() -> true);
        waitForLoad(stores);
        assertEquals(Arrays.asList("星河通讯河东店 类型：门店 状态：启用 编辑"), SalesSummaryTest.rows(list));
        // The level's parent is not in the filtered list, so back cannot go up and closes the
        // screen instead.
        stores.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(stores.isFinishing());
    }

    @Test
    public void aDealingsUnitIsAddedUnderTheChosenUnitAndEdited() {
        logIn("13800000001", "boss123");
        SettingMoreActivity settings = settings();
        // The dealings-units list is a PullToRefreshListView, read through its inner list. The
        // three seeded units show with their payable or receivable balances where they have one.
        settings.findViewById(R.id.wldw_lay).performClick();
        CooperationUnitsActivity units = started(settings, CooperationUnitsActivity.class);
        ListView list = ((PullToRefreshListView) units.findViewById(R.id.de_search_list)).getRefreshableView();
        waitFor(() -> Bills.count(list) == 3);
        assertEquals(Arrays.asList("深圳华强通讯 应付：￥12000", "长沙数码批发", "岳阳手机城 应收：￥3000"), SalesSummaryTest.rows(list));

        units.findViewById(R.id.add).performClick();
        AddCooperationUnitsActivity add = started(units, AddCooperationUnitsActivity.class);
        set(add, R.id.et_units_name, "株洲通讯城");
        set(add, R.id.et_phone, "13700000031");
        set(add, R.id.et_contacts, "钱老板");
        // Name, phone and contact alone are refused, because a parent must be chosen first.
        add.findViewById(R.id.tv_save).performClick();
        confirm();
        assertEquals("上级目录不能为空", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.et_cooperation_style).performClick();
        AllUnitsTreeFormActivity tree = started(add, AllUnitsTreeFormActivity.class);
        ListView nodes = (ListView) tree.findViewById(R.id.auto_list);
        // The tree starts with two top nodes. A category is opened, a unit under it is picked, and
        // the tree closes itself on that pick.
        waitFor(() -> Bills.count(nodes) == 2);
        Bills.clickRow(nodes, Bills.find(nodes, R.id.tv_name, "批发客户"));
        Bills.clickRow(nodes, Bills.find(nodes, R.id.tv_name, "岳阳手机城"));
        waitFor(tree::isFinishing);
        Bills.returnTo(add, tree);
        add.findViewById(R.id.tv_save).performClick();
        confirm();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> unit = server.db.find("dealingsUnits", "name", "株洲通讯城");
        // parentId "D21" is the unit picked in the tree, not the category. A new unit is stored
        // with delFlag "0".
        assertEquals(Arrays.asList("D21", "13700000031", "钱老板", "0"),
                Arrays.asList(unit.get("parentId"), unit.get("mobile"), unit.get("contact"), unit.get("delFlag")));

        // Row 1 is the second seeded unit, stored as D12. The contact wait makes sure its data has
        // loaded before the edit.
        Bills.clickRow(list, 1);
        AddCooperationUnitsActivity edit = started(units, AddCooperationUnitsActivity.class);
        waitFor(() -> "吴经理".equals(((TextView) edit.findViewById(R.id.et_contacts)).getText().toString()));
        set(edit, R.id.et_tel_phone, "0731-88880012");
        ((RadioButton) edit.findViewById(R.id.del)).setChecked(true);
        // Checking the del radio button turns delFlag to "1". Name and parent stay as stored,
        // which the last assertion checks.
        edit.findViewById(R.id.tv_save).performClick();
        confirm();
        Map<String, Object> edited = server.db.find("dealingsUnits", "id", "D12");
        // edited is the record map itself, so the wait polls it until the save's telephone
        // arrives.
        waitFor(() -> "0731-88880012".equals(edited.get("telephone")));
        assertEquals(Arrays.asList("长沙数码批发", "D1", "1"), Arrays.asList(edited.get("name"), edited.get("parentId"), edited.get("delFlag")));
    }

    @Test
    public void aStoreNeedsAParentAndANameAndItsShiftsAndTheCompanysFinesAreSavedAtOnce() {
        logIn("13800000001", "boss123");
        SettingMoreActivity settings = settings();
        StoreSettingActivity stores = stores(settings);
        stores.findViewById(R.id.ll_add).performClick();
        AddStoreActivity add = started(stores, AddStoreActivity.class);
        ((Spinner) add.findViewById(R.id.spinner_type)).setSelection(2);
        // Validation runs in a fixed order. With a type but no name, the name toast comes first;
        // once a name is given, the missing parent is reported and the screen stays open.
        add.findViewById(R.id.tv_save).performClick();
        confirm();
        assertEquals("门店名称不能为空", ShadowToast.getTextOfLatestToast());
        set(add, R.id.et_company_name, "星河通讯五一店");
        add.findViewById(R.id.tv_save).performClick();
        confirm();
        waitFor(() -> "上级分类不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        ListView list = (ListView) stores.findViewById(R.id.code_list);
        // Row 0 is the company. Its edit icon opens the company's own settings, whose shift screen
        // also carries the fine fields.
        Bills.row(list, 0).findViewById(R.id.edit).performClick();
        AddStoreActivity company = started(stores, AddStoreActivity.class);
        company.findViewById(R.id.ll_setClass).performClick();
        SetClassInfo fines = started(company, SetClassInfo.class);
        ListView companyShifts = (ListView) fines.findViewById(R.id.code_list);
        waitFor(() -> Bills.count(companyShifts) == 2);
        // Shifts loaded from the server show their times as HH:mm, while the locally made rows of
        // the first test show seconds.
        assertEquals(Arrays.asList("早班 09:00 18:00 启用", "晚班 13:00 22:00 启用"), SalesSummaryTest.rows(companyShifts));
        set(fines, R.id.et_be_late_forfeit, "30");
        fines.findViewById(R.id.tv_save).performClick();
        // The late fine typed as "30" is stored on the company as the number 30.0 and compared as
        // a Double.
        waitFor(() -> Double.valueOf(30).equals(server.db.find("companies", "code", "C001").get("atteLate")));

        Bills.clickRow(list, 0);
        Bills.clickRow(list, Bills.find(list, R.id.tv_company_name, "星河通讯解放路店"));
        AddStoreActivity store = started(stores, AddStoreActivity.class);
        store.findViewById(R.id.ll_setClass).performClick();
        SetClassInfo shifts = started(store, SetClassInfo.class);
        ListView rows = (ListView) shifts.findViewById(R.id.code_list);
        // For a store that already exists, each shift is sent as soon as its dialog is accepted.
        // An empty name is refused with a toast and adds nothing, so the list holds only the named
        // shift, stored under the store's id S002.
        addShift(shifts, "", 9, 18);
        waitFor(() -> "班次名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        addShift(shifts, "中班", 11, 20);
        waitFor(() -> Bills.count(rows) == 1);
        assertEquals(Arrays.asList("中班 11:00 20:00 启用"), SalesSummaryTest.rows(rows));
        assertEquals("S002", server.db.find("attendanceClasses", "name", "中班").get("officeId"));
        // Stopping a saved shift is sent at once and sets its stored delFlag to "1".
        Bills.row(rows, 0).findViewById(R.id.iv_stop).performClick();
        confirm();
        waitFor(() -> "1".equals(server.db.find("attendanceClasses", "name", "中班").get("delFlag")));
    }

    @Test
    public void theOtherSettingsRowsOpenTheirScreens() throws Exception {
        logIn("13800000001", "boss123");
        SettingMoreActivity settings = settings();
        // Lists the menu's texts in order, starting with the back label. opened() then visits the
        // rows the tests above do not cover.
        assertEquals(Arrays.asList("返回", "商品名称", "品牌分类", "颜色", "职员信息", "往来单位", "其他收入类型", "一般费用类型", "固定资产名称", "门店设置",
                "职务权限", "短信配置", "打印配置", "客户积分配置", "公司制度"), Screens.texts(settings.getWindow().getDecorView()));
        // Screens with seeded types show each name followed by its edit label. Screens with none
        // show their title and an add label, and for the duty-rights screen only the title is
        // checked.
        assertEquals(Arrays.asList("其他收入类型", "启用", "维修收入", "编辑", "旧机回收收入", "编辑"), opened(settings, R.id.qtsrlx_lay, 4));
        assertEquals(Arrays.asList("一般费用类型", "房租", "编辑", "水电费", "编辑", "办公用品", "编辑"), opened(settings, R.id.ybfylx_lay, 4));
        assertEquals("职务权限", opened(settings, R.id.zwqx_lay, 1).get(0));
        assertEquals(Arrays.asList("固定资产"), opened(settings, R.id.gdzcmc_lay, 1));
        assertEquals(Arrays.asList("短信配置", "新增"), opened(settings, R.id.dxpz_lay, 1));
        assertEquals(Arrays.asList("打印配置", "新增"), opened(settings, R.id.dypz_lay, 1));
        assertEquals(Arrays.asList("客户积分配置", "新增"), opened(settings, R.id.khjfpz_lay, 1));
        assertEquals(Arrays.asList("公司制度", "新增"), opened(settings, R.id.gszd_lay, 1));
    }
}
