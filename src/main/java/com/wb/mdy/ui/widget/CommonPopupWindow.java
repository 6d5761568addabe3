/*
 * Builds a focusable popup window from a layout resource. The Builder collects a layout id, a size
 * and a callback. create() inflates the layout, lets the callback wire up child views, measures
 * the view with no limits and passes the resolved size to the private constructor. That
 * constructor sets a transparent background and outside-touchable, the pair PopupWindow needs to
 * close on a tap outside.
 */
package com.wb.mdy.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 通用弹出窗：由 Builder 加载布局、设置宽高和子控件事件
 */
public class CommonPopupWindow extends PopupWindow {

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    private CommonPopupWindow(View view, int width, int height) {
        // The true argument makes the window focusable, so it takes key and touch focus from the
        // activity while shown.
        super(view, width, height, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public static class Builder {
        private final Context mContext;
        private int mLayoutResId;
        private int mWidth;
        private int mHeight;
        private ViewInterface mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setView(int layoutResId) {
            mLayoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            mListener = listener;
            return this;
        }

        /** 宽高为 WRAP_CONTENT 时按内容测量，getHeight() 即弹窗实际高度 */
        public CommonPopupWindow create() {
            // The layout is inflated with a null parent, so layout params on its root are dropped
            // and the size comes only from mWidth and mHeight.
            View view = LayoutInflater.from(mContext).inflate(mLayoutResId, null);
            if (mListener != null) {
                mListener.getChildView(view, mLayoutResId);
            }
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Any value other than WRAP_CONTENT passes through as is, so MATCH_PARENT or a pixel
            // size reaches PopupWindow unchanged. For example, a mWidth of WRAP_CONTENT with
            // content 300px wide gives a width of 300. Fields left unset stay 0.
            int width = mWidth == ViewGroup.LayoutParams.WRAP_CONTENT ? view.getMeasuredWidth() : mWidth;
            int height = mHeight == ViewGroup.LayoutParams.WRAP_CONTENT ? view.getMeasuredHeight() : mHeight;
            return new CommonPopupWindow(view, width, height);
        }
    }
}
