/*
 * Callback contract through which an image view reports fling-down, confirmed single-tap and
 * long-press gestures to whatever object registered it.
 */
package com.wb.mdy.jmessage.view.pickerimage.view;

public interface ImageGestureListener {

    /**
    * description：图片手势下拉
    */
    public void onImageGestureFlingDown();

    /**
    * description：图片单击
    */
    public void onImageGestureSingleTapConfirmed();

    /**
    * description：长按
    */
    public void onImageGestureLongPress();
}
