/*
 * Shows one employee's wage breakdown for one month and lets the user open commission details or
 * switch employee and month. onCreate reads the session values and launch extras, then runs
 * initPicker to settle year, init to attach the list adapter, and salerWagesDetailNew to post the
 * query. A parsed successful reply reaches getSuccessOk, which fills the total, the allowance
 * rows, the commission list and the reward rows. Tapping the month opens
 * EmployeeWagesBeforeActivity, whose result replaces salerId, saler and year and repeats the
 * query.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cs.framework.core.AppManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.DataPage;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.adapter.lstGoodsSalaryAdapter;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.EmployeeWagesDescData;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.MyListView;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomDatePicker;
import com.wb.mdy.util.ToastUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 工资明细
 */
public class EmployeeWagesDescActivity extends BaseActionBarActivity {

    /**
     * Every view field below is assigned by the generated injector when ButterKnife.inject runs in
     * onCreate, so none may be used before that call. Each value TextView is paired with a _name
     * TextView that receives the label text from the server.
     */
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.date_picker)
    TextView mDatePicker;
    @InjectView(R.id.employee_name)
    TextView mEmployeeName;
    @InjectView(R.id.employee_wages)
    TextView mEmployeeWages;
    @InjectView(R.id.rl_list_view)
    RelativeLayout mRlListView;
    @InjectView(R.id.dixin)
    TextView mDixin;
    @InjectView(R.id.dixin_name)
    TextView mDixinName;
    @InjectView(R.id.gangweigongzi)
    TextView mGangweigongzi;
    @InjectView(R.id.gangweigongzi_name)
    TextView mGangweigongziName;
    @InjectView(R.id.age_wages)
    TextView mAgeWages;
    @InjectView(R.id.age_wages_name)
    TextView mAgeWagesName;
    @InjectView(R.id.canbu)
    TextView mCanbu;
    @InjectView(R.id.canbu_name)
    TextView mCanbuName;
    @InjectView(R.id.txbz)
    TextView mTxbz;
    @InjectView(R.id.txbz_name)
    TextView mTxbzName;
    @InjectView(R.id.jtbz)
    TextView mJtbz;
    @InjectView(R.id.jtbz_name)
    TextView mJtbzName;
    @InjectView(R.id.qtbz)
    TextView mQtbz;
    @InjectView(R.id.qtbz_name)
    TextView mQtbzName;
    @InjectView(R.id.listView)
    MyListView mListView;
    @InjectView(R.id.jiangli)
    TextView mJiangli;
    @InjectView(R.id.jiangli_name)
    TextView mJiangliName;
    @InjectView(R.id.other_jiangli)
    TextView mOtherJiangli;
    @InjectView(R.id.other_jiangli_name)
    TextView mOtherJiangliName;
    @InjectView(R.id.fakuan)
    TextView mFakuan;
    @InjectView(R.id.fakuan_name)
    TextView mFakuanName;
    @InjectView(R.id.scrollView)
    ScrollView mScrollView;
    @InjectView(R.id.ll_jiangli)
    LinearLayout mLlJiangli;
    @InjectView(R.id.ll_shougongzhidan)
    LinearLayout mLlShougongzhidan;
    @InjectView(R.id.ll_fakan)
    LinearLayout mLlFakan;

    private DataPage dataPage = new DataPage();


    private lstGoodsSalaryAdapter mLstGoodsSalaryAdapter;
    /**
     * Backing rows for the commission list. getSuccessOk clears and refills it on each reply that
     * carries the list, so switching month replaces rows rather than appending them.
     */
    private List<EmployeeWagesDescData.LstGoodsSalaryBean> mLstGoodsSalaryBeen = new ArrayList<>();


    private CustomDatePicker datePicker;
    /**
     * Both are set by initPicker from the current clock: time as "yyyy-MM-dd HH:mm", and date as
     * the part of time before the space.
     */
    private String time, date;
    /**
     * Identify the employee shown. They come from the launch extras and are replaced by the result
     * of EmployeeWagesBeforeActivity. salerId is sent with each query and forwarded to every
     * detail screen.
     */
    private String salerId, saler;
    /**
     * Month being shown, in the form "yyyy-MM". It is sent as createDate, and its first four
     * characters are the year handed to the picker screen.
     */
    private String year;
    /**
     * Read from shared preferences in onCreate, falling back to "default" when a key is missing,
     * and sent with each request.
     */
    private String token, userId, sysToken;
    private LoadingDialog mDialog;
    private String mTag;//页面标记
    private String mOfficeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_wages_desc_activity);
        ButterKnife.inject(this);
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");

        mDialog = new LoadingDialog(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Extras are optional. Without them, salerId, saler and year stay null, and initPicker
        // then defaults year to the current month.
        if (bundle != null) {
            mTag = bundle.getString("tag");
            salerId = bundle.getString("salerId");
            saler = bundle.getString("saler");
            year = bundle.getString("year");
        }
        // The title uses the employee name when one was passed, otherwise the plain heading.
        if (saler != null) {
            mEmployeeName.setText(saler + "的工资明细");
        } else {
            mEmployeeName.setText("工资明细");
        }
        // initPicker has to run before salerWagesDetailNew because it may set year, which the
        // request sends as createDate.
        initPicker();
        init();
        salerWagesDetailNew();
    }

    private void init() {
        // The adapter is created once here and later refreshed in place by getSuccessOk, which
        // skips the refresh while the adapter is still null.
        mLstGoodsSalaryAdapter = new lstGoodsSalaryAdapter(this);
        mListView.setAdapter(mLstGoodsSalaryAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a commission row opens the detail screen with type "1", passing the
                // row's salerId as actionType and its saler as typeName. The reward rows open the
                // same screen with types "2" to "4".
                EmployeeWagesDescData.LstGoodsSalaryBean item = mLstGoodsSalaryAdapter.getItem(position);
                Intent intent = new Intent(EmployeeWagesDescActivity.this, EmployeeWagesCommissionDescActivity.class);
                intent.putExtra("salerId", salerId);
                intent.putExtra("actionType", item.getSalerId());
                intent.putExtra("typeName", item.getSaler());
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
    }


    private void initPicker() {//处理时间
        // Example: time has the form "yyyy-MM-dd HH:mm", date keeps "yyyy-MM-dd", and substring(0,
        // 7) leaves "yyyy-MM", the same form year arrives in.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        time = sdf.format(new Date());
        date = time.split(" ")[0];
        if (year != null) {
            // A passed-in year is shown as it is and must contain a "-", since element [1] of the
            // split is read.
            mDatePicker.setText(year.split("-")[0] + "年" + year.split("-")[1] + "月");
        } else {
            // Default when no year was passed: the current month, so a date part of "yyyy-MM-dd"
            // becomes "yyyy-MM".
            year = date.substring(0, 7);
            mDatePicker.setText(date.split("-")[0] + "年" + date.split("-")[1] + "月");
        }

    }

    /**
     * 查询工资明细等信息
     */
    private void salerWagesDetailNew() {
        String urlLogin = Constants.FW_URL;
        // The dialog is shown only when it is not already visible and the activity is not closing,
        // so a reload from onActivityResult does not show it twice.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        // typeclass selects the server operation. The other body parameters carry the session
        // values read in onCreate plus the employee and month to query.
        params.addBodyParameter("typeclass", "salerWagesDetailNew_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("salerId", salerId);
        params.addBodyParameter("createDate", year);

        http.send(HttpRequest.HttpMethod.POST,
                urlLogin,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        RetMessageList<DatamodelBeans<EmployeeWagesDescData>> retBase = null;
                        Gson gson = new Gson();
                        try {

                            // The anonymous TypeToken subclass keeps the nested generic type at
                            // runtime so Gson can build the full RetMessageList wrapper. A parse
                            // error is caught, leaves retBase null and shows a toast.
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<EmployeeWagesDescData>>>() {
                            }.getType());
                        } catch (Exception e) {
                            ToastUtil.showToast("数据解析异常或网络不稳定");
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status 0 means the server rejected the query and gave its reason in
                            // info, which is toasted before the dialog closes.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                // Status 2 hands a fixed message to ShowMsg, inherited from
                                // BaseActionBarActivity.
                                ShowMsg("\u60a8\u7684\u5e10\u53f7\u5728\u522b\u7684\u8bbe\u5907\u4e0a\u767b\u5f55\uff0c\u6216\u8005\u8d26\u6237\u5bc6\u7801\u8fc7\u671f\u3002\u8bf7\u91cd\u65b0\u767b\u5f55!");
                            } else if (retBase.getMessage() != null && retBase.getMessage().getData() != null) {
                                getSuccessOk(retBase.getMessage().getData());

                            } else {
                                if (mDialog != null && !isFinishing()) {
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
                        // On a network or HTTP failure, the stack trace is printed, a toast is
                        // shown and the dialog is closed, leaving the previously shown values on
                        // screen.
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    private void getSuccessOk(EmployeeWagesDescData data) {
        // "#.##" keeps at most two decimals and drops trailing zeros: 1234.5 shows as "1234.5",
        // 12.0 as "12" and 3.456 as "3.46".
        DecimalFormat df = new DecimalFormat("#.##");
        mEmployeeWages.setText(df.format(data.getTotalPrice()));
        if (data.getLstBasicSalary() != null) {
            // Each basic-salary entry is routed by its salerId key to one value/label pair.
            // Unknown keys are ignored, a repeated key overwrites the earlier one, and a key
            // missing from the reply leaves that row's previous text.
            for (int i = 0; i < data.getLstBasicSalary().size(); i++) {
                EmployeeWagesDescData.LstBasicSalaryBean lstBasicSalaryBean = data.getLstBasicSalary().get(i);
                if ("basicSalary".equals(lstBasicSalaryBean.getSalerId())) {
                    mDixin.setText(df.format(lstBasicSalaryBean.getTotalPrice()));
                    mDixinName.setText(lstBasicSalaryBean.getSaler());
                } else if ("postAllowance".equals(lstBasicSalaryBean.getSalerId())) {
                    mGangweigongzi.setText(df.format(lstBasicSalaryBean.getTotalPrice()));
                    mGangweigongziName.setText(lstBasicSalaryBean.getSaler());
                } else if ("mealAllowance".equals(lstBasicSalaryBean.getSalerId())) {
                    mCanbu.setText(df.format(lstBasicSalaryBean.getTotalPrice()));
                    mCanbuName.setText(lstBasicSalaryBean.getSaler());
                } else if ("seniorityAllowance".equals(lstBasicSalaryBean.getSalerId())) {
                    mAgeWages.setText(df.format(lstBasicSalaryBean.getTotalPrice()));
                    mAgeWagesName.setText(lstBasicSalaryBean.getSaler());
                } else if ("trafficeAllowance".equals(lstBasicSalaryBean.getSalerId())) {
                    mJtbz.setText(df.format(lstBasicSalaryBean.getTotalPrice()));
                    mJtbzName.setText(lstBasicSalaryBean.getSaler());
                } else if ("telAllowance".equals(lstBasicSalaryBean.getSalerId())) {
                    mTxbz.setText(df.format(lstBasicSalaryBean.getTotalPrice()));
                    mTxbzName.setText(lstBasicSalaryBean.getSaler());
                } else if ("otherAllowance".equals(lstBasicSalaryBean.getSalerId())) {
                    mQtbz.setText(df.format(lstBasicSalaryBean.getTotalPrice()));
                    mQtbzName.setText(lstBasicSalaryBean.getSaler());
                }
            }
        }

        if (data.getLstGoodsSalary() != null) {
            // Clearing first makes the list show only this reply's rows. smoothScrollTo then
            // returns the ScrollView to its top after the list content changes.
            mLstGoodsSalaryBeen.clear();
            mLstGoodsSalaryBeen.addAll(data.getLstGoodsSalary());
            if (mLstGoodsSalaryAdapter != null) {
                mLstGoodsSalaryAdapter.refreshData(mLstGoodsSalaryBeen);
                mScrollView.smoothScrollTo(0, 0);
            }
        }


        if (data.getLstRewardSalary() != null) {
            for (int i = 0; i < data.getLstRewardSalary().size(); i++) {
                // Declared final so the click listener below can capture this entry. Each reload
                // that contains the key replaces the row's listener with one bound to the new
                // entry.
                final EmployeeWagesDescData.LstRewardSalaryBean lstRewardSalaryBean = data.getLstRewardSalary().get(i);
                // Reward, punishment and cost entries map to detail types "2", "3" and "4", sent
                // as the type extra to EmployeeWagesCommissionDescActivity.
                if ("rewardsPrice".equals(lstRewardSalaryBean.getSalerId())) {
                    mJiangli.setText(df.format(lstRewardSalaryBean.getTotalPrice()));
                    mJiangliName.setText(lstRewardSalaryBean.getSaler());
                    mLlJiangli.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoSeeCommissionDesc(lstRewardSalaryBean, "2");
                        }
                    });
                } else if ("punishPrice".equals(lstRewardSalaryBean.getSalerId())) {
                    mFakuan.setText(df.format(lstRewardSalaryBean.getTotalPrice()));
                    mFakuanName.setText(lstRewardSalaryBean.getSaler());
                    mLlFakan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoSeeCommissionDesc(lstRewardSalaryBean, "3");

                        }
                    });
                } else if ("costPrice".equals(lstRewardSalaryBean.getSalerId())) {
                    mOtherJiangli.setText(df.format(lstRewardSalaryBean.getTotalPrice()));
                    mOtherJiangliName.setText(lstRewardSalaryBean.getSaler());
                    mLlShougongzhidan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoSeeCommissionDesc(lstRewardSalaryBean, "4");

                        }
                    });
                }
            }

        }

        // Closes the dialog opened by salerWagesDetailNew; the isFinishing check avoids touching
        // the window of a closing activity.
        if (mDialog != null && !isFinishing()) {
            mDialog.dismiss();
        }
    }


    /**
     * Shared by the three reward rows. It opens the commission detail screen for the current
     * employee, with the entry's key as actionType, its label as typeName and the given type code.
     */
    private void gotoSeeCommissionDesc(EmployeeWagesDescData.LstRewardSalaryBean
                                               lstRewardSalaryBean, String type) {
        Intent intent = new Intent(EmployeeWagesDescActivity.this, EmployeeWagesCommissionDescActivity.class);
        intent.putExtra("salerId", salerId);
        intent.putExtra("actionType", lstRewardSalaryBean.getSalerId());
        intent.putExtra("typeName", lstRewardSalaryBean.getSaler());
        intent.putExtra("type", type);

        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen; false is returned for every key code.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            finish();
            return false;
        }
        return false;
    }

    @OnClick({R.id.back, R.id.date_picker})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.date_picker:


                // The picker screen receives only the year part, for example "yyyy" from
                // "yyyy-MM". Request code 1 ties its result to onActivityResult.
                Intent intent = new Intent(EmployeeWagesDescActivity.this, EmployeeWagesBeforeActivity.class);
                intent.putExtra("salerId", salerId);
                intent.putExtra("saler", saler);
                intent.putExtra("year", year.substring(0, 4));
                startActivityForResult(intent, 1);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the
        // startActivityForResult call in onViewClicked. Any other result, including a back press
        // from the picker screen, leaves the current employee and month unchanged.
        if (data != null && requestCode == 1 && resultCode == RESULT_OK) {
            salerId = data.getStringExtra("salerId");
            saler = data.getStringExtra("saler");
            year = data.getStringExtra("year");
            // The year returned by the picker must have the same "yyyy-MM" form, since it is split
            // into year and month for the label before the query repeats with the new employee and
            // month.
            mDatePicker.setText(year.split("-")[0] + "年" + year.split("-")[1] + "月");
            salerWagesDetailNew();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the dialog here keeps it from staying up while the screen is not visible. A
        // request that completes later may still call dismiss on it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
