/*
 * A form that adds a goods brand or category, or edits an existing one, and posts it to the server
 * as saveGoodsName_v2. onCreate reads the launching extras and picks add or edit mode from the
 * "tag" extra. While the user types a name, edits are debounced through mHandler into a
 * queryGoodsAll_v2 search whose results fill mSemblanceData and the list view. In add mode, a
 * parent chosen in ChooserGoodsTypeActivity comes back through onActivityResult and fixes the
 * parent id and IMEI flag. Tapping save first rejects exact-match names, may ask to confirm a new
 * top-level category and reveal the commission section, then calls saveData.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.wb.mdy.adapter.ContantArrayAdapter;
import com.wb.mdy.adapter.SemblanceAdapter;
import com.wb.mdy.model.BrandData;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GoodsUnit;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.PercentStoreData;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.SemblanceData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddBrandActivity extends BaseActionBarActivity implements View.OnClickListener {
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.et_goods_type)
    EditText mEtGoodsType;
    @InjectView(R.id.imeiFlag_has)
    RadioButton mImeiFlagHas;
    @InjectView(R.id.imeiFlag_no)
    RadioButton mImeiFlagNo;
    @InjectView(R.id.rg_imeiFlag)
    RadioGroup mRgImeiFlag;
    @InjectView(R.id.et_search_keywords)
    EditText mEtGoodsName;
    @InjectView(R.id.delete)
    ImageView mDelete;

    @InjectView(R.id.tv_semblance_title)
    TextView mTvSemblanceTitle;
    @InjectView(R.id.code_list)
    ListView mCodeList;
    @InjectView(R.id.spinner_tcfs)
    Spinner mSpinnerTcfs;

    @InjectView(R.id.et_commissionPercent)
    EditText mEtCommissionPercent;
    @InjectView(R.id.ll_commissionPercent)
    LinearLayout mLlCommissionPercent;
    @InjectView(R.id.et_commissionAmount)
    EditText mEtCommissionAmount;
    @InjectView(R.id.et_commissionAmount2)
    EditText mEtCommissionAmount2;
    @InjectView(R.id.et_commissionAmount3)
    EditText mEtCommissionAmount3;

    @InjectView(R.id.ll_commissionAmount)
    LinearLayout mLlCommissionAmount;
    @InjectView(R.id.et_commission_extra)
    EditText mEtCommissionExtra;
    @InjectView(R.id.ll_commissionExtra)
    LinearLayout mLlCommissionExtra;
    @InjectView(R.id.ll_ticheng)
    LinearLayout mLlTicheng;
    @InjectView(R.id.using)
    RadioButton mUsing;
    @InjectView(R.id.del)
    RadioButton mDel;
    @InjectView(R.id.status)
    RadioGroup mStatus;
    @InjectView(R.id.remark)
    EditText mRemark;
    @InjectView(R.id.ll_status)
    LinearLayout mLlStatus;
    @InjectView(R.id.delete_type)
    ImageView mDeleteType;

    /**
     * Compared with the "tag" extra: this value selects add mode and TAG2 selects edit mode. If
     * neither matches, neither mode's setup in onCreate runs.
     */
    private final String TAG1 = "添加";
    private final String TAG2 = "修改";
    /**
     * Stays null when the activity is started without extras. Every mode check uses
     * TAG1/TAG2.equals(mTag), so a null here is handled without an exception.
     */
    private String mTag;

    private String imeiFlag;        //是否有无串码
    private String goodsName;       //商品名
    private String goodsType;       //型号规格
    private String parentId;        //父级
    /**
     * Set to "-1" in add mode and to the edited record's id in edit mode, then sent unchanged as
     * goodsId by saveData.
     */
    private String goodsId;         //商品品牌ID
    private String delFlag;         //0生效 1失效
    private String remarks;         //备注
    private String isLeaf;          //节点  F不是

    private List<GoodsUnit> mGoodsTcfs;             //提成方式
    private ContantArrayAdapter mAdapterb;          //提成方式
    private String commissionPercent;   //提成方式 百分比
    private String commissionAmount;    //固定金额提成 原价
    private String commissionAmount2;   //固定金额提成 95折
    private String commissionAmount3;   //固定金额提成 9折
    private String commissionExtra;             //特殊型号提成
    private String actionType;
    /**
     * Written only by the spinner listener: "1" or "2" for the percentage modes and "3" for fixed
     * amounts. saveData uses it to decide which commission fields to validate and send.
     */
    private String commissionMode;
    /**
     * Id of the parent category returned by the chooser. saveData sends it as parentId only when
     * the parent field is non-empty in add mode.
     */
    private String mParentId;
    private BrandData mBrandData;
    private LoadingDialog mDialog;
    private String parentName;
    /**
     * The record being edited, read from the "brandData" extra. saveData takes its IMEI flag and
     * parent id from it in edit mode.
     */
    private BrandData brandData;
    private LayoutInflater inflater;
    private static final int MSG_SEARCH = 1;

    private boolean flag = false;
    /**
     * True once the user has confirmed creating a new top-level category. While it is true, the
     * next save tap goes straight to the save confirmation instead of asking again.
     */
    private boolean isAlreadyset;

    private SemblanceAdapter mSemblanceAdapter;
    /**
     * Search results shared by the search callback, the clear buttons and the save check. onClick
     * scans it for an exact name match before saving.
     */
    private List<SemblanceData> mSemblanceData = new ArrayList<>();
    private List<PercentStoreData> mPercentStoreDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_brand);
        // Must run before any listener setup below, because every annotated view field is null
        // until injection.
        ButterKnife.inject(this);

        // Used only to inflate custom dialog titles in onClick.
        inflater = LayoutInflater.from(MyApp.getApp());

        mBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);


        mBack.setText("新增品牌");
        initSpinner();
        mDialog = new LoadingDialog(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, mTag and brandData stay null, so the screen shows a blank form that
        // belongs to neither mode.
        if (bundle != null) {
            brandData = new BrandData();
            brandData = (BrandData) bundle.getSerializable("brandData");
            parentName = bundle.getString("parentName");
            mTag = bundle.getString("tag");
        }


        // Edit mode: the parent is shown read-only with a suffix, and the IMEI choice is locked,
        // because saveData takes both values from brandData rather than from the form.
        if (TAG2.equals(mTag) && brandData != null) {
            mLlStatus.setVisibility(View.VISIBLE);
            goodsId = brandData.getId();
            mBack.setText(brandData.getTypeSpec());
            mEtGoodsType.setText(parentName + "(不可修改)");           //父级分类
            mEtGoodsType.setTextColor(Color.parseColor("#999999"));
            mEtGoodsType.setHint("不可修改");

            mEtGoodsName.setText(brandData.getGoodsType());            //商品品牌

            // Any flag other than "1", including null, shows the "no IMEI" option.
            if ("1".equals(brandData.getImeiFlag())) {            //是否有无串码
                mImeiFlagHas.setChecked(true);
                mImeiFlagNo.setChecked(false);
            } else {
                mImeiFlagHas.setChecked(false);
                mImeiFlagNo.setChecked(true);
            }

            disableRadioGroup(mRgImeiFlag);
            mEtGoodsType.setFocusable(false);

            delFlag = brandData.getDelFlag();                      //启用停用
            // "0" selects the active option; any other value, including null, selects the disabled
            // option.
            if ("0".equals(delFlag)) {
                mUsing.setChecked(true);
                mDel.setChecked(false);
            } else {
                mUsing.setChecked(false);
                mDel.setChecked(true);
            }
        }

        // Add mode: "-1" marks a new record. The parent field opens the chooser on click instead
        // of taking typed text.
        if (TAG1.equals(mTag)) {
            goodsId = "-1";
            mEtGoodsType.setOnClickListener(this);

            mEtGoodsType.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A non-empty parent locks the IMEI radios, because onActivityResult copies
                    // the parent's flag into them. Clearing the parent unlocks them and hides the
                    // clear icon.
                    if ("".equals(s.toString()) || TextUtils.isEmpty(s)) {
                        mDeleteType.setVisibility(View.GONE);
                        enableRadioGroup(mRgImeiFlag);
                    } else {
                        disableRadioGroup(mRgImeiFlag);
                        mDeleteType.setVisibility(View.VISIBLE);
                    }
                }
            });

            mDeleteType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setText("") also fires the watcher above, which hides this icon.
                    mEtGoodsType.setText("");
                    enableRadioGroup(mRgImeiFlag);
                }
            });
        }

        mEtGoodsName.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtGoodsName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Ignores key-up events, so a hardware Enter press triggers one search and not
                // two.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                // Searches on the IME search action or on Enter. When event is null, the check
                // falls through for any actionId, so any soft-keyboard action starts a search.
                if (actionId != EditorInfo.IME_ACTION_SEARCH
                        && event != null && event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                // The action is consumed in both branches, whether or not the name field was
                // empty.
                if (!searchInfo()) {
                    return true;
                }
                return true;
            }
        });
        mEtGoodsName.addTextChangedListener(findTextChange);
        // Moves the cursor to the end of any preset text, such as the edited brand's name.
        setCursor(mEtGoodsName.getText());
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires findTextChange, which hides the result views. The
                // focus calls and keyboard toggle put the user straight back into typing.
                mEtGoodsName.setText("");
                mEtGoodsName.setFocusable(true);
                mEtGoodsName.setFocusableInTouchMode(true);
                mEtGoodsName.requestFocus();
                mEtGoodsName.requestFocusFromTouch();
                //切换软键盘
                InputMethodManager imm = (InputMethodManager) mEtGoodsName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                mSemblanceData.clear();
                mTvSemblanceTitle.setVisibility(View.GONE);
                mCodeList.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only a Spannable can hold a selection. An EditText's Editable text is one, so the cursor
     * lands after the last character.
     */
    private void setCursor(CharSequence text) {      //将光标移到文本末尾
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * Disables each direct child rather than the group itself, so the checked state stays visible
     * but cannot be changed.
     */
    public void disableRadioGroup(RadioGroup testRadioGroup) {      //对可操作性radiobutton
        for (int i = 0; i < testRadioGroup.getChildCount(); i++) {
            testRadioGroup.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * Reverses disableRadioGroup child by child.
     */
    public void enableRadioGroup(RadioGroup testRadioGroup) {      //对可操作性radiobutton
        for (int i = 0; i < testRadioGroup.getChildCount(); i++) {
            testRadioGroup.getChildAt(i).setEnabled(true);
        }
    }
    /**
     * 搜索文本框内容改变监听
     */
    private TextWatcher findTextChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (mHandler.hasMessages(MSG_SEARCH)) {
                mHandler.removeMessages(MSG_SEARCH);
            }
            if ("".equals(editable.toString()) || TextUtils.isEmpty(editable)) {
                mDelete.setVisibility(View.GONE);
                mCodeList.setVisibility(View.GONE);
                mTvSemblanceTitle.setVisibility(View.GONE);
                if (mSemblanceData.size() != 0) {
                    mSemblanceData.clear();
                }
            } else {
                mDelete.setVisibility(View.VISIBLE);
                mTvSemblanceTitle.setVisibility(View.VISIBLE);
                mCodeList.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(MSG_SEARCH, 400);
            }
        }
    };

    /**
     * Returns false for an empty name, but the search request is sent in either case, including
     * with an empty goodsName.
     */
    private boolean searchInfo() { //等于"" false 不等于"" true
        boolean flag = true;
        if ("".equals(mEtGoodsName.getText().toString())) {
            flag = false;
        }
        LoadingSemblanceData(mEtGoodsName.getText().toString());
        return flag;
    }
    /**
     * 这里单独处理搜索联动
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoadingSemblanceData(mEtGoodsName.getText().toString());
        }
    };


    /**
     * 获取相似词
     */
    private void LoadingSemblanceData(String mGoodsNamedata) {
        goodsName = mGoodsNamedata;

        String token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        String sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        String url = Constants.FW_URL;

        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryGoodsAll_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("goodsName", goodsName);
        params.addBodyParameter("isLeaf", "F");

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelListBeans<SemblanceData>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<SemblanceData>>>() {
                    }.getType());
                } catch (Exception e) {
                    // If parsing throws, retBase stays null, so the status checks below are
                    // skipped and only the dialog is dismissed.
                    flag = false;
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }

                if (retBase != null) {
                    // Status 0 shows the server's message. Status 2 tells the user to log in
                    // again. Any other status is treated as success and its data list is
                    // displayed.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        flag = false;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        getSemblanceSuccessOk(retBase.getMessage().getData());
                        flag = true;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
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
     * Replaces the result contents rather than appending to them. A new adapter is attached only
     * when results are non-empty. When data is null or empty, the list is just cleared and the old
     * adapter stays attached. Afterward, focus and the keyboard return to the name field.
     */
    private void getSemblanceSuccessOk(List<SemblanceData> data) {
        if (mSemblanceData != null) {
            mSemblanceData.clear();
        }
        if (data != null) {
            mSemblanceData.addAll(data);
            // 将获取到的值传递到显示适配器
            if (mSemblanceData.size() > 0) {
                mSemblanceAdapter = new SemblanceAdapter(this);
                mCodeList.setAdapter(mSemblanceAdapter);
                mSemblanceAdapter.refreshData(mSemblanceData);
                mTvSemblanceTitle.setVisibility(View.VISIBLE);
            }
        }

        mEtGoodsName.setFocusable(true);
        mEtGoodsName.setFocusableInTouchMode(true);
        mEtGoodsName.requestFocus();
        mEtGoodsName.requestFocusFromTouch();
        //切换软键盘
        InputMethodManager imm = (InputMethodManager) mEtGoodsName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Maps spinner position to commissionMode. Positions 0 and 1 show the percentage field and set
     * modes "1" and "2". Position 2 shows the three amount fields and sets mode "3". The extra
     * field is shown in every case.
     */
    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    mLlCommissionPercent.setVisibility(View.VISIBLE);
                    mLlCommissionAmount.setVisibility(View.GONE);
                    mLlCommissionExtra.setVisibility(View.VISIBLE);
                    commissionMode = "1";
                    break;
                case 1:
                    mLlCommissionPercent.setVisibility(View.VISIBLE);
                    mLlCommissionAmount.setVisibility(View.GONE);
                    mLlCommissionExtra.setVisibility(View.VISIBLE);
                    commissionMode = "2";
                    break;
                case 2:
                    mLlCommissionPercent.setVisibility(View.GONE);
                    mLlCommissionAmount.setVisibility(View.VISIBLE);
                    mLlCommissionExtra.setVisibility(View.VISIBLE);
                    commissionMode = "3";
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * The entry order must match the positions in ItemSelectedListenerImpl: the ids "1", "2" and
     * "3" sit at positions 0, 1 and 2.
     */
    private void initSpinner() {
        mGoodsTcfs = new ArrayList<>();
        mGoodsTcfs.add(new GoodsUnit("1", "按毛利润的%"));
        mGoodsTcfs.add(new GoodsUnit("2", "按零售价的%"));
        mGoodsTcfs.add(new GoodsUnit("3", "固定金额提成"));

        mAdapterb = new ContantArrayAdapter(MyApp.getApp(), mGoodsTcfs);
        mSpinnerTcfs.setAdapter(mAdapterb);

        mSpinnerTcfs.setOnItemSelectedListener(new ItemSelectedListenerImpl());
    }

    /**
     * Validates the form, fills the request parameters and posts saveGoodsName_v2. Every early
     * return here happens before the dialog is shown and before anything is sent.
     */
    private void saveData() {
        goodsName = mEtGoodsName.getText().toString().trim();
        goodsType = mEtGoodsType.getText().toString().trim();

        if ("".equals(goodsName)) {
            ToastUtil.showToast("名称不能为空");
            return;
        }

        // In add mode one of the IMEI radio buttons must be checked before saving.
        if (TAG1.equals(mTag) && !mImeiFlagHas.isChecked() && !mImeiFlagNo.isChecked()) {
            ToastUtil.showToast("选择有无串码");
            return;
        }

        // Add mode: an empty parent field means a new top-level category, sent with parentId "-1".
        // Otherwise the chooser's id is sent. New records always start active, with delFlag "0".
        if (TAG1.equals(mTag)) {
            if ("".equals(goodsType)) {
                parentId = "-1";
            } else {
                parentId = mParentId;
            }

            if (mImeiFlagHas.isChecked()) {
                imeiFlag = "1";
            }

            if (mImeiFlagNo.isChecked()) {
                imeiFlag = "0";
            }
            delFlag = "0";
        }

        // Edit mode keeps the stored IMEI flag and parent. Only the active/disabled choice comes
        // from the form.
        if (TAG2.equals(mTag)) {
            imeiFlag = brandData.getImeiFlag();
            parentId = brandData.getParentId();
            if (mUsing.isChecked()) {
                delFlag = "0";
            }
            if (mDel.isChecked()) {
                delFlag = "1";
            }
        }

        remarks = mRemark.getText().toString().trim();
        isLeaf = "F";

        String token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        String sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        String url = Constants.FW_URL;
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();

        params.addBodyParameter("typeclass", "saveGoodsName_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("goodsName", goodsName);
        params.addBodyParameter("parentId", parentId);
        params.addBodyParameter("imeiFlag", imeiFlag);
        params.addBodyParameter("goodsId", goodsId);
        params.addBodyParameter("delFlag", delFlag);
        params.addBodyParameter("remarks", remarks);
        params.addBodyParameter("isLeaf", isLeaf);
        // Commission settings are sent only when creating a new top-level category. Example: an
        // empty parent, spinner at position 2 and amounts 10, 8 and 6 send commissionMode "3" with
        // commissionAmount 10, commissionAmount2 8, commissionAmount3 6 and the extra value.
        if ("-1".equals(parentId) && TAG1.equals(mTag)) {
            params.addBodyParameter("commissionMode", commissionMode);

            // The percentage modes require a percentage and also send actionType "savePriceSet".
            // Mode "3" sends no actionType.
            if ("1".equals(commissionMode) || "2".equals(commissionMode)) {
                commissionPercent = mEtCommissionPercent.getText().toString().trim();
                commissionExtra = mEtCommissionExtra.getText().toString().trim();
                actionType = "savePriceSet";

                if ("".equals(commissionPercent)) {
                    ToastUtil.showToast("提成百分比不能为空");
                    return;
                }
                params.addBodyParameter("commissionPercent", commissionPercent);
                params.addBodyParameter("commissionExtra", commissionExtra);
                params.addBodyParameter("actionType", actionType);
            }
            if ("3".equals(commissionMode)) {
                // These emptiness checks read the untrimmed text, while the values sent below are
                // trimmed.
                if ("".equals(mEtCommissionAmount.getText().toString())) {
                    ToastUtil.showToast("原价提成不能为空");
                    return;
                }
                if ("".equals(mEtCommissionAmount2.getText().toString())) {
                    ToastUtil.showToast("95折提成不能为空");
                    return;
                }
                if ("".equals(mEtCommissionAmount3.getText().toString())) {
                    ToastUtil.showToast("9折提成不能为空");
                    return;
                }

                commissionAmount = mEtCommissionAmount.getText().toString().trim();
                commissionAmount2 = mEtCommissionAmount2.getText().toString().trim();
                commissionAmount3 = mEtCommissionAmount3.getText().toString().trim();
                commissionExtra = mEtCommissionExtra.getText().toString().trim();
                params.addBodyParameter("commissionAmount", commissionAmount);
                params.addBodyParameter("commissionAmount2", commissionAmount2);
                params.addBodyParameter("commissionAmount3", commissionAmount3);
                params.addBodyParameter("commissionExtra", commissionExtra);
            }
        }

        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }

                    e.printStackTrace();
                }

                if (retBase != null) {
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
                    } else {
                        ToastUtil.showToast(retBase.getInfo());
                        refresh();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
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

    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Clearing the parent fires its watcher, which re-enables the IMEI radios. Clearing the name
     * fires findTextChange, which hides and empties the results. Both IMEI radios end up
     * unchecked, so add mode requires a new choice.
     */
    private void refresh() {
        mEtGoodsType.setText("");
        mImeiFlagHas.setChecked(false);
        mImeiFlagNo.setChecked(false);
        mEtGoodsName.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Registered only in add mode. Request code 1 is the one onActivityResult checks.
            case R.id.et_goods_type:
                Intent intent = new Intent(this, ChooserGoodsTypeActivity.class);
                intent.putExtra("tag", "添加品牌");
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_save:

                goodsType = mEtGoodsType.getText().toString().trim();
                // Any result whose correlate value, as text, equals "1.0" blocks saving with a
                // notice. The check uses whatever the last search returned.
                for (int i = 0; i < mSemblanceData.size(); i++) {
                    String correlate = "" + mSemblanceData.get(i).getCorrelate();
                    if ("1.0".equals(correlate)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        View titleview = inflater.inflate(R.layout.title_dialog, null);
                        TextView title = (TextView) titleview.findViewById(R.id.title);

                        builder.setCustomTitle(titleview);
                        title.setText("提示");

                        builder.setMessage("该商品名称已经存在，请重新输入");
                        builder.setPositiveButton("确定", null);
                        builder.show();

                        return;
                    }
                }
                // In add mode with no parent and no prior confirmation, the first tap only asks to
                // confirm a new top-level category. Confirming reveals the commission section and
                // sets isAlreadyset, so the next tap reaches the save confirmation. In edit mode
                // the parent field is never empty.
                if ("".equals(goodsType) && !isAlreadyset && !TAG2.equals(mTag)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View titleview = inflater.inflate(R.layout.title_dialog, null);
                    TextView title = (TextView) titleview.findViewById(R.id.title);

                    builder.setCustomTitle(titleview);
                    title.setText("提示");

                    builder.setMessage("确认新增一个大类并设置提成标准与叠加奖励？（不新增大类，请选择上级分类。）");

                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mLlTicheng.setVisibility(View.VISIBLE);
                            isAlreadyset = true;
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("取消", null);
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View titleview = inflater.inflate(R.layout.title_dialog, null);
                    TextView title = (TextView) titleview.findViewById(R.id.title);

                    builder.setCustomTitle(titleview);
                    title.setText("提示");

                    builder.setMessage("确定保存该品牌？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveData();
                            dialog.dismiss();
                            // The commission section is hidden right after the request is sent, so
                            // a new top-level category shows it again only after reconfirmation.
                            // isAlreadyset is reset, so that confirmation is asked again.
                            mLlTicheng.setVisibility(View.GONE);
                            isAlreadyset = false;

                        }
                    });

                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            mLlTicheng.setVisibility(View.GONE);
            mBrandData = (BrandData) data.getSerializableExtra("brandData");
            // In add mode, setting the text fires the parent watcher, which locks the IMEI radios
            // that are set from the parent's flag just below.
            mEtGoodsType.setText(mBrandData.getTypeSpec());
            mParentId = mBrandData.getId();
            // A flag of "1" checks "has IMEI" and "0" checks "no IMEI". Any other value leaves the
            // radios as they were.
            if ("1".equals(mBrandData.getImeiFlag())) {            //是否有无串码
                mImeiFlagHas.setChecked(true);
                mImeiFlagNo.setChecked(false);
            }
            if ("0".equals(mBrandData.getImeiFlag())) {            //是否有无串码
                mImeiFlagHas.setChecked(false);
                mImeiFlagNo.setChecked(true);
            }
        }
    }
}
