// Stand-in for xUtils 2's BitmapDisplayConfig: the decoding settings handed to the load callbacks.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

public class BitmapDisplayConfig {

    private Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;

    public Bitmap.Config getBitmapConfig() {
        return mBitmapConfig;
    }

    public void setBitmapConfig(Bitmap.Config bitmapConfig) {
        mBitmapConfig = bitmapConfig;
    }
}
