package com.wb.mdy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A chooser button: text (or a hint while empty) followed by an icon. The layout may set
 * android:text, android:hint and android:src.
 */
public class ImageTextButton extends LinearLayout {

	/**
	 * Sorted by attribute id, as obtainStyledAttributes needs.
	 */
	private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text, android.R.attr.hint};

	private final TextView mText;
	private final ImageView mImage;

	public ImageTextButton(Context context) {
		this(context, null);
	}

	public ImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mText = new TextView(context);
		mText.setSingleLine();
		mImage = new ImageView(context);
		// Width 0 with weight 1 gives the text all leftover space and keeps the icon at the end;
		// single line cuts long text.
		addView(mText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(mImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The indexes below are positions in ATTRS (0 src, 1 text, 2 hint). Reorder ATTRS and they
		// must change too.
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		// A missing attribute reads as null, leaving no icon, text or hint.
		mImage.setImageDrawable(a.getDrawable(0));
		mText.setText(a.getText(1));
		mText.setHint(a.getText(2));
		// a must not be used after recycle.
		a.recycle();
	}

	public void setText(String text) {
		mText.setText(text);
	}

	public String getText() {
		return mText.getText().toString();
	}

	public void setTextColor(int color) {
		mText.setTextColor(color);
	}

	public void setHintText(String hint) {
		mText.setHint(hint);
	}

	public void setHintTextColor(int color) {
		mText.setHintTextColor(color);
	}

	public void setImgResource(int resId) {
		mImage.setImageResource(resId);
		// This also shows the icon again after setImgVisible(false).
		mImage.setVisibility(VISIBLE);
	}

	public void setImgVisible(boolean visible) {
		mImage.setVisibility(visible ? VISIBLE : GONE);
	}

	/**
	 * Takes the icon away, for a button that offers no choice.
	 */
	public void setImageDrawable() {
		// Unlike setImgVisible(false), the view stays VISIBLE; only its drawable is cleared.
		mImage.setImageDrawable(null);
	}
}
