package com.wb.mdy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers for claim photos: scale a photo down and keep it under a size in KB.
 */
public class PictureUtil {

    /**
     * Decodes the file at most 800x480 (either way round), then lowers the JPEG quality until the
     * picture is at most maxKb.
     */
    public static Bitmap getimage(String path, double maxKb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int sample = 1;
        // The sample size doubles each time. For example, 3264x2448 gives 8, which decodes to
        // 408x306.
        while (longSide / sample > 800 || shortSide / sample > 480) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Integer KB are compared with maxKb, and the quality drops in steps of 10. The loop stops
        // at quality 10 even when the picture is still over maxKb.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // The returned bitmap is decoded from the compressed JPEG, so it carries the quality loss.
        // Its size in memory is not limited by maxKb.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static void saveBitmapFile(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Saves at quality 100. An error is only printed, and the file may then be partly
            // written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
