/*
 * Converts units by screen density and closes the soft keyboard when a touch falls outside the
 * focused edit box. The two keyboard methods work as a pair: one decides whether to hide, the
 * other hides.
 */
package com.wb.mdy.util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DataTools {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, giving 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Not rounded, so the result can be fractional.
     */
    public static float px2dip(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().density;
    }

    /**
     * True when a touch lands outside the focused edit box v.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Only edit boxes count; for any other view the keyboard is left alone.
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        v.getLocationInWindow(location);
        float x = event.getX();
        float y = event.getY();
        // The view's window position is compared with the event's x and y, so the event must carry
        // window coordinates; points on the edges count as inside.
        return x < location[0] || x > location[0] + v.getWidth()
                || y < location[1] || y > location[1] + v.getHeight();
    }

    /**
     * Hides the soft keyboard; true when it was showing.
     */
    public static boolean hideInputMethod(Activity activity, View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // False when no input method service is found or the keyboard was not shown.
        return imm != null && imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
