/*
 * Lets the user pick one payment mode, or one income or outlay type, from a server list, and
 * returns it to the caller as an activity result carrying id, name, value, num and the PaymentData
 * itself. onCreate reads typeclass and actionType from the intent and shows the recent picks
 * stored by SPUtils as tags. It then has initView wire the list, the search box and swipe handling
 * before initPaymentData requests the list. A pick from either the tags or the list goes through
 * putSPList, which updates the stored recent picks, before the result is set and the activity
 * finishes. While the search box has text, the list shows matches only and the header cannot be
 * swiped away.
 */
package com.wb.mdy.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hncs.ruihang.DataPage;
import com.wb.mdy.R;
import com.wb.mdy.adapter.PayModeAdapter;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.PaymentData;
import com.wb.mdy.ui.widget.FlowLayout;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.TextTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChooserPayModeActivity extends BaseActionBarActivity {


    /**
     * These fourteen views are filled by ChooserPayModeActivity$$ViewInjector.inject when onCreate
     * calls ButterKnife.inject, so they are null before that call.
     */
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
    LinearLayout mLlFatherContainer;
    private LoadingDialog mDialog;
    private DataPage dataPage = new DataPage();
    private PayModeAdapter mColorAdapter;
    /**
     * Full list from the server, replaced on each successful response; tag clicks read fresh value
     * and label from it, and the list shows it while the search box is empty.
     */
    private List<PaymentData> mAllDatas = new ArrayList<>();
    /**
     * Subset of mAllDatas whose label contains the search text, rebuilt on every text change, with
     * one entry per id.
     */
    private List<PaymentData> mSearchDatas = new ArrayList<>();
    private boolean isShow = true;
    /**
     * Recent picks, newest first; putSPList edits it and writes it back under the same key
     * onCreate read it from.
     */
    private List<PaymentData> mCacheDatas = new ArrayList<>(); //SP里拿取的缓存数据
    /**
     * Set copy of mCacheDatas used for the contains checks in putSPList; those checks use
     * PaymentData's own equals and hashCode, while the removals in putSPList compare ids.
     */
    private Set<PaymentData> mTempDatas = new HashSet<>();

    /**
     * Minimum upward drag that counts as a swipe up: a finger going from y 300 to 285 moves 15,
     * which is over 10, so direction becomes 1.
     */
    private int mTouchShop = 10;                    //判断手指拖动时候说需要达到的距离
    protected float mFirstY;                        //首次触碰的位置
    protected float mCurrentY;                      //当前触碰的位置

    // 滑动处理逻辑
    protected int direction;                        // 0表示向下，1表示向上
    /**
     * True while the header mLlContainer is on screen; only the end of an animation in tolbarAnim
     * changes it.
     */
    protected boolean mShow = true;                 //默认显示
    /**
     * Lets the container be enlarged only on the first hide, so the header height is added once.
     */
    private boolean oneAdd = true;
    /**
     * Cleared while the search box has text, so swipes cannot hide the header during a search.
     */
    private boolean canAnimaos = true;//动画的开放权限
    private Animator mAnimator;


    /**
     * Selects the server query and, together with actionType, the stored list of recent picks:
     * queryIncomeTypeList_v2 uses actionType 1 for otherIncome and 2 for otherOutlay, and any
     * other typeclass uses payModeData.
     */
    private String typeclass = "queryCapitalAccountList_v2";
    private String actionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser_color);
        ButterKnife.inject(this);

        // Without extras, typeclass keeps its default and actionType stays null; with extras, a
        // missing actionType becomes 0, which matches neither income key.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            typeclass = extras.getString("typeclass", "queryCapitalAccountList_v2");
            actionType = extras.getString("actionType", "0");
        }
        mDialog = new LoadingDialog(ChooserPayModeActivity.this);
        List<PaymentData> datas = new ArrayList<>();

        // An income query with an actionType other than 1 or 2 leaves datas as the empty list, so
        // the tag area is shown with no tags.
        if ("queryIncomeTypeList_v2".equals(typeclass)) {
            if ("1".equals(actionType)) {
                datas = SPUtils.getList(this, "otherIncome");
            } else if ("2".equals(actionType)) {
                datas = SPUtils.getList(this, "otherOutlay");
            }
        } else {
            datas = SPUtils.getList(this, "payModeData");
        }


        // A null list from SPUtils hides the tag area; mTempDatas is filled from the same items so
        // putSPList can test membership.
        if (datas != null) {
            mCacheDatas.clear();
            mTempDatas.clear();
            mCacheDatas.addAll(datas);
            mTempDatas.addAll(mCacheDatas);

            mFlKeyword.setVisibility(View.VISIBLE);
            mFlKeyword.setFlowLayout(mCacheDatas, new FlowLayout.OnItemPaymentDataClickListener() {
                @Override
                public void onItemClick(PaymentData paymentData) {
                    Intent intent = new Intent();
                    Bundle extras = new Bundle();
                    extras.putString("id", paymentData.getId());
                    // If the server list has not arrived yet or holds no such id, the tag keeps
                    // its cached value and label.
                    for (int i = 0; i < mAllDatas.size(); i++) {//在所有的数据中找一个id同缓存的一样的
                        if (mAllDatas.get(i).getId().equals(paymentData.getId())) {
                            paymentData.setValue(mAllDatas.get(i).getValue());
                            paymentData.setLabel(mAllDatas.get(i).getLabel());
                            break;
                        }
                    }

                    putSPList(paymentData);
                    extras.putString("id", paymentData.getId());
                    extras.putString("name", paymentData.getLabel());
                    extras.putString("value", paymentData.getValue());
                    // num is copied back unchanged from the starting intent, or 0 if it is absent;
                    // the result carries the same keys as a pick from the list.
                    extras.putInt("num", getIntent().getIntExtra("num", 0));
                    extras.putSerializable("paymentData", paymentData);
                    intent.putExtras(extras);
                    setResult(RESULT_OK, intent);
                    finish();

                }
            });

        } else {
            mFlKeyword.setVisibility(View.GONE);
        }
        //初始化view
        initView();
        //初始化数据
        initPaymentData();
    }

    private void initView() {
        //适配适配器
        mColorAdapter = new PayModeAdapter(this) {

            @Override
            protected void setTitleView(TextView titleTv, PaymentData item) {
                // Highlights the match when the label contains the search text, checked as typed
                // and again ignoring case, by passing both to TextTools.matcherSearchTitle. An
                // empty box always takes this path, since every string contains the empty string.
                if (item.getLabel() != null && (item.getLabel().contains(mEtInput.getText().toString())
                        || item.getLabel().toLowerCase().contains(mEtInput.getText().toString().toLowerCase()))) {
                    Spanned spanned = TextTools.matcherSearchTitle(item.getLabel(), mEtInput.getText().toString());
                    titleTv.setText(spanned);
                } else {
                    titleTv.setText(item.getLabel());
                }
            }
        };
        // mAllDatas is still empty here; getPaymentSuccessOk refreshes the adapter once the server
        // answers.
        mColorAdapter.refreshData(mAllDatas);
        mLvResult.setAdapter(mColorAdapter);
        //某个条目被点击
        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position refers to whichever list the adapter holds now, the full list or
                // the search results.
                PaymentData paymentData = mColorAdapter.getItem(position);
                putSPList(paymentData);
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                extras.putString("id", paymentData.getId());
                extras.putString("name", paymentData.getLabel());
                extras.putString("value", paymentData.getValue());
                extras.putInt("num", ChooserPayModeActivity.this.getIntent().getIntExtra("num", 0));
                extras.putSerializable("paymentData", paymentData);
                intent.putExtras(extras);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mLvResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Heights are read on every event because the header can be hidden or the
                // container resized between events. mLlTopHeight is the header's height and
                // mLlContainerHeight the outer container's.
                final int mLlTopHeight = mLlContainer.getMeasuredHeight();
                final int mLlContainerHeight = mLlFatherContainer.getMeasuredHeight();
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mFirstY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        mCurrentY = motionEvent.getY();
                        // A downward drag must exceed the whole header height to count, an upward
                        // one only mTouchShop: with a 120-high header, moving down 100 leaves
                        // direction unchanged. Between these thresholds direction keeps its
                        // previous value, which is 0 at start.
                        if (mCurrentY - mFirstY > mLlTopHeight) {
                            direction = 0;
                        } else if (mFirstY - mCurrentY > mTouchShop) {
                            //判断是上滑多少有效
                            direction = 1;
                        }

                        if (direction == 1) {//向上滑动
                            if (mShow) {

                                // The container is made taller by the header height once, so that
                                // when it is shifted up by that height its bottom still reaches
                                // the same place. The cast needs the container's parent to be a
                                // FrameLayout.
                                if (oneAdd) {
                                    //只执行一次
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLlFatherContainer.getLayoutParams();
                                    layoutParams.height = mLlContainerHeight + mLlTopHeight;
                                    mLlFatherContainer.setLayoutParams(layoutParams);
                                    oneAdd = false;
                                }
                                tolbarAnim(1, 500);
                            }

                        } else if (mLvResult.getFirstVisiblePosition() == 0 && direction == 0 && mShow == false) {

                            tolbarAnim(0, 500);//显示
                        }
                        break;
                }
                // Returning false leaves the event to the ListView, so it still scrolls.
                return false;
            }
        });


        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text turns swipe animations back on, shows the header and tag rows again
                // and restores the full list.
                if (TextUtils.isEmpty(editable)) {
                    //无数据的 情况
                    canAnimaos = true;
                    mLlContainer.setVisibility(View.VISIBLE);
                    mLlAllLines.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.GONE);
                    if (mColorAdapter != null) {
                        mColorAdapter.refreshData(mAllDatas);
                    }
                } else {
                    // This is called before canAnimaos is cleared, so the one-millisecond slide
                    // back to translationY 0 is still allowed; the header is then hidden outright.
                    tolbarAnim(0, 1);//显示
                    canAnimaos = false;
                    mLlContainer.setVisibility(View.GONE);
                    mLlAllLines.setVisibility(View.GONE);
                    mDelete.setVisibility(View.VISIBLE);
                    mSearchDatas.clear();
                    for (int i = 0; i < mAllDatas.size(); i++) {
                        // Matching here is case-sensitive, unlike the highlighting in
                        // setTitleView. For each match, earlier entries with the same id are
                        // removed first, so each id appears once, at the position of its last
                        // match: labels A (id 1), B (id 2) and C (id 1) all matching give [B, C].
                        if (mAllDatas.get(i).getLabel().contains(editable.toString())) {
                            PaymentData data = mAllDatas.get(i);
                            for (int j = mSearchDatas.size() - 1; j >= 0; j--) {
                                if (mSearchDatas.get(j).getId().equals(data.getId())) {
                                    mSearchDatas.remove(j);
                                }
                            }
                            mSearchDatas.add(data);
                        }
                    }

                    if (mColorAdapter != null) {
                        mColorAdapter.refreshData(mSearchDatas);
                    }
                }
            }
        });

    }

    /**
     * Slides mLlFatherContainer by the header's height over t milliseconds: flag 0 moves it from
     * -height to 0 to show the header, and any other flag moves it from 0 to -height to hide it.
     * Nothing happens while canAnimaos is false or the previous animator is still running.
     */
    private void tolbarAnim(int flag, long t) {
        if (!canAnimaos) {
            return;
        }
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        if (flag == 0) {
            mAnimator = ObjectAnimator.ofFloat(mLlFatherContainer, "translationY", -mLlContainer.getHeight(), 0);
        } else {
            mAnimator = ObjectAnimator.ofFloat(mLlFatherContainer, "translationY", 0, -mLlContainer.getHeight());
        }
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(t);
        mAnimator.start();
        // The listener is added right after start, and only onAnimationEnd acts. mShow is flipped
        // rather than set from flag, so it matches the header only while show and hide calls
        // alternate.
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mShow = !mShow;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * 把缓存放入到SP里面
     */
    private void putSPList(PaymentData mChooserUnitsData) {

        // The more-than-10 branch keeps the size fixed, while below that the list grows: with 10
        // entries a new pick makes 11, and from then on each new pick drops the last entry. An
        // income query with another actionType edits the list but saves nothing.
        if (mCacheDatas != null && mCacheDatas.size() > 10) {
            //说明大于10个了
            if (mTempDatas.contains(mChooserUnitsData)) {
                //缓存里已有：删除Id一样的那个，再把这个放到最前面
                for (int i = mCacheDatas.size() - 1; i >= 0; i--) {
                    // Searching from the end, only the first entry found with the pick's id is
                    // removed, and then the pick goes first. mTempDatas is not rebuilt here
                    // because its members are unchanged.
                    if (mChooserUnitsData.getId().equals(mCacheDatas.get(i).getId())) {
                        mCacheDatas.remove(i);
                        break;
                    }
                }
                mCacheDatas.add(0, mChooserUnitsData);
                if ("queryIncomeTypeList_v2".equals(typeclass)) {
                    if ("1".equals(actionType)) {
                        SPUtils.putList(ChooserPayModeActivity.this, "otherIncome", mCacheDatas);
                    } else if ("2".equals(actionType)) {
                        SPUtils.putList(ChooserPayModeActivity.this, "otherOutlay", mCacheDatas);
                    }
                } else {
                    SPUtils.putList(ChooserPayModeActivity.this, "payModeData", mCacheDatas);
                }

            } else {

                //缓存里没有：删除最后一个，再把新的放进第一个
                mCacheDatas.remove(mCacheDatas.size() - 1);
                // The oldest entry has just been dropped, so the size stays the same; mTempDatas
                // is then rebuilt to match.
                mCacheDatas.add(0, mChooserUnitsData);
                mTempDatas.clear();
                mTempDatas.addAll(mCacheDatas);
                if ("queryIncomeTypeList_v2".equals(typeclass)) {
                    if ("1".equals(actionType)) {
                        SPUtils.putList(ChooserPayModeActivity.this, "otherIncome", mCacheDatas);
                    } else if ("2".equals(actionType)) {
                        SPUtils.putList(ChooserPayModeActivity.this, "otherOutlay", mCacheDatas);
                    }
                } else {
                    SPUtils.putList(ChooserPayModeActivity.this, "payModeData", mCacheDatas);
                }
            }
        } else {
            //不超过10个
            if (mCacheDatas.size() == 0) {
                // First pick into an empty list; mTempDatas is left as it was and is rebuilt on
                // the next call that finds entries.
                mCacheDatas.add(0, mChooserUnitsData);
                if ("queryIncomeTypeList_v2".equals(typeclass)) {
                    if ("1".equals(actionType)) {
                        SPUtils.putList(ChooserPayModeActivity.this, "otherIncome", mCacheDatas);
                    } else if ("2".equals(actionType)) {
                        SPUtils.putList(ChooserPayModeActivity.this, "otherOutlay", mCacheDatas);
                    }
                } else {
                    SPUtils.putList(ChooserPayModeActivity.this, "payModeData", mCacheDatas);
                }

            } else {
                // Here a pick already in the list stays where it is rather than moving to the
                // front; only a new pick is inserted first.
                mTempDatas.clear();
                mTempDatas.addAll(mCacheDatas);
                if (!mTempDatas.contains(mChooserUnitsData)) {
                    mCacheDatas.add(0, mChooserUnitsData);
                }
                if ("queryIncomeTypeList_v2".equals(typeclass)) {
                    if ("1".equals(actionType)) {
                        SPUtils.putList(ChooserPayModeActivity.this, "otherIncome", mCacheDatas);
                    } else if ("2".equals(actionType)) {
                        SPUtils.putList(ChooserPayModeActivity.this, "otherOutlay", mCacheDatas);
                    }
                } else {
                    SPUtils.putList(ChooserPayModeActivity.this, "payModeData", mCacheDatas);
                }
            }
        }

    }

    /**
     * Posts the query named by typeclass; actionType is sent only for the income query and only
     * when it is not empty.
     */
    private void initPaymentData() {
        HttpNetWorkUtils<DatamodelListBeans<PaymentData>> worksHttpNetWorkUtls = new HttpNetWorkUtils<>(this, true);
        worksHttpNetWorkUtls.initParams();
        worksHttpNetWorkUtls.setParams("typeclass", typeclass);
        if ("queryIncomeTypeList_v2".equals(typeclass)&&!TextUtils.isEmpty(actionType)) {
            worksHttpNetWorkUtls.setParams("actionType", actionType);
        }

        worksHttpNetWorkUtls.post(worksHttpNetWorkUtls.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String mString) {
                DatamodelListBeans<PaymentData> datamodelListBeans = new GsonResponsePasare<DatamodelListBeans<PaymentData>>() {
                }.deal(mString);
                // A response whose data is null leaves the current list as it is.
                if (datamodelListBeans.getData() != null)
                    getPaymentSuccessOk(datamodelListBeans.getData());
            }

            @Override
            public void onFailure(String error) {
                ShowMsg(error);
            }
        });
    }

    /**
     * Replaces mAllDatas with the response. Income items carry their key in accountCourseTypeId
     * and their name in accountCourseType, so these are copied into id, value and label, changing
     * the items in place, so the adapter, search and recent list read them like payment items.
     */
    private void getPaymentSuccessOk(List<PaymentData> dataBean) {
        mAllDatas.clear();
        if (dataBean != null) {
            if ("queryIncomeTypeList_v2".equals(typeclass)) {
                for (int i = 0; i < dataBean.size(); i++) {
                    PaymentData paymentData = dataBean.get(i);
                    paymentData.setId(paymentData.getAccountCourseTypeId());
                    paymentData.setValue(paymentData.getAccountCourseTypeId());
                    paymentData.setLabel(paymentData.getAccountCourseType());
                    mAllDatas.add(paymentData);
                }
            } else {
                mAllDatas.addAll(dataBean);
            }
        }

        if (mColorAdapter != null) {
            mColorAdapter.refreshData(mAllDatas);
        }

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.delete:
                // Clearing the text runs the empty branch of the text watcher, which restores the
                // full list and the header; focus is then put back on the box.
                mEtInput.setText("");
                mEtInput.setFocusable(true);
                mEtInput.setFocusableInTouchMode(true);
                mEtInput.requestFocus();
                mEtInput.requestFocusFromTouch();
                break;
            // Toggles the tag area by isShow rather than by reading its current visibility.
            case R.id.ll_showTag:
                if (isShow) {//是显示就隐藏 否则显示
                    isShow = false;
                    mFlKeyword.setVisibility(View.GONE);
                } else {
                    isShow = true;
                    mFlKeyword.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }



}
