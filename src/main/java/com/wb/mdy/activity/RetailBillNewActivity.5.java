package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.wb.mdy.R;
import com.wb.mdy.model.SecurityServiceListData;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.GiveawayItemsBean;
import com.xys.libzxing.zxing.utils.GradeItemsBean;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;
import com.xys.libzxing.zxing.utils.UseCouponData;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RetailBillNewActivity extends BaseActionBarActivity {

    private List<ItemsBean> itemsTemp;//商品列表
    private String queryOfficeId;

    private TextView[] mTvGoodsName;//标题
    private TextView[] mTvGoodsColor;//颜色
    private TextView[] mTvGoodsImei;//吊牌码
    private TextView[] mGoodsPrice;//单价
    private TextView[] mGoodsTotalPrice;//总价
    private TextView[] mTvCouponDesc;
    private TextView[] mTvRemarks;//备注
    private TextView[] mTvSecurityserviceDesc;//保障服务描述
    private TextView[] mSecurityPrice;//保障服务总价
    private TextView[] mGoodsQty;//数量
    private TextView[] mAddGiveaway;//赠品
    private TextView[] mGoodsTotalQty;//总数量
    private ImageView[] mPhoneIcon;
    private LinearLayout[] mLlCouponLay;
    private LinearLayout[] mLlSecurityserviceLay;
    private LinearLayout[] mSecurityPriceLay;
    private LinearLayout[] mLlGiveawayContainer;
    private LinearLayout[] mLlGiveawayLay;
    private CheckBox[] isCheckBox;
    private int pgInt;//当前商品行序号
    private String mTag = "";
    LinearLayout mLlGoodsContainer;

    TextView mPayPrices;//已经支付金额
    private List<String> useCouponCodes;//优惠券号
    private double hasPayPrice;

    private DecimalFormat df;
    private GradeItemsBean mChooseGradeItemsBean;

    private SecurityServiceListData mSecurityServiceListData;
    private boolean hasSecurityList;
    private String isShowSecurity;

    private int numLay;
    List<String> allImeis;

    private void addGoods(MerchandiseInventoryDataZxing saleSkuData) {//添加商品
        ItemsBean itemsBean = new ItemsBean();
        itemsBean.setFlagnum(pgInt + "");
        itemsBean.setGoodsName(saleSkuData.getName());
        itemsBean.setGoodsId(saleSkuData.getId());
        itemsBean.setSalesType(saleSkuData.getSalesType());
        if ("CouponOut".equals(saleSkuData.getSalesType())) {
            itemsBean.setId("-1");
            itemsBean.setCouponDesc(saleSkuData.getCouponDesc());
            itemsBean.setCouponType(saleSkuData.getCouponType());
            itemsBean.setCouponTypeName(saleSkuData.getCouponTypeName());
            if (!TextUtils.isEmpty(saleSkuData.getShowCouponDesc()))
                itemsBean.setShowCouponDesc(saleSkuData.getShowCouponDesc());
        } else if ("screensaver".equals(saleSkuData.getSalesType())) {
        }
        if (!TextUtils.isEmpty(saleSkuData.getSalesPrice1())) {
            itemsBean.setSalesPrice1(saleSkuData.getSalesPrice1());
        }
        if (!TextUtils.isEmpty(saleSkuData.getSalesPrice2())) {
            itemsBean.setSalesPrice2(saleSkuData.getSalesPrice2());
        }
        if (!TextUtils.isEmpty(saleSkuData.getSalesPrice3())) {
            itemsBean.setSalesPrice3(saleSkuData.getSalesPrice3());
        }
        itemsBean.setReceiptQty(saleSkuData.getReceiptQty());
        itemsBean.setMaxQty(saleSkuData.getMaxQty());
        itemsBean.setStockNum(saleSkuData.getStockNum());
        itemsBean.setGoodsTypeType(saleSkuData.getType());
        itemsBean.setUnitName(saleSkuData.getUnitName());
        itemsBean.setUnitId(saleSkuData.getUnitId());
        itemsBean.setImeiFlag(saleSkuData.getImeiFlag());
        itemsBean.setAssistNum(saleSkuData.getAssistNum());
        itemsBean.setImeiAssistItems(saleSkuData.getImeiAssistItems());
        itemsBean.setIsImeiAssist(saleSkuData.getIsImeiAssist());
        itemsBean.setImeiCodes(TextUtils.isEmpty(saleSkuData.getImei()) ? "" : saleSkuData.getImei());
        itemsBean.setColor(saleSkuData.getColor());
        itemsBean.setColorLabel(saleSkuData.getColorLabel());
        itemsBean.setSpec(saleSkuData.getSpec());
        itemsBean.setSpecLabel(saleSkuData.getSpecLabel());
        itemsBean.setRemarks(saleSkuData.getRemarks());
        itemsBean.setUnitPrice(saleSkuData.getUnitPrice());
        itemsBean.setSalesPrice1(saleSkuData.getSalesPrice1());
        itemsBean.setLastPrice(saleSkuData.getLastPrice());
        itemsBean.setShowPrice(saleSkuData.getShowPrice());
        itemsBean.setHasCoupon(saleSkuData.isHasCoupon());
        itemsBean.setOrderCoupon(saleSkuData.isOrderCoupon());
        itemsBean.setWsvcItems(saleSkuData.getWsvcItems());
        itemsBean.setScreensaverItems(saleSkuData.getScreensaverItems());
        itemsBean.setGiveawayItems(saleSkuData.getGiveawayItems());
        itemsBean.setInsuranceType(saleSkuData.getInsuranceType());
        itemsBean.setHasSecurityItems(saleSkuData.isHasSecurityItems());
        itemsBean.setSecurityItems(saleSkuData.getSecurityItems());

        // The item is appended before the row-limit check. It is in itemsTemp even when the method
        // returns early.
        itemsTemp.add(itemsBean);

        // With pgInt starting at 0, a row is drawn only while pgInt + 1 <= numLay - 1. Example:
        // numLay 5 allows rows 0 to 3. At pgInt 4 the toast appears and the method returns before
        // inflating a row or incrementing pgInt.
        if (pgInt + 1 > numLay - 1) {//个数有限制
            ToastUtil.showToast("最多能添加" + numLay + "组商品");
            return;
        }
        View goodsChild = View.inflate(RetailBillNewActivity.this, R.layout.retail_add_goods_item, null);
        mLlGoodsContainer.addView(goodsChild);
        // The row index is stored as the view tag. Click handlers read it back with
        // Integer.parseInt(getTag().toString()) to find the matching ItemsBean and the matching
        // slot in each per-row view array.
        goodsChild.setTag(pgInt);
        // Retail bills always get the delete handler. Other bill types get it only when editing is
        // allowed.
        if ("零售单".equals(mTag)){
            delGoods("itemsTemp", goodsChild);
        } else {
            if (isCanEditeBoolean()){
                delGoods("itemsTemp", goodsChild);
            }
        }
        if (isCanEditeBoolean()){
            goodsChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToChooseStockGoods(v);
                }
            });
        }

        // Each sales type fills only its own view slots. For other types, entries such as
        // mLlCouponLay[pgInt] stay null.
        if ("CouponOut".equals(itemsBean.getSalesType())) {//赠送优惠券
            mPhoneIcon[pgInt] = ((ImageView) goodsChild.findViewById(R.id.phone_icon));
            mPhoneIcon[pgInt].setImageResource(R.drawable.coupon_desc_icon);
        } else if ("screensaver".equals(itemsBean.getSalesType())) {//屏保险
            mPhoneIcon[pgInt] = ((ImageView) goodsChild.findViewById(R.id.phone_icon));
            if ("PICC".equals(itemsBean.getInsuranceType())) {
                mPhoneIcon[pgInt].setImageResource(R.drawable.picc_bigger);
            } else {
                mPhoneIcon[pgInt].setImageResource(R.drawable.zhihuanzhanggui_bigger);
            }
        } else if ("SalesOut".equals(itemsBean.getSalesType())) {//商品
            //显示优惠券
            mLlCouponLay[pgInt] = ((LinearLayout) goodsChild.findViewById(R.id.ll_coupon_lay));
            mLlCouponLay[pgInt].setTag(pgInt);
            mLlCouponLay[pgInt].setVisibility(View.VISIBLE);
            mTvCouponDesc[pgInt] = ((TextView) goodsChild.findViewById(R.id.tv_coupon_desc));
            mTvCouponDesc[pgInt].setTag(pgInt);
            if (itemsBean.isHasCoupon()) {
                // When HasCoupon is true, the first element of WsvcItems is expected to be a
                // UseCouponData.
                UseCouponData useCouponData = (UseCouponData) itemsBean.getWsvcItems().get(0);
                if (!TextUtils.isEmpty(useCouponData.getSummary())) {
                    mTvCouponDesc[pgInt].setText(useCouponData.getSummary());
                    // Each coupon code is recorded once. Voucher-type coupons are never added to
                    // useCouponCodes.
                    if (!useCouponCodes.contains(useCouponData.getCouponCode()) && !"couponTypeVouchers".equals(useCouponData.getCouponType())) {
                        useCouponCodes.add(useCouponData.getCouponCode());
                    }
                    // Only group, mall and integral coupons count as already paid online. Their
                    // totals add up in hasPayPrice across all rows.
                    if ("couponTypeGroup".equals(useCouponData.getCouponType()) || "couponTypeMall".equals(useCouponData.getCouponType()) || "couponTypeIntegral".equals(useCouponData.getCouponType())) {
                        hasPayPrice += useCouponData.getTotalPrice();
                        if (hasPayPrice > 0) {
                            mPayPrices.setText("已在线支付：" + df.format(hasPayPrice));
                            mPayPrices.setVisibility(View.VISIBLE);
                        } else {
                            mPayPrices.setText("");
                            mPayPrices.setVisibility(View.GONE);
                        }
                    }
                }
            }
            mLlCouponLay[pgInt].setOnClickListener(new View.OnClickListener() {//增加优惠券
                @Override
                public void onClick(View v) {

                    // The tag is the row index set when the row was built. It selects both the
                    // item in itemsTemp and the entries of mTvCouponDesc and mGoodsTotalPrice.
                    int tag = Integer.parseInt(v.getTag().toString());

                    final ItemsBean itemsBean1 = getItemsBean(itemsTemp, tag);

                    // The checks run in this order. A mall-order coupon can never be changed. A
                    // quantity above 1 blocks both adding and removing a coupon. Only after these
                    // does an existing coupon lead to the delete dialog.
                    if (itemsBean1.isOrderCoupon()) {
                        ShowMsg("商城订单优惠券不可修改");
                    } else if (Double.parseDouble(itemsBean1.getReceiptQty()) > 1) {
                        ShowMsg("参与优惠活动的商品，数量必须为1,请修改再试!");
                    } else if (itemsBean1.isHasCoupon()) {//删除
                        new CustomerDialog(RetailBillNewActivity.this, "确定要删除该优惠券？", false) {
                            @Override
                            protected void btnComfirmEvent(AlertDialog alertDialog, String s) {
                                // Confirming the delete undoes what attaching the coupon did. The
                                // code is released from useCouponCodes, the unit price goes back
                                // to ShowPrice, and the row and bill totals are recomputed.
                                // wsvcItems is cleared last because the group refund below still
                                // reads its first element.
                                useCouponCodes.remove(((UseCouponData) itemsBean1.getWsvcItems().get(0)).getCouponCode());
                                itemsBean1.setUnitPrice(itemsBean1.getShowPrice());
                                mTvCouponDesc[tag].setText("");
                                setmGoodsTotalPriceText(mGoodsTotalPrice[tag], itemsBean);
                                computerTotalPrices();
                                if (itemsBean1.isGroup()) {
                                    // This subtracts the prepaid amount that was added when the
                                    // coupon was shown. When the result is zero or less, the
                                    // online-paid label is hidden instead of showing a
                                    // non-positive amount.
                                    hasPayPrice -= ((UseCouponData) itemsBean1.getWsvcItems().get(0)).getTotalPrice();
                                    if (hasPayPrice > 0) {
                                        mPayPrices.setText("已在线支付：" + df.format(hasPayPrice));
                                        mPayPrices.setVisibility(View.VISIBLE);
                                    } else {
                                        mPayPrices.setText("");
                                        mPayPrices.setVisibility(View.GONE);
                                    }
                                }
                                itemsBean1.setWsvcItems(null);
                                itemsBean1.setHasCoupon(false);
                                alertDialog.dismiss();
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog alertDialog, String s) {
                                alertDialog.dismiss();
                            }
                        };
                    } else {

                        String unitPrice = "";
                        // When ShowPrice is empty, the current unit price is saved as ShowPrice
                        // first. A later coupon delete can then restore the undiscounted price
                        // from ShowPrice.
                        if (TextUtils.isEmpty(itemsBean1.getShowPrice())) {
                            unitPrice = itemsBean1.getUnitPrice();
                        } else {
                            unitPrice = itemsBean1.getShowPrice();
                        }
                        itemsBean1.setShowPrice(unitPrice);
                        checkActivityGoodsTypeValid(itemsBean1.getGoodsId(), unitPrice, v.getTag().toString());
                    }
                }
            });

            if ("1".equals(itemsBean.getImeiFlag())) {//如果是手机就显示保障服务
                //保障服务
                mLlSecurityserviceLay[pgInt] = ((LinearLayout) goodsChild.findViewById(R.id.ll_SecurityService_lay));
                mLlSecurityserviceLay[pgInt].setTag(pgInt);
                mLlSecurityserviceLay[pgInt].setVisibility(View.VISIBLE);
                mTvSecurityserviceDesc[pgInt] = ((TextView) goodsChild.findViewById(R.id.tv_SecurityService_desc));
                mTvSecurityserviceDesc[pgInt].setTag(pgInt);
                //保障服务金额
                mSecurityPriceLay[pgInt] = ((LinearLayout) goodsChild.findViewById(R.id.security_price_lay));
                mSecurityPriceLay[pgInt].setTag(pgInt);
                mSecurityPrice[pgInt] = ((TextView) goodsChild.findViewById(R.id.security_price));
                mSecurityPrice[pgInt].setTag(pgInt);
                //是否买保障服务多选框
                isCheckBox[pgInt] = ((CheckBox) goodsChild.findViewById(R.id.isCheckBox));
                isCheckBox[pgInt].setTag(pgInt);
                // The security-service controls work only when the feature flag is exactly "T",
                // the service list has loaded and hasSecurityList is set. Otherwise the checkbox
                // is disabled and tapping the row shows a message.
                if ("T".equals(isShowSecurity) && mSecurityServiceListData != null && hasSecurityList) {//显示保障服务
                    // A row without security items still gets a default grade chosen so it can
                    // show a price. The price stays grey until the checkbox is ticked.
                    if (!itemsBean.isHasSecurityItems()) {
                        getChooseGradaItem(itemsBean, pgInt);
                        mSecurityPrice[pgInt].setTextColor(Color.parseColor("#cccccc"));
                    }
                    mSecurityPriceLay[pgInt].setOnClickListener(new View.OnClickListener() {//点击保障服务金额
                        @Override
                        public void onClick(View v) {
                            int tag = Integer.parseInt(v.getTag().toString());
                            ItemsBean itemsBean = getItemsBean(itemsTemp, tag);
                            showPriceDialog(itemsBean, tag);
                        }
                    });
                    isCheckBox[pgInt].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//选择保障服务多选框
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            int tag = Integer.parseInt(buttonView.getTag().toString());
                            ItemsBean itemsBean = getItemsBean(itemsTemp, tag);
                            if (isChecked) {
                                itemsBean.setHasSecurityItems(true);
                                mTvSecurityserviceDesc[tag].setTextColor(Color.parseColor("#333333"));
                                mSecurityPrice[tag].setTextColor(Color.parseColor("#333333"));
                                // The first tick builds a single SecurityService line from the
                                // chosen grade with quantity 1 and GiveawayFlag "F". A later tick
                                // reuses the stored line and restores mChooseGradeItemsBean from
                                // it, so that grade is kept.
                                if (itemsBean.getSecurityItems() == null) {
                                    itemsBean.setSecurityItems(new ArrayList<>());
                                    getChooseGradaItem(itemsBean, tag);
                                    GiveawayItemsBean securityItemsBean = new GiveawayItemsBean();//保障服务赠品
                                    // UnitPrice and TotalPrice are both the grade unit price,
                                    // because the quantity is fixed at 1.
                                    securityItemsBean.setUnitPrice(df.format(mChooseGradeItemsBean.getUnitPrice()));
                                    securityItemsBean.setTotalPrice(df.format(mChooseGradeItemsBean.getUnitPrice()));
                                    securityItemsBean.setSecurityServiceGrade(mChooseGradeItemsBean);
                                    securityItemsBean.setGoodsId(mChooseGradeItemsBean.getId());
                                    securityItemsBean.setGoodsName(mChooseGradeItemsBean.getSecurityServiceName() + " "+mChooseGradeItemsBean.getGradeName());
                                    securityItemsBean.setSalesType("SecurityService");//保障服务销售类型
                                    securityItemsBean.setReceiptQty("1");
                                    securityItemsBean.setGiveawayFlag("F");
                                    securityItemsBean.setSecurityServiceGrade(mChooseGradeItemsBean);
                                    itemsBean.getSecurityItems().add(securityItemsBean);
                                } else if (itemsBean.getSecurityItems().size() > 0 && ((GiveawayItemsBean) itemsBean.getSecurityItems().get(0)).getSecurityServiceGrade() != null) {
                                    mChooseGradeItemsBean = ((GiveawayItemsBean) itemsBean.getSecurityItems().get(0)).getSecurityServiceGrade();
                                }
                                // This assumes the list's first element is a GiveawayItemsBean
                                // whose UnitPrice parses as a number.
                                mTvSecurityserviceDesc[tag].setText(((GiveawayItemsBean) itemsBean.getSecurityItems().get(0)).getNameSpec());
                                mSecurityPrice[tag].setText("￥" + df.format(Double.parseDouble(((GiveawayItemsBean) itemsBean.getSecurityItems().get(0)).getUnitPrice())));
                                setmGoodsTotalPriceText(mGoodsTotalPrice[tag], itemsBean);
                            } else {
                                itemsBean.setHasSecurityItems(false);
                                mTvSecurityserviceDesc[tag].setTextColor(Color.parseColor("#cccccc"));
                                mSecurityPrice[tag].setTextColor(Color.parseColor("#cccccc"));
                                // Unticking shows only the goods unit price as the row total. The
                                // security line stays in SecurityItems, and only HasSecurityItems
                                // is cleared.
                                mGoodsTotalPrice[tag].setText(df.format(Double.parseDouble(itemsBean.getUnitPrice())));
                            }
                            // The bill total is recomputed after every tick or untick.
                            computerTotalPrices();
                        }
                    });
                    // The saved check state is restored after the listener is attached.
                    // setChecked(true) therefore fires the listener, which rebuilds the
                    // description and price for this row.
                    if (itemsBean.isHasSecurityItems()) {
                        isCheckBox[pgInt].setChecked(true);
                    }
                    mLlSecurityserviceLay[pgInt].setOnClickListener(new View.OnClickListener() {//保障服务列表
                        @Override
                        public void onClick(View v) {
                            // Selling a service requires a credit level above 2. With no credit
                            // grade present, selling is refused.
                            if (mSecurityServiceListData.getCompanyCreditgrade() != null && mSecurityServiceListData.getCompanyCreditgrade().getLevel() > 2) {
                                Intent intent = new Intent(RetailBillNewActivity.this, SecurityServiceListActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("num", v.getTag().toString());
                                intent.putExtras(bundle);
                                // The row index is passed as "num" so the result for request 120
                                // can be applied to this row.
                                startActivityForResult(intent, 120);
                            } else {
                                ShowMsg("当前信用等级过低，不能销售");
                            }
                        }
                    });
                } else {//隐藏保障服务
                    isCheckBox[pgInt].setEnabled(false);
                    isCheckBox[pgInt].setClickable(false);
                    mLlSecurityserviceLay[pgInt].setOnClickListener(new View.OnClickListener() {//保障服务列表
                        @Override
                        public void onClick(View v) {
                            ShowMsg("未开通商城订制版，如有需要，请联系客服");
                        }
                    });
                }
            }
        }
        //商品，赠品，【优惠券，屏保险】

        mTvGoodsName[pgInt] = ((TextView) goodsChild.findViewById(R.id.tv_goods_name));
        mTvGoodsName[pgInt].setTag(pgInt);
        mTvGoodsColor[pgInt] = ((TextView) goodsChild.findViewById(R.id.tv_goods_color));
        mTvGoodsColor[pgInt].setTag(pgInt);
        mTvGoodsImei[pgInt] = ((TextView) goodsChild.findViewById(R.id.tv_goods_imei));//吊牌码
        mTvGoodsImei[pgInt].setTag(pgInt);
        mTvRemarks[pgInt] = ((TextView) goodsChild.findViewById(R.id.tv_remarks));//备注
        mTvRemarks[pgInt].setTag(pgInt);
        if (!TextUtils.isEmpty(itemsBean.getRemarks())) {
            mTvRemarks[pgInt].setText(itemsBean.getRemarks());
        }
        mGoodsPrice[pgInt] = ((TextView) goodsChild.findViewById(R.id.goods_price));
        mGoodsPrice[pgInt].setTag(pgInt);
        // ShowPrice, when set, is shown exactly as stored. Otherwise UnitPrice is parsed and
        // formatted with df.
        if (!TextUtils.isEmpty(itemsBean.getShowPrice())) {
            mGoodsPrice[pgInt].setText("￥" + itemsBean.getShowPrice());
        } else {
            mGoodsPrice[pgInt].setText("￥" + df.format(Double.parseDouble(itemsBean.getUnitPrice())));
        }
        mGoodsQty[pgInt] = ((TextView) goodsChild.findViewById(R.id.goods_qty));
        mGoodsQty[pgInt].setTag(pgInt);
        mGoodsQty[pgInt].setText("x" + df.format(Double.parseDouble(itemsBean.getReceiptQty())));
        mGoodsTotalQty[pgInt] = ((TextView) goodsChild.findViewById(R.id.goods_total_qty));
        mGoodsTotalQty[pgInt].setTag(pgInt);
        // ReceiptQty and UnitPrice must be numeric strings here. An empty or non-numeric value
        // makes parseDouble throw.
        mGoodsTotalQty[pgInt].setText(df.format(Double.parseDouble(itemsBean.getReceiptQty())) + "件商品  金额:");
        mGoodsTotalPrice[pgInt] = ((TextView) goodsChild.findViewById(R.id.goods_total_price));
        mGoodsTotalPrice[pgInt].setTag(pgInt);
        double total = Double.parseDouble(itemsBean.getReceiptQty()) * (Double.parseDouble(itemsBean.getUnitPrice()));
        setmGoodsTotalPriceText(mGoodsTotalPrice[pgInt], itemsBean);

        mLlGiveawayContainer[pgInt] = ((LinearLayout) goodsChild.findViewById(R.id.ll_giveaway_container));
        mLlGiveawayContainer[pgInt].setTag(pgInt);
        mLlGiveawayLay[pgInt] = ((LinearLayout) goodsChild.findViewById(R.id.ll_giveaway_lay));
        mLlGiveawayLay[pgInt].setTag(pgInt);
        mAddGiveaway[pgInt] = ((TextView) goodsChild.findViewById(R.id.add_giveaway));
        mAddGiveaway[pgInt].setTag(pgInt);
        mAddGiveaway[pgInt].setOnClickListener(new View.OnClickListener() {//赠品
            @Override
            public void onClick(View v) {
                // The IMEI list is refreshed first so the picker gets every code already on the
                // bill.
                getAllGoodsImei();
                Intent intent2 = new Intent(RetailBillNewActivity.this, ChooseStockGoodsNewActivity.class);
                Bundle b = new Bundle();
                b.putString("tag", "赠品");
                if (queryOfficeId != null)
                    b.putString("queryOfficeId", queryOfficeId);
                b.putString("num", v.getTag().toString());
                b.putSerializable("imeis", (Serializable) allImeis);
                intent2.putExtras(b);
                // Request code 5 together with "num" lets the result be attached as a giveaway of
                // this row.
                startActivityForResult(intent2, 5);//选择赠品
            }
        });
        if ("CouponOut".equals(itemsBean.getSalesType())) {
            mTvGoodsName[pgInt].setText(itemsBean.getNameSpec() + " [" + itemsBean.getCouponTypeName() + "]");
            mTvGoodsColor[pgInt].setText(itemsBean.getCouponDesc());
            mTvGoodsImei[pgInt].setText(itemsBean.getShowCouponDesc());
        } else {
            mTvGoodsName[pgInt].setText(itemsBean.getNameSpec());
            mTvGoodsColor[pgInt].setText(itemsBean.getColorLabel());
            // The IMEI is shown only for phones, where ImeiFlag is "1".
            if ("1".equals(saleSkuData.getImeiFlag())) {//如果是手机
                mTvGoodsImei[pgInt].setText(itemsBean.getImeiCodes());
            }
        }

        if (itemsBean.getGiveawayItems() != null && itemsBean.getGiveawayItems().size() > 0) {
            List<GiveawayItemsBean> retainList = itemsBean.getGiveawayItems();
            for (int j = 0; j < retainList.size(); j++) {
                // Giveaways are renumbered 0, 1, 2 and so on in list order before they are drawn.
                retainList.get(j).setFlagno(j + "");
                if (retainList.get(j).getUnitId() != null) {
                    // When UnitId is set, UnitName is overwritten with its string form.
                    retainList.get(j).setUnitName(retainList.get(j).getUnitId() + "");
                }
                addGiveaway(retainList.get(j), j, pgInt);
            }
        }
        computerTotalPrices();//总价
        // pgInt is incremented only after every array slot for this row is filled, so it always
        // names the next free row.
        pgInt++;
    }
}
