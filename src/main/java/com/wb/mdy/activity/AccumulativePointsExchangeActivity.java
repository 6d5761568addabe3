/*
 * Screen for creating, viewing, editing and auditing a customer's points-exchange bill. `onCreate`
 * reads the intent extras and stored credentials; the `TAG1` tag starts a new bill with a fresh
 * code, while `TAG2` loads an existing one through `initOrderData` and builds it in
 * `getOrderSuccessOk`. A spinner switches between "stock" mode, which keeps goods rows in
 * `itemsTemp2` with parallel view arrays indexed by each row's flag number, and "noStock" mode,
 * which uses a single points field. Goods, serial-code scans and customers come back through
 * `onActivityResult`. The draft and submit buttons validate with `isCanSave`, then either post the
 * bill through `saveData` and `upData` or, in audit mode, reject or pass it through `shDj`.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.wb.mdy.MdyContext;
import com.wb.mdy.R;
import com.wb.mdy.model.CustomerData;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.ImageTextButton;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.BarCodeCheckInventoryTools;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;
import com.wb.mdy.util.WinToast;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.utils.ImeiAssistItems;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccumulativePointsExchangeActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * The injected fields are left package-visible because the view injector in the same package
     * assigns them directly.
     */
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.menu_num)
    TextView mMenuNum;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.tv_id)
    TextView mTvId;
    @InjectView(R.id.tv_customer_name)
    TextView mTvCustomerName;
    @InjectView(R.id.iv_customer_name)
    ImageView mIvCustomerName;
    @InjectView(R.id.ll_choose_customer)
    LinearLayout mLlChooseCustomer;
    @InjectView(R.id.tv_customer_phone)
    TextView mTvCustomerPhone;
    @InjectView(R.id.tv_customer_point)
    TextView mTvCustomerPoint;
    @InjectView(R.id.ll_customer_phone)
    LinearLayout mLlCustomerPhone;
    @InjectView(R.id.ll_head_container)
    LinearLayout mLlHeadContainer;
    @InjectView(R.id.star_level)
    Spinner mStarLevel;
    @InjectView(R.id.tv_point)
    EditText mTvPoint;
    @InjectView(R.id.ll_change_point)
    LinearLayout mLlChangePoint;
    @InjectView(R.id.tv_goods_title)
    TextView mTvGoodsTitle;
    @InjectView(R.id.ll_goods_container)
    LinearLayout mLlGoodsContainer;
    @InjectView(R.id.tv_add_goods)
    TextView mLlAddGoodsContainer;
    @InjectView(R.id.et_goods)
    TextView mEtGoods;
    @InjectView(R.id.iv_scanner)
    ImageView mIvScanner;
    @InjectView(R.id.ll_add_goods)
    LinearLayout mLlAddGoods;
    @InjectView(R.id.et_remark)
    EditText mEtRemark;
    @InjectView(R.id.ll_remark)
    LinearLayout mLlRemark;
    @InjectView(R.id.last_sale_time)
    TextView mLastSaleTime;
    @InjectView(R.id.tv_creator)
    TextView mTvCreator;
    @InjectView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @InjectView(R.id.tv_confirmer)
    TextView mTvConfirmer;
    @InjectView(R.id.tv_confirmer_time)
    TextView mTvConfirmerTime;
    @InjectView(R.id.ll_confirm)
    LinearLayout mLlConfirm;
    @InjectView(R.id.tv_reviser)
    TextView mTvReviser;
    @InjectView(R.id.iv_revise_time)
    TextView mIvReviseTime;
    @InjectView(R.id.tv_restore_name)
    TextView mTvRestoreName;
    @InjectView(R.id.tv_restore_data)
    TextView mTvRestoreData;
    @InjectView(R.id.ll_restore_confirm)
    LinearLayout mLlRestoreConfirm;
    @InjectView(R.id.ll_bottom_desc)
    LinearLayout mLlBottomDesc;
    @InjectView(R.id.draft)
    DrawableLeftCenterTextView mDraft;
    @InjectView(R.id.submit)
    DrawableLeftCenterTextView mSubmit;
    @InjectView(R.id.submit_sprint)
    DrawableLeftCenterTextView mSubmitSprint;
    @InjectView(R.id.ll_button_group)
    LinearLayout mLlButtonGroup;
    /**
     * Either "stock" (goods rows) or "noStock" (one points total). The spinner and the loaded bill
     * both set it, and `isCanSave` and `saveData` branch on it.
     */
    private String changeType = "stock";
    /**
     * The bill passed in the extras. `TAG2` mode needs it for the bill id, creator, status and
     * back flag, and the audit actions read its id and receipt type.
     */
    private OrderListData orderListData;
    /**
     * Unread-message count from the `messageNum` extra, shown by `setMenuNum`.
     */
    private int mNumTag;
    /**
     * Compared against the `tag` extra: `TAG1` means a new bill, `TAG2` means an existing bill is
     * shown.
     */
    private final String TAG1 = "积分兑换单";
    private final String TAG2 = "查看积分兑换单";
    private String mTag;
    private String customeId;
    /**
     * Only the `TAG2` branch of `onCreate` sets this. `isCanEditeBoolean` dereferences it only for
     * `TAG2`, which is why the assignment comes before `initOrderData` there.
     */
    private String mUserId;
    private String token;
    private String userId;
    private String sysToken;
    private String companyCode;
    private LoadingDialog mDialog;
    /**
     * Server id of a loaded bill, reused as the post id when an existing bill is saved again.
     */
    private String orderId;
    private String postDate;
    private LayoutInflater inflater;
    private String sex, stock;
    private String officeId, officeName;
    private AlertDialog alertDialog;
    private DecimalFormat df;
    /**
     * `isAudting` equal to "T" turns the draft button into reject and submit into pass.
     */
    private String hide, isAudting;
    /**
     * `actionType` "shop" selects the shop audit calls in `shDj` and anything else the advanced
     * ones; `reason` holds the text entered in the reject dialog.
     */
    private String actionType, reason;
    /**
     * Serial codes already in the bill. They are handed to the goods search screen, cleared on a
     * scanner return and rebuilt by `addGoods`.
     */
    List<String> imeis = new ArrayList<>();
    private OrderPostDataBean orderPostDataBean;
    /**
     * Capacity of the five per-row view arrays. `addGoods` stops building row views once `pgInt`
     * reaches `numLay - 1` (999).
     */
    private int numLay = 1000;//数据条数限定
    /**
     * Next row flag number. It only grows, so numbers of deleted rows are never reused and every
     * row keeps a distinct index into the view arrays.
     */
    private int pgInt = 0;
    /**
     * Row data in display order. Rows are found by their `flagnum` string through `getItemsBean`,
     * not by list position.
     */
    private List<ItemsBean> itemsTemp2 = new ArrayList<>();
    /**
     * Scratch list rebuilt by `getModeDataList` (other serial rows for the scanner) and by
     * `resultForModelDataList` (merged scan results).
     */
    private List<MerchandiseInventoryDataZxing> mModeDataList = new ArrayList<>();
    private List<MerchandiseInventoryDataZxing> mMerchandiseInventoryDataZxings = new ArrayList<>();
    /**
     * These arrays are indexed by row flag number, which is also the row view's tag, so slot i
     * holds the widgets of the row whose `flagnum` is `"" + i`.
     */
    private TextView[] mTvGoodsType = new TextView[numLay];
    private EditText[] mEtReceiptQty = new EditText[numLay];
    private EditText[] mEtPoint = new EditText[numLay];
    private ImageTextButton[] mSpImei = new ImageTextButton[numLay];
    private EditText[] mRemark = new EditText[numLay];
    /**
     * Points the customer can spend. It bounds both the per-row point watchers and the totals
     * checked in `isCanSave`.
     */
    private int customerPoint;
    /**
     * Recomputed by `isCanSave` and posted by `saveData`, so a save must follow a successful
     * `isCanSave` call, as the button handlers do.
     */
    private int mTotalPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accumulative_points_exchange);
        ButterKnife.inject(this);
        // The extras are read here and again in the bundle block below, which overwrites
        // `orderListData`, `mTag` and `hide` from the same keys and adds `messageNum`.
        orderListData = (OrderListData) this.getIntent().getExtras().getSerializable("orderListData");
        mTag = this.getIntent().getExtras().getString("tag");
        hide = this.getIntent().getExtras().getString("hide");
        // `stock`, `isAudting` and `actionType` are read only here.
        stock = this.getIntent().getExtras().getString("stock");
        isAudting = this.getIntent().getExtras().getString("isAudting");
        actionType = this.getIntent().getExtras().getString("actionType");

        // "#.##" keeps at most two decimals and drops trailing zeros, so a quantity of "2.00"
        // parses to 2.0 and formats to "2", which `Integer.parseInt` then accepts.
        df = new DecimalFormat("#.##");
        // Each stored value falls back to the literal "default" when absent.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        companyCode = MdyContext.getInstance().getSharedPreferences().getString("DEMO_COMPANY_CODE", "default");
        officeId = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_ID", "default");
        officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            orderListData = (OrderListData) bundle.getSerializable("orderListData");
            mTag = bundle.getString("tag");
            hide = bundle.getString("hide");
            // The `messageNum` extra must be stored as an `Integer`, because it is cast, not
            // parsed.
            if (bundle.get("messageNum") != null) {
                mNumTag = (Integer) bundle.get("messageNum");
            }
        }
        // `upData` restarts the screen with `hide` set, which removes the bill-list link.
        if (hide != null && "hide".equals(hide)) {
            mTvSave.setVisibility(View.GONE);
        }
        // Runs after `mNumTag` has been read from the bundle, so the badge reflects the extra.
        setMenuNum();
        mDialog = new LoadingDialog(this);
        inflater = getLayoutInflater();
        mBack.setText("积分兑换单");
        mTvSave.setText("积分兑换单列表");
        mBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mLlChooseCustomer.setOnClickListener(this);
        mLlAddGoods.setOnClickListener(this);
        mDraft.setOnClickListener(this);
        mSubmit.setOnClickListener(this);

        // The phone row and remark stay hidden until a customer is picked, "noStock" mode is
        // chosen, goods are added or an existing bill is shown.
        mLlCustomerPhone.setVisibility(View.GONE);
        mLlRemark.setVisibility(View.GONE);

        // Android also calls this for the initially selected item after layout, and
        // `getOrderSuccessOk` triggers it through `setSelection`, so the chosen position drives
        // both layout and `changeType`.
        mStarLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected view can be null, so styling is skipped in that case.
                TextView tv = (TextView) view;
                if (tv != null) {
                    // Orange text marks an editable bill and grey a locked one.
                    if (isCanEditeBoolean())
                        tv.setTextColor(Color.parseColor("#ff6a3f")); // 设置颜色
                    else
                        tv.setTextColor(Color.parseColor("#878787")); // 设置颜色
                    tv.setTextSize(13); // 设置字大小
                    tv.setGravity(Gravity.CENTER);// 设置居中
                }
                // Position 0 shows the goods rows and hides the single points field; position 1
                // does the reverse and shows the remark. Any other position changes nothing.
                switch (position) {
                    case 0:
                        changeType = "stock";
                        if (isCanEditeBoolean())
                            mLlAddGoods.setVisibility(View.VISIBLE);
                        mLlChangePoint.setVisibility(View.GONE);
                        mLlGoodsContainer.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        changeType = "noStock";
                        mLlAddGoods.setVisibility(View.GONE);
                        mLlGoodsContainer.setVisibility(View.GONE);
                        mLlChangePoint.setVisibility(View.VISIBLE);
                        if (isCanEditeBoolean())
                            mLlButtonGroup.setVisibility(View.VISIBLE);
                        mLlRemark.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A new bill gets a fresh code from `DateUtils` with the "XSD" prefix.
        if (TAG1.equals(mTag)) {
            mTvId.setText(DateUtils.getNewBillCode("XSD"));
        } else if (TAG2.equals(mTag)) {
            mLlCustomerPhone.setVisibility(View.VISIBLE);
            mLlBottomDesc.setVisibility(View.VISIBLE);
            mTvSave.setVisibility(View.GONE);
            mUserId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
            mTvId.setText(orderListData.getBillCode());
            // The request is asynchronous, so the rows and bill fields appear only when its
            // callback runs `getOrderSuccessOk`.
            initOrderData(orderListData.getId());

            // The `stock` extra decides this initial layout before the bill details arrive.
            if ("stock".equals(stock)) {
                mLlChangePoint.setVisibility(View.GONE);
                if (isCanEditeBoolean())
                    mLlAddGoods.setVisibility(View.VISIBLE);
                else
                    mLlAddGoods.setVisibility(View.GONE);
            } else {
                mLlChangePoint.setVisibility(View.VISIBLE);
                mLlAddGoods.setVisibility(View.GONE);
            }
            mLlRemark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取积分兑换单详情
     *
     * @param id 单据ID
     */
    private void initOrderData(String id) {
        // Posts the `queryExchangeDetails_v2` call with the stored credentials and the bill id.
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryExchangeDetails_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        String urlLogin = Constants.FW_URL;
        // The dialog is shown only if it is not already up and the activity is not finishing,
        // because showing it on a finishing window would fail.
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList<DatamodelBeans<OrderPostDataBean>> retBase = null;
                try {
                    // If the JSON does not parse, `retBase` stays null and the callback only
                    // dismisses the dialog.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<OrderPostDataBean>>>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server's message, 2 means the session is no longer valid,
                    // and any other value is treated as success.
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(AccumulativePointsExchangeActivity.this, retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }

                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        OrderPostDataBean data = retBase.getMessage().getData();
                        getOrderSuccessOk(data);
                        if (mDialog != null) {
                            mDialog.dismiss();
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

    private void getOrderSuccessOk(OrderPostDataBean data) {
        if (data != null) {
            // Enables or locks the inputs before the fields are filled, based on creator, status
            // and audit mode.
            setViewVisibile(isCanEditeBoolean());
            orderId = data.getBillId();
            mTvId.setText(data.getBillCode());
            customeId = data.getCustomerId();
            mTvCustomerName.setText(data.getCustomerName());
            mTvCustomerPhone.setText(data.getCustomerMobile());
            if (data.getRestQty() != null) {
                // `restQty` must be integer text, because `Integer.parseInt` rejects decimals.
                customerPoint = Integer.parseInt(data.getRestQty());
                mTvCustomerPoint.setText(data.getRestQty());
            }
            // `changeType` comes from the bill and is what saving uses, while the row-building
            // branch below follows the `stock` extra.
            changeType = data.getChangeType();
            sex = data.getSex();
            if (data.getOfficeId() != null)
                officeId = data.getOfficeId();
            if (data.getOfficeName() != null)
                officeName = data.getOfficeName();
            if (data.getRemarks() != null)
                mEtRemark.setText(data.getRemarks());
            if ("stock".equals(stock)) {
                mLlGoodsContainer.setVisibility(View.VISIBLE);
                // `setSelection` fires the spinner listener, which switches to the goods layout.
                mStarLevel.setSelection(0);
                itemsTemp2.clear();
                itemsTemp2.addAll(data.getItems());//订单条目
                // New rows continue numbering after the loaded ones; with 3 loaded rows numbered
                // 0, 1 and 2, the next `addGoods` row gets 3.
                pgInt = itemsTemp2.size();
                for (int i = 0; i < itemsTemp2.size(); i++) {
                    ItemsBean itemsBean = itemsTemp2.get(i);
                    // The flag number equals the list index here because loaded rows start at 0
                    // with no gaps.
                    itemsBean.setFlagnum("" + i);
                    final View goodsChildView = View.inflate(AccumulativePointsExchangeActivity.this, R.layout.change_point_item, null);
                    mLlGoodsContainer.addView(goodsChildView);
                    // The boxed `Integer` tag is what `findViewWithTag` matches when a row is
                    // deleted or replaced.
                    goodsChildView.setTag(i);
                    // Long-press delete is attached only when the bill can be edited.
                    if (isCanEditeBoolean())
                        delGoods("itemsTemp2", goodsChildView);
                    mTvGoodsType[i] = (TextView) goodsChildView.findViewById(R.id.tv_goodsType);
                    mTvGoodsType[i].setTag(i);
                    mTvGoodsType[i].setText(itemsBean.getNameSpecColor());
                    mEtReceiptQty[i] = (EditText) goodsChildView.findViewById(R.id.et_receiptQty);
                    mEtReceiptQty[i].setTag(i);
                    // A `receiptQty` of "3.00" is shown as "3".
                    mEtReceiptQty[i].setText("" + df.format(Double.parseDouble(itemsBean.getReceiptQty())));
                    mEtPoint[i] = (EditText) goodsChildView.findViewById(R.id.et_point);
                    mEtPoint[i].setTag(i);
                    if (itemsBean.getChangeQty() != null && !"".equals(itemsBean.getChangeQty()))
                        mEtPoint[i].setText(itemsBean.getChangeQty());
                    mSpImei[i] = (ImageTextButton) goodsChildView.findViewById(R.id.sp_imei);
                    mSpImei[i].setTag(i);

                    if (itemsBean.getImeiCodes() != null) {
                        mSpImei[i].setText("" + itemsBean.getImeiCodes());
                    }
                    mRemark[i] = (EditText) goodsChildView.findViewById(R.id.remark);
                    mRemark[i].setTag(i);
                    if (itemsBean.getRemarks() != null) {
                        mRemark[i].setText(itemsBean.getRemarks());
                    }
                    // `imeiFlag` "1" marks a serial-tracked row: its codes are recorded and its
                    // quantity field is locked; other rows hide the serial button.
                    if ("1".equals(itemsBean.getImeiFlag())) {
                        imeis.add(itemsBean.getImeiCodes());
                        mEtReceiptQty[i].setFocusable(false);
                    } else
                        mSpImei[i].setVisibility(View.GONE);

                    // In editable mode the quantity field is made focusable again, even on serial
                    // rows. Read-only mode locks both fields and changes the serial button image.
                    if (isCanEditeBoolean())
                        mEtReceiptQty[i].setFocusable(true);
                    else {
                        mSpImei[i].setImageDrawable();
                        mEtPoint[i].setFocusable(false);
                        mEtReceiptQty[i].setFocusable(false);
                    }

                    // The row number is captured for the listener, which looks the row up again on
                    // each click so that a deleted row is not used.
                    final int tagNum = i;
                    // Loaded rows get these watchers, not the bounded ones from `addGoods`.
                    addRowWatchers(i);
                    // When editable, the serial button opens the scanner with all codes in the
                    // bill, this row's codes as separate entries and the other serial rows.
                    // Otherwise it opens the read-only code list.
                    mSpImei[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ItemsBean itemsBean = getItemsBean(itemsTemp2, tagNum);
                            if (isCanEditeBoolean()) {
                                String alldataList = getImeisString();
                                List<MerchandiseInventoryDataZxing> inventoryDataZxings = getChooserDataZxings(itemsBean);
                                Intent intent = new Intent(AccumulativePointsExchangeActivity.this, CaptureActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("tag", "批发单");
                                intent.putExtra("type", "串码");
                                bundle.putString("alldataList", alldataList);
                                //添加多余的串码
                                if (inventoryDataZxings.size() > 0)
                                    bundle.putSerializable("inventoryDataZxings", (Serializable) inventoryDataZxings);
                                //添加不包含自己的串码(包含串码数量的)
                                getModeDataList("" + tagNum);
                                if (mModeDataList != null && mModeDataList.size() > 0) {
                                    bundle.putSerializable("MerchandiseInventoryDataZxingList", (Serializable) mModeDataList);
                                }
                                intent.putExtras(bundle);
                                // Request code 2 is handled in `onActivityResult`, which rebuilds
                                // all serial rows.
                                startActivityForResult(intent, 2);
                                BarCodeCheckInventoryTools barCodeCheckInventoryTools = new BarCodeCheckInventoryTools();
                                barCodeCheckInventoryTools.checkInvetory();
                            } else {
                                toSeeImei(v);
                            }
                        }
                    });
                }
            } else {//选定按积分
                // Points-only bill: position 1 triggers the single points layout.
                mStarLevel.setSelection(1);
                mTvPoint.setText(data.getChangeQty());
            }
            mTvCreator.setText("制单人：" + data.getCreateName());
            // `createDate` is epoch milliseconds held as a string.
            if (!"".equals(data.getCreateDate()) && data.getCreateDate() != null)
                mTvCreateTime.setText("制单时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getCreateDate()), "yyyy-MM-dd HH:mm:ss"));
            else
                mTvCreateTime.setText("制单时间：");

            if (!"".equals(data.getConfirmer()) && data.getConfirmName() != null)
                mTvReviser.setText("审核人：" + data.getConfirmName());
            else
                mTvReviser.setText("审核人：");

            if (!"".equals(data.getConfirmDate()) && data.getConfirmDate() != null)
                mIvReviseTime.setText("审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getConfirmDate()), "yyyy-MM-dd HH:mm:ss"));
            else
                mIvReviseTime.setText("审核时间：                                      ");
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Opens the bill list, always with the `TAG1` tag.
            case R.id.tv_save://积分兑换单列表
                intent = new Intent(this, OrderActivity.class);
                intent.putExtra("tag", TAG1);
                startActivity(intent);
                break;
            case R.id.ll_choose_customer://选择客户
                intent = new Intent(this, SearchCustomerNameActivity.class);
                intent.putExtra("tag", TAG1);
                // Request code 3 comes back as a `customerData` extra.
                intent.putExtra("needQuery", false);
                intent.putExtra("type", "2");
                startActivityForResult(intent, 3);
                break;

            case R.id.ll_add_goods:
                intent = new Intent(this, NewSearchGoodsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", "商品");
                // The codes already in the bill are handed to the search screen.
                bundle.putSerializable("imeis", (Serializable) imeis);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;

            // `isCanSave` returns true when saving is blocked, so both draft and reject stop on a
            // failed check.
            case R.id.draft://存为草稿，审核时为驳回
                if (isCanSave())
                    return;
                String str = "";
                if ("T".equals(isAudting))
                    str = "确定驳回此单据？";
                else
                    str = "确定存为草稿？";
                if ("T".equals(isAudting)) {
                    // In audit mode the draft button rejects the bill; a non-empty reason typed in
                    // the dialog is kept in the `reason` field for `shDj`.
                    new CustomerDialog(AccumulativePointsExchangeActivity.this, str, true, null, null) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String reason) {
                            if (!TextUtils.isEmpty(reason)) {
                                AccumulativePointsExchangeActivity.this.reason = reason;
                            }
                            // Type "1" means reject, and the bill's receipt type is sent as
                            // `messageCode`.
                            shDj("1", orderListData.getId(), orderListData.getReceiptType());
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String reason) {
                            dialog.dismiss();
                        }
                    };
                } else {
                    new CustomerDialog(AccumulativePointsExchangeActivity.this, str) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String reason) {
                            // Status "new" saves the bill as a draft.
                            saveData("new");
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String reason) {
                            dialog.dismiss();
                        }
                    };
                }
                break;
            case R.id.submit://提交按钮，审核时为通过
                if (isCanSave())
                    return;
            {
                String st = "";
                if ("T".equals(isAudting))
                    st = "确定通过此单据？";
                else
                    st = "确定提交此单据？";
                new CustomerDialog(AccumulativePointsExchangeActivity.this, st) {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String reason) {
                        if ("T".equals(isAudting))
                            shDj("2", orderListData.getId(), orderListData.getReceiptType());
                        else
                            saveData("auditing");
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String reason) {
                        dialog.dismiss();
                    }
                };
                break;
            }
        }
    }

    /**
     * 保存前判断
     */
    private boolean isCanSave() {
        // Saving is blocked until a customer has been chosen.
        if (TextUtils.isEmpty(mTvCustomerName.getText())) {
            ShowMsg("请选择客户");
            return true;
        } else {
            if ("stock".equals(changeType)) {
                // Reset before summing so repeated presses do not add previous totals.
                mTotalPoint = 0;
                ItemsBean itemsBean;
                for (int i = 0; i < itemsTemp2.size(); i++) {
                    itemsBean = itemsTemp2.get(i);
                    // A null or "0" quantity stops the save and puts focus and the keyboard on
                    // that row's quantity field, found through its flag number.
                    if (itemsBean.getReceiptQty() == null || "0".equals(itemsBean.getReceiptQty())) {
                        ToastUtil.showToast(itemsBean.getGoodsName() + "商品数量不能为空或者为0");
                        mEtReceiptQty[Integer.parseInt(itemsBean.getFlagnum())].setFocusable(true);
                        mEtReceiptQty[Integer.parseInt(itemsBean.getFlagnum())].setFocusableInTouchMode(true);
                        mEtReceiptQty[Integer.parseInt(itemsBean.getFlagnum())].requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mEtReceiptQty[Integer.parseInt(itemsBean.getFlagnum())], 0);
                        return true;
                    }
                    // 当输入积分时判断积分是否足以支付
                    if (TextUtils.isEmpty(mEtPoint[Integer.parseInt(itemsBean.getFlagnum())].getText()) || "0".equals(mEtPoint[Integer.parseInt(itemsBean.getFlagnum())].getText().toString())) {
                        ToastUtil.showToast(itemsBean.getGoodsName() + "兑换积分不能为空或者为0");
                        mEtPoint[Integer.parseInt(itemsBean.getFlagnum())].setFocusable(true);
                        mEtPoint[Integer.parseInt(itemsBean.getFlagnum())].setFocusableInTouchMode(true);
                        mEtPoint[Integer.parseInt(itemsBean.getFlagnum())].requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(mEtPoint[Integer.parseInt(itemsBean.getFlagnum())], 0);
                        return true;
                    }
                    // Sums the points held in the row beans, which the watchers keep up to date.
                    // With `customerPoint` 100 and rows of 60 and 50, the total becomes 110 at the
                    // second row, so the shortage message appears.
                    if (itemsBean.getChangeQty() != null)
                        mTotalPoint += Integer.parseInt(itemsBean.getChangeQty());
                    if (mTotalPoint > customerPoint) {
                        ShowMsg("客户积分不足以抵扣！");
                        return true;
                    }
                }
            } else {//按积分
                // In "noStock" mode the single field must be non-empty integer text no larger than
                // `customerPoint`.
                if (TextUtils.isEmpty(mTvPoint.getText())) {
                    ShowMsg("请输入积分");
                    return true;
                } else if (Integer.parseInt(mTvPoint.getText().toString()) > customerPoint) {
                    ShowMsg("客户积分不足以抵扣！");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 积分兑换类型数据准备
     */
    private void saveData(String status) {
        orderPostDataBean = new OrderPostDataBean();
        // An existing bill keeps its server id, and a new one is sent with "-1". Any other tag
        // leaves the id unset.
        if (TAG2.equals(mTag)) {
            orderPostDataBean.setId(orderId);
        } else if (TAG1.equals(mTag))
            orderPostDataBean.setId("-1");
        orderPostDataBean.setChangeType(changeType);
        orderPostDataBean.setCustomerId(customeId);
        orderPostDataBean.setSex(sex);
        if (!TextUtils.isEmpty(mTvCustomerName.getText()))
            orderPostDataBean.setCustomerName(mTvCustomerName.getText().toString());
        if (!TextUtils.isEmpty(mTvCustomerPhone.getText()))
            orderPostDataBean.setCustomerMobile(mTvCustomerPhone.getText().toString());

        orderPostDataBean.setBillCode(mTvId.getText().toString());
        orderPostDataBean.setOfficeId(officeId);
        orderPostDataBean.setOfficeName(officeName);
        orderPostDataBean.setRemarks("" + mEtRemark.getText().toString());
        if ("stock".equals(changeType)) {
            // Posts the total computed by the preceding `isCanSave` call.
            orderPostDataBean.setChangeQty("" + mTotalPoint);
            if (itemsTemp2 != null && itemsTemp2.size() > 0)
                orderPostDataBean.setItems(itemsTemp2);
        } else {
            orderPostDataBean.setChangeQty(mTvPoint.getText().toString());
        }
        orderPostDataBean.setStatus(status);
        Gson gson = new Gson();
        // The whole bill is sent as JSON in the `postDate` form field.
        postDate = gson.toJson(orderPostDataBean);
        upData(postDate);
    }

    /**
     * 提交数据
     */
    private void upData(String postData) {
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        // Posts the `saveExchangePoint_v2` call with the JSON bill.
        params.addBodyParameter("typeclass", "saveExchangePoint_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("postDate", postData);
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
                        // On success the screen restarts as an empty new bill with the list link
                        // hidden, and `finish` closes the current one.
                        WinToast.toast(AccumulativePointsExchangeActivity.this, retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        Intent intent = new Intent(AccumulativePointsExchangeActivity.this, AccumulativePointsExchangeActivity.class);
                        intent.putExtra("tag", TAG1);
                        intent.putExtra("hide", "hide");
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                // On a network failure the screen stays open, so the input is kept for another
                // attempt.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }


    /**
     * 复写OnStop方法
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Keeps the loading dialog from staying up once the screen is no longer visible.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    /**
     * 积分兑换单 审核驳回 或者完成
     *
     * @param type 1：驳回 2：完成
     */
    private void shDj(final String type, String billId, String messageCode) {
        // Audit calls go to `DK_URL`, unlike the load and save calls, which use `FW_URL`.
        String urlLogin = Constants.DK_URL;
        if (mDialog != null && !mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();

        // `actionType` "shop" with type "1" rejects through `backShopAuditBill`, and any other
        // type passes; non-shop calls use the advanced pair the same way.
        if ("shop".equals(actionType)) {//针对门店审核
            if ("1".equals(type)) {
                params.addBodyParameter("typeclass", "backShopAuditBill");
                // The reason is sent only when rejecting and only if one was typed.
                if (!TextUtils.isEmpty(reason))
                    params.addBodyParameter("reason", reason);
            } else
                params.addBodyParameter("typeclass", "finishShopAuditBill");
        } else { //针对高级审核
            if ("1".equals(type)) {
                params.addBodyParameter("typeclass", "backAdvancedAuditBill");
                if (!TextUtils.isEmpty(reason))
                    params.addBodyParameter("reason", reason);
            } else
                params.addBodyParameter("typeclass", "finishAdvancedAuditBill");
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
                    if (retBase.getStatus() == 0) {
                        WinToast.toast(AccumulativePointsExchangeActivity.this, retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        WinToast.toast(AccumulativePointsExchangeActivity.this, retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // A successful audit closes the screen.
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
     * 处理当前类返回数据
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        传入的Intent信息对象
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A single item from the goods search becomes a new row.
        if (requestCode == 1 && resultCode == RESULT_OK) { //添加商品返回
            if (data != null) {
                mLlGoodsContainer.setVisibility(View.VISIBLE);
                mLlButtonGroup.setVisibility(View.VISIBLE);
                mLlRemark.setVisibility(View.VISIBLE);
                MerchandiseInventoryDataZxing addItemData = (MerchandiseInventoryDataZxing) data.getSerializableExtra("merchandiseInventoryData");
                if (addItemData != null)
                    addGoods(addItemData);
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) { //扫码更新结果
            // The scanner returns the full set of serial items for the bill. Every serial row is
            // removed (from the end, so indices not yet visited stay valid), then the merged
            // groups are added back as new rows with fresh numbers.
            if (data != null) {
                mLlGoodsContainer.setVisibility(View.VISIBLE);
                mLlButtonGroup.setVisibility(View.VISIBLE);
                // `addGoods` refills this list from the rows it re-adds.
                imeis.clear();
                List<MerchandiseInventoryDataZxing> dataZxings = new ArrayList<>();
                dataZxings.addAll((List<MerchandiseInventoryDataZxing>) data.getSerializableExtra("MerchandiseInventoryDataZxingList"));
                for (int i = itemsTemp2.size() - 1; i >= 0; i--) {
                    if ("1".equals(itemsTemp2.get(i).getImeiFlag())) {
                        View lay = mLlGoodsContainer.findViewWithTag(Integer.parseInt(itemsTemp2.get(i).getFlagnum()));
                        mLlGoodsContainer.removeView(lay);
                        itemsTemp2.remove(i);
                    }
                }
                resultForModelDataList(dataZxings);
                for (int i = 0; i < mModeDataList.size(); i++) {
                    addGoods(mModeDataList.get(i));
                }
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {//客户更新
            if (data != null) {
                // Picking a customer replaces the point limit used by every later check.
                CustomerData friend = (CustomerData) data.getSerializableExtra("customerData");
                mLlCustomerPhone.setVisibility(View.VISIBLE);
                mTvCustomerName.setText(friend.getName());
                mTvCustomerPhone.setText(friend.getMobile());
                customerPoint = friend.getPoints();
                mTvCustomerPoint.setText("积分：" + customerPoint);
                customeId = friend.getUid();
                sex = friend.getSex();
            }
        }
    }

    /**
     * Merges scanned items that share goods id, colour and spec into one entry. Their codes are
     * joined with commas and their assist items are concatenated; for scans A1, B1, A2 the result
     * is A with "A1,A2" and B.
     */
    private void resultForModelDataList(List<MerchandiseInventoryDataZxing> dataZxings) {
        MerchandiseInventoryDataZxing a;
        MerchandiseInventoryDataZxing b;
        mModeDataList.clear();
        for (int i = 0; i < dataZxings.size(); i++) {
            a = dataZxings.get(i);
            for (int j = 0; j < mModeDataList.size(); j++) {
                b = mModeDataList.get(j);
                if (a.getId().equals(b.getId())
                        && a.getColor().equals(b.getColor())
                        && a.getSpec().equals(b.getSpec())) {
                    MerchandiseInventoryDataZxing addData = new MerchandiseInventoryDataZxing();
                    // The merged quantity is a's quantity plus one; for serial rows `addGoods`
                    // later replaces it with the count of codes.
                    int num = Integer.parseInt(df.format(Double.parseDouble(a.getReceiptQty())));
                    num += 1;
                    String imei = b.getImei() + "," + a.getImei();
                    addData.setImei(imei);
                    addData.setReceiptQty("" + num);
                    addData.setName(a.getName());
                    addData.setUnitName(a.getUnitName());
                    addData.setUnitId(a.getUnitId());
                    addData.setType(a.getType());
                    addData.setImeiFlag(a.getImeiFlag());
                    addData.setColorLabel(a.getColorLabel());
                    addData.setSpec(a.getSpec());
                    addData.setSpecLabel(a.getSpecLabel());
                    addData.setColor(a.getColor());
                    addData.setId(a.getId());
                    addData.setChangeQty(a.getChangeQty());
                    if (a.getRemarks() != null)
                        addData.setRemarks(a.getRemarks());

                    List<ImeiAssistItems> assistItemses = new ArrayList<>();
                    assistItemses.addAll(b.getImeiAssistItems());
                    assistItemses.addAll(a.getImeiAssistItems());
                    addData.setImeiAssistItems(assistItemses);
                    mModeDataList.set(j, addData);
                    // Setting `j` past the end leaves the inner loop once a match has been merged.
                    j = mModeDataList.size();
                } else if ((j == mModeDataList.size() - 1)) {
                    mModeDataList.add(a);
                    j = mModeDataList.size();
                }
            }
            // The inner loop does not run while the list is empty, so the first item is added
            // here.
            if (i == 0 && mModeDataList.size() <= 0) {
                mModeDataList.add(a);
            }
        }
    }

    private void addGoods(MerchandiseInventoryDataZxing dataBean) {
        final ItemsBean itemsBean = new ItemsBean();
        // The row's flag number is the current `pgInt`.
        itemsBean.setFlagnum("" + pgInt);
        // Items without `name` carry their name and id in the goods fields instead.
        if (dataBean.getName() != null) {
            itemsBean.setGoodsName(dataBean.getName());
            itemsBean.setGoodsType(dataBean.getName());
            itemsBean.setGoodsId(dataBean.getId());
        } else {
            itemsBean.setGoodsName(dataBean.getGoodsName());
            itemsBean.setGoodsType(dataBean.getGoodsName());
            itemsBean.setGoodsId(dataBean.getGoodsId());
        }
        itemsBean.setGoodsTypeType(dataBean.getType());
        itemsBean.setUnitName("" + dataBean.getUnitName());
        itemsBean.setUnitId("" + dataBean.getUnitName());
        itemsBean.setImeiFlag(dataBean.getImeiFlag());
        itemsBean.setImeiCodes(TextUtils.isEmpty(dataBean.getImei()) ? "" : dataBean.getImei());
        // `receiptQtyTemp` is the upper bound for the quantity watcher below.
        if (dataBean.getReceiptQty() != null)
            itemsBean.setReceiptQtyTemp(dataBean.getReceiptQty());
        itemsBean.setColor(dataBean.getColor());
        itemsBean.setColorLabel(dataBean.getColorLabel());
        itemsBean.setSpec(dataBean.getSpec());
        itemsBean.setSpecLabel(dataBean.getSpecLabel());
        itemsBean.setRemarks(dataBean.getRemarks());
        itemsBean.setChangeQty(dataBean.getChangeQty());
        itemsBean.setIsImeiAssist(dataBean.getIsImeiAssist());
        itemsBean.setAssistNum(dataBean.getAssistNum());
        itemsBean.setImeiAssistItems(dataBean.getImeiAssistItems());
        itemsTemp2.add(itemsBean);

        // Once `pgInt` reaches 999, no row view is built and `pgInt` is not advanced.
        if (pgInt + 1 > numLay - 1) {
            WinToast.toast(AccumulativePointsExchangeActivity.this, "最多能添加" + numLay + "组商品");
            return;
        }
        final View goodsChildView = View.inflate(AccumulativePointsExchangeActivity.this, R.layout.change_point_item, null);
        mLlGoodsContainer.addView(goodsChildView);
        // The boxed tag matches the one later used by `findViewWithTag`.
        goodsChildView.setTag(pgInt);
        if (isCanEditeBoolean())
            delGoods("itemsTemp2", goodsChildView);
        mTvGoodsType[pgInt] = (TextView) goodsChildView.findViewById(R.id.tv_goodsType);
        mTvGoodsType[pgInt].setTag(pgInt);
        mTvGoodsType[pgInt].setText(itemsBean.getNameSpecColor());
        mEtReceiptQty[pgInt] = (EditText) goodsChildView.findViewById(R.id.et_receiptQty);
        mEtReceiptQty[pgInt].setTag(pgInt);
        mEtPoint[pgInt] = (EditText) goodsChildView.findViewById(R.id.et_point);
        mEtPoint[pgInt].setTag(pgInt);
        if (itemsBean.getChangeQty() != null)
            mEtPoint[pgInt].setText(itemsBean.getChangeQty());
        mSpImei[pgInt] = (ImageTextButton) goodsChildView.findViewById(R.id.sp_imei);
        mSpImei[pgInt].setTag(pgInt);
        mRemark[pgInt] = (EditText) goodsChildView.findViewById(R.id.remark);
        mRemark[pgInt].setTag(pgInt);

        if (itemsBean.getRemarks() != null) {
            mRemark[pgInt].setText(itemsBean.getRemarks());
        }
        if (itemsBean.getImeiCodes() != null) {
            mSpImei[pgInt].setText("" + itemsBean.getImeiCodes());
        }
        final int tagNum = pgInt;

        mSpImei[pgInt].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemsBean itemsBean = getItemsBean(itemsTemp2, tagNum);
                if (isCanEditeBoolean()) {
                    String alldataList = getImeisString();
                    List<MerchandiseInventoryDataZxing> inventoryDataZxings = getChooserDataZxings(itemsBean);
                    Intent intent = new Intent(AccumulativePointsExchangeActivity.this, CaptureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "批发单");
                    intent.putExtra("type", "串码");
                    bundle.putString("alldataList", alldataList);
                    //添加多余的串码
                    if (inventoryDataZxings.size() > 0)
                        bundle.putSerializable("inventoryDataZxings", (Serializable) inventoryDataZxings);
                    //添加不包含自己的串码(包含串码数量的)
                    getModeDataList("" + tagNum);
                    if (mModeDataList != null && mModeDataList.size() > 0) {
                        bundle.putSerializable("MerchandiseInventoryDataZxingList", (Serializable) mModeDataList);
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                    BarCodeCheckInventoryTools barCodeCheckInventoryTools = new BarCodeCheckInventoryTools();
                    barCodeCheckInventoryTools.checkInvetory();
                } else
                    toSeeImei(v);
            }
        });

        //串码计算商品数量
        if ("1".equals(dataBean.getImeiFlag())) {
            String[] num = itemsBean.getImeiCodes().split(",");
            mEtReceiptQty[pgInt].setText("" + num.length);
            itemsBean.setReceiptQty("" + num.length);
            mEtReceiptQty[pgInt].setFocusable(false);
            mEtReceiptQty[pgInt].setFocusableInTouchMode(false);

            //存入并上传的所有的串码
            if (dataBean.getImeiAssistItems() != null && dataBean.getImeiAssistItems().get(0) != null) {
                if (dataBean.getImeiAssistItems().get(0).getAllImeiAssist().size() > 0) {
                    imeis.addAll(dataBean.getImeiAssistItems().get(0).getAllImeiAssist());
                }
            } else
                imeis.add(dataBean.getImei());
        } else {
            // Non-serial rows take a typed quantity and do not show the serial button.
            mSpImei[pgInt].setVisibility(View.GONE);
            mEtReceiptQty[pgInt].setFocusable(true);
            mEtReceiptQty[pgInt].setFocusableInTouchMode(true);
            mEtReceiptQty[pgInt].setHint("输入数量");
            mEtReceiptQty[pgInt].setBackgroundResource(R.drawable.rectangle);
        }
        final int i = pgInt;

        //商品数量编辑监听
        mEtReceiptQty[pgInt].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ItemsBean itemsBean = getItemsBean(itemsTemp2, i);

                if (!"".equals(s.toString())) {
                    int max = Integer.parseInt(df.format(Double.parseDouble(itemsBean.getReceiptQtyTemp())));
                    if (Integer.parseInt(s.toString()) > max) {
                        ShowMsg("最多输入:" + max + "个单位");
                        mEtReceiptQty[i].setText("");
                    } else {
                        if (itemsBean != null) {
                            itemsBean.setReceiptQty(mEtReceiptQty[i].getText().toString());
                        }
                    }
                } else {
                    if (itemsBean != null)
                        itemsBean.setReceiptQty("0");//当删除输入的数量为0
                }
            }
        });

        // Points above `customerPoint` are cleared. Empty text leaves `changeQty` unchanged, but
        // `isCanSave` checks the field itself, so an empty field still blocks saving.
        mEtPoint[i].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ItemsBean itemsBean = getItemsBean(itemsTemp2, i);
                if (!TextUtils.isEmpty(s)) {
                    int changeNum = Integer.parseInt(s.toString());
                    if (changeNum > customerPoint) {
                        ShowMsg("客户积分不足以抵扣！");
                        mEtPoint[i].setText("");
                        return;
                    }
                    itemsBean.setChangeQty("" + s.toString());
                }
            }
        });

        // Advanced only after the whole row is built, so the early return above leaves the number
        // unused.
        pgInt++;
    }

    /**
     * Keeps the quantity and points of a loaded row in step with its editors.
     */
    private void addRowWatchers(final int i) {
        // Unlike the `addGoods` watchers, these apply no upper bounds; empty quantity text is
        // stored as "0".
        mEtReceiptQty[i].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ItemsBean itemsBean = getItemsBean(itemsTemp2, i);
                if (itemsBean != null)
                    itemsBean.setReceiptQty(TextUtils.isEmpty(s) ? "0" : s.toString());
            }
        });
        mEtPoint[i].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty points text leaves the stored value unchanged.
                ItemsBean itemsBean = getItemsBean(itemsTemp2, i);
                if (itemsBean != null && !TextUtils.isEmpty(s))
                    itemsBean.setChangeQty(s.toString());
            }
        });
    }

    /**
     * 判断草稿能否编辑(当为草稿，返回修改，审核不通过，返回修改时可以编辑)
     */
    private boolean isCanEditeBoolean() {
        // A new bill is always editable. An existing one is editable only outside audit mode, only
        // by its creator, and only when sent back ("T") or still "new". Any other tag is locked.
        if (TAG1.equals(mTag)) {
            return true;
        } else if (TAG2.equals(mTag)) {
            if ("T".equals(isAudting))
                return false;
            if (mUserId.equals(orderListData.getCreateId()))
                if ("T".equals(orderListData.getBackFlag()) || "new".equals(orderListData.getStatus()))
                    return true;
                else
                    return false;
            else
                return false;
        }
        return false;
    }

    /**
     * `true` unlocks the inputs and shows the button group. `false` locks them and hides the
     * buttons, except in audit mode, where they act as reject and pass.
     */
    private void setViewVisibile(boolean b) {
        mLlChooseCustomer.setEnabled(b);
        mStarLevel.setEnabled(b);
        mIvScanner.setClickable(b);
        mEtRemark.setFocusable(b);
        mEtRemark.setEnabled(b);
        mTvPoint.setEnabled(b);
        if (b) {
            mIvCustomerName.setVisibility(View.VISIBLE);
            mLlButtonGroup.setVisibility(View.VISIBLE);
        } else {
            mIvCustomerName.setVisibility(View.GONE);
            if (!"T".equals(isAudting))
                mLlButtonGroup.setVisibility(View.GONE);
            mEtRemark.setHint("");
        }
    }

    /**
     * 查看串码
     */
    private void toSeeImei(View v) {
        // The button's tag is the row flag number set when the row was built.
        ItemsBean itemsBean = getItemsBean(itemsTemp2, (Integer) v.getTag());
        List<String> imeiLists = new ArrayList<>();

        if (itemsBean.getImeiCodes() != null) {
            String[] split;
            // With assist items there is one line per item, labelled with its one or two assist
            // codes; otherwise the comma-separated codes are listed.
            if (itemsBean.getImeiAssistItems() != null && itemsBean.getImeiAssistItems().size() > 0) {
                split = new String[itemsBean.getImeiAssistItems().size()];
                for (int i = 0; i < itemsBean.getImeiAssistItems().size(); i++) {
                    ImeiAssistItems items = itemsBean.getImeiAssistItems().get(i);
                    String assist = items.getImeiAssist();
                    String assist2 = items.getImeiAssist2();
                    if (!TextUtils.isEmpty(assist) && !TextUtils.isEmpty(assist2)) {
                        split[i] = items.getImei() + "  [辅1]" + assist + "  [辅2]" + assist2;
                    } else if (!TextUtils.isEmpty(assist)) {
                        split[i] = items.getImei() + "  [辅]" + assist;
                    } else {
                        split[i] = items.getImei();
                    }
                }
            } else
                split = itemsBean.getImeiCodes().split(",");

            imeiLists.addAll(Arrays.asList(split));
            Intent intent = new Intent(AccumulativePointsExchangeActivity.this, SeeImeiListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) imeiLists);
            bundle.putString("goodsName", itemsBean.getGoodsName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 获取一个集合数据(当前商品必须要有串码，并且与当前串码不符合)
     *
     * @param chooserNum 当前条目编号，"-1"时取全部
     */
    private void getModeDataList(String chooserNum) {
        // "-1" collects every serial row. Any other number collects the serial rows except that
        // one, so the scanner receives the codes held elsewhere in the bill.
        mModeDataList.clear();
        ItemsBean itemsBean;
        for (int i = 0; i < itemsTemp2.size(); i++) {
            itemsBean = itemsTemp2.get(i);
            if (!"-1".equals(chooserNum)) {
                //必须要满足的条件
                if ("1".equals(itemsBean.getImeiFlag()) && (!itemsBean.getFlagnum().equals(chooserNum))) {
                    addModelDataList(itemsBean);
                }
            } else {
                if ("1".equals(itemsBean.getImeiFlag())) {
                    addModelDataList(itemsBean);
                }
            }
        }
    }

    private void addModelDataList(ItemsBean itemsBean) {
        MerchandiseInventoryDataZxing inventoryDataZxingZxing = getMerchandiseInventoryDataZxingZxing(itemsBean);
        mModeDataList.add(inventoryDataZxingZxing);
    }

    /**
     * 获取一个数据对象
     *
     * @param itemsBean itemsBean
     */

    private MerchandiseInventoryDataZxing getMerchandiseInventoryDataZxingZxing(ItemsBean itemsBean) {
        // Maps a row back to the scanner's item shape, putting `goodsId` into `id`.
        MerchandiseInventoryDataZxing dataZxing = new MerchandiseInventoryDataZxing();
        dataZxing.setName(itemsBean.getGoodsName());
        dataZxing.setUnitName(itemsBean.getUnitName());
        dataZxing.setUnitId(itemsBean.getUnitId());
        dataZxing.setType(itemsBean.getGoodsTypeType());
        dataZxing.setImeiFlag(itemsBean.getImeiFlag());
        dataZxing.setImei(itemsBean.getImeiCodes());
        dataZxing.setColorLabel(itemsBean.getColorLabel());
        dataZxing.setSpec(itemsBean.getSpec());
        dataZxing.setSpecLabel(itemsBean.getSpecLabel());
        dataZxing.setColor(itemsBean.getColor());
        dataZxing.setReceiptQty(itemsBean.getReceiptQty());
        dataZxing.setId(itemsBean.getGoodsId());
        dataZxing.setRemarks(itemsBean.getRemarks());
        dataZxing.setChangeQty(itemsBean.getChangeQty());
        dataZxing.setIsImeiAssist(itemsBean.getIsImeiAssist());
        dataZxing.setAssistNum(itemsBean.getAssistNum());
        if (itemsBean.getImeiAssistItems() != null)
            dataZxing.setImeiAssistItems(itemsBean.getImeiAssistItems());
        return dataZxing;
    }

    /**
     * 将当前商品的串码转换为MerchandiseInventoryDataZxing对象类型集合
     *
     * @param itemsBean 传入的参数
     */
    private List<MerchandiseInventoryDataZxing> getChooserDataZxings(ItemsBean itemsBean) {
        // Splits the row's codes into one entry each, copying the row fields. "A,B" gives two
        // entries with codes A and B, and each gets the assist item at the same index.
        String dataList = itemsBean.getImeiCodes();
        List<MerchandiseInventoryDataZxing> inventoryDataZxings = new ArrayList<>();
        String[] split = dataList.split(",");
        MerchandiseInventoryDataZxing dataZxing;
        for (int i = 0; i < split.length; i++) {
            dataZxing = new MerchandiseInventoryDataZxing();
            dataZxing.setName(itemsBean.getGoodsName());
            dataZxing.setUnitName(itemsBean.getUnitName());
            dataZxing.setUnitId(itemsBean.getUnitId());
            dataZxing.setType(itemsBean.getGoodsTypeType());
            dataZxing.setImeiFlag(itemsBean.getImeiFlag());
            dataZxing.setColorLabel(itemsBean.getColorLabel());
            dataZxing.setSpec(itemsBean.getSpec());
            dataZxing.setSpecLabel(itemsBean.getSpecLabel());
            dataZxing.setColor(itemsBean.getColor());
            dataZxing.setReceiptQty(itemsBean.getReceiptQty());
            dataZxing.setId(itemsBean.getGoodsId());
            dataZxing.setIsImeiAssist(itemsBean.getIsImeiAssist());
            dataZxing.setAssistNum(itemsBean.getAssistNum());
            if (itemsBean.getRemarks() != null)
                dataZxing.setRemarks(itemsBean.getRemarks());
            if (!TextUtils.isEmpty(itemsBean.getChangeQty()))
                dataZxing.setChangeQty(itemsBean.getChangeQty());
            dataZxing.setImei(split[i]);

            List<ImeiAssistItems> assistItemses = new ArrayList<>();
            if (itemsBean.getImeiAssistItems() != null && itemsBean.getImeiAssistItems().get(i) != null) {
                assistItemses.add(itemsBean.getImeiAssistItems().get(i));
                dataZxing.setImeiAssistItems(assistItemses);
            }
            inventoryDataZxings.add(dataZxing);
        }
        return inventoryDataZxings;
    }

    /**
     * Joins the codes of all rows with commas. A row with assist items contributes imei, assist
     * and any second assist per item, so a row "A,B" and a row with item C/D give "A,B,C,D".
     */
    private String getImeisString() {
        StringBuilder sb = new StringBuilder();
        boolean flag = false;
        for (ItemsBean item : itemsTemp2) {
            if (flag) {
                sb.append(",");
            } else
                flag = true;
            if (item.getImeiAssistItems() != null) {
                List<ImeiAssistItems> imeiAssistItems = item.getImeiAssistItems();
                for (int i = 0; i < imeiAssistItems.size(); i++) {
                    sb.append((imeiAssistItems.get(i)).getImei());
                    sb.append(",");
                    sb.append((imeiAssistItems.get(i)).getImeiAssist());
                    if (!TextUtils.isEmpty(imeiAssistItems.get(i).getImeiAssist2())) {
                        sb.append(",");
                        sb.append(imeiAssistItems.get(i).getImeiAssist2());
                    }
                    if (i != item.getImeiAssistItems().size() - 1)
                        sb.append(",");
                }
            } else {
                sb.append(item.getImeiCodes());
            }
        }
        return sb.toString();
    }

    /***
     * 根据条目编号，获取商品对象
     * @param itemsTemp2 集合
     * @param i 条目编号
     * @return 返回商品对象
     * */
    private ItemsBean getItemsBean(List<ItemsBean> itemsTemp2, int i) {
        // Returns null when no row has that number, for example after the row was deleted.
        ItemsBean itemsBean = null;
        for (int j = 0; j < itemsTemp2.size(); j++) {
            if (("" + i).equals(itemsTemp2.get(j).getFlagnum())) {
                itemsBean = itemsTemp2.get(j);
                break;
            }
        }
        return itemsBean;
    }


    /**
     * 长按删除商品信息
     *
     * @param itemsTemp2     集合
     * @param goodsChildView 商品对应的布局
     */
    private void delGoods(final String itemsTemp2, final View goodsChildView) {
        // Long press asks for confirmation, then removes the row view by its tag and the row data
        // by its flag number. The array slots for that number are left as they are.
        goodsChildView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AccumulativePointsExchangeActivity.this);
                View titleview = inflater.inflate(R.layout.title_dialog, null);
                TextView title = (TextView) titleview.findViewById(R.id.title);
                builder.setCustomTitle(titleview);
                title.setText("提示");

                builder.setMessage("是否删除该商品？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        View lay = mLlGoodsContainer.findViewWithTag(v.getTag());
                        mLlGoodsContainer.removeView(lay);//删除该条目对应的View视图
                        sxSpItemtemp2Lay(v.getTag().toString());//删除当前的条目的数据
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
                return true;
            }
        });
    }

    /**
     * 根据当前的这个条目编号(flagNum)来删除集合中数据
     */
    private void sxSpItemtemp2Lay(String str) {
        // Flag numbers are distinct, so at most one row matches and the loop stops at it.
        for (int j = itemsTemp2.size() - 1; j >= 0; j--) {
            if (str.equals(itemsTemp2.get(j).getFlagnum())) {
                itemsTemp2.remove(j);
                break;
            }
        }
    }

    //菜单栏消息数量
    private void setMenuNum() {
        // 0 hides the badge, 1 to 99 shows the number, and anything else, including negatives,
        // shows "...".
        if (mNumTag == 0)
            mMenuNum.setVisibility(View.GONE);
        else if (mNumTag > 0 && mNumTag < 100) {
            mMenuNum.setVisibility(View.VISIBLE);
            mMenuNum.setText("" + mNumTag);
        } else {
            mMenuNum.setVisibility(View.VISIBLE);
            mMenuNum.setText("...");
        }
    }

}
