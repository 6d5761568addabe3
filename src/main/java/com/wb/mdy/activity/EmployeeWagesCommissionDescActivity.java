/*
 * Shows a paged list of commission detail rows for one saler, fetched by POST from the service and
 * appended page by page. onCreate reads session tokens from shared preferences and filter values
 * from the intent extras, wires up the list, then issues the first request. After that, scrolling
 * to the end or pulling up asks for the next page. commissionDetailNew builds each request from
 * the shared DataPage, and its callback hands parsed rows to getSuccessOk, which fills the list tc
 * that TcItemAdapter reads directly. The type extra picks both the row layout and which amount
 * each row shows.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetTcData;
import com.wb.mdy.model.RetTcList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class EmployeeWagesCommissionDescActivity extends BaseActionBarActivity {
    @InjectView(R.id.back)
    TextView mBack;
    /**
     * Page index, size and count, shared by the scroll listener, the pull-up handler and the
     * request builder.
     */
    private DataPage dataPage = new DataPage();
    @InjectView(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullToRefreshListView;
    private LoadingDialog mDialog;
    /**
     * Backing list handed by reference to the adapter; getSuccessOk mutates it and then notifies
     * the adapter.
     */
    private List<RetTcData> tc = new ArrayList<>();
    private ListView mListSearch;
    private TcItemAdapter adapter;
    @InjectView(R.id.no_data)
    TextView mNoData;
    private String userId;
    private String token;
    private String sysToken;
    /**
     * Stays false until the first result has been handled, so the first load never scrolls the
     * list.
     */
    private boolean isNotFirst;
    /**
     * True only while the last page returned at least 15 rows; it gates load-on-scroll.
     */
    private boolean isCanLoader;
    /**
     * Set when the last request failed, so the next load retries the same page instead of
     * advancing the index; any success response clears it.
     */
    private boolean pageFailed;
    private String salerId;
    private String actionType;
    private String typeName;
    private View mFootViewLayout;
    private String createDate;
    /**
     * Row type code from the intent: "1" selects the detailed item layout, and any other value,
     * null included, selects the short one.
     */
    private String type;
    @InjectView(R.id.rl_list_view)
    RelativeLayout mRlListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_wages_ommission_desc_activity);
        ButterKnife.inject(this);
        // Missing preferences fall back to the literal "default", which is then sent unchanged in
        // every request.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mDialog = new LoadingDialog(EmployeeWagesCommissionDescActivity.this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, salerId, actionType, typeName, type and createDate all stay null.
        if (bundle != null) {
            salerId = bundle.getString("salerId");
            actionType = bundle.getString("actionType");
            typeName = bundle.getString("typeName");
            type = bundle.getString("type");
            createDate = bundle.getString("createDate");
        }
        if (typeName != null) {
            mBack.setText(typeName + "明细");
        }
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new TcItemAdapter(tc, this);


        mListSearch = mPullToRefreshListView.getRefreshableView();
        mFootViewLayout = LayoutInflater.from(this).inflate(R.layout.foot_view_layout, null);
        LinearLayout footerParent = new LinearLayout(this);
        footerParent.addView(mFootViewLayout);
        footerParent.setGravity(Gravity.CENTER);
        // The footer is added before setAdapter, which older Android releases require, and it is
        // not selectable. It starts hidden and is shown once a short last page has arrived.
        mListSearch.addFooterView(footerParent, null, false);
        mFootViewLayout.setVisibility(View.GONE);
        mListSearch.setDividerHeight(0);
        mListSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // load the next page once scrolling stops at the last row
                if (scrollState == SCROLL_STATE_IDLE) {
                    // getCount includes the footer row, so this fires only when the list is
                    // scrolled to its very end.
                    if (isCanLoader && view.getLastVisiblePosition() == view.getCount() - 1) {
                        // A failed page is retried without calling addOnePageIndex; otherwise a
                        // request is sent only when addOnePageIndex returns true.
                        boolean addOnePage = pageFailed || dataPage.addOnePageIndex();
                        if (addOnePage) {
                            commissionDetailNew();
                        }

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads nothing; it only ends the refresh indicator.
                mPullToRefreshListView.onRefreshComplete();

            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                boolean threePage = pageFailed || dataPage.addOnePageIndex();
                if (threePage) {
                    commissionDetailNew();
                } else {
                    // When no page can be added, the indicator is ended after 500 ms and the
                    // end-of-list footer is shown.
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
        mListSearch.setAdapter(adapter);
        // The first request uses whatever page index DataPage starts with.
        commissionDetailNew();
    }

    /**
     * Sends one POST for the current page and returns at once, with the result arriving in the
     * callback. Each call creates a new client, and nothing prevents two calls from overlapping.
     */
    private void commissionDetailNew() {
        String urlLogin = Constants.FW_URL;
        // Showing a dialog on a finishing activity would fail, so isFinishing is checked before
        // show.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();

        params.addBodyParameter("typeclass", "commissionDetailNew_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("salerId", salerId);
        params.addBodyParameter("actionType", actionType);
        // createDate is optional and is sent only when it is non-empty.
        if (!TextUtils.isEmpty(createDate)) {
            params.addBodyParameter("createDate", createDate);
        }

        // page and lines are sent as decimal strings taken from DataPage; for example, index 2
        // becomes "2".
        params.addBodyParameter("page", dataPage.getPageIndex() + "");
        params.addBodyParameter("lines", dataPage.getPagesize() + "");
        http.send(HttpRequest.HttpMethod.POST, urlLogin,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        pageFailed = false;
                        RetMessageList<RetTcList> retBase = null;
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        // A parse error leaves retBase null, so none of the status branches below
                        // run.
                        try {
                            retBase = gson.fromJson(
                                    result,
                                    new TypeToken<RetMessageList<RetTcList>>() {
                                    }.getType());
                        } catch (Exception e) {
                            ToastUtil.showToast("数据解析异常或网络不稳定");
                            e.printStackTrace();
                            mPullToRefreshListView.onRefreshComplete();
                        }
                        if (null != retBase) {
                            // Status 0 shows the server's info text, and 2 reports a login on
                            // another device or an expired password. 40015 passes the info text to
                            // backSApp. Any other status is treated as success and hands the
                            // message payload on.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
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
                            // Ends the pull indicator for every parsed response, whatever its
                            // status.
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        // Marks the page as failed, so the next scroll or pull-up retries this
                        // same page index.
                        pageFailed = true;
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Merges one page of rows into tc: page 1 replaces the list and later pages append to it. A
     * page of fewer than 15 rows counts as the last one. For example, 15 rows keep scroll loading
     * on and hide the footer, while 9 rows turn it off and show the footer.
     */
    private void getSuccessOk(RetTcList data) {
        if (tc.size() > 0 && dataPage.getPageIndex() == 1) {
            tc.clear();
        }
        // A null payload or a null row list shows the no-data view and adds nothing, though a
        // page-1 clear above has already happened.
        if (null != data && null != data.getData()) {
            if (data.getData().size() < 15) {
                isCanLoader = false;

                mFootViewLayout.setVisibility(View.VISIBLE);
                dataPage.setPagecount(tc.size());
            } else {
                isCanLoader = true;
                mFootViewLayout.setVisibility(View.GONE);
                dataPage.setPagecount(Integer.MAX_VALUE);
            }
            if (null != data.getData()) {
                tc.addAll(data.getData());
            }
            mNoData.setVisibility(View.GONE);
        } else {
            mNoData.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The 150 ms delay lets the list lay out the new rows first. Pages after the first then
        // nudge the list down 70 px over 600 ms to reveal them, while the first call only sets
        // isNotFirst.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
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
        // Dismisses the loading dialog so it is not left showing while the activity is stopped.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Reads rows straight from the list it was given, so it picks up every change getSuccessOk
     * makes to tc once notifyDataSetChanged runs.
     */
    public class TcItemAdapter extends BaseAdapter {

        private List<RetTcData> mResults;
        // 上下文
        private Context mContext;
        // 装载器
        private LayoutInflater mLayoutInflater;

        public TcItemAdapter(List<RetTcData> results, Context context) {
            mResults = results;
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return mResults.size();
        }

        @Override
        public Object getItem(int position) {
            return mResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // type is fixed for the activity's life, so a recycled view always carries a holder
            // built for the same layout.
            if (convertView == null || convertView.getTag() == null) {
                if("1".equals(type)){
                    convertView = mLayoutInflater.inflate(R.layout.mdy_tc_item, null);
                    viewHolder = new ViewHolder();
                    viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                    viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                    viewHolder.je = (TextView) convertView.findViewById(R.id.je);
                    viewHolder.tc = (TextView) convertView.findViewById(R.id.tc);
                    viewHolder.sl = (TextView) convertView.findViewById(R.id.sl);
                    viewHolder.dj = (TextView) convertView.findViewById(R.id.dj);
                    viewHolder.sm = (TextView) convertView.findViewById(R.id.sm);
                }else{
                    convertView = mLayoutInflater.inflate(R.layout.mdy_jj_item, null);
                    viewHolder = new ViewHolder();
                    viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                    viewHolder.je = (TextView) convertView.findViewById(R.id.je);
                    viewHolder.sm = (TextView) convertView.findViewById(R.id.sm);
                }
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (viewHolder != null) {
                if("1".equals(type)){
                    viewHolder.name.setText(mResults.get(position).getNameSpec());
                    viewHolder.time.setText(DateUtils.getTimeFormatStr(mResults.get(position).getCreateDate(),"yyyy-MM-dd"));
                    // This pattern drops trailing zeros and rounds half-even at two places, so
                    // 12.50 shows as "12.5" and 12.00 as "12".
                    DecimalFormat df=new DecimalFormat("######.##");
                    viewHolder.je.setText("金额：￥" + df.format(mResults.get(position).getTotalPrice()));
                    viewHolder.dj.setText("￥" + df.format(mResults.get(position).getUnitPrice()));
                    viewHolder.tc.setText("￥" + df.format(mResults.get(position).getTotalCommission()));
                    // The cast to int truncates the quantity, so 2.7 shows as 2.
                    viewHolder.sl.setText("数量：" + (int) mResults.get(position).getQty());
                    viewHolder.sm.setText(mResults.get(position).getSummary());
                }else{
                    viewHolder.time.setText(DateUtils.getTimeFormatStr(mResults.get(position).getCreateDate(),"yyyy-MM-dd"));
                    viewHolder.sm.setText(mResults.get(position).getSummary());
                    // This pattern always shows two decimals, so 12.5 shows as "12.50" and 0.5 as
                    // "0.50".
                    DecimalFormat df=new DecimalFormat("######0.00");
                    // Types "2" and "3" show the total commission and "4" shows the receivable
                    // price; for any other type, je gets no amount text. Only type "3" sets the
                    // text colour, to opaque black.
                    if("2".equals(type)){
                        viewHolder.je.setText("￥" + df.format(mResults.get(position).getTotalCommission()));
                    }else if("4".equals(type)){
                        viewHolder.je.setText("￥" + df.format(mResults.get(position).getReceivablePrice()));
                    }else if("3".equals(type)){
                        viewHolder.je.setText("￥" + df.format(mResults.get(position).getTotalCommission()));
                        viewHolder.je.setTextColor(0xff000000);
                    }
                }
            }
            return convertView;
        }


        /**
         * Cached in the convert view's tag, so findViewById runs only when a row is first
         * inflated.
         */
        class ViewHolder {
            TextView name;
            TextView time;
            TextView je;
            TextView tc;
            TextView sl;
            TextView dj;
            TextView sm;
        }


    }
}
