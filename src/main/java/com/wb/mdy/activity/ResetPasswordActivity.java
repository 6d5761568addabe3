/*
 * Drives a password reset for the phone number passed in the intent's "phone" extra. The user
 * first matches an image code on the device, then asks for an SMS code. checkAccount confirms the
 * account and returns a key, the phone is AES-encoded with that key into enString, and sendMessage
 * requests the SMS while a 60-second countdown locks the button. Pressing enter checks that three
 * fields are filled, then posts checkVerifCode and, if that succeeds, updatePWD to the same
 * endpoint, each carrying enString. Each request shows mDialog and dismisses it on failure or once
 * a response parses.
 */
package com.wb.mdy.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cs.framework.utils.EasyPermissions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.mdy.R;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RegisterDateBean;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.CodeUtils;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.SystemUtil;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.decode.AESOperator;

import java.util.List;

/**
 * 重置密码
 */

public class ResetPasswordActivity extends BaseActionBarActivity implements EasyPermissions.PermissionCallbacks {


    /**
     * ResetPasswordActivity$$ViewInjector assigns the fields from here through mNewPassword during
     * ButterKnife.inject. That class writes them directly, so they must stay non-private.
     */
    TextView mBack;
    TextView mPhoneNum;
    EditText mEtVerificationCode;
    ImageView mVerificationCode;
    EditText mEtMessageVerificationCode;
    TextView mMessageVerificationCode;
    TextView mEnter;
    ImageView mIvCodeYes;
    EditText mNewPassword;
    private LoadingDialog mDialog;
    /**
     * The full phone number from the intent. The masked label, every request and the AES key step
     * all use it.
     */
    private String mPhone;
    /**
     * Text of the current image code, compared with mEtVerificationCode ignoring case. When it is
     * null, no input can match.
     */
    private String mCode;
    /**
     * The phone encoded with the server's key. Only checkAccount assigns it, and the validateCode,
     * checkVerifCode and updatePWD requests send it as aesPhone.
     */
    private String enString;
    /**
     * Device IMEI, sent with the SMS request. getImei overwrites it.
     */
    private String phoneImei = "";
    private String verification_code;
    private boolean canSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password_activity);
        // Must run after setContentView so the injector can find the views in the inflated layout.
        // Every field access below depends on it.
        ButterKnife.inject(this);
        Intent intent = getIntent();
        // getExtras() is used without a check, so the launching intent must carry a bundle
        // containing "phone".
        mPhone = intent.getExtras().getString("phone");
        mDialog = new LoadingDialog(this);
        Bitmap bitmap = CodeUtils.getInstance(this).createBitmap();
        mVerificationCode.setImageBitmap(bitmap);
        mCode = SPUtils.getString(this, "verification_code");
        // Keeps the first three characters and everything from index 7, masking indices 3–6. For
        // example, 12345678901 shows as 123****8901. The number needs at least seven characters.
        mPhoneNum.setText(mPhone.substring(0, 3) + "****" + mPhone.substring(7));

        mEtVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(s)) {
                    mIvCodeYes.setVisibility(View.GONE);
                } else {
                    // The tick shows only while the typed text equals mCode ignoring case, so
                    // "aB3x" matches a stored "Ab3X". A mismatch or a null mCode hides it.
                    if (mCode != null && s.toString().toLowerCase().equals(mCode.toLowerCase())) {
                        mIvCodeYes.setVisibility(View.VISIBLE);
                    } else {
                        mIvCodeYes.setVisibility(View.GONE);
                    }
                }
            }
        });


        // The IMEI is read here, and again by showPerms if READ_PHONE_STATE is already held, or
        // later in onPermissionsGranted.
        getImei();
        showPerms();
    }


    /**
     * Reads the IMEI at once when the permission is held. Otherwise it requests the permission
     * with request code 101, and onPermissionsGranted reads the IMEI after the grant.
     */
    public void showPerms() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            getImei();
        } else {
            EasyPermissions.requestPermissions2(this, 101, perms);
        }
    }

    public void getImei() {
        phoneImei = SystemUtil.getIMEI(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions with this activity as the callback receiver.
        // onPermissionsGranted is where the IMEI is read again.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        getImei();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsAllGranted() {

    }

    /**
     * One handler for the four clickable views wired by the injector, chosen by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.enter:
                // Nothing is sent unless all three inputs are non-empty. When one is empty,
                // getCanSave has already shown a toast and focused that field.
                if (getCanSave()) {
                    checkVerifCode();
                }
                break;
            case R.id.message_verification_code:
                // Uses the same case-insensitive rule as the watcher. The SMS is requested only
                // after the image code matches; otherwise a toast appears and the image-code field
                // gets focus.
                if (mCode == null || !mEtVerificationCode.getText().toString().toLowerCase().equals(mCode.toLowerCase())) {
                    ToastUtil.showToast("请输入正确图形验证码");
                    setFocusable(mEtVerificationCode);
                } else {
                    canSend();
                }
                break;
            case R.id.verification_code:

                // A new picture invalidates the old answer, so the tick is hidden and mCode is
                // reloaded after the bitmap is drawn.
                mIvCodeYes.setVisibility(View.GONE);
                Bitmap bitmap = CodeUtils.getInstance(this).createBitmap();
                mVerificationCode.setImageBitmap(bitmap);
                mCode = SPUtils.getString(this, "verification_code");

                break;
        }
    }

    /**
     * Checks only that the phone is present and exactly 11 characters long. An empty phone and a
     * wrong length each get their own toast, and checkAccount is not reached.
     */
    private void canSend() {
        if (!TextUtils.isEmpty(mPhone)) {
            if (mPhone.length() == 11) {
                checkAccount();
            } else {
                ToastUtil.showToast("请输入正确的手机号");
            }
        } else {
            ToastUtil.showToast("请输入手机号");
        }
    }


    /**
     * First network step of the SMS flow. It posts typeclass checkAccount for mPhone. If the
     * response has obj "true" and a non-empty key in attributes, it encodes the phone into
     * enString and calls sendMessage. Missing attributes, an empty key or an empty encoding result
     * each stop the flow with their own toast. Any obj other than "true" shows the server's
     * message instead.
     */
    private void checkAccount() {

        // The loading dialog is shown only if it is not already up and the activity is not
        // finishing. The same guard appears before every request.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        String urlLogin = Constants.REGISTER_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "checkAccount");
        params.addBodyParameter("phone", mPhone);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override

            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RegisterDateBean<String> retBase = null;

                try {

                    // A parse error is caught and leaves retBase null, and then none of the
                    // branches below run.
                    retBase = gson.fromJson(result, new TypeToken<RegisterDateBean<String>>() {
                    }.getType());

                } catch (Exception e) {

                    e.printStackTrace();

                }
                if (retBase != null) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (retBase.isSuccess()) {
                        String obj = retBase.getObj();
                        if ("true".equals(obj)) {
                            if (retBase.getAttributes() != null) {
                                String sKey = retBase.getAttributes().getCode();
                                if (TextUtils.isEmpty(sKey)) {
                                    ToastUtil.showToast("秘钥为空");
                                } else {
                                    enString = AESOperator.getInstance().getCode(mPhone, sKey);
                                    if (TextUtils.isEmpty(enString)) {
                                        ToastUtil.showToast("加密错误");
                                    } else {
                                        sendMessage();
                                    }
                                }
                            } else {
                                ToastUtil.showToast("获取秘钥失败");
                            }
                        } else {
                            ShowMsg(retBase.getMsg());
                        }
                    }
                }
            }

            @Override

            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }

        });

    }


    /**
     * Makes the EditText focusable again before requesting focus, so the cursor lands on the field
     * named in the preceding toast.
     */
    private void setFocusable(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);

        editText.requestFocus();
    }

    /**
     * Checks the fields in screen order and stops at the first empty one, so each press shows at
     * most one toast. It tests presence only; the codes themselves are checked elsewhere.
     */
    private boolean getCanSave() {


        if (TextUtils.isEmpty(mEtVerificationCode.getText())) {
            ToastUtil.showToast("请输入图形验证码");
            setFocusable(mEtVerificationCode);
            return false;
        }
        if (TextUtils.isEmpty(mEtMessageVerificationCode.getText())) {
            ToastUtil.showToast("请输入短信验证码");
            setFocusable(mEtMessageVerificationCode);
            return false;
        }
        if (TextUtils.isEmpty(mNewPassword.getText())) {
            ToastUtil.showToast("请输入新密码");
            setFocusable(mNewPassword);
            return false;
        }


        return true;
    }

    /**
     * Sends the typed SMS code with billType "pwd" and enString. A response with obj "true" moves
     * on to updatePWD; otherwise the server's message is shown.
     */
    private void checkVerifCode() {
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        String urlLogin = Constants.REGISTER_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "checkVerifCode");
        params.addBodyParameter("phone", mPhone);
        params.addBodyParameter("billCode", mEtMessageVerificationCode.getText().toString());
        params.addBodyParameter("billType", "pwd");
        params.addBodyParameter("aesPhone", enString);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override

            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RegisterDateBean<String> retBase = null;

                try {

                    retBase = gson.fromJson(result, new TypeToken<RegisterDateBean<String>>() {
                    }.getType());

                } catch (Exception e) {

                    e.printStackTrace();

                }
                if (retBase != null) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (retBase.isSuccess()) {
                        String obj = retBase.getObj();
                        if ("true".equals(obj)) {
                           updatePWD();
                        } else {
                            ShowMsg(retBase.getMsg());
                        }
                    }
                }
            }

            @Override

            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }

        });

    }
    /**
     * Last step: posts the phone, the new password as typed, and enString. On success, a
     * CustomerDialog shows the server's message; its confirm button closes the dialog and finishes
     * this activity, while cancel only closes the dialog.
     */
    private void updatePWD() {
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        String urlLogin = Constants.REGISTER_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "updatePWD");
        params.addBodyParameter("phone",mPhone);
        params.addBodyParameter("password",mNewPassword.getText().toString());
        params.addBodyParameter("aesPhone", enString);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override

            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RegisterDateBean<String> retBase = null;

                try {

                    retBase = gson.fromJson(result, new TypeToken<RegisterDateBean<String>>() {
                    }.getType());

                } catch (Exception e) {

                    e.printStackTrace();

                }
                if (retBase != null) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (retBase.isSuccess()) {
                        new CustomerDialog(ResetPasswordActivity.this, true, retBase.getMsg()) {
                            @Override
                            protected void btnComfirmEvent(AlertDialog dialog, String value) {
                                dialog.dismiss();
                                ResetPasswordActivity.this.finish();

                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog dialog, String value) {
                                dialog.dismiss();
                            }
                        };
                    } else {
                        ShowMsg(retBase.getMsg());
                    }
                }
            }

            @Override

            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }

        });
    }

    /**
     * The countdown starts before the request is sent, so the button is locked whether or not the
     * SMS request succeeds.
     */
    private void sendMessage() {
        // Runs 60000 ms with a tick every 1000 ms. Each tick disables the button and shows the
        // remaining whole seconds, so 59400 ms left shows as 59. onFinish re-enables the button
        // with a resend label and its normal color.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mMessageVerificationCode.setEnabled(false);
                mMessageVerificationCode.setText("已发送(" + millisUntilFinished / 1000 + ")");
                mMessageVerificationCode.setBackgroundColor(getResources().getColor(R.color.color_grey_cccccc));
            }

            @Override
            public void onFinish() {
                mMessageVerificationCode.setEnabled(true);
                mMessageVerificationCode.setText("重新发送");
                mMessageVerificationCode.setBackgroundColor(getResources().getColor(R.color.text_color_787878));
            }
        }.start();

        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        String urlLogin = Constants.REGISTER_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "validateCode");
        params.addBodyParameter("phone", mPhone);
        params.addBodyParameter("phoneImei", phoneImei);
        // This billType matches the one checkVerifCode sends with the typed SMS code.
        params.addBodyParameter("billType", "pwd");
        params.addBodyParameter("aesPhone", enString);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override

            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RegisterDateBean<String> retBase = null;

                try {

                    retBase = gson.fromJson(result, new TypeToken<RegisterDateBean<String>>() {
                    }.getType());

                } catch (Exception e) {

                    e.printStackTrace();

                }
                if (retBase != null) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    // Any parsed response, successful or not, is reported only by showing its
                    // message in a toast.
                    ToastUtil.showToast(retBase.getMsg());
                }
            }

            @Override

            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                // As in the other requests, a transport failure shows a generic service-failure
                // toast and dismisses the loading dialog.
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }

        });
    }
}
