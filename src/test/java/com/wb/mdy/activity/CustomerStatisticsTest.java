/*
 * Checks two report screens opened by menu title. Customer statistics lists four customers, and a
 * filter with start point 100 narrows the list to two. Staff follow-up statistics opens the store
 * chooser when it starts and refuses a search before a store is set. The date and store results
 * are then delivered by hand, the staff rows are checked, and one row's finished count is opened
 * into its visit records.
 */
package com.wb.mdy.activity;

import static com.wb.mdy.activity.Crm.dialogText;
import static com.wb.mdy.activity.Crm.list;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class CustomerStatisticsTest extends ServerTest {

    @Test
    public void customersOfTheStoresNarrowedByAFilter() {
        logIn("13800000001", "boss123");
        CustomerStatisticsActivity stats = Bills.open(CustomerStatisticsActivity.class, "客户统计");
        ListView rows = list(stats, R.id.pull_to_refresh_list_view);
        // Four customers before any filter.
        waitFor(() -> Bills.count(rows) == 4);

        click(stats, R.id.tv_save);
        ShadowActivity.IntentForResult open = shadowOf(stats).getNextStartedActivityForResult();
        // The filter screen is built from the intent the statistics screen started for a result.
        ChooserCustomerFilterAcitivity filter = Robolectric.buildActivity(ChooserCustomerFilterAcitivity.class,
                open.intent).setup().get();
        ((EditText) filter.findViewById(R.id.et_startPoint)).setText("100");
        click(filter, R.id.tv_enter);
        Bills.returnTo(stats, filter);
        // A start point of 100 leaves two customers, 张三 then 王丽.
        waitFor(() -> Bills.count(rows) == 2);
        assertEquals("张三", Bills.text(Bills.row(rows, 0), R.id.tv_customer_name));
        assertEquals("王丽", Bills.text(Bills.row(rows, 1), R.id.tv_customer_name));
    }

    @Test
    public void staffFollowUpsOfAStoreWithinDates() {
        logIn("13800000001", "boss123");
        EmployeeDocumentaryStatisticsActivity stats = Bills.open(EmployeeDocumentaryStatisticsActivity.class, "职员跟单统计");
        // The store chooser is started as soon as the screen opens, so its intent is already
        // queued.
        Intent stores = shadowOf(stats).getNextStartedActivityForResult().intent;
        assertEquals(ChooserStoreActivity.class.getName(), stores.getComponent().getClassName());
        click(stats, R.id.search_name);
        // Searching before a store is chosen only shows this message.
        assertEquals("请选选择门店", dialogText());

        // The shared date and store choosers hand back what they return.
        click(stats, R.id.ll_choose_confirmDate);
        Intent dates = shadowOf(stats).getNextStartedActivityForResult().intent;
        // Results are handed straight to the screen without running the chooser screens: first the
        // date range, then the store.
        shadowOf(stats).receiveResult(dates, Activity.RESULT_OK,
                new Intent().putExtra("createDate1", "2025-02-01").putExtra("createDate2", "2025-03-31"));
        shadowOf(stats).receiveResult(stores, Activity.RESULT_OK,
                new Intent().putExtra("officeId", "S001").putExtra("officeName", "星河通讯总店"));
        ListView rows = list(stats, R.id.pull_to_refresh_list_view);
        waitFor(() -> Bills.count(rows) == 3);
        assertEquals("王建国", Bills.text(Bills.row(rows, 0), R.id.tv_customer_name));
        assertEquals("新增回访数： 3", Bills.text(Bills.row(rows, 0), R.id.totalCount));
        assertEquals("已回访数：1", Bills.text(Bills.row(rows, 0), R.id.finishCount));
        assertEquals("顾客总数： 1", Bills.text(Bills.row(rows, 2), R.id.friendCount));

        // Tapping the finished count opens the visit records, which list the one finished visit.
        Bills.row(rows, 0).findViewById(R.id.finishCount).performClick();
        EmployeeVisitRecord visits = started(stats, EmployeeVisitRecord.class);
        ListView done = list(visits, R.id.pull_to_refresh_list_view);
        waitFor(() -> Bills.count(done) == 1);
        assertEquals("回访新机使用情况", Bills.text(Bills.row(done, 0), R.id.bz));
    }
}
