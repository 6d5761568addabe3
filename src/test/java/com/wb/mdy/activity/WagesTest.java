/*
 * Covers the monthly wage statistics from the statistics menu and the personal wage and commission
 * views on the my tab. The first test posts a sale and a reward in the current month, then drills
 * down from company to store to employee, on to the wage detail and the commission lines. The
 * second test reads the logged-in user's own wage detail and switches the commission screen to a
 * chosen month. The third test posts a fine in the previous month, chooses that month with the
 * date wheels, and reaches the older detail screen. The list is drilled down in place: each row
 * click replaces its rows with the next level down.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.activity.my.CommissionDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WagesTest extends StaffSteps {

    /** A bill posted at time when with one line, as the server classes that make such bills keep it (BILLS.md). */
    private void posted(String code, String type, long when, Map<String, Object> line) {
        // Every posted bill belongs to store S002 and creator U002, has status audited, and uses
        // the same time for creation and confirmation. The maps and list are copied into HashMap
        // and ArrayList because Map.of and List.of give immutable collections.
        server.db.add("bills", new HashMap<>(Map.of("id", code, "billCode", code, "type", type, "officeId", "S002",
                "createId", "U002", "createDate", when, "confirmDate", when, "status", "audited",
                "items", new ArrayList<>(List.of(new HashMap<>(line))))));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theMonthsWagesByCompanyStoreAndEmployeeWithTheirCommission() {
        // Uses the current time so both bills fall in the month that the wage list opens on.
        long now = System.currentTimeMillis();
        // One 5999 sale. The 59.99 commission asserted below is 1% of its total.
        posted("LS1", "零售单", now, Map.of("goodsId", "G001", "name", "iPhone 15", "qty", 1, "unitPrice", 5999, "totalPrice", 5999));
        // A 200 reward for U002, which later shows as the reward on the employee's detail.
        posted("JL1", "职员奖励单", now, Map.of("rewardId", "U002", "costPrice", "200", "remarks", "月度销冠"));
        logIn("13800000001", "boss123");
        EmployeeWagesOneActivity wages = Bills.fromMenu(R.id.tv_tjsh_more, "职员工资统计", EmployeeWagesOneActivity.class);
        ListView rows = Crm.list(wages, R.id.pullToRefreshListView);
        waitFor(() -> Bills.count(rows) == 1);
        // The company total of 18609.99 less the 4009.99 store total below leaves 14600 for the
        // other store.
        assertEquals(Arrays.asList("星河通讯", "18609.99"), Arrays.asList(Bills.text(Bills.row(rows, 0), R.id.company_name),
                Bills.text(Bills.row(rows, 0), R.id.totalPrice)));
        Bills.clickRow(rows, 0);
        // Clicking the company row swaps the list to its two stores, and clicking a store swaps it
        // to that store's staff.
        waitFor(() -> Bills.count(rows) == 2);
        int store = Bills.find(rows, R.id.company_name, "星河通讯解放路店");
        // 4009.99 is the 3750 basic wage plus the 59.99 commission plus the 200 reward.
        assertEquals("4009.99", Bills.text(Bills.row(rows, store), R.id.totalPrice));
        Bills.clickRow(rows, store);
        waitFor(() -> Bills.count(rows) == 1 && "李小梅".equals(Bills.text(Bills.row(rows, 0), R.id.tv_name)));
        assertEquals(Arrays.asList("基本工资:3750", "提成:59.99"), Arrays.asList(Bills.text(Bills.row(rows, 0), R.id.basicWages),
                Bills.text(Bills.row(rows, 0), R.id.commission)));

        Bills.clickRow(rows, 0);
        EmployeeWagesDescActivity detail = started(wages, EmployeeWagesDescActivity.class);
        waitFor(() -> text(detail, R.id.employee_wages).length() > 0);
        // The detail's total matches the store row total, 4009.99.
        assertEquals(Arrays.asList("李小梅的工资明细", "4009.99", "3000", "200"), Arrays.asList(text(detail, R.id.employee_name),
                text(detail, R.id.employee_wages), text(detail, R.id.dixin), text(detail, R.id.jiangli)));
        ListView goods = detail.findViewById(R.id.listView);
        assertEquals(Arrays.asList("手机提成", "￥59.99"), Arrays.asList(Bills.text(Bills.row(goods, 0), R.id.tv_item),
                Bills.text(Bills.row(goods, 0), R.id.goods_name)));
        Bills.clickRow(goods, 0);
        EmployeeWagesCommissionDescActivity lines = started(detail, EmployeeWagesCommissionDescActivity.class);
        ListView sold = Crm.list(lines, R.id.pulltorefreshlistview);
        waitFor(() -> Bills.count(sold) == 1);
        // Each commission line names its goods and its source bill as type and code, for example
        // the retail bill LS1.
        assertEquals(Arrays.asList("手机提成明细", "iPhone 15", "￥59.99", "零售单 LS1"), Arrays.asList(text(lines, R.id.back),
                Bills.text(Bills.row(sold, 0), R.id.name), Bills.text(Bills.row(sold, 0), R.id.tc), Bills.text(Bills.row(sold, 0), R.id.sm)));
    }

    @Test
    public void myWagesAndMyCommissionOnRecycledPhonesFromTheMyTab() throws Exception {
        // logIn returns the tab host. Robolectric does not start tab contents itself, so
        // Screens.tab supplies the my tab's content.
        MainTabActivity main = logIn("13800000001", "boss123");
        click(main, R.id.maintab5);
        MySettingActivity my = (MySettingActivity) Screens.tab(main);
        // The wage entry becomes visible only after the screen has loaded, so the test waits
        // before clicking it.
        waitFor(() -> my.findViewById(R.id.gz_lay).getVisibility() == View.VISIBLE);
        click(my, R.id.gz_lay);
        EmployeeWagesDescActivity wages = started(my, EmployeeWagesDescActivity.class);
        waitFor(() -> text(wages, R.id.employee_wages).length() > 0);
        assertEquals(Arrays.asList("王建国的工资明细", "9800", "8000", "1000"), Arrays.asList(text(wages, R.id.employee_name),
                text(wages, R.id.employee_wages), text(wages, R.id.dixin), text(wages, R.id.gangweigongzi)));

        click(my, R.id.kq_rcommission);
        CommissionDetailsActivity commission = started(my, CommissionDetailsActivity.class);
        waitFor(() -> text(commission, R.id.amcd_totalCharge).length() > 0);
        // The current month has no commission. For January 2025 the total is 72.0, and the first
        // of its two items gives 42, which leaves 30 for the second.
        assertEquals("0.0", text(commission, R.id.amcd_totalCharge));
        click(commission, R.id.amcd_date);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2025, 0, 1);
        // ok() confirms the date dialog so the screen reloads for that month.
        ok();
        waitFor(() -> "72.0".equals(text(commission, R.id.amcd_totalCharge)));
        LinearLayout items = commission.findViewById(R.id.amcd_layout);
        assertEquals(2, items.getChildCount());
        assertEquals(Arrays.asList("回收 iPhone 13 128G", "回收金额：2100", "42"), Arrays.asList(
                Bills.text(items.getChildAt(0), R.id.cda_title), Bills.text(items.getChildAt(0), R.id.cda_price),
                Bills.text(items.getChildAt(0), R.id.cda_charge)));
    }

    @Test
    public void aPastMonthsWagesOpenTheOlderDetailWithThatMonthsFine() {
        Calendar last = Calendar.getInstance();
        // Calendar rolls the year back when the current month is January, so the fine always lands
        // in the month before.
        last.add(Calendar.MONTH, -1);
        posted("KK1", "职员扣款单", last.getTimeInMillis(), Map.of("penaltyId", "U002", "incomePrice", 50, "remarks", "迟到"));
        logIn("13800000001", "boss123");
        EmployeeWagesOneActivity wages = Bills.fromMenu(R.id.tv_tjsh_more, "职员工资统计", EmployeeWagesOneActivity.class);
        ListView rows = Crm.list(wages, R.id.pullToRefreshListView);
        waitFor(() -> Bills.count(rows) == 1);
        click(wages, R.id.date_picker);
        ViewGroup wheels = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((NumberPicker) wheels.getChildAt(0)).setValue(last.get(Calendar.YEAR));
        ((NumberPicker) wheels.getChildAt(1)).setValue(last.get(Calendar.MONTH) + 1);
        ok();
        // The wait holds until the list shows the chosen month's total.
        waitFor(() -> "18300".equals(Bills.text(Bills.row(rows, 0), R.id.totalPrice)));
        Bills.clickRow(rows, 0);
        waitFor(() -> Bills.count(rows) == 2);
        Bills.clickRow(rows, Bills.find(rows, R.id.company_name, "星河通讯解放路店"));
        waitFor(() -> Bills.count(rows) == 1 && "李小梅".equals(Bills.text(Bills.row(rows, 0), R.id.tv_name)));
        Bills.clickRow(rows, 0);
        // A past month's employee row opens MdyYgglXqActivity rather than the detail screen the
        // current month uses.
        MdyYgglXqActivity old = started(wages, MdyYgglXqActivity.class);
        waitFor(() -> text(old, R.id.hj).length() > 0);
        // The total of 3700 equals 3750 less the 50 fine. The title carries the chosen month as
        // yyyy-MM.
        assertEquals(Arrays.asList("[李小梅]" + new SimpleDateFormat("yyyy-MM").format(last.getTime()) + " 的工资明细", "￥3000", "￥50", "￥3700"),
                Arrays.asList(text(old, R.id.tit), text(old, R.id.dx), text(old, R.id.fk), text(old, R.id.hj)));
    }
}
