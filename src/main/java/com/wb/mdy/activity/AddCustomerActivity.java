/*
 * Shows a form for adding a new customer or editing an existing one, and posts the result to the
 * FW_URL service. onCreate reads the session values from shared preferences and picks the mode
 * from the "tag" extra. In edit mode queryMyCustomerDetails fetches the record and getSuccessOk
 * fills the form; otherwise new-customer defaults are set. Radio-group, spinner and date-picker
 * callbacks write code strings into member fields, and onActivityResult stores the return-visit
 * plan values. The save button asks for confirmation, then saveData copies the form into those
 * fields and posts saveCustomer_v2; a successful save ends the screen with RESULT_OK.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cs.framework.core.AppManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.CustomerData;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.TimePickerDialog;
import com.wb.mdy.util.ToastUtil;

public class AddCustomerActivity extends BaseActionBarActivity implements View.OnClickListener,
        com.wb.mdy.util.TimePickerDialog.TimePickerDialogInterface {

    /**
     * Fields bound by annotation are not private because the injector class assigns them directly
     * from the same package.
     */
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.et_customer_name)
    EditText mEtCustomerName;
    @InjectView(R.id.et_customer_phone)
    EditText mEtCustomerPhone;
    @InjectView(R.id.et_customer_ni_name)
    EditText mEtCustomerNiName;
    @InjectView(R.id.star_level)
    Spinner mStarLevel;
    @InjectView(R.id.male)
    RadioButton mMale;
    @InjectView(R.id.female)
    RadioButton mFemale;
    @InjectView(R.id.sex)
    RadioGroup mSex;
    @InjectView(R.id.rg_lunar_yes)
    RadioButton rg_lunar_yes;
    @InjectView(R.id.rg_lunar_no)
    RadioButton rg_lunar_no;
    @InjectView(R.id.rg_lunar)
    RadioGroup rg_lunar;
    @InjectView(R.id.et_choose_date)
    TextView mEtChooseDate;
    @InjectView(R.id.et_email)
    EditText mEtEmail;
    @InjectView(R.id.qq_number)
    EditText mQqNumber;
    @InjectView(R.id.wechat_number)
    EditText mWechatNumber;
    @InjectView(R.id.et_address)
    EditText mEtAddress;
    @InjectView(R.id.et_remarks)
    EditText mEtRemarks;
    @InjectView(R.id.no_ignore)
    RadioButton mNoIgnore;
    @InjectView(R.id.ignore)
    RadioButton mIgnore;
    @InjectView(R.id.set_ignore)
    RadioGroup mSetIgnore;
    @InjectView(R.id.ll_setIgnore)
    LinearLayout mLlSetIgnore;
    @InjectView(R.id.bt_add_returnPlans)
    Button mBtAddReturnPlans;
    @InjectView(R.id.rl_add_returnPlans)
    RelativeLayout mRlAddReturnPlans;

    private String token;
    private String sysToken;
    private String userId;
    /**
     * Holds "1" to "5", one more than the spinner position. It stays null until the spinner
     * reports a selection, and saveData sends it only when set.
     */
    private String customerLevel;
    /**
     * When set to "my", the ignore-reminder and return-plan rows are shown and saveData sends
     * ignoreRemind.
     */
    private String createId;//"my"/null
    private TimePickerDialog mTimePickerDialog;
    private String mTag;
    private String mPhone;
    private String mName;
    private String nickName;
    private String sex;
    private String isLunar;
    private String wechatCode;
    private String birthday;//保存时间
    private String birthYear;//保存年份
    private String qq;
    private String email;
    private String address;
    private String remarks;
    /**
     * this_thing and postDate come back from the return-visit plans screen through
     * onActivityResult. saveData forwards them only when they are non-null.
     */
    private String this_thing;
    private String postDate;
    private String ignoreRemind;//1.设置无需跟进 0.顾客跟进
    /**
     * Always sent by saveData. It stays empty for a new customer and is replaced by the loaded
     * record's uid in edit mode.
     */
    private String uId = "";
    private LayoutInflater inflater;
    /**
     * Carries the same date text as birthday; both are sent under separate parameter names.
     */
    private String strBirthday;
    private LoadingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coustomer);
        ButterKnife.inject(this);
        mDialog = new LoadingDialog(this);
        // The three session values fall back to the literal "default" when a preference is absent,
        // and that value is sent unchanged with each request.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        inflater = getLayoutInflater();
        mTimePickerDialog = new TimePickerDialog(this);
        Intent intent = getIntent();
        mTag = intent.getStringExtra("tag");
        // Edit mode is chosen only when the tag matches this exact string; any other tag, or none,
        // opens the new-customer form.
        if ("编辑".equals(mTag)) {
            mBack.setText(intent.getStringExtra("name"));
            String mCrateId = intent.getStringExtra("createId");
            // Only the "my" case sets createId. Otherwise it stays null, so the detail query sends
            // no createId and saving never sends ignoreRemind.
            if ("my".equals(mCrateId)) {
                createId = "my";
                mLlSetIgnore.setVisibility(View.VISIBLE);
                mRlAddReturnPlans.setVisibility(View.VISIBLE);
            } else {
                mRlAddReturnPlans.setVisibility(View.GONE);
            }

            String id = intent.getStringExtra("id");
            // The request runs asynchronously, so the listeners attached below are already in
            // place when getSuccessOk later checks buttons. Those checks therefore also update
            // sex, isLunar and ignoreRemind.
            queryMyCustomerDetails(id);
        } else {
            createId = "my";
            // New customers start at "0", so ignoreRemind is sent even if the group is never
            // touched.
            ignoreRemind = "0";
            mLlSetIgnore.setVisibility(View.VISIBLE);
            mRlAddReturnPlans.setVisibility(View.VISIBLE);
            mBack.setText("新增客户");
            // The date text starts empty, so saveData sends no birthday until one is picked.
            mEtChooseDate.setText("");
        }

        mBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mBtAddReturnPlans.setOnClickListener(this);
        mEtChooseDate.setOnClickListener(this);
        mEtCustomerName.requestFocus();
        // Maps the checked button to ignoreRemind: "1" for ignore and "0" for no_ignore. Any other
        // id leaves the value unchanged.
        mSetIgnore.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.ignore:
                        ignoreRemind = "1";
                        break;
                    case R.id.no_ignore:
                        ignoreRemind = "0";
                        break;
                }
            }
        });
        mStarLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected view can be null, so styling is skipped in that case while the
                // level is still recorded.
                if (view != null) {
                    TextView tv = (TextView) view;
                    tv.setTextColor(Color.parseColor("#ff6a3f"));
                    tv.setTextSize(13);
                    tv.setGravity(Gravity.CENTER);
                }
                // Position 2 (the third item) gives "3". Positions above 4 leave customerLevel
                // unchanged.
                switch (position) {
                    case 0:
                        customerLevel = "1";
                        break;
                    case 1:
                        customerLevel = "2";
                        break;
                    case 2:
                        customerLevel = "3";
                        break;
                    case 3:
                        customerLevel = "4";
                        break;
                    case 4:
                        customerLevel = "5";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Male is stored as "1" and female as "0". saveData recomputes sex from mMale anyway, so
        // this listener only matters between saves.
        mSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.male:
                        sex = "1";
                        break;
                    case R.id.female:
                        sex = "0";
                        break;
                }
            }
        });
        // Lunar "yes" is stored as "T" and "no" as "F". saveData also recomputes isLunar from the
        // button state.
        rg_lunar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rg_lunar_yes:

                        isLunar = "T";
                        break;
                    case R.id.rg_lunar_no:
                        isLunar = "F";
                        break;

                }

            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps the loading dialog from staying on screen while the activity is
        // not visible.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Posts queryMyCustomerDetails_v2 with the session values; id and createId are added only when
     * non-null. Status 0 shows the server's info text, status 2 asks the user to log in again, and
     * any other status passes the record to getSuccessOk. The dialog is dismissed on every path
     * that receives a response.
     */
    private void queryMyCustomerDetails(String id) {
        String urlLogin = Constants.FW_URL;
        // The dialog is shown only when it is not already showing and the activity is not
        // finishing.
        if (null != mDialog && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        final HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryMyCustomerDetails_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (id != null) {
            params.addBodyParameter("id", id);
        }
        if (createId != null) {
            params.addBodyParameter("createId", createId);
        }

        http.send(HttpRequest.HttpMethod.POST, urlLogin,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelBeans<CustomerData>> retBase = null;
                        // If the JSON cannot be parsed, retBase stays null: the dialog is
                        // dismissed and nothing else happens.
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<CustomerData>>>() {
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
                                getSuccessOk(retBase.getMessage().getData());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.lidroid.xutils.exception.HttpException error,
                                          String msg) {
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });

    }

    /**
     * A null record leaves the form untouched. Null text fields keep their current content. Any
     * sex other than "1" checks female, and any isLunar other than "T" checks "no".
     */
    private void getSuccessOk(CustomerData data) {
        if (data != null) {
            if (data.getName() != null) {
                mEtCustomerName.setText(data.getName());
            }
            if (data.getUid() != null) {
                uId = data.getUid();
            }
            if (data.getMobile() != null) {
                mEtCustomerPhone.setText(data.getMobile());
            }
            if (data.getNickName() != null) {
                mEtCustomerNiName.setText(data.getNickName());
            }

            if ("1".equals(data.getSex())) {
                mMale.setChecked(true);
            } else {
                mFemale.setChecked(true);
            }

            if ("T".equals(data.getIsLunar())) {
                rg_lunar_yes.setChecked(true);
            } else {
                rg_lunar_no.setChecked(true);
            }

            // birthday is preferred over strBirthday. Either one must be a numeric timestamp,
            // because Long.parseLong throws on any other text. The timestamp is shown as
            // yyyy-MM-dd, which saveData later splits on '-'.
            if (data.getBirthday() != null) {
                mEtChooseDate.setText(DateUtils.getTimeFormatStr(Long.parseLong(data.getBirthday()), "yyyy-MM-dd"));
            } else if (data.getStrBirthday() != null) {
                mEtChooseDate.setText(DateUtils.getTimeFormatStr(Long.parseLong(data.getStrBirthday()), "yyyy-MM-dd"));
            }
            if (data.getEmail() != null) {
                mEtEmail.setText(data.getEmail());
            }

            if (data.getQq() != null) {
                mQqNumber.setText(data.getQq());
            }
            if (data.getWechatCode() != null) {
                mWechatNumber.setText(data.getWechatCode());
            }
            if (data.getAddress() != null) {
                mEtAddress.setText(data.getAddress());
            }
            if (data.getRemarks() != null) {
                mEtRemarks.setText(data.getRemarks());
            }

            // The stored level is converted back to a spinner position, so "3" selects position 2.
            // A non-numeric level throws NumberFormatException.
            if (data.getCustomerLevel() != null&&!"".equals(data.getCustomerLevel())) {
                mStarLevel.setSelection(Integer.parseInt(data.getCustomerLevel())-1);
            }
            // The reminder choice is restored only for the user's own customers. Values other than
            // "0" or "1" leave both buttons as they are.
            if ("my".equals(createId)) {
                if ("0".equals(data.getIgnoreRemind())) {
                    mNoIgnore.setChecked(true);
                } else if ("1".equals(data.getIgnoreRemind())) {
                    mIgnore.setChecked(true);
                }
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_save:
                // The custom title is inflated with no parent and used as the dialog's title view.
                View titleview = inflater.inflate(R.layout.title_dialog, null);
                TextView title = (TextView) titleview.findViewById(R.id.title);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                title.setText("温馨提示");
                builder.setCustomTitle(titleview);
                builder.setMessage("确定保存该客户？");
                // saveData runs only after the user confirms; "取消" simply closes the dialog.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveData();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();

                break;
            case R.id.et_choose_date:
                // The picked date comes back through positiveListener.
                mTimePickerDialog.showDatePickerDialog();
                break;
            case R.id.bt_add_returnPlans:
                Intent intent = new Intent(this, AddReturnVisitPlans.class);
                intent.putExtra("", "");
                // Request code 1 is the one onActivityResult checks for the return-visit plan
                // result.
                startActivityForResult(intent, 1);
                break;

        }
    }

    /**
     * The phone number is the only required field; without it a message is shown and nothing is
     * sent. Other text fields are copied only when non-empty, and each parameter is added only for
     * a non-null field. The response handling mirrors queryMyCustomerDetails, except that success
     * finishes the activity.
     */
    private void saveData() {

        if (TextUtils.isEmpty(mEtCustomerPhone.getText())) {
            ShowMsg("请输入客户手机号");
            return;
        }
        mPhone = mEtCustomerPhone.getText().toString();
        if (!TextUtils.isEmpty(mEtCustomerName.getText())) {
            mName = mEtCustomerName.getText().toString();
        }
        if (!TextUtils.isEmpty(mEtCustomerNiName.getText())) {
            nickName = mEtCustomerNiName.getText().toString();
        }
        if (!TextUtils.isEmpty(mWechatNumber.getText())) {
            wechatCode = mWechatNumber.getText().toString();
        }
        // sex is taken from the button state rather than the listener, so when neither button is
        // checked the value is "0".
        if (mMale.isChecked()) {
            sex = "1";
        } else {
            sex = "0";
        }

        if (rg_lunar_yes.isChecked()) {
            isLunar = "T";
        } else {
            isLunar = "F";
        }

        // The date text takes precedence over whatever positiveListener stored. birthYear is the
        // part before the first '-', so "1990-05-03" gives "1990".
        if (!TextUtils.isEmpty(mEtChooseDate.getText())) {
            birthday = mEtChooseDate.getText().toString();
            strBirthday=mEtChooseDate.getText().toString();
            birthYear = mEtChooseDate.getText().toString().split("-")[0];
        }
        if (!TextUtils.isEmpty(mQqNumber.getText())) {
            qq = mQqNumber.getText().toString();
        }
        if (!TextUtils.isEmpty(mEtEmail.getText())) {
            email = mEtEmail.getText().toString();
        }
        if (!TextUtils.isEmpty(mEtRemarks.getText())) {
            remarks = mEtRemarks.getText().toString();
        }
        if (!TextUtils.isEmpty(mEtAddress.getText())) {
            address = mEtAddress.getText().toString();
        }
        String urlLogin = Constants.FW_URL;
        if (null != mDialog && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        final HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveCustomer_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // uId goes out even when empty; the remaining fields below are optional.
        params.addBodyParameter("uId", uId);
        params.addBodyParameter("phone", mPhone);
        if (mName != null) {
            params.addBodyParameter("name", mName);
        }
        if (nickName != null) {
            params.addBodyParameter("nickName", nickName);
        }
        if (sex != null) {
            params.addBodyParameter("sex", sex);
        }
        if (isLunar != null) {
            params.addBodyParameter("isLunar", isLunar);
        }
        if (wechatCode != null) {
            params.addBodyParameter("wechatCode", wechatCode);
        }
        if (birthday != null) {
            params.addBodyParameter("birthday", birthday);
        }
        if (birthYear != null) {
            params.addBodyParameter("birthYear", birthYear);
        }
        if (strBirthday != null) {
            params.addBodyParameter("strBirthday", strBirthday);
        }
        if (qq != null) {
            params.addBodyParameter("qq", qq);
        }
        if (email != null) {
            params.addBodyParameter("email", email);
        }
        if (customerLevel != null) {
            params.addBodyParameter("customerLevel", customerLevel);
        }
        if (address != null) {
            params.addBodyParameter("address", address);
        }
        if (remarks != null) {
            params.addBodyParameter("remarks", remarks);
        }
        if (this_thing != null) {
            params.addBodyParameter("this_thing", this_thing);
        }
        if (postDate != null) {
            params.addBodyParameter("postDate", postDate);
        }
        if (createId != null) {
            params.addBodyParameter("createId", createId);
        }
        // ignoreRemind is sent only for "my" customers, matching the rows that are shown only in
        // that case.
        if ("my".equals(createId)) {
            if (ignoreRemind != null) {
                params.addBodyParameter("ignoreRemind", ignoreRemind);
            }
        }


        http.send(HttpRequest.HttpMethod.POST, urlLogin,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        // The raw RetMessageList type is used because only the status and info
                        // fields of the reply are read.
                        RetMessageList retBase = null;
                        try {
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
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ToastUtil.showToast(retBase.getInfo());
                                // RESULT_OK tells the caller the customer was saved.
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.lidroid.xutils.exception.HttpException error,
                                          String msg) {
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void positiveListener() {
        if (mTimePickerDialog.mAlertDialog != null) {
            if (mTimePickerDialog.getYear() != null) {
                birthday = mTimePickerDialog.getYear() + "-" + mTimePickerDialog.getMonth() + "-" + mTimePickerDialog.getDay();
                strBirthday=mTimePickerDialog.getYear()+"-"+mTimePickerDialog.getMonth()+"-"+mTimePickerDialog.getDay();
                birthYear = mTimePickerDialog.getYear();
                mEtChooseDate.setText(birthday);
            }
        }
    }

    @Override
    public void negativeListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        postDate = data.getStringExtra("postDate");
                        this_thing = data.getStringExtra("this_thing");
                    }
                }
                break;
        }
    }
}
