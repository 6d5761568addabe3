/*
 * Lets the user look up previously recorded serial codes on the server by typing or scanning at
 * least four characters, shows the matches in a paged pull-up list, and returns the chosen code to
 * the calling screen through setResult. onCreate reads credentials from shared preferences and
 * bill details from the intent, injects the views and calls initData to wire the listeners. Every
 * new search replaces dataPage and calls queryOutImeis, whose callback feeds getImeiSuccessOk;
 * that fills mSoldImeiInfos, the list SearchAdapter also holds. Tapping a row validates it with
 * checkImei(SoldImeiInfo) and returns goods details with type "1". The add button goes through
 * backAdd and returns just the code with type "2".
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.SoldImeiInfo;
import com.wb.mdy.ui.widget.FlowLayout;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchSoldImeiActivity extends BaseActionBarActivity  {

    /**
     * These fields stay null until ButterKnife.inject in onCreate fills them from the layout.
     */
    ImageView mIvBack;
    EditText mEtInput;
    ImageView mIvSaomiao;
    ImageView mDelete;
    LinearLayout mLlInputLine;
    TextView mTvSearch;
    ImageView mIvIcon;
    LinearLayout mLlShowTag;
    FlowLayout mFlKeyword;
    LinearLayout mLlContainer;
    TextView mTvAll;
    LinearLayout mLlAllLines;
    Button mAddNew;
    PullToRefreshListView mPullToRefreshListView;
    TextView mNoKc;

    private ListView mListSearch;
    /**
     * The same list object is handed to SearchAdapter, so it is only changed in place
     * (clear/addAll); assigning a new list would leave the adapter showing the old one.
     */
    private List<SoldImeiInfo> mSoldImeiInfos = new ArrayList<>();
    private SearchAdapter mSearchAdapter;

    /**
     * token, userId and sysToken come from shared preferences, fall back to "default" when absent,
     * and are sent with every request.
     */
    private String token;
    private String userId;
    private String sysToken;
    private LoadingDialog mDialog;

    /**
     * billCode is sent as billId when checking a code; billId is sent as "id" in the search, and
     * only when it is not null.
     */
    private String billCode;
    private String billId;

    /**
     * Compared with the typed text in backAdd; defaults to "" when the intent lacks it.
     */
    private String inCode;
    /**
     * Used as the request typeclass when a listed row is validated.
     */
    private String type;


    /**
     * Paging state for the current search text: every fresh search replaces it, so the page index
     * starts over, and pull-up advances it.
     */
    private DataPage dataPage = new DataPage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_sold_imei);
        // Must follow setContentView, because injection looks up views in the layout that was just
        // set.
        ButterKnife.inject(this);

        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN","default");
        mDialog = new LoadingDialog(this);

        // getExtras() returns null when the starting intent carries no extras, so callers must
        // pass extras; missing billCode, billId or type keys read as null.
        billCode = getIntent().getExtras().getString("billCode");
        billId = getIntent().getExtras().getString("billId");
        type = getIntent().getExtras().getString("type");
        inCode = getIntent().getExtras().getString("inCode", "");

        // Asks for the soft keyboard on mEtInput 200 ms after creation. The task runs on the
        // Timer's own thread, not the UI thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) mEtInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtInput, 0);
            }
        }, 200);

        initData();


    }

    private void initData() {
        // The data rows live in the ListView wrapped by the pull-to-refresh widget.
        mListSearch = mPullToRefreshListView.getRefreshableView();
        // Adds a one-row footer. The item-click guard below ignores taps on it.
        mListSearch.addFooterView(new View(this));
        mListSearch.setDivider(new ColorDrawable(Color.parseColor("#eaeaea")));
        mListSearch.setDividerHeight(1);

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // On pull-up, only advances when addOnePageIndex reports another page. It then
                // loads that page for the current text, and getImeiSuccessOk appends the rows.
                if (dataPage.addOnePageIndex()) {
                    if (!TextUtils.isEmpty(mEtInput.getText())) {
                        queryOutImeis(mEtInput.getText().toString());
                    }
                } else {

                    // When there is no further page, onRefreshComplete is posted 500 ms later on
                    // the view's thread to close the pull indicator.
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });

        mSearchAdapter = new SearchAdapter(mSoldImeiInfos, this);
        mListSearch.setAdapter(mSearchAdapter);

        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The code treats list positions as one ahead of adapter indexes: position 1 maps
                // to item 0. With 3 items the footer is at position 4, and 4 - 1 = 3 >= 3, so the
                // guard returns.
                if (position - 1 >= mSearchAdapter.getCount()) {
                    return;
                }
                SoldImeiInfo soldImeiInfo = mSearchAdapter.getItem(position - 1);

                checkImei(soldImeiInfo, billCode);
            }
        });

        //默认搜索按钮
        mEtInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        //搜索按钮的监听事件
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for soft-keyboard actions and non-null for hardware keys, where
                // only ACTION_DOWN counts. Returning true consumes the action. The keyboard is
                // hidden only when searchInfo returns true.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (searchInfo()) {
                            ((InputMethodManager) getApplication().getSystemService
                                    (INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text swaps the scan icon for the clear icon, and clearing swaps them
                // back. mAddNew is only made visible here, after 4 or more characters; this
                // watcher does not hide it again.
                if (!TextUtils.isEmpty(s)) {
                    mDelete.setVisibility(View.VISIBLE);
                    mIvSaomiao.setVisibility(View.GONE);
                    if (s.toString().length() > 3) {
                        mAddNew.setVisibility(View.VISIBLE);
                    }
                } else {
                    mDelete.setVisibility(View.GONE);
                    mIvSaomiao.setVisibility(View.VISIBLE);
                }
            }
        });

        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which restores the scan icon. Focus
                // and the keyboard are then requested so the user can type again at once.
                mEtInput.setText("");
                mEtInput.setFocusable(true);
                mEtInput.setFocusableInTouchMode(true);
                mEtInput.requestFocus();
                mEtInput.requestFocusFromTouch();
                InputMethodManager inputManager =
                        (InputMethodManager) mEtInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtInput, 0);
            }
        });

    }

    /**
     * When the text equals the inCode passed in, the code is returned with type "2" without asking
     * the server. For example, inCode "12345" and text "12345" return at once. Any other text is
     * first validated by checkImei(String).
     */
    private void backAdd() {
        if (inCode.equals(mEtInput.getText().toString())) {
            Intent intent = new Intent();
            intent.putExtra("imei", mEtInput.getText().toString());
            intent.putExtra("type", "2");
            setResult(RESULT_OK, intent);
            finish();
        } else {
            checkImei(mEtInput.getText().toString(), billCode);
        }
    }

    /**
     * Returns false only for empty text. For 1–3 characters, such as "123", it shows the
     * minimum-length toast and still returns true without searching. For 4 or more it starts a
     * fresh search from page one.
     */
    private boolean searchInfo() {
        boolean flag = true;
        if (TextUtils.isEmpty(mEtInput.getText())) {
            flag = false;
        } else {
            if (mEtInput.getText().toString().length() < 4) {
                ToastUtil.showToast("串码至少输入4位");
            } else {
                dataPage = new DataPage();
                queryOutImeis(mEtInput.getText().toString());
            }
        }
        return flag;
    }

    /**
     * Validates a typed code against the bill with typeclass checkImeiCode_v2. Status 0 means the
     * code already exists and a message is shown. Status 2 shows the re-login message. Status 1
     * returns only the code with type "2" and closes the screen.
     */
    private void checkImei(final String item, String id) {
        //展示进度条
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        String urlLogin = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "checkImeiCode_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("imeiCode", item);
        // A null billCode is sent as "-1".
        if (id != null) {
            params.addBodyParameter("billId", id);
        } else {
            params.addBodyParameter("billId", "-1");
        }
        http.send(HttpRequest.HttpMethod.POST,
                urlLogin,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        RetMessageList retBase = null;
                        Gson gson = new Gson();
                        try {
                            // If Gson cannot parse the body, retBase stays null and no branch
                            // below runs.
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (retBase.getStatus() == 0) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("该串码已存在，请换一个操作");
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 1) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                Intent intent = new Intent();
                                intent.putExtra("imei", item);
                                intent.putExtra("type", "2");
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        ToastUtil.showToast("请求服务器失败，请检查网络");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Validates a tapped row using the typeclass taken from the intent's "type" extra. It reads
     * the status codes the same way as checkImei(String), but on success it returns the row's
     * goods details.
     */
    private void checkImei(final SoldImeiInfo item, String id) {
        //展示进度条
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        String urlLogin = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", type);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("imeiCode", item.getImei());
        if (id != null) {
            params.addBodyParameter("billId", id);
        } else {
            params.addBodyParameter("billId", "-1");
        }
        http.send(HttpRequest.HttpMethod.POST,
                urlLogin,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        RetMessageList retBase = null;
                        Gson gson = new Gson();
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (retBase.getStatus() == 0) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("该串码已存在，请换一个操作");
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 1) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                // The caller reads these extras; "type" = "1" tells it a full
                                // goods row came back, versus "2" for a bare code.
                                Intent intent = new Intent();
                                intent.putExtra("name", item.getGoodsName());
                                intent.putExtra("id", item.getGoodsId());
                                intent.putExtra("imei", item.getImei());
                                intent.putExtra("color", item.getColor());
                                intent.putExtra("colorLabel", item.getColorLabel());
                                intent.putExtra("spec", item.getSpec());
                                intent.putExtra("specLabel", item.getSpecLabel());
                                intent.putExtra("isImeiAssist", item.getIsImeiAssist());
                                intent.putExtra("assistNum", item.getAssistNum());
                                intent.putExtra("type", "1");
                                setResult(RESULT_OK, intent);
                                finish();

                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        ToastUtil.showToast("请求服务器失败，请检查网络");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Loads the page given by dataPage for the search text. Page numbers apply to the current text
     * only, and a new search starts from a fresh dataPage.
     */
    private void queryOutImeis(String values) {
        //展示进度条
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        // Hides the no-results label while the request is running; getImeiSuccessOk decides
        // whether to show it again.
        mNoKc.setVisibility(View.GONE);

        String urlLogin = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryOutImeis_v2");
        params.addBodyParameter("token", token);
        // The app version string goes with every search request.
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (billId != null) {
            params.addBodyParameter("id", billId);
        }
        params.addBodyParameter("imeiCode", values);
        // page and lines come from dataPage, so a new DataPage asks for its starting page while
        // pull-up asks for the next one.
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());

        http.send(HttpRequest.HttpMethod.POST,
                urlLogin,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        RetMessageList<DatamodelListBeans<SoldImeiInfo>> retBase = null;
                        Gson gson = new Gson();
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<SoldImeiInfo>>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status 0 shows the server's info text as a toast. Status 2 shows the
                            // re-login message. Any other status is treated as data and passed to
                            // getImeiSuccessOk.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                                mPullToRefreshListView.onRefreshComplete();
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else {
                                getImeiSuccessOk(retBase.getMessage());
                                mPullToRefreshListView.onRefreshComplete();
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }

                        }
                    }

                    // Also closes the pull indicator if the request is cancelled.
                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                        mPullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Clears the list only on page index 1, so later pages append. For example, 20 rows from page
     * 1 then 20 from page 2 give 40 rows. A null response or null row list shows the no-results
     * label; rows already listed from earlier pages stay.
     */
    private void getImeiSuccessOk(DatamodelListBeans<SoldImeiInfo> data) {
        mAddNew.setVisibility(View.VISIBLE);
        if (mSoldImeiInfos.size() != 0 && dataPage.getPageIndex() == 1) {
            mSoldImeiInfos.clear();
        }

        if (data != null) {
            // The total is stored in dataPage only when positive, so a zero total leaves the
            // previous value.
            if (data.getTotal() > 0) {
                dataPage.setPagecount(data.getTotal());
            }

            if (data.getData() != null) {
                mSoldImeiInfos.addAll(data.getData());
                mNoKc.setVisibility(View.GONE);
            } else {
                mNoKc.setVisibility(View.VISIBLE);
            }

        } else {
            mNoKc.setVisibility(View.VISIBLE);
        }

        // The adapter holds the same list object, so this notify is enough to redraw the rows.
        if (mSearchAdapter != null) {
            mSearchAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Adapter over the activity's result list, held by reference. getItemId returns 0 for every
     * row.
     */
    public class SearchAdapter extends BaseAdapter {

        private Context mContext;
        private List<SoldImeiInfo> mResults;
        private LayoutInflater mLayoutInflater;

        public SearchAdapter(List<SoldImeiInfo> results, Context context) {
            this.mResults = results;
            this.mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mResults.size();
        }

        @Override
        public SoldImeiInfo getItem(int position) {
            return mResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row is reused only when it carries a ViewHolder tag; otherwise a fresh
            // row is inflated and tagged.
            if (convertView == null || convertView.getTag() == null) {
                convertView = mLayoutInflater.inflate(R.layout.mdy_sp_item_search, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.mSearchName = ((TextView) convertView.findViewById(R.id.search_item_name));
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder != null) {
                // Each row reads "nameSpec [imei]", for example "Phone 64G [8612]".
                viewHolder.mSearchName.setText(mResults.get(position).getNameSpec() + " ["
                        + mResults.get(position).getImei() + "]");

            }
            return convertView;
        }

        class ViewHolder {
            TextView mSearchName;
        }
    }

    /**
     * Handles the four views wired by the injector. The scan icon opens CaptureActivity with
     * request code 1, and onActivityResult handles its result.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_saomiao:
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("tag", "单次");
                intent.putExtra("type", "type");
                startActivityForResult(intent, 1);
                break;

            case R.id.tv_search:
                if (!TextUtils.isEmpty(mEtInput.getText())) {
                    // Applies the same 4-character minimum as searchInfo, but empty text is
                    // ignored with no toast.
                    if (mEtInput.getText().toString().length() >= 4) {
                        dataPage = new DataPage();
                        queryOutImeis(mEtInput.getText().toString());
                    } else {
                        ToastUtil.showToast("串码至少输入4位");
                    }
                }
                break;

            case R.id.add_new:
                // backAdd runs only when there is text to return or check.
                if (!TextUtils.isEmpty(mEtInput.getText())) {
                    backAdd();
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a successful scan (request code 1), the scanned text is put in the input field,
        // which fires the watcher, and then a fresh search runs from page one. There is no length
        // check here.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    if (resultCode == RESULT_OK) {
                        String result = data.getStringExtra("result");
                        mEtInput.setText(result);
                        dataPage = new DataPage();
                        queryOutImeis(result);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // mDialog is created in onCreate, so it is set here. A dialog still open when the screen
        // stops is closed.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
