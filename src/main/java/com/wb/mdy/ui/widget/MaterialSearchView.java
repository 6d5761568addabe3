/*
 * A plain FrameLayout subclass with only the two standard constructors, so it lays out children
 * exactly as FrameLayout does.
 */
package com.wb.mdy.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holder of a screen's search box.
 */
public class MaterialSearchView extends FrameLayout {

	public MaterialSearchView(Context context) {
		super(context);
	}

	public MaterialSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
