package com.wb.mdy.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.activity.crm.CRMActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

/** Steps the after-sale tests share: open screens as their callers do, answer choosers, find rows. */
abstract class AfterServiceSteps extends ServerTest {

    /** The boss of store S001, logged in, on 我的售后 opened from the CRM tab's menu. */
    AfterServiceActivity openList() {
        // Store S001 is marked paid before its boss logs in.
        server.markStorePaid("S001");
        logIn("13800000001", "boss123");
        // Camera and location are granted up front, so screens that check them don't stop to ask.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Going through the CRM menu gives the list the same intent the app builds for it.
        CRMActivity crm = Robolectric.buildActivity(CRMActivity.class).setup().get();
        pick(crm.findViewById(R.id.gv_CRM), "我的售后");
        return started(crm, AfterServiceActivity.class);
    }

    /** A screen as a menu opens it (its tag). */
    static <T extends Activity> T open(Class<T> type, String tag) {
        return Robolectric.buildActivity(type, new Intent().putExtra("tag", tag)).setup().get();
    }

    /**
     * A case of 张三's sold iPhone 15 (IMEI 356789012345691) taken in at S001, its intake passed by the shop, with the
     * given fields changed (status is the intake's): the records the server keeps for one (an afterSales case, its
     * step a bill naming it as serviceId).
     */
    Map<String, Object> seedCase(Object... changes) {
        // One timestamp serves both createDate and confirmDate.
        long now = System.currentTimeMillis();
        Map<String, Object> c = rec("id", "AS1", "companyCode", "C001", "officeId", "S001", "officeName", "星河通讯总店",
                "createId", "U001", "createName", "王建国", "createDate", now, "goodsId", "G001", "goodsName", "iPhone 15",
                "spec", "128G", "specLabel", "128G", "color", "C01", "colorLabel", "黑色", "imei", "356789012345691",
                "customerId", "K001", "customerName", "张三", "customerPhone", "13900000001", "bug", "屏幕不亮",
                "serviceType", "1", "serviceTypeName", "维修", "isReplace", "F", "processType", "1", "provideFlag", "F",
                "status", "audited");
        // The changes override the defaults, including id, from which the bill's id and code are
        // derived.
        c.putAll(rec(changes));
        // The bill copies the case before status is removed, so status stays on the bill only.
        Map<String, Object> in = new HashMap<>(c);
        c.remove("status");
        // For id AS1 the bill becomes BAS1 with code SHFWDAS1.
        in.putAll(rec("id", "B" + c.get("id"), "billCode", "SHFWD" + c.get("id"), "type", "售后接机",
                "receiptType", "customerServiceIn", "stageStatus", "customerServiceIn", "serviceId", c.get("id"),
                "backFlag", "F"));
        // A passed intake gets a confirmer; any other status marks it as waiting on the shop's
        // audit.
        if ("audited".equals(in.get("status"))) {
            in.putAll(rec("confirmId", "U001", "confirmer", "王建国", "confirmDate", now));
        } else {
            in.put("audit", "shop");
        }
        server.db.add("afterSales", c);
        server.db.add("bills", in);
        return c;
    }

    /**
     * Arguments are read as key, value pairs; a later duplicate key wins, and no arguments give an
     * empty map.
     */
    static Map<String, Object> rec(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            // An odd count throws ArrayIndexOutOfBoundsException, and a non-String key throws
            // ClassCastException.
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The bill of a type (售后返厂 ...) that the test made. */
    Map<String, Object> step(String type) {
        Map<String, Object> b = server.db.find("bills", "type", type);
        // The type is used as the failure message, so a missing bill names its type.
        org.junit.Assert.assertNotNull(type, b);
        return b;
    }

    /** Builds the screen that from started, as Android would, keeping its controller. */
    static <T extends Activity> ActivityController<T> screen(Activity from, Class<T> type) {
        // This takes the next queued intent off the queue, so the screen can be built only once
        // per start.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails if the next started screen is a different one; with nothing started, next is null
        // and this throws.
        org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /** The screen comes to the front again after the one it started has closed. */
    static void back(ActivityController<?> c) {
        // Pausing and then resuming runs onResume, where screens reload; idle runs what that
        // posts.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The shop passes a waiting step as the 销售审核 list opens it (its receipt type, audit and shop flags), on the
     * step's own screen.
     */
    static void pass(Class<? extends Activity> type, String tag, Map<String, Object> bill) {
        Activity a = Robolectric.buildActivity(type, new Intent().putExtra("tag", tag)
                .putExtra("billId", (String) bill.get("id")).putExtra("messageCode", (String) bill.get("receiptType"))
                .putExtra("isAudting", "T").putExtra("actionType", "shop")).setup().get();
        // Submit only after the bill has loaded, shown by its bill code.
        waitFor(() -> !text(a, R.id.tv_billCode).isEmpty());
        click(a, R.id.submit);
        confirm();
        waitFor(a::isFinishing);
    }

    /** Hands the result the chooser finished with back to the screen that started it. */
    static void answer(Activity from, Activity chooser) {
        // The chooser's own intent identifies the request that from made, so the result reaches
        // the right handler.
        shadowOf(from).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into the shared remarks editor that from opened, and returns it. */
    static void edit(Activity from, String text) {
        EditRemarks editor = started(from, EditRemarks.class);
        type(editor, R.id.tv_remarks, text);
        click(editor, R.id.tv_search);
        answer(from, editor);
    }

    /** Picks a customer by name in the customer chooser that from opened. */
    static void chooseCustomer(Activity from, String name) {
        ChooseCustomerActivity customers = started(from, ChooseCustomerActivity.class);
        type(customers, R.id.et_input, name);
        click(customers, R.id.tv_search);
        pick(rows(customers, R.id.de_search_list), name);
        answer(from, customers);
    }

    /** Picks a service type in the chooser that from opened. */
    static void chooseServiceType(Activity from, String name) {
        ChooseServiceTypeActivity types = started(from, ChooseServiceTypeActivity.class);
        pick((ListView) types.findViewById(R.id.lv_result), name);
        answer(from, types);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Confirms the app's CustomerDialog, typing a reason first when one is given. */
    static void confirm(String... reason) {
        // Throws if no alert dialog has been shown yet.
        View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        if (reason.length > 0) {
            ((EditText) dialog.findViewById(R.id.et_input)).setText(reason[0]);
        }
        dialog.findViewById(R.id.btn_comfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the latest dialog shows text (the app's messages, ShowMsg). */
    static boolean says(String text) {
        android.app.Dialog d = ShadowAlertDialog.getLatestDialog();
        // Null before any dialog; a dismissed dialog doesn't count.
        return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), text);
    }

    /**
     * Picks year in the screen's year chooser once the screen's own load (this year's) is back and its loading dialog
     * gone: answered after the picked year's, it would replace those rows.
     */
    static void pickYear(Activity a, int year) {
        waitForLoad(a);
        click(a, R.id.choose_year);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The wheel is set directly instead of scrolled.
        wheel(dialog.getWindow().getDecorView()).setValue(year);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NumberPicker wheel(View v) {
        // Depth-first search, children before v itself; the first NumberPicker found is returned,
        // or null if there is none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            NumberPicker found = wheel(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return v instanceof NumberPicker ? (NumberPicker) v : null;
    }

    static ListView rows(Activity a, int id) {
        View v = a.findViewById(id);
        // A pull-to-refresh list is unwrapped to its inner ListView; any other view must itself be
        // a ListView.
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** Taps the first row showing text. */
    static void pick(AbsListView list, String text) {
        // Waits for the rows to load; the row is looked up again after the wait.
        waitFor(() -> row(list, text) >= 0);
        // The click passes a null view and id 0, so only a position-based handler sees a usable
        // value.
        list.performItemClick(null, row(list, text), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the button with the id in the first row showing text. */
    static void press(AbsListView list, String text, int id) {
        inRow(list, text, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with the id in the first row showing text. */
    static View inRow(AbsListView list, String text, int id) {
        waitFor(() -> row(list, text) >= 0);
        // A new row view is built from the adapter, unattached, and carries the adapter's
        // listeners.
        return list.getAdapter().getView(row(list, text), null, list).findViewById(id);
    }

    private static int row(AbsListView list, String text) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // A negative view type marks a header or footer, such as the pull-to-refresh header,
            // and is skipped.
            if (a.getItemViewType(i) >= 0 && shows(a.getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView) {
            // A substring match, so a row that only contains text also counts, and the first such
            // row wins.
            return ((TextView) v).getText().toString().contains(text);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
