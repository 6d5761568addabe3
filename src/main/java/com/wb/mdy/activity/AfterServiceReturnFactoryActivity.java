/*
 * Screen for an after-sales return-to-factory bill; mTag picks the mode. In create mode (TAG1) it
 * fills in a new bill code and today's date, lets the user choose the receiving unit, remarks and
 * date, and posts the bill as Gson JSON. In view mode it loads the bill by id, then uses the
 * bill's status, creator, audit flag and red-reversal flag to decide which buttons show and what
 * they do. Fields shared across the class hold the credentials read from preferences, the ids
 * returned by the detail query, and the edit and print flags that later click handlers and network
 * callbacks read. Every server call is a POST that parses a RetMessageList, where status 0 shows
 * the error info, 2 reports a login from another device or an expired password, and any other
 * status counts as success.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.TimePickerDialog;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.ItemsBean;

/**
 * Implements TimePickerDialogInterface so the date picker's confirm and cancel buttons call back
 * into positiveListener and negativeListener.
 */
public class AfterServiceReturnFactoryActivity extends BaseActionBarActivity implements TimePickerDialog.TimePickerDialogInterface {


    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.date)
    TextView mDate;
    @InjectView(R.id.year)
    TextView mYear;
    @InjectView(R.id.tv_customer_info)
    TextView mTvCustomerInfo;
    @InjectView(R.id.tv_goods_imei)
    TextView mTvGoodsImei;
    @InjectView(R.id.tv_goods_info)
    TextView mTvGoodsInfo;
    @InjectView(R.id.tv_goods_reason)
    TextView mTvGoodsReason;
    @InjectView(R.id.tv_status)
    TextView mTvStatus;
    @InjectView(R.id.tv_dealingsUnitsName)
    TextView mTvDealingsUnitsName;
    @InjectView(R.id.redRecoilRemarks)
    TextView mRedRecoilRemarks;
    @InjectView(R.id.tv_remarks)
    TextView mTvRemarks;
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
    @InjectView(R.id.tv_billCode)
    TextView mTvBillCode;
    @InjectView(R.id.officeName)
    TextView mOfficeName;
    /**
     * Holds the operation date as text. isCanSave treats empty text as "no date chosen", and
     * saveAfterSale copies the text into item's receive date.
     */
    @InjectView(R.id.ll_choose_end_time)
    TextView mLlChooseEndTime;
    @InjectView(R.id.tv_RedRecoil)
    TextView mTvRedRecoil;
    @InjectView(R.id.tv_save)
    TextView mTvSave;

    /**
     * The session values are read from shared preferences in onCreate, with "default" when a key
     * is absent. token, sysToken and userId are added to every request.
     */
    private String token;
    private String userId;
    private String companyCode;
    private String officeId;
    private String officeName;
    private String sysToken;
    /**
     * Gates the unit chooser, both remark editors, the date picker and the back-to-draft prompt.
     * In view mode it also decides whether submit saves the bill or prints it.
     */
    private boolean isCanEdit;
    private LoadingDialog mDialog;
    /**
     * The request body that saveAfterSale serializes. It lives as long as the activity, so values
     * set by an earlier save or by the date picker carry over when a later save leaves a field
     * empty.
     */
    private ServicePostDataBean mServicePostDataBean = new ServicePostDataBean();
    /**
     * The nested item sent inside mServicePostDataBean. In create mode its id stays "-1" because
     * no detail query runs. In view mode getDataSuccess replaces it with the server's item id.
     */
    private ItemsBean item = new ItemsBean();
    // 操作时间
    private TimePickerDialog mTimePickerDialog;
    /**
     * mTag chooses create mode (TAG1) or view mode. isAudting is "T" when the screen is opened to
     * audit a bill. messageCode is checked for a "redRecoil" prefix and forwarded to the audit
     * calls.
     */
    private String mTag,dateNow,isAudting,messageCode;
    private String actionType;
    /**
     * id is the bill id used for the detail query, for saves and for printing. billId is the item
     * id taken from the detail response, and is what the reversal and audit calls send.
     */
    private String id,billId,customerId,customerName,customerPhone,goodsimei,madeOfficeId,status;
    /**
     * Passed in by the caller. It lets the red-reversal button appear, both in onCreate and again
     * after the detail loads.
     */
    private boolean canRedRecoil;
    private boolean hasPhoneInfo;
    private String mCreateDate1;
    /**
     * Compared with the "tag" extra to choose create mode (TAG1) or view mode (TAG2).
     */
    private final String TAG1 = "售后返厂";
    private final String TAG2 = "查看售后返厂";
    private String mColor;
    private String reason;
    private String recoilFlag;
    private boolean hasEdit;//在点击完点击事件之后  是否点击填写内容 有修改
    private String dealingsUnitsId,dealingsUnitsName;//经手单位id  和 经手单位名称
    private boolean goToPrint;//接口是否需要跳转到打印页面 true 需要跳转页面  false 是保存数据成功 只提示刷新界面
    /**
     * The list row passed in by the caller. It fills the header through showBugPhoneInfo right
     * away, and supplies id before any server data arrives.
     */
    private AfterServiceListData mPostDataBean;
    private String mGoodId;//商品
    private String mGoodName,mGoodsColor;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_service_return_factory);
        // Must follow setContentView, because the injector looks up views in the layout just set.
        ButterKnife.inject(this);
        token = MdyContext.getInstance().getSharedPreferences().getString(
                "DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString(
                "DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString(
                "SYSTOKEN", "default");
        officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME","default");
        officeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID","default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE","default");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Today's date in yyyy-MM-dd form. It becomes the default operation date in create mode.
        dateNow = DateUtil.getDateStr("yyyy-MM-dd");
        if(bundle!=null){
            mTag = bundle.getString("tag");
            mPostDataBean = (AfterServiceListData) bundle.getSerializable("afterServiceListData");//手机的基本信息 统一通过此方式穿过来
            // isAudting and messageCode default to an empty string when the extra is missing, so
            // the later "T".equals and startsWith checks get a string to test. recoilFlag defaults
            // to "F".
            isAudting = bundle.getString("isAudting","");
            actionType = bundle.getString("actionType");
            messageCode = bundle.getString("messageCode","");
            id = bundle.getString("billId");
            canRedRecoil = bundle.getBoolean("canRedRecoil");
            recoilFlag = bundle.getString("recoilFlag","F");//判断是否是红冲页面
        }
        // Last-sale time is never shown on this screen.
        mLastSaleTime.setVisibility(View.GONE);
        mDialog = new LoadingDialog(this);
        // Create mode. The bill starts editable, the save-draft button appears, and the bill code
        // is generated locally with the "SHFWD" prefix.
        if (TAG1.equals(mTag)) {
            //售后返厂
            isCanEdit = true;
            mTvSave.setVisibility(View.VISIBLE);
            mTvBillCode.setText(DateUtils.getNewBillCode("SHFWD"));
            // Created up front so the date picker works straight away. In view mode it is created
            // lazily in the date click handler.
            mTimePickerDialog = new TimePickerDialog(
                    AfterServiceReturnFactoryActivity.this);

            if (officeName != null) {
                mOfficeName.setText("门店：" + officeName);
            }
            if (mPostDataBean != null) {
                showBugPhoneInfo();
                id = mPostDataBean.getId();
            }
            item.setId("-1");
            // Today's date pre-fills the field, so the first isCanSave check passes unless the
            // user clears it.
            mLlChooseEndTime.setText(dateNow);
            mTvCreator.setText("");
            mTvCreateTime.setText("");
        } else {
            //查看售后返厂
            mLlButtonGroup.setVisibility(View.GONE);
            if (mPostDataBean != null) {
                showBugPhoneInfo();
                id = mPostDataBean.getId();
                madeOfficeId = mPostDataBean.getOfficeId();
            }
            // The red-reversal button opens a dialog with a text input. A non-empty input is
            // stored in reason, and saveAfterSaleRecoil sends it as remarks. Confirming with an
            // empty input still posts the reversal.
            if(canRedRecoil){//显示红字反冲   调用如下接口
                mTvRedRecoil.setVisibility(View.VISIBLE);
                mTvRedRecoil.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String message = "确定红字反冲该单据？";
                        //弹出弹窗  然后点击确定 则 调用接口
                        new CustomerDialog(AfterServiceReturnFactoryActivity.this,message,true,"输入红字反冲原因") {
                            @Override
                            protected void btnComfirmEvent(AlertDialog dialog, String text) {
                                if(!TextUtils.isEmpty(text)){//输入了 原因
                                    reason = text;
                                }
                                saveAfterSaleRecoil();//红字反冲
                                dialog.dismiss();
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog dialog, String text) {
                                dialog.dismiss();
                            }
                        };
                    }
                });
            }
            // Audit mode: editing is turned off and the two buttons are relabelled and recoloured
            // as approve and reject. onViewClicked maps them to shDj flags "2" and "1". The
            // submit-and-print button is hidden.
            if ("T".equals(isAudting)) {
                // 点击消息进入详情
                setCanEdit(false);
                mSubmit.setText("确认过账");
                mDraft.setText("驳回");
                mSubmit.setBackgroundColor(Color.parseColor("#36c335"));
                mDraft.setBackgroundColor(Color.parseColor("#ff6a3f"));
                mSubmitSprint.setVisibility(View.GONE);
                // A messageCode with the "redRecoil" prefix means a reversal bill opened from a
                // message, so the title changes and the reversal reason is shown.
                if(messageCode.startsWith("redRecoil")){//从红字反冲消息中点击查看单据详情
                    mBack.setText("售后返厂 红字反冲单");
                    mRedRecoilRemarks.setVisibility(View.VISIBLE);
                }
            }
            // recoilFlag "T" marks a reversal bill opened from the list. Its reason is shown, and
            // the reversal button is hidden because the bill is already a reversal.
            if("T".equals(recoilFlag)){//从列表中点击查看详情
                mRedRecoilRemarks.setVisibility(View.VISIBLE);
                mBack.setText("售后返厂 红字反冲单");//顶部标题设置
                mTvRedRecoil.setVisibility(View.GONE);
            }
           // Every view-mode path ends with this query. The buttons and the editable state are
           // settled when it returns.
           queryAfterSaleDetails();
        }
    }


    /**
     * Fills the header from the passed-in list row before the server responds. getDataSuccess
     * later overwrites the same views with server data.
     */
    private void showBugPhoneInfo() {
        String dateStr = "";
        if (String.valueOf(mPostDataBean.getCreateDate()) != null) {
            dateStr = DateUtils.getTimeStr(mPostDataBean.getCreateDate());
        }
        // Needs at least ten characters before slicing. The first four go to mYear and everything
        // from index 5 onward goes to mDate, which for a yyyy-MM-dd string is the month and day.
        if (dateStr.length() > 9) {
            mYear.setText(dateStr.substring(0, 4));
            mDate.setText(dateStr.substring(5));
        }
        // An empty customer name or phone is replaced with an empty string, so the label never
        // shows the word null.
        mTvCustomerInfo.setText("顾客  "
                + (TextUtils.isEmpty(mPostDataBean.getCustomerName()) ? "" : mPostDataBean.getCustomerName()) + "  "
                + ( TextUtils.isEmpty(mPostDataBean.getCustomerPhone()) ? "" : mPostDataBean.getCustomerPhone() ) );
        mTvGoodsInfo.setText("商品  " + mPostDataBean.getNameSpecColor());
        mTvGoodsImei.setText("串码  "
                + ( TextUtils.isEmpty(mPostDataBean.getImei()) ? "" : mPostDataBean.getImei() ) );
        // The fault text and service type name are joined by two spaces. With no fault, only the
        // spacing stays in front of the type name.
        mTvGoodsReason.setText("故障  "
                + ( !TextUtils.isEmpty(mPostDataBean.getBug()) ? mPostDataBean.getBug()+ "  " : "  " )
                + ( !TextUtils.isEmpty(mPostDataBean.getServiceTypeName()) ? mPostDataBean.getServiceTypeName() : "" ) );

    }

    //售后返厂 红字反冲
    private void saveAfterSaleRecoil(){
        // Posts the red-reversal request for billId. billId is set only by getDataSuccess, so it
        // is null until the detail query has succeeded.
        String url_login = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils httpUtils = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveAfterSaleRecoil_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("billId", billId);
        // The remark field is added first, and the dialog reason is added after it when the user
        // typed one, under the same remarks parameter name.
        if(!TextUtils.isEmpty(mRedRecoilRemarks.getText())){
            params.addBodyParameter("remarks", mRedRecoilRemarks.getText().toString());
        }
        if(!TextUtils.isEmpty(reason)){//弹窗中输入的原因
            params.addBodyParameter("remarks", reason);
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, url_login, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if ( mDialog != null) {
                            mDialog.dismiss();
                            // A network failure closes the screen as well as the dialog, unlike
                            // the other requests in this class, which keep the screen open.
                            finish();
                        }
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
                            if (mDialog != null && !isFinishing()) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status 0 shows the server's text and keeps the screen open. 2
                            // reports the login problem. Any other status toasts the info and
                            // closes the screen.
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
                });
    }

    //请求网络接口 根据id获取详情
    private void queryAfterSaleDetails() {
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils httpUtils = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryAfterSaleDetails_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        params.addBodyParameter("actionType","");
        params.addBodyParameter("stageStatus", "customerServiceReturnfac");
        // recoilFlag is null only when no extras were passed. In that case the parameter is left
        // out.
        if (recoilFlag!=null){
            params.addBodyParameter("recoilFlag", recoilFlag);
        }
        String url_login = Constants.FW_URL;
        httpUtils.send(HttpRequest.HttpMethod.POST, url_login, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if ( mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelBeans<ServicePostDataBean>> retBase = null;
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<ServicePostDataBean>>>() {
                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null && !isFinishing()) {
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
                                // Success hands the payload to getDataSuccess before dismissing
                                // the dialog, so the views are filled while the dialog is still
                                // up.
                                getDataSuccess(retBase.getMessage().getData());
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }
                        }
                    }
                });
    }
    
    /**
     * Applies the loaded bill. In TAG2 mode it first sets the buttons. A draft ("new") created by
     * the current user becomes editable and keeps the submit and draft actions. In any other
     * status outside audit mode it becomes read-only, with submit meaning print and draft meaning
     * back. In audit mode neither branch runs, so the approve and reject setup from onCreate
     * stays.
     */
    private void getDataSuccess(ServicePostDataBean data) {
        if ( data!= null) {
            if (TAG2.equals(mTag)) {
                mLlButtonGroup.setVisibility(View.VISIBLE);
                status = data.getItem().getStatus();
                if ("new".equals(status) && userId.equals(data.getItem().getCreateId())) {
                    // 草稿
                    isCanEdit = true;
                } else if(!"T".equals(isAudting)) {
                    isCanEdit = false;
                    mSubmit.setText("打印");
                    mDraft.setText("返回");
                    mSubmitSprint.setVisibility(View.GONE);
                    // The reversal button is shown only when all three hold: the bill is audited,
                    // it is not marked as an allotment, and the caller passed canRedRecoil.
                    if("audited".equals(status) && !"T".equals(data.getItem().getIsAllot()) && canRedRecoil){
                        mTvRedRecoil.setVisibility(View.VISIBLE);
                    }else{
                        mTvRedRecoil.setVisibility(View.GONE);
                    }
                }
            }
            // id and the item id come from the server. Storing the item id in item means a later
            // save from this screen carries the server's item id instead of "-1".
            id = data.getId();
            if (data.getItem() != null) {
                billId = data.getItem().getId();
                item.setId(billId);
            }
            if (!TextUtils.isEmpty(data.getBillCode())) {
                mTvBillCode.setText(data.getBillCode());
            }
            // The bill's own office replaces the one from preferences, so a later save posts the
            // bill's office, not the user's.
            officeId = data.getOfficeId();
            officeName = data.getOfficeName();
            if (officeName != null) {
                mOfficeName.setText("门店：" + officeName);
            }
            String dateStr = "";
            if (!TextUtils.isEmpty(data.getCreateDate())) {
                // createDate arrives as a millisecond timestamp string. It is formatted as
                // yyyy-MM-dd and then split into year and month-day by the same length check as in
                // showBugPhoneInfo.
                dateStr = DateUtils.getTimeFormatStr(Long.parseLong(data.getCreateDate()),"yyyy-MM-dd");
            }
            if (dateStr.length() > 9) {
                mYear.setText(dateStr.substring(0, 4));
                mDate.setText(dateStr.substring(5));
            }
            mTvCustomerInfo.setText("顾客  "
                    + (TextUtils.isEmpty(data.getCustomerName()) ? "" : data.getCustomerName()) + "  "
                    + (TextUtils.isEmpty(data.getCustomerPhone()) ? "" : data.getCustomerPhone()));
            mTvGoodsInfo.setText("商品  " + data.getNameSpecColor());
            mTvGoodsImei.setText("串码  "
                    + (TextUtils.isEmpty(data.getImei()) ? "" : data.getImei()));
            mTvGoodsReason.setText("故障  "
                    + (!TextUtils.isEmpty(data.getBug())?data.getBug():""));

            if (data.getItem()!=null) {
                if(!TextUtils.isEmpty(data.getItem().getRemarks())){
                    mTvRemarks.setText(data.getItem().getRemarks());
                }
                // The unit name and id are kept in fields as well as shown, because saveAfterSale
                // reads the fields, not the view.
                if (data.getItem()!=null && !TextUtils.isEmpty(data.getItem().getDealingsUnitsName())){
                    dealingsUnitsName = data.getItem().getDealingsUnitsName();
                    mTvDealingsUnitsName.setText(dealingsUnitsName);
                }
                if (data.getItem()!=null && !TextUtils.isEmpty(data.getItem().getDealingsUnitsId())){
                    dealingsUnitsId = data.getItem().getDealingsUnitsId();
                }
                //把红字反冲的信息加到这里
                if (!TextUtils.isEmpty(data.getItem().getRedRecoilRemarks())){
                    mRedRecoilRemarks.setText("反冲原因："+ data.getItem().getRedRecoilRemarks());
                }
                if (!TextUtils.isEmpty(data.getItem().getReceiveDate())){
                    // Only the first ten characters of the receive date are shown, which is the
                    // yyyy-MM-dd part of a longer date-time string. The string must be at least
                    // that long.
                    mLlChooseEndTime.setText(data.getItem().getReceiveDate().substring(0,10));
                }
            }
            setDescText(data);
        }
    }

    // 服务 创建人 修改人
    private void setDescText(ServicePostDataBean data) {
        if (data.getItem() != null) {
            if("T".equals(recoilFlag) || messageCode.startsWith("redRecoil")){//红字反冲的情况
                if(TextUtils.isEmpty(data.getItem().getRedRecoilcreateName())){
                    mTvCreator.setText("");
                }else{
                    mTvCreator.setText("红字反冲制单人："+data.getItem().getRedRecoilcreateName());
                }
                if(TextUtils.isEmpty(data.getItem().getRedRecoilcreateDate())){
                    mTvCreateTime.setText("");
                }else{
                    mTvCreateTime.setText("红字反冲制单时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getItem()
                            .getRedRecoilcreateDate()), "yyyy-MM-dd HH:mm:ss"));
                }
                if(TextUtils.isEmpty(data.getItem().getRedRecoilconfirmer())){
                    mTvReviser.setText("");
                }else{
                    mTvReviser.setText("红字反冲审核人：" + data.getItem().getRedRecoilconfirmer());
                }
                if(TextUtils.isEmpty(data.getItem().getRedRecoilconfirmDate())){
                    mIvReviseTime.setText("");
                }else{
                    mIvReviseTime.setText("红字反冲审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getItem()
                            .getRedRecoilconfirmDate()), "yyyy-MM-dd HH:mm:ss"));
                }
            }else{
                if(TextUtils.isEmpty(data.getItem().getCreateName())){
                    mTvCreator.setText("");
                }else{
                    mTvCreator.setText("制单人："+data.getItem().getCreateName());
                }
                if(TextUtils.isEmpty(data.getItem().getCreateDate())){
                    mTvCreateTime.setText("");
                }else{
                    mTvCreateTime.setText("制单时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getItem()
                            .getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
                }
                if(TextUtils.isEmpty(data.getItem().getConfirmName())){
                    mTvReviser.setText("");
                }else{
                    mTvReviser.setText("审核人：" + data.getItem().getConfirmName());
                }
                if(TextUtils.isEmpty(data.getItem().getConfirmDate())){
                    mIvReviseTime.setText("");
                }else{
                    mIvReviseTime.setText("审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getItem()
                            .getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
                }
            }
        }
    }

    /**
     * One dispatcher for all clickable views. The IDs listed here are the ones the injector
     * attaches listeners to.
     */
    @OnClick({R.id.back, R.id.draft, R.id.submit, R.id.submit_sprint, R.id.tv_dealingsUnitsName, R.id.tv_remarks, R.id.ll_choose_end_time, R.id.tv_save,R.id.redRecoilRemarks})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                //保存草稿
                if(isCanSave()){
                    return;
                }
                String message = "是否存为草稿？";
                //弹出弹窗  然后点击确定 则 调用接口
                new CustomerDialog(this, message) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String text) {
                        // Saves as a draft (status "new") without printing. On success upData
                        // closes the screen.
                        saveAfterSale("new",false);
                        dialog.dismiss();
                    }
                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String text) {
                        dialog.dismiss();
                    }
                };
                break;
            case R.id.back:
                finish();
                break;
            case R.id.draft:
                //驳回 或者 返回
                if("T".equals(isAudting)){
                    String message3 = "确定驳回此单据？";
                    //弹出弹窗  然后点击确定 则 调用接口
                    new CustomerDialog(this,message3,true,null,null) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String text) {
                            if(!TextUtils.isEmpty(text)){
                                reason = text;
                            }
                            shDj("1",billId,messageCode);
                            dialog.dismiss();
                        }
                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String text) {
                            dialog.dismiss();
                        }
                    };
                }else{
                    // An editable bill with changes asks whether to save a draft. hasEdit becomes
                    // true on any return from a child screen. Confirming needs a receiving unit,
                    // and saveAfterSale then checks the date as well. Cancelling closes the screen
                    // without saving.
                    if(isCanEdit()){
                        if(hasEdit){
                            String msg = "退出时是否存为草稿？";
                            //退回弹框提示录入草稿
                            new CustomerDialog(this,msg){
                                @Override
                                protected void btnComfirmEvent(AlertDialog dialog, String text) {
                                    if (TextUtils.isEmpty(mTvDealingsUnitsName.getText())){
                                        ToastUtil.showToast("请选返厂单位");
                                        return;
                                    }
                                    saveAfterSale("new",false);//点击退回 则会保存草稿
                                    dialog.dismiss();
                                }

                                @Override
                                protected void btnCancelEvent(AlertDialog dialog, String text) {
                                    dialog.dismiss();
                                    finish();
                                }
                            };
                        }else{
                            finish();
                        }
                    }else{
                        finish();
                    }
                }
                break;
            case R.id.submit:
                // Approve in audit mode. An editable bill is submitted for audit with status
                // "auditing". A read-only bill is printed by its current id.
                if("T".equals(isAudting)){
                    String message3 = "确定通过此单据？";
                    //弹出弹窗  然后点击确定 则 调用接口
                    new CustomerDialog(this,message3) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String text) {
                            shDj("2",billId,messageCode);
                            dialog.dismiss();
                        }
                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String text) {
                            dialog.dismiss();
                        }
                    };
                }else{
                    if(isCanEdit()){
                        if(isCanSave()){
                            return;
                        }
                        String message2 = "确定提交该单据？";
                        //弹出弹窗  然后点击确定 则 调用接口
                        new CustomerDialog(this,message2) {
                            @Override
                            protected void btnComfirmEvent(AlertDialog dialog, String text) {
                                saveAfterSale("auditing",false);
                                dialog.dismiss();
                            }
                            @Override
                            protected void btnCancelEvent(AlertDialog dialog, String text) {
                                dialog.dismiss();
                            }
                        };
                    }else{
                        //直接打印
                        sendPrint(id);
                    }
                }
                break;
            // This button is hidden in audit mode and in read-only view mode. It submits with
            // status "auditing" and sets goToPrint, so upData opens the print screen with the id
            // the server returns.
            case R.id.submit_sprint:
                if(isCanSave()){
                    return;
                }
                //保存并打印
                String message4 = "确定提交并打印？";
                //弹出弹窗  然后点击确定 则 调用接口
                new CustomerDialog(this,message4) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String text) {
                        saveAfterSale("auditing",true);
                        dialog.dismiss();
                    }
                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String text) {
                        dialog.dismiss();
                    }
                };
                break;
            case R.id.tv_dealingsUnitsName:
                if(isCanEdit()){
                    //跳到选择单位页面
                    Intent intent2 = new Intent(this, ChooseUnitsActivity.class);
                    intent2.putExtra("tag","选择");
                    // Request code 1. onActivityResult reads back the chosen unit's name and id.
                    startActivityForResult(intent2, 1);
               }
                break;
            case R.id.redRecoilRemarks:
                //跳到写 反冲原因 页面 ----
                Intent intent4 = new Intent(this, EditRemarks.class);
                intent4.putExtra("tag", "红字反冲原因");
                // Passes the current reason text so the editor opens with it. noEdit makes the
                // editor read-only when this bill cannot be edited. The result comes back as
                // request code 2.
                if (!TextUtils.isEmpty(mRedRecoilRemarks.getText())) {
                    intent4.putExtra("content", mRedRecoilRemarks.getText().toString());
                }
                if (!isCanEdit()) {
                    intent4.putExtra("noEdit", true);
                }
                startActivityForResult(intent4, 2);
                break;
            case R.id.tv_remarks:
                //跳到写 备注页面
                Intent intent3 = new Intent(this, EditRemarks.class);
                intent3.putExtra("tag", "备注信息");
                if (!TextUtils.isEmpty(mTvRemarks.getText())) {
                    intent3.putExtra("content", mTvRemarks.getText().toString());
                }
                // Same pattern as the reversal reason, with request code 3 for the general
                // remarks.
                if (!isCanEdit()) {
                    intent3.putExtra("noEdit", true);
                }
                startActivityForResult(intent3, 3);
                break;
            case R.id.ll_choose_end_time:
                //选择操作时间
                if (isCanEdit()) {
                    // In view mode the picker is created here the first time it is needed, because
                    // onCreate only creates it in create mode.
                    if (mTimePickerDialog == null) {
                        mTimePickerDialog = new TimePickerDialog(
                                AfterServiceReturnFactoryActivity.this);
                    }
                    mTimePickerDialog.showDatePickerDialog();
                }
                break;
            default:
                break;
        }
    }


    //保存售后转返厂
    private void saveAfterSale(String status,boolean isPrint) {
        goToPrint = isPrint;
        // Checked again here, because the back-button draft path only checks the unit before
        // calling this method.
        if(isCanSave()){
            return;
        }
        if(!TextUtils.isEmpty(mRedRecoilRemarks.getText())){
            mServicePostDataBean.setRedRecoilRemarks(mRedRecoilRemarks.getText().toString());
        }
        if(!TextUtils.isEmpty(mTvRemarks.getText())){
            mServicePostDataBean.setRemarks(mTvRemarks.getText().toString());
        }
        // The receive date goes on the item. positiveListener also puts the picked date on the
        // top-level bean.
        if(!TextUtils.isEmpty(mLlChooseEndTime.getText())){//操作时间
            item.setReceiveDate(mLlChooseEndTime.getText().toString());
        }
        item.setDealingsUnitsId(dealingsUnitsId);
        item.setDealingsUnitsName(dealingsUnitsName);
        // id is null only when no id came from the extras, the list row or the server. The bean's
        // id is then left as it was.
        if(id!=null){
            mServicePostDataBean.setId(id);
        }
        mServicePostDataBean.setStageStatus("customerServiceReturnfac");
        mServicePostDataBean.setOfficeId(officeId);
        mServicePostDataBean.setOfficeName(officeName);
        mServicePostDataBean.setBillCode(mTvBillCode.getText().toString());
        mServicePostDataBean.setItem(item);
        mServicePostDataBean.setStatus(status);
        Gson gson = new Gson();
        // The JSON is kept in postDate as well as sent, so it holds the most recently posted body.
        postDate = gson.toJson(mServicePostDataBean);
        upData(postDate);
    }

    //是否能保存或者提交
    private boolean isCanSave() {
        if (TextUtils.isEmpty(mLlChooseEndTime.getText())) {
            ToastUtil.showToast("请选择操作时间");
            return true;
        }
        if (TextUtils.isEmpty(mTvDealingsUnitsName.getText())){
            ToastUtil.showToast("请录入返厂单位");
            return true;
        }
        return false;
    }

    /**
     * The last JSON body built by saveAfterSale.
     */
    private String postDate;

    // 上传数据
    private void upData(String postDate) {
        String url_login = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils httpUtils = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "saveAfterSale_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("postDate", postDate);
        httpUtils.send(HttpRequest.HttpMethod.POST, url_login, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if ( mDialog != null) {
                            mDialog.dismiss();
                        }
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
                            if (mDialog != null && !isFinishing()) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status 0 keeps the screen open so the user can correct the bill.
                            // Status 2 leaves the dialog to the ShowMsg flow.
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
                                if(goToPrint){//根据点击事件如果拿到保存结果后第一处 则需要进行跳转
                                    sendPrint(retBase.getId());
                                }else{
                                    //              第二处点击事件后 直接关闭当前页面就行
                                    ToastUtil.showToast(retBase.getInfo());
                                    finish();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 发送打印数据
     */
    private void sendPrint(String billId) {
        Intent printIntent = new Intent(this, PrintActivity.class);
        if("T".equals(recoilFlag) || messageCode.startsWith("redRecoil")){//红字反冲
            printIntent.putExtra("billTypeName", "返厂 红字反冲");
        }else{//正常的返厂打印
            printIntent.putExtra("billTypeName", "售后返厂");
        }
        printIntent.putExtra("typeclass", "queryAfterSaleDetails_v2");
        printIntent.putExtra("stageStatus", "customerServiceReturnfac");
        printIntent.putExtra("billId",billId);
        startActivity(printIntent);
        finish();
    }


    //日期选择  确定
    @Override
    public void positiveListener() {
        if (mTimePickerDialog.mAlertDialog != null
                && mTimePickerDialog.getYear() != null) {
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
     * 不同意   或者确认通过  flag  1.不同意  2.确认
     */
    private void shDj(String flag,  String billId, String messageCode) {
        String url_login = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils httpUtils = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        if("shop".equals(actionType)){
            if ("1".equals(flag)) {
                params.addBodyParameter("typeclass", "backShopAuditBill");
                if (!TextUtils.isEmpty(reason)){
                    params.addBodyParameter("reason",reason);
                }
            } else {
                params.addBodyParameter("typeclass", "finishShopAuditBill");
            }
        }else{
            if ("1".equals(flag)) {
                params.addBodyParameter("typeclass", "backAdvancedAuditBill");
                if (!TextUtils.isEmpty(reason)){
                    params.addBodyParameter("reason",reason);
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
        params.addBodyParameter("billId", billId);
        params.addBodyParameter("messageCode", messageCode);
        httpUtils.send(HttpRequest.HttpMethod.POST, url_login, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                Gson gson = new Gson();
                RetMessageList retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null && !isFinishing()) {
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
                    } else if(retBase.getStatus() == 2){
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");//处理第二种错误信息
                    } else{
                        // Success toasts the server's info and closes the screen, for both approve
                        // and reject.
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        finish();
                    }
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

    public boolean isCanEdit() {
        return isCanEdit;
    }

    public void setCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
    }
    //接收 EditRemarks 和 ChooseUnitsActivity 返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hasEdit = true;// 在涉及到其他页面之后有编辑 则需要填写为true 因为如果有编辑则 点击返回 需要弹出是否存为草稿
        if(data!=null){
            if(requestCode == 1 && resultCode ==RESULT_OK){
                dealingsUnitsName = data.getStringExtra("name");
                dealingsUnitsId = data.getStringExtra("id");
                if (!TextUtils.isEmpty(dealingsUnitsName)){
                    mTvDealingsUnitsName.setText(dealingsUnitsName);
                }
            }else if(requestCode == 2 && resultCode ==RESULT_OK){
                //返回反冲原因
                String remarks = data.getStringExtra("remarks");
                if (!TextUtils.isEmpty(remarks)){
                    mRedRecoilRemarks.setText(remarks);
                }
            }else if(requestCode == 3 && resultCode ==RESULT_OK){
                String remarks = data.getStringExtra("remarks");
                if (!TextUtils.isEmpty(remarks)){
                    mTvRemarks.setText(remarks);
                }
            }
        }
    }

}
