/*
 * Covers the CRM tab's menu grid. The tab is built the way the tab host adds it, and entries are
 * tapped by their shown names. Each test checks the intent that a tap starts. The tab is built
 * before the desk in one test, and the desk then shows four CRM entries. The last two tests cover
 * the count-card entry, which is blocked by a dialog for an unpaid store and opens once the store
 * is marked paid.
 */
package com.wb.mdy.activity.crm;

import static com.wb.mdy.activity.Crm.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.GridView;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.activity.AccumulativePointsExchangeActivity;
import com.wb.mdy.activity.CouponBillActivity;
import com.wb.mdy.activity.EmployeeDocumentaryStatisticsActivity;
import com.wb.mdy.activity.MainMenuDeskActivity;
import com.wb.mdy.activity.MainTabActivity;
import com.wb.mdy.activity.MdyShfwActivity;
import com.wb.mdy.activity.MyCustomerActivity;
import com.wb.mdy.activity.SendMessageByGroupActivity;
import com.wb.mdy.activity.TodayNextToDoActivity;
import com.wb.mdy.topdragview.ChannelItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CrmMenuTest extends ServerTest {

    /** The CRM tab's content as MainTabActivity adds it (Robolectric starts no tab contents itself). */
    private CRMActivity crmTab(MainTabActivity main) {
        // The camera and coarse-location permissions are granted on the application first, so the
        // tab starts as if they had already been allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        CRMActivity crm = Robolectric.buildActivity(CRMActivity.class, new Intent(main, CRMActivity.class)).setup().get();
        GridView grid = crm.findViewById(R.id.gv_CRM);
        // The grid's adapter is set only after the menu has loaded, so nothing may be tapped
        // before then.
        waitFor(() -> grid.getAdapter() != null);
        return crm;
    }

    /**
     * Returns the intent the tap started, or null when the tap started nothing. A name not in the
     * grid fails the test.
     */
    private static Intent tap(CRMActivity crm, String name) {
        GridView grid = crm.findViewById(R.id.gv_CRM);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((ChannelItem) grid.getAdapter().getItem(i)).getName())) {
                // No item view is passed, so this only works while the click handler reads the
                // position alone.
                grid.performItemClick(null, i, i);
                return shadowOf(crm).getNextStartedActivity();
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void theTableOpensThePartsScreensWithTheirTags() {
        CRMActivity crm = crmTab(logIn("13800000001", "boss123"));
        Intent[] opened = {tap(crm, "我的客户"), tap(crm, "回访跟单"), tap(crm, "职员跟单统计"), tap(crm, "积分兑换"),
                tap(crm, "短信群发"), tap(crm, "（原）售后服务")};
        Class<?>[] screens = {MyCustomerActivity.class, TodayNextToDoActivity.class, EmployeeDocumentaryStatisticsActivity.class,
                AccumulativePointsExchangeActivity.class, SendMessageByGroupActivity.class, MdyShfwActivity.class};
        // Some tags differ from the shown names. For example, the "（原）售后服务" entry carries the tag
        // "售后服务".
        String[] tags = {"我的客户", "回访跟单", "职员跟单统计", "积分兑换单", "短信群发单", "售后服务"};
        for (int i = 0; i < opened.length; i++) {
            assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
            assertEquals(tags[i], opened[i].getStringExtra("tag"));
        }
    }

    @Test
    public void theDeskShowsOnlyTheFourEntriesThatTheCrmTabChecksFirst() {
        MainTabActivity main = logIn("13800000001", "boss123");
        // The CRM tab is built first, before the desk reads its entries.
        crmTab(main);
        MainMenuDeskActivity desk = Robolectric.buildActivity(MainMenuDeskActivity.class,
                new Intent(main, MainMenuDeskActivity.class)).setup().get();
        GridView grid = desk.findViewById(R.id.gv_CRM);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getCount());
    }

    @Test
    public void theCardEntryStaysShutWhileTheStoreIsInArrears() {
        CRMActivity crm = crmTab(logIn("13800000001", "boss123"));
        // The store is not marked paid here, so the tap starts nothing and shows the arrears
        // dialog instead.
        assertNull(tap(crm, "计次卡"));
        assertEquals("[星河通讯总店]门店已欠费，暂停使用，请充值，如你已经充值，请重试",
                dialogText());
    }

    @Test
    public void theCardEntryOpensOnceTheStoreHasPaid() {
        server.markStorePaid("S001");
        CRMActivity crm = crmTab(logIn("13800000001", "boss123"));
        assertEquals(CouponBillActivity.class.getName(), tap(crm, "计次卡").getComponent().getClassName());
    }
}
