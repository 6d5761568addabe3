/*
 * Lets the user pick a dealing unit from a tree sent by the server, and returns the unit's id and
 * label to the caller through setResult. onCreate reads stored credentials and shows saved recent
 * picks as tags, initView builds the adapter and the listeners, and initLoadingData posts a
 * request whose reply getSuccessOk flattens into mAllColorDatas, showing the root nodes. Tapping a
 * non-leaf row shows that node's children, adds a breadcrumb view to mLlAllLines and pushes the
 * node onto mChooseDatas. Breadcrumb taps, the back key and tv_all trim both together by index, so
 * child i must stay paired with entry i. Typing runs a flat search over leaf nodes, and picking a
 * leaf records it in the recent list.
 */
package com.wb.mdy.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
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
import butterknife.InjectView;
import butterknife.OnClick;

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
import com.wb.mdy.model.ColorData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.UnitsData;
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
 * 往来单位选择界面
 */

public class ChooseUnitsActivity extends BaseActionBarActivity {

    @InjectView(R.id.iv_back)
    ImageView mIvBack;
    @InjectView(R.id.et_input)
    EditText mEtInput;
    @InjectView(R.id.delete)
    ImageView mDelete;
    @InjectView(R.id.ll_input_line)
    LinearLayout mLlInputLine;
    @InjectView(R.id.iv_icon)
    ImageView mIvIcon;
    @InjectView(R.id.ll_showTag)
    LinearLayout mLlShowTag;
    @InjectView(R.id.fl_keyword)
    FlowLayout mFlKeyword;
    @InjectView(R.id.tv_all)
    TextView mTvAll;
    @InjectView(R.id.ll_all_lines)
    LinearLayout mLlAllLines;
    @InjectView(R.id.lv_result)
    ListView mLvResult;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    @InjectView(R.id.ll_container)
    LinearLayout mLlContainer;
    @InjectView(R.id.tv_search)
    TextView mTvSearch;
    @InjectView(R.id.add_new)
    Button mAddNew;
    @InjectView(R.id.ll_father_container)
    LinearLayout mLlFatherContainer;
    /**
     * The three credentials are read from preferences with "default" as a fallback and are sent
     * with every load request.
     */
    private String token;
    private String userId;
    private DataPage dataPage = new DataPage();
    private String sysToken;
    /**
     * Raw server records. getSuccessOk converts each one into a ColorData in mAllColorDatas.
     */
    private List<UnitsData> mAllBrandData = new ArrayList<>();
    private ColorAdapter mColorAdapter;
    /**
     * Every node of the tree, flattened. Both the child lookup and the keyword search scan this
     * whole list.
     */
    private List<ColorData> mAllColorDatas = new ArrayList<>();
    /**
     * Nodes whose parentId is "-1". They are shown after loading and again when tv_all is pressed.
     */
    private List<ColorData> mFristDatas = new ArrayList<>();
    private List<ColorData> mSearchColorDatas = new ArrayList<>();
    /**
     * The drill-down path. Index 0 holds a sentinel with id "-1", added at the end of initView,
     * and each deeper level is appended.
     */
    private List<ColorData> mChooseDatas = new ArrayList<>();
    private boolean isShow = true;
    /**
     * Recent picks, newest first, stored under "searchUnitsData". The matching tag strip is filled
     * only in onCreate.
     */
    private List<ColorData> mCacheDatas = new ArrayList<>();//缓存
    /**
     * Set copy of mCacheDatas used for membership tests. These tests go through ColorData's equals
     * and hashCode.
     */
    private Set<ColorData> mTempDatas = new HashSet<>();
    private String delFlag = "0";
    private LoadingDialog mDialog;
    /**
     * Upward finger travel, in pixels, needed before a move counts as scrolling up.
     */
    private int mTouchShop = 10;
    protected float mCurrentY;
    protected float mFirstY;
    private Animator mAnimator;
    /**
     * True while the header is shown. It flips each time a header animation ends.
     */
    protected boolean mShow = true;
    /**
     * 1 after an upward move and 0 after a downward one. It keeps its last value across touch
     * events.
     */
    protected int direction;
    /**
     * Ensures the container's height is enlarged only on the first collapse.
     */
    private boolean oneAdd = true;
    /**
     * Turned off while a keyword is typed, which blocks all header animation.
     */
    private boolean canAnimaos = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser_color);
        ButterKnife.inject(this);

        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mDialog = new LoadingDialog(this);
        // A null result means no picks were saved, so the tag strip is hidden.
        List<ColorData> units_list = ( List<ColorData> ) SPUtils.getList(this, "searchUnitsData");
        if (units_list != null) {
            mCacheDatas.clear();
            mTempDatas.clear();
            mCacheDatas.addAll(units_list);
            mTempDatas.addAll(mCacheDatas);
            mFlKeyword.setVisibility(View.VISIBLE);
            // A tag tap returns the unit straight away without calling putSPList, so the order of
            // the recent list stays the same.
            mFlKeyword.setFlowLayout(mCacheDatas, new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(ColorData colorData) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", colorData.getId());
                    bundle.putString("name", colorData.getLabel());
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            mFlKeyword.setVisibility(View.GONE);
        }
        // initView has to run first: it creates the adapter that the load reply fills and the root
        // sentinel that the text watcher reads.
        initView();
        initLoadingData();
    }

    private void initView() {
        mEtInput.setHint("请输入您要找的关键字");
        // Highlights the typed text inside each title. For label "Apple Store" and input "apple",
        // the case-sensitive check fails, the lower-cased one matches, and matcherSearchTitle
        // builds the span. With empty input every non-null label matches, because contains("") is
        // true.
        mColorAdapter = new ColorAdapter(this) {
            @Override
            protected void setTitleView(TextView titleTv, ColorData item) {
                if (item.getLabel() != null && (item.getLabel().contains(mEtInput.getText().toString()) ||
                        item.getLabel().toLowerCase().contains(mEtInput.getText().toString().toLowerCase()))) {
                    Spanned temp = TextTools.matcherSearchTitle(item
                            .getLabel(), mEtInput.getText().toString());
                    titleTv.setText(temp);
                } else {
                    titleTv.setText(item.getLabel());
                }
            }

        };
        mColorAdapter.refreshData(mAllColorDatas);
        mLvResult.setAdapter(mColorAdapter);
        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ColorData colorData = mColorAdapter.getItem(position);
                // Only a node whose isLeaf is "T" can be chosen. Any other node is opened as a
                // level.
                if ("T".equals(colorData.getIsLeaf())) {
                    // The pick is recorded before finish, so it appears as a tag the next time the
                    // screen opens.
                    putSPList(colorData);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", colorData.getId());
                    bundle.putString("name", colorData.getLabel());
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    mSearchColorDatas.clear();
                    getChooseData(colorData);
                    // Breadcrumb label " > name", grey, at 12.775 sp. It is appended in step with
                    // the mChooseDatas.add below.
                    final TextView tv = new TextView(ChooseUnitsActivity.this);
                    tv.setText(" > " + colorData.getLabel());
                    tv.setTextColor(Color.parseColor("#666666"));
                    tv.setTextSize(12.775f);
                    mLlAllLines.addView(tv);
                    mChooseDatas.add(colorData);

                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int tvAt = 0;
                            // Finds the tapped breadcrumb by comparing text. If two levels share a
                            // label, the first one in the row is used.
                            for (int i = 0; i < mLlAllLines.getChildCount(); i++) {
                                TextView textView = ( TextView ) mLlAllLines.getChildAt(i);
                                if (tv.getText().toString().equals(textView.getText().toString())) {
                                    tvAt = i;
                                    break;
                                }
                            }

                            // Removes from the end down so lower indices stay valid. Example:
                            // children 0 to 3 with child 2 tapped: only child 3 and path entry 3
                            // go, and entry 2 becomes the shown level.
                            for (int i = mLlAllLines.getChildCount() - 1; i > tvAt; i--) {
                                TextView textView = ( TextView ) mLlAllLines.getChildAt(i);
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

        mLvResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Header and container heights are read on every event, because they are only
                // known once layout has run.
                int mLlTopHeight = mLlContainer.getMeasuredHeight();
                int mLlContainerHeight = mLlFatherContainer.getMeasuredHeight();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFirstY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        mCurrentY = event.getY();
                        // A downward move larger than the header height sets direction 0. An
                        // upward move of more than 10 px sets 1. Smaller moves keep the last
                        // value. Example with a 120 px header: down at 400, move to 385 gives 15
                        // up, so 1. Move to 530 gives 130 down, so 0.
                        if (mCurrentY - mFirstY > mLlTopHeight) {
                            direction = 0;
                        } else if (mFirstY - mCurrentY > mTouchShop) {
                            direction = 1;
                        }
                        if (direction == 1) {
                            if (mShow) { // 上滚
                                if (oneAdd) {
                                    // On the first collapse the outer container grows by the
                                    // header's height, so the list still fills the screen after
                                    // sliding up by that amount. The cast assumes a FrameLayout
                                    // parent.
                                    FrameLayout.LayoutParams params = ( FrameLayout.LayoutParams ) mLlFatherContainer.getLayoutParams();
                                    params.height = mLlContainerHeight + mLlTopHeight;
                                    mLlFatherContainer.setLayoutParams(params);
                                    oneAdd = false;
                                }
                                tolbarAnim(1, 500);
                            }
                        } else {
                            // The header slides back only when the list is scrolled to its first
                            // row and the header is hidden.
                            if (mLvResult.getFirstVisiblePosition() == 0 && direction == 0 && !mShow) { // 下滚
                                tolbarAnim(0, 500);
                            }
                        }
                        break;
                }
                // Returns false so the ListView still handles the touch and scrolls.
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
                if (TextUtils.isEmpty(s)) {
                    canAnimaos = true;
                    mLlContainer.setVisibility(View.VISIBLE);
                    mLlAllLines.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.GONE);
                    if (mColorAdapter != null) {
                        // Clearing the keyword shows the children of the last path node again. The
                        // sentinel keeps mChooseDatas non-empty.
                        getChooseData(mChooseDatas.get(mChooseDatas.size() - 1));
                    }

                } else {
                    // Runs before canAnimaos is set to false, since after that tolbarAnim does
                    // nothing. The 1 ms slide moves the header back into view before searching.
                    tolbarAnim(0, 1);
                    canAnimaos = false;
                    mLlContainer.setVisibility(View.GONE);
                    mLlAllLines.setVisibility(View.GONE);
                    mDelete.setVisibility(View.VISIBLE);
                    mSearchColorDatas.clear();
                    for (int i = 0; i < mAllColorDatas.size(); i++) {
                        // Matches leaf labels by plain or lower-cased substring. Among equal
                        // labels only the last one in mAllColorDatas stays. Example: two leaves
                        // both named "Shop" with ids 1 and 2 leave only id 2.
                        if ((mAllColorDatas.get(i).getLabel().contains(s.toString()) ||
                                mAllColorDatas.get(i).getLabel().toLowerCase().contains(s.toString().toLowerCase())) &&
                                "T".equals(mAllColorDatas.get(i).getIsLeaf())) {
                            ColorData colorData = mAllColorDatas.get(i);
                            //循环去除相同的数据，只显示末尾的那一个数据
                            for (int j = mSearchColorDatas.size() - 1; j >= 0; j--) {
                                if (mSearchColorDatas.get(j).getLabel().equals(colorData.getLabel())) {
                                    mSearchColorDatas.remove(j);
                                }
                            }
                            mSearchColorDatas.add(colorData);
                        }
                    }
                    if (mColorAdapter != null) {
                        mColorAdapter.refreshData(mSearchColorDatas);
                    }
                }
            }
        });
        // The sentinel's id "-1" equals the parentId of root nodes, so getChooseData on it lists
        // the roots.
        mChooseDatas.add(new ColorData("-1", ""));
    }

    /**
     * Scans all nodes for those whose parentId equals the given id, keeping server order. A leaf
     * yields an empty list.
     */
    private void getChooseData(ColorData colorData) {
        // 只显示所选节点的直接子项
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
     * Flag 0 slides the container from minus the header height to 0, showing the header. Any other
     * flag slides it from 0 up by the header height.
     */
    private void tolbarAnim(int flag, long time) {
        if (canAnimaos) {
            // A new animation never interrupts a running one, so repeated touch events during a
            // slide are ignored.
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
                    // mShow flips only when an animation ends, not when it is cancelled.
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

    private void putSPList(ColorData mChooserUnitsData) {
        // Over 10 entries: a pick already stored moves to the front, found by id. A new pick
        // pushes out the last entry. At 10 or fewer, a new pick is added at the front and an
        // existing one stays where it is. So the list grows to 11 and then stays at 11.
        if (mCacheDatas != null && mCacheDatas.size() > 10) { //缓存数据中存放的数据超过10条
            //如果新添的数据包含在缓存数据当中
            if (mTempDatas.contains(mChooserUnitsData)) {
                for (int i = mCacheDatas.size() - 1; i >= 0; i--) {
                    if (mChooserUnitsData.getId().equals(mCacheDatas.get(i).getId())) {
                        mCacheDatas.remove(i);
                        break;
                    }
                }
                mCacheDatas.add(0, mChooserUnitsData);
                SPUtils.putList(ChooseUnitsActivity.this, "searchUnitsData", mCacheDatas);
            } else {
                mCacheDatas.remove(mCacheDatas.size() - 1);
                mCacheDatas.add(0, mChooserUnitsData);
                mTempDatas.clear();
                mTempDatas.addAll(mCacheDatas);
                SPUtils.putList(ChooseUnitsActivity.this, "searchUnitsData", mCacheDatas);
            }
        } else {// 缓存数据没有超过10条
            // The first pick ever is stored without a membership check.
            if (mCacheDatas.size() == 0) {// 初始的时候，list没有缓存
                mCacheDatas.add(0, mChooserUnitsData);
                SPUtils.putList(ChooseUnitsActivity.this, "searchUnitsData", mCacheDatas);
            } else {
                // The set is rebuilt from the list so that the contains check sees its current
                // contents.
                mTempDatas.clear();
                //转换成set可以去除重复的数据
                mTempDatas.addAll(mCacheDatas);
                if (!mTempDatas.contains(mChooserUnitsData)) {
                    mCacheDatas.add(0, mChooserUnitsData);
                }
                SPUtils.putList(ChooseUnitsActivity.this, "searchUnitsData", mCacheDatas);
            }
        }
    }

    private void initLoadingData() {
        String urlLogin = Constants.FW_URL;
        // The dialog is shown only when it is not already showing and the activity is not
        // finishing.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryDealingsUnitsList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // delFlag is sent only when it is non-empty. Its starting value "0" is always sent.
        if (!"".equals(delFlag)) {
            params.addBodyParameter("delFlag", delFlag);
        }

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList<DatamodelListBeans<UnitsData>> retBase = null;
                Gson gson = new Gson();
                // If parsing fails, retBase stays null: the dialog closes and nothing else
                // happens.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<UnitsData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }

                if (retBase != null) {
                    // The status picks the outcome. 0 shows the server's info as a toast, 2 asks
                    // the user to log in again, 40015 passes the info to backSApp, and any other
                    // value is treated as data.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        getSuccessOk(retBase.getMessage().getData());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure the error is shown as a toast and the dialog closes. The
                // tree stays empty.
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    private void getSuccessOk(List<UnitsData> dataBean) {
        // All three lists are cleared first, so a null data list leaves an empty tree and an empty
        // root view.
        mAllColorDatas.clear();
        mFristDatas.clear();
        mAllBrandData.clear();
        if (dataBean != null) {
            mAllBrandData.addAll(dataBean);
            for (int i = 0; i < mAllBrandData.size(); i++) {
                UnitsData brandData = mAllBrandData.get(i);
                ColorData colorData = new ColorData();
                colorData.setId(brandData.getId());
                colorData.setLabel(brandData.getName());
                colorData.setIsLeaf(brandData.getIsLeaf());
                colorData.setParentId(brandData.getParentId());
                mAllColorDatas.add(colorData);
                // Root nodes are the ones whose parentId is "-1", matching the sentinel in
                // mChooseDatas.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key climbs one level instead of leaving the screen, and returns false for the
        // key event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void getBack() {
        // With path [sentinel, A, B], index 1 shows A's children and removes child 2 and entry 2.
        // With only the sentinel left, the screen finishes.
        if (mChooseDatas != null && mChooseDatas.size() > 1) {
            int index = mChooseDatas.size() - 2;
            if (index >= 0) {
                ColorData colorData = mChooseDatas.get(index);
                getChooseData(colorData);
                for (int i = mLlAllLines.getChildCount() - 1; i > index; i--) {
                    TextView textView = ( TextView ) mLlAllLines.getChildAt(i);
                    textView.setVisibility(View.GONE);
                    mLlAllLines.removeView(textView);
                    mChooseDatas.remove(i);
                }
            }
        } else {
            finish();
        }
    }

    @OnClick({
            R.id.iv_back, R.id.delete, R.id.ll_showTag, R.id.tv_all, R.id.tv_search
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Unlike the back key, the on-screen back arrow always closes the screen.
                finish();
                break;
            case R.id.delete:
                // Clearing the text triggers the watcher's empty branch, which restores the tree
                // view before focus returns to the input.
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
                // Removes every breadcrumb after child 0 and the matching path entries, leaving
                // only the sentinel. Roots are shown only if they have loaded.
                for (int i = mLlAllLines.getChildCount() - 1; i > 0; i--) {
                    TextView textView = ( TextView ) mLlAllLines.getChildAt(i);
                    mLlAllLines.removeView(textView);
                    mChooseDatas.remove(i);
                }
                if (mFristDatas.size() > 0 && mColorAdapter != null) {
                    mColorAdapter.refreshData(mFristDatas);
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the dialog so that it is not left showing after the screen stops.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
