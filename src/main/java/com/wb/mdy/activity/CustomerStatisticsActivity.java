/*
 * Shows a paged, searchable list of customers for one store and an optional filter, loaded by POST
 * from the server. onCreate reads the session values from shared preferences, wires the views and
 * listeners, and loads page one. Every full reload (keyboard search, search button, store chooser
 * result, filter result, return from editing) sets the page index to 1 before calling
 * queryCustomerInfoList, while a pull-up moves to the next page. The request is built from
 * officeId, the keyword, the JSON postDate and the page fields in dataPage. A result for page one
 * replaces mCustomerList and later pages are appended to it. onActivityResult keeps officeId,
 * orderPostData and postDate in step.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.wb.mdy.R;
import com.wb.mdy.adapter.CustomerStatisticsAdapter;
import com.wb.mdy.model.CustomerDataBean;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderPostData;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerStatisticsActivity extends BaseActionBarActivity implements View.OnClickListener {
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_handler_title)
    TextView mTvHandlerTitle;
    @InjectView(R.id.tv_handler)
    TextView mTvHandler;
    @InjectView(R.id.iv_handler)
    ImageView mIvHandler;
    @InjectView(R.id.ll_handler)
    LinearLayout mLlHandler;
    @InjectView(R.id.confirmDate_title)
    TextView mConfirmDateTitle;
    @InjectView(R.id.choose_confirmDate)
    TextView mChooseConfirmDate;
    @InjectView(R.id.ll_choose_confirmDate)
    LinearLayout mLlChooseConfirmDate;
    @InjectView(R.id.et_search_keywords)
    EditText mEtSearchKeywords;
    @InjectView(R.id.delete)
    ImageView mDelete;
    @InjectView(R.id.search_name)
    TextView mSearchName;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    @InjectView(R.id.pull_to_refresh_list_view)
    PullToRefreshListView mPullToRefreshListView;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    /**
     * Its page index is sent as "page" and its page size as "lines". A pull-up only sends a
     * request when addOnePageIndex returns true.
     */
    private DataPage dataPage = new DataPage();
    private String token;
    private String userId;
    private String sysToken;
    private LayoutInflater inflater;
    private LoadingDialog mDialog;
    /**
     * officeId starts as "-1" in onCreate. It is sent with every query and passed to the store
     * chooser as the current selection.
     */
    private String officeId, companyName;
    //页面展示的list
    private CustomerStatisticsAdapter mCustomerAdapter;
    /**
     * The one list instance the adapter shows. It is cleared only when a page-one result arrives,
     * so later pages add to it.
     */
    private List<CustomerDataBean> mCustomerList = new ArrayList<>();
    /**
     * Holds the filter returned by the filter screen and stays null until that screen first
     * returns a result. After that, a store picked in the store chooser is also written into it.
     */
    private OrderPostData orderPostData;
    /**
     * postDate is the JSON form of orderPostData and is sent as "postDate" only once it is
     * non-null.
     */
    private String postDate, mCreateDate1, mCreateDate2;
    private ListView mListSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_statistics);
        ButterKnife.inject(this);
        //默认值
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_NAME", "default");
        officeId = "-1";//默认为总公司
        mDialog = new LoadingDialog(this);
        //设置标题
        mBack.setText("客户统计");
        inflater = getLayoutInflater();
        mTvHandlerTitle.setText("选择门店：");
        mTvSave.setVisibility(View.VISIBLE);
        mTvHandler.setHint(companyName);
        //设置点击事件
        mTvSave.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mLlHandler.setOnClickListener(this);
        mSearchName.setOnClickListener(this);
        mListSearch = mPullToRefreshListView.getRefreshableView();
        // The empty footer adds one row after the last customer; the item click handler ignores
        // clicks on it.
        mListSearch.addFooterView(new View(this));
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull-down does nothing here. Reloading from page one goes through search, the
            // chooser results or returning from the edit screen.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 底部加载
                if (dataPage.addOnePageIndex()) {
                    queryCustomerInfoList();
                } else {
                    // 隐藏上拉动画
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 500L);
                }
            }
        });
        // The adapter's two row actions are routed here: the right button opens the return-visit
        // records and the history action opens the customer's order list.
        mCustomerAdapter = new CustomerStatisticsAdapter(this) {
            @Override
            protected void mButtonRightListenner(CustomerDataBean item) {
                getHf(item.getCustomerId(), item.getCustomerName(), item.getMobile(), item.getStatus());
            }

            @Override
            protected void gotoSeeHistory(final CustomerDataBean item) {
                toSeeConsumeHistory(item.getCustomerId(), item.getCustomerName());
            }
        };
        // The adapter gets the same list instance that later responses fill; after each change,
        // refreshData is called again.
        mCustomerAdapter.refreshData(mCustomerList);
        mListSearch.setAdapter(mCustomerAdapter);
        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进行跳转
                if (position - 1 >= mCustomerAdapter.getCount()) {
                    return;
                }
                CustomerDataBean friend = mCustomerAdapter.getItem(position - 1);
                Intent intent = new Intent(CustomerStatisticsActivity.this, AddCustomerActivity.class);
                intent.putExtra("tag", "编辑");
                intent.putExtra("id", friend.getCustomerId());
                intent.putExtra("name", friend.getCustomerName());
                // Request code 3 reloads the list from page one on return.
                startActivityForResult(intent, 3);
            }
        });
        //光标前置文字后置
        CharSequence text = mEtSearchKeywords.getText();
        // Moves the cursor to the end of any text already in the box.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        mEtSearchKeywords.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearchKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Key events other than key-down, such as the key-up of Enter, return false, so
                // one press searches only once. A search starts on the IME search action, on a
                // null event, or on Enter key-down.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                } else if ((actionId == EditorInfo.IME_ACTION_SEARCH
                        || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //开始搜索
                    if (!searchInfo()) {
                        return true;
                    }
                    InputMethodManager inputManager = (InputMethodManager) getApplication().getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(v, 2);
                    return true;
                }
                return false;
            }
        });
        //初始化选择框和查询
        dataPage.setPageIndex(1);
        queryCustomerInfoList();
    }


    /**
     * 搜索
     */
    private boolean searchInfo() {
        // The return value tells the editor listener whether a query was sent. Unlike the search
        // button, an empty box here sends nothing.
        if (TextUtils.isEmpty(mEtSearchKeywords.getText())) {
            //不能为空
            return false;
        } else {
            //进行搜索
            dataPage.setPageIndex(1);
            queryCustomerInfoList();
            return true;
        }
    }


    //查询客户资料
    private void queryCustomerInfoList() {
        // Shared by every load path: it reads the current officeId, keyword, postDate and page
        // state when it is called. So callers set the page index first, and any state change must
        // happen before the call.
        String urlLogin = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();
        // The loading dialog is shown only if it is not already showing and the activity is not
        // finishing, so overlapping requests reuse one dialog.
        if ((mDialog != null)
                && (!mDialog.isShowing())
                && (!isFinishing())) {
            mDialog.show();
        }
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryCustomerInfoListN_v2");
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("officeId", officeId);
        // The "name" parameter is left out entirely when the box is empty, rather than being sent
        // as an empty string.
        if (!TextUtils.isEmpty(mEtSearchKeywords.getText())) {
            params.addBodyParameter("name", mEtSearchKeywords.getText().toString());
        }
        if (postDate != null) {
            params.addBodyParameter("postDate", postDate);
        }
        // Page index and page size are sent as decimal strings; for example, page index 2 is sent
        // as "2".
        params.addBodyParameter("page", dataPage.getPageIndex() + "");
        params.addBodyParameter("lines", dataPage.getPagesize() + "");
        http.send(HttpRequest.HttpMethod.POST, urlLogin,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        RetMessageList<DatamodelListBeans<CustomerDataBean>> retBase = null;
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        // A parse failure is printed and leaves retBase null. In that case none of
                        // the status branches below runs.
                        try {
                            retBase = gson.fromJson(
                                    result,
                                    new TypeToken<RetMessageList<DatamodelListBeans<CustomerDataBean>>>() {
                                    }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status 0 shows the server's message as a toast. Status 2 means the
                            // session is no longer valid and shows the re-login message. Any other
                            // status is treated as success. Every branch first closes the pull
                            // indicator and the dialog.
                            if (retBase.getStatus() == 0) {
                                mPullToRefreshListView.onRefreshComplete();
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ToastUtil.showToast(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {
                                mPullToRefreshListView.onRefreshComplete();
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else {
                                mPullToRefreshListView.onRefreshComplete();
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                getCustomerInfoListSuccess(retBase.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ToastUtil.showToast("服务请求失败");
                    }
                });
    }


    // 用户资料
    private void getCustomerInfoListSuccess(DatamodelListBeans<CustomerDataBean> data) {
        // Page one replaces the list and later pages append to it. For example, page one with 20
        // rows followed by a pull-up returning 20 more gives 40 rows; a new search resets the
        // index to 1, so the next result clears those 40 first.
        if (mCustomerList.size() != 0 && dataPage.getPageIndex() == 1) {
            mCustomerList.clear();
        }
        if (data != null) {
            if (data != null && data.getData() != null) {
                // The server's total is passed to setPagecount, and the later pull-ups are decided
                // by the dataPage state that follows from it.
                int pagecount = data.getTotal();
                dataPage.setPagecount(pagecount);
                if (data.getData() != null) {
                    mCustomerList.addAll(data.getData());
                }
                mNoKc.setVisibility(View.GONE);
            } else {
                // The empty-state view is shown only when the response has no data list; otherwise
                // it is hidden.
                mNoKc.setVisibility(View.VISIBLE);
            }
            if (mCustomerAdapter != null) {
                mCustomerAdapter.refreshData(mCustomerList);
            }
        }
    }

    /**
     * 回访查看
     */
    private void getHf(String id, String name, String phone, String status) {
        // Opens the return-visit records in view mode ("查看") for the row's id, name, phone and
        // status.
        Intent intent = new Intent(this, ReturnVisitPlansRecord.class);
        intent.putExtra("customerid", id);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        intent.putExtra("status", status);
        intent.putExtra("tag", "查看");
        startActivity(intent);
    }

    /**
     * 客户消费记录
     */
    private void toSeeConsumeHistory(String id, String name) {
        // Opens the order screen tagged as customer consumption records, passing the customer's id
        // and name.
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("tag", "客户消费记录");
        intent.putExtra("customerId", id);
        intent.putExtra("customerName", name);
        startActivity(intent);
    }


    /**
     * 售后服务
     */
    private void getShfw(String id) {
        Intent intent = new Intent(this, AfterServiceActivity.class);
        intent.putExtra("customerid", id);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. Only the four views registered in onCreate
        // reach here.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_handler:
                //多选的门店
                Intent intent = new Intent(this, ChooserStoreActivity.class);
                intent.putExtra("tag", "多选权限门店");
                // The current officeId is passed as chooseIds so the chooser can start from it.
                // The result comes back as request code 1.
                intent.putExtra("chooseIds", officeId);
                startActivityForResult(intent, 1);
                break;
            case R.id.search_name:
                //查询
                dataPage.setPageIndex(1);
                queryCustomerInfoList();
                break;
            case R.id.tv_save:
                //多选的筛选条件
                Intent intent2 = new Intent(this, ChooserCustomerFilterAcitivity.class);
                Bundle bundle3 = new Bundle();
                // An existing filter is passed to the filter screen so it starts from the current
                // choices. Before the first filter, an empty bundle is sent.
                if (orderPostData != null) {
                    bundle3.putSerializable("orderPostData", orderPostData);
                }
                intent2.putExtras(bundle3);
                startActivityForResult(intent2, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Store chooser result: updates the label and officeId. If a filter exists, the store is
        // also written into it and postDate is serialized again, so the filter cannot send a
        // different store from officeId.
        if (1 == requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                //门店名字
                String officeName = data.getStringExtra("officeName");
                mTvHandler.setText(officeName);
                //门店编号
                officeId = data.getStringExtra("officeId");
                if (orderPostData != null) {
                    orderPostData.setOfficeIdTagName(officeId);
                    orderPostData.setOfficeName(officeName);
                    postDate = new Gson().toJson(orderPostData);
                }
                //进行刷新
                dataPage.setPageIndex(1);
                queryCustomerInfoList();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                // Filter result: replaces orderPostData. When it carries a store id, the label and
                // officeId follow it; otherwise the current officeId is kept. postDate is
                // serialized again each time.
                orderPostData = (OrderPostData) data.getSerializableExtra("orderPostData");
                if (orderPostData.getOfficeIdTagName() != null) {
                    mTvHandler.setText(orderPostData.getOfficeName());
                    officeId = orderPostData.getOfficeIdTagName();
                }
                Gson gson = new Gson();
                postDate = gson.toJson(orderPostData);
                if (postDate != null) {
                    //进行刷新
                    dataPage.setPageIndex(1);
                    queryCustomerInfoList();
                }
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // Return from the edit screen reloads from page one so edited customers show their new
            // data.
            dataPage.setPageIndex(1);
            queryCustomerInfoList();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The loading dialog is dismissed when the screen stops, so it does not stay up while the
        // activity is not visible. A response that arrives later only dismisses it again.
        if ((mDialog != null) && (mDialog.isShowing())) {
            mDialog.dismiss();
        }
    }
}
