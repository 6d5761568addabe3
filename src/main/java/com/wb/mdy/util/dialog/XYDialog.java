/*
 * Shows the service agreement and privacy policy choice on first launch, with four buttons that
 * forward to a listener. Agree and disagree close the dialog before calling back, while the two
 * agreement links leave it open. The dialog cannot be cancelled, so one of these buttons is the
 * only way out.
 */
package com.wb.mdy.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.wb.mdy.R;

/**
 * 首次启动的服务协议和隐私政策对话框：同意、不同意，或查看协议
 */
public class XYDialog extends Dialog implements View.OnClickListener {
    /**
     * Must be set with setOnItemClickListener before any button is tapped, since onClick calls it
     * without a null check.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onSubmitClick();

        void onCancelClick();

        void onFwxyClick();

        void onYsxyClick();
    }

    public XYDialog(Activity activity) {
        super(activity);
        // The back key and outside taps do nothing, so the user has to choose agree or disagree.
        setCancelable(false);
    }

    public XYDialog setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
        // Returns this, so the call can be chained after the constructor.
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_xy);
        findViewById(R.id.xy_submit).setOnClickListener(this);
        findViewById(R.id.xy_cancel).setOnClickListener(this);
        findViewById(R.id.xy_fwxy).setOnClickListener(this);
        findViewById(R.id.xy_ysxy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xy_submit:
                // The dialog is closed first, so the callback can start a screen or exit without
                // it still showing.
                dismiss();
                mListener.onSubmitClick();
                break;
            case R.id.xy_cancel:
                dismiss();
                mListener.onCancelClick();
                break;
            // The dialog stays open so the user can still decide after viewing the agreement.
            case R.id.xy_fwxy:
                mListener.onFwxyClick();
                break;
            case R.id.xy_ysxy:
                mListener.onYsxyClick();
                break;
        }
    }
}
