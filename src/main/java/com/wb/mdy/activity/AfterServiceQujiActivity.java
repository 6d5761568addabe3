/*
 * Shows and edits one after-service pickup bill. In new mode (tag "取机") it prepares a client-side
 * bill code and today's date; in view mode (tag "查看取机") or when opened from an audit message it
 * shows an existing bill. onCreate reads session values from shared preferences and the intent
 * extras, sets up the screen for the mode, then calls queryAfterSaleDetails, whose reply
 * getDataSuccess uses to fill the form and the id, billId and goods fields. Every click goes to
 * onViewClicked, which opens editors whose results return through onActivityResult, or leads to
 * saveAfterSale then upData (draft, submit, or submit and print), shDj (approve or reject in audit
 * mode) or saveAfterSaleRecoil (red reversal). Every server reply is read the same way: status 0
 * shows the info, status 2 reports a lost session, and any other status is handled as success.
 */
package com.wb.mdy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cs.framework.core.AppManager;
import com.cs.framework.utils.DateUtil;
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
import com.wb.mdy.model.AfterServiceListData;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.ServicePostDataBean;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.CashierInputFilter;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.TimePickerDialog;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import java.text.DecimalFormat;

/**
 * Implements TimePickerDialogInterface so that the picker it creates, passing this, can deliver
 * its confirm and cancel callbacks to positiveListener and negativeListener.
 */
public class AfterServiceQujiActivity extends BaseActionBarActivity implements TimePickerDialog.TimePickerDialogInterface {
    /**
     * Filled by ButterKnife.inject in onCreate through AfterServiceQujiActivity$$ViewInjector,
     * which assigns these fields directly. That is why they stay package-private and must keep the
     * names used there.
     */
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_billCode)
    TextView mTvBillCode;
    @InjectView(R.id.date)
    TextView mDate;
    @InjectView(R.id.year)
    TextView mYear;
    @InjectView(R.id.tv_customer_info)
    TextView mTvCustomerInfo;
    @InjectView(R.id.tv_goods_info)
    TextView mTvGoodsInfo;
    @InjectView(R.id.tv_goods_imei)
    TextView mTvGoodsImei;
    @InjectView(R.id.tv_goods_reason)
    TextView mTvGoodsReason;
    @InjectView(R.id.tv_status)
    TextView mTvStatus;
    @InjectView(R.id.officeName)
    TextView mOfficeName;
    @InjectView(R.id.goods_name)
    TextView mGoodsName;
    @InjectView(R.id.goods_color)
    TextView mGoodsColor;
    @InjectView(R.id.goods_imei)
    TextView mGoodsImei;
    @InjectView(R.id.receivePrice)
    EditText mReceivePrice;
    @InjectView(R.id.tb_huishou)
    ToggleButton mTbHuishou;
    @InjectView(R.id.ll_huishou)
    LinearLayout mLlHuishou;
    @InjectView(R.id.redRecoilRemarks)
    TextView mRedRecoilRemarks;
    @InjectView(R.id.tv_remarks)
    TextView mTvRemarks;
    /**
     * Despite its name, this is a TextView that holds the receive date as text. isCanSave requires
     * it to be non-empty, and saveAfterSale copies it into the item.
     */
    @InjectView(R.id.ll_choose_end_time)
    TextView mLlChooseEndTime;
    @InjectView(R.id.last_sale_time)
    TextView mLastSaleTime;
    @InjectView(R.id.tv_creator)
    TextView mTvCreator;
    @InjectView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @InjectView(R.id.tv_confirmer)
    TextView mTvConfirmer;
    @InjectView(R.id.tv_confirmer_time)
    TextView mTvConfirmerTime;
    @InjectView(R.id.ll_confirm)
    LinearLayout mLlConfirm;
    @InjectView(R.id.tv_reviser)
    TextView mTvReviser;
    /**
     * Despite the iv prefix, this is a TextView that shows the audit time written by setDescText.
     */
    @InjectView(R.id.iv_revise_time)
    TextView mIvReviseTime;
    @InjectView(R.id.tv_restore_name)
    TextView mTvRestoreName;
    @InjectView(R.id.tv_restore_data)
    TextView mTvRestoreData;
    @InjectView(R.id.ll_restore_confirm)
    LinearLayout mLlRestoreConfirm;
    @InjectView(R.id.ll_bottom_desc)
    LinearLayout mLlBottomDesc;
    @InjectView(R.id.draft)
    DrawableLeftCenterTextView mDraft;
    @InjectView(R.id.submit)
    DrawableLeftCenterTextView mSubmit;
    @InjectView(R.id.submit_sprint)
    DrawableLeftCenterTextView mSubmitSprint;
    @InjectView(R.id.ll_button_group)
    LinearLayout mLlButtonGroup;
    @InjectView(R.id.tv_isCanAllot)
    TextView mTvIsCanAllot;
    @InjectView(R.id.tv_RedRecoil)
    TextView mTvRedRecoil;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.ll_imei_lay)
    LinearLayout mLlImeiLay;
    @InjectView(R.id.spareGoodsName)
    TextView mSpareGoodsName;
    @InjectView(R.id.spareColor)
    TextView mSpareColor;
    @InjectView(R.id.spareImei)
    TextView mSpareImei;
    @InjectView(R.id.degree)
    TextView mDegree;
    @InjectView(R.id.shouhui)
    ToggleButton mShouhui;
    @InjectView(R.id.ll_spareGoodsName)
    LinearLayout mLlSpareGoodsName;
    @InjectView(R.id.ll_spareColor)
    LinearLayout mLlSpareColor;
    @InjectView(R.id.ll_imeiAssist_lay)
    LinearLayout mLlImeiAssistLay;
    @InjectView(R.id.goods_imeiAssist)
    TextView mGoodsImeiAssist;
    @InjectView(R.id.ll_imeiAssist_lay2)
    LinearLayout mLlImeiAssistLay2;
    @InjectView(R.id.goods_imeiAssist2)
    TextView mGoodsImeiAssist2;
    @InjectView(R.id.ll_spareImei)
    LinearLayout mLlSpareImei;
    @InjectView(R.id.ll_degree)
    LinearLayout mLlDegree;

    /**
     * Session values read once in onCreate with "default" as the fallback. token, sysToken and
     * userId go with every request; userId is also compared with the bill creator to decide
     * whether the bill can be edited.
     */
    private String token;
    private String sysToken;
    private String officeId;
    private String officeName;
    private String companyCode;
    private String userId;
    /**
     * JSON form of mServicePostDataBean, built in saveAfterSale and posted by upData under the
     * "postDate" parameter.
     */
    private String postDate;
    private LoadingDialog mDialog;
    /**
     * List row passed in through the "afterServiceListData" extra. It only fills the header before
     * the server reply arrives and supplies the first id, status and office values; getDataSuccess
     * then overwrites them.
     */
    private AfterServiceListData mPostDataBean;
    private TimePickerDialog mTimePickerDialog;
    private String mCreateDate1;
    /**
     * Only the value "T" is ever tested. It switches both the draft and submit buttons to reject
     * and approve.
     */
    private String isAudting;//是否可以审批
    /**
     * shDj compares it with "shop" to choose the shop audit endpoints. Any other value, including
     * null, selects the advanced audit endpoints.
     */
    private String actionType;
    /**
     * Sent unchanged to shDj. In audit mode onCreate calls startsWith on it, so audit callers must
     * supply it.
     */
    private String messageCode;
    /**
     * Defaults to "F". "T" hides the recycle row in view mode, selects the stageStatus of the
     * detail query in new mode, and is one condition for showing the red-reversal button.
     */
    private String isReplace;//更换
    /**
     * Server id of the bill's item. getDataSuccess sets it only in view mode, and shDj and
     * saveAfterSaleRecoil send it; before that reply it is null.
     */
    private String billId;
    private String madeOfficeId;
    private String status;
    /**
     * The one line item that is posted with the bill. Its id is "-1" in new mode until
     * getDataSuccess replaces it with the server item id in view mode.
     */
    private ItemsBean item;
    /**
     * These goods values come either from the server item in getDataSuccess or from the goods
     * search in onActivityResult. saveAfterSale copies into item only the ones that are non-empty.
     */
    private String goodName;
    private String goodId;
    private String receivePrice;
    /**
     * Bill id. It starts as the "billId" extra, becomes the list row's id in new mode, is replaced
     * by the server's id in getDataSuccess, and is what saves and prints use.
     */
    private String id;
    private String goodsColor;
    private String goodsColorLable;
    private String goodsSpec;
    private String goodsSpecLabel;
    private String goodsimei;
    private String goodsimeiAssist;
    private String goodsimeiAssist2;
    private InputFilter[] mInputFilter;
    /**
     * Set to "#.##", which trims the price shown in view mode to at most two decimals with no
     * trailing zeros: 99.0 shows as "99" and 12.5 as "12.5".
     */
    private DecimalFormat df;


    /**
     * Gates the date picker, the goods search, remark editing, the draft-on-exit prompt and
     * whether submit saves or only prints.
     */
    private boolean isCanEdit;
    private boolean isCanAllot;//是否可以调拨按钮
    /**
     * Extra passed by the caller. It is one of the conditions that getDataSuccess checks before
     * showing the red-reversal button.
     */
    private boolean canRedRecoil;
    /**
     * Today's date as yyyy-MM-dd. It is the default receive date of a new bill.
     */
    private String dateNow;
    /**
     * Remark typed into a CustomerDialog. It is used as the reject reason in shDj and as the
     * reversal remark in saveAfterSaleRecoil. An empty entry keeps the previous value, and it is
     * never cleared.
     */
    private String reason;
    /**
     * Defaults to "F". "T" opens the screen as a red-reversal bill and is also passed on to the
     * detail query.
     */
    private String recoilFlag;
    /**
     * "T" or "F", mirrored from the mShouhui toggle. It stays null until the toggle changes or
     * getDataSuccess sets it, and saveAfterSale sends it only when non-empty.
     */
    private String takeBackFlag;
    /**
     * Set when the server reports provide flag "T". The submit buttons use it to choose a
     * confirmation text that mentions the spare phone.
     */
    private boolean hasSpare;
    /**
     * Carries the print choice from saveAfterSale to the asynchronous reply in upData.
     */
    private boolean goToPrint;
    /**
     * One instance is reused across saves, so a value set during an earlier save stays unless a
     * later save overwrites it.
     */
    private ServicePostDataBean mServicePostDataBean = new ServicePostDataBean();
    private String mTag;
    /**
     * Compared with the "tag" extra to select new mode (TAG1) or view mode (TAG2). Any other tag,
     * or none, takes the view branch of onCreate but skips every TAG2-only step in getDataSuccess.
     */
    private final String TAG1 = "取机";
    private final String TAG2 = "查看取机";//从查看进入的取机

    public boolean isCanEdit() {
        return isCanEdit;
    }

    public void setCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_service_quji);
        ButterKnife.inject(this);
        // All session values come from the app-wide shared preferences, and a missing key yields
        // the literal "default".
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");
        officeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        // The filter is attached before any text is set, so the price that getDataSuccess writes
        // into mReceivePrice also passes through it.
        mInputFilter = new InputFilter[]{new CashierInputFilter("-")};
        mReceivePrice.setFilters(mInputFilter);
        df = new DecimalFormat("#.##");
        item = new ItemsBean();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Today's date as a yyyy-MM-dd string.
        dateNow = DateUtil.getDateStr("yyyy-MM-dd");
        // Without extras mTag stays null and isReplace, isAudting and recoilFlag stay null, so the
        // view branch below runs with every flag off.
        if (bundle != null) {
            mTag = bundle.getString("tag");
            mPostDataBean = (AfterServiceListData) bundle.getSerializable("afterServiceListData");
            isAudting = bundle.getString("isAudting", "");
            actionType = bundle.getString("actionType");
            messageCode = bundle.getString("messageCode");
            id = bundle.getString("billId");
            isReplace = bundle.getString("isReplace", "F");
            // isCanAllot and canRedRecoil fall back to false when the extras are missing.
            isCanAllot = bundle.getBoolean("isCanAllot");
            canRedRecoil = bundle.getBoolean("canRedRecoil");
            recoilFlag = bundle.getString("recoilFlag", "F");
        }
        mLastSaleTime.setVisibility(View.GONE);
        mDialog = new LoadingDialog(this);
        // New-bill mode: the bill code is made on the client and the date picker is created up
        // front.
        if (TAG1.equals(mTag)) {
            setCanEdit(true);
            mTvSave.setVisibility(View.VISIBLE);
            // The bill code comes from DateUtils.getNewBillCode with the "SHFWD" argument.
            // saveAfterSale posts whatever this view shows as billCode.
            mTvBillCode.setText(DateUtils.getNewBillCode("SHFWD"));
            // The picker is created up front here. The ll_choose_end_time click path creates it
            // when missing and opens it only when isCanEdit() is true.
            mTimePickerDialog = new TimePickerDialog(this);
            if (officeName != null) {
                mOfficeName.setText("门店：" + officeName);
            }
            // The list row, when present, fills the header at once. Its id becomes the id that
            // queryAfterSaleDetails asks for.
            if (mPostDataBean != null) {
                showBugPhoneInfo();
                id = mPostDataBean.getId();
            }
            item.setId("-1");
            // New bills default to today as the receive date, which satisfies the date check in
            // isCanSave.
            mLlChooseEndTime.setText(dateNow);
            mTvCreator.setText("");
            mTvCreateTime.setText("");
        } else {
            // View mode hides the buttons until getDataSuccess shows them for TAG2 bills. This
            // keeps them hidden while the bill's status is still unknown.
            mLlButtonGroup.setVisibility(View.GONE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            if (mPostDataBean != null) {
                showBugPhoneInfo();
                status = mPostDataBean.getStatus();
                madeOfficeId = mPostDataBean.getOfficeId();

            }
            if ("T".equals(isReplace)) {
                mLlHuishou.setVisibility(View.GONE);
            }
            // Audit mode turns draft into reject and submit into approve; onViewClicked checks
            // isAudting on these same buttons. Price and take-back become read-only.
            if ("T".equals(isAudting)) {
                setCanEdit(false);
                mReceivePrice.setEnabled(false);
                mSubmit.setText("确认过账");
                mDraft.setText("驳回");
                mSubmit.setBackgroundColor(Color.parseColor("#36c335"));
                mDraft.setBackgroundColor(Color.parseColor("#ff6a3f"));
                mSubmitSprint.setVisibility(View.GONE);
                mTbHuishou.setClickable(false);
                // A messageCode beginning with "redRecoil" marks the audited bill as a red
                // reversal, so the title changes and the reversal remark field is shown.
                if (messageCode.startsWith("redRecoil")) {
                    mBack.setText("售后取机 红字反冲单");
                    mRedRecoilRemarks.setVisibility(View.VISIBLE);
                }
            }
            // The allot button passes the current id to AfterServiceAllotActivity and closes this
            // screen. The id is read at click time, so after the reply it is the server's id.
            if (isCanAllot) {
                mTvIsCanAllot.setVisibility(View.VISIBLE);
                mTvIsCanAllot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AfterServiceQujiActivity.this, AfterServiceAllotActivity.class);
                        intent.putExtra("tag", "取机调拨");
                        intent.putExtra("billId", id);
                        intent.putExtra("stageStatus", "customerServiceIn");
                        startActivity(intent);
                        finish();
                    }
                });
            }
            // A reversal bill hides the reversal button itself and shows the reversal remark
            // field.
            if ("T".equals(recoilFlag)) {
                mBack.setText("售后取机 红字反冲单");
                mTvRedRecoil.setVisibility(View.GONE);
                mRedRecoilRemarks.setVisibility(View.VISIBLE);
            }
            // The listener is attached in view mode, but the button is only made visible by
            // getDataSuccess when its conditions hold. Confirming stores the typed reason and
            // posts the reversal.
            mTvRedRecoil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String str = "确定红字反冲该单据？";
                    new CustomerDialog(AfterServiceQujiActivity.this, str, true, "输入红字反冲原因") {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String remarkString) {
                            if (!TextUtils.isEmpty(remarkString)) reason = remarkString;
                            saveAfterSaleRecoil();
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String remarkString) {
                            dialog.dismiss();
                        }
                    };
                }
            });
        }
        // The listener fires only when the checked state actually changes. A setChecked call in
        // getDataSuccess that keeps the same state therefore leaves takeBackFlag unchanged.
        mShouhui.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    takeBackFlag = "T";
                } else {
                    takeBackFlag = "F";
                }
            }
        });
        // Runs in both modes. In new mode with no list row, id is the "billId" extra or null.
        queryAfterSaleDetails();
    }

    /********
     * 红字反冲操作
     ****/
    private void saveAfterSaleRecoil() {
        String url = Constants.FW_URL;
        // The loading dialog is shown only if it is not already up and the activity is not
        // finishing, so it is not put on a window that is going away.
        if (mDialog != null && !mDialog.isShowing() && !AfterServiceQujiActivity.this.isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveAfterSaleRecoil_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("billId", billId);
        // The text from the reversal remark field is sent as "remarks". A non-null reason is then
        // added as a second "remarks" value after it.
        if (!TextUtils.isEmpty(mRedRecoilRemarks.getText()))
            params.addBodyParameter("remarks", mRedRecoilRemarks.getText().toString());
        if (reason != null) {
            params.addBodyParameter("remarks", reason);
        }
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList retBase = null;
                        // If parsing fails, retBase stays null, so after the dialog is dismissed
                        // nothing else runs.
                        try {
                            retBase = gson.fromJson(result,
                                    new TypeToken<RetMessageList>() {
                                    }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (retBase.getStatus() == 0) {
                                ShowMsg(retBase.getInfo());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ToastUtil.showToast(retBase.getInfo());
                                finish();
                            }
                        }
                    }

                    // A transport failure shows a toast and closes the screen inside the mDialog
                    // check; onCreate always sets mDialog.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                            finish();
                        }
                    }
                });

    }

    /**
     * Fills the header from the list row so it has content before the server reply. getDataSuccess
     * later rewrites the same views from the server data.
     */
    private void showBugPhoneInfo() {
        String Year = "";
        if (String.valueOf(mPostDataBean.getCreateDate()) != null) {
            Year = DateUtils.getTimeStr(mPostDataBean.getCreateDate());
        }
        // The length check guards both substrings. A 10-character yyyy-MM-dd string gives the year
        // from characters 0 to 3 and month-day from index 5 on.
        if (Year.length() > 9) {
            mYear.setText(Year.substring(0, 4));
            mDate.setText(Year.substring(5));
        }
        // A missing customer name or phone shows as an empty string instead of "null".
        mTvCustomerInfo.setText("顾客  " + ((TextUtils.isEmpty(mPostDataBean.getCustomerName())) ? "" : mPostDataBean.getCustomerName()) + "  " + ((TextUtils.isEmpty(mPostDataBean.getCustomerPhone())) ? "" : mPostDataBean.getCustomerPhone()));
        mTvGoodsInfo.setText("商品  " + mPostDataBean.getNameSpecColor());
        mTvGoodsImei.setText("串码  " + ((TextUtils.isEmpty(mPostDataBean.getImei())) ? "" : mPostDataBean.getImei()));
        // The fault text is followed by two spaces and the service type name, each part left out
        // when empty.
        mTvGoodsReason.setText("故障  " + ((!TextUtils.isEmpty(mPostDataBean.getBug())) ? mPostDataBean.getBug() + "  " : "  ") + ((!TextUtils.isEmpty(mPostDataBean.getServiceTypeName())) ? (mPostDataBean.getServiceTypeName()) : ""));
    }


    /****
     * 请求网络
     *******/
    private void queryAfterSaleDetails() {
        if (mDialog != null && !mDialog.isShowing() && !AfterServiceQujiActivity.this.isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryAfterSaleDetails_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        // actionType is always sent empty here, whatever the field holds.
        params.addBodyParameter("actionType", "");
        // New mode chooses the stage by isReplace: "T" asks for customerServiceTake, anything else
        // for customerServiceBack. View mode always asks for customerServiceTake.
        if (TAG1.equals(mTag)) {
            if ("T".equals(isReplace)) {
                params.addBodyParameter("stageStatus", "customerServiceTake");
            } else {
                params.addBodyParameter("stageStatus", "customerServiceBack");
            }
        } else {
            params.addBodyParameter("stageStatus", "customerServiceTake");
        }
        if (recoilFlag != null) params.addBodyParameter("recoilFlag", recoilFlag);
        String url = Constants.FW_URL;
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelBeans<ServicePostDataBean>> retBase = null;
                        try {
                            retBase = gson.fromJson(result,
                                    new TypeToken<RetMessageList<DatamodelBeans<ServicePostDataBean>>>() {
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
                                // On success the message wrapper is read without a null check, so
                                // a success reply must include it.
                                DatamodelBeans<ServicePostDataBean> datamodelBeans = retBase.getMessage();
                                getDataSuccess(datamodelBeans.getData());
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

    /**
     * Turns the detail reply into screen state. For view mode it decides editability and button
     * labels, then shows the spare-phone rows, header, item values and price, and caches the
     * values that saveAfterSale later posts.
     */
    private void getDataSuccess(ServicePostDataBean data) {
        // A null payload leaves the form as onCreate and showBugPhoneInfo set it.
        if (data == null) {
            return;
        }
        // View mode allows editing only for a bill in status "new" created by the current user.
        // getItem() must be non-null here, since this runs before the later null check.
        if (TAG2.equals(mTag)) {
            mLlButtonGroup.setVisibility(View.VISIBLE);
            status = data.getItem().getStatus();
            if ("new".equals(status) && userId.equals(data.getItem().getCreateId())) {
                setCanEdit(true);
            } else if (!"T".equals(isAudting)) {
                setCanEdit(false);
                mShouhui.setClickable(false);
                mReceivePrice.setEnabled(false);
                mSubmit.setText("打印");
                mDraft.setText("返回");
                mSubmitSprint.setVisibility(View.GONE);
                // The reversal button appears only when all four hold: replacement, status
                // "audited", item not allotted, and the canRedRecoil extra set.
                if ("T".equals(isReplace) && "audited".equals(status) && !"T".equals(data.getItem().getIsAllot()) && canRedRecoil) {
                    mTvRedRecoil.setVisibility(View.VISIBLE);
                }
            }
        }
        // Provide flag "T" means a spare phone is involved. Each spare row is shown only when its
        // value is non-empty.
        if ("T".equals(data.getProvideFlag())) {
            hasSpare = true;
            mLlHuishou.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.getSpareGoodsName())) {
                mSpareGoodsName.setText(data.getSpareGoodsName());
                mLlSpareGoodsName.setVisibility(View.VISIBLE);
            } else
                mLlSpareGoodsName.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.getSpareColor())) {
                mSpareColor.setText(data.getSpareColor());
                mLlSpareColor.setVisibility(View.VISIBLE);
            } else
                mLlSpareColor.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.getSpareImei())) {
                mSpareImei.setText(data.getSpareImei());
                mLlSpareImei.setVisibility(View.VISIBLE);
            } else
                mLlSpareImei.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.getDegree())) {
                mDegree.setText(data.getDegree());
                mLlDegree.setVisibility(View.VISIBLE);
            } else
                mLlDegree.setVisibility(View.GONE);
            // View mode mirrors the saved take-back flag. New mode checks the toggle and also sets
            // takeBackFlag directly, because the listener would not fire if the toggle were
            // already checked.
            if (TAG2.equals(mTag)) {
                if ("T".equals(data.getTakeBackFlag())) {
                    mShouhui.setChecked(true);
                } else {
                    mShouhui.setChecked(false);
                }
            } else {
                mShouhui.setChecked(true);
                takeBackFlag = "T";
            }
        } else {
            mLlHuishou.setVisibility(View.GONE);
        }
        // From here on, saves and prints use the server's id.
        id = data.getId();
        // Only view mode replaces the bill code with the server's. New mode keeps the client-made
        // code.
        if (TAG2.equals(mTag)) if (!TextUtils.isEmpty(data.getBillCode()))
            mTvBillCode.setText(data.getBillCode());
        // The office from the reply replaces the one from preferences and is what saveAfterSale
        // posts.
        officeId = data.getOfficeId();
        officeName = data.getOfficeName();
        if (officeName != null) {
            mOfficeName.setText("门店：" + officeName);
        }
        String Year = "";
        // createDate is parsed as a long, so a non-numeric value throws NumberFormatException.
        if (!TextUtils.isEmpty(data.getCreateDate())) {
            Year = DateUtils.getTimeFormatStr(Long.parseLong(data.getCreateDate()), "yyyy-MM-dd");
        }
        if (Year.length() > 9) {
            mYear.setText(Year.substring(0, 4));
            mDate.setText(Year.substring(5));
        }
        mTvCustomerInfo.setText("顾客  " + ((TextUtils.isEmpty(data.getCustomerName())) ? "" : data.getCustomerName()) + "  " + ((TextUtils.isEmpty(data.getCustomerPhone())) ? "" : data.getCustomerPhone()));
        mTvGoodsInfo.setText("商品  " + data.getNameSpecColor());
        mTvGoodsImei.setText("串码  " + ((TextUtils.isEmpty(data.getImei())) ? "" : data.getImei()));
        // Unlike showBugPhoneInfo, the fault line here leaves out the service type name.
        mTvGoodsReason.setText("故障  " + ((!TextUtils.isEmpty(data.getBug())) ? (data.getBug()) : ""));
        if (data.getItem() != null) {
            // Values of the saved item are cached so that a save without a new goods search posts
            // them again unchanged.
            if (!TextUtils.isEmpty(data.getItem().getGoodsName())) {
                goodName = data.getItem().getGoodsName();
                goodsSpec = data.getItem().getSpec();
                goodsSpecLabel = data.getItem().getSpecLabel();
                mGoodsName.setText(data.getItem().getNameSpec());
            }
            if (!TextUtils.isEmpty(data.getItem().getGoodsId())) {
                goodId = data.getItem().getGoodsId();
            }
            if (!TextUtils.isEmpty(data.getItem().getColor())) {
                goodsColor = data.getItem().getColor();
            }
            if (!TextUtils.isEmpty(data.getItem().getColorLabel())) {
                goodsColorLable = data.getItem().getColorLabel();
                mGoodsColor.setText(goodsColorLable);
            }
            if (!TextUtils.isEmpty(data.getItem().getImei())) {
                goodsimei = data.getItem().getImei();
                mGoodsImei.setText(goodsimei);
            }
            if (!TextUtils.isEmpty(data.getItem().getImeiAssist())) {
                goodsimeiAssist = data.getItem().getImeiAssist();
                mGoodsImeiAssist.setText(goodsimeiAssist);
            }
            if (!TextUtils.isEmpty(data.getItem().getImeiAssist2())) {
                goodsimeiAssist2 = data.getItem().getImeiAssist2();
                mGoodsImeiAssist2.setText(goodsimeiAssist2);
            }
            // The first 10 characters keep the yyyy-MM-dd part, so the value must be at least that
            // long.
            if (!TextUtils.isEmpty(data.getItem().getReceiveDate())) {
                mLlChooseEndTime.setText(data.getItem().getReceiveDate().substring(0, 10));
            }
            if (!TextUtils.isEmpty(data.getItem().getRemarks()))
                mTvRemarks.setText(data.getItem().getRemarks());
            // Only view mode takes over the server item id, so saving updates that item. The
            // new-mode item keeps id "-1".
            if (data.getItem() != null && TAG2.equals(mTag)) {
                billId = data.getItem().getId();
                item.setId(billId);
                setDescText(data);
            }
        }
        // The price is shown only in view mode and is parsed with Double.parseDouble, so a
        // non-numeric value throws.
        if (TAG2.equals(mTag)) if (data.getReceivePrice() != null) {
            mReceivePrice.setText(df.format(Double.parseDouble(data.getReceivePrice())));
        }
    }

    /**
     * Each audit-trail label is blank when its source is empty. The times are parsed as longs and
     * shown as yyyy-MM-dd HH:mm:ss.
     */
    private void setDescText(ServicePostDataBean data) {
        if (TextUtils.isEmpty(data.getItem().getCreateName())) {
            mTvCreator.setText("");
        } else {
            mTvCreator.setText("制单人：" + data.getItem().getCreateName());
        }
        if (TextUtils.isEmpty(data.getItem().getCreateDate())) {
            mTvCreateTime.setText("");
        } else {
            mTvCreateTime.setText("制单时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getItem().getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
        }
        if (TextUtils.isEmpty(data.getItem().getConfirmName())) {
            mTvReviser.setText("");
        } else {
            mTvReviser.setText("审核人：" + data.getItem().getConfirmName());
        }
        if (TextUtils.isEmpty(data.getItem().getConfirmDate())) {
            mIvReviseTime.setText("");
        } else {
            mIvReviseTime.setText("审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getItem().getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
        }
    }


    /**
     * 保存（草稿）（提交） (提交打印)
     */
    private void saveAfterSale(String status, boolean isPrint) {
        // The print choice is stored before validation, so it is in place when upData's reply
        // arrives.
        goToPrint = isPrint;
        // isCanSave returns true when a required field is missing and has already shown a toast,
        // so the save stops here.
        if (isCanSave()) return;
        // Only non-empty remarks are copied. Because the bean is reused, clearing a field does not
        // remove a remark that an earlier save set.
        if (!TextUtils.isEmpty(mRedRecoilRemarks.getText())) {
            mServicePostDataBean.setRedRecoilRemarks(mRedRecoilRemarks.getText().toString());
        }
        if (!TextUtils.isEmpty(mTvRemarks.getText())) {
            mServicePostDataBean.setRemarks(mTvRemarks.getText().toString());
        }
        if (!TextUtils.isEmpty(mLlChooseEndTime.getText()))
            item.setReceiveDate(mLlChooseEndTime.getText().toString());
        // An empty price is posted as "0".
        if (!TextUtils.isEmpty(mReceivePrice.getText())) {
            receivePrice = mReceivePrice.getText().toString();
            mServicePostDataBean.setReceivePrice(receivePrice);
        } else {
            mServicePostDataBean.setReceivePrice("0");
        }
        // Goods values are copied only when non-empty, so an empty value leaves whatever the item
        // already held.
        if (!TextUtils.isEmpty(goodName)) {
            item.setGoodsName(goodName);
        }
        if (!TextUtils.isEmpty(goodId)) {
            item.setGoodsId(goodId);
        }
        if (!TextUtils.isEmpty(goodsColor)) {
            item.setColor(goodsColor);
        }
        if (!TextUtils.isEmpty(goodsColorLable)) {
            item.setColorLabel(goodsColorLable);
        }
        if (!TextUtils.isEmpty(goodsSpec)) {
            item.setSpec(goodsSpec);
        }
        if (!TextUtils.isEmpty(goodsSpecLabel)) {
            item.setSpecLabel(goodsSpecLabel);
        }
        if (!TextUtils.isEmpty(goodsimei)) {
            item.setImei(goodsimei);
        }
        if (!TextUtils.isEmpty(goodsimeiAssist)) {
            item.setImeiAssist(goodsimeiAssist);
        }
        if (!TextUtils.isEmpty(goodsimeiAssist2)) {
            item.setImeiAssist2(goodsimeiAssist2);
        }
        if (!TextUtils.isEmpty(takeBackFlag))
            mServicePostDataBean.setTakeBackFlag(takeBackFlag);
        if (id != null) {
            mServicePostDataBean.setId(id);
        }
        // The stage is always customerServiceTake here, whatever isReplace is.
        mServicePostDataBean.setStageStatus("customerServiceTake");
        mServicePostDataBean.setOfficeId(officeId);
        mServicePostDataBean.setOfficeName(officeName);
        // The bill code is read back from the screen: the client-made code in new mode, the
        // server's in view mode.
        mServicePostDataBean.setBillCode(mTvBillCode.getText().toString());
        mServicePostDataBean.setItem(item);
        mServicePostDataBean.setStatus(status);
        Gson gson = new Gson();
        postDate = gson.toJson(mServicePostDataBean);
        upData(postDate);
    }

    /**
     * 提交判断
     *
     * @return
     */
    private boolean isCanSave() {
        if (TextUtils.isEmpty(mGoodsName.getText())) {
            ToastUtil.showToast("选择选择商品");
            return true;
        } else if (TextUtils.isEmpty(mLlChooseEndTime.getText())) {
            ToastUtil.showToast("选择操作时间");
            return true;
        } else
            return false;
    }

    /**
     * 保存单据接口
     *
     * @param postDate
     */
    private void upData(String postDate) {
        String url = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !AfterServiceQujiActivity.this.isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveAfterSale_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("postDate", postDate);
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList retBase = null;
                        try {
                            retBase = gson.fromJson(result,
                                    new TypeToken<RetMessageList>() {
                                    }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (retBase.getStatus() == 0) {
                                ShowMsg(retBase.getInfo());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ToastUtil.showToast(retBase.getInfo());
                                // Printing uses the id from the reply, not the id field, so a
                                // newly created bill prints under the id the server gave it.
                                if (goToPrint) {
                                    String id = retBase.getId();
                                    sendPrint(id);
                                } else {
                                    ToastUtil.showToast(retBase.getInfo());
                                    finish();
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

    /**
     * Gives PrintActivity the query type, stage and bill id it needs to load the bill itself, then
     * closes this screen.
     */
    private void sendPrint(String billId) {
        Intent intent = new Intent(AfterServiceQujiActivity.this, PrintActivity.class);
        intent.putExtra("billTypeName", "售后取机");
        intent.putExtra("typeclass", "queryAfterSaleDetails_v2");
        intent.putExtra("stageStatus", "customerServiceTake");
        intent.putExtra("billId", billId);
        startActivity(intent);
        finish();
    }

    //////TimePickerData
    @Override
    public void positiveListener() {
        if (mTimePickerDialog.mAlertDialog != null && mTimePickerDialog.getYear() != null) {
            mCreateDate1 = mTimePickerDialog.getYear() + "-" + mTimePickerDialog.getMonth() + "-" + mTimePickerDialog.getDay();
            mLlChooseEndTime.setText(mCreateDate1);
            mServicePostDataBean.setReceiveDate(mCreateDate1);
        }
    }

    @Override
    public void negativeListener() {
    }

    //    提交保存
    @OnClick({R.id.back, R.id.draft, R.id.submit, R.id.submit_sprint, R.id.redRecoilRemarks, R.id.tv_remarks, R.id.ll_choose_end_time, R.id.goods_name, R.id.goods_color, R.id.goods_imei, R.id.tv_save, R.id.goods_imeiAssist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.draft:
                // In audit mode draft rejects the bill: the typed remark becomes reason and shDj
                // is called with "1".
                if ("T".equals(isAudting)) {
                    String str = "确定驳回此单据？";
                    new CustomerDialog(AfterServiceQujiActivity.this, str, true, null, null) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String remarkString) {
                            if (!TextUtils.isEmpty(remarkString)) reason = remarkString;
                            shDj("1", billId, messageCode);
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String remarkString) {
                            dialog.dismiss();
                        }
                    };
                } else {
                    // An editable bill in view mode offers to save a draft on exit; declining
                    // closes without saving. New mode closes straight away, since it has its own
                    // tv_save button.
                    if (isCanEdit() && !TAG1.equals(mTag)) {
                        String str = "退出时是否存为草稿？";
                        new CustomerDialog(AfterServiceQujiActivity.this, str) {
                            @Override
                            protected void btnComfirmEvent(AlertDialog dialog, String remarkString) {
                                // If validation fails the dialog stays open, because the return
                                // skips dismiss.
                                if (isCanSave()) return;
                                saveAfterSale("new", false);
                                dialog.dismiss();
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog dialog, String remarkString) {
                                dialog.dismiss();
                                AfterServiceQujiActivity.this.finish();
                            }
                        };
                    } else {
                        finish();
                    }
                }
                break;
            // Validates, then asks for confirmation with a text that depends on hasSpare and
            // takeBackFlag. Confirming submits as "auditing" and prints afterwards.
            case R.id.submit_sprint:
                String str;
                if (isCanSave()) return;
                if (hasSpare) {
                    if ("T".equals(takeBackFlag)) {
                        str = "确认备用机已收回？是否提交并打印？";
                    } else {
                        str = "确认备用机未收回？是否提交并打印？";
                    }
                } else {
                    str = "确定提交并打印？";
                }
                new CustomerDialog(AfterServiceQujiActivity.this, str) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String remarkString) {
                        saveAfterSale("auditing", true);
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String remarkString) {
                        dialog.dismiss();
                    }
                };
                break;
            // Audit mode approves through shDj with "2". An editable bill is validated and
            // submitted without printing. A read-only bill is sent straight to printing under id.
            case R.id.submit:
                if ("T".equals(isAudting)) {
                    str = "确定通过此单据？";
                    new CustomerDialog(AfterServiceQujiActivity.this, str) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String remarkString) {
                            shDj("2", billId, messageCode);
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String remarkString) {
                            dialog.dismiss();
                        }
                    };
                } else {
                    if (isCanEdit()) {
                        if (isCanSave()) return;
                        String str1;
                        if (hasSpare) {
                            if ("T".equals(takeBackFlag)) {
                                str1 = "确认备用机已收回？是否提交该单据？";
                            } else {
                                str1 = "确认备用机未收回？是否提交该单据？";
                            }
                        } else {
                            str1 = "确认提交该单据？";
                        }
                        new CustomerDialog(AfterServiceQujiActivity.this, str1) {
                            @Override
                            protected void btnComfirmEvent(AlertDialog dialog, String remarkString) {
                                saveAfterSale("auditing", false);
                                dialog.dismiss();
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog dialog, String remarkString) {
                                dialog.dismiss();
                            }
                        };
                    } else {
                        sendPrint(id);
                    }
                }
                break;
            // Both remark editors open read-only when the bill is not editable. Their results come
            // back under request codes 5 and 6.
            case R.id.redRecoilRemarks://备注
                Intent intent1 = new Intent(AfterServiceQujiActivity.this, EditRemarks.class);
                intent1.putExtra("tag", "红字反冲备注");
                if (!TextUtils.isEmpty(mRedRecoilRemarks.getText())) {
                    intent1.putExtra("content", mRedRecoilRemarks.getText().toString());
                }
                if (!isCanEdit()) {
                    intent1.putExtra("noEdit", true);
                }
                startActivityForResult(intent1, 5);
                break;
            case R.id.tv_remarks://备注
                Intent intent2 = new Intent(AfterServiceQujiActivity.this, EditRemarks.class);
                intent2.putExtra("tag", "备注信息");
                if (!TextUtils.isEmpty(mTvRemarks.getText())) {
                    intent2.putExtra("content", mTvRemarks.getText().toString());
                }
                if (!isCanEdit()) {
                    intent2.putExtra("noEdit", true);
                }
                startActivityForResult(intent2, 6);
                break;
            // The picker opens only when editing is allowed. View mode creates it here on first
            // use.
            case R.id.ll_choose_end_time://操作时间
                if (isCanEdit()) {
                    if (mTimePickerDialog == null) mTimePickerDialog = new TimePickerDialog(this);
                    mTimePickerDialog.showDatePickerDialog();
                }
                break;
            // All three goods rows open the same search. Its result returns under request code 1
            // and replaces every goods value.
            case R.id.goods_name:
            case R.id.goods_color:
            case R.id.goods_imei:
                if (isCanEdit()) {
                    Intent intent = new Intent(this, NewSearchGoodsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "商品");
                    intent.putExtra("billId", id);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
                break;
            // Draft save for new mode: validate first, then confirm, then save with status "new".
            case R.id.tv_save://保存草稿
                if (isCanSave()) return;
                String str2 = "是否存为草稿？";
                new CustomerDialog(this, str2) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String remarkString) {
                        saveAfterSale("new", false);
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String remarkString) {
                        dialog.dismiss();
                    }
                };
                break;
        }
    }

    /**
     * isShenhe "1" rejects and any other value approves. actionType "shop" selects the shop
     * endpoints. A reason is sent only with a rejection, and only when non-empty. This call goes
     * to DK_URL, not FW_URL, and a success closes the screen.
     */
    private void shDj(String isShenhe, String billId, final String messageCode) {
        String url = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing() && !AfterServiceQujiActivity.this.isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        if ("shop".equals(actionType)) {
            if ("1".equals(isShenhe)) {
                params.addBodyParameter("typeclass", "backShopAuditBill");
                if (!TextUtils.isEmpty(reason)) {
                    params.addBodyParameter("reason", reason);
                }
            } else {
                params.addBodyParameter("typeclass", "finishShopAuditBill");
            }
        } else {
            if ("1".equals(isShenhe)) {
                params.addBodyParameter("typeclass", "backAdvancedAuditBill");
                if (!TextUtils.isEmpty(reason)) {
                    params.addBodyParameter("reason", reason);
                }
            } else
                params.addBodyParameter("typeclass", "finishAdvancedAuditBill");
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);
        params.addBodyParameter("billId", billId);
        params.addBodyParameter("messageCode", messageCode);
        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList retBase = null;
                        try {
                            retBase = gson.fromJson(result,
                                    new TypeToken<RetMessageList>() {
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
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                finish();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent, as when the user backs out of a child screen, changes nothing.
        if (data != null) {
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                MerchandiseInventoryDataZxing merchandiseInventoryData = (MerchandiseInventoryDataZxing) data
                        .getSerializableExtra("merchandiseInventoryData");
                goodName = merchandiseInventoryData.getName();
                goodId = merchandiseInventoryData.getId();
                goodsColorLable = merchandiseInventoryData.getColorLabel();
                goodsColor = merchandiseInventoryData.getColor();
                goodsSpec = merchandiseInventoryData.getSpec();
                goodsSpecLabel = merchandiseInventoryData.getSpecLabel();
                goodsimei = merchandiseInventoryData.getImei();
                // When the search returns assist entries, the first one supplies the main IMEI and
                // both assist values. Otherwise both assist values are cleared.
                if (merchandiseInventoryData.getImeiAssistItems() != null && !merchandiseInventoryData.getImeiAssistItems().isEmpty() && merchandiseInventoryData.getImeiAssistItems().get(0) != null) {
                    goodsimei = merchandiseInventoryData.getImeiAssistItems().get(0).getImei();
                    goodsimeiAssist = merchandiseInventoryData.getImeiAssistItems().get(0).getImeiAssist();
                    goodsimeiAssist2 = merchandiseInventoryData.getImeiAssistItems().get(0).getImeiAssist2();
                } else {
                    goodsimeiAssist = "";
                    goodsimeiAssist2 = "";
                }
                mGoodsName.setText(goodName);
                mGoodsColor.setText(goodsColorLable);
                // Empty values become "" and hide their row, so both the text views and the later
                // save see empty strings instead of null.
                if (TextUtils.isEmpty(goodsimei)) {
                    goodsimei = "";
                    mLlImeiLay.setVisibility(View.GONE);
                } else {
                    mLlImeiLay.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(goodsimeiAssist)) {
                    goodsimeiAssist = "";
                    mLlImeiAssistLay.setVisibility(View.GONE);
                } else {
                    mLlImeiAssistLay.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(goodsimeiAssist2)) {
                    goodsimeiAssist2 = "";
                    mLlImeiAssistLay2.setVisibility(View.GONE);
                } else {
                    mLlImeiAssistLay2.setVisibility(View.VISIBLE);
                }
                mGoodsImei.setText(goodsimei);
                mGoodsImeiAssist.setText(goodsimeiAssist);
                mGoodsImeiAssist2.setText(goodsimeiAssist2);
            } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
                String remarks = data.getStringExtra("remarks");
                if (!TextUtils.isEmpty(remarks)) {
                    mRedRecoilRemarks.setText(remarks);
                }
            } else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
                String remarks = data.getStringExtra("remarks");
                if (!TextUtils.isEmpty(remarks)) {
                    mTvRemarks.setText(remarks);
                }
            }

        }
    }

    /**
     * Dismisses the loading dialog when the screen stops, so it is not left showing over a screen
     * that is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
