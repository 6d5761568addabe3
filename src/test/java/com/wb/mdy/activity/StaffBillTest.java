/*
 * Covers employee reward and fine bills. Lines are added one employee at a time through the
 * store/employee chooser, amounts are checked and summed into the total, and submit() saves the
 * bill for auditing. The bill is then read back from the server by its code. An advanced audit
 * either posts the bill or sends it back with a reason. A bill sent back is reopened from its
 * maker's list, edited and sent again, and the assertions expect the same server row to change.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wb.mdy.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

public class StaffBillTest extends StaffSteps {

    private static EditText field(EmployeePunishActivity bill, int row, int id) {
        // Each bill line is one child of the head container, so row is the zero-based line index.
        return ((LinearLayout) bill.findViewById(R.id.ll_head_container)).getChildAt(row).findViewById(id);
    }

    /** Waits until the bill's loaded lines are shown. */
    private static void loaded(EmployeePunishActivity bill, int lines) {
        // Lines are built after the bill loads from the server, so callers wait until the expected
        // number of lines is shown.
        waitFor(() -> ((LinearLayout) bill.findViewById(R.id.ll_head_container)).getChildCount() == lines);
    }

    private static String text(EmployeePunishActivity bill, int id) {
        return ((TextView) bill.findViewById(id)).getText().toString();
    }

    /** Taps the bill's submit button and confirms; returns the bill the server keeps under its code. */
    private Map<String, Object> submit(EmployeePunishActivity bill) {
        click(bill, R.id.submit);
        Bills.confirm(null);
        waitFor(bill::isFinishing);
        // tv_id shows the bill's code, and that code is used to look the bill up in the server's
        // bills.
        return server.db.find("bills", "billCode", text(bill, R.id.tv_id));
    }

    @Test
    public void aRewardForTwoEmployeesIsPostedByTheAdvancedAudit() {
        logIn("13800000001", "boss123");
        EmployeePunishActivity bill = Bills.fromMenu(R.id.tv_zj_more, "职员奖励单", EmployeePunishActivity.class);
        click(bill, R.id.ll_add_more);
        choose(bill, "李小梅");
        click(bill, R.id.ll_add_more);
        choose(bill, "陈晓东");
        field(bill, 0, R.id.et_punish_money).setText("200");
        field(bill, 0, R.id.et_remarks).setText("月度销冠");
        // Only the first line has an amount, so the empty second line triggers the validation
        // message.
        click(bill, R.id.submit);
        Bills.confirm(null);
        assertEquals("金额不能为空或者为0", Bills.message());
        field(bill, 1, R.id.et_punish_money).setText("50.5");
        // The total updates as amounts are typed: 200 + 50.5 = 250.5.
        assertEquals("￥250.5", text(bill, R.id.tv_totalPrice));
        Map<String, Object> saved = submit(bill);
        assertEquals("auditing", saved.get("status"));
        // The server keeps the total as the double 250.5, not as text.
        assertEquals(250.5, saved.get("totalPrice"));

        EmployeePunishActivity audit = audit("高级审核", saved.get("billCode"), EmployeePunishActivity.class);
        loaded(audit, 2);
        // The audit screen shows the first line's labels, then its employee, amount and remark, in
        // view order.
        assertEquals(Arrays.asList("选择职员", "奖励金额", "李小梅", "200", "月度销冠"),
                Screens.texts(((LinearLayout) audit.findViewById(R.id.ll_head_container)).getChildAt(0)));
        // For an auditor the submit button reads as a posting button.
        assertEquals("确认过账", text(audit, R.id.submit));
        click(audit, R.id.submit);
        Bills.confirm(null);
        waitFor(audit::isFinishing);
        assertEquals("audited", saved.get("status"));
        assertEquals("王建国", saved.get("confirmer"));
    }

    @Test
    public void aFineSentBackIsEditedByItsMakerAndSentAgain() {
        logIn("13800000001", "boss123");
        EmployeePunishActivity bill = Bills.fromMenu(R.id.tv_zj_more, "职员扣款单", EmployeePunishActivity.class);
        // A bill without lines is refused before any amount check.
        click(bill, R.id.submit);
        Bills.confirm(null);
        assertEquals("请添加职员", Bills.message());
        click(bill, R.id.ll_add_more);
        choose(bill, "赵会计");
        field(bill, 0, R.id.et_punish_money).setText("30");
        Map<String, Object> saved = submit(bill);
        // A fine is saved with receiptType "punishIncome".
        assertEquals("punishIncome", saved.get("receiptType"));
        // After submitting, the bill screen opens a fresh bill, which is kept for reaching the
        // maker's list later.
        EmployeePunishActivity again = started(bill, EmployeePunishActivity.class);

        EmployeePunishActivity audit = audit("高级审核", saved.get("billCode"), EmployeePunishActivity.class);
        loaded(audit, 1);
        assertEquals("30", field(audit, 0, R.id.et_punish_money).getText().toString());
        click(audit, R.id.draft);
        // Sending back asks for a reason, and that reason is stored as backReason while the status
        // returns to "new".
        Bills.confirm("金额有误");
        waitFor(audit::isFinishing);
        assertEquals("new", saved.get("status"));
        assertEquals("金额有误", saved.get("backReason"));

        // tv_save on the fresh bill opens the maker's own bill list, where the returned bill is
        // the only row.
        click(again, R.id.tv_save);
        OrderActivity mine = started(again, OrderActivity.class);
        ListView rows = Crm.list(mine, R.id.de_search_list);
        waitFor(() -> Bills.count(rows) == 1);
        Bills.clickRow(rows, 0);
        EmployeePunishActivity edit = started(mine, EmployeePunishActivity.class);
        loaded(edit, 1);
        field(edit, 0, R.id.et_punish_money).setText("25");
        assertEquals("auditing", submit(edit).get("status"));
        // Resubmitting updates the same bill, so the earlier map shows the new total 25.0.
        assertEquals(25.0, saved.get("totalPrice"));
    }
}
