/*
 * Draws a white disc with a green progress ring and turns touches into click, long-press, zoom and
 * second-finger callbacks. A press that lifts before the system long-press timeout is a click. A
 * press held longer becomes a long click, during which vertical drags report zoom steps, and
 * lifting the finger ends it. Progress is set from outside and only redrawn here.
 */
package com.wb.mdy.jmessage.utils.takevideo.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Round record button with a progress ring. Holding it records (onLongClick / onLongClickUp),
 * dragging up or down while holding zooms, a second finger reports its point.
 */
public class CameraProgressBar extends View {

    public interface OnProgressTouchListener {
        void onClick(CameraProgressBar progressBar);

        void onLongClick(CameraProgressBar progressBar);

        void onZoom(boolean zoom);

        void onLongClickUp(CameraProgressBar progressBar);

        void onPointerDown(float x, float y);
    }

    private int maxProgress = 100;
    private int progress;
    private boolean longClicked;
    private float lastY;
    private OnProgressTouchListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Posted on each press; if it runs before the finger lifts, the press becomes a long click.
     */
    private final Runnable longClick = new Runnable() {
        @Override
        public void run() {
            longClicked = true;
            if (listener != null) {
                listener.onLongClick(CameraProgressBar.this);
            }
        }
    };

    public CameraProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(10);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped only from above, so values past maxProgress draw a full ring.
        this.progress = Math.min(progress, maxProgress);
        invalidate();
    }

    public void reset() {
        // Clearing the flag makes the next lift report onClick instead of onLongClickUp.
        longClicked = false;
        setProgress(0);
    }

    public void setOnProgressTouchListener(OnProgressTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            // With no listener the touch isn't consumed and passes to the views below.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                postDelayed(longClick, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                listener.onPointerDown(event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical moves of more than 20 pixels count. Moving the baseline after each
                // step means a long drag fires several zoom steps; an upward drag reports true.
                if (longClicked && Math.abs(event.getY() - lastY) > 20) {
                    listener.onZoom(event.getY() < lastY);
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing the pending runnable stops a quick tap from later turning into a long
                // click; a cancel is reported the same way as a lift.
                removeCallbacks(longClick);
                if (longClicked) {
                    longClicked = false;
                    listener.onLongClickUp(this);
                } else {
                    listener.onClick(this);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GREEN);
        // The sweep starts at the top and runs clockwise: progress 25 of 100 draws a 90-degree
        // arc.
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90, 360f * progress / maxProgress, false, paint);
    }
}
