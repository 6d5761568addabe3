/*
 * Shows one after-sale bill as a read-only form and lets the user reject, approve or pay it.
 * onCreate binds the views and calls init, which reads session values from shared preferences and
 * the bill summary from the launching Intent, then requests the bill detail by id. The parsed
 * result reaches getOrderSuccessOk, which fills the header and inflates one row per item, adding
 * repair parts through addGiveaway. onViewClicked drives the actions: reject and approve go
 * through a confirm dialog to shDj, which posts the audit request and closes the screen on
 * success, while pay opens PayActivity through goToPay. The per-row view arrays, seeDataBean and
 * orderId are shared between the load and the click handlers.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.TextTools;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.RepairPartBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Fields marked InjectView are assigned by the generated injector during ButterKnife.inject in
 * onCreate, so they are null before that call.
 */
public class AfterSaleOrderActivity extends BaseActionBarActivity {
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.tv_id)
    TextView mTvId;
    @InjectView(R.id.tv_customer_name)
    TextView mTvCustomerName;
    @InjectView(R.id.tv_customer_point)
    TextView mTvCustomerPoint;
    @InjectView(R.id.tv_customer_phone)
    TextView mTvCustomerPhone;
    @InjectView(R.id.ll_goods_container)
    LinearLayout mLlGoodsContainer;
    @InjectView(R.id.tv_totalPrice)
    TextView mTvTotalPrice;
    @InjectView(R.id.et_choose_employee)
    TextView mEtChooseEmployee;
    @InjectView(R.id.tv_remarks)
    TextView mRemarks;
    @InjectView(R.id.tv_warehouseName_out)
    TextView mTvWarehouseNameOut;
    @InjectView(R.id.tv_creator)
    TextView mTvCreator;
    @InjectView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @InjectView(R.id.tv_reviser)
    TextView mTvReviser;
    @InjectView(R.id.iv_revise_time)
    TextView mIvReviseTime;

    /**
     * Set while the remarks editor is being launched, so a second tap cannot start it twice;
     * onActivityResult and onResume clear it.
     */
    private boolean hasOpen;
    /**
     * Fixed capacity of every per-row array below. getOrderSuccessOk indexes them directly with
     * the item position, so a bill can show at most 1000 item rows.
     */
    private int numLay = 1000;

    //商品配件listview的控件
    private EditText mEtUnitPrice[] = new EditText[numLay];
    private ImageView mPhoneIcon[] = new ImageView[numLay];
    private TextView mButtonRepair[] = new TextView[numLay];
    private TextView mTvCouponDesc[] = new TextView[numLay];
    private TextView mTvGoodsName[] = new TextView[numLay];
    private TextView mTvsalesType[] = new TextView[numLay];
    private TextView ll_giveaway_text1[] = new TextView[numLay];
    private TextView mTvGoodsColor[] = new TextView[numLay];
    private TextView mTvGoodsImei[] = new TextView[numLay];
    private TextView mTvRemarks[] = new TextView[numLay];
    private TextView mGoodsPrice[] = new TextView[numLay];
    private TextView mGoodsQty[] = new TextView[numLay];
    private TextView mGoodsTotalQty[] = new TextView[numLay];
    private TextView mGoodsTotalPrice[] = new TextView[numLay];
    private TextView mTishiMinPrice[] = new TextView[numLay];
    private TextView mAddGiveaway[] = new TextView[numLay];
    private LinearLayout mLlGiveawayContainer[] = new LinearLayout[numLay];
    private LinearLayout mLlCouponLay[] = new LinearLayout[numLay];
    private LinearLayout mLlGiveawayLay[] = new LinearLayout[numLay];
    //商品增值服务信息
    private LinearLayout mLlSecurityserviceLay[] = new LinearLayout[numLay];
    /**
     * The security-service, checkbox, xiugaije, cost_Price and gross_profit slots are filled only
     * for items whose imeiFlag is "1"; for other rows they stay null.
     */
    private LinearLayout mSecurityPriceLay[] = new LinearLayout[numLay];
    private TextView mTvSecurityserviceDesc[] = new TextView[numLay];
    private TextView mSecurityPrice[] = new TextView[numLay];
    private TextView xiugaije[] = new TextView[numLay];
    private TextView cost_Price[] = new TextView[numLay];
    private TextView gross_profit[] = new TextView[numLay];
    private CheckBox isCheckBox[] = new CheckBox[numLay];
    private LinearLayout mCostGrossLay[] = new LinearLayout[numLay];
    private TextView costTotalPrice[] = new TextView[numLay];
    private TextView giveCostTotalPrice[] = new TextView[numLay];
    private TextView grossprofit[] = new TextView[numLay];
    private TextView grossProfitBalanceAmount[] = new TextView[numLay];
    //配件赠品控件
    private TextView mGiveawayInfo[] = new TextView[numLay];
    /**
     * Indexed by goods row, not by part. addGiveaway overwrites the slot for each part, so once a
     * row is built these hold the views of its last part.
     */
    private TextView mGiveawayQty[] = new TextView[numLay];
    private TextView mGiveawayImei[] = new TextView[numLay];
    /**
     * mStatus comes from the launching summary, not from the loaded detail; the values audited and
     * auditing hide each row's xiugaije view. An actionType of "shop" switches shDj to the shop
     * audit request names.
     */
    private String mStatus = "", userId, token, sysToken, actionType;//单据状态
    private OrderPostDataBean seeDataBean;//订单数据的将id传递到获取数据接口的bean
    private OrderListData orderListData;//订单数据的bean
    /**
     * Working copy of the loaded items. getOrderSuccessOk clears and refills it and sets each
     * bean's flagnum to its position, so getItemsBean can find a bean from a view tag.
     */
    private List<ItemsBean> itemsTemp = new ArrayList<>();//新的bean
    private String customerId, mobile, customerName;//客户id
    private String stock, queryOfficeId, userName, officeName, companyCode, reason;
    private String hide, isAudting, receiptType, isRed, history, permissionTag; //隐藏按钮
    private int mNumTag;
    private LoadingDialog mDialog;//加载对话框
    private DecimalFormat df;//保留两位小数
    private String isShowSecurity;//是否开通服务保单、是否有服务保单selist
    private boolean hasSecurityList;
    private boolean delOrNot, needRefresh;
    List<String> allImeis = new ArrayList<>();
    List<String> imeis = new ArrayList<>();
    /**
     * Bill id taken from the loaded detail and passed to shDj by reject and approve; it stays null
     * until getOrderSuccessOk has run with non-null data.
     */
    private String orderId;
    /**
     * Set to each item index in turn during the row loop, so afterwards it holds the last index.
     */
    private int pgInt = 0;//当前加载的条目下标

    /**
     * The layout must be set before ButterKnife.inject, because the injector's required-view
     * lookups search the content view, and init then writes to those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aftersale_order);
        ButterKnife.inject(this);
        init();
    }

    /**
     * Reads the session values with "default" as the fallback, then the Intent extras, then starts
     * the detail load. orderListData must come from the extras, because the id lookup below calls
     * methods on it.
     */
    private void init() {
        // The pattern "#.##" drops trailing zeros and keeps at most two decimals, so 12.50 is
        // shown as 12.5 and 3.0 as 3.
        df = new DecimalFormat("#.##");
        mDialog = new LoadingDialog(this);
        isShowSecurity = SPUtils.getString(this, "isShowSecurity");
        queryOfficeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
        officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");
        userName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "default");
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            orderListData = (OrderListData) bundle.getSerializable("orderListData");
            hide = bundle.getString("hide");
            stock = bundle.getString("stock");
            isAudting = bundle.getString("isAudting", "");
            actionType = bundle.getString("actionType");
            receiptType = bundle.getString("messageCode");
            isRed = bundle.getString("isRed", "");
            history = bundle.getString("history", "");
            delOrNot = bundle.getBoolean("delOrNot", false);
            needRefresh = bundle.getBoolean("needRefresh");
            // messageNum is read through get and cast, so the extra must have been stored as an
            // int; when it is absent, mNumTag keeps 0.
            if (bundle.get("messageNum") != null) {
                mNumTag = (int) bundle.get("messageNum");
            }
            permissionTag = bundle.getString("permissionTag");
        }
        //初始化数据
        if (!TextUtils.isEmpty(orderListData.getId())) {
            initOrderData(orderListData.getId(), "queryNewAfterSaleDetails_v2");
        } else {
            initOrderData(orderListData.getBillId(), "queryNewAfterSaleDetails_v2");
        }
        // These two views show the current office and user from preferences, not values from the
        // loaded bill.
        mTvWarehouseNameOut.setText(officeName);
        mEtChooseEmployee.setText(userName);
        mStatus = orderListData.getStatus();
        mBack.setText(("售后单"));
        // Placeholder bill code shown until the detail arrives; getOrderSuccessOk replaces it with
        // the receipt or sold code.
        mTvId.setText(DateUtils.getNewBillCode("XSD"));
    }

    /**
     * Posts typeclass and id through HttpNetWorkUtils and parses the body as DatamodelBeans of
     * OrderPostDataBean. The inner data goes to getOrderSuccessOk, while a failure only shows its
     * message.
     */
    private void initOrderData(String id, String typeclass) {
        HttpNetWorkUtils<DatamodelBeans<OrderPostDataBean>> workUtils = new HttpNetWorkUtils<>(this, true);
        workUtils.initParams();
        workUtils.setParams("typeclass", typeclass);
        workUtils.setParams("id", id);
        workUtils.post(workUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                DatamodelBeans<OrderPostDataBean> dataBean =
                        new GsonResponsePasare<DatamodelBeans<OrderPostDataBean>>() {
                        }.deal(result);
                getOrderSuccessOk(dataBean.getData());
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });
    }

    /**
     * Serves both the OnClick annotation and the listeners the injector sets, so every listed id
     * arrives here and is dispatched by view id.
     */
    @OnClick({R.id.back, R.id.draft, R.id.submit, R.id.submit_sprint, R.id.tv_customer_history, R.id.tv_remarks})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // The RefreshEvent is posted before finish so that subscribers can reload when
                // this screen closes.
                EventBus.getDefault().post(new RefreshEvent(true));
                finish();
                break;
            case R.id.draft:
                // Reject dialog with a text field. Its text becomes the reason; an empty entry
                // leaves any earlier reason in place, and shDj still sends that earlier reason.
                new CustomerDialog(this, "确定驳回此单据？", true, null, null) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String mEdContext) {
                        if (!TextUtils.isEmpty(mEdContext)) {
                            reason = mEdContext;
                        }
                        // Type "1" makes shDj choose the back (reject) request. orderId is still
                        // null if the detail has not loaded yet.
                        shDj("1", orderId, receiptType);
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String mEdContext) {
                        dialog.dismiss();
                    }
                };
                break;
            case R.id.submit:
                new CustomerDialog(this, "确定通过此单据") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String mEdContext) {
                        // shDj treats any type other than "1" as approval.
                        shDj("2", orderId, receiptType);
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String mEdContext) {
                        dialog.dismiss();
                    }
                };
                break;
            case R.id.submit_sprint:
                // seeDataBean is assigned only after a successful load. Tapping this before that
                // does nothing.
                if (seeDataBean == null) {
                    break;
                }
                // The bill code is read from the header text, which by now holds the loaded
                // receipt or sold code. This screen finishes right after PayActivity starts.
                goToPay(seeDataBean.getId(), mTvId.getText().toString());
                finish();
                break;
            case R.id.tv_customer_history:
                // The history screen opens for any customerId except "-1", including null before
                // the detail has loaded.
                if (!"-1".equals(customerId)) {
                    Intent intent = new Intent(this, OrderActivity.class);
                    intent.putExtra("tag", "客户消费记录");
                    intent.putExtra("customerId", customerId);
                    intent.putExtra("customerName", customerName);
                    startActivity(intent);
                }
                break;
            case R.id.tv_remarks:
                // hasOpen blocks double taps. noEdit is always true here, and the editor reports
                // back under request code 6, which onActivityResult handles.
                if (!hasOpen) {
                    hasOpen = true;
                    Intent intent = new Intent(this, EditRemarks.class);
                    intent.putExtra("tag", "填写备注");
                    if (!TextUtils.isEmpty(mRemarks.getText())) {
                        intent.putExtra("content", mRemarks.getText().toString());
                    }
                    intent.putExtra("noEdit", true);
                    startActivityForResult(intent, 6);
                }
                break;
        }
    }

    //获取数据成功后的加载数据到页面
    private void getOrderSuccessOk(OrderPostDataBean data) {
        // Null data leaves the screen as init left it. Otherwise it stores the bean and fills the
        // header. It then inflates one row per item into mLlGoodsContainer, keeps each row's views
        // in the arrays at the item index, and adds to the running total.
        if (data != null) {
            seeDataBean = data;
            //初始化参数
            if (!TextUtils.isEmpty(data.getReceiptCode())) {
                mTvId.setText(data.getReceiptCode());
            } else {
                mTvId.setText(data.getSoldCode());
            }
            // Prefixing "" turns a null name or mobile into the text "null" instead of passing
            // null to setText.
            customerName = "" + data.getCustomerName();
            customerId = data.getCustomerId();
            mobile = "" + data.getCustomerMobile();
            mTvCustomerName.setText(customerName);
            mTvCustomerPhone.setText(mobile);
            if (!TextUtils.isEmpty(String.valueOf(data.getPoints()))) {
                mTvCustomerPoint.setText(data.getChangeQty() + "积分");
            }
            mTvCreator.setText("制单人：" + (TextUtils.isEmpty(data.getCreateName()) ? "" : data.getCreateName()));
            if (TextUtils.isEmpty(data.getCreateDate())) {
                mTvCreateTime.setText("制单时间：                                   ");
            } else {
                // Dates arrive as numeric strings; parseLong throws NumberFormatException on any
                // other non-empty text.
                mTvCreateTime.setText("制单时间：" + DateUtils.getTimeFormatStr(
                        Long.parseLong(data.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
            }
            if(TextUtils.isEmpty(data.getConfirmer())){
                mTvReviser.setText("审核人：");
            }else{
                mTvReviser.setText("审核人：" + data.getConfirmer());
            }
            if (TextUtils.isEmpty(data.getConfirmDate())) {
                mIvReviseTime.setText("审核时间：                                   ");
            } else {
                mIvReviseTime.setText("审核时间：" + DateUtils.getTimeFormatStr(
                        Long.parseLong(data.getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
            }
            orderId = data.getId();
            itemsTemp.clear();
            // data.getItems must not be null, because addAll throws on a null collection.
            itemsTemp.addAll(data.getItems());
            //加载商品配件的数据
            double paymentPrices = 0.0;

            for (int i = 0; i < itemsTemp.size(); i++) {
                pgInt = i;
                ItemsBean itemsBean = itemsTemp.get(i);
                // flagnum records the row index as text; it is set again after inflation with the
                // same value.
                itemsBean.setFlagnum(i + "");
                if (itemsBean.getCreateDate() != null) {
                    itemsBean.setCreateDate("");
                }
                if (itemsBean.getModifyDate() != null) {
                    itemsBean.setModifyDate("");
                }
                // unitName is overwritten with the unit id on every bean.
                itemsBean.setUnitName(itemsBean.getUnitId());
                // Coupon rows get a validity text. An overdue type of "2" gives a day count after
                // claiming; otherwise both the begin and end dates must be non-zero to show a date
                // range. With neither, the text stays empty.
                if ("CouponOut".equals(itemsBean.getSalesType())) {
                    String showCouponDesc = "";
                    if ("2".equals(itemsBean.getOverdueType())) {
                        showCouponDesc = "有效期：领券后" + itemsBean.getDateDay() + "天有效";
                    } else if (itemsBean.getBeginDate() != 0 && itemsBean.getEndDate() != 0) {
                        showCouponDesc = "有效期：" +
                                DateUtils.getTimeFormatStr(itemsBean.getBeginDate(), "yyyy-MM-dd") + "至" +
                                DateUtils.getTimeFormatStr(itemsBean.getEndDate(), "yyyy-MM-dd");
                    }
                    itemsBean.setShowCouponDesc(showCouponDesc);
                }
                // The row view is inflated without a parent, then added, and tagged with the item
                // index to match the tags set on its child views.
                View goodsChildView = View.inflate(this, R.layout.retail_add_goods_item, null);
                mLlGoodsContainer.addView(goodsChildView);
                goodsChildView.setTag(i);
                itemsBean.setFlagnum(i + "");
                //预存控制布局
                mTvCouponDesc[i] = (TextView) goodsChildView.findViewById(R.id.tv_coupon_desc);
                mTvCouponDesc[i].setTag(i);
                //商品名称信息
                mTvGoodsName[i] = (TextView) goodsChildView.findViewById(R.id.tv_goods_name);
                mTvGoodsName[i].setTag(i);
                mTvsalesType[i] = (TextView) goodsChildView.findViewById(R.id.button_salesType);
                mTvsalesType[i].setTag(i);
                ll_giveaway_text1[i] = (TextView) goodsChildView.findViewById(R.id.ll_giveaway_text1);
                ll_giveaway_text1[i].setTag(i);
                mTvGoodsColor[i] = (TextView) goodsChildView.findViewById(R.id.tv_goods_color);
                mTvGoodsColor[i].setTag(i);
                //商品串列信息
                mTvGoodsImei[i] = (TextView) goodsChildView.findViewById(R.id.tv_goods_imei);
                mTvGoodsImei[i].setTag(i);
                //备注信息
                mTvRemarks[i] = (TextView) goodsChildView.findViewById(R.id.tv_remarks);
                mTvRemarks[i].setTag(i);
                //商品数量、单价、和合计
                mGoodsPrice[i] = (TextView) goodsChildView.findViewById(R.id.goods_price);
                mGoodsPrice[i].setTag(i);
                mGoodsQty[i] = (TextView) goodsChildView.findViewById(R.id.goods_qty);
                mGoodsQty[i].setTag(i);
                mGoodsTotalQty[i] = (TextView) goodsChildView.findViewById(R.id.goods_total_qty);
                mGoodsTotalQty[i].setTag(i);
                mGoodsTotalPrice[i] = (TextView) goodsChildView.findViewById(R.id.goods_total_price);
                mGoodsTotalPrice[i].setTag(i);
                mTishiMinPrice[i] = (TextView) goodsChildView.findViewById(R.id.tishi_minPrice);
                mTishiMinPrice[i].setTag(i);
                //商品成本和毛利
                mCostGrossLay[i] = (LinearLayout) goodsChildView.findViewById(R.id.cost_gross_lay);
                mCostGrossLay[i].setTag(i);
                //商品优惠券
                mLlCouponLay[i] = (LinearLayout) goodsChildView.findViewById(R.id.ll_coupon_lay);
                mLlCouponLay[i].setTag(i);
                //商品是否串码，是否有增值服务
                if ("1".equals(itemsBean.getImeiFlag())) {
                    //增值服务布局
                    mLlSecurityserviceLay[i] = (LinearLayout)
                            goodsChildView.findViewById(R.id.ll_SecurityService_lay);
                    mLlSecurityserviceLay[i].setTag(i);

                    mTvSecurityserviceDesc[i] = (TextView)
                            goodsChildView.findViewById(R.id.tv_SecurityService_desc);
                    mTvSecurityserviceDesc[i].setTag(i);

                    mSecurityPriceLay[i] = (LinearLayout)
                            goodsChildView.findViewById(R.id.security_price_lay);
                    mSecurityPriceLay[i].setTag(i);
                    mSecurityPrice[i] = (TextView) goodsChildView.findViewById(R.id.security_price);
                    mSecurityPrice[i].setTag(i);

                    isCheckBox[i] = (CheckBox) goodsChildView.findViewById(R.id.isCheckBox);
                    isCheckBox[i].setTag(i);
                    xiugaije[i] = (TextView) goodsChildView.findViewById(R.id.xiugaije);
                    xiugaije[i].setTag(i);

                    //成本毛利
                    cost_Price[i] = (TextView) goodsChildView.findViewById(R.id.cost_Price);
                    cost_Price[i].setTag(i);

                    gross_profit[i] = (TextView) goodsChildView.findViewById(R.id.gross_profit);
                    gross_profit[i].setTag(i);

                    //判断有没有权限
                    if ("T".equals(isShowSecurity) && hasSecurityList) {
                        mSecurityPrice[i].setTextColor(Color.parseColor("#cccccc"));
                        isCheckBox[i].setEnabled(false);
                        isCheckBox[i].setClickable(false);
                        mSecurityPriceLay[i].setClickable(false);
                    } else {
                        isCheckBox[i].setEnabled(false);
                        isCheckBox[i].setClickable(false);
                        mLlSecurityserviceLay[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShowMsg("未开通商城订制版，如有需要，请联系客服");
                            }
                        });
                    }
                }
                //配件信息
                ll_giveaway_text1[i].setText("配件");
                mTvGoodsName[i].setText(itemsBean.getNameSpec());
                // Sales types outside these three leave the layout's default text in place.
                if ("repairService".equals(itemsBean.getSalesType())) {
                    mTvsalesType[i].setText("售后维修");
                } else if ("replaceServiceNoCushion".equals(itemsBean.getSalesType())) {
                    mTvsalesType[i].setText("售后换新不垫机");
                } else if ("repairServiceCushion".equals(itemsBean.getSalesType())) {
                    mTvsalesType[i].setText("售后换新垫机");
                }
                mTvGoodsColor[i].setText(itemsBean.getColorLabel());
                if ("1".equals(itemsTemp.get(i).getImeiFlag())) {
                    mTvGoodsImei[i].setText(itemsBean.getImeiCode());
                }
                if (!TextUtils.isEmpty(itemsBean.getRemarks())) {
                    mTvRemarks[i].setText(itemsBean.getRemarks());
                }

                // A non-empty show price takes priority over the unit price for both the row and
                // the total (price * qty). For example, show prices 12.5 x2 and 7.5 x1 give a total of 32.5.
                if (!TextUtils.isEmpty(itemsBean.getShowPrice())) {
                    mGoodsPrice[i].setText("￥" + df.format(Double.parseDouble(itemsBean.getShowPrice())));
                    paymentPrices += Double.parseDouble(itemsBean.getShowPrice()) * Double.parseDouble(TextUtils.isEmpty(itemsBean.getReceiptQty()) ? "1" : itemsBean.getReceiptQty());
                } else {
                    mGoodsPrice[i].setText("￥" + df.format(Double.parseDouble(TextUtils.isEmpty(itemsBean.getUnitPrice()) ? "0" : itemsBean.getUnitPrice())));
                    paymentPrices += Double.parseDouble(TextUtils.isEmpty(itemsBean.getUnitPrice()) ? "0" : itemsBean.getUnitPrice()) * Double.parseDouble(TextUtils.isEmpty(itemsBean.getReceiptQty()) ? "1" : itemsBean.getReceiptQty());
                }

              String   paymentPricesString= TextTools.getPriceString(paymentPrices);

                // The total label is rewritten on every pass, so it ends with the sum over all
                // rows. The price string is rendered as HTML, hence Html.fromHtml.
                mTvTotalPrice.setText(Html.fromHtml(paymentPricesString));

                // An empty receiptQty counts as 1 for the quantity, for the count label and for
                // the row total below.
                mGoodsQty[i].setText("x" + df.format(Double.parseDouble(TextUtils.isEmpty(itemsBean.getReceiptQty()) ? "1" : itemsBean.getReceiptQty())));
                mGoodsTotalQty[i].setText(df.format(Double.parseDouble(TextUtils.isEmpty(itemsBean.getReceiptQty()) ? "1" : itemsBean.getReceiptQty())) + "件商品  金额:");
                // The row total is quantity times unit price, with an empty quantity taken as 1
                // and an empty price as 0. For example, quantity 2 at unit price 15 gives 30. The
                // show price plays no part in it.
                double total = Double.parseDouble(TextUtils.isEmpty(itemsBean.getReceiptQty()) ? "1" : itemsBean.getReceiptQty()) *
                        Double.parseDouble(TextUtils.isEmpty(itemsBean.getUnitPrice()) ? "0" : itemsBean.getUnitPrice());
               String  totals = TextTools.getPriceString(total);
                // Rows whose bean reports security items do not get the row total written here.
                if(!itemsBean.isHasSecurityItems()){
                    mGoodsTotalPrice[i].setText(Html.fromHtml(totals));
                }
                mLlGiveawayContainer[i] = (LinearLayout) goodsChildView.findViewById(R.id.ll_giveaway_container);
                mLlGiveawayContainer[i].setTag(i);
                mAddGiveaway[i] = (TextView) goodsChildView.findViewById(R.id.add_giveaway);
                mAddGiveaway[i].setTag(i);
                // The add-part button is hidden in every row.
                mAddGiveaway[i].setVisibility(View.GONE);//新添加配件不许添加配件
                //配件集合为空时隐藏配件布局
                mLlGiveawayLay[i] = (LinearLayout) goodsChildView.findViewById(R.id.ll_giveaway_lay);
                mLlGiveawayLay[i].setTag(i);
                List<RepairPartBean> giveawayItemsBeen = new ArrayList<>();
                // Each repair part is added with its own index j and the row index i. A row
                // without parts hides the whole part section.
                if (itemsBean.getRepairPartList() != null && itemsBean.getRepairPartList().size() > 0) {
                    giveawayItemsBeen.addAll(itemsBean.getRepairPartList());
                    for (int j = 0; j < giveawayItemsBeen.size(); j++) {
                        addGiveaway(giveawayItemsBeen.get(j), j, i);
                    }
                } else {
                    mLlGiveawayLay[i].setVisibility(View.GONE);
                }
                // Audited and auditing bills hide the xiugaije view. That view exists only on imei
                // rows, hence the null check.
                if ("audited".equals(mStatus) || "auditing".equals(mStatus)) {
                    if (xiugaije[i] != null) {
                        xiugaije[i].setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    //按标记查找对应的商品bean
    private ItemsBean getItemsBean(List<ItemsBean> itemsTemp, int tag) {
        // Linear search by flagnum that returns the first bean whose flagnum equals the tag as
        // text, or null when none matches. For tag 3 it compares against "3", which
        // getOrderSuccessOk assigns to the fourth item.
        ItemsBean itemsBeans = null;
        for (int i = 0; i < itemsTemp.size(); i++) {
            if ((tag + "").equals(itemsTemp.get(i).getFlagnum())) {
                itemsBeans = itemsTemp.get(i);
                break;
            }
        }
        return itemsBeans;
    }

    //去付款
    private void goToPay(final String billId, String billCode) {

        // Builds the extras for PayActivity: a fixed label and request name, the ids, the office,
        // an optional isAudting and backFlag, and a status. The status falls back to "new" when
        // the summary or its status is absent.
        Intent intent = new Intent(this, PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mg", "售后单");
        bundle.putString("typeclass", "queryCouponSalesDetailsNew_v2");
        if ("T".equals(isAudting)) {
            bundle.putString("isAudting", "T");
        }
        bundle.putString("id", billId);
        bundle.putString("billCode", billCode);
        bundle.putString("officeId", queryOfficeId);
        if (orderListData != null) {
            if (orderListData.getBackFlag() != null) {
                bundle.putString("backFlag", orderListData.getBackFlag());
            }
            if (orderListData.getStatus() != null) {
                bundle.putString("status", orderListData.getStatus());
            } else {
                bundle.putString("status", "new");
            }
        } else {
            bundle.putString("status", "new");
        }
        // needRefresh goes into the bundle as a Serializable Boolean.
        bundle.putSerializable("needRefresh", needRefresh);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //添加赠品的布局展示
    private void addGiveaway(RepairPartBean giveawayItemsBean, int giveawayIndex, int goodsIndex) {

        // Inflates one part line into the row's part container and tags it "row,part", e.g. "2,0"
        // for the first part of the third row.
        final LinearLayout addGiveawaylay = (LinearLayout) View.inflate(this, R.layout.giveaway_item, null);

        mLlGiveawayContainer[goodsIndex].addView(addGiveawaylay);

        addGiveawaylay.setTag(goodsIndex + "," + giveawayIndex);
        // These slots are per row, so each part overwrites the views stored for the previous part
        // of the same row.
        mGiveawayInfo[goodsIndex] = (TextView) addGiveawaylay.findViewById(R.id.giveAway_info);
        mGiveawayQty[goodsIndex] = (TextView) addGiveawaylay.findViewById(R.id.giveAway_qty);
        mGiveawayImei[goodsIndex] = (TextView) addGiveawaylay.findViewById(R.id.giveAway_imei);

        mGiveawayQty[goodsIndex].setText("x" + giveawayItemsBean.getReceiptQty());

        // The spec is added to the name line only when it is non-null and not "-1".
        if (giveawayItemsBean.getSpec() != null && !"-1".equals(giveawayItemsBean.getSpec())) {
            mGiveawayInfo[goodsIndex].setText(giveawayItemsBean.getGoodsName() + "  " + giveawayItemsBean.getSpec() + "  " + giveawayItemsBean.getColorLabel());
        } else {
            mGiveawayInfo[goodsIndex].setText(giveawayItemsBean.getGoodsName() + "  " + giveawayItemsBean.getColorLabel());
        }

        // The imei line shows when an imei code exists or when the part is imei-flagged; otherwise
        // it is removed from the layout.
        if (giveawayItemsBean.getImeiCode() != null || "1".equals(giveawayItemsBean.getImeiFlag())) {
            mGiveawayImei[goodsIndex].setText("串：" + giveawayItemsBean.getImeiCode());
            mGiveawayImei[goodsIndex].setVisibility(View.VISIBLE);
        } else {
            mGiveawayImei[goodsIndex].setVisibility(View.GONE);
        }

    }
    //审核单据：type为1时驳回，否则通过
    private void shDj(final String type, final String billId, String messageCode) {

        // needRefresh is set before sending, whatever the outcome. The request's typeclass is
        // chosen from actionType ("shop" or any other value) and type ("1" rejects, anything else
        // approves). reason is added only on rejects and only when non-empty, and the session
        // fields, app version, bill id and messageCode follow.
        needRefresh = true;
        String urlLogin = Constants.DK_URL;
        // Avoids showing the dialog twice or on a screen that is already closing.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();

        if ("shop".equals(actionType)) {
            if ("1".equals(type)) {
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
        params.addBodyParameter("billId", billId);
        params.addBodyParameter("messageCode", messageCode);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList retBase = null;
                try {
                    // A body that does not parse as RetMessageList leaves retBase null; the dialog
                    // is then dismissed and nothing else happens.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server message and keeps the screen open. Status 2 asks
                    // the user to log in again, and 40015 passes the message to backSApp. Any
                    // other status counts as done, so subscribers are told to refresh and the
                    // screen closes.
                    if (retBase.getStatus() == 0) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ToastUtil.showToast(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (retBase.getStatus() == 40015) {
                        backSApp(retBase.getInfo());
                    } else {
                        ToastUtil.showToast(retBase.getInfo());
                        EventBus.getDefault().post(new RefreshEvent(true));
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure only reports the error and dismisses the dialog; the screen
                // stays open.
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
        // hasOpen is cleared for any result so the remarks editor can be opened again. Request
        // code 6 is the one the remarks tap uses.
        hasOpen = false;
        switch (requestCode) {
            case 6:
                if (resultCode == RESULT_OK) {
                    String remark = data.getStringExtra("remarks");
                    // An empty returned remark keeps the current text.
                    if (!TextUtils.isEmpty(remark)) {
                        mRemarks.setText(remark);
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also cleared here, so a return that delivers no result still unblocks the remarks tap.
        hasOpen = false;
    }
}
