/*
 * Shows a paged list of after-sales bills fetched from the service, filtered by one of four stage
 * tabs, a chosen store, an optional customer and the criteria returned from a search screen. Every
 * filter change edits the shared mPostDate, serialises it to JSON in mPostvalue, resets dataPage
 * to page 1 and calls queryAfterSaleList. Its success path hands the reply to
 * getServiceDataSuccess, which replaces or extends mResoultData and updates the tab counters.
 * Further pages come from a pull-up gesture, or from scrolling to the bottom while isCanLoader is
 * set. Rows open detail or print screens, and deleting a bill posts to the service and reloads
 * page 1.
 */
package com.wb.mdy.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.RadioButton;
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
import com.wb.mdy.adapter.AfterServiceAdapter;
import com.wb.mdy.model.AfterServiceListData;
import com.wb.mdy.model.CodeListData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.PostDate;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AfterServiceActivity extends BaseActionBarActivity implements View.OnClickListener {
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_clear)
    TextView mTvAddNew;
    @InjectView(R.id.button_1)
    RadioButton mButton1;
    @InjectView(R.id.menu_num_1)
    TextView mMenuNum1;
    @InjectView(R.id.rl_button_1)
    RelativeLayout mRlButton1;
    @InjectView(R.id.button_2)
    RadioButton mButton2;
    @InjectView(R.id.menu_num_2)
    TextView mMenuNum2;
    @InjectView(R.id.rl_button_2)
    RelativeLayout mRlButton2;
    @InjectView(R.id.button_3)
    RadioButton mButton3;
    @InjectView(R.id.menu_num_3)
    TextView mMenuNum3;
    @InjectView(R.id.rl_button_3)
    RelativeLayout mRlButton3;
    @InjectView(R.id.button_4)
    RadioButton mButton4;
    @InjectView(R.id.menu_num_4)
    TextView mMenuNum4;
    @InjectView(R.id.rl_button_4)
    RelativeLayout mRlButton4;
    @InjectView(R.id.main_radiogroup)
    LinearLayout mMainRadiogroup;
    /**
     * Backing list handed to the adapter; page 1 replaces its contents and later pages append to
     * it.
     */
    private List<AfterServiceListData> mResoultData = new ArrayList<>();
    @InjectView(R.id.mPullToRefreshListView)
    PullToRefreshListView mMPullToRefreshListView;
    private ListView mListSearch;
    @InjectView(R.id.no_kc1)
    TextView mNoKc1;
    private AfterServiceAdapter mAfterServiceAdapter;
    private String token;
    private String userId;
    private String sysToken;
    private String mobile;
    private String customerName;
    /**
     * JSON of mPostDate sent as the postDate body parameter. Queries reuse this string rather than
     * the object, so it must be regenerated after every change to mPostDate.
     */
    private String mPostvalue;
    private LoadingDialog mDialog;
    /**
     * Set when a reply delivers at least 15 rows and cleared when fewer arrive; the scroll
     * listener only loads more while it is true.
     */
    private boolean isCanLoader;
    private PostDate mPostDate = new PostDate();
    private String mGoodsName;
    private String mGoodsImei;//串码
    private String mCreateDate1;//开始日期
    private String mCreateDate2;//结束日期
    private DataPage dataPage = new DataPage();
    private View mFootViewLayout;
    @InjectView(R.id.tv_store_name)
    TextView mTvStoreName;
    @InjectView(R.id.tv_search)
    TextView mTvSearch;
    @InjectView(R.id.ll_choose_store)
    LinearLayout mLlChooseStore;
    private String mOfficeId;
    /**
     * False until the first delayed scroll check has run, so the very first load never triggers
     * the nudge scroll.
     */
    private boolean isNotFirst;
    /**
     * Deletion reason typed in the confirm dialog. It is held in a field, so a later empty entry
     * keeps whatever reason was stored before.
     */
    private String reason;
    private String companyCode;
    /**
     * Stage filter code sent with every query. Tabs 1 to 4 map to "0" to "3", and the list starts
     * with "1".
     */
    private String stageStatus = "1";
    private String customerId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_service);
        ButterKnife.inject(this);
        // Session values are read from shared preferences; a missing key yields the literal
        // "default", which is then sent as is.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        mDialog = new LoadingDialog(this);
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the activity must be started with an extras
        // bundle. customerId inside it may be absent, in which case no customer filter is set.
        customerId = intent.getExtras().getString("customerId");
        if(!TextUtils.isEmpty(customerId)) {
            mPostDate.setCustomerId(customerId);
        }
        // The inner ListView takes the footer, adapter and listeners; the wrapper only drives the
        // pull gesture and its spinner.
        mListSearch = mMPullToRefreshListView.getRefreshableView();
        // The footer is wrapped in a centering LinearLayout and added as a non-selectable footer.
        // It stays hidden until a short reply or a refused page advance marks the end of the data.
        mFootViewLayout = LayoutInflater.from(this).inflate(R.layout.foot_view_layout, null);
        LinearLayout footerParent = new LinearLayout(this);
        footerParent.addView(mFootViewLayout);
        footerParent.setGravity(Gravity.CENTER);
        mListSearch.addFooterView(footerParent, null, false);
        mFootViewLayout.setVisibility(View.GONE);
        mListSearch.setDivider(null);
        mMPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pulling down does nothing; reloads happen through tab, store or search changes and
            // onResume.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            // Asks dataPage to advance a page. When it does, the same filter JSON is queried for
            // that page; otherwise the spinner is closed after 500 ms and the footer is shown to
            // say there is nothing more.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                boolean b = dataPage.addOnePageIndex();
                if (b) {
                    mFootViewLayout.setVisibility(View.GONE);
                    queryAfterSaleList(mPostvalue);
                } else {
                    mMPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMPullToRefreshListView.onRefreshComplete();
                            mFootViewLayout.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }

            }
        });
        mListSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
            // When scrolling stops with the last row in view and the previous reply was full, the
            // next page is loaded. The row count includes the footer. Here a refused page advance
            // simply does nothing.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isCanLoader) {
                    //判断是否滚动到底部
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        boolean b = dataPage.addOnePageIndex();
                        if (b) {
                            queryAfterSaleList(mPostvalue);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
        // Adapter whose row-button callbacks receive the adapter index of the tapped row.
        mAfterServiceAdapter = new AfterServiceAdapter(this) {
            @Override
            public void mButtonPrintOnClickListenner(int i) {
                // Print title: a bill with recoil flag "T" uses its stage status name. Otherwise
                // an allotted bill still "auditing" gets the transfer title, and every other bill
                // gets its stage status name. A processType of "2" also marks the print as a
                // replacement.
                AfterServiceListData item = mAfterServiceAdapter.getItem(i);
                Intent intent = new Intent(AfterServiceActivity.this, PrintActivity.class);
                if("T".equals(item.getRecoilFlag())) {
                    intent.putExtra("billTypeName", item.getStageStatusName());
                } else {
                    if("T".equals(item.getIsAllot()) && "auditing".equals(item.getStatus())) {
                        intent.putExtra("billTypeName", "售后调拨");
                    } else {
                        intent.putExtra("billTypeName", item.getStageStatusName());
                    }
                }
                if ("2".equals(item.getProcessType())) {
                    intent.putExtra("isReplace", true);
                }
                intent.putExtra("typeclass", "queryAfterSaleDetails_v2");
                intent.putExtra("stageStatus", item.getStageStatus());
                intent.putExtra("billId", item.getId());
                startActivity(intent);
            }

            @Override
            public void mButtonDelOnClickListenner(final int i) {
                final AfterServiceListData item = mAfterServiceAdapter.getItem(i);
                // Confirming stores a non-empty entered value as reason, then deletes by bill id;
                // cancelling only closes the dialog.
                new CustomerDialog(AfterServiceActivity.this, "确定删除该单据？", false, null, null) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String values) {
                        if(!TextUtils.isEmpty(values)) {
                            reason = values;
                        }
                        delAfterSale(item.getId());
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String values) {
                        dialog.dismiss();
                    }
                };
            }
        };
        mAfterServiceAdapter.refreshData(mResoultData);
        mListSearch.setAdapter(mAfterServiceAdapter);
        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is taken as one ahead of the adapter index, so position 1
                // opens the first bill. The bill is passed serialized with the "查看" tag.
                AfterServiceListData item = mAfterServiceAdapter.getItem(position - 1);
                Intent intent = new Intent(AfterServiceActivity.this, AfterServiceDescActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("afterServiceListData", item);
                bundle.putString("tag", "查看");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mRlButton1.setOnClickListener(this);
        mRlButton2.setOnClickListener(this);
        mRlButton3.setOnClickListener(this);
        mRlButton4.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mTvAddNew.setOnClickListener(this);
        mLlChooseStore.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        // The first load uses stageStatus "1" together with any customerId set above.
        mPostDate.setStageStatus(stageStatus);
        Gson gson = new Gson();
        mPostvalue = gson.toJson(mPostDate);
        queryAfterSaleList(mPostvalue);
    }


    /**
     * Posts a delete for one bill id, with the stored reason when it is non-empty. Status 0 shows
     * the server message and status 2 asks the user to log in again. Any other status counts as
     * success: it shows the message, hides the footer and reloads page 1 with the current filters.
     * A body that cannot be parsed only dismisses the loading dialog.
     */
    private void delAfterSale(final String id) {
        String URL = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing())
            mDialog.show();
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "delAfterSale_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        if (!TextUtils.isEmpty(reason)) {
            params.addBodyParameter("reason", reason);
        }
        http.send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null && !isFinishing()) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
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
                    } else {
                        ToastUtil.showToast(retBase.getInfo());
                        // Deletion changes both the rows and the counters, so the list restarts at
                        // page 1 rather than keeping the pages already loaded.
                        dataPage.setPageIndex(1);
                        mFootViewLayout.setVisibility(View.GONE);
                        queryAfterSaleList(mPostvalue);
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
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts the list request for the page index and page size currently in dataPage; postDate is
     * omitted when null. Callers set the page index before calling, and this method never changes
     * it. For a parsed reply it closes the spinner and dialog first. Status 0 then shows the
     * server message, 2 asks for a new login, and anything else passes the message to
     * getServiceDataSuccess.
     */
    private void queryAfterSaleList(String postDate) {
        String URL = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing())
            mDialog.show();

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryAfterSaleList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (postDate != null) {
            params.addBodyParameter("postDate", postDate);
        }
        //入参 page, lines 分页需要
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());
        http.send(HttpRequest.HttpMethod.POST, URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<AfterServiceListData>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<AfterServiceListData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null && !isFinishing()) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    mMPullToRefreshListView.onRefreshComplete();
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        getServiceDataSuccess(retBase.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                // A network failure also closes the spinner and dialog, leaving the list as it
                // was.
                mMPullToRefreshListView.onRefreshComplete();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                ToastUtil.showToast("服务请求失败");
            }
        });
    }


    /**
     * Merges one page of rows into mResoultData, refreshes the adapter and updates the four tab
     * counters from the reply's vo summary.
     */
    private void getServiceDataSuccess(DatamodelListBeans<AfterServiceListData> data) {
        // Page 1 replaces the list and later pages append; the clear is skipped when the list is
        // already empty.
        if (mResoultData.size() != 0 && dataPage.getPageIndex() == 1) {
            mResoultData.clear();
        }
        if (data != null) {
            CodeListData vo = data.getVo();
            if (vo != null) {
                // Each counter shows "0" for an empty value. A count above 99 is replaced by "99+"
                // in size-8 text, so 150 shows "99+" while 42 shows "42".
                mMenuNum1.setText(TextUtils.isEmpty(vo.getAll()) ? "0" : vo.getAll());
                mMenuNum2.setText(TextUtils.isEmpty(vo.getHasReceive()) ? "0" : vo.getHasReceive());
                mMenuNum3.setText(TextUtils.isEmpty(vo.getReturning()) ? "0" : vo.getReturning());
                mMenuNum4.setText(TextUtils.isEmpty(vo.getWaitingGoBack()) ? "0" : vo.getWaitingGoBack());
                if(!TextUtils.isEmpty(vo.getAll()) && Integer.parseInt(vo.getAll()) > 99) {
                    mMenuNum1.setText("99+");
                    mMenuNum1.setTextSize(8);
                }
                if(!TextUtils.isEmpty(vo.getHasReceive()) && Integer.parseInt(vo.getHasReceive()) > 99) {
                    mMenuNum2.setText("99+");
                    mMenuNum2.setTextSize(8);
                }
                if(!TextUtils.isEmpty(vo.getReturning()) && Integer.parseInt(vo.getReturning()) > 99) {
                    mMenuNum3.setText("99+");
                    mMenuNum3.setTextSize(8);
                }
                if(!TextUtils.isEmpty(vo.getWaitingGoBack()) && Integer.parseInt(vo.getWaitingGoBack()) > 99) {
                    mMenuNum4.setText("99+");
                    mMenuNum4.setTextSize(8);
                }
            }
            // The total is stored as dataPage's page count. A total of zero or less shows the
            // empty notice and adds nothing, leaving the list as cleared above.
            if (data.getTotal() > 0) {
                int pagecount = data.getTotal();
                dataPage.setPagecount(pagecount);
                mResoultData.addAll(data.getData());
                mNoKc1.setVisibility(View.GONE);
                // A page under 15 rows is treated as the last one: scroll loading stops and the
                // footer shows. For example, 15 rows keeps loading enabled and 9 rows ends it.
                if (data.getData() != null && data.getData().size() < 15) {
                    isCanLoader = false;
                    mFootViewLayout.setVisibility(View.VISIBLE);
                } else {
                    mFootViewLayout.setVisibility(View.GONE);
                    isCanLoader = true;
                }
            } else {
                mNoKc1.setVisibility(View.VISIBLE);
            }
        }
        if (mAfterServiceAdapter != null) {
            mAfterServiceAdapter.refreshData(mResoultData);
        }
        // After 150 ms, on any load but the first and only when not on page 1, the list is
        // scrolled 70 pixels over 600 ms to reveal the appended rows.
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

    /**
     * Each tab click restyles the tabs, sets its stage code, reserializes mPostDate, resets to
     * page 1 and queries again. The store and search entries open screens whose answers return
     * through onActivityResult as request codes 1 and 2.
     */
    @Override
    public void onClick(View v) {
        Gson gson = new Gson();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_choose_store:
                Intent intent = new Intent(AfterServiceActivity.this, ChooserStoreActivity.class);
                intent.putExtra("tag", "多选权限门店");
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_button_1:
                check1();
                stageStatus = "0";
                mPostDate.setStageStatus(stageStatus);
                mPostvalue = gson.toJson(mPostDate);
                dataPage.setPageIndex(1);
                mFootViewLayout.setVisibility(View.GONE);
                queryAfterSaleList(mPostvalue);

                break;
            case R.id.rl_button_2:
                check2();
                stageStatus = "1";
                mPostDate.setStageStatus(stageStatus);
                mPostvalue = gson.toJson(mPostDate);
                dataPage.setPageIndex(1);
                mFootViewLayout.setVisibility(View.GONE);
                queryAfterSaleList(mPostvalue);
                break;
            case R.id.rl_button_3:
                check3();
                stageStatus = "2";
                mPostDate.setStageStatus(stageStatus);
                mPostvalue = gson.toJson(mPostDate);
                dataPage.setPageIndex(1);
                mFootViewLayout.setVisibility(View.GONE);
                queryAfterSaleList(mPostvalue);
                break;
            case R.id.rl_button_4:
                check4();
                stageStatus = "3";
                mPostDate.setStageStatus(stageStatus);
                mPostvalue = gson.toJson(mPostDate);
                dataPage.setPageIndex(1);
                mFootViewLayout.setVisibility(View.GONE);
                queryAfterSaleList(mPostvalue);
                break;
            case R.id.tv_clear:
                Intent intent1 = new Intent(AfterServiceActivity.this, AfterServiceDescActivity.class);
                intent1.putExtra("tag", "新增");
                startActivity(intent1);
                break;
            case R.id.tv_search:
                Intent intent2 = new Intent(AfterServiceActivity.this, AfterServiceSearchActivity.class);
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(customerName))
                    bundle.putString("customerName", customerName);
                if (!TextUtils.isEmpty(mobile))
                    bundle.putString("mobile", mobile);
                // The goods name is sent under the "mReceivables" key, the same key
                // onActivityResult reads back into mGoodsName.
                if (!TextUtils.isEmpty(mGoodsName))
                    bundle.putString("mReceivables", mGoodsName);
                if (!TextUtils.isEmpty(mGoodsImei))
                    bundle.putString("mGoodsImei", mGoodsImei);
                if (!TextUtils.isEmpty(mCreateDate1))
                    bundle.putString("mCreateDate1", mCreateDate1);
                if (!TextUtils.isEmpty(mCreateDate2))
                    bundle.putString("mCreateDate2", mCreateDate2);
                if (mPostDate != null)
                    bundle.putSerializable("postDate", mPostDate);
                intent2.putExtras(bundle);
                // The current filters and mPostDate are passed along so the search screen starts
                // from them.
                startActivityForResult(intent2, 2);
                break;
        }
    }

    /**
     * Marks tab 4 as selected: only its radio button is checked, and only its counter gets the
     * highlighted style and background. check1 to check3 do the same for their own tabs.
     */
    private void check4() {
        mButton1.setChecked(false);
        mButton2.setChecked(false);
        mButton3.setChecked(false);
        mButton4.setChecked(true);
        mMenuNum1.setTextAppearance(this, R.style.after_service_message_icon_2);
        mMenuNum2.setTextAppearance(this, R.style.after_service_message_icon_2);
        mMenuNum3.setTextAppearance(this, R.style.after_service_message_icon_2);
        mMenuNum4.setTextAppearance(this, R.style.after_service_message_icon);
        mMenuNum1.setBackgroundResource(R.drawable.message_backgroud_2);
        mMenuNum2.setBackgroundResource(R.drawable.message_backgroud_2);
        mMenuNum3.setBackgroundResource(R.drawable.message_backgroud_2);
        mMenuNum4.setBackgroundResource(R.drawable.message_backgroud_1);
    }

    private void check3() {
        mButton1.setChecked(false);
        mButton2.setChecked(false);
        mButton3.setChecked(true);
        mButton4.setChecked(false);
        mMenuNum1.setTextAppearance(this, R.style.after_service_message_icon_2);
        mMenuNum2.setTextAppearance(this, R.style.after_service_message_icon_2);
        mMenuNum3.setTextAppearance(this, R.style.after_service_message_icon);
        mMenuNum4.setTextAppearance(this, R.style.after_service_message_icon_2);
        mMenuNum1.setBackgroundResource(R.drawable.message_backgroud_2);
        mMenuNum2.setBackgroundResource(R.drawable.message_backgroud_2);
        mMenuNum3.setBackgroundResource(R.drawable.message_backgroud_1);
        mMenuNum4.setBackgroundResource(R.drawable.message_backgroud_2);
    }

    private void check2() {
        mButton1.setChecked(false);
        mButton2.setChecked(true);
        mButton3.setChecked(false);
        mButton4.setChecked(false);
        mMenuNum1.setTextAppearance(this, R.style.after_service_message_icon_2);
        mMenuNum2.setTextAppearance(this, R.style.after_service_message_icon);
        mMenuNum3.setTextAppearance(this, R.style.after_service_message_icon_2);
        mMenuNum4.setTextAppearance(this, R.style.after_service_message_icon_2);
        mMenuNum1.setBackgroundResource(R.drawable.message_backgroud_2);
        mMenuNum2.setBackgroundResource(R.drawable.message_backgroud_1);
        mMenuNum3.setBackgroundResource(R.drawable.message_backgroud_2);
        mMenuNum4.setBackgroundResource(R.drawable.message_backgroud_2);
    }

    private void check1() {
        mButton1.setChecked(true);
        mButton2.setChecked(false);
        mButton3.setChecked(false);
        mButton4.setChecked(false);
        mMenuNum1.setTextAppearance(this, R.style.after_service_message_icon);
        mMenuNum2.setTextAppearance(this, R.style.after_service_message_icon_2);
        mMenuNum3.setTextAppearance(this, R.style.after_service_message_icon_2);
        mMenuNum4.setTextAppearance(this, R.style.after_service_message_icon_2);
        mMenuNum1.setBackgroundResource(R.drawable.message_backgroud_1);
        mMenuNum2.setBackgroundResource(R.drawable.message_backgroud_2);
        mMenuNum3.setBackgroundResource(R.drawable.message_backgroud_2);
        mMenuNum4.setBackgroundResource(R.drawable.message_backgroud_2);
    }

    /**
     * Results without data are ignored. Request 1 sets the store filter and keeps the current
     * stage. Request 2 adopts the search screen's PostDate, re-applies any chosen store and
     * switches to tab 1 with stage "0". Both reload from page 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) { //门店
                String name = data.getStringExtra("officeName");
                mTvStoreName.setText(name);
                mOfficeId = data.getStringExtra("officeId");
                mPostDate.setOfficeId(mOfficeId);
                mPostDate.setStageStatus(stageStatus);
                Gson gson = new Gson();
                mPostvalue = gson.toJson(mPostDate);
                dataPage.setPageIndex(1);
                mFootViewLayout.setVisibility(View.GONE);
                queryAfterSaleList(mPostvalue);
            }
            if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                // The returned object replaces mPostDate outright; only the store id and stage are
                // applied on top of it afterwards.
                mPostDate = (PostDate) data.getSerializableExtra("postDate");
                customerName = data.getStringExtra("customerName");
                mobile = data.getStringExtra("mobile");
                mGoodsName = data.getStringExtra("mReceivables");
                mGoodsImei = data.getStringExtra("mGoodsImei");
                mCreateDate1 = data.getStringExtra("mCreateDate1");
                mCreateDate2 = data.getStringExtra("mCreateDate2");
                if (mOfficeId != null)
                    mPostDate.setOfficeId(mOfficeId);
                stageStatus = "0";
                mPostDate.setStageStatus(stageStatus);
                check1();
                Gson gson = new Gson();
                mPostvalue = gson.toJson(mPostDate);
                dataPage.setPageIndex(1);
                mFootViewLayout.setVisibility(View.GONE);
                queryAfterSaleList(mPostvalue);
            }

        }
    }

    /**
     * Dismisses a loading dialog that is still showing when the activity leaves the screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Skips the first resume, which follows onCreate's own query. Later resumes reload everything
     * loaded so far in one request: for example, page index 3 with size 15 becomes size 45 at page
     * 1. The enlarged size stays in dataPage for later requests.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ontFirst) {
            dataPage.setPagesize(dataPage.getPageIndex() * dataPage.getPagesize());//重新加载数据驱动全部刷新
            dataPage.setPageIndex(1);
            queryAfterSaleList(mPostvalue);
        }
        ontFirst = true;

    }

    /**
     * Set after the first onResume, so only returns to this screen trigger the full reload.
     */
    private boolean ontFirst;
}
