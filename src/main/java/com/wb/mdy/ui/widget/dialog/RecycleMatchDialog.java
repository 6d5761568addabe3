/*
 * Shows a centered, untitled confirmation dialog with an amount line and a title that setRefund
 * can switch to refund wording. The constructor inflates the layout, keeps the price and title
 * views and wires three buttons. Close and clean dismiss, and sure calls the listener without
 * dismissing. onCreate sets the window width from the display.
 */
package com.wb.mdy.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.jmessage.utils.ScreenUtil;

/**
 * 弹出框
 *
 */
public class RecycleMatchDialog extends Dialog {
	private OnDialogClickListener onDialogClickListener;
	private String price;
	private final TextView dialog_match_price;
	private final TextView dialog_match_title;

	public RecycleMatchDialog(Context context) {
		this(context, R.style.quick_option_dialog);
	}

	public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
		this.onDialogClickListener = onDialogClickListener;
	}

	/**
	 * The shown text is the yuan sign followed by the string unchanged, so "12.50" displays as
	 * ￥12.50.
	 */
	public void setPrice(String price) {
		this.price = price;
		dialog_match_price.setText("￥" + price);
	}
	public void setRefund() {
		 // Changes only the title text; the price line and the button behavior stay as they were.
		 dialog_match_title.setText("确定退款");
	}

	public RecycleMatchDialog(Context context, int themeResId) {
		super(context, themeResId);
		View convertView = getLayoutInflater().inflate(R.layout.dialog_match, null);
		dialog_match_price = (TextView) convertView.findViewById(R.id.dialog_match_price);
		dialog_match_title = (TextView) convertView.findViewById(R.id.dialog_match_title);
		convertView.findViewById(R.id.dialog_match_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecycleMatchDialog.this.dismiss();
			}
		});
		convertView.findViewById(R.id.dialog_match_clean).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecycleMatchDialog.this.dismiss();
			}
		});
		convertView.findViewById(R.id.dialog_match_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays open after sure is tapped, so the listener decides whether to
				// dismiss it.
				onDialogClickListener.onSureClickListener();
			}
		});
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(convertView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.CENTER);
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Leaves a 75dp total horizontal margin; for example, a 1080px display with dip2px(75) at
		// 225 gives a dialog 855px wide.
		p.width = d.getWidth() - ScreenUtil.dip2px(75);
		getWindow().setAttributes(p);

	}

	public interface OnDialogClickListener {
		void onSureClickListener();
	}
}
