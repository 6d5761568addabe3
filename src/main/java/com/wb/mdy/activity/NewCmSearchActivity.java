/*
 * Runs a searchable, paged list of sold goods and hands the result back to the calling screen
 * through setResult. Tapping search or the keyboard's search action resets the shared DataPage to
 * page 1 and calls getSearchSp. Pulling up advances the page and calls getSearchSp again. Each
 * successful response goes through getSuccessOk into mResultList, which SearchAdapter reads
 * directly, so the rows update after notifyDataSetChanged. The caller gets either a picked row
 * (type "1") or the raw typed text (type "2"). The launching intent must carry an extras bundle,
 * because onCreate reads "input" from it without a null check.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.framework.utils.StrUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hncs.ruihang.DataPage;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetRearchData;
import com.wb.mdy.model.RetRearchList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewCmSearchActivity extends BaseApiActivity {
    private Button btnAdd;
    private TextView mTvSearch;// 搜索
    private ImageButton back;
    private EditText mEtSearch;
    private ImageView DeleteSearchIv;//删除按钮
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListSearch;
    /**
     * The same list object is passed to SearchAdapter, so every clear or addAll here changes what
     * the list shows once the adapter is notified.
     */
    private List<RetRearchData> mResultList;// 搜索结果集
    private SearchAdapter adapter;
    /**
     * Holds the current page index, page size and page count shared by searchInfo, the pull-up
     * handler and getSuccessOk.
     */
    private DataPage dataPage = new DataPage();
    private LoadingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdy_spss);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        // btnAdd only becomes visible after a response with no data, and it returns whatever was
        // typed instead of a chosen row.
        btnAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backAdd();//给IMEI赋值
                finish();
            }
        });
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        // 设置搜索监听
        mTvSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInfo();
            }
        });
        mEtSearch = (EditText) findViewById(R.id.et1);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.de_search_list);
        mListSearch = mPullToRefreshListView.getRefreshableView();
        mListSearch.addFooterView(new View(this));
        mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            // Pull-down is left empty, so only pull-up triggers a request.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载下一页
                if (dataPage.addOnePageIndex()) {
                    // The next page is queried with the field's current text, so editing the text
                    // between pages mixes results from two queries.
                    getSearchSp(mEtSearch.getText().toString());
                } else {
                    // 没有更多页，结束刷新
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
        mResultList = new ArrayList<RetRearchData>();
        mDialog = new LoadingDialog(this);
        DeleteSearchIv = (ImageView) findViewById(R.id.delete);
        DeleteSearchIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this delete icon again.
                mEtSearch.setText("");
                mEtSearch.setFocusable(true);
                mEtSearch.setFocusableInTouchMode(true);
                mEtSearch.requestFocus();
                mEtSearch.requestFocusFromTouch();
                //切换软键盘
                InputMethodManager inputManager =
                        (InputMethodManager) mEtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's state, so a keyboard that is already open
                // is closed rather than kept open.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // 光标移到末尾
        final CharSequence text = mEtSearch.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        // 设置软键盘搜索
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Key events other than ACTION_DOWN are not consumed, so a hardware Enter triggers
                // one search rather than one for the press and one for the release.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // A null event comes from the soft keyboard's action button; it is treated the
                // same as the search action or Enter.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Both branches consume the event, so an empty field still sends a search; the
                    // returned flag changes nothing here.
                    if (!searchInfo()) {
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });
        mEtSearch.addTextChangedListener(findTextChange);
        adapter = new SearchAdapter(mResultList, NewCmSearchActivity.this);
        mListSearch.setAdapter(adapter);
        mListSearch.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows start at position 1, and the footer added above comes after the last row.
                // With 3 results the footer sits at position 4, 4 - 1 = 3 >= 3, so a tap on it
                // returns without choosing anything.
                if (position - 1 >= mResultList.size()) {
                    return;
                }
                RetRearchData rgd = mResultList.get(position - 1);
                final String goodid = rgd.getGoodsId().toString();   //商品ID
                final String goodname = rgd.getGoodsName().toString();//商品名称
                final String customerId = rgd.getCustomerId().toString();//客户ID
                final String customerPhone = StrUtil.nullToStr(rgd.getCustomerPhone());//客户电话
                final String customerName = rgd.getCustomerName().toString();//客户名称
                final String imei = StrUtil.nullToStr(rgd.getImei());//串号|id[ccid]
                final String imeiId = StrUtil.nullToStr(rgd.getImeiId());//手机串号ID
                final String color = rgd.getColor().toString();//颜色
                final String spec = rgd.getSpec();//商品规格ID
                final String specLabel = rgd.getSpecLabel();//商品规格名称
                // The reply carries type "1" so the caller can tell a picked row from the typed
                // text that backAdd sends with type "2".
                Intent intent = new Intent();
                intent.putExtra("name", goodname);
                intent.putExtra("id", goodid);
                intent.putExtra("customerId", customerId);
                intent.putExtra("customerPhone", customerPhone);
                intent.putExtra("customerName", customerName);
                intent.putExtra("imei", imei);
                intent.putExtra("imeiId", imeiId);
                intent.putExtra("color", color);
                intent.putExtra("spec", spec);
                intent.putExtra("specLabel", specLabel);
                intent.putExtra("type", "1");//1表示选中搜索结果
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // When "input" is "1", the search field accepts only digits.
        Bundle b = getIntent().getExtras();
        if ("1".equals(b.getString("input"))) {
            mEtSearch.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // After 500 ms, on the Timer's own thread, the soft keyboard is requested for the search
        // field.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) mEtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtSearch, 0);
            }
        }, 500);
    }

    /**
     * Left empty because searches go through MyHttpUtils callbacks rather than this request API.
     */
    @Override
    public void onCallApiSuccess(AbstractHttpRequest request, Object result) {
    }

    @Override
    public void onCallApiFailure(AbstractHttpRequest request, BaseException error) {
    }
    /*
     * 给IMEI赋值
     * */
    private void backAdd() {
        // Only sets the result; the btnAdd listener finishes the activity afterwards.
        Intent intent = new Intent();
        intent.putExtra("imei", mEtSearch.getText().toString());
        intent.putExtra("type", "2"); //2表示输入内容赋值
        setResult(RESULT_OK, intent);
    }

    /**
     * Returns false for empty text, but the page reset and the request still happen, so an empty
     * query is sent to the server too.
     */
    private boolean searchInfo() {
        boolean flag = true;
        if ("".equals(mEtSearch.getText().toString())) {
            flag = false;
        }
        // Resetting to page 1 makes getSuccessOk clear the old rows before the new ones are added.
        dataPage.setPageIndex(1);
        getSearchSp(mEtSearch.getText().toString());
        return flag;
    }

    private void getSearchSp(String queryName) {
        // Session values come from shared preferences, and "default" is sent when a key is absent.
        String token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        String company_code = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        String sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        String urlLogin = Constants.DK_URL;
        // The dialog is shown only if it is not already up, so a page request sent while it is
        // open does not show it twice.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        MyHttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "querySoldedGoods");
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", company_code);
        params.addBodyParameter("queryName", queryName);// 	搜索文本;id(ccid)
        params.addBodyParameter("page", dataPage.getPageIndex() + "");// 当前页数
        params.addBodyParameter("lines", dataPage.getPagesize() + "");// 每页多少行
        http.send(HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<RetRearchList> retBase = null;
                // If parsing throws, retBase stays null, and none of the status branches below
                // run.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<RetRearchList>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's info text, status 2 means the session is no
                    // longer valid, and any other status is treated as data.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        RetRearchList data = retBase.getMessage();
                        getSuccessOk(data);
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            // Cancelling only stops the pull-to-refresh spinner.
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

    private void getSuccessOk(RetRearchList data) {
        // Old rows are cleared only for page 1, so later pages append. For example, page 1 with 20
        // rows followed by page 2 with 20 rows leaves 40 rows.
        if (mResultList.size() != 0 && dataPage.getPageIndex() == 1) {
            mResultList.clear();
        }
        // A response with no data list leaves the current rows in place and offers btnAdd so the
        // typed text can be sent back instead.
        if (data == null || data.getData() == null) {
            btnAdd.setVisibility(View.VISIBLE);
        } else {
            // The server's total is stored as dataPage's page count.
            int pagecount = data.getTotal();
            dataPage.setPagecount(pagecount);
            if (data.getData() != null) {
                mResultList.addAll(data.getData());
            }
            btnAdd.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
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
        public void afterTextChanged(Editable s) {
            // The delete icon is visible only while the field has text.
            if (!"".equals(s.toString())) {
                DeleteSearchIv.setVisibility(View.VISIBLE);
            } else {
                DeleteSearchIv.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Back finishes the screen; every key returns false, so none is reported as consumed here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            finish();
        }
        return false;
    }

    /**
     * Reads the activity's result list by reference and renders each row as a single text line.
     */
    public class SearchAdapter extends BaseAdapter {
        private List<RetRearchData> mResults;
        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public SearchAdapter(List<RetRearchData> results, Context context) {
            mResults = results;
            mContext = context;
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mResults.size();
        }

        @Override
        public Object getItem(int position) {
            return mResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0; the click handler works from position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled view without a ViewHolder tag is inflated again rather than reused.
            if (convertView == null || convertView.getTag() == null) {
                convertView = mLayoutInflater.inflate(R.layout.mdy_sp_item_search, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.mSearchName = (TextView) convertView
                        .findViewById(R.id.search_item_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (viewHolder != null) {
                // The row shows the name/spec followed by the IMEI in brackets; Java string
                // concatenation renders a null IMEI as "null".
                viewHolder.mSearchName.setText(mResults.get(position)
                        .getNameSpec()
                        + " [" + mResults.get(position).getImei() + "]");
            }
            return convertView;
        }

        class ViewHolder {
            TextView mSearchName;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; this screen starts no activity for a result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
