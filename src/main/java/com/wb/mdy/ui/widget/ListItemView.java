/*
 * Row that follows a horizontal drag by shifting its own margins, sliding left to uncover a strip
 * and snapping open or shut on release. DOWN stores the start x, MOVE turns the drag distance into
 * margins, and UP or CANCEL picks the rest position. isShow carries the open state from one
 * gesture to the next, while left and right record which way the current gesture moved.
 */
package com.wb.mdy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ListItemView extends LinearLayout implements View.OnTouchListener{

	/**
	 * Raw x of the ACTION_DOWN, used as the origin for touchOffset.
	 */
	private float x;

	private boolean isShow = false;
	private boolean left = false;
	private boolean right = false;

	private FrameLayout.LayoutParams layoutParams;

	/**
	 * Open offset in pixels; min and max are the release thresholds, e.g. a 40 px left drag passes
	 * max 30 and snaps to margins -100/100, while a 20 px drag falls back to 0.
	 */
	private int longth = 100;
	private int touchOffset;
	private int min = 10;
	private int max = 30;

	public ListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnTouchListener(this);
	}

	public ListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
	}

	public ListItemView(Context context) {
		super(context);
		setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The cast requires the parent to be a FrameLayout.
		layoutParams = (FrameLayout.LayoutParams) getLayoutParams();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x = event.getX();
			touchOffset = 0;
			left = false;
			right = false;
			break;

		case MotionEvent.ACTION_UP:
			if(!isShow && left){
				if (touchOffset < min) {
					return false;
				}
				if (touchOffset > max) {
					layoutParams.setMargins(-longth, 0, longth, 0);
					requestLayout();
					isShow = true;
					left = false;
				}else{
					layoutParams.setMargins(0, 0, 0, 0);
					requestLayout();
				}
				// Returning true consumes the UP, so the view's own onTouchEvent, and with it a
				// click, is skipped for a drag of at least min.
				return true;
			}else if(isShow && right){
				if (touchOffset > -min) {
					return false;
				}
				if (touchOffset < -max) {
					layoutParams.setMargins(0, 0, 0, 0);
					requestLayout();
					isShow = false;
					right = false;
				}else{
					layoutParams.setMargins(-longth, 0, longth, 0);
					requestLayout();
				}
				return true;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			// Same snap rule as UP, but without the min check.
			if(!isShow && left){
				if (touchOffset > max) {
					layoutParams.setMargins(-longth, 0, longth, 0);
					requestLayout();
					isShow = true;
					left = false;
				}else{
					layoutParams.setMargins(0, 0, 0, 0);
					requestLayout();
				}
			}else if(isShow && right){
				if (touchOffset < -max) {
					layoutParams.setMargins(0, 0, 0, 0);
					requestLayout();
					isShow = false;
					right = false;
				}else{
					layoutParams.setMargins(-longth, 0, longth, 0);
					requestLayout();
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// Positive when the finger has moved left of the start point.
			touchOffset = (int) (x - event.getX());

			if(touchOffset > 0 && !isShow){
				layoutParams.setMargins(-touchOffset, 0, touchOffset, 0);
				requestLayout();
				left = true;
			}else if(touchOffset < 0 && isShow && touchOffset > -longth){
				// From open, a 40 px rightward drag gives margins -60/60; the bound against
				// -longth keeps the row from sliding past its closed position.
				layoutParams.setMargins(-longth-touchOffset, 0, longth+touchOffset, 0);
				requestLayout();
				right = true;
			}
			break;
		}
		return false;
	}
}
