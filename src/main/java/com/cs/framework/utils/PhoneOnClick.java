/*
 * Click listener that dials the number currently shown in a separate TextView. The constructor
 * only styles the passed view as a blue underlined link when it is a TextView; it does not
 * register itself, so the caller must attach it. On each click the number is read fresh, then
 * either dialled at once or, when isTip is set, only after the user confirms in a dialog. Both
 * paths end in callPhone.
 */
package com.cs.framework.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * 拨打电话
 * 
 *
 */
public class PhoneOnClick implements View.OnClickListener {
	private Context context=null;
	private TextView phoneView=null;
	private boolean isTip=false;	
	public PhoneOnClick(Context context,View v,TextView phoneView,boolean isTip){
		this.isTip=isTip;
		this.context=context;
		this.phoneView=phoneView;
		// Views that are not TextViews keep their look and still work as click sources.
		if(v instanceof TextView)
		{
			TextView textView=(TextView)v;
			textView.setTextColor(Color.BLUE);
			textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			textView.getPaint().setAntiAlias(true);
		}
	}

	
	/**
	 * 调用系统手机拨号
	 * @param phone
	 */
	private void callPhone(String phone){
		// ACTION_CALL places the call directly and needs the call-phone permission; any exception
		// from starting it is swallowed, so a failed call just does nothing.
		try
		{
			Intent myIntentDial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
			context.startActivity(myIntentDial); 
		}catch(Exception ex){
			
		}
	}
	
	@Override
	public void onClick(View v) {
		final String phone=phoneView.getText().toString();
		// An empty phoneView makes the click a no-op, with no dialog and no call.
		if(phone!=null&&phone.length()>0)
		{
			if(!isTip)
				callPhone(phone);
			else
			{
				new AlertDialog.Builder(context)
				.setTitle("是否拨号")
				.setPositiveButton("拨号", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Uses the number captured when the click happened, even if phoneView
						// changed while the dialog was open.
						callPhone(phone);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					// The cancel button adds nothing; the dialog closes on its own.
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create().show();
			}
		}
	}

}
