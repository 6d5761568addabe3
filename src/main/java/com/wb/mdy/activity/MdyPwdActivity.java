/*
 * Lets the user change their password. onCreate inflates the layout, injects views through
 * MdyPwdActivity$$ViewInjector and creates the loading dialog; clicks then arrive at
 * onViewClicked. Save runs saveXsd, which validates the three inputs before modifyPwd posts a
 * modifyPwd request with the stored session values and both passwords. The reply is parsed and
 * branched on its status, and on success the stored intent_password preference is cleared.
 */
package com.wb.mdy.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

public class MdyPwdActivity extends BaseActionBarActivity {

    /**
     * These five fields are package-private so the generated injector in the same package can
     * assign them; mBack shows the screen title and also acts as the back button.
     */
    TextView mBack;
    EditText mOldPwd;
    EditText mNewPwd;
    EditText mQrPwd;
    TextView mSave;

    private LoadingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdy_pwd);
        // Must follow setContentView so the IDs resolve against the inflated layout.
        ButterKnife.inject(this);
        // Created here before any click can happen, so the null checks in modifyPwd always find a
        // dialog.
        mDialog = new LoadingDialog(this);
        mBack.setText("修改密码");
    }

    private void saveXsd() {
        // Inputs are compared untrimmed, so a password of a single space passes the empty checks
        // and is sent as is.
        if ("".equals(mOldPwd.getText().toString())) {
            WinToast.toast(this, "旧密码不能为空");
            return;
        }
        if ("".equals(mNewPwd.getText().toString())) {
            WinToast.toast(this, "新密码不能为空");
            return;
        }
        // Reached only after both emptiness tests, so an empty confirmation with a non-empty new
        // password lands in the mismatch branch. For example, new "abc" with confirm "abd" shows
        // the mismatch toast, and no request is sent.
        if (mNewPwd.getText().toString().equals(mQrPwd.getText().toString())) {
            modifyPwd();
        } else {
            WinToast.toast(this, "新密码不一致，请重新输入");
        }
    }

    private void modifyPwd() {
        // Missing preferences fall back to "default", which is then sent to the server as is.
        String token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        String company_code = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        String sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");

        String urlLogin = Constants.DK_URL;
        // 请求加载框
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "modifyPwd");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", company_code);
        // Field text is read at send time; the confirmation field is not sent.
        params.addBodyParameter("oldPassword", mOldPwd.getText().toString());
        params.addBodyParameter("newPassword", mNewPwd.getText().toString());

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList retBase = null;
                try {
                    // Uses the raw RetMessageList type, since only status and info are read and no
                    // payload type is needed.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    // A parse failure leaves retBase null, so none of the status branches below
                    // run.
                    WinToast.toast(MdyPwdActivity.this, "数据解析异常或网络不稳定");
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's error text, and 2 and 40015 use base-class
                    // handlers; any other status counts as success.
                    if (retBase.getStatus() == 0) { // 业务操作错误提示
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        ToastUtil.showToast(retBase.getInfo());
                        // On success, the stored intent_password is cleared to the empty string.
                        // apply writes asynchronously, so it returns before the value reaches
                        // disk, and the activity stays open.
                        SharedPreferences.Editor sharedata = MdyContext.getInstance().getSharedPreferences().edit();
                        sharedata.putString("intent_password", "");
                        sharedata.apply();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on back and returns false, leaving the event reported as unhandled.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            finish();
        }
        return false;
    }

    public void onViewClicked(View view) {
        // IDs other than back and save fall through the switch without effect.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save:
                saveXsd();
                break;
        }
    }
}
