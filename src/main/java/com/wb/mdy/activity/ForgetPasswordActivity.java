/*
 * Takes a phone number and hands it on. The trimmed input must be non-empty and exactly 11
 * characters long. ResetPasswordActivity then receives it as the "phone" extra, and this screen
 * closes.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.wb.mdy.R;
import com.wb.mdy.util.ToastUtil;

/**
 * 忘记密码：先输入手机号，再到重置密码页验证
 */
public class ForgetPasswordActivity extends BaseActionBarActivity implements View.OnClickListener {
    private EditText mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        mPhone = (EditText) findViewById(R.id.forget_phone);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.forget_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.forget_next:
                String phone = mPhone.getText().toString().trim();
                // Empty input and a wrong length get separate messages; spaces around the input
                // are removed first, so they never count toward the 11 characters.
                if (phone.isEmpty()) {
                    ToastUtil.showToast("请输入手机号");
                } else if (phone.length() != 11) {
                    ToastUtil.showToast("请输入正确的手机号");
                } else {
                    Intent intent = new Intent(this, ResetPasswordActivity.class);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so going back from the
                    // reset page does not return here.
                    finish();
                }
                break;
        }
    }
}
