package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.wb.mdy.R;
import com.wb.mdy.model.CustomerInfoItems;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.TextTools;
import com.xys.libzxing.zxing.utils.GiveawayItemsBean;
import com.xys.libzxing.zxing.utils.ImeiAssistItems;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;
import com.xys.libzxing.zxing.utils.UseCouponData;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 零售单
 */
public class RetailBillNewActivity extends BaseActionBarActivity {

    private static final String ORDER_TYPE_T = "T";

    private DecimalFormat df;
    private String isAudting;

    /*
     * 消费记录数据
     */
    private boolean isOpenCustormerHistory;

    DrawableLeftCenterTextView mDraft;//暂存
    TextView mEtChooseEmployeeB;//营业员2
    LinearLayout mGdLay;
    LinearLayout mGdxfjl;
    ImageView mIvChooseEmployee;//选择营业员图标
    ImageView mIvChooseEmployeeB;//营业员2 图标
    ImageView mIvCustomerName;
    ImageView mIvCustomerPhone;
    ImageView mIvScanner;
    ImageView mIvWarehouseNameOut;
    LinearLayout mLlAddGoods;
    LinearLayout mLlAddReturnGoodsContainer;//退货商品
    LinearLayout mLlButtonGroup;
    LinearLayout mLlChooseCustomerName;
    LinearLayout mLlChooseCustomerPhone;
    LinearLayout mLlChooseEmployee;//选择营业员
    LinearLayout mLlChooseEmployeeB;//营业员2
    LinearLayout mLlContainerPayment;
    LinearLayout mLlGoodsContainer;
    LinearLayout mLlPrice;
    TextView mPayPrices;
    TextView mRemarks;
    DrawableLeftCenterTextView mSubmit;//提交
    DrawableLeftCenterTextView mSubmitSprint;
    TextView mTotalPrices;
    TextView mTvCustomerName;//客户姓名
    TextView mTvCustomerPhone;//客户手机
    TextView mTvSum;
    TextView mTvWarehouseNameOut;
    private List<ItemsBean> itemsTemp;
    List<String> imeis;
    private int zpInt;//赠品序号
    private LinearLayout[] mLlGiveawayContainer;
    private TextView[] mGiveawayInfo;
    private TextView[] mGiveawayQty;
    private TextView[] mGiveawayImei;
    private TextView[] mGiveawayGoodName;
    private TextView[] mGiveawayButtonRepair;
    private List<String> useCouponCodes;//已经支付的优惠券码的集合
    private double hasPayPrice;//已经支付的商品价格

    private void delGoods(final String itemsTemp, final View goodsChildView) {
        goodsChildView.setOnLongClickListener(new View.OnLongClickListener() { // 删除
            @Override
            public boolean onLongClick(View v) {
                new CustomerDialog(RetailBillNewActivity.this, "是否删除该商品？") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String text) {
                        // The row is looked up by its tag and removed from the layout before the
                        // data list is touched.
                        View lay = mLlGoodsContainer.findViewWithTag(goodsChildView.getTag());
                        mLlGoodsContainer.removeView(lay);
                        // Only the "itemsTemp" marker updates the item data. Any other marker
                        // removes the view only.
                        if ("itemsTemp".equals(itemsTemp)) {
                            sxSpItemtemp2Lay(goodsChildView.getTag().toString());
                        }
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String text) {
                        dialog.dismiss();
                    }
                };
                return true;
            }
        });
    }

    /**
     * 删除商品后更新商品数据及合计
     */
    private void sxSpItemtemp2Lay(String str) {
        // Walks backwards and stops at the first row whose flagnum equals the view tag, so only
        // one item is removed even if flagnums repeat.
        for (int j = itemsTemp.size() - 1; j >= 0; j--) {//删除 进行更改
            if (str.equals(itemsTemp.get(j).getFlagnum())) {
                // 删除优惠券
                if (itemsTemp.get(j).isHasCoupon() && itemsTemp.get(j).getWsvcItems() != null
                        && itemsTemp.get(j).getWsvcItems().size() > 0) {
                    UseCouponData useCouponData = (UseCouponData) itemsTemp.get(j).getWsvcItems().get(0);
                    if ("couponTypeGroup".equals(useCouponData.getCouponType())
                            || "couponTypeMall".equals(useCouponData.getCouponType())
                            || "couponTypeIntegral".equals(useCouponData.getCouponType())) {//只有这些类型的优惠券影响已在线支付的金额
                        // Only these three coupon types are counted in the online-paid amount, so
                        // only they are subtracted. For example, 50 paid with a 20 group coupon
                        // leaves 30.
                        hasPayPrice -= useCouponData.getTotalPrice();
                        // At zero or below the paid label is cleared and hidden rather than
                        // showing a zero or negative amount.
                        if (hasPayPrice > 0) {
                            mPayPrices.setText("已在线支付：" + df.format(hasPayPrice));
                            mPayPrices.setVisibility(View.VISIBLE);
                        } else {
                            mPayPrices.setText("");
                            mPayPrices.setVisibility(View.GONE);
                        }
                    }
                    // The coupon code is released whatever its type, so the same code can be
                    // applied again.
                    useCouponCodes.remove(useCouponData.getCouponCode());
                }
                ItemsBean itemsBean = itemsTemp.get(j);
                // The item's giveaway serials leave the used-serial list before the item is
                // dropped, because after removal they can no longer be reached.
                imeis.removeAll(itemsBean.getGiveawayItemsImei());
                itemsTemp.remove(j);
                // Runs after the removal so the serials gathered come only from the items that
                // remain.
                getAllGoodsImei();
                break;
            }
        }

        //更新total金额
        double totalPrices = computedPrice();
        int number = computerdAcount();
        mTvSum.setText(number + "件商品  " +
                "金额: ");
        String text = TextTools.getPriceString(totalPrices);
        mTotalPrices.setText(Html.fromHtml(text));
    }

    /**
     * 点击删除赠品时 更新赠品 数据
     */
    private void sxZpItemLay(int itemNum, int giveawayNo) {
        List<GiveawayItemsBean> giveawayItemsBeanList = null;
        GiveawayItemsBean giveawayItemsBean = null;

        // Runs without a break, so when several items share the flagnum the one at the lowest
        // index wins.
        for (int i = itemsTemp.size() - 1; i >= 0; i--) {
            if ((itemNum + "").equals(itemsTemp.get(i).getFlagnum())) {
                giveawayItemsBeanList = itemsTemp.get(i).getGiveawayItems();
            }
        }
        if (giveawayItemsBeanList != null && giveawayItemsBeanList.size() > 0) {
            // Runs forward without a break, so the last giveaway with a matching flagno is the one
            // taken.
            for (int i = 0; i < giveawayItemsBeanList.size(); i++) {
                if ((giveawayNo + "").equals(giveawayItemsBeanList.get(i).getFlagno())) {
                    giveawayItemsBean = giveawayItemsBeanList.get(i);
                }
            }
        }

        if (giveawayItemsBean.getImeiCodes() != null && giveawayItemsBean.getImeiCodes() != null) {
            if (giveawayItemsBean.getImeiAssistItems() != null) {//配件不为空
                for (int i = 0; i < giveawayItemsBean.getImeiAssistItems().size(); i++) {
                    if (((ImeiAssistItems) giveawayItemsBean.getImeiAssistItems().get(i)).getAllImeiAssist().size() > 0) {
                        // removeAll drops every occurrence of each accessory serial from the used
                        // list.
                        imeis.removeAll(((ImeiAssistItems) giveawayItemsBean.getImeiAssistItems().get(i)).getAllImeiAssist()
                        );
                    }
                }
            } else {
                // remove drops a single occurrence of the serial string.
                imeis.remove(giveawayItemsBean.getImeiCodes());
            }
        }
        // The giveaway leaves its item's data list after its serials have been released.
        giveawayItemsBeanList.remove(giveawayItemsBean);
    }

    private void setViewVisibile(boolean visible) {
        mTvCustomerName.setFocusable(visible);
        mTvCustomerName.setEnabled(visible);

        mTvCustomerPhone.setFocusable(visible);
        mTvCustomerPhone.setEnabled(visible);

        mLlChooseCustomerName.setClickable(visible);
        mLlChooseCustomerPhone.setClickable(visible);
        mLlAddGoods.setClickable(visible);
        mIvScanner.setClickable(visible);
        mLlChooseEmployee.setClickable(visible);
        mLlChooseEmployeeB.setClickable(visible);
        mTvWarehouseNameOut.setClickable(visible);
        mIvWarehouseNameOut.setClickable(visible);

        if (visible) {

            mIvCustomerName.setVisibility(View.VISIBLE);
            mIvCustomerPhone.setVisibility(View.VISIBLE);
            mIvChooseEmployee.setVisibility(View.VISIBLE);
            mIvChooseEmployeeB.setVisibility(View.VISIBLE);
            mIvWarehouseNameOut.setVisibility(View.VISIBLE);
            mLlButtonGroup.setVisibility(View.VISIBLE);
            mSubmitSprint.setText("提交并打印");
            mLlAddGoods.setVisibility(View.VISIBLE);
        } else {
            // Keeps the soft keyboard closed while the bill is read-only.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            mIvCustomerName.setVisibility(View.GONE);
            mIvCustomerPhone.setVisibility(View.GONE);
            mIvChooseEmployee.setVisibility(View.GONE);
            mIvChooseEmployeeB.setVisibility(View.GONE);
            mIvWarehouseNameOut.setVisibility(View.GONE);
            mLlPrice.setVisibility(View.GONE);
            mLlAddGoods.setVisibility(View.GONE);
            mLlAddReturnGoodsContainer.setVisibility(View.GONE);
            mRemarks.setHint("");
            // The hint is cleared only when the field is empty, so an existing salesperson name
            // stays visible.
            if ("".equals(mEtChooseEmployeeB.getText().toString())) {
                mEtChooseEmployeeB.setHint("");
            }

        }
    }

    private void xfjlLay(List<CustomerInfoItems> item) {
        // Null and empty lists both hide the purchase-history section. The history flag is set
        // only when records exist and is never cleared here.
        if (item == null || item.size() == 0) {
            mGdxfjl.setVisibility(View.GONE);
        } else {
            // Old rows are removed first so repeated calls do not duplicate the history.
            mGdLay.removeAllViews();
            mGdxfjl.setVisibility(View.VISIBLE);
            isOpenCustormerHistory = true; // 有消费记录
            for (int i = 0; i < item.size(); i++) {
                LinearLayout addgdlay = (LinearLayout) View.inflate(RetailBillNewActivity.this, R.layout.mdy_add_gd_item, null);
                mGdLay.addView(addgdlay);
                CustomerInfoItems rkditem = item.get(i);

                ((TextView) addgdlay.findViewById(R.id.create_date)).setText((i + 1) + "." + DateUtils.getTimeFormatStr(rkditem.getCreateDate(), "yyyy-MM-dd "));
                ((TextView) addgdlay.findViewById(R.id.goods_info)).setText(rkditem.getNameSpecColor());
                ((TextView) addgdlay.findViewById(R.id.goods_price)).setText("￥" + rkditem.getUnitPrice());

            }

        }
    }


    // 提交去收款时的按钮状态
    private void SubmitAndPaySet() {
        mDraft.setVisibility(View.VISIBLE);
        mSubmitSprint.setVisibility(View.GONE);
        // For order type "T" the submit button keeps its current text.
        if (!ORDER_TYPE_T.equals(isAudting)) {
            mSubmit.setText("提交去收款");
        }
        mLlContainerPayment.setVisibility(View.GONE);
    }

    /**
     * Returns the first item whose flagnum equals num, or null when there is none.
     */
    private ItemsBean getItemsBean(List<ItemsBean> itemsTemp, int num) {
        ItemsBean itemsBean = null;
        for (int i = 0; i < itemsTemp.size(); i++) {
            if ((num + "").equals(itemsTemp.get(i).getFlagnum())) {
                itemsBean = itemsTemp.get(i);
                break;
            }
        }
        return itemsBean;
    }

    private void addGiveaway(final GiveawayItemsBean giveawayItemsBean, final int giveawayNo, final int itemNum) {
        LinearLayout addGiveawaylay = (LinearLayout) View.inflate(RetailBillNewActivity.this, R.layout.giveaway_item, null);
        // itemNum indexes the per-item container array, so it must be below that array's length.
        mLlGiveawayContainer[itemNum].addView(addGiveawaylay);
        // The tag has the form "itemNum,giveawayNo", for example "3,7". The delete handler splits
        // it at the first comma, and findViewWithTag matches it by string equality.
        addGiveawaylay.setTag(itemNum + "," + giveawayNo); // tag 为 商品序号,赠品序号

        if (isCanEditeBoolean()) {
            addGiveawaylay.setClickable(true);
            addGiveawaylay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) { //点击赠品 确认删除
                    new CustomerDialog(RetailBillNewActivity.this, "是否删除该赠品？") {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String text) {
                            String str = v.getTag().toString();
                            int index = str.indexOf(",");
                            int num = Integer.parseInt(str.substring(0, index));
                            int tag = Integer.parseInt(str.substring(index + 1));
                            View lay = mLlGiveawayContainer[itemNum].findViewWithTag(v.getTag());
                            mLlGiveawayContainer[itemNum].removeView(lay);
                            sxZpItemLay(itemNum, giveawayNo);
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String text) {
                            dialog.dismiss();
                        }
                    };
                }
            });
        }
        // These arrays are indexed by item number, so each slot keeps only the most recently added
        // giveaway row for that item.
        mGiveawayInfo[itemNum] = (TextView) addGiveawaylay.findViewById(R.id.giveAway_info);

        mGiveawayQty[itemNum] = (TextView) addGiveawaylay.findViewById(R.id.giveAway_qty);

        mGiveawayImei[itemNum] = (TextView) addGiveawaylay.findViewById(R.id.giveAway_imei);

        mGiveawayGoodName[itemNum] = (TextView) addGiveawaylay.findViewById(R.id.giveAway_good_name);

        mGiveawayButtonRepair[itemNum] = (TextView) addGiveawaylay.findViewById(R.id.giveAway_button_repair);

        // This is the branch for no serial and a serial flag other than "1": coupons show their
        // type name, and other goods show name, spec and colour.
        if (giveawayItemsBean.getImeiCodes() == null && !"1".equals(giveawayItemsBean.getImeiFlag())) {
            if ("CouponOut".equals(giveawayItemsBean.getSalesType())) {//优惠券
                mGiveawayInfo[itemNum].setText(giveawayItemsBean.getNameSpec() + " " + giveawayItemsBean.getCouponTypeName());
            } else {
                mGiveawayInfo[itemNum].setText(giveawayItemsBean.getNameSpecColor());
            }
            // The quantity string is parsed as a double. A non-numeric value throws
            // NumberFormatException, and null throws NullPointerException.
            mGiveawayQty[itemNum].setText("x" + df.format(Double.parseDouble(giveawayItemsBean.getReceiptQty())));
            mGiveawayImei[itemNum].setVisibility(View.GONE);
        } else {
            mGiveawayInfo[itemNum].setText(giveawayItemsBean.getNameSpecColor());
            mGiveawayQty[itemNum].setText("x" + df.format(Double.parseDouble(giveawayItemsBean.getReceiptQty())));
            mGiveawayImei[itemNum].setText("串：" + giveawayItemsBean.getImeiCodes());
            mGiveawayImei[itemNum].setVisibility(View.VISIBLE);
            // Only the first accessory entry is registered here, while the delete path releases
            // serials from every entry.
            if (giveawayItemsBean.getImeiAssistItems() != null && giveawayItemsBean.getImeiAssistItems().get(0) != null) {//如果不为空
                if (((ImeiAssistItems) giveawayItemsBean.getImeiAssistItems().get(0)).getAllImeiAssist().size() > 0) {
                    imeis.addAll(((ImeiAssistItems) giveawayItemsBean.getImeiAssistItems().get(0)).getAllImeiAssist());
                }
            } else {
                imeis.add(giveawayItemsBean.getImeiCodes());
            }
        }
        // 投保商品数据返回, 进行赋值
        if (giveawayItemsBean.getAcceptInsureItem() != null) {
            mGiveawayGoodName[itemNum].setVisibility(View.VISIBLE);
            mGiveawayImei[itemNum].setVisibility(View.VISIBLE);
            mGiveawayGoodName[itemNum].setText("投保手机：" + giveawayItemsBean.getAcceptInsureItem().getNameSpecColor());
            mGiveawayImei[itemNum].setText("串码：" + giveawayItemsBean.getAcceptInsureItem().getImei());

            // Step "10" offers a repair request and "101" shows its details. Any other step keeps
            // the layout's default button text.
            if ("10".equals(giveawayItemsBean.getAcceptInsureItem().getStep())) {
                mGiveawayButtonRepair[itemNum].setText("碎屏报修");
            } else if ("101".equals(giveawayItemsBean.getAcceptInsureItem().getStep())) {
                mGiveawayButtonRepair[itemNum].setText("报修详情");
            }
            mGiveawayButtonRepair[itemNum].setVisibility(View.VISIBLE);

            mGiveawayButtonRepair[itemNum].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured bean is read at click time, so later changes to its insured
                    // item are reflected.
                    gotoSuiPingBaoXiu(giveawayItemsBean.getAcceptInsureItem());
                }
            });
        }
    }

    private void addGiveawayData(MerchandiseInventoryDataZxing obj, int num) {

        final GiveawayItemsBean giveawayItemsBeen = new GiveawayItemsBean();
        // The flagno comes from the running counter zpInt, incremented at the end, so giveaways
        // added here get distinct numbers.
        giveawayItemsBeen.setFlagno(zpInt + "");
        giveawayItemsBeen.setFlagnum(num + "");
        giveawayItemsBeen.setGoodsName(obj.getName());
        giveawayItemsBeen.setGoodsId(obj.getId());
        giveawayItemsBeen.setGoodsTypeType(obj.getType());
        giveawayItemsBeen.setUnitName(obj.getUnitName());
        giveawayItemsBeen.setUnitId(obj.getUnitName());
        giveawayItemsBeen.setImeiFlag(obj.getImeiFlag());
        giveawayItemsBeen.setColorLabel(obj.getColorLabel());
        giveawayItemsBeen.setColor(obj.getColor());
        giveawayItemsBeen.setSpec(obj.getSpec());
        giveawayItemsBeen.setSpecLabel(obj.getSpecLabel());
        giveawayItemsBeen.setReceiptQty(obj.getReceiptQty());
        giveawayItemsBeen.setStockNum(obj.getStockNum());

//赠品和优惠券

        giveawayItemsBeen.setCouponType(obj.getCouponType());//优惠券类型
        giveawayItemsBeen.setSalesType(obj.getSalesType());
        giveawayItemsBeen.setCouponTypeName(obj.getCouponTypeName());
        giveawayItemsBeen.setGiveawayFlag("T");
        //配件
        giveawayItemsBeen.setImeiAssistItems(obj.getImeiAssistItems());

        giveawayItemsBeen.setImeiCodes(obj.getImei());
        // A product with flagnum num must already be in itemsTemp, because getItemsBean returns
        // null when none matches.
        getItemsBean(itemsTemp, num).getGiveawayItems().add(giveawayItemsBeen);

        LinearLayout addGiveawaylay = (LinearLayout) View.inflate(RetailBillNewActivity.this, R.layout.giveaway_item, null);
        mLlGiveawayContainer[num].addView(addGiveawaylay);   // tag 为 商品序号,赠品序号
        // The tag uses the same "item,giveaway" form that the click handler parses back.
        addGiveawaylay.setTag(num + "," + zpInt);

        addGiveawaylay.setClickable(true);
        addGiveawaylay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) { //点击赠品
                new CustomerDialog(RetailBillNewActivity.this, "是否删除该赠品？") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String text) {
                        String str = v.getTag().toString();
                        int index = str.indexOf(",");
                        int num = Integer.parseInt(str.substring(0, index));
                        int tag = Integer.parseInt(str.substring(index + 1));
                        View lay = mLlGiveawayContainer[num].findViewWithTag(v.getTag());
                        mLlGiveawayContainer[num].removeView(lay);
                        // Both indexes are parsed back from the tag, so the data removal targets
                        // exactly the row that was removed.
                        sxZpItemLay(num, tag);
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String text) {
                        dialog.dismiss();
                    }
                };

            }
        });
        // These arrays are indexed by the giveaway counter, so zpInt must stay below their length.
        mGiveawayInfo[zpInt] = (TextView) addGiveawaylay.findViewById(R.id.giveAway_info);
        mGiveawayInfo[zpInt].setTag(num + "," + zpInt);

        mGiveawayQty[zpInt] = (TextView) addGiveawaylay.findViewById(R.id.giveAway_qty);
        mGiveawayQty[zpInt].setTag(num + "," + zpInt);

        mGiveawayImei[zpInt] = (TextView) addGiveawaylay.findViewById(R.id.giveAway_imei);
        mGiveawayImei[zpInt].setTag(num + "," + zpInt);


        if ("CouponOut".equals(obj.getSalesType())) { // 优惠券
            mGiveawayInfo[zpInt].setText(giveawayItemsBeen.getNameSpec() + "  " + giveawayItemsBeen.getCouponTypeName());
        } else {
            mGiveawayInfo[zpInt].setText(giveawayItemsBeen.getNameSpecColor());
        }
        // The raw quantity string is shown unformatted here, unlike in addGiveaway.
        mGiveawayQty[zpInt].setText("x" + giveawayItemsBeen.getReceiptQty());
        //有串码时显示串码
        if ("1".equals(obj.getImeiFlag()) && obj.getImei() != null) {
            giveawayItemsBeen.setImeiCodes(obj.getImei());
            mGiveawayImei[zpInt].setText(obj.getImei());

            // When accessory serials exist they are registered instead of the main serial, so they
            // cannot be scanned in again.
            if (obj.getImeiAssistItems() != null && obj.getImeiAssistItems().get(0) != null) {//如果不为空
                if (((ImeiAssistItems) obj.getImeiAssistItems().get(0)).getAllImeiAssist().size() > 0) {
                    imeis.addAll(((ImeiAssistItems) obj.getImeiAssistItems().get(0)).getAllImeiAssist());
                }
            } else {
                imeis.add(obj.getImei());
            }

        } else {
            mGiveawayImei[zpInt].setVisibility(View.GONE);
        }

        // The increment comes last so every array slot and tag above uses the same number.
        zpInt++;
    }


}
