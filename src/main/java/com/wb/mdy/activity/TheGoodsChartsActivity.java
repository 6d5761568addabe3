/*
 * Shows a paged sales ranking list with filter controls and totals, and loads each page from the
 * server with a POST request. onCreate reads the session values from shared preferences and the
 * starting filters from the intent extras. It then builds the list with a filter header
 * (setListView) and four spinners (initSpinner), and requests page 1. Most filter changes store
 * the new value in a field, reset dataPage to page 1 and call initLoadingData, which sends every
 * current filter field. getSuccessOk replaces the rows on page 1 and appends them on later pages;
 * scrolling to the end or pulling up asks dataPage for the next page.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.wb.mdy.R;
import com.wb.mdy.adapter.SpinnerAdapter;
import com.wb.mdy.adapter.TestArrayAdapter;
import com.wb.mdy.adapter.TheChartsSalesAdapter;
import com.wb.mdy.model.BrandData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.SalesVolumeData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 商品 销售排行榜
 */
public class TheGoodsChartsActivity extends BaseActionBarActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Widget fields set by the view injector from the activity layout. They stay null until
     * ButterKnife.inject runs in onCreate.
     */
    TextView mBack;
    Spinner mSpinner;
    TextView mTvSave;
    PullToRefreshListView mPullToRefreshListView;
    TextView mNoKc1;
    RelativeLayout mRlListView;
    LinearLayout mLlContainer;
    TextView mJob;
    LinearLayout mLlTypeTitle;
    TextView mTvTotalCount;
    TextView mTvTotalPrice;
    TextView mTvTotalProfit;
    LinearLayout mLlButtonTotal;
    LinearLayout mLlFatherContainer;
    /**
     * 对话框
     */
    private LoadingDialog mDialog;

    /**
     * Session values read once in onCreate from shared preferences, falling back to the string
     * default when absent. They are sent with every request.
     */
    private String token;
    private String userId;
    private String sysToken;
    private String goodsName;
    private String giveawayFlagIntet;
    /**
     * goodsId is the goods filter actually sent, and it changes when a brand row is opened into
     * its models. chooseGoodsId keeps the goods picked by the user or passed in, so the back key
     * can restore it.
     */
    private String goodsId;
    private String chooseGoodsId;
    /**
     * Handler id taken only from the intent. It is sent when not null and passed on to the detail
     * screen.
     */
    private String createId;
    /**
     * Sales type filter: empty for all, 1 for retail, 2 for wholesale, matching the entries of the
     * first spinner.
     */
    private String salesType;

    /**
     * 日期1
     */
    private String mCreateDate1;
    /**
     * 日期2
     */
    private String mCreateDate2;
    /**
     * 标题
     */
    private String mTag;
    /**
     * Screen titles. Only TAG1 is compared in initLoadingData, where it picks the goods ranking
     * request type.
     */
    private final String TAG1 = "商品销售排行榜";
    private final String TAG2 = "职员销售排行榜";
    private final String TAG3 = "门店销售排行榜";
    /**
     * 数据
     */
    private List<SalesVolumeData> mSalesVolumeDatas = new ArrayList<SalesVolumeData>();
    /**
     * 设置Adapter
     */
    private TheChartsSalesAdapter mTheChartsSalesAdapter;
    /**
     * 列表
     */
    private ListView mListSearch;
    /**
     * 分页
     */
    private DataPage dataPage = new DataPage();
    /**
     * 是否已经不是第一次加载
     */
    private boolean isNotFirst;
    /**
     * 是否是在加载
     */
    private boolean isLoading;
    /**
     * 是否可以加载
     */
    private boolean isCanLoader;
    private int mHeight;
    /**
     * 滑到底部显示文字
     */
    private View mFootViewLayout;
    /**
     * 顶部
     */
    private LinearLayout mLlTop;
    private TextView mTvChooseDate;
    private TextView mTvChooseGoods;// 所属商品
    private TextView mTvChooseStore;// 门店
    private TextView mTvChooseUnits;// 往来单位
    private LinearLayout mLlChooseStore;
    /**
     * officeIds is the store filter sent with each request. It starts as -1 and is replaced by the
     * intent's officeId when an officeName extra is present, or by the store chooser's result.
     */
    private String officeId;            // 部门id
    private String officeIds = "-1";
    private String officeName;            // 部门名称
    /**
     * Header spinners for the giveaway flag, the brand or model grouping, and the sort field. They
     * are looked up in setListView, so they are null before it runs.
     */
    private Spinner mSpinnerGiveawayFlag;
    private Spinner mSpinnerActionType;
    private Spinner mSpinnerSortField;
    /**
     * 排序
     */
    private String sortField;
    /**
     * 统计类型
     */
    private String actionType;
    /**
     * Company name shown as the store label when no officeName was passed in.
     */
    private String mCompanyName;
    private String myOfficeId;
    /**
     * 赠送标记
     */
    private String giveawayFlag;
    /**
     * Sent as SecurityServiceType when set: T when the chosen goods has the parent id
     * SecurityService, and F otherwise or after the back key clears the goods filter.
     */
    private String SecurityServiceType;

    /**
     * Option lists for the four spinners. Each GoodsUnit pairs a value sent to the server with a
     * label, and the listeners map the selected position back to that value.
     */
    private List<GoodsUnit> mGoodsUnits;
    private List<GoodsUnit> mGoodsUnits2;
    private List<GoodsUnit> mGoodsUnits3;
    private List<GoodsUnit> mGoodsUnits4;
    private SpinnerAdapter mAdapter3, mAdapter4, mAdapter2;

    private TestArrayAdapter mAdapter;
    /**
     * Each flag makes its spinner's listener skip the first onItemSelected call, which a Spinner
     * makes by itself once laid out. Setting the default selection therefore fires no extra
     * request, while later selections reset to page 1 and reload.
     */
    private boolean isNotFirst1 = false;
    private boolean isNotFirst2 = false;
    private boolean isNotFirst3 = false;
    private boolean isNotFirst4 = false;
    /**
     * 往来单位
     */

    private String unitsDataId = "-1";

    /**
     * 保修原来的状态
     */
    private String securityCostType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_charts);
        // Binds the layout widget fields, so it must run before any of them is used below.
        ButterKnife.inject(this);
        SharedPreferences sp = MdyContext.getInstance().getSharedPreferences();
        token = sp.getString("DEMO_TOKEN", "default");
        userId = sp.getString("DEMO_USERID", "default");
        sysToken = sp.getString("SYSTOKEN", "default");
        mCompanyName = sp.getString("DEMO_COMPANY_NAME", "default");
        myOfficeId = sp.getString("APP_OFFICE_ID", "default");
        mDialog = new LoadingDialog(this);
        WindowManager manager = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        mHeight = outMetrics.heightPixels;
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mTag = bundle.getString("tag");
            salesType = bundle.getString("salesType");
            mCreateDate1 = bundle.getString("mCreateDate1");
            mCreateDate2 = bundle.getString("mCreateDate2");
            giveawayFlagIntet = bundle.getString("giveawayFlag");
            createId = bundle.getString("createId");
            // When extras are present, sortField defaults to qty. When there are none it stays
            // null, and initSpinner then sets qty.
            sortField = bundle.getString("sortField", "qty");
            officeName = bundle.getString("officeName");
            officeId = bundle.getString("officeId");
            goodsId = bundle.getString("goodsId");
            // A passed goodsId also becomes the chosen goods. Leaving the model view with the back
            // key then returns to this goods filter rather than to all goods.
            if (goodsId != null) {
                chooseGoodsId = goodsId;
            }
            actionType = bundle.getString("actionType");
            goodsName = bundle.getString("goodsName");
            SecurityServiceType = bundle.getString("SecurityServiceType");
            // Defaults to the literal securityCostType, the only value initLoadingData sends for
            // this parameter.
            securityCostType = bundle.getString("securityCostType", "securityCostType");
        }
        mBack.setText(mTag);
        mBack.setOnClickListener(this);
        mTvSave.setText("全部");

        // Builds the header whose views are filled just below (mTvChooseGoods, mTvChooseDate,
        // mTvChooseStore), so it has to come before them.
        setListView();

        if (!TextUtils.isEmpty(goodsName)) {
            mTvChooseGoods.setText(goodsName);
        }
        // With no end date passed, the range runs from the first of the current month to today:
        // the last two characters of today's yyyy-MM-dd string, the day, are replaced by 01. A
        // start date passed without an end date is overwritten.
        if (mCreateDate2 == null) {
            mCreateDate2 = DateUtil.getDateStr("yyyy-MM-dd");
            mCreateDate1 = mCreateDate2.substring(0, mCreateDate2.length() - 2) + "01";
        }
        mTvChooseDate.setText(mCreateDate1 + " 至 " + mCreateDate2);
        // Sets the defaults for actionType, sortField, giveawayFlag and salesType, so it must run
        // before the first request.
        initSpinner();
        // A passed store name also makes the passed officeId the store filter. Otherwise officeIds
        // stays -1 and the company name is shown.
        if (officeName != null) {
            mTvChooseStore.setText(officeName);
            officeIds = officeId;
        } else {
            mTvChooseStore.setText(mCompanyName);
        }
        initLoadingData();
    }

    /**
     * 设置Adapter
     */
    private void setListView() {
        // Row callbacks of the adapter. In brand view (actionType 1) a tap opens that brand's
        // models by filtering on its goodsId and reloading page 1. In model view it opens
        // ImeiListActivity with the row and all current filters.
        mTheChartsSalesAdapter = new TheChartsSalesAdapter(this) {
            @Override
            protected void goToSalesDetails(SalesVolumeData item) {
                if ("1".equals(actionType)) {
                    goodsId = item.getGoodsId();
                    // Moving the spinner to its model entry keeps the shown selection in step with
                    // actionType. chooseGoodsId is left unchanged, so the back key can return to
                    // the earlier goods filter.
                    mSpinnerActionType.setSelection(1);
                    actionType = "2";
                    dataPage.setPageIndex(1);
                    initLoadingData();
                } else {
                    Intent intent = new Intent(TheGoodsChartsActivity.this, ImeiListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "查看销售排行榜明细");
                    bundle.putSerializable("item", item);
                    bundle.putString("goodsName", item.getGoodsName());
                    bundle.putString("goodsId", item.getGoodsId());
                    bundle.putString("spec", item.getSpec());
                    bundle.putString("giveawayFlag", giveawayFlag);
                    bundle.putString("officeId", officeIds);
                    bundle.putString("salesType", salesType);
                    bundle.putString("createDate1", mCreateDate1);
                    bundle.putString("createDate2", mCreateDate2);
                    bundle.putString("createId", createId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            protected void goToSeeGiveAway(int positon) {
                SalesVolumeData item = null;
                if (mSalesVolumeDatas.size() > 0) {
                    item = mSalesVolumeDatas.get(positon);
                }
                if ("1".equals(actionType)) {
                    goodsId = item.getGoodsId();
                    mSpinnerActionType.setSelection(1);
                    actionType = "2";
                    dataPage.setPageIndex(1);
                    initLoadingData();
                } else {
                    Intent intent = new Intent(TheGoodsChartsActivity.this, ImeiListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "查看销售排行榜明细");
                    bundle.putSerializable("item", item);
                    bundle.putString("goodsName", item.getGoodsName());
                    bundle.putString("goodsId", item.getGoodsId());
                    bundle.putString("spec", item.getSpec());
                    bundle.putString("officeId", officeIds);
                    bundle.putString("salesType", salesType);
                    bundle.putString("giveawayItem", "T");
                    bundle.putString("giveawayFlag", giveawayFlag);
                    bundle.putString("createDate1", mCreateDate1);
                    bundle.putString("createDate2", mCreateDate2);
                    bundle.putString("createId", createId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        };
        mTheChartsSalesAdapter.setTag(mTag);
        mTheChartsSalesAdapter.setSortField(sortField);
        // The adapter gets the same list object that getSuccessOk clears and fills, and
        // refreshData is called again after each change.
        mTheChartsSalesAdapter.refreshData(mSalesVolumeDatas);
        mListSearch = mPullToRefreshListView.getRefreshableView();
        mListSearch.addFooterView(new View(this));
        // The filter header is inflated from the_charts_top, and its controls are looked up in it,
        // not in the activity layout.
        mLlTop = (LinearLayout) View.inflate(this, R.layout.the_charts_top, null);
        mTvChooseDate = (TextView) mLlTop.findViewById(R.id.tv_choose_date);
        mLlChooseStore = (LinearLayout) mLlTop.findViewById(R.id.ll_choose_store);
        mTvChooseStore = (TextView) mLlTop.findViewById(R.id.tv_choose_store);
        mTvChooseGoods = (TextView) mLlTop.findViewById(R.id.tv_choose_goods);
        mTvChooseUnits = (TextView) mLlTop.findViewById(R.id.tv_choose_units);
        mSpinnerGiveawayFlag = (Spinner) mLlTop.findViewById(R.id.spinner_giveawayFlag);
        mSpinnerActionType = (Spinner) mLlTop.findViewById(R.id.spinner_actionType);
        mSpinnerSortField = (Spinner) mLlTop.findViewById(R.id.spinner_sortField);
        mTvChooseUnits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4. The current dealing-unit ids are passed so the chooser can show
                // them as selected.
                Intent intent = new Intent(TheGoodsChartsActivity.this, ChooseMultipleUnitsActivity.class);
                intent.putExtra("chooseIds", unitsDataId);
                startActivityForResult(intent, 4);
            }
        });
        mTvChooseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取Calendar对象，用于获取当前时间
                Calendar now = Calendar.getInstance();
                // The picker opens on the current range by splitting the yyyy-MM-dd strings.
                // Months are decremented because Calendar months start at 0. With no start date it
                // opens on day 1 of the current month, and with no end date on today.
                mDatePickerDialog = DatePickerDialog.newInstance(TheGoodsChartsActivity.this, TheGoodsChartsActivity.this,
                        TextUtils.isEmpty(mCreateDate1) ? now.get(Calendar.YEAR) // 初始化年月日
                                : Integer.parseInt(mCreateDate1.split("-")[0]),
                        TextUtils.isEmpty(mCreateDate1) ? now.get(Calendar.MONTH) : Integer.parseInt(mCreateDate1.split("-")[1]) - 1,
                        TextUtils.isEmpty(mCreateDate1) ? 1 : Integer.parseInt(mCreateDate1.split("-")[2]),
                        TextUtils.isEmpty(mCreateDate2) ? now.get(Calendar.YEAR) : Integer.parseInt(mCreateDate2.split("-")[0]),
                        TextUtils.isEmpty(mCreateDate2) ? now.get(Calendar.MONTH) : Integer.parseInt(mCreateDate2.split("-")[1]) - 1,
                        TextUtils.isEmpty(mCreateDate2) ? now.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(mCreateDate2.split("-")[2]));
                mDatePickerDialog.setOnlyThreeMonth(true);
                mDatePickerDialog.setAutoHighlight(false);
                // Dates after today cannot be picked.
                mDatePickerDialog.setMaxDate(now);
                mDatePickerDialog.setYearRange(2016, now.get(Calendar.YEAR));
                mDatePickerDialog.setAccentColor(Color.parseColor("#ff6a3f"));
                // 展示日期选择器
                mDatePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });
        mLlChooseStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1. The current officeIds are passed so the selected stores show as
                // chosen.
                Intent intent = new Intent(TheGoodsChartsActivity.this, ChooserStoreActivity.class);
                intent.putExtra("tag", "多选权限门店");
                intent.putExtra("delFlag", "");
                intent.putExtra("chooseIds", officeIds);
                intent.putExtra("actionType", "onlineMall");
                startActivityForResult(intent, 1);
            }
        });
        mTvChooseGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2. The chosen brand or model comes back as a BrandData extra.
                Intent intent = new Intent(TheGoodsChartsActivity.this, ChooserBrandActivity.class);
                intent.putExtra("tag", "选择品牌型号");
                intent.putExtra("isShowCoupon", "T");// 是否显示代金券
                intent.putExtra("isShowSecurity", "T");// 是否显示保修
                startActivityForResult(intent, 2);
            }
        });
        // The filter header is one of the leading rows that the item click listener skips by
        // position.
        mListSearch.addHeaderView(mLlTop);
        mListSearch.setAdapter(mTheChartsSalesAdapter);
        // The end-of-list footer sits in a centred wrapper added as a non-selectable footer. It
        // stays hidden until a short or final page is reached.
        LinearLayout footerLayout = new LinearLayout(this);
        mFootViewLayout = LayoutInflater.from(this).inflate(R.layout.foot_view_layout, null);
        mListSearch.setDivider(new ColorDrawable(Color.parseColor("#eaeaea")));
        mListSearch.setDividerHeight(1);
        footerLayout.addView(mFootViewLayout);
        footerLayout.setGravity(Gravity.CENTER);
        mListSearch.addFooterView(footerLayout, null, false);
        mFootViewLayout.setVisibility(View.GONE);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When dataPage allows another page, that page is requested. Otherwise the refresh
                // indicator is stopped after 500 ms and the end-of-list footer is shown.
                if (dataPage.addOnePageIndex()) {
                    initLoadingData();
                } else {
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                    mFootViewLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are treated as non-data rows, so position 2 maps to adapter
                // item 0 and taps on the leading rows are ignored. A tap flips the row's isShow
                // flag and redraws the list.
                int index = position - 2;
                if (index < 0) {
                    return;
                }
                SalesVolumeData item = mTheChartsSalesAdapter.getItem(index);
                if (item.isShow()) {
                    item.setShow(false);
                } else {
                    item.setShow(true);
                }
                mTheChartsSalesAdapter.notifyDataSetChanged();
            }
        });
        mListSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when all of these hold: scrolling has stopped, no
                // request is in flight (isLoading), the last response was a full page
                // (isCanLoader), and the last row, counting footers, is visible.
                if (scrollState == SCROLL_STATE_IDLE && !isLoading && isCanLoader) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (dataPage.addOnePageIndex()) {
                            initLoadingData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Builds the four filter spinners and picks each default selection from the intent values,
     * filling in a default when none was given. It then attaches listeners that map the chosen
     * position back to a request value and reload page 1.
     */
    private void initSpinner() {
        mGoodsUnits = new ArrayList<GoodsUnit>();
        mGoodsUnits.add(new GoodsUnit("", "全部"));
        mGoodsUnits.add(new GoodsUnit("1", "零售"));
        mGoodsUnits.add(new GoodsUnit("2", "批发"));

        mGoodsUnits2 = new ArrayList<GoodsUnit>();
        mGoodsUnits2.add(new GoodsUnit("1", "数量"));
        mGoodsUnits2.add(new GoodsUnit("2", "金额"));
        mGoodsUnits2.add(new GoodsUnit("4", "利润"));

        mGoodsUnits3 = new ArrayList<GoodsUnit>();
        mGoodsUnits3.add(new GoodsUnit("1", "按品牌"));
        mGoodsUnits3.add(new GoodsUnit("2", "按型号"));

        mGoodsUnits4 = new ArrayList<GoodsUnit>();
        mGoodsUnits4.add(new GoodsUnit("", "全部"));
        mGoodsUnits4.add(new GoodsUnit("F", "不包括赠送"));
        mGoodsUnits4.add(new GoodsUnit("T", "只查看赠送"));


        mAdapter = new TestArrayAdapter(TheGoodsChartsActivity.this, mGoodsUnits);
        mSpinner.setAdapter(mAdapter);
        mSpinner.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        // Replaces any salesType read from the intent, so the screen always starts with all sales
        // types, matching position 0.
        salesType = "";
        mSpinner.setSelection(0);// 设置默认项
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isNotFirst1) {
                    switch (position) {
                        case 0:
                            salesType = "";
                            dataPage.setPageIndex(1);
                            initLoadingData();
                            break;
                        case 1:
                            salesType = "1";
                            dataPage.setPageIndex(1);
                            initLoadingData();
                            break;
                        case 2:
                            salesType = "2";
                            dataPage.setPageIndex(1);
                            initLoadingData();
                            break;
                    }
                }
                isNotFirst1 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mAdapter2 = new SpinnerAdapter(TheGoodsChartsActivity.this, mGoodsUnits2) {
            @Override
            protected void setAfterTextType(TextView mTv) {
                mTv.setTextColor(Color.parseColor("#333333"));
            }
        };
        mSpinnerSortField.setAdapter(mAdapter2);
        // sortField is null only when the activity had no extras. An unknown value leaves the
        // spinner on its first position while the field keeps that value.
        if (sortField == null) {
            sortField = "qty";
            mSpinnerSortField.setSelection(0);// 设置默认项
        } else {
            if ("qty".equals(sortField)) {
                mSpinnerSortField.setSelection(0);// 设置默认项
            } else if ("totalPrice".equals(sortField)) {
                mSpinnerSortField.setSelection(1);// 设置默认项
            } else if ("grossProfit".equals(sortField)) {
                mSpinnerSortField.setSelection(2);// 设置默认项
            }
        }
        mSpinnerSortField.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        mSpinnerSortField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isNotFirst2) {
                    switch (position) {
                        case 0: // 数量
                            sortField = "qty";
                            // The adapter is given the new sort field as well, as setListView did
                            // with the starting one.
                            mTheChartsSalesAdapter.setSortField(sortField);
                            dataPage.setPageIndex(1);
                            initLoadingData();
                            break;
                        case 1: // 金额
                            sortField = "totalPrice";
                            mTheChartsSalesAdapter.setSortField(sortField);
                            dataPage.setPageIndex(1);
                            initLoadingData();
                            break;
                        case 2: // 利润
                            sortField = "grossProfit";
                            mTheChartsSalesAdapter.setSortField(sortField);
                            dataPage.setPageIndex(1);
                            initLoadingData();

                            break;
                    }
                }
                isNotFirst2 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mAdapter3 = new SpinnerAdapter(TheGoodsChartsActivity.this, mGoodsUnits3) {
            @Override
            protected void setAfterTextType(TextView mTv) {
                mTv.setTextColor(Color.parseColor("#333333"));
            }
        };
        mSpinnerActionType.setAdapter(mAdapter3);
        mSpinnerActionType.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        // Any actionType other than 1 selects the model entry, and a missing one becomes 1 (by
        // brand).
        if (actionType != null) {
            if ("1".equals(actionType)) {
                mSpinnerActionType.setSelection(0);// 设置默认项
            } else {
                mSpinnerActionType.setSelection(1);// 设置默认项
            }
        } else {
            actionType = "1";
            mSpinnerActionType.setSelection(0);// 设置默认项
        }
        mSpinnerActionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isNotFirst3) {
                    switch (position) {
                        case 0:
                            actionType = "1";
                            dataPage.setPageIndex(1);
                            initLoadingData();
                            break;
                        case 1:
                            actionType = "2";
                            dataPage.setPageIndex(1);
                            initLoadingData();
                            break;
                    }

                }
                isNotFirst3 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mAdapter4 = new SpinnerAdapter(TheGoodsChartsActivity.this, mGoodsUnits4) {
            @Override
            protected void setAfterTextType(TextView mTv) {
                mTv.setTextColor(Color.parseColor("#333333"));
            }
        };
        mSpinnerGiveawayFlag.setAdapter(mAdapter4);
        mSpinnerGiveawayFlag.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        // Giveaways are left out by default. A passed flag is kept as it is: T selects position 2,
        // F selects position 1, and anything else selects position 0 while the field still holds
        // the passed value.
        giveawayFlag = "F";
        if (giveawayFlagIntet != null) {
            giveawayFlag = giveawayFlagIntet;
            if ("T".equals(giveawayFlagIntet)) { // 只看赠送
                mSpinnerGiveawayFlag.setSelection(2);
            } else if ("F".equals(giveawayFlagIntet)) {// 不包括赠送
                mSpinnerGiveawayFlag.setSelection(1);
            } else {// 全部
                mSpinnerGiveawayFlag.setSelection(0);
            }
        } else {
            mSpinnerGiveawayFlag.setSelection(1);// 不包括赠送
        }
        mSpinnerGiveawayFlag.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isNotFirst4) {
                    switch (position) {
                        case 0: // 全部
                            giveawayFlag = "";
                            dataPage.setPageIndex(1);
                            initLoadingData();
                            break;
                        case 1: // 不包括赠送
                            giveawayFlag = "F";
                            dataPage.setPageIndex(1);
                            initLoadingData();
                            break;
                        case 2: // 只查看赠送
                            giveawayFlag = "T";
                            dataPage.setPageIndex(1);
                            initLoadingData();
                            break;
                    }
                }
                isNotFirst4 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Back from model view (actionType 2) returns to brand view instead of closing. The goods
     * filter goes back to chooseGoodsId, or to -1 with the label 全部商品 and SecurityServiceType F
     * when none was chosen, and page 1 reloads. From brand view the activity finishes, and the
     * back key never reaches super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("2".equals(actionType)) {
                if (chooseGoodsId != null) {
                    goodsId = chooseGoodsId;
                } else {
                    goodsId = "-1";
                    mTvChooseGoods.setText("全部商品");
                    SecurityServiceType = "F";
                }
                mSpinnerActionType.setSelection(0);
                actionType = "1";
                dataPage.setPageIndex(1);
                initLoadingData();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            this.finish();
        }
    }

    /**
     * 网络请求
     */
    private void initLoadingData() {
        // Set before sending so the scroll listener won't start another page while this one loads.
        // A parse error, a parsed response and a network failure each clear it.
        isLoading = true;
        String urlLogin = Constants.FW_URL;
        // Shows the loading dialog unless it is already up or the activity is finishing.
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        // typeclass and actionType are sent only when the title equals TAG1; for any other title
        // the request carries neither.
        if (TAG1.equals(mTag)) {
            params.addBodyParameter("typeclass", "querySalesGoodsChart_v2"); // 商品排行
            params.addBodyParameter("actionType", actionType);// 1品牌，2型号
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("sortField", sortField);
        // Optional filters are added only when not null. An empty string is still sent, which is
        // how salesType and giveawayFlag ask for all.
        if (createId != null) {
            params.addBodyParameter("createId", createId);// 经手人
        }
        if (salesType != null) {
            params.addBodyParameter("salesType", salesType);// 分类
        }

        params.addBodyParameter("officeIds", officeIds);// 部门Id
        if (goodsId != null) {
            params.addBodyParameter("goodsId", goodsId); // 查询商品id
        }

        if (SecurityServiceType != null) {
            params.addBodyParameter("SecurityServiceType", SecurityServiceType); // 查询商品保修类型
        }
        if (giveawayFlag != null) {
            params.addBodyParameter("giveawayFlag", giveawayFlag); // 是否是赠送
        }
        if (mCreateDate1 != null) {
            params.addBodyParameter("createDate1", mCreateDate1);// 开始时间
        }
        if (mCreateDate2 != null) {
            params.addBodyParameter("createDate2", mCreateDate2);// 结束时间
        }
        if (unitsDataId != null) {
            params.addBodyParameter("dealingsUnitsId", unitsDataId);// 往来单位的id
        }
        if (!TextUtils.isEmpty(securityCostType) && "securityCostType".equals(securityCostType)) {
            params.addBodyParameter("securityCostType", securityCostType);// 原来的保修类型
        }
        // Page number comes from dataPage, which filter changes reset to 1, along with its page
        // size.
        params.addBodyParameter("page", dataPage.getPageIndex() + "");
        params.addBodyParameter("lines", dataPage.getPagesize() + "");
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList<DatamodelListBeans<SalesVolumeData>> retBase = null;
                Gson gson = new Gson();
                try {
                    // The body is parsed as a status envelope around one page of rows. On a parse
                    // error retBase stays null, so only the dialog is dismissed and nothing else
                    // changes.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<SalesVolumeData>>>() {
                    }.getType());
                } catch (Exception ex) {
                    isLoading = false;
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    ex.printStackTrace();
                }
                if (retBase != null) {
                    isLoading = false;
                    mPullToRefreshListView.onRefreshComplete();
                    // Status 0 shows the server's info text, 2 asks the user to log in again, and
                    // 40015 passes the info to backSApp. Any other status counts as success and
                    // the page is rendered.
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

                }
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure clears isLoading and the pull indicator so the user can try
                // again, and the rows already shown are kept.
                error.printStackTrace();
                isLoading = false;
                mPullToRefreshListView.onRefreshComplete();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * 成功之后的回调
     *
     * @param message
     */

    private void getSuccessOk(DatamodelListBeans<SalesVolumeData> message) {
        // The pattern drops trailing zeros and keeps at most two decimals, so 20.0 shows as 20 and
        // 3.10 as 3.1.
        DecimalFormat df = new DecimalFormat("#.##"); // 最多保留两位小数
        // Page 1 replaces the rows; later pages append to them.
        if (mSalesVolumeDatas != null && dataPage.getPageIndex() == 1) {
            mSalesVolumeDatas.clear();
        }
        // Totals come from the vo summary. Without one, the three total labels are cleared.
        if (message != null && message.getVo() != null) {
            if (message.getVo().getTotalQty() != null) {
                mTvTotalCount.setText(df.format(Double.parseDouble(message.getVo().getTotalQty())));//数量
            }
            if (message.getVo().getTotalPrice() != null) {
                mTvTotalPrice.setText(df.format(Double.parseDouble(message.getVo().getTotalPrice())));// 金额
            }
            if (String.valueOf(message.getVo().getGrossProfit()) != null) {
                mTvTotalProfit.setText(df.format(message.getVo().getGrossProfit()));// 利润
            }
        } else {
            mTvTotalCount.setText("");// 数量
            mTvTotalPrice.setText("");// 金额
            mTvTotalProfit.setText("");// 利润
        }
        if (message != null && message.getData() != null) {
            // The response total is stored in dataPage as its page count before the rows are
            // appended.
            int pagecount = message.getTotal();
            dataPage.setPagecount(pagecount);
            mSalesVolumeDatas.addAll(message.getData());
            // A page of fewer than 15 rows counts as the last one: scroll loading is turned off
            // and the end footer shown. For example, 15 rows keep loading on, while 9 rows turn it
            // off.
            if (message.getData().size() < 15) {
                isCanLoader = false;
                mFootViewLayout.setVisibility(View.VISIBLE);
            } else {
                mFootViewLayout.setVisibility(View.GONE);
                isCanLoader = true;
            }
            mNoKc1.setVisibility(View.GONE);
        } else {
            // mNoKc1 shows only when the response has no data list at all; an empty list still
            // hides it.
            mNoKc1.setVisibility(View.VISIBLE);
        }

        if (mTheChartsSalesAdapter != null) {
            mTheChartsSalesAdapter.refreshData(mSalesVolumeDatas);
        }
        // After 150 ms, and only for loads after the first, a later page makes the list scroll 70
        // px over 600 ms, bringing the new rows into view. The first call only sets isNotFirst.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isNotFirst) {
                    if (dataPage.getPageIndex() != 1) {
                        mListSearch.smoothScrollBy(70, 600);
                    }
                }
                isNotFirst = true;
            }
        }, 150L);
    }

    @Override
    protected void onStop() {
        // Dismisses a showing loading dialog once the activity is stopped, so it is not left up
        // while the activity is not visible.
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an intent are ignored, whatever the result code.
        if (data != null) {
            // Request codes are 1 store, 2 goods, 3 dates, 4 dealing
            // units.
            if (resultCode == RESULT_OK && requestCode == 1) { // 门店选择
                String officeName = data.getStringExtra("officeName");
                if (officeName != null) {
                    mTvChooseStore.setText(officeName);
                }
                officeIds = data.getStringExtra("officeId");// 部门Id
                // An empty or missing store selection sends no request. Instead the rows and
                // totals are cleared and a prompt to choose a store is shown.
                if (officeIds != null && !"".equals(officeIds)) {
                    dataPage.setPageIndex(1);
                    initLoadingData();
                } else {
                    mSalesVolumeDatas.clear();
                    if (mTheChartsSalesAdapter != null) {
                        mTheChartsSalesAdapter.refreshData(mSalesVolumeDatas);
                    }
                    mTvTotalCount.setText("");// 数量
                    mTvTotalPrice.setText("");// 金额
                    mTvTotalProfit.setText("");// 利润
                    mNoKc1.setVisibility(View.VISIBLE);
                    mNoKc1.setText("没有相应的数据，请选择查询门店");

                }
            } else if (resultCode == RESULT_OK && requestCode == 2) { // 型号选择
                // Picking goods sets both goodsId and chooseGoodsId, so the back key later returns
                // to this goods rather than to all goods.
                BrandData brandData = (BrandData) data.getSerializableExtra("brandData");
                mTvChooseGoods.setText(brandData.getGoodsType());
                goodsId = brandData.getId();
                chooseGoodsId = brandData.getId();
                // Goods whose parent id is SecurityService are queried with SecurityServiceType T.
                if ("SecurityService".equals(brandData.getParentId())) {
                    SecurityServiceType = "T";
                } else {
                    SecurityServiceType = "F";
                }
                dataPage.setPageIndex(1);
                initLoadingData();
            } else if (resultCode == RESULT_OK && requestCode == 3) {// 时间选择
                mCreateDate1 = data.getStringExtra("createDate1");// 开始时间
                mCreateDate2 = data.getStringExtra("createDate2");// 结束时间
                mTvChooseDate.setText(mCreateDate1 + " 至 " + mCreateDate2);
                dataPage.setPageIndex(1);
                initLoadingData();
            } else if (resultCode == RESULT_OK && requestCode == 4) {// 往来单位
                String unitsName = data.getStringExtra("officeName");
                if (unitsName != null) {
                    mTvChooseUnits.setText(unitsName);
                }
                // The chooser returns the unit ids under officeId and the name under officeName.
                // The ids replace the -1 default and are sent as dealingsUnitsId.
                unitsDataId = data.getStringExtra("officeId");// 往来单位Id
                dataPage.setPageIndex(1);
                initLoadingData();
            }
        }
    }

    /**
     * 时间选择
     */
    private DatePickerDialog mDatePickerDialog;

    /**
     * The numeric range callback does nothing; ranges are applied through the string overload
     * below.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd,
                          int dayOfMonthEnd) {

    }

    /**
     * Stores the picked range as given, shows it in the header and reloads page 1.
     */
    @Override
    public void onDateSet(DatePickerDialog view, String startTime, String endTime) {
        mCreateDate1 = startTime;
        mCreateDate2 = endTime;
        mTvChooseDate.setText(mCreateDate1 + " 至 " + mCreateDate2);
        dataPage.setPageIndex(1);
        initLoadingData();

    }
}
