package com.wb.mdy.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.topdragview.ChannelItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

/** Steps the purchase and catalogue tests share: open a screen as its caller does, answer choosers. */
abstract class P05Steps extends ServerTest {

    private final Map<Activity, Intent> requests = new HashMap<>();

    /** Builds the screen that from asked for, remembering the request so its result can go back. */
    <T extends Activity> T chooser(Activity from, Class<T> type) {
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        T screen = started(from, type);
        requests.put(screen, request);
        return screen;
    }

    /** Hands the result the chooser finished with back to the screen that started it. */
    void answer(Activity from, Activity chooser) {
        shadowOf(from).receiveResult(requests.get(chooser), shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in and opens the home desk (the main screen's first tab) once its menus have loaded. */
    MainMenuDeskActivity home(String phone, String password) {
        logIn(phone, password);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainMenuDeskActivity desk = Robolectric.buildActivity(MainMenuDeskActivity.class).setup().get();
        waitFor(() -> ((GridView) desk.findViewById(R.id.gv_jxc)).getCount() > 0);
        return desk;
    }

    /** Taps the menu entry named name on the home desk and starts the screen it opens. */
    static <T extends Activity> T menu(MainMenuDeskActivity desk, String name, Class<T> type) {
        for (int grid : new int[]{R.id.gv_jxc, R.id.gv_zj, R.id.gv_CRM, R.id.gv_tj}) {
            GridView view = desk.findViewById(grid);
            for (int i = 0; i < view.getCount(); i++) {
                if (name.equals(((ChannelItem) view.getItemAtPosition(i)).getName())) {
                    view.performItemClick(null, i, i);
                    return started(desk, type);
                }
            }
        }
        throw new AssertionError("no menu " + name);
    }

    /** Taps row index of a list (after its header rows) once the list holds it. */
    static void pick(ListView list, int index) {
        int row = list.getHeaderViewsCount() + index;
        waitFor(() -> list.getCount() - list.getFooterViewsCount() > row);
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void enter(EditText field, String text) {
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Confirms the app's CustomerDialog. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_comfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
