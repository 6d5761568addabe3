/*
 * Sets up an order form screen whose mode is chosen by the "tag" extra. onCreate reads session
 * values from shared preferences, allocates parallel per-row widget arrays, decides from the
 * stored permission whether the warehouse can be changed, and routes every click to this activity.
 * View modes (tags starting with 查看) hide editing controls and load an existing bill through
 * initOrderData. Create modes fill the handler and current time and, in most modes, a new bill
 * code. For the 进货单, 进货退货 and 获赠单 tags a list of recently used units is shown; picking one saves
 * it and queries that unit's price.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import com.cs.framework.utils.DateUtil;
import com.cs.framework.utils.EasyPermissions;
import com.lidroid.xutils.util.LogUtils;
import com.wb.mdy.MdyContext;
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.adapter.ChooseCapitalUnitsAdapter;
import com.wb.mdy.model.BiItemsBean;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.UnitsData;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.ImageTextButton;
import com.wb.mdy.ui.widget.ListItemView;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.CashierInputFilter;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.SPUtils;
import com.xys.libzxing.zxing.utils.ItemsBean;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PurchaseOrderActivity extends BaseActionBarActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Session values, read in onCreate from MdyContext shared preferences, each falling back to
     * "default" when the key is absent.
     */
    private String token;
    private String userId;
    private String sysToken;
    private String companyCode;
    private String extId;

    @InjectView(R.id.tvWarehouseName)
    TextView etWarehouseName;

    @InjectView(R.id.ivWarehouseName)
    ImageView ivWarehouseName;

    @InjectView(R.id.llWarehouseName)
    LinearLayout llWarehouseName;

    /**
     * Set from the stored permission; it only affects the warehouse row under the 查看进货单 and 进货单
     * tags.
     */
    boolean isShowWarehouse;
    /**
     * Starts as extId at the end of onCreate, so the warehouse defaults to the APP_OFFICE_ID
     * office.
     */
    private String warehouseId;

    /**
     * Length of every per-row array below, so a goods or payment row index must stay within
     * 0..999.
     */
    private int numLay = 1000;  //最大栏目数
    /* ---------商品：---------- */
    /* 栏目 */
    private ListItemView[] mLtvGoodsContainer;
    /* 删除按钮 */
    private TextView[] mBtDel;
    /* 商品类型 */
    private TextView[] mTvGoodsType;
    /* Imei */
    private ImageTextButton[] mSpImei;
    /* 添加Imei号 */
    private TextView[] mTvAddImei;
    /* 颜色 */
    private ImageTextButton[] mSpColor;
    /* 收货数量 */
    private EditText[] mEtReceiptQty;
    /* 单价 */
    private EditText[] mEtUnitPrice;
    /* 单价 */
    private TextInputLayout[] mFetUnitPrice;
    /* 备注 */
    private EditText[] mRemark;
    /* 库存容器 */
    private ItemsBean[] itemsBeen;
    /* Imei 列表 */
    private String[] imeiList;
    /* 选择规格 */
    private TextView[] mTvGoodsColorImei;
    /* 上次销售价 */
    private TextView[] mTvLastPrice;
    /* 合计 */
    private TextView[] mETotalPrice;
    /* 支付方式 */
    private ImageTextButton[] mSpModeOfPayments;
    /* 支付金额 */
    private EditText[] mEtPrices;

    /**
     * One CashierInputFilter shared by the numeric inputs to limit entry to digits and a decimal
     * point.
     */
    private InputFilter[] mInputFilter;  //过滤非数字和小数点的输入法
    private List<ItemsBean> items;
    private List<BiItemsBean> itemsBeanList;
    /**
     * Pattern "#.##" keeps at most two fraction digits and drops trailing zeros, e.g. 12.0 gives
     * "12" and 3.456 gives "3.46".
     */
    private DecimalFormat df;  //数字格式
    private String[] imie;
    private OrderListData orderListData;
    private MdyPermission permission;
    private String mTag;
    private String isAudting;
    private String actionType;
    private String permissionTag;
    private boolean needRefresh;
    /**
     * Units shown by the recent-units adapter, refilled from the cached "UnitsData" list.
     */
    private List<UnitsData> mCacheUnitsDatas = new ArrayList<>();
    /**
     * Insertion-ordered set holding the same units; duplicates by UnitsData equality are dropped.
     */
    private Set<UnitsData> mTempUnitsDatas = new LinkedHashSet<>();
    @InjectView(R.id.tvGoodsTitle)
    TextView mTvGoodsTitle;
    @InjectView(R.id.tvId)
    TextView mTvId;
    @InjectView(R.id.llAddPayment)
    LinearLayout mLlAddPayment;
    @InjectView(R.id.tvBack)
    TextView mBack;
    @InjectView(R.id.tvSave)
    TextView mTvSave;
    @InjectView(R.id.tvReceivablesOrAccountsPayable)
    TextView mTvReceivablesOrAccountsPayable;
    @InjectView(R.id.ivScanner)
    ImageView mIvScanner;
    @InjectView(R.id.ivChooseUnit)
    ImageView mIvChooseUnit;
    @InjectView(R.id.tvEtChooseEmloyee)
    TextView mEtChooseEmloyee;
    @InjectView(R.id.ivChooseEmloyee)
    ImageView mIvChooseEmloyee;
    @InjectView(R.id.tvEtChooseTime)
    TextView mEtChooseTime;
    @InjectView(R.id.tvGoods)
    TextView mEtGoods;
    @InjectView(R.id.llAddGoods)
    LinearLayout mLlAddGoods;
    @InjectView(R.id.drtDraft)
    DrawableLeftCenterTextView mDraft;
    @InjectView(R.id.drtSubmit)
    DrawableLeftCenterTextView mSubmit;
    @InjectView(R.id.llContainerPayment)
    LinearLayout mLlContainerPayment;
    @InjectView(R.id.llUnitsContainer)
    LinearLayout mLlUnitsContainer;
    @InjectView(R.id.ll_chooseUnits)
    LinearLayout mLlChooseUnits;
    @InjectView(R.id.resultListView)
    ListView mResultListView;
    @InjectView(R.id.order_main)
    ScrollView mOrderMian;
    /**
     * True while a drag on the scroll view is in progress, reset on ACTION_UP.
     */
    private boolean mOrderMianIsMove;
    private ChooseCapitalUnitsAdapter mChooseCapitalUnitsAdapter;
    @InjectView(R.id.zuijin1)
    TextView mZuijinTitle;
    @InjectView(R.id.chooseUnits1)
    LinearLayout mChooseUnits1;
    @InjectView(R.id.chooseUnits2)
    LinearLayout mChooseUnits2;
    @InjectView(R.id.llUnitsParts)
    LinearLayout mLlUnitsParts;
    @InjectView(R.id.lloderlay)
    LinearLayout mLlOrderLay;
    @InjectView(R.id.llButtonGroup)
    LinearLayout mLlButtonGroup;


    /**
     * Filled from Calendar in onCreate; mMonth is zero-based as Calendar.MONTH returns 0 to 11.
     */
    int mYear;
    int mMonth;
    int mDay;
    int mHour;
    int mMinute;
    private int mScreenWidth;  //屏幕宽度
    private int mScreenHeight; //屏幕高度
    /**
     * Handler id, set to the current user id in the create modes only.
     */
    private String handleId;
    private LoadingDialog mDialog;
    private LayoutInflater inflater;
    private LayoutInflater inflaterl;
    /**
     * Bill code; the 进货退货 mode shows a new THD code but does not store it here.
     */
    private String billId;
    private String mUserId;
    private UnitsData mChooserUnitsData;
    /**
     * Read from the "messageNum" extra only when that key is present, otherwise stays 0.
     */
    private int mNumTag;
    private String hide;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_order_activity);


        // Injection must run before any @InjectView field is touched below.
        ButterKnife.inject(this);

        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        extId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
        showPerms();
        // Screen size in pixels is kept for later layout work.
        DisplayMetrics dm = new DisplayMetrics();  //获取手机屏幕尺寸
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        inflater = getLayoutInflater();
        inflaterl = LayoutInflater.from(MyApp.getApp());
        // Shared filter array so every amount field gets the same input rule.
        mInputFilter = new InputFilter[]{new CashierInputFilter()}; //输入框数字小数点控制
        mDialog = new LoadingDialog(this);
        items = new ArrayList<>();
        itemsBeanList = new ArrayList<>();
        df = new DecimalFormat("#.##");
        // Every array is allocated with the same length so index i refers to the same row across
        // all of them.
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


        // Both run after all row arrays exist.
        initPopWindow();
        initPaymentData();
        // Warehouse selection is allowed only when the stored permission's Jhd value contains
        // "other".
        permission = (MdyPermission) SPUtils.getObject(PurchaseOrderActivity.this, "permission");
        if (permission.getJhd() != null && permission.getJhd().contains("other")) {
            isShowWarehouse = true;
        } else {
            isShowWarehouse = false;
        }

        // All these views share this activity's onClick, which tells them apart by view.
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
        // Without extras mTag stays null, no mode branch runs and the layout defaults remain.
        if (bundle != null) {
            orderListData = (OrderListData) bundle.getSerializable("orderListData");
            mTag = bundle.getString("tag");
            hide = bundle.getString("hide");
            isAudting = bundle.getString("isAudting");
            actionType = bundle.getString("actionType");
            permissionTag = bundle.getString("permissionTag");
            needRefresh = bundle.getBoolean("needRefresh");
            // get returns an Object; the cast unboxes it to int.
            if (bundle.get("messageNum") != null) {
                mNumTag = (int) bundle.get("messageNum");
            }
            // Extra "hide" equal to "hide" removes the top-right list link in any mode.
            if (hide != null && "hide".equals(hide)) {
                mTvSave.setVisibility(View.GONE);
            }
            setMenuNum(); /* 获取小图标标注的数目*/
            // Warehouse row is shown only for these two tags: white and clickable with permission,
            // grey and not clickable without it.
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
            // View mode: hides unit choice and adding goods, shows the stored receipt code and
            // loads the bill's details by its id with "queryReceiptDetails_v2".
            if ("查看进货单".equals(mTag)) {
                mLlUnitsContainer.setVisibility(View.GONE);
                mLlAddGoods.setVisibility(View.GONE);
                mBack.setText("进货单详情");
                mTvSave.setVisibility(View.GONE);
                mTvGoodsTitle.setText("商品信息");
                mTvReceivablesOrAccountsPayable.setText("实付");
                // mUserId is set only in the view modes.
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
        // Draft and submit listeners are attached in every mode, even where the button group is
        // hidden.
        mDraft.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        // Auditing: the two buttons become confirm and reject with green and orange backgrounds,
        // and the soft keyboard starts hidden.
        if ("T".equals(isAudting)) {
            mSubmit.setText("确认过账");
            mDraft.setText("驳回");
            mSubmit.setBackgroundColor(Color.parseColor("#36c335"));
            mDraft.setBackgroundColor(Color.parseColor("#ff6a3f"));
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        // Current date and time, used as the starting point for the date picker fields.
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);

        // Only these three create tags show the unit picker in place of the order layout.
        if ("进货单".equals(mTag) || "进货退货".equals(mTag) || "获赠单".equals(mTag)) {
            mLlUnitsParts.setVisibility(View.VISIBLE);
            mLlOrderLay.setVisibility(View.GONE);
            // Cached units from SPUtils; each entry's payable and receivable are reset to 0.0 and
            // isLeaf to "T" before display, so the list starts with zero amounts.
            List<UnitsData> unitsData = SPUtils.getList(PurchaseOrderActivity.this, "UnitsData");
            if (unitsData != null) {
                // Both collections are emptied first so reopening never stacks old entries.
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
                // No cache at all hides the recent-units title.
                mZuijinTitle.setVisibility(View.GONE);
            }
            // Anonymous subclass with an empty setTitleView, so rows get no title text from it.
            mChooseCapitalUnitsAdapter = new ChooseCapitalUnitsAdapter(this) {
                @Override
                protected void setTitleView(TextView titleTv, UnitsData item) {

                }
            };
            mResultListView.setAdapter(mChooseCapitalUnitsAdapter);
            // Adapter is refreshed only when at least one cached unit exists.
            if (mCacheUnitsDatas != null && mCacheUnitsDatas.size() > 0) {
                mChooseCapitalUnitsAdapter.refreshData(mCacheUnitsDatas);
            }
            mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Picking a unit stores it through putSPList, then requests its dealing price
                    // with queryDealingsUnitsPrice.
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
                // Requesting focus on the scroll view takes focus off any edit field being typed
                // in once the user starts to scroll.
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
                // Returning false lets the scroll view still handle the event and scroll normally.
                return false;
            }
        });

        // Default warehouse is the office from APP_OFFICE_ID, with its APP_OFFICE_NAME shown as
        // the label.
        warehouseId = extId;
        etWarehouseName.setText(MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default"));
    }



}
