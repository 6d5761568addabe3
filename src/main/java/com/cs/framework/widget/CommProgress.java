/*
 * Static holder for one app-wide progress dialog at a time. Callers set context first, then
 * showDialog builds and shows a dialog and remembers an optional cancel callback; showProgress
 * updates it and closeDialog dismisses it. All state is static, so a new showDialog replaces
 * whatever dialog and callback were there before.
 */
package com.cs.framework.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cs.framework.R;

public class CommProgress {
	public static Context context = null;
	private static ProgressDialog gDialog = null;
	/**
	 * What value marks step-text messages for gProgressHandler; showProgress sends it whenever a
	 * text key is given.
	 */
	private static int SHOW_STEP_MSG = 2;
  	public interface CommProgressCallback
  	{
  		public void cancel();
  	}
  	
  	private static CommProgressCallback callbak=null;
  	private static Handler gProgressHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(gDialog == null)
				return;
 
			// Step-text messages whose arg1 is 5 leave the dialog message unchanged.
			if(msg.what == SHOW_STEP_MSG && msg.arg1 != 5 && gDialog != null)
			{
				gDialog.setMessage((String)msg.obj);
			}
		}
	};
  
	private static void createDialog(int type , String title , int max ,String msg , boolean isCancelable){
		gDialog = new ProgressDialog(context);
		
		// Type 1 gives a spinner; every other value gives a horizontal bar that uses max.
		if(type == 1)
			gDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		else
			gDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		gDialog.setTitle(title);
		gDialog.setMessage(msg);
		gDialog.setMax(max);
		gDialog.setIndeterminate(false);
		gDialog.setCancelable(isCancelable);
		// Runs only when the user cancels, which needs isCancelable; closeDialog's dismiss does
		// not call it.
		gDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if(callbak!=null)
					callbak.cancel();
			}
		});
	}
	
	public static int lastindex=0;
	public static boolean showDialog(int type , String title , int max ,String msg , boolean isCancelable,CommProgressCallback callbak)
	{
		// Each call replaces the previous dialog and callback, dismissing the old dialog first.
		if(gDialog != null)
			gDialog.dismiss();
		CommProgress.callbak=callbak;
		createDialog(type , title , max, msg , isCancelable);
		try
		{
			gDialog.show();
			// The layout is swapped after show, replacing the standard progress views with
			// comm_progress; a missing view or a background that is not an AnimationDrawable is
			// caught and only logged.
			gDialog.setContentView(R.layout.comm_progress);
			AnimationDrawable an = (AnimationDrawable)gDialog.findViewById(R.id.imgDhRun).getBackground();
			an.start();
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Always true, even when showing or animating failed.
		return true;
	}

	public static  boolean closeDialog()
	{
		if(gDialog != null)
		{
			// The field is cleared before dismissing, so showProgress and the handler stop using
			// this dialog at once.
			ProgressDialog pd = gDialog;
			gDialog = null;
			pd.dismiss();		
		}
		if(dialog != null)
		{
			Dialog pd = dialog;
			dialog = null;
			pd.dismiss();
		}
		return true;
	}
	
	public static void showProgress(int iShow ,String skey)
	{
		if (null == gDialog) {
			return;
		}
		
		// A null key sets the bar value directly on the calling thread; a key instead goes through
		// gProgressHandler, whose handler re-checks gDialog because it may be closed before the
		// message runs.
		if(skey == null)
			gDialog.setProgress(iShow);
		else
		{
			Message msg = new Message();
			msg.what = SHOW_STEP_MSG;
			msg.arg1 = iShow;
			msg.obj = skey;
			gProgressHandler.sendMessage(msg);
		}
	}
	
	private static Dialog dialog = null;
	private static ProgressBar pb;
    private static TextView tv;	
    
	
}
