/*
 * Fills in or displays one payment bill, choosing its mode from the "tag" extra. For a new bill
 * (TAG1) it lists recently used dealings units and fetches the chosen unit's balance. It then
 * reveals the form and opens ChooseCapitalUnitsDescActivity for the first payment line. For an
 * existing bill (TAG2) it loads the bill by id and renders it. Lines live both in items and as
 * inflated rows in mLlContainerPayment, linked by a number that is the row tag and the item's
 * flagnum and comes from the growing zjInt counter. Saving posts the form as JSON, and audit
 * decisions go through shDj.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.PayMentDataModel;
import com.wb.mdy.model.PayMentItemsBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.model.UnitsData;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.ui.widget.MyLinearLayout;
import com.wb.mdy.util.CashierInputFilter;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.ToastUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 填写付款单
 */
public class PaymentOrder extends BaseActionBarActivity {

    /**
     * These view fields have no access modifier so ButterKnife's injector class in the same
     * package can assign them; they stay null until ButterKnife.inject runs in onCreate.
     */
    TextView mBack;//返回上页
    TextView mMenuNum; //右上角
    TextView mTvSave;//付款单列表
    TextView mTvId;//单据编号
    TextView mChooseUnitsTitle;//选择商户-标题
    TextView mUnitsName;//商户名称
    TextView mPayablesReceivables;//应收-应付
    ImageView mIvChooseUnits;//右箭头
    LinearLayout mLlChooseUnits;//选择商户
    LinearLayout mLlContainerPayment;//收款账户列表
    TextView mOfficeTitle;//录入部门 标题
    TextView mOffice;//录入部门
    LinearLayout mLlOffice;
    TextView mChooseHandler;//选择经手人
    ImageView mIvChooseEmployee;//右箭头
    LinearLayout mLlChooseHandler;//选择经手人
    TextView mChooseHandleTime;//经手时间-默认：当前时间
    ImageView mIvChooseHandleTime;//右箭头
    LinearLayout mLlChooseHandleTime;//经手时间
    TextView mChooseEntryTime;//入账时间
    ImageView mIvChooseEntryTime;//右箭头
    LinearLayout mLlChooseEntryTime;//入账时间
    TextView mRemark;//备注
    ImageView mIvRemark;//右箭头
    LinearLayout mLlRemark;//备注
    TextView mLastSaleTime;//上次销售时间
    TextView mTvCreator;//新增人名
    TextView mTvCreateTime;//新增时间
    TextView mTvConfirmer;//确认人名
    TextView mTvConfirmerTime;//确认时间
    LinearLayout mLlConfirm;//确认人
    TextView mTvReviser;//审核人名
    TextView mIvReviseTime;//审核时间
    TextView mTvRestoreName;//回滚人名
    TextView mTvRestoreData;//回滚时间
    LinearLayout mLlRestoreConfirm;//回滚确认人
    /**
     * Footer with the creator, reviser and time lines; made visible only after an existing bill
     * has loaded in getOrderSuccessOk.
     */
    LinearLayout mLlBottomDesc;
    DrawableLeftCenterTextView mDraft;//存为草稿
    DrawableLeftCenterTextView mSubmit;//提交
    DrawableLeftCenterTextView mSubmitSprint;//提交并打印
    LinearLayout mLlButtonGroup;//存为草稿--提交--提交并打印
    LinearLayout mLlPayOrderLay;
    LinearLayout mChooseUnits1;//常用单位
    LinearLayout mChooseUnits2;//全部
    ListView mResultListView;//显示单位
    LinearLayout mLlCacheUnitsLay;//单位
    LinearLayout mLlUnitsParts;//单位-协助布局
    TextView mGoodsTotalQty;//合计数量
    TextView mGoodsTotalPrice;//合计金额
    LinearLayout mPriceLay;//合计所在布局
    TextView mTvAddGoods;//添加商品
    TextView mZuijinTitle;//最近交易单位标题
    LinearLayout mLlAddGoods;//添加商品的布局
    LinearLayout mLlAboveParts;
    /**
     * Form container: hidden while a unit still has to be chosen or a bill is loading, and shown
     * once a unit is picked or the bill arrives.
     */
    ScrollView mOrderMian;

    /**
     * mTag is compared with these labels: TAG1 means a new bill and TAG2 viewing an existing one.
     * onCreate handles only those two, and TAG3 is checked when printing in audit mode. TAG1 is
     * also the text of mBack in every mode.
     */
    private final String TAG1 = "付款单", TAG2 = "查看付款单", TAG3 = "收款单", TAG4 = "查看收款单";
    private String token;
    private String userId;
    private String sysToken;
    private String companyCode;
    private LayoutInflater mInflater;
    /**
     * Number of the next payment row, used at once as the array slot, the row view's tag and the
     * item's flagnum. It only grows while rows are added, so a deleted row's number is not reused.
     * After a bill loads it is set to the number of loaded items.
     */
    private int zjInt = 0;
    /**
     * Capacity of the four per-row view arrays below; every row number written into them has to
     * stay below this value.
     */
    private int numLay = 1000;
    /**
     * Bill total sent by saveData. It is taken from the server on load, then replaced by
     * computedPrice after each added row and by a plain sum after each deletion.
     */
    private double costPrice;
    private String mTag;
    private String billType;
    private String officeId;
    private String officeName;
    /**
     * The chosen dealings unit. It is written on a list click, on a search result (request 1) or
     * from a loaded bill, and read by saveData and goToEditPaymentInfo.
     */
    private String dealingsUnitsId;
    private String dealingsUnitsName;
    private String dealingsUnitsType;
    /**
     * Handler id sent with the bill; it starts as the current userId for a new bill and changes
     * when a handler is picked (request 4) or a bill loads.
     */
    private String handleId;
    /**
     * Per-row view references indexed by row number; slots of deleted rows are not cleared.
     */
    private MyLinearLayout[] mMoveLayout = new MyLinearLayout[numLay];
    private TextView[] paymentAccountTypeName = new TextView[numLay];
    private TextView[] mTvcostPrice = new TextView[numLay];
    private TextView[] mRemarks = new TextView[numLay];
    private TextView[] mReceiptInfo = new TextView[numLay];
    private boolean delOrNot;
    private LoadingDialog mDialog;
    private OrderListData orderPostDataCallBack;
    /**
     * "T" puts the screen in audit mode: isCanEditeBoolean returns false for anything but a new
     * bill, and the draft, submit and print buttons become reject, confirm and audit actions.
     */
    private String isAudting;
    private String billId;
    private String hide;
    private BusinessVoluemItem item;
    /**
     * Current payment lines in display order. Each entry's flagnum matches the tag of its row
     * view, which is how deletion and editing find the entry for a row.
     */
    private List<PayMentItemsBean> items = new ArrayList<>();
    private PayMentDataModel mPayMentDataModel;
    private InputFilter[] mInputFilter;
    /**
     * Formats amounts with at most two decimals and no trailing zeros, e.g. 12.50 gives "12.5" and
     * 3.456 gives "3.46".
     */
    private DecimalFormat df;
    private boolean isShow = false;
    private boolean isfrist = true;
    /**
     * Summary of the bill this screen was opened for. Its id is used to load, audit and print the
     * bill, and its creator and status decide editability.
     */
    private OrderListData orderListData;
    /**
     * "shop" selects the shop audit calls in shDj; any other value, including null, selects the
     * advanced ones.
     */
    private String actionType;
    /**
     * Reject reason typed into the reject dialog; it is kept only when non-empty and sent only
     * with a reject.
     */
    private String reason;
    /**
     * Carried in the RefreshEvent posted when leaving by back; it starts from the needRefresh
     * extra and becomes true once a save or audit request is sent.
     */
    private boolean needRefresh;
    /**
     * Kept in a field because the save callback reads it after saveData has returned.
     */
    private boolean goToPrint;//是否打印
    private ChooseCapitalUnitsAdapter mChooseCapitalUnitsAdapter;
    private String createName;
    private boolean goToPay;
    private boolean hasEdit;
    /**
     * Recently chosen units, newest first, persisted under the "CapitalUnitsData" key; putSPList
     * stops it growing past 25 entries.
     */
    private List<UnitsData> mCacheUnitsDatas = new ArrayList<>();
    /**
     * Set copy of the cache used for membership tests. contains follows UnitsData's equals and
     * hashCode, while the removal in putSPList matches by id.
     */
    private Set<UnitsData> mTempUnitsDatas = new HashSet<>();
    private UnitsData mChooserUnitsData;
    /**
     * Becomes true once any row carries receipt info; while it is true and items is non-empty, the
     * unit can no longer be changed.
     */
    private boolean cannotChooseUnits;
    private String incomePrice;//进货金额
    private String payeeName;//结算人
    private String payeeId;//结算人ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_order);
        // Must follow setContentView and come before any view access, since mBack and the other
        // bound fields are null until it runs.
        ButterKnife.inject(this);
        // Session values come from shared preferences with "default" as the fallback; token,
        // userId and sysToken go into every request this screen sends.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        createName = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USER_NAME", "default");
        // The user's office is the default entry office for a new bill; a loaded bill overwrites
        // both values.
        officeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
        officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");
        mInflater = getLayoutInflater();
        mDialog = new LoadingDialog(this);
        mInputFilter = new InputFilter[]{new CashierInputFilter()};
        df = new DecimalFormat("#.##");
        mTag = getIntent().getStringExtra("tag");
        // getExtras() is dereferenced directly, so the launching intent must carry at least one
        // extra. orderListData itself may be null for a new bill, because isCanEditeBoolean
        // returns before reading it in TAG1 mode.
        orderListData = (OrderListData) getIntent().getExtras().getSerializable("orderListData");
        hide = getIntent().getStringExtra("hide");
        item = (BusinessVoluemItem) getIntent().getSerializableExtra("item");
        isAudting = getIntent().getExtras().getString("isAudting");
        actionType = getIntent().getExtras().getString("actionType");
        delOrNot = getIntent().getExtras().getBoolean("delOrNot", false);
        // getBoolean without a default gives false when the extra is absent.
        needRefresh = getIntent().getExtras().getBoolean("needRefresh");
        mBack.setText(TAG1);
        mTvSave.setText("付款单列表");

        if (TAG1.equals(mTag)) {
            // saveData's relaunch after saving a viewed bill sets hide to "hide", and the link to
            // the bill list is then removed.
            if (hide != null && "hide".equals(hide)) {
                mTvSave.setVisibility(View.GONE);
            }
            mTvId.setText(DateUtils.getNewBillCode("FKD"));
            // A new bill starts on the unit picker; the form stays hidden until a unit is chosen.
            mLlUnitsParts.setVisibility(View.VISIBLE);
            mOrderMian.setVisibility(View.GONE);
            mOffice.setText(officeName);//加载默认录入部门
            mChooseHandler.setText(createName);//加载默认录入人
            handleId = userId;//默认经手人
            mChooseHandleTime.setText(DateUtil.getDateStr(null));
            // Cached units have their balances zeroed and isLeaf set to "T" before display; the
            // live balance is fetched by queryDealingsUnitsPrice after a click.
            List<UnitsData> unitsData = SPUtils.getList(this, "CapitalUnitsData");
            if (unitsData != null) {
                mCacheUnitsDatas.clear();
                mTempUnitsDatas.clear();
                for (int i = 0; i < unitsData.size(); i++) {
                    unitsData.get(i).setAccountsPayable(0.00);
                    unitsData.get(i).setReceivables(0.00);
                    unitsData.get(i).setIsLeaf("T");
                }
                mCacheUnitsDatas.addAll(unitsData);
                mTempUnitsDatas.addAll(mCacheUnitsDatas);
            } else {
                mZuijinTitle.setVisibility(View.GONE);
            }
            // The anonymous subclass supplies an empty setTitleView, so that hook does nothing for
            // these rows.
            mChooseCapitalUnitsAdapter = new ChooseCapitalUnitsAdapter(this) {
                @Override
                protected void setTitleView(TextView titleTv, UnitsData item) {

                }
            };
            mResultListView.setAdapter(mChooseCapitalUnitsAdapter);
            // Only a non-empty cache is pushed to the adapter; with no cache the list keeps the
            // adapter's initial contents and the recent-units title was hidden above.
            if (mCacheUnitsDatas != null && mCacheUnitsDatas.size() > 0) {
                mChooseCapitalUnitsAdapter.refreshData(mCacheUnitsDatas);
            }
            mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A click caches the unit, records it as the bill's dealings unit and requests
                    // its balance. The form appears only when that request succeeds; the recorded
                    // fields are set even if it fails.
                    mChooserUnitsData = mChooseCapitalUnitsAdapter.getItem(position);
                    //缓存选中的数据
                    putSPList(mChooserUnitsData);
                    if (TAG1.equals(mTag)) {
                        queryDealingsUnitsPrice(mChooserUnitsData);
                        // An empty type falls back to "units", the same default
                        // queryDealingsUnitsPrice sends to the server.
                        dealingsUnitsType = TextUtils.isEmpty(mChooserUnitsData.getType()) ? "units" : mChooserUnitsData.getType();
                        dealingsUnitsName = mChooserUnitsData.getName();
                        dealingsUnitsId = mChooserUnitsData.getId();
                    }
                }
            });
        } else if (TAG2.equals(mTag)) {
            // Everything stays hidden until initOrderData's reply arrives; getOrderSuccessOk then
            // shows the form, footer and buttons.
            mLlUnitsParts.setVisibility(View.GONE);
            mOrderMian.setVisibility(View.GONE);
            mLlButtonGroup.setVisibility(View.GONE);
            mTvSave.setVisibility(View.GONE);
            initOrderData("queryPaymentDetails_v2");
        }
        // Set in every mode; saveData sends it as the bill type.
        billType = "payment";

    }

    /**
     * 获取往来单位信息
     *
     * @param unitsData
     */
    private void queryDealingsUnitsPrice(UnitsData unitsData) {
        String urlLogin = Constants.FW_URL;
        // The dialog is shown only when it is not already up and the activity is not finishing,
        // since showing a dialog on a finishing activity can fail.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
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
        // The type defaults to "units" when the unit has none, the same rule the list click uses.
        if (!TextUtils.isEmpty(unitsData.getType())) {
            params.addBodyParameter("type", unitsData.getType());
        } else {
            params.addBodyParameter("type", "units");
        }
        // The reply is read as a single UnitsData from getMessage().getData().
        params.addBodyParameter("page", "1");
        params.addBodyParameter("lines", "1000");
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList<DatamodelBeans<UnitsData>> retBase = null;
                Gson gson = new Gson();
                // A parse failure leaves retBase null: the dialog is dismissed and nothing else
                // happens, so the picker stays on screen.
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<UnitsData>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 is an error shown as a toast, 2 means the session is no longer
                    // valid, and any other value is success.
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
                // On a network failure the selection fields already set by the click stay as they
                // are, and the picker remains visible.
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    private void getDealingsUnitsSuccessOk(DatamodelBeans<UnitsData> datamodelBeans) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // A null body or null data leaves the picker showing; otherwise the form replaces it.
        if (datamodelBeans != null && datamodelBeans.getData() != null) {
            UnitsData data = datamodelBeans.getData();
            mLlUnitsParts.setVisibility(View.GONE);
            mOrderMian.setVisibility(View.VISIBLE);
            mUnitsName.setText(data.getName());
            // Receivables win over payables: with receivables 120.5 and payables 30 the label
            // reads "应收：120.5". When both are zero or less the label is cleared and hidden.
            if (data.getReceivables() > 0) {
                mPayablesReceivables.setText("应收：" + df.format(data.getReceivables()));
                mPayablesReceivables.setTextColor(Color.parseColor("#e79b85"));
            } else if (data.getAccountsPayable() > 0) {
                mPayablesReceivables.setText("应付：" + df.format(data.getAccountsPayable()));
                mPayablesReceivables.setTextColor(Color.parseColor("#787878"));
            } else {
                mPayablesReceivables.setText("");
                mPayablesReceivables.setVisibility(View.GONE);
            }
            // Opens the line editor right away with no existing item, so picking a unit leads
            // straight into entering the first payment line.
            goToEditPaymentInfo(null);
        }
    }

    /**
     * 缓存选中的往来单位
     *
     * @param mChooserUnitsData
     */
    private void putSPList(UnitsData mChooserUnitsData) {
        //缓存选中的数据
        if (mCacheUnitsDatas != null && mCacheUnitsDatas.size() > 24) {
            // With more than 24 cached entries, a unit already present is moved to the front by
            // removing its id match and reinserting it. A new unit instead drops the last entry,
            // so the size stays the same: 25 entries plus X gives X first and still 25 entries.
            if (mTempUnitsDatas.contains(mChooserUnitsData)) {//判断是否包含数据，包含的话，只需将所点击的数据放在头部即可。
                for (int i = mCacheUnitsDatas.size() - 1; i >= 0; i--) {
                    if (mChooserUnitsData.getId().equals(mCacheUnitsDatas.get(i).getId())) {//然后只需要删除选中的数据，在插入到头部即可。
                        mCacheUnitsDatas.remove(i);
                        break;
                    }
                }
                mCacheUnitsDatas.add(0, mChooserUnitsData);
                SPUtils.putList(this, "CapitalUnitsData", mCacheUnitsDatas);
                return;
            }
            // The set is rebuilt after the swap so later contains checks see the new member and no
            // longer see the dropped one.
            mCacheUnitsDatas.remove(mCacheUnitsDatas.size() - 1);
            mCacheUnitsDatas.add(0, mChooserUnitsData);
            mTempUnitsDatas.clear();
            mTempUnitsDatas.addAll(mCacheUnitsDatas);
            SPUtils.putList(this, "CapitalUnitsData", mCacheUnitsDatas);
        } else if (mCacheUnitsDatas.size() == 0) {
            mCacheUnitsDatas.add(0, mChooserUnitsData);
            SPUtils.putList(this, "CapitalUnitsData", mCacheUnitsDatas);
        } else {
            // With 1 to 24 entries the set is rebuilt and a new unit is prepended, while a unit
            // already present keeps its position. A cache of 24 grows to 25 here, and the branch
            // above then holds that size steady.
            mTempUnitsDatas.clear();
            mTempUnitsDatas.addAll(mCacheUnitsDatas);
            if (!mTempUnitsDatas.contains(mChooserUnitsData)) {
                mCacheUnitsDatas.add(0, mChooserUnitsData);
            }
            SPUtils.putList(this, "CapitalUnitsData", mCacheUnitsDatas);
        }
    }

    /**
     * Single click handler for the thirteen views wired in the injector; it branches on the view
     * id.
     */
    public void onViewClicked(View view) {
        String content;
        switch (view.getId()) {
            case R.id.back:
                // Posts the current needRefresh flag before closing, the same as the hardware back
                // key in onKeyDown.
                EventBus.getDefault().post(new RefreshEvent(needRefresh));
                finish();
                break;
            case R.id.tv_save://付款单列表
                Intent intent3 = new Intent(this, OrderActivity.class);
                intent3.putExtra("tag", TAG1);
                startActivity(intent3);
                break;
            case R.id.ll_choose_units:
                // The unit is locked only while rows exist and one of them carried receipt info,
                // so deleting every row unlocks it again.
                if (cannotChooseUnits && items.size() != 0) {
                    ShowMsg("已经关联入库单，不可更换");
                    break;
                }
                Intent intent1 = new Intent(this, ChooseCapitalUnitsBySearchActivity.class);
                intent1.putExtra("showAllUnit", "T");
                // Request code 1 comes back to onActivityResult as the chosen unit.
                startActivityForResult(intent1, 1);
                break;
            case R.id.ll_choose_handler://选择经手人
                Intent intent5 = new Intent(this, ChooserStoreActivity.class);
                intent5.putExtra("tag", "选择经手人");
                startActivityForResult(intent5, 4);
                break;
            case R.id.ll_choose_handle_time:
                // The six flags are year, month, day, hour, minute and second, so seconds are not
                // offered, though the stored text uses a pattern with seconds.
                TimePickerView handlePvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mChooseHandleTime.setText(DateUtil.getDateStr(date, "yyyy-MM-dd HH:mm:ss"));
                    }
                }).setType(new boolean[]{true, true, true, true, true, false}).build();
                handlePvTime.show();
                break;
            case R.id.ll_choose_entry_time:
                // Entry time is limited to the span from DateUtil.getMonthNum(-3) to today's date,
                // and the picker starts at the current time.
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                startDate.setTime(DateUtil.getMonthNum(-3));
                endDate.setTime(DateUtil.getDateNow("yyyy-MM-dd"));
                TimePickerView entryPvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        mChooseEntryTime.setText(DateUtil.getDateStr(date, "yyyy-MM-dd HH:mm:ss"));
                    }
                }).setRangDate(startDate, endDate).build();
                entryPvTime.setDate(Calendar.getInstance());
                entryPvTime.show();
                break;
            case R.id.ll_remark:
                Intent intent2 = new Intent(this, EditRemarks.class);
                intent2.putExtra("tag", "填写备注");
                // Passes the current remark so the editor opens with it, and noEdit when this bill
                // is read-only; request 3 returns the new text.
                if (!TextUtils.isEmpty(mRemark.getText())) {
                    intent2.putExtra("content", mRemark.getText().toString());
                }
                if (!isCanEditeBoolean()) {
                    intent2.putExtra("noEdit", true);
                }
                startActivityForResult(intent2, 3);
                break;
            case R.id.ll_add_goods:
                goToEditPaymentInfo(null);
                break;
            case R.id.draft:
                // In audit mode this button rejects: the dialog collects an optional reason and
                // shDj is called with "1". The break keeps the draft logic below from running.
                if ("T".equals(isAudting)) {//是审核单据就显示特殊字体
                    content = "确定驳回此单据？";
                    new CustomerDialog(this, content, true, null, null) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog alertDialog, String evaluateContent) {
                            if (!TextUtils.isEmpty(evaluateContent)) {
                                reason = evaluateContent;
                            }
                            shDj("1", orderListData.getId(), orderListData.getReceiptType());
                            alertDialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog alertDialog, String evaluateContent) {
                            alertDialog.dismiss();
                        }
                    };
                    break;
                }
                // When editable, the form is validated and then saved with status "new" after
                // confirmation. When read-only, the button carries the return label set in
                // setViewVisibile and just closes the screen.
                if (isCanEditeBoolean()) {
                    if (!isCanSave())
                        break;
                    content = "确定存为草稿？";
                    new CustomerDialog(this, content) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog alertDialog, String evaluateContent) {
                            String status = "new";
                            if ("T".equals(isAudting)) {
                                shDj("1", orderListData.getId(), orderListData.getReceiptType());
                            } else {
                                saveData(status, false);
                            }
                            alertDialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog alertDialog, String evaluateContent) {
                            alertDialog.dismiss();
                        }

                    };
                } else {
                    finish();
                }
                break;
            case R.id.submit:
                // Validation runs even in audit mode, so a bill without a unit, a handler or lines
                // cannot be approved from here.
                if (!isCanSave())
                    break;
                if ("T".equals(isAudting)) {
                    content = "确定通过此单据？";
                } else {
                    content = "确定提交此单据？";
                }
                new CustomerDialog(this, content) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog alertDialog, String evaluateContent) {
                        // Audit mode approves with "2"; otherwise the bill is saved with status
                        // "auditing".
                        if ("T".equals(isAudting)) {
                            shDj("2", orderListData.getId(), orderListData.getReceiptType());
                        } else {
                            saveData("auditing", false);
                        }
                        alertDialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog alertDialog, String evaluateContent) {
                        alertDialog.dismiss();
                    }

                };
                break;
            case R.id.submit_sprint:
                // In audit mode this button prints only when mTag is TAG3; for other tags it does
                // nothing.
                if ("T".equals(isAudting)) {
                    if (TAG3.equals(mTag)) {
                        sendPrint(null, orderListData.getId());
                    }
                    break;
                }
                if (isCanEditeBoolean()) {
                    if (!isCanSave())
                        break;
                    content = "确定提交并打印？";
                    new CustomerDialog(this, content) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog alertDialog, String evaluateContent) {
                            // Saves as "auditing" with goToPrint set, so the save callback opens
                            // PrintActivity with the returned id instead of relaunching this form.
                            saveData("auditing", true);
                            alertDialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog alertDialog, String evaluateContent) {
                            alertDialog.dismiss();
                        }

                    };
                } else {
                    // Read-only bill: it is printed by its existing id without saving.
                    sendPrint(null, orderListData.getId());
                }
                break;
            case R.id.choose_units1://常用单位
                Intent consIntent = new Intent(this, ChooseCapitalUnitsBySearchActivity.class);
                // Both unit buttons open the same search screen with request 1 and differ only in
                // the showAllUnit value, "F" here and "T" below.
                consIntent.putExtra("showAllUnit", "F");
                startActivityForResult(consIntent, 1);
                break;
            case R.id.choose_units2://全部
                Intent choseIntent = new Intent(this, ChooseCapitalUnitsBySearchActivity.class);
                choseIntent.putExtra("showAllUnit", "T");
                startActivityForResult(choseIntent, 1);
                break;
        }
    }

    /**
     * Clickability matters only for rows with listeners. The remark row is left clickable so a
     * read-only remark can still be opened, with noEdit set.
     */
    private void setViewVisibile(boolean canEditeBoolean) {
        mLlChooseHandler.setClickable(canEditeBoolean);
        mLlChooseHandleTime.setClickable(canEditeBoolean);
        mLlChooseEntryTime.setClickable(canEditeBoolean);
        mLlChooseUnits.setClickable(canEditeBoolean);
        if (canEditeBoolean) {
            mLlAddGoods.setVisibility(View.VISIBLE);
        } else {
            mLlAddGoods.setVisibility(View.GONE);
            mRemark.setHint("");
            // Audit mode relabels the buttons to match onViewClicked: draft becomes reject and
            // submit confirms posting. The print button becomes an audit action, except in TAG2,
            // where it is hidden.
            if ("T".equals(isAudting)) {
                mDraft.setBackgroundColor(Color.parseColor("#ff6a3f"));
                mSubmit.setBackgroundColor(Color.parseColor("#36c335"));
                mDraft.setText("驳回");
                mSubmit.setText("确认过账");
                if (TAG2.equals(mTag)) {
                    mSubmitSprint.setVisibility(View.GONE);
                } else {
                    mSubmitSprint.setBackgroundColor(Color.parseColor("#36c335"));
                    mSubmitSprint.setText("审核去收款");
                }
            } else {
                // Read-only outside audit mode: the draft button becomes return, submit is hidden,
                // and the print button prints the saved bill.
                mDraft.setText("返回");
                mSubmit.setVisibility(View.GONE);
                mSubmitSprint.setText("打印");
            }
        }
    }

    private void initOrderData(String typeclass) {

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
        // Loads the bill by orderListData's id, which therefore has to be present in this mode.
        params.addBodyParameter("id", orderListData.getId());


        String urlLogin = Constants.FW_URL;
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList<DatamodelBeans<PayMentDataModel>> retBase = null;
                Gson gson = new Gson();
                try {
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<PayMentDataModel>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }

                // Any parsed reply closes the dialog before its status is checked.
                if (retBase != null) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        // On success only the inner data object is passed on to be rendered.
                        getOrderSuccessOk(retBase.getMessage().getData());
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

    private void getOrderSuccessOk(PayMentDataModel data) {
        // A null body leaves the screen hidden as onCreate set it.
        if (data != null) {
            mOrderMian.setVisibility(View.VISIBLE);
            mLlBottomDesc.setVisibility(View.VISIBLE);
            mLlButtonGroup.setVisibility(View.VISIBLE);
            // Editability is settled first so the row setup below can decide whether to attach
            // long-press deletion.
            setViewVisibile(isCanEditeBoolean());
            mTvId.setText(data.getBillCode());
            billId = data.getId();
            // officeId is taken even when null, while officeName is replaced only when present.
            officeId = data.getOfficeId();
            if (data.getOfficeName() != null) {
                officeName = data.getOfficeName();
                mOffice.setText(officeName);
            }
            dealingsUnitsId = data.getDealingsUnitsId();
            dealingsUnitsName = data.getDealingsUnitsName();
            dealingsUnitsType = data.getCustomerType();
            if (!TextUtils.isEmpty(dealingsUnitsName)) {
                mUnitsName.setText(dealingsUnitsName);
            }
            // Same balance rule as getDealingsUnitsSuccessOk: receivables first, then payables,
            // otherwise the label is hidden.
            if (data.getReceivables() > 0) {
                mPayablesReceivables.setText("应收：" + df.format(data.getReceivables()));
                mPayablesReceivables.setTextColor(Color.parseColor("#e79b85"));
            } else if (data.getAccountsPayable() > 0) {
                mPayablesReceivables.setText("应付：" + df.format(data.getAccountsPayable()));
                mPayablesReceivables.setTextColor(Color.parseColor("#787878"));
            } else {
                mPayablesReceivables.setText("");
                mPayablesReceivables.setVisibility(View.GONE);
            }
            handleId = data.getHandleId();
            if (data.getHandleName() != null) {
                mChooseHandler.setText(data.getHandleName());
            }
            // The handle, entry, create and confirm dates arrive as numeric strings read with
            // Long.parseLong; a non-numeric value throws NumberFormatException.
            if (!TextUtils.isEmpty(data.getHandleDate())){
                mChooseHandleTime.setText(DateUtils.getTimeFormatStr(Long.parseLong(data.getHandleDate()), "yyyy-MM-dd HH:mm:ss"));
            }
            if (!TextUtils.isEmpty(data.getBookkeepingDate())){
                mChooseEntryTime.setText(DateUtils.getTimeFormatStr(Long.parseLong(data.getBookkeepingDate()), "yyyy-MM-dd HH:mm:ss"));
            }
            if (data.getRemarks() != null) {
                mRemark.setText(data.getRemarks());
            }
            if (items != null) {
                // The loaded lines replace the list contents while the list object itself stays
                // the same.
                items.clear();
                items.addAll(data.getItems());
            }
            if (data.getCreateName() != null) {
                mTvCreator.setText("制单人：" + data.getCreateName());
            }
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
            // Each loaded line becomes a row whose tag, array slot and flagnum all equal its
            // position, e.g. the third line gets 2.
            for (int i = 0; i < items.size(); i++) {
                zjInt = i;
                final PayMentItemsBean mMentItemsBean = items.get(i);
                final View view = mInflater.inflate(R.layout.activity_payment_item, null);
                mLlContainerPayment.addView(view);
                view.setTag(zjInt);
                mMentItemsBean.setFlagnum(zjInt + "");
                mMoveLayout[zjInt] = (MyLinearLayout) view.findViewById(R.id.move_layout);
                mMoveLayout[zjInt].setTag(zjInt);
                // Long-press deletion is attached only when the bill is editable.
                if (isCanEditeBoolean()) {
                    delGoods(mMoveLayout[zjInt]);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows of an editable bill open the line editor. In a read-only bill only
                        // lines with receipt info open the linked purchase bill, for viewing only.
                        if (isCanEditeBoolean()) {
                            goToEditPaymentInfo(v);
                        } else {
                            if (mMentItemsBean.getReceiptInfo() != null) {
                                Intent intent1 = new Intent(PaymentOrder.this, OrderHasSelectedActivity.class);
                                if (dealingsUnitsId != null) {
                                    intent1.putExtra("dealingsUnitsId", dealingsUnitsId);
                                }
                                intent1.putExtra("billId", mMentItemsBean.getBillId());
                                intent1.putExtra("tag", "进货单");
                                intent1.putExtra("onlySee", true);
                                startActivity(intent1);
                            }
                        }
                    }
                });
                paymentAccountTypeName[zjInt] = (TextView) view.findViewById(R.id.paymentAccountTypeName);
                paymentAccountTypeName[zjInt].setTag(zjInt);
                paymentAccountTypeName[zjInt].setText(mMentItemsBean.getPaymentAccountTypeName());
                mTvcostPrice[zjInt] = (TextView) view.findViewById(R.id.costPrice);
                mTvcostPrice[zjInt].setTag(zjInt);
                mTvcostPrice[zjInt].setText("￥" + df.format(mMentItemsBean.getCostPrice()));
                mRemarks[zjInt] = (TextView) view.findViewById(R.id.remarks);
                mRemarks[zjInt].setTag(zjInt);
                if (!TextUtils.isEmpty(mMentItemsBean.getRemarks())) {
                    mRemarks[zjInt].setText(mMentItemsBean.getRemarks());
                }
                mReceiptInfo[zjInt] = (TextView) view.findViewById(R.id.receipt_info);
                mReceiptInfo[zjInt].setTag(zjInt);
                if (!TextUtils.isEmpty(mMentItemsBean.getReceiptInfo())) {
                    mReceiptInfo[zjInt].setText(mMentItemsBean.getReceiptInfo());
                    // Receipt info on any line locks the unit choice.
                    cannotChooseUnits = true;
                }
            }
            if (String.valueOf(data.getCostPrice()) != null) {
                mPriceLay.setVisibility(View.VISIBLE);
                // Here the total comes from the server rather than from computedPrice.
                costPrice = data.getCostPrice();
                mGoodsTotalQty.setText("共" + items.size() + "个");
                mGoodsTotalPrice.setText("￥" + df.format(costPrice));
            }
            // The next added row continues after the loaded ones: three loaded lines use 0 to 2,
            // so the next gets 3.
            zjInt = items.size();
        }
    }

    /**
     * Checks the unit name, then the handler name, then the line count, and shows the first
     * failing message. It tests the displayed text, not the stored ids.
     */
    private boolean isCanSave() {
        if (TextUtils.isEmpty(mUnitsName.getText())) {
            ShowMsg("请选择往来单位！");
            return false;
        }
        if (TextUtils.isEmpty(mChooseHandler.getText())) {
            ShowMsg("请选择经手人！");
            return false;
        }
        if (items.size() <= 0) {
            ShowMsg("请添加资金明细！");
            return false;
        }
        return true;
    }

    private void saveData(String status, boolean goToPrint) {
        // needRefresh becomes true before sending, so a later back press asks the previous screen
        // to refresh even if the request fails.
        needRefresh = true;
        this.goToPrint = goToPrint;
        mPayMentDataModel = new PayMentDataModel();
        // "-1" marks a new bill; any other mode resubmits under billId from the loaded bill.
        if (TAG1.equals(mTag)) {
            mPayMentDataModel.setId("-1");
        } else {
            mPayMentDataModel.setId(billId);
        }
        mPayMentDataModel.setBillCode(mTvId.getText().toString());
        mPayMentDataModel.setBillType(billType);
        mPayMentDataModel.setCostPrice(costPrice);
        mPayMentDataModel.setStatus(status);
        String typeclass = "savePayment_v2";
        mPayMentDataModel.setOfficeId(officeId);
        mPayMentDataModel.setOfficeName(officeName);
        mPayMentDataModel.setDealingsUnitsId(dealingsUnitsId);
        mPayMentDataModel.setDealingsUnitsName(dealingsUnitsName);
        mPayMentDataModel.setCustomerType(dealingsUnitsType);
        mPayMentDataModel.setHandleId(handleId);
        mPayMentDataModel.setHandleName(mChooseHandler.getText().toString());
        // Both dates are sent as their displayed text, in whatever format the pickers or the
        // loader wrote.
        mPayMentDataModel.setHandleDate(mChooseHandleTime.getText().toString());
        mPayMentDataModel.setBookkeepingDate(mChooseEntryTime.getText().toString());
        if (!TextUtils.isEmpty(mRemark.getText()))
            mPayMentDataModel.setRemarks(mRemark.getText().toString());
        // The model holds the live items list, which Gson serializes right away below.
        mPayMentDataModel.setItems(items);
        Gson gson = new Gson();
        String postDate = gson.toJson(mPayMentDataModel);
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", typeclass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        // The whole bill travels as one JSON string in the postDate field.
        params.addBodyParameter("postDate", postDate);


        String urlLogin = Constants.FW_URL;

        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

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
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                        // Status 2 returns after the message, so no refresh event is posted and
                        // the screen stays open.
                        return;
                    } else {
                        // Read through the outer instance because this callback runs after
                        // saveData has returned.
                        if (PaymentOrder.this.goToPrint) {
                            sendPrint(null, retBase.getId());
                        } else {
                            ToastUtil.showToast(retBase.getInfo());
                            // Without printing, a fresh form replaces this one: a viewed bill
                            // relaunches as a new bill with the list link hidden, and a new bill
                            // relaunches as another new bill. The tag extra guarantees getExtras()
                            // is non-null in the new onCreate.
                            Intent intent = new Intent(PaymentOrder.this, PaymentOrder.class);
                            if (TAG2.equals(mTag)) {
                                intent.putExtra("hide", "hide");
                                intent.putExtra("tag", TAG1);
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
     * Hands PrintActivity the bill id and the detail query name so it can fetch the bill itself.
     * Every caller in this class passes null for orderPostDataBean, so that extra is left out.
     */
    private void sendPrint(OrderPostDataBean orderPostDataBean, String billId) {
        Intent intent = new Intent(PaymentOrder.this, PrintActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("billTypeName", "付款单");
        bundle.putString("typeclass", "queryPaymentDetails_v2");
        bundle.putString("billId", billId);
        if (orderPostDataBean != null) {
            bundle.putSerializable("orderPostDataBean", orderPostDataBean);
        }
        if ("T".equals(isAudting)) {
            bundle.putString("isAudting", "T");
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void shDj(String type, String billId, String messageCode) {
        //审核单据 商店审核   后台审核
        //1是驳回 2 是通过
        needRefresh = true;
        // Audit calls go to DK_URL, unlike the FW_URL used for loading and saving.
        String urlLogin = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        // actionType and type pick the call. With "shop", "1" rejects at shop level and anything
        // else finishes the shop audit; any other actionType uses the same pair of advanced calls.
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
        // All three callers pass orderListData's receipt type as messageCode.
        params.addBodyParameter("messageCode", messageCode);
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
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (retBase.getStatus() == 0) {
                        ToastUtil.showToast(retBase.getInfo());
                    } else if (retBase.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        // Success asks the previous screen to refresh and closes this one.
                        ToastUtil.showToast(retBase.getInfo());
                        EventBus.getDefault().post(new RefreshEvent(true));
                        PaymentOrder.this.finish();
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
     * A new bill is always editable and an audited one never. Otherwise only the creator may edit,
     * and only while the bill's status is "new". Past the TAG1 check, orderListData has to be
     * non-null.
     */
    private boolean isCanEditeBoolean() {
        if (TAG1.equals(mTag)) {
            return true;
        }
        if ("T".equals(isAudting)) {
            return false;
        }
        if (userId.equals(orderListData.getCreateId()) && "new".equals(orderListData.getStatus())) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, so a picker that returns no intent changes nothing.
        if (data != null) {
            if (requestCode == 1 && resultCode == RESULT_OK) {
                mLlUnitsParts.setVisibility(View.GONE);
                mOrderMian.setVisibility(View.VISIBLE);
                // putSPList also moves or adds the unit in the recent cache.
                UnitsData unitsData = (UnitsData) data.getSerializableExtra("unitsData");
                putSPList(unitsData);
                mUnitsName.setText(unitsData.getName());
                // The label is made visible first because an earlier unit with no balance may have
                // hidden it.
                mPayablesReceivables.setVisibility(View.VISIBLE);
                if (unitsData.getReceivables() > 0) {
                    mPayablesReceivables.setText("应收：" + df.format(unitsData.getReceivables()));
                    mPayablesReceivables.setTextColor(Color.parseColor("#e79b85"));
                } else if (unitsData.getAccountsPayable() > 0) {
                    mPayablesReceivables.setText("应付：" + df.format(unitsData.getAccountsPayable()));
                    mPayablesReceivables.setTextColor(Color.parseColor("#787878"));
                } else {
                    mPayablesReceivables.setText("");
                    mPayablesReceivables.setVisibility(View.GONE);
                }
                dealingsUnitsName = unitsData.getName();
                dealingsUnitsId = unitsData.getId();
                // The type is taken as is, without the "units" fallback used on a list click.
                dealingsUnitsType = unitsData.getType();
                goToEditPaymentInfo(null);
            } else if (requestCode == 2 && resultCode == RESULT_OK) {
                PayMentItemsBean mMentItemsBean = (PayMentItemsBean) data.getSerializableExtra("mMentItemsBean");
                // An edited line comes back with num: its old row and item are removed, and the
                // returned item is then appended as a new row at zjInt. So editing row 1 of rows
                // 0, 1 and 2 moves it to the end as row 3.
                if (data.getStringExtra("num") != null && isCanEditeBoolean()) {
                    int num = Integer.parseInt(data.getStringExtra("num"));
                    // findViewWithTag compares with equals, and row tags were stored as boxed
                    // Integers, so the boxed num matches. The row root is checked before its
                    // children, which carry the same tag.
                    View lay = mLlContainerPayment.findViewWithTag(num);
                    mLlContainerPayment.removeView(lay);
                    delItemLay(num + "");
                }
                if (isCanEditeBoolean())
                    addMorePayment(zjInt, mMentItemsBean);
            } else if (requestCode == 3 && resultCode == RESULT_OK) {
                String remark = data.getStringExtra("remarks");
                // An empty result keeps the previous remark.
                if (!TextUtils.isEmpty(remark)) {
                    mRemark.setText(remark);
                }
            } else if (requestCode == 4 && resultCode == RESULT_OK) {
                StoreData mEmployee = (StoreData) data.getSerializableExtra("storeData");
                mChooseHandler.setText(mEmployee.getName());
                handleId = mEmployee.getId();
            }
        }
    }


    //添加明细填写明细信息
    private void addMorePayment(int zjInt, final PayMentItemsBean mMentItemsBean) {
        // Builds one row the same way getOrderSuccessOk does, but also appends the item to items
        // and recomputes the total. The parameter shadows the field, so copying it in keeps
        // this.zjInt as the index used below.
        this.zjInt = zjInt;
        final View view = mInflater.inflate(R.layout.activity_payment_item, null);
        mLlContainerPayment.addView(view);
        view.setTag(this.zjInt);
        mMentItemsBean.setFlagnum(this.zjInt + "");
        // flagnum is set before the item joins the list, so lookups by flagnum find it at once.
        items.add(mMentItemsBean);
        mMoveLayout[this.zjInt] = (MyLinearLayout) view.findViewById(R.id.move_layout);
        mMoveLayout[this.zjInt].setTag(this.zjInt);
        if (isCanEditeBoolean()) {
            delGoods(mMoveLayout[this.zjInt]);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanEditeBoolean()) {
                    goToEditPaymentInfo(v);
                } else {
                    Intent intent1 = new Intent(PaymentOrder.this, OrderHasSelectedActivity.class);
                    if (dealingsUnitsId != null) {
                        intent1.putExtra("dealingsUnitsId", dealingsUnitsId);
                    }
                    intent1.putExtra("billId", mMentItemsBean.getBillId());
                    intent1.putExtra("tag", "进货单");
                    intent1.putExtra("onlySee", true);
                    startActivity(intent1);
                }
            }
        });
        paymentAccountTypeName[this.zjInt] = (TextView) view.findViewById(R.id.paymentAccountTypeName);
        paymentAccountTypeName[this.zjInt].setTag(this.zjInt);
        paymentAccountTypeName[this.zjInt].setText(mMentItemsBean.getPaymentAccountTypeName());
        mTvcostPrice[this.zjInt] = (TextView) view.findViewById(R.id.costPrice);
        mTvcostPrice[this.zjInt].setTag(this.zjInt);
        mTvcostPrice[this.zjInt].setText("￥" + df.format(mMentItemsBean.getCostPrice()));
        mRemarks[this.zjInt] = (TextView) view.findViewById(R.id.remarks);
        mRemarks[this.zjInt].setTag(this.zjInt);
        if (!TextUtils.isEmpty(mMentItemsBean.getRemarks())) {
            mRemarks[this.zjInt].setText(mMentItemsBean.getRemarks());
        }
        mReceiptInfo[this.zjInt] = (TextView) view.findViewById(R.id.receipt_info);
        mReceiptInfo[this.zjInt].setTag(this.zjInt);
        if (!TextUtils.isEmpty(mMentItemsBean.getReceiptInfo())) {
            mReceiptInfo[this.zjInt].setText(mMentItemsBean.getReceiptInfo());
            cannotChooseUnits = true;
        }
        mPriceLay.setVisibility(View.VISIBLE);
        // The total shown here is the rounded double printed directly, e.g. 10 appears as "￥10.0",
        // unlike the df formatting used elsewhere.
        double priceValue = computedPrice();
        costPrice = priceValue;
        mGoodsTotalQty.setText("共" + items.size() + "个");
        mGoodsTotalPrice.setText("￥" + priceValue);
        // Advancing after the row is built keeps its number unique for this session.
        this.zjInt++;
    }

    /**----------------------合计-----------------------**/
    private double computedPrice() {
        // Sums every line's amount, rounds to two decimals through a format-and-parse round trip,
        // then takes the absolute value: lines of -5 and 2 give 3.0.
        double priceV = 0;
        for (int i = 0; i < items.size(); i++) {
            PayMentItemsBean mciBean = items.get(i);
            double costPriceValue = 0;
            if (!TextUtils.isEmpty(String.valueOf(mciBean.getCostPrice()))) {
                costPriceValue = mciBean.getCostPrice();
            }
            priceV = priceV + costPriceValue;

        }
        // Rounding uses a fixed "." decimal mark so the text can be parsed back in any locale.
        priceV = Math.abs(Double.parseDouble(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(priceV)));
        return priceV;
    }

    /**
     * 长按添加删除事件
     */
    private void delGoods(final MyLinearLayout view) {
        // Registers a long press on the row's inner layout that asks for confirmation before
        // deleting the row.
        view.setLongClickListener(new MyLinearLayout.LongClickListener() {

            @Override
            public void OnLongClick() {
                showDelDialog(view);
            }
        });
    }

    private void showDelDialog(final View v) {
        new CustomerDialog(this, "是否删除此条资金账号？") {
            @Override
            protected void btnComfirmEvent(AlertDialog alertDialog, String evaluateContent) {
                // v is the inner layout carrying the row number as its tag. The container lookup
                // returns the row root with the same tag, and the tag's text matches the item's
                // flagnum.
                View lay = mLlContainerPayment.findViewWithTag(v.getTag());
                mLlContainerPayment.removeView(lay);
                delItemLay(v.getTag().toString());
                alertDialog.dismiss();
            }

            @Override
            protected void btnCancelEvent(AlertDialog alertDialog, String evaluateContent) {
                alertDialog.dismiss();
            }
        };
    }

    /**
     * 删除明细 修改合计金额
     */
    private void delItemLay(String tag) {
        // Removes the first item, searching from the end, whose flagnum equals tag, then sums the
        // remaining amounts.
        for (int j = items.size() - 1; j >= 0; j--) {
            if (tag.equals(items.get(j).getFlagnum())) {
                items.remove(j);
                break;
            }
        }
        double dValue = 0;
        for (int i = 0; i < items.size(); i++) {
            if (!TextUtils.isEmpty(String.valueOf(items.get(i).getCostPrice()))) {
                dValue = dValue + items.get(i).getCostPrice();
            }
        }
        // Here the sum is formatted with df and stored without the rounding or absolute value that
        // computedPrice applies.
        mGoodsTotalPrice.setText("￥" + df.format(dValue));
        if (df.format(dValue) != null) {
            mPriceLay.setVisibility(View.VISIBLE);
        }
        costPrice = dValue;
    }

    /**
     * With a row view, the line whose flagnum matches the row's tag is edited; with null, a blank
     * editor opens for a new line. Request code 2 brings the result to onActivityResult.
     */
    private void goToEditPaymentInfo(View v) {
        PayMentItemsBean mMentItemsBean = null;
        if (v != null) {
            String num = v.getTag().toString();
            mMentItemsBean = getItemsBean(Integer.parseInt(num));
        }
        Intent intent = new Intent(this, ChooseCapitalUnitsDescActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("dealingsUnitsName", dealingsUnitsName);
        bundle.putString("dealingsUnitsId", dealingsUnitsId);
        // money is the balance label text as displayed, e.g. "应付：30", or empty when no balance is
        // shown.
        bundle.putString("money", mPayablesReceivables.getText().toString());
        if (mMentItemsBean != null) {
            bundle.putSerializable("mMentItemsBean", mMentItemsBean);
            // num lets onActivityResult remove the original row when the edited line comes back.
            bundle.putString("num", mMentItemsBean.getFlagnum());
            if (!isCanEditeBoolean())
                bundle.putBoolean("canEdit", false);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, 2);
    }

    /**
     * Returns null when no flagnum matches; goToEditPaymentInfo then opens the editor as for a new
     * line.
     */
    private PayMentItemsBean getItemsBean(int num) {
        PayMentItemsBean mItemsBean = null;
        for (int i = 0; i < items.size(); i++) {
            if ((num + "").equals(items.get(i).getFlagnum())) {
                mItemsBean = items.get(i);
                break;
            }
        }
        return mItemsBean;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key to the default handling.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            // The back key does what the back button does: it posts needRefresh and finishes.
            EventBus.getDefault().post(new RefreshEvent(needRefresh));
            this.finish();
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes a loading dialog that is still showing when the screen stops.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
