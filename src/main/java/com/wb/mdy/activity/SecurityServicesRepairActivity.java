/*
 * Shows the details of one repair or compensation bill, fetched by the billId passed in the launch
 * extras, and lets the user reject or approve that bill. onCreate reads the extras, binds the
 * views, attaches the item list to its adapter and starts the detail request. A parsed response
 * goes to getSuccessOk, which fills every section and replaces the item list the adapter shares.
 * The draft and submit buttons open a confirmation dialog whose confirm calls shDj with "1" for
 * reject or "2" for approve. shDj chooses the request type from actionType and, on success, posts
 * a RefreshEvent and closes the screen.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.adapter.SecurityRepairAdapter;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.SecurityServicesRepairData;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Fields read from the intent extras in onCreate (billId, messageCode, actionType, isRed) and
 * companyCode are the shared state that both network calls send or test.
 */
public class SecurityServicesRepairActivity extends BaseActionBarActivity {
    /**
     * View fields are set by ButterKnife.inject in onCreate; they are null before that call and
     * again after a reset.
     */
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_id)
    TextView mTvId;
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
    @InjectView(R.id.late_title)
    TextView mLateTitle;
    @InjectView(R.id.detail_price)
    TextView mDetailPrice;
    @InjectView(R.id.late_lay)
    RelativeLayout mLateLay;
    @InjectView(R.id.rc_pay_item_bean)
    RecyclerView mRcPayItemBean;
    @InjectView(R.id.tv_totalPrice_title)
    TextView mTvTotalPriceTitle;
    @InjectView(R.id.tv_totalPrice)
    TextView mTvTotalPrice;
    @InjectView(R.id.ll_container_payment)
    LinearLayout mLlContainerPayment;
    @InjectView(R.id.goods_name)
    TextView mGoodsName;
    @InjectView(R.id.goods_imei)
    TextView mGoodsImei;
    @InjectView(R.id.security_name)
    TextView mSecurityName;
    @InjectView(R.id.security_content)
    TextView mSecurityContent;
    @InjectView(R.id.office_name)
    TextView mOfficeName;
    @InjectView(R.id.create_name)
    TextView mCreateName;
    @InjectView(R.id.tv_remarks)
    TextView mTvRemarks;
    @InjectView(R.id.ll_remark)
    LinearLayout mLlRemark;
    @InjectView(R.id.costTotalPrice)
    TextView mCostTotalPrice;
    @InjectView(R.id.giveCostTotalPrice)
    TextView mGiveCostTotalPrice;
    @InjectView(R.id.grossprofit)
    TextView mGrossprofit;
    @InjectView(R.id.grossProfitBalanceAmount)
    TextView mGrossProfitBalanceAmount;
    @InjectView(R.id.cost_gross_lay)
    LinearLayout mCostGrossLay;
    @InjectView(R.id.last_sale_time)
    TextView mLastSaleTime;
    @InjectView(R.id.bugRemarks)
    TextView bugRemarks;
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
    /**
     * Holds the confirmer name for normal bills; for reversal bills getSuccessOk overwrites it
     * with the reversal creator.
     */
    @InjectView(R.id.tv_reviser)
    TextView mTvReviser;
    /**
     * Holds the confirm time for normal bills; for reversal bills getSuccessOk overwrites it with
     * the reversal creation time.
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
    @InjectView(R.id.repair_person)
    TextView mRepairPerson;
    @InjectView(R.id.repair_office)
    TextView mRepairOffice;
    @InjectView(R.id.companyLevel)
    RatingBar mCompanyLevel;
    @InjectView(R.id.salerLevel)
    RatingBar mSalerLevel;
    @InjectView(R.id.tv_RedRemarks)
    TextView mTvRedRemarks;
    @InjectView(R.id.ll_RedRemark)
    LinearLayout mLlRedRemark;
    @InjectView(R.id.tv_units)
    TextView mTvUnits;
    @InjectView(R.id.ll_units)
    LinearLayout mLlUnits;

    /**
     * Read from the extras; it stays null when the intent has no extras, and it is sent with both
     * the detail request and the audit request.
     */
    private String billId;
    private String messageCode;
    /**
     * "shop" selects the shop audit request types in shDj; any other value, including null,
     * selects the advanced ones.
     */
    private String actionType;
    /**
     * "T" forces the reversal layout even when the server's recoilFlag is not "T".
     */
    private String isRed;
    private String companyCode;
    /**
     * Pattern "#.##" keeps at most two decimals and drops trailing zeros, e.g. 12.5 gives "12.5"
     * and 100.0 gives "100".
     */
    private DecimalFormat df;
    /**
     * Stays null until the loaded data has a non-empty customerId; the history click skips
     * navigation only for the value "-1".
     */
    private String customerId;
    private String customerName;
    private SecurityRepairAdapter mSecurityRepairAdapter;
    /**
     * Filled only from a non-empty remark in the reject dialog, and sent only with reject
     * requests.
     */
    private String reason;
    /**
     * The same list instance is handed to the adapter, so getSuccessOk clears and refills it in
     * place rather than replacing it.
     */
    private List<SecurityServicesRepairData.SecurityContentItems> mSecurityContentItemses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_service_repair_activity);
        // Must follow setContentView so that the ids exist in the layout, and must come before any
        // use of the view fields below.
        ButterKnife.inject(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        df = new DecimalFormat("#.##");
        // With no extras, the four fields stay null and no defaults apply: actionType null selects
        // the advanced requests, and isRed null leaves the reversal layout to recoilFlag.
        if (bundle != null) {
            billId = bundle.getString("billId");
            // The default is returned when the key is missing, so a caller that sends only billId
            // gets "SecurityMaintainRepair", "shop" and "F".
            messageCode = bundle.getString("messageCode", "SecurityMaintainRepair");
            actionType = bundle.getString("actionType", "shop");
            isRed = bundle.getString("isRed", "F");
        }
        // Falls back to "default" when the preference was never stored; it is sent as companyCode
        // in shDj.
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        mBack.setText("维修单");
        //设置recycleView
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        // Lets the list measure its height from its items instead of needing a fixed size.
        layoutManager2.setAutoMeasureEnabled(true);
        mRcPayItemBean.setLayoutManager(layoutManager2);
        mSecurityRepairAdapter = new SecurityRepairAdapter(this, mSecurityContentItemses);
        mRcPayItemBean.setAdapter(mSecurityRepairAdapter);
        // Called last, after the adapter exists, so that getSuccessOk can refresh the adapter when
        // the response arrives.
        querySecurityMaintainDetails_v2();
    }

    private void querySecurityMaintainDetails_v2() {
        // Unlike shDj, no URL is set on this request before it is posted.
        HttpNetWorkUtils<SecurityServicesRepairData> netWorkUtils = new HttpNetWorkUtils<>(this, true);
        netWorkUtils.initParams();
        netWorkUtils.setParams("typeclass", "querySecurityMaintainDetails_v2");
        netWorkUtils.setParams("billId", billId);
        netWorkUtils.post(netWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String messageList) {
                // The empty anonymous subclass keeps the full generic type
                // DatamodelBeans<SecurityServicesRepairData> in its superclass, so the parser can
                // know it at runtime.
                DatamodelBeans<SecurityServicesRepairData> beans = new GsonResponsePasare<DatamodelBeans<SecurityServicesRepairData>>() {

                }.deal(messageList);
                // An unparsable body gives null and is ignored without any message; only onFailure
                // shows one.
                if (beans != null) {
                    getSuccessOk(beans);
                }
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });
    }

    /**
     * Does nothing when the bill data is null; otherwise it fills each section, and a field that
     * is empty keeps whatever text the view already holds.
     */
    private void getSuccessOk(DatamodelBeans<SecurityServicesRepairData> beans) {
        if (beans.getData() != null) {
            SecurityServicesRepairData data = beans.getData();
            //红冲单
            if ("T".equals(isRed) || "T".equals(data.recoilFlag)) {
                mBack.setText("维修单红字反冲");
                mLlRedRemark.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.redRecoilRemarks)) {
                    mTvRedRemarks.setText(data.redRecoilRemarks);
                }
            }
            //顾客信息
            if (!TextUtils.isEmpty(data.customerName)) {
                customerName = data.customerName;
                mTvCustomerName.setText(data.customerName);
            }
            if (!TextUtils.isEmpty(data.customerMobile)) {
                mTvCustomerPhone.setText(data.customerMobile);
            }
            if (!TextUtils.isEmpty(data.customerId)) {
                customerId = data.customerId;
            }
            if (!TextUtils.isEmpty(data.points)) {
                // The points string is parsed as a double with no catch here, so a non-numeric
                // value throws; for example "1234.5" shows as "1234.5积分".
                mTvCustomerPoint.setText(df.format(Double.parseDouble(data.points)) + "积分");
            }
            // The listener reads customerId and customerName when it is clicked, so it always uses
            // the values from the latest response.
            mTvCustomerHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!"-1".equals(customerId)) {
                        Intent intent = new Intent(SecurityServicesRepairActivity.this, OrderActivity.class);
                        intent.putExtra("tag", "客户消费记录");
                        intent.putExtra("customerId", customerId);
                        intent.putExtra("customerName", customerName);
                        startActivity(intent);
                    }
                }
            });
            //维修/赔付信息
            if ("maintain".equals(data.maintainType)) {
                mLateTitle.setText("维修信息");
            } else if ("pay".equals(data.maintainType)) {
                mLateTitle.setText("赔付信息");
            }
            if (!TextUtils.isEmpty(data.warehouseName)) {
                mTvUnits.setText(data.warehouseName);
            }
            //单据流程
            mTvCreator.setText("制单人：" + data.createName);
            mLastSaleTime.setText("出库仓库：" + data.officeName);
            if (TextUtils.isEmpty(data.createDate)) {
                mTvCreateTime.setText("制单时间：");
            } else {
                // The date string is parsed with Long.parseLong and formatted by DateUtils with
                // the given pattern; a non-numeric value throws NumberFormatException.
                mTvCreateTime.setText("制单时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.createDate), "yyyy-MM-dd HH:mm:ss"));
            }
            if (TextUtils.isEmpty(data.confirmer)) {
                mTvReviser.setText("审核人：");
            } else {
                mTvReviser.setText("审核人：" + data.confirmer);
            }
            if (TextUtils.isEmpty(data.confirmDate)) {
                mIvReviseTime.setText("审核时间：                                   ");
            } else {
                mIvReviseTime.setText("审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.confirmDate), "yyyy-MM-dd HH:mm:ss"));
            }
            // This block runs after the confirmer rows have been set, so for reversal bills it
            // overwrites mTvReviser and mIvReviseTime with the reversal creator and creation time;
            // swapping the two blocks would show the normal confirmer instead.
            if ("T".equals(isRed) || "T".equals(data.recoilFlag)) {
                if (TextUtils.isEmpty(data.redRecoilcreateName)) {
                    mTvReviser.setText("反冲制单人：");
                } else {
                    mTvReviser.setText("反冲制单人：" + data.redRecoilcreateName);
                }
                if (TextUtils.isEmpty(data.redRecoilcreateDate)) {
                    mIvReviseTime.setText("反冲制单时间：                                      ");
                } else {
                    mIvReviseTime.setText("反冲制单时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.redRecoilcreateDate), "yyyy-MM-dd HH:mm:ss"));
                }
                if (TextUtils.isEmpty(data.redRecoilconfirmer)) {
                    mTvRestoreName.setText("反冲审核人：");
                } else {
                    // The reversal-confirm row is made visible only when a reversal confirmer or
                    // confirm date exists; otherwise it keeps its layout visibility.
                    mLlRestoreConfirm.setVisibility(View.VISIBLE);
                    mTvRestoreName.setText("反冲审核人：" + data.redRecoilconfirmer);
                }
                if (TextUtils.isEmpty(data.redRecoilconfirmDate)) {
                    mTvRestoreData.setText("反冲审核时间：                                      ");
                } else {
                    mLlRestoreConfirm.setVisibility(View.VISIBLE);
                    mTvRestoreData.setText("反冲审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.redRecoilconfirmDate), "yyyy-MM-dd HH:mm:ss"));
                }
            }
            //维修项目
            mSecurityContentItemses.clear();
            if (data.items != null && data.items.size() > 0) {
                mSecurityContentItemses.addAll(data.items);
            }
            if (mSecurityRepairAdapter != null) {
                mSecurityRepairAdapter.upData(mSecurityContentItemses);
            }
            //合计费用
            String text = TextTools.getPriceString(data.totalPrice);
            mTvTotalPrice.setText(Html.fromHtml(text));
            //单据、商品及保障信息
            mTvId.setText(TextTools.getValidString(data.billCode));
            bugRemarks.setText("故障原因：" + TextTools.getValidString(data.bugRemarks));
            mGoodsName.setText(TextTools.getValidString(data.goodsName));
            mGoodsImei.setText(TextTools.getValidString(data.imei));
            mSecurityName.setText(TextTools.getValidString(data.securityName));
            mSecurityContent.setText(TextTools.getValidString(data.securitySummary));
            mOfficeName.setText(TextTools.getValidString(data.salerOfficeName));
            mCreateName.setText(TextTools.getValidString(data.saler1));
            // The ratings are cast to float because RatingBar.setRating takes a float.
            mCompanyLevel.setRating((float) data.companyLevel);
            mSalerLevel.setRating((float) data.salerLevel);
            //底部
            mRepairPerson.setText("维修人：" + TextTools.getValidString(data.createName));
            mRepairOffice.setText("门店：" + TextTools.getValidString(data.officeName));
            mTvRemarks.setText(TextTools.getValidString(data.remarks));
        }
    }

    /**
     * type "1" sends a rejection and any other value an approval; with actionType "shop" the
     * request types are backShopAuditBill and finishShopAuditBill, otherwise backAdvancedAuditBill
     * and finishAdvancedAuditBill. For example, actionType null with type "2" sends
     * finishAdvancedAuditBill.
     */
    private void shDj(String type) {
        String urlLogin = Constants.DK_URL;
        HttpNetWorkUtils<String> netWorkUtils = new HttpNetWorkUtils<>(this, true);
        netWorkUtils.initParams();
        // The URL is set explicitly to Constants.DK_URL before the parameters are added.
        netWorkUtils.setUrl(urlLogin);
        if ("shop".equals(actionType)) {
            if ("1".equals(type)) {
                netWorkUtils.setParams("typeclass", "backShopAuditBill");
                if (!TextUtils.isEmpty(reason)) {
                    netWorkUtils.setParams("reason", reason);
                }
            } else {
                netWorkUtils.setParams("typeclass", "finishShopAuditBill");
            }
        } else {
            if ("1".equals(type)) {
                netWorkUtils.setParams("typeclass", "backAdvancedAuditBill");
                if (!TextUtils.isEmpty(reason)) {
                    netWorkUtils.setParams("reason", reason);
                }
            } else {
                netWorkUtils.setParams("typeclass", "finishAdvancedAuditBill");
            }
        }
        // companyCode, billId and messageCode are sent with every request type.
        netWorkUtils.setParams("companyCode", companyCode);
        netWorkUtils.setParams("billId", billId);
        netWorkUtils.setParams("messageCode", messageCode);
        netWorkUtils.post(netWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String messageList) {
                RetMessageList beans = new GsonResponsePasare<RetMessageList>() {

                }.deal(messageList);
                // The toast appears only when the body parses, but the refresh event and finish()
                // below run on every success callback.
                if (beans != null) {
                    ToastUtil.showToast(beans.getInfo());
                }
                // RefreshEvent(true) lets any subscriber registered on the default EventBus reload
                // before this screen closes.
                EventBus.getDefault().post(new RefreshEvent(true));
                finish();
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });

    }

    /**
     * Reached through the listeners that ViewInjector sets on back, draft and submit; the view id
     * decides the branch.
     */
    @OnClick({R.id.back, R.id.draft, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.draft:
                new CustomerDialog(SecurityServicesRepairActivity.this, "确定驳回此单据？", true) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String remark) {
                        // An empty remark leaves reason unchanged, and the dialog is dismissed
                        // before the reject request starts.
                        if (!TextUtils.isEmpty(remark)) {
                            reason = remark;
                        }
                        dialog.dismiss();
                        shDj("1");
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String remark) {
                        dialog.dismiss();
                    }
                };
                break;
            case R.id.submit:
                // The approve dialog is built without the extra boolean that the reject dialog
                // passes, and it ignores the remark.
                new CustomerDialog(SecurityServicesRepairActivity.this, "确定通过此单据？") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String remark) {
                        dialog.dismiss();
                        shDj("2");
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String remark) {
                        dialog.dismiss();
                    }
                };
                break;
        }
    }
}
