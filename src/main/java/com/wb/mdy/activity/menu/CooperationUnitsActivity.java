/*
 * Shows a paged, keyword-searchable list of units from the server, plus a short saved list of
 * recently chosen units that appears whenever the search box is empty. Depending on the "tag"
 * extra, a picked unit is either returned to the caller or opened for editing. Keyword search, the
 * status spinner, pulling up and onResume all load through initLoadingData, and its reply lands in
 * getSuccessOk and mAllUnitsDatas. dataPage, delFlag and mSkipSpinnerLoad are shared by the
 * spinner listener and the pull-up handler. Every pick, whether from the list or from the tree
 * screen, passes through putSPList, which keeps mCacheUnitsDatas and its stored copy in step.
 */
package com.wb.mdy.activity.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.wb.mdy.MdyContext;
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.activity.AddCooperationUnitsActivity;
import com.wb.mdy.activity.AllUnitsTreeFormActivity;
import com.wb.mdy.activity.BaseActionBarActivity;
import com.wb.mdy.adapter.ChooseCapitalUnitsAdapter;
import com.wb.mdy.adapter.TestArrayAdapter;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.UnitsData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 往来单位(列表)
 */

public class CooperationUnitsActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * These views are filled by the generated injector when onCreate calls ButterKnife.inject.
     * They are null before that call and after the injector's reset.
     */
    TextView mBack;
    Spinner mSpinner;
    EditText mEtSearchKeywords;
    ImageView mDelete;
    TextView mNoKc;
    LinearLayout mRl;
    LinearLayout mAdd;
    TextView mTvSeeClassify;
    PullToRefreshListView mPullToRefreshListView;
    TextView mTvSave;//保存为客户
    TextView mTvMaybe;//您可能想找
    /**
     * Read from the "tag" extra. With TAG1, a row tap returns the unit as this activity's result.
     * With any other value, TAG2 included, the unit opens in the edit screen.
     */
    private String mTag;//选择，查看
    private List<GoodsUnit> mGoodsUnits;
    private TestArrayAdapter mTestArrayAdapter;
    private ChooseCapitalUnitsAdapter mUnitsListAdapter;
    /**
     * Paging state shared by every list request. Searches and filter changes reset it to page 1,
     * pulling up advances it, and getSuccessOk stores the server total in it.
     */
    private DataPage dataPage = new DataPage();
    private boolean flag = false;
    /**
     * Status filter sent with list requests: "" for spinner position 0, "0" for position 1, "1"
     * for position 2. initLoadingData leaves the parameter out when the value is empty.
     */
    private String delFlag;
    /**
     * Server results accumulated across pages. They are cleared when a page-1 reply arrives, and
     * the whole list is passed to the edit screen.
     */
    private List<UnitsData> mAllUnitsDatas = new ArrayList<UnitsData>();
    /**
     * Recently chosen units, newest first. They are loaded from and saved to SPUtils under
     * "UnitsData", and shown whenever the keyword box is empty.
     */
    private List<UnitsData> mCacheUnitsDatas = new ArrayList<UnitsData>();
    /**
     * Set copy of mCacheUnitsDatas that putSPList uses for membership tests. Its matches therefore
     * follow UnitsData's equals and hashCode.
     */
    private Set<UnitsData> mTempUnitsDatas = new HashSet<UnitsData>();
    /**
     * The unit picked last. getDealingsUnitsSuccessOk copies its id, name and type into a server
     * reply that lacks them.
     */
    private UnitsData mChooserUnitsData;
    private ListView mCodeList;
    private LoadingDialog mDialog;
    private String token;
    private String userId;
    private String sysToken;
    private final String TAG1 = "选择";
    private final String TAG2 = "查看";
    private boolean hasNoCache = false;
    /**
     * Set by the pull-up handler right before it moves the spinner to position 1. The listener
     * then updates delFlag but skips its own page-1 reload, which would otherwise replace the page
     * being fetched.
     */
    private boolean mSkipSpinnerLoad = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperationunits);
        ButterKnife.inject(this);
        // Session values are read once here and sent with every request. A missing key yields
        // "default".
        token = MdyContext.getInstance().getSharedPreferences().getString(
                "DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString(
                "DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString(
                "SYSTOKEN", "default");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras, mTag stays null and neither branch below runs. mAdd and mSpinner then
        // keep their layout visibility, and mAdd gets no click listener.
        if (bundle != null) {
            mTag = bundle.getString("tag");
        }
        if (TAG1.equals(mTag)) {
            mAdd.setVisibility(View.GONE);
            mSpinner.setVisibility(View.GONE);
            mBack.setText("选择往来单位");
        } else if (TAG2.equals(mTag)) {
            mAdd.setVisibility(View.VISIBLE);
            mSpinner.setVisibility(View.VISIBLE);
            mBack.setText("往来单位");
            mAdd.setOnClickListener(this);
        }
        mBack.setOnClickListener(this);
        mTvSeeClassify.setOnClickListener(this);
        mDialog = new LoadingDialog(this);
        initSpinner();
        // Clearing the text fires findTextChange, which shows the recent list again and hides this
        // button. Focus is then forced back onto the box and the keyboard is reopened.
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearchKeywords.setText("");
                //设置可获得焦点
                mEtSearchKeywords.setFocusable(true);
                mEtSearchKeywords.setFocusableInTouchMode(true);
                mEtSearchKeywords.requestFocus();
                mEtSearchKeywords.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) mEtSearchKeywords.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtSearchKeywords, 0);
            }
        });

        cursorRearwards();//输入框光标向后移动
        showKeyboardSearch();
        // The keyboard is requested again after 500 ms; the Timer runs this task on its own
        // thread, not the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtSearchKeywords.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtSearchKeywords, 0);
            }
        }, 500);

        mCodeList = mPullToRefreshListView.getRefreshableView();
        // The empty footer gives the ListView one more row than the adapter, which onItemClick has
        // to skip.
        mCodeList.addFooterView(new View(this));// 底部加一条空的view
        mCodeList.setDivider(new ColorDrawable(Color.parseColor("#eaeaea")));//设置分割线颜色
        mCodeList.setDividerHeight(1);// 设置分割线高度 0将不显示分割线
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            // 加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When addOnePageIndex returns true, a further page is loaded. Otherwise the
                // refresh indicator is simply closed after 500 ms.
                if (dataPage.addOnePageIndex()) {
                    // Pulling up resets the filter to "enabled". Its listener then skips its own
                    // load for that change.
                    if (mSpinner.getSelectedItemPosition() != 1) {
                        mSkipSpinnerLoad = true;
                    }
                    mSpinner.setSelection(1);
                    // With an empty keyword and saved units present, the recent list is shown
                    // instead of a server page, and the page step is undone. For example, an index
                    // advanced from 1 to 2 is set back to 1, so the next real load still starts at
                    // page 1.
                    if (TextUtils.isEmpty(mEtSearchKeywords.getText())) {
                        if (mCacheUnitsDatas != null && mCacheUnitsDatas.size() > 0) {
                            mNoKc.setVisibility(View.GONE);
                            mTvMaybe.setVisibility(View.VISIBLE);
                            mUnitsListAdapter.refreshData(mCacheUnitsDatas);
                            dataPage.setPageIndex(dataPage.getPageIndex() - 1);
                            // onRefreshComplete is posted rather than called directly, so it runs
                            // after this refresh callback has returned.
                            mPullToRefreshListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mPullToRefreshListView.onRefreshComplete();
                                }
                            });
                        } else {
                            // With no saved units, the advanced page is fetched without a name
                            // keyword.
                            hasNoCache = true;
                            initLoadingData(null);
                        }
                    } else {
                        // With a keyword, the advanced page of that search is fetched, and
                        // getSuccessOk appends it to the earlier pages.
                        initLoadingData(mEtSearchKeywords.getText().toString());
                    }
                } else {
                    // 延迟0.5秒，加载完成
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                }

            }
        });

        // Restores units saved by putSPList. Because they are shown without a fresh server query,
        // their payable and receivable amounts are set to 0.00 and isLeaf to "T" before display.
        List<UnitsData> unitsData = SPUtils.getList(this, "UnitsData");
        if (unitsData != null) {
            mCacheUnitsDatas.clear();//清空数据
            mTempUnitsDatas.clear();
            for (int i = 0; i < unitsData.size(); i++) {
                unitsData.get(i).setAccountsPayable(0.00);//应付款
                unitsData.get(i).setReceivables(0.00);//应收款
                unitsData.get(i).setIsLeaf("T");
            }
            mCacheUnitsDatas.addAll(unitsData);
            mTempUnitsDatas.addAll(mCacheUnitsDatas);
            mTvMaybe.setVisibility(View.VISIBLE);
        } else {
            hasNoCache = true;
            mTvMaybe.setVisibility(View.GONE);
        }

        // Row titles turn grey when delFlag is "1" and dark otherwise. A name containing the
        // keyword, matched either as typed or lower-cased on both sides, is passed to
        // TextTools.matcherSearchTitle; any other name is set unchanged.
        mUnitsListAdapter = new ChooseCapitalUnitsAdapter(this) {
            @Override
            protected void setTitleView(TextView titleTv, UnitsData item) {
                if ("1".equals(item.getDelFlag())) {
                    titleTv.setTextColor(Color.parseColor("#999999"));
                } else {
                    titleTv.setTextColor(Color.parseColor("#333333"));
                }

                if (item.getName() != null && (item.getName().contains(mEtSearchKeywords.getText().toString()) ||
                        item.getName().toLowerCase().contains(mEtSearchKeywords.getText().toString().toLowerCase()))) {
                    Spanned temp = TextTools.matcherSearchTitle(item.getName(), mEtSearchKeywords.getText().toString());
                    titleTv.setText(temp);
                } else {
                    titleTv.setText(item.getName());
                }
            }
        };

        // When saved units exist, they are the adapter's first content until a search, pull-up,
        // spinner change or resume loads server data.
        if (mCacheUnitsDatas != null && mCacheUnitsDatas.size() > 0) {
            mTvMaybe.setVisibility(View.VISIBLE);
            mUnitsListAdapter.refreshData(mCacheUnitsDatas);
        }
        mCodeList.setAdapter(mUnitsListAdapter);
        mCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one to index the adapter. Any shifted
                // index at or past the count, such as the trailing footer row, is ignored; for
                // example, with 5 items, position 6 gives index 5 and returns.
                if (position - 1 >= mUnitsListAdapter.getCount()) {
                    return;
                }
                mChooserUnitsData = mUnitsListAdapter.getItem(position - 1);
                // In TAG1 mode the unit's price data is fetched first, and
                // getDealingsUnitsSuccessOk returns the result. Otherwise the pick is recorded and
                // the edit screen opens with tag "修改", the unit and the current server list.
                if (TAG1.equals(mTag)) {
                    queryDealingsUnitsPrice(mChooserUnitsData);
                } else {
                    putSPList(mChooserUnitsData);
                    Intent intent = new Intent(CooperationUnitsActivity.this, AddCooperationUnitsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("unitsData", mChooserUnitsData);
                    bundle.putSerializable("unitsDatas", (Serializable) mAllUnitsDatas);
                    bundle.putString("tag", "修改");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // The watcher is attached only after mUnitsListAdapter exists, because afterTextChanged
        // calls refreshData on it.
        mEtSearchKeywords.addTextChangedListener(findTextChange);
    }

    /**
     * 单选往来单位获取单价、数量
     */
    private void queryDealingsUnitsPrice(UnitsData unitsData) {
        // Posts queryDealingsUnitsPrice_v2 for one unit. It sends the unit's type, or "units" when
        // the type is empty, and always asks for page 1 with the current page size.
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryDealingsUnitsPrice_v2");
        params.addBodyParameter("id", unitsData.getId());
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (!TextUtils.isEmpty(unitsData.getType())) {
            params.addBodyParameter("type", unitsData.getType());
        } else {
            params.addBodyParameter("type", "units");
        }

        params.addBodyParameter("page", "1");
        params.addBodyParameter("lines", dataPage.getPagesize() + "");
        http.send(HttpRequest.HttpMethod.POST, urlLogin,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        // 开始解析数据
                        Gson gson = new Gson();
                        // If parsing throws, retBase stays null, so only the dialog is dismissed
                        // and the activity stays open.
                        RetMessageList<DatamodelBeans<UnitsData>> retBase = null;
                        try {
                            retBase = gson.fromJson(result,
                                    new TypeToken<RetMessageList<DatamodelBeans<UnitsData>>>() {
                                    }.getType());
                        } catch (Exception e) {
                            flag = false;
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status 0 is an error shown as a toast. Status 2 goes to ShowMsg and
                            // 40015 goes to backSApp. Any other status counts as success, and its
                            // message goes to getDealingsUnitsSuccessOk, which dismisses the
                            // dialog.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                                mPullToRefreshListView.onRefreshComplete();
                                flag = false;
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                mPullToRefreshListView.onRefreshComplete();
                                getDealingsUnitsSuccessOk(retBase.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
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
     * 单选往来单位获取单价、数量
     */
    private void getDealingsUnitsSuccessOk(DatamodelBeans<UnitsData> data) {
        // The dialog is dismissed first, so a reply without data leaves the activity open and
        // idle.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (data != null && data.getData() != null) {
            UnitsData unitsData = data.getData();
            //未查询到的 id、name、type 用所选单位的值补上
            if (unitsData.getId() == null) {
                unitsData.setId(mChooserUnitsData.getId());
            }
            if (unitsData.getName() == null) {
                unitsData.setName(mChooserUnitsData.getName());
            }
            if (unitsData.getType() == null) {
                unitsData.setType(mChooserUnitsData.getType());
            }

            // The returned unit is marked with delFlag "0" and recorded as a recent pick. It is
            // then handed back with RESULT_OK under "unitsData", and the activity finishes.
            unitsData.setDelFlag("0");
            putSPList(unitsData);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("unitsData", unitsData);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 检索输入框响应Change监听
     */
    private TextWatcher findTextChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only afterTextChanged acts. An emptied box brings back the recent list if it has
            // entries, and the delete button shows only while there is text. Typing never sends a
            // request; searching waits for the keyboard's search action.
            if (TextUtils.isEmpty(s)) {
                if (mCacheUnitsDatas != null && mCacheUnitsDatas.size() > 0) {
                    mNoKc.setVisibility(View.GONE);
                    mTvMaybe.setVisibility(View.VISIBLE);
                    mUnitsListAdapter.refreshData(mCacheUnitsDatas);
                }
                mDelete.setVisibility(View.GONE);
            } else {
                mDelete.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 按关键字搜索往来单位
     */
    private boolean searchInfo() {
        // This local flag shadows the field and is the return value. It is false for an empty
        // keyword, in which case the recent list is shown, and true once a page-1 search has been
        // sent.
        boolean flag = true;
        if (TextUtils.isEmpty(mEtSearchKeywords.getText())) {
            if (mCacheUnitsDatas != null && mCacheUnitsDatas.size() > 0) {
                mNoKc.setVisibility(View.GONE);
                mTvMaybe.setVisibility(View.VISIBLE);
                mUnitsListAdapter.refreshData(mCacheUnitsDatas);
            }
            flag = false;
        } else {
            dataPage.setPageIndex(1);
            initLoadingData(mEtSearchKeywords.getText().toString());
        }
        return flag;
    }

    /**
     * 绑定键盘搜索事件
     */
    private void showKeyboardSearch() {
        mEtSearchKeywords.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearchKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter delivers both a down and an up event. Only the down event, or a
                // null event from an editor action, gets past this check, so one press searches
                // once.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                // 此处为点击键盘搜索键（回车键）的处理内容
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (!searchInfo()) {
                        return true;
                    }
                    InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEtSearchKeywords.getWindowToken(), 0); // 强制隐藏键盘
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 初始化spinner控件
     */
    private void initSpinner() {
        mGoodsUnits = new ArrayList<GoodsUnit>();
        /*
            0全部，1启用数据，2已停用数据
         */
        mGoodsUnits.add(new GoodsUnit("1", "全部"));
        mGoodsUnits.add(new GoodsUnit("2", "启用"));
        mGoodsUnits.add(new GoodsUnit("3", "已停用"));
        // The list positions of these three entries are what ItemSelectedListenerImpl maps to
        // delFlag.
        mTestArrayAdapter = new TestArrayAdapter(MyApp.getApp(), mGoodsUnits);
        mSpinner.setAdapter(mTestArrayAdapter);
        mSpinner.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        // Position 1 is preselected, and delFlag is set to match it before the listener is
        // attached.
        mSpinner.setSelection(1);
        delFlag = "0";//默认启用
        mSpinner.setOnItemSelectedListener(new ItemSelectedListenerImpl());
    }

    /**
     * 获取后台数据
     */
    private void initLoadingData(String value) {
        // Posts queryUnitsListByName_v2 for dataPage's current page. A null value leaves out the
        // name parameter, and an empty delFlag leaves out the status filter.
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryUnitsListByName_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (value != null) {
            params.addBodyParameter("name", value);
        }
        if (!"".equals(delFlag)) {
            params.addBodyParameter("delFlag", delFlag);
        }
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());
        http.send(HttpRequest.HttpMethod.POST, urlLogin,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        // 开始解析数据
                        Gson gson = new Gson();
                        RetMessageList<DatamodelListBeans<UnitsData>> retBase = null;
                        try {
                            retBase = gson.fromJson(result,
                                    new TypeToken<RetMessageList<DatamodelListBeans<UnitsData>>>() {
                                    }.getType());
                        } catch (Exception e) {
                            flag = false;
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        // Status handling follows queryDealingsUnitsPrice. On success,
                        // getSuccessOk merges the page and the dialog is dismissed here.
                        if (retBase != null) {
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                                mPullToRefreshListView.onRefreshComplete();
                                flag = false;
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                mPullToRefreshListView.onRefreshComplete();
                                getSuccessOk(retBase.getMessage());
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
                        mPullToRefreshListView.onRefreshComplete();
                        flag = false;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }

                });
    }

    private void getSuccessOk(DatamodelListBeans<UnitsData> data) {
        // The recent-list hint is hidden because server data is shown from now on. A page-1 reply
        // replaces earlier results, and later pages are appended. For example, pages 1 and 2 of 20
        // rows each give up to 40 units, fewer after parent entries are filtered out.
        mTvMaybe.setVisibility(View.GONE);
        if (mAllUnitsDatas.size() != 0 && dataPage.getPageIndex() == 1) {
            mAllUnitsDatas.clear();
        }

        if (data != null && data.getData() != null) {
            // The reply's total is passed to dataPage.setPagecount for later paging.
            int pagecount = data.getTotal();
            dataPage.setPagecount(pagecount);
            List<UnitsData> unitsDatas = getUnitsDatas(data.getData());
            mAllUnitsDatas.addAll(unitsDatas);
            mNoKc.setVisibility(View.GONE);
            if (mUnitsListAdapter != null) {
                mUnitsListAdapter.refreshData(mAllUnitsDatas);
            }
        } else {
            // Without data, mNoKc is shown and the adapter gets whatever mAllUnitsDatas holds.
            // That is empty after a page-1 reply, or the earlier pages otherwise.
            mNoKc.setVisibility(View.VISIBLE);
            if (mUnitsListAdapter != null) {
                mUnitsListAdapter.refreshData(mAllUnitsDatas);
            }
        }
        //设置可获得焦点
        mEtSearchKeywords.setFocusable(true);
        mEtSearchKeywords.setFocusableInTouchMode(true);
        mEtSearchKeywords.requestFocus();
        mEtSearchKeywords.requestFocusFromTouch();
        // The keyboard is reopened on the search box after each successful load.
        InputMethodManager imm = (InputMethodManager) mEtSearchKeywords.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtSearchKeywords, 0);
    }

    /**
     * Removes in place every entry whose isLeaf is "F" and returns the same list. Walking
     * backwards keeps the indices valid; for example, [F, T, F] drops index 2, keeps index 1,
     * drops index 0 and leaves [T].
     */
    private List<UnitsData> getUnitsDatas(List<UnitsData> unitsDatas) {
        //过滤 isLeaf ： F - 父类
        for (int i = unitsDatas.size() - 1; i >= 0; i--) {
            if ("F".equals(unitsDatas.get(i).getIsLeaf())) {
                unitsDatas.remove(i);
            }
        }
        return unitsDatas;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls tc_back(1). false is returned for every key, so no key is reported as
        // handled here.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            tc_back(1);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // back finishes without setting a result. add opens the create screen with tag "添加".
        // tv_see_classify opens the tree screen with request code 1, which onActivityResult
        // handles.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add:
                Intent intent = new Intent(this, AddCooperationUnitsActivity.class);
                intent.putExtra("tag", "添加");
                startActivity(intent);
                break;
            case R.id.tv_see_classify:
                intent = new Intent(this, AllUnitsTreeFormActivity.class);
                startActivityForResult(intent, 1);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen. An empty box shows the recent
        // list again, and a typed keyword is searched again from page 1.
        if (TextUtils.isEmpty(mEtSearchKeywords.getText())) {
            if (mCacheUnitsDatas != null) {
                mTvMaybe.setVisibility(View.VISIBLE);
                mUnitsListAdapter.refreshData(mCacheUnitsDatas);
            }
        } else {
            dataPage.setPageIndex(1);
            initLoadingData(mEtSearchKeywords.getText().toString());
        }

        // In TAG2 mode the filter goes back to position 1. If the position changes, the listener
        // reloads page 1 without a name.
        if (TAG2.equals(mTag)) {
            mSpinner.setSelection(1);
        }
    }

    /**
     * 防止输入框光标错乱
     */
    private void cursorRearwards() {
        // Moves the cursor to the end of any existing text. The text of an EditText is normally
        // Spannable; any other CharSequence is left alone.
        CharSequence text = mEtSearchKeywords.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 1 that carries data is handled. The list is
        // hidden and the unit's name is written into the box, which fires findTextChange. The pick
        // is then recorded, and it is either returned in TAG1 mode or opened for editing
        // otherwise.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            mTvMaybe.setVisibility(View.GONE);
            mPullToRefreshListView.setVisibility(View.GONE);
            mChooserUnitsData = (UnitsData) data.getSerializableExtra("unitsData");
            mEtSearchKeywords.setText(mChooserUnitsData.getName());
            putSPList(mChooserUnitsData);
            if (TAG1.equals(mTag)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("unitsData", mChooserUnitsData);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Intent intent = new Intent(CooperationUnitsActivity.this, AddCooperationUnitsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("unitsData", mChooserUnitsData);
                bundle.putSerializable("unitsDatas", (Serializable) mAllUnitsDatas);
                bundle.putString("tag", "修改");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Each position sets delFlag and reloads page 1 without a name, even when the search box holds
     * text. Position 1 skips its reload once when mSkipSpinnerLoad is set, and clears the flag.
     */
    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long arg3) {
            switch (position) {
                case 0:
                    delFlag = "";
                    dataPage.setPageIndex(1);
                    initLoadingData(null);
                    break;
                case 1:
                    delFlag = "0";
                    if (mSkipSpinnerLoad) {
                        mSkipSpinnerLoad = false;
                        break;
                    }
                    dataPage.setPageIndex(1);
                    initLoadingData(null);
                    break;
                case 2:
                    delFlag = "1";
                    dataPage.setPageIndex(1);
                    initLoadingData(null);
                    break;

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Moves the pick to the front of the recent list and saves it. With more than nine entries, a
     * unit already in the set is removed by id and reinserted at the front, while a new one evicts
     * the last entry, so ten stays ten. With no entries, the pick becomes the only one. With one
     * to nine, a new unit is added in front and a known unit keeps its place.
     */
    private void putSPList(UnitsData mChooserUnitsData) {
        if (mCacheUnitsDatas != null && mCacheUnitsDatas.size() > 9) {
            if (mTempUnitsDatas.contains(mChooserUnitsData)) { // 有交集
                for (int i = mCacheUnitsDatas.size() - 1; i >= 0; i--) {
                    if (mChooserUnitsData.getId().equals(mCacheUnitsDatas.get(i).getId())) {
                        mCacheUnitsDatas.remove(i);
                        break;
                    }
                }
                mCacheUnitsDatas.add(0, mChooserUnitsData);
                SPUtils.putList(this, "UnitsData", mCacheUnitsDatas);
            } else {
                // For example, with entries A to J and a new K, J is dropped and K is inserted,
                // giving K, A to I; the set is then rebuilt to match.
                mCacheUnitsDatas.remove(mCacheUnitsDatas.size() - 1);
                mCacheUnitsDatas.add(0, mChooserUnitsData);
                mTempUnitsDatas.clear();
                mTempUnitsDatas.addAll(mCacheUnitsDatas);
                SPUtils.putList(CooperationUnitsActivity.this, "UnitsData", mCacheUnitsDatas);
            }
        } else if (mCacheUnitsDatas.size() == 0) {
            // The set is not updated in this branch, so it stays empty until the next call.
            mCacheUnitsDatas.add(0, mChooserUnitsData);
            SPUtils.putList(CooperationUnitsActivity.this, "UnitsData", mCacheUnitsDatas);
        } else {
            // The set is rebuilt here because it can be stale, for example after a first pick made
            // through the empty-list branch.
            mTempUnitsDatas.clear();
            mTempUnitsDatas.addAll(mCacheUnitsDatas);
            if (!mTempUnitsDatas.contains(mChooserUnitsData)) { // 无交集
                mCacheUnitsDatas.add(0, mChooserUnitsData);
            }
            SPUtils.putList(CooperationUnitsActivity.this, "UnitsData", mCacheUnitsDatas);
        }
    }

}
