/*
 * Encodes text as a QR code with ZXing, using UTF-8 and the highest error correction. The module
 * matrix is then painted pixel by pixel into an ARGB bitmap, and, if a logo is given, it is scaled
 * into a centered square. createQRImage reuses createQRCode and writes the bitmap as a PNG,
 * reporting any failure as false rather than throwing.
 */
package com.xys.libzxing.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class EncodingUtils {

    /**
     * @param logoBm 画在二维码中央的图标，可为 null
     * @return 二维码图片，内容无法编码时为 null
     */
    public static Bitmap createQRCode(String content, int widthPix, int heightPix, Bitmap logoBm) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 高纠错级别，中央盖上图标后仍可识别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // The quiet zone around the symbol is one module wide.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // Throws WriterException when the content cannot be encoded, for instance when it is
            // too long for a QR code at level H; that case becomes a null return.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // Row-major buffer: pixel (x, y) sits at y * widthPix + x, so in a 300-wide image (5, 2)
        // is index 605.
        int[] pixels = new int[widthPix * heightPix];
        for (int y = 0; y < heightPix; y++) {
            for (int x = 0; x < widthPix; x++) {
                pixels[y * widthPix + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
        if (logoBm != null) {
            // The logo fills a square one fifth of the shorter side, centered; for 300 by 400 that
            // is 60 pixels at left 120 and top 170, and the null source rect scales the whole logo
            // into it.
            int size = Math.min(widthPix, heightPix) / 5;
            int left = (widthPix - size) / 2;
            int top = (heightPix - size) / 2;
            new Canvas(bitmap).drawBitmap(logoBm, null, new Rect(left, top, left + size, top + size), null);
        }
        return bitmap;
    }

    /**
     * 生成二维码并存成 PNG 文件
     *
     * @return 是否写成功
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
        Bitmap bitmap = createQRCode(content, widthPix, heightPix, logoBm);
        if (bitmap == null) {
            return false;
        }
        // try-with-resources closes the stream on every path; compress returns false if encoding
        // fails, and the quality value has no effect for lossless PNG.
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
