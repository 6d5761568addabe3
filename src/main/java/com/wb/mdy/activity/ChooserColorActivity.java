/*
 * Lets the user pick a colour for a goods item and returns it to the caller as an activity result.
 * onCreate reads the goods id and stored tokens, restores recently picked colours into a tag flow,
 * wires the list, touch and search listeners in initView and then sends queryColorList, whose
 * success path fills mAllColorDatas through getColorSuccessOk. Typing filters mAllColorDatas into
 * mSearchColorDatas by label. Picking a list row records it in the history through putSPList
 * before returning id, name, colour and the caller's num. Dragging the list up slides the header
 * block out of view and dragging down at the top slides it back, except while search text is
 * present.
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

public class ChooserColorActivity extends BaseActionBarActivity {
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
    private String token;
    private String userId;
    private String sysToken;
    /**
     * Sent with the colour query; stays null when the starting intent lacks the extra.
     */
    private String goodsId;//商品ID
    private LoadingDialog mDialog;
    private ColorAdapter mColorAdapter;
    /**
     * Full colour list from the server and the reference for isContain, so it is empty until the
     * query succeeds.
     */
    private List<ColorData> mAllColorDatas = new ArrayList<>();
    /**
     * Filter result, rebuilt on each non-empty text change.
     */
    private List<ColorData> mSearchColorDatas = new ArrayList<>();
    /**
     * Toggle state for the history tags, flipped by the ll_showTag click; it starts true even when
     * no history exists and the tags start hidden.
     */
    private boolean isShow = true;
    /**
     * Recently picked colours, newest first, persisted under searchColorData; putSPList keeps it
     * at no more than sixteen entries.
     */
    private List<ColorData> mCacheDatas = new ArrayList<>();
    /**
     * Set copy of mCacheDatas used for membership checks, matched by ColorData's own equality.
     */
    private Set<ColorData> mTempDatas = new HashSet<>();
    private Animator mAnimator;
    /**
     * Pixel distance an upward drag must exceed to count as scrolling up.
     */
    private int mTouchShop = 10;
    protected float mFirstY;
    protected float mCurrentY;
    /**
     * True while the header block is in view; flipped only when a header animation ends.
     */
    protected boolean mShow = true;
    /**
     * Last detected drag direction, 0 for down and 1 for up; it carries over between gestures and
     * starts as down.
     */
    protected int direction;
    /**
     * Guards the one-time enlargement of the outer container before it first slides up.
     */
    private boolean oneAdd = true;
    /**
     * False while search text is present, which blocks header animations.
     */
    private boolean canAnimaos = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser_color);
        // Injection must come before any use of the view fields below, starting with mFlKeyword.
        ButterKnife.inject(this);
        if (getIntent() != null) {
            goodsId = getIntent().getStringExtra("goodsId");
        }
        //获取token
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        //获取sysToken
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mDialog = new LoadingDialog(this);
        // A null list means nothing was ever stored, so the tag flow is hidden; a stored list
        // seeds both the history and its membership set.
        List<ColorData> datas = SPUtils.getList(this, "searchColorData");
        if (datas != null) {
            mCacheDatas.clear();
            mTempDatas.clear();
            mCacheDatas.addAll(datas);
            mTempDatas.addAll(mCacheDatas);
            mFlKeyword.setVisibility(View.VISIBLE);
            mFlKeyword.setFlowLayout(mCacheDatas, new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(ColorData colorData) {
                    // Tags come from storage and may name colours this goods item does not offer.
                    // Until queryColorList has filled mAllColorDatas, every tag is rejected this
                    // way.
                    if (!isContain(colorData)) {
                        ShowMsg("颜色不存在");
                        return;
                    }
                    //将所选颜色返回给调用页面
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", colorData.getId());
                    bundle.putString("name", colorData.getLabel());
                    bundle.putString("color", colorData.getValue());
                    // num is copied from the starting intent, 0 when absent, and returned
                    // unchanged.
                    bundle.putInt("num", getIntent().getIntExtra("num", 0));
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            mFlKeyword.setVisibility(View.GONE);
        }
        // The adapter is created here, before the query is sent; getColorSuccessOk refreshes it
        // only if it exists.
        initView();
        queryColorList();//获取颜色列表
    }

    private void initView() {
        mColorAdapter = new ColorAdapter(this) {
            @Override
            protected void setTitleView(TextView titleTv, ColorData item) {
                // Highlights the typed text inside a label when it matches exactly or
                // case-insensitively. With empty input contains("") is true, so every label still
                // passes through matcherSearchTitle.
                if (item.getLabel() != null && ((item.getLabel().contains(mEtInput.getText().toString()) || item.getLabel().toLowerCase().contains(mEtInput.getText().toString().toLowerCase())))) {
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
                // Only list picks are recorded in the history; picks from the tag flow return
                // without updating it.
                putSPList(colorData);
                //将所选颜色返回给调用页面
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("id", colorData.getId());
                bundle.putString("name", colorData.getLabel());
                bundle.putString("color", colorData.getValue());
                bundle.putInt("num", getIntent().getIntExtra("num", 0));
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        mLvResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // mLlContainer is the header block that slides away. Its measured height is both
                // the downward-drag threshold and the amount the outer container grows.
                int mLlTopHeight = mLlContainer.getMeasuredHeight();
                int mLlContainerHeight = mLlFatherContainer.getMeasuredHeight();
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mFirstY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE://移动
                    case MotionEvent.ACTION_UP://抬起
                        mCurrentY = event.getY();
                        // A downward drag must be longer than the header, an upward one only
                        // longer than mTouchShop. Example with a 120 px header: a 15 px upward
                        // move sets direction 1, an 80 px downward move leaves direction
                        // unchanged, and a 130 px downward move sets 0.
                        if ((mCurrentY - mFirstY) > mLlTopHeight) {//向下滑动
                            direction = 0;
                        } else if ((mFirstY - mCurrentY) > mTouchShop) {//向上滑动
                            direction = 1;
                        }
                        if (direction == 1) {
                            if (mShow) {
                                // On the first hide the outer container is made taller by the
                                // header height, so after translating up by that height it still
                                // reaches the bottom. oneAdd stops this growth from being repeated
                                // on later hides.
                                if (oneAdd) {
                                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLlFatherContainer.getLayoutParams();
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
                // Returning false leaves the event to the ListView, so normal scrolling and item
                // clicks still happen.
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
                // Clearing the text restores the header, re-enables its animation and shows the
                // full list again.
                if (TextUtils.isEmpty(s)) {
                    canAnimaos = true;
                    mLlContainer.setVisibility(View.VISIBLE);
                    mLlAllLines.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.GONE);
                    if (mColorAdapter != null) {
                        mColorAdapter.refreshData(mAllColorDatas);
                    }
                } else {
                    canAnimaos = false;
                    mLlContainer.setVisibility(View.GONE);
                    mLlAllLines.setVisibility(View.GONE);
                    mDelete.setVisibility(View.VISIBLE);
                    mSearchColorDatas.clear();
                    // Filtering is case-sensitive, unlike the highlight in setTitleView. When
                    // entries share an id, earlier matches are removed and the later one is
                    // appended, so each id appears once, at the position of its last match.
                    for (int i = 0; i < mAllColorDatas.size(); i++) {
                        if (mAllColorDatas.get(i).getLabel().contains(s.toString())) {
                            ColorData colorData = mAllColorDatas.get(i);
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
     * flag 0 slides the outer container from minus the header height back to 0, showing the
     * header; any other flag slides it from 0 up by the header height. A call is ignored while
     * search text is present or while the previous animation is still running. Because mShow flips
     * only at the end, that guard stops a stream of move events from starting several toggles.
     */
    private void tolbarAnim(final int flag, long time) {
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
     * Keeps the history newest first and writes it back to storage in every branch. Above 15
     * entries, a colour already present is moved to the front by id, and a new one replaces the
     * last entry. Example: 16 entries plus a new pick removes one and adds one, leaving 16. From 1
     * to 15 entries a new colour is prepended and the list grows by one, while one already present
     * keeps its place.
     */
    private void putSPList(ColorData mChooserUnitsData) {
        if (mCacheDatas != null && mCacheDatas.size() > 15) {
            if (mTempDatas.contains(mChooserUnitsData)) {
                for (int i = mCacheDatas.size() - 1; i >= 0; i--) {
                    if (mChooserUnitsData.getId().equals(mCacheDatas.get(i).getId())) {
                        mCacheDatas.remove(i);
                        break;
                    }
                }
                mCacheDatas.add(0, mChooserUnitsData);
                SPUtils.putList(this, "searchColorData", mCacheDatas);
            } else {
                mCacheDatas.remove(mCacheDatas.size() - 1);
                mCacheDatas.add(0, mChooserUnitsData);
                mTempDatas.clear();
                mTempDatas.addAll(mCacheDatas);
                SPUtils.putList(this, "searchColorData", mCacheDatas);
            }
        } else if (mCacheDatas.size() == 0) {
            mCacheDatas.add(0, mChooserUnitsData);
            SPUtils.putList(this, "searchColorData", mCacheDatas);
        } else {
            mTempDatas.clear();
            mTempDatas.addAll(mCacheDatas);
            if (!mTempDatas.contains(mChooserUnitsData)) {
                mCacheDatas.add(0, mChooserUnitsData);
            }
            SPUtils.putList(this, "searchColorData", mCacheDatas);
        }
    }

    private void queryColorList() {
        // The loading dialog is shown only if it is not already showing and the activity is not
        // finishing; it is dismissed on failure and on any parsed response.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing())
            mDialog.show();
        //接口地址：
        String urlLogin = Constants.FW_URL;
        //创建工具类对象
        HttpUtils http = new MyHttpUtils();
        //封装数据
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryColorList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("goodsId", goodsId);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("delFlag", "0");
        HttpRequest.HttpMethod httpMethod = HttpRequest.HttpMethod.POST;
        //发送请求，等待服务端返回json
        http.send(httpMethod, urlLogin, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //拿到服务端返回的json(String)
                String result = responseInfo.result;
                //建造Gson对象，用于解析json
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<ColorData>> retBase = null;
                // A body Gson cannot parse leaves retBase null, and the response is then dropped
                // without any message.
                try {
                    //解析数据,封装到RetBase对象
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<ColorData>>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (retBase != null) {
                    if (mDialog != null)
                        mDialog.dismiss();
                    //如果retBase不为空，说明服务端给客户端返回相应了
                    //通过retBase可以拿到服务端执行相应的结果状态码
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        //获取颜色值成功
                        getColorSuccessOk(retBase.getMessage().getData());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null)
                    mDialog.dismiss();
            }
        });

    }

    /**
     * Linear match by id; TextUtils.equals treats two null ids as equal.
     */
    private boolean isContain(ColorData colorData) {
        for (ColorData item : mAllColorDatas) {
            if (TextUtils.equals(item.getId(), colorData.getId())) {
                return true;
            }
        }
        return false;
    }

    //获取颜色值
    private void getColorSuccessOk(List<ColorData> dataBean) {
        // Replaces rather than merges the full list, and a null payload leaves it empty. The
        // adapter is pointed at the full list even if search text is present when the response
        // arrives.
        mAllColorDatas.clear();
        if (dataBean != null) {
            mAllColorDatas.addAll(dataBean);
        }
        if (mColorAdapter != null) {
            mColorAdapter.refreshData(mAllColorDatas);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.delete:
                // Emptying the text fires afterTextChanged, which restores the header and the full
                // list.
                mEtInput.setText("");
                mEtInput.setFocusable(true);
                mEtInput.setFocusableInTouchMode(true);
                mEtInput.requestFocus();
                mEtInput.requestFocusFromTouch();
                break;
            case R.id.ll_showTag:
                // Example: with no stored history the tags start hidden while isShow is true, so
                // the first tap keeps them hidden and the second tap shows the empty flow.
                if (isShow) {
                    isShow = false;
                    mFlKeyword.setVisibility(View.GONE);
                } else {
                    isShow = true;
                    mFlKeyword.setVisibility(View.VISIBLE);
                }
                break;
            // tv_all is bound as clickable but has no action here.
            case R.id.tv_all:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps the dialog from staying up once the activity is no longer
        // visible while the request is still pending.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

}
