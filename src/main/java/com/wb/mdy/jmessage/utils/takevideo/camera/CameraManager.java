/*
 * Holds one shared camera and one MediaRecorder for the video screen. openCamera replaces any open
 * camera, applies the focus mode picked by setCameraType, starts a portrait preview and stores its
 * size for focus taps. Zoom, focus and recording return early while no camera is open.
 * startMediaRecord lends the camera to the recorder until stopMediaRecord takes it back.
 */
package com.wb.mdy.jmessage.utils.takevideo.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import java.io.IOException;
import java.util.Collections;

/**
 * Camera preview and video recording for the small-video screen. Camera type 1 records video,
 * 0 takes pictures; it picks the focus mode of the preview.
 */
public class CameraManager {

    private static CameraManager instance;
    private Camera camera;
    private MediaRecorder recorder;
    private int cameraType;
    private int cameraId;
    private int previewWidth, previewHeight;

    private CameraManager() {
    }

    public static synchronized CameraManager getInstance(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public void openCamera(Activity activity, SurfaceTexture surface, int width, int height, boolean backCamera) {
        closeCamera();
        previewWidth = width;
        previewHeight = height;
        // The facing constant is used directly as the id for Camera.open and later for
        // CamcorderProfile.get.
        cameraId = backCamera ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            // Read at open time, so setCameraType must be called before openCamera to take effect.
            String focusMode = cameraType == 1 ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
                    : Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
            // The mode is set only when it is listed as supported, since an unsupported focus mode
            // makes setParameters fail.
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains(focusMode)) {
                parameters.setFocusMode(focusMode);
            }
            camera.setParameters(parameters);
            camera.setDisplayOrientation(90);
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure leaves camera null, so the other methods return early.
            closeCamera();
        }
    }

    public void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void handleZoom(boolean zoomIn) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            // Steps one level and clamps to 0..getMaxZoom(); zooming out at 0 stays at 0.
            int zoom = parameters.getZoom() + (zoomIn ? 1 : -1);
            parameters.setZoom(Math.max(0, Math.min(parameters.getMaxZoom(), zoom)));
            camera.setParameters(parameters);
        }
    }

    /**
     * Focuses on a point of the preview, given in view pixels; the sensor is turned 90 degrees to the view.
     */
    public void handleFocusMetering(float x, float y) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            // Camera areas use -1000..1000 on both axes, so view y becomes the area's x and view
            // x, inverted, becomes its y. Clamping the centre to ±900 keeps the 200-wide square
            // inside that range. Example: on a 1080x1920 preview, a tap at (540, 960) gives centre
            // (0, 0), and a tap at y 1920 gives cx 900.
            int cx = Math.max(-900, Math.min(900, (int) (y / previewHeight * 2000 - 1000)));
            int cy = Math.max(-900, Math.min(900, (int) (1000 - x / previewWidth * 2000)));
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(new Rect(cx - 100, cy - 100, cx + 100, cy + 100), 1000)));
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
        }
        camera.autoFocus(null);
    }

    public void startMediaRecord(String path) {
        if (camera == null) {
            return;
        }
        // The camera must be unlocked before MediaRecorder.setCamera can use it; stopMediaRecord
        // locks it again.
        camera.unlock();
        recorder = new MediaRecorder();
        try {
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P));
            recorder.setOrientationHint(90);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stopMediaRecord();
        }
    }

    public void stopMediaRecord() {
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when the recording holds no valid data, such as
                // after a very short press or a failed start; catching it lets release and lock
                // still run.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
            camera.lock();
        }
    }
}
