/*
 * Shows a paged, filterable list of customers. By default these are the current user's own; when a
 * name and user id arrive in the intent, it shows one employee's customers, with search, add and
 * the status filter hidden. onCreate reads stored credentials and intent extras, wires the widgets
 * and sends the first fetch. getAllCustomerData posts a query built from the search text, the
 * selected status and dataPage, and getSuccessOk merges each response page into mCustomerList,
 * which the adapter and the row clicks share. Pull-up, search, spinner changes and row taps all
 * lead either into that fetch or into helpers that open the detail, visit-plan, order-history and
 * after-sales screens.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cs.framework.core.AppManager;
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
import com.wb.mdy.adapter.CustomerListAdapter;
import com.wb.mdy.adapter.TestArrayAdapter;
import com.wb.mdy.model.CustomerDataBean;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the customer list, paging state and filter state across requests; dataPage's page index
 * decides whether a response replaces mCustomerList or extends it.
 */
public class MyCustomerActivity extends BaseActionBarActivity {

    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.spinner)
    Spinner mSpinner;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.et_search_keywords)
    EditText mEtSearch;
    @InjectView(R.id.delete)
    ImageView mDelete;
    @InjectView(R.id.tv_search)
    TextView mTvSearch;
    @InjectView(R.id.ll_add)
    LinearLayout mLlAdd;

    private LoadingDialog mDialog;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    @InjectView(R.id.pull_to_refresh_list_view)
    PullToRefreshListView mPullToRefreshListView;
    @InjectView(R.id.ll_search_lay)
    LinearLayout mLlSearchLay;
    private TextView mTextView;
    private View mFootViewLayout;
    private ListView mListSearch;
    private LayoutInflater inflater;
    private ArrayList<GoodsUnit> mGoodsUnits;
    private TestArrayAdapter mTestArrayAdapter;
    private CustomerListAdapter mCustomerAdapter;


    /**
     * Paging cursor shared by every fetch. Its page index and page size go into each request, and
     * the total from each response is stored back as the page count.
     */
    private DataPage dataPage = new DataPage();
    /**
     * Backing list handed to the adapter. Row clicks index into it, so it must stay in the same
     * order as the rows shown.
     */
    private List<CustomerDataBean> mCustomerList = new ArrayList<>();
    private String userId;
    private String sysToken;
    private String token;
    private String mEmployeeName;
    private String mEmployeeId;
    /**
     * Customer status code sent as a filter, set by the spinner. An empty value means no filter,
     * and the parameter is then omitted.
     */
    private String status;
    /**
     * The intent's "tag" extra. When it equals "选择顾客", a row tap returns the customer to the
     * caller instead of opening its details.
     */
    private String mTag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customer);
        // Binding must run after setContentView so the ids resolve in the inflated layout; every
        // @InjectView field is null before this call.
        ButterKnife.inject(this);
        mDialog = new LoadingDialog(this);
        inflater = this.getLayoutInflater();
        // Credentials are read once here, with "default" as the fallback, and reused for every
        // request this screen sends.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mBack.setText("我的客户");
        // getExtras() is dereferenced directly, so this screen must be started with an extras
        // bundle even when none of these keys are set.
        mEmployeeName = getIntent().getExtras().getString("name");
        mEmployeeId = getIntent().getExtras().getString("objUserId");
        mTag = getIntent().getExtras().getString("tag");     // （选择顾客）时点击条目返回所选顾客
        // A passed name switches to viewing another employee's customers; in that mode the fetches
        // use mEmployeeId and the title carries the employee's name.
        if (mEmployeeName != null) {
            mLlSearchLay.setVisibility(View.GONE); // 如果有名称传递就不显示搜索（统计）
            mLlAdd.setVisibility(View.GONE);  // 如果有名称传递就不显示添加（统计）
            mSpinner.setVisibility(View.GONE);
            mBack.setText(mEmployeeName + "的客户");
        }
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListSearch = mPullToRefreshListView.getRefreshableView();
        mFootViewLayout = LayoutInflater.from(this).inflate(
                R.layout.foot_view_layout, null);
        // The footer is added non-selectable and hidden. It is shown only once pull-up finds no
        // further page, and hidden again when a page with data arrives.
        mListSearch.addFooterView(mFootViewLayout, null, false);
        mFootViewLayout.setVisibility(View.GONE);
        // 下拉刷新上拉加载更多
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When addOnePageIndex allows another page, the request depends on the mode.
                // Viewing an employee sends only that employee's id; pick mode sends the search
                // text with no owner id; otherwise the search text goes with userId.
                if (dataPage.addOnePageIndex()) {
                    /**
                     * 分三种情况来搜索：查看员工的顾客、选择顾客、正常搜索
                     */
                    if (mEmployeeId != null) {
                        getAllCustomerData(null, mEmployeeId);
                    } else if ("选择顾客".equals(mTag)) {
                        getAllCustomerData(mEtSearch.getText().toString(), null);
                    } else {
                        getAllCustomerData(mEtSearch.getText().toString(), userId);
                    }
                } else {
                    // With no page left, no request is sent, so nothing else would end the
                    // refresh. After 500 ms the refresh indicator is closed and the end-of-list
                    // footer is shown.
                    mPullToRefreshListView
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPullToRefreshListView.onRefreshComplete();
                                    mFootViewLayout
                                            .setVisibility(View.VISIBLE);

                                }
                            }, 500);
                }
            }
        });
        // The adapter's three row actions route the tapped customer to order history, to the
        // return-visit plans and to the after-sales screen.
        mCustomerAdapter = new CustomerListAdapter(this) {

            @Override
            protected void gotoSeeHistory(CustomerDataBean item) {
                toSeeConsumeHistory(item.getUid(), item.getName());
            }

            @Override
            protected void mButtonleftListenner(CustomerDataBean item) {
                getHf(item.getUid(), item.getName(), item.getMobile(), item.getStatus());
            }

            @Override
            protected void mButtonRightListenner(CustomerDataBean item) {
                getShfw(item.getUid());
            }
        };
        // The adapter receives the same list object that getSuccessOk later fills.
        mCustomerAdapter.refreshData(mCustomerList);
        mListSearch.setAdapter(mCustomerAdapter);
        mListSearch
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // List positions count the header row, so position 1 maps to index 0 of
                        // mCustomerList.
                        CustomerDataBean friend = mCustomerList.get(position - 1);  // 因为前面加了一个空布局
                        // In pick mode, the chosen customer goes back as the Serializable extra
                        // "customer" with RESULT_OK, and the screen closes. Otherwise the
                        // customer's edit screen opens.
                        if ("选择顾客".equals(mTag)) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("customer", friend);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Intent intent = new Intent(MyCustomerActivity.this, AddCustomerActivity.class);
                            if (mEmployeeName == null) {
                                intent.putExtra("createId", "my");  // 点击过来的
                            }
                            intent.putExtra("tag", "编辑");
                            intent.putExtra("id", friend.getUid());
                            intent.putExtra("name", friend.getName());
                            startActivity(intent);
                        }

                    }
                });
        // First load: in employee mode, that employee's customers are fetched. Otherwise the add
        // button is wired and a query is sent with no owner id and no search text.
        if (mEmployeeName != null) {
            getAllCustomerData(null, mEmployeeId);
        } else {
            mLlAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyCustomerActivity.this, AddCustomerActivity.class);
                    intent.putExtra("tag", "新建");
                    // New customers are opened with tag "新建" and id "-1", while edits pass tag
                    // "编辑" and a real uid.
                    intent.putExtra("id", "-1");
                    startActivity(intent);
                }
            });
            getAllCustomerData(null, null);
        }
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty search text sends nothing. Otherwise paging restarts at 1, so getSuccessOk
                // replaces the list instead of appending to it.
                if (!TextUtils.isEmpty(mEtSearch.getText())) {
                    dataPage.setPageIndex(1);
                    getAllCustomerData(mEtSearch.getText().toString(), null);
                }
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds text.
                if (TextUtils.isEmpty(s)) {
                    mDelete.setVisibility(View.GONE);
                } else {
                    mDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text does not refetch. It only refocuses the box and opens the soft
                // keyboard.
                mEtSearch.setText("");
                mEtSearch.setFocusable(true);
                mEtSearch.setFocusableInTouchMode(true);
                mEtSearch.requestFocus();
                mEtSearch.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) mEtSearch.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtSearch, 0);
            }
        });
        // initSpinner runs last, after the first fetch has already gone out with status still
        // unset.
        initSpinner();
    }

    /**
     * Builds the status filter. The list order defines the position-to-code mapping that
     * ItemSelectedListenerImpl relies on, so the entries here and the cases there must change
     * together. The first entry carries an empty code, which disables the filter.
     */
    private void initSpinner() {
        mGoodsUnits = new ArrayList<>();
        mGoodsUnits.add(new GoodsUnit("", "全部"));
        mGoodsUnits.add(new GoodsUnit("11", "咨询"));
        mGoodsUnits.add(new GoodsUnit("12", "预订"));
        mGoodsUnits.add(new GoodsUnit("13", "已购机"));
        mGoodsUnits.add(new GoodsUnit("14", "售后"));
        mTestArrayAdapter = new TestArrayAdapter(MyApp.getApp(), mGoodsUnits);
        mSpinner.setAdapter(mTestArrayAdapter);
        mSpinner.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        mSpinner.setSelection(0);
        // status is set to empty to match position 0 before the listener is attached.
        status = "";
        mSpinner.setOnItemSelectedListener(new ItemSelectedListenerImpl());
    }

    /**
     * 客户操作对话框
     */
    private void getViewList(final String id, final String name, final String phone, final String status) {
        // Builds a dialog titled with the customer's name. Its four rows open the details, order
        // history, return-visit plans and after-sales screens for that customer.
        View titleview = inflater.inflate(R.layout.title_dialog, null);
        TextView title = (TextView) titleview.findViewById(R.id.title);
        title.setText(name);

        View tv2 = inflater.inflate(R.layout.my_customer_item_dialog, null);
        LinearLayout ll_consume_details = (LinearLayout) tv2.findViewById(R.id.ll_consume_details);
        LinearLayout ll_consume_history = (LinearLayout) tv2.findViewById(R.id.ll_consume_history);
        LinearLayout ll_go_to_return_plans = (LinearLayout) tv2.findViewById(R.id.ll_go_to_return_plans);
        LinearLayout ll_go_to_after_service = (LinearLayout) tv2.findViewById(R.id.ll_go_to_after_service);
        // The after-sales row is hidden whenever an employee id was passed in.
        if (mEmployeeId != null) {   // 这里也要区分
            ll_go_to_after_service.setVisibility(View.GONE);
        } else {
            ll_go_to_after_service.setVisibility(View.VISIBLE);
        }
        ll_consume_details.setOnClickListener(new View.OnClickListener() {  // 消费详情
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCustomerActivity.this, AddCustomerActivity.class);
                intent.putExtra("tag", "编辑");
                if (mEmployeeName == null) {
                    intent.putExtra("createId", "my");  // 点击过来的
                }
                intent.putExtra("id", id);
                intent.putExtra("name", name);
                startActivity(intent);
            }
        });

        ll_consume_history.setOnClickListener(new View.OnClickListener() {  // 消费记录
            @Override
            public void onClick(View v) {
                toSeeConsumeHistory(id, name);
            }
        });

        ll_go_to_return_plans.setOnClickListener(new View.OnClickListener() {  //回访计划
            @Override
            public void onClick(View v) {
                getHf(id, name, phone, status);
            }
        });
        ll_go_to_after_service.setOnClickListener(new View.OnClickListener() {  // 售后服务
            @Override
            public void onClick(View v) {
                getShfw(id);
            }
        });
        // The dialog has only a cancel button, and each row starts its activity without closing
        // the dialog.
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setCustomTitle(titleview).setView(tv2).setNegativeButton("取消",
                null);
        dlg.create().show();
    }

    /**
     * 回访计划
     *
     * @param id
     * @param name
     * @param phone
     */
    private void getHf(String id, String name, String phone, String status) {
        // Opens the return-visit plans for one customer. The extra tag "查看" is added only when an
        // employee id was passed in; otherwise no tag is sent.
        Intent intent = new Intent(this, ReturnVisitPlansRecord.class);
        intent.putExtra("customerid", id);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        intent.putExtra("status", status);
        if (mEmployeeId != null) {
            intent.putExtra("tag", "查看");
        }
        startActivity(intent);
    }

    /**
     * 消费记录
     *
     * @param id
     * @param name
     */
    private void toSeeConsumeHistory(String id, String name) {
        // Opens the order screen with tag "客户消费记录", passing the customer's id and name.
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("tag", "客户消费记录");
        intent.putExtra("customerId", id);
        intent.putExtra("customerName", name);
        startActivity(intent);
    }


    /**
     * 售后服务
     *
     * @param id
     */
    private void getShfw(String id) {
        // Only the customer id is passed to the after-sales screen.
        Intent intent = new Intent(this, AfterServiceActivity.class);
        intent.putExtra("customerid", id);
        startActivity(intent);
    }

    /**
     * 顾客列表（自己的顾客，或老板查看店员的顾客）
     *
     * @param value
     */
    private void getAllCustomerData(String value, final String objUserId) {
        // Sends one POST query for a page of customers. userId is always posted; objUserId and
        // name are added only when non-null, and status only when non-empty. page and lines are
        // read from dataPage at send time. Example: status "12", page index 2 and no search text
        // give status=12, page=2 and no name parameter.
        String urlLogin = Constants.FW_URL;
        // The loading dialog is shown only if it is not already showing and the activity is not
        // finishing, so back-to-back requests share one dialog.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryMyCustomerList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (objUserId != null) {
            params.addBodyParameter("objUserId", objUserId);  //（老板）根据店员搜索客户
        }
        if (value != null) {
            params.addBodyParameter("name", value);  //顾客姓名或电话
        }
        if (status != null && !"".equals(status)) {
            params.addBodyParameter("status", status);  //顾客状态
        }
        params.addBodyParameter("page", dataPage.getPageIndex() + "");
        params.addBodyParameter("lines", dataPage.getPagesize() + "");
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        // retBase stays null if parsing throws. The dialog is dismissed there, and
                        // the response is otherwise ignored, leaving the list unchanged.
                        RetMessageList<DatamodelListBeans<CustomerDataBean>> retBase = null;
                        Gson gson = new Gson();
                        try {
                            retBase = gson
                                    .fromJson(
                                            result,
                                            new TypeToken<RetMessageList<DatamodelListBeans<CustomerDataBean>>>() {
                                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null && !isFinishing()) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Any parsed response ends a pending pull-up refresh before its status
                            // is examined.
                            mPullToRefreshListView.onRefreshComplete();
                            // Status 0 shows the server's info text, 2 shows a re-login message,
                            // and 40015 hands the info to backSApp. Any other value is treated as
                            // success, and its message payload is merged into the list.
                            if (retBase.getStatus() == 0) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ToastUtil.showToast(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {

                                backSApp(retBase.getInfo());
                            } else {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                getSuccessOk(retBase.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On a transport failure, the dialog and refresh indicator are cleared and
                        // a failure toast is shown; the list keeps its current contents.
                        error.printStackTrace();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        mPullToRefreshListView.onRefreshComplete();
                        WinToast.toast(MyCustomerActivity.this, "服务请求失败");
                    }
                });
    }

    /**
     * Merges one response page into mCustomerList and refreshes the adapter with it.
     */
    private void getSuccessOk(DatamodelListBeans<CustomerDataBean> data) {
        // Page 1 replaces the existing rows, and later pages append. Example: after two pages are
        // loaded, a new search resets the index to 1, so the next response clears those rows
        // before adding its own.
        if (mCustomerList.size() != 0) {
            if (dataPage.getPageIndex() == 1) {
                mCustomerList.clear();
            }
        }
        if (data != null ) {
            if ( data.getData() != null){
                mFootViewLayout.setVisibility(View.GONE);
                // The server's total is stored as dataPage's page count and shown in the title; a
                // total of 35 gives "我的客户(35)".
                int pagecount = data.getTotal();
                dataPage.setPagecount(pagecount);
                if (mEmployeeName != null) {   // 修改标题
                    mBack.setText(mEmployeeName + "的客户(" + pagecount + ")");
                } else {
                    mBack.setText("我的客户(" + pagecount + ")");
                }
                if (data.getData() != null) {
                    mCustomerList.addAll(data.getData());
                }
                mNoKc.setVisibility(View.GONE);
            }else {
                mNoKc.setVisibility(View.VISIBLE);
            }


        }
        // The adapter is refreshed even when data is null, so a cleared first page shows as empty.
        if (mCustomerAdapter != null) {
            mCustomerAdapter.refreshData(mCustomerList);
        }
    }

    // 客户状态下拉事件
    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {

        /**
         * Maps the selected position to a status code in the order initSpinner added them; for
         * example, position 3 gives "13". It then restarts at page 1 and refetches with the
         * current search text, or with none if the box is empty; no owner id is sent.
         */
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            switch (position) {
                case 0:
                    status = "";
                    dataPage.setPageIndex(1);
                    if (!TextUtils.isEmpty(mEtSearch.getText())) {
                        getAllCustomerData(mEtSearch.getText().toString(), null);
                    } else {
                        getAllCustomerData(null, null);
                    }
                    break;
                case 1:
                    status = "11";
                    dataPage.setPageIndex(1);
                    if (!TextUtils.isEmpty(mEtSearch.getText())) {
                        getAllCustomerData(mEtSearch.getText().toString(), null);
                    } else {
                        getAllCustomerData(null, null);
                    }
                    break;
                case 2:
                    status = "12";
                    dataPage.setPageIndex(1);
                    if (!TextUtils.isEmpty(mEtSearch.getText())) {
                        getAllCustomerData(mEtSearch.getText().toString(), null);
                    } else {
                        getAllCustomerData(null, null);
                    }
                    break;
                case 3:
                    status = "13";
                    dataPage.setPageIndex(1);
                    if (!TextUtils.isEmpty(mEtSearch.getText())) {
                        getAllCustomerData(mEtSearch.getText().toString(), null);
                    } else {
                        getAllCustomerData(null, null);
                    }
                    break;
                case 4:
                    status = "14";
                    dataPage.setPageIndex(1);
                    if (!TextUtils.isEmpty(mEtSearch.getText())) {
                        getAllCustomerData(mEtSearch.getText().toString(), null);
                    } else {
                        getAllCustomerData(null, null);
                    }
                    break;
            }
        }

        /**
         * Clearing the selection keeps the current status and list.
         */
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the loading dialog when the screen stops, so it is not left showing. A
        // response arriving later still runs its callback and updates the list.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
