/*
 * Lists turnover turn-in records for one store over a date range and loads them from the server a
 * page at a time. onCreate reads the session values and the default store from shared preferences,
 * sets the range to run from the first of the current month through today, and wires the widgets.
 * onResume and the search button reset to page 1 and call searchOrder, while a pull-up advances
 * the page. searchOrder posts the store, the range and the page, then hands a successful payload
 * to getOrderSuccessOk. That method replaces the rows on page 1 and appends them on later pages.
 * The store choice arrives through onActivityResult and the range through onDateSet, and both only
 * change fields used by the next search.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.wb.mdy.R;
import com.wb.mdy.adapter.BusinessVoleumeOrderItemAdapter;
import com.wb.mdy.model.BusinessVoluemItem;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 营业额上缴单
 */
public class BusinessVolumeTurnInOrderList extends BaseActionBarActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.menu_num)
    TextView mMenuNum;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.tv_handler_title)
    TextView mTvHandlerTitle;
    @InjectView(R.id.tv_handler)
    TextView mTvHandler;
    @InjectView(R.id.iv_handler)
    ImageView mIvHandler;
    @InjectView(R.id.ll_handler)
    LinearLayout mLlHandler;
    @InjectView(R.id.tv_choose_date)
    TextView mTvChooseDate;
    @InjectView(R.id.tv_search)
    TextView mTvSearch;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    @InjectView(R.id.de_search_list)
    PullToRefreshListView mPullToRefreshListView;
    private LoadingDialog mDialog;

    /**
     * Read once in onCreate and sent with every request. A missing preference yields the literal
     * "default".
     */
    private String token;
    private String userId;
    private String sysToken;
    /**
     * Holds the page index, page size and page count that are shared by the search button,
     * onResume and pull-up paging.
     */
    private DataPage dataPage = new DataPage();

    private DatePickerDialog mDatePickerDialog;
    private ListView mListSearch;
    private List<BusinessVoluemItem> mBusinessVoluemItems = new ArrayList<>();
    private BusinessVoleumeOrderItemAdapter mBusinessVoleumeOrderItemAdapter;
    /**
     * Range bounds in yyyy-MM-dd form. searchOrder omits an empty bound, and the picker presets an
     * empty bound from the current date.
     */
    private String createDate1, createDate2;
    /**
     * Store filter sent with each search. It starts as the user's own office and is replaced by
     * the store picked in ChooserStoreActivity.
     */
    private String officeId;
    private String officeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_in);
        ButterKnife.inject(this);
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        officeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
        officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");
        mDialog = new LoadingDialog(this);

        createDate2 = DateUtil.getDateStr("yyyy-MM-dd");
        // Drops the two-digit day and appends "01", so a date string ending in "17" becomes the
        // same month ending in "01".
        createDate1 = createDate2.substring(0, createDate2.length() - 2) + "01";
        mTvChooseDate.setText(createDate1 + " 至 " + createDate2);
        mBack.setText("营业额上缴");
        mTvSave.setText("上缴单列表");
        mTvHandlerTitle.setText("选择门店：");
        // Set as a hint only, so the text stays empty until a store is picked in onActivityResult.
        mTvHandler.setHint(officeName);
        mNoKc.setText("请先选择门店再搜索");
        mNoKc.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        mLlHandler.setOnClickListener(this);
        mTvChooseDate.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mTvSave.setOnClickListener(this);

        mListSearch = mPullToRefreshListView.getRefreshableView();
        // The rows pass through position - 1 in onItemClick. Its bounds check ignores any position
        // at or beyond the item count, such as this added footer.
        mListSearch.addFooterView(new View(BusinessVolumeTurnInOrderList.this));
        // Pull-down does nothing, and pull-up requests the following page.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When addOnePageIndex returns true, the advanced page is fetched and appended.
                // Otherwise no request will close the indicator, so it is closed here after 500
                // ms.
                if (dataPage.addOnePageIndex()) {
                    searchOrder();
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
        // The print button opens the same payment or receipt screen as a pending row, passing the
        // item with the "上缴单" tag.
        mBusinessVoleumeOrderItemAdapter = new BusinessVoleumeOrderItemAdapter(this) {
            @Override
            public void mButtonPrintOnClickListenner(int position) {
                BusinessVoluemItem item = mBusinessVoleumeOrderItemAdapter.getItem(position);
                Intent intent = new Intent(BusinessVolumeTurnInOrderList.this, PaymentOrReceiptOrder.class);
                intent.putExtra("item", item);
                intent.putExtra("tag", "上缴单");
                startActivity(intent);
            }
        };
        // The adapter gets the shared list that getOrderSuccessOk later clears or extends before
        // calling refreshData again.
        mBusinessVoleumeOrderItemAdapter.refreshData(mBusinessVoluemItems);
        mListSearch.setAdapter(mBusinessVoleumeOrderItemAdapter);
        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position - 1 >= mBusinessVoleumeOrderItemAdapter.getCount()) {
                    return;
                }
                BusinessVoluemItem item = mBusinessVoleumeOrderItemAdapter.getItem(position - 1);
                // A row with status "我要上缴" opens the turn-in form. Any other status opens its
                // details in ImeiListActivity.
                if ("我要上缴".equals(item.getStatus())) {
                    Intent intent = new Intent(BusinessVolumeTurnInOrderList.this, PaymentOrReceiptOrder.class);
                    intent.putExtra("item", item);
                    intent.putExtra("tag", "上缴单");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BusinessVolumeTurnInOrderList.this, ImeiListActivity.class);
                    intent.putExtra("item", item);
                    intent.putExtra("tag", "查看营业日报表明细");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.ll_handler:
                Intent ipstore = new Intent(this, ChooserStoreActivity.class);
                ipstore.putExtra("tag", "选择权限门店");
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(ipstore, 1);
                break;
            case R.id.tv_choose_date://选择日期
                Calendar now = Calendar.getInstance();
                // Presets the picker from the current bounds. Calendar months are zero-based, so a
                // month field of "05" is passed as 4. An empty start bound defaults to day 1 of
                // the current month, and an empty end bound defaults to today.
                mDatePickerDialog = DatePickerDialog.newInstance(BusinessVolumeTurnInOrderList.this, this,
                        TextUtils.isEmpty(createDate1) ? now.get(Calendar.YEAR) : Integer.parseInt(createDate1.split("-")[0]),
                        TextUtils.isEmpty(createDate1) ? now.get(Calendar.MONTH) : Integer.parseInt(createDate1.split("-")[1]) - 1,
                        TextUtils.isEmpty(createDate1) ? 1 : Integer.parseInt(createDate1.split("-")[2]),
                        TextUtils.isEmpty(createDate2) ? now.get(Calendar.YEAR) : Integer.parseInt(createDate2.split("-")[0]),
                        TextUtils.isEmpty(createDate2) ? now.get(Calendar.MONTH) : Integer.parseInt(createDate2.split("-")[1]) - 1,
                        TextUtils.isEmpty(createDate2) ? now.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(createDate2.split("-")[2]));
                mDatePickerDialog.setAutoHighlight(false);
                // Limits selection to dates from 2016 through today.
                mDatePickerDialog.setMaxDate(now);
                mDatePickerDialog.setYearRange(2016, now.get(Calendar.YEAR));
                mDatePickerDialog.setAccentColor(Color.parseColor("#ff6a3f"));
                mDatePickerDialog.show(getFragmentManager(), "Datepickerdialog");
                break;
            case R.id.tv_save://营业额上缴单列表
                Intent intent = new Intent(this, OrderActivity.class);
                intent.putExtra("tag", "上缴单");
                startActivity(intent);
                break;
            case R.id.tv_search:
                // Restarting at page 1 makes getOrderSuccessOk drop the rows shown before.
                dataPage.setPageIndex(1);
                searchOrder();
                break;
        }
    }

    private void searchOrder() {
        String urlLogin = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();
        // Shows the dialog only when it is not already up and the activity is not finishing. This
        // avoids showing a window for a closing activity.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryAmountpaidList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("officeId", officeId);
        // Blank bounds are left out of the request instead of being sent empty.
        if (!TextUtils.isEmpty(createDate1)) {
            params.addBodyParameter("createDate1", createDate1);
        }
        if (!TextUtils.isEmpty(createDate2)) {
            params.addBodyParameter("createDate2", createDate2);
        }
        // page and lines carry the paging state as strings, for example page "2" together with the
        // page size.
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());
        http.send(HttpRequest.HttpMethod.POST,
                urlLogin,
                params,
                new RequestCallBack<String>() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelListBeans<BusinessVoluemItem>> retBase = null;
                        try {
                            retBase = (RetMessageList<DatamodelListBeans<BusinessVoluemItem>>) gson
                                    .fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<BusinessVoluemItem>>>() {
                                    }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An unparseable response leaves retBase null; the else branch below then
                        // closes the loading dialog and the refresh indicator.
                        if (retBase != null) {
                            // The dialog and the refresh indicator are closed before branching.
                            // Status 0 shows the server's info text, and status 2 asks the user to
                            // log in again. Any other status passes the payload to the list.
                            if (mDialog != null && !isFinishing()) {
                                mDialog.dismiss();
                            }
                            mPullToRefreshListView.onRefreshComplete();
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else {
                                getOrderSuccessOk(retBase.getMessage());
                            }
                        } else {
                            if (mDialog != null && !isFinishing()) {
                                mDialog.dismiss();
                            }
                            mPullToRefreshListView.onRefreshComplete();
                            ToastUtil.showToast("服务请求失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A transport failure closes the indicator and the dialog and shows a
                        // generic toast. The current rows stay unchanged.
                        error.printStackTrace();
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ToastUtil.showToast("服务请求失败");
                    }
                });
    }

    private void getOrderSuccessOk(DatamodelListBeans<BusinessVoluemItem> data) {
        // Old rows are cleared only for page 1, so page 2 is appended after page 1's rows.
        if (mBusinessVoluemItems.size() > 0 && dataPage.getPageIndex() == 1) {
            mBusinessVoluemItems.clear();
        }
        // A null payload or a total of 0 shows "未找到相关信息". On page 1 this leaves an empty list,
        // while on later pages the earlier rows stay. A positive total is stored with setPagecount
        // before the rows are added.
        if (data != null && data.getTotal() > 0) {
            int pagecount = data.getTotal();
            dataPage.setPagecount(pagecount);
            mBusinessVoluemItems.addAll(data.getData());
            mNoKc.setVisibility(View.GONE);
        } else {
            mNoKc.setText("未找到相关信息");
            mNoKc.setVisibility(View.VISIBLE);
        }
        if (mBusinessVoleumeOrderItemAdapter != null) {
            mBusinessVoleumeOrderItemAdapter.refreshData(mBusinessVoluemItems);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a pick that returns RESULT_OK for request 1 changes the store. A cancelled pick
        // keeps the previous officeId.
        if (1 == (requestCode) && (resultCode == RESULT_OK)) {
            if (data != null) {
                StoreData storeData = (StoreData) data.getSerializableExtra("storeData");
                mTvHandler.setText(storeData.getName());
                officeId = storeData.getId();
            }
        }
    }

    /**
     * Left empty, because the range is taken from the string overload below.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

    }

    @Override
    public void onDateSet(DatePickerDialog view, String startTime, String endTime) {
        // The new range only updates the label and fields. It is used on the next search or
        // resume.
        createDate1 = startTime;
        createDate2 = endTime;
        mTvChooseDate.setText(createDate1 + " 至 " + createDate2);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes a dialog that is still open when the activity leaves the screen.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads page 1. This includes the first resume after onCreate and each
        // return from a child screen, such as the store picker, so a newly picked store is
        // searched at once.
        dataPage.setPageIndex(1);
        searchOrder();
    }

}
