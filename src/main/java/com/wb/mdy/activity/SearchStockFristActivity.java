/*
 * Lets the user search stock by goods name, keeps a history of recent keywords and shows the
 * matching items in a list that opens a detail screen. A keyword can come from the text field, a
 * history chip or a name passed in the launch extras. Each search first saves the current input
 * into the history list, which is mirrored in a set and stored under the "searchStockData"
 * preference key. It then posts a queryMatchGoodsNamePhy_v2 request, and the parsed items refill
 * mAllColorDatas, the adapter's backing list. A text watcher shows the history header while the
 * field is empty, and a touch listener on the result list slides that header away or back, gated
 * by canAnimaos and mShow.
 */
package com.wb.mdy.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.adapter.SearchInventoryDataAdapter;
import com.wb.mdy.model.ColorData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.InventoryData;
import com.wb.mdy.model.ServicersInfo;
import com.wb.mdy.ui.widget.FlowLayout;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.TextTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Screen state lives in plain fields shared by the listeners below; the bound view fields are
 * package-private so the injector in the same package can assign them.
 */
public class SearchStockFristActivity extends BaseActionBarActivity {
    private SearchInventoryDataAdapter mColorAdapter;
    private String goodsName;
    ImageView mDelete;
    EditText mEtInput;
    ImageView mIvBack;
    /**
     * Handed to the adapter in initView, and cleared and refilled in place on each response rather
     * than replaced, so the adapter keeps seeing the same list.
     */
    private List<InventoryData> mAllColorDatas = new ArrayList<>();
    private boolean isShow = true;
    private String token;
    private String userId;
    private String sysToken;
    FlowLayout mFlKeyword;
    ImageView mIvIcon;
    LinearLayout mLlShowTag;
    TextView mTvAll;
    LinearLayout mLlAllLines;
    Button mAddNew;
    ListView mLvResult;
    TextView mNoKc;
    LinearLayout mLlBottomLay;
    LinearLayout mLlFatherContainer;
    LinearLayout mLlContainer;
    LinearLayout mLlChooseStore;
    TextView mTvStoreName;
    LinearLayout mLlInputLine;
    TextView mTvSearch;
    TextView mTvTotalNum;
    LinearLayout mLlTotalNum;
    LinearLayout mLlEnter;

    /**
     * Keyword history, newest first, as saved to preferences; mTempDatas holds the same entries as
     * a set for membership checks in putSPList.
     */
    private List<ColorData> mCacheDatas = new ArrayList<>();
    private Set<ColorData> mTempDatas = new HashSet<>();
    protected float mFirstY;
    protected float mCurrentY;
    protected int direction;
    /**
     * Minimum upward drag in pixels, measured between touch y values, before the touch handler
     * switches to hiding the header.
     */
    private int mTouchShop = 10;
    /**
     * True while the header counts as shown; the touch handler hides it only when this is true and
     * shows it only when this is false.
     */
    protected boolean mShow = true;
    /**
     * True until the first hide, when the outer container's height is enlarged once by the header
     * height.
     */
    private boolean oneAdd = true;
    private Animator mAnimator;
    /**
     * Cleared while the field holds text, so scrolling the results does not animate the header.
     */
    private boolean canAnimaos = true;
    private boolean forResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_stock_frist);
        ButterKnife.inject(this);
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras the screen opens with no preset keyword; with a non-empty "result"
        // string, initData fills the field and searches at once.
        if (bundle != null) {
            forResult = bundle.getBoolean("forResult", false);
            goodsName = bundle.getString("result", "");
        }
        // Order matters: the chips and the adapter need the injected views, and initView must set
        // the adapter before initData can start a search for a preset name.
        initCash();
        initView();
        initData();
    }

    /**
     * Loads the saved history; when there is one, it replaces both the list and the set and
     * rebuilds the chips, otherwise the chip area is hidden. It runs at start and again whenever
     * the field becomes empty, so the chips include keywords added by later searches.
     */
    private void initCash() {
        List<ColorData> datas = SPUtils.getList(this, "searchStockData");
        if (datas != null) {
            mCacheDatas.clear();
            mTempDatas.clear();
            mCacheDatas.addAll(datas);
            mTempDatas.addAll(mCacheDatas);
            mFlKeyword.setVisibility(View.VISIBLE);
            mFlKeyword.removeAllViews();
            // Tapping a chip puts its label into the field, which fires the text watcher and
            // collapses the header, then searches with that label.
            mFlKeyword.setFlowLayout(mCacheDatas, new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(ColorData colorData) {
                    mEtInput.setText(colorData.getLabel());
                    searchInfo();
                }
            });
        } else {
            mFlKeyword.setVisibility(View.GONE);
        }
    }

    private void initData() {

        // Clearing the field runs the watcher's empty branch, which shows the header and reloads
        // the history; the focus calls then bring up the keyboard for a new entry.
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtInput.setText("");
                mEtInput.setFocusable(true);
                mEtInput.setFocusableInTouchMode(true);
                mEtInput.requestFocus();
                mEtInput.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) mEtInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtInput, 0);
            }
        });
        // Moves the cursor to the end of whatever text the field holds at this point.
        CharSequence text = mEtInput.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        mEtInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Key events other than ACTION_DOWN are passed on, so a hardware Enter press
                // searches once, on key down, and not again on key up.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
                    return false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // An empty field makes searchInfo return false; the action is still consumed
                    // and the keyboard stays open.
                    if (!searchInfo())
                        return true;
                    InputMethodManager imm = (InputMethodManager) getApplication()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 关闭软键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores an empty field and, unlike the IME action, leaves the keyboard as it is.
                if (!TextUtils.isEmpty(mEtInput.getText()))
                    queryMatchGoodsNamePhy_v2(mEtInput.getText().toString());
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setText here fires the watcher, which collapses the header before the preset name is
        // searched.
        if (!TextUtils.isEmpty(goodsName)) {
            mEtInput.setText(goodsName);
            queryMatchGoodsNamePhy_v2(goodsName);
        }

    }

    /**
     * 搜索仓库
     */
    private boolean searchInfo() {
        // Returns false only for an empty field, which the editor listener uses to keep the
        // keyboard open; otherwise it starts the request and returns true.
        boolean flag = true;
        if (TextUtils.isEmpty(mEtInput.getText())) {
            flag = false;
        } else {
            queryMatchGoodsNamePhy_v2(mEtInput.getText().toString());
        }
        return flag;
    }

    /**
     * 根据物品名称模糊查询相应物品
     */
    private void queryMatchGoodsNamePhy_v2(String goodsName) {
        // 将此热词加入缓存并使用SP保存
        ColorData newData = new ColorData(mEtInput.getText().toString().toLowerCase(), mEtInput.getText().toString());
        // The history entry is built from the field's current text, with a lower-cased copy as the
        // first argument, not from the goodsName parameter; every caller either fills the field
        // first or passes its text, so the two agree.
        putSPList(newData);
        // Each search posts a fresh request carrying typeclass and the keyword; a response is
        // parsed into a list of InventoryData for getDataSuccessOk, while a failure only shows its
        // message.
        HttpNetWorkUtils<ServicersInfo> mHttpNetWorkUtils = new HttpNetWorkUtils<>(this, true);
        mHttpNetWorkUtils.initParams();
        mHttpNetWorkUtils.setParams("typeclass", "queryMatchGoodsNamePhy_v2");/* 查询类型 queryMatchGoodsNamePhy_v2 */
        mHttpNetWorkUtils.setParams("goodsName", goodsName);/* 关键词（考虑模糊化） */
        mHttpNetWorkUtils.post(mHttpNetWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // Declared as an anonymous subclass so the generic argument
                // DatamodelListBeans<InventoryData> is recorded in its superclass type.
                GsonResponsePasare<DatamodelListBeans<InventoryData>> resPasare =
                        new GsonResponsePasare<DatamodelListBeans<InventoryData>>() {
                        };
                DatamodelListBeans<InventoryData> dataBean = resPasare.deal(result);
                getDataSuccessOk(dataBean);
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });
    }

    /**
     * Replaces the results with the response's items; a null bean or null data leaves the list
     * empty and shows the no-stock message. The adapter refresh is posted to the UI thread.
     */
    private void getDataSuccessOk(DatamodelListBeans<InventoryData> dataBean) {
        mAllColorDatas.clear();
        if (dataBean != null && dataBean.getData() != null) {
            mAllColorDatas.addAll(dataBean.getData());
            mNoKc.setVisibility(View.GONE);
        } else {
            mNoKc.setVisibility(View.VISIBLE);
        }
        if (mColorAdapter != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mColorAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mColorAdapter = new SearchInventoryDataAdapter(mAllColorDatas, this) {
            @Override
            protected void setTitleView(TextView titleTv, InventoryData item) {
                // Highlights the keyword when the spec contains it as typed or ignoring case: spec
                // "Red 64G" with input "red" matches through the lower-cased check. A null spec
                // skips the highlighting.
                if (item.getTypeSpec() != null && (item.getTypeSpec().contains(mEtInput.getText().toString()) || item.getTypeSpec().toLowerCase().contains(mEtInput.getText().toString().toLowerCase()))) {
                    Spanned temp = TextTools.matcherSearchTitle(item.getTypeSpec(), mEtInput.getText().toString());
                    titleTv.setText(temp);
                } else {
                    titleTv.setText(item.getTypeSpec());
                }
            }
        };
        mLvResult.setAdapter(mColorAdapter);
        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens SearchStockActivity for the tapped item, passing its id, goods type, spec
                // and spec label as extras.
                InventoryData colorData = mColorAdapter.getItem(position);
                Intent intent = new Intent(SearchStockFristActivity.this, SearchStockActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("goodsId", colorData.getId());
                bundle.putString("name", colorData.getGoodsType());
                bundle.putString("spec", colorData.getSpec());
                bundle.putString("specLabel", colorData.getSpecLabel());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Tracks a drag from its ACTION_DOWN y: moving up hides the header, and pulling down
        // further than the header's height shows it again while the list is at its top. It returns
        // false so the ListView still scrolls and takes clicks.
        mLvResult.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int mLlTopHeight = mLlContainer.getMeasuredHeight();
                int mLlContainerHeight = mLlFatherContainer.getMeasuredHeight();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFirstY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        mCurrentY = event.getY();
                        // Example with a 120 px header: down at y 100 and a move to 250 gives 150
                        // > 120, so direction becomes 0; down at 300 and a move to 285 gives 15 >
                        // 10, so direction becomes 1. Smaller moves keep the previous direction.
                        if (mCurrentY - mFirstY > mLlTopHeight) {// 回到正常
                            direction = 0;
                        } else if (mFirstY - mCurrentY > mTouchShop) {
                            direction = 1;// 隐藏
                        }
                        if (direction == 1) {
                            if (mShow) {
                                //隐藏
                                if (oneAdd) {
                                    // The first hide grows the outer container by the header
                                    // height, so that once it is translated up by that height the
                                    // list still reaches the bottom; oneAdd keeps this from
                                    // repeating.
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
                // An empty field brings back the header and the history and re-enables the
                // animation; any text hides the header and shows the delete icon.
                if (TextUtils.isEmpty(s)) {
                    canAnimaos = true;
                    mLlContainer.setVisibility(View.VISIBLE);
                    mLlAllLines.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.GONE);
                    initCash();
                } else {
                    // Runs the show animation for 1 ms before canAnimaos is cleared, so the
                    // container goes back to its normal offset if the header had been slid away.
                    tolbarAnim(0, 1);
                    canAnimaos = false;
                    mLlContainer.setVisibility(View.GONE);
                    mLlAllLines.setVisibility(View.GONE);
                    mDelete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Slides the outer container by the header's current height: flag 0 animates translationY from
     * minus that height to 0 (show), and any other flag animates from 0 to minus that height
     * (hide). Nothing happens while animation is disabled or a previous animator is still running.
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
            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // mShow is toggled at the end of every run, whatever flag started it.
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
     * 将热词存入sp
     */
    private void putSPList(ColorData mChooserUnitsData) {
        // 判断集合大于规定条数
        if (mCacheDatas != null && mCacheDatas.size() > 15) {
            // With more than 15 entries, a known keyword moves to the front, and a new one
            // replaces the oldest entry at the end, so the size stays the same. For example, at 16
            // entries a new keyword drops entry 16 and becomes entry 1.
            if (mTempDatas.contains(mChooserUnitsData)) {
                for (int i = mCacheDatas.size() - 1; i >= 0; i--) {
                    if (mChooserUnitsData.getId().equals(mCacheDatas.get(i).getId())) {
                        mCacheDatas.remove(i);
                        break;
                    }
                }
                mCacheDatas.add(0, mChooserUnitsData);
                SPUtils.putList(SearchStockFristActivity.this, "searchStockData", mCacheDatas);
            } else {
                mCacheDatas.remove(mCacheDatas.size() - 1);
                mCacheDatas.add(0, mChooserUnitsData);
                mTempDatas.clear();
                mTempDatas.addAll(mCacheDatas);
                SPUtils.putList(SearchStockFristActivity.this, "searchStockData", mCacheDatas);
            }
        } else if (mCacheDatas.size() == 0) {
            // The first keyword of an empty history is stored directly.
            mCacheDatas.add(0, mChooserUnitsData);
            SPUtils.putList(SearchStockFristActivity.this, "searchStockData", mCacheDatas);
        } else {
            // At 15 entries or fewer, the set is rebuilt from the list and the keyword is added at
            // the front only when it is not already there. The list is saved in every branch, so a
            // list of 15 grows to 16 here before the capped branch takes over.
            mTempDatas.clear();
            mTempDatas.addAll(mCacheDatas);
            if (!mTempDatas.contains(mChooserUnitsData))
                mCacheDatas.add(0, mChooserUnitsData);
            SPUtils.putList(SearchStockFristActivity.this, "searchStockData", mCacheDatas);
        }
    }


}
