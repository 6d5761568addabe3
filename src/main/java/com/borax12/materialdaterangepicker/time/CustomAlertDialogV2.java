/*
 * Shows a non-cancellable message dialog as soon as a subclass is constructed. It inflates a
 * custom layout, sets the message, optionally hides the cancel button, then sizes and positions
 * the shown window. Subclasses supply the two button handlers; each receives the dialog, and
 * nothing here dismisses it. Static dp/px helpers convert the window dimensions.
 */
package com.borax12.materialdaterangepicker.time;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.R;

public abstract class CustomAlertDialogV2 {

	
	/**
	 * The dialog is already on screen once the superclass constructor returns, before the subclass
	 * constructor body runs.
	 */
	public CustomAlertDialogV2(Context context,boolean hintCancel,String msg) {
		
		this.showDialog(context, hintCancel,msg);
		
	}
	protected abstract void btnCancelEvent(AlertDialog dialog);
	protected abstract void btnComfirmEvent(AlertDialog dialog);
	
	/**
	 * Called after dialog.show() in showDialog; width becomes 310 dp and y becomes -50 dp, e.g. at
	 * density 2.0 that is 620 px and -99 px.
	 */
	private void setDialogLayoutParams(AlertDialog dialog,Context mCon) {
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width=dip2px(mCon, 310);
		params.y= dip2px(mCon, -50);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setAttributes(params);

	}
	
	public void showDialog(final Context mContext,boolean hintCancel,String msg) {
		boolean m=true;
		if(m){
			synchronized (AlertDialog.class) {
				if(m){
		    	    AlertDialog.Builder mBuilder = null;
			    	mBuilder = new AlertDialog.Builder(mContext);
			        View view = View.inflate(mContext,
			        		R.layout.custom_alert_dialogv2, null);
			        mBuilder.setView(view);
			        //设置不能点击dialog之外的区域
			        mBuilder.setCancelable(false); 
			        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
			        LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.ll_input_line);
			        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
			        Button btnComfirm = (Button) view.findViewById(R.id.btn_comfirm);
			        // True hides cancel with GONE, so it takes no layout space and only confirm
			        // remains.
			        if (hintCancel) {
			        	btnCancel.setVisibility(View.GONE);
			        }else{
			        	btnCancel.setVisibility(View.VISIBLE);
			        }
			        tvContent.setText(msg);
			        // Final so both click listeners can hand the same instance to the handlers.
			        final AlertDialog dialog = mBuilder.create();
			        dialog.show();
			        setDialogLayoutParams(dialog,mContext);
			        btnCancel.setOnClickListener(new View.OnClickListener() {
			            @Override
			            public void onClick(View v) {
			            	btnCancelEvent(dialog);
			            }
			        });

			        btnComfirm.setOnClickListener(new View.OnClickListener() {
			            @Override
			            public void onClick(View v) {
			            	btnComfirmEvent(dialog);
			            }
			        });
				}
			}
		}

	}
	

  /**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 then casting rounds positive values to nearest (310 at 2.0 gives 620);
		// negatives truncate toward zero, so -50 at 2.0 gives -99.5 and then -99.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		// Same rounding as dip2px, e.g. 620 px at density 2.0 gives 310.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

    
}
