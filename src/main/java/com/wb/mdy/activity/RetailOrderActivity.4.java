/*
 * Fills an order detail screen from an OrderPostDataBean, choosing layouts, editability and
 * listeners by the mode string held in mTag. getOrderSuccessOk first sets up the header, buttons
 * and the creator, reviewer and date lines. It then builds one row view per item in one of three
 * ways: exchange orders split their items between addReturnGoods and itemsTemp2, return views load
 * itemsTemp1, and other modes load itemsTemp2. Last, it builds the payment rows from the order's
 * BiItems. Rows and their widgets share parallel arrays indexed by row position, and text watchers
 * write edits back into the item beans and refresh the totals shown in mTvSum and mTvAccounts.
 */
package com.wb.mdy.activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.wb.mdy.R;
import com.wb.mdy.model.BiItemsBean;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.ImageTextButton;
import com.wb.mdy.ui.widget.MyFrameLayout;
import com.wb.mdy.util.BarCodeCheckInventoryTools;
import com.wb.mdy.util.DateUtils;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.utils.GiveawayItemsBean;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import butterknife.Bind;

/**
 * Order detail activity whose shared state is the item lists, the row-indexed widget arrays and
 * the mode fields. getOrderSuccessOk rebuilds all of that from one server response.
 */
public class RetailOrderActivity extends BaseActionBarActivity {

    private MerchandiseInventoryDataZxing MerchandiseInventoryDataZxing;

    /**
     * Mode string compared against literal Chinese tags throughout; it decides which branch builds
     * the rows, which sections are hidden and whether payments are shown.
     */
    private String mTag;
    private String orderId;

    private String unitsDataId;
    private String unitsDataName;
    private PopupWindow popupWindow;
    private TextView popWindow;
    /**
     * While true, the unit-price focus listeners skip showing the price popup, though focus loss
     * still dismisses it.
     */
    private boolean mOrderMianIsMove;
    private String mStatus;
    /**
     * Scratch flag overwritten for each row while rows are built, so after the loop it reflects
     * only the last row; each row's own editability is decided inside the loop.
     */
    private boolean hasImei;

    /**
     * This low-price flag and the next three are only set inside the 查看批发单 row branch, and this
     * method never resets any of them to false.
     */
    private boolean hasLowCost;  //是否有低价
    private boolean lowSales;   //是否低于最低限定
    private boolean lowCost;   //是否低于成本价
    private String lowGoogsName;   //低价的商品名称
    /**
     * Set to true only when an exchange order's isPaid value is exactly "T"; no other value clears
     * it here.
     */
    private boolean isPaid;


    private LayoutInflater inflater;
    /**
     * When equal to "T", wholesale rows are checked against the minimum sale price and the cost
     * price.
     */
    private String isAudting;
    /**
     * The cost-price view masks unit prices only when this holds the literal text "permissionTag"
     * and permission is non-null.
     */
    private String permissionTag;
    private MdyPermission permission;
    /**
     * Compared with zero in the payment section to decide whether exchange payments can still be
     * added or edited; this method never assigns it.
     */
    private double price;

    private OrderPostDataBean seeDataBean;//编辑的数据
    List<String> imeis; //查看详情的串码
    /**
     * Filled by getAllGoodsImei just before it is passed as "imeis" to the giveaway search screen,
     * so that call must come first.
     */
    List<String> allImeis; //所有下级的串码


    /**
     * Number of goods rows built from the order, set to the size of whichever item list the chosen
     * branch fills.
     */
    private int pgInt = 0;
    /**
     * Number of payment rows, set only when the order carries BiItems; while it stays 0 in an
     * editable view, one blank payment row is added.
     */
    private int zjInt = 0;
    
    /**
     * Formatter used for every quantity, price and total shown here; several parses depend on its
     * output being plain digits that Double or Integer can read back.
     */
    private DecimalFormat df;
    
    /**
     * Holds the rows of 查看零售退回 and 查看批发退回 orders; totals for these rows are shown as negative
     * amounts.
     */
    private List<ItemsBean> itemsTemp1 = new ArrayList<ItemsBean>();
    /**
     * Holds the rows of every other mode. For exchanges it holds only the ReplaceOut items,
     * appended to whatever the list already contains.
     */
    private List<ItemsBean> itemsTemp2 = new ArrayList<ItemsBean>();
    private List<BiItemsBean> itemsBeanList;//付款方式信息
    private BiItemsBean[] biItemsBean;

    @Bind(R.id.ll_head_container)
    LinearLayout mLlHeadContainer;

    //底部结算和草稿提交
    @Bind(R.id.ll_settleAccounts)
    LinearLayout mLlSettleAccounts;

    //提交
    @Bind(R.id.tv_submit)
    DrawableLeftCenterTextView mSubmit;

    /**
     * Secondary submit button, shown and recoloured next to the draft button for editable
     * non-wholesale modes.
     */
    @Bind(R.id.submit_warehouse)
    DrawableLeftCenterTextView mSubmitSprint;

    //草稿
    @Bind(R.id.tv_draft)
    DrawableLeftCenterTextView mDraft;

    @Bind(R.id.ll_bottom_desc)
    LinearLayout mLlBottomDesc;

    //出库仓库
    @Bind(R.id.iv_last_saleTime)
    TextView mLastSaleTime;


    //制单人
    @Bind(R.id.tv_creator)
    TextView mTvCreator;
    //审核人
    @Bind(R.id.tv_reviser)
    TextView mTvReviser;

    //制单时间
    @Bind(R.id.iv_create_time)
    TextView mTvCreateTime;

    //审核时间
    @Bind(R.id.iv_revise_time)
    TextView mIvReviseTime;

    // 客户名字
    @Bind(R.id.tv_customer_name)
    TextView mTvCustomerName;

    @Bind(R.id.iv_customer_name)
    ImageView mIvCustomerName;

    // 客户手机号
    @Bind(R.id.tv_customer_phone)
    TextView mTvCustomerPhone;

    @Bind(R.id.iv_customer_phone)
    ImageView mIvCustomerPhone;

    //单位
    @Bind(R.id.et_goods_type)
    TextView mEtGoodsType;

    /**
     * Container for the unit picker, hidden for gift, retail return and exchange views.
     */
    @Bind(R.id.ll_units_container)
    LinearLayout mLlUnitsContainer;

    //出库仓库名称
    @Bind(R.id.tv_warehouseName_out)
    TextView mTvWarehouseNameOut;

    @Bind(R.id.et_choose_employee)
    TextView mEtChooseEmployee;
    
    @Bind(R.id.et_choose_employee_B)
    TextView mEtChooseEmployeeB;
    //备注
    @Bind(R.id.et_remark)
    EditText mEtRemark;

    //商品类型容器
    @Bind(R.id.ll_goods_container)
    LinearLayout mLlGoodsContainer;

    /**
     * Holds the returned-goods rows of an exchange order, filled by addReturnGoods.
     */
    @Bind(R.id.ll_returnGoods_container)
    LinearLayout mLlReturnGoodsContainer;

    @Bind(R.id.ll_Sum)
    LinearLayout mLlSum;

    //增加商品
    @Bind(R.id.ll_add_goods)
    LinearLayout mLlAddGoods;
    
    /**
     * Bottom button group, made visible once the order data arrives.
     */
    @Bind(R.id.button_group)
    LinearLayout mLlButtonGroup;

  //编辑容器
    @Bind(R.id.ll_editor)
    LinearLayout mLlEditor;

    //付款方式     
    @Bind(R.id.ll_container_payment)
    LinearLayout mLlContainerPayment;
    
    //增加付款项目
    @Bind(R.id.ll_addPayment)
    LinearLayout mLlAddPayment;

    /**
     * Shows the sum of all payment amounts.
     */
    @Bind(R.id.tv_accounts)
    TextView mTvAccounts;
    
    //总金额
    @Bind(R.id.tv_sum)
    TextView mTvSum;

    /**
     * Order-level cost and gross-profit panel, shown only when showCostGrossLay() returns true.
     */
    @Bind(R.id.order_cost_gross_lay)
    LinearLayout mOrderCostGrossLay;

    @Bind(R.id.costTotalPrice)
    TextView mCostTotalPrice;

    @Bind(R.id.giveCostTotalPrice)
    TextView mGiveCostTotalPrice;

    @Bind(R.id.grossprofit)
    TextView mGrossprofit;

    @Bind(R.id.grossProfitBalanceAmount)
    TextView mGrossProfitBalanceAmount;

    /**
     * Widget arrays indexed by row position, the same index stored in each widget's tag. They must
     * already be long enough for every item of the order, or building the rows overruns them.
     */
    private TextView[] mTvGoodsType;
    private TextView[] mTvGoodsColorImei;
    private ImageTextButton[] mSpImei;
    private EditText[] mEtReceiptQty;
    private EditText[] mEtUnitPrice;
    private TextView[] mETotalPrice;
    private TextView[] mAddGiveaway;
    private LinearLayout[] mLlGiveawayContainer;

    /**
     * Per-row cost and profit widgets, used by the gift, wholesale and return branches. Exchange
     * rows use the Replace arrays below instead.
     */
    private LinearLayout[] mCostGrossLay;

    private TextView[] costTotalPrice;

    private TextView[] giveCostTotalPrice;

    private TextView[] grossprofit;

    private TextView[] grossProfitBalanceAmount;


    //付款方式和金额
    private ImageTextButton[] mSpModeOfPayments;
    /**
     * Payment amount fields, indexed like mSpModeOfPayments. The return-row watchers mirror the
     * refund total into the field at index 0.
     */
    private EditText[] mEtPrices;
    /**
     * Per-row unit-price containers, used only by the cost-price view.
     */
    private LinearLayout[] ll_unitPrice;

    private TextView[] mTvAllotTitle;
    private TextView[] mTvOfficeName;
    private TextView[] mTishiMinPrice;
    private EditText[] mRemark;

    /**
     * Read right after getModeDataList is called in the IMEI click handler; when non-empty it is
     * passed to the scanner screen.
     */
    private List<MerchandiseInventoryDataZxing> mModeDataList;


    /**
     * Cost and profit widgets for the ReplaceOut rows of an exchange order, kept apart from the
     * arrays used by the other branches.
     */
    private LinearLayout[] mCostGrossLayReplace;
    private TextView[] costTotalPriceReplace;
    private TextView[] giveCostTotalPriceReplace;
    private TextView[] grossprofitReplace;
    private TextView[] grossProfitBalanceAmountReplace;


    /**
     * Customer and salesperson values copied from the loaded order so later screens can reuse them
     * without the views.
     */
    private String sex;
    private String mobile;
    private String customerId;
    private String customerName;
    private String saler1;
    private String saler2;
    private String salerId1;
    private String salerId2;
    /**
     * Warehouse id passed as queryOfficeId to the giveaway search and to the inventory check that
     * runs after the scanner opens.
     */
    private String queryOfficeId;
    private String officeName;

    /**
     * Receives the create id, status and back flag of each loaded order, so it must be non-null
     * before this method runs.
     */
    private OrderListData orderListData;

    /**
     * Entry point once an order has been fetched. A null order returns at once and leaves the
     * screen untouched; otherwise the header, item rows and payment rows are built in that order.
     * Rows are added to the containers and never removed, so each call adds another set of views.
     */
    private void getOrderSuccessOk(final OrderPostDataBean data) {
        if (data == null)
            return;

        // Kept so later edits and submits can start from the loaded order.
        seeDataBean = data;
        orderListData.setCreateId(data.getCreateId());

        orderListData.setStatus(data.getStatus());

        orderListData.setBackFlag(data.getBackFlag());

        mLlHeadContainer.setVisibility(View.VISIBLE);
        mLlGoodsContainer.setVisibility(View.VISIBLE);
        mLlButtonGroup.setVisibility(View.VISIBLE);

        // The wholesale view hides the warehouse line; every other mode shows it.
        if ("查看批发单".equals(mTag)) {
            mLastSaleTime.setVisibility(View.GONE);
        } else {
            mLastSaleTime.setVisibility(View.VISIBLE);
        }

        mLlBottomDesc.setVisibility(View.VISIBLE);
        mLlSettleAccounts.setVisibility(View.VISIBLE);

        // isCanEditeBoolean() decides between the editable and the read-only layout, and it is
        // asked again for each row below.
        if (isCanEditeBoolean()) {
            setViewVisibile(true);
            // Modes other than 批发单 and 查看批发单 get separate draft and submit buttons with fixed
            // colours. The two wholesale tags are handled by SubmitAndPaySet instead.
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

        // These hides run after the editable setup above, so for cost-price, loss, and gift views
        // they override the VISIBLE state just given to the add-payment row.
        if ("查看成本单价".equals(mTag) || "查看报损单".equals(mTag)) {
            mLlHeadContainer.setVisibility(View.GONE);
            mLlContainerPayment.setVisibility(View.GONE);
            mLlAddPayment.setVisibility(View.GONE);
        }
        if ("查看赠送单".equals(mTag)) {
            mLlContainerPayment.setVisibility(View.GONE);
            mLlAddPayment.setVisibility(View.GONE);
        }

        // Status and id of the loaded order are stored only at this point, after the editable
        // checks above have already run.
        mStatus = data.getStatus();
        orderId = data.getId();


        // Gift, retail return and exchange views identify the order by customer name and phone.
        // The wholesale and cost modes below identify it by a unit, using the same customer fields
        // of the data.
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
        // A null remark leaves the remark field as it is instead of writing empty text into it.
        if (data.getRemarks() != null) {
            mEtRemark.setText(data.getRemarks());
        }

        mTvCreator.setText("制单人：" + data.getCreateName());
        queryOfficeId = data.getOfficeId();
        officeName = data.getOfficeName();
        if (!TextUtils.isEmpty(data.getOfficeName())) {
            // The warehouse name is written out only for view modes and only when the order
            // carries a non-empty office name.
            if ("查看赠送单".equals(mTag) || "查看批发单".equals(mTag) || "查看成本单价".equals(mTag) || "查看报损单".equals(mTag) ||
                    "查看批发退回".equals(mTag) || "查看零售退回".equals(mTag) || "查看零售换货".equals(mTag)) {
                mLastSaleTime.setText("出库仓库：" + officeName);
                mTvWarehouseNameOut.setText(officeName);
            }
        }

        // Create and confirm dates arrive as epoch milliseconds in a string; each must parse as a
        // long when present, or Long.parseLong throws.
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

        // An empty confirm date shows only the label, followed by the trailing spaces in the
        // literal.
        if (TextUtils.isEmpty(data.getConfirmDate())) {
            //审核时间
            mIvReviseTime.setText("审核时间：                                   ");
        } else {
            mIvReviseTime.setText("审核时间：" + DateUtils.getTimeFormatStr(Long.parseLong(data.getConfirmDate()),
                    "yyyy-MM-dd HH:mm:ss"));
        }

        // Order-level cost totals come straight from the bean and are only formatted, not
        // recomputed here.
        if (showCostGrossLay()) {
            mOrderCostGrossLay.setVisibility(View.VISIBLE);

            mCostTotalPrice.setText("成本总额:" + df.format(data.getCostTotalPrice()));
            mGiveCostTotalPrice.setText("赠品成本总额:" + df.format(data.getGiveCostTotalPrice()));
            mGrossprofit.setText("价差毛利:" + df.format(data.getGrossprofit()));
            mGrossProfitBalanceAmount.setText("减赠品后毛利:" + df.format(data.getGrossProfitBalanceAmount()));
        } else {
            mOrderCostGrossLay.setVisibility(View.GONE);
        }


        // Exchange orders split their items by salesType. ReturnOut items go to the returned-goods
        // container through addReturnGoods, ReplaceOut items become editable rows in itemsTemp2,
        // and items of any other type are not shown.
        if ("查看零售换货".equals(mTag)) {

            if ("T".equals(data.getIsPaid())) {
                isPaid = true;
            }

            List<ItemsBean> itemslist = new ArrayList<>();
            // For example, items typed ReturnOut, ReplaceOut, ReplaceOut give one returned row and
            // two replacement rows, indexed 0 and 1.
            for (int i = 0; i < data.getItems().size(); i++) {
                if ("ReturnOut".equals(data.getItems().get(i).getSalesType())) {
                    itemslist.add(data.getItems().get(i));
                } else if ("ReplaceOut".equals(data.getItems().get(i).getSalesType())) {
                    itemsTemp2.add(data.getItems().get(i));
                }
            }
            mLlReturnGoodsContainer.setVisibility(View.VISIBLE);
            addReturnGoods(itemslist);

            // The row count covers everything in itemsTemp2, including anything it held before
            // this call.
            pgInt = itemsTemp2.size();
            for (int i = 0; i < itemsTemp2.size(); i++) {
                // Each bean stores its row index as text so lookups and deletions can find it by
                // position.
                itemsTemp2.get(i).setFlagnum(i + "");
                MyFrameLayout goodsChildView = (MyFrameLayout) View.inflate(this, R.layout.retail_goods_item, null);
                mLlGoodsContainer.addView(goodsChildView);
                goodsChildView.setTag(i);

                if (isCanEditeBoolean()) {
                    // Only editable orders get the delete handling, which is told which list
                    // ("itemsTemp2") the row belongs to.
                    delGoods("itemsTemp2", goodsChildView);
                }
                // Server timestamps on the item are blanked whenever present, so later posts of
                // these beans carry empty dates.
                if (itemsTemp2.get(i).getCreateDate() != null) {
                    itemsTemp2.get(i).setCreateDate("");
                }
                if (itemsTemp2.get(i).getModifyDate() != null) {
                    itemsTemp2.get(i).setModifyDate("");
                }

                mTvGoodsType[i] = (TextView) goodsChildView.findViewById(R.id.tv_goodsType);
                mTvGoodsType[i].setTag(i);
                mTvGoodsType[i].setText(itemsTemp2.get(i).getNameSpec());

                mTvGoodsColorImei[i] = (TextView) goodsChildView.findViewById(R.id.et_goods_color_imei);
                mTvGoodsColorImei[i].setTag(i);

                mEtReceiptQty[i] = (EditText) goodsChildView.findViewById(R.id.et_receiptQty);
                mEtReceiptQty[i].setTag(i);
                // Quantity, unit price and total must be numeric strings; Double.parseDouble
                // throws on null or non-numeric values.
                mEtReceiptQty[i].setText(df.format(Double.parseDouble(itemsTemp2.get(i).getReceiptQty())));

                mEtUnitPrice[i] = (EditText) goodsChildView.findViewById(R.id.et_unitPrice);
                mEtUnitPrice[i].setTag(i);
                mEtUnitPrice[i].setText(df.format(Double.parseDouble(itemsTemp2.get(i).getUnitPrice())));

                // On focus the popup shows the bean's current unit price as the guided retail
                // price. The popup is raised by twice the field's height, so a 60 px field gives a
                // y offset of -120 and the popup sits above the field.
                mEtUnitPrice[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus && !mOrderMianIsMove) {

                            ItemsBean itemsBean = getItemsBean(itemsTemp2, (int) v.getTag());

                            if (!TextUtils.isEmpty(itemsBean.getUnitPrice())) {
                                popWindow.setText("指导零售价:" + df.format(Double.parseDouble(itemsBean.getUnitPrice())));
                            } else {
                                popWindow.setText("指导零售价:" + "  ");
                            }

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

                // Replacement rows use their own cost widgets; when the panel is hidden these
                // TextView slots stay unset for this row.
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


                // Adding a giveaway first collects every IMEI already used into allImeis, then
                // opens the goods search in 赠品 mode. It passes the row index as "num" and uses
                // request code 5, so the result can be matched to this row.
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


                // Existing giveaways are renumbered by position, marked ReplaceOut, and given a
                // unit name built from their unit id before addGiveaway places each one under row
                // i.
                if (itemsTemp2.get(i).getGiveawayItems() != null && itemsTemp2.get(i).getGiveawayItems().size() > 0) {
                    List<GiveawayItemsBean> giveawayItemsBeen = itemsTemp2.get(i).getGiveawayItems();

                    for (int j = 0; j < giveawayItemsBeen.size(); j++) {

                        giveawayItemsBeen.get(j).setFlagno(j + "");
                        giveawayItemsBeen.get(j).setSalesType("ReplaceOut");
                        giveawayItemsBeen.get(j).setUnitName(giveawayItemsBeen.get(j).getUnitId() + "");
                        addGiveaway(giveawayItemsBeen.get(j), j, i);
                    }
                }


                // Items with imeiFlag "1" show their colour and IMEI codes, open the code list on
                // tap, and lock the quantity field, since the quantity is taken from the codes.
                if ("1".equals(itemsTemp2.get(i).getImeiFlag())) {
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

                // In editable orders only non-IMEI rows get an editable quantity, while every row
                // gets an editable unit price.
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


                    // The running total is recomputed after each row is added and shown as an
                    // absolute value, so a negative computed total of -200 is shown as 200.
                    double totalPrice = Math.abs(computedPrice());
                    int number = computerdAcount();

                    //设置合计金额
                    mTvSum.setTextColor(Color.parseColor("#00faf6"));

                    mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrice));

                    // The loop index is copied into a final variable so the watchers below address
                    // the same row after the loop has moved on.
                    final int finalI = i;
                    // Watchers are attached after the initial setText calls above, so filling in
                    // the row does not trigger a recalculation.
                    mEtReceiptQty[i].addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            ItemsBean itemsBean = getItemsBean(itemsTemp2, finalI);

                            if (itemsBean != null) {

                                // Clearing the quantity stores "0" rather than an empty string, so
                                // later numeric parsing of the bean still works.
                                if (TextUtils.isEmpty(s)) {
                                    itemsBean.setReceiptQty("0");
                                } else {
                                    itemsBean.setReceiptQty(mEtReceiptQty[finalI].getText().toString());
                                }

                                // The row total is refreshed through getTatalPrice before
                                // ShowSalesReturnPayprice updates the amount still due.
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


                            // A leading dot is replaced with "0.", and the cursor is moved to the
                            // end so typing can go on; for example ".5" becomes "0." and the digit
                            // must be typed again.
                            if (s.toString().startsWith(".")) {
                                mEtUnitPrice[finalI].setText("0.");
                                CharSequence charSequence = mEtUnitPrice[finalI].getText();
                                if (charSequence instanceof Spannable) {
                                    Spannable spanText = (Spannable) charSequence;
                                    Selection.setSelection(spanText, charSequence.length());
                                }
                            }

                            // Empty input clears the stored price to "". Otherwise the popup text
                            // is set first, from the bean's price before this edit, and only then
                            // is the new text written into the bean.
                            if (TextUtils.isEmpty(s) && itemsBean != null) {
                                itemsBean.setUnitPrice("");
                            } else {

                                // A price of exactly "0" makes the popup ask whether the issue
                                // price really is zero instead of showing the guided price.
                                if ("0".equals(s.toString())) {
                                    popWindow.setText("当前出库单价为0？");
                                } else {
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

                    // Read-only rows disable quantity, price and remark editing and hide the
                    // add-giveaway link.
                    mEtReceiptQty[i].setEnabled(false);
                    mEtUnitPrice[i].setFocusable(false);
                    mEtUnitPrice[i].setEnabled(false);
                    mAddGiveaway[i].setVisibility(View.GONE);
                    mRemark[i].setFocusable(false);
                    mRemark[i].setEnabled(false);
                    mRemark[i].setHint("");


                    computedPrice();
                    computerdAcount();


                }


            }

            // Run once more after all rows exist so the payable amount reflects the full set of
            // replacement rows.
            ShowSalesReturnPayprice();

        } else if (!"查看零售退回".equals(mTag)
                && !"查看批发退回".equals(mTag)) {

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
                // Gift and loss views use a quantity-only layout with no price fields; gift items
                // also take their unit name from the unit id.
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

                    // Captured for the quantity watcher below so it reads the right row after the
                    // loop ends.
                    final int j = i;
                    mCostGrossLay[i] = (LinearLayout) goodsChildView.findViewById(R.id.cost_gross_lay);
                    mCostGrossLay[i].setTag(i);

                    // These rows fill only the cost total; the other cost and profit slots are not
                    // assigned for them.
                    if (showCostGrossLay()) {
                        mCostGrossLay[i].setVisibility(View.VISIBLE);

                        costTotalPrice[i] = (TextView) goodsChildView.findViewById(R.id.costTotalPrice);
                        costTotalPrice[i].setTag(i);

                        costTotalPrice[i].setText("成本金额:" + df.format(itemsbean.getCostTotalPrice()));

                    } else {

                        mCostGrossLay[i].setVisibility(View.GONE);
                    }

                    // For IMEI items the quantity is locked and rewritten through df, and the
                    // formatted text is stored back on the bean, so bean and field hold the same
                    // string.
                    if ("1".equals(itemsbean.getImeiFlag())) {
                        hasImei = true;

                        mEtReceiptQty[i].setFocusable(false);
                        mEtReceiptQty[i].setFocusableInTouchMode(false);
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

                    // The summary here counts items only; gift and loss orders show no amount.
                    int number = computerdAcount(itemsTemp2);
                    mTvSum.setText("共" + number + "件商品");

                    if (isCanEditeBoolean()) {

                        // Non-IMEI rows in an editable order get an editable quantity. The colour
                        // line drops the IMEI codes, which these rows do not show anyway.
                        if (!hasImei) {
                            mEtReceiptQty[i].setFocusable(true);
                            mEtReceiptQty[i].setFocusableInTouchMode(true);
                            mEtReceiptQty[i].setHint("输入数量");
                            mEtReceiptQty[i].setBackgroundResource(R.drawable.rectangle);
                            mTvGoodsColorImei[i].setText("" + itemsbean.getColorLabel());
                        }
                    } else {
                        mEtReceiptQty[i].setEnabled(false);
                        mRemark[i].setFocusable(false);
                        mRemark[i].setEnabled(false);
                        mRemark[i].setHint("");
                    }

                    // This watcher is attached whether or not the order is editable; in read-only
                    // orders the field is disabled, so the user cannot trigger it.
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

                                // An empty quantity is stored as "0", and the item count is
                                // recomputed over the whole order after every change.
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
                    // The wholesale view takes its unit name from the unit id and keeps a copy of
                    // the unit price in unitPriceTemp, which the price watcher updates together
                    // with unitPrice.
                    itemsbean.setUnitName(itemsbean.getUnitId());
                    mLlHeadContainer.setVisibility(View.GONE);

                    itemsbean.setFlagnum(i + "");
                    itemsbean.setUnitPriceTemp(itemsbean.getUnitPrice());
                    MyFrameLayout goodsChildView = (MyFrameLayout) inflater.inflate(R.layout.batch_goods_list_item, null);
                    mLlGoodsContainer.addView(goodsChildView);
                    goodsChildView.setTag(i);
                    // Unlike the other branches, the delete handling is attached here whether or
                    // not the order is editable.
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

                    // The price checks run only in audit mode. A row below the minimum sale price
                    // (salesPrice3) is flagged first; only when that check does not trigger is the
                    // cost price checked on its own.
                    if ("T".equals(isAudting)) {
                        // For example, with unit price 80 and minimum 100 the row is marked
                        // low-sales. If the permission list contains "costprice" and the cost
                        // price is 90, which is above zero and above 80, lowCost is set too and
                        // the hint also shows the cost price.
                        if (itemsbean.getSalesPrice3() != null && Double.parseDouble(itemsbean.getUnitPrice()) < Double.parseDouble(itemsbean.getSalesPrice3())) {
                            hasLowCost = true;
                            lowSales = true;

                            lowGoogsName = itemsbean.getGoodsName();
                            mTishiMinPrice[i].setVisibility(View.VISIBLE);
                            mTishiMinPrice[i].setText("已低于最低限卖价￥" + df.format(Double.parseDouble(itemsbean.getSalesPrice3())));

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


                    // Existing giveaways are renumbered by position and given their unit id as
                    // unit name when one exists, then laid out under row i by addGiveaway.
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


                    // The price is written again from unitPriceTemp; because that copy was taken
                    // from unitPrice above, the field ends up showing the same value.
                    if (itemsbean.getUnitPriceTemp() != null && !"".equals(itemsbean.getUnitPriceTemp())) {
                        mEtUnitPrice[i].setText(df.format(Double.parseDouble(itemsbean.getUnitPriceTemp())));
                    }

                    // IMEI rows show name, spec and colour, register the item through
                    // addModelDataList and lock the quantity. Tapping the code button opens the
                    // scanner in editable orders, or the read-only code list otherwise.
                    if ("1".equals(itemsbean.getImeiFlag())) {
                        mTvGoodsType[i].setText(itemsbean.getNameSpecColor());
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
                                    // Builds the comma-joined list of codes already taken. When
                                    // the detail codes in imeis are non-empty they are appended
                                    // after a comma, so "a,b" plus "c" gives "a,b,c".
                                    String alldataList = getAllImeiList();

                                    if (imeis.size() > 0) {

                                        String imeis1 = getImeisString();

                                        alldataList = alldataList + "," + imeis1;
                                    }

                                    List<MerchandiseInventoryDataZxing> inventoryDataZxings = getChooserDataZxings(data);

                                    // The scanner screen gets the wholesale tag, the code type,
                                    // the taken codes, and any preselected inventory for this row,
                                    // and reports back with request code 10.
                                    Intent intent = new Intent(RetailOrderActivity.this, CaptureActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("tag", "批发单");
                                    intent.putExtra("type", "串码");
                                    bundle.putString("alldataList", alldataList);
                                    if (inventoryDataZxings.size() > 0) {
                                        bundle.putSerializable("inventoryDataZxings", (Serializable) inventoryDataZxings);
                                    }


                                    // mModeDataList is checked right after this call, so it must
                                    // stay before the check that sends the list to the scanner.
                                    getModeDataList(tagNum + "");

                                    if (mModeDataList != null && mModeDataList.size() > 0) {
                                        bundle.putSerializable("MerchandiseInventoryDataZxingList", (Serializable) mModeDataList);
                                    }

                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 10);

                                    // The inventory check for the row's warehouse starts after the
                                    // scanner activity has been launched.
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
                            mSpImei[i].setImageDrawable();
                        }

                    } else {
                        // Non-IMEI rows show the colour in the code button, which cannot be
                        // clicked.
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
                            // Equals i, because the quantity field's tag was set to the row index
                            // above.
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

                                    // The typed quantity is capped at the stock in receiptQtyTemp.
                                    // This parse needs df to render that value as whole digits,
                                    // and the typed text must also be an integer; for example,
                                    // with stock "5", typing 8 shows the stock message and resets
                                    // the field to 5.
                                    if (!TextUtils.isEmpty(s)) {
                                        int ubitPriceFloat = 0;
                                        if (!TextUtils.isEmpty(itemsBean.getReceiptQtyTemp())) {
                                            ubitPriceFloat = Math.abs(Integer.parseInt(df.format(Double.parseDouble(itemsBean.getReceiptQtyTemp()))));
                                        } else {
                                            ubitPriceFloat = 0;
                                        }
                                        // A stock of 0, or no stock value at all, turns the cap
                                        // off, so any quantity is accepted and the bean and totals
                                        // are updated.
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
                                        itemsBean.setReceiptQty("0");
                                    }
                                }
                            });

                        }

                    }

                    final int j = (int) mEtReceiptQty[i].getTag();
                    // Shared by IMEI and non-IMEI rows. Each price change rewrites unitPrice and
                    // unitPriceTemp and then recomputes the order total and item count.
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

                                if ("0".equals(s.toString())) {
                                    popWindow.setText("当前批发单价为0？");
                                } else {
                                    // The popup lists the minimum price and the guided retail
                                    // price on two lines; with salesPrice3 "100" and salesPrice1
                                    // "150" rendered by df as 100 and 150 it reads 最低限卖价:100 and
                                    // 指导零售价:150.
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

                                }

                                if (itemsBean != null) {
                                    itemsBean.setUnitPrice(mEtUnitPrice[j].getText().toString());
                                    itemsBean.setUnitPriceTemp(mEtUnitPrice[j].getText().toString());
                                }
                            }

                            double totalPrice = computedPrice(itemsTemp2);
                            int number = computerdAcount(itemsTemp2);
                            mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrice));
                        }
                    });

                    // Only editable orders get the price popup and the add-giveaway action;
                    // read-only orders disable every input of the row instead.
                    if (isCanEditeBoolean()) {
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
                        // INVISIBLE keeps the link's space in the layout, whereas the other
                        // branches use GONE.
                        mAddGiveaway[i].setVisibility(View.INVISIBLE);
                        mEtReceiptQty[i].setEnabled(false);
                        mEtUnitPrice[i].setFocusable(false);
                        mEtUnitPrice[i].setEnabled(false);
                        mRemark[i].setFocusable(false);
                        mRemark[i].setEnabled(false);
                        mRemark[i].setHint("");
                    }

                    // The order total is recomputed over the whole list after each row, so once
                    // the loop ends it covers every row.
                    double totalPrice = computedPrice(itemsTemp2);
                    int number = computerdAcount(itemsTemp2);
                    mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrice));


                } else if ("查看成本单价".equals(mTag)) {

                    // The cost-price view hides the sum, payment and editor sections, and copies
                    // each item's office into its warehouse fields.
                    itemsbean.setFlagnum(i + "");
                    mLlSum.setVisibility(View.GONE);
                    mLlAddPayment.setVisibility(View.GONE);
                    mLlEditor.setVisibility(View.GONE);
                    MyFrameLayout goodsChildView = (MyFrameLayout) inflater.inflate(R.layout.setunitprice_item, null);
                    mLlGoodsContainer.addView(goodsChildView);
                    goodsChildView.setTag(i);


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


                    // A row counts as IMEI when its flag is "1" or when it carries any IMEI codes,
                    // even if the flag says otherwise.
                    if ("1".equals(itemsbean.getImeiFlag()) || itemsbean.getImeiCodes() != null) {
                        hasImei = true;
                        mEtReceiptQty[i].setFocusable(false);
                        mEtReceiptQty[i].setFocusableInTouchMode(false);
                    } else {
                        mSpImei[i].setVisibility(View.INVISIBLE);
                        hasImei = false;

                        // For non-IMEI rows the bean's total is recomputed from its stored unit
                        // price and stored quantity; for example 12.5 × 4 gives 50, stored through
                        // df.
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
                                    double totalPrice = unitPriceDouble * receiptQtyDouble;
                                    itemsBean.setTotalPrice(df.format(totalPrice));
                                }
                            }
                        });
                    }


                    // Editable cost rows show the unit price as an editable field and lock the
                    // quantity, which is reopened below for non-IMEI rows.
                    if (isCanEditeBoolean()) {

                        mEtUnitPrice[i].setText("" + df.format(Double.parseDouble(itemsbean.getUnitPrice())));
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
                                // Empty input clears the price. Otherwise the popup shows the
                                // bean's price before this edit as the original cost, or a zero
                                // warning when the text is "0", and only then does the bean take
                                // the new text.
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

                                // The total is recomputed only when both price and quantity on the
                                // bean are non-empty, so clearing the price leaves the previous
                                // total on the bean.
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
                        // Read-only cost rows show the real unit price unless permission checking
                        // is on and hasPermission denies it, in which case the field is blanked
                        // and shows "***".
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
            // Return views lock the customer fields and build their rows from itemsTemp1 with the
            // record layout.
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

                // Normalises the giveaway flag so exactly "T" stays "T" and anything else, null
                // included, becomes "F".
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

                // Gift rows are drawn in blue with a gift marker after the name.
                if ("T".equals(itemsBean.getGiveawayFlag())) {
                    mTvGoodsType[i].setTextColor(Color.parseColor("#3498DB"));
                    mTvGoodsType[i].setText(itemsBean.getNameSpec() + "（赠）");
                    mTvGoodsType[i].setTextSize(14);
                }


                mTvGoodsColorImei[i] = (TextView) goodsChildView.findViewById(R.id.et_goods_color_imei);
                mTvGoodsColorImei[i].setTag(i);

                mEtReceiptQty[i] = (EditText) goodsChildView.findViewById(R.id.et_receiptQty);
                mEtReceiptQty[i].setTag(i);
                // Quantities are stored negative for returns and shown as absolute values, so "-2"
                // appears as 2.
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
                // The row total is written only when the stored total starts with "-", with that
                // sign removed; for example "-99.5" is shown as 99.5.
                if (itemsBean.getTotalPrice().startsWith("-")) {

                    mETotalPrice[i].setText(df.format(Double.parseDouble(itemsBean.getTotalPrice().substring(1))));
                }

                mLlGiveawayContainer[i] = (LinearLayout) goodsChildView.findViewById(R.id.ll_giveaway_container);
                mLlGiveawayContainer[i].setTag(i);

                mAddGiveaway[i] = (TextView) goodsChildView.findViewById(R.id.add_giveaway);
                mAddGiveaway[i].setTag(i);
                // On return rows the giveaway link shows the original sale price instead of acting
                // as a button.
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
                    // Return rows use the second cost slot for the price-difference gross profit
                    // and hide the other two profit fields.
                    giveCostTotalPrice[i].setText("价差毛利:" + df.format(itemsBean.getGrossprofit()));

                    grossprofit[i].setVisibility(View.GONE);
                    grossProfitBalanceAmount[i].setVisibility(View.GONE);

                } else {

                    mCostGrossLay[i].setVisibility(View.GONE);
                }


                // Coupon rows are treated like IMEI rows: quantity locked and the coupon
                // description shown; the row name carries the coupon type name in brackets.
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

                // Security-service rows in a retail return view are highlighted and open their
                // service details when tapped, using the row index kept in the view's tag.
                if ("SecurityService".equals(itemsBean.getSalesType())
                        && "查看零售退回".equals(mTag)) {
                    mTvGoodsType[i].setTextColor(Color.parseColor("#ff6a3f"));
                    mTvGoodsType[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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

                // Return totals are taken as absolute values and shown with a leading minus, so a
                // computed 300 or -300 both appear as ￥ -300.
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
                    // Gift rows keep their price locked even in editable orders.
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
                            // Empty quantity is stored as "0". The order total, row total and
                            // summary are then refreshed, and for retail returns the refund amount
                            // is mirrored into the first payment field when it exists.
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
                            // Same leading-dot handling as the other price watchers; the new
                            // price, or "" when empty, goes onto the bean before the totals are
                            // refreshed.
                            ItemsBean itemsBean = getItemsBean(itemsTemp1, j);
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
                    // Read-only return rows disable quantity, price and remark input.
                    mEtReceiptQty[i].setEnabled(false);
                    mEtUnitPrice[i].setFocusable(false);
                    mEtUnitPrice[i].setEnabled(false);
                    mRemark[i].setFocusable(false);
                    mRemark[i].setEnabled(false);
                    mRemark[i].setHint("");
                }

            }
        }


        // Only the wholesale, retail-return, exchange and wholesale-return views show payments.
        // The add-payment row is hidden for the wholesale view, and for exchanges only when price
        // is below zero, because && binds tighter than ||.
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

            // itemsBeanList must already exist; it is cleared so the order's payments replace any
            // previous list.
            itemsBeanList.clear();

            if (data.getBiItems() != null && data.getBiItems().size() > 0) {
                itemsBeanList.addAll(data.getBiItems());

                zjInt = itemsBeanList.size();
                double totalPrices = 0;
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    //付款方式
                    BiItemsBean biItemsBean = itemsBeanList.get(i);
                    biItemsBean.setFlagnum(i + "");

                    // Captured so the amount watcher updates this row's payment bean.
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

                    // The payment-mode button shows its image only for payments with a trade id
                    // whose trade status is "SUCCESS".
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
                                // Typing in any payment field writes the amount ("0" when empty)
                                // to its bean, then re-sums every payment field for the account
                                // total; for example 50 and an empty field give 50.
                                if (s.toString().startsWith(".")) {
                                    mEtPrices[number].setText("0.");
                                    CharSequence charSequence = mEtPrices[number].getText();
                                    if (charSequence instanceof Spannable) {
                                        Spannable spanText = (Spannable) charSequence;
                                        Selection.setSelection(spanText, charSequence.length());
                                    }
                                }
                                if ("".equals(s.toString())) {
                                    getBiItemsBean(number).setBankrollPrice("0");
                                } else {
                                    getBiItemsBean(number).setBankrollPrice(s.toString());
                                }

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

                        // Payment modes can be re-chosen (request code 101, with the row index as
                        // "num") except in the wholesale view and in exchanges with a negative
                        // price; in those cases the row is locked.
                        if (!"查看批发单".equals(mTag)
                                && (!"查看零售换货".equals(mTag) || !(price < 0))) {
                            mSpModeOfPayments[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
                        // Read-only orders lock every payment row.
                        mSpModeOfPayments[i].setImageDrawable();
                        mSpModeOfPayments[i].setClickable(false);
                        mEtPrices[i].setClickable(false);
                        mEtPrices[i].setFocusable(false);
                        mEtPrices[i].setEnabled(false);
                    }

                    // The initial account total adds up the amounts just written, so each must be
                    // text that Double.parseDouble can read.
                    totalPrices = totalPrices + Double.parseDouble(mEtPrices[i].getText().toString());

                }
                mTvAccounts.setText("￥" + df.format(totalPrices));

            } else if (isCanEditeBoolean()) {
                if ("查看批发单".equals(mTag)
                        || "查看零售退回".equals(mTag)
                        || "查看批发退回".equals(mTag)) {
                    if (zjInt == 0) {
                        addMorePayment();
                    }
                }
            }
        }

    }

}
