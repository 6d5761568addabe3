/*
 * Shows a centered, untitled dialog with the sender's and receiver's name and phone plus their
 * addresses. The constructor inflates the layout, keeps the four text views and wires the buttons.
 * Close and clean only dismiss, while sure forwards to the listener and leaves the dialog open.
 * Callers fill the text with setAddress and register the listener with setOnDialogClickListener.
 * onCreate then sizes the window from the display width.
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
 * 回收箱地址
 *
 */
public class RecycleAddressDialog extends Dialog {
	private OnDialogClickListener onDialogClickListener;
	private final TextView address_send_namephone;
	private final TextView address_send_address;
	private final TextView address_receive_namephone;
	private final TextView address_receive_address;

	public RecycleAddressDialog(Context context) {
		this(context, R.style.quick_option_dialog);
	}

	public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
		this.onDialogClickListener = onDialogClickListener;
	}

	/**
	 * Overwrites all four lines at once; it works before or after show because the views already
	 * exist once the constructor returns.
	 */
	public void setAddress(String sendNamePhone, String sendAdddress, String receiveNamePhone, String receiveAdddress) {
		address_send_namephone.setText(sendNamePhone);
		address_send_address.setText(sendAdddress);
		address_receive_namephone.setText(receiveNamePhone);
		address_receive_address.setText(receiveAdddress);
	}

	public RecycleAddressDialog(Context context, int themeResId) {
		super(context, themeResId);
		View convertView = getLayoutInflater().inflate(R.layout.dialog_recycleaddress, null);
		address_send_namephone = (TextView) convertView.findViewById(R.id.address_send_namephone);
		address_send_address = (TextView) convertView.findViewById(R.id.address_send_address);
		address_receive_namephone = (TextView) convertView.findViewById(R.id.address_receive_namephone);
		address_receive_address = (TextView) convertView.findViewById(R.id.address_receive_address);

		convertView.findViewById(R.id.dialog_match_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecycleAddressDialog.this.dismiss();
			}
		});
		convertView.findViewById(R.id.dialog_match_clean).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecycleAddressDialog.this.dismiss();
			}
		});
		convertView.findViewById(R.id.dialog_match_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This handler does not close the dialog, so dismissing after confirmation is up
				// to the listener.
				onDialogClickListener.onSureClickListener();
			}
		});
		// The title feature has to be requested before setContentView, because Dialog accepts
		// window feature requests only before content is added.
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
		// The width is the default display's width minus 75dp converted to pixels; if dip2px(75)
		// yields 225 on a 1080px-wide display, the dialog is 855px wide.
		p.width = d.getWidth() - ScreenUtil.dip2px(75);
		getWindow().setAttributes(p);
	}

	public interface OnDialogClickListener {
		void onSureClickListener();
	}
}
