package com.wb.mdy.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.topdragview.ChannelItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

/** Steps the P09 tests share: the home menus, choosers and their results, the app's confirm dialog. */
public abstract class P09Steps extends ServerTest {

    private final Map<Activity, Intent> requests = new HashMap<>();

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

    /** Logs in and opens the home desk once its menus have loaded. */
    protected MainMenuDeskActivity home(String phone, String password) {
        logIn(phone, password);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainMenuDeskActivity desk = Robolectric.buildActivity(MainMenuDeskActivity.class).setup().get();
        waitFor(() -> ((GridView) desk.findViewById(R.id.gv_jxc)).getCount() > 0);
        return desk;
    }

    /** Opens the "more" screen of a desk group (its row id) and taps the entry named name there. */
    protected static <T extends Activity> T menu(MainMenuDeskActivity desk, int moreRow, String name, Class<T> type) {
        click(desk, moreRow);
        JxcMoreActivity more = Robolectric.buildActivity(JxcMoreActivity.class, shadowOf(desk).getNextStartedActivity()).setup().get();
        GridView grid = more.findViewById(R.id.gv_a);
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(((ChannelItem) grid.getItemAtPosition(i)).getName())) {
                grid.performItemClick(null, i, i);
                return started(more, type);
            }
        }
        throw new AssertionError("no menu " + name);
    }

    /** Builds the chooser that from asked for, remembering the request so its result can go back. */
    protected <T extends Activity> T chooser(Activity from, Class<T> type) {
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        T screen = started(from, type);
        requests.put(screen, request);
        return screen;
    }

    /** Hands the result the chooser finished with back to the screen that started it. */
    protected void answer(Activity from, Activity chooser) {
        shadowOf(from).receiveResult(requests.get(chooser), shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the employee or store named name in the store/employee chooser that from opened. */
    protected void pickPerson(Activity from, String name) {
        ChooserStoreActivity c = chooser(from, ChooserStoreActivity.class);
        ListView auto = c.findViewById(R.id.auto_list);
        waitFor(() -> {
            ((EditText) c.findViewById(R.id.et_search_keywords)).setText(name);
            return auto.getAdapter() != null && auto.getCount() > 0;
        });
        auto.performItemClick(null, 0, 0);
        answer(from, c);
    }

    /** Taps row index of a list (after its header rows) once the list holds it. */
    protected static void pick(ListView list, int index) {
        int row = list.getHeaderViewsCount() + index;
        waitFor(() -> list.getCount() - list.getFooterViewsCount() > row);
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Confirms the app's CustomerDialog. */
    protected static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_comfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
