/*
 * Draws the text and its left compound drawable as one block centred horizontally: both are
 * left-aligned, then the canvas is shifted right by half the unused width.
 */
package com.wb.mdy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView whose left drawable and text are centred together, as on a button with an icon.
 */
public class DrawableLeftCenterTextView extends TextView {

	public DrawableLeftCenterTextView(Context context) {
		super(context);
	}

	public DrawableLeftCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Left gravity makes the shift in onDraw count from the left padding; it is applied only
		// when a left drawable is set.
		if (getCompoundDrawables()[0] != null) {
			setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			float bodyWidth = getPaint().measureText(getText().toString()) + left.getIntrinsicWidth()
					+ getCompoundDrawablePadding();
			// For example, a 300px inner width and a 200px body shift by 50px; a body wider than
			// the space gives a negative shift.
			canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
		}
		super.onDraw(canvas);
	}
}
