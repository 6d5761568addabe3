package com.wb.mdy.activity;

import static com.wb.mdy.ServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wb.mdy.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the customer tests share beside Bills: dialog texts (also for the crm package), pickers, audit lists. */
public final class Crm {

    private Crm() {
    }

    /** The latest dialog's message, or the text of its own view (BaseActionBarActivity.ShowMsg). */
    public static String dialogText() {
        // Only the most recently shown dialog is read, so call this right after the action that
        // shows the message.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence message = shadowOf(dialog).getMessage();
        // An empty message falls back to the texts of the dialog's own view, joined in child order
        // with no separator.
        return message != null && message.length() > 0 ? message.toString() : texts(shadowOf(dialog).getView());
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive button posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ListView list(Activity a, int id) {
        // The rows live in the inner ListView that PullToRefreshListView wraps; the id names the
        // wrapper.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Picks the customer called name in the SearchCustomerNameActivity that caller has just started. */
    static void pickCustomer(Activity caller, String name) {
        SearchCustomerNameActivity customers = Robolectric.buildActivity(SearchCustomerNameActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) customers.findViewById(R.id.et_search_keywords)).setText(name);
        customers.findViewById(R.id.tv_search).performClick();
        ListView found = list(customers, R.id.de_search_list);
        // The search must narrow to exactly one customer before that customer is clicked.
        waitFor(() -> Bills.count(found) == 1);
        shadowOf(found).performItemClick(1);
        Bills.returnTo(caller, customers);
    }

    /** Opens the first bill of an audit list (销售审核, 高级审核) in the detail screen the list starts. */
    static <T extends Activity> T firstToAudit(String list, Class<T> detail) {
        OrderActivity audits = Bills.open(OrderActivity.class, list);
        ListView waiting = list(audits, R.id.de_search_list);
        waitFor(() -> Bills.count(waiting) > 0);
        Bills.clickRow(waiting, 0);
        Intent next = shadowOf(audits).getNextStartedActivity();
        // Checking the started class first makes a list that opens the wrong screen fail here, not
        // inside the detail screen.
        assertEquals(detail.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(detail, next).setup().get();
    }

    /**
     * Depth-first: a TextView gives its own text, a ViewGroup gives its children's texts in order,
     * and any other view gives "".
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }
}
