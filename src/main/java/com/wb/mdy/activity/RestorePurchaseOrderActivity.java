/*
 * Shows the detail of a bill under red-ink reversal and lets the user reject or accept it. The tag
 * from the intent picks one of five bill kinds. init uses it to set up the two lists, and
 * initOrderData uses it to choose the query sent to Constants.FW_URL. The response is parsed into
 * PayMentDataModel for the two payment kinds and into OrderPostDataBean for the others, then
 * rendered by getPayderSuccessOk or getPurchaseOrderSuccessOk. Those methods also set billId. The
 * draft and submit buttons read billId in onViewClicked and pass it to shDj, which posts the audit
 * action to Constants.DK_URL and closes the screen on success.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cs.framework.core.AppManager;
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
import com.wb.mdy.adapter.ItemsBeanBaseAdapter;
import com.wb.mdy.adapter.PayAdapter;
import com.wb.mdy.model.BiItemsBean;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.PayMentDataModel;
import com.wb.mdy.model.PayMentItemsBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.ItemsBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Session values, the passed bill and the list buffers live in fields. The asynchronous callbacks
 * read and fill them after init returns.
 */
public class RestorePurchaseOrderActivity extends BaseActionBarActivity {

    /**
     * The five tag strings are compared with mTag to choose the list setup, the query typeclass,
     * the response model and the labels. Any other tag matches no branch, so no request is sent.
     */
    private final String TAG1 = "进货单";
    private final String TAG2 = "收款单";
    private final String TAG3 = "付款单";
    private final String TAG4 = "一般费用单";
    private final String TAG5 = "其他收入单";

    /**
     * Comes from the "tag" extra, defaulting to an empty string. It stays null when the intent
     * carries no extras at all.
     */
    private String mTag;

    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_id)
    TextView mTvId;
    @InjectView(R.id.tv_units_name)
    TextView mTvUnitsName;
    @InjectView(R.id.tv_receivables_or_accountsPayable)
    TextView mTvReceivablesOrAccountsPayable;
    @InjectView(R.id.ll_units_container)
    LinearLayout mLlUnitsContainer;
    @InjectView(R.id.tv_office_name)
    TextView mTvOfficeName;
    @InjectView(R.id.tv_office_type)
    TextView mTvOfficeType;
    @InjectView(R.id.rc_item_bean)
    RecyclerView mRcItemBean;
    @InjectView(R.id.tv_sum)
    TextView mTvSum;
    @InjectView(R.id.ll_sum)
    LinearLayout mLlSum;
    @InjectView(R.id.rc_pay_item_bean)
    RecyclerView mRcPayItemBean;
    @InjectView(R.id.tv_totalPrice_title)
    TextView mTvTotalPriceTitle;
    @InjectView(R.id.tv_totalPrice)
    TextView mTvTotalPrice;
    @InjectView(R.id.ll_container_payment)
    LinearLayout mLlContainerPayment;
    @InjectView(R.id.tv_remarks)
    TextView mTvRemarks;
    @InjectView(R.id.tv_handler)
    TextView mTvHandler;
    @InjectView(R.id.tv_handler_time)
    TextView mTvHandlerTime;
    @InjectView(R.id.tv_entry_time)
    TextView mTvEntryTime;
    @InjectView(R.id.tv_restore_remarks)
    TextView mTvRestoreRemarks;
    @InjectView(R.id.last_sale_time)
    TextView mLastSaleTime;
    @InjectView(R.id.tv_creator)
    TextView mTvCreator;
    @InjectView(R.id.tv_create_time)
    TextView mTvCreateTime;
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
    /**
     * draft leads to the reject path and submit to the accept path in onViewClicked.
     */
    @InjectView(R.id.draft)
    DrawableLeftCenterTextView mDraft;
    @InjectView(R.id.submit)
    DrawableLeftCenterTextView mSubmit;
    @InjectView(R.id.submit_sprint)
    DrawableLeftCenterTextView mSubmitSprint;
    @InjectView(R.id.ll_button_group)
    LinearLayout mLlButtonGroup;
    /**
     * The receipt-bill row is shown only for the payment bill kind when the response carries a
     * receipt bill code; otherwise it is hidden.
     */
    @InjectView(R.id.tv_rukudanhao)
    TextView mTvRukudanhao;
    @InjectView(R.id.ll_rukudan)
    LinearLayout mLlRukudan;
    /**
     * The hint view is shown and hidden by tapping the receivables/payables text, with showTishi
     * tracking its state.
     */
    @InjectView(R.id.tv_tishi)
    TextView mTvTishi;
    @InjectView(R.id.tv_confirmer)
    TextView mTvConfirmer;
    @InjectView(R.id.tv_confirmer_time)
    TextView mTvConfirmerTime;
    @InjectView(R.id.ll_confirm)
    LinearLayout mLlConfirm;


    /**
     * mItemsBeanBaseAdapter is created only for TAG1. mIncomeOrCostAdapter is created only for
     * TAG4 and TAG5. mPayAdapter is created for every known tag and always backs mRcPayItemBean.
     */
    private ItemsBeanBaseAdapter mItemsBeanBaseAdapter;
    private PayAdapter mPayAdapter;
    private PayAdapter mIncomeOrCostAdapter;

    /**
     * When true, the whole button group is hidden so the bill can only be viewed.
     */
    private boolean isSee;
    private LoadingDialog mDialog;
    private String token;
    private String userId;
    private String sysToken;
    private String companyCode;
    /**
     * Formats money and quantities with at most two decimals and no trailing zeros, e.g. 12.50
     * becomes "12.5" and 3.0 becomes "3".
     */
    private DecimalFormat df;
    /**
     * Its id is sent as the detail query's id, and its receipt type is sent as messageCode when
     * auditing.
     */
    private OrderListData orderListData;
    /**
     * items holds goods or expense/income lines, payItems holds payment lines, mBiItemsBeen backs
     * the payment list and mIncomeOrCostBiItemsBeen backs the expense/income list. The adapters
     * receive these lists at construction and again through upData.
     */
    private List<ItemsBean> items = new ArrayList<>();
    private List<PayMentItemsBean> payItems = new ArrayList<>();
    private List<BiItemsBean> mBiItemsBeen = new ArrayList<>();
    private List<BiItemsBean> mIncomeOrCostBiItemsBeen = new ArrayList<>();
    /**
     * Starts false and so matches a hint that is hidden at first; each tap flips it.
     */
    private boolean showTishi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before inject so the lookups find the views, and inject must run
        // before init, which uses those fields right away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_restore_purchase_order);
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        // Each session value falls back to the literal "default" when the preference is absent,
        // and that value is sent as is in the requests.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        df = new DecimalFormat("#.##");
        mDialog = new LoadingDialog(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, orderListData stays null, mTag stays null and isSee stays false. The
        // null tag then matches no branch below, so orderListData is never dereferenced.
        if (bundle != null) {
            orderListData = (OrderListData) bundle.getSerializable("orderListData");
            mTag = bundle.getString("tag", "");
            isSee = bundle.getBoolean("isSee", false);
        }

        // The title is the tag followed by " 红字反冲", or just "红字反冲" when no tag was given.
        if (!TextUtils.isEmpty(mTag)) {
            mBack.setText(mTag + " 红字反冲");
        } else {
            mBack.setText("红字反冲");
        }

        if (isSee) {
            mLlButtonGroup.setVisibility(View.GONE);
        }

        // Each tap toggles the hint's visibility. The flag and the view are changed together so
        // they stay in step.
        mTvReceivablesOrAccountsPayable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showTishi) {
                    showTishi = false;
                    mTvTishi.setVisibility(View.GONE);

                } else {
                    showTishi = true;
                    mTvTishi.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each branch gives a list a layout manager and an adapter before the request starts, so
        // the response handlers can call upData on them. The branch also picks the query
        // typeclass.
        if (TAG1.equals(mTag)) { //进货单
            //商品明细
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
            layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
            // Auto-measure lets the list size itself to its content inside the page's layout.
            layoutManager1.setAutoMeasureEnabled(true);
            mRcItemBean.setLayoutManager(layoutManager1);
            mItemsBeanBaseAdapter = new ItemsBeanBaseAdapter(this, items, mTag);
            mRcItemBean.setAdapter(mItemsBeanBaseAdapter);

            //支付明细
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
            layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager2.setAutoMeasureEnabled(true);
            mRcPayItemBean.setLayoutManager(layoutManager2);
            mPayAdapter = new PayAdapter(this, mBiItemsBeen);
            // Remarks are hidden in this payment list; the payment kinds and the expense/income
            // line list show them.
            mPayAdapter.setShowRemark(false);
            mRcPayItemBean.setAdapter(mPayAdapter);

            // The bill id from the intent and the typeclass name are posted to FW_URL, and the
            // response is rendered asynchronously.
            initOrderData(orderListData.getId(), "queryReceiptDetailsByRecoil_v2");

        } else if (TAG2.equals(mTag) || TAG3.equals(mTag)) { //收款单、付款单

            LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
            layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager2.setAutoMeasureEnabled(true);
            mRcPayItemBean.setLayoutManager(layoutManager2);
            mPayAdapter = new PayAdapter(this, mBiItemsBeen);
            mPayAdapter.setShowRemark(true);
            mRcPayItemBean.setAdapter(mPayAdapter);
            initOrderData(orderListData.getId(), "queryPaymentDetailsByRecoil_v2");
        } else if (TAG4.equals(mTag)) { // 一般费用单
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
            layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager1.setAutoMeasureEnabled(true);
            mRcItemBean.setLayoutManager(layoutManager1);
            mRcItemBean.setBackgroundColor(Color.parseColor("#fafafa"));
            mIncomeOrCostAdapter = new PayAdapter(this, mIncomeOrCostBiItemsBeen);
            mIncomeOrCostAdapter.setShowRemark(true);
            mRcItemBean.setAdapter(mIncomeOrCostAdapter);

            //支付明细
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
            layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager2.setAutoMeasureEnabled(true);
            mRcPayItemBean.setLayoutManager(layoutManager2);
            mPayAdapter = new PayAdapter(this, mBiItemsBeen);
            mPayAdapter.setShowRemark(false);
            mRcPayItemBean.setAdapter(mPayAdapter);
            initOrderData(orderListData.getId(), "queryCostDetailsByRecoil_v2");
        } else if (TAG5.equals(mTag)) { //其他收入单

            LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
            layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager1.setAutoMeasureEnabled(true);
            mRcItemBean.setBackgroundColor(Color.parseColor("#fafafa"));
            mRcItemBean.setLayoutManager(layoutManager1);
            mIncomeOrCostAdapter = new PayAdapter(this, mIncomeOrCostBiItemsBeen);
            mIncomeOrCostAdapter.setShowRemark(true);
            mRcItemBean.setAdapter(mIncomeOrCostAdapter);

            //支付明细
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
            layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager2.setAutoMeasureEnabled(true);
            mRcPayItemBean.setLayoutManager(layoutManager2);
            mPayAdapter = new PayAdapter(this, mBiItemsBeen);
            mPayAdapter.setShowRemark(false);
            mRcPayItemBean.setAdapter(mPayAdapter);
            initOrderData(orderListData.getId(), "queryIncomeDetailsByRecoil_v2");
        }
    }

    /**
     * typeclass names the server-side query. The loading dialog is shown unless it is already
     * visible or the activity is finishing.
     */
    private void initOrderData(String id, final String typeclass) {
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        // Every request carries the session token, app version, system token and user id next to
        // the query name and bill id.
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", typeclass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        http.send(HttpRequest.HttpMethod.POST, Constants.FW_URL,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        // Receipt and payment tags are parsed as PayMentDataModel and all other
                        // tags as OrderPostDataBean. The two must match the typeclass chosen in
                        // init.
                        if (TAG2.equals(mTag) || TAG3.equals(mTag)) {
                            RetMessageList<DatamodelBeans<PayMentDataModel>> retBase = null;
                            try {
                                retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<PayMentDataModel>>>() {
                                }.getType());
                            } catch (Exception e) {
                                if (mDialog != null && !isFinishing()) {
                                    mDialog.dismiss();
                                }
                                e.printStackTrace();
                            }

                            if (retBase != null) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                // Status 0 shows the server's info text, status 2 shows the
                                // re-login message, and any other status counts as success and
                                // renders the data.
                                if (retBase.getStatus() == 0) {
                                    ToastUtil.showToast(retBase.getInfo());
                                } else if (retBase.getStatus() == 2) {
                                    ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                                } else {
                                    getPayderSuccessOk(retBase.getMessage().getData());
                                }
                            }

                        } else {
                            RetMessageList<DatamodelBeans<OrderPostDataBean>> retBase = null;
                            try {
                                retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<OrderPostDataBean>>>() {
                                }.getType());
                            } catch (Exception e) {
                                if (mDialog != null && !isFinishing()) {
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
                                } else {
                                    getPurchaseOrderSuccessOk(retBase.getMessage().getData());
                                }
                            }
                        }
                    }

                    // On network failure only a generic toast appears and the dialog closes; the
                    // views keep their layout defaults.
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
     * Fills the header, footer and payment list for receipt and payment bills. It also stores the
     * bill id that later audit calls send as billId.
     */
    private void getPayderSuccessOk(PayMentDataModel data) {
        mRcItemBean.setVisibility(View.GONE);
        mLlSum.setVisibility(View.GONE);

        // items is cleared although these tags never fill it. mBiItemsBeen is cleared so a
        // repeated response does not stack rows in the payment list.
        items.clear();
        mBiItemsBeen.clear();

        if (data != null) {
            billId = data.getId();
            mTvId.setText("" + data.getBillCode());
            mTvUnitsName.setText("" + data.getDealingsUnitsName());
            // Payables win when positive. Otherwise receivables are shown if zero or more, e.g.
            // payable 0 with receivable 0 shows "应收：￥0". When payables are at most 0 and
            // receivables are negative, neither branch runs and the text keeps its earlier value.
            if (data.getUnits().getAccountsPayable() > 0) {
                mTvReceivablesOrAccountsPayable.setText("应付：￥" + df.format(data.getUnits().getAccountsPayable()));
                mTvReceivablesOrAccountsPayable.setTextColor(Color.parseColor("#ff6a3f"));
            } else if (data.getUnits().getReceivables() >= 0) {
                mTvReceivablesOrAccountsPayable.setText("应收：￥" + df.format(data.getUnits().getReceivables()));
                mTvReceivablesOrAccountsPayable.setTextColor(Color.parseColor("#5994C1"));
            }

            // Reversal reason and remarks are written only when present, so empty values leave the
            // layout's text in place.
            if (!TextUtils.isEmpty(data.getRedRecoilRemarks())) {
                mTvRestoreRemarks.setText("反冲原因：" + data.getRedRecoilRemarks());
            }
            if (!TextUtils.isEmpty(data.getRemarks())) {
                mTvRemarks.setText("备注：" + data.getRemarks());
            }
            mTvHandler.setText("经手人：" + data.getHandleName());
            // Each date string is parsed as a long and formatted by DateUtils. An empty string
            // gives the bare label.
            if (TextUtils.isEmpty(data.getHandleDate())) {
                mTvHandlerTime.setText("经手时间：");
            } else {
                mTvHandlerTime.setText("经手时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getHandleDate()), "yyyy-MM-dd HH:mm:ss"));
            }
            if (TextUtils.isEmpty(data.getBookkeepingDate())) {
                mTvEntryTime.setText("入账时间：");
            } else {
                mTvEntryTime.setText("入账时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getBookkeepingDate()), "yyyy-MM-dd HH:mm:ss"));
            }
            mTvCreator.setText("制单人：" + data.getCreateName());
            if (TextUtils.isEmpty(data.getCreateDate())) {
                mTvCreateTime.setText("制单时间：");
            } else {
                mTvCreateTime.setText("制单时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
            }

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

            // The reversal-confirm row is made visible when either the confirmer or the confirm
            // date is present. With both empty its visibility is left as the layout set it.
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

            // The header total comes from the bill's own costPrice and is not summed from the
            // payment lines.
            mTvTotalPrice.setText("￥" + df.format(data.getCostPrice()));

            // The office label and total title differ between receipts and payments. The
            // receipt-bill row is always hidden for receipts.
            if (TAG2.equals(mTag)) {
                mTvTotalPriceTitle.setText("合计实收");
                mLastSaleTime.setVisibility(View.GONE);
                mTvOfficeName.setText(data.getOfficeName());
                mTvOfficeType.setText("收款门店");

                mLlRukudan.setVisibility(View.GONE);

                // Each payment line is copied into a BiItemsBean: account type becomes the mode
                // name, the cost price is turned into a string, and remarks are carried over. That
                // way one PayAdapter can show it.
                if (data.getItems() != null && data.getItems().size() > 0) {
                    payItems.addAll(data.getItems());
                    for (int i = 0; i < payItems.size(); i++) {
                        PayMentItemsBean payMentItemsBean = payItems.get(i);
                        BiItemsBean biItemsBean = new BiItemsBean();
                        biItemsBean.setPaymentModeName(payMentItemsBean.getPaymentAccountTypeName());
                        biItemsBean.setBankrollPrice(String.valueOf(payMentItemsBean.getCostPrice()));
                        biItemsBean.setRemarks(payMentItemsBean.getRemarks());
                        mBiItemsBeen.add(biItemsBean);
                        mPayAdapter.upData(mBiItemsBeen);
                    }
                }
            } else if (TAG3.equals(mTag)) {
                mTvTotalPriceTitle.setText("合计实付");
                // The receipt-bill row appears only when a receipt bill code is present.
                if (!TextUtils.isEmpty(data.getReceiptBillCode())) {
                    mLlRukudan.setVisibility(View.VISIBLE);
                    mTvRukudanhao.setText(data.getReceiptBillCode());
                } else {
                    mLlRukudan.setVisibility(View.GONE);
                }
                mLastSaleTime.setVisibility(View.GONE);

                mTvOfficeName.setText(data.getOfficeName());
                mTvOfficeType.setText("付款门店");
                if (data.getItems() != null && data.getItems().size() > 0) {
                    payItems.addAll(data.getItems());
                    for (int i = 0; i < payItems.size(); i++) {
                        PayMentItemsBean payMentItemsBean = payItems.get(i);
                        BiItemsBean biItemsBean = new BiItemsBean();
                        biItemsBean.setPaymentModeName(payMentItemsBean.getPaymentAccountTypeName());
                        biItemsBean.setBankrollPrice(String.valueOf(payMentItemsBean.getCostPrice()));
                        biItemsBean.setRemarks(payMentItemsBean.getRemarks());
                        mBiItemsBeen.add(biItemsBean);
                        mPayAdapter.upData(mBiItemsBeen);
                    }
                }
            }

        }
    }

    /**
     * Renders purchase, expense and income bills. The shared header and footer fields are filled
     * as in getPayderSuccessOk, then the goods or expense/income list and the payment list are
     * filled by tag.
     */
    private void getPurchaseOrderSuccessOk(OrderPostDataBean data) {
        items.clear();
        mBiItemsBeen.clear();
        mIncomeOrCostBiItemsBeen.clear();
        if (data != null) {
            // Uses the reversal id rather than the bill's own id, so audit actions for these kinds
            // act on the reversal record.
            billId = data.getRedRecoilId();  //反冲ID
            // Purchase bills show the receipt code and the other kinds show the bill code.
            if (TAG1.equals(mTag)) {
                mTvId.setText("" + data.getReceiptCode());
            } else {
                mTvId.setText("" + data.getBillCode());
            }
            mTvUnitsName.setText("" + data.getDealingsUnitsName());
            if (data.getUnits().getAccountsPayable() > 0) {
                mTvReceivablesOrAccountsPayable.setText("应付：￥" + df.format(data.getUnits().getAccountsPayable()));
                mTvReceivablesOrAccountsPayable.setTextColor(Color.parseColor("#ff6a3f"));
            } else if (data.getUnits().getReceivables() >= 0) {
                mTvReceivablesOrAccountsPayable.setText("应收：￥" + df.format(data.getUnits().getReceivables()));
                mTvReceivablesOrAccountsPayable.setTextColor(Color.parseColor("#5994C1"));
            }

            if (!TextUtils.isEmpty(data.getRedRecoilRemarks())) {
                mTvRestoreRemarks.setText("反冲原因：" + data.getRedRecoilRemarks());
            }

            if (!TextUtils.isEmpty(data.getRemarks())) {
                mTvRemarks.setText("备注：" + data.getRemarks());
            }
            mTvHandler.setText("经手人：" + data.getHandleName());
            if (TextUtils.isEmpty(data.getHandleDate())) {
                mTvHandlerTime.setText("经手时间：");
            } else {
                mTvHandlerTime.setText("经手时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getHandleDate()), "yyyy-MM-dd HH:mm:ss"));
            }
            if (TextUtils.isEmpty(data.getBookkeepingDate())) {
                mTvEntryTime.setText("入账时间：");
            } else {
                mTvEntryTime.setText("入账时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getBookkeepingDate()), "yyyy-MM-dd HH:mm:ss"));
            }
            mTvCreator.setText("制单人：" + data.getCreateName());
            if (TextUtils.isEmpty(data.getCreateDate())) {
                mTvCreateTime.setText("制单时间：");
            } else {
                mTvCreateTime.setText("制单时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
            }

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
            // For purchases the office line and the last-sale line both show the warehouse name.
            if (TAG1.equals(mTag)) { //进货单

                mTvOfficeName.setText(data.getWarehouseName());
                mTvOfficeType.setText("入库门店");

                mLastSaleTime.setText("入库仓库：" + data.getWarehouseName());

                // upData hands the adapter the same items list it was built with, after it has
                // been refilled.
                if (data.getItems() != null && data.getItems().size() > 0) {
                    items.addAll(data.getItems());
                    mItemsBeanBaseAdapter.upData(items);
                }
                // The payment total is summed from the lines' bankroll prices, e.g. "100" and
                // "50.5" give "￥150.5". Each price must parse as a double.
                if (data.getBiItems() != null && data.getBiItems().size() > 0) {
                    mBiItemsBeen.addAll(data.getBiItems());
                    double totalPrices = 0;
                    for (int i = 0; i < mBiItemsBeen.size(); i++) {
                        totalPrices += Double.parseDouble(mBiItemsBeen.get(i).getBankrollPrice());
                    }
                    mTvTotalPrice.setText("￥" + df.format(totalPrices));
                    mPayAdapter.upData(mBiItemsBeen);
                } else {
                    BiItemsBean biItemsBean = new BiItemsBean();
                    biItemsBean.setBankrollPrice("0");
                    biItemsBean.setPaymentModeName("现金");
                    mBiItemsBeen.add(biItemsBean);
                    mPayAdapter.upData(mBiItemsBeen);
                    mLlContainerPayment.setVisibility(View.GONE);
                }
                // The goods total comes from the bill's totalPrice, using 0 when it is empty, and
                // is shown next to the quantity count.
                double totalPrice = 0;
                if (!TextUtils.isEmpty(data.getTotalPrice())) {
                    totalPrice = (Double.parseDouble(data.getTotalPrice()));
                }
                int number = computerdAcount();
                mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrice));
            } else if (TAG4.equals(mTag) || TAG5.equals(mTag)) { //一般费用单、其他收入单
                mLastSaleTime.setVisibility(View.GONE);
                mTvOfficeName.setText(data.getOfficeName());
                mTvOfficeType.setText("记账门店");
                if (data.getItems() != null && data.getItems().size() > 0) {
                    items.addAll(data.getItems());
                    for (int i = 0; i < items.size(); i++) {
                        ItemsBean payMentItemsBean = items.get(i);
                        BiItemsBean biItemsBean = new BiItemsBean();
                        biItemsBean.setPaymentModeName(payMentItemsBean.getAccountingType());
                        if (TAG4.equals(mTag)) {
                            biItemsBean.setBankrollPrice(payMentItemsBean.getCostPrice());
                        } else {
                            biItemsBean.setBankrollPrice(String.valueOf(payMentItemsBean.getIncomePrice()));
                        }
                        biItemsBean.setRemarks(payMentItemsBean.getRemarks());
                        mIncomeOrCostBiItemsBeen.add(biItemsBean);
                        mIncomeOrCostAdapter.upData(mIncomeOrCostBiItemsBeen);
                    }
                    // The line amounts are summed into the "共计" text, e.g. 20 and 35.25 give
                    // "共计：￥55.25". When there are no lines this text is not set.
                    double totalCostPrice = 0;
                    for (int i = 0; i < mIncomeOrCostBiItemsBeen.size(); i++) {
                        totalCostPrice += Double.parseDouble(mIncomeOrCostBiItemsBeen.get(i).getBankrollPrice());
                    }
                    mTvSum.setText("共计：￥" + df.format(totalCostPrice));
                }
                if (data.getBiItems() != null && data.getBiItems().size() > 0) {
                    mBiItemsBeen.addAll(data.getBiItems());
                    double totalPrices = 0;
                    for (int i = 0; i < mBiItemsBeen.size(); i++) {
                        totalPrices += Double.parseDouble(mBiItemsBeen.get(i).getBankrollPrice());
                    }
                    mTvTotalPrice.setText("￥" + df.format(totalPrices));
                    mPayAdapter.upData(mBiItemsBeen);
                } else {
                    BiItemsBean biItemsBean = new BiItemsBean();
                    biItemsBean.setBankrollPrice("0");
                    biItemsBean.setPaymentModeName("现金");
                    mBiItemsBeen.add(biItemsBean);
                    mPayAdapter.upData(mBiItemsBeen);
                    mLlContainerPayment.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Adds up the receipt quantities of items, skipping empty ones. Each quantity goes through df
     * before parseInt, so "3.00" becomes "3", e.g. "3.00" and "2" give 5.
     */
    private int computerdAcount() {
        int amounts = 0;
        for (int i = 0; i < items.size(); i++) {
            if (!TextUtils.isEmpty(items.get(i).getReceiptQty())) {
                int amount = Integer.parseInt(df.format(Double.parseDouble(items.get(i).getReceiptQty())));
                amounts += amount;
            }
        }
        return amounts;
    }

    /**
     * Set from the reject dialog's input. Empty input leaves any earlier reason in place, and shDj
     * sends it only when non-empty.
     */
    private String reason;
    /**
     * Filled by the render methods and empty until a detail response succeeds.
     */
    private String billId;

    /**
     * Each case opens a confirmation dialog or closes the screen. The audit call runs only after
     * the user confirms.
     */
    @OnClick({R.id.back, R.id.draft, R.id.submit, R.id.submit_sprint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.draft:
                // This CustomerDialog constructor takes extra arguments and passes its input text
                // to btnComfirmEvent, which is read as the reject reason.
                new CustomerDialog(this, "确定退回此单据？", true, null, null) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog mDialog, String input) {
                        if (!TextUtils.isEmpty(input)) {
                            reason = input;
                        }
                        // Type "1" selects the reject action in shDj. The bill's receipt type is
                        // sent as messageCode.
                        shDj("1", billId, orderListData.getReceiptType());
                        mDialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog mDialog, String input) {
                        mDialog.dismiss();
                    }
                };
                break;
            case R.id.submit:
                // Confirming acceptance sends type "2", which shDj treats as accept. No reason is
                // read on this path.
                new CustomerDialog(this, "确定接收此单据？") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog mDialog, String input) {
                        shDj("2", billId, orderListData.getReceiptType());
                        mDialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog mDialog, String input) {
                        mDialog.dismiss();
                    }
                };
                break;
        }
    }


    /**
     * 审核单据
     *
     * @param type "1" 退回，其他为接收
     */
    private void shDj(final String type, String billId, String messageCode) {
        // Only "1" is treated as reject; every other value of type sends the accept action.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        if ("1".equals(type)) {
            params.addBodyParameter("typeclass", "backAdvancedAuditBill");
            if (!TextUtils.isEmpty(reason))
                params.addBodyParameter("reason", reason);
        } else {
            params.addBodyParameter("typeclass", "finishAdvancedAuditBill");
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // Unlike the detail query, the audit request also carries the company code and goes to
        // DK_URL instead of FW_URL.
        params.addBodyParameter("companyCode", companyCode);
        params.addBodyParameter("billId", billId);
        params.addBodyParameter("messageCode", messageCode);
        http.send(HttpRequest.HttpMethod.POST, Constants.DK_URL,
                params, new RequestCallBack<String>() {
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

                        // Status 0 shows the info text and keeps the screen open. Status 2 shows
                        // the re-login message. Any other status shows the info text and finishes
                        // the activity.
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

                    // The failure path shows a generic toast and leaves the screen open so the
                    // action can be tried again.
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
}
