/*
 * Lets the user pick stores, superiors or staff from a tree fetched from the server, and hands the
 * result back to the caller through setResult and finish. The "tag" extra picks the request type,
 * the history key, employee handling, and single or multi-select mode. initStoreData loads the
 * flat node list into mAllDatas, and getShowData then shows one level at a time. Drilling into a
 * branch appends a breadcrumb TextView to mLlAllLines and the node to mChooseDatas, and the two
 * are trimmed together by index. In single mode a picked leaf is stored in a short recent-history
 * list in shared preferences. In multi-select mode checkChildren and unCheckFather keep the
 * checked and partial marks consistent across the tree.
 */
package com.wb.mdy.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cs.framework.core.AppManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.wb.mdy.model.ColorData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.ui.widget.FlowLayout;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChooseSellerActivity extends BaseActionBarActivity{
    ImageView mIvIcon;
    LinearLayout mLlShowTag;
    FlowLayout mFlKeyword;

    LinearLayout mLlContainer;
    TextView mTvAll;
    LinearLayout mLlAllLines;
    Button mAddNew;

    ListView mLvResult;
    TextView mNoKc;
    private ListView mListSearch;
    LinearLayout mLlFatherContainer;
    ImageView mIvBack;

    EditText mEtInput;
    ImageView mDelete;
    LinearLayout mLlInputLine;
    TextView mTvSearch;
    TextView mTvTotalNum;
    LinearLayout mLlTotalNum;
    LinearLayout mLlEnter;

    private boolean isShow; // 历史记录标签是否显示
    private LoadingDialog mDialog;

    private SearchKXItemAdapter adapter;

    private String extId;
    private String delFlag;

    private String mTag;

    private DataPage dataPage = new DataPage();


    private String token;
    private String userId;
    private String sysToken;

    /**
     * These constants are compared with the "tag" extra. TAG1, TAG5, TAG6 and TAG7 request office
     * trees, and TAG7 also turns on multi-select with checkboxes and a confirm row.
     */
    private final String TAG1 = "选择门店";
    private final String TAG5 = "选择权限门店";
    private final String TAG6 = "选择上级";
    private final String TAG7 = "多选权限门店";
    private final String TAG8 = "选择公司";

    /**
     * TAG2, TAG3 and TAG4 share the seller history key and employee mode. TAG9 is the multi-select
     * form of TAG2 and sends the same request with actionType "all".
     */
    private final String TAG2 = "选择经手人";
    private final String TAG3 = "选择销售员";
    private final String TAG4 = "选择销售员2";
    private final String TAG9 = "选择经手人多选";
    /**
     * mCacheDatas holds the recent-pick history, newest first. It is loaded in initView and
     * written back by putSPList. mTempDatas mirrors it as a set for contains checks, which rely on
     * StoreData's equals and hashCode.
     */
    private List<StoreData> mCacheDatas = new ArrayList<>();
    private Set<StoreData> mTempDatas = new HashSet<>();

    /**
     * mAllDatas is the flat list of every node from the server, and the tree is formed through
     * parentId, with root nodes having parentId "-1". mShowDatas is the level currently listed,
     * and mFatherDatas keeps the root level so mTvAll can restore it. mChooseDatas is the
     * drill-down path.
     */
    private List<StoreData> mAllDatas = new ArrayList<>();
    private List<StoreData> mShowDatas = new ArrayList<>();
    private List<StoreData> mFatherDatas = new ArrayList<>();
    private List<StoreData> mChooseDatas = new ArrayList<>();

    private boolean isBack = false;
    /**
     * Minimum upward drag, in pixels, before the list counts as scrolling up and collapses the
     * header.
     */
    private int mTouchShop = 10;
    private StoreData mchooseStoreData;
    /**
     * direction is set to 1 by an upward drag longer than mTouchShop and to 0 by a downward drag
     * longer than the header height. Smaller moves keep the previous value. mShow flips at the end
     * of every header animation.
     */
    protected int direction;
    protected float mCurrentY;
    protected float mFirstY;
    protected boolean mShow = true;
    /**
     * oneAdd lets the container height be enlarged only once. canAnimaos is false while the search
     * box has text, which makes tolbarAnim do nothing.
     */
    private boolean oneAdd = true;
    private Animator mAnimator;
    private boolean canAnimaos = true;
    private boolean isEmloyee;

    /**
     * officeIds and officeNames are filled from the checked leaves when the confirm row is tapped,
     * then joined with commas into officeId and officeName. officeIdsTemp holds the "chooseIds"
     * extra: comma-separated ids to pre-check, or "-1" to check every node.
     */
    private List<String> officeIds = new ArrayList<>();
    private List<String> officeNames = new ArrayList<>();
    private String officeId;
    private String officeName;
    private String officeIdsTemp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_chooser_color);
        ButterKnife.inject(this);
        // All three credentials fall back to the literal "default" when absent. They are sent with
        // the tree request in initStoreData.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras, mTag stays null and every tag comparison fails. The screen then uses the
        // store history key, single-select, non-employee mode and a queryUserTree_v2 request
        // without actionType.
        if(bundle!=null){
            mTag = bundle.getString("tag");
            extId = bundle.getString("extId");
            delFlag = bundle.getString("delFlag");
            officeIdsTemp = bundle.getString("chooseIds");
        }

        // The dialog must exist before initView, because initView ends by calling initStoreData,
        // which shows it.
        mDialog = new LoadingDialog(this);
        initView();
    }


    /**
     * Wires the listeners, loads the history tags and builds the adapter, then applies the mode
     * chosen by mTag. The path placeholder is added and the fetch is started last, so the adapter
     * already exists when the response arrives.
     */
    private void initView() {
        mEtInput.setHint("请输入您要找的关键字");
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Toggles the history tag panel and keeps isShow in step with its visibility.
        mLlShowTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShow){
                    isShow = false;
                    mFlKeyword.setVisibility(View.GONE);

                }else{
                    isShow = true;
                    mFlKeyword.setVisibility(View.VISIBLE);

                }

            }
        });
        // Seller-type tags (TAG2, TAG3, TAG4) read and write their own history key; every other
        // tag, including TAG9 and null, uses the store key.
        List<StoreData> datas;
        if (TAG2.equals(mTag)||TAG3.equals(mTag)||TAG4.equals(mTag)) {
            datas = SPUtils.getList(this, "searchSellerData");
        } else {
            datas = SPUtils.getList(this, "searchStoreSellerData");
        }
        // Only a null list hides the panel. A stored empty list leaves it visible with no tags.
        if (datas != null) {
            mCacheDatas.clear();
            mTempDatas.clear();
            mCacheDatas.addAll(datas);
            mTempDatas.addAll(mCacheDatas);
            mFlKeyword.setVisibility(View.VISIBLE);

            List<ColorData> colorDatas = new ArrayList<>();
            for (int i = 0; i < mCacheDatas.size(); i++) {
                StoreData choosData = mCacheDatas.get(i);
                ColorData colorData = new ColorData(choosData.getId(), choosData.getName(), choosData.getParentName(), 0, true);
                colorDatas.add(colorData);
            }

            // A history tag returns its id and label at once and does not reorder the history.
            mFlKeyword.setFlowLayout(colorDatas, new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(ColorData colorData) {
                    //点击历史记录后直接返回所选项
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", mTag);
                    bundle.putString("id", colorData.getId());
                    bundle.putString("name", colorData.getLabel());//取自label
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            mFlKeyword.setVisibility(View.GONE);
        }



        // Clearing the text fires afterTextChanged with an empty value. That restores the header
        // and clicks mTvAll, so the list goes back to the root level. toggleSoftInput toggles, so
        // it hides the keyboard if it is already showing.
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddNew.setVisibility(View.GONE);
                mNoKc.setVisibility(View.GONE);
                mEtInput.setText("");
                //开启接点触控
                mEtInput.setFocusable(true);
                mEtInput.setFocusableInTouchMode(true);
                mEtInput.requestFocus();
                //请求获得焦点
                mEtInput.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) mEtInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        //将光标默认定位在文字结尾处
        CharSequence text = mEtInput.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }

        // The title is highlighted when name2Spec contains the query, either exactly or ignoring
        // case. For example, with the query "ab", "xAbz" still matches through the lower-case
        // test.
        adapter = new SearchKXItemAdapter(this) {
            @Override
            protected void setTitleView(TextView titleTv, StoreData item) {

                //高亮匹配的关键字
                if (item.getName2Spec() != null && (item.getName2Spec().contains(mEtInput.getText().toString()) || item.getName2Spec().toLowerCase().contains(mEtInput.getText().toString().toLowerCase()))) {
                    Spanned temp = TextTools.matcherSearchTitle(item.getName2Spec(), mEtInput.getText().toString());
                    titleTv.setText(temp);
                } else {
                    titleTv.setText(item.getName2Spec());
                }
            }
        };
        mLvResult.setAdapter(adapter);
        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mchooseStoreData = adapter.getItem(position);
                // In multi-select mode a tap flips the check instead of returning. A leaf only
                // updates its ancestors through unCheckFather; a branch goes through
                // checkChildren, which cascades down and then calls unCheckFather.
                if(TAG7.equals(mTag)||TAG9.equals(mTag)){
                    //多选权限
                    if (mchooseStoreData.isChecked()) {
                        mchooseStoreData.setChecked(false);
                        if("T".equals(mchooseStoreData.getIsLeaf())){
                            unCheckFather(mchooseStoreData, false);
                        }else{
                            checkChildren(mchooseStoreData, false);
                        }

                    } else {
                        mchooseStoreData.setChecked(true);
                        if("T".equals(mchooseStoreData.getIsLeaf())){
                            unCheckFather(mchooseStoreData, true);
                        }else{
                            checkChildren(mchooseStoreData, true);
                        }
                    }
                    // The count covers every checked node in mAllDatas, branches included. For
                    // example, a branch and its two leaf children count as 3.
                    int total = getSelectedDatas().size();
                    mTvTotalNum.setText("已选（"+total+"）项");
                    adapter.refreshData(mShowDatas);
                }else{
                    // In single mode a leaf is saved to history and returned. A branch is opened
                    // instead, and its children replace the list.
                    if("T".equals(mchooseStoreData.getIsLeaf())){
                        //叶子节点，保存历史记录后返回
                        putSPList(mchooseStoreData);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", mTag);
                        bundle.putString("id", mchooseStoreData.getId());
                        bundle.putString("name", mchooseStoreData.getName());
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();


                    }else{
                        getShowData(mchooseStoreData);
                        addTextViewTag(mchooseStoreData);
                    }
                }


            }
        });

        //实现关键字与产品内容2种状态的动画
        mLvResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both heights are read on each event, so they follow layout changes. Before the
                // first layout pass they are 0.
                int mLlTopHeight = mLlContainer.getMeasuredHeight();
                int mLlContainerHeight = mLlFatherContainer.getMeasuredHeight();
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mFirstY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        mCurrentY = event.getY();
                        // Example: with a 120px header, a downward drag of 130px sets direction to
                        // 0. An upward drag of 11px sets it to 1, because it exceeds mTouchShop
                        // (10).
                        if (mCurrentY - mFirstY > mLlTopHeight) {
                            direction = 0;
                        } else if (mFirstY - mCurrentY > mTouchShop) { // 向上滑动
                            direction = 1;
                        }
                        if (direction == 1) {
                            if (mShow) {
                                // The first collapse grows the container by the header height.
                                // After it moves up by that same height, its bottom edge stays
                                // where it was.
                                if (oneAdd) {
                                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLlFatherContainer.getLayoutParams();
                                    params.height = mLlContainerHeight + mLlTopHeight;
                                    mLlFatherContainer.setLayoutParams(params);
                                    oneAdd=false;
                                }
                                tolbarAnim(1, 500);
                            }
                        } else { // 向下滑动
                            // The header is only expanded when the list is scrolled to its first
                            // row, the last drag was downward and the header is currently hidden.
                            if (mLvResult.getFirstVisiblePosition() == 0) {
                                if (direction == 0) {
                                    if (!mShow)
                                        tolbarAnim(0, 500);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }


                // Returning false leaves the event to the ListView, so scrolling and item clicks
                // still work.
                return false;
            }
        });

        //文本变化动态搜索 ，判断是否显示产品等，刷新适配器
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text re-enables animation and shows the header, including in multi-select
                // mode where it started hidden. The simulated mTvAll click resets the path and
                // shows the root level.
                if (TextUtils.isEmpty(s)) {
                    canAnimaos = true;
                    mLlContainer.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.GONE);
                    mTvAll.performClick();

                } else {
                    // This runs before canAnimaos is cleared, so the call is not skipped. It moves
                    // the container back to translation 0 within 1 ms so the search results are
                    // not hidden under the header.
                    tolbarAnim(0, 1);
                    canAnimaos = false;
                    mLlContainer.setVisibility(View.GONE);
                    mDelete.setVisibility(View.VISIBLE);
                    //单独处理展示数据
                    mShowDatas.clear();

                    // The search scans every node at any depth but lists only leaves, matching the
                    // name exactly or ignoring case. When two matching leaves share a name, the
                    // earlier one is removed, so only the later one in mAllDatas is listed.
                    for (int i = 0; i < mAllDatas.size(); i++) {
                        if (mAllDatas.get(i).getName().contains(s.toString()) || mAllDatas.get(i).getName().toLowerCase().contains(s.toString().toLowerCase())) {
                            //不能放重复的值，要先删掉。
                            if ("T".equals(mAllDatas.get(i).getIsLeaf())) {
                                StoreData colorData = mAllDatas.get(i);
                                for (int j =mShowDatas.size()-1;j>=0;j--){
                                    if(mShowDatas.get(j).getName().equals(colorData.getName())){
                                        mShowDatas.remove(j);
                                    }
                                }
                                mShowDatas.add(colorData);
                            }

                        }
                    }

                    if (adapter != null) {
                        adapter.refreshData(mShowDatas);
                    }

                }
            }
        });



        //全部跳转
        mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This removes breadcrumbs and path entries from the end down to index 1. Index 0
                // of both is kept: the view at that slot and the "-1" placeholder. It relies on
                // mLlAllLines and mChooseDatas having the same size.
                for (int i = mLlAllLines.getChildCount() - 1; i > 0; i--) {
                    TextView textView = (TextView) mLlAllLines.getChildAt(i);
                    mLlAllLines.removeView(textView);
                    mChooseDatas.remove(i);

                }
                mShowDatas.clear();
                mShowDatas.addAll(mFatherDatas);
                if (adapter != null) {
                    adapter.refreshData(mShowDatas);
                }


            }
        });

        // In employee mode getShowData turns every node of type "1" into a leaf, so staff entries
        // return instead of opening.
        if (TAG2.equals(mTag)||TAG3.equals(mTag)||TAG4.equals(mTag)) {
            adapter.setEmloyee(true);
            isEmloyee=true;
        } else if(TAG9.equals(mTag)){
            isEmloyee=true;
            adapter.setEmloyee(true);
        }else{
            isEmloyee=false;
            adapter.setEmloyee(false);
        }


        // Multi-select shows the confirm row and counter and hides the header. Single selection
        // happens only through history tags and leaf taps.
        if (TAG7.equals(mTag)||TAG9.equals(mTag)) {
            //多选时显示确认按钮和已选数量
            mLlEnter.setVisibility(View.VISIBLE);
            mLlTotalNum.setVisibility(View.VISIBLE);
            mLlContainer.setVisibility(View.GONE);
            mLlEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only checked leaves are returned. Checked branches count in the on-screen
                    // total but are left out of the result.
                    List<StoreData> selectedNode = getSelectedDatas();
                    if (selectedNode != null && selectedNode.size() > 0) {
                        for (int i = 0; i < selectedNode.size(); i++) {
                            if (selectedNode.get(i).isChecked()) {
                                if ("T".equals(selectedNode.get(i).getIsLeaf())) {

                                    officeIds.add(selectedNode.get(i).getId());
                                    officeNames.add(selectedNode.get(i).getName());
                                }
                            }
                        }
                    }

                    //取officeIds
                    StringBuilder strWBuilder = new StringBuilder();
                    boolean hasWAdd = false;
                    for (String strNum : officeIds) {
                        if (hasWAdd) {
                            strWBuilder.append(",");
                        } else {
                            hasWAdd = true;
                        }
                        strWBuilder.append(strNum);
                    }
                    officeId = strWBuilder.toString();
                    //取officeNames
                    StringBuilder strWBuilder2 = new StringBuilder();
                    boolean hasWAdd2 = false;
                    for (String strNum : officeNames) {
                        if (hasWAdd2) {
                            strWBuilder2.append(",");
                        } else {
                            hasWAdd2 = true;
                        }
                        strWBuilder2.append(strNum);
                    }
                    officeName = strWBuilder2.toString();

                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", officeId);//传递多选的门店，通过,拼接，id
                    bundle.putString("name", officeName);//传递多选的门店，通过,拼接，name
                    bundle.putString("tag", mTag);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();

                }
            });

        }
        //默认值设置
        mChooseDatas.add(new StoreData("-1"));
        // The fetch is started last because its success path refreshes the adapter created above.
        initStoreData();
    }

    /**
     * Adds one breadcrumb and one path entry for the opened branch, keeping mLlAllLines and
     * mChooseDatas the same length.
     */
    protected void addTextViewTag(StoreData mchooseStoreData) {
        final TextView tv = new TextView(this);
        tv.setText(" > " + mchooseStoreData.getName());
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setTextSize(12.775f);
        mLlAllLines.addView(tv);
        mChooseDatas.add(mchooseStoreData);
        //注册监听事件
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The breadcrumb is located by its text, so the first breadcrumb with the same
                // label wins. For example, tapping the first of two " > X" entries keeps only up
                // to that one.
                int tvAt = 0;
                for (int i = 0; i < mLlAllLines.getChildCount(); i++) {
                    TextView textView = (TextView) mLlAllLines.getChildAt(i);
                    if (tv.getText().toString().equals(textView.getText().toString())) {
                        tvAt = i;
                        break;
                    }
                }
                for (int j = mLlAllLines.getChildCount() - 1; j > tvAt; j--) {
                    TextView textView = (TextView) mLlAllLines.getChildAt(j);
                    textView.setVisibility(View.GONE);
                    mLlAllLines.removeView(textView);
                    // Trimming by the same index keeps the path list aligned with the breadcrumb
                    // views.
                    mChooseDatas.remove(j);
                }
                // If tvAt is 0, this is the "-1" placeholder, and the root level is shown.
                StoreData colorData = mChooseDatas.get(tvAt);
                getShowData(colorData);


            }
        });
    }


    /**
     * Keeps the recent-pick history newest first and writes it under the key for the current tag.
     * Once the list holds 9 entries, a new pick drops the oldest, so it stays at 9.
     */
    private void putSPList(StoreData mChooserUnitsData) {
        if (mCacheDatas != null && mCacheDatas.size() > 8) {
            // contains uses equals and hashCode, but the removal below matches by id. An entry
            // already present moves to the front without changing the size.
            if (mTempDatas.contains(mChooserUnitsData)) {
                for (int i = mCacheDatas.size() - 1; i >= 0; i--) {
                    if (mChooserUnitsData.getId().equals(mCacheDatas.get(i).getId())) {
                        mCacheDatas.remove(i);
                        break;
                    }
                }
                mCacheDatas.add(0, mChooserUnitsData);
                if (TAG2.equals(mTag)||TAG3.equals(mTag)||TAG4.equals(mTag)) { //选择经手人

                    SPUtils.putList(this, "searchSellerData", mCacheDatas);
                } else {
                    SPUtils.putList(this, "searchStoreSellerData", mCacheDatas);
                }
            } else {
                //长度
                int endSize = mCacheDatas.size() - 1;
                //移除最后一个数据
                mCacheDatas.remove(endSize);
                //将现有保存的数据添加至首位
                mCacheDatas.add(0, mChooserUnitsData);
                mTempDatas.clear();
                mTempDatas.addAll(mCacheDatas);
                if (TAG2.equals(mTag)||TAG3.equals(mTag)||TAG4.equals(mTag)) { //选择经手人或销售员
                    SPUtils.putList(this, "searchSellerData", mCacheDatas);
                } else {
                    SPUtils.putList(this, "searchStoreSellerData", mCacheDatas);
                }

            }
        } else if (mCacheDatas.size() == 0) {
            mCacheDatas.add(0, mChooserUnitsData);
            if (TAG2.equals(mTag)||TAG3.equals(mTag)||TAG4.equals(mTag)) { //选择经手人或销售员
                SPUtils.putList(this, "searchSellerData", mCacheDatas);
            } else {
                SPUtils.putList(this, "searchStoreSellerData", mCacheDatas);
            }

        } else {
            // With 1 to 8 entries, a new pick is added at the front, for example 8 becoming 9. A
            // pick already in the list stays where it is and is not moved.
            mTempDatas.clear();
            mTempDatas.addAll(mCacheDatas);
            if (!mTempDatas.contains(mChooserUnitsData)) { // 缓存中没有才添加至首位
                mCacheDatas.add(0, mChooserUnitsData);
            }
            if (TAG2.equals(mTag)||TAG3.equals(mTag)||TAG4.equals(mTag)) { //选择经手人或销售员
                SPUtils.putList(this, "searchSellerData", mCacheDatas);
            } else {
                SPUtils.putList(this, "searchStoreSellerData", mCacheDatas);
            }


        }
    }

    // ----------------------------编辑根据外来参数配置表现形式---------------------------------
    private void initStoreData() {

        String urlLogin = Constants.FW_URL;
        // The dialog is only shown while the activity is not finishing, to avoid showing a window
        // for an activity that is going away.
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params =  HttpUtilsHelp.initRequestParams();
        if (TAG1.equals(mTag)) {
            //选择门店
            params.addBodyParameter("typeclass", "queryOfficeTreeAll_v2");
        } else if (TAG5.equals(mTag)||TAG6.equals(mTag)||TAG7.equals(mTag)) {
            //选择权限门店
            params.addBodyParameter("typeclass", "queryOfficeTree_v2");
        } else if (TAG2.equals(mTag)||TAG9.equals(mTag)) {
            //选择经手人
            params.addBodyParameter("typeclass", "queryUserTree_v2");
            params.addBodyParameter("actionType", "all");
        } else {
            params.addBodyParameter("typeclass", "queryUserTree_v2");
        }
        if (!TextUtils.isEmpty(extId)) {
            params.addBodyParameter("extId", extId);
        }
        // An empty or null delFlag is not sent; only a non-empty value is passed to the server.
        if (!"".equals(delFlag) && delFlag != null) {
            params.addBodyParameter("delFlag", delFlag);
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // dataPage is only read here, so the request always asks for its default page index and
        // page size.
        params.addBodyParameter("page", "" + dataPage.getPageIndex());
        params.addBodyParameter("lines", "" + dataPage.getPagesize());


        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A parse failure leaves retBase null, so only the dialog is dismissed and
                        // nothing is shown.
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelListBeans<StoreData>> retBase = null;
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<StoreData>>>() {
                            }.getType());
                        }catch(Exception e){
                            if(mDialog!=null){
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }


                        if (retBase != null) {
                            // Status 0 shows the server's info text and status 2 asks the user to
                            // log in again; any other status is treated as success. On status 2
                            // the dialog stays up until onStop dismisses it.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                                if(mDialog!=null){
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");

                            } else {
                                getSuccessOk(retBase.getMessage().getData());
                                if(mDialog!=null){
                                    mDialog.dismiss();
                                }
                            }

                        }

                    }

                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Any network failure shows a generic toast and dismisses the dialog; no
                        // retry is made.
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if(mDialog!=null){
                            mDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Replaces all node data, applies the pre-selection from "chooseIds", then shows the root
     * level. A null list leaves the previous data and screen unchanged.
     */
    private void getSuccessOk(List<StoreData> data) {
        if (data != null) {
            mAllDatas.clear();
            mFatherDatas.clear();
            mShowDatas.clear();
            mAllDatas.addAll(data);
            //根据officeIds进行勾选
            if(officeIdsTemp!=null){
                String[] officeIdsSplit = officeIdsTemp.split(",");
                for(int i=0;i<officeIdsSplit.length;i++){
                    for (int j=0;j<mAllDatas.size();j++){
                        // The "-1" test sits inside both loops, so every node gets checked, and
                        // the split values are not matched by id. For example, "a,b" checks only
                        // the nodes with ids a and b and marks their ancestors as partly checked.
                        if ("-1".equals(officeIdsTemp)) {
                            mAllDatas.get(j).setChecked(true);
                        }else if(officeIdsSplit[i].equals(mAllDatas.get(j).getId())){
                            mAllDatas.get(j).setChecked(true);
                            setFatherHasChildrenChecked(mAllDatas.get(j));
                        }

                    }
                }

            }

            if(TAG7.equals(mTag)||TAG9.equals(mTag)){
                int total = getSelectedDatas().size();
                mTvTotalNum.setText("已选（"+total+"）项");
            }
            // Passing null shows the root level and refills mFatherDatas, which was cleared above.
            getShowData(null);
        }


    }


    //适配器
    abstract class SearchKXItemAdapter extends BaseAdapter {

        private List<StoreData> mResults = new ArrayList<>();
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private boolean isEmloyee;

        public boolean isEmloyee() {
            return isEmloyee;
        }

        public void setEmloyee(boolean emloyee) {
            isEmloyee = emloyee;
        }

        public SearchKXItemAdapter(Context context) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mResults.size();
        }

        @Override
        public StoreData getItem(int position) {
            return mResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row has id 0, so the click listener works from the position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final KXViewHolder holder;
            // Recycled rows reuse their holder from the view tag. Because of that, every branch
            // below resets visibility and checkbox state for each row.
            if (convertView == null) {
                holder = new KXViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.color_item, null, false);
                holder.mTvItem = (TextView) convertView.findViewById(R.id.tv_item);
                holder.mGoodsName = (TextView) convertView.findViewById(R.id.goods_name);
                holder.mTvNextLevel = (TextView) convertView.findViewById(R.id.tv_next_level);
                holder.mCheckBox = (CheckBox)convertView.findViewById(R.id.check_box);

                convertView.setTag(holder);
            } else {
                holder = (KXViewHolder) convertView.getTag();
            }

            final StoreData item = getItem(position);

            holder.mTvItem.setText(item.getName());
            // Only branches show the extra views that lead to the next level.
            if ("T".equals(item.getIsLeaf())) {
                holder.mGoodsName.setVisibility(View.GONE);
                holder.mTvNextLevel.setVisibility(View.GONE);
            } else {
                holder.mGoodsName.setVisibility(View.VISIBLE);
                holder.mTvNextLevel.setVisibility(View.VISIBLE);
            }
            if (TAG7.equals(mTag)||TAG9.equals(mTag)) {
                //多选模式显示勾选框
                holder.mGoodsName.setVisibility(View.GONE);

                holder.mCheckBox.setVisibility(View.VISIBLE);
                holder.mCheckBox.setChecked(item.isChecked());
                // A branch that is not checked itself but has a checked descendant gets the
                // partial-check background.
                if (item.isHasChildrenChecked() &&!item.isChecked() ) {
                    holder.mCheckBox.setBackgroundResource(R.drawable.sign_checked);
                } else {
                    holder.mCheckBox.setBackgroundResource(R.drawable.check_box_selector);
                }
                // Tapping the next-level view opens the branch without changing its check. A row
                // tap elsewhere toggles the check instead.
                holder.mTvNextLevel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getShowData(item);
                        addTextViewTag(item);
                    }
                });

            } else  {
                holder.mCheckBox.setVisibility(View.GONE);
            }
            setTitleView(holder.mTvItem, item);

            return convertView;
        }

        protected abstract void setTitleView(TextView titleTv, StoreData item);

        /**
         * mResults is a separate list that gets the contents of the given list. Callers can pass
         * mShowDatas and later clear it without emptying the adapter until the next refresh.
         */
        public void refreshData(List<StoreData> array) {
            if (mResults.size() > 0) {
                mResults.clear();
            }
            mResults.addAll(array);
            notifyDataSetChanged();
        }

        class KXViewHolder {
            TextView mTvItem;
            TextView mGoodsName;
            TextView mTvNextLevel;
            CheckBox mCheckBox;
        }
    }

    //拼数据，将显示的数据填上。
    protected void getShowData(StoreData mchooseStoreData) {
        mShowDatas.clear();
        for (int i = 0; i < mAllDatas.size(); i++) {
            StoreData storeData = mAllDatas.get(i);
            //如果type为员工，则设为叶子节点
            if(isEmloyee){
                if("1".equals(storeData.getType())){
                    storeData.setIsLeaf("T");
                }
            }
            if (mchooseStoreData != null) {
                if (mchooseStoreData.getId().equals(storeData.getParentId())) {
                    mShowDatas.add(storeData);
                }
            } else {
                if ("-1".equals(storeData.getParentId())) {
                    mShowDatas.add(storeData);
                    //将第一页面数据保存
                    mFatherDatas.add(storeData);
                }
            }
            // The adapter is refreshed on every pass of the loop, so it ends with the whole level.
            if (adapter != null) {
                adapter.refreshData(mShowDatas);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Goes up one level along the path. For example, with path [-1, A, B], index 1 shows A's
     * children and drops B's breadcrumb; with [-1, A], the placeholder shows the roots. At the
     * root it finishes. When mShowDatas is empty, for example before data arrives or after a
     * search with no match, nothing happens.
     */
    private void getBack() {
        if (mShowDatas != null && mShowDatas.size() > 0) {
            if (mChooseDatas != null && mChooseDatas.size() > 1) {
                int index = mChooseDatas.size() - 2;
                if (index >= 0) {
                    StoreData colorData = mChooseDatas.get(index);
                    getShowData(colorData);
                    for (int i = mLlAllLines.getChildCount() - 1; i > index; i--) {
                        TextView textView = (TextView) mLlAllLines.getChildAt(i);
                        textView.setVisibility(View.GONE);
                        mLlAllLines.removeView(textView);
                        mChooseDatas.remove(i);
                    }

                }
            } else {
                finish();
            }
        }

    }
    /**
     * falg 0 slides the container from minus the header height to 0, showing the header, and any
     * other value slides it back up. The call is skipped while typing or while another animation
     * runs.
     */
    private void tolbarAnim(int falg, long time) {
        if (canAnimaos) {
            if (mAnimator != null && mAnimator.isRunning()) {
                return;
            }
            if (falg == 0) {
                mAnimator = ObjectAnimator.ofFloat(mLlFatherContainer, "translationY", -mLlContainer.getHeight(), 0);
            } else {
                mAnimator = ObjectAnimator.ofFloat(mLlFatherContainer, "translationY", 0, -mLlContainer.getHeight());
            }
            mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mAnimator.setDuration(time);
            mAnimator.start();
            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // mShow is flipped only when an animation ends. A skipped call leaves it as it
                    // was.
                    mShow = !mShow;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * 获取所有被选中的数据
     */
    private List<StoreData> getSelectedDatas() {
        // Branch nodes are included, so this count can be larger than the number of leaves
        // returned on confirm.
        List<StoreData> StoreDatas = new ArrayList<>();
        for (int i = 0; i < mAllDatas.size(); i++) {
            if (mAllDatas.get(i).isChecked()) {
                StoreDatas.add(mAllDatas.get(i));
            }
        }
        return StoreDatas;
    }
    /**
     * 勾选或取消该节点下面的所有子节点
     */
    public void checkChildren(StoreData storeData, boolean isChecked) {
        storeData.setChecked(isChecked);
        for (int i = 0; i < mAllDatas.size(); i++) {
            if (storeData.getId().equals(mAllDatas.get(i).getParentId())) {
                mAllDatas.get(i).setChecked(isChecked);
                checkChildren(mAllDatas.get(i), isChecked);
            }
        }

        unCheckFather(storeData, isChecked);
    }

    /**
     * Sets the node, updates its ancestors' partial marks, checks the parent only when every
     * sibling is checked and unchecks every ancestor when the node is unchecked.
     */
    public void unCheckFather(StoreData storeData, boolean isChecked) {
        boolean otherChild = false;
        storeData.setChecked(isChecked);
        // A root node skips the ancestor logic, so otherChild stays false and the lookup below
        // runs with id "-1".
        if (!"-1".equals(storeData.getParentId())) {
            if (isChecked) {
                setFatherHasChildrenChecked(storeData);
            } else {
                // On uncheck, every ancestor up to the root is unchecked. Each one keeps the
                // partial mark only if a direct child is still checked or partial.
                storeData.setHasChildrenChecked(false);
                StoreData mParent = getParent(storeData.getParentId());
                while (mParent != null) {
                    mParent.setChecked(false);
                    mParent.setHasChildrenChecked(hasCheckedChild(mParent.getId()));
                    mParent = getParent(mParent.getParentId());
                }
            }

            for (int i = 0; i < mAllDatas.size(); i++) {
                // This scan includes the node itself. After an uncheck, the node is always
                // unchecked, so otherChild becomes true and the parent, already handled above, is
                // left alone here.
                if (storeData.getParentId().equals(mAllDatas.get(i).getParentId()) && !mAllDatas.get(i).isChecked()) {
                    otherChild = true;
                    break;
                }
            }
        }

        // When no sibling is unchecked, the direct parent takes the same state and loses its
        // partial mark. For example, parent P with leaves a and b, where a is already checked:
        // checking b checks P. A grandparent is not re-evaluated here.
        if (!otherChild) {
            StoreData mParent = getParent(storeData.getParentId());
            if (mParent != null) {
                mParent.setChecked(isChecked);
                mParent.setHasChildrenChecked(false);
            }
        }
    }

    /**
     * Looks only at direct children. A child's own partial mark counts, so marks pass upward one
     * level at a time.
     */
    private boolean hasCheckedChild(String parentId) {
        for (int i = 0; i < mAllDatas.size(); i++) {
            StoreData child = mAllDatas.get(i);
            if (parentId.equals(child.getParentId()) && (child.isChecked() || child.isHasChildrenChecked())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds any node by its id and returns null when none matches, for example for "-1".
     */
    private StoreData getParent(String id) {
        for (int i = 0; i < mAllDatas.size(); i++) {
            if (id.equals(mAllDatas.get(i).getId())) {
                return mAllDatas.get(i);
            }
        }
        return null;
    }

    // 如果子类选中左边的图标显示为横线
    private void setFatherHasChildrenChecked(StoreData mData) {
        // Recurses upward, marking each ancestor as partly checked, and stops at the first
        // ancestor whose parent is "-1". The scan continues after a match, so every node with the
        // parent's id is marked.
        for (int i = 0; i < mAllDatas.size(); i++) {
            if (mData.getParentId().equals(mAllDatas.get(i).getId())) {
                mAllDatas.get(i).setHasChildrenChecked(true);

                if ("-1".equals(mAllDatas.get(i).getParentId())) {// 如果父类的父类是根则退出
                    return;
                } else {
                    setFatherHasChildrenChecked(mAllDatas.get(i));
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // mDialog is created in onCreate, so it is non-null here. Dismissing it also covers the
        // status 2 path, which leaves it showing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
