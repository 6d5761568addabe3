/*
 * Shows a paged, date-filtered list of past stock-count records and lets the user open or delete
 * each one. onCreate reads session values from shared preferences and defaults the range to the
 * first of the current month through today. It then wires the adapter and listeners and sends the
 * first query. lodingOrder posts the range and dataPage's page index to the server and hands a
 * successful result to getOrderSuccessOk. That method replaces the list on page 1 and appends on
 * later pages. Search, a new date range, a successful delete and each onResume after the first
 * reset to page 1 and query again, while pulling up advances the page.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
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
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.adapter.OrderItemAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TakeStockHistoryActivity extends BaseActionBarActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    // Bound by TakeStockHistoryActivity$$ViewInjector
    PullToRefreshListView mPullToRefreshListView;
    TextView mBack;
    TextView mTvChooseDate;
    TextView mTvSearch;
    /**
     * Label shown when a response carries no record data, and hidden again once records arrive.
     */
    TextView mNoKc;
    private ListView mListSearch;
    private OrderItemAdapter orderItemAdapter;
    /**
     * Holds every page loaded so far; the adapter is always refreshed with this whole list rather
     * than with a single page.
     */
    private List<OrderListData> mResultList;
    private LoadingDialog mDialog;
    private String token;
    private String userId;
    private LayoutInflater inflater;
    private DatePickerDialog mDatePickerDialog;
    /**
     * Start and end of the filter range as yyyy-MM-dd strings; each is sent to the server only
     * when it is non-null.
     */
    private String createDate1, createDate2;
    /**
     * Supplies the page index sent as "page" and the size sent as "lines", and stores the total
     * from the last response.
     */
    private DataPage dataPage = new DataPage();
    private String sysToken;
    private String billId;

    /**
     * Stays false until the first onResume ends, so the onResume right after onCreate does not
     * repeat the query onCreate already sent.
     */
    private boolean isfrist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_stock_history);
        ButterKnife.inject(this);
        mBack.setText("历史盘点记录");
        mDialog = new LoadingDialog(TakeStockHistoryActivity.this);
        // Each of the three session values falls back to "default" when its key is absent.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        inflater = LayoutInflater.from(MyApp.getApp());
        mTvSearch.setOnClickListener(this);

        // createDate2 has no initializer and nothing sets it before this point, so it always
        // becomes today's date here.
        if (createDate2 == null) {
            createDate2 = DateUtil.getDateStr("yyyy-MM-dd");
        }
        // Swaps the last two characters, the day, for "01" to get the first of the month, e.g.
        // "yyyy-MM-17" becomes "yyyy-MM-01". This relies on a two-digit day at the end of the
        // string.
        createDate1 = createDate2.substring(0,createDate2.length()-2) + "01";
        mTvChooseDate.setText(createDate1 + " 至 " + createDate2);
        //选择时间
        mTvChooseDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                // Seeds the picker with the current range by splitting each date on "-". The month
                // is reduced by one because Calendar months count from zero, so "05" becomes 4. An
                // empty start falls back to the current year and month and day 1, and an empty end
                // falls back to today.
                mDatePickerDialog = DatePickerDialog.newInstance(TakeStockHistoryActivity.this, TakeStockHistoryActivity.this, TextUtils.isEmpty(createDate1) ? now.get(Calendar.YEAR) : Integer.parseInt(createDate1.split("-")[0]),
                        TextUtils.isEmpty(createDate1) ? now.get(Calendar.MONTH) : Integer.parseInt(createDate1.split("-")[1]) - 1,
                        TextUtils.isEmpty(createDate1) ? 1 : Integer.parseInt(createDate1.split("-")[2]),

                        TextUtils.isEmpty(createDate2) ? now.get(Calendar.YEAR) : Integer.parseInt(createDate2.split("-")[0]),
                        TextUtils.isEmpty(createDate2) ? now.get(Calendar.MONTH) : Integer.parseInt(createDate2.split("-")[1]) - 1,
                        TextUtils.isEmpty(createDate2) ? now.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(createDate2.split("-")[2]));
                mDatePickerDialog.setAutoHighlight(false);
                // The picker cannot go past today, and years run from 2016 to the current year.
                mDatePickerDialog.setMaxDate(now);
                mDatePickerDialog.setYearRange(2016, now.get(Calendar.YEAR));
                mDatePickerDialog.setAccentColor(Color.parseColor("#ff6a3f"));
                mDatePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        //加载列表的内容
        lodingOrder();
        // lodingOrder above only starts the request. getOrderSuccessOk reads mResultList and the
        // adapter when the response is handled, so both are created in the rest of onCreate.
        mResultList = new ArrayList<OrderListData>();
        mListSearch = mPullToRefreshListView.getRefreshableView();
        // Adds an empty footer row; onItemClick ignores the position that lands on it.
        mListSearch.addFooterView(new View(this));
        mListSearch.setDividerHeight(0);
        //上拉刷新逻辑
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            //上拉时刷新数据加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the next page only when addOnePageIndex allows it. Otherwise nothing is
                // fetched, and the pull indicator is closed after 500 ms.
                if (dataPage.addOnePageIndex()) {// 判断是否可以继续加载数据
                    lodingOrder();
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
        // The anonymous adapter subclass supplies the row button labels, "delete" and "view", and
        // routes both button presses back into this activity.
        orderItemAdapter = new OrderItemAdapter(TakeStockHistoryActivity.this) {
            @Override
            protected String setDelText(int position) {
                return "删除";
            }

            @Override
            protected String setPrintText(int position) {	return "查看";
            }

            //查看
            @Override
            public void mButtonPrintOnClickListenner(int position) {
                // The view button opens TakeStockActivity with the chosen record passed as a
                // Serializable under "data", the same extra the row tap uses.
                final OrderListData orderListData = orderItemAdapter.getItem(position);
                Intent intent = new Intent(TakeStockHistoryActivity.this, TakeStockActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", orderListData);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            //删除
            @Override
            public void mButtonDelOnClickListenner(int position) {
                final OrderListData orderListData = orderItemAdapter.getItem(position);
                // Asks for confirmation first. Only the confirm button sends the delete request,
                // with the record's id, and both buttons dismiss the dialog.
                new CustomerDialog(TakeStockHistoryActivity.this, "确定删除该单据？") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String str) {
                        delRealtimePhysinventory(orderListData.getId());
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String str) {
                        dialog.dismiss();
                    }
                };

            }
        };
        mListSearch.setAdapter(orderItemAdapter);
        //单项点击监听
        mListSearch
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // List positions are one ahead of adapter indexes, so position - 1 is the
                        // item. With 10 items the footer sits at position 11, and 11 - 1 = 10 >=
                        // 10 returns without opening anything.
                        if (position - 1 >= orderItemAdapter.getCount()) {
                            return;
                        }
                        OrderListData orderListData = orderItemAdapter.getItem(position - 1);
                        Intent intent = new Intent(TakeStockHistoryActivity.this, TakeStockActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", orderListData);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
    }

    //删除盘点记录
    private void delRealtimePhysinventory(String id) {
        // Posts a delete for one record to the same endpoint as the list query, choosing the
        // operation through "typeclass".
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) mDialog.show();
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "delRealtimePhysinventory_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        http.send(
                HttpRequest.HttpMethod.POST,
                urlLogin,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList retBase = null;
                        try {
                            // If parsing throws, retBase stays null. The dialog is dismissed in
                            // the catch and the block below is skipped, so the user sees no
                            // message.
                            retBase = gson.fromJson(result,
                                    new TypeToken<RetMessageList>() {
                                    }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) mDialog.dismiss();

                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (mDialog != null) mDialog.dismiss();
                            // Status 0 shows the server's message, 2 reports an expired or
                            // displaced login, and 40015 passes the message to backSApp. Any other
                            // status counts as success: the list reloads from page 1 so the
                            // deleted row disappears.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                dataPage.setPageIndex(1);
                                ToastUtil.showToast(retBase.getInfo());
                                lodingOrder();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        if (mDialog != null) mDialog.dismiss();

                        ToastUtil.showToast("服务请求失败");
                    }
                });
    }

    /**
     * 请求服务器获取订单数据
     */
    private void lodingOrder() {
        String urlLogin = Constants.FW_URL;
        // Shows the loading dialog only if it is not already up and the activity is not finishing,
        // so overlapping requests share one dialog.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) mDialog.show();
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryRealtimePhysinventoryList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);

        // A null date is left out of the request instead of being sent as empty.
        if (createDate1 != null)
            params.addBodyParameter("createDate1", createDate1);
        if (createDate2 != null)
            params.addBodyParameter("createDate2", createDate2);
        // Page index and page size go as strings because body parameters are text.
        params.addBodyParameter("page", dataPage.getPageIndex() + "");
        params.addBodyParameter("lines", dataPage.getPagesize() + "");
        http.send(
                HttpRequest.HttpMethod.POST,
                urlLogin,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelListBeans<OrderListData>> retBase = null;
                        try {
                            // The generic TypeToken lets Gson fill the nested list of
                            // OrderListData rather than untyped maps.
                            retBase = gson.fromJson(
                                    result,
                                    new TypeToken<RetMessageList<DatamodelListBeans<OrderListData>>>() {
                                    }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) mDialog.dismiss();

                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (mDialog != null) mDialog.dismiss();

                            // Status codes are handled the same way as in the delete callback,
                            // except that the success branch hands the payload to
                            // getOrderSuccessOk.
                            if (retBase.getStatus() == 0) { //请求服务器失败

                                mPullToRefreshListView.onRefreshComplete();
                                ToastUtil.showToast(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {//登录超时
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                // Closes the pull-up indicator before the new rows are applied.
                                mPullToRefreshListView.onRefreshComplete();
                                getOrderSuccessOk(retBase.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        // A network failure also closes the pull indicator, so a failed page load
                        // does not leave it spinning.
                        mPullToRefreshListView.onRefreshComplete();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null) mDialog.dismiss();
                    }
                });
    }

    /**
     * 服务器获取订单数据后更新界面
     *
     * @param data 服务器获取到的单据数据
     */
    private void getOrderSuccessOk(DatamodelListBeans<OrderListData> data) {
        // Page 1 means a fresh query, so earlier rows are dropped; later pages append. For
        // example, page 2 adds its rows after those of page 1.
        if (mResultList.size() != 0 && dataPage.getPageIndex() == 1) {
            mResultList.clear();
        }
        if (data != null) {
            // The total is stored in dataPage, which addOnePageIndex uses when deciding whether
            // another page exists.
            int pagecount = data.getTotal();
            dataPage.setPagecount(pagecount);
            // A null record list shows the empty label. On page 1 the list was already cleared, so
            // the adapter is refreshed with nothing.
            if (data.getData() != null) {
                mResultList.addAll(data.getData());
                mNoKc.setVisibility(View.GONE);
            } else {
                mNoKc.setVisibility(View.VISIBLE);
            }
            // The adapter is always refreshed when data is non-null, even if this page added no
            // rows.
            if (orderItemAdapter != null) {
                orderItemAdapter.refreshData(mResultList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Search re-runs the current date range from page 1.
        if (id == R.id.tv_search) {
            dataPage.setPageIndex(1);
            lodingOrder();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the loading dialog when the activity stops so it is not left showing; a
        // response that arrives later dismisses it again harmlessly.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

    }

    @Override
    public void onDateSet(DatePickerDialog view, String startTime, String endTime) {
        // The picker's strings replace the range directly, and the query restarts from page 1 with
        // the new dates.
        createDate1 = startTime;
        createDate2 = endTime;
        mTvChooseDate.setText(createDate1 + " 至 " + createDate2);
        dataPage.setPageIndex(1);
        lodingOrder();
    }

	@Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every return to this screen after the first, so changes made in
        // TakeStockActivity show up. createDate1 is always set by onCreate, so here the check
        // depends only on isfrist.
        if (createDate1 != null&&isfrist) {
            dataPage.setPageIndex(1);
            lodingOrder();
        }
        isfrist = true;
    }
}
