package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wb.mdy.R;
import com.wb.mdy.ui.widget.ImageTextButton;

import org.junit.Test;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Job 4: record other income (其他收入单) and general expenses (一般费用单). */
public class IncomeAndExpenseTest extends FinanceBase {

    /** Fills a bill for the unit: two types with their amounts, what was paid in cash, and the store. */
    private static void fill(IncomeOrOutLayActivity bill, String group, String unit, String... typesAndAmounts) {
        click(bill, R.id.choose_units2);
        pickUnit(bill, group, unit);
        for (int i = 0; i < 2; i++) {
            click(bill, R.id.ll_add_more);
            pick(bill, typesAndAmounts[2 * i]);
            amount(bill, R.id.ll_head_container, i, typesAndAmounts[2 * i + 1]);
        }
        amount(bill, R.id.ll_container_payment, 0, typesAndAmounts[4]);
        click(bill, R.id.ll_officeName);
        // The store tree opens with one row, and tv_next_level must expand it before the head
        // store can be picked.
        ChooserStoreActivity stores = started(bill, ChooserStoreActivity.class);
        ListView tree = (ListView) stores.findViewById(R.id.code_list);
        waitFor(() -> Bills.count(tree) == 1);
        Bills.row(tree, 0).findViewById(R.id.tv_next_level).performClick();
        waitFor(() -> Bills.count(tree) > 1);
        Bills.clickRow(tree, Bills.find(tree, R.id.tv_name, "星河通讯总店"));
        Bills.returnTo(bill, stores);
    }

    @Test
    public void otherIncomeIsPostedOnTheUnitAndAnExpenseIsKeptAsADraft() {
        logIn("13800000001", "boss123");
        IncomeOrOutLayActivity income = Bills.fromMenu(R.id.tv_zj_more, "其他收入单", IncomeOrOutLayActivity.class);
        click(income, R.id.submit);
        // Nothing is filled in yet, and submitting is refused with this unit-versus-store message.
        Bills.confirm(null);
        assertEquals("往来单位不能和制单门店一致", Bills.message());
        fill(income, "批发客户", "岳阳手机城", "维修收入", "300", "旧机回收收入", "200", "400");
        // The bill total is 300 + 200 = 500; the 400 is what was paid.
        assertEquals("￥ 500", text(income, R.id.tv_accounts));
        assertEquals("￥400", text(income, R.id.tv_totalPrice));
        String code = text(income, R.id.tv_id);
        confirmed(income, R.id.submit);

        IncomeOrOutLayActivity audit = fromAudit(code, IncomeOrOutLayActivity.class);
        waitFor(() -> "确认过账".equals(text(audit, R.id.submit)) && "岳阳手机城".equals(text(audit, R.id.tv_dealingsUnits)));
        confirmed(audit, R.id.submit);
        Map<String, Object> bill = server.db.find("bills", "billCode", code);
        assertEquals("audited", bill.get("status"));
        assertEquals(500.0, bill.get("totalPrice"));
        IncomeOrOutLayActivity next = Bills.fromMenu(R.id.tv_zj_more, "其他收入单", IncomeOrOutLayActivity.class);
        click(next, R.id.choose_units2);
        pickUnit(next, "批发客户", "岳阳手机城");
        // 500 income with 400 received leaves 100 open, and that 100 is now part of this unit's
        // receivable.
        assertEquals("应收：3100", text(next, R.id.tv_receivables));

        IncomeOrOutLayActivity expense = Bills.fromMenu(R.id.tv_zj_more, "一般费用单", IncomeOrOutLayActivity.class);
        fill(expense, "供应商", "长沙数码批发", "房租", "1500", "水电费", "200", "1000");
        String draft = text(expense, R.id.tv_id);
        // Saving as a draft keeps the status at new, with a total of 1500 + 200 = 1700 and 1000
        // paid.
        confirmed(expense, R.id.draft);
        bill = server.db.find("bills", "billCode", draft);
        assertEquals("new", bill.get("status"));
        assertEquals("一般费用单", bill.get("type"));
        assertEquals(1700.0, bill.get("totalPrice"));
        assertEquals(1000.0, bill.get("paymentPrice"));
    }

    @Test
    public void aPaymentLineAfterADeletedOneTakesTheModeChosenForIt() {
        logIn("13800000001", "boss123");
        IncomeOrOutLayActivity income = Bills.fromMenu(R.id.tv_zj_more, "其他收入单", IncomeOrOutLayActivity.class);
        fill(income, "批发客户", "岳阳手机城", "维修收入", "300", "旧机回收收入", "200", "100");
        LinearLayout pays = income.findViewById(R.id.ll_container_payment);
        // The payment lines are now: 0 from fill, 1 WeChat 150, 2 Alipay 250.
        click(income, R.id.ll_add_payment);
        pick(income, "微信");
        amount(income, R.id.ll_container_payment, 1, "150");
        click(income, R.id.ll_add_payment);
        pick(income, "支付宝");
        amount(income, R.id.ll_container_payment, 2, "250");
        // A long press on the WeChat line, then OK, deletes it.
        View weChat = pays.getChildAt(1).findViewById(R.id.move_layout);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent. Idling the main looper for a second lets the long-press
        // timeout fire.
        weChat.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bills.confirm(null);
        pays.getChildAt(1).findViewById(R.id.sp_mode_of_payment).performClick();
        pick(income, "工商银行卡");
        assertEquals("工商银行卡", ((ImageTextButton) pays.getChildAt(1).findViewById(R.id.sp_mode_of_payment)).getText());
        String code = text(income, R.id.tv_id);
        confirmed(income, R.id.submit);
        List<Map<String, Object>> paid = (List<Map<String, Object>>) server.db.find("bills", "billCode", code).get("biItems");
        assertEquals(2, paid.size());
        // Two lines are saved, and the moved line carries the mode just chosen, A004.
        assertEquals("A004", paid.get(1).get("paymentMode"));
    }
}
