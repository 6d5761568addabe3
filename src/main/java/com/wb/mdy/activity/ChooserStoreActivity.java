/*
 * Shows a tree of nodes in the mode named by the "tag" extra and returns the user's pick to the
 * caller through setResult. The tree comes from the "list" extra or from one POST request. Every
 * node is held flat in mAllStoreDatas and linked by id and parentId, with "-1" as the parent of
 * roots, while mStoreDatas holds the level on screen. Tapping a row or its next-level button
 * drills down, adding a breadcrumb label to mLlContains and an id to mChooseDatas, and breadcrumbs
 * and the back key go up again. In TAG7 mode, checkChildren and unCheckFather spread check state
 * through the tree and the enter button returns comma-joined ids and names, while a text watcher
 * filters every node by name into mAutoList.
 */
package com.wb.mdy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.wb.mdy.adapter.ChooserStoreAdapter;
import com.wb.mdy.adapter.MyAdapter;
import com.wb.mdy.adapter.TestArrayAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.MaterialSearchView;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChooserStoreActivity extends BaseActionBarActivity implements
        OnClickListener {
    /**
     * Read from shared preferences in onCreate, falling back to "default" when a key is missing,
     * and sent with every tree request.
     */
    private String token;
    private String userId;
    @InjectView(R.id.back)
    TextView mBack;
    private MaterialSearchView searchView;
    @InjectView(R.id.spinner)
    Spinner mSpinner;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.et_search_keywords)
    EditText mEtGoodsName;
    @InjectView(R.id.delete)
    ImageView mDelete;
    @InjectView(R.id.code_list)
    ListView mCodeList;
    @InjectView(R.id.auto_list)
    ListView mAutoList;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    @InjectView(R.id.ll_cache_units_lay)
    LinearLayout mRl;
    @InjectView(R.id.add)
    LinearLayout mAdd;
    @InjectView(R.id.ll_enter)
    LinearLayout mLlEnter;
    @InjectView(R.id.tv_all)
    TextView mTvAll;
    @InjectView(R.id.ll_contains)
    LinearLayout mLlContains;
    @InjectView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @InjectView(R.id.ll_total_num)
    LinearLayout mLlTotalNum;
    /**
     * Every node of the tree, at every level. Check state lives on these objects, and mStoreDatas
     * holds the same references, so toggling a visible row also changes this list.
     */
    private List<StoreData> mAllStoreDatas = new ArrayList<StoreData>();
    /**
     * Nodes of the level on screen. Rows of mCodeList index into it, and getChildenDatas and
     * getSuccessOk rebuild it.
     */
    private List<StoreData> mStoreDatas = new ArrayList<StoreData>();
    /**
     * Last row tapped in mCodeList. After a reload, getShowData uses it to decide which level to
     * show.
     */
    private StoreData mchooseStoreData;
    private String extId;
    private TestArrayAdapter mAdapter;
    private List<GoodsUnit> mGoodsUnits;
    /**
     * Filter sent to the server. If the caller passes none, initSpinner sets "0". The spinner's
     * first option sets "", and an empty value is not sent.
     */
    private String delFlag;
    private LayoutInflater mInflater;
    private LoadingDialog mDialog;
    private MyAdapter mMyAdapter;
    private ChooserStoreAdapter mChooserStoreAdapter;
    private String mTag;
    /**
     * Starts as the stored office id. The TAG7 enter button overwrites it with the joined
     * selection.
     */
    private String officeId;
    private String officeName;
    /**
     * Ids of the breadcrumb path, starting with the root "-1". Every trimming loop removes child i
     * of mLlContains and entry i here together, so index i of this list must match child i of that
     * layout.
     */
    private List<String> mChooseDatas = new ArrayList<String>();
    /**
     * Mode strings compared against the "tag" extra. TAG1 and TAG8 are also shown as the title
     * text.
     */
    private final String TAG1 = "选择门店";
    private final String TAG5 = "选择权限门店";
    private final String TAG6 = "选择上级";
    private final String TAG7 = "多选权限门店";
    private final String TAG8 = "选择公司";
    private final String TAG2 = "选择经手人";
    private final String TAG3 = "选择销售员";
    private final String TAG4 = "选择销售员2";
    private String sysToken;
    private String actionType;
    /**
     * Filled only by the TAG7 enter button, just before the activity finishes.
     */
    private List<String> officeIds = new ArrayList<String>();
    private List<String> officeNames = new ArrayList<String>();
    /**
     * Comma-separated ids to check when data arrives. The single value "-1" checks every node.
     */
    private String officeIdsTemp;
    private boolean removemine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser_store);
        ButterKnife.inject(this);
        //获取token
        SharedPreferences sharedPreferences = MdyContext.getInstance().getSharedPreferences();
        token = sharedPreferences.getString("DEMO_TOKEN", "default");
        userId = sharedPreferences.getString("DEMO_USERID", "default");
        sysToken = sharedPreferences.getString("SYSTOKEN", "default");
        officeId = sharedPreferences.getString("APP_OFFICE_ID", "default");
        // One dialog is reused by every load and dismissed on failure, on each server status
        // except 40015, and in onStop.
        mDialog = new LoadingDialog(this);

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Hidden in every mode. initSpinner still gives it an adapter and a listener.
        mSpinner.setVisibility(View.GONE);
        mBack.setOnClickListener(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras, mTag stays null, so no tag matches. The title becomes TAG8 while the
        // spinner and network load still run, because !TAG8.equals(null) is true.
        if (null != bundle) {
            mTag = bundle.getString("tag");
            extId = bundle.getString("extId");
            officeIdsTemp = bundle.getString("chooseIds");
            delFlag = bundle.getString("delFlag");
            actionType = bundle.getString("actionType");

            // A non-null "list" fills the tree directly, and when it has nodes the network load
            // below is skipped.
            Serializable serializable = bundle.getSerializable("list");
            if (serializable != null) {
                List<StoreData> storeDatas = (List<StoreData>) bundle.getSerializable("list");
                mAllStoreDatas.addAll(storeDatas);
            }
        }
        if (TAG1.equals(mTag) || TAG5.equals(mTag) || TAG6.equals(mTag)
                || TAG7.equals(mTag)) {
            mBack.setText(TAG1);
            if (TAG7.equals(mTag)) {
                mLlEnter.setVisibility(View.VISIBLE);
                mLlTotalNum.setVisibility(View.VISIBLE);
                mLlEnter.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<StoreData> selectedNode = getSelectedDatas();
                        if (selectedNode != null && selectedNode.size() > 0) {
                            for (int i = 0; i < selectedNode.size(); i++) {
                                // Only checked leaves ("T") are returned. A checked parent
                                // contributes only through its checked leaves: a parent A with
                                // checked leaves B and C yields "B,C".
                                if (selectedNode.get(i).isChecked() && "T".equals(selectedNode.get(i).getIsLeaf())) {
                                    officeIds.add(selectedNode.get(i).getId());
                                    officeNames.add(selectedNode.get(i).getName());
                                }
                            }
                        }
                        // Joins with commas and no trailing comma, so ["a","b"] gives "a,b". An
                        // empty selection gives an empty string.
                        StringBuilder sb = new StringBuilder();
                        boolean flag = false;
                        for (String s : officeIds) {
                            if (flag) {
                                sb.append(",");
                            } else {
                                flag = true;
                            }
                            sb.append(s);
                        }
                        officeId = sb.toString();
                        StringBuilder sbn = new StringBuilder();
                        boolean flag_n = false;
                        for (String s : officeNames) {
                            if (flag_n) {
                                sbn.append(",");
                            } else {
                                flag_n = true;
                            }
                            sbn.append(s);
                        }
                        officeName = sbn.toString();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("officeId", officeId);
                        bundle.putString("officeName", officeName);
                        bundle.putString("tag", mTag);
                        intent.putExtras(bundle);
                        ChooserStoreActivity.this.setResult(RESULT_OK, intent);
                        ChooserStoreActivity.this.finish();
                    }
                });
            }
        } else if (TAG2.equals(mTag) || TAG3.equals(mTag) || TAG4.equals(mTag)) {
            mBack.setText("选择职员");
            mSpinner.setVisibility(View.GONE);
        } else {
            mBack.setText(TAG8);
            mSpinner.setVisibility(View.GONE);
        }
        // TAG8 never loads from the network, so it shows only what the "list" extra gave.
        // initSpinner runs before initLoadingData so that delFlag is "0" by the time the request
        // is built.
        if (!TAG8.equals(mTag)) {
            if (delFlag == null) {
                initSpinner();
            }
            if (mAllStoreDatas.size() == 0) {
                initLoadingData();
            }
        }
        mEtGoodsName.setHint("输入关键字进行查找");
        // Root entry of the breadcrumb path, paired with the layout's first child.
        mChooseDatas.add("-1");

        mTvAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts down to index 1, so the first child and "-1" survive. Then the root level
                // is shown.
                for (int i = mLlContains.getChildCount() - 1; i > 0; i--) {
                    TextView textView = (TextView) mLlContains.getChildAt(i);
                    mLlContains.removeView(textView);
                    mChooseDatas.remove(i);
                }

                getChildenDatas("-1");
            }
        });

        // Asks once for the soft keyboard on the search field, 500 ms after creation, from the
        // Timer's own thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) mEtGoodsName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtGoodsName, 0);
            }
        }, 500);
        // One list is shared by every keystroke and cleared at the start of each.
        final List<StoreData> storeDatas = new ArrayList<StoreData>();
        mEtGoodsName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                storeDatas.clear();
                for (int i = 0; i < mAllStoreDatas.size(); i++) {
                    // Matches a substring case-sensitively or with both sides lower-cased, so "ab"
                    // matches "XAbc". An empty query matches nothing.
                    if (!"".equals(s.toString()) && (mAllStoreDatas.get(i).getName().contains(s.toString()) || mAllStoreDatas.get(i).getName().toLowerCase().contains(s.toString().toLowerCase()))) {
                        StoreData brandData = mAllStoreDatas.get(i);
                        // Drops an earlier match with the same name, so only the last node of each
                        // name is kept. Since the list never holds two entries with one name, at
                        // most one entry is removed here.
                        for (int k = 0; k < storeDatas.size(); k++) {
                            if (storeDatas.get(k).getName().equals(mAllStoreDatas.get(i).getName())) {
                                storeDatas.remove(k);
                            }
                        }
                        storeDatas.add(brandData);
                    }
                }
                // When nothing matches, the visibility stays as it was and the auto list is emptied.
                if (storeDatas != null && storeDatas.size() > 0) {
                    mAutoList.setVisibility(View.VISIBLE);
                    mCodeList.setVisibility(View.GONE);
                    // A fresh adapter and click listener are built on each keystroke that has
                    // matches.
                    mMyAdapter = new MyAdapter<StoreData>(ChooserStoreActivity.this, storeDatas) {

                        @Override
                        public void mIvEditOnClickListenner(int position) {
                        }

                        @Override
                        public String getContent(StoreData storeData) {
                            return storeData.getName();
                        }

                        @Override
                        protected void setTitleView(TextView titleTv, StoreData item) {
                            // Rows whose delFlag is "1" are drawn grey, and all others dark.
                            if ("1".equals(item.getDelFlag())) {
                                titleTv.setTextColor(Color.parseColor("#999999"));
                            } else {
                                titleTv.setTextColor(Color.parseColor("#333333"));
                            }
                            // When name2Spec contains the current query, either exactly or
                            // ignoring case, TextTools marks the match. Otherwise the plain text
                            // is set.
                            if (item.getName2Spec() != null && (item.getName2Spec().contains(mEtGoodsName.getText().toString()) || item.getName2Spec().toLowerCase().contains(mEtGoodsName.getText().toString().toLowerCase()))) {
                                Spanned temp = TextTools.matcherSearchTitle(item.getName2Spec(),
                                        mEtGoodsName.getText().toString());
                                titleTv.setText(temp);
                            } else {
                                titleTv.setText(item.getName2Spec());
                            }
                        }
                    };
                    mMyAdapter.refreshData(storeDatas);
                    mAutoList.setAdapter(mMyAdapter);
                    mAutoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            StoreData storeData = (StoreData) mMyAdapter.getItem(position);
                            // Search hits end the activity at once, even in TAG7. Employee modes
                            // accept only type "1", TAG1 and TAG5 only type "2", and TAG6, TAG7
                            // and TAG8 any node.
                            if (TAG2.equals(mTag) || TAG3.equals(mTag) || TAG4.equals(mTag)) {//选择经手人
                                if (!"1".equals(storeData.getType())) {
                                    ToastUtil.showToast("不可选择门店或公司");
                                    return;
                                }
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("storeData", storeData);
                                bundle.putString("tag", mTag);
                                // Echoes the caller's "num" extra back, or -1 when it was not
                                // given.
                                bundle.putInt("num", getIntent().getIntExtra("num", -1));
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else if (TAG1.equals(mTag)) {
                                if (!"2".equals(storeData.getType())) {
                                    ToastUtil.showToast("请选择具体门店");
                                    return;
                                }
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("storeData", storeData);
                                bundle.putSerializable("officeName", storeData.getName());
                                bundle.putSerializable("officeId", storeData.getId());
                                intent.putExtras(bundle);
                                ChooserStoreActivity.this.setResult(RESULT_OK, intent);
                                finish();
                            } else if (TAG5.equals(mTag)) {
                                if (!"2".equals(storeData.getType())) {
                                    ToastUtil.showToast("请选择具体门店");
                                    return;
                                }
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("storeData", storeData);
                                intent.putExtras(bundle);
                                ChooserStoreActivity.this.setResult(RESULT_OK, intent);
                                finish();
                            } else if (TAG6.equals(mTag) || TAG7.equals(mTag) || TAG8.equals(mTag)) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("storeData", storeData);
                                bundle.putSerializable("officeName", storeData.getName());
                                bundle.putSerializable("officeId", storeData.getId());
                                intent.putExtras(bundle);
                                ChooserStoreActivity.this.setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
                } else if (mMyAdapter != null) {
                    mMyAdapter.refreshData(storeDatas);
                }
                // An empty query returns to the tree view at the level already shown in
                // mStoreDatas.
                if ("".equals(s.toString())) {
                    mAutoList.setVisibility(View.GONE);
                    mCodeList.setVisibility(View.VISIBLE);
                    mChooserStoreAdapter.refreshData(mStoreDatas);
                }
            }
        });
        // Assigned after the watcher is added. The watcher only reads this field when text changes
        // after onCreate.
        mChooserStoreAdapter = new ChooserStoreAdapter(this) {
            @Override
            protected void setTitleView(TextView titleTv, StoreData item) {
                if ("1".equals(item.getDelFlag())) {
                    titleTv.setTextColor(Color.parseColor("#999999"));
                } else {
                    titleTv.setTextColor(Color.parseColor("#333333"));
                }
                if (item.getName2Spec() != null && (item.getName2Spec().contains(mEtGoodsName.getText().toString()) || item.getName2Spec().toLowerCase().contains(mEtGoodsName.getText().toString().toLowerCase()))) {
                    Spanned temp = TextTools.matcherSearchTitle(item.getName2Spec(),
                            mEtGoodsName.getText().toString());
                    titleTv.setText(temp);
                } else {
                    titleTv.setText(item.getName2Spec());
                }
            }
        };
        // When the tree came from extras, no request will fill the list, so for TAG8 or TAG7 the
        // root level is built here. In TAG7 the count label is also set from any preselected
        // nodes.
        if (TAG8.equals(mTag) || TAG7.equals(mTag)) {
            if (mAllStoreDatas.size() > 0) {
                getShowData();
                if (TAG7.equals(mTag)) {
                    int totalnum = getSelectedDatas().size();
                    mTvTotalNum.setText("已选（" + totalnum + "）项");
                }
                if (mChooserStoreAdapter != null) {//刷新
                    mChooserStoreAdapter.refreshData(mStoreDatas);
                }
            }
        }
        // The row's next-level control drills into that node in every mode.
        mChooserStoreAdapter.setOnNextLevelClickListener(new ChooserStoreAdapter.OnNextLevelClickListener() {
            @Override
            public void onClick(StoreData storeData) {
                gotoNextData(storeData);
            }
        });
        // Checkboxes, and the multi-select branch of the row click, apply only in TAG7.
        if (TAG7.equals(mTag)) {
            mChooserStoreAdapter.setShowCheck(true);
        } else {
            mChooserStoreAdapter.setShowCheck(false);
        }
        // Employee modes treat type "1" as a leaf when check state spreads.
        if (TAG2.equals(mTag) || TAG3.equals(mTag) || TAG4.equals(mTag)) {
            mChooserStoreAdapter.setEmloyee(true);
        } else {
            mChooserStoreAdapter.setEmloyee(false);
        }
        mCodeList.setAdapter(mChooserStoreAdapter);
        mCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mStoreDatas, which is the list the adapter was last
                // refreshed with.
                mchooseStoreData = mStoreDatas.get(position);
                // In employee mode a type "1" node counts as a leaf, and in other modes a node
                // whose isLeaf is "T". A leaf spreads its state only upward through unCheckFather.
                // An inner node first spreads down through checkChildren, which then goes upward
                // as well.
                if (mChooserStoreAdapter.isShowCheck()) {
                    if (mchooseStoreData.isChecked()) {
                        mchooseStoreData.setChecked(false);
                        if (mChooserStoreAdapter.isEmloyee()) {
                            if ("1".equals(mchooseStoreData.getType())) {
                                unCheckFather(mchooseStoreData, false);
                            } else {
                                checkChildren(mchooseStoreData, false);
                            }
                        } else {
                            if ("T".equals(mchooseStoreData.getIsLeaf())) unCheckFather(mchooseStoreData, false);
                            else checkChildren(mchooseStoreData, false);
                        }
                    } else {
                        mchooseStoreData.setChecked(true);
                        if (mChooserStoreAdapter.isEmloyee()) {
                            if ("1".equals(mchooseStoreData.getType())) {
                                unCheckFather(mchooseStoreData, true);
                            } else {
                                checkChildren(mchooseStoreData, true);
                            }
                        } else {
                            if ("T".equals(mchooseStoreData.getIsLeaf())) unCheckFather(mchooseStoreData, true);
                            else checkChildren(mchooseStoreData, true);
                        }
                    }
                    // Counts checked nodes at every level, parents included. So a parent checked
                    // along with its two leaves shows 3, while the enter button returns only the 2
                    // leaves.
                    int totalnum = getSelectedDatas().size();
                    mTvTotalNum.setText("已选（" + totalnum + "）项");
                    mChooserStoreAdapter.refreshData(mStoreDatas);
                } else {
                    // Single-pick rules: employee modes drill into any node that is not type "1"
                    // and return a type "1" node. TAG1 drills into any node that is not type "2",
                    // TAG5 refuses such nodes with a toast, and TAG6 and TAG8 return whatever is
                    // tapped.
                    if (TAG2.equals(mTag) || TAG3.equals(mTag) || TAG4.equals(mTag)) {
                        if (!"1".equals(mchooseStoreData.getType())) {
                            gotoNextData(mchooseStoreData);
                        } else {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("storeData", mchooseStoreData);
                            bundle.putString("tag", mTag);
                            bundle.putInt("num", getIntent().getIntExtra("num", -1));
                            intent.putExtras(bundle);
                            ChooserStoreActivity.this.setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else if (TAG1.equals(mTag)) {
                        if (!"2".equals(mchooseStoreData.getType())) {
                            gotoNextData(mchooseStoreData);
                            return;
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("storeData", mchooseStoreData);
                        intent.putExtras(bundle);
                        ChooserStoreActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    } else if (TAG5.equals(mTag)) {
                        if (!"2".equals(mchooseStoreData.getType())) {
                            ToastUtil.showToast("请选择具体门店");
                            return;
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("storeData", mchooseStoreData);
                        intent.putExtras(bundle);
                        ChooserStoreActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    } else if (TAG6.equals(mTag) || TAG8.equals(mTag)) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("storeData", mchooseStoreData);
                        bundle.putSerializable("officeName", mchooseStoreData.getName());
                        bundle.putSerializable("officeId", mchooseStoreData.getId());
                        intent.putExtras(bundle);
                        ChooserStoreActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Shows the node's children, then appends a " > name" breadcrumb label and the node id at the
     * same index.
     */
    private void gotoNextData(final StoreData storeData) {
        getChildenDatas(storeData.getId());
        final TextView tv = new TextView(this);
        tv.setText(" > " + storeData.getName());
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setTextSize(13);
        tv.setSingleLine();
        mLlContains.addView(tv);
        mChooseDatas.add(storeData.getId());
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the tapped label by comparing its text with each child of mLlContains. If
                // two labels have the same text, the first one wins.
                int tvAt = 0;
                for (int i = 0; i < mLlContains.getChildCount(); i++) {
                    TextView textView = (TextView) mLlContains.getChildAt(i);
                    if (tv.getText().toString().equals(textView.getText().toString())) {
                        tvAt = i;
                        break;
                    }
                }
                // Shows that level, then trims the deeper entries. For the path ["-1", A, B],
                // tapping " > A" at index 1 loads A's children and removes entry 2.
                getChildenDatas(mChooseDatas.get(tvAt));
                for (int i = mLlContains.getChildCount() - 1; i > tvAt; i--) {
                    TextView textView = (TextView) mLlContains.getChildAt(i);
                    mLlContains.removeView(textView);
                    mChooseDatas.remove(i);
                }

            }
        });
    }

    /**
     * Collects checked nodes from the full tree, whatever level is on screen.
     */
    private List<StoreData> getSelectedDatas() {
        List<StoreData> storeDatas = new ArrayList<StoreData>();
        for (int i = 0; i < mAllStoreDatas.size(); i++) {
            if (mAllStoreDatas.get(i).isChecked()) {
                storeDatas.add(mAllStoreDatas.get(i));
            }
        }
        return storeDatas;
    }

    /**
     * Keeps only the nodes whose parentId equals the given id, so "-1" yields the roots. Clearing
     * first means repeated calls do not stack rows.
     */
    private void getChildenDatas(String goodsId) {
        mStoreDatas.clear();
        for (int i = 0; i < mAllStoreDatas.size(); i++) {
            StoreData storeData = mAllStoreDatas.get(i);
            if (goodsId.equals(storeData.getParentId())) {
                mStoreDatas.add(storeData);
            }
        }
        //刷新
        if (mChooserStoreAdapter != null) {
            mChooserStoreAdapter.refreshData(mStoreDatas);
        }
    }

    private void initLoadingData() {
        // Sends form parameters by POST. The mode picks the typeclass sent with them.
        String urlLogin = Constants.FW_URL;
        // Shown only if the dialog exists, is not already showing and the activity is not
        // finishing.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        // TAG1 asks for queryOfficeTreeAll_v2, and TAG5, TAG6 and TAG7 for queryOfficeTree_v2,
        // each adding the caller's actionType when one is set. TAG2 adds actionType "all". Every
        // other mode, TAG3 and TAG4 included, sends only the user tree typeclass.
        if (TAG1.equals(mTag)) {
            params.addBodyParameter("typeclass", "queryOfficeTreeAll_v2");
            if (!TextUtils.isEmpty(actionType)) {
                params.addBodyParameter("actionType", actionType);
            }
        } else if (TAG5.equals(mTag) || TAG6.equals(mTag) || TAG7.equals(mTag)) {
            params.addBodyParameter("typeclass", "queryOfficeTree_v2");
            if (!TextUtils.isEmpty(actionType)) {
                params.addBodyParameter("actionType", actionType);
            }
        } else if (TAG2.equals(mTag)) {//经手人
            params.addBodyParameter("typeclass", "queryUserTree_v2");
            params.addBodyParameter("actionType", "all");
        } else {
            params.addBodyParameter("typeclass", "queryUserTree_v2");
        }
        if (!TextUtils.isEmpty(extId)) {
            params.addBodyParameter("extId", extId);
        }
        // Only a non-empty filter is sent, so the spinner's "all" option ("") omits the parameter.
        if (!TextUtils.isEmpty(delFlag)) {
            params.addBodyParameter("delFlag", delFlag);
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) mDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<StoreData>> retBase = null;
                try {
                    // A parse failure leaves retBase null. The dialog is then dismissed and
                    // nothing else changes.
                    retBase = gson.fromJson(
                            result,
                            new TypeToken<RetMessageList<DatamodelListBeans<StoreData>>>() {
                            }.getType());
                } catch (Exception e) {
                    if (mDialog != null) mDialog.dismiss();
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's info, 2 shows the session-expired message and
                    // 40015 passes the info to backSApp without dismissing the dialog. Any other
                    // status is read as data.
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(ChooserStoreActivity.this, retBase.getInfo());
                        if (mDialog != null) mDialog.dismiss();
                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null)
                            mDialog.dismiss();
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        getSuccessOk(retBase.getMessage().getData());
                        if (mDialog != null) mDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Replaces both lists with the server data. It then applies any preselection from
     * "chooseIds" and shows the level picked by getShowData.
     */
    private void getSuccessOk(List<StoreData> data) {
        if (data != null) {
            mAllStoreDatas.clear();
            mStoreDatas.clear();
            mAllStoreDatas.addAll(data);
            //设置已选中的数据
            if (officeIdsTemp != null) {
                // For "a,b", nodes a and b are checked and each of their ancestors is marked as
                // having checked children. Their own descendants are not checked. The "-1" case
                // checks every node, once for each split entry.
                String[] mIds = officeIdsTemp.split(",");
                for (int i = 0; i < mIds.length; i++) {
                    for (int j = 0; j < mAllStoreDatas.size(); j++) {
                        if ("-1".equals(officeIdsTemp)) {
                            mAllStoreDatas.get(j).setChecked(true);
                        } else if (mIds[i].equals(mAllStoreDatas.get(j).getId())) {
                            mAllStoreDatas.get(j).setChecked(true);
                            setFatherHasChildrenChecked(mAllStoreDatas.get(j));
                        }
                    }
                }
            }
            // mStoreDatas was cleared above, so the rows getShowData appends do not stack.
            getShowData();
            if (TAG7.equals(mTag)) {
                int totalnum = getSelectedDatas().size();
                mTvTotalNum.setText("已选（" + totalnum + "）项");
            }
            if (mChooserStoreAdapter != null) {//刷新
                mChooserStoreAdapter.refreshData(mStoreDatas);
            }
        }
    }

    /**
     * Appends to mStoreDatas and does not clear it. Callers must clear it first to avoid
     * duplicate rows.
     */
    private void getShowData() {
        for (int i = 0; i < mAllStoreDatas.size(); i++) {
            StoreData unitsData = mAllStoreDatas.get(i);
            // Once a row below the root has been tapped, a reload shows that row's children.
            // Otherwise the roots are shown, including when the tapped row is itself a root.
            if (mchooseStoreData != null && !"-1".equals(mchooseStoreData.getParentId())) {
                if (mchooseStoreData.getId().equals(unitsData.getParentId())) {
                    mStoreDatas.add(unitsData);
                }
            } else {
                if ("-1".equals(unitsData.getParentId())) {
                    //展示的数据
                    mStoreDatas.add(unitsData);
                }
            }
        }
    }

    /**
     * Moves the cursor to the end of the search text. Nothing happens when the text is not
     * Spannable.
     */
    private void cursorRearwards() {
        Spannable spanText = null;
        CharSequence text = mEtGoodsName.getText();
        if (text instanceof Spannable) {
            spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    private void showKeyboardSearch() {
        mEtGoodsName.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtGoodsName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Ignores every key event other than a key press, so one Enter press is handled
                // only once.
                if (event != null
                        && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // Handles the search action, a call with no event, or Enter. The action is
                // consumed both ways, and the keyboard is forced open again only when the field
                // has text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (!searchInfo()) {
                        return true;
                    } else {
                        InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes up one level instead of closing. Returning false without calling super keeps
        // the system from finishing the activity here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void getBack() {
        // When the visible level is empty, for example before data arrives, the back key does
        // nothing.
        if (mStoreDatas != null && mStoreDatas.size() > 0) {
            if (mChooseDatas != null && mChooseDatas.size() > 1) {
                // The parent level is the second-to-last path entry. For ["-1", A, B], index 1
                // shows A's children and removes entry 2. At the root, where the path has one
                // entry, the activity finishes.
                int index = mChooseDatas.size() - 2;
                if (index >= 0) {
                    getChildenDatas(mChooseDatas.get(index));
                    for (int i = mLlContains.getChildCount() - 1; i > index; i--) {
                        TextView textView = (TextView) mLlContains.getChildAt(i);
                        textView.setVisibility(View.GONE);
                        mLlContains.removeView(textView);
                        mChooseDatas.remove(i);
                    }
                }
            } else {
                this.finish();
            }
        }
    }

    /**
     * Recursively sets every descendant to the same state, then lets unCheckFather update the
     * ancestors. Each level scans the whole list, so the cost grows with the square of the node
     * count for deep trees.
     */
    public void checkChildren(StoreData storeData, boolean isChecked) {
        storeData.setChecked(isChecked);
        for (int i = 0; i < mAllStoreDatas.size(); i++) {
            if (storeData.getId().equals(mAllStoreDatas.get(i).getParentId())) {
                mAllStoreDatas.get(i).setChecked(isChecked);
                checkChildren(mAllStoreDatas.get(i), isChecked);
            }
        }
        unCheckFather(storeData, isChecked);
    }

    /**
     * Sets the node, then marks the parent checked only when every sibling, including this node,
     * is checked (only one level up); unchecking a node unchecks every ancestor. A root node
     * (parent "-1") skips the sibling scan, so its parent lookup finds nothing.
     */
    public void unCheckFather(StoreData storeData, boolean isChecked) {
        boolean unchild = false;
        storeData.setChecked(isChecked);
        if (!"-1".equals(storeData.getParentId())) {
            if (isChecked) {//设置祖宗
                setFatherHasChildrenChecked(storeData);
            } else {
                storeData.setHasChildrenChecked(false);
            }
            // Looks for any node under the same parent that is unchecked, this node included, and
            // sets unchild when it finds one.
            for (int i = 0; i < mAllStoreDatas.size(); i++) {
                if (storeData.getParentId().equals(mAllStoreDatas.get(i).getParentId())) {
                    if (!mAllStoreDatas.get(i).isChecked()) {
                        unchild = true;
                        break;
                    }
                }
            }
        }
        // When no sibling is unchecked, the parent takes the new state and loses its partial mark.
        if (!unchild) {
            StoreData parent = getParent(storeData.getParentId());
            if (parent != null) {
                parent.setChecked(isChecked);
                parent.setHasChildrenChecked(false);
            }
        } else if (!isChecked) {
            StoreData parent = getParent(storeData.getParentId());
            while (parent != null) {
                parent.setChecked(false);
                parent.setHasChildrenChecked(hasCheckedChild(parent.getId()));
                parent = getParent(parent.getParentId());
            }
        }
    }

    /**
     * True when any direct child is checked or is itself marked as having checked children.
     */
    private boolean hasCheckedChild(String parentId) {
        for (int i = 0; i < mAllStoreDatas.size(); i++) {
            StoreData child = mAllStoreDatas.get(i);
            if (parentId.equals(child.getParentId()) && (child.isChecked() || child.isHasChildrenChecked())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search by id. Returns null when no node matches, which is the case for the root
     * parent "-1" unless a node has that id.
     */
    private StoreData getParent(String parentId) {
        for (int i = 0; i < mAllStoreDatas.size(); i++) {
            if (parentId.equals(mAllStoreDatas.get(i).getId())) {
                return mAllStoreDatas.get(i);
            }
        }
        return null;
    }

    /**
     * Marks every ancestor as having checked children, recursing through parentIds and stopping
     * after the first ancestor whose parent is "-1".
     */
    private void setFatherHasChildrenChecked(StoreData mData) {
        for (int i = 0; i < mAllStoreDatas.size(); i++) {
            if (mData.getParentId().equals(mAllStoreDatas.get(i).getId())) {
                mAllStoreDatas.get(i).setHasChildrenChecked(true);
                if ("-1".equals(mAllStoreDatas.get(i).getParentId())) {
                    break;
                }
                setFatherHasChildrenChecked(mAllStoreDatas.get(i));
            }
        }
    }

    private boolean searchInfo() {
        boolean flag = true;
        // Reports false only for an empty field.
        if ("".equals(mEtGoodsName.getText().toString())) {
            flag = false;
        }
        return flag;
    }

    private void initSpinner() {
        mGoodsUnits = new ArrayList<GoodsUnit>();
        // Spinner positions 0, 1 and 2 map to these options in order. Position 1 is preselected to
        // match delFlag "0".
        mGoodsUnits.add(new GoodsUnit("1", "全部"));
        mGoodsUnits.add(new GoodsUnit("2", "启用"));
        mGoodsUnits.add(new GoodsUnit("3", "已停用"));
        mAdapter = new TestArrayAdapter(MyApp.getApp(), mGoodsUnits);
        mSpinner.setAdapter(mAdapter);
        mSpinner.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        delFlag = "0";
        mSpinner.setSelection(1);
        mSpinner.setOnItemSelectedListener(new ItemSelectedListenerImpl());
    }


    private class ItemSelectedListenerImpl implements Spinner.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // 0 clears the filter so nothing is sent, 1 sends "0" and 2 sends "1". Each choice
            // reloads the whole tree.
            switch (position) {
                case 0:
                    delFlag = "";
                    initLoadingData();
                    break;
                case 1:
                    delFlag = "0";
                    initLoadingData();
                    break;
                case 2:
                    delFlag = "1";
                    initLoadingData();
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses a dialog still showing from an unfinished load when the activity is stopped.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
