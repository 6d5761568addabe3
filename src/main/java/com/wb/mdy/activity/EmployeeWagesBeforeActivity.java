/*
 * Shows one saler's past wage statistics for a year as a list, and opens a month's detail screen
 * when a row is tapped. onCreate reads the login tokens from shared preferences and the saler and
 * year from the launching intent. It then sets up the year picker and list and posts the
 * statistics request; picking another year posts it again. Each request shows the shared loading
 * dialog, parses the JSON reply with Gson and branches on its status code, and a successful wages
 * reply replaces the list contents. Two attendance requests follow the same request-and-status
 * pattern.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.wb.mdy.adapter.EmployeeWagesBeforeAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.EmployeeWagesBeforeData;
import com.wb.mdy.model.EmployeeWagesDescData;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetYgkqData;
import com.wb.mdy.model.RetYgkqList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomDatePicker;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EmployeeWagesBeforeActivity extends BaseActionBarActivity {


    /**
     * Package-visible so the generated injector can assign them; they are null until
     * ButterKnife.inject runs in onCreate.
     */
    TextView              mBack;
    TextView              mDatePicker;
    ListView              mLvResult;
    TextView              mNoKc;
    private LoadingDialog mDialog;
    /**
     * Supplies the page index and page size sent with the attendance statistics request.
     */
    private DataPage dataPage = new DataPage();
    private EmployeeWagesBeforeAdapter mEmployeeWagesBeforeAdapter;
    /**
     * Backing list reused across requests; getSuccessOk clears and refills it, then hands it to
     * the adapter.
     */
    private List<EmployeeWagesBeforeData> mEmployeeWagesBeforeDatas = new ArrayList<>();
    private String mOfficeId;
    private String mTag;

    /**
     * time holds the moment initPicker ran as yyyy-MM-dd HH:mm, and date holds its day part; both
     * are set once and never refreshed.
     */
    private String time;
    private String date;
    private String token;
    private String userId;
    private String sysToken;
    private String salerId;
    /**
     * Sent with the statistics request and used to position the picker, so it must start with the
     * four-digit year.
     */
    private String year;
    private String saler;

    private CustomDatePicker datePicker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.employee_wages_before_activity);
        // Injection must follow setContentView so the views exist, and must precede initPicker and
        // init, which dereference mDatePicker and mLvResult.
        ButterKnife.inject(this);

        // A missing key yields the literal fallback "default", which is then sent to the server
        // unchanged.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");

        mDialog = new LoadingDialog(this);

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, salerId and year stay null, and initPicker falls back to the current
        // year.
        if (bundle != null) {
            mTag = bundle.getString("tag");
            salerId = bundle.getString("salerId");
            saler = bundle.getString("saler");
            year = bundle.getString("year");
        }

        // initPicker must run after the extras are read because it adjusts year, and before the
        // request below because the request sends year.
        initPicker();
        init();

        pastSalerWagesStatisticsNew();
    }

    private void init() {
        mEmployeeWagesBeforeAdapter = new EmployeeWagesBeforeAdapter(this);
        mLvResult.setAdapter(mEmployeeWagesBeforeAdapter);

        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row data comes from the adapter, which getSuccessOk fills with the server's
                // list.
                EmployeeWagesBeforeData item = mEmployeeWagesBeforeAdapter.getItem(position);

                Intent intent = new Intent(EmployeeWagesBeforeActivity.this, MdyYgglXqActivity.class);
                // The detail screen gets the row's saler id under the key saleId, the name from
                // the launching intent, and the row's statistics month under time.
                intent.putExtra("saleId", item.getSalerId());
                intent.putExtra("name", saler);
                intent.putExtra("time", item.getStatisticsMonth());
                startActivity(intent);
            }
        });
    }

    private void initPicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Splitting on the space keeps the yyyy-MM-dd part; splitting that on "-" later gives
        // year, month and day in that order.
        time = sdf.format(new Date());
        date = time.split(" ")[0];

        if (year != null) {

            String str = date.split("-")[1];

            // Only when the current month is 01 is the passed year trimmed, parsed and lowered by
            // one, e.g. " 2020" becomes "2019"; in any other month it is kept as given. A year
            // that is not a plain integer makes parseInt throw here.
            if ("01".equals(str)) {
                int temp = Integer.parseInt(year.trim());
                // Adding "" turns the decremented int back into a string.
                year = temp - 1+"";
            }

            // Splitting on "-" keeps only the leading part, so a plain year shows unchanged,
            // followed by the year suffix.
            mDatePicker.setText(year.split("-")[0] + "年");
        } else {


            // The first four characters of yyyy-MM-dd are the current year.
            year = date.substring(0, 4);
            mDatePicker.setText(date.split("-")[0] + "年");
        }



        // Selection is bounded between the fixed start string and the current time captured above,
        // so future years cannot be chosen.
        datePicker = new CustomDatePicker(this, "请选择月份", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The handler receives the chosen time string; its first four characters become
                // the new year, and the list is fetched again for that year.
                year = time.substring(0, 4);
                mDatePicker.setText(time.split("-")[0] + "年");

                pastSalerWagesStatisticsNew();
            }
        }, "2016-01-01 00:00", time);
        // The picker offers years only, and scrolling stops at the bounds rather than wrapping
        // around.
        datePicker.onlyShowYear(true);
        datePicker.setIsLoop(false);

    }

    private void pastSalerWagesStatisticsNew(){
        String urlLogin = Constants.FW_URL;
        // The dialog is shown only when it is not already up and the activity is not finishing, so
        // overlapping requests share one dialog.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        // typeclass selects the server operation; the stored credentials, then the saler and year,
        // follow in the same request body.
        params.addBodyParameter("typeclass", "pastSalerWagesStatisticsNew_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());

        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);

        params.addBodyParameter("salerId", salerId);
        params.addBodyParameter("year", year);

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;

                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<EmployeeWagesBeforeData>> retBase = null;
                // A reply Gson cannot parse shows a toast and leaves retBase null, so none of the
                // status branches below run.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<EmployeeWagesBeforeData>>>() {
                    }.getType());
                } catch (Exception e) {
                    ToastUtil.showToast("数据解析异常或网络不稳定");
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's info message and stops; 2 asks the user to log
                    // in again; 40015 passes the info to backSApp; any other status counts as
                    // success and renders the list.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        return;
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        getSuccessOk(retBase.getMessage());
                        if (mDialog != null) {
                            mDialog.dismiss();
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

            @Override
            public void onCancelled() {
                super.onCancelled();
            }
        });
    }

    private void getSuccessOk(DatamodelListBeans<EmployeeWagesBeforeData> data) {

        // A null payload leaves both the list and the empty view untouched.
        if (data != null) {
            // Clearing first means a reply with a null or empty list shows the empty-result view
            // rather than the previous year's rows.
            mEmployeeWagesBeforeDatas.clear();

            DecimalFormat df = new DecimalFormat("#.##");
            if (data.getData() != null && data.getData().size() > 0) {
                mEmployeeWagesBeforeDatas.addAll(data.getData());
                mNoKc.setVisibility(View.GONE);
            } else {
                mNoKc.setVisibility(View.VISIBLE);
            }
            if (mEmployeeWagesBeforeAdapter != null) {
                // The adapter receives the same list instance each time, refilled in place.
                mEmployeeWagesBeforeAdapter.refreshData(mEmployeeWagesBeforeDatas);
            }
        }

    }

    /**
     * 查看佣金明细
     */
    private void gotoSeeCommissionDesc(EmployeeWagesDescData.LstRewardSalaryBean lstRewardSalaryBean) {
        // The bean's saler id travels as actionType and its saler name as typeName, alongside this
        // screen's own salerId.
        Intent intents = new Intent(this, EmployeeWagesCommissionDescActivity.class);
        intents.putExtra("salerId", salerId);
        intents.putExtra("actionType", lstRewardSalaryBean.getSalerId());
        intents.putExtra("typeName", lstRewardSalaryBean.getSaler());
        startActivity(intents);
    }

    private void getXsLay() {

    }

    /**
     * 获取历史考勤
     */
    private void salerAttendanceStatistics() {
        // Attendance requests go to DK_URL rather than the FW_URL used for wages.
        String urlLogin = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "salerAttendanceStatistics");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());

        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);

        String savertime = mDatePicker.getText().toString();
        if (TextUtils.isEmpty(savertime)) {
            savertime = "";
        }
        // Paging values come from dataPage and are sent as decimal strings.
        params.addBodyParameter("page", dataPage.getPageIndex() + "");
        params.addBodyParameter("lines", dataPage.getPagesize() + "");
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<RetYgkqData>> retBase = null;
                // Here a parse failure dismisses the dialog without a toast and leaves retBase
                // null, so no status branch runs.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<RetYgkqData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Uses the same status dispatch as the wages request, handing the payload to
                    // getSuccessOkKq on success.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        return;
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        getSuccessOkKq(retBase.getMessage());
                        if (mDialog != null) {
                            mDialog.dismiss();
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

            @Override
            public void onCancelled() {
                super.onCancelled();
            }
        });
    }

    private void getSuccessOkKq(DatamodelListBeans<RetYgkqData> data) {
    }

    /**
     * Posts the attendance-detail request for the given saler id, which shadows the field of the
     * same name. It dispatches on status like the wages request, but status 0 and transport
     * failures use WinToast with this activity instead of ToastUtil.
     */
    private void userPastAttendanceDetail(String salerId){
        String urlLogin = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "userPastAttendanceDetail");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());

        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);

        params.addBodyParameter("salerId", salerId);

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            // onStart and onLoading are overridden with no action, so no progress is reported
            // during the request.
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
                RetMessageList<RetYgkqList> retBase = null;
                try {
                    // The reply type here is a single RetYgkqList message, not the paged list
                    // wrapper used by the other two requests.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<RetYgkqList>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(EmployeeWagesBeforeActivity.this, retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        return;
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        getSuccessOkKqxq(retBase.getMessage());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                WinToast.toast(EmployeeWagesBeforeActivity.this, "服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }
        });
    }
    private void getSuccessOkKqxq(RetYgkqList data) {
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity. Returning false for every key reports the event as
        // not handled here, so other keys keep their default handling.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            finish();
        }
        return false;
    }

    /**
     * Shared click handler wired by the injector for the back and date views; ids other than these
     * two do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.date_picker:
                // Opens the picker on the first day of the current year value.
                datePicker.show(year + "-01-01");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // mDialog is created in onCreate, so it is non-null here; dismissing on stop keeps the
        // dialog from outliving the visible screen.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
