/*
 * RadioButton that paints its own background as one segment of a segmented bar inside a
 * RadioGroup. onDraw asks getType where the button sits among its siblings and fills the padded
 * area in checkColor or uncheckColor, rounding only the outer ends. It draws a divider on the
 * right edge of first and middle segments, then lets the superclass draw the text and mark on top.
 */
package com.wb.mdy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.wb.mdy.R;

/**
 * 
 * RadioButton的样式
 * 
 */
public class MyRadioButton extends RadioButton {
	/**
	 * Fill color when checked; init sets it to white, with the action bar color for unchecked and
	 * white for the divider.
	 */
	private int checkColor;
	private int uncheckColor;
	private int lineColor;

	public MyRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyRadioButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		checkColor = getContext().getResources().getColor(R.color.white);
		uncheckColor = getContext().getResources().getColor(
				R.color.actionbar_bgcolor);
		lineColor = getContext().getResources().getColor(R.color.white);
	}

	/**
	 * New colors take effect on the next draw; nothing here requests one.
	 */
	public void setColor(int checkColor, int uncheckColor, int lineColor) {
		this.checkColor = checkColor;
		this.uncheckColor = uncheckColor;
		this.lineColor = lineColor;
	}

	/**
	 * 返回按钮在RadioGroup中的位置，1表示在最左边，2表示在中间，3表示在最右边，4表示只有一个按钮
	 */
	private int getType() {
		// The cast requires a RadioGroup parent. With three children, index 1 yields 2 and index 2
		// yields 3; with two children, they yield 1 and 3.
		RadioGroup parent = (RadioGroup) this.getParent();
		if (parent.getChildCount() == 1) {
			return 4;
		}
		int index = 0;
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) == this) {
				index = i;
				break;
			}
		}
		if (index == 0) {// 第一个
			return 1;
		} else if (index == parent.getChildCount() - 1) {// 最后一个
			return 3;
		} else {// 中间的
			return 2;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width_left = this.getPaddingLeft();
		int width_top = this.getPaddingTop();
		int width_right = this.getWidth() - this.getPaddingRight();
		int width_bottom = this.getHeight() - this.getPaddingBottom();

		int type = getType();
		Paint p = new Paint();
		int color = checkColor;
		if (!this.isChecked())
			color = uncheckColor;
		p.setColor(color);
		if (type == 2) {
			canvas.drawRect(width_left, width_top, width_right, width_bottom, p);
		} else {
			// Rounds all four corners first; for an end segment, the rectangle below then squares
			// off the inner half.
			canvas.drawRoundRect(new RectF(width_left, width_top, width_right,
					width_bottom), 10, 10, p);
			RectF rect = null;
			if (type != 4) {
				if (type == 1) {// 如果是在最左边，则右侧为直角
					rect = new RectF((width_left + width_right) / 2, width_top,
							width_right, width_bottom);
				} else {
					rect = new RectF(width_left, width_top,
							(width_left + width_right) / 2, width_bottom);
				}
				canvas.drawRect(rect, p);
			}
		}

		if (type == 1 || type == 2) {
			p.setColor(lineColor);
			canvas.drawLine(width_right - 1, width_top, width_right - 1,
					width_bottom, p);
		}
		super.onDraw(canvas);
	}
}
