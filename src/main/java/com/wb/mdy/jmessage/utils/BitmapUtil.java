/*
 * Turns Base64 image text into a Bitmap, and lays a solid colour behind a bitmap.
 */
package com.wb.mdy.jmessage.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Base64;

/**
 * 图片工具
 */
public class BitmapUtil {

    /** Base64 编码的图片转成 Bitmap，无法解码时返回 null */
    public static Bitmap stringtoBitmap(String string) {
        try {
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 给(透明底的)图片铺上纯色底 */
    public static Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
        Bitmap bitmap = Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling first and then drawing the original on top lets the colour show only through its
        // transparent pixels.
        canvas.drawColor(color);
        canvas.drawBitmap(orginBitmap, 0, 0, null);
        return bitmap;
    }
}
