/*
 * Shows a paged, searchable list of goods models loaded from the server, with a keyword box, a
 * barcode scan shortcut and an enabled/disabled filter spinner. Each query goes through
 * LoadingData, which posts the keyword, filter and page from dataPage. The response is parsed into
 * RetMessageList<GoodsNameDatas> and passed to getSuccessOk, which replaces or extends mAllDatas
 * before the adapter is refreshed. Search and spinner changes reset dataPage to page 1 before
 * loading, and pulling up advances it, so getSuccessOk can tell a fresh list from an appended
 * page. When the "tag" extra is "选择", a tapped row is returned to the caller as the activity
 * result; otherwise it opens AddGoodsActivity for editing.
 */
package com.wb.mdy.activity.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.Spinner;
import android.widget.TextView;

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
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.activity.AddGoodsActivity;
import com.wb.mdy.activity.BaseActionBarActivity;
import com.wb.mdy.activity.BatchPercentageSetActivity;
import com.wb.mdy.adapter.GoodsNameAdapter;
import com.wb.mdy.adapter.TestArrayAdapter;
import com.wb.mdy.model.GoodsNameDataBean;
import com.wb.mdy.model.GoodsNameDatas;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 选择商品型号
 *
 * @Description: 商品型号
 */
public class GoodsNameActivity extends BaseActionBarActivity implements View.OnClickListener {
    private EditText mEtSearchKeywords;
    private ImageView DeleteSearchIv;
    private TextView no_kc;
    private TextView mNoKcb;
    /**
     * Read in onCreate from shared preferences (falling back to "default") and sent as the token
     * body parameter on every query; userId and sysToken below are loaded and sent the same way.
     */
    private String token;
    private Spinner mSpinner;
    private String userId;
    private List<GoodsUnit> mGoodsUnits;
    private LoadingDialog mDialog;
    private TextView mBack, mTvSearch;

    // 当前点击的图标
    private ImageView mTvsaomiao;// 扫码
    private LinearLayout mLlPercentageSet;
    private LinearLayout mLlAddGoodsName;

    private String sysToken;
    private String mTag;// 页面标志
    /**
     * Backing list handed to the adapter; getSuccessOk clears it on page 1 and appends to it on
     * later pages, so the adapter always shows this same list object.
     */
    private List<GoodsNameDataBean> mAllDatas = new ArrayList<GoodsNameDataBean>();
    private ListView mListSearch;
    private PullToRefreshListView mPullToRefreshListView;
    private GoodsNameAdapter mGoodsNameAdapter;
    private final String TAG1 = "选择";// 判断打开该activity跳转
    // 标志性的参数 是从商品管理打开的 "查看"
    @SuppressWarnings("unused")
    private final String TAG2 = "查看";
    private LinearLayout mAdd;// 添加按钮
    /**
     * Set to true by getSuccessOk once a load succeeds.
     */
    private boolean isNotFirst;// 是否初次加载
    private TestArrayAdapter mAdapter;
    /**
     * Supplies the page and lines request parameters; set back to 1 by searchInfo and by the
     * spinner listener, and advanced by a pull-up when more pages remain.
     */
    private DataPage dataPage = new DataPage();
    private View mFootViewLayout;// 上拉加载的布局
    /**
     * True after a response whose status counts as success, false after a failed, unparsable or
     * status 0 response.
     */
    private boolean flag = false;
    private String delFlag = "0";// 空为全部 0启用 1停用

    /**
     * Barcode or keyword passed in by the caller; when present it fills the search box and
     * triggers an immediate query in onCreate.
     */
    private String result; // 条码搜索时候的参数
    private boolean isGoodsSpec; //商品型号管理
    /**
     * LoadingData sends this only when it equals "T" exactly; any other value, including null,
     * leaves the parameter out.
     */
    private String isShowLeaf; //为T 只显示末级商品型号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_name);

        // 获取缓存的token
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");

        // 获取缓存的userId
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");

        // 获取缓存的sysToken
        sysToken = MdyContext.getInstance().getSharedPreferences()
                .getString("SYSTOKEN", "default");
        mEtSearchKeywords = (EditText) findViewById(R.id.et_search_keywords);
        DeleteSearchIv = (ImageView) findViewById(R.id.delete);
        no_kc = (TextView) findViewById(R.id.no_kc);
        mNoKcb = (TextView) findViewById(R.id.no_kcb);
        mSpinner = (Spinner) findViewById(R.id.spinner);
        mBack = (TextView) findViewById(R.id.back);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mTvsaomiao = (ImageView) findViewById(R.id.iv_saomiao);
        mLlPercentageSet = (LinearLayout) findViewById(R.id.ll_percentage_set);
        mLlAddGoodsName = (LinearLayout) findViewById(R.id.ll_add_goods_name);
        mAdd = (LinearLayout) findViewById(R.id.ll_add);

        // 获取上个点击的tag值
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // When this activity is started without extras, mTag stays null, which takes the non-"选择"
        // branch below, so the add button and the spinner are shown.
        if (bundle != null) {
            mTag = bundle.getString("tag");
            result = bundle.getString("result");
            isGoodsSpec = bundle.getBoolean("isGoodsSpec", false);
            isShowLeaf = bundle.getString("isShowLeaf");
            // This load runs before mDialog is created, so the null check in LoadingData skips the
            // progress dialog for it; the response arrives asynchronously, after the list views
            // below have been set up.
            if (result != null) {
                mEtSearchKeywords.setText(result);
                LoadingData(result);
            }
        }

        mEtSearchKeywords.setHint("输入商品名称、助记码");
        // 根据 tag来隐藏添加按钮
        if ("选择".equals(mTag)) {
            mAdd.setVisibility(View.GONE);
            mSpinner.setVisibility(View.GONE);
            mNoKcb.setVisibility(View.VISIBLE);
            mBack.setText("选择商品型号");
        } else {
            mAdd.setVisibility(View.VISIBLE);
            mBack.setText("商品型号");
            mAdd.setOnClickListener(this);
            mSpinner.setVisibility(View.VISIBLE);
        }

        // 点击扫描小图标
        mTvsaomiao.setOnClickListener(this);

        // 批量设置
        mLlPercentageSet.setOnClickListener(this);

        // 批量新增
        mLlAddGoodsName.setOnClickListener(this);

        // 点击返回
        mBack.setOnClickListener(this);

        mDialog = new LoadingDialog(this);

        // Management mode loads the first page at once with the default delFlag "0" (enabled
        // only), then builds the filter spinner.
        if (!"选择".equals(mTag)) {
            LoadingData(null);

            // 初始化spinner
            initSpinner();
        }

        // 搜索按钮的点击
        mTvSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 搜索商品
                searchInfo();
            }
        });

        // 进入时延迟弹出软键盘
        Timer timer = new Timer();
        // The keyboard is requested 500 ms after creation; the TimerTask runs on the Timer's own
        // thread, not on the UI thread.
        timer.schedule(new TimerTask() {

            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtSearchKeywords.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtSearchKeywords, 0);
            }
        }, 500);

        // 下拉刷新控件
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.de_search_list);
        // The inner ListView is used directly for the footer, the adapter and item clicks.
        mListSearch = mPullToRefreshListView.getRefreshableView();
        // 创建一个footerView
        mFootViewLayout = LayoutInflater.from(this).inflate(R.layout.foot_view_layout, null);
        LinearLayout footerParent = new LinearLayout(this);
        footerParent.addView(mFootViewLayout);
        footerParent.setGravity(Gravity.CENTER);
        // The footer is added as a non-selectable row and is kept hidden until a pull-up finds no
        // further page.
        mListSearch.addFooterView(footerParent, null, false);
        mFootViewLayout.setVisibility(View.GONE);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull-down does nothing, so refreshing from the top happens only through search or
            // the spinner.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // If addOnePageIndex returns true, the next page is requested with the current box
                // text; otherwise the refresh indicator is closed after 500 ms and the footer is
                // shown.
                if (dataPage.addOnePageIndex()) {
                    // 并不是最后一页
                    LoadingData(mEtSearchKeywords.getText().toString());
                } else {
                    // 已经最后一页
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        // 已经请求完成，把listView上拉或者下拉设置成初始化隐藏状态
                        @Override
                        public void run() {
                            // 已经全部加载，显示footView
                            mPullToRefreshListView.onRefreshComplete();
                            mFootViewLayout.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }
            }
        });

        // Clearing the box also refocuses it and reopens the keyboard; afterTextChanged then swaps
        // the delete icon back to the scan icon.
        DeleteSearchIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEtSearchKeywords.setText("");
                mEtSearchKeywords.setFocusable(true);
                mEtSearchKeywords.setFocusableInTouchMode(true);
                mEtSearchKeywords.requestFocus();
                mEtSearchKeywords.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) mEtSearchKeywords.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtSearchKeywords, 0);
            }
        });

        // Moves the cursor to the end of any text already placed in the box from the "result"
        // extra.
        cursorRearwards();

        /**
         * 如果和系统的搜索键绑定和监听“搜索”事件 此时的inputType应当为 none 同时设置actionId
         */
        showKeyboardSearch();

        mEtSearchKeywords.addTextChangedListener(findTextChange);

        // Anonymous adapter subclass that colours and highlights each title using the current
        // search box text.
        mGoodsNameAdapter = new GoodsNameAdapter(MyApp.getApp(), mAllDatas) {
            @Override
            protected void setTitleView(TextView titleTv, GoodsNameDataBean item) {
                // Rows whose delFlag is "1" are drawn grey (#999999); every other value, including
                // null, is drawn dark (#333333).
                if ("1".equals(item.getDelFlag())) {
                    titleTv.setTextColor(Color.parseColor("#999999"));
                } else {
                    titleTv.setTextColor(Color.parseColor("#333333"));
                }

                // goodsName-> nameSpec
                if (item.getNameSpec() != null
                        && (item.getNameSpec().contains(
                        mEtSearchKeywords.getText().toString())
                        || item.getNameSpec().toLowerCase().contains(
                        mEtSearchKeywords.getText().toString().toLowerCase()))
                        ) {
                    // 如果有匹配到
                    Spanned temp = TextTools.matcherSearchTitle(item.getNameSpec(), mEtSearchKeywords.getText().toString());
                    // The match test accepts either an exact substring or a lowercase substring,
                    // e.g. nameSpec "iPhone X" with keyword "iphone" passes the second check. An
                    // empty box also passes, because every string contains "".
                    titleTv.setText(temp);
                } else {
                    titleTv.setText(item.getNameSpec());
                }
            }
        };
        // The list and the adapter share mAllDatas, so later notifyDataSetChanged calls in
        // getSuccessOk are enough to redraw.
        mListSearch.setAdapter(mGoodsNameAdapter);
        mGoodsNameAdapter.notifyDataSetChanged();

        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is offset by one, treating the first list row as a non-data
                // row; position 1 therefore maps to mAllDatas index 0.
                GoodsNameDataBean goodsNameDataBean = mGoodsNameAdapter.getItem(position - 1);
                Intent intent = new Intent();
                // In selection mode the whole bean is returned as a Serializable extra named
                // "goodsNameDataBean" and this screen closes.
                if ("选择".equals(mTag)) { // 新建拿到商品的型号号
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goodsNameDataBean", goodsNameDataBean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // In management mode the id and goods name are passed to AddGoodsActivity with
                    // tag "修改"; both getters must return non-null here or toString() throws.
                    intent.setClass(GoodsNameActivity.this, AddGoodsActivity.class);
                    intent.putExtra("goodsId", goodsNameDataBean.getId().toString());
                    intent.putExtra("goodsName", goodsNameDataBean.getGoodsName().toString());
                    intent.putExtra("tag", "修改");
                    startActivity(intent);

                }
            }
        });
    }

    /**
     * 请求服务器加载数据
     */
    private void LoadingData(String value) {
        // Each request hides the mNoKcb hint, whether the caller is the initial load, a search, a
        // pull-up or a filter change.
        mNoKcb.setVisibility(View.GONE);
        String urlLogin = Constants.FW_URL;
        // The dialog is shown only if it exists, is not already visible and the activity is not
        // finishing.
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryGoods_v2");
        params.addBodyParameter("token", token);
        // actionType "goodsSpec" is added only when the caller set isGoodsSpec to true.
        if (isGoodsSpec) {
            params.addBodyParameter("actionType", "goodsSpec");
        }

        if (TextUtils.equals(isShowLeaf, "T")) {
            params.addBodyParameter("isShowLeaf", isShowLeaf);
        }
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // An empty delFlag (spinner "全部") omits the parameter entirely, while "0" or "1" is sent
        // as is.
        if (!"".equals(delFlag)) {
            params.addBodyParameter("delFlag", delFlag);
        }
        // A null or empty keyword omits goodsName, so the server receives an unfiltered query.
        if (!TextUtils.isEmpty(value)) {
            params.addBodyParameter("goodsName", value);
        }
        // Page and size are sent as strings built from dataPage, e.g. the first search sends page
        // "1".
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());

        // The callback runs after the request completes, and each branch of it updates the refresh
        // state and the dialog itself.
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<GoodsNameDatas> retBase = null;
                // If parsing throws, flag is reset and the dialog closed, and retBase stays null,
                // so the status handling below is skipped and the refresh indicator is left as it
                // is.
                try {
                    retBase = gson.fromJson(result,
                            new TypeToken<RetMessageList<GoodsNameDatas>>() {
                            }.getType());
                } catch (Exception e) {
                    flag = false;
                    if (mDialog != null && !GoodsNameActivity.this.isFinishing()) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                // Status 0 is an error with a message, 2 means the session is invalid, 40015 is
                // handed to backSApp with the server info, and any other status is treated as
                // success.
                if(retBase != null){
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        mPullToRefreshListView.onRefreshComplete();
                        flag = false;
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
                        // 请求成功
                        getSuccessOk(retBase.getMessage());
                        // Success passes the message payload to getSuccessOk first, then closes
                        // the pull indicator and the dialog.
                        mPullToRefreshListView.onRefreshComplete();
                        flag = true;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failures show a generic toast and close the pull indicator and the
                // dialog; mAllDatas is left unchanged.
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                mPullToRefreshListView.onRefreshComplete();
                flag = false;
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * EditText content is an Editable, which is Spannable, so the selection can be moved to the
     * text length, e.g. position 5 for "12345".
     */
    private void cursorRearwards() {
        // 将光标移动到最后一位，否者未打字时是末尾,而打字第一个字后光标变到了首位
        CharSequence text = mEtSearchKeywords.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /***
     * 将editText定义为键盘的搜索按钮
     */
    private void showKeyboardSearch() {
        // Makes the keyboard's action key a search key, which the listener below turns into a
        // query.
        mEtSearchKeywords.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearchKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only key-down events continue, so a hardware Enter does not search twice, once
                // on down and once on up.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // A null event comes from the soft keyboard action; the search action or Enter
                // both run searchInfo, and the event is consumed whether or not the box was empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    boolean isOk = searchInfo();
                    if (!isOk) {// 如果搜索框的内容为空 不隐藏键盘
                        return true;
                    }
                    InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEtSearchKeywords.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Returns false without any request when the box is empty; otherwise it resets to page 1 so
     * getSuccessOk replaces the list, and returns true. The local flag hides the field of the same
     * name.
     */
    private boolean searchInfo() {
        boolean flag;
        if (TextUtils.isEmpty(mEtSearchKeywords.getText())) {
            flag = false;
        } else {
            flag = true;
            dataPage.setPageIndex(1);
            LoadingData(mEtSearchKeywords.getText().toString());
        }
        return flag;
    }

    private TextWatcher findTextChange = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void afterTextChanged(Editable arg0) {
            // Non-empty text shows the delete icon in place of the scan icon, and empty text shows
            // the scan icon again, so only one of the two is visible at a time.
            if (!"".equals(arg0.toString())) {
                DeleteSearchIv.setVisibility(View.VISIBLE);
                mTvsaomiao.setVisibility(View.GONE);

            } else {
                DeleteSearchIv.setVisibility(View.GONE);
                mTvsaomiao.setVisibility(View.VISIBLE);

            }
        }
    };

    /**
     * Merges one response page into mAllDatas and records the total that dataPage uses for later
     * pull-up paging.
     */
    private void getSuccessOk(GoodsNameDatas data) {
        isNotFirst = true;// 第一次加载完成

        // Only page 1 replaces old rows; page 2 and later append, e.g. two pages of 20 rows leave
        // 40 entries in the list.
        if (mAllDatas.size() != 0 && dataPage.getPageIndex() == 1) {
            mAllDatas.clear();
        }
        // The footer is hidden again whenever rows arrive; a null payload or null data list shows
        // the no-result view instead.
        if (data != null && data.getData() != null) {
            mFootViewLayout.setVisibility(View.GONE);
            // The server's total is stored as dataPage's page count.
            int pagecount = data.getTotal();
            dataPage.setPagecount(pagecount);
            mAllDatas.addAll(data.getData());
            no_kc.setVisibility(View.GONE);

        } else {
            // 数据源为空显示搜索不到你要点
            no_kc.setVisibility(View.VISIBLE);
        }


        if (mGoodsNameAdapter != null) {
            mGoodsNameAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the three filter entries whose positions 0, 1 and 2 map to delFlag "", "0" and "1" in
     * ItemSelectedListenerImpl.
     */
    private void initSpinner() {
        mGoodsUnits = new ArrayList<GoodsUnit>();
        // 手动设置值
        mGoodsUnits.add(new GoodsUnit("1", "全部"));
        mGoodsUnits.add(new GoodsUnit("2", "启用"));
        mGoodsUnits.add(new GoodsUnit("3", "已停用"));

        mAdapter = new TestArrayAdapter(MyApp.getApp(), mGoodsUnits);
        mSpinner.setAdapter(mAdapter);
        mSpinner.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        // Starts on "启用" to match the delFlag "0" used by the initial load in onCreate.
        mSpinner.setSelection(1);
        delFlag = "0";
        mSpinner.setOnItemSelectedListener(new ItemSelectedListenerImpl());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches clicks by view id; any id not listed falls into the empty default branch.
        switch (v.getId()) {
            case R.id.ll_add_goods_name:
                // 添加商品型号
                intent = new Intent(GoodsNameActivity.this, AddGoodsActivity.class);
                intent.putExtra("tag", "添加");
                startActivity(intent);
                break;
            case R.id.back:
                // 点击返回
                finish();
                break;
            case R.id.ll_percentage_set:
                // 批量设置
                Intent intent1 = new Intent(GoodsNameActivity.this, BatchPercentageSetActivity.class);
                startActivity(intent1);
                break;
            case R.id.iv_saomiao:
                // 扫描
                intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("tag", "单次");
                // Request code 1 is the code that onActivityResult checks for the scanned text.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key triggers tc_back(1); the method returns false for every key, reporting
        // it as not handled here.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:// 返回键
                tc_back(1);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Each selection resets paging to page 1, sets delFlag, and reloads only outside selection
     * mode.
     */
    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long arg3) {
            dataPage.setPageIndex(1);
            switch (position) {
                case 0:
                    // 全部
                    delFlag = "";
                    if (!"选择".equals(mTag)) {
                        LoadingData(null);
                    }
                    break;
                case 1:
                    // 启用
                    delFlag = "0";
                    if (!"选择".equals(mTag)) {
                        LoadingData(null);
                    }
                    break;
                case 2:
                    // 已停用
                    delFlag = "1";
                    if (!"选择".equals(mTag)) {
                        LoadingData(null);
                    }
                    break;
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * A successful scan with request code 1 puts the "result" extra into the search box and runs
     * searchInfo, so an empty scan result causes no request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // getExtras() is not checked for null before getString is called on it.
                        mEtSearchKeywords.setText(data.getExtras()
                                .getString("result"));
                        searchInfo();
                    }
                }
                break;
        }
    }
}
