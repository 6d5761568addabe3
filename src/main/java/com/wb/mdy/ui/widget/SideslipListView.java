/*
 * A ListView that compares the horizontal position of touch down and touch up. A swipe longer than
 * half of 80dp closes any open row. A leftward swipe also scrolls the row under the touch start
 * left by 80dp, showing what lies past its right edge. At most one row is open at a time, held in
 * mSlidView until turnNormal scrolls it back.
 */
package com.wb.mdy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows slide left under a horizontal swipe to uncover their delete button;
 * turnNormal slides the open row back.
 */
public class SideslipListView extends ListView {

    private static final int SLIDE_DP = 80;
    private float mDownX;
    private View mSlidView;

    public SideslipListView(Context context) {
        super(context);
    }

    public SideslipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                // The slide distance in pixels; for example, 80dp at density 3.0 is 240px, so a
                // swipe must pass 120px.
                int slide = (int) (SLIDE_DP * getResources().getDisplayMetrics().density);
                if (Math.abs(dx) > slide / 2) {
                    turnNormal();
                    if (dx < 0) {
                        int position = pointToPosition((int) mDownX, (int) ev.getY());
                        if (position != INVALID_POSITION) {
                            // pointToPosition counts positions over the whole adapter, so
                            // subtracting the first visible position gives the child index.
                            mSlidView = getChildAt(position - getFirstVisiblePosition());
                            mSlidView.scrollTo(slide, 0);
                        }
                    }
                    // The list gets a cancel instead of the up, so the swipe is not taken as a
                    // click on the row.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void turnNormal() {
        if (mSlidView != null) {
            mSlidView.scrollTo(0, 0);
            mSlidView = null;
        }
    }
}
