/*
 * Shows wage statistics for a chosen month as a drill-down list with a breadcrumb trail and a
 * total amount. Two POST requests feed one shared list: salerWagesStatisticsNew loads a whole
 * level under parentId and replaces the list, and salerWagesStatisticsOfficeNew loads rows for
 * officeIds page by page and appends them. isSaler records which request ran last, and the scroll
 * and pull-up handlers page only when it is true. mLlAllLines and mChooseDatas are kept
 * index-aligned: child i of the trail is the label for entry i, and index 0 is the root. Item
 * clicks, trail clicks, month picks, office picks and the back key all re-run one of the two
 * requests.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.wb.mdy.adapter.EmployeeWagesOneAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.EmployeeWagesData;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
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
 * 员工工资一级页面
 */

public class EmployeeWagesOneActivity extends BaseActionBarActivity {

    /**
     * Assigned by the view injector in onCreate; these fields stay null until ButterKnife.inject
     * has run.
     */
    TextView mBack;
    TextView mDatePicker;
    TextView mChooseOffice;
    TextView mTvSearch;
    LinearLayout mLlChooseStore;
    TextView mTvAll;
    LinearLayout mLlAllLines;
    PullToRefreshListView mPullToRefreshListView;
    TextView mNoData;
    RelativeLayout mRlListView;
    TextView mCompanyName;
    TextView mTotalPrice;
    ImageView mNextIcon;

    /**
     * mCurTime holds the month the screen opened in, while year holds the month currently chosen
     * in the picker. Both use the "yyyy-MM" form.
     */
    private CustomDatePicker datePicker;
    private String mCurTime;

    private ListView mListView;
    private EmployeeWagesOneAdapter mEmployeeWagesOneAdapter;
    /**
     * Holds the page index for the office request; getSalerSuccessOk adjusts its page count.
     */
    private DataPage dataPage = new DataPage();
    private String sysToken;
    private String companyCode;
    private String token;
    private boolean isSaler;
    private String userId;
    /**
     * True only after a full page of office rows, so that reaching the bottom of the list asks for
     * the next page.
     */
    private boolean isCanLoader;
    private List<EmployeeWagesData> mEmployeeWagesDatas = new ArrayList<>();
    private String officeIds;
    private View mFootViewLayout;
    private String year;
    /**
     * chooseItem is the level the list currently shows, or null at the root. mChooseDatas is the
     * path from the root to it, with a placeholder at index 0 for the root.
     */
    private EmployeeWagesData chooseItem;
    private List<EmployeeWagesData> mChooseDatas = new ArrayList<>();
    private String time;
    private String date;
    private String parentId;
    private LoadingDialog mDialog;
    /**
     * Becomes true after the first paged load, so the auto scroll in getSalerSuccessOk skips the
     * very first result.
     */
    private boolean isNotFirst;
    private String mTag;
    private DecimalFormat df;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_wages_one_activity);
        ButterKnife.inject(this);
        // Each login value falls back to "default" when it is not stored, and all four are sent
        // with every request.
        token = MdyContext
                .getInstance()
                .getSharedPreferences()
                .getString("DEMO_TOKEN", "default");
        userId = MdyContext
                .getInstance()
                .getSharedPreferences()
                .getString("DEMO_USERID", "default");
        sysToken = MdyContext
                .getInstance()
                .getSharedPreferences()
                .getString("SYSTOKEN", "default");
        companyCode = MdyContext
                .getInstance()
                .getSharedPreferences()
                .getString("DEMO_COMPANY_CODE", "default");

        // Prints at most two decimals and no forced trailing zeros: 1234.5 prints as "1234.5",
        // 1234.567 prints as "1234.57", and 0 prints as "0".
        df = new DecimalFormat("####.##");

        mDialog = new LoadingDialog(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The caller's tag becomes the back button's text, which serves as the page title.
            mTag = bundle.getString("tag");
            mBack.setText(mTag);
        }

        // A placeholder for the root, so that mChooseDatas index i lines up with the trail child
        // at index i.
        mChooseDatas.add(new EmployeeWagesData());

        mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the root: clears the chosen office, drops every trail label and its
                // entry except index 0, and reloads the top level with parentId "-1".
                mChooseOffice.setText("");
                for (int i = mLlAllLines.getChildCount() - 1; i > 0; i--) {
                    TextView textView = (TextView) mLlAllLines.getChildAt(i);
                    mLlAllLines.removeView(textView);
                    mChooseDatas.remove(i);
                }
                officeIds = null;
                chooseItem = null;
                parentId = "-1";
                salerWagesStatisticsNew();
            }
        });
        // initPicker must run before the first request, because it sets year, which both requests
        // send as createDate. init must also run first, because it creates the footer view that
        // the callbacks show and hide.
        initPicker();
        init();
        salerWagesStatisticsNew();
    }

    private void init() {

        // The pull-to-refresh widget wraps this ListView, and the footer, divider and listeners go
        // on the inner list.
        mListView = mPullToRefreshListView.getRefreshableView();

        mFootViewLayout = LayoutInflater.from(this).inflate(R.layout.foot_view_layout, null);

        // 设置分割线
        mListView.setDivider(new ColorDrawable(Color.parseColor("#eaeaea")));// 设置分割线的颜色
        mListView.setDividerHeight(1);// 设置分割线的高度

        LinearLayout footerParent = new LinearLayout(this);
        //将自定义的视图视图加入到父容器中，否则会被ListView忽略掉
        footerParent.addView(mFootViewLayout);
        footerParent.setGravity(Gravity.CENTER);
        //把整个父容器加入到ListView的Footer视图中
        mListView.addFooterView(footerParent, null, false);
        mFootViewLayout.setVisibility(View.GONE);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next office page when scrolling stops at the last position, counting
                // the footer, but only in paged mode and only after a full page.
                if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                        && isSaler && isCanLoader) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {

                        // Fetches only when addOnePageIndex reports that another page exists;
                        // otherwise nothing is requested.
                        if (dataPage.addOnePageIndex()) {
                            // 还有下一页数据
                            salerWagesStatisticsOfficeNew();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up only pages in office mode. In the hierarchy view there is no next page,
                // so the spinner is closed straight away.
                if (dataPage.addOnePageIndex()) {
                    if (isSaler) {
                        salerWagesStatisticsOfficeNew();
                    } else {
                        mPullToRefreshListView.onRefreshComplete();
                        mFootViewLayout.setVisibility(View.GONE);
                    }
                } else {
                    // With no further page, the spinner closes after 500 ms and the footer marks
                    // the end of the office list.
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();

                            if (isSaler) {
                                mFootViewLayout.setVisibility(View.VISIBLE);
                            } else {
                                mFootViewLayout.setVisibility(View.GONE);
                            }
                        }
                    }, 500);
                }
            }
        });


        // The adapter receives the same list instance that both result handlers clear and refill.
        mEmployeeWagesOneAdapter = new EmployeeWagesOneAdapter(this);
        mEmployeeWagesOneAdapter.setData(mEmployeeWagesDatas);
        mListView.setAdapter(mEmployeeWagesOneAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted down by one before the lookup, so a click at list
                // position 1 reads adapter item 0.
                final EmployeeWagesData chooseItemData = mEmployeeWagesOneAdapter.getItem(position - 1);
                // Rows from the office request are flagged as salers and open a per-person view.
                // Any other row drills one level deeper.
                if (chooseItemData.isSaler()) {
                    //如果当前选中的月份是当前月
                    if (mCurTime.equals(year)) {
                        Intent intent = new Intent(EmployeeWagesOneActivity.this, EmployeeWagesDescActivity.class);
                        intent.putExtra("salerId", chooseItemData.getSalerId());
                        intent.putExtra("saler", chooseItemData.getSaler());

                        startActivity(intent);
                    } else {
                        //如果当前选中的月份不是当前月
                        Intent intent = new Intent(EmployeeWagesOneActivity.this, MdyYgglXqActivity.class);
                        intent.putExtra("saleId", chooseItemData.getSalerId());
                        intent.putExtra("name", chooseItemData.getSaler());
                        intent.putExtra("time", year);
                        startActivity(intent);
                    }
                } else {
                    chooseItem = chooseItemData;
                    // Type "2" rows are loaded through the paged office request starting at page
                    // 1. Other rows become the parentId of a new hierarchy request.
                    if ("2".equals(String.valueOf(chooseItem.getType()))) {
                        officeIds = chooseItem.getId();
                        mFootViewLayout.setVisibility(View.GONE);
                        dataPage.setPageIndex(1);
                        salerWagesStatisticsOfficeNew();
                    } else {
                        officeIds = null;
                        parentId = chooseItem.getId();
                        salerWagesStatisticsNew();
                    }

                    // Appends a trail label for the new level and records its entry at the same
                    // index in mChooseDatas.
                    TextView tv = new TextView(EmployeeWagesOneActivity.this);
                    tv.setText(" > " + chooseItem.getName());
                    tv.setTextColor(Color.parseColor("#787878"));
                    tv.setTextSize(12.775f);
                    tv.setSingleLine();
                    mLlAllLines.addView(tv);
                    mChooseDatas.add(chooseItem);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Finds the label's index by matching its text; the first child with
                            // equal text wins.
                            int tvAt = 0;
                            for (int i = 0; i < mLlAllLines.getChildCount(); i++) {
                                TextView textView = (TextView) mLlAllLines.getChildAt(i);
                                if (tv.getText().toString().equals(textView.getText().toString())) {
                                    tvAt = i;
                                    break;
                                }
                            }

                            // Index 0 is the root, so chooseItem becomes null there. Month changes
                            // then reload from the root or from the chosen office.
                            chooseItem = tvAt > 0 ? mChooseDatas.get(tvAt) : null;
                            if ("2".equals(String.valueOf(mChooseDatas.get(tvAt).getType()))) {
                                officeIds = mChooseDatas.get(tvAt).getId();
                                mFootViewLayout.setVisibility(View.GONE);
                                dataPage.setPageIndex(1);
                                salerWagesStatisticsOfficeNew();
                            } else {
                                officeIds = null;
                                parentId = mChooseDatas.get(tvAt).getId();
                                salerWagesStatisticsNew();
                            }

                            // Removes every label and entry after the clicked one, scanning from
                            // the end so the indexes still to be visited stay valid.
                            for (int i = mLlAllLines.getChildCount() - 1; i > tvAt; i--) {
                                TextView textView = (TextView) mLlAllLines.getChildAt(i);
                                mLlAllLines.removeView(textView);
                                mChooseDatas.remove(i);
                            }
                        }
                    });
                }
            }
        });
    }

    private void initPicker() {
        // time has the form "yyyy-MM-dd HH:mm"; date is its first ten characters and the month
        // keys are its first seven. The label is built from the year and month parts split on '-'.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        time = sdf.format(new Date());
        date = time.split(" ")[0];
        mCurTime = date.substring(0, 7);
        year = date.substring(0, 7);
        mDatePicker.setText(date.split("-")[0] + "年" + date.split("-")[1] + "月");
        // A picked month re-runs the request for the current level: the chosen item if there is
        // one, otherwise the chosen office, otherwise the root.
        datePicker = new CustomDatePicker(this, "请选择月份", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                year = time.substring(0, 7);
                mDatePicker.setText(time.split("-")[0] + "年" + time.split("-")[1] + "月");
                if (chooseItem != null) {
                    if ("2".equals(String.valueOf(chooseItem.getType()))) {
                        officeIds = chooseItem.getId();
                        mFootViewLayout.setVisibility(View.GONE);
                        dataPage.setPageIndex(1);
                        salerWagesStatisticsOfficeNew();
                    } else {
                        officeIds = null;
                        parentId = chooseItem.getId();
                        salerWagesStatisticsNew();
                    }
                } else {
                    // With no item chosen but an office name shown, officeIds still holds that
                    // office from onActivityResult, so the paged request is used.
                    if (!TextUtils.isEmpty(mChooseOffice.getText())) {
                        mFootViewLayout.setVisibility(View.GONE);
                        dataPage.setPageIndex(1);
                        salerWagesStatisticsOfficeNew();
                    } else {
                        officeIds = null;
                        parentId = "-1";
                        salerWagesStatisticsNew();
                    }
                }

            }
        }, "2016-01-01 00:00", time);
        // Only year and month are shown, and the year wheel does not wrap around while the month
        // and day wheels do.
        datePicker.onlyShowYearAndMonth(true);// 不显示时和分
        datePicker.setIsLoop(false); // 不允许循环滚动
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
    }

    private void salerWagesStatisticsOfficeNew() {
        // Switches to paged mode before the request is sent; the scroll and pull-up handlers check
        // this flag.
        isSaler = true;

        String urlLogin = Constants.FW_URL;
        // The dialog is shown only if it is not already showing and the activity is not finishing,
        // so repeated calls do not stack dialogs.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();

        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "salerWagesStatisticsOfficeNew_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // officeIds is sent only when non-empty. page and lines come from dataPage, so callers
        // reset the page index to 1 before starting a new office list.
        if (!TextUtils.isEmpty(officeIds)) {
            params.addBodyParameter("officeIds", officeIds);
        }
        params.addBodyParameter("createDate", year);
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());



        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On a failed request the spinner is closed and the dialog dismissed, and
                        // the list keeps its current rows.
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        mPullToRefreshListView.onRefreshComplete();
                        if(mDialog != null){
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelListBeans<EmployeeWagesData>> retBase = null;
                        try {
                            // A body that does not parse leaves retBase null, so the status
                            // branches below are skipped.
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<EmployeeWagesData>>>() {
                            }.getType());
                        } catch (Exception e) {
                            ToastUtil.showToast("数据解析异常或网络不稳定");
                            e.printStackTrace();
                            if(mDialog != null){
                                mDialog.dismiss();
                            }
                            mPullToRefreshListView.onRefreshComplete();
                        }
                        // The dialog and refresh indicator are closed whether or not the body parsed.
                        // Status 0 shows the server message, 2 means the session is no longer
                        // valid, 40015 hands the message to backSApp, and anything else is data.
                        if (retBase != null) {
                            if(mDialog != null){
                                mDialog.dismiss();
                            }
                            mPullToRefreshListView.onRefreshComplete();
                                if (retBase.getStatus() == 0) {
                                    ToastUtil.showToast(retBase.getInfo());
                                } else if (retBase.getStatus() == 2) {
                                    ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                                }else if(retBase.getStatus() == 40015){
                                    backSApp(retBase.getInfo());
                                } else {
                                    // Rows are handed to getSalerSuccessOk, which appends them or
                                    // replaces them according to the page index.
                                    DatamodelListBeans<EmployeeWagesData> employeeWagesDatas = retBase.getMessage();
                                    getSalerSuccessOk(employeeWagesDatas);
                                }
                        }
                    }
                }
        );

    }

    private void salerWagesStatisticsNew() {
        // Leaves paged mode, so scrolling to the bottom does not request more rows in this view.
        isSaler = false;
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();

        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "salerWagesStatisticsNew_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (!TextUtils.isEmpty(officeIds)) {
            params.addBodyParameter("officeIds", officeIds);
        }
        // parentId is sent only when non-empty; "-1" is the value the root reload uses.
        if (!TextUtils.isEmpty(parentId)) {
            params.addBodyParameter("parentId", parentId);
        }
        params.addBodyParameter("createDate", year);

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if(mDialog != null){
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelListBeans<EmployeeWagesData>> retBase = null;
                        try {
                            // A body that does not parse leaves retBase null, and only the dialog
                            // is dismissed.
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<EmployeeWagesData>>>() {
                            }.getType());
                        } catch (Exception e) {
                            ToastUtil.showToast("数据解析异常或网络不稳定");
                            e.printStackTrace();
                            if(mDialog != null){
                                mDialog.dismiss();
                            }
                        }
                        if (retBase != null) {
                            // Each status branch dismisses the dialog on its own. Status 0 shows
                            // the server's message, 2 shows a re-login message, 40015 hands the
                            // message to backSApp, and any other status loads the data.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                                if(mDialog != null){
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                if(mDialog != null){
                                    mDialog.dismiss();
                                }
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            }else if(retBase.getStatus() == 40015){
                                if(mDialog != null){
                                    mDialog.dismiss();
                                }
                                backSApp(retBase.getInfo());
                            } else {
                                DatamodelListBeans<EmployeeWagesData> employeeWagesDatas = retBase.getMessage();
                                getSuccessOk(employeeWagesDatas);
                                if(mDialog != null){
                                    mDialog.dismiss();
                                }
                            }
                        }
                    }
                }
        );
    }

    private void getSalerSuccessOk(DatamodelListBeans<EmployeeWagesData> message) {

        // Clears the list only when the result is for page 1, so later pages append to what is
        // already shown.
        if (mEmployeeWagesDatas.size() != 0 && dataPage.getPageIndex() == 1) {
            mEmployeeWagesDatas.clear();
        }
        if (message != null && message.getData() != null && message.getData().size() > 0) {
            // Fewer than 15 rows is treated as the last page: paging stops, the page count is set
            // to the number of rows held before this page, and the footer marks the end. A full
            // page leaves the page count at Integer.MAX_VALUE.
            if (message.getData().size() < 15) {
                isCanLoader = false;
                dataPage.setPagecount(mEmployeeWagesDatas.size());
                mFootViewLayout.setVisibility(View.VISIBLE);
            } else {
                mFootViewLayout.setVisibility(View.GONE);
                dataPage.setPagecount(Integer.MAX_VALUE);
                isCanLoader = true;
            }
            for (int i = 0; i < message.getData().size(); i++) {
                // Every row from this request is flagged as a saler, which is what makes
                // onItemClick open a detail screen for it.
                message.getData().get(i).setSaler(true);
                mEmployeeWagesDatas.add(message.getData().get(i));
            }
            // The total is read from the response vo only when rows came back; an empty page
            // leaves the previous total on screen.
            mTotalPrice.setText("￥" + df.format(message.getVo().getPrice()));
        } else {
            dataPage.setPagecount(mEmployeeWagesDatas.size());
        }
        if (mEmployeeWagesOneAdapter != null) {
            mEmployeeWagesOneAdapter.setData(mEmployeeWagesDatas);
        }

        // Waits 150 ms for the list to lay out, then scrolls 70 px over 600 ms to show the newly
        // appended rows. This is skipped on page 1 and on the first load.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isNotFirst&&dataPage.getPageIndex() != 1) {
                    mListView.smoothScrollBy(70, 600);
                }

                isNotFirst = true;
            }
        }, 150);
    }

    /**
     * A hierarchy response always replaces the whole list and hides the footer.
     */
    private void getSuccessOk(DatamodelListBeans<EmployeeWagesData> message) {
        mEmployeeWagesDatas.clear();
        mFootViewLayout.setVisibility(View.GONE);
        if (message != null && message.getData() != null) {
            mEmployeeWagesDatas.addAll(message.getData());
            mTotalPrice.setText("￥" + df.format(message.getVo().getPrice()));
            // The no-data text appears only when the message or its data is null; an empty data
            // list keeps it hidden.
            mNoData.setVisibility(View.GONE);
        } else {
            mNoData.setVisibility(View.VISIBLE);
        }
        if (mEmployeeWagesOneAdapter != null) {
            mEmployeeWagesOneAdapter.setData(mEmployeeWagesDatas);
        }
    }

    public void onViewClicked(View view) {
        // This handler is attached by the view injector to the back, date picker, office chooser
        // and search views.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.date_picker:
                // year is "yyyy-MM", and "-01" adds a day so the picker gets a full date to start
                // on.
                datePicker.show(year + "-01");
                break;
            case R.id.choose_office:
                //跳转到选择门店界面并获取门店名称
                Intent intent = new Intent(EmployeeWagesOneActivity.this, ChooserStoreActivity.class);
                intent.putExtra("tag", "多选权限门店");
                // Request code 1 is matched in onActivityResult, which applies the chosen office.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_search:
                Intent intent2 = new Intent(this, ChooserEmloyeeToSeeWagesActivity.class);
                intent2.putExtra("year", year);
                startActivity(intent2);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result Intent is ignored, as is any result other than RESULT_OK for request code
        // 1.
        if (data != null) {
            switch (requestCode) {
                case 1: {
                    if (resultCode == RESULT_OK) {
                        // A new office restarts the trail at the root and loads that office from
                        // page 1 through the paged request.
                        for (int i = mLlAllLines.getChildCount() - 1; i > 0; i--) {
                            TextView textView = (TextView) mLlAllLines.getChildAt(i);
                            mLlAllLines.removeView(textView);
                            mChooseDatas.remove(i);
                        }
                        chooseItem = null;
                        String name = data.getStringExtra("officeName");
                        mChooseOffice.setText(name);
                        officeIds = data.getStringExtra("officeId");
                        dataPage.setPageIndex(1);
                        mFootViewLayout.setVisibility(View.GONE);
                        salerWagesStatisticsOfficeNew();
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps up one trail level through getBack. Returning false stops the default
        // handling, so the activity closes only when getBack calls finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void getBack() {
        // With more than the root entry, the list reloads the second-to-last level and trims the
        // trail after it. When only the root remains, the activity closes.
        if (mChooseDatas != null && mChooseDatas.size() > 1) {
            int position = mChooseDatas.size() - 2;
            if (position >= 0) {
                // At index 0 the target is the root placeholder, so chooseItem becomes null.
                chooseItem = position > 0 ? mChooseDatas.get(position) : null;
                if ("2".equals(String.valueOf(mChooseDatas.get(position).getType()))) {
                    officeIds = mChooseDatas.get(position).getId();
                    mFootViewLayout.setVisibility(View.GONE);
                    dataPage.setPageIndex(1);
                    salerWagesStatisticsOfficeNew();
                } else {
                    officeIds = null;
                    parentId = mChooseDatas.get(position).getId();
                    salerWagesStatisticsNew();
                }
                for (int i = mLlAllLines.getChildCount() - 1; i > position; i--) {
                    TextView textView = (TextView) mLlAllLines.getChildAt(i);
                    mLlAllLines.removeView(textView);
                    mChooseDatas.remove(i);
                }
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
