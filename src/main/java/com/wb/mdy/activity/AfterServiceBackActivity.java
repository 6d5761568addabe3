/*
 * Shows one after-sales return bill and lets the user create, edit, audit, reverse or print it,
 * talking to the server through xUtils POST requests whose JSON replies are parsed with Gson.
 * onCreate reads credentials from shared preferences and the bill context from the Intent extras.
 * It then either prepares a blank editable bill or calls queryAfterSaleDetails, whose reply fills
 * the screen through getDataSuccess and setDescText and records the server ids. Chooser screens
 * return through onActivityResult into shared fields such as goodId, goodsColor, isImei and
 * hasEdit. saveAfterSale validates with isCanSave and posts those fields as JSON via upData; shDj,
 * saveAfterSaleRecoil and sendPrint handle audit, recoil and printing.
 */
package com.wb.mdy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.lang.reflect.Type;

/**
 * Implements the TimePickerDialog callback interface so the date picker opened from the
 * receive-date view reports back through positiveListener and negativeListener.
 */
public class AfterServiceBackActivity extends BaseActionBarActivity implements
        TimePickerDialog.TimePickerDialogInterface{
    /**
     * Summary row passed in the extras. It is read only in onCreate and showBugPhoneInfo, and
     * showBugPhoneInfo dereferences it without a null check.
     */
    private AfterServiceListData mPostDataBean;
    TextView mBack;
    TextView mTvBillCode;
    TextView mDate;
    TextView mYear;
    TextView mTvCustomerInfo;
    TextView mTvGoodsImei;
    TextView mTvGoodsInfo;
    TextView mTvGoodsReason;
    TextView mTvStatus;
    TextView mGoodsName;
    TextView mGoodsColor;
    TextView mGoodsImei;
    TextView mRedRecoilRemarks;
    TextView mTvRemarks;
    TextView mLlChooseEndTime;
    TextView mLastSaleTime;
    TextView mTvCreator;
    TextView mTvCreateTime;
    TextView mTvConfirmer;
    TextView mTvConfirmerTime;
    LinearLayout mLlConfirm;
    TextView mTvReviser;
    TextView mIvReviseTime;
    TextView mTvRestoreName;
    TextView mTvRestoreData;
    LinearLayout mLlRestoreConfirm;
    LinearLayout mLlBottomDesc;
    DrawableLeftCenterTextView mDraft;
    DrawableLeftCenterTextView mSubmit;
    DrawableLeftCenterTextView mSubmitSprint;
    LinearLayout mLlButtonGroup;
    TextView mOfficeName;
    TextView mTvRedRecoil;
    TextView mTvIsCanAllot;
    /**
     * Loading indicator that is shown before each of the four requests and dismissed in their
     * callbacks and in onStop.
     */
    private LoadingDialog mDialog;
    /**
     * token, userId and sysToken are read once in onCreate and added to every request body. Each
     * falls back to the literal default string when its preference key is missing.
     */
    private String token;
    private String userId;
    /**
     * Selects the screen mode. onCreate compares it with one tag value to start a blank editable
     * bill, and getDataSuccess compares it with a second value to show the button group for an
     * existing bill.
     */
    private String mTag;
    private String sysToken;
    /**
     * Request body built by saveAfterSale. It lives as long as the activity, so a value set on an
     * earlier save, such as remarks, stays on it when a later save finds the view empty.
     */
    private ServicePostDataBean mServicePostDataBean = new ServicePostDataBean();
    private TimePickerDialog mTimePickerDialog;
    private String officeId;
    /**
     * Gate for the editing actions in onViewClicked. The pickers check it, the remarks editors get
     * a noEdit flag when it is false, and submit prints instead of saving when it is false.
     */
    private boolean isCanEdit;
    private String officeName;
    /**
     * Last date text built by positiveListener from the picker's year, month and day.
     */
    private String mCreateDate1;
    private boolean hasPhoneInfo;
    private String inCode;
    private String dateNow;
    /**
     * Line item posted inside mServicePostDataBean. onCreate sets its id to "-1" in the new-bill
     * mode, and getDataSuccess replaces that with the server's item id.
     */
    private ItemsBean item = new ItemsBean();
    /**
     * True when the chosen goods carries an IMEI. When set, isCanSave requires the main serial,
     * and saveAfterSale copies all three serial views into item.
     */
    private boolean isImei;
    private String goodsimei;
    private String goodsColor;
    private String goodsColorLable;
    private String goodName;
    private String goodId;
    private String goodsSpecLabel;
    private String id;
    private String goodsSpec;
    private String status;
    private String postDate;
    /**
     * Set by saveAfterSale and read later in the upData callback to choose between opening the
     * print screen and simply finishing.
     */
    private boolean goToPrint;
    /**
     * Comes from the extras and defaults to "F". The value "T" switches the remarks row, the
     * audit-trail lines and the print title to their recoil variants.
     */
    private String recoilFlag;
    /**
     * From the extras. It enables the recoil action in onCreate and is rechecked in getDataSuccess
     * together with the bill's status and allot flag.
     */
    private boolean canRedRecoil;
    private String reason;
    /**
     * String flag from the extras, defaulting to an empty string. "T" turns the draft and submit
     * buttons into the two audit actions sent through shDj with status "1" and "2".
     */
    private String isAudting;
    /**
     * The server's item id, taken from the detail reply. It stays null until getDataSuccess has
     * run, and it is sent by shDj and saveAfterSaleRecoil.
     */
    private String billId;
    /**
     * From the extras. In shDj, "shop" selects the Shop audit typeclasses and any other value,
     * including null, selects the Advanced ones.
     */
    private String actionType;
    private boolean isCanAllot;
    private String madeOfficeId;
    private String messageCode;
    /**
     * "T" when the goods needs an assist serial. isCanSave then requires it to be filled and to
     * differ from the main serial.
     */
    private String isImeiAssist;
    LinearLayout mLlImeiLay;
    LinearLayout mLlImeiAssistLay;
    TextView mGoodsImeiAssist;
    /**
     * "2" when the goods needs a second assist serial, which must differ from both the main serial
     * and the first assist serial.
     */
    private String assistNum;
    LinearLayout mLlImeiAssistLay2;
    TextView mGoodsImeiAssist2;
    TextView mTvSave;
    /**
     * Set on every return from a child screen. The draft button checks it to decide whether to
     * offer saving before leaving.
     */
    private boolean hasEdit;
    private String companyCode;

    public boolean isCanEdit() {
        return isCanEdit;
    }

    public void setCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.inject must follow setContentView, because the injector looks up the views
        // of the layout that has just been set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_service_back);
        ButterKnife.inject(this);
        // Each preference falls back to the literal "default", so a missing key sends that string
        // to the server instead of null.
        token=MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN","default");
        userId=MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID","default");
        sysToken= MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN","default");
        officeName=MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME","default");
        officeId=MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID","default");
        companyCode=MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE","default");
        Intent oldIntent = getIntent();
        Bundle bundle = oldIntent.getExtras();
        // Today's date in yyyy-MM-dd form. It prefills the receive date in the new-bill mode.
        dateNow = DateUtil.getDateStr("yyyy-MM-dd");
        // getString with a default keeps isAudting and messageCode non-null when those keys are
        // missing, and recoilFlag becomes "F". Without any extras, these fields stay null instead.
        if (bundle != null) {
            mTag = bundle.getString("tag");
            mPostDataBean = (AfterServiceListData) bundle.getSerializable("afterServiceListData");
            isAudting = bundle.getString("isAudting","");
            actionType = bundle.getString("actionType");
            messageCode = bundle.getString("messageCode","");
            id = bundle.getString("billId");
            recoilFlag=bundle.getString("recoilFlag","F");
            canRedRecoil = bundle.getBoolean("canRedRecoil");
            isCanAllot = bundle.getBoolean("isCanAllot");
        }
        // The last-sale-time row is hidden here, and no other code in this class shows it again.
        mLastSaleTime.setVisibility(View.GONE);
        mDialog = new LoadingDialog(this);
        // New-bill mode: the bill is editable, the save view is visible, and the bill code is
        // generated locally from a fixed prefix. This branch makes no detail request.
        if ("返厂返回".equals(mTag)) {
            setCanEdit(true);
            mTvSave.setVisibility(View.VISIBLE);
            mTvBillCode.setText(DateUtils.getNewBillCode("SHFWD"));
            mTimePickerDialog = new TimePickerDialog(this);
            if (officeName != null) {
                mOfficeName.setText("门店：" + officeName);
            }
            // When a summary row was passed, its customer and goods text fill the header, and its
            // id becomes the bill id later sent by saveAfterSale.
            if (mPostDataBean != null) {
                showBugPhoneInfo();
                id = mPostDataBean.getId();
            }
            // The new bill's item starts with id "-1" until the server returns one.
            item.setId("-1");
            mLlChooseEndTime.setText(dateNow);
            // Creator and creation time stay blank because the bill does not exist on the server
            // yet.
            mTvCreator.setText("");
            mTvCreateTime.setText("");
        } else {
            // Existing-bill mode: the button group stays hidden until getDataSuccess decides which
            // buttons apply.
            mLlButtonGroup.setVisibility(View.GONE);
            if (mPostDataBean != null) {
                showBugPhoneInfo();
                status= mPostDataBean.getStatus();
                id = mPostDataBean.getId();
                madeOfficeId = mPostDataBean.getOfficeId();
            }
                // When allowed, a recoil action asks for a reason in a CustomerDialog and then
                // calls saveAfterSaleRecoil. A blank reason keeps any earlier reason, and the
                // request still goes out.
                if (canRedRecoil) {
                    mTvRedRecoil.setVisibility(View.VISIBLE);
                    mTvRedRecoil.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String dialogTitle = "确定红字反冲该单据？";
                            new CustomerDialog(AfterServiceBackActivity.this, dialogTitle,true,"输入红字反冲原因") {
                                @Override
                                protected void btnComfirmEvent(AlertDialog dialog, String mRedReason) {
                                    if (!TextUtils.isEmpty(mRedReason)){
                                        reason = mRedReason;
                                    }
                                    saveAfterSaleRecoil();
                                    dialog.dismiss();
                                }

                                @Override
                                protected void btnCancelEvent(AlertDialog dialog, String cancelReason) {
                                    dialog.dismiss();
                                }
                            };
                        }
                    });
            }
                            // Audit mode makes the bill read-only, relabels and recolors submit
                            // and draft for the two shDj decisions, and hides submit-and-print. A
                            // messageCode starting with redRecoil also switches the title and
                            // shows the recoil remarks.
                            if ("T".equals(isAudting)) {
                                setCanEdit(false);
                                mSubmit.setText("确认过账");
                                mDraft.setText("驳回");
                                mSubmit.setBackgroundColor(Color.parseColor("#36c335"));
                                mDraft.setBackgroundColor(Color.parseColor("#ff6a3f"));
                                mSubmitSprint.setVisibility(View.GONE);
                                if (messageCode.startsWith("redRecoil")){
                                    mBack.setText("售后返回 红字反冲单");
                                    mRedRecoilRemarks.setVisibility(View.VISIBLE);
                                }
                            }
            // A recoil bill shows its remarks row and hides the recoil action at this point.
            // getDataSuccess may change that visibility again once the details arrive.
            if ("T".equals(recoilFlag)){
                mRedRecoilRemarks.setVisibility(View.VISIBLE);
                mBack.setText("售后返回 红字反冲单");
                mTvRedRecoil.setVisibility(View.GONE);
            }
            // The allot action reads id when it is clicked, so it sends the value getDataSuccess
            // stored if the detail reply has already arrived. It then finishes this screen.
            if (isCanAllot){
                mTvIsCanAllot.setVisibility(View.VISIBLE);
                mTvIsCanAllot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AfterServiceBackActivity.this, AfterServiceAllotActivity.class);
                        intent.putExtra("tag", "返回调拨");
                        intent.putExtra("billId",id);
                        intent.putExtra("stageStatus", "customerServiceAllocateBack");
                        startActivity(intent);
                        //销毁 当前Activity
                        finish();
                    }
                });
            }
            // The detail request runs only in this branch. Its reply fills the rest of the screen
            // asynchronously.
            queryAfterSaleDetails();
        }
        // Both assist-serial rows start hidden. getDataSuccess or onActivityResult shows them when
        // the goods needs them.
        mLlImeiAssistLay.setVisibility(View.GONE);
        mLlImeiAssistLay2.setVisibility(View.GONE);
    }

    /**
     * Fills the header from mPostDataBean, which callers check for null first. For a date text of
     * the form yyyy-MM-dd (ten characters), the check length > 9 passes: substring(0,4) gives the
     * year and substring(5) gives the MM-dd part. A shorter text leaves both views unchanged.
     */
    private void showBugPhoneInfo() {
        String mCreateDate = "";
        if (String.valueOf(mPostDataBean.getCreateDate()) != null){
            mCreateDate = DateUtils.getTimeStr(mPostDataBean.getCreateDate());
        }
        if (mCreateDate.length() >9){
            mYear.setText(mCreateDate.substring(0,4));
            mDate.setText(mCreateDate.substring(5));
        }
        // The row's serial, or an empty string, is kept as inCode and handed to every serial
        // search screen.
        inCode = TextUtils.isEmpty(mPostDataBean.getImei())?"":mPostDataBean.getImei();
        mTvCustomerInfo.setText("顾客  "+(TextUtils.isEmpty(mPostDataBean.getCustomerName())?"":mPostDataBean.getCustomerName())+"  "+(TextUtils.isEmpty(mPostDataBean.getCustomerPhone())?"":mPostDataBean.getCustomerPhone()));
        mTvGoodsInfo.setText("商品  "+mPostDataBean.getNameSpecColor());
        mTvGoodsImei.setText("串码  "+(TextUtils.isEmpty(mPostDataBean.getImei())?"":mPostDataBean.getImei()));
        // The fault text is followed by two spaces and the service type name, and the two spaces
        // remain even when there is no fault text.
        mTvGoodsReason.setText("故障  "+(TextUtils.isEmpty(mPostDataBean.getBug())?"  ":mPostDataBean.getBug()+"  ")
                +(TextUtils.isEmpty(mPostDataBean.getServiceTypeName())?"":mPostDataBean.getServiceTypeName()));
    }

    /**
     * Posts a recoil request for the current item to FW_URL. billId comes from getDataSuccess, and
     * the reason comes from the recoil dialog.
     */
    private void saveAfterSaleRecoil() {
        String url = Constants.FW_URL;
        // The dialog is shown only if it exists, is not already visible and the activity is not
        // finishing, because showing a dialog on a finishing activity fails on Android. The other
        // requests use the same guard.
        if (mDialog!=null&&!mDialog.isShowing()&&!isFinishing()){
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveAfterSaleRecoil_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken",sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("billId", billId);
        // The remarks text is added first, and the typed reason, when there is one, is added after
        // it under the same parameter name.
        if(!TextUtils.isEmpty(mRedRecoilRemarks.getText())) {
            params.addBodyParameter("remarks", mRedRecoilRemarks.getText().toString());
        }
        if(!TextUtils.isEmpty(reason)){
            params.addBodyParameter("remarks", reason);
        }
        http.send(HttpRequest.HttpMethod.POST, url,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String string = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList mKucunDetailList = null;
                        // A parse error only dismisses the dialog and leaves the reply null, so
                        // none of the status branches below run and the screen stays open.
                        try {
                            Type type = new TypeToken<RetMessageList>() {
                            }.getType();
                            mKucunDetailList = gson.fromJson(string, type);
                        } catch (Exception e) {
                            if (mDialog!=null&&!isFinishing()){
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (mKucunDetailList!=null){
                            // Status 0 shows the server's info and keeps the screen open. Status 2
                            // shows a fixed message, and 40015 passes the info to backSApp. Any
                            // other status counts as success: it toasts the info and closes the
                            // activity.
                            if(mKucunDetailList.getStatus() == 0) {
                                ShowMsg(mKucunDetailList.getInfo());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }else if (mKucunDetailList.getStatus()==2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            }else if (mKucunDetailList.getStatus()==40015) {
                                backSApp(mKucunDetailList.getInfo());
                            }else {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ToastUtil.showToast(mKucunDetailList.getInfo());
                                AfterServiceBackActivity.this.finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog!=null){
                            mDialog.dismiss();
                            AfterServiceBackActivity.this.finish();
                        }
                    }
                });
    }

    /**
     * Loads the full bill for id. It is called only from the existing-bill branch of onCreate, and
     * a successful reply is handed to getDataSuccess.
     */
    private void queryAfterSaleDetails() {
        if (mDialog!=null&&!mDialog.isShowing()&&!isFinishing()){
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
        // actionType is always sent empty here, whatever arrived in the extras, and stageStatus is
        // fixed to the back stage.
        params.addBodyParameter("actionType", "");
        params.addBodyParameter("stageStatus", "customerServiceBack");
        // When extras were present, recoilFlag is never null thanks to its "F" default, so this
        // parameter is then always sent.
        if (recoilFlag!=null){
        params.addBodyParameter("recoilFlag", recoilFlag);
        }
        String url = Constants.FW_URL;
        http.send(HttpRequest.HttpMethod.POST, url,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String string = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelBeans<ServicePostDataBean>> mKucunDetailList = null;
                        try {
                            // The full generic TypeToken is needed so that Gson builds
                            // ServicePostDataBean objects for message.data rather than generic
                            // maps.
                            Type type = new TypeToken<RetMessageList<DatamodelBeans<ServicePostDataBean>>>() {
                            }.getType();
                            mKucunDetailList = gson.fromJson(string, type);
                        } catch (Exception e) {
                            if (mDialog!=null&&!isFinishing()){
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (mKucunDetailList!=null){
                            if(mKucunDetailList.getStatus() == 0) {
                                ToastUtil.showToast(mKucunDetailList.getInfo());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }else if (mKucunDetailList.getStatus()==2) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            }else if (mKucunDetailList.getStatus()==40015) {
                                backSApp(mKucunDetailList.getInfo());
                            }else {
                                // Only this success path fills the screen. The dialog is dismissed
                                // after getDataSuccess has finished.
                                getDataSuccess(mKucunDetailList.getMessage().getData());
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
                        if (mDialog!=null){
                            mDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Copies a detail reply into the views and into the fields later read by saveAfterSale and
     * onViewClicked. Nothing happens when data is null.
     */
    private void getDataSuccess(ServicePostDataBean data) {
        if (data!=null){
            // A bill whose item is allotted ("T") hides the recoil action here, and the later
            // audited check also requires the item not to be allotted.
            if ("T".equals(data.getItem().getIsAllot())){
                mTvRedRecoil.setVisibility(View.GONE);
            }
            // With the second tag, the button group appears. A "new" bill created by this user
            // stays editable. Outside audit mode, any other bill becomes read-only: submit then
            // prints through sendPrint, draft just finishes, and recoil shows only for an
            // unallotted "audited" bill when canRedRecoil is true.
            if ("查看返厂返回".equals(mTag)) {
                mLlButtonGroup.setVisibility(View.VISIBLE);
                status= data.getItem().getStatus();
                if ("new".equals(status)&&userId.equals(data.getItem().getCreateId())){
                    setCanEdit(true);
                } else if (!"T".equals(isAudting)){
                    setCanEdit(false);
                    mSubmit.setText("打印");
                    mDraft.setText("返回");
                    mSubmitSprint.setVisibility(View.GONE);
                    if ("audited".equals(status)&&!"T".equals(data.getItem().getIsAllot())&&canRedRecoil) {
                        mTvRedRecoil.setVisibility(View.VISIBLE);
                    } else {
                        mTvRedRecoil.setVisibility(View.GONE);
                    }
                }
            }
            // The server ids replace the ones from the extras. id identifies the bill, and billId
            // is the item id that also goes onto item, so a later save posts it.
            id = data.getId();
            if (data.getItem()!=null) {
                billId = data.getItem().getId();
                item.setId(billId);
            }
            if (!TextUtils.isEmpty(data.getBillCode())) {
                mTvBillCode.setText(data.getBillCode());
            }
            // The office from the reply overrides the one read from preferences, both on screen
            // and in later saves.
            officeId = data.getOfficeId();
            officeName = data.getOfficeName();
            if (officeName != null) {
                mOfficeName.setText("门店：" + officeName);
            }
            String mCreateDate = "";
            // The creation date is parsed with Long.parseLong and formatted as yyyy-MM-dd before
            // the same year and MM-dd split as in showBugPhoneInfo. A null or non-numeric value
            // makes parseLong throw.
            if (String.valueOf(data.getCreateDate()) != null){
                mCreateDate = DateUtils.getTimeFormatStr(Long.parseLong(data.getCreateDate()),"yyyy-MM-dd");
            }
            if (mCreateDate.length() >9){
                mYear.setText(mCreateDate.substring(0,4));
                mDate.setText(mCreateDate.substring(5));
            }
            mTvCustomerInfo.setText("顾客  "+(TextUtils.isEmpty(data.getCustomerName())?"":data.getCustomerName())+"  "+(TextUtils.isEmpty(data.getCustomerPhone())?"":data.getCustomerPhone()));
            mTvGoodsInfo.setText("商品  "+data.getNameSpecColor());
            mTvGoodsImei.setText("串码  "+(TextUtils.isEmpty(data.getImei())?"":data.getImei()));
            mTvGoodsReason.setText("故障  "+(TextUtils.isEmpty(data.getBug())?"":data.getBug()));
            // Each item value is copied only when it is non-empty, so fields that were already set
            // keep their earlier values.
            if (!TextUtils.isEmpty(data.getItem().getRemarks())) {
                mTvRemarks.setText(data.getItem().getRemarks());
            }
            if (!TextUtils.isEmpty(data.getItem().getGoodsId())) {
                goodId = data.getItem().getGoodsId();
            }
            if (!TextUtils.isEmpty(data.getItem().getGoodsName())) {
                goodName = data.getItem().getGoodsName();
                goodsSpec = data.getItem().getSpec();
                goodsSpecLabel = data.getItem().getSpecLabel();
                mGoodsName.setText(data.getItem().getNameSpec());
            }
            if (!TextUtils.isEmpty(data.getItem().getColor())) {
                goodsColor = data.getItem().getColor();
            }
            if (!TextUtils.isEmpty(data.getItem().getColorLabel())) {
                goodsColorLable = data.getItem().getColorLabel();
                mGoodsColor.setText(goodsColorLable);
            }
            // Any of the three serials marks the goods as IMEI-bearing. An assist serial sets
            // isImeiAssist to "T" and a second one sets assistNum to "2", so isCanSave will then
            // require them.
            if (!TextUtils.isEmpty(data.getItem().getImei())) {
                isImei = true;
                goodsimei = data.getItem().getImei();
                mGoodsImei.setText(goodsimei);
                mLlImeiLay.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(data.getItem().getImeiAssist())) {
                isImei = true;
                mGoodsImeiAssist.setText( data.getItem().getImeiAssist());
                mLlImeiAssistLay.setVisibility(View.VISIBLE);
                isImeiAssist = "T";
            }
            if (!TextUtils.isEmpty(data.getItem().getImeiAssist2())) {
                isImei = true;
                mGoodsImeiAssist2.setText( data.getItem().getImeiAssist2());
                mLlImeiAssistLay2.setVisibility(View.VISIBLE);
                assistNum = "2";
            }

            if (!TextUtils.isEmpty(data.getItem().getRedRecoilRemarks())) {
                mRedRecoilRemarks.setText("反冲原因："+data.getItem().getRedRecoilRemarks());
            }
            if (!TextUtils.isEmpty(data.getItem().getReceiveDate())) {
                // Keeps the first ten characters, which is the date part of a value such as
                // yyyy-MM-dd HH:mm:ss. A value shorter than ten characters makes substring throw.
                mLlChooseEndTime.setText(data.getItem().getReceiveDate().substring(0, 10));
            }
            setDescText(data);
        }

    }

    /**
     * Writes the audit-trail lines. The recoil creator and confirmer are used when recoilFlag is
     * "T" or messageCode starts with redRecoil, and the normal ones otherwise. Each line is blank
     * when its value is empty, and each time is parsed as a long and formatted yyyy-MM-dd
     * HH:mm:ss.
     */
    private void setDescText(ServicePostDataBean data) {
        if ("T".equals(recoilFlag)||messageCode.startsWith("redRecoil")){
            if (TextUtils.isEmpty(data.getItem().getRedRecoilcreateName())) {
                mTvCreator.setText("");
            } else {
                mTvCreator.setText("红字反冲制单人："+data.getItem().getRedRecoilcreateName());
            }
            if (TextUtils.isEmpty(data.getItem().getRedRecoilcreateDate())) {
                mTvCreateTime.setText("");
            } else {
                mTvCreateTime.setText("红字反冲制单时间："+DateUtils.getTimeFormatStr(Long.parseLong(data.getItem().getRedRecoilcreateDate()),"yyyy-MM-dd HH:mm:ss"));
            }
            if (TextUtils.isEmpty(data.getItem().getRedRecoilconfirmer())) {
                mTvReviser.setText("");
            } else {
                mTvReviser.setText("红字反冲审核人："+data.getItem().getRedRecoilconfirmer());
            }
            if (TextUtils.isEmpty(data.getItem().getRedRecoilconfirmDate())) {
                mIvReviseTime.setText("");
            } else {
                mIvReviseTime.setText("红字反冲审核时间："+DateUtils.getTimeFormatStr(Long.parseLong(data.getItem().getRedRecoilconfirmDate()),"yyyy-MM-dd HH:mm:ss"));
            }
        }else{
        if (TextUtils.isEmpty(data.getItem().getCreateName())) {
            mTvCreator.setText("");
        } else {
            mTvCreator.setText("制单人："+data.getItem().getCreateName());
        }
        if (TextUtils.isEmpty(data.getItem().getCreateDate())) {
            mTvCreateTime.setText("");
        } else {
            mTvCreateTime.setText("制单时间："+DateUtils.getTimeFormatStr(Long.parseLong(data.getItem().getCreateDate()),"yyyy-MM-dd HH:mm:ss"));
        }
        if (TextUtils.isEmpty(data.getItem().getConfirmName())) {
            mTvReviser.setText("");
        } else {
            mTvReviser.setText("审核人："+data.getItem().getConfirmName());
        }
        if (TextUtils.isEmpty(data.getItem().getConfirmDate())) {
            mIvReviseTime.setText("");
        } else {
            mIvReviseTime.setText("审核时间："+DateUtils.getTimeFormatStr(Long.parseLong(data.getItem().getConfirmDate()),"yyyy-MM-dd HH:mm:ss"));
        }
        }
    }

    /**
     * Builds the request body from the views and the chooser state and posts it through upData.
     * status is "new" for a draft and "auditing" for a submit, and it shadows the field of the
     * same name.
     */
    private void saveAfterSale(String status, boolean goToPrint) {
        // goToPrint is stored before validation because the upData callback reads it later, after
        // this method has returned.
        this.goToPrint = goToPrint;
        // isCanSave returns true when the form is incomplete, so true means stop here.
        if (isCanSave())return;
        if(!TextUtils.isEmpty(mRedRecoilRemarks.getText())) {
        mServicePostDataBean.setRedRecoilRemarks(mRedRecoilRemarks.getText().toString());
        }
        if(!TextUtils.isEmpty(mTvRemarks.getText())) {
            mServicePostDataBean.setRemarks(mTvRemarks.getText().toString());
        }
        // The date view holds today's date, the picker's date or the server's date, and that text
        // becomes the item's receive date.
        if (!TextUtils.isEmpty(mLlChooseEndTime.getText())) {
            item.setReceiveDate(mLlChooseEndTime.getText().toString());
        }
        // Goods fields are copied from the state that onActivityResult or getDataSuccess left
        // behind, not read back from the views.
        item.setGoodsName(goodName);
        item.setGoodsId(goodId);
        item.setSpec(goodsSpec);
        item.setSpecLabel(goodsSpecLabel);
        item.setColor(goodsColor);
        // The main serial is copied only for IMEI-bearing goods that have a serial entered.
        if (!TextUtils.isEmpty(mGoodsImei.getText())&&isImei) {
            goodsimei = mGoodsImei.getText().toString();
            item.setImei(goodsimei);
        }else {
            ShowMsg("");
        }

        // Assist serials are copied only when the goods is IMEI-bearing, whatever the assist flags
        // say.
        if (!TextUtils.isEmpty(mGoodsImeiAssist.getText())) {
            if (isImei){
                item.setImeiAssist(mGoodsImeiAssist.getText().toString());
            }
        }
        if (!TextUtils.isEmpty(mGoodsImeiAssist2.getText())) {
            if (isImei){
                item.setImeiAssist2(mGoodsImeiAssist2.getText().toString());
            }
        }

        // id is known for an existing bill or a passed row. Without it, the body goes out with no
        // bill id.
        if (id!=null){
            mServicePostDataBean.setId(id);
        }
        mServicePostDataBean.setStageStatus("customerServiceBack");
        mServicePostDataBean.setOfficeId(officeId);
        mServicePostDataBean.setOfficeName(officeName);
        mServicePostDataBean.setBillCode(mTvBillCode.getText().toString());
        mServicePostDataBean.setItem(item);
        mServicePostDataBean.setStatus(status);

        // The whole bean, including item, is serialized to JSON and sent as the postDate
        // parameter.
        Gson gson = new Gson();
        postDate = gson.toJson(mServicePostDataBean);
        upData(postDate);
    }

    /**
     * Returns true when the form is not ready, after toasting the first problem found. Checks run
     * in order: model, color, date, the main serial if isImei, the assist serial if isImeiAssist
     * is "T", and the second assist if assistNum is "2". Example: with assistNum "2" and the
     * second assist equal to the main serial, it stops at the equality check in the last block.
     */
    private boolean isCanSave() {
        if (TextUtils.isEmpty(mGoodsName.getText())) {
            ToastUtil.showToast("选择商品型号");
            return true;
        }
        if (TextUtils.isEmpty(mGoodsColor.getText())) {
            ToastUtil.showToast("选择商品颜色");
            return true;
        }
        if (TextUtils.isEmpty(mLlChooseEndTime.getText())) {
            ToastUtil.showToast("选择操作时间");
            return true;
        }
        if (isImei){
            if (TextUtils.isEmpty(mGoodsImei.getText())) {
                ToastUtil.showToast("请输入商品串码");
                return true;
            }
        }
        if ("T".equals(isImeiAssist)) {
            if (TextUtils.isEmpty(mGoodsImeiAssist.getText())) {
                ToastUtil.showToast("请录入辅串");
                return true;
            }
            // The serials are compared with CharSequence.equals on the views' current text.
            if (mGoodsImeiAssist.getText().equals(mGoodsImei.getText())){
                ToastUtil.showToast("主辅串不可相同");
                return true;
            }
        }
        if ("2".equals(assistNum)) {
            if (TextUtils.isEmpty(mGoodsImeiAssist2.getText())) {
                ToastUtil.showToast("请录入三串");
                return true;
            }
            if (mGoodsImeiAssist2.getText().equals(mGoodsImei.getText())){
                ToastUtil.showToast("三串和主串不可相同");
                return true;
            }if (mGoodsImeiAssist2.getText().equals(mGoodsImeiAssist.getText())){
                ToastUtil.showToast("两个辅串不可相同");
                return true;
            }
        }
        return false;
    }

    /**
     * Ignored until the picker has a dialog and a year. Year, month and day are joined with
     * hyphens. The result goes into the date view, which saveAfterSale copies into item, and also
     * onto the bean's own receiveDate.
     */
    @Override
    public void positiveListener() {
        if (mTimePickerDialog.mAlertDialog != null && mTimePickerDialog.getYear() != null) {
            mCreateDate1 = mTimePickerDialog.getYear() + "-" + mTimePickerDialog.getMonth() + "-" + mTimePickerDialog.getDay();
            mLlChooseEndTime.setText(mCreateDate1);
            mServicePostDataBean.setReceiveDate(mCreateDate1);
        }

    }

    /**
     * Cancelling the picker keeps the current date.
     */
    @Override
    public void negativeListener() {

    }

    /**
     * Single click handler for every view the injector gave a listener, dispatched by id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.draft:
                // In audit mode, draft asks for confirmation with a reason input and sends
                // decision "1" through shDj. The return skips the draft logic below.
                if ("T".equals(isAudting)) {
                    String dialogTitle = "确定驳回此单据？";
                    new CustomerDialog(AfterServiceBackActivity.this, dialogTitle, true, null, null) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String mRedReason) {
                            if (!TextUtils.isEmpty(mRedReason)) {
                                reason = mRedReason;
                            }
                            shDj("1", billId, messageCode);
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String cancelReason) {
                            dialog.dismiss();
                        }
                    };
                    return;
                }
                // Outside audit mode, draft leaves at once unless the bill is editable and a child
                // screen has returned. In that case, confirm saves as "new" and cancel leaves
                // without saving. If validation fails on confirm, the handler returns before
                // dismissing the dialog.
                if(isCanEdit()&& hasEdit) {
                    String dialogTitle = "退出时是否存为草稿？";
                    new CustomerDialog(AfterServiceBackActivity.this, dialogTitle) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String mRedReason) {
                            if (isCanSave()) return;
                            saveAfterSale("new", false);
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String cancelReason) {
                            dialog.dismiss();
                            finish();
                        }
                    };
                }else {
                    finish();
                }
                break;
            case R.id.submit:
                // In audit mode, submit confirms and sends decision "2" through shDj.
                if ("T".equals(isAudting)) {
                    String dialogTitle = "确定通过此单据？";
                    new CustomerDialog(AfterServiceBackActivity.this, dialogTitle) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String mRedReason) {
                            shDj("2", billId, messageCode);
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String cancelReason) {
                            dialog.dismiss();
                        }
                    };
                    return;
                }
                // An editable bill is validated before the confirm dialog and then saved as
                // "auditing" without printing. A read-only bill goes straight to the print screen
                // for the current id.
                if (isCanEdit()){
                    if (isCanSave()) return;
                    String dialogTitle = "确定提交该单据？";
                    new CustomerDialog(AfterServiceBackActivity.this,dialogTitle) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String mRedReason) {
                            saveAfterSale("auditing", false);
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String cancelReason) {
                            dialog.dismiss();
                        }
                    };
                }else {
                    sendPrint(id);
                }
                break;
            // Submit-and-print validates, confirms, saves as "auditing" and then prints, using the
            // id returned by the save.
            case R.id.submit_sprint:
                if (isCanSave()) return;
                String dialogTitle = "确定提交并打印？";
                new CustomerDialog(AfterServiceBackActivity.this,dialogTitle) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog,String mRedReason) {
                        saveAfterSale("auditing", true);
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog,String cancelReason) {
                        dialog.dismiss();
                    }
                };
                break;
            case R.id.ll_choose_end_time:
                if (isCanEdit()){
                    // The picker already exists in the new-bill mode, while the existing-bill mode
                    // creates it on first use.
                    if (mTimePickerDialog == null) {
                        mTimePickerDialog = new TimePickerDialog(this);
                    }
                    mTimePickerDialog.showDatePickerDialog();
                }
                break;
            case R.id.goods_name:
                if (isCanEdit()){
                    // Request code 1 returns the goods model, spec and serial requirements to
                    // onActivityResult.
                    Intent intent = new Intent(this, ChooseGoodsTypeActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.goods_color:
                if (isCanEdit()){
                    // A color can be chosen only after a goods model, because the color screen
                    // needs goodId. Request code 2 returns the color.
                    if (TextUtils.isEmpty(goodId)) {
                        ShowMsg("请先选择商品");
                        return;
                    }
                    Intent intent = new Intent(this, ChooserColorActivity.class);
                    intent.putExtra("goodsId", goodId);
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.goods_imei:
                if (isCanEdit()){
                    // The serial search gets the bill code, id and inCode. Request code 3 returns
                    // either a serial alone or a whole goods record.
                    Intent intent = new Intent(this, SearchSoldImeiActivity.class);
                    intent.putExtra("type", "checkAfterSaleImei_v2");
                    intent.putExtra("billCode", mTvBillCode.getText().toString());
                    intent.putExtra("billId", id);
                    intent.putExtra("inCode", inCode);
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.goods_imeiAssist:
                if (isCanEdit()){
                    // The assist serial search opens only when the goods needs an assist serial.
                    // Request code 41 below does the same for the second assist serial.
                    if ("T".equals(isImeiAssist)){
                        Intent intent = new Intent(this, SearchSoldImeiActivity.class);
                        intent.putExtra("type", "checkAfterSaleImei_v2");
                        intent.putExtra("billCode", mTvBillCode.getText().toString());
                        intent.putExtra("inCode", inCode);
                        intent.putExtra("billId", id);
                        startActivityForResult(intent, 4);
                    }
                }
                break;
            case R.id.goods_imeiAssist2:
                if (isCanEdit()){
                    if ("2".equals(assistNum)){
                        Intent intent = new Intent(this, SearchSoldImeiActivity.class);
                        intent.putExtra("type", "checkAfterSaleImei_v2");
                        intent.putExtra("billCode", mTvBillCode.getText().toString());
                        intent.putExtra("inCode", inCode);
                        intent.putExtra("billId", id);
                        startActivityForResult(intent, 41);
                    }
                }
                break;
            case R.id.tv_save:
                // Saving a draft from this view validates first, but unlike the draft button it
                // does not check hasEdit.
                if (isCanSave()) return;
                String dialogTitle1 = "是否存为草稿？";
                new CustomerDialog(AfterServiceBackActivity.this,dialogTitle1) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog,String mRedReason) {
                        saveAfterSale("new", false);
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog,String cancelReason) {
                        dialog.dismiss();
                    }
                };
                break;
            case R.id.redRecoilRemarks:
                // Both remarks editors receive the current text and a noEdit flag when the bill is
                // read-only. Request code 5 returns recoil remarks and 6 returns normal remarks.
                Intent intent = new Intent(this,EditRemarks.class);
                intent.putExtra("tag","红字反冲备注");
                if(!TextUtils.isEmpty(mRedRecoilRemarks.getText())) {
                    intent.putExtra("content",mRedRecoilRemarks.getText().toString());
                }
                if (!isCanEdit()){
                    intent.putExtra("noEdit",true);
                }
                startActivityForResult(intent, 5);
                break;
            case R.id.tv_remarks:
                Intent intent1 = new Intent(this,EditRemarks.class);
                intent1.putExtra("tag","备注信息");
                if(!TextUtils.isEmpty(mTvRemarks.getText())) {
                    intent1.putExtra("content",mTvRemarks.getText().toString());
                }
                if (!isCanEdit()){
                    intent1.putExtra("noEdit",true);
                }
                startActivityForResult(intent1, 6);
                break;
        }
    }

    /**
     * Sends an audit decision to DK_URL, while the other requests go to FW_URL. With actionType
     * "shop", status "1" selects backShopAuditBill and any other status selects
     * finishShopAuditBill; other action types use the Advanced pair. Only the "1" path carries the
     * reason. The billId and messageCode parameters shadow the fields.
     */
    private void shDj(final String status, String billId, String messageCode) {
        String url = Constants.DK_URL;
        if (mDialog!=null&&!mDialog.isShowing()&&!isFinishing()){
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        if ("shop".equals(actionType)){
            if ("1".equals(status)){
                params.addBodyParameter("typeclass", "backShopAuditBill");
                if (!TextUtils.isEmpty(reason)){
                    params.addBodyParameter("reason", reason);
                }
            }else {
                params.addBodyParameter("typeclass", "finishShopAuditBill");
            }
        }else {
            if ("1".equals(status)){
                params.addBodyParameter("typeclass", "backAdvancedAuditBill");
                if (!TextUtils.isEmpty(reason)){
                params.addBodyParameter("reason", reason);
                }
            }else {
                params.addBodyParameter("typeclass", "finishAdvancedAuditBill");
            }
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);
        params.addBodyParameter("billId", billId);
        params.addBodyParameter("messageCode", messageCode);

        http.send(HttpRequest.HttpMethod.POST, url,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String string = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList mKucunDetailList = null;
                        try {
                            Type type = new TypeToken<RetMessageList>() {
                            }.getType();
                            mKucunDetailList = gson.fromJson(string, type);

                        } catch (Exception e) {
                            if (mDialog!=null&&!isFinishing()){
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (mKucunDetailList!=null){
                            // Status 0 keeps the screen open with the server's info. Status 2
                            // shows a fixed message and 40015 goes to backSApp. Any other status
                            // toasts the info and closes the activity.
                            if(mKucunDetailList.getStatus() == 0) {
                                ToastUtil.showToast(mKucunDetailList.getInfo());
                                if (mDialog!=null){
                                    mDialog.dismiss();
                                }
                            }else if (mKucunDetailList.getStatus()==2) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            }else if (mKucunDetailList.getStatus()==40015) {
                                backSApp(mKucunDetailList.getInfo());
                            }else {
                                ToastUtil.showToast(mKucunDetailList.getInfo());
                                if (mDialog!=null){
                                    mDialog.dismiss();
                                }
                                AfterServiceBackActivity.this.finish();
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog!=null){
                            mDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // hasEdit is set for every result, including a cancelled one or null data, so the draft
        // button offers to save after any child screen.
        hasEdit = true;
        if (data != null) {
            // A new model resets the serial requirements: all three rows are hidden, then shown by
            // the returned flags, and assist texts that are no longer needed are cleared. The name
            // text is the model name plus two spaces and the spec label when there is one, e.g.
            // name "A" and label "B" give "A  B".
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                goodId = data.getExtras().getString("id");
                goodName= data.getExtras().getString("name");
                goodsSpec = data.getExtras().getString("spec");
                goodsSpecLabel = data.getExtras().getString("specLabel");
                isImeiAssist = data.getExtras().getString("isImeiAssist");
                assistNum = data.getExtras().getString("assistNum");
                isImei = data.getExtras().getBoolean("isImei",false);
                mLlImeiLay.setVisibility(View.GONE);
                mLlImeiAssistLay.setVisibility(View.GONE);
                mLlImeiAssistLay2.setVisibility(View.GONE);
                if (isImei){
                    mLlImeiLay.setVisibility(View.VISIBLE);
                }
                if ("T".equals(isImeiAssist)){
                    mLlImeiAssistLay.setVisibility(View.VISIBLE);
                }else {
                    mGoodsImeiAssist.setText("");
                }
                if ("2".equals(assistNum)){
                    mLlImeiAssistLay2.setVisibility(View.VISIBLE);
                }else {
                    mGoodsImeiAssist2.setText("");
                }
                mGoodsName.setText(goodName+(TextUtils.isEmpty(goodsSpecLabel)?"":"  "+goodsSpecLabel));
            }else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                goodsColorLable = data.getStringExtra("name");
                goodsColor = data.getStringExtra("color");
                if (!TextUtils.isEmpty(goodsColorLable)){
                    mGoodsColor.setText(goodsColorLable);
                }
            }else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
                // Type "2" replaces only the main serial. Any other type returned a whole goods
                // record that overwrites model, color, spec, serial and assist flags, and it
                // redraws the serial rows the same way as request 1.
                if ("2".equals(data.getExtras().getString("type"))){
                    goodsimei= data.getExtras().getString("imei");
                    if (!TextUtils.isEmpty(goodsimei)){
                        isImei = true;
                        mGoodsImei.setText(goodsimei);
                    }
                }else {
                    goodId = data.getExtras().getString("id");
                    goodName= data.getExtras().getString("name");
                    goodsColor = data.getExtras().getString("color");
                    goodsColorLable = data.getExtras().getString("colorLabel");
                    goodsSpec = data.getExtras().getString("spec");
                    goodsSpecLabel = data.getExtras().getString("specLabel");
                    goodsimei = data.getExtras().getString("imei");
                    isImeiAssist = data.getExtras().getString("isImeiAssist");
                    assistNum = data.getExtras().getString("assistNum");
                    mGoodsName.setText(goodName+(TextUtils.isEmpty(goodsSpecLabel)?"":"  "+goodsSpecLabel));
                    mGoodsColor.setText(goodsColorLable);
                    if (!TextUtils.isEmpty(goodsimei)){
                        isImei = true;
                        mGoodsImei.setText(goodsimei);
                        mLlImeiLay.setVisibility(View.VISIBLE);
                    }
                    mLlImeiAssistLay.setVisibility(View.GONE);
                    mLlImeiAssistLay2.setVisibility(View.GONE);
                    if ("T".equals(isImeiAssist)){
                        mLlImeiAssistLay.setVisibility(View.VISIBLE);
                    }else {
                        mGoodsImeiAssist.setText("");
                    }
                    if ("2".equals(assistNum)){
                        mLlImeiAssistLay2.setVisibility(View.VISIBLE);
                    }else {
                        mGoodsImeiAssist2.setText("");
                    }
                }
            }else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
                // The returned imei goes into the first assist serial view, and request 41 below
                // fills the second one the same way.
                if ("2".equals(data.getExtras().getString("type"))){
                    mGoodsImeiAssist.setText(data.getExtras().getString("imei"));
                }else {
                    mGoodsImeiAssist.setText(data.getExtras().getString("imei"));
                }
            }else if (requestCode == 41 && resultCode == Activity.RESULT_OK) {
                if ("2".equals(data.getExtras().getString("type"))){
                    mGoodsImeiAssist2.setText(data.getExtras().getString("imei"));
                }else {
                    mGoodsImeiAssist2.setText(data.getExtras().getString("imei"));
                }
            }else if (requestCode == 5&&resultCode == Activity.RESULT_OK){
                // An empty remarks result keeps the current text, so remarks cannot be cleared
                // through the editor.
                String remark=data.getStringExtra("remarks");
                if (!TextUtils.isEmpty(remark)){
                    mRedRecoilRemarks.setText(remark);
                }
            }else if (requestCode == 6&&resultCode == Activity.RESULT_OK){
                String remark=data.getStringExtra("remarks");
                if (!TextUtils.isEmpty(remark)){
                    mTvRemarks.setText(remark);
                }
            }
        }

    }

    /**
     * Posts the serialized bill to FW_URL. Status handling matches the other requests, except that
     * success either prints or finishes, depending on goToPrint.
     */
    private void upData(String postDate) {
        String url = Constants.FW_URL;
        if (mDialog!=null&&!mDialog.isShowing()&&!isFinishing()){
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveAfterSale_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken",sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("postDate", postDate);
        http.send(HttpRequest.HttpMethod.POST, url,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String string = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList mKucunDetailList = null;
                        try {
                            Type type = new TypeToken<RetMessageList>() {
                            }.getType();
                            mKucunDetailList = gson.fromJson(string, type);

                        } catch (Exception e) {
                            if (mDialog!=null&&!isFinishing()){
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (mKucunDetailList!=null){
                            if(mKucunDetailList.getStatus() == 0) {
                                ShowMsg(mKucunDetailList.getInfo());
                                if (mDialog!=null){
                                    mDialog.dismiss();
                                }
                            }else if (mKucunDetailList.getStatus()==2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            }else if (mKucunDetailList.getStatus()==40015) {
                                backSApp(mKucunDetailList.getInfo());
                            }else {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ToastUtil.showToast(mKucunDetailList.getInfo());
                                if (goToPrint){
                                    // Printing uses the id returned by this save rather than the
                                    // id field.
                                    sendPrint(mKucunDetailList.getId());
                                }else {
                                    ToastUtil.showToast(mKucunDetailList.getInfo());
                                    AfterServiceBackActivity.this.finish();
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog!=null){
                            mDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Opens the print screen with the same typeclass and stage as the detail request, so it can
     * load this bill by billId, and then closes this screen. The bill type name switches to the
     * recoil variant under the same condition as setDescText.
     */
    private void sendPrint(String billId) {
        Intent intent = new Intent(this,PrintActivity.class);
        if ("T".equals(recoilFlag)||messageCode.startsWith("redRecoil")){
            intent.putExtra("billTypeName","返回 红字反冲");
        }else {
            intent.putExtra("billTypeName","售后返回");
        }
        intent.putExtra("typeclass", "queryAfterSaleDetails_v2");
        intent.putExtra("stageStatus", "customerServiceBack");
        intent.putExtra("billId", billId);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the loading dialog from staying attached to a window that is going
        // into the background.
        if (mDialog!=null&&mDialog.isShowing()){
            mDialog.dismiss();
        }
    }
}
