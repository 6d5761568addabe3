/*
 * Reports whether the view has been scrolled to its bottom to one optional listener, on every
 * scroll change. Callers can also switch off the scroll view's interception of touch events so
 * that child views keep those events.
 */
package com.wb.mdy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义ScrollView，监听是否滚动到底部
 * 
 * 
 */
public class ZhiYooScrollView extends ScrollView {

	public ZhiYooScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// t是滚动条已经向下滚动的距离，getHeight()是ScrollView的可见高度
		if (mScrollViewListener != null) {
			// 表示滚动到底部
			if (getHeight() + t >= computeVerticalScrollRange()) {
				mScrollViewListener.onScrolledToBottom(true);
			} else {
				mScrollViewListener.onScrolledToBottom(false);
			}
		}
	}

	private ZhiYooScrollViewListener mScrollViewListener;

	public void setOnZhiYooScrollViewListener(ZhiYooScrollViewListener scrollViewListener) {
		mScrollViewListener = scrollViewListener;
	}

	/**
	 * 具体的监听接口
	 * 
	 * 
	 */
	public interface ZhiYooScrollViewListener {
		void onScrolledToBottom(boolean isFooter);
	}

	private boolean mEnableInterceptTouchEvent = true;

	/**
	 * scrollview是否拦截触摸事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While disabled, this returns false, so the view never takes over an event stream from
		// its children; otherwise ScrollView's own interception logic decides.
		return mEnableInterceptTouchEvent ? super.onInterceptTouchEvent(ev) : false;
	}

	/**
	 * 设置scrollview是否拦截触摸事件
	 * 
	 * @param mEnableInterceptTouchEvent
	 */
	public void setEnableInterceptTouchEvent(boolean mEnableInterceptTouchEvent) {
		this.mEnableInterceptTouchEvent = mEnableInterceptTouchEvent;
	}
}
