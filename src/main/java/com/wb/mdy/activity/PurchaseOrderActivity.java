/*
 * Drives one Android screen that creates, views, edits and audits several kinds of stock-in
 * documents: purchase orders, purchase returns, received gifts and inventory overage. The tag read
 * from the launch bundle in onCreate decides which panels are shown, which bill code prefix is
 * generated, and whether an existing document is loaded from the server. View tags call
 * initOrderData, which hands the parsed order to getPurchaseOrderSuccessOk or
 * getReturnOrderSuccessOk to build the rows. New rows come back through onActivityResult and are
 * built by addPurchaseGoods or addReturnGoods. All goods and payment rows share the items and
 * itemsBeanList lists and a set of parallel arrays indexed by slot numbers (pgInt for goods, pmInt
 * for payments), and each bean's flagnum stores its slot. saveData checks those beans and
 * serializes them to JSON for upData, and shDj posts the audit pass or reject.
 */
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
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.AdapterView;
import butterknife.ButterKnife;
import com.cs.framework.utils.DateUtil;
import com.lidroid.xutils.util.LogUtils;
import com.wb.mdy.MdyContext;
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.util.CashierInputFilter;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.SPUtils;
import java.util.Calendar;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.ViewGroup;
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
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import com.wb.mdy.ui.widget.MyFrameLayout;
import com.wb.mdy.util.CheckImeiTools;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.wb.mdy.activity.menu.GoodsNameActivity;
import com.wb.mdy.util.CustomerDialog;
import java.io.Serializable;
import org.greenrobot.eventbus.EventBus;
import com.cs.framework.utils.StrUtil;
import com.wb.mdy.util.WinToast;
import com.xys.libzxing.zxing.utils.ImeiAssistItems;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import android.Manifest;
import android.os.Build;
import android.view.KeyEvent;
import java.util.Arrays;

/**
 * Screen for purchase orders and related stock-in documents; the mode is chosen by comparing a tag
 * against the TAG constants below, so these strings must stay unchanged.
 * Screen for showing or editing a purchase-type order; the same layout serves several order kinds,
 * told apart by mTag.
 * Serves both editing and auditing of purchase-type orders; mTag selects the order kind and
 * isAudting "T" switches to audit mode.
 * Rows are stored by slot index across parallel arrays (beans, views, IMEI lists), with pgInt as
 * the next free slot; each row view carries its slot index as its tag so listeners can find the
 * matching entries.
 */
public class PurchaseOrderActivity extends BaseActionBarActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * The methods below compare mTag with the same text written inline as string literals, so
     * changing one of these values also means changing every matching literal, or the mode
     * branches in onCreate, saveData and onActivityResult stop matching.
     */
    private final String TAG1 = "查看进货单";
    private final String TAG2 = "进货单";
    private final String TAG3 = "进货退货";
    private final String TAG4 = "查看进货退货单";

    private final String TAG5 = "获赠单";
    private final String TAG6 = "查看获赠单";

    private final String TAG7 = "报溢单";
    private final String TAG8 = "查看报溢单";


    /**
     * The price watchers put this same warning text into popWindow as an inline literal whenever
     * the typed unit price is exactly "0".
     */
    private final String TISHI = "入库单价为0！会造成成本均价不准确！";
    /**
     * Holds the recent-units picker that onCreate shows for new purchase, return and gift orders;
     * getDealingsUnitsSuccessOk and the units result in onActivityResult hide it again once a
     * dealings unit has been chosen.
     */
    LinearLayout mLlUnitsParts;


    LinearLayout mLlRestoreConfirm;
    TextView mTvConfirmer;
    TextView mTvRestoreName;
    TextView mTvRestoreData;
    TextView mTextView6;
    TextView mTvReceivables;
    /**
     * Its label is set per mode in onCreate: "实付" for purchase orders and "实收" for returns. The
     * payment total beside it is mTvAccounts.
     */
    TextView mTvReceivablesOrAccountsPayable;
    TextView mTvConfirmerTime;
    LinearLayout mLlSettleAccounts;

    TextView mBack;

    //标题
    TextView mTvGoodsTitle;



    //按钮连组
    LinearLayout mLlButtonGroup;
    /**
     * It doubles as the link to the order list for new-order tags and is hidden in the view
     * branches and when the launch bundle carries hide="hide".
     */
    TextView mTvSave;

    //草稿
    DrawableLeftCenterTextView mDraft;

    DrawableLeftCenterTextView mSubmitSprint;
    /**
     * Every quantity and price watcher rewrites this label as item count plus the money sum, built
     * from computerdAcount and computedPrice.
     */
    TextView mTvSum;
    DrawableLeftCenterTextView mSubmit;

    LinearLayout mLlChooseUnits;
    ImageView  mIvChooseUnit;//选单位图标
    LinearLayout mChooseUnits1;
    LinearLayout mChooseUnits2;


    ImageView  mIvScanner;// 扫码图标
    ImageView mIvChooseEmloyee;
    TextView mEtChooseEmloyee;

    TextView mZuijinTitle;

    ListView mResultListView;
    ScrollView mOrderMian;

    TextView mMenuNum;

    /**
     * Set from the "merchandiseInventoryData" extra in the request-6 result, just before
     * addReturnGoods reads it to build a return-style row.
     */
    private MerchandiseInventoryDataZxing MerchandiseInventoryDataZxing;
    /**
     * The live list of goods beans; computedPrice, computerdAcount, getAllImeiList and saveData
     * all walk this list, and getItemsBean finds a row's bean in it by flagnum.
     */
    private List<ItemsBean> items;
    /**
     * Payment beans in the order their rows were added; the position of a bean in this list equals
     * its payment slot, because payment rows are only ever appended.
     */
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
    TextView   mEtGoodsType;//商品类型

    EditText mEtRemark;

    LinearLayout mLlCacheUnitsLay, mLlOrderLay;
    /**
     * Applied only to the payment amount fields in addMorePayment, so those fields accept only
     * cashier-style numeric input.
     */
    private InputFilter[] mInputFilter;  //过滤非数字和小数点的输入法
	/**
	 * Text view inside popupWindow; the focus and price watchers rewrite its text before the popup
	 * is shown or while it is showing.
	 */
	private TextView popWindow;// 价钱TextView
    /**
     * 展示popWindow
     */
	private PopupWindow popupWindow;// 价钱PopupWindows

    //选择资金部分
    private UnitsData mChooserUnitsData;

    private ChooseCapitalUnitsAdapter mChooseCapitalUnitsAdapter;

    //支付渠道
    LinearLayout mLlContainerPayment;
    TextView mTvAddPaymentTitle;


    LinearLayout mLlBottomDesc;

    LinearLayout mLlConfirm; //页面底部确认部分


    int mHour;
    int mMinute;
    int mMonth;
    int mYear;
    int mDay;
    private static final String DATEPICKER_TAG = "PurchaseOrderActivity";


    /**
     * Sizes every per-row array created in onCreate and the biItemsBean array, so pgInt and pmInt
     * must stay below it; the add methods refuse a new goods row once pgInt + 1 exceeds numLay -
     * 1.
     */
    private int numLay = 1000;  //最大栏目数 //定义item数
    /* 库存容器 */
    private ItemsBean[] itemsBeen; //itemBean //数据集合

    /* 商品类型 */
	private TextView[] mTvGoodsType; // 商品名称+型号
    /* 选择规格 */
    private TextView[]  mTvGoodsColorImei;
    /* 上次销售价 */
    private TextView[] mTvLastPrice;
    /* 单价 */
    private TextInputLayout[] mFetUnitPrice;

    /**
     * Formats with at most two decimals and no trailing zeros, using the default locale's symbols:
     * 12.50 becomes "12.5" and 3.0 becomes "3". The displayed totals, the stored row totals and
     * computerdAcount's integer parse all go through it.
     */
    private DecimalFormat df;  //数字格式 // 设置保留位数

    /* Imei */
    private ImageTextButton[] mSpImei;
    /* ---------商品：---------- */
    /* 栏目 */
    private ListItemView[] mLtvGoodsContainer;         //动态添加布局
    /* 颜色 */
    private ImageTextButton[] mSpColor;
    /* 收货数量 */
	/**
	 * 主体布局
	 **/
    private EditText[] mEtReceiptQty; //数量 // 进货数量
    /* 支付方式 */
	private ImageTextButton[] mSpModeOfPayments;// 支付方式 //支付方式选择
    /* 删除按钮 */
    private TextView[] mBtDel;  //删除按钮
    /* 单价 */
    /**
     * 添加 进货 商品控件
     */
    private EditText[] mEtUnitPrice;  //单价 // 单价
    /* 合计 */
	private TextView[] mETotalPrice; // 总价
    /* 备注 */
	private EditText[] mRemark; // 各商品备注信息

    /**
     * Taken from the "messageNum" bundle entry; setMenuNum turns it into the badge text.
     */
    private int mNumTag = 0;
	/**
	 * Next free goods slot. Loading an order sets it to the number of loaded items, and each add
	 * method increments it only after finishing a row. Deleting a row never decrements it, so the
	 * slot of a deleted row is not reused.
	 */
	private int pgInt = 0;// 商品的条目
	/**
	 * Next free payment slot, used the same way as pgInt but for the payment arrays and
	 * biItemsBean.
	 */
	private int pmInt = 0;// 支付方式的条目

    private List<PaymentData> paymentDatas = new ArrayList<>();
    /**
     * Per-slot payment beans; addMorePayment creates one the first time a slot is used and appends
     * it to itemsBeanList.
     */
    private BiItemsBean[] biItemsBean = new BiItemsBean[numLay];
    /**
     * IMEI strings already on this document. The return search screen receives it as "imeis".
     * getReturnOrderSuccessOk and addReturnGoods add to it, and sxSpItemLay removes a deleted
     * row's code string from it.
     */
    List<String> imeis = new ArrayList<>();// imei码集合
    /* Imei 列表 */
    private String[] imeiList;//选择的串码列表

	/**
	 * Server id of the loaded document; saveData sends it as the id when a view tag is saving
	 * changes.
	 */
	private String orderId;// 订单ID
    private StoreData mEmployee;
    private OrderListData orderListData;
    private OrderPostDataBean orderPostDataBean;

    //缓存进货单位
    private List<UnitsData> mCacheUnitsDatas = new ArrayList<>();    //已选整理过数据
    /**
     * Snapshot of mCacheUnitsDatas used only for membership checks in putSPList; it is refilled
     * from the list whenever the list changes shape.
     */
    private Set<UnitsData> mTempUnitsDatas = new HashSet<>();    //未整理数据


    ImageView ivWarehouseName;
    LinearLayout llWarehouseName;
    /**
     * True when the jhd permission string contains "other". Only then can the warehouse row be
     * tapped, and only then does the store picker open without the extId restriction.
     */
    boolean isShowWarehouse;


    private LoadingDialog mDialog;

    private AlertDialog alertDialog;

	/**
	 * Mode key read from the "tag" extra; it is compared against the literal tag texts throughout,
	 * and a null value matches no branch.
	 */
	private String mTag;// 页面标签

    //仓库
    TextView etWarehouseName;//门店名称


    private LayoutInflater inflater;
    private LayoutInflater inflaterl;
    /* 添加Imei号 */
    private TextView[] mTvAddImei;
    /* 支付金额 */
	private EditText[] mEtPrices; // 支付 //支付价格框
	/**
	 * Id of the person handling the document. New orders start with the current user, loaded
	 * orders take the server value, and the employee picker result replaces it.
	 */
	private String handleId;// 经手人ID
	/**
	 * Set only by getReturnOrderSuccessOk from the loaded order's office; when present it is
	 * forwarded to the goods search screen as "queryOfficeId".
	 */
	private String queryOfficeId;// 仓库ID
    private String companyCode;
    /**
     * Bill code sent to the scanner screens as "billId"; new purchase, gift and overage orders
     * generate it, and view tags copy it from the list entry.
     */
    private String billId;
    private GoodsNameDataBean goodsNameDataBeen;
    private List<GoodsNameDataBean> goodsNameDataBeans;
    private boolean isExist;


    private DatePickerDialog mDatePickerDialog;

	/**
	 * Rewritten for every row as it is built, so it only describes the row currently being built;
	 * the row loops read it right after setting it.
	 */
	private boolean hasImei;// 是否有imei码 //是否有串码
    /**
     * "T" puts the screen in audit mode: nothing is editable and the two bottom buttons become
     * reject and confirm-posting.
     */
    private String isAudting;
    /**
     * When "hide" the list button is hidden; upData sets it when it reopens a fresh screen after
     * saving from a view tag.
     */
    private String hide;

    private String postDate;
    private String extId;//部门ID
    private MdyPermission permission;
    private String token;
    private String userId,sysToken;
    private String mUserId;
    private String[] imie;

    /**
     * Price masking in read-only views applies only when this equals the literal "permissionTag"
     * and a permission object is present; otherwise prices are always shown.
     */
    private String permissionTag;  //权限标识

    private int mScreenHeight; //屏幕高度
    private int mScreenWidth;  //屏幕宽度

    /**
     * 仓库id
     */
    private String warehouseId;
    /**
     * Sent with RefreshEvent when leaving, so the previous screen knows to reload; saveData and
     * shDj set it to true.
     */
    private boolean needRefresh; //需要刷新
    /**
     * Reject reason typed into the reject dialog; shDj sends it only when it is not empty.
     */
    private String reason;
	/**
	 * Dealings unit that saveData posts for purchase, return and gift orders; it is filled from
	 * the unit pickers or from a loaded order.
	 */
	private String unitsDataId;// 往来单位ID
	private String unitsDataName;// 往来单位名称

    /**
     * When "shop", shDj uses the shop audit typeclasses instead of the advanced audit ones.
     */
    private String actionType;  //进货单的操作类型

    /**
     * Blocks a second picker from opening while one is already starting; onActivityResult and
     * onResume clear it.
     */
    private boolean hasOpen;


	/**
	 * 订单是否被挤上来
	 */
	private boolean mOrderMianIsMove;// 滚动时不跳出价钱 //判断单据主界面是否还能上下滚动

    /**
     * Reads session values, allocates the per-row arrays, sets up the screen for the mode given by
     * the "tag" extra, and for view modes starts loading the document. The arrays must exist
     * before any row or payment code runs, because the payment list request made here can call
     * addMorePayment when it returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_order_activity);


        ButterKnife.inject(this);

        // Session values saved at login; each falls back to the literal "default" when the key is
        // missing, and they are then sent with every request this screen makes.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        extId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
        // Asks for camera access up front, because the scanner screens launched from here need it.
        showPerms();
        DisplayMetrics dm = new DisplayMetrics();  //获取手机屏幕尺寸
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        inflater = getLayoutInflater();
        inflaterl = LayoutInflater.from(MyApp.getApp());
        // The array is built once here so that every payment field in addMorePayment shares the
        // same filter.
        mInputFilter = new InputFilter[]{new CashierInputFilter()}; //输入框数字小数点控制
        mDialog = new LoadingDialog(this);
        items = new ArrayList<>();
        itemsBeanList = new ArrayList<>();
        df = new DecimalFormat("#.##");
        // All per-row arrays are sized to numLay and indexed by slot. They are allocated before
        // initPaymentData starts, since its callback may build the first payment row into
        // mSpModeOfPayments and mEtPrices.
        mLtvGoodsContainer = new ListItemView[numLay];
        mBtDel = new TextView[numLay];
        mTvGoodsType = new TextView[numLay];
        mSpImei = new ImageTextButton[numLay];
        mTvAddImei = new TextView[numLay];
        mSpColor = new ImageTextButton[numLay];
        mEtReceiptQty = new EditText[numLay];
        mEtUnitPrice = new EditText[numLay];
        mFetUnitPrice = new TextInputLayout[numLay];
        mRemark = new EditText[numLay];
        itemsBeen = new ItemsBean[numLay];
        imeiList = new String[numLay];//imei存放的数组
        mTvGoodsColorImei = new TextView[numLay];
        mTvLastPrice = new TextView[numLay];
        mETotalPrice = new TextView[numLay];
        imie = new String[numLay];
        mSpModeOfPayments = new ImageTextButton[numLay];
        mEtPrices = new EditText[numLay];


        initPopWindow();
        // Asynchronous; its callback reads mTag, which is assigned further down in this method
        // from the bundle.
        initPaymentData();
        // Assumes a permission object was saved earlier under "permission", since the next line
        // reads it without a null check.
        permission = (MdyPermission) SPUtils.getObject(PurchaseOrderActivity.this, "permission");
        if (permission.getJhd() != null && permission.getJhd().contains("other")) {
            isShowWarehouse = true;
        } else {
            isShowWarehouse = false;
        }

        mBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mEtGoods.setOnClickListener(this);
        mIvScanner.setOnClickListener(this);
        mLlChooseUnits.setOnClickListener(this);
        mIvChooseUnit.setOnClickListener(this);
        mEtChooseEmloyee.setOnClickListener(this);
        mIvChooseEmloyee.setOnClickListener(this);
        mEtChooseTime.setOnClickListener(this);
        mLlAddPayment.setOnClickListener(this);
        etWarehouseName.setOnClickListener(this);
        ivWarehouseName.setOnClickListener(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without a bundle, mTag stays null and none of the mode branches below run.
        if (bundle != null) {
            orderListData = (OrderListData) bundle.getSerializable("orderListData");
            mTag = bundle.getString("tag");
            hide = bundle.getString("hide");
            isAudting = bundle.getString("isAudting");
            actionType = bundle.getString("actionType");
            permissionTag = bundle.getString("permissionTag");
            needRefresh = bundle.getBoolean("needRefresh");
            if (bundle.get("messageNum") != null) {
                mNumTag = (int) bundle.get("messageNum");
            }
            if (hide != null && "hide".equals(hide)) {
                mTvSave.setVisibility(View.GONE);
            }
            // Must run after mNumTag is read from the bundle, because the badge depends on it.
            setMenuNum(); /* 获取小图标标注的数目*/
            // Only purchase orders show the warehouse row. Without the "other" permission the row
            // is greyed and cannot be tapped, so the warehouse stays the login office set at the
            // end of onCreate.
            if ("查看进货单".equals(mTag) || "进货单".equals(mTag)) {
                llWarehouseName.setVisibility(View.VISIBLE);
                if (isShowWarehouse) {
                    llWarehouseName.setBackground(ContextCompat.getDrawable(this, R.color.white));
                    etWarehouseName.setClickable(true);
                    ivWarehouseName.setClickable(true);
                } else {
                    llWarehouseName.setBackground(ContextCompat.getDrawable(this, R.color.color_e6e6e6));
                    etWarehouseName.setClickable(false);
                    ivWarehouseName.setClickable(false);
                }
            }
            // View branches hide the editing panels and request the stored document. Purchase,
            // gift and overage views use "queryReceiptDetails_v2", and the return view uses
            // "querySoldDetails_v2". They also set mUserId, which isCanEditeBoolean compares with
            // the document's creator.
            if ("查看进货单".equals(mTag)) {
                mLlUnitsContainer.setVisibility(View.GONE);
                mLlAddGoods.setVisibility(View.GONE);
                mBack.setText("进货单详情");
                mTvSave.setVisibility(View.GONE);
                mTvGoodsTitle.setText("商品信息");
                mTvReceivablesOrAccountsPayable.setText("实付");
                mUserId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
                billId = orderListData.getReceiptCode();
                mTvId.setText(billId);
                initOrderData(orderListData.getId(), "queryReceiptDetails_v2");
            } else if ("进货单".equals(mTag)) {
                billId = DateUtils.getNewBillCode("JHD");
                mTvId.setText(billId);
                mLlButtonGroup.setVisibility(View.GONE);
                mBack.setText("进货单");
                mTvSave.setText("进货单列表");
                mTvGoodsTitle.setText("商品信息");
                mTvReceivablesOrAccountsPayable.setText("实付");
                String userName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "default");
                String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
                mEtChooseEmloyee.setText(userName);
                mEtChooseTime.setText(DateUtil.getDateStr("yyyy-MM-dd HH:mm:ss"));
                handleId = userId;
            } else if ("进货退货".equals(mTag)) {
                mBack.setText("进货退货");
                mTvSave.setText("进货退货单列表");
                mTvGoodsTitle.setText("退货商品信息");
                mTvReceivablesOrAccountsPayable.setText("实收");
                mLlButtonGroup.setVisibility(View.GONE);
                String userName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "default");
                String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
                mEtChooseEmloyee.setText(userName);
                mEtChooseTime.setText(DateUtil.getDateStr("yyyy-MM-dd HH:mm:ss"));
                handleId = userId;
                mTvId.setText(DateUtils.getNewBillCode("THD"));

            } else if ("查看进货退货单".equals(mTag)) {
                mLlUnitsContainer.setVisibility(View.GONE);
                mLlAddGoods.setVisibility(View.GONE);
                mBack.setText("进货退货单详情");
                mTvSave.setVisibility(View.GONE);
                mTvGoodsTitle.setText("商品信息");
                mTvReceivablesOrAccountsPayable.setText("实收");
                mUserId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
                mTvId.setText(orderListData.getReceiptCode());
                initOrderData(orderListData.getId(), "querySoldDetails_v2");
            } else if ("获赠单".equals(mTag)) {
                mBack.setText("获赠单");
                mTvSave.setText("获赠单列表");
                mTvGoodsTitle.setText("商品信息");
                mLlContainerPayment.setVisibility(View.GONE);
                mLlButtonGroup.setVisibility(View.GONE);
                String userName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "default");
                String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
                mEtChooseEmloyee.setText(userName);
                mEtChooseTime.setText(DateUtil.getDateStr("yyyy-MM-dd HH:mm:ss"));
                handleId = userId;
                billId = DateUtils.getNewBillCode("HZD");
                mTvId.setText(billId);

            } else if ("查看获赠单".equals(mTag)) {
                mLlUnitsContainer.setVisibility(View.GONE);
                mLlAddGoods.setVisibility(View.GONE);
                mBack.setText("获赠单详情");
                mTvGoodsTitle.setText("商品信息");
                mTvSave.setVisibility(View.GONE);
                mLlContainerPayment.setVisibility(View.GONE);
                mLlButtonGroup.setVisibility(View.GONE);
                mUserId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
                billId = orderListData.getReceiptCode();
                mTvId.setText(billId);
                initOrderData(orderListData.getId(), "queryReceiptDetails_v2");

            } else if ("报溢单".equals(mTag)) {
                billId = DateUtils.getNewBillCode("BYD");
                mTvId.setText(billId);
                mBack.setText("报溢单");
                mTvSave.setText("报溢单列表");
                mLlUnitsContainer.setVisibility(View.GONE);
                mLlContainerPayment.setVisibility(View.GONE);
                mLlButtonGroup.setVisibility(View.GONE);
                String userName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "default");
                String userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
                mEtChooseEmloyee.setText(userName);
                mEtChooseTime.setText(DateUtil.getDateStr("yyyy-MM-dd HH:mm:ss"));
                handleId = userId;

            } else if ("查看报溢单".equals(mTag)) {
                mBack.setText("报溢单详情");
                mTvSave.setVisibility(View.GONE);
                mLlContainerPayment.setVisibility(View.GONE);
                mLlButtonGroup.setVisibility(View.GONE);
                mLlContainerPayment.setVisibility(View.GONE);
                mLlAddPayment.setVisibility(View.GONE);
                mLlUnitsContainer.setVisibility(View.GONE);
                mTvId.setText(orderListData.getReceiptCode());
                mTvGoodsTitle.setText("商品信息");
                mUserId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
                billId = orderListData.getReceiptCode();
                mTvId.setText(billId);
                initOrderData(orderListData.getId(), "queryReceiptDetails_v2");
            }
        }
        mDraft.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        // Audit mode relabels the two buttons; onClick checks isAudting again to send pass or
        // reject through shDj instead of saving.
        if ("T".equals(isAudting)) {
            mSubmit.setText("确认过账");
            mDraft.setText("驳回");
            mSubmit.setBackgroundColor(Color.parseColor("#36c335"));
            mDraft.setBackgroundColor(Color.parseColor("#ff6a3f"));
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // These fields seed the date picker. The hour and minute stay as captured here and are
        // appended to whatever day is picked later.
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);

        // New purchase, return and gift orders start on the recent-units panel. Cached units have
        // their money fields zeroed and isLeaf set to "T" before they are listed.
        if ("进货单".equals(mTag) || "进货退货".equals(mTag) || "获赠单".equals(mTag)) {
            mLlUnitsParts.setVisibility(View.VISIBLE);
            mLlOrderLay.setVisibility(View.GONE);
            List<UnitsData> unitsData = SPUtils.getList(PurchaseOrderActivity.this, "UnitsData");
            if (unitsData != null) {
                mCacheUnitsDatas.clear();
                mTempUnitsDatas.clear();
                for (int i = 0; i < unitsData.size(); i++) {
                    unitsData.get(i).setAccountsPayable(0.0);
                    unitsData.get(i).setReceivables(0.0);
                    unitsData.get(i).setIsLeaf("T");
                }
                mCacheUnitsDatas.addAll(unitsData);
                mTempUnitsDatas.addAll(mCacheUnitsDatas);
            } else {
                mZuijinTitle.setVisibility(View.GONE);
            }
            // The anonymous subclass leaves the title view untouched for each row.
            mChooseCapitalUnitsAdapter = new ChooseCapitalUnitsAdapter(this) {
                @Override
                protected void setTitleView(TextView titleTv, UnitsData item) {

                }
            };
            mResultListView.setAdapter(mChooseCapitalUnitsAdapter);
            if (mCacheUnitsDatas != null && mCacheUnitsDatas.size() > 0) {
                mChooseCapitalUnitsAdapter.refreshData(mCacheUnitsDatas);
            }
            // Tapping a recent unit moves it to the front of the cache, then asks the server for
            // its current balances; getDealingsUnitsSuccessOk fills in the unit once that answer
            // arrives.
            mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    mChooserUnitsData = mChooseCapitalUnitsAdapter.getItem(i);
                    putSPList(mChooserUnitsData);
                    queryDealingsUnitsPrice(mChooserUnitsData);
                }
            });
            mChooseUnits1.setOnClickListener(this);
            mChooseUnits2.setOnClickListener(this);
        }

        // 监听 商品层 滑动事件
        mOrderMian.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    LogUtils.e("你正在滑动");
                    mOrderMian.setFocusable(true);
                    mOrderMian.setFocusableInTouchMode(true);
                    mOrderMian.requestFocus();
                    mOrderMian.requestFocusFromTouch();
                    mOrderMianIsMove = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mOrderMianIsMove = false;
                }
                return false;
            }
        });

        // Defaults to the login office. For view modes, the loaded order later replaces both the
        // id and the name.
        warehouseId = extId;
        etWarehouseName.setText(MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default"));
    }

    /**
     * 请求经销商的 单价
     *
     * @param unitsData
     */
    private void queryDealingsUnitsPrice(final UnitsData unitsData) {
        // Sends the chosen unit's id and type ("units" when empty) and asks for page 1 with up to
        // 1000 lines. Status 0 shows the server message, status 2 asks the user to log in again,
        // and any other status hands the data to getDealingsUnitsSuccessOk. A parse failure leaves
        // retBase null, so only the dialog is closed.
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing())
            mDialog.show();
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryDealingsUnitsPrice_v2");
        params.addBodyParameter("id", unitsData.getId());
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (!TextUtils.isEmpty(unitsData.getType())) {
            params.addBodyParameter("type", unitsData.getType());
        } else {
            params.addBodyParameter("type", "units");
        }
        params.addBodyParameter("page", "1");
        params.addBodyParameter("lines", "1000");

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
                            if (mDialog != null)
                                mDialog.dismiss();
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                                if (mDialog != null)
                                    mDialog.dismiss();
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
                        if (mDialog != null)
                            mDialog.dismiss();
                    }
                }

        );
    }

    /**
     * 获取经销商的 单价
     *
     * @param data
     */
    private void getDealingsUnitsSuccessOk(DatamodelBeans<UnitsData> data) {
        // Receivables take precedence over payables: receivables 0 with payables 120.5 shows
        // "应付：￥120.5". When both are 0 or below, the label is cleared and hidden. The chosen
        // unit's id and name become what saveData posts.
        if (mDialog != null)
            mDialog.dismiss();
        if (data != null && data.getData() != null) {
            UnitsData unitsData = data.getData();
            mLlUnitsParts.setVisibility(View.GONE);
            mLlOrderLay.setVisibility(View.VISIBLE);
            mEtGoodsType.setText(unitsData.getName());
            mTvReceivables.setVisibility(View.VISIBLE);
            if (unitsData.getReceivables() > 0) {
                mTvReceivables.setText("应收：￥" + df.format(unitsData.getReceivables()));
            } else if (unitsData.getAccountsPayable() > 0) {
                mTvReceivables.setText("应付：￥" + df.format(unitsData.getAccountsPayable()));
            } else {
                mTvReceivables.setText("");
                mTvReceivables.setVisibility(View.GONE);
            }
            unitsDataName = unitsData.getName();
            unitsDataId = unitsData.getId();
        }

    }

    /**
     * 初始化弹框
     */
    private void initPopWindow() {
        // The popup cannot be touched or focused, so the price field under it keeps focus and its
        // keyboard while the hint shows.
        popWindow = new TextView(this);
        popWindow.setPadding(10, 5, 5, 10);
        popWindow.setTextColor(getResources().getColor(R.color.text_color_999999));
        popWindow.setTextSize(13f);
        popWindow.setBackgroundColor(Color.parseColor("#FCDCD4"));
        popupWindow = new PopupWindow(popWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FCDCD4")));
        popupWindow.setTouchable(false);
        popupWindow.setFocusable(false);
    }

    /**
     * 获取订单接口
     *
     * @param id        订单id
     * @param typeclass 接口类型
     */
    private void initOrderData(String id, String typeclass) {
        // Posts the document id with the given typeclass. Status 40015 goes to backSApp with the
        // server message, and any other non-error status is routed by mTag to the builder for the
        // matching layout.
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing())
            mDialog.show();
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", typeclass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        String urlLogin = Constants.FW_URL;
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelBeans<OrderPostDataBean>> retBase = null;
                        try {
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<OrderPostDataBean>>>() {
                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null)
                                mDialog.dismiss();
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
                            } else if ("查看进货单".equals(mTag)
                                    || "查看获赠单".equals(mTag)
                                    || "查看报溢单".equals(mTag)) {
                                getPurchaseOrderSuccessOk(retBase.getMessage().getData());
                            } else if ("查看进货退货单".equals(mTag)) {
                                getReturnOrderSuccessOk(retBase.getMessage().getData());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null)
                            mDialog.dismiss();

                    }
                }

        );
    }

    /**
     * Builds the view of a loaded purchase, gift or overage order. The creator, status and back
     * flag are copied into orderListData first, because every isCanEditeBoolean call below reads
     * them from there.
     */
    private void getPurchaseOrderSuccessOk(OrderPostDataBean data) {
        orderListData.setCreateId(data.getCreateId());
        orderListData.setStatus(data.getStatus());
        orderListData.setBackFlag(data.getBackFlag());
        mLlUnitsContainer.setVisibility(View.VISIBLE);
        mLlAddGoods.setVisibility(View.VISIBLE);
        mTvReceivables.setVisibility(View.GONE);
        mLlGoodsContainer.setVisibility(View.VISIBLE);
        mLlButtonGroup.setVisibility(View.VISIBLE);
        mLastSaleTime.setVisibility(View.GONE);
        mLlBottomDesc.setVisibility(View.VISIBLE);
        mLlSettleAccounts.setVisibility(View.VISIBLE);
        if (isCanEditeBoolean()) {
            setViewVisibile(true);
        } else {
            setViewVisibile(false);
        }
        // Audit mode runs after the edit check and overrides it: fields are locked and the pickers
        // and add links are hidden, but both decision buttons stay visible.
        if ("T".equals(isAudting)) {
            setViewVisibile(false);
            mLlAddPayment.setVisibility(View.GONE);
            mLlAddGoods.setVisibility(View.GONE);
            mIvChooseUnit.setVisibility(View.GONE);
            ivWarehouseName.setVisibility(View.GONE);
            mIvChooseEmloyee.setVisibility(View.GONE);
            mSubmit.setVisibility(View.VISIBLE);
            mDraft.setVisibility(View.VISIBLE);
            mLlButtonGroup.setVisibility(View.VISIBLE);
        }
        orderId = data.getId();
        if (data.getRemarks() != null) {
            mEtRemark.setText("" + data.getRemarks());
        }
        // Overage orders carry no dealings unit, so their unit fields are left empty and the
        // section is hidden.
        if (!"查看报溢单".equals(mTag)) {
            mTvId.setText("" + data.getReceiptCode());
            mEtGoodsType.setText("" + data.getDealingsUnitsName());
            unitsDataId = data.getDealingsUnitsId();
            unitsDataName = data.getDealingsUnitsName();
        } else {
            mLlUnitsContainer.setVisibility(View.GONE);
        }
        // Handle, create and confirm dates arrive as millisecond strings and are shown with the
        // same pattern; empty or null values show only the label.
        if (!"".equals(data.getHandleDate()) && data.getHandleDate() != null) {
            mEtChooseTime.setText(DateUtils.getTimeFormatStr(Long.parseLong(data.getHandleDate()), "yyyy-MM-dd HH:mm:ss"));
        } else {
            mEtChooseTime.setText("");
        }
        mEtChooseEmloyee.setText(data.getHandleName());
        etWarehouseName.setText(data.getWarehouseName());
        warehouseId = data.getWarehouseId();
        handleId = data.getHandleId();
        mTvCreator.setText("制单人：" + data.getCreateName());
        if (!"".equals(data.getCreateDate()) && data.getCreateDate() != null) {
            mTvCreateTime.setText("制单时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
        } else {
            mTvCreateTime.setText("制单时间：");
        }
        if (!"".equals(data.getConfirmer()) && data.getConfirmer() != null) {
            mTvReviser.setText("审核人：" + data.getConfirmer());
        } else {
            mTvReviser.setText("审核人：");
        }
        if (!"".equals(data.getConfirmDate()) && data.getConfirmDate() != null) {
            mIvReviseTime.setText("审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
        } else {
            mIvReviseTime.setText("审核时间：                                      ");
        }

        // The loaded items replace the list, and pgInt starts after them so rows added later get
        // new slots. Each loaded row's flagnum is set to its index i, which is also its tag on
        // every view.
        items.clear();
        items.addAll(data.getItems());
        pgInt = items.size();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setUnitName(items.get(i).getUnitId());
            if (items.get(i).getCreateDate() != null) {
                items.get(i).setCreateDate("");
            }
            if (items.get(i).getModifyDate() != null) {
                items.get(i).setModifyDate("");
            }

            final MyFrameLayout goodsChildView = (MyFrameLayout) inflater.inflate(R.layout.goods_list_item, null);
            mLlGoodsContainer.addView(goodsChildView);
            goodsChildView.setTag(i);
            // Long-press deletion is wired only when the current user may edit the document.
            if (isCanEditeBoolean()) {
                delGoods(goodsChildView);
            }
            items.get(i).setFlagnum("" + i);
            if (items.get(i).getCreateDate() != null) {
                items.get(i).setCreateDate("");
            }

            // 商品类型
            mTvGoodsType[i] = (TextView) goodsChildView.findViewById(R.id.tv_goodsType);
            mTvGoodsType[i].setTag(i);
            // Uses the name-plus-spec text when the item has a goods name, and the type-plus-spec
            // text otherwise.
            if (items.get(i).getGoodsName() != null) {
                mTvGoodsType[i].setText("" + items.get(i).getNameSpec());
            } else {
                mTvGoodsType[i].setText("" + items.get(i).getTypeSpec());
            }
            //进货数量
            mEtReceiptQty[i] = (EditText) goodsChildView.findViewById(R.id.et_receiptQty);
            mEtReceiptQty[i].setTag(i);
            mEtReceiptQty[i].setText("" + items.get(i).getReceiptQty());
            //IMEI按钮
            mSpImei[i] = (ImageTextButton) goodsChildView.findViewById(R.id.sp_imei);
            mSpImei[i].setTag(i);

            mTvAddImei[i] = (TextView) goodsChildView.findViewById(R.id.tv_add_imei);
            mTvAddImei[i].setTag(i);
            if (isCanEditeBoolean()) {
                mTvAddImei[i].setText("添加串码");
            } else {
                mTvAddImei[i].setText("查看串码详情");
            }
            mRemark[i] = (EditText) goodsChildView.findViewById(R.id.remark);
            mRemark[i].setTag(i);

            if (!(items.get(i).getRemarks() == null)) {
                mRemark[i].setText(items.get(i).getRemarks());
            }
            // IMEI-tracked rows lock the quantity field, because the quantity comes from the scan
            // result count in the request-4 result instead of typing.
            if ("1".equals(items.get(i).getImeiFlag())) {
                hasImei = true;
                mSpImei[i].setVisibility(View.VISIBLE);
                mSpImei[i].setText(items.get(i).getImeiCodes());
                mTvAddImei[i].setVisibility(View.VISIBLE);
                mEtReceiptQty[i].setFocusable(false);
                mEtReceiptQty[i].setFocusableInTouchMode(false);
                mTvAddImei[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The view tag is the slot. Editable rows open the scanner: "三串" when
                        // assistNum is "2", "双串" for other assisted rows, and "批量" with the row's
                        // existing codes otherwise, plus every code on the document as
                        // "alldataList". Read-only rows open the code list instead.
                        ItemsBean mItemsBean = getItemsBean(Integer.parseInt(arg0.getTag().toString()));
                        if (isCanEditeBoolean()) {
                            String alldataList = getAllImeiList();
                            int sum = Integer.parseInt(arg0.getTag().toString());
                            Intent intent = new Intent(PurchaseOrderActivity.this, CaptureActivity.class);
                            if ("T".equals(mItemsBean.getIsImeiAssist())) {
                                if ("2".equals(mItemsBean.getAssistNum())) {
                                    intent.putExtra("tag", "三串");
                                } else {
                                    intent.putExtra("tag", "双串");
                                }
                                intent.putExtra("itemsBean", mItemsBean);
                            } else {
                                intent.putExtra("tag", "批量");
                                intent.putExtra("dataList", mItemsBean.getImeiCodes());
                            }
                            intent.putExtra("billId", billId);
                            if (alldataList != null) {
                                intent.putExtra("alldataList", alldataList);
                            }
                            intent.putExtra("num", sum);
                            startActivityForResult(intent, 4);
                            CheckImeiTools mCheckImeiTools = new CheckImeiTools();
                            mCheckImeiTools.checkIsExist();
                        } else {
                            toSeeImei(arg0);
                        }
                    }
                });
                if (isCanEditeBoolean()) {
                    mSpImei[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            String alldataList = getAllImeiList();
                            int sum = Integer.parseInt(arg0.getTag().toString());
                            ItemsBean mItemsBean = getItemsBean(sum);
                            Intent intent = new Intent(PurchaseOrderActivity.this, CaptureActivity.class);
                            if ("T".equals(mItemsBean.getIsImeiAssist())) {
                                if ("2".equals(mItemsBean.getAssistNum())) {
                                    intent.putExtra("tag", "三串");
                                } else {
                                    intent.putExtra("tag", "双串");
                                }
                                intent.putExtra("itemsBean", mItemsBean);
                            } else {
                                intent.putExtra("tag", "批量");
                            }
                            intent.putExtra("billId", billId);
                            if (alldataList != null) {
                                intent.putExtra("alldataList", alldataList);
                            }
                            intent.putExtra("dataList", mItemsBean.getImeiCodes());
                            intent.putExtra("num", sum);
                            startActivityForResult(intent, 4);
                            CheckImeiTools mCheckImeiTools = new CheckImeiTools();
                            mCheckImeiTools.checkIsExist();
                        }
                    });
                } else {
                    // Read-only IMEI rows keep their code text but lose the click handler; the
                    // field's drawable is cleared and the remark hint is emptied.
                    mSpImei[i].setClickable(false);
                    mSpImei[i].setImageDrawable();
                    mRemark[i].setHint("");
                }
            } else {
                hasImei = false;
                mSpImei[i].setVisibility(View.INVISIBLE);
                mTvAddImei[i].setVisibility(View.INVISIBLE);
            }
            //颜色按钮
            mSpColor[i] = (ImageTextButton) goodsChildView.findViewById(R.id.sp_color);
            mSpColor[i].setTextColor(Color.parseColor("#ff6a3f"));
            mSpColor[i].setTag(i);
            mSpColor[i].setText("" + items.get(i).getColorLabel());
            //进货价
            mEtUnitPrice[i] = (EditText) goodsChildView.findViewById(R.id.et_unitPrice);
            mEtUnitPrice[i].setTag(i);
            mEtUnitPrice[i].measure(0, 0);
            // On focus, the popup shows the row's last purchase price and is placed with a y
            // offset of minus twice the field height. For a 40 px field that is 80 px up from the
            // field's bottom, so the popup sits 40 px above the field.
            mEtUnitPrice[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && (!mOrderMianIsMove)) {
                        ItemsBean focusedItem = getItemsBean(Integer.parseInt(v.getTag().toString()));
                        if (!TextUtils.isEmpty(focusedItem.getLastPrice())) {
                            popWindow.setText("最近进货价:" + df.format(Double.parseDouble(focusedItem.getLastPrice())));
                        } else {
                            popWindow.setText("最近进货价:  ");
                        }
                        popupWindow.showAsDropDown(mEtUnitPrice[Integer.parseInt(v.getTag().toString())], 0, -2 * mEtUnitPrice[Integer.parseInt(v.getTag().toString())].getHeight());
                    } else {
                        popupWindow.dismiss();
                    }
                }
            });
            //备注
            mRemark[i] = (EditText) goodsChildView.findViewById(R.id.remark);
            mRemark[i].setTag(i);
            // Empty or null remarks both produce an empty field, so saveData never reads a null
            // remark from the view.
            if (!("".equals(items.get(i).getRemarks()) || items.get(i).getRemarks() == null)) {
                mRemark[i].setText("" + items.get(i).getRemarks());
            } else {
                mRemark[i].setText("");
            }

            // Editable rows get live watchers that copy quantity and price back into the row's
            // bean and refresh the totals line after each change.
            if (isCanEditeBoolean()) {
                mEtUnitPrice[i].setText("" + df.format(Double.parseDouble(items.get(i).getUnitPrice())));
                if (!hasImei) {
                    mEtReceiptQty[i].setFocusable(true);
                    mEtReceiptQty[i].setFocusableInTouchMode(true);
                    mEtReceiptQty[i].setHint("输入数量");
                    mEtReceiptQty[i].setBackgroundResource(R.drawable.rectangle);
                }
                mSpColor[i].setClickable(true);
                mSpColor[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int num = Integer.parseInt(view.getTag().toString());
                        gotoChooseColorActivity(view, items.get(num).getGoodsId());
                    }
                });
                mEtUnitPrice[i].setFocusable(true);
                mEtUnitPrice[i].setEnabled(true);
                mEtUnitPrice[i].setBackgroundResource(R.drawable.rectangle);
                final double computedPrice = computedPrice();
                int allCount = computerdAcount();
                // Gift views use the action bar color for the totals line; every other mode uses
                // the fixed cyan.
                if ("查看获赠单".equals(mTag)) {
                    mTvSum.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));
                } else {
                    mTvSum.setTextColor(Color.parseColor("#00faf6"));
                }
                mTvSum.setText("共" + allCount + "件商品   ￥" + df.format(computedPrice));

                // Shadows the pgInt field on purpose, so the watchers below keep this row's slot
                // instead of reading the next free slot later.
                final int pgInt = i;
                mEtReceiptQty[i].addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // An emptied quantity is stored as "0", so computedPrice and
                        // computerdAcount still parse it.
                        ItemsBean mItemsBean = getItemsBean(pgInt);
                        if (TextUtils.isEmpty(s)) {
                            mItemsBean.setReceiptQty("0");
                        } else {
                            mItemsBean.setReceiptQty(mEtReceiptQty[pgInt].getText().toString());
                        }
                        double computedPrice1 = computedPrice();
                        int allCount1 = computerdAcount();
                        if ("查看获赠单".equals(mTag)) {
                            mTvSum.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));
                        } else {
                            mTvSum.setTextColor(Color.parseColor("#00faf6"));
                        }
                        mTvSum.setText("共" + allCount1 + "件商品   ￥" + df.format(computedPrice1));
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
                        ItemsBean mItemsBean = getItemsBean(pgInt);
                        // A leading "." is replaced by "0." with the cursor at the end. The
                        // setText call fires this watcher again with "0.", which no longer starts
                        // with ".", so it does not loop.
                        if (s.toString().startsWith(".")) {
                            mEtUnitPrice[pgInt].setText("0.");
                            CharSequence lastPrice = mEtUnitPrice[pgInt].getText();
                            if (lastPrice instanceof Spannable) {
                                Spannable spanText = (Spannable) lastPrice;
                                Selection.setSelection(spanText, lastPrice.length());
                            }
                        }
                        // An empty price is stored as "". computedPrice counts it as 0, and
                        // saveData refuses to submit while it stays empty.
                        if (TextUtils.isEmpty(s)) {
                            mItemsBean.setUnitPrice("");
                        } else {
                            // Only the exact text "0" triggers the zero-cost warning; "0.0" or
                            // "0.00" show the last-price hint instead.
                            if ("0".equals(s.toString())) {
                                popWindow.setText("入库单价为0！会造成成本均价不准确！");
                            } else if (!TextUtils.isEmpty(mItemsBean.getLastPrice())) {
                                popWindow.setText("最近进货价:" + df.format(Double.parseDouble(mItemsBean.getLastPrice())));
                            } else {
                                popWindow.setText("最近进货价:  ");
                            }
                            mItemsBean.setUnitPrice(mEtUnitPrice[pgInt].getText().toString());
                        }
                        double computedPrice2 = computedPrice();
                        int allCount2 = computerdAcount();
                        if ("查看获赠单".equals(mTag)) {
                            mTvSum.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));
                        } else {
                            mTvSum.setTextColor(Color.parseColor("#00faf6"));
                        }
                        mTvSum.setText("共" + allCount2 + "件商品   ￥" + df.format(computedPrice2));
                    }
                });
                mRemark[i].setFocusable(true);
                mRemark[i].setEnabled(true);
                mEtChooseTime.setClickable(true);
                mEtChooseEmloyee.setClickable(true);
                etWarehouseName.setClickable(true);
            } else {
                // In read-only views, prices are hidden behind "***" only when masking is enabled
                // by permissionTag and hasPermission finds no cost-price right for this tag.
                if (permissionTag != null && "permissionTag".equals(permissionTag) && permission != null) {
                    if (hasPermission(permission)) {
                        mEtUnitPrice[i].setText("" + df.format(Double.parseDouble(items.get(i).getUnitPrice())));
                    } else {
                        mEtUnitPrice[i].setText("");
                        mEtUnitPrice[i].setHint("***");
                    }
                } else {
                    mEtUnitPrice[i].setText("" + df.format(Double.parseDouble(items.get(i).getUnitPrice())));
                }
                mEtReceiptQty[i].setEnabled(false);
                mSpColor[i].setClickable(false);
                mSpColor[i].setImageDrawable();
                mEtUnitPrice[i].setFocusable(false);
                mEtUnitPrice[i].setEnabled(false);
                mRemark[i].setFocusable(false);
                mRemark[i].setEnabled(false);
                mEtChooseTime.setClickable(false);
                mEtChooseEmloyee.setClickable(false);
                etWarehouseName.setClickable(false);
                double computedPrice = computedPrice();
                int allCount = computerdAcount();
                if ("查看获赠单".equals(mTag)) {
                    mTvSum.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));
                } else {
                    mTvSum.setTextColor(Color.parseColor("#00faf6"));
                }
                if (permissionTag != null && "permissionTag".equals(permissionTag)) {
                    if (permission != null) {
                        if (hasPermission(permission)) {
                            mTvSum.setText("共" + allCount + "件商品   ￥" + df.format(computedPrice));
                        } else {
                            mTvSum.setText("共" + allCount + "件商品   ￥ ***");
                        }
                    } else {
                        mTvSum.setText("共" + allCount + "件商品   ￥" + df.format(computedPrice));
                    }
                } else {
                    mTvSum.setText("共" + allCount + "件商品   ￥" + df.format(computedPrice));
                }
            }
        }
        // Only purchase views rebuild payment lines. The server's lines are copied into new beans
        // whose flagnum is their index, so getBiItemsBean can find them by slot.
        if ("查看进货单".equals(mTag)) {
            //付款方式
            mLlContainerPayment.setVisibility(View.VISIBLE);
            itemsBeanList.clear();
            if ((data.getBiItems() != null) && (data.getBiItems().size() > 0)) {
                for (int i = 0; i < data.getBiItems().size(); i++) {
                    BiItemsBean mBiItemsBean = new BiItemsBean();
                    mBiItemsBean.setPaymentMode(data.getBiItems().get(i).getPaymentMode());
                    mBiItemsBean.setPaymentModeName(data.getBiItems().get(i).getPaymentModeName());
                    mBiItemsBean.setBankrollPrice(data.getBiItems().get(i).getBankrollPrice());
                    itemsBeanList.add(mBiItemsBean);
                }
                pmInt = itemsBeanList.size();
                double totalPrices = 0;
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    itemsBeanList.get(i).setFlagnum("" + i);
                    final int number = i;

                    View view = inflater.inflate(R.layout.payment_item, null);
                    mLlContainerPayment.addView(view);
                    view.setTag(i);

                    mSpModeOfPayments[i] = (ImageTextButton) view.findViewById(R.id.sp_mode_of_payment);
                    mSpModeOfPayments[i].setTag(i);
                    mSpModeOfPayments[i].setText("" + itemsBeanList.get(i).getPaymentModeName());
                    mEtPrices[i] = (EditText) view.findViewById(R.id.et_price);
                    mEtPrices[i].setTag(i);
                    if (isCanEditeBoolean()) {
                        mEtPrices[i].setText("" + df.format(Double.parseDouble(itemsBeanList.get(i).getBankrollPrice())));
                        mEtPrices[i].addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (s.toString().startsWith(".")) {
                                    mEtPrices[number].setText("0.");
                                    CharSequence txtPrice = mEtPrices[number].getText();
                                    if (txtPrice instanceof Spannable) {
                                        Spannable spanText = (Spannable) txtPrice;
                                        Selection.setSelection(spanText, txtPrice.length());
                                    }
                                }
                                if (TextUtils.isEmpty(s)) {
                                    getBiItemsBean(number).setBankrollPrice("0");
                                } else {
                                    getBiItemsBean(number).setBankrollPrice(s.toString());
                                }
                                // Re-adds every payment field's current text, counting blank
                                // fields as 0, so the total always matches what is on screen.
                                double summary = 0;
                                for (int i = 0; i < itemsBeanList.size(); i++) {
                                    if (!("".equals(mEtPrices[i].getText().toString()) || mEtPrices[i].getText().toString() == null)) {
                                        summary += Double.parseDouble(mEtPrices[i].getText().toString());
                                    } else {
                                        summary +=0 ;
                                    }
                                }
                                mTvAccounts.setText("￥" + df.format(summary));
                            }
                        });
                        mSpModeOfPayments[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int num = Integer.parseInt(v.getTag().toString());
                                Intent intent = new Intent(PurchaseOrderActivity.this, ChooserPayModeActivity.class);
                                intent.putExtra("num", num);
                                startActivityForResult(intent, 101);
                            }
                        });
                        mTvAccounts.setText("￥" + df.format(totalPrices));
                    } else {
                        if(permissionTag != null && "permissionTag".equals(permissionTag) && permission != null) {
                            if(hasPermission(permission)) {
                                mEtPrices[i].setText("" + df.format(Double.parseDouble(itemsBeanList.get(i).getBankrollPrice())));
                            } else {
                                mEtPrices[i].setText("");
                                mEtPrices[i].setHint("***");
                            }
                        } else {
                            mEtPrices[i].setText("" + df.format(Double.parseDouble(itemsBeanList.get(i).getBankrollPrice())));
                        }
                        mSpModeOfPayments[i].setImageDrawable();
                        mSpModeOfPayments[i].setClickable(false);
                        mEtPrices[i].setClickable(false);
                        mEtPrices[i].setFocusable(false);
                        mEtPrices[i].setEnabled(false);
                    }
                    // Running total: after lines of 100 and 50.5 it reads 150.5. The accounts
                    // label is rewritten after each line, masked or not, so the final value is the
                    // full sum.
                    totalPrices += Double.parseDouble(itemsBeanList.get(i).getBankrollPrice());
                    if(permissionTag != null && "permissionTag".equals(permissionTag) && permission != null) {
                        if(hasPermission(permission)) {
                            mTvAccounts.setText("￥" + df.format(totalPrices));
                        } else {
                            mTvAccounts.setText("￥ ***");
                        }
                    } else {
                        mTvAccounts.setText("￥" + df.format(totalPrices));
                    }
                }
            } else {
                // An editable order with no stored payment gets one cash line, so there is always
                // a line to fill before saving.
                if (isCanEditeBoolean() && pmInt == 0) {
                    addMorePayment();
                    mSpModeOfPayments[0].setText("现金");
                    itemsBeanList.get(0).setPaymentMode("cashpay");
                }
            }
            // The totals line is written again after all rows and payments, applying the same
            // price masking as the rows.
            final double computedPrice3 = computedPrice();
            final int allCount3 = computerdAcount();
            if(permissionTag != null && "permissionTag".equals(permissionTag) && permission != null) {
                if(hasPermission(permission)) {
                    mTvSum.setText("共" + allCount3 + "件商品   ￥" + df.format(computedPrice3));
                } else {
                    mTvSum.setText("共" + allCount3 + "件商品   ￥ ***");
                }
            } else {
                mTvSum.setText("共" + allCount3 + "件商品   ￥" + df.format(computedPrice3));
            }
        } else if ("查看获赠单".equals(mTag) || "查看报溢单".equals(mTag)) {
            mLlContainerPayment.setVisibility(View.GONE);
            mLlAddPayment.setVisibility(View.GONE);
        }
    }

	/**
	 * Each viewed document kind has its own permission string, and the cost-price right is present
	 * when that string contains "costprice". The purchase view reads getCmgz. Tags without a
	 * branch, including every new-order tag, get false.
	 */
	private boolean hasPermission(MdyPermission permission) {
		boolean isHas = false;
		if ("查看进货单".equals(mTag)) {
			if (permission.getCmgz() != null
					&& permission.getCmgz().contains("costprice")) {
				isHas = true;
			}
		} else if ("查看进货退货单".equals(mTag)) {
			if (permission.getJhth() != null
					&& permission.getJhth().contains("costprice")) {
				isHas = true;
			}
		} else if ("查看获赠单".equals(mTag)) {
			if (permission.getHzd() != null
					&& permission.getHzd().contains("costprice")) {
				isHas = true;
			}
		} else if ("查看报溢单".equals(mTag)) {
			if (permission.getByd() != null
					&& permission.getByd().contains("costprice")) {
				isHas = true;
			}
		}
		return isHas;
	}

	/**
	 * Builds the view of a loaded return using the return row layout, which shows the last price
	 * and the server's row total. Unlike the purchase builder it does not copy creator or status
	 * into orderListData, but it does record the office id for later searches.
	 */
	private void getReturnOrderSuccessOk(OrderPostDataBean data) {
		mLlUnitsContainer.setVisibility(View.VISIBLE);
		mLlAddGoods.setVisibility(View.VISIBLE);

		mTvReceivables.setVisibility(View.GONE);
		mLlGoodsContainer.setVisibility(View.VISIBLE);
		mLastSaleTime.setVisibility(View.GONE);
		mLlBottomDesc.setVisibility(View.VISIBLE);
		mLlSettleAccounts.setVisibility(View.VISIBLE);

		if (isCanEditeBoolean()) {
			setViewVisibile(true);
			mSubmit.setVisibility(View.VISIBLE);
			mDraft.setVisibility(View.VISIBLE);
		} else {
			setViewVisibile(false);
		}
		if ("T".equals(isAudting)) {
			setViewVisibile(false);
			mLlAddPayment.setVisibility(View.GONE);
			mLlAddGoods.setVisibility(View.GONE);
			mIvChooseUnit.setVisibility(View.GONE);
			mIvChooseEmloyee.setVisibility(View.GONE);

			mSubmit.setVisibility(View.VISIBLE);
			mDraft.setVisibility(View.VISIBLE);
			mLlButtonGroup.setVisibility(View.VISIBLE);
		}

		orderId = data.getId();
		queryOfficeId = data.getOfficeId();

		if (data.getRemarks() != null) {
			mEtRemark.setText("" + data.getRemarks());
		}
		mTvId.setText("" + data.getReceiptCode());
		mEtGoodsType.setText("" + data.getDealingsUnitsName());
		unitsDataId = data.getDealingsUnitsId();
		unitsDataName = data.getDealingsUnitsName();
		if (!"".equals(data.getHandleDate()) && data.getHandleDate() != null) {
			mEtChooseTime.setText(
					DateUtils.getTimeFormatStr(Long.parseLong(data.getHandleDate()), "yyyy-MM-dd HH:mm:ss"));
		} else {
			mEtChooseTime.setText("");
		}
		mEtChooseEmloyee.setText("" + data.getHandleName());
		handleId = data.getHandleId();

		mTvCreator.setText("制单人：" + data.getCreateName());
		if (!"".equals(data.getCreateDate()) && data.getCreateDate() != null) {
			mTvCreateTime.setText(
					"创建时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
		} else {
			mTvCreateTime.setText("创建时间：");
		}
		if (!"".equals(data.getConfirmer()) && data.getConfirmer() != null) {
			mTvReviser.setText("审核人：" + data.getConfirmer());
		} else {
			mTvReviser.setText("审核人：");
		}
		if (!"".equals(data.getConfirmDate()) && data.getConfirmDate() != null) {
			mIvReviseTime.setText("审核时间："
					+ DateUtils.getTimeFormatStr(Long.parseLong(data.getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
		} else {
			mIvReviseTime.setText("审核时间：                                      ");
		}

		items.clear();
		items.addAll(data.getItems());
		// The loaded rows' codes seed imeis, so the return search can recognise codes already on
		// this document.
		for(int i = 0;i<items.size();i++){
			imeis.add(items.get(i).getImeiCodes());
		}
		pgInt = items.size();
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setUnitName(items.get(i).getUnitId());
			final MyFrameLayout goodsChildView = (MyFrameLayout) inflater.inflate(R.layout.goods_list_return_item,
					null);
			mLlGoodsContainer.addView(goodsChildView);
			goodsChildView.setTag(i);
			if (isCanEditeBoolean()) {
				delGoods(goodsChildView);
			}
			items.get(i).setFlagnum("" + i);
			if (items.get(i).getCreateDate() != null) {
				items.get(i).setCreateDate("");
			}
			mTvGoodsType[i] = (TextView) goodsChildView.findViewById(R.id.tv_goodsType);
			mTvGoodsType[i].setTag(i);
			mTvGoodsType[i].setText(items.get(i).getNameSpec());

			mTvGoodsColorImei[i] = (TextView) goodsChildView.findViewById(R.id.et_goods_color_imei);
			
			mTvGoodsColorImei[i].setTag(i);
			mTvLastPrice[i] = (TextView) goodsChildView.findViewById(R.id.tv_lastPrice);
			mTvLastPrice[i].setTag(i);
			if (!TextUtils.isEmpty(items.get(i).getLastPrice())) {
				mTvLastPrice[i]
						.setText("最近进货价：￥" + df.format(Double.parseDouble(items.get(i).getLastPrice())));
			} else {
				mTvLastPrice[i].setText("最近进货价：￥0");
			}
			mEtReceiptQty[i] = (EditText) goodsChildView.findViewById(R.id.et_receiptQty);
			mEtReceiptQty[i].setTag(i);
			// The quantity goes through df, so a stored "2.0" shows as "2".
			mEtReceiptQty[i].setText("" + df.format(Double.parseDouble(items.get(i).getReceiptQty())));
			mEtUnitPrice[i] = (EditText) goodsChildView.findViewById(R.id.et_unitPrice);
			mEtUnitPrice[i].setTag(i);

			// 测量尺寸
			mEtUnitPrice[i].measure(0, 0);
			mEtUnitPrice[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					int x = 0;
					if (hasFocus && !mOrderMianIsMove) {

						// 赋值最进进货价
						String lastPrice = getItemsBean((int) v.getTag()).getLastPrice();
						if (!TextUtils.isEmpty(lastPrice)) {
							popWindow.setText(
									"最近进货价:" + df.format(Double.parseDouble(lastPrice)));
						} else {
							popWindow.setText("最近进货价:  ");
						}
						popupWindow.showAsDropDown(mEtUnitPrice[(int) v.getTag()], x,
								-mEtUnitPrice[(int) v.getTag()].getHeight() * 2);

					} else {
						popupWindow.dismiss();
					}
				}
			});

			mETotalPrice[i] = (TextView) goodsChildView.findViewById(R.id.et_totalPrice);
			mETotalPrice[i].setTag(i);
			mETotalPrice[i].setText("" + df.format(Double.parseDouble(items.get(i).getTotalPrice())));
			mRemark[i] = (EditText) goodsChildView.findViewById(R.id.remark);
			mRemark[i].setTag(i);
			if (items.get(i).getRemarks() != null) {
				mRemark[i].setText("" + items.get(i).getRemarks());
			}
			
			// For IMEI rows, color and codes share one tappable text that opens the code list, and
			// the quantity field is locked.
			if ("1".equals(items.get(i).getImeiFlag())) {// 商品有imei码
				hasImei = true;
				mTvGoodsColorImei[i].setText(items.get(i).getColorLabel() + "  " + items.get(i).getImeiCodes());
	
				mTvGoodsColorImei[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						toSeeImei(v);
					}
				});
				mEtReceiptQty[i].setFocusable(false);
				mEtReceiptQty[i].setFocusableInTouchMode(false);
			} else {// 商品无imei码
				hasImei = false;
				mTvGoodsColorImei[i].setText("" + items.get(i).getColorLabel());
			}

			if (isCanEditeBoolean()) {
				mEtUnitPrice[i].setText("" + df.format(Double.parseDouble(items.get(i).getUnitPrice())));
				mEtUnitPrice[i].setFocusable(true);
				mEtUnitPrice[i].setEnabled(true);
				if (!hasImei) {
					mEtReceiptQty[i].setFocusable(true);
					mEtReceiptQty[i].setFocusableInTouchMode(true);
					mEtReceiptQty[i].setHint("输入数量");
					mEtReceiptQty[i].setBackgroundResource(R.drawable.rectangle);
				}
				// Captures the slot for the watchers; the later int number inside the watchers is
				// a separate local holding the item count.
				final int number = i;

				mEtReceiptQty[i].addTextChangedListener(new TextWatcher() {

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						ItemsBean itemsBean = getItemsBean(number);
						if (TextUtils.isEmpty(s)) {
							itemsBean.setReceiptQty("0");
						} else {
							itemsBean.setReceiptQty(mEtReceiptQty[number].getText().toString());
						}
						double totalPrices = computedPrice();
						int number = computerdAcount();
						mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrices));
					}
				});

				// 单价
				mEtUnitPrice[i].addTextChangedListener(new TextWatcher() {

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {

						ItemsBean itemsBean = getItemsBean(number);
						if (s.toString().startsWith(".")) {
							mEtUnitPrice[number].setText("0.");
							// 设置光标到最后一位
							CharSequence text = mEtUnitPrice[number].getText();
							if (text instanceof Spannable) {
								Spannable spanText = (Spannable) text;
								Selection.setSelection(spanText, text.length());
							}
						}

						if (TextUtils.isEmpty(s)) {
							itemsBean.setUnitPrice("");
						} else {
							if ("0".equals(s.toString())) {
								popWindow.setText("入库单价为0！会造成成本均价不准确！");
							} else {

								if (!TextUtils.isEmpty(itemsBean.getLastPrice())) {
									popWindow.setText("最近进货价:"
											+ df.format(Double.parseDouble(itemsBean.getLastPrice())));
								} else {
									popWindow.setText("最近进货价:  ");
								}
							}
							itemsBean.setUnitPrice(mEtUnitPrice[number].getText().toString());
						}
						double totalPrices = computedPrice();
						int number = computerdAcount();
						mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrices));
					}
				});
				mRemark[i].setFocusable(true);
				mRemark[i].setEnabled(true);

				mEtChooseTime.setClickable(true);
				mEtChooseEmloyee.setClickable(true);

			} else {
				if (permissionTag != null && "permissionTag".equals(permissionTag) && permission != null) {
					// 不可编辑，只查看的情况，判断有无权限，无权限费显示
					if (hasPermission(permission)) {
						mEtUnitPrice[i].setText("" + df.format(Double.parseDouble(items.get(i).getUnitPrice())));
					} else {
						mEtUnitPrice[i].setText("");
						mEtUnitPrice[i].setHint("***");
					}
				} else {
					mEtUnitPrice[i].setText("" + df.format(Double.parseDouble(items.get(i).getUnitPrice())));
				}

				mEtUnitPrice[i].setFocusable(false);
				mEtUnitPrice[i].setEnabled(false);

				mRemark[i].setFocusable(false);
				mRemark[i].setEnabled(false);

				mEtChooseTime.setClickable(false);
				mEtChooseEmloyee.setClickable(false);
			}
		}
		// 支付方式
		itemsBeanList.clear();
		// Payment lines are rebuilt the same way as in the purchase builder, with flagnum equal to
		// the index and editing or masking chosen by isCanEditeBoolean.
		if (data.getBiItems() != null && data.getBiItems().size() > 0) {
			for (int i = 0; i < data.getBiItems().size(); i++) {
				BiItemsBean biItempBean = new BiItemsBean();
				biItempBean.setPaymentMode(data.getBiItems().get(i).getPaymentMode());
				biItempBean.setPaymentModeName(data.getBiItems().get(i).getPaymentModeName());
				biItempBean.setBankrollPrice(data.getBiItems().get(i).getBankrollPrice());
				itemsBeanList.add(biItempBean);

			}

			pmInt = itemsBeanList.size();
			double sum = 0;
			for (int i = 0; i < itemsBeanList.size(); i++) {
				itemsBeanList.get(i).setFlagnum("" + i);
				final int number = i;
				View child = inflater.inflate(R.layout.payment_item, null);
				mLlContainerPayment.addView(child);

				child.setTag(i);

				mSpModeOfPayments[i] = (ImageTextButton) child.findViewById(R.id.sp_mode_of_payment);
				mSpModeOfPayments[i].setTag(i);
				mSpModeOfPayments[i].setText(itemsBeanList.get(i).getPaymentModeName());
				mEtPrices[i] = (EditText) child.findViewById(R.id.et_price);
				mEtPrices[i].setTag(i);

				if (isCanEditeBoolean()) {
					mEtPrices[i].setText("" + df.format(Double.parseDouble(itemsBeanList.get(i).getBankrollPrice())));

					// 支付方式的实际价钱
					mEtPrices[i].addTextChangedListener(new TextWatcher() {

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							if (s.toString().startsWith(".")) {
								mEtPrices[number].setText("0.");
								// 设置光标到最后一位
								CharSequence text = mEtPrices[number].getText();
								if (text instanceof Spannable) {
									Spannable spanText = (Spannable) text;
									Selection.setSelection(spanText, text.length());
								}
							}
							if (TextUtils.isEmpty(s)) {
								getBiItemsBean(number).setBankrollPrice("0");
							} else {
								getBiItemsBean(number).setBankrollPrice(s.toString());
							}

							// 总金额，空输入按0计
							double totalPrice = 0;
							for (int j = 0; j < itemsBeanList.size(); j++) {
								String priceText = mEtPrices[j].getText().toString();
								if (!TextUtils.isEmpty(priceText)) {
									totalPrice += Double.parseDouble(priceText);
								}
							}
							mTvAccounts.setText("￥" + df.format(totalPrice));

						}

					});

					mSpModeOfPayments[i].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int num = Integer.parseInt(v.getTag().toString());
							Intent intent = new Intent(PurchaseOrderActivity.this, ChooserPayModeActivity.class);
							intent.putExtra("num", num);
							startActivityForResult(intent, 101);
						}
					});

				} else {
					if (permissionTag != null && "permissionTag".equals(permissionTag) && permission != null) {
						if (hasPermission(permission)) {
							mEtPrices[i].setText(
									"" + df.format(Double.parseDouble(itemsBeanList.get(i).getBankrollPrice())));
						} else {
							mEtPrices[i].setText("");
							mEtPrices[i].setHint("***");
						}

					} else {
						mEtPrices[i]
								.setText("" + df.format(Double.parseDouble(itemsBeanList.get(i).getBankrollPrice())));
					}
					mEtPrices[i].setClickable(false);
					mEtPrices[i].setFocusable(false);
					mEtPrices[i].setEnabled(false);
					mSpModeOfPayments[i].setClickable(false);
					mSpModeOfPayments[i].setImageDrawable();
				}
				// Sums the stored amounts, not the field texts, so masked fields do not affect the
				// total.
				sum += Double.parseDouble(itemsBeanList.get(i).getBankrollPrice());
			}
			if (permissionTag != null && "permissionTag".equals(permissionTag) && permission != null) {
				if (hasPermission(permission)) {
					mTvAccounts.setText("￥" + df.format(sum));
				} else {
					mTvAccounts.setText("￥ ***");
				}
			} else {
				mTvAccounts.setText("￥" + df.format(sum));
			}

		} else if (isCanEditeBoolean() && pmInt == 0) {// 没有支付方式，则添加现金
			addMorePayment();
			mSpModeOfPayments[0].setText("现金");
			itemsBeanList.get(0).setPaymentMode("cashpay");
		}

		double totalPrices = computedPrice();
		int number = computerdAcount();
		if (permissionTag != null && "permissionTag".equals(permissionTag) && permission != null) {
			if (hasPermission(permission)) {
				mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrices));
			} else {
				mTvSum.setText("共" + number + "件商品   ￥ ***");
			}
		} else {
			mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrices));
		}
	}

    /**
     * Toggles focus and clickability of the header fields for editing. Visibility of the add links
     * and buttons changes only outside audit mode, because the audit branches set their own.
     */
    private void setViewVisibile(boolean isCanEdit) {

        etWarehouseName.setFocusable(isCanEdit);//门店名称

        ivWarehouseName.setFocusable(isCanEdit);
        mEtGoodsType.setFocusable(isCanEdit);
        mEtGoodsType.setEnabled(isCanEdit);//商品类型

        mIvChooseUnit.setClickable(isCanEdit);
        mLlChooseUnits.setClickable(isCanEdit);//单位

        mEtGoods.setClickable(isCanEdit);
        mIvScanner.setClickable(isCanEdit);// 扫码图标
        mEtChooseEmloyee.setClickable(isCanEdit);//选经手人
        mEtChooseTime.setClickable(isCanEdit);
        mEtRemark.setFocusable(isCanEdit);
        mEtRemark.setEnabled(isCanEdit);

        mLlAddPayment.setFocusable(isCanEdit);
        mLlAddPayment.setEnabled(isCanEdit);

        if (!"T".equals(isAudting)) {


            if (isCanEdit) {

                mLlButtonGroup.setVisibility(View.VISIBLE);
                mLlAddPayment.setVisibility(View.VISIBLE);
                mLlAddGoods.setVisibility(View.VISIBLE);
            }else {

                mIvChooseUnit.setVisibility(View.GONE);
                ivWarehouseName.setVisibility(View.GONE);
                mIvChooseEmloyee.setVisibility(View.GONE);
                mLlAddGoods.setVisibility(View.GONE);
                mLlAddPayment.setVisibility(View.GONE);
                mLlButtonGroup.setVisibility(View.GONE);
                mEtRemark.setHint("");


            }
        }


    }

    /**
     * Editing is allowed only outside audit mode, for the document's creator, and only when it was
     * sent back (backFlag "T") or is still "new". For example, the creator viewing a document with
     * status "auditing" and backFlag "F" gets false. It relies on mUserId and orderListData, which
     * are set by the view branches of onCreate.
     */
    private boolean isCanEditeBoolean() {

        if ("T".equals(isAudting)){
            return false;
        }else {

            return mUserId.equals(orderListData.getCreateId())&&
                    ("T".equals(orderListData.getBackFlag())||"new".equals(orderListData.getStatus()));
        }
    }

    /**
     * Routes taps for every header and bottom control; pickers are started with requests whose
     * results return through onActivityResult.
     */
    @Override
    public void onClick(View view) {
        String content = "";
        switch (view.getId()) {
            // The refresh flag is posted before finishing, so the list screen learns whether
            // anything was saved.
            case R.id.back:
                EventBus.getDefault().post(new RefreshEvent(needRefresh));
                finish();
                break;

            // Without the other-warehouse permission, the picker is limited to the login office
            // through extId; with it, "delFlag" "0" is sent instead. The result comes back as
            // request 11.
            case R.id.et_warehouseName:
            case R.id.tv_warehouseName:
                if (!hasOpen) {
                    hasOpen = true;
                    Intent intent = new Intent(this, ChooserStoreActivity.class);
                    if (!isShowWarehouse) {
                        intent.putExtra("extId", extId);
                    }else {
                        intent.putExtra("delFlag", "0");
                    }
                    intent.putExtra("tag", "选择门店");
                    startActivityForResult(intent, 11);
                }
                break;

            // Non-purchase tags ask the scanner for "串码" mode. Purchase tags send only "单次", and
            // their result opens the goods picker.
            case R.id.iv_scanner:
                if (!hasOpen) {
                    hasOpen = true;
                    Intent intent = new Intent(this, CaptureActivity.class);
                    intent.putExtra("tag","单次");

                    if ("进货退货".equals(mTag)||"查看进货退货单".equals(mTag)||"报溢单".equals(mTag)||"查看报溢单".equals(mTag)||"获赠单".equals(mTag)||"查看获赠单".equals(mTag)) {

                        intent.putExtra("type", "串码");

                    }

                    startActivityForResult(intent, 2);

                }

                break;

            case R.id.ll_add_payment:

                addMorePayment();

                break;


            // In audit mode this is reject, confirmed in a dialog with an input box whose text
            // becomes the reason; otherwise it saves the document as a draft with status "new".
            case R.id.draft:

                if ("T".equals(isAudting)){
                    content = "确定驳回此单据？";

                    new CustomerDialog(this,content,true,null,null){
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String inputEdit) {

                            if (!TextUtils.isEmpty(inputEdit)){
                                reason = inputEdit;
                            }

                            shDj("1",orderListData.getId(),orderListData.getReceiptType());
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String inputEdit) {
                            dialog.dismiss();
                        }
                    };

                }else {
                    content = "确定存为草稿？";
                    new CustomerDialog(this,content){
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String inputEdit) {

                            saveData("new");
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String inputEdit) {
                            dialog.dismiss();

                        }
                    };

                }

                break;

            // Audit mode passes the bill through shDj with type "2". Otherwise the document is
            // saved with status "auditing", which submits it.
            case R.id.submit:

                if ("T".equals(isAudting)){
                    content = "确定通过此单据？";
                }else {
                    content = "确定提交此单据？";
                }

                new CustomerDialog(this,content){
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String inputEdit) {
                        if ("T".equals(isAudting)){
                            shDj("2",orderListData.getId(),orderListData.getReceiptType());
                        }else {
                            saveData("auditing");
                        }
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String inputEdit) {
                        dialog.dismiss();
                    }
                };

                break;

            // Maps both the new and view tags of a kind to that kind's list. The overage view has
            // no branch, so the list opens without a tag.
            case R.id.tv_save:

                if (!hasOpen) {
                    hasOpen = true;
                    Intent intent = new Intent(this, OrderActivity.class);
                    if ("进货单".equals(mTag)||"查看进货单".equals(mTag)) {
                        intent.putExtra("tag", "进货单");
                    }else if ("进货退货".equals(mTag)||"查看进货退货单".equals(mTag)){
                        intent.putExtra("tag", "进货退货");
                    }else if ("获赠单".equals(mTag)||"查看获赠单".equals(mTag)){
                        intent.putExtra("tag", "获赠单");
                    }else if ("报溢单".equals(mTag)){
                        intent.putExtra("tag", "报溢单");
                    }
                    startActivity(intent);
                }

                break;

            case R.id.ll_choose_units:
            case R.id.choose_units1:
            case R.id.choose_units2:
            case R.id.iv_choose_unit:
                if (!hasOpen) {
                    hasOpen = true;
                    Intent intent = new Intent(this, AllUnitsTreeFormActivity.class);
                    startActivityForResult(intent, 3);
                }
                break;

            // Purchase, gift and overage tags use the goods picker and pass the current items; its
            // result returns as request 1. Return tags use the inventory search with the known
            // IMEIs, and that result returns as request 6.
            case R.id.et_goods:
                if (!hasOpen) {
                    hasOpen = true;
                    if ("进货单".equals(mTag)||"获赠单".equals(mTag)||"查看进货单".equals(mTag)||"查看获赠单".equals(mTag)||"报溢单".equals(mTag)) {
                    Intent intent = new Intent(this, GoodsNameActivity.class);
                    Bundle bundle = new Bundle();
                        if (items.size()>0){
                        bundle.putSerializable("items", (Serializable) items);
                    }
                    bundle.putBoolean("isGoodsSpec",true);
                    bundle.putString("tag", "选择");
                    intent.putExtras(bundle);
                            startActivityForResult(intent, 1);

                    }else if ("进货退货".equals(mTag)||"查看进货退货单".equals(mTag)) {
                        Intent intent = new Intent(this, NewSearchGoodsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("imeis",(Serializable)imeis);
                        bundle.putString("tag", "商品");
                        if (queryOfficeId!=null){
                            bundle.putString("queryOfficeId", queryOfficeId);
                        }
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 6);
                    }
                }

                break;

            // Only the day comes from the picker; the hour and minute are the ones captured in
            // onCreate, zero-padded. Month and day are not padded: monthOfYear 2 with hour 9 and
            // minute 5 gives "-3-" and "09:05:00".
            case R.id.et_choose_time:
                mDatePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mDay = dayOfMonth;
                        String hour ="";
                        String mine= "";
                        if (mHour<10){
                            hour = "0"+mHour;
                        }else {
                            hour = ""+mHour;
                        }
                        if (mMinute<10){
                            mine = "0"+mMinute;
                        }else {
                            mine = ""+mMinute;
                        }
                        mEtChooseTime.setText(mYear+"-"+(monthOfYear+1)+"-"+mDay+ " "+hour+":" + mine+":"+"00");
                    }
                }, mYear,mMonth,mDay,false);
                mDatePickerDialog.setVibrate(true);
                mDatePickerDialog.setYearRange(1985, 2028);
                mDatePickerDialog.setCloseOnSingleTapDay(true);
                mDatePickerDialog.show(getSupportFragmentManager(), "PurchaseOrderActivity");
                break;

            // Both the name text and its icon open the employee picker, whose result returns as
            // request 5.
            case R.id.et_choose_emloyee:
            case R.id.iv_choose_emloyee:
                if (!hasOpen) {
                    hasOpen = true;
                    Intent intent = new Intent(this, ChooserStoreActivity.class);
                    intent.putExtra("tag", "选择经手人");
                    startActivityForResult(intent, 5);
                }
                break;

                default:
        }

    }

    // 最近选择的单位缓存，最多保留 10 个，最新的排在最前
    private void putSPList(UnitsData mChooserUnitsData) {

        // With 10 or more cached units, a unit already in the cache is moved to the front, and a
        // new one pushes out the last entry, so the size stays the same. A smaller cache only
        // gains the unit at the front when it is missing; a unit already present keeps its place.
        // The list is written back to SPUtils in each case.
        if (mCacheUnitsDatas!=null&&mCacheUnitsDatas.size()>9) {

            if (mTempUnitsDatas.contains(mChooserUnitsData)) {

                for (int i = mCacheUnitsDatas.size()-1; i >= 0; i--) {

                    if (mChooserUnitsData.getId().equals(mCacheUnitsDatas.get(i).getId())) {
                        mCacheUnitsDatas.remove(i);
                        break;
                    }
                }

                mCacheUnitsDatas.add(0, mChooserUnitsData);
                SPUtils.putList(this, "UnitsData", mCacheUnitsDatas);


                } else {

                    mCacheUnitsDatas.remove(mCacheUnitsDatas.size()-1);
                    mCacheUnitsDatas.add(0, mChooserUnitsData);
                    mTempUnitsDatas.clear();
                    mTempUnitsDatas.addAll(mCacheUnitsDatas);

                    SPUtils.putList(this, "UnitsData", mCacheUnitsDatas);


                }

            } else if (mCacheUnitsDatas.size() == 0) {
                mCacheUnitsDatas.add(0, mChooserUnitsData);
                SPUtils.putList(this, "UnitsData", mCacheUnitsDatas);
            } else {
                mTempUnitsDatas.clear();
                mTempUnitsDatas.addAll(mCacheUnitsDatas);
                if (!mTempUnitsDatas.contains(mChooserUnitsData)) {
                    mCacheUnitsDatas.add(0, mChooserUnitsData);
                }

                SPUtils.putList(this, "UnitsData", mCacheUnitsDatas);
            }

    }

    /**
     * needRefresh is set before validation, so even a save that fails a check marks the list for
     * reload.
     */
    private void saveData(String status) {
        needRefresh = true;
        orderPostDataBean = new OrderPostDataBean();
        // Overage orders need only goods; every other kind also needs a dealings unit chosen.
        if ("报溢单".equals(mTag) || "查看报溢单".equals(mTag)) {
            if ((items.size() == 0)) {
                ToastUtil.showToast("请添加商品");
                return;
            }
        } else {
            if (mEtGoodsType.getText().toString() == null || "".equals(mEtGoodsType.getText().toString())) {
                ToastUtil.showToast("往来单位不能为空");
                return;
            } else if (items.size() == 0) {
                ToastUtil.showToast("请添加商品");
                return;
            }
        }

        // Because && binds tighter than ||, the warehouse name is required only for the two
        // purchase-order tags; every other tag skips that check.
        if (!"查看进货单".equals(mTag) && !"进货单".equals(mTag) || !TextUtils.isEmpty(etWarehouseName.getText().toString())) {
            //添加商品备注
            for (int i = 0; i < items.size(); i++) {
                // The remark is read from the row view in the bean's own flagnum slot, since list
                // positions shift after deletions while slots do not.
                items.get(i).setRemarks("" + mRemark[Integer.parseInt(items.get(i).getFlagnum())].getText().toString());
                String number = items.get(i).getReceiptQty();
                {
                    if (items.get(i).getGoodsName() == null) {
                        items.get(i).setGoodsName(items.get(i).getGoodsType());
                    }
                    if (items.get(i).getSpec() == null) {
                        items.get(i).setSpec(items.get(i).getSpec());
                    }
                    if (number == null) {
                        ToastUtil.showToast(items.get(i).getGoodsName() + "商品数量不能为空");
                        return;
                    }
                    if (items.get(i).getColor() == null) {
                        ToastUtil.showToast(items.get(i).getGoodsName() + "颜色不能为空");
                        return;
                    }

                    // An empty unit price stops the save. The parse below then assumes the stored
                    // text is numeric.
                    if (TextUtils.isEmpty(this.items.get(i).getUnitPrice())) {
                        ToastUtil.showToast(items.get(i).getGoodsName() + "尚未输入金额");
                        return;
                    }
                    double unitPrice = Double.parseDouble(this.items.get(i).getUnitPrice());
                    if (unitPrice < 0) {
                        ToastUtil.showToast(items.get(i).getGoodsName() + "单价金额不能小于0");
                        return;
                    }
                    // The row total is price times quantity, formatted with df: 12.5 × 3 gives
                    // "37.5".
                    double unitTotalPrice = unitPrice * StrUtil.nullToDouble(number);
                    items.get(i).setTotalPrice("" + df.format(unitTotalPrice));
                    if ("".equals(items.get(i).getColor()) || items.get(i).getColor() == null) {
                        ToastUtil.showToast(items.get(i).getGoodsName() + "尚未选择颜色");
                    }
                }

            }

            // View tags resend the loaded document's id; new-order tags send "-1".
            if ("查看进货单".equals(mTag) || "查看进货退货单".equals(mTag) || "查看获赠单".equals(mTag) || "查看报溢单".equals(mTag)) {
                orderPostDataBean.setId(orderId);
            } else if ("进货单".equals(mTag) || "进货退货".equals(mTag) || "获赠单".equals(mTag) || "报溢单".equals(mTag)) {
                orderPostDataBean.setId("-1");
            }

            // Gift orders add actionType "giveaway" plus the dealings unit, overage orders set
            // receiptType "InventoryOverage" without a unit, and purchase and return orders send
            // the unit only.
            if ("获赠单".equals(mTag) || "查看获赠单".equals(mTag)) {
                orderPostDataBean.setActionType("giveaway");
                orderPostDataBean.setDealingsUnitsId(unitsDataId);
                orderPostDataBean.setDealingsUnitsName(unitsDataName);
            } else if ("报溢单".equals(mTag) || "查看报溢单".equals(mTag)) {
                orderPostDataBean.setReceiptType("InventoryOverage");
            } else {
                orderPostDataBean.setDealingsUnitsId(unitsDataId);
                orderPostDataBean.setDealingsUnitsName(unitsDataName);
            }
            orderPostDataBean.setReceiptCode(mTvId.getText().toString());
            orderPostDataBean.setHandleId(handleId);
            orderPostDataBean.setHandleName(mEtChooseEmloyee.getText().toString());
            if (!TextUtils.isEmpty(etWarehouseName.getText().toString())) {
                orderPostDataBean.setWarehouseId(warehouseId);
                orderPostDataBean.setWarehouseName(etWarehouseName.getText().toString());
            }
            orderPostDataBean.setHandleDate("" + mEtChooseTime.getText().toString());
            orderPostDataBean.setRemarks("" + mEtRemark.getText().toString());

            if (items != null) {
                orderPostDataBean.setItems(items);
            }


            // Only purchase and return documents carry payment lines. The paid amount is the
            // accounts label minus its first character, so "￥150.5" becomes "150.5".
            if ("查看进货单".equals(mTag) || "进货单".equals(mTag) || "进货退货".equals(mTag) || "查看进货退货单".equals(mTag)) {
                double totalPrice = computedPrice();
                orderPostDataBean.setPaymentPrice(mTvAccounts.getText().toString().substring(1));
                orderPostDataBean.setTotalPrice("" + df.format(totalPrice));
                if (itemsBeanList != null) {
                    List<BiItemsBean> postBiItems = new ArrayList<>(itemsBeanList);
                    if (itemsBeanList.size() > 0) {
                        for (int i = itemsBeanList.size() - 1; i > 0; i--) {
                            String payment = mSpModeOfPayments[i].getText().toString();
                            if ("".equals(payment)) {
                                ToastUtil.showToast("选择支付方式");
                                return;
                            }
                            String paymentPrice = mEtPrices[i].getText().toString();
                            if ("".equals(paymentPrice)||"0".equals(paymentPrice)) {
                                // Removing from a copy while walking backwards keeps the lower
                                // indices aligned with mSpModeOfPayments and mEtPrices, and the
                                // row still on screen keeps its payment line.
                                postBiItems.remove(i);
                            }

                        }
                    }
                    orderPostDataBean.setBiItems(postBiItems);
                }
            } else {
                double totalPrice = computedPrice();
                orderPostDataBean.setTotalPrice("" + df.format(totalPrice));
            }

            // "new" saves a draft and "auditing" submits; the caller chooses which.
            orderPostDataBean.setStatus(status);
            Gson gson = new Gson();
            postDate = gson.toJson(orderPostDataBean);
            // Purchase, gift and overage documents all go to "saveReceipt_v2", and returns go to
            // "saveSold_v2".
            if ("进货单".equals(mTag) || "查看进货单".equals(mTag)) {
                upData(postDate, "saveReceipt_v2");
            } else if ("进货退货".equals(mTag) || "查看进货退货单".equals(mTag)) {
                upData(postDate, "saveSold_v2");
            } else if ("获赠单".equals(mTag) || "查看获赠单".equals(mTag) || "报溢单".equals(mTag) || "查看报溢单".equals(mTag)) {
                upData(postDate, "saveReceipt_v2");
            }
        } else {
            ToastUtil.showToast("入库仓库不能为空");
        }


    }

    /**
     * Posts the JSON under "postDate". Status 0 shows the server message and status 2 asks for a
     * new login. Any other status counts as saved: a fresh screen of the same kind is opened (view
     * tags map to their new-order tag with hide set), a refresh event is posted, and this screen
     * finishes.
     */
    private void upData(String value, String typeclass) {

        String urlLogin = Constants.FW_URL;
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
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList retBase = null;
                Gson gson = new Gson();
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
                        ShowMsg(retBase.getInfo());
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
                            Intent intent = new Intent(PurchaseOrderActivity.this, PurchaseOrderActivity.class);
                            if ("查看进货单".equals(mTag)) {
                                intent.putExtra("hide", "hide");
                                intent.putExtra("tag", "进货单");
                            } else if ("查看进货退货单".equals(mTag)) {
                                intent.putExtra("hide", "hide");
                                intent.putExtra("tag", "进货退货");
                            } else if ("查看获赠单".equals(mTag)) {
                                intent.putExtra("hide", "hide");
                                intent.putExtra("tag", "获赠单");
                            } else if ("查看报溢单".equals(mTag)) {
                                intent.putExtra("hide", "hide");
                                intent.putExtra("tag", "报溢单");
                            } else {
                                intent.putExtra("tag", mTag);
                            }
                            intent.putExtra("needRefresh", needRefresh);
                            startActivity(intent);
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
	 * 选择完商品以后生成的商品实体
	 *
	 * @param dataBean
	 */
	@SuppressWarnings("deprecation")
	private void addPurchaseGoods(final GoodsNameDataBean dataBean) {
		// Reuses the slot's bean when it already exists; otherwise a new bean gets flagnum equal
		// to the slot and is appended to items.
		if (itemsBeen[pgInt] == null) {
			synchronized(PurchaseOrderActivity.class) {
				if (itemsBeen[pgInt] == null) {
					itemsBeen[pgInt] = new ItemsBean();
					itemsBeen[pgInt].setFlagnum(pgInt+"");
					items.add(itemsBeen[pgInt]);
				}
			}
		}

		// With numLay 1000, slot 998 passes (999 > 999 is false) and slot 999 is refused, which
		// leaves the last array entry unused.
		if(pgInt+1>numLay-1){
			WinToast.toast(PurchaseOrderActivity.this, "\u6700\u591a\u80fd\u6dfb\u52a0"+(numLay-1)+"\u7ec4\u5546\u54c1");
			return;
		}

		final MyFrameLayout goodsChildView = (MyFrameLayout) inflater.inflate(R.layout.goods_list_item, null);//商品的item
		mLlGoodsContainer.addView(goodsChildView);//向线性布局中添加商品
		goodsChildView.setTag(pgInt);

		// Compares mTag with four escaped literals. On a match, deletion is wired without checking
		// isCanEditeBoolean; any other tag needs that check to pass.
		if ("\u8fdb\u8d27\u9000\u8d27".equals(mTag) || "\u8fdb\u8d27\u5355".equals(mTag) ||  "\u83b7\u8d60\u5355".equals(mTag)|| "\u62a5\u6ea2\u5355".equals(mTag)  ){
			delGoods(goodsChildView);
		}else {
			if (isCanEditeBoolean()){
				delGoods(goodsChildView);
			}
		}

		// A missing last price is stored as "0", so the focus popup can always format it.
		if (!TextUtils.isEmpty(dataBean.getLastPrice())){
			itemsBeen[pgInt].setLastPrice(dataBean.getLastPrice());
		}else {
			itemsBeen[pgInt].setLastPrice("0");
		}

		itemsBeen[pgInt].setUnitName(dataBean.getUnitName()+"");
		itemsBeen[pgInt].setUnitId(dataBean.getUnitId()+"");
		itemsBeen[pgInt].setGoodsName(dataBean.getGoodsName());
		itemsBeen[pgInt].setGoodsType(dataBean.getGoodsName());
		itemsBeen[pgInt].setSpec(dataBean.getSpec());
		itemsBeen[pgInt].setSpecLabel(dataBean.getSpecLabel());
		itemsBeen[pgInt].setGoodsTypeId(dataBean.getId());
		itemsBeen[pgInt].setGoodsTypeType(dataBean.getType());
		itemsBeen[pgInt].setUnitName(dataBean.getUnitId()+"");
		itemsBeen[pgInt].setImeiFlag(dataBean.getImeiFlag());
		itemsBeen[pgInt].setIsImeiAssist(dataBean.getIsImeiAssist());
		itemsBeen[pgInt].setAssistNum(dataBean.getAssistNum());


		mTvGoodsType[pgInt] = (TextView) goodsChildView.findViewById(R.id.tv_goodsType);
		mTvGoodsType[pgInt].setTag(pgInt);
		mTvGoodsType[pgInt].setText(dataBean.getNameSpec());

		mSpImei[pgInt] = (ImageTextButton) goodsChildView.findViewById(R.id.sp_imei);
		mSpImei[pgInt].setTag(pgInt);
		mSpImei[pgInt].setHintText("\u70b9\u51fb\u67e5\u770b/\u4fee\u6539\u4e32\u7801");


		mTvAddImei[pgInt] = (TextView) goodsChildView.findViewById(R.id.tv_add_imei);
		mTvAddImei[pgInt].setTag(pgInt);



		mEtReceiptQty[pgInt] = (EditText) goodsChildView.findViewById(R.id.et_receiptQty);
		mEtReceiptQty[pgInt].setTag(pgInt);

		mSpColor[pgInt] = (ImageTextButton) goodsChildView.findViewById(R.id.sp_color);
		mSpColor[pgInt].setTextColor(Color.parseColor("#ff6a3f"));
		mSpColor[pgInt].setHintText("\u9009\u62e9\u989c\u8272");
		mSpColor[pgInt].setTag(pgInt);

		mEtUnitPrice[pgInt] = (EditText) goodsChildView.findViewById(R.id.et_unitPrice);
		mEtUnitPrice[pgInt].setBackgroundResource(R.drawable.rectangle);
		mEtUnitPrice[pgInt].setTag(pgInt);

		mRemark[pgInt] =(EditText) goodsChildView.findViewById(R.id.remark);
		mRemark[pgInt].setTag(pgInt);

		/**给每个购货新增商品的单价输入框设置监听*/
		mEtUnitPrice[pgInt].measure(0,0);

		mEtUnitPrice[pgInt].setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				ItemsBean itemsBean;
				if (hasFocus && !mOrderMianIsMove ) {
					itemsBean = getItemsBean((int)v.getTag());
					if (!TextUtils.isEmpty(itemsBean.getLastPrice())){
						popWindow.setText("\u6700\u8fd1\u8fdb\u8d27\u4ef7:"+df.format(Double.parseDouble(itemsBean.getLastPrice())));
					}else {
						popWindow.setText("\u6700\u8fd1\u8fdb\u8d27\u4ef7:");
					}
					popupWindow.showAsDropDown(mEtUnitPrice[(int)v.getTag()], 0, -mEtUnitPrice[(int)v.getTag()].getHeight()*2);
				} else {
					popupWindow.dismiss();
				}
			}
		});

		// The row's slot is captured before pgInt is incremented at the end, so every listener
		// refers to this row.
		final int index = pgInt;
		mEtReceiptQty[pgInt].addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				ItemsBean itemsBean = getItemsBean(index);

				if (TextUtils.isEmpty(s)){
					itemsBean.setReceiptQty("0");
				}else {
					itemsBean.setReceiptQty(mEtReceiptQty[index].getText().toString());
				}
				double totalPrice = computedPrice();
				int number= computerdAcount();
				mTvSum.setText("\u5171"+number+"\u4ef6\u5546\u54c1   \uffe5"+df.format(totalPrice));
			}
		});

		// IMEI-tracked goods lock the quantity. The two scanner launchers pass the codes scanned
		// so far for this slot from imeiList, and the result comes back as request 4.
		if ("1".equals(dataBean.getImeiFlag())) {
			hasImei = true;
			mSpImei[pgInt].setVisibility(View.VISIBLE);
			mTvAddImei[pgInt].setVisibility(View.VISIBLE);

			mEtReceiptQty[pgInt].setFocusable(false);
			mEtReceiptQty[pgInt].setFocusableInTouchMode(false);
			//点击查看/修改串码
			mSpImei[pgInt].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					String alldataList = getAllImeiList();//拼装所有的串码
					int sum = Integer.parseInt(arg0.getTag().toString());
					ItemsBean itemsBean = getItemsBean(sum);
					Intent intent =new Intent(PurchaseOrderActivity.this,CaptureActivity.class);
					if (alldataList !=null){
						intent.putExtra("alldataList",alldataList);
					}

					if (!TextUtils.isEmpty(itemsBean.getIsImeiAssist()) && "T".equals(itemsBean.getIsImeiAssist())){
						if ("2".equals(itemsBean.getAssistNum())){
							intent.putExtra("tag","\u4e09\u4e32");
						}else {
							intent.putExtra("tag","\u53cc\u4e32");
						}
						intent.putExtra("itemsBean", itemsBean);
					} else {
						intent.putExtra("tag","\u6279\u91cf");
					}
					intent.putExtra("billId",billId);

					if (imeiList[sum] != null ){
						intent.putExtra("dataList", imeiList[sum]);
					}
					intent.putExtra("num", sum);
					startActivityForResult(intent, 4);
					CheckImeiTools checkImeiTools = new CheckImeiTools();
					checkImeiTools.checkIsExist();
				}
			});


			mTvAddImei[pgInt] .setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String alldataList = getAllImeiList();//拼装所有的串码
					int sum = Integer.parseInt(arg0.getTag().toString());
					ItemsBean itemsBean = getItemsBean(sum);
					Intent intent =new Intent(PurchaseOrderActivity.this,CaptureActivity.class);

					if (!TextUtils.isEmpty(itemsBean.getIsImeiAssist())&& "T".equals(itemsBean.getIsImeiAssist())){
						if ("2".equals(itemsBean.getAssistNum())){
							intent.putExtra("tag","\u4e09\u4e32");
						}else {
							intent.putExtra("tag","\u53cc\u4e32");
						}
						intent.putExtra("itemsBean", itemsBean);
					}else {
						intent.putExtra("tag","\u6279\u91cf");
					}
					intent.putExtra("billId",billId);

					if (alldataList !=null){
						intent.putExtra("alldataList",alldataList);
					}

					if (imeiList[sum] != null ){
						intent.putExtra("dataList", imeiList[sum]);
					}
							intent.putExtra("num", sum);
					startActivityForResult(intent, 4);
					CheckImeiTools checkImeiTools = new CheckImeiTools();
					checkImeiTools.checkIsExist();
				}
			});


		} else {
			// Rows without IMEI tracking hide the code controls and take a typed quantity.
			hasImei = false;
			mSpImei[pgInt].setVisibility(View.INVISIBLE);// 号码透明
			mTvAddImei[pgInt].setVisibility(View.INVISIBLE);// 号码透明
			mEtReceiptQty[pgInt].setFocusable(true);
			mEtReceiptQty[pgInt].setFocusableInTouchMode(true);
			mEtReceiptQty[pgInt].setHint("\u8f93\u5165\u6570\u91cf");
			mEtReceiptQty[pgInt].setBackgroundResource(R.drawable.rectangle);
		}

		/** 给每个购货新增商品的颜色输入框设置监听 */
		mSpColor[pgInt].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gotoChooseColorActivity(arg0,dataBean.getId());
			}
		});

		/** 给每个购货新增商品的单价输入框设置监听 */
		mEtUnitPrice[pgInt].addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				ItemsBean itemsBean = getItemsBean(index);
				if (s.toString().startsWith(".")){
					//第一个前面插入了一个0
					mEtUnitPrice[index].setText("0.");
					//调用这个方法后，光标一直在0的前面
					CharSequence text = mEtUnitPrice[index].getText();
					if (text instanceof  Spannable){
						Spannable spanText = (Spannable) text;
						Selection.setSelection(spanText, text.length());
					}
				}

				if (TextUtils.isEmpty(s)){

					itemsBean.setUnitPrice("");
				}else {
					/**
					 * 判断是否为0
					 */
					if ("0".equals(s.toString())){
						popWindow.setText("\u5165\u5e93\u5355\u4ef7\u4e3a0\uff01\u4f1a\u9020\u6210\u6210\u672c\u5747\u4ef7\u4e0d\u51c6\u786e\uff01");
					}else if (!TextUtils.isEmpty(itemsBean.getLastPrice())){
						popWindow.setText("\u6700\u8fd1\u8fdb\u8d27\u4ef7:"+df.format(Double.parseDouble(itemsBean.getLastPrice())));
					}else {
						popWindow.setText("\u6700\u8fd1\u8fdb\u8d27\u4ef7:  ");
					}
					itemsBean.setUnitPrice(mEtUnitPrice[index].getText().toString());
				}

				double totalPrice = computedPrice();
				int number= computerdAcount();
				mTvSum.setText("\u5171"+number+"\u4ef6\u5546\u54c1   \uffe5"+df.format(totalPrice));
			}
		});
		// 添加后直接进入颜色选择
		gotoChooseColorActivity(mSpColor[pgInt],dataBean.getId());

		// Incremented last, so every array write above used the same slot.
		pgInt++;
	}

	/**
	 * 拼接所有商品的串码
	 * @return 逗号分隔的串码
	 */
	private String getAllImeiList(){
		// Joins the codes of every row with commas. Assisted rows contribute each entry's main
		// code followed by any non-empty assist codes, and other rows contribute their codes text
		// as is. For example, a row with "111,222" and an assisted row holding main "333" with
		// assist "444" give "111,222,333,444".
		StringBuilder sb = new StringBuilder();
		boolean flag = false;
		for (ItemsBean itemsBean : items){
			if( flag ){
				sb.append(",");
			}else {
				flag = true;
			}
			//判断是否多串码
			if (itemsBean.getImeiAssistItems()!= null  && "T".equals(itemsBean.getIsImeiAssist())){
				for (int i = 0 ;i<itemsBean.getImeiAssistItems().size();i++){
					sb.append(itemsBean.getImeiAssistItems().get(i).getImei()!=null ? itemsBean.getImeiAssistItems().get(i).getImei() : "");
					if (!TextUtils.isEmpty(itemsBean.getImeiAssistItems().get(i).getImeiAssist())){
						sb.append(",");
						sb.append(itemsBean.getImeiAssistItems().get(i).getImeiAssist());
					}
					if (!TextUtils.isEmpty(itemsBean.getImeiAssistItems().get(i).getImeiAssist2())){
						sb.append(",");
						sb.append(itemsBean.getImeiAssistItems().get(i).getImeiAssist2());

					}
					if (i !=itemsBean.getImeiAssistItems().size()-1 ){
						sb.append(",");
					}
				}

			}else {
				sb.append(itemsBean.getImeiCodes());
			}
		}
		return sb.toString();
	}

    /**
     * 初始化支付方式 网络数据
     */
    private void initPaymentData() {
        // Loads the capital accounts list; a response with data goes to getPaymentSuccessOk, and a
        // failure shows its message.
        HttpNetWorkUtils<DatamodelListBeans<PaymentData>> httpNetWorkUtils = new HttpNetWorkUtils<>(this, false);
        httpNetWorkUtils.initParams();
        httpNetWorkUtils.setParams("typeclass", "queryCapitalAccountList_v2");
        httpNetWorkUtils.post(httpNetWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                DatamodelListBeans<PaymentData> response = new GsonResponsePasare<DatamodelListBeans<PaymentData>>() {
                }.deal(result);
                if (response.getData() != null) {
                    getPaymentSuccessOk(response.getData());
                }
            }

            @Override
            public void onFailure(String info) {
                ToastUtil.showToast(info);
            }
        });
    }

    /**
     * 获取列表成功
     */
    private void getPaymentSuccessOk(List<PaymentData> data) {
        // The accounts are appended to paymentDatas. For new purchase, return and gift orders the
        // first payment row is added here, and addMorePayment marks it as cash when the tag is
        // purchase or return.
        if (data != null) {
            paymentDatas.addAll(data);
            if ("进货单".equals(mTag) || "进货退货".equals(mTag) || "获赠单".equals(mTag)) {
                addMorePayment();
            }
        }
    }

    /**
     * 添加 进货商品布局 增加 退货商品布局
     */
    private void addReturnGoods(MerchandiseInventoryDataZxing MerchandiseInventoryDataZxing) {
        // 每一项商品都有一个 商品Bean
        if (itemsBeen[pgInt] == null) {
            // Fills a return-style row from the scanned inventory record, including the last
            // price, defaulting to "0", and any assist codes; the bean is created and appended to
            // items the first time the slot is used.
            synchronized (PurchaseOrderActivity.class) {
                if (itemsBeen[pgInt] == null) {
                    itemsBeen[pgInt] = new ItemsBean();
                    itemsBeen[pgInt].setFlagnum(pgInt + "");
                    items.add(itemsBeen[pgInt]);
                }
            }
        }
        itemsBeen[pgInt].setGoodsName(MerchandiseInventoryDataZxing.getName() + "");
        itemsBeen[pgInt].setGoodsId(MerchandiseInventoryDataZxing.getId() + "");
        itemsBeen[pgInt].setGoodsTypeType(MerchandiseInventoryDataZxing.getType() + "");
        itemsBeen[pgInt].setUnitName(MerchandiseInventoryDataZxing.getUnitName() + "");
        itemsBeen[pgInt].setUnitId(MerchandiseInventoryDataZxing.getUnitName() + "");// 单位
        itemsBeen[pgInt].setImeiFlag(MerchandiseInventoryDataZxing.getImeiFlag() + "");  // 是否启用imei
        itemsBeen[pgInt].setColor(MerchandiseInventoryDataZxing.getColor() + "");// 颜色
        itemsBeen[pgInt].setSpec(MerchandiseInventoryDataZxing.getSpec() + "");// 商品型号
        itemsBeen[pgInt].setSpecLabel(MerchandiseInventoryDataZxing.getSpecLabel() + "");// 商品型号标签
        if (!TextUtils.isEmpty(MerchandiseInventoryDataZxing.getLastPrice())) {
            itemsBeen[pgInt].setLastPrice(MerchandiseInventoryDataZxing.getLastPrice());// 商品最近进货价
        } else {
            itemsBeen[pgInt].setLastPrice("0");
        }
        itemsBeen[pgInt].setIsImeiAssist(MerchandiseInventoryDataZxing.getIsImeiAssist());// 是否有imeiAssist
        itemsBeen[pgInt].setAssistNum(MerchandiseInventoryDataZxing.getAssistNum());
        itemsBeen[pgInt].setImeiAssistItems(MerchandiseInventoryDataZxing.getImeiAssistItems());

        /**
         *                          判断 项数 是否超过 1000
         *                         不能超过 1000
         */
        if (pgInt + 1 > numLay - 1) {
            WinToast.toast(this, "最多能添加" + numLay + "组商品");
            return;
        }

        // 创建子布局 填充数据
        final MyFrameLayout goodsChildView = (MyFrameLayout) inflater.inflate(R.layout.goods_list_return_item, null);
        mLlGoodsContainer.addView(goodsChildView);
        goodsChildView.setTag(pgInt);
        // Deletion is always wired for the new-order tags; the other tags need isCanEditeBoolean
        // to return true.
        if ("进货退货".equals(mTag) || "进货单".equals(mTag) || "获赠单".equals(mTag) || "报溢单".equals(mTag)) {
            delGoods(goodsChildView);

        } else {
            // 其他单据仅在可编辑时处理删除
            if (isCanEditeBoolean()) {
                delGoods(goodsChildView);
            }
        }

        itemsBeen[pgInt].setFlagnum(pgInt + "");

        /**
         * 商品名称及型号
         */
        mTvGoodsType[pgInt] = (TextView) goodsChildView.findViewById(R.id.tv_goodsType);
        mTvGoodsType[pgInt].setTag(pgInt);
        mTvGoodsType[pgInt].setText(MerchandiseInventoryDataZxing.getName2Spec());

        /**
         * 商品颜色
         */
        mTvGoodsColorImei[pgInt] = (TextView) goodsChildView.findViewById(R.id.et_goods_color_imei);
        mTvGoodsColorImei[pgInt].setTag(pgInt);

        // 进货价
        mTvLastPrice[pgInt] = (TextView) goodsChildView.findViewById(R.id.tv_lastPrice);
        mTvLastPrice[pgInt].setTag(pgInt);
        // Safe to parse, because the last price was defaulted to "0" above when missing.
        mTvLastPrice[pgInt].setText("最近进货价：￥" + df.format(Double.parseDouble(itemsBeen[pgInt].getLastPrice())));

        /**
         * 进货数量
         */
        mEtReceiptQty[pgInt] = (EditText) goodsChildView.findViewById(R.id.et_receiptQty);
        mEtReceiptQty[pgInt].setTag(pgInt);

        /**
         * 进货单价
         */
        mEtUnitPrice[pgInt] = (EditText) goodsChildView.findViewById(R.id.et_unitPrice);
        mEtUnitPrice[pgInt].setTag(pgInt);
        mEtUnitPrice[pgInt].setBackgroundResource(R.drawable.rectangle);
        mEtUnitPrice[pgInt].measure(0, 0);

        //进货单价的焦点监听
        mEtUnitPrice[pgInt].setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !mOrderMianIsMove) {
                    popWindow.setText("最近进货价:" + df.format(Double.parseDouble(getItemsBean((int) v.getTag()).getLastPrice())));
                    popupWindow.showAsDropDown(mEtUnitPrice[((int) v.getTag())], 0, -mEtUnitPrice[((int) v.getTag())].getHeight() * 2);
                } else {
                    popupWindow.dismiss();
                }
            }
        });

        /**
         * 合计
         */
        mETotalPrice[pgInt] = (TextView) goodsChildView.findViewById(R.id.et_totalPrice);
        mETotalPrice[pgInt].setTag(pgInt);

        /**
         * 备注
         */
        mRemark[pgInt] = (EditText) goodsChildView.findViewById(R.id.remark);
        mRemark[pgInt].setTag(pgInt);

        // Captures the slot for the watchers before pgInt moves on.
        final int i = pgInt;

        /**
         * 根据 ImeiFlag 判断是 启用还是禁用
         */
        if ("1".equals(MerchandiseInventoryDataZxing.getImeiFlag())) {

            // 自动设置进货数量为一
            hasImei = true;
            // A scanned IMEI row always stands for one unit, so the quantity is fixed to "1" in
            // both the field and the bean.
            mEtReceiptQty[pgInt].setFocusable(false);
            mEtReceiptQty[pgInt].setFocusableInTouchMode(false);
            mEtReceiptQty[pgInt].setText("1");
            itemsBeen[pgInt].setReceiptQty("1");

            mTvGoodsColorImei[pgInt].setText(MerchandiseInventoryDataZxing.getColorLabel() + "  " + MerchandiseInventoryDataZxing.getImei()); // 显示 Imei码
            mTvGoodsColorImei[pgInt].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSeeImei(v);
                }
            });
            itemsBeen[pgInt].setImeiCodes(MerchandiseInventoryDataZxing.getImei());
            // 判断imeiAssistItems 是否为空
            if (MerchandiseInventoryDataZxing.getImeiAssistItems() != null && MerchandiseInventoryDataZxing.getImeiAssistItems().get(0) != null) {
                if (MerchandiseInventoryDataZxing.getImeiAssistItems().get(0).getAllImeiAssist().size() > 0) {
                    imeis.addAll(MerchandiseInventoryDataZxing.getImeiAssistItems().get(0).getAllImeiAssist());
                }
            } else {
                imeis.add(MerchandiseInventoryDataZxing.getImei());
            }

        } else {
            hasImei = false;
            mEtReceiptQty[pgInt].setFocusable(true);
            mEtReceiptQty[pgInt].setFocusableInTouchMode(true);
            mEtReceiptQty[pgInt].setHint("输入数量");
            mEtReceiptQty[pgInt].setBackgroundResource(R.drawable.rectangle);
            mTvGoodsColorImei[pgInt].setText(MerchandiseInventoryDataZxing.getColorLabel() + "");
            mEtReceiptQty[pgInt].addTextChangedListener(new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ItemsBean itemsBean = getItemsBean(i);
                    if (TextUtils.isEmpty(s)) {
                        itemsBean.setReceiptQty("0");
                    } else {
                        itemsBean.setReceiptQty(mEtReceiptQty[i].getText().toString());
                    }
//                      每更新一次合计价格项   也要刷新 合计价格   出售数量
                    if (!TextUtils.isEmpty(itemsBean.getUnitPrice()) && !TextUtils.isEmpty(itemsBean.getReceiptQty())) {
                        // The row total uses an integer parse of the quantity: price 12.5 with
                        // quantity 3 shows "37.5" in the row total field.
                        double totalPrice = Double.parseDouble(itemsBean.getUnitPrice()) * Integer.parseInt(itemsBean.getReceiptQty());
                        mETotalPrice[i].setText(df.format(totalPrice));
                    }
                    double totalPrices = computedPrice();
                    int number = computerdAcount();
                    mTvSum.setText("共" + number + "件商品" + "   ￥" + df.format(totalPrices));
                }
            });

        }

        // Price watcher for return rows: it keeps the bean's price, the row total and the footer
        // in step, and for IMEI rows it is the only watcher attached.
        mEtUnitPrice[pgInt].addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ItemsBean itemsBean = getItemsBean(i);
                if (s.toString().startsWith(".")) {
                    mEtUnitPrice[i].setText("0.");
                    CharSequence temp = mEtUnitPrice[i].getText();
                    if (temp instanceof Spannable) {
                        Spannable spanText = (Spannable) temp;
                        Selection.setSelection(spanText, temp.length());
                    }
                }
                if (TextUtils.isEmpty(s)) {
                    itemsBean.setUnitPrice("");
                } else {
                    itemsBean.setUnitPrice(mEtUnitPrice[i].getText().toString());
                }

//                  每更新一次合计价格项   也要刷新 合计价格   出售数量
                if (!TextUtils.isEmpty(itemsBean.getUnitPrice()) && !TextUtils.isEmpty(itemsBean.getReceiptQty())) {
                    double totalPrice = Double.parseDouble(itemsBean.getUnitPrice()) * Integer.parseInt(itemsBean.getReceiptQty());
                    mETotalPrice[i].setText(df.format(totalPrice));
                }
                double totalPrices = computedPrice();
                int number = computerdAcount();
                mTvSum.setText("共" + number + "件商品" + "   ￥" + df.format(totalPrices));
            }
        });
        // Increments only after the row is built, so the slot used above belongs to this row
        // alone.
        pgInt++;// 添加成功后自增1
    }

    /**
     * 跳转到 选择颜色界面
     */
    public void gotoChooseColorActivity(View v, String goodsId) {
        // The view's tag carries the row slot, which comes back as "num" so the request-7 result
        // can find both the bean and the color button.
        int num = Integer.parseInt(v.getTag().toString());
        Intent intent = new Intent(this, ChooserColorActivity.class);
        intent.putExtra("num", num);
        intent.putExtra("goodsId", goodsId);
        startActivityForResult(intent, 7); // 请求选颜色
    }

    /**
     * 添加 支付方式
     */
    private void addMorePayment() {

        // Adds one payment line at slot pmInt. The bean is created the first time the slot is
        // used, amounts go through the numeric filter, and any line after the first opens the
        // pay-mode picker right away; the first line starts as cash for purchase and return tags.
        View view = inflater.inflate(R.layout.payment_item, null);

        mLlContainerPayment.addView(view);
        view.setTag(pmInt);

        /**
         * 支付类型 数据
         */
        if (biItemsBean[pmInt] == null) {
            synchronized (PurchaseOrderActivity.class) {
                if (biItemsBean[pmInt] == null) {
                    biItemsBean[pmInt] = new BiItemsBean();
                    biItemsBean[pmInt].setFlagnum(pmInt + "");
                    itemsBeanList.add(biItemsBean[pmInt]);
                }
            }
        }
        /**
         * 支付方式选择
         */
        mSpModeOfPayments[pmInt] = (ImageTextButton) view.findViewById(R.id.sp_mode_of_payment);
        mSpModeOfPayments[pmInt].setTag(pmInt);

        /**
         * 支付价格
         */
        mEtPrices[pmInt] = (EditText) view.findViewById(R.id.et_price);
        mEtPrices[pmInt].setTag(pmInt);

        /**
         * 限制输入位数
         */
        mEtPrices[pmInt].setFilters(mInputFilter);

        mSpModeOfPayments[pmInt].setHintText("选择支付方式");
        mSpModeOfPayments[pmInt].setHintTextColor(Color.parseColor("#999999"));
        if ("查看进货单".equals(mTag) || "进货单".equals(mTag) || "进货退货".equals(mTag)) {
            if (pmInt == 0) {
                mSpModeOfPayments[pmInt].setText("现金");
                itemsBeanList.get(pmInt).setPaymentMode("cashpay");

            }
        }

        final int j = pmInt;
        mEtPrices[pmInt].addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().startsWith(".")) {
                    mEtPrices[j].setText("0.");
                    CharSequence temp = mEtPrices[j].getText();
                    if (temp instanceof Spannable) {
                        Spannable spanText = (Spannable) temp;
                        Selection.setSelection(spanText, temp.length());
                    }
                }
                if (TextUtils.isEmpty(s)) {
                    getBiItemsBean(j).setBankrollPrice("0");
                } else {
                    getBiItemsBean(j).setBankrollPrice(s.toString());
                }

                // Sums all payment field texts and skips blank ones, so the accounts label always
                // matches the fields.
                double totalPrice = 0.0;
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    if (!"".equals(mEtPrices[i].getText().toString())) {
                        totalPrice += Double.parseDouble(mEtPrices[i].getText().toString());
                    }
                }

                mTvAccounts.setText("￥" + df.format(totalPrice));
            }
        });

        if (pmInt != 0) {
            Intent intent = new Intent(this, ChooserPayModeActivity.class);
            intent.putExtra("num", pmInt);
            startActivityForResult(intent, 101); // 选择支付方式
        }
        //点击支付方式跳转界面
        mSpModeOfPayments[pmInt].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(PurchaseOrderActivity.this, ChooserPayModeActivity.class);
                intent.putExtra("num", num);
                startActivityForResult(intent, 101);
            }
        });
        // Incremented last, so the listeners above captured this line's slot through j and the
        // view tags.
        pmInt++;
    }

    /**
     * 判断数据类型
     */
    private boolean StrDouble(String string) {
        // Returns true only when Double.valueOf accepts the text; any parse failure is printed and
        // gives false.
        try {
            Double.valueOf(string);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 商品的合计   订单总金额
     */
    private double computedPrice() {
        // Multiplies quantity by unit price for each bean in items, counting empty values as 0.
        // For example, 2 × 12.5 plus 1 × -30 is -5, which the return line below turns into 5.
        double totalMoney = 0.0;
        for (int i = 0; i < items.size(); i++) {
            ItemsBean itemsBean = items.get(i);
            double sum = 0.0;
            if (!TextUtils.isEmpty(itemsBean.getReceiptQty())) {
                sum = Double.parseDouble(itemsBean.getReceiptQty());
            }
            double unitPrice = 0.0;
            if (!TextUtils.isEmpty(itemsBean.getUnitPrice())) {
                unitPrice = Double.parseDouble(itemsBean.getUnitPrice());
            }
            double temp = sum * unitPrice;
            totalMoney += temp;
        }

        // Rounds the total to two decimals before taking the absolute value, so negative line items
        // (for example a negative unit price) still produce a non-negative order sum. The rounding
        // uses a fixed "." decimal mark so the text can be parsed back in any locale.
        return Math.abs(Double.parseDouble(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(totalMoney)));// 取绝对值
    }

    /**
     * 商品的总件数
     */
    private int computerdAcount() {
        // Each quantity is parsed as a double, formatted with df and parsed back as an int, so
        // "3.0" becomes "3" and counts as 3. Empty quantities are skipped.
        int amounts = 0;
        for (int i = 0; i < items.size(); i++) {
            if (!TextUtils.isEmpty(items.get(i).getReceiptQty())) {
                int amount = Integer.parseInt(df.format(Double.parseDouble(items.get(i).getReceiptQty())));
                amounts = amounts + amount;
            }
        }
        return amounts;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, including cancel, clears the open-picker guard, so the next tap can start a
        // picker again.
        hasOpen = false;
        if (requestCode == 1) {//进货-新增
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    mLlSettleAccounts.setVisibility(View.VISIBLE);
                    mLlGoodsContainer.setVisibility(View.VISIBLE);
                    mLlButtonGroup.setVisibility(View.VISIBLE);
                    // Picking goods reveals the totals and buttons; the payment section appears
                    // only for purchase and return documents.
                    if (!"获赠单".equals(mTag)
                            && !"查看获赠单".equals(mTag)
                            && !"报溢单".equals(mTag)
                            && !"查看报溢单".equals(mTag)
                            ) {
                        mLlContainerPayment.setVisibility(View.VISIBLE);
                        mLlAddPayment.setVisibility(View.VISIBLE);
                    } else {
                        mLlContainerPayment.setVisibility(View.GONE);
                        mLlAddPayment.setVisibility(View.GONE);
                    }
                    goodsNameDataBeen = (GoodsNameDataBean) data.getSerializableExtra("goodsNameDataBean");
                    if (goodsNameDataBeen != null) {
                        addPurchaseGoods(goodsNameDataBeen);
                    }
                }
            }
        } else if (requestCode == 2) {//扫码结果
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String result = data.getStringExtra("result");
                    // Non-purchase tags look up the scanned code in inventory (answered as request
                    // 6). Purchase tags pass it to the goods picker as "result" (answered as
                    // request 1).
                    if ("进货退货".equals(mTag) || "查看进货退货单".equals(mTag)
                            || "报溢单".equals(mTag) || "查看报溢单".equals(mTag)
                            || "获赠单".equals(mTag) || "查看获赠单".equals(mTag)
                            ) {
                        Intent intent = new Intent(PurchaseOrderActivity.this, NewSearchGoodsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("imeis", (Serializable) imeis);
                        bundle.putString("tag", "商品");
                        bundle.putString("value", result);
                        if (queryOfficeId != null) {
                            bundle.putString("queryOfficeId", queryOfficeId);
                        }
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 6);
                    } else {
                        Intent intent = new Intent(PurchaseOrderActivity.this, GoodsNameActivity.class);
                        Bundle bundle = new Bundle();
                        if (items.size() > 0) {
                            bundle.putSerializable("items", (Serializable) items);
                        }
                        bundle.putString("result", result);
                        bundle.putBoolean("isGoodsSpec", true);
                        bundle.putString("tag", "选择");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }
                }
            }
        } else if (requestCode == 3) {//选择单位
            // A unit chosen in the full tree goes into the recent cache and replaces the recent
            // list with the order form, using the same receivables-before-payables rule as
            // getDealingsUnitsSuccessOk.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    UnitsData mChooserUnitsData = (UnitsData) data.getSerializableExtra("unitsData");
                    putSPList(mChooserUnitsData);
                    mLlUnitsParts.setVisibility(View.GONE);
                    mLlOrderLay.setVisibility(View.VISIBLE);
                    mEtGoodsType.setText(mChooserUnitsData.getName());

                    mTvReceivables.setVisibility(View.VISIBLE);
                    if (mChooserUnitsData.getReceivables() > 0) {
                        mTvReceivables.setText("应收：￥" + df.format(mChooserUnitsData.getReceivables()));
                    } else if (mChooserUnitsData.getAccountsPayable() > 0) {
                        mTvReceivables.setText("应付：￥" + df.format(mChooserUnitsData.getAccountsPayable()));
                    } else {
                        mTvReceivables.setText("");
                        mTvReceivables.setVisibility(View.GONE);
                    }
                    unitsDataName = mChooserUnitsData.getName();
                    unitsDataId = mChooserUnitsData.getId();
                }
            }
        } else if (requestCode == 4) {//串号扫描结果
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // "num" is the row slot and "sum" the number of scanned codes. The codes, the
                    // count and any assist entries are written to both the row's views and its
                    // bean; setting the quantity text also fires that field's watcher.
                    int num = data.getExtras().getInt("num");
                    imeiList[num] = new String();
                    imeiList[num] = data.getExtras().getString("dataList");
                    if (imeiList[num] != null && mSpImei[num] != null) {
                        mSpImei[num].setText(imeiList[num]);
                    }
                    mEtReceiptQty[num].setText(data.getExtras().getInt("sum") + "");

                    ItemsBean itemsBean = getItemsBean(num);
                    ItemsBean imeis = (ItemsBean) data.getSerializableExtra("itemBean");
                    if (imeis != null) {
                        itemsBean.setImeiAssistItems(imeis.getImeiAssistItems());
                    }
                    itemsBean.setImeiCodes(imeiList[num]);
                    itemsBean.setReceiptQty(mEtReceiptQty[num].getText().toString());
                }
            }
        } else if (requestCode == 5) {//选择经手人
            if (resultCode == RESULT_OK) {
                // The picked employee's name is shown and its id becomes handleId, which saveData
                // posts.
                mEmployee = (StoreData) data.getSerializableExtra("storeData");
                mEtChooseEmloyee.setText(mEmployee.getName());
                handleId = mEmployee.getId();
            }
        } else if (requestCode == 6) {//进货退货页面
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    mLlSettleAccounts.setVisibility(View.VISIBLE);
                    mLlGoodsContainer.setVisibility(View.VISIBLE);
                    mLlButtonGroup.setVisibility(View.VISIBLE);
                    MerchandiseInventoryDataZxing = (MerchandiseInventoryDataZxing) data.getSerializableExtra("merchandiseInventoryData");
                    if (MerchandiseInventoryDataZxing != null) {
                        addReturnGoods(MerchandiseInventoryDataZxing);
                    }
                }
            }
        } else if (requestCode == 7) {//选择颜色
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Color value and label go to the bean found by slot. If the row tracks IMEIs
                    // and has no codes yet, the scanner opens next, just as the row's own scan
                    // button would.
                    int num = data.getExtras().getInt("num");
                    String goodsColorLable = data.getStringExtra("name");
                    String goodsColor = data.getStringExtra("color");
                    ItemsBean itemsBean = getItemsBean(num);
                    if (itemsBean != null) {
                        itemsBean.setColor(goodsColor);
                        itemsBean.setColorLabel(goodsColorLable);
                    }

                    if (!TextUtils.isEmpty(goodsColorLable)) {
                        mSpColor[num].setText(goodsColorLable);
                    }
                    if (itemsBean != null
                            && "1".equals(itemsBean.getImeiFlag())
                            && TextUtils.isEmpty(itemsBean.getImeiCodes())) {
                        String alldataList = getAllImeiList();
                        Intent intent = new Intent(PurchaseOrderActivity.this, CaptureActivity.class);
                        if ("T".equals(itemsBean.getIsImeiAssist())) {
                            if ("2".equals(itemsBean.getAssistNum())) {
                                intent.putExtra("tag", "三串");
                            } else {
                                intent.putExtra("tag", "双串");
                            }
                            intent.putExtra("itemsBean", itemsBean);
                        } else {
                            intent.putExtra("tag", "批量");
                        }
                        intent.putExtra("billId", billId);
                        if (imeiList[num] != null) {
                            intent.putExtra("dataList", imeiList[num]);
                        }
                        if (alldataList != null) {
                            intent.putExtra("alldataList", alldataList);
                        }
                        intent.putExtra("num", num);
                        startActivityForResult(intent, 4);
                        CheckImeiTools mCheckImeiTools = new CheckImeiTools();
                        mCheckImeiTools.checkIsExist();
                    }
                }
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // Positions in itemsBeanList match payment slots because payment lines are only
                // appended, so "num" can index the list directly.
                int num = data.getExtras().getInt("num");
                String payMantName = data.getStringExtra("name");
                String payMantValue = data.getStringExtra("value");
                if (mSpModeOfPayments[num] != null) {
                    mSpModeOfPayments[num].setText(payMantName);
                }
                if (itemsBeanList.get(num) != null) {
                    itemsBeanList.get(num).setPaymentMode(payMantValue);

                }
            }
        } else if (requestCode == 11) {//进货退货页面选择仓库
            if (resultCode == RESULT_OK) {
                // The picked store becomes the warehouse that saveData posts.
                StoreData mStoreOut = (StoreData) data.getSerializableExtra("storeData");
                etWarehouseName.setText(mStoreOut.getName());
                warehouseId = mStoreOut.getId();
            }
        }
    }

    /**
     * Removes the bean whose flagnum equals the deleted view's tag text, searching from the end.
     * Its code string is dropped from imeis and the totals are recomputed. The slot arrays keep
     * their old entries and pgInt is not lowered.
     */
    private void sxSpItemLay(String po) {

        String currentFlagnum;
        for (int i = items.size() - 1; i >= 0; i--) {
            currentFlagnum = items.get(i).getFlagnum();
            if (po.equals(currentFlagnum)) {
                if (items.get(i).getImeiCodes() != null) {
                    imeis.remove(items.get(i).getImeiCodes());
                }
                items.remove(i);
                break;
            }
        }
        double totalPrices = computedPrice();
        int mSize = computerdAcount();
        mTvSum.setText("共" + mSize + "件商品   " + "￥" + df.format(totalPrices));
    }

    /**
     * Linear search by flagnum text; returns null when no bean has that slot, for example after
     * the row was deleted.
     */
    private ItemsBean getItemsBean(int po) {
        ItemsBean mItemsBean = null;
        for (int i = 0; i < items.size(); i++) {
            if ((po + "").equals(items.get(i).getFlagnum())) {
                mItemsBean = items.get(i);
                break;
            }
        }
        return mItemsBean;
    }

    /**
     * Same lookup as getItemsBean, but over the payment beans.
     */
    private BiItemsBean getBiItemsBean(int po) {
        BiItemsBean mItemsBean = null;
        for (int i = 0; i < itemsBeanList.size(); i++) {
            if ((po + "").equals(itemsBeanList.get(i).getFlagnum())) {
                mItemsBean = itemsBeanList.get(i);
                break;
            }
        }
        return mItemsBean;
    }

    /**
     * A long press asks for confirmation, then removes the row view that carries the same tag and
     * the bean with that slot.
     */
    private void delGoods(final MyFrameLayout goodsChildView) {
        goodsChildView.setLongClickListener(new MyFrameLayout.LongClickListener() {
            @Override
            public void OnLongClick() {
                new CustomerDialog(PurchaseOrderActivity.this, "是否删除该商品？") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog mDialog, String username) {
                        View lay = mLlGoodsContainer.findViewWithTag(goodsChildView.getTag());
                        mLlGoodsContainer.removeView(lay);

                        sxSpItemLay(goodsChildView.getTag().toString());
                        mDialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog mDialog, String username) {
                        mDialog.dismiss();
                    }
                };
            }
        });
    }

    public void setAnimationStyle(int animationStyle) {
    }

    /**
     * 0 hides the badge, 1 to 99 show the number, and anything else, such as 150 or a negative
     * value, shows "...".
     */
    private void setMenuNum() {
        if (mNumTag == 0) {
            mMenuNum.setVisibility(View.GONE);
        } else if (mNumTag > 0 && mNumTag < 100) {
            mMenuNum.setVisibility(View.VISIBLE);
            mMenuNum.setText("" + mNumTag);
        } else {
            mMenuNum.setVisibility(View.VISIBLE);
            mMenuNum.setText("...");
        }
    }

    /**
     * Sends an audit decision to DK_URL. Type "1" rejects, with the reason when one was typed; any
     * other type passes. actionType "shop" picks the shop typeclasses. The billId parameter
     * shadows the field and carries the document id given by the caller. Success posts a refresh
     * and closes the screen.
     */
    private void shDj(String type, String billId, String messageCode) {
        needRefresh = true;
        String urlLogin = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing() && !PurchaseOrderActivity.this.isFinishing()) {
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
            } else {//通过
                params.addBodyParameter("typeclass", "finishShopAuditBill");
            }
        } else {
            if ("1".equals(type)) {//驳回
                params.addBodyParameter("typeclass", "backAdvancedAuditBill");
                if (!TextUtils.isEmpty(reason)) {
                    params.addBodyParameter("reason", reason);
                }
            } else {//通过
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
                    } else {
                        ToastUtil.showToast(retBase.getInfo());
                        EventBus.getDefault().post(new RefreshEvent(true));
                        PurchaseOrderActivity.this.finish();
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
     * Does nothing when the row has no codes. Assisted rows show one labelled line per entry, and
     * other rows split the codes text on commas, one code per line.
     */
    private void toSeeImei(View v) {
        ItemsBean itemsBean = getItemsBean((int) v.getTag());
        List<String> imeiLists = new ArrayList<>();
        if (itemsBean.getImeiCodes() != null) {
            String[] imeis;
            if (itemsBean.getImeiAssistItems() != null && itemsBean.getImeiAssistItems().size() > 0) {
                imeis = new String[itemsBean.getImeiAssistItems().size()];
                for (int i = 0; i < itemsBean.getImeiAssistItems().size(); i++) {
                    ImeiAssistItems mImeiAssistItems = itemsBean.getImeiAssistItems().get(i);
                    imeis[i] = mImeiAssistItems.getImeiStr("[主]") + mImeiAssistItems.getImeiAssistStr("  [辅1]")
                            + mImeiAssistItems.getImeiAssist2Str("  [辅2]");
                }
            } else {
                imeis = itemsBean.getImeiCodes().split(",");
            }
            imeiLists.addAll(Arrays.asList(imeis));
            Intent intent = new Intent(PurchaseOrderActivity.this, SeeImeiListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) imeiLists);
            bundle.putString("goodsName", itemsBean.getGoodsName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back posts the refresh flag before finishing, like the back link. The method returns
        // false for every key.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            EventBus.getDefault().post(new RefreshEvent(needRefresh));
            finish();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also clears the guard here, because a screen started without a result, such as the order
        // list or the code list, never reaches onActivityResult.
        hasOpen = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the loading dialog when the screen leaves view, so it is not left showing over
        // the next screen.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    //权限
    public void showPerms() {
        String[] perms = new String[]{Manifest.permission.CAMERA};
        // Below API 23 permissions are granted at install time, so only newer systems ask, using
        // request code 1000.
        if (Build.VERSION.SDK_INT < 23 || EasyPermissions.hasPermissions(PurchaseOrderActivity.this, perms)) {
        } else {
            EasyPermissions.requestPermissions2(PurchaseOrderActivity.this, 1000, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls the callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsAllGranted() {
    }
}
