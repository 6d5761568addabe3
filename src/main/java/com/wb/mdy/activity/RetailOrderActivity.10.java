package com.wb.mdy.activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.MyFrameLayout;
import com.xys.libzxing.zxing.utils.ItemsBean;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 零售开单
 */

public class RetailOrderActivity extends BaseActionBarActivity {


    ImageView mIvCustomerPhone;
    TextView mTvCustomerPhone;
    ImageView mIvCustomerName;
    TextView mTvCustomerName;
    TextView mEtGoodsType;
    LinearLayout mLlGoodsContainer;
    DrawableLeftCenterTextView mDraft;
    DrawableLeftCenterTextView mSubmit;
    TextView mTvSum;
    TextView mTvReceivablesOrAccountsPayable;
    DrawableLeftCenterTextView mSubmitSprint;
    LinearLayout mLlReturnGoodsContainer;

    private boolean isOne;
    private List<ItemsBean> items;
    private String isAudting;
    private String unitsDataId;
    private String unitsDataName;
    private String mTag;
    private boolean hasAddReturnGoods;

    private List<ItemsBean> itemsTemp1 = new ArrayList<>();
    private List<ItemsBean> itemsTemp2 = new ArrayList<>();
    private boolean hasImei;
    private PopupWindow popupWindow;
    private TextView popWindow;
    private DecimalFormat df;
    private double price;
    private boolean mOrderMianIsMove;


    private EditText[] mEtPrices;
    private TextView[] mTvReturnGoodsType;
    private TextView[] mTvReturnGoodsColorImei;
    private EditText[] mEtReturnReceiptQty;
    private EditText[] mEtReturnUnitPrice;
    private TextView[] mEReturnTotalPrice;
    private LinearLayout[] mLlReturnGiveawayContainer;
    private TextView[] mAddReturnGiveaway;
    private EditText[] mReturnRemark;

    private LinearLayout[] mCostGrossLay;
    private TextView[] costTotalPrice;
    private TextView[] giveCostTotalPrice;
    private TextView[] grossprofit;
    private TextView[] grossProfitBalanceAmount;

    private String customerName, customerId, mobile, sex;


    /**
     * Rebuilds the returned-goods rows from the given list. Earlier rows are dropped first, so
     * each call replaces the on-screen list and never appends to it. Row i writes into index i of
     * the per-row view arrays, so those arrays must be at least items.size() long.
     */
    private void addReturnGoods(final List<ItemsBean> items) {

        // Views are removed only when itemsTemp1 already held entries. A first call therefore
        // leaves any existing children of the container in place.
        if (itemsTemp1.size() > 0) {
            itemsTemp1.clear();
            // Exchange modes draw return rows in mLlReturnGoodsContainer and every other mode uses
            // mLlGoodsContainer. This same split is repeated for removal, for adding rows and in
            // the null branch, so all four places must stay in step.
            if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                mLlReturnGoodsContainer.removeAllViews();
            } else {
                mLlGoodsContainer.removeAllViews();
            }
        }
        if ("批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
            // The counterpart is taken from the first item only while none is set yet. Once
            // chosen, later calls never overwrite it. items.get(0) runs before the null check
            // further down, so a null or empty list fails here.
            if (unitsDataId == null) {
                unitsDataId = items.get(0).getCustomerId();
                unitsDataName = items.get(0).getCustomerName();
                mEtGoodsType.setText(unitsDataName);
            }
        } else {
            //设置客户
            if (customerId == null) {
                // Customer fields are filled from the first item only while customerId is still
                // null. The customer views are locked once isOne handling runs at the end.
                mTvCustomerName.setText(items.get(0).getCustomerName());
                mTvCustomerPhone.setText(items.get(0).getCustomerMobile());
                customerId = items.get(0).getCustomerId();
                customerName = items.get(0).getCustomerName();
                mobile = items.get(0).getCustomerMobile();
                sex = items.get(0).getSex();
            }
        }
        // This null check comes after items.get(0) was already called above, so a null list never
        // reaches it.
        if (items != null) {
            itemsTemp1.addAll(items);

            for (int i = 0; i < itemsTemp1.size(); i++) {
                final ItemsBean itemsBean = itemsTemp1.get(i);
                // Flagnum records the row position, and each row view is tagged with the same i.
                // Listeners resolve their row through this index via getItemsBean.
                itemsBean.setFlagnum("" + i);
                // Keeps the originally sold quantity in ReceiptQtyTemp. The quantity watcher reads
                // it back as the upper bound for what may be returned.
                itemsBean.setReceiptQtyTemp("" + items.get(i).getReceiptQty());
                // The original price is written only when it is not already set. Rebuilding rows
                // therefore keeps the first recorded sale price, even after UnitPrice is changed
                // below.
                if (TextUtils.isEmpty(itemsBean.getUnitPriceTemp())) {
                    itemsBean.setUnitPriceTemp("" + items.get(i).getUnitPrice());
                }
                if (items.get(i).getUnitPricePrevious() != null) {
                    itemsBean.setUnitPricePrevious(items.get(i).getUnitPricePrevious());
                }

                // In a new exchange, returned lines begin at a unit price of 0 until a price is
                // entered.
                if ("零售换货".equals(mTag)) {
                    itemsBean.setUnitPrice("0");
                }

                //unitId 也取 unitName 的值
                itemsBean.setUnitName("" + items.get(i).getUnitName());
                // The unit id is set from the unit name on purpose. A null name becomes the text
                // "null" through string concatenation.
                itemsBean.setUnitId("" + items.get(i).getUnitName());
                if (items.get(i).getRemarks() != null) {
                    itemsBean.setRemarks("" + items.get(i).getRemarks());
                }
                // Normalizes the giveaway flag so every row holds either "T" or "F". A null or
                // unknown value counts as not a giveaway.
                if ("T".equals(items.get(i).getGiveawayFlag())) {
                    itemsBean.setGiveawayFlag("T");
                } else {
                    itemsBean.setGiveawayFlag("F");
                }
                // Dates that are present are blanked rather than nulled, so the item no longer
                // carries the original bill's timestamps.
                if (itemsBean.getCreateDate() != null) {
                    itemsBean.setCreateDate("");
                }
                if (itemsBean.getModifyDate() != null) {
                    itemsBean.setModifyDate("");
                }

                //零售退回、换货时设置销售类型
                if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)
                        || "零售退回".equals(mTag) || "查看零售退回".equals(mTag)) {
                    // In return and exchange modes, each line's sales type follows its bill type.
                    // Coupons map to ReturnCouponOut, security services keep their type, and
                    // everything else becomes ReturnOut.
                    if ("CouponOut".equals(itemsBean.getBillType())) {
                        itemsBean.setSalesType("ReturnCouponOut");
                    } else if ("SecurityService".equals(itemsBean.getBillType())) {
                        itemsBean.setSalesType("SecurityService");
                    } else {
                        itemsBean.setSalesType("ReturnOut");
                    }
                }
                final MyFrameLayout goodsChildView = (MyFrameLayout) View.inflate(this, R.layout.record_goods_item, null);//每次都都会创建新的view
                if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                    mLlReturnGoodsContainer.addView(goodsChildView);
                } else {
                    mLlGoodsContainer.addView(goodsChildView);
                }
                // The row index tag is what delete handlers and listeners use to find the matching
                // itemsTemp1 entry.
                goodsChildView.setTag(i);
                if ("零售换货".equals(mTag)) {
                    delReturnGoods(goodsChildView, "1");
                } else if ("查看零售换货".equals(mTag)) {
                    // In view modes, the delete action is attached only when the user may edit.
                    if (isCanEditeBoolean())
                        delReturnGoods(goodsChildView, "1");
                } else if ("零售退回".equals(mTag) || "批发退回".equals(mTag)) {
                    delGoods("itemsTemp1", goodsChildView);
                } else if ("查看零售退回".equals(mTag) || "查看批发退回".equals(mTag)) {
                    if (isCanEditeBoolean())
                        delGoods("itemsTemp1", goodsChildView);
                }

                mTvReturnGoodsType[i] = (TextView) goodsChildView.findViewById(R.id.tv_goodsType);
                mTvReturnGoodsType[i].setTag(i);
                mTvReturnGoodsColorImei[i] = (TextView) goodsChildView.findViewById(R.id.et_goods_color_imei);
                mTvReturnGoodsColorImei[i].setTag(i);
                mEtReturnReceiptQty[i] = (EditText) goodsChildView.findViewById(R.id.et_receiptQty);
                mEtReturnReceiptQty[i].setTag(i);
                mEtReturnUnitPrice[i] = (EditText) goodsChildView.findViewById(R.id.et_unitPrice);
                mEtReturnUnitPrice[i].setTag(i);
                mEReturnTotalPrice[i] = (TextView) goodsChildView.findViewById(R.id.et_totalPrice);
                mEReturnTotalPrice[i].setTag(i);
                mLlReturnGiveawayContainer[i] = (LinearLayout) goodsChildView.findViewById(R.id.ll_giveaway_container);
                mLlReturnGiveawayContainer[i].setTag(i);
                mAddReturnGiveaway[i] = (TextView) goodsChildView.findViewById(R.id.add_giveaway);
                mAddReturnGiveaway[i].setTag(i);
                // Parses UnitPriceTemp directly. An empty or non-numeric value throws here,
                // because this line does not check for emptiness.
                mAddReturnGiveaway[i].setText("原销售价：￥" + df.format(Double.parseDouble(itemsBean.getUnitPriceTemp())));
                mReturnRemark[i] = (EditText) goodsChildView.findViewById(R.id.remark);
                mReturnRemark[i].setTag(i);

                mCostGrossLay[i] = (LinearLayout) goodsChildView.findViewById(R.id.cost_gross_lay);
                mCostGrossLay[i].setTag(i);

                // The cost and gross-profit block is shown only when showCostGrossLay() allows it.
                // Only then are these four array slots filled, so elsewhere they may still hold
                // null for this row.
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

                    costTotalPrice[i].setText("成本金额:" + df.format(
                            itemsBean.getCostTotalPrice()));
                    giveCostTotalPrice[i].setText("价差毛利:" + df.format(itemsBean.getGrossprofit()));
                    grossprofit[i].setVisibility(View.GONE);
                    grossProfitBalanceAmount[i].setVisibility(View.GONE);
                } else {
                    mCostGrossLay[i].setVisibility(View.GONE);
                }

                // Giveaway rows have a fixed price of 0 and cannot be edited. They get no price
                // focus listener and no edit background.
                if ("T".equals(itemsBean.getGiveawayFlag())) {
                    mEtReturnUnitPrice[i].setText("0");
                    mEtReturnUnitPrice[i].setEnabled(false);
                    mEtReturnReceiptQty[i].setEnabled(false);
                } else {
                    if ("查看零售换货".equals(mTag)) {
                        // When viewing an exchange, the stored price is shown only on the first
                        // load (isOne). Without edit rights the field is locked.
                        if (isOne) {
                            mEtReturnUnitPrice[i].setText("" + df.format(Double.parseDouble(itemsBean.getUnitPrice())));
                            getTatalPrice(itemsBean, mEReturnTotalPrice[i]);
                            if (!isCanEditeBoolean()) {
                                mEtReturnUnitPrice[i].setFocusable(false);
                                mEtReturnUnitPrice[i].setEnabled(false);
                            }
                        }
                    }
                    // If a previously entered price exists, it takes priority over the default
                    // price. It is written back through the field so UnitPrice holds the formatted
                    // text, for example "12.5" becomes "12.50" if df uses two decimals.
                    if (!TextUtils.isEmpty(itemsBean.getUnitPricePrevious())) {
                        mEtReturnUnitPrice[i].setText(df.format(Double.parseDouble(itemsBean.getUnitPricePrevious())));
                        itemsBean.setUnitPrice(mEtReturnUnitPrice[i].getText().toString());
                        getTatalPrice(itemsBean, mEReturnTotalPrice[i]);
                    } else {
                        mEReturnTotalPrice[i].setFocusable(true);
                    }
                    mEtReturnUnitPrice[i].measure(0, 0);
                    mEtReturnUnitPrice[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            //通过传过来的View参数获取当前的item
                            ItemsBean itemsBean = getItemsBean(itemsTemp1, (int) v.getTag());
                            // The original-price popup shows only while the field has focus and
                            // the order is not moving. Any other focus change dismisses it.
                            if (hasFocus && !mOrderMianIsMove) {
                                if (!TextUtils.isEmpty(itemsBean.getUnitPriceTemp())) {
                                    popWindow.setText("原销售价:" + df.format(Double.parseDouble(itemsBean.getUnitPriceTemp())));
                                } else {
                                    popWindow.setText("原销售价:");
                                }
                                // A y offset of minus twice the field height places the popup
                                // above the field instead of below it.
                                popupWindow.showAsDropDown(mEtReturnUnitPrice[(int) v.getTag()], 0, -mEtReturnUnitPrice[(int) v.getTag()].getHeight() * 2);
                            } else {
                                popupWindow.dismiss();
                            }
                        }
                    });
                    //只有编辑权限后价格才能变
                    if ("查看零售换货".equals(mTag)) {
                        if (isCanEditeBoolean()) {
                            mEtReturnUnitPrice[i].setBackgroundResource(R.drawable.rectangle);
                        }
                    } else {
                        mEtReturnUnitPrice[i].setBackgroundResource(R.drawable.rectangle);
                    }
                }
                if (itemsBean.getRemarks() != null) {
                    mReturnRemark[i].setText(itemsBean.getRemarks());
                }


                //赋值
                if ("CouponOut".equals(itemsBean.getSalesType()) || "CouponOut".equals(itemsBean.getBillType())) {
                    if ("T".equals(itemsBean.getGiveawayFlag())) {
                        mTvReturnGoodsType[i].setTextColor(Color.parseColor("#3498DB"));
                        mTvReturnGoodsType[i].setText(itemsBean.getNameSpec() + "[" + itemsBean.getCouponTypeName() + "]（赠）");
                        mTvReturnGoodsType[i].setTextSize(14);
                    } else {
                        mTvReturnGoodsType[i].setText(itemsBean.getNameSpec() + "[" + itemsBean.getCouponTypeName() + "]");
                    }
                    //券不能编辑数量
                    mEtReturnReceiptQty[i].setEnabled(false);
                    mTvReturnGoodsColorImei[i].setText(TextUtils.isEmpty(itemsBean.getCouponDesc()) ? "" : itemsBean.getCouponDesc());//服务说明
                    // Coupon quantities show as a positive value, since returns may store negative
                    // quantities. The field stays disabled.
                    mEtReturnReceiptQty[i].setText("" + df.format(Math.abs(Double.parseDouble(itemsBean.getReceiptQty()))));
                    mEtReturnReceiptQty[i].setEnabled(false);
                    mEtReturnReceiptQty[i].setFocusable(false);
                } else {
                    mTvReturnGoodsType[i].setText(itemsBean.getNameSpec());
                    if ("T".equals(itemsBean.getGiveawayFlag())) {
                        mTvReturnGoodsType[i].setTextColor(Color.parseColor("#3498DB"));
                        mTvReturnGoodsType[i].setText(itemsBean.getNameSpec() + "（赠）");
                        mTvReturnGoodsType[i].setTextSize(14);
                    }
                    // Quantity is fixed for IMEI-tracked goods, because the serial numbers define
                    // it. hasImei keeps only the value from the last row processed.
                    if ("1".equals(itemsBean.getImeiFlag())) {
                        hasImei = true;
                        mTvReturnGoodsColorImei[i].setText(itemsBean.getColorLabel() + "  " + itemsBean.getImeiCodes());
                        mTvReturnGoodsColorImei[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toSeeImei(itemsTemp1, view);
                            }
                        });
                        //设置串号商品不可编辑数量
                        mEtReturnReceiptQty[i].setText("" + df.format(Math.abs(Double.parseDouble(itemsBean.getReceiptQty()))));
                        mEtReturnReceiptQty[i].setEnabled(false);
                        mEtReturnReceiptQty[i].setFocusable(false);
                        mEtReturnReceiptQty[i].setFocusableInTouchMode(false);
                    } else {
                        int s1 = 0;
                        // The amount still returnable is the sold quantity minus the quantity
                        // already returned. For example, 5 sold and 2 returned gives 3. Both
                        // values go through df.format before Integer.parseInt, so a format that
                        // yields decimals or grouping would throw.
                        if (!TextUtils.isEmpty(itemsBean.getReturnedQty())) {
                            if (!TextUtils.isEmpty(itemsBean.getReceiptQtyTemp()))
                                s1 = Math.abs(Integer.parseInt(df.format(Double.parseDouble(itemsBean.getReceiptQtyTemp())) + ""));

                            int s2 = Math.abs(Integer.parseInt(df.format(Double.parseDouble(itemsBean.getReturnedQty())) + ""));

                            int i1 = s1 - s2;
                            mEtReturnReceiptQty[i].setText(i1 + "");
                        } else
                            if (!TextUtils.isEmpty(itemsBean.getReceiptQty())) {
                                mEtReturnReceiptQty[i].setText("" + df.format(Math.abs(Double.parseDouble(itemsBean.getReceiptQty()))));
                            }
                        hasImei = false;
                        mTvReturnGoodsColorImei[i].setText(TextUtils.isEmpty(itemsBean.getColorLabel()) ? "" : itemsBean.getColorLabel());
                        if ("T".equals(itemsBean.getGiveawayFlag())) {
                            //如果是赠送的话  数量不能编辑
                            mEtReturnReceiptQty[i].setEnabled(false);
                            mEtReturnReceiptQty[i].setFocusable(false);
                            mEtReturnReceiptQty[i].setFocusableInTouchMode(false);
                        } else {

                            // Ordinary goods can have their quantity edited only when
                            // isCanEditeBoolean() allows it.
                            if (isCanEditeBoolean()) {
                                //可编辑数量
                                mEtReturnReceiptQty[i].setEnabled(true);
                                mEtReturnReceiptQty[i].setFocusable(true);
                                mEtReturnReceiptQty[i].setFocusableInTouchMode(true);
                                mEtReturnReceiptQty[i].setHint("输入数量");

                            } else {
                                mEtReturnReceiptQty[i].setEnabled(false);
                                mEtReturnReceiptQty[i].setFocusable(false);
                                mEtReturnReceiptQty[i].setFocusableInTouchMode(false);
                            }

                        }
                    }
                }

                //服务描述详情
                if ("SecurityService".equals(itemsBean.getSalesType()) || "SecurityService".equals(itemsBean.getBillType())) {
                    mTvReturnGoodsType[i].setTextColor(Color.parseColor("#ff6a3f"));
                    mTvReturnGoodsType[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag set earlier to i is read back to find the item, so the
                            // intent carries that row's goods and sales item ids.
                            int tag = Integer.parseInt(v.getTag().toString());
                            ItemsBean itemsBean1 = getItemsBean(itemsTemp1, tag);
                            Intent intent = new Intent(RetailOrderActivity.this, SecurityServiceDescActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("titleName", itemsBean1.getGoodsName());
                            bundle.putString("goodsId", itemsBean1.getGoodsId());
                            bundle.putString("billItemId", itemsBean1.getSalesItemId());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } else {
                    mTvReturnGoodsType[i].setTextColor(Color.parseColor("#333333"));
                }

                if ("零售退回".equals(mTag) || "零售换货".equals(mTag) || "批发退回".equals(mTag)) {
                    mEtReturnReceiptQty[i].setBackgroundResource(R.drawable.rectangle);
                } else {
                    if (isCanEditeBoolean())
                        mEtReturnReceiptQty[i].setBackgroundResource(R.drawable.rectangle);
                }
                mReturnRemark[i].setFocusable(true);
                mReturnRemark[i].setEnabled(true);

                if (!"T".equals(itemsBean.getGiveawayFlag())) {
                    mEtReturnUnitPrice[i].setFocusable(true);
                    mEtReturnUnitPrice[i].setEnabled(true);

                }
                // j freezes the row index for the watchers below, because i keeps changing as the
                // loop runs.
                final int j = i;
                // These results are thrown away. Any effect comes only from whatever the two
                // helper methods do internally.
                Math.abs(computedPrice(itemsTemp1));
                Math.abs(computerdAcount(itemsTemp1));

                //输入数量监听
                mEtReturnReceiptQty[i].addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        //获取这个item对象
                        ItemsBean itemsBean = getItemsBean(itemsTemp1, j);
                        // An empty field resets the quantity to "0" and leaves the totals
                        // unchanged until the next edit.
                        if (!TextUtils.isEmpty(s)) {
                            // Entry is capped at sold minus already returned. A larger value is
                            // replaced with the cap, which fires this watcher again and is then
                            // accepted. Non-integer input such as "1.5" makes Integer.parseInt
                            // throw.
                            int s1 = Math.abs(Integer.parseInt(df.format(Double.parseDouble(itemsBean.getReceiptQtyTemp()))+""));
                            int s2 = 0;
                            if (itemsBean.getReturnedQty() != null)
                                s2 = Math.abs(Integer.parseInt(df.format(Double.parseDouble(itemsBean.getReturnedQty()))+""));
                            int i1 = s1 - s2;

                            if (Integer.parseInt(s.toString()) > i1) {
                                ShowMsg("可退货的数量:" + i1 + "个");
                                mEtReturnReceiptQty[j].setText(i1 + "");
                            } else {
                                itemsBean.setReceiptQty(mEtReturnReceiptQty[j].getText().toString());

                                getTatalPrice(itemsBean, mEReturnTotalPrice[j]);
                                double computedPrice = Math.abs(computedPrice(itemsTemp1));
                                int computerdAcount = Math.abs(computerdAcount(itemsTemp1));
                                double computedPrice2 = 0;
                                //如果有找零商品
                                if (itemsTemp2 != null && itemsTemp2.size() > 0) {
                                    computedPrice2 = Math.abs(computedPrice(itemsTemp2));
                                    Math.abs(computerdAcount(itemsTemp2));
                                    price = computedPrice - computedPrice2;
                                }
                                // Pure returns always show a negative total paid out. Price is not
                                // updated on this path, so the mEtPrices[0] update below for
                                // retail returns uses whatever price held last.
                                if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
                                    mTvSum.setText("共" + computerdAcount + "件商品   ￥ -" + df.format(computedPrice));
                                    //加载颜色
                                    mTvSum.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));
                                    mTvReceivablesOrAccountsPayable.setText("实付");
                                } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                                    mTvSum.setTextColor(Color.parseColor("#00faf6"));
                                    if (computedPrice2 > 0) {
                                        price = computedPrice - computedPrice2;
                                    }
                                    else {
                                        price = computedPrice;
                                    }
                                    //加载颜色
                                    mTvSum.setTextColor(Color.parseColor("#00faf6"));
                                    //需要找零
                                    if (price >= 0) {
                                        mTvSum.setText("￥ -" + df.format(price));
                                        mTvReceivablesOrAccountsPayable.setText("实付");
                                        if (price == 0) {
                                            mTvSum.setText("￥ " + df.format(price));
                                            mTvReceivablesOrAccountsPayable.setText("实收");
                                        }
                                        if (isCanEditeBoolean())
                                            mDraft.setVisibility(View.VISIBLE);
                                        if (!"T".equals(isAudting)) {
                                            mSubmit.setText("提交");
                                            mSubmitSprint.setVisibility(View.VISIBLE);
                                        }

                                    }
                                    //需要收取客户
                                    else {
                                        mTvSum.setText("￥ " + df.format(price));
                                        mTvReceivablesOrAccountsPayable.setText("实收");
                                        SubmitAndPaySet();
                                    }
                                }
                                // The payment amount field receives the absolute net amount, and
                                // only in retail modes where that field exists.
                                if (("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) && mEtPrices[0] != null) {
                                    //实付给客户
                                    mEtPrices[0].setText(df.format(Math.abs(price)));
                                }
                            }
                        } else {//清零
                            itemsBean.setReceiptQty("0");
                        }
                    }
                });

                //输入单价监听
                mEtReturnUnitPrice[i].addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        //获取这个item对象
                        final ItemsBean itemsBean = getItemsBean(itemsTemp1, j);
                        // A leading "." becomes "0.", with the cursor moved to the end. setText
                        // fires this watcher again with the new text.
                        if (s.toString().startsWith(".")) {
                            mEtReturnUnitPrice[j].setText("0.");
                            CharSequence text = mEtReturnUnitPrice[j].getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                        // An empty price clears UnitPrice to "" rather than "0". The row and
                        // summary totals are still recomputed afterward.
                        if (TextUtils.isEmpty(s)) {
                            itemsBean.setUnitPrice("");//清空
                        } else {
                            //如果单价为0 则提醒
                            if ("0".equals(s.toString())) {
                                popWindow.setText("入库单价为0！会造成成本均价不准确！");
                            } else {
                                if (!TextUtils.isEmpty(itemsBean.getUnitPriceTemp())) {
                                    popWindow.setText("原销售价:" + df.format(Double.parseDouble(itemsBean.getUnitPriceTemp())));
                                } else {
                                    popWindow.setText("原销售价:");
                                }
                            }
                            itemsBean.setUnitPrice(mEtReturnUnitPrice[j].getText().toString());
                        }

                        getTatalPrice(itemsBean, mEReturnTotalPrice[j]);

                        double computedPrice = Math.abs(computedPrice(itemsTemp1));
                        int computerdAcount = Math.abs(computerdAcount(itemsTemp1));

                        double computedPrice2 = 0;
                        //如果有找零商品
                        if (itemsTemp2 != null && itemsTemp2.size() > 0) {
                            computedPrice2 = Math.abs(computedPrice(itemsTemp2));
                            Math.abs(computerdAcount(itemsTemp2));
                            price = computedPrice - computedPrice2;
                        }
                        if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
                            mTvSum.setText("共" + computerdAcount + "件商品   ￥ -" + df.format(computedPrice));
                            //加载颜色
                            mTvSum.setTextColor(getResources().getColor(R.color.actionbar_bgcolor));

                            //零售业务才有
                            if (("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) && mEtPrices[0] != null) {
                                //退货实付给客户
                                mEtPrices[0].setText(df.format(Math.abs(computedPrice)));
                            }
                        } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                            mTvSum.setTextColor(Color.parseColor("#00faf6"));
                            if (computedPrice2 > 0) {
                                price = computedPrice - computedPrice2;
                            }
                            else {
                                price = computedPrice;
                            }
                            //加载颜色
                            mTvSum.setTextColor(Color.parseColor("#00faf6"));
                            //需要找零
                            if (price >= 0) {
                                mTvSum.setText("￥ -" + df.format(price));
                                mTvReceivablesOrAccountsPayable.setText("实付");
                                if (price == 0) {
                                    mTvSum.setText("￥ " + df.format(price));
                                    mTvReceivablesOrAccountsPayable.setText("实收");
                                }
                                if (isCanEditeBoolean())
                                    mDraft.setVisibility(View.VISIBLE);
                                if (!"T".equals(isAudting)) {
                                    mSubmit.setText("提交");
                                    mSubmitSprint.setVisibility(View.VISIBLE);
                                }

                            }
                            //需要收取客户
                            else {
                                mTvSum.setText("￥ " + df.format(price));
                                mTvReceivablesOrAccountsPayable.setText("实收");
                                SubmitAndPaySet();
                            }

                            //零售业务才有
                            if (("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) && mEtPrices[0] != null) {
                                //退货实付给客户
                                mEtPrices[0].setText(df.format(Math.abs(price)));
                            }
                        }
                    }
                });

            }
        } else {
            // This clears the field items, not the null parameter. The field must be non-null
            // here, or this call fails.
            this.items.clear();
            if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                mLlReturnGoodsContainer.removeAllViews();
            } else {
                mLlGoodsContainer.removeAllViews();
            }
        }
        //首次加入退货商品后锁定客户
        if (isOne) {
            hasAddReturnGoods = true;
            mIvCustomerPhone.setVisibility(View.GONE);
            mIvCustomerName.setVisibility(View.GONE);
            mTvCustomerPhone.setEnabled(false);
            mTvCustomerName.setEnabled(false);
            isOne = false;
        }
    }

}
