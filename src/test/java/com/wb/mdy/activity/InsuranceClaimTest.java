/*
 * Drives the screen-breakage insurance claim and the security repair audit through Robolectric,
 * against the test server that ServerTest provides. insuredItems reaches the insured items through
 * the retail bill list. The claim test then fills the claim screen, records a photo and a video
 * with record, and builds a new mailing address with addresses and fill. It submits the claim and
 * checks the server's claims, ossObjects and the courier route. Lists and fields fill only after
 * the server answers, so each read of loaded data is guarded by waitFor.
 */
package com.wb.mdy.activity;

import static com.wb.mdy.activity.Crm.dialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class InsuranceClaimTest extends ServerTest {

    /** The insured items of the 2024 retail bill, opened from its 碎屏险 button in the 零售单 list. */
    private BrokenScreenRiskListOder insuredItems() {
        // The store is marked paid first because, as MainScreenTest shows, the arrears gate blocks
        // sales entries until then.
        server.markStorePaid("S001");
        logIn("13800000001", "boss123");
        OrderNewActivity bills = Bills.open(OrderNewActivity.class, "零售单");
        ListView rows = ((PullToRefreshListView) bills.findViewById(R.id.de_search_list)).getRefreshableView();
        click(bills, R.id.tv_choose_date);
        Bills.pickDates(bills, "2024-01-01", "2024-12-31");
        // Waits until exactly one bill falls in the picked range, since the row index 0 below
        // depends on it.
        waitFor(() -> Bills.count(rows) == 1);
        TextView insured = Bills.row(rows, 0).findViewById(R.id.sui_pin_xian);
        // The draft label confirms that this bill row carries an insurance entry before it is
        // tapped.
        assertEquals("碎屏险草稿", insured.getText().toString());
        insured.performClick();
        BrokenScreenRiskListOder items = started(bills, BrokenScreenRiskListOder.class);
        // The item list must load exactly two entries; the claim test relies on row 0 being a
        // draft and row 1 being posted.
        waitFor(() -> Bills.count(items.findViewById(R.id.lv_result)) == 2);
        return items;
    }

    /** Answers the screen's last request for a result as the camera or recorder would: the file written, RESULT_OK. */
    private static void record(Activity screen, String extra, Bitmap photo) throws IOException {
        // Takes the intent the screen started for a result, so the output path the screen chose is
        // read from that intent's extra under the given key.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The try-with-resources block closes the stream before the result is delivered, so the
        // screen finds a complete file at its path.
        try (FileOutputStream out = new FileOutputStream(asked.getStringExtra(extra))) {
            // A photo is written as JPEG at quality 90; with a null photo, a fixed eight-byte
            // sequence is written instead, as the video case uses.
            if (photo != null) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            }
        }
        // The result intent is empty, so the screen must read what was recorded from the path it
        // chose, not from the result data.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent());
    }

    /** Types text into the field editor that a row of the address form opens. */
    private static void fill(AddNewAddressActivity form, int row, String text) {
        // The row click starts EditRemarks for a result, and that intent is consumed here, so each
        // fill call must follow exactly one row click.
        click(form, row);
        EditRemarks edit = Robolectric.buildActivity(EditRemarks.class,
                shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        ((TextView) edit.findViewById(R.id.tv_remarks)).setText(text);
        // tv_search confirms the typed text before control goes back to the form.
        click(edit, R.id.tv_search);
        Bills.returnTo(form, edit);
    }

    /**
     * Opens the address chooser from the caller's given row and waits for at least one stored
     * address, so callers can act on the list at once.
     */
    private static ChooseAddressActivity addresses(Activity caller, int row) {
        click(caller, row);
        ChooseAddressActivity addresses = Robolectric.buildActivity(ChooseAddressActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> Bills.count(addresses.findViewById(R.id.auto_list)) > 0);
        return addresses;
    }

    @Test
    public void claimsAnInsuredPhoneWithPhotosAndANewMailingAddressAndFollowsTheCourier() throws Exception {
        BrokenScreenRiskListOder items = insuredItems();
        ListView list = items.findViewById(R.id.lv_result);
        assertEquals("草稿", Bills.text(Bills.row(list, 0), R.id.status));
        assertEquals(View.GONE, Bills.row(list, 0).findViewById(R.id.button_repair).getVisibility());
        assertEquals("已过账", Bills.text(Bills.row(list, 1), R.id.status));
        // A fixed test location is set before the claim screen opens, so its location request has
        // an answer.
        LocationClient.setTestLocation(28.19, 112.98, "湖南省长沙市芙蓉区五一大道88号");
        // Only the posted row, index 1, is claimed; the draft row's repair button was just shown
        // to be hidden.
        Bills.row(list, 1).findViewById(R.id.button_repair).performClick();
        UpDataScreenBreakingRiskRepair claim = Robolectric.buildActivity(UpDataScreenBreakingRiskRepair.class,
                shadowOf(items).getNextStartedActivityForResult().intent).setup().get();
        // tv_id fills once the insured item's details arrive from the server, so reading the other
        // fields waits on it.
        waitFor(() -> Bills.text(claim.getWindow().getDecorView(), R.id.tv_id).length() > 0);
        assertEquals("PICC2024030100021", Bills.text(claim.getWindow().getDecorView(), R.id.tv_id));
        assertEquals("地址：湖南省长沙市芙蓉区五一大道101号", Bills.text(claim.getWindow().getDecorView(), R.id.to_address));

        // The first submit comes before any fault reason is chosen and must be refused;
        // Bills.confirm(null) answers the confirmation without entering text.
        click(claim, R.id.enter);
        Bills.confirm(null);
        assertEquals("请选择故障原因", dialogText());
        ((RadioButton) claim.findViewById(R.id.radio1)).setChecked(true);
        // Each record call consumes the most recent started-for-result intent, so each capture
        // click must come right before its record call.
        click(claim, R.id.ll_phone_front);
        record(claim, CameraActivity.KEY_OUTPUT_FILE_PATH, Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888));
        click(claim, R.id.iv_video);
        record(claim, "path", null);

        ChooseAddressActivity addresses = addresses(claim, R.id.ll_choose_from_address);
        // tv_save on the chooser starts the new address form rather than saving anything.
        click(addresses, R.id.tv_save);
        AddNewAddressActivity form = Robolectric.buildActivity(AddNewAddressActivity.class,
                shadowOf(addresses).getNextStartedActivityForResult().intent).setup().get();
        // An empty form is refused first with the contact name prompt.
        click(form, R.id.enter);
        Bills.confirm(null);
        assertEquals("请输入联系人姓名", dialogText());
        fill(form, R.id.ll_name, "刘志强");
        fill(form, R.id.ll_phone_num, "13900000012");
        fill(form, R.id.ll_address, "解放西路12号");
        click(form, R.id.choose_province);
        // The region picker dialog has no ids: child 0 of its content holds the fields, children 1
        // to 3 take province, city and district, and child 0's child 2 is the button tapped to
        // accept.
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup fields = (ViewGroup) picker.getChildAt(0);
        ((TextView) fields.getChildAt(1)).setText("湖南省");
        ((TextView) fields.getChildAt(2)).setText("长沙市");
        ((TextView) fields.getChildAt(3)).setText("天心区");
        ((ViewGroup) fields.getChildAt(0)).getChildAt(2).performClick();
        click(form, R.id.enter);
        Bills.confirm(null);
        // The save success dialog is awaited and then dismissed before returning to the chooser.
        waitFor(() -> dialogText().startsWith("保存成功"));
        Bills.confirm(null);
        Bills.returnTo(addresses, form);
        ListView known = addresses.findViewById(R.id.auto_list);
        // The chooser reloads with two addresses, the stored one and the new one, and the new one
        // is found by its contact line, not by position.
        waitFor(() -> Bills.count(known) == 2);
        Bills.clickRow(known, Bills.find(known, R.id.name, "联系人：刘志强 13900000012"));
        Bills.returnTo(claim, addresses);
        assertEquals("地址：湖南省长沙市天心区解放西路12号", Bills.text(claim.getWindow().getDecorView(), R.id.from_address));

        // The second submit has a reason, both recordings and the chosen address; waiting on the
        // claims table shows that exactly one claim was stored.
        click(claim, R.id.enter);
        Bills.confirm(null);
        waitFor(() -> server.db.all("claims").size() == 1);
        waitFor(() -> dialogText().startsWith("理赔申请已提交"));
        Bills.confirm(null);
        Bills.returnTo(items, claim);
        Map<String, Object> filed = server.db.all("claims").get(0);
        assertEquals("IN002", filed.get("insureItemId"));
        assertTrue(filed.get("lstInsuranceClaims").toString().contains("湖南省长沙市天心区解放西路12号"));
        // The two uploaded objects are one per record call: the photo and the video.
        assertEquals(2, server.db.all("ossObjects").size());

        // After the claim, the posted row switches to its claim view: the claim layout shows and
        // the repair button hides.
        waitFor(() -> Bills.row(list, 1).findViewById(R.id.lipei_lay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, Bills.row(list, 1).findViewById(R.id.button_repair).getVisibility());
        Bills.row(list, 1).findViewById(R.id.to_see_express).performClick();
        ExpressDetailsActivity express = started(items, ExpressDetailsActivity.class);
        ListView route = express.findViewById(R.id.list_view);
        // The courier screen loads a single route entry for the claim's pickup.
        waitFor(() -> Bills.count(route) == 1);
        assertEquals("顺丰速运", Bills.text(express.getWindow().getDecorView(), R.id.express_name));
        assertEquals("[收货地址] 湖南省长沙市芙蓉区五一大道101号", Bills.text(express.getWindow().getDecorView(), R.id.address));
        assertEquals("等待上门取件", Bills.text(Bills.row(route, 0), R.id.opcode_name));
    }

    @Test
    public void mailingAddressesAreEditedAndDeletedOnTheServer() {
        logIn("13800000001", "boss123");
        // The chooser is opened directly with an address extra, not from a claim screen; the
        // server starts with one stored address, AD001.
        ChooseAddressActivity addresses = Robolectric.buildActivity(ChooseAddressActivity.class,
                new Intent().putExtra("address", "湖南省长沙市芙蓉区五一大道88号")).setup().get();
        ListView known = addresses.findViewById(R.id.auto_list);
        waitFor(() -> Bills.count(known) == 1);
        Bills.row(known, 0).findViewById(R.id.edit).performClick();
        AddNewAddressActivity form = Robolectric.buildActivity(AddNewAddressActivity.class,
                shadowOf(addresses).getNextStartedActivityForResult().intent).setup().get();
        // The edit form arrives prefilled from the stored record.
        assertEquals("五一大道88号星河通讯总店", Bills.text(form.getWindow().getDecorView(), R.id.address));
        fill(form, R.id.ll_address, "五一大道99号");
        click(form, R.id.enter);
        Bills.confirm(null);
        waitFor(() -> dialogText().startsWith("保存成功"));
        Bills.confirm(null);
        Bills.returnTo(addresses, form);
        // The edit updates AD001 in place, and the count staying at one shows no second record was
        // added.
        assertEquals("五一大道99号", server.db.find("mailingAddrs", "id", "AD001").get("address"));
        assertEquals(1, server.db.all("mailingAddrs").size());

        // A long click on the row is the delete path: its confirm dialog is answered, then the
        // success dialog, and then the list empties.
        known.getOnItemLongClickListener().onItemLongClick(known, Bills.row(known, 0), 0, 0);
        Bills.confirm(null);
        waitFor(() -> dialogText().startsWith("删除成功"));
        Bills.confirm(null);
        waitFor(() -> Bills.count(known) == 0);
        assertTrue(server.db.all("mailingAddrs").isEmpty());
    }

    /** The security repair bill waiting in the shop audit, opened from the 销售审核 list. */
    private SecurityServicesRepairActivity repairBill() {
        logIn("13800000001", "boss123");
        OrderActivity audits = Bills.open(OrderActivity.class, "销售审核");
        ListView waiting = Crm.list(audits, R.id.de_search_list);
        waitFor(() -> Bills.count(waiting) > 0);
        // The bill is found by its receipt code rather than by position, since the audit list can
        // hold other bills.
        Bills.clickRow(waiting, Bills.find(waiting, R.id.tv_receiptCode, "WX20240305001"));
        SecurityServicesRepairActivity bill = started(audits, SecurityServicesRepairActivity.class);
        // tv_id fills once the bill's details have loaded.
        waitFor(() -> Bills.text(bill.getWindow().getDecorView(), R.id.tv_id).length() > 0);
        return bill;
    }

    @Test
    public void aSecurityRepairBillIsShownAndPassed() {
        SecurityServicesRepairActivity bill = repairBill();
        View shown = bill.getWindow().getDecorView();
        assertEquals("维修信息", Bills.text(shown, R.id.late_title));
        assertEquals("故障原因：左下角摔碎", Bills.text(shown, R.id.bugRemarks));
        assertEquals("李四", Bills.text(shown, R.id.tv_customer_name));
        // submit passes the audit after one confirmation; the screen finishes and server bill
        // SM001 becomes audited.
        click(bill, R.id.submit);
        Bills.confirm(null);
        waitFor(bill::isFinishing);
        assertEquals("审核通过", ShadowToast.getTextOfLatestToast());
        assertEquals("audited", server.db.find("bills", "id", "SM001").get("status"));
    }

    @Test
    public void aSecurityRepairBillSentBackKeepsItsReason() {
        SecurityServicesRepairActivity bill = repairBill();
        // draft sends the bill back. The text given to confirm is the reason, which the server
        // stores as backReason while the status returns to new.
        click(bill, R.id.draft);
        Bills.confirm("更换的不是原装屏");
        waitFor(bill::isFinishing);
        assertEquals("单据已驳回", ShadowToast.getTextOfLatestToast());
        Map<String, Object> back = server.db.find("bills", "id", "SM001");
        assertEquals("new", back.get("status"));
        assertEquals("更换的不是原装屏", back.get("backReason"));
    }
}
