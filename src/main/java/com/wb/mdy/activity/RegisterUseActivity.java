/*
 * Runs a company sign-up screen that checks a locally drawn image captcha and then registers over
 * two POSTs to the same endpoint. Pressing enter compares the typed captcha with mCode
 * case-insensitively, checks the phone format and calls checkAccount. Only when the server reports
 * the number as unused and returns a key is the phone AES-encrypted into enString, the form
 * validated by getCanSave and registerCompany sent. A successful registration opens
 * RegisterPayActivity with the returned reference id and the credentials. The province picker
 * fills areaId through onActivityResult, and a RegisterEvent from EventBus hands the phone and
 * password back to the caller and closes the screen.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.wb.mdy.model.RegisterData;
import com.wb.mdy.model.RegisterDateBean;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.CodeUtils;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.decode.AESOperator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterUseActivity extends BaseActionBarActivity {

    /**
     * Widget fields are package-visible so RegisterUseActivity$$ViewInjector, in the same package,
     * can assign and clear them.
     */
    EditText mCompanyName;
    EditText mPhoneNum;
    EditText mEtVerificationCode;
    ImageView mVerificationCode;
    EditText mCustomerName;
    EditText mPassword1;
    EditText mPassword2;
    private boolean canSave;
    private boolean canSend;
    private boolean passAccount;
    /**
     * Expected captcha answer, reread from preferences each time a new captcha bitmap is drawn;
     * while it is null, enter always rejects the captcha and the watcher never shows the tick.
     */
    private String mCode;
    private String mProvincename;
    /**
     * AES form of the phone number, set in the success path of checkAccount and sent as aesPhone
     * by registerCompany.
     */
    private String enString;
    /**
     * Province id from the chooser; it stays null until a province is picked, and registerCompany
     * sends whatever it holds.
     */
    private String areaId;
    TextView mBack;
    TextView mChooseProvince;
    ImageView mIvCodeYes;
    TextView mTvXieyi;
    TextView mEnter;
    /**
     * Shown at the start of each request and dismissed once a response parses or the request
     * fails.
     */
    private LoadingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_use_activity);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // inject must run before any widget field is used below, since the fields are null until
        // then.
        ButterKnife.inject(this);
        mDialog = new LoadingDialog(this);
        // The bitmap is drawn before mCode is read from the verification_code preference, and the
        // captcha tap case repeats the same two steps in the same order.
        Bitmap bitmap = CodeUtils.getInstance(this).createBitmap();
        mVerificationCode.setImageBitmap(bitmap);
        mCode = SPUtils.getString(this, "verification_code");
        init();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops RegisterEvent delivery to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterEvent event) {
        if (event != null) {
            Intent intent = new Intent();
            intent.putExtra("name", mPhoneNum.getText().toString());
            intent.putExtra("password", mPassword1.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void init() {
        mEtVerificationCode.addTextChangedListener(new TextWatcher() {
                                                       @Override
                                                       public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                       }

                                                       @Override
                                                       public void onTextChanged(CharSequence s, int start, int before, int count) {

                                                       }

                                                       @Override
                                                       public void afterTextChanged(Editable s) {
                                                           // Empty input hides the tick; otherwise the
                                                           // comparison ignores case, so typing "ab3x" against
                                                           // mCode "AB3X" shows it and "ab3" hides it. The tick
                                                           // is only visual, because the enter click repeats
                                                           // the check.
                                                           if (TextUtils.isEmpty(s)) {
                                                               mIvCodeYes.setVisibility(View.GONE);
                                                           } else {
                                                               if (mCode != null && s.toString().toLowerCase().equals(mCode.toLowerCase())) {
                                                                   mIvCodeYes.setVisibility(View.VISIBLE);
                                                               } else {
                                                                   mIvCodeYes.setVisibility(View.GONE);
                                                               }
                                                           }
                                                       }
                                                   }

        );
    }


    /**
     * Single click dispatcher for the five bound views, switched on view id; an id without a case
     * does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.choose_province:
                Intent intent = new Intent(this, ChooserProvinceActivity.class);
                // onActivityResult reads the picked province only for request code 1.
                startActivityForResult(intent, 1);
                break;
            case R.id.enter:
                // Only the captcha is checked here, case-insensitively; the other fields are
                // validated in getCanSave after the account check has succeeded.
                if (mCode != null && mEtVerificationCode.getText().toString().toLowerCase().equals(mCode.toLowerCase())){
                    canSend();
                } else {
                    ToastUtil.showToast("请输入正确图形验证码");
                    setFocusable(mEtVerificationCode);
                }
                break;
            case R.id.verification_code:
                // The old answer no longer applies, so the tick is hidden before a new image is
                // drawn and mCode is reread. Text already typed stays and is checked again only on
                // its next edit.
                mIvCodeYes.setVisibility(View.GONE);
                Bitmap bitmap = CodeUtils.getInstance(this).createBitmap();
                mVerificationCode.setImageBitmap(bitmap);
                mCode = SPUtils.getString(this, "verification_code");
                break;
            case R.id.tv_xieyi:
                Intent intent1 = new Intent(RegisterUseActivity.this, AgreementActivity.class);
                intent1.putExtra("tag","register");
                startActivity(intent1);
                break;
        }
    }

    /**
     * Checks fields top to bottom and stops at the first failure, showing a toast and focusing the
     * field involved, except for a captcha mismatch, which only shows a toast. It returns true
     * only when every field is filled, both passwords are identical strings with case counted, and
     * the captcha matches or mCode is null.
     */
    private boolean getCanSave() {
        if (TextUtils.isEmpty(mCompanyName.getText())) {
            ToastUtil.showToast("请输入公司名称");
            setFocusable(mCompanyName);
            return false;
        }
        if (TextUtils.isEmpty(mPhoneNum.getText())) {
            ToastUtil.showToast("请输入手机号码");
            setFocusable(mPhoneNum);
            return false;
        }
        if (TextUtils.isEmpty(mEtVerificationCode.getText())) {
            ToastUtil.showToast("请输入图形验证码");
            setFocusable(mEtVerificationCode);
            return false;
        }
        if (TextUtils.isEmpty(mCustomerName.getText())) {
            ToastUtil.showToast("请输入您的姓名");
            setFocusable(mCustomerName);
            return false;
        }
        if (TextUtils.isEmpty(mPassword1.getText())) {
            ToastUtil.showToast("请输入创建登录密码");
            setFocusable(mPassword1);
            return false;
        }
        if (TextUtils.isEmpty(mPassword2.getText())) {
            ToastUtil.showToast("请确认登录密码");
            setFocusable(mPassword2);
            return false;
        }
        if (!mPassword1.getText().toString().equals(mPassword2.getText().toString())) {
            ToastUtil.showToast("前后密码不一致");
            setFocusable(mPassword1);
            return false;
        }
        if (mCode != null && !mEtVerificationCode.getText().toString().toLowerCase().equals(mCode.toLowerCase())) {
            ToastUtil.showToast("验证码不正确");
            return false;
        }
        return true;
    }

    private void canSend() {
        // An empty phone and a wrongly formatted phone get different toasts; only a number
        // accepted by TextTools.isMobile reaches checkAccount.
        if (!TextUtils.isEmpty(mPhoneNum.getText())) {
            if (TextTools.isMobile(mPhoneNum.getText().toString())) {
                checkAccount();
            } else {
                ToastUtil.showToast("请输入正确的手机号");
                setFocusable(mPhoneNum);
            }
        } else {
            ToastUtil.showToast("请输入手机号");
            setFocusable(mPhoneNum);
        }
    }

    /**
     * requestFocus only succeeds on a focusable view, so both focusable flags are set first.
     */
    private void setFocusable(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * First request: asks the server whether the phone is already registered. Success continues
     * into registerCompany, and every other outcome ends at a toast or a server message.
     */
    private void checkAccount() {
        // The dialog is shown only if it is not already showing and the activity is not finishing,
        // so it never opens over a closing window.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        String urlLogin = Constants.REGISTER_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "checkAccount");
        params.addBodyParameter("phone", mPhoneNum.getText().toString());
        http.send(HttpRequest.HttpMethod.POST,
                urlLogin,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RegisterDateBean<String> retBase = null;
                        try {
                            // A body that fails to parse is logged and leaves retBase null, which
                            // skips all handling below.
                            retBase = gson.fromJson(result, new TypeToken<RegisterDateBean<String>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // The dialog is dismissed before the branches, so the early returns
                            // below do not leave it on screen.
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            if (retBase.isSuccess()) {
                                // "false" means the phone number is not registered yet
                                if ("false".equals(retBase.getObj())) {
                                    if (retBase.getAttributes() != null) {
                                        // The server-sent code is the key for encrypting the
                                        // phone, and an empty key stops the flow with a toast.
                                        String sKey = retBase.getAttributes().getCode();
                                        if (TextUtils.isEmpty(sKey)) {
                                            ToastUtil.showToast("秘钥为空");
                                            return;
                                        }
                                        // An empty ciphertext also stops the flow, so
                                        // registerCompany never runs with a blank enString.
                                        enString = AESOperator.getInstance().getCode(mPhoneNum.getText().toString(), sKey);
                                        if (TextUtils.isEmpty(enString)) {
                                            ToastUtil.showToast("加密错误");
                                            return;
                                        }
                                        // Field validation happens only now, after the round trip,
                                        // so even a form with missing fields triggers checkAccount
                                        // first.
                                        if (getCanSave()) {
                                            registerCompany();
                                        }
                                    } else {
                                        ToastUtil.showToast("获取秘钥失败");
                                    }
                                } else {
                                    // Any obj other than "false" shows the server's message
                                    // instead of continuing.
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
     * Second request: copies the form into RegisterData, serializes it with Gson and sends the
     * JSON as the postDate parameter, tagged typeclass registerCompany, to the same REGISTER_URL.
     */
    private void registerCompany() {
        final RegisterData registerData = new RegisterData();
        registerData.setName(mCompanyName.getText().toString());
        registerData.setMaster(mCustomerName.getText().toString());
        registerData.setAreaId(areaId);
        registerData.setPhone(mPhoneNum.getText().toString());
        registerData.setNewPassword(mPassword1.getText().toString());
        // Uses the ciphertext stored by the preceding checkAccount success.
        registerData.setAesPhone(enString);
        Gson gson = new Gson();
        String postDate = gson.toJson(registerData);
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        String urlLogin = Constants.REGISTER_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "registerCompany");
        params.addBodyParameter("postDate", postDate);
        http.send(HttpRequest.HttpMethod.POST,
                urlLogin,
                params, new RequestCallBack<String>() {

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
                                Intent intent = new Intent(RegisterUseActivity.this, RegisterPayActivity.class);
                                // The returned obj becomes refid, and the phone and first password
                                // go forward as name and password; this activity stays open
                                // underneath RegisterPayActivity.
                                intent.putExtra("refid", retBase.getObj().toString());
                                intent.putExtra("name",mPhoneNum.getText().toString());
                                intent.putExtra("password",mPassword1.getText().toString());
                                startActivity(intent);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with RESULT_OK and non-null data updates the province. The label changes
        // only for a non-empty name, but areaId takes the id extra even when it is null.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 1 & resultCode == RESULT_OK) {
                mProvincename = data.getStringExtra("name");
                areaId = data.getStringExtra("id");
                if (!TextUtils.isEmpty(mProvincename)){
                    mChooseProvince.setText(mProvincename);
                }
            }
        }
    }
}
