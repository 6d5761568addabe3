/*
 * Shows, creates and audits one after-sales allocation bill. onCreate reads session values from
 * shared preferences and the mode extras; a create tag (TAG1, TAG3 or TAG5) makes the form
 * editable with a fresh bill code and today's date. Every mode then calls queryAfterSaleDetails,
 * whose reply goes to getDataSuccess to fill the views and decide isCanEdit and what the bottom
 * buttons do. Input flows through onViewClicked: picker screens report back in onActivityResult
 * into warehouseId, warehouseName and salerId2, and a submit runs isCanSave, then saveAfterSale
 * fills mServicePostDataBean and upData posts it as JSON. In audit mode the same buttons instead
 * call shDj to pass or reject, depending on isAudting, permissionofficeId and receiptOfficeId.
 */
package com.wb.mdy.activity;

import android.annotation.SuppressLint;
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
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.ServicePostDataBean;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.TimePickerDialog;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.ItemsBean;

/**
 * SetTextI18n is suppressed because labels are built by joining text; implementing
 * TimePickerDialogInterface lets this activity receive the date picker's positiveListener and
 * negativeListener callbacks.
 */
@SuppressLint("SetTextI18n")
public class AfterServiceAllotActivity extends BaseActionBarActivity implements TimePickerDialog.TimePickerDialogInterface {
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_RedRecoil)
    TextView mTvRedRecoil;
    @InjectView(R.id.tv_billCode)
    TextView mTvBillCode;
    @InjectView(R.id.goods_name)
    TextView mGoodsName;
    @InjectView(R.id.goods_color)
    TextView mGoodsColor;
    @InjectView(R.id.goods_imei)
    TextView mGoodsImei;
    @InjectView(R.id.redRecoilRemarks)
    TextView mRedRecoilRemarks;
    @InjectView(R.id.receipt_person)
    TextView mReceiptPerson;
    @InjectView(R.id.receipt_office)
    TextView mReceiptOffice;
    @InjectView(R.id.tv_remarks)
    TextView mTvRemarks;
    /**
     * Holds the receive date as text; saveAfterSale copies it into item, so whatever is shown here
     * is what gets posted.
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
    @InjectView(R.id.ll_imei_lay)
    LinearLayout mLlImeiLay;
    @InjectView(R.id.goods_imeiAssist)
    TextView mGoodsImeiAssist;
    @InjectView(R.id.ll_imeiAssist_lay)
    LinearLayout mLlImeiAssistLay;
    @InjectView(R.id.goods_imeiAssist2)
    TextView mGoodsImeiAssist2;
    @InjectView(R.id.ll_imeiAssist_lay2)
    LinearLayout mLlImeiAssistLay2;
    /**
     * Mode selector compared against TAG1 to TAG7; it stays null without extras, and null matches
     * none of the tags, so neither the create branch nor the view branches run.
     */
    private String mTag;
    /**
     * Created in onCreate only for the create tags, otherwise on the first tap on the date view.
     */
    private TimePickerDialog mTimePickerDialog;
    private String mCreateDate1;
    private String dateNow;
    /**
     * Request body reused for every save; values set on it here or in positiveListener stay set
     * between calls.
     */
    private ServicePostDataBean mServicePostDataBean = new ServicePostDataBean();
    /**
     * Office id of the loaded bill's item, set in getDataSuccess and compared with officeId to
     * decide editing and with permissionofficeId to decide auditing.
     */
    private String receiptOfficeId;
    /**
     * Session values read once in onCreate; each falls back to the text default when its
     * preference is missing, and they go out with every request.
     */
    private String token;
    private String userId;
    private String sysToken;
    private String officeId;
    /**
     * Receiving store, filled from the loaded item in view modes or from the store picker (request
     * code 2); saveAfterSale sends it as officeId and officeName.
     */
    private String warehouseId;
    private String warehouseName;
    /**
     * Id of the handler chosen in the picker (request code 1); saveAfterSale sends it only when
     * non-empty.
     */
    private String salerId2;
    /**
     * Line item posted inside mServicePostDataBean; saveAfterSale fills it from the views.
     */
    private ItemsBean item = new ItemsBean();
    private String postDate;
    /**
     * Starts as the extra, then getDataSuccess replaces it with the loaded item's id, which shDj
     * and the print path use.
     */
    private String billId;
    /**
     * Set by saveAfterSale before the request, so the upData callback knows whether to open
     * printing or close the screen.
     */
    private boolean goToPrint;
    /**
     * Checked with String.contains, a substring test: the audit buttons appear when the receiving
     * office id occurs anywhere in this text.
     */
    private String permissionofficeId;
    /**
     * "T" turns on audit mode; any other value, null included, leaves it off.
     */
    private String isAudting;
    /**
     * Comes from the extras, but in view modes getDataSuccess overwrites it with the loaded bill's
     * status before the "new" check, so there the server's value decides.
     */
    private String status;
    /**
     * Text from the reject dialog; only a non-empty entry replaces it, and shDj sends it only when
     * non-empty.
     */
    private String reason;
    private String officeName;

    /**
     * TAG1, TAG3 and TAG5 create bills; TAG2, TAG4 and TAG6 view the same three kinds and map to
     * the same stage codes in saveAfterSale and sendPrint; TAG7 only views and maps to no stage
     * code.
     */
    private final String TAG1 = "接机调拨";
    private final String TAG2 = "查看接机调拨";
    private final String TAG3 = "返回调拨";
    private final String TAG4 = "查看返回调拨";
    private final String TAG5 = "取机调拨";
    private final String TAG6 = "查看取机调拨";
    private final String TAG7 = "查看售后调拨";
    private String stageStatus;
    /**
     * Gates the pickers, the remarks and date editors, and whether submit saves or prints.
     */
    private boolean isCanEdit;
    private String goodId;
    private String isImeiAssist;
    private String imeiAssist;
    private String goodsimei;
    /**
     * Shared by all three requests; each shows it unless it is already showing or the activity is
     * finishing, the response paths dismiss it, and onStop dismisses it if still showing.
     */
    private LoadingDialog mDialog;


    public boolean isCanEdit() {
        return isCanEdit;
    }

    public void setCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
    }

    /**
     * Order matters: setContentView must come before ButterKnife.inject, which finds the views in
     * that layout, and the views and mDialog must exist before queryAfterSaleDetails runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_service_allot);
        ButterKnife.inject(this);
        token = MdyContext.getInstance().getSharedPreferences()
                .getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        officeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
        permissionofficeId = MdyContext.getInstance().getSharedPreferences().getString("APP_PERMISSION_OFFICE_ID", "default");
        //取出bundle数据
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Today's date as yyyy-MM-dd, used as the default receive date in the create modes.
        dateNow = DateUtil.getDateStr("yyyy-MM-dd");
        if (bundle != null) {
            mTag = bundle.getString("tag");
            billId = bundle.getString("billId");
            isAudting = bundle.getString("isAudting");
            status = bundle.getString("status");
            stageStatus = bundle.getString("stageStatus");
        }
        // The button row stays hidden until getDataSuccess receives non-null data, so a failed
        // load leaves no buttons to press.
        mLlButtonGroup.setVisibility(View.GONE);
        mLastSaleTime.setVisibility(View.GONE);
        mDialog = new LoadingDialog(this);
        // Create modes are editable at once, with a bill code from DateUtils.getNewBillCode using
        // the SHFWD prefix; the bean id is the billId extra, which is null if the caller sent
        // none.
        if (TAG1.equals(mTag) ||
                TAG3.equals(mTag) ||
                TAG5.equals(mTag)
        ) {
            //新建调拨单，可编辑
            setCanEdit(true);
            mTvBillCode.setText(DateUtils.getNewBillCode("SHFWD"));
            mTimePickerDialog = new TimePickerDialog(this);
            mServicePostDataBean.setId(billId);
            mLlChooseEndTime.setText(dateNow);
            mTvCreator.setText("");
            mTvCreateTime.setText("");
            // The back view's text shows the mode tag as the screen title.
            mBack.setText(mTag);
        }
        // Runs in every mode, so a create screen is also filled from the server's reply.
        queryAfterSaleDetails();
    }

    /**
     * Loads the bill by posting queryAfterSaleDetails_v2 with stageStatus and billId as id. Reply
     * status 0 shows the server's info, 2 shows the session-expired message, and any other status
     * passes message.data to getDataSuccess.
     */
    private void queryAfterSaleDetails() {
        // Skipping show on a finishing activity matters because Android can fail to attach a
        // dialog to a window that is going away.
        if (mDialog != null && !mDialog.isShowing() && !AfterServiceAllotActivity.this.isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryAfterSaleDetails_v2");
        params.addBodyParameter("stageStatus", stageStatus);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", billId);
        params.addBodyParameter("actionType", "");
        String urlLogin = Constants.FW_URL;
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<ServicePostDataBean>> retBase = null;
                // A body that does not parse as this type leaves retBase null, so after the
                // dismiss nothing else happens.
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
                        getDataSuccess(retBase.getMessage().getData());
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
     * Applies a loaded bill. In view modes the bill status and audit flag pick the buttons: a
     * non-new bill becomes read-only with submit as print and draft as back, and with isAudting
     * "T" plus permission submit becomes confirm and draft becomes reject. Example: TAG4, status
     * "auditing", isAudting "T" and a permissionofficeId containing receiptOfficeId give a
     * read-only form with the green and orange audit buttons and no submit-and-print.
     */
    private void getDataSuccess(ServicePostDataBean data) {
        if (data != null) {
            mLlButtonGroup.setVisibility(View.VISIBLE);
            receiptOfficeId = data.getItem().getOfficeId();
            // officeName comes from the item's warehouse name and is shown as the outbound store
            // in mLastSaleTime.
            officeName = data.getItem().getWarehouseName();
            if (TAG2.equals(mTag) ||
                    TAG4.equals(mTag) ||
                    TAG6.equals(mTag) ||
                    TAG7.equals(mTag)) {
                status = data.getStatus();
                if (!"new".equals(status)) {
                    setCanEdit(false);
                    mSubmit.setText("打印");
                    mDraft.setText("返回");
                    mSubmitSprint.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(officeName)) {
                        mLastSaleTime.setVisibility(View.VISIBLE);
                        mLastSaleTime.setText("出库门店：" + officeName);
                    }
                }
                // Audit mode sets read-only here; the relabel only happens with permission,
                // otherwise the labels set above stay.
                if ("T".equals(isAudting)) {
                    //判断收货门店 是否有权限审核
                    setCanEdit(false);
                    if (permissionofficeId.contains(receiptOfficeId)) {
                        mSubmit.setText("确认过账");
                        mDraft.setText("驳回");
                        mSubmit.setBackgroundColor(Color.parseColor("#36c335"));
                        mDraft.setBackgroundColor(Color.parseColor("#ff6a3f"));
                        mSubmitSprint.setVisibility(View.GONE);
                    }
                }
            }
            // Runs after the audit block, so for a "new" bill it decides editing again: editable
            // only when the user's office equals the receiving office. In create modes status here
            // is still the extra's value.
            if ("new".equals(status)) {
                if (officeId.equals(receiptOfficeId)) {
                    //判断收货门店经办门店是否一致
                    setCanEdit(true);
                } else {
                    setCanEdit(false);
                }
            }
            // From here on billId is the server's item id.
            billId = data.getItem().getId();
            if (TAG2.equals(mTag) ||
                    TAG4.equals(mTag) ||
                    TAG6.equals(mTag) ||
                    TAG7.equals(mTag)) {
                // Empty server values leave the current text, so the values set in onCreate stay.
                if (!TextUtils.isEmpty(data.getBillCode())) {
                    mTvBillCode.setText(data.getBillCode());
                }
                if (data.getItem() != null) {
                    // Taking warehouseId and warehouseName from the item lets a later save send
                    // the same store without reopening the picker.
                    warehouseId = data.getItem().getOfficeId();
                    warehouseName = data.getItem().getOfficeName();
                    if (!TextUtils.isEmpty(warehouseName)) {
                        mReceiptOffice.setText(warehouseName);
                    }
                    if (!TextUtils.isEmpty(data.getItem().getSaler2())) {
                        mReceiptPerson.setText(data.getItem().getSaler2());
                    }
                    if (!TextUtils.isEmpty(data.getItem().getRemarks())) {
                        mTvRemarks.setText(data.getItem().getRemarks());
                    }
                }

            }
            // Goods details are filled in every mode.
            if (data.getItem() != null) {
                if (!TextUtils.isEmpty(data.getItem().getGoodsId())) {
                    goodId = data.getItem().getGoodsId();
                }
                if (!TextUtils.isEmpty(data.getItem().getGoodsName())) {
                    // The shown text is the name-spec value, written only when the goods name is
                    // non-empty.
                    mGoodsName.setText(data.getItem().getNameSpec());
                }
                if (!TextUtils.isEmpty(data.getItem().getColorLabel())) {
                    mGoodsColor.setText(data.getItem().getColorLabel());
                }
                // Each IMEI row is shown when its value is non-empty and hidden otherwise, so a
                // reload also hides rows that became empty.
                if (!TextUtils.isEmpty(data.getItem().getImei())) {
                    mLlImeiLay.setVisibility(View.VISIBLE);
                    goodsimei = data.getItem().getImei();
                    mGoodsImei.setText(goodsimei);
                } else {
                    mLlImeiLay.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(data.getItem().getImeiAssist())) {
                    mLlImeiAssistLay.setVisibility(View.VISIBLE);
                    mGoodsImeiAssist.setText(data.getItem().getImeiAssist());
                } else {
                    mLlImeiAssistLay.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(data.getItem().getImeiAssist2())) {
                    mLlImeiAssistLay2.setVisibility(View.VISIBLE);
                    mGoodsImeiAssist2.setText(data.getItem().getImeiAssist2());
                } else {
                    mLlImeiAssistLay2.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(data.getItem().getReceiveDate())) {
                    // Keeps the first ten characters, the length of a yyyy-MM-dd date.
                    mLlChooseEndTime.setText(data.getItem().getReceiveDate().substring(0, 10));
                }
            }
            setDescText(data);
        }
    }

    /**
     * Fills the footer labels; an empty value clears its label. The two dates must be numeric
     * strings, because Long.parseLong throws NumberFormatException otherwise, and DateUtils
     * formats them as yyyy-MM-dd HH:mm:ss.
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
            mTvCreateTime.setText("制单时间：" +
                    DateUtils.getTimeFormatStr(Long.parseLong(data.getItem().getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
        }
        if (TextUtils.isEmpty(data.getItem().getConfirmName())) {
            mTvReviser.setText("");
        } else {
            mTvReviser.setText("审核人：" + data.getItem().getConfirmName());
        }

        if (TextUtils.isEmpty(data.getItem().getConfirmDate())) {
            mIvReviseTime.setText("");
        } else {
            mIvReviseTime.setText("审核时间：" +
                    DateUtils.getTimeFormatStr(Long.parseLong(data.getItem().getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
        }
    }


    /**
     * Builds and posts the bill with the given status; both callers pass "auditing". Non-empty
     * view texts overwrite the bean and item, empty ones leave earlier values, the stage code
     * follows the tag pair, and Gson turns the bean into postDate for upData.
     */
    private void saveAfterSale(String status, boolean goToPrint) {
        // Stored before validation and before the request so the asynchronous reply sees this
        // call's choice.
        this.goToPrint = goToPrint;
        // isCanSave returns true when a field is missing, so true means stop here.
        if (isCanSave()) return;
        // Remarks go on the bean itself, while the date and handler go on item.
        if (!TextUtils.isEmpty(mTvRemarks.getText())) {
            mServicePostDataBean.setRemarks(mTvRemarks.getText().toString());
        }
        if (!TextUtils.isEmpty(mLlChooseEndTime.getText())) {
            item.setReceiveDate(mLlChooseEndTime.getText().toString());
        }
        if (!TextUtils.isEmpty(mReceiptPerson.getText())) {
            item.setSaler2(mReceiptPerson.getText().toString());
        }
        if (!TextUtils.isEmpty(salerId2)) {
            item.setSalerId2(salerId2);
        }
        // TAG7 matches none of these, so the stage status keeps whatever value the bean already
        // had.
        if (TAG1.equals(mTag) || TAG2.equals(mTag)) {
            mServicePostDataBean.setStageStatus("CSInAllot");//接机调拨
        } else if (TAG3.equals(mTag) || TAG4.equals(mTag)) {
            mServicePostDataBean.setStageStatus("CSBackAllot");//返回调拨
        } else if (TAG5.equals(mTag) || TAG6.equals(mTag)) {
            mServicePostDataBean.setStageStatus("CSTakeAllot");//取机调拨
        }
        mServicePostDataBean.setOfficeId(warehouseId);
        mServicePostDataBean.setOfficeName(warehouseName);
        mServicePostDataBean.setBillCode(mTvBillCode.getText().toString());
        mServicePostDataBean.setItem(item);
        mServicePostDataBean.setStatus(status);
        Gson gson = new Gson();
        postDate = gson.toJson(mServicePostDataBean);
        upData(postDate);
    }

    /**
     * Returns true, with a toast, at the first missing field: handler first, then receiving store.
     * With both empty, only the handler message appears.
     */
    private boolean isCanSave() {
        if (TextUtils.isEmpty(mReceiptPerson.getText())) {
            ToastUtil.showToast("选择经手人");
            return true;
        }
        if (TextUtils.isEmpty(mReceiptOffice.getText())) {
            ToastUtil.showToast("选择接收门店");
            return true;
        }

        return false;
    }

    /**
     * Posts saveAfterSale_v2 with the JSON in the postDate field. Reply status 0 shows the server
     * info in a message dialog, 2 shows the session-expired message, and any other status counts
     * as saved.
     */
    private void upData(String postDate) {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !AfterServiceAllotActivity.this.isFinishing()) {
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
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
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
                        // Printing uses the id returned by the save, not billId.
                        if (goToPrint) {
                            sendPrint(retBase.getId());
                        } else {
                            ToastUtil.showToast(retBase.getInfo());
                            // Without printing, the screen closes after the save.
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
     * Opens printing for the given bill id with typeclass queryAfterSaleDetails_v2 and a stage
     * code from the tag pair; TAG7 adds no stageStatus extra. This screen finishes, so leaving the
     * print screen does not return here.
     */
    private void sendPrint(String id) {
        Intent intent = new Intent(this, PrintActivity.class);
        intent.putExtra("billTypeName", "售后调拨");
        intent.putExtra("typeclass", "queryAfterSaleDetails_v2");// 请求网络类型
        if (TAG1.equals(mTag) || TAG2.equals(mTag)) {
            intent.putExtra("stageStatus", "CSInAllot");//接机调拨
        } else if (TAG3.equals(mTag) || TAG4.equals(mTag)) {
            intent.putExtra("stageStatus", "CSBackAllot");//返回调拨
        } else if (TAG5.equals(mTag) || TAG6.equals(mTag)) {
            intent.putExtra("stageStatus", "CSTakeAllot");//取机调拨
        }
        intent.putExtra("billId", id);
        startActivity(intent);
        finish();
    }

    /**
     * Runs when the user confirms the date picker and does nothing unless the dialog exists and a
     * year was picked. Year, month and day are joined with dashes as the picker returns them,
     * shown in the view and stored on the bean; saveAfterSale also copies the shown text into
     * item.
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
     * Cancelling keeps the current date.
     */
    @Override
    public void negativeListener() {

    }

    /**
     * Single click handler for the nine ids; the view injector's listeners call it as well.
     */
    @OnClick({R.id.back, R.id.draft, R.id.ll_choose_end_time, R.id.receipt_office, R.id.receipt_person, R.id.redRecoilRemarks, R.id.submit, R.id.submit_sprint
            , R.id.tv_remarks})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            //红字反冲备注
            case R.id.redRecoilRemarks:
                Intent intent = new Intent(this, EditRemarks.class);
                intent.putExtra("tag", "红字反冲备注");
                startActivityForResult(intent, 5);
                break;
            // Draft means reject only in audit mode with permission: confirming stores any
            // non-empty entered value as reason and calls shDj with "1". In every other case it
            // just closes the screen.
            case R.id.draft:
                if ("T".equals(isAudting)) {
                    //判断收货门店 是否有权限审核
                    if (permissionofficeId.contains(receiptOfficeId)) {
                        String str = "确定驳回此单据？";
                        new CustomerDialog(AfterServiceAllotActivity.this, str, true, null, null) {
                            @Override
                            protected void btnComfirmEvent(AlertDialog customerDialog, String value) {
                                if (!TextUtils.isEmpty(value)) {
                                    reason = value;
                                }
                                shDj("1", billId);
                                customerDialog.dismiss();
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog customerDialog, String value) {
                                customerDialog.dismiss();
                            }
                        };
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.ll_choose_end_time:
                if (isCanEdit()) {
                    // 查看模式下也可能可编辑，此时选择器尚未创建
                    if (mTimePickerDialog == null) {
                        mTimePickerDialog = new TimePickerDialog(this);
                    }
                    mTimePickerDialog.showDatePickerDialog();
                }
                break;
            // Store picker, request code 2, passing the user's officeId as extId; the choice comes
            // back in onActivityResult.
            case R.id.receipt_office:
                if (isCanEdit()) {
                    Intent intent1 = new Intent(this, ChooserStoreActivity.class);
                    intent1.putExtra("extId", officeId);
                    intent1.putExtra("tag", "选择门店");
                    startActivityForResult(intent1, 2);
                }
                break;
            // Handler picker, request code 1; the choice comes back in onActivityResult.
            case R.id.receipt_person:
                if (isCanEdit()) {
                    Intent intent1 = new Intent(this, ChooserStoreActivity.class);
                    intent1.putExtra("tag", "选择经手人");
                    startActivityForResult(intent1, 1);
                }
                break;
            // Three paths: audit with permission passes the bill through shDj with "2", an
            // editable form saves after validation and confirmation, and otherwise it prints the
            // loaded bill by billId.
            case R.id.submit:
                //判断收货门店 是否有权限审核
                if ("T".equals(isAudting) && permissionofficeId.contains(receiptOfficeId)) {
                    String str = "确定通过此单据？";
                    new CustomerDialog(AfterServiceAllotActivity.this, str) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog customerDialog, String value) {
                            shDj("2", billId);
                            customerDialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog customerDialog, String value) {
                            customerDialog.dismiss();
                        }
                    };
                } else {
                    if (isCanEdit()) {
                        // Validating before the dialog avoids asking to confirm an incomplete
                        // form; saveAfterSale checks again.
                        if (isCanSave()) {
                            return;
                        }
                        String str = "确定提交该单据？";
                        new CustomerDialog(AfterServiceAllotActivity.this, str) {
                            @Override
                            protected void btnComfirmEvent(AlertDialog customerDialog, String value) {
                                saveAfterSale("auditing", false);
                                customerDialog.dismiss();
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog customerDialog, String value) {
                                customerDialog.dismiss();
                            }
                        };
                    } else {
                        sendPrint(billId);
                    }
                }
                break;
            case R.id.submit_sprint:
                // Submit-and-print checks isCanEdit, like the normal submit.
                if (!isCanEdit() || isCanSave()) return;
                // Confirming saves with goToPrint true, so upData opens printing with the returned
                // id.
                String str = "确定提交并打印？";
                new CustomerDialog(AfterServiceAllotActivity.this, str) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog customerDialog, String value) {
                        saveAfterSale("auditing", true);
                        customerDialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog customerDialog, String value) {
                        customerDialog.dismiss();
                    }
                };
                break;
            //备注
            case R.id.tv_remarks:
                if (isCanEdit()) {
                    Intent intent1 = new Intent(this, EditRemarks.class);
                    intent1.putExtra("tag", "备注信息");
                    startActivityForResult(intent1, 6);
                }
                //跳转调取备注
                break;
        }
    }

    /**
     * Sends the audit decision for billId: totag "1" rejects through backAfterSaleAllocate_v2,
     * adding reason when non-empty, and any other value passes through passAfterSaleAllocate_v2. A
     * reply status other than 0 or 2 closes the screen.
     */
    private void shDj(String totag, String billId) {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !AfterServiceAllotActivity.this.isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        if ("1".equals(totag)) {
            params.addBodyParameter("typeclass", "backAfterSaleAllocate_v2");
            if (!TextUtils.isEmpty(reason))
                params.addBodyParameter("reason", reason);
        } else {
            params.addBodyParameter("typeclass", "passAfterSaleAllocate_v2");
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("billId", billId);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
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

    /**
     * Dismisses a loading dialog that is still showing when the screen stops being visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Handles picker results; nothing happens without data or without RESULT_OK. Code 1 sets the
     * handler's name and salerId2, code 2 the receiving store's name and warehouseId, and code 6
     * the remarks, where an empty remark keeps the old text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // 选择经手人
            if (requestCode == 1 && resultCode == RESULT_OK) {
                StoreData mSaler2 = (StoreData) data.getSerializableExtra("storeData");
                mReceiptPerson.setText(mSaler2.getName());
                salerId2 = mSaler2.getId();
            }
            // 选择门店
            else if (requestCode == 2 && resultCode == RESULT_OK) {
                StoreData mStore = (StoreData) data.getSerializableExtra("storeData");
                warehouseName = mStore.getName();
                mReceiptOffice.setText(warehouseName);
                warehouseId = mStore.getId();
            }
            // 备注
            else if (requestCode == 6 && resultCode == RESULT_OK) {
                String remark = data.getStringExtra("remarks");
                if (!TextUtils.isEmpty(remark)) {
                    mTvRemarks.setText(remark);
                }
            }

        }
    }
}
