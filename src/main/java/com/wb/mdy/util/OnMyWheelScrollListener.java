package com.wb.mdy.util;

import com.wb.mdy.ui.widget.MyWheelView;

/**
 * Callbacks at the start and end of a MyWheelView scroll. The wheel is passed so one listener can
 * serve several wheels.
 */
public interface OnMyWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * 当滚动开始时被调用的回调方法。
     * @param wheel
     *          the wheel view whose state has changed
     *          滚轮的视图状态已经改变
     */
    void onScrollingStarted(MyWheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *  当滚动结束时要调用的回调方法。
     * @param wheel
     *          the wheel view whose state has changed
     *          滚轮的视图状态已经改变
     */
    void onScrollingFinished(MyWheelView wheel);
}
