/*
 * Lets the user pick a stock item or a coupon for a sale, and returns the choice to the calling
 * screen. A radio group moves a Workspace between a goods page and a coupon page and sets type.
 * type decides whether searchInfo queries goods by name or serial code, or loads coupons. Goods
 * search results appear in a flat list, and picking a goods row there loads its stock rows into a
 * paged pull-to-refresh list. Picking a stock row or a coupon opens ChooseStockGoodsDescActivity
 * with request code 2, and an OK result from it is forwarded to the caller. dataPage is the one
 * paging state shared by all three queries.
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
import android.text.Spanned;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cs.framework.core.AppManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
import com.wb.mdy.adapter.CouponAdapter;
import com.wb.mdy.adapter.MyAdapter;
import com.wb.mdy.adapter.SearchSpItemAdapter;
import com.wb.mdy.adapter.StockFirstGoodsAdapter;
import com.wb.mdy.adapter.StockGoodsAdapter;
import com.wb.mdy.model.BrokenScreenRisk;
import com.wb.mdy.model.CouponDatas;
import com.wb.mdy.model.CreditgradeBean;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.MyGridView;
import com.wb.mdy.ui.widget.Workspace;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;
import com.xys.libzxing.zxing.utils.UseCouponData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The view fields are package-private because the generated ViewInjector in the same package
 * assigns them directly. They stay null until ButterKnife.inject runs in onCreate.
 */
public class ChooseStockGoodsNewActivity extends BaseActionBarActivity {
    ImageView mIvBack;
    RadioButton mRadio1;
    RadioButton mRadio2;
    RadioGroup mGroupType;
    EditText mEtInput;
    ImageView mIvSaomiao;
    ImageView mDelete;
    LinearLayout mLlInputLine;
    TextView mTvSearch;
    TextView mTvTishi;
    TextView mNoKc;
    ListView mResultListView;
    PullToRefreshListView mPullToRefreshListView;
    PullToRefreshListView mCouponPullToRefreshListView;
    TextView mCouponNoKc;
    Workspace mWork;
    private String sum;
    private String num;
    private String value;
    private String token;
    private String userId;
    private String sysToken;
    private InputMethodManager mSoftManager;
    /**
     * Serial-tracking flag from the caller. It is sent along with goodsId when onCreate jumps
     * straight to that goods' stock rows.
     */
    private String imeiFlag;
    /**
     * Passed back with the result only when it is true.
     */
    private boolean edit;
    /**
     * Paging state shared by the goods, stock-row and coupon queries. New searches and tab
     * switches set the page index back to 1 before the next request, so results replace the old
     * rows instead of being appended.
     */
    private DataPage dataPage = new DataPage();
    private LoadingDialog mDialog;
    private StockFirstGoodsAdapter mFirstGoodsAdapter;
    private boolean isNotFirst;
    /**
     * The row picked last. It is shared by both item click handlers, the stock-list pull-up loader
     * and uiHandler, which opens the detail page with it.
     */
    private MerchandiseInventoryDataZxing mInventoryDataZxing;
    private String batch;
    private String billId;
    private String goodsPrice;
    private String butType;
    private boolean showRemark;
    private String goodsId;
    /**
     * Caller's tag, compared with TAG2. It decides the tag sent with a coupon and whether
     * showRemark is forwarded.
     */
    private String mTag;
    private final String TAG1 = "商品";// 销售商品
    private final String TAG2 = "赠品";// 销售赠品
    List<String> imeis = new ArrayList<String>();
    /**
     * Serial codes already added by the caller, each followed by a comma. For example, A1 and B2
     * give A1,B2, so a row's code is tested with contains(imei + ",").
     */
    private String imeisStr;
    private StockGoodsAdapter mStockGoodsAdapter;
    /**
     * Office filter sent with all three queries. It stays null when no extras arrive, and the
     * parameter is then left out.
     */
    private String queryOfficeId;
    private String goodsName;
    private MyAdapter<MerchandiseInventoryDataZxing> myAdapter;
    private SearchSpItemAdapter adapter;
    private int total = 0;
    private LayoutInflater inflaterl;
    private int mNum = 0;
    /**
     * Holds the flat goods and serial-code search rows shown in mResultListView. mResultList2
     * holds the paged stock rows of one chosen goods, shown in mPullToRefreshListView.
     */
    private List<MerchandiseInventoryDataZxing> mResultList = new ArrayList<MerchandiseInventoryDataZxing>();
    private List<MerchandiseInventoryDataZxing> mResultList2 = new ArrayList<MerchandiseInventoryDataZxing>();
    private List<CouponDatas> mCouponResultList = new ArrayList<CouponDatas>();
    /**
     * True only while the last coupon page came back full (15 rows). The coupon scroll listener
     * loads more only then.
     */
    private boolean isCanLoader;
    private ListView mListSearch;
    private ListView mCouponListSearch;
    private View mFootViewLayout;
    private View mFootViewLayout2;
    private View mFootViewLayout3;
    /**
     * Child index of the radio button checked at start; 0 is the goods tab.
     */
    private int index = 0;
    /**
     * Active tab: 0 for goods, 1 for coupons. searchInfo, the text watcher and the tab listener
     * branch on it.
     */
    private int type = 0;
    private CouponAdapter mCouponAdapter;
    /**
     * Coupon data from the caller, handed back unchanged in the result of a pick.
     */
    private UseCouponData mOrderCouponData;
    /**
     * Only afterTextChanged acts. While there is text, it shows the clear button and the hint and
     * hides the scan icon. When the text becomes empty, the scan icon comes back only on the goods
     * tab, because the coupon tab never shows it.
     */
    private TextWatcher findTextChange = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            if (!TextUtils.isEmpty(arg0)) {
                mDelete.setVisibility(View.VISIBLE);
                mIvSaomiao.setVisibility(View.GONE);
                mTvTishi.setVisibility(View.VISIBLE);
            } else {
                mDelete.setVisibility(View.GONE);
                mTvTishi.setVisibility(View.GONE);
                if (type == 0) {
                    mIvSaomiao.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    private String isShowScreensaver;
    LinearLayout mLlCreditLay;
    TextView mCanUsePrice;
    LinearLayout mLlAvailableBalance;
    ProgressBar mCompanyCreditPb;
    MyGridView mCompanyGv;
    ProgressBar mMyCreditPb;
    MyGridView mMyGv;
    private int mCompanyLevel;//当前信用等级
    private List<CreditgradeBean> mCompanyCreditgradeBeen;
    private CreditAdapter mCompanyCreditAdapter;
    private List<CreditgradeBean> mMyCreditgradeBeen;
    private CreditAdapter mMyCreditAdapter;
    private DecimalFormat df = new DecimalFormat("#.##");
    private List<BrokenScreenRisk.DataBean> mBrokenScreenDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.inject must run before any view field is touched. The extras are read before
        // the listeners are set and before the value and goodsId queries at the end of onCreate,
        // so those queries use the caller's office and bill.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_stock_goods_new);
        ButterKnife.inject(this);
        mSoftManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 获取LayoutInflater对象
        inflaterl = LayoutInflater.from(MyApp.getApp());
        mDialog = new LoadingDialog(this);
        // The loading dialog can be dismissed by the user; the request it covers keeps running.
        mDialog.setCancelable(true);
        // Session values are read once here and sent with every goods request. The text default is
        // used when nothing is stored.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        isShowScreensaver = SPUtils.getString(this, "isShowScreensaver");
        Intent in = getIntent();
        Bundle bds = in.getExtras();
        // Without extras, imeis keeps its empty list, queryOfficeId stays null and the input stays
        // empty.
        if (bds != null) {
            mTag = bds.getString("tag");
            value = bds.getString("value");
            num = bds.getString("num");
            // getSerializable returns null when the key is absent, which replaces the empty list;
            // hence the null check below.
            imeis = (List<String>) bds.getSerializable("imeis");
            batch = bds.getString("batch");
            billId = bds.getString("billId");
            goodsId = bds.getString("goodsId");
            goodsName = bds.getString("goodsName");
            goodsPrice = bds.getString("goodsPrice");
            imeiFlag = bds.getString("imeiFlag");
            showRemark = bds.getBoolean("showRemark");
            edit = bds.getBoolean("edit", false);
            mOrderCouponData = (UseCouponData) bds.getSerializable("useCouponData");
            // An office id sent by the caller wins; otherwise the stored office id is used.
            if (bds.getString("queryOfficeId") != null) {
                queryOfficeId = bds.getString("queryOfficeId");
            } else {
                queryOfficeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
            }
            // Prefilling the input fires findTextChange, which shows the clear button and hides
            // the scan icon.
            if (!TextUtils.isEmpty(goodsName)) {
                mEtInput.setText(goodsName);
            }
        }
        // Builds the comma-terminated lookup string. An empty list gives an empty string, which
        // contains no code, so nothing is refused as a duplicate.
        if (imeis != null) {
            StringBuilder sb = new StringBuilder();
            for (String string : imeis) {
                sb.append(string).append(",");
            }
            imeisStr = sb.toString();
        }
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        butType = getIntent().getStringExtra("ButType");
        mIvSaomiao.setVisibility(View.VISIBLE);
        // The scanner opens with request code 1. onActivityResult puts the scanned code into the
        // input and searches.
        mIvSaomiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseStockGoodsNewActivity.this,
                        CaptureActivity.class);
                intent.putExtra("tag", "单次");
                intent.putExtra("type", "串码");
                startActivityForResult(intent, 1);
            }
        });
        mEtInput.addTextChangedListener(findTextChange);
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInfo();
            }
        });
        // Shows the keyboard for the input 500 ms after start, as a one-shot task that runs on the
        // Timer's own thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtInput
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtInput, 0);
            }

        }, 500);
        ((RadioButton) (mGroupType.getChildAt(index))).setChecked(true);
        mGroupType.getChildAt(index).setBackgroundResource(
                R.drawable.shape_lines);
        // Swiping between Workspace pages is disabled, so only the radio group moves it.
        mWork.setCanScroll(false);
        // Switching tabs clears the input. That fires findTextChange after type is already set, so
        // the scan icon follows the new tab. The coupon tab loads the first page of 15 coupons at
        // once; the goods tab waits for a search.
        mGroupType
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.radio1:
                                type = 0;
                                mWork.setToScreen(type);
                                dataPage.setPageIndex(1);
                                mLlAvailableBalance.setVisibility(View.GONE);
                                mLlCreditLay.setVisibility(View.GONE);
                                mIvSaomiao.setVisibility(View.VISIBLE);
                                group.getChildAt(0).setBackgroundResource(
                                        R.drawable.shape_lines);
                                group.getChildAt(1).setBackground(null);
                                mEtInput.setHint("请输入串码、名称");
                                mEtInput.setText("");
                                break;
                            case R.id.radio2:
                                type = 1;
                                mWork.setToScreen(type);
                                mLlAvailableBalance.setVisibility(View.GONE);
                                mLlCreditLay.setVisibility(View.GONE);
                                mIvSaomiao.setVisibility(View.GONE);
                                group.getChildAt(1).setBackgroundResource(
                                        R.drawable.shape_lines);
                                group.getChildAt(0).setBackground(null);
                                mEtInput.setHint("请输入卡券名称");
                                mEtInput.setText("");
                                dataPage.setPageIndex(1);
                                dataPage.setPagesize(15);
                                queryWxCouponAllotList_v2();
                                break;
                        }
                    }
                });
        // Clears the search, hides both empty-result texts, and returns focus and the keyboard to
        // the input.
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtInput.setText("");
                mEtInput.setFocusable(true);
                mEtInput.setFocusableInTouchMode(true);
                mEtInput.requestFocus();
                mEtInput.requestFocusFromTouch();
                mNoKc.setVisibility(View.GONE);
                mCouponNoKc.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) mEtInput
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtInput, 0);
            }
        });
        // Moves the cursor to the end of any prefilled text.
        CharSequence text = mEtInput.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        // Makes the keyboard show a search key, which the listener below handles.
        mEtInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Ignores key-up and other non-down events, so a hardware Enter triggers one
                // search, not two.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // A null event comes with IME actions, so it is treated like Enter.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    boolean ret = searchInfo();
                    // For empty input, the action is consumed but the keyboard stays open.
                    if (!ret)
                        return true;
                    InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),
                            0);
                    return true;
                }
                return false;
            }
        });
        // The footer is wrapped in a centered LinearLayout and added as a non-selectable row. It
        // stays hidden until paging reports the end.
        mListSearch = mPullToRefreshListView.getRefreshableView();
        mFootViewLayout = LayoutInflater.from(this).inflate(
                R.layout.foot_view_layout, null);
        LinearLayout footerParent = new LinearLayout(this);
        footerParent.addView(mFootViewLayout);
        footerParent.setGravity(Gravity.CENTER);
        mListSearch.addFooterView(footerParent, null, false);
        mListSearch.setDivider(new ColorDrawable(Color.parseColor("#eaeaea"))); // 设置分割线的颜色
        mListSearch.setDividerHeight(1); // 设置分割线的高度
        mFootViewLayout.setVisibility(View.GONE);
        mPullToRefreshListView
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Whether a next page exists gates the request. More stock rows load only
                        // when the input has text and a goods has been picked, because the query
                        // needs that goods' id. When no page is left, the refresh indicator closes
                        // after 500 ms and the end footer shows.
                        if (dataPage.addOnePageIndex()) {
                            if (!TextUtils.isEmpty(mEtInput.getText())
                                    && !TextUtils.isEmpty(mEtInput.getText())) {
                                if (mInventoryDataZxing != null) {
                                    queryPhysinventoryGoodsListByGoodsId(mInventoryDataZxing.getId(), mInventoryDataZxing.getImeiFlag());
                                }
                            }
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

        // Both setters highlight the typed text in a row. The test checks for the input either
        // case-sensitively or ignoring case, and a match hands the text to
        // TextTools.matcherSearchTitle. For example, a name Galaxy S9 with input galaxy fails the
        // plain test but passes the lower-case one. Empty input always matches, because every
        // string contains the empty string.
        mFirstGoodsAdapter = new StockFirstGoodsAdapter(this) {
            @Override
            protected void setTitleView(TextView titleTv,
                                        MerchandiseInventoryDataZxing item) {
                String name = "";
                if (item != null) {
                    name = item.getName2SpecColor();
                    if (name.contains(mEtInput.getText().toString())
                            || name.toLowerCase().contains(mEtInput.getText().toString().toLowerCase())) {
                        Spanned temp = TextTools.matcherSearchTitle(name, mEtInput.getText().toString());
                        titleTv.setText(temp);
                    } else {
                        titleTv.setText(name);
                    }
                }
            }

            @Override
            protected void setImeiView(TextView titleTv,
                                       MerchandiseInventoryDataZxing item) {
                String name = "";
                if (item != null) {
                    // A missing serial code shows as an empty line rather than the text null.
                    String goodsImei = "";
                    if (!TextUtils.isEmpty(item.getImei())) {
                        goodsImei = item.getImei();
                    }
                    name += goodsImei;
                    if (name.contains(mEtInput.getText().toString())
                            || name.toLowerCase().contains(mEtInput.getText().toString().toLowerCase())) {
                        Spanned temp = TextTools.matcherSearchTitle(name, mEtInput.getText().toString());
                        titleTv.setText(temp);
                    } else {
                        titleTv.setText(name);
                    }
                }
            }
        };
        mResultListView.setAdapter(mFirstGoodsAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with query type 1 are direct picks and go to the detail page through
                // uiHandler. Other rows drill down: the goods name goes into the input and page 1
                // of that goods' stock rows is loaded.
                mInventoryDataZxing = mFirstGoodsAdapter.getItem(position);
                if ("1".equals(mInventoryDataZxing.getQueryType())) {
                    mInventoryDataZxing.setSalesType("SalesOut");
                    // A serial-tracked row (imeiFlag 1) whose code is already in imeisStr, matched
                    // exactly or ignoring case, is refused so one code is not added twice.
                    if (imeisStr != null && "1".equals(mInventoryDataZxing.getImeiFlag())
                            && (imeisStr.contains(mInventoryDataZxing.getImei() + ",") || imeisStr.toLowerCase().contains(mInventoryDataZxing.getImei().toLowerCase() + ","))) {
                        ShowMsg("该串码已添加");
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        uiHandler.sendMessage(msg);
                    }
                } else {
                    mEtInput.setText(mInventoryDataZxing.getName());
                    dataPage.setPageIndex(1);
                    queryPhysinventoryGoodsListByGoodsId(mInventoryDataZxing.getId(), mInventoryDataZxing.getImeiFlag());
                }
            }
        });

        // Same highlighting as mFirstGoodsAdapter, applied to the paged stock rows.
        mStockGoodsAdapter = new StockGoodsAdapter(this) {
            @Override
            protected void setTitleView(TextView titleTv,
                                        MerchandiseInventoryDataZxing item) {
                String name = "";
                if (item != null) {
                    name = item.getName2SpecColor();
                    if (name.contains(mEtInput.getText().toString())
                            || name.toLowerCase().contains(mEtInput.getText().toString().toLowerCase())) {
                        Spanned temp = TextTools.matcherSearchTitle(name, mEtInput.getText().toString());
                        titleTv.setText(temp);
                    } else {
                        titleTv.setText(name);
                    }
                }
            }

            @Override
            protected void setImeiView(TextView titleTv,
                                       MerchandiseInventoryDataZxing item) {
                String name = "";
                if (item != null) {
                    String goodsImei = "";
                    if (!TextUtils.isEmpty(item.getImei())) {
                        goodsImei = item.getImei();
                    }
                    name += goodsImei;
                    if (name.contains(mEtInput.getText().toString())
                            || name.toLowerCase().contains(mEtInput.getText().toString().toLowerCase())) {
                        Spanned temp = TextTools.matcherSearchTitle(name, mEtInput.getText().toString());
                        titleTv.setText(temp);
                    } else {
                        titleTv.setText(name);
                    }
                }
            }
        };
        mListSearch.setAdapter(mStockGoodsAdapter);
        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is position - 1, because this list's click positions run one
                // ahead of its adapter rows.
                mInventoryDataZxing = mStockGoodsAdapter.getItem(position - 1);
                mInventoryDataZxing.setSalesType("SalesOut");
                if (imeisStr != null && "1".equals(mInventoryDataZxing.getImeiFlag())
                        && (imeisStr.contains(mInventoryDataZxing.getImei() + ",") || imeisStr.toLowerCase().contains(mInventoryDataZxing.getImei().toLowerCase() + ","))) {
                    ShowMsg("该串码已添加");
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    uiHandler.sendMessage(msg);
                }
            }
        });

        // The coupon list gets its own hidden end footer, built the same way as the goods one.
        mCouponListSearch = mCouponPullToRefreshListView.getRefreshableView();
        mFootViewLayout2 = LayoutInflater.from(this).inflate(
                R.layout.foot_view_layout, null);
        LinearLayout footerParent2 = new LinearLayout(this);
        footerParent2.addView(mFootViewLayout2);
        footerParent2.setGravity(Gravity.CENTER);
        mCouponListSearch.addFooterView(footerParent2, null, false);
        mCouponListSearch.setDivider(new ColorDrawable(Color.parseColor("#eaeaea"))); // 设置分割线的颜色
        mCouponListSearch.setDividerHeight(1); // 设置分割线的高度
        mFootViewLayout2.setVisibility(View.GONE);
        mCouponPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Coupons page further only when there is no search term, so a search by name
                // stays on its first page.
                if (dataPage.addOnePageIndex()) {
                    if (TextUtils.isEmpty(mEtInput.getText())) {
                        queryWxCouponAllotList_v2();
                    }
                } else {
                    mCouponPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCouponPullToRefreshListView.onRefreshComplete();
                            mFootViewLayout2.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }
            }
        });
        // A second way to load more coupons. It fires when scrolling stops with the last row,
        // counting the footer, in view and the last page was full. The same empty-input rule
        // applies as for the pull-up.
        mCouponListSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && isCanLoader) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        boolean isNext = dataPage.addOnePageIndex();
                        if (isNext && TextUtils.isEmpty(mEtInput.getText())) {
                            queryWxCouponAllotList_v2();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
        // The title hook is overridden with an empty body, so no search highlighting is applied to
        // coupon rows.
        mCouponAdapter = new CouponAdapter(this) {
            @Override
            protected void setTitleView(TextView titleTv, CouponDatas item) {
            }
        };
        mCouponListSearch.setAdapter(mCouponAdapter);
        mCouponListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Coupons with stock below 1 are refused. Otherwise the coupon opens the detail
                // page with request code 2, as goods picks do. It is tagged TAG2 when the caller
                // sent TAG2, and with the coupon tag otherwise.
                CouponDatas item = mCouponAdapter.getItem(position - 1);
                if (item.getStockNum() < 1) {
                    ShowMsg("当前卡券已售罄！库存为负数时，请上报异常");
                    return;
                }
                item.setSalesType("CouponOut");
                Intent intent = new Intent(ChooseStockGoodsNewActivity.this, ChooseStockGoodsDescActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("couponDatas", item);
                if (TAG2.equals(mTag)) {
                    bundle.putString("tag", TAG2);
                } else {
                    bundle.putString("tag", "卡券");
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            }
        });

        // Search text from the caller runs a search at once, and a goodsId jumps straight to that
        // goods' stock rows. Both can run, and each request fills its own list.
        if (value != null) {
            mEtInput.setText(value);
            searchInfo();
        }
        if (!TextUtils.isEmpty(goodsId)) {
            queryPhysinventoryGoodsListByGoodsId(goodsId, imeiFlag);
        }
    }

    //点击搜索
    private boolean searchInfo() {
        // Returns false and sends nothing when the input is empty; the editor action uses this to
        // keep the keyboard open. Otherwise it resets to page 1 and queries by tab: goods and
        // serial codes for type 0, or coupons in pages of 15 for type 1.
        boolean flag = true;
        if (TextUtils.isEmpty(mEtInput.getText())) {
            flag = false;
        } else {
            dataPage.setPageIndex(1);
            if (type == 0) {
                queryGoodsAndImeiList(mEtInput.getText().toString());
            } else if (type == 1) {
                dataPage.setPagesize(15);
                queryWxCouponAllotList_v2();
            }
        }
        return flag;
    }

    // 按名称或串码查询商品
    private void queryGoodsAndImeiList(String name) {
        // One unpaged POST. The dialog is shown only if it is not already showing and the activity
        // is not finishing.
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryGoodsAndImeiList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("status", "InWarehouse");
        // name is left out when empty, though searchInfo never passes empty text.
        if (!"".equals(name)) {
            params.addBodyParameter("name", name);
        }
        if (queryOfficeId != null) {
            params.addBodyParameter("queryOfficeId", queryOfficeId);
        }
        if (billId != null) {
            params.addBodyParameter("billId", billId);
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelListBeans<MerchandiseInventoryDataZxing>> retBase = null;
                        // A response that fails to parse leaves retBase null: the dialog closes
                        // and no branch below runs.
                        try {
                            retBase = gson
                                    .fromJson(
                                            result,
                                            new TypeToken<RetMessageList<DatamodelListBeans<MerchandiseInventoryDataZxing>>>() {
                                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status 0 shows the server's info text and 2 reports that the session
                            // is no longer valid. 40015 goes to backSApp with the info text. Any
                            // other status counts as success, and its message carries the rows.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                                mPullToRefreshListView.onRefreshComplete();
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                getSuccessOk(retBase.getMessage());
                                mPullToRefreshListView.onRefreshComplete();
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                        // Cancellation only closes the refresh indicator.
                        mPullToRefreshListView.onRefreshComplete();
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

    private void getSuccessOk(DatamodelListBeans<MerchandiseInventoryDataZxing> data) {
        // Shows the flat results list in place of the paged stock list. On page 1 the old rows are
        // cleared, so a new search replaces them. total becomes the page count in dataPage. A null
        // row list shows the no-stock text. A null data object leaves the adapter as it was.
        mPullToRefreshListView.setVisibility(View.GONE);
        mResultListView.setVisibility(View.VISIBLE);
        if (mResultList.size() != 0 && dataPage.getPageIndex() == 1) {
            mResultList.clear();
        }
        if (data != null) {
            int pagecount = data.getTotal();
            dataPage.setPagecount(pagecount);
            if (data.getData() != null) {
                mFootViewLayout.setVisibility(View.GONE);
                mResultList.addAll(data.getData());
                mNoKc.setVisibility(View.GONE);
                mTvTishi.setVisibility(View.VISIBLE);
            } else {
                mNoKc.setVisibility(View.VISIBLE);
                mTvTishi.setVisibility(View.GONE);
            }
            if (mFirstGoodsAdapter != null) {
                mFirstGoodsAdapter.refreshData(mResultList);
            }
        }
    }

    private void queryPhysinventoryGoodsListByGoodsId(String id, String queryType) {
        // Loads one page of stock rows for a goods id, sending queryType as imeiFlag. page and
        // lines come from dataPage, so callers set the page index first: 1 for a newly picked
        // goods, or the value advanced by the pull-up.
        String urlLogin = Constants.FW_URL;
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryPhysinventoryGoodsListByGoodsId_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        params.addBodyParameter("imeiFlag", queryType);
        if (queryOfficeId != null) {
            params.addBodyParameter("queryOfficeId", queryOfficeId);
        }
        if (billId != null) {
            params.addBodyParameter("billId", billId);
        }
        params.addBodyParameter("page", dataPage.getPageIndex() + ""); //当前页
        params.addBodyParameter("lines", dataPage.getPagesize() + ""); //每页多少条
        HttpNetWorkUtils<DatamodelListBeans<MerchandiseInventoryDataZxing>> schedulerMapTransformer = new HttpNetWorkUtils<>(this, true);
        schedulerMapTransformer.post(params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // Rows go to getResultSuccessOk before the refresh indicator closes, whether this
                // was page 1 or a pull-up.
                DatamodelListBeans<MerchandiseInventoryDataZxing> dataBean = new GsonResponsePasare<DatamodelListBeans<MerchandiseInventoryDataZxing>>() {
                }.deal(result);
                getResultSuccessOk(dataBean);
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }


    private void getResultSuccessOk(DatamodelListBeans<MerchandiseInventoryDataZxing> data) {
        // Works like getSuccessOk, but for mResultList2: it hides the flat list, shows the paged
        // stock list, clears on page 1 and appends on later pages. For example, page 1 with 20
        // rows and then page 2 with 20 rows leaves 40 rows in the adapter.
        mResultListView.setVisibility(View.GONE);
        mPullToRefreshListView.setVisibility(View.VISIBLE);
        if (mResultList2.size() != 0 && dataPage.getPageIndex() == 1) {
            mResultList2.clear();
        }
        if (data != null) {
            int pagecount = data.getTotal();
            dataPage.setPagecount(pagecount);
            if (data.getData() != null) {
                mFootViewLayout.setVisibility(View.GONE);
                mResultList2.addAll(data.getData());
                mNoKc.setVisibility(View.GONE);
                mTvTishi.setVisibility(View.VISIBLE);
            } else {
                mNoKc.setVisibility(View.VISIBLE);
                mTvTishi.setVisibility(View.GONE);
            }
            if (mStockGoodsAdapter != null) {
                mStockGoodsAdapter.refreshData(mResultList2);
            }
        }
    }

    //获取卡券
    private void queryWxCouponAllotList_v2() {
        // Requests one page of coupons of type 2. It filters by name when the input has text, and
        // by office when one is known.
        HttpNetWorkUtils<DatamodelListBeans<CouponDatas>> schedulerMapTransformer = new HttpNetWorkUtils<>(this, true);
        schedulerMapTransformer.initParams();
        schedulerMapTransformer.setParams("typeclass", "queryWxCouponAllotList_v2");
        schedulerMapTransformer.setParams("couponTypes", "2");
        if (!TextUtils.isEmpty(mEtInput.getText())) {
            schedulerMapTransformer.setParams("couponName", mEtInput.getText().toString());
        }
        if (queryOfficeId != null) {
            schedulerMapTransformer.setParams("officeId", queryOfficeId);
        }
        schedulerMapTransformer.setParams("page", dataPage.getPageIndex() + ""); //当前页
        schedulerMapTransformer.setParams("lines", dataPage.getPagesize() + ""); //每页多少条
        schedulerMapTransformer.post(schedulerMapTransformer.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                final DatamodelListBeans<CouponDatas> dataBean = new GsonResponsePasare<DatamodelListBeans<CouponDatas>>() {
                }.deal(result);
                // The reply is parsed in the callback, and the list and view updates are posted to
                // the main thread. The dialog is shown here and closed at the end of
                // getCouponResultSuccessOk, so it appears only around the update.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
                            mDialog.show();
                        }
                        getCouponResultSuccessOk(dataBean);
                    }
                });
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
                // Only pages after the first come from a pull-up, so only then is there a refresh
                // indicator to close.
                if (dataPage.getPageIndex() > 1) {
                    mCouponPullToRefreshListView.onRefreshComplete();
                }
            }
        });
    }

    private void getCouponResultSuccessOk(DatamodelListBeans<CouponDatas> data) {
        // Page 1 replaces the coupon list; later pages append to it.
        if (mCouponResultList.size() != 0 && dataPage.getPageIndex() == 1) {
            mCouponResultList.clear();
        }
        if (data != null) {
            if (data.getData() != null) {
                // A page shorter than 15 rows is taken as the last one. The page count is set to
                // the number of rows held before this page, loading stops and the end footer
                // shows. A full page sets the count to Integer.MAX_VALUE so paging can go on. For
                // example, page 1 returns 15 rows and the count becomes MAX_VALUE. Page 2 then
                // returns 6, the count becomes 15, and 21 rows are shown.
                if (data.getData().size() < 15) {
                    dataPage.setPagecount(mCouponResultList.size());
                    isCanLoader = false;
                    mFootViewLayout2.setVisibility(View.VISIBLE);
                } else {
                    dataPage.setPagecount(Integer.MAX_VALUE);
                    mFootViewLayout2.setVisibility(View.GONE);
                    isCanLoader = true;
                }
                mCouponResultList.addAll(data.getData());
                mCouponNoKc.setVisibility(View.GONE);
            } else {
                // Null rows or null data show the empty-coupon text, but any rows already held
                // stay in the adapter.
                mCouponNoKc.setVisibility(View.VISIBLE);
            }
        } else {
            mCouponNoKc.setVisibility(View.VISIBLE);
        }
        if (mCouponAdapter != null) {
            mCouponAdapter.refreshData(mCouponResultList);
        }
        if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
            mDialog.dismiss();
        }
        // After a later page adds rows, the list waits 250 ms and then scrolls down 120 px over
        // 600 ms, bringing the new rows into view.
        if (dataPage.getPageIndex() > 1 && data != null && data.getData() != null && data.getData().size() > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCouponListSearch.smoothScrollBy(120, 600);
                }
            }, 250);
        }
        if (dataPage.getPageIndex() > 1) {
            mCouponPullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen without setting a result. Every key, back included, is reported
        // as unhandled by returning false.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that come back without an intent are ignored.
        if (data != null) {
            // Request 1 is the scanner. A non-empty code replaces the input and runs searchInfo on
            // the current tab.
            if (requestCode == 1 && resultCode == RESULT_OK) {
                if (!TextUtils.isEmpty(data.getExtras().getString("result"))) {
                    mEtInput.setText(data.getExtras().getString("result"));
                    searchInfo();
                }
            } else if (requestCode == 2 && resultCode == RESULT_OK) {
                // Request 2 is the detail page, for both goods and coupons. The returned item goes
                // into a local that shadows the field. It is passed up with num, sum, and the
                // caller's coupon data and edit flag when present, and then this screen closes.
                MerchandiseInventoryDataZxing mInventoryDataZxing = (MerchandiseInventoryDataZxing) data
                        .getSerializableExtra("merchandiseInventoryData");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("num", num);
                bundle.putString("sum", sum);
                if (mOrderCouponData != null) {
                    bundle.putSerializable("useCouponData", mOrderCouponData);
                }
                if (edit) {
                    bundle.putBoolean("edit", edit);
                }
                bundle.putSerializable("merchandiseInventoryData",
                        mInventoryDataZxing);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes a dialog that is still showing when the screen stops.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    // 打开所选商品的详情页
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 does nothing. Message 2 opens the detail page for mInventoryDataZxing with
            // request code 2, and its result returns through onActivityResult.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            switch (msg.what) {
                case 1:
                    break;
                case 2: // 去往详情页
                    intent = new Intent(ChooseStockGoodsNewActivity.this,
                            ChooseStockGoodsDescActivity.class);
                    // The stock number is derived from the receipt quantity string, which must
                    // parse as a double; for example, 3 becomes 3.0.
                    mInventoryDataZxing.setStockNum(Double.parseDouble(mInventoryDataZxing.getReceiptQty()));
                    bundle.putSerializable("merchandiseInventoryData",
                            mInventoryDataZxing);
                    bundle.putString("tag", mTag);
                    // goodsPrice is forwarded only when the caller gave one, and showRemark only
                    // in the TAG2 flow.
                    if (!TextUtils.isEmpty(goodsPrice)) {
                        bundle.putString("goodsPrice", goodsPrice);
                    }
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
     * Feeds a grid of credit grade cells from a list of CreditgradeBean items.
     */
    class CreditAdapter extends BaseAdapter {

        private List<CreditgradeBean> mCreditgradeBeens = new ArrayList<>();

        public CreditAdapter(List<CreditgradeBean> mCreditgradeBeens) {
            // A non-empty list is used as given, by reference. An empty list is replaced by five
            // hidden placeholder cells. size() is called on the argument, so it must not be null.
            if (mCreditgradeBeens.size() > 0) {
                this.mCreditgradeBeens = mCreditgradeBeens;
            } else {
                this.mCreditgradeBeens.add(new CreditgradeBean("", false));
                this.mCreditgradeBeens.add(new CreditgradeBean("", false));
                this.mCreditgradeBeens.add(new CreditgradeBean("", false));
                this.mCreditgradeBeens.add(new CreditgradeBean("", false));
                this.mCreditgradeBeens.add(new CreditgradeBean("", false));
            }
        }

        @Override
        public int getCount() {

            // The count is the list size; an empty argument yields five, from the placeholders.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Holder reuse: a new cell inflates credit_item and caches its two views in the tag,
            // and a recycled cell reads them back.
            if (convertView == null) {
                convertView = LayoutInflater.from(ChooseStockGoodsNewActivity.this).inflate(com.wb.mdy.R.layout.credit_item,
                        null);
                viewHolder = new ViewHolder();
                viewHolder.ivCredit = (ImageView) convertView.findViewById(com.wb.mdy.R.id.iv_credit);
                viewHolder.tvCredit = (TextView) convertView.findViewById(com.wb.mdy.R.id.tv_credit);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            CreditgradeBean item = getItem(position);
            // Hidden cells use INVISIBLE rather than GONE, so they still take up their space in
            // the grid.
            if (item.isShow()) {
                viewHolder.ivCredit.setVisibility(View.VISIBLE);
                viewHolder.tvCredit.setVisibility(View.VISIBLE);
                viewHolder.tvCredit.setText(item.getName());
            } else {
                viewHolder.ivCredit.setVisibility(View.INVISIBLE);
                viewHolder.tvCredit.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * Caches the icon and label of one credit_item cell.
         */
        class ViewHolder {
            ImageView ivCredit;
            TextView tvCredit;
        }
    }
}
