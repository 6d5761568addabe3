package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class StaffBillTest extends P09Steps {

    private static EditText field(EmployeePunishActivity bill, int row, int id) {
        return ((LinearLayout) bill.findViewById(R.id.ll_head_container)).getChildAt(row).findViewById(id);
    }

    private static String text(EmployeePunishActivity bill, int id) {
        return ((TextView) bill.findViewById(id)).getText().toString();
    }

    private static List<String> shownMessage() {
        return Screens.texts(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aRewardForTwoEmployeesIsPostedByTheAdvancedAudit() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        EmployeePunishActivity bill = menu(desk, R.id.tv_zj_more, "职员奖励单", EmployeePunishActivity.class);
        click(bill, R.id.ll_add_more);
        pickPerson(bill, "李小梅");
        click(bill, R.id.ll_add_more);
        pickPerson(bill, "陈晓东");
        field(bill, 0, R.id.et_punish_money).setText("200");
        field(bill, 0, R.id.et_remarks).setText("月度销冠");
        click(bill, R.id.submit);
        confirm();
        assertTrue(shownMessage().contains("金额不能为空或者为0"));
        field(bill, 1, R.id.et_punish_money).setText("50.5");
        assertEquals("￥250.5", text(bill, R.id.tv_totalPrice));
        click(bill, R.id.submit);
        confirm();
        waitFor(bill::isFinishing);
        Map<String, Object> saved = server.db.find("bills", "billCode", text(bill, R.id.tv_id));
        assertEquals("auditing", saved.get("status"));
        assertEquals(250.5, saved.get("totalPrice"));

        OrderActivity audits = menu(desk, R.id.tv_tjsh_more, "高级审核", OrderActivity.class);
        pick(((PullToRefreshListView) audits.findViewById(R.id.de_search_list)).getRefreshableView(), 0);
        EmployeePunishActivity audit = started(audits, EmployeePunishActivity.class);
        waitFor(() -> ((LinearLayout) audit.findViewById(R.id.ll_head_container)).getChildCount() == 2);
        assertEquals(Arrays.asList("奖励金额", "李小梅", "200", "月度销冠"),
                Screens.texts(((LinearLayout) audit.findViewById(R.id.ll_head_container)).getChildAt(0)));
        assertEquals("确认过账", text(audit, R.id.submit));
        click(audit, R.id.submit);
        confirm();
        waitFor(audit::isFinishing);
        assertEquals("audited", saved.get("status"));
        assertEquals("王建国", saved.get("confirmer"));
    }

    @Test
    public void aFineSentBackIsEditedByItsMakerAndSentAgain() {
        MainMenuDeskActivity desk = home("13800000001", "boss123");
        EmployeePunishActivity bill = menu(desk, R.id.tv_zj_more, "职员扣款单", EmployeePunishActivity.class);
        click(bill, R.id.submit);
        confirm();
        assertTrue(shownMessage().contains("请添加职员"));
        click(bill, R.id.ll_add_more);
        pickPerson(bill, "赵会计");
        field(bill, 0, R.id.et_punish_money).setText("30");
        click(bill, R.id.submit);
        confirm();
        waitFor(bill::isFinishing);
        Map<String, Object> saved = server.db.find("bills", "billCode", text(bill, R.id.tv_id));
        assertEquals("punishIncome", saved.get("receiptType"));
        EmployeePunishActivity again = started(bill, EmployeePunishActivity.class);

        OrderActivity audits = menu(desk, R.id.tv_tjsh_more, "高级审核", OrderActivity.class);
        pick(((PullToRefreshListView) audits.findViewById(R.id.de_search_list)).getRefreshableView(), 0);
        EmployeePunishActivity audit = started(audits, EmployeePunishActivity.class);
        waitFor(() -> "30".equals(field(audit, 0, R.id.et_punish_money).getText().toString()));
        click(audit, R.id.draft);
        AlertDialog reject = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) reject.findViewById(R.id.et_input)).setText("金额有误");
        confirm();
        waitFor(audit::isFinishing);
        assertEquals("new", saved.get("status"));
        assertEquals("金额有误", saved.get("backReason"));

        click(again, R.id.tv_save);
        OrderActivity list = started(again, OrderActivity.class);
        pick(((PullToRefreshListView) list.findViewById(R.id.de_search_list)).getRefreshableView(), 0);
        EmployeePunishActivity edit = started(list, EmployeePunishActivity.class);
        waitFor(() -> "30".equals(field(edit, 0, R.id.et_punish_money).getText().toString()));
        field(edit, 0, R.id.et_punish_money).setText("25");
        click(edit, R.id.submit);
        confirm();
        waitFor(edit::isFinishing);
        assertEquals("auditing", saved.get("status"));
        assertEquals(25.0, saved.get("totalPrice"));
    }
}
