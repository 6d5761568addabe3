/*
 * Screen for verifying a coupon (mTag equal to TAG1) or for viewing an existing
 * coupon-verification bill (mTag equal to TAG2); the mode comes from the "tag" extra. A new
 * verification takes a coupon code from a scan or from typed text and posts it through saveData.
 * It then tells the coupon service the remaining count and either prints the bill or offers to
 * start another. View mode loads the bill with queryWxCouponVerificat, and getOrderSuccessOk fills
 * the screen and records orderId, status and couponCode, which the buttons use later for audit
 * pass or reject (shDj), red-recoil reversal and printing. Goods rows live in itemsTemp2, and each
 * row is linked to its view by a flagnum equal to the view's tag, taken from the growing pgInt
 * counter.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cs.framework.core.AppManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.CouponUse;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OfficeInfo;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.activity.PayCaptureActivity;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 核销卡券：新增核销与查看核销单据（含审核、红字反冲）
 */
public class CancelAfterVerificationActivity extends BaseActionBarActivity {
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.save)
    TextView mSave;
    @InjectView(R.id.tv_id)
    TextView mTvId;
    @InjectView(R.id.tv_add_goods)
    TextView mTvAddGoods;
    @InjectView(R.id.ll_add_goods)
    LinearLayout mLlAddGoods;
    @InjectView(R.id.ll_goto_capture)
    LinearLayout mLlGotoCapture;
    @InjectView(R.id.ll_coupon_number)
    LinearLayout mLlCouponNumber;
    @InjectView(R.id.et_number)
    EditText mEtNumber;
    @InjectView(R.id.button_enter)
    TextView mButtonEnter;
    @InjectView(R.id.ll_goods_container)
    LinearLayout mLlGoodsContainer;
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

    @InjectView(R.id.tv_customer_name)
    TextView mTvCustomerName;
    @InjectView(R.id.ratingBar)
    RatingBar mRatingBar;
    @InjectView(R.id.tv_customer_point)
    TextView mTvCustomerPoint;
    @InjectView(R.id.ll_choose_customer)
    LinearLayout mLlChooseCustomer;
    @InjectView(R.id.tv_customer_phone)
    TextView mTvCustomerPhone;
    @InjectView(R.id.tv_customer_history)
    TextView mTvCustomerHistory;
    @InjectView(R.id.ll_choose_customer_phone)
    LinearLayout mLlChooseCustomerPhone;
    @InjectView(R.id.tv_RedRemarks)
    TextView mTvRedRemarks;
    @InjectView(R.id.ll_RedRemark)
    LinearLayout mLlRedRemark;
    /**
     * Shown before each request when possible. It is closed in the request callbacks and in
     * onStop.
     */
    private LoadingDialog mDialog;
    /**
     * Prints numbers with at most two decimals and no trailing zeros, for example 3.0 as "3" and
     * 2.456 as "2.46".
     */
    private DecimalFormat df;
    /**
     * Session values read from shared preferences in onCreate and sent with every request. The
     * literal "default" is used when a key is missing.
     */
    private String token, sysToken, userId;
    private boolean hasEdit;
    /**
     * When the intent passes "hide", the top-right action stays hidden in view mode whatever the
     * bill's flags say.
     */
    private String hide;

    /**
     * "T" makes this instance show a red-recoil bill: the reversal remark row, the reversal title
     * and the reversal creator and auditor lines.
     */
    private String isRed;
    /**
     * Set from the loaded bill. The value "-1" makes the purchase-history link do nothing.
     */
    private String customerId;
    private String customerName;
    private String messageCode;


    /**
     * Rebuilt from itemsTemp2 by getAllGoodsImei just before the goods picker opens, then passed
     * to it under "imeis".
     */
    List<String> allImeis = new ArrayList<>();
    /**
     * Id of the loaded bill. In view mode it is the bill id for saving, red recoil, auditing and
     * printing.
     */
    private String orderId;
    private OrderPostDataBean orderPostDataBean;
    private String postDate;
    /**
     * Status of the loaded bill; only getOrderSuccessOk assigns it. "new" makes the submit and
     * submit-and-print buttons post the bill instead of printing it.
     */
    private String status;
    /**
     * mTag is compared against these two labels to pick the mode. TAG1 also names the
     * new-verification screen opened from the save button.
     */
    private final String TAG1 = "核销卡券", TAG2 = "查看核销卡券";
    private String mTag;
    /**
     * isAudting "T" puts the screen in audit mode. reason keeps the last non-empty remark typed in
     * the reject or red-recoil dialog.
     */
    private String isAudting, companyCode, officeId, reason;
    /**
     * Id of the reversal bill, used to reopen this screen on the reversal's details.
     */
    private String redRecoilId;
    /**
     * couponUrl is the base address for sendCouponVerif. couponCode is set from a scanned or typed
     * code or from the loaded coupon, and it is sent by saveData.
     */
    private String couponUrl, couponCode;
    /**
     * List entry passed in by the caller. Only view-mode paths read it.
     */
    private OrderListData orderListData;
    /**
     * actionType "shop" selects the shop audit calls in shDj. receiptType is read from the
     * "messageCode" extra and sent as the bill type when auditing.
     */
    private String actionType, receiptType;
    private boolean delOrNot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_after_verification_activity);
        // Must follow setContentView, because the binding searches the layout that was just
        // inflated.
        ButterKnife.inject(this);
        mDialog = new LoadingDialog(this);
        df = new DecimalFormat("#.##");

        SharedPreferences sharedPreferences = MdyContext.getInstance().getSharedPreferences();
        // The session values must already be in preferences. A missing key gives the literal
        // "default", which is then sent to the server as is.
        token = sharedPreferences.getString("DEMO_TOKEN", "default");
        userId = sharedPreferences.getString("DEMO_USERID", "default");
        sysToken = sharedPreferences.getString("SYSTOKEN", "default");
        companyCode = sharedPreferences.getString("DEMO_COMPANY_CODE", "default");
        couponUrl = SPUtils.getString(this, "couponUrl");

        Intent intent = getIntent();
        // getExtras is used without a null check, so the screen has to be started with extras. In
        // new-verification mode orderListData may be absent, because every read of it sits behind
        // a TAG2 or TAG1 check.
        Bundle bundle = intent.getExtras();
        mTag = bundle.getString("tag");
        isAudting = bundle.getString("isAudting", "");
        orderListData = (OrderListData) bundle.getSerializable("orderListData");
        hide = bundle.getString("hide");
        isRed = bundle.getString("isRed", "");
        delOrNot = bundle.getBoolean("delOrNot", false);
        actionType = bundle.getString("actionType");
        // The bill type for auditing comes from the intent, not from the loaded bill.
        receiptType = bundle.getString("messageCode", "");

        // New verification: the goods container stays hidden until the first goods row is added,
        // and a new bill code with the "HXKQ" prefix is shown.
        if (TAG1.equals(mTag)) {
            mLlGoodsContainer.setVisibility(View.GONE);
            mTvId.setText(DateUtils.getNewBillCode("HXKQ"));
        } else {
            // The top-right action depends on the list entry. A non-new bill with recoil flag "F"
            // that the current user created offers a red recoil. Flag "T" opens the reversal's
            // details. Any other non-new bill, and every new bill, hides it.
            if (!"new".equals(orderListData.getStatus())) {
                if ("F".equals(orderListData.getRecoilFlag()) && userId.equals(orderListData.getCreateId())) {
                    mSave.setVisibility(View.VISIBLE);
                    mSave.setText("红字反冲");
                } else if ("T".equals(orderListData.getRecoilFlag())) {
                    mSave.setVisibility(View.VISIBLE);
                    mSave.setText("红字反冲详情");
                } else {
                    mSave.setVisibility(View.GONE);
                }
            } else {
                mSave.setVisibility(View.GONE);
            }
            // A "hide" extra overrides the choice above. The reversal details screen opened from
            // onViewClicked passes it.
            if (hide != null) {
                if ("hide".equals(hide))
                    mSave.setVisibility(View.GONE);
            }

            // Uses billId when the list entry has no id. The query is asynchronous, so the isRed
            // block below runs before the bill arrives.
            if (orderListData.getId() != null) {
                queryWxCouponVerificat(orderListData.getId());
            } else {
                queryWxCouponVerificat(orderListData.getBillId());
            }

            // Red-recoil detail view: the top action stays hidden, the title changes and the
            // reversal remark row is shown.
            if ("T".equals(isRed)) {
                mSave.setVisibility(View.GONE);
                mBack.setText("核销卡券红字反冲");
                mLlRedRemark.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts a single-bill query to FW_URL and passes the returned bill to getOrderSuccessOk.
     * Status 0 shows the server message, 2 asks the user to log in again, 40015 is handed to
     * backSApp, and any other status counts as success. A reply that Gson cannot parse leaves
     * retBase null, so the only effect is that the dialog closes.
     */
    private void queryWxCouponVerificat(String id) {
        MyHttpUtils utils = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryWxCouponVerificat_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        String urlLogin = Constants.FW_URL;

        // The dialog is shown only if it is not already showing and the activity is not finishing,
        // because showing a window for a closing activity can fail.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        utils.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<OrderPostDataBean>> retBase = null;
                try {
                    // The anonymous TypeToken keeps the full nested generic type, so Gson builds
                    // OrderPostDataBean objects inside the wrapper instead of plain maps.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<OrderPostDataBean>>>() {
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
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        // The bill is passed on as received. getOrderSuccessOk does nothing when
                        // it is null.
                        getOrderSuccessOk(retBase.getMessage().getData());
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
     * Fills the view-mode screen from a loaded bill and stores the state the buttons read later:
     * orderId, status, couponCode, customer and reversal ids. Nothing happens for a null bill.
     */
    private void getOrderSuccessOk(OrderPostDataBean data) {
        if (data != null) {

            // View mode shows the customer, bottom info and button rows, and hides the scan and
            // code-entry rows, which only apply when verifying.
            mLlButtonGroup.setVisibility(View.VISIBLE);
            mLlChooseCustomer.setVisibility(View.VISIBLE);
            mLlChooseCustomerPhone.setVisibility(View.VISIBLE);
            mLlBottomDesc.setVisibility(View.VISIBLE);
            mLlGotoCapture.setVisibility(View.GONE);
            mLlCouponNumber.setVisibility(View.GONE);

            if (data.getSoldCode() != null) {
                mTvId.setText(data.getSoldCode());
            }
            orderId = data.getId();
            CouponUse couponUse = data.getCouponUse();
            OfficeInfo officeInfo = data.getOfficeInfo();
            if (data.getRedRecoilId() != null) {
                redRecoilId = data.getRedRecoilId();
            }
            if (!TextUtils.isEmpty(data.getRedRecoilRemarks())) {
                mTvRedRemarks.setText(data.getRedRecoilRemarks());
            }
            this.officeId = officeInfo.getId();

            // Stores the bill's receipt type in messageCode. The audit calls send receiptType from
            // the intent instead.
            this.messageCode = data.getReceiptType();

            //初始化客户信息
            if (!TextUtils.isEmpty(data.getCustomerName())) {
                customerName = data.getCustomerName();
                mTvCustomerName.setText(customerName);
            }
            if (!TextUtils.isEmpty(data.getCustomerMobile())) {
                mTvCustomerPhone.setText(data.getCustomerMobile());
            }
            if (!TextUtils.isEmpty(String.valueOf(data.getPoints()))) {
                mTvCustomerPoint.setText(data.getPoints() + "积分");
            }
            this.customerId = data.getCustomerId();
            // The listener reads customerId and customerName when it is clicked, so it uses the
            // values from the latest load.
            mTvCustomerHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "-1" marks a bill without a customer. Tapping then does nothing.
                    if (!"-1".equals(customerId)) {
                        Intent intent = new Intent(CancelAfterVerificationActivity.this, OrderActivity.class);
                        intent.putExtra("tag", "客户消费记录");
                        intent.putExtra("customerId", customerId);
                        intent.putExtra("customerName", customerName);
                        startActivity(intent);
                    }
                }
            });
            //根据状态判断显示
            status = data.getStatus();
            // Buttons by mode. Audit mode turns submit into a green pass and draft into an orange
            // reject, and hides print. A non-new bill outside audit mode shows only print. A new
            // bill keeps the buttons unchanged. Both of the first two modes hide add-goods.
            if ("T".equals(isAudting)) {//审核业务中的订单详情页面的UI
                mSubmitSprint.setVisibility(View.GONE);
                mSubmit.setText("确认过账");
                mDraft.setText("驳回");
                mSubmit.setBackgroundColor(Color.parseColor("#36c335"));
                mDraft.setBackgroundColor(Color.parseColor("#ff6a3f"));
                mLlAddGoods.setVisibility(View.GONE);
            } else if (!status.equals("new")) {
                mLlAddGoods.setVisibility(View.GONE);
                mSubmitSprint.setVisibility(View.VISIBLE);
                mSubmitSprint.setText("打印");
                mSubmitSprint.setBackgroundColor(getResources().getColor(R.color.actionbar_bgcolor));
                mDraft.setVisibility(View.GONE);
                mSubmit.setVisibility(View.GONE);
            }

            // Each load adds one coupon card. Its couponCode is kept so a later submit sends it.
            if (couponUse != null) {//卡券信息
                View goodsChildView = View.inflate(this, R.layout.hexiao_coupon_item, null);
                mLlGoodsContainer.addView(goodsChildView);
                TextView couponName = (TextView) goodsChildView.findViewById(R.id.tv_goods_name);
                TextView surpNum = (TextView) goodsChildView.findViewById(R.id.surpNum);
                TextView couponDesc = (TextView) goodsChildView.findViewById(R.id.couponDesc);
                TextView beginDateAndendDate = (TextView) goodsChildView.findViewById(R.id.beginDateAndendDate);

                if (!TextUtils.isEmpty(couponUse.getCouponName())) {
                    // Example: name "A" with type name "B" shows as "A（B）". With no type name it
                    // shows just "A".
                    couponName.setText(couponUse.getCouponName() + (TextUtils.isEmpty(couponUse.getCouponTypeName()) ? "" : ("（" + couponUse.getCouponTypeName() + "）")));
                }

                if (!TextUtils.isEmpty(String.valueOf(couponUse.getCouponDesc()))) {
                    // Example: surpNum 3.0 and useNum 1.5 give "剩余可用次数：3（1.5）".
                    surpNum.setText("剩余可用次数：" + df.format(couponUse.getSurpNum()) + "（" + df.format(couponUse.getUseNum()) + "）");
                }
                if (!TextUtils.isEmpty(couponUse.getCouponDesc())) {
                    couponDesc.setText(couponUse.getCouponDesc());
                }
                //有效期
                beginDateAndendDate.setText("有效期：" + DateUtils.getTimeFormatStr(couponUse.getBeginDate(), "yyyy-MM-dd") + "至" +
                        DateUtils.getTimeFormatStr(couponUse.getEndDate(), "yyyy-MM-dd"));
                couponCode = couponUse.getCouponCode();
            }
            // The bill's items replace the contents of itemsTemp2 and are drawn one by one.
            // getAddGoodsLay overwrites each flagnum with the running pgInt, so the server's
            // values are not kept.
            List<ItemsBean> items = data.getItems();
            if (items != null) {
                itemsTemp2.clear();
                itemsTemp2.addAll(items);

                for (int i = 0; i < itemsTemp2.size(); i++) {
                    ItemsBean itemsBean = itemsTemp2.get(i);
                    getAddGoodsLay(itemsBean);
                }
            }

            mLastSaleTime.setText("出库仓库：" + data.getOfficeName());
            mTvCreator.setText("制单人：" + data.getCreateName());
            if (TextUtils.isEmpty(data.getCreateDate())) {
                mTvCreateTime.setText("制单时间：");
            } else {
                // createDate is a numeric string read with Long.parseLong. A non-numeric value
                // throws NumberFormatException.
                mTvCreateTime.setText("制单时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
            }
            if (!TextUtils.isEmpty(data.getConfirmer())) {
                mTvReviser.setText("审核人：" + data.getConfirmer());
            }
            if (!TextUtils.isEmpty(data.getConfirmDate())) {
                mIvReviseTime.setText("审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
            }
            //红字反冲

            if ("T".equals(isRed)) {
                if (TextUtils.isEmpty(data.getRedRecoilcreateName())) {
                    mTvReviser.setText("反冲制单人：");
                } else {
                    mTvReviser.setText("反冲制单人：" + data.getRedRecoilcreateName());
                }
                if (TextUtils.isEmpty(data.getRedRecoilcreateDate())) {
                    mIvReviseTime.setText("反冲制单时间：                                      ");
                } else {
                    mIvReviseTime.setText("反冲制单时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getRedRecoilcreateDate()), "yyyy-MM-dd HH:mm:ss"));
                }
                if (TextUtils.isEmpty(data.getRedRecoilconfirmer())) {
                    mTvRestoreName.setText("反冲审核人：");
                } else {
                    mLlRestoreConfirm.setVisibility(View.VISIBLE);
                    mTvRestoreName.setText("反冲审核人：" + data.getRedRecoilconfirmer());
                }
                if (TextUtils.isEmpty(data.getRedRecoilconfirmDate())) {
                    mTvRestoreData.setText("反冲审核时间：                                      ");
                } else {
                    mLlRestoreConfirm.setVisibility(View.VISIBLE);
                    mTvRestoreData.setText("反冲审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getRedRecoilconfirmDate()), "yyyy-MM-dd HH:mm:ss"));
                }
            }
        }
    }

    /**
     * Posts the bill to FW_URL with the given status and the current couponCode. The body is an
     * OrderPostDataBean serialized by Gson: id "-1" for a new verification or the loaded orderId
     * in view mode, the code shown in mTvId, and itemsTemp2. Callers pass "audited" for typed
     * codes and "auditing" for scanned codes and the submit buttons. On success it notifies the
     * coupon service, then either opens printing or asks whether to start another verification.
     */
    private void saveData(String status, final boolean gotoPrint) {
        // A new bean is built on every call, so nothing from an earlier submit is carried into the
        // body.
        orderPostDataBean = new OrderPostDataBean();
        if (TAG2.equals(mTag)) {
            orderPostDataBean.setId(orderId);
        } else if (TAG1.equals(mTag)) {
            orderPostDataBean.setId("-1");
        }
        // The bill code is read from the screen. It is generated in onCreate for a new bill, or it
        // is the loaded soldCode.
        orderPostDataBean.setSoldCode(mTvId.getText().toString());
        orderPostDataBean.setStatus(status);
        if (itemsTemp2.size() >= 0) {
            orderPostDataBean.setSoldItems(itemsTemp2);
        }
        Gson gson = new Gson();
        postDate = gson.toJson(orderPostDataBean);

        String urlLogin = Constants.FW_URL;
        MyHttpUtils utils = new MyHttpUtils();
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "verificatCoupon_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("couponCode", couponCode);
        params.addBodyParameter("postDate", postDate);
        utils.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<CouponUse>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<CouponUse>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // The dialog closes for every parsed reply, before the status is examined.
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (retBase.getStatus() == 0) {
                        ShowMsg(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        //通知卡券服务核销结果
                        String couponCode = retBase.getMessage().getData().getCouponCode();
                        String surpNum = df.format(retBase.getMessage().getData().getSurpNum());
                        sendCouponVerif(couponCode, surpNum);
                        // With gotoPrint the bill id from retBase.getId() is printed, and this
                        // screen stays open.
                        if (gotoPrint) {
                            ToastUtil.showToast(retBase.getInfo());
                            sendPrint(null, retBase.getId());
                        } else {
                            // Confirm opens OrderNewActivity tagged for coupon verification, and
                            // cancel only closes the dialog. Both then finish this screen.
                            new CustomerDialog(CancelAfterVerificationActivity.this, true, retBase.getInfo()) {
                                @Override
                                protected void btnComfirmEvent(AlertDialog dialog, String s) {
                                    dialog.dismiss();

                                    Intent intent = new Intent(CancelAfterVerificationActivity.this, OrderNewActivity.class);
                                    intent.putExtra("tag", "核销卡券");
                                    startActivity(intent);

                                    finish();
                                }

                                @Override
                                protected void btnCancelEvent(AlertDialog dialog, String s) {
                                    dialog.dismiss();

                                    finish();
                                }
                            };
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                ToastUtil.showToast("服务请求失败");
            }
        });
    }

    /**
     * Posts the code and remaining-use count to the coupon service at couponUrl plus a fixed path.
     * It runs alongside the rest of the save flow. The reply is only parsed, and a failure just
     * closes the loading dialog without a message.
     */
    private void sendCouponVerif(String couponCode, String surpNum) {
        String urlLogin = couponUrl + "/f/miniPg/wxCoupon/V1/sentCouponVerif";
        MyHttpUtils utils = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "verificatCoupon_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("couponCode", couponCode);
        params.addBodyParameter("surpNum", surpNum);
        utils.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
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
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Opens PrintActivity for one bill id. It passes the bill type name and the typeclass the
     * print screen uses to load the bill, and attaches the bean only when it is not null.
     */
    private void sendPrint(OrderPostDataBean orderPostDataBean, String orderId) {

        String typeclass;

        typeclass = "queryWxCouponVerificat_v2";
        Intent intent = new Intent(this, PrintActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("billTypeName", "核销卡券");
        bundle.putString("typeclass", typeclass);
        bundle.putString("billId", orderId);
        if (orderPostDataBean != null) {
            bundle.putSerializable("orderPostDataBean", orderPostDataBean);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Refreshes allImeis from the comma list built by getAllImeiList. String.split drops trailing
     * empty entries. With no goods the list is empty, so allImeis becomes a single empty string.
     */
    private void getAllGoodsImei() {
        String allImeiList = getAllImeiList();
        String[] split = allImeiList.split(",");
        allImeis.clear();
        allImeis.addAll(Arrays.asList(split));
    }

    /**
     * Joins the IMEIs of all items with commas. An item with isImeiAssist "T" and assist entries
     * contributes each entry's imei, followed by its non-empty imeiAssist and imeiAssist2. Any
     * other item contributes its imeiCodes text as is. Example: item A with entries {imei "1",
     * imeiAssist "2"} and {imei "3"}, then item B with imeiCodes "4", gives "1,2,3,4".
     */
    private String getAllImeiList() {
        StringBuilder sb = new StringBuilder();

        // flag puts a comma before every item except the first.
        boolean flag = false;
        for (ItemsBean dataBean : itemsTemp2) {
            if (flag) {
                sb.append(",");
            } else {
                flag = true;
            }
            if (dataBean.getImeiAssistItems() != null && "T".equals(dataBean.getIsImeiAssist())) {
                for (int i = 0; i < dataBean.getImeiAssistItems().size(); i++) {
                    // A null imei adds no text, but the separators around it are still written,
                    // which leaves an empty entry in the list.
                    sb.append(dataBean.getImeiAssistItems().get(i).getImei() == null ? "" : dataBean.getImeiAssistItems().get(i).getImei());
                    if (!TextUtils.isEmpty(dataBean.getImeiAssistItems().get(i).getImeiAssist())) {
                        sb.append(",");
                        sb.append(dataBean.getImeiAssistItems().get(i).getImeiAssist());
                    }
                    if (!TextUtils.isEmpty(dataBean.getImeiAssistItems().get(i).getImeiAssist2())) {
                        sb.append(",");
                        sb.append(dataBean.getImeiAssistItems().get(i).getImeiAssist2());
                    }
                    //如果不是最后一个则加逗号
                    if (i != dataBean.getImeiAssistItems().size() - 1) {
                        sb.append(",");
                    }
                }
            } else {
                sb.append(dataBean.getImeiCodes());
            }
        }
        return sb.toString();
    }

    @OnClick({R.id.back, R.id.save, R.id.ll_add_goods, R.id.ll_goto_capture, R.id.button_enter, R.id.draft, R.id.submit, R.id.submit_sprint})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save://红字反冲、查看反冲详情，或跳转至新增核销卡券
                // The reversal branch applies only to non-new bills in view mode. In
                // new-verification mode, or for a new bill, the button opens a fresh verification
                // screen.
                if (TAG2.equals(mTag) && !"new".equals(orderListData.getStatus())) {
                    if ("F".equals(orderListData.getRecoilFlag()) && userId.equals(orderListData.getCreateId())) {
                        String str = "确认并提交红字反冲该单据？";

                        // The dialog collects a reason. An empty entry leaves reason at its
                        // previous value, which is null if nothing was typed before.
                        new CustomerDialog(CancelAfterVerificationActivity.this, str, true, "输入红字反冲原因", "提交", "取消") {
                            @Override
                            protected void btnComfirmEvent(AlertDialog dialog, String remark) {
                                if (!TextUtils.isEmpty(remark)) {
                                    reason = remark;
                                }
                                createRedRecoilCouponVerificat();
                                dialog.dismiss();
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog dialog, String remark) {
                                dialog.dismiss();
                            }
                        };
                    } else if ("T".equals(orderListData.getRecoilFlag())) {
                        // Puts the reversal's id on the list entry so the reopened screen queries
                        // the reversal bill. "hide" keeps its top action hidden and "isRed"
                        // switches it to the reversal layout. This screen finishes, so only the
                        // reversal view stays open.
                        orderListData.setId(redRecoilId);
                        Intent intent = new Intent(CancelAfterVerificationActivity.this, CancelAfterVerificationActivity.class);
                        bundle = new Bundle();
                        bundle.putString("tag", TAG2);
                        bundle.putString("isRed", "T");
                        bundle.putString("hide", "hide");
                        bundle.putSerializable("orderListData", orderListData);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                } else {

                    Intent intent = new Intent(CancelAfterVerificationActivity.this, OrderNewActivity.class);
                    bundle.putString("tag", TAG1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.ll_add_goods:
                // IMEIs already on the bill are collected first and sent as "imeis". The picker's
                // result comes back to onActivityResult with request code 1.
                getAllGoodsImei();
                Intent intent = new Intent(CancelAfterVerificationActivity.this, ChooseStockGoodsActivity.class);
                bundle.putString("tag", "赠品");
                bundle.putBoolean("showRemark", true);
                bundle.putSerializable("imeis", (Serializable) allImeis);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_goto_capture:
                // The scan result comes back with request code 2 and is handled in
                // onActivityResult.
                Intent intent1 = new Intent(this, PayCaptureActivity.class);
                bundle.putString("tag", "卡券");
                intent1.putExtras(bundle);
                startActivityForResult(intent1, 2);
                break;
            case R.id.button_enter:
                if (!TextUtils.isEmpty(mEtNumber.getText())) {
                    // The prefix test ignores case, but the code is cut from the original text.
                    // For example, "dzq12345" gives couponCode "12345".
                    if (mEtNumber.getText().toString().toUpperCase().startsWith("DZQ")) {
                        couponCode = mEtNumber.getText().toString().substring(3);
                        new CustomerDialog(CancelAfterVerificationActivity.this, "确定核销该卡券一次？") {
                            @Override
                            protected void btnComfirmEvent(AlertDialog dialog, String remark) {
                                saveData("audited", false);
                                dialog.dismiss();
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog dialog, String remark) {
                                dialog.dismiss();
                            }
                        };
                    } else {
                        ShowMsg("核券失败！卡券二维码不存在，请重试！");
                    }
                } else {
                    ShowMsg("请输入卡券使用码");
                    return;
                }
                break;
            case R.id.draft:
                // In audit mode this button rejects: shDj with "1" and the optional remark.
                // Outside audit mode it closes the screen.
                if ("T".equals(isAudting)) {
                    String content = "确定驳回此单据？";
                    new CustomerDialog(CancelAfterVerificationActivity.this, content, true, null, null) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String remark) {
                            if (!TextUtils.isEmpty(remark)) {
                                reason = remark;
                            }
                            shDj("1", orderId, receiptType);
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String remark) {
                            dialog.dismiss();
                        }
                    };
                } else {
                    finish();
                }
                break;
            case R.id.submit:
                // In audit mode this passes the bill (shDj with "2"). Otherwise a new bill is
                // submitted for auditing. status is only assigned in getOrderSuccessOk.
                if ("T".equals(isAudting)) {
                    String content = "确定通过此单据？";
                    new CustomerDialog(CancelAfterVerificationActivity.this, content) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String remark) {
                            shDj("2", orderId, receiptType);
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String remark) {
                            dialog.dismiss();
                        }
                    };
                } else if (status.equals("new")) {
                    String content = "是否提交？";
                    new CustomerDialog(CancelAfterVerificationActivity.this, content) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String remark) {
                            saveData("auditing", false);
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String remark) {
                            dialog.dismiss();
                        }
                    };
                }
                break;
            case R.id.submit_sprint:
                // A new bill is submitted and then printed. Any other status just prints the
                // loaded orderId.
                if (status.equals("new")) {
                    String content = "是否提交并打印？";
                    new CustomerDialog(CancelAfterVerificationActivity.this, content) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String remark) {
                            saveData("auditing", true);
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String remark) {
                            dialog.dismiss();
                        }
                    };
                } else {
                    sendPrint(null, orderId);
                }
                break;
        }
    }

    /**
     * Asks the server to create a red-recoil reversal of orderId, with reason as the remarks. It
     * then shows the server's message whatever the status.
     */
    private void createRedRecoilCouponVerificat() {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        MyHttpUtils utils = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "createRedRecoilCouponVerificat_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("billId", orderId);
        // reason is null when the dialog was confirmed with an empty remark and nothing had been
        // typed before.
        params.addBodyParameter("remarks", reason);

        utils.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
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
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    new CustomerDialog(CancelAfterVerificationActivity.this, true, retBase.getInfo()) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String remark) {
                            // Posts RefreshEvent(true) on the default EventBus before closing the
                            // screen.
                            EventBus.getDefault().post(new RefreshEvent(true));
                            finish();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String remark) {

                        }
                    };
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                ToastUtil.showToast("服务请求失败");
            }
        });
    }

    //审核单据：status 为 "1" 驳回，否则通过
    private void shDj(String status, String billId, String billType) {
        // Sends an audit decision to DK_URL. The typeclass comes from two choices: actionType
        // "shop" selects the shop calls and any other value the advanced ones, and status "1"
        // selects the back call while any other value selects finish. Example: actionType "shop"
        // with status "2" gives finishShopAuditBill. A non-empty reason is attached only on the
        // back path.
        String urlLogin = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        MyHttpUtils utils = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();

        if ("shop".equals(actionType)) {
            if ("1".equals(status)) {
                params.addBodyParameter("typeclass", "backShopAuditBill");
                if (!TextUtils.isEmpty(reason)) {
                    params.addBodyParameter("reason", reason);
                }
            } else {
                params.addBodyParameter("typeclass", "finishShopAuditBill");
            }
        } else {
            if ("1".equals(status)) {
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
        params.addBodyParameter("billId", billId);
        // billType is the receiptType that onCreate read from the "messageCode" extra.
        params.addBodyParameter("messageCode", billType);

        utils.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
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
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // On success the screen posts RefreshEvent(true) and then closes.
                        EventBus.getDefault().post(new RefreshEvent(true));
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

    //删除
    private void delOrder(String id) {
        // Deletes a bill by id through FW_URL. Success shows the server's message and closes the
        // screen. Status 0 only shows the message.
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        MyHttpUtils utils = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "delVerificatCoupon_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        utils.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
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
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        ToastUtil.showToast(retBase.getInfo());
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                ToastUtil.showToast("服务请求失败");
            }
        });
    }

    //选择商品和卡券码扫描回来
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored, and so is an unmatched request code or result
        // code.
        if (null != data) {
            hasEdit = true;
            //添加商品
            if (requestCode == 1 && resultCode == RESULT_OK) {
                // isFirst reveals the goods container when the first row is added. New
                // verification starts with the container hidden.
                if (isFirst) {
                    isFirst = false;
                    mLlGoodsContainer.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(data.getStringExtra("num"))) {
                    //编辑返回时先移除原有的商品布局和条目
                    int num = Integer.parseInt(data.getStringExtra("num"));
                    if (data.getBooleanExtra("edit", false)) {
                        // findViewWithTag tests each row before that row's children. The row is
                        // therefore found even though its text views carry the same tag.
                        View lay = mLlGoodsContainer.findViewWithTag(num);
                        mLlGoodsContainer.removeView(lay);
                        sxSpItemtemp2Lay(num + "");
                    }
                }
                MerchandiseInventoryDataZxing addItemData = (MerchandiseInventoryDataZxing) data.getSerializableExtra("merchandiseInventoryData");
                if (null != addItemData) {
                    addGoods(addItemData);
                }
            } else if (requestCode == 2 && resultCode == RESULT_OK) {//扫码返回
                String result = data.getStringExtra("code");
                // A scanned code must start with "DZQ" exactly, with case counted. The rest
                // becomes couponCode and, once confirmed, is saved with status "auditing".
                if (result.startsWith("DZQ")) {
                    couponCode = result.substring(3);
                    new CustomerDialog(CancelAfterVerificationActivity.this, "确定核销该卡券一次？") {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String remark) {
                            saveData("auditing", false);
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String remark) {
                            dialog.dismiss();
                        }
                    };
                } else {
                    ShowMsg("核券失败！卡券二维码不存在，请重试！");
                }
            }
        }
    }

    //添加商品
    List<ItemsBean> itemsTemp2 = new ArrayList<>();
    /**
     * Next row tag and array index. It only grows, so tags stay unique after rows are deleted.
     */
    private int pgInt = 0;
    /**
     * Size of the per-row view arrays below. addGoods stops drawing rows before the index reaches
     * it.
     */
    private int numLay = 1000;
    /**
     * Per-row views stored at the row's tag. getAddGoodsLay fills the name, quantity, IMEI and
     * remarks entries.
     */
    private EditText[] mEtUnitPrice = new EditText[numLay];
    private TextView[] mTvGoodsName = new TextView[numLay];
    private TextView[] mTvGoodsColor = new TextView[numLay];
    private TextView[] mTvGoodsImei = new TextView[numLay];
    private TextView[] mTvRemarks = new TextView[numLay];
    private TextView[] mGoodsPrice = new TextView[numLay];
    private TextView[] mGoodsQty = new TextView[numLay];
    /**
     * True until the first picker result reveals the goods container.
     */
    private boolean isFirst = true;

    /**
     * 添加商品
     */
    private void addGoods(MerchandiseInventoryDataZxing dataBean) {
        // Turns the picker's MerchandiseInventoryDataZxing into an ItemsBean, appends it to
        // itemsTemp2 and draws its row. Name, type and goods id are copied only when a name is
        // present. Numeric fields become strings through concatenation.
        ItemsBean itemsBean = new ItemsBean();
        itemsBean.setFlagnum(pgInt + "");
        if (dataBean.getName() != null) {
            itemsBean.setGoodsName(dataBean.getName());
            itemsBean.setGoodsType(dataBean.getName());
            itemsBean.setGoodsId(dataBean.getId());
        }
        itemsBean.setReceiptQty(dataBean.getReceiptQty() + "");
        itemsBean.setMaxQty(dataBean.getMaxQty() + "");
        itemsBean.setGoodsTypeType(dataBean.getType());
        itemsBean.setUnitName(dataBean.getUnitName() + "");
        itemsBean.setUnitId(dataBean.getUnitId() + "");
        itemsBean.setImeiFlag(dataBean.getImeiFlag());
        itemsBean.setImeiAssistItems(dataBean.getImeiAssistItems());
        itemsBean.setIsImeiAssist(dataBean.getIsImeiAssist());
        itemsBean.setAssistNum(dataBean.getAssistNum());
        // A missing IMEI is stored as an empty string, so getAllImeiList gets text for this item.
        itemsBean.setImeiCodes(TextUtils.isEmpty(dataBean.getImei()) ? "" : dataBean.getImei());
        itemsBean.setColor(dataBean.getColor());
        itemsBean.setColorLabel(dataBean.getColorLabel());
        itemsBean.setSpec(dataBean.getSpec());
        itemsBean.setSpecLabel(dataBean.getSpecLabel());
        itemsBean.setRemarks(dataBean.getRemarks());
        itemsBean.setUnitPrice(dataBean.getUnitPrice());
        itemsTemp2.add(itemsBean);
        // Rows are drawn while pgInt + 1 ≤ numLay − 1, which means tags 0 to 998. At pgInt 998 the
        // row is drawn; at 999 the toast shows instead. The item is added to itemsTemp2 before
        // this check.
        if (pgInt + 1 > numLay - 1) {
            ToastUtil.showToast("最多能添加" + numLay + "组商品");
        } else {
            getAddGoodsLay(itemsBean);
        }
    }

    /**
     * Inflates one goods row, tags the row and its text views with pgInt, and copies that tag into
     * the item's flagnum. It fills name, quantity, remarks and IMEI, then advances pgInt. The
     * shared tag is what lets editing, deleting and sxSpItemtemp2Lay find both the row and its
     * item.
     */
    private void getAddGoodsLay(ItemsBean itemsBean) {
        View goodsChildView;
        goodsChildView = View.inflate(this, R.layout.coupon_goods_item, null);
        mLlGoodsContainer.addView(goodsChildView);
        goodsChildView.setTag(pgInt);
        itemsBean.setFlagnum(pgInt + "");
        // Long-press delete is attached in new-verification mode or when isCanEditeBoolean allows
        // edits. isCanEditeBoolean already returns true for TAG1, so both branches come down to
        // that one check.
        if (TAG1.equals(mTag)) {
            delGoods("itemsTemp2", goodsChildView);
        } else if (isCanEditeBoolean()) {
            delGoods("itemsTemp2", goodsChildView);
        }
        // Only editable bills open the edit picker on tap.
        if (isCanEditeBoolean()) {
            goodsChildView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToChooseStockGoods(v);
                }
            });
        }
        mTvGoodsName[pgInt] = (TextView) (goodsChildView.findViewById(R.id.tv_goods_name));
        mTvGoodsName[pgInt].setTag(pgInt);
        mTvGoodsName[pgInt].setText(itemsBean.getNameSpecColor());

        mTvGoodsColor[pgInt] = (TextView) (goodsChildView.findViewById(R.id.qty));
        mTvGoodsColor[pgInt].setTag(pgInt);
        // receiptQty is held as a string and goes through Double.parseDouble and df. For example,
        // "2.0" shows as "x2" and "1.50" as "x1.5".
        mTvGoodsColor[pgInt].setText("x" + df.format(Double.parseDouble(itemsBean.getReceiptQty())));

        mTvGoodsImei[pgInt] = (TextView) (goodsChildView.findViewById(R.id.tv_goods_imei));
        mTvGoodsImei[pgInt].setTag(pgInt);

        mTvRemarks[pgInt] = (TextView) (goodsChildView.findViewById(R.id.tv_remarks));
        mTvRemarks[pgInt].setTag(pgInt);
        if (!TextUtils.isEmpty(itemsBean.getRemarks())) {
            mTvRemarks[pgInt].setText(itemsBean.getRemarks());
        }

        // The IMEI line shows only when imeiFlag is "1".
        if ("1".equals(itemsBean.getImeiFlag())) {
            mTvGoodsImei[pgInt].setVisibility(View.VISIBLE);
            mTvGoodsImei[pgInt].setText(itemsBean.getImeiCodes());
        } else {
            mTvGoodsImei[pgInt].setVisibility(View.GONE);
        }
        pgInt = pgInt + 1;
    }

    /**
     * Editing is allowed for a new verification and never in audit mode. Otherwise only the bill's
     * creator may edit, and only while the bill is still "new" or has backFlag "T". TAG1 is
     * checked first, so orderListData is not read in new-verification mode.
     */
    private boolean isCanEditeBoolean() {
        if (TAG1.equals(mTag)) {
            return true;
        } else if ("T".equals(isAudting)) {
            return false;
        } else {
            if (userId.equals(orderListData.getCreateId()) && ("T".equals(orderListData.getBackFlag()) || "new".equals(orderListData.getStatus()))) {
                return true;
            }
        }
        return false;
    }

    //点击已添加的商品进入编辑
    private void goToChooseStockGoods(View v) {
        // The row's tag is its index. The matching item is rebuilt as a
        // MerchandiseInventoryDataZxing and sent to the detail picker with edit=true and num, so
        // onActivityResult can replace the row. getItemsBean returns null when no item carries
        // that flagnum.
        String num = v.getTag().toString();
        ItemsBean itemsBean = getItemsBean(itemsTemp2, Integer.parseInt(num));
        MerchandiseInventoryDataZxing mInventoryDataZxing = new MerchandiseInventoryDataZxing();
        mInventoryDataZxing.setName(itemsBean.getGoodsName());
        mInventoryDataZxing.setId(itemsBean.getGoodsId());
        mInventoryDataZxing.setReceiptQty(itemsBean.getReceiptQty() + "");
        mInventoryDataZxing.setMaxQty(itemsBean.getMaxQty() + "");
        mInventoryDataZxing.setType(itemsBean.getGoodsTypeType());
        mInventoryDataZxing.setUnitName(itemsBean.getUnitName() + "");
        mInventoryDataZxing.setUnitId(itemsBean.getUnitId() + "");
        mInventoryDataZxing.setImeiFlag(itemsBean.getImeiFlag());
        mInventoryDataZxing.setImeiAssistItems(itemsBean.getImeiAssistItems());
        mInventoryDataZxing.setIsImeiAssist(itemsBean.getIsImeiAssist());
        mInventoryDataZxing.setAssistNum(itemsBean.getAssistNum());
        mInventoryDataZxing.setImei(itemsBean.getImeiCodes());
        mInventoryDataZxing.setColor(itemsBean.getColor());
        mInventoryDataZxing.setColorLabel(itemsBean.getColorLabel());
        mInventoryDataZxing.setSpec(itemsBean.getSpec());
        mInventoryDataZxing.setSpecLabel(itemsBean.getSpecLabel());
        mInventoryDataZxing.setRemarks(itemsBean.getRemarks());
        // The unit price fills both salesPrice1 and unitPrice.
        mInventoryDataZxing.setSalesPrice1(itemsBean.getUnitPrice());
        mInventoryDataZxing.setUnitPrice(itemsBean.getUnitPrice());

        Intent intent = new Intent(this, ChooseStockGoodsDescActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("tag", "赠品");
        bundle.putBoolean("showRemark", true);
        bundle.putBoolean("edit", true);
        bundle.putString("num", num);
        bundle.putSerializable("merchandiseInventoryData", mInventoryDataZxing);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    /**
     * @param itemsTemp 在其中找tag对应的条目
     */
    private ItemsBean getItemsBean(List<ItemsBean> itemsTemp, int tag) {
        // Linear search by flagnum against the tag's decimal text, for example tag 7 matches
        // flagnum "7". Returns the first match, or null.
        ItemsBean itemsBean = null;
        for (int i = 0; i < itemsTemp.size(); i++) {
            if ((tag + "").equals(itemsTemp.get(i).getFlagnum())) {
                itemsBean = itemsTemp.get(i);
                break;
            }
        }
        return itemsBean;
    }

    private void delGoods(final String itemsTemp, final View goodsChildView) {
        // Long-pressing a row asks for confirmation, then removes the row from the container and
        // its item from itemsTemp2, both found by the row's tag.
        goodsChildView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new CustomerDialog(CancelAfterVerificationActivity.this, "是否删除该商品？") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String remark) {
                        View lay = mLlGoodsContainer.findViewWithTag(goodsChildView.getTag());
                        mLlGoodsContainer.removeView(lay);
                        sxSpItemtemp2Lay(goodsChildView.getTag().toString());
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String remark) {
                        dialog.dismiss();
                    }
                };
                // Returning true consumes the long press, so no edit click follows it.
                return true;
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the loading dialog when the screen stops. Callbacks of requests still in progress
        // may not have closed it yet.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Removes one item whose flagnum equals str, searching from the end. pgInt keeps tags unique,
     * so at most one match is expected. Nothing changes when none matches.
     */
    private void sxSpItemtemp2Lay(final String str) {
        for (int j = itemsTemp2.size() - 1; j >= 0; j--) {
            if (str.equals(itemsTemp2.get(j).getFlagnum())) {
                itemsTemp2.remove(j);
                break;
            }
        }
    }
}
