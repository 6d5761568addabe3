/*
 * Shows a paged sales ranking for goods, staff or stores, picked by the "tag" extra, with totals
 * for quantity, amount and profit. onCreate reads login values from shared preferences and filters
 * from the intent. setListView then builds the list and its header of filter controls, initSpinner
 * wires the spinners, and the first request is sent. Every filter change (a spinner pick, the date
 * range, or a store, goods or units picker result) resets the page index to 1 and calls
 * initLoadingData, which posts the current filter fields. getSuccessOk then replaces the rows in
 * mSalesVolumeDatas on page 1 or appends to them on later pages.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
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

public class TheChartsActivity extends BaseActionBarActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, DatePickerDialog.OnDateSetListener {

    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.spinner)
    Spinner mSpinner;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.pull_to_refresh_list_view)
    PullToRefreshListView mPullToRefreshListView;
    @InjectView(R.id.no_kc1)
    TextView mNoKc1;
    @InjectView(R.id.rl_list_view)
    RelativeLayout mRlListView;
    @InjectView(R.id.ll_container)
    LinearLayout mLlContainer;
    @InjectView(R.id.job)
    TextView mJob;
    @InjectView(R.id.ll_type_title)
    LinearLayout mLlTypeTitle;
    @InjectView(R.id.tv_total_count)
    TextView mTvTotalCount;
    @InjectView(R.id.tv_totalPrice)
    TextView mTvTotalPrice;
    @InjectView(R.id.tv_total_profit)
    TextView mTvTotalProfit;
    @InjectView(R.id.ll_button_total)
    LinearLayout mLlButtonTotal;
    @InjectView(R.id.ll_father_container)
    LinearLayout mLlFatherContainer;

    /**
     * Read from shared preferences in onCreate and sent with every request. Each holds "default"
     * when its key is absent.
     */
    private String token;
    private String userId;
    private String sysToken;

    /**
     * Value of the "tag" extra. It is both the title shown on mBack and the mode switch: TAG2
     * makes initLoadingData send actionType "2", and any other value, including null, sends "1"
     * plus securityCostType.
     */
    private String mTag;
    private LoadingDialog mDialog;

    private ListView mListSearch;
    private TheChartsSalesAdapter mTheChartsSalesAdapter;
    private TestArrayAdapter mAdapter;
    /**
     * Option lists for the four spinners. The listeners switch on position, not on GoodsUnit ids,
     * so reordering an entry means changing the matching switch case too.
     */
    private List<GoodsUnit> mGoodsUnits;
    private List<GoodsUnit> mGoodsUnits2;
    private List<GoodsUnit> mGoodsUnits3;
    private List<GoodsUnit> mGoodsUnits4;
    private String mCompanyName;
    private DatePickerDialog mDatePickerDialog;

    /**
     * Each of these filters is added to the request body in initLoadingData only when it is
     * non-null. An empty string is still sent, and the spinners use that value for their "全部"
     * entries.
     */
    private String salesType;                       //销售方式
    private String createDate1;                     //开始
    private String createDate2;                     //结束
    private String giveawayFlag;                    //赠送
    /**
     * Set by the action type spinner and forwarded to the detail screen. initLoadingData does not
     * send this field; it chooses its own actionType from mTag.
     */
    private String actionType;
    private String createId;                        //用户ID
    private String sortField;                       //按什么排序
    /**
     * Null until a goods pick returns. It then becomes "T" when the chosen brand's parent id is
     * "SecurityService", and "F" otherwise.
     */
    private String SecurityServiceType;

    private View mFootViewLayout;
    /**
     * Set at the start of initLoadingData and cleared in the response callbacks. While it is true,
     * the scroll listener does not request another page.
     */
    private boolean isLoading;                      //判断是否正在加载
    /**
     * Written by getSuccessOk: false when a page came back with fewer than 15 rows, true
     * otherwise. The scroll listener only pages when it is true.
     */
    private boolean isCanLoader;

    private LinearLayout mLlTop;
    private TextView mTvChooseDate;                 //时间
    private LinearLayout mLlChooseStore;
    private TextView mTvChooseStore;
    private TextView mTvChooseGoods;
    private TextView mTvChooseUnits;
    private Spinner mSpinnerGiveawayFlag;
    private Spinner mSpinnerActionType;
    private Spinner mSpinnerSortField;

    private boolean oneAdd = true;

    private final String TAG1 = "商品销售排行榜";
    private final String TAG2 = "职员销售排行榜";
    private final String TAG3 = "门店销售排行榜";
    private SpinnerAdapter mAdapter2;
    private SpinnerAdapter mAdapter3;
    private SpinnerAdapter mAdapter4;
    /**
     * The rows shown in the list. The adapter is refreshed with this same list object, and
     * goToSeeGiveAway indexes into it directly.
     */
    private List<SalesVolumeData> mSalesVolumeDatas = new ArrayList<>();
    /**
     * Holds the page index, page size and page count sent with each request. The boolean result of
     * addOnePageIndex decides whether another page is requested.
     */
    private DataPage dataPage = new DataPage();

    /**
     * goodsId and officeIds start at "-1" and are sent with that value until a goods or store pick
     * replaces them.
     */
    private String goodsId = "-1";
    private String officeId;
    private String officeIds = "-1";

    /**
     * Spinners fire onItemSelected once after setup. isNotFirst1 to isNotFirst4 let that first
     * call pass without a request, so only real user picks reload. isNotFirst skips the scroll
     * nudge after the first result.
     */
    private boolean isNotFirst;
    private boolean isNotFirst1;
    private boolean isNotFirst2;
    private boolean isNotFirst3;
    private boolean isNotFirst4;

    /**
     * Starts at "-1" and is sent as dealingsUnitsId. It is replaced only by a units picker result.
     */
    private String unitsDataId = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_charts);
        ButterKnife.inject(this);

        // Every preference lookup falls back to "default", so a missing login value still produces
        // a request, carrying that literal string.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mCompanyName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_NAME", "default");
        officeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
        mDialog = new LoadingDialog(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, mTag and the other filters stay null. sortField falls back to "qty" only
        // when extras exist but lack that key; the null case is handled later in initSpinner.
        if (bundle != null) {
            mTag = bundle.getString("tag");
            salesType = bundle.getString("salesType");
            createDate1 = bundle.getString("createDate1");
            createDate2 = bundle.getString("createDate2");
            giveawayFlag = bundle.getString("giveawayFlag");
            createId = bundle.getString("createId");
            sortField = bundle.getString("sortField", "qty");
        }

        mTvSave.setText("全部");

        // When no end date arrives, the range defaults to the current month so far. The end date
        // is today in yyyy-MM-dd, and the start date replaces its last two characters, the day,
        // with "01". A createDate1 from the intent is overwritten only in this case.
        if (createDate2 == null) {
            createDate2 = DateUtil.getDateStr("yyyy-MM-dd");
            createDate1 = createDate2.substring(0, createDate2.length() - 2) + "01";
        }

        mBack.setText(mTag);
        mBack.setOnClickListener(this);

        // Has to run before the next lines, because setListView inflates the header that creates
        // mTvChooseStore, mTvChooseDate and the spinners used in initSpinner.
        setListView();                      //设置listVIew

        mTvChooseStore.setText(mCompanyName);
        mTvChooseDate.setText(createDate1 + " 至 " + createDate2);

        // With these two controls hidden, actionType and unitsDataId keep their initial values
        // unless some other path changes them.
        mSpinnerActionType.setVisibility(View.GONE);
        mTvChooseUnits.setVisibility(View.GONE);

        // Besides wiring the listeners, this resets salesType to "" and giveawayFlag to "F",
        // replacing whatever the intent supplied.
        initSpinner();

        // First load. It uses the page index DataPage starts with, and the filters as they stand
        // after initSpinner.
        initLoadingData();
    }

    /**
     * 设置主要ListView
     */
    private void setListView() {
        // The adapter subclass supplies two navigation callbacks. Both open TheGoodsChartsActivity
        // with the current filters and date range, so the detail screen queries the same data
        // slice.
        mTheChartsSalesAdapter = new TheChartsSalesAdapter(TheChartsActivity.this) {
            @Override
            protected void goToSalesDetails(SalesVolumeData item) {
                Intent intent = new Intent(TheChartsActivity.this, TheGoodsChartsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", TAG1);
                bundle.putString("actionType", actionType);
                // Staff mode passes the row's saler id as createId and a blank securityCostType.
                // Store mode passes "securityCostType". Goods mode passes neither.
                if (TAG2.equals(mTag)) {
                    bundle.putString("createId", item.getSalerId1());
                    bundle.putString("securityCostType", "");
                } else if (TAG3.equals(mTag)) {
                    bundle.putString("securityCostType", "securityCostType");
                }
                bundle.putString("officeId", item.getOfficeId());
                bundle.putString("officeName", item.getOfficeName());
                bundle.putString("goodsId", goodsId);
                bundle.putString("goodsName", mTvChooseGoods.getText().toString());
                bundle.putString("sortField", sortField);
                bundle.putString("giveawayFlag", giveawayFlag);
                // Overrides the actionType put above with "2" when the goods filter is the
                // "SecurityService" item or a security service brand was chosen.
                if ("SecurityService".equals(goodsId) || "T".equals(SecurityServiceType)) {
                    bundle.putString("actionType", "2");
                }
                bundle.putString("salesType", salesType);
                bundle.putString("SecurityServiceType", SecurityServiceType);
                bundle.putString("mCreateDate1", createDate1);
                bundle.putString("mCreateDate2", createDate2);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            protected void goToSeeGiveAway(int positon) {
                // positon is used directly as an index into mSalesVolumeDatas, so callers must
                // pass a data index, not a ListView position that counts header rows.
                SalesVolumeData item = null;
                if (mSalesVolumeDatas.size() > 0) {
                    item = mSalesVolumeDatas.get(positon);
                }
                Intent intent = new Intent(TheChartsActivity.this, TheGoodsChartsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", TAG1);
                bundle.putString("actionType", actionType);
                if (TAG2.equals(mTag)) {
                    bundle.putString("createId", item.getSalerId1());
                }
                bundle.putString("officeId", item.getOfficeId());
                bundle.putString("officeName", item.getOfficeName());
                bundle.putString("sortField", sortField);
                bundle.putString("giveawayFlag", giveawayFlag);
                bundle.putString("salesType", salesType);
                bundle.putString("SecurityServiceType", SecurityServiceType);
                bundle.putString("mCreateDate1", createDate1);
                bundle.putString("mCreateDate2", createDate2);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        };
        // The adapter gets the mode and sort field before any data arrives. sortField is pushed to
        // it again each time the sort spinner changes.
        mTheChartsSalesAdapter.setTag(mTag);
        mTheChartsSalesAdapter.setSortField(sortField);
        mTheChartsSalesAdapter.refreshData(mSalesVolumeDatas);
        // The inner ListView of the pull-to-refresh widget. The header, footers and listeners
        // below all attach to it.
        mListSearch = mPullToRefreshListView.getRefreshableView();

        // The "no more data" footer is wrapped in a centred LinearLayout and added as
        // non-selectable. Only the inner mFootViewLayout is toggled, when paging ends.
        LinearLayout footerParent = new LinearLayout(this);
        mFootViewLayout = LayoutInflater.from(this).inflate(R.layout.foot_view_layout, null);
        footerParent.addView(mFootViewLayout);
        footerParent.setGravity(Gravity.CENTER);
        mListSearch.addFooterView(footerParent, null, false);

        mListSearch.setDivider(new ColorDrawable(Color.parseColor("#eaeaea")));
        mListSearch.setDividerHeight(1);

        mFootViewLayout.setVisibility(View.GONE);
        // A second, empty footer added after the wrapped one. It counts in getCount, which the
        // scroll check below compares against.
        mListSearch.addFooterView(new View(this));

        //加头部
        mLlTop = (LinearLayout) View.inflate(this, R.layout.the_charts_top, null);
        // All filter controls live in the inflated header, so they must be looked up in mLlTop
        // rather than in the activity layout.
        mTvChooseDate = (TextView) mLlTop.findViewById(R.id.tv_choose_date);
        mLlChooseStore = (LinearLayout) mLlTop.findViewById(R.id.ll_choose_store);
        mTvChooseStore = (TextView) mLlTop.findViewById(R.id.tv_choose_store);
        mTvChooseGoods = (TextView) mLlTop.findViewById(R.id.tv_choose_goods);
        mTvChooseUnits = (TextView) mLlTop.findViewById(R.id.tv_choose_units);
        mSpinnerGiveawayFlag = (Spinner) mLlTop.findViewById(R.id.spinner_giveawayFlag);
        mSpinnerActionType = (Spinner) mLlTop.findViewById(R.id.spinner_actionType);
        mSpinnerSortField = (Spinner) mLlTop.findViewById(R.id.spinner_sortField);

        //选择时间
        mTvChooseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the range picker on the current range by splitting the yyyy-MM-dd strings
                // on "-". One is subtracted from the month because Calendar months start at 0. An
                // empty start falls back to day 1 of the current month, and an empty end falls
                // back to today.
                Calendar now = Calendar.getInstance();
                mDatePickerDialog = DatePickerDialog.newInstance(TheChartsActivity.this, TheChartsActivity.this
                        , TextUtils.isEmpty(createDate1) ? now.get(Calendar.YEAR) : Integer.parseInt(createDate1.split("-")[0])
                        , TextUtils.isEmpty(createDate1) ? now.get(Calendar.MONTH) : Integer.parseInt(createDate1.split("-")[1]) - 1
                        , TextUtils.isEmpty(createDate1) ? 1 : Integer.parseInt(createDate1.split("-")[2])
                        , TextUtils.isEmpty(createDate2) ? now.get(Calendar.YEAR) : Integer.parseInt(createDate2.split("-")[0])
                        , TextUtils.isEmpty(createDate2) ? now.get(Calendar.MONTH) : Integer.parseInt(createDate2.split("-")[1]) - 1
                        , TextUtils.isEmpty(createDate2) ? now.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(createDate2.split("-")[2]));
                mDatePickerDialog.setAutoHighlight(false);
                mDatePickerDialog.setOnlyThreeMonth(true);                   //只能选择三个月！
                // 设置最大日期,用来限定时间
                mDatePickerDialog.setMaxDate(now);
                // 设置年份范围
                mDatePickerDialog.setYearRange(2016, now.get(Calendar.YEAR));
                mDatePickerDialog.setAccentColor(Color.parseColor("#ff6a3f"));
                // The activity is the listener, so the chosen range comes back through
                // onDateSet(view, String, String).
                mDatePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        //选择单位
        mTvChooseUnits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4. The current unitsDataId goes along as chooseIds, and the result
                // is handled in onActivityResult.
                Intent intent = new Intent(TheChartsActivity.this, ChooseMultipleUnitsActivity.class);
                intent.putExtra("chooseIds", unitsDataId);
                startActivityForResult(intent, 4);
            }
        });

        //选择门店
        mLlChooseStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1. It passes the current officeIds as chooseIds; an empty selection
                // on return clears the list instead of reloading.
                Intent intent = new Intent(TheChartsActivity.this, ChooserStoreActivity.class);
                intent.putExtra("tag", "多选权限门店");
                intent.putExtra("delFlag", "");
                intent.putExtra("chooseIds", officeIds);
                intent.putExtra("actionType", "onlineMall");

                startActivityForResult(intent, 1);
            }
        });


        //选择商品型号
        mTvChooseGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2. The result comes back as a serialized BrandData under
                // "brandData".
                Intent intent = new Intent(TheChartsActivity.this, ChooserBrandActivity.class);
                intent.putExtra("tag", "选择品牌型号");
                intent.putExtra("isShowCoupon", "T");
                intent.putExtra("isShowSecurity", "T");
                startActivityForResult(intent, 2);
            }
        });

        // The header is added before setAdapter. Because of it, ListView positions no longer match
        // adapter indexes; see the item click handler.
        mListSearch.addHeaderView(mLlTop);
        mListSearch.setAdapter(mTheChartsSalesAdapter);
        // Only pull-up does any work. It loads the next page when DataPage allows it; otherwise it
        // ends the refresh indicator after 500 ms and shows the "no more" footer.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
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
                // The first two ListView positions are treated as header rows, so position 2 maps
                // to data row 0. Anything below 2 is ignored.
                position = position - 2;
                if (position < 0) {
                    return;
                }
                SalesVolumeData salesVolumeData = mTheChartsSalesAdapter.getItem(position);
                // Toggles the row's show flag and redraws the list; the adapter reads that flag
                // for each row.
                if (salesVolumeData.isShow()) {
                    salesVolumeData.setShow(false);
                } else {
                    salesVolumeData.setShow(true);
                }
                mTheChartsSalesAdapter.notifyDataSetChanged();
            }
        });
        // Loads the next page when scrolling stops with the last position visible (footers
        // included), no request is running, and isCanLoader is true.
        mListSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (!isLoading) {
                            if (view.getLastVisiblePosition() == (view.getCount() - 1) && isCanLoader) {
                                if (dataPage.addOnePageIndex()) {
                                    initLoadingData();
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 初始化选择器
     */
    private void initSpinner() {
        //销售方式
        mGoodsUnits = new ArrayList<>();
        // Each entry is an id and a label. The listeners below ignore the ids and map positions to
        // hard-coded values, for example sort position 2 to "grossProfit" even though its id is
        // "4".
        mGoodsUnits.add(new GoodsUnit("", "全部"));
        mGoodsUnits.add(new GoodsUnit("1", "零售"));
        mGoodsUnits.add(new GoodsUnit("2", "批发"));

        //排序字段
        mGoodsUnits2 = new ArrayList<>();
        mGoodsUnits2.add(new GoodsUnit("1", "数量"));
        mGoodsUnits2.add(new GoodsUnit("2", "金额"));
        mGoodsUnits2.add(new GoodsUnit("4", "利润"));

        //按品牌或型号
        mGoodsUnits3 = new ArrayList<>();
        mGoodsUnits3.add(new GoodsUnit("1", "按品牌"));
        mGoodsUnits3.add(new GoodsUnit("2", "按型号"));

        //赠送
        mGoodsUnits4 = new ArrayList<>();
        mGoodsUnits4.add(new GoodsUnit("", "全部"));
        mGoodsUnits4.add(new GoodsUnit("F", "不包括赠送"));
        mGoodsUnits4.add(new GoodsUnit("T", "只查看赠送"));

        //销售方式
        mAdapter = new TestArrayAdapter(this, mGoodsUnits);
        mSpinner.setAdapter(mAdapter);
        mSpinner.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        // Resets salesType to "" so it matches position 0. The first onItemSelected from this
        // setSelection is swallowed by isNotFirst1.
        salesType = "";
        mSpinner.setSelection(0);
        // Each pick of a new sales type resets paging to 1 and reloads. The default branch is
        // unreachable with three entries.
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
                        default:
                            break;
                    }
                }
                isNotFirst1 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //排序字段
        mAdapter2 = new SpinnerAdapter(this, mGoodsUnits2) {
            @Override
            protected void setAfterTextType(TextView mTv) {
                mTv.setTextColor(Color.parseColor("#333333"));
            }
        };
        mSpinnerSortField.setAdapter(mAdapter2);
        // Maps the incoming sortField to a spinner position. A null value becomes "qty". An
        // unrecognised value is kept for requests but leaves the spinner at its default position.
        if (sortField == null) {
            sortField = "qty";
            mSpinnerSortField.setSelection(0);
        } else if ("qty".equals(sortField)) {
            mSpinnerSortField.setSelection(0);
        } else if ("totalPrice".equals(sortField)) {
            mSpinnerSortField.setSelection(1);
        } else if ("grossProfit".equals(sortField)) {
            mSpinnerSortField.setSelection(2);
        }

        mSpinnerSortField.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        mSpinnerSortField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isNotFirst4) {
                    switch (position) {
                        case 0:
                            sortField = "qty";
                            // The adapter is told the new sort field before reloading, so the rows
                            // that come back are drawn for that field.
                            mTheChartsSalesAdapter.setSortField(sortField);
                            dataPage.setPageIndex(1);
                            initLoadingData();
                            break;
                        case 1:
                            sortField = "totalPrice";
                            mTheChartsSalesAdapter.setSortField(sortField);
                            dataPage.setPageIndex(1);
                            initLoadingData();
                            break;
                        case 2:
                            sortField = "grossProfit";
                            mTheChartsSalesAdapter.setSortField(sortField);
                            dataPage.setPageIndex(1);
                            initLoadingData();
                            break;
                        default:
                            break;
                    }
                }
                isNotFirst4 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //按品牌或型号
        mAdapter3 = new SpinnerAdapter(this, mGoodsUnits3) {
            @Override
            protected void setAfterTextType(TextView mTv) {
                mTv.setTextColor(Color.parseColor("#333333"));
            }
        };
        mSpinnerActionType.setAdapter(mAdapter3);
        mSpinnerActionType.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        // actionType starts at "1". The first callback after this selection is ignored through
        // isNotFirst2.
        actionType = "1";
        mSpinnerActionType.setSelection(0, true);
        mSpinnerActionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isNotFirst2) {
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
                        default:
                            break;
                    }
                }
                isNotFirst2 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //其他
        mAdapter4 = new SpinnerAdapter(this, mGoodsUnits4) {
            @Override
            protected void setAfterTextType(TextView mTv) {
                mTv.setTextColor(Color.parseColor("#333333"));
            }
        };
        mSpinnerGiveawayFlag.setAdapter(mAdapter4);
        mSpinnerGiveawayFlag.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        // The giveaway filter starts at "F", "不包括赠送", regardless of the intent value. Position 1
        // is selected to match.
        giveawayFlag = "F";
        mSpinnerGiveawayFlag.setSelection(1);
        mSpinnerGiveawayFlag.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isNotFirst3) {
                    switch (position) {
                        case 0:
                            giveawayFlag = "";
                            dataPage.setPageIndex(1);
                            initLoadingData();
                            break;
                        case 1:
                            giveawayFlag = "F";
                            dataPage.setPageIndex(1);
                            initLoadingData();
                            break;
                        case 2:
                            giveawayFlag = "T";
                            dataPage.setPageIndex(1);
                            initLoadingData();
                            break;
                        default:
                            break;
                    }
                }
                isNotFirst3 = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener, and clicking it closes the screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Empty. List clicks are handled by the listener installed in setListView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 发送请求
     */
    private void initLoadingData() {
        // Set before anything else, so the scroll listener cannot start a second request while
        // this one is pending.
        isLoading = true;
        String urlLogin = Constants.FW_URL;
        // The dialog is only shown when it is not already up and the activity is not finishing.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "querySalesChartByOfficeOrUser_v2");
        // The mode sent to the server depends only on mTag, not on the actionType field.
        if (TAG2.equals(mTag)) {
            params.addBodyParameter("actionType", "2");
        } else {
            params.addBodyParameter("actionType", "1");
            params.addBodyParameter("securityCostType", "securityCostType");
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("sortField", sortField);    //qty：数量，totalPrice：金额，grossProfit：利润
        // Null filters are left out of the body, while "-1" and "" are sent as real values.
        if (createId != null) {
            params.addBodyParameter("createId", createId);
        }

        if (salesType != null) {
            params.addBodyParameter("salesType", salesType);
        }
        params.addBodyParameter("officeIds", officeIds);
        if (goodsId != null) {
            params.addBodyParameter("goodsId", goodsId);
        }
        if (SecurityServiceType != null) {
            params.addBodyParameter("SecurityServiceType", SecurityServiceType);
        }
        if (giveawayFlag != null) {
            params.addBodyParameter("giveawayFlag", giveawayFlag);  //T只查赠送，F不查赠送
        }
        if (createDate1 != null) {
            params.addBodyParameter("createDate1", createDate1);
        }
        if (createDate2 != null) {
            params.addBodyParameter("createDate2", createDate2);
        }
        if (unitsDataId != null) {
            params.addBodyParameter("dealingsUnitsId", unitsDataId);
        }
        // The page and page size from DataPage are sent as strings.
        params.addBodyParameter("page", dataPage.getPageIndex() + "");
        params.addBodyParameter("lines", dataPage.getPagesize() + "");

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<SalesVolumeData>> retBase = null;
                try {
                    // If parsing fails, retBase stays null. The catch clears isLoading and
                    // dismisses the dialog, and the status handling below is skipped.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<SalesVolumeData>>>() {
                    }.getType());

                } catch (Exception e) {
                    isLoading = false;
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    isLoading = false;
                    mPullToRefreshListView.onRefreshComplete();
                    // Status 0 shows the server's info text. 2 is a lost login and shows a
                    // re-login message. 40015 hands the info to backSApp. Any other status is
                    // treated as success and passes getMessage() to getSuccessOk. The dialog is
                    // dismissed only in the 0 and success branches.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {         // 2 登录失效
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
                // On a transport failure, loading is cleared, the refresh indicator stops, a
                // generic failure toast is shown and the dialog is dismissed. The current rows are
                // left as they were.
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

    private void getSuccessOk(DatamodelListBeans<SalesVolumeData> message) {
        // Shows at most two decimals and drops trailing zeros: 7.0 prints as "7", 3.5 as "3.5" and
        // 2.126 as "2.13".
        DecimalFormat df = new DecimalFormat("#.##");
        // Page 1 replaces the rows; any later page appends to them.
        if (mSalesVolumeDatas != null && dataPage.getPageIndex() == 1) {
            mSalesVolumeDatas.clear();
        }
        if (message != null && message.getVo() != null) {
            // Quantity and price totals arrive as strings and are parsed with Double.parseDouble,
            // so a non-numeric value throws NumberFormatException. Profit is formatted directly as
            // a number.
            if (message.getVo().getTotalQty() != null) {
                mTvTotalCount.setText(df.format(Double.parseDouble(message.getVo().getTotalQty())));
            }
            if (message.getVo().getTotalPrice() != null) {
                mTvTotalPrice.setText(df.format(Double.parseDouble(message.getVo().getTotalPrice())));
            }
            if (String.valueOf(message.getVo().getGrossProfit()) != null) {
                mTvTotalProfit.setText(df.format(message.getVo().getGrossProfit()));
            }
        } else {
            // Without a summary object, the three totals are blanked rather than left at their
            // previous values.
            mTvTotalCount.setText("");
            mTvTotalPrice.setText("");
            mTvTotalProfit.setText("");
        }
        if (message != null && message.getData() != null) {
            // The server's total is stored as the page count that DataPage uses for its paging
            // checks.
            int pagecount = message.getTotal();
            dataPage.setPagecount(pagecount);
            mSalesVolumeDatas.addAll(message.getData());
            // A page with fewer than 15 rows is taken as the last one: the footer shows and scroll
            // paging stops. A full page re-enables both.
            if (message.getData().size() < 15) {
                isCanLoader = false;
                mFootViewLayout.setVisibility(View.VISIBLE);
            } else {
                mFootViewLayout.setVisibility(View.GONE);
                isCanLoader = true;
            }
            // The empty hint is hidden whenever data is present and shown when it is null. Text
            // set on it in onActivityResult stays in place.
            mNoKc1.setVisibility(View.GONE);
        } else {
            mNoKc1.setVisibility(View.VISIBLE);
        }
        if (mTheChartsSalesAdapter != null) {
            mTheChartsSalesAdapter.refreshData(mSalesVolumeDatas);
        }
        // After 150 ms, on pages after the first, the list scrolls down 70 px over 600 ms. The
        // first call only sets isNotFirst.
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
        }, 150);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only when data is present and resultCode is RESULT_OK; each request
        // code updates its filter, resets paging to 1 and reloads.
        if (data != null) {
            // An empty or null store selection does not reload. Instead it clears the rows and
            // totals and shows a "please choose a store" hint.
            if (resultCode == RESULT_OK && requestCode == 1) {  //门店
                String officeName = data.getStringExtra("officeName");
                if (officeName != null) {
                    mTvChooseStore.setText(officeName);
                }
                officeIds = data.getStringExtra("officeId");
                if (officeIds != null && !"".equals(officeIds)) {
                    dataPage.setPageIndex(1);
                    initLoadingData();
                } else {
                    //清空数据
                    mSalesVolumeDatas.clear();
                    if (mTheChartsSalesAdapter != null) {
                        mTheChartsSalesAdapter.refreshData(mSalesVolumeDatas);
                    }
                    mTvTotalCount.setText("");
                    mTvTotalPrice.setText("");
                    mTvTotalProfit.setText("");
                    mNoKc1.setVisibility(View.VISIBLE);
                    mNoKc1.setText("没有相应的数据，请选择查询门店");
                }
            } else if (resultCode == RESULT_OK && requestCode == 2) { //品牌型号
                // The picked brand sets goodsId and the label. Its parent id decides
                // SecurityServiceType, which is also forwarded to the detail screens.
                BrandData brandData = (BrandData) data.getSerializableExtra("brandData");
                mTvChooseGoods.setText(brandData.getGoodsType());
                goodsId = brandData.getId();
                if ("SecurityService".equals(brandData.getParentId())) {
                    SecurityServiceType = "T";
                } else {
                    SecurityServiceType = "F";
                }
                dataPage.setPageIndex(1);
                initLoadingData();
            } else if (resultCode == RESULT_OK && requestCode == 3) {   //日期
                // A date range returned under request code 3 replaces both dates and reloads from
                // page 1.
                createDate1 = data.getStringExtra("createDate1");
                createDate2 = data.getStringExtra("createDate2");
                mTvChooseDate.setText(createDate1 + " 至 " + createDate2);
                dataPage.setPageIndex(1);
                initLoadingData();
            } else if (resultCode == RESULT_OK && requestCode == 4) { //单位
                // The units picker returns its name and id under the "officeName" and "officeId"
                // keys.
                String unitsName = data.getStringExtra("officeName");
                if (unitsName != null) {
                    mTvChooseUnits.setText(unitsName);
                }
                unitsDataId = data.getStringExtra("officeId");
                dataPage.setPageIndex(1);
                initLoadingData();
            }
        }
    }

    /**
     * Left empty; the date picker result is handled by the String overload below.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth
            , int yearEnd, int monthOfYearEnd, int dayOfMonthEnd) {

    }

    /**
     * 日期选择器回调
     *
     * @param view
     * @param startTime 起始日期 格式如 1990-09-09
     * @param endTime   结束日期 格式如 1990-09-09
     */
    @Override
    public void onDateSet(DatePickerDialog view, String startTime, String endTime) {
        // The new range replaces both dates, updates the label and reloads from page 1.
        createDate1 = startTime;
        createDate2 = endTime;
        mTvChooseDate.setText(createDate1 + " 至 " + createDate2);
        dataPage.setPageIndex(1);
        initLoadingData();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Hides the loading dialog when the screen stops. A request that is still pending is not
        // cancelled, and its callback can still update the views.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
