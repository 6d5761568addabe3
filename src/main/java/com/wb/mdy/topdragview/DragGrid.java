/*
 * GridView that reorders by touch: a long press stores the pressed position, and the next release
 * over another item asks the DragAdapter to swap the two. Other touches get normal GridView
 * handling.
 */
package com.wb.mdy.topdragview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.wb.mdy.adapter.DragAdapter;

/**
 * 可拖动排序的菜单格：长按一项，拖到另一项的位置松手即交换顺序
 */
public class DragGrid extends GridView {
    private int dragPosition = INVALID_POSITION;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragPosition = position;
                // Keeps enclosing views from taking over the touch stream before the release.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (dragPosition == INVALID_POSITION || (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)) {
            return super.onTouchEvent(ev);
        }
        int dropPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        // A cancel, or a release off every item or on the start item, ends the drag with no
        // exchange. An adapter that is not a DragAdapter makes the cast throw.
        if (action == MotionEvent.ACTION_UP && dropPosition != INVALID_POSITION && dropPosition != dragPosition) {
            ((DragAdapter) getAdapter()).exchange(dragPosition, dropPosition);
        }
        // Cleared on both up and cancel, so the next touch is not taken as a drop.
        dragPosition = INVALID_POSITION;
        return true;
    }
}
