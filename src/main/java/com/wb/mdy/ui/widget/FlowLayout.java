/*
 * Wraps its children into rows from left to right, starting a new row when the next child would
 * pass the available width. Children in a row, and the rows themselves, are separated by mSpacing.
 * onMeasure and onLayout follow the same wrapping rule, so a change to one must be made to the
 * other. Both setFlowLayout overloads clear the children, then add one rounded grey label per
 * item; a click on a label hands that item back to the listener.
 */
package com.wb.mdy.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wb.mdy.model.ColorData;
import com.wb.mdy.model.PaymentData;

import java.util.List;

/**
 * Lays its children out in rows that wrap, like words; setFlowLayout fills it with one tag per item
 * (e.g. the recent searches of a chooser screen).
 */
public class FlowLayout extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(ColorData colorData);
	}

	public interface OnItemPaymentDataClickListener {
		void onItemClick(PaymentData paymentData);
	}

	/**
	 * The gap in pixels both between tags in a row and between rows.
	 */
	private final int mSpacing;

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpacing = dp(8);
	}

	public void setFlowLayout(List<ColorData> datas, final OnItemClickListener listener) {
		removeAllViews();
		for (final ColorData data : datas) {
			// The final loop variable is captured, so each tag reports its own item.
			addTag(data.getLabel()).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(data);
				}
			});
		}
	}

	public void setFlowLayout(List<PaymentData> datas, final OnItemPaymentDataClickListener listener) {
		removeAllViews();
		for (final PaymentData data : datas) {
			addTag(data.getLabel()).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(data);
				}
			});
		}
	}

	private TextView addTag(String label) {
		TextView tag = new TextView(getContext());
		tag.setText(label);
		tag.setTextColor(Color.DKGRAY);
		tag.setPadding(dp(10), dp(4), dp(10), dp(4));
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.parseColor("#eeeeee"));
		background.setCornerRadius(dp(12));
		tag.setBackground(background);
		addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return tag;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width left for children inside the padding. In UNSPECIFIED mode the size may be 0,
		// and then every child after the first wraps to its own row.
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// A child wider than the row on its own still goes on an empty row (x == 0) instead of
			// wrapping again. For example, with maxWidth 300 and spacing 16, tags of 120 and 150
			// give x = 136, then 302; a third tag of 100 is checked as 302 + 100 > 300 and wraps.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += rowHeight + mSpacing;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth() + mSpacing;
			// Subtracting mSpacing drops the trailing gap, so usedWidth ends as the width of the
			// widest row.
			usedWidth = Math.max(usedWidth, x - mSpacing);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		int width = usedWidth + getPaddingLeft() + getPaddingRight();
		// y holds the top of the last row, so that row's height is added once; with no visible
		// children the height is just the padding.
		int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The right edge for children in local coordinates. Wrapping matches onMeasure when the
		// final width equals the measured spec size.
		int maxWidth = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Same rule as onMeasure, with x counted from the left padding instead of from 0.
			if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxWidth) {
				x = getPaddingLeft();
				y += rowHeight + mSpacing;
				rowHeight = 0;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + mSpacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}

	private int dp(int value) {
		// Converts dp to pixels for the current density, truncating; for example, 8dp at density
		// 2.0 is 16px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
