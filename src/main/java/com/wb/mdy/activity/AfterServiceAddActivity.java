/*
 * Runs one after-service intake bill screen in one of two modes: it creates a new bill when the
 * incoming "tag" extra equals mTag1, and otherwise it loads an existing bill by id for viewing,
 * auditing or red-recoil. In view mode, onCreate starts queryAfterSaleDetails, whose response goes
 * to getDataSuccess and then setDescText; these fill the views and decide whether the bill can
 * still be edited. Taps go through onViewClicked, which opens picker or text-editor screens under
 * numbered request codes, and onActivityResult writes their answers back into views and fields.
 * Saving runs isCanSave, then saveAfterSale, which builds the JSON payload, then upData, which
 * posts it. Approval or rejection goes through shDj, and red-recoil goes through
 * saveAfterSaleRecoil. Every request shares one loading dialog and the same session values read
 * from shared preferences.
 */
package com.wb.mdy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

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
import com.wb.mdy.model.CustomerData;
import com.wb.mdy.model.CustomerHistoryData;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.ServicePostDataBean;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.TimePickerDialog;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.ItemsBean;

/**
 * 售后接机
 */

public class AfterServiceAddActivity extends BaseActionBarActivity implements TimePickerDialog.TimePickerDialogInterface {


    /**
     * Mode label set in the constructor. onCreate compares it with the "tag" extra to choose
     * create mode, and onViewClicked compares it again to allow adding from customer history.
     */
    private final String mTag1;
    private final String mTag2;
    /**
     * View references. onCreate and every later method use them only after setContentView and
     * ButterKnife.inject have run in onCreate.
     */
    TextView mBack;
    DrawableLeftCenterTextView mSubmitSprint;
    DrawableLeftCenterTextView mDraft;
    DrawableLeftCenterTextView mSubmit;
    LinearLayout mLlButtonGroup;
    TextView mTvBillCode;
    TextView mTvCustomerHistory;
    LinearLayout mLlConfirm;
    TextView mTvCreator;
    RatingBar mRatingBar;
    TextView mTvConfirmer;
    TextView mTvCreateTime;
    TextView mTvConfirmerTime;
    TextView mTvCustomerName;
    TextView mTvCustomerPhone;
    LinearLayout mLlChooseCustomerPhone;
    LinearLayout mLlChooseCustomer;

    TextView mIvReviseTime;
    TextView mTvReviser;
    TextView mTvCustomerPoint;
    /**
     * Last date chosen in the date picker, built in positiveListener from the picker's year, month
     * and day.
     */
    private String mCreateDate1;
    /**
     * Single loading dialog shared by all four requests. Each request shows it only when it is not
     * already showing and the activity is not finishing. Callbacks dismiss it, and so does onStop.
     */
    private LoadingDialog mDialog;
    private CustomerHistoryData mCustomerHistoryData;
    /**
     * Line-item payload kept for the life of the screen and reused on every save. saveAfterSale
     * only writes fields whose source is non-empty, so a value stored by an earlier save or by
     * onActivityResult stays in it.
     */
    private ItemsBean item = new ItemsBean();
    /**
     * Customer id. setCustomerData stores "-1" when the chosen customer has no uid, and the
     * customer-history tap does nothing for "-1".
     */
    private String customerId;
    /**
     * Session values read from shared preferences in onCreate, each with "default" as the
     * fallback, and sent with every request.
     */
    private String token;
    private String userId;
    private String sysToken;
    private String officeId;
    private String officeName;
    /**
     * Bill-level payload that saveAfterSale fills and serializes. The process-type toggle listener
     * and positiveListener also write into it directly between saves.
     */
    private ServicePostDataBean mServicePostDataBean = new ServicePostDataBean();
    private String customerName;
    private String customerPhone;
    private TimePickerDialog mTimePickerDialog;
    /**
     * Bill id. It is "-1" for a new bill, and for an existing bill it comes from the list row and
     * then from the server details. It is sent as "id" in the detail query and the save payload,
     * and it is used for printing and allotment.
     */
    private String id;
    /**
     * Message id for audit requests. It defaults to an empty string when the bundle lacks it. A
     * "redRecoil" prefix switches the labels to red-recoil wording in onCreate, setDescText and
     * sendPrint.
     */
    private String messageCode;
    /**
     * "T" puts the screen into audit mode: the submit button then approves through shDj("2") and
     * the draft button rejects through shDj("1").
     */
    private String isAudting;
    /**
     * In shDj, "shop" selects the shop-audit typeclasses and any other value selects the
     * advanced-audit ones.
     */
    private String actionType;
    private String companyCode;
    private String userName;
    /**
     * List row passed in when an existing bill is opened. It supplies the id and customer fields
     * before the details arrive.
     */
    private AfterServiceListData mPostDataBean;
    private String mGoodId; // 型号ID
    private String mGoodName; // 型号名称
    private boolean isImei; // 是否有串码
    private String mGoodsColor; // 颜色ID
    private String mGoodsColorLable; // 颜色
    private String mGoodsSpec; // 规格ID
    private String mGoodsSpecLable; // 规格
    private String goodsimei; // 串码
    private String reason; //原因
    /**
     * Value of the "tag" extra. It is null when there is no bundle, and then onCreate takes the
     * view-mode branch.
     */
    private String mTag;
    /**
     * Bill status from the server. getDataSuccess allows editing only when it is "new" and the
     * current user created the bill, and it shows red-recoil only when it is "audited".
     */
    private String status;
    private CustomerData mCustomerData;
    private String dateNow;
    private boolean hasPhoneInfo;
    /**
     * Gate for every picker and editor in onViewClicked. It is true in create mode and for the
     * current user's own "new" bills, and false otherwise once details load.
     */
    private boolean isCanEdit;
    /**
     * Set at the top of onActivityResult for any returned result, including cancelled ones. The
     * draft button then asks whether to keep a draft before leaving.
     */
    private boolean hasEdit;
    TextView mTvGoodsColor;
    TextView mTvGoodsImei;
    TextView mTvServiceType;
    TextView mTvRemarks;
    TextView mTvSave;

    //新旧类型----
    LinearLayout mLlChooseServiceType;
    LinearLayout mLlImeiLay;
    ToggleButton mTbProcesstype;
    ToggleButton mTbYesOrNO;
    LinearLayout mLlSpareLay;
    TextView mTvSpareGoodsName;
    TextView mTvSpareColor;
    TextView mTvSpareImei;
    TextView mTvDegree;

    TextView mTvParts;
    TextView mTvAbrasion;
    TextView mTvBug;
    TextView mGoodsName;
    /**
     * "T" or "F", following mTbProcesstype. saveAfterSale recomputes it from the toggle before
     * sending, and upData forwards it to the detail screen.
     */
    private String isReplace = "F";
    /**
     * Defaults to "F" when the bundle lacks it. "T" marks a red-recoil bill: it relabels the
     * screen and is sent with the detail query.
     */
    private String recoilFlag;
    private String serviceTypeName;
    private String serviceType;
    /**
     * From the extras. When true, onCreate shows the red-recoil button, and getDataSuccess keeps
     * it only for audited bills that are not allotted.
     */
    private boolean canRedRecoil;
    TextView mTvRedRecoil;
    TextView mLastSaleTime;
    TextView mLlChooseEndTime;
    LinearLayout mLlDianji;
    TextView mRedRecoilRemarks;

    /**
     * Id of the bill's item, taken from getItem().getId() in getDataSuccess. It is the "billId"
     * sent by red-recoil and audit requests and the item id in the save payload, and it stays null
     * until details load.
     */
    private String billId;
    private String madeOfficeId = ""; //供应方
    /**
     * "T" while the spare-phone toggle is checked, "F" otherwise. saveAfterSale copies it into the
     * payload.
     */
    private String provideFlag = "F";
    /**
     * From the extras. When true, onCreate shows the allot action, which hands the bill id to
     * AfterServiceAllotActivity.
     */
    private boolean isCanAllot;
    TextView mTvIsCanAllot;
    LinearLayout mLlBottomDesc;
    TextView mTvRestoreName;
    TextView mTvRestoreData;
    LinearLayout mLlRestoreConfirm;


    public boolean isCanEdit() {
        return isCanEdit;
    }

    public void setCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
    }

    /**
     * Fixes both mode labels. A caller opening a new bill must pass exactly mTag1 as its "tag"
     * extra.
     */
    public AfterServiceAddActivity() {
        mTag1 = "售后接机";
        mTag2 = "查看售后接机";

    }

    /**
     * Reads the session and extras, sets up the views for create or view mode, and registers both
     * toggle listeners. In view mode the views fill in later, when the asynchronous detail
     * response arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_after_service);
        ButterKnife.inject(this);

        // Each session value falls back to "default" when it is missing from preferences, so
        // requests still carry a value.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        officeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
        officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        userName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "default");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Today's date as "yyyy-MM-dd". It is the default expected return date and the create time
        // shown for a new bill.
        dateNow = DateUtil.getDateStr("yyyy-MM-dd");
        // Every extra is optional. Without a bundle, mTag stays null and the screen goes to view
        // mode with no bill id.
        if (bundle != null) {
            mTag = bundle.getString("tag");
            mCustomerData = (CustomerData) bundle.getSerializable("customerData");
            mCustomerHistoryData = (CustomerHistoryData) bundle.getSerializable("customerHistoryData");
            mPostDataBean = (AfterServiceListData) bundle.getSerializable("afterServiceListData");
            isAudting = bundle.getString("isAudting", "");
            actionType = bundle.getString("actionType");
            messageCode = bundle.getString("messageCode", "");
            id = bundle.getString("billId");
            canRedRecoil = bundle.getBoolean("canRedRecoil");
            isCanAllot = bundle.getBoolean("isCanAllot");
            recoilFlag = bundle.getString("recoilFlag", "F");
        }
        mLastSaleTime.setVisibility(View.GONE);
        mDialog = new LoadingDialog(this);
        // Create mode: the fields become editable, a bill code is made on the device, and the form
        // may be prefilled from a customer and a history record.
        if (mTag1.equals(mTag)) {
            setCanEdit(true);
            mTvSave.setVisibility(View.VISIBLE);
            if (mCustomerData != null) {
                setCustomerData();
            }
            // Builds the new bill code with the "SHFWD" prefix. saveAfterSale sends this text as
            // billCode.
            mTvBillCode.setText(DateUtils.getNewBillCode("SHFWD"));
            // The date picker is created here only for new bills. The end-time tap creates it
            // later for editable loaded bills.
            mTimePickerDialog = new TimePickerDialog(this);
            // Default process type "1", which matches the unchecked process toggle. Checking the
            // toggle changes it to "2".
            mServicePostDataBean.setProcessType("1");
            // "-1" marks a bill not yet saved. saveAfterSale sends it as the payload id.
            id = "-1";
            mLlChooseEndTime.setText(dateNow);
            mTvCreator.setText("制单人：" + userName);
            mTvCreateTime.setText("制单时间：" + dateNow);
            // Prefills goods, color, spec and IMEI from a past purchase passed in by the caller.
            // The same copy is done in onActivityResult for request 16.
            if (mCustomerHistoryData != null) {
                mGoodId = mCustomerHistoryData.getGoodsId();
                mGoodName = mCustomerHistoryData.getNameSpec();
                mGoodsColor = mCustomerHistoryData.getColor();
                mGoodsColorLable = mCustomerHistoryData.getColorLabel();
                mGoodsSpec = mCustomerHistoryData.getSpec();
                mGoodsSpecLable = mCustomerHistoryData.getSpecLabel();
                goodsimei = mCustomerHistoryData.getImeiCodes();
                // isImei becomes true only when the history record carries IMEI codes, so
                // isCanSave requires an IMEI only in that case.
                if (!TextUtils.isEmpty(goodsimei)) {
                    isImei = true;
                }
                mGoodsName.setText(mGoodName);
                mTvGoodsImei.setText(goodsimei);
                mTvGoodsColor.setText(mGoodsColorLable);
            }

        } else {
            // View mode hides the action buttons until getDataSuccess receives details and shows
            // them again.
            mLlButtonGroup.setVisibility(View.GONE);
            if (mPostDataBean != null) {
                status = mPostDataBean.getStatus();
                customerId = mPostDataBean.getCustomerId();
                id = mPostDataBean.getId();
                customerName = mPostDataBean.getCustomerName();
                customerPhone = mPostDataBean.getCustomerPhone();
            }
            // The red-recoil button opens a dialog that takes a reason and then posts
            // saveAfterSale_v2's red-recoil request.
            if (canRedRecoil) {
                mTvRedRecoil.setVisibility(View.VISIBLE);
                mTvRedRecoil.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String msg = "确定红字反冲该单据？";
                        new CustomerDialog(AfterServiceAddActivity.this, msg, true, "输入红字反冲原因") {
                            @Override
                            protected void btnComfirmEvent(AlertDialog dialog1, String s) {

                                // Empty input keeps any earlier reason, so the request sends
                                // either the typed text or the previous one.
                                if (!TextUtils.isEmpty(s)) {
                                    reason = s;
                                }
                                //红字反冲--
                                saveAfterSaleRecoil();
                                dialog1.dismiss();
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog dialog1, String s) {
                                dialog1.dismiss();
                            }
                        };
                    }
                });
            }
            // Audit mode: approve and reject replace submit and draft, and both toggles and
            // submit-and-print are turned off.
            if ("T".equals(isAudting)) {
                setCanEdit(false);
                mSubmit.setText("确认过账");
                mDraft.setText("驳回");
                mSubmit.setBackgroundColor(Color.parseColor("#36c335"));
                mDraft.setBackgroundColor(Color.parseColor("#ff6a3f"));
                mSubmitSprint.setVisibility(View.GONE);
                mTbProcesstype.setClickable(false);
                mTbYesOrNO.setClickable(false);
                // A message code with the "redRecoil" prefix means the audited bill is a
                // red-recoil bill, so the title and reason field change.
                if (messageCode.startsWith("redRecoil")) {
                    mBack.setText("售后接机 红字反冲单");
                    mRedRecoilRemarks.setVisibility(View.VISIBLE);
                }
            }
            // A red-recoil bill cannot be recoiled again, so the recoil button is hidden while the
            // reason field is shown.
            if ("T".equals(recoilFlag)) {
                mBack.setText("售后接机 红字反冲单");
                mRedRecoilRemarks.setVisibility(View.VISIBLE);
                mTvRedRecoil.setVisibility(View.GONE);
            }
            // The allot action starts AfterServiceAllotActivity with the current id and then
            // closes this screen so that screen takes its place.
            if (isCanAllot) {
                mTvIsCanAllot.setVisibility(View.VISIBLE);
                mTvIsCanAllot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AfterServiceAddActivity.this, AfterServiceAllotActivity.class);
                        intent.putExtra("tag", "接机调拨");
                        intent.putExtra("billId", id);
                        intent.putExtra("stageStatus", "customerServiceIn");
                        startActivity(intent);
                        finish();
                    }
                });
            }
            // Starts the asynchronous detail load. Its result reaches getDataSuccess on success.
            queryAfterSaleDetails();
        }

        // Registered after the detail request starts but before its response can arrive on the
        // main thread. getDataSuccess's setChecked calls therefore pass through this listener and
        // update provideFlag whenever the state changes.
        mTbYesOrNO.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mLlSpareLay.setVisibility(View.VISIBLE);
                    provideFlag = "T";
                } else {
                    mLlSpareLay.setVisibility(View.GONE);
                    provideFlag = "F";
                }
            }
        });

        // Keeps processType and isReplace in the payload paired with the toggle: checked gives
        // "2"/"T", unchecked gives "1"/"F". It also runs when getDataSuccess or the service-type
        // result calls setChecked and the state changes.
        mTbProcesstype.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mServicePostDataBean.setProcessType("2");
                    isReplace = "T";
                    mServicePostDataBean.setIsReplace("T");
                } else {
                    isReplace = "F";
                    mServicePostDataBean.setProcessType("1");
                    mServicePostDataBean.setIsReplace("F");
                }
            }
        });
    }

    /**
     * Posts a red-recoil request for billId. Remarks come from the red-recoil text field and from
     * the reason typed in the dialog. Status 0 keeps the screen open with the server message, and
     * any status other than 0 or 2 toasts and closes it.
     */
    private void saveAfterSaleRecoil() {
        String url = Constants.FW_URL;
        // The dialog is shown only on a live activity, because showing a dialog on a finishing
        // window can fail in Android.
        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                if (!isFinishing()) {
                    mDialog.show();
                }
            }
        }
        HttpUtils httpUtils = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveAfterSaleRecoil_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("billId", billId);
        if (!TextUtils.isEmpty(mRedRecoilRemarks.getText())) {
            params.addBodyParameter("remarks", mRedRecoilRemarks.getText().toString());
        }
        if (reason != null) {
            params.addBodyParameter("remarks", reason);
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s1 = responseInfo.result;
                RetMessageList mRetMessageList = null;
                Gson gson = new Gson();
                try {
                    // A body that cannot be parsed leaves mRetMessageList null. Only the dialog is
                    // dismissed and nothing else happens.
                    mRetMessageList = (RetMessageList) gson.fromJson(s1, new TypeToken<RetMessageList>() {
                    }.getType());

                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }

                if (mRetMessageList != null) {
                    // Status 0 carries a server message. The screen stays open so the user can
                    // read it and retry.
                    if (mRetMessageList.getStatus() == 0) {
                        ShowMsg(mRetMessageList.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (mRetMessageList.getStatus() == 2) {
                        // Status 2 signals an expired or replaced login and only shows the
                        // re-login message.
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // Any other status counts as success: the server text is toasted and the
                        // screen closes.
                        ToastUtil.showToast(mRetMessageList.getInfo());
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                    finish();
                }
            }
        });
    }

    /**
     * Loads full bill details by id for view and audit modes and passes the data to getDataSuccess
     * when the status is not 0 or 2.
     */
    private void queryAfterSaleDetails() {
        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                if (!isFinishing()) {
                    mDialog.show();
                }
            }
        }
        HttpUtils httpUtils = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryAfterSaleDetails_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        // Sends an empty actionType and the fixed customerServiceIn stage, the same stage that
        // saves and printing use.
        params.addBodyParameter("actionType", "");
        params.addBodyParameter("stageStatus", "customerServiceIn");
        // recoilFlag is sent when present, so a red-recoil bill is loaded as such.
        if (recoilFlag != null) {
            params.addBodyParameter("recoilFlag", recoilFlag);
        }
        final String url = Constants.FW_URL;

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s1 = responseInfo.result;
                // The full generic TypeToken lets Gson build the nested ServicePostDataBean
                // instead of untyped maps.
                RetMessageList<DatamodelBeans<ServicePostDataBean>> mRetMessageList = null;

                Gson gson = new Gson();
                try {
                    mRetMessageList = (RetMessageList<DatamodelBeans<ServicePostDataBean>>) gson.fromJson(s1, new TypeToken<RetMessageList<DatamodelBeans<ServicePostDataBean>>>() {
                    }.getType());

                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }

                if (mRetMessageList != null) {
                    if (mRetMessageList.getStatus() == 0) {
                        ToastUtil.showToast(mRetMessageList.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (mRetMessageList.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        // Status values other than 0 and 2 mean the data is present. Views are
                        // filled before the dialog is dismissed.
                        getDataSuccess(mRetMessageList.getMessage().getData());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Fills every view from the loaded bill, decides whether it stays editable, and copies ids
     * into the fields saveAfterSale reads. A null model leaves the screen unchanged, with the
     * buttons still hidden.
     */
    private void getDataSuccess(ServicePostDataBean datamodel) {
        if (datamodel != null) {
            // An allotted bill ("T") can no longer be red-recoiled, so the button is hidden here
            // before the status rules below.
            if ("T".equals(datamodel.getItem().getIsAllot())) { // 已调拨则隐藏红字反冲
                mTvRedRecoil.setVisibility(View.GONE);
            }
            mLlButtonGroup.setVisibility(View.VISIBLE);
            status = datamodel.getItem().getStatus();
            // Editing is allowed only for a "new" bill whose creator id matches the logged-in
            // user. For example, a "new" bill made by another user is read-only.
            if ("new".equals(status) && userId.equals(datamodel.getItem().getCreateId())) {
                setCanEdit(true);
            } else {
                // Outside audit mode a read-only bill turns submit into print and draft into back.
                // Audit mode keeps the labels onCreate set.
                if (!"T".equals(isAudting)) {
                    setCanEdit(false);
                    mSubmit.setText("打印");
                    mDraft.setText("返回");
                    mSubmitSprint.setVisibility(View.GONE);
                    mTbProcesstype.setClickable(false);
                    mTbYesOrNO.setClickable(false);
                    // Red-recoil stays available only for an audited bill that is not allotted,
                    // when the caller allowed it.
                    if ("audited".equals(status) && !"T".equals(datamodel.getItem().getIsAllot()) && canRedRecoil) {
                        mTvRedRecoil.setVisibility(View.VISIBLE);
                    } else {
                        mTvRedRecoil.setVisibility(View.GONE);
                    }
                }
            }
            mTvCustomerHistory.setVisibility(View.VISIBLE);
            // id and office come from the server, so a later save updates this bill under its own
            // office and not the user's current office.
            id = datamodel.getId();
            officeId = datamodel.getOfficeId();
            officeName = datamodel.getOfficeName();
            isReplace = datamodel.getIsReplace();
            mServicePostDataBean.setIsReplace(isReplace);
            mServicePostDataBean.setProcessType(datamodel.getProcessType());
            // Process type "2" shows mLlDianji. The same block is shown when the service type "换新"
            // is chosen in onActivityResult.
            if ("2".equals(datamodel.getProcessType())) {
                mLlDianji.setVisibility(View.VISIBLE);
            } else {
                mLlDianji.setVisibility(View.GONE);
            }
            // Checking the toggle here fires its listener when the state changes, which rewrites
            // processType and isReplace in the payload to match. For example, isReplace "T" makes
            // processType "2".
            if ("T".equals(isReplace)) {
                mTbProcesstype.setChecked(true);
            } else {
                mTbProcesstype.setChecked(false);
            }
            if (!TextUtils.isEmpty(datamodel.getBillCode())) {
                mTvBillCode.setText(datamodel.getBillCode());
            }
            customerId = datamodel.getCustomerId();

            if (!TextUtils.isEmpty(datamodel.getCustomerName())) {
                mTvCustomerName.setText(datamodel.getCustomerName());
                customerName = datamodel.getCustomerName();
            }
            if (!TextUtils.isEmpty(datamodel.getCustomerPhone())) {
                mTvCustomerPhone.setText(datamodel.getCustomerPhone());
                customerPhone = datamodel.getCustomerPhone();
            }
            if (!TextUtils.isEmpty(datamodel.getPoints())) {
                mTvCustomerPoint.setText(datamodel.getPoints() + "积分");
            }

            // Rebuilds the customer for later screens. Empty points become 0, and "120" parses to
            // 120. Points that are not an integer would throw NumberFormatException here.
            mCustomerData = new CustomerData(customerId, customerName, customerPhone,
                    TextUtils.isEmpty(datamodel.getPoints()) ? 0 : Integer.parseInt(datamodel.getPoints()));

            // The presence of a goods name is checked, but the combined name-and-spec text is what
            // gets displayed.
            if (!TextUtils.isEmpty(datamodel.getGoodsName())) {
                mGoodsName.setText(datamodel.getNameSpec());
            }
            if (!TextUtils.isEmpty(datamodel.getColorLabel())) {
                mTvGoodsColor.setText(datamodel.getColorLabel());
            }
            // A loaded IMEI shows the IMEI row and sets isImei, which makes isCanSave require it.
            if (!TextUtils.isEmpty(datamodel.getImei())) {
                isImei = true;
                mTvGoodsImei.setText(datamodel.getImei());
                mLlImeiLay.setVisibility(View.VISIBLE);
            } else {
                mLlImeiLay.setVisibility(View.GONE);
            }
            // 配件信息
            ItemsBean items = datamodel.getItem();
            if (items != null) {
                billId = datamodel.getItem().getId();
                if (!TextUtils.isEmpty(items.getParts())) {
                    mTvParts.setText(items.getParts());
                }
                if (!TextUtils.isEmpty(items.getAbrasion())) {
                    mTvAbrasion.setText(items.getAbrasion());
                }
                if (!TextUtils.isEmpty(items.getBug())) {
                    mTvBug.setText(items.getBug());
                }
                if (!TextUtils.isEmpty(datamodel.getServiceTypeName())) {
                    serviceTypeName = datamodel.getServiceTypeName();
                    mTvServiceType.setText(serviceTypeName);
                }
                if (!TextUtils.isEmpty(datamodel.getServiceType())) {
                    serviceType = datamodel.getServiceType();
                }
                // 备用机
                if ("T".equals(datamodel.getProvideFlag())) {
                    mTbYesOrNO.setChecked(true);
                    mLlSpareLay.setVisibility(View.VISIBLE);
                } else {
                    mTbYesOrNO.setChecked(false);
                    mLlSpareLay.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(items.getSpareGoodsName())) {
                    mTvSpareGoodsName.setText(items.getSpareGoodsName());
                }
                if (!TextUtils.isEmpty(items.getSpareImei())) {
                    mTvSpareImei.setText(items.getSpareImei());
                }
                if (!TextUtils.isEmpty(items.getSpareColor())) {
                    mTvSpareColor.setText(items.getSpareColor());
                }
                if (!TextUtils.isEmpty(items.getDegree())) {
                    mTvDegree.setText(items.getDegree());
                }
            }

            // 备注
            if (!TextUtils.isEmpty(datamodel.getItem().getRemarks())) {
                mTvRemarks.setText(datamodel.getItem().getRemarks());
            }
            // Keeps only the first ten characters, the date part, of a "yyyy-MM-dd HH:mm:ss"
            // value. The value needs at least ten characters.
            if (!TextUtils.isEmpty(datamodel.getItem().getReceiveDate())) { // 预计还机时间
                mLlChooseEndTime.setText(datamodel.getItem().getReceiveDate().substring(0, 10));
            }

            if (!TextUtils.isEmpty(datamodel.getItem().getRedRecoilRemarks())) {
                mRedRecoilRemarks.setText("反冲原因：" + datamodel.getItem().getRedRecoilRemarks());
            }

            // Only an editable bill copies goods, color, spec and IMEI ids into the fields
            // saveAfterSale sends. A read-only bill never saves, so it does not need them.
            if (isCanEdit()) {
                if (!TextUtils.isEmpty(datamodel.getGoodsId())) {
                    mGoodId = datamodel.getGoodsId();
                }
                if (!TextUtils.isEmpty(datamodel.getGoodsName())) {
                    mGoodsName.setText(datamodel.getNameSpec());
                }
                if (!TextUtils.isEmpty(datamodel.getColor())) {
                    mGoodsColor = datamodel.getColor();
                }
                if (!TextUtils.isEmpty(datamodel.getSpec())) {
                    mGoodsSpec = datamodel.getSpec();
                }
                if (!TextUtils.isEmpty(datamodel.getImei())) {
                    goodsimei = datamodel.getImei();
                    isImei = true;
                }
            }
            // The footer is filled last because it depends on the item being loaded.
            setDescText(datamodel);
        }
    }

    /**
     * 设置底部文字
     *
     * @param datamodel
     */
    private void setDescText(ServicePostDataBean datamodel) {
        // Red-recoil bills, marked by recoilFlag "T" or a "redRecoil" message code, show the
        // recoil creator and confirmer. Other bills show the original ones. Each missing value
        // clears its line instead of keeping old text.
        if ("T".equals(recoilFlag) || messageCode.startsWith("redRecoil")) {
            if (!TextUtils.isEmpty(datamodel.getItem().getRedRecoilcreateName())) {
                mTvCreator.setText("红字反冲制单人：" + datamodel.getItem().getRedRecoilcreateName());
            } else {
                mTvCreator.setText("");
            }
            if (!TextUtils.isEmpty(datamodel.getItem().getRedRecoilcreateDate())) {
                // Dates arrive as numeric strings parsed with Long.parseLong before formatting. A
                // value that is not a number would throw NumberFormatException.
                mTvCreateTime.setText("红字反冲制单时间：" + DateUtils.getTimeFormatStr(Long.parseLong(datamodel.getItem().getRedRecoilcreateDate()), "yyyy-MM-dd HH:mm:ss"));
            } else {
                mTvCreateTime.setText("");
            }
            if (!TextUtils.isEmpty(datamodel.getItem().getRedRecoilconfirmer())) {
                mTvReviser.setText("红字反冲审核人：" + datamodel.getItem().getRedRecoilconfirmer());
            } else {
                mTvReviser.setText("");
            }
            if (!TextUtils.isEmpty(datamodel.getItem().getRedRecoilconfirmDate())) {
                mIvReviseTime.setText("红字反冲审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(datamodel.getItem().getRedRecoilconfirmDate()), "yyyy-MM-dd HH:mm:ss"));
            } else {
                mIvReviseTime.setText("");
            }

        } else {

            if (!TextUtils.isEmpty(datamodel.getItem().getCreateName())) {
                mTvCreator.setText("制单人：" + datamodel.getItem().getCreateName());
            } else {
                mTvCreator.setText("");
            }
            if (!TextUtils.isEmpty(datamodel.getItem().getCreateDate())) {
                mTvCreateTime.setText("制单时间：" + DateUtils.getTimeFormatStr(Long.parseLong(datamodel.getItem().getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
            } else {
                mTvCreateTime.setText("");
            }
            if (!TextUtils.isEmpty(datamodel.getItem().getConfirmName())) {
                mTvReviser.setText("审核人：" + datamodel.getItem().getConfirmName());
            } else {
                mTvReviser.setText("");
            }
            if (!TextUtils.isEmpty(datamodel.getItem().getConfirmDate())) {
                mIvReviseTime.setText("审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(datamodel.getItem().getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
            } else {
                mIvReviseTime.setText("");
            }
        }
    }

    /**
     * Dispatches taps by view id. Pickers use request codes 1 for goods, 2 for color, 3 for IMEI,
     * 13 for service type, 15 for customer and 16 for history, and text editors use 4 to 12. Most
     * pickers open only while the bill is editable, while the text editors always open and receive
     * "noEdit" when it is not.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back: //返回
                finish();
                break;
            case R.id.ll_choose_customer_phone: //选择客户
            case R.id.ll_choose_customer: //选择客户
                // When hasPhoneInfo is true, customer selection is skipped entirely.
                if (hasPhoneInfo == true) {
                    break;
                }
                if (isCanEdit()) {
                    Intent intent = new Intent(AfterServiceAddActivity.this, ChooseCustomerActivity.class);
                    intent.putExtra("tag", "售后单");
                    // Both rows open the same chooser. The "key" extra is "name" or "phone",
                    // depending on which row was tapped.
                    if (view.getId() == R.id.ll_choose_customer) {
                        intent.putExtra("needQuery", false);
                        intent.putExtra("key", "name");
                    } else {
                        intent.putExtra("needQuery", false);
                        intent.putExtra("key", "phone");
                    }
                    intent.putExtra("type", "2");
                    startActivityForResult(intent, 15);
                }
                break;
            case R.id.tv_customer_history:// 客户历史
                // A customer created without a uid has the id "-1", and then no history is opened.
                if (!"-1".equals(customerId)) {
                    Intent intent = new Intent(AfterServiceAddActivity.this, CustomerHistoryActivity.class);
                    intent.putExtra("customerId", customerId);
                    if (mCustomerData != null) {
                        intent.putExtra("customerData", mCustomerData);
                    }
                    // canAdd is passed only in create mode, so a history record can be sent back
                    // as request 16 to prefill goods.
                    if (mTag1.equals(mTag)) {
                        intent.putExtra("canAdd", true);
                    }
                    startActivityForResult(intent, 16);
                }
                break;
            case R.id.draft:
                // In audit mode the draft button rejects. The dialog takes an optional reason, and
                // shDj sends it only for rejection.
                if ("T".equals(isAudting)) { //驳回
                    final String msg = "确定驳回此单据？";
                    new CustomerDialog(AfterServiceAddActivity.this, msg, true, null, null) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String s) {
                            if (!TextUtils.isEmpty(s)) {
                                reason = s;
                            }
                            shDj("1", billId, messageCode);
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String s) {
                            dialog.dismiss();
                        }
                    };
                } else {
                    // When edits were made on an editable bill, leaving asks whether to keep a
                    // draft. Confirm validates and saves with status "new", and cancel discards
                    // the edits and closes.
                    if (isCanEdit() && hasEdit) {
                        final String msg = "退出时是否存为草稿？";
                        new CustomerDialog(AfterServiceAddActivity.this, msg) {
                            @Override
                            protected void btnComfirmEvent(AlertDialog dialog, String s) {
                                // When validation fails, isCanSave has already shown a toast and
                                // the dialog stays open.
                                if (isCanSave()) {
                                    return;
                                }
                                saveAfterSale("new", false);
                                dialog.dismiss();
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog dialog, String s) {
                                dialog.dismiss();
                                AfterServiceAddActivity.this.finish();
                            }
                        };
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.tv_save: //存为草稿
                // Validation runs before the prompt, so an incomplete form never reaches the
                // confirm dialog.
                if (isCanSave()) {
                    return;
                }
                final String msg = "是否存为草稿？";
                new CustomerDialog(AfterServiceAddActivity.this, msg) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String s) {
                        // 发起网络请求
                        saveAfterSale("new", false);
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String s) {
                        dialog.dismiss();
                    }
                };
                break;
            case R.id.submit:
                // In audit mode submit approves. shDj("2") posts the approve typeclass for billId.
                if ("T".equals(isAudting)) { //过账
                    final String msg1 = "确定通过此单据？";
                    new CustomerDialog(AfterServiceAddActivity.this, msg1) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String s) {
                            // 发起网络请求
                            shDj("2", billId, messageCode);
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String s) {
                            dialog.dismiss();
                        }
                    };
                } else {
                    // An editable bill is validated and submitted with status "auditing". A
                    // read-only bill prints the current id instead.
                    if (isCanEdit()) {
                        if (isCanSave()) {
                            return;
                        }
                        final String msg1 = "确定提交该单据？";
                        new CustomerDialog(AfterServiceAddActivity.this, msg1) {
                            @Override
                            protected void btnComfirmEvent(AlertDialog dialog, String s) {
                                // 发起网络请求
                                saveAfterSale("auditing", false);
                                dialog.dismiss();
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog dialog, String s) {
                                dialog.dismiss();
                            }
                        };
                    } else {
                        sendPrint(id);
                    }
                }
                break;
            case R.id.submit_sprint:
                // Submits with status "auditing" and goToPrint true. On success upData opens
                // printing with the id the server returns, not the detail screen.
                final String msg1 = "确定提交并打印？";
                new CustomerDialog(AfterServiceAddActivity.this, msg1) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String s) {
                        // 发起网络请求
                        saveAfterSale("auditing", true);
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String s) {
                        dialog.dismiss();
                    }
                };
                break;
            case R.id.ll_choose_end_time: // 选择时间
                if (isCanEdit()) {
                    // mTimePickerDialog is created in onCreate only for new bills. Editable loaded
                    // drafts create it here on first use.
                    if (mTimePickerDialog == null) {
                        mTimePickerDialog = new TimePickerDialog(this);
                    }
                    mTimePickerDialog.showDatePickerDialog();
                }
                break;
            case R.id.tv_goods_color:// 颜色
                if (isCanEdit()) {
                    // The color chooser needs a goods id, because colors are listed per goods
                    // model.
                    if (!TextUtils.isEmpty(mGoodId)) {
                        Intent intent = new Intent(this, ChooserColorActivity.class);
                        intent.putExtra("goodsId", mGoodId);
                        startActivityForResult(intent, 2);
                    } else {
                        ShowMsg("请先选择商品");
                    }
                }
                break;
            case R.id.tv_goods_imei: //串码
                if (isCanEdit()) {
                    Intent intent = new Intent(AfterServiceAddActivity.this, SearchSoldImeiActivity.class);
                    // The IMEI search receives the current bill code shown on screen.
                    intent.putExtra("type", "checkImeiCode_v2");
                    intent.putExtra("billCode", mTvBillCode.getText().toString());
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.goods_name:
                if (isCanEdit()) {
                    Intent intent2 = new Intent(AfterServiceAddActivity.this, ChooseGoodsTypeActivity.class);
                    startActivityForResult(intent2, 1);
                }
                break;
            case R.id.tv_remarks: //备注提示
                // Opens the shared text editor with the current remarks. Its result returns under
                // request 12, and read-only bills pass "noEdit".
                Intent intent = new Intent(AfterServiceAddActivity.this, EditRemarks.class);
                intent.putExtra("tag", "整单备注");
                if (!TextUtils.isEmpty(mTvRemarks.getText())) {
                    intent.putExtra("content", mTvRemarks.getText().toString());
                }
                if (!isCanEdit()) {
                    intent.putExtra("noEdit", true);
                }
                startActivityForResult(intent, 12);
                break;
            case R.id.ll_choose_serviceType://选择处理方式
                if (isCanEdit()) {
                    Intent intent3 = new Intent(AfterServiceAddActivity.this, ChooseServiceTypeActivity.class);
                    startActivityForResult(intent3, 13);
                }
                break;
            case R.id.tv_spareGoodsName:
                // The spare-phone name, color, IMEI and condition fields use the same editor
                // pattern, with results under request codes 7 to 10.
                Intent intent4 = new Intent(AfterServiceAddActivity.this, EditRemarks.class);
                intent4.putExtra("tag", "备用机名称");
                if (!TextUtils.isEmpty(mTvSpareGoodsName.getText())) {
                    intent4.putExtra("content", mTvSpareGoodsName.getText().toString());
                }
                if (!isCanEdit()) {
                    intent4.putExtra("noEdit", true);
                }
                startActivityForResult(intent4, 7);
                break;
            case R.id.tv_spareColor: //备用机颜色
                Intent intent5 = new Intent(AfterServiceAddActivity.this, EditRemarks.class);
                intent5.putExtra("tag", "备用机颜色");
                if (!TextUtils.isEmpty(mTvSpareColor.getText())) {
                    intent5.putExtra("content", mTvSpareColor.getText().toString());
                }
                if (!isCanEdit()) {
                    intent5.putExtra("noEdit", true);
                }
                startActivityForResult(intent5, 8);
                break;
            case R.id.tv_spareImei:
                Intent intent6 = new Intent(AfterServiceAddActivity.this, EditRemarks.class);
                intent6.putExtra("tag", "备用机串码");
                if (!TextUtils.isEmpty(mTvSpareImei.getText())) {
                    intent6.putExtra("content", mTvSpareImei.getText().toString());
                }
                if (!isCanEdit()) {
                    intent6.putExtra("noEdit", true);
                }
                startActivityForResult(intent6, 9);
                break;
            case R.id.tv_degree:
                Intent intent7 = new Intent(AfterServiceAddActivity.this, EditRemarks.class);
                intent7.putExtra("tag", "新旧程度");
                if (!TextUtils.isEmpty(mTvDegree.getText())) {
                    intent7.putExtra("content", mTvDegree.getText().toString());
                }
                if (!isCanEdit()) {
                    intent7.putExtra("noEdit", true);
                }
                startActivityForResult(intent7, 10);
                break;
            case R.id.tv_parts: //配件信息
                // Parts, wear and fault use the same editor pattern, with results under request
                // codes 4, 5 and 6.
                Intent intent8 = new Intent(AfterServiceAddActivity.this, EditRemarks.class);
                intent8.putExtra("tag", "配件信息");
                if (!TextUtils.isEmpty(mTvParts.getText())) {
                    intent8.putExtra("content", mTvParts.getText().toString());
                }
                if (!isCanEdit()) {
                    intent8.putExtra("noEdit", true);
                }
                startActivityForResult(intent8, 4);
                break;
            case R.id.tv_abrasion: //磨损情况
                Intent intent9 = new Intent(AfterServiceAddActivity.this, EditRemarks.class);
                intent9.putExtra("tag", "磨损情况");
                if (!TextUtils.isEmpty(mTvAbrasion.getText())) {
                    intent9.putExtra("content", mTvAbrasion.getText().toString());
                }
                if (!isCanEdit()) {
                    intent9.putExtra("noEdit", true);
                }
                startActivityForResult(intent9, 5);
                break;
            case R.id.tv_bug:// 故障现象
                Intent intent10 = new Intent(AfterServiceAddActivity.this, EditRemarks.class);
                intent10.putExtra("tag", "故障现象");
                if (!TextUtils.isEmpty(mTvBug.getText())) {
                    intent10.putExtra("content", mTvBug.getText().toString());
                }
                if (!isCanEdit()) {
                    intent10.putExtra("noEdit", true);
                }
                startActivityForResult(intent10, 6);
                break;
            case R.id.redRecoilRemarks://红字反冲原因
                // The red-recoil reason uses the same editor pattern with request 11. Its text is
                // sent as remarks by saveAfterSaleRecoil.
                Intent intent11 = new Intent(AfterServiceAddActivity.this, EditRemarks.class);
                intent11.putExtra("tag", "红字反冲原因");
                if (!TextUtils.isEmpty(mRedRecoilRemarks.getText())) {
                    intent11.putExtra("content", mRedRecoilRemarks.getText().toString());
                }
                if (!isCanEdit()) {
                    intent11.putExtra("noEdit", true);
                }
                startActivityForResult(intent11, 11);
                break;
        }
    }

    /**
     * Set by each save and read in upData's success callback to choose between printing and
     * opening the detail screen.
     */
    private boolean goToPrint;

    /**
     * Copies the current views and chosen ids into item and the bill payload, serializes it with
     * Gson and posts it. Empty sources are skipped, so a value set earlier stays in the reused
     * objects. status is "new" for drafts or "auditing" for submits, and b asks to print after
     * saving.
     */
    private void saveAfterSale(String status, boolean b) {
        goToPrint = b;
        if (!TextUtils.isEmpty(mTvParts.getText())) {
            item.setParts(mTvParts.getText().toString());
        }
        if (!TextUtils.isEmpty(mTvAbrasion.getText())) {
            item.setAbrasion(mTvAbrasion.getText().toString());
        }
        if (!TextUtils.isEmpty(mTvBug.getText())) {
            mServicePostDataBean.setBug(mTvBug.getText().toString());
        }
        mServicePostDataBean.setProvideFlag(provideFlag);
        if (!TextUtils.isEmpty(mTvSpareGoodsName.getText())) {
            item.setSpareGoodsName(mTvSpareGoodsName.getText().toString());
        }
        if (!TextUtils.isEmpty(mTvSpareColor.getText())) {
            item.setSpareColor(mTvSpareColor.getText().toString());
        }
        if (!TextUtils.isEmpty(mTvSpareImei.getText())) {
            item.setSpareImei(mTvSpareImei.getText().toString());
        }
        if (!TextUtils.isEmpty(mTvDegree.getText())) {
            item.setDegree(mTvDegree.getText().toString());
        }
        if (!TextUtils.isEmpty(mTvRemarks.getText())) {
            mServicePostDataBean.setRemarks(mTvRemarks.getText().toString());
        }
        if (!TextUtils.isEmpty(mGoodId)) {
            item.setGoodsId(mGoodId);
        }
        if (!TextUtils.isEmpty(mGoodName)) {
            item.setGoodsName(mGoodName);
        }
        if (!TextUtils.isEmpty(mGoodsColor)) {
            item.setColor(mGoodsColor);
        }
        if (!TextUtils.isEmpty(mGoodsSpec)) { // 规格
            item.setSpec(mGoodsSpec);
        }
        // An IMEI is sent only for goods that use IMEIs. Picking goods without one clears
        // goodsimei in onActivityResult.
        if (!TextUtils.isEmpty(goodsimei) && isImei) {
            item.setImei(goodsimei);
        }
        if (!TextUtils.isEmpty(customerId)) { // 客户ID
            mServicePostDataBean.setCustomerId(customerId);
        }
        if (!TextUtils.isEmpty(mTvCustomerPhone.getText())) {
            mServicePostDataBean.setCustomerPhone(mTvCustomerPhone.getText().toString());
        }
        if (!TextUtils.isEmpty(mTvCustomerName.getText())) {
            mServicePostDataBean.setCustomerName(mTvCustomerName.getText().toString());
        }
        if (!TextUtils.isEmpty(serviceType)) {
            mServicePostDataBean.setServiceType(serviceType);
        }
        if (!TextUtils.isEmpty(serviceTypeName)) {
            mServicePostDataBean.setServiceTypeName(serviceTypeName);
        }
        // The expected return date is taken from the displayed text, which for a new bill starts
        // as today's date.
        if (!TextUtils.isEmpty(mLlChooseEndTime.getText())) {
            item.setReceiveDate(mLlChooseEndTime.getText().toString());
        }

        // isReplace is recomputed from the toggle so the payload matches what is on screen.
        if (mTbProcesstype.isChecked()) {
            isReplace = "T";
        } else {
            isReplace = "F";
        }
        // For a new bill this sends "-1". For a loaded bill it sends the server id, so the save
        // updates that bill.
        if (id != null) {
            mServicePostDataBean.setId(id);
        }
        // billId is null for a new bill, so the item id is left unset.
        if (billId != null) {
            item.setId(billId);
        }
        mServicePostDataBean.setIsReplace(isReplace);
        // The stage is fixed to customerServiceIn, the same stage the detail query and printing
        // use.
        mServicePostDataBean.setStageStatus("customerServiceIn");
        mServicePostDataBean.setOfficeId(officeId);
        mServicePostDataBean.setOfficeName(officeName);
        mServicePostDataBean.setBillCode(mTvBillCode.getText().toString());
        mServicePostDataBean.setItem(item);
        mServicePostDataBean.setStatus(status);
        // 发起网络请求
        Gson gson = new Gson();
        // The JSON is stored in a field as well as passed on, so it is kept after the request is
        // sent.
        postDate = gson.toJson(mServicePostDataBean);
        upData(postDate);
    }

    /**
     * 保存之前检查必填字段
     *
     * @return
     */
    private boolean isCanSave() {
        // Returns true when a required field is missing, after a toast naming it, and callers then
        // stop. Checks run in order: goods, color, IMEI (only when isImei), then service type. For
        // example, with goods set and color empty, only the color toast appears.
        if (TextUtils.isEmpty(mGoodsName.getText())) {
            ToastUtil.showToast("请录入商品型号");
            return true;
        }
        if (TextUtils.isEmpty(mTvGoodsColor.getText())) {
            ToastUtil.showToast("请录入颜色");
            return true;
        }
        if (TextUtils.isEmpty(mTvGoodsImei.getText()) && isImei) {
            ToastUtil.showToast("请录入串码");
            return true;
        }
        if (TextUtils.isEmpty(mTvServiceType.getText())) {
            ToastUtil.showToast("请选择处理方式");
            return true;
        }
        return false;
    }

    private String postDate;

    /**
     * Posts the serialized bill as "postDate" under saveAfterSale_v2. Status 0 shows the server
     * message and keeps the screen, and any status other than 0 or 2 counts as success.
     */
    private void upData(String postDate) {
        String url = Constants.FW_URL;
        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                if (!isFinishing()) {
                    mDialog.show();
                }
            }
        }
        HttpUtils httpUtils = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveAfterSale_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("postDate", postDate);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s1 = responseInfo.result;
                RetMessageList mRetMessageList = null;
                Gson gson = new Gson();
                try {
                    mRetMessageList = (RetMessageList) gson.fromJson(s1, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (mRetMessageList != null) {
                    if (mRetMessageList.getStatus() == 0) {
                        ShowMsg(mRetMessageList.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (mRetMessageList.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ToastUtil.showToast(mRetMessageList.getInfo());
                        // Submit-and-print sends the id the server returned to printing, because a
                        // new bill has no server id before this response.
                        if (goToPrint) {
                            sendPrint(mRetMessageList.getId());
                        } else {
                            // With a returned id, the detail screen opens in "查看" mode with the
                            // customer and isReplace. The screen closes either way.
                            if (mRetMessageList.getId() != null) {
                                AfterServiceListData mAfterServiceListData = new AfterServiceListData();
                                mAfterServiceListData.setId(mRetMessageList.getId());
                                mAfterServiceListData.setCustomerId(customerId);
                                mAfterServiceListData.setCustomerName(customerName);
                                mAfterServiceListData.setCustomerPhone(customerPhone);
                                // A save without a chosen customer or loaded bill reaches this with
                                // mCustomerData null, and then no points are set.
                                if (mCustomerData != null) {
                                    mAfterServiceListData.setPoints(mCustomerData.getPoints());
                                }
                                Intent intent = new Intent(AfterServiceAddActivity.this, AfterServiceDescActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("afterServiceListData", mAfterServiceListData);
                                bundle.putString("tag", "查看");
                                bundle.putString("isReplace", isReplace);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                // On a network failure the screen stays open, so the input is kept for another
                // attempt.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * 跳转到打印界面
     *
     * @param id
     */
    private void sendPrint(String id) {
        // Opens printing for the given bill id with a red-recoil or normal title and then closes
        // this screen. Printing reloads the bill with the same typeclass and stage as the detail
        // query.
        Intent intent = new Intent(AfterServiceAddActivity.this, PrintActivity.class);
        if ("T".equals(recoilFlag) || messageCode.startsWith("redRecoil")) {
            intent.putExtra("billTypeName", "接机 红字反冲");
        } else {
            intent.putExtra("billTypeName", "售后接机");
        }

        intent.putExtra("typeclass", "queryAfterSaleDetails_v2");
        intent.putExtra("stageStatus", "customerServiceIn");
        intent.putExtra("billId", id);
        startActivity(intent);
        finish();
    }

    @Override
    public void positiveListener() {
        // Runs when the date picker is confirmed. It joins the picker's year, month and day with
        // hyphens, shows the result, and stores it in the payload. saveAfterSale later sets the
        // item's receiveDate from the displayed text.
        if (mTimePickerDialog.mAlertDialog != null && mTimePickerDialog.getYear() != null) {
            mCreateDate1 = mTimePickerDialog.getYear() + "-"
                    + mTimePickerDialog.getMonth() + "-"
                    + mTimePickerDialog.getDay();
            mLlChooseEndTime.setText(mCreateDate1);
            mServicePostDataBean.setReceiveDate(mCreateDate1);
        }
    }

    @Override
    public void negativeListener() {

    }

    /**
     * Approves or rejects a bill. type "1" rejects, sending the reason when one was typed, and any
     * other type approves. actionType "shop" picks the shop-audit typeclasses and anything else
     * the advanced ones. This request goes to the DK_URL base, unlike the FW_URL requests.
     */
    private void shDj(String type, String billId, String messageCode) {

        String url = Constants.DK_URL;
        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                if (!isFinishing()) {
                    mDialog.show();
                }
            }
        }
        HttpUtils httpUtils = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        if ("shop".equals(actionType)) {
            if ("1".equals(type)) {// 1:驳回，其它:通过
                params.addBodyParameter("typeclass", "backShopAuditBill");
                if (!TextUtils.isEmpty(reason)) {
                    params.addBodyParameter("reason", reason);
                }
            } else {
                params.addBodyParameter("typeclass", "finishShopAuditBill");
            }
        } else {
            if ("1".equals(type)) {
                params.addBodyParameter("typeclass", "backAdvancedAuditBill");
                if (!TextUtils.isEmpty(reason)) {
                    params.addBodyParameter("reason", reason);
                }
            } else {
                params.addBodyParameter("typeclass", "finishAdvancedAuditBill");
            }
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);
        params.addBodyParameter("billId", billId); // 业务单据号，
        params.addBodyParameter("messageCode", messageCode); // 消息ID;
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s1 = responseInfo.result;
                RetMessageList mRetMessageList = null;

                Gson gson = new Gson();
                try {
                    mRetMessageList = (RetMessageList) gson.fromJson(s1, new TypeToken<RetMessageList>() {
                    }.getType());

                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }

                if (mRetMessageList != null) {
                    if (mRetMessageList.getStatus() == 0) {
                        ToastUtil.showToast(mRetMessageList.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (mRetMessageList.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        ToastUtil.showToast(mRetMessageList.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // Success closes the screen, because an approved or rejected bill needs no
                        // further action here.
                        AfterServiceAddActivity.this.finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Dismisses the shared loading dialog when the screen stops, so it is not left attached to a
     * hidden window.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Applies results from the pickers and editors by request code, only for RESULT_OK with data.
     * hasEdit is set first for every result, so even a cancelled picker makes leaving ask about a
     * draft.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hasEdit = true;
        if (data != null) {
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) { // 型号
                mGoodId = data.getExtras().getString("id");
                mGoodName = data.getExtras().getString("name");
                isImei = data.getExtras().getBoolean("isImei", false);
                mGoodsSpec = data.getExtras().getString("spec");
                mGoodsSpecLable = data.getExtras().getString("specLabel");
                // Shows the name plus the spec label after two spaces. For example, name "X" with
                // spec "128G" shows "X  128G", and an empty spec shows just "X".
                mGoodsName.setText(mGoodName + (TextUtils.isEmpty(mGoodsSpecLable) ? "" : "  " + mGoodsSpecLable));
                // Goods without an IMEI clear any earlier IMEI and hide its row, so no old IMEI is
                // sent or required.
                if (isImei) {
                    mLlImeiLay.setVisibility(View.VISIBLE);
                } else {
                    goodsimei = "";
                    mTvGoodsImei.setText("");
                    mLlImeiLay.setVisibility(View.GONE);
                }
                if (mGoodsSpec != null) { // 规格
                    item.setSpec(mGoodsSpec);
                }
            } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) { // 颜色
                String mColor = data.getStringExtra("name");
                mGoodsColor = data.getStringExtra("color");
                if (mGoodsColor != null) {
                    item.setColor(mGoodsColor);
                }
                if (!TextUtils.isEmpty(mColor)) {
                    mTvGoodsColor.setText(mColor);
                }
            } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) { //串码，类型为2时只返回串码

                // Type "2" returns only an IMEI. Any other type returns a full goods record, which
                // replaces model, spec, color and IMEI together.
                String isSelect = data.getExtras().getString("type");
                if ("2".equals(isSelect)) {
                    goodsimei = data.getExtras().getString("imei");
                    if (!TextUtils.isEmpty(goodsimei)) {
                        isImei = true;
                        mTvGoodsImei.setText(goodsimei);
                    }
                } else {
                    mGoodId = data.getExtras().getString("id");
                    mGoodName = data.getExtras().getString("name");
                    mGoodsSpec = data.getExtras().getString("spec");
                    mGoodsSpecLable = data.getExtras().getString("specLabel");
                    mGoodsColor = data.getExtras().getString("color");
                    mGoodsColorLable = data.getExtras().getString("colorLabel");
                    goodsimei = data.getExtras().getString("imei");
                    if (!TextUtils.isEmpty(goodsimei)) {
                        isImei = true;
                        mTvGoodsImei.setText(goodsimei);
                    }
                    mGoodsName.setText(mGoodName);
                    mTvGoodsColor.setText(mGoodsColorLable);
                }

            } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) { //配件信息
                String remarks = data.getStringExtra("remarks");
                // An empty result leaves the previous text, so these editors cannot clear a field.
                if (!TextUtils.isEmpty(remarks)) {
                    mTvParts.setText(remarks);
                }
            } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {//磨损情况
                String remarks = data.getStringExtra("remarks");
                if (!TextUtils.isEmpty(remarks)) {
                    mTvAbrasion.setText(remarks);
                }
            } else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {//故障现象
                String remarks = data.getStringExtra("remarks");
                if (!TextUtils.isEmpty(remarks)) {
                    mTvBug.setText(remarks);
                }
            } else if (requestCode == 7 && resultCode == Activity.RESULT_OK) { // 备用机名称
                String remarks = data.getStringExtra("remarks");
                if (!TextUtils.isEmpty(remarks)) {
                    mTvSpareGoodsName.setText(remarks);
                }
            } else if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
                String remarks = data.getStringExtra("remarks");
                if (!TextUtils.isEmpty(remarks)) {
                    mTvSpareColor.setText(remarks);
                }
            } else if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
                String remarks = data.getStringExtra("remarks");
                if (!TextUtils.isEmpty(remarks)) {
                    mTvSpareImei.setText(remarks);
                }
            } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
                String remarks = data.getStringExtra("remarks");
                if (!TextUtils.isEmpty(remarks)) {
                    mTvDegree.setText(remarks);
                }
            } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
                String remarks = data.getStringExtra("remarks");
                if (!TextUtils.isEmpty(remarks)) {
                    mRedRecoilRemarks.setText(remarks);
                }
            } else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
                String remarks = data.getStringExtra("remarks");
                if (!TextUtils.isEmpty(remarks)) {
                    mTvRemarks.setText(remarks);
                }
            }
            //选择处理方式
            else if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
                serviceType = data.getStringExtra("serviceType");
                serviceTypeName = data.getStringExtra("serviceTypeName");
                if (!TextUtils.isEmpty(serviceTypeName)) {
                    mTvServiceType.setText(serviceTypeName);
                    // Choosing "换新" checks the process toggle, whose listener sets processType "2"
                    // and isReplace "T", and shows mLlDianji. Any other choice unchecks it.
                    if (serviceTypeName.equals("换新")) {
                        mTbProcesstype.setChecked(true);
                        mLlDianji.setVisibility(View.VISIBLE);
                    } else {
                        mTbProcesstype.setChecked(false);
                        mLlDianji.setVisibility(View.GONE);
                    }
                }
                //选择客户
            } else if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
                mCustomerData = (CustomerData) data.getSerializableExtra("customerData");
                setCustomerData();
            } else if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
                // A history record sent back from CustomerHistoryActivity replaces the goods,
                // color, spec and IMEI, as the create-mode prefill does.
                mCustomerHistoryData = (CustomerHistoryData) data.getSerializableExtra("item");
                mGoodId = mCustomerHistoryData.getGoodsId();
                mGoodName = mCustomerHistoryData.getNameSpec();
                mGoodsColor = mCustomerHistoryData.getColor();
                mGoodsColorLable = mCustomerHistoryData.getColorLabel();
                mGoodsSpec = mCustomerHistoryData.getSpec();
                mGoodsSpecLable = mCustomerHistoryData.getSpecLabel();
                goodsimei = mCustomerHistoryData.getImeiCodes();
                if (!TextUtils.isEmpty(goodsimei)) {
                    isImei = true;
                }
                mGoodsName.setText(mGoodName);
                mTvGoodsImei.setText(goodsimei);
                mTvGoodsColor.setText(mGoodsColorLable);
            }
        }
    }

    /**
     * 设置客户信息
     */
    private void setCustomerData() {
        // A customer without a uid gets the id "-1" and the history link is hidden, which stops
        // the history tap from opening.
        if (!TextUtils.isEmpty(mCustomerData.getUid())) {
            customerId = mCustomerData.getUid();
            mTvCustomerHistory.setVisibility(View.VISIBLE);
        } else {
            customerId = "-1";
            mTvCustomerHistory.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mCustomerData.getName())) {
            customerName = mCustomerData.getName();
            mTvCustomerName.setText(customerName);
        }
        // An empty mobile clears the phone text but leaves the customerPhone field as it was.
        if (!TextUtils.isEmpty(mCustomerData.getMobile())) {
            customerPhone = mCustomerData.getMobile();
            mTvCustomerPhone.setText(customerPhone);
        } else {
            mTvCustomerPhone.setText("");
        }
        // Shows the customer's points followed by the points suffix, and clears the text
        // otherwise.
        if (!TextUtils.isEmpty(String.valueOf(mCustomerData.getPoints()))) {
            mTvCustomerPoint.setText(mCustomerData.getPoints() + "积分");
        } else {
            mTvCustomerPoint.setText("");
        }
        mRatingBar.setVisibility(View.VISIBLE);
    }
}
