/*
 * Follows a second after-sale case through search, audit, print and a red reversal. The list is
 * filtered by a partial IMEI search, the case is audited from the sales audit list, and the kept
 * detail screen is resumed to show the new status. The intake screen of an audited case then
 * prints, and a reversal with a reason leaves an auditing step that carries that reason as
 * remarks.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;

import com.wb.mdy.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

public class AfterServiceBillsTest extends AfterServiceSteps {

    @Test
    public void searchesAuditsReversesAndPrintsACase() {
        seedCase();
        // The second case starts as auditing, so it can be passed later from the audit list.
        seedCase("id", "AS2", "customerId", "K003", "customerName", "王丽", "goodsId", "G004", "goodsName", "小米14",
                "specLabel", "256G", "imei", "868123456789091", "status", "auditing");
        AfterServiceActivity list = openList();
        // The list is first checked unfiltered: four rows in all, with 2 shown on the second menu
        // count.
        waitFor(() -> rows(list, R.id.mPullToRefreshListView).getCount() == 4);
        assertEquals("2", text(list, R.id.menu_num_2));
        click(list, R.id.tv_search);
        AfterServiceSearchActivity search = started(list, AfterServiceSearchActivity.class);
        click(search, R.id.ll_goods_imei);
        SearchAfterSaleImeiActivity imeis = started(search, SearchAfterSaleImeiActivity.class);
        // Only part of the IMEI is typed; the search must still find the full number.
        type(imeis, R.id.et_input, "8681");
        click(imeis, R.id.tv_search);
        pick(rows(imeis, R.id.mPullToRefreshListView), "868123456789091");
        answer(search, imeis);
        click(search, R.id.tv_search);
        // The search screen's result goes back to the list, which reloads with the filter applied.
        answer(list, search);
        waitFor(() -> rows(list, R.id.mPullToRefreshListView).getCount() == 3);
        pick(rows(list, R.id.mPullToRefreshListView), "王丽");
        // The controller is kept rather than just the activity, so that back(desc) can later bring
        // this same screen back to the front and let it reload.
        ActivityController<AfterServiceDescActivity> desc = screen(list, AfterServiceDescActivity.class);
        waitFor(() -> "审核中".equals(text(desc.get(), R.id.tv_status1)));

        OrderActivity audits = open(OrderActivity.class, "销售审核");
        pick(rows(audits, R.id.de_search_list), "SHFWDAS2");
        AfterServiceAddActivity audit = started(audits, AfterServiceAddActivity.class);
        waitFor(() -> "小米14 256G".equals(text(audit, R.id.goods_name)));
        click(audit, R.id.submit);
        confirm();
        waitFor(audit::isFinishing);
        // The case's bill is looked up by id on the server and must be audited.
        assertEquals("audited", server.db.find("bills", "id", "BAS2").get("status"));

        back(desc);
        waitFor(() -> "已审核".equals(text(desc.get(), R.id.tv_status1)));
        click(desc.get(), R.id.ll_jieji);
        AfterServiceAddActivity intake = started(desc.get(), AfterServiceAddActivity.class);
        // Once the case is audited, the intake's submit button turns into a print button, so
        // waiting for that text proves the audited data has loaded.
        waitFor(() -> "打印".equals(text(intake, R.id.submit)));
        click(intake, R.id.submit);
        PrintActivity print = started(intake, PrintActivity.class);
        waitFor(() -> text(print, R.id.tv_billCode).startsWith("SHFWDAS2"));

        // The detail screen is opened again from the list, a fresh one, before reversing.
        pick(rows(list, R.id.mPullToRefreshListView), "王丽");
        AfterServiceDescActivity reopened = started(list, AfterServiceDescActivity.class);
        waitFor(() -> "已审核".equals(text(reopened, R.id.tv_status1)));
        click(reopened, R.id.ll_jieji);
        AfterServiceAddActivity reverse = started(reopened, AfterServiceAddActivity.class);
        waitFor(() -> "打印".equals(text(reverse, R.id.submit)));
        click(reverse, R.id.tv_RedRecoil);
        // The reversal's reason is typed into the confirm dialog and stored as the step's remarks.
        confirm("客户不修了");
        waitFor(reverse::isFinishing);
        Map<String, Object> red = step("售后红字反冲");
        assertEquals("客户不修了", red.get("remarks"));
        assertEquals("auditing", red.get("status"));
    }
}
