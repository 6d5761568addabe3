package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.MyFrameLayout;
import com.wb.mdy.util.CustomerDialog;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RetailOrderActivity extends BaseActionBarActivity {

    LinearLayout mLlGoodsContainer;
    LinearLayout mLlAddGoods;
    ImageView mIvScanner;
    LinearLayout mLlChooseUnits;
    TextView mEtGoods;
    TextView mEtChooseEmployee;
    ImageView mIvChooseEmployee;
    TextView mEtChooseEmployeeB;
    ImageView mIvChooseEmployeeB;
    LinearLayout mLlButtonGroup;
    ImageView mIvChooseUnit;
    TextView mTvCustomerName;
    TextView mTvCustomerPhone;
    EditText mEtRemark;
    LinearLayout mLlContainerPayment;
    LinearLayout mLlAddPayment;
    TextView mTvSum;
    TextView mTvReceivablesOrAccountsPayable;
    DrawableLeftCenterTextView mSubmit;
    DrawableLeftCenterTextView mSubmitSprint;
    DrawableLeftCenterTextView mDraft;
    LinearLayout mLlReturnGoodsContainer;
    LinearLayout mLlAddReturnGoodsContainer;
    TextView mTvWarehouseNameOut;
    ImageView mIvWarehouseNameOut;
    ImageView mIvCustomerPhone;
    ImageView mIvCustomerName;


    private String mUserId;
    private String mStatus;
    private String isAudting;
    private String mTag;
    private MdyPermission permission;
    private OrderListData orderListData;
    private DecimalFormat df;
    private double price;

    private List<MerchandiseInventoryDataZxing> mModeDataList;
    private List<ItemsBean> itemsTemp1 = new ArrayList<>();
    private List<ItemsBean> itemsTemp2 = new ArrayList<>();
    private MerchandiseInventoryDataZxing MerchandiseInventoryDataZxing;
    private EditText[] mEtPrices;

    /**
     * Cost and gross figures are shown only on audited orders whose view tag has a matching
     * permission list containing "costprice". A null permission or null list hides them, and any
     * other tag never shows them.
     */
    private boolean showCostGrossLay() {
        return "audited".equals(mStatus) && permission != null && (
                ("查看零售退回".equals(mTag) && permission.getLsth() != null && permission.getLsth().contains("costprice"))
                        || ("查看零售换货".equals(mTag) && permission.getLshh() != null && permission.getLshh().contains("costprice"))
                        || ("查看批发退回".equals(mTag) && permission.getPfth() != null && permission.getPfth().contains("costprice"))
                        || ("查看赠送单".equals(mTag) && permission.getZsd() != null && permission.getZsd().contains("costprice"))
                        || ("查看批发单".equals(mTag) && permission.getPfd() != null && permission.getPfd().contains("costprice"))
        );
    }

    /**
     * Layout for a new exchange owing money, with payment entry hidden and the submit button
     * relabelled toward collecting payment. Orders under audit keep their submit text and colour.
     */
    private void SubmitAndPaySet() {

        mDraft.setVisibility(View.VISIBLE);
        mSubmitSprint.setVisibility(View.GONE);
        mSubmitSprint.setBackgroundColor(Color.parseColor("#cccccc"));
        if (!"T".equals(isAudting)) {
            mSubmit.setBackgroundColor(Color.parseColor("#ff6a3f"));
            mSubmit.setText("提交去收款");
        }
        mLlContainerPayment.setVisibility(View.GONE);
        mLlAddPayment.setVisibility(View.GONE);
    }

    /**
     * Rebuilds mModeDataList from only the IMEI-tracked items (flag "1") in itemsTemp2. Passing
     * "-1" keeps every such item. Any other value drops the item whose flagnum equals it, so the
     * item being edited is not offered again. Items with a null flagnum throw in that branch.
     */
    private void getModeDataList(String chooserNum) {
        mModeDataList.clear();
        for (int i = 0; i < itemsTemp2.size(); i++) {
            ItemsBean data = itemsTemp2.get(i);
            if (!"-1".equals(chooserNum)) {//如果编辑id那么 不选择id相同的
                if ("1".equals(data.getImeiFlag())) {
                    if (!data.getFlagnum().equals(chooserNum)) {//过滤chooserNum
                        addModelDataList(data);
                    }
                }
            } else {
                if ("1".equals(data.getImeiFlag())) {
                    addModelDataList(data);
                }
            }

        }

    }

    private void addModelDataList(ItemsBean data) {
        MerchandiseInventoryDataZxing inventoryDataZxingZxing = getMerchandiseInventoryDataZxingZxing(data);
        mModeDataList.add(inventoryDataZxingZxing);
    }

    /**
     * Copies an item into a scanner-side record. Last price, assist items, temp unit price and
     * giveaways are set only when present, so the record's own defaults stay for missing values.
     * An empty giveaway list counts as missing.
     */
    private MerchandiseInventoryDataZxing getMerchandiseInventoryDataZxingZxing(ItemsBean data) {

        MerchandiseInventoryDataZxing dataZxing = new MerchandiseInventoryDataZxing();
        dataZxing.setName(data.getGoodsName());
        if (data.getLastPrice() != null)
            dataZxing.setLastPrice(data.getLastPrice());
        dataZxing.setUnitName(data.getUnitName());
        dataZxing.setUnitId(data.getUnitId());
        dataZxing.setType(data.getGoodsTypeType());
        dataZxing.setImeiFlag(data.getImeiFlag());
        dataZxing.setImei(data.getImeiCodes());
        dataZxing.setColorLabel(data.getColorLabel());
        dataZxing.setColor(data.getColor());
        dataZxing.setSpec(data.getSpec());
        dataZxing.setSpecLabel(data.getSpecLabel());
        dataZxing.setReceiptQty(data.getReceiptQty());
        dataZxing.setId(data.getGoodsId());
        dataZxing.setIsImeiAssist(data.getIsImeiAssist());
        dataZxing.setAssistNum(data.getAssistNum());
        if (data.getImeiAssistItems() != null)
            dataZxing.setImeiAssistItems(data.getImeiAssistItems());
        if (data.getUnitPriceTemp() != null)
            dataZxing.setUnitPriceTemp(data.getUnitPriceTemp());
        if (data.getGiveawayItems() != null && data.getGiveawayItems().size() > 0)
            dataZxing.setGiveawayItems(data.getGiveawayItems());
        return dataZxing;
    }


    /**
     * Recomputes the order total from both goods lists and updates the sum text, its label and the
     * submit buttons. This must run after any change to itemsTemp1 or itemsTemp2.
     */
    private void ShowSalesReturnPayprice() {
        double totalPrice2 = computedPrice(itemsTemp2);
        computerdAcount(itemsTemp2);
        double totalPrice = 0.0;

        if (itemsTemp1 != null && itemsTemp1.size() > 0) {
            totalPrice = computedPrice(itemsTemp1);
            computerdAcount(itemsTemp1);

        }

        mTvSum.setTextColor(Color.parseColor("#00faf6"));

        if (totalPrice > 0) {
            // Net amount is the return total (itemsTemp2) taken as negative plus the new goods
            // total (itemsTemp1), the latter only when positive. For example, returns of 300 and
            // new goods of 120 give -180, while returns of 100 and new goods of 150 give 50.
            price = 0.0 - totalPrice2 + totalPrice;
        } else {
            price = 0.0 - totalPrice2;
        }
        // Zero or above is shown with a minus sign and labelled 实付, except exactly zero, which is
        // shown unsigned as 实收. Below zero is shown as a plain absolute value, and the label keeps
        // whatever text it had before.
        if (price >= 0) {
            mTvSum.setText("￥ -" + df.format(Math.abs(price)));
            mTvReceivablesOrAccountsPayable.setText("实付");
            if (price == 0.00) {
                mTvSum.setText("￥ " + df.format(price));
                mTvReceivablesOrAccountsPayable.setText("实收");
            }

                // Payment rows and the draft button are shown only when the order is editable.
                // Otherwise they keep their current visibility.
                if (isCanEditeBoolean()) {
                    mDraft.setVisibility(View.VISIBLE);
                    mLlContainerPayment.setVisibility(View.VISIBLE);
                    mLlAddPayment.setVisibility(View.VISIBLE);
                }


            if (!"T".equals(isAudting)) {
                mSubmitSprint.setVisibility(View.VISIBLE);
                mSubmit.setText("提交");
            }


        } else {
            mTvSum.setText("￥ " + df.format(Math.abs(price)));
            // Only a new exchange order with a negative net switches to the submit-and-pay layout.
            // Other orders leave the buttons unchanged here.
            if ("查看零售换货".equals(mTag) && "new".equals(mStatus)) {
                SubmitAndPaySet();
            }


        }

        // The first price field always receives the absolute amount, so its sign is lost. The
        // mEtPrices array itself must be non-null with at least one slot, or this line throws.
        if (mEtPrices[0] != null)
            mEtPrices[0].setText(df.format(Math.abs(price)));
    }

    /**
     * The itemsTemp argument is a list name, not a list. Only "itemsTemp2" refreshes the return
     * list, and any other value refreshes itemsTemp1. The row is looked up by its tag, so each
     * goods row needs a unique tag.
     */
    private void delGoods(String itemsTemp, MyFrameLayout goodsChildView) {
        goodsChildView.setLongClickListener(new MyFrameLayout.LongClickListener() {
            @Override
            public void OnLongClick() {
                new CustomerDialog(RetailOrderActivity.this, "是否删除该商品？") {
                    @Override
                    protected void btnComfirmEvent(final AlertDialog dialog, String str) {
                        View lay = mLlGoodsContainer.findViewWithTag(
                                goodsChildView.getTag());
                        mLlGoodsContainer.removeView(lay);

                        if ("itemsTemp2".equals(itemsTemp)) {
                            sxSpItemtemp2Lay(goodsChildView.getTag().toString());
                        } else {
                            sxSpItemtemp1Lay(goodsChildView.getTag().toString());
                        }
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String str) {
                        dialog.dismiss();
                    }
                };
            }
        });
    }

    /**
     * containerFlag "1" removes from the return container, and any other value removes from the
     * goods container. The same flag is passed on for the list refresh.
     */
    private void delReturnGoods(MyFrameLayout goodsChildView, final String containerFlag) {
        goodsChildView.setLongClickListener(new MyFrameLayout.LongClickListener() {
            @Override
            public void OnLongClick() {
                new CustomerDialog(RetailOrderActivity.this, "是否删除该商品？") {
                    @Override
                    protected void btnComfirmEvent(final AlertDialog dialog, String str) {
                        if ("1".equals(containerFlag)) {//退货组

                            View lay =
                                    mLlReturnGoodsContainer.findViewWithTag(goodsChildView.getTag());
                            mLlReturnGoodsContainer.removeView(lay);
                        } else {
                            View lay = mLlGoodsContainer.findViewWithTag(goodsChildView.getTag());
                            mLlGoodsContainer.removeView(lay);

                        }

                        sxSpItemLay(goodsChildView.getTag().toString(), containerFlag);

                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String str) {
                        dialog.dismiss();
                    }
                };
            }
        });
    }

    /**
     * With false, the form becomes read-only. The buttons then depend on the audit flag: orders
     * under audit get post and reject actions, and the others only get print. With true, only the
     * editing controls come back. Audit buttons and hidden containers are not restored here.
     */
    private void setViewVisibile(boolean flag) {
        mTvCustomerName.setFocusable(flag);
        mTvCustomerName.setEnabled(flag);
        mLlChooseUnits.setEnabled(flag);
        mTvCustomerPhone.setFocusable(flag);
        mTvCustomerPhone.setEnabled(flag);
        mEtGoods.setClickable(flag);
        mIvScanner.setClickable(flag);
        mEtChooseEmployee.setClickable(flag);
        mEtChooseEmployee.setClickable(flag);
        mEtChooseEmployeeB.setClickable(flag);
        mEtChooseEmployeeB.setClickable(flag);
        mEtRemark.setFocusable(flag);
        mEtRemark.setEnabled(flag);
        mLlAddPayment.setFocusable(flag);
        mLlAddPayment.setEnabled(flag);
        mTvWarehouseNameOut.setClickable(flag);
        mIvWarehouseNameOut.setClickable(flag);

        if (flag) {
            mIvCustomerName.setVisibility(View.VISIBLE);
            mIvCustomerPhone.setVisibility(View.VISIBLE);
            mIvChooseEmployee.setVisibility(View.VISIBLE);
            mIvChooseEmployeeB.setVisibility(View.VISIBLE);
            mLlButtonGroup.setVisibility(View.VISIBLE);
            mIvWarehouseNameOut.setVisibility(View.VISIBLE);
            mSubmitSprint.setText("提交并打印");
        } else {
            // Keeps the keyboard from popping up on a read-only form.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            mIvCustomerName.setVisibility(View.GONE);
            mIvCustomerPhone.setVisibility(View.GONE);
            mIvChooseEmployee.setVisibility(View.GONE);
            mIvChooseEmployeeB.setVisibility(View.GONE);
            mIvWarehouseNameOut.setVisibility(View.GONE);
            mLlAddPayment.setVisibility(View.GONE);
            mLlAddGoods.setVisibility(View.GONE);
            mIvChooseUnit.setVisibility(View.GONE);
            mSubmitSprint.setText("打印");
            if (!"T".equals(isAudting)) {
                mSubmit.setVisibility(View.GONE);
                mDraft.setVisibility(View.GONE);
                mSubmitSprint.setVisibility(View.VISIBLE);
                mSubmitSprint.setBackgroundColor(Color.parseColor("#ff6a3f"));
            } else if ("T".equals(isAudting)) {
                mSubmit.setText("确认过账");
                mDraft.setText("驳回");
                mDraft.setBackgroundColor(Color.parseColor("#ff6a3f"));
                mSubmit.setBackgroundColor(Color.parseColor("#36c335"));

                if ("查看批发单".equals(mTag)) {
                    mSubmitSprint.setVisibility(View.VISIBLE);
                    mSubmitSprint.setText("审核去收款");
                    mSubmitSprint.setBackgroundColor(Color.parseColor("#36c335"));
                }

            }

            mLlAddReturnGoodsContainer.setVisibility(View.GONE);
            mEtRemark.setHint("");
            // getText returns a CharSequence, so this comparison with a String is true only if the
            // view hands back a String.
            if ("".equals(mEtChooseEmployeeB.getText()))
                mEtChooseEmployeeB.setHint("");
        }

    }

    /**
     * The listed tags (without the 查看 prefix) are always editable, whatever the audit flag. For
     * any other tag, an order under audit is never editable. Otherwise only its creator may edit
     * it, and only when it is bounced back ("T") or still new. mUserId and orderListData must be
     * non-null on this path.
     */
    private boolean isCanEditeBoolean() {
        boolean isCanEdite = false;
        if ("赠送单".equals(mTag) || "零售退回".equals(mTag) || "零售换货".equals(mTag) ||
                "批发单".equals(mTag) || "批发退回".equals(mTag) || "报损单".equals(mTag)) {
            isCanEdite = true;
        } else {
            if ("T".equals(isAudting)) {
                return false;
            }
            if (mUserId.equals(orderListData.getCreateId()) && ("T".equals(orderListData
                    .getBackFlag()) || "new".equals(orderListData.getStatus()))) {
                isCanEdite = true;
            }
        }
        return isCanEdite;
    }

}
