/*
 * Shows the refund line items of one bill in a pull-to-refresh list and loads them page by page
 * from the service. onCreate reads the stored session values and the bill id from the launching
 * intent, sets up the list, footer and listeners, then asks for the first page. The idle-at-bottom
 * scroll listener and the pull-up gesture both step dataPage before calling queryRefundItemsList,
 * whose success path hands the rows to getOrderSuccessOk. That method merges the rows into
 * mRefundItemDataBeen, decides from the page size whether more pages exist, and sets isCanLoader,
 * which the scroll listener checks before loading again.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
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
import com.wb.mdy.adapter.RefundItemAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RefundItemDataBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RefundOrderDescActivity extends BaseActionBarActivity {

    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.menu_num)
    TextView mMenuNum;
    @InjectView(R.id.tv_save)
    TextView mTvSave;

    @InjectView(R.id.pulltorefreshlistview)
    PullToRefreshListView mPullToRefreshListView;
    @InjectView(R.id.no_kc)
    TextView mNoKc;

    /**
     * These are read from shared preferences in onCreate, falling back to "default", and are sent
     * with every request.
     */
    private String sysToken;
    private String token;
    private String userId;
    private String personNum;

    private RefundItemAdapter mRefundItemAdapter;
    private ListView mListSearch;
    private LoadingDialog mDialog;
    private View mFootViewLayout;
    /**
     * isCanLoader allows scroll-triggered loading and starts false, so scrolling loads nothing
     * until a page of 15 or more rows arrives. isNotFirst keeps the first result from triggering
     * the auto-scroll.
     */
    private boolean isCanLoader, isNotFirst;
    private DecimalFormat df;

    /**
     * Holds the page index and page size sent with each request, and the page count that
     * getOrderSuccessOk sets.
     */
    private DataPage dataPage = new DataPage();
    /**
     * All rows loaded so far across pages; after each reply the adapter is refreshed with this
     * whole list.
     */
    private List<RefundItemDataBean> mRefundItemDataBeen = new ArrayList<>();
    private String reason;

    private String billId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.refund_desc);
        ButterKnife.inject(this);
        mDialog = new LoadingDialog(this);
        df = new DecimalFormat("#.##");
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        if (null != extras) {
            // billId picks the bill whose refund items are queried; without extras it stays null.
            billId = extras.getString("billId");
            personNum = extras.getString("personNum", "");
        }

        mBack.setText("退款用户" + personNum);

        mListSearch = mPullToRefreshListView.getRefreshableView();

        // The footer is wrapped in a centering LinearLayout and added as non-selectable; it stays
        // hidden until the last page is reached.
        mFootViewLayout = LayoutInflater.from(this).inflate(R.layout.foot_view_layout, null);
        LinearLayout footerParent = new LinearLayout(RefundOrderDescActivity.this);
        footerParent.addView(mFootViewLayout);
        footerParent.setGravity(Gravity.CENTER);
        mListSearch.addFooterView(footerParent, null, false);
        mFootViewLayout.setVisibility(View.GONE);

        mListSearch.setDividerHeight(0);
        mListSearch.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (isCanLoader) {
                        // getCount includes footer rows, so this holds once the very end of the
                        // list, footer included, is visible.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            // A request is sent only when dataPage accepts the next page index;
                            // queryRefundItemsList then sends that updated index.
                            if (dataPage.addOnePageIndex()) {
                                queryRefundItemsList();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        //下拉加载
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull-down does not reload anything; it only ends the refresh animation.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                mPullToRefreshListView.onRefreshComplete();


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the same paging gate as the scroll listener, but ignores isCanLoader.
                if (dataPage.addOnePageIndex()) {
                    queryRefundItemsList();
                } else {

                    //延迟关闭加载动画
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

        mRefundItemAdapter = new RefundItemAdapter(RefundOrderDescActivity.this);
        mListSearch.setAdapter(mRefundItemAdapter);
        // Initial load, using whatever page index dataPage starts with.
        queryRefundItemsList();

    }



    /**
     * Posts one page request with the session values and dataPage's index and size, then parses
     * the reply into a list wrapper and routes it by status.
     */
    private void queryRefundItemsList() {
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryRefundItemsList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", billId);

        // page and lines come straight from dataPage, so callers must move the index before
        // calling.
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());
        String urlLogin = Constants.FW_URL;

        if (null != mDialog && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> orderBeanResponseInfo) {
                String results = orderBeanResponseInfo.result;
                // The pull animation is ended before parsing, so it stops even when the reply
                // cannot be parsed.
                mPullToRefreshListView.onRefreshComplete();
                RetMessageList<DatamodelListBeans<RefundItemDataBean>> retBase = null;
                Gson gson = new Gson();
                try {
                    // A malformed reply throws here and leaves retBase null, so none of the status
                    // branches run.
                    retBase = gson.fromJson(results, new TypeToken<RetMessageList<DatamodelListBeans<RefundItemDataBean>>>() {
                    }.getType());
                } catch (Exception exception) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    exception.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's info text as a toast, 2 asks the user to log in
                    // again, and 40015 goes to backSApp. Any other status counts as success and
                    // its data list is rendered.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }

                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");

                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        getOrderSuccessOk(retBase.getMessage().getData());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                // Lowers the page index by one; for example, a failed request for page 3 leaves
                // the index at 2.
                dataPage.setPageIndex(dataPage.getPageIndex() - 1);
                mPullToRefreshListView.onRefreshComplete();
                if (mDialog != null) {
                    mDialog.dismiss();
                }

            }
        });
    }


    /**
     * Merges one page of rows into the list and decides whether more pages remain.
     */
    private void getOrderSuccessOk(List<RefundItemDataBean> data) {

        // A result for page 1 replaces earlier rows instead of being appended to them.
        if ((mRefundItemDataBeen.size() != 0 && dataPage.getPageIndex() == 1)) {//清空列表
            mRefundItemDataBeen.clear();
        }
        if (data != null) {
            mRefundItemDataBeen.addAll(data);

            // A page with fewer than 15 rows, e.g. 7, ends paging: scroll loading stops, the
            // footer shows, and the page count becomes the total number of rows held, such as 22
            // after pages of 15 and 7. A full page sets the count to Integer.MAX_VALUE so that
            // further page steps stay open.
            if (data.size() < 15) {//最后一页
                isCanLoader = false;
                mFootViewLayout.setVisibility(View.VISIBLE);
                dataPage.setPagecount(mRefundItemDataBeen.size());
            } else {
                mFootViewLayout.setVisibility(View.GONE);
                dataPage.setPagecount(Integer.MAX_VALUE);//最大数
                isCanLoader = true;
            }
            // The empty view depends only on data being null; an empty list takes the last-page
            // branch above and keeps the empty view hidden.
            mNoKc.setVisibility(View.GONE);
        } else {
            mNoKc.setVisibility(View.VISIBLE);
        }

        if (mRefundItemAdapter != null) {
            mRefundItemAdapter.refreshData(mRefundItemDataBeen);
        }
        // Runs after 150 ms. On every result except the first, a page other than 1 scrolls the
        // list by 70 px over 600 ms to bring the new rows into view.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                //上拉加载后自动滑动70px
                if (isNotFirst) {
                    if (dataPage.getPageIndex() != 1) {
                        mListSearch.smoothScrollBy(70, 600);
                    }
                }
                // Set at the end of the first run, so the initial load never scrolls.
                isNotFirst = true;
            }

        }, 150);

    }

    /**
     * Closes the loading dialog once the screen is no longer visible, since a reply may still be
     * pending.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
