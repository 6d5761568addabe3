/*
 * Draws a random code onto a new bitmap and saves that same code through SPUtils, so whatever
 * checks the user's entry reads it from there. One shared instance serves all callers. Each
 * createBitmap call replaces the saved code, so only the last picture shown matches.
 */
package com.wb.mdy.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：画出随机 4 位字符，并把字符存入 SP 的 verification_code
 */
public class CodeUtils {
    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final int WIDTH = 200, HEIGHT = 80, LENGTH = 4;
    private static CodeUtils instance;
    private final Random random = new Random();
    private Context mContext;

    public static CodeUtils getInstance(Activity activity) {
        if (instance == null) {
            instance = new CodeUtils();
        }
        // Refreshed on every call, and holds the application context rather than the activity.
        instance.mContext = activity.getApplicationContext();
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder code = new StringBuilder();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        for (int i = 0; i < LENGTH; i++) {
            char c = CHARS.charAt(random.nextInt(CHARS.length()));
            code.append(c);
            // Channels below 150 keep the characters dark on the white ground.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Characters start at x 15, 57, 100 and 142, integer steps of 170 / 4. The text is 48
            // px high, on a baseline 56 px down plus up to 9 px.
            canvas.drawText(String.valueOf(c), 15 + i * (WIDTH - 30) / LENGTH, HEIGHT * 0.7f + random.nextInt(10), paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 3; i++) {
            // Three noise lines of any colour, drawn after the text so they cross it.
            paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        // Overwrites the code saved by any earlier call.
        SPUtils.putString(mContext, "verification_code", code.toString());
        return bitmap;
    }
}
