/*
 * Lets the user pick an express company and returns the choice to the caller. The full company
 * list comes from a server request, recent picks are kept in shared preferences under
 * "expressData" and shown as tags, and typing filters the list. A pick from the tags or the list
 * sets RESULT_OK with "id" and "name" extras and finishes; list picks also update the recent cache
 * through putSPList. Dragging the list up slides the header off through tolbarAnim and dragging
 * down at the top slides it back; mShow records the last finished state and canAnimaos blocks
 * sliding while a search is active.
 */
package com.wb.mdy.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.google.gson.Gson;
import com.wb.mdy.R;
import com.wb.mdy.adapter.ColorAdapter;
import com.wb.mdy.model.ColorData;
import com.wb.mdy.model.ExpressBean;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.ui.widget.FlowLayout;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChooserExpressCompanyActivity extends BaseActionBarActivity {
    /**
     * Recent picks, newest first; loaded in onCreate and rewritten and saved by putSPList.
     */
    private List<ColorData> mCacheDatas = new ArrayList<>();
    /**
     * Set copy of mCacheDatas used for membership tests; these rely on ColorData equality, while
     * the removal loops compare ids.
     */
    private Set<ColorData> mTempDatas = new HashSet<>();
    /**
     * Full list from the last successful request; empty until that request returns.
     */
    private List<ColorData> mAllDatas = new ArrayList<>();
    private List<ColorData> mSearchColorDatas = new ArrayList<>();
    /**
     * An upward drag counts as scrolling up only after it passes this many pixels.
     */
    private int mTouchShop = 10;//滑动阈值
    private ColorAdapter mColorAdapter;
    /**
     * 1 after an upward drag, 0 after a long downward one; it keeps its last value between
     * gestures.
     */
    protected int direction;
    protected boolean mShow = true;
    protected float mFirstY, mCurrentY;
    private Animator mAnimator;
    private LoadingDialog mDialog;
    /**
     * Makes the parent container's height increase happen only on the first upward slide.
     */
    private boolean oneAdd = true;
    /**
     * Cleared while the search box has text so that list drags cannot move the header.
     */
    private boolean canAnimaos = true;

    @InjectView(R.id.tv_store_name)
    TextView mTvStoreName;
    @InjectView(R.id.ll_choose_store)
    LinearLayout mLlChooseStore;
    @InjectView(R.id.iv_icon)
    ImageView mIvIcon;
    @InjectView(R.id.ll_showTag)
    LinearLayout mLlShowTag;
    @InjectView(R.id.fl_keyword)
    FlowLayout mFlKeyword;
    @InjectView(R.id.ll_container)
    LinearLayout mLlContainer;
    @InjectView(R.id.tv_all)
    TextView mTvAll;
    @InjectView(R.id.ll_all_lines)
    LinearLayout mLlAllLines;
    @InjectView(R.id.add_new)
    Button mAddNew;
    @InjectView(R.id.lv_result)
    ListView mLvResult;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    @InjectView(R.id.ll_bottom_lay)
    LinearLayout mLlBottomLay;
    @InjectView(R.id.ll_father_container)
    LinearLayout mLlFatherContainer;
    @InjectView(R.id.iv_back)
    ImageView mIvBack;
    @InjectView(R.id.et_input)
    EditText mEtInput;
    @InjectView(R.id.delete)
    ImageView mDelete;
    @InjectView(R.id.ll_input_line)
    LinearLayout mLlInputLine;
    @InjectView(R.id.tv_search)
    TextView mTvSearch;
    @InjectView(R.id.tv_total_num)
    TextView mTvTotalNum;
    @InjectView(R.id.ll_total_num)
    LinearLayout mLlTotalNum;
    @InjectView(R.id.ll_enter)
    LinearLayout mLlEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.inject must follow setContentView, or every view field is still null.
        setContentView(R.layout.activity_chooser_color);
        ButterKnife.inject(this);
        mDialog = new LoadingDialog(this);
        List<ColorData> datas = SPUtils.getList(this, "expressData");
        if (datas != null) {
            mCacheDatas.clear();
            mTempDatas.clear();
            mCacheDatas.addAll(datas);
            mTempDatas.addAll(mCacheDatas);
            mFlKeyword.setVisibility(View.VISIBLE);
            // A tag pick does not call putSPList, so choosing a recent entry leaves the cache
            // order as it is.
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
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView creates the adapter before the request starts; the success callback still
        // checks for null.
        initView();
        queryCourierList_v2();
    }

    private void initView() {
        mColorAdapter = new ColorAdapter(this) {
            @Override
            protected void setTitleView(TextView titleTv, ColorData item) {
                // The match is tried as typed and then in lower case, so an input of "sf"
                // highlights a label containing "SF".
                if (item.getLabel() != null && (item.getLabel().contains(mEtInput.getText().toString()) || item.getLabel().toLowerCase().contains(mEtInput.getText().toString().toLowerCase()))) {
                    Spanned temp = TextTools.matcherSearchTitle(item.getLabel(), mEtInput.getText().toString());
                    titleTv.setText(temp);
                } else {
                    titleTv.setText(item.getLabel());
                }
            }
        };
        // The adapter starts with the still-empty mAllDatas; the request callback refreshes it
        // later.
        mColorAdapter.refreshData(mAllDatas);
        mLvResult.setAdapter(mColorAdapter);
        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ColorData colorData = mColorAdapter.getItem(position);
                // Saves the pick into the recent cache before returning it.
                putSPList(colorData);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("id", colorData.getId());
                bundle.putString("name", colorData.getLabel());
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        mLvResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both heights are read on every event, so they follow any layout change,
                // including the one made below.
                int mLlTopHeight = mLlContainer.getMeasuredHeight();
                int mLlContainerHeight = mLlFatherContainer.getMeasuredHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFirstY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        mCurrentY = event.getY();
                        // Downward only counts once the finger has moved farther than the header's
                        // height, upward after 10 px. With a 120 px header, moving from y=500 to
                        // 390 is up, and moving from 500 to 600 changes nothing, so direction
                        // keeps its old value.
                        if (mCurrentY - mFirstY > mLlTopHeight) {//下滑
                            direction = 0;
                        } else if (mFirstY - mCurrentY > mTouchShop) {//上滑
                            direction = 1;
                        }
                        if (direction == 1) {//上滑
                            if (mShow) {
                                if (oneAdd) {
                                    // Grows the parent once by the header's height, the same
                                    // distance tolbarAnim shifts it up. The cast requires the
                                    // parent container to sit in a FrameLayout.
                                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLlFatherContainer.getLayoutParams();
                                    params.height = mLlContainerHeight + mLlTopHeight;
                                    mLlFatherContainer.setLayoutParams(params);
                                    oneAdd = false;
                                }
                                tolbarAnim(1, 500);
                            }
                        } else {//下滑
                            // The header comes back only when the first row is visible, so
                            // scrolling down in the middle of the list leaves it hidden.
                            if (mLvResult.getFirstVisiblePosition() == 0 && direction == 0) {
                                if (!mShow) {
                                    tolbarAnim(0, 500);
                                }
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the ListView, so it keeps scrolling
                // normally.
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
                // Clearing the search brings back the header and the full list and allows sliding
                // again.
                if (TextUtils.isEmpty(s)) {
                    canAnimaos = true;
                    mLlContainer.setVisibility(View.VISIBLE);
                    mLlAllLines.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.GONE);
                    if (mColorAdapter != null) {
                        mColorAdapter.refreshData(mAllDatas);
                    }
                } else {
                    // Must come before canAnimaos is cleared, because tolbarAnim does nothing once
                    // that flag is false.
                    tolbarAnim(0, 1);
                    canAnimaos = false;
                    mLlContainer.setVisibility(View.GONE);
                    mLlAllLines.setVisibility(View.GONE);
                    mDelete.setVisibility(View.VISIBLE);
                    mSearchColorDatas.clear();
                    // Unlike the highlight, this filter is case-sensitive: a label matches only if
                    // it contains the text exactly as typed.
                    for (int i = 0; i < mAllDatas.size(); i++) {
                        if (mAllDatas.get(i).getLabel().contains(s.toString())) {
                            ColorData colorData = mAllDatas.get(i);
                            // Removes any earlier result with the same id before adding, so each
                            // id appears once and the last match wins.
                            for (int j = mSearchColorDatas.size() - 1; j >= 0; j--) {
                                if (mSearchColorDatas.get(j).getId().equals(colorData.getId())) {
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
    }

    /**
     * 获取快递列表
     */
    private void queryCourierList_v2() {
        HttpNetWorkUtils httpNetWorkUtils = new HttpNetWorkUtils<>(this, true);
        httpNetWorkUtils.initParams();
        // The request is selected by the "typeclass" parameter.
        httpNetWorkUtils.setParams("typeclass", "queryCourierList_v2");
        httpNetWorkUtils.post(httpNetWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String messageList) {
                Gson gson = new Gson();
                ExpressBean expressData = gson.fromJson(messageList, ExpressBean.class);
                // The response data maps id to label; each key becomes a ColorData id and each
                // value its label, in the map's iteration order.
                Map<String, String> mapResult = expressData.message.getData();
                // Cleared before refilling, so a repeated success replaces the list instead of
                // appending to it.
                mAllDatas.clear();
                for (String key : mapResult.keySet()) {
                    mAllDatas.add(new ColorData(key, mapResult.get(key)));
                }
                if (mColorAdapter != null) {
                    mColorAdapter.refreshData(mAllDatas);
                }
            }

            @Override
            public void onFailure(String info) {
                // On failure only a toast is shown; the list keeps its previous contents.
                ToastUtil.showToast("服务请求失败");
            }
        });
    }

    /**
     * 加减速动画
     */
    private void tolbarAnim(int flag, long time) {
        // flag 0 slides the parent from minus the header height to 0, bringing the header back;
        // any other flag slides it from 0 up by that height. Nothing starts while canAnimaos is
        // false or while an earlier animation is still running, so the stream of MOVE events does
        // not restart the slide.
        if (canAnimaos) {
            if (mAnimator != null && mAnimator.isRunning()) {
                return;
            }
            if (flag == 0) {
                mAnimator = ObjectAnimator.ofFloat(mLlFatherContainer, "translationY", new float[]{-mLlContainer.getHeight(), 0});
            } else {
                mAnimator = ObjectAnimator.ofFloat(mLlFatherContainer, "translationY", new float[]{0, -mLlContainer.getHeight()});
            }
            mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mAnimator.setDuration(time);
            mAnimator.start();
            // Added after start but before the animation ends, so the end callback still fires.
            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Flips mShow instead of setting it from flag, so it stays correct only while
                    // show and hide calls alternate.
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
     * 存储本地 + 对比本地
     */
    private void putSPList(ColorData mChooserUnitsData) {
        // This local points at the same list as the field; changes made through it are kept and
        // saved.
        List<ColorData> mCacheDatas = this.mCacheDatas;
        // Above 15 entries, a pick that is already cached moves to the front. A new pick replaces
        // the oldest (last) entry, so the size stays the same.
        if (mCacheDatas != null && mCacheDatas.size() > 15) {//大于15
            if (mTempDatas.contains(mChooserUnitsData)) {
                for (int i = mCacheDatas.size() - 1; i >= 0; i--) {
                    if (mChooserUnitsData.getId().equals(mCacheDatas.get(i).getId())) {
                        mCacheDatas.remove(i);
                        break;
                    }
                }
                mCacheDatas.add(0, mChooserUnitsData);
                SPUtils.putList(this, "expressData", mCacheDatas);
            } else {
                // Example: with 16 entries and a new pick, the 16th is dropped and the pick is
                // inserted at index 0, leaving 16.
                mCacheDatas.remove(mCacheDatas.size() - 1);
                mCacheDatas.add(0, mChooserUnitsData);
                mTempDatas.clear();//清
                // The set is rebuilt because the dropped entry must no longer count as cached.
                mTempDatas.addAll(mCacheDatas);//重新增数据
                SPUtils.putList(this, "expressData", mCacheDatas);
            }
        } else if (mCacheDatas.size() == 0) {//刚开始
            mCacheDatas.add(0, mChooserUnitsData);
            SPUtils.putList(this, "expressData", mCacheDatas);
        } else {//不超过15
            // Up to 15 entries, the set is rebuilt first so the contains check below sees the
            // current list.
            mTempDatas.clear();
            mTempDatas.addAll(mCacheDatas);
            // A pick that is already cached keeps its position, and a new one goes first. [A,B,C]
            // stays the same when B is picked and becomes [D,A,B,C] when D is picked, so the list
            // grows to 16 and then stays at 16.
            if (!mTempDatas.contains(mChooserUnitsData)) {
                mCacheDatas.add(0, mChooserUnitsData);
            }
            SPUtils.putList(this, "expressData", mCacheDatas);
        }
    }
}
