/*
 * Shows a dialog with only a spinning progress bar and no title.
 */
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 扫码后向服务器校验时显示的加载框
 */
public class LoderDialog extends Dialog {

    public LoderDialog(Activity activity) {
        super(activity);
        // Requested before setContentView, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(activity));
    }
}
