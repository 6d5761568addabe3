package com.wb.mdy.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** What the staff tests share beside Bills: choosers started for a result, the newest dialog's OK. */
public abstract class StaffSteps extends ServerTest {

    /** The early shift runs from midnight to midnight: whatever the hour, coming in is late and leaving on time. */
    protected void midnightShift() {
        // With start and end both at 00:00, every arrival counts as late and every leaving is on
        // time.
        server.db.find("attendanceClasses", "id", "AC01").putAll(Map.of("startTime", "00:00", "endTime", "00:00"));
    }

    /** The chooser that from has just started for a result. */
    protected static <T extends Activity> T chooser(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Picks the employee or store called name in the store/employee chooser that from has just started. */
    protected static void choose(Activity from, String name) {
        ChooserStoreActivity c = chooser(from, ChooserStoreActivity.class);
        ListView found = c.findViewById(R.id.auto_list);
        // The keywords are set again on every check, so the search reruns until results come.
        waitFor(() -> {
            ((EditText) c.findViewById(R.id.et_search_keywords)).setText(name);
            return Bills.count(found) > 0;
        });
        // The first match is taken, so name must be one that lists the wanted entry first.
        Bills.clickRow(found, 0);
        Bills.returnTo(from, c);
    }

    /** Opens the bill billCode from an audit list (销售审核, 高级审核) in the detail screen the list starts. */
    protected static <T extends Activity> T audit(String list, Object billCode, Class<T> detail) {
        OrderActivity audits = Bills.open(OrderActivity.class, list);
        ListView rows = Crm.list(audits, R.id.de_search_list);
        waitFor(() -> Bills.count(rows) > 0);
        // The list has to load before the bill's row can be found by its code.
        Bills.clickRow(rows, Bills.find(rows, R.id.tv_receiptCode, billCode.toString()));
        return started(audits, detail);
    }

    /** Presses OK on the newest system or support AlertDialog. */
    protected static void ok() {
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        // This runs the work that the click posted, so its results exist before the caller goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
