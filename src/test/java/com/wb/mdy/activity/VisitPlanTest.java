/*
 * Covers the follow-up reminders screen opened with the "回访跟单" tag. Its today tab and all tab load
 * separate lists. Tapping a today row asks to open the customer's plan record, where a visit
 * result is entered in a popup and a next plan is added. The tests also cover ignoring a customer,
 * which empties the today list and sets a flag on the customer. They check that a plan dated
 * before today is rejected and not saved. The stub server's visitPlans and customers rows are read
 * directly to confirm each change.
 */
package com.wb.mdy.activity;

import static com.wb.mdy.activity.Crm.confirm;
import static com.wb.mdy.activity.Crm.dialogText;
import static com.wb.mdy.activity.Crm.list;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class VisitPlanTest extends ServerTest {

    @Test
    public void recordAVisitAndPlanTheNextFromTodaysList() {
        logIn("13800000001", "boss123");
        // The controller is kept so the screen can be paused and resumed at the end, which is how
        // the today list is reloaded.
        ActivityController<TodayNextToDoActivity> screen = Robolectric.buildActivity(TodayNextToDoActivity.class,
                new Intent().putExtra("tag", "回访跟单")).setup();
        TodayNextToDoActivity todo = screen.get();
        ListView today = list(todo, R.id.list);
        waitFor(() -> Bills.count(today) == 1);
        assertEquals("张三", Bills.text(Bills.row(today, 0), R.id.name));

        RadioGroup tabs = todo.findViewById(R.id.groupType);
        ((RadioButton) tabs.getChildAt(1)).setChecked(true);
        ListView all = list(todo, R.id.list1);
        waitFor(() -> Bills.count(all) == 3);
        ((RadioButton) tabs.getChildAt(0)).setChecked(true);
        waitFor(() -> Bills.count(today) == 1);

        Bills.clickRow(today, 0);
        // The row asks for a result, so Robolectric only records the intent. The record screen is
        // then built from that recorded intent.
        Intent open = shadowOf(todo).getNextStartedActivityForResult().intent;
        assertEquals("K001", open.getStringExtra("customerid"));
        ReturnVisitPlansRecord record = Robolectric.buildActivity(ReturnVisitPlansRecord.class, open).setup().get();
        ListView plans = list(record, R.id.pull_to_refresh_list_view);
        waitFor(() -> Bills.count(plans) == 1);

        // tv_add_result opens the visit form as a popup window rather than a new screen.
        Bills.row(plans, 0).findViewById(R.id.tv_add_result).performClick();
        PopupWindow visit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View form = visit.getContentView();
        form.findViewById(R.id.ll_add).performClick();
        // Saving before choosing a visit method only shows a toast, so the form is filled and
        // saved a second time.
        assertEquals("请选择回访方式", ShadowToast.getTextOfLatestToast());
        ((RadioButton) form.findViewById(R.id.by_tel)).setChecked(true);
        ((EditText) form.findViewById(R.id.visitResult)).setText("已到店看机");
        form.findViewById(R.id.ll_add).performClick();
        Map<String, Object> plan = server.db.find("visitPlans", "id", "V001");
        // Waits until the server has appended the visit result to the plan's items.
        waitFor(() -> !((List<?>) plan.get("items")).isEmpty());

        click(record, R.id.ll_add);
        AddReturnVisitPlans add = started(record, AddReturnVisitPlans.class);
        ((EditText) add.findViewById(R.id.plan_description)).setText("通知取膜");
        click(add, R.id.et_choose_return_date);
        // Accepts the date dialog as it opens.
        confirm();
        ((RadioButton) add.findViewById(R.id.single)).setChecked(true);
        click(add, R.id.ll_save);
        waitFor(add::isFinishing);
        // Index 1 is the new plan. Before this test adds it, customer K001 has one plan, as the
        // last test's final assertion shows.
        assertEquals("通知取膜", server.db.where("visitPlans", "customerId", "K001").get(1).get("description"));

        // After the reload, the single today row shows the new plan's description, and the row
        // count stays at 1.
        screen.pause().resume();
        waitFor(() -> "通知取膜".equals(Bills.text(Bills.row(today, 0), R.id.bz)));
        assertEquals(1, Bills.count(today));
    }

    @Test
    public void ignoringACustomerEndsTheirReminders() {
        logIn("13800000001", "boss123");
        TodayNextToDoActivity todo = Bills.open(TodayNextToDoActivity.class, "回访跟单");
        ListView today = list(todo, R.id.list);
        waitFor(() -> Bills.count(today) == 1);
        // button_right asks for confirmation in a dialog, and its btn_cancel button is the one
        // that ignores the customer. The row then leaves the list, and the customer's ignoreRemind
        // becomes "1".
        Bills.row(today, 0).findViewById(R.id.button_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> Bills.count(today) == 0);
        assertEquals("1", server.db.find("customers", "uid", "K001").get("ignoreRemind"));
    }

    @Test
    public void aPlanCannotBeDatedBeforeToday() {
        logIn("13800000001", "boss123");
        AddReturnVisitPlans add = Robolectric.buildActivity(AddReturnVisitPlans.class,
                new Intent().putExtra("customerId", "K001")).setup().get();
        ((EditText) add.findViewById(R.id.plan_description)).setText("回访");
        click(add, R.id.et_choose_return_date);
        View pickers = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        NumberPicker year = (NumberPicker) ((ViewGroup) pickers).getChildAt(0);
        // Setting the year wheel one below its shown value gives a past date, which is refused
        // with a toast. No date is kept, so the save is refused too, and K001 still has only its
        // one fixture plan.
        year.setValue(year.getValue() - 1);
        confirm();
        assertEquals("选择的时间不得小于当前时间", ShadowToast.getTextOfLatestToast());
        click(add, R.id.ll_save);
        assertEquals("请选择回访时间", dialogText());
        assertEquals(1, server.db.where("visitPlans", "customerId", "K001").size());
    }
}
