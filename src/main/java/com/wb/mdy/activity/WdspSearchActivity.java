/*
 * Lets the user search goods by name or by a scanned code, and shows paged results in a
 * pull-to-refresh list. The chosen goods id is either returned to the caller, or, when the launch
 * extra type is "1", used to fetch that item and show its name and sales price in a second list.
 * onCreate reads stored credentials, wires the views and runs a first search when an etValue extra
 * is given. searchInfo resets the shared dataPage to page 1, and pull-up advances it. Both then
 * call getSearchSp, whose callback hands results to getSuccessOk, which replaces the list on page
 * 1 and appends on later pages. queryMyGoodsByGoodsId feeds getTcSuccessOk, which hides the search
 * list and shows the detail layout instead.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cs.framework.utils.StrUtil;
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
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.RetRearchData;
import com.wb.mdy.model.RetRearchList;
import com.wb.mdy.model.RetWdspssList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WdspSearchActivity extends BaseApiActivity {

    private ListView mListSearch;
    private EditText mEtSearch;
    private ImageView mIvSaomiao;
    private ImageView DeleteSearchIv;
    /**
     * The same list instance is handed to SearchAdapter, so changing it and then calling
     * notifyDataSetChanged is how the search rows refresh.
     */
    private List<RetRearchData> mResultList;
    /**
     * Shared with TcAdapter the same way, and holds either zero entries or one.
     */
    private List<RetWdspssList> mKcList;
    private SearchAdapter adapter;
    private TcAdapter apt;
    private TextView mTvSearch;
    private PullToRefreshListView mPullToRefreshListView;
    private LoadingDialog mDialog;
    private ImageButton back;
    private ListView kcList;
    private LinearLayout kc_lay;
    private String goodid;
    private TextView no_kc;
    private String sysToken,token,userId,companyCode,etValue;
    /**
     * Holds the page index and the page count. It is shared by searchInfo, the pull-up handler,
     * getSearchSp (which sends the index) and getSuccessOk (which reads the index and stores the
     * count).
     */
    private DataPage dataPage = new DataPage();
    /**
     * "1" means a tapped result is looked up and shown here; any other value returns the goods id
     * to the caller.
     */
    private String type;

    /**
     * Only afterTextChanged acts: it swaps between the clear icon and the scan icon, so exactly
     * one of them is visible.
     */
    private TextWatcher findTextChange = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            if (!TextUtils.isEmpty(arg0)) {
                //清除按钮显示
                DeleteSearchIv.setVisibility(View.VISIBLE);
                mIvSaomiao.setVisibility(View.GONE);
            } else {
                DeleteSearchIv.setVisibility(View.GONE);
                mIvSaomiao.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdy_kc);
        // Each value falls back to "default" when not stored, and all four are sent with every
        // request below.
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        no_kc = (TextView) findViewById(R.id.no_kc);
        no_kc.setText("无商品数据");
        ((TextView) findViewById(R.id.tit)).setText("商品搜索");
        // getExtras() returns null when the launching Intent carries no extras, so callers must
        // supply a bundle, even if etValue and type inside it are absent.
        etValue = getIntent().getExtras().getString("etValue");
        type = getIntent().getExtras().getString("type");
        kc_lay = (LinearLayout) findViewById(R.id.kc_lay);
        // The detail layout stays hidden until getTcSuccessOk swaps it in for the search list.
        kc_lay.setVisibility(View.GONE);
        mEtSearch = (EditText) findViewById(R.id.et1);
        mEtSearch.setText(etValue);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        kcList = (ListView) findViewById(R.id.kc_list);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.de_search_list);
        mListSearch = mPullToRefreshListView.getRefreshableView();
        mListSearch.addFooterView(new View(this));
        // Pull-down is a no-op; only pull-up loads more results.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When addOnePageIndex returns true, the next page is requested with the current
                // text, and getSuccessOk appends it because the index is no longer 1.
                if (dataPage.addOnePageIndex()) {
                    getSearchSp(mEtSearch.getText().toString());
                } else {
                    // With no further page, no request is made, and the refresh indicator is ended
                    // 500 ms later so the pull gesture still completes.
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                }
            }
        });
        mResultList = new ArrayList<>();
        mKcList  = new ArrayList<>();
        mDialog = new LoadingDialog(this);
        mIvSaomiao = (ImageView) findViewById(R.id.iv_saomiao);
        mIvSaomiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is what onActivityResult matches to take the scanned text.
                Intent intent = new Intent(WdspSearchActivity.this, CaptureActivity.class);
                intent.putExtra("tag","单次");
                startActivityForResult(intent, 1);
            }
        });
        DeleteSearchIv = (ImageView) findViewById(R.id.delete);
        DeleteSearchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires findTextChange, which hides this icon and shows the scan
                // icon again.
                mEtSearch.setText("");
                mEtSearch.setFocusable(true);
                mEtSearch.setFocusableInTouchMode(true);
                mEtSearch.requestFocus();

                mEtSearch.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) mEtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, which after the focus request above
                // opens the keyboard when it was closed.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // Runs the first search at once when a non-empty etValue was passed in; otherwise the list
        // stays empty until the user searches.
        if(!"".equals(StrUtil.nullToStr(etValue))){
            searchInfo();
        }
        CharSequence text = mEtSearch.getText();
        //把光标置于内容的最后一位
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }

        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event comes from the soft keyboard action. For a hardware Enter, both
                // ACTION_DOWN and ACTION_UP arrive, and only the down event passes here, so one
                // press searches once.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        boolean isOk = searchInfo();
                        // searchInfo returns false for an empty field, and then the keyboard is
                        // left open so the user can type.
                        if (!isOk) {
                            return true;
                        }
                        InputMethodManager imm = (InputMethodManager) getApplication()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return true;
                    }
                }
                return false;
            }
        });
        mEtSearch.addTextChangedListener(findTextChange);
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInfo();
            }
        });

        adapter = new SearchAdapter(mResultList, this);
        mListSearch.setAdapter(adapter);
        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows past the data, such as the empty footer added above, fail this check and
                // are ignored.
                if (position - 1 >= mResultList.size()) {
                    return;
                }
                // position counts one row ahead of mResultList, so for example a tap on position 1
                // reads index 0.
                RetRearchData rgd = mResultList.get(position - 1);
                goodid = rgd.getGoodsId().toString();
                // With type "1", the item is fetched and shown in this screen; otherwise the id
                // goes back to the caller and the activity closes.
                if("1".equals(type)){
                    queryMyGoodsByGoodsId(goodid);
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("goodid", goodid);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        apt = new TcAdapter(mKcList, this);
        kcList.setAdapter(apt);
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Opens the keyboard on the search field 500 ms after creation, once the field has been
        // laid out.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        mEtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtSearch, 0);
            }
        },500);
    }

    /**
     * Returns false when the field is empty, but the request is still sent. Resetting to page 1
     * first makes getSuccessOk replace the current results instead of appending.
     */
    private boolean searchInfo() {
        boolean flag = true;
        if("".equals(mEtSearch.getText().toString())){
            flag = false;
        }
        dataPage.setPageIndex(1);
        getSearchSp(mEtSearch.getText().toString());
        return flag;
    }
    /**
     * Posts a queryGoods request with the stored credentials, the search text and the paging
     * values. For example, after two successful pull-ups from page 1, "page" is sent as "3" and
     * "lines" carries dataPage's page size.
     */
    private void getSearchSp(String ss) {
        String urlLogin = Constants.DK_URL;
        // One dialog is shared by both requests and is shown only if it is not already visible.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryGoods");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);
        params.addBodyParameter("goodsName", ss);
        params.addBodyParameter("page", ""+dataPage.getPageIndex());
        params.addBodyParameter("lines", ""+dataPage.getPagesize());
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<RetRearchList> retBase = null;
                // If parsing throws, retBase stays null, so none of the status branches below run.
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
                    // Status 0 shows the server's info text, 2 shows a re-login message, and 40015
                    // passes the info to backSApp. Any other status is treated as success.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    }else if(retBase.getStatus() == 40015){
                        backSApp(retBase.getInfo());
                    } else {
                        getSuccessOk(retBase.getMessage());
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }
            // Ends the pull indicator when the request is cancelled.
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
     * Only page 1 clears the old rows. For example, a new search (page 1) replaces 20 rows with
     * the new batch, while a pull-up on page 2 adds its rows after them.
     */
    private void getSuccessOk(RetRearchList data) {
        if(mResultList.size() != 0 && dataPage.getPageIndex()==1){
            mResultList.clear();
        }
        if (data != null) {
            // getTotal() is stored in dataPage as the page count for later pull-ups to consult.
            int pagecount = data.getTotal();
            dataPage.setPagecount(pagecount);
            if (data.getData() != null) {
                // Makes the search list visible again in case getTcSuccessOk hid it earlier.
                mPullToRefreshListView.setVisibility(View.VISIBLE);
                mResultList.addAll(data.getData());
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Posts queryMyGoodsByGoodsId for the tapped goods id and routes the parsed reply to
     * getTcSuccessOk. It uses the same credentials, status codes and shared dialog as getSearchSp,
     * but has no refresh indicator to end.
     */
    private void queryMyGoodsByGoodsId(String ssValue) {
        String urlLogin = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryMyGoodsByGoodsId");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);
        params.addBodyParameter("goodsId", ssValue);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<RetWdspssList> retBase = null;
                // On a parse failure, retBase stays null and only the dialog is dismissed.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<RetWdspssList>>() {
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
                    }else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    }else if(retBase.getStatus() == 40015){
                        backSApp(retBase.getInfo());
                    } else {
                        getTcSuccessOk(retBase.getMessage());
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
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Swaps the search list for the detail layout. An entry is added only when both the reply and
     * its getData() are non-null, so TcAdapter can call getData() on every row. no_kc is shown
     * when nothing was added.
     */
    private void getTcSuccessOk(RetWdspssList data) {
        mPullToRefreshListView.setVisibility(View.GONE);
        kc_lay.setVisibility(View.VISIBLE);
        mKcList.clear();
        if (data != null && data.getData() != null) {
            mKcList.add(data);
        }
        if(mKcList.size() > 0){
            no_kc.setVisibility(View.GONE);
        }else{
            no_kc.setVisibility(View.VISIBLE);
        }
        if (apt != null) {
            apt.notifyDataSetChanged();
        }
    }
    /**
     * The back key finishes the activity. Returning false for every key leaves the event
     * unconsumed.
     */
    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) { //回退键
            finish();
        }
        return false;
    }
    /**
     * Takes the scanner's "result" extra, puts it in the search field and searches from page 1. A
     * cancelled scan, a missing Intent or a missing extra leaves the field unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            if (data.getStringExtra("result") == null) {
                return;
            }
            String result = data.getStringExtra("result");
            mEtSearch.setText(result);
            searchInfo();
        }
    }
    /**
     * Renders mKcList rows as the item's name-spec plus its sales price prefixed with "￥", both
     * read from each entry's getData().
     */
    public class TcAdapter extends BaseAdapter {
        private List<RetWdspssList> mResults;
        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public TcAdapter(List<RetWdspssList> results, Context context) {
            mResults = results;
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
        }

        /**
         * Reads the shared mKcList directly, so the count is 0 or 1 after getTcSuccessOk.
         */
        public int getCount() {
            return mResults.size();
        }

        public Object getItem(int position) {
            return mResults.get(position);
        }

        /**
         * Every row reports id 0, so item ids cannot tell rows apart.
         */
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates text_item when there is no recyclable view with a holder tag, and then fills
         * both text views.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null || convertView.getTag() == null) {
                convertView = mLayoutInflater.inflate(R.layout.text_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.itemText);
                viewHolder.jg = (TextView) convertView.findViewById(R.id.itemjg);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (viewHolder != null) {
                viewHolder.name.setText(mResults.get(position).getData().getNameSpec());
                viewHolder.jg.setText("￥"+mResults.get(position).getData().getSalesPrice());
            }
            return convertView;
        }

        class ViewHolder {
            TextView name,jg;
        }
    }
    /**
     * Renders each search result as a single text row showing getNameSpec(), reading the list
     * instance owned by the activity.
     */
    public class SearchAdapter extends BaseAdapter {
        private List<RetRearchData> mResults;
        private Context mContext;
        private LayoutInflater mLayoutInflater;

        public SearchAdapter(List<RetRearchData> results, Context context) {
            mResults = results;
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mResults.size();
        }

        public Object getItem(int position) {
            return mResults.get(position);
        }

        /**
         * Every row reports id 0; the click handler works by position instead.
         */
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled row keeps its holder in the tag, so only a new row is inflated and looked
            // up.
            if (convertView == null || convertView.getTag() == null) {
                convertView = mLayoutInflater.inflate(R.layout.mdy_sp_item_search, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.mSearchName = (TextView) convertView.findViewById(R.id.search_item_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (viewHolder != null) {
                viewHolder.mSearchName.setText(mResults.get(position).getNameSpec());
            }
            return convertView;
        }

        class ViewHolder {
            TextView mSearchName;
        }
    }

    /**
     * Both callbacks are left empty; this screen sends its requests through xUtils callbacks
     * rather than this API path.
     */
    @Override
    public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {

    }

    @Override
    public void onCallApiFailure(AbstractHttpRequest request, BaseException e) {

    }
}
