/*
 * Lists goods-type categories from the server for browsing as a tree, filtering by status and
 * searching by name. initLoadingData posts a queryGoodsTypeList_v2 request with the spinner's
 * status; a good reply passes through getSuccessOk, which stores every item and trims the
 * breadcrumb row, then getAllList, which builds the adapter over the top-level items. Tapping a
 * row appends a breadcrumb to mLlContains and shows that item's children; tapping a breadcrumb or
 * the all label trims the row and shows that level again. The watcher, spinner listener and
 * onResume share mAllBrandDatas, mBrandData and mDatas.
 */
package com.wb.mdy.activity.menu;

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
import android.view.View;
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
import com.wb.mdy.activity.AddBrandActivity;
import com.wb.mdy.activity.BaseActionBarActivity;
import com.wb.mdy.adapter.MyAdapter;
import com.wb.mdy.adapter.TestArrayAdapter;
import com.wb.mdy.model.BrandData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BrandAssortmentActivity extends BaseActionBarActivity implements View.OnClickListener {
    TextView mBack;
    Spinner mSpinner;
    EditText mEtGoodsName;
    ImageView mDelete;
    TextView mTvAll;
    LinearLayout mLlContains;
    ListView mCodeList;
    TextView mNoKc;
    LinearLayout mRl;
    LinearLayout mAdd;

    /**
     * Spinner choices; only their positions matter to the status filter, not the codes they carry.
     */
    private List<GoodsUnit> mGoodsUnits;
    private TestArrayAdapter mTestArrayAdapter;
    /**
     * Status filter sent with each request: "" for position 0 (all, sent as no parameter), "0" for
     * position 1 (enabled) and "1" for position 2 (stopped).
     */
    private String delFlag;
    private LoadingDialog mDialog;
    /**
     * Every item of the last successful reply, at all levels; getSuccessOk refills this same list
     * object, so listeners that captured it see the new data.
     */
    private ArrayList<BrandData> mAllBrandDatas = new ArrayList<BrandData>();
    /**
     * Top-level items only (level "1", parent "-1"); replaced by a new list on every load and used
     * to restore the first level.
     */
    private ArrayList<BrandData> mBrandData = new ArrayList<BrandData>();
    /**
     * Children of the node opened last; cleared and refilled on each row or breadcrumb tap and
     * handed to the adapter.
     */
    private ArrayList<BrandData> mDatas = new ArrayList<BrandData>();
    /**
     * Null until the first successful load, which is why the text watcher and the all label check
     * it first.
     */
    private MyAdapter<BrandData> mMyAdapter;
    private boolean flag = false;
    /**
     * False until the first onResume has run, so the resume right after onCreate sends no second
     * request; later resumes, such as after returning from AddBrandActivity, reload.
     */
    private boolean ontFirst;
    private LayoutInflater mInflater;


    /**
     * Order matters: the dialog must exist before initLoadingData shows it, ButterKnife.inject
     * must fill the view fields before listeners are set, and initSpinner must set delFlag to "0"
     * before the first request reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brandassortment);
        mDialog = new LoadingDialog(this);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ButterKnife.inject(this);
        mBack.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mBack.setText("品牌分类");

        initSpinner();
        initLoadingData();
        mTvAll.setOnClickListener(this);

        // One list reused by the watcher across keystrokes; it is cleared at the start of each
        // filtering pass.
        final List<BrandData> brandDatas = new ArrayList<>();


        mEtGoodsName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Before any data has loaded there is nothing to filter.
                if (mMyAdapter == null) {
                    return;
                }
                brandDatas.clear();
                for (int i = 0; i < mAllBrandDatas.size(); i++) {
                    // Matches items at every level whose goodsType contains the typed text; the
                    // lower-case test also catches case differences, so typing "ap" matches both
                    // "Apple" and "grape".
                    if (!TextUtils.isEmpty(s) && mAllBrandDatas.get(i).getGoodsType() != null && (mAllBrandDatas.get(i).getGoodsType().contains(s.toString()) ||
                            (mAllBrandDatas.get(i).getGoodsType().toLowerCase().contains(s.toString().toLowerCase())))) {
                        BrandData brandData1 = new BrandData();
                        brandData1 = mAllBrandDatas.get(i);
                        // Drops earlier matches with the same goodsType so only the last item of a
                        // given name is listed; two "Phone" categories under different parents
                        // show once.
                        for (int j = 0; j < brandDatas.size(); j++) {
                            if (brandDatas.get(j).getGoodsType().equals(mAllBrandDatas.get(i).getGoodsType())) {
                                brandDatas.remove(j);
                            }
                        }
                        brandDatas.add(brandData1);
                    }
                }
                // With no match the list keeps whatever it showed before.
                if (brandDatas != null && brandDatas.size() > 0) {
                    mMyAdapter.refreshData(brandDatas);
                }
                String keyString = "";
                // Emptying the box brings back the top-level list; the breadcrumb row is left as
                // it is.
                if (keyString.equals(s.toString())) {
                    mMyAdapter.refreshData(mBrandData);

                }
            }
        });


    }

    //xutils请求列表
    private void initLoadingData() {
        // Missing preference values are sent as "default".
        String token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        String sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        String globalUrl = Constants.FW_URL;
        // Skips the dialog when it is already up or the activity is finishing, so repeated loads
        // do not stack dialogs.
        if (mDialog != null && !mDialog.isShowing() && !BrandAssortmentActivity.this.isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryGoodsTypeList_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("isLeaf", "F");
        // For the all choice the parameter is left out, so the server gets no status filter.
        if (!"".equals(delFlag)) {
            params.addBodyParameter("delFlag", delFlag);
        }
        http.send(HttpRequest.HttpMethod.POST,
                globalUrl, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelListBeans<BrandData>> retBase = null;
                        // A reply that does not parse leaves retBase null, so after the dialog is
                        // dismissed nothing else runs.
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<BrandData>>>() {
                            }.getType());


                        } catch (Exception e) {
                            flag = false;
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }


                        if (retBase != null) {
                            // Status 0 carries an error text in info, 2 means the account was
                            // signed in elsewhere or its password expired, 40015 is passed to
                            // backSApp with info, and any other status is taken as success with
                            // the items in message.data.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                                flag = false;
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {// 帐号在别的设备上登录
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {

                                getSuccessOk(retBase.getMessage().getData());
                                flag = true;
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        }
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On a network or HTTP failure a fixed toast is shown and the list keeps
                        // its previous contents.
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        flag = false;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });


    }

    /**
     * Replaces all stored items with the reply and rebuilds the list at the top level.
     */
    private void getSuccessOk(final List<BrandData> brandDatass) {
        System.out.println("解析结果:" + brandDatass.toString());
        mAllBrandDatas.clear();
        mBrandData.clear();
        mAllBrandDatas.addAll(brandDatass);

        // Removes children from the end down to index 1, keeping only the first child; with three
        // children it removes index 2 then 1, and going backwards keeps the remaining indices
        // valid.
        for (int i = (mLlContains.getChildCount() - 1); i > 0; i--) {
            mLlContains.removeViewAt(i);

        }
        getAllList(mAllBrandDatas);


    }

    /**
     * Builds a fresh adapter on every load; mBrandDatas is the list the row and breadcrumb
     * listeners search for children.
     */
    private void getAllList(ArrayList<BrandData> mBrandDatas) {
        mBrandData = getFristBrandData(mBrandDatas);
        mMyAdapter = new MyAdapter<BrandData>(this, mBrandData) {
            @Override
            public String getContent(BrandData brandData) {
                return brandData.getTypeSpec();
            }

            @Override
            protected void setTitleView(TextView titleTv, BrandData item) {
                // delFlag "1" greys the row.
                if ("1".equals(item.getDelFlag())) {
                    titleTv.setTextColor(Color.parseColor("#999999"));
                } else {
                    titleTv.setTextColor(Color.parseColor("#333333"));
                }
                // Highlights the typed text inside typeSpec through TextTools.matcherSearchTitle;
                // with an empty box this branch is always taken, since every string contains "".
                if (item.getTypeSpec() != null && (item.getTypeSpec().contains(mEtGoodsName.getText().toString()) ||
                        (item.getTypeSpec().toLowerCase().contains(mEtGoodsName.getText().toString().toLowerCase()))
                )) {
                    Spanned temp = TextTools.matcherSearchTitle(item.getTypeSpec(), mEtGoodsName.getText().toString());
                    titleTv.setText(temp);
                } else {
                    titleTv.setText(item.getTypeSpec());
                }
            }

            @Override
            public void mIvEditOnClickListenner(int position) {
                Intent intent = new Intent(BrandAssortmentActivity.this, AddBrandActivity.class);
                BrandData brandData = mMyAdapter.getItem(position);
                // The parent name is looked up only among top-level items, so for an item two or
                // more levels down it stays "".
                String parentName = "";
                for (int i = 0; i < mBrandData.size(); i++) {
                    if (brandData.getParentId().equals(mBrandData.get(i).getId())) {
                        parentName = "" + mBrandData.get(i).getGoodsType();
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("brandData", brandData);
                bundle.putString("parentName", parentName);
                bundle.putString("tag", "修改");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };
        mMyAdapter.refreshData(mBrandData);
        mCodeList.setAdapter(mMyAdapter);
        mCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int i, long l) {
                // Adds a " > name" breadcrumb and shows the tapped item's direct children, those
                // whose parentId equals its id; an item with no children empties the list while
                // the breadcrumb is still added.
                final BrandData brandData = mMyAdapter.getItem(i);


                final TextView mTv = new TextView(BrandAssortmentActivity.this);
                mTv.setText(" > " + brandData.getGoodsType());
                mTv.setTextColor(Color.parseColor("#666666"));
                mTv.setTextSize(12.775f);
                mLlContains.addView(mTv);
                mDatas.clear();
                for (int j = 0; j < mBrandDatas.size(); j++) {
                    if (mBrandDatas.get(j).getParentId().equals(brandData.getId()
                    )) {
                        mDatas.add((mBrandDatas.get(j)));
                    }
                }

                mMyAdapter.refreshData(mDatas);


                mTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finds the first breadcrumb with the same text as the tapped one; tvAt
                        // stays 0 if none matches.
                        int tvAt = 0;
                        for (int i = 0; i < mLlContains.getChildCount(); i++) {
                            TextView mTextView = (TextView) mLlContains.getChildAt(i);
                            if (mTv.getText().toString().equals(mTextView.getText().toString())) {
                                tvAt = i;
                                break;
                            }
                        }


                        // Removes every breadcrumb after it, walking from the end so the indices
                        // still to visit do not shift; children with the same text are kept.
                        for (int i = (mLlContains.getChildCount() - 1); i >= tvAt; i--) {
                            TextView mTextView = (TextView) mLlContains.getChildAt(i);
                            if (!mTv.getText().toString().equals(mTextView.getText().toString())) {
                                mTextView.setVisibility(View.GONE);
                                mLlContains.removeView(mTextView);
                            }
                        }


                        mDatas.clear();
                        TextView mTextView = (TextView) mLlContains.getChildAt(tvAt);
                        // Strips the three-character " > " prefix, so " > Phone" gives "Phone",
                        // then takes the id of the first item with that goodsType and lists its
                        // children; when two items share a name, the first one's children are
                        // shown.
                        String name = mTextView.getText().toString().substring(3);
                        String brandDataID = "";
                        for (int i = 0; i < mBrandDatas.size(); i++) {
                            if (name.equals(mBrandDatas.get(i).getGoodsType())) {
                                brandDataID = mBrandDatas.get(i).getId();
                                break;
                            }
                        }
                        for (int i = 0; i < mBrandDatas.size(); i++) {
                            if (mBrandDatas.get(i).getParentId().equals(brandDataID)) {
                                mDatas.add((mBrandDatas.get(i)));
                            }
                        }
                        mMyAdapter.refreshData(mDatas);
                    }
                });


            }
        });

    }

    /**
     * Collects items whose level is "1" and parentId is "-1" into a new list; items with a null
     * level or parent are left out, since equals is called on the literal.
     */
    private ArrayList<BrandData> getFristBrandData(ArrayList<BrandData> aDatas) {
        ArrayList<BrandData> bDatas = new ArrayList<BrandData>();
        bDatas.clear();
        for (int i = 0; i < aDatas.size(); i++) {
            if ("1".equals(aDatas.get(i).getLevel()) && "-1".equals(aDatas.get(i).getParentId())) {
                bDatas.add(aDatas.get(i));
            }
        }

        return bDatas;
    }

    /**
     * Moves the caret to the end of the search text; it acts only when the text is Spannable,
     * which an EditText's Editable is.
     */
    private void cursorRearwards() {
        CharSequence text = mEtGoodsName.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * Turns the keyboard's action key into a search key.
     */
    private void showKeyboardSearch() {
        mEtGoodsName.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtGoodsName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Key-up and other non-down events are ignored, so one Enter press is handled
                // once; a null event comes from the keyboard's action key itself.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                } else if (actionId == EditorInfo.IME_ACTION_SEARCH || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    // Both outcomes consume the action; only non-empty text also asks the input
                    // method to show the keyboard.
                    if (searchInfo()) {
                        InputMethodManager mInputManager = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                        mInputManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                        return true;

                    } else {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Hands the back key to tc_back(1) and returns false for every key, so no key is reported as
     * consumed here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            tc_back(1);
        }
        return false;
    }

    private boolean searchInfo() {
        // This local flag hides the field of the same name and leaves it untouched.
        boolean flag = true;
        if ("".equals(mEtGoodsName.getText().toString())) {
            flag = false;
        }
        return flag;
    }

    /**
     * Shows three status choices with position 1 selected and delFlag set to the matching "0"
     * before the listener is attached, so the first request uses the enabled filter.
     */
    private void initSpinner() {
        mGoodsUnits = new ArrayList<GoodsUnit>();
        mGoodsUnits.add(new GoodsUnit("1", "全部"));
        mGoodsUnits.add(new GoodsUnit("2", "启用"));
        mGoodsUnits.add(new GoodsUnit("3", "已停用"));
        mTestArrayAdapter = new TestArrayAdapter(MyApp.getApp(), mGoodsUnits);
        mSpinner.setAdapter(mTestArrayAdapter);
        mSpinner.setPopupBackgroundResource(R.drawable.rectangle_spinner);
        mSpinner.setSelection(1);
        delFlag = "0";
        mSpinner.setOnItemSelectedListener(new ItemSelectedListenerImpl());
    }

    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long arg3) {
            // Maps position to delFlag as described at the field, then reloads; any other position
            // does nothing.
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
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add:
                Intent intent = new Intent(BrandAssortmentActivity.this, AddBrandActivity.class);
                intent.putExtra("tag", "添加");
                startActivity(intent);
                break;
            // Shows the top-level list again and removes every child of the breadcrumb row except
            // those reading "全部", going from the end so removal does not shift the indices still
            // to visit; breadcrumbs start with " > " and so never match.
            case R.id.tv_all:
                if (mMyAdapter != null) {
                    mMyAdapter.refreshData(mBrandData);
                }
                for (int i = (mLlContains.getChildCount() - 1); i >= 0; i--) {
                    TextView mTextView = (TextView) mLlContains.getChildAt(i);
                    if (!"全部".equals(mTextView.getText().toString())) {
                        mTextView.setVisibility(View.GONE);
                        mLlContains.removeView(mTextView);
                    }
                }

                mLlContains.invalidate();
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first call comes straight after onCreate, which has already loaded. Later calls
        // reload with the current delFlag and then select position 1 again; if the spinner was on
        // another position, that change reaches the listener, which sets delFlag to "0" and loads
        // once more.
        if (ontFirst) {
            initLoadingData();
            mSpinner.setSelection(1);
        }
        ontFirst = true;


    }

}
