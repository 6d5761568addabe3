/*
 * Lets the user search a customer's sold goods and pick sale lines to send back to the calling
 * screen. Searching goes in two steps. Text that is typed or scanned goes to
 * queryGoodsAndImeiList, whose candidates fill mResultListView. Tapping a candidate, or arriving
 * with a customer id, calls queryCustomerSoldRecord, whose pages fill mResultList in the
 * pull-to-refresh list. Taps on those rows toggle them in recordDatasSets, while ImeisList keeps
 * any code from being chosen twice, and lines carried in from the caller are re-marked on each
 * page. The add button checks the picks and returns them with RESULT_OK under recordDatasLists.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.adapter.NewSearchSpItemAdapter;
import com.wb.mdy.model.CustomerInfoItems;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomDatePicker;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索客户的已售商品 售出记录
 */
public class SearchCustomerRecordActivity extends BaseApiActivity {

    TextView mBack;
    ImageView mDelete;
    ImageView mIvSaomiao;
    EditText mEtSearchKeywords;
    TextView mTvSearch;
    PullToRefreshListView mPullToRefreshListView;
    /**
     * Backs SearchRecordAdapter directly: the adapter holds this same list, so rows are changed
     * here and shown through notifyDataSetChanged. Positions reported by mListSearch run one ahead
     * of its indexes.
     */
    private List<ItemsBean> mResultList = new ArrayList<>();
    /**
     * Holds the page index for queryCustomerSoldRecord; every new search resets it to 1, and the
     * result of addOnePageIndex decides whether another page is fetched.
     */
    private DataPage dataPage = new DataPage();
    private LoadingDialog mDialog;
    /**
     * Compared with TAG1 to TAG4 at the end of the extras handling to choose salesType.
     */
    private String mTag;//标识 零售退货、批发退回、零售换货  通过该标识获取要获取的数据

    /**
     * customerId, goodsId, billCode and imeiCode are left out of the record request only when
     * null, so the empty strings set by onActivityResult or findTextChange are still sent as empty
     * values; the two dates and actionType are skipped when empty.
     */
    private String customerId;
    private String salesType;
    private String imeiCode;
    private String goodsId;
    private String imeiFlag;
    private String queryOfficeId;
    private String actionType;
    private String billCode;
    private String token;
    private String userId;
    private String sysToken;
    private String confirmDate1;
    private String confirmDate2;
    private String goodsName;

    /**
     * Set false by the add button as soon as two picked lines name different customers, which
     * stops the result from being returned.
     */
    private boolean isTheOne;//判断返回的数据是不是同一个客户的
    private View mFootViewLayout;
    /**
     * True only after a page of 15 or more rows; the scroll listener requests the next page only
     * while it holds.
     */
    private boolean isCanLoader;
    /**
     * Creation time of the last row of the latest full page, formatted as yyyy-MM-dd HH:mm:ss;
     * sent from page 2 on so the next page continues after it.
     */
    private String createDate;

    /**
     * Suppresses the scroll nudge on the first successful load; set by the delayed runnable in
     * getSuccessOk.
     */
    private boolean isNotFirst;

    private ListView mListSearch;


    /**
     * TAG1 to TAG4 select the SalesOut sales type; any other tag, or none, selects BatchSalesOut.
     */
    private final String TAG1 = "零售退回";
    private final String TAG2 = "查看零售退回";
    private final String TAG3 = "零售换货";
    private final String TAG4 = "查看零售换货";
    private final String TAG5 = "批发退回";
    private final String TAG6 = "查看批发退回";
    private SearchRecordAdapter adapter;
    LinearLayout mAdd;

    private Set<ItemsBean> recordDatasSets = new HashSet<>();
    /**
     * Codes of the picked lines, used to refuse a second row whose code is already chosen; updated
     * together with recordDatasSets on each tap.
     */
    private List<String> ImeisList = new ArrayList<String>();
    /**
     * Until the add button is pressed, this holds the lines passed in through items, so
     * getSuccessOk can re-mark them on fetched pages. The add button then rebuilds it from
     * recordDatasSets and returns it.
     */
    private List<ItemsBean> recordDataList = new ArrayList<>();

    private NewSearchSpItemAdapter mNewSearchSpItemAdapter;
    ListView mResultListView;
    /**
     * Candidates from queryGoodsAndImeiList, shown by mNewSearchSpItemAdapter in mResultListView.
     */
    private List<MerchandiseInventoryDataZxing> mMerchandiseInventoryDataZxings = new ArrayList();
    TextView mNoKc;

    private CustomDatePicker datePicker;
    TextView mChooseYear;
    LinearLayout mLlYear;

    private String year;
    private String time;
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.mdy_customer_search_record);
        ButterKnife.inject(this);
        mDialog = new LoadingDialog(this);
        // Session values are read once here and sent as token, userId and sysToken with both
        // requests.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            //零售退回、批发退回、零售换货、批发目标页面所传的标识
            mTag = bundle.getString("tag");

            // customerId, imeiCode and actionType are read only when the caller passed a customer
            // id, so imeiCode is never set from the extras without one.
            if (bundle.getString("customerId") != null) {//前一页面所传的客户id
                customerId = bundle.getString("customerId");
                imeiCode = bundle.getString("value");//前一页面传的串码 可能为空
                actionType = bundle.getString("actionType");
            }
            //前一页面所传的公司id，若为空则使用本地保存的公司id
            if (bundle.getString("queryOfficeId") != null) {
                queryOfficeId = bundle.getString("queryOfficeId");
            } else {
                queryOfficeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
            }

            //把之前选中的数据带入该界面，并默认选中
            if (bundle.getSerializable("items") != null) {
                // Each passed line is adapted to the fields this screen compares on: salesItemId
                // becomes itemId and salesedId becomes salesId, the reverse of the copy the add
                // button makes before returning.
                List<ItemsBean> dataList = (List<ItemsBean>) bundle.getSerializable("items");
                if (dataList != null && dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).setItemId(dataList.get(i).getSalesItemId());
                        // A null code becomes an empty string, so these lines never hold a null
                        // code.
                        if (dataList.get(i).getImeiCodes() == null) {
                            dataList.get(i).setImeiCodes("");
                        }
                        dataList.get(i).setSalesId(dataList.get(i).getSalesedId());
                        //保存最初的成交价
                        dataList.get(i).setUnitPricePrevious(dataList.get(i).getUnitPrice());
                        // A line without billType takes its salesType in its place.
                        if (TextUtils.isEmpty(dataList.get(i).getBillType())) {
                            dataList.get(i).setBillType(dataList.get(i).getSalesType());

                        }
                        if (!TextUtils.isEmpty(dataList.get(i).getImeiCodes())) {
                            ImeisList.add(dataList.get(i).getImeiCodes());
                        }
                    }
                    // The same adapted objects go into both the set and the list, so the add
                    // button returns them even if none of them is tapped again.
                    recordDatasSets.addAll(dataList);
                    recordDataList.addAll(dataList);
                }
            }

            // The search text is set here, before findTextChange is attached, so the imeiCode
            // taken from the same value above is not cleared; searchInfo then runs the goods and
            // code lookup on it.
            if (bundle.getString("value") != null) {
                mEtSearchKeywords.setText(bundle.getString("value"));
                searchInfo();

            }

            if (TAG1.equals(mTag) || TAG2.equals(mTag) || TAG3.equals(mTag) || TAG4.equals(mTag)) {
                salesType = "SalesOut";
            } else {
                salesType = "BatchSalesOut";
            }
        }
        // Each of these two blocks starts a page-1 record query. The response arrives after
        // onCreate has finished, so the visibility settings below do not hide its rows.
        if (imeiCode != null) {//有串码 直接搜索出销售记录的数据
            dataPage.setPageIndex(1);
            queryCustomerSoldRecord();
        }
        if (customerId != null) {//有客户id 就显示其销售记录
            dataPage.setPageIndex(1);
            queryCustomerSoldRecord();
        }
        mBack.setText("已售商品");

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backAdd();
            }
        });

        // Starting view state: the candidate list is shown, and the record list and add button
        // stay hidden until getSuccessOk switches them.
        mPullToRefreshListView.setVisibility(View.GONE);
        mAdd.setVisibility(View.GONE);
        mResultListView.setVisibility(View.VISIBLE);

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter screen opens with the current non-empty filters and answers under
                // request code 1, which onActivityResult handles.
                Intent intent = new Intent(SearchCustomerRecordActivity.this, RecordFilter.class);
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(confirmDate1)) {
                    bundle.putString("confirmDate1", confirmDate1);
                }
                if (!TextUtils.isEmpty(confirmDate2)) {
                    bundle.putString("confirmDate2", confirmDate2);
                }
                if (!TextUtils.isEmpty(billCode)) {
                    bundle.putString("billCode", billCode);
                }
                if (!TextUtils.isEmpty(imeiCode)) {
                    bundle.putString("imeiCode", imeiCode);
                }
                if (!TextUtils.isEmpty(goodsId)) {
                    bundle.putString("goodsId", goodsId);
                }
                if (!TextUtils.isEmpty(goodsName)) {
                    bundle.putString("goodsName", goodsName);
                }

                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });


        mAdd.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // isTheOne starts true on each tap; recordDataList is rebuilt from the set, so it
                // holds exactly the current picks in the set's iteration order.
                isTheOne = true;
                if (recordDataList != null) {
                    recordDataList.clear();
                }
                recordDataList.addAll(recordDatasSets);

                //没有客户id时，必须是同一个客户的商品
                if (customerId == null) {
                    // Each line gets its ids copied back to salesItemId and salesedId and is then
                    // compared with every later line. The first customer mismatch shows the
                    // message and returns without a result. For example, picks for customers A, A
                    // and B fail at i = 0, j = 2.
                    for (int i = 0; i < recordDataList.size(); i++) {
                        ItemsBean itemsBean = recordDataList.get(i);
                        itemsBean.setSalesItemId(itemsBean.getItemId());
                        itemsBean.setSalesedId(itemsBean.getSalesId());
                        //判断选择的商品是否为同一客户
                        for (int j = recordDataList.size() - 1; j > i; j--) {
                            if (!itemsBean.getCustomerId().equals(recordDataList.get(j).getCustomerId())) {
                                //选择了不同客户的商品
                                ShowMsg("只能退同一客户的商品");
                                isTheOne = false;
                                return;
                            }
                        }
                    }
                } else {
                    // With a customer id the customer check is skipped and only the ids are copied
                    // back.
                    for (int i = 0; i < recordDataList.size(); i++) {
                        ItemsBean itemsBean = recordDataList.get(i);
                        itemsBean.setSalesItemId(itemsBean.getItemId());
                        itemsBean.setSalesedId(itemsBean.getSalesId());
                    }
                }
                // Walking backwards keeps each removal from shifting lines not yet visited; lines
                // whose imeiFlag is 1 but which have no code are dropped from the returned list.
                for (int i = recordDataList.size() - 1; i >= 0; i--) {
                    ItemsBean itemsBean = recordDataList.get(i);
                    if ("1".equals(itemsBean.getImeiFlag()) && TextUtils.isEmpty(itemsBean.getImeiCodes())) {
                        recordDataList.remove(itemsBean);
                    }
                }
                if (isTheOne) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The caller reads the picks under recordDatasLists; the cast holds because
                    // recordDataList is an ArrayList.
                    bundle.putSerializable("recordDatasLists", (Serializable) recordDataList);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

        // Fetches the same view that the injector bound; mListSearch is its inner ListView, which
        // receives the footer, the listeners and the adapter.
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.de_search_list);
        mListSearch = mPullToRefreshListView.getRefreshableView();

        // The footer marks the end of the pages. It is wrapped in a centering LinearLayout and
        // added as not selectable, and it stays hidden until a short page arrives or paging is
        // refused.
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

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When addOnePageIndex refuses another page, no request is sent. The refresh
                // spinner is therefore closed here after 500 ms and the footer shown, instead of
                // by a response callback.
                if (dataPage.addOnePageIndex()) {
                    queryCustomerSoldRecord();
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
        // A second way to page: when scrolling stops with the last position, the footer, in view
        // and isCanLoader true, the next page is requested.
        mListSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == SCROLL_STATE_IDLE) {
                    if (isCanLoader) {
                        //判断listview滑动到底部时发送请求
                        if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                            if (dataPage.addOnePageIndex()) {
                                queryCustomerSoldRecord();
                            }
                        }
                    }

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clearing the text fires findTextChange, which hides mDelete and shows mIvSaomiao
                // again; the focus calls and the forced keyboard let the user type a new term at
                // once.
                mNoKc.setVisibility(View.GONE);
                mEtSearchKeywords.setText("");
                mEtSearchKeywords.setFocusable(true);
                mEtSearchKeywords.setFocusableInTouchMode(true);
                mEtSearchKeywords.requestFocus();
                mEtSearchKeywords.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) mEtSearchKeywords.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);


            }
        });

        mIvSaomiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the scanner for a single code scan; its result comes back under request
                // code 105.
                Intent intent = new Intent(SearchCustomerRecordActivity.this, CaptureActivity.class);
                intent.putExtra("tag", "单次");
                intent.putExtra("type", "串码");
                startActivityForResult(intent, 105);

            }
        });


        // Moves the cursor after any text that was set from the value extra.
        Editable etable = mEtSearchKeywords.getText();
        if (etable instanceof Spannable) {
            Spannable spanText = (Spannable) etable;
            Selection.setSelection(spanText, etable.length());
        }

        mEtSearchKeywords.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//设置EditText属性 关键
        mEtSearchKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A non-null event that is not ACTION_DOWN, such as the key-up of Enter, falls
                // through to return false, so one Enter press searches only once.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                } else {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null
                            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        InputMethodManager imm;
                        // searchInfo returns true on both of its paths, so after each search the
                        // keyboard is shown again and the action is consumed.
                        if (!searchInfo()) {
                            return true;

                        } else {
                            imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        mEtSearchKeywords.addTextChangedListener(findTextChange);
        adapter = new SearchRecordAdapter(mResultList, this);
        mListSearch.setAdapter(adapter);

        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // mListSearch positions run one ahead of mResultList, so the first record row
                // arrives as position 1 and maps to index 0.
                ItemsBean recordData = mResultList.get(position - 1);
                // These checks match the labels that getView shows: returned lines (soldStatus -1)
                // and code-tracked lines still in stock cannot be picked.
                if ("-1".equals(recordData.getSoldStatus())) {
                    ShowMsg("该商品已退，不能再次退货！");
                } else if ("0".equals(recordData.getSoldStatus()) && "1".equals(recordData.getImeiFlag())
                        && !"HaveSales".equals(recordData.getImeiStatus()) && !"PurchaseReturnOut".equals(recordData.getImeiStatus())) {
                    ShowMsg("当前商品在库，请选择其它商品");
                } else {
                    // Unpicking removes the line from the set and frees its code for another row.
                    if (recordData.ischeked()) {//当前是选中项
                        recordData.setIscheked(false);
                        recordDatasSets.remove(recordData);
                        if (!TextUtils.isEmpty(recordData.getImeiCodes())) {
                            ImeisList.remove(recordData.getImeiCodes());

                        }
                    } else {
                        //选中该项并添加到set集合中，若其串码已被选过则取消选中
                        recordData.setIscheked(true);
                        // The line is added first and taken back out if its code is already in
                        // ImeisList, for example a row with the same code as a passed-in line.
                        recordDatasSets.add(recordData);
                        if (!TextUtils.isEmpty(recordData.getImeiCodes())) {
                            if (ImeisList.contains(recordData.getImeiCodes())) {
                                ShowMsg("串码：" + recordData.getImeiCodes() + "已选");
                                recordDatasSets.remove(recordData);
                                recordData.setIscheked(false);
                            } else {
                                ImeisList.add(recordData.getImeiCodes());
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });


        // Replaces the listener set earlier on mBack, so a tap here only finishes the screen
        // without setting a result, and backAdd is not reached through this view.
        mBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                finish();
            }
        });

        // Opens the keyboard on the search field 500 ms after onCreate runs.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        mEtSearchKeywords.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtSearchKeywords, 0);
            }
        }, 500);

        // Titles each candidate row from the item's fields and highlights the typed keyword when
        // the title contains it.
        mNewSearchSpItemAdapter = new NewSearchSpItemAdapter(SearchCustomerRecordActivity.this) {
            @Override
            protected void setTitleView(TextView tv_name, MerchandiseInventoryDataZxing item) {
                if (item != null) {
                    String title;
                    //名称
                    String goodsName = item.getName();
                    //规格
                    String specLabel = item.getSpecLabel();
                    //助记码
                    String manuCode = !TextUtils.isEmpty(item.getGoodsCode()) ? "  [助]  " + item.getGoodsCode() : "";
                    // A queryType of 1 marks a code result, whose title also carries the code and
                    // colour. For example, name N, spec S, goods code G, code C and colour K give
                    // "N  S  [助]  G  [串]  C  [颜]  K". Any other type appends the spec without
                    // spacing: "NS  [助]  G".
                    if ("1".equals(item.getQueryType())) {//查询类型 1为串码查询
                        //串码
                        String imei = !TextUtils.isEmpty(item.getImei()) ? "  [串]  " + item.getImei() : "";
                        //颜色
                        String color = !TextUtils.isEmpty(item.getColorLabel()) ? "  [颜]  " + item.getColorLabel() : "";
                        //规格
                        specLabel = !TextUtils.isEmpty(item.getSpecLabel()) ? "  " + item.getSpecLabel() : "";
                        title = goodsName + specLabel + manuCode + imei + color;
                    } else {
                        title = goodsName + specLabel + manuCode;
                    }


                    //检测是否匹配
                    if (title.contains(mEtSearchKeywords.getText().toString()) || title.toLowerCase()
                            .contains(mEtSearchKeywords.getText().toString().toLowerCase())) {
                        // Reached only when the title contains the keyword as typed or when
                        // ignoring case; TextTools.matcherSearchTitle builds the highlighted text.
                        Spanned temp = TextTools.matcherSearchTitle(title, mEtSearchKeywords.getText().toString());
                        tv_name.setText(temp);
                    } else {
                        tv_name.setText(title);
                    }
                }
            }
        };
        mResultListView.setAdapter(mNewSearchSpItemAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MerchandiseInventoryDataZxing item = mNewSearchSpItemAdapter.getItem(position);
                // setText fires findTextChange, which empties imeiFlag, imeiCode and goodsId, so
                // those fields must be assigned after it; in the reverse order the query would go
                // out without them.
                mEtSearchKeywords.setText(item.getName());
                imeiFlag = item.getImeiFlag();
                // A code candidate filters by imeiCode and any other by goodsId; the field not set
                // stays empty from the text watcher.
                if ("1".equals(item.getQueryType())) {
                    imeiCode = item.getImei();
                } else {
                    goodsId = item.getId();
                }
                // A new selection always starts again at page 1, which makes getSuccessOk drop the
                // old rows.
                dataPage.setPageIndex(1);
                queryCustomerSoldRecord();
            }
        });

    }

    //通过商品或者串码搜索商品
    private void queryGoodsAndImeiList(String name) {

        // Fetches one page of candidates for the keyword, limited to HaveSales status and the
        // office, and hands them to getGoodNameSuccessOk. The dialog is shown only if it is not
        // already showing and the activity is not finishing.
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
        params.addBodyParameter("status", "HaveSales");
        if (!TextUtils.isEmpty(name)) {
            params.addBodyParameter("name", name);
        }
        if (queryOfficeId != null) {
            params.addBodyParameter("queryOfficeId", queryOfficeId);
        }
        // Always requests page 1 with the record page size; the candidate list has no paging.
        params.addBodyParameter("page", "1");
        params.addBodyParameter("lines", String.valueOf(dataPage.getPagesize()));
        http.send(HttpRequest.HttpMethod.POST, urlLogin,
                params,
                new RequestCallBack<String>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;

                        RetMessageList<DatamodelListBeans<MerchandiseInventoryDataZxing>> retBase = null;
                        Gson gson = new Gson();
                        try {
                            // A body that does not parse leaves retBase null, so once the dialog
                            // is dismissed nothing else happens.
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<MerchandiseInventoryDataZxing>>>() {
                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status 0 carries a server message, 2 means the session is no longer
                            // valid, and any other value is treated as success.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }

                            } else {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                getGoodNameSuccessOk(retBase.getMessage());

                            }
                        }


                    }

                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On a network failure a toast is shown and the dialog dismissed; the
                        // candidate list keeps its previous rows.
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }

                });
    }

    //处理请求结果为成功返回业务数据OK的情况

    private void getGoodNameSuccessOk(DatamodelListBeans<MerchandiseInventoryDataZxing> goodName) {
        // Replaces the candidate rows with the response and brings the candidate view to the
        // front; a response without data shows mNoKc instead of rows.
        mMerchandiseInventoryDataZxings.clear();
        mPullToRefreshListView.setVisibility(View.GONE);
        mAdd.setVisibility(View.GONE);
        mResultListView.setVisibility(View.VISIBLE);
        if (goodName != null) {
            if (goodName.getData() != null) {
                mMerchandiseInventoryDataZxings.addAll(goodName.getData());
                mNoKc.setVisibility(View.GONE);
            } else {
                mNoKc.setVisibility(View.VISIBLE);
            }
            if (mNewSearchSpItemAdapter != null) {
                mNewSearchSpItemAdapter.refreshData(mMerchandiseInventoryDataZxings);
            }
        }
    }

    /**
     * 新增客服
     */
    private void backAdd() {
        // With search text present, returns RESULT_OK carrying an empty uid and an empty
        // CustomerInfoItems list; with no text it only shows a toast.
        if (!"".equals(mEtSearchKeywords.getText().toString())) {
            List<CustomerInfoItems> rkdi = new ArrayList<>();
            Intent intent = new Intent();
            intent.putExtra("uid", "");
            intent.putExtra("item", (Serializable) rkdi);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            WinToast.toast(SearchCustomerRecordActivity.this, "新增客服不能为空");
        }


    }

    /**
     * Empty text reloads page 1 of the customer's records when a customer id is known and does
     * nothing otherwise; any text runs the candidate lookup. Both paths return true.
     */
    private boolean searchInfo() {
        if (TextUtils.isEmpty(mEtSearchKeywords.getText())) {//用户无输入结果，仅搜索回车触发
            if (customerId != null) {//有客户id 就显示其销售记录
                dataPage.setPageIndex(1);
                queryCustomerSoldRecord();
            }
            return true;
        } else {
            queryGoodsAndImeiList(mEtSearchKeywords.getText().toString());
        }
        return true;
    }

    /**
     * Sends the current filter fields for one page of sold lines, and the response goes to
     * getSuccessOk. The success, status 0, failure and cancel paths close the pull-to-refresh
     * spinner so paging can be triggered again.
     */
    private void queryCustomerSoldRecord() {

        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryCustomerSoldRecordDateNew_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("sysToken", sysToken);
        // salesType and imeiFlag are sent on every request, whatever their value.
        params.addBodyParameter("salesType", salesType);
        params.addBodyParameter("imeiFlag", imeiFlag);
        if (customerId != null) {//客户id可能为空
            params.addBodyParameter("customerId", customerId);
        }
        if (goodsId != null) {//商品id可能为空
            params.addBodyParameter("goodsId", goodsId);
        }
        if (billCode != null) {//单据号
            params.addBodyParameter("billCode", billCode);
        }

        if (imeiCode != null) {
            params.addBodyParameter("imeiCode", imeiCode);
        }

        if (!TextUtils.isEmpty(confirmDate1)) {
            params.addBodyParameter("confirmDate1", confirmDate1);
        }
        if (!TextUtils.isEmpty(confirmDate2)) {
            params.addBodyParameter("confirmDate2", confirmDate2);
        }

        if (!TextUtils.isEmpty(actionType)) {//业务编码
            params.addBodyParameter("actionType", actionType);
        }
        // Page 1 never sends createDate, so a new search starts from the beginning even while
        // createDate still holds an earlier value.
        if (dataPage.getPageIndex() > 1) {//第二页起查询才带有该字段
            if (!TextUtils.isEmpty(createDate)) {
                params.addBodyParameter("createDate", createDate);
            }
        }
        params.addBodyParameter("page", String.valueOf(dataPage.getPageIndex()));
        params.addBodyParameter("lines", String.valueOf(dataPage.getPagesize()));
        http.send(HttpRequest.HttpMethod.POST, urlLogin,
                params,
                new RequestCallBack<String>() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;

                        RetMessageList<DatamodelListBeans<ItemsBean>> retBase = null;
                        Gson gson = new Gson();
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<ItemsBean>>>() {
                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                                mPullToRefreshListView.onRefreshComplete();
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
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
                        // A cancelled request only ends the refresh animation.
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

    //处理请求结果为成功返回业务数据OK的情况


    private void getSuccessOk(DatamodelListBeans<ItemsBean> rkd) {
        // Every successful response shows the record list in place of the candidate list, even
        // when it is empty.
        mPullToRefreshListView.setVisibility(View.VISIBLE);
        mResultListView.setVisibility(View.GONE);
        //增加数据
        if (mResultList.size() != 0 && dataPage.getPageIndex() == 1) {//搜索条件变了，需要重新初始化数据，就要清除之前的数据
            // Page 1 replaces the rows and later pages append; for example, page 2 adds its rows
            // after those of page 1.
            mResultList.clear();
        }
        if (rkd != null && rkd.getData() != null && rkd.getData().size() > 0) {
            mNoKc.setVisibility(View.GONE);
            mAdd.setVisibility(View.VISIBLE);
            if (rkd.getData() != null) {
                // A page of fewer than 15 rows is treated as the last one: loading stops and the
                // footer shows. For example, 15 rows keep paging on, with createDate taken from
                // row 15, while 7 rows end it.
                if (rkd.getData().size() < 15) {
                    dataPage.setPagecount(mResultList.size());//设置当前已经没有更多的数据
                    isCanLoader = false;
                    mFootViewLayout.setVisibility(View.VISIBLE);//全部显示已经没有更多数据
                } else {
                    dataPage.setPagecount(Integer.MAX_VALUE);//设置当前还有更多的数据
                    mFootViewLayout.setVisibility(View.GONE);
                    isCanLoader = true;
                    // Runs only when the last row has a non-empty createDate, which is parsed as a
                    // long and formatted for the next request; otherwise the previous createDate
                    // stays.
                    if (rkd.getData().get(rkd.getData().size() - 1) != null && !TextUtils.isEmpty(rkd.getData().get(rkd.getData().size() - 1).getCreateDate())) {
                        //下一页接着上一页搜索，记录本页最后那条记录的时间
                        createDate = DateUtils.getTimeStr(Long.parseLong(rkd.getData().get(rkd.getData().size() - 1).getCreateDate()), "yyyy-MM-dd HH:mm:ss");

                    }
                }
                // Every row in mResultList, including those from earlier pages, is re-marked
                // against the passed-in lines: a code-tracked row matches on imeiCodes, any other
                // row on itemId. A match checks the row, copies its unitPrice into that line's
                // unitPriceTemp and stops. A row with no match ends unchecked, and with no passed
                // lines every row keeps the state it arrived with.
                mResultList.addAll(rkd.getData());
                for (int j = 0; j < mResultList.size(); j++) {
                    ItemsBean itemsBean = mResultList.get(j);
                    for (int i = 0; i < recordDataList.size(); i++) {
                        if ("1".equals(itemsBean.getImeiFlag())) {//若包含串码，判断是否被选中
                            if (recordDataList.get(i).getImeiCodes() != null) {
                                // An IMEI-tracked row with a null imeiCodes value does not match
                                // a preselected row that has a code.
                                if (recordDataList.get(i).getImeiCodes().equals(itemsBean.getImeiCodes())) {
                                    itemsBean.setIscheked(true);
                                    recordDataList.get(i).setUnitPriceTemp(itemsBean.getUnitPrice());
                                    break;
                                } else {
                                    itemsBean.setIscheked(false);
                                }
                            }

                        } else {
                            if (itemsBean.getItemId().equals(recordDataList.get(i).getItemId())) {
                                itemsBean.setIscheked(true);
                                recordDataList.get(i).setUnitPriceTemp(itemsBean.getUnitPrice());
                                break;
                            } else {
                                itemsBean.setIscheked(false);
                            }
                        }
                    }
                }
            }


            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // After 150 ms, any page after the first is scrolled 70 pixels down over 600 ms so the
            // appended rows come into view; the first successful load only sets isNotFirst.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {


                    if (isNotFirst && dataPage.getPageIndex() != 1) {
                        mListSearch.smoothScrollBy(70, 600);//非第一页时向下滚动70个像素
                    }
                    isNotFirst = true;
                }
            }, 150);


        } else {

            // With no rows, the message shows and the list is redrawn; on page 1 the list is then
            // empty because it was cleared above.
            mNoKc.setText("无相关信息");
            mNoKc.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 搜索监听
     */
    private TextWatcher findTextChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Any non-empty text empties the picked code, goods id and code flag, so a new term is
            // not sent with filters from an earlier pick, and swaps the scan icon for the delete
            // icon. Empty text swaps the icons back.
            if (!TextUtils.isEmpty(editable)) {
                imeiFlag = "";
                imeiCode = "";
                goodsId = "";
                mDelete.setVisibility(View.VISIBLE);
                mIvSaomiao.setVisibility(View.GONE);
            } else {
                mDelete.setVisibility(View.GONE);
                mIvSaomiao.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * Shows the rows of mResultList; it holds the activity's list itself, so callers change that
     * list and then call notifyDataSetChanged.
     */
    class SearchRecordAdapter extends BaseAdapter {

        private List<ItemsBean> mResults;
        private LayoutInflater mLayoutInflater;
        private Context mContext;

        public SearchRecordAdapter(List<ItemsBean> results, Context context) {
            mResults = results;
            mContext = context;
            this.mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mResults.size();
        }

        @Override
        public Object getItem(int i) {
            return mResults.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; click handling relies on the position instead.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder holder;
            // Views are inflated once, and their children are cached in a ViewHolder kept on the
            // tag. A recycled view reuses them, so each branch below sets every field to avoid
            // leftovers from an earlier row.
            if (view == null) {
                holder = new ViewHolder();
                view = mLayoutInflater.inflate(R.layout.list_record_item, null);
                holder.mTvCreateDate = (TextView) view.findViewById(R.id.tv_create_date);
                holder.mTvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
                holder.mTvGoodsColorImei = (TextView) view.findViewById(R.id.tv_goods_color_imei);
                holder.mTvCustomerName = (TextView) view.findViewById(R.id.tv_customer_name);
                holder.mTvReceiptCode = (TextView) view.findViewById(R.id.tv_receipt_code);
                holder.mTvReceiptQty = (TextView) view.findViewById(R.id.tv_receiptQty);
                holder.mTvUnitPrice = (TextView) view.findViewById(R.id.tv_unitPrice);
                holder.mTvTotalPrice = (TextView) view.findViewById(R.id.tv_totalPrice);
                holder.mIvSelect = (ImageView) view.findViewById(R.id.iv_select);
                holder.isReturn = (TextView) view.findViewById(R.id.isReturn);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final ItemsBean recordData = (ItemsBean) getItem(i);
            // #.## drops trailing zeros and keeps at most two decimals: 2.000 shows as 2, 12.5 as
            // 12.5 and 3.456 as 3.46.
            DecimalFormat df = new DecimalFormat("#.##");
            // createDate is parsed as a long and formatted as yyyy-MM-dd HH:mm:ss.
            holder.mTvCreateDate.setText(DateUtils.getTimeStr(Long.parseLong(recordData.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
            //售后商品若是优惠券的情况，在商品名称后面拼接上优惠券类型，在商品串码后显示优惠券描述
            if("CouponOut".equals(recordData.getSalesType())){
                holder.mTvGoodsName.setText(recordData.getNameSpec()+"["+recordData.getCouponTypeName()+"]");
                holder.mTvGoodsColorImei.setText(recordData.getCouponDesc());
            }else{
                holder.mTvGoodsName.setText(recordData.getNameSpec());
                // Code-tracked lines show their colour and code; other lines show only the colour.
                if ("1".equals(recordData.getImeiFlag())) {
                    holder.mTvGoodsColorImei.setText(recordData.getColorLabel() + "  " + recordData.getImeiCodes());
                } else {
                    holder.mTvGoodsColorImei.setText(recordData.getColorLabel());
                }
            }
            if ("SecurityService".equals(recordData.getSalesType())) {
                holder.mTvGoodsName.setTextColor(Color.parseColor("#ff6a3f"));// 中度橙红（珊瑚红）
                // The click listener is set only for SecurityService rows. Other rows clear it so
                // a recycled view does not keep an earlier row's listener on the goods name.
                holder.mTvGoodsName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SecurityServiceDescActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("titleName", recordData.getNameSpec());
                        bundle.putString("goodsId", recordData.getGoodsId());
                        bundle.putString("billItemId", recordData.getItemId());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                holder.mTvGoodsName.setTextColor(Color.parseColor("#333333"));
                holder.mTvGoodsName.setOnClickListener(null);
                holder.mTvGoodsName.setClickable(false);
            }
            holder.mTvReceiptQty.setText("x " + df.format(Double.parseDouble(recordData.getReceiptQty())));
            // The mobile number is appended in brackets only when it is present.
            holder.mTvCustomerName.setText(recordData.getCustomerName()+(TextUtils.isEmpty(recordData.getCustomerMobile())?"":"("+recordData.getCustomerMobile()+")"));

            // These conditions mirror the ones that block a tap in onItemClick, so change both
            // together.
            if ("-1".equals(recordData.getSoldStatus())) {//-1标识已退货
                holder.isReturn.setText("已退货");
                holder.isReturn.setTextColor(Color.parseColor("#ff6a3f"));// 中度橙红（珊瑚红）
            } else if ("0".equals(recordData.getSoldStatus()) && "1".equals(recordData.getImeiFlag())
                    && !"HaveSales".equals(recordData.getImeiStatus()) && !"PurchaseReturnOut".equals(recordData.getImeiStatus())) {
                //未退货的串码商品，串码状态既不是HaveSales也不是PurchaseReturnOut时视为在库
                holder.isReturn.setText("商品在库");
                holder.isReturn.setTextColor(Color.parseColor("#ff6a3f"));// 中度橙红（珊瑚红）
            } else {
                holder.isReturn.setText("未退货");
                holder.isReturn.setTextColor(Color.parseColor("#787878"));
            }


            holder.mTvReceiptCode.setText(recordData.getReceiptCode());
            holder.mTvUnitPrice.setText("￥ " + df.format(Double.parseDouble(recordData.getUnitPrice())));
            holder.mTvTotalPrice.setText("￥ " + df.format(Double.parseDouble(recordData.getTotalPrice())));

            // The select icon follows ischeked, which both onItemClick and getSuccessOk set.
            if (recordData.ischeked()) {
                holder.mIvSelect.setImageResource(R.drawable.xuanze);
            } else {
                holder.mIvSelect.setImageResource(R.drawable.n_xuanze);
            }
            return view;
        }

        class ViewHolder {
            TextView mTvCreateDate;
            TextView mTvGoodsName;
            TextView mTvGoodsColorImei;
            TextView mTvCustomerName;
            TextView mTvReceiptCode;
            TextView mTvReceiptQty;
            TextView mTvUnitPrice;
            TextView mTvTotalPrice;
            ImageView mIvSelect;
            TextView isReturn;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes without a result; every key returns false without the event being
        // passed to super.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            finish();
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From the filter screen, a missing goodsId, billCode or imeiCode clears that filter to an
        // empty string, while missing dates keep their earlier values. The query then restarts at
        // page 1.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            //筛选页面返回的条件
            if (data != null) {
                if (data.getStringExtra("goodsId") != null) {
                    goodsId = data.getStringExtra("goodsId");
                    goodsName = data.getStringExtra("goodsName");
                } else {
                    goodsId = "";
                    goodsName = "";
                }
                if (data.getStringExtra("billCode") != null) {
                    billCode = data.getStringExtra("billCode");
                } else {
                    billCode = "";
                }
                if (data.getStringExtra("imeiCode") != null) {
                    imeiCode = data.getStringExtra("imeiCode");
                } else {
                    imeiCode = "";
                }

                if (data.getStringExtra("confirmDate1") != null) {
                    confirmDate1 = data.getStringExtra("confirmDate1");
                }
                if (data.getStringExtra("confirmDate2") != null) {
                    confirmDate2 = data.getStringExtra("confirmDate2");
                }
                // The year label uses the first four characters of confirmDate1.
                if (confirmDate1 != null) {
                    time = confirmDate1;
                    year = time.substring(0, 4);
                    mChooseYear.setText(year + "年");
                }
                dataPage.setPageIndex(1);
                queryCustomerSoldRecord();
            }
        } else if (requestCode == 105 && resultCode == RESULT_OK) {
            // The scanned text goes into the search field, which clears the earlier picked ids
            // through findTextChange; searchInfo then runs the candidate lookup on it.
            String value = data.getStringExtra("result");
            //展示扫描结果
            mEtSearchKeywords.setText(value);
            searchInfo();

        }
    }

    /**
     * Requests in this activity report through their own RequestCallBack objects, and these hooks
     * do nothing.
     */
    @Override
    public void onCallApiSuccess(AbstractHttpRequest abstractHttpRequest, Object o) {

    }

    @Override
    public void onCallApiFailure(AbstractHttpRequest abstractHttpRequest, BaseException e) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes a still-showing loading dialog when the screen leaves view.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


}
