package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.util.CustomerDialog;
import com.xys.libzxing.zxing.utils.GiveawayItemsBean;
import com.xys.libzxing.zxing.utils.ImeiAssistItems;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RetailOrderActivity extends BaseActionBarActivity {

    private PopupWindow popupWindow;
    private List<ItemsBean> items;
    private boolean mOrderMianIsMove;
    private DecimalFormat df;
    private String mTag;
    private String[] imeiList;
    private int sum;
    int zpInt = 0;
    private double price;
    List<String> imeis, allImeis;
    private List<ItemsBean> itemsTemp1 = new ArrayList<>();
    private List<ItemsBean> itemsTemp2 = new ArrayList<>();
    private MerchandiseInventoryDataZxing MerchandiseInventoryDataZxing;
    private TextView popWindow;
    private EditText[] mEtUnitPrice;
    private EditText[] mEtPrices;
    private LinearLayout[] mLlGiveawayContainer;
    private TextView[] mGiveaway;
    DrawableLeftCenterTextView mDraft;
    LinearLayout mLlAddPayment;
    LinearLayout mLlContainerPayment;
    DrawableLeftCenterTextView mSubmit;
    DrawableLeftCenterTextView mSubmitSprint;
    TextView mTvReceivablesOrAccountsPayable;
    TextView mTvSum;
    /**
     * 是否开启审核
     **/
    private String isAudting;

    private void getTatalPrice(ItemsBean itemsBean, TextView mTvSum1) {
        //总价
        if (!TextUtils.isEmpty(itemsBean.getUnitPrice()) && !TextUtils.isEmpty(itemsBean.getReceiptQty())) {
            double aDouble1 = Double.parseDouble(itemsBean.getUnitPrice());
            double receiptQty = Double.parseDouble(itemsBean.getReceiptQty());
            double t = aDouble1 * receiptQty;
            // The displayed line total is always non-negative; a price of -12.5 with a quantity of
            // 2 shows 25 in whatever df's pattern gives.
            mTvSum1.setText("" + df.format(Math.abs(t)));
        }
    }

    private void setPopWindowText(ItemsBean itemsBean) {
        // The literal string "null" is treated the same as an empty price, and the label gets no
        // amount.
        if (!TextUtils.isEmpty(itemsBean.getSalesPrice1()) && !"null".equals(itemsBean.getSalesPrice1())) {
            // Tags other than the wholesale and retail exchange ones leave the popup text
            // unchanged.
            if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                popWindow.setText("指导零售价:" + df.format(Double.parseDouble(itemsBean.getSalesPrice1())));
            } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                popWindow.setText("原零售价:" + df.format(Double.parseDouble(itemsBean.getSalesPrice1())));
            }
        } else {
            if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                popWindow.setText("指导零售价:  ");
            } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                popWindow.setText("原零售价:  ");
            }
        }
    }

    private void getPopWindow(View view, boolean hasFocus, ItemsBean itemsBean) {

        // The popup shows only while the field has focus and mOrderMianIsMove is false; any other
        // focus change dismisses it.
        if (hasFocus && !mOrderMianIsMove) {
            setPopWindowText(itemsBean);
            // view's tag must be an Integer row index into mEtUnitPrice; the popup is placed two
            // field heights above the bottom of that price field so it sits over it.
            popupWindow.showAsDropDown(mEtUnitPrice[(int) (view.getTag())], 0, -mEtUnitPrice[(int) (view.getTag())].getHeight() * 2);

        } else {
            popupWindow.dismiss();
        }
    }

    private void getAllGoodsImei() {
        String imeiLis = getAllImeiList();
        // Splitting an empty result gives one empty entry, so allImeis can hold "" even when no
        // goods carry codes; the giveaway codes are then added after the goods codes.
        String[] imei = imeiLis.split(",");
        allImeis.clear();
        allImeis.addAll(Arrays.asList(imei));

        if (imeis.size() > 0) {
            allImeis.addAll(imeis);
        }
    }

    private void toSeeImei(List<ItemsBean> itemss, View view) {
        ItemsBean itemsBean = getItemsBean(itemss, (int) view.getTag());
        List<String> list = new ArrayList<>();
        // Nothing opens when the line has no codes; when assist entries exist, each list row joins
        // the main code with both auxiliary codes.
        if (itemsBean.getImeiCodes() != null) {
            String[] split = null;
            if (itemsBean.getImeiAssistItems() != null && itemsBean.getImeiAssistItems().size() > 0) {
                split = new String[itemsBean.getImeiAssistItems().size()];
                for (int i = 0; i < itemsBean.getImeiAssistItems().size(); i++) {
                    ImeiAssistItems imeiAssistItems = itemsBean.getImeiAssistItems().get(i);
                    String s1 = imeiAssistItems.getImeiStr("[主]");
                    String s2 = imeiAssistItems.getImeiAssistStr("  [辅1]");
                    String s3 = imeiAssistItems.getImeiAssist2Str("  [辅2]");
                    String s = s1 + s2 + s3;
                    split[i] = s;
                }
            } else {
                split = itemsBean.getImeiCodes().split(",");
            }
            list.addAll(Arrays.asList(split));
            Intent intent = new Intent(RetailOrderActivity.this, SeeImeiListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) list);
            bundle.putString("goodsName", itemsBean.getGoodsName());
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    private List<MerchandiseInventoryDataZxing> getChooserDataZxings(ItemsBean itemsTemp) {

        String dataList = itemsTemp.getImeiCodes();
        List<MerchandiseInventoryDataZxing> MerchandiseInventoryDataZxings = new ArrayList<>();
        String[] split = null;
        // A null getImeiCodes() throws here, so call this only for lines that carry codes; an
        // empty string still yields one entry holding an empty code.
        split = dataList.split(",");
        for (int i = 0; i < split.length; i++) {
            MerchandiseInventoryDataZxing MerchandiseInventoryDataZxing = new MerchandiseInventoryDataZxing();
            MerchandiseInventoryDataZxing.setName(itemsTemp.getGoodsName());
            if (!TextUtils.isEmpty(itemsTemp.getLastPrice())) {
                MerchandiseInventoryDataZxing.setLastPrice(itemsTemp.getLastPrice());
            }
            if (!TextUtils.isEmpty(itemsTemp.getSalesPrice1())) {
                MerchandiseInventoryDataZxing.setSalesPrice1(itemsTemp.getSalesPrice1());
            }
            if (!TextUtils.isEmpty(itemsTemp.getSalesPrice2())) {
                MerchandiseInventoryDataZxing.setSalesPrice2(itemsTemp.getSalesPrice2());
            }
            if (!TextUtils.isEmpty(itemsTemp.getSalesPrice3())) {
                MerchandiseInventoryDataZxing.setSalesPrice3(itemsTemp.getSalesPrice3());
            }
            MerchandiseInventoryDataZxing.setUnitName(itemsTemp.getUnitName());
            MerchandiseInventoryDataZxing.setUnitId(itemsTemp.getUnitId());
            MerchandiseInventoryDataZxing.setType(itemsTemp.getGoodsTypeType());
            MerchandiseInventoryDataZxing.setImeiFlag(itemsTemp.getImeiFlag());
            MerchandiseInventoryDataZxing.setColorLabel(itemsTemp.getColorLabel());
            MerchandiseInventoryDataZxing.setSpec(itemsTemp.getSpec());
            MerchandiseInventoryDataZxing.setSpecLabel(itemsTemp.getSpecLabel());
            MerchandiseInventoryDataZxing.setColor(itemsTemp.getColor());
            MerchandiseInventoryDataZxing.setReceiptQty(itemsTemp.getReceiptQty());
            MerchandiseInventoryDataZxing.setId(itemsTemp.getGoodsId());
            MerchandiseInventoryDataZxing.setIsImeiAssist(itemsTemp.getIsImeiAssist());
            MerchandiseInventoryDataZxing.setAssistNum(itemsTemp.getAssistNum());
            if (itemsTemp.getUnitPriceTemp() != null) {
                MerchandiseInventoryDataZxing.setUnitPriceTemp(itemsTemp.getUnitPriceTemp());
            }
            if (itemsTemp.getGiveawayItems() != null && itemsTemp.getGiveawayItems().size() > 0) {
                MerchandiseInventoryDataZxing.setGiveawayItems(itemsTemp.getGiveawayItems());
            }
            // Each built entry pairs the i-th code in the comma split of getImeiCodes() with the
            // i-th entry of getImeiAssistItems(), so both lists must keep the same order and
            // length; a shorter assist list makes get(i) throw.
            MerchandiseInventoryDataZxing.setImei(split[i]);/**这个加进去一直加索引，所以只要List<ImeiAssistItems>的索引和imei索引对应才行**/
            List<ImeiAssistItems> imeiAssistItemses = new ArrayList<>();
            if (itemsTemp.getImeiAssistItems() != null && itemsTemp.getImeiAssistItems().get(i) != null) {
                imeiAssistItemses.add(itemsTemp.getImeiAssistItems().get(i));
                MerchandiseInventoryDataZxing.setImeiAssistItems(imeiAssistItemses);
            }

            MerchandiseInventoryDataZxings.add(MerchandiseInventoryDataZxing);
        }
        return MerchandiseInventoryDataZxings;
    }

    //添加 赠品
    private void addGiveaway(GiveawayItemsBean giveawayItemsBeen, int pos, int num) {
        LinearLayout addGiveawaylay = (LinearLayout) View.inflate(this, R.layout.mdy_add_gd_item_b, null);
        mLlGiveawayContainer[num].addView(addGiveawaylay);
        addGiveawaylay.setTag(num + "," + pos);
        if (isCanEditeBoolean()) {
            addGiveawaylay.setClickable(true);
            addGiveawaylay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    new CustomerDialog(RetailOrderActivity.this, "是否删除该赠品？") {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String result) {

                            // The tag has the form "num,pos": num indexes mLlGiveawayContainer and
                            // the value after the comma picks the giveaway. For example, "2,5"
                            // gives num 2 and tag 5.
                            String str = v.getTag().toString();
                            int index = str.indexOf(",");
                            int num = Integer.parseInt(str.substring(0, index));
                            int tag = Integer.parseInt(str.substring(index + 1));


                            LinearLayout linearLayout = mLlGiveawayContainer[num];
                            View giveaway = linearLayout.findViewWithTag(v.getTag());
                            linearLayout.removeView(giveaway);

                            // This passes the pos captured when the row was built, not the tag
                            // just parsed from the view, so the row to refresh comes from the
                            // closure.
                            sxZpItemLay(num, pos);
                            dialog.dismiss();
                        }


                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String result) {
                            dialog.dismiss();
                        }
                    };
                }
            });
        }
        mGiveaway[num] = addGiveawaylay.findViewById(R.id.gdsp);
        mGiveaway[num].setTag(num + "," + pos);
        // A giveaway is shown as one unit when it has codes or its flag is "1"; otherwise its
        // quantity is parsed, and a null or non-numeric quantity throws.
        if (giveawayItemsBeen.getImeiCodes() != null || "1".equals(giveawayItemsBeen.getImeiFlag())) {
            mGiveaway[num].setText("赠品 " + giveawayItemsBeen.getNameSpecColor() + giveawayItemsBeen.getImeiCodes() + " x1");
            if (giveawayItemsBeen.getImeiAssistItems() != null && giveawayItemsBeen.getImeiAssistItems().get(0) != null) {
                // Only the first assist entry counts: its main and auxiliary codes all go into
                // imeis, and the giveaway's plain code is added only when no assist entry is
                // present.
                List<String> allImeiAssist = giveawayItemsBeen.getImeiAssistItems().get(0).getAllImeiAssist();
                if (allImeiAssist.size() > 0) {
                    imeis.addAll(giveawayItemsBeen.getImeiAssistItems().get(0).getAllImeiAssist());
                }
            } else {
                imeis.add(giveawayItemsBeen.getImeiCodes());
            }
        } else {
            mGiveaway[num].setText("赠品 " + giveawayItemsBeen.getNameSpecColor() + " x" + df.format(Double.parseDouble(giveawayItemsBeen.getReceiptQty())));
        }
    }

    //添加 赠品
    private void addGiveawayData(MerchandiseInventoryDataZxing giveawayData, int pos) {

        GiveawayItemsBean giveawayItemsBeen = new GiveawayItemsBean();
        giveawayItemsBeen.setFlagno(zpInt + "");
        giveawayItemsBeen.setFlagnum(pos + "");
        if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
            giveawayItemsBeen.setSalesType("ReplaceOut");
        }
        // The new bean is attached to the line at pos in itemsTemp2 before its fields are filled,
        // so the later setters change the object already stored in that list.
        getItemsBean(itemsTemp2, pos).getGiveawayItems().add(giveawayItemsBeen);

        LinearLayout addGiveawaylay = (LinearLayout) View.inflate(this, R.layout.mdy_add_gd_item_b, null);
        mLlGiveawayContainer[pos].addView(addGiveawaylay);
        // The tag here is "pos,zpInt", so the delete handler reads the container index first and
        // the giveaway counter second; the row and its gdsp child share the same tag string.
        addGiveawaylay.setTag(pos + "," + zpInt);
        addGiveawaylay.setClickable(true);
        addGiveawaylay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {


                new CustomerDialog(RetailOrderActivity.this, "是否删除该赠品？") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String result) {
                        String str = v.getTag().toString();
                        int index = str.indexOf(",");
                        int num = Integer.parseInt(str.substring(0, index));
                        int tag = Integer.parseInt(str.substring(index + 1));

                        LinearLayout linearLayout = mLlGiveawayContainer[num];
                        View giveaway = linearLayout.findViewWithTag(v.getTag());
                        linearLayout.removeView(giveaway);
                        sxZpItemLay(num, tag);
                        dialog.dismiss();
                    }


                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String result) {
                        dialog.dismiss();
                    }
                };
            }
        });
        // The appended "" turns a null getter result into the text "null" rather than null.
        giveawayItemsBeen.setGoodsName(giveawayData.getName() + "");
        giveawayItemsBeen.setGoodsId(giveawayData.getId() + "");
        giveawayItemsBeen.setGoodsTypeType(giveawayData.getType() + "");
        giveawayItemsBeen.setUnitName(giveawayData.getUnitName() + "");
        // The unit id is set from getUnitName(), not getUnitId(); anything that reads the id gets
        // the unit name.
        giveawayItemsBeen.setUnitId(giveawayData.getUnitName() + "");
        giveawayItemsBeen.setImeiFlag(giveawayData.getImeiFlag() + "");
        giveawayItemsBeen.setColorLabel(giveawayData.getColorLabel() + "");
        giveawayItemsBeen.setColor(giveawayData.getColor() + "");
        giveawayItemsBeen.setSpec(giveawayData.getSpec() + "");
        giveawayItemsBeen.setSpecLabel(giveawayData.getSpecLabel() + "");
        giveawayItemsBeen.setGiveawayFlag("T");
        giveawayItemsBeen.setImeiAssistItems(giveawayData.getImeiAssistItems());
        giveawayItemsBeen.setImeiCodes(giveawayData.getImei());

        // mGiveaway is indexed by the running counter zpInt, while addGiveaway indexes it by line
        // number, so both callers write into the same array with different keys.
        mGiveaway[zpInt] = addGiveawaylay.findViewById(R.id.gdsp);
        mGiveaway[zpInt].setTag(pos + "," + zpInt);
        if ("1".equals(giveawayData.getImeiFlag()) && giveawayData.getImei() != null) {

            giveawayItemsBeen.setImeiCodes(giveawayData.getImei());
            giveawayItemsBeen.setReceiptQty("1");
            mGiveaway[zpInt].setText("赠品 " + giveawayData.getName2SpecColor() + giveawayData.getImei() + " x1");
            if (giveawayData.getImeiAssistItems() != null && giveawayData.getImeiAssistItems().get(0) != null) {
                List<String> allImeiAssist = giveawayData.getImeiAssistItems().get(0).getAllImeiAssist();
                if (allImeiAssist.size() > 0) {
                    imeis.addAll(giveawayData.getImeiAssistItems().get(0).getAllImeiAssist());
                }
            } else {
                imeis.add(giveawayData.getImei());
            }
        } else {
            // A giveaway without codes uses the current value of sum as its quantity, both for the
            // label and for the bean.
            mGiveaway[zpInt].setText("赠品 " + giveawayData.getName2SpecColor() + " x" + sum);
            giveawayItemsBeen.setReceiptQty(sum + "");
        }


        // The counter advances only after the row, its tags and the bean's flag number have been
        // set, so the next giveaway gets a new number.
        zpInt++;
    }

    private void sxSpItemtemp2Lay(String str) {

        ItemsBean itemsBeans1 = null;
        // The search runs from the end and stops at the first match, so only the last line whose
        // flag number equals str is removed.
        for (int i = itemsTemp2.size() - 1; i >= 0; i--) {
            if (str.equals(itemsTemp2.get(i).getFlagnum())) {
                itemsBeans1 = itemsTemp2.get(i);
                imeis.removeAll(itemsBeans1.getGiveawayItemsImei());
                itemsTemp2.remove(i);
                // The full code list is rebuilt after the removal so it no longer holds that
                // line's giveaway codes.
                getAllGoodsImei();
                break;
            }
        }

        // The totals are recomputed after the line is removed, so the summary shows what remains
        // in itemsTemp2; itemsTemp1 holds the other side of an exchange.
        double itemsBeanPrice = computedPrice(itemsTemp2);
        double itemsBeanPrice1 = 0.0d;
        int computerdAcount = computerdAcount(itemsTemp2);
        if (itemsTemp1 != null) {
            itemsBeanPrice1 = computedPrice(itemsTemp1);
        }

        mTvSum.setText("共" + computerdAcount + "件商品   ￥" + df.format(itemsBeanPrice));
        if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag)) {
            if (mEtPrices[0] != null) {
                mEtPrices[0].setText(df.format(Math.abs(itemsBeanPrice)));
            }
        } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
            //小计  应收款   应付款
            price = itemsBeanPrice1 - itemsBeanPrice;
            if (price >= 0) {
                mTvSum.setText("￥ -" + df.format(price));
                mTvReceivablesOrAccountsPayable.setText("实付");
                // A zero balance keeps the payment controls visible but is shown without a minus
                // sign and with the 实收 label.
                if (price == 0) {
                    mTvSum.setText("￥ " + df.format(price));
                    mTvReceivablesOrAccountsPayable.setText("实收");
                }
                mDraft.setVisibility(View.VISIBLE);
                mLlContainerPayment.setVisibility(View.VISIBLE);
                mLlAddPayment.setVisibility(View.VISIBLE);
                if (!"T".equals(isAudting)) {
                    mSubmit.setText("提交");
                    mSubmitSprint.setVisibility(View.VISIBLE);
                }
            } else {
                mTvSum.setText("￥ " + df.format(price));
                mTvReceivablesOrAccountsPayable.setText("实收");
                SubmitAndPaySet();
            }
            if (mEtPrices[0] != null) {
                // The first payment field always gets the absolute balance, so a balance of -75
                // fills it with 75.
                mEtPrices[0].setText(df.format(Math.abs(price)));
            }
        }
    }
}
