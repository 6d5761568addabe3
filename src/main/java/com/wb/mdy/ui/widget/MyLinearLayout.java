/*
 * A LinearLayout that shows every incoming touch event to a GestureDetector and then dispatches it
 * as usual. A long press seen by the detector is reported to the LongClickListener, when one has
 * been set.
 */
package com.wb.mdy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A row that reports a long press anywhere on it, also over the edit boxes it holds.
 */
public class MyLinearLayout extends LinearLayout {

	public interface LongClickListener {
		void OnLongClick();
	}

	private LongClickListener mLongClickListener;
	private final GestureDetector mDetector;

	public MyLinearLayout(Context context) {
		this(context, null);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				if (mLongClickListener != null) {
					mLongClickListener.OnLongClick();
				}
			}
		});
	}

	public void setLongClickListener(LongClickListener listener) {
		mLongClickListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector is fed here rather than in onTouchEvent so that it also sees touches that
		// children consume; dispatch then continues unchanged.
		mDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
