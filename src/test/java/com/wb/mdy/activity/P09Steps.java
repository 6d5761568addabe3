package com.wb.mdy.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** What the P09 tests share beside P02's Bills: choosers started for a result, the newest dialog's OK. */
public abstract class P09Steps extends ServerTest {

    /** EventBus outlives the test: screens left subscribed would answer the next test's events with this test's session. */
    @After
    public void leaveScreens() {
        for (Stage stage : Stage.values()) {
            for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                if (EventBus.getDefault().isRegistered(screen)) {
                    EventBus.getDefault().unregister(screen);
                }
            }
        }
    }

    /** The chooser that from has just started for a result. */
    protected static <T extends Activity> T chooser(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Picks the employee or store called name in the store/employee chooser that from has just started. */
    protected static void choose(Activity from, String name) {
        ChooserStoreActivity c = chooser(from, ChooserStoreActivity.class);
        ListView found = c.findViewById(R.id.auto_list);
        waitFor(() -> {
            ((EditText) c.findViewById(R.id.et_search_keywords)).setText(name);
            return Bills.count(found) > 0;
        });
        Bills.clickRow(found, 0);
        Bills.returnTo(from, c);
    }

    /** Presses OK on the newest system or support AlertDialog. */
    protected static void ok() {
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }
}
