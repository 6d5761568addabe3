/*
 * Opens the default back camera on a preview surface, rotates it for portrait display and records
 * its preview size. A previewing flag turns repeated startPreview and stopPreview calls into
 * no-ops. Frames are handed out one at a time: each requestPreviewFrame yields at most one frame
 * message, so the consumer must request again for the next one. startPreview, stopPreview,
 * requestPreviewFrame and closeDriver do nothing while no camera is open.
 */
package com.xys.libzxing.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 打开后置摄像头预览，并按请求把一帧预览数据（YUV）交给解码线程
 */
public class CameraManager {

    private Camera camera;
    /**
     * Read once at open, in the camera's landscape orientation; every frame message carries these
     * two values as its width and height.
     */
    private Point cameraResolution;
    private boolean previewing;

    public CameraManager(Context context) {
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // Camera.open() with no argument returns null when the device has no back-facing camera;
        // that case is turned into an IOException.
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("no back-facing camera");
        }
        theCamera.setPreviewDisplay(holder);
        // 预览帧是横向的，竖屏显示时转 90 度
        theCamera.setDisplayOrientation(90);
        Camera.Size size = theCamera.getParameters().getPreviewSize();
        // Stored in landscape terms, e.g. 1280 by 720, regardless of the 90 degree display
        // rotation above.
        cameraResolution = new Point(size.width, size.height);
        // Assigned only after setup succeeds, so an exception from setPreviewDisplay leaves isOpen
        // returning false.
        camera = theCamera;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Cleared with the camera so that, after a later openDriver, the guard in startPreview
            // lets preview start again.
            previewing = false;
        }
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Drops any pending one-shot request so no frame is delivered after preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 下一帧到来时向 handler 发 message：arg1 宽，arg2 高，obj 帧数据
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            // A one-shot callback fires for a single frame and is then removed; a request made
            // while not previewing is silently ignored.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(message, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                }
            });
        }
    }
}
