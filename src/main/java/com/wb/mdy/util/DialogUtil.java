/*
 * Shows a bitmap in a dialog with a full-screen theme. The image view is the whole content, so a
 * tap on it closes the dialog.
 */
package com.wb.mdy.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Full-screen dialogs.
 */
public class DialogUtil {

    /**
     * Shows a picture over the whole screen; a tap closes it.
     */
    public static void showFullScreenDialog(Activity activity, Bitmap bitmap) {
        // The theme drops the title and status bars and fills the screen with a black ground.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is final so this listener can reach it.
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        dialog.show();
    }
}
