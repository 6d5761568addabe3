/*
 * An ImageView whose content is clipped to a rectangle with four corner radii set one by one. Each
 * setter stores its radius and requests a redraw; onDraw then rebuilds the clip path from the
 * current size on every draw.
 */
package com.wb.mdy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a rounded rectangle whose four corner radii (px) are set one by one.
 */
public class RadiuImageView extends ImageView {

    private float leftTopRadius, rightTopRadius, rightBottomRadius, leftBottomRadius;
    private final Path path = new Path();

    public RadiuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftTopRadius(int radius) {
        leftTopRadius = radius;
        invalidate();
    }

    public void setRightTopRadius(int radius) {
        rightTopRadius = radius;
        invalidate();
    }

    public void setRightBottomRadius(int radius) {
        rightBottomRadius = radius;
        invalidate();
    }

    public void setLeftBottomRadius(int radius) {
        leftBottomRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // addRoundRect takes x and y radius pairs clockwise from the top-left, and each corner
        // gets equal x and y radii, so it stays circular; all zeros give a plain rectangle.
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), new float[]{leftTopRadius, leftTopRadius,
                rightTopRadius, rightTopRadius, rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius},
                Path.Direction.CW);
        // save and restore limit the clip to the image content. The background is drawn before
        // onDraw, so it is not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
