package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;

import com.wb.mdy.R;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Job 3: move money between accounts (资金分布调整单). */
public class FundMoveTest extends FinanceBase {

    /**
     * line is the payment row index. side is sp_mode_of_payment for the account money leaves, or
     * sp_mode_of_payment2 for the account it enters.
     */
    private static void account(ReadjustCapitalDistributionOrder move, int line, int side, String label) {
        View row = ((LinearLayout) move.findViewById(R.id.ll_container_payment)).getChildAt(line);
        row.findViewById(side).performClick();
        pick(move, label);
    }

    @Test
    public void moneyMovedBetweenAccountsIsSubmittedAndPosted() {
        logIn("13800000001", "boss123");
        ReadjustCapitalDistributionOrder move =
                Bills.fromMenu(R.id.tv_zj_more, "资金分布调整单", ReadjustCapitalDistributionOrder.class);
        account(move, 0, R.id.sp_mode_of_payment, "工商银行卡");
        account(move, 0, R.id.sp_mode_of_payment2, "现金");
        amount(move, R.id.ll_container_payment, 0, "3000");
        click(move, R.id.ll_add_payment);
        account(move, 1, R.id.sp_mode_of_payment, "现金");
        amount(move, R.id.ll_container_payment, 1, "500");
        // Row 1 has no in-account yet, so submitting is refused with this message.
        click(move, R.id.submit);
        Bills.confirm(null);
        assertEquals("请转入账号类型", Bills.message());
        account(move, 1, R.id.sp_mode_of_payment2, "微信");
        // The total is the sum of both rows: 3000 + 500 = 3500.
        assertEquals("￥3500", text(move, R.id.tv_accounts));
        String code = text(move, R.id.tv_id);
        // Submitting only sends the bill to audit; it is posted from the audit screen below.
        confirmed(move, R.id.submit);
        assertEquals("auditing", server.db.find("bills", "billCode", code).get("status"));

        ReadjustCapitalDistributionOrder audit = fromAudit(code, ReadjustCapitalDistributionOrder.class);
        waitFor(() -> "￥3500".equals(text(audit, R.id.tv_accounts)));
        assertEquals("确认过账", text(audit, R.id.submit));
        confirmed(audit, R.id.submit);
        Map<String, Object> bill = server.db.find("bills", "billCode", code);
        assertEquals("audited", bill.get("status"));
        Map<String, Object> second = ((List<Map<String, Object>>) bill.get("items")).get(1);
        // The second row's out account is stored as paymentAccountType and its in account as
        // receiveMode.
        assertEquals("A001", second.get("paymentAccountType"));
        assertEquals("A002", second.get("receiveMode"));
    }
}
