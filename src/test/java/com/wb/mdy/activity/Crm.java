package com.wb.mdy.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

/** What the P08 tests share: the latest dialog's text and buttons, a list row's text. */
public final class Crm {

    private Crm() {
    }

    /** The latest dialog's message, or the text of its own view (BaseActionBarActivity.ShowMsg). */
    public static String dialogText() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        CharSequence message = shadowOf(dialog).getMessage();
        return message != null && message.length() > 0 ? message.toString() : texts(shadowOf(dialog).getView());
    }

    static void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** Presses a button of the latest CustomerDialog (its own view: btn_comfirm, btn_cancel). */
    static void pressCustom(int id) {
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of view id in the list's row at position (headers counted). */
    static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }
}
