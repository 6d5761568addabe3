/*
 * Robolectric tests that drive the attendance punch screen against the test server and then read
 * the stored records and bills. phone() fakes the IMEI and position the screen reads,
 * punchScreen() opens it from the CRM menu and waits for its loads, and punch() picks a shift and
 * direction and confirms. The tests cover a late punch that raises a fine bill the boss then
 * audits, a punch from too far away, and a second phone that may punch only after its device
 * change is audited. stopClocks() runs after each test, because the screen's clock thread outlives
 * it.
 */
package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.wb.mdy.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The clerk of 解放路店 (28.2005, 112.9702; 150 m allowed) punches from the CRM menu's 打卡考勤. */
public class PunchTest extends StaffSteps {

    /** The phone's IMEI and position, as the device reports them (the user allows the permissions the screens ask). */
    private static void phone(String imei, double latitude, double longitude) {
        // Granting these up front means the screens skip their permission prompts and go straight
        // on to read the IMEI, the location and the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // The IMEI goes into slot 0, the slot the punch screen's device check reads back.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setImei(0, imei);
        // The fake fix also carries a street address, which is what fills the screen's location
        // text.
        LocationClient.setTestLocation(latitude, longitude, "解放路1号");
    }

    /**
     * A punch screen's clock thread outlives the screen (only going on with a punch ends it) and ticks into the
     * next test's set-up: it is ended here, woken from its sleep so it sends no further tick.
     */
    @After
    public void stopClocks() throws InterruptedException {
        // getAllStackTraces() gives a snapshot of every live thread, so clock threads left by any
        // screen opened in the test are found.
        for (Thread clock : Thread.getAllStackTraces().keySet()) {
            if (clock instanceof PaperCardTimingActivity.TimeThread) {
                ((PaperCardTimingActivity.TimeThread) clock).exit = true;
                // Setting exit alone would leave a sleeping thread to tick once more; the
                // interrupt wakes it at once.
                clock.interrupt();
                // join() blocks until the thread has ended, so nothing it posts can reach the next
                // test's set-up.
                clock.join();
            }
        }
    }

    private PaperCardTimingActivity punchScreen() {
        PaperCardTimingActivity punch = Bills.fromMenu(R.id.tv_crm_more, "打卡考勤", PaperCardTimingActivity.class);
        // The location text and the shift hint both come from loads, and taps before they arrive
        // would act on an empty screen.
        waitFor(() -> ((TextView) punch.findViewById(R.id.tv_location)).getText().length() > 0
                && ((TextView) punch.findViewById(R.id.paper_card)).getHint() != null);
        return punch;
    }

    /** Picks the shift and direction, taps the clock button and goes on in its check dialog. */
    private static void punch(PaperCardTimingActivity punch, int shift, int direction) {
        // Tapping the shift field opens the shift list dialog; the position picked in it is also
        // passed as the item id.
        click(punch, R.id.paper_card);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, shift, shift);
        // Runs the main looper so the item click handler has set the shift before the direction is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // direction is a view id, either R.id.clock_in or R.id.clock_off, not an index.
        click(punch, direction);
        click(punch, R.id.button_clock_in);
        ok();
    }

    private static List<String> rows(PaperCardTimingActivity punch) {
        // A punch adds four texts to this container, so the first punch gives rows 0 to 3 and the
        // second rows 4 to 7.
        return Screens.texts(punch.findViewById(R.id.ll_clock_in_result));
    }

    @Test
    public void aLatePunchInIsFinedOnceTheShopAuditPassesIt() {
        midnightShift();
        phone("860000000000001", 28.2005, 112.9702);
        logIn("13800000002", "clerk123");
        PaperCardTimingActivity punch = punchScreen();
        // A tap before any shift or direction is chosen must only show the check message.
        click(punch, R.id.button_clock_in);
        assertEquals("请确保已选择班次及状态！", Bills.message());

        punch(punch, 0, R.id.clock_in);
        // The late notice comes in a second dialog after the check dialog, and it has to be
        // dismissed before the result rows appear.
        waitFor(() -> Screens.texts(ShadowAlertDialog.getLatestAlertDialog()).contains("迟到"));
        ok();
        waitFor(() -> rows(punch).size() == 4);
        // Row 2 is skipped, so only the shift, the direction and the verdict are pinned.
        assertEquals(Arrays.asList("早班(00:00)", "上班打卡", "迟到"), Arrays.asList(rows(punch).get(0), rows(punch).get(1), rows(punch).get(3)));
        punch(punch, 0, R.id.clock_off);
        waitFor(() -> rows(punch).size() == 8);
        assertTrue(rows(punch).toString(), rows(punch).containsAll(Arrays.asList("下班打卡", "正常")));
        // Two records, one for the punch in and one for the punch off, both stored for U002.
        assertEquals(2, server.db.where("attendanceRecords", "userId", "U002").size());
        Map<String, Object> fine = server.db.find("bills", "type", "考勤单");
        // The late punch in alone raises the attendance bill, which waits in auditing with a total
        // of 10.0.
        assertEquals(Arrays.asList("auditing", 10.0), Arrays.asList(fine.get("status"), fine.get("totalPrice")));

        logIn("13800000001", "boss123");
        // The boss opens the fine from the sales audit list by its bill code.
        ChangeDeviceActivity audit = audit("销售审核", fine.get("billCode"), ChangeDeviceActivity.class);
        waitFor(() -> ((TextView) audit.findViewById(R.id.totalPrice)).getText().length() > 0);
        // The stored 10.0 shows as "10" on the audit screen.
        assertEquals("10", ((TextView) audit.findViewById(R.id.totalPrice)).getText().toString());
        click(audit, R.id.submit);
        Bills.confirm(null);
        waitFor(audit::isFinishing);
        // This reads the map fetched before the audit, so it expects the stored bill to be changed
        // in place.
        assertEquals("audited", fine.get("status"));
    }

    @Test
    public void aPunchAwayFromTheStoreIsRefused() {
        // 28.2105 is 0.01 degree of latitude north of the shop, about 1.1 km, well outside the 150
        // m allowed.
        phone("860000000000001", 28.2105, 112.9702);
        logIn("13800000002", "clerk123");
        PaperCardTimingActivity punch = punchScreen();
        punch(punch, 1, R.id.clock_in);
        assertTrue(Bills.message(), Bills.message().startsWith("当前位置不在门店范围内"));
        // The refusal comes before anything is saved, so no record exists for the clerk.
        assertTrue(server.db.where("attendanceRecords", "userId", "U002").isEmpty());
    }

    @Test
    public void anotherPhonePunchesOnceTheShopAuditPassesTheDeviceChange() {
        midnightShift();
        phone("860000000000001", 28.2005, 112.9702);
        logIn("13800000002", "clerk123");
        // The first opening on this phone registers its IMEI as the clerk's attendance device.
        punchScreen();
        waitFor(() -> server.db.find("attendanceDevices", "userId", "U002") != null);
        // Same clerk and same place, but a new IMEI, so the next opening must meet the device
        // check.
        phone("860000000000002", 28.2005, 112.9702);
        PaperCardTimingActivity punch = punchScreen();
        // The check dialog offers a device change request instead of the punch.
        assertTrue(Screens.texts(ShadowAlertDialog.getLatestAlertDialog()).contains("申请更换设备"));
        Bills.confirm(null);
        waitFor(() -> shadowOf(punch).peekNextStartedActivity() != null);
        ChangeDeviceActivity request = started(punch, ChangeDeviceActivity.class);
        waitFor(() -> ((TextView) request.findViewById(R.id.newDeviceId)).getText().length() > 0);
        // The request screen fills in the new IMEI from the phone.
        assertEquals("860000000000002", ((TextView) request.findViewById(R.id.newDeviceId)).getText().toString());

        logIn("13800000001", "boss123");
        // The boss finds the request in the sales audit list by the id shown on the request
        // screen.
        ChangeDeviceActivity audit = audit("销售审核", ((TextView) request.findViewById(R.id.tv_id)).getText(),
                ChangeDeviceActivity.class);
        click(audit, R.id.submit);
        Bills.confirm(null);
        waitFor(audit::isFinishing);
        // The clerk logs in again, so the punch screen now checks against the approved device.
        logIn("13800000002", "clerk123");
        PaperCardTimingActivity again = punchScreen();
        punch(again, 0, R.id.clock_in);
        waitFor(() -> Screens.texts(ShadowAlertDialog.getLatestAlertDialog()).contains("迟到"));
        ok();
        waitFor(() -> !server.db.where("attendanceRecords", "userId", "U002").isEmpty());
        // The stored punch carries the new phone's IMEI.
        assertEquals("860000000000002", server.db.where("attendanceRecords", "userId", "U002").get(0).get("phoneImei"));
    }
}
