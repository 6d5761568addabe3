package com.wb.mdy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.topdragview.ChannelItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the chooser, list and audit tests share: saving bills through the server's own typeclasses, and using lists as shown. */
final class Bills {

    /**
     * Only static helpers; no instances.
     */
    private Bills() {
    }

    /** Posts typeclass with the session of the user who logged in; returns the reply or fails with its info. */
    static String post(Activity from, String url, String typeclass, String... fields) {
        String[] reply = send(from, url, typeclass, fields);
        // Fails with the failure's info as the message when no success reply came.
        assertNotNull(reply[1], reply[0]);
        return reply[0];
    }

    /** Posts typeclass with the session of the user who logged in, as a screen does; {reply, failure's info}. */
    static String[] send(Activity from, String url, String typeclass, String... fields) {
        // The array lets the listener write the result: index 0 holds the success value, index 1
        // the failure info.
        String[] reply = new String[2];
        HttpNetWorkUtils<Object> net = new HttpNetWorkUtils<>(from, false);
        net.initParams();
        net.setUrl(url);
        RequestParams params = net.getParams();
        params.addBodyParameter("typeclass", typeclass);
        // fields are name and value pairs; an odd count throws on the missing value.
        for (int i = 0; i < fields.length; i += 2) {
            params.addBodyParameter(fields[i], fields[i + 1]);
        }
        net.post(params, new RequestListener() {
            @Override
            public void onSuccess(String value) {
                reply[0] = value;
            }

            @Override
            public void onFailure(String info) {
                reply[1] = info;
            }
        });
        // Either callback ends the wait, so a failure returns instead of hanging.
        ServerTest.waitFor(() -> reply[0] != null || reply[1] != null);
        return reply;
    }

    /** The screen as the menu (or a calling screen) starts it with the tag extra. */
    static <T extends Activity> T open(Class<T> type, String tag) {
        // setup() takes the screen through create, start and resume, as a user would reach it.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("tag", tag)).setup().get();
    }

    /**
     * The screen that a menu item opens from the "more" list of a home-desk group (more: that group's row). The user has
     * let the app use the camera, which the "more" list asks for (else its request waits among the started screens).
     */
    static <T extends Activity> T fromMenu(int more, String item, Class<T> type) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainMenuDeskActivity desk = open(MainMenuDeskActivity.class, null);
        // The desk's grid gets its adapter once the desk has loaded, and the group rows are
        // clicked only after that.
        ServerTest.waitFor(() -> ((GridView) desk.findViewById(R.id.gv_jxc)).getAdapter() != null);
        desk.findViewById(more).performClick();
        JxcMoreActivity menu = Robolectric.buildActivity(JxcMoreActivity.class, shadowOf(desk).getNextStartedActivity())
                .setup().get();
        GridView items = (GridView) menu.findViewById(R.id.gv_a);
        // Every item with the name is clicked, and only the first screen started is checked and
        // built.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(((ChannelItem) items.getAdapter().getItem(i)).getName())) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            }
        }
        Intent next = shadowOf(menu).getNextStartedActivity();
        // If no item matched, no screen was started, next is null, and this line throws.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The rows of a list, headers and footers left out. */
    static int count(ListView list) {
        // A list with no adapter yet counts as empty.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Row i of a list as the list draws it. */
    static View row(ListView list, int i) {
        // Adapter positions include the headers, so i is shifted past them. The view is built
        // fresh, not taken from the screen.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** The first row whose view id shows text (fails if none does). */
    static int find(ListView list, int id, String text) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < count(list); i++) {
            if (text.equals(text(row(list, i), id))) {
                return i;
            }
            // The texts seen are kept for the failure message.
            shown.append('|').append(text(row(list, i), id));
        }
        throw new AssertionError("no row " + text + " in " + shown);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void clickRow(ListView list, int i) {
        // The position includes the headers, while the id is the row index itself.
        list.performItemClick(row(list, i), i + list.getHeaderViewsCount(), i);
        ServerTest.waitFor(() -> true);
    }

    /** Presses the confirm button of the app's own dialog (CustomerDialog), typing text into it first when given. */
    static void confirm(String text) {
        confirm(ShadowAlertDialog.getLatestAlertDialog(), text);
    }

    static void confirm(AlertDialog dialog, String text) {
        if (text != null) {
            ((TextView) dialog.findViewById(R.id.et_input)).setText(text);
        }
        dialog.findViewById(R.id.btn_comfirm).performClick();
    }

    /** The text of the last message a screen showed (BaseActionBarActivity.ShowMsg). */
    static String message() {
        // The message is the first child of the first child of the dialog's custom frame.
        ViewGroup custom = (ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom);
        return ((TextView) ((ViewGroup) custom.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    /** Sets the range in the date-range dialog that a screen has just shown (dates yyyy-MM-dd) and presses OK. */
    static void pickDates(Activity a, String from, String to) {
        ServerTest.waitFor(() -> true);
        // The range dialog is found by its fragment tag, so it must already have been shown.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag("Datepickerdialog")).getDialog();
        ViewGroup pickers = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        // Dates split on '-' into year, month and day. DatePicker counts months from 0, so month
        // "03" is set as 2.
        String[][] dates = {from.split("-"), to.split("-")};
        for (int i = 0; i < 2; i++) {
            ((DatePicker) pickers.getChildAt(i)).updateDate(Integer.parseInt(dates[i][0]),
                    Integer.parseInt(dates[i][1]) - 1, Integer.parseInt(dates[i][2]));
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ServerTest.waitFor(() -> true);
    }

    /** Hands a chooser's result back to the screen that started it, as Android does when the chooser finishes. */
    static void returnTo(Activity caller, Activity chooser) {
        // The result is delivered only for a chooser that finished with RESULT_OK; the chooser's
        // own intent stands in as the request.
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        shadowOf(caller).receiveResult(chooser.getIntent(), Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        ServerTest.waitFor(() -> true);
    }
}
