/*
 * Lays its children out side by side, each the full size of the group, and pages between them by
 * scrolling the group horizontally. onInterceptTouchEvent claims a gesture once it is mostly
 * horizontal and past the touch slop. onTouchEvent drags the scroll and, on release, picks a
 * screen by fling speed or by the nearest page. snapToScreen then animates there with mScroller,
 * which computeScroll advances frame by frame. mCurrentScreen is shared by all these paths and by
 * onLayout, which keeps the scroll on that screen after a size change.
 */
package com.wb.mdy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Side by side screens, one child each, paged by a horizontal swipe. OnScroll hears of the screen
 * a swipe ends on.
 */
public class Workspace extends ViewGroup {

	public interface OnScroll {
		void scroll(int screen);
	}

	/**
	 * In pixels per second, the unit computeCurrentVelocity(1000) gives.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller mScroller;
	private final int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	private OnScroll mOnScroll;
	private int mCurrentScreen;
	/**
	 * When false, both touch methods ignore events, so children get them all and no paging
	 * happens.
	 */
	private boolean mCanScroll = true;
	private boolean mDragging;
	private float mDownX, mDownY, mLastX;

	public Workspace(Context context) {
		this(context, null);
	}

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScroll(OnScroll onScroll) {
		mOnScroll = onScroll;
	}

	public void setCanScroll(boolean canScroll) {
		mCanScroll = canScroll;
	}

	/**
	 * Slides to the screen.
	 */
	public void snapToScreen(int whichScreen) {
		// Clamped to a valid index; with no children, it is 0.
		mCurrentScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = mCurrentScreen * getWidth() - getScrollX();
		// The duration in milliseconds equals the distance in pixels, capped at 600. For example,
		// moving from scroll 0 to screen 2 at width 360 covers 720px in 600ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta), 600));
		invalidate();
	}

	/**
	 * Jumps to the screen at once.
	 */
	public void setToScreen(int whichScreen) {
		mScroller.abortAnimation();
		mCurrentScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		scrollTo(mCurrentScreen * getWidth(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is given exactly the group's own measured size.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Setting the scroll while an animation runs would fight it, so the position is fixed only
		// when the scroller is idle.
		if (mScroller.isFinished()) {
			scrollTo(mCurrentScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Keeps frames coming until the scroller finishes.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mCanScroll) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = ev.getX();
				mDownY = ev.getY();
				// A touch down during a running animation is claimed at once, so the user can
				// catch the page mid-slide.
				mDragging = !mScroller.isFinished();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - mDownX);
				// Only a mostly horizontal move past the slop is claimed; vertical moves stay with
				// the children.
				if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
					mDragging = true;
					// Resetting mLastX here keeps the slop distance already travelled from jumping
					// the page on the first drag move.
					mLastX = ev.getX();
				}
				break;
			default:
				mDragging = false;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mCanScroll) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mScroller.abortAnimation();
				mLastX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				int delta = (int) (mLastX - ev.getX());
				mLastX = ev.getX();
				int max = (getChildCount() - 1) * getWidth();
				// Clamped to the first and last screens, so dragging never shows space past the
				// ends.
				scrollTo(Math.max(0, Math.min(getScrollX() + delta, max)), 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getXVelocity();
				int previous = mCurrentScreen;
				// A positive velocity is a rightward fling, which goes to the previous screen; for
				// example, 800 px/s at screen 2 snaps to screen 1.
				if (velocity > SNAP_VELOCITY && mCurrentScreen > 0) {
					snapToScreen(mCurrentScreen - 1);
				} else if (velocity < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
					snapToScreen(mCurrentScreen + 1);
				} else {
					// Otherwise the nearest screen is chosen: scroll 500 at width 360 gives (500 +
					// 180) / 360 = 1. The max(..., 1) avoids dividing by zero before layout.
					snapToScreen((getScrollX() + getWidth() / 2) / Math.max(getWidth(), 1));
				}
				// The listener hears only of a change of screen, not of a snap back to the same
				// one.
				if (mCurrentScreen != previous && mOnScroll != null) {
					mOnScroll.scroll(mCurrentScreen);
				}
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				mDragging = false;
				break;
		}
		return true;
	}
}
