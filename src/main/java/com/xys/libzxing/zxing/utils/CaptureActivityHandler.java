/*
 * Runs a scan loop between the camera, a background "decode" thread and CaptureActivity. This
 * handler runs on the looper of the thread that creates it and asks the camera for one preview
 * frame addressed to decodeHandler. decode then rotates, crops and decodes that frame on the
 * decode thread and posts DECODE_SUCCEEDED or DECODE_FAILED back here. A failure requests the next
 * frame while state is PREVIEW. A success moves to SUCCESS and hands the Result to the activity,
 * and scanning resumes only through restartPreviewAndDecode or a restart_preview message.
 * quitSynchronously ends the loop for good.
 */
package com.xys.libzxing.zxing.utils;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.xys.libzxing.R;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码界面的消息处理：预览帧交给解码线程，解出的结果交回 CaptureActivity.handleDecode
 */
public class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    /**
     * decodeMode 的位：条码、二维码
     */
    private static final int BARCODE_MODE = 0x100;
    /**
     * The flags combine, so 0x300 asks for both the linear formats and QR.
     */
    private static final int QRCODE_MODE = 0x200;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    /**
     * Starts at SUCCESS so that the restartPreviewAndDecode call at the end of the constructor
     * passes its guard and requests the first frame.
     */
    private State state = State.SUCCESS;

    public CaptureActivityHandler(CaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        List<BarcodeFormat> formats = new ArrayList<>();
        // With only the barcode bit the reader looks for the nine linear formats below; with only
        // the QR bit it looks for QR alone.
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.addAll(Arrays.asList(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
                    BarcodeFormat.UPC_E, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
                    BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);
        decodeThread.start();
        // Every message on the decode thread is treated as a frame: obj is the frame bytes, arg1
        // the width and arg2 the height, as CameraManager sends them.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
        };
        // Preview must be running first, since requestPreviewFrame does nothing when the camera is
        // not previewing.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == DECODE_SUCCEEDED) {
            state = State.SUCCESS;
            // message.getData() returns an empty Bundle here, because decode attaches no data to
            // the success message.
            activity.handleDecode((Result) message.obj, message.getData());
        } else if (message.what == DECODE_FAILED && state == State.PREVIEW) {
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    public void quitSynchronously() {
        // Once DONE is set, late failure messages and calls to restartPreviewAndDecode have no
        // effect.
        state = State.DONE;
        cameraManager.stopPreview();
        // quit stops the decode looper and discards frames still queued; join then waits at most
        // 500 ms for a decode in progress before the queued results are removed.
        decodeThread.quit();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the calling thread still sees the interruption.
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    public void restartPreviewAndDecode() {
        // The guard keeps at most one frame request outstanding; calls made while PREVIEW or DONE
        // do nothing.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /**
     * 预览帧是横向的：先把亮度转成竖向，再只解扫描框内的部分
     */
    private void decode(byte[] data, int width, int height) {
        // Rotates the luminance plane 90 degrees clockwise into a portrait image that is height
        // pixels wide. Only the first width * height bytes are read, so any chroma data after them
        // is ignored. Source (x, y) lands at row x, column height - 1 - y: with width 4 and height
        // 3, (0, 0) goes to index 2 and (3, 2) to index 9.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // The crop starts as the whole portrait frame, e.g. 720 by 1280 for a 1280 by 720 preview,
        // and is narrowed to the activity's rect; if the two do not overlap, intersect changes
        // nothing and the whole frame is decoded.
        Rect crop = new Rect(0, 0, height, width);
        Rect cropRect = activity.getCropRect();
        if (cropRect != null && !cropRect.isEmpty()) {
            crop.intersect(cropRect);
        }
        // The data dimensions are swapped to match the rotated buffer, and the last argument
        // leaves the image unmirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
                crop.left, crop.top, crop.width(), crop.height(), false);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 这一帧里没有可识别的码
        } finally {
            // Reset after every attempt so nothing from this frame carries into the next; the
            // format hints set in the constructor stay in effect.
            reader.reset();
        }
        if (result != null) {
            // Posted to this handler, so handleDecode runs on the handler's thread rather than on
            // the decode thread.
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            sendEmptyMessage(DECODE_FAILED);
        }
    }
}
