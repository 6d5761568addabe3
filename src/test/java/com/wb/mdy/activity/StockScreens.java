package com.wb.mdy.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.wb.mdy.util.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** Steps the stock screens' tests share: a user at the home menu, screens opened as the menu opens them, rows of lists. */
abstract class StockScreens extends ServerTest {

    /** Logs the user in (store paid) and opens the home menu, which keeps the role's permissions. */
    protected void atHome(String store, String phone, String password) {
        // The paid mark is set before logging in, so the login already finds the store paid.
        server.markStorePaid(store);
        logIn(phone, password);
        Robolectric.buildActivity(MainMenuDeskActivity.class).setup();
        // The menu fills "permission" only after it is set up, so screens opened later would miss
        // the role's permissions without this wait.
        waitFor(() -> SPUtils.getObject(RuntimeEnvironment.getApplication(), "permission") != null);
    }

    /**
     * Extras come as key, value pairs in order: open(X, "tag", "a") puts tag=a. An odd count fails
     * on the last key with an index out of range.
     */
    protected static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void clickRow(Activity a, int listId, String text) {
        clickRow(list(a, listId), text);
    }

    /** Clicks the list row that shows text, once the list shows it. */
    protected static void clickRow(ListView list, String text) {
        waitFor(() -> row(list, text) >= 0);
        // The position is looked up again because the wait keeps no result.
        int position = row(list, text);
        // A null convertView makes the adapter build a fresh row. The row id passed is always 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        waitFor(() -> true);
    }

    /** The list with the id, or the list inside the pull-to-refresh view with it. */
    protected static ListView list(Activity a, int id) {
        View v = a.findViewById(id);
        // Any view that isn't a ListView is cast to PullToRefreshBase, so another view type
        // throws. A missing id ends in a NullPointerException.
        return v instanceof ListView ? (ListView) v : (ListView) ((PullToRefreshBase<?>) v).getRefreshableView();
    }

    /**
     * Gives the first row whose texts contain text as a substring, or -1 when there is no adapter
     * or no match.
     */
    protected static int row(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        // A longer text that contains the one sought matches as well, so the earlier row wins.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (texts(adapter.getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Every text the view and its children show, one per line. */
    protected static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        // Depth-first order: a parent's own text comes before its children's.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /** Opens the drop-down of tab in the screen's tab bar (ExpandTabView), picks the row that shows text; returns the drop-down. */
    protected static View pick(Activity a, int tabsId, int tab, String text) {
        ((ViewGroup) a.findViewById(tabsId)).getChildAt(tab).performClick();
        // This relies on the tab click having opened the newest popup window in the app.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickRow((ListView) popup.findViewById(R.id.code_list), text);
        return popup;
    }
}
