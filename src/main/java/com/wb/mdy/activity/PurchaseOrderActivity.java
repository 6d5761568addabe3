package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.support.design.widget.TextInputLayout;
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
import com.cs.framework.utils.EasyPermissions;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.wb.mdy.adapter.ChooseCapitalUnitsAdapter;
import com.wb.mdy.model.BiItemsBean;
import com.wb.mdy.model.GoodsNameDataBean;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.PaymentData;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.model.UnitsData;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.ImageTextButton;
import com.wb.mdy.ui.widget.ListItemView;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Screen for purchase orders and related stock-in documents; the mode is chosen by comparing a tag
 * against the TAG constants below, so these strings must stay unchanged.
 */
public class PurchaseOrderActivity extends BaseActionBarActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * TAG1 to TAG4 cover purchase orders and purchase returns. Each document type has an edit
     * title and a matching "view" title, so a new type needs both.
     */
    private final String TAG1 = "查看进货单";
    private final String TAG2 = "进货单";
    private final String TAG3 = "进货退货";
    private final String TAG4 = "查看进货退货单";

    /**
     * Gift-received document and its read-only view.
     */
    private final String TAG5 = "获赠单";
    private final String TAG6 = "查看获赠单";

    /**
     * Stock-surplus document and its read-only view.
     */
    private final String TAG7 = "报溢单";
    private final String TAG8 = "查看报溢单";


    /**
     * Warning shown when a stock-in unit price is 0, because a zero price distorts the average
     * cost.
     */
    private final String TISHI = "入库单价为0！会造成成本均价不准确！";
    LinearLayout mLlUnitsParts;


    LinearLayout mLlRestoreConfirm;
    TextView mTvConfirmer;
    TextView mTvRestoreName;
    TextView mTvRestoreData;
    TextView mTextView6;
    TextView mTvReceivables;
    TextView mTvReceivablesOrAccountsPayable;
    TextView mTvConfirmerTime;
    LinearLayout mLlSettleAccounts;

    TextView mBack;

    //标题
    TextView mTvGoodsTitle;



    //按钮连组
    LinearLayout mLlButtonGroup;
    TextView mTvSave;

    //草稿
    DrawableLeftCenterTextView mDraft;

    DrawableLeftCenterTextView mSubmitSprint;
    TextView mTvSum;
    DrawableLeftCenterTextView mSubmit;

    LinearLayout mLlChooseUnits;
    ImageView mIvChooseUnit;
    LinearLayout mChooseUnits1;
    LinearLayout mChooseUnits2;


    ImageView mIvScanner;
    ImageView mIvChooseEmloyee;
    TextView mEtChooseEmloyee;

    TextView mZuijinTitle;

    ListView mResultListView;
    ScrollView mOrderMian;

    TextView mMenuNum;

    private MerchandiseInventoryDataZxing MerchandiseInventoryDataZxing;
    private List<ItemsBean> items;
    private List<BiItemsBean> itemsBeanList;

    LinearLayout mLlUnitsContainer, mLlAddPayment, mLlAddGoods;
    TextView mEtChooseTime;
    TextView mLastSaleTime;
    TextView mEtGoods;

    TextView mTvId;
    TextView mIvReviseTime;
    TextView mTvCreateTime; //创建日期
    TextView mTvCreator; //创建人
    TextView mTvReviser; //修改人

    LinearLayout mLlGoodsContainer; //动态添加布局
    LinearLayout mLlSum;
    TextView mTvAccounts;
    TextView mEtGoodsType;

    EditText mEtRemark;

    LinearLayout mLlCacheUnitsLay, mLlOrderLay;
    private InputFilter[] mInputFilter;
    private TextView popWindow;
    private PopupWindow popupWindow;

    //选择资金部分
    private UnitsData mChooserUnitsData;

    private ChooseCapitalUnitsAdapter mChooseCapitalUnitsAdapter;

    //支付渠道
    LinearLayout mLlContainerPayment;
    TextView mTvAddPaymentTitle;


    LinearLayout mLlBottomDesc;

    LinearLayout mLlConfirm; //页面底部确认部分


    /**
     * Date and time parts held for the date picker. mMonth should be kept in whatever base the
     * picker expects.
     */
    int mHour;
    int mMinute;
    int mMonth;
    int mYear;
    int mDay;
    /**
     * Fragment tag for the date picker, used to find an existing dialog instead of adding a second
     * one.
     */
    private static final String DATEPICKER_TAG = "PurchaseOrderActivity";


    /**
     * Upper bound on goods rows. It sizes biItemsBean here, so any per-row array sized from it
     * holds at most this many entries.
     */
    private int numLay = 1000;
    /**
     * Per-row arrays like this one are meant to be indexed by the same row position as the view
     * arrays below, so rows must be added and removed in step across all of them.
     */
    private ItemsBean[] itemsBeen; //itemBean

    /**
     * One slot per dynamically added goods row. Index i in every one of these arrays refers to the
     * same row.
     */
    private TextView[] mTvGoodsType;
    private TextView[]  mTvGoodsColorImei;
    private TextView[] mTvLastPrice;
    private TextInputLayout[] mFetUnitPrice;

    private DecimalFormat df;

    private ImageTextButton[] mSpImei;
    private ListItemView[] mLtvGoodsContainer;         //动态添加布局
    private ImageTextButton[] mSpColor;
    private EditText[] mEtReceiptQty; //数量
    private ImageTextButton[] mSpModeOfPayments;
    private TextView[] mBtDel;  //删除按钮
    private EditText[] mEtUnitPrice;  //单价
    private TextView[] mETotalPrice;
    private EditText[] mRemark;

    /**
     * Row counters. They index into the arrays above and must stay below numLay.
     */
    private int mNumTag = 0;
    private int pgInt = 0;
    private int pmInt = 0;

    private List<PaymentData> paymentDatas = new ArrayList<>();
    /**
     * Allocated eagerly with numLay slots. Slots stay null until a row fills them, so readers must
     * check for null.
     */
    private BiItemsBean[] biItemsBean = new BiItemsBean[numLay];
    List<String> imeis = new ArrayList<>();
    private String[] imeiList;

    private String orderId;
    private StoreData mEmployee;
    private OrderListData orderListData;
    private OrderPostDataBean orderPostDataBean;

    //缓存进货单位
    private List<UnitsData> mCacheUnitsDatas = new ArrayList<>();    //已选整理过数据
    /**
     * A HashSet, so duplicates are dropped only as far as UnitsData defines equals and hashCode.
     * It keeps no order.
     */
    private Set<UnitsData> mTempUnitsDatas = new HashSet<>();    //未整理数据


    ImageView ivWarehouseName;
    LinearLayout llWarehouseName;
    boolean isShowWarehouse;


    private LoadingDialog mDialog;

    private AlertDialog alertDialog;

    private String  mTag;

    //仓库
    TextView etWarehouseName;


    private LayoutInflater inflater;
    private LayoutInflater inflaterl;
    private TextView[] mTvAddImei;
    private EditText[] mEtPrices;
    private String handleId;
    private String queryOfficeId;
    private String companyCode;
    private String billId;
    private GoodsNameDataBean goodsNameDataBeen;
    private List<GoodsNameDataBean> goodsNameDataBeans;
    private boolean isExist;


    private DatePickerDialog mDatePickerDialog;

    private boolean hasImei;
    private String isAudting;
    private String hide;

    private String postDate;
    private String extId;
    private MdyPermission permission;
    private String token;
    private String userId,sysToken;
    private String mUserId;
    private String[] imie;

    private String permissionTag;  //权限标识

    private int mScreenHeight;
    private int mScreenWidth;

    /**
     * 仓库id
     */
    private String warehouseId;
    private boolean needRefresh; //需要刷新
    private String reason;
    private String unitsDataId;
    private String unitsDataName;

    private String actionType;  //进货单的操作类型

    private boolean hasOpen;


    private boolean mOrderMianIsMove;

}
