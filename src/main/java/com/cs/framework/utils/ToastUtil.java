/*
 * Shows short messages centred on screen through one shared Toast, so a new message replaces the
 * text of the current toast instead of queueing another.
 */
package com.cs.framework.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.cs.framework.core.MyAppBase;

/**
 * Toast提示工具
 * 
 *
 */
public class ToastUtil {
	private static Toast toast=null;
	public static void  showToast(String msg){
		if(toast==null)
			toast=Toast.makeText(MyAppBase.context, msg, Toast.LENGTH_SHORT); 
		else
			toast.setText(msg);
	    toast.setGravity(Gravity.CENTER, 0, 0); 
	    toast.show(); 
	}

}
