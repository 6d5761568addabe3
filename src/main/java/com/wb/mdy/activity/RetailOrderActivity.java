package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import com.wb.mdy.adapter.ChooseCapitalUnitsAdapter;
import com.wb.mdy.model.BiItemsBean;
import com.wb.mdy.model.CustomerData;
import com.wb.mdy.model.GoodsNameDataBean;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.UnitsData;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.ImageTextButton;
import com.wb.mdy.ui.widget.ListItemView;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.SpinnerView;
import com.xys.libzxing.zxing.utils.GiveawayItemsBean;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.AdapterView;
import butterknife.ButterKnife;
import com.lidroid.xutils.util.LogUtils;
import com.wb.mdy.MdyContext;
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.util.CashierInputFilter;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.WinToast;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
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
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.DataTools;
import com.wb.mdy.util.ToastUtil;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import com.wb.mdy.ui.widget.MyFrameLayout;
import com.wb.mdy.util.BarCodeCheckInventoryTools;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import java.io.Serializable;
import com.wb.mdy.util.CustomerDialog;
import android.content.DialogInterface;
import org.greenrobot.eventbus.EventBus;
import com.xys.libzxing.zxing.utils.ImeiAssistItems;
import com.cs.framework.utils.StrUtil;
import java.util.Arrays;
import android.view.KeyEvent;
import com.wb.mdy.model.CustomerInfoItems;
import com.wb.mdy.model.RetXfgdList;
import com.wb.mdy.model.StoreData;

/**
 * Order-entry screen shared by several document kinds: wholesale, gift, retail return, retail
 * exchange, wholesale return, cost-price setting and loss reports. The kind is chosen by mTag; a
 * "查看" prefix marks the view-or-edit form of an existing document.
 * 零售开单
 * Order-entry screen whose behaviour depends on the title in mTag (retail return, retail exchange,
 * wholesale, cost price, and their view modes); onActivityResult routes each child screen's reply
 * by request code.
 * @Description 零售订单
 */
public class RetailOrderActivity extends BaseActionBarActivity {
    /** 日期选择器的tag */
    private static final String DATEPICKER_TAG = "RetailOrderActivity";


    private String permissionTag;

    private MdyPermission permission;

    private String token;

    private String orderId;

    private String userId;

    private String mUserId;

    private String companyCode;
    private int sum;

    //客户Id
    private String customerId;// 用户1
    private String customerName;// 客户名
    private String mobile;// 电话
    private boolean needRefresh;//是否需要刷新

    private String actionType;
    /**
     * 显示当前页面的单据的单位名称等信息--单据标记
     */
    //销售类型
    private String mTag;// 大标题
    private AlertDialog alertDialog;
    private CustomerData mCustomerData;
    private TextView title;
    private View titleview;


    private List<ItemsBean> items;
    private List<BiItemsBean> itemsBeanList;//付款方式信息
    private LayoutInflater inflater;
    private LayoutInflater inflaterl;
    private int pgInt = 0;
    private int zjInt = 0;
    int zpInt = 0;

    /**
     * Both temporary item lists start empty rather than null, so they can be added to or iterated
     * without a null check.
     */
    private List<ItemsBean> itemsTemp1 = new ArrayList<>();
    private List<ItemsBean> itemsTemp2 = new ArrayList<>();

    private boolean selectStr = false;

    /**
     * 是否开启审核
     **/
    private String isAudting;
    private OrderListData orderListData;
    private DecimalFormat df;

    private String   reason;
    private OrderPostDataBean seeDataBean;//编辑的数据

    private List<ItemsBean> recordDatasLists;

    private String stock;
    /**
     * An array of generic lists. Each element is null until a list is assigned, so check an
     * element before reading it.
     */
    private List<GiveawayItemsBean>[] giveawayItems;
    private  List<GoodsNameDataBean> goodsNameDataBeans;


    /**
     * Paired by index with xbValue, so both arrays must keep the same length and order: "1" goes
     * with 男 and "0" with 女.
     */
    private String[] xbId = new String[]{"1", "0"};
    private String[] xbValue = new String[]{"男", "女"};
    private String sex;

    /**
     * Fixed capacity for every per-row array below. It must stay declared above them, because a
     * field initializer cannot refer by simple name to a field declared later. Raising it enlarges
     * every array at once.
     */
    private int numLay = 1000;

    ImageView mIvChooseEmployee;
    ImageView mIvChooseEmployeeB;

    ImageView mIvCustomerName;
    ImageView mIvCustomerPhone;
    ImageView mIvScanner;
    ImageView mIvReturnScanner;
    ImageView mIvChooseUnit;
    ImageView mIvDirection;
    ImageView mIvWarehouseNameOut;


    TextView mTvId;
    //制单人
    TextView mTvCreator;
    //审核人
    TextView mTvReviser;
    //审核时间
    TextView mIvReviseTime;
    //制单时间
    TextView mTvCreateTime;
    TextView mTvChooseEmployeeTitle;
    TextView mTvConfirmer;
    // 客户名字
    TextView mTvCustomerName;
    // 客户手机号
    TextView mTvCustomerPhone;
    TextView mTvConfirmerTime;
    TextView mTvGoodsTitle;
    //总金额
    TextView mTvSum;
    TextView mTvReturnGoodsTitle;
    TextView mTvAddGoods;
    TextView mTvSave;
    /**
     * 显示当前页面的单据的单位名称等信息--应收应付
     */
    TextView mTvReceivables;// 应收款
    TextView mTvReceivablesOrAccountsPayable;
    TextView mTvAddPaymentTitle;
    TextView mTvAccounts;
    //出库仓库名称
    // 选择门店
    TextView mTvWarehouseNameOut;

    //备注
    EditText mEtRemark;
    TextView mEtGoods;

    TextView mEtChooseEmployee;// 选择销售员
    TextView mEtChooseEmployeeB;// 选择销售员B
    TextView mEtReturnGoods;
    TextView mEtGoodsTypeTitle;
    /**
     * 显示当前页面的单据的单位名称等信息--单位
     */
    //单位
    TextView mEtGoodsType;//餐宴_婚宴酒水收单_零售单_批发单或其他-选择的承办单位 // 商品类型

    SpinnerView mXbValue;
    LinearLayout mLlButtonGroup;// 按钮群
    LinearLayout mLlBottomDesc;
    //增加付款项目
    LinearLayout mLlAddPayment;

    LinearLayout mLlChooseUnits;
    LinearLayout mChooseUnits1;
    LinearLayout mChooseUnits2;
    /**
     * 显示当前页面的单据的单位名称等信息--零件
     */
    LinearLayout mLlUnitsParts;
    LinearLayout mLlUnitsContainer;

    LinearLayout mLlCacheUnitsLay;

  //编辑容器
    LinearLayout mLlEditor;
    // 商品信息
    LinearLayout mLlHeadContainer;
    //商品类型容器
    LinearLayout mLlGoodsContainer;//声明一个布局变量
    LinearLayout mLlReturnGoodsContainer;// 退货显示的容器
    //付款方式     
    LinearLayout mLlContainerPayment;
    /**
     * 支出的时候结算的切换 零售单
     */
    //底部结算和草稿提交
    LinearLayout mLlSettleAccounts;// 结算
    LinearLayout mLlCustomerSex;
    //顾客记录父布局
    LinearLayout mGdLay;
    LinearLayout mGdxfjl;
    LinearLayout mLlEtChooseEmployeeB;
    //增加商品
    LinearLayout mLlAddGoods;
    LinearLayout mLlAddReturnGoodsContainer;
    LinearLayout mLlOrderLay;
    LinearLayout mOrderCostGrossLay;
    LinearLayout mLlSum;
    LinearLayout mLlConfirm;

    LinearLayout mLlRestoreConfirm;
    LinearLayout mAllContainer;
    TextView mTvRestoreName;
    TextView mTvRestoreData;
    TextView mSelectXfjl;
    TextView mCostTotalPrice;

    TextView mGiveCostTotalPrice;
    TextView mGrossprofit;
    TextView mGrossProfitBalanceAmount;
    //出库仓库
    TextView mLastSaleTime;
    TextView mTvSalesHistory;

    ScrollView mOrderMian;
    private boolean mOrderMianIsMove;


    //草稿
    // 提交
    DrawableLeftCenterTextView mDraft;
    //提交
    DrawableLeftCenterTextView mSubmit;

    DrawableLeftCenterTextView mSubmitSprint;

    private LoadingDialog mDialog;

    private PopupWindow popupWindow;

    ListView mResultListView;

    TextView mBack;
    TextView mMenuNum;
    TextView mZuijinTitle;

    LinearLayout llWarehouseNameOut;


    private TextView popWindow;
    private boolean delOrNOt;
    private boolean isOne;
    boolean isShowWarehouseOut;//是否显示仓库。

    /**
     * A HashSet, so duplicate units are decided by UnitsData's equals and hashCode. It starts
     * empty rather than null.
     */
    private Set<UnitsData> mTempUnitsDatas = new HashSet<>();
    private InputFilter[] mInputFilter;


    /**
     * Each array from here on is indexed by the same row number, so one row's views sit at one
     * shared index across all of them. Any row index of numLay or above throws
     * ArrayIndexOutOfBoundsException. Slots stay null until a row's view is stored there.
     */
    private ListItemView[] mLtvGoodsContainer = new ListItemView[numLay];
    private TextView[] mBtDel = new TextView[numLay];
    private TextView[] mTvGoodsType = new TextView[numLay];
    //付款方式和金额
    private ImageTextButton[] mSpModeOfPayments = new ImageTextButton[numLay];// 付款方式
    private ImageTextButton[] mSpImei = new ImageTextButton[numLay];
    private EditText[] mEtReceiptQty = new EditText[numLay];
    //付款金额输入框
    private EditText[] mEtPrices = new EditText[numLay];
    private TextView[] mETotalPrice = new TextView[numLay];
    private LinearLayout[] ll_unitPrice = new LinearLayout[numLay];
    private EditText[] mEtUnitPrice = new EditText[numLay];
    private EditText[] mRemark = new EditText[numLay];
    private String officeName;
    private TextView[] mTvOfficeName = new TextView[numLay];
    private TextView[] mTvAllotTitle = new TextView[numLay];
    private TextView[] mTishiMinPrice = new TextView[numLay];
    private TextView[] mTvGoodsColorImei = new TextView[numLay];
    private TextView[] mTvGoodsColor = new TextView[numLay];
    /**
     * Per-row controls for items given away alongside a sold item.
     */
    private TextView[] mAddGiveaway = new TextView[numLay];//赠送单
    private LinearLayout[] mLlGiveawayContainer = new LinearLayout[numLay];
    private TextView[] mGiveaway = new TextView[numLay];

    /**
     * The return rows use their own set of arrays but the same numLay capacity and the same
     * index-per-row rule as the sale rows above.
     */
    private TextView[] mTvReturnGoodsType = new TextView[numLay];
    private TextView[] mTvReturnGoodsColorImei = new TextView[numLay];
    private EditText[] mEtReturnReceiptQty = new EditText[numLay];
    private EditText[] mEtReturnUnitPrice = new EditText[numLay];
    private TextView[] mEReturnTotalPrice = new TextView[numLay];
    private LinearLayout[] mLlReturnGiveawayContainer = new LinearLayout[numLay];
    /**
     * Per-row controls for giveaways attached to a returned item.
     */
    private TextView[] mAddReturnGiveaway = new TextView[numLay];//退货搭赠
    private EditText[] mReturnRemark = new EditText[numLay];
    /**
     * Cost and gross-profit views per row, indexed like the goods rows.
     */
    private LinearLayout[] mCostGrossLay = new LinearLayout[numLay];
    private TextView[] costTotalPrice = new TextView[numLay];
    private TextView[] giveCostTotalPrice = new TextView[numLay];
    private TextView[] grossprofit = new TextView[numLay];
    private TextView[] grossProfitBalanceAmount = new TextView[numLay];


    /**
     * A second, separate set of cost and gross-profit views per row. It must be indexed the same
     * way as the set above.
     */
    private LinearLayout[] mCostGrossLayReplace = new LinearLayout[numLay];
    private TextView[] costTotalPriceReplace = new TextView[numLay];
    private TextView[] giveCostTotalPriceReplace = new TextView[numLay];
    private TextView[] grossprofitReplace = new TextView[numLay];
    private TextView[] grossProfitBalanceAmountReplace = new TextView[numLay];

    private String queryOfficeId;// 仓库Id

    private String saler1;// 销售员
    private String saler2;// 销售员B
    private String remarks;
    private String postDate;
    private boolean goToPay;

    private boolean goToPrint;

    private String salerId1;// 销售员
    private String salerId2;// 销售员B
    private String salesItemId;
    private String salesedId;
    private OrderPostDataBean orderPostDataBean;

    /**
     * One BiItemsBean per row, using the same index as the view arrays. Entries are null until
     * filled.
     */
    private BiItemsBean[] biItemsBean = new BiItemsBean[numLay];

    private String sysToken;

    /**
     * These tags come in pairs, each form's tag followed by its "查看" (view) counterpart.
     * Comparisons against them are by text, so the strings must match exactly.
     */
    private final String TAG3 = "赠送单";
    private final String TAG4 = "查看赠送单";
    private final String TAG5 = "零售退回";
    private final String TAG6 = "查看零售退回";
    private final String TAG7 = "零售换货";
    private final String TAG8 = "查看零售换货";
    private final String TAG9 = "批发单";
    private final String TAG10 = "查看批发单";
    private final String TAG11 = "批发退回";
    private final String TAG12 = "查看批发退回";
    private final String TAG13 = "设定成本单价";
    private final String TAG14 = "查看成本单价";
    private final String TAG15 = "报损单";
    private final String TAG16 = "查看报损单";
    /**
     * Prompt text used when the outbound unit price is 0.
     */
    private final String TISHI = "当前出库单价为0？";
    /**
     * Warning text for an inbound unit price of 0, which would make the average cost inaccurate.
     */
    private final String TISHI2 = "入库单价为0！会造成成本均价不准确！";
    //合计差额
    private double price = 0.0;
    /**
     * Start empty. allImeis is a separate list from imeis, so filling one does not change the
     * other.
     */
    List<String> imeis = new ArrayList<>(); //查看详情的串码 // 导入所有串码
    List<String> allImeis = new ArrayList<>(); //所有下级的串码
    private String[] imeiList;
    /**
     * Start empty rather than null.
     */
    private List<MerchandiseInventoryDataZxing> mModeDataList = new ArrayList<>();
    private List<MerchandiseInventoryDataZxing> mMerchandiseInventoryDataZxings = new ArrayList<>();
    private MerchandiseInventoryDataZxing MerchandiseInventoryDataZxing;
    private MerchandiseInventoryDataZxing giveawayData;
    private int mNumTag = 0;
    private String mStatus = "";
    private String unitsDataId;
    private String unitsDataName;
    /**
     * Starts empty. mChooserUnitsData holds the entry currently chosen and stays null until one is
     * picked.
     */
    /**
     * 单位对象
     */
    private List<UnitsData> mCacheUnitsDatas = new ArrayList<>();
    private UnitsData mChooserUnitsData; //选中
    private ChooseCapitalUnitsAdapter mChooseCapitalUnitsAdapter;

    private boolean isPaid;

    private boolean hasImei;

    private boolean hasAddReturnGoods;
    private boolean hasLowCost;  //是否有低价
    private boolean hasOpen;
    private boolean isAdd;
    private boolean isExist;
    private boolean isOpen;
    private boolean lowCost;   //是否低于成本价
    private String lowGoogsName;   //低价的商品名称
    private boolean lowSales;   //是否低于最低限定

    private String hide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retail_order);
        ButterKnife.inject(this);
        mDialog =new LoadingDialog(this);
        // "#.##" keeps at most two decimals and drops trailing zeros, e.g. 12.5 shows as "12.5"
        // and 3.456 as "3.46".
        df = new DecimalFormat("#.##");
        // One shared filter array, so every price field gets the same CashierInputFilter instance.
        mInputFilter = new InputFilter[]{new CashierInputFilter()};
        isOne = true;
        inflater = getLayoutInflater();
        inflaterl = LayoutInflater.from(MyApp.getApp());
        items = new ArrayList<>();
        itemsBeanList = new ArrayList<>();
        // The per-row arrays are fixed at numLay (1000) slots, so gift lists, payment buttons and
        // price fields can hold at most 1000 rows; a higher index would throw
        // ArrayIndexOutOfBoundsException.
        giveawayItems = new List[numLay];
        mSpModeOfPayments = new ImageTextButton[numLay];
        mEtPrices = new EditText[numLay];

        // Missing preference keys fall back to the literal "default", so later code sees a
        // non-null string even before login data exists.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        String userName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "default");
        queryOfficeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
        officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");
        permission = (MdyPermission) SPUtils.getObject(this,"permission");

        mEtChooseEmployee.setText(userName);
        saler1 = userName;
        // The logged-in user starts as the salesperson; salerId1 and mUserId both hold that id
        // until another employee is chosen.
        salerId1 = mUserId = userId;

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            orderListData = (OrderListData) bundle.getSerializable("orderListData");
            mTag = bundle.getString("tag");
            hide = bundle.getString("hide");
            stock = bundle.getString("stock");
            isAudting = bundle.getString("isAudting", "");
            actionType = bundle.getString("actionType");
            delOrNOt = bundle.getBoolean("delOrNot", false);
            // The cast to int only runs when the extra exists; an absent "messageNum" would
            // otherwise unbox null and throw.
            if(bundle.get("messageNum")!=null)
                mNumTag = (int) bundle.get("messageNum");
            needRefresh = bundle.getBoolean("needRefresh");
            permissionTag = bundle.getString("permissionTag");
        }
        // Called before the tag switch, so it runs for every document type whatever the bundle
        // held.
        setMenuNum();
        if ("赠送单".equals(mTag)) {
            mTvId.setText(DateUtils.getNewBillCode("ZSD"));
            mBack.setText("赠送单");
            mTvSave.setText("赠送单列表");
            mLlUnitsContainer.setVisibility(View.GONE);
            mLlHeadContainer.setVisibility(View.VISIBLE);
            mLlContainerPayment.setVisibility(View.GONE);
            mLlButtonGroup.setVisibility(View.GONE);
            mLlAddPayment.setVisibility(View.GONE);
        } else if ("查看赠送单".equals(mTag)) {
            // Every "查看" branch reads orderListData from the bundle; opening one of these tags
            // without that extra throws NullPointerException.
            mTvId.setText(orderListData.getReceiptCode());
            if("stock".equals(stock)){
                mBack.setText("积分赠送单");
            }else {
                mBack.setText("赠送单");
            }

            mTvSave.setVisibility(View.GONE);
            mLlUnitsContainer.setVisibility(View.GONE);
            mLlHeadContainer.setVisibility(View.VISIBLE);
            mLlContainerPayment.setVisibility(View.GONE);
            mLlButtonGroup.setVisibility(View.GONE);
            mLlAddPayment.setVisibility(View.GONE);
            // The query name has to match the document family: sales, sales returns, exchanges and
            // allot-style documents each use their own details call.
            initOrderData(orderListData.getId(),"querySalesDetails_v2");
        } else if ("零售退回".equals(mTag)) {
            mTvId.setText(DateUtils.getNewBillCode("XTD"));
            mBack.setText("零售退回单");
            mTvSave.setText("零售退回单列表");
            mTvReceivablesOrAccountsPayable.setText("实付");
            mLlUnitsContainer.setVisibility(View.GONE);
            mLlHeadContainer.setVisibility(View.VISIBLE);
        } else if ("查看零售退回".equals(mTag)) {
            // The empty-string prefix turns a null receipt code into the text "null" instead of
            // passing null to setText.
            mTvId.setText(""+orderListData.getReceiptCode());
            mBack.setText("零售退回单");
            mTvSave.setVisibility(View.GONE);
            mLlUnitsContainer.setVisibility(View.GONE);
            mLlHeadContainer.setVisibility(View.VISIBLE);
            mTvReceivablesOrAccountsPayable.setText("实付");
            initOrderData(orderListData.getId(),"querySalesBackDetails_v2");
        } else if ("零售换货".equals(mTag)) {
            mTvId.setText(DateUtils.getNewBillCode("XHD"));
            mBack.setText("零售换货单");
            mTvSave.setText("零售换货单列表");
            mLlUnitsContainer.setVisibility(View.GONE);
            mLlHeadContainer.setVisibility(View.VISIBLE);
            // Only exchanges show the second goods block, because they carry both returned and
            // outgoing items; the main list is retitled as outgoing goods.
            mLlAddReturnGoodsContainer.setVisibility(View.VISIBLE);
            mTvGoodsTitle.setText("换出商品信息");
            mTvAddGoods.setText("添加换出商品");
        } else if ("查看零售换货".equals(mTag)) {
            mTvId.setText(orderListData.getReceiptCode());
            mBack.setText("零售换货单");
            mTvSave.setVisibility(View.GONE);
            mLlUnitsContainer.setVisibility(View.GONE);
            mLlHeadContainer.setVisibility(View.VISIBLE);
            mLlAddReturnGoodsContainer.setVisibility(View.VISIBLE);
            mTvGoodsTitle.setText("换出商品信息");
            mTvAddGoods.setText("添加换出商品");
            initOrderData(orderListData.getId(),"querySalesReplaceDetails_v2");
        } else if ("批发单".equals(mTag)) {
            mTvId.setText(DateUtils.getNewBillCode("PFD"));
            mBack.setText("批发单");
            mTvSave.setText("批发单列表");
            mLlUnitsContainer.setVisibility(View.VISIBLE);
            mLlHeadContainer.setVisibility(View.GONE);
        } else if ("查看批发单".equals(mTag)) {
            mTvId.setText(orderListData.getReceiptCode());
            mBack.setText("批发单");
            mTvSave.setVisibility(View.GONE);
            mLlUnitsContainer.setVisibility(View.VISIBLE);
            mLlHeadContainer.setVisibility(View.GONE);
            initOrderData(orderListData.getId(),"querySalesDetails_v2");
        } else if ("批发退回".equals(mTag)) {
            mTvId.setText(DateUtils.getNewBillCode("PTD"));
            mBack.setText("批发退回单");
            mTvSave.setText("批发退回单列表");
            mTvReceivablesOrAccountsPayable.setText("实付");
            mLlUnitsContainer.setVisibility(View.VISIBLE);
            mLlHeadContainer.setVisibility(View.GONE);
        } else if ("查看批发退回".equals(mTag)) {
            mTvId.setText(orderListData.getReceiptCode());
            mTvReceivablesOrAccountsPayable.setText("实付");
            mBack.setText("批发退回单");
            mTvSave.setVisibility(View.GONE);
            mLlUnitsContainer.setVisibility(View.VISIBLE);
            mLlHeadContainer.setVisibility(View.GONE);
            initOrderData(orderListData.getId(),"querySalesBackDetails_v2");
        } else if ("设定成本单价".equals(mTag)) {
            mTvId.setText(DateUtils.getNewBillCode("TJD"));
            mBack.setText("设定成本单价");
            mTvSave.setText("设置均价列表");
            mLlUnitsContainer.setVisibility(View.VISIBLE);
            mLlHeadContainer.setVisibility(View.GONE);
            mEtGoodsTypeTitle.setText("价保往来单位");

        } else if ("查看成本单价".equals(mTag)) {
            mTvId.setText(orderListData.getReceiptCode());
            mBack.setText("设定成本单价");
            mTvSave.setVisibility(View.GONE);
            mLlUnitsContainer.setVisibility(View.VISIBLE);
            mLlHeadContainer.setVisibility(View.GONE);
            mEtGoodsTypeTitle.setText("价保往来单位");
            initOrderData(orderListData.getId(),"queryAllotDetails_v2");
        }  else if ("报损单".equals(mTag)) {
            mTvId.setText(DateUtils.getNewBillCode("BSD"));
            mBack.setText("报损单");
            mTvSave.setText("报损单列表");
            mLlUnitsContainer.setVisibility(View.GONE);
            mLlHeadContainer.setVisibility(View.GONE);
            mTvChooseEmployeeTitle.setText("经手人：");
            mEtChooseEmployee.setHint("选择经手人");
            mLlEtChooseEmployeeB.setVisibility(View.GONE);
        } else if ("查看报损单".equals(mTag)) {
            mTvId.setText(orderListData.getReceiptCode());
            mBack.setText("报损单");
            mTvSave.setVisibility(View.GONE);
            mLlUnitsContainer.setVisibility(View.GONE);
            mLlHeadContainer.setVisibility(View.GONE);
            mLlContainerPayment.setVisibility(View.GONE);
            mLlButtonGroup.setVisibility(View.GONE);
            initOrderData(orderListData.getId(),"queryAllotDetails_v2");
        }

        // Checked after the tag switch so the "hide" extra can hide the list link even where a
        // branch made it visible.
        if (hide != null && "hide".equals(hide)) {
            mTvSave.setVisibility(View.GONE);
        }

        // Purchase history and its "more" link are wired only for retail-side and gift documents,
        // which have a customer; wholesale and loss documents leave them unset.
        if ("赠送单".equals(mTag) || "查看赠送单".equals(mTag) || "零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
            mTvSalesHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOpen) {
                        isOpen = false;
                        mGdLay.setVisibility(View.GONE);
                        mIvDirection.setImageResource(R.drawable.arrow_normal);
                    } else {
                        isOpen = true;
                        mGdLay.setVisibility(View.VISIBLE);
                        mIvDirection.setImageResource(R.drawable.or_arrow_bot);
                    }
                }
            });
            mSelectXfjl.setText(Html.fromHtml("<u>查看更多</u>"));
            mSelectXfjl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // A consumption record needs a chosen customer, so an empty or null customerId
                    // only shows a prompt.
                    if (customerId == null || "".equals(customerId)){
                        WinToast.toast(RetailOrderActivity.this, "请选择顾客！");
                    }else {
                        Intent intent = new Intent(RetailOrderActivity.this, OrderActivity.class);
                        intent.putExtra("tag", "客户消费记录");
                        intent.putExtra("customerId", customerId);
                        intent.putExtra("customerName", customerName);
                        startActivity(intent);
                    }
                }
            });
        }
        // Only new editable documents that take payment start with a payment row; gift, loss,
        // cost-price and every read-only view are skipped.
        if ("批发单".equals(mTag) || "零售退回".equals(mTag) || "零售换货".equals(mTag) || "批发退回".equals(mTag)) {
            addMorePayment();
        }

        // 审核单据时，界面只读，只保留过账和退回操作。
        if ("T".equals(isAudting)) {
            // Runs after the tag switch so the audit layout overrides whatever the branch showed;
            // the two buttons are reused as post and send-back.
            setViewVisibile(false);
            mLlAddPayment.setVisibility(View.GONE);
            mLlAddGoods.setVisibility(View.GONE);
            mIvChooseUnit.setVisibility(View.GONE);
            mSubmit.setVisibility(View.VISIBLE);
            mDraft.setVisibility(View.VISIBLE);
            mSubmit.setText("确认过账");
            mDraft.setText("退回单据");
            mSubmit.setBackgroundResource(R.drawable.allot_button);
            //使键盘不会主动弹出。SOFT_INPUT_STATE_ALWAYS_HIDDEN
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // Must come before the wholesale block, which calls clear() on mCacheUnitsDatas and
        // mTempUnitsDatas and so needs them already created.
        initPopWindow();
        if ("批发单".equals(mTag) || "批发退回".equals(mTag)) {
            mLlUnitsParts.setVisibility(View.VISIBLE);
            // Recently used trading units come from preferences; their amounts are zeroed and they
            // are marked leaf units so stale balances are not shown as current.
            List<UnitsData> unitsData = SPUtils.getList(this, "UnitsData");
            if (unitsData != null) {
                mCacheUnitsDatas.clear();
                mTempUnitsDatas.clear();
                for (int i = 0; i < unitsData.size(); i++) {
                    unitsData.get(i).setAccountsPayable(0.0);
                    unitsData.get(i).setReceivables(0.0);
                    //标记为末级单位。
                    unitsData.get(i).setIsLeaf("T");
                }
                mCacheUnitsDatas.addAll(unitsData);
                // The set mirrors the cached list; a duplicate unit collapses there according to
                // UnitsData equality while the list keeps both.
                mTempUnitsDatas.addAll(mCacheUnitsDatas);
            } else {
                // With no cached units the "recent" heading is hidden, and the adapter stays empty
                // because refreshData is skipped.
                mZuijinTitle.setVisibility(View.GONE);
            }
            mChooseCapitalUnitsAdapter = new ChooseCapitalUnitsAdapter(RetailOrderActivity.this) {
                @Override
                protected void setTitleView(TextView titleTv, UnitsData item) {
                }
            };
            mResultListView.setAdapter(mChooseCapitalUnitsAdapter);
            if(mCacheUnitsDatas!=null && mCacheUnitsDatas.size()>0) {
                mChooseCapitalUnitsAdapter.refreshData(mCacheUnitsDatas);
            }
            mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // 选择往来单位。
                    mChooserUnitsData = mChooseCapitalUnitsAdapter.getItem(position);
                    //存储往来单位
                    putSPList(mChooserUnitsData);
                    //查询往来单位价格。
                    queryDealingsUnitsPrice(mChooserUnitsData);
                }
            });
        }

        // Any drag on the scroll view pulls focus to it, which takes focus off an edited field;
        // returning false lets the ScrollView still scroll.
        mOrderMian.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    LogUtils.e("你正在滑动");
                    //获取焦点。
                    mOrderMian.setFocusable(true);
                    mOrderMian.setFocusableInTouchMode(true);
                    mOrderMian.requestFocus();
                    mOrderMian.requestFocusFromTouch();
                    mOrderMianIsMove = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The move flag is true only while a drag is in progress and resets on
                    // finger-up.
                    mOrderMianIsMove = false;
                }
                return false;
            }
        });


        if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
            // Only a wholesale permission containing "other" lets the user change the outgoing
            // warehouse; otherwise it is fixed to the current office.
            if(permission.getPfd()!=null && permission.getPfd().contains("other")){
                isShowWarehouseOut = true;
            }else {
                isShowWarehouseOut = false;
            }
            mTvWarehouseNameOut.setText(officeName);
            llWarehouseNameOut.setVisibility(View.VISIBLE);
            if(isShowWarehouseOut){
                // A white background marks the warehouse as changeable, grey as fixed.
                llWarehouseNameOut.setBackground(ContextCompat.getDrawable(this,R.color.white));
            }else {
                llWarehouseNameOut.setBackground(ContextCompat.getDrawable(this,R.color.color_e6e6e6));
                // The click listeners are removed so a fixed warehouse cannot be changed by
                // tapping the text or the icon.
                mTvWarehouseNameOut.setOnClickListener(null);
                mIvWarehouseNameOut.setOnClickListener(null);
            }

        }
    }

    /**
     * 查询价格列表
     *
     * @param unitsData
     */
    private void queryDealingsUnitsPrice(UnitsData unitsData) {

        String urlLogin = Constants.FW_URL;

        // Shows the dialog only if it is not already showing and the activity is still alive.
        // Showing it on a finishing activity can fail the window attach.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        //2.创建HttpUtils对象
        HttpUtils http = new MyHttpUtils();
        //3.封装参数
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryDealingsUnitsPrice_v2");
        params.addBodyParameter("id", unitsData.getId());
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // Falls back to "units" when the unit has no type.
        if (!TextUtils.isEmpty(unitsData.getType())) {
            params.addBodyParameter("type", unitsData.getType());
        } else {
            params.addBodyParameter("type", "units");
        }
        params.addBodyParameter("page", "1");
        // Requests a single page of up to 1000 rows.
        params.addBodyParameter("lines", "1000");

        //4.发送请求     参数--注意是method
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<UnitsData>> retBase = null;
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<UnitsData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                // A null retBase, from a parse failure or an empty body, produces no toast or
                // message. The dialog is dismissed only when parsing threw.
                if (retBase != null) {
                    // Status 0 is a server-side error whose info is shown. Status 2 means the
                    // session is invalid. Any other status is treated as success.
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        getDealingsUnitsSuccessOk(retBase.getMessage());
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

    private void getDealingsUnitsSuccessOk(DatamodelBeans<UnitsData> data) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // Every path dismisses the dialog first, even when the payload holds no unit.
        if (data != null && data.getData() != null) {
            UnitsData unitsData = data.getData();

            mLlUnitsParts.setVisibility(View.GONE);

            //控制显示 结算切换的图标
            if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                mLlSettleAccounts.setVisibility(View.VISIBLE);
            }

            mTvReceivables.setVisibility(View.VISIBLE);
            // Receivables win over payables when both are positive. When neither is positive, the
            // label is cleared and hidden rather than showing zero.
            if (unitsData.getReceivables() > 0) {
                mTvReceivables.setText("应收：￥" + df.format(unitsData.getReceivables()));
            } else if (unitsData.getAccountsPayable() > 0) {
                mTvReceivables.setText("应付：￥" + df.format(unitsData.getAccountsPayable()));
            } else {
                mTvReceivables.setText("");
                mTvReceivables.setVisibility(View.GONE);
            }

            mEtGoodsType.setText(unitsData.getName());
            // Remembers the selected unit's name and id for later use by the order.
            unitsDataName = unitsData.getName();
            unitsDataId = unitsData.getId();


        }
    }

    /**
     * Keeps a most-recently-used list of chosen units, newest at index 0, saved under "UnitsData"
     * after every change. Once the list holds more than 9 entries, a new unit pushes out the last
     * one. Example: with 10 cached, picking an uncached unit drops index 9 and inserts at 0,
     * leaving 10. Duplicates are found through mTempUnitsDatas, so the result depends on UnitsData
     * equality, while the removal loop matches by id.
     */
    private void putSPList(UnitsData mChooserUnitsData) {
        //单位数据的存取
        if (mCacheUnitsDatas != null && mCacheUnitsDatas.size() > 9) {
            // mTempUnitsDatas is only refreshed in the eviction branch and the under-10 branch, so
            // it mirrors the cache as of an earlier call.
            if (mTempUnitsDatas.contains(mChooserUnitsData)) {
                // Removes the existing entry with the same id before reinserting it at the front,
                // so the list does not grow and the unit appears once.
                for (int i = mCacheUnitsDatas.size() - 1; i >= 0; i--) {
                    if (mChooserUnitsData.getId().equals(mCacheUnitsDatas.get(i).getId())) {
                        mCacheUnitsDatas.remove(i);
                        break;
                    }
                }

                mCacheUnitsDatas.add(0, mChooserUnitsData);

                SPUtils.putList(this, "UnitsData", mCacheUnitsDatas);

            } else {

                // Evicts the oldest entry first so the size stays the same after the insert.
                mCacheUnitsDatas.remove(mCacheUnitsDatas.size() - 1);
                mCacheUnitsDatas.add(0, mChooserUnitsData);
                mTempUnitsDatas.clear();
                mTempUnitsDatas.addAll(mCacheUnitsDatas);

                SPUtils.putList(this, "UnitsData", mCacheUnitsDatas);
            }
        } else if (mCacheUnitsDatas.size() == 0) {
            mCacheUnitsDatas.add(0, mChooserUnitsData);
            SPUtils.putList(this, "UnitsData", mCacheUnitsDatas);
        } else {
            // The set is rebuilt before the contains check, so duplicates are judged against the
            // current list. A unit already present keeps its position and is not moved to the
            // front.
            mTempUnitsDatas.clear();
            mTempUnitsDatas.addAll(mCacheUnitsDatas);
            if (!mTempUnitsDatas.contains(mChooserUnitsData)) {
                mCacheUnitsDatas.add(0, mChooserUnitsData);
            }

            SPUtils.putList(this, "UnitsData", mCacheUnitsDatas);
        }
    }

    /**
     * 保证点击编辑框外收软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. When the keyboard is hidden, the touch is consumed and does
        // not reach the views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (DataTools.isShouldHideInput(v, ev)) {
                if (DataTools.hideInputMethod(this, v)) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initPopWindow() {
        popWindow = new TextView(this);
        popWindow.setPadding(10, 5, 5, 10);
        // Wholesale orders allow multi-line hint text. Other order types keep the TextView
        // default.
        if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
            popWindow.setSingleLine(false);
        }
        popWindow.setTextColor(getResources().getColor(R.color.text_color_999999));
        popWindow.setTextSize(13);
        popWindow.setBackgroundColor(Color.parseColor("#FCDCD4"));
        // 创建PopupWindow实例,宽高均为包裹内容
        popupWindow = new PopupWindow(popWindow,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        // A background drawable is set on the PopupWindow as well as on the TextView.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#FCDCD4"));
        popupWindow.setBackgroundDrawable(dw);
        // The popup neither takes touches nor focus, so it only displays text and the input
        // underneath stays usable.
        popupWindow.setTouchable(false);
        popupWindow.setFocusable(false);
    }

    /**
     * Loads one order by id. typeclass selects the server operation.
     */
    private void initOrderData(String id, String typeclass) {
        RequestParams params = HttpUtilsHelp.initRequestParams();
        //传参
        params.addBodyParameter("typeclass", typeclass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);

        HttpNetWorkUtils<DatamodelBeans<OrderPostDataBean>> schedulerMapTransformer
                = new HttpNetWorkUtils<>(this, true);
        schedulerMapTransformer.post(params, new RequestListener() {
            @Override
            public void onSuccess(String result) {
                DatamodelBeans<OrderPostDataBean> dataBean = new GsonResponsePasare<DatamodelBeans<OrderPostDataBean>>() {
                }.deal(result);
                // A null parse result is ignored silently, with no message.
                if (dataBean != null) {
                    getOrderSuccessOk(dataBean.getData());
                }
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });
    }

    /**
     * Fills the whole order screen from one server order. This includes header fields, the goods
     * rows chosen by mTag, and the payment rows. A null order leaves the screen unchanged.
     */
    private void getOrderSuccessOk(final OrderPostDataBean data) {
        if (data == null)
            return;

        // The loaded order is kept for later edits and submission. Creator, status and back flag
        // are copied into orderListData first so edit checks can use them.
        seeDataBean = data;
        orderListData.setCreateId(data.getCreateId());

        orderListData.setStatus(data.getStatus());

        orderListData.setBackFlag(data.getBackFlag());

        mLlHeadContainer.setVisibility(View.VISIBLE);
        mLlGoodsContainer.setVisibility(View.VISIBLE);
        mLlButtonGroup.setVisibility(View.VISIBLE);

        if ("查看批发单".equals(mTag)) {
            mLastSaleTime.setVisibility(View.GONE);
        } else {
            mLastSaleTime.setVisibility(View.VISIBLE);
        }

        mLlBottomDesc.setVisibility(View.VISIBLE);
        mLlSettleAccounts.setVisibility(View.VISIBLE);

        // Editability decides which actions appear. Non-wholesale tags show draft, a second submit
        // with its own colours, and a plain "提交" label. Wholesale tags defer to SubmitAndPaySet.
        if (isCanEditeBoolean()) {
            setViewVisibile(true);
            if (!"批发单".equals(mTag) && !"查看批发单".equals(mTag)) {
                mDraft.setVisibility(View.VISIBLE);
                mSubmitSprint.setVisibility(View.VISIBLE);

                mSubmit.setBackgroundColor(Color.parseColor("#cccccc"));
                mSubmitSprint.setBackgroundColor(Color.parseColor("#ff6a3f"));
                mSubmit.setText("提交");
            } else {
                SubmitAndPaySet();
            }

            mSubmit.setVisibility(View.VISIBLE);  //提交
            mLlAddPayment.setVisibility(View.VISIBLE);  //增加支付方式
            mLlAddGoods.setVisibility(View.VISIBLE); //增加商品

        } else {

            setViewVisibile(false);

        }

        // Cost-price and damage views hide the customer header and all payment areas. Gift views
        // hide only the payments.
        if ("查看成本单价".equals(mTag) || "查看报损单".equals(mTag)) {
            mLlHeadContainer.setVisibility(View.GONE);
            mLlContainerPayment.setVisibility(View.GONE);
            mLlAddPayment.setVisibility(View.GONE);
        }
        if ("查看赠送单".equals(mTag)) {
            mLlContainerPayment.setVisibility(View.GONE);
            mLlAddPayment.setVisibility(View.GONE);
        }

        mStatus = data.getStatus();
        orderId = data.getId();


        // Gift, retail-return and exchange views take a customer, while wholesale and cost-price
        // tags take a business unit. Only the latter hide the customer header.
        if ("查看赠送单".equals(mTag)
                || "查看零售退回".equals(mTag)
                || "查看零售换货".equals(mTag)) {
            mLlUnitsContainer.setVisibility(View.GONE);
            mTvCustomerName.setText(data.getCustomerName());
            mTvCustomerPhone.setText(data.getCustomerMobile());
            customerId = data.getCustomerId();
            customerName = data.getCustomerName();
            mobile = data.getCustomerMobile();
            sex = data.getSex();
        } else if ("批发单".equals(mTag)
                || "查看批发单".equals(mTag)
                || "批发退回".equals(mTag)
                || "查看批发退回".equals(mTag)
                || "设定成本单价".equals(mTag)
                || "查看成本单价".equals(mTag)) {
            mLlHeadContainer.setVisibility(View.GONE);
            mEtGoodsType.setText(data.getCustomerName());
            unitsDataId = data.getCustomerId();
            unitsDataName = data.getCustomerName();
        }

        mEtChooseEmployee.setText(data.getSaler1());
        mEtChooseEmployeeB.setText(data.getSaler2());
        saler1 = data.getSaler1();
        saler2 = data.getSaler2();
        salerId1 = data.getSalerId1();
        salerId2 = data.getSalerId2();
        if (data.getRemarks() != null) {
            mEtRemark.setText(data.getRemarks());
        }

        mTvCreator.setText("制单人：" + data.getCreateName());
        queryOfficeId = data.getOfficeId();
        officeName = data.getOfficeName();
        // The outbound warehouse label is written only for view tags and only when the order
        // carries an office name.
        if (!TextUtils.isEmpty(data.getOfficeName())) {
            if ("查看赠送单".equals(mTag) || "查看批发单".equals(mTag) || "查看成本单价".equals(mTag) || "查看报损单".equals(mTag) ||
                    "查看批发退回".equals(mTag) || "查看零售退回".equals(mTag) || "查看零售换货".equals(mTag)) {
                mLastSaleTime.setText("出库仓库：" + officeName);
                mTvWarehouseNameOut.setText(officeName);
            }
        }

        // Dates arrive as epoch-millisecond strings. Empty values show just the label, and any
        // other non-numeric value throws from parseLong.
        if (TextUtils.isEmpty(data.getCreateDate())) {
            mTvCreateTime.setText("制单时间：");
        } else {
            mTvCreateTime.setText("制单时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getCreateDate()),
                    "yyyy-MM-dd HH:mm:ss"));
        }

        if (TextUtils.isEmpty(data.getConfirmer())) {
            //审核人
            mTvReviser.setText("审核人：");
        } else {
            //审核人
            mTvReviser.setText("审核人：" + data.getConfirmer());
        }

        if (TextUtils.isEmpty(data.getConfirmDate())) {
            //审核时间
            mIvReviseTime.setText("审核时间：                                   ");
        } else {
            mIvReviseTime.setText("审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getConfirmDate()),
                    "yyyy-MM-dd HH:mm:ss"));
        }

        // Order-level cost and profit totals appear only when showCostGrossLay allows it. The same
        // gate hides the per-row figures.
        if (showCostGrossLay()) {
            mOrderCostGrossLay.setVisibility(View.VISIBLE);

            mCostTotalPrice.setText("成本总额:" + df.format(data.getCostTotalPrice()));
            mGiveCostTotalPrice.setText("赠品成本总额:" + df.format(data.getGiveCostTotalPrice()));
            mGrossprofit.setText("价差毛利:" + df.format(data.getGrossprofit()));
            mGrossProfitBalanceAmount.setText("减赠品后毛利:" + df.format(data.getGrossProfitBalanceAmount()));
        } else {
            mOrderCostGrossLay.setVisibility(View.GONE);
        }


        // Exchange orders split their items by sales type. "ReturnOut" lines go to the return
        // section. "ReplaceOut" lines are appended to itemsTemp2 and drawn here as new goods.
        // Other sales types are dropped.
        if ("查看零售换货".equals(mTag)) {

            if ("T".equals(data.getIsPaid())) {
                isPaid = true;
            }

            List<ItemsBean> itemslist = new ArrayList<>();
            for (int i = 0; i < data.getItems().size(); i++) {
                if ("ReturnOut".equals(data.getItems().get(i).getSalesType())) {
                    itemslist.add(data.getItems().get(i));
                } else if ("ReplaceOut".equals(data.getItems().get(i).getSalesType())) {
                    // itemsTemp2 is not cleared on this path, unlike the branch below. A second
                    // load without clearing would append duplicates.
                    itemsTemp2.add(data.getItems().get(i));
                }
            }
            mLlReturnGoodsContainer.setVisibility(View.VISIBLE);
            addReturnGoods(itemslist);

            // pgInt records how many goods rows exist. Row indices and view tags run from 0 to
            // pgInt-1.
            pgInt = itemsTemp2.size();
            for (int i = 0; i < itemsTemp2.size(); i++) {
                // Flagnum stores the row index as a string, and getItemsBean looks rows up by it.
                // Rows keep their index even after others are removed.
                itemsTemp2.get(i).setFlagnum(i + "");
                MyFrameLayout goodsChildView = (MyFrameLayout) View.inflate(this, R.layout.retail_goods_item, null);
                mLlGoodsContainer.addView(goodsChildView);
                goodsChildView.setTag(i);

                if (isCanEditeBoolean()) {
                    delGoods("itemsTemp2", goodsChildView);
                }
                // Create and modify dates are blanked whenever non-null, so these bean copies
                // carry no server timestamps.
                if (itemsTemp2.get(i).getCreateDate() != null) {
                    itemsTemp2.get(i).setCreateDate("");
                }
                if (itemsTemp2.get(i).getModifyDate() != null) {
                    itemsTemp2.get(i).setModifyDate("");
                }

                // The per-row view arrays are indexed by row number and must already be sized to
                // hold every item. They are not allocated here.
                mTvGoodsType[i] = (TextView) goodsChildView.findViewById(R.id.tv_goodsType);
                mTvGoodsType[i].setTag(i);
                mTvGoodsType[i].setText(itemsTemp2.get(i).getNameSpec());

                mTvGoodsColorImei[i] = (TextView) goodsChildView.findViewById(R.id.et_goods_color_imei);
                mTvGoodsColorImei[i].setTag(i);

                mEtReceiptQty[i] = (EditText) goodsChildView.findViewById(R.id.et_receiptQty);
                mEtReceiptQty[i].setTag(i);
                mEtReceiptQty[i].setText(df.format(Double.parseDouble(itemsTemp2.get(i).getReceiptQty())));

                mEtUnitPrice[i] = (EditText) goodsChildView.findViewById(R.id.et_unitPrice);
                mEtUnitPrice[i].setTag(i);
                mEtUnitPrice[i].setText(df.format(Double.parseDouble(itemsTemp2.get(i).getUnitPrice())));

                mEtUnitPrice[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // The guide-price popup only opens while the main view is not scrolling.
                        // Otherwise it is dismissed, so it is never left anchored to a moving
                        // field.
                        if (hasFocus && !mOrderMianIsMove) {

                            ItemsBean itemsBean = getItemsBean(itemsTemp2, (int) v.getTag());

                            if (!TextUtils.isEmpty(itemsBean.getUnitPrice())) {
                                popWindow.setText("指导零售价:" + df.format(Double.parseDouble(itemsBean.getUnitPrice())));
                            } else {
                                popWindow.setText("指导零售价:" + "  ");
                            }

                            // The negative y offset of twice the field height places the popup
                            // above the price field rather than below it.
                            popupWindow.showAsDropDown(mEtUnitPrice[(int) v.getTag()], 0, -mEtUnitPrice[((int) v.getTag())].getHeight() * 2);

                        } else {
                            popupWindow.dismiss();
                        }
                    }
                });


                mETotalPrice[i] = (TextView) goodsChildView.findViewById(R.id.et_totalPrice);
                mETotalPrice[i].setTag(i);
                mETotalPrice[i].setText(df.format(Double.parseDouble(itemsTemp2.get(i).getTotalPrice())));

                mLlGiveawayContainer[i] = (LinearLayout) goodsChildView.findViewById(R.id.ll_giveaway_container);

                mAddGiveaway[i] = (TextView) goodsChildView.findViewById(R.id.add_giveaway);
                mAddGiveaway[i].setTag(i);
                mAddGiveaway[i].setText(Html.fromHtml("<u>添加赠品</u>"));

                mRemark[i] = (EditText) goodsChildView.findViewById(R.id.remark);
                mRemark[i].setTag(i);

                if (itemsTemp2.get(i).getRemarks() != null) {
                    mRemark[i].setText(itemsTemp2.get(i).getRemarks());
                }

                mCostGrossLayReplace[i] = (LinearLayout) goodsChildView.findViewById(R.id.cost_gross_lay);
                mCostGrossLayReplace[i].setTag(i);

                if (showCostGrossLay()) {

                    mCostGrossLayReplace[i].setVisibility(View.VISIBLE);

                    costTotalPriceReplace[i] = (TextView) goodsChildView.findViewById(R.id.costTotalPrice);
                    costTotalPriceReplace[i].setTag(i);

                    giveCostTotalPriceReplace[i] = (TextView) goodsChildView.findViewById(R.id.giveCostTotalPrice);
                    giveCostTotalPriceReplace[i].setTag(i);

                    grossprofitReplace[i] = (TextView) goodsChildView.findViewById(R.id.grossprofit);
                    grossprofitReplace[i].setTag(i);

                    grossProfitBalanceAmountReplace[i] = (TextView) goodsChildView.findViewById(R.id.grossProfitBalanceAmount);
                    grossProfitBalanceAmountReplace[i].setTag(i);


                    costTotalPriceReplace[i].setText("成本金额:" + df.format(itemsTemp2.get(i).getCostTotalPrice()));
                    giveCostTotalPriceReplace[i].setText("赠品成本金额:" + df.format(itemsTemp2.get(i).getGiveCostTotalPrice()));
                    grossprofitReplace[i].setText("价差毛利:" + df.format(itemsTemp2.get(i).getGrossprofit()));
                    grossProfitBalanceAmountReplace[i].setText("减赠品后毛利:" + df.format(itemsTemp2.get(i).getGrossProfitBalanceAmount()));

                } else {

                    mCostGrossLayReplace[i].setVisibility(View.GONE);
                }


                mAddGiveaway[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getAllGoodsImei();

                        Intent intent = new Intent(RetailOrderActivity.this, NewSearchGoodsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", "赠品");
                        if (queryOfficeId != null) {
                            bundle.putString("queryOfficeId", queryOfficeId);
                        }
                        bundle.putString("num", v.getTag().toString());
                        bundle.putSerializable("imeis", (Serializable) allImeis);

                        intent.putExtras(bundle);

                        startActivityForResult(intent, 5);
                    }
                });


                if (itemsTemp2.get(i).getGiveawayItems() != null && itemsTemp2.get(i).getGiveawayItems().size() > 0) {
                    List<GiveawayItemsBean> giveawayItemsBeen = itemsTemp2.get(i).getGiveawayItems();

                    for (int j = 0; j < giveawayItemsBeen.size(); j++) {

                        // Giveaway items are numbered within their parent row. They are marked
                        // "ReplaceOut" so they travel with the exchange-out side. UnitName is
                        // filled from unitId, and a null unitId becomes the text "null".
                        giveawayItemsBeen.get(j).setFlagno(j + "");
                        giveawayItemsBeen.get(j).setSalesType("ReplaceOut");
                        giveawayItemsBeen.get(j).setUnitName(giveawayItemsBeen.get(j).getUnitId() + "");
                        addGiveaway(giveawayItemsBeen.get(j), j, i);
                    }
                }


                // ImeiFlag "1" means the quantity follows the scanned codes. The field is made
                // non-focusable, and tapping the colour text shows the codes instead.
                if ("1".equals(itemsTemp2.get(i).getImeiFlag())) {
                    // hasImei is a shared field overwritten per row. It only describes the row
                    // currently being built when it is read in the editable block below.
                    hasImei = true;
                    mTvGoodsColorImei[i].setText(itemsTemp2.get(i).getColorLabel() + "  " + itemsTemp2.get(i).getImeiCodes());
                    mTvGoodsColorImei[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toSeeImei(itemsTemp2, v);
                        }
                    });

                    mEtReceiptQty[i].setCursorVisible(false);
                    mEtReceiptQty[i].setFocusable(false);
                    mEtReceiptQty[i].setFocusableInTouchMode(false);


                } else {
                    hasImei = false;
                    mTvGoodsColorImei[i].setText("" + itemsTemp2.get(i).getColorLabel());
                }

                if (isCanEditeBoolean()) {


                    if (!hasImei) {
                        mEtReceiptQty[i].setFocusable(true);
                        mEtReceiptQty[i].setFocusableInTouchMode(true);
                        mEtReceiptQty[i].setHint("输入数量");
                        mEtReceiptQty[i].setBackgroundResource(R.drawable.rectangle);
                    }

                    mEtUnitPrice[i].setFocusable(true);
                    mEtUnitPrice[i].setEnabled(true);
                    mEtUnitPrice[i].setBackgroundResource(R.drawable.rectangle);


                    // The exchange summary shows the absolute value of computedPrice(), so a net
                    // refund and a net charge display the same.
                    double totalPrice = Math.abs(computedPrice());
                    int number = computerdAcount();

                    //设置合计金额
                    mTvSum.setTextColor(Color.parseColor("#00faf6"));

                    mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrice));

                    final int finalI = i;
                    mEtReceiptQty[i].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // An empty quantity is stored as "0" so totals stay parseable. The row
                            // total and payment amount are then recomputed.
                            ItemsBean itemsBean = getItemsBean(itemsTemp2, finalI);

                            if (itemsBean != null) {

                                if (TextUtils.isEmpty(s)) {
                                    itemsBean.setReceiptQty("0");
                                } else {
                                    itemsBean.setReceiptQty(mEtReceiptQty[finalI].getText().toString());
                                }

                                getTatalPrice(itemsBean, mETotalPrice[finalI]);
                                ShowSalesReturnPayprice();
                            }
                        }
                    });

                    mEtUnitPrice[i].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            ItemsBean itemsBean = getItemsBean(itemsTemp2, finalI);


                            // Same leading-dot rewrite as in the other price watchers. ".5" is
                            // typed on as "0.5", and the re-entry with "0." does not rewrite
                            // again.
                            if (s.toString().startsWith(".")) {
                                mEtUnitPrice[finalI].setText("0.");
                                CharSequence charSequence = mEtUnitPrice[finalI].getText();
                                if (charSequence instanceof Spannable) {
                                    Spannable spanText = (Spannable) charSequence;
                                    Selection.setSelection(spanText, charSequence.length());
                                }
                            }

                            // Clearing the field blanks the item's unit price. Unlike the other
                            // cases, no popup text changes.
                            if (TextUtils.isEmpty(s) && itemsBean != null) {
                                itemsBean.setUnitPrice("");
                            } else {

                                if ("0".equals(s.toString())) {
                                    popWindow.setText("当前出库单价为0？");
                                } else {
                                    // This dereferences itemsBean without the null check used just
                                    // above, so the row must exist in itemsTemp2 when the field
                                    // changes.
                                    if (!TextUtils.isEmpty(itemsBean.getUnitPrice())) {
                                        popWindow.setText("指导零售价:" + df.format(Double.parseDouble(itemsBean.getUnitPrice())));
                                    } else {
                                        popWindow.setText("指导零售价:" + "  ");
                                    }
                                }

                                if (itemsBean != null) {
                                    itemsBean.setUnitPrice(mEtUnitPrice[finalI].getText().toString());
                                }
                            }

                            getTatalPrice(itemsBean, mETotalPrice[finalI]);
                            ShowSalesReturnPayprice();
                        }
                    });


                } else {

                    mEtReceiptQty[i].setEnabled(false);
                    mEtUnitPrice[i].setFocusable(false);
                    mEtUnitPrice[i].setEnabled(false);
                    mAddGiveaway[i].setVisibility(View.GONE);
                    mRemark[i].setFocusable(false);
                    mRemark[i].setEnabled(false);
                    mRemark[i].setHint("");


                    // Read-only rows still run both totals. The results are discarded, but the
                    // field values stay locked.
                    computedPrice();
                    computerdAcount();


                }


            }

            // The payable or refundable amount is recalculated once after all rows are built, so
            // it reflects both the return and the replacement sides.
            ShowSalesReturnPayprice();

        } else if (!"查看零售退回".equals(mTag)
                && !"查看批发退回".equals(mTag)) {

            // Every other editable or viewable tag rebuilds itemsTemp2 from the server items.
            // Earlier contents are discarded first.
            itemsTemp2.clear();
            itemsTemp2.addAll(data.getItems());
            pgInt = itemsTemp2.size();

            for (int i = 0; i < itemsTemp2.size(); i++) {


                ItemsBean itemsbean = itemsTemp2.get(i);

                if (itemsbean.getCreateDate() != null) {
                    itemsbean.setCreateDate("");
                }
                if (itemsbean.getModifyDate() != null) {
                    itemsbean.setModifyDate("");
                }
                // Gift and damage orders share the simple largess layout, with quantity and
                // remarks but no price. Only gift orders copy unitId into unitName.
                if ("查看赠送单".equals(mTag) || "查看报损单".equals(mTag)) {

                    itemsbean.setFlagnum(i + "");
                    if ("查看赠送单".equals(mTag)) {
                        itemsbean.setUnitName(itemsbean.getUnitId());
                    }
                    MyFrameLayout goodsChildView = (MyFrameLayout) View.inflate(this, R.layout.largess_goods_item, null);
                    mLlGoodsContainer.addView(goodsChildView);
                    goodsChildView.setTag(i);

                    if (isCanEditeBoolean()) {
                        delGoods("itemsTemp2", goodsChildView);
                    }
                    mTvGoodsType[i] = (TextView) goodsChildView.findViewById(R.id.tv_goodsType);
                    mTvGoodsType[i].setTag(i);
                    mTvGoodsType[i].setText(itemsbean.getNameSpec());

                    mTvGoodsColorImei[i] = (TextView) goodsChildView.findViewById(R.id.et_goods_color_imei);
                    mTvGoodsColorImei[i].setTag(i);

                    mEtReceiptQty[i] = (EditText) goodsChildView.findViewById(R.id.et_receiptQty);
                    mEtReceiptQty[i].setTag(i);
                    mEtReceiptQty[i].setText(df.format(Double.parseDouble(itemsbean.getReceiptQty())));

                    mRemark[i] = (EditText) goodsChildView.findViewById(R.id.remark);
                    mRemark[i].setTag(i);
                    if (itemsbean.getRemarks() != null) {
                        mRemark[i].setText(itemsbean.getRemarks());
                    }

                    final int j = i;
                    mCostGrossLay[i] = (LinearLayout) goodsChildView.findViewById(R.id.cost_gross_lay);
                    mCostGrossLay[i].setTag(i);

                    if (showCostGrossLay()) {
                        mCostGrossLay[i].setVisibility(View.VISIBLE);

                        costTotalPrice[i] = (TextView) goodsChildView.findViewById(R.id.costTotalPrice);
                        costTotalPrice[i].setTag(i);

                        costTotalPrice[i].setText("成本金额:" + df.format(itemsbean.getCostTotalPrice()));

                    } else {

                        mCostGrossLay[i].setVisibility(View.GONE);
                    }

                    if ("1".equals(itemsbean.getImeiFlag())) {
                        hasImei = true;

                        mEtReceiptQty[i].setFocusable(false);
                        mEtReceiptQty[i].setFocusableInTouchMode(false);
                        // For IMEI rows the quantity is reformatted through df and written back to
                        // the bean, so stored and shown quantities match.
                        mEtReceiptQty[i].setText("" + df.format(Double.parseDouble(itemsbean.getReceiptQty())));

                        itemsbean.setReceiptQty(mEtReceiptQty[i].getText().toString());

                        mTvGoodsColorImei[i].setText(itemsbean.getColorLabel() + "  " + itemsbean.getImeiCodes());
                        mTvGoodsColorImei[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toSeeImei(itemsTemp2, v);
                            }
                        });
                    } else {
                        hasImei = false;
                        mTvGoodsColorImei[i].setText("" + itemsbean.getColorLabel());

                    }

                    // Gift and damage orders show only an item count, not an amount.
                    int number = computerdAcount(itemsTemp2);
                    mTvSum.setText("共" + number + "件商品");

                    if (isCanEditeBoolean()) {

                        if (!hasImei) {
                            mEtReceiptQty[i].setFocusable(true);
                            mEtReceiptQty[i].setFocusableInTouchMode(true);
                            mEtReceiptQty[i].setHint("输入数量");
                            mEtReceiptQty[i].setBackgroundResource(R.drawable.rectangle);
                            // In editable non-IMEI rows the colour text is reset to colour only,
                            // overwriting any IMEI text set above.
                            mTvGoodsColorImei[i].setText("" + itemsbean.getColorLabel());
                        }
                    } else {
                        mEtReceiptQty[i].setEnabled(false);
                        mRemark[i].setFocusable(false);
                        mRemark[i].setEnabled(false);
                        mRemark[i].setHint("");
                    }

                    mEtReceiptQty[i].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            ItemsBean itemsBean = getItemsBean(itemsTemp2, j);

                            if (itemsBean != null) {

                                if (TextUtils.isEmpty(s)) {
                                    itemsBean.setReceiptQty("0");
                                } else {
                                    itemsBean.setReceiptQty(mEtReceiptQty[j].getText().toString());
                                }
                                int number = computerdAcount();
                                mTvSum.setText("共" + number + "件商品");
                            }

                        }
                    });
                } else if ("查看批发单".equals(mTag)) {
                    // Wholesale rows keep a copy of the original unit price in UnitPriceTemp. The
                    // popup and price watchers update both so the temp value tracks the latest
                    // typed price.
                    itemsbean.setUnitName(itemsbean.getUnitId());
                    mLlHeadContainer.setVisibility(View.GONE);

                    itemsbean.setFlagnum(i + "");
                    itemsbean.setUnitPriceTemp(itemsbean.getUnitPrice());
                    MyFrameLayout goodsChildView = (MyFrameLayout) inflater.inflate(R.layout.batch_goods_list_item, null);
                    mLlGoodsContainer.addView(goodsChildView);
                    goodsChildView.setTag(i);
                    // Wholesale rows always get the delete handler, even when the order cannot be
                    // edited.
                    delGoods("itemsTemp2", goodsChildView);
                    //商品类型
                    mTvGoodsType[i] = (TextView) goodsChildView.findViewById(R.id.tv_goodsType);
                    mTvGoodsType[i].setTag(i);

                    //串码
                    mSpImei[i] = (ImageTextButton) goodsChildView.findViewById(R.id.sp_imei);
                    mSpImei[i].setTag(i);
                    mSpImei[i].setHintText("点击查看/修改串码");

                    //赠品容器
                    mLlGiveawayContainer[i] = (LinearLayout) goodsChildView.findViewById(R.id.ll_giveaway_container);
                    mLlGiveawayContainer[i].setTag(i);

                    //添加赠品
                    mAddGiveaway[i] = (TextView) goodsChildView.findViewById(R.id.add_giveaway);
                    mAddGiveaway[i].setTag(i);
                    mAddGiveaway[i].setText(Html.fromHtml("<u>添加赠品</u>"));

                    //数量
                    mEtReceiptQty[i] = (EditText) goodsChildView.findViewById(R.id.et_receiptQty);
                    mEtReceiptQty[i].setTag(i);
                    mEtReceiptQty[i].setText(df.format(Double.parseDouble(itemsbean.getReceiptQty())));

                    //单价
                    mEtUnitPrice[i] = (EditText) goodsChildView.findViewById(R.id.et_unitPrice);
                    mEtUnitPrice[i].setBackgroundResource(R.drawable.rectangle);
                    mEtUnitPrice[i].setTag(i);
                    mEtUnitPrice[i].setText(df.format(Double.parseDouble(itemsbean.getUnitPrice())));

                    mRemark[i] = (EditText) goodsChildView.findViewById(R.id.remark);
                    mRemark[i].setTag(i);

                    if (itemsbean.getRemarks() != null) {
                        mRemark[i].setText(itemsbean.getRemarks() + "");
                    }


                    mTishiMinPrice[i] = (TextView) goodsChildView.findViewById(R.id.tishi_minPrice);
                    mTishiMinPrice[i].setTag(i);

                    mCostGrossLay[i] = (LinearLayout) goodsChildView.findViewById(R.id.cost_gross_lay);
                    mCostGrossLay[i].setTag(i);

                    if (showCostGrossLay()) {
                        mCostGrossLay[i].setVisibility(View.VISIBLE);

                        costTotalPrice[i] = (TextView) goodsChildView.findViewById(R.id.costTotalPrice);
                        costTotalPrice[i].setTag(i);

                        giveCostTotalPrice[i] = (TextView) goodsChildView.findViewById(R.id.giveCostTotalPrice);
                        giveCostTotalPrice[i].setTag(i);

                        grossprofit[i] = (TextView) goodsChildView.findViewById(R.id.grossprofit);
                        grossprofit[i].setTag(i);

                        grossProfitBalanceAmount[i] = (TextView) goodsChildView.findViewById(R.id.grossProfitBalanceAmount);
                        grossProfitBalanceAmount[i].setTag(i);


                        costTotalPrice[i].setText("成本金额:" + df.format(itemsbean.getCostTotalPrice()));
                        giveCostTotalPrice[i].setText("赠品成本金额:" + df.format(itemsbean.getGiveCostTotalPrice()));
                        grossprofit[i].setText("价差毛利:" + df.format(itemsbean.getGrossprofit()));
                        grossProfitBalanceAmount[i].setText("减赠品后毛利:" + df.format(itemsbean.getGrossProfitBalanceAmount()));

                    } else {

                        mCostGrossLay[i].setVisibility(View.GONE);
                    }

                    // Below-price warnings only run for orders in auditing state "T". The minimum
                    // sale price (SalesPrice3) is checked first. The cost-price check runs only
                    // when no minimum-price warning fired.
                    if ("T".equals(isAudting)) {
                        if (itemsbean.getSalesPrice3() != null && Double.parseDouble(itemsbean.getUnitPrice()) < Double.parseDouble(itemsbean.getSalesPrice3())) {
                            // hasLowCost, lowSales, lowCost and lowGoogsName are activity-wide.
                            // Once set by any row they stay set, and the goods name is that of the
                            // last row that tripped a check.
                            hasLowCost = true;
                            lowSales = true;

                            lowGoogsName = itemsbean.getGoodsName();
                            mTishiMinPrice[i].setVisibility(View.VISIBLE);
                            mTishiMinPrice[i].setText("已低于最低限卖价￥" + df.format(Double.parseDouble(itemsbean.getSalesPrice3())));

                            // Cost price is shown only when the wholesale permission string
                            // contains "costprice". lowCost is set only when the cost price is
                            // positive and above the unit price.
                            if (permission != null && permission.getPfd() != null && permission.getPfd().contains("costprice")) {  //判断是否需要卖价 和 成本价
                                if (itemsbean.getCostPrice() != null && Double.parseDouble(itemsbean.getCostPrice()) > 0) {
                                    if (itemsbean.getCostPrice() != null && Double.parseDouble(itemsbean.getUnitPrice()) < Double.parseDouble(itemsbean.getCostPrice())) {
                                        lowCost = true;
                                    }
                                    mTishiMinPrice[i].setText("已低于最低限卖价￥" + df.format(Double.parseDouble(itemsbean.getSalesPrice3())) + ",成本价￥" + df.format(Double.parseDouble(itemsbean.getCostPrice())));
                                }
                            }


                        } else if (itemsbean.getCostPrice() != null && Double.parseDouble(itemsbean.getUnitPrice()) < Double.parseDouble(itemsbean.getCostPrice())) {
                            hasLowCost = true;
                            lowCost = true;

                            lowGoogsName = itemsbean.getGoodsName();
                            mTishiMinPrice[i].setVisibility(View.VISIBLE);

                            if (permission != null && permission.getPfd() != null && permission.getPfd().contains("costprice")) {
                                mTishiMinPrice[i].setText("已低于成本价￥" + df.format(Double.parseDouble(itemsbean.getCostPrice())));
                            } else {
                                mTishiMinPrice[i].setText("已低于成本价");
                            }

                        }
                    }


                    if (itemsbean.getGiveawayItems() != null && itemsbean.getGiveawayItems().size() > 0) {
                        List<GiveawayItemsBean> giveawayItemsBeen = itemsbean.getGiveawayItems();

                        for (int j = 0; j < giveawayItemsBeen.size(); j++) {

                            giveawayItemsBeen.get(j).setFlagno(j + "");

                            if (giveawayItemsBeen.get(j).getUnitId() != null) {
                                giveawayItemsBeen.get(j).setUnitName(giveawayItemsBeen.get(j).getUnitId() + "");
                            }


                            addGiveaway(giveawayItemsBeen.get(j), j, i);
                        }
                    }


                    // If a temp unit price exists, it replaces the price just formatted into the
                    // field. Because the watcher is attached later, this does not fire it.
                    if (itemsbean.getUnitPriceTemp() != null && !"".equals(itemsbean.getUnitPriceTemp())) {
                        mEtUnitPrice[i].setText(df.format(Double.parseDouble(itemsbean.getUnitPriceTemp())));
                    }

                    if ("1".equals(itemsbean.getImeiFlag())) {
                        mTvGoodsType[i].setText(itemsbean.getNameSpecColor());
                        // IMEI wholesale rows register their inventory data for the scan screen.
                        // The type label includes colour, and quantity is locked to the scanned
                        // codes.
                        addModelDataList(itemsbean);
                        hasImei = true;

                        mEtReceiptQty[i].setFocusable(false);
                        mEtReceiptQty[i].setFocusableInTouchMode(false);

                        mSpImei[i].setText(itemsbean.getImeiCodes());
                        mSpImei[i].setVisibility(View.VISIBLE);
                        final int tagNum = i;
                        mSpImei[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (isCanEditeBoolean()) {
                                    //去捆码页面
                                    ItemsBean data = getItemsBean(itemsTemp2, tagNum);
                                    // The scan screen receives every IMEI already used on this
                                    // order, with the row's own codes appended after a comma when
                                    // imeis is non-empty. imeis must be non-null by the time this
                                    // is tapped.
                                    String alldataList = getAllImeiList();

                                    if (imeis.size() > 0) {

                                        String imeis1 = getImeisString();

                                        alldataList = alldataList + "," + imeis1;
                                    }

                                    List<MerchandiseInventoryDataZxing> inventoryDataZxings = getChooserDataZxings(data);

                                    Intent intent = new Intent(RetailOrderActivity.this, CaptureActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The extras key "type" goes on the intent directly, while the
                                    // other values travel in the bundle. putExtras then merges
                                    // both.
                                    bundle.putString("tag", "批发单");
                                    intent.putExtra("type", "串码");
                                    bundle.putString("alldataList", alldataList);
                                    if (inventoryDataZxings.size() > 0) {
                                        bundle.putSerializable("inventoryDataZxings", (Serializable) inventoryDataZxings);
                                    }


                                    // getModeDataList fills mModeDataList for this row. It is only
                                    // attached when it ends up non-empty.
                                    getModeDataList(tagNum + "");

                                    if (mModeDataList != null && mModeDataList.size() > 0) {
                                        bundle.putSerializable("MerchandiseInventoryDataZxingList", (Serializable) mModeDataList);
                                    }

                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 10);

                                    // The inventory check for the outbound warehouse starts right
                                    // after the scan screen is launched, and its result is not
                                    // awaited here.
                                    BarCodeCheckInventoryTools barCodeCheckInventoryTools = new BarCodeCheckInventoryTools();
                                    barCodeCheckInventoryTools.checkInvetory(queryOfficeId);


                                } else {
                                    //查看串码
                                    toSeeImei(itemsTemp2, v);
                                }
                            }
                        });


                        if (isCanEditeBoolean()) {
                            mEtUnitPrice[i].setBackgroundResource(R.drawable.rectangle);


                        } else {
                            // When the order is not editable, the IMEI button loses its icon, and
                            // a tap only shows the codes.
                            mSpImei[i].setImageDrawable();
                        }

                    } else {
                        mTvGoodsType[i].setText(itemsbean.getNameSpec());
                        mSpImei[i].setImageDrawable();
                        mSpImei[i].setText(itemsbean.getColorLabel());
                        mSpImei[i].setClickable(false);
                        hasImei = false;

                        if (isCanEditeBoolean()) {
                            mEtReceiptQty[i].setFocusable(true);
                            mEtReceiptQty[i].setFocusableInTouchMode(true);
                            mEtReceiptQty[i].setHint("输入数量");
                            mEtReceiptQty[i].setBackgroundResource(R.drawable.rectangle);
                            // The index comes from the field's tag rather than the loop counter.
                            // The watcher then addresses the same row that setTag(i) labelled when
                            // the row was built.
                            final int j = (int) mEtReceiptQty[i].getTag();
                            mEtReceiptQty[i].addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    ItemsBean itemsBean = getItemsBean(itemsTemp2, j);

                                    if (!TextUtils.isEmpty(s)) {
                                        int ubitPriceFloat = 0;
                                        if (!TextUtils.isEmpty(itemsBean.getReceiptQtyTemp())) {
                                            // The stock count is formatted with df and then parsed
                                            // as an int, so it only parses when df prints this
                                            // value without a fractional part. The sign is
                                            // dropped, so a negative stock figure still acts as a
                                            // positive cap.
                                            ubitPriceFloat = Math.abs(Integer.parseInt(df.format(Double.parseDouble(itemsBean.getReceiptQtyTemp()))));
                                        } else {
                                            ubitPriceFloat = 0;
                                        }
                                        // Typed quantities above the stock count are clamped back
                                        // to it. Setting the text fires this watcher again with
                                        // the clamped value, which then passes and updates the
                                        // totals. A stock of 0 disables the check entirely, so any
                                        // quantity is accepted.
                                        if (ubitPriceFloat != 0 && Integer.parseInt(s.toString()) > ubitPriceFloat) {
                                            ShowMsg("库存仅有:" + ubitPriceFloat + "个单位");
                                            mEtReceiptQty[j].setText(ubitPriceFloat + "");
                                        } else {
                                            if (itemsBean != null) {
                                                itemsBean.setReceiptQty(mEtReceiptQty[j].getText().toString());
                                            }
                                            double totalPrice = computedPrice(itemsTemp2);
                                            int number = computerdAcount(itemsTemp2);
                                            mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrice));
                                        }

                                    } else {
                                        // An emptied quantity field stores "0" on the item, but
                                        // the total line is not recomputed here. The summary keeps
                                        // the previous count until another edit triggers a
                                        // recompute.
                                        itemsBean.setReceiptQty("0");
                                    }
                                }
                            });

                        }

                    }

                    // j is read back from the quantity field's tag, which was set to i just above,
                    // so it equals i. It shadows the loop variable only inside this watcher and
                    // the later listeners.
                    final int j = (int) mEtReceiptQty[i].getTag();
                    mEtUnitPrice[i].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            ItemsBean itemsBean = getItemsBean(itemsTemp2, j);


                            // A leading "." is rewritten to "0." so the stored price always parses
                            // as a number. Calling setText re-enters this watcher with "0.", which
                            // no longer starts with ".", so the recursion stops after one pass.
                            // The cursor is then moved to the end so typing continues after the
                            // dot.
                            if (s.toString().startsWith(".")) {
                                mEtUnitPrice[j].setText("0.");
                                CharSequence charSequence = mEtUnitPrice[j].getText();
                                if (charSequence instanceof Spannable) {
                                    Spannable spanText = (Spannable) charSequence;
                                    Selection.setSelection(spanText, charSequence.length());
                                }
                            }

                            if (TextUtils.isEmpty(s) && itemsBean != null) {
                                itemsBean.setUnitPrice("");
                            } else {

                                // A typed price of exactly "0" shows a confirm-style prompt.
                                // Otherwise the popup lists the minimum sale price and the guide
                                // retail price, leaving either blank when absent.
                                if ("0".equals(s.toString())) {
                                    popWindow.setText("当前批发单价为0？");
                                } else {
                                    String content = "最低限卖价:";
                                    // This reads itemsBean before the null check below, so the row
                                    // must exist in itemsTemp2.
                                    if (!TextUtils.isEmpty(itemsBean.getSalesPrice3())) {
                                        content = "最低限卖价:" + df.format(Double.parseDouble(itemsBean.getSalesPrice3()));
                                    }

                                    if (!TextUtils.isEmpty(itemsBean.getSalesPrice1())) {
                                        content = content + "\n指导零售价:" + df.format(Double.parseDouble(itemsBean.getSalesPrice1()));
                                    } else {
                                        content = content + "\n指导零售价:";
                                    }

                                    popWindow.setText(content);

                                }

                                if (itemsBean != null) {
                                    itemsBean.setUnitPrice(mEtUnitPrice[j].getText().toString());
                                    itemsBean.setUnitPriceTemp(mEtUnitPrice[j].getText().toString());
                                }
                            }

                            // Every price edit recomputes the count and amount over all of
                            // itemsTemp2, so the summary never depends on which row changed.
                            double totalPrice = computedPrice(itemsTemp2);
                            int number = computerdAcount(itemsTemp2);
                            mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrice));
                        }
                    });

                    if (isCanEditeBoolean()) {
                        // measure(0, 0) lays the field out before the popup uses its height for
                        // the offset.
                        mEtUnitPrice[i].measure(0, 0);
                        mEtUnitPrice[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                ItemsBean itemsBean = getItemsBean(itemsTemp2, (int) v.getTag());

                                if (hasFocus && !mOrderMianIsMove) {
                                    String content = "最低限卖价:";
                                    if (!TextUtils.isEmpty(itemsBean.getSalesPrice3())) {
                                        content = "最低限卖价:" + df.format(Double.parseDouble(itemsBean.getSalesPrice3()));
                                    }

                                    if (!TextUtils.isEmpty(itemsBean.getSalesPrice1())) {
                                        content = content + "\n指导零售价:" + df.format(Double.parseDouble(itemsBean.getSalesPrice1()));
                                    } else {
                                        content = content + "\n指导零售价:";
                                    }

                                    popWindow.setText(content);

                                    popupWindow.showAsDropDown(mEtUnitPrice[(int) v.getTag()], 0, -mEtUnitPrice[(int) v.getTag()].getHeight() * 2);
                                } else {
                                    popupWindow.dismiss();
                                }
                            }
                        });

                        mAddGiveaway[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getAllGoodsImei();

                                Intent intent = new Intent(RetailOrderActivity.this, NewSearchGoodsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("tag", "赠品");
                                if (queryOfficeId != null) {
                                    bundle.putString("queryOfficeId", queryOfficeId);
                                }
                                bundle.putString("num", v.getTag().toString());
                                bundle.putSerializable("imeis", (Serializable) allImeis);

                                intent.putExtras(bundle);

                                startActivityForResult(intent, 5);
                            }
                        });
                    } else {
                        // Read-only wholesale rows hide the giveaway link with INVISIBLE, so the
                        // row keeps its layout space.
                        mAddGiveaway[i].setVisibility(View.INVISIBLE);
                        mEtReceiptQty[i].setEnabled(false);
                        mEtUnitPrice[i].setFocusable(false);
                        mEtUnitPrice[i].setEnabled(false);
                        mRemark[i].setFocusable(false);
                        mRemark[i].setEnabled(false);
                        mRemark[i].setHint("");
                    }

                    double totalPrice = computedPrice(itemsTemp2);
                    int number = computerdAcount(itemsTemp2);
                    mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrice));


                } else if ("查看成本单价".equals(mTag)) {

                    itemsbean.setFlagnum(i + "");
                    mLlSum.setVisibility(View.GONE);
                    mLlAddPayment.setVisibility(View.GONE);
                    mLlEditor.setVisibility(View.GONE);
                    MyFrameLayout goodsChildView = (MyFrameLayout) inflater.inflate(R.layout.setunitprice_item, null);
                    mLlGoodsContainer.addView(goodsChildView);
                    goodsChildView.setTag(i);


                    // Cost-price rows reuse the office fields as warehouse fields so the posted
                    // item names the warehouse being re-priced.
                    itemsbean.setWarehouseId(itemsbean.getOfficeId());
                    itemsbean.setWarehouseName(itemsbean.getOfficeName());

                    if (isCanEditeBoolean()) {
                        delGoods("itemsTemp2", goodsChildView);
                    }

                    mTvGoodsType[i] = (TextView) goodsChildView.findViewById(R.id.tv_goodsType);
                    mTvGoodsType[i].setTag(i);
                    mTvGoodsType[i].setText(itemsbean.getNameSpec());

                    //颜色 串码
                    mTvGoodsColorImei[i] = (TextView) goodsChildView.findViewById(R.id.et_goods_color_imei);
                    mTvGoodsColorImei[i].setTag(i);
                    mTvGoodsColorImei[i].setText("" + itemsbean.getColorLabel());

                    mSpImei[i] = (ImageTextButton) goodsChildView.findViewById(R.id.sp_imei);
                    mSpImei[i].setTag(i);
                    mSpImei[i].setText("" + itemsbean.getImeiCodes());
                    mSpImei[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toSeeImei(itemsTemp2, v);
                        }
                    });


                    mEtReceiptQty[i] = (EditText) goodsChildView.findViewById(R.id.et_receiptQty);
                    mEtReceiptQty[i].setTag(i);
                    mEtReceiptQty[i].setText("" + df.format(Double.parseDouble(itemsbean.getReceiptQty())));

                    //原单价或调整后单价
                    ll_unitPrice[i] = (LinearLayout) goodsChildView.findViewById(R.id.ll_unitPrice);
                    ll_unitPrice[i].setTag(i);
                    ll_unitPrice[i].setVisibility(View.VISIBLE);

                    mEtUnitPrice[i] = (EditText) goodsChildView.findViewById(R.id.et_unitPrice);
                    mEtUnitPrice[i].setTag(i);

                    //调整后单价标题
                    mTvAllotTitle[i] = (TextView) goodsChildView.findViewById(R.id.tv_allot_title);
                    mTvAllotTitle[i].setTag(i);
                    mTvAllotTitle[i].setVisibility(View.VISIBLE);
                    mTvAllotTitle[i].setText("调整后单价：");

                    mTvOfficeName[i] = (TextView) goodsChildView.findViewById(R.id.tv_officeName);
                    mTvOfficeName[i].setVisibility(View.VISIBLE);
                    mTvOfficeName[i].setTag(i);
                    mTvOfficeName[i].setText("" + itemsbean.getOfficeName());

                    mRemark[i] = (EditText) goodsChildView.findViewById(R.id.remark);
                    mRemark[i].setTag(i);
                    final int j = i;
                    if (itemsbean.getRemarks() != null) {
                        mRemark[i].setText(itemsbean.getRemarks());
                    }


                    // A row counts as IMEI when the flag is "1" or any IMEI text is present.
                    // Quantity is then fixed.
                    if ("1".equals(itemsbean.getImeiFlag()) || itemsbean.getImeiCodes() != null) {
                        hasImei = true;
                        mEtReceiptQty[i].setFocusable(false);
                        mEtReceiptQty[i].setFocusableInTouchMode(false);
                    } else {
                        mSpImei[i].setVisibility(View.INVISIBLE);
                        hasImei = false;

                        // This non-IMEI quantity watcher is attached whether or not the order is
                        // editable. It only recomputes the line total and never touches the
                        // summary, which is hidden for cost-price orders.
                        mEtReceiptQty[i].addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                ItemsBean itemsBean = getItemsBean(itemsTemp2, j);
                                if (!TextUtils.isEmpty(itemsBean.getUnitPrice()) && !TextUtils.isEmpty(itemsBean.getReceiptQty())) {
                                    double unitPriceDouble = Double.parseDouble(itemsBean.getUnitPrice());
                                    double receiptQtyDouble = Double.parseDouble(itemsBean.getReceiptQty());
                                    // Line total = unit price × quantity, formatted by df. For
                                    // example, 12.5 × 4 gives 50 under df's pattern.
                                    double totalPrice = unitPriceDouble * receiptQtyDouble;
                                    itemsBean.setTotalPrice(df.format(totalPrice));
                                }
                            }
                        });
                    }


                    if (isCanEditeBoolean()) {

                        mEtUnitPrice[i].setText("" + df.format(Double.parseDouble(itemsbean.getUnitPrice())));
                        // Quantity is first made non-focusable. Non-IMEI rows have focus
                        // re-enabled below, so only IMEI rows stay locked.
                        mEtReceiptQty[i].setFocusable(false);

                        mEtUnitPrice[i].setBackgroundResource(R.drawable.rectangle);

                        mEtUnitPrice[i].addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                ItemsBean itemsBean = getItemsBean(itemsTemp2, j);
                                // The popup shows the original cost price from before this edit,
                                // because the bean is updated only after the message is chosen.
                                if ("".equals(s.toString())) {
                                    itemsBean.setUnitPrice("");
                                } else {
                                    if ("0".equals(s.toString())) {
                                        popWindow.setText("当前调价为0?");
                                    } else {
                                        if (!TextUtils.isEmpty(itemsBean.getUnitPrice())) {
                                            popWindow.setText("原成本单价:" + df.format(Double.parseDouble(itemsBean.getUnitPrice())));
                                        } else {
                                            popWindow.setText("原成本单价:");
                                        }
                                    }

                                    itemsBean.setUnitPrice(mEtUnitPrice[j].getText().toString());
                                }

                                if (!TextUtils.isEmpty(itemsBean.getUnitPrice()) && !TextUtils.isEmpty(itemsBean.getReceiptQty())) {
                                    double unitPriceDouble = Double.parseDouble(itemsBean.getUnitPrice());
                                    double receiptQtyDouble = Double.parseDouble(itemsBean.getReceiptQty());
                                    double totalPrices = unitPriceDouble * receiptQtyDouble;
                                    itemsBean.setTotalPrice(df.format(totalPrices));
                                }
                            }
                        });


                        mEtUnitPrice[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                ItemsBean itemsBean = getItemsBean(itemsTemp2, (int) v.getTag());

                                if (hasFocus && !mOrderMianIsMove) {

                                    if (!TextUtils.isEmpty(itemsBean.getUnitPrice())) {
                                        popWindow.setText("原成本单价:" + df.format(Double.parseDouble(itemsBean.getUnitPrice())));
                                    } else {
                                        popWindow.setText("原成本单价:");
                                    }

                                    popupWindow.showAsDropDown(mEtUnitPrice[(int) v.getTag()], 0, -mEtUnitPrice[(int) v.getTag()].getHeight() * 2);
                                } else {
                                    popupWindow.dismiss();
                                }
                            }
                        });


                        if (!hasImei) {
                            mEtReceiptQty[i].setFocusable(true);
                            mEtReceiptQty[i].setFocusableInTouchMode(true);
                            mEtReceiptQty[i].setHint("输入数量");
                            mEtReceiptQty[i].setBackgroundResource(R.drawable.rectangle);
                            mTvGoodsColorImei[i].setText("" + itemsbean.getColorLabel());
                        }
                    } else {
                        // Read-only cost-price orders opened with the "permissionTag" marker show
                        // the unit price only to holders of the permission. Others see an empty
                        // field with "***".
                        if (permissionTag != null && "permissionTag".equals(permissionTag) && permission != null) {
                            if (hasPermission(permission)) {
                                mEtUnitPrice[i].setText("" + df.format(Double.parseDouble(itemsbean.getUnitPrice())));
                            } else {
                                mEtUnitPrice[i].setText("");
                                mEtUnitPrice[i].setHint("***");
                            }
                        } else {
                            mEtUnitPrice[i].setText("" + df.format(Double.parseDouble(itemsbean.getUnitPrice())));
                        }


                        mEtReceiptQty[i].setEnabled(false);
                        mEtUnitPrice[i].setFocusable(false);
                        mRemark[i].setFocusable(false);
                        mRemark[i].setEnabled(false);
                        mRemark[i].setHint("");

                    }


                }

            }

        } else {
            mIvCustomerPhone.setVisibility(View.GONE);
            mIvCustomerName.setVisibility(View.GONE);
            mTvCustomerPhone.setEnabled(false);
            mTvCustomerName.setEnabled(false);
            itemsTemp1.clear();
            itemsTemp1.addAll(data.getItems());
            pgInt = itemsTemp1.size();
            for (int i = 0; i < itemsTemp1.size(); i++) {


                MyFrameLayout goodsChildView = (MyFrameLayout) View.inflate(this, R.layout.record_goods_item, null);
                mLlGoodsContainer.addView(goodsChildView);
                goodsChildView.setTag(i);

                final int j = i;
                ItemsBean itemsBean = itemsTemp1.get(i);

                if (isCanEditeBoolean()) {
                    delGoods("itemsTemp1", goodsChildView);
                }

                itemsBean.setFlagnum(i + "");

                // GiveawayFlag is normalised so anything other than "T", including null, becomes
                // "F". Later checks then compare against "T" only.
                if ("T".equals(itemsBean.getGiveawayFlag())) {
                    itemsBean.setGiveawayFlag("T");
                } else {
                    itemsBean.setGiveawayFlag("F");
                }
                if (itemsBean.getCreateDate() != null) {
                    itemsBean.setCreateDate("");
                }
                if (itemsBean.getModifyDate() != null) {
                    itemsBean.setModifyDate("");
                }


                mTvGoodsType[i] = (TextView) goodsChildView.findViewById(R.id.tv_goodsType);
                mTvGoodsType[i].setTag(i);
                mTvGoodsType[i].setText("" + itemsBean.getNameSpec());

                // Giveaway lines are recoloured and suffixed "（赠）". Their unit price is locked
                // further down when editing is allowed.
                if ("T".equals(itemsBean.getGiveawayFlag())) {
                    mTvGoodsType[i].setTextColor(Color.parseColor("#3498DB"));
                    mTvGoodsType[i].setText(itemsBean.getNameSpec() + "（赠）");
                    mTvGoodsType[i].setTextSize(14);
                }


                mTvGoodsColorImei[i] = (TextView) goodsChildView.findViewById(R.id.et_goods_color_imei);
                mTvGoodsColorImei[i].setTag(i);

                mEtReceiptQty[i] = (EditText) goodsChildView.findViewById(R.id.et_receiptQty);
                mEtReceiptQty[i].setTag(i);
                // Return quantities are shown as absolute values. The negative sign lives only in
                // the stored item.
                mEtReceiptQty[i].setText(df.format(Math.abs(Double.parseDouble(itemsBean.getReceiptQty()))));

                mEtUnitPrice[i] = (EditText) goodsChildView.findViewById(R.id.et_unitPrice);
                mEtUnitPrice[i].setTag(i);
                mEtUnitPrice[i].setText(df.format(Double.parseDouble(itemsBean.getUnitPrice())));

                mEtUnitPrice[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus && !mOrderMianIsMove) {

                            ItemsBean itemsBean = getItemsBean(itemsTemp1, (int) v.getTag());
                            if (!TextUtils.isEmpty(itemsBean.getUnitPrice())) {
                                popWindow.setText("原售价:" + df.format(Double.parseDouble(itemsBean.getUnitPrice())));
                            } else {
                                popWindow.setText("原售价:");
                            }

                            popupWindow.showAsDropDown(mEtUnitPrice[(int) v.getTag()], 0, -mEtUnitPrice[(int) v.getTag()].getHeight() * 2);
                        } else {
                            popupWindow.dismiss();
                        }
                    }
                });


                mETotalPrice[i] = (TextView) goodsChildView.findViewById(R.id.et_totalPrice);
                mETotalPrice[i].setTag(i);
                // Only totals that start with "-" get shown, with the sign stripped. A
                // non-negative stored total leaves the field at its layout default.
                if (itemsBean.getTotalPrice().startsWith("-")) {

                    mETotalPrice[i].setText(df.format(Double.parseDouble(itemsBean.getTotalPrice().substring(1))));
                }

                mLlGiveawayContainer[i] = (LinearLayout) goodsChildView.findViewById(R.id.ll_giveaway_container);
                mLlGiveawayContainer[i].setTag(i);

                mAddGiveaway[i] = (TextView) goodsChildView.findViewById(R.id.add_giveaway);
                mAddGiveaway[i].setTag(i);
                // On return rows this label shows the original sale price instead of the "添加赠品"
                // link used on other row types.
                mAddGiveaway[i].setText("原销售价：￥" + df.format(Double.parseDouble(itemsBean.getUnitPrice())));


                mRemark[i] = (EditText) goodsChildView.findViewById(R.id.remark);
                mRemark[i].setTag(i);

                if (itemsBean.getRemarks() != null) {
                    mRemark[i].setText("" + itemsBean.getRemarks());
                }

                mCostGrossLay[i] = (LinearLayout) goodsChildView.findViewById(R.id.cost_gross_lay);
                mCostGrossLay[i].setTag(i);

                if (showCostGrossLay()) {
                    mCostGrossLay[i].setVisibility(View.VISIBLE);

                    costTotalPrice[i] = (TextView) goodsChildView.findViewById(R.id.costTotalPrice);
                    costTotalPrice[i].setTag(i);

                    giveCostTotalPrice[i] = (TextView) goodsChildView.findViewById(R.id.giveCostTotalPrice);
                    giveCostTotalPrice[i].setTag(i);

                    grossprofit[i] = (TextView) goodsChildView.findViewById(R.id.grossprofit);
                    grossprofit[i].setTag(i);

                    grossProfitBalanceAmount[i] = (TextView) goodsChildView.findViewById(R.id.grossProfitBalanceAmount);
                    grossProfitBalanceAmount[i].setTag(i);


                    costTotalPrice[i].setText("成本金额:" + df.format(itemsBean.getCostTotalPrice()));
                    // On return rows the second cost field shows the price-difference gross
                    // profit. The remaining two profit fields are hidden.
                    giveCostTotalPrice[i].setText("价差毛利:" + df.format(itemsBean.getGrossprofit()));

                    grossprofit[i].setVisibility(View.GONE);
                    grossProfitBalanceAmount[i].setVisibility(View.GONE);

                } else {

                    mCostGrossLay[i].setVisibility(View.GONE);
                }


                // Coupon lines are treated like IMEI lines, with quantity locked. This is checked
                // by sales type or bill type, and wins over the IMEI flag. The description
                // replaces the colour/IMEI text.
                if ("CouponOut".equals(itemsBean.getSalesType())
                        || "CouponOut".equals(itemsBean.getBillType())) {
                    hasImei = true;
                    mEtReceiptQty[i].setEnabled(false);
                    mEtReceiptQty[i].setFocusable(false);
                    mEtReceiptQty[i].setFocusableInTouchMode(false);
                    mTvGoodsColorImei[i].setText(TextUtils.isEmpty(itemsBean.getCouponDesc()) ? "" : itemsBean.getCouponDesc());
                    mTvGoodsType[i].setText(itemsBean.getNameSpec() + "[" + itemsBean.getCouponTypeName() + "]");
                } else if ("1".equals(itemsBean.getImeiFlag())) {
                    hasImei = true;
                    mTvGoodsColorImei[i].setText(itemsBean.getColorLabel() + "  " + itemsBean.getImeiCodes());

                    mEtReceiptQty[i].setFocusable(false);
                    mEtReceiptQty[i].setFocusableInTouchMode(false);

                    mTvGoodsColorImei[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toSeeImei(itemsTemp1, v);
                        }
                    });
                } else {
                    hasImei = false;
                    mTvGoodsColorImei[i].setText("" + itemsBean.getColorLabel());
                }

                // Only security-service lines in a viewed retail return open the service detail
                // page. All other lines get the default colour.
                if ("SecurityService".equals(itemsBean.getSalesType())
                        && "查看零售退回".equals(mTag)) {
                    mTvGoodsType[i].setTextColor(Color.parseColor("#ff6a3f"));
                    mTvGoodsType[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row index comes from the view tag set to i when the row was
                            // built. It is used to look up the bean in itemsTemp1.
                            int num = Integer.parseInt(v.getTag().toString());
                            ItemsBean data1 = getItemsBean(itemsTemp1, num);
                            Intent intent = new Intent(RetailOrderActivity.this, SecurityServiceDescActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("titleName", data1.getGoodsName());
                            bundle.putString("goodsId", data1.getGoodsId());
                            bundle.putString("billItemId", data1.getSalesItemId());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

                } else {
                    mTvGoodsType[i].setTextColor(Color.parseColor("#333333"));
                }

                // Return lines hold negative quantities and totals. Magnitudes are shown with a
                // leading "-" instead, so the summary reads as a refund.
                double totalPrice = Math.abs(computedPrice(itemsTemp1));
                int number = Math.abs(computerdAcount(itemsTemp1));

                //设置合计金额
                mTvSum.setText("共" + number + "件商品   ￥ -" + df.format(totalPrice));
                mTvSum.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));

                if (isCanEditeBoolean()) {

                    if (!hasImei) {
                        mEtReceiptQty[i].setFocusable(true);
                        mEtReceiptQty[i].setFocusableInTouchMode(true);
                        mEtReceiptQty[i].setHint("输入数量");
                        mEtReceiptQty[i].setBackgroundResource(R.drawable.rectangle);
                    }
                    if (!"T".equals(itemsBean.getGiveawayFlag())) {
                        mEtUnitPrice[i].setBackgroundResource(R.drawable.rectangle);
                        mEtUnitPrice[i].setFocusable(true);
                        mEtUnitPrice[i].setEnabled(true);
                    } else {
                        mEtUnitPrice[i].setFocusable(false);
                        mEtUnitPrice[i].setEnabled(false);
                    }
                    mEtReceiptQty[i].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            ItemsBean itemsBean = getItemsBean(itemsTemp1, j);

                            if (TextUtils.isEmpty(s)) {
                                itemsBean.setReceiptQty("0");
                            } else {
                                itemsBean.setReceiptQty(mEtReceiptQty[j].getText().toString());
                            }

                            double totalPrice = Math.abs(computedPrice(itemsTemp1));
                            int number = Math.abs(computerdAcount(itemsTemp1));
                            getTatalPrice(itemsBean, mETotalPrice[j]);
                            mTvSum.setText("共" + number + "件商品   ￥ -" + df.format(totalPrice));
                            mTvSum.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));

                            // 更新混合退货支付信息
                            if ("查看零售退回".equals(mTag)) {
                                // For retail returns, the first payment amount mirrors the
                                // absolute order total, so the refund follows quantity edits. It
                                // is guarded because no payment row may exist yet.
                                if (mEtPrices[0] != null)
                                    mEtPrices[0].setText(df.format(totalPrice));
                            }

                        }
                    });

                    mEtUnitPrice[i].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            ItemsBean itemsBean = getItemsBean(itemsTemp1, j);
                            // Same "." to "0." rewrite for return lines, with the cursor moved to
                            // the end so the next digit lands after the dot.
                            if (s.toString().startsWith(".")) {
                                mEtUnitPrice[j].setText("0.");
                                CharSequence charSequence = mEtUnitPrice[j].getText();
                                if (charSequence instanceof Spannable) {
                                    Spannable spanText = (Spannable) charSequence;
                                    Selection.setSelection(spanText, charSequence.length());
                                }
                            }

                            if (TextUtils.isEmpty(s)) {
                                itemsBean.setUnitPrice("");
                            } else {
                                itemsBean.setUnitPrice(mEtUnitPrice[j].getText().toString());
                            }

                            double totalPrice = Math.abs(computedPrice(itemsTemp1));
                            int number = Math.abs(computerdAcount(itemsTemp1));
                            getTatalPrice(itemsBean, mETotalPrice[j]);
                            mTvSum.setText("共" + number + "件商品   ￥ -" + df.format(totalPrice));
                            mTvSum.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));

                            // 更新混合退货支付信息
                            if ("查看零售退回".equals(mTag)) {
                                // Same refund mirroring after a price edit. totalPrice here is also
                                // passed through Math.abs, as in the quantity watcher.
                                if (mEtPrices[0] != null)
                                    mEtPrices[0].setText(df.format(totalPrice));
                            }

                        }
                    });

                } else {
                    mEtReceiptQty[i].setEnabled(false);
                    mEtUnitPrice[i].setFocusable(false);
                    mEtUnitPrice[i].setEnabled(false);
                    mRemark[i].setFocusable(false);
                    mRemark[i].setEnabled(false);
                    mRemark[i].setHint("");
                }

            }
        }


        // Payments are shown only for viewed wholesale orders, retail returns, exchanges and
        // wholesale returns. The list is cleared before reloading so rows are never doubled.
        if ("查看批发单".equals(mTag)
                || "查看零售退回".equals(mTag)
                || "查看零售换货".equals(mTag)
                || "查看批发退回".equals(mTag)
                ) {
            mLlContainerPayment.setVisibility(View.VISIBLE);
            if ("查看批发单".equals(mTag)
                    || "查看零售换货".equals(mTag) && price < 0) {
                mLlAddPayment.setVisibility(View.GONE);
            }

            itemsBeanList.clear();

            if (data.getBiItems() != null && data.getBiItems().size() > 0) {
                itemsBeanList.addAll(data.getBiItems());

                // zjInt records how many payment rows exist. Each row's flagnum and view tag match
                // its index in itemsBeanList.
                zjInt = itemsBeanList.size();
                double totalPrices = 0;
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    //付款方式
                    BiItemsBean biItemsBean = itemsBeanList.get(i);
                    biItemsBean.setFlagnum(i + "");

                    final int number = i;
                    View view = inflater.inflate(R.layout.payment_item, null);
                    mLlContainerPayment.addView(view);
                    view.setTag(i);

                    mSpModeOfPayments[i] = (ImageTextButton) view.findViewById(R.id.sp_mode_of_payment);
                    mSpModeOfPayments[i].setTag(i);
                    mSpModeOfPayments[i].setText(biItemsBean.getPaymentModeName());

                    //付款金额
                    mEtPrices[i] = (EditText) view.findViewById(R.id.et_price);
                    mEtPrices[i].setTag(i);
                    mEtPrices[i].setText(df.format(Double.parseDouble(biItemsBean.getBankrollPrice())));

                    // The paid-icon shows only for payments that have a trade id and status
                    // "SUCCESS".
                    if (!TextUtils.isEmpty(biItemsBean.getOrderTradeId()) && "SUCCESS".equals(biItemsBean.getTradeStatus())) {
                        mSpModeOfPayments[i].setImgVisible(true);
                    } else {
                        mSpModeOfPayments[i].setImgVisible(false);
                    }

                    if (isCanEditeBoolean()) {
                        mEtPrices[i].addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Payment amounts get the same "." to "0." rewrite. The caret is
                                // then moved to the end of the field.
                                if (s.toString().startsWith(".")) {
                                    mEtPrices[number].setText("0.");
                                    CharSequence charSequence = mEtPrices[number].getText();
                                    if (charSequence instanceof Spannable) {
                                        Spannable spanText = (Spannable) charSequence;
                                        Selection.setSelection(spanText, charSequence.length());
                                    }
                                }
                                // An empty amount is stored as "0" on the payment item so later
                                // sums can parse it.
                                if ("".equals(s.toString())) {
                                    getBiItemsBean(number).setBankrollPrice("0");
                                } else {
                                    getBiItemsBean(number).setBankrollPrice(s.toString());
                                }

                                // The total is rebuilt from every visible amount field, not from
                                // the payment beans. Empty fields count as 0. Example: fields
                                // "100", "", "25.5" give ￥125.5.
                                double totalPrice = 0;
                                for (int i = 0; i < itemsBeanList.size(); i++) {

                                    if ("".equals(mEtPrices[i].getText().toString()) || mEtPrices[i].getText().toString() == null) {
                                        totalPrice = totalPrice + 0;
                                    } else {
                                        totalPrice = totalPrice + Double.parseDouble(mEtPrices[i].getText().toString());
                                    }
                                }
                                mTvAccounts.setText("￥" + df.format(totalPrice));
                            }
                        });

                        if (!"查看批发单".equals(mTag)
                                && (!"查看零售换货".equals(mTag) || !(price < 0))) {
                            mSpModeOfPayments[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The picked mode is returned under request code 101, with the
                                    // row index passed as "num".
                                    int num = Integer.parseInt(v.getTag().toString());
                                    Intent intent = new Intent(RetailOrderActivity.this, ChooserPayModeActivity.class);
                                    intent.putExtra("num", num);
                                    startActivityForResult(intent, 101);
                                }
                            });
                        } else {
                            mSpModeOfPayments[i].setImageDrawable();
                            mSpModeOfPayments[i].setClickable(false);
                            mEtPrices[i].setFocusable(false);
                            mEtPrices[i].setEnabled(false);
                        }
                    } else {
                        mSpModeOfPayments[i].setImageDrawable();
                        mSpModeOfPayments[i].setClickable(false);
                        mEtPrices[i].setClickable(false);
                        mEtPrices[i].setFocusable(false);
                        mEtPrices[i].setEnabled(false);
                    }

                    // Summing reads back the text just formatted by df. It relies on df output
                    // being parseable by Double.parseDouble.
                    totalPrices = totalPrices + Double.parseDouble(mEtPrices[i].getText().toString());

                }
                // The paid total shown is the sum of the loaded bi items' amounts at load time.
                // Later edits recompute it in the watcher above.
                mTvAccounts.setText("￥" + df.format(totalPrices));

            } else if (isCanEditeBoolean()) {
                if ("查看批发单".equals(mTag)
                        || "查看零售退回".equals(mTag)
                        || "查看批发退回".equals(mTag)) {
                    // A blank payment row is offered only when no bi items were loaded and the
                    // order is still editable, so an editable order always has at least one row to
                    // fill.
                    if (zjInt == 0) {
                        addMorePayment();
                    }
                }
            }
        }

    }

    /**
     * Cost and gross figures are shown only on audited orders whose view tag has a matching
     * permission list containing "costprice". A null permission or null list hides them, and any
     * other tag never shows them.
     */
    private boolean showCostGrossLay() {
        return "audited".equals(mStatus) && permission != null && (
                ("查看零售退回".equals(mTag) && permission.getLsth() != null && permission.getLsth().contains("costprice"))
                        || ("查看零售换货".equals(mTag) && permission.getLshh() != null && permission.getLshh().contains("costprice"))
                        || ("查看批发退回".equals(mTag) && permission.getPfth() != null && permission.getPfth().contains("costprice"))
                        || ("查看赠送单".equals(mTag) && permission.getZsd() != null && permission.getZsd().contains("costprice"))
                        || ("查看批发单".equals(mTag) && permission.getPfd() != null && permission.getPfd().contains("costprice"))
        );
    }

    /**
     * Layout for a new exchange owing money, with payment entry hidden and the submit button
     * relabelled toward collecting payment. Orders under audit keep their submit text and colour.
     */
    private void SubmitAndPaySet() {

        mDraft.setVisibility(View.VISIBLE);
        mSubmitSprint.setVisibility(View.GONE);
        mSubmitSprint.setBackgroundColor(Color.parseColor("#cccccc"));
        if (!"T".equals(isAudting)) {
            mSubmit.setBackgroundColor(Color.parseColor("#ff6a3f"));
            mSubmit.setText("提交去收款");
        }
        mLlContainerPayment.setVisibility(View.GONE);
        mLlAddPayment.setVisibility(View.GONE);
    }

    /**
     * Rebuilds mModeDataList from only the IMEI-tracked items (flag "1") in itemsTemp2. Passing
     * "-1" keeps every such item. Any other value drops the item whose flagnum equals it, so the
     * item being edited is not offered again. Items with a null flagnum throw in that branch.
     */
    private void getModeDataList(String chooserNum) {
        mModeDataList.clear();
        for (int i = 0; i < itemsTemp2.size(); i++) {
            ItemsBean data = itemsTemp2.get(i);
            if (!"-1".equals(chooserNum)) {//如果编辑id那么 不选择id相同的
                if ("1".equals(data.getImeiFlag())) {
                    if (!data.getFlagnum().equals(chooserNum)) {//过滤chooserNum
                        addModelDataList(data);
                    }
                }
            } else {
                if ("1".equals(data.getImeiFlag())) {
                    addModelDataList(data);
                }
            }

        }

    }

    private void addModelDataList(ItemsBean data) {
        MerchandiseInventoryDataZxing inventoryDataZxingZxing = getMerchandiseInventoryDataZxingZxing(data);
        mModeDataList.add(inventoryDataZxingZxing);
    }

    /**
     * Copies an item into a scanner-side record. Last price, assist items, temp unit price and
     * giveaways are set only when present, so the record's own defaults stay for missing values.
     * An empty giveaway list counts as missing.
     */
    private MerchandiseInventoryDataZxing getMerchandiseInventoryDataZxingZxing(ItemsBean data) {

        MerchandiseInventoryDataZxing dataZxing = new MerchandiseInventoryDataZxing();
        dataZxing.setName(data.getGoodsName());
        if (data.getLastPrice() != null)
            dataZxing.setLastPrice(data.getLastPrice());
        dataZxing.setUnitName(data.getUnitName());
        dataZxing.setUnitId(data.getUnitId());
        dataZxing.setType(data.getGoodsTypeType());
        dataZxing.setImeiFlag(data.getImeiFlag());
        dataZxing.setImei(data.getImeiCodes());
        dataZxing.setColorLabel(data.getColorLabel());
        dataZxing.setColor(data.getColor());
        dataZxing.setSpec(data.getSpec());
        dataZxing.setSpecLabel(data.getSpecLabel());
        dataZxing.setReceiptQty(data.getReceiptQty());
        dataZxing.setId(data.getGoodsId());
        dataZxing.setIsImeiAssist(data.getIsImeiAssist());
        dataZxing.setAssistNum(data.getAssistNum());
        if (data.getImeiAssistItems() != null)
            dataZxing.setImeiAssistItems(data.getImeiAssistItems());
        if (data.getUnitPriceTemp() != null)
            dataZxing.setUnitPriceTemp(data.getUnitPriceTemp());
        if (data.getGiveawayItems() != null && data.getGiveawayItems().size() > 0)
            dataZxing.setGiveawayItems(data.getGiveawayItems());
        return dataZxing;
    }

    /**
     * Recomputes the order total from both goods lists and updates the sum text, its label and the
     * submit buttons. This must run after any change to itemsTemp1 or itemsTemp2.
     */
    private void ShowSalesReturnPayprice() {
        double totalPrice2 = computedPrice(itemsTemp2);
        computerdAcount(itemsTemp2);
        double totalPrice = 0.0;

        if (itemsTemp1 != null && itemsTemp1.size() > 0) {
            totalPrice = computedPrice(itemsTemp1);
            computerdAcount(itemsTemp1);

        }

        mTvSum.setTextColor(Color.parseColor("#00faf6"));

        if (totalPrice > 0) {
            // Net amount is the return total (itemsTemp2) taken as negative plus the new goods
            // total (itemsTemp1), the latter only when positive. For example, returns of 300 and
            // new goods of 120 give -180, while returns of 100 and new goods of 150 give 50.
            price = 0.0 - totalPrice2 + totalPrice;
        } else {
            price = 0.0 - totalPrice2;
        }
        // Zero or above is shown with a minus sign and labelled 实付, except exactly zero, which is
        // shown unsigned as 实收. Below zero is shown as a plain absolute value, and the label keeps
        // whatever text it had before.
        if (price >= 0) {
            mTvSum.setText("￥ -" + df.format(Math.abs(price)));
            mTvReceivablesOrAccountsPayable.setText("实付");
            if (price == 0.00) {
                mTvSum.setText("￥ " + df.format(price));
                mTvReceivablesOrAccountsPayable.setText("实收");
            }

                // Payment rows and the draft button are shown only when the order is editable.
                // Otherwise they keep their current visibility.
                if (isCanEditeBoolean()) {
                    mDraft.setVisibility(View.VISIBLE);
                    mLlContainerPayment.setVisibility(View.VISIBLE);
                    mLlAddPayment.setVisibility(View.VISIBLE);
                }


            if (!"T".equals(isAudting)) {
                mSubmitSprint.setVisibility(View.VISIBLE);
                mSubmit.setText("提交");
            }


        } else {
            mTvSum.setText("￥ " + df.format(Math.abs(price)));
            // Only a new exchange order with a negative net switches to the submit-and-pay layout.
            // Other orders leave the buttons unchanged here.
            if ("查看零售换货".equals(mTag) && "new".equals(mStatus)) {
                SubmitAndPaySet();
            }


        }

        // The first price field always receives the absolute amount, so its sign is lost. The
        // mEtPrices array itself must be non-null with at least one slot, or this line throws.
        if (mEtPrices[0] != null)
            mEtPrices[0].setText(df.format(Math.abs(price)));
    }

    /**
     * The itemsTemp argument is a list name, not a list. Only "itemsTemp2" refreshes the return
     * list, and any other value refreshes itemsTemp1. The row is looked up by its tag, so each
     * goods row needs a unique tag.
     */
    private void delGoods(String itemsTemp, MyFrameLayout goodsChildView) {
        goodsChildView.setLongClickListener(new MyFrameLayout.LongClickListener() {
            @Override
            public void OnLongClick() {
                new CustomerDialog(RetailOrderActivity.this, "是否删除该商品？") {
                    @Override
                    protected void btnComfirmEvent(final AlertDialog dialog, String str) {
                        View lay = mLlGoodsContainer.findViewWithTag(
                                goodsChildView.getTag());
                        mLlGoodsContainer.removeView(lay);

                        if ("itemsTemp2".equals(itemsTemp)) {
                            sxSpItemtemp2Lay(goodsChildView.getTag().toString());
                        } else {
                            sxSpItemtemp1Lay(goodsChildView.getTag().toString());
                        }
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String str) {
                        dialog.dismiss();
                    }
                };
            }
        });
    }

    /**
     * containerFlag "1" removes from the return container, and any other value removes from the
     * goods container. The same flag is passed on for the list refresh.
     */
    private void delReturnGoods(MyFrameLayout goodsChildView, final String containerFlag) {
        goodsChildView.setLongClickListener(new MyFrameLayout.LongClickListener() {
            @Override
            public void OnLongClick() {
                new CustomerDialog(RetailOrderActivity.this, "是否删除该商品？") {
                    @Override
                    protected void btnComfirmEvent(final AlertDialog dialog, String str) {
                        if ("1".equals(containerFlag)) {//退货组

                            View lay =
                                    mLlReturnGoodsContainer.findViewWithTag(goodsChildView.getTag());
                            mLlReturnGoodsContainer.removeView(lay);
                        } else {
                            View lay = mLlGoodsContainer.findViewWithTag(goodsChildView.getTag());
                            mLlGoodsContainer.removeView(lay);

                        }

                        sxSpItemLay(goodsChildView.getTag().toString(), containerFlag);

                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String str) {
                        dialog.dismiss();
                    }
                };
            }
        });
    }

    /**
     * With false, the form becomes read-only. The buttons then depend on the audit flag: orders
     * under audit get post and reject actions, and the others only get print. With true, only the
     * editing controls come back. Audit buttons and hidden containers are not restored here.
     */
    private void setViewVisibile(boolean flag) {
        mTvCustomerName.setFocusable(flag);
        mTvCustomerName.setEnabled(flag);
        mLlChooseUnits.setEnabled(flag);
        mTvCustomerPhone.setFocusable(flag);
        mTvCustomerPhone.setEnabled(flag);
        mEtGoods.setClickable(flag);
        mIvScanner.setClickable(flag);
        mEtChooseEmployee.setClickable(flag);
        mEtChooseEmployee.setClickable(flag);
        mEtChooseEmployeeB.setClickable(flag);
        mEtChooseEmployeeB.setClickable(flag);
        mEtRemark.setFocusable(flag);
        mEtRemark.setEnabled(flag);
        mLlAddPayment.setFocusable(flag);
        mLlAddPayment.setEnabled(flag);
        mTvWarehouseNameOut.setClickable(flag);
        mIvWarehouseNameOut.setClickable(flag);

        if (flag) {
            mIvCustomerName.setVisibility(View.VISIBLE);
            mIvCustomerPhone.setVisibility(View.VISIBLE);
            mIvChooseEmployee.setVisibility(View.VISIBLE);
            mIvChooseEmployeeB.setVisibility(View.VISIBLE);
            mLlButtonGroup.setVisibility(View.VISIBLE);
            mIvWarehouseNameOut.setVisibility(View.VISIBLE);
            mSubmitSprint.setText("提交并打印");
        } else {
            // Keeps the keyboard from popping up on a read-only form.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            mIvCustomerName.setVisibility(View.GONE);
            mIvCustomerPhone.setVisibility(View.GONE);
            mIvChooseEmployee.setVisibility(View.GONE);
            mIvChooseEmployeeB.setVisibility(View.GONE);
            mIvWarehouseNameOut.setVisibility(View.GONE);
            mLlAddPayment.setVisibility(View.GONE);
            mLlAddGoods.setVisibility(View.GONE);
            mIvChooseUnit.setVisibility(View.GONE);
            mSubmitSprint.setText("打印");
            if (!"T".equals(isAudting)) {
                mSubmit.setVisibility(View.GONE);
                mDraft.setVisibility(View.GONE);
                mSubmitSprint.setVisibility(View.VISIBLE);
                mSubmitSprint.setBackgroundColor(Color.parseColor("#ff6a3f"));
            } else if ("T".equals(isAudting)) {
                mSubmit.setText("确认过账");
                mDraft.setText("驳回");
                mDraft.setBackgroundColor(Color.parseColor("#ff6a3f"));
                mSubmit.setBackgroundColor(Color.parseColor("#36c335"));

                if ("查看批发单".equals(mTag)) {
                    mSubmitSprint.setVisibility(View.VISIBLE);
                    mSubmitSprint.setText("审核去收款");
                    mSubmitSprint.setBackgroundColor(Color.parseColor("#36c335"));
                }

            }

            mLlAddReturnGoodsContainer.setVisibility(View.GONE);
            mEtRemark.setHint("");
            // getText returns a CharSequence, so this comparison with a String is true only if the
            // view hands back a String.
            if ("".equals(mEtChooseEmployeeB.getText()))
                mEtChooseEmployeeB.setHint("");
        }

    }

    /**
     * The listed tags (without the 查看 prefix) are always editable, whatever the audit flag. For
     * any other tag, an order under audit is never editable. Otherwise only its creator may edit
     * it, and only when it is bounced back ("T") or still new. mUserId and orderListData must be
     * non-null on this path.
     */
    private boolean isCanEditeBoolean() {
        boolean isCanEdite = false;
        if ("赠送单".equals(mTag) || "零售退回".equals(mTag) || "零售换货".equals(mTag) ||
                "批发单".equals(mTag) || "批发退回".equals(mTag) || "报损单".equals(mTag)) {
            isCanEdite = true;
        } else {
            if ("T".equals(isAudting)) {
                return false;
            }
            if (mUserId.equals(orderListData.getCreateId()) && ("T".equals(orderListData
                    .getBackFlag()) || "new".equals(orderListData.getStatus()))) {
                isCanEdite = true;
            }
        }
        return isCanEdite;
    }

    /**
     * Central click handler. Request codes passed to startActivityForResult (1 customer, 2 goods,
     * 3 salesperson, 4 single scan, 6 unit, 7 return record, 9 in-stock goods, 10 batch scan, 11
     * warehouse) must stay in step with the result handling that reads them.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //头部返回
            case R.id.back:
                EventBus.getDefault().post(new RefreshEvent(needRefresh));
                finish();
                break;

            //退货记录
            case R.id.et_return_goods:
                // hasOpen keeps a double tap from launching the same picker twice. Once set here
                // it is cleared only by the warehouse dialog's cancel button in this method, so
                // the result path must reset it or these buttons stay dead.
                if (!hasOpen) {
                    hasOpen = true;
                } else {
                    break;
                }

                // Only the exchange kinds open the return-record search from this button. For
                // other kinds hasOpen is still set but nothing opens.
                if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                    Intent intentReturnGoods = new Intent(this, SearchCustomerRecordActivity.class);
                    Bundle bundleReturnGoods = new Bundle();
                    bundleReturnGoods.putString("tag", mTag);
                    if (null != customerId) {
                        bundleReturnGoods.putString("customerId", customerId);
                    }
                    // The items already chosen are passed along so the record search can account
                    // for them. An empty list is not sent at all.
                    if (itemsTemp1.size() > 0) {
                        bundleReturnGoods.putSerializable("items", (Serializable) itemsTemp1);
                    }
                    intentReturnGoods.putExtras(bundleReturnGoods);
                    startActivityForResult(intentReturnGoods, 7);
                }
                break;

            case R.id.choose_units1:
            case R.id.choose_units2:
            case R.id.iv_choose_unit:
            case R.id.ll_choose_units:
                if (!hasOpen) {
                    hasOpen = true;
                } else {
                    break;
                }
                Intent getAllUnitTree = new Intent(this, AllUnitsTreeFormActivity.class);
                startActivityForResult(getAllUnitTree, 6);
                break;

            //顶部选择客户 选择客户名称
            case R.id.tv_customer_name:
            case R.id.iv_customer_name:
                if (!hasOpen) {
                    hasOpen = true;
                } else {
                    break;
                }
                // This returns instead of breaking, and hasOpen stays true. Once return goods are
                // attached, the customer cannot be changed, because the goods are tied to that
                // customer.
                if (hasAddReturnGoods) {
                    return;
                }
                Intent getCustomerName = new Intent(this, ChooseCustomerActivity.class);
                getCustomerName.putExtra("tag", "出库单");
                getCustomerName.putExtra("needQuery", true);

                // Return and exchange documents must use an existing customer found through the
                // return query, so adding a new one is blocked.
                if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                    //只能从退单查询选择客户
                    getCustomerName.putExtra("canNotAdd", true);
                }
                getCustomerName.putExtra("key", "name");
                getCustomerName.putExtra("type", "2");
                startActivityForResult(getCustomerName, 1);
                break;

            //顶部选择客户 选择客户电话
            case R.id.tv_customer_phone:
            case R.id.iv_customer_phone:
                if (!hasOpen) {
                    hasOpen = true;
                } else {
                    break;
                }
                if (hasAddReturnGoods) {
                    return;
                }
                Intent getCustomerPhone = new Intent(this, ChooseCustomerActivity.class);
                getCustomerPhone.putExtra("tag", "出库单");
                getCustomerPhone.putExtra("needQuery", true);
                getCustomerPhone.putExtra("key", "phone");
                if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                    //只能从退单查询选择客户
                    getCustomerPhone.putExtra("canNotAdd", true);
                }
                getCustomerPhone.putExtra("type", "2");
                startActivityForResult(getCustomerPhone, 1);
                break;

            //选择销售员
            case R.id.et_choose_employee:
            case R.id.iv_choose_employee:
                Intent getEmployee = new Intent(this, ChooserStoreActivity.class);
                getEmployee.putExtra("tag", "选择销售员");
                startActivityForResult(getEmployee, 3);
                break;
            //选择销售员
            case R.id.et_choose_employee_b:
            case R.id.iv_choose_employee_b:
                Intent getEmployee2 = new Intent(this, ChooserStoreActivity.class);
                getEmployee2.putExtra("tag", "选择销售员2");
                startActivityForResult(getEmployee2, 3);
                break;

            //选择商品
            case R.id.et_goods:
                if (!hasOpen) {
                    hasOpen = true;
                } else {
                    break;
                }
                // Return kinds pick goods from the customer's past records, not from stock. Retail
                // returns also pass actionType "CouponOut".
                if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
                    Intent intent = new Intent(this, SearchCustomerRecordActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("tag", mTag);
                    if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag)) {
                        bundle1.putString("actionType", "CouponOut");
                    }
                    // A wholesale return is keyed by the selected unit (unitsDataId); other
                    // returns are keyed by customerId. A customerId of "-1" is treated as no
                    // customer and is not sent.
                    if ("批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
                        if (null != unitsDataId) {
                            bundle1.putString("customerId", unitsDataId);
                        }
                    } else {
                        if (null != customerId && !"-1".equals(customerId)) {
                            bundle1.putString("customerId", customerId);
                        }
                    }

                    if (itemsTemp1.size() > 0) {
                        bundle1.putSerializable("items", (Serializable) itemsTemp1);
                    }
                    intent.putExtras(bundle1);
                    startActivityForResult(intent, 7);
                } else if ("设定成本单价".equals(mTag) || "查看成本单价".equals(mTag)) {
                    // getAllGoodsImei() must run before allImeis is put into the bundle, so the
                    // picker receives the serials already on the document.
                    getAllGoodsImei();
                    Intent SearchgGoods = new Intent(this, SearchGoodsActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("tag", "在库商品");
                    bundle2.putSerializable("imeis", (Serializable) allImeis);
                    if (null != queryOfficeId) {
                        bundle2.putString("queryOfficeId", queryOfficeId);
                    }

                    SearchgGoods.putExtras(bundle2);
                    startActivityForResult(SearchgGoods, 9);
                } else if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                    Intent SearchgGoods = new Intent(this, NewSearchGoodsActivity.class);
                    Bundle bundle2 = new Bundle();
                    getAllGoodsImei();
                    if (null != queryOfficeId) {
                        bundle2.putString("queryOfficeId", queryOfficeId);
                    }
                    bundle2.putString("tag", "商品");
                    bundle2.putSerializable("imeis", (Serializable) allImeis);
                    bundle2.putString("batch", "批量");
                    SearchgGoods.putExtras(bundle2);
                    startActivityForResult(SearchgGoods, 2);
                } else {
                    // Only gift, exchange and loss kinds send the warehouse, tag and serial list.
                    // Any other kind opens the goods search with an empty bundle.
                    getAllGoodsImei();
                    Intent SearchgGoods = new Intent(this, NewSearchGoodsActivity.class);
                    Bundle bundle2 = new Bundle();
                    if ("赠送单".equals(mTag) || "查看赠送单".equals(mTag) || "零售换货".equals(mTag) || "查看零售换货".equals(mTag) || "报损单".equals(mTag) || "查看报损单".equals(mTag)) {
                        if (null != queryOfficeId) {
                            bundle2.putString("queryOfficeId", queryOfficeId);
                        }
                        bundle2.putString("tag", "商品");
                        bundle2.putSerializable("imeis", (Serializable) allImeis);
                    }
                    SearchgGoods.putExtras(bundle2);
                    startActivityForResult(SearchgGoods, 2);
                }
                break;

            //提交并打印
            case R.id.submit_sprint:
                // isAudting "T" means the document is being reviewed, so the submit-and-print
                // button does not resubmit. A wholesale document goes to payment and this screen
                // closes; every other kind only prints the saved document.
                if ("T".equals(isAudting)) {
                    if ("查看批发单".equals(mTag)) {
                        if (seeDataBean == null) {
                            break;
                        }
                        goToPay(seeDataBean.getId(), mTvId.getText().toString());
                        finish();
                    } else {
                        sendPrint(seeDataBean, mBack.getText().toString(), seeDataBean.getId());
                    }
                } else {
                    // View forms resubmit only while isCanEditeBoolean() allows editing; otherwise
                    // they reprint the stored document as it is.
                    if ("查看赠送单".equals(mTag) || "查看零售退回".equals(mTag) || "查看零售换货".equals(mTag)
                            || "查看批发单".equals(mTag) || "查看批发退回".equals(mTag)
                            || "查看报损单".equals(mTag) || "查看成本单价".equals(mTag)) {

                        if (isCanEditeBoolean()) {
                            submitAndPrint();
                        } else {
                            sendPrint(seeDataBean, mBack.getText().toString(), seeDataBean.getId());
                        }
                    } else {
                        submitAndPrint();
                    }
                }
                break;
            //扫码
            case R.id.iv_scanner:
                if (!hasOpen) {
                    hasOpen = true;
                } else {
                    break;
                }
                if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                    // The wholesale scanner receives every serial already on the document plus the
                    // imeis list, joined with a comma, so it can tell which codes are duplicates.
                    // imeis must be non-null here, or size() throws.
                    String dataList = getAllImeiList();
                    if (imeis.size() > 0) {
                        String imeiString = getImeisString();
                        dataList = dataList + "," + imeiString;
                    }
                    Intent intent = new Intent(this, CaptureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "批发单");
                    bundle.putString("type", "串码");
                    if (null != dataList) {
                        bundle.putString("alldataList", dataList);
                    }
                    // getModeDataList("-1") fills mModeDataList before the check below. When the
                    // list is null or empty, the extra is left out.
                    getModeDataList("-1");
                    if (null != mModeDataList && mModeDataList.size() > 0) {
                        bundle.putSerializable("MerchandiseInventoryDataZxingList", (Serializable) mModeDataList);
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10);

                    // The inventory check for the current warehouse starts right after the scanner
                    // is launched, not after it returns.
                    BarCodeCheckInventoryTools barCodeCheckInventoryTools = new BarCodeCheckInventoryTools();
                    barCodeCheckInventoryTools.checkInvetory(queryOfficeId);
                } else {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    intent.putExtra("tag", "单次");
                    intent.putExtra("type", "串码");
                    // Non-wholesale kinds scan one serial at a time and return under request code
                    // 4.
                    startActivityForResult(intent, 4);
                }
                break;
            //选择出库仓库
            case R.id.iv_warehouseName_out:
            case R.id.tv_warehouseName_out:
                if (!hasOpen) {
                    hasOpen = true;
                } else {
                    break;
                }

                // Changing warehouses clears the chosen goods, so the user must confirm first when
                // goods exist. Cancel clears hasOpen so the button works again.
                if (!TextUtils.isEmpty(queryOfficeId) && (itemsTemp2 != null && itemsTemp2.size() > 0)) {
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
                            Intent intent1 = new Intent(RetailOrderActivity.this, ChooserStoreActivity.class);
                            intent1.putExtra("tag", "选择权限门店");
                            intent1.putExtra("delFlag", "0");
                            startActivityForResult(intent1, 11);
                        }
                    });
                } else {
                    Intent intent1 = new Intent(this, ChooserStoreActivity.class);
                    intent1.putExtra("tag", "选择权限门店");
                    intent1.putExtra("delFlag", "0");
                    startActivityForResult(intent1, 11);
                }
                break;
            //新增支付方式
            case R.id.ll_add_payment:
                addMorePayment();
                break;

            //提交审核
            case R.id.submit:
                //审核与确认提交
                if (!"T".equals(isAudting)) {
                    // Wholesale documents and exchanges with a negative price (money owed back)
                    // are saved as "new" with the second flag true and no confirmation dialog. All
                    // other kinds ask first and save as "auditing".
                    if ("批发单".equals(mTag) || "查看批发单".equals(mTag) ||
                            (("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) && price < 0)) {

                        saveData("new", true, false);
                    } else {
                        String title = "确定提交此单据？";
                        //已经线上收款
                        if (isPaid) {
                            title = "已线上收款，是否继续付款操作？";
                        }
                        new CustomerDialog(this, title) {

                            @Override
                            protected void btnComfirmEvent(AlertDialog dialog, String string) {
                                saveData("auditing", false, false);
                                dialog.dismiss();
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog dialog, String string) {
                                dialog.dismiss();
                            }
                        };
                    }
                } else {
                    // Approval branch. Goods priced below the minimum sale price (lowSales) or
                    // below cost (lowCost) need the "other" right in permission.getXssh(). Without
                    // it, approval is refused with a message instead of a dialog.
                    String title = "确定通过此单据？";
                    if (hasLowCost) {
                        if (lowSales) {
                            title = lowGoogsName + "低于“最低限卖价”确定通过此单据？";
                        }
                        if (lowCost) {
                            title = lowGoogsName + "低于“成本价”确定通过此单据？";
                        }
                        // These checks run in order, and each one replaces the title set before
                        // it. When both flags are set, the combined wording wins.
                        if (lowSales && lowCost) {
                            title = lowGoogsName + "低于“最低限卖价和成本价”确定通过此单据？";
                        }
                        // A null permission or a null Xssh value counts as no right, which is
                        // checked before contains() is called.
                        if (null == permission || //无权限
                                null == permission.getXssh() || //无权限
                                !permission.getXssh().contains("other")) {//无权限
                            if (lowSales) {
                                title = lowGoogsName + "低于“最低限卖价”";
                            }
                            if (lowCost) {
                                title = lowGoogsName + "低于“成本价”";
                            }
                            if (lowSales && lowCost) {
                                title = lowGoogsName + "低于“最低限卖价和成本价”";
                            }
                            ShowMsg(title + "权限不足，无法过账");
                        } else {
                            new CustomerDialog(this, title) {
                                @Override
                                protected void btnComfirmEvent(AlertDialog dialog, String string) {
                                    // shDj code "2" approves the document. orderListData must be
                                    // loaded by this point, or getId() throws.
                                    shDj("2", orderListData.getId(), orderListData.getReceiptType());
                                    dialog.dismiss();
                                }

                                @Override
                                protected void btnCancelEvent(AlertDialog dialog, String string) {
                                    dialog.dismiss();
                                }
                            };
                        }
                    } else {
                        new CustomerDialog(this, title) {
                            @Override
                            protected void btnComfirmEvent(AlertDialog dialog, String string) {

                                shDj("2", orderListData.getId(), orderListData.getReceiptType());
                                dialog.dismiss();
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog dialog, String string) {
                                dialog.dismiss();
                            }
                        };
                    }
                }
                break;

            //存为草稿，审核时为驳回
            case R.id.draft:
                // During review, the draft button rejects the document instead, with shDj code
                // "1". The reason text typed into the dialog is stored only when it is non-empty,
                // and the previous value is kept otherwise.
                if ("T".equals(isAudting)) {
                    String title = "确定驳回此单据？";
                    new CustomerDialog(this, title, true, null, null) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String trim) {
                            if (!TextUtils.isEmpty(trim)) {
                                reason = trim;
                            }
                            shDj("1", orderListData.getId(), orderListData.getReceiptType());
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String getReason) {
                            dialog.dismiss();
                        }
                    };
                } else {
                    String title = "确定存为草稿？";
                    //已经线上收款
                    if (isPaid) {
                        title = "已线上收款，是否继续付款操作？";
                    }
                    new CustomerDialog(this, title) {

                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String string) {
                            // Draft saves use status "new" with both flags false, unlike the
                            // direct wholesale submit above, which passes true as the second flag.
                            saveData("new", false, false);
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String string) {
                            dialog.dismiss();
                        }
                    };
                }
                break;

            //打开单据列表
            case R.id.tv_save:
                if (!hasOpen) {
                    hasOpen = true;
                } else {
                    break;
                }
                // Opens the document list for the kind in use, with the "查看" prefix removed.
                // Cost-price documents map to "设定成本均价". Any other tag starts the list without a
                // tag extra.
                Intent intent2 = new Intent(this, OrderActivity.class);
                if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                    intent2.putExtra("tag", "批发单");
                } else if ("赠送单".equals(mTag) || "查看赠送单".equals(mTag)) {
                    intent2.putExtra("tag", "赠送单");
                } else if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag)) {
                    intent2.putExtra("tag", "零售退回");
                } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                    intent2.putExtra("tag", "零售换货");
                } else if ("批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
                    intent2.putExtra("tag", "批发退回");
                } else if ("设定成本单价".equals(mTag) || "查看成本单价".equals(mTag)) {
                    intent2.putExtra("tag", "设定成本均价");
                } else if ("报损单".equals(mTag) || "查看报损单".equals(mTag)) {
                    intent2.putExtra("tag", "报损单");
                }
                startActivity(intent2);
                break;
        }
    }

    private void submitAndPrint() {
        String message = "确定提交并打印？";
        new CustomerDialog(this, message) {
            @Override
            protected void btnComfirmEvent(AlertDialog dialog, String etText) {
                // Submits with the "auditing" status; the two flags are passed positionally to
                // saveData.
                saveData("auditing", false, true);
                dialog.dismiss();
            }

            @Override
            protected void btnCancelEvent(AlertDialog dialog, String etText) {
                dialog.dismiss();
            }
        };
    }

    private void goToPay(String id, String billCode) {
        Intent payIntent = new Intent(RetailOrderActivity.this,
                PayActivity.class);
        Bundle payBundle = new Bundle();
        // Tags other than the retail exchange and wholesale ones leave typeclass and mg unset.
        if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
            payBundle.putString("typeclass", "querySalesReplaceDetails_v2");
            payBundle.putString("mg", "查看零售换货");
        } else if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
            payBundle.putString("mg", "查看批发单");
            payBundle.putString("typeclass", "querySalesDetails_v2");
            if("T".equals(isAudting))
                payBundle.putString("isAudting","T");
        }
        payBundle.putString("id", id);
        payBundle.putString("billCode", billCode);
        payBundle.putString("officeId", queryOfficeId);
        // Status falls back to "new" both when there is no order data and when its status is null,
        // so the bundle always carries a status; backFlag is added only when present.
        if (null != orderListData) {
            if(orderListData.getBackFlag()!=null){
                payBundle.putString("backFlag", orderListData.getBackFlag());
            }
            if(orderListData.getStatus()!=null){
                payBundle.putString("status", orderListData.getStatus());
            }else{
                payBundle.putString("status", "new");
            }
        }else{
            payBundle.putString("status", "new");
        }
        payIntent.putExtras(payBundle);
        startActivity(payIntent);
    }

    private String getAllImeiList(){
        StringBuilder codes = new StringBuilder();
        boolean isAdd = false;
        for (ItemsBean items : itemsTemp2) {

            // A comma is written before every item except the first; an item whose codes come out
            // empty still gets its separator, so ",," can appear.
            if (isAdd) {
                codes.append(",");
            } else {
                isAdd = true;
            }
            // When an item has assist IMEIs, each entry adds its main IMEI (empty if null) plus
            // any non-empty assist codes; e.g. two entries A with assist B, and C, give "A,B,C".
            if (items.getImeiAssistItems() != null && "T".equals(items.getIsImeiAssist())) {// 加上副imei
                for (int i = 0; i < items.getImeiAssistItems().size(); i++) {
                    codes.append((items.getImeiAssistItems().get(i).getImei()!=null)?items.getImeiAssistItems().get(i).getImei() : "");
                    if(!TextUtils.isEmpty(items.getImeiAssistItems().get(i).getImeiAssist())){
                        codes.append(",");
                        codes.append(items.getImeiAssistItems().get(i).getImeiAssist());
                    }
                    if(!TextUtils.isEmpty(items.getImeiAssistItems().get(i).getImeiAssist2())){
                        codes.append(",");
                        codes.append(items.getImeiAssistItems().get(i).getImeiAssist2());
                    }
                    // Commas go only between entries, so no trailing comma is added after the last
                    // one.
                    if(i!=items.getImeiAssistItems().size()-1){
                        codes.append(",");
                    }
                }
            } else {// 串码
                // Items without assist IMEIs contribute their imeiCodes string as is; a null value
                // is appended as the text "null".
                codes.append(items.getImeiCodes());
            }
        }
        return codes.toString();
    }

    private String getImeisString(){
        StringBuilder codes = new StringBuilder();
        boolean isAdd = false;
        // Throws NullPointerException if imeis is still null; an empty list gives an empty string.
        for (String imei : imeis) {
            if (isAdd) {
                codes.append(",");
            } else {
                isAdd = true;
            }
            codes.append(imei);
        }
        return codes.toString();
    }

    // Validates the form, builds the order data and submits it
    private void saveData(String status, boolean goToPay, boolean goToPrint) {
        this.goToPay = goToPay;
        this.goToPrint = goToPrint;
        orderPostDataBean = new OrderPostDataBean();
        // Gift, retail return and retail exchange orders need a customer name and phone. Either
        // one missing stops the save with the same message.
        if ("赠送单".equals(mTag) || "查看赠送单".equals(mTag) || "零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
            if (mTvCustomerName.getText().toString() != null && !"".equals(mTvCustomerName.getText().toString())) {
                if (mTvCustomerPhone.getText().toString() == null || "".equals(mTvCustomerPhone.getText().toString())) {
                    ToastUtil.showToast("用户姓名不能为空");
                    return;
                }
            } else {
                ToastUtil.showToast("用户姓名不能为空");
                return;
            }
            orderPostDataBean.setCustomerName(customerName);
            orderPostDataBean.setCustomerMobile(mobile);
            orderPostDataBean.setCustomerId(customerId);
            orderPostDataBean.setSex(sex);
        }
        if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
            orderPostDataBean.setOfficeName(mTvWarehouseNameOut.getText().toString());
            orderPostDataBean.setOfficeId(queryOfficeId);
        }
        // Wholesale sales and returns cannot be saved without a counterparty unit.
        if ("批发单".equals(mTag) || "查看批发单".equals(mTag) || "批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
            if (TextUtils.isEmpty(mEtGoodsType.getText().toString())) {
                ToastUtil.showToast("往来单位不能为空");
                return;
            }
        }
        // For wholesale and cost-price orders, the counterparty unit is sent in the customer id
        // and name fields.
        if ("批发单".equals(mTag) || "查看批发单".equals(mTag) || "批发退回".equals(mTag) || "查看批发退回".equals(mTag) || "设定成本单价".equals(mTag) || "查看成本单价".equals(mTag)) {
            orderPostDataBean.setCustomerId(unitsDataId);
            orderPostDataBean.setCustomerName(unitsDataName);
        }
        if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
            // An exchange needs at least one returned row and one replacement row. Returned rows
            // are added to items first, then replacement rows.
            if (itemsTemp1.size() == 0) {
                ToastUtil.showToast("请添加退回商品");
                return;
            } else {
                for (int i = 0; i < itemsTemp1.size(); i++) {
                    // Flagnum is parsed as the row index into the per-row EditText arrays, so it
                    // must be a numeric string within their bounds. Otherwise parseInt or the
                    // array access throws.
                    int j = Integer.parseInt(itemsTemp1.get(i).getFlagnum());
                    if (!TextUtils.isEmpty(mReturnRemark[j].getText().toString())) {
                        itemsTemp1.get(i).setRemarks(mReturnRemark[j].getText().toString() + "");
                    } else {
                        itemsTemp1.get(i).setRemarks(mReturnRemark[j].getText().toString() + "");
                    }
                    // A null price field means the row has no editable price. Its remark is still
                    // copied, but the amount check is skipped and the row is still added.
                    if (mEtReturnUnitPrice[j] == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(mEtReturnUnitPrice[j].getText())) {
                        // Only rows with giveaway flag "F" must have a price entered. Other rows
                        // may leave the field empty.
                        if ("F".equals(itemsTemp1.get(i).getGiveawayFlag())) {
                            if (itemsTemp1.get(i).getGoodsName() != null) {
                                ToastUtil.showToast(itemsTemp1.get(i).getGoodsName() + "尚未输入金额");
                            } else
                                ToastUtil.showToast(itemsTemp1.get(i).getGoodsType() + "尚未输入金额");
                            // Every early return after rows have been copied into items clears the
                            // list first. Without that, the next save attempt would add the same
                            // rows again with addAll.
                            items.clear();
                            return;
                        }
                    }
                }
                items.addAll(itemsTemp1);
            }
            if (itemsTemp2.size() == 0) {
                ToastUtil.showToast("请添加换货商品");
                return;
            } else {
                for (int i = 0; i < itemsTemp2.size(); i++) {
                    int j = Integer.parseInt(itemsTemp2.get(i).getFlagnum());
                    if (!TextUtils.isEmpty(mRemark[j].getText().toString())) {
                        itemsTemp2.get(i).setRemarks(mRemark[j].getText().toString() + "");
                    } else {
                        itemsTemp2.get(i).setRemarks(mRemark[j].getText().toString() + "");
                    }
                    if (mEtUnitPrice[j] == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(mEtUnitPrice[j].getText())) {
                        if ("F".equals(itemsTemp2.get(i).getGiveawayFlag())) {
                            if (itemsTemp2.get(i).getGoodsName() != null) {
                                ToastUtil.showToast(itemsTemp2.get(i).getGoodsName() + "尚未输入金额");
                            } else
                                ToastUtil.showToast(itemsTemp2.get(i).getGoodsType() + "尚未输入金额");
                            items.clear();
                            return;
                        }
                    }
                }
                items.addAll(itemsTemp2);
            }
        } else {
            if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
                for (int i = 0; i < itemsTemp1.size(); i++) {
                    int j = Integer.parseInt(itemsTemp1.get(i).getFlagnum());
                    // Only the view tags for returns reach this branch. There isAdd decides
                    // whether remark and price come from the return inputs or the normal inputs.
                    // The new-return tags always use the return inputs.
                    if (!"零售退回".equals(mTag) && !"批发退回".equals(mTag)) {
                        if (isAdd) {
                            if (!TextUtils.isEmpty(mReturnRemark[j].getText().toString())) {
                                itemsTemp1.get(i).setRemarks(mReturnRemark[j].getText().toString() + "");
                            } else {
                                itemsTemp1.get(i).setRemarks(mReturnRemark[j].getText().toString() + "");
                            }
                            if (mEtReturnUnitPrice[j] == null) {
                                continue;
                            }
                            if (TextUtils.isEmpty(mEtReturnUnitPrice[j].getText())) {
                                if ("F".equals(itemsTemp1.get(i).getGiveawayFlag())) {
                                    if (itemsTemp1.get(i).getGoodsName() != null) {
                                        ToastUtil.showToast(itemsTemp1.get(i).getGoodsName() + "尚未输入金额");
                                    } else
                                        ToastUtil.showToast(itemsTemp1.get(i).getGoodsType() + "尚未输入金额");
                                    items.clear();
                                    return;
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(mRemark[j].getText().toString())) {
                                itemsTemp1.get(i).setRemarks(mRemark[j].getText().toString() + "");
                            } else {
                                itemsTemp1.get(i).setRemarks(mRemark[j].getText().toString() + "");
                            }
                            if (mEtUnitPrice[j] == null) {
                                continue;
                            }
                            if (TextUtils.isEmpty(mEtUnitPrice[j].getText())) {
                                if ("F".equals(itemsTemp1.get(i).getGiveawayFlag())) {
                                    if (itemsTemp1.get(i).getGoodsName() != null) {
                                        ToastUtil.showToast(itemsTemp1.get(i).getGoodsName() + "尚未输入金额");
                                    } else
                                        ToastUtil.showToast(itemsTemp1.get(i).getGoodsType() + "尚未输入金额");
                                    items.clear();
                                    return;
                                }
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(mReturnRemark[j].getText().toString())) {
                            itemsTemp1.get(i).setRemarks(mReturnRemark[j].getText().toString() + "");
                        } else {
                            itemsTemp1.get(i).setRemarks(mReturnRemark[j].getText().toString() + "");
                        }
                        if (mEtReturnUnitPrice[j] == null) {
                            continue;
                        }
                        if (TextUtils.isEmpty(mEtReturnUnitPrice[j].getText())) {
                            if ("F".equals(itemsTemp1.get(i).getGiveawayFlag())) {
                                if (itemsTemp1.get(i).getGoodsName() != null) {
                                    ToastUtil.showToast(itemsTemp1.get(i).getGoodsName() + "尚未输入金额");
                                } else
                                    ToastUtil.showToast(itemsTemp1.get(i).getGoodsType() + "尚未输入金额");
                                items.clear();
                                return;
                            }
                        }
                    }
                }
                items.addAll(itemsTemp1);
            } else {
                for (int i = 0; i < itemsTemp2.size(); i++) {
                    int j = Integer.parseInt(itemsTemp2.get(i).getFlagnum());
                    if (!TextUtils.isEmpty(mRemark[j].getText().toString())) {
                        itemsTemp2.get(i).setRemarks(mRemark[j].getText().toString() + "");
                    } else {
                        itemsTemp2.get(i).setRemarks(mRemark[j].getText().toString() + "");
                    }
                    if (mEtUnitPrice[j] != null && TextUtils.isEmpty(mEtUnitPrice[j].getText())) {
                        if ("F".equals(itemsTemp2.get(i).getGiveawayFlag())) {
                            if (itemsTemp2.get(i).getGoodsName() != null) {
                                ToastUtil.showToast(itemsTemp2.get(i).getGoodsName() + "尚未输入金额");
                            } else
                                ToastUtil.showToast(itemsTemp2.get(i).getGoodsType() + "尚未输入金额");
                            items.clear();
                            return;
                        }
                    }
                    // Rows with IMEI flag "1" cannot be saved until their IMEI codes are filled
                    // in.
                    if ("1".equals(itemsTemp2.get(i).getImeiFlag()) && TextUtils.isEmpty(itemsTemp2.get(i).getImeiCodes())) {
                        ShowMsg("请检查" + itemsTemp2.get(i).getGoodsName() + "尚未录入串码");
                        return;
                    }
                }
                items.addAll(itemsTemp2);
            }
        }
        if (items.size() == 0) {
            ToastUtil.showToast("请添加商品");
            items.clear();
            return;
        }
        // No sales type is set here for exchange or loss orders. Exchange rows carry their own
        // per-item sales type instead.
        if ("赠送单".equals(mTag) || "查看赠送单".equals(mTag)) {
            orderPostDataBean.setSalesType("LargessOut");
        } else if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag)) {
            orderPostDataBean.setSalesType("ReturnOut");
        } else if ("批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
            orderPostDataBean.setSalesType("BatchReturnOut");
        } else if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
            orderPostDataBean.setSalesType("BatchSalesOut");
        } else if ("设定成本单价".equals(mTag) || "查看成本单价".equals(mTag)) {
            orderPostDataBean.setSalesType("CostPriceAdjustmentIn");
        }
        // Every row needs a quantity. Price checks apply to every tag except gift and loss orders.
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.isEmpty(items.get(i).getReceiptQty())) {
                ToastUtil.showToast(items.get(i).getGoodsType() + "商品数量不能为空");
                items.clear();
                return;
            }
            // The quantity is reduced to its absolute value so each tag can apply its own sign
            // below. For example, "-2" becomes "2.0". A non-numeric quantity makes parseDouble
            // throw.
            String number = String.valueOf(Math.abs(Double.parseDouble(items.get(i).getReceiptQty())));
            if ("批发单".equals(mTag) || "查看批发单".equals(mTag) || "零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)
                    || "批发退回".equals(mTag) || "查看批发退回".equals(mTag) || "设定成本单价".equals(mTag) || "查看成本单价".equals(mTag)) {
                if (TextUtils.isEmpty(items.get(i).getUnitPrice())) {
                    ToastUtil.showToast(items.get(i).getGoodsName() + "尚未输入金额");
                    items.clear();
                    return;
                }
                double unitPrice = Double.parseDouble(items.get(i).getUnitPrice());

                // A price below 0.001 is stored on the row as "0". The local unitPrice keeps the
                // parsed value, and the total is computed from it.
                if (unitPrice < 0.001) {
                    items.get(i).setUnitPrice("0");
                }
                if (unitPrice < 0.000) {
                    if (!"T".equals(items.get(i).getGiveawayFlag())) {
                        if (items.get(i).getGoodsType() != null) {
                            ToastUtil.showToast(items.get(i).getGoodsType() + "单价金额必须大于0");
                        } else {
                            ToastUtil.showToast(items.get(i).getGoodsName() + "单价金额必须大于0");
                        }
                        items.clear();
                        return;
                    }
                }
                if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
                    // Return orders send both quantity and line total as negative. For example,
                    // quantity 2 at 15.5 gives "-2.0" and "-" plus df's format of 31.0.
                    items.get(i).setReceiptQty("-" + number);
                    double unitTotalPrice = StrUtil.nullToDouble(number) * unitPrice;
                    items.get(i).setTotalPrice("-" + df.format(unitTotalPrice));
                } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                    // In an exchange, only rows whose own sales type is ReturnOut are negated.
                    // Replacement rows stay positive.
                    if ("ReturnOut".equals(items.get(i).getSalesType())) {
                        items.get(i).setReceiptQty("-" + number);
                        double unitTotalPrice = StrUtil.nullToDouble(number) * unitPrice;
                        items.get(i).setTotalPrice("-" + df.format(unitTotalPrice));
                    } else {
                        double unitTotalPrice = StrUtil.nullToDouble(number) * unitPrice;
                        items.get(i).setTotalPrice("" + df.format(unitTotalPrice));
                    }
                } else {
                    double unitTotalPrice = StrUtil.nullToDouble(number) * unitPrice;
                    items.get(i).setTotalPrice("" + df.format(unitTotalPrice));
                }
            }
        }
        // This runs after the line totals are written, so the sum reflects them.
        double totalPrice = computedPrice();
        if (items != null) {
            orderPostDataBean.setItems(items);
        }
        if ("批发单".equals(mTag) || "查看批发单".equals(mTag) || "零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "零售换货".equals(mTag) || "查看零售换货".equals(mTag) ||
                "批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
            if (itemsBeanList.size() > 0) {
                // The loop walks backwards so that removing an entry does not shift the ones still
                // to be visited. Any entry without a payment mode aborts the save. Entries with an
                // empty amount are dropped.
                for (int i = itemsBeanList.size() - 1; i >= 0; i--) {
                    String paymentMode = itemsBeanList.get(i).getPaymentMode();
                    if ("".equals(paymentMode) || paymentMode == null) {

                        ToastUtil.showToast("选择支付方式");
                        items.clear();
                        return;
                    }
                    String bankrollPrice = itemsBeanList.get(i).getBankrollPrice();
                    if ("".equals(bankrollPrice)) {
                        itemsBeanList.remove(i);
                    }
                }
            }
            if (itemsBeanList != null) {
                orderPostDataBean.setBiItems(itemsBeanList);
            }
            if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                // substring(1) drops the first character of the accounts text before sending the
                // rest as the receivable amount. An empty text would throw here.
                orderPostDataBean.setReceivablePrice("" + mTvAccounts.getText().toString().substring(1));
                orderPostDataBean.setTotalPrice("" + df.format(totalPrice));
            } else if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
                orderPostDataBean.setReceivablePrice("-" + mTvAccounts.getText().toString().substring(1));
                orderPostDataBean.setTotalPrice("-" + df.format(totalPrice));
            } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                // For exchanges, the sign of both amounts follows the "实付" label. The total uses
                // the magnitude of price rather than totalPrice.
                if ("实付".equals(mTvReceivablesOrAccountsPayable.getText())) {
                    orderPostDataBean.setReceivablePrice("-" + mTvAccounts.getText().toString().substring(1));
                    orderPostDataBean.setTotalPrice("-" + df.format(Math.abs(price)));
                } else {
                    orderPostDataBean.setReceivablePrice("" + mTvAccounts.getText().toString().substring(1));
                    orderPostDataBean.setTotalPrice("" + df.format(Math.abs(price)));
                }
            }
        }
        if ("设定成本单价".equals(mTag) || "查看成本单价".equals(mTag)) {
            orderPostDataBean.setTotalPrice("" + df.format(totalPrice));
        }
        // View tags resubmit the existing order under orderId. New-order tags send "-1" instead.
        if ("查看批发单".equals(mTag) || "查看赠送单".equals(mTag) || "查看零售退回".equals(mTag) || "查看零售换货".equals(mTag) || "查看批发退回".equals(mTag) || "查看成本单价".equals(mTag) || "查看报损单".equals(mTag)) {
            orderPostDataBean.setId(orderId);
        } else if ("批发单".equals(mTag) || "赠送单".equals(mTag) || "零售退回".equals(mTag) || "零售换货".equals(mTag) || "批发退回".equals(mTag) || "设定成本单价".equals(mTag) || "报损单".equals(mTag)) {
            orderPostDataBean.setId("-1");
        }
        orderPostDataBean.setReceiptCode(mTvId.getText().toString());
        orderPostDataBean.setRemarks(mEtRemark.getText().toString() + "");
        orderPostDataBean.setSaler1(mEtChooseEmployee.getText().toString());
        orderPostDataBean.setSalerId1(salerId1);
        // The second salesperson is only sent when one was chosen. Otherwise both saler2 fields
        // stay unset.
        if (!"".equals(mEtChooseEmployeeB.getText().toString())) {
            orderPostDataBean.setSaler2(mEtChooseEmployeeB.getText().toString());
            orderPostDataBean.setSalerId2(salerId2);
        }
        orderPostDataBean.setStatus(status);
        Gson gson = new Gson();
        postDate = gson.toJson(orderPostDataBean);
        // The endpoint is chosen from the tag. A tag that matches none of these branches builds
        // the JSON but sends nothing.
        if ("批发单".equals(mTag) || "查看批发单".equals(mTag) || "赠送单".equals(mTag) || "查看赠送单".equals(mTag)) {
            if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                upData(postDate, "saveSalesOutSub_v2");
            } else {
                upData(postDate, "saveSalesOut_v2");
            }
        } else if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag)) {
            upData(postDate, "saveSalesBackCoupon_v2");
        } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
            // A negative price sends the exchange to a different endpoint than a zero or positive
            // one.
            if (price < 0) {
                upData(postDate, "saveSalesReplaceSub_v2");
            } else {
                upData(postDate, "saveSalesReplace_v2");
            }
        }  else if ("批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
            upData(postDate, "saveSalesBack_v2");
        }else if ("设定成本单价".equals(mTag) || "查看成本单价".equals(mTag)) {
            upData(postDate, "saveAdjustment_v2");
        } else if ("报损单".equals(mTag) || "查看报损单".equals(mTag)) {
            upData(postDate, "saveInventoryShortage_v2");
        }
    }

    /**
     * 提交单据数据
     *
     * @param value     提交的单据数据
     * @param typeclass 接口类型
     */
    private void upData(final String value, String typeclass) {
        String url;
        needRefresh = true;
        url = Constants.FW_URL;
        // The dialog is shown only when it is not already visible and the activity is not
        // finishing, so a window is never attached to a dying activity.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();

        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", typeclass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("postDate", value);

        http.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        RetMessageList retBase = null;

                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        try {

                            // Parse failures are caught and leave retBase null, so a malformed
                            // body only dismisses the dialog and no status branch runs.
                            retBase = gson
                                    .fromJson(
                                            result,
                                            new TypeToken<RetMessageList>() {
                                            }.getType()
                                    );

                        } catch (Exception e) {
                            if (mDialog != null)
                                mDialog.dismiss();
                            e.printStackTrace();
                        }
                        if ((retBase != null)) {
                            if (mDialog != null)
                                mDialog.dismiss();
                            // Status 0 carries a server error message; the pending items list is
                            // cleared so that no stale items survive a rejected submission.
                            if (0 == retBase.getStatus()) {//后台返回错误信息
                                items.clear();
                                ToastUtil.showToast(retBase.getInfo());
                            } else if (2 == retBase.getStatus()) {
                                ShowMsg(
                                        "您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (40015 == retBase.getStatus()) {

                                backSApp(retBase.getInfo());
                            } else {

                                // The "price < 0" check applies only to the "查看零售换货" tag: && binds
                                // tighter than ||, so the other three tags go to payment whenever
                                // goToPay is set and the order status is "new".
                                if (goToPay
                                        && "new".equals(orderPostDataBean.getStatus())
                                        && ("批发单".equals(mTag)
                                        || "查看批发单".equals(mTag)
                                        || "零售换货".equals(mTag)
                                        || "查看零售换货".equals(mTag) && price < 0)) {
                                    // A non-null id returned by the server is preferred, and the
                                    // locally held order id is the fallback.
                                    if (retBase.getId() != null) {
                                        goToPay(retBase.getId(), mTvId.getText().toString());
                                    } else {
                                        goToPay(orderPostDataBean.getId(), mTvId.getText().toString());
                                    }
                                } else {
                                    ToastUtil.showToast(retBase.getInfo());
                                    // After a successful save the activity reopens itself for the
                                    // next document. "查看…" view tags are mapped back to their
                                    // editable base tag with "hide" set, so for example "查看批发单"
                                    // reopens as "批发单".
                                    Intent intent = new Intent(
                                            RetailOrderActivity.this, RetailOrderActivity.class);
                                    if ("查看赠送单".equals(mTag)) {
                                        intent.putExtra("hide", "hide");
                                        intent.putExtra("tag", "赠送单");
                                    } else if ("查看零售退回".equals(mTag)) {
                                        intent.putExtra("hide", "hide");
                                        intent.putExtra("tag", "零售退回");
                                    } else if ("查看零售换货".equals(mTag)) {
                                        intent.putExtra("hide", "hide");
                                        intent.putExtra("tag", "零售换货");
                                    } else if ("查看批发单".equals(mTag)) {
                                        intent.putExtra("hide", "hide");
                                        intent.putExtra("tag", "批发单");
                                    } else if ("查看批发退回".equals(mTag)) {
                                        intent.putExtra("hide", "hide");
                                        intent.putExtra("tag", "批发退回");
                                    } else if ("查看成本单价".equals(mTag)) {
                                        intent.putExtra("hide", "hide");
                                        intent.putExtra("tag", "设定成本单价");
                                    } else if ("查看报损单".equals(mTag)) {
                                        intent.putExtra("hide", "hide");
                                        intent.putExtra("tag", "报损单");
                                    } else {
                                        intent.putExtra("tag", mTag);
                                    }
                                    intent.putExtra("needRefresh", needRefresh);
                                    startActivity(intent);
                                    // Printing is started after the new order screen, using the
                                    // text of mBack as the bill type name and the server-returned
                                    // id as the bill id.
                                    if (goToPrint) {
                                        sendPrint(null, mBack.getText().toString(), retBase.getId());
                                    }
                                }
                                // Other screens are told to refresh before this one closes; this
                                // runs for both the payment branch and the reopen branch.
                                EventBus.getDefault().post(new RefreshEvent(true));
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
                        // A network failure clears the items, shows a toast and closes the screen,
                        // so the user is never left on a half-submitted form.
                        items.clear();


                        ToastUtil.showToast("服务请求失败");
                        finish();

                    }
                });
    }

    /**
     * 跳转打印
     *
     * @param data       订单post数据
     * @param typename   单据类型名称
     * @param serverData 订单id
     */
    private void sendPrint(OrderPostDataBean data, String typename, String serverData) {
        String typeclass = getTypeClass();
        Intent intent = new Intent(RetailOrderActivity.this, PrintActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("billTypeName", typename);
        bundle.putString("typeclass", typeclass);
        bundle.putString("billId", serverData);
        if (data != null)
            bundle.putSerializable("orderPostDataBean", data);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Maps the tag, in both its plain and "查看" forms, to the detail query typeclass passed to
     * printing. An unknown tag yields an empty string.
     */
    private String getTypeClass() {
        String allTypeClass = "";
        if ("赠送单".equals(mTag)
                || "查看赠送单".equals(mTag)
                || "批发单".equals(mTag)
                || "查看批发单".equals(mTag)) {
            allTypeClass = "querySalesDetails_v2";
        } else if ("零售退回".equals(mTag)
                || "查看零售退回".equals(mTag)
                || "批发退回".equals(mTag)
                || "查看批发退回".equals(mTag)) {
            allTypeClass = "querySalesBackDetails_v2";
        } else if ("零售换货".equals(mTag)
                || "查看零售换货".equals(mTag)) {
            allTypeClass = "querySalesReplaceDetails_v2";
        } else if ("设定成本单价".equals(mTag)
                || "查看成本单价".equals(mTag)) {
            // The cost price tags and the damage report tags share the same typeclass.
            allTypeClass = "queryAllotDetails_v2";
        } else if ("报损单".equals(mTag)
                || "查看报损单".equals(mTag)) {
            allTypeClass = "queryAllotDetails_v2";
        }
        return allTypeClass;
    }

    /**
     * Adds one payment row at index zjInt. It fills the parallel arrays biItemsBean,
     * mSpModeOfPayments and mEtPrices at that index, then increments zjInt, so each array must be
     * longer than the number of rows ever added.
     */
    private void addMorePayment() {

        View view = inflater.inflate(R.layout.payment_item, null);
        mLlContainerPayment.addView(view);
        view.setTag(zjInt);
        // The bean is created only if the slot is empty, so itemsBeanList gains exactly one entry
        // per new slot. Its flag number is the row index as a string, for example "0" for the
        // first row.
        if (null == biItemsBean[zjInt]) {
            synchronized (RetailOrderActivity.class) {
                if (null == biItemsBean[zjInt]) {
                    biItemsBean[zjInt] = new BiItemsBean();
                    biItemsBean[zjInt].setFlagnum(zjInt + "");
                    itemsBeanList.add(biItemsBean[zjInt]);
                }
            }
        }
        mSpModeOfPayments[zjInt] = (ImageTextButton) view.findViewById(R.id.sp_mode_of_payment);
        mSpModeOfPayments[zjInt].setTag(zjInt);
        mEtPrices[zjInt] = (EditText) view.findViewById(R.id.et_price);
        mEtPrices[zjInt].setTag(zjInt);
        mEtPrices[zjInt].setFilters(mInputFilter);
        mSpModeOfPayments[zjInt].setHintText("选择支付方式");
        mSpModeOfPayments[zjInt].setHintTextColor(Color.parseColor("#999999"));
        // For wholesale, return and exchange tags the first row defaults to cash; for the listed
        // "查看" tags this default also applies only to row 0.
        if ("批发单".equals(mTag)
                || "零售退回".equals(mTag)
                || "零售换货".equals(mTag)
                || "批发退回".equals(mTag)
                || (("查看批发单".equals(mTag) || "查看零售退回".equals(mTag) || "查看批发退回".equals(mTag)) && zjInt == 0)
                ) {
            if (zjInt == 0) {
                mSpModeOfPayments[zjInt].setText("现金");
                itemsBeanList.get(zjInt).setPaymentMode("cashpay");
            }
        }
        // The index is captured as a final copy because zjInt changes after this method returns.
        final int index = zjInt;
        mEtPrices[zjInt].addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input that starts with "." is rewritten to "0." with the cursor moved to the
                // end. This setText triggers the watcher again with the new text.
                if (s.toString().startsWith(".")) {
                    mEtPrices[index].setText("0.");
                    CharSequence text = mEtPrices[index].getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
                // An emptied field records the amount as "0" rather than an empty string.
                if (TextUtils.isEmpty(s) && null != getBiItemsBean(index)) {
                    getBiItemsBean(index).setBankrollPrice("0");
                } else {
                    if (null != getBiItemsBean(index)) {
                        getBiItemsBean(index).setBankrollPrice(s.toString());
                    }
                }

                // The total is summed over every row's field, relying on mEtPrices having an entry
                // for each itemsBeanList index. Empty fields are skipped; for example "12.5" and
                // "7" show as "￥" followed by 19.5 formatted with df.
                double totalPrice = 0;
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    if (!"".equals(mEtPrices[i].getText().toString())) {
                        totalPrice += Double.parseDouble(mEtPrices[i].getText().toString());
                    }
                }
                mTvAccounts.setText("￥" + df.format(totalPrice));
            }
        });
        // The payment mode chooser opens automatically for every new row except row 0 of the tags
        // that already default to cash. Note that "零售换货" is included in this list but "查看零售换货" is
        // not.
        if (!("批发单".equals(mTag)
                || "零售退回".equals(mTag)
                || "查看零售退回".equals(mTag)
                || "零售换货".equals(mTag)
                || "批发退回".equals(mTag)
                || "查看批发单".equals(mTag)
                || "查看批发退回".equals(mTag)) || zjInt != 0
                ) {
            Intent intent = new Intent(this, ChooserPayModeActivity.class);
            intent.putExtra("num", zjInt);
            startActivityForResult(intent, 101);
        }

        mSpModeOfPayments[zjInt].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row index is read back from the button's tag so the chooser result (request
                // 101) can be applied to the right row.
                int number = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(RetailOrderActivity.this, ChooserPayModeActivity.class);
                intent.putExtra("num", number);
                startActivityForResult(intent, 101);
            }
        });
        zjInt++;
    }

    /**
     * Rebuilds the returned-goods rows from the given list. Earlier rows are dropped first, so
     * each call replaces the on-screen list and never appends to it. Row i writes into index i of
     * the per-row view arrays, so those arrays must be at least items.size() long.
     */
    private void addReturnGoods(final List<ItemsBean> items) {

        // Views are removed only when itemsTemp1 already held entries. A first call therefore
        // leaves any existing children of the container in place.
        if (itemsTemp1.size() > 0) {
            itemsTemp1.clear();
            // Exchange modes draw return rows in mLlReturnGoodsContainer and every other mode uses
            // mLlGoodsContainer. This same split is repeated for removal, for adding rows and in
            // the null branch, so all four places must stay in step.
            if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                mLlReturnGoodsContainer.removeAllViews();
            } else {
                mLlGoodsContainer.removeAllViews();
            }
        }
        if ("批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
            // The counterpart is taken from the first item only while none is set yet. Once
            // chosen, later calls never overwrite it. items.get(0) runs before the null check
            // further down, so a null or empty list fails here.
            if (unitsDataId == null) {
                unitsDataId = items.get(0).getCustomerId();
                unitsDataName = items.get(0).getCustomerName();
                mEtGoodsType.setText(unitsDataName);
            }
        } else {
            //设置客户
            if (customerId == null) {
                // Customer fields are filled from the first item only while customerId is still
                // null. The customer views are locked once isOne handling runs at the end.
                mTvCustomerName.setText(items.get(0).getCustomerName());
                mTvCustomerPhone.setText(items.get(0).getCustomerMobile());
                customerId = items.get(0).getCustomerId();
                customerName = items.get(0).getCustomerName();
                mobile = items.get(0).getCustomerMobile();
                sex = items.get(0).getSex();
            }
        }
        // This null check comes after items.get(0) was already called above, so a null list never
        // reaches it.
        if (items != null) {
            itemsTemp1.addAll(items);

            for (int i = 0; i < itemsTemp1.size(); i++) {
                final ItemsBean itemsBean = itemsTemp1.get(i);
                // Flagnum records the row position, and each row view is tagged with the same i.
                // Listeners resolve their row through this index via getItemsBean.
                itemsBean.setFlagnum("" + i);
                // Keeps the originally sold quantity in ReceiptQtyTemp. The quantity watcher reads
                // it back as the upper bound for what may be returned.
                itemsBean.setReceiptQtyTemp("" + items.get(i).getReceiptQty());
                // The original price is written only when it is not already set. Rebuilding rows
                // therefore keeps the first recorded sale price, even after UnitPrice is changed
                // below.
                if (TextUtils.isEmpty(itemsBean.getUnitPriceTemp())) {
                    itemsBean.setUnitPriceTemp("" + items.get(i).getUnitPrice());
                }
                if (items.get(i).getUnitPricePrevious() != null) {
                    itemsBean.setUnitPricePrevious(items.get(i).getUnitPricePrevious());
                }

                // In a new exchange, returned lines begin at a unit price of 0 until a price is
                // entered.
                if ("零售换货".equals(mTag)) {
                    itemsBean.setUnitPrice("0");
                }

                //unitId 也取 unitName 的值
                itemsBean.setUnitName("" + items.get(i).getUnitName());
                // The unit id is set from the unit name on purpose. A null name becomes the text
                // "null" through string concatenation.
                itemsBean.setUnitId("" + items.get(i).getUnitName());
                if (items.get(i).getRemarks() != null) {
                    itemsBean.setRemarks("" + items.get(i).getRemarks());
                }
                // Normalizes the giveaway flag so every row holds either "T" or "F". A null or
                // unknown value counts as not a giveaway.
                if ("T".equals(items.get(i).getGiveawayFlag())) {
                    itemsBean.setGiveawayFlag("T");
                } else {
                    itemsBean.setGiveawayFlag("F");
                }
                // Dates that are present are blanked rather than nulled, so the item no longer
                // carries the original bill's timestamps.
                if (itemsBean.getCreateDate() != null) {
                    itemsBean.setCreateDate("");
                }
                if (itemsBean.getModifyDate() != null) {
                    itemsBean.setModifyDate("");
                }

                //零售退回、换货时设置销售类型
                if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)
                        || "零售退回".equals(mTag) || "查看零售退回".equals(mTag)) {
                    // In return and exchange modes, each line's sales type follows its bill type.
                    // Coupons map to ReturnCouponOut, security services keep their type, and
                    // everything else becomes ReturnOut.
                    if ("CouponOut".equals(itemsBean.getBillType())) {
                        itemsBean.setSalesType("ReturnCouponOut");
                    } else if ("SecurityService".equals(itemsBean.getBillType())) {
                        itemsBean.setSalesType("SecurityService");
                    } else {
                        itemsBean.setSalesType("ReturnOut");
                    }
                }
                final MyFrameLayout goodsChildView = (MyFrameLayout) View.inflate(this, R.layout.record_goods_item, null);//每次都都会创建新的view
                if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                    mLlReturnGoodsContainer.addView(goodsChildView);
                } else {
                    mLlGoodsContainer.addView(goodsChildView);
                }
                // The row index tag is what delete handlers and listeners use to find the matching
                // itemsTemp1 entry.
                goodsChildView.setTag(i);
                if ("零售换货".equals(mTag)) {
                    delReturnGoods(goodsChildView, "1");
                } else if ("查看零售换货".equals(mTag)) {
                    // In view modes, the delete action is attached only when the user may edit.
                    if (isCanEditeBoolean())
                        delReturnGoods(goodsChildView, "1");
                } else if ("零售退回".equals(mTag) || "批发退回".equals(mTag)) {
                    delGoods("itemsTemp1", goodsChildView);
                } else if ("查看零售退回".equals(mTag) || "查看批发退回".equals(mTag)) {
                    if (isCanEditeBoolean())
                        delGoods("itemsTemp1", goodsChildView);
                }

                mTvReturnGoodsType[i] = (TextView) goodsChildView.findViewById(R.id.tv_goodsType);
                mTvReturnGoodsType[i].setTag(i);
                mTvReturnGoodsColorImei[i] = (TextView) goodsChildView.findViewById(R.id.et_goods_color_imei);
                mTvReturnGoodsColorImei[i].setTag(i);
                mEtReturnReceiptQty[i] = (EditText) goodsChildView.findViewById(R.id.et_receiptQty);
                mEtReturnReceiptQty[i].setTag(i);
                mEtReturnUnitPrice[i] = (EditText) goodsChildView.findViewById(R.id.et_unitPrice);
                mEtReturnUnitPrice[i].setTag(i);
                mEReturnTotalPrice[i] = (TextView) goodsChildView.findViewById(R.id.et_totalPrice);
                mEReturnTotalPrice[i].setTag(i);
                mLlReturnGiveawayContainer[i] = (LinearLayout) goodsChildView.findViewById(R.id.ll_giveaway_container);
                mLlReturnGiveawayContainer[i].setTag(i);
                mAddReturnGiveaway[i] = (TextView) goodsChildView.findViewById(R.id.add_giveaway);
                mAddReturnGiveaway[i].setTag(i);
                // Parses UnitPriceTemp directly. An empty or non-numeric value throws here,
                // because this line does not check for emptiness.
                mAddReturnGiveaway[i].setText("原销售价：￥" + df.format(Double.parseDouble(itemsBean.getUnitPriceTemp())));
                mReturnRemark[i] = (EditText) goodsChildView.findViewById(R.id.remark);
                mReturnRemark[i].setTag(i);

                mCostGrossLay[i] = (LinearLayout) goodsChildView.findViewById(R.id.cost_gross_lay);
                mCostGrossLay[i].setTag(i);

                // The cost and gross-profit block is shown only when showCostGrossLay() allows it.
                // Only then are these four array slots filled, so elsewhere they may still hold
                // null for this row.
                if (showCostGrossLay()) {
                    mCostGrossLay[i].setVisibility(View.VISIBLE);
                    costTotalPrice[i] = (TextView) goodsChildView.findViewById(R.id.costTotalPrice);
                    costTotalPrice[i].setTag(i);
                    giveCostTotalPrice[i] = (TextView) goodsChildView.findViewById(R.id.giveCostTotalPrice);
                    giveCostTotalPrice[i].setTag(i);
                    grossprofit[i] = (TextView) goodsChildView.findViewById(R.id.grossprofit);
                    grossprofit[i].setTag(i);
                    grossProfitBalanceAmount[i] = (TextView) goodsChildView.findViewById(R.id.grossProfitBalanceAmount);
                    grossProfitBalanceAmount[i].setTag(i);

                    costTotalPrice[i].setText("成本金额:" + df.format(
                            itemsBean.getCostTotalPrice()));
                    giveCostTotalPrice[i].setText("价差毛利:" + df.format(itemsBean.getGrossprofit()));
                    grossprofit[i].setVisibility(View.GONE);
                    grossProfitBalanceAmount[i].setVisibility(View.GONE);
                } else {
                    mCostGrossLay[i].setVisibility(View.GONE);
                }

                // Giveaway rows have a fixed price of 0 and cannot be edited. They get no price
                // focus listener and no edit background.
                if ("T".equals(itemsBean.getGiveawayFlag())) {
                    mEtReturnUnitPrice[i].setText("0");
                    mEtReturnUnitPrice[i].setEnabled(false);
                    mEtReturnReceiptQty[i].setEnabled(false);
                } else {
                    if ("查看零售换货".equals(mTag)) {
                        // When viewing an exchange, the stored price is shown only on the first
                        // load (isOne). Without edit rights the field is locked.
                        if (isOne) {
                            mEtReturnUnitPrice[i].setText("" + df.format(Double.parseDouble(itemsBean.getUnitPrice())));
                            getTatalPrice(itemsBean, mEReturnTotalPrice[i]);
                            if (!isCanEditeBoolean()) {
                                mEtReturnUnitPrice[i].setFocusable(false);
                                mEtReturnUnitPrice[i].setEnabled(false);
                            }
                        }
                    }
                    // If a previously entered price exists, it takes priority over the default
                    // price. It is written back through the field so UnitPrice holds the formatted
                    // text, for example "12.5" becomes "12.50" if df uses two decimals.
                    if (!TextUtils.isEmpty(itemsBean.getUnitPricePrevious())) {
                        mEtReturnUnitPrice[i].setText(df.format(Double.parseDouble(itemsBean.getUnitPricePrevious())));
                        itemsBean.setUnitPrice(mEtReturnUnitPrice[i].getText().toString());
                        getTatalPrice(itemsBean, mEReturnTotalPrice[i]);
                    } else {
                        mEReturnTotalPrice[i].setFocusable(true);
                    }
                    mEtReturnUnitPrice[i].measure(0, 0);
                    mEtReturnUnitPrice[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            //通过传过来的View参数获取当前的item
                            ItemsBean itemsBean = getItemsBean(itemsTemp1, (int) v.getTag());
                            // The original-price popup shows only while the field has focus and
                            // the order is not moving. Any other focus change dismisses it.
                            if (hasFocus && !mOrderMianIsMove) {
                                if (!TextUtils.isEmpty(itemsBean.getUnitPriceTemp())) {
                                    popWindow.setText("原销售价:" + df.format(Double.parseDouble(itemsBean.getUnitPriceTemp())));
                                } else {
                                    popWindow.setText("原销售价:");
                                }
                                // A y offset of minus twice the field height places the popup
                                // above the field instead of below it.
                                popupWindow.showAsDropDown(mEtReturnUnitPrice[(int) v.getTag()], 0, -mEtReturnUnitPrice[(int) v.getTag()].getHeight() * 2);
                            } else {
                                popupWindow.dismiss();
                            }
                        }
                    });
                    //只有编辑权限后价格才能变
                    if ("查看零售换货".equals(mTag)) {
                        if (isCanEditeBoolean()) {
                            mEtReturnUnitPrice[i].setBackgroundResource(R.drawable.rectangle);
                        }
                    } else {
                        mEtReturnUnitPrice[i].setBackgroundResource(R.drawable.rectangle);
                    }
                }
                if (itemsBean.getRemarks() != null) {
                    mReturnRemark[i].setText(itemsBean.getRemarks());
                }


                //赋值
                if ("CouponOut".equals(itemsBean.getSalesType()) || "CouponOut".equals(itemsBean.getBillType())) {
                    if ("T".equals(itemsBean.getGiveawayFlag())) {
                        mTvReturnGoodsType[i].setTextColor(Color.parseColor("#3498DB"));
                        mTvReturnGoodsType[i].setText(itemsBean.getNameSpec() + "[" + itemsBean.getCouponTypeName() + "]（赠）");
                        mTvReturnGoodsType[i].setTextSize(14);
                    } else {
                        mTvReturnGoodsType[i].setText(itemsBean.getNameSpec() + "[" + itemsBean.getCouponTypeName() + "]");
                    }
                    //券不能编辑数量
                    mEtReturnReceiptQty[i].setEnabled(false);
                    mTvReturnGoodsColorImei[i].setText(TextUtils.isEmpty(itemsBean.getCouponDesc()) ? "" : itemsBean.getCouponDesc());//服务说明
                    // Coupon quantities show as a positive value, since returns may store negative
                    // quantities. The field stays disabled.
                    mEtReturnReceiptQty[i].setText("" + df.format(Math.abs(Double.parseDouble(itemsBean.getReceiptQty()))));
                    mEtReturnReceiptQty[i].setEnabled(false);
                    mEtReturnReceiptQty[i].setFocusable(false);
                } else {
                    mTvReturnGoodsType[i].setText(itemsBean.getNameSpec());
                    if ("T".equals(itemsBean.getGiveawayFlag())) {
                        mTvReturnGoodsType[i].setTextColor(Color.parseColor("#3498DB"));
                        mTvReturnGoodsType[i].setText(itemsBean.getNameSpec() + "（赠）");
                        mTvReturnGoodsType[i].setTextSize(14);
                    }
                    // Quantity is fixed for IMEI-tracked goods, because the serial numbers define
                    // it. hasImei keeps only the value from the last row processed.
                    if ("1".equals(itemsBean.getImeiFlag())) {
                        hasImei = true;
                        mTvReturnGoodsColorImei[i].setText(itemsBean.getColorLabel() + "  " + itemsBean.getImeiCodes());
                        mTvReturnGoodsColorImei[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toSeeImei(itemsTemp1, view);
                            }
                        });
                        //设置串号商品不可编辑数量
                        mEtReturnReceiptQty[i].setText("" + df.format(Math.abs(Double.parseDouble(itemsBean.getReceiptQty()))));
                        mEtReturnReceiptQty[i].setEnabled(false);
                        mEtReturnReceiptQty[i].setFocusable(false);
                        mEtReturnReceiptQty[i].setFocusableInTouchMode(false);
                    } else {
                        int s1 = 0;
                        // The amount still returnable is the sold quantity minus the quantity
                        // already returned. For example, 5 sold and 2 returned gives 3. Both
                        // values go through df.format before Integer.parseInt, so a format that
                        // yields decimals or grouping would throw.
                        if (!TextUtils.isEmpty(itemsBean.getReturnedQty())) {
                            if (!TextUtils.isEmpty(itemsBean.getReceiptQtyTemp()))
                                s1 = Math.abs(Integer.parseInt(df.format(Double.parseDouble(itemsBean.getReceiptQtyTemp())) + ""));

                            int s2 = Math.abs(Integer.parseInt(df.format(Double.parseDouble(itemsBean.getReturnedQty())) + ""));

                            int i1 = s1 - s2;
                            mEtReturnReceiptQty[i].setText(i1 + "");
                        } else
                            if (!TextUtils.isEmpty(itemsBean.getReceiptQty())) {
                                mEtReturnReceiptQty[i].setText("" + df.format(Math.abs(Double.parseDouble(itemsBean.getReceiptQty()))));
                            }
                        hasImei = false;
                        mTvReturnGoodsColorImei[i].setText(TextUtils.isEmpty(itemsBean.getColorLabel()) ? "" : itemsBean.getColorLabel());
                        if ("T".equals(itemsBean.getGiveawayFlag())) {
                            //如果是赠送的话  数量不能编辑
                            mEtReturnReceiptQty[i].setEnabled(false);
                            mEtReturnReceiptQty[i].setFocusable(false);
                            mEtReturnReceiptQty[i].setFocusableInTouchMode(false);
                        } else {

                            // Ordinary goods can have their quantity edited only when
                            // isCanEditeBoolean() allows it.
                            if (isCanEditeBoolean()) {
                                //可编辑数量
                                mEtReturnReceiptQty[i].setEnabled(true);
                                mEtReturnReceiptQty[i].setFocusable(true);
                                mEtReturnReceiptQty[i].setFocusableInTouchMode(true);
                                mEtReturnReceiptQty[i].setHint("输入数量");

                            } else {
                                mEtReturnReceiptQty[i].setEnabled(false);
                                mEtReturnReceiptQty[i].setFocusable(false);
                                mEtReturnReceiptQty[i].setFocusableInTouchMode(false);
                            }

                        }
                    }
                }

                //服务描述详情
                if ("SecurityService".equals(itemsBean.getSalesType()) || "SecurityService".equals(itemsBean.getBillType())) {
                    mTvReturnGoodsType[i].setTextColor(Color.parseColor("#ff6a3f"));
                    mTvReturnGoodsType[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag set earlier to i is read back to find the item, so the
                            // intent carries that row's goods and sales item ids.
                            int tag = Integer.parseInt(v.getTag().toString());
                            ItemsBean itemsBean1 = getItemsBean(itemsTemp1, tag);
                            Intent intent = new Intent(RetailOrderActivity.this, SecurityServiceDescActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("titleName", itemsBean1.getGoodsName());
                            bundle.putString("goodsId", itemsBean1.getGoodsId());
                            bundle.putString("billItemId", itemsBean1.getSalesItemId());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } else {
                    mTvReturnGoodsType[i].setTextColor(Color.parseColor("#333333"));
                }

                if ("零售退回".equals(mTag) || "零售换货".equals(mTag) || "批发退回".equals(mTag)) {
                    mEtReturnReceiptQty[i].setBackgroundResource(R.drawable.rectangle);
                } else {
                    if (isCanEditeBoolean())
                        mEtReturnReceiptQty[i].setBackgroundResource(R.drawable.rectangle);
                }
                mReturnRemark[i].setFocusable(true);
                mReturnRemark[i].setEnabled(true);

                if (!"T".equals(itemsBean.getGiveawayFlag())) {
                    mEtReturnUnitPrice[i].setFocusable(true);
                    mEtReturnUnitPrice[i].setEnabled(true);

                }
                // j freezes the row index for the watchers below, because i keeps changing as the
                // loop runs.
                final int j = i;
                // These results are thrown away. Any effect comes only from whatever the two
                // helper methods do internally.
                Math.abs(computedPrice(itemsTemp1));
                Math.abs(computerdAcount(itemsTemp1));

                //输入数量监听
                mEtReturnReceiptQty[i].addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        //获取这个item对象
                        ItemsBean itemsBean = getItemsBean(itemsTemp1, j);
                        // An empty field resets the quantity to "0" and leaves the totals
                        // unchanged until the next edit.
                        if (!TextUtils.isEmpty(s)) {
                            // Entry is capped at sold minus already returned. A larger value is
                            // replaced with the cap, which fires this watcher again and is then
                            // accepted. Non-integer input such as "1.5" makes Integer.parseInt
                            // throw.
                            int s1 = Math.abs(Integer.parseInt(df.format(Double.parseDouble(itemsBean.getReceiptQtyTemp()))+""));
                            int s2 = 0;
                            if (itemsBean.getReturnedQty() != null)
                                s2 = Math.abs(Integer.parseInt(df.format(Double.parseDouble(itemsBean.getReturnedQty()))+""));
                            int i1 = s1 - s2;

                            if (Integer.parseInt(s.toString()) > i1) {
                                ShowMsg("可退货的数量:" + i1 + "个");
                                mEtReturnReceiptQty[j].setText(i1 + "");
                            } else {
                                itemsBean.setReceiptQty(mEtReturnReceiptQty[j].getText().toString());

                                getTatalPrice(itemsBean, mEReturnTotalPrice[j]);
                                double computedPrice = Math.abs(computedPrice(itemsTemp1));
                                int computerdAcount = Math.abs(computerdAcount(itemsTemp1));
                                double computedPrice2 = 0;
                                //如果有找零商品
                                if (itemsTemp2 != null && itemsTemp2.size() > 0) {
                                    computedPrice2 = Math.abs(computedPrice(itemsTemp2));
                                    Math.abs(computerdAcount(itemsTemp2));
                                    price = computedPrice - computedPrice2;
                                }
                                // Pure returns always show a negative total paid out. Price is not
                                // updated on this path, so the mEtPrices[0] update below for
                                // retail returns uses whatever price held last.
                                if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
                                    mTvSum.setText("共" + computerdAcount + "件商品   ￥ -" + df.format(computedPrice));
                                    //加载颜色
                                    mTvSum.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));
                                    mTvReceivablesOrAccountsPayable.setText("实付");
                                } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                                    mTvSum.setTextColor(Color.parseColor("#00faf6"));
                                    if (computedPrice2 > 0) {
                                        price = computedPrice - computedPrice2;
                                    }
                                    else {
                                        price = computedPrice;
                                    }
                                    //加载颜色
                                    mTvSum.setTextColor(Color.parseColor("#00faf6"));
                                    //需要找零
                                    if (price >= 0) {
                                        mTvSum.setText("￥ -" + df.format(price));
                                        mTvReceivablesOrAccountsPayable.setText("实付");
                                        if (price == 0) {
                                            mTvSum.setText("￥ " + df.format(price));
                                            mTvReceivablesOrAccountsPayable.setText("实收");
                                        }
                                        if (isCanEditeBoolean())
                                            mDraft.setVisibility(View.VISIBLE);
                                        if (!"T".equals(isAudting)) {
                                            mSubmit.setText("提交");
                                            mSubmitSprint.setVisibility(View.VISIBLE);
                                        }

                                    }
                                    //需要收取客户
                                    else {
                                        mTvSum.setText("￥ " + df.format(price));
                                        mTvReceivablesOrAccountsPayable.setText("实收");
                                        SubmitAndPaySet();
                                    }
                                }
                                // The payment amount field receives the absolute net amount, and
                                // only in retail modes where that field exists.
                                if (("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) && mEtPrices[0] != null) {
                                    //实付给客户
                                    mEtPrices[0].setText(df.format(Math.abs(price)));
                                }
                            }
                        } else {//清零
                            itemsBean.setReceiptQty("0");
                        }
                    }
                });

                //输入单价监听
                mEtReturnUnitPrice[i].addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        //获取这个item对象
                        final ItemsBean itemsBean = getItemsBean(itemsTemp1, j);
                        // A leading "." becomes "0.", with the cursor moved to the end. setText
                        // fires this watcher again with the new text.
                        if (s.toString().startsWith(".")) {
                            mEtReturnUnitPrice[j].setText("0.");
                            CharSequence text = mEtReturnUnitPrice[j].getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                        // An empty price clears UnitPrice to "" rather than "0". The row and
                        // summary totals are still recomputed afterward.
                        if (TextUtils.isEmpty(s)) {
                            itemsBean.setUnitPrice("");//清空
                        } else {
                            //如果单价为0 则提醒
                            if ("0".equals(s.toString())) {
                                popWindow.setText("入库单价为0！会造成成本均价不准确！");
                            } else {
                                if (!TextUtils.isEmpty(itemsBean.getUnitPriceTemp())) {
                                    popWindow.setText("原销售价:" + df.format(Double.parseDouble(itemsBean.getUnitPriceTemp())));
                                } else {
                                    popWindow.setText("原销售价:");
                                }
                            }
                            itemsBean.setUnitPrice(mEtReturnUnitPrice[j].getText().toString());
                        }

                        getTatalPrice(itemsBean, mEReturnTotalPrice[j]);

                        double computedPrice = Math.abs(computedPrice(itemsTemp1));
                        int computerdAcount = Math.abs(computerdAcount(itemsTemp1));

                        double computedPrice2 = 0;
                        //如果有找零商品
                        if (itemsTemp2 != null && itemsTemp2.size() > 0) {
                            computedPrice2 = Math.abs(computedPrice(itemsTemp2));
                            Math.abs(computerdAcount(itemsTemp2));
                            price = computedPrice - computedPrice2;
                        }
                        if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
                            mTvSum.setText("共" + computerdAcount + "件商品   ￥ -" + df.format(computedPrice));
                            //加载颜色
                            mTvSum.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));

                            //零售业务才有
                            if (("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) && mEtPrices[0] != null) {
                                //退货实付给客户
                                mEtPrices[0].setText(df.format(Math.abs(computedPrice)));
                            }
                        } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                            mTvSum.setTextColor(Color.parseColor("#00faf6"));
                            if (computedPrice2 > 0) {
                                price = computedPrice - computedPrice2;
                            }
                            else {
                                price = computedPrice;
                            }
                            //加载颜色
                            mTvSum.setTextColor(Color.parseColor("#00faf6"));
                            //需要找零
                            if (price >= 0) {
                                mTvSum.setText("￥ -" + df.format(price));
                                mTvReceivablesOrAccountsPayable.setText("实付");
                                if (price == 0) {
                                    mTvSum.setText("￥ " + df.format(price));
                                    mTvReceivablesOrAccountsPayable.setText("实收");
                                }
                                if (isCanEditeBoolean())
                                    mDraft.setVisibility(View.VISIBLE);
                                if (!"T".equals(isAudting)) {
                                    mSubmit.setText("提交");
                                    mSubmitSprint.setVisibility(View.VISIBLE);
                                }

                            }
                            //需要收取客户
                            else {
                                mTvSum.setText("￥ " + df.format(price));
                                mTvReceivablesOrAccountsPayable.setText("实收");
                                SubmitAndPaySet();
                            }

                            //零售业务才有
                            if (("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) && mEtPrices[0] != null) {
                                //退货实付给客户
                                mEtPrices[0].setText(df.format(Math.abs(price)));
                            }
                        }
                    }
                });

            }
        } else {
            // This clears the field items, not the null parameter. The field must be non-null
            // here, or this call fails.
            this.items.clear();
            if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                mLlReturnGoodsContainer.removeAllViews();
            } else {
                mLlGoodsContainer.removeAllViews();
            }
        }
        //首次加入退货商品后锁定客户
        if (isOne) {
            hasAddReturnGoods = true;
            mIvCustomerPhone.setVisibility(View.GONE);
            mIvCustomerName.setVisibility(View.GONE);
            mTvCustomerPhone.setEnabled(false);
            mTvCustomerName.setEnabled(false);
            isOne = false;
        }
    }

    /**
     * Builds one order row from a picked or scanned item. The row is stored in itemsTemp2, and the
     * layout used depends on mTag. pgInt is the row index. It is written into each view's tag and
     * captured by the listeners, so the listeners can find their own row after pgInt moves on.
     */
    private void addGoods(MerchandiseInventoryDataZxing dataBean) {
        ItemsBean itemsBean = new ItemsBean();
        itemsBean.setFlagnum(pgInt + "");
        // When getName is null, the item's name and id come from goodsName and goodsId instead.
        if (dataBean.getName() != null) {
            itemsBean.setGoodsName(dataBean.getName());
            itemsBean.setGoodsType(dataBean.getName());
            itemsBean.setGoodsId(dataBean.getId());
        } else {
            itemsBean.setGoodsName(dataBean.getGoodsName());
            itemsBean.setGoodsType(dataBean.getGoodsName());
            itemsBean.setGoodsId(dataBean.getGoodsId());
        }
        if (!TextUtils.isEmpty(dataBean.getSalesPrice1())) {
            itemsBean.setSalesPrice1(dataBean.getSalesPrice1());
        }
        if (!TextUtils.isEmpty(dataBean.getSalesPrice2())) {
            itemsBean.setSalesPrice2(dataBean.getSalesPrice2());
        }
        if (!TextUtils.isEmpty(dataBean.getSalesPrice3())) {
            itemsBean.setSalesPrice3(dataBean.getSalesPrice3());
        }
        // The stock quantity is kept as receiptQtyTemp. The quantity watchers below use its
        // absolute value as the upper limit for what can be typed in.
        itemsBean.setReceiptQtyTemp(dataBean.getReceiptQty() + "");
        itemsBean.setGoodsTypeType(dataBean.getType());
        itemsBean.setUnitName(dataBean.getUnitName() + "");
        itemsBean.setUnitId(dataBean.getUnitName() + "");
        itemsBean.setImeiFlag(dataBean.getImeiFlag());
        itemsBean.setImeiAssistItems(dataBean.getImeiAssistItems());
        itemsBean.setIsImeiAssist(dataBean.getIsImeiAssist());
        itemsBean.setAssistNum(dataBean.getAssistNum());
        itemsBean.setImeiCodes(TextUtils.isEmpty(dataBean.getImei()) ? "" : dataBean.getImei());
        itemsBean.setColor(dataBean.getColor());
        itemsBean.setColorLabel(dataBean.getColorLabel());
        itemsBean.setSpec(dataBean.getSpec());
        itemsBean.setSpecLabel(dataBean.getSpecLabel());
        // Cost price is only copied in the cost-price screens. A missing cost becomes "0" rather
        // than null.
        if ("设定成本单价".equals(mTag) || "查看成本单价".equals(mTag)) {
            if (dataBean.getCostPrice() != null) {
                itemsBean.setCostPrice(dataBean.getCostPrice());
            } else {
                itemsBean.setCostPrice("0");
            }
        }
        if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
            if (dataBean.getUnitPriceTemp() != null) {
                itemsBean.setUnitPriceTemp(dataBean.getUnitPriceTemp() + "");
            }
        }
        // The bean joins itemsTemp2 here, before the row-limit check below. Totals are always
        // computed from this list.
        itemsTemp2.add(itemsBean);
        if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
            itemsBean.setSalesType("ReplaceOut");
        }

        // Indices 0 to 998 are accepted while numLay is 1000. For example, pgInt 998 passes (998 +
        // 1 = 999 is not above 999), but pgInt 999 is rejected. The early return also skips
        // pgInt++.
        if (pgInt + 1 > numLay - 1) {
            WinToast.toast(this, "最多能添加" + numLay + "组商品");
            return;
        } else if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {

            if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                mTvReceivablesOrAccountsPayable.setText("实收");
            }
            if (dataBean.getGiveawayItems() != null && dataBean.getGiveawayItems().size() > 0) {
                itemsBean.setGiveawayItems(dataBean.getGiveawayItems());
            }
            MyFrameLayout flGoodsItem = (MyFrameLayout) inflater.inflate(R.layout.batch_goods_list_item, null);//加载布局文件
            mLlGoodsContainer.addView(flGoodsItem);
            flGoodsItem.setTag(pgInt);
            // Binds row deletion to this view, which carries pgInt as its tag.
            delGoods("itemsTemp2", flGoodsItem);

            //商品型号规格
            mTvGoodsType[pgInt] = (TextView) flGoodsItem.findViewById(R.id.tv_goodsType);
            mTvGoodsType[pgInt].setTag(pgInt);

            //imei
            mSpImei[pgInt] = flGoodsItem.findViewById(R.id.sp_imei);
            mSpImei[pgInt].setTag(pgInt);
            mSpImei[pgInt].setHintText("点击查看/修改串码");

            //添加赠品
            mLlGiveawayContainer[pgInt] = (LinearLayout) flGoodsItem.findViewById(R.id.ll_giveaway_container);
            mLlGiveawayContainer[pgInt].setTag(pgInt);
            mAddGiveaway[pgInt] = (TextView) flGoodsItem.findViewById(R.id.add_giveaway);
            mAddGiveaway[pgInt].setTag(pgInt);
            mAddGiveaway[pgInt].setText(Html.fromHtml("<u>添加赠品</u>"));
            // Opens the item search in gift mode for this row, passing the row index as "num" and
            // every IMEI already in the order. The result comes back under request code 5.
            mAddGiveaway[pgInt].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAllGoodsImei();
                    Intent intent2 = new Intent(RetailOrderActivity.this, NewSearchGoodsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "赠品");
                    if (queryOfficeId != null) {
                        bundle.putString("queryOfficeId", queryOfficeId);
                    }
                    bundle.putString("num", v.getTag().toString());
                    bundle.putSerializable("imeis", (Serializable) allImeis);
                    intent2.putExtras(bundle);
                    startActivityForResult(intent2, 5);
                }
            });

            //初始化赠品子项布局
            if (itemsBean.getGiveawayItems() != null && itemsBean.getGiveawayItems().size() > 0) {
                List<GiveawayItemsBean> giveawayItemsBeen = itemsBean.getGiveawayItems();
                for (int i = 0; i < giveawayItemsBeen.size(); i++) {
                    giveawayItemsBeen.get(i).setFlagno(i + "");
                    if (giveawayItemsBeen.get(i).getUnitId() != null) {
                        giveawayItemsBeen.get(i).setUnitName(giveawayItemsBeen.get(i).getUnitId() + "");
                    }
                    addGiveaway(giveawayItemsBeen.get(i), i, pgInt);
                }
            }

            //数量
            mEtReceiptQty[pgInt] = (EditText) flGoodsItem.findViewById(R.id.et_receiptQty);
            mEtReceiptQty[pgInt].setTag(pgInt);

            //单价
            mEtUnitPrice[pgInt] = (EditText) flGoodsItem.findViewById(R.id.et_unitPrice);
            mEtUnitPrice[pgInt].setBackgroundResource(R.drawable.rectangle);
            mEtUnitPrice[pgInt].setTag(pgInt);

            // A preset price is shown through df, and the formatted text, not the raw value,
            // becomes unitPrice.
            if (!TextUtils.isEmpty(itemsBean.getUnitPriceTemp())) {
                mEtUnitPrice[pgInt].setText(df.format(Double.parseDouble(itemsBean.getUnitPriceTemp())));
                itemsBean.setUnitPrice(mEtUnitPrice[pgInt].getText().toString());
            }
            mEtUnitPrice[pgInt].measure(0, 0);

            // pgInt keeps changing, so the listener needs a final copy of this row's index.
            final int numb2 = pgInt;
            mEtUnitPrice[pgInt].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String content = "";
                    ItemsBean itemsBeanOnFocusChange = getItemsBean(itemsTemp2, numb2);
                    // The hint is only shown while the order main area is not being moved. It
                    // shows the lowest allowed price (salesPrice3) and the guide retail price
                    // (salesPrice1), and a label stays blank when its price is empty.
                    if (hasFocus && !mOrderMianIsMove) {
                        content = "最低限卖价:";
                        if (!TextUtils.isEmpty(itemsBeanOnFocusChange.getSalesPrice3())) {
                            content = "最低限卖价:" + df.format(Double.parseDouble(itemsBeanOnFocusChange.getSalesPrice3()));
                        }
                        if (!TextUtils.isEmpty(itemsBeanOnFocusChange.getSalesPrice1())) {
                            content += "\n指导零售价:" + df.format(Double.parseDouble(itemsBeanOnFocusChange.getSalesPrice1()));
                        } else {
                            content += "\n指导零售价:";
                        }
                        popWindow.setText(content);
                        // The negative offset lifts the popup by twice the field's height, so it
                        // sits over the field instead of below it.
                        popupWindow.showAsDropDown(mEtUnitPrice[numb2], 0, -mEtUnitPrice[numb2].getHeight() * 2);
                    } else {
                        popupWindow.dismiss();
                    }
                }
            });

            //备注
            mRemark[pgInt] = (EditText) flGoodsItem.findViewById(R.id.remark);
            mRemark[pgInt].setTag(pgInt);

            // With IMEI tracking on, quantity cannot be typed in. It equals the number of
            // comma-separated codes, so "a,b,c" gives 3.
            if ("1".equals(dataBean.getImeiFlag())) {//启用串码
                mTvGoodsType[pgInt].setText(itemsBean.getNameSpecColor());
                hasImei = true;
                mEtReceiptQty[pgInt].setFocusable(false);
                mEtReceiptQty[pgInt].setFocusableInTouchMode(false);
                mSpImei[pgInt].setText(itemsBean.getImeiCodes());
                String[] num = itemsBean.getImeiCodes().split(",");
                mEtReceiptQty[pgInt].setText(num.length + "");
                itemsBean.setReceiptQty(num.length + "");
                mSpImei[pgInt].setVisibility(View.VISIBLE);

                final int tagNum = pgInt;
                // Opens the scanner in wholesale IMEI mode under request code 10. It passes every
                // IMEI already in the order, joined with commas, along with this row's chooser and
                // mode data.
                mSpImei[pgInt].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItemsBean data = getItemsBean(itemsTemp2, tagNum);
                        String alldataList = getAllImeiList();

                        if (imeis.size() > 0) {
                            //用,拼接imeis
                            String imeis = getImeisString();
                            alldataList = alldataList + "," + imeis;
                        }
                        List<MerchandiseInventoryDataZxing> inventoryDataZxings = getChooserDataZxings(data);
                        Intent intent = new Intent(RetailOrderActivity.this, CaptureActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", "批发单");
                        intent.putExtra("type", "串码");
                        bundle.putString("alldataList", alldataList);
                        if (inventoryDataZxings.size() > 0) {
                            bundle.putSerializable("inventoryDataZxings", (Serializable) inventoryDataZxings);
                        }
                        getModeDataList(tagNum + "");
                        if (mModeDataList != null && mModeDataList.size() > 0) {
                            bundle.putSerializable("MerchandiseInventoryDataZxingList", (Serializable) mModeDataList);
                        }

                        intent.putExtras(bundle);
                        startActivityForResult(intent, 10);

                        BarCodeCheckInventoryTools barCodeCheckInventoryTools = new BarCodeCheckInventoryTools();
                        barCodeCheckInventoryTools.checkInvetory(queryOfficeId);
                    }
                });


            } else {//不启用串码
                mTvGoodsType[pgInt].setText(itemsBean.getNameSpec());
                mSpImei[pgInt].setImageDrawable();
                mSpImei[pgInt].setText(itemsBean.getColorLabel());
                mSpImei[pgInt].setClickable(false);
                hasImei = false;
                mEtReceiptQty[pgInt].setFocusable(true);
                mEtReceiptQty[pgInt].setFocusableInTouchMode(true);
                mEtReceiptQty[pgInt].setHint("输入数量");
                mEtReceiptQty[pgInt].setBackgroundResource(R.drawable.rectangle);

                // Without IMEI tracking, quantity is typed in and limited by stock. A limit of 0
                // means no limit here.
                final int i3 = (int) mEtReceiptQty[pgInt].getTag();
                mEtReceiptQty[pgInt].addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        ItemsBean itemsBean = getItemsBean(itemsTemp2, i3);
                        if (!TextUtils.isEmpty(s)) {
                            int ali = 0;
                            if (!TextUtils.isEmpty(itemsBean.getReceiptQtyTemp())) {
                                ali = Math.abs(Integer.parseInt(df.format(Double.parseDouble(itemsBean.getReceiptQtyTemp()))));

                            }
                            // Typing more than the stock resets the field to the stock amount. For
                            // example, a stock of -5 gives a limit of 5, and typing 8 changes the
                            // field to 5. That setText fires this watcher again with 5, which then
                            // takes the else branch and stores the value.
                            if (ali != 0 && Integer.parseInt(s.toString()) > ali) {
                                ShowMsg("库存仅有:" + ali + "个单位");
                                mEtReceiptQty[i3].setText(ali + "");
                            } else {
                                if (itemsBean != null) {
                                    itemsBean.setReceiptQty(mEtReceiptQty[i3].getText().toString());
                                }
                                double totalPrice = computedPrice(itemsTemp2);
                                int number = computerdAcount(itemsTemp2);
                                mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrice));
                            }
                        } else {
                            // Clearing the field counts as quantity 0, but the sum line is not
                            // refreshed in this case.
                            itemsBean.setReceiptQty("0");
                        }
                    }
                });
            }

            final int i = (int) mEtUnitPrice[pgInt].getTag();
            mEtUnitPrice[pgInt].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ItemsBean itemsBean = getItemsBean(itemsTemp2, i);
                    // A leading "." becomes "0." with the cursor moved to the end. The setText
                    // fires this watcher again with "0.", which is the value that then gets
                    // stored.
                    if (s.toString().startsWith(".")) {
                        mEtUnitPrice[i].setText("0.");
                        CharSequence text = mEtUnitPrice[i].getText();
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, text.length());
                        }
                    }
                    if (TextUtils.isEmpty(s) && itemsBean != null) {
                        itemsBean.setUnitPrice("");
                    } else {
                        // A price of exactly "0" switches the hint to a confirmation question
                        // instead of the price limits.
                        if ("0".equals(s.toString())) {
                            String content = "当前批发单价为0？";
                            popWindow.setText(content);
                        } else {
                            String content = "最低限卖价:";
                            if (!TextUtils.isEmpty(itemsBean.getSalesPrice3())) {
                                content = "最低限卖价:" + df.format(Double.parseDouble(itemsBean.getSalesPrice3()));
                            }
                            if (!TextUtils.isEmpty(itemsBean.getSalesPrice1())) {
                                content += "\n指导零售价:" + df.format(Double.parseDouble(itemsBean.getSalesPrice1()));
                            } else {
                                content += "\n指导零售价:";
                            }
                            popWindow.setText(content);
                        }
                        if (itemsBean != null) {
                            itemsBean.setUnitPrice(mEtUnitPrice[i].getText().toString());
                            // unitPriceTemp follows the typed price, so it holds the last value
                            // the user entered.
                            itemsBean.setUnitPriceTemp(mEtUnitPrice[i].getText().toString());
                        }
                    }
                    double totalPrice = computedPrice(itemsTemp2);
                    int number = computerdAcount(itemsTemp2);
                    mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrice));
                }
            });

            // Refreshes the sum line right away so that it includes the row just added.
            double totalPrice = computedPrice(itemsTemp2);
            int number = computerdAcount(itemsTemp2);
            mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrice));
        } else if ("赠送单".equals(mTag) || "查看赠送单".equals(mTag)
                || "报损单".equals(mTag) || "查看报损单".equals(mTag)) {
            // Gift and loss orders carry no payments, so both payment areas are hidden.
            mLlContainerPayment.setVisibility(View.GONE);
            mLlAddPayment.setVisibility(View.GONE);
            MyFrameLayout flGoodsItem = (MyFrameLayout) View.inflate(this, R.layout.largess_goods_item, null);//加载布局文件
            mLlGoodsContainer.addView(flGoodsItem);
            flGoodsItem.setTag(pgInt);//放置标记值

            if ("赠送单".equals(mTag) || "零售退回".equals(mTag)
                    || "批发单".equals(mTag) || "批发退回".equals(mTag) ||
                    "设定成本单价".equals(mTag) || "报损单".equals(mTag)) {
                delGoods("itemsTemp2", flGoodsItem);
            } else if (isCanEditeBoolean()) {
                delGoods("itemsTemp2", flGoodsItem);
            }

            //商品型号规格
            mTvGoodsType[pgInt] = (TextView) flGoodsItem.findViewById(R.id.tv_goodsType);
            mTvGoodsType[pgInt].setTag(pgInt);
            mTvGoodsType[pgInt].setText(dataBean.getName2Spec());
            //颜色串码
            mTvGoodsColorImei[pgInt] = (TextView) flGoodsItem.findViewById(R.id.et_goods_color_imei);
            mTvGoodsColorImei[pgInt].setTag(pgInt);
            //数量
            mEtReceiptQty[pgInt] = (EditText) flGoodsItem.findViewById(R.id.et_receiptQty);
            mEtReceiptQty[pgInt].setTag(pgInt);

            //备注
            mRemark[pgInt] = (EditText) flGoodsItem.findViewById(R.id.remark);
            mRemark[pgInt].setTag(pgInt);

            // With IMEI tracking on, each row is a single unit, so quantity is fixed at 1 and the
            // sum line shows a count only.
            if ("1".equals(dataBean.getImeiFlag())) {//启用串码
                hasImei = true;
                mEtReceiptQty[pgInt].setFocusable(false);
                mEtReceiptQty[pgInt].setFocusableInTouchMode(false);
                mEtReceiptQty[pgInt].setText("1");
                itemsBean.setReceiptQty("1");
                mTvGoodsColorImei[pgInt].setText(dataBean.getColorLabel() + "  " + dataBean.getImei());
                mTvGoodsColorImei[pgInt].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toSeeImei(itemsTemp2, v);
                    }
                });
                int number = computerdAcount(itemsTemp2);
                mTvSum.setText("共" + number + "件商品");
            } else {//不启用串码
                hasImei = false;
                mEtReceiptQty[pgInt].setFocusable(true);
                mEtReceiptQty[pgInt].setFocusableInTouchMode(true);
                mEtReceiptQty[pgInt].setHint("输入数量");
                mTvGoodsColorImei[pgInt].setText(dataBean.getColorLabel() + "");
                mEtReceiptQty[pgInt].setBackgroundResource(R.drawable.rectangle);
            }


            // This watcher is attached whatever the IMEI flag is. A row with a fixed quantity
            // simply never fires it, because the field cannot take focus.
            final int i1 = pgInt;
            mEtReceiptQty[pgInt].addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ItemsBean itemsBean = getItemsBean(itemsTemp2, i1);
                    if (!TextUtils.isEmpty(s)) {
                        // receiptQtyTemp must hold a number here, since there is no empty check
                        // like the one in the wholesale branch. A limit of 0 rejects any quantity
                        // above 0.
                        int ali = Math.abs(Integer.parseInt(df.format(Double.parseDouble(itemsBean.getReceiptQtyTemp()))));
                        // Here, going over the limit clears the field instead of clamping it. The
                        // cleared field then fires this watcher again and stores "0".
                        if (Integer.parseInt(s.toString()) > ali) {
                            ShowMsg("最多输入:" + ali + "个单位");
                            mEtReceiptQty[i1].setText("");
                        } else {
                            if (itemsBean != null) {
                                itemsBean.setReceiptQty(mEtReceiptQty[i1].getText().toString());
                            }
                            int number = computerdAcount(itemsTemp2);
                            mTvSum.setText("共" + number + "件商品");
                        }
                    } else {
                        if (itemsBean != null) {
                            itemsBean.setReceiptQty("0");
                        }
                    }
                }
            });

        } else if ("设定成本单价".equals(mTag) || "查看成本单价".equals(mTag)) {
            // The cost-price screens show no order sum.
            mLlSum.setVisibility(View.GONE);
            MyFrameLayout flGoodsItem = (MyFrameLayout) inflater.inflate(R.layout.setunitprice_item, null);//加载布局文件
            mLlGoodsContainer.addView(flGoodsItem);
            flGoodsItem.setTag(pgInt);//放置标记值
            // && binds tighter than ||. As a result, rows in 设定成本单价 can always be deleted, but
            // rows in 查看成本单价 only when isCanEditeBoolean() is true.
            if ("设定成本单价".equals(mTag) || "查看成本单价".equals(mTag) && isCanEditeBoolean()) {
                delGoods("itemsTemp2", flGoodsItem);
            }

            //商品型号规格
            mTvGoodsType[pgInt] = (TextView) flGoodsItem.findViewById(R.id.tv_goodsType);
            mTvGoodsType[pgInt].setTag(pgInt);
            mTvGoodsType[pgInt].setText(dataBean.getNameSpec());
            itemsBean.setGoodsId(dataBean.getGoodsId());
            itemsBean.setGoodsName(dataBean.getGoodsName());
            itemsBean.setSpec(dataBean.getSpec());
            itemsBean.setSpecLabel(dataBean.getSpecLabel());
            itemsBean.setWarehouseId(dataBean.getWarehouseId());
            itemsBean.setWarehouseName(dataBean.getWarehouseName());
            // The warehouse is also written into the office fields of the row.
            itemsBean.setOfficeId(dataBean.getWarehouseId());
            itemsBean.setOfficeName(dataBean.getWarehouseName());

            //颜色
            mTvGoodsColorImei[pgInt] = (TextView) flGoodsItem.findViewById(R.id.et_goods_color_imei);
            mTvGoodsColorImei[pgInt].setTag(pgInt);
            mTvGoodsColorImei[pgInt].setText("" + dataBean.getColorLabel());

            //imei
            mSpImei[pgInt] = (ImageTextButton) flGoodsItem.findViewById(R.id.sp_imei);
            mSpImei[pgInt].setTag(pgInt);
            mSpImei[pgInt].setText("" + dataBean.getImei());
            mSpImei[pgInt].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSeeImei(itemsTemp2, v);
                }
            });

            //数量
            mEtReceiptQty[pgInt] = (EditText) flGoodsItem.findViewById(R.id.et_receiptQty);
            mEtReceiptQty[pgInt].setTag(pgInt);

            //单价
            ll_unitPrice[pgInt] = (LinearLayout) flGoodsItem.findViewById(R.id.ll_unitPrice);
            ll_unitPrice[pgInt].setTag(pgInt);
            ll_unitPrice[pgInt].setVisibility(View.VISIBLE);
            mEtUnitPrice[pgInt] = (EditText) flGoodsItem.findViewById(R.id.et_unitPrice);
            mEtUnitPrice[pgInt].setTag(pgInt);
            mEtUnitPrice[pgInt].setBackgroundResource(R.drawable.rectangle);
            mEtUnitPrice[pgInt].measure(0, 0);

            //获得焦点时弹出原成本单价
            mEtUnitPrice[pgInt].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && !mOrderMianIsMove) {
                        ItemsBean itemsBeanOnFocusChange = getItemsBean(itemsTemp2, (int) v.getTag());
                        if (!TextUtils.isEmpty(itemsBeanOnFocusChange.getCostPrice())) {
                            popWindow.setText("原成本单价:" + df.format(Double.parseDouble(itemsBeanOnFocusChange.getCostPrice())));
                        } else {
                            popWindow.setText("原成本单价:");
                        }
                        popupWindow.showAsDropDown(mEtUnitPrice[(int) v.getTag()], 0, -mEtUnitPrice[(int) v.getTag()].getHeight() * 2);
                    } else {
                        popupWindow.dismiss();
                    }
                }
            });

            mTvAllotTitle[pgInt] = (TextView) flGoodsItem.findViewById(R.id.tv_allot_title);
            mTvAllotTitle[pgInt].setTag(pgInt);
            mTvAllotTitle[pgInt].setVisibility(View.VISIBLE);
            mTvAllotTitle[pgInt].setText("调整后单价：");

            //仓库
            mTvOfficeName[pgInt] = (TextView) flGoodsItem.findViewById(R.id.tv_officeName);
            mTvOfficeName[pgInt].setVisibility(View.VISIBLE);
            mTvOfficeName[pgInt].setTag(pgInt);
            mTvOfficeName[pgInt].setText(dataBean.getWarehouseName());

            //备注
            mRemark[pgInt] = (EditText) flGoodsItem.findViewById(R.id.remark);
            mRemark[pgInt].setTag(pgInt);

            mEtReceiptQty[pgInt].setText(dataBean.getReceiptQty());
            itemsBean.setReceiptQty(dataBean.getReceiptQty());

            // A row counts as untracked only when the flag is not "1" and it has no IMEI. Only
            // such rows get a quantity watcher.
            if (!"1".equals(dataBean.getImeiFlag())
                    && (dataBean.getImei() == null || "".equals(dataBean.getImei()))) {//不启用串码
                mSpImei[pgInt].setVisibility(View.INVISIBLE);
                hasImei = false;
                mEtReceiptQty[pgInt].setFocusable(true);
                mEtReceiptQty[pgInt].setFocusableInTouchMode(true);
                mEtReceiptQty[pgInt].setHint("输入数量");
                mEtReceiptQty[pgInt].setBackgroundResource(R.drawable.rectangle);

                final int i4 = (int) mEtReceiptQty[pgInt].getTag();
                mEtReceiptQty[pgInt].addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        ItemsBean itemsBean = getItemsBean(itemsTemp2, i4);
                        if (!TextUtils.isEmpty(s)) {
                            int ali = Math.abs(Integer.parseInt(df.format(Double.parseDouble(itemsBean.getReceiptQtyTemp()))));
                            if (Integer.parseInt(s.toString()) > ali) {
                                ShowMsg("最多输入:" + ali + "个单位");
                                mEtReceiptQty[i4].setText(ali + "");
                            } else {
                                itemsBean.setReceiptQty(mEtReceiptQty[i4].getText().toString());
                            }
                        } else {
                            itemsBean.setReceiptQty("0");
                        }
                        // The row total is unitPrice × quantity, formatted by df. For example,
                        // 12.5 × 4 gives 50. It is only set when both values are present.
                        if (!TextUtils.isEmpty(itemsBean.getUnitPrice())
                                && !TextUtils.isEmpty(itemsBean.getReceiptQty())) {
                            double a = Double.parseDouble(itemsBean.getUnitPrice());
                            double b = Double.parseDouble(itemsBean.getReceiptQty());
                            double totalPrice = a * b;
                            itemsBean.setTotalPrice(df.format(totalPrice));
                        }
                    }
                });
            } else {//启用串码
                hasImei = true;
                mEtReceiptQty[pgInt].setFocusable(false);
                mEtReceiptQty[pgInt].setFocusableInTouchMode(false);
            }

            final int i = (int) mEtUnitPrice[pgInt].getTag();
            mEtUnitPrice[pgInt].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ItemsBean itemsBean = getItemsBean(itemsTemp2, i);
                    // The same "0." replacement as the wholesale price field. The watcher runs
                    // again with the replaced text.
                    if (s.toString().startsWith(".")) {
                        mEtUnitPrice[i].setText("0.");
                        CharSequence text = mEtUnitPrice[i].getText();
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, text.length());
                        }
                    }
                    if (TextUtils.isEmpty(s) && itemsBean != null) {
                        itemsBean.setUnitPrice("");
                    } else {
                        if ("0".equals(s.toString())) {
                            popWindow.setText("当前调价单价为0?");
                        } else if (!TextUtils.isEmpty(itemsBean.getCostPrice())) {
                            popWindow.setText("原成本单价:" + df.format(Double.parseDouble(itemsBean.getCostPrice())));
                        } else {
                            popWindow.setText("原成本单价:");
                        }
                        if (itemsBean != null) {
                            itemsBean.setUnitPrice(mEtUnitPrice[i].getText().toString());
                        }
                    }
                    // The row total is recomputed after every price change, using the quantity
                    // already stored.
                    if (!TextUtils.isEmpty(itemsBean.getUnitPrice())
                            && !TextUtils.isEmpty(itemsBean.getReceiptQty())) {
                        double a = Double.parseDouble(itemsBean.getUnitPrice());
                        double b = Double.parseDouble(itemsBean.getReceiptQty());
                        double totalPrice = a * b;
                        itemsBean.setTotalPrice(df.format(totalPrice));
                    }
                }
            });

        } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {//零售的
            MyFrameLayout flGoodsItem = (MyFrameLayout) View.inflate(this, R.layout.retail_goods_item, null);//加载布局文件
            mLlGoodsContainer.addView(flGoodsItem);
            flGoodsItem.setTag(pgInt);//放置标记值

            // In a retail exchange, new rows are removed through delReturnGoods with "2". The view
            // screen only allows this when the order can be edited. The later branches of this
            // chain are never reached for these two tags.
            if ("零售换货".equals(mTag)) {
                delReturnGoods(flGoodsItem, "2");
            } else if ("查看零售换货".equals(mTag)) {
                if (isCanEditeBoolean()) {
                    delReturnGoods(flGoodsItem, "2");
                }
            } else if ("赠送单".equals(mTag) || "零售退回".equals(mTag)
                    || "批发退回".equals(mTag)
                    || "设定成本单价".equals(mTag) || "报损单".equals(mTag)) {
                delGoods("itemsTemp2", flGoodsItem);
            } else if (isCanEditeBoolean()) {
                delGoods("itemsTemp2", flGoodsItem);
            }

            //商品型号规格
            mTvGoodsType[pgInt] = (TextView) flGoodsItem.findViewById(R.id.tv_goodsType);
            mTvGoodsType[pgInt].setTag(pgInt);
            mTvGoodsType[pgInt].setText(dataBean.getName2Spec());
            //颜色串码
            mTvGoodsColorImei[pgInt] = (TextView) flGoodsItem.findViewById(R.id.et_goods_color_imei);
            mTvGoodsColorImei[pgInt].setTag(pgInt);

            //数量
            mEtReceiptQty[pgInt] = (EditText) flGoodsItem.findViewById(R.id.et_receiptQty);
            mEtReceiptQty[pgInt].setTag(pgInt);

            //单价
            mEtUnitPrice[pgInt] = (EditText) flGoodsItem.findViewById(R.id.et_unitPrice);
            mEtUnitPrice[pgInt].setTag(pgInt);
            mEtUnitPrice[pgInt].setBackgroundResource(R.drawable.rectangle);
            mEtUnitPrice[pgInt].measure(0, 0);

            //设置单价EditText按钮的焦点事件,弹出最低标价的弹窗
            mEtUnitPrice[pgInt].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ItemsBean itemsBeanOnFocusChange = getItemsBean(itemsTemp2, (int) v.getTag());
                    getPopWindow(v, hasFocus, itemsBeanOnFocusChange);
                }
            });

            //总价
            mETotalPrice[pgInt] = (TextView) flGoodsItem.findViewById(R.id.et_totalPrice);
            mETotalPrice[pgInt].setTag(pgInt);

            //添加赠品
            mLlGiveawayContainer[pgInt] = (LinearLayout) flGoodsItem.findViewById(R.id.ll_giveaway_container);
            mLlGiveawayContainer[pgInt].setTag(pgInt);
            mAddGiveaway[pgInt] = (TextView) flGoodsItem.findViewById(R.id.add_giveaway);
            mAddGiveaway[pgInt].setTag(pgInt);
            mAddGiveaway[pgInt].setText(Html.fromHtml("<u>添加赠品</u>"));
            // Same gift search as in the wholesale branch, with the same request code 5 and row
            // index.
            mAddGiveaway[pgInt].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAllGoodsImei();
                    Intent intent2 = new Intent(RetailOrderActivity.this, NewSearchGoodsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "赠品");
                    bundle.putString("num", v.getTag().toString());
                    bundle.putSerializable("imeis", (Serializable) allImeis);
                    if (queryOfficeId != null) {
                        bundle.putString("queryOfficeId", queryOfficeId);
                    }
                    intent2.putExtras(bundle);
                    startActivityForResult(intent2, 5);
                }
            });
            //备注
            mRemark[pgInt] = (EditText) flGoodsItem.findViewById(R.id.remark);
            mRemark[pgInt].setTag(pgInt);


            // Tracked items are one unit per row, so quantity is fixed at 1 and the IMEI is shown
            // next to the color.
            if ("1".equals(dataBean.getImeiFlag())) {//启用串码
                hasImei = true;
                mEtReceiptQty[pgInt].setFocusable(false);
                mEtReceiptQty[pgInt].setFocusableInTouchMode(false);
                mEtReceiptQty[pgInt].setText("1");
                itemsBean.setReceiptQty("1");
                mTvGoodsColorImei[pgInt].setText(dataBean.getColorLabel() + "  " + dataBean.getImei());
                mTvGoodsColorImei[pgInt].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toSeeImei(itemsTemp2, v);
                    }
                });
            } else {//不启用串码
                hasImei = false;
                mEtReceiptQty[pgInt].setFocusable(true);
                mEtReceiptQty[pgInt].setFocusableInTouchMode(true);
                mEtReceiptQty[pgInt].setHint("输入数量");
                mTvGoodsColorImei[pgInt].setText(dataBean.getColorLabel() + "");
                mEtReceiptQty[pgInt].setBackgroundResource(R.drawable.rectangle);

                final int i2 = (int) mEtReceiptQty[pgInt].getTag();
                mEtReceiptQty[pgInt].addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        ItemsBean itemsBean = getItemsBean(itemsTemp2, i2);
                        if (!TextUtils.isEmpty(s)) {
                            int ali = 0;
                            if (!TextUtils.isEmpty(itemsBean.getReceiptQtyTemp())) {
                                ali = Math.abs(Integer.parseInt(df.format(Double.parseDouble(itemsBean.getReceiptQtyTemp()))));
                            }
                            if (ali != 0 && Integer.parseInt(s.toString()) > ali) {
                                ShowMsg("库存仅有:" + ali + "个单位");
                                mEtReceiptQty[i2].setText(ali + "");
                            } else {
                                if (itemsBean != null) {
                                    itemsBean.setReceiptQty(mEtReceiptQty[i2].getText().toString());
                                    // The row's own subtotal field is updated on every valid
                                    // quantity change.
                                    getTatalPrice(itemsBean, mETotalPrice[i2]);//当数量监听时，实时设置醒目的位置的单个商品的小计总计
                                }

                                double totalPrice = computedPrice(itemsTemp2);
                                int number = computerdAcount(itemsTemp2);

                                // itemsTemp1 holds the other side of the exchange. Its total stays
                                // 0 when it is empty.
                                double total = 0;
                                if (itemsTemp1 != null && itemsTemp1.size() > 0) {
                                    total = computedPrice(itemsTemp1);
                                    int number2 = computerdAcount(itemsTemp1);
                                }

                                // Inside this branch mTag is always an exchange tag, so only the
                                // else part below actually runs.
                                if (!"零售换货".equals(mTag) && !"查看零售换货".equals(mTag)) {
                                    mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrice));
                                    if (("零售退回".equals(mTag) || "查看零售退回".equals(mTag)
                                            || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) &&
                                            mEtPrices[0] != null) {
                                        mEtPrices[0].setText(df.format(Math.abs(totalPrice)));
                                    }
                                } else {//零售换货
                                    mTvSum.setTextColor(Color.parseColor("#00faf6"));
                                    if (total > 0) {
                                        // The balance is the total of itemsTemp1 minus the total
                                        // of the new goods. For example, 500 − 300 = 200 is shown
                                        // as "￥ -200" under 实付, and 300 − 500 = −200 is shown as
                                        // "￥ 200" under 实收.
                                        price = total - totalPrice;
                                    } else {//total<=0
                                        price = 0 - totalPrice;
                                    }

                                    mTvSum.setTextColor(Color.parseColor("#00faf6"));
                                    if (price >= 0) {
                                        mTvSum.setText("￥ -" + df.format(Math.abs(price)));
                                        mTvReceivablesOrAccountsPayable.setText("实付");
                                        // A balance of exactly 0 is shown without a minus sign and
                                        // labelled 实收.
                                        if (price == 0) {
                                            mTvSum.setText("￥ " + df.format(price));
                                            mTvReceivablesOrAccountsPayable.setText("实收");
                                        }
                                        // Draft and payment areas are only shown when the order
                                        // can be edited. The submit button is relabelled only when
                                        // the order is not in audit mode ("T").
                                        if (isCanEditeBoolean()) {
                                            mDraft.setVisibility(View.VISIBLE);
                                            mLlContainerPayment.setVisibility(View.VISIBLE);
                                            mLlAddPayment.setVisibility(View.VISIBLE);
                                        }
                                        if (!"T".equals(isAudting)) {//不是审核
                                            mSubmit.setText("提交");
                                            mSubmitSprint.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        mTvSum.setText("￥ " + df.format(Math.abs(price)));
                                        mTvReceivablesOrAccountsPayable.setText("实收");
                                        // A negative balance means the customer pays, so payment
                                        // handling goes through SubmitAndPaySet.
                                        SubmitAndPaySet();
                                    }

                                    if (("零售退回".equals(mTag) || "查看零售退回".equals(mTag)
                                            || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) &&
                                            mEtPrices[0] != null) {
                                        // The first payment field gets the balance as a positive
                                        // amount.
                                        mEtPrices[0].setText(df.format(Math.abs(price)));
                                    }
                                }
                            }
                        } else {
                            // Clearing the field stores 0 without refreshing the totals or the
                            // balance.
                            itemsBean.setReceiptQty("0");
                        }
                    }
                });
            }

            final int i = (int) mEtUnitPrice[pgInt].getTag();
            mEtUnitPrice[pgInt].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ItemsBean itemsBean = getItemsBean(itemsTemp2, i);
                    // The same leading "." replacement as in the other price fields.
                    if (s.toString().startsWith(".")) {
                        mEtUnitPrice[i].setText("0.");
                        CharSequence text = mEtUnitPrice[i].getText();
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, text.length());
                        }
                    }
                    if (TextUtils.isEmpty(s) && itemsBean != null) {
                        itemsBean.setUnitPrice("");
                    } else {
                        // A price of "0" gets a confirmation hint. Any other value gets the row's
                        // price hint from setPopWindowText.
                        if ("0".equals(s.toString())) {
                            String content = "当前出库单价为0？";
                            popWindow.setText(content);
                        } else {
                            setPopWindowText(itemsBean);
                        }
                        if (itemsBean != null) {
                            itemsBean.setUnitPrice(mEtUnitPrice[i].getText().toString());
                        }
                    }
                    // Unlike the quantity watcher, this one refreshes the subtotal and balance
                    // even when the field is cleared.
                    getTatalPrice(itemsBean, mETotalPrice[i]);

                    double totalPrice = computedPrice(itemsTemp2);
                    int number = computerdAcount(itemsTemp2);

                    double total = 0;
                    if (itemsTemp1 != null && itemsTemp1.size() > 0) {
                        total = computedPrice(itemsTemp1);
                        int number2 = computerdAcount(itemsTemp1);
                    }

                    if (!"零售换货".equals(mTag) && !"查看零售换货".equals(mTag)) {
                        mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrice));
                        if (("零售退回".equals(mTag) || "查看零售退回".equals(mTag)
                                || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) &&
                                mEtPrices[0] != null) {
                            mEtPrices[0].setText(df.format(Math.abs(totalPrice)));
                        }
                    } else {//零售换货
                        mTvSum.setTextColor(Color.parseColor("#00faf6"));
                        // The balance is computed as in the quantity watcher: the itemsTemp1 total
                        // minus the new goods total, or just minus the new total when itemsTemp1
                        // adds up to 0 or less.
                        if (total > 0) {
                            price = total - totalPrice;
                        } else {//total<=0
                            price = 0 - totalPrice;
                        }

                        mTvSum.setTextColor(Color.parseColor("#00faf6"));
                        if (price >= 0) {
                            mTvSum.setText("￥ -" + df.format(Math.abs(price)));
                            mTvReceivablesOrAccountsPayable.setText("实付");
                            if (price == 0) {
                                mTvSum.setText("￥ " + df.format(price));
                                mTvReceivablesOrAccountsPayable.setText("实收");
                            }
                            if (isCanEditeBoolean()) {
                                mDraft.setVisibility(View.VISIBLE);
                                mLlContainerPayment.setVisibility(View.VISIBLE);
                                mLlAddPayment.setVisibility(View.VISIBLE);
                            }
                            if (!"T".equals(isAudting)) {//不是审核
                                mSubmit.setText("提交");
                                mSubmitSprint.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mTvSum.setText("￥ " + df.format(Math.abs(price)));
                            mTvReceivablesOrAccountsPayable.setText("实收");
                            SubmitAndPaySet();
                        }

                        if (("零售退回".equals(mTag) || "查看零售退回".equals(mTag)
                                || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) &&
                                mEtPrices[0] != null) {
                            mEtPrices[0].setText(df.format(Math.abs(price)));
                        }
                    }
                }
            });

        }

        // Only reached when a row was actually built. A rejected row leaves the index unchanged.
        pgInt++;
    }

    private void getTatalPrice(ItemsBean itemsBean, TextView mTvSum1) {
        //总价
        if (!TextUtils.isEmpty(itemsBean.getUnitPrice()) && !TextUtils.isEmpty(itemsBean.getReceiptQty())) {
            double aDouble1 = Double.parseDouble(itemsBean.getUnitPrice());
            double receiptQty = Double.parseDouble(itemsBean.getReceiptQty());
            double t = aDouble1 * receiptQty;
            // The displayed line total is always non-negative; a price of -12.5 with a quantity of
            // 2 shows 25 in whatever df's pattern gives.
            mTvSum1.setText("" + df.format(Math.abs(t)));
        }
    }

    private void setPopWindowText(ItemsBean itemsBean) {
        // The literal string "null" is treated the same as an empty price, and the label gets no
        // amount.
        if (!TextUtils.isEmpty(itemsBean.getSalesPrice1()) && !"null".equals(itemsBean.getSalesPrice1())) {
            // Tags other than the wholesale and retail exchange ones leave the popup text
            // unchanged.
            if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                popWindow.setText("指导零售价:" + df.format(Double.parseDouble(itemsBean.getSalesPrice1())));
            } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                popWindow.setText("原零售价:" + df.format(Double.parseDouble(itemsBean.getSalesPrice1())));
            }
        } else {
            if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                popWindow.setText("指导零售价:  ");
            } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                popWindow.setText("原零售价:  ");
            }
        }
    }

    private void getPopWindow(View view, boolean hasFocus, ItemsBean itemsBean) {

        // The popup shows only while the field has focus and mOrderMianIsMove is false; any other
        // focus change dismisses it.
        if (hasFocus && !mOrderMianIsMove) {
            setPopWindowText(itemsBean);
            // view's tag must be an Integer row index into mEtUnitPrice; the popup is placed two
            // field heights above the bottom of that price field so it sits over it.
            popupWindow.showAsDropDown(mEtUnitPrice[(int) (view.getTag())], 0, -mEtUnitPrice[(int) (view.getTag())].getHeight() * 2);

        } else {
            popupWindow.dismiss();
        }
    }

    private void getAllGoodsImei() {
        String imeiLis = getAllImeiList();
        // Splitting an empty result gives one empty entry, so allImeis can hold "" even when no
        // goods carry codes; the giveaway codes are then added after the goods codes.
        String[] imei = imeiLis.split(",");
        allImeis.clear();
        allImeis.addAll(Arrays.asList(imei));

        if (imeis.size() > 0) {
            allImeis.addAll(imeis);
        }
    }

    private void toSeeImei(List<ItemsBean> itemss, View view) {
        ItemsBean itemsBean = getItemsBean(itemss, (int) view.getTag());
        List<String> list = new ArrayList<>();
        // Nothing opens when the line has no codes; when assist entries exist, each list row joins
        // the main code with both auxiliary codes.
        if (itemsBean.getImeiCodes() != null) {
            String[] split = null;
            if (itemsBean.getImeiAssistItems() != null && itemsBean.getImeiAssistItems().size() > 0) {
                split = new String[itemsBean.getImeiAssistItems().size()];
                for (int i = 0; i < itemsBean.getImeiAssistItems().size(); i++) {
                    ImeiAssistItems imeiAssistItems = itemsBean.getImeiAssistItems().get(i);
                    String s1 = imeiAssistItems.getImeiStr("[主]");
                    String s2 = imeiAssistItems.getImeiAssistStr("  [辅1]");
                    String s3 = imeiAssistItems.getImeiAssist2Str("  [辅2]");
                    String s = s1 + s2 + s3;
                    split[i] = s;
                }
            } else {
                split = itemsBean.getImeiCodes().split(",");
            }
            list.addAll(Arrays.asList(split));
            Intent intent = new Intent(RetailOrderActivity.this, SeeImeiListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) list);
            bundle.putString("goodsName", itemsBean.getGoodsName());
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    private List<MerchandiseInventoryDataZxing> getChooserDataZxings(ItemsBean itemsTemp) {

        String dataList = itemsTemp.getImeiCodes();
        List<MerchandiseInventoryDataZxing> MerchandiseInventoryDataZxings = new ArrayList<>();
        String[] split = null;
        // A null getImeiCodes() throws here, so call this only for lines that carry codes; an
        // empty string still yields one entry holding an empty code.
        split = dataList.split(",");
        for (int i = 0; i < split.length; i++) {
            MerchandiseInventoryDataZxing MerchandiseInventoryDataZxing = new MerchandiseInventoryDataZxing();
            MerchandiseInventoryDataZxing.setName(itemsTemp.getGoodsName());
            if (!TextUtils.isEmpty(itemsTemp.getLastPrice())) {
                MerchandiseInventoryDataZxing.setLastPrice(itemsTemp.getLastPrice());
            }
            if (!TextUtils.isEmpty(itemsTemp.getSalesPrice1())) {
                MerchandiseInventoryDataZxing.setSalesPrice1(itemsTemp.getSalesPrice1());
            }
            if (!TextUtils.isEmpty(itemsTemp.getSalesPrice2())) {
                MerchandiseInventoryDataZxing.setSalesPrice2(itemsTemp.getSalesPrice2());
            }
            if (!TextUtils.isEmpty(itemsTemp.getSalesPrice3())) {
                MerchandiseInventoryDataZxing.setSalesPrice3(itemsTemp.getSalesPrice3());
            }
            MerchandiseInventoryDataZxing.setUnitName(itemsTemp.getUnitName());
            MerchandiseInventoryDataZxing.setUnitId(itemsTemp.getUnitId());
            MerchandiseInventoryDataZxing.setType(itemsTemp.getGoodsTypeType());
            MerchandiseInventoryDataZxing.setImeiFlag(itemsTemp.getImeiFlag());
            MerchandiseInventoryDataZxing.setColorLabel(itemsTemp.getColorLabel());
            MerchandiseInventoryDataZxing.setSpec(itemsTemp.getSpec());
            MerchandiseInventoryDataZxing.setSpecLabel(itemsTemp.getSpecLabel());
            MerchandiseInventoryDataZxing.setColor(itemsTemp.getColor());
            MerchandiseInventoryDataZxing.setReceiptQty(itemsTemp.getReceiptQty());
            MerchandiseInventoryDataZxing.setId(itemsTemp.getGoodsId());
            MerchandiseInventoryDataZxing.setIsImeiAssist(itemsTemp.getIsImeiAssist());
            MerchandiseInventoryDataZxing.setAssistNum(itemsTemp.getAssistNum());
            if (itemsTemp.getUnitPriceTemp() != null) {
                MerchandiseInventoryDataZxing.setUnitPriceTemp(itemsTemp.getUnitPriceTemp());
            }
            if (itemsTemp.getGiveawayItems() != null && itemsTemp.getGiveawayItems().size() > 0) {
                MerchandiseInventoryDataZxing.setGiveawayItems(itemsTemp.getGiveawayItems());
            }
            // Each built entry pairs the i-th code in the comma split of getImeiCodes() with the
            // i-th entry of getImeiAssistItems(), so both lists must keep the same order and
            // length; a shorter assist list makes get(i) throw.
            MerchandiseInventoryDataZxing.setImei(split[i]);/**这个加进去一直加索引，所以只要List<ImeiAssistItems>的索引和imei索引对应才行**/
            List<ImeiAssistItems> imeiAssistItemses = new ArrayList<>();
            if (itemsTemp.getImeiAssistItems() != null && itemsTemp.getImeiAssistItems().get(i) != null) {
                imeiAssistItemses.add(itemsTemp.getImeiAssistItems().get(i));
                MerchandiseInventoryDataZxing.setImeiAssistItems(imeiAssistItemses);
            }

            MerchandiseInventoryDataZxings.add(MerchandiseInventoryDataZxing);
        }
        return MerchandiseInventoryDataZxings;
    }

    //添加 赠品
    private void addGiveaway(GiveawayItemsBean giveawayItemsBeen, int pos, int num) {
        LinearLayout addGiveawaylay = (LinearLayout) View.inflate(this, R.layout.mdy_add_gd_item_b, null);
        mLlGiveawayContainer[num].addView(addGiveawaylay);
        addGiveawaylay.setTag(num + "," + pos);
        if (isCanEditeBoolean()) {
            addGiveawaylay.setClickable(true);
            addGiveawaylay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    new CustomerDialog(RetailOrderActivity.this, "是否删除该赠品？") {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String result) {

                            // The tag has the form "num,pos": num indexes mLlGiveawayContainer and
                            // the value after the comma picks the giveaway. For example, "2,5"
                            // gives num 2 and tag 5.
                            String str = v.getTag().toString();
                            int index = str.indexOf(",");
                            int num = Integer.parseInt(str.substring(0, index));
                            int tag = Integer.parseInt(str.substring(index + 1));


                            LinearLayout linearLayout = mLlGiveawayContainer[num];
                            View giveaway = linearLayout.findViewWithTag(v.getTag());
                            linearLayout.removeView(giveaway);

                            // This passes the pos captured when the row was built, not the tag
                            // just parsed from the view, so the row to refresh comes from the
                            // closure.
                            sxZpItemLay(num, pos);
                            dialog.dismiss();
                        }


                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String result) {
                            dialog.dismiss();
                        }
                    };
                }
            });
        }
        mGiveaway[num] = addGiveawaylay.findViewById(R.id.gdsp);
        mGiveaway[num].setTag(num + "," + pos);
        // A giveaway is shown as one unit when it has codes or its flag is "1"; otherwise its
        // quantity is parsed, and a null or non-numeric quantity throws.
        if (giveawayItemsBeen.getImeiCodes() != null || "1".equals(giveawayItemsBeen.getImeiFlag())) {
            mGiveaway[num].setText("赠品 " + giveawayItemsBeen.getNameSpecColor() + giveawayItemsBeen.getImeiCodes() + " x1");
            if (giveawayItemsBeen.getImeiAssistItems() != null && giveawayItemsBeen.getImeiAssistItems().get(0) != null) {
                // Only the first assist entry counts: its main and auxiliary codes all go into
                // imeis, and the giveaway's plain code is added only when no assist entry is
                // present.
                List<String> allImeiAssist = giveawayItemsBeen.getImeiAssistItems().get(0).getAllImeiAssist();
                if (allImeiAssist.size() > 0) {
                    imeis.addAll(giveawayItemsBeen.getImeiAssistItems().get(0).getAllImeiAssist());
                }
            } else {
                imeis.add(giveawayItemsBeen.getImeiCodes());
            }
        } else {
            mGiveaway[num].setText("赠品 " + giveawayItemsBeen.getNameSpecColor() + " x" + df.format(Double.parseDouble(giveawayItemsBeen.getReceiptQty())));
        }
    }

    //添加 赠品
    private void addGiveawayData(MerchandiseInventoryDataZxing giveawayData, int pos) {

        GiveawayItemsBean giveawayItemsBeen = new GiveawayItemsBean();
        giveawayItemsBeen.setFlagno(zpInt + "");
        giveawayItemsBeen.setFlagnum(pos + "");
        if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
            giveawayItemsBeen.setSalesType("ReplaceOut");
        }
        // The new bean is attached to the line at pos in itemsTemp2 before its fields are filled,
        // so the later setters change the object already stored in that list.
        getItemsBean(itemsTemp2, pos).getGiveawayItems().add(giveawayItemsBeen);

        LinearLayout addGiveawaylay = (LinearLayout) View.inflate(this, R.layout.mdy_add_gd_item_b, null);
        mLlGiveawayContainer[pos].addView(addGiveawaylay);
        // The tag here is "pos,zpInt", so the delete handler reads the container index first and
        // the giveaway counter second; the row and its gdsp child share the same tag string.
        addGiveawaylay.setTag(pos + "," + zpInt);
        addGiveawaylay.setClickable(true);
        addGiveawaylay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {


                new CustomerDialog(RetailOrderActivity.this, "是否删除该赠品？") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String result) {
                        String str = v.getTag().toString();
                        int index = str.indexOf(",");
                        int num = Integer.parseInt(str.substring(0, index));
                        int tag = Integer.parseInt(str.substring(index + 1));

                        LinearLayout linearLayout = mLlGiveawayContainer[num];
                        View giveaway = linearLayout.findViewWithTag(v.getTag());
                        linearLayout.removeView(giveaway);
                        sxZpItemLay(num, tag);
                        dialog.dismiss();
                    }


                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String result) {
                        dialog.dismiss();
                    }
                };
            }
        });
        // The appended "" turns a null getter result into the text "null" rather than null.
        giveawayItemsBeen.setGoodsName(giveawayData.getName() + "");
        giveawayItemsBeen.setGoodsId(giveawayData.getId() + "");
        giveawayItemsBeen.setGoodsTypeType(giveawayData.getType() + "");
        giveawayItemsBeen.setUnitName(giveawayData.getUnitName() + "");
        // The unit id is set from getUnitName(), not getUnitId(); anything that reads the id gets
        // the unit name.
        giveawayItemsBeen.setUnitId(giveawayData.getUnitName() + "");
        giveawayItemsBeen.setImeiFlag(giveawayData.getImeiFlag() + "");
        giveawayItemsBeen.setColorLabel(giveawayData.getColorLabel() + "");
        giveawayItemsBeen.setColor(giveawayData.getColor() + "");
        giveawayItemsBeen.setSpec(giveawayData.getSpec() + "");
        giveawayItemsBeen.setSpecLabel(giveawayData.getSpecLabel() + "");
        giveawayItemsBeen.setGiveawayFlag("T");
        giveawayItemsBeen.setImeiAssistItems(giveawayData.getImeiAssistItems());
        giveawayItemsBeen.setImeiCodes(giveawayData.getImei());

        // mGiveaway is indexed by the running counter zpInt, while addGiveaway indexes it by line
        // number, so both callers write into the same array with different keys.
        mGiveaway[zpInt] = addGiveawaylay.findViewById(R.id.gdsp);
        mGiveaway[zpInt].setTag(pos + "," + zpInt);
        if ("1".equals(giveawayData.getImeiFlag()) && giveawayData.getImei() != null) {

            giveawayItemsBeen.setImeiCodes(giveawayData.getImei());
            giveawayItemsBeen.setReceiptQty("1");
            mGiveaway[zpInt].setText("赠品 " + giveawayData.getName2SpecColor() + giveawayData.getImei() + " x1");
            if (giveawayData.getImeiAssistItems() != null && giveawayData.getImeiAssistItems().get(0) != null) {
                List<String> allImeiAssist = giveawayData.getImeiAssistItems().get(0).getAllImeiAssist();
                if (allImeiAssist.size() > 0) {
                    imeis.addAll(giveawayData.getImeiAssistItems().get(0).getAllImeiAssist());
                }
            } else {
                imeis.add(giveawayData.getImei());
            }
        } else {
            // A giveaway without codes uses the current value of sum as its quantity, both for the
            // label and for the bean.
            mGiveaway[zpInt].setText("赠品 " + giveawayData.getName2SpecColor() + " x" + sum);
            giveawayItemsBeen.setReceiptQty(sum + "");
        }


        // The counter advances only after the row, its tags and the bean's flag number have been
        // set, so the next giveaway gets a new number.
        zpInt++;
    }

    private void sxSpItemtemp2Lay(String str) {

        ItemsBean itemsBeans1 = null;
        // The search runs from the end and stops at the first match, so only the last line whose
        // flag number equals str is removed.
        for (int i = itemsTemp2.size() - 1; i >= 0; i--) {
            if (str.equals(itemsTemp2.get(i).getFlagnum())) {
                itemsBeans1 = itemsTemp2.get(i);
                imeis.removeAll(itemsBeans1.getGiveawayItemsImei());
                itemsTemp2.remove(i);
                // The full code list is rebuilt after the removal so it no longer holds that
                // line's giveaway codes.
                getAllGoodsImei();
                break;
            }
        }

        // The totals are recomputed after the line is removed, so the summary shows what remains
        // in itemsTemp2; itemsTemp1 holds the other side of an exchange.
        double itemsBeanPrice = computedPrice(itemsTemp2);
        double itemsBeanPrice1 = 0.0d;
        int computerdAcount = computerdAcount(itemsTemp2);
        if (itemsTemp1 != null) {
            itemsBeanPrice1 = computedPrice(itemsTemp1);
        }

        mTvSum.setText("共" + computerdAcount + "件商品   ￥" + df.format(itemsBeanPrice));
        if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag)) {
            if (mEtPrices[0] != null) {
                mEtPrices[0].setText(df.format(Math.abs(itemsBeanPrice)));
            }
        } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
            //小计  应收款   应付款
            price = itemsBeanPrice1 - itemsBeanPrice;
            if (price >= 0) {
                mTvSum.setText("￥ -" + df.format(price));
                mTvReceivablesOrAccountsPayable.setText("实付");
                // A zero balance keeps the payment controls visible but is shown without a minus
                // sign and with the 实收 label.
                if (price == 0) {
                    mTvSum.setText("￥ " + df.format(price));
                    mTvReceivablesOrAccountsPayable.setText("实收");
                }
                mDraft.setVisibility(View.VISIBLE);
                mLlContainerPayment.setVisibility(View.VISIBLE);
                mLlAddPayment.setVisibility(View.VISIBLE);
                if (!"T".equals(isAudting)) {
                    mSubmit.setText("提交");
                    mSubmitSprint.setVisibility(View.VISIBLE);
                }
            } else {
                mTvSum.setText("￥ " + df.format(price));
                mTvReceivablesOrAccountsPayable.setText("实收");
                SubmitAndPaySet();
            }
            if (mEtPrices[0] != null) {
                // The first payment field always gets the absolute balance, so a balance of -75
                // fills it with 75.
                mEtPrices[0].setText(df.format(Math.abs(price)));
            }
        }
    }

    //删除商品并刷新合计
    private void sxSpItemtemp1Lay(String temp) {
        //甄别：移除itemsbean
        for (int j = itemsTemp1.size() - 1; j >= 0; j--) {
            // Items are matched by their flag number and only the last match is removed. If there
            // is no match, the list is left as it is but the totals are still refreshed.
            if (temp.equals(itemsTemp1.get(j).getFlagnum())) {
                itemsTemp1.remove(j);//删除整个实体
                break;
            }
        }
        double total1;
        double total2 = 0.0;

        total1 = computedPrice(itemsTemp1);
        int number = computerdAcount(itemsTemp1);

        if (itemsTemp2 != null) {
            total2 = computedPrice(itemsTemp2);
        }


        //合计：sum
        mTvSum.setText("共" + number + "件商品   " + "￥" + df.format(total1));

        //退回、换货：付款金额为合计
        if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
            // For return and exchange tags, the first payment box is set to the absolute total of
            // itemsTemp1. The label and submit buttons are left as they are.
            if (mEtPrices[0] != null) {
                mEtPrices[0].setText(df.format(Math.abs(total1)));
            }
        } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
            // Same balance rules as in sxSpItemLay; see the comment on its price calculation.
            price = total1 - total2;
            if (price >= 0) {
                mTvSum.setText("￥ -" + df.format(price));
                mTvReceivablesOrAccountsPayable.setText("实付");
                if (price == 0) {
                    mTvSum.setText("￥ " + df.format(price));
                    mTvReceivablesOrAccountsPayable.setText("实收");
                }
                mDraft.setVisibility(View.VISIBLE);
                mLlContainerPayment.setVisibility(View.VISIBLE);
                mLlAddPayment.setVisibility(View.VISIBLE);
                if (!"T".equals(isAudting)) {
                    mSubmit.setText("提交");
                    mSubmitSprint.setVisibility(View.VISIBLE);
                }
            } else {
                mTvSum.setText("￥ " + df.format(price));
                mTvReceivablesOrAccountsPayable.setText("实收");
                SubmitAndPaySet();
            }
            if (mEtPrices[0] != null) {
                mEtPrices[0].setText(df.format(Math.abs(price)));
            }
        }
    }

    //删除商品并刷新差额
    private void sxSpItemLay(String temp1, String temp2) {
        // "1" selects the kept-goods list (itemsTemp1); any other value removes from itemsTemp2.
        if ("1".equals(temp2)) {
            for (int j = itemsTemp1.size() - 1; j >= 0; j--) {
                if (temp1.equals(itemsTemp1.get(j).getFlagnum())) {
                    itemsTemp1.remove(j);//删除整个实体
                    break;
                }
            }
        } else {
            for (int j = itemsTemp2.size() - 1; j >= 0; j--) {
                if (temp1.equals(itemsTemp2.get(j).getFlagnum())) {
                    itemsTemp2.remove(j);//删除整个实体
                    break;
                }
            }
        }

        double total1 = 0.0;
        double total2 = 0.0;

        if (itemsTemp1 != null) {
            total1 = computedPrice(itemsTemp1);
        }
        if (itemsTemp2 != null) {
            total2 = computedPrice(itemsTemp2);
        }

        // The balance is the kept-goods total minus the returned-goods total. For example, 300.00
        // kept and 120.00 returned gives 180.00, shown as "￥ -180.00" under 实付. An equal split
        // gives 0 and is shown as "￥ 0.00" under 实收. A negative balance is shown with its own
        // minus sign under 实收.
        price = total1 - total2;
        if (price >= 0) {
            mTvSum.setText("￥ -" + df.format(price));
            mTvReceivablesOrAccountsPayable.setText("实付");
            if (price == 0) {
                mTvSum.setText("￥ " + df.format(price));
                mTvReceivablesOrAccountsPayable.setText("实收");
            }

            mDraft.setVisibility(View.VISIBLE);
            mLlContainerPayment.setVisibility(View.VISIBLE);
            mLlAddPayment.setVisibility(View.VISIBLE);
            if (!"T".equals(isAudting)) {
                mSubmit.setText("提交");
                mSubmitSprint.setVisibility(View.VISIBLE);
            }

        } else {
            mTvSum.setText("￥ " + df.format(price));
            mTvReceivablesOrAccountsPayable.setText("实收");
            SubmitAndPaySet();
        }

        // The first payment field always holds the magnitude of the balance. The direction is
        // shown only by the 实付/实收 label.
        if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag)) {
            if (mEtPrices[0] != null) {
                mEtPrices[0].setText(df.format(Math.abs(price)));
            }
        } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
            if (mEtPrices[0] != null) {
                mEtPrices[0].setText(df.format(Math.abs(price)));
            }
        }

    }

    //删除赠品
    private void sxZpItemLay(int tag1, int tag2) {
        List<GiveawayItemsBean> needRemoved = null;
        GiveawayItemsBean needRemovedChild = null;
        // The loop scans from the end without breaking, so the earliest item with a matching flag
        // number wins.
        for (int i = itemsTemp2.size() - 1; i >= 0; i--) {
            if ((tag1 + "").equals(itemsTemp2.get(i).getFlagnum())) {
                needRemoved = itemsTemp2.get(i).getGiveawayItems();
            }
        }
        if (needRemoved != null && needRemoved.size() > 0) {
            for (int j = 0; j < needRemoved.size(); j++) {
                // The last gift with a matching flag number is the one chosen.
                if ((tag2 + "").equals(needRemoved.get(j).getFlagno())) {
                    needRemovedChild = needRemoved.get(j);
                }
            }
        }

        if (needRemovedChild.getImeiCodes() != null && needRemovedChild.getImeiCodes() != null) {
            // Gifts with assist items release every assist IMEI from imeis. A gift without them
            // releases only its single IMEI string.
            if (needRemovedChild.getImeiAssistItems() != null) {
                for (int j = 0; j < needRemovedChild.getImeiAssistItems().size(); j++) {
                    if (needRemovedChild.getImeiAssistItems().get(j).getAllImeiAssist().size() > 0) {
                        imeis.removeAll(needRemovedChild.getImeiAssistItems().get(j).getAllImeiAssist());
                    }
                }
            } else {
                imeis.remove(needRemovedChild.getImeiCodes());
            }

        }
        // The gift is removed from its parent item's own giveaway list. The totals are not
        // recalculated here.
        needRemoved.remove(needRemovedChild);

    }

    //计算：合计金额
    private double computedPrice() {
        double totalMoney = 0.0;
        for (int i = 0; i < items.size(); i++) {
            ItemsBean bean = items.get(i);
            double receipt = 0.0;
            if (!TextUtils.isEmpty(bean.getReceiptQty())) {
                receipt = Double.parseDouble(bean.getReceiptQty());
            }
            double price = 0.0;
            if (!TextUtils.isEmpty(bean.getUnitPrice())) {
                price = Double.parseDouble(bean.getUnitPrice());
            }
            double temp = receipt * price;
            totalMoney = totalMoney + temp;
        }
        // Rounding formats with a fixed "." decimal mark and is then parsed back, so the total
        // carries at most two decimals in any locale. Math.abs makes the returned total
        // non-negative even when quantities are negative.
        double total1 = Math.abs(Double.parseDouble(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(totalMoney)));

        return total1;
    }

    /**
     * 计算：总金额
     */
    private double computedPrice(List<ItemsBean> items) {
        double totalMoney = 0;
        for (int i = 0; i < items.size(); i++) {
            ItemsBean bean = items.get(i);
            double receipt = 0;
            if (!TextUtils.isEmpty(bean.getReceiptQty())) {
                // Return lines may carry negative quantities. Taking the absolute value keeps each
                // line's amount sign-free for the totals.
                receipt = Math.abs(Double.parseDouble(bean.getReceiptQty()));
            }
            double price = 0;
            if (!TextUtils.isEmpty(bean.getUnitPrice())) {
                price = Double.parseDouble(bean.getUnitPrice());
            }
            double temp = receipt * price;
            totalMoney = totalMoney + temp;
        }
        // Quantities are made absolute above, but unit prices are not, so the sum can still be
        // negative before this abs. The result here is always zero or more.
        double total1 = Math.abs(Double.parseDouble(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(totalMoney)));

        return total1;
    }

    //计算：件数
    private int computerdAcount() {
        int amount = 0;
        int amounts = 0;
        for (int i = 0; i < items.size(); i++) {
            DecimalFormat df = new DecimalFormat("###");
            if (TextUtils.isEmpty(items.get(i).getReceiptQty())) {
                continue;
            }
            // The "###" pattern rounds the quantity to a whole number (for example, 2.6 becomes
            // 3). This way Integer.parseInt never sees a decimal point. A value too large for an
            // int would fail in parseInt.
            String field = df.format(Double.parseDouble(items.get(i).getReceiptQty()));
            int ii = Integer.parseInt(field);
            // amount stays 0, so each line simply adds its rounded quantity. Negative quantities
            // lower the count.
            amounts += (amount + ii);
        }
        return amounts;
    }

    /**
     * 计算：件数
     */
    private int computerdAcount(List<ItemsBean> items) {
        int amount = 0;
        int amounts = 0;
        for (int i = 0; i < items.size(); i++) {
            DecimalFormat df = new DecimalFormat("###");
            if (TextUtils.isEmpty(items.get(i).getReceiptQty())) {
                continue;
            }
            String field = df.format(Double.parseDouble(items.get(i).getReceiptQty()));
            int ii = Integer.parseInt(field);
            amounts += (amount + ii);
        }
        return amounts;
    }

    //判断能否转换为double
    private boolean StrDouble(String str) {
        try {
            // Any parse exception, including a null input, returns false. Input that
            // Double.valueOf accepts, such as "1e3" or "NaN", returns true.
            Double d = Double.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (KeyEvent.KEYCODE_BACK == keyEvent.getKeyCode()) {
            // Listeners get the refresh flag before the screen closes, so the previous screen can
            // decide whether to reload.
            EventBus.getDefault().post(new RefreshEvent(needRefresh));
            finish();
        }
        // Returning false lets other keys pass through to the default handling. Back is already
        // handled by the finish() above.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared on every resume, so an action guarded by it can open again after
        // returning to this screen.
        hasOpen = false;
    }

    //查询顾客销售记录
    private void queryCustomerSoldItem() {
        String urlLogin = Constants.DK_URL;
        // The dialog is shown only while the activity is alive and the dialog is not already
        // visible. This avoids showing a window on a finishing activity.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();

        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryCustomerSoldItem");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);
        params.addBodyParameter("customerId", customerId);
        params.addBodyParameter("page", "1");
        // A single page with a very large line count asks the server for the whole purchase
        // history in one response.
        params.addBodyParameter("lines", "100000");
        http.send(HttpRequest.HttpMethod.POST,
                urlLogin, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        String responseStr = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<RetXfgdList> retBase = null;
                        try {
                            retBase = gson.fromJson(responseStr, new TypeToken<RetMessageList<RetXfgdList>>() {
                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();

                        }
                        // If parsing failed, retBase stays null and nothing more happens; the
                        // dialog was already dismissed in the catch.
                        if (retBase != null) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            // Status 0 shows the server message, 2 means the session is invalid,
                            // and 40015 is passed to backSApp. Any other status is treated as
                            // success.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                getGdSuccessOK(retBase.getMessage());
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

    private void xfjlLay(List<CustomerInfoItems> item) {
        // With no history the record panel is hidden. An empty list is never passed from
        // getGdSuccessOK, so this mainly guards null.
        if (item == null || item.size() == 0) {
            mGdxfjl.setVisibility(View.GONE);
        } else {
            // Old rows are cleared before adding new ones, so repeated queries do not duplicate
            // the list.
            mGdLay.removeAllViews();
            mGdxfjl.setVisibility(View.VISIBLE);
            isOpen = true;

            for (int i = 0; i < item.size(); i++) {

                LinearLayout addgdlay;
                addgdlay = (LinearLayout) View.inflate(this, R.layout.mdy_add_gd_item, null);
                mGdLay.addView(addgdlay);

                CustomerInfoItems rkditem = item.get(i);

                ((TextView) addgdlay.findViewById(R.id.create_date)).setText((i + 1) + "." + DateUtils.getTimeFormatStr(rkditem.getCreateDate(), "yyyy-MM-dd "));
                ((TextView) addgdlay.findViewById(R.id.goods_info)).setText(rkditem.getNameSpecColor());
                ((TextView) addgdlay.findViewById(R.id.goods_price)).setText("￥" + rkditem.getUnitPrice());
            }
        }

    }

    private void getGdSuccessOK(RetXfgdList data) {
        if (data != null) {
            List<CustomerInfoItems> retDataList = data.getData();
            // This assumes getData() is not null once data is present.
            if (retDataList.size() != 0) {
                xfjlLay(retDataList);
            }
        }

    }

    //根据：Tag：获取：ItemsBean
    private ItemsBean getItemsBean(int tag) {
        ItemsBean bean = null;
        for (int j = 0; j < items.size(); j++) {
            // Tags are compared as decimal strings against the stored flag number. The first match
            // is returned, or null if none matches.
            if ((tag + "").equals(items.get(j).getFlagnum())) {
                bean = items.get(j);
                break;
            }
        }
        return bean;
    }

    //根据：Tag：从列表获取：ItemsBean
    private ItemsBean getItemsBean(List<ItemsBean> items, int tag) {
        ItemsBean bean = null;
        for (int j = 0; j < items.size(); j++) {
            if ((tag + "").equals(items.get(j).getFlagnum())) {
                bean = items.get(j);
                break;
            }
        }
        return bean;
    }

    //根据：Tag：获取：BiItemsBean
    private BiItemsBean getBiItemsBean(int iD) {
        BiItemsBean bean = null;
        for (int j = 0; j < itemsBeanList.size(); j++) {
            // This works the same way as getItemsBean but on itemsBeanList. It returns null when
            // no flag number matches.
            if ((iD + "").equals(itemsBeanList.get(j).getFlagnum())) {
                bean = itemsBeanList.get(j);
                break;
            }
        }
        return bean;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hasOpen = false;
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                mGdLay.removeAllViews();
                // On a new customer in return or exchange modes, goods already added belonged to
                // the previous customer, so items and their rows are cleared before the new
                // customer is applied.
                if ("零售退回".equals(mTag)
                        || "查看零售退回".equals(mTag)
                        || "零售换货".equals(mTag)
                        || "查看零售换货".equals(mTag)) {

                    if (items.size() > 0) {
                        items.clear();
                        if ("零售换货".equals(mTag)
                                || "查看零售换货".equals(mTag)) {
                            mLlReturnGoodsContainer.removeAllViews();
                            mLlGoodsContainer.removeAllViews();
                        } else {
                            mLlGoodsContainer.removeAllViews();
                        }
                    }
                }
                // Assumes the "customerData" extra is present; a reply without it would fail at
                // getName().
                mCustomerData = (CustomerData) data
                        .getSerializableExtra("customerData");
                if (mCustomerData.getName() != null) {
                    mTvCustomerName.setText(mCustomerData.getName());
                    customerName = mTvCustomerName.getText().toString();
                }
                if (mCustomerData.getMobile() != null) {
                    mTvCustomerPhone.setText(mCustomerData.getMobile());
                    mobile = mTvCustomerPhone.getText().toString();
                }
                // A customer without uid is recorded as "-1", which the return search later treats
                // as no customer.
                if (mCustomerData.getUid() != null) {
                    customerId = mCustomerData.getUid();
                    sex = mCustomerData.getSex() + "";
                } else {
                    customerId = "-1";
                }
                if (data.getSerializableExtra("CustomerInfoItems") != null) {
                    List<CustomerInfoItems> infoItemses = (List<CustomerInfoItems>) data
                            .getSerializableExtra("CustomerInfoItems");
                   xfjlLay(infoItemses);
                }

            }
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            // Unlike the other branches, this one does not check data for null before reading the
            // store.
            StoreData mStoreOut = (StoreData) data
                    .getSerializableExtra("storeData");
            // Picking the store already in use returns early, so the goods list and serial codes
            // are kept.
            if (TextUtils.equals(mStoreOut.getId(), queryOfficeId)) {
                LogUtils.e("选择相同门店不处理");
                return;
            }
            mTvWarehouseNameOut.setText(mStoreOut.getName());
            queryOfficeId = mStoreOut.getId();
            // Changing store discards every added item, serial code and payment row, and resets
            // the total to zero items and zero amount.
            if (itemsTemp2 != null) {
                itemsTemp2.clear();
            }
            if (mLlGoodsContainer != null) {
                mLlGoodsContainer.removeAllViews();
            }
            if (imeis != null) {
                imeis.clear();
            }
            if (allImeis != null) {
                allImeis.clear();
            }
            if (itemsBeanList != null) {
                itemsBeanList.clear();
            }
            mTvSum.setText("共0件商品   ￥" + df.format(0));
        } else if (requestCode == 2 && resultCode == RESULT_OK) {// 添加项
            if (data != null) {
                mLlGoodsContainer.setVisibility(View.VISIBLE);
                mLlButtonGroup.setVisibility(View.VISIBLE);
                mLlSettleAccounts.setVisibility(View.VISIBLE);
                // Wholesale modes use SubmitAndPaySet for their buttons; other modes show draft
                // and, unless isAudting is "T", the second submit button and the plain submit
                // label.
                if (!"批发单".equals(mTag) && !"查看批发单".equals(mTag)) {
                    mDraft.setVisibility(View.VISIBLE);
                    if (!"T".equals(isAudting)) {
                        mSubmitSprint.setVisibility(View.VISIBLE);
                        mSubmit.setText("提交");
                    }
                } else
                    SubmitAndPaySet();
                mSubmit.setVisibility(View.VISIBLE);

                MerchandiseInventoryDataZxing addItemData = (MerchandiseInventoryDataZxing) data.getSerializableExtra("merchandiseInventoryData");
                // In wholesale modes a newly scanned item merges with an existing row of the same
                // goods, colour and spec, walking backwards so remove(i) does not shift the
                // unvisited indexes.
                if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                    for (int i = itemsTemp2.size() - 1; i >= 0; i--) {
                        ItemsBean itemsBean = itemsTemp2.get(i);
                        if (itemsBean.getGoodsId().equals(addItemData.getId())
                                && itemsBean.getColor().equals(addItemData.getColor())
                                && itemsBean.getSpec().equals(addItemData.getSpec())) {
                            // Only serial-tracked rows (imeiFlag "1") are merged and removed:
                            // their codes are joined comma-first to the new item and the quantity
                            // becomes the code count. For example, new "A" plus existing "B,C"
                            // gives "A,B,C" and quantity 3. Rows without serial codes only pass
                            // their unit price and remain in the list.
                            if ("1".equals(itemsBean.getImeiFlag())) {

                                String imeiCode = addItemData.getImei() + ","
                                        + itemsBean.getImeiCodes();
                                addItemData.setImei(imeiCode);
                                String[] num = imeiCode.split(",");
                                addItemData.setReceiptQty(num.length + "");
                                addItemData.getImeiAssistItems().addAll(
                                        itemsBean.getImeiAssistItems());
                            }
                            addItemData.setUnitPriceTemp(itemsBean
                                    .getUnitPriceTemp());
                            if ("1".equals(itemsBean.getImeiFlag())) {
                                // Row views are tagged with their Flagnum as an Integer, so
                                // findViewWithTag must be given the parsed int rather than the
                                // string.
                                View lay = mLlGoodsContainer
                                        .findViewWithTag(Integer
                                                .parseInt(itemsBean
                                                        .getFlagnum()));
                                mLlGoodsContainer.removeView(lay);
                                itemsTemp2.remove(i);
                            }
                        }
                    }
                    addGoods(addItemData);
                } else {
                    // Outside wholesale modes a missing item extra is skipped; the wholesale path
                    // above has no such check.
                    if (addItemData != null)
                        addGoods(addItemData);
                }
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                String str = data.getStringExtra("tag");
                StoreData mEmployee = (StoreData) data
                        .getSerializableExtra("storeData");
                // The "tag" extra tells which of the two salesperson fields the chosen employee
                // fills.
                if ("选择销售员".equals(str)) {
                    mEtChooseEmployee.setText(mEmployee.getName());
                    saler1 = mEmployee.getName();
                    salerId1 = mEmployee.getId();
                } else if ("选择销售员2".equals(str)) {
                    mEtChooseEmployeeB.setText(mEmployee.getName());
                    saler2 = mEmployee.getName();
                    salerId2 = mEmployee.getId();
                }
            }
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            if (data != null) {
                String value = data.getStringExtra("result");
                Intent intent;
                Bundle bundle;
                // Scanned value from request 4 opens a different search per mode: in-stock goods
                // for cost price (reply 9), customer records for retail return (reply 7),
                // otherwise the goods search (reply 2).
                if ("设定成本单价".equals(mTag) || "查看成本单价".equals(mTag)) {
                    intent = new Intent(RetailOrderActivity.this,
                            SearchGoodsActivity.class);
                    intent.putExtra("value", value);
                    intent.putExtra("tag", "在库商品");
                    intent.putExtra("imeis", (Serializable) imeis);
                    if (queryOfficeId != null)
                        intent.putExtra("queryOfficeId", queryOfficeId);
                    startActivityForResult(intent, 9);
                } else if ("零售退回".equals(mTag)) {
                    intent = new Intent(RetailOrderActivity.this,
                            SearchCustomerRecordActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", mTag);
                    bundle.putString("value", value);
                    if ("零售退回".equals(mTag)
                            || "查看零售退回".equals(mTag)) {
                        bundle.putString("actionType", "CouponOut");
                        // This uses & and != on Strings, so it compares references: a "-1" made
                        // elsewhere at runtime may still count as a customer. The literal set
                        // above matches by identity.
                        if (customerId != null
                                & customerId != "-1")
                            bundle.putString("customerId", customerId);
                    }
                    if (itemsTemp1.size() > 0)
                        bundle.putSerializable("items",
                                (Serializable) itemsTemp1);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 7);
                } else {
                    intent = new Intent(RetailOrderActivity.this,
                            NewSearchGoodsActivity.class);
                    intent.putExtra("value", value);
                    intent.putExtra("tag", "商品");
                    intent.putExtra("imeis", (Serializable) imeis);
                    if (queryOfficeId != null)
                        intent.putExtra("queryOfficeId", queryOfficeId);
                    startActivityForResult(intent, 2);
                }
            }
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            if (data != null) {
                String value = data.getStringExtra("result");
                Intent intent = new Intent(RetailOrderActivity.this,
                        SearchCustomerRecordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", mTag);
                if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag)) {
                    bundle.putString("actionType", "CouponOut");
                    bundle.putString("value", value);
                }
                // value is put again here for all modes, so the mode-specific put above has no
                // further effect.
                bundle.putString("value", value);
                if (customerId != null) {
                    bundle.putString("customerId", customerId);
                }
                if (items.size() > 0)
                    bundle.putSerializable("items", (Serializable) items);
                intent.putExtras(bundle);
                startActivityForResult(intent, 7);
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            int num;
            // 赠送商品
            if (data != null) {
                giveawayData = (MerchandiseInventoryDataZxing) data
                        .getSerializableExtra("merchandiseInventoryData");
                // num is the row index of the goods receiving a giveaway; "num" must be a
                // parseable integer and within giveawayItems.
                num = Integer.parseInt(data.getStringExtra("num"));
                // sum is taken only for giveaways without serial codes and only when the reply
                // carries it.
                if ("0".equals(giveawayData.getImeiFlag()))
                    if (data.getStringExtra("sum") != null)
                        sum = Integer.parseInt(data.getStringExtra("sum"));
                // 获取要赠送商品的对应itemsBean
                ItemsBean itemsBean = getItemsBean(itemsTemp2, num);
                // A row that already has giveaways keeps its list and zpInt records how many there
                // are; otherwise a list is created once for that slot and attached to the row.
                if (itemsBean.getGiveawayItems() != null
                        && itemsBean.getGiveawayItems().size() > 0) {
                    zpInt = itemsBean.getGiveawayItems().size();
                } else {
                    if (giveawayItems[num] == null) {
                        synchronized (RetailOrderActivity.class) {
                            if (giveawayItems[num] == null) {
                                giveawayItems[num] = new ArrayList<>();
                                itemsBean.setGiveawayItems(giveawayItems[num]);
                            }
                        }
                    }
                }
                addGiveawayData(giveawayData, num);
            }
        } else if (requestCode == 6 && resultCode == RESULT_OK) {
            if (data != null) {
                mLlUnitsParts.setVisibility(View.GONE);
                if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                    mLlSettleAccounts.setVisibility(View.VISIBLE);
                }
                UnitsData unitsData = (UnitsData) data
                        .getSerializableExtra("unitsData");
                putSPList(unitsData);
                mEtGoodsType.setText(unitsData.getName());
                mTvReceivables.setVisibility(View.VISIBLE);
                // Shows receivable if positive, else payable if positive, else blank; an account
                // with neither clears the label.
                if (unitsData.getReceivables() > 0)
                    mTvReceivables.setText("应收："
                            + df.format(unitsData
                            .getReceivables()));
                else if (unitsData.getAccountsPayable() > 0)
                    mTvReceivables.setText("应付："
                            + df.format(unitsData
                            .getAccountsPayable()));
                else
                    mTvReceivables.setText("");
                unitsDataName = unitsData.getName();
                unitsDataId = unitsData.getId();
            }
        } else if (requestCode == 7 && resultCode == RESULT_OK) {
            if (data != null) {
                mLlSettleAccounts.setVisibility(View.VISIBLE);
                if (("零售换货".equals(mTag) || "查看零售换货".equals(mTag))) {
                    mLlReturnGoodsContainer.setVisibility(View.VISIBLE);
                    mLlHeadContainer.setVisibility(View.VISIBLE);
                } else
                    mLlGoodsContainer.setVisibility(View.VISIBLE);
                mLlButtonGroup.setVisibility(View.VISIBLE);
                recordDatasLists = (List<ItemsBean>) data
                        .getSerializableExtra("recordDatasLists");
                // isAdd is set only when the record search returned at least one line.
                if (recordDatasLists != null && recordDatasLists.size() > 0) {
                    addReturnGoods(recordDatasLists);
                    isAdd = true;
                }
            }
        } else if (requestCode == 9 && resultCode == RESULT_OK) {
            if (data != null) {
                mLlSettleAccounts.setVisibility(View.GONE);
                mLlReturnGoodsContainer.setVisibility(View.GONE);
                mLlUnitsContainer.setVisibility(View.VISIBLE);
                mLlHeadContainer.setVisibility(View.GONE);
                mLlGoodsContainer.setVisibility(View.VISIBLE);
                mLlButtonGroup.setVisibility(View.VISIBLE);
                List<MerchandiseInventoryDataZxing> inventoryDataZxings = (List<MerchandiseInventoryDataZxing>) data
                        .getSerializableExtra("merchandiseInventoryDataLists");
                List<MerchandiseInventoryDataZxing> listItems;
                Set<MerchandiseInventoryDataZxing> setItems = new HashSet<>();
                listItems = new ArrayList<>();
                // Incoming stock lines matching an existing row by colour, warehouse, goods and
                // spec are merged into that row rather than added again. Quantities add, e.g. 2 +
                // 1 shows "3" through df, and codes append after a comma.
                if (itemsTemp2 != null && itemsTemp2.size() > 0) {
                    for (int j = 0; j < inventoryDataZxings.size(); j++) {
                        MerchandiseInventoryDataZxing mode = inventoryDataZxings
                                .get(j);
                        String imei = mode.getImei();
                        String receiptQty = mode.getReceiptQty();
                        boolean isAdd = true;
                        for (int z = 0; z < itemsTemp2.size(); z++) {
                            String goodsId = itemsTemp2.get(z).getGoodsId();
                            String warehouseId = itemsTemp2.get(z)
                                    .getOfficeId();
                            String color = itemsTemp2.get(z).getColor();
                            String spec = itemsTemp2.get(z).getSpec();
                            ItemsBean bean = itemsTemp2.get(z);
                            String oldImei = bean.getImeiCodes();
                            if (mode.getColor().equals(color)
                                    && mode.getWarehouseId().equals(warehouseId)
                                    && mode.getGoodsId().equals(goodsId)
                                    && mode.getSpec().equals(spec)) {

                                // A matching row without serial codes is left unchanged, yet the
                                // incoming line is still dropped because isAdd becomes false.
                                if (!TextUtils.isEmpty(oldImei)) {
                                    double num = Double
                                            .parseDouble(bean.getReceiptQty())
                                            + Double.parseDouble(receiptQty);
                                    mEtReceiptQty[Integer.parseInt(bean
                                            .getFlagnum())].setText(df
                                            .format(num) + "");
                                    bean.setReceiptQty(df.format(num) + "");
                                    mSpImei[Integer.parseInt(bean.getFlagnum())]
                                            .setText(oldImei + "," + imei);
                                    itemsTemp2.get(z).setImeiCodes(
                                            bean.getImeiCodes() + "," + imei);
                                    itemsTemp2.get(z).getImeiAssistItems()
                                            .addAll(mode.getImeiAssistItems());
                                }
                                isAdd = false;
                                break;
                            }
                        }
                        if (isAdd) {
                            setItems.add(mode);
                        }
                    }

                    // Unmatched lines go through a HashSet, so duplicates by equals() are added
                    // once and their order is not kept.
                    if (setItems.size() > 0) {
                        listItems.addAll(setItems);
                        for (int i = 0; i < listItems.size(); i++) {
                            addGoods(listItems.get(i));
                        }
                    }
                } else if (itemsTemp2 != null && itemsTemp2.size() == 0)
                    for (int i = 0; i < inventoryDataZxings.size(); i++) {
                        addGoods(inventoryDataZxings.get(i));
                    }
            }
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data != null) {
                mLlGoodsContainer.setVisibility(View.VISIBLE);
                mLlButtonGroup.setVisibility(View.VISIBLE);
                mLlSettleAccounts.setVisibility(View.VISIBLE);
                if (!"批发单".equals(mTag) && !"查看批发单".equals(mTag)) {
                    mDraft.setVisibility(View.VISIBLE);
                    if (!"T".equals(isAudting)) {
                        mSubmitSprint.setVisibility(View.VISIBLE);
                        mSubmit.setText("提交");
                    }
                } else
                    SubmitAndPaySet();
                mSubmit.setVisibility(View.VISIBLE);
                List<MerchandiseInventoryDataZxing> dataZxings = new ArrayList<MerchandiseInventoryDataZxing>();
                dataZxings.addAll((List<MerchandiseInventoryDataZxing>) data
                        .getSerializableExtra("MerchandiseInventoryDataZxingList"));
                // The scanned list from request 10 replaces all serial-tracked rows: those rows
                // and their views are removed backwards before the new lines are added; rows
                // without serial codes are kept.
                for (int i = itemsTemp2.size() - 1; i >= 0; i--) {
                    if ("1".equals(itemsTemp2.get(i).getImeiFlag())) {
                        View lay = mLlGoodsContainer
                                .findViewWithTag(Integer.parseInt(itemsTemp2.get(
                                        i).getFlagnum()));
                        mLlGoodsContainer.removeView(lay);
                        itemsTemp2.remove(i);
                    }
                }
                // resultForModelDataList fills mModeDataList, which the loop below reads; this
                // call must come first.
                resultForModelDataList(dataZxings);
                for (int i = 0; i < mModeDataList.size(); i++) {
                    addGoods(mModeDataList.get(i));
                }
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // num indexes both the payment buttons and itemsBeanList, so it must be within both;
            // get(num) throws rather than returning null when out of range.
            int num = data.getExtras().getInt("num");
            String payMantName = data.getStringExtra("name");
            String payMantValue = data.getStringExtra("value");
            if (mSpModeOfPayments[num] != null)
                mSpModeOfPayments[num].setText(payMantName);

            if (itemsBeanList.get(num) != null)
                itemsBeanList.get(num).setPaymentMode(payMantValue);
        }

    }

    // Merges entries of the same product, colour and spec into one line, joining their IMEIs
    private void resultForModelDataList(List<MerchandiseInventoryDataZxing> mMerchandiseInventoryDataZxing) {

        // The result list is rebuilt from scratch on each call; entries match only when id, colour
        // and spec are all equal, and getId, getColor and getSpec must be non-null on the incoming
        // entry or equals throws.
        mModeDataList.clear();
        for (int i = 0; i < mMerchandiseInventoryDataZxing.size(); i++) {
            MerchandiseInventoryDataZxing data = mMerchandiseInventoryDataZxing.get(i);
            boolean isGuEq = false;
            for (int j = 0; j < mModeDataList.size(); j++) {
                MerchandiseInventoryDataZxing oldData = mModeDataList.get(j);
                if (data.getId().equals(oldData.getId()) && data.getColor().equals(oldData.getColor())
                        && data.getSpec().equals(oldData.getSpec())) {
                    MerchandiseInventoryDataZxing data1 = new MerchandiseInventoryDataZxing();
                    // The merged quantity is taken from the incoming entry's receipt quantity plus
                    // one, not from the line already in the list; the value goes through df before
                    // Integer.parseInt, so df must format without a decimal part or parseInt
                    // throws NumberFormatException.
                    int productCount = Integer.parseInt(df.format(Double.parseDouble(data.getReceiptQty())));
                    productCount = productCount + 1;
                    String imei;
                    // IMEIs accumulate as a comma-joined string in encounter order, so a third
                    // matching entry appends to the already-joined value of the second.
                    imei = oldData.getImei() + "," + data.getImei();
                    data1.setImei(imei);
                    data1.setReceiptQty("" + productCount);
                    data1.setName(data.getName());
                    data1.setLastPrice(data.getLastPrice());

                    if (!TextUtils.isEmpty(data.getSalesPrice1())) {
                        data1.setSalesPrice1(data.getSalesPrice1());
                    }
                    data1.setUnitPriceTemp(data.getUnitPriceTemp());
                    data1.setUnitName(data.getUnitName());
                    data1.setUnitId(data.getUnitId());

                    data1.setType(data.getType());
                    data1.setImeiFlag(data.getImeiFlag());
                    if (data.getGiveawayItems() != null && data.getGiveawayItems().size() > 0) {
                        data1.setGiveawayItems(data.getGiveawayItems());
                    }
                    data1.setColorLabel(data.getColorLabel());
                    data1.setColor(data.getColor());
                    data1.setId(data.getId());
                    data1.setSpec(data.getSpec());
                    data1.setSpecLabel(data.getSpecLabel());

                    List<ImeiAssistItems> imeiAssitItems = new ArrayList<ImeiAssistItems>();
                    // Both addAll calls throw NullPointerException if either entry's assist-item
                    // list is null; only the IMEI assist items are combined, while price, unit and
                    // giveaway fields come from the newer entry alone.
                    imeiAssitItems.addAll(oldData.getImeiAssistItems());
                    imeiAssitItems.addAll(data.getImeiAssistItems());

                    data1.setImeiAssistItems(imeiAssitItems);
                    // The list slot is replaced by a fresh object instead of mutating oldData, so
                    // entries of the caller's input list are never changed by a merge.
                    mModeDataList.set(j, data1);

                    isGuEq = true;
                    break;
                }
            }
            if (!isGuEq) {
                mModeDataList.add(data);
            }
        }

    }

    /**
     * Returns true when any of the three permission strings contains "costprice"; a null string
     * counts as not granted rather than throwing.
     */
    private static boolean hasPermission(MdyPermission permission) {
        if (permission.getCmgz() != null && permission.getCmgz().contains("costprice")) {
            return true;
        } else if (permission.getSskcpd() != null && permission.getSskcpd().contains("costprice")) {
            return true;
        } else
            return permission.getKccx() != null && permission.getKccx().contains("costprice");
    }

    /**
     * Badge shows nothing at zero, the exact count from 1 to 99, and "..." for 100 or more; a
     * negative count also lands in the "..." branch.
     */
    private void setMenuNum() {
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
     * Sets needRefresh before sending, so it is true even when the request fails or the server
     * rejects it.
     */
    private void shDj(String type, String billId, String messageCode) {
        needRefresh = true;

        String url = Constants.DK_URL;

        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        // actionType "shop" selects the shop audit endpoints, anything else the advanced ones;
        // type "1" sends back the bill and is the only case that may carry a reason, any other
        // type finishes the audit.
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

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList mRet = null;
                try {
                    mRet = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                // A response that fails to parse leaves mRet null, so nothing further happens
                // after the dialog is dismissed.
                if (null != mRet) {
                    // Status 0 reports the server message and stays on the page, 2 asks for a
                    // fresh login, 40015 is passed to backSApp without dismissing the dialog here,
                    // and every other status is treated as success: a RefreshEvent is posted and
                    // the activity closes.
                    if (mRet.getStatus() == 0) {
                        ToastUtil.showToast(mRet.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (mRet.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (mRet.getStatus() == 40015) {
                        backSApp(mRet.getInfo());
                    } else {
                        ToastUtil.showToast(mRet.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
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

    /**
     * 删除单据
     */
    private void delOrder(String id) {

        String url = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "delSold_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList mRet = null;
                try {
                    mRet = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                // Unlike shDj, the dialog is dismissed before the status is checked, so the 40015
                // path also closes it.
                if (null != mRet) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (mRet.getStatus() == 0) {
                        ToastUtil.showToast(mRet.getInfo());
                    } else if (mRet.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (mRet.getStatus() == 40015) {
                        backSApp(mRet.getInfo());
                    } else {
                        // Any status other than 0, 2 and 40015 counts as a completed delete, so
                        // listeners are told to refresh before this screen finishes.
                        ToastUtil.showToast(mRet.getInfo());
                        EventBus.getDefault().post(new RefreshEvent(true));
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

    @Override
    protected void onStop() {
        super.onStop();
        // mDialog is dereferenced without a null check here, so it must be created before the
        // activity can reach onStop.
        if (mDialog.isShowing())
            mDialog.dismiss();
    }
}
