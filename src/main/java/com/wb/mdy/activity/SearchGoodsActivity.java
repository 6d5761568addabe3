/*
 * Lets the user search stock on the server and, when opened with the tag equal to TAG3, pick goods
 * by serial code and return them to the caller. A keyword search posts typeclass
 * queryUserOfficePhyList_v2 and fills a list of goods types (mResultList in mCodeList). Tapping a
 * type posts queryInWarehouseGoodsImeiCodePage_v2 and shows its code rows page by page
 * (mResultList2 in the pull-to-refresh list). Tapping rows or the select-all box checks them,
 * keeping mNum and total for the summary label. Confirming merges the checked rows and returns
 * them in the result Intent. Both query methods send the session values read in onCreate and share
 * dataPage for paging.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：在库商品和商品信息
 */
public class SearchGoodsActivity extends BaseApiActivity {
    /**
     * Shows the code rows of the chosen goods type; it stays hidden until a type is tapped in
     * mCodeList.
     */
    private PullToRefreshListView mPullToRefreshListView;
    private EditText mEtSearchKeywords;
    private TextView mCheckedDesc;
    private TextView mTvSearch;
    private Button btnAdd;
    private ImageView DeleteSearchIv;
    private ImageView mIvSaoMiao;
    private TextView back;
    private String num;
    /**
     * Only a value equal to TAG3 turns on the type list, the code list and the selection
     * listeners.
     */
    private String mTag;//入口类型
    private String butType;
    private CheckBox mCheckAll;
    private ListView mListSearch;
    private LinearLayout mLlEnter;
    /**
     * First-step list of goods types, backed by myAdapter over mResultList.
     */
    private ListView mCodeList;
    //底部刷新布局
    private View mFootViewLayout;
    /**
     * Created only in TAG3 mode, so it is null in any other mode and getSuccessOk checks it before
     * refreshing.
     */
    private MyAdapter<MerchandiseInventoryDataZxing> myAdapter;
    /**
     * Goods types from the type query; in TAG3 mode each response replaces the whole list.
     */
    private List<MerchandiseInventoryDataZxing> mResultList;
    /**
     * Code rows of the chosen type; page 1 clears the list, later pages are appended, and each
     * row's checked flag is toggled in place.
     */
    private List<MerchandiseInventoryDataZxing> mResultList2;
    private InputMethodManager mSoftManager;
    private String value;
    private String token;//用户账号密码
    private String userId;
    private String sysToken;
    private String sum;
    private Spinner mSpinner;
    /**
     * Id of the tapped type, kept with imeiFlag so a pull-up can ask for the next page of the same
     * type's codes.
     */
    private String strId;
    private String imeiFlag;
    private LayoutInflater inflaterl;
    private TextView mTvSave;
    private LinearLayout mLlCheckeContainer;
    private LinearLayout mLlAdd;
    private TextView no_kc;
    private TextView mNoKcb;

    private String batch;
    private String queryOfficeId;
    /**
     * Page state shared by both query methods: searchInfo and a scan reset the index to 1, a
     * pull-up moves it on, and responses set the page count.
     */
    private DataPage dataPage = new DataPage();
    private LoadingDialog mDialog;                //对话框
    //在库商品
    private final String TAG3 = "在库商品";
    private SearchSpItemAdapter adapter;
    /**
     * Codes the caller has already added, read from the extras; becomes null when the extras lack
     * "imeis".
     */
    List<String> imeis = new ArrayList<>();
    private MerchandiseInventoryDataZxing mInventoryDataZxing;
    /**
     * The codes in imeis, each followed by a comma, e.g. ["A","B"] gives "A,B,", so membership is
     * tested with code + ",".
     */
    private String imeisStr;
    /**
     * Total code count from the latest code response whose total was above zero; shown in the
     * summary label.
     */
    private int total = 0;
    /**
     * Number of checked rows, kept by row taps and by the select-all box.
     */
    private int mNum = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_name);
        // Kept so the type-row tap can hide the keyboard; that handler fetches it again if it is
        // null.
        mSoftManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inflaterl = LayoutInflater.from(MyApp.getApp());
        mTvSave = (TextView) findViewById(R.id.tv_save);
        mEtSearchKeywords = findViewById(R.id.et_search_keywords);
        mSpinner = findViewById(R.id.spinner);

        mSpinner.setVisibility(View.GONE);
        mLlAdd = findViewById(R.id.ll_add);
        mIvSaoMiao = findViewById(R.id.iv_saomiao);
        mLlAdd.setVisibility(View.GONE);

        no_kc = findViewById(R.id.no_kc);//暂无库存
        mNoKcb = findViewById(R.id.no_kcb);//N暂无库存
        mTvSearch = findViewById(R.id.tv_search);
        btnAdd = findViewById(R.id.btnAdd);
        mPullToRefreshListView = findViewById(R.id.de_search_list);
        mCodeList = findViewById(R.id.code_list);
        DeleteSearchIv = findViewById(R.id.delete);//删除
        back = findViewById(R.id.back);
        mLlCheckeContainer = findViewById(R.id.ll_checked_container);
        mLlEnter = findViewById(R.id.ll_enter);
        mCheckAll = findViewById(R.id.check_all);
        mCheckedDesc = findViewById(R.id.tv_checked_desc);
        mDialog = new LoadingDialog(this);
        //获取用户账号密码
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        //当前账号密码
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");


        mPullToRefreshListView.setVisibility(View.GONE);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras, mTag stays null and none of the TAG3 set-up below runs.
        if (bundle != null) {
            //获取标签
            mTag = bundle.getString("tag");
            value = bundle.getString("value");
            num = bundle.getString("num");
            // Unchecked cast of the serialized list; a missing key gives null and leaves imeisStr
            // null, so no row is blocked as already added.
            imeis = (List<String>) bundle.getSerializable("imeis");
            batch = bundle.getString("batch");
            queryOfficeId = bundle.getString("queryOfficeId");
        }
        butType = getIntent().getStringExtra("ButType");

        mIvSaoMiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchGoodsActivity.this, CaptureActivity.class);
                intent.putExtra("tag", "单次");
                // Request code 1 is the one onActivityResult looks for to read the scanned text.
                startActivityForResult(intent, 1);

            }
        });
        // Toggles the clear and scan icons as the box becomes empty or non-empty.
        mEtSearchKeywords.addTextChangedListener(findTextChange);

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInfo();
            }
        });

        mResultList = new ArrayList<>();
        mResultList2 = new ArrayList<>();

        mEtSearchKeywords.setHint("输入商品名称或串码");

        //------------------------------------------------------------在库商品跳转使用---------------------------------------------------------------------
        if (TAG3.equals(mTag)) {
            // From here on, set-up for the in-stock selection flow: the type list is shown first
            // and the code list is revealed later.
            back.setText("选择库存商品");
            mPullToRefreshListView.setVisibility(View.GONE);
            mCodeList.setVisibility(View.VISIBLE);
            mEtSearchKeywords.setHint("输入商品类型名称");
            // Builds imeisStr once; later changes to imeis are not reflected in it.
            if (imeis != null) {
                StringBuilder sb = new StringBuilder();
                for (String imeiD : imeis) {
                    sb.append(imeiD);
                    sb.append(",");
                }
                imeisStr = sb.toString();
            }
            MyAdapter.setHope(false);
            // The type list shows typeSpec as the title, with the typed keyword highlighted when
            // it matches.
            myAdapter = new MyAdapter<MerchandiseInventoryDataZxing>(this, mResultList) {
                @Override
                public String getContent(MerchandiseInventoryDataZxing merchandiseInventoryDataZxing) {
                    return merchandiseInventoryDataZxing.getName();
                }

                @Override
                protected void setTitleView(TextView titleTv, MerchandiseInventoryDataZxing data) {
                    // Matches case-sensitively or by lower-casing both sides; e.g. typeSpec "Mate
                    // 60" and keyword "MATE" match through the lower-case test. An empty box also
                    // matches, since contains("") is true.
                    if (data.getTypeSpec() != null && (data.getTypeSpec().contains(mEtSearchKeywords.getText().toString()) || data.getTypeSpec().toLowerCase().contains(mEtSearchKeywords.getText().toString().toLowerCase()))) {
                        Spanned temp = TextTools.matcherSearchTitle(data.getTypeSpec(), mEtSearchKeywords.getText().toString());
                        titleTv.setText(temp);
                    } else {
                        titleTv.setText(data.getTypeSpec());

                    }

                }

                @Override
                public void mIvEditOnClickListenner(int position) {

                }
            };
            mCodeList.setAdapter(myAdapter);
            mCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped row's typeSpec goes into the box, and its id and imeiFlag are
                    // kept for paging before the code query runs.
                    MerchandiseInventoryDataZxing data = myAdapter.getItem(position);
                    mEtSearchKeywords.setText(data.getTypeSpec());
                    imeiFlag = data.getImeiFlag();
                    strId = data.getId();
                    // Uses the current dataPage index; the type search in searchInfo sets it to 1
                    // first.
                    queryRealPhysinventory(strId, imeiFlag, "queryInWarehouseGoodsImeiCodePage_v2");
                    mCodeList.setVisibility(View.GONE);
                    mPullToRefreshListView.setVisibility(View.VISIBLE);
                    mLlCheckeContainer.setVisibility(View.VISIBLE);
                    // The manager can be null here, so it is fetched again before hiding the
                    // keyboard.
                    if (mSoftManager == null) {
                        mSoftManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    if (getCurrentFocus() != null) {
                        mSoftManager.hideSoftInputFromWindow(
                                getCurrentFocus()
                                        .getWindowToken(), 0);
                    }


                }
            });
            // The code list's adapter over mResultList2; it highlights the keyword in nameSpec the
            // same way the type list does for typeSpec.
            adapter = new SearchSpItemAdapter(mResultList2, this) {
                @Override
                protected void setTitleView(TextView titleTv, MerchandiseInventoryDataZxing data) {
                    if (data.getNameSpec() != null && (data.getNameSpec().contains(mEtSearchKeywords.getText().toString()) || data.getNameSpec().toLowerCase().contains(mEtSearchKeywords.getText().toString().toLowerCase()))) {
                        Spanned temp = TextTools.matcherSearchTitle(data.getNameSpec(), mEtSearchKeywords.getText().toString());
                        titleTv.setText(temp);
                    } else {
                        titleTv.setText(data.getNameSpec());

                    }

                }
            };

            // Confirm: collects the checked rows, drops duplicates, merges rows of one group, and
            // finishes with RESULT_OK.
            mLlEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //已选商品
                    List<MerchandiseInventoryDataZxing> listListBeans = new ArrayList<>();
                    List<MerchandiseInventoryDataZxing> st = new ArrayList<>();
                    //去重复
                    Set<MerchandiseInventoryDataZxing> strings = new HashSet<>();

                    for (int i = 0; i < mResultList2.size(); i++) {
                        if (mResultList2.get(i).ischeked()) {
                            listListBeans.add(mResultList2.get(i));
                            strings.add(mResultList2.get(i));
                        }
                    }
                    st.addAll(strings);
                    // Merging step. For each distinct checked item that has a serial code, it
                    // folds in the codes of the other checked items with the same spec, color and
                    // warehouseId. The codes are joined with commas and counted into receiptQty.
                    // Example: checked items with codes X, Y and Z in one group make entry X
                    // become imei "X,Y,Z" with receiptQty "3". Only the first entry of that group
                    // in st is kept; the other entries of the group are dropped from st.
                    List<MerchandiseInventoryDataZxing> merged = new ArrayList<>();
                    // st.remove(i--) pulls the index back so the next element, which moves into
                    // slot i, is not skipped.
                    for (int i = 0; i < st.size(); i++) {
                        int count = 1;
                        MerchandiseInventoryDataZxing allGoods = st.get(i);
                        // Rows already folded into an earlier entry of this loop are found in
                        // merged and removed from st.
                        if (merged.contains(allGoods)) {
                            st.remove(i--);
                            continue;
                        }
                        String warehouseId = allGoods.getWarehouseId();
                        String color = allGoods.getColor();
                        String imei = allGoods.getImei();
                        String spec = allGoods.getSpec();
                        // Rows with an empty code pass through unchanged, keeping their own
                        // receiptQty.
                        if (!TextUtils.isEmpty(imei)) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(imei);

                            for (int j = 0; j < listListBeans.size(); j++) {
                                MerchandiseInventoryDataZxing listBeans = listListBeans.get(j);
                                if (listBeans.getSpec().equals(spec) && listBeans.getColor().equals(color) && listBeans.getWarehouseId().equals(warehouseId)) {
                                    // Skips the entry itself, which count already covers by
                                    // starting at 1.
                                    if (!listBeans.getImei().equals(imei)) {
                                        merged.add(listBeans);
                                        count++;
                                        sb.append(",");
                                        sb.append(listBeans.getImei());
                                        //批次
                                        if (listBeans.getImeiAssistItems() != null && listBeans.getImeiAssistItems().get(0) != null) {
                                            allGoods.getImeiAssistItems().add(listBeans.getImeiAssistItems().get(0));
                                        }
                                    }
                                }
                            }
                            allGoods.setReceiptQty("" + count);
                            allGoods.setImei(sb.toString());
                        }

                    }

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // st is an ArrayList, so the cast to Serializable holds; the caller reads it
                    // under "merchandiseInventoryDataLists".
                    bundle.putSerializable("merchandiseInventoryDataLists", (Serializable) st);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();

                }
            });
            // Select-all: checking marks every row not already added, and mNum becomes the number
            // marked; unchecking clears every row and sets mNum to 0.
            mCheckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean
                        isChecked) {
                    if (isChecked) {
                        int num = 0;
                        //循环数据
                        for (int i = 0; i < mResultList2.size(); i++) {
                            //判断已经添加的串码
                            if (imeisStr != null) {
                                // A row counts as already added when its code followed by a comma
                                // occurs in imeisStr, directly or lower-cased; e.g. imeisStr
                                // "A,B," and code "a" give "a," in "a,b,", so the row is left
                                // unchecked. A row with a null code is always checked.
                                if (mResultList2.get(i).getImei() == null || (!imeisStr.contains(mResultList2.get(i).getImei() + ",") && !imeisStr.toLowerCase().contains(mResultList2.get(i).getImei().toLowerCase() + ","))) {
                                    mResultList2.get(i).setIscheked(true);
                                    num++;
                                } else {
                                    //去除选项
                                    mResultList2.get(i).setIscheked(false);
                                }
                            } else {
                                mResultList2.get(i).setIscheked(true);
                                num++;
                            }

                        }
                        mNum = num;

                    } else {
                        for (int i = 0; i < mResultList2.size(); i++) {
                            mResultList2.get(i).setIscheked(false);
                        }
                        mNum = 0;
                    }

                    // Rebuilds the summary from mNum and total after each select-all change.
                    mCheckedDesc.setText("全选 已选择 " + mNum + "件  (总计 " + total + "件)");

                    adapter.notifyDataSetChanged();
                }
            });
            // A value passed by the caller fills the box and runs the type search straight away.
            if (value != null) {
                mEtSearchKeywords.setText(value);
                queryRealPhysinventory(value, "queryUserOfficePhyList_v2");
            }

        }
        // The inner ListView of the pull-to-refresh widget, which takes the footer and the row
        // taps.
        mListSearch = mPullToRefreshListView.getRefreshableView();

        //底部刷新布局
        mFootViewLayout = LayoutInflater.from(this).inflate(R.layout.foot_view_layout, null);
        LinearLayout footerParent = new LinearLayout(this);
        footerParent.addView(mFootViewLayout);
        footerParent.setGravity(Gravity.CENTER);
        // Added as not selectable, so tapping it raises no item click.
        mListSearch.addFooterView(footerParent, null, false);
        mFootViewLayout.setVisibility(View.GONE);
        //刷新监听
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When addOnePageIndex reports no next page, no request is made; the refresh is
                // ended after 500 ms and the footer is shown.
                if (dataPage.addOnePageIndex()) {
                    if (TAG3.equals(mTag)) {
                        // In TAG3 mode the next page is for the same goods type; other modes page
                        // the generic goods search by the box text.
                        queryRealPhysinventory(strId, imeiFlag, "queryInWarehouseGoodsImeiCodePage_v2");
                    } else {
                        queryRealPhysinventory(mEtSearchKeywords.getText().toString(), "queryPhysinventoryGoodsList_v2");
                    }

                } else {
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
        mListSearch.setAdapter(adapter);
        mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    /*明细点击事件*/
                if (TAG3.equals(mTag)) {
                    // position is reduced by one to skip the leading header row of the refreshable
                    // list.
                    MerchandiseInventoryDataZxing data = mResultList2.get(position - 1);
                    if (imeisStr != null) {
                        // A code already added shows a message and leaves the row and mNum
                        // unchanged.
                        if (!TextUtils.isEmpty(data.getImei()) && (imeisStr.contains(data.getImei() + ",") || imeisStr.toLowerCase().contains(data.getImei().toLowerCase() + ","))) {
                            ShowMsg("该串码已添加");
                            return;
                        } else {
                            if (data.ischeked()) {
                                data.setIscheked(false);
                                // Guard keeps mNum from going below zero when a row is unchecked.
                                if (mNum > 0) {
                                    mNum -= 1;
                                }
                            } else {
                                data.setIscheked(true);
                                mNum += 1;

                            }
                        }

                    } else {
                        if (data.ischeked()) {
                            data.setIscheked(false);
                            if (mNum > 0) {
                                mNum -= 1;
                            }
                        } else {
                            data.setIscheked(true);
                            mNum += 1;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Summary label refreshed after every tap in TAG3 mode.
                    mCheckedDesc.setText("全选 已选择 " + mNum + "件  (库存总数 " + total + "件)");
                }


            }

        });

        //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        //主动弹出软键盘
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtSearchKeywords.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtSearchKeywords, 0);
            }

        }, 500);

        // Clears the box, refocuses it and opens the keyboard again.
        DeleteSearchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearchKeywords.setText("");
                mEtSearchKeywords.setFocusable(true);
                mEtSearchKeywords.setFocusableInTouchMode(true);
                mEtSearchKeywords.requestFocus();
                mEtSearchKeywords.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) mEtSearchKeywords.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtSearchKeywords, 0);
            }
        });

        // Puts the cursor at the end of any text already in the box.
        CharSequence text = mEtSearchKeywords.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }

        mEtSearchKeywords.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        /*监听软键盘 */
        mEtSearchKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Key events other than ACTION_DOWN are ignored, so one Enter press searches once.
                if (event != null) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                }
                // Passes for the search action, for an Enter key event, and for any action whose
                // event is null; e.g. IME_ACTION_SEARCH with a null event goes on to searchInfo.
                if (actionId != EditorInfo.IME_ACTION_SEARCH && event != null && event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                if (!searchInfo()) {
                    return true;
                }
                InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
        });

    }

    /**
     * 查询信息
     */
    private boolean searchInfo() {
        // Returns false only when the box is empty. The page reset and, in TAG3 mode, the type
        // query still run; with an empty box the query is sent without a name.
        boolean flag = true;
        if ("".equals(mEtSearchKeywords.getText().toString())) {
            flag = false;
        }
        // Each new search starts again at page 1.
        dataPage.setPageIndex(1);
        //在库商品
        if (TAG3.equals(mTag)) {
            // Goes back to the type list and hides the code list and the selection bar until a
            // type is tapped.
            mCodeList.setVisibility(View.VISIBLE);
            mPullToRefreshListView.setVisibility(View.GONE);
            mLlCheckeContainer.setVisibility(View.GONE);
            queryRealPhysinventory(mEtSearchKeywords.getText().toString(), "queryUserOfficePhyList_v2");
        }

        return flag;
    }


    /**
     * 查询物理库存
     *
     * @param name
     * @param typeclass
     */
    private void queryRealPhysinventory(String name, final String typeclass) {
        // Posts a goods query to Constants.FW_URL with the session values and the dataPage page
        // and size, then routes the parsed reply by status.
        mNoKcb.setVisibility(View.GONE);
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", typeclass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // An empty name is left out of the request.
        if (!"".equals(name))
            params.addBodyParameter("name", name);
        // The office filter is sent only when the caller passed queryOfficeId.
        if (queryOfficeId != null) {
            params.addBodyParameter("queryOfficeId", queryOfficeId);
        }

        params.addBodyParameter("page", dataPage.getPageIndex() + "");
        params.addBodyParameter("lines", dataPage.getPagesize() + "");
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList<DatamodelListBeans<MerchandiseInventoryDataZxing>> retBase = null;
                Gson gson = new Gson();
                try {
                    // A reply that does not parse leaves retBase null; the dialog is then
                    // dismissed and none of the status branches run.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<MerchandiseInventoryDataZxing>>>() {
                    }.getType());
                } catch (Exception e) {
                    //mDialog不为null,dismiss();
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's info text; 2 asks the user to log in again; any
                    // other status hands the message to getSuccessOk.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        //登录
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
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                mPullToRefreshListView.onRefreshComplete();
                if (mDialog != null && !isFinishing()) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * 查询物理库存串码
     *
     * @param goodsId
     * @param typeclass
     */
    private void queryRealPhysinventory(String goodsId, String imeiFlag, final String typeclass) {
        // Same request as the name query, but always sends goodsId and imeiFlag and hands the
        // reply to getImeiSuccessOk.
        mNoKcb.setVisibility(View.GONE);
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", typeclass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("goodsId", goodsId);
        params.addBodyParameter("imeiFlag", imeiFlag);
        if (queryOfficeId != null) {
            params.addBodyParameter("queryOfficeId", queryOfficeId);
        }
        params.addBodyParameter("page", dataPage.getPageIndex() + "");
        params.addBodyParameter("lines", dataPage.getPagesize() + "");
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList<DatamodelListBeans<MerchandiseInventoryDataZxing>> retBase = null;
                Gson gson = new Gson();
                try {
                    // A parse failure leaves retBase null, so none of the branches below run.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<MerchandiseInventoryDataZxing>>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        mPullToRefreshListView.onRefreshComplete();
                        if (mDialog != null && !isFinishing()) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null && !isFinishing()) {
                            mDialog.dismiss();
                        }
                        //需要登录
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        //mDialog不为null,dismiss()
                        if (mDialog != null && !isFinishing()) {
                            mDialog.dismiss();
                        }
                        // Only a non-null message reaches getImeiSuccessOk; the refresh is ended
                        // either way.
                        if (retBase != null && retBase.getMessage() != null) {
                            getImeiSuccessOk(retBase.getMessage());
                        }
                        mPullToRefreshListView.onRefreshComplete();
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
     * In TAG3 mode the type list is replaced with no paging; in other modes page 1 clears the
     * list, later pages append, and the server total becomes the page count.
     */
    private void getSuccessOk(DatamodelListBeans<MerchandiseInventoryDataZxing> data) {


        // A null data here would stop on data.getData(); only the other branch checks data for
        // null.
        if (TAG3.equals(mTag)) {

            mResultList.clear();
            if (data.getData() != null) {
                mResultList.addAll(data.getData());
                no_kc.setVisibility(View.GONE);
            } else {
                no_kc.setVisibility(View.VISIBLE);
            }
            if (myAdapter != null) {
                myAdapter.refreshData(mResultList);
            }
        } else {

            // Clearing only on page 1 lets later pages add to the rows already shown.
            if (mResultList.size() != 0 && dataPage.getPageIndex() == 1) {
                mResultList.clear();
            }
            if (data != null) {
                // The server total is stored as dataPage's page count, which addOnePageIndex later
                // consults.
                int pagecount = data.getTotal();
                dataPage.setPagecount(pagecount);
                if (data.getData() != null) {
                    mResultList.addAll(data.getData());
                    no_kc.setVisibility(View.GONE);
                } else {
                    //暂无库存
                    no_kc.setVisibility(View.VISIBLE);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Adds a page of code rows; e.g. after page 1 with total 25, a page 2 is appended and total
     * stays 25.
     */
    private void getImeiSuccessOk(DatamodelListBeans<MerchandiseInventoryDataZxing> data) {

        //添加到在库商品
        if (TAG3.equals(mTag)) {
            if (mResultList2.size() != 0 && dataPage.getPageIndex() == 1) {
                mResultList2.clear();
            }
            // A total of zero or less keeps the earlier total and page count.
            if (data.getTotal() > 0) {
                total = data.getTotal();
                dataPage.setPagecount(total);
            }

            if (data.getData() != null) {
                // Hides the no-more-pages footer, since rows came back for this page.
                mFootViewLayout.setVisibility(View.GONE);
                mResultList2.addAll(data.getData());
                no_kc.setVisibility(View.GONE);
            } else {
                no_kc.setVisibility(View.VISIBLE);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    /*搜索框有内容时显示删除图标，否则显示扫码图标*/
    private TextWatcher findTextChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override

        public void afterTextChanged(Editable s) {
            // Shows the clear icon when the box has text and the scan icon when it is empty.
            String temp;
            temp = s.toString();
            if (!"".equals(temp)) {
                DeleteSearchIv.setVisibility(View.VISIBLE);
                mIvSaoMiao.setVisibility(View.GONE);
            } else {
                DeleteSearchIv.setVisibility(View.GONE);
                mIvSaoMiao.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * Back finishes the activity; false is returned for every key, so the default key handling
     * still runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            finish();
        }
        return false;
    }


    /**
     * 扫码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果（在界面上显示）
        if (requestCode == 1) {
            // Only a successful scan with data fills the box. It then queries with the scanned
            // text, starting again at page 1.
            if (resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                dataPage.setPageIndex(1);
                // The scanned text is read from the result's "result" extra and also becomes the
                // query name.
                mEtSearchKeywords.setText(bundle.getString("result"));
                queryRealPhysinventory(bundle.getString("result"), "queryPhysinventoryGoodsList_v2");
            }
        }

    }

    /**
     * Left empty; this activity makes its requests through HttpUtils.
     */
    @Override
    public void onCallApiSuccess(AbstractHttpRequest request, Object obj) {

    }

    @Override
    public void onCallApiFailure(AbstractHttpRequest request, BaseException error) {

    }

    /**
     * Sets a result carrying the box text and ButType "add" without finishing the activity.
     */
    private void backAdd() {

        Intent intent = new Intent();
        intent.putExtra("value", mEtSearchKeywords.getText().toString());
        intent.putExtra("ButType", "add");
        setResult(RESULT_OK, intent);
    }

    /**
     * Dismisses the loading dialog when the activity leaves the screen, so it is not left showing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
