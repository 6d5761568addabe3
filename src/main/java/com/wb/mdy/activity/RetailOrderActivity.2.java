package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.InputFilter;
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
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.CashierInputFilter;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.WinToast;
import com.xys.libzxing.zxing.utils.GiveawayItemsBean;
import com.xys.libzxing.zxing.utils.ItemsBean;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RetailOrderActivity extends BaseActionBarActivity {

    TextView mBack;

    TextView mEtChooseEmployee;

    TextView mTvChooseEmployeeTitle;

    TextView mTvId;

    TextView mTvReceivablesOrAccountsPayable;

    LinearLayout mLlAddGoods;
    LinearLayout mLlHeadContainer;
    LinearLayout mLlUnitsContainer;
    LinearLayout mLlContainerPayment;
    LinearLayout mLlAddPayment;
    LinearLayout mLlAddReturnGoodsContainer;
    LinearLayout mLlButtonGroup;

    TextView mTvGoodsTitle;
    TextView mTvAddGoods;

    TextView mSelectXfjl, mZuijinTitle;
    private boolean isOpen;

    TextView mTvSalesHistory;
    TextView mTvSave;
    LinearLayout mGdLay;
    ImageView mIvDirection;

    TextView mEtGoodsTypeTitle;

    LinearLayout mLlEtChooseEmployeeB;

    DrawableLeftCenterTextView mSubmit;
    DrawableLeftCenterTextView mDraft;

    ListView mResultListView;

    ScrollView mOrderMian;
    private boolean mOrderMianIsMove;

    private String userId;
    private String token;
    private String sysToken;
    private String companyCode;
    private String officeName;
    private boolean isOne;
    private LoadingDialog mDialog;
    private String queryOfficeId;
    private List<BiItemsBean> itemsBeanList;
    private int numLay = 1000;
    private boolean delOrNOt;
    private String mTag;
    private String isAudting;
    private String hide;
    private String stock;
    private String actionType;
    private List<GiveawayItemsBean>[] giveawayItems;
    private InputFilter[] mInputFilter;
    private EditText[] mEtPrices;
    private DecimalFormat df;
    private LayoutInflater inflater;
    private LayoutInflater inflaterl;
    private List<ItemsBean> items;
    private ChooseCapitalUnitsAdapter mChooseCapitalUnitsAdapter;
    LinearLayout mLlUnitsParts;
    TextView mTvWarehouseNameOut;
    LinearLayout llWarehouseNameOut;
    ImageView mIvWarehouseNameOut;
    private ImageTextButton[] mSpModeOfPayments;
    private MdyPermission permission;
    private String permissionTag;
    private String mUserId;
    private String salerId1;
    private String customerId;
    private String customerName;
    private String saler1;
    private OrderListData orderListData;
    boolean isShowWarehouseOut;//是否显示仓库。
    ImageView mIvChooseUnit;
    private UnitsData mChooserUnitsData;
    private int mNumTag;
    private boolean needRefresh;
    private List<UnitsData> mCacheUnitsDatas;
    private Set<UnitsData> mTempUnitsDatas;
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
}
