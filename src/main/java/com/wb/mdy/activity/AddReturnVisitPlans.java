/*
 * Screen for creating or editing a customer's return-visit plan. onCreate reads session values and
 * intent extras; when a plan id is passed, it fetches the plan, and getDetailsSuccessOk fills the
 * form from the reply. The spinner listener, the radio group listener and the date picker callback
 * keep plansStatus, remind and planDate in step with the form. The save click checks those values,
 * then either posts them through saveVisitPlan when a customer id was given or returns them as
 * JSON to the calling screen. Both requests share one loading dialog, which onStop also dismisses.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cs.framework.core.AppManager;
import com.cs.framework.utils.DateUtil;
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
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.VisitPlanReq;
import com.wb.mdy.model.VisitPlansDetailsListBean;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.TimePickerDialog;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:添加回访计划
 */

public class AddReturnVisitPlans extends BaseActionBarActivity implements View.OnClickListener, TimePickerDialog.TimePickerDialogInterface {

    /**
     * Bound by the view injector during onCreate; all these widget fields are null before that
     * call.
     */
    TextView mBack;
    Spinner mPlanType;
    EditText mPlanDescription;
    RadioButton mSingle;
    RadioButton mMonth;
    RadioGroup mSex;
    TextView mEtChooseReturnDate;
    EditText mRemark;
    TextView mTvAddTitle;
    LinearLayout mLlSave;
    /**
     * 标记是否是忽略提醒
     */
    private String ignoreRemind;
    /**
     * Created in onCreate with this activity as its callback, so positiveListener and
     * negativeListener receive its button presses.
     */
    private TimePickerDialog mTimePickerDialog;
    /**
     * Chosen visit date as text; it stays null until the picker or the loaded details set it, and
     * save refuses to continue while it is null.
     */
    private String planDate;
    private String remarks;
    /**
     * Reminder code: "0" for the single radio button and "1" for the monthly one; save refuses to
     * continue while it is null.
     */
    private String remind;
    /**
     * 计划状态默认为电话访问
     */
    private String plansStatus = "11";
    private String description;
    /**
     * Decides the save path: present means post to the server, absent means hand the plan back to
     * the caller.
     */
    private String mCustomerId;
    /**
     * Read from shared preferences with "default" as the fallback and sent with every request as
     * session credentials.
     */
    private String token, userId, sysToken;
    /**
     * Shared by both requests; each response branch decides whether to dismiss it.
     */
    private LoadingDialog mDialog;
    //回访计划Id
    private String planid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_return_visit_plans);
        ButterKnife.inject(this);

        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");

        mDialog = new LoadingDialog(this);

        mBack.setText("回访计划");

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // The starting intent must carry extras, or getExtras() returns null and this line throws;
        // customerId and planid may each be missing.
        mCustomerId = intent.getExtras().getString("customerId");
        planid = intent.getExtras().getString("planid");

        // A plan id switches to edit mode: the title shows the customer's name and the stored plan
        // is fetched, with its reply arriving later on the callback.
        if (planid != null) {
            String customerName = intent.getExtras().getString("customerName");
            mBack.setText(customerName + "的回访计划");
            queryVisitPlanDetails();
        }
        mTimePickerDialog = new TimePickerDialog(this);

        mEtChooseReturnDate.setOnClickListener(this);
        mPlanType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Cast to a TextView because it is TextView that has methods
                // for setting text size and color
                TextView txtView = (TextView) view;

                // Set the item font color
                txtView.setTextColor(Color.parseColor("#ff6a3f"));

                // Set the font size
                txtView.setTextSize(13);

                //设置 居中显示
                txtView.setGravity(Gravity.CENTER);

                // Maps the picked position to a visit code; for example position 2 stores "13".
                // Setting the spinner in getDetailsSuccessOk also lands here and writes back the
                // same code.
                switch (position) {
                    case 0:
                        //电话访问
                        plansStatus = "11";
                        break;
                    case 1:
                        plansStatus = "12";
                        //走访
                        break;
                    case 2:
                        plansStatus = "13";
                        //会议
                        break;
                    case 3:
                        plansStatus = "14";
                        //其他
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        //根据rediobutton的id选择提醒间隔
        mSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two buttons leave remind unchanged; setChecked calls from
                // getDetailsSuccessOk also pass through here.
                switch (checkedId) {

                    case R.id.single:
                        remind = "0";
                        break;
                    case R.id.month:
                        remind = "1";
                        break;
                }
            }
        });

        mLlSave.setOnClickListener(this);
    }

    /**
     * description: 查询回访计划详情
     */
    private void queryVisitPlanDetails() {
        String urlLogin = Constants.FW_URL;

        // The dialog is shown only when not already visible and the activity is not closing, since
        // showing a window over a finishing activity can fail.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();

        RequestParams params = HttpUtilsHelp.initRequestParams();
        // typeclass picks the server operation; every other parameter identifies the session, the
        // customer and the plan.
        params.addBodyParameter("typeclass", "queryVisitPlanDetails_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("customerId", mCustomerId);
        params.addBodyParameter("id", planid);

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<VisitPlansDetailsListBean>> retBase = null;
                // A reply that fails to parse leaves retBase null, so after the dismiss nothing
                // else happens and the form stays empty.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<VisitPlansDetailsListBean>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                // Status 0 reports the server's error text; 2 and 40015 go to ShowMsg and backSApp
                // without a dismiss in this branch; any other status counts as success and fills
                // the form.
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        WinToast.toast(AddReturnVisitPlans.this, retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        getDetailsSuccessOk(retBase.getMessage());
                    }

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On network failure, the dialog closes and a generic failure toast appears, while
                // the form keeps its defaults.
                error.printStackTrace();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                ToastUtil.showToast("服务请求失败");
            }
        });
    }

    /**
     * description: 获取计划详情成功后的操作
     */
    private void getDetailsSuccessOk(DatamodelListBeans<VisitPlansDetailsListBean> data) {
        // Only the first record is used; a null or empty list leaves every field and widget as it
        // was.
        if (data != null && data.getData() != null && data.getData().size() > 0) {
            VisitPlansDetailsListBean dataBean = data.getData().get(0);
            //初始化计划状态
            plansStatus = dataBean.getStatus();

            // A code outside "11" to "14" leaves the spinner where it was, while plansStatus keeps
            // the server's value.
            if ("11".equals(plansStatus)) {
                //电话访问
                mPlanType.setSelection(0);
            } else if ("12".equals(plansStatus)) {
                //走访
                mPlanType.setSelection(1);
            }else if ("13".equals(plansStatus)) {
                //会议
                mPlanType.setSelection(2);
            }else if ("14".equals(plansStatus)) {
                //其他
                mPlanType.setSelection(3);
            }
            //计划描述
            description = dataBean.getDescription();
            if (description != null) {
                mPlanDescription.setText(description);
            }
            //获取回访提醒间隔
            remind = dataBean.getRemind();
            // A value other than "0" or "1" checks neither button but still sets remind, so save
            // will not flag it as missing.
            if ("0".equals(remind)) {
                mSingle.setChecked(true);
            } else if ("1".equals(remind)) {
                mMonth.setChecked(true);
            }
            //获取回访时间
            if (dataBean.getPlanDate() != null) {
                // The server date is read as epoch milliseconds in text form; a non-numeric value
                // makes parseLong throw.
                planDate = DateUtils.getTimeStr(Long.parseLong(dataBean.getPlanDate()));
                mEtChooseReturnDate.setText(planDate);
            }
            //获取备注信息
            remarks = dataBean.getRemarks();
            if (remarks != null) {
                mRemark.setText(remarks);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the date field and the save row are registered with this listener; the back button
        // has its own.
        switch (v.getId()) {

            case R.id.et_choose_return_date:
                mTimePickerDialog.showDatePickerDialog();
                break;

            case R.id.ll_save:
                // planReq wraps a one-item list holding visitPlanReq; the wrapper is serialized
                // only on the path that returns to the caller.
                VisitPlanReq planReq = new VisitPlanReq();
                VisitPlanReq visitPlanReq = new VisitPlanReq();
                List<VisitPlanReq> visitPlanReqs = new ArrayList<>();
                visitPlanReqs.add(visitPlanReq);
                //非空验证
                if (TextUtils.isEmpty(mPlanDescription.getText())) {
                    ShowMsg("请输入事务计划内容");
                    return;
                }
                description = mPlanDescription.getText().toString();
                visitPlanReq.setDescription(description);
                // An empty remark box skips this, so remarks keeps any earlier value, such as one
                // loaded from the server.
                if (!TextUtils.isEmpty(mRemark.getText())) {
                    remarks = mRemark.getText().toString();
                    visitPlanReq.setRemarks(remarks);
                }
                if (planDate == null) {
                    ShowMsg("请选择回访时间");
                    return;
                }
                visitPlanReq.setPlanDate(planDate);
                if (remind == null) {
                    ShowMsg("请选择提醒方式");
                    return;
                }
                visitPlanReq.setRemind(remind);
                // plansStatus starts at "11", so this check only trips if the loaded details
                // supplied no status.
                if (plansStatus == null) {
                    ShowMsg("请选择进店事物");
                    return;
                }
                visitPlanReq.setStatus(plansStatus);

                //走网络请求
                if (mCustomerId != null) {
                    saveVisitPlan();
                } else {
                    planReq.setVisitPlanReq(visitPlanReqs);
                    Gson gson = new Gson();
                    String postDate = gson.toJson(planReq);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("postDate", postDate);
                    bundle.putString("this_thing", plansStatus);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 添加回访计划
     */
    private void saveVisitPlan() {
        // Each field is added only when non-null, so the server never receives an empty key;
        // planid is present only in edit mode.
        String urlLogin = Constants.FW_URL;

        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveVisitPlan_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (planid != null) {
            params.addBodyParameter("planid", planid);
        }
        if (plansStatus != null) {
            params.addBodyParameter("status", plansStatus);
        }
        if (remarks != null) {
            params.addBodyParameter("remarks", remarks);
        }
        if (mCustomerId != null) {
            params.addBodyParameter("customerId", mCustomerId);
        }
        if (planDate != null) {
            params.addBodyParameter("planDate", planDate);
        }
        if (description != null) {
            params.addBodyParameter("description", description);
        }
        if (remind != null) {
            params.addBodyParameter("remind", remind);
        }
        if (ignoreRemind != null) {
            params.addBodyParameter("ignoreRemind", ignoreRemind);
        }

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList retBase = null;
                try {
                    // The reply is parsed as a raw RetMessageList because only its status and info
                    // are read.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's message and keeps the screen open for
                    // correction; any status other than 0, 2 and 40015 counts as saved, shows the
                    // message and closes the screen.
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(AddReturnVisitPlans.this, retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        WinToast.toast(AddReturnVisitPlans.this, retBase.getInfo());
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure keeps the screen open with the form intact, so the user can
                // try saving again.
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Closing the dialog here keeps it from staying attached while the activity is not
        // visible; a reply arriving later dismisses it again, which the null and showing checks
        // allow.
        super.onStop();
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Cancelling the picker keeps the previously chosen planDate.
     */
    @Override
    public void negativeListener() {

    }

    @Override
    public void positiveListener() {
        //点击确定后拼接所选日期，早于今天的日期不予采用
        if (mTimePickerDialog.mAlertDialog != null && mTimePickerDialog.getYear() != null) {
            // The chosen parts are joined with "-" in year, month, day order, and this same text
            // is what save sends as planDate.
            String chosenDate = mTimePickerDialog.getYear() + "-" + mTimePickerDialog.getMonth() + "-" + mTimePickerDialog.getDay();
            long planDateLong = DateUtils.getTimeLong(chosenDate);
            long nowTime = DateUtil.getDateNow("yyyy-MM-dd").getTime();
            // The chosen day is compared with the current date taken with a day-only pattern: a
            // day equal to that value passes, while an earlier one is refused and the picker
            // reopens so the user can choose again.
            if (planDateLong < nowTime) {
                ToastUtil.showToast("选择的时间不得小于当前时间");
                mTimePickerDialog.showDatePickerDialog();
            } else {
                planDate = chosenDate;
                mEtChooseReturnDate.setText(planDate);
            }
        }
    }
}
