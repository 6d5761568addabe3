/*
 * Shows a searchable province list and returns the chosen entry's id and name to the caller as an
 * activity result. onCreate restores recently picked entries saved under "provinceData" into a
 * FlowLayout of tags and sets up the list. getProvince then posts a request and fills
 * mAllColorDatas from the reply. Typing in mEtInput filters that list by label and hides the tag
 * area, while dragging the list slides the top panel up or down through tolbarAnim, with mShow
 * tracking which state it reached. Picking a list row records it in the history through putSPList
 * before finishing; picking a tag finishes without touching the history.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.mdy.R;
import com.wb.mdy.adapter.ColorAdapter;
import com.wb.mdy.model.ColorData;
import com.wb.mdy.model.IdNameData;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RegisterListBean;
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
 * 描述：搜索 省份选择
 */
public class ChooserProvinceActivity extends BaseActionBarActivity {

    private List<ColorData> mCacheDatas = new ArrayList<>();//本地缓存的历史选择数据
    /**
     * Mirrors mCacheDatas for the contains checks in putSPList. Membership relies on ColorData's
     * own equals and hashCode.
     */
    private Set<ColorData> mTempDatas = new HashSet<>();//临时缓存数据， 用于判断是否存在
    private List<ColorData> mAllColorDatas = new ArrayList<>();//所有数据
    /**
     * Rebuilt from mAllColorDatas on every non-empty edit of mEtInput. It is handed to the adapter
     * in place of the full list.
     */
    private List<ColorData> mSearchColorDatas = new ArrayList<>();//筛选后的数据
    protected float mCurrentY;  // 当前触摸位置Y坐标
    protected float mFirstY;    // 首次触摸位置Y坐标
    /**
     * A field rather than a local, so a gesture that stays under both thresholds reuses the
     * previous gesture's direction.
     */
    protected int direction;    // 触摸滑动方向 0: 向下， 1:向上
    /**
     * Upward drag distance in pixels, measured from the ACTION_DOWN position, needed before the
     * panel hides. A drag from y=500 to y=495 moves 5, so direction is left unchanged.
     */
    private int mTouchShop = 10;   // 触发滑动的最小值
    protected boolean mShow = true;// 当前是否显示状态(筛选框是否显示)
    /**
     * Guards the one-time height enlargement of mLlFatherContainer done on the first hide.
     */
    private boolean oneAdd = true;
    /**
     * Cleared while mEtInput holds text, which makes every tolbarAnim call a no-op until the text
     * is emptied.
     */
    private boolean canAnimaos = true;
    private Animator mAnimator;
    TextView mTvStoreName;
    LinearLayout mLlChooseStore;
    ImageView mIvIcon;
    LinearLayout mLlShowTag;
    FlowLayout mFlKeyword;
    LinearLayout mLlContainer;
    TextView mTvAll;
    LinearLayout mLlAllLines;
    Button mAddNew;
    ListView mLvResult;
    TextView mNoKc;
    LinearLayout mLlBottomLay;
    LinearLayout mLlFatherContainer;
    ImageView mIvBack;
    EditText mEtInput;
    ImageView mDelete;
    LinearLayout mLlInputLine;
    TextView mTvSearch;
    TextView mTvTotalNum;
    LinearLayout mLlTotalNum;
    LinearLayout mLlEnter;
    private ColorAdapter mColorAdapter;
    private LoadingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser_color);
        ButterKnife.inject(this);
        mDialog = new LoadingDialog(this);

        List<ColorData> datas = SPUtils.getList(this, "provinceData");
        // A saved but empty list still makes the tag area visible, just with no tags in it.
        if (datas != null) {
            mCacheDatas.clear();
            mTempDatas.clear();
            mCacheDatas.addAll(datas);
            mTempDatas.addAll(mCacheDatas);
            mFlKeyword.setVisibility(View.VISIBLE);
            // A tag tap returns the entry directly and does not call putSPList, so the history
            // order is left as it was.
            mFlKeyword.setFlowLayout(mCacheDatas, new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(ColorData colorData) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", colorData.getId());
                    bundle.putString("name", colorData.getLabel());
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);  //注意本行的第一个参数，若没有需要返回的数据，可用RESULT_OK或RESULT_CANCELED
                    finish();
                }
            });
        } else {
            // Without saved history the tag area takes no space at all.
            mFlKeyword.setVisibility(View.GONE);
        }

        initView();
        // Runs after initView so that the adapter exists when the reply arrives and refreshes it.
        getProvince();
    }


    private void initView() {
        mColorAdapter = new ColorAdapter(this) {
            @Override
            protected void setTitleView(TextView titleTv, ColorData item) {
                // Highlights the typed text when the label contains it either exactly or
                // case-insensitively. Any other label, or a null one, is shown as plain text.
                if (item.getLabel() != null && (item.getLabel().contains(mEtInput.getText().toString()) || item.getLabel().toLowerCase().contains(mEtInput.getText().toString().toLowerCase()))) {
                    Spanned temp = TextTools.matcherSearchTitle(item.getLabel(), mEtInput.getText().toString());
                    titleTv.setText(temp);
                } else {
                    titleTv.setText(item.getLabel());
                }
            }
        };
        mColorAdapter.refreshData(mAllColorDatas);
        mLvResult.setAdapter(mColorAdapter);
        // A row tap first records the entry in the history, then returns its id and name and
        // closes the activity.
        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ColorData colorData = mColorAdapter.getItem(position);
                putSPList(colorData);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("id", colorData.getId());
                bundle.putString("name", colorData.getLabel());
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);  //注意本行的第一个参数，若没有需要返回的数据，可用RESULT_OK或RESULT_CANCELED
                finish();
            }
        });
        // Watches drags on the list to decide whether to slide the top panel away or bring it
        // back.
        mLvResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both heights come from the last layout pass and are 0 before the first one.
                // mLlTopHeight is the slide distance and also the downward drag needed to show the
                // panel again.
                final int mLlTopHeight = mLlContainer.getMeasuredHeight();
                final int mLlContainerHeight = mLlFatherContainer.getMeasuredHeight(); //筛选框高度
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFirstY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        // MOVE and UP share this path, so the direction is re-evaluated throughout
                        // the drag and once more on release.
                        mCurrentY = event.getY();
                        // 达到一定距离才执行动画
                        if (mCurrentY - mFirstY > mLlTopHeight) {
                            direction = 0;  // 向下
                        } else if (mFirstY - mCurrentY > mTouchShop) {
                            direction = 1;  // 向上
                        }

                        if (direction == 1) {
                            if (mShow) {//筛选框显示执行隐藏
                                // The cast below requires the panel's parent to be a FrameLayout.
                                if (oneAdd) {
                                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLlFatherContainer.getLayoutParams();
                                    // With a panel of 300 px and a container of 120 px the height
                                    // becomes 420. After the panel slides up by 120, its lower
                                    // edge stays where it was.
                                    params.height = mLlContainerHeight + mLlTopHeight;
                                    mLlFatherContainer.setLayoutParams(params);
                                    oneAdd = false;
                                }
                                // No check on the first visible row here: hiding may start from
                                // any scroll position.
                                tolbarAnim(1, 500);
                            }
                        } else {
                            // The panel reappears only on a downward drag while the first row is
                            // visible, i.e. the list is at or near its top.
                            if (mLvResult.getFirstVisiblePosition() == 0 && direction == 0) {// 首item可见，向下滑动，筛选框未显示
                                if (!mShow) {
                                    tolbarAnim(0, 500);
                                }
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the ListView, so scrolling and row clicks
                // still work.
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
                //数据是否为空
                if (TextUtils.isEmpty(s)) {
                    // Emptying the search re-enables panel animation and restores the tag area and
                    // the unfiltered list.
                    canAnimaos = true;
                    mLlContainer.setVisibility(View.VISIBLE);
                    mLlAllLines.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.GONE);
                    if (mColorAdapter != null) {
                        mColorAdapter.refreshData(mAllColorDatas);
                    }
                } else {
                    // Runs before canAnimaos is cleared so a near-instant (1 ms) slide-in can
                    // still start. After that, drags cannot hide the panel while a search is
                    // active.
                    tolbarAnim(0, 1);
                    canAnimaos = false;
                    mLlContainer.setVisibility(View.GONE);
                    mLlAllLines.setVisibility(View.GONE);
                    mDelete.setVisibility(View.VISIBLE);
                    mSearchColorDatas.clear();
                    for (int i = 0; i < mAllColorDatas.size(); i++) {
                        // The match here is case-sensitive, unlike the highlighting in the
                        // adapter.
                        if (mAllColorDatas.get(i).getLabel().contains(s.toString())) {
                            ColorData colorData = mAllColorDatas.get(i);

                            //添加 去重
                            for (int j = mSearchColorDatas.size() - 1; j >= 0; j--) {
                                // Any earlier match with the same id is removed, so the last one
                                // wins and goes to the end. For matches A and B both with id 1,
                                // only B remains.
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

    private void getProvince() {
        // The dialog is not shown a second time, nor on an activity that is already finishing.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        String urlLogin = Constants.REGISTER_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "selectArea ");
        http.send(HttpRequest.HttpMethod.POST, urlLogin,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;

                        RegisterListBean<IdNameData> retBase = null;
                        // The reply is parsed as RegisterListBean<IdNameData>. A parse error is
                        // printed and leaves retBase null.
                        Gson gson = new Gson();
                        try {
                            retBase = gson.fromJson(result,
                                    new TypeToken<RegisterListBean<IdNameData>>() {
                                    }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // When parsing fails, retBase stays null; the loading dialog is then
                        // dismissed and a message is shown.
                        if (retBase == null) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            ToastUtil.showToast("服务请求失败");
                        }
                        if (retBase != null) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            // On a success flag the old list is replaced. An obj that is null or
                            // empty leaves mAllColorDatas empty.
                            if (retBase.isSuccess()) {
                                mAllColorDatas.clear();
                                if (retBase.getObj() != null && retBase.getObj().size() > 0) {
                                    for (int i = 0; i < retBase.getObj().size(); i++) {
                                        IdNameData idNameData = retBase.getObj().get(i);
                                        // Each id/name pair becomes a ColorData whose label is the
                                        // name. This label is what the filter and highlighting
                                        // match against.
                                        mAllColorDatas.add(new ColorData(idNameData.getId(), idNameData.getName()));
                                    }

                                }

                                if (mColorAdapter != null) {
                                    mColorAdapter.refreshData(mAllColorDatas);
                                }
                            } else {
                                // On a failure flag the list is kept as it was and the server's
                                // message is shown.
                                ShowMsg(retBase.getMsg());
                            }
                        }
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 自定义滑动事件 给toolbar加Layout的Anim动画
     *
     * @param flag 0: 向下滑动进行显示， 1: 向上滑动进行隐藏
     * @param time 动画用时
     */
    private void tolbarAnim(int flag, long time) {
        if (canAnimaos) {
            // A call made while a slide is still running is dropped, not queued, so mShow flips
            // only once per completed slide.
            if ((mAnimator != null && mAnimator.isRunning())) {
                return;
            }
            if (flag == 0) {
                // With mLlContainer 120 px high, showing moves translationY from -120 to 0, and
                // hiding (below) moves it from 0 to -120. The distance is read at call time.
                mAnimator = ObjectAnimator.ofFloat(mLlFatherContainer, "translationY", -mLlContainer.getHeight(), 0);
            } else {
                mAnimator = ObjectAnimator.ofFloat(mLlFatherContainer, "translationY", 0, -mLlContainer.getHeight());
            }

            mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mAnimator.setDuration(time);
            mAnimator.start();
            // The listener is added after start, yet it still gets onAnimationEnd, because the end
            // happens later on the animation timeline.
            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // mShow toggles on end whichever direction ran, so it stays correct only if
                    // each show follows a hide.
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
     * 临时缓存历史列表，
     *
     * @param mChooserUnitsData 选中数据
     */
    private void putSPList(ColorData mChooserUnitsData) {

        // The history grows by one per new pick up to 16 entries (15 plus one). From there each
        // new pick drops the last entry, so it stays at 16.
        if (mCacheDatas != null && mCacheDatas.size() > 15) {
            // A repeat pick in a full history moves that entry to the front, matched by id and
            // scanned from the end. The size is unchanged, so mTempDatas needs no rebuild.
            if (mTempDatas.contains(mChooserUnitsData)) {
                for (int i = mCacheDatas.size() - 1; i >= 0; i--) {
                    if (mChooserUnitsData.getId().equals(mCacheDatas.get(i).getId())) {
                        mCacheDatas.remove(i);
                        break;
                    }
                }
                mCacheDatas.add(0, mChooserUnitsData);
                SPUtils.putList(this, "provinceData", mCacheDatas);
            } else {
                // A new pick in a full history evicts the oldest, last-positioned entry and takes
                // the front slot.
                mCacheDatas.remove(mCacheDatas.size() - 1);
                mCacheDatas.add(0, mChooserUnitsData);
                mTempDatas.clear();
                mTempDatas.addAll(mCacheDatas);
                SPUtils.putList(this, "provinceData", mCacheDatas);
            }
        } else {
            // The first pick ever needs no duplicate check.
            if (mCacheDatas.size() == 0) {
                mCacheDatas.add(0, mChooserUnitsData);
                SPUtils.putList(this, "provinceData", mCacheDatas);
            } else {
                mTempDatas.clear();
                mTempDatas.addAll(mCacheDatas);
                // Below the cap, a repeat pick keeps its old position, so [A, B, C] picking B
                // stays [A, B, C], while picking D gives [D, A, B, C].
                if (!mTempDatas.contains(mChooserUnitsData)) {
                    mCacheDatas.add(0, mChooserUnitsData);
                }
                SPUtils.putList(this, "provinceData", mCacheDatas);
            }
        }

    }


}
