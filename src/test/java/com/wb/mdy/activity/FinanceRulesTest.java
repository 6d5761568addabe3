package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wb.mdy.R;
import com.wb.mdy.util.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The rules the finance jobs rest on: what a bill needs, what the server refuses, audits sent back, turn-in states. */
public class FinanceRulesTest extends FinanceBase {

    private static ReadjustCapitalDistributionOrder move(String from, String to, String amount) {
        ReadjustCapitalDistributionOrder move =
                Bills.fromMenu(R.id.tv_zj_more, "资金分布调整单", ReadjustCapitalDistributionOrder.class);
        // The first payment line, child 0 of the container.
        View line = ((LinearLayout) move.findViewById(R.id.ll_container_payment)).getChildAt(0);
        // Each account chooser is answered before the next one is opened.
        line.findViewById(R.id.sp_mode_of_payment).performClick();
        pick(move, from);
        line.findViewById(R.id.sp_mode_of_payment2).performClick();
        pick(move, to);
        amount(move, R.id.ll_container_payment, 0, amount);
        return move;
    }

    @Test
    public void theServerRefusesAFundMoveIntoTheAccountItLeaves() {
        logIn("13800000001", "boss123");
        ReadjustCapitalDistributionOrder move = move("现金", "现金", "200");
        click(move, R.id.submit);
        // The server refuses a move whose two accounts are the same. The screen stays open and
        // nothing is stored under its code.
        Bills.confirm(null);
        waitFor(() -> "请选择资金账户".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(move.isFinishing());
        assertNull(server.db.find("bills", "billCode", text(move, R.id.tv_id)));
    }

    @Test
    public void aPaymentNeedsALineAndEveryLineAnAmount() {
        logIn("13800000001", "boss123");
        PaymentOrder payment = Bills.fromMenu(R.id.tv_zj_more, "付款单", PaymentOrder.class);
        click(payment, R.id.choose_units2);
        pickUnit(payment, "供应商", "长沙数码批发");
        ChooseCapitalUnitsDescActivity line = started(payment, ChooseCapitalUnitsDescActivity.class);
        click(line, R.id.tv_enter);
        // An empty price is refused with a toast; "." is refused too and the line stays open.
        assertEquals("请输入单价", ShadowToast.getTextOfLatestToast());
        assertFalse(line.isFinishing());
        ((EditText) line.findViewById(R.id.goods_price)).setText(".");
        click(line, R.id.tv_enter);
        assertFalse(line.isFinishing());
        click(line, R.id.tv_return);
        click(payment, R.id.submit);
        // Leaving the line without saving means the payment has no money line, which submit
        // refuses.
        assertEquals("请添加资金明细！", Bills.message());
    }

    @Test
    public void aBillSentBackInTheAuditIsItsMakersDraftToSubmitAgain() {
        logIn("13800000001", "boss123");
        ReadjustCapitalDistributionOrder move = move("工商银行卡", "现金", "800");
        String code = text(move, R.id.tv_id);
        confirmed(move, R.id.submit);
        ReadjustCapitalDistributionOrder audit = fromAudit(code, ReadjustCapitalDistributionOrder.class);
        // Waits for the loaded amount so the send-back acts on the saved bill.
        waitFor(() -> "￥800".equals(text(audit, R.id.tv_accounts)));
        click(audit, R.id.draft);
        // The typed reason is stored as backReason, and the bill returns to status "new" for its
        // maker.
        Bills.confirm("金额有误");
        waitFor(audit::isFinishing);
        Map<String, Object> bill = server.db.find("bills", "billCode", code);
        assertEquals("new", bill.get("status"));
        assertEquals("金额有误", bill.get("backReason"));

        ReadjustCapitalDistributionOrder again =
                Bills.fromMenu(R.id.tv_zj_more, "资金分布调整单", ReadjustCapitalDistributionOrder.class);
        // tv_save on a fresh bill opens the maker's own list, where the returned bill shows as
        // 被驳回.
        click(again, R.id.tv_save);
        OrderActivity mine = started(again, OrderActivity.class);
        ListView rows = list(mine, R.id.de_search_list);
        waitFor(() -> Bills.count(rows) == 1);
        assertEquals("被驳回", Bills.text(Bills.row(rows, 0), R.id.tv_status));
        Bills.clickRow(rows, 0);
        ReadjustCapitalDistributionOrder draft = started(mine, ReadjustCapitalDistributionOrder.class);
        waitFor(() -> "￥800".equals(text(draft, R.id.tv_accounts)));
        amount(draft, R.id.ll_container_payment, 0, "600");
        confirmed(draft, R.id.submit);
        assertEquals("auditing", bill.get("status"));
        // After the edit the total is 600; the server stores it as a double.
        assertEquals(600.0, bill.get("totalPrice"));
    }

    @Test
    public void aDayWhoseTurnInWaitsForItsAuditOpensItsDailyReport() {
        Activity main = logIn("13800000001", "boss123");
        // A turn-in for January 10 is posted straight to the server in status auditing, so that
        // day's row shows it as waiting.
        Bills.post(main, Constants.FW_URL, "saveAmountpaid_v2", "postDate", "{\"id\":\"-1\",\"billCode\":\"SJD001\","
                + "\"billType\":\"amountpaid\",\"status\":\"auditing\",\"dealingsUnitsId\":\"S001\","
                + "\"officeId\":\"S002\","
                + "\"businessPriceDate\":\"2025-01-10\",\"incomePrice\":6297,"
                + "\"items\":[{\"paymentAccountType\":\"cashpay\",\"costPrice\":6297}]}");
        BusinessVolumeTurnInOrderList days = january();
        ListView rows = list(days, R.id.de_search_list);
        // The day row is found by its date rather than by position.
        int day = Bills.find(rows, R.id.tv_createDate, "2025-01-10");
        assertEquals("上缴审核中", Bills.text(Bills.row(rows, day), R.id.tv_status));
        Bills.clickRow(rows, day);
        Intent report = shadowOf(days).getNextStartedActivity();
        assertEquals(ImeiListActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("查看营业日报表明细", report.getStringExtra("tag"));
    }

    @Test
    public void aRedReversalSentBackLeavesItsTurnInStanding() {
        logIn("13800000001", "boss123");
        RestoreBusinessOrderActivity reversal = fromAudit("HCD202503060001", RestoreBusinessOrderActivity.class);
        // Waits until the reversal shows its linked bill code, which means it has loaded before it
        // is sent back.
        waitFor(() -> "SJD202503020001".equals(text(reversal, R.id.tv_id)));
        click(reversal, R.id.draft);
        Bills.confirm("金额无误");
        waitFor(reversal::isFinishing);
        // Sending the reversal back sets backFlag "T" on FB4 and leaves FB3 with no recoilFlag.
        assertEquals("T", server.db.find("bills", "id", "FB4").get("backFlag"));
        assertNull(server.db.find("bills", "id", "FB3").get("recoilFlag"));
    }
}
