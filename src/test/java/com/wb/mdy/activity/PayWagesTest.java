/*
 * Robolectric tests for the wage payment bill (工资（付款单）), run against the stub server. Each test
 * logs in as the boss, opens the bill from the finance menu and waits for the three wage rows. The
 * first test takes one bill through a refused submit, payment, saving and advanced audit, then
 * checks what is still owed for the month. The second checks that a deleted row's remark does not
 * move to the next row. The third changes the date to a month with no wages.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wb.mdy.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Map;

/** A tall screen, so the wage list (sized to its rows inside the page) lays out every row. */
@Config(qualifiers = "h2000dp")
public class PayWagesTest extends StaffSteps {

    @Test
    public void theMonthsWagesArePaidAndWhatIsLeftStaysOwed() {
        logIn("13800000001", "boss123");
        PayWagesActivity bill = Bills.fromMenu(R.id.tv_zj_more, "工资（付款单）", PayWagesActivity.class);
        ListView rows = bill.findViewById(R.id.lv_wages_list);
        // Rows arrive from the server after the screen opens, so the count is polled instead of
        // read once.
        waitFor(() -> rows.getCount() == 3);
        assertEquals(Arrays.asList("删除", "李小梅", "星河通讯解放路店", "应付：￥ 3750", "3750"), Screens.texts(rows.getChildAt(1)));
        assertEquals("应付金额：￥18350", ((TextView) bill.findViewById(R.id.tv_all_totalPrice)).getText().toString());
        click(bill, R.id.submit);
        // No payment mode is chosen yet, so confirming the submit ends in this message.
        Bills.confirm(null);
        assertEquals("请选择支付方式", Bills.message());

        click(bill, R.id.ll_paymentMode);
        ChooserPayModeActivity pay = chooser(bill, ChooserPayModeActivity.class);
        ListView accounts = pay.findViewById(R.id.lv_result);
        waitFor(() -> Bills.count(accounts) == 4);
        Bills.clickRow(accounts, 1);
        // Hands the chooser's result back to the bill, as the system would on return.
        Bills.returnTo(bill, pay);
        assertEquals("微信", ((TextView) bill.findViewById(R.id.tv_paymentMode)).getText().toString());
        ((EditText) rows.getChildAt(1).findViewById(R.id.tv_costPrice)).setText("3000");
        // Lowering the second row from 3750 to 3000 cuts the paid total by 750: 18350 − 750 =
        // 17600. The payable total stays at 18350.
        assertEquals("实付金额：￥17600", ((TextView) bill.findViewById(R.id.tv_all_costPrice)).getText().toString());
        click(bill, R.id.submit);
        Bills.confirm(null);
        waitFor(bill::isFinishing);
        Map<String, Object> saved = server.db.find("bills", "billCode", ((TextView) bill.findViewById(R.id.tv_id)).getText().toString());
        assertEquals("auditing", saved.get("status"));
        assertEquals(17600.0, saved.get("paymentPrice"));
        // A002 is the code saved for the 微信 account picked above.
        assertEquals("A002", saved.get("paymentMode"));

        PayWagesActivity audit = audit("高级审核", saved.get("billCode"), PayWagesActivity.class);
        waitFor(() -> ((ListView) audit.findViewById(R.id.lv_wages_list)).getCount() == 3);
        click(audit, R.id.submit);
        Bills.confirm(null);
        waitFor(audit::isFinishing);
        // This does no new lookup. It reads the map found before the audit, so it depends on find
        // returning the stored record itself.
        assertEquals("audited", saved.get("status"));

        PayWagesActivity next = Bills.fromMenu(R.id.tv_zj_more, "工资（付款单）", PayWagesActivity.class);
        ListView left = next.findViewById(R.id.lv_wages_list);
        waitFor(() -> left.getCount() == 1);
        // The 750 left unpaid on that row (3750 − 3000) is the only wage still owed, so it comes
        // back as the only row.
        assertEquals(Arrays.asList("删除", "李小梅", "星河通讯解放路店", "应付：￥ 750", "750"), Screens.texts(left.getChildAt(0)));
    }

    @Test
    public void aDeletedRowsRemarkDoesNotStayOnTheRowThatTakesItsPlace() {
        logIn("13800000001", "boss123");
        PayWagesActivity bill = Bills.fromMenu(R.id.tv_zj_more, "工资（付款单）", PayWagesActivity.class);
        ListView rows = bill.findViewById(R.id.lv_wages_list);
        waitFor(() -> rows.getCount() == 3);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_remarks)).setText("预支工资");
        // The remark is typed on the first row before that row is deleted, so the next row moves
        // into the same position.
        rows.getChildAt(0).findViewById(R.id.txtv_delete).performClick();
        Bills.confirm(null);
        waitFor(() -> rows.getCount() == 2);
        assertEquals("", ((EditText) rows.getChildAt(0).findViewById(R.id.et_remarks)).getText().toString());
    }

    @Test
    public void aMonthWithNoWagesOwedLeavesNoRowsToPay() {
        logIn("13800000001", "boss123");
        PayWagesActivity bill = Bills.fromMenu(R.id.tv_zj_more, "工资（付款单）", PayWagesActivity.class);
        ListView rows = bill.findViewById(R.id.lv_wages_list);
        waitFor(() -> rows.getCount() == 3);
        click(bill, R.id.ll_choose_date);
        ViewGroup wheels = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((DatePicker) wheels.getChildAt(0)).updateDate(2000, 0, 1);
        ok();
        // The date change reloads the rows. Waiting for the load lets the empty reply replace the
        // three rows shown before.
        waitForLoad(bill);
        assertEquals("应付金额：￥0", ((TextView) bill.findViewById(R.id.tv_all_totalPrice)).getText().toString());
        assertEquals(0, rows.getCount());
    }
}
