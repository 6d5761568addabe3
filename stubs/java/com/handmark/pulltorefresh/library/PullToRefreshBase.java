// Stand-in for Android-PullToRefresh's PullToRefreshBase: wraps a scrollable view; pulling past its top or bottom edge calls the refresh listeners.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final ProgressBar mHeader;
    private final ProgressBar mFooter;
    private final T mRefreshableView;
    private final int mTouchSlop;
    /**
     * Defaults to BOTH here, unlike Android-PullToRefresh, whose default mode is PULL_FROM_START.
     */
    private Mode mMode = Mode.BOTH;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private float mDownY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = indicator(context);
        mFooter = indicator(context);
        mRefreshableView = createRefreshableView(context);
        super.addView(mHeader, -1, mHeader.getLayoutParams());
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(mFooter, -1, mFooter.getLayoutParams());
    }

    protected abstract T createRefreshableView(Context context);

    private static ProgressBar indicator(Context context) {
        ProgressBar bar = new ProgressBar(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        bar.setLayoutParams(params);
        bar.setVisibility(GONE);
        return bar;
    }

    /** Children declared inside this view in a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * Setting one listener kind here keeps the other, so refresh() may call both;
     * Android-PullToRefresh clears the other kind when one is set.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            return false;
        }
        // Taken over at the same slop at which the list would start to scroll, before it can claim the gesture.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pullFrom(event.getY() - mDownY, mTouchSlop) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // A refresh starts only on release, after a pull of more than three touch slops, and
            // the content never follows the finger, unlike Android-PullToRefresh, which drags a
            // loading header out during the pull.
            Boolean fromStart = pullFrom(event.getY() - mDownY, mTouchSlop * 3);
            if (fromStart != null) {
                refresh(fromStart);
            }
        }
        return true;
    }

    /** TRUE for a pull down at the top, FALSE for a pull up at the bottom, null for no pull. */
    private Boolean pullFrom(float distance, int minDistance) {
        if (mRefreshing) {
            return null;
        }
        if (distance > minDistance && (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH)
                && !mRefreshableView.canScrollVertically(-1)) {
            return Boolean.TRUE;
        }
        if (distance < -minDistance && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH)
                && !mRefreshableView.canScrollVertically(1)) {
            return Boolean.FALSE;
        }
        return null;
    }

    private void refresh(boolean fromStart) {
        mRefreshing = true;
        (fromStart ? mHeader : mFooter).setVisibility(VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
        if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
