/*
 * A ListView that draws one extra section row at its top after drawing its rows. dispatchDraw
 * finds the nearest section row at or above the first visible data row and gets a view for it from
 * the adapter, reusing the previous view when the view type matches. It lays that view out at full
 * width and shifts it up when the next visible section row would overlap it.
 */
package com.wb.mdy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.wb.mdy.adapter.SectionPinAdapter;

/**
 * ListView that keeps the section row of the first visible data row pinned at its top; the next
 * section row pushes it up. Sections come from a SectionPinAdapter (header views are skipped).
 */
public class SectionPinListView extends ListView {

    private View mPinned;
    /**
     * -1 means no view is cached yet, so the first getView call gets no convertView.
     */
    private int mPinnedType = -1;

    public SectionPinListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (!(adapter instanceof SectionPinAdapter) || first < 0 || first >= adapter.getCount()) {
            return;
        }
        SectionPinAdapter sections = (SectionPinAdapter) adapter;
        int section = first;
        // Walks back to the section that owns the first row. It stops at 0, so if row 0 is not a
        // section, nothing is pinned.
        while (section > 0 && !sections.isSection(section)) {
            section--;
        }
        if (!sections.isSection(section)) {
            return;
        }
        int type = sections.getItemViewType(section);
        // The cached view is reused only when its type matches, the same rule ListView applies to
        // convertView.
        mPinned = sections.getView(section, type == mPinnedType ? mPinned : null, this);
        mPinnedType = type;
        mPinned.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinned.layout(0, 0, getWidth(), mPinned.getMeasuredHeight());
        int top = 0;
        // Starting at 1 skips the first visible child; child i is taken to show data row first +
        // i.
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position < sections.getCount() && sections.isSection(position)) {
                // For example, a 40px pinned row and a next section row whose top is at 25px give
                // top = -15, pushing the pinned row up; a section row lower than 40px leaves it at
                // 0.
                top = Math.min(0, getChildAt(i).getTop() - mPinned.getMeasuredHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(0, top);
        drawChild(canvas, mPinned, getDrawingTime());
        canvas.restore();
    }
}
