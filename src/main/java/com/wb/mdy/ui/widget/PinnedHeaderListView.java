/*
 * A ListView that draws an extra view, set with setPinnedHeaderView, over its rows at the top. The
 * view is measured and laid out with the list but is not added as a child. onScroll, which the
 * list registers for itself, decides whether the view shows and sets its text to the section of
 * the first visible data row. dispatchDraw paints it after the rows, so it sits on top.
 */
package com.wb.mdy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * ListView whose pinned header (a TextView) stays on top and shows the section of the first
 * visible row, taken from an adapter that is a SectionIndexer.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    private View mPinnedHeaderView;
    private boolean mHeaderVisible;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list registers itself as its scroll listener; a later setOnScrollListener call would
        // replace it and stop the header updates.
        setOnScrollListener(this);
    }

    public void setPinnedHeaderView(View view) {
        mPinnedHeaderView = view;
        requestLayout();
    }

    public View getPinnedHeaderView() {
        return mPinnedHeaderView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mPinnedHeaderView != null) {
            measureChild(mPinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mPinnedHeaderView != null) {
            // Placed at the list's top-left corner, ignoring padding.
            mPinnedHeaderView.layout(0, 0, mPinnedHeaderView.getMeasuredWidth(), mPinnedHeaderView.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            // Drawn last so it covers the rows. mHeaderVisible is only true when the view is
            // non-null, because instanceof fails on null.
            drawChild(canvas, mPinnedHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // Header views added to the list take the first positions, so subtracting them gives the
        // index in the wrapped adapter. For example, one header and firstVisibleItem 5 give row 4.
        // While a header view is first visible, the result is negative and the pinned view is
        // hidden.
        int position = firstVisibleItem - getHeaderViewsCount();
        mHeaderVisible = mPinnedHeaderView instanceof TextView && adapter instanceof SectionIndexer
                && position >= 0 && position < adapter.getCount();
        if (mHeaderVisible) {
            SectionIndexer indexer = (SectionIndexer) adapter;
            ((TextView) mPinnedHeaderView).setText(String.valueOf(indexer.getSections()[indexer.getSectionForPosition(position)]));
        }
        // Redraws so a new text or visibility shows at once.
        invalidate();
    }
}
