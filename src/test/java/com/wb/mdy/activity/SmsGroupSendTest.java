/*
 * Covers the SMS group-send bill from submission through audit. submitted() fills the template
 * fields and checks that a bill without customers is refused. It then chooses the customers with
 * at least 100 points through the filter screen and submits, returning the server's saved bill.
 * Each test then audits or rejects the bill from the advanced-audit list. The same map is read
 * again afterwards, expecting it to show the server's updates. The company's remaining SMS count
 * starts at 200 and falls by one for each recipient sent to.
 */
package com.wb.mdy.activity;

import static com.wb.mdy.activity.Crm.dialogText;
import static com.wb.mdy.activity.Crm.firstToAudit;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

public class SmsGroupSendTest extends ServerTest {

    /** Fills in a bill for the customers with 100 points or more and submits it; returns the saved bill. */
    private Map<String, Object> submitted() {
        logIn("13800000001", "boss123");
        SendMessageByGroupActivity bill = Bills.open(SendMessageByGroupActivity.class, "短信群发单");
        TextView rest = bill.findViewById(R.id.tv_restSmsQty);
        // The remaining count is loaded from the server; the form is filled only after it shows
        // 200.
        waitFor(() -> rest.getText().toString().contains("200"));
        ((EditText) bill.findViewById(R.id.et_exchangeQty)).setText("100");
        ((EditText) bill.findViewById(R.id.et_exchangeGoods)).setText("保护壳");
        ((EditText) bill.findViewById(R.id.et_companyPhone)).setText("13812345678");
        ((EditText) bill.findViewById(R.id.et_companyName)).setText("星河通讯");
        click(bill, R.id.submit);
        // Submitting before any customer is chosen stops at a dialog instead of saving.
        assertEquals("请选择客户", dialogText());

        click(bill, R.id.ll_choose_customer);
        ChooseMessageCustomerAcitivity choose = started(bill, ChooseMessageCustomerAcitivity.class);
        // The customer screen starts the filter for a result, so the filter is built from the
        // captured intent.
        ShadowActivity.IntentForResult pick = shadowOf(choose).getNextStartedActivityForResult();
        ChooserCustomerFilterAcitivity filter = Robolectric.buildActivity(ChooserCustomerFilterAcitivity.class,
                pick.intent).setup().get();
        ((EditText) filter.findViewById(R.id.et_startPoint)).setText("100");
        click(filter, R.id.tv_enter);
        // Returning the filter's result reloads the chosen list, and exactly 2 customers have 100
        // points or more.
        Bills.returnTo(choose, filter);
        ListView chosen = choose.findViewById(R.id.lv_result);
        waitFor(() -> chosen.getAdapter().getCount() == 2);
        // ll_add carries the chosen customers into the bill, and the saved sendQty is "2".
        click(choose, R.id.ll_add);

        click(bill, R.id.submit);
        // confirm(null) accepts the dialog without typing any reason.
        Bills.confirm(null);
        waitFor(bill::isFinishing);
        Map<String, Object> saved = server.db.find("bills", "type", "短信群发单");
        assertEquals("2", saved.get("sendQty"));
        return saved;
    }

    @Test
    public void sendATemplateToChosenCustomersOnceAudited() {
        Map<String, Object> saved = submitted();
        SendMessageQFActivity audit = firstToAudit("高级审核", SendMessageQFActivity.class);
        click(audit, R.id.submit);
        Bills.confirm(null);
        waitFor(audit::isFinishing);
        assertEquals("audited", saved.get("status"));
        assertEquals(2, server.db.where("smsSends", "billId", saved.get("id")).size());
        // One message per recipient: 200 - 2 = 198.
        assertEquals(198L, restSms());
    }

    @Test
    public void aRejectedBillGoesBackAndSendsNothing() {
        Map<String, Object> saved = submitted();
        SendMessageQFActivity audit = firstToAudit("高级审核", SendMessageQFActivity.class);
        click(audit, R.id.draft);
        Bills.confirm(null);
        waitFor(audit::isFinishing);
        // Rejecting through the draft button returns the bill to "new", flags it "T" and sends
        // nothing, so the count stays at 200.
        assertEquals("new", saved.get("status"));
        assertEquals("T", saved.get("backFlag"));
        assertEquals(0, server.db.where("smsSends", "billId", saved.get("id")).size());
        assertEquals(200L, restSms());
    }

    private long restSms() {
        // The stored count is read through Number, so either integer type compares equal to the
        // long literals.
        return ((Number) server.db.find("smsAccounts", "companyCode", "C001").get("restSmsQty")).longValue();
    }
}
