package com.wb.mdy.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.wb.mdy.R;
import com.wb.mdy.ServerTest;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** The camera in front of a code: the scanner's surface appears, and its preview shows frames of codes. */
final class Scanner {

    private Scanner() {
    }

    /** The preview surface appears, as it does once the scanner's window is shown: the camera opens. */
    static void surface(CaptureActivity capture) {
        // Robolectric does not create surfaces, so every callback registered on the fake holder is
        // told that the surface exists.
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.capture_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
    }

    /**
     * The camera sees text as a code of format in its scan frame: one preview frame (NV21, landscape as the
     * sensor gives it) goes to the scanner once it waits for one, and the main looper runs until the code is decoded.
     */
    static void show(CaptureActivity capture, String text, BarcodeFormat format) throws Exception {
        await(capture, true);
        // The scanner's camera is only reached through its manager's private field.
        Camera camera = ReflectionHelpers.getField(capture.getCameraManager(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // The scanner's screen is portrait, so the frame area is h wide and w high. Intersecting
        // it with the crop rect keeps the code inside the scan frame.
        Rect area = new Rect(0, 0, h, w);
        if (capture.getCropRect() != null && !capture.getCropRect().isEmpty()) {
            area.intersect(capture.getCropRect());
        }
        BitMatrix code = new MultiFormatWriter().encode(text, format, area.width(), area.height());
        // NV21 size: a w × h luminance plane plus half as much chroma. For example, 1920 × 1080
        // gives 3 110 400 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        // An all-0xff luminance plane is a white background. Only the first w × h bytes are then
        // written.
        Arrays.fill(frame, (byte) 0xff);
        for (int row = 0; row < area.height(); row++) {
            for (int col = 0; col < area.width(); col++) {
                if (code.get(col, row)) {
                    // Turns the portrait point (x = col + left, y = row + top) into the landscape
                    // pixel (y, h − 1 − x). The portrait top-left lands at landscape (0, h − 1).
                    frame[(row + area.top) + (h - 1 - col - area.left) * w] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // The state leaves PREVIEW once the frame has been decoded.
        await(capture, false);
    }

    /** Runs the main looper, its clock going on, until the scanner waits for a frame (or has stopped waiting). */
    private static void await(CaptureActivity capture, boolean previewing) {
        ServerTest.waitFor(() -> {
            // Moves the main looper's clock 50 ms each poll, so delayed messages such as the next
            // preview request run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // String.valueOf copes with a state that is an enum or null.
            return previewing == "PREVIEW".equals(String.valueOf(ReflectionHelpers.<Object>getField(capture.getHandler(), "state")));
        });
    }

    /** The message the scanner shows last (CustomAlertDialogV3), confirmed so that scanning goes on. */
    static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            // null when nothing is showing, so a waitFor comparing texts keeps polling.
            return null;
        }
        String text = Bills.text(dialog.getWindow().getDecorView(), R.id.tv_content);
        dialog.findViewById(R.id.btn_comfirm).performClick();
        return text;
    }
}
