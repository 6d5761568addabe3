/*
 * Scenario tests for after-service cases that drive real screens through the inherited step
 * helpers. Each test seeds or edits records in the stub server, opens screens either by navigating
 * or by building them with intent extras, and works through clicks, confirm dialogs and list
 * picks. It then asserts on toasts, view state, whether a screen finished, or the server's stored
 * record maps. Several tests keep a stored map and read it again after the screens act, so they
 * expect the server to update those maps in place.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.wb.mdy.R;
import com.wb.mdy.model.CustomerData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class AfterServiceRulesTest extends AfterServiceSteps {

    @Test
    public void anImeiStillInStockIsNoCustomersDevice() {
        openList();
        // The add screen is built straight from an intent carrying the intake tag and a customer,
        // instead of being reached from the list.
        AfterServiceAddActivity add = Robolectric.buildActivity(AfterServiceAddActivity.class, new Intent()
                .putExtra("tag", "售后接机").putExtra("customerData", new CustomerData("K001", "张三", "13900000001", 120)))
                .setup().get();
        click(add, R.id.tv_goods_imei);
        SearchSoldImeiActivity imeis = started(add, SearchSoldImeiActivity.class);
        // The typed IMEI must be refused with the "already exists" message, and the search screen
        // must stay open so no IMEI goes back to the add screen.
        type(imeis, R.id.et_input, "356789012345671");
        click(imeis, R.id.add_new);
        waitFor(() -> says("该串码已存在，请换一个操作"));
        assertFalse(imeis.isFinishing());
    }

    @Test
    public void aStepSentBackByTheShopIsEditedAndSubmittedAgain() {
        seedCase("status", "auditing");
        AfterServiceActivity list = openList();
        pick(rows(list, R.id.mPullToRefreshListView), "张三");
        AfterServiceDescActivity desc = started(list, AfterServiceDescActivity.class);
        waitFor(() -> "审核中".equals(text(desc, R.id.tv_status1)));
        // While the case is under audit, the ll_fanchang row must not accept clicks.
        assertFalse(desc.findViewById(R.id.ll_fanchang).isClickable());

        // The intake is reopened in audit mode as the shop (isAudting "T", actionType "shop");
        // here the draft button rejects it with the reason typed into the confirm dialog.
        AfterServiceAddActivity audit = Robolectric.buildActivity(AfterServiceAddActivity.class, new Intent()
                .putExtra("tag", "查看售后接机").putExtra("billId", "BAS1").putExtra("messageCode", "customerServiceIn")
                .putExtra("isAudting", "T").putExtra("actionType", "shop")).setup().get();
        waitFor(() -> !text(audit, R.id.tv_billCode).isEmpty());
        click(audit, R.id.draft);
        confirm("串码与机身不符");
        waitFor(audit::isFinishing);
        // The later asserts read this same map, so they pass only if the server updates the stored
        // bill in place when it is resubmitted.
        Map<String, Object> in = server.db.find("bills", "id", "BAS1");
        assertEquals("串码与机身不符", in.get("backReason"));

        pick(rows(list, R.id.mPullToRefreshListView), "张三");
        AfterServiceDescActivity again = started(list, AfterServiceDescActivity.class);
        // A rejected step shows 被驳回, and ll_jieji reopens it for editing with the old fault text
        // already filled in.
        waitFor(() -> "被驳回".equals(text(again, R.id.tv_status1)));
        click(again, R.id.ll_jieji);
        AfterServiceAddActivity edit = started(again, AfterServiceAddActivity.class);
        waitFor(() -> "屏幕不亮".equals(text(edit, R.id.tv_bug)));
        click(edit, R.id.tv_bug);
        edit(edit, "屏幕不亮，有划痕");
        click(edit, R.id.submit);
        confirm();
        waitFor(edit::isFinishing);
        // Resubmitting puts the step back under audit with the edited fault text.
        assertEquals("auditing", in.get("status"));
        assertEquals("屏幕不亮，有划痕", in.get("bug"));
    }

    @Test
    public void onlyTheStoreHoldingTheDeviceTakesTheNextStep() {
        // The case is seeded as held by store S002, so pressing ll_fanchang must give the "not in
        // this store" toast and start no screen.
        seedCase("officeId", "S002", "officeName", "星河通讯解放路店");
        AfterServiceActivity list = openList();
        pick(rows(list, R.id.mPullToRefreshListView), "张三");
        AfterServiceDescActivity desc = started(list, AfterServiceDescActivity.class);
        waitFor(() -> "已审核".equals(text(desc, R.id.tv_status1)));
        click(desc, R.id.ll_fanchang);
        assertEquals("您不在该门店,不能操作!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(desc).getNextStartedActivity());
    }

    @Test
    public void aTransferSentBackLeavesTheDeviceWhereItWas() {
        Map<String, Object> c = seedCase();
        server.markStorePaid("S002");
        openList();
        // A transfer bill for step BAS1 from S001 to warehouse S002, still under audit and not yet
        // sent back (backFlag "F").
        Map<String, Object> transfer = rec("id", "BT1", "billCode", "SHFWDT1", "type", "售后调拨",
                "receiptType", "CSInAllot", "stage", "CSInAllot", "stageStatus", "CSInAllot", "serviceId", "AS1",
                "stepId", "BAS1", "officeId", "S001", "officeName", "星河通讯总店", "warehouseId", "S002",
                "warehouseName", "星河通讯解放路店", "createId", "U001", "createName", "王建国",
                "createDate", System.currentTimeMillis(), "status", "auditing", "backFlag", "F");
        server.db.add("bills", transfer);
        // The clerk logs in so the transfer is received from the receiving side.
        logIn("13800000002", "clerk123");
        AfterServiceAllotActivity receive = Robolectric.buildActivity(AfterServiceAllotActivity.class, new Intent()
                .putExtra("tag", "查看接机调拨").putExtra("stageStatus", "CSInAllot").putExtra("billId", "BAS1")
                .putExtra("isAudting", "T")).setup().get();
        // The draft button reading 驳回 shows that the screen has loaded in reject mode.
        waitFor(() -> "驳回".equals(text(receive, R.id.draft)));
        click(receive, R.id.draft);
        confirm("门店无维修位");
        waitFor(receive::isFinishing);
        assertEquals("T", transfer.get("backFlag"));
        assertEquals("门店无维修位", transfer.get("backReason"));
        // c is the case map returned by seedCase; a sent-back transfer must leave its officeId at
        // S001.
        assertEquals("S001", c.get("officeId"));
    }

    @Test
    public void aDeviceInAnOpenCaseStartsNoOtherOne() {
        seedCase();
        openList();
        CustomerHistoryActivity history = Robolectric.buildActivity(CustomerHistoryActivity.class, new Intent()
                .putExtra("customerId", "K001")).setup().get();
        pickYear(history, 2025);
        ListView rows = rows(history, R.id.mPullToRefreshListView);
        // In the history, the row of the IMEI tied to the open case hides its after-service
        // button, while the charger row still has the button but only shows a refusal toast.
        assertEquals(View.GONE, inRow(rows, "356789012345691", R.id.go_to_after_service).getVisibility());
        press(rows, "20W快充充电器", R.id.go_to_after_service);
        assertEquals("这里不能做售后操作", ShadowToast.getTextOfLatestToast());
        assertFalse(history.isFinishing());
    }

    @Test
    public void aPassedRedReversalOfTheIntakeEndsTheCase() {
        seedCase();
        // A red reversal of intake step BAS1 under shop audit; once it passes, the case must show
        // 红字反冲 and allow no further step.
        server.db.add("bills", rec("id", "BR1", "billCode", "HCSHFWDAS1", "type", "售后红字反冲",
                "receiptType", "redRecoilCSIn", "stage", "customerServiceIn", "stageStatus", "redRecoilCSIn",
                "serviceId", "AS1", "stepId", "BAS1", "officeId", "S001", "officeName", "星河通讯总店",
                "remarks", "客户不修了", "createId", "U001", "createName", "王建国",
                "createDate", System.currentTimeMillis(), "status", "auditing", "audit", "shop", "backFlag", "F"));
        AfterServiceActivity list = openList();
        pass(AfterServiceAddActivity.class, "查看售后接机", server.db.find("bills", "id", "BR1"));
        assertEquals("audited", server.db.find("bills", "id", "BR1").get("status"));
        pick(rows(list, R.id.mPullToRefreshListView), "张三");
        AfterServiceDescActivity desc = started(list, AfterServiceDescActivity.class);
        waitFor(() -> "红字反冲".equals(text(desc, R.id.tv_service_status1)));
        assertEquals("已审核", text(desc, R.id.tv_status1));
        assertFalse(desc.findViewById(R.id.ll_fanchang).isClickable());
    }

    @Test
    public void aDraftIsDeletedFromTheList() {
        // Status "new" makes the seeded case a draft, which is the state the list's delete button
        // acts on.
        seedCase("status", "new");
        AfterServiceActivity list = openList();
        press(rows(list, R.id.mPullToRefreshListView), "张三", R.id.button_del);
        confirm();
        // Deleting must remove both the afterSales entry and its intake bill BAS1.
        waitFor(() -> server.db.all("afterSales").isEmpty());
        assertNull(server.db.find("bills", "id", "BAS1"));
    }

    @Test
    public void theShopPassesARepairChargeBill() {
        // The stored repair-charge bill's createDate is set to now before the audit list loads.
        server.db.find("bills", "id", "BSO1").put("createDate", System.currentTimeMillis());
        openList();
        OrderActivity audits = open(OrderActivity.class, "销售审核");
        pick(rows(audits, R.id.de_search_list), "SHD20250301001");
        AfterSaleOrderActivity bill = started(audits, AfterSaleOrderActivity.class);
        waitFor(() -> "张三".equals(text(bill, R.id.tv_customer_name)));
        click(bill, R.id.submit);
        confirm();
        waitFor(bill::isFinishing);
        assertEquals("audited", server.db.find("bills", "id", "BSO1").get("status"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theRepairChargeBillTotalCountsEachItemsQuantity() {
        Map<String, Object> b = server.db.find("bills", "id", "BSO1");
        b.put("createDate", System.currentTimeMillis());
        ((Map<String, Object>) ((List<?>) b.get("items")).get(0)).put("receiptQty", "2");
        openList();
        OrderActivity audits = open(OrderActivity.class, "销售审核");
        pick(rows(audits, R.id.de_search_list), "SHD20250301001");
        AfterSaleOrderActivity bill = started(audits, AfterSaleOrderActivity.class);
        waitFor(() -> "张三".equals(text(bill, R.id.tv_customer_name)));
        // The expected total counts the first line's quantity of 2 rather than counting that line
        // once.
        assertEquals("¥560.00", text(bill, R.id.tv_totalPrice));
    }

    @Test
    public void aShopAddsItsOwnServiceType() {
        openList();
        ChooseServiceTypeActivity types = Robolectric.buildActivity(ChooseServiceTypeActivity.class).setup().get();
        // Submitting with no name entered must toast first; confirm("贴膜") then supplies the name,
        // the new type appears in lv_result, and picking it returns its name as the result.
        click(types, R.id.submit);
        confirm();
        assertEquals("请输入处理方式名称", ShadowToast.getTextOfLatestToast());
        confirm("贴膜");
        pick((ListView) types.findViewById(R.id.lv_result), "贴膜");
        assertEquals("贴膜", shadowOf(types).getResultIntent().getStringExtra("serviceTypeName"));
    }
}
