/*
 * Runs the receipt and remittance bill screens: the intent's "tag" picks one of four modes, either
 * a new bill that starts with one cash row, or an existing bill fetched by initOrderData and drawn
 * by getOrderSuccessOk. Payment rows are inflated on demand; each row's views sit in fixed arrays
 * at the row's index, and the row's PayMentItemsBean in items carries that index as its flagnum,
 * which watchers, choosers and deletion use to find it. Price watchers keep costPrice equal to the
 * sum of the item prices. Every server call handles replies the same way: status 0 shows the info,
 * 2 asks for a new login, and anything else counts as success.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cs.framework.core.AppManager;
import com.cs.framework.utils.DateUtil;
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
import com.wb.mdy.adapter.ChooseCapitalUnitsAdapter;
import com.wb.mdy.model.BusinessVoluemItem;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.PayMentDataModel;
import com.wb.mdy.model.PayMentItemsBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.model.UnitsData;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.ImageTextButton;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.MyLinearLayout;
import com.wb.mdy.util.CashierInputFilter;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own click listener: onCreate registers it on every clickable section, and
 * onClick branches on the view id. Chooser screens opened from there report back through
 * onActivityResult, keyed by request code 1, 2, 3 or 101.
 */
public class PaymentOrReceiptOrder extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * The four values the launching intent may pass as "tag". TAG3 and TAG4 are a new and a viewed
     * receipt bill, TAG5 and TAG6 a new and a viewed remittance bill. Nearly every branch in the
     * class compares mTag against these.
     */
    private final String TAG3 = "收款单";
    private final String TAG4 = "查看收款单";
    private final String TAG5 = "上缴单";
    private final String TAG6 = "查看上缴单";
    /**
     * Set once in onCreate from the intent and never changed. Any value other than the four tags
     * leaves most sections at their layout defaults and adds no starting row.
     */
    private String mTag;
    private LayoutInflater mInflater;
    private LoadingDialog mDialog;
    TextView mBack;
    LinearLayout mLlAddPayment;
    TextView mTvSave;
    LinearLayout mLlCacheUnitsLay;
    LinearLayout mLlPayOrderLay;
    DrawableLeftCenterTextView mDraft;
    DrawableLeftCenterTextView mSubmit;
    DrawableLeftCenterTextView mSubmitSprint;
    LinearLayout mLlButtonGroup;
    LinearLayout mLlContainerPayment;
    LinearLayout mLlConfirm;
    LinearLayout mLlRestoreConfirm;
    TextView mMenuNum;
    TextView mTvConfirmer;
    TextView mTvConfirmerTime;
    TextView mTvRestoreData;
    TextView mTvRestoreName;

    //经销单位
    LinearLayout mLlChooseUnits;
    LinearLayout mLlUnitsContainer;
    TextView mTvDealingsUnits;
    TextView mTvReceivables;
    ImageView mIvChooseUnit;
    LinearLayout mLlUnitsParts;
    LinearLayout mChooseUnits1;
    LinearLayout mChooseUnits2;
    TextView mZuijinTitle;
    ListView mResultListView;
    //主单据
    ScrollView mOrderMian;
    TextView mTvReceivablesOrAccountsPayable;
    TextView mTvId;
    TextView mTvBusinessVolume;
    //经手人
    LinearLayout mLlHandler;
    ImageView mIvHandler;
    TextView mTvHandlerTitle;
    TextView mTvHandler;
    LinearLayout mLlHandlerTime;
    ImageView mIvHandleTime;
    TextView mTvHandlerTime;
    LinearLayout mLlEntryTime;
    ImageView mIvEntryTime;
    TextView mTvEntryTime;
    //备注
    LinearLayout mLlRemark;
    EditText mEtRemark;
    //出账户
    LinearLayout mLlAccounts;
    TextView mTvAccounts;
    //饰品营业日报信息
    LinearLayout mLlBusinessVolume;
    TextView mLastSaleTime;
    LinearLayout mLlCorrelationIn;
    TextView mTvCorrelationIn;
    ImageView mIvCorrelationIn;
    LinearLayout mLlBusinessPriceDate;
    TextView mTvBusinessPriceDate;
    ImageView mIvBusinessPriceDate;
    TextView mTvIncomePrice;
    ImageView mIvIncomePrice;
    LinearLayout mLlPayeeName;
    TextView mTvPayeeNameTitle;
    TextView mTvPayeeName;
    ImageView mIvPayeeName;
    TextView mTvOfficeName;
    /**
     * Credentials and user details are read from shared preferences in onCreate, falling back to
     * "default" when a key is missing. They are sent as body parameters on every request.
     */
    private String companyCode;
    private String token;
    private String userId;
    private String sysToken;
    private String createName;

    //底部
    LinearLayout mLlBottomDesc;
    TextView mIvReviseTime;
    TextView mTvReviser;
    TextView mTvCreateTime;
    TextView mTvCreator;

    //add items
    TextView mTvAddMore;

    private String reason;

    //跳转参数
    private OrderListData orderListData;
    private String payeeId;
    private String payeeName;
    private String incomePrice;
    private String businessPriceDate;
    private String officeId, officeName;
    private String dealingsUnitsName;
    private String dealingsUnitsId;
    private String dealingsUnitsType;
    /**
     * When this extra equals "hide", the bottom list button is hidden. saveData passes that value
     * when it reopens a fresh receipt after saving a viewed one.
     */
    private String hide;
    private String handleId;
    /**
     * When this is "T", the screen is in audit mode. The buttons become approve and reject, and
     * isCanEditeBoolean refuses editing.
     */
    private String isAudting;
    /**
     * When this is "shop", shDj uses the shop audit endpoints. Any other value uses the advanced
     * ones.
     */
    private String actionType;
    private boolean delOrNOt;
    /**
     * Passed in RefreshEvent when leaving by back. saveData, shDj and delOrder set it to true
     * before sending, so leaving after any such attempt asks the list to refresh.
     */
    private boolean needRefresh;
    /**
     * Holds saveData's isGoToPay argument so that the asynchronous reply handler can read it after
     * the request returns.
     */
    private boolean goToPay;
    private OrderListData orderPostDataCallBack;
    /**
     * The linked inbound bill. The id and type come from request code 3; the code comes from that
     * result or from a loaded bill. The payment-record button needs the code to be present.
     */
    private String mReceiptBillId;
    private String mReceiptBillCode;
    private String mReceiptBillType;

    /**
     * The pattern "#.##" prints at most two decimals and drops trailing zeros. For example, 12.50
     * prints as "12.5" and 3.0 prints as "3". The same formatter is used for totals, row prices
     * and the receivable and payable labels.
     */
    private DecimalFormat df;//金额格式化
    private PayMentDataModel mPayMentDataModel;//model
    /**
     * Set to "receive" for receipt tags and "amountpaid" for remittance tags. saveData sends it as
     * the model's bill type.
     */
    private String billType;//订单类型
    /**
     * The bill total. The price watchers and delItemLay rewrite it as the sum over items, and
     * getOrderSuccessOk seeds it from the server. saveData sends it.
     */
    private double costPrice;//本次支付总价格


    /**
     * Index for the next row. addMorePayment stores its argument here and increments it after
     * building the row. getOrderSuccessOk sets it to the number of loaded rows. For example, after
     * three loaded rows with indexes 0 to 2, the next added row gets index 3.
     */
    private int zjInt = 0;//订单条目数量
    /**
     * Capacity of every per-row array. Row indexes only grow and are not reused after a deletion,
     * so every row index used during the screen's life must stay below 1000.
     */
    private int numLay = 1000;
    TextView mSeePaymentRecord;
    /**
     * Per-row arrays indexed by the row's index, which is also the tag on the row's views. A
     * deleted row's slots keep their old entries; only items drops the bean.
     */
    private PayMentItemsBean[] mPayMentItemsBeen = new PayMentItemsBean[numLay];//订单条目
    private MyLinearLayout[] mMoveLayout = new MyLinearLayout[numLay];
    private ImageTextButton[] mSpModeOfPayments = new ImageTextButton[numLay];

    private EditText[] mEtPrices = new EditText[numLay];

    private ImageView[] mIvremark = new ImageView[numLay];
    private EditText[] mEtRemarks = new EditText[numLay];

    /**
     * The beans sent as the bill's items, in the order the rows were created. getItemsBean
     * searches only this list, so after a row is deleted its bean can no longer be found by
     * flagnum.
     */
    private List<PayMentItemsBean> items = new ArrayList<>();//提交的商品数据to list
    /**
     * A single flag shared by the remark toggles of all rows. A tap on any row's remark icon shows
     * or hides that row's remark field, depending on the last toggle made on any row.
     */
    private boolean isShow = false;
    private AlertDialog alertDialog;
    private ChooseCapitalUnitsAdapter mChooseCapitalUnitsAdapter;
    private UnitsData mChooserUnitsData;
    private BusinessVoluemItem item;
    /**
     * Stays true until the first payment account is picked in a receipt mode. That first pick
     * reveals the handler, time and remark sections once.
     */
    private boolean isfrist = true;

    /**
     * The recently chosen dealing units, newest first, saved under "CapitalUnitsData".
     * mTempUnitsDatas mirrors the list as a set for contains checks, so its membership follows
     * UnitsData's equals and hashCode.
     */
    private List<UnitsData> mCacheUnitsDatas = new ArrayList<>();
    private Set<UnitsData> mTempUnitsDatas = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // ButterKnife binds the annotated views before anything below touches them. Every mode
        // branch sets visibility on these views straight away.
        ButterKnife.inject(this);

        // These credentials feed every request body. A missing key yields the string "default"
        // rather than null, so the later equals calls on userId do not meet a null.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        createName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "default");
        mInflater = getLayoutInflater();
        mDialog = new LoadingDialog(this);
        mInputFilter = new InputFilter[]{new CashierInputFilter()};
        df = new DecimalFormat("#.##");
        mTag = getIntent().getStringExtra("tag");
        // getExtras() is dereferenced directly here and below, so the launching intent must carry
        // at least one extra. In the viewing modes it must also carry "orderListData".
        orderListData = (OrderListData) getIntent().getExtras().getSerializable("orderListData");
        hide = getIntent().getStringExtra("hide");
        item = (BusinessVoluemItem) getIntent().getSerializableExtra("item");//接收饰品销售营业日报实体类
        isAudting = getIntent().getExtras().getString("isAudting");
        actionType = getIntent().getExtras().getString("actionType");
        delOrNOt = getIntent().getExtras().getBoolean("delOrNot", false);
        needRefresh = getIntent().getExtras().getBoolean("needRefresh", false);
        // In receipt modes, the office comes from the user's stored office. The dealing unit is
        // chosen on screen and stored in dealingsUnitsId, dealingsUnitsName and dealingsUnitsType.
        if (TAG3.equals(mTag) || TAG4.equals(mTag)) {//收款单
            officeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
            officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");
            mLlBusinessVolume.setVisibility(View.GONE);
            mBack.setText("收款单");
            mLlAddPayment.setVisibility(View.VISIBLE);
            mDraft.setVisibility(View.GONE);
            mSubmit.setText("提交去收款");
            mTvReceivablesOrAccountsPayable.setText("收款总额：");
            billType = "receive";
            // A new receipt opens on the recent-units panel with the bill body hidden. The
            // handler, time and remark rows stay hidden until a unit is chosen (setItVisible(true)
            // in getDealingsUnitsSuccessOk or onActivityResult) or the first account is picked.
            if (TAG3.equals(mTag)) {//新增收款单
                setItVisible(false);
                mLlContainerPayment.setVisibility(View.VISIBLE);
                mLlAccounts.setVisibility(View.VISIBLE);
                mLlButtonGroup.setVisibility(View.VISIBLE);
                mTvSave.setText("收款单列表");
                if ("hide".equals(hide)) {//不显示底部全部单据列表按钮
                    mTvSave.setVisibility(View.GONE);
                }
                // The bill code is generated locally with the receipt prefix. The handler defaults
                // to the signed-in user, with handleId matching the shown name, and the handle
                // time defaults to now.
                mTvId.setText(DateUtils.getNewBillCode("SKD"));//生成单据编号
                mTvHandler.setText(createName);//经手人
                handleId = userId;
                mTvHandlerTime.setText(DateUtil.getDateStr(null));//经手时间

                //设置缓存按钮容器填充数据
                mLlUnitsParts.setVisibility(View.VISIBLE);
                mOrderMian.setVisibility(View.GONE);
                //获取缓存
                List<UnitsData> unitsData = (List<UnitsData>) SPUtils.getList(this, "CapitalUnitsData");
                // Cached receivable and payable amounts are zeroed, so figures stored in an
                // earlier session are not carried over. The current amounts are fetched by
                // queryDealingsUnitsPrice when a unit is tapped.
                if (unitsData != null) {
                    mCacheUnitsDatas.clear();
                    mTempUnitsDatas.clear();
                    for (int i = 0; i < unitsData.size(); i++) {
                        unitsData.get(i).setAccountsPayable(0.00);
                        unitsData.get(i).setReceivables(0.00);
                        unitsData.get(i).setIsLeaf("T");//修改缓存，唯一能点击
                    }
                    mCacheUnitsDatas.addAll(unitsData);
                    mTempUnitsDatas.addAll(mCacheUnitsDatas);
                } else {
                    mZuijinTitle.setVisibility(View.GONE);
                }
                // The adapter subclass leaves setTitleView empty, so no per-item title text is
                // set.
                mChooseCapitalUnitsAdapter = new ChooseCapitalUnitsAdapter(this) {
                    @Override
                    protected void setTitleView(TextView titleTv, UnitsData item) {

                    }
                };
                mResultListView.setAdapter(mChooseCapitalUnitsAdapter);
                //缓存数据设置
                if (mCacheUnitsDatas != null && mCacheUnitsDatas.size() > 0) {
                    mChooseCapitalUnitsAdapter.refreshData(mCacheUnitsDatas);
                }
                // A tap first moves the unit to the front of the recent list, then fetches its
                // amounts. An empty type is recorded as "units", the same fallback that
                // queryDealingsUnitsPrice sends.
                mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mChooserUnitsData = mChooseCapitalUnitsAdapter.getItem(position);
                        putSPList(mChooserUnitsData);
                        if (TAG3.equals(mTag)) {
                            queryDealingsUnitsPrice(mChooserUnitsData);
                            dealingsUnitsType = TextUtils.isEmpty(mChooserUnitsData.getType()) ? "units" : mChooserUnitsData.getType();
                            dealingsUnitsName = mChooserUnitsData.getName();
                            dealingsUnitsId = mChooserUnitsData.getId();
                        }
                    }
                });

            }
            // A viewed receipt skips the units panel. Its rows and fields are drawn only after
            // initOrderData's reply arrives.
            if (TAG4.equals(mTag)) {//查看收款单
                setItVisible(true);
                mTvSave.setVisibility(View.GONE);
                mTvId.setText(orderListData.getBillCode());//数据显示
                mLlUnitsParts.setVisibility(View.GONE);
                initOrderData("queryPaymentDetails_v2");//获取详情
                isCanEditeBoolean();//判断是否可以编辑
            }
        } else if (TAG5.equals(mTag) || TAG6.equals(mTag)) {//上缴单

            mDraft.setVisibility(View.GONE);
            // For remittances, the dealing unit is the user's own office. That id later goes out
            // as extId when picking a payee and as officeId when querying the business amount.
            dealingsUnitsId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
            dealingsUnitsName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");
            mBack.setText("上缴单");
            mLlUnitsContainer.setVisibility(View.GONE);
            mLlHandler.setVisibility(View.GONE);
            mLlHandlerTime.setVisibility(View.GONE);
            mLlEntryTime.setVisibility(View.GONE);
            mLlBusinessVolume.setVisibility(View.VISIBLE);
            billType = "amountpaid";
            mTvReceivablesOrAccountsPayable.setText("上缴总额：");
            mTvAddMore.setText("更多资金账户");

            mTvSave.setVisibility(View.GONE);
            if (TAG5.equals(mTag)) {//新增营业日报上缴单
                mLlAccounts.setVisibility(View.GONE);
                mLlButtonGroup.setVisibility(View.VISIBLE);
                mTvSave.setText("上缴单列表");
                if ("hide".equals(hide)) {
                    mTvSave.setVisibility(View.GONE);
                }
                mTvId.setText(DateUtils.getNewBillCode("SJD"));
                // The daily-report item supplies the default amount (its balance price) and date.
                // Without the item, both fields stay null and the date label is set to null.
                if (item != null) {
                    incomePrice = df.format(item.getBalancePrice());
                    businessPriceDate = DateUtils.getTimeStr(item.getBusinessPriceDate());
                }
                mTvBusinessPriceDate.setText(businessPriceDate);

                setIncomePriceText();
            }
            if (TAG6.equals(mTag)) {//查看营业日报上缴单
                mTvSave.setVisibility(View.GONE);
                mTvId.setText(orderListData.getBillCode());
                initOrderData("queryPaymentDetails_v2");
                isCanEditeBoolean();
            }
        }


        // In audit mode, submit becomes approve and draft becomes reject. getOrderSuccessOk later
        // re-shows both buttons even though editing is turned off.
        if ("T".equals(isAudting)) {
            mSubmit.setText("确认过账");
            mDraft.setText("驳回");
            mSubmit.setBackgroundColor(Color.parseColor("#36c335"));
            mDraft.setBackgroundColor(Color.parseColor("#ff6a3f"));
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        //点击事件
        mBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mLlAddPayment.setOnClickListener(this);
        mLlUnitsContainer.setOnClickListener(this);
        mLlHandler.setOnClickListener(this);
        mLlHandlerTime.setOnClickListener(this);
        mLlEntryTime.setOnClickListener(this);
        mDraft.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mChooseUnits1.setOnClickListener(this);
        mChooseUnits2.setOnClickListener(this);
        mLlBusinessPriceDate.setOnClickListener(this);
        mLlPayeeName.setOnClickListener(this);
        mTvIncomePrice.setOnClickListener(this);
        mIvIncomePrice.setOnClickListener(this);
        mLlCorrelationIn.setOnClickListener(this);
        mSeePaymentRecord.setOnClickListener(this);
        //判断是否加载一个模块
        if (TAG3.equals(mTag) || TAG5.equals(mTag)) {
            addMorePayment(0);
            mSpModeOfPayments[0].setText("现金");
            mPayMentItemsBeen[0].setPaymentAccountType("cashpay");
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * desc:根据经销单位查询经销单位 应收应付
     */
    private void queryDealingsUnitsPrice(UnitsData item) {
        String url = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryDealingsUnitsPrice_v2");
        params.addBodyParameter("id", item.getId());
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        if (!TextUtils.isEmpty(item.getType())) {
            params.addBodyParameter("type", item.getType());
        } else {
            params.addBodyParameter("type", "units");
        }
        params.addBodyParameter("page", "1");
        params.addBodyParameter("lines", "1000");

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String json = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<UnitsData>> resultBase = null;
                try {
                    // A body that Gson cannot parse leaves resultBase null. The handler then only
                    // closes the dialog, and the reply is dropped.
                    resultBase = gson.fromJson(json, new TypeToken<RetMessageList<DatamodelBeans<UnitsData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null && !isFinishing()) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (resultBase != null) {
                    if (resultBase.getStatus() == 0) {
                        ToastUtil.showToast(resultBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else {
                        // Status 2 means the session is no longer valid. A message asking for a
                        // new login is shown, and the unit is not shown on the bill.
                        if (resultBase.getStatus() == 2) {
                            ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            return;
                        } else {
                            getDealingsUnitsSuccessOk(resultBase.getMessage());
                        }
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
     * desc:经销单位返回结果
     */
    private void getDealingsUnitsSuccessOk(DatamodelBeans<UnitsData> dataBeans) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (dataBeans != null && dataBeans.getData() != null) {
            UnitsData item = dataBeans.getData();
            mLlUnitsParts.setVisibility(View.GONE);
            mOrderMian.setVisibility(View.VISIBLE);
            mTvReceivables.setVisibility(View.VISIBLE);
            setItVisible(true);
            mTvDealingsUnits.setText(item.getName());
            if (item.getReceivables() > 0) {
                mTvReceivables.setText("应收：" + df.format(item.getReceivables()));
                mTvReceivables.setTextColor(Color.parseColor("#e79b85"));
            } else if (item.getAccountsPayable() > 0) {
                mTvReceivables.setText("应付：" + df.format(item.getAccountsPayable()));
                mTvReceivables.setTextColor(Color.parseColor("#787878"));
            } else {
                mTvReceivables.setText("");
                mTvReceivables.setVisibility(View.GONE);

            }
        }
    }

    /**
     * desc:部分功能隐藏
     */
    private void setItVisible(boolean isVisible) {
        if (isVisible) {
            mLlHandler.setVisibility(View.VISIBLE);
            mLlHandlerTime.setVisibility(View.VISIBLE);
            mLlEntryTime.setVisibility(View.VISIBLE);
            mLlRemark.setVisibility(View.VISIBLE);
        } else {
            mLlHandler.setVisibility(View.GONE);
            mLlHandlerTime.setVisibility(View.GONE);
            mLlEntryTime.setVisibility(View.GONE);
            mLlRemark.setVisibility(View.GONE);
        }
    }

    /**
     * desc:底部布局编辑判断
     */
    private boolean getCanEdit() {
        return TAG3.equals(mTag) || TAG4.equals(mTag) && isCanEditeBoolean();
    }

    /**
     * desc:页面编辑状态的判断
     */
    private boolean isCanEditeBoolean() {
        if ("T".equals(isAudting)) {
            return false;
        }
        return userId.equals(orderListData.getCreateId()) && ("T".equals(orderListData.getBackFlag()) || "new".equals(orderListData.getStatus()));
    }

    /**
     * desc:部门控件可编辑状态
     */
    private void setViewVisibile(boolean isCanEdit) {
        mLlUnitsContainer.setEnabled(isCanEdit);
        mLlHandler.setEnabled(isCanEdit);
        mLlHandlerTime.setEnabled(isCanEdit);
        mLlEntryTime.setEnabled(isCanEdit);
        mEtRemark.setEnabled(isCanEdit);
        mLlCorrelationIn.setEnabled(isCanEdit);
        mLlBusinessPriceDate.setEnabled(isCanEdit);
        mLlPayeeName.setEnabled(isCanEdit);
        if (isCanEdit) {
            mLlButtonGroup.setVisibility(View.VISIBLE);
            if (!TAG3.equals(mTag) && !TAG4.equals(mTag)) {
                mLlAddPayment.setVisibility(View.VISIBLE);
            }
        } else {
            mLlButtonGroup.setVisibility(View.GONE);
            mLlAddPayment.setVisibility(View.GONE);
            mIvChooseUnit.setVisibility(View.GONE);
            mIvHandler.setVisibility(View.GONE);
            mIvHandleTime.setVisibility(View.GONE);
            mIvEntryTime.setVisibility(View.GONE);
            mIvBusinessPriceDate.setVisibility(View.GONE);
            mIvPayeeName.setVisibility(View.GONE);
            mIvIncomePrice.setVisibility(View.GONE);
            mEtRemark.setHint("");
        }
    }

    /**
     * desc:设置订单数据
     */
    private void initOrderData(String typeClass) {
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", typeClass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("billId", orderListData.getId());

        String url = Constants.FW_URL;
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String json = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<PayMentDataModel>> resultBase = null;
                try {
                    resultBase = gson.fromJson(json, new TypeToken<RetMessageList<DatamodelBeans<PayMentDataModel>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null && !isFinishing()) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (resultBase != null) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (resultBase.getStatus() == 0) {//失败
                        ToastUtil.showToast(resultBase.getInfo());

                    } else if (resultBase.getStatus() == 2) {

                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                        return;

                    } else {
                        getOrderSuccessOk(resultBase.getMessage().getData());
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
     * Desc:查看界面 返回结果处理
     */
    private void getOrderSuccessOk(PayMentDataModel data) {
        if (data != null) {
            mLlBottomDesc.setVisibility(View.VISIBLE);
            setViewVisibile(isCanEditeBoolean());
            mTvId.setText(data.getBillCode());
            if ("T".equals(isAudting)) {
                setViewVisibile(false);
                mSubmit.setVisibility(View.VISIBLE);
                mDraft.setVisibility(View.VISIBLE);
                mLlButtonGroup.setVisibility(View.VISIBLE);
            }
            officeId = data.getOfficeId();
            if (data.getOfficeName() != null) {
                officeName = data.getOfficeName();
            }
            dealingsUnitsId = data.getDealingsUnitsId();
            dealingsUnitsName = data.getDealingsUnitsName();
            dealingsUnitsType = data.getCustomerType();
            mReceiptBillCode = data.getReceiptBillCode();
            if (mReceiptBillCode != null) {
                mTvCorrelationIn.setText(mReceiptBillCode);
            }
            // Remittance dates arrive as epoch milliseconds in text, so Long.parseLong must
            // succeed on them. The business date is shown as a day only, while the handle, entry,
            // create and confirm dates below include the time.
            if (TAG5.equals(mTag) || TAG6.equals(mTag)) {
                if (data.getBusinessPriceDate() != null) {
                    mTvBusinessPriceDate.setText(DateUtils.getTimeStr(Long.parseLong(data.getBusinessPriceDate()), "yyyy-MM-dd"));
                }
                if (data.getIncomePrice() + "" != null) {
                    incomePrice = df.format(data.getIncomePrice());
                    setIncomePriceText();
                }

                payeeId = data.getPayeeId();
                if (data.getPayeeName() != null) {
                    payeeName = data.getPayeeName();
                    mTvPayeeName.setText(data.getPayeeName());
                }

                if (officeName != null) {
                    mTvOfficeName.setText(officeName);
                }

            } else {
                handleId = data.getHandleId();
                if (dealingsUnitsName != null) {
                    mTvDealingsUnits.setText(data.getDealingsUnitsName());
                }
                if (data.getHandleName() != null) {
                    mTvHandler.setText(data.getHandleName());
                }
                if (!TextUtils.isEmpty(data.getHandleDate())) {
                    mTvHandlerTime.setText(DateUtils.getTimeFormatStr(Long.parseLong(data.getHandleDate()), "yyyy-MM-dd HH:mm:ss"));
                }
                if (!TextUtils.isEmpty(data.getBookkeepingDate())) {
                    mTvEntryTime.setText(DateUtils.getTimeFormatStr(Long.parseLong(data.getBookkeepingDate()), "yyyy-MM-dd HH:mm:ss"));
                }
            }
            // Remarks equal to the literal text "null" are treated as empty, both here and for
            // each row's remark.
            if (!TextUtils.isEmpty(data.getRemarks()) && !"null".equals(data.getRemarks())) {
                mEtRemark.setText(data.getRemarks());
            }

            // items is replaced by the server's items, and the row loop below rebuilds one view
            // per item in that order.
            if (items != null) {
                items.clear();

                items.addAll(data.getItems());
            }
            if (data.getCostPrice() + "" != null) {
                costPrice = data.getCostPrice();
                mTvAccounts.setText("￥" + df.format(costPrice));
            }
            if (TAG4.equals(mTag)) {
                mLastSaleTime.setText("收款门店：" + officeName);
            } else if (TAG6.equals(mTag)) {
                mLastSaleTime.setText("上缴门店：" + dealingsUnitsName);
            }

            if (data.getCreateName() != null) {
                mTvCreator.setText("制单人：" + data.getCreateName());
            }
            if ("".equals(data.getCreateDate()) || data.getCreateDate() == null) {
                mTvCreateTime.setText("制单时间：");
            } else {
                mTvCreateTime.setText("制单时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
            }
            if ("".equals(data.getConfirmer()) || data.getConfirmer() == null) {
                mTvReviser.setText("审核人：");
            } else {
                mTvReviser.setText("审核人：" + data.getConfirmer());
            }
            if ("".equals(data.getConfirmDate()) || data.getConfirmDate() == null) {
                // The trailing spaces keep the label at a similar width when no confirm time
                // exists.
                mIvReviseTime.setText("审核时间：                                      ");
            } else {
                mIvReviseTime.setText("审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
            }
            //公用部分
            if (items.size() > 0) {
                // Each loaded item gets its list position as its flagnum, so the row's views
                // (tagged with the same number) and the bean can be matched later by getItemsBean.
                for (int i = 0; i < items.size(); i++) {
                    View viewItem = mInflater.inflate(R.layout.pay_receivable_item, null);
                    mLlContainerPayment.addView(viewItem);
                    viewItem.setTag(i);
                    items.get(i).setFlagnum(i + "");
                    mMoveLayout[i] = viewItem.findViewById(R.id.move_layout);
                    mMoveLayout[i].setTag(i);
                    mSpModeOfPayments[i] = viewItem.findViewById(R.id.sp_mode_of_payment);
                    mSpModeOfPayments[i].setTag(i);
                    mSpModeOfPayments[i].setHintText("选择资金账号");
                    mSpModeOfPayments[i].setHintTextColor(Color.parseColor("#999999"));
                    if (items.get(i).getPaymentAccountTypeName() != null) {
                        mSpModeOfPayments[i].setText(items.get(i).getPaymentAccountTypeName());
                    }
                    mEtPrices[i] = viewItem.findViewById(R.id.et_price);
                    mEtPrices[i].setTag(i);
                    mEtPrices[i].setFilters(mInputFilter);
                    mEtPrices[i].setText(df.format(items.get(i).getCostPrice()));
                    mIvremark[i] = viewItem.findViewById(R.id.iv_remark);
                    mIvremark[i].setTag(i);
                    mIvremark[i].setVisibility(View.VISIBLE);
                    mEtRemarks[i] = viewItem.findViewById(R.id.et_remark);
                    mEtRemarks[i].setTag(i);
                    if (!TextUtils.isEmpty(items.get(i).getRemarks()) && !"null".equals(items.get(i).getRemarks())) {
                        mEtRemarks[i].setVisibility(View.VISIBLE);
                        mEtRemarks[i].setText(items.get(i).getRemarks());
                    }
                    // The paid icon appears only for a row that has a trade id and a trade status
                    // of "SUCCESS".
                    if (!TextUtils.isEmpty(items.get(i).getOrderTradeId()) && "SUCCESS".equals(items.get(i).getTradeStatus())) {
                        mSpModeOfPayments[i].setImgVisible(true);
                    } else {
                        mSpModeOfPayments[i].setImgVisible(false);//不显示icon
                    }
                    // On loaded rows, the toggle acts only while the remark field is empty, so a
                    // row that already shows remark text keeps it visible.
                    mIvremark[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("".equals(mEtRemarks[Integer.parseInt(v.getTag().toString())].getText().toString())) {
                                if (isShow) {
                                    mEtRemarks[Integer.parseInt(v.getTag().toString())].setVisibility(View.GONE);
                                    isShow = false;
                                } else {
                                    mEtRemarks[Integer.parseInt(v.getTag().toString())].setVisibility(View.VISIBLE);
                                    isShow = true;
                                }
                            }
                        }
                    });

                    final int j = i;
                    mEtPrices[i].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // A cleared field sets the bean's price to 0. The total is then
                            // re-summed over all items, not adjusted by the difference. For
                            // example, rows of 100 and 25.5 show "￥125.5".
                            PayMentItemsBean payMentItemsBean = getItemsBean(j);
                            if ("".equals(s.toString()) && payMentItemsBean != null) {
                                payMentItemsBean.setCostPrice(0.00);
                            } else if (payMentItemsBean != null) {
                                payMentItemsBean.setCostPrice(Double.parseDouble(s.toString()));
                            }
                            double totalPrice = 0;
                            for (int i = 0; i < items.size(); i++) {
                                if (!TextUtils.isEmpty(String.valueOf(items.get(i).getCostPrice()))) {
                                    totalPrice += items.get(i).getCostPrice();
                                }
                            }
                            mTvAccounts.setText("￥" + df.format(totalPrice));
                            costPrice = totalPrice;//上缴总金额
                        }
                    });
                    // For an editable viewed receipt, amounts are locked and only the row's image
                    // is changed. An editable viewed remittance instead lets each row reopen the
                    // account chooser with its own index as "num".
                    if (isCanEditeBoolean()) {
                        if (TAG3.equals(mTag) || TAG4.equals(mTag)) {
                            mEtPrices[i].setEnabled(false);//查看收款单不可输入金额
                            mSpModeOfPayments[i].setImageDrawable();
                        } else {
                            mSpModeOfPayments[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int num = Integer.parseInt(v.getTag().toString());
                                    Intent intent = new Intent(PaymentOrReceiptOrder.this, ChooserPayModeActivity.class);//选择资金账户界面
                                    intent.putExtra("num", num);
                                    startActivityForResult(intent, 101);
                                }
                            });
                        }
                    } else {
                        // A locked bill disables amounts and remarks and hides the remark icon on
                        // each row.
                        mEtPrices[i].setEnabled(false);//可编辑，不可修改
                        mEtRemarks[i].setEnabled(false);
                        mSpModeOfPayments[i].setImgResource(R.drawable.rectangle);
                        mIvremark[i].setVisibility(View.GONE);
                    }
                }
                // The next added row continues numbering after the loaded ones, so flagnums stay
                // unique.
                zjInt = items.size();
            } else {
                // A viewed receipt with no stored items that the user may edit gets a fresh cash
                // row, the same as a new bill.
                if ((TAG4.equals(mTag)) && isCanEditeBoolean()) {//排除上缴单查看  上缴单查看不存在可编辑状态
                    addMorePayment(0);
                    mSpModeOfPayments[0].setText("现金");
                    mPayMentItemsBeen[0].setPaymentAccountType("cashpay");
                }
            }
        }
    }

    /**
     * desc:设置营业日报营业额高亮显示
     */
    private void setIncomePriceText() {
        if (TAG5.equals(mTag) || (TAG6.equals(mTag) && isCanEditeBoolean())) {
            String str = "<u>￥ " + incomePrice + "</u> (营业日报)";
            mTvIncomePrice.setText(Html.fromHtml(str));
        } else {
            mTvIncomePrice.setText("￥ " + incomePrice);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回按钮
                // Sends RefreshEvent with the current needRefresh before closing. onKeyDown does
                // the same for the hardware back key.
                EventBus.getDefault().post(new RefreshEvent(needRefresh));
                finish();
                break;
            case R.id.tv_save://底部 ”xx单据列表“
                Intent intent = new Intent(this, OrderActivity.class);
                if (TAG3.equals(mTag) || TAG4.equals(mTag)) {
                    intent.putExtra("tag", "收款单");
                } else if (TAG5.equals(mTag) || TAG6.equals(mTag)) {
                    intent.putExtra("tag", "上缴单");
                }
                startActivity(intent);
                break;
            // The new row takes the next free index. Rows after the first open the account chooser
            // right away.
            case R.id.ll_add_payment:
                addMorePayment(zjInt);
                break;

            // Handler and payee use the same employee chooser under the same tag. onActivityResult
            // (request code 2) decides by mode which field the result fills. Remittances limit the
            // choice by passing their office as extId.
            case R.id.ll_handler: //经手人
            case R.id.ll_payee_name: //收款人
                Intent intentOne = new Intent(this, ChooserStoreActivity.class);
                intentOne.putExtra("tag", "选择经手人");
                if (TAG5.equals(mTag) || TAG6.equals(mTag)) {
                    intentOne.putExtra("extId", dealingsUnitsId);
                }
                startActivityForResult(intentOne, 2);
                break;
            case R.id.ll_handler_time: //经手时间

                // The picker shows year to minute, with seconds hidden, so the text always ends in
                // ":00".
                TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mTvHandlerTime.setText(DateUtil.getDateStr(date, "yyyy-MM-dd HH:mm:ss"));
                    }
                }).setType(new boolean[]{true, true, true, true, true, false})
                        .build();
                pvTime.show();
                break;

            case R.id.ll_entry_time: //入账时间 始终比当前时间只小3个月

                // The entry date can be picked only from three months before now up to today. The
                // picker opens on the current date.
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                startDate.setTime(DateUtil.getMonthNum(-3));
                endDate.setTime(DateUtil.getDateNow("yyyy-MM-dd"));

                TimePickerView pvTimeB = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mTvEntryTime.setText(DateUtil.getDateStr(date, "yyyy-MM-dd HH:mm:ss"));
                    }
                }).setRangDate(startDate, endDate).build();
                pvTimeB.setDate(Calendar.getInstance());

                pvTimeB.show();
                break;
            case R.id.draft://暂存
                // Outside audit mode this button saves a draft with status "new" and does not go
                // on to payment. In audit mode the same button rejects the bill, and any reason
                // typed in the dialog is sent.
                if (!"T".equals(isAudting)) {
                    new CustomerDialog(this, "确定存为草稿？") {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String s) {

                            if ("T".equals(isAudting)) {
                                shDj("1", orderListData.getId(), orderListData.getReceiptType());
                            } else {
                                saveData("new", false);//保存草稿
                            }
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String s) {

                            dialog.dismiss();
                        }
                    };
                } else {
                    new CustomerDialog(this, "确定驳回此单据？", true, null, null) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String s) {

                            if (!TextUtils.isEmpty(s)) {
                                reason = s;
                            }
                            shDj("1", orderListData.getId(), orderListData.getReceiptType());
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String s) {

                            dialog.dismiss();
                        }
                    };
                }
                break;
            case R.id.submit://提交
                // A receipt outside audit mode is submitted without a confirmation step and then
                // goes to payment. Remittances ask for confirmation and save as "auditing". In
                // audit mode, approval is sent as status "2" to shDj.
                if (!"T".equals(isAudting) && (TAG3.equals(mTag) || TAG4.equals(mTag))) {//收款单直接提交
                    saveData("new", true);
                } else {//通过  审核  需要二次确认框
                    new CustomerDialog(this, "T".equals(isAudting) ? "确定通过此单据？" : "确定提交此单据？") {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String s) {

                            if ("T".equals(isAudting)) {
                                shDj("2", orderListData.getId(), orderListData.getReceiptType());
                            } else {
                                saveData("auditing", false);
                            }
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String s) {

                            dialog.dismiss();
                        }
                    };
                }

                break;
            // Both unit pickers return through request code 1. "showAllUnit" is "T" here and on
            // the second shortcut, and "F" on the first.
            case R.id.ll_units_container:
                Intent units = new Intent(this, ChooseCapitalUnitsBySearchActivity.class);
                units.putExtra("showAllUnit", "T");
                startActivityForResult(units, 1);
                break;

            case R.id.ll_correlation_in://关联入库单
                Intent orderIntent = new Intent(this, OrderActivity.class);
                startActivityForResult(orderIntent, 3);
                break;

            // Opens the payment list filtered by the linked inbound bill code. Without a linked
            // code, only a toast is shown.
            case R.id.see_payment_record:
                if (mReceiptBillCode != null) {
                    Intent seeSkd = new Intent(this, OrderActivity.class);
                    seeSkd.putExtra("receiptBillCode", mReceiptBillCode);
                    seeSkd.putExtra("tag", "付款单");
                    startActivity(seeSkd);
                } else {
                    ToastUtil.showToast("尚未关联入库单");
                }

                break;
            case R.id.ll_businessPriceDate://营业额日期
                // Picking a business date immediately fetches that day's amount for the office,
                // and the reply replaces incomePrice.
                TimePickerView pvTimes = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mTvBusinessPriceDate.setText(DateUtil.getDateStr(date, "yyyy-MM-dd"));
                        getBusinessPrice();
                    }
                }).build();
                pvTimes.show();

                break;
            case R.id.tv_incomePrice:
            case R.id.iv_incomePrice:
                // Viewing a remittance does not open the report detail, so the amount there cannot
                // be tapped through.
                if (!TAG6.equals(mTag)) {
                    Intent ii = new Intent(this, ImeiListActivity.class);
                    ii.putExtra("item", item);
                    ii.putExtra("tag", "查看营业日报表明细");
                    startActivity(ii);

                }

                break;
            case R.id.choose_units1:
                Intent chooserUnits = new Intent(this, ChooseCapitalUnitsBySearchActivity.class);
                chooserUnits.putExtra("showAllUnit", "F");
                startActivityForResult(chooserUnits, 1);
                break;

            case R.id.choose_units2:
                Intent chooserUnits2 = new Intent(this, ChooseCapitalUnitsBySearchActivity.class);
                chooserUnits2.putExtra("showAllUnit", "T");
                startActivityForResult(chooserUnits2, 1);
                break;
            default:
                break;
        }
    }


    /**
     * desc 保存单据(草稿/提交)
     */
    private void saveData(String status, boolean isGoToPay) {
        needRefresh = true;
        goToPay = isGoToPay;
        mPayMentDataModel = new PayMentDataModel();
        mPayMentDataModel.setBillCode(mTvId.getText().toString());
        mPayMentDataModel.setBillType(billType);
        // New bills send id "-1", and the success branch below falls back to this id when the
        // reply carries none. Viewed bills send their stored id.
        if (TAG3.equals(mTag) || TAG5.equals(mTag)) {
            mPayMentDataModel.setId("-1");
        } else {
            mPayMentDataModel.setId(orderListData.getId());
        }
        mPayMentDataModel.setCostPrice(costPrice);
        mPayMentDataModel.setStatus(status);

        String typeClass;
        if (TAG5.equals(mTag) || TAG6.equals(mTag)) {
            typeClass = "saveAmountpaid_v2";
            mPayMentDataModel.setOfficeId(officeId);
            mPayMentDataModel.setOfficeName(officeName);

            mPayMentDataModel.setDealingsUnitsId(dealingsUnitsId);
            mPayMentDataModel.setDealingsUnitsName(dealingsUnitsName);

            // Remittances need a business date and a payee. incomePrice must hold a number at this
            // point, taken from the report item, the server or a date pick, or Double.parseDouble
            // throws.
            if (TextUtils.isEmpty(mTvBusinessPriceDate.getText())) {
                ShowMsg("选择营业额日期");
                return;
            }

            if (TextUtils.isEmpty(mTvPayeeName.getText())) {
                ShowMsg("请选择收款人！");
                return;
            }
            mPayMentDataModel.setBusinessPriceDate(mTvBusinessPriceDate.getText().toString());
            mPayMentDataModel.setIncomePrice(Double.parseDouble(incomePrice));
            mPayMentDataModel.setPayeeId(payeeId);
            mPayMentDataModel.setPayeeName(payeeName);

            mPayMentDataModel.setCostPrice(costPrice);
        } else {
            // Receipts need a dealing unit, a handler and a handle time. The entry time is sent
            // even when it is empty.
            typeClass = TAG3.equals(mTag) || TAG4.equals(mTag) ? "savePaymentSub_v2" : "savePayment_v2";
            mPayMentDataModel.setOfficeId(officeId);
            mPayMentDataModel.setOfficeName(officeName);
            if (TextUtils.isEmpty(mTvDealingsUnits.getText())) {
                ShowMsg("请选择往来单位！");
                return;
            }
            mPayMentDataModel.setDealingsUnitsId(dealingsUnitsId);
            mPayMentDataModel.setDealingsUnitsName(dealingsUnitsName);
            mPayMentDataModel.setCustomerType(dealingsUnitsType);

            if (TextUtils.isEmpty(mTvHandler.getText())) {
                ShowMsg("请选择经手人！");
                return;
            }
            mPayMentDataModel.setHandleId(handleId);
            mPayMentDataModel.setHandleName(mTvHandler.getText().toString());

            if (TextUtils.isEmpty(mTvHandlerTime.getText())) {
                ShowMsg("请选择经手时间！");
                return;
            }
            mPayMentDataModel.setHandleDate(mTvHandlerTime.getText().toString());
            mPayMentDataModel.setBookkeepingDate(mTvEntryTime.getText().toString());
        }
        if (!TextUtils.isEmpty(mEtRemark.getText())) {
            mPayMentDataModel.setRemarks(mEtRemark.getText().toString());
        }

        // Each item's views are found through its flagnum, not its list position, because deleted
        // rows leave gaps. Only remittance rows must have an account type and a non-zero amount.
        for (int i = 0; i < items.size(); i++) {
            int j = Integer.parseInt(items.get(i).getFlagnum());
            if (!TAG3.equals(mTag) && !TAG4.equals(mTag)) {
                if (TextUtils.isEmpty(items.get(i).getPaymentAccountType())) {
                    ShowMsg("请选择账号类型");
                    return;
                }
                if (items.get(i).getCostPrice() == 0 || TextUtils.isEmpty(mEtPrices[j].getText())) {
                    ShowMsg("资金账号金额不能为空或者0");
                    return;
                }
            }
            if (mEtRemarks[j] != null && !TextUtils.isEmpty(mEtRemarks[j].getText())) {
                items.get(i).setRemarks(mEtRemarks[j].getText().toString());

            }
        }

        mPayMentDataModel.setItems(items);

        //data 2 json
        Gson gson = new Gson();
        // The whole model, including items, is sent as one JSON string in the "postDate" field.
        String postDate = gson.toJson(mPayMentDataModel);

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", typeClass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("postDate", postDate);

        String url = Constants.FW_URL;

        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String json = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList resultBase = null;
                try {
                    resultBase = gson.fromJson(json, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null && !isFinishing()) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (resultBase != null) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (resultBase.getStatus() == 0) {//失败
                        ToastUtil.showToast(resultBase.getInfo());

                    } else if (resultBase.getStatus() == 2) {

                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                        return;

                    } else {
                        // After a successful receipt submit, the screen goes to payment, using the
                        // server's new id when present. For example, a new bill sent as "-1" with
                        // a reply id uses the reply id. Other receipt saves reopen a blank copy of
                        // this screen, and a viewed receipt reopens as a new receipt with the list
                        // button hidden.
                        if (!TAG5.equals(mTag) && !TAG6.equals(mTag)) {
                            if (goToPay && "new".equals(mPayMentDataModel.getStatus())
                                    && (TAG3.equals(mTag) || TAG4.equals(mTag))) {

                                if (resultBase.getId() != null) {
                                    goToPay(resultBase.getId(), mTvId.getText().toString());
                                } else {
                                    goToPay(mPayMentDataModel.getId(), mTvId.getText().toString());
                                }
                            } else {
                                ToastUtil.showToast(resultBase.getInfo());
                                Intent intent = new Intent(PaymentOrReceiptOrder.this, PaymentOrReceiptOrder.class);
                                if (TAG4.equals(mTag)) {
                                    intent.putExtra("hide", "hide");
                                    intent.putExtra("tag", "收款单");
                                } else {
                                    intent.putExtra("tag", mTag);
                                }
                                intent.putExtra("needRefresh", needRefresh);
                                startActivity(intent);
                            }
                            EventBus.getDefault().post(new RefreshEvent(true));
                            finish();
                        } else {
                            ToastUtil.showToast(resultBase.getInfo());

                            finish();
                        }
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
     * 跳转去付款
     */
    private void goToPay(String id, String billCode) {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("typeclass", "queryPaymentDetails_v2");
        intent.putExtra("mg", "查看收款单");
        intent.putExtra("id", id);
        intent.putExtra("billCode", billCode);
        if (officeId != null) {
            intent.putExtra("officeId", officeId);
        }
        if (orderListData != null) {
            if (orderListData.getBackFlag() != null) {
                intent.putExtra("backFlag", orderListData.getBackFlag());
            }
            if (orderListData.getStatus() != null) {
                intent.putExtra("status", orderListData.getStatus());
            } else {
                intent.putExtra("status", "new");
            }
        } else {
            intent.putExtra("status", "new");
        }

        startActivity(intent);

    }

    /**
     * 添加新订单时自动生成输入框
     */
    private void addMorePayment(int zjInt) {
        this.zjInt = zjInt;
        View viewItem = mInflater.inflate(R.layout.pay_receivable_item, null);
        mLlContainerPayment.addView(viewItem);
        viewItem.setTag(this.zjInt);
        if (mPayMentItemsBeen[this.zjInt] == null) {
            synchronized (RetailOrderActivity.class) {
                if (mPayMentItemsBeen[this.zjInt] == null) {
                    mPayMentItemsBeen[this.zjInt] = new PayMentItemsBean();
                    mPayMentItemsBeen[this.zjInt].setFlagnum(this.zjInt + "");
                    mPayMentItemsBeen[this.zjInt].setPaymentId("-1");

                    items.add(mPayMentItemsBeen[this.zjInt]);
                }
            }
        }
        mMoveLayout[this.zjInt] = viewItem.findViewById(R.id.move_layout);
        mMoveLayout[this.zjInt].setTag(this.zjInt);
        // Because && binds tighter than ||, long-press delete is wired for every new receipt row,
        // but for viewed receipts only when the bill is editable.
        if (TAG3.equals(mTag) || TAG4.equals(mTag) && isCanEditeBoolean()) {
            delGoods(mMoveLayout[this.zjInt]);
        }
        mSpModeOfPayments[this.zjInt] = viewItem.findViewById(R.id.sp_mode_of_payment);
        mSpModeOfPayments[this.zjInt].setTag(this.zjInt);
        mSpModeOfPayments[this.zjInt].setHintText("选择资金账号");
        mSpModeOfPayments[this.zjInt].setHintTextColor(Color.parseColor("#999999"));
        mEtPrices[this.zjInt] = viewItem.findViewById(R.id.et_price);
        mEtPrices[this.zjInt].setTag(this.zjInt);
        mEtPrices[this.zjInt].setFilters(mInputFilter);
        mIvremark[this.zjInt] = viewItem.findViewById(R.id.iv_remark);
        mIvremark[this.zjInt].setTag(this.zjInt);
        mIvremark[this.zjInt].setVisibility(View.VISIBLE);
        mEtRemarks[this.zjInt] = viewItem.findViewById(R.id.et_remark);
        mEtRemarks[this.zjInt].setTag(this.zjInt);
        // Unlike loaded rows, this toggle does not check whether the remark is empty, so it can
        // hide a remark that has text.
        mIvremark[this.zjInt].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isShow) {
                    mEtRemarks[Integer.parseInt(v.getTag().toString())].setVisibility(View.GONE);
                    isShow = false;
                } else {
                    mEtRemarks[Integer.parseInt(v.getTag().toString())].setVisibility(View.VISIBLE);
                    isShow = true;
                }

            }
        });

        final int j = this.zjInt;
        // The watcher finds its bean by the index captured when the row was built. A deleted row's
        // bean is gone from items, so edits to a removed row change nothing.
        mEtPrices[this.zjInt].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                PayMentItemsBean payMentItemsBean = getItemsBean(j);
                // An emptied field counts as 0, the same as on loaded rows.
                if (!TextUtils.isEmpty(s) && payMentItemsBean != null) {
                    payMentItemsBean.setCostPrice(Double.parseDouble(s.toString()));
                } else if (payMentItemsBean != null) {
                    payMentItemsBean.setCostPrice(0.00);
                }
                double totalPrice = 0;
                for (int i = 0; i < items.size(); i++) {
                    if (!TextUtils.isEmpty(String.valueOf(items.get(i).getCostPrice()))) {
                        totalPrice += items.get(i).getCostPrice();
                    }
                }
                mTvAccounts.setText("￥" + df.format(totalPrice));
                if (df.format(totalPrice) != null) {
                    mLlAccounts.setVisibility(View.VISIBLE);
                }
                costPrice = totalPrice;//上缴总金额
            }
        });
        mSpModeOfPayments[this.zjInt].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(v.getTag().toString());
                Intent intent = new Intent(PaymentOrReceiptOrder.this, ChooserPayModeActivity.class);//选择资金账户界面
                intent.putExtra("num", num);
                startActivityForResult(intent, 101);
            }
        });
        // Every row after the first opens the account chooser immediately. The result comes back
        // on request code 101 with this row's index as "num".
        if (this.zjInt > 0) {
            Intent intent = new Intent(this, ChooserPayModeActivity.class);//选择资金账户界面
            intent.putExtra("num", this.zjInt);
            startActivityForResult(intent, 101);
        }
        // The field now points past the row just built, so the next click on the add button uses a
        // fresh index.
        this.zjInt++;
    }

    /**
     * 删除当前条目弹窗
     */
    private void delGoods(MyLinearLayout view) {

        view.setLongClickListener(new MyLinearLayout.LongClickListener() {
            @Override
            public void OnLongClick() {
                showDelDialog(view);
            }
        });

    }

    /**
     * 删除当前条目操作
     */
    private void showDelDialog(View v) {

        new CustomerDialog(this, "是否删除此条资金账号？") {
            @Override
            protected void btnComfirmEvent(AlertDialog dialog, String s) {
                View viewitm = mLlContainerPayment.findViewWithTag(v.getTag());
                mLlContainerPayment.removeView(viewitm);

                delItemLay(v.getTag().toString());
                dialog.dismiss();
            }

            @Override
            protected void btnCancelEvent(AlertDialog dialog, String s) {

                dialog.dismiss();
            }
        };
    }

    /**
     * desc:子订单删除后的操作
     */
    private void delItemLay(String flagnum) {
        double totalPrice = 0;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (flagnum.equals(items.get(i).getFlagnum())) {
                items.remove(i);
                break;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            if (!TextUtils.isEmpty(String.valueOf(items.get(i).getCostPrice()))) {
                totalPrice += items.get(i).getCostPrice();
            }
        }
        mTvAccounts.setText("￥" + df.format(totalPrice));
        if (df.format(totalPrice) != null) {
            mLlAccounts.setVisibility(View.VISIBLE);
        }
        costPrice = totalPrice;//上缴总金额
    }

    /**
     * desc:获取子订单
     */
    private PayMentItemsBean getItemsBean(int j) {

        PayMentItemsBean payMentItemsBean = null;
        for (int i = 0; i < items.size(); i++) {
            if ((j + "").equals(items.get(i).getFlagnum())) {
                payMentItemsBean = items.get(i);
                break;
            }
        }
        return payMentItemsBean;
    }

    /**
     * desc:获取营业额
     */
    private void getBusinessPrice() {

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "getBusinessPrice_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("officeId", dealingsUnitsId);
        params.addBodyParameter("createDate1", mTvBusinessPriceDate.getText().toString());
        String url = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String json = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<String>> resultBase = null;
                try {
                    resultBase = gson.fromJson(json, new TypeToken<RetMessageList<DatamodelBeans<String>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null && !isFinishing()) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (resultBase != null) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (resultBase.getStatus() == 0) {//失败
                        ToastUtil.showToast(resultBase.getInfo());

                    } else if (resultBase.getStatus() == 2) {

                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                        return;

                    } else {
                        getBusinessPriceSuccessOk(resultBase.getMessage().getData());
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
     * desc:营业额日期改变后，营业额跟着变化
     */
    private void getBusinessPriceSuccessOk(String businessPrice) {

        incomePrice = df.format(Double.parseDouble(businessPrice));//需要格式化
        setIncomePriceText();

    }

    /**
     * desc: 审核
     */
    private void shDj(String status, String id, String remarks) {

        needRefresh = true;
        String url = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        if ("shop".equals(actionType)) {
            if ("1".equals(status)) {
                params.addBodyParameter("typeclass", "backShopAuditBill");
                if (!TextUtils.isEmpty(reason)) {
                    params.addBodyParameter("reason", reason);
                }

            } else {
                params.addBodyParameter("typeclass", "finishShopAuditBill");
            }
        } else {
            if ("1".equals(status)) {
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
        params.addBodyParameter("billId", id);
        // The bill's receipt type is sent as "messageCode". Both callers pass orderListData's
        // receipt type in the remarks argument.
        params.addBodyParameter("messageCode", remarks);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String json = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList resultBase = null;
                try {
                    resultBase = gson.fromJson(json, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null && !isFinishing()) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (resultBase != null) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (resultBase.getStatus() == 0) {//失败
                        ToastUtil.showToast(resultBase.getInfo());

                    } else if (resultBase.getStatus() == 2) {

                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                        return;

                    } else {

                        ToastUtil.showToast(resultBase.getInfo());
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
     * Assigned in onCreate before any row is built, and applied to every row's price field.
     */
    private InputFilter[] mInputFilter; //价格过滤器

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is a unit chosen from search. It is stored in the recent list and its balance
        // is shown the same way as in getDealingsUnitsSuccessOk. A new receipt reveals the handler
        // rows but keeps the remark row hidden.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            if (data != null) {
                mLlUnitsParts.setVisibility(View.GONE);
                mOrderMian.setVisibility(View.VISIBLE);
                UnitsData item = (UnitsData) data.getSerializableExtra("unitsData");
                putSPList(item);
                mTvDealingsUnits.setText(item.getName());
                mTvReceivables.setVisibility(View.VISIBLE);
                if (item.getReceivables() > 0) {
                    mTvReceivables.setText("应收：" + df.format(item.getReceivables()));
                    mTvReceivables.setTextColor(Color.parseColor("#e79b85"));
                } else if (item.getAccountsPayable() > 0) {
                    mTvReceivables.setText("应付：" + df.format(item.getAccountsPayable()));
                    mTvReceivables.setTextColor(Color.parseColor("#787878"));
                } else {
                    mTvReceivables.setText("");
                    mTvReceivables.setVisibility(View.GONE);
                }

                dealingsUnitsName = item.getName();
                dealingsUnitsId = item.getId();
                dealingsUnitsType = item.getType();
                if (TAG3.equals(mTag) || TAG4.equals(mTag)) {
                    setItVisible(true);
                    if (TAG3.equals(mTag)) {
                        mLlRemark.setVisibility(View.GONE);
                    }
                }


            }

        } else if (requestCode == 2 && resultCode == RESULT_OK) {

            // Request 2 is an employee. For remittances, the employee is the payee, and the
            // employee's parent sets the office id and name that saveData sends. Otherwise, the
            // employee becomes the handler.
            if (data != null) {
                String tag = data.getStringExtra("tag");
                StoreData mEmployee = (StoreData) data.getSerializableExtra("storeData");
                if ("选择经手人".equals(tag)) {
                    if (TAG5.equals(mTag) || TAG6.equals(mTag)) {
                        mTvPayeeName.setText(mEmployee.getName());//数据显示
                        payeeName = mEmployee.getName();
                        payeeId = mEmployee.getId();
                        officeId = mEmployee.getParentId();
                        officeName = mEmployee.getParentName();
                        mTvOfficeName.setText(officeName);//数据显示
                    } else {
                        mTvHandler.setText(mEmployee.getName());//数据显示
                        handleId = mEmployee.getId();
                    }
                }
            }


        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // Request 3 is a linked inbound bill. Its unit fills the dealing unit only when none
            // is shown yet. Once an id is linked, the unit picker is disabled so the two cannot
            // disagree.
            if (data != null) {
                orderPostDataCallBack = (OrderListData) data.getSerializableExtra("orderListData");

                if (orderPostDataCallBack != null) {
                    mReceiptBillType = orderPostDataCallBack.getSalesType();
                    mReceiptBillId = orderPostDataCallBack.getId();
                    mReceiptBillCode = orderPostDataCallBack.getReceiptCode();
                    if (TextUtils.isEmpty(mTvDealingsUnits.getText())) {

                        dealingsUnitsName = orderPostDataCallBack.getDealingsUnitsName();
                        dealingsUnitsId = orderPostDataCallBack.getDealingsUnitsId();
                        mTvDealingsUnits.setText(orderPostDataCallBack.getDealingsUnitsName());
                    }
                }
                if (mReceiptBillCode != null) {
                    mTvCorrelationIn.setText(mReceiptBillCode);
                }
                if (mReceiptBillId != null) {
                    mLlUnitsContainer.setEnabled(false);
                }
            }

        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // Request 101 returns the row index and the chosen account. "name" becomes the row's
            // shown text and account type name, and "value" becomes the account type code.
            int num = data.getExtras().getInt("num");
            String mPayMantType = data.getStringExtra("name");
            String mPayMantName = data.getStringExtra("value");
            PayMentItemsBean payMentItemsBean = getItemsBean(num);
            mSpModeOfPayments[num].setText(mPayMantType);
            payMentItemsBean.setPaymentAccountType(mPayMantName);
            payMentItemsBean.setPaymentAccountTypeName(mPayMantType);

            if (!TAG5.equals(mTag) && !TAG6.equals(mTag)) {
                // In receipt modes, the first account pick also reveals the handler section. Later
                // picks leave visibility alone.
                if (isfrist) {
                    setItVisible(true);
                }
                isfrist = false;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning false for every key hands other keys on without
        // handling them.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            EventBus.getDefault().post(new RefreshEvent(needRefresh));
            finish();
        }
        return false;
    }

    /**
     * desc:删除营业日报上缴单
     *
     * @param billId 订单id
     */
    private void delOrder(String billId) {
        needRefresh = true;
        String url = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "delPayment_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("billId", billId);

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String json = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList resultBase = null;
                try {
                    resultBase = gson.fromJson(json, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null && !isFinishing()) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (resultBase != null) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (resultBase.getStatus() == 0) {//失败
                        ToastUtil.showToast(resultBase.getInfo());

                    } else if (resultBase.getStatus() == 2) {

                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                        return;

                    } else {

                        ToastUtil.showToast(resultBase.getInfo());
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
     * desc:最近使用的单位
     */
    private void putSPList(UnitsData item) {
        if (mCacheUnitsDatas != null && mCacheUnitsDatas.size() > 24) {
            if (mTempUnitsDatas.contains(item)) {
                for (int i = mCacheUnitsDatas.size() - 1; i >= 0; i--) {
                    if (item.getId().equals(mCacheUnitsDatas.get(i).getId())) {
                        mCacheUnitsDatas.remove(i);
                        break;
                    }
                }
                mCacheUnitsDatas.add(0, item);
                SPUtils.putList(this, "CapitalUnitsData", mCacheUnitsDatas);
            } else {
                mCacheUnitsDatas.remove(mCacheUnitsDatas.size() - 1);
                mCacheUnitsDatas.add(0, item);
                mTempUnitsDatas.clear();
                mTempUnitsDatas.addAll(mCacheUnitsDatas);
                SPUtils.putList(this, "CapitalUnitsData", mCacheUnitsDatas);
            }
        } else {
            if (mCacheUnitsDatas.size() == 0) {
                mCacheUnitsDatas.add(0, item);
                SPUtils.putList(this, "CapitalUnitsData", mCacheUnitsDatas);
            } else {
                mTempUnitsDatas.clear();
                mTempUnitsDatas.addAll(mCacheUnitsDatas);

                if (!mTempUnitsDatas.contains(item)) {
                    mCacheUnitsDatas.add(0, item);
                }
                SPUtils.putList(this, "CapitalUnitsData", mCacheUnitsDatas);
            }
        }
    }

    @Override
    protected void onStop() {

        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
