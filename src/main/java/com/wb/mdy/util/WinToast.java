/*
 * Shows a short toast in the centre of the screen, using the application context.
 */
package com.wb.mdy.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A toast in the middle of the window.
 */
public class WinToast {

    public static void toast(Context context, String msg) {
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void toast(Context context, int resId) {
        // The resource string is looked up through the given context.
        toast(context, context.getString(resId));
    }
}
