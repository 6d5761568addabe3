/*
 * Lets the user search in-stock goods by a typed keyword or a scanned code, and returns one chosen
 * row to the screen that launched it. A keyword search posts to the service and fills the upper
 * result list. Tapping a row whose queryType is not "1" loads that item's stock rows into a
 * second, paged pull-to-refresh list. Each response handler shows its own list and hides the
 * other. A row that is not already among the caller's codes either opens a quantity dialog (gift
 * tag with imeiFlag "0") or goes straight to uiHandler, which returns num, sum and the row and
 * finishes. The selected row in mInventoryDataZxing and the page state in dataPage are shared by
 * the click handlers, the network callbacks and the handler.
 */
package com.wb.mdy.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.adapter.MyAdapter;
import com.wb.mdy.adapter.NewSearchSpItemAdapter;
import com.wb.mdy.adapter.SearchSpItemAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewSearchGoodsActivity extends BaseApiActivity {
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.spinner)
    Spinner mSpinner;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.et_search_keywords)
    EditText mEtSearchKeywords;
    @InjectView(R.id.iv_saomiao)
    ImageView mIvSaomiao;
    @InjectView(R.id.delete)
    ImageView mDelete;
    @InjectView(R.id.tv_search)
    TextView mTvSearch;
    @InjectView(R.id.tv_tishi)
    TextView mTvTishi;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    @InjectView(R.id.result_list_view)
    ListView mResultListView;
    @InjectView(R.id.de_search_list)
    PullToRefreshListView mPullToRefreshListView;
    @InjectView(R.id.ll_percentage_set)
    LinearLayout mLlPercentageSet;
    @InjectView(R.id.ll_add_goods_name)
    LinearLayout mLlAddGoodsName;
    @InjectView(R.id.ll_add)
    LinearLayout mLlAdd;
    /**
     * Codes the caller passes in as "imeis". They are joined into imeisStr below and used only for
     * duplicate checks.
     */
    List<String> imeis;
    private LayoutInflater inflaterl;
    private InputMethodManager mSoftManager;

    private MerchandiseInventoryDataZxing mInventoryDataZxing;
    private NewSearchSpItemAdapter mNewSearchSpItemAdapter;
    private MyAdapter<MerchandiseInventoryDataZxing> myAdapter;
    private String token;
    private String sysToken;
    private String userId;
    /**
     * Tag from the caller. It is only compared with TAG2, to decide whether a row with imeiFlag
     * "0" needs a quantity dialog.
     */
    private String mTag;
    private final String TAG1 = "商品";
    private final String TAG2 = "赠品";
    /**
     * Keyword from the caller. When it is present, onCreate fills the search box with it and
     * searches at once.
     */
    private String value;
    /**
     * Quantity returned to the caller. The dialog sets it; when a row is returned directly through
     * message 2 it stays null.
     */
    private String sum;
    private String strId;
    /**
     * Received from the caller and returned unchanged in both result messages. It is a different
     * value from the num parameter of inputTitleDialog, which holds the row's stock.
     */
    private String num;
    /**
     * Office filter sent with both requests. When the caller passes none, it falls back to the
     * stored APP_OFFICE_ID.
     */
    private String queryOfficeId;
    private LoadingDialog mDialog;
    private String billId;
    private String batch;
    private String imeiFlag;
    /**
     * Comma-terminated join of imeis. For example, [A1, B2] gives "A1,B2,", so a code is matched
     * by searching for the code followed by a comma.
     */
    private String imeisStr;
    /**
     * Used only for the paged detail list. searchInfo resets it to page 1, and pull-up advances
     * it.
     */
    private DataPage dataPage=new DataPage();//分页类
    private View mFootViewLayout;//底部布局
    private SearchSpItemAdapter adapter;
    private ListView mListSearch;
    private SearchSpItemAdapter mSearchSpItemAdapter;
    private String butType;
    private int total=0;
    private int mNum=0;
    /**
     * Rows of the keyword search. The list is replaced on every response and handed to
     * mNewSearchSpItemAdapter.
     */
    private List<MerchandiseInventoryDataZxing>mResultList=new ArrayList<>();
    /**
     * Rows of the detail list. The same list object is given to mSearchSpItemAdapter, so appending
     * to it and calling notifyDataSetChanged is enough to refresh that view.
     */
    private List<MerchandiseInventoryDataZxing>mResultList2=new ArrayList<>();
    /**
     * Sets up the screen in this order: layout and binding, session values and caller extras,
     * input handlers, the two lists with their adapters, and finally the automatic search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_goods_name);
        // Must run before any use of the injected fields below, which stay null until this call
        // binds them to the inflated layout.
        ButterKnife.inject(this);
        mSoftManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //动态加载
        inflaterl = LayoutInflater.from(MyApp.getApp());
        mDialog = new LoadingDialog(this);
        // Session values that are sent with every request. If a key was never stored, the literal
        // "default" is sent in its place.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mSpinner.setVisibility(View.GONE);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, every caller field stays null: there is no office filter, no bill id, no
        // duplicate check and no automatic search.
        if (bundle != null) {
            mTag = bundle.getString("tag");
            value = bundle.getString("value");
            num = bundle.getString("num");
            imeis = (List<String>) bundle.getSerializable("imeis");
            batch = bundle.getString("batch");
            billId = getIntent().getExtras().getString("billId");
            if (bundle.getString("queryOfficeId") != null) {
                queryOfficeId = bundle.getString("queryOfficeId");
            } else {
                queryOfficeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
            }
        }
        if (imeis!=null){
            StringBuilder sb = new StringBuilder();
            for (String  imei : imeis){
                sb.append(imei);
                sb.append(",");
            }
            imeisStr = sb.toString();
        }

        mBack.setText("库存商品");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        butType = getIntent().getStringExtra("ButType");
        mIvSaomiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewSearchGoodsActivity.this, CaptureActivity.class);
                // Request code 1 ties the scan result to onActivityResult, which puts the result
                // in the search box and searches.
                intent.putExtra("tag", "单次");
                intent.putExtra("type", "串码");
                startActivityForResult(intent, 1);
            }
        });
        mEtSearchKeywords.addTextChangedListener(findTextChange);
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInfo();
            }
        });
        // Asks for the soft keyboard on the search box 500 ms after creation. The task runs once,
        // on the Timer's own thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) mEtSearchKeywords.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtSearchKeywords, 0);
            }
        }, 500);
        // Clearing the box also lets findTextChange swap the clear icon back to the scan icon. The
        // focus calls then return the cursor to the box before the keyboard is reopened.
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearchKeywords.setText("");
                mEtSearchKeywords.setFocusable(true);
                mEtSearchKeywords.setFocusableInTouchMode(true);
                mEtSearchKeywords.requestFocus();
                mEtSearchKeywords.requestFocusFromTouch();
                mNoKc.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) mEtSearchKeywords.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtSearchKeywords, 0);
            }
        });
        // Moves the cursor to the end of whatever text the box holds at this point.
        CharSequence text = mEtSearchKeywords.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        mEtSearchKeywords.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearchKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware key sends both a down and an up event, and only the down event passes
                // here, so one Enter press starts one search. A null event comes from the soft
                // keyboard's action button.
                if (event != null) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // The keyboard is hidden only when the box had text. An empty search still
                    // runs, but the keyboard stays up.
                    if (searchInfo()) {
                        //获取InputMethodManager，隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        // The pull-to-refresh widget wraps mListSearch, so the footer, adapter and click listener
        // are attached to this inner ListView.
        mListSearch = mPullToRefreshListView.getRefreshableView();
        mFootViewLayout = LayoutInflater.from(this).inflate(R.layout.foot_view_layout, null);
        // The footer view sits inside a centering parent that is added as a non-selectable footer.
        // Later code hides or shows only the inner view, so the footer row itself always stays in
        // the list.
        LinearLayout footerParent = new LinearLayout(this);
        footerParent.addView(mFootViewLayout);
        footerParent.setGravity(Gravity.CENTER);
        mListSearch.addFooterView(footerParent, null, false);
        mFootViewLayout.setVisibility(View.GONE);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull-down does nothing; only pull-up loads more rows.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //允许增加一页翻页并做远程调用
                if (dataPage.addOnePageIndex()) {

                    // A further page is fetched only while the box has text and a row has been
                    // chosen. The request reuses that row's id and imeiFlag.
                    if (!TextUtils.isEmpty(mEtSearchKeywords.getText())) {
                        if (mInventoryDataZxing!=null) {
                            queryPhysinventoryGoodsListByGoodsId(mInventoryDataZxing.getId(), mInventoryDataZxing.getImeiFlag());
                        }
                    }
                } else {
                    // When no further page is allowed, the spinner stops after 500 ms and the
                    // footer is shown to mark the end of the list.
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
        // Builds the title of each keyword-result row. Rows with queryType "1" get the spec,
        // helper code, code and color, each with its label and only when it is non-empty. For
        // example, name "P", spec "S", code "123" and no helper code or color give "P  S  [串]
        // 123". Other rows show name, spec and helper code, with no space before the spec.
        mNewSearchSpItemAdapter = new NewSearchSpItemAdapter(this) {
            @Override
            protected void setTitleView(TextView titleTv, MerchandiseInventoryDataZxing item) {
                if (item != null) {
                    String goodsName = item.getName();
                    String goodsSpecLabel = item.getSpecLabel();
                    String goodsCode = "";
                    if (!TextUtils.isEmpty(item.getGoodsCode())) {
                        goodsCode = "  [助]  " + item.getGoodsCode();
                    }
                    String name = null;
                    if ("1".equals(item.getQueryType())) {
                        String imeiCode = "";
                        if (!TextUtils.isEmpty(item.getImei())) {
                            imeiCode = "  [串]  " + item.getImei();
                        }
                        String color = "";
                        if (!TextUtils.isEmpty(item.getColorLabel())) {
                            color = "  [颜]  " + item.getColorLabel();
                        }
                        goodsSpecLabel = "";
                        if (!TextUtils.isEmpty(item.getSpecLabel())) {
                            goodsSpecLabel = "  " + item.getSpecLabel();
                        }
                        name = goodsName + goodsSpecLabel + goodsCode + imeiCode + color;
                    } else {
                        name = goodsName + goodsSpecLabel + goodsCode;
                    }
                    // The keyword is matched first as typed, then case-insensitively. On a match,
                    // the title goes through TextTools.matcherSearchTitle with the keyword;
                    // otherwise the plain title is shown.
                    if(name.contains(mEtSearchKeywords.getText().toString()) || name.toLowerCase().contains(mEtSearchKeywords.getText().toString().toLowerCase()))
                    {
                        Spanned temp =  TextTools.matcherSearchTitle(name, mEtSearchKeywords.getText().toString());
                        titleTv.setText(temp);
                    }
                    else
                    {
                        titleTv.setText(name);
                    }
                }
            }
        };
        mResultListView.setAdapter(mNewSearchSpItemAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is stored in the field because inputTitleDialog and uiHandler read it
                // later, outside this listener.
                mInventoryDataZxing= mNewSearchSpItemAdapter.getItem(position);
                // A queryType "1" row is a final choice. Any other row instead has its stock rows
                // loaded into the detail list.
                if ("1".equals(mInventoryDataZxing.getQueryType())) {
                    // Checks the row's code against the caller's codes, both as typed and
                    // lower-cased. For example, with imeisStr "A1,B2,", a row with code "b2" is
                    // refused by the lower-cased test.
                    if (imeisStr!=null&&(imeisStr.contains(mInventoryDataZxing.getImei() + ",") || imeisStr.toLowerCase().contains(mInventoryDataZxing.getImei().toLowerCase() + ","))){
                        ShowMsg("该串码已添加");
                        return;
                    }
                    // Only a gift row with imeiFlag "0" asks for a quantity. Every other case
                    // returns the row at once through message 2, with sum left as it is.
                    if (TAG2.equals(mTag)) {
                        //点击赠品，判断出库类型
                        if ("0".equals(mInventoryDataZxing.getImeiFlag())) {
                            //不采用串码，更改库存方案
                            DecimalFormat   df   = new DecimalFormat("#.##");
                            // The format "#.##" drops trailing zeros, so a stock of "5.00" is
                            // passed as "5". The dialog compares it as a decimal number, so a
                            // quantity with a fraction, such as "5.5", is also accepted.
                            inputTitleDialog(mInventoryDataZxing.getName(), df.format(Double.parseDouble(mInventoryDataZxing.getReceiptQty())));
                        } else {
                            //采用串码
                            Message msg = new Message();
                            msg.what = 2;
                            uiHandler.sendMessage(msg);
                        }
                    } else {
                        //点击出库商品跳转入库或赠品入库页面
                        Message msg = new Message();
                        msg.what = 2;
                        uiHandler.sendMessage(msg);
                    }
                } else {
                    // Putting the name in the box also makes it the highlight keyword. It is also
                    // the text the pull-up handler requires before loading more pages.
                    mEtSearchKeywords.setText(mInventoryDataZxing.getName());
                    //调用获取商品里面串码的列表
                    queryPhysinventoryGoodsListByGoodsId(mInventoryDataZxing.getId(), mInventoryDataZxing.getImeiFlag());
                }

            }
        });
        // Titles in the detail list use getName2Spec and are highlighted the same way as the upper
        // list. A null value skips the highlight.
        mSearchSpItemAdapter=new SearchSpItemAdapter(mResultList2,this) {
            @Override
            protected void setTitleView(TextView titleTv, MerchandiseInventoryDataZxing item) {
                if(item.getName2Spec()!=null && (item.getName2Spec().contains(mEtSearchKeywords.getText().toString()) || item.getName2Spec().toLowerCase().contains(mEtSearchKeywords.getText().toString().toLowerCase())))
                {
                    Spanned temp =  TextTools.matcherSearchTitle(item.getName2Spec(), mEtSearchKeywords.getText().toString());
                    titleTv.setText(temp);
                }
                else
                {
                    titleTv.setText(item.getName2Spec());
                }

            }
        };
        mListSearch.setAdapter(mSearchSpItemAdapter);
        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //得到点击选中商品信息
                mInventoryDataZxing= mSearchSpItemAdapter.getItem(position-1);
                // Unlike the upper list, the duplicate check here runs only for rows with imeiFlag
                // "1". The gift and quantity logic that follows is the same.
                if ("1".equals(mInventoryDataZxing.getImeiFlag())) {
                    if (imeisStr!=null&&(imeisStr.contains(mInventoryDataZxing.getImei() + ",") || imeisStr.toLowerCase().contains(mInventoryDataZxing.getImei().toLowerCase() + ","))){
                        ShowMsg("该串码已添加");
                        return;
                    }
                }
                if (TAG2.equals(mTag)) {
                    //点击赠品，判断出库类型
                    if ("0".equals(mInventoryDataZxing.getImeiFlag())) {
                        //不采用串码，更改库存方案
                        DecimalFormat   df   = new DecimalFormat("#.##");
                        inputTitleDialog(mInventoryDataZxing.getName(), df.format(Double.parseDouble(mInventoryDataZxing.getReceiptQty())));
                    } else {
                        //采用串码
                        Message msg = new Message();
                        msg.what = 2;
                        uiHandler.sendMessage(msg);
                    }
                } else {
                    //点击出库商品跳转入库或赠品入库页面
                    Message msg = new Message();
                    msg.what = 2;
                    uiHandler.sendMessage(msg);
                }
            }
        });
        //传过来的名字不为空，自动搜
        if (value != null) {
            // Runs last, so that both adapters and listeners already exist when this search's
            // response arrives.
            mEtSearchKeywords.setText(value);
            searchInfo();
        }
    }
    /*
     * 按输入框内容从第一页开始查询商品，
     * 返回输入框是否有内容
     */
    private boolean searchInfo() {
        //得到要提交的值
        boolean flag = true;
        // Only a truly empty box counts as empty; a box holding only spaces still counts as input.
        if ("".equals(mEtSearchKeywords.getText().toString())) {
            flag = false;
        }
        //请求数据
        dataPage.setPageIndex(1);
        // Because the page index was reset to 1 just before, a detail request started from these
        // results asks for page 1, and getResultSuccessOk clears the old rows.
        queryGoodsAndImeiList(mEtSearchKeywords.getText().toString());
        return flag;
    }

    /**
     * 远程获取商品
     */
    private void queryGoodsAndImeiList(String name) {
        String urlLogin = Constants.FW_URL;
        // The loading dialog is shown only when it is not already up and the activity is not
        // finishing. The success and failure paths below dismiss it.
        if (mDialog != null&&!mDialog.isShowing()&&!isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        // typeclass selects the operation at the shared FW_URL, and status is always InWarehouse
        // here.
        params.addBodyParameter("typeclass", "queryGoodsAndImeiList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("status", "InWarehouse");
        // An empty keyword sends no name parameter at all, rather than an empty one.
        if (!"".equals(name)) {
            params.addBodyParameter("name", name);
        }
        if (queryOfficeId != null) {
            params.addBodyParameter("queryOfficeId", queryOfficeId);
        }
        if (billId != null) {
            params.addBodyParameter("billId", billId);
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList<DatamodelListBeans<MerchandiseInventoryDataZxing>> retBase = null;
                Gson gson = new Gson();
                // If parsing throws, retBase stays null. The dialog is dismissed and nothing else
                // happens, so both lists and the pull state stay as they were.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<MerchandiseInventoryDataZxing>>>() {
                    }.getType());

                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's info text, and status 2 shows the sign-in-again
                    // message. Any other status counts as success, and its message fills the upper
                    // list.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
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
     * 回调里面的数据提取以及相应信息
     * @param data
     */
    private void getSuccessOk(DatamodelListBeans<MerchandiseInventoryDataZxing> data) {
        // Shows the upper list and hides the detail list, then replaces mResultList with the new
        // rows. A response without rows shows the no-stock text in place of the hint.
        mPullToRefreshListView.setVisibility(View.GONE);
        mResultListView.setVisibility(View.VISIBLE);
        mResultList.clear();
        if (data != null) {
            if (data.getData() != null) {
                mFootViewLayout.setVisibility(View.GONE);
                mResultList.addAll(data.getData());
                mNoKc.setVisibility(View.GONE);
                mTvTishi.setVisibility(View.VISIBLE);
            } else {
                mNoKc.setVisibility(View.VISIBLE);
                mTvTishi.setVisibility(View.GONE);
            }
            if (mNewSearchSpItemAdapter != null) {
                mNewSearchSpItemAdapter.refreshData(mResultList);
            }
        }
    }

/*===========================================查询商品明细========================================================*/

    /**
     * 获取商品内串码
     */
    private void queryPhysinventoryGoodsListByGoodsId(String id, final String queryType) {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null&&!mDialog.isShowing()&&!isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryPhysinventoryGoodsListByGoodsId_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        params.addBodyParameter("imeiFlag", queryType);
        if (queryOfficeId != null) {
            params.addBodyParameter("queryOfficeId", queryOfficeId);
        }
        if (billId != null) {
            params.addBodyParameter("billId", billId);
        }
        // page and lines come from dataPage, so the pull-up handler only has to advance the index
        // before calling this method again.
        params.addBodyParameter("page",""+dataPage.getPageIndex());
        params.addBodyParameter("lines",""+ dataPage.getPagesize());
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList<DatamodelListBeans<MerchandiseInventoryDataZxing>> retBase = null;
                Gson gson = new Gson();
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<MerchandiseInventoryDataZxing>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Same status handling as the keyword search, except that success fills the
                    // detail list through getResultSuccessOk.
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
     * 成功后提取数据
     * @param data
     */
    private void getResultSuccessOk(DatamodelListBeans<MerchandiseInventoryDataZxing> data) {
        // The detail list takes the upper list's place on screen.
        mPullToRefreshListView.setVisibility(View.VISIBLE);
        mResultListView.setVisibility(View.GONE);
        // Rows are cleared only for page 1, so later pages append. For example, page 1 with 20
        // rows followed by page 2 with 20 rows leaves 40.
        if(mResultList2.size()!=0) {
            if (dataPage.getPageIndex() == 1) {
                mResultList2.clear();
            }
        }

        if (data != null) {
            // The response's total is stored in dataPage as its page count before any rows are
            // added.
            int pagecount=data.getTotal();
            dataPage.setPagecount(pagecount);
            if (data.getData() != null) {
                mFootViewLayout.setVisibility(View.GONE);
                mResultList2.addAll(data.getData());
                mNoKc.setVisibility(View.GONE);
                mTvTishi.setVisibility(View.VISIBLE);
            } else {
                mNoKc.setVisibility(View.VISIBLE);
                mTvTishi.setVisibility(View.GONE);
            }
            if (mSearchSpItemAdapter != null) {
                mSearchSpItemAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for every key lets the system handle keys as
        // well.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            // Finishing without setResult gives the caller RESULT_CANCELED and no data.
            finish();

        }
        return false;
    }

    /**
     * Shows the clear icon and the hint while the box has text, and brings the scan icon back once
     * the box is empty.
     */
    private TextWatcher findTextChange = new TextWatcher() {
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
        }

        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        public void afterTextChanged(Editable arg0) {
            if (!"".equals(arg0.toString())) {
                mDelete.setVisibility(View.VISIBLE);
                mIvSaomiao.setVisibility(View.GONE);
                mTvTishi.setVisibility(View.VISIBLE);
            } else {
                mDelete.setVisibility(View.GONE);
                mTvTishi.setVisibility(View.GONE);
                mIvSaomiao.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the scanner launched with request code 1 are used, and an empty result
        // string is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            if (!TextUtils.isEmpty(data.getExtras().getString("result"))) {
                mEtSearchKeywords.setText(data.getExtras().getString("result"));
                searchInfo();

            }
        }
    }

    /**
     * Left empty: every request on this screen gets its result through the RequestCallBack objects
     * above.
     */
    @Override
    public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {

    }

    @Override
    public void onCallApiFailure(AbstractHttpRequest request, BaseException error) {

    }
    /**
     * Asks for a gift quantity. An input of "0" keeps the dialog's result from going through and
     * sets sum to "1". Empty input defaults to 1. A value above num is clamped to num's whole
     * part, but the user must confirm again. num must parse as a number.
     */
    private void inputTitleDialog(String name, final String num) {
        // The field accepts only digits, so the quantity entered is a whole number even when the
        // stock shown has a fraction.
        final EditText inputServer = new EditText(this);
        inputServer.setFocusable(true);
        inputServer.setInputType(InputType.TYPE_CLASS_NUMBER);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View titleview = inflaterl.inflate(R.layout.title_dialog, null);
        TextView title = (TextView) titleview.findViewById(R.id.title);
        builder.setCustomTitle(titleview);
        title.setText("温馨提示");
        builder.setMessage("请输入(" + name + ")赠送的数量，当前库存（" + num + "）");
        builder.setView(inputServer).setNegativeButton(
                "取消", null);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if ("0".equals(inputServer.getText().toString())) {
                            ToastUtil.showToast("请输入有效数值");
                            sum = "1";
                            return;
                        }
                        if (!TextUtils.isEmpty(inputServer.getText())) {
                            sum = inputServer.getText().toString();
                            // Both values are compared as decimals. With stock "5.5", an input of
                            // 7 is over the limit and becomes "5", while an input of 5 passes.
                            if (Double.parseDouble(sum) > Double.parseDouble(num)) {
                                ToastUtil.showToast("不能超过库存最大数："+num);
                                sum = String.valueOf((int) Double.parseDouble(num));
                                inputServer.setText(sum);
                                return;
                            }else{
                                sum = inputServer.getText().toString();
                            }
                        } else {
                            sum = "1";
                        }
                        //传递商品名，id，库存
                        Message msg = new Message();
                        // Message 1 hands the chosen quantity to uiHandler, which returns it
                        // together with the selected row.
                        msg.what = 1;
                        uiHandler.sendMessage(msg);
                    }
                });
        builder.show();
    }
    /**
     * Created as a field on the main thread, so its messages run on the main looper. Both cases
     * put num, sum and the selected row into the result, set RESULT_OK and finish. sum is null
     * unless the dialog set it.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            switch (msg.what) {
                case 1:
                    bundle.putString("num", num);
                    bundle.putString("sum", sum);
                    bundle.putSerializable("merchandiseInventoryData", mInventoryDataZxing);
                    intent.putExtras(bundle);
                    //继续后 执行回调函数
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case 2:
                    bundle.putString("num", num);
                    bundle.putString("sum", sum);
                    bundle.putSerializable("merchandiseInventoryData", mInventoryDataZxing);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }

        }
    };
    /**
     * Sets RESULT_OK with the typed text and ButType "add" but does not finish, so the result
     * reaches the caller only if nothing replaces it before the activity ends.
     */
    private void backAdd() {
        Intent intent = new Intent();
        intent.putExtra("value", mEtSearchKeywords.getText().toString());
        intent.putExtra("ButType", "add");
        setResult(RESULT_OK, intent);
    }

    /**
     * Dismisses the loading dialog if it is still showing when the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog!=null&&mDialog.isShowing()){
            mDialog.dismiss();
        }
    }
}
