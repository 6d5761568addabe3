/*
 * Screen that looks up a product's serial code and shows the trail of bills it passed through. The
 * user types or scans a code. searchInfo checks it, and queryBarCode posts a paged search whose
 * rows fill the search list. Tapping a row fills a header, and queryImeiBarCode then posts a paged
 * history query into a second list. Only one of the two lists is visible at a time; both share the
 * dataPage paging state, which each first request resets to page 1 before later pull-ups or
 * scrolls advance it. Tapping a history row opens the bill screen chosen by its type, and an
 * imeiCode extra skips straight to the history.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.wb.mdy.adapter.BarCodeOrderListAdapter;
import com.wb.mdy.adapter.MyAdapter;
import com.wb.mdy.model.BarCodeResultListData;
import com.wb.mdy.model.CodeListData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.WinToast;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.utils.ImeiAssistItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FollowingBarCode extends BaseActionBarActivity {


    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.et_search_keywords)
    EditText mEtSearchKeywords;
    @InjectView(R.id.iv_saomiao)
    ImageView mIvSaomiao;
    @InjectView(R.id.delete)
    ImageView mDelete;
    @InjectView(R.id.tv_search)
    TextView mTvSearch;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    /**
     * History list: shows the bill trail of one code and starts hidden. onCreate adds the goods
     * header and a blank footer to it.
     */
    @InjectView(R.id.code_list)
    PullToRefreshListView mCodeList;
    /**
     * Search list: shows the code matches and is the list visible at start.
     */
    @InjectView(R.id.de_search_list)
    PullToRefreshListView mPullToRefreshListView;
    /**
     * Inner ListView of mPullToRefreshListView. Its adapter, footer, scroll listener and click
     * listener are set on this view in onCreate.
     */
    private ListView mListSearch;
    /**
     * Rows of the search list, shared with myAdapter. getSuccessOk clears them on page 1 and
     * appends them for later pages.
     */
    private List<CodeListData> mResultList;
    /**
     * Rows of the history list, handed to adapter. getFollowingSuccessOk clears them on page 1 and
     * appends them for later pages.
     */
    private List<BarCodeResultListData> mBarCodeResultList;
    /**
     * Footer of the search list. It is shown when a page arrives with fewer than 15 rows, or when
     * a pull-up finds no further page.
     */
    private View mFootViewLayout;
    /**
     * Session values read from shared preferences in onCreate and sent with every request. A
     * missing key yields the literal "default".
     */
    private String token;
    private String userId;
    private String sysToken;
    private MyAdapter<CodeListData> myAdapter;
    private LoadingDialog mDialog;
    /**
     * False until the first search reply has been handled, so the scroll nudge in getSuccessOk
     * skips the very first response.
     */
    private boolean isNotFirst;
    /**
     * Views of the history header, inflated in onCreate. They are filled either by the search-row
     * click or, when no row was chosen, by getFollowingSuccessOk.
     */
    private TextView mTvGoodsName;
    private TextView mTvWarehouseName;
    private TextView mTvGoodsColorImei;
    private TextView mTvStatus;
    private TextView receiptDate;
    private TextView inventoryAgeDay;
    private ListView mResultListView;
    /**
     * Code row whose history is shown. It is set by a search-row click, or taken from the reply's
     * vo in getFollowingSuccessOk while it is still null.
     */
    private CodeListData mCodeListData;
    private BarCodeOrderListAdapter adapter;
    /**
     * Code passed in the launching Intent. When present, onCreate opens the history directly
     * without a search.
     */
    private String imeiCode;
    @InjectView(R.id.ll_head_container)
    LinearLayout mLlHeadContainer;

    /**
     * True only when the last search page held 15 or more rows. While it is set, the scroll
     * listener loads the next page on reaching the end.
     */
    private boolean isCanLoader;

    /**
     * Display names of bill types, compared with getBillTypeName in the history click. Each is
     * paired there with a bill type code, so either field can select the screen.
     */
    private final String TAG1 = "进货单";
    private final String TAG2 = "进货退货";
    private final String TAG3 = "获赠单";
    private final String TAG4 = "零售单";
    private final String TAG6 = "零售退回";
    private final String TAG7 = "零售换货";
    private final String TAG8 = "批发单";
    private final String TAG9 = "批发退回";
    private final String TAG10 = "赠送单";
    private final String TAG11 = "接收入库";
    private final String TAG12 = "调拨出库";
    private final String TAG13 = "报溢单";
    private final String TAG14 = "报损单";
    private final String TAG15 = "设定成本均价";
    /**
     * Paging state used by both the search list and the history list. searchInfo resets it to page
     * 1, and opening a history row resets it as well, so the history request starts from page 1.
     */
    private DataPage dataPage = new DataPage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before ButterKnife.inject, which needs the views
        // to exist, and every listener below uses the injected fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking_barcode);
        ButterKnife.inject(this);
        // Credentials are read only here. A change in preferences after this point is not seen
        // until the screen is created again.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");

        // Header of the history list, inflated without a parent. It is added to mResultListView
        // further down, which shifts that list's click positions by one.
        View headerView = View.inflate(getApplicationContext(), R.layout.order_head_history, null);
        mTvGoodsName = (TextView) headerView.findViewById(R.id.tv_goods_name);
        mTvWarehouseName = (TextView) headerView.findViewById(R.id.tv_warehouseName);
        mTvGoodsColorImei = (TextView) headerView.findViewById(R.id.tv_goods_color_imei);
        mTvStatus = (TextView) headerView.findViewById(R.id.tv_status);
        receiptDate = (TextView) headerView.findViewById(R.id.receiptDate);
        inventoryAgeDay = (TextView) headerView.findViewById(R.id.inventoryAgeDay);


        // Start with the history list hidden so only the search list shows.
        mCodeList.setVisibility(View.GONE);
        mBack.setText("串码跟踪");
        mDialog = new LoadingDialog(this);
        // Swaps the clear and scan icons as the box empties or fills; see findTextChange.
        mEtSearchKeywords.addTextChangedListener(findTextChange);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Extras may be absent. imeiCode then stays null and the screen waits for a search.
        if (bundle != null) {
            imeiCode = bundle.getString("imeiCode");
        }
        // About half a second after creation, a timer task asks the input method to show the
        // keyboard for the search box.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) mEtSearchKeywords.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtSearchKeywords, 0);
            }
        }, 500);
        // Opens the scanner with request code 1. onActivityResult takes its "result" extra for
        // that code only.
        mIvSaomiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FollowingBarCode.this, CaptureActivity.class);
                intent.putExtra("tag", "单次");
                intent.putExtra("type", "串码");
                startActivityForResult(intent, 1);
            }
        });

        // Clears the box and puts focus and the keyboard back on it. Clearing also triggers
        // findTextChange, which hides this icon and shows the scan icon again.
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearchKeywords.setText("");
                mEtSearchKeywords.setFocusable(true);//可编辑
                mEtSearchKeywords.setFocusableInTouchMode(true);
                mEtSearchKeywords.requestFocus();
                mEtSearchKeywords.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) mEtSearchKeywords.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        /*设置输入框的光标为指定点*/
        CharSequence text = mEtSearchKeywords.getText();
        // Moves the cursor to the end of whatever text the box holds.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        // Shows a search key on the keyboard, handled by the listener below.
        mEtSearchKeywords.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearchKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Key events arrive as both down and up. Only the down event goes on, so one Enter
                // press searches once.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // Passes the search action, an Enter key event, or any action that carries no key
                // event. Other keys are left to the view.
                if (actionId != EditorInfo.IME_ACTION_SEARCH && event != null && event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                // A rejected search keeps the keyboard up but still consumes the action. An
                // accepted one hides the keyboard.
                boolean flag = searchInfo();
                if (!flag) {
                    return true;
                }
                InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
        });

        // Runs the same check as the keyboard action, without hiding the keyboard.
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchInfo();
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both row lists are created before their adapters, so the adapters receive these same
        // instances.
        mResultList = new ArrayList<>();
        mBarCodeResultList = new ArrayList<>();
        //初始化listview
        mListSearch = mPullToRefreshListView.getRefreshableView();
        // The footer is wrapped in a centering LinearLayout and added as not selectable. Only
        // mFootViewLayout is toggled later, so the wrapper stays in the list while its content
        // hides.
        mFootViewLayout = LayoutInflater.from(this).inflate(R.layout.foot_view_layout, null);
        LinearLayout footerParent = new LinearLayout(this);
        footerParent.addView(mFootViewLayout);
        footerParent.setGravity(Gravity.CENTER);
        mListSearch.addFooterView(footerParent, null, false);
        mFootViewLayout.setVisibility(View.GONE);

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            // Pull-up on the search list. When addOnePageIndex reports a further page, the end
            // footer is hidden and the next page is queried with the box text. Otherwise the
            // refresh indicator closes after 500 ms and the end footer shows.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //只有当前加载的页数小于总页数才进行赋值操作
                //上拉加载，页数自增
                if (dataPage.addOnePageIndex()) {
                    mFootViewLayout.setVisibility(View.GONE);
                    queryBarCode(mEtSearchKeywords.getText().toString());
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
        // Loads the next search page when scrolling stops with the last row visible. This happens
        // only while isCanLoader is set and addOnePageIndex allows another page.
        mListSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) { // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (isCanLoader) {
                        // 判断是否滚动到底部
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            // 判断页数是否小于总页数
                            if (dataPage.addOnePageIndex()) {
                                queryBarCode(mEtSearchKeywords.getText().toString());
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        // Search-list adapter over mResultList. Each row's title is the IMEI, highlighted when it
        // contains the typed keyword.
        myAdapter = new MyAdapter<CodeListData>(FollowingBarCode.this, mResultList) {
            @Override
            protected void setTitleView(TextView titleTv, CodeListData item) {
                // Matches either case-sensitively or ignoring case. A match shows IMEI and color
                // with the keyword marked by TextTools.matcherSearchTitle; for example, keyword
                // "abc12" in "ABC12345" matches through the lower-case test. Without a match, only
                // the IMEI is shown.
                if (item.getImei() != null && (item.getImei().contains(mEtSearchKeywords.getText().toString()) || (item.getImei().toLowerCase().contains(mEtSearchKeywords.getText().toString().toLowerCase())))) {
                    String tempStr = item.getImei() + "    " + item.getColorLabel();
                    Spanned temp = TextTools.matcherSearchTitle(tempStr, mEtSearchKeywords.getText().toString());
                    titleTv.setText(temp);
                } else {
                    titleTv.setText(item.getImei());
                }
            }

            @Override
            public void mIvEditOnClickListenner(int position) {

            }

            @Override
            public String getContent(CodeListData codeListData) {
                return codeListData.getImei();
            }
        };
        MyAdapter.setHope(false);
        mListSearch.setAdapter(myAdapter);


        // Opening a search row switches to the history list, fills the header from the row and
        // loads its history from page 1.
        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPullToRefreshListView.setVisibility(View.GONE);
                mCodeList.setVisibility(View.VISIBLE);
                // The click position is one above the adapter index, so position 1 maps to the
                // first result.
                mCodeListData = myAdapter.getItem(position - 1);


                mTvGoodsName.setText("" + mCodeListData.getNameSpec());
                mTvWarehouseName.setText("" + mCodeListData.getWarehouseName());
                if (mCodeListData.getImei() != null) {
                    // Only the first assist item is used. An absent or empty list gives null.
                    ImeiAssistItems assistItems = mCodeListData.getImeiAssistItems() != null && !mCodeListData.getImeiAssistItems().isEmpty()
                            ? mCodeListData.getImeiAssistItems().get(0) : null;
                    // With assist codes, the header shows color and IMEI on one line and the
                    // assist codes on a second. imeiAssist2 is added only when it is non-empty.
                    if (mCodeListData.getImeiAssistItems() != null && assistItems != null) {
                        if (assistItems.getImeiAssist() != null) {
                            if (!TextUtils.isEmpty(assistItems.getImeiAssist2())) {
                                mTvGoodsColorImei.setText(mCodeListData.getColorLabel() + "   " + assistItems.getImei() + "\r\n[辅1]" + assistItems.getImeiAssist() + "[辅2]" + assistItems.getImeiAssist2());
                            } else {
                                mTvGoodsColorImei.setText(mCodeListData.getColorLabel() + "   " + assistItems.getImei() + "\r\n[辅]" + assistItems.getImeiAssist());
                            }
                        } else {
                            mTvGoodsColorImei.setText(mCodeListData.getColorLabel() + "   " + mCodeListData.getImei());
                        }
                    }
                } else {
                    mTvGoodsColorImei.setText("" + mCodeListData.getColorLabel());
                }
                mTvStatus.setText("" + mCodeListData.getStatus());
                // Puts the chosen IMEI in the search box, which is where the history pull-up reads
                // its code from.
                mEtSearchKeywords.setText("" + mCodeListData.getImei());

                receiptDate.setText("入库时间：" + DateUtils.getTimeFormatStr(mCodeListData.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
                inventoryAgeDay.setText("库龄：" + mCodeListData.getInventoryAgeDay() + "天");

                dataPage.setPageIndex(1);
                // With the page at 1, getFollowingSuccessOk clears the previous code's history
                // before adding the new rows.
                queryImeiBarCode(mCodeListData.getImei());
            }
        });
        // History list setup: the goods header goes first, and a blank footer view follows the
        // rows.
        mResultListView = mCodeList.getRefreshableView();
        mResultListView.addHeaderView(headerView);
        mResultListView.setDividerHeight(0);
        mResultListView.addFooterView(new View(this));
        // adapter is given mBarCodeResultList now and again after each load in
        // getFollowingSuccessOk.
        adapter = new BarCodeOrderListAdapter(this);
        adapter.refreshData(mBarCodeResultList);
        mResultListView.setAdapter(adapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Two rows precede the data, so position 2 is adapter index 0. Positions 0 and 1
                // open nothing, and a position of count plus 2 or more, such as the blank footer,
                // returns here.
                if (position - 2 >= adapter.getCount()) {
                    return;
                }
                if (position > 1) {
                    BarCodeResultListData item = adapter.getItem(position - 2);
                    Intent intent;
                    Bundle bundle;
                    // Builds the order summary that every opened bill screen receives as
                    // orderListData. It copies the row's bill code, id, creator, back flag,
                    // status, recoil flag and type.
                    OrderListData o = new OrderListData();
                    o.setReceiptCode(item.getBillCode());
                    o.setId(item.getBillId());
                    o.setCreateId(item.getCreateId());
                    o.setBackFlag(item.getBackFlag());
                    o.setStatus(item.getStatus1());
                    o.setRecoilFlag(item.getRecoilFlag());
                    o.setBillType(item.getBillType());
                    // Bill routing: each branch matches either the display name from the TAG
                    // constants or the bill type code, picks the screen and sets its tag extra.
                    // Branches are tried in order, and the first match wins.
                    if (TAG1.equals(item.getBillTypeName()) || "PurchaseIn".equals(item.getBillType())) {
                        intent = new Intent(FollowingBarCode.this, PurchaseOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看进货单");
                    } else if (TAG2.equals(item.getBillTypeName()) || "ReturnIn".equals(item.getBillType())) {
                        intent = new Intent(FollowingBarCode.this, PurchaseOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看进货退货单");
                    } else if (TAG3.equals(item.getBillTypeName()) || "LargessIn".equals(item.getBillType())) {
                        intent = new Intent(FollowingBarCode.this, PurchaseOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看获赠单");
                    } else if (TAG4.equals(item.getBillTypeName()) || "SalesOut".equals(item.getBillType())) {
                        intent = new Intent(FollowingBarCode.this, RetailBillNewActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看零售单");
                    } else if (TAG6.equals(item.getBillTypeName()) || "ReturnOut".equals(item.getBillType())) {
                        intent = new Intent(FollowingBarCode.this, RetailOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看零售退回");
                    } else if (TAG7.equals(item.getBillTypeName()) || "serviceReplaceOut".equals(item.getBillType()) || "ReplaceOut".equals(item.getBillType())) {
                        intent = new Intent(FollowingBarCode.this, RetailOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看零售换货");
                    } else if (TAG8.equals(item.getBillTypeName()) || "BatchSalesOut".equals(item.getBillType())) {
                        intent = new Intent(FollowingBarCode.this, RetailOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看批发单");
                    } else if (TAG9.equals(item.getBillTypeName()) || "BatchReturnOut".equals(item.getBillType())) {
                        intent = new Intent(FollowingBarCode.this, RetailOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看批发退回");
                    } else if (TAG10.equals(item.getBillTypeName()) || "LargessOut".equals(item.getBillType())) {
                        intent = new Intent(FollowingBarCode.this, RetailOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看赠送单");
                    } else if (TAG11.equals(item.getBillTypeName()) || "AllocateIn".equals(item.getBillType())) {
                        intent = new Intent(FollowingBarCode.this, AllotOutActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看接收入库");
                    } else if (TAG12.equals(item.getBillTypeName()) || "AllocateOut".equals(item.getBillType())) {
                        intent = new Intent(FollowingBarCode.this, AllotOutActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看调拨出库");
                    } else if (TAG13.equals(item.getBillTypeName()) || "InventoryOverage".equals(item.getBillType())) {
                        intent = new Intent(FollowingBarCode.this, PurchaseOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看报溢单");
                    } else if (TAG14.equals(item.getBillTypeName()) || "InventoryShortage".equals(item.getBillType())) {
                        intent = new Intent(FollowingBarCode.this, RetailOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看报损单");
                    } else if (TAG15.equals(item.getBillTypeName()) || "CostPriceAdjustmentIn".equals(item.getBillType()) || "CostPriceAdjustmentOut".equals(item.getBillType())) {
                        intent = new Intent(FollowingBarCode.this, RetailOrderActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看成本单价");

                    } else if ("InitialPurchaseIn".equals(item.getBillType())) {
                        return;

                    } else if ("customerServiceIn".equals(item.getBillType())) {//售后接机
                        intent = new Intent(FollowingBarCode.this, AfterServiceAddActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看售后接机");
                        bundle.putString("stageStatus", item.getBillType());
                        bundle.putString("billId", item.getBillId());


                    } else if ("customerServiceReturnfac".equals(item.getBillType())) {//售后返厂
                        intent = new Intent(FollowingBarCode.this, AfterServiceReturnFactoryActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看售后返厂");
                        bundle.putString("stageStatus", item.getBillType());
                        bundle.putString("billId", item.getBillId());


                    } else if ("customerServiceBack".equals(item.getBillType())) {//返厂返回
                        intent = new Intent(FollowingBarCode.this, AfterServiceBackActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看返厂返回");
                        bundle.putString("stageStatus", item.getBillType());
                        bundle.putString("billId", item.getBillId());


                    } else if ("customerServiceTake".equals(item.getBillType())) {//取机
                        intent = new Intent(FollowingBarCode.this, AfterServiceQujiActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看取机");
                        bundle.putString("stageStatus", item.getBillType());
                        bundle.putString("billId", item.getBillId());


                    } else if ("redRecoilCSIn".equals(item.getBillType())) {//红冲售后接机
                        intent = new Intent(FollowingBarCode.this, AfterServiceAddActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看售后接机");
                        if ("T".equals(item.getRecoilFlag())) {
                            bundle.putString("recoilFlag", "T");
                        }

                        bundle.putString("billId", item.getBillId());
                    } else if ("redRecoilCSReturnfac".equals(item.getBillType())) {//红冲售后返厂
                        intent = new Intent(FollowingBarCode.this, AfterServiceReturnFactoryActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看售后返厂");
                        if ("T".equals(item.getRecoilFlag())) {
                            bundle.putString("recoilFlag", "T");
                        }
                        bundle.putString("billId", item.getBillId());

                    } else if ("redRecoilCSBack".equals(item.getBillType())) {//红冲返厂返回
                        intent = new Intent(FollowingBarCode.this, AfterServiceBackActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看返厂返回");
                        if ("T".equals(item.getRecoilFlag())) {
                            bundle.putString("recoilFlag", "T");
                        }
                        bundle.putString("billId", item.getBillId());


                    } else if ("redRecoilCSTake".equals(item.getBillType())) {//红冲取机
                        intent = new Intent(FollowingBarCode.this, AfterServiceQujiActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看取机");
                        if ("T".equals(item.getRecoilFlag())) {
                            bundle.putString("recoilFlag", "T");
                        }
                        bundle.putString("billId", item.getBillId());


                    } else if ("CSTransfers".equals(item.getBillType())) {//售后调拨
                        intent = new Intent(FollowingBarCode.this, AfterServiceAllotActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看售后调拨");
                        bundle.putString("stageStatus", item.getBillType());
                        bundle.putString("billId", item.getBillId());
                    } else if ("CouponOut".equals(item.getBillType()) || "CouponOut".equals(item.getBusinessType())) {//卡券池出库
                        intent = new Intent(FollowingBarCode.this, RetailBillActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看卡券");
                    } else if ("verificatOut".equals(item.getBillType()) || "verificatOut".equals(item.getBusinessType())) {
                        intent = new Intent(FollowingBarCode.this, CancelAfterVerificationActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "查看核销卡券");

                    } else if ("ColorInventoryIn".equals(item.getBillType()) || "ColorInventoryOut".equals(item.getBillType())) {
                        intent = new Intent(FollowingBarCode.this, AdjustmentColorOrUnitsActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "颜色调整单");
                        bundle.putString("messageCode", item.getBillType());
                        bundle.putString("billId", o.getId());
                    } else if ("WarehouseInventoryIn".equals(item.getBillType()) || "WarehouseInventoryOut".equals(item.getBillType())) {
                        intent = new Intent(FollowingBarCode.this, AdjustmentColorOrUnitsActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", "供应商调整单");
                        bundle.putString("messageCode", item.getBillType());
                        bundle.putString("billId", o.getId());
                    } else {
                        return;
                    }
                    // Extras common to every opened screen: permissionTag and the serialized order
                    // summary o.
                    bundle.putString("permissionTag", "permissionTag");
                    bundle.putSerializable("orderListData", o);
                    intent.putExtras(bundle);
                    FollowingBarCode.this.startActivity(intent);
                }


            }
        });
        mCodeList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            // Pull-up on the history list. It loads the next page if addOnePageIndex allows one.
            // Otherwise it closes the indicator after 500 ms, with no end footer.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //只有当前加载的页数小于总页数才进行赋值操作
                //上拉加载，页数自增
                if (dataPage.addOnePageIndex()) {
                    // Takes the code from the search box, which the item click filled with the
                    // selected IMEI. If the screen was opened with imeiCode, the box holds that
                    // code instead.
                    queryImeiBarCode(mEtSearchKeywords.getText().toString());
                } else {
                    mCodeList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCodeList.onRefreshComplete();
                        }
                    }, 500);
                }

            }
        });

        // Launched with a code: the history list shows at once, the code goes in the box for later
        // pull-ups, and page 1 of its history loads. mCodeListData is still null, so the reply
        // fills the header.
        if (imeiCode != null) {
            mPullToRefreshListView.setVisibility(View.GONE);
            mCodeList.setVisibility(View.VISIBLE);
            mEtSearchKeywords.setText(imeiCode);
            queryImeiBarCode(imeiCode);
        }


    }

    /**
     * 查询
     */
    private boolean searchInfo() {
        // Validates the box and starts a fresh search. Empty text returns false silently; fewer
        // than 5 characters shows a message and returns false, so "1234" fails and "12345" passes.
        // On success, paging resets to page 1 and the search list replaces the history list. True
        // is returned once the request is started, not when it completes.
        boolean flag;
        if (TextUtils.isEmpty(mEtSearchKeywords.getText())) {
            flag = false;
        } else {
            if (mEtSearchKeywords.getText().toString().length() < 5) {
                ShowMsg("最少输入5位");
                return false;
            }
            flag = true;
            dataPage.setPageIndex(1);
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            mCodeList.setVisibility(View.GONE);
            queryBarCode(mEtSearchKeywords.getText().toString());
        }
        return flag;
    }

    /**
     * 查询
     */
    private void queryBarCode(String name) {
        // Posts a paged code search to Constants.FW_URL and hands a successful reply to
        // getSuccessOk. The page number is read from dataPage at call time, so callers set or
        // advance it first.
        String urlLogin = Constants.FW_URL;
        // The dialog is shown only if it is not already showing and the activity is not finishing.
        if (mDialog != null) {
            if (!mDialog.isShowing() && !isFinishing()) {
                mDialog.show();
            }
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        //请求的类型
        params.addBodyParameter("typeclass", "queryGoodsImeiPage_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // An empty name is left out of the request rather than sent as an empty field.
        if (!"".equals(name)) {
            params.addBodyParameter("name", name);
        }
        // page counts from 1, as set by searchInfo; lines is the page size from dataPage.
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());
        /**
         * 请求访问
         */
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @SuppressWarnings("EqualsBetweenInconvertibleTypes")
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                //请求成功
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<CodeListData>> retBase = null;
                try {
                    // A reply that does not parse leaves retBase null. The catch closes the
                    // dialog, and the callback returns just below.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<CodeListData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (null == retBase) {
                    return;
                }
                // Status 0 is a failure whose info is toasted, and 2 asks the user to log in
                // again. Any other value is success.
                if (retBase.getStatus() == 0) {//请求的数据 失败
                    WinToast.toast(FollowingBarCode.this, retBase.getInfo());
                    mPullToRefreshListView.onRefreshComplete();
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                } else if (retBase.getStatus() == 2) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");

                } else {//请求的数据 成功
                    getSuccessOk(retBase.getMessage());
                    mPullToRefreshListView.onRefreshComplete();
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }

            }

            // A cancelled request only closes the pull indicator.
            @Override
            public void onCancelled() {
                super.onCancelled();
                mPullToRefreshListView.onRefreshComplete();
            }

            // On a network failure, shows a toast and closes both the indicator and the dialog.
            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                WinToast.toast(FollowingBarCode.this, "服务请求失败");
                mPullToRefreshListView.onRefreshComplete();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Follows the same request and reply handling as queryBarCode, but asks for the history of one
     * code, sent as imeiCode. It passes the result to getFollowingSuccessOk and closes mCodeList's
     * indicator instead.
     */
    private void queryImeiBarCode(String name) {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null) {
            if (!mDialog.isShowing() && !isFinishing()) {
                mDialog.show();
            }
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        //请求的类型
        params.addBodyParameter("typeclass", "queryImeiFollowingByImeiCode_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (!"".equals(name)) {
            params.addBodyParameter("imeiCode", name);
        }
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());
        /**
         * 请求访问
         */
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @SuppressWarnings("EqualsBetweenInconvertibleTypes")
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                //请求成功
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<BarCodeResultListData>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<BarCodeResultListData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (null == retBase) {
                    return;
                }
                if (retBase.getStatus() == 0) {//请求的数据 失败
                    WinToast.toast(FollowingBarCode.this, retBase.getInfo());
                    mCodeList.onRefreshComplete();
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                } else if (retBase.getStatus() == 2) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");

                } else {//请求的数据 成功
                    getFollowingSuccessOk(retBase.getMessage());
                    mCodeList.onRefreshComplete();
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }

            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                mCodeList.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                WinToast.toast(FollowingBarCode.this, "服务请求失败");
                mCodeList.onRefreshComplete();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    private void getSuccessOk(DatamodelListBeans<CodeListData> data) {
        // Page 1 replaces the rows and later pages append. For example, page 1 of a new search
        // clears 30 old rows, while page 2 adds to the 15 from page 1.
        if (mResultList.size() != 0 && dataPage.getPageIndex() == 1) {
            mResultList.clear();
        }
        if (data != null) {
            //获取总页数
            int pagecount = data.getTotal();
            // The reply's total is stored as dataPage's page count on every page, so the latest
            // reply sets it.
            dataPage.setPagecount(pagecount);
            if (data.getData() != null) {
                mResultList.addAll(data.getData());
                mNoKc.setVisibility(View.GONE);
                // A page of fewer than 15 rows is taken as the last: the end footer shows and
                // scroll loading stops. For example, 15 rows sets isCanLoader true and 9 rows sets
                // it false.
                if (data.getData().size() < 15) {
                    isCanLoader = false;
                    mFootViewLayout.setVisibility(View.VISIBLE);
                } else {
                    mFootViewLayout.setVisibility(View.GONE);
                    isCanLoader = true;
                }


            } else {
                // A null row list shows mNoKc but leaves isCanLoader and the footer as they were.
                mNoKc.setVisibility(View.VISIBLE);
            }

            if (myAdapter != null) {
                myAdapter.refreshData(mResultList);
            }

            // After 150 ms, every reply except the very first scrolls the list down 70 pixels over
            // 600 ms when the page is not 1. Rows below the old end then come into view.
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
    }

    private void getFollowingSuccessOk(DatamodelListBeans<BarCodeResultListData> data) {
        // Page 1 replaces the history rows and later pages append.
        if (mBarCodeResultList.size() != 0 && dataPage.getPageIndex() == 1) {
            mBarCodeResultList.clear();
        }
        if (data != null) {
            //获取总页数
            int pagecount = data.getTotal();
            dataPage.setPagecount(pagecount);
            // Only while no search row has been chosen, as on a launch with imeiCode, is the
            // header filled from the reply's vo. This path also hides mLlHeadContainer and shows
            // the IMEI without assist codes.
            if (mCodeListData == null) {
                mCodeListData = data.getVo();
                mTvGoodsName.setText("" + mCodeListData.getNameSpec());
                mTvWarehouseName.setText("" + mCodeListData.getWarehouseName());
                if (mCodeListData.getImei() != null) {
                    mTvGoodsColorImei.setText(mCodeListData.getColorLabel() + "    " + mCodeListData.getImei());
                } else {
                    mTvGoodsColorImei.setText("" + mCodeListData.getColorLabel());
                }
                mTvStatus.setText("" + mCodeListData.getStatus());
                receiptDate.setText("入库时间：" + DateUtils.getTimeFormatStr(mCodeListData.getReceiptDate(), "yyyy-MM-dd HH:mm:ss"));
                inventoryAgeDay.setText("库龄：" + mCodeListData.getInventoryAgeDay() + "天");
                mLlHeadContainer.setVisibility(View.GONE);
            }
            // A null row list shows mNoKc. The adapter is refreshed either way.
            if (data.getData() != null) {
                mBarCodeResultList.addAll(data.getData());
                mNoKc.setVisibility(View.GONE);
            } else {
                mNoKc.setVisibility(View.VISIBLE);
            }
            adapter.refreshData(mBarCodeResultList);
        }
    }

    /**
     * Keeps exactly one of the two icons visible: the delete icon while the box has text, the scan
     * icon while it is empty.
     */
    private TextWatcher findTextChange = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            if (!"".equals(s.toString())) {
                mDelete.setVisibility(View.VISIBLE);
                mIvSaomiao.setVisibility(View.GONE);
            } else {
                mDelete.setVisibility(View.GONE);
                mIvSaomiao.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }
    };
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                if (data.getStringExtra("result") == null) {
                    return;
                }
                String result = data.getStringExtra("result");
                mEtSearchKeywords.setText(result);
                //串码跟踪扫描串码
                searchInfo();
            }
        }
    }
}
