/*
 * Builds and shows a confirm/cancel alert dialog from one shared layout as soon as an instance is
 * constructed, and routes its clicks to two abstract callbacks that a subclass implements. Each
 * constructor forwards to one showDialog overload. Each overload inflates a fresh view, sets the
 * message, may reveal an input row with a clear icon, shows the dialog, and then resizes and
 * centres its window. The overloads differ in the hint, the button labels, the cancel button, the
 * vertical offset and whether the dialog can be cancelled from outside. Neither button dismisses
 * the dialog by itself; both hand the live dialog and the field's current text to a callback.
 */
package com.wb.mdy.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wb.mdy.R;

/**
 * Subclasses supply the two callbacks. Constructing an instance displays a dialog at once, so
 * every new instance opens another window, and no field keeps a reference to the dialog.
 */
public abstract class CustomerDialog {

    /**
     * Runs when the confirm button is clicked, and in the hintCancel overload also when the close
     * icon is clicked. The implementation must call dialog.dismiss() itself if the dialog should
     * close.
     */
    protected abstract void btnComfirmEvent(AlertDialog dialog, String etContent);

    /**
     * Runs when the cancel button is clicked, with the same dismissal rule as the confirm
     * callback; it is never reached while hintCancel is true, because that case hides the button.
     */
    protected abstract void btnCancelEvent(AlertDialog dialog, String etContent);
    /**
     * When hintCancel is true only the confirm button is shown, and the back key or a touch
     * outside cannot close the dialog.
     */
    public CustomerDialog(final Context mContext, boolean hintCancel, String msg) {
        showDialog(mContext, hintCancel, msg);
    }

    /**
     * Passes only the message; the input row keeps whatever visibility the layout gives it.
     */
    public CustomerDialog(final Context mContext,String msg) {
        showDialog(mContext, msg);
    }

    /**
     * showInput decides whether the input row is shown; no hint is set.
     */
    public CustomerDialog(final Context mContext, String msg,boolean showInput) {
        showDialog(mContext, msg, showInput);
    }

    /**
     * The fourth argument becomes the input field's hint, not a button label.
     */
    public CustomerDialog(final Context mContext, String msg,boolean showInput,String etInputHintText) {
        showDialog(mContext, msg, showInput,etInputHintText);
    }

    /**
     * Takes the confirm label before the cancel label, which is the reverse of the five-argument
     * constructor below.
     */
    public CustomerDialog(final Context mContext, String msg,boolean showInput,String etInputHintText,String enterText,String cancel) {
        showDialog(mContext, msg, showInput,etInputHintText,enterText,cancel);
    }

    /**
     * Takes the cancel label before the confirm label; a null label keeps the layout's default
     * text.
     */
    public CustomerDialog(final Context mContext, String msg,boolean showInput,String cancelMsg,String enterMsg) {
        showDialog(mContext, msg, showInput,cancelMsg,enterMsg);
    }

    /**
     * Works like the three-argument overload and also sets the hint. Its window is centred with no
     * vertical offset, unlike the overloads that call setDialogLayoutParams.
     */
    public void showDialog(final Context mContext,String msg,boolean showInput,String etInputHintText) {
        // Locks the AlertDialog class monitor, so dialog building from any instance, and from any
        // other code that locks the same class, runs one at a time. The click listeners run later,
        // outside this lock.
        synchronized (AlertDialog.class) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
            View view = View.inflate(mContext, R.layout.custom_alert_dialog, null);
            mBuilder.setView(view);
            // The back key or a touch outside closes this dialog without calling either callback.
            mBuilder.setCancelable(true);
            TextView tvContent=view.findViewById(R.id.tv_content);
            LinearLayout llInputLine=view.findViewById(R.id.ll_input_line);
            ImageView mDelete=view.findViewById(R.id.delete);
            ImageView iv_cha=view.findViewById(R.id.iv_cha);
            EditText etInput=view.findViewById(R.id.et_input);
            etInput.setHint(etInputHintText);
            Button btnCancel=view.findViewById(R.id.btn_cancel);
            Button btnComfirm=view.findViewById(R.id.btn_comfirm);
            tvContent.setText(msg);
            // When the row stays hidden, the callbacks still read etInput, which then holds only
            // whatever text the layout gives it.
            if (showInput==true){
                llInputLine.setVisibility(View.VISIBLE);
                etInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Keeps the clear icon in step with the content after each edit. For
                        // example, typing "a" shows the icon, and deleting back to "" hides it.
                        // Before the first edit, the icon keeps the layout's visibility.
                        if (!TextUtils.isEmpty(s)){
                            mDelete.setVisibility(View.VISIBLE);
                        }else{
                            mDelete.setVisibility(View.GONE);
                        }
                    }
                });
            }else{
                llInputLine.setVisibility(View.GONE);
            }
            // Setting "" fires afterTextChanged, which hides the icon again whenever the watcher
            // was added. Focus then returns to the field so typing can resume.
            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etInput.setText("");
                    etInput.setFocusable(true);
                    etInput.setFocusableInTouchMode(true);
                    etInput.requestFocus();
                    etInput.requestFocusFromTouch();
                }
            });
            // The dialog is created and shown before its window attributes are changed, so the
            // width and gravity set below replace those the shown window has.
            AlertDialog dialog = mBuilder.create();
            dialog.show();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // The width is the DataTools.dip2px result for 310; the height is left as it was.
            p.width = DataTools.dip2px(mContext,310);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setAttributes(p);     //设置生效
            // The listeners capture the dialog and the field, so the text is read at click time,
            // not when the dialog is built.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnCancelEvent(dialog,etInput.getText().toString());
                }
            });
            btnComfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnComfirmEvent(dialog,etInput.getText().toString());
                }
            });
            // The close icon dismisses the dialog directly and skips both callbacks.
            iv_cha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }


    /**
     * Works like the hint overload and also sets both button labels. Unlike the five-argument
     * overload, it passes the labels to setText without a null check.
     */
    public void showDialog(final Context mContext,String msg,boolean showInput,String etInputHintText,String enterText,String cancel) {
        synchronized (AlertDialog.class) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
            View view = View.inflate(mContext, R.layout.custom_alert_dialog, null);
            mBuilder.setView(view);
            mBuilder.setCancelable(true);
            TextView tvContent=view.findViewById(R.id.tv_content);
            LinearLayout llInputLine=view.findViewById(R.id.ll_input_line);
            ImageView mDelete=view.findViewById(R.id.delete);
            ImageView iv_cha=view.findViewById(R.id.iv_cha);
            EditText etInput=view.findViewById(R.id.et_input);
            etInput.setHint(etInputHintText);
            Button btnCancel=view.findViewById(R.id.btn_cancel);
            Button btnComfirm=view.findViewById(R.id.btn_comfirm);
            btnCancel.setText(cancel);
            btnComfirm.setText(enterText);
            tvContent.setText(msg);
            if (showInput==true){
                llInputLine.setVisibility(View.VISIBLE);
                etInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s)){
                            mDelete.setVisibility(View.VISIBLE);
                        }else{
                            mDelete.setVisibility(View.GONE);
                        }
                    }
                });
            }else{
                llInputLine.setVisibility(View.GONE);
            }
            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etInput.setText("");
                    etInput.setFocusable(true);
                    etInput.setFocusableInTouchMode(true);
                    etInput.requestFocus();
                    etInput.requestFocusFromTouch();
                }
            });
            AlertDialog dialog = mBuilder.create();
            dialog.show();
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = DataTools.dip2px(mContext,310);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setAttributes(p);     //设置生效
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnCancelEvent(dialog,etInput.getText().toString());
                }
            });
            btnComfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnComfirmEvent(dialog,etInput.getText().toString());
                }
            });
            iv_cha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 修改取消或者确定按钮的文案
     */
    public void showDialog(final Context mContext,String msg,boolean showInput,String cancelMsg,String enterMsg) {
        // Unlike the other overloads, this one adds the clear-icon listener and requests focus
        // only when showInput is true. Its window also gets the vertical offset from
        // setDialogLayoutParams.
        synchronized (AlertDialog.class) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
            View view = View.inflate(mContext, R.layout.custom_alert_dialog, null);
            mBuilder.setView(view);
            mBuilder.setCancelable(true);
            TextView tvContent=view.findViewById(R.id.tv_content);
            LinearLayout llInputLine=view.findViewById(R.id.ll_input_line);
            ImageView mDelete=view.findViewById(R.id.delete);
            ImageView iv_cha=view.findViewById(R.id.iv_cha);
            EditText etInput=view.findViewById(R.id.et_input);
            Button btnCancel=view.findViewById(R.id.btn_cancel);
            Button btnComfirm=view.findViewById(R.id.btn_comfirm);
            tvContent.setText(msg);
            // A null label keeps the layout's default text, while an empty string would leave the
            // button blank.
            if (cancelMsg!=null)
                btnCancel.setText(cancelMsg);
            if (enterMsg!=null)
                btnComfirm.setText(enterMsg);
            if (showInput==true){
                llInputLine.setVisibility(View.VISIBLE);
                mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etInput.setText("");
                        etInput.setFocusable(true);
                        etInput.setFocusableInTouchMode(true);
                        etInput.requestFocus();
                        etInput.requestFocusFromTouch();
                    }
                });
                etInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s)){
                            mDelete.setVisibility(View.VISIBLE);
                        }else{
                            mDelete.setVisibility(View.GONE);
                        }
                    }
                });
                // Focus is requested before show(), so the field already holds focus when the
                // dialog appears; the shown code does not open the soft keyboard.
                etInput.setFocusable(true);
                etInput.setFocusableInTouchMode(true);
                etInput.requestFocus();
            }else{
                llInputLine.setVisibility(View.GONE);
            }
            AlertDialog dialog = mBuilder.create();
            dialog.show();
            setDialogLayoutParams(dialog,mContext);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnCancelEvent(dialog,etInput.getText().toString());
                }
            });
            btnComfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnComfirmEvent(dialog,etInput.getText().toString());
                }
            });
            iv_cha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Shared window setup for the overloads that call it right after show(): it sets the same
     * width as the inline version and adds a vertical offset.
     */
    private void setDialogLayoutParams(AlertDialog dialog, Context mContext) {
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = DataTools.dip2px(mContext,310);
        // Offsets the window vertically from its centred position by the dip2px result for -50.
        // Dialogs sized here therefore sit off centre, while the two overloads that size inline
        // stay exactly centred.
        p.y= DataTools.dip2px(mContext,-50);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setAttributes(p);     //设置生效
    }

    /**
     * Works like the hint overload but sets no hint and uses the offset window placement.
     */
    public void showDialog(final Context mContext,String msg,boolean showInput) {
        synchronized (AlertDialog.class) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
            View view = View.inflate(mContext, R.layout.custom_alert_dialog, null);
            mBuilder.setView(view);
            mBuilder.setCancelable(true);
            TextView tvContent=view.findViewById(R.id.tv_content);
            LinearLayout llInputLine=view.findViewById(R.id.ll_input_line);
            ImageView mDelete=view.findViewById(R.id.delete);
            ImageView iv_cha=view.findViewById(R.id.iv_cha);
            EditText etInput=view.findViewById(R.id.et_input);
            Button btnCancel=view.findViewById(R.id.btn_cancel);
            Button btnComfirm=view.findViewById(R.id.btn_comfirm);
            tvContent.setText(msg);
            if (showInput==true){
                llInputLine.setVisibility(View.VISIBLE);
                etInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s)){
                            mDelete.setVisibility(View.VISIBLE);
                        }else{
                            mDelete.setVisibility(View.GONE);
                        }
                    }
                });
            }else{
                llInputLine.setVisibility(View.GONE);
            }
            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etInput.setText("");
                    etInput.setFocusable(true);
                    etInput.setFocusableInTouchMode(true);
                    etInput.requestFocus();
                    etInput.requestFocusFromTouch();
                }
            });
            AlertDialog dialog = mBuilder.create();
            dialog.show();
            setDialogLayoutParams(dialog,mContext);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnCancelEvent(dialog,etInput.getText().toString());
                }
            });
            btnComfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnComfirmEvent(dialog,etInput.getText().toString());
                }
            });
            iv_cha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   dialog.dismiss();
                }
            });
        }
    }

    /**
     * 显示无输入框弹框的情况
     * @param mContext
     * @param msg
     */
    public void showDialog(final Context mContext,String msg) {
        // This overload never changes the input row's visibility, so whether the field shows
        // depends on the layout; the cancel button stays as the layout has it.
        synchronized (AlertDialog.class) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
            View view = View.inflate(mContext, R.layout.custom_alert_dialog, null);
            mBuilder.setView(view);
            mBuilder.setCancelable(true);
            TextView tvContent=view.findViewById(R.id.tv_content);
            LinearLayout layout=view.findViewById(R.id.ll_input_line);
            ImageView mDelete=view.findViewById(R.id.delete);
            ImageView iv_cha=view.findViewById(R.id.iv_cha);
            EditText etInput=view.findViewById(R.id.et_input);
            Button btnCancel=view.findViewById(R.id.btn_cancel);
            Button btnComfirm=view.findViewById(R.id.btn_comfirm);
            tvContent.setText(msg);
            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etInput.setText("");
                    etInput.setFocusable(true);
                    etInput.setFocusableInTouchMode(true);
                    etInput.requestFocus();
                    etInput.requestFocusFromTouch();
                }
            });
            AlertDialog dialog = mBuilder.create();
            dialog.show();
            setDialogLayoutParams(dialog,mContext);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnCancelEvent(dialog,etInput.getText().toString());
                }
            });
            btnComfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnComfirmEvent(dialog,etInput.getText().toString());
                }
            });
            iv_cha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   dialog.dismiss();
                }
            });
        }
    }


    /**
     * 显示无输入框弹框的情况
     * hintCancel true，1个按钮，false 2个按钮
     * @param mContext
     * @param msg
     */
    public void showDialog(final Context mContext,boolean hintCancel,String msg) {
        // The back key and outside touches are ignored here, and the close icon also goes to a
        // callback, so every way of leaving this dialog passes through subclass code.
        synchronized (AlertDialog.class) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
            View view = View.inflate(mContext, R.layout.custom_alert_dialog, null);
            mBuilder.setView(view);
            mBuilder.setCancelable(false);
            TextView tvContent=view.findViewById(R.id.tv_content);
            LinearLayout layout=view.findViewById(R.id.ll_input_line);
            ImageView mDelete=view.findViewById(R.id.delete);
            ImageView iv_cha=view.findViewById(R.id.iv_cha);
            EditText etInput=view.findViewById(R.id.et_input);
            Button btnCancel=view.findViewById(R.id.btn_cancel);
            Button btnComfirm=view.findViewById(R.id.btn_comfirm);
            // True hides the cancel button and leaves only confirm; false makes the cancel button
            // visible.
            if (hintCancel==true){
                btnCancel.setVisibility(View.GONE);
            }else{
                btnCancel.setVisibility(View.VISIBLE);
            }
            tvContent.setText(msg);
            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etInput.setText("");
                    etInput.setFocusable(true);
                    etInput.setFocusableInTouchMode(true);
                    etInput.requestFocus();
                    etInput.requestFocusFromTouch();
                }
            });
            AlertDialog dialog = mBuilder.create();
            dialog.show();
            setDialogLayoutParams(dialog,mContext);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnCancelEvent(dialog,etInput.getText().toString());
                }
            });
            btnComfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnComfirmEvent(dialog,etInput.getText().toString());
                }
            });
            // Here the close icon calls btnComfirmEvent instead of dismissing, so closing with the
            // icon is handled like a confirm click.
            iv_cha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnComfirmEvent(dialog,etInput.getText().toString());
                }
            });
        }
    }



}
