/*
 * Lists income account entries fetched from the server and lets the spinner switch between all,
 * active and stopped entries. onCreate builds the spinner first, then posts the request. The
 * callback parses the JSON and, on a success status, hands the list to getSuccessOk, which splits
 * it by delete flag into three field lists and builds the adapter over the active one. The spinner
 * listener only swaps which of those lists the adapter shows, so it has no effect until a response
 * has created mAdapter.
 */
package com.wb.mdy.activity.menu;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.wb.mdy.activity.BaseActionBarActivity;
import com.wb.mdy.adapter.MyAdapter;
import com.wb.mdy.adapter.TestArrayAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RevenueData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OtherRevenueActivity extends BaseActionBarActivity implements View.OnClickListener {

    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.spinner)
    Spinner mSpinner;
    @InjectView(R.id.code_list)
    ListView mCodeList;
    @InjectView(R.id.add)
    LinearLayout mAdd;

    /**
     * Spinner choices. Their order fixes positions 0, 1 and 2, which ItemSelectedListenerImpl maps
     * to the all, active and stopped lists.
     */
    private List<GoodsUnit> mGoodsUnits;
    private TestArrayAdapter mTestArrayAdapter;
    private MyAdapter mAdapter;
    private LoadingDialog mDialog;
    private boolean flag = false;


    /**
     * Filled only by getSuccessOk. mAllRevenueData keeps every entry, and the other two lists
     * partition it by delete flag.
     */
    private List<RevenueData> mAllRevenueData = new ArrayList<RevenueData>();
    private List<RevenueData> mUsingRevenueData = new ArrayList<RevenueData>();
    private List<RevenueData> mDeactivatedRevenueData = new ArrayList<RevenueData>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_revenue);
        ButterKnife.inject(this);
        // The spinner is set up before the request is posted. Until a response arrives, its null
        // check on mAdapter turns any selection into a no-op.
        initSpinner();
        mBack.setOnClickListener(this);
        mBack.setText("其他收入类型");

        mDialog = new LoadingDialog(this);
        initLoadingData();
    }

    private void initLoadingData() {
        // Credentials come from shared preferences. A missing key falls back to the literal
        // "default", which is sent as is.
        String token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        String sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        String urlLogin = Constants.FW_URL;
        // Shows the loading dialog only if it is not already showing and the activity is not
        // finishing, so a repeat call does not show it twice or show it on a closing window.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryAccountCourseList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("type","income");
        RequestCallBack<String> callBack = new RequestCallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                com.google.gson.Gson gson = new com.google.gson.Gson();
                RetMessageList<DatamodelListBeans<RevenueData>> retBase = null;
                try {
                    // The TypeToken keeps the nested RevenueData element type for Gson. A
                    // malformed body leaves retBase null, so only the catch block runs: it
                    // dismisses the dialog and nothing is displayed.
                    retBase = gson.fromJson(result,
                            new TypeToken<RetMessageList<DatamodelListBeans<RevenueData>>>() {
                            }.getType());
                } catch (Exception e) {
                    flag = false;
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                // Status 0 toasts the server's info text, 2 shows the re-login message, and 40015
                // passes the info to backSApp. Any other status is treated as success and its data
                // list is displayed.
                if (null != retBase) {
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
                        getSuccessOk(retBase.getMessage().getData());
                        flag = true;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Transport errors end here. The user sees a generic failure toast, the dialog
                // closes, and any lists from earlier stay as they were.
                arg0.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                flag = false;
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        };
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, callBack);
    }

    private void getSuccessOk(List<RevenueData> data) {
        // Clearing all three lists first makes a repeated response replace the previous result
        // instead of adding to it.
        mAllRevenueData.clear();
        mUsingRevenueData.clear();
        mDeactivatedRevenueData.clear();
        mAllRevenueData.addAll(data);
        // Only delFlag "0" counts as active. Any other value, including null, goes to the stopped
        // list. For flags "0", "1", "0", the all, active and stopped lists hold 3, 2 and 1
        // entries.
        for (int i = 0; i < mAllRevenueData.size(); i++) {
            if ("0".equals(mAllRevenueData.get(i).getDelFlag())) {
                mUsingRevenueData.add(mAllRevenueData.get(i));
            } else {
                mDeactivatedRevenueData.add(mAllRevenueData.get(i));
            }
        }
        // The adapter starts on the active list, which matches the spinner's preselected position
        // 1.
        mAdapter = new MyAdapter<RevenueData>(this, mUsingRevenueData) {
            @Override
            protected void setTitleView(TextView titleTv, RevenueData revenueData) {
                // Entries flagged "1" are greyed.
                if ("1".equals(revenueData.getDelFlag())) {
                    titleTv.setTextColor(Color.parseColor("#999999"));
                } else {
                    // Every other flag gets the dark colour, including a stopped entry whose flag
                    // is something other than "1".
                    titleTv.setTextColor(Color.parseColor("#333333"));
                }
            }

            @Override
            public void mIvEditOnClickListenner(int position) {
                PopupWindow window = new PopupWindow();
            }

            @Override
            public String getContent(RevenueData revenueData) {
                // The tree name is the row text and is also what the tap toast shows.
                return revenueData.getTreeName();
            }
        };
        mAdapter.refreshData(mUsingRevenueData);
        mCodeList.setAdapter(mAdapter);
        mCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // getItem is cast to RevenueData, so whichever list refreshData last supplied must
                // hold RevenueData.
                RevenueData revenueData = (RevenueData) mAdapter.getItem(pos);
                ToastUtil.showToast(revenueData.getTreeName());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back button registers this listener, so no other id reaches this switch.
            case R.id.back: {
                finish();
            }
        }
    }

    private void initSpinner() {
        mGoodsUnits = new ArrayList<GoodsUnit>();
        mGoodsUnits.add(new GoodsUnit("1", "全部"));
        mGoodsUnits.add(new GoodsUnit("2", "启用"));
        mGoodsUnits.add(new GoodsUnit("3", "已停用"));

        mTestArrayAdapter = new TestArrayAdapter(MyApp.getApp(), mGoodsUnits);
        mSpinner.setAdapter(mTestArrayAdapter);
        mSpinner.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        // Preselects position 1, the active list, to match the list the adapter is first built
        // with.
        mSpinner.setSelection(1);
        mSpinner.setOnItemSelectedListener(new ItemSelectedListenerImpl());
    }

    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    // mAdapter is null until the first successful response. A choice made before
                    // then is ignored and is not applied later. The list fields are never null,
                    // because they are initialised where they are declared.
                    if ((mAdapter != null) && (mAllRevenueData != null)) {
                        mAdapter.refreshData(mAllRevenueData);
                    }
                    break;
                case 1:
                    if ((mAdapter != null) && (mUsingRevenueData != null)) {
                        mAdapter.refreshData(mUsingRevenueData);
                    }
                    break;
                case 2:
                    if ((mAdapter != null) && (mDeactivatedRevenueData != null)) {
                        mAdapter.refreshData(mDeactivatedRevenueData);
                    }
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
