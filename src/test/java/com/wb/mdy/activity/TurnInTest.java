/*
 * Turns in one day's takings from the January turn-in list, splitting the amount over two payment
 * lines and sending it to a payee in another store. The test submits the bill, approves it from
 * the audit path, and checks both the day's row and the stored bill. It then accepts a reversal of
 * an earlier turn-in and checks that the reversed bill is flagged.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.wb.mdy.R;

import org.junit.Test;

import java.util.Map;

/** Job 2: turn in a store's takings (营业额上缴) and accept a red reversal of a turn-in. */
public class TurnInTest extends FinanceBase {

    /**
     * Finds the day's row by its date text and reads one of that row's text views.
     */
    private static String day(ListView rows, String date, int id) {
        return Bills.text(Bills.row(rows, Bills.find(rows, R.id.tv_createDate, date)), id);
    }

    @Test
    public void aDaysTakingsAreTurnedInToAnotherStoresPayeeAndAReversedTurnInIsUndone() {
        logIn("13800000001", "boss123");
        BusinessVolumeTurnInOrderList days = january();
        ListView rows = list(days, R.id.de_search_list);
        assertEquals("营业额：3999", day(rows, "2025-01-12", R.id.tv_balancePrice));
        Bills.clickRow(rows, Bills.find(rows, R.id.tv_createDate, "2025-01-12"));
        PaymentOrReceiptOrder turnIn = started(days, PaymentOrReceiptOrder.class);
        assertEquals("2025-01-12", text(turnIn, R.id.tv_businessPriceDate));
        // 3000 on the first payment line plus 999 on the added WeChat line gives 3999, the day's
        // takings shown above.
        amount(turnIn, R.id.ll_container_payment, 0, "3000");
        click(turnIn, R.id.ll_add_payment);
        pick(turnIn, "微信");
        amount(turnIn, R.id.ll_container_payment, 1, "999");
        click(turnIn, R.id.submit);
        // Submitting without a payee is refused once the confirm dialog is accepted.
        Bills.confirm(null);
        assertEquals("请选择收款人！", Bills.message());

        click(turnIn, R.id.ll_payee_name);
        ChooserStoreActivity staff = started(turnIn, ChooserStoreActivity.class);
        ListView tree = (ListView) staff.findViewById(R.id.code_list);
        waitFor(() -> Bills.count(tree) == 1);
        Bills.clickRow(tree, 0);
        Bills.clickRow(tree, Bills.find(tree, R.id.tv_name, "星河通讯解放路店"));
        Bills.clickRow(tree, Bills.find(tree, R.id.tv_name, "李小梅"));
        Bills.returnTo(turnIn, staff);
        assertEquals("星河通讯解放路店", text(turnIn, R.id.tv_officeName));
        // The bill code is read before submitting so the bill can be opened from audit and found
        // in the database later.
        String code = text(turnIn, R.id.tv_id);
        confirmed(turnIn, R.id.submit);
        // The list refreshes only when searched again, so every status check below searches first
        // and then polls.
        click(days, R.id.tv_search);
        waitFor(() -> "上缴审核中".equals(day(rows, "2025-01-12", R.id.tv_status)));

        PaymentOrReceiptOrder audit = fromAudit(code, PaymentOrReceiptOrder.class);
        waitFor(() -> "￥3999".equals(text(audit, R.id.tv_accounts)));
        confirmed(audit, R.id.submit);
        click(days, R.id.tv_search);
        waitFor(() -> "已上缴".equals(day(rows, "2025-01-12", R.id.tv_status)));
        assertEquals("已上缴：3999", day(rows, "2025-01-12", R.id.tv_reducePrice));
        // After approval, the stored bill names the turning-in store as dealingsUnitsId and the
        // payee's store as officeId.
        Map<String, Object> bill = server.db.find("bills", "billCode", code);
        assertEquals("S001", bill.get("dealingsUnitsId"));
        assertEquals("S002", bill.get("officeId"));

        // This reversal bill comes from the fixtures, and tv_id shows the code of the turn-in it
        // reverses. Confirming it sets recoilFlag "T" on bill FB3.
        RestoreBusinessOrderActivity reversal = fromAudit("HCD202503060001", RestoreBusinessOrderActivity.class);
        waitFor(() -> "反冲原因：上缴金额有误".equals(text(reversal, R.id.tv_restore_remarks)));
        assertEquals("SJD202503020001", text(reversal, R.id.tv_id));
        confirmed(reversal, R.id.submit);
        assertEquals("T", server.db.find("bills", "id", "FB3").get("recoilFlag"));
    }
}
