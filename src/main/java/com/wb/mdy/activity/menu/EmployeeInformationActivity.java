/*
 * Shows a paged, filterable employee list: onCreate binds views, wires the pull-to-refresh list,
 * spinner and search box, then starts the first load. initLoadingData posts the stored
 * credentials, the status filter delFlag and the current page to the server, and on success
 * getSuccessOk merges that page into mAllEmloyeeDatas and refreshes the adapter. The spinner
 * listener sets delFlag and resets dataPage to page 1 before reloading, so the next result
 * replaces the list instead of extending it. The search box filters only rows already loaded, and
 * tapping a row or the add button opens AddEmployeeActivity.
 */
package com.wb.mdy.activity.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hncs.ruihang.DataPage;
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
import com.wb.mdy.activity.AddEmployeeActivity;
import com.wb.mdy.activity.BaseActionBarActivity;
import com.wb.mdy.adapter.EmloyeeAdapter;
import com.wb.mdy.adapter.TestArrayAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.EmloyeeData;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class EmployeeInformationActivity extends BaseActionBarActivity implements View.OnClickListener {

    TextView mBack;
    Spinner mSpinner;
    EditText mEt1;
    ImageView mDelete;
    TextView mNoKc;
    LinearLayout mRl;
    LinearLayout mLlAddEmployee;
    PullToRefreshListView mPullToRefreshListView;

    private LoadingDialog mDialog;
    /**
     * Status filter sent to the server: "" means all (the parameter is then left out), "0" active
     * and "1" deactivated; initSpinner starts it at "0".
     */
    private String delFlag;
    /**
     * Set true after a successful load and false after a failed request, an error status or a
     * reply Gson cannot parse.
     */
    private boolean flag = false;
    /**
     * Rows from every page loaded so far under the current filter; both getSuccessOk and the
     * search box read it.
     */
    private List<EmloyeeData> mAllEmloyeeDatas = new ArrayList<EmloyeeData>();
    private List<EmloyeeData> mUsingEmloyeeDatas = new ArrayList<EmloyeeData>();
    private List<EmloyeeData> mDeactivatedEmloyeeDatas = new ArrayList<EmloyeeData>();
    private ListView mCodeList;
    private EmloyeeAdapter mAdapter;
    /**
     * Supplies the page index and page size sent as "page" and "lines", and decides through
     * addOnePageIndex whether a pull-up may load more.
     */
    private DataPage dataPage = new DataPage();
    private TestArrayAdapter mTestArrayAdapter;
    private List<GoodsUnit> mGoodsUnits;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_information);
        // Must follow setContentView, because the injector looks the views up in the installed
        // layout; every view field used below is set here.
        ButterKnife.inject(this);
        mBack.setOnClickListener(this);
        mBack.setText("职员信息");
        mLlAddEmployee.setOnClickListener(this);
        mDialog = new LoadingDialog(this);
        mCodeList = mPullToRefreshListView.getRefreshableView();
        // An empty footer view sits at the end of the list; the click handler below ignores taps
        // at or beyond the adapter's count, which covers it.
        mCodeList.addFooterView(new View(this));
        mCodeList.setHeaderDividersEnabled(true);
        //监听listview上拉
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // When addOnePageIndex reports true, the next page is requested and
                        // getSuccessOk appends it; otherwise nothing is loaded and the refresh
                        // indicator is closed after 500 ms so the pull gesture does not stay
                        // stuck.
                        if (dataPage.addOnePageIndex()) {
                            initLoadingData();
                        } else {
                            mPullToRefreshListView.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    mPullToRefreshListView.onRefreshComplete();
                                }
                            }, 500);
                        }
                    }
                });
        /**
         为listview添加适配器
         */
        mAdapter = new EmloyeeAdapter(this);
        // The adapter starts with the empty mUsingEmloyeeDatas; getSuccessOk later hands it
        // mAllEmloyeeDatas.
        mAdapter.refreshData(mUsingEmloyeeDatas);
        mCodeList.setAdapter(mAdapter);
        //监听点击item列表集的某一项
        mCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postiong, long l) {
                // List positions count one leading row before the data, so position 1 maps to
                // adapter item 0; with 5 items, the footer at position 6 gives 5 >= 5 and the tap
                // is ignored.
                if (postiong - 1 >= mAdapter.getCount()) {
                    return;
                }
                EmloyeeData emloyeeData = mAdapter.getItem(postiong - 1);
                Intent intent = new Intent(EmployeeInformationActivity.this, AddEmployeeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("emloyeeData", emloyeeData);
                // The "修改" tag opens the employee screen in edit mode for the passed record. The
                // add button starts the same screen with the "添加" tag.
                bundle.putString("tag", "修改");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //实现spinner样式
        initSpinner();
        //loadding数据
        initLoadingData();
        // One result list is reused for every edit: afterTextChanged clears and refills it, and it
        // is the list handed to the adapter while a non-empty query is shown.
        final List<EmloyeeData> emloyeeData = new ArrayList<EmloyeeData>();
        //筛选搜索
        mEt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                emloyeeData.clear();
                // Matching is a case-sensitive substring test on the name over rows already
                // loaded, so employees on pages not yet fetched are never found.
                for (int i = 0; i < mAllEmloyeeDatas.size(); i++) {
                    if (!"".equals(s.toString())) {
                        if (mAllEmloyeeDatas.get(i).getName().contains(s.toString())) {
                            EmloyeeData supplier = new EmloyeeData();
                            supplier = mAllEmloyeeDatas.get(i);
                            // Removes an earlier match with the same name before adding this one,
                            // so each name appears once and the later record wins; e.g. two rows
                            // named "Li" matched by "L" leave only the second.
                            for (int j = 0; j < emloyeeData.size(); j++) {
                                if (emloyeeData.get(j).getName().equals(mAllEmloyeeDatas.get(i).getName())) {
                                    emloyeeData.remove(j);
                                }
                            }
                            emloyeeData.add(supplier);
                        }
                    }
                }
                // When nothing matches, the adapter shows an empty list.
                if (!"".equals(s.toString())) {
                    mAdapter.refreshData(emloyeeData);
                }
                // Clearing the box restores the full loaded list instead of the filtered one.
                if ("".equals(s.toString())) {
                    emloyeeData.clear();
                    mAdapter.refreshData(mAllEmloyeeDatas);
                }
            }
        });
    }

    //实现spinner样式
    private void initSpinner() {
        // Spinner entries in order: position 0 all, 1 active, 2 deactivated;
        // ItemSelectedListenerImpl maps these positions to delFlag values.
        mGoodsUnits = new ArrayList<GoodsUnit>();
        mGoodsUnits.add(new GoodsUnit("1", "全部"));
        mGoodsUnits.add(new GoodsUnit("2", "启用"));
        mGoodsUnits.add(new GoodsUnit("3", "已停用"));
        mTestArrayAdapter = new TestArrayAdapter(MyApp.getApp(), mGoodsUnits);
        mSpinner.setAdapter(mTestArrayAdapter);
        // Preselects "启用", matching the initial delFlag of "0", so the first request asks only for
        // active employees.
        mSpinner.setSelection(1);
        mSpinner.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        delFlag = "0";
        // Attached after setSelection; every selection it receives resets to page 1 and reloads.
        mSpinner.setOnItemSelectedListener(new ItemSelectedListenerImpl());
    }

    //接口的调取
    private void initLoadingData() {
        // Credentials come from shared preferences and fall back to the literal "default" when a
        // key is missing.
        String token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        String sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        String urlLogin = Constants.FW_URL;
        if (mDialog != null) {
            // Shows the dialog only if it is not already up and never on a finishing activity,
            // where showing a window can fail.
            if (!mDialog.isShowing() && !isFinishing()) {
                mDialog.show();
            }
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryUserInfoList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // For the all filter delFlag is "", so no status parameter is sent at all.
        if (!"".equals(delFlag)) {
            params.addBodyParameter("delFlag", delFlag);
        }
        // Both values go out as decimal strings; e.g. a page index of 2 is sent as "2".
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());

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
                // Stays null if Gson throws; the catch has then already closed the dialog, and no
                // branch below runs.
                RetMessageList<DatamodelListBeans<EmloyeeData>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<EmloyeeData>>>() {
                    }.getType());
                } catch (Exception e) {
                    flag = false;
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 toasts the server's info text as a failed load, 2 and 40015 go to
                    // the base-class handlers, and any other status is treated as success.
                    if (retBase.getStatus() == 0) {
                        mPullToRefreshListView.onRefreshComplete();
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
                        mPullToRefreshListView.onRefreshComplete();
                        // Only this path passes data to getSuccessOk and so changes the list.
                        getSuccessOk(retBase.getMessage());
                        flag = true;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                // Closing the pull indicator here keeps a failed pull-up from leaving the list in
                // its refreshing state.
                mPullToRefreshListView.onRefreshComplete();
                ToastUtil.showToast("服务请求失败");
                flag = false;
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Merges one page into mAllEmloyeeDatas: page 1 replaces the list, later pages append. E.g.
     * with 20 rows loaded, a spinner change resets to page 1 and the reply clears those 20 before
     * adding its own; if that reply's total is 0, the list ends empty.
     */
    private void getSuccessOk(DatamodelListBeans<EmloyeeData> data) {
        if (mAllEmloyeeDatas.size() != 0) {
            if (dataPage.getPageIndex() == 1) {
                mAllEmloyeeDatas.clear();
            }
        }
        if (data != null) {
            int pagecount = 0;
            // The response's total is stored as DataPage's page count, and rows are added only
            // when it is positive, even if the data list holds entries.
            pagecount = data.getTotal();
            if (pagecount > 0) {
                dataPage.setPagecount(pagecount);
                mAllEmloyeeDatas.addAll(data.getData());
            }
        }
        if (mAdapter != null) {
            mAdapter.refreshData(mAllEmloyeeDatas);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs tc_back(1) for the back key; false is returned for every key, so none is marked as
        // handled here.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            tc_back(1);
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Opens the same editor as a row tap, but with the "添加" tag and no employee record.
            case R.id.add:
                Intent intent = new Intent(EmployeeInformationActivity.this, AddEmployeeActivity.class);
                intent.putExtra("tag", "添加");
                startActivity(intent);
                break;
        }
    }

    /**
     * spinner监听事件
     */
    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int postiong, long l) {
            // Positions follow initSpinner's order; each case also resets dataPage to page 1 so
            // getSuccessOk replaces rather than appends rows.
            switch (postiong) {
                case 0:
                    delFlag = "";//全部
                    dataPage.setPageIndex(1);
                    initLoadingData();
                    break;
                case 1:
                    delFlag = "0";//启用
                    dataPage.setPageIndex(1);
                    initLoadingData();
                    break;
                case 2:
                    delFlag = "1";//已停用
                    dataPage.setPageIndex(1);
                    initLoadingData();
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }
}
