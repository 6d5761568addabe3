/*
 * Screen that searches after-sale device serial codes (IMEI) on the server and hands the chosen
 * one back to the caller as the "imei" result extra. Text typed or scanned through CaptureActivity
 * goes to queryAfterSaleImei, which posts a paged form request and passes a successful response to
 * getImeiSuccessOk. That method fills the shared mSoldImeiInfos list that the inner SearchAdapter
 * renders. dataPage is the shared paging state: each new search replaces it, and pull-up loading
 * advances it before requesting the next page. Tapping a row, or a single result flagged as
 * correlated, sets RESULT_OK and finishes.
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

public class SearchAfterSaleImeiActivity extends BaseActionBarActivity {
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
    private String token;
    private String userId;
    private LoadingDialog mDialog;
    private String sysToken;
    private ListView mListSearch;
    private SearchAdapter mSearchAdapter;
    /**
     * Paging cursor sent with every request; a new instance is created before each fresh search so
     * results restart from the first page.
     */
    private DataPage dataPage = new DataPage();

    /**
     * The adapter holds this same list object, so clearing or appending here changes what the list
     * shows once notifyDataSetChanged is called.
     */
    private List<SoldImeiInfo> mSoldImeiInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_sold_imei);
        ButterKnife.inject(this);

        // Credentials are read once per creation and reused for every request; a missing key
        // yields the literal "default".
        token = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_USERID", "default");

        sysToken = MdyContext.getInstance().getSharedPreferences()
                .getString("SYSTOKEN", "default");
        mDialog = new LoadingDialog(this);
        // The add-new button is bound and clickable but is always hidden on this screen.
        mAddNew.setVisibility(View.GONE);
        // After a 200 ms delay, run on the Timer's own thread, asks the input method to open the
        // keyboard on the search field so typing can start without a tap.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtInput
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtInput, 0);

            }
        }, 200);
        initData();
    }

    private void initData() {
        mListSearch = mPullToRefreshListView.getRefreshableView();
        // An empty footer row is appended below the data rows, which is why the item click handler
        // checks positions past the data.
        mListSearch.addFooterView(new View(this));
        mListSearch.setDivider(new ColorDrawable(Color.parseColor("#eaeaea")));
        mListSearch.setDividerHeight(1);
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down does nothing; pull-up advances the page index and, when
                        // another page is available and the field has text, requests it with the
                        // current text. The response is appended rather than replacing the list
                        // because the index is no longer 1.
                        boolean b = dataPage.addOnePageIndex();
                        if (b) {//加载下一页
                            if (!TextUtils.isEmpty(mEtInput.getText())) {
                                queryAfterSaleImei(mEtInput.getText().toString());
                            }

                        } else {

                            // With no further page, the refresh indicator is still cleared after
                            // 500 ms so the pull gesture does not stay stuck spinning.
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
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                // List positions are shifted by one relative to the data. With 3 results,
                // positions 1 to 3 map to items 0 to 2, and position 4 (the footer) gives 3 >= 3
                // and is ignored.
                if (position - 1 >= mSearchAdapter.getCount()) {
                    return;
                }
                SoldImeiInfo soldImei = mSearchAdapter.getItem(position-1);
                Intent intent = new Intent();
                intent.putExtra("imei", soldImei.getImei());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mEtInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hardware key events fire for both down and up; only the down event proceeds, so
                // one Enter press does not run two searches.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // Reached for the keyboard's search action, for editor actions with no key event,
                // or for Enter. The event is consumed either way; the keyboard is hidden only when
                // searchInfo reports the field was non-empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    boolean b = searchInfo();
                    if (b) {
                        InputMethodManager imm = (InputMethodManager) getApplication()
                                .getSystemService(Context.INPUT_METHOD_SERVICE); //隐藏软键盘
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return true;
                    } else {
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
                // The clear icon and the scan icon share the same spot: text present shows clear,
                // an empty field shows scan.
                if (!TextUtils.isEmpty(s)) {
                    mDelete.setVisibility(View.VISIBLE);
                    mIvSaomiao.setVisibility(View.GONE);
                } else {
                    mDelete.setVisibility(View.GONE);
                    mIvSaomiao.setVisibility(View.VISIBLE);
                }
            }
        });
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also triggers the watcher above, which swaps the scan icon
                // back in; focus is then forced back so the keyboard can reopen on the field.
                mEtInput.setText("");
                mEtInput.setFocusable(true);
                mEtInput.setFocusableInTouchMode(true);
                mEtInput.requestFocus();
                mEtInput.requestFocusFromTouch();
                InputMethodManager inputManager = (InputMethodManager) mEtInput
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtInput, 0);
            }
        });
    }

    /**
     * Returns false only for an empty field. Input shorter than 4 characters shows a toast and
     * sends nothing, yet still returns true, so the caller hides the keyboard in that case too.
     * Valid input resets paging and queries.
     */
    private boolean searchInfo() {
        if (TextUtils.isEmpty(mEtInput.getText())) {
            return false;
        } else {
            if (mEtInput.getText().toString().length() < 4) {
                ToastUtil.showToast("串码至少输入4位");
            } else {
                dataPage = new DataPage();
                queryAfterSaleImei(mEtInput.getText().toString());
            }
            return true;
        }

    }

    private void queryAfterSaleImei(String values) {
        // The loading dialog is shown only while the activity is still alive and it is not already
        // visible.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        mNoKc.setVisibility(View.GONE);
        String urlLogin = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        // Form fields for the service endpoint: the operation name, the stored credentials, the
        // app version, the search term, and the page number and page size taken from dataPage.
        params.addBodyParameter("typeclass", "queryAfterSaleImei_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("name", values);
        // The current page index is sent as-is. A new search term starts from a fresh page index.
        params.addBodyParameter("page", dataPage.getPageIndex()+"");
        params.addBodyParameter("lines", dataPage.getPagesize() + "");

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelListBeans<SoldImeiInfo>> retBase = null;
                        try {
                            // If the JSON cannot be parsed, retBase stays null, the dialog is
                            // dismissed, and none of the status branches below run.
                            retBase = gson
                                    .fromJson(
                                            result,
                                            new TypeToken<RetMessageList<DatamodelListBeans<SoldImeiInfo>>>() {
                                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        // Status 0 is a server-side refusal whose info text is toasted, status 2
                        // means the session is no longer valid, and any other status is treated as
                        // data.
                        if (retBase != null) {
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
                                SearchAfterSaleImeiActivity.this.getImeiSuccessOk(retBase.getMessage());
                                mPullToRefreshListView.onRefreshComplete();
                                if (mDialog != null)
                                    mDialog.dismiss();
                            }

                        }

                    }

                    @Override
                    public void onCancelled() {
                        super.onCancelled();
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

    /**
     * Merges one page of results into the shared list, updates the page count from the reported
     * total, and toggles the no-results label.
     */
    private void getImeiSuccessOk(DatamodelListBeans<SoldImeiInfo> data) {
        // Page 1 replaces whatever was listed before, and any later page appends to it.
        if (mSoldImeiInfos.size() != 0) {//已经有数据了
            if (dataPage.getPageIndex() == 1) {//刷新数据
                mSoldImeiInfos.clear();
            }
        }
        if (data != null) {
            // A total of 0 or less leaves the previously stored page count unchanged.
            if (data.getTotal() > 0) {
                dataPage.setPagecount(data.getTotal());
            }
            if (data.getData() != null) {
                mSoldImeiInfos.addAll(data.getData());
                mNoKc.setVisibility(View.GONE);
            } else {
                mNoKc.setVisibility(View.VISIBLE);
            }
            // Exactly one match whose correlate flag is the string "1" is returned to the caller
            // at once without a tap, the same way a row click returns it.
            if (data.getTotal() == 1) {
                if ("1".equals(data.getData().get(0).getCorrelate())) {
                    Intent intent = new Intent();
                    intent.putExtra("imei", data.getData().get(0).getImei());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }


        } else {
            mNoKc.setVisibility(View.VISIBLE);
        }
        // Refreshes the rows from the shared list after it has been replaced or appended to.
        if (mSearchAdapter != null) {
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Read-only view of the activity's result list, shown by reference rather than copied. Each
     * row shows only the IMEI text of its item.
     */
    public class SearchAdapter extends BaseAdapter {
        private List<SoldImeiInfo> mResults;
        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public SearchAdapter(List<SoldImeiInfo> results, Context context) {
            mResults = results;
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mResults.size();
        }

        public SoldImeiInfo getItem(int position) {
            return mResults.get(position);
        }

        /**
         * Every row reports id 0, so item ids are not used to identify rows.
         */
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled row without a holder tag is treated like a missing one and inflated
            // afresh; otherwise the cached TextView is reused instead of looking it up again.
            if (convertView == null || convertView.getTag() == null) {
                convertView = mLayoutInflater.inflate(
                        R.layout.mdy_sp_item_search, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.mSearchName = (TextView) convertView
                        .findViewById(R.id.search_item_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (viewHolder != null) {
                viewHolder.mSearchName.setText(mResults.get(position).getImei());
            }
            return convertView;
        }

        class ViewHolder {
            TextView mSearchName;
        }

    }

    /**
     * Shared handler for the clicks bound by the view injector; the add-new button has no case
     * here, so its clicks do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_saomiao:
                // Opens the scanner in single-scan mode; the result comes back through
                // onActivityResult under request code 1.
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("tag", "单次");
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_search:
                if (!TextUtils.isEmpty(mEtInput.getText())) {
                    if (mEtInput.getText().toString().length() < 4) {
                        ToastUtil.showToast("串码至少输入4位");
                    } else {
                        dataPage = new DataPage();
                        queryAfterSaleImei(mEtInput.getText().toString());
                    }

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Scanner results must carry data, request code 1 and RESULT_OK. The scanned text
            // fills the field and is queried from a fresh first page, without the 4-character
            // minimum applied to typed input.
            if (requestCode == 1 && resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");

                mEtInput.setText(result);
                dataPage = new DataPage();
                queryAfterSaleImei(result);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Keeps the loading dialog from staying on screen while the activity is stopped.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
