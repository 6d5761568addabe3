/*
 * Lets the user pick a unit, either by walking a server-side tree level by level or by searching
 * it by name, and returns the pick to the caller as a RESULT_OK intent with a serializable
 * "unitsData" extra. Every list load goes through initLoadingData, which posts the shared
 * parentId, type, queryName and dataPage page and hands the parsed list to getSuccessOk, which
 * fills mAllUnitsDatas for the adapter. Opening a non-leaf row pushes it onto mChooseDatas and
 * adds a matching breadcrumb view to mLlContains; the crumb clicks, the all button and the back
 * key pop both together by index. A leaf directly under the root is completed by a second request
 * before it is returned.
 */
package com.wb.mdy.activity;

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
import com.wb.mdy.adapter.ChooseCapitalUnitsAdapter;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.DatamodelListBeans;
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

public class ChooseCapitalUnitsBySearchActivity extends BaseActionBarActivity implements View.OnClickListener {

    @InjectView(R.id.iv_back)
    ImageView mIvBack;
    @InjectView(R.id.et_search_keywords)
    EditText mEtSearchKeywords;
    @InjectView(R.id.delete)
    ImageView mDelete;
    @InjectView(R.id.ll_input_line)
    LinearLayout mLlInputLine;
    @InjectView(R.id.tv_search)
    TextView mTvSearch;
    @InjectView(R.id.tv_all)
    TextView mTvAll;
    @InjectView(R.id.ll_contains)
    LinearLayout mLlContains;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    @InjectView(R.id.de_search_list)
    PullToRefreshListView mPullToRefreshListView;
    @InjectView(R.id.ll_cache_units_lay)
    LinearLayout mLlCacheUnitsLay;
    @InjectView(R.id.add)
    LinearLayout mAdd;
    @InjectView(R.id.ll_enter)
    LinearLayout mLlEnter;
    /**
     * Session values read from shared preferences in onCreate and sent with every request; each
     * falls back to "default" when absent.
     */
    private String token, userId, sysToken;
    private LoadingDialog mDialog;
    private ListView mAutoList;
    private ChooseCapitalUnitsAdapter mUnitsListAdapter;
    /**
     * Rows shown by the adapter; a page-1 load replaces its contents and later pages append to it.
     */
    private List<UnitsData> mAllUnitsDatas = new ArrayList<>();
    /**
     * Query state read by initLoadingData: parentId is "-1" for the root level and null while a
     * name search is active, so the request then carries no parentId; showAllUnit comes from the
     * launching intent.
     */
    private String parentId, type, queryName, showAllUnit, isNotCapital;
    /**
     * Paging state shared by pull-up and new queries: the page index is reset to 1 for each new
     * query and advanced by pull-up.
     */
    private DataPage dataPage = new DataPage();
    /**
     * Row last tapped; getDealingsUnitsSuccessOk reads it to fill fields the detail reply leaves
     * null.
     */
    private UnitsData mChooseData;

    /**
     * Breadcrumb stack of opened levels, entry i matching child i of mLlContains; entry 0 is the
     * root with id "-1" added in onCreate, and no pop loop ever removes it.
     */
    private List<UnitsData> mChooseDatas = new ArrayList<UnitsData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_capital_units_by_search);
        ButterKnife.inject(this);

        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mDialog = new LoadingDialog(this);
        mIvBack.setOnClickListener(this);
        Intent intent = getIntent();
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws.
        showAllUnit = intent.getExtras().getString("showAllUnit");
        isNotCapital = intent.getExtras().getString("isNotCapital");
        // Start at the root; the root entry pushed below gives getBack and the all button a level
        // to return to.
        parentId = "-1";
        UnitsData unitsData = new UnitsData();
        unitsData.setId("-1");
        unitsData.setName("全部");
        unitsData.setType("");
        mChooseDatas.add(unitsData);
        mAutoList = mPullToRefreshListView.getRefreshableView();
        // An empty footer row is added, so the item listener must ignore positions past the last
        // data row.
        mAutoList.addFooterView(new View(this));
        mAutoList.setDivider(new ColorDrawable(Color.parseColor("#eaeaea")));
        mAutoList.setDividerHeight(1);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only pull-up pages: when dataPage advances, the next page is requested and
                // appended by getSuccessOk; otherwise the refresh indicator is closed after 500 ms
                // so it does not stay spinning.
                if (dataPage.addOnePageIndex()) {
                    initLoadingData();
                } else {
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
        mUnitsListAdapter = new ChooseCapitalUnitsAdapter(this) {

            @Override
            protected void setTitleView(TextView titleTv, UnitsData item) {
                // Rows with delFlag "1" are drawn gray (#999999), all others dark (#333333).
                if ("1".equals(item.getDelFlag())) {
                    titleTv.setTextColor(Color.parseColor("#999999"));
                } else {
                    titleTv.setTextColor(Color.parseColor("#333333"));
                }
                // Highlights the typed keyword when the name contains it exactly or ignoring case,
                // e.g. keyword "ab" in name "ABC" matches on the lower-case test; an empty keyword
                // matches every name.
                if (item.getName() != null && (item.getName().contains(mEtSearchKeywords.getText().toString())
                        || item.getName().toLowerCase().contains(mEtSearchKeywords.getText().toString().toLowerCase()))) {
                    Spanned temp = TextTools.matcherSearchTitle(item.getName(), mEtSearchKeywords.getText().toString());
                    titleTv.setText(temp);
                } else {
                    titleTv.setText(item.getName());
                }
            }
        };

        mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops every breadcrumb above index 0, removing views and stack entries from the
                // end so the indices stay aligned, e.g. with three children it removes 2 then 1;
                // then reloads the root from page 1.
                int childCount = mLlContains.getChildCount();
                for (int i = childCount - 1; i > 0; i--) {
                    TextView textView = (TextView) mLlContains.getChildAt(i);
                    mLlContains.removeView(textView);
                    mChooseDatas.remove(i);
                }
                parentId = "-1";
                type = "";
                dataPage.setPageIndex(1);
                initLoadingData();
            }
        });
        mUnitsListAdapter.refreshData(mAllUnitsDatas);
        mAutoList.setAdapter(mUnitsListAdapter);
        mAutoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions are treated as shifted by one for the list's header row; the guard
                // drops taps on the footer, e.g. with 10 rows the footer is position 11 and 11 - 1
                // = 10 is out of range.
                if (position - 1 >= mUnitsListAdapter.getCount()) {
                    return;
                }
                mChooseData = mUnitsListAdapter.getItem(position - 1);
                // isLeaf "F" marks a row with children, which is opened as a new level instead of
                // being returned.
                if ("F".equals(mChooseData.getIsLeaf())) {
                    final TextView tv = new TextView(ChooseCapitalUnitsBySearchActivity.this);
                    // The crumb text " > name" is also what the crumb's own click handler compares
                    // to find its index.
                    tv.setText(" " + ">" + " " + mChooseData.getName());
                    tv.setTextColor(Color.parseColor("#666666"));
                    tv.setTextSize(12.775f);
                    mLlContains.addView(tv);
                    mChooseDatas.add(mChooseData);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Finds this crumb's index by text, stopping at the first equal text,
                            // so two crumbs with the same name resolve to the earlier one; with no
                            // match the index stays 0, the root.
                            int index = 0;
                            for (int i = 0; i < mLlContains.getChildCount(); i++) {
                                TextView textView = (TextView) mLlContains.getChildAt(i);
                                if (tv.getText().toString().equals(textView.getText().toString())) {
                                    index = i;
                                    break;
                                }
                            }
                            parentId = mChooseDatas.get(index).getId();
                            type = mChooseDatas.get(index).getType();
                            dataPage.setPageIndex(1);
                            // initLoadingData builds its parameters immediately, so trimming the
                            // crumbs afterwards does not change which level is requested.
                            initLoadingData();
                            int childCount = mLlContains.getChildCount();
                            // Removes deeper crumbs from the end together with their stack
                            // entries, keeping mChooseDatas and mLlContains the same length.
                            for (int i = childCount - 1; i > index; i--) {
                                TextView textView = (TextView) mLlContains.getChildAt(i);
                                textView.setVisibility(View.GONE);
                                mLlContains.removeView(textView);
                                mChooseDatas.remove(i);
                            }
                        }
                    });
                    // Loads the opened row's children from page 1.
                    parentId = mChooseData.getId();
                    type = mChooseData.getType();
                    dataPage.setPageIndex(1);
                    initLoadingData();
                } else if ("-1".equals(mChooseData.getParentId())) {
                    queryDealingsUnitsPrice(mChooseData);
                } else {
                    // Returns the chosen row to the caller under the "unitsData" key and closes
                    // the screen.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("unitsData", mChooseData);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text fires afterTextChanged, which resets the query to the root and
                // reloads; the focus calls then bring the keyboard back for a new search.
                mEtSearchKeywords.setText("");
                mEtSearchKeywords.setFocusable(true);
                mEtSearchKeywords.setFocusableInTouchMode(true);
                mEtSearchKeywords.requestFocus();
                mEtSearchKeywords.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) mEtSearchKeywords.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtSearchKeywords, 0);
            }
        });
        // With showAllUnit "T" the root level loads at once; otherwise the breadcrumb bar is
        // hidden and only the keyboard is raised after 500 ms, so no list loads until a search
        // runs.
        if ("T".equals(showAllUnit)) {
            initLoadingData();
        } else {
            mLlContains.setVisibility(View.GONE);
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run()//定义所要执行的任务
                {
                    InputMethodManager inputManager =
                            (InputMethodManager) mEtSearchKeywords.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mEtSearchKeywords, 0);
                }
            }, 500);
        }
        // Puts the caret at the end of any existing text and wires the keyboard's search action.
        cursorRearwards();
        showKeyboardSearch();
        mEtSearchKeywords.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text goes back to browsing the whole tree from the root, without
                // the previous name filter.
                if (TextUtils.isEmpty(s)) {
                    mDelete.setVisibility(View.GONE);
                    parentId = "-1";
                    type = "";
                    queryName = null;
                    dataPage.setPageIndex(1);
                    initLoadingData();
                } else {
                    // Typing only records the query: parentId null drops the level filter so the
                    // search spans all levels, and nothing loads until the search button or the
                    // keyboard search action.
                    queryName = s.toString();
                    parentId = null;
                    type = "";
                    mDelete.setVisibility(View.VISIBLE);


                }
            }
        });

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while the field is empty; otherwise restarts at page 1 with the current
                // queryName.
                if (!TextUtils.isEmpty(mEtSearchKeywords.getText())) {
                    dataPage.setPageIndex(1);
                    initLoadingData();
                }
            }
        });

    }

    /**
     * Builds a POST from the shared query fields and sends it asynchronously; parentId is omitted
     * when null and name when queryName is empty, while type is always sent. Status 0 shows the
     * server's info text, status 2 shows a re-login message, and any other status passes the
     * payload to getSuccessOk. Each branch for a parsed reply, and the transport failure path,
     * ends the pull-to-refresh and dismisses the dialog.
     */
    private void initLoadingData() {
        String url;

        url = Constants.FW_URL;
        // Shows the loading dialog only if it is not already up, and not while the activity is
        // finishing.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils httpUtils = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryBankrollDealingsUnitsList_v2");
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

        // Page and page size come from dataPage, so pull-up and new queries share one paging
        // state.
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());


        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<UnitsData>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<UnitsData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        mPullToRefreshListView.onRefreshComplete();
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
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
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                mPullToRefreshListView.onRefreshComplete();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Page 1 clears the old rows before adding, later pages append. A reply without data shows the
     * empty notice mNoKc and keeps only what is already listed, which after a page-1 reset is
     * nothing. The total row count from the reply goes to dataPage.setPagecount.
     */
    private void getSuccessOk(DatamodelListBeans<UnitsData> data) {
        if (mAllUnitsDatas.size() != 0 && dataPage.getPageIndex() == 1) {
            mAllUnitsDatas.clear();
        }
        if (data == null || data.getData() == null) {
            mNoKc.setVisibility(View.VISIBLE);
        } else {
            mNoKc.setVisibility(View.GONE);
            int pagecount = data.getTotal();//总共多少条
            dataPage.setPagecount(pagecount);
            mAllUnitsDatas.addAll(data.getData());
        }
        if (mUnitsListAdapter != null) {
            mUnitsListAdapter.refreshData(mAllUnitsDatas);
        }
    }

    /**
     * Moves the caret to the end of the search text; only Spannable text can take a selection.
     */
    private void cursorRearwards() {
        CharSequence text = mEtSearchKeywords.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * Makes the keyboard show a search key and runs searchInfo when it is pressed.
     */
    private void showKeyboardSearch() {
        mEtSearchKeywords.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearchKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only key-down events count, so a hardware Enter press does not search a second
                // time on its up event.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                // Accepts the search action or the Enter key; with a null event any action id goes
                // on to the search.
                if (actionId != EditorInfo.IME_ACTION_SEARCH
                        && event != null && event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                // After a search actually starts, the keyboard is shown again with SHOW_FORCED;
                // with an empty field nothing loads, but the event is still consumed.
                if (searchInfo()) {
                    InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                }
                return true;
            }
        });
    }

    /**
     * Fetches one unit's full record by id; type defaults to "units" when the row has none, and
     * the same default is stamped on the reply so the returned record carries the type that was
     * sent. Only a reply whose status is neither 0 nor 2 leads to a result.
     */
    private void queryDealingsUnitsPrice(final UnitsData unitsData) {
        String url;

        url = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils httpUtils = new MyHttpUtils();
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

        // Asks for a single page of up to 1000 lines; this call does not touch dataPage.
        params.addBodyParameter("page", "1");
        params.addBodyParameter("lines", "1000");


        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<UnitsData>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<UnitsData>>>() {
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
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        if (retBase.getMessage() != null && retBase.getMessage().getData() != null) {
                            retBase.getMessage().getData().setType(TextUtils.isEmpty(unitsData.getType()) ? "units" : unitsData.getType());

                        }
                        getDealingsUnitsSuccessOk(retBase.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Fills id, name and type left null in the reply from the tapped row, marks the record with
     * delFlag "0" and returns it the same way as a deeper leaf. A reply without data leaves the
     * screen open.
     */
    private void getDealingsUnitsSuccessOk(DatamodelBeans<UnitsData> data) {
        if (data != null && data.getData() != null) {
            UnitsData unitsData = data.getData();
            if (unitsData.getId() == null) {
                unitsData.setId(mChooseData.getId());
            }
            if (unitsData.getName() == null) {
                unitsData.setName(mChooseData.getName());
            }
            if (unitsData.getType() == null) {
                unitsData.setType(mChooseData.getType());
            }
            unitsData.setDelFlag("0");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("unitsData", unitsData);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks up one breadcrumb level instead of closing, until only the root
        // remains.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts a page-1 load when the field has text and reports whether it did.
     */
    private boolean searchInfo() {

        if (TextUtils.isEmpty(mEtSearchKeywords.getText())) {
            return false;
        } else {
            dataPage.setPageIndex(1);
            initLoadingData();
            return true;
        }

    }

    @Override
    protected void onStop() {
        // Dismisses the loading dialog when the screen stops so it is not left over a hidden
        // activity.
        super.onStop();
        if (mDialog.isShowing())
            mDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        // The toolbar back icon closes the screen at once, unlike the back key, which walks up the
        // breadcrumbs.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Goes one level up: the entry at size - 2 becomes the parent to load, and everything above it
     * is popped from both the views and the stack. E.g. with [root, A, B] index 1 reloads A's
     * children and removes B; with [root, A] index 0 reloads the root; with only the root left the
     * screen closes.
     */
    private void getBack() {
        if (mChooseDatas == null || mChooseDatas.size() <= 1) {
            finish();
        } else {
            int index = mChooseDatas.size() - 2;
            if (index < 0) {
                return;
            }
            UnitsData unitsData = mChooseDatas.get(index);
            parentId = unitsData.getId();
            type = unitsData.getType();
            dataPage.setPageIndex(1);
            initLoadingData();
            int childCount = mLlContains.getChildCount();
            for (int i = childCount - 1; i > index; i--) {
                TextView textView = (TextView) mLlContains.getChildAt(i);
                textView.setVisibility(View.GONE);
                mLlContains.removeView(textView);
                mChooseDatas.remove(i);
            }
        }
    }
}
