/*
 * Lets the user search coupons by name and return one to the caller. Each change in mEtInput sends
 * a POST query, and the parsed coupons become ColorData rows in mLvResult. Tapping a row records
 * it in a persisted pick history and then finishes with RESULT_OK and id, name and color extras;
 * tapping a history chip returns the same way. While the field is empty, scrolling the list slides
 * the header (mLlContainer) up or down by animating mLlFatherContainer's translationY. The fields
 * mShow, direction, oneAdd and canAnimaos carry that state between touch events, animations and
 * text changes.
 */
package com.wb.mdy.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.wb.mdy.adapter.ColorAdapter;
import com.wb.mdy.model.ColorData;
import com.wb.mdy.model.CouponDatas;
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

public class ChooserCouponActivity extends BaseActionBarActivity {

    // 视图由 ChooserCouponActivity$$ViewInjector 注入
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
    private LoadingDialog mDialog;//Loading的对话框
    private ColorAdapter mColorAdapter; //列表adapter

    /**
     * Session values are read once in onCreate from shared preferences ("default" when absent) and
     * sent with every query.
     */
    private String token;
    private String userId;
    private String sysToken;
    /**
     * Only its page index is read, as the page parameter of each query.
     */
    private DataPage dataPage = new DataPage();//分页器

    /**
     * Rows shown in the list. Each accepted response replaces the contents, and an emptied search
     * field redisplays whatever the list still holds.
     */
    private List<ColorData> mAllColorDatas = new ArrayList<>();

    private List<ColorData> mSearchColorDatas = new ArrayList<>();

    /**
     * Visibility flag for the history chips, flipped by each ll_showTag click.
     */
    private boolean isShow = true; // True 展开，False 收起

    //搜索记录相关
    private List<ColorData> mCacheDatas = new ArrayList<>();
    /**
     * Pick history, newest first, persisted under "searchCoupon". This set mirrors it for
     * membership tests, which rely on ColorData's equals and hashCode.
     */
    private Set<ColorData> mTempDatas = new HashSet<>();

    //列表滑动相关
    private int mTouchShop = 10; // 触发距离
    /**
     * Last decided swipe direction, starting at 0. An upward drag must exceed mTouchShop pixels
     * and a downward one the header's measured height; a shorter move keeps the previous value.
     */
    protected int direction; //  滑动 0 向下 1 向上
    protected float mFirstY; // 初始位置
    protected float mCurrentY; //移动位置
    /**
     * True while the header is shown. It flips when each toolbar animation ends, not when the
     * animation starts.
     */
    protected boolean mShow = true;

    private Animator mAnimator; // 动画值
    /**
     * Cleared after the container's height is enlarged, so that enlargement happens once per
     * activity.
     */
    private boolean oneAdd = true;

    /**
     * False while the search field holds text. This blocks tolbarAnim, so the header stays put
     * during a search.
     */
    private boolean canAnimaos = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser_color);
        // Views must be injected after setContentView, because the injector looks them up in the
        // inflated layout.
        ButterKnife.inject(this);
        SharedPreferences saPreferences = MdyContext.getInstance().getSharedPreferences();
        token = saPreferences.getString("DEMO_TOKEN", "default");
        userId = saPreferences.getString("DEMO_USERID", "default");
        sysToken = saPreferences.getString("SYSTOKEN", "default");

        mDialog = new LoadingDialog(this);
        mLlAllLines.setVisibility(View.GONE);
        // A null result hides the chip area; a non-null list, even an empty one, shows it.
        List<ColorData> datas = SPUtils.getList(this, "searchCoupon");
        if (datas != null) {
            mCacheDatas.clear();
            mTempDatas.clear();
            mCacheDatas.addAll(datas);
            mTempDatas.addAll(mCacheDatas);
            mFlKeyword.setVisibility(View.VISIBLE);
            // Choosing a chip returns that entry at once, without moving it to the front of the
            // history as a list pick does.
            mFlKeyword.setFlowLayout(mCacheDatas, new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(ColorData colorData) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", colorData.getId()); //内容
                    bundle.putString("name", colorData.getLabel()); //内容
                    bundle.putString("color", colorData.getValue()); //内容
                    intent.putExtras(bundle);
                    ChooserCouponActivity.this.setResult(Activity.RESULT_OK, intent);
                    ChooserCouponActivity.this.finish();
                }
            });
        } else {
            mFlKeyword.setVisibility(View.GONE);
        }
        initView();
    }

    /**
     * 初始化请求数据和view
     */
    private void initView() {
        // A title is highlighted when its label contains the typed text, compared either as is or
        // lowercased. For example, label "Summer50" with input "summer" matches only in lowercase
        // and still goes through TextTools.matcherSearchTitle. Every label contains the empty
        // string, so with empty input all non-null labels take the highlight path.
        mColorAdapter = new ColorAdapter(this) {
            @Override
            protected void setTitleView(TextView titleTv, ColorData item) {
                if (item.getLabel() != null && (item.getLabel().contains(mEtInput.getText().toString())
                        || item.getLabel().toLowerCase().contains(mEtInput.getText().toString().toLowerCase()))) {
                    Spanned temp = TextTools.matcherSearchTitle(item.getLabel(), mEtInput.getText().toString());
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
                ColorData colorData = mColorAdapter.getItem(position);
                // The pick is recorded in history before the result is set, so the saved list
                // already includes it when the activity finishes.
                putSPList(colorData);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("id", colorData.getId()); //内容
                bundle.putString("name", colorData.getLabel()); //内容
                bundle.putString("color", colorData.getValue()); //内容
                intent.putExtras(bundle);
                ChooserCouponActivity.this.setResult(Activity.RESULT_OK, intent);
                ChooserCouponActivity.this.finish();
            }
        });


        mLvResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both heights are read on each event, so they reflect the current layout,
                // including the enlarged container after the first upward slide.
                int mLlTopHeight = mLlContainer.getMeasuredHeight();
                int mLlContainerHeight = mLlFatherContainer.getMeasuredHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFirstY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        mCurrentY = event.getY();
                        // Example: with a 120 px header, moving from y=500 to y=640 (140 down)
                        // sets direction 0, while moving to y=480 (20 up, over the 10 px
                        // threshold) sets 1.
                        if (mCurrentY - mFirstY > mLlTopHeight) {
                            direction = 0; // 向下滑动
                        } else if (mFirstY - mCurrentY > mTouchShop) {
                            direction = 1; // 向上滑行
                        }
                        if (direction == 1) {
                            if (mShow) {
                                if (oneAdd) {
                                    // Assumes the container sits in a FrameLayout. The container
                                    // grows by the header's height before it is first shifted up
                                    // by that same height, so its bottom edge stays where it was.
                                    ViewGroup.LayoutParams layoutParams = mLlFatherContainer.getLayoutParams();
                                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                                    params.height = mLlContainerHeight + mLlTopHeight;
                                    mLlFatherContainer.setLayoutParams(params);
                                    oneAdd = false;
                                }
                                tolbarAnim(1, 500);
                            }
                        } else if (mLvResult.getFirstVisiblePosition() == 0 && direction == 0) {
                            if (!mShow) {
                                tolbarAnim(0, 500);
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the ListView, so scrolling and item clicks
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
                // Empty text re-enables header animation and shows the header again. The list
                // redisplays mAllColorDatas, which still holds the last accepted results and is
                // empty until one arrives.
                if (TextUtils.isEmpty(s)) {
                    canAnimaos = true;
                    mLlContainer.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.GONE);
                    if (mColorAdapter != null) {
                        mColorAdapter.refreshData(mAllColorDatas);
                    }

                } else {
                    // Called before canAnimaos is cleared so that it still runs, moving the
                    // container to its unshifted position in 1 ms; later keystrokes skip it.
                    tolbarAnim(0, 1);
                    canAnimaos = false;
                    mLlContainer.setVisibility(View.GONE);
                    mDelete.setVisibility(View.VISIBLE);
                    mSearchColorDatas.clear();
                    // Each text change sends a separate request, with no debounce. Responses can
                    // arrive out of order; one for older text is not shown.
                    queryCoupon(mEtInput.getText().toString());
                }
            }
        });

        // Covers text already in the field when setup runs, since that text produces no change for
        // the watcher to catch.
        if (!TextUtils.isEmpty(mEtInput.getText())) {
            queryCoupon(mEtInput.getText().toString());
        }
    }

    /**
     * Flag 0 slides mLlFatherContainer from minus the header height up to 0, which shows the
     * header; any other flag slides it from 0 to minus that height. For a 120 px header, flag 1
     * ends at translationY -120. Nothing happens while canAnimaos is false or a previous animation
     * is still running, so overlapping calls are dropped rather than queued.
     */
    private void tolbarAnim(int flag, long time) {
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
            // Each animation that ends flips mShow, whichever flag it used.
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
     * Keeps the pick history newest first and saves it after every change. While the list holds 15
     * or fewer entries, a new pick is added at the front (at most 16 entries) and a known pick
     * stays where it is. Beyond that size, a known pick moves to the front and a new one evicts
     * the last entry, so the size stays the same. Example: with 16 entries, a new coupon drops
     * entry 16 and becomes entry 1.
     */
    private void putSPList(ColorData mChooserUnitsData) {
        if (mCacheDatas != null && mCacheDatas.size() > 15) {
            if (mTempDatas.contains(mChooserUnitsData)) {
                // Removal matches by ID rather than by equals, and only the first match found from
                // the end is removed.
                for (int i = mCacheDatas.size() - 1; i >= 0; i--) {
                    if (mChooserUnitsData.getId().equals(mCacheDatas.get(i).getId())) {
                        mCacheDatas.remove(i);
                        break;
                    }
                }
                mCacheDatas.add(0, mChooserUnitsData);
                SPUtils.putList(this, "searchCoupon", mCacheDatas);
            } else {
                mCacheDatas.remove(mCacheDatas.size() - 1);
                mCacheDatas.add(0, mChooserUnitsData);
                mTempDatas.clear();
                mTempDatas.addAll(mCacheDatas);
                SPUtils.putList(this, "searchCoupon", mCacheDatas);
            }
        } else {
            if (mCacheDatas.size() == 0) {
                mCacheDatas.add(0, mChooserUnitsData);
                SPUtils.putList(this, "searchCoupon", mCacheDatas);
            } else {
                // The set is rebuilt from the list before the check, so it does not yet contain a
                // pick that is added below.
                mTempDatas.clear();
                mTempDatas.addAll(mCacheDatas);
                if (!mTempDatas.contains(mChooserUnitsData)) {
                    mCacheDatas.add(0, mChooserUnitsData);
                }
                SPUtils.putList(this, "searchCoupon", mCacheDatas);
            }

        }
    }

    /* 查询优惠券请求 */
    private void queryCoupon(final String value) {
        // The dialog is not shown again if it is already showing, nor once the activity is
        // finishing.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        String urlLogin = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryWxCouponFkPage_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("couponName", value);
        params.addBodyParameter("page", dataPage.getPageIndex() + "");
        params.addBodyParameter("lines", "1000");
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<CouponDatas>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<CouponDatas>>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    ToastUtil.showToast("服务请求失败");
                    return;
                }
                // If the JSON cannot be parsed, the loading dialog is closed and an error is shown.
                if (retBase != null) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    // Status 0 shows the server's info text, and 2 asks the user to log in again.
                    // Any other status is treated as success.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                    } else {
                        if (retBase.getStatus() == 2) {
                            ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                        } else if (value.equals(mEtInput.getText().toString())) {
                            getColorSuccessOk(retBase.getMessage().getData());
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failures show a generic message and close the dialog; the list keeps its
                // previous rows.
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * 请求优惠券成功回调，更新Adapter
     */
    private void getColorSuccessOk(List<CouponDatas> dataBean) {
        // Replaces rather than appends. For example, three coupons give exactly three rows built
        // from id and coupon name, and a null data list leaves the list empty.
        mAllColorDatas.clear();
        if (dataBean != null) {
            for (int i = 0; i < dataBean.size(); i++) {
                CouponDatas couponDatas = dataBean.get(i);
                ColorData colorData = new ColorData(couponDatas.getId(), couponDatas.getCouponName());
                mAllColorDatas.add(colorData);
            }
        }
        if (mColorAdapter != null) {
            mColorAdapter.refreshData(mAllColorDatas);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete:
                // Clearing the text runs the watcher's empty branch, which restores the header and
                // the last results; focus then returns to the field.
                mEtInput.setText("");
                mEtInput.setFocusable(true);
                mEtInput.setFocusableInTouchMode(true);
                mEtInput.requestFocus();
                mEtInput.requestFocusFromTouch();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_showTag:
                if (isShow == true) {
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
        // Closes a loading dialog that is still open when the activity stops; a callback arriving
        // later only dismisses it again.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
