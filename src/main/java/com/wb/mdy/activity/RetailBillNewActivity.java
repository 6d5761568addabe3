/*
 * Drives one retail sales bill screen: creating a new bill, viewing or editing a saved one,
 * auditing it, and handling a mall order, chosen by the mTag extra and the bill status. init reads
 * settings and intent extras; saved bills come from the server through initOrderData or
 * queryOrderSoldDetails_v2 into getOrderSuccessOk, which draws one view per row, while picker
 * results arrive in onActivityResult and new rows go through addGoods. Rows live in itemsTemp and
 * are tied to the per-row view arrays by a string flag number equal to the array index, which
 * getItemsBean searches. saveData turns the rows into JSON for upData; audits, deletion and red
 * reversal post through shDj, delOrder and createRedRecoilCouponSold. The customer coupon claim
 * chains queryReceiveCouponInfo, setParameter_v2, getMiniprogressPic and getErweima, then waits on
 * a websocket whose message reaches handler.
 */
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
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.cs.framework.core.AppManager;
import com.cs.framework.utils.FileUtil;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.wb.mdy.jmessage.utils.BitmapUtil;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.EweimaData;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.encoding.EncodingUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import android.text.Html;
import android.widget.CompoundButton;
import com.wb.mdy.util.TextTools;
import com.xys.libzxing.zxing.utils.UseCouponData;
import java.io.Serializable;
import com.cs.framework.utils.StrUtil;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.mdy.util.Constants;
import com.xys.libzxing.zxing.utils.AcceptInsureItemBean;
import com.xys.libzxing.zxing.utils.ImeiAssistItems;
import java.util.Arrays;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import com.wb.mdy.model.SecurityServiceData;
import com.wb.mdy.util.CheckImeiTools;
import com.wb.mdy.util.DataTools;
import com.xys.libzxing.zxing.activity.UseCouponActivity;
import android.content.DialogInterface;
import com.cs.framework.utils.BtnDBClickUtil;
import com.wb.mdy.util.WinToast;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.wb.mdy.model.CustomerInfoItems;
import com.wb.mdy.jmessage.utils.takevideo.utils.LogUtils;
import com.wb.mdy.model.StoreData;
import android.view.KeyEvent;
import java.net.URISyntaxException;
import org.java_websocket.drafts.Draft_6455;

/**
 * 零售账单结算
 * 零售单
 */
public class RetailBillNewActivity extends BaseActionBarActivity {

    /**
     * Receives the coupon result over the socket and hands it to the UI handler.
     */
    //websocket连接
    private class WebSocketWorker extends WebSocketClient {

        /**
         * The draft comes from the caller; openWebsocket passes a Draft_6455, the standard RFC
         * 6455 handshake.
         */
        public WebSocketWorker(URI serverUri, Draft draft) {
            super(serverUri, draft);
        }

        /**
         * Opening needs no action: getErweima builds the claim dialog once connectBlocking
         * returns.
         */
        @Override
        public void onOpen(ServerHandshake serverHandshake) {
        }

        @Override
        public void onMessage(String message) {
            // Runs on the socket library's own thread, so it touches no views and only packs the
            // parsed message into a Bundle for the main thread.
            Bundle bundle = new Bundle();
            // An empty message still sends a Message with an empty Bundle; handleMessage then
            // reads a null info and shows its default success text.
            if(!TextUtils.isEmpty(message)){
                Gson gson  = new Gson();
                WebSocketMessage webSocketMessage = gson.fromJson(message, WebSocketMessage.class);
                bundle.putSerializable("info",webSocketMessage);
            }
            Message msg = new Message();
            msg.setData(bundle);
            // The handler was built with the no-argument Handler constructor while the activity
            // was created, so it is bound to the main looper and handleMessage can show dialogs.
            RetailBillNewActivity.this.handler.sendMessage(msg);//更新界面
        }

        /**
         * Close and error need no handling here; the claim dialog stays up until the user deletes
         * it or a message arrives.
         */
        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {

        }
    }

    /**
     * Read from the intent; the value "shop" makes shDj call the shop audit endpoints instead of
     * the advanced audit ones.
     */
    private String actionType;
    /**
     * 弹窗
     */
    private AlertDialog alertDialog;
    private GradeItemsBean gradeItem;
	/** 当前单据id */
    private String billId;
    /**
     * 获取二维码成功
     */
    private boolean canGetErWeiMa;
    /**
     * Company code from preferences, sent only with the audit request in shDj.
     */
    private String companyCode;
    /**
     * These coupon fields are filled by queryReceiveCouponInfo: couponCount feeds the claim dialog
     * title, couponName the share title, and couponSoldCode the claim link, the socket path and
     * the setParameter_v2 call.
     */
    private String couponCount;
    private String couponName;
    private String couponSoldCode;
    private String couponType;
    /**
     * Base https address from preferences; the claim link mBarUrl and the wss address in
     * openWebsocket are both derived from it.
     */
    private String couponUrl;
    TextView courierFirstName;
    private String customerId; //会员id， 查询会员接口返回
    private String customerName; //客户名
    /**
     * From the intent; when true, the back button and back key ask whether to delete the saved
     * draft through delOrder instead of offering to save one.
     */
    private boolean delOrNot;
	private DecimalFormat df;//格式化
    /**
     * Scene string returned by setParameter_v2 and passed on to getMiniprogressPic as maScene.
     */
    private String erweimaData;
    /**
     * The giveaway picked last, from the request 5 result; addGiveawayData copies it into the
     * row's giveaway list.
     */
    private MerchandiseInventoryDataZxing giveawayData;
    /**
     * Set by saveData; upData's success branch opens PayActivity only when this is true and the
     * saved status is new.
     */
    private boolean goToPay;
    private boolean goToPrint;
    /**
     * Set true by goToChooseStockGoods for orders awaiting acceptance and for serial goods without
     * codes; while true, tapping a row opens the stock chooser rather than the detail editor.
     */
    private boolean gotoChooseImei;
    /**
     * When true, tapping the customer name or phone returns before the picker opens, after hasOpen
     * has already been set.
     */
    private boolean hasAddReturnGoods;
    /************************************************************************
     * data
     ************************************************************************/
    private boolean hasEdit; //是否编辑过
    /**
     * Set while loading an audit bill when any row is under its minimum price or cost; approval
     * then requires the xssh permission containing "other".
     */
    private boolean hasLowCost;
    /**
     * Guards against opening a second picker on a quick second tap; onResume and onActivityResult
     * clear it, and the warehouse dialog's cancel clears it because no result comes back.
     */
    private boolean hasOpen; //是否打开过扫描界面 //判断是否open websocket过
    /**
     * True only when the security service list loaded with at least one entry; rows drawn while it
     * is false get no service controls.
     */
    private boolean hasSecurityList;
    /**
     * Intent extra; the value "hide" hides the top save button for a new retail bill.
     */
    private String hide;
    private String history;
    /**
     * Express details of a mall order; requests 12, 13 and 14 write remarks, company and tracking
     * number into it, and saveData sends it with the bill.
     */
    private ImSoldOrder imSoldOrder;
    /**
     * Compared with "T" to turn the submit and draft buttons into approve and reject and to make
     * the bill read-only.
     */
    private String isAudting; //是否是审核单据  T 审核 , F不是审核
    /*
     * 消费记录数据
     */
    private boolean isOpenCustormerHistory;
    /**
     * Only picks which wording the draft confirmation dialog uses.
     */
    private boolean isPaid;
    /**
     * When "T", the reviewer lines show the red-reversal creator and date instead, and the
     * reversal confirmer row appears once its name or date exists.
     */
    private String isRed;
    private String isShowScreensaver;
    /**
     * isShowSecurity must be "T" for serial rows to offer the security service; both values come
     * from preferences.
     */
    private String isShowSecurity;
    /**
     * True when the retail-bill permission string contains "other", which lets the user change the
     * outgoing warehouse.
     */
    boolean isShowWarehouseOut;
    LinearLayout llWarehouseNameOut;
    /**
     * lowCost and lowSales record whether a loaded audit row is under cost or under the minimum
     * sale price; together they pick the approval warning, and lowGoogsName holds the last such
     * row's goods name.
     */
    private boolean lowCost;
    private String lowGoogsName;
    private boolean lowSales;
    TextView mAddressInfo;
    LinearLayout mAllContainer;
    TextView mBack;
    /**
     * Claim link built in queryReceiveCouponInfo; when the server code image fails,
     * getMiniprogressPic encodes this link as a local QR image.
     */
    private String mBarUrl;
    /**
     * Code image decoded from the server response; when present it wins over any locally drawn
     * bitmap both in the claim dialog and in sharing.
     */
    private Bitmap mBitmapErweiMa;
	/** 当前选中的保障服务对应的等级子item */
    private GradeItemsBean mChooseGradeItemsBean; //选择的服务等级
    TextView mCostTotalPrice;
    /**
     * 选择的会员
     */
    private CustomerData mCustomerData;
    /************************************************************************
     * 界面初始化
     ************************************************************************/
    private LoadingDialog mDialog;
    DrawableLeftCenterTextView mDraft;//暂存
    TextView mEmployeeA;
    TextView mEmployeeB;
    TextView mEtChooseEmployee;
    TextView mEtChooseEmployeeB;//营业员2
    TextView mEtReturnGoods;
    LinearLayout mExpressInfoLay;
    TextView mExpressTime;
    LinearLayout mGdLay;
    LinearLayout mGdxfjl;
    TextView mGiveCostTotalPrice;
    TextView mGrossProfitBalanceAmount;
    TextView mGrossprofit;
	/** 保障服务价格输入过滤 */
    private InputFilter[] mInputFilter;
    ImageView mIvChooseCoupon;
    ImageView mIvChooseEmployee;//选择营业员图标
    ImageView mIvChooseEmployeeB;//营业员2 图标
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
    LinearLayout mLlAddReturnGoodsContainer;//退货商品
    LinearLayout mLlBottomDesc;
    LinearLayout mLlButtonGroup;
    LinearLayout mLlChooseCoupon;
    LinearLayout mLlChooseCustomerName;
    LinearLayout mLlChooseCustomerPhone;
    LinearLayout mLlChooseEmployee;//选择营业员
    LinearLayout mLlChooseEmployeeB;//营业员2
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
    /**
     * Unread message count from the intent; setMenuNum turns it into the badge text.
     */
    private int mNumTag;
    LinearLayout mOrderCostGrossLay;
    /**
     * Created on a background thread in init only for the view and mall modes; downLoadFiles reads
     * it during the coupon claim and onDestroy releases its client.
     */
    private OssUtils mOssUtils;
    /**
     * Shows mBiItemsBeen, the bill's payment lines, with remarks hidden.
     */
    private PayAdapter mPayAdapter;
    TextView mPayPrices;//已经支付金额
    RatingBar mRatingBar;
    RecyclerView mRcPayItemBean;
    TextView mRecipientInformation;
    TextView mRemarks;
    //赠品或碎屏险
    private GiveawayItemsBean mSecurityItem;
	/** 每个货品的保障服务信息接口请求后的model */
    private SecurityServiceListData mSecurityServiceListData;
    TextView mSelectXfjl;
    LinearLayout mShowEmployee;
    /**
     * Socket opened by getErweima for the current claim; the dialog's delete button and
     * handleMessage close it.
     */
    private WebSocketWorker mSocketWorker;
    DrawableLeftCenterTextView mSubmit;//提交
    DrawableLeftCenterTextView mSubmitSprint;
    /**
     * 设置商品的tag
     */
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
    TextView mTvCustomerName;//客户姓名
    TextView mTvCustomerPhone;//客户手机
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
    /**
     * Mall order id, used only while the order awaits acceptance, to load it through
     * queryOrderSoldDetails_v2.
     */
    private String mallId;
    private String miniprogramobjid;
    private String mobile; //电话号码
    /**
     * Set before any save, audit, delete or reversal and passed to PayActivity as needRefresh.
     */
    private boolean needRefresh;
    private String officeName;
    /**
     * Server id of the loaded bill; it stays unset for an order awaiting acceptance. delOrder,
     * shDj, createRedRecoilCouponSold and saveData send it.
     */
    private String orderId;
    /**
     * getOrderSuccessOk copies createId and status into it, and isCanEditeBoolean reads them back;
     * in new retail mode it may be absent because that mode never reads it.
     */
    private OrderListData orderListData; //传入的单据数据
    /**
     * Created on the first save and reused, so a repeated save overwrites the same object before
     * it is serialized again.
     */
    private OrderPostDataBean orderPostDataBean;
    /**
     * Permission strings from preferences: lsd controls the warehouse choice and cost display,
     * xssh controls approving bills priced under minimum or cost.
     */
    private MdyPermission permission;
    private String permissionTag;
    /**
     * JSON of the last bill sent by saveData.
     */
    private String postDate;
    /**
     * Outgoing warehouse id; sent with saves and passed to every stock picker so goods come from
     * that warehouse; changing it clears the cart.
     */
    private String queryOfficeId;
    /**
     * Text typed in the red-reversal or rejection dialog; sent as remarks or reason.
     */
    private String reason;
    /**
     * The intent's messageCode, forwarded to shDj with each audit decision.
     */
    private String receiptType;
    private String receiveStutas;
    private String redRecoilId;
    private String remarks; //备注
    private String saler1;
    private String saler2;
    private String salerId1;
    private String salerId2;
    /**
     * Last bill returned by the server; printing and the audit payment path read its id.
     */
    private OrderPostDataBean seeDataBean;
    private String sex; //会员性别 查询会员接口返回
    private String shareImgUrl;
    private String shareOfficeId;
    private String stock;
    private int sum;
    private String sysToken;
    /**
     * True when the loaded bill has a tracking number; submit_sprint then opens the logistics
     * page.
     */
    private boolean toSeeExpress;
    private String token;
    private String userId;
    private String userName;
    private final String TAG1 = "零售单";
    private final String TAG2 = "查看零售单";
    private final String TAG3 = "商城订单";
    /**
     * Audit marker that SubmitAndPaySet compares with isAudting.
     */
    private static final String ORDER_TYPE_T = "T";
    /**
     * Index of the next new row and the key into every per-row array. Rows are found by their flag
     * number, which equals this index, so deleting a row renumbers nothing and pgInt never goes
     * down.
     */
    private int pgInt = 0;//当前商品行序号
    /**
     * Capacity of every per-row array; addGoods stops building views before an index reaches it.
     */
    private int numLay = 1000;
    private double price = 0.00;
    /**
     * List order is insertion order; the flag number, not the position, links an entry to its
     * views.
     */
    private List<ItemsBean> itemsTemp = new ArrayList<>();//商品列表
    /**
     * Stock per goods id for coupon goods picked in a new retail bill; saveData checks the totals
     * in setNum against it.
     */
    private Map<String, GoodsData> setItems = new HashMap<>();
    /**
     * Quantity per goods id, rebuilt on each save by getSetNum.
     */
    private Map<String, Double> setNum = new HashMap<>();
    private List<BiItemsBean> mBiItemsBeen = new ArrayList<>(); //返回的数据
    /**
     * Per-row giveaway lists created lazily by the request 5 result when a row has none yet.
     */
    private List<GiveawayItemsBean>[] giveawayItems = new List[numLay];
    private List<GiveawayItemsBean>[] screensaverItems = new List[numLay];
    /**
     * Serial codes taken by giveaways; addGiveaway and addGiveawayData add them, deletions remove
     * them.
     */
    List<String> imeis = new ArrayList<>();
    /**
     * Row serials plus giveaway serials, rebuilt by getAllGoodsImei and passed to pickers as the
     * imeis extra so no serial is chosen twice.
     */
    List<String> allImeis = new ArrayList<>();
    private int zjInt = 0;
    /**
     * Number for the next new giveaway; request 5 sets it to the row's existing giveaway count so
     * new flagno values follow the loaded ones.
     */
    private int zpInt = 0;//赠品序号
    /**
     * Per-row view arrays from here on are all indexed by the row's flag number and filled when
     * that row is drawn.
     */
    private EditText[] mEtUnitPrice = new EditText[numLay];
    private ImageView[] mPhoneIcon = new ImageView[numLay];
    private TextView[] mButtonRepair = new TextView[numLay];
    private TextView[] mTvCouponDesc = new TextView[numLay];  //优惠券数组
    private TextView[] mTvGoodsName = new TextView[numLay];//标题
    private TextView[] mTvGoodsColor = new TextView[numLay];//颜色
    private TextView[] mTvGoodsImei = new TextView[numLay];//吊牌码
    private TextView[] mTvRemarks = new TextView[numLay];//备注
    private TextView[] mGoodsPrice = new TextView[numLay];//商品单价 //单价 //单品的实际价格数组
    private TextView[] mGoodsQty = new TextView[numLay];//商品数量 //数量
    private TextView[] mGoodsTotalQty = new TextView[numLay];//商品总数 //总数量
    private TextView[] mGoodsTotalPrice = new TextView[numLay];//商品总额; //总价 //合计价格 //单品的合计价格数组
    private TextView[] mTishiMinPrice = new TextView[numLay];
    private TextView[] mAddGiveaway = new TextView[numLay];//赠品
    private LinearLayout[] mLlGiveawayContainer = new LinearLayout[numLay];
    private LinearLayout[] mLlCouponLay = new LinearLayout[numLay];
    private LinearLayout[] mLlGiveawayLay = new LinearLayout[numLay];
    private LinearLayout[] mLlSecurityserviceLay = new LinearLayout[numLay];
    private LinearLayout[] mSecurityPriceLay = new LinearLayout[numLay];
    private TextView[] mTvSecurityserviceDesc = new TextView[numLay];//保障服务描述 //服务等级 //第一个延保
    private TextView[] mSecurityPrice = new TextView[numLay];//保障服务总价 //保障服务费 //第一个延保价格
    private TextView[] xiugaije = new TextView[numLay];
    private TextView[] cost_Price = new TextView[numLay];//成本价更改成本金额
    private TextView[] gross_profit = new TextView[numLay];//毛利更改价差毛利
    private CheckBox[] isCheckBox = new CheckBox[numLay];//checkbox选择框
    private TextView[] mGiveawayInfo = new TextView[numLay];
    private TextView[] mGiveawayQty = new TextView[numLay];
    private TextView[] mGiveawayImei = new TextView[numLay];
    private TextView[] mGiveawayGoodName = new TextView[numLay];
    private TextView[] mGiveawayButtonRepair = new TextView[numLay];
    private LinearLayout[] mCostGrossLay = new LinearLayout[numLay];//成本毛利
    private TextView[] costTotalPrice = new TextView[numLay];
    private TextView[] giveCostTotalPrice = new TextView[numLay];//赠品成本总额
    private TextView[] grossprofit = new TextView[numLay];//毛利总额
    private TextView[] grossProfitBalanceAmount = new TextView[numLay];//减赠品后毛利
    /**
     * True until the first goods result; that result reveals the button group and totals.
     */
    private boolean isFirst = true;
    /**
     * Bill status such as new, stay, auditing or audited, taken from the mall list or the server;
     * it drives visibility and editability.
     */
    private String mStatus = "";
	/** 已使用的优惠券编码 */
    private List<String> useCouponCodes = new ArrayList<>();//为使用的优惠券code //优惠券号 //已经支付的优惠券码的集合 //已经使用的优惠券们
    /**
     * Shown as the online-paid line; group, mall and integral coupons add their paid price, and
     * removing the coupon or the row subtracts it.
     */
    private double hasPayPrice = 0.0;//已经支付金额  有可能是商城订单已售的金额 也有可能是 已经和其他优惠券 ,积分 网络等支付的金额 //已经支付的商品价格
    // 显示客户领券结果
    Handler handler = new Handler() {
        // Runs on the main thread for each socket message: it closes the QR dialog and the socket
        // before showing the outcome.
        @Override
        public void handleMessage(Message msg) {
            RetailBillNewActivity.this.alertDialog.dismiss();
            RetailBillNewActivity.this.mSocketWorker.close();
            WebSocketMessage webSocketMessage = (WebSocketMessage) msg.getData().getSerializable("info");
            String str = "客户领券成功！";
            if (webSocketMessage != null) {
                // A positive failure count wins over successes: receiveError 2 gives the failure
                // text with 2; both counts at 0 keep the default success text.
                if (webSocketMessage.getReceiveError() > 0) {
                    str = "客户领券失败" + webSocketMessage.getReceiveError() + "张";
                } else if (webSocketMessage.getReceiveOk() > 0) {
                    str = "客户领券成功！";
                }
            }
            new CustomerDialog(RetailBillNewActivity.this, true, str) {
                @Override
                protected void btnComfirmEvent(AlertDialog dialog, String s) {
                    // Confirming posts RefreshEvent so lists reload, then leaves the screen.
                    dialog.dismiss();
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
        // ButterKnife.inject must run before init, which reads the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retail_bill);
        ButterKnife.inject(this);
        init();
    }

    /**
     * Reads settings, credentials and intent extras, then picks the screen mode from mTag. A new
     * retail bill only gets a locally generated number; view and mall modes load the bill from the
     * server and set up the payment list and OSS.
     */
    private void init() {
        couponUrl = SPUtils.getString(this, "couponUrl");
        miniprogramobjid = SPUtils.getString(this, "miniprogramobjid");
        isShowScreensaver = SPUtils.getString(this, "isShowScreensaver");
        isShowSecurity = SPUtils.getString(this, "isShowSecurity");
        mDialog = new LoadingDialog(this);
        // At most two decimals with trailing zeros dropped: 12.50 prints "12.5" and 3.0 prints
        // "3". It uses the default locale's symbols.
        df = new DecimalFormat("#.##");
        // The cashier filter is later applied to the security price input in showPriceDialog.
        mInputFilter = new InputFilter[]{new CashierInputFilter()};
        // Missing values read as "default"; these credentials go with most requests.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        userName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "default");
        queryOfficeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
        officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");
        permission = (MdyPermission) SPUtils.getObject(this, "permission");
        // The current user is the first salesperson until a picker result or a loaded bill
        // replaces it.
        mEtChooseEmployee.setText(userName);
        saler1 = userName;
        salerId1 = userId;
        // The request is asynchronous, so hasSecurityList stays false until the response arrives.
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
            // get is checked first so an absent count leaves mNumTag at 0 instead of unboxing
            // null.
            if (bundle.get("messageNum") != null) {
                mNumTag = (Integer) bundle.get("messageNum");
            }
            permissionTag = bundle.getString("permissionTag");
        }
        // Only an lsd permission containing "other" lets the outgoing warehouse change.
        if (permission.getLsd() != null && permission.getLsd().contains("other")) {
            isShowWarehouseOut = true;
        } else {
            isShowWarehouseOut = false;
        }
        mTvWarehouseNameOut.setText(officeName);
        llWarehouseNameOut.setVisibility(View.VISIBLE);
        // Without that permission the warehouse row is greyed and its click listeners removed, so
        // the store picker cannot open.
        if (isShowWarehouseOut) {
            llWarehouseNameOut.setBackground(ContextCompat.getDrawable(this, R.color.white));
        } else {
            llWarehouseNameOut.setBackground(ContextCompat.getDrawable(this, R.color.color_e6e6e6));
            mTvWarehouseNameOut.setOnClickListener(null);
            mIvWarehouseNameOut.setOnClickListener(null);
        }

        // New retail bill: the number is generated with the XSD prefix, and the hide extra can
        // hide the save button.
        if (TAG1.equals(mTag)) {
            if (hide != null && "hide".equals(hide)) {
                mTvSave.setVisibility(View.GONE);
            }
            mBack.setText("零售单");
            mTvSave.setText("");
            mTvId.setText(DateUtils.getNewBillCode("XSD"));
        } else if (TAG2.equals(mTag) || TAG3.equals(mTag)) {
            if (TAG3.equals(mTag)) {
                mBack.setText("零售单(商城订单)");
                mTvSave.setText("");
                mTvSave.setVisibility(View.GONE);
                mStatus = orderListData.getStatus();
                mExpressInfoLay.setVisibility(View.VISIBLE);
                //未接单
                if ("stay".equals(mStatus)) {
                    // An order awaiting acceptance has no sold bill yet, so it is loaded by its
                    // mall id and given a new bill number; any other status loads the sold bill by
                    // soldId.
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
                // A viewed bill is loaded by its id, or by billId when the id is empty.
                if (!TextUtils.isEmpty(orderListData.getId())) {
                    initOrderData(orderListData.getId(), "queryCouponSalesDetailsNew_v2");
                } else {
                    initOrderData(orderListData.getBillId(), "queryCouponSalesDetailsNew_v2");
                }
            }

            // The payment list is set up only in the view and mall modes, the ones that load
            // payment lines.
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
            layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager2.setAutoMeasureEnabled(true);
            mRcPayItemBean.setLayoutManager(layoutManager2);
            mPayAdapter = new PayAdapter(this, mBiItemsBeen);
            mPayAdapter.setShowRemark(false);
            mRcPayItemBean.setAdapter(mPayAdapter);

            // OssUtils is built off the main thread; downLoadFiles reads it later in the claim
            // flow.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mOssUtils = new OssUtils(RetailBillNewActivity.this);
                }
            }).start();
        }
    }

    /**
     * Loads the sold order details for the current order id.
     */
    private void queryOrderSoldDetails_v2() {

        // Same response type and handler as initOrderData, so an order awaiting acceptance is
        // drawn like a loaded bill.
        HttpNetWorkUtils httpNetWorkUtils = new HttpNetWorkUtils<>(this, false);
        httpNetWorkUtils.initParams();
        httpNetWorkUtils.setParams("typeclass","queryOrderSoldDetails_v2");
        httpNetWorkUtils.setParams("id",mallId);
        httpNetWorkUtils.post(httpNetWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String messageList) {
                DatamodelBeans<OrderPostDataBean> dataBean = new GsonResponsePasare<DatamodelBeans<OrderPostDataBean>>() {
                }.deal(messageList);
                getOrderSuccessOk(dataBean.getData());
            }

            @Override
            public void onFailure(String info) {
                ToastUtil.showToast("get BrokenScreenListData false");
            }
        });
    }

    /**
     * Loads the security service list and caches it.
     */
    private void querySecurityList_v2() {
        // The parsed list goes to getBrokenScreenListSuccessOk; a null parse leaves the current
        // state unchanged.
        HttpNetWorkUtils<SecurityServiceListData> httpNetWorkUtils = new HttpNetWorkUtils<SecurityServiceListData>(this, false);
        httpNetWorkUtils.initParams();
        httpNetWorkUtils.setParams("typeclass","querySecurityList_v2");
        httpNetWorkUtils.post(httpNetWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String messageList) {
                SecurityServiceListData  beans = new GsonResponsePasare<SecurityServiceListData>() {
                }.deal(messageList);
                if(beans != null){
                    getBrokenScreenListSuccessOk(beans);
                }
            }

            @Override
            public void onFailure(String info) {
                ToastUtil.showToast("get BrokenScreenListData false");
            }
        });
    }

    /**
     * Keeps the list in the field and in preferences under BrokenScreenListData; hasSecurityList
     * becomes true only for a non-empty data list.
     */
    private void getBrokenScreenListSuccessOk(SecurityServiceListData data) {
        if(data != null) {
            mSecurityServiceListData = data;
            SPUtils.putObject(this, "BrokenScreenListData", data);
            hasSecurityList = mSecurityServiceListData.getData() != null && mSecurityServiceListData.getData().size() > 0;
        }
    }

    /**
     * First step of the claim chain: fetches the bill's coupon data, builds the claim link and
     * calls setParameter_v2. Each later step runs from the success callback of the one before.
     */
    private void queryReceiveCouponInfo(String billId) {
        new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryReceiveCouponInfo_v2");

        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", billId);

        HttpNetWorkUtils<RetMessageList> schedulerMapTransformer = new HttpNetWorkUtils<>(this, true);
        schedulerMapTransformer.post(params, new RequestListener() {

            @Override
            public void onSuccess(String result) {
                RetMessageList dataBean = new GsonResponsePasare<RetMessageList>() {
                }.deal(result);
                // The returned timestamp serves as the coupon sold code for the link, the socket
                // path and setParameter_v2.
                couponSoldCode = dataBean.getTimeStamp();
                couponType = dataBean.getCouponType();
                shareOfficeId = dataBean.getOfficeId();
                // officeName is overwritten with the coupon's office, which the share title uses.
                officeName = dataBean.getOfficeName();
                couponName = dataBean.getCouponName();
                couponCount = dataBean.getCouponCount();
                shareImgUrl = dataBean.getShareImgUrl();
                // With office id A, code B and bill C the link is couponUrl +
                // "/static/minipg/coupon/get?officeId=A&couponSoldCode=B&couponSoldId=C".
                mBarUrl = couponUrl + "/static/minipg/coupon/get?"
                        + "officeId=" + shareOfficeId
                        + "&couponSoldCode=" + couponSoldCode
                        + "&couponSoldId=" + billId;
                String s8 = shareOfficeId + "&" + couponSoldCode;
                setParameter_v2(couponSoldCode, billId);
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });
    }

    /**
     * Downloads an OSS object into a local file, decodes it and opens the claim dialog with the
     * bitmap. The copy runs inside the SDK callback, off the main thread.
     */
    public void downLoadFiles(String url) {
        GetObjectRequest get = new GetObjectRequest(mOssUtils.getBucketName(), url);
        // Range(0, -1) asks for the object from its first byte to its end.
        get.setRange(new Range(0, -1));
        mOssUtils.getOSS().asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                File file = null;
                try {
                    is = result.getObjectContent();
                    // The local file is named from the object key; an existing file is truncated
                    // by the new output stream.
                    file = FileUtil.getSaveFile(request.getObjectKey());
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    fos = new FileOutputStream(file);
                    // Copies in 2 KB chunks until read returns -1.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Decoding runs in finally, so getErweima is called even after a copy error;
                    // decodeFile returns null for an unreadable file, and the dialog then depends
                    // on mBitmapErweiMa.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    getErweima(bitmap);
                }

            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A client error is only logged and a service error shows a message; neither opens
                // the dialog.
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    ShowMsg("服务异常");
                }
            }
        });
    }

    /**
     * Registers the coupon code and sold id with the server and receives the scene string for the
     * code image.
     */
    private void setParameter_v2(final String couponSoldCode, final String couponSoldId) {
        HttpNetWorkUtils<RetMessageList> netWorkUtils = new HttpNetWorkUtils<>(this, true);
        netWorkUtils.initParams();
        netWorkUtils.setParams("typeclass", "setParameter_v2");
        netWorkUtils.setParams("couponSoldCode", couponSoldCode);
        netWorkUtils.setParams("couponSoldId", couponSoldId);
        netWorkUtils.post(netWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                EweimaData dataBean = new GsonResponsePasare<EweimaData>() {
                }.deal(result);
                // A response without data stops the chain here.
                if (dataBean != null && dataBean.getData() != null) {
                    erweimaData = dataBean.getData();
                    getMiniprogressPic(erweimaData);
                }
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });
    }

    /**
     * Requests a code image for the scene and a fixed page, then either downloads the share image
     * or opens the dialog directly.
     */
    private void getMiniprogressPic(final String maScene) {
        HttpNetWorkUtils<RetMessageList> netWorkUtils = new HttpNetWorkUtils<>(this, true);
        netWorkUtils.initParams();
        netWorkUtils.setParams("typeclass", "createWxaCodeUnlimitBytes_v2");
        netWorkUtils.setParams("maScene", maScene);
        netWorkUtils.setParams("maPage", "pages/office/detail/index");
        netWorkUtils.post(netWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                EweimaData dataBean = new GsonResponsePasare<EweimaData>() {
                }.deal(result);
                if (dataBean != null && dataBean.getData() != null) {
                    // The returned data string is decoded into a bitmap by BitmapUtil.
                    mBitmapErweiMa = BitmapUtil.stringtoBitmap(dataBean.getData());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shown on the UI thread and dismissed by getErweima once the claim
                            // dialog is up; isFinishing keeps it off a closing screen.
                            if (mDialog != null && !mDialog.isShowing() && !RetailBillNewActivity.this.isFinishing()) {
                                mDialog.show();
                            }
                        }
                    });

                    if (!TextUtils.isEmpty(shareImgUrl)) {
                        // The query part is removed to get the object key: "img/a.png?time=9"
                        // becomes "img/a.png".
                        if (shareImgUrl.contains("?time=")) {
                            shareImgUrl = shareImgUrl.substring(0, shareImgUrl.indexOf("?time="));
                        }
                        downLoadFiles(shareImgUrl);
                    } else {
                        // Without a share image the dialog opens with no extra bitmap.
                        getErweima(null);
                    }
                }


            }


            // Runs when the server code image fails; the claim link is drawn locally instead.
            @Override
            public void onFailure(String info) {
                // Fall back to a locally generated QR code of the coupon link
                final String filePath = FileUtil.getFileDir(RetailBillNewActivity.this,
                        "qr_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
                // QR drawing and file writing run on a worker thread; only a successful write
                // opens the dialog, on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Encodes mBarUrl as an 800 by 800 code with the coupon logo and writes it
                        // to filePath, whose name carries the current milliseconds.
                        boolean isOk = EncodingUtils.createQRImage(mBarUrl, 800, 800, BitmapFactory.decodeResource(
                                getResources(), R.drawable.coupon_erweima), filePath);
                        if (isOk) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Bitmap bmp = BitmapFactory
                                            .decodeFile(filePath);
                                    getErweima(bmp);
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Opens the claim socket, then shows the QR dialog. connectBlocking waits for the handshake,
     * so it runs on a new thread, and the dialog is built in runOnUiThread afterwards.
     */
    private void getErweima(final Bitmap bmp) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                openWebsocket();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(RetailBillNewActivity.this, R.style.dialog);
                        // The dialog object is created once and reused; each call gives it a
                        // freshly inflated view.
                        if (alertDialog == null) {
                            alertDialog = alertBuilder.create();
                        }

                        View view = getLayoutInflater().inflate(R.layout.coupon_erweima, null, false);
                        alertDialog.setView(view);

                        ImageView erweima = (ImageView) view.findViewById(R.id.erweima);
                        ImageView del = (ImageView) view.findViewById(R.id.del);
                        TextView title = (TextView) view.findViewById(R.id.title);
                        TextView shareWx = (TextView) view.findViewById(R.id.share_wx);

                        // couponCount is a numeric string; "3.0" is shown as 3.
                        title.setText("顾客扫一扫，可领" + df.format(Double.parseDouble(couponCount)) + "张卡券");

                        if (mBitmapErweiMa != null) {
                            erweima.setImageBitmap(mBitmapErweiMa);
                        } else {
                            erweima.setImageBitmap(bmp);
                        }

                        // Not cancelable: the delete icon or a socket message are the only ways
                        // the dialog closes.
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                        Window dialogWindow = alertDialog.getWindow();

                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        // Centered and sized to its content after show, when the window attributes
                        // exist.
                        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL
                                | Gravity.CENTER);

                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                        dialogWindow.setAttributes(lp);

                        del.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Delete closes the dialog and the socket and leaves the screen.
                                alertDialog.dismiss();
                                mSocketWorker.close();
                                finish();
                            }
                        });

                        shareWx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Share text is coupon name and office name on two lines; with a
                                // server code image that image is shared on a white background,
                                // otherwise sendWx builds the share from the ids and the bitmap.
                                String title = couponName + "\n" + officeName;
                                if (mBitmapErweiMa != null) {
                                    UMImage image = new UMImage(RetailBillNewActivity.this,
                                            BitmapUtil.drawBg4Bitmap(Color.WHITE, mBitmapErweiMa));
                                    new ShareAction(RetailBillNewActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image)
                                            .setCallback(umShareListener).share();
                                } else {
                                    sendWx(shareOfficeId, title, couponSoldCode, billId, bmp, miniprogramobjid);
                                }
                            }
                        });

                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });


            }
        }).start();
    }

    /**
     * Loads a bill by id with the given query name; success redraws the whole screen through
     * getOrderSuccessOk. Request 101 also uses it to refresh after a repair screen.
     */
    private void initOrderData(String id, String typeclass) {
        HttpNetWorkUtils<DatamodelBeans<OrderPostDataBean>> workUtils = new HttpNetWorkUtils<>(this, true);
        workUtils.initParams();
        workUtils.setParams("typeclass", typeclass);
        workUtils.setParams("id", id);
        workUtils.post(workUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                DatamodelBeans<OrderPostDataBean> dataBean = new GsonResponsePasare<DatamodelBeans<OrderPostDataBean>>() {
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
	 * Rebuilds the screen from a loaded bill: header state, buttons by mode, customer and staff,
	 * audit lines, then one view per goods row with coupon, service, giveaways and costs, and for
	 * one tag the payment lines. Flag numbers are reset to the row index so views and data match.
	 */
	private void getOrderSuccessOk(OrderPostDataBean orderPostDataBean) {
		if (orderPostDataBean != null) {
			// billId is sent with coupon selection and with the coupon claim requests.
			billId = orderPostDataBean.getId();
			seeDataBean = orderPostDataBean;
			// isCanEditeBoolean reads createId and status from orderListData, so they are copied
			// in before anything checks editability.
			orderListData.setCreateId(orderPostDataBean.getCreateId());//制单人id
			// For an order awaiting acceptance, mStatus stays "stay" and the list status is kept,
			// which keeps the order editable.
			if (!"stay".equals(mStatus)) {
				orderListData.setStatus(orderPostDataBean.getStatus());//订单状态
				orderListData.setBackFlag(orderPostDataBean.getBackFlag());
				mStatus = orderPostDataBean.getStatus();
			}
			mLlButtonGroup.setVisibility(View.VISIBLE);
			mLastSaleTime.setVisibility(View.GONE);
			mLlBottomDesc.setVisibility(View.VISIBLE);
			mLlSettleAccounts.setVisibility(View.VISIBLE);
			imSoldOrder = orderPostDataBean.getImSoldOrder();
			// Depending on mTag, a bill without express data either hides the express block or
			// gets an empty ImSoldOrder so the express pickers can write into it.
			if (imSoldOrder == null) {
				if (!"\u5546\u57ce\u8ba2\u5355".equals(mTag)) {
					mExpressInfoLay.setVisibility(View.GONE);
				} else {
					imSoldOrder = new ImSoldOrder();
				}
			} else {
				mExpressInfoLay.setVisibility(View.VISIBLE);
				mTvChooseExpressCompany.setText(TextUtils.isEmpty(imSoldOrder.comName) ? "" : imSoldOrder.comName);//快递公司
				mTvEditExpressCode.setText(TextUtils.isEmpty(imSoldOrder.nu) ? "" : imSoldOrder.nu);//快递单号
				// The courier name is shown large and the phone small through HTML.
				String formatStr1 = "<font><big>" + imSoldOrder.courierName + "</big></font>" + "<font><small>" + "  " + imSoldOrder.courierPhone + "</small></font>";
				mRecipientInformation.setText(Html.fromHtml(formatStr1));
				// The first character of the courier name becomes the avatar letter.
				courierFirstName.setText(imSoldOrder.courierName.substring(0, 1));
				mAddressInfo.setText(TextUtils.isEmpty(imSoldOrder.courierAddress) ? "" : imSoldOrder.courierAddress);
				mTvExpressRemarks.setText(TextUtils.isEmpty(imSoldOrder.remarks) ? "" : imSoldOrder.remarks);
				if (imSoldOrder.createDate != null) {
					// createDate holds epoch milliseconds as a string.
					mExpressTime.setText(DateUtils.getTimeFormatStr(Long.parseLong(imSoldOrder.createDate), "yyyy-MM-dd HH:mm:ss"));
				}
			}

			// Editable bills unlock the inputs and show the submit-and-pay buttons; others become
			// read-only with the follow-up actions below.
			if (isCanEditeBoolean()) {
				setViewVisibile(true);
				SubmitAndPaySet();

			} else {
				setViewVisibile(false);
				mTvCustomerName.setGravity(Gravity.LEFT);//客户姓名
				mTvCustomerPhone.setGravity(Gravity.LEFT);//客户电话
				mTvCustomerPoint.setVisibility(View.VISIBLE);
				mTvCustomerHistory.setVisibility(View.VISIBLE);
				mShowEmployee.setVisibility(View.VISIBLE);//销售员显示
				mLlChooseEmployee.setVisibility(View.GONE);
				mLlChooseEmployeeB.setVisibility(View.GONE);
				mTvEditExpressCode.setEnabled(false);

				// Outside audit mode the buttons become back, print and a third action chosen by
				// the bill's state.
				if (!"T".equals(isAudting)) {//未审核状态
					// The creator of a posted bill that is not reversed yet may red-reverse it.
					if ("audited".equals(mStatus) && !"T".equals(orderListData.getRecoilFlag()) && userId.equals(orderPostDataBean.getCreateId())) {
						mTvSave.setVisibility(View.VISIBLE);
						mTvSave.setText("\u7ea2\u5b57\u53cd\u51b2");
					}
					mSubmit.setVisibility(View.VISIBLE);
					mDraft.setVisibility(View.VISIBLE);
					mDraft.setText("\u8fd4\u56de");
					mSubmit.setText("\u6253\u5370");
					// An "F" in either receive status means coupons or services are unclaimed, so
					// the third button starts the customer claim and canGetErWeiMa lets
					// submit_sprint run it; under one tag a tracking number shows logistics
					// instead.
					if ("F".equals(orderPostDataBean.getReceiveStutas()) || "F".equals(orderPostDataBean.getSecurityReceiveStutas())) {
						canGetErWeiMa = true;//如果是此种状态可领取
						mSubmitSprint.setText("\u5ba2\u6237\u626b\u7801\u9886\u53d6");
						mSubmitSprint.setVisibility(View.VISIBLE);
						mDraft.setBackgroundColor(Color.parseColor("#cccccc"));//设置背景灰色
						mSubmit.setBackgroundColor(Color.parseColor("#cccccc"));//设置背景灰色
						mSubmitSprint.setBackgroundColor(Color.parseColor("#ff6a3f"));
						if ("\u5546\u57ce\u8ba2\u5355".equals(mTag)) {
							if(imSoldOrder!=null&&imSoldOrder.nu!=null){
								mSubmitSprint.setText("\u67e5\u770b\u7269\u6d41");
								toSeeExpress = true;
							}
						}
					} else if (imSoldOrder != null && imSoldOrder.nu != null) {
						mSubmitSprint.setVisibility(View.VISIBLE);
						mDraft.setBackgroundColor(Color.parseColor("#cccccc"));//设置背景灰色
						mSubmit.setBackgroundColor(Color.parseColor("#cccccc"));//设置背景灰色
						mSubmitSprint.setBackgroundColor(Color.parseColor("#ff6a3f"));
						mSubmitSprint.setText("\u67e5\u770b\u7269\u6d41");
						toSeeExpress = true;
					} else if ("T".equals(orderPostDataBean.getReceiveStutas()) || "T".equals(orderPostDataBean.getSecurityReceiveStutas())) {
						mSubmitSprint.setText("\u987e\u5ba2\u5df2\u9886\u53d6");
						mSubmitSprint.setVisibility(View.VISIBLE);
						mDraft.setBackgroundColor(Color.parseColor("#cccccc"));//设置背景灰色

						mSubmit.setBackgroundColor(Color.parseColor("#ff6a3f"));
						mSubmitSprint.setBackgroundColor(Color.parseColor("#ff6a3f"));

					} else {
						mDraft.setBackgroundColor(Color.parseColor("#cccccc"));//设置背景灰色
						mSubmit.setBackgroundColor(Color.parseColor("#ff6a3f"));
						mSubmitSprint.setVisibility(View.GONE);
					}


				} else if ("T".equals(isAudting)) {
					mSubmit.setText("\u786e\u8ba4\u8fc7\u8d26");
					mDraft.setText("\u9a73\u56de");
					mSubmit.setBackgroundColor(Color.parseColor("#36c335"));//设置背景绿色
					mDraft.setBackgroundColor(Color.parseColor("#ff6a3f"));
					if ("\u67e5\u770b\u96f6\u552e\u5355".equals(mTag)) {
						mSubmitSprint.setVisibility(View.VISIBLE);
						mSubmitSprint.setText("\u5ba1\u6838\u53bb\u6536\u6b3e");
						mSubmitSprint.setBackgroundColor(Color.parseColor("#36c335"));

					}
				}

				mTvCustomerHistory.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// "-1" marks a customer without a member record, so there is no history to
						// open.
						if (!"-1".equals(customerId)) {
							Intent intent = new Intent(RetailBillNewActivity.this, OrderActivity.class);//跳到消费纪录
							intent.putExtra("tag", "\u5ba2\u6237\u6d88\u8d39\u8bb0\u5f55");
							intent.putExtra("customerId", customerId);
							intent.putExtra("customerName", customerName);
							startActivity(intent);
						}

					}
				});
			}
			// The receipt code wins over the sold code.
			if (!TextUtils.isEmpty(orderPostDataBean.getReceiptCode())) {
				mTvId.setText(orderPostDataBean.getReceiptCode());
			} else {
				mTvId.setText(orderPostDataBean.getSoldCode());
			}


			// For an order awaiting acceptance, orderId, sex and salespeople keep their current
			// values; saveData later sends id "-1" for it.
			if (!"stay".equals(mStatus)) {
				orderId = orderPostDataBean.getId();
				sex = orderPostDataBean.getSex();
				saler1 = orderPostDataBean.getSaler1();
				saler2 = orderPostDataBean.getSaler2();
				salerId1 = orderPostDataBean.getSalerId1();
				salerId2 = orderPostDataBean.getSalerId2();
			}
			customerId = orderPostDataBean.getCustomerId();//客户id
			customerName = "" + orderPostDataBean.getCustomerName();//客户姓名
			mobile = "" + orderPostDataBean.getCustomerMobile();//客户电话


			mTvCustomerName.setText(customerName);//客户姓名
			mTvCustomerPhone.setText(mobile);//客户电话
			if (!TextUtils.isEmpty(String.valueOf(orderPostDataBean.getPoints()))) {
				mTvCustomerPoint.setText(orderPostDataBean.getPoints() + "\u79ef\u5206");
			}
			if (!TextUtils.isEmpty(orderPostDataBean.getSaler1())) {
				mEmployeeA.setText("\u9500\u552e\u54581\uff1a" + orderPostDataBean.getSaler1());//销售员
				mEtChooseEmployee.setText(orderPostDataBean.getSaler1());//销售员
			}
			if (!TextUtils.isEmpty(orderPostDataBean.getSaler2())) {
				mEmployeeB.setText("\u9500\u552e\u54582\uff1a" + orderPostDataBean.getSaler2());//销售员
				mEtChooseEmployeeB.setText(orderPostDataBean.getSaler2());//销售员
			}

			if (orderPostDataBean.getRemarks() != null) {//备注
				mRemarks.setText(orderPostDataBean.getRemarks());
			}

			mTvCreator.setText("\u5236\u5355\u4eba\uff1a" + (TextUtils.isEmpty(orderPostDataBean.getCreateName()) ? "" : orderPostDataBean.getCreateName()));
			// Without an office on the bill, the user's own office from preferences is used.
			if (TextUtils.isEmpty(orderPostDataBean.getOfficeName())) {
				queryOfficeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
				officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");
			} else {
				queryOfficeId = orderPostDataBean.getOfficeId();
				officeName = orderPostDataBean.getOfficeName();
			}
			mLastSaleTime.setText("\u51fa\u5e93\u4ed3\u5e93\uff1a" + officeName);//出库仓库

			mTvWarehouseNameOut.setText(officeName);//出库仓库

			if (TextUtils.isEmpty(orderPostDataBean.getCreateDate())) {
				// Blank padding keeps the line width when the time is missing.
				mTvCreateTime.setText("\u5236\u5355\u65f6\u95f4\uff1a" + "                                   ");
			} else {
				mTvCreateTime.setText("\u5236\u5355\u65f6\u95f4\uff1a" + DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
			}
			if (TextUtils.isEmpty(orderPostDataBean.getConfirmer())) {
				mTvReviser.setText("\u5ba1\u6838\u4eba\uff1a");
			} else {
				mTvReviser.setText("\u5ba1\u6838\u4eba\uff1a" + orderPostDataBean.getConfirmer());
			}

			if (TextUtils.isEmpty(orderPostDataBean.getConfirmDate())) {
				mIvReviseTime.setText("\u5ba1\u6838\u65f6\u95f4\uff1a" + "                                   ");
			} else {
				mIvReviseTime.setText("\u5ba1\u6838\u65f6\u95f4\uff1a" + DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));

			}
			// A red-reversed bill reuses the reviewer lines for the reversal creator and time.
			if ("T".equals(isRed)) {
				if (TextUtils.isEmpty(orderPostDataBean.getRedRecoilcreateName())) {
					mTvReviser.setText("\u53cd\u51b2\u5236\u5355\u4eba\uff1a");
				} else {
					mTvReviser.setText("\u53cd\u51b2\u5236\u5355\u4eba\uff1a" + orderPostDataBean.getRedRecoilcreateName());
				}

				if (TextUtils.isEmpty(orderPostDataBean.getRedRecoilcreateDate())) {
					mIvReviseTime.setText("\u53cd\u51b2\u5236\u5355\u65f6\u95f4\uff1a" + "                                      ");
				} else {
					mIvReviseTime.setText("\u53cd\u51b2\u5236\u5355\u65f6\u95f4\uff1a" + DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getRedRecoilcreateDate()), "yyyy-MM-dd HH:mm:ss"));

				}
				if (TextUtils.isEmpty(orderPostDataBean.getRedRecoilconfirmer())) {
					mTvRestoreName.setText("\u53cd\u51b2\u5ba1\u6838\u4eba\uff1a");
				} else {
					mLlRestoreConfirm.setVisibility(View.VISIBLE);
					mTvRestoreName.setText("\u53cd\u51b2\u5ba1\u6838\u4eba\uff1a" + orderPostDataBean.getRedRecoilconfirmer());
				}

				if (TextUtils.isEmpty(orderPostDataBean.getRedRecoilconfirmDate())) {
					mTvRestoreData.setText("\u53cd\u51b2\u5ba1\u6838\u65f6\u95f4\uff1a" + "                                      ");
				} else {
					mLlRestoreConfirm.setVisibility(View.VISIBLE);
					mTvRestoreData.setText("\u53cd\u51b2\u5ba1\u6838\u65f6\u95f4\uff1a" + DateUtils.getTimeFormatStr(Long.parseLong(orderPostDataBean.getRedRecoilconfirmDate()), "yyyy-MM-dd HH:mm:ss"));

				}
			}
			//审核后父view显示总成本价钱
			if ("audited".equals(mStatus) && (permission != null && permission.getLsd() != null && permission.getLsd().contains("costprice"))) {
				// Bill-level cost and profit totals need both audited status and an lsd permission
				// containing "costprice".
				mOrderCostGrossLay.setVisibility(View.VISIBLE);
				mCostTotalPrice.setText("\u6210\u672c\u603b\u989d:" + df.format(orderPostDataBean.getCostTotalPrice()));
				mGiveCostTotalPrice.setText("\u8d60\u54c1\u6210\u672c\u603b\u989d:" + df.format(orderPostDataBean.getGiveCostTotalPrice()));
				mGrossprofit.setText("\u4ef7\u5dee\u6bdb\u5229:" + df.format(orderPostDataBean.getGrossprofit()));
				mGrossProfitBalanceAmount.setText("\u51cf\u8d60\u54c1\u540e\u6bdb\u5229:" + df.format(orderPostDataBean.getGrossProfitBalanceAmount()));
			} else {
				mOrderCostGrossLay.setVisibility(View.GONE);
			}

			// Loaded rows replace the list and every row view is removed before rebuilding, so
			// array slots are overwritten from index 0.
			itemsTemp.clear();
			itemsTemp.addAll(orderPostDataBean.getItems());
			mLlGoodsContainer.removeAllViews();

			for (int i = 0; i < itemsTemp.size(); i++) {
				// pgInt follows the loop so helpers reading it see the current row; after the loop
				// it is set to the row count.
				pgInt = i;
				final ItemsBean itemsBean = itemsTemp.get(i);//每一条商品
				itemsBean.setFlagnum("" + i);
				// Dates are blanked so a later save sends empty values rather than the server's.
				if (itemsBean.getCreateDate() != null) {
					itemsBean.setCreateDate("");
				}
				if (itemsBean.getModifyDate() != null) {
					itemsBean.setModifyDate("");
				}
				// The unit name takes the unit id.
				itemsBean.setUnitName(itemsBean.getUnitId());
				if ("CouponOut".equals(itemsBean.getSalesType())) {
					String showCouponDesc = "";
					// Overdue type "2" means validity counted in days from claiming, so dateDay 30
					// gives a 30-day text; otherwise a date range is shown only when both begin
					// and end are nonzero.
					if ("2".equals(itemsBean.getOverdueType())) {
						showCouponDesc = "\u6709\u6548\u671f\uff1a\u9886\u5238\u540e" + itemsBean.getDateDay() + "\u5929\u6709\u6548";
					} else {
						if (itemsBean.getBeginDate() != 0 && itemsBean.getEndDate() != 0) {
							showCouponDesc = "\u6709\u6548\u671f\uff1a" + DateUtils.getTimeFormatStr(itemsBean.getBeginDate(), "yyyy-MM-dd") + "\u81f3" + DateUtils.getTimeFormatStr(itemsBean.getEndDate(), "yyyy-MM-dd");
						}
					}
					itemsBean.setShowCouponDesc(showCouponDesc);
				}
				View goodsChildView = View.inflate(RetailBillNewActivity.this, R.layout.retail_add_goods_item, null);//加载新增商品视图
				mLlGoodsContainer.addView(goodsChildView);//新增view进入父类
				goodsChildView.setTag(i);//给自己的view加一个tag标识
				itemsBean.setFlagnum("" + i);
				// Only editable bills get long-press delete and tap-to-edit on a row.
				if (isCanEditeBoolean()) {
					delGoods("itemsTemp", goodsChildView);//让itemsTemp删除对应下标的view
					goodsChildView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							goToChooseStockGoods(v);//跳转到选择列表
						}
					});
				}

				// Each view is stored at index i and tagged with i so click handlers can find the
				// row through getItemsBean.
				mTvCouponDesc[i] = (TextView) goodsChildView.findViewById(R.id.tv_coupon_desc);//设置可用优惠券
				mTvCouponDesc[i].setTag(i);

				mTvGoodsName[i] = (TextView) goodsChildView.findViewById(R.id.tv_goods_name);//设置商品名字
				mTvGoodsName[i].setTag(i);
				mTvGoodsColor[i] = (TextView) goodsChildView.findViewById(R.id.tv_goods_color);//设置商品颜色
				mTvGoodsColor[i].setTag(i);
				mTvGoodsImei[i] = (TextView) goodsChildView.findViewById(R.id.tv_goods_imei);//设置商品Imei
				mTvGoodsImei[i].setTag(i);
				mTvRemarks[i] = (TextView) goodsChildView.findViewById(R.id.tv_remarks);//设置商品描述
				mTvRemarks[i].setTag(i);

				mGoodsPrice[i] = (TextView) goodsChildView.findViewById(R.id.goods_price);//设置商品单价
				mGoodsPrice[i].setTag(i);//给自己的view加一个tag标识
				mGoodsQty[i] = (TextView) goodsChildView.findViewById(R.id.goods_qty);//设置商品数量
				mGoodsQty[i].setTag(i);//给自己的view加一个tag标识
				mGoodsTotalQty[i] = (TextView) goodsChildView.findViewById(R.id.goods_total_qty);//商品总数
				mGoodsTotalQty[i].setTag(i);//给自己的view加一个tag标识
				mGoodsTotalPrice[i] = (TextView) goodsChildView.findViewById(R.id.goods_total_price);//设置商品总额
				mGoodsTotalPrice[i].setTag(i);//给自己的view加一个tag标识

				mTishiMinPrice[i] = (TextView) goodsChildView.findViewById(R.id.tishi_minPrice);
				mTishiMinPrice[i].setTag(i);//给自己的view加一个tag标识

				mCostGrossLay[i] = (LinearLayout) goodsChildView.findViewById(R.id.cost_gross_lay);
				mCostGrossLay[i].setTag(i);//给自己的view加一个tag标识
				//审核过可以显示
				if ("audited".equals(mStatus) && (permission != null && permission.getLsd() != null && permission.getLsd().contains("costprice"))) {
					// Per-row cost and profit follow the same audited and costprice rule as the
					// bill totals.
					mCostGrossLay[i].setVisibility(View.VISIBLE);
					costTotalPrice[i] = (TextView) goodsChildView.findViewById(R.id.costTotalPrice);
					costTotalPrice[i].setTag(i);//给自己的view加一个tag标识

					giveCostTotalPrice[i] = (TextView) goodsChildView.findViewById(R.id.giveCostTotalPrice);
					giveCostTotalPrice[i].setTag(i);//给自己的view加一个tag标识

					grossprofit[i] = (TextView) goodsChildView.findViewById(R.id.grossprofit);
					grossprofit[i].setTag(i);//给自己的view加一个tag标识

					grossProfitBalanceAmount[i] = (TextView) goodsChildView.findViewById(R.id.grossProfitBalanceAmount);
					grossProfitBalanceAmount[i].setTag(i);//给自己的view加一个tag标识

					costTotalPrice[i].setText("\u6210\u672c\u91d1\u989d:" + df.format(itemsBean.getCostTotalPrice()));
					giveCostTotalPrice[i].setText("\u8d60\u54c1\u6210\u672c\u91d1\u989d:" + df.format(itemsBean.getGiveCostTotalPrice()));
					grossprofit[i].setText("\u4ef7\u5dee\u6bdb\u5229:" + df.format(itemsBean.getGrossprofit()));
					grossProfitBalanceAmount[i].setText("\u51cf\u8d60\u54c1\u540e\u6bdb\u5229:" + df.format(itemsBean.getGrossProfitBalanceAmount()));

				} else {
					mCostGrossLay[i].setVisibility(View.GONE);
				}
				if ("T".equals(isAudting)) {
					// In audit mode a unit price below salesPrice2 flags the row as under minimum;
					// unit 90, minimum 100 and cost 95 set both lowSales and lowCost, and with the
					// costprice permission the hint shows both prices.
					if (itemsBean.getSalesPrice2() != null && Double.parseDouble(itemsBean.getUnitPrice())< Double.parseDouble(itemsBean.getSalesPrice2())) {
							hasLowCost = true;
							lowSales = true;
							lowGoogsName = itemsBean.getGoodsName();
							mTishiMinPrice[i].setVisibility(View.VISIBLE);//只是显示  底价
							mTishiMinPrice[i].setText("\u5df2\u4f4e\u4e8e\u6700\u4f4e\u9650\u5356\u4ef7\uffe5" + df.format(Double.parseDouble(itemsBean.getSalesPrice2())));

						if (permission != null && permission.getLsd() != null && permission.getLsd().contains("costprice")) {
							if (itemsBean.getCostPrice() != null && Double.parseDouble(itemsBean.getCostPrice()) > 0) {//成本价存在
								if (itemsBean.getCostPrice() != null && Double.parseDouble(itemsBean.getUnitPrice()) < Double.parseDouble(itemsBean.getCostPrice())) {
									lowCost = true;
								}
								mTishiMinPrice[i].setText("\u5df2\u4f4e\u4e8e\u6700\u4f4e\u9650\u5356\u4ef7\uffe5" +df.format(Double.parseDouble(itemsBean.getSalesPrice2())) + ",\u6210\u672c\u4ef7\uffe5" + df.format(Double.parseDouble(itemsBean.getCostPrice())));
							}
						}
					} else if (itemsBean.getCostPrice() != null && Double.parseDouble(itemsBean.getUnitPrice()) < Double.parseDouble(itemsBean.getCostPrice())) {
							hasLowCost = true;
							lowCost = true;
							lowGoogsName = itemsBean.getGoodsName();
							mTishiMinPrice[i].setVisibility(View.VISIBLE);
							if (permission != null && permission.getLsd() != null && permission.getLsd().contains("costprice")) {
								mTishiMinPrice[i].setText("\u5df2\u4f4e\u4e8e\u6210\u672c\u4ef7\uffe5" + df.format(Double.parseDouble(itemsBean.getCostPrice())));
							} else {
								mTishiMinPrice[i].setText("\u5df2\u4f4e\u4e8e\u6210\u672c\u4ef7");
							}
					}
				}


				//优惠券
				if ("CouponOut".equals(itemsBean.getSalesType())) {//优惠券商品
					// Row kinds: CouponOut rows get a coupon icon, screensaver rows an insurer
					// icon and a repair button, every other row the coupon line, and serial rows
					// also the security service.
					mPhoneIcon[i] = (ImageView) goodsChildView.findViewById(R.id.phone_icon);
					mPhoneIcon[i].setImageResource(R.drawable.coupon_desc_icon);
				} else if ("screensaver".equals(itemsBean.getSalesType())) {//碎屏保
					mPhoneIcon[i] = (ImageView) goodsChildView.findViewById(R.id.phone_icon);
					mButtonRepair[i] = (TextView) goodsChildView.findViewById(R.id.button_repair);
					mButtonRepair[i].setTag(i);
					if ("PICC".equals(itemsBean.getInsuranceType())) {
						mPhoneIcon[i].setImageResource(R.drawable.picc_bigger);
					} else {
						mPhoneIcon[i].setImageResource(R.drawable.zhihuanzhanggui_bigger);
					}
				} else {
					mLlCouponLay[i] = (LinearLayout) goodsChildView.findViewById(R.id.ll_coupon_lay);
					mLlCouponLay[i].setTag(i);
					// imeiFlag "1" marks serial-managed goods; only these carry security service
					// views.
					if ("1".equals(itemsBean.getImeiFlag())) {//标准品
						mLlSecurityserviceLay[i] = (LinearLayout) goodsChildView.findViewById(R.id.ll_SecurityService_lay);
						mLlSecurityserviceLay[i].setTag(i);
						mTvSecurityserviceDesc[i] = (TextView) goodsChildView.findViewById(R.id.tv_SecurityService_desc);
						mTvSecurityserviceDesc[i].setTag(i);

						mSecurityPriceLay[i] = (LinearLayout) goodsChildView.findViewById(R.id.security_price_lay);
						mSecurityPriceLay[i].setTag(i);

						mSecurityPrice[i] = (TextView) goodsChildView.findViewById(R.id.security_price);
						mSecurityPrice[i].setTag(i);

						isCheckBox[i] = (CheckBox) goodsChildView.findViewById(R.id.isCheckBox);
						isCheckBox[i].setTag(i);

						xiugaije[i] = (TextView) goodsChildView.findViewById(R.id.xiugaije);
						xiugaije[i].setTag(i);
						cost_Price[i] = (TextView) goodsChildView.findViewById(R.id.cost_Price);//成本价
						cost_Price[i].setTag(i);
						gross_profit[i] = (TextView) goodsChildView.findViewById(R.id.gross_profit);//毛利
						gross_profit[i].setTag(i);

						//安信保服务
						if ("T".equals(isShowSecurity) && hasSecurityList) {
							// mSecurityItem and mChooseGradeItemsBean are fields, so they are
							// cleared for each row; an earlier row's service is not shown here.
							mSecurityItem = null;
							mChooseGradeItemsBean = null;
							// A saved service is shown checked, its current price stored as the
							// default for the price dialog, and the row total includes it.
							if (itemsBean.getSecurityItems() != null && itemsBean.getSecurityItems().size() > 0) {
								mLlSecurityserviceLay[i].setVisibility(View.VISIBLE);
								mSecurityItem = itemsBean.getSecurityItems().get(0);
								mChooseGradeItemsBean = mSecurityItem.getSecurityServiceGrade();
								mChooseGradeItemsBean.setDefaultPrice(mChooseGradeItemsBean.getUnitPrice());
								itemsBean.setHasSecurityItems(true);
								setmGoodsTotalPriceText(mGoodsTotalPrice[i], itemsBean);
								isCheckBox[i].setChecked(true);
								mTvSecurityserviceDesc[i].setTextColor(Color.parseColor("#333333"));
								//审核后可以显示
								if ("audited".equals(mStatus) && (permission != null && permission.getLsd() != null && permission.getLsd().contains("costprice"))) {
									// Service cost and margin follow the audited and costprice
									// rule; margin is service price minus service cost, so 199 and
									// 120 give 79.
									cost_Price[i].setVisibility(View.VISIBLE);
									gross_profit[i].setVisibility(View.VISIBLE);
									cost_Price[i].setText("\u6210\u672c\u91d1\u989d" + df.format(Double.parseDouble(mSecurityItem.getCostPrice())));
									gross_profit[i].setText("\u4ef7\u5dee\u6bdb\u5229" + df.format(Double.parseDouble(mSecurityItem.getUnitPrice()) - Double.parseDouble(mSecurityItem.getCostPrice())));
								} else {
									cost_Price[i].setVisibility(View.GONE);
									gross_profit[i].setVisibility(View.GONE);
								}
							} else {
								// No saved service: the price is greyed and, on editable bills,
								// getChooseGradaItem fills in a suggested grade.
								mSecurityPrice[i].setTextColor(Color.parseColor("#cccccc"));
								if (isCanEditeBoolean()) {
									getChooseGradaItem(itemsBean, i);
								}
							}
							//显示已选的描述
							if (mChooseGradeItemsBean != null && mSecurityItem != null) {
								// Description source in order: the saved line with its grade, then
								// the suggested grade, then the saved line alone.
								mTvSecurityserviceDesc[i].setText(mSecurityItem.getNameSpec());
								mSecurityPrice[i].setText("\uffe5" + df.format(Double.parseDouble(mSecurityItem.getUnitPrice())));
							} else if (mChooseGradeItemsBean != null) {
								mTvSecurityserviceDesc[i].setText(mChooseGradeItemsBean.getSecurityServiceName() + " " + mChooseGradeItemsBean.getGradeName());
								mSecurityPrice[i].setText("\uffe5" + df.format(mChooseGradeItemsBean.getUnitPrice()));
							} else if (itemsBean.getSecurityItems() != null && itemsBean.getSecurityItems().size() > 0) {
								mTvSecurityserviceDesc[i].setText(itemsBean.getSecurityItems().get(0).getNameSpec());
								mSecurityPrice[i].setText("\uffe5" + df.format(Double.parseDouble(itemsBean.getSecurityItems().get(0).getUnitPrice())));
							}
							// Tapping the price opens showPriceDialog for the row the tag names.
							mSecurityPriceLay[i].setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									final int num = Integer.parseInt(v.getTag().toString());
									final ItemsBean itemsBean1 = getItemsBean(itemsTemp, num);

									showPriceDialog(itemsBean1, num);
								}
							});
							// The check box and price are interactive only on editable bills.
							if (isCanEditeBoolean()) {
								isCheckBox[i].setEnabled(true);
								isCheckBox[i].setClickable(true);
								mSecurityPriceLay[i].setClickable(true);
							} else {
								isCheckBox[i].setEnabled(false);
								isCheckBox[i].setClickable(false);
								mSecurityPriceLay[i].setClickable(false);
							}

							// Checking with no saved line builds one from the suggested grade at
							// quantity 1, not a giveaway; unchecking keeps the line but clears
							// hasSecurityItems, and saveData then drops it. Totals are recomputed
							// either way: unit 2000 with service 199 shows 2199.
							isCheckBox[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(CompoundButton checkBox, boolean b) {
									final int num = Integer.parseInt(checkBox.getTag().toString());
									ItemsBean itemsBean1 = getItemsBean(itemsTemp, num);
									if (b) {

										itemsBean1.setHasSecurityItems(true);
										mTvSecurityserviceDesc[num].setTextColor(Color.parseColor("#333333"));
										mSecurityPrice[num].setTextColor(Color.parseColor("#333333"));
										if (itemsBean1.getSecurityItems() == null) {
											itemsBean1.setSecurityItems(new ArrayList<GiveawayItemsBean>());
										}
										if (itemsBean1.getSecurityItems().size() == 0) {
											getChooseGradaItem(itemsBean1, num);

											GiveawayItemsBean giveawayItemsBean = new GiveawayItemsBean();
											giveawayItemsBean.setUnitPrice(df.format(mChooseGradeItemsBean.getUnitPrice()));
											giveawayItemsBean.setTotalPrice(df.format(mChooseGradeItemsBean.getUnitPrice()));
											giveawayItemsBean.setSecurityServiceGrade(mChooseGradeItemsBean);
											giveawayItemsBean.setGoodsId(mChooseGradeItemsBean.getId());
											giveawayItemsBean.setGoodsName(mChooseGradeItemsBean.getSecurityServiceName() + " " + mChooseGradeItemsBean.getGradeName());
											giveawayItemsBean.setSalesType("SecurityService");
											giveawayItemsBean.setReceiptQty("1");
											giveawayItemsBean.setGiveawayFlag("F");
											giveawayItemsBean.setSecurityServiceGrade(mChooseGradeItemsBean);

											itemsBean1.getSecurityItems().add(giveawayItemsBean);
										}
										GiveawayItemsBean securityItem = itemsBean1.getSecurityItems().get(0);
										mChooseGradeItemsBean = securityItem.getSecurityServiceGrade();
										mTvSecurityserviceDesc[num].setText(securityItem.getNameSpec());
										mSecurityPrice[num].setText(df.format(Double.parseDouble(securityItem.getUnitPrice())));
										mGoodsTotalPrice[num].setText(df.format(Double.parseDouble(itemsBean1.getUnitPrice()) + Double.parseDouble(securityItem.getUnitPrice())));

									} else {
										itemsBean1.setHasSecurityItems(false);
										mTvSecurityserviceDesc[num].setTextColor(Color.parseColor("#cccccc"));
										mSecurityPrice[num].setTextColor(Color.parseColor("#cccccc"));
										mGoodsTotalPrice[num].setText(df.format(Double.parseDouble(itemsBean1.getUnitPrice())));

									}
									computerTotalPrices();

								}
							});
							// Editable bills open the service list (request 120) only when the
							// company credit level is above 2; read-only bills open the saved
							// service's details.
							mLlSecurityserviceLay[i].setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									if (isCanEditeBoolean()) {
										if (mSecurityServiceListData.getCompanyCreditgrade() != null && mSecurityServiceListData.getCompanyCreditgrade().getLevel() > 2) {
											Intent intent = new Intent(RetailBillNewActivity.this, SecurityServiceListActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("num", view.getTag().toString());
											intent.putExtras(bundle);
											startActivityForResult(intent, 120);
										} else {
											ShowMsg("\u5f53\u524d\u4fe1\u7528\u7b49\u7ea7\u8fc7\u4f4e\uff0c\u4e0d\u80fd\u9500\u552e");
										}
									} else {

										int num = Integer.parseInt(view.getTag().toString());
										ItemsBean itemsBean1 = getItemsBean(itemsTemp, num);
										Intent intent = new Intent(RetailBillNewActivity.this, SecurityServiceDescActivity.class);
										Bundle bundle = new Bundle();
										if (mTvSecurityserviceDesc[num] != null) {
											bundle.putString("titleName", mTvSecurityserviceDesc[num].getText().toString());
										}
										if (itemsBean1.getSecurityItems().size() > 0) {
											bundle.putString("goodsId", itemsBean1.getSecurityItems().get(0).getGoodsId());
											bundle.putString("billItemId", itemsBean1.getSecurityItems().get(0).getId());
										}
										intent.putExtras(bundle);
										startActivity(intent);
									}
								}
							});

						} else {//隐藏或无安心保服务
							// Without the preference flag or a loaded list, the check box is
							// disabled and tapping the service line only shows a message.
							isCheckBox[i].setEnabled(false);
							isCheckBox[i].setClickable(false);

							mLlSecurityserviceLay[i].setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ShowMsg("\u672a\u5f00\u901a\u5546\u57ce\u8ba2\u5236\u7248\uff0c\u5982\u6709\u9700\u8981\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d");
								}
							});
						}
					}


					// In audit, audited or auditing states the coupon line is made visible only
					// when the row has a coupon; in other states it is always shown.
					if ("T".equals(isAudting) || "audited".equals(mStatus) || "auditing".equals(mStatus)) {

						if (itemsBean.getWsvcItems() != null && itemsBean.getWsvcItems().size() > 0) {
							mLlCouponLay[i].setVisibility(View.VISIBLE);
						}
					} else {
						mLlCouponLay[i].setVisibility(View.VISIBLE);
					}
					//显示优惠券描述
					if (itemsBean.getWsvcItems() != null && itemsBean.getWsvcItems().size() > 0) {
						// A loaded coupon marks the row, and isOrder "T" marks it as a mall-order
						// coupon that cannot be changed.
						itemsBean.setHasCoupon(true);//重新编辑设置该商品已经使用过优惠券
						UseCouponData useCouponData = itemsBean.getWsvcItems().get(0);

						if (useCouponData != null) {
							//商城优惠券
							if ("T".equals(useCouponData.getIsOrder())) {
								itemsBean.setOrderCoupon(true);
							}
						}

						// Group, mall and integral coupons are paid online: their paid price adds
						// to hasPayPrice, and the paid line is shown only for new bills.
						if ("couponTypeGroup".equals(useCouponData.getCouponType()) || "couponTypeMall".equals(useCouponData.getCouponType()) || "couponTypeIntegral".equals(useCouponData.getCouponType())) {//设置多商品使用
							itemsBean.setGroup(true);
							hasPayPrice += useCouponData.getTotalPrice();//付款的价钱
							if ("new".equals(mStatus)) {//只有新增商品才显示
								mPayPrices.setVisibility(View.VISIBLE);
								mPayPrices.setText("\u5df2\u5728\u7ebf\u652f\u4ed8\uff1a" + df.format(hasPayPrice));
							}
						}
						// Vouchers are not recorded because one voucher may cover several rows.
						if (!useCouponCodes.contains(useCouponData.getCouponCode())) {
							//商品优惠券不需要加入code
							if (!"couponTypeVouchers".equals(useCouponData.getCouponType())) {
								useCouponCodes.add(useCouponData.getCouponCode());
							}

						}
						// showPrice becomes unit plus discount, the price before the coupon: unit
						// 80 with discount 20 gives 100.
						itemsBean.setShowPrice(df.format(Double.parseDouble(itemsBean.getUnitPrice()) + useCouponData.getDiscountsPrice()));
						if (!TextUtils.isEmpty(useCouponData.getSummary())) {
							mTvCouponDesc[i].setText(useCouponData.getSummary());//设置优惠券描述
						}

					}


					// Mall coupons are locked; on editable bills a quantity above 1 is refused, an
					// existing coupon can be deleted and a row without one starts coupon
					// selection; read-only bills open the coupon's details.
					mLlCouponLay[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							final int tag = Integer.parseInt(v.getTag().toString());
							final ItemsBean itemsBean1 = getItemsBean(itemsTemp, tag);

							if (itemsBean1.isHasCoupon() && itemsBean1.isOrderCoupon()) {//已经使用过商城优惠券不能修改和删除  只能使用一次商城优惠券
								ShowMsg("\u5546\u57ce\u8ba2\u5355\u4f18\u60e0\u5238\u4e0d\u53ef\u4fee\u6539");
							} else {
								if (isCanEditeBoolean()) {

									if (Double.parseDouble(itemsBean1.getReceiptQty()) > 1) {
										ShowMsg("\u53c2\u4e0e\u4f18\u60e0\u6d3b\u52a8\u7684\u5546\u54c1\uff0c\u6570\u91cf\u5fc5\u987b\u4e3a1,\u8bf7\u4fee\u6539\u518d\u8bd5!");
									} else {
										if (itemsBean1.isHasCoupon()) {//只针对优惠券
											//点击删除
											new CustomerDialog(RetailBillNewActivity.this, "\u786e\u5b9a\u8981\u5220\u9664\u8be5\u4f18\u60e0\u5238\uff1f", false) {
												@Override
												protected void btnComfirmEvent(AlertDialog alertDialog, String b) {
													// Deleting restores the price before the coupon, for
													// example unit 80 back to 100, releases the code
													// and, for online-paid types, subtracts the paid
													// amount.
													useCouponCodes.remove(itemsBean1.getWsvcItems().get(0).getCouponCode());//删除code
													itemsBean1.setUnitPrice(itemsBean1.getShowPrice());//原价等于折扣价
													mTvCouponDesc[tag].setText("");//优惠券描述设置为空
													setmGoodsTotalPriceText(mGoodsTotalPrice[tag], itemsBean);//总价
													computerTotalPrices();//计算总额
													if (itemsBean1.isGroup()) {
														hasPayPrice -= itemsBean1.getWsvcItems().get(0).getTotalPrice();//付款总价扣除掉

														if (hasPayPrice > 0) {
															mPayPrices.setText("\u5df2\u5728\u7ebf\u652f\u4ed8\uff1a" + df.format(hasPayPrice));
															mPayPrices.setVisibility(View.VISIBLE);
														} else {
															mPayPrices.setText("");
															mPayPrices.setVisibility(View.GONE);
														}
													}
													itemsBean1.setWsvcItems(null);//优惠券信息清空
													itemsBean1.setHasCoupon(false);
													alertDialog.dismiss();
												}

												@Override
												protected void btnCancelEvent(AlertDialog alertDialog, String b) {
													alertDialog.dismiss();
												}
											};
										} else {
											// The price before any coupon is kept in showPrice so
											// the request 8 result can compute the discount from
											// it.
											String price = TextUtils.isEmpty(itemsBean1.getShowPrice()) ? itemsBean1.getUnitPrice() : itemsBean1.getShowPrice();//存在有折扣之后的价格 等之后新增商品直接获取
											itemsBean1.setShowPrice(price);
											checkActivityGoodsTypeValid(itemsBean1.getGoodsId(), price, v.getTag().toString());//选择优惠券
										}
										
									}

								} else {

									//点击跳转到优惠券使用信息界面
									Intent intent = new Intent(RetailBillNewActivity.this, CouponDescActivity.class);
									intent.putExtra("billId", itemsBean1.getId());//优惠券id
									if (itemsBean1.getWsvcItems().size() > 0) {
										intent.putExtra("couponTypeName", itemsBean1.getWsvcItems().get(0).getCouponTypeName());
									}
									startActivity(intent);
								}
							}

						}
					});


					// For new bills the coupon and service lines follow editability, overriding
					// the earlier visibility.
					if ("new".equals(mStatus)) {//新增状态下
						if (isCanEditeBoolean()) {
							if (mLlCouponLay[i] != null) {
								mLlCouponLay[i].setVisibility(View.VISIBLE);
							}
							if (mLlSecurityserviceLay[i] != null) {
								mLlSecurityserviceLay[i].setVisibility(View.VISIBLE);
							}
						} else {
							if (mLlCouponLay[i] != null) {
								mLlCouponLay[i].setVisibility(View.GONE);
							}
							if (mLlSecurityserviceLay[i] != null) {
								mLlSecurityserviceLay[i].setVisibility(View.GONE);
							}
						}
					}

					if ("stay".equals(mStatus)) {
						if (i == 0) {
							// An order awaiting acceptance opens the stock chooser for its first
							// row at once so stock can be assigned.
							gotoChooseImei(itemsBean);
						}
					}
				}


				//把商品型号设置到界面
				if ("CouponOut".equals(itemsBean.getSalesType())) {
					// Coupon rows show type name, description and validity; other rows show spec,
					// color and serials.
					mTvGoodsName[i].setText(itemsBean.getNameSpec() + " [" + itemsBean.getCouponTypeName() + "]");

					mTvGoodsColor[i].setText(itemsBean.getCouponDesc());
					mTvGoodsImei[i].setText(itemsBean.getShowCouponDesc());//有效期
				} else {
					mTvGoodsName[i].setText(itemsBean.getNameSpec());

					mTvGoodsColor[i].setText(itemsBean.getColorLabel());

					if ("1".equals(itemsTemp.get(i).getImeiFlag())) {//只有标准品而且是串码管理
						mTvGoodsImei[i].setText(itemsBean.getImeiCodes());//赋值串码
						// Tapping the serials lists them in SeeImeiListActivity.
						mTvGoodsImei[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								toSeeImei(v);
							}
						});
					}
				}
				// An insured phone replaces color and serial text; step "10" offers a repair
				// report and "101" repair details, as gotoSuiPingBaoXiu handles.
				if (itemsBean.getAcceptInsureItem() != null) {
					mTvGoodsColor[i].setText("\u6295\u4fdd\u624b\u673a\uff1a" + itemsBean.getAcceptInsureItem().getNameSpecColor());
					mTvGoodsImei[i].setText("\u4e32\u7801\uff1a" + itemsBean.getAcceptInsureItem().getImei());
					mButtonRepair[i].setVisibility(View.VISIBLE);
					if ("10".equals(itemsBean.getAcceptInsureItem().getStep())) {
						mButtonRepair[i].setText("\u788e\u5c4f\u62a5\u4fee");
					} else if ("101".equals(itemsBean.getAcceptInsureItem().getStep())) {
						mButtonRepair[i].setText("\u62a5\u4fee\u8be6\u60c5");
					}

					mButtonRepair[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int num = Integer.parseInt(v.getTag().toString());
							final ItemsBean itemsBean1 = getItemsBean(itemsTemp, num);
							gotoSuiPingBaoXiu(itemsBean1.getAcceptInsureItem());
						}
					});
				}

				if (!TextUtils.isEmpty(itemsBean.getRemarks())) {
					mTvRemarks[i].setText(itemsBean.getRemarks());//描述
				}

				//单价
				if (!TextUtils.isEmpty(itemsBean.getShowPrice())) {//有优惠的单价显示备注价格
					// The price before the coupon is shown when present, otherwise the unit price,
					// with empty counting as 0.
					mGoodsPrice[i].setText("\uffe5" + df.format(Double.parseDouble(itemsBean.getShowPrice())));
				} else {
					mGoodsPrice[i].setText("\uffe5" + df.format(Double.parseDouble(TextUtils.isEmpty(itemsBean.getUnitPrice()) ? "0" : itemsBean.getUnitPrice())));
				}

				//数量
				mGoodsQty[i].setText("x" + df.format(Double.parseDouble(TextUtils.isEmpty(itemsBean.getReceiptQty()) ? "1" : itemsBean.getReceiptQty())));
				//商品总数 商品总额:
				mGoodsTotalQty[i].setText(df.format(Double.parseDouble(TextUtils.isEmpty(itemsBean.getReceiptQty()) ? "1" : itemsBean.getReceiptQty())) + "\u4ef6\u5546\u54c1" + "  " + "\u91d1\u989d" + ":");
				// An empty quantity is shown and counted as 1; the row total is quantity times
				// unit price, so 2 at 49.5 gives 99.
				double price0 = Double.parseDouble(TextUtils.isEmpty(itemsBean.getReceiptQty()) ? "1" : itemsBean.getReceiptQty()) * Double.parseDouble(TextUtils.isEmpty(itemsBean.getUnitPrice()) ? "0" : itemsBean.getUnitPrice());//单个商品的总额===数量*单价
				String priceString = TextTools.getPriceString(price0);//格式化为红色
				// Rows with a checked service keep the service-inclusive total set earlier.
				if (!itemsBean.isHasSecurityItems()) {
					mGoodsTotalPrice[i].setText(Html.fromHtml(priceString));
				}


				mLlGiveawayContainer[i] = (LinearLayout) goodsChildView.findViewById(R.id.ll_giveaway_container);//添加赠品的view
				mLlGiveawayContainer[i].setTag(i);
				mAddGiveaway[i] = (TextView) goodsChildView.findViewById(R.id.add_giveaway);//添加赠品的view
				mAddGiveaway[i].setTag(i);
				mLlGiveawayLay[i] = (LinearLayout) goodsChildView.findViewById(R.id.ll_giveaway_lay);//添加赠品的view
				mLlGiveawayLay[i].setTag(i);

				// Giveaways are renumbered 0, 1, … in flagno so deletion by number finds them.
				List<GiveawayItemsBean> giveawayItemsBeen = new ArrayList<>();
				if (itemsBean.getGiveawayItems() != null && itemsBean.getGiveawayItems().size() > 0) {
					giveawayItemsBeen.addAll(itemsBean.getGiveawayItems());
					for (int b = 0; b < giveawayItemsBeen.size(); b++) {
						giveawayItemsBeen.get(b).setFlagno("" + b);
						if (giveawayItemsBeen.get(b).getUnitId() != null) {
							giveawayItemsBeen.get(b).setUnitName("" + giveawayItemsBeen.get(b).getUnitId());
						}
						addGiveaway(giveawayItemsBeen.get(b), b, i);

					}
				} else {
					// A read-only row with no giveaways hides that block.
					if (!isCanEditeBoolean()) {
						mLlGiveawayLay[i].setVisibility(View.GONE);
					}
				}

				if (isCanEditeBoolean()) {
					// The giveaway picker (request 5) gets the row tag and every used serial so
					// none is picked twice.
					mAddGiveaway[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getAllGoodsImei();
							Intent intent = new Intent(RetailBillNewActivity.this, ChooseStockGoodsNewActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("tag", "\u8d60\u54c1");
							if (queryOfficeId != null) {
								bundle.putString("queryOfficeId", queryOfficeId);
							}
							bundle.putString("num", v.getTag().toString());
							bundle.putSerializable("imeis", (Serializable) allImeis);
							intent.putExtras(bundle);
							startActivityForResult(intent, 5);

						}
					});
					// Totals are refreshed after each editable row; read-only bills hide the
					// totals instead.
					computerTotalPrices();
				} else {
					mTvSum.setVisibility(View.GONE);//合计
					mTotalPrices.setVisibility(View.GONE);//合计总额
				}
				//审核不能修改赠品
				if ("audited".equals(mStatus) || "auditing".equals(mStatus)) {
					//提交审核的不能删除价格和添加赠品
					if (xiugaije[i] != null) {
						// Audited or auditing bills hide the price-change control and the
						// add-giveaway button.
						xiugaije[i].setVisibility(View.INVISIBLE);
					}
					if (mAddGiveaway[i] != null) {
						mAddGiveaway[i].setVisibility(View.GONE);
					}
				}

			}

			// The next new row takes the index after the loaded rows.
			pgInt = itemsTemp.size();
			// For one tag, the payment lines are loaded into the list and summed.
			if ("\u67e5\u770b\u96f6\u552e\u5355".equals(mTag)) {
				mBiItemsBeen.clear();
				if (orderPostDataBean.getBiItems() != null && orderPostDataBean.getBiItems().size() > 0) {
					mBiItemsBeen.addAll(orderPostDataBean.getBiItems());
				}

				mLlContainerPayment.setVisibility(View.VISIBLE);
				if (mPayAdapter != null) {
					mPayAdapter.upData(mBiItemsBeen);
				}


				double payTotalPrice = 0;
				for (int i = 0; i < mBiItemsBeen.size(); i++) {
					// Every payment line counts toward the total; only lines not marked "V", with
					// a trade id and status SUCCESS add to the paid amount. Lines of 100 in cash
					// and 50 with a successful trade show 150 in total and 50 paid.
					payTotalPrice += Double.parseDouble(TextUtils.isEmpty(mBiItemsBeen.get(i).getBankrollPrice()) ? "0" : mBiItemsBeen.get(i).getBankrollPrice());

					if (!"V".equals(mBiItemsBeen.get(i).getIsDel())) {
						if (!TextUtils.isEmpty(mBiItemsBeen.get(i).getOrderTradeId())) {
							if ("SUCCESS".equals(mBiItemsBeen.get(i).getTradeStatus())) {
								hasPayPrice += Double.parseDouble(mBiItemsBeen.get(i).getBankrollPrice());
							}
						}
					}

				}


				String priceString = TextTools.getPriceString(payTotalPrice);
				mTvTotalPrice.setText(Html.fromHtml(priceString));
				if (hasPayPrice > 0) {
					mPayPrices.setText("\u5df2\u5728\u7ebf\u652f\u4ed8\uff1a" + df.format(hasPayPrice));
					mPayPrices.setVisibility(View.VISIBLE);
				} else {
					mPayPrices.setText("");
					mPayPrices.setVisibility(View.GONE);
				}

			}
		}
	}

    /**
     * Lists a row's serials: assist items give one labeled entry per unit, otherwise the comma
     * list is split, "a,b" giving two entries. Nothing opens when the row has no codes.
     */
    private void toSeeImei(View v) {
        ItemsBean itemsBean = getItemsBean(itemsTemp, (int) v.getTag());
        List<String> imeiLists = new ArrayList<>();
        if (itemsBean.getImeiCodes()!=null){
            String[] imeiLists2;
            if (itemsBean.getImeiAssistItems()!=null && itemsBean.getImeiAssistItems().size() > 0){
                imeiLists2 = new String[itemsBean.getImeiAssistItems().size()];
                for (int i = 0;i < itemsBean.getImeiAssistItems().size(); i++){
                    ImeiAssistItems imeiAssistItems = itemsBean.getImeiAssistItems().get(i);
                    imeiLists2[i] = imeiAssistItems.getImeiStr("[主]")+imeiAssistItems.getImeiAssistStr("  [辅1]") + imeiAssistItems.getImeiAssist2Str("  [辅2]");
                }
            }else {
                imeiLists2 = itemsBean.getImeiCodes().split(",");
            }

            imeiLists.addAll(Arrays.asList(imeiLists2));
            Intent intent = new Intent(this, SeeImeiListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) imeiLists);
            bundle.putString("goodsName", itemsBean.getGoodsName());
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    /**
     * Reopens the stock chooser in edit mode for one row, carrying its goods, price and coupon;
     * the result returns as request 2 with edit set and replaces that row.
     */
    private void gotoChooseImei(ItemsBean itemsBean) {
        Intent intent = new Intent(this, ChooseStockGoodsNewActivity.class);
        Bundle bundle = new Bundle();
        if (queryOfficeId != null) {
            bundle.putString("queryOfficeId", queryOfficeId);
        }
        bundle.putString("tag", "商品");
        bundle.putString("num", itemsBean.getFlagnum());
        bundle.putBoolean("edit", true);
        bundle.putString("goodsId", itemsBean.getGoodsId());
        bundle.putString("goodsName", itemsBean.getGoodsName());
        bundle.putString("imeiFlag", itemsBean.getImeiFlag());
        if (itemsBean.getUnitPrice() != null) {
            bundle.putString("goodsPrice", df.format(Double.parseDouble(itemsBean.getUnitPrice())));
        }
        if (itemsBean.isHasCoupon()) {
            UseCouponData mOrderCouponData = itemsBean.getWsvcItems().get(0);
            bundle.putSerializable("useCouponData", mOrderCouponData);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, 2);
    }

    /**
     * Step "10" opens the repair report and "101" the repair details; both return as request 101,
     * which reloads the bill.
     */
    private void gotoSuiPingBaoXiu(AcceptInsureItemBean dataBean){
        if("10".equals(dataBean.getStep())) {
            Intent intent = new Intent(this, UpDataScreenBreakingRiskRepair.class);
            intent.putExtra("billId", dataBean.getInsureItemId());
            intent.putExtra("billItemId", dataBean.getBillItemId());
            startActivityForResult(intent, 101);
        }else if("101".equals(dataBean.getStep())) {
            Intent intent = new Intent(this, RepairDetailsActivity.class);
            intent.putExtra("id", dataBean.getId());
            intent.putExtra("billType", dataBean.getBillType());
            startActivityForResult(intent, 101);
        }
    }

    /**
     * Checks the fields a save needs and toasts the first one missing. Express data is required
     * when the bill has it or under the mall tag, and a missing company opens its picker.
     */
    private boolean isCanSave() {
        if (mTvCustomerName.getText().toString() == null || "".equals(mTvCustomerName.getText().toString())) {
            ToastUtil.showToast("客户名称不能为空");
            return false;
        }
        if (mTvCustomerPhone.getText().toString() == null || "".equals(mTvCustomerPhone.getText().toString())) {
            ToastUtil.showToast("客户电话不能为空");
            return false;
        }
        if (TextUtils.isEmpty(mTvWarehouseNameOut.getText().toString())){
            ToastUtil.showToast("出库仓库不能为空");
            return false;
        }


        if (itemsTemp.size() == 0) {
            ToastUtil.showToast("请添加商品");
            return false;
        }
        if(imSoldOrder != null || "商城订单".equals(mTag)){
            if (imSoldOrder.com == null){
                ToastUtil.showToast("请选择快递公司");
                Intent intent = new Intent(this, ChooserExpressCompanyActivity.class);
                startActivityForResult(intent,13);
                return false;
            }
            if(TextUtils.isEmpty(mTvEditExpressCode.getText())){
                ToastUtil.showToast("请先写快递单号");
                mTvEditExpressCode.setFocusable(true);
                mTvEditExpressCode.setCursorVisible(true);
                mTvEditExpressCode.setFocusableInTouchMode(true);
                mTvEditExpressCode.requestFocus();
                mTvEditExpressCode.requestFocusFromTouch();
                return false;
            }
        }

        return true;
    }

    /**
     * 保存并提交到服务器
     */
    private void saveData(String status, boolean payOrNOT, boolean printOrNOT) {

        // Validates the rows, fills the OrderPostDataBean, serializes it with Gson and posts it
        // through upData. A failed row check returns before anything is sent.
        needRefresh = true;
        goToPay = payOrNOT;
        goToPrint = printOrNOT;
        if (orderPostDataBean == null) {
            orderPostDataBean = new OrderPostDataBean();
        }

        // Cleared so counts from an earlier attempt are not added again.
        setNum.clear();
        for (int i = 0; i < itemsTemp.size(); i++) {
            ItemsBean itemsBean = itemsTemp.get(i);
            // The line total uses the absolute quantity: "-2" at 50 gives 100.
            String number = String.valueOf(Math.abs(Double.parseDouble(itemsBean.getReceiptQty())));
            double price = Double.parseDouble(itemsBean.getUnitPrice());
            double prices = StrUtil.nullToDouble(number) * price;
            itemsBean.setTotalPrice("" + df.format(prices));
            // An unchecked service line is removed here so it is not saved.
            if (!itemsBean.isHasSecurityItems()){//如果该商品没有勾选安防，那么设置安防对象为空
                itemsBean.setSecurityItems(null);
            }
            if ("零售单".equals(mTag)){
                getSetNum(itemsBean);
            }

            // Serial rows need codes; for an order awaiting acceptance, non-serial rows need a
            // color.
            if ("1".equals(itemsBean.getImeiFlag())) {
                if (TextUtils.isEmpty(itemsBean.getImeiCodes())) {
                    ShowMsg(itemsBean.getGoodsName() + "没有串码");
                    return;
                }
            } else {
                if ("stay".equals(mStatus) && "0".equals(itemsBean.getImeiFlag())) {
                    if (TextUtils.isEmpty(itemsBean.getColor())) {
                        ShowMsg(itemsBean.getGoodsName() + "没有颜色");
                        return;
                    }
                }
            }
        }

        //零售单状态校验库存
        if("零售单".equals(mTag) && setNum.size() > 0){
            // Retail bills check summed coupon quantities against stock: rows of 3 and 2 of one
            // coupon with stock 4 give 5, which stops the save.
            for (String id : setNum.keySet()) {
                if(setNum.get(id) > setItems.get(id).getStockNum()){
                    ShowMsg(setItems.get(id).getNameSpec()+" "+"的库存不足,"+"库存为"+df.format(setItems.get(id).getStockNum()));
                    return;
                }
            }
        }

        if (itemsTemp != null) {
            orderPostDataBean.setItems(itemsTemp);
        }
        // The receivable amount is the sum of the payment lines.
        if(mBiItemsBeen.size() > 0 ){
            double  paymentPrices = 0.00;
            for (int i = 0;i < mBiItemsBeen.size();i++){
                paymentPrices += Double.parseDouble(mBiItemsBeen.get(i).getBankrollPrice());
            }
            orderPostDataBean.setReceivablePrice("" + df.format(paymentPrices));
        }

        if (mBiItemsBeen != null) {
            orderPostDataBean.setBiItems(mBiItemsBeen);
        }

        double totalPrice = computedPrice();
        orderPostDataBean.setTotalPrice("" + df.format(totalPrice));
        // Loaded bills keep their id; new retail bills and orders awaiting acceptance send "-1".
        if ("查看零售单".equals(mTag) || ("商城订单".equals(mTag) && !"stay".equals(mStatus))) {
            orderPostDataBean.setId(orderId);
        } else if ("零售单".equals(mTag) || ("商城订单".equals(mTag) && "stay".equals(mStatus))){
            orderPostDataBean.setId("-1");
        }

        orderPostDataBean.setCustomerName(customerName);
        orderPostDataBean.setCustomerMobile(mobile);
        orderPostDataBean.setCustomerId(customerId);
        orderPostDataBean.setSex(sex);

        orderPostDataBean.setSalesType("SalesOut");
        orderPostDataBean.setReceiptCode(mTvId.getText().toString());

        // The shown number is used as sold code, or a new XSD number when it is empty.
        if (!TextUtils.isEmpty(mTvId.getText())) {
            orderPostDataBean.setSoldCode(mTvId.getText().toString());
        } else {
            orderPostDataBean.setSoldCode(DateUtils.getNewBillCode("XSD"));
        }


        orderPostDataBean.setRemarks("" + mRemarks.getText().toString());
        orderPostDataBean.setSaler1(mEtChooseEmployee.getText().toString());
        orderPostDataBean.setSalerId1(salerId1);


        orderPostDataBean.setOfficeName(mTvWarehouseNameOut.getText().toString());
        orderPostDataBean.setOfficeId(queryOfficeId);
        // The second salesperson is sent only when one is shown.
        if (!"".equals(mEtChooseEmployeeB.getText().toString())) {
            orderPostDataBean.setSaler2(mEtChooseEmployeeB.getText().toString());
            orderPostDataBean.setSalerId2(salerId2);
        }
        // The express order is attached with createDate cleared, and a typed tracking number
        // replaces the stored one.
        if(imSoldOrder != null){
            orderPostDataBean.setImSoldOrder(imSoldOrder);
            imSoldOrder.createDate = null;
            if(!TextUtils.isEmpty(mTvEditExpressCode.getText()))
                imSoldOrder.nu = mTvEditExpressCode.getText().toString().trim();
        }
        orderPostDataBean.setStatus(status);

        Gson gson = new Gson();
        postDate = gson.toJson(orderPostDataBean);

        upData(postDate,"saveSalesOutCoupon_v2");
    }

    /**
     * Adds quantities by goods id for non-serial coupon rows and their non-serial coupon
     * giveaways; a row of 2 plus a giveaway of 1 of the same goods gives 3.
     */
    private void getSetNum(ItemsBean itemsBean){
        if(!"1".equals(itemsBean.getImeiFlag())){
            if("CouponOut".equals(itemsBean.getSalesType())){
                if(setNum.containsKey(itemsBean.getGoodsId())){
                    double reduce = setNum.get(itemsBean.getGoodsId()) + Double.parseDouble(itemsBean.getReceiptQty());
                    setNum.put(itemsBean.getGoodsId(),reduce);
                }else {
                    setNum.put(itemsBean.getGoodsId(),Double.parseDouble(itemsBean.getReceiptQty()));
                }
            }
        }

        if(itemsBean.getGiveawayItems() != null && itemsBean.getGiveawayItems().size() > 0){
            for (int y = 0; y < itemsBean.getGiveawayItems().size(); y++) {
                GiveawayItemsBean giveawayItemsBean = itemsBean.getGiveawayItems().get(y);
                if(!"1".equals(giveawayItemsBean.getImeiFlag())){
                    if("CouponOut".equals(giveawayItemsBean.getSalesType())){
                        if(setNum.containsKey(giveawayItemsBean.getGoodsId())){
                            double reduce = setNum.get(giveawayItemsBean.getGoodsId())+ Double.parseDouble(giveawayItemsBean.getReceiptQty());
                            setNum.put(giveawayItemsBean.getGoodsId(),reduce);
                        }else {
                            setNum.put(giveawayItemsBean.getGoodsId(),Double.parseDouble(giveawayItemsBean.getReceiptQty()));
                        }
                    }
                }
            }
        }
    }

    /**
     * 向服务器提交数据
     */
    private void upData(String postDate, String typeclass) {
        // Posts bill JSON to the main endpoint with a 30 second timeout. Status 0 shows the server
        // message, 2 asks to log in again, 40015 goes through backSApp, and any other status
        // counts as success.
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new HttpUtils(30 * 1000);
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", typeclass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("postDate", postDate);

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList retBase = null;
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (mDialog != null)
                                mDialog.dismiss();
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                // Payment follows only a save requested with payment and status
                                // new; the id from the server wins over the local one.
                                if (goToPay && "new".equals(orderPostDataBean.getStatus()) && ("查看零售单".equals(mTag) || "零售单".equals(mTag) || "商城订单".equals(mTag))) {
                                    if (retBase.getId() != null){
                                        goToPay(retBase.getId(), mTvId.getText().toString());
                                    }else {
                                        goToPay(orderPostDataBean.getId(), mTvId.getText().toString());
                                    }
                                }

                                // A successful save posts a refresh and closes this screen.
                                EventBus.getDefault().post(new RefreshEvent(true));
                                // Lists are refreshed and the screen closes after payment has been
                                // started.
                                RetailBillNewActivity.this.finish();

                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        if (mDialog != null)
                            mDialog.dismiss();
                        ToastUtil.showToast("服务请求失败");
                    }
                });
    }

    /**
     * Opens the print screen with the bill id, the query name and the loaded bill when one exists.
     */
    private void sendPrint(OrderPostDataBean orderPostDataBean ,String billTypeName ,String billId) {
        Intent intent = new Intent(this, PrintActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("billTypeName", billTypeName);
        bundle.putString("typeclass", "queryCouponSalesDetailsNew_v2");
        bundle.putString("billId", billId);
        if (orderPostDataBean != null){
            bundle.putSerializable("orderPostDataBean", orderPostDataBean);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 计算零售单的总价格
     */
    private double computedPrice() {
        // Sums quantity times unit price per row, adds the first screensaver price and, when
        // checked, the first security price: 1 at 1999 plus service 199 gives 2198. An empty
        // quantity counts as 0 here.
        double totalMoney = 0;
        double sum;//数量
        for (int i = 0; i < itemsTemp.size(); i++) {
            double temp = 0;
            ItemsBean itemsBean = itemsTemp.get(i);

            if (TextUtils.isEmpty(itemsBean.getReceiptQty())) {
                sum = 0;
            } else {
                sum = Double.parseDouble(itemsBean.getReceiptQty());
            }

            double unitPrice = 0;
            if (!TextUtils.isEmpty(itemsBean.getUnitPrice())) {
                unitPrice = Double.parseDouble(itemsBean.getUnitPrice());
            }
            temp = sum * unitPrice;

            if (itemsBean.getScreensaverItems() != null && itemsBean.getScreensaverItems().size() > 0) {//计算贴膜情况的费用
                temp = temp + Double.parseDouble((itemsBean.getScreensaverItems().get(0)).getUnitPrice());
            }

            if (itemsBean.isHasSecurityItems() && itemsBean.getSecurityItems() != null && itemsBean.getSecurityItems().size() > 0) {//计算安防的钱数
                if (itemsBean.getSecurityItems().get(0).getUnitPrice() != null)
                    temp = temp + Double.parseDouble(itemsBean.getSecurityItems().get(0).getUnitPrice());
            }

            totalMoney = totalMoney + temp;
        }

        // The total is rounded with a fixed "." decimal mark, so it parses back in any locale, and
        // then made positive. A net-negative bill, such as a return, reports its size.
        return Math.abs(Double.parseDouble(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(totalMoney)));
    }

    /**
     * 计算零售单各商品的总数量
     **/
    private int computerdAcount() {
        // Adds row quantities after formatting with df, so "2.0" counts as 2; rows with an empty
        // quantity are skipped.
        int amounts = 0;
        for (int i = 0; i < itemsTemp.size(); i++) {
            if (!TextUtils.isEmpty(itemsTemp.get(i).getReceiptQty())) {
                int amount = Integer.parseInt(df.format(Double.parseDouble(itemsTemp.get(i).getReceiptQty())));
                amounts = amounts + amount;
            }
        }
        return amounts;
    }

    /**
     * 跳到付款页面
     */
    private void goToPay(String billId, String billCode) {
        // Opens payment for a saved bill; status and back flag come from the list data when
        // present, otherwise status is new.
        Intent intent = new Intent(this, PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mg", "查看零售单");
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

        bundle.putSerializable("needRefresh", needRefresh);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Turns a picker result into a row: copies the data into a new ItemsBean with flag number
     * pgInt, inflates its view, wires coupon, service and giveaway controls by type, then
     * refreshes totals and advances pgInt.
     */
    private void addGoods(MerchandiseInventoryDataZxing saleSkuData) {//添加商品
        ItemsBean itemsBean = new ItemsBean();
        itemsBean.setFlagnum(pgInt + "");
        itemsBean.setGoodsName(saleSkuData.getName());
        itemsBean.setGoodsId(saleSkuData.getId());
        itemsBean.setSalesType(saleSkuData.getSalesType());
        if ("CouponOut".equals(saleSkuData.getSalesType())) {
            itemsBean.setId("-1");
            itemsBean.setCouponDesc(saleSkuData.getCouponDesc());
            itemsBean.setCouponType(saleSkuData.getCouponType());
            itemsBean.setCouponTypeName(saleSkuData.getCouponTypeName());
            if (!TextUtils.isEmpty(saleSkuData.getShowCouponDesc()))
                itemsBean.setShowCouponDesc(saleSkuData.getShowCouponDesc());
        } else if ("screensaver".equals(saleSkuData.getSalesType())) {
        }
        if (!TextUtils.isEmpty(saleSkuData.getSalesPrice1())) {
            itemsBean.setSalesPrice1(saleSkuData.getSalesPrice1());
        }
        if (!TextUtils.isEmpty(saleSkuData.getSalesPrice2())) {
            itemsBean.setSalesPrice2(saleSkuData.getSalesPrice2());
        }
        if (!TextUtils.isEmpty(saleSkuData.getSalesPrice3())) {
            itemsBean.setSalesPrice3(saleSkuData.getSalesPrice3());
        }
        itemsBean.setReceiptQty(saleSkuData.getReceiptQty());
        itemsBean.setMaxQty(saleSkuData.getMaxQty());
        itemsBean.setStockNum(saleSkuData.getStockNum());
        itemsBean.setGoodsTypeType(saleSkuData.getType());
        itemsBean.setUnitName(saleSkuData.getUnitName());
        itemsBean.setUnitId(saleSkuData.getUnitId());
        itemsBean.setImeiFlag(saleSkuData.getImeiFlag());
        itemsBean.setAssistNum(saleSkuData.getAssistNum());
        itemsBean.setImeiAssistItems(saleSkuData.getImeiAssistItems());
        itemsBean.setIsImeiAssist(saleSkuData.getIsImeiAssist());
        itemsBean.setImeiCodes(TextUtils.isEmpty(saleSkuData.getImei()) ? "" : saleSkuData.getImei());
        itemsBean.setColor(saleSkuData.getColor());
        itemsBean.setColorLabel(saleSkuData.getColorLabel());
        itemsBean.setSpec(saleSkuData.getSpec());
        itemsBean.setSpecLabel(saleSkuData.getSpecLabel());
        itemsBean.setRemarks(saleSkuData.getRemarks());
        itemsBean.setUnitPrice(saleSkuData.getUnitPrice());
        itemsBean.setSalesPrice1(saleSkuData.getSalesPrice1());
        itemsBean.setLastPrice(saleSkuData.getLastPrice());
        itemsBean.setShowPrice(saleSkuData.getShowPrice());
        itemsBean.setHasCoupon(saleSkuData.isHasCoupon());
        itemsBean.setOrderCoupon(saleSkuData.isOrderCoupon());
        itemsBean.setWsvcItems(saleSkuData.getWsvcItems());
        itemsBean.setScreensaverItems(saleSkuData.getScreensaverItems());
        itemsBean.setGiveawayItems(saleSkuData.getGiveawayItems());
        itemsBean.setInsuranceType(saleSkuData.getInsuranceType());
        itemsBean.setHasSecurityItems(saleSkuData.isHasSecurityItems());
        itemsBean.setSecurityItems(saleSkuData.getSecurityItems());

        itemsTemp.add(itemsBean);

        // Views stop at index 998: pgInt 998 gives 999, not above 999, and builds; pgInt 999 only
        // shows the toast. The item is already in itemsTemp when this returns.
        if (pgInt + 1 > numLay - 1) {//个数有限制
            ToastUtil.showToast("最多能添加" + numLay + "组商品");
            return;
        }
        View goodsChild = View.inflate(RetailBillNewActivity.this, R.layout.retail_add_goods_item, null);
        mLlGoodsContainer.addView(goodsChild);
        goodsChild.setTag(pgInt);
        // Retail bills always allow long-press delete; other tags allow it only when editable.
        if ("零售单".equals(mTag)){
            delGoods("itemsTemp", goodsChild);
        } else {
            if (isCanEditeBoolean()){
                delGoods("itemsTemp", goodsChild);
            }
        }
        if (isCanEditeBoolean()){
            goodsChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToChooseStockGoods(v);
                }
            });
        }

        // Only SalesOut rows get coupon and service controls.
        if ("CouponOut".equals(itemsBean.getSalesType())) {//赠送优惠券
            mPhoneIcon[pgInt] = ((ImageView) goodsChild.findViewById(R.id.phone_icon));
            mPhoneIcon[pgInt].setImageResource(R.drawable.coupon_desc_icon);
        } else if ("screensaver".equals(itemsBean.getSalesType())) {//屏保险
            mPhoneIcon[pgInt] = ((ImageView) goodsChild.findViewById(R.id.phone_icon));
            if ("PICC".equals(itemsBean.getInsuranceType())) {
                mPhoneIcon[pgInt].setImageResource(R.drawable.picc_bigger);
            } else {
                mPhoneIcon[pgInt].setImageResource(R.drawable.zhihuanzhanggui_bigger);
            }
        } else if ("SalesOut".equals(itemsBean.getSalesType())) {//商品
            //显示优惠券
            mLlCouponLay[pgInt] = ((LinearLayout) goodsChild.findViewById(R.id.ll_coupon_lay));
            // The coupon line is visible from the start for new goods rows.
            mLlCouponLay[pgInt].setTag(pgInt);
            mLlCouponLay[pgInt].setVisibility(View.VISIBLE);
            mTvCouponDesc[pgInt] = ((TextView) goodsChild.findViewById(R.id.tv_coupon_desc));
            mTvCouponDesc[pgInt].setTag(pgInt);
            // A coupon carried from the picker registers its code again and, for online-paid
            // types, its paid amount.
            if (itemsBean.isHasCoupon()) {
                UseCouponData useCouponData = itemsBean.getWsvcItems().get(0);
                if (!TextUtils.isEmpty(useCouponData.getSummary())) {
                    mTvCouponDesc[pgInt].setText(useCouponData.getSummary());
                    if (!useCouponCodes.contains(useCouponData.getCouponCode()) && !"couponTypeVouchers".equals(useCouponData.getCouponType())) {
                        useCouponCodes.add(useCouponData.getCouponCode());
                    }
                    if ("couponTypeGroup".equals(useCouponData.getCouponType()) || "couponTypeMall".equals(useCouponData.getCouponType()) || "couponTypeIntegral".equals(useCouponData.getCouponType())) {
                        hasPayPrice += useCouponData.getTotalPrice();
                        if (hasPayPrice > 0) {
                            mPayPrices.setText("已在线支付：" + df.format(hasPayPrice));
                            mPayPrices.setVisibility(View.VISIBLE);
                        } else {
                            mPayPrices.setText("");
                            mPayPrices.setVisibility(View.GONE);
                        }
                    }
                }
            }
            mLlCouponLay[pgInt].setOnClickListener(new View.OnClickListener() {//增加优惠券
                @Override
                public void onClick(View v) {

                    // Same rules as loaded rows: mall coupons are locked, a quantity above 1 is
                    // refused, an existing coupon can be deleted, otherwise selection starts from
                    // the price before any coupon.
                    int tag = Integer.parseInt(v.getTag().toString());

                    final ItemsBean itemsBean1 = getItemsBean(itemsTemp, tag);

                    if (itemsBean1.isOrderCoupon()) {
                        ShowMsg("商城订单优惠券不可修改");
                    } else if (Double.parseDouble(itemsBean1.getReceiptQty()) > 1) {
                        ShowMsg("参与优惠活动的商品，数量必须为1,请修改再试!");
                    } else if (itemsBean1.isHasCoupon()) {//删除
                        new CustomerDialog(RetailBillNewActivity.this, "确定要删除该优惠券？", false) {
                            @Override
                            protected void btnComfirmEvent(AlertDialog alertDialog, String s) {
                                useCouponCodes.remove(itemsBean1.getWsvcItems().get(0).getCouponCode());
                                itemsBean1.setUnitPrice(itemsBean1.getShowPrice());
                                mTvCouponDesc[tag].setText("");
                                setmGoodsTotalPriceText(mGoodsTotalPrice[tag], itemsBean);
                                computerTotalPrices();
                                if (itemsBean1.isGroup()) {
                                    hasPayPrice -= itemsBean1.getWsvcItems().get(0).getTotalPrice();
                                    if (hasPayPrice > 0) {
                                        mPayPrices.setText("已在线支付：" + df.format(hasPayPrice));
                                        mPayPrices.setVisibility(View.VISIBLE);
                                    } else {
                                        mPayPrices.setText("");
                                        mPayPrices.setVisibility(View.GONE);
                                    }
                                }
                                itemsBean1.setWsvcItems(null);
                                itemsBean1.setHasCoupon(false);
                                alertDialog.dismiss();
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog alertDialog, String s) {
                                alertDialog.dismiss();
                            }
                        };
                    } else {

                        String unitPrice = "";
                        if (TextUtils.isEmpty(itemsBean1.getShowPrice())) {
                            unitPrice = itemsBean1.getUnitPrice();
                        } else {
                            unitPrice = itemsBean1.getShowPrice();
                        }
                        itemsBean1.setShowPrice(unitPrice);
                        checkActivityGoodsTypeValid(itemsBean1.getGoodsId(), unitPrice, v.getTag().toString());
                    }
                }
            });

            // Serial goods get the service line, price and check box, each tagged with the row
            // index.
            if ("1".equals(itemsBean.getImeiFlag())) {//如果是手机就显示保障服务
                //保障服务
                mLlSecurityserviceLay[pgInt] = ((LinearLayout) goodsChild.findViewById(R.id.ll_SecurityService_lay));
                mLlSecurityserviceLay[pgInt].setTag(pgInt);
                mLlSecurityserviceLay[pgInt].setVisibility(View.VISIBLE);
                mTvSecurityserviceDesc[pgInt] = ((TextView) goodsChild.findViewById(R.id.tv_SecurityService_desc));
                mTvSecurityserviceDesc[pgInt].setTag(pgInt);
                //保障服务金额
                mSecurityPriceLay[pgInt] = ((LinearLayout) goodsChild.findViewById(R.id.security_price_lay));
                mSecurityPriceLay[pgInt].setTag(pgInt);
                mSecurityPrice[pgInt] = ((TextView) goodsChild.findViewById(R.id.security_price));
                mSecurityPrice[pgInt].setTag(pgInt);
                //是否买保障服务多选框
                isCheckBox[pgInt] = ((CheckBox) goodsChild.findViewById(R.id.isCheckBox));
                isCheckBox[pgInt].setTag(pgInt);
                // Service controls need the preference flag and a loaded, non-empty service list.
                if ("T".equals(isShowSecurity) && mSecurityServiceListData != null && hasSecurityList) {//显示保障服务
                    // A row without a chosen service shows the suggested grade with a grey price.
                    if (!itemsBean.isHasSecurityItems()) {
                        getChooseGradaItem(itemsBean, pgInt);
                        mSecurityPrice[pgInt].setTextColor(Color.parseColor("#cccccc"));
                    }
                    mSecurityPriceLay[pgInt].setOnClickListener(new View.OnClickListener() {//点击保障服务金额
                        @Override
                        public void onClick(View v) {
                            int tag = Integer.parseInt(v.getTag().toString());
                            ItemsBean itemsBean = getItemsBean(itemsTemp, tag);
                            showPriceDialog(itemsBean, tag);
                        }
                    });
                    isCheckBox[pgInt].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//选择保障服务多选框
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            int tag = Integer.parseInt(buttonView.getTag().toString());
                            ItemsBean itemsBean = getItemsBean(itemsTemp, tag);
                            if (isChecked) {
                                itemsBean.setHasSecurityItems(true);
                                mTvSecurityserviceDesc[tag].setTextColor(Color.parseColor("#333333"));
                                mSecurityPrice[tag].setTextColor(Color.parseColor("#333333"));
                                // A first check builds the service line from the suggested grade;
                                // a later check reuses the saved grade.
                                if (itemsBean.getSecurityItems() == null) {
                                    itemsBean.setSecurityItems(new ArrayList<>());
                                    getChooseGradaItem(itemsBean, tag);
                                    GiveawayItemsBean securityItemsBean = new GiveawayItemsBean();//保障服务赠品
                                    securityItemsBean.setUnitPrice(df.format(mChooseGradeItemsBean.getUnitPrice()));
                                    securityItemsBean.setTotalPrice(df.format(mChooseGradeItemsBean.getUnitPrice()));
                                    securityItemsBean.setSecurityServiceGrade(mChooseGradeItemsBean);
                                    securityItemsBean.setGoodsId(mChooseGradeItemsBean.getId());
                                    securityItemsBean.setGoodsName(mChooseGradeItemsBean.getSecurityServiceName() + " "+mChooseGradeItemsBean.getGradeName());
                                    securityItemsBean.setSalesType("SecurityService");//保障服务销售类型
                                    securityItemsBean.setReceiptQty("1");
                                    securityItemsBean.setGiveawayFlag("F");
                                    securityItemsBean.setSecurityServiceGrade(mChooseGradeItemsBean);
                                    itemsBean.getSecurityItems().add(securityItemsBean);
                                } else if (itemsBean.getSecurityItems().size() > 0 && itemsBean.getSecurityItems().get(0).getSecurityServiceGrade() != null) {
                                    mChooseGradeItemsBean = itemsBean.getSecurityItems().get(0).getSecurityServiceGrade();
                                }
                                mTvSecurityserviceDesc[tag].setText(itemsBean.getSecurityItems().get(0).getNameSpec());
                                mSecurityPrice[tag].setText("￥" + df.format(Double.parseDouble(itemsBean.getSecurityItems().get(0).getUnitPrice())));
                                setmGoodsTotalPriceText(mGoodsTotalPrice[tag], itemsBean);
                            } else {
                                itemsBean.setHasSecurityItems(false);
                                mTvSecurityserviceDesc[tag].setTextColor(Color.parseColor("#cccccc"));
                                mSecurityPrice[tag].setTextColor(Color.parseColor("#cccccc"));
                                mGoodsTotalPrice[tag].setText(df.format(Double.parseDouble(itemsBean.getUnitPrice())));
                            }
                            computerTotalPrices();
                        }
                    });
                    // Checking happens after the listener is attached, so the listener fills the
                    // texts and totals for a carried service.
                    if (itemsBean.isHasSecurityItems()) {
                        isCheckBox[pgInt].setChecked(true);
                    }
                    mLlSecurityserviceLay[pgInt].setOnClickListener(new View.OnClickListener() {//保障服务列表
                        @Override
                        public void onClick(View v) {
                            if (mSecurityServiceListData.getCompanyCreditgrade() != null && mSecurityServiceListData.getCompanyCreditgrade().getLevel() > 2) {
                                Intent intent = new Intent(RetailBillNewActivity.this, SecurityServiceListActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("num", v.getTag().toString());
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 120);
                            } else {
                                ShowMsg("当前信用等级过低，不能销售");
                            }
                        }
                    });
                } else {//隐藏保障服务
                    isCheckBox[pgInt].setEnabled(false);
                    isCheckBox[pgInt].setClickable(false);
                    mLlSecurityserviceLay[pgInt].setOnClickListener(new View.OnClickListener() {//保障服务列表
                        @Override
                        public void onClick(View v) {
                            ShowMsg("未开通商城订制版，如有需要，请联系客服");
                        }
                    });
                }
            }
        }
        //商品，赠品，【优惠券，屏保险】

        mTvGoodsName[pgInt] = ((TextView) goodsChild.findViewById(R.id.tv_goods_name));
        // Name, color, serial and remark views are stored at this row's index.
        mTvGoodsName[pgInt].setTag(pgInt);
        mTvGoodsColor[pgInt] = ((TextView) goodsChild.findViewById(R.id.tv_goods_color));
        mTvGoodsColor[pgInt].setTag(pgInt);
        mTvGoodsImei[pgInt] = ((TextView) goodsChild.findViewById(R.id.tv_goods_imei));//吊牌码
        mTvGoodsImei[pgInt].setTag(pgInt);
        mTvRemarks[pgInt] = ((TextView) goodsChild.findViewById(R.id.tv_remarks));//备注
        mTvRemarks[pgInt].setTag(pgInt);
        if (!TextUtils.isEmpty(itemsBean.getRemarks())) {
            mTvRemarks[pgInt].setText(itemsBean.getRemarks());
        }
        mGoodsPrice[pgInt] = ((TextView) goodsChild.findViewById(R.id.goods_price));
        mGoodsPrice[pgInt].setTag(pgInt);
        // showPrice is shown as stored, the unit price is formatted.
        if (!TextUtils.isEmpty(itemsBean.getShowPrice())) {
            mGoodsPrice[pgInt].setText("￥" + itemsBean.getShowPrice());
        } else {
            mGoodsPrice[pgInt].setText("￥" + df.format(Double.parseDouble(itemsBean.getUnitPrice())));
        }
        mGoodsQty[pgInt] = ((TextView) goodsChild.findViewById(R.id.goods_qty));
        mGoodsQty[pgInt].setTag(pgInt);
        mGoodsQty[pgInt].setText("x" + df.format(Double.parseDouble(itemsBean.getReceiptQty())));
        mGoodsTotalQty[pgInt] = ((TextView) goodsChild.findViewById(R.id.goods_total_qty));
        mGoodsTotalQty[pgInt].setTag(pgInt);
        mGoodsTotalQty[pgInt].setText(df.format(Double.parseDouble(itemsBean.getReceiptQty())) + "件商品  金额:");
        mGoodsTotalPrice[pgInt] = ((TextView) goodsChild.findViewById(R.id.goods_total_price));
        mGoodsTotalPrice[pgInt].setTag(pgInt);
        double total = Double.parseDouble(itemsBean.getReceiptQty()) * (Double.parseDouble(itemsBean.getUnitPrice()));
        setmGoodsTotalPriceText(mGoodsTotalPrice[pgInt], itemsBean);

        mLlGiveawayContainer[pgInt] = ((LinearLayout) goodsChild.findViewById(R.id.ll_giveaway_container));
        mLlGiveawayContainer[pgInt].setTag(pgInt);
        mLlGiveawayLay[pgInt] = ((LinearLayout) goodsChild.findViewById(R.id.ll_giveaway_lay));
        mLlGiveawayLay[pgInt].setTag(pgInt);
        mAddGiveaway[pgInt] = ((TextView) goodsChild.findViewById(R.id.add_giveaway));
        mAddGiveaway[pgInt].setTag(pgInt);
        // Giveaway picker for this row, excluding every serial already in use.
        mAddGiveaway[pgInt].setOnClickListener(new View.OnClickListener() {//赠品
            @Override
            public void onClick(View v) {
                getAllGoodsImei();
                Intent intent2 = new Intent(RetailBillNewActivity.this, ChooseStockGoodsNewActivity.class);
                Bundle b = new Bundle();
                b.putString("tag", "赠品");
                if (queryOfficeId != null)
                    b.putString("queryOfficeId", queryOfficeId);
                b.putString("num", v.getTag().toString());
                b.putSerializable("imeis", (Serializable) allImeis);
                intent2.putExtras(b);
                startActivityForResult(intent2, 5);//选择赠品
            }
        });
        if ("CouponOut".equals(itemsBean.getSalesType())) {
            mTvGoodsName[pgInt].setText(itemsBean.getNameSpec() + " [" + itemsBean.getCouponTypeName() + "]");
            mTvGoodsColor[pgInt].setText(itemsBean.getCouponDesc());
            mTvGoodsImei[pgInt].setText(itemsBean.getShowCouponDesc());
        } else {
            mTvGoodsName[pgInt].setText(itemsBean.getNameSpec());
            mTvGoodsColor[pgInt].setText(itemsBean.getColorLabel());
            if ("1".equals(saleSkuData.getImeiFlag())) {//如果是手机
                mTvGoodsImei[pgInt].setText(itemsBean.getImeiCodes());
            }
        }

        // Carried giveaways are renumbered and drawn under the row.
        if (itemsBean.getGiveawayItems() != null && itemsBean.getGiveawayItems().size() > 0) {
            List<GiveawayItemsBean> retainList = itemsBean.getGiveawayItems();
            for (int j = 0; j < retainList.size(); j++) {
                retainList.get(j).setFlagno(j + "");
                if (retainList.get(j).getUnitId() != null) {
                    retainList.get(j).setUnitName(retainList.get(j).getUnitId() + "");
                }
                addGiveaway(retainList.get(j), j, pgInt);
            }
        }
        computerTotalPrices();//总价
        // Incremented last so every array slot above used the same index.
        pgInt++;
    }

	/**
	 * 设置货品合计价格(货品总价 + 保障服务价格)
	 */
	private void setmGoodsTotalPriceText(TextView tvtotal, ItemsBean itemsBean) {
		// Unit 1999, quantity 1 and a checked service of 199 show 2198. An empty quantity counts
		// as 1; a null view does nothing.
		if (tvtotal != null) {
			double totalPrice = 0.00;
			if (itemsBean.getUnitPrice() != null) {
				double unitprice = Double.parseDouble(itemsBean.getUnitPrice());// 货品单价
				double price = Double.parseDouble(TextUtils.isEmpty(itemsBean.getReceiptQty()) ? "1" : itemsBean
						.getReceiptQty());// 货品数量
				totalPrice += (unitprice * price); // 货品总价
			}
			if (itemsBean.isHasSecurityItems()) {
				// 商品包含保障服务时加上保障服务价格
				if (itemsBean.getSecurityItems() != null && itemsBean.getSecurityItems().size() > 0
						&& itemsBean.getSecurityItems().get(0).getUnitPrice() != null) {
					GiveawayItemsBean tempSecurity = itemsBean.getSecurityItems().get(0);
					double securityPrice = Double.parseDouble(tempSecurity.getUnitPrice());// 保障服务
					totalPrice += securityPrice; // 保障服务总价
				}
			}
			String totalPriceString = TextTools.getPriceString(totalPrice);
			tvtotal.setText(Html.fromHtml(totalPriceString));
		}
	}

	/** 选择保障服务 */
	private void getChooseGradaItem(ItemsBean itemsBean1, int i) {
		// Picks a grade from the first service's grades and shows it on row i. Grades are cloned
		// in turn until one has salesPriceGt above the unit price: with thresholds 1000, 3000 and
		// 6000, price 2500 stops at 3000, price 8000 keeps the last grade and a null price the
		// first. With no grades the field keeps its earlier value.
		if (mSecurityServiceListData.getData() != null && mSecurityServiceListData.getData().size() > 0) {
			SecurityServiceData securityServiceData = mSecurityServiceListData.getData().get(0);
			List<GradeItemsBean> gradeItemsBeans = securityServiceData.getGradeItems();
			if (gradeItemsBeans != null) {
				for (int j = 0; j < gradeItemsBeans.size(); j++) {
					GradeItemsBean gradeItemsBean = gradeItemsBeans.get(j);
					try {
						// 复制一份等级作为选中的等级
						mChooseGradeItemsBean = (GradeItemsBean) gradeItemsBean.clone();
						if (mChooseGradeItemsBean == null) {
							mChooseGradeItemsBean = gradeItemsBean;
						}
						// 记录初始的保障服务的价格
						mChooseGradeItemsBean.setDefaultPrice(gradeItemsBean.getUnitPrice());
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
					if (itemsBean1.getUnitPrice() == null
							|| Double.parseDouble(itemsBean1.getUnitPrice()) < mChooseGradeItemsBean.getSalesPriceGt()) {
						break;
					}
				}
			}
			if (mChooseGradeItemsBean != null) {
				mTvSecurityserviceDesc[i].setText(mChooseGradeItemsBean.getSecurityServiceName() + " "
						+ mChooseGradeItemsBean.getGradeName());
				mSecurityPrice[i].setText(df.format(mChooseGradeItemsBean.getUnitPrice()));
			}
		}
	}

	/** 显示保障服务的价格 */
	private void showPriceDialog(final ItemsBean itemsBean1, final int type) {
		// Edits one row's service price or marks it as a giveaway. A row without a saved grade
		// first gets one from getChooseGradaItem. Confirming stores the price in the grade and
		// line, shows unit price plus service as the row total, refreshes totals and checks the
		// row's box.
		try {
			if (null == itemsBean1.getSecurityItems() || itemsBean1.getSecurityItems().size() <= 0
					|| null == itemsBean1.getSecurityItems().get(0).getSecurityServiceGrade()) {
				getChooseGradaItem(itemsBean1, type);
				itemsBean1.setSecurityItems(new ArrayList<GiveawayItemsBean>());
				final GiveawayItemsBean giveawayItemsBean = new GiveawayItemsBean();
				if (null == mChooseGradeItemsBean) {
					ShowMsg("\u672a\u5f00\u901a\u5546\u57ce\u8ba2\u5236\u7248\uff0c\u5982\u6709\u9700\u8981\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d");
					return;
				}
				// 保障服务
				giveawayItemsBean.setSecurityServiceGrade(mChooseGradeItemsBean);
				giveawayItemsBean.setGoodsId(mChooseGradeItemsBean.getId());
				giveawayItemsBean.setGoodsName(mChooseGradeItemsBean.getSecurityServiceName() + " "
						+ mChooseGradeItemsBean.getGradeName());
				giveawayItemsBean.setUnitPrice(df.format(mChooseGradeItemsBean.getUnitPrice()));
				giveawayItemsBean.setTotalPrice(df.format(mChooseGradeItemsBean.getUnitPrice()));
				giveawayItemsBean.setSalesType("SecurityService");
				giveawayItemsBean.setReceiptQty("1");// 默认为1
				giveawayItemsBean.setGiveawayFlag("F");
				itemsBean1.getSecurityItems().add(giveawayItemsBean);
			}
			final GiveawayItemsBean giveawayItemsBean = itemsBean1.getSecurityItems().get(0);
			mChooseGradeItemsBean = giveawayItemsBean.getSecurityServiceGrade();
			// The grade mirrors the line's giveaway flag so both agree while the dialog is open.
			mChooseGradeItemsBean.setGiveawayFlag(giveawayItemsBean.getGiveawayFlag());
			int dialogCount = 0;
			if (dialogCount == 0) {
				synchronized (AlertDialog.class) {
					if (dialogCount != 0) {
						return;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					View dialogView = View.inflate(RetailBillNewActivity.this,
							R.layout.show_security_price_window, null);
					builder.setView(dialogView);
					builder.setCancelable(false);
					TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
					LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.ll_input_line);
					final ImageView mDelete = (ImageView) dialogView.findViewById(R.id.delete);
					ImageView iv_cha = (ImageView) dialogView.findViewById(R.id.iv_cha);
					final EditText etInput = (EditText) dialogView.findViewById(R.id.et_input);
					final CheckBox isGivewayCheckBox = (CheckBox) dialogView.findViewById(R.id.isCheckBox);
					Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
					Button btnComfirm = (Button) dialogView.findViewById(R.id.btn_comfirm);
					etInput.setFilters(mInputFilter);

					// 赠品选中事件
					isGivewayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Giveaway forces 0 and locks input; clearing it restores the current
							// price when the grade forbids editing, or the default price with the
							// cursor when it allows editing.
							if (isChecked) {// 选择赠品
								etInput.setText("0");
								etInput.setCursorVisible(false);
								etInput.setFocusable(false);
								etInput.setFocusableInTouchMode(false);
								giveawayItemsBean.setGiveawayFlag("T");
								mChooseGradeItemsBean.setGiveawayFlag("T");
							} else {
								if (!"T".equals(mChooseGradeItemsBean.getIsUpdatePrice())) {
									etInput.setText(df.format(mChooseGradeItemsBean.getUnitPrice()));
									etInput.setCursorVisible(false);
									etInput.setFocusable(false);
									etInput.setFocusableInTouchMode(false);
								} else {
									etInput.setText(df.format(mChooseGradeItemsBean.getDefaultPrice()));
									etInput.setCursorVisible(true);
									etInput.setFocusable(true);
									etInput.setFocusableInTouchMode(true);
									etInput.requestFocus();
									etInput.requestFocusFromTouch();
								}
								// 将光标设置到EditText控件文本的最后。
								TextTools.cursorRearwards(etInput);
								giveawayItemsBean.setGiveawayFlag("F");
								mChooseGradeItemsBean.setGiveawayFlag("F");
							}
						}
					});
					/** 初始价格 */
					etInput.setText(df.format(mChooseGradeItemsBean.getUnitPrice()));
					// Tapping a locked input explains why it cannot change.
					etInput.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!"T".equals(mChooseGradeItemsBean.getIsUpdatePrice())) {
								if ("T".equals(giveawayItemsBean.getGiveawayFlag())) {
									ShowMsg("\u5df2\u8bbe\u4e3a\u8d60\u54c1");
								} else {
									ShowMsg("\u8be5\u4ea7\u54c1\u5df2\u8bbe\u7f6e\u4e0d\u53ef\u4fee\u6539\u4ef7\u683c");
								}
								return;
							}
						}
					});
					// 保障服务输入监听
					etInput.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						// The clear button shows only for non-empty input that is not a giveaway
						// and whose grade allows editing.
						@Override
						public void afterTextChanged(Editable s) {
							/**
							 * 有输入、不是赠品且可修改价格时显示删除按钮
							 */
							if (!TextUtils.isEmpty(s) && !isGivewayCheckBox.isChecked()
									&& "T".equals(mChooseGradeItemsBean.getIsUpdatePrice())) {
								mDelete.setVisibility(View.VISIBLE);
							} else {
								mDelete.setVisibility(View.GONE);
							}
						}
					});
					// 保障金额删除
					mDelete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							etInput.setText("");
							/** 获取焦点 */
							etInput.setFocusable(true);
							etInput.setCursorVisible(true);
							etInput.setFocusableInTouchMode(true);
							etInput.requestFocus();
							etInput.requestFocusFromTouch();
						}
					});
					/** 弹窗展示 */
					if (!"T".equals(mChooseGradeItemsBean.getIsUpdatePrice())) {
						etInput.setCursorVisible(false);
						etInput.setFocusable(false);
						etInput.setFocusableInTouchMode(false);
					}
					// Checking the box here runs its listener, which sets the input to 0.
					if ("T".equals(giveawayItemsBean.getGiveawayFlag())) {
						isGivewayCheckBox.setChecked(true);
						etInput.setCursorVisible(false);
						etInput.setFocusable(false);
						etInput.setFocusableInTouchMode(false);
					} else {
						isGivewayCheckBox.setChecked(false);
					}
					final AlertDialog dialog = builder.create();
					dialog.show();
					// Width and offset are applied after show, when the window exists.
					setDialogLayoutParams(dialog, RetailBillNewActivity.this);
					btnCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					btnComfirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Empty input is refused unless it is a giveaway. Unit 2000 with input
							// 150 shows 2150 as the row total.
							if (TextUtils.isEmpty(etInput.getText()) && !isGivewayCheckBox.isChecked()) {
								ShowMsg("\u8bf7\u586b\u4fdd\u969c\u670d\u52a1\u8d39/\u9500\u552e\u4ef7");
								return;
							} else {
								dialog.dismiss();
							}
							double securityUnitprice = 0.00;
							if (isGivewayCheckBox.isChecked()) {
								securityUnitprice = 0;
							} else {
								securityUnitprice = Double.parseDouble(etInput.getText().toString());
							}
							if (mChooseGradeItemsBean != null) {
								mChooseGradeItemsBean.setUnitPrice(securityUnitprice);
							}
							giveawayItemsBean.setUnitPrice(df.format(securityUnitprice));
							giveawayItemsBean.setTotalPrice(df.format(securityUnitprice));
							mGoodsTotalPrice[type].setText(df.format(Double.parseDouble(itemsBean1.getUnitPrice()) + securityUnitprice));
							mSecurityPrice[type].setText(df.format(securityUnitprice));
							computerTotalPrices();//计算总价
							// If the box was unchecked, checking it runs its listener and
							// refreshes the row once more.
							isCheckBox[type].setChecked(true);
						}
					});
					iv_cha.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			}
		} catch (Throwable undeclared) {
			// Any throwable, checked ones included, is rethrown unchanged.
			throw rethrowUnchecked(undeclared);
		}
	}

	/** 设置保障服务对话框DialogLayout宽度的方法 */
	private void setDialogLayoutParams(AlertDialog dialog, Context context) {
		// 310 dp wide, raised by 50 dp, centered.
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = DataTools.dip2px(context, 310);
		p.y = DataTools.dip2px(context, -50);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setAttributes(p);
	}

	/** 扫描优惠券 */
	private void checkActivityGoodsTypeValid(String goodsId, String unitPrice, String tag) {

		// Asks the server whether the goods may take a coupon; on success opens coupon selection
		// (request 8) with the row tag, bill id, price before any coupon and the codes already
		// used.
		MyHttpUtils myHttpUtils = new MyHttpUtils();
		RequestParams params = HttpUtilsHelp.initRequestParams();
		params.addBodyParameter("typeclass", "checkActivityGoodsTypeValid_v2");
		params.addBodyParameter("token", token);
		params.addBodyParameter("Version", AppManager.getAppVerStr());
		params.addBodyParameter("sysToken", sysToken);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("goodsId", goodsId);
		HttpNetWorkUtils<RetMessageList> netWorkUtils = new HttpNetWorkUtils<RetMessageList>(this, true);
		netWorkUtils.post(params, new RequestListener() {
			@Override
			public void onSuccess(String result) {
				Intent intent = new Intent(RetailBillNewActivity.this, UseCouponActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("num", tag);
				bundle.putString("goodsId", goodsId);
				bundle.putString("billId", billId);
				bundle.putString("unitPrice", unitPrice);
				if (useCouponCodes != null)
					bundle.putSerializable("useCouponCodes", (Serializable) useCouponCodes);

				intent.putExtras(bundle);
				startActivityForResult(intent, 8);
				CheckImeiTools checkImeiTools = new CheckImeiTools();
				checkImeiTools.checkActivityValid();
			}

			@Override
			public void onFailure(String strReason) {
				ShowMsg(strReason);
			}
		});
	}

    /**
     * Row tap: orders awaiting acceptance and serial rows without codes go to the stock chooser;
     * other rows open the detail editor with a copy of the row, returning as request 2.
     */
    private void goToChooseStockGoods(View view) {
        String num = view.getTag().toString();
        final ItemsBean dataBean = getItemsBean(itemsTemp, Integer.parseInt(num));
        if ("stay".equals(mStatus) || ("1".equals(dataBean.getImeiFlag()) && TextUtils.isEmpty(dataBean.getImeiCodes()))) {
            gotoChooseImei = true;
        }
        if (gotoChooseImei) {
            gotoChooseImei(dataBean);
        } else {
            MerchandiseInventoryDataZxing mInventoryDataZxing = new MerchandiseInventoryDataZxing();
            mInventoryDataZxing.setName(TextUtils.isEmpty(dataBean.getGoodsName()) ? "" : dataBean.getGoodsName());
            mInventoryDataZxing.setId(TextUtils.isEmpty(dataBean.getGoodsId()) ? "" : dataBean.getGoodsId());
            mInventoryDataZxing.setReceiptQty(TextUtils.isEmpty(dataBean.getReceiptQty()) ? "" : dataBean.getReceiptQty());
            mInventoryDataZxing.setMaxQty(TextUtils.isEmpty(dataBean.getMaxQty()) ? "" : dataBean.getMaxQty());
            mInventoryDataZxing.setType(TextUtils.isEmpty(dataBean.getGoodsTypeType()) ? "" : dataBean.getGoodsTypeType());
            mInventoryDataZxing.setUnitName(TextUtils.isEmpty(dataBean.getUnitName()) ? "" : dataBean.getUnitName());
            mInventoryDataZxing.setUnitId(TextUtils.isEmpty(dataBean.getUnitId()) ? "" : dataBean.getUnitId());
            mInventoryDataZxing.setImeiFlag(dataBean.getImeiFlag());
            mInventoryDataZxing.setImeiAssistItems(dataBean.getImeiAssistItems());
            mInventoryDataZxing.setIsImeiAssist(dataBean.getIsImeiAssist());
            mInventoryDataZxing.setAssistNum(dataBean.getAssistNum());
            mInventoryDataZxing.setImei(dataBean.getImeiCodes());
            mInventoryDataZxing.setColor(dataBean.getColor());
            mInventoryDataZxing.setColorLabel(dataBean.getColorLabel());
            mInventoryDataZxing.setSpec(dataBean.getSpec());
            mInventoryDataZxing.setSpecLabel(dataBean.getSpecLabel());
            mInventoryDataZxing.setRemarks(dataBean.getRemarks());
            mInventoryDataZxing.setSalesPrice1(dataBean.getSalesPrice1());
            mInventoryDataZxing.setSalesPrice2(dataBean.getSalesPrice2());
            mInventoryDataZxing.setSalesPrice3(dataBean.getSalesPrice3());
            mInventoryDataZxing.setUnitPrice(dataBean.getUnitPrice());
            mInventoryDataZxing.setLastPrice(dataBean.getLastPrice());
            mInventoryDataZxing.setShowPrice(dataBean.getShowPrice());
            mInventoryDataZxing.setHasCoupon(dataBean.isHasCoupon());
            mInventoryDataZxing.setWsvcItems(dataBean.getWsvcItems());
            //零售开单代金券出券相关字段
            mInventoryDataZxing.setSalesType(dataBean.getSalesType());
            mInventoryDataZxing.setInsuranceType(dataBean.getInsuranceType());
            if ("CouponOut".equals(dataBean.getSalesType())) {
                mInventoryDataZxing.setCouponTypeName(dataBean.getCouponTypeName());
                mInventoryDataZxing.setCouponType(dataBean.getCouponType());
                mInventoryDataZxing.setShowCouponDesc(dataBean.getShowCouponDesc());
                mInventoryDataZxing.setStockNum(dataBean.getStockNum());
            }
            mInventoryDataZxing.setCouponDesc(dataBean.getCouponDesc());
            mInventoryDataZxing.setGiveawayItems(dataBean.getGiveawayItems());
            mInventoryDataZxing.setScreensaverItems(dataBean.getScreensaverItems());
            mInventoryDataZxing.setSecurityItems(dataBean.getSecurityItems());
            mInventoryDataZxing.setHasSecurityItems(dataBean.isHasSecurityItems());

                    Intent intent = new Intent(RetailBillNewActivity.this, ChooseStockGoodsDescActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "编辑商品");
                    bundle.putBoolean("edit", true);
                    bundle.putBoolean("isEdit", true);

                    // For a voucher the editor gets maxPrice, the balance left after other rows:
                    // 100 minus 60 used elsewhere gives 40.
                    if (mInventoryDataZxing.isHasCoupon()) {
                        if ("couponTypeVouchers".equals(mInventoryDataZxing.getWsvcItems().get(0).getCouponType())) {
                            UseCouponData mUseCouponData = mInventoryDataZxing.getWsvcItems().get(0);
                            double maxPrice = getMaxPrice(num, mUseCouponData.getCouponCode(),mUseCouponData.getRules().getSurplusAmount());
                            bundle.putDouble("maxPrice", maxPrice);
                        }
                    }
                    bundle.putBoolean("isEdit", true);
                    bundle.putString("num", num);
                    bundle.putSerializable("merchandiseInventoryData", mInventoryDataZxing);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
        }
    }

    /**
     * Sends an audit decision: type "1" rejects with the optional reason, anything else approves,
     * and actionType "shop" picks the shop endpoints. Success shows the message, refreshes lists
     * and closes.
     */
    private void shDj(final String type, String billId, String messageCode) {
        needRefresh = true;
        String urlLogin = Constants.DK_URL;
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
        http.send(HttpRequest.HttpMethod.POST, urlLogin,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        String mResult = result.result;
                        Gson gson = new Gson();
                        RetMessageList retBase = null;
                        try {
                            retBase = gson.fromJson(mResult, new TypeToken<RetMessageList>() {
                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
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
     * Hides the loading dialog when the screen stops, so it is not left up behind another screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Deletes the draft by id; success refreshes lists and closes.
     */
    private void delOrder(String id) {
        needRefresh = true;
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "delSoldCoupon_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);

        http.send(HttpRequest.HttpMethod.POST, urlLogin,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        String mResult = result.result;
                        Gson gson = new Gson();
                        RetMessageList retBase = null;
                        try {
                            retBase = gson.fromJson(mResult, new TypeToken<RetMessageList>() {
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
                                EventBus.getDefault().post(new RefreshEvent(true));
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ToastUtil.showToast("服务请求失败");
                    }
                });
    }

    /**
     * Rebuilds allImeis from row serials and giveaway serials. With no rows, splitting an empty
     * string leaves one empty entry.
     */
    private void getAllGoodsImei() {
        String imeiList = getAllImeiList();
        String[] arr = imeiList.split(",");
        allImeis.clear();
        allImeis.addAll(Arrays.asList(arr));
        if (imeis.size() > 0) {
            allImeis.addAll(imeis);
        }
    }

    /**
     *
     * @return 获取全部跨单的串号，包括串码和IMEI集合
     */
    private String getAllImeiList() {
        // Joins row serials with commas; rows with assist flag "T" give main, assist and second
        // assist codes per unit. A row "111" and a unit 222 with assist 333 give "111,222,333".
        StringBuilder sb = new StringBuilder();
        boolean flag = false;
        for (int i = 0; i < itemsTemp.size(); i++) {
            if (flag) {
                sb.append(",");
            } else {
                flag = true;
            }
            if (itemsTemp.get(i).getImeiAssistItems() != null && "T".equals(itemsTemp.get(i).getIsImeiAssist())) {
                for (int j = 0; j < itemsTemp.get(i).getImeiAssistItems().size(); j++) {
                    ImeiAssistItems assistItem = itemsTemp.get(i).getImeiAssistItems().get(j);
                    sb.append(assistItem.getImei() != null ? assistItem.getImei() : "");

                    if (!TextUtils.isEmpty(assistItem.getImeiAssist())) {
                        sb.append(",");
                        sb.append(assistItem.getImeiAssist());
                    }

                    if (!TextUtils.isEmpty(assistItem.getImeiAssist2())) {
                        sb.append(",");
                        sb.append(assistItem.getImeiAssist2());
                    }

                    if (j != itemsTemp.get(i).getImeiAssistItems().size() - 1) {
                        sb.append(",");
                    }
                }
            } else {
                sb.append(itemsTemp.get(i).getImeiCodes());
            }
        }
        return sb.toString();
    }

    /**
     * Handles the screen's buttons; a fast second click is ignored.
     */
    public void onViewClicked(View mView) {
        if(BtnDBClickUtil.isFastDoubleClick()){
            return;
        }

        String msg1 = "";
        switch(mView.getId()) {
            case R.id.back://返回
                String msg;
                // Back: a saved draft asks to delete it, an edited editable bill asks to save a
                // draft, anything else refreshes lists and closes.
                if(delOrNot){
                    msg = "该单据已存为草稿，是否删除？";
                    new CustomerDialog(RetailBillNewActivity.this, msg) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String content) {
                            delOrder(orderId);
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String content) {
                            dialog.dismiss();
                            finish();
                        }
                    };

                }else if (isCanEditeBoolean() && hasEdit) {
                    msg = "退出时是否存为草稿？";
                    new CustomerDialog(RetailBillNewActivity.this, msg) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String content) {
                            if (isCanSave()) {
                                saveData("new", false, false);
                            }
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String content) {
                            dialog.dismiss();
                            finish();
                        }
                    };
                } else {
                    EventBus.getDefault().post(new RefreshEvent(true));
                    finish();
                }
                break;
            case R.id.tv_save://红字反冲
                // Red reversal asks for a reason and posts it through createRedRecoilCouponSold.
                new CustomerDialog(RetailBillNewActivity.this, "确定红字反冲该单据？", true, "输入红字反冲原因") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String content) {
                        reason = content;
                        createRedRecoilCouponSold();
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String content) {
                        dialog.dismiss();
                    }
                };
                break;
            case R.id.select_xfjl://查看顾客消费记录
                if(customerId==null || "".equals(customerId)){
                    WinToast.toast(RetailBillNewActivity.this,"请选择顾客！");
                    return;
                }else if(!"-1".equals(customerId)){
                    Intent intentCustomerMsg = new Intent(RetailBillNewActivity.this,OrderActivity.class);
                    intentCustomerMsg.putExtra("tag","客户消费记录");
                    intentCustomerMsg.putExtra("customerId",customerId);
                    intentCustomerMsg.putExtra("customerName",customerName);
                    startActivity(intentCustomerMsg);
                }
                break;
            case R.id.gdxfjl://展开或收起更多消费记录
                // Toggles the customer history list.
                if(isOpenCustormerHistory) {
                    isOpenCustormerHistory = false;
                    mGdLay.setVisibility(View.GONE);
                } else {
                    isOpenCustormerHistory = true;
                    mGdLay.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.draft://存为草稿
                // In audit mode this button rejects; on editable bills it saves a draft with
                // status new and no payment; otherwise it closes.
                if ("T".equals(isAudting)) {
                    msg1 = "确定驳回此单据？";
                    new CustomerDialog(RetailBillNewActivity.this,msg1,true,null,null) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String content) {
                            if (!TextUtils.isEmpty(content)) {
                                reason = content;
                            }
                            shDj("1", orderId, receiptType);
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String content) {
                            dialog.dismiss();
                        }
                    };
                } else if (isCanEditeBoolean()) {
                    if (isCanSave()) {
                        if (isPaid) {
                            msg1 = "已线上收款，是否继续付款操作？";
                        } else {
                            msg1 = "确定存为草稿？";
                        }
                        new CustomerDialog(RetailBillNewActivity.this, msg1) {
                            @Override
                            protected void btnComfirmEvent(AlertDialog dialog, String content) {
                                saveData("new", false, false);
                                dialog.dismiss();
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog dialog, String content) {
                                dialog.dismiss();
                            }
                        };
                    }

                } else {
                    finish();
                }
                break;
            case R.id.iv_scanner:
                // Opens the serial scanner with the serials already used; its result comes back as
                // request 4.
                if (!hasOpen) {
                    hasOpen = true;
                    String alldataList = getImeisString();
                    Intent i = new Intent(this, CaptureActivity.class);
                    Bundle b1 = new Bundle();
                    b1.putString("tag", "单次");
                    b1.putString("type", "串码");
                    b1.putString("alldataList",alldataList);
                    i.putExtras(b1);
                    startActivityForResult(i, 4);
                }
                break;
            case R.id.iv_warehouseName_out://选择出店方门店
            case R.id.tv_warehouseName_out:
                // Changing warehouse clears the selected goods, so a confirmation appears when
                // goods exist; cancel resets hasOpen because no result returns.
                if (!hasOpen) {
                    hasOpen = true;
                    //切换仓库会清空购物车
                    if(!TextUtils.isEmpty(queryOfficeId) && (itemsTemp != null && itemsTemp.size() > 0)){
                        ShowMyMsg("切换出库仓库会清空已选商品，是否继续？", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                hasOpen = false;
                            }
                        }, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent i10 = new Intent(RetailBillNewActivity.this, ChooserStoreActivity.class);
                                Bundle bundle10 = new Bundle();
                                bundle10.putString("tag", "选择权限门店");
                                bundle10.putString("delFlag", "0");
                                i10.putExtras(bundle10);
                                startActivityForResult(i10, 11);
                            }
                        });
                    }else {
                        Intent i10 = new Intent(RetailBillNewActivity.this, ChooserStoreActivity.class);
                        Bundle bundle10 = new Bundle();
                        bundle10.putString("tag", "选择权限门店");
                        bundle10.putString("delFlag", "0");
                        i10.putExtras(bundle10);
                        startActivityForResult(i10, 11);
                    }
                }
                break;
            case R.id.iv_edit_express_code:
                // Tracking number scan, returned as request 14.
                if (isCanEditeBoolean()) {
                    Intent i10 = new Intent(this, CaptureActivity.class);
                    Bundle b10 = new Bundle();
                    b10.putString("tag", "单次");
                    b10.putString("type", "条码");
                    i10.putExtras(b10);
                    startActivityForResult(i10, 14);
                }
                break;
            case R.id.ll_add_goods://添加商品
                // Goods picker for the current warehouse, excluding used serials.
                if (!hasOpen) {
                    hasOpen = true;
                    getAllGoodsImei();
                    Intent i5 = new Intent(RetailBillNewActivity.this, ChooseStockGoodsNewActivity.class);
                    Bundle bundle5 = new Bundle();
                    if(queryOfficeId!=null) {
                        bundle5.putString("queryOfficeId", queryOfficeId);
                    }
                    bundle5.putString("tag", "商品");
                    bundle5.putSerializable("imeis", (Serializable) allImeis);
                    i5.putExtras(bundle5);
                    startActivityForResult(i5, 2);
                }
                break;
            case R.id.ll_choose_customer_name://选择顾客
                // Customer pickers by name or phone share request 1.
                if (hasOpen) {
                    return;
                } else {
                    hasOpen = true;
                    if (hasAddReturnGoods) {
                        return;
                    }
                    Intent i8 = new Intent(this, ChooseCustomerActivity.class);
                    i8.putExtra("tag", "出库单");
                    i8.putExtra("needQuery", true);
                    i8.putExtra("key", "name");
                    i8.putExtra("type", "2");
                    startActivityForResult(i8, 1);
                }
                break;
            case R.id.ll_choose_customer_phone://选择顾客
                if (hasOpen) {
                    return;
                } else {
                    hasOpen = true;
                    if (hasAddReturnGoods) {
                        return;
                    }
                    Intent i7 = new Intent(this, ChooseCustomerActivity.class);
                    i7.putExtra("tag", "出库单");
                    i7.putExtra("needQuery", true);
                    i7.putExtra("key", "phone");
                    i7.putExtra("type", "2");
                    startActivityForResult(i7, 1);
                }
                break;
            case R.id.ll_choose_employee://选择销售员
                // Both salesperson pickers use request 3; the tag in the result tells which one
                // was chosen.
                if (!hasOpen) {
                    hasOpen = true;
                    Intent i3 = new Intent(this, ChooseSellerActivity.class);
                    i3.putExtra("tag", "选择销售员");
                    startActivityForResult(i3, 3);
                }
                break;
            case R.id.ll_choose_employee_b://选择销售员2
                if (!hasOpen) {
                    hasOpen = true;
                    Intent i11 = new Intent(this, ChooseSellerActivity.class);
                    i11.putExtra("tag", "选择销售员2");
                    startActivityForResult(i11, 3);
                }
                break;
            case R.id.ll_choose_express_company:
                if (isCanEditeBoolean()) {
                    Intent i7 = new Intent(this, ChooserExpressCompanyActivity.class);
                    startActivityForResult(i7, 13);
                }
                break;
            case R.id.ll_express_remark:
                // Express remarks open read-only on non-editable bills.
                Intent i8 = new Intent(this, EditRemarks.class);
                i8.putExtra("tag", "填写备注");
                if (!TextUtils.isEmpty(mTvExpressRemarks.getText())) {
                    i8.putExtra("content", mTvExpressRemarks.getText().toString());
                }
                if (!isCanEditeBoolean()) {
                    i8.putExtra("noEdit", true);
                }
                startActivityForResult(i8, 12);
                break;
            case R.id.tv_remarks:
                if (!hasOpen) {
                    hasOpen = true;
                    Intent i9 = new Intent(this, EditRemarks.class);
                    i9.putExtra("tag", "填写备注");
                    if (!TextUtils.isEmpty(mRemarks.getText())) {
                        i9.putExtra("content", mRemarks.getText().toString());
                    }
                    if (!isCanEditeBoolean()) {
                        i9.putExtra("noEdit", true);
                    }
                    startActivityForResult(i9, 6);
                }
                break;
            case R.id.submit://提交
                // Submit: in audit mode it approves, requiring xssh "other" when rows are under
                // minimum or cost, with both flags giving the combined warning; editable bills
                // save and pay; otherwise it prints.
                if ("T".equals(isAudting)) {
                    if (hasLowCost) {
                        if (permission != null && permission.getXssh() != null && permission.getXssh().contains("other")) {
                            if (lowSales) {
                                msg1 = lowGoogsName + "低于“最低限卖价”确定通过此单据？";
                            }
                            if (lowCost) {
                                msg1 = lowGoogsName + "低于“成本价”确定通过此单据？";
                            }
                            if (lowSales && lowCost) {
                                msg1 = lowGoogsName + "低于“最低限卖价和成本价”确定通过此单据？";
                            }
                            new CustomerDialog(RetailBillNewActivity.this, msg1) {

                                @Override
                                protected void btnComfirmEvent(AlertDialog dialog, String content) {
                                    shDj("2", orderId, receiptType);
                                    dialog.dismiss();
                                }

                                @Override
                                protected void btnCancelEvent(AlertDialog dialog, String content) {
                                    dialog.dismiss();
                                }
                            };
                        } else {
                            if (lowSales) {
                                msg1 = lowGoogsName + "低于“最低限卖价”";
                            }
                            if (lowCost) {
                                msg1 = lowGoogsName + "低于“成本价”";
                            }
                            if (lowSales && lowCost) {
                                msg1 = lowGoogsName + "低于“最低限卖价和成本价”";
                            }
                            ShowMsg(msg1 + "权限不足，无法过账");
                        }
                    } else {
                        msg1 = "确定通过此单据？";
                        new CustomerDialog(RetailBillNewActivity.this, msg1) {

                            @Override
                            protected void btnComfirmEvent(AlertDialog dialog, String content) {
                                shDj("2", orderId, receiptType);
                                dialog.dismiss();
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog dialog, String content) {
                                dialog.dismiss();
                            }
                        };
                    }
                } else if (isCanEditeBoolean()) {
                    if (isCanSave()) {
                        saveData("new", true, false);
                    }
                } else {
                    sendPrint(seeDataBean, "零售单", seeDataBean.getId());
                }
                break;
            case R.id.submit_sprint://收款、查看物流或顾客领券
                // Third button: in audit mode it opens payment under the same permission rule;
                // otherwise logistics, the coupon claim, or a message that coupons were already
                // claimed.
                if ("T".equals(isAudting)) {
                    if (hasLowCost) {
                        if (permission != null && permission.getXssh() != null && permission.getXssh().contains("other")) {
                            if (lowSales) {
                                msg1 = lowGoogsName + "低于“最低限卖价”确定通过此单据？";
                            }
                            if (lowCost) {
                                msg1 = lowGoogsName + "低于“成本价”确定通过此单据？";
                            }
                            if (lowSales && lowCost) {
                                msg1 = lowGoogsName + "低于“最低限卖价和成本价”确定通过此单据？";
                            }
                            new CustomerDialog(RetailBillNewActivity.this, msg1) {

                                @Override
                                protected void btnComfirmEvent(AlertDialog dialog, String content) {
                                    goToPay(seeDataBean.getId(), mTvId.getText().toString());
                                    finish();
                                }

                                @Override
                                protected void btnCancelEvent(AlertDialog dialog, String content) {
                                    dialog.dismiss();
                                }
                            };
                        } else {
                            ShowMsg(lowGoogsName + "低于“最低限卖价/成本价”权限不足，无法过账");
                        }
                    } else {
                        if (seeDataBean == null) {
                            break;
                        }
                        goToPay(seeDataBean.getId(), mTvId.getText().toString());
                        finish();
                    }
                } else if (toSeeExpress) {
                    Intent i6 = new Intent(this, AgreementActivity.class);
                    i6.putExtra("tag", "to_see_express");
                    i6.putExtra("com", imSoldOrder.com);
                    i6.putExtra("nu", imSoldOrder.nu);
                    startActivity(i6);
                } else if (canGetErWeiMa) {
                    queryReceiveCouponInfo(billId);
                } else {
                    ShowMsg("顾客已扫码领取");
                }
                break;
        }

    }

    //商品的串码，辅码，辅码可以不填
    private String getImeisString() {
        StringBuilder stringBuilder = new StringBuilder();
        boolean isStart = false;
        for (ItemsBean itemsBean : itemsTemp) {
            if (isStart) {
                stringBuilder.append(",");
            } else {
                isStart = true;
            }
            if (itemsBean.getImeiAssistItems() != null && "T".equals(itemsBean.getIsImeiAssist())) {
                List<ImeiAssistItems> allimeis = itemsBean.getImeiAssistItems();
                for (int i = 0; i < allimeis.size(); i++) {
                    stringBuilder.append(allimeis.get(i).getImei());
                    if (!TextUtils.isEmpty(allimeis.get(i).getImeiAssist())) {
                        stringBuilder.append(",");
                        stringBuilder.append(allimeis.get(i).getImeiAssist());
                        if (!TextUtils.isEmpty(itemsBean.getImeiAssistItems().get(i).getImeiAssist2())) {
                            stringBuilder.append(",");
                            stringBuilder.append(itemsBean.getImeiAssistItems().get(i).getImeiAssist2());
                        }
                    }
                    if (i != itemsBean.getImeiAssistItems().size() - 1) {
                        stringBuilder.append(",");
                    }
                }
            } else {
                stringBuilder.append(itemsBean.getImeiCodes());
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Confirms, then saves with status new and payment.
     */
    private void submitAndPrint() {
        String msg = "确定提交并打印？";
        new CustomerDialog(RetailBillNewActivity.this, msg) {

            @Override
            protected void btnComfirmEvent(AlertDialog dialog, String content) {
                saveData("new", true, false);
                dialog.dismiss();
            }

            @Override
            protected void btnCancelEvent(AlertDialog dialog, String content) {
                dialog.dismiss();
            }
        };
    }

    /**
     * Editable when: a retail bill always; a mall order only while awaiting acceptance or new;
     * otherwise the user must have created a bill with status new, outside audit mode, with
     * creator and status both known.
     */
    private boolean isCanEditeBoolean() {
        if ("零售单".equals(mTag))
            return true;
        if ("商城订单".equals(mTag)) {
            return "stay".equals(mStatus) || "new".equals(mStatus);
        }
        if (TextUtils.isEmpty(orderListData.getCreateId())) {
            return false;
        }
        if (TextUtils.isEmpty(orderListData.getStatus())) {
            return false;
        }
        if ("T".equals(isAudting)) {
            return false;
        }
        return userId.equals(orderListData.getCreateId()) && "new".equals(orderListData.getStatus());
    }

    /**
     * Long press asks to delete the row; the view is found by its tag and, when the marker is
     * "itemsTemp", the row data is removed too.
     */
    private void delGoods(final String itemsTemp, final View goodsChildView) {
        goodsChildView.setOnLongClickListener(new View.OnLongClickListener() { // 删除
            @Override
            public boolean onLongClick(View v) {
                new CustomerDialog(RetailBillNewActivity.this, "是否删除该商品？") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String text) {
                        View lay = mLlGoodsContainer.findViewWithTag(goodsChildView.getTag());
                        mLlGoodsContainer.removeView(lay);
                        if ("itemsTemp".equals(itemsTemp)) {
                            sxSpItemtemp2Lay(goodsChildView.getTag().toString());
                        }
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String text) {
                        dialog.dismiss();
                    }
                };
                return true;
            }
        });
    }

    /**
     * 删除商品后更新商品数据及合计
     */
    private void sxSpItemtemp2Lay(String str) {
        // Removes the row whose flag number matches, releasing its coupon code, its online-paid
        // amount and its giveaway serials, then updates count and total.
        for (int j = itemsTemp.size() - 1; j >= 0; j--) {//删除 进行更改
            if (str.equals(itemsTemp.get(j).getFlagnum())) {
                // 删除优惠券
                if (itemsTemp.get(j).isHasCoupon() && itemsTemp.get(j).getWsvcItems() != null
                        && itemsTemp.get(j).getWsvcItems().size() > 0) {
                    UseCouponData useCouponData = itemsTemp.get(j).getWsvcItems().get(0);
                    if ("couponTypeGroup".equals(useCouponData.getCouponType())
                            || "couponTypeMall".equals(useCouponData.getCouponType())
                            || "couponTypeIntegral".equals(useCouponData.getCouponType())) {//只有这些类型的优惠券影响已在线支付的金额
                        hasPayPrice -= useCouponData.getTotalPrice();
                        if (hasPayPrice > 0) {
                            mPayPrices.setText("已在线支付：" + df.format(hasPayPrice));
                            mPayPrices.setVisibility(View.VISIBLE);
                        } else {
                            mPayPrices.setText("");
                            mPayPrices.setVisibility(View.GONE);
                        }
                    }
                    useCouponCodes.remove(useCouponData.getCouponCode());
                }
                ItemsBean itemsBean = itemsTemp.get(j);
                imeis.removeAll(itemsBean.getGiveawayItemsImei());
                itemsTemp.remove(j);
                getAllGoodsImei();
                break;
            }
        }

        //更新total金额
        double totalPrices = computedPrice();
        int number = computerdAcount();
        mTvSum.setText(number + "件商品  " +
                "金额: ");
        String text = TextTools.getPriceString(totalPrices);
        mTotalPrices.setText(Html.fromHtml(text));
    }

    /**
     * 点击删除赠品时 更新赠品 数据
     */
    private void sxZpItemLay(int itemNum, int giveawayNo) {
        // Finds a giveaway by row flag and giveaway number, releases its serials and removes it
        // from the row.
        List<GiveawayItemsBean> giveawayItemsBeanList = null;
        GiveawayItemsBean giveawayItemsBean = null;

        for (int i = itemsTemp.size() - 1; i >= 0; i--) {
            if ((itemNum + "").equals(itemsTemp.get(i).getFlagnum())) {
                giveawayItemsBeanList = itemsTemp.get(i).getGiveawayItems();
            }
        }
        if (giveawayItemsBeanList != null && giveawayItemsBeanList.size() > 0) {
            for (int i = 0; i < giveawayItemsBeanList.size(); i++) {
                if ((giveawayNo + "").equals(giveawayItemsBeanList.get(i).getFlagno())) {
                    giveawayItemsBean = giveawayItemsBeanList.get(i);
                }
            }
        }

        if (giveawayItemsBean.getImeiCodes() != null && giveawayItemsBean.getImeiCodes() != null) {
            if (giveawayItemsBean.getImeiAssistItems() != null) {//配件不为空
                for (int i = 0; i < giveawayItemsBean.getImeiAssistItems().size(); i++) {
                    if (giveawayItemsBean.getImeiAssistItems().get(i).getAllImeiAssist().size() > 0) {
                        imeis.removeAll(giveawayItemsBean.getImeiAssistItems().get(i).getAllImeiAssist()
                        );
                    }
                }
            } else {
                imeis.remove(giveawayItemsBean.getImeiCodes());
            }
        }
        giveawayItemsBeanList.remove(giveawayItemsBean);
    }

    /**
     * Unlocks or locks customer, goods, scanner, salesperson and warehouse inputs; the locked
     * branch also hides edit icons and the keyboard.
     */
    private void setViewVisibile(boolean visible) {
        mTvCustomerName.setFocusable(visible);
        mTvCustomerName.setEnabled(visible);

        mTvCustomerPhone.setFocusable(visible);
        mTvCustomerPhone.setEnabled(visible);

        mLlChooseCustomerName.setClickable(visible);
        mLlChooseCustomerPhone.setClickable(visible);
        mLlAddGoods.setClickable(visible);
        mIvScanner.setClickable(visible);
        mLlChooseEmployee.setClickable(visible);
        mLlChooseEmployeeB.setClickable(visible);
        mTvWarehouseNameOut.setClickable(visible);
        mIvWarehouseNameOut.setClickable(visible);

        if (visible) {

            mIvCustomerName.setVisibility(View.VISIBLE);
            mIvCustomerPhone.setVisibility(View.VISIBLE);
            mIvChooseEmployee.setVisibility(View.VISIBLE);
            mIvChooseEmployeeB.setVisibility(View.VISIBLE);
            mIvWarehouseNameOut.setVisibility(View.VISIBLE);
            mLlButtonGroup.setVisibility(View.VISIBLE);
            mSubmitSprint.setText("提交并打印");
            mLlAddGoods.setVisibility(View.VISIBLE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            mIvCustomerName.setVisibility(View.GONE);
            mIvCustomerPhone.setVisibility(View.GONE);
            mIvChooseEmployee.setVisibility(View.GONE);
            mIvChooseEmployeeB.setVisibility(View.GONE);
            mIvWarehouseNameOut.setVisibility(View.GONE);
            mLlPrice.setVisibility(View.GONE);
            mLlAddGoods.setVisibility(View.GONE);
            mLlAddReturnGoodsContainer.setVisibility(View.GONE);
            mRemarks.setHint("");
            if ("".equals(mEtChooseEmployeeB.getText().toString())) {
                mEtChooseEmployeeB.setHint("");
            }

        }
    }

    /**
     * Shows past purchases numbered from 1 with date, goods and price; an empty list hides the
     * block.
     */
    private void xfjlLay(List<CustomerInfoItems> item) {
        if (item == null || item.size() == 0) {
            mGdxfjl.setVisibility(View.GONE);
        } else {
            mGdLay.removeAllViews();
            mGdxfjl.setVisibility(View.VISIBLE);
            isOpenCustormerHistory = true; // 有消费记录
            for (int i = 0; i < item.size(); i++) {
                LinearLayout addgdlay = (LinearLayout) View.inflate(RetailBillNewActivity.this, R.layout.mdy_add_gd_item, null);
                mGdLay.addView(addgdlay);
                CustomerInfoItems rkditem = item.get(i);

                ((TextView) addgdlay.findViewById(R.id.create_date)).setText((i + 1) + "." + DateUtils.getTimeFormatStr(rkditem.getCreateDate(), "yyyy-MM-dd "));
                ((TextView) addgdlay.findViewById(R.id.goods_info)).setText(rkditem.getNameSpecColor());
                ((TextView) addgdlay.findViewById(R.id.goods_price)).setText("￥" + rkditem.getUnitPrice());

            }

        }
    }

    // 提交去收款时的按钮状态
    private void SubmitAndPaySet() {
        // Buttons for an editable bill: draft and submit-to-pay, no third button and no payment
        // list.
        mDraft.setVisibility(View.VISIBLE);
        mSubmitSprint.setVisibility(View.GONE);
        if (!ORDER_TYPE_T.equals(isAudting)) {
            mSubmit.setText("提交去收款");
        }
        mLlContainerPayment.setVisibility(View.GONE);
    }

    /**
     * Finds a row by flag number; returns null when none matches.
     */
    private ItemsBean getItemsBean(List<ItemsBean> itemsTemp, int num) {
        ItemsBean itemsBean = null;
        for (int i = 0; i < itemsTemp.size(); i++) {
            if ((num + "").equals(itemsTemp.get(i).getFlagnum())) {
                itemsBean = itemsTemp.get(i);
                break;
            }
        }
        return itemsBean;
    }

    /**
     * Draws a giveaway under its row, tagged "row,giveaway", with delete on editable bills, and
     * records its serials in imeis. The giveaway views are stored at the row index, so the last
     * one drawn for a row holds them.
     */
    private void addGiveaway(final GiveawayItemsBean giveawayItemsBean, final int giveawayNo, final int itemNum) {
        LinearLayout addGiveawaylay = (LinearLayout) View.inflate(RetailBillNewActivity.this, R.layout.giveaway_item, null);
        mLlGiveawayContainer[itemNum].addView(addGiveawaylay);
        addGiveawaylay.setTag(itemNum + "," + giveawayNo); // tag 为 商品序号,赠品序号

        if (isCanEditeBoolean()) {
            addGiveawaylay.setClickable(true);
            addGiveawaylay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) { //点击赠品 确认删除
                    new CustomerDialog(RetailBillNewActivity.this, "是否删除该赠品？") {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String text) {
                            String str = v.getTag().toString();
                            int index = str.indexOf(",");
                            int num = Integer.parseInt(str.substring(0, index));
                            int tag = Integer.parseInt(str.substring(index + 1));
                            View lay = mLlGiveawayContainer[itemNum].findViewWithTag(v.getTag());
                            mLlGiveawayContainer[itemNum].removeView(lay);
                            sxZpItemLay(itemNum, giveawayNo);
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
        mGiveawayInfo[itemNum] = (TextView) addGiveawaylay.findViewById(R.id.giveAway_info);

        mGiveawayQty[itemNum] = (TextView) addGiveawaylay.findViewById(R.id.giveAway_qty);

        mGiveawayImei[itemNum] = (TextView) addGiveawaylay.findViewById(R.id.giveAway_imei);

        mGiveawayGoodName[itemNum] = (TextView) addGiveawaylay.findViewById(R.id.giveAway_good_name);

        mGiveawayButtonRepair[itemNum] = (TextView) addGiveawaylay.findViewById(R.id.giveAway_button_repair);

        // No codes and not serial-managed: only name and quantity are shown; otherwise the codes
        // are shown too.
        if (giveawayItemsBean.getImeiCodes() == null && !"1".equals(giveawayItemsBean.getImeiFlag())) {
            if ("CouponOut".equals(giveawayItemsBean.getSalesType())) {//优惠券
                mGiveawayInfo[itemNum].setText(giveawayItemsBean.getNameSpec() + " " + giveawayItemsBean.getCouponTypeName());
            } else {
                mGiveawayInfo[itemNum].setText(giveawayItemsBean.getNameSpecColor());
            }
            mGiveawayQty[itemNum].setText("x" + df.format(Double.parseDouble(giveawayItemsBean.getReceiptQty())));
            mGiveawayImei[itemNum].setVisibility(View.GONE);
        } else {
            mGiveawayInfo[itemNum].setText(giveawayItemsBean.getNameSpecColor());
            mGiveawayQty[itemNum].setText("x" + df.format(Double.parseDouble(giveawayItemsBean.getReceiptQty())));
            mGiveawayImei[itemNum].setText("串：" + giveawayItemsBean.getImeiCodes());
            mGiveawayImei[itemNum].setVisibility(View.VISIBLE);
            if (giveawayItemsBean.getImeiAssistItems() != null && giveawayItemsBean.getImeiAssistItems().get(0) != null) {//如果不为空
                if (giveawayItemsBean.getImeiAssistItems().get(0).getAllImeiAssist().size() > 0) {
                    imeis.addAll(giveawayItemsBean.getImeiAssistItems().get(0).getAllImeiAssist());
                }
            } else {
                imeis.add(giveawayItemsBean.getImeiCodes());
            }
        }
        // 投保商品数据返回, 进行赋值
        if (giveawayItemsBean.getAcceptInsureItem() != null) {
            // Insured-phone details and a repair button follow the same steps as goods rows.
            mGiveawayGoodName[itemNum].setVisibility(View.VISIBLE);
            mGiveawayImei[itemNum].setVisibility(View.VISIBLE);
            mGiveawayGoodName[itemNum].setText("投保手机：" + giveawayItemsBean.getAcceptInsureItem().getNameSpecColor());
            mGiveawayImei[itemNum].setText("串码：" + giveawayItemsBean.getAcceptInsureItem().getImei());

            if ("10".equals(giveawayItemsBean.getAcceptInsureItem().getStep())) {
                mGiveawayButtonRepair[itemNum].setText("碎屏报修");
            } else if ("101".equals(giveawayItemsBean.getAcceptInsureItem().getStep())) {
                mGiveawayButtonRepair[itemNum].setText("报修详情");
            }
            mGiveawayButtonRepair[itemNum].setVisibility(View.VISIBLE);

            mGiveawayButtonRepair[itemNum].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoSuiPingBaoXiu(giveawayItemsBean.getAcceptInsureItem());
                }
            });
        }
    }

    /**
     * Adds a picked giveaway to a row: flagno zpInt, giveaway flag "T", appended to the row's list
     * and drawn with delete; serials go into imeis, then zpInt advances. The row's list must
     * exist, which the request 5 branch ensures.
     */
    private void addGiveawayData(MerchandiseInventoryDataZxing giveawayData, int num) {

        final GiveawayItemsBean giveawayItemsBeen = new GiveawayItemsBean();
        giveawayItemsBeen.setFlagno(zpInt + "");
        giveawayItemsBeen.setFlagnum(num + "");
        giveawayItemsBeen.setGoodsName(giveawayData.getName());
        giveawayItemsBeen.setGoodsId(giveawayData.getId());
        giveawayItemsBeen.setGoodsTypeType(giveawayData.getType());
        giveawayItemsBeen.setUnitName(giveawayData.getUnitName());
        giveawayItemsBeen.setUnitId(giveawayData.getUnitName());
        giveawayItemsBeen.setImeiFlag(giveawayData.getImeiFlag());
        giveawayItemsBeen.setColorLabel(giveawayData.getColorLabel());
        giveawayItemsBeen.setColor(giveawayData.getColor());
        giveawayItemsBeen.setSpec(giveawayData.getSpec());
        giveawayItemsBeen.setSpecLabel(giveawayData.getSpecLabel());
        giveawayItemsBeen.setReceiptQty(giveawayData.getReceiptQty());
        giveawayItemsBeen.setStockNum(giveawayData.getStockNum());

//赠品和优惠券

        giveawayItemsBeen.setCouponType(giveawayData.getCouponType());//优惠券类型
        giveawayItemsBeen.setSalesType(giveawayData.getSalesType());
        giveawayItemsBeen.setCouponTypeName(giveawayData.getCouponTypeName());
        giveawayItemsBeen.setGiveawayFlag("T");
        //配件
        giveawayItemsBeen.setImeiAssistItems(giveawayData.getImeiAssistItems());

        giveawayItemsBeen.setImeiCodes(giveawayData.getImei());
        getItemsBean(itemsTemp, num).getGiveawayItems().add(giveawayItemsBeen);

        LinearLayout addGiveawaylay = (LinearLayout) View.inflate(RetailBillNewActivity.this, R.layout.giveaway_item, null);
        mLlGiveawayContainer[num].addView(addGiveawaylay);   // tag 为 商品序号,赠品序号
        addGiveawaylay.setTag(num + "," + zpInt);

        addGiveawaylay.setClickable(true);
        addGiveawaylay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) { //点击赠品
                new CustomerDialog(RetailBillNewActivity.this, "是否删除该赠品？") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String text) {
                        String str = v.getTag().toString();
                        int index = str.indexOf(",");
                        int num = Integer.parseInt(str.substring(0, index));
                        int tag = Integer.parseInt(str.substring(index + 1));
                        View lay = mLlGiveawayContainer[num].findViewWithTag(v.getTag());
                        mLlGiveawayContainer[num].removeView(lay);
                        sxZpItemLay(num, tag);
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String text) {
                        dialog.dismiss();
                    }
                };

            }
        });
        mGiveawayInfo[zpInt] = (TextView) addGiveawaylay.findViewById(R.id.giveAway_info);
        mGiveawayInfo[zpInt].setTag(num + "," + zpInt);

        mGiveawayQty[zpInt] = (TextView) addGiveawaylay.findViewById(R.id.giveAway_qty);
        mGiveawayQty[zpInt].setTag(num + "," + zpInt);

        mGiveawayImei[zpInt] = (TextView) addGiveawaylay.findViewById(R.id.giveAway_imei);
        mGiveawayImei[zpInt].setTag(num + "," + zpInt);


        if ("CouponOut".equals(giveawayData.getSalesType())) { // 优惠券
            mGiveawayInfo[zpInt].setText(giveawayItemsBeen.getNameSpec() + "  " + giveawayItemsBeen.getCouponTypeName());
        } else {
            mGiveawayInfo[zpInt].setText(giveawayItemsBeen.getNameSpecColor());
        }
        mGiveawayQty[zpInt].setText("x" + giveawayItemsBeen.getReceiptQty());
        //有串码时显示串码
        if ("1".equals(giveawayData.getImeiFlag()) && giveawayData.getImei() != null) {
            giveawayItemsBeen.setImeiCodes(giveawayData.getImei());
            mGiveawayImei[zpInt].setText(giveawayData.getImei());

            if (giveawayData.getImeiAssistItems() != null && giveawayData.getImeiAssistItems().get(0) != null) {//如果不为空
                if (giveawayData.getImeiAssistItems().get(0).getAllImeiAssist().size() > 0) {
                    imeis.addAll(giveawayData.getImeiAssistItems().get(0).getAllImeiAssist());
                }
            } else {
                imeis.add(giveawayData.getImei());
            }

        } else {
            mGiveawayImei[zpInt].setVisibility(View.GONE);
        }

        zpInt++;
    }

    /**
     * Applies every picker result. Any return, cancelled or not, marks the bill edited and clears
     * hasOpen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hasEdit = true;
        hasOpen = false;
        // New warehouse: choosing the same one does nothing; otherwise goods, serials, payments,
        // coupon codes and the paid amount are cleared.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            StoreData mStoreOut = (StoreData) data.getSerializableExtra("storeData");
            if (TextUtils.equals(mStoreOut.getId(), queryOfficeId)) {
                LogUtils.e("选择相同门店不处理");
                return;
            }
            mTvWarehouseNameOut.setText(mStoreOut.getName());
            queryOfficeId = mStoreOut.getId();
            if (itemsTemp != null) {
                itemsTemp.clear();
            }

            // 清理商品列表
            if (mLlGoodsContainer != null) {
                mLlGoodsContainer.removeAllViews();
            }
            if (imeis != null) {
                imeis.clear();
            }
            if (allImeis != null) {
                allImeis.clear();
            }
            if (mBiItemsBeen != null) {
                mBiItemsBeen.clear();
            }
            if (useCouponCodes != null) {
                useCouponCodes.clear();
            }
            hasPayPrice = 0d;
            mPayPrices.setVisibility(View.GONE);
            mTvSum.setText("0件商品  金额: ");
            String format = TextTools.getPriceString(0d);
            mTotalPrices.setText(Html.fromHtml(format));

        } else if (requestCode == 1 && resultCode == RESULT_OK) { //会员信息界面返回的
            if (data != null) {
                mGdLay.removeAllViews(); //清理会员积分信息
                mCustomerData = (CustomerData) data.getSerializableExtra("customerData");
                if (mCustomerData.getName() != null) {
                    mTvCustomerName.setText(mCustomerData.getName());
                    customerName = mTvCustomerName.getText().toString();
                }
                if (mCustomerData.getMobile() != null) {
                    mTvCustomerPhone.setText(mCustomerData.getMobile());
                    mobile = mTvCustomerPhone.getText().toString();
                }
                // Without a member uid the customer id becomes "-1".
                if (mCustomerData.getUid() != null) {
                    customerId = mCustomerData.getUid();
                    sex = mCustomerData.getSex() + "";
                } else {
                    customerId = "-1";
                }
                //如果会员积分条目不为空，则显示会员积分信息
                if (data.getSerializableExtra("CustomerInfoItems") != null) {
                    mGdxfjl.setVisibility(View.VISIBLE);
                    List<CustomerInfoItems> items = (List<CustomerInfoItems>) data.getSerializableExtra("CustomerInfoItems");
                    xfjlLay(items);
                } else {
                    mGdxfjl.setVisibility(View.GONE);
                }
                mLlSettleAccounts.setVisibility(View.VISIBLE); //显示金额结算

            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) { //选择的商品 返回的
            if (data != null) {
                // The first goods result reveals the buttons and totals.
                if (isFirst) {
                    isFirst = false;
                    mLlButtonGroup.setVisibility(View.VISIBLE);
                    mLlSettleAccounts.setVisibility(View.VISIBLE);
                    if ("查看零售单".equals(mTag) || "零售单".equals(mTag)) {
                        SubmitAndPaySet();
                    } else {
                        mDraft.setVisibility(View.VISIBLE);
                        if (!"T".equals(isAudting)) { //审核单据不显示
                            mSubmitSprint.setVisibility(View.VISIBLE);
                            mSubmit.setText("提交");
                        }
                    }
                    mSubmit.setVisibility(View.VISIBLE);
                }
                MerchandiseInventoryDataZxing addItemData = (MerchandiseInventoryDataZxing) data.getSerializableExtra("merchandiseInventoryData");
                if (data.getStringExtra("num") != null) {
                    int num = Integer.parseInt(data.getStringExtra("num"));
                    // Edit results remove the old row's view and data before the new row is added.
                    if (data.getBooleanExtra("edit", false)) {
                        // 移除原条目，添加新条目
                        View viewWithTag = mLlGoodsContainer.findViewWithTag(num);
                        mLlGoodsContainer.removeView(viewWithTag);
                        sxSpItemtemp2Lay(num + "");
                    }
                    // A coupon returned by the chooser becomes the row's only coupon when the row
                    // has none.
                    if (data.getSerializableExtra("useCouponData") != null) {
                        UseCouponData mOrderCouponData = (UseCouponData) data.getSerializableExtra("useCouponData");
                        addItemData.setHasCoupon(true);  //有代金券
                        if ("T".equals(mOrderCouponData.getIsOrder())) { //直接绑定订单
                            addItemData.setOrderCoupon(true);
                        }
                        if (addItemData.getWsvcItems() == null) {
                            ArrayList<UseCouponData> useCouponDatas = new ArrayList<>();
                            useCouponDatas.add(mOrderCouponData);  // 新生成的商品item
                            addItemData.setWsvcItems(useCouponDatas);
                        }
                    }
                }

                // Coupon goods in a retail bill have their stock recorded for the save check.
                if ("零售单".equals(mTag) && "CouponOut".equals(addItemData.getSalesType())) {
                    setItems.put(addItemData.getId(), new GoodsData(addItemData.getId(), addItemData.getName(), addItemData.getStockNum()));
                }
                if (addItemData != null) {
                    addGoods(addItemData); //添加商品
                }
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                String tag = data.getStringExtra("tag");
                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                StoreData serializableExtra = (StoreData) data.getSerializableExtra("storeData");
                if ("选择销售员".equals(tag)) {
                    mEtChooseEmployee.setText(name);
                    saler1 = name;
                    salerId1 = id;
                } else if ("选择销售员2".equals(tag)) {
                    mEtChooseEmployeeB.setText(name);
                    saler2 = name;
                    salerId2 = id;
                }
            }
        } else if (requestCode == 4 && resultCode == RESULT_OK) { //返回的扫描填充数据
            if (data != null) {
                // The scanned value goes to the goods picker, whose result returns as request 2.
                getAllGoodsImei(); //获取扫码的所有IMEI

                String result = data.getStringExtra("result");
                Intent intent = new Intent(this, ChooseStockGoodsNewActivity.class);
                intent.putExtra("value", result);
                if (queryOfficeId != null) {
                    intent.putExtra("queryOfficeId",queryOfficeId);
                }
                intent.putExtra("tag", "商品");
                intent.putExtra("imeis", (Serializable) allImeis);
                startActivityForResult(intent, 2);
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) { //得到赠品
            if (data != null) {
                giveawayData = (MerchandiseInventoryDataZxing) data.getSerializableExtra("merchandiseInventoryData");
                if ("零售单".equals(mTag) && "CouponOut".equals(giveawayData.getSalesType())) {
                    setItems.put(giveawayData.getId(), new GoodsData(giveawayData.getId(), giveawayData.getName(), giveawayData.getStockNum()));
                }

                int num = Integer.parseInt(data.getStringExtra("num")); //得到商品的位置
                ItemsBean itemsBean = getItemsBean(itemsTemp, num);
                // Existing giveaways set zpInt to their count; a row without any gets a new list.
                if (itemsBean.getGiveawayItems() != null && itemsBean.getGiveawayItems().size() > 0) {
                    zpInt = itemsBean.getGiveawayItems().size();
                } else {
                    //双重锁
                    if (giveawayItems[num] == null) {
                        synchronized (RetailBillNewActivity.class) {
                            if (giveawayItems[num] == null) {
                                giveawayItems[num] = new ArrayList<>();
                                itemsBean.setGiveawayItems(giveawayItems[num]);
                            }
                        }
                    }
                }
                //把赠品添加到该商品下
                addGiveawayData(giveawayData, num);
            }
        } else if (requestCode == 6 && resultCode == RESULT_OK) {
            // 备注
            String remark = data.getStringExtra("remarks");
            if (!TextUtils.isEmpty(remark)) {
                mRemarks.setText(remark);
            }
        } else if (requestCode == 12 && resultCode == RESULT_OK) {
            // 快递备注
            String remark = data.getStringExtra("remarks");
            if (!TextUtils.isEmpty(remark)) {
                mTvExpressRemarks.setText(remark);
            }
            // The remark is written into the express order even when empty.
            imSoldOrder.remarks = remark;
        } else if (requestCode == 13 && resultCode == RESULT_OK) {
            // 选择快递公司
            String id = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            if (!TextUtils.isEmpty(name)) {
                mTvChooseExpressCompany.setText(name);
            }
            imSoldOrder.comName = name;
            imSoldOrder.com = id;
        } else if (requestCode == 14 && resultCode == RESULT_OK) {
            // 扫描快递单号
            String value = data.getStringExtra("result");
            if (!TextUtils.isEmpty(value)) {
                mTvEditExpressCode.setText(value);
                imSoldOrder.nu = value;
            }
        } else if (requestCode == 8 && resultCode == RESULT_OK) { //选择的优惠券返回
            if (data != null) {


                // Applies a chosen coupon from the price before any coupon. Online-paid coupons
                // set the unit to the paid price: 100 with 80 paid gives unit 80 and discount 20.
                // Vouchers deduct getDiscountsPrice capped by the balance left after other rows,
                // and a non-positive result is refused. Other coupons work like online-paid ones
                // without the paid amount.
                String coupon_price; //商品的原价
                String numString = data.getStringExtra("num");
                int num = Integer.parseInt(numString);
                UseCouponData useCouponData = (UseCouponData) data.getSerializableExtra("useCouponData");

                ItemsBean itemsBean = getItemsBean(itemsTemp, num);
                if (TextUtils.isEmpty(itemsBean.getShowPrice())) {
                    coupon_price = itemsBean.getUnitPrice();
                } else {
                    coupon_price = itemsBean.getShowPrice();
                }

                double price = Double.parseDouble(coupon_price);


                double couponPrice = 0d;

                //如果是使用微商城优惠券 直接返回的是实际价格
                if ("couponTypeGroup".equals(useCouponData.getCouponType())
                        || "couponTypeMall".equals(useCouponData.getCouponType())
                        || "couponTypeIntegral".equals(useCouponData.getCouponType())) {

                    itemsBean.setGroup(true);
                    //实际支付价格
                    hasPayPrice += useCouponData.getTotalPrice();
                    mPayPrices.setVisibility(View.VISIBLE);
                    mPayPrices.setText( "已在线支付："+df.format(hasPayPrice));

                    couponPrice = price - useCouponData.getTotalPrice();
                    price = useCouponData.getTotalPrice();
                    itemsBean.setUnitPrice(df.format(price));
                    itemsBean.setShowPrice(df.format(couponPrice + price));

                } else if ("couponTypeVouchers".equals(useCouponData.getCouponType())) { //使用代金券

                    // Price 100, a 10% rule and balance 50 with 45 used elsewhere leave 5, so the
                    // discount is 5 and the unit 95.
                    itemsBean.setVouchers(true);
                    UseCouponData.RulesBean rules = useCouponData.getRules();
                    // 使用抵金额和抵扣比例，0为不限制
                    // 商品金额的百分比的优惠抵扣
                    couponPrice = getDiscountsPrice(price, rules);
                    // 代金券剩余可抵扣的额度
                    double remainderPrice = getMaxPrice(numString, useCouponData.getCouponCode(), rules.getSurplusAmount());
                    if (couponPrice > remainderPrice) {
                        couponPrice = remainderPrice;
                    }
                    // A remaining balance or a deduction of zero or less rejects the coupon. The line is
                    // left unchanged and nothing further runs.
                    if (remainderPrice <= 0d || couponPrice <= 0d || couponPrice > remainderPrice) {
                        ShowMsg("代金券余额不足，请修改商品单价或更换代金券");
                        return;
                    }
                    itemsBean.setUnitPrice(df.format(price - couponPrice));
                    useCouponData.setTotalPrice(Double.parseDouble(itemsBean.getUnitPrice()));

                }else {
                    //使用优惠券后商品单品的价格减少
                    couponPrice = price - useCouponData.getTotalPrice();
                    price = useCouponData.getTotalPrice(); //实际支付价格
                    itemsBean.setUnitPrice(df.format(price));
                    itemsBean.setShowPrice(df.format(couponPrice + price));
                }


                // 记录已使用的优惠券（代金券除外）
                if (!useCouponCodes.contains(useCouponData.getCouponCode()) && !"couponTypeVouchers".equals(useCouponData.getCouponType())) {
                    useCouponCodes.add(useCouponData.getCouponCode());
                }
                itemsBean.setHasCoupon(true);
                //代金券对应的优惠
                useCouponData.setDiscountsPrice(couponPrice);
                //优惠描述
                if (TextUtils.isEmpty(useCouponData.getSummary())) {
                    // A missing summary is built from the type name and discount, plus points for
                    // integral coupons.
                    if ("couponTypeIntegral".equals(useCouponData.getCouponType())) {
                        useCouponData.setSummary(useCouponData.getCouponTypeName() + " " + "优惠：￥" + df.format(useCouponData.getDiscountsPrice()) + " 抵扣积分：" + df.format(useCouponData.getIntegral()));
                    } else {
                        useCouponData.setSummary(useCouponData.getCouponTypeName() + " " + "优惠：￥" + df.format(useCouponData.getDiscountsPrice()));
                    }
                }
                mTvCouponDesc[num].setText(useCouponData.getSummary());
                //单品金额控制
                if (!TextUtils.isEmpty(itemsBean.getShowPrice())) {
                    mGoodsPrice[num].setText("￥" + df.format(Double.parseDouble(itemsBean.getShowPrice())));
                    //计算合计控制
                    setmGoodsTotalPriceText(mGoodsTotalPrice[num], itemsBean);
                }

                //优惠券绑定
                ArrayList<UseCouponData> useConponDatas = new ArrayList<>();
                useConponDatas.add(useCouponData);
                itemsBean.setWsvcItems(useConponDatas);

                //总金额控制
                computerTotalPrices();
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // Reloads the bill after a repair screen returns.
            if (!TextUtils.isEmpty(orderListData.getId())) {
                initOrderData(orderListData.getId(), "queryCouponSalesDetailsNew_v2");
            } else {
                initOrderData(orderListData.getBillId(), "queryCouponSalesDetailsNew_v2");
            }
        } else if (requestCode == 120 && resultCode == RESULT_OK) { //延保
            // The chosen grade becomes the row's single service line at quantity 1, not a
            // giveaway; if the box is already checked texts and totals update, otherwise checking
            // it runs its listener.
            GradeItemsBean item = (GradeItemsBean) data.getSerializableExtra("item");
            String mPosition = data.getStringExtra("num");
            int num = Integer.parseInt(mPosition);
            ItemsBean itemsBean = getItemsBean(itemsTemp, num);
            itemsBean.setHasSecurityItems(true);
            if (itemsBean.getSecurityItems() != null && itemsBean.getSecurityItems().size() > 0) {
                itemsBean.getSecurityItems().get(0).setSecurityServiceGrade(item);
            } else {
                itemsBean.setSecurityItems(new ArrayList<GiveawayItemsBean>());
                itemsBean.getSecurityItems().add(new GiveawayItemsBean());
                itemsBean.getSecurityItems().get(0).setSecurityServiceGrade(item);
            }
            GiveawayItemsBean giveawayItemsBean = itemsBean.getSecurityItems().get(0);
            giveawayItemsBean.setId("-1");
            giveawayItemsBean.setGoodsId(item.getId());
            giveawayItemsBean.setGoodsName(item.getSecurityServiceName() + " " + item.getGradeName());
            giveawayItemsBean.setSalesType("SecurityService");
            giveawayItemsBean.setReceiptQty("1");
            giveawayItemsBean.setUnitPrice(df.format(item.getUnitPrice()));
            giveawayItemsBean.setTotalPrice(df.format(item.getUnitPrice()));
            giveawayItemsBean.setGiveawayFlag("F");


            if (isCheckBox[num].isChecked()) {
                if (mTvSecurityserviceDesc[num] != null) {
                        mTvSecurityserviceDesc[num].setText(item.getSecurityServiceName() + " " + item.getGradeName());
                }
                if (mSecurityPrice[num] != null) {
                    mSecurityPrice[num].setText(df.format(item.getUnitPrice()));
                }
                setmGoodsTotalPriceText(mGoodsTotalPrice[num], itemsBean);
                //总金额控制
                computerTotalPrices();
            }else {
                isCheckBox[num].setChecked(true);
            }
        }
    }

    /**
     * 计算优惠券除当前商品外剩余的可抵扣额度
     */
    private double getMaxPrice(String index, String couponCode, double couponPrice) {
        // Voucher balance minus discounts already applied on other rows with the same code:
        // balance 100 with 30 and 25 used gives 45.
        double usedCouponPrice = 0d;
        for (int i = 0; i < itemsTemp.size(); i++) {

            if (index.equals(itemsTemp.get(i).getFlagnum())) {
                continue;
            }

            List<UseCouponData> wsvcItems = itemsTemp.get(i).getWsvcItems();
            if (wsvcItems != null && wsvcItems.size() > 0) {
                if (wsvcItems.get(0) != null && wsvcItems.get(0).getCouponCode().equals(couponCode)) {
                    usedCouponPrice += wsvcItems.get(0).getDiscountsPrice();
                }
            }
        }
        return couponPrice - usedCouponPrice;
    }

    /**
     * 计算抵扣的价格
     *
     * @param price 商品单价
     * @param rules 优惠券限制条件
     * @return 可抵扣的金额
     */
    private double getDiscountsPrice(double price, UseCouponData.RulesBean rules) {
        // Voucher deduction. Fixed cap: smallest of cap, balance and price, so cap 30, balance 20,
        // price 100 give 20. Ratio: percent of price capped by balance, so 15% of 200 is 30,
        // capped at 25. Both: 20% of 300 is 60, capped at 50, then balance 80 leaves 50. Neither:
        // balance capped by price.
        double total;
        if (rules.getTermsPriceMax() == 0 && rules.getTermsDeductMax() != 0) { // 固定金额
            // With a fixed amount, the deduction is the smallest of the cap, the balance and the
            // price.
            total = rules.getTermsDeductMax() > rules.getSurplusAmount() ? rules.getSurplusAmount() : rules.getTermsDeductMax();
            total = total > price ? price : total;
        } else if (rules.getTermsPriceMax() != 0 && rules.getTermsDeductMax() == 0) { // 比例
            total = rules.getTermsPriceMax() * price / 100;
            total = total > rules.getSurplusAmount() ? rules.getSurplusAmount() : total;
        } else if (rules.getTermsPriceMax() != 0 && rules.getTermsDeductMax() != 0) { // 比例和金额
            total = rules.getTermsPriceMax() * price / 100;
            total = total > rules.getTermsDeductMax() ? rules.getTermsDeductMax() : total;
            total = total > rules.getSurplusAmount() ? rules.getSurplusAmount() : total;
        } else {
            total = rules.getSurplusAmount() > price ? price : rules.getSurplusAmount();
        }
        return total;
    }

    /**
     * 计算和数量
     */
    private void computerTotalPrices() {
        // Refreshes the bill's item count and total labels.
        int computerdAcount = computerdAcount();
        double computedPrice = computedPrice();
        mTvSum.setText(computerdAcount + "件商品  金额: ");
        String format = TextTools.getPriceString(computedPrice);
        mTotalPrices.setText(Html.fromHtml(format));
    }

    /************************************************************************
     * 网络通信
     ************************************************************************/
    //websocket连接
    private void openWebsocket(){
        URI uri = null;

        try {
            uri = new URI("wss://" + couponUrl.replace("https://", "") + "/alipay/webSocket//DZQLQ" + (TextUtils.isEmpty(couponSoldCode) ? billId : couponSoldCode));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        mSocketWorker = new WebSocketWorker(uri, new Draft_6455());
        try {
            mSocketWorker.connectBlocking();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    //发送请求获取红冲小票.
    private void createRedRecoilCouponSold(){
        // Posts the red reversal with the reason; any parsed response shows its message, and
        // confirming closes the screen.
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing())
            mDialog.show();

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass","createRedRecoilCouponSold_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken",sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("billId", orderId);
        params.addBodyParameter("remarks", reason);

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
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
                        if (null != retBase) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            CustomerDialog mCustomerDialog = new CustomerDialog(
                                    RetailBillNewActivity.this, true, retBase.getInfo()) {
                                @Override
                                protected void btnComfirmEvent(AlertDialog dialog, String mEdit) {
                                    RetailBillNewActivity.this.finish();
                                }

                                @Override
                                protected void btnCancelEvent(AlertDialog dialog, String mEdit) {

                                }
                            };
                        }
                    }

                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        error.printStackTrace();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ToastUtil.showToast("服务请求失败");
                    }
                });
    }

    /************************************************************************
     * 键盘事件
     ************************************************************************/
    /**
     * 返回键监听
     * @param event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same choices as the back button.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if(delOrNot){
                new CustomerDialog(this, "该单据已存为草稿，是否删除？") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String mEdit) {
                        RetailBillNewActivity.this.delOrder(orderId);
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String mEdit) {
                        dialog.dismiss();
                        RetailBillNewActivity.this.finish();
                    }
                };
            } else {
                if(isCanEditeBoolean() && hasEdit){
                    new CustomerDialog(this, "退出时是否存为草稿？") {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String mEdit) {
                            if(RetailBillNewActivity.this.isCanSave()){
                                RetailBillNewActivity.this.saveData("new",false, false);
                            }
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String mEdit) {
                            dialog.dismiss();
                            RetailBillNewActivity.this.finish();
                        }
                    };
                } else {
                    EventBus.getDefault().post(new RefreshEvent(true));
                    finish();
                }
            }
        }
        // Returns false for every key.
        return false;
    }

    /**
     * A picker closed without a result still clears the guard here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //重设hasOpen为false
        hasOpen = false;
    }

    /**
     * Drops the OSS client reference before the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        if (null != mOssUtils) {
            mOssUtils.setOSS(null);
        }
        super.onDestroy();
    }

    /************************************************************************
     * 其他
     ************************************************************************/
    //设置logo设置数量.
    private void setMenuNum() {
        // 0 hides the badge, 1 to 99 show the number, anything else shows "...": 150 gives "...".
        if (mNumTag == 0) {
            mMenuNum.setVisibility(View.GONE);
        } else if (mNumTag > 0 && mNumTag < 100) {
            mMenuNum.setVisibility(View.VISIBLE);
            mMenuNum.setText(mNumTag + "");
        } else {
            mMenuNum.setVisibility(View.VISIBLE);
            mMenuNum.setText("...");
        }
    }

    /**
     * The cast to T is unchecked and erased, so the same throwable is thrown while the compiler
     * treats the call as unchecked.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }
}
