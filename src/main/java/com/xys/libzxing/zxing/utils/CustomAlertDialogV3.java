/*
 * Base class for a modal message dialog with a confirm button and an optional cancel button, whose
 * clicks are handed to subclass methods. The constructor builds and shows the dialog at once
 * through showDialog. showDialog inflates the layout, sets the message, shows the dialog and only
 * then applies size and position. Finally it wires each button to btnCancelEvent or
 * btnComfirmEvent.
 */
package com.xys.libzxing.zxing.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xys.libzxing.R;

public abstract class CustomAlertDialogV3 {
    /**
     * Because the dialog is shown from here, a subclass's own fields are not yet assigned while
     * showDialog runs; the abstract handlers are called only later, from clicks.
     */
    public CustomAlertDialogV3(Context mContext, boolean isHintCancel, String content) {
        showDialog(mContext, isHintCancel, content);
    }

    private void setDialogLayoutParams(AlertDialog dialog, Context context) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dip2px(context, 310);//宽度，像素单位
        lp.y = dip2px(context, -50);//y偏移量
        dialog.getWindow().setGravity(Gravity.CENTER);// 设置对话框的位置(顶部 ， 底部 ， 中间(默认))
        dialog.getWindow().setAttributes(lp);// 大小，设置大小，需要在show方法之后
    }

    public void showDialog(final Context mContext, boolean isHintCancel, String message) {
        boolean isClosed = false;
        if (!isClosed) {
            synchronized (AlertDialog.class) {
                if (!isClosed) {
                    // 设置Dialog样式
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext, R.style.MyDialogStyle);

                    View mView = View.inflate(mContext, R.layout.custom_alert_dialogv3, null);
                    //添加到容器中
                    mBuilder.setView(mView);
                    // With cancel disabled, the back key and outside touches do not close the
                    // dialog, so closing is left to the handlers, which receive the dialog.
                    mBuilder.setCancelable(false);
                    TextView mTvContent = (TextView) mView.findViewById(R.id.tv_content);
                    LinearLayout llInputLine = (LinearLayout) mView.findViewById(R.id.ll_input_line);
                    Button btnCancel = (Button) mView.findViewById(R.id.btn_cancel);
                    Button btnComfirm = (Button) mView.findViewById(R.id.btn_comfirm);
                    // isHintCancel true hides the cancel button, leaving confirm as the only
                    // button.
                    if (isHintCancel) {
                        btnCancel.setVisibility(View.GONE);
                    } else {
                        btnCancel.setVisibility(View.VISIBLE);
                    }
                    mTvContent.setText(message);
                    final AlertDialog dialog = mBuilder.create();
                    dialog.show();
                    //如果设置下面两个控件属性则要 在dialog实例对象创建后设置
                    setDialogLayoutParams(dialog, mContext);

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            btnCancelEvent(dialog);
                        }
                    });
                    btnComfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            btnComfirmEvent(dialog);
                        }
                    });
                }
            }
        }
    }

    /**
     * 将 dp 值转换为 px
     *
     * @param context Context
     * @param dipValue float
     * @return int
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel: 310 dp at density 3.0 gives
        // 930.5, cast to 930; negatives truncate toward zero, so -50 dp gives -149.5 and then
        // -149.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 930 px at density 3.0 gives 310.5, cast to 310.
        return (int) (pxValue / scale + 0.5f);

    }

    /**取消按钮事件
     * @param dialog AlertDialog
     */
    protected abstract void btnCancelEvent(AlertDialog dialog);
    /**确认按钮事件
     * @param dialog AlertDialog
     */
    protected abstract void btnComfirmEvent(AlertDialog dialog);

}
