/*
 * Builds a text-input dialog from the custom_alert_dialog layout. The message is hidden, the input
 * row is shown, and the layout's own buttons handle cancel and confirm. The dialog is returned
 * without being shown.
 */
package com.wb.mdy.util.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.wb.mdy.R;

/**
 * 通用对话框
 */
public class NewDialogUtil {
    /**
     * Lazily created; it holds no state, so sharing it across callers has no effect.
     */
    private static NewDialogUtil instance;

    public static synchronized NewDialogUtil getInstance() {
        if (instance == null) {
            instance = new NewDialogUtil();
        }
        return instance;
    }

    public interface DialogEditCallBack {
        void exectEvent(DialogInterface alterDialog, String content);
    }

    /**
     * 带输入框的对话框（未显示），输入最多 maxLength 个字符，初始内容 text；确定时回调输入内容
     */
    public AlertDialog getEditDialog(Context context, final DialogEditCallBack callBack, int maxLength, String text) {
        View view = View.inflate(context, R.layout.custom_alert_dialog, null);
        // The same layout can serve as a message dialog; here only the input row is visible.
        view.findViewById(R.id.tv_content).setVisibility(View.GONE);
        view.findViewById(R.id.ll_input_line).setVisibility(View.VISIBLE);
        final EditText etInput = view.findViewById(R.id.et_input);
        // Replaces any filters the layout set. The initial text also passes this filter, so longer
        // text is cut to maxLength.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        etInput.setText(text);
        // No builder buttons are added; the layout's buttons are wired below.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_comfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismissal and gets the dialog and the raw input, which
                // may be empty.
                callBack.exectEvent(dialog, etInput.getText().toString());
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
