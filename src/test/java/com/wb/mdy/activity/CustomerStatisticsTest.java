package com.wb.mdy.activity;

import static com.wb.mdy.activity.Crm.dialogText;
import static com.wb.mdy.activity.Crm.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class CustomerStatisticsTest extends ServerTest {

    @Test
    public void customersOfTheStoresNarrowedByAFilter() {
        logIn("13800000001", "boss123");
        CustomerStatisticsActivity stats = Robolectric.buildActivity(CustomerStatisticsActivity.class,
                new Intent().putExtra("tag", "客户统计")).setup().get();
        ListView rows = list(stats);
        waitFor(() -> rows.getAdapter().getCount() == 6);

        click(stats, R.id.tv_save);
        ShadowActivity.IntentForResult open = shadowOf(stats).getNextStartedActivityForResult();
        ChooserCustomerFilterAcitivity filter = Robolectric.buildActivity(ChooserCustomerFilterAcitivity.class,
                open.intent).setup().get();
        ((EditText) filter.findViewById(R.id.et_startPoint)).setText("100");
        click(filter, R.id.tv_enter);
        shadowOf(stats).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        waitFor(() -> rows.getAdapter().getCount() == 4);
        assertEquals("张三", row(rows, 1, R.id.tv_customer_name));
        assertEquals("王丽", row(rows, 2, R.id.tv_customer_name));
    }

    @Test
    public void staffFollowUpsOfAStoreWithinDates() {
        logIn("13800000001", "boss123");
        EmployeeDocumentaryStatisticsActivity stats = Robolectric.buildActivity(EmployeeDocumentaryStatisticsActivity.class,
                new Intent().putExtra("tag", "职员跟单统计")).setup().get();
        Intent stores = shadowOf(stats).getNextStartedActivityForResult().intent;
        assertEquals(ChooserStoreActivity.class.getName(), stores.getComponent().getClassName());
        click(stats, R.id.search_name);
        assertEquals("请选选择门店", dialogText());

        click(stats, R.id.ll_choose_confirmDate);
        Intent dates = shadowOf(stats).getNextStartedActivityForResult().intent;
        shadowOf(stats).receiveResult(dates, Activity.RESULT_OK,
                new Intent().putExtra("createDate1", "2025-02-01").putExtra("createDate2", "2025-03-31"));
        shadowOf(stats).receiveResult(stores, Activity.RESULT_OK,
                new Intent().putExtra("officeId", "S001").putExtra("officeName", "星河通讯总店"));
        ListView rows = list(stats);
        waitFor(() -> rows.getAdapter().getCount() == 5);
        assertEquals("王建国", row(rows, 1, R.id.tv_customer_name));
        assertEquals("新增回访数： 3", row(rows, 1, R.id.totalCount));
        assertEquals("已回访数：1", row(rows, 1, R.id.finishCount));
        assertEquals("顾客总数： 1", row(rows, 3, R.id.friendCount));

        rows.getAdapter().getView(1, null, rows).findViewById(R.id.finishCount).performClick();
        EmployeeVisitRecord visits = started(stats, EmployeeVisitRecord.class);
        ListView done = list(visits);
        waitFor(() -> done.getAdapter().getCount() == 3);
        assertEquals("回访新机使用情况", row(done, 1, R.id.bz));
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pull_to_refresh_list_view)).getRefreshableView();
    }
}
