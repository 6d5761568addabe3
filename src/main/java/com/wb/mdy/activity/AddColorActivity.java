/*
 * Adds or edits a colour and saves it to the server. onCreate fills the form from the passed
 * ColorData only when the tag extra is "修改". saveData posts the name and status with the stored
 * tokens, then reads the JSON status and shows a notice, ends the session or closes the screen.
 */
package com.wb.mdy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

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
import com.wb.mdy.model.ColorData;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

/**
 * 添加/修改颜色: a new colour, or with tag "修改" the colour passed as "corlorData" (name and in use or not).
 */
public class AddColorActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Tag value that switches the screen into editing an existing colour.
     */
    private final String TAG2 = "修改";

    private TextView mBack;
    private EditText mEtColorName;
    private RadioButton mUsing;
    private LoadingDialog mDialog;
    /**
     * Null when adding and set only in edit mode; whether it is set decides the id and delFlag
     * that are sent.
     */
    private ColorData mColorData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_color);
        mBack = (TextView) findViewById(R.id.back);
        mEtColorName = (EditText) findViewById(R.id.et_color_name);
        mUsing = (RadioButton) findViewById(R.id.using);
        mBack.setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        mBack.setText("新增颜色");
        mDialog = new LoadingDialog(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && TAG2.equals(bundle.getString("tag"))) {
            // Edit mode expects the sender to have put a ColorData under this key.
            mColorData = (ColorData) bundle.getSerializable("corlorData");
            mBack.setText("修改颜色");
            mEtColorName.setText(mColorData.getLabel());
            ((LinearLayout) findViewById(R.id.ll_status)).setVisibility(View.VISIBLE);
            // delFlag "0" is in use, anything else stopped.
            mUsing.setChecked("0".equals(mColorData.getDelFlag()));
            ((RadioButton) findViewById(R.id.del)).setChecked(!"0".equals(mColorData.getDelFlag()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_save:
                saveData();
                break;
        }
    }

    private void saveData() {
        String label = mEtColorName.getText().toString().trim();
        if ("".equals(label)) {
            ToastUtil.showToast("颜色名称不能为空");
            return;
        }
        // The tokens come from shared preferences; backSApp resets DEMO_TOKEN and SYSTOKEN to
        // "default".
        String token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        String sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        // The loading dialog is shown only while the activity is not finishing and the dialog is
        // not already up.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveColor_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // An id of -1 is sent for a new colour, and the existing id when editing.
        params.addBodyParameter("id", mColorData != null ? mColorData.getId() : "-1");
        params.addBodyParameter("label", label);
        // A new colour is always sent as in use ("0"); when editing, "1" is sent if the stop
        // button is chosen.
        params.addBodyParameter("delFlag", mColorData == null || mUsing.isChecked() ? "0" : "1");
        http.send(HttpRequest.HttpMethod.POST, Constants.FW_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                RetMessageList retBase = null;
                // A body that is not the expected JSON leaves retBase null, and then only the
                // loading dialog closes.
                try {
                    retBase = new Gson().fromJson(responseInfo.result, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog closes before the status is read, whichever branch follows.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (retBase != null) {
                    // Status 0 shows the server's info and keeps the form open; 2 asks the user to
                    // log in again; 40015 ends the session; any other status counts as saved and
                    // closes the screen.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        ToastUtil.showToast(retBase.getInfo());
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure the form stays open, so the user can try again.
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }
}
