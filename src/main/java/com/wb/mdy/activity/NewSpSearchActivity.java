/*
 * Lets the user search stock goods by name and hands the chosen item back to the calling screen.
 * Pressing search resets paging to page 1 and posts a "queryGoods" request, and pulling up moves
 * to the next page and posts again with the current text. Each response is parsed with Gson, and
 * on success getSuccessOk replaces or extends mResultList, which SearchAdapter reads directly,
 * then refreshes the list. Tapping a row puts that row's goods fields, plus the caller's "num" and
 * "aoru" extras, into a RESULT_OK intent and finishes. The loading dialog is shown before each
 * request and dismissed from the response callbacks.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class NewSpSearchActivity extends BaseApiActivity {
    // 顶部文本编辑框
    private EditText mEtSearch;

    private ListView mListSearch;

    // 用于接收搜索信息的集合
    private List<RetRearchData> mResultList;

    /**
     * Built over the same list object as mResultList, so changes to that list show up once
     * notifyDataSetChanged is called.
     */
    private SearchAdapter adapter;

    private ImageButton back;

    private LoadingDialog mDialog;

    private PullToRefreshListView mPullToRefreshListView;

    /**
     * Clear-text icon, visible only while the search box holds text (see findTextChange).
     */
    private ImageView DeleteSearchIv;

    /**
     * Holds the page index and page size sent as "page" and "lines"; each new search sets the
     * index to 1 and each pull-up tries to advance it.
     */
    private DataPage dataPage = new DataPage();

    /**
     * Hint view, shown when a successful response carries no data or no result list.
     */
    private TextView no_kc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdy_spss);
        no_kc = findViewById(R.id.no_kc);
        mEtSearch = findViewById(R.id.et1);
        mPullToRefreshListView = findViewById(R.id.de_search_list);
        // Rows live in the inner ListView, so the adapter, footer and item click listener are set
        // on it rather than on the pull-to-refresh wrapper.
        mListSearch = mPullToRefreshListView.getRefreshableView();
        // The empty footer view means a click can land past the last result. With its index
        // shifted by the header, such a click gives an index equal to the list size and is
        // ignored in onItemClick.
        mListSearch.addFooterView(new View(NewSpSearchActivity.this));
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // When addOnePageIndex returns true, the next page is fetched with
                        // whatever text is in the box now; otherwise no request is sent, and the
                        // pull-up indicator is closed after 500 ms so it does not stay spinning.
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

        mResultList = new ArrayList<RetRearchData>();
        mDialog = new LoadingDialog(this);

        DeleteSearchIv = findViewById(R.id.delete);
        DeleteSearchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this icon again.
                mEtSearch.setText("");

            }
        });
        // 光标移到文本末尾
        CharSequence text = mEtSearch.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;


            // Puts the cursor after any text already in the box.
            Selection.setSelection(spanText, text.length());
        }
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the key-down half of a hardware key press is handled, so a single Enter
                // press starts one search, not two.
                if ((event != null) && (event.getAction() != KeyEvent.ACTION_DOWN))
                    return false;
                // Continues for the IME search action or the Enter key; a null event also
                // continues, whatever the action id.
                if ((actionId != EditorInfo.IME_ACTION_SEARCH) && (event != null) && (event.getKeyCode() != KeyEvent.KEYCODE_ENTER))
                    return false;
                // searchInfo returns false for empty text; the event is still consumed, but the
                // keyboard stays up.
                if (!searchInfo())
                    return true;
                // 隐藏软键盘
                android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                        getApplication().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;

            }
        });

        //监听Text改变事件，控制删除按钮的显示
        mEtSearch.addTextChangedListener(findTextChange);


        // 初始化适配器
        adapter = new SearchAdapter(mResultList, this);
        mListSearch.setAdapter(adapter);
        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one from list indexes: the first result is at position
                // 1, index 0. With 3 results, the footer at position 4 gives 4 - 1 = 3, which is
                // not less than 3, so the click is ignored.
                if (position - 1 >= mResultList.size()) {
                    return;
                }
                RetRearchData rgd = mResultList.get(position - 1);
                String goodid = rgd.getGoodsId().toString();//商品ID
                String goodname = rgd.getGoodsName().toString();//商品名
                String imei = StrUtil.nullToStr(rgd.getImei());
                String imeiId = StrUtil.nullToStr(rgd.getImeiId());
                String spec = rgd.getSpec();
                String specLabel = rgd.getSpecLabel();
                Intent intent = new Intent();
                intent.putExtra("name", goodname);
                intent.putExtra("spec", spec);
                intent.putExtra("specLabel", specLabel);
                intent.putExtra("id", goodid);
                intent.putExtra("imei", imei);
                intent.putExtra("imeiId", imeiId);
                // "num" and "aoru" come from the intent that opened this screen and are returned
                // unchanged alongside the chosen goods.
                intent.putExtra("num", getIntent().getStringExtra("num"));
                intent.putExtra("aoru", getIntent().getStringExtra("aoru"));
                NewSpSearchActivity.this.setResult(RESULT_OK, intent);
                NewSpSearchActivity.this.finish();
            }
        });
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewSpSearchActivity.this.finish();

            }
        });
        // Asks for the soft keyboard on the search box 500 ms after creation, from the Timer's own
        // thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtSearch.getContext().getSystemService(NewSpSearchActivity.this.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtSearch, 0);
            }
        }, 500);
    }

    /**
     * 搜索文本改变时调用
     */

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

            // TextUtils.isEmpty treats null and "" the same, so the icon is hidden for both.
            if (!TextUtils.isEmpty(arg0)) {

                DeleteSearchIv.setVisibility(View.VISIBLE);// 显示删除提醒

            } else {

                DeleteSearchIv.setVisibility(View.GONE);// 隐藏删除提醒

            }

        }

    };

    private boolean searchInfo() {
        boolean flag = true;
        if ("".equals(mEtSearch.getText().toString())) {
            flag = false;
        }

        // The index is reset before the fetch so getSuccessOk replaces old results instead of
        // appending. The fetch runs even for empty text; the returned flag only tells
        // onEditorAction whether to hide the keyboard.
        dataPage.setPageIndex(1);
        getSearchSp(mEtSearch.getText().toString());
        return flag;
    }


    /**
     * Left empty; the search request reports through its own RequestCallBack in getSearchSp.
     */
    @Override
    public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {

    }


    @Override
    public void onCallApiFailure(AbstractHttpRequest request, BaseException e) {

    }

    /**
     * 搜索库存商品
     */
    private void getSearchSp(final String goodsName) {
        SharedPreferences preferences = MdyContext.getInstance().getSharedPreferences();
        // Each stored value falls back to the literal "default" when missing, and that string is
        // sent as is.
        String token = preferences.getString("DEMO_TOKEN", "default");
        final String userId = preferences.getString("DEMO_USERID", "default");
        final String company_code = preferences.getString("DEMO_COMPANY_CODE", "default");
        final String sysToken = preferences.getString("SYSTOKEN", "default");
        final String url = Constants.DK_URL;
        // The dialog is shown only if it is not already visible, so back-to-back requests do not
        // stack dialogs.
        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
        final HttpUtils http = new MyHttpUtils();

        final RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryGoods");
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", company_code);
        params.addBodyParameter("goodsName", goodsName);
        // Both values are turned into strings by concatenation with "".
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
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
                RetMessageList<RetRearchList> retBase = null;

                try {
                    // The anonymous TypeToken subclass keeps the full generic type, so Gson can
                    // build RetMessageList<RetRearchList> rather than raw maps.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<RetRearchList>>() {
                    }.getType());
                } catch (Exception e) {

                    if (mDialog != null) {

                        mDialog.dismiss();

                    }

                    e.printStackTrace();

                }
                if (null != retBase) {
                    // Status 0 means the server reports an error and its info text is toasted;
                    // status 2 asks the user to log in again; any other status is treated as
                    // success, with getMessage as the payload.
                    if (0 == retBase.getStatus()) {

                        ToastUtil.showToast(retBase.getInfo());
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {

                            mDialog.dismiss();

                        }
                    } else if (2 == retBase.getStatus()) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");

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
                // A cancelled request only closes the pull indicator.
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
        // The list is cleared only on page 1, so a new search replaces the results and later pages
        // append to them. Example: page 1 returns 20 rows, and a pull-up to page 2 returning 20
        // more leaves 40.
        if (mResultList.size() != 0 && dataPage.getPageIndex() == 1) {
            mResultList.clear();
        }
        if (data != null) {
            if (data.getData() != null) {
                // The response's total is stored in dataPage as its page count.
                int pagecount = data.getTotal();
                dataPage.setPagecount(pagecount);
                if (data.getData() != null) {

                    mResultList.addAll(data.getData());
                }
                no_kc.setVisibility(View.GONE);
            } else {
                no_kc.setVisibility(View.VISIBLE);
            }
        } else {
            no_kc.setVisibility(View.VISIBLE);
        }
        // The adapter holds the same list, so notifying it is enough to redraw the rows.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }


    }

    public class SearchAdapter extends BaseAdapter {
        private Context mContext;
        private List<RetRearchData> mResults;
        private LayoutInflater mLayoutInflater;

        /**
         * 适配器的构造函数，传入上下文和数据集
         *
         * @param results
         * @param context
         */
        public SearchAdapter(List<RetRearchData> results, Context context) {
            // Keeps the reference rather than a copy, which is why the activity's edits to
            // mResultList reach this adapter.
            mResults = results;


            mContext = context;

            mLayoutInflater = LayoutInflater.from(context);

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

            // Every row reports id 0; the click handler works from position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A view is inflated fresh when there is nothing to recycle or the recycled view has
            // no holder tag.
            if (convertView == null || convertView.getTag() == null) {
                convertView = mLayoutInflater
                        .inflate(R.layout.mdy_sp_item_search, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.mSearchName = (TextView) convertView
                        .findViewById(R.id.search_item_name);


                convertView.setTag(viewHolder);

            } else {

                viewHolder = (ViewHolder) convertView.getTag();

            }
            if (viewHolder != null) {

                // Each row shows only the goods name.
                viewHolder.mSearchName.setText(mResults.get(position).getGoodsName());

            }
            return convertView;
        }

        class ViewHolder {

            TextView mSearchName;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning false for every key still lets the default
        // handling run.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            this.finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the default handling runs; this screen starts no activity for a result.
        super.onActivityResult(requestCode, resultCode, data);

    }
}
