/*
 * Shows one customer's sold items for a chosen year as a paged list and opens the matching receipt
 * screen or hands an item back for after-sales use. onCreate reads credentials and the customer,
 * sets a default date range, wires the list, footer and handlers, then calls
 * queryCustomerSoldItemByAfterSaleList. That method POSTs the page and date range and passes a
 * successful reply to getCustomerSoldSuccessOk, which merges rows into mHistoryDatas, shared with
 * the adapter, and sets isCanLoader and the footer that decide whether more pages load. Picking a
 * year resets paging to page 1 and queries again.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cs.framework.core.AppManager;
import com.cs.framework.utils.DateUtil;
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
import com.wb.mdy.adapter.CustomerHistoryAdapter;
import com.wb.mdy.model.CustomerData;
import com.wb.mdy.model.CustomerHistoryData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomDatePicker;
import com.wb.mdy.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CustomerHistoryActivity extends BaseActionBarActivity {
    TextView mBack;
    TextView mTvCustomerName;
    TextView mTvCustomerPhone;
    TextView mTvCustomerPoint;
    TextView mChooseYear;
    LinearLayout mLlYear;
    PullToRefreshListView mPullToRefreshListView;
    TextView mNoKc1;
    private CustomerHistoryAdapter mCustomerHistoryAdapter;
    /**
     * Backing list shared with the adapter via refreshData; a page-1 reply replaces its contents
     * and later pages append to it.
     */
    private List<CustomerHistoryData> mHistoryDatas = new ArrayList<>();
    private ListView mListSearch;
    private LoadingDialog mDialog;
    private CustomerData mCustomerData;
    private String userId;
    private String sysToken;
    private String token;
    private String customerId;
    private String customerName;
    private String customerPhone;
    /**
     * Query range as yyyy-MM-dd strings; confirmDate1 is always January 1 of a year, and
     * confirmDate2 is today for the current year or December 31 for an earlier one.
     */
    private String confirmDate1;
    private String confirmDate2;
    private View mFootViewLayout;
    /**
     * isCanLoader allows scroll-triggered loading only after a full page (15 or more rows)
     * arrived; isNotFirst suppresses the post-load scroll on the first completed response.
     */
    private boolean isNotFirst, isCanLoader;
    /**
     * Only when true does the adapter's row button hand an item back to the caller.
     */
    private boolean canAdd;
    /**
     * Holds the current page index and page size that each request sends as "page" and "lines".
     */
    private DataPage dataPage = new DataPage();
    private int mListFocus;
    private int firstVisiblePositionTop;
    private String time, year, date;
    private CustomDatePicker datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_history);
        // Must run before any view field is touched below, since it assigns mBack, the list and
        // the other views.
        ButterKnife.inject(this);

        // Missing preferences fall back to "default"; these values go with every query.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");

        mDialog = new LoadingDialog(this);

        //返回
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mCustomerData = (CustomerData) bundle.getSerializable("customerData");
            customerId = bundle.getString("customerId");
            // canAdd defaults to false, so without the extra the row button only shows a toast.
            canAdd = bundle.getBoolean("canAdd", false);
        }

        // setCustomerData overwrites customerId with the object's uid, so a passed CustomerData
        // takes precedence over the "customerId" extra.
        if (mCustomerData != null) {
            setCustomerData();
        }

        // confirmDate2 is still null on creation, so the default range runs from January 1 of the
        // current year, taken as element 0 of today's string split on "-", up to today.
        if (confirmDate2 == null) {
            confirmDate2 = DateUtil.getDateStr("yyyy-MM-dd");
            confirmDate1 = confirmDate2.split("-")[0] + "-01-01";
        }

        mListSearch = mPullToRefreshListView.getRefreshableView();

        // The footer is wrapped in a centered LinearLayout, added as a non-selectable footer, and
        // stays hidden until the last page is reached.
        this.mFootViewLayout = LayoutInflater.from(this).inflate(R.layout.foot_view_layout, null);
        LinearLayout footerParent = new LinearLayout(this);
        footerParent.addView(mFootViewLayout);
        footerParent.setGravity(Gravity.CENTER);
        mListSearch.addFooterView(footerParent, null, false);
        this.mFootViewLayout.setVisibility(View.GONE);

        //去除列表分割线
        mListSearch.setDividerHeight(0);

        //设置上下拉动监听（上拉加载更多）
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // addOnePageIndex decides whether another page is fetched; when it returns false,
                // the pull indicator is closed after 500 ms and the end footer is shown instead.
                if (dataPage.addOnePageIndex()) {
                    queryCustomerSoldItemByAfterSaleList();
                } else {
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                            mFootViewLayout.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }
            }
        });

        mListSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // State 0 is SCROLL_STATE_IDLE: when scrolling stops on the last row (getCount
                // includes the footer) and the previous page was full, the next page is requested
                // without a pull gesture.
                if (scrollState == 0 && isCanLoader && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    if (dataPage.addOnePageIndex()) {
                        queryCustomerSoldItemByAfterSaleList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mCustomerHistoryAdapter = new CustomerHistoryAdapter(CustomerHistoryActivity.this) {
            @Override

            public void mButtonPrintOnClickListenner(int position) {
                // The position is used directly as the adapter index here, unlike in the row click
                // handler below.
                CustomerHistoryData item = mCustomerHistoryAdapter.getItem(position);
                // With canAdd the row goes back to the calling activity as RESULT_OK data under
                // "item" and this screen closes.
                if (canAdd) {
                    Intent intent = new Intent(CustomerHistoryActivity.this, AfterServiceAddActivity.class);
                    intent.putExtra("item", item);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showToast("这里不能做售后操作");
                }

            }
        };

        mCustomerHistoryAdapter.refreshData(mHistoryDatas);
        mListSearch.setAdapter(mCustomerHistoryAdapter);
        //item的点击事件
        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Subtracts one from the ListView position before the adapter lookup, so list row
                // 1 maps to adapter item 0.
                CustomerHistoryData item = mCustomerHistoryAdapter.getItem(position - 1);
                String receiptType = item.getBillType();
                OrderListData orderListData = new OrderListData();
                orderListData.setReceiptType(receiptType);
                orderListData.setReceiptCode(item.getReceiptCode());
                orderListData.setId(item.getSalesId());
                orderListData.setIsSalesNotStock(item.getIsSalesNotStock());

                Intent intent;
                Bundle bundle = new Bundle();

                // Routes by bill type: SalesOut opens RetailBillNewActivity, the exchange, return
                // and gift types open RetailOrderActivity with a distinct "tag", and any other
                // type shows a toast and returns before an intent is started.
                if ("SalesOut".equals(receiptType)) {
                    //零售单
                    intent = new Intent(CustomerHistoryActivity.this, RetailBillNewActivity.class);
                    bundle.putString("tag", "查看零售单");
                } else if ("ReplaceOut".equals(receiptType)) {
                    //零售换货
                    intent = new Intent(CustomerHistoryActivity.this, RetailOrderActivity.class);
                    bundle.putString("tag", "查看零售换货");
                } else if ("ReturnOut".equals(receiptType)) {
                    //零售退回
                    intent = new Intent(CustomerHistoryActivity.this, RetailOrderActivity.class);
                    bundle.putString("tag", "查看零售退回");
                } else if ("LargessOut".equals(receiptType)) {
                    //赠送单,跳往零售单据
                    intent = new Intent(CustomerHistoryActivity.this, RetailOrderActivity.class);
                    // Gift bills whose isSalesNotStock is "1" also carry a "stock" extra.
                    if ("1".equals(orderListData.getIsSalesNotStock())) {
                        bundle.putString("stock", "stock");
                    }
                    bundle.putString("tag", "查看赠送单");
                } else {
                    ToastUtil.showToast("暂时无法查看该单据");
                    return;
                }
                bundle.putSerializable("orderListData", orderListData);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        initPicker();
        // Without a customer id no request is made and the list stays empty.
        if (customerId != null) {
            queryCustomerSoldItemByAfterSaleList();
        }
    }


    /**
     * Shows the current year on mChooseYear and builds a year-only picker bounded from its start
     * date up to now; each picked result resets the date range and the page.
     */
    private void initPicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        time = sdf.format(new Date());
        date = time.split(" ")[0];
        year = date.substring(0, 4);
        mChooseYear.setText(year + "年");

        datePicker = new CustomDatePicker(this, "请选择年份",
                new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String mTime) {
                        // The year is the first four characters of the returned string; picking
                        // the current year keeps the range ending today, while an earlier year Y
                        // gives Y-01-01 to Y-12-31.
                        time = mTime;
                        year = time.substring(0, 4);
                        mChooseYear.setText(year + "年");
                        confirmDate2 = DateUtil.getDateStr("yyyy-MM-dd");
                        confirmDate1 = year + "-01-01";
                        if (!year.equals(confirmDate2.split("-")[0])) {
                            confirmDate2 = year + "-12-31";
                        }
                        // Paging restarts at 1 so getCustomerSoldSuccessOk clears the old rows
                        // instead of appending to them.
                        dataPage.setPageIndex(1);
                        queryCustomerSoldItemByAfterSaleList();
                    }
                }, "2016-01-01 00:00", time);

        datePicker.onlyShowYear(true);  //只显示 年
        datePicker.setIsLoop(false);  //是否循环
        datePicker.setDayIsLoop(true); //日轮回
        datePicker.setMonIsLoop(true); //月轮回

        mChooseYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker on January 1 of the year currently shown.
                datePicker.show(year + "-01-01");
            }
        });
    }

    /**
     * Copies id, name and phone from mCustomerData and fills the header; an empty name or phone
     * leaves that view's layout text unchanged.
     */
    private void setCustomerData() {
        customerId = mCustomerData.getUid();
        customerName = mCustomerData.getName();
        customerPhone = mCustomerData.getMobile();

        //设置界面数据
        if (!TextUtils.isEmpty(customerName)) {
            mTvCustomerName.setText(customerName);
        }
        if (!TextUtils.isEmpty(customerPhone)) {
            mTvCustomerPhone.setText(customerPhone);
        }
        if (!TextUtils.isEmpty(String.valueOf(mCustomerData.getPoints()))) {
            mTvCustomerPoint.setText(mCustomerData.getPoints() + "积分");
        }
    }

    /**
     * 查询售后服务信息
     */
    private void queryCustomerSoldItemByAfterSaleList() {
        // Shows the loading dialog unless it is already visible or the activity is finishing, then
        // POSTs the operation name, credentials, customer id, the date bounds that are set, and
        // the page index and size.
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryCustomerSoldItemByAfterSaleList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("customerId", customerId);
        if (confirmDate1 != null) {
            params.addBodyParameter("confirmDate1", confirmDate1);
        }
        if (confirmDate2 != null) {
            params.addBodyParameter("confirmDate2", confirmDate2);
        }
        params.addBodyParameter("page", dataPage.getPageIndex() + "");
        params.addBodyParameter("lines", dataPage.getPagesize() + "");

        http.send(HttpRequest.HttpMethod.POST, urlLogin,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelListBeans<CustomerHistoryData>> retBase = null;
                        try {
                            // A parse failure leaves retBase null; the dialog is dismissed but no
                            // status branch runs.
                            retBase = gson.fromJson(
                                    result,
                                    new TypeToken<RetMessageList<DatamodelListBeans<CustomerHistoryData>>>() {
                                    }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }
                        if (retBase != null) {
                            // Status 0 reports the server's info text, 2 means the account was
                            // logged in elsewhere or its password expired, 40015 hands the info to
                            // backSApp, and every other status is treated as success carrying the
                            // page data.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                                mPullToRefreshListView.onRefreshComplete();
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {//强制提下线
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                                mPullToRefreshListView.onRefreshComplete();
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                getCustomerSoldSuccessOk(retBase.getMessage());
                                mPullToRefreshListView.onRefreshComplete();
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
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    private void getCustomerSoldSuccessOk(DatamodelListBeans<CustomerHistoryData> data) {
        // Clearing happens before the null check, so a page-1 reply with no data leaves an empty
        // list with the no-data view shown.
        if (mHistoryDatas.size() != 0) {
            if (dataPage.getPageIndex() == 1) {
                mHistoryDatas.clear();
            }
        }

        if (data != null && data.getData() != null) {
            int pagecount = data.getTotal();
            dataPage.setPagecount(pagecount);

            if (data.getData() != null)
                mHistoryDatas.addAll(data.getData());

            this.mNoKc1.setVisibility(View.GONE);

            // A page of fewer than 15 rows is taken as the last one: 12 rows turn off scroll
            // loading and show the end footer, while 15 rows keep loading on and hide it.
            if (data.getData().size() < 15) {
                isCanLoader = false;
                mFootViewLayout.setVisibility(View.VISIBLE);
            } else {
                mFootViewLayout.setVisibility(View.GONE);
                isCanLoader = true;
            }

        } else {
            this.mNoKc1.setVisibility(View.VISIBLE);
        }

        if (mCustomerHistoryAdapter != null) {
            mCustomerHistoryAdapter.refreshData(mHistoryDatas);
        }

        //加载更多后延时将列表向下滑动一段距离
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isNotFirst && dataPage.getPageIndex() != 1) {
                    mListSearch.smoothScrollBy(70, 600);
                }
                isNotFirst = true;
            }
        }, 150);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }
}
