/*
 * Shows the broken-screen insurance options a user can pick, together with the available balance
 * and the company's and user's credit levels, and hands the chosen option back to the caller.
 * Every list load goes through queryScreenSaverList_v2, which reads the shared search text,
 * insuranceType filter and dataPage index; getBrokenScreenRiskSuccessOk applies the response to
 * the balance, the credit grids and the list. The filter tabs, the search box and pull-up or
 * scroll loading reset or advance dataPage before they query. Tapping an item opens
 * ChooseStockGoodsDescActivity with request code 2, and an OK result from it is passed back
 * through setResult before this screen finishes.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cs.framework.core.AppManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hncs.ruihang.DataPage;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.http.RequestParams;
import com.wb.mdy.MdyContext;
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.adapter.BrokenScreenRiskAdpter;
import com.wb.mdy.model.BrokenScreenRisk;
import com.wb.mdy.model.CreditgradeBean;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.MyGridView;
import com.wb.mdy.util.Constants;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChooseBrokenScreenRiskActivity extends BaseActionBarActivity {
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.can_use_price)
    TextView mCanUsePrice;
    @InjectView(R.id.ll_available_balance)
    LinearLayout mLlAvailableBalance;
    @InjectView(R.id.company_credit_pb)
    ProgressBar mCompanyCreditPb;
    @InjectView(R.id.company_gv)
    MyGridView mCompanyGv;
    @InjectView(R.id.my_credit_pb)
    ProgressBar mMyCreditPb;
    @InjectView(R.id.my_gv)
    MyGridView mMyGv;
    @InjectView(R.id.ll_credit_lay)
    LinearLayout mLlCreditLay;
    @InjectView(R.id.et_input)
    EditText mEtInput;
    @InjectView(R.id.delete)
    ImageView mDelete;
    @InjectView(R.id.ll_input_line)
    LinearLayout mLlInputLine;
    @InjectView(R.id.tv_search)
    TextView mTvSearch;
    @InjectView(R.id.suipingxian_result)
    PullToRefreshListView mSuipingxianResult;
    @InjectView(R.id.suipingxian_no_kc)
    TextView mSuipingxianNoKc;
    @InjectView(R.id.all_type)
    TextView mAllType;
    @InjectView(R.id.zhihuan_type)
    TextView mZhihuanType;
    @InjectView(R.id.picc_type)
    TextView mPiccType;
    @InjectView(R.id.niuxiaobao_type)
    TextView mNiuxiaobaoType;
    private InputMethodManager mSoftManager;
    private String token;
    private String sysToken;
    private String userId;
    private ListView mSuiPingXianSearch;
    private View mFootViewLayout3;
    /**
     * Set only by getBrokenScreenRiskSuccessOk: true after a full page of 15 or more items, false
     * after a short page; the scroll listener loads more only while it is true.
     */
    private boolean isCanLoader;
    private boolean isNotFirst;
    /**
     * Holds the page index sent as "page" and the page size sent as "lines"; page 1 also tells
     * getBrokenScreenRiskSuccessOk to replace the list instead of appending to it.
     */
    private DataPage dataPage = new DataPage();
    private String queryOfficeId;
    private LayoutInflater inflaterl;
    private BrokenScreenRiskAdpter mBrokenScreenRiskAdpter;
    private CreditAdapter mCompanyCreditAdapter;
    private List<CreditgradeBean> mCompanyCreditgradeBeen;
    /**
     * The company credit level from the last response; item taps are refused while it is below 2,
     * so it starts at 0 and blocks taps until a response arrives.
     */
    private int mCompanyLevel;
    private CreditAdapter mMyCreditAdapter;
    private List<CreditgradeBean> mMyCreditgradeBeen;
    /**
     * The filter sent as "insuranceType"; null selects the "all" tab and is still added to the
     * request.
     */
    private String insuranceType;
    /**
     * The balance from the last response; item taps are refused while it is 0 or below.
     */
    private double mCanTotalPrice;
    private String value;
    private LoadingDialog mDialog;
    private int total=0;
    private int mNum = 0;
    private String sum;
    /**
     * Formats money with at most two decimals and drops trailing zeros, e.g. 12.5 is shown as
     * "12.5" and 12.0 as "12".
     */
    private DecimalFormat df = new DecimalFormat("#.##");
    private MerchandiseInventoryDataZxing mInventoryDataZxing;
    private String butType;
    private final String TAG1 = "商品";
    private final String TAG2 = "赠品";
    /**
     * The tag passed in by the caller; uiHandler forwards it, and adds showRemark only when it
     * equals TAG2.
     */
    private String mTag;
    private boolean showRemark;
    private String num;
    private String batch;
    private String imeisStr;
    private String billId;

    /**
     * Order matters: the fields must be injected before any listener is attached, and the Bundle
     * must be read before the preset search text and queryOfficeId are used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_broken_screen_risk);
        ButterKnife.inject(this);
        mSoftManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inflaterl = LayoutInflater.from(MyApp.getApp());
        mDialog = new LoadingDialog(this);
        mDialog.setCancelable(true);
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        //获取传递过来的Bundle
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, mTag, value, num, batch, billId and queryOfficeId all stay null and
        // showRemark stays false.
        if (null != bundle) {
            mTag = bundle.getString("tag");
            value = bundle.getString("value");
            num = bundle.getString("num");
            batch = bundle.getString("batch");
            billId = bundle.getString("billId");
            showRemark = bundle.getBoolean("showRemark");
            // A caller-supplied office id wins; otherwise the id saved in preferences is used,
            // with "default" when none is stored.
            if (bundle.getString("queryOfficeId") != null) {
                queryOfficeId = bundle.getString("queryOfficeId");
            } else {
                queryOfficeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
            }
        }
        mBack.setText("选择碎屏险");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        butType = getIntent().getStringExtra("ButType");
        //小框里面搜索框的
        mEtInput.addTextChangedListener(findTextChange);
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInfo();
            }
        });
        // The half-second delay lets the layout attach mEtInput to a window before the keyboard is
        // asked to show.
        Timer timer = new Timer();
        //延迟显示软件盘
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) mEtInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtInput, 0);
            }
        }, 500);
        // Clearing the text also hides the empty-result notice and puts focus and the keyboard
        // back on the box; the delete icon itself is hidden by findTextChange once the text is
        // empty.
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtInput.setText("");
                mEtInput.setFocusable(true);
                mEtInput.setFocusableInTouchMode(true);
                mEtInput.requestFocus();
                mEtInput.requestFocusFromTouch();
                mSuipingxianNoKc.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) mEtInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtInput, 0);
            }
        });
        // Puts the cursor at the end of whatever text is already in the box.
        Editable etext = mEtInput.getText();
        if (etext instanceof Spannable) {
            Spannable spanText = (Spannable) etext;
            Selection.setSelection(spanText, etext.length());
        }
        mEtInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the key-down half of a hardware key event starts a search, so the key-up
                // half does not trigger a second one.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // Goes on only for the keyboard's search action or the Enter key; when the event
                // is null, as with soft keyboard actions, the key-code test is skipped.
                if (actionId != EditorInfo.IME_ACTION_SEARCH && event != null && event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                // searchInfo returns false for empty text, and then the keyboard stays open; the
                // action is consumed either way.
                boolean result = searchInfo();
                if (result) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return true;
            }
        });

        // The footer is wrapped in a centering LinearLayout and added as a non-selectable footer;
        // it stays hidden until a short or final page marks the end of the list.
        mSuiPingXianSearch = mSuipingxianResult.getRefreshableView();
        mFootViewLayout3 = LayoutInflater.from(this).inflate(R.layout.foot_view_layout, null);
        LinearLayout footerParent3 = new LinearLayout(this);
        footerParent3.addView(mFootViewLayout3);
        footerParent3.setGravity(Gravity.CENTER);
        mSuiPingXianSearch.addFooterView(footerParent3, null, false);
        mSuiPingXianSearch.setDivider(new ColorDrawable(Color.parseColor("#eaeaea")));
        mSuiPingXianSearch.setDividerHeight(1);
        mFootViewLayout3.setVisibility(View.GONE);
        // Pull-down does nothing; pull-up advances dataPage, and when no page is left it only ends
        // the refresh animation and shows the end footer after 500 ms.
        mSuipingxianResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (dataPage.addOnePageIndex()) {
                    // A pull-up loads the next page whether or not the search box has text.
                    queryScreenSaverList_v2();
                } else {
                    mSuipingxianResult.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSuipingxianResult.onRefreshComplete();
                            mFootViewLayout3.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }
            }
        });
        mSuiPingXianSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loading on scroll starts only when scrolling stops with the last row, footer
                // included, in view, after a full page has been received.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isCanLoader) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (dataPage.addOnePageIndex()) {
                            // Unlike pull-up, scroll loading skips the request while the search
                            // box has text.
                            if (TextUtils.isEmpty(mEtInput.getText())) {
                                queryScreenSaverList_v2();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mBrokenScreenRiskAdpter = new BrokenScreenRiskAdpter(this);
        mSuiPingXianSearch.setAdapter(mBrokenScreenRiskAdpter);
        mSuiPingXianSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The balance and company-level checks run before the row is read, so a tap before
                // the first response, or with a level of 0 or 1, only shows a message.
                if (mCanTotalPrice <= 0) {
                    ShowMsg("可用余额不足，请充值？");
                    return;
                }
                if (mCompanyLevel < 2) {
                    ShowMsg("您所在公司当前信用等级过低，暂不支持投保");
                    return;
                }
                //碎屏险列表项
                BrokenScreenRisk.DataBean dataBean = mBrokenScreenRiskAdpter.getItem(position - 1);
                // The row bean above is read at position - 1 because the pull-to-refresh list puts
                // its own header row ahead of the adapter rows.
                MerchandiseInventoryDataZxing mer = new MerchandiseInventoryDataZxing();
                mer.setId(dataBean.getBillId());
                mer.setName(dataBean.getName());
                mer.setInsuranceType(dataBean.getInsuranceType());
                mer.setSalesType(dataBean.getBillType());
                // The unit price is passed on as a formatted string, e.g. 99.9 becomes "99.9".
                mer.setSalesPrice1(df.format(dataBean.getUnitPrice()));
                Intent intent = new Intent(ChooseBrokenScreenRiskActivity.this, ChooseStockGoodsDescActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("merchandiseInventoryData", mer);
                bundle.putString("tag", "碎屏险");
                intent.putExtras(bundle);
                // Request code 2 sends the result to onActivityResult, which passes it on to this
                // activity's caller.
                startActivityForResult(intent, 2);
            }
        });
        // Preset search text from the caller is placed in the box before the first query, so that
        // query sends it as "name".
        if (value != null) {
            mEtInput.setText(value);
            searchInfo();
        }
        // The initial load always starts from page 1 with whatever filter and text are set at this
        // point.
        dataPage.setPageIndex(1);
        queryScreenSaverList_v2();
    }

    /**
     * Each tab highlights itself white, turns the other three back to bg_color, resets paging to
     * page 1 and queries again; the niuxiaobao tab leaves insuranceType at its previous value.
     */
    @OnClick({R.id.all_type, R.id.zhihuan_type, R.id.picc_type, R.id.niuxiaobao_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all_type://全部
                insuranceType = null;
                mAllType.setBackgroundColor(getResources().getColor(R.color.white));
                mZhihuanType.setBackgroundColor(getResources().getColor(R.color.bg_color));
                mPiccType.setBackgroundColor(getResources().getColor(R.color.bg_color));
                mNiuxiaobaoType.setBackgroundColor(getResources().getColor(R.color.bg_color));
                dataPage.setPageIndex(1);
                queryScreenSaverList_v2();
                break;
            case R.id.zhihuan_type:
                insuranceType = "ZOOKOU";
                mAllType.setBackgroundColor(getResources().getColor(R.color.bg_color));
                mZhihuanType.setBackgroundColor(getResources().getColor(R.color.white));
                mPiccType.setBackgroundColor(getResources().getColor(R.color.bg_color));
                mNiuxiaobaoType.setBackgroundColor(getResources().getColor(R.color.bg_color));
                dataPage.setPageIndex(1);
                queryScreenSaverList_v2();
                break;
            case R.id.picc_type://中国人保
                insuranceType = "PICC";
                mAllType.setBackgroundColor(getResources().getColor(R.color.bg_color));
                mZhihuanType.setBackgroundColor(getResources().getColor(R.color.bg_color));
                mPiccType.setBackgroundColor(getResources().getColor(R.color.white));
                mNiuxiaobaoType.setBackgroundColor(getResources().getColor(R.color.bg_color));
                dataPage.setPageIndex(1);
                queryScreenSaverList_v2();
                break;
            case R.id.niuxiaobao_type:
                mAllType.setBackgroundColor(getResources().getColor(R.color.bg_color));
                mZhihuanType.setBackgroundColor(getResources().getColor(R.color.bg_color));
                mPiccType.setBackgroundColor(getResources().getColor(R.color.bg_color));
                mNiuxiaobaoType.setBackgroundColor(getResources().getColor(R.color.white));
                dataPage.setPageIndex(1);
                queryScreenSaverList_v2();
                break;
        }
    }

    /**
     * 小框里面搜索框的
     */
    private TextWatcher findTextChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The delete icon is visible exactly while the box holds text.
            if (!TextUtils.isEmpty(editable)) {
                mDelete.setVisibility(View.VISIBLE);
            } else {
                mDelete.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Only what 2 does anything: it opens ChooseStockGoodsDescActivity for mInventoryDataZxing
     * under request code 2, the same path as an item tap; what 1 is ignored.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    intent = new Intent(ChooseBrokenScreenRiskActivity.this, ChooseStockGoodsDescActivity.class);
                    // The stock number is parsed from the receipt quantity string, so a null or
                    // non-numeric quantity throws here.
                    mInventoryDataZxing.setStockNum(Double.parseDouble(mInventoryDataZxing.getReceiptQty()));
                    bundle.putSerializable("merchandiseInventoryData", mInventoryDataZxing);
                    bundle.putString("tag", mTag);
                    if (TAG2.equals(mTag)) {
                        bundle.putBoolean("showRemark", showRemark);
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                    break;
            }
        }
    };

    /**
     * 小框的搜索
     */
    private boolean searchInfo() {
        // Empty text starts no search and returns false, which the editor action uses to leave the
        // keyboard open.
        if (TextUtils.isEmpty(mEtInput.getText())) {
            return false;
        }
        // A new search always starts from page 1, so its results replace the list.
        dataPage.setPageIndex(1);
        queryScreenSaverList_v2();
        return true;
    }

    //查询碎屏险
    private void queryScreenSaverList_v2() {
        // Builds the request from the current state, so callers set the page index, filter and
        // text first; each call creates a new HttpNetWorkUtils.
        String url = Constants.FW_URL;
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "openScreenSaverList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // billId and name are sent only when non-empty; with an empty box the server gets no name
        // filter.
        if (!TextUtils.isEmpty(billId)) {
            params.addBodyParameter("billId", billId);
        }
        if (!TextUtils.isEmpty(mEtInput.getText())) {
            params.addBodyParameter("name", mEtInput.getText().toString());
        }
        params.addBodyParameter("insuranceType", insuranceType);
        // Page and size go as strings, e.g. page 2 with a page size of 15 gives "2" and "15".
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());
        HttpNetWorkUtils<BrokenScreenRisk> httpNetWorkUtils = new HttpNetWorkUtils<BrokenScreenRisk>(ChooseBrokenScreenRiskActivity.this, true);
        // Both callbacks end the pull-to-refresh animation; a failure shows the server message and
        // leaves the list as it was.
        httpNetWorkUtils.post(params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                BrokenScreenRisk dataBean = new GsonResponsePasare<BrokenScreenRisk>() {
                }.deal(result);
                getBrokenScreenRiskSuccessOk(dataBean);
                mSuipingxianResult.onRefreshComplete();
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
                mSuipingxianResult.onRefreshComplete();
            }
        });
    }

    /**
     * The list shown by the adapter: replaced on page 1 and appended to on later pages.
     */
    private List<BrokenScreenRisk.DataBean> mBrokenScreenDatas = new ArrayList<>();

    /**
     * A null result changes nothing; otherwise the balance, both credit displays and the list are
     * all redrawn from the one response.
     */
    private void getBrokenScreenRiskSuccessOk(BrokenScreenRisk dataBean) {
        if (dataBean != null) {
            //总余额
            mCanTotalPrice = dataBean.getTotalPrice();
            // Shows the balance with the unit appended, e.g. 120.5 becomes "120.5元".
            mCanUsePrice.setText(df.format(mCanTotalPrice) + "元");
            //公司信用等级
            mCompanyLevel = dataBean.getCompanyCreditgrade().getLevel();
            int mCompanyTotalLevel = dataBean.getCompanyCreditgrade().getTotalLevel();
            //我的信用等级，分子
            int myLevel = dataBean.getUserCreditgrade().getLevel();
            //分母
            int myTotalLevel = dataBean.getUserCreditgrade().getTotalLevel();
            // A level of 0 shows an empty bar without dividing; otherwise the percent uses integer
            // division, e.g. level 3 of 5 gives 3 * 100 / 5 = 60.
            if (mCompanyLevel == 0) {
                mCompanyCreditPb.setProgress(0);
            } else {
                mCompanyCreditPb.setProgress(mCompanyLevel * 100 / mCompanyTotalLevel);
            }
            if (myLevel == 0) {
                mMyCreditPb.setProgress(0);
            } else {
                mMyCreditPb.setProgress(myLevel * 100 / myTotalLevel);
            }
            // Each grid gets one column per level, so the cells built below fill exactly one row.
            mCompanyGv.setNumColumns(mCompanyTotalLevel);
            mMyGv.setNumColumns(myTotalLevel);
            //重置
            if (mCompanyCreditgradeBeen == null) {
                mCompanyCreditgradeBeen = new ArrayList<>();
            }
            if (mMyCreditgradeBeen == null) {
                mMyCreditgradeBeen = new ArrayList<>();
            }
            // Both lists are cleared and refilled on every response, so cells never pile up across
            // pages or filters.
            mMyCreditgradeBeen.clear();
            mCompanyCreditgradeBeen.clear();
            // One cell per level, with only the cell for the current level showing the grade name;
            // e.g. level 3 of 5 gives five cells with index 2 visible, and level 0 leaves all of
            // them hidden.
            for (int i = 0; i < mCompanyTotalLevel; i++) {
                if (i == (mCompanyLevel - 1)) {
                    mCompanyCreditgradeBeen.add(new CreditgradeBean(dataBean.getCompanyCreditgrade().getName(), true));
                } else {
                    mCompanyCreditgradeBeen.add(new CreditgradeBean("", false));
                }
            }
            for (int i = 0; i < myTotalLevel; i++) {
                if (i == (myLevel - 1)) {
                    mMyCreditgradeBeen.add(new CreditgradeBean(dataBean.getUserCreditgrade().getName(), true));
                } else {
                    mMyCreditgradeBeen.add(new CreditgradeBean("", false));
                }
            }
            // New adapters are set each time so the grids pick up the refilled lists; an empty
            // list makes CreditAdapter fall back to its own five hidden cells.
            mCompanyCreditAdapter = new CreditAdapter(mCompanyCreditgradeBeen);
            mMyCreditAdapter = new CreditAdapter(mMyCreditgradeBeen);
            mCompanyGv.setAdapter(mCompanyCreditAdapter);
            mMyGv.setAdapter(mMyCreditAdapter);
            //碎屏险
            if (mBrokenScreenDatas.size() > 0 && dataPage.getPageIndex() == 1) {
                mBrokenScreenDatas.clear();
            }
            if (dataBean.getData() != null && dataBean.getData().size() > 0) {
                // A page with fewer than 15 items is treated as the last: it shows the end footer
                // and turns off scroll loading.
                if (dataBean.getData().size() < 15) {//如果取到的数据不足15条，设置已到最后一页
                    dataPage.setPagecount(mBrokenScreenDatas.size());
                    isCanLoader = false;
                    mFootViewLayout3.setVisibility(View.VISIBLE);
                } else {
                    // A full page leaves room for more pages, hides the end footer and turns
                    // scroll loading back on.
                    dataPage.setPagecount(Integer.MAX_VALUE);
                    mFootViewLayout3.setVisibility(View.GONE);
                    isCanLoader = true;
                }
                // New rows are appended after the end-of-list checks, so page 2 onward keeps the
                // earlier rows.
                mBrokenScreenDatas.addAll(dataBean.getData());
                mSuipingxianNoKc.setVisibility(View.GONE);
            } else {
                // An empty page only shows the empty notice; rows from earlier pages are kept and
                // shown again.
                mSuipingxianNoKc.setVisibility(View.VISIBLE);
            }

            if (mBrokenScreenRiskAdpter != null) {
                mBrokenScreenRiskAdpter.refreshData(mBrokenScreenDatas);
            }
        }
    }

    /**
     * 信用等级列表adapter
     */
    class CreditAdapter extends BaseAdapter {
        /**
         * Grid cells for one credit scale: one slot per level, with only the current level shown.
         */
        private List<CreditgradeBean> mCreditgradeBeens = new ArrayList<>();

        public CreditAdapter(List<CreditgradeBean> creditgradeBeen) {
            // A non-empty list is kept by reference, not copied; an empty one is replaced by five
            // hidden cells, so the grid is never empty.
            if (creditgradeBeen.size() > 0) {
                mCreditgradeBeens = creditgradeBeen;
            } else {
                mCreditgradeBeens.add(new CreditgradeBean("", false));
                mCreditgradeBeens.add(new CreditgradeBean("", false));
                mCreditgradeBeens.add(new CreditgradeBean("", false));
                mCreditgradeBeens.add(new CreditgradeBean("", false));
                mCreditgradeBeens.add(new CreditgradeBean("", false));
            }
        }

        @Override
        public int getCount() {
            // The adapter's list is never empty here, so this always returns its size.
            return mCreditgradeBeens.size() > 0 ? mCreditgradeBeens.size() : 0;
        }

        @Override
        public CreditgradeBean getItem(int position) {
            return mCreditgradeBeens.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through a ViewHolder; hidden cells use INVISIBLE instead of GONE so
         * every column keeps its width.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ChooseBrokenScreenRiskActivity.this).inflate(R.layout.credit_item, null);
                viewHolder = new ViewHolder();
                viewHolder.ivCredit = (ImageView) convertView.findViewById(R.id.iv_credit);
                viewHolder.tvCredit = (TextView) convertView.findViewById(R.id.tv_credit);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            CreditgradeBean creditgradeBean = getItem(position);
            if (creditgradeBean.isShow()) {
                viewHolder.ivCredit.setVisibility(View.VISIBLE);
                viewHolder.tvCredit.setVisibility(View.VISIBLE);
                viewHolder.tvCredit.setText(creditgradeBean.getName());
            } else {
                viewHolder.ivCredit.setVisibility(View.INVISIBLE);
                viewHolder.tvCredit.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView ivCredit;
            TextView tvCredit;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen without setting a result; returning false lets the event
        // go on to default handling.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty returns carry no Intent and are ignored.
        if (data == null) {
            return;
        }
        // Request code 1 brings back a text result, which fills the search box and starts a new
        // page-1 search; an empty result is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (!TextUtils.isEmpty(data.getExtras().getString("result"))) {
                mEtInput.setText(data.getExtras().getString("result"));
                searchInfo();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // Request code 2 comes from an item tap or uiHandler; the chosen item goes back to
            // this activity's caller together with num and sum.
            MerchandiseInventoryDataZxing merchandiseInventoryData = (MerchandiseInventoryDataZxing) data.getSerializableExtra("merchandiseInventoryData");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("num", this.num);
            bundle.putString("sum", this.sum);
            bundle.putSerializable("merchandiseInventoryData", merchandiseInventoryData);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            // The screen closes right after setting its result, so the caller receives the
            // selection at once.
            finish();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the loading dialog when the screen stops, so it is not left showing while the
        // activity is hidden.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
