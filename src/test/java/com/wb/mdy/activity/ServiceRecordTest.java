/*
 * Walks one after-sales record through intake and a second one through dispatch to a repair unit.
 * Record screens are started for a result, so the test builds each one by hand from the captured
 * intent, fills it, saves it and checks the row the fake server stores. The record list is
 * reloaded after each return and grows from 2 rows to 3.
 */
package com.wb.mdy.activity;

import static com.wb.mdy.activity.Crm.list;
import static com.wb.mdy.activity.Crm.pickCustomer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ServiceRecordTest extends ServerTest {

    @Test
    public void takeInAPhoneAndSendAnotherBackToTheFactory() {
        logIn("13800000001", "boss123");
        MdyShfwActivity records = Bills.open(MdyShfwActivity.class, "售后服务");
        ListView rows = list(records, R.id.list1);
        waitFor(() -> Bills.count(rows) == 2);

        click(records, R.id.ss_lay);
        // Robolectric only records the start for a result, so the intake screen is built from that
        // intent.
        ShadowActivity.IntentForResult open = shadowOf(records).getNextStartedActivityForResult();
        MdyShfwQxActivity intake = Robolectric.buildActivity(MdyShfwQxActivity.class, open.intent).setup().get();
        // The record number is filled in from the server; saving before it appears would race that
        // load.
        waitFor(() -> ((TextView) intake.findViewById(R.id.shdh)).length() > 0);
        click(intake, R.id.save_1);
        // An empty form is refused first on its goods name, and the toast names that field.
        assertEquals("商品名称不能为空", ShadowToast.getTextOfLatestToast());

        typeIn(intake, R.id.sjcm, "356789012345699");
        typeIn(intake, R.id.sjxx, "iPhone 14");
        // choose taps the field and picks item 1, zero-based, in the dialog it opens.
        choose(intake, R.id.sjyc, 1);
        choose(intake, R.id.clfs, 1);
        ((EditText) intake.findViewById(R.id.gzxx)).setText("无法开机");
        click(intake, R.id.gkxm);
        // The customer picker sets the customer that the saved row carries as K001.
        pickCustomer(intake, "张三");
        click(intake, R.id.save_1);
        waitFor(intake::isFinishing);
        Map<String, Object> added = server.db.find("customerServices", "imei", "356789012345699");
        assertEquals("K001", added.get("customerId"));
        // A new intake record is stored with status code "1".
        assertEquals("1", added.get("statusCode"));

        // Handing back the result makes the list reload, and it shows the new record as a third
        // row.
        Bills.returnTo(records, intake);
        waitFor(() -> Bills.count(rows) == 3);
        Bills.clickRow(rows, 1);
        MdyShfwQxActivity factory = Robolectric.buildActivity(MdyShfwQxActivity.class,
                shadowOf(records).getNextStartedActivityForResult().intent).setup().get();
        EditText unit = factory.findViewById(R.id.handle_dw);
        waitFor(() -> ((TextView) factory.findViewById(R.id.shdh)).length() > 0);
        unit.setText("苹果售后服务中心");
        // The second save button sends the record on: its status becomes "2" and the typed unit
        // name is stored as unitsName.
        click(factory, R.id.save_2);
        waitFor(factory::isFinishing);
        Map<String, Object> sent = server.db.find("customerServices", "id", "CS01");
        assertEquals("2", sent.get("statusCode"));
        assertEquals("苹果售后服务中心", sent.get("unitsName"));
    }

    /** Types a value into the old IMEI/goods search and keeps it (its 添加 button). */
    private static void typeIn(MdyShfwQxActivity record, int id, String value) {
        // Tapping the field starts the search screen for a result; the test builds it from that
        // intent.
        click(record, id);
        ShadowActivity.IntentForResult search = shadowOf(record).getNextStartedActivityForResult();
        NewCmSearchActivity typed = Robolectric.buildActivity(NewCmSearchActivity.class, search.intent).setup().get();
        ((EditText) typed.findViewById(R.id.et1)).setText(value);
        // The add button keeps the typed text whether or not the search finds it, and returnTo
        // hands it back to the record.
        click(typed, R.id.btnAdd);
        Bills.returnTo(record, typed);
    }

    private static void choose(Activity a, int id, int item) {
        click(a, id);
        // The index is zero-based within the items of the newest AlertDialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }
}
