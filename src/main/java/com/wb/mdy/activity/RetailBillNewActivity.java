package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import com.google.gson.Gson;
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.adapter.PayAdapter;
import com.wb.mdy.model.BiItemsBean;
import com.wb.mdy.model.CustomerData;
import com.wb.mdy.model.GoodsData;
import com.wb.mdy.model.ImSoldOrder;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.SecurityServiceListData;
import com.wb.mdy.model.WebSocketMessage;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.CashierInputFilter;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.OssUtils;
import com.wb.mdy.util.SPUtils;
import com.xys.libzxing.zxing.utils.GiveawayItemsBean;
import com.xys.libzxing.zxing.utils.GradeItemsBean;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;
import java.net.URI;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

public class RetailBillNewActivity extends BaseActionBarActivity {

    /**
     * Receives the coupon result over the socket and hands it to the UI handler.
     */
    private class WebSocketWorker extends WebSocketClient {
        public WebSocketWorker(URI serverUri, Draft draft) {
            super(serverUri, draft);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {}

        @Override
        public void onError(Exception ex) {}

        @Override
        public void onMessage(String text) {
            // The message is always sent, even for empty text, so the handler always runs and
            // closes the dialog and socket.
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(text)) {
                Gson gson = new Gson();
                WebSocketMessage webSocketMessage = gson.fromJson(text, WebSocketMessage.class);
                bundle.putSerializable("info", webSocketMessage);
            }
            Message message = new Message();
            message.setData(bundle);
            // onMessage runs on the socket's own thread, so the result goes through the handler
            // instead of touching views here.
            RetailBillNewActivity.this.handler.sendMessage(message);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {}
    }

    private String actionType;
    /**
     * 弹窗
     */
    private AlertDialog alertDialog;
    private GradeItemsBean gradeItem;
    private String billId;
    /**
     * 获取二维码成功
     */
    private boolean canGetErWeiMa;
    private String companyCode;
    private String couponCount;
    private String couponName;
    private String couponSoldCode;
    private String couponType;
    private String couponUrl;
    TextView courierFirstName;
    private String customerId;
    private String customerName;
    private boolean delOrNot;
    private DecimalFormat df;
    private String erweimaData;
    private MerchandiseInventoryDataZxing giveawayData;
    private boolean goToPay;
    private boolean goToPrint;
    private boolean gotoChooseImei;
    private boolean hasAddReturnGoods;
    private boolean hasEdit;
    private boolean hasLowCost;
    private boolean hasOpen;
    private boolean hasSecurityList;
    private String hide;
    private String history;
    private ImSoldOrder imSoldOrder;
    private String isAudting;
    private boolean isOpenCustormerHistory;
    private boolean isPaid;
    private String isRed;
    private String isShowScreensaver;
    private String isShowSecurity;
    boolean isShowWarehouseOut;
    LinearLayout llWarehouseNameOut;
    private boolean lowCost;
    private String lowGoogsName;
    private boolean lowSales;
    TextView mAddressInfo;
    LinearLayout mAllContainer;
    TextView mBack;
    private String mBarUrl;
    private Bitmap mBitmapErweiMa;
    private GradeItemsBean mChooseGradeItemsBean;
    TextView mCostTotalPrice;
    private CustomerData mCustomerData;
    private LoadingDialog mDialog;
    DrawableLeftCenterTextView mDraft;
    TextView mEmployeeA;
    TextView mEmployeeB;
    TextView mEtChooseEmployee;
    TextView mEtChooseEmployeeB;
    TextView mEtReturnGoods;
    LinearLayout mExpressInfoLay;
    TextView mExpressTime;
    LinearLayout mGdLay;
    LinearLayout mGdxfjl;
    TextView mGiveCostTotalPrice;
    TextView mGrossProfitBalanceAmount;
    TextView mGrossprofit;
    private InputFilter[] mInputFilter;
    ImageView mIvChooseCoupon;
    ImageView mIvChooseEmployee;
    ImageView mIvChooseEmployeeB;
    ImageView mIvChooseExpressCompany;
    ImageView mIvCustomerName;
    ImageView mIvCustomerPhone;
    ImageView mIvEditExpressCode;
    ImageView mIvReturnScanner;
    TextView mIvReviseTime;
    ImageView mIvScanner;
    ImageView mIvWarehouseNameOut;
    TextView mLastSaleTime;
    LinearLayout mLlAddGoods;
    LinearLayout mLlAddReturnGoodsContainer;
    LinearLayout mLlBottomDesc;
    LinearLayout mLlButtonGroup;
    LinearLayout mLlChooseCoupon;
    LinearLayout mLlChooseCustomerName;
    LinearLayout mLlChooseCustomerPhone;
    LinearLayout mLlChooseEmployee;
    LinearLayout mLlChooseEmployeeB;
    LinearLayout mLlChooseExpressCompany;
    LinearLayout mLlConfirm;
    LinearLayout mLlContainerPayment;
    LinearLayout mLlEditExpressCode;
    LinearLayout mLlEditorContainer;
    LinearLayout mLlExpressRemark;
    LinearLayout mLlGoodsContainer;
    LinearLayout mLlHeadContainer;
    LinearLayout mLlPrice;
    LinearLayout mLlRedRemark;
    LinearLayout mLlRemark;
    LinearLayout mLlRestoreConfirm;
    LinearLayout mLlReturnGoodsContainer;
    LinearLayout mLlSettleAccounts;
    TextView mMenuNum;
    private int mNumTag;
    LinearLayout mOrderCostGrossLay;
    private OssUtils mOssUtils;
    private PayAdapter mPayAdapter;
    TextView mPayPrices;
    RatingBar mRatingBar;
    RecyclerView mRcPayItemBean;
    TextView mRecipientInformation;
    TextView mRemarks;
    //赠品或碎屏险
    private GiveawayItemsBean mSecurityItem;
    private SecurityServiceListData mSecurityServiceListData;
    TextView mSelectXfjl;
    LinearLayout mShowEmployee;
    private WebSocketWorker mSocketWorker;
    DrawableLeftCenterTextView mSubmit;
    DrawableLeftCenterTextView mSubmitSprint;
    private String mTag;
    TextView mTotalPrices;
    TextView mTvAddGoods;
    TextView mTvChooseCoupon;
    TextView mTvChooseCouponTitle;
    TextView mTvChooseEmployeeTitle;
    TextView mTvChooseExpressCompany;
    TextView mTvConfirmer;
    TextView mTvConfirmerTime;
    TextView mTvCreateTime;
    TextView mTvCreator;
    TextView mTvCustomerHistory;
    TextView mTvCustomerName;
    TextView mTvCustomerPhone;
    TextView mTvCustomerPoint;
    EditText mTvEditExpressCode;
    TextView mTvExpressRemarks;
    TextView mTvId;
    TextView mTvRedRemarks;
    TextView mTvRestoreData;
    TextView mTvRestoreName;
    TextView mTvReturnGoodsTitle;
    TextView mTvReviser;
    TextView mTvSalesHistory;
    TextView mTvSave;
    TextView mTvSum;
    TextView mTvTotalPrice;
    TextView mTvTotalPriceTitle;
    TextView mTvWarehouseNameOut;
    private String mallId;
    private String miniprogramobjid;
    private String mobile;
    private boolean needRefresh;
    private String officeName;
    private String orderId;
    private OrderListData orderListData;
    private OrderPostDataBean orderPostDataBean;
    private MdyPermission permission;
    private String permissionTag;
    private String postDate;
    private String queryOfficeId;
    private String reason;
    private String receiptType;
    private String receiveStutas;
    private String redRecoilId;
    private String remarks;
    private String saler1;
    private String saler2;
    private String salerId1;
    private String salerId2;
    private OrderPostDataBean seeDataBean;
    private String sex;
    private String shareImgUrl;
    private String shareOfficeId;
    private String stock;
    private int sum;
    private String sysToken;
    private boolean toSeeExpress;
    private String token;
    private String userId;
    private String userName;
    /**
     * mTag is compared against these three labels to choose between a new bill, viewing a saved
     * bill and a mall order; any other tag leaves the screen with only the shared setup.
     */
    private final String TAG1 = "零售单";
    private final String TAG2 = "查看零售单";
    private final String TAG3 = "商城订单";
    private int pgInt = 0;
    /**
     * Every per-row view array and the two giveaway lists are sized by numLay, so a bill can show
     * at most 1000 goods rows; its initializer must come before the arrays that use it.
     */
    private int numLay = 1000;
    private double price = 0.00;
    private List<ItemsBean> itemsTemp = new ArrayList<>();
    private Map<String, GoodsData> setItems = new HashMap<>();
    private Map<String, Double> setNum = new HashMap<>();
    private List<BiItemsBean> mBiItemsBeen = new ArrayList<>();
    /**
     * Arrays of generic lists cannot be created with a type argument, so these are raw arrays,
     * with one slot per goods row, matching the view arrays below.
     */
    private List<GiveawayItemsBean>[] giveawayItems = new List[numLay];
    private List<GiveawayItemsBean>[] screensaverItems = new List[numLay];
    List<String> imeis = new ArrayList<>();
    List<String> allImeis = new ArrayList<>();
    private int zjInt = 0;
    private int zpInt = 0;
    private EditText[] mEtUnitPrice = new EditText[numLay];
    private ImageView[] mPhoneIcon = new ImageView[numLay];
    private TextView[] mButtonRepair = new TextView[numLay];
    private TextView[] mTvCouponDesc = new TextView[numLay];
    private TextView[] mTvGoodsName = new TextView[numLay];
    private TextView[] mTvGoodsColor = new TextView[numLay];
    private TextView[] mTvGoodsImei = new TextView[numLay];
    private TextView[] mTvRemarks = new TextView[numLay];
    private TextView[] mGoodsPrice = new TextView[numLay];
    private TextView[] mGoodsQty = new TextView[numLay];
    private TextView[] mGoodsTotalQty = new TextView[numLay];
    private TextView[] mGoodsTotalPrice = new TextView[numLay];
    private TextView[] mTishiMinPrice = new TextView[numLay];
    private TextView[] mAddGiveaway = new TextView[numLay];
    private LinearLayout[] mLlGiveawayContainer = new LinearLayout[numLay];
    private LinearLayout[] mLlCouponLay = new LinearLayout[numLay];
    private LinearLayout[] mLlGiveawayLay = new LinearLayout[numLay];
    private LinearLayout[] mLlSecurityserviceLay = new LinearLayout[numLay];
    private LinearLayout[] mSecurityPriceLay = new LinearLayout[numLay];
    private TextView[] mTvSecurityserviceDesc = new TextView[numLay];
    private TextView[] mSecurityPrice = new TextView[numLay];
    private TextView[] xiugaije = new TextView[numLay];
    private TextView[] cost_Price = new TextView[numLay];
    private TextView[] gross_profit = new TextView[numLay];
    private CheckBox[] isCheckBox = new CheckBox[numLay];
    private TextView[] mGiveawayInfo = new TextView[numLay];
    private TextView[] mGiveawayQty = new TextView[numLay];
    private TextView[] mGiveawayImei = new TextView[numLay];
    private TextView[] mGiveawayGoodName = new TextView[numLay];
    private TextView[] mGiveawayButtonRepair = new TextView[numLay];
    private LinearLayout[] mCostGrossLay = new LinearLayout[numLay];
    private TextView[] costTotalPrice = new TextView[numLay];
    private TextView[] giveCostTotalPrice = new TextView[numLay];
    private TextView[] grossprofit = new TextView[numLay];
    private TextView[] grossProfitBalanceAmount = new TextView[numLay];
    private boolean isFirst = true;
    private String mStatus = "";
    private List<String> useCouponCodes = new ArrayList<>();
    private double hasPayPrice = 0.0;
    // 显示客户领券结果
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both alertDialog and mSocketWorker are dereferenced without a null check, so a
            // message can only be handled after the dialog has been shown and the socket created;
            // the socket is closed after the first result, so one coupon result ends the exchange.
            RetailBillNewActivity.this.alertDialog.dismiss();
            RetailBillNewActivity.this.mSocketWorker.close();
            // The bundle has no "info" entry when the socket text was empty, so this can be null;
            // the success text then stays as the default.
            WebSocketMessage webSocketMessage = (WebSocketMessage) msg.getData().getSerializable("info");
            String str = "客户领券成功！";
            if (webSocketMessage != null) {
                // A failure count wins over a success count: a message reporting 2 failed and 3
                // received still shows "客户领券失败2张".
                if (webSocketMessage.getReceiveError() > 0) {
                    str = "客户领券失败" + webSocketMessage.getReceiveError() + "张";
                } else if (webSocketMessage.getReceiveOk() > 0) {
                    str = "客户领券成功！";
                }
            }
            new CustomerDialog(RetailBillNewActivity.this, true, str) {
                @Override
                protected void btnComfirmEvent(AlertDialog dialog, String s) {
                    dialog.dismiss();
                    // Other screens are told to refresh before this one finishes, because the
                    // coupon result has changed the bill.
                    EventBus.getDefault().post(new RefreshEvent(true));
                    RetailBillNewActivity.this.finish();
                }

                @Override
                protected void btnCancelEvent(AlertDialog dialog, String s) {
                    dialog.dismiss();
                }
            };
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retail_bill);
        // ButterKnife must bind the views before init(), which writes to mEtChooseEmployee,
        // mTvWarehouseNameOut and other bound fields straight away.
        ButterKnife.inject(this);
        init();
    }

    private void init() {
        couponUrl = SPUtils.getString(this, "couponUrl");
        miniprogramobjid = SPUtils.getString(this, "miniprogramobjid");
        isShowScreensaver = SPUtils.getString(this, "isShowScreensaver");
        isShowSecurity = SPUtils.getString(this, "isShowSecurity");
        mDialog = new LoadingDialog(this);
        // Amounts are shown with at most two decimals and no trailing zeros, e.g. 12.50 shows as
        // "12.5" and 3.00 as "3".
        df = new DecimalFormat("#.##");
        mInputFilter = new InputFilter[]{new CashierInputFilter()};
        // Each value falls back to "default" when it is missing from the shared preferences, so
        // these fields are never null.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        userName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "default");
        queryOfficeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
        officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");
        // permission is dereferenced below without a null check, so a permission object must
        // already be stored under "permission".
        permission = (MdyPermission) SPUtils.getObject(this, "permission");
        // The logged-in user is preset as the first salesperson, both the shown name and its id.
        mEtChooseEmployee.setText(userName);
        saler1 = userName;
        salerId1 = userId;
        querySecurityList_v2();
        //获取跳转过来的数据
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            orderListData = (OrderListData) bundle.getSerializable("orderListData");
            mTag = bundle.getString("tag");
            hide = bundle.getString("hide");
            stock = bundle.getString("stock");
            isAudting = bundle.getString("isAudting", "");
            actionType = bundle.getString("actionType");
            receiptType = bundle.getString("messageCode");
            isRed = bundle.getString("isRed", "");
            history = bundle.getString("history", "");
            delOrNot = bundle.getBoolean("delOrNot", false);
            needRefresh = bundle.getBoolean("needRefresh");
            // The message number is read only when present, so that a missing extra does not fail
            // on unboxing and mNumTag keeps its zero default.
            if (bundle.get("messageNum") != null) {
                mNumTag = (Integer) bundle.get("messageNum");
            }
            permissionTag = bundle.getString("permissionTag");
        }
        // Only a Lsd permission containing "other" lets the user change the outgoing warehouse;
        // otherwise the row is greyed and its click listeners are removed.
        if (permission.getLsd() != null && permission.getLsd().contains("other")) {
            isShowWarehouseOut = true;
        } else {
            isShowWarehouseOut = false;
        }
        mTvWarehouseNameOut.setText(officeName);
        // The warehouse row is always visible and shows the current office; the permission only
        // decides whether it can be edited.
        llWarehouseNameOut.setVisibility(View.VISIBLE);
        if (isShowWarehouseOut) {
            llWarehouseNameOut.setBackground(ContextCompat.getDrawable(this, R.color.white));
        } else {
            llWarehouseNameOut.setBackground(ContextCompat.getDrawable(this, R.color.color_e6e6e6));
            mTvWarehouseNameOut.setOnClickListener(null);
            mIvWarehouseNameOut.setOnClickListener(null);
        }

        if (TAG1.equals(mTag)) {
            // A "hide" extra hides the save button for new bills only.
            if (hide != null && "hide".equals(hide)) {
                mTvSave.setVisibility(View.GONE);
            }
            mBack.setText("零售单");
            mTvSave.setText("");
            // A new bill gets a fresh code with the "XSD" prefix; viewed bills take theirs from
            // the loaded data.
            mTvId.setText(DateUtils.getNewBillCode("XSD"));
        } else if (TAG2.equals(mTag) || TAG3.equals(mTag)) {
            if (TAG3.equals(mTag)) {
                mBack.setText("零售单(商城订单)");
                mTvSave.setText("");
                mTvSave.setVisibility(View.GONE);
                // Both the mall and the view branches need orderListData from the extras; without
                // it they fail here or at getId().
                mStatus = orderListData.getStatus();
                mExpressInfoLay.setVisibility(View.VISIBLE);
                //未接单
                if ("stay".equals(mStatus)) {
                    mallId = orderListData.getId();
                    mTvId.setText(DateUtils.getNewBillCode("XSD"));
                    queryOrderSoldDetails_v2();
                } else {
                    initOrderData(orderListData.getSoldId(), "queryCouponSalesDetailsNew_v2");
                }
            } else {
                mBack.setText("零售单");
                mTvSave.setText("");
                mTvSave.setVisibility(View.GONE);
                // A saved bill is loaded by its id, or by billId when the id is empty.
                if (!TextUtils.isEmpty(orderListData.getId())) {
                    initOrderData(orderListData.getId(), "queryCouponSalesDetailsNew_v2");
                } else {
                    initOrderData(orderListData.getBillId(), "queryCouponSalesDetailsNew_v2");
                }
            }

            LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
            layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
            // Auto-measure lets the payment list size to its content inside the page's scrolling
            // layout.
            layoutManager2.setAutoMeasureEnabled(true);
            mRcPayItemBean.setLayoutManager(layoutManager2);
            mPayAdapter = new PayAdapter(this, mBiItemsBeen);
            mPayAdapter.setShowRemark(false);
            mRcPayItemBean.setAdapter(mPayAdapter);

            // OssUtils is built on a background thread, so mOssUtils stays null until that thread
            // finishes, and code that uses it must allow for this.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mOssUtils = new OssUtils(RetailBillNewActivity.this);
                }
            }).start();
        }
    }
}
