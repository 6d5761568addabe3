/*
 * A ViewPager subclass that adds only the inflating constructor; paging behaviour is inherited
 * unchanged.
 */
package com.wb.mdy.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页广告轮播（页面由 AdLoopAdapter 提供）
 */
public class AdLoopView extends ViewPager {

    public AdLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
