/*
 * A search screen that finds in-warehouse goods by typed text or a scanned code, lets the user
 * pick one, and returns the picked item to the caller. A search first calls queryGoodsAndImeiList,
 * whose results fill mResultListView through mFirstGoodsAdapter. Picking a row whose query type is
 * "1" opens the detail screen directly. Picking any other row calls
 * queryPhysinventoryGoodsListByGoodsId, which switches to the paged pull-to-refresh list backed by
 * mStockGoodsAdapter. Both requests share dataPage: each new search or goods pick resets it to
 * page 1, and pulling up advances it. Picks reach ChooseStockGoodsDescActivity through uiHandler
 * message 2, and an OK result from there is passed on to this screen's caller before it closes.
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.adapter.MyAdapter;
import com.wb.mdy.adapter.SearchSpItemAdapter;
import com.wb.mdy.adapter.StockFirstGoodsAdapter;
import com.wb.mdy.adapter.StockGoodsAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChooseStockGoodsActivity extends BaseActionBarActivity {


    /**
     * These view fields are written directly by ChooseStockGoodsActivity$$ViewInjector, so they
     * must stay non-private. They are only usable after ButterKnife.inject in onCreate.
     */
    @InjectView(R.id.iv_back)
    ImageView mIvBack;
    @InjectView(R.id.et_input)
    EditText mEtInput;
    @InjectView(R.id.iv_saomiao)
    ImageView mIvSaomiao;
    @InjectView(R.id.delete)
    ImageView mDelete;
    @InjectView(R.id.ll_input_line)
    LinearLayout mLlInputLine;
    @InjectView(R.id.tv_search)
    TextView mTvSearch;
    @InjectView(R.id.tv_tishi)
    TextView mTvTishi;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    @InjectView(R.id.de_search_list)
    PullToRefreshListView mPullToRefreshListView;
    @InjectView(R.id.ll_percentage_set)
    LinearLayout mLlPercentageSet;
    @InjectView(R.id.ll_add_goods_name)
    LinearLayout mLlAddGoodsName;
    @InjectView(R.id.ll_add)
    LinearLayout mLlAdd;
    /**
     * One loading dialog is shared by both requests. Each request shows it only if it is not
     * already showing and the activity is not finishing. Response callbacks, failure callbacks and
     * onStop dismiss it.
     */
    private LoadingDialog mDialog;

    /**
     * token, sysToken and userId are read once from shared preferences, with "default" as the
     * fallback. They are sent with every request.
     */
    private String token;
    private String sysToken;
    private String userId;
    private InputMethodManager mSoftManager;
    private String strId;

    /**
     * The ListView inside mPullToRefreshListView. It shows the paged goods list and carries the
     * end-of-list footer.
     */
    private ListView mListSearch;
    private SearchSpItemAdapter adapter;
    private LayoutInflater inflaterl;
    private View mFootViewLayout;
    /**
     * Paging state shared by both queries. Page 1 means the matching result list is cleared before
     * new rows are added.
     */
    private DataPage dataPage = new DataPage();
    /**
     * The "tag" extra, passed through unchanged to the detail screen. When it equals TAG2,
     * showRemark is also passed.
     */
    private String mTag;
    private String queryOfficeId;
    /**
     * Optional starting search text. When it is present, the field is filled and a search runs at
     * the end of onCreate.
     */
    private String value;
    private MyAdapter<MerchandiseInventoryDataZxing> myAdapter;
    /**
     * Taken from the extras and returned unchanged in the result Intent once a pick is confirmed.
     */
    private String num;
    private String sum;
    /**
     * The codes already added by the caller, joined with a trailing comma. For example,
     * ["A1","B2"] becomes "A1,B2,". It stays null when the extras carry no "imeis" list.
     */
    private String imeisStr;
    private String batch;
    private String billId;
    private boolean showRemark;
    private String imeiFlag;
    private String butType;
    private final String TAG1 = "商品";
    /**
     * mTag is compared with this value to decide whether showRemark is forwarded.
     */
    private final String TAG2 = "赠品";

    @InjectView(R.id.result_list_view)
    ListView mResultListView;
    /**
     * The row most recently picked in either list. uiHandler message 2 reads it, and so does the
     * pull-up load, which uses its id and imei flag to fetch more pages.
     */
    private MerchandiseInventoryDataZxing mInventoryDataZxing;
    /**
     * Starts as an empty list, so without extras imeisStr becomes "" and no code counts as already
     * added. A bundle without "imeis" replaces it with null, which leaves imeisStr null.
     */
    List<String> imeis = new ArrayList<>();

    private int total = 0;
    private int mNum = 0;

    /**
     * Rows of the first-level search. mResultList2 holds the paged stock rows for one picked goods
     * item.
     */
    private List<MerchandiseInventoryDataZxing> mResultList = new ArrayList<>();
    private List<MerchandiseInventoryDataZxing> mResultList2 = new ArrayList<>();

    private StockFirstGoodsAdapter mFirstGoodsAdapter;
    private StockGoodsAdapter mStockGoodsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to run before ButterKnife.inject, because the injector looks the ids
        // up in the content view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_stock_goods);
        ButterKnife.inject(this);
        mSoftManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        inflaterl = LayoutInflater.from(MyApp.getApp());
        mDialog = new LoadingDialog(this);
        mDialog.setCancelable(true);
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, mTag, num, billId and queryOfficeId stay null, and the requests simply
        // omit queryOfficeId and billId.
        if (bundle != null) {
            mTag = bundle.getString("tag");
            value = bundle.getString("value");
            num = bundle.getString("num");
            imeis = (List<String>) bundle.getSerializable("imeis");
            batch = bundle.getString("batch");
            billId = bundle.getString("billId");
            showRemark = bundle.getBoolean("showRemark");
            // An explicit queryOfficeId extra wins. Otherwise the office id saved in preferences
            // under APP_OFFICE_ID is used.
            if (bundle.getString("queryOfficeId") != null) {
                queryOfficeId = bundle.getString("queryOfficeId");
            } else {
                queryOfficeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
            }
        }

        // Each code is followed by a comma, so a duplicate check for "A1," does not match a stored
        // "A12,".
        if (imeis != null) {
            StringBuilder builder = new StringBuilder();
            for (String s : imeis) {
                builder.append(s).append(",");
            }
            imeisStr = builder.toString();
        }
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        butType = getIntent().getStringExtra("ButType");
        // Opens the scanner with request code 1. onActivityResult puts the scanned text into the
        // field and searches with it.
        mIvSaomiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseStockGoodsActivity.this, CaptureActivity.class);
                intent.putExtra("tag", "单次");
                intent.putExtra("type", "串码");
                startActivityForResult(intent, 1);

            }
        });

        // The watcher swaps the scan icon for the delete icon whenever the field has text.
        mEtInput.addTextChangedListener(findTextChange);
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInfo();
            }
        });

        // Waits 500 ms before asking for the keyboard, so the request comes after the screen is
        // shown. The task runs on the Timer's own thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtInput.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtInput, 0);
            }
        }, 500);

        // Clearing the text makes the watcher bring back the scan icon. Focus is then taken back
        // and the keyboard reopened, so the user can type a new search straight away.
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtInput.setText("");

                mEtInput.setFocusable(true);
                mEtInput.setFocusableInTouchMode(true);

                /// 获取光标
                mEtInput.requestFocus();
                mEtInput.requestFocusFromTouch();
                mNoKc.setVisibility(View.GONE);
                // 显示软件盘
                InputMethodManager imm = (InputMethodManager) mEtInput.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtInput, 0);
            }
        });

        // Places the cursor at the end of the text the field currently holds.
        Editable text = mEtInput.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }

        mEtInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hardware keys send both down and up events. Ignoring everything except
                // ACTION_DOWN makes one press search once. A null event, as sent by the soft
                // keyboard's action button, passes this test.
                if ((event != null) && (event.getAction() != KeyEvent.ACTION_DOWN)) {
                    return false;
                }
                // 判断是否是“搜索”键
                if ((actionId != EditorInfo.IME_ACTION_SEARCH) && (event != null) && (event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                    return false;
                }
                // An empty field starts no search, but the event is still consumed and the
                // keyboard stays open.
                if (!searchInfo()) {
                    return true;
                }
                InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
        });
        mListSearch = mPullToRefreshListView.getRefreshableView();
        // The footer sits inside a centred wrapper and is added as not selectable. It stays hidden
        // until a pull-up finds no further page.
        mFootViewLayout = LayoutInflater.from(this).inflate(
                R.layout.foot_view_layout, null);
        LinearLayout layout = new LinearLayout(this);
        layout.addView(mFootViewLayout);
        layout.setGravity(Gravity.CENTER);
        mListSearch.addFooterView(layout, null, false);
        mListSearch.setDivider(new ColorDrawable(Color.parseColor("#eaeaea")));
        mListSearch.setDividerHeight(1);
        mFootViewLayout.setVisibility(View.GONE);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When dataPage.addOnePageIndex() returns true, the next page of the picked goods
                // is requested with the advanced index. That needs text in the field and a row
                // picked earlier. Otherwise the refresh indicator is closed after 500 ms and the
                // end-of-list footer is shown.
                if (dataPage.addOnePageIndex()) {
                    if (TextUtils.isEmpty(mEtInput.getText())) {
                        return;
                    }
                    if (TextUtils.isEmpty(mEtInput.getText())) {
                        return;
                    }
                    if (mInventoryDataZxing == null) {
                        return;
                    }
                    queryPhysinventoryGoodsListByGoodsId(mInventoryDataZxing.getId(), mInventoryDataZxing.getImeiFlag());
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
        // The first-level adapter highlights the search text in each row's name and code. A row
        // matches by plain or lower-cased containment, so the name "iPhone 8" with input "IPHONE"
        // passes the second test and goes through TextTools.matcherSearchTitle. Non-matching rows
        // show plain text.
        mFirstGoodsAdapter = new StockFirstGoodsAdapter(this) {
            @Override
            protected void setTitleView(TextView titleTv, MerchandiseInventoryDataZxing item) {

                if (item != null) {
                    String name = item.getName2SpecColor();
                    if (name.contains(mEtInput.getText().toString()) || name.toLowerCase().contains(mEtInput.getText().toString().toLowerCase())) {
                        Spanned temp = TextTools.matcherSearchTitle(name, mEtInput.getText().toString());
                        titleTv.setText(temp);
                    } else {
                        titleTv.setText(name);
                    }
                }
            }

            @Override
            protected void setImeiView(TextView titleTv, MerchandiseInventoryDataZxing item) {

                if (item != null) {
                    // A missing or empty code is shown as an empty string instead of null.
                    String goodsImei = "";
                    if (!TextUtils.isEmpty(item.getImei())) {
                        goodsImei = item.getImei();
                    }
                    String name = "";
                    name += goodsImei;
                    if (name.contains(mEtInput.getText().toString()) || name.toLowerCase().contains(mEtInput.getText().toString().toLowerCase())) {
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
                // Rows whose query type is "1" go to the detail screen after the duplicate check.
                // Any other row puts its name in the field, restarts at page 1, and loads that
                // goods item's stock list into the paged view.
                mInventoryDataZxing = mFirstGoodsAdapter.getItem(position);
                if ("1".equals(mInventoryDataZxing.getQueryType())) {
                    // The duplicate check applies only when the imei flag is "1". It compares both
                    // as typed and lower-cased. For example, with imeisStr "A1,B2," and a row code
                    // "b2", "a1,b2," contains "b2,", so the pick is refused.
                    if (imeisStr != null && ("1".equals(mInventoryDataZxing.getImeiFlag())) &&
                            (imeisStr.contains(mInventoryDataZxing.getImei() + ",") || imeisStr.toLowerCase().contains(mInventoryDataZxing.getImei().toLowerCase() + ","))) {
                        ShowMsg("该串码已添加");
                        return;
                    }
                    // Message 2 is handled by uiHandler, which builds the detail Intent from
                    // mInventoryDataZxing. That field must therefore be set before the message is
                    // sent.
                    Message msg = new Message();
                    msg.what = 2;
                    uiHandler.sendMessage(msg);
                } else {
                    // Setting the text only updates the field and the highlight basis through the
                    // watcher. It does not start a new first-level search.
                    mEtInput.setText(mInventoryDataZxing.getName());
                    dataPage.setPageIndex(1);
                    queryPhysinventoryGoodsListByGoodsId(mInventoryDataZxing.getId(), mInventoryDataZxing.getImeiFlag());
                }

            }
        });


        // Same highlighting rules as the first-level adapter, applied to the paged stock list.
        mStockGoodsAdapter = new StockGoodsAdapter(this) {
            @Override
            protected void setTitleView(TextView titleTv, MerchandiseInventoryDataZxing item) {

                if (item != null) {
                    String name = item.getName2SpecColor();
                    if (name.contains(mEtInput.getText().toString()) || name.toLowerCase().contains(mEtInput.getText().toString().toLowerCase())) {
                        Spanned temp = TextTools.matcherSearchTitle(name, mEtInput.getText().toString());
                        titleTv.setText(temp);
                    } else {
                        titleTv.setText(name);
                    }
                }
            }

            @Override
            protected void setImeiView(TextView titleTv, MerchandiseInventoryDataZxing item) {

                if (item != null) {
                    String goodsImei = "";
                    if (!TextUtils.isEmpty(item.getImei())) {
                        goodsImei = item.getImei();
                    }
                    String name = "";
                    name += goodsImei;
                    if (name.contains(mEtInput.getText().toString()) || name.toLowerCase().contains(mEtInput.getText().toString().toLowerCase())) {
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
                // Positions in the pull-to-refresh ListView count the header row that the library
                // places ahead of the data, so one is subtracted before indexing the adapter.
                mInventoryDataZxing = mStockGoodsAdapter.getItem(position - 1);
                // Same case-insensitive duplicate check as the first-level list, applied only to
                // rows whose imei flag is "1".
                if (imeisStr != null && ("1".equals(mInventoryDataZxing.getImeiFlag())) &&
                        (imeisStr.contains(mInventoryDataZxing.getImei() + ",") || imeisStr.toLowerCase().contains(mInventoryDataZxing.getImei().toLowerCase() + ","))) {
                    ShowMsg("该串码已添加");
                    return;
                }

                Message msg = new Message();
                msg.what = 2;
                uiHandler.sendMessage(msg);
            }
        });
        //如果初始值不为空，则进行查询
        if (value != null) {
            mEtInput.setText(value);
            searchInfo();
        }
    }

    /**
     * Returns false without a request when the field is empty, which keeps the keyboard up in the
     * editor-action handler. Resetting to page 1 makes getSuccessOk replace the previous results
     * instead of appending to them.
     */
    private boolean searchInfo() {
        if (TextUtils.isEmpty(mEtInput.getText())) {
            return false;
        }
        dataPage.setPageIndex(1);
        queryGoodsAndImeiList(mEtInput.getText().toString());
        return true;
    }

    /**
     * Posts a first-level search for goods with status InWarehouse whose name or code matches the
     * text. No page or line count is sent. The optional office and bill ids narrow the query when
     * they are known.
     */
    private void queryGoodsAndImeiList(String name) {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing()) {
            if (!isFinishing()) {
                mDialog.show();
            }
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryGoodsAndImeiList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", com.cs.framework.core.AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("status", "InWarehouse");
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
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelListBeans<MerchandiseInventoryDataZxing>> retBase = null;
                        // A body that fails to parse is logged and leaves retBase null, so none of
                        // the status branches below run.
                        try {
                            retBase = gson
                                    .fromJson(
                                            result,
                                            new TypeToken<RetMessageList<DatamodelListBeans<MerchandiseInventoryDataZxing>>>() {
                                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status 0 shows the server's info text. Status 2 reports a login on
                            // another device or an expired password. Any other status is treated
                            // as success and its message payload is rendered.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                                mPullToRefreshListView.onRefreshComplete();
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) { // 其他终端登录
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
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
                        mPullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        arg0.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }


    /**
     * Switches the screen to the first-level list. On page 1, rows from the previous search are
     * dropped before the new ones are added, and the adapter is handed the whole list again. A
     * null payload leaves both the list and the labels as they were.
     */
    private void getSuccessOk(DatamodelListBeans<MerchandiseInventoryDataZxing> data) {


        mPullToRefreshListView.setVisibility(View.GONE);
        mResultListView.setVisibility(View.VISIBLE);
        if (mResultList.size() != 0) {
            if (dataPage.getPageIndex() == 1) {// 清空数据
                mResultList.clear();
            }
        }
        if (data != null) {
            // The server's total is stored as the page count, which dataPage.addOnePageIndex later
            // checks.
            int pagecount = data.getTotal();
            dataPage.setPagecount(pagecount);

            // With no rows, the no-stock label replaces the hint label. The list is still
            // refreshed, so after a page-1 clear it shows empty.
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

    /**
     * Loads one page of stock rows for a picked goods item. The id and imei flag come from the
     * picked row, and the page number and size come from dataPage.
     */
    private void queryPhysinventoryGoodsListByGoodsId(String id, String imeiFlag) {
        String urlLogin = Constants.FW_URL + "";
        if (mDialog != null && !mDialog.isShowing()) {
            if (!isFinishing()) {
                mDialog.show();
            }
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryPhysinventoryGoodsListByGoodsId_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", com.cs.framework.core.AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        params.addBodyParameter("imeiFlag", imeiFlag);
        if (queryOfficeId != null) {
            params.addBodyParameter("queryOfficeId", queryOfficeId);
        }
        if (billId != null) {
            params.addBodyParameter("billId", billId);
        }

        // Page 1 after a pick, or a higher page after a pull-up. The page size comes from
        // dataPage.getPagesize.
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());


        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelListBeans<MerchandiseInventoryDataZxing>> retBase = null;
                        try {
                            retBase = gson
                                    .fromJson(
                                            result,
                                            new TypeToken<RetMessageList<DatamodelListBeans<MerchandiseInventoryDataZxing>>>() {
                                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status handling mirrors queryGoodsAndImeiList, but success renders
                            // through getResultSuccessOk into the paged list.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                                mPullToRefreshListView.onRefreshComplete();
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) { // 其他终端登录
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else {
                                getResultSuccessOk(retBase.getMessage());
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
                        mPullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        arg0.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        mPullToRefreshListView.onRefreshComplete();

                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Switches to the paged list and appends each page. For example, with 20 rows per page, page 1
     * shows 20 rows and a pull-up for page 2 raises it to 40. Page 1 clears rows left from an
     * earlier goods item.
     */
    private void getResultSuccessOk(DatamodelListBeans<MerchandiseInventoryDataZxing> data) {


        mResultListView.setVisibility(View.GONE);
        mPullToRefreshListView.setVisibility(View.VISIBLE);
        if (mResultList2.size() != 0) {
            if (dataPage.getPageIndex() == 1) {// 清空数据
                mResultList2.clear();
            }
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

    /**
     * Drives the icons from the current text. Non-empty text shows the delete icon and hint label
     * and hides the scan icon. Empty text reverses all three.
     */
    private TextWatcher findTextChange = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            if (!"".equals(arg0.toString())) {
                mDelete.setVisibility(View.VISIBLE);
                mIvSaomiao.setVisibility(View.GONE);
                mTvTishi.setVisibility(View.VISIBLE);
            } else {
                mDelete.setVisibility(View.GONE);
                mTvTishi.setVisibility(View.GONE);
                mIvSaomiao.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * Created with the activity on the main thread, so the detail screen is started there once the
     * click handler has returned. Message 1 does nothing.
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
                    intent = new Intent(ChooseStockGoodsActivity.this, ChooseStockGoodsDescActivity.class);
                    // The picked row's unit price is copied into its first sales price before it
                    // is sent, so the detail screen receives the row with that field already set.
                    mInventoryDataZxing.setSalesPrice1(mInventoryDataZxing.getUnitPrice());
                    bundle.putSerializable("merchandiseInventoryData", mInventoryDataZxing);
                    bundle.putString("tag", mTag);
                    if (TAG2.equals(mTag)) {
                        bundle.putBoolean("showRemark", showRemark);
                    }
                    intent.putExtras(bundle);
                    // Request code 2. Only an OK result from the detail screen closes this picker.
                    startActivityForResult(intent, 2);
                    break;
            }
        }
    };

    /**
     * 监听返回键，关闭当前页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            finish();
        }
        // Returning false reports the key as not handled, so the system still processes it after
        // the back key has closed the screen.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result Intent, such as leaving the scanner without a scan, is ignored for both
        // request codes.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    if (resultCode == RESULT_OK) {
                        // Only a non-empty scan result fills the field and runs a fresh
                        // first-level search.
                        if (!TextUtils.isEmpty(data.getExtras().getString("result"))) {
                            mEtInput.setText(data.getExtras().getString("result"));
                            searchInfo();
                        }
                    }


                    break;
                case 2:
                    if (resultCode == RESULT_OK) {
                        // The item edited on the detail screen replaces the picked row and is
                        // returned to this screen's caller together with num and sum.
                        MerchandiseInventoryDataZxing inventoryDataZxing = (MerchandiseInventoryDataZxing) data.getSerializableExtra("merchandiseInventoryData");
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("num", num);
                        bundle.putString("sum", sum);
                        bundle.putSerializable("merchandiseInventoryData", inventoryDataZxing);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any loading dialog still shown when the screen leaves the foreground.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
