package com.wb.mdy.util;

import com.wb.mdy.ui.widget.MyWheelView;

/**
 * Gets the wheel together with its previous and new current item when the selection changes.
 */
public interface OnMyWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *  当滚轮首选项发生改变时调用
     * @param wheel
     *          the wheel view whose state has changed
     *          滚轮的视图状态已经改变
     * @param oldValue
     *          the old value of current item
     * @param newValue
     *          the new value of current item
     */
    void onChanged(MyWheelView wheel, int oldValue, int newValue);
}
