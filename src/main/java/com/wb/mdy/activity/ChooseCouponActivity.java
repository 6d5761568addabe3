/*
 * Lets the user pick a coupon from a paged server list, optionally filtered by name, and hands the
 * chosen item's result back to the caller. onCreate reads the stored credentials, then init wires
 * the search box, list footer, paging and item clicks, and the first page is requested
 * immediately. queryWxCouponAllotList_v2 posts the current search text, office id and page to
 * Constants.FW_URL. getResultSuccessOk then merges the response into mResultList, which the
 * adapter displays. Paging state is shared through dataPage and isCanLoader, and a new search
 * resets to page 1 so its response replaces the list instead of appending to it. Tapping an
 * in-stock row opens ChooseStockGoodsDescActivity, and that screen's result is forwarded back
 * before this one finishes.
 */
package com.wb.mdy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.adapter.CouponAdapter;
import com.wb.mdy.model.CouponDatas;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*挑选卡券 界面*/
public class ChooseCouponActivity extends BaseActionBarActivity {
    ImageView mIvBack;
    EditText mEtInput;
    ImageView mDelete;
    LinearLayout mLlInputLine;
    TextView mTvSearch;
    TextView mTvTishi;
    TextView mNoKc;
    PullToRefreshListView mPullToRefreshListView;

    private View mFootViewLayout;
    /**
     * Only getResultSuccessOk sets this: true after a full page of 15 rows, false after a shorter
     * page. The scroll listener checks it before requesting another page.
     */
    private boolean isCanLoader;//是否能够加载下一页
    private ListView mListSearch;
    private boolean isNotFirst;
    private CouponAdapter mCouponAdapter;
    private String billId;
    private String token;
    private String userId;
    /**
     * Rows shown by the adapter. Each page is appended here, and the list is cleared only when a
     * page-1 response arrives with rows already present.
     */
    private List<CouponDatas> mResultList = new ArrayList<>();
    private DataPage dataPage = new DataPage();
    private int total = 0;
    private int mNum = 0;
    private String strId;
    private String queryOfficeId;//营业厅id 如果传入了就用传入的营业厅id查询 没有就用当前登录用户的营业厅id
    private String sysToken;//标识
    private LoadingDialog mDialog;
    private String batch;
    private String imeisStr;
    private String imeiFlag;
    private InputMethodManager mSoftManager;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_coupon_activity);
        // Injection must come before init, which reads the injected views and attaches listeners
        // to them.
        ButterKnife.inject(this);
        mDialog = new LoadingDialog(this);
        mSoftManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inflater = LayoutInflater.from(MyApp.getApp());
        // token, userId and sysToken are read before the first query because every request posts
        // them. A missing preference yields the literal "default".
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        init();
        // Requests the first page straight away with an empty search box, so the unfiltered list
        // loads without any user input.
        queryWxCouponAllotList_v2();
    }

    private void init() {
        Intent intent= this.getIntent();
        Bundle bundle = intent.getExtras();
        // If no extras were supplied, queryOfficeId stays null and the officeId parameter is left
        // out of requests. If extras exist but lack the queryOfficeId key, the stored
        // APP_OFFICE_ID is used instead.
        if (bundle != null) {
        if (bundle.getString("queryOfficeId")!=null){
            queryOfficeId = bundle.getString("queryOfficeId");
        }else {
            queryOfficeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID","default");
        }
    }
        //延迟 弹出软键盘  不然当页面没加载出来的时候 就显示键盘
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtInput.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtInput, 0);
            }
        }, 500);
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds text.
                if (!"".equals(s.toString())) {
                    mDelete.setVisibility(View.VISIBLE);
                } else {
                    mDelete.setVisibility(View.GONE);

                }
            }
        });
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box also hides mNoKc and reopens the keyboard, but sends no
                // request, so the previous results stay listed until the next search.
                mEtInput.setText("");
                mEtInput.setFocusable(true);
                mEtInput.setFocusableInTouchMode(true);
                mEtInput.requestFocus();
                mEtInput.requestFocusFromTouch();
                mNoKc.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) mEtInput.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtInput, 0);
            }
        });
        // Moves the cursor to the end of any existing text.
        CharSequence text = mEtInput.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        mEtInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 如果event不为空，并且不是按下事件，则直接返回false
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // 当actionId == IME_ACTION_SEARCH 时触发
                // 或者event.getKeyCode == ENTER 时也触发
                // 某些输入法上event会返回null，此时也触发
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    //处理事件
                    boolean searchNext = searchInfo();//查询下条
                    if (searchNext) {
                        //关闭软键盘
                        InputMethodManager imm = (InputMethodManager) getApplication().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    // The action is consumed even when the box is empty; in that case searchInfo
                    // returns false, no request is sent and the keyboard stays open.
                    return true;
                }
                return false;
            }
        });
        mListSearch = mPullToRefreshListView.getRefreshableView();
        // 绑定FootView
        mFootViewLayout = LayoutInflater.from(this).inflate(R.layout.foot_view_layout, null);
        LinearLayout footerParent = new LinearLayout(this);
        footerParent.addView(mFootViewLayout);
        footerParent.setGravity(Gravity.CENTER);
        mListSearch.addFooterView(footerParent, null, false);
        mListSearch.setDivider(new ColorDrawable(Color.parseColor("#eaeaea")));
        mListSearch.setDividerHeight(1);
        mFootViewLayout.setVisibility(View.GONE);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!TextUtils.isEmpty(mEtInput.getText())) {
                    // Paging applies only to the unfiltered list. While search text is present,
                    // the refresh ends without a request.
                    mPullToRefreshListView.post(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    });
                } else if (dataPage.addOnePageIndex()) {
                    queryWxCouponAllotList_v2();
                } else {
                    // When addOnePageIndex returns false, the refresh is ended after 500 ms and
                    // the end-of-list footer is shown.
                    mPullToRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshListView.onRefreshComplete();
                            mFootViewLayout.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }
            }
        });
        mListSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Loads the next page when scrolling stops with the last row (the footer) in
                    // view, and only for the unfiltered list.
                    if (isCanLoader&&view.getLastVisiblePosition() == view.getCount() - 1 && TextUtils.isEmpty(mEtInput.getText())) {
                        if (dataPage.addOnePageIndex()) {
                            queryWxCouponAllotList_v2();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        /*搜索结果列表的适配器*/
        mCouponAdapter = new CouponAdapter(this) {
            @Override
            protected void setTitleView(TextView tv_name, CouponDatas item) {
            }

        };
        mListSearch.setAdapter(mCouponAdapter);
        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One is subtracted from position before the adapter lookup, so position 1 reads
                // the first coupon.
                CouponDatas item = mCouponAdapter.getItem(position - 1);
                // A stock count below 1, including negative counts, blocks the selection and shows
                // a message instead.
                if (item.getStockNum() < 1) {
                    ShowMsg("当前卡券已售罄！库存为负数时，请上报异常");
                } else {
                    //跳转到商品描述界面
                    Intent intent = new Intent(ChooseCouponActivity.this, ChooseStockGoodsDescActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("couponDatas", item);
                    bundle.putString("tag", "卡券");
                    intent.putExtras(bundle);
                    // onActivityResult matches request code 1 to forward the pick.
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    /*查询 卡券的总库存*/
    private boolean searchInfo() {
        // Returns false without sending a request when the box is empty. Otherwise it resets to
        // page 1, so the response replaces the list, and returns true so the editor action hides
        // the keyboard. The search button ignores the return value.
        boolean flag = true;
        if (TextUtils.isEmpty(mEtInput.getText())) {
            flag = false;
        } else {
            dataPage.setPageIndex(1);
            queryWxCouponAllotList_v2();
        }
        return flag;
    }

    /*查询 卡券的总库存*/
    private void queryWxCouponAllotList_v2() {
        String urlLogin = Constants.FW_URL;
        // The loading dialog is shown only if it is not already showing and the activity is not
        // finishing.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryWxCouponAllotList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());//上传 APP版本号
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("couponType", "1");
        // couponName and officeId are added only when set. page and lines come from dataPage, so
        // the page number reflects whatever the scroll and pull handlers last advanced it to.
        if (!TextUtils.isEmpty(mEtInput.getText())) {//查询传的 搜索内容
            params.addBodyParameter("couponName", mEtInput.getText().toString());
        }
        if (queryOfficeId != null) {//查询传的 营业厅id
            params.addBodyParameter("officeId", queryOfficeId);
        }
        params.addBodyParameter("page", dataPage.getPageIndex() + "");
        params.addBodyParameter("lines", dataPage.getPagesize() + "");
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList<DatamodelListBeans<CouponDatas>> retBase = null;
                Gson gson = new Gson();
                // A parse failure leaves retBase null: the catch dismisses the dialog and nothing
                // below runs.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<CouponDatas>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's info text, status 2 shows a re-login message,
                    // and any other status passes the message payload to getResultSuccessOk.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        getResultSuccessOk(retBase.getMessage());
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
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Shows a generic failure toast, ends the refresh and dismisses the dialog,
                // leaving the current list unchanged.
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                mPullToRefreshListView.onRefreshComplete();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    //卡券 查询成功后
    private void getResultSuccessOk(DatamodelListBeans<CouponDatas> data) {

        if (mResultList.size() != 0 && dataPage.getPageIndex() == 1) {
            mResultList.clear();
        }
        if (data != null) {
            if (data.getData() != null) {
                // Fewer than 15 rows marks the last page: isCanLoader becomes false and the footer
                // appears, while a full page keeps loading open. For example, if page 1 returns 15
                // rows and page 2 returns 7, the list ends with 22 rows, isCanLoader false and the
                // footer visible.
                if (data.getData().size() < 15) {//说明没有下一页了
                    dataPage.setPagecount(mResultList.size());
                    isCanLoader = false;
                    mFootViewLayout.setVisibility(View.VISIBLE);
                } else {
                    dataPage.setPagecount(Integer.MAX_VALUE);
                    mFootViewLayout.setVisibility(View.GONE);
                    isCanLoader = true;
                }
                mResultList.addAll(data.getData());
                mNoKc.setVisibility(View.GONE);
            } else {
                // mNoKc is shown only when the response has no data list at all. An empty list
                // still counts as a short page.
                mNoKc.setVisibility(View.VISIBLE);
            }
        } else {
            mNoKc.setVisibility(View.VISIBLE);
        }
        if (mCouponAdapter != null) {
            mCouponAdapter.refreshData(mResultList);
        }
        // The first response only sets isNotFirst. For later responses on any page after the
        // first, the list scrolls 70 px over 600 ms, starting 150 ms after the adapter refresh.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isNotFirst) {
                    if (dataPage.getPageIndex() != 1) {
                        mListSearch.smoothScrollBy(70, 600);
                    }
                }
                isNotFirst = true;
            }
        }, 150);
    }

    /**
     * Back finishes without setting a result, and the search button runs the same search as the
     * keyboard action.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_search:
                searchInfo();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the loading dialog from staying up while the activity is not
        // visible.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) { // 选择卡券后 通过返回值 关闭界面
                // The merchandiseInventoryData extra from the detail screen is copied into a new
                // result intent under the same key, so the caller receives it with RESULT_OK.
                MerchandiseInventoryDataZxing mInventoryDataZxing = (MerchandiseInventoryDataZxing) data.getSerializableExtra("merchandiseInventoryData");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("merchandiseInventoryData", mInventoryDataZxing);
                intent.putExtras(bundle);
                this.setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }
}
