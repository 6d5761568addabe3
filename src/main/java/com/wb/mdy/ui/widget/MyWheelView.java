/*
 * A bare View subclass with only an inflating constructor; it overrides no drawing or touch
 * handling.
 */
package com.wb.mdy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮选择控件（OnMyWheelChangedListener、OnMyWheelScrollListener 的事件来源）
 */
public class MyWheelView extends View {

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
