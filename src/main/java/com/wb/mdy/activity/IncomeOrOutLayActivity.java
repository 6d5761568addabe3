/*
 * Lets the user create, edit, view or audit an expense bill or an other-income bill, chosen by the
 * "tag" extra, and sends it to the server as xUtils POST requests whose replies Gson parses. A new
 * bill opens on a list of recently used dealings units, kept through SPUtils; picking one fetches
 * that unit's balance before the form appears. An existing bill is fetched by initOrderData and
 * rebuilt by getOrderSuccessOk. Each income/expense row and each payment row is an inflated view
 * whose number serves as its view tag, its bean's flagnum and its slot in the widget arrays, and
 * chooser activities hand that number back through onActivityResult. saveData checks the rows and
 * posts the bill, shDj approves or rejects it in audit mode, and leaving the screen posts a
 * RefreshEvent carrying needRefresh.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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
import butterknife.InjectView;
import butterknife.OnClick;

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
import com.wb.mdy.model.BiItemsBean;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.PaymentData;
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
import com.wb.mdy.util.WinToast;
import com.xys.libzxing.zxing.utils.ItemsBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class IncomeOrOutLayActivity extends BaseActionBarActivity {

    /**
     * The four modes, compared with the "tag" intent extra. TAG1 and TAG3 start a new expense or
     * income bill, and TAG2 and TAG4 show an existing one loaded from the server. Nearly every
     * branch in the class tests mTag against these exact strings, and saveData and tv_save put
     * them back into intents, so changing one string changes the routing too.
     */
    private final String TAG1 = "一般费用单";
    private final String TAG2 = "查看一般费用单";
    private final String TAG3 = "其他收入单";
    private final String TAG4 = "查看其他收入单";
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.choose_units1)
    LinearLayout mChooseUnits1;
    @InjectView(R.id.choose_units2)
    LinearLayout mChooseUnits2;
    @InjectView(R.id.ll_choose_units)
    LinearLayout mLlChooseUnits;
    @InjectView(R.id.ll_cache_units_lay)
    LinearLayout mLlCacheUnitsLay;
    @InjectView(R.id.result_list_view)
    ListView mResultListView;
    @InjectView(R.id.ll_units_parts)
    LinearLayout mLlUnitsParts;
    @InjectView(R.id.tv_zuijintitle)
    TextView mZuijinTitle;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.iv_entry_time)
    ImageView mIvEntryTime;
    @InjectView(R.id.ll_pay_order_lay)
    LinearLayout mLlPayOrderLay;
    @InjectView(R.id.tv_addPayment_title)
    TextView mTvAddPaymentTitle;
    @InjectView(R.id.ll_add_payment)
    LinearLayout mLlAddPayment;
    @InjectView(R.id.ll_container_payment)
    LinearLayout mLlContainerPayment;
    @InjectView(R.id.iv_logo_1)
    ImageView mIvHandlerName;
    @InjectView(R.id.tv_handler_name)
    TextView mTvHandlerName;
    @InjectView(R.id.ll_handler_name)
    LinearLayout mLlHandlerName;
    @InjectView(R.id.iv_logo_2)
    ImageView mIvHandlerTime;
    @InjectView(R.id.tv_handler_time)
    TextView mTvHandlerTime;
    @InjectView(R.id.ll_handler_time)
    LinearLayout mLlHandlerTime;
    @InjectView(R.id.tv_entry_time)
    TextView mTvEntryTime;
    @InjectView(R.id.ll_entry_time)
    LinearLayout mLlEntryTime;
    @InjectView(R.id.tv_dealingsUnits)
    TextView mTvDealingsUnits;
    @InjectView(R.id.tv_receivables)
    TextView mTvReceivables;
    @InjectView(R.id.iv_logo)
    ImageView mIvChooseUnit;
    @InjectView(R.id.iv_logo_office_name)
    ImageView mIvOfficeName;
    @InjectView(R.id.tv_officeName_title)
    TextView mTvOfficeNameTitle;
    @InjectView(R.id.tv_officeName)
    TextView mTvOfficeName;
    @InjectView(R.id.ll_officeName)
    LinearLayout mLlOfficeName;
    @InjectView(R.id.tv_id)
    TextView mTvId;
    @InjectView(R.id.ll_units_container)
    LinearLayout mLlUnitsContainer;
    @InjectView(R.id.ll_head_container)
    LinearLayout mLlHeadContainer;
    @InjectView(R.id.tv_addTitle)
    TextView mTvAddTitle;
    @InjectView(R.id.ll_add_employee)
    LinearLayout mLlAddEmployee;
    @InjectView(R.id.tv_addName)
    TextView mTvAddName;
    @InjectView(R.id.et_remark)
    EditText mEtRemark;
    @InjectView(R.id.ll_remark)
    LinearLayout mLlRemark;
    @InjectView(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @InjectView(R.id.tv_totalPriceTitle)
    TextView mTvTotalPriceTitle;
    @InjectView(R.id.tv_accounts)
    TextView mTvAccounts;
    @InjectView(R.id.ll_accounts)
    LinearLayout mLlAccounts;
    @InjectView(R.id.ll_total_price)
    LinearLayout mLlTotalPrice;
    @InjectView(R.id.submit)
    DrawableLeftCenterTextView mSubmit;
    @InjectView(R.id.draft)
    DrawableLeftCenterTextView mDraft;
    @InjectView(R.id.ll_button_group)
    LinearLayout mLlButtonGroup;
    @InjectView(R.id.ll_bottom_desc)
    LinearLayout mLlBottomDesc;
    @InjectView(R.id.submit_sprint)
    DrawableLeftCenterTextView mSubmitSprint;
    @InjectView(R.id.ll_confirm)
    LinearLayout mLlConfirm;
    @InjectView(R.id.tv_receivablesOrAccountsPayable)
    TextView mTvReceivablesOrAccountsPayable;
    @InjectView(R.id.tv_restore_data)
    TextView mTvRestoreData;
    @InjectView(R.id.tv_restoreName)
    TextView mTvRestoreName;
    @InjectView(R.id.tv_creator)
    TextView mTvCreator;
    @InjectView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @InjectView(R.id.tv_confirmer)
    TextView mTvConfirmer;
    @InjectView(R.id.tv_confirmer_time)
    TextView mTvConfirmerTime;
    @InjectView(R.id.iv_reviseTime)
    TextView mIvReviseTime;
    @InjectView(R.id.ll_restore_confirm)
    LinearLayout mLlRestoreConfirm;
    @InjectView(R.id.tv_reviser)
    TextView mTvReviser;
    @InjectView(R.id.tv_lastSaleTime)
    TextView mLastSaleTime;
    @InjectView(R.id.order_Main)
    ScrollView mOrderMian;
    @InjectView(R.id.menu_num)
    TextView mMenuNum;

    /**
     * These credentials come from shared preferences in onCreate and fall back to "default" when a
     * key is missing. All four requests built here send them, whatever that fallback means to the
     * server.
     */
    private String token;
    private String userId;
    private String sysToken;
    private LoadingDialog mDialog;
    private AlertDialog alertDialog;
    private int mScreenWidth;
    private int mScreenHeight;
    private LayoutInflater inflater;
    private DecimalFormat df;
    /**
     * Set in onCreate to "otherOutlay" for the expense modes or "otherIncome" for the income
     * modes, and posted as the bill type in saveData.
     */
    private String billType;
    /**
     * "1" for income and "2" for expense. It is passed to ChooserPayModeActivity so the type
     * chooser can tell the two apart. It is not the same field as actionTypes.
     */
    private String actionType;
    private InputFilter[] mInputFilter;
    private String companyCode;//公司编码
    /**
     * Read from the intent's "actionType" extra. shDj only compares it with "shop" to choose which
     * audit typeclass to send.
     */
    private String actionTypes;
    /**
     * Filled from the reject dialog's prompt text. shDj sends it only on a reject and only when it
     * is not empty.
     */
    private String reason;//驳回原因
    /**
     * Comes from the intent. isCanEditeBoolean, initOrderData and the audit calls read it with no
     * null check, so every path that reaches them, meaning the view modes and audit mode, needs
     * this extra present.
     */
    private OrderListData orderListData;
    /**
     * When "T", the screen is in audit mode. Nothing can be edited, and the submit and draft
     * buttons become approve and reject, both routed to shDj.
     */
    private String isAudting;
    /**
     * A single flag shared by every row's remark icon. Each tap shows or hides the tapped row's
     * remark field according to this flag and then flips it, so the next tap on any row starts
     * from the state the last tap left.
     */
    private boolean isShow;
    private String mTag;

    //经办人
    private String handleId;
    private String handleName;
    //往来单位
    private String dealingsUnitsId;//商品往来单位ID
    private String dealingsUnitsName;//商品往来单位名称
    /**
     * A click in the list falls back to "units" when the unit has no type. The search result and
     * the loaded bill copy the type as is, which may be null.
     */
    private String dealingsUnitsType;

    //门店数据
    private String officeId;//门店ID
    private String officeName;//门店名称
    /**
     * "hide" hides the link to the bill list. saveData passes it when it reopens this screen after
     * saving a viewed bill.
     */
    private String hide;
    private OrderPostDataBean postDate;
    /**
     * Goes out in each RefreshEvent and on the reopened screen after a save. saveData and shDj set
     * it to true before their requests go out.
     */
    private boolean needRefresh;

    /**
     * The number the next income/expense row will get. It only grows, and getOrderSuccessOk resets
     * it to the count of loaded rows, so a row number is never used twice on one screen.
     */
    private int ioInt = 0;
    /**
     * Size of every widget array below. Row numbers index these arrays directly and are not reused
     * after a delete, so this caps how many rows of each kind one screen can ever create, deleted
     * rows included.
     */
    private int numLay = 1000;
    private List<PaymentData> inComeDatas = new ArrayList<PaymentData>();
    private List<PaymentData> paymentDatas = new ArrayList<PaymentData>();
    /**
     * The number the next payment row will get. It follows the same rules as ioInt but for
     * mLlContainerPayment.
     */
    private int pmInt = 0;
    /**
     * The payment total last computed by getTotalPrice, or parsed from a loaded bill. saveData
     * posts it as a string, for example 150.0 becomes "150.0".
     */
    private double paymentPrice;
    /**
     * One ItemsBean per income/expense row. Its flagnum is the row number as a string. After
     * deletes, a bean's position in the list differs from its array index, so code looks rows up
     * through getItemsBean or flagnum, never by position.
     */
    private List<ItemsBean> items = new ArrayList<ItemsBean>();
    /**
     * One BiItemsBean per payment row, linked to the views through flagnum just as items is.
     */
    private List<BiItemsBean> itemsBeanList = new ArrayList<BiItemsBean>();
    /**
     * The payment-row widgets, indexed by row number. Slots of deleted rows keep their views, but
     * code reaches slots only through flag numbers still in itemsBeanList, apart from chooser
     * results that carry the number back.
     */
    private ImageTextButton[] mSpModeOfPayments = new ImageTextButton[numLay];
    private EditText[] mEtPrices = new EditText[numLay];
    private MyLinearLayout[] mMoveLayout = new MyLinearLayout[numLay];
    private MyLinearLayout[] mMovePayLayout = new MyLinearLayout[numLay];
    /**
     * The income/expense-row widgets, indexed by row number like the payment arrays above.
     * saveData reads the type text, amount and remark of each row still in items from these slots.
     */
    private ImageTextButton[] mSpModeOfInComeOrOuts = new ImageTextButton[numLay];
    private EditText[] mEtPriceInComeOrOuts = new EditText[numLay];
    private ImageView[] mIvremarkInComeOrOut = new ImageView[numLay];
    private EditText[] mEtRemarkInComeOrOuts = new EditText[numLay];
    /**
     * Running totals that saveData posts. incomePrice feeds the income modes and costPrice the
     * expense modes. Both are recomputed from every row whenever an amount changes or a row is
     * deleted.
     */
    private double incomePrice;
    private double costPrice;

    /**
     * The first tap on "add more" also reveals the handler, time and remark fields hidden for new
     * bills. Later taps only add rows.
     */
    private boolean isfrist = true;
    /**
     * The most-recent-first list of units shown on the opening panel and saved under
     * "CapitalUnitsData". putSPList updates it after each pick.
     */
    private List<UnitsData> mCacheUnitsDatas = new ArrayList<>();
    private ChooseCapitalUnitsAdapter mChooseCapitalUnitsAdapter;
    private UnitsData mChooserUnitsData;
    /**
     * A set copy of the cache used for membership checks. contains here relies on UnitsData's
     * equals and hashCode, while putSPList's removal loop matches by getId.
     */
    private Set<UnitsData> mTempUnitsDatas = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income_outlay);
        ButterKnife.inject(this);
        // Each read falls back to "default", so a missing preference becomes that literal string
        // in userId, handleId and every request body.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        handleName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "default");
        handleId = userId;
        getLayoutInflater();
        inflater = LayoutInflater.from(IncomeOrOutLayActivity.this);
        mDialog = new LoadingDialog(this);
        // A single filter array shared by every amount field, so each one gets the same
        // CashierInputFilter rules.
        mInputFilter = new InputFilter[]{new CashierInputFilter()};
        // Prints at most two decimals and drops trailing zeros. For example, 12.5 prints as
        // "12.5", 3.456 as "3.46" and 7.0 as "7". Every amount label and refilled field uses this
        // pattern.
        df = new DecimalFormat("#.##");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        mTag = getIntent().getStringExtra("tag");
        // getExtras() is called without a null check here and below, so the launching intent must
        // carry at least one extra.
        if (getIntent().getExtras().getSerializable("orderListData") != null) {
            orderListData = (OrderListData) getIntent().getExtras().getSerializable("orderListData");
        }
        needRefresh = getIntent().getExtras().getBoolean("needRefresh");
        hide = getIntent().getStringExtra("hide");
        isAudting = getIntent().getExtras().getString("isAudting");
        actionTypes = getIntent().getExtras().getString("actionType");
        // Expense modes. The labels, billType "otherOutlay" and actionType "2" are set here, and
        // the sub-branches below split new from view.
        if (TAG1.equals(mTag) || TAG2.equals(mTag)) {
            mBack.setText("一般费用单");
            mTvTotalPriceTitle.setText("实付金额：");
            mTvReceivablesOrAccountsPayable.setText("费用合计：");
            billType = "otherOutlay";
            actionType = "2"; //1 收入 2 费用
            mTvAddTitle.setText("添加费用类型");
            mTvAddName.setHint("点击添加费用类型");
            // A new expense bill shows its buttons but hides both totals until an amount is typed,
            // and hides handler, times and remark until the first row is added.
            if (TAG1.equals(mTag)) {
                mLlButtonGroup.setVisibility(View.VISIBLE);
                mLlTotalPrice.setVisibility(View.GONE);
                mLlAccounts.setVisibility(View.GONE);
                setItVisible(false);
                mTvSave.setText("一般费用单列表");
                if ("hide".equals(hide)) {
                    mTvSave.setVisibility(View.GONE);
                }

                // A fresh bill code built by DateUtils from the prefix; handler and handle time
                // start as the current user and the current time.
                mTvId.setText(DateUtils.getNewBillCode("FYD"));
                mTvHandlerName.setText(handleName);
                mTvHandlerTime.setText(DateUtil.getDateStr(null));
            }
            // Viewing an expense bill starts the detail request. The fields stay empty until
            // getOrderSuccessOk runs on the response, and that method is also what applies the
            // edit rules.
            if (TAG2.equals(mTag)) {
                setItVisible(true);
                mTvSave.setVisibility(View.GONE);
                if (orderListData != null) {
                    mTvId.setText(orderListData.getBillCode()); //单据编号
                }
                initOrderData("queryCostDetails_v2");
                isCanEditeBoolean();
            }
        } else if (TAG3.equals(mTag) || TAG4.equals(mTag)) {
            mBack.setText("其他收入单");
            mTvTotalPriceTitle.setText("实收金额：");
            mTvReceivablesOrAccountsPayable.setText("收入合计：");
            mTvAddTitle.setText("添加收入类型");
            mTvAddName.setHint("点击添加收入类型");
            billType = "otherIncome";
            actionType = "1"; //1 收入 2 费用
            if (TAG3.equals(mTag)) {
                mLlButtonGroup.setVisibility(View.VISIBLE);
                mLlTotalPrice.setVisibility(View.GONE);
                mLlAccounts.setVisibility(View.GONE);
                setItVisible(false);//经办人、经办时间、记账日期、备注隐藏
                mTvSave.setText("其他收入单列表");
                if ("hide".equals(hide)) {
                    mTvSave.setVisibility(View.GONE);
                }

                mTvId.setText(DateUtils.getNewBillCode("SRD"));
                mTvHandlerName.setText(handleName);
                mTvHandlerTime.setText(DateUtil.getDateStr(null));
            }
            if (TAG4.equals(mTag)) {
                setItVisible(true);
                mTvSave.setVisibility(View.GONE);
                if (orderListData != null) {
                    mTvId.setText(orderListData.getBillCode()); //单据编号
                }
                initOrderData("queryIncomeDetails_v2");
                isCanEditeBoolean();
            }
        }

        // Audit mode reuses the two buttons as approve and reject, with their own colours, and
        // keeps the keyboard hidden. Their actions are chosen in onViewClicked.
        if ("T".equals(isAudting)) {
            mSubmit.setText("确认过账");
            mDraft.setText("驳回");
            mSubmit.setBackgroundColor(Color.parseColor("#36c335"));
            mDraft.setBackgroundColor(Color.parseColor("#ff6a3f"));
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 隐藏软键盘
        }

        // A new bill starts with one payment row, which addMorePayment fills in as cash because
        // its number is 0.
        if (TAG1.equals(mTag) || TAG3.equals(mTag)) {
            addMorePayment(pmInt);
        }

        // New bills open on the unit picker with the form hidden. The form appears once
        // getDealingsUnitsSuccessOk receives a unit's balance or the search chooser returns one.
        if (TAG1.equals(mTag) || TAG3.equals(mTag)) {
            mLlUnitsParts.setVisibility(View.VISIBLE);
            mOrderMian.setVisibility(View.GONE);
            List<UnitsData> unitsData = SPUtils.getList(IncomeOrOutLayActivity.this, "CapitalUnitsData");
            if (unitsData != null) {
                mCacheUnitsDatas.clear();
                mTempUnitsDatas.clear();
                // Cached units have their receivable and payable reset to 0 and isLeaf set to "T"
                // before display, so old balances are never shown. The live balance comes from
                // queryDealingsUnitsPrice after a pick.
                for (int i = 0; i < unitsData.size(); i++) {
                    unitsData.get(i).setAccountsPayable(0d);
                    unitsData.get(i).setReceivables(0d);
                    unitsData.get(i).setIsLeaf("T");
                }
                mCacheUnitsDatas.addAll(unitsData);
                mTempUnitsDatas.addAll(mCacheUnitsDatas);
            } else {
                mZuijinTitle.setVisibility(View.GONE);
            }
            // The anonymous subclass overrides setTitleView with an empty body, so the adapter's
            // title step adds nothing to these rows.
            mChooseCapitalUnitsAdapter = new ChooseCapitalUnitsAdapter(IncomeOrOutLayActivity.this) {
                @Override
                protected void setTitleView(TextView titleTv, UnitsData item) {
                }
            };

            mResultListView.setAdapter(mChooseCapitalUnitsAdapter);
            if (mCacheUnitsDatas != null && mCacheUnitsDatas.size() > 0)
                mChooseCapitalUnitsAdapter.refreshData(mCacheUnitsDatas);

            // A tap reorders and saves the cache, asks for the unit's balance, then records the
            // unit. The request is asynchronous, so the three fields are set before its reply
            // comes back.
            mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mChooserUnitsData = mChooseCapitalUnitsAdapter.getItem(position);
                    putSPList(mChooserUnitsData);
                    queryDealingsUnitsPrice(mChooserUnitsData);
                    dealingsUnitsType = TextUtils.isEmpty(mChooserUnitsData.getType()) ? "units" : mChooserUnitsData.getType();
                    dealingsUnitsName = mChooserUnitsData.getName();
                    dealingsUnitsId = mChooserUnitsData.getId();
                }
            });
        }

    }

    /**
     * Keeps the recent-units cache and saves it after every pick. With 25 or more entries, a unit
     * already present is moved to the front, found by id from the end, so the size stays the same;
     * a new unit pushes out the last entry. Example: 25 entries and an unknown unit end as 25 with
     * the newcomer first. With 1 to 24 entries, a new unit is added at the front and a known unit
     * stays where it is. An empty cache just takes the unit.
     */
    private void putSPList(UnitsData mChooserUnitsData) {
        if (mCacheUnitsDatas != null && mCacheUnitsDatas.size() > 24) {
            if (mTempUnitsDatas.contains(mChooserUnitsData)) {
                for (int i = mCacheUnitsDatas.size() - 1; i >= 0; i--) {
                    if (mChooserUnitsData.getId().equals(mCacheUnitsDatas.get(i).getId())) {
                        mCacheUnitsDatas.remove(i);
                        break;
                    }
                }
                mCacheUnitsDatas.add(0, mChooserUnitsData);
                SPUtils.putList(IncomeOrOutLayActivity.this, "CapitalUnitsData", mCacheUnitsDatas);
            } else {
                mCacheUnitsDatas.remove(mCacheUnitsDatas.size() - 1);
                mCacheUnitsDatas.add(0, mChooserUnitsData);
                mTempUnitsDatas.clear();
                mTempUnitsDatas.addAll(mCacheUnitsDatas);
                SPUtils.putList(IncomeOrOutLayActivity.this, "CapitalUnitsData", mCacheUnitsDatas);
            }
        } else if (mCacheUnitsDatas.size() == 0) {
            mCacheUnitsDatas.add(0, mChooserUnitsData);
            SPUtils.putList(IncomeOrOutLayActivity.this, "CapitalUnitsData", mCacheUnitsDatas);
        } else {
            mTempUnitsDatas.clear();
            mTempUnitsDatas.addAll(mCacheUnitsDatas);

            if (!mTempUnitsDatas.contains(mChooserUnitsData)) {
                mCacheUnitsDatas.add(0, mChooserUnitsData);
            }
            SPUtils.putList(IncomeOrOutLayActivity.this, "CapitalUnitsData", mCacheUnitsDatas);
        }
    }

    /**
     * Fetches the picked unit's current balance with typeclass queryDealingsUnitsPrice_v2, the
     * unit's id and its type, defaulting to "units". The loading dialog is shown only when it is
     * not already up and the activity is not finishing, which avoids showing a window on a closing
     * screen.
     */
    private void queryDealingsUnitsPrice(UnitsData unitsData) {
        String url = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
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
        // The callback runs after the response arrives, by which time the list click has already
        // set the dealings fields from the same unit.
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonStrings = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<UnitsData>> eid = null;
                // If the reply can't be parsed, eid stays null. The dialog is dismissed here and
                // nothing else happens, so the picker panel stays on screen.
                try {
                    eid = gson.fromJson(jsonStrings, new TypeToken<RetMessageList<DatamodelBeans<UnitsData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }

                // Status 0 shows the server's info text, 2 shows the login-expired message, and
                // any other status passes the message on to getDealingsUnitsSuccessOk.
                if (eid != null) {
                    if (eid.getStatus() == 0) {
                        ToastUtil.showToast(eid.getInfo());
                        if (mDialog != null)
                            mDialog.dismiss();
                    } else if (eid.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        getDealingsUnitsSuccessOk(eid.getMessage());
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
     * Switches from the picker to the form only when the reply holds a unit. A positive receivable
     * is shown first. Otherwise a positive payable is shown, and with neither the label is hidden.
     * Example: receivable 0 and payable 120.5 gives "应付：120.5" in grey.
     */
    private void getDealingsUnitsSuccessOk(DatamodelBeans<UnitsData> datamode) {
        if (mDialog != null) {
            mDialog.dismiss();
        }

        if (datamode != null && datamode.getData() != null) {
            UnitsData unitsData = datamode.getData();
            mLlUnitsParts.setVisibility(View.GONE);
            mOrderMian.setVisibility(View.VISIBLE);
            mTvReceivables.setVisibility(View.VISIBLE);
            mTvDealingsUnits.setText(unitsData.getName());
            if (unitsData.getReceivables() > 0) {
                mTvReceivables.setText("应收：" + df.format(unitsData.getReceivables()));
                mTvReceivables.setTextColor(Color.parseColor("#e79b85"));
            } else if (unitsData.getAccountsPayable() > 0) {
                mTvReceivables.setText("应付：" + df.format(unitsData.getAccountsPayable()));
                mTvReceivables.setTextColor(Color.parseColor("#787878"));
            } else {
                mTvReceivables.setText("");
                mTvReceivables.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows or hides the handler, handle time, bookkeeping date and remark rows together. New
     * bills start with false and the first added row flips it to true.
     */
    private void setItVisible(boolean b) {
        if (b) {
            mLlHandlerName.setVisibility(View.VISIBLE);
            mLlHandlerTime.setVisibility(View.VISIBLE);
            mLlEntryTime.setVisibility(View.VISIBLE);
            mLlRemark.setVisibility(View.VISIBLE);
        } else {
            mLlHandlerName.setVisibility(View.GONE);
            mLlHandlerTime.setVisibility(View.GONE);
            mLlEntryTime.setVisibility(View.GONE);
            mLlRemark.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one income/expense row whose number is the argument. The view tag, the move layout's
     * tag, the bean's flagnum and the array slot all use that number, and ioInt moves past it at
     * the end. When editing is allowed, the row opens the type chooser (request 102) right away,
     * so each new row starts with picking its type.
     */
    private void addInComeOrOutLay(int inComeOrOutInt) {
        ioInt = inComeOrOutInt;
        // The same row layout serves payment rows. It is inflated with no parent and then added,
        // so its own layout params do not apply.
        final View v = inflater.inflate(R.layout.pay_receivable_item, null);
        mLlHeadContainer.addView(v);
        // The row root and its move layout carry the same Integer tag. findViewWithTag checks each
        // direct child before its descendants, so showDelDialog removes the whole row.
        v.setTag(ioInt);

        ItemsBean itemsBean = new ItemsBean();
        itemsBean.setFlagnum(ioInt + "");
        items.add(itemsBean);

        mMoveLayout[ioInt] = (MyLinearLayout) v.findViewById(R.id.move_layout);
        mMoveLayout[ioInt].setTag(ioInt);
        // Long-press deletion is wired only when editing is allowed. Read-only rows can't be
        // removed.
        if (getCanEdit()) {
            delGoods(mMoveLayout[ioInt]);
        }
        mSpModeOfInComeOrOuts[ioInt] = (ImageTextButton) v.findViewById(R.id.sp_mode_of_payment);
        mSpModeOfInComeOrOuts[ioInt].setTag(ioInt);

        mEtPriceInComeOrOuts[ioInt] = (EditText) v.findViewById(R.id.et_price);
        mEtPriceInComeOrOuts[ioInt].setTag(ioInt);

        mIvremarkInComeOrOut[ioInt] = (ImageView) v.findViewById(R.id.iv_remark);
        mIvremarkInComeOrOut[ioInt].setTag(ioInt);
        mIvremarkInComeOrOut[ioInt].setVisibility(View.VISIBLE);

        mEtRemarkInComeOrOuts[ioInt] = (EditText) v.findViewById(R.id.et_remark);
        mEtRemarkInComeOrOuts[ioInt].setTag(ioInt);
        //限制金额的输入格式
        mEtPriceInComeOrOuts[ioInt].setFilters(mInputFilter);
        if (TAG1.equals(mTag) || TAG2.equals(mTag))
            mSpModeOfInComeOrOuts[ioInt].setHintText("选择费用类型");
        else
            mSpModeOfInComeOrOuts[ioInt].setHintText("选择收入类型");
        mSpModeOfInComeOrOuts[ioInt].setHintTextColor(Color.parseColor("#999999"));

        mEtPriceInComeOrOuts[ioInt].setHint("输入记账金额");
        mEtPriceInComeOrOuts[ioInt].setHintTextColor(Color.parseColor("#999999"));

        if (getCanEdit()) {
            Intent intent2 = new Intent(this, ChooserPayModeActivity.class);
            intent2.putExtra("num", ioInt);
            intent2.putExtra("actionType", actionType);
            // Both income and expense rows send the same typeclass. The actionType extra tells the
            // chooser which list to offer.
            intent2.putExtra("typeclass", "queryIncomeTypeList_v2");
            startActivityForResult(intent2, 102);

            mSpModeOfInComeOrOuts[ioInt].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row number comes from the tapped view's tag, so the chooser result
                    // (request 102) lands on the row that was tapped.
                    int sum = Integer.parseInt(view.getTag().toString());
                    Intent intent2 = new Intent(IncomeOrOutLayActivity.this, ChooserPayModeActivity.class);
                    intent2.putExtra("num", sum);
                    intent2.putExtra("actionType", actionType);
                    intent2.putExtra("typeclass", "queryIncomeTypeList_v2");
                    startActivityForResult(intent2, 102);
                }
            });

            mIvremarkInComeOrOut[ioInt].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isShow) {
                        mEtRemarkInComeOrOuts[Integer.parseInt(view.getTag().toString())].setVisibility(View.GONE);
                        isShow = false;
                    } else {
                        mEtRemarkInComeOrOuts[Integer.parseInt(view.getTag().toString())].setVisibility(View.VISIBLE);
                        isShow = true;
                    }
                }
            });

            // j keeps this row's number for the watcher, because ioInt changes when later rows are
            // added.
            final int j = ioInt;
            mEtPriceInComeOrOuts[ioInt].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable e) {
                    // The bean is looked up by number, so a deleted row's watcher finds nothing
                    // and does nothing. Emptied text is ignored, so the bean keeps its last amount
                    // and the total does not change.
                    ItemsBean itemsBean = getItemsBean(j);
                    if (!TextUtils.isEmpty(e) && itemsBean != null) {
                        if (TAG1.equals(mTag) || TAG2.equals(mTag)) {
                            // Expense amounts are kept as strings and income amounts as parsed
                            // doubles, matching the two bean fields the totals and saveData read.
                            itemsBean.setCostPrice(e.toString());
                            costPrice = getReceivablesOrAccountsPayableTotalPrice();
                            // The sum method has already written the label and shown the panel.
                            // This step repeats that only when the total is positive.
                            if (costPrice > 0) {
                                mLlAccounts.setVisibility(View.VISIBLE);
                                mTvAccounts.setText("￥ " + df.format(costPrice));
                            }
                        } else {
                            itemsBean.setIncomePrice(Double.parseDouble(e.toString()));
                            incomePrice = getReceivablesOrAccountsPayableTotalPrice();
                            if (incomePrice > 0) {
                                mLlAccounts.setVisibility(View.VISIBLE);
                                mTvAccounts.setText("￥ " + df.format(incomePrice));
                            }
                        }
                    }
                }
            });
        } else {
            // A read-only row keeps its views but can't be typed into.
            mEtPriceInComeOrOuts[ioInt].setEnabled(false);
            mEtRemarkInComeOrOuts[ioInt].setEnabled(false);
        }

        ioInt++;
    }

    /**
     * Adds one payment row numbered by the argument, tied to its bean and array slot the same way
     * income/expense rows are. In every mode, row 0 starts as cash with mode "cashpay" and opens
     * no chooser. Any later row opens the payment chooser (request 101) at once, so a new row
     * starts with picking its method.
     */
    private void addMorePayment(int i) {
        pmInt = i;

        final View v = inflater.inflate(R.layout.pay_receivable_item, null);
        mLlContainerPayment.addView(v);
        v.setTag(pmInt);

        BiItemsBean biItemsBean = new BiItemsBean();
        biItemsBean.setFlagnum(pmInt + "");
        itemsBeanList.add(biItemsBean);

        mMovePayLayout[pmInt] = (MyLinearLayout) v.findViewById(R.id.move_layout);
        mMovePayLayout[pmInt].setTag(pmInt);
        if (getCanEdit()) {
            delPay(mMovePayLayout[pmInt]);
        }
        mSpModeOfPayments[pmInt] = (ImageTextButton) v.findViewById(R.id.sp_mode_of_payment);
        mSpModeOfPayments[pmInt].setTag(pmInt);

        mEtPrices[pmInt] = (EditText) v.findViewById(R.id.et_price);
        mEtPrices[pmInt].setTag(pmInt);
        //限制金额的输入格式
        mEtPrices[pmInt].setFilters(mInputFilter);

        mSpModeOfPayments[pmInt].setHintText("选择支付方式");
        mSpModeOfPayments[pmInt].setHintTextColor(Color.parseColor("#999999"));

        //第一栏支付方式默认现金
        if (TAG1.equals(mTag) || TAG2.equals(mTag) || TAG3.equals(mTag) || TAG4.equals(mTag)) {
            if (pmInt == 0) {
                mSpModeOfPayments[pmInt].setText("现金");
                itemsBeanList.get(pmInt).setPaymentMode("cashpay");
            }
        }
        final int j = pmInt;
        mEtPrices[pmInt].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable e) {
                // An emptied field stores "0" rather than keeping the old amount, so the total
                // always matches the fields. Example: rows "50" and "" total 50.
                if (TextUtils.isEmpty(e)) {
                    getBiItemsBean(j).setBankrollPrice("0");
                } else {
                    getBiItemsBean(j).setBankrollPrice(e.toString());
                }
                paymentPrice = getTotalPrice();
                mTvTotalPrice.setText("￥" + df.format(paymentPrice));
            }
        });

        if (pmInt != 0) {
            Intent intent2 = new Intent(this, ChooserPayModeActivity.class);
            intent2.putExtra("num", pmInt);
            startActivityForResult(intent2, 101);
        }

        mSpModeOfPayments[pmInt].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int sum = Integer.parseInt(view.getTag().toString());
                Intent intent2 = new Intent(IncomeOrOutLayActivity.this, ChooserPayModeActivity.class);
                intent2.putExtra("num", sum);
                startActivityForResult(intent2, 101);

            }
        });
        pmInt++;
    }

    /**
     * Finds a payment bean by comparing its flagnum string with the number, returning null when
     * the row was deleted. The watchers and the request-101 result use its value without a null
     * check.
     */
    private BiItemsBean getBiItemsBean(int i) {
        BiItemsBean biItemsBean = null;
        for (int k = 0; k < itemsBeanList.size(); k++) {
            String num = "" + i;
            if (num.equals(itemsBeanList.get(k).getFlagnum())) {
                biItemsBean = itemsBeanList.get(k);
                break;
            }
        }
        return biItemsBean;
    }

    /**
     * Loads an existing bill by billId with the given detail typeclass. Status 0 shows the info
     * text, 2 the login message, 40015 goes to backSApp with the info, and any other status passes
     * the data to getOrderSuccessOk.
     */
    private void initOrderData(String type) {
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", type);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("billId", orderListData.getId());
        String url = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonStrings = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<OrderPostDataBean>> eid = null;
                try {
                    eid = gson.fromJson(jsonStrings, new TypeToken<RetMessageList<DatamodelBeans<OrderPostDataBean>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }

                if (eid != null) {
                    if (eid.getStatus() == 0) {
                        ToastUtil.showToast(eid.getInfo());
                        if (mDialog != null)
                            mDialog.dismiss();
                    } else if (eid.getStatus() == 2) {
                        if (mDialog != null)
                            mDialog.dismiss();
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (eid.getStatus() == 40015) {
                        backSApp(eid.getInfo());
                    } else {
                        if (mDialog != null)
                            mDialog.dismiss();
                        getOrderSuccessOk(eid.getMessage().getData());
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                WinToast.toast(IncomeOrOutLayActivity.this, "服务请求失败");
                if (mDialog != null)
                    mDialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds the whole form from a loaded bill: header fields, totals, audit trail, then one row
     * per item and per payment. Editable rows get the same listeners new rows get, and locked rows
     * are disabled. The row counters are reset at the end so later additions continue the
     * numbering.
     */
    private void getOrderSuccessOk(OrderPostDataBean data) {
        //显示下面的内容
        mLlBottomDesc.setVisibility(View.VISIBLE);
        if (data != null) {
            // The edit rules decide first. Audit mode then locks the fields again and shows only
            // the two buttons, which onCreate has already relabelled.
            setViewVisibile(isCanEditeBoolean());
            mTvId.setText(data.getBillCode());
            if ("T".equals(isAudting)) {
                setViewVisibile(false);
                mSubmit.setVisibility(View.VISIBLE);
                mDraft.setVisibility(View.VISIBLE);
                mLlButtonGroup.setVisibility(View.VISIBLE);
            }
            // The dealings unit and store are copied into fields so a later save posts them
            // unchanged unless the user picks again.
            dealingsUnitsId = data.getDealingsUnitsId();
            dealingsUnitsName = data.getDealingsUnitsName();
            dealingsUnitsType = data.getCustomerType();
            mTvDealingsUnits.setText(dealingsUnitsName + "");
            mTvId.setText(data.getBillCode());
            //门店
            officeId = data.getOfficeId();
            officeName = data.getOfficeName();
            mTvOfficeName.setText(officeName + "");
            // Amounts arrive as strings and are parsed with Double.parseDouble, so a non-numeric
            // value would throw. A null amount leaves its panel hidden.
            if (data.getPaymentPrice() != null) {
                paymentPrice = Double.parseDouble(data.getPaymentPrice());
                mTvTotalPrice.setText("￥" + df.format(paymentPrice));
                mLlTotalPrice.setVisibility(View.VISIBLE);
            }
            // Only TAG2 reads costPrice; every other mode that reaches here, which means TAG4,
            // reads incomePrice.
            if (TAG2.equals(mTag)) {
                if (data.getCostPrice() != null) {
                    costPrice = Double.parseDouble(data.getCostPrice());
                    mLlAccounts.setVisibility(View.VISIBLE);
                    mTvAccounts.setText("￥ " + df.format(costPrice));
                }
            } else {
                if (data.getIncomePrice() != null) {
                    incomePrice = Double.parseDouble(data.getIncomePrice());
                    mLlAccounts.setVisibility(View.VISIBLE);
                    mTvAccounts.setText("￥ " + df.format(incomePrice));
                }
            }

            if (data.getRemarks() != null)
                mEtRemark.setText(data.getRemarks());

            handleId = data.getHandleId();
            if (data.getHandleName() != null) {
                handleName = data.getHandleName();
                mTvHandlerName.setText(handleName + "");
            }
            // Dates arrive as millisecond strings and are formatted by DateUtils. A null date
            // leaves the label as it was.
            if (data.getHandleDate() != null)
                mTvHandlerTime.setText(DateUtils.getTimeStr(Long.parseLong(data.getHandleDate()), "yyyy-MM-dd HH:mm:ss"));
            if (data.getBookkeepingDate() != null)
                mTvEntryTime.setText(DateUtils.getTimeStr(Long.parseLong(data.getBookkeepingDate()), "yyyy-MM-dd HH:mm:ss"));
            if (data.getCreateName() != null)
                mTvCreator.setText("制单人：" + data.getCreateName());

            // An empty or null create date, confirmer or confirm time leaves only the label
            // prefix.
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


            // Loaded rows are renumbered 0, 1, 2 and so on, and their beans' flagnums are reset to
            // match, so array slots line up with list order. getItems() is read without a null
            // check.
            if (data.getItems().size() > 0) {
                items.clear();
                items.addAll(data.getItems());
                for (int i = 0; i < items.size(); i++) {
                    ItemsBean itemsBean = items.get(i);
                    itemsBean.setFlagnum(i + "");
                    final View v = inflater.inflate(R.layout.pay_receivable_item, null);
                    mLlHeadContainer.addView(v);
                    v.setTag(i);

                    mMoveLayout[i] = (MyLinearLayout) v.findViewById(R.id.move_layout);
                    mMoveLayout[i].setTag(i);
                    if (isCanEditeBoolean()) {
                        delGoods(mMoveLayout[i]);
                    }
                    mSpModeOfInComeOrOuts[i] = (ImageTextButton) v.findViewById(R.id.sp_mode_of_payment);
                    mSpModeOfInComeOrOuts[i].setTag(i);

                    mEtPriceInComeOrOuts[i] = (EditText) v.findViewById(R.id.et_price);
                    mEtPriceInComeOrOuts[i].setTag(i);

                    mIvremarkInComeOrOut[i] = (ImageView) v.findViewById(R.id.iv_remark);
                    mIvremarkInComeOrOut[i].setTag(i);

                    mEtRemarkInComeOrOuts[i] = (EditText) v.findViewById(R.id.et_remark);
                    mEtRemarkInComeOrOuts[i].setTag(i);
                    //限制金额的输入格式
                    mEtPriceInComeOrOuts[i].setFilters(mInputFilter);
                    // TAG4 shows the type and income amount, and TAG2 the type and cost amount.
                    // Both are formatted with df, so 8.50 shows as "8.5".
                    if (TAG4.equals(mTag)) {
                        mSpModeOfInComeOrOuts[i].setText(itemsBean.getAccountingType());
                        if (String.valueOf(itemsBean.getIncomePrice()) != null) {
                            mEtPriceInComeOrOuts[i].setText(df.format(itemsBean.getIncomePrice()));
                        }
                    } else if (TAG2.equals(mTag)) {
                        mSpModeOfInComeOrOuts[i].setText(itemsBean.getAccountingType());
                        if (itemsBean.getCostPrice() != null) {
                            mEtPriceInComeOrOuts[i].setText(df.format(Double.parseDouble(itemsBean.getCostPrice())));
                        }
                    }

                    // A row with a remark shows its remark field already open.
                    if (itemsBean.getRemarks() != null) {
                        mEtRemarkInComeOrOuts[i].setVisibility(View.VISIBLE);
                        mEtRemarkInComeOrOuts[i].setText(itemsBean.getRemarks() + "");
                    }

                    // Editable loaded rows get the same type chooser, remark toggle and amount
                    // watcher that addInComeOrOutLay gives new rows.
                    if (isCanEditeBoolean()) {
                        mSpModeOfInComeOrOuts[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int sum = Integer.parseInt(view.getTag().toString());
                                Intent intent2 = new Intent(IncomeOrOutLayActivity.this, ChooserPayModeActivity.class);
                                intent2.putExtra("num", sum);
                                intent2.putExtra("actionType", actionType);
                                intent2.putExtra("typeclass", "queryIncomeTypeList_v2");
                                startActivityForResult(intent2, 102);
                            }
                        });

                        mIvremarkInComeOrOut[i].setVisibility(View.VISIBLE);
                        mIvremarkInComeOrOut[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (isShow) {
                                    mEtRemarkInComeOrOuts[Integer.parseInt(view.getTag().toString())].setVisibility(View.GONE);
                                    isShow = false;
                                } else {
                                    mEtRemarkInComeOrOuts[Integer.parseInt(view.getTag().toString())].setVisibility(View.VISIBLE);
                                    isShow = true;
                                }
                            }
                        });

                        final int j = i;
                        mEtPriceInComeOrOuts[i].addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable e) {
                                ItemsBean itemsBean = getItemsBean(j);
                                if (!TextUtils.isEmpty(e) && itemsBean != null) {
                                    if (TAG1.equals(mTag) || TAG2.equals(mTag)) {
                                        itemsBean.setCostPrice(e.toString());
                                        costPrice = getReceivablesOrAccountsPayableTotalPrice();
                                        if (costPrice > 0) {
                                            mLlAccounts.setVisibility(View.VISIBLE);
                                            mTvAccounts.setText("￥ " + df.format(costPrice));
                                        }
                                    } else {
                                        itemsBean.setIncomePrice(Double.parseDouble(e.toString()));
                                        incomePrice = getReceivablesOrAccountsPayableTotalPrice();
                                        if (incomePrice > 0) {
                                            mLlAccounts.setVisibility(View.VISIBLE);
                                            mTvAccounts.setText("￥ " + df.format(incomePrice));
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        // Locked rows have their amount and remark disabled and the remark icon
                        // hidden.
                        mSpModeOfInComeOrOuts[i].setImageDrawable();
                        mEtPriceInComeOrOuts[i].setEnabled(false);
                        mEtRemarkInComeOrOuts[i].setEnabled(false);
                        mIvremarkInComeOrOut[i].setVisibility(View.GONE);
                    }
                }
            }
            // The next added row continues after the loaded ones. Example: three loaded rows are
            // numbered 0 to 2, so the next row is 3. With no items this is 0.
            ioInt = items.size();

            // Payment rows are rebuilt the same way. pmInt is set before the loop, and
            // getBiItems() is read without a null check.
            if (data.getBiItems().size() > 0) {
                itemsBeanList.clear();
                itemsBeanList.addAll(data.getBiItems());

                pmInt = itemsBeanList.size();
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    BiItemsBean biItemsBean = itemsBeanList.get(i);
                    biItemsBean.setFlagnum(i + "");
                    final View v = inflater.inflate(R.layout.pay_receivable_item, null);
                    mLlContainerPayment.addView(v);
                    v.setTag(i);

                    mMovePayLayout[i] = (MyLinearLayout) v.findViewById(R.id.move_layout);
                    mMovePayLayout[i].setTag(i);
                    if (isCanEditeBoolean()) {
                        delPay(mMovePayLayout[i]);
                    }
                    mSpModeOfPayments[i] = (ImageTextButton) v.findViewById(R.id.sp_mode_of_payment);
                    mSpModeOfPayments[i].setTag(i);
                    mSpModeOfPayments[i].setText(biItemsBean.getPaymentModeName());

                    mEtPrices[i] = (EditText) v.findViewById(R.id.et_price);
                    mEtPrices[i].setTag(i);
                    // bankrollPrice must be a numeric string. It is parsed and reformatted, so
                    // "100.00" shows as "100".
                    mEtPrices[i].setText("" + df.format(Double.parseDouble(biItemsBean.getBankrollPrice())));

                    final int number = i;

                    if (isCanEditeBoolean()) {

                        mEtPrices[i].addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable e) {
                                if (!TextUtils.isEmpty(e)) {
                                    getBiItemsBean(number).setBankrollPrice(e.toString());
                                } else {
                                    getBiItemsBean(number).setBankrollPrice("0");
                                }
                                paymentPrice = getTotalPrice();
                                mTvTotalPrice.setText("￥" + df.format(paymentPrice));
                            }
                        });

                        mSpModeOfPayments[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int sum = Integer.parseInt(view.getTag().toString());
                                Intent intent2 = new Intent(IncomeOrOutLayActivity.this, ChooserPayModeActivity.class);
                                intent2.putExtra("num", sum);
                                startActivityForResult(intent2, 101);
                            }
                        });
                    } else {
                        mSpModeOfPayments[i].setImageDrawable();
                        mSpModeOfPayments[i].setClickable(false);
                        mEtPrices[i].setEnabled(false);
                    }
                }
            } else {
                if (isCanEditeBoolean()) {
                    addMorePayment(pmInt);
                }
            }
        }
    }

    /**
     * Editable only outside audit mode, when the current user created the bill and it is either
     * sent back (backFlag "T") or still "new". Example: own bill, status "auditing", backFlag "F"
     * gives false.
     */
    private boolean isCanEditeBoolean() {
        if ("T".equals(isAudting)) return false;
        if (userId.equals(orderListData.getCreateId()) && ("T".equals(orderListData.getBackFlag()) || "new".equals(orderListData.getStatus()))) {
            return true;
        }
        return false;

    }

    /**
     * New bills are always editable. The viewing modes defer to isCanEditeBoolean.
     */
    private boolean getCanEdit() {
        if (TAG1.equals(mTag) || TAG3.equals(mTag) || (TAG2.equals(mTag) && isCanEditeBoolean()) || (TAG4.equals(mTag) && isCanEditeBoolean())) {
            return true;
        }
        return false;
    }


    /**
     * false disables the header fields and hides the buttons, the add links, the picker icons and
     * the remark hint. true only enables the fields and shows the buttons and the add-row link,
     * and does not bring back anything false hid.
     */
    private void setViewVisibile(boolean b) {
        mLlUnitsContainer.setEnabled(b);
        mLlOfficeName.setEnabled(b);
        mLlHandlerName.setEnabled(b);
        mLlHandlerTime.setEnabled(b);
        mLlEntryTime.setEnabled(b);
        mEtRemark.setEnabled(b);
        if (b) {
            mLlButtonGroup.setVisibility(View.VISIBLE);
            mLlAddEmployee.setVisibility(View.VISIBLE);
        } else {
            mLlButtonGroup.setVisibility(View.GONE);
            mLlAddEmployee.setVisibility(View.GONE);
            mLlAddPayment.setVisibility(View.GONE);
            mIvHandlerName.setVisibility(View.GONE);
            mIvHandlerTime.setVisibility(View.GONE);
            mIvEntryTime.setVisibility(View.GONE);
            mIvChooseUnit.setVisibility(View.GONE);
            mIvOfficeName.setVisibility(View.GONE);
            mEtRemark.setHint("");
        }
    }

    /**
     * Sums the amounts of every row still in items: costPrice strings in the expense modes,
     * skipping empty ones, and incomePrice in the income modes. It also writes the sum to the
     * label and shows that panel. Example: costs "10", "" and "2.5" give 12.5.
     */
    private double getReceivablesOrAccountsPayableTotalPrice() {
        double orderTotalPrice = 0d;
        double kc = 0d;
        for (int i = 0; i < items.size(); i++) {
            if (TAG2.equals(mTag) || TAG1.equals(mTag)) {  //一般费用单
                if (!TextUtils.isEmpty(items.get(i).getCostPrice())) {
                    kc = Double.parseDouble(items.get(i).getCostPrice());
                    orderTotalPrice += kc;
                }
            } else {
                if (!TextUtils.isEmpty(String.valueOf(items.get(i).getIncomePrice()))) {
                    kc = items.get(i).getIncomePrice();
                    orderTotalPrice += kc;
                }
            }
        }
        mTvAccounts.setText("￥" + df.format(orderTotalPrice));
        if (df.format(orderTotalPrice) != null) {
            mLlAccounts.setVisibility(View.VISIBLE);
        }

        return orderTotalPrice;
    }


    /**
     * Sums bankrollPrice over every payment row still in the list, skipping empty strings, then
     * writes the label and shows the panel. Deleted rows are gone from the list, so they drop out
     * of the total.
     */
    private double getTotalPrice() {
        double orderTotalPrice = 0d;
        double kc = 0d;
        for (int i = 0; i < itemsBeanList.size(); i++) {
            if (!TextUtils.isEmpty(itemsBeanList.get(i).getBankrollPrice())) {
                kc = Double.parseDouble(itemsBeanList.get(i).getBankrollPrice());
                orderTotalPrice += kc;
            }
        }
        mTvTotalPrice.setText("￥" + df.format(orderTotalPrice));
        if (df.format(orderTotalPrice) != null) {
            mLlTotalPrice.setVisibility(View.VISIBLE);
        }
        return orderTotalPrice;
    }

    /**
     * Wires long-press on a row's move layout to the delete confirmation for income/expense rows.
     */
    private void delGoods(final MyLinearLayout view) {
        view.setLongClickListener(new MyLinearLayout.LongClickListener() {

            @Override
            public void OnLongClick() {
                showDelDialog(view);
            }
        });
    }


    /**
     * Does the same for payment rows, using the payment container and list.
     */
    private void delPay(final MyLinearLayout view) {
        view.setLongClickListener(new MyLinearLayout.LongClickListener() {

            @Override
            public void OnLongClick() {
                showPayDelDialog(view);
            }
        });
    }

    /**
     * On confirm, the payment row view is found by its tag and removed, then its bean is dropped
     * and the total recomputed. The array slot keeps its widgets, but saveData and the totals go
     * through itemsBeanList, so the deleted row is no longer read.
     */
    private void showPayDelDialog(final View view) {
        new CustomerDialog(IncomeOrOutLayActivity.this, "确定删除此栏？") {
            @Override
            protected void btnComfirmEvent(AlertDialog mDialog, String promptText) {
                View view1 = mLlContainerPayment.findViewWithTag(view.getTag());
                mLlContainerPayment.removeView(view1);
                delPayItemLay(view.getTag().toString());//删除指定的item
                mDialog.dismiss();
            }

            @Override
            protected void btnCancelEvent(AlertDialog mDialog, String promptText) {
                mDialog.dismiss();
            }
        };
    }

    /**
     * Same confirmation for income/expense rows. delItemLay then updates the total that matches
     * the mode.
     */
    private void showDelDialog(final View view) {
        new CustomerDialog(IncomeOrOutLayActivity.this, "确定删除此栏？") {
            @Override
            protected void btnComfirmEvent(AlertDialog mDialog, String promptText) {
                View view1 = mLlHeadContainer.findViewWithTag(view.getTag());
                mLlHeadContainer.removeView(view1);
                delItemLay(view.getTag().toString());//删除指定的item
                mDialog.dismiss();
            }

            @Override
            protected void btnCancelEvent(AlertDialog mDialog, String promptText) {
                mDialog.dismiss();
            }
        };
    }

    /**
     * Removes only the first bean matching the flag, searching from the end. Flags are unique on a
     * screen, so that is the row's own bean.
     */
    private void delPayItemLay(String num) {
        for (int i = itemsBeanList.size() - 1; i >= 0; i--) {
            if (num.equals(itemsBeanList.get(i).getFlagnum())) {
                itemsBeanList.remove(i);
                break;
            }
        }
        paymentPrice = getTotalPrice();
    }

    /**
     * After the removal, the total is recomputed for the mode, so costPrice or incomePrice matches
     * the rows that remain.
     */
    private void delItemLay(String num) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (num.equals(items.get(i).getFlagnum())) {
                items.remove(i);
                break;
            }
        }
        if (TAG1.equals(mTag) || TAG2.equals(mTag)) {
            costPrice = getReceivablesOrAccountsPayableTotalPrice();
        } else {
            incomePrice = getReceivablesOrAccountsPayableTotalPrice();
        }
    }

    //保存提交
    private void saveData(String status) {
        // Set before any check, so even a save that fails its checks makes later refresh events
        // ask for a refresh.
        needRefresh = true;
        postDate = new OrderPostDataBean();
        postDate.setId(TAG1.equals(mTag) || TAG3.equals(mTag) ? "-1" : orderListData.getId()); //新开的单据ID传“-1”
        postDate.setBillCode(mTvId.getText().toString());
        postDate.setBillType(billType);
        postDate.setHandleId(handleId);
        postDate.setHandleName(handleName);
        // Both dates are posted as the text shown. The bookkeeping date is empty unless it was
        // loaded or picked.
        postDate.setHandleDate(mTvHandlerTime.getText().toString());
        postDate.setBookkeepingDate(mTvEntryTime.getText().toString());
        postDate.setDealingsUnitsId(dealingsUnitsId);
        postDate.setDealingsUnitsName(dealingsUnitsName);
        postDate.setCustomerType(dealingsUnitsType);
        postDate.setOfficeId(officeId);
        postDate.setOfficeName(officeName);
        String tagPostUrl = null;

        // TextUtils.equals treats two nulls as equal, so a new bill with neither a store nor a
        // unit chosen also stops here with this message.
        if (TextUtils.equals(officeId, dealingsUnitsId)) {
            ShowMsg("往来单位不能和制单门店一致");
            return;
        }
        if (!TextUtils.isEmpty(mEtRemark.getText())) {
            postDate.setRemarks(mEtRemark.getText().toString());
        }
        // The totals posted are the last values the watchers or deletes computed, not a fresh sum.
        if (TAG1.equals(mTag) || TAG2.equals(mTag)) {
            tagPostUrl = "saveOutlay_v2";
            postDate.setCostPrice(costPrice + "");
        } else if (TAG3.equals(mTag) || TAG4.equals(mTag)) {
            tagPostUrl = "saveIncome_v2";
            postDate.setIncomePrice(incomePrice + "");
        }
        postDate.setPaymentPrice(paymentPrice + "");
        postDate.setStatus(status);

        // Each remaining row is checked through its flag number: type text first, then amount, and
        // the first gap stops the save. The remark field's text is copied into the bean even when
        // the field is hidden.
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                ItemsBean itemsBean = items.get(i);
                int num = Integer.parseInt(itemsBean.getFlagnum());//获得保存的标志位
                if (TextUtils.isEmpty(mSpModeOfInComeOrOuts[num].getText())) { //UI界面的标志位
                    if (TAG1.equals(mTag) || TAG2.equals(mTag)) {
                        ShowMsg("费用类型不能为空");
                    } else {
                        ShowMsg("收入类型不能为空");
                    }
                    return;
                }

                if (TextUtils.isEmpty(mEtPriceInComeOrOuts[num].getText())) {
                    ShowMsg("金额不能为空");
                    return;
                }
                itemsBean.setRemarks(mEtRemarkInComeOrOuts[num].getText().toString());
            }
        } else {
            // An empty row list shows the general message, then the type-specific one, and posts
            // nothing.
            ShowMsg("请添加类型");
            if (TAG1.equals(mTag) || TAG2.equals(mTag)) {
                ShowMsg("请添加费用类型");
            } else {
                ShowMsg("请添加收入类型");
            }

            return;
        }

        // The copy is trimmed while the loop walks the original backwards, so removing index i
        // never shifts the entries still to be checked. Only "" and "0" are dropped: rows "100",
        // "0" and "50" post two payments, but "0.0" would be kept. A row with no payment method
        // stops the save.
        if (itemsBeanList.size() > 0) {
            List<BiItemsBean> postBiItems = new ArrayList<BiItemsBean>(itemsBeanList);
            for (int i = itemsBeanList.size() - 1; i >= 0; i--) {
                // The widget arrays are read by the row's flag number, as the rows were created.
                int num = Integer.parseInt(itemsBeanList.get(i).getFlagnum());
                String accountingTypeMode = mSpModeOfPayments[num].getText().toString();
                if ("".equals(accountingTypeMode)) {
                    ToastUtil.showToast("选择支付方式");
                    return;
                }

                String price = mEtPrices[num].getText().toString();
                if ("".equals(price) || "0".equals(price)) {
                    postBiItems.remove(i);
                }
            }
            postDate.setBiItems(postBiItems);
        }

        // Every item row is posted. Items have no empty-amount filter, since the check above
        // already stopped the save on any empty amount.
        postDate.setItems(items);

        Gson gson = new Gson();
        // The whole bean is sent as one JSON string in the "postDate" body parameter, next to the
        // usual credentials.
        String postDates = gson.toJson(postDate);
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", tagPostUrl);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("postDate", postDates);
        String url = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonStrings = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList eid = null;
                try {
                    eid = gson.fromJson(jsonStrings, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }

                // Status 0 shows the info text, 2 the login message, and 40015 goes to backSApp.
                // Any other status counts as success and starts a fresh screen.
                if (eid != null) {
                    if (eid.getStatus() == 0) {
                        ToastUtil.showToast(eid.getInfo());
                        if (mDialog != null)
                            mDialog.dismiss();
                    } else if (eid.getStatus() == 2) {
                        if (mDialog != null)
                            mDialog.dismiss();
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (eid.getStatus() == 40015) {
                        backSApp(eid.getInfo());
                    } else {
                        if (mDialog != null)
                            mDialog.dismiss();
                        ToastUtil.showToast(eid.getInfo());
                        // After a successful save, the screen reopens as a new bill. The view
                        // modes map back to their new-bill tag with the list link hidden, the new
                        // modes keep their own tag, and needRefresh is carried over before this
                        // instance finishes.
                        Intent it = new Intent(IncomeOrOutLayActivity.this, IncomeOrOutLayActivity.class);
                        if (TAG2.equals(mTag)) {
                            it.putExtra("hide", "hide");
                            it.putExtra("tag", "一般费用单");
                        } else if (TAG4.equals(mTag)) {
                            it.putExtra("hide", "hide");
                            it.putExtra("tag", "其他收入单");
                        } else {
                            it.putExtra("tag", mTag);
                        }
                        it.putExtra("needRefresh", needRefresh);
                        startActivity(it);
                        finish();

                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                WinToast.toast(IncomeOrOutLayActivity.this, "服务请求失败");
                if (mDialog != null)
                    mDialog.dismiss();
            }
        });
    }

    /**
     * Finds an item bean by flag number and returns null once the row is deleted. The request-102
     * result uses it without a null check.
     */
    private ItemsBean getItemsBean(int i) {
        ItemsBean itemsBean = null;
        for (int k = 0; k < items.size(); k++) {
            String num = "" + i;
            if (num.equals(items.get(k).getFlagnum())) {
                itemsBean = items.get(k);
                break;
            }
        }
        return itemsBean;
    }

    /**
     * Applies chooser results. Request 1 sets the handler, 2 the dealings unit, 3 the store, 101 a
     * payment row's method and 102 an income/expense row's type. The last two find their row
     * through the "num" extra they were started with.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                data.getStringExtra("tag");
                StoreData mEmployee = (StoreData) data.getSerializableExtra("storeData");
                mTvHandlerName.setText(mEmployee.getName());
                handleId = mEmployee.getId();
                handleName = mEmployee.getName();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            if (data != null) {
                mLlUnitsParts.setVisibility(View.GONE);
                mOrderMian.setVisibility(View.VISIBLE);
                // A unit picked through search also saves the recent cache and reveals the form,
                // but no balance request is made. Its own fields are shown, and a unit owing
                // nothing shows "应收：0".
                UnitsData unitsData = (UnitsData) data.getSerializableExtra("unitsData");
                putSPList(unitsData);
                mTvDealingsUnits.setText(unitsData.getName());
                mTvReceivables.setVisibility(View.VISIBLE);
                if (unitsData.getReceivables() > 0) {
                    mTvReceivables.setText("应收：" + df.format(unitsData.getReceivables()));
                } else if (unitsData.getAccountsPayable() > 0) {
                    mTvReceivables.setText("应付：" + df.format(unitsData.getAccountsPayable()));
                } else {
                    mTvReceivables.setText("应收：" + df.format(unitsData.getReceivables()));
                }

                dealingsUnitsName = unitsData.getName();
                dealingsUnitsId = unitsData.getId();
                // The type is copied as returned, even null, unlike the list click, which falls
                // back to "units".
                dealingsUnitsType = unitsData.getType();
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                StoreData storeData = (StoreData) data.getSerializableExtra("storeData");
                officeName = storeData.getName();
                mTvOfficeName.setText(officeName);
                officeId = storeData.getId();
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // The payment chooser's result is applied by flag number, as getBiItemsBean looks up.
            int num = data.getExtras().getInt("num");
            String payMantName = data.getStringExtra("name");
            String payMantValue = data.getStringExtra("value");
            mSpModeOfPayments[num].setText(payMantName);
            getBiItemsBean(num).setPaymentMode(payMantValue);
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            // The displayed name is also posted as the accounting type, and the returned value as
            // its id.
            int num = data.getExtras().getInt("num");
            String payMantName = data.getStringExtra("name");
            String payMantValue = data.getStringExtra("value");
            mSpModeOfInComeOrOuts[num].setText(payMantName);
            ItemsBean itemsBean = getItemsBean(num);
            itemsBean.setAccountingType(payMantName);
            itemsBean.setAccountingTypeId(payMantValue);
        }
    }

    /**
     * Handles every clickable view bound here. The chooser buttons start activities whose results
     * come back through onActivityResult, and the submit and draft buttons confirm first, then
     * route to saveData or shDj depending on audit mode.
     */
    @OnClick({R.id.back, R.id.choose_units1, R.id.choose_units2, R.id.ll_add_more, R.id.ll_confirm, R.id.ll_entry_time,
            R.id.ll_handler_name, R.id.ll_handler_time, R.id.ll_officeName, R.id.ll_units_container, R.id.ll_add_payment, R.id.submit, R.id.draft, R.id.tv_save})
    public void onViewClicked(View view) {
        String name = null;
        switch (view.getId()) {
            case R.id.back:
                // Leaving through the back label posts the same refresh event as the hardware back
                // key.
                EventBus.getDefault().post(new RefreshEvent(needRefresh));
                finish();
                break;
            case R.id.ll_add_more:
                addInComeOrOutLay(ioInt);
                // Adds the next income/expense row. Only the first time does it reveal the fields
                // hidden for new bills.
                if (isfrist)
                    setItVisible(true);
                isfrist = false;
                break;
            case R.id.ll_add_payment:
                addMorePayment(pmInt);
                break;
            case R.id.ll_handler_name:   //经办人
                Intent intent = new Intent(IncomeOrOutLayActivity.this, ChooserStoreActivity.class);
                intent.putExtra("tag", "选择经手人");
                startActivityForResult(intent, 1);
                break;
            // The form's unit field and choose_units2 ask the search chooser for all units ("T"),
            // while choose_units1 passes "F". All three results arrive as request 2.
            case R.id.ll_units_container: //往来单位选择
                Intent intent1 = new Intent(IncomeOrOutLayActivity.this, ChooseCapitalUnitsBySearchActivity.class);
                intent1.putExtra("showAllUnit", "T");
                startActivityForResult(intent1, 2);
                break;
            case R.id.ll_officeName: //门店选择
                Intent intent2 = new Intent(IncomeOrOutLayActivity.this, ChooserStoreActivity.class);
                intent2.putExtra("tag", "选择权限门店");
                startActivityForResult(intent2, 3);
                break;
            case R.id.ll_handler_time: //选择时间
                TimePickerView pvTime = new TimePickerBuilder(IncomeOrOutLayActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mTvHandlerTime.setText(DateUtil.getDateStr(date, "yyyy-MM-dd HH:mm:ss"));
                    }
                }).setType(new boolean[]{true, true, true, true, true, false})
                        .build();
                pvTime.show();
                break;
            case R.id.ll_entry_time: //记账日期
                // The bookkeeping date can be picked only between the date
                // DateUtil.getMonthNum(-3) returns and today's date, and it is written in the same
                // pattern as the handle time.
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                startDate.setTime(DateUtil.getMonthNum(-3));
                endDate.setTime(DateUtil.getDateNow("yyyy-MM-dd"));
                TimePickerView pvTime2 = new TimePickerBuilder(IncomeOrOutLayActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mTvEntryTime.setText(DateUtil.getDateStr(date, "yyyy-MM-dd HH:mm:ss"));
                    }
                }).setRangDate(startDate, endDate)
                        .build();
                pvTime2.setDate(Calendar.getInstance());
                pvTime2.show();
                break;
            case R.id.choose_units1:
                Intent intent0 = new Intent(IncomeOrOutLayActivity.this, ChooseCapitalUnitsBySearchActivity.class);
                intent0.putExtra("showAllUnit", "F");
                startActivityForResult(intent0, 2);
                break;
            case R.id.choose_units2:
                Intent intent3 = new Intent(IncomeOrOutLayActivity.this, ChooseCapitalUnitsBySearchActivity.class);
                intent3.putExtra("showAllUnit", "T");
                startActivityForResult(intent3, 2);
                break;
            // In audit mode, confirming approves the bill through shDj with status "2". Otherwise
            // it saves the bill with status "auditing".
            case R.id.submit:
                if ("T".equals(isAudting)) {
                    name = "确定通过此单据？";
                } else {
                    name = "确定提交此单据？";
                }
                new CustomerDialog(IncomeOrOutLayActivity.this, name) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog mDialog, String promptText) {

                        if ("T".equals(isAudting)) {
                            shDj("2", orderListData.getId(), orderListData.getReceiptType());
                        } else {
                            saveData("auditing");
                        }
                        mDialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog mDialog, String promptText) {
                        mDialog.dismiss();
                    }
                };
                break;
            // In audit mode this button rejects. The dialog's prompt text becomes the reason, and
            // shDj is called with status "1". Otherwise it saves the bill as a draft with status
            // "new".
            case R.id.draft:
                if ("T".equals(isAudting)) {
                    name = "确定驳回此单据？";
                    new CustomerDialog(IncomeOrOutLayActivity.this, name, true, null, null) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog mDialog, String promptText) {
                            if (!TextUtils.isEmpty(promptText)) {
                                reason = promptText;
                            }
                            if ("T".equals(isAudting)) {
                                shDj("1", orderListData.getId(), orderListData.getReceiptType());
                            } else {
                                saveData("new");
                            }
                            mDialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog mDialog, String promptText) {
                            mDialog.dismiss();
                        }
                    };
                } else {
                    name = "确定存为草稿？";
                    new CustomerDialog(IncomeOrOutLayActivity.this, name) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog mDialog, String promptText) {
                            if ("T".equals(isAudting)) {
                                shDj("1", orderListData.getId(), orderListData.getReceiptType());
                            } else {
                                saveData("new");
                            }
                            mDialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog mDialog, String promptText) {
                            mDialog.dismiss();
                        }
                    };

                }

                break;
            // Opens the bill list for the same kind of bill, whether this screen is new or viewed.
            case R.id.tv_save:
                Intent it = new Intent(this, OrderActivity.class);
                if (TAG1.equals(mTag) || TAG2.equals(mTag)) {
                    it.putExtra("tag", "一般费用单");
                } else if (TAG3.equals(mTag) || TAG4.equals(mTag)) {
                    it.putExtra("tag", "其他收入单");
                }
                startActivity(it);
                break;
        }
    }


    //审核：驳回或通过单据
    private void shDj(String status, String orderInId, String messageCode) {
        needRefresh = true;
        String urls = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        if ("shop".equals(actionTypes)) {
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
        params.addBodyParameter("billId", orderInId);
        // The receipt type from the list entry goes out as messageCode, next to the bill id and
        // company code.
        params.addBodyParameter("messageCode", messageCode);
        http.send(HttpRequest.HttpMethod.POST, urls, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String jsonStrings = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList eid = null;
                try {
                    eid = gson.fromJson(jsonStrings, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }

                // Status 0 shows the info text, 2 the login message, and 40015 goes to backSApp.
                // Any other status counts as success: it posts the refresh event and closes the
                // screen.
                if (eid != null) {
                    if (eid.getStatus() == 0) {
                        ToastUtil.showToast(eid.getInfo());
                        if (mDialog != null)
                            mDialog.dismiss();
                    } else if (eid.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (eid.getStatus() == 40015) {
                        backSApp(eid.getInfo());
                    } else {
                        ToastUtil.showToast(eid.getInfo());
                        if (mDialog != null)
                            mDialog.dismiss();
                        EventBus.getDefault().post(new RefreshEvent(needRefresh));
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                WinToast.toast(IncomeOrOutLayActivity.this, "服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * The back key posts the refresh event and finishes. Every key, back included, returns false
     * without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            EventBus.getDefault().post(new RefreshEvent(needRefresh));
            finish();
        }
        return false;
    }

    /**
     * Dismisses the loading dialog when the screen stops, so a dialog from a pending request is
     * not left open.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
