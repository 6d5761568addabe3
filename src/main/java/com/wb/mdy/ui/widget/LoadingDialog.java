/*
 * A dialog built in code: a rounded, translucent dark box holds a progress spinner above a line of
 * text, centred on a transparent window. The text view is made in the constructor, so setText and
 * setTitle work before the dialog is first shown; the rest of the layout is built in onCreate.
 */
package com.wb.mdy.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The spinner shown while a request runs, with a line of text under it.
 */
public class LoadingDialog extends Dialog {

	private final TextView mText;

	public LoadingDialog(Context context) {
		super(context);
		mText = new TextView(context);
		mText.setText("加载中...");
		mText.setTextColor(Color.WHITE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features have to be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				getContext().getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.parseColor("#cc000000"));
		// The corner radius is half the padding, for example 8dp for 16dp of padding.
		background.setCornerRadius(padding / 2f);
		layout.setBackground(background);
		layout.addView(new ProgressBar(getContext()));
		layout.addView(mText);
		setContentView(layout);
		// Clears the default dialog frame so only the rounded box shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Taps outside do not dismiss it; the back key still can, since cancelable keeps its
		// default.
		setCanceledOnTouchOutside(false);
	}

	public void setText(String text) {
		mText.setText(text);
	}

	/**
	 * The dialog has no title bar; a title is shown as its text.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mText.setText(title);
	}
}
