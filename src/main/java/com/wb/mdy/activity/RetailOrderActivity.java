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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

    private String customerId;
    private String customerName;
    private String mobile;
    private boolean needRefresh;

    private String actionType;
    private String mTag;
    private AlertDialog alertDialog;
    private CustomerData mCustomerData;
    private TextView title;
    private View titleview;


    private List<ItemsBean> items;
    private List<BiItemsBean> itemsBeanList;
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

    private String isAudting;
    private OrderListData orderListData;
    private DecimalFormat df;

    private String   reason;
    private OrderPostDataBean seeDataBean;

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
    TextView mTvCreator;
    TextView mTvReviser;
    TextView mIvReviseTime;
    TextView mTvCreateTime;
    TextView mTvChooseEmployeeTitle;
    TextView mTvConfirmer;
    TextView mTvCustomerName;
    TextView mTvCustomerPhone;
    TextView mTvConfirmerTime;
    TextView mTvGoodsTitle;
    TextView mTvSum;
    TextView mTvReturnGoodsTitle;
    TextView mTvAddGoods;
    TextView mTvSave;
    TextView mTvReceivables;
    TextView mTvReceivablesOrAccountsPayable;
    TextView mTvAddPaymentTitle;
    TextView mTvAccounts;
    TextView mTvWarehouseNameOut;

    EditText mEtRemark;
    TextView mEtGoods;

    TextView mEtChooseEmployee;
    TextView mEtChooseEmployeeB;
    TextView mEtReturnGoods;
    TextView mEtGoodsTypeTitle;
    TextView mEtGoodsType;

    SpinnerView mXbValue;
    LinearLayout mLlButtonGroup;
    LinearLayout mLlBottomDesc;
    LinearLayout mLlAddPayment;

    LinearLayout mLlChooseUnits;
    LinearLayout mChooseUnits1;
    LinearLayout mChooseUnits2;
    LinearLayout mLlUnitsParts;
    LinearLayout mLlUnitsContainer;

    LinearLayout mLlCacheUnitsLay;

    LinearLayout mLlEditor;
    LinearLayout mLlHeadContainer;
    LinearLayout mLlGoodsContainer;
    LinearLayout mLlReturnGoodsContainer;
    LinearLayout mLlContainerPayment;
    LinearLayout mLlSettleAccounts;
    LinearLayout mLlCustomerSex;
    LinearLayout mGdLay;
    LinearLayout mGdxfjl;
    LinearLayout mLlEtChooseEmployeeB;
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
    TextView mLastSaleTime;
    TextView mTvSalesHistory;

    ScrollView mOrderMian;
    private boolean mOrderMianIsMove;


    DrawableLeftCenterTextView mDraft;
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
    boolean isShowWarehouseOut;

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
    private ImageTextButton[] mSpModeOfPayments = new ImageTextButton[numLay];
    private ImageTextButton[] mSpImei = new ImageTextButton[numLay];
    private EditText[] mEtReceiptQty = new EditText[numLay];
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

    private String queryOfficeId;

    private String saler1;
    private String saler2;
    private String remarks;
    private String postDate;
    private boolean goToPay;

    private boolean goToPrint;

    private String salerId1;
    private String salerId2;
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
    private double price = 0.0;
    /**
     * Start empty. allImeis is a separate list from imeis, so filling one does not change the
     * other.
     */
    List<String> imeis = new ArrayList<>();
    List<String> allImeis = new ArrayList<>();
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
    private List<UnitsData> mCacheUnitsDatas = new ArrayList<>();
    private UnitsData mChooserUnitsData; //选中
    private ChooseCapitalUnitsAdapter mChooseCapitalUnitsAdapter;

    private boolean isPaid;

    private boolean hasImei;

    private boolean hasAddReturnGoods;
    private boolean hasLowCost;
    private boolean hasOpen;
    private boolean isAdd;
    private boolean isExist;
    private boolean isOpen;
    private boolean lowCost;
    private String lowGoogsName;
    private boolean lowSales;

    private String hide;

}
