/*
 * Shows a list of general cost types fetched from the server. onCreate binds the views, wires the
 * back and add clicks, creates the loading dialog and calls initLoadingData, which posts the
 * query. Its callback parses the JSON reply and, on a data status, hands the list to getSuccessOk,
 * which fills mDatas and builds the list adapter. The dialog and the flag field are the state
 * shared between the request and its callback.
 */
package com.wb.mdy.activity.menu;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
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
import com.wb.mdy.activity.BaseActionBarActivity;
import com.wb.mdy.adapter.MyAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RevenueData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 一般费用类型
 */
public class CostTypesActivity extends BaseActionBarActivity implements View.OnClickListener {
    TextView mBack;
    Spinner mSpinner;
    ListView mCodeList;
    LinearLayout mAdd;
    /**
     * Set true after a data reply is shown, and false after a parse error, status 0 or a transport
     * failure.
     */
    private boolean flag = false;
    /**
     * Backing list for the adapter; getSuccessOk appends to it rather than replacing it.
     */
    private List<RevenueData> mDatas = new ArrayList<>();
    private MyAdapter mAdapter;
    private LoadingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_type);
        // Must follow setContentView so the injector can find the views by id, and must precede
        // the listener calls that use those views.
        ButterKnife.inject(this);
        mBack.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mBack.setText("一般费用类型");
        mDialog = new LoadingDialog(this);
        initLoadingData();
    }

    /**
     * Posts one "queryAccountCourseList_v2" request with type "cost"; each stored credential
     * falls back to "default" when absent.
     */
    private void initLoadingData() {
        String token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        String sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        String urlLogin = Constants.FW_URL;
        // The dialog is shown only while the activity is not finishing, since showing a dialog on
        // a finishing activity's window can fail.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryAccountCourseList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("type", "cost");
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
                RetMessageList<DatamodelListBeans<RevenueData>> retBase = null;
                try {
                    // A malformed body throws here; retBase then stays null and the status
                    // branches below are skipped, so only the dialog is dismissed.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<RevenueData>>>() {
                    }.getType());
                } catch (Exception e) {
                    flag = false;
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                // Status is read as: 0 shows the server info and stops, 2 asks for re-login, 40015
                // hands the info to backSApp, and any other value counts as success; for example,
                // a reply with status 1 reaches getSuccessOk.
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        flag = false;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        // getMessage().getData() is passed on without a null check, so a success
                        // reply must carry a data list.
                        getSuccessOk(retBase.getMessage().getData());
                        flag = true;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures only toast a generic message; the list keeps whatever it
                // already held.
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
     * Appends the server rows to mDatas, then builds a fresh adapter over that same list and
     * attaches it together with a click handler.
     */
    private void getSuccessOk(List<RevenueData> data) {
        mDatas.addAll(data);
        // The anonymous adapter supplies each row's text colour, its text and an empty edit
        // callback.
        mAdapter = new MyAdapter<RevenueData>(this, mDatas) {
            @Override
            protected void setTitleView(TextView titleTv, RevenueData item) {
                // Rows whose delFlag is "1" are drawn in grey.
                if ("1".equals(item.getDelFlag())) {
                    titleTv.setTextColor(Color.parseColor("#999999"));
                } else {
                    titleTv.setTextColor(Color.parseColor("#333333"));
                }
            }

            @Override
            public void mIvEditOnClickListenner(int position) {
            }

            @Override
            public String getContent(RevenueData corlorData) {
                // Each row shows the item's tree name.
                return corlorData.getTreeName();
            }
        };
        mAdapter.refreshData(mDatas);
        mCodeList.setAdapter(mAdapter);

        mCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into the adapter's items, and a click only toasts
                // that item's tree name.
                RevenueData revenueData = (RevenueData) mAdapter.getItem(position);
                ToastUtil.showToast(revenueData.getTreeName());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back id is handled; a click on the add view reaches here and falls through the
        // switch.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
