/*
 * Lets the user browse a tree of units fetched page by page from a server, and returns one chosen
 * unit as the activity result. Tapping a row whose `isLeaf` is "F" pushes it onto a breadcrumb
 * trail and reloads that row's children. The trail is kept as a TextView in `mLlContains` paired
 * by index with an entry in `mChooseDatas`. Breadcrumb taps, the "all" view and the back key pop
 * entries off the trail. Typing text switches the request from a parent filter to a name query.
 * Every load goes through `initLoadingData`, which reads the shared `parentId`, `type`,
 * `queryName` and `dataPage` fields, and `getSuccessOk` merges the reply into `mAllUnitsDatas`.
 */
package com.wb.mdy.activity;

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
import com.wb.mdy.adapter.TestArrayAdapter;
import com.wb.mdy.adapter.UnitsAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.UnitsData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SeeUnitsByTypeActivity extends BaseActionBarActivity implements View.OnClickListener {
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.spinner)
    Spinner mSpinner;
    @InjectView(R.id.et_search_keywords)
    EditText mEtGoodsName;
    @InjectView(R.id.delete)
    ImageView mDelete;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    @InjectView(R.id.ll_cache_units_lay)
    LinearLayout mRl;
    @InjectView(R.id.add)
    LinearLayout mAdd;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.ll_enter)
    LinearLayout mLlEnter;
    @InjectView(R.id.tv_search)
    TextView mTvSearch;
    @InjectView(R.id.de_search_list)
    PullToRefreshListView mPullToRefreshListView;
    @InjectView(R.id.tv_all)
    TextView mTvAll;
    @InjectView(R.id.ll_contains)
    LinearLayout mLlContains;

    private TestArrayAdapter mAdapter;
    private ListView mAutoList;
    private LoadingDialog mDialog;
    private List<GoodsUnit> mGoodsUnits;

    private String token;
    private String userId;
    private String sysToken;

    /**
     * Backing list shown by the adapter. Page 1 replaces its contents and later pages are appended
     * to it.
     */
    private List<UnitsData> mAllUnitsDatas = new ArrayList<>();
    /**
     * "-1" requests the root level. Null leaves the parameter out of the request, which is the
     * state a name search uses.
     */
    private String parentId;
    private DataPage dataPage = new DataPage();
    /**
     * Breadcrumb entries, index-aligned with the children of `mLlContains`. Index 0 is the root
     * entry added in `onCreate` and is never removed by the pop loops, which all stop above index
     * 0.
     */
    private List<UnitsData> mChooseDatas = new ArrayList<>();
    private UnitsAdapter mUnitsListAdapter;
    private String queryName;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_units);
        ButterKnife.inject(this);

        // Session values are read once here; a missing preference falls back to the literal
        // "default".
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mDialog = new LoadingDialog(this);

        mBack.setOnClickListener(this);
        mBack.setText("选择单位");
        getIntent();
        mSpinner.setVisibility(View.GONE);
        // Starts at the root level with the root breadcrumb entry, whose id "-1" matches
        // `parentId`, so popping back to index 0 reloads the root.
        parentId = "-1";
        UnitsData unitsData = new UnitsData();
        unitsData.setId("-1");
        unitsData.setName("全部");
        unitsData.setType("");
        mChooseDatas.add(unitsData);
        mAutoList = mPullToRefreshListView.getRefreshableView();
        // An empty footer row; clicks on it land past the adapter's count and are ignored by the
        // item-click guard.
        mAutoList.addFooterView(new View(this));
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载更多
                if (!dataPage.addOnePageIndex()) {
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                } else {
                    //加载网络数据 获取当前页面
                    initLoadingData();
                }
            }
        });
        // Row titles are styled per item: rows with `delFlag` "1" are greyed, and names containing
        // the search text are rendered through `TextTools.matcherSearchTitle`.
        mUnitsListAdapter = new UnitsAdapter(SeeUnitsByTypeActivity.this) {
            @Override
            protected void setTitleView(TextView titleTv, final UnitsData item) {
                if ("1".equals(item.getDelFlag())) {
                    titleTv.setTextColor(Color.parseColor("#999999"));
                } else {
                    titleTv.setTextColor(Color.parseColor("#333333"));
                }
                // The match is tried case-sensitively and then case-insensitively. An empty search
                // box matches every name, since any string contains "".
                if (item.getName() != null && (item.getName().contains(mEtGoodsName.getText().toString()) || item.getName().toLowerCase().contains(mEtGoodsName.getText().toString().toLowerCase()))) {
                    Spanned temp = TextTools.matcherSearchTitle(item.getName(), mEtGoodsName.getText().toString());
                    titleTv.setText(temp);
                } else {
                    titleTv.setText(item.getName());
                }
            }
        };
        initLoadingData();
        mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks from the last breadcrumb down to index 1, removing each view together with
                // the `mChooseDatas` entry at the same index. This keeps both lists aligned and
                // leaves only the root entry.
                for (int i = mLlContains.getChildCount() - 1; i > 0; i--) {
                    TextView textView = (TextView) mLlContains.getChildAt(i);
                    mLlContains.removeView(textView);
                    mChooseDatas.remove(i);
                }
                parentId = "-1";
                type = "";
                // The root is reloaded from page 1.
                dataPage.setPageIndex(1);
                initLoadingData();
            }
        });
        mUnitsListAdapter.refreshData(mAllUnitsDatas);
        mAutoList.setAdapter(mUnitsListAdapter);
        mAutoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of adapter indices. With 20 items, positions 1–20
                // map to indices 0–19, and position 21 (the footer) gives 20 >= 20 and returns.
                if (position - 1 >= mUnitsListAdapter.getCount()) {
                    return;
                }
                final UnitsData mChooseData = mUnitsListAdapter.getItem(position - 1);
                // Rows with `isLeaf` "F" are descended into. Any other value is returned to the
                // caller as the selection.
                if("F".equals(mChooseData.getIsLeaf())){
                    final TextView tv = new TextView(SeeUnitsByTypeActivity.this);
                    tv.setText(" > " + mChooseData.getName());
                    tv.setTextColor(Color.parseColor("#666666"));
                    tv.setTextSize(12.775f);
                    mLlContains.addView(tv);
                    mChooseDatas.add(mChooseData);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Finds this breadcrumb's index by comparing display text, taking the
                            // first child whose text equals this one's. That index then selects
                            // the matching `mChooseDatas` entry.
                            int tvAt = 0;
                            for (int i = 0; i < mLlContains.getChildCount(); i++) {
                                TextView textView = (TextView) mLlContains.getChildAt(i);
                                if (tv.getText().toString().equals(textView.getText().toString())) {
                                    tvAt = i;
                                    break;
                                }
                            }
                            // The chosen level is reloaded from page 1 before the deeper
                            // breadcrumbs are removed. The removal loop only touches views and
                            // entries above `tvAt`.
                            parentId = mChooseDatas.get(tvAt).getId();
                            type = mChooseDatas.get(tvAt).getType();
                            dataPage.setPageIndex(1);
                            initLoadingData();
                            for (int i = mLlContains.getChildCount() - 1; i > tvAt; i--) {
                                TextView textView = (TextView) mLlContains.getChildAt(i);
                                textView.setVisibility(View.GONE);
                                mLlContains.removeView(textView);
                                mChooseDatas.remove(i);
                            }
                        }
                    });
                    // Descending resets paging so `getSuccessOk` replaces the list instead of
                    // appending the children to the previous level.
                    parentId = mChooseData.getId();
                    type = mChooseData.getType();
                    dataPage.setPageIndex(1);
                    initLoadingData();
                } else {
                    // The selected unit is passed back serialized under "unitsData" with
                    // `RESULT_OK`, and the activity closes.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("unitsData", mChooseData);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // Requests the soft keyboard for the search box 500 ms after creation, giving the view
        // time to be shown.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtGoodsName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtGoodsName, 0);
            }
        }, 500);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text here also fires `afterTextChanged` with empty text, which
                // resets to the root and reloads.
                mEtGoodsName.setText("");
                mEtGoodsName.setFocusable(true);
                mEtGoodsName.setFocusableInTouchMode(true);
                mEtGoodsName.requestFocus();
                mEtGoodsName.requestFocusFromTouch();

                //自动弹出输入键盘
                InputMethodManager imm = (InputMethodManager) mEtGoodsName.getContext().getSystemService(SeeUnitsByTypeActivity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtGoodsName, 0);
            }
        });
        //光标移动到最后面
        cursorRearwards();
        //软键盘搜索按钮
        showKeyboardSearch();
        mEtGoodsName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text drops the name filter and reloads the root from page 1. The
                // breadcrumb views and entries are left as they are.
                if (TextUtils.isEmpty(editable)) {
                    mDelete.setVisibility(View.GONE);
                    queryName = null;
                    parentId = "-1";
                    type = "";
                    dataPage.setPageIndex(1);
                    initLoadingData();
                } else {
                    // Non-empty text only records the query and clears `parentId` so the next
                    // request omits it. No request is sent until the search button or keyboard
                    // action runs.
                    queryName = editable.toString();
                    parentId = null;
                    type = "";
                    mDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searching restarts at page 1; an empty box sends nothing.
                if (!TextUtils.isEmpty(mEtGoodsName.getText())) {
                    dataPage.setPageIndex(1);
                    initLoadingData();
                }
            }
        });
    }
    private void initLoadingData() {
        String urlLogin = Constants.FW_URL;
        // The dialog is shown only when it is not already up and the activity is not finishing, so
        // overlapping loads reuse one dialog.
        boolean isActivityEnable = mDialog != null && !mDialog.isShowing() && !isFinishing();
        if (isActivityEnable) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryBankrollDealingsUnitsList_v2");
        // `parentId` and `name` are sent only when set, while `type` is always sent, even as "" or
        // null.
        if (parentId != null) {
            params.addBodyParameter("parentId", parentId);
        }
        params.addBodyParameter("type", type);
        if (!TextUtils.isEmpty(queryName)) {
            params.addBodyParameter("name", queryName);
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // Paging comes from `dataPage`: callers set the page index before calling, and the page
        // size is sent as "lines".
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());

        http.send(HttpRequest.HttpMethod.POST,
                urlLogin,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelListBeans<UnitsData>> retBase = null;
                        try {
                            // A parse exception leaves `retBase` null, in which case none of the
                            // status branches below run.
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<UnitsData>>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status 0 shows the server's info text; status 2 shows a re-login
                            // message and stops. Both close the refresh indicator and the dialog.
                            if (retBase.getStatus() == 0) { //失败
                                mPullToRefreshListView.onRefreshComplete();
                                ToastUtil.showToast(retBase.getInfo());
                                if (mDialog != null)
                                    mDialog.dismiss();
                            } else if (retBase.getStatus() == 2) {
                                mPullToRefreshListView.onRefreshComplete();
                                if (mDialog != null)
                                    mDialog.dismiss();
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                                return;
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                                return;
                            } else {
                                mPullToRefreshListView.onRefreshComplete();
                                // Any other status counts as success, and the payload from
                                // `getMessage` is merged into the list.
                                getSuccessOk(retBase.getMessage());
                                if (mDialog != null)
                                    mDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A transport failure shows a generic toast and closes both the refresh
                        // indicator and the dialog, leaving the current list unchanged.
                        error.printStackTrace();
                        mPullToRefreshListView.onRefreshComplete();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null)
                            mDialog.dismiss();
                    }
                });
    }

    private void getSuccessOk(DatamodelListBeans<UnitsData> data) {
        // Clearing only on page 1 gives replace-then-append behaviour. For example, page 1 with 20
        // rows yields 20, then page 2 with 20 rows yields 40.
        if (mAllUnitsDatas.size() != 0 && dataPage.getPageIndex() == 1) {
            mAllUnitsDatas.clear();
        }
        if (data != null) {
            if (data.getData() != null) {
                mNoKc.setVisibility(View.GONE);
                // The reply's total is handed to `dataPage` as its page count, which later
                // `addOnePageIndex` calls check against.
                int pagecount = data.getTotal();
                dataPage.setPagecount(pagecount);

                mAllUnitsDatas.addAll(data.getData());
            } else {
                // A null payload or null data list shows the empty-state view. The list still
                // refreshes, so on page 1 it is shown cleared.
                mNoKc.setVisibility(View.VISIBLE);
            }
        } else {
            mNoKc.setVisibility(View.VISIBLE);
        }
        if (mUnitsListAdapter != null) {
            mUnitsListAdapter.refreshData(mAllUnitsDatas);
        }
    }
    private void cursorRearwards() {
        CharSequence text = mEtGoodsName.getText();
        // Places the cursor after the last character; non-Spannable text is left untouched.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    private void showKeyboardSearch() {
        mEtGoodsName.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtGoodsName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The null-event check covers keyboard action buttons, which send no key event.
                // Only ACTION_DOWN is handled for hardware keys, so one Enter press searches once,
                // not on both down and up.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {//这里要禁止一下，否则代码会被执行2次！！
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                        // With an empty box the action is still consumed (true) but nothing is
                        // loaded.
                        if (!searchInfo()) {
                            return true;
                        }
                        //强制弹出键盘
                        InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 软键盘回车键搜索
     */
    private boolean searchInfo() {
        // Mirrors the search button's check: it returns whether a load was started at page 1.
        if (TextUtils.isEmpty(mEtGoodsName.getText())) {
            return false;
        } else {
            dataPage.setPageIndex(1);
            initLoadingData();
            return true;
        }

    }
    @Override
    public void onClick(View view) {
        // Only the back view is routed here; it closes the activity without setting a result.
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    private void getBack() {
        // With more than the root entry, the back key moves up one level instead of closing. For
        // example, with trail [root, A, B], index 1 reloads A's children and removes B's view and
        // entry.
        if(mChooseDatas != null && mChooseDatas.size() > 1){
            int index = mChooseDatas.size() - 2;
            if(index>=0){
                UnitsData unitsData = mChooseDatas.get(index);
                parentId = unitsData.getId();
                type = unitsData.getType();
                dataPage.setPageIndex(1);
                initLoadingData();
                // Views and entries above the target index are removed together from the end,
                // keeping both lists index-aligned.
                for (int i = mLlContains.getChildCount() - 1; i > index; i--) {
                    TextView textView = (TextView) mLlContains.getChildAt(i);
                    textView.setVisibility(View.GONE);
                    mLlContains.removeView(textView);
                    mChooseDatas.remove(i);
                }
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes a still-visible loading dialog when the activity stops.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to `getBack`, which either pops one breadcrumb level or finishes.
        // The superclass is not called for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
