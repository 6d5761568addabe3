/*
 * Turns touches on the preview into focus and pinch-zoom callbacks, and draws a ring where focus
 * was last asked for. A second finger sets the pinch baseline. Every lift of the last finger
 * focuses at its point, including the end of a pinch.
 */
package com.wb.mdy.jmessage.utils.takevideo.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch layer over the camera preview: a tap focuses there (and marks the point), a two-finger
 * pinch zooms in or out.
 */
public class CameraView extends View {

    public interface OnViewTouchListener {
        void handleFocus(float x, float y);

        void handleZoom(boolean zoom);
    }

    private OnViewTouchListener onViewTouchListener;
    private PointF focusPoint;
    private float lastSpan;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    public void setOnViewTouchListener(OnViewTouchListener onViewTouchListener) {
        this.onViewTouchListener = onViewTouchListener;
    }

    /**
     * With the listener cleared, onTouchEvent returns false, so every touch passes through.
     */
    public void removeOnZoomListener() {
        onViewTouchListener = null;
    }

    public void setFoucsPoint(PointF point) {
        focusPoint = point;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onViewTouchListener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // Only span changes of more than 20 pixels count; spreading the fingers
                    // reports true, and the baseline moves to the new span.
                    if (Math.abs(span - lastSpan) > 20) {
                        onViewTouchListener.handleZoom(span > lastSpan);
                        lastSpan = span;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Given in view pixels, the same terms CameraManager.handleFocusMetering takes.
                setFoucsPoint(new PointF(event.getX(), event.getY()));
                onViewTouchListener.handleFocus(event.getX(), event.getY());
                break;
        }
        return true;
    }

    private float span(MotionEvent event) {
        // Distance between the first two pointers: pointers at (0,0) and (30,40) give 50.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (focusPoint != null) {
            // A 60-pixel-radius outline around the last focus point; nothing is drawn before the
            // first tap.
            canvas.drawCircle(focusPoint.x, focusPoint.y, 60, paint);
        }
    }
}
