/*
 * Lets the user search goods by name, pages the results into a pull-up-to-load list, and hands the
 * chosen row back to the launching screen through setResult before finishing. A search from the
 * text button or the keyboard resets dataPage to page 1 and calls getSearchSp. A pull-up advances
 * dataPage and calls getSearchSp with the same text. getSearchSp posts a queryGoods request, and a
 * successful reply flows into getSuccessOk. getSuccessOk fills mResultList, the same list
 * SearchAdapter renders, so notifyDataSetChanged is enough to redraw. The add button instead
 * returns the raw typed text tagged with type "2", and back simply finishes with no result set.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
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
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商品搜索-服务
 */

public class ShfwSpSearchActivity extends BaseApiActivity {

    private Button btnAdd;
    private TextView mTvSearch;
    private ListView mListSearch;
    private EditText mEtSearch;
    /**
     * Backing list for the rows; SearchAdapter holds this same instance, so getSuccessOk mutates
     * it in place and only needs notifyDataSetChanged to redraw.
     */
    private List<RetRearchData> mResultList;
    private PullToRefreshListView mPullToRefreshListView;
    private SearchAdapter adapter;
    private LoadingDialog mDialog;
    private ImageButton back;
    private ImageView DeleteSearchIv;
    /**
     * Shared paging state: searchInfo resets it to page 1, pull-up advances it, getSearchSp sends
     * its page index and page size, and getSuccessOk stores the server's total into it.
     */
    private DataPage dataPage = new DataPage();
    /**
     * Empty-result label, hidden at start and shown by getSuccessOk only when the reply carries no
     * message body.
     */
    private TextView no_kc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdy_spss);
        no_kc = (TextView) findViewById(R.id.no_kc);
        no_kc.setVisibility(View.GONE);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInfo();
            }
        });
        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnAdd.setText("新   增");
        // Returns the typed text as a new entry instead of a picked row; the result is set first,
        // then the screen closes.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAdd();
                finish();
            }
        });
        mEtSearch = (EditText) findViewById(R.id.et1);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.de_search_list);
        mListSearch = mPullToRefreshListView.getRefreshableView();
        mListSearch.addFooterView(new View(this));
        // Pull-down does nothing here. Pull-up loads the next page for the current text when
        // addOnePageIndex returns true; otherwise no request is sent and the spinner is stopped
        // after 500 ms.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (dataPage.addOnePageIndex()) {
                    getSearchSp(mEtSearch.getText().toString());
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
        mResultList = new ArrayList<>();
        mDialog = new LoadingDialog(this);
        DeleteSearchIv = (ImageView) findViewById(R.id.delete);
        // Clears the query, gives the field focus again and toggles the soft keyboard; the text
        // watcher then hides this icon because the text is now empty.
        DeleteSearchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清除输入框的内容
                mEtSearch.setText("");
                mEtSearch.setFocusable(true);
                mEtSearch.setFocusableInTouchMode(true);
                mEtSearch.requestFocus();
                mEtSearch.requestFocusFromTouch();
                InputMethodManager inputManager = (InputMethodManager) mEtSearch.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // Places the cursor after any text already in the field.
        CharSequence text = mEtSearch.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());

        }
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//设置软键盘的搜索按钮响应
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {//设置搜索软键盘搜索回车
            @Override
            public boolean onEditorAction(TextView v, int actionID, KeyEvent keyevent) {
                // A soft-keyboard search arrives with a null event, so it always passes. A
                // hardware Enter arrives as a key-down and then a key-up, and only the down
                // passes, so one press runs exactly one search.
                if ((keyevent == null || keyevent.getAction() == KeyEvent.ACTION_DOWN)
                        && (actionID == EditorInfo.IME_ACTION_SEARCH || keyevent == null || keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchInfo();
                    return true;
                }
                return false;
            }
        });
        // 设置搜索文本监听
        mEtSearch.addTextChangedListener(findTextChange);
        // The adapter is given mResultList itself, not a copy, which is what lets getSuccessOk
        // refresh it by mutation.
        adapter = new SearchAdapter(mResultList, this);
        mListSearch.setAdapter(adapter);
        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is offset by one because the pull-to-refresh list adds its own header
                // row, so row 0 of the ListView is not a result; a click on the footer added above
                // falls past mResultList and is ignored.
                if (position - 1 >= mResultList.size()) {
                    return;
                }
                RetRearchData rgd = mResultList.get(position - 1);
                // The goods id and name are converted with toString directly, while imei, imeiId
                // and color go through StrUtil.nullToStr, so the latter three reach the intent as
                // strings even when absent.
                String goodid = rgd.getGoodsId().toString();
                String name = rgd.getGoodsName().toString();
                String imei = StrUtil.nullToStr(rgd.getImei());
                String imeiId = StrUtil.nullToStr(rgd.getImeiId());
                String color = StrUtil.nullToStr(rgd.getColor());
                String spec = rgd.getSpec();
                String specLable = rgd.getSpecLabel();
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("id", goodid);
                intent.putExtra("imei", imei);
                intent.putExtra("imeiId", imeiId);
                intent.putExtra("color", color);
                intent.putExtra("spec", spec);
                intent.putExtra("specLabel", specLable);
                // num and aoru are copied unchanged from the launching intent, so the caller
                // receives them back together with the selection.
                intent.putExtra("num", getIntent().getStringExtra("num"));
                intent.putExtra("aoru", getIntent().getStringExtra("aoru"));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A launcher that passes input "1" switches the field to a different input type; any other
        // value keeps the layout's default.
        if ("1".equals(getIntent().getExtras().getString("input"))) {
            mEtSearch.setInputType(194);
        }

        // 可以自动打开输入键盘
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtSearch.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtSearch, 0);
            }
        }, 500);


    }

    /**
     * Only sets the result; the button handler that calls this is what finishes the activity. The
     * type "2" extra marks this result apart from a row pick, which sets no type.
     */
    private void backAdd() {
        Intent intent = new Intent();
        intent.putExtra("value", mEtSearch.getText().toString());
        intent.putExtra("type", "2");
        setResult(RESULT_OK, intent);
    }

    /**
     * Always restarts at page 1 and sends the request, even for empty text; the returned flag is
     * false only when the field is empty.
     */
    private boolean searchInfo() {
        boolean flag = true;
        if ("".equals(mEtSearch.getText().toString())) {
            flag = false;
        }
        dataPage.setPageIndex(1);
        getSearchSp(mEtSearch.getText().toString());

        return flag;
    }

    //获取搜索的数据
    private void getSearchSp(String searchText) {
        String token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");// 用户ID
        String company_code = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        String sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        String urlLogin = Constants.DK_URL;
        // The dialog is shown only if it is not already visible and the activity is not finishing,
        // so a pull-up during an open dialog does not show it twice.
        if (null != mDialog) {
            if (!mDialog.isShowing() && (!(ShfwSpSearchActivity.this.isFinishing())))
                mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryGoods");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", company_code);
        params.addBodyParameter("goodsName", searchText);
        params.addBodyParameter("page", dataPage.getPageIndex() + "");
        params.addBodyParameter("lines", dataPage.getPagesize() + "");
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<RetRearchList> retBase = null;
                // If the reply is not valid JSON for this shape, retBase stays null; the dialog is
                // dismissed here and none of the status branches below run.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<RetRearchList>>() {
                    }.getType());
                } catch (Exception e) {
                    if (null != mDialog) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (null != retBase) {
                    // Status 0 carries an error text to toast, status 2 means the session is no
                    // longer valid, and any other status is treated as data for getSuccessOk.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        mPullToRefreshListView.onRefreshComplete();
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        // getSuccessOk runs before the refresh is completed and the dialog closed,
                        // so the list already holds the new rows when the spinner stops.
                        getSuccessOk(retBase.getMessage());
                        mPullToRefreshListView.onRefreshComplete();
                        if (null != mDialog) {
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
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                mPullToRefreshListView.onRefreshComplete();
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });

    }

    /**
     * Page 1 replaces the list, while later pages append to it. For example, a search fills rows
     * from page 1; a pull-up fetches page 2 and adds those rows after them; a new search resets to
     * page 1 and clears the list first. With a null body the list keeps its old rows, or is
     * emptied on page 1, and the empty label is shown.
     */
    private void getSuccessOk(RetRearchList data) {
        if (mResultList.size() != 0 && dataPage.getPageIndex() == 1)
            mResultList.clear();
        if (null != data) {
            // The server's total is stored on every page, so dataPage uses the latest count for
            // the next addOnePageIndex check.
            int pagecount = data.getTotal();
            dataPage.setPagecount(pagecount);
            if (data.getData() != null) {
                mResultList.addAll(data.getData());
            }
            no_kc.setVisibility(View.GONE);
        } else {
            no_kc.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the clear icon only while the field holds text.
     */
    private TextWatcher findTextChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            if (!"".equals(arg0.toString())) {
                DeleteSearchIv.setVisibility(View.VISIBLE);
            } else {
                DeleteSearchIv.setVisibility(View.GONE);
            }

        }
    };

    /**
     * SearchAdapter CLASS (Concrete class)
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
            // Every row reports id 0; the click handler above works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled view is reused only if it carries a ViewHolder tag; any other view,
            // including one without a tag, is replaced by a freshly inflated row.
            if (convertView == null || (convertView != null && convertView.getTag() == null)) {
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
     * 返回键结束页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without setting a result; the method returns false for every key.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 关闭dialog
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {

    }

    @Override
    public void onCallApiFailure(AbstractHttpRequest request, BaseException e) {

    }

}
