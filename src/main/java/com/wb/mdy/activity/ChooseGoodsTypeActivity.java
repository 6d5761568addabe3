/*
 * Lets the user pick a goods category from a tree that is loaded in one request and then browsed
 * one level at a time, and returns the chosen leaf's id, label and spec fields to the calling
 * screen as an activity result. The server's flat list is turned into ColorData items in
 * mAllColorDatas, and each level is built by filtering that list by parentId, while mChooseDatas
 * and the breadcrumb TextViews in mLlAllLines record the path taken. Typing in the search box
 * instead lists matching leaves from the whole tree. Picked leaves are kept as a recent-history
 * list in shared preferences and shown in a flow layout on the next visit. Dragging the list
 * slides the header out of view or back.
 */
package com.wb.mdy.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.wb.mdy.adapter.ColorAdapter;
import com.wb.mdy.model.BrandData;
import com.wb.mdy.model.ColorData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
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

/**
 * 商品分类选择
 */
public class ChooseGoodsTypeActivity extends BaseActionBarActivity {
    ImageView mIvBack;
    EditText mEtInput;
    ImageView mDelete;
    LinearLayout mLlInputLine;
    ImageView mIvIcon;
    LinearLayout mLlShowTag;
    FlowLayout mFlKeyword;
    TextView mTvAll;
    LinearLayout mLlAllLines;
    ListView mLvResult;
    TextView mNoKc;
    LinearLayout mLlContainer;
    TextView mTvSearch;
    Button mAddNew;
    LinearLayout mLlFatherContainer;

    private ColorAdapter mColorAdapter;
    private LoadingDialog mDialog;
    private DataPage dataPage = new DataPage();
    /**
     * Raw category records from the last successful load; they are kept only to be converted into
     * mAllColorDatas.
     */
    private List<BrandData> mAllBrandData = new ArrayList<BrandData>();
    /**
     * Every category in one flat list, linked by parentId; all level views and searches filter
     * this list and never call the server again.
     */
    private List<ColorData> mAllColorDatas = new ArrayList<ColorData>();
    /**
     * Top-level categories, meaning those whose parentId is "-1", shown first and again when the
     * user taps "all".
     */
    private List<ColorData> mFristDatas = new ArrayList<ColorData>();
    /**
     * The list currently handed to the adapter, refilled either with one level's children or with
     * search hits.
     */
    private List<ColorData> mSearchColorDatas = new ArrayList<ColorData>();
    /**
     * The browsing path, which starts with a root marker of id "-1" so that looking up the last
     * entry lists the top level. Entries are removed at the same index as the breadcrumb views in
     * mLlAllLines, which keeps the two in step.
     */
    private List<ColorData> mChooseDatas = new ArrayList<ColorData>();
    /**
     * Whether the recent-history flow layout is shown; toggled by the ll_showTag tap.
     */
    private boolean isShow = true;
    /**
     * Recent picks in newest-first order, mirrored to shared preferences under "searchBrandData".
     */
    private List<ColorData> mCacheDatas = new ArrayList<ColorData>();
    /**
     * Set copy of mCacheDatas used for quick duplicate checks; those checks depend on ColorData's
     * equals and hashCode.
     */
    private Set<ColorData> mTempDatas = new HashSet<ColorData>();
    /**
     * Sent as the delFlag request parameter whenever it is not empty.
     */
    private String delFlag = "0";
    private String token, userId, sysToken;
    private Animator mAnimator;
    /**
     * Minimum upward drag in pixels that counts as a hide gesture.
     */
    private int mTouchShop = 10;
    /**
     * 1 means the last drag asked to hide the header, 0 means it asked to show it.
     */
    protected int direction;

    protected float mCurrentY;

    protected float mFirstY;
    /**
     * True while the header is on screen; flipped each time a header animation ends.
     */
    protected boolean mShow = true;
    /**
     * Makes the container grow only once, on the first hide.
     */
    private boolean oneAdd = true;
    /**
     * False while a search is active, which turns off all header animation.
     */
    private boolean canAnimaos = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser_color);
        ButterKnife.inject(this);
        // 初始当前的token
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mDialog = new LoadingDialog(this);

        // A stored history list makes the flow layout visible; tapping one of its entries returns
        // that category at once, with the same extras as a leaf picked from the list.
        List<ColorData> datas = SPUtils.getList(this, "searchBrandData");
        if (datas != null) {
            mCacheDatas.clear();
            mTempDatas.clear();
            mCacheDatas.addAll(datas);
            mTempDatas.addAll(mCacheDatas);
            mFlKeyword.setVisibility(View.VISIBLE);
            mFlKeyword.setFlowLayout(mCacheDatas, new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(ColorData colorData) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", colorData.getId());
                    bundle.putString("name", colorData.getLabel());
                    bundle.putString("isImeiAssist", colorData.getIsImeiAssist());
                    bundle.putString("assistNum", colorData.getAssistNum());
                    bundle.putString("spec", colorData.getSpec());
                    bundle.putString("specLabel", colorData.getSpecLabel());
                    // isImei is added only when imeiFlag is "1"; otherwise the key is absent from
                    // the result.
                    if ("1".equals(colorData.getImeiFlag())) {
                        bundle.putBoolean("isImei", true);
                    }
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            mFlKeyword.setVisibility(View.GONE);
        }

        // initView must run before initLoadingData because the load's result is pushed into the
        // adapter that initView creates.
        initView();
        initLoadingData();
    }

    private void initView() {
        mEtInput.setHint("请输入您要找的关键字");
        mColorAdapter = new ColorAdapter(this) {
            @Override
            protected void setTitleView(TextView titleTv, ColorData item) {
                // Highlights the typed text within the label when it appears there either as typed
                // or ignoring case; other items show the plain label.
                if (item.getLabelSpec() != null && (item.getLabelSpec().contains(mEtInput.getText().toString()) || item.getLabelSpec().toLowerCase().contains(mEtInput.getText().toString().toLowerCase()))) {
                    Spanned temp = TextTools.matcherSearchTitle(item.getLabelSpec(), mEtInput.getText().toString());
                    titleTv.setText(temp);
                } else {
                    titleTv.setText(item.getLabelSpec());
                }
            }
        };
        mColorAdapter.refreshData(mAllColorDatas);
        mLvResult.setAdapter(mColorAdapter);
        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                final ColorData colorData = mColorAdapter.getItem(position);
                // Only a leaf ("T") can be picked, and it is saved to history before being
                // returned. Any other item opens a level: its children are listed, a " > label"
                // breadcrumb is appended and the item is pushed onto mChooseDatas.
                if ("T".equals(colorData.getIsLeaf())) {
                    putSPList(colorData);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", colorData.getId());
                    bundle.putString("name", colorData.getLabel());
                    bundle.putString("spec", colorData.getSpec());
                    bundle.putString("specLabel", colorData.getSpecLabel());
                    bundle.putString("isImeiAssist", colorData.getIsImeiAssist());
                    bundle.putString("assistNum", colorData.getAssistNum());
                    if ("1".equals(colorData.getImeiFlag())) {
                        bundle.putBoolean("isImei", true);
                    }
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    mSearchColorDatas.clear();
                    getChooseData(colorData);

                    final TextView tv = new TextView(ChooseGoodsTypeActivity.this);
                    tv.setText(" > " + colorData.getLabel());
                    tv.setTextColor(Color.parseColor("#666666"));
                    tv.setTextSize(12.775f);
                    mLlAllLines.addView(tv);
                    mChooseDatas.add(colorData);

                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Finds the tapped breadcrumb's position by matching its text, then
                            // drops every later breadcrumb and its path entry. For example, with
                            // the path [root, A, B, C], tapping A's crumb at index 1 removes C and
                            // B and lists A's children.
                            int tvAt = 0;
                            for (int i = 0; i < mLlAllLines.getChildCount(); i++) {
                                TextView textView = (TextView) mLlAllLines.getChildAt(i);
                                if (tv.getText().toString().equals(textView.getText().toString())) {
                                    tvAt = i;
                                    break;
                                }
                            }
                            // Removal runs from the end so the indexes still to be visited stay
                            // valid while views and path entries are removed.
                            for (int i = mLlAllLines.getChildCount() - 1; i > tvAt; i--) {
                                TextView textView = (TextView) mLlAllLines.getChildAt(i);
                                textView.setVisibility(View.GONE);
                                mLlAllLines.removeView(textView);
                                mChooseDatas.remove(i);
                            }
                            ColorData colorData = mChooseDatas.get(tvAt);
                            getChooseData(colorData);
                        }
                    });
                }
            }
        });
        // 监听listview的滑动事件
        mLvResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both heights are read on every event because the container's height changes
                // after the first hide.
                int mLlTopHeight = mLlContainer.getMeasuredHeight();
                int mLlContainerHeight = mLlFatherContainer.getMeasuredHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFirstY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        mCurrentY = event.getY();
                        // A downward drag longer than the header's height counts as a show
                        // gesture. An upward drag longer than mTouchShop counts as a hide gesture;
                        // for example, moving from y 300 to 280 gives 20, which is over 10, so
                        // direction becomes 1. Smaller moves keep the previous direction.
                        if ((mCurrentY - mFirstY) > mLlTopHeight) {
                            direction = 0;
                        } else if ((mFirstY - mCurrentY) > mTouchShop) {
                            direction = 1;
                        }
                        if (direction == 1) {
                            if (mShow) {
                                if (oneAdd) {
                                    // Before the first hide, the outer container is made taller by
                                    // the header's height so the list fills the space the header
                                    // leaves when it slides up.
                                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLlFatherContainer.getLayoutParams();
                                    params.height = mLlContainerHeight + mLlTopHeight;
                                    mLlFatherContainer.setLayoutParams(params);
                                    oneAdd = false;
                                }
                                tolbarAnim(1, 500);
                            }
                        } else {
                            // The header slides back only when the list is scrolled to its first
                            // item, the drag was downward and the header is hidden.
                            if (mLvResult.getFirstVisiblePosition() == 0 && direction == 0 && !mShow) {
                                tolbarAnim(0, 500);
                            }
                        }
                        break;
                }

                // Returning false lets the ListView keep handling the touch, so scrolling still
                // works.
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
                // 当内容为空，不显示删除按钮
                if (TextUtils.isEmpty(s)) {
                    // Clearing the box restores the header and breadcrumbs and lists the children
                    // of the last path entry; with only the root marker in the path, that is the
                    // top level.
                    canAnimaos = true;
                    mLlContainer.setVisibility(View.VISIBLE);
                    mLlAllLines.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.GONE);
                    getChooseData(mChooseDatas.get(mChooseDatas.size() - 1));
                } else {
                    // Before animation is turned off, the header is slid back into place with a 1
                    // ms animation.
                    tolbarAnim(0, 1);
                    canAnimaos = false;
                    mLlContainer.setVisibility(View.GONE);
                    mLlAllLines.setVisibility(View.GONE);
                    mDelete.setVisibility(View.VISIBLE);
                    mSearchColorDatas.clear();
                    for (int i = 0; i < mAllColorDatas.size(); i++) {
                        // The search keeps only leaves whose label contains the text, either as
                        // typed or ignoring case. A later match with the same id and spec replaces
                        // an earlier one, so duplicates appear once, at the position of their last
                        // occurrence.
                        if (((mAllColorDatas.get(i).getLabel().contains(s.toString()) || mAllColorDatas.get(i).getLabel().toLowerCase().contains(s.toString().toLowerCase())))) {

                            if ("T".equals(mAllColorDatas.get(i).getIsLeaf())) {
                                ColorData colorData = mAllColorDatas.get(i);
                                for (int j = mSearchColorDatas.size() - 1; j >= 0; j--) {
                                    if (mSearchColorDatas.get(j).getId().equals(colorData.getId()) && mSearchColorDatas.get(j).getSpec().equals(colorData.getSpec())) {
                                        mSearchColorDatas.remove(j);
                                    }
                                }
                                mSearchColorDatas.add(colorData);
                            }
                        }
                    }
                    if (mColorAdapter != null) {
                        mColorAdapter.refreshData(mSearchColorDatas);
                    }
                }
            }
        });

        // The root marker is added here, after the list and search setup, and it is never removed
        // by the breadcrumb, back or "all" handlers, since each of them only removes entries above
        // index 0.
        mChooseDatas.add(new ColorData("-1", ""));
    }

    /**
     * Lists the direct children of colorData by matching its id against each item's parentId; a
     * leaf or an unknown id gives an empty list.
     */
    private void getChooseData(ColorData colorData) {
        mSearchColorDatas.clear();
        for (int i = 0; i < mAllColorDatas.size(); i++) {
            ColorData data = mAllColorDatas.get(i);
            if (colorData.getId().equals(data.getParentId())) {
                mSearchColorDatas.add(data);
            }
        }
        if (mColorAdapter != null) {
            mColorAdapter.refreshData(mSearchColorDatas);
        }
    }

    /**
     * toolbar 动画
     */
    private void tolbarAnim(int flag, long time) {
        // A request is ignored while searching or while an earlier animation is still running.
        // Flag 0 slides the container from minus the header's height back to 0, and any other flag
        // slides it up by that height. mShow is flipped only when an animation ends.
        if (canAnimaos) {
            if (mAnimator != null && mAnimator.isRunning()) {
                return;
            }
            if (flag == 0) {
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
     * 存储近期查询
     */
    private void putSPList(ColorData mChooserUnitsData) {
        // The cap branch starts only above 15 entries, so the list first grows to 16. After that,
        // a new pick drops the oldest entry and goes to the front, keeping 16, while a repeated
        // pick is moved to the front. With 15 or fewer entries, a repeat is left where it is and
        // only a new pick is added at the front.
        if (mCacheDatas != null && mCacheDatas.size() > 15) { // 历史记录已经超过15条
            if (mTempDatas.contains(mChooserUnitsData)) { // 已经保存过此id了
                // 先删除该id 保存在第一个
                for (int i = mCacheDatas.size() - 1; i >= 0; i--) {
                    if (mChooserUnitsData.getId().equals(mCacheDatas.get(i).getId())) {
                        mCacheDatas.remove(i);
                        break;
                    }
                }
                mCacheDatas.add(0, mChooserUnitsData);
                SPUtils.putList(this, "searchBrandData", mCacheDatas);
            } else {
                mCacheDatas.remove(mCacheDatas.size() - 1);
                mCacheDatas.add(0, mChooserUnitsData);
                mTempDatas.clear();
                mTempDatas.addAll(mCacheDatas);
                SPUtils.putList(this, "searchBrandData", mCacheDatas);
            }
        } else { // 历史记录还有空间存放
            if (mCacheDatas.size() == 0) { // 第一次保存
                mCacheDatas.add(0, mChooserUnitsData);
                SPUtils.putList(this, "searchBrandData", mCacheDatas);
            } else { // 不在头部添加前，要检测是否包含此id，若有，则不添加
                mTempDatas.clear();
                mTempDatas.addAll(mCacheDatas);
                if (!mTempDatas.contains(mChooserUnitsData)) {
                    mCacheDatas.add(0, mChooserUnitsData);
                }
                SPUtils.putList(this, "searchBrandData", mCacheDatas);
            }
        }
    }

    /**
     * 加载商品分类列表
     */
    private void initLoadingData() {
        // Shows the loading dialog only if it is not already showing and the screen is not
        // closing, then posts the query for the category list with the stored login values.
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryGoodsTypeList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (!"".equals(delFlag)) {
            params.addBodyParameter("delFlag", delFlag);
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<BrandData>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<BrandData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null && !isFinishing()) mDialog.dismiss();
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's message, 2 reports a login from elsewhere or an
                    // expired password, 40015 is passed to backSApp, and any other status is
                    // treated as success and loads the data.
                    if (0 == (retBase.getStatus())) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) mDialog.dismiss();
                    } else if (2 == (retBase.getStatus())) {
                        if (mDialog != null) mDialog.dismiss();
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (40015 == (retBase.getStatus())) {
                        backSApp(retBase.getInfo());
                    } else {
                        getSuccessOk(retBase.getMessage().getData());
                        if (mDialog != null) mDialog.dismiss();
                    }
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) mDialog.dismiss();
            }
        });
    }

    /**
     * 在此次，listview显示一级分类
     *
     * @param allData 全部分类数据
     */
    private void getSuccessOk(List<BrandData> allData) {
        // All three lists are cleared first, so a null payload leaves the screen with an empty
        // list rather than stale data.
        mAllColorDatas.clear();
        mFristDatas.clear();
        mAllBrandData.clear();
        if (allData != null) {
            mAllBrandData.addAll(allData);
            for (int i = 0; i < mAllBrandData.size(); i++) {
                BrandData data = mAllBrandData.get(i);
                ColorData colorData = new ColorData();
                colorData.setId(data.getId());
                // 这里对label的值进行了更换
                colorData.setLabel(data.getGoodsType());
                colorData.setIsLeaf(data.getIsLeaf());
                colorData.setParentId(data.getParentId());
                colorData.setImeiFlag(data.getImeiFlag());
                colorData.setIsImeiAssist(data.getIsImeiAssist());
                colorData.setAssistNum(data.getAssistNum());
                colorData.setSpec(data.getSpec());
                colorData.setSpecLabel(data.getSpecLabel());
                mAllColorDatas.add(colorData);
                // Only items whose parentId is "-1" are shown at first; deeper levels come from
                // getChooseData.
                if ("-1".equals(colorData.getParentId())) {
                    mFristDatas.add(colorData);
                }
            }
        }
        if (mColorAdapter != null) {
            mColorAdapter.refreshData(mFristDatas);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the dialog from outliving the visible screen.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here without calling super, so getBack decides between going up one
        // level and closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void getBack() {
        // Goes up one level by listing the children of the second-to-last path entry and removing
        // every breadcrumb and path entry above it. For example, [root, A, B] gives index 1: A's
        // children are listed, and the crumb and entry for B are removed. With only the root left,
        // the screen closes.
        if (mChooseDatas != null && mChooseDatas.size() > 1) {
            int index = mChooseDatas.size() - 2;
            if (index >= 0) {
                ColorData colorData = mChooseDatas.get(index);
                getChooseData(colorData);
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

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // This back icon closes the screen at once, whatever the depth, unlike the hardware
            // back key.
            case R.id.iv_back:
                finish();
                break;
            case R.id.delete:
                // Setting empty text fires afterTextChanged, which restores the header and the
                // current level's list.
                mEtInput.setText("");
                mEtInput.setFocusable(true);
                mEtInput.setFocusableInTouchMode(true);
                mEtInput.requestFocus();
                mEtInput.requestFocusFromTouch();
                break;
            case R.id.ll_showTag:
                if (isShow) {
                    isShow = false;
                    mFlKeyword.setVisibility(View.GONE);
                } else {
                    isShow = true;
                    mFlKeyword.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_all:
                // Keeps only the first breadcrumb and the root entry, then shows the top level
                // again, as long as it has been loaded.
                for (int i = mLlAllLines.getChildCount() - 1; i > 0; i--) {
                    TextView textView = (TextView) mLlAllLines.getChildAt(i);
                    mLlAllLines.removeView(textView);
                    mChooseDatas.remove(i);
                }
                if (mFristDatas.size() > 0 && mColorAdapter != null) {
                    mColorAdapter.refreshData(mFristDatas);
                }
                break;
        }
    }
}
