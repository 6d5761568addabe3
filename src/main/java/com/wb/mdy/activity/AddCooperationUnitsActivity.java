/*
 * Screen for adding or editing a cooperation unit, chosen by the "tag" string in the launching
 * bundle. onCreate reads session credentials from shared preferences, then either prepares an
 * empty form (TAG1) or starts an asynchronous detail request (TAG2) whose result fills the form
 * through getUnitsSuccessOk. The parent field opens a tree picker, and its result comes back
 * through onActivityResult as mParentId. Save asks for confirmation; saveData validates the input
 * and copies it into member fields, and upLodoingData posts those fields to the server. All
 * requests share the token, sysToken and userId read in onCreate and the one LoadingDialog.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cs.framework.core.AppManager;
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
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.UnitsData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddCooperationUnitsActivity extends BaseActionBarActivity implements View.OnClickListener {
    TextView mBack;
    TextView mTvSave;
    EditText mEtCooperationStyle;
    EditText mEtUnitsName;
    EditText mEtPhone;
    TextView mTextView2;
    EditText mEtTelPhone;
    EditText mEtAddress;
    EditText mEtContacts;
    RadioButton mUsing;
    RadioButton mDel;
    RadioGroup mStatus;
    EditText mRemark;
    LinearLayout mLlStatus;
    TextView mLastSaleTime;
    TextView mTvCreator;
    TextView mTvCreateTime;
    TextView mTvReviser;
    TextView mIvReviseTime;
    LinearLayout mLlBottomDesc;
    /**
     * Set true only after the detail load succeeds and false on every load failure.
     */
    private boolean flag = false;
    private LoadingDialog mDialog;
    private String userId;
    private String sysToken;
    private String token;
    /**
     * unitsData is the record passed in by the caller; unitsDatal is the fresher record returned
     * by the detail request, and edit-mode saving depends on it.
     */
    private UnitsData unitsData;
    private UnitsData unitsDatal;
    private List<UnitsData> mAllUnitsDatas = new ArrayList<UnitsData>();
    /**
     * Selects the mode. If no bundle arrives it stays null, neither mode branch runs, and only the
     * back and save listeners are set.
     */
    private String mTag;
    private String id;
    private String name;
    private String mobile;
    private String telephone;
    private String address;
    private String contact;
    private String delFlag;
    private String remarks;
    private String parentIds;//所有父节点ID
    private String parentId;//父节点ID
    /**
     * Written only by onActivityResult, so it stays null until the user picks a parent in the tree
     * picker.
     */
    private String mParentId;//选择父节点ID
    private String isLeaf;
    private String parentName;
    private String level;
    private String accountsPayable;
    private String receivables;
    /**
     * True exactly when the record's isLeaf equals "T"; when true the parent field gets no click
     * listener and is shown disabled.
     */
    private boolean hasChilds;
    private LayoutInflater inflater;
    private final String TAG1 = "添加";
    private final String TAG2 = "修改";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cooperationunits);
        ButterKnife.inject(this);
        // Missing keys fall back to "default". These three values go into every request this
        // screen sends.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mDialog = new LoadingDialog(this);
        // Inflates the custom title view for the save confirmation dialog.
        inflater = LayoutInflater.from(MyApp.getApp());
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            unitsData = new UnitsData();
            unitsData = (UnitsData) bundle.getSerializable("unitsData");
            mAllUnitsDatas = (List<UnitsData>) bundle.getSerializable("unitsDatas");
            mTag = bundle.getString("tag");
        }
        // Add mode hides the status radio group and the bottom details, and lets the parent field
        // open the picker.
        if (TAG1.equals(mTag)) {
            mLlStatus.setVisibility(View.GONE);
            mBack.setText("添加往来单位");
            mLlBottomDesc.setVisibility(View.GONE);
            mLlStatus.setVisibility(View.GONE);
            mEtCooperationStyle.setOnClickListener(this);
        }
        // Edit mode requires "unitsData" in the bundle; a null record would throw at getName on
        // the next lines.
        if (TAG2.equals(mTag)) {
            mLlBottomDesc.setVisibility(View.GONE);//gone
            mLastSaleTime.setVisibility(View.GONE);//gone
            mLlStatus.setVisibility(View.VISIBLE);
            mBack.setText(unitsData.getName());
            id = unitsData.getId();
            // For example, isLeaf "T" gives hasChilds true, so there is no picker and the field is
            // later greyed out. Any other value, null included, gives false, so the picker stays
            // available.
            hasChilds = "T".equals(unitsData.getIsLeaf()) ? true : false;
            if (!hasChilds) {
                //修改 并且不是叶子节点
                mEtCooperationStyle.setOnClickListener(this);
            }
            // Asynchronous: the form stays empty until the response arrives, and saving before
            // then stops at the unitsDatal check.
            initLoderUniteDate(unitsData.getId());
        }
        mBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the loading dialog when the screen leaves the foreground so it is not left
        // open over a stopped activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Loads one unit's details by id and, on a successful status, fills the form. Every outcome
     * that reaches a result branch or the failure callback dismisses the dialog.
     */
    private void initLoderUniteDate(String id) {
        String urlLogin = Constants.FW_URL;
        // Shows the dialog only if it is not already up and the activity is not finishing.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryDealingsUnitsDetails_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            public void onStart() {
            }

            public void onLoading(long total, long current, boolean isUploading) {
            }

            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<UnitsData>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<UnitsData>>>() {
                    }.getType());
                } catch (Exception e) {
                    flag = false;
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 means the server refused and its info text is toasted; status 2
                    // means the session is no longer valid; any other status, such as 1, is
                    // treated as success.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        flag = false;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        // Assumes getMessage() and its data are present on success.
                        getUnitsSuccessOk(retBase.getMessage().getData());
                        flag = true;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                flag = false;
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Keeps the server record in unitsDatal for saveData, then copies its fields into the form.
     * Concatenating with "" turns a null field into the text "null".
     */
    private void getUnitsSuccessOk(UnitsData data) {
        unitsDatal = data;
        // Non-leaf records get a dark, editable parent field; leaf records get a grey, disabled
        // one.
        if (!hasChilds) {
            //不是叶子节点
            mEtCooperationStyle.setText("" + (unitsDatal.getParentName()));
            mEtCooperationStyle.setTextColor(Color.parseColor("#333333"));
            mEtCooperationStyle.setEnabled(true);
        } else {
            mEtCooperationStyle.setText("" + (unitsDatal.getParentName()));
            mEtCooperationStyle.setTextColor(Color.parseColor("#999999"));
            mEtCooperationStyle.setEnabled(false);
        }
        mEtUnitsName.setText("" + (unitsDatal.getName()));
        mEtPhone.setText("" + (unitsDatal.getMobile()));
        mEtTelPhone.setText("" + (unitsDatal.getTelephone()));
        mEtAddress.setText("" + (unitsDatal.getAddress()));
        mEtContacts.setText("" + (unitsDatal.getContact()));
        mRemark.setText("" + (unitsDatal.getRemarks()));
        String mDelFlag = unitsDatal.getDelFlag();
        // delFlag "0" checks mUsing; any other value, including null, checks mDel.
        if ("0".equals(mDelFlag)) {
            mUsing.setChecked(true);
            mDel.setChecked(false);
        } else {
            mUsing.setChecked(false);
            mDel.setChecked(true);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key calls tc_back(1), and returning false lets default key
        // handling continue as well.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            tc_back(1);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The parent field only reaches this switch when onCreate gave it a listener, and request
        // code 1 matches the case handled in onActivityResult.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.et_cooperation_style:
                Intent intent = new Intent(this, AllUnitsTreeFormActivity.class);
                intent.putExtra("tag", "选择");
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_save:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View titleview = inflater.inflate(R.layout.title_dialog, null);
                TextView title = (TextView) titleview.findViewById(R.id.title);
                builder.setCustomTitle(titleview);
                title.setText("提示");
                builder.setMessage("确定保存该单位？");
                // saveData runs only on confirmation; the negative button has no listener and just
                // closes the dialog.
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                saveData();
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
        }
    }

    /**
     * Validates the form, fills the member fields for the current mode, and then calls
     * upLodoingData, which reads those fields.
     */
    private void saveData() {
        parentName = mEtCooperationStyle.getText().toString().trim();
        // On the first call parentId has not been assigned yet and is null, so only an empty
        // parent field stops the save here.
        if ("".equals(parentName) || "".equals(parentId)) {
            ToastUtil.showToast("上级目录不能为空");
            return;
        }
        name = "" + (mEtUnitsName.getText().toString().trim());
        if ("".equals(name)) {
            ToastUtil.showToast("门店名称不能为空");
            return;
        }
        // A new record is sent with id "-1", the in-use flag "0", and the parent chosen in the
        // picker.
        if (TAG1.equals(mTag)) {
            id = "-1";
            delFlag = "0";
            parentId = mParentId;
        }
        if (TAG2.equals(mTag)) {
            // unitsDatal is null if the detail load has not finished or failed, so editing cannot
            // be saved in that state.
            if (unitsDatal == null) {
                ToastUtil.showToast("服务请求失败");
                return;
            }
            id = unitsDatal.getId();
            // The buttons share one radio group, so at most one is checked. If neither is checked,
            // delFlag keeps its earlier value.
            if (mUsing.isChecked()) {
                delFlag = "0";
            }
            if (mDel.isChecked()) {
                delFlag = "1";
            }
            // A parent picked in this session overrides the parent stored on the server record.
            if (mParentId != null) {
                parentId = mParentId;
            } else {
                parentId = unitsDatal.getParentId();
            }
        }


        // The contact fields are optional and are sent as empty strings when left blank.
        mobile = "" + (mEtPhone.getText().toString().trim());
        telephone = "" + (mEtTelPhone.getText().toString().trim());
        address = "" + (mEtAddress.getText().toString().trim());
        contact = "" + (mEtContacts.getText().toString().trim());
        remarks = "" + (mRemark.getText().toString().trim());

        upLodoingData();
    }

    /**
     * Posts the member fields set by saveData, so it must only be called after saveData has filled
     * them.
     */
    private void upLodoingData() {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "SaveUnitsName_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        params.addBodyParameter("name", name);
        params.addBodyParameter("parentId", parentId);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("telephone", telephone);
        params.addBodyParameter("contact", contact);
        params.addBodyParameter("address", address);
        params.addBodyParameter("delFlag", delFlag);
        params.addBodyParameter("remarks", remarks);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList retBase = null;
                try {
                    // Parsed as a raw RetMessageList because only the status and info text are
                    // read.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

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
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    UnitsData unitsData = (UnitsData) data.getSerializableExtra("unitsData");
                    mEtCooperationStyle.setText(unitsData.getName());
                    mParentId = unitsData.getId();
                }
                break;
        }

    }
}
