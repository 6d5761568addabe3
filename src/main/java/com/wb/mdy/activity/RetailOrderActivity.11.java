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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.wb.mdy.R;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.ImageTextButton;
import com.wb.mdy.ui.widget.MyFrameLayout;
import com.wb.mdy.util.BarCodeCheckInventoryTools;
import com.wb.mdy.util.WinToast;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.utils.GiveawayItemsBean;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 零售订单
 */

public class RetailOrderActivity extends BaseActionBarActivity {


    private int pgInt = 0;


    LinearLayout mLlGoodsContainer;//声明一个布局变量
    private LayoutInflater inflater;
    private List<ItemsBean> itemsTemp1 = new ArrayList<ItemsBean>();
    private List<ItemsBean> itemsTemp2 = new ArrayList<ItemsBean>();
    private int numLay = 1000;
    private String mTag;
    private EditText[] mEtPrices;

    DrawableLeftCenterTextView mSubmit;
    DrawableLeftCenterTextView mSubmitSprint;
    LinearLayout mLlContainerPayment;
    LinearLayout mLlAddPayment;
    DrawableLeftCenterTextView mDraft;
    private TextView[] mTvGoodsType;
    private ImageTextButton[] mSpImei;
    private EditText[] mEtReceiptQty;
    private LinearLayout[] ll_unitPrice;
    private EditText[] mEtUnitPrice;

    LinearLayout mLlSum;
    TextView mTvSum;

    TextView mTvReceivablesOrAccountsPayable;
    private boolean mOrderMianIsMove;

    private TextView[] mTvAllotTitle;
    private TextView[] mTvOfficeName;

    private EditText[] mRemark;

    private TextView[] mTvGoodsColorImei;
    private TextView[] mETotalPrice;
    private TextView[] mAddGiveaway;
    private LinearLayout[] mLlGiveawayContainer;
    private double price;
    private String isAudting;
    private DecimalFormat df;
    private boolean hasImei;
    List<String> imeis;
    List<String> allImeis;
    private MerchandiseInventoryDataZxing MerchandiseInventoryDataZxing;
    private String queryOfficeId;
    private TextView popWindow;
    private PopupWindow popupWindow;
    private List<MerchandiseInventoryDataZxing> mModeDataList;

    /**
     * Builds one order row from a picked or scanned item. The row is stored in itemsTemp2, and the
     * layout used depends on mTag. pgInt is the row index. It is written into each view's tag and
     * captured by the listeners, so the listeners can find their own row after pgInt moves on.
     */
    private void addGoods(MerchandiseInventoryDataZxing dataBean) {
        ItemsBean itemsBean = new ItemsBean();
        itemsBean.setFlagnum(pgInt + "");
        // When getName is null, the item's name and id come from goodsName and goodsId instead.
        if (dataBean.getName() != null) {
            itemsBean.setGoodsName(dataBean.getName());
            itemsBean.setGoodsType(dataBean.getName());
            itemsBean.setGoodsId(dataBean.getId());
        } else {
            itemsBean.setGoodsName(dataBean.getGoodsName());
            itemsBean.setGoodsType(dataBean.getGoodsName());
            itemsBean.setGoodsId(dataBean.getGoodsId());
        }
        if (!TextUtils.isEmpty(dataBean.getSalesPrice1())) {
            itemsBean.setSalesPrice1(dataBean.getSalesPrice1());
        }
        if (!TextUtils.isEmpty(dataBean.getSalesPrice2())) {
            itemsBean.setSalesPrice2(dataBean.getSalesPrice2());
        }
        if (!TextUtils.isEmpty(dataBean.getSalesPrice3())) {
            itemsBean.setSalesPrice3(dataBean.getSalesPrice3());
        }
        // The stock quantity is kept as receiptQtyTemp. The quantity watchers below use its
        // absolute value as the upper limit for what can be typed in.
        itemsBean.setReceiptQtyTemp(dataBean.getReceiptQty() + "");
        itemsBean.setGoodsTypeType(dataBean.getType());
        itemsBean.setUnitName(dataBean.getUnitName() + "");
        itemsBean.setUnitId(dataBean.getUnitName() + "");
        itemsBean.setImeiFlag(dataBean.getImeiFlag());
        itemsBean.setImeiAssistItems(dataBean.getImeiAssistItems());
        itemsBean.setIsImeiAssist(dataBean.getIsImeiAssist());
        itemsBean.setAssistNum(dataBean.getAssistNum());
        itemsBean.setImeiCodes(TextUtils.isEmpty(dataBean.getImei()) ? "" : dataBean.getImei());
        itemsBean.setColor(dataBean.getColor());
        itemsBean.setColorLabel(dataBean.getColorLabel());
        itemsBean.setSpec(dataBean.getSpec());
        itemsBean.setSpecLabel(dataBean.getSpecLabel());
        // Cost price is only copied in the cost-price screens. A missing cost becomes "0" rather
        // than null.
        if ("设定成本单价".equals(mTag) || "查看成本单价".equals(mTag)) {
            if (dataBean.getCostPrice() != null) {
                itemsBean.setCostPrice(dataBean.getCostPrice());
            } else {
                itemsBean.setCostPrice("0");
            }
        }
        if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
            if (dataBean.getUnitPriceTemp() != null) {
                itemsBean.setUnitPriceTemp(dataBean.getUnitPriceTemp() + "");
            }
        }
        // The bean joins itemsTemp2 here, before the row-limit check below. Totals are always
        // computed from this list.
        itemsTemp2.add(itemsBean);
        if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
            itemsBean.setSalesType("ReplaceOut");
        }

        // Indices 0 to 998 are accepted while numLay is 1000. For example, pgInt 998 passes (998 +
        // 1 = 999 is not above 999), but pgInt 999 is rejected. The early return also skips
        // pgInt++.
        if (pgInt + 1 > numLay - 1) {
            WinToast.toast(this, "最多能添加" + numLay + "组商品");
            return;
        } else if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {

            if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                mTvReceivablesOrAccountsPayable.setText("实收");
            }
            if (dataBean.getGiveawayItems() != null && dataBean.getGiveawayItems().size() > 0) {
                itemsBean.setGiveawayItems(dataBean.getGiveawayItems());
            }
            MyFrameLayout flGoodsItem = (MyFrameLayout) inflater.inflate(R.layout.batch_goods_list_item, null);//加载布局文件
            mLlGoodsContainer.addView(flGoodsItem);
            flGoodsItem.setTag(pgInt);
            // Binds row deletion to this view, which carries pgInt as its tag.
            delGoods("itemsTemp2", flGoodsItem);

            //商品型号规格
            mTvGoodsType[pgInt] = (TextView) flGoodsItem.findViewById(R.id.tv_goodsType);
            mTvGoodsType[pgInt].setTag(pgInt);

            //imei
            mSpImei[pgInt] = flGoodsItem.findViewById(R.id.sp_imei);
            mSpImei[pgInt].setTag(pgInt);
            mSpImei[pgInt].setHintText("点击查看/修改串码");

            //添加赠品
            mLlGiveawayContainer[pgInt] = (LinearLayout) flGoodsItem.findViewById(R.id.ll_giveaway_container);
            mLlGiveawayContainer[pgInt].setTag(pgInt);
            mAddGiveaway[pgInt] = (TextView) flGoodsItem.findViewById(R.id.add_giveaway);
            mAddGiveaway[pgInt].setTag(pgInt);
            mAddGiveaway[pgInt].setText(Html.fromHtml("<u>添加赠品</u>"));
            // Opens the item search in gift mode for this row, passing the row index as "num" and
            // every IMEI already in the order. The result comes back under request code 5.
            mAddGiveaway[pgInt].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAllGoodsImei();
                    Intent intent2 = new Intent(RetailOrderActivity.this, NewSearchGoodsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "赠品");
                    if (queryOfficeId != null) {
                        bundle.putString("queryOfficeId", queryOfficeId);
                    }
                    bundle.putString("num", v.getTag().toString());
                    bundle.putSerializable("imeis", (Serializable) allImeis);
                    intent2.putExtras(bundle);
                    startActivityForResult(intent2, 5);
                }
            });

            //初始化赠品子项布局
            if (itemsBean.getGiveawayItems() != null && itemsBean.getGiveawayItems().size() > 0) {
                List<GiveawayItemsBean> giveawayItemsBeen = itemsBean.getGiveawayItems();
                for (int i = 0; i < giveawayItemsBeen.size(); i++) {
                    giveawayItemsBeen.get(i).setFlagno(i + "");
                    if (giveawayItemsBeen.get(i).getUnitId() != null) {
                        giveawayItemsBeen.get(i).setUnitName(giveawayItemsBeen.get(i).getUnitId() + "");
                    }
                    addGiveaway(giveawayItemsBeen.get(i), i, pgInt);
                }
            }

            //数量
            mEtReceiptQty[pgInt] = (EditText) flGoodsItem.findViewById(R.id.et_receiptQty);
            mEtReceiptQty[pgInt].setTag(pgInt);

            //单价
            mEtUnitPrice[pgInt] = (EditText) flGoodsItem.findViewById(R.id.et_unitPrice);
            mEtUnitPrice[pgInt].setBackgroundResource(R.drawable.rectangle);
            mEtUnitPrice[pgInt].setTag(pgInt);

            // A preset price is shown through df, and the formatted text, not the raw value,
            // becomes unitPrice.
            if (!TextUtils.isEmpty(itemsBean.getUnitPriceTemp())) {
                mEtUnitPrice[pgInt].setText(df.format(Double.parseDouble(itemsBean.getUnitPriceTemp())));
                itemsBean.setUnitPrice(mEtUnitPrice[pgInt].getText().toString());
            }
            mEtUnitPrice[pgInt].measure(0, 0);

            // pgInt keeps changing, so the listener needs a final copy of this row's index.
            final int numb2 = pgInt;
            mEtUnitPrice[pgInt].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    String content = "";
                    ItemsBean itemsBeanOnFocusChange = getItemsBean(itemsTemp2, numb2);
                    // The hint is only shown while the order main area is not being moved. It
                    // shows the lowest allowed price (salesPrice3) and the guide retail price
                    // (salesPrice1), and a label stays blank when its price is empty.
                    if (hasFocus && !mOrderMianIsMove) {
                        content = "最低限卖价:";
                        if (!TextUtils.isEmpty(itemsBeanOnFocusChange.getSalesPrice3())) {
                            content = "最低限卖价:" + df.format(Double.parseDouble(itemsBeanOnFocusChange.getSalesPrice3()));
                        }
                        if (!TextUtils.isEmpty(itemsBeanOnFocusChange.getSalesPrice1())) {
                            content += "\n指导零售价:" + df.format(Double.parseDouble(itemsBeanOnFocusChange.getSalesPrice1()));
                        } else {
                            content += "\n指导零售价:";
                        }
                        popWindow.setText(content);
                        // The negative offset lifts the popup by twice the field's height, so it
                        // sits over the field instead of below it.
                        popupWindow.showAsDropDown(mEtUnitPrice[numb2], 0, -mEtUnitPrice[numb2].getHeight() * 2);
                    } else {
                        popupWindow.dismiss();
                    }
                }
            });

            //备注
            mRemark[pgInt] = (EditText) flGoodsItem.findViewById(R.id.remark);
            mRemark[pgInt].setTag(pgInt);

            // With IMEI tracking on, quantity cannot be typed in. It equals the number of
            // comma-separated codes, so "a,b,c" gives 3.
            if ("1".equals(dataBean.getImeiFlag())) {//启用串码
                mTvGoodsType[pgInt].setText(itemsBean.getNameSpecColor());
                hasImei = true;
                mEtReceiptQty[pgInt].setFocusable(false);
                mEtReceiptQty[pgInt].setFocusableInTouchMode(false);
                mSpImei[pgInt].setText(itemsBean.getImeiCodes());
                String[] num = itemsBean.getImeiCodes().split(",");
                mEtReceiptQty[pgInt].setText(num.length + "");
                itemsBean.setReceiptQty(num.length + "");
                mSpImei[pgInt].setVisibility(View.VISIBLE);

                final int tagNum = pgInt;
                // Opens the scanner in wholesale IMEI mode under request code 10. It passes every
                // IMEI already in the order, joined with commas, along with this row's chooser and
                // mode data.
                mSpImei[pgInt].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItemsBean data = getItemsBean(itemsTemp2, tagNum);
                        String alldataList = getAllImeiList();

                        if (imeis.size() > 0) {
                            //用,拼接imeis
                            String imeis = getImeisString();
                            alldataList = alldataList + "," + imeis;
                        }
                        List<MerchandiseInventoryDataZxing> inventoryDataZxings = getChooserDataZxings(data);
                        Intent intent = new Intent(RetailOrderActivity.this, CaptureActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("tag", "批发单");
                        intent.putExtra("type", "串码");
                        bundle.putString("alldataList", alldataList);
                        if (inventoryDataZxings.size() > 0) {
                            bundle.putSerializable("inventoryDataZxings", (Serializable) inventoryDataZxings);
                        }
                        getModeDataList(tagNum + "");
                        if (mModeDataList != null && mModeDataList.size() > 0) {
                            bundle.putSerializable("MerchandiseInventoryDataZxingList", (Serializable) mModeDataList);
                        }

                        intent.putExtras(bundle);
                        startActivityForResult(intent, 10);

                        BarCodeCheckInventoryTools barCodeCheckInventoryTools = new BarCodeCheckInventoryTools();
                        barCodeCheckInventoryTools.checkInvetory(queryOfficeId);
                    }
                });


            } else {//不启用串码
                mTvGoodsType[pgInt].setText(itemsBean.getNameSpec());
                mSpImei[pgInt].setImageDrawable();
                mSpImei[pgInt].setText(itemsBean.getColorLabel());
                mSpImei[pgInt].setClickable(false);
                hasImei = false;
                mEtReceiptQty[pgInt].setFocusable(true);
                mEtReceiptQty[pgInt].setFocusableInTouchMode(true);
                mEtReceiptQty[pgInt].setHint("输入数量");
                mEtReceiptQty[pgInt].setBackgroundResource(R.drawable.rectangle);

                // Without IMEI tracking, quantity is typed in and limited by stock. A limit of 0
                // means no limit here.
                final int i3 = (int) mEtReceiptQty[pgInt].getTag();
                mEtReceiptQty[pgInt].addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        ItemsBean itemsBean = getItemsBean(itemsTemp2, i3);
                        if (!TextUtils.isEmpty(s)) {
                            int ali = 0;
                            if (!TextUtils.isEmpty(itemsBean.getReceiptQtyTemp())) {
                                ali = Math.abs(Integer.parseInt(df.format(Double.parseDouble(itemsBean.getReceiptQtyTemp()))));

                            }
                            // Typing more than the stock resets the field to the stock amount. For
                            // example, a stock of -5 gives a limit of 5, and typing 8 changes the
                            // field to 5. That setText fires this watcher again with 5, which then
                            // takes the else branch and stores the value.
                            if (ali != 0 && Integer.parseInt(s.toString()) > ali) {
                                ShowMsg("库存仅有:" + ali + "个单位");
                                mEtReceiptQty[i3].setText(ali + "");
                            } else {
                                if (itemsBean != null) {
                                    itemsBean.setReceiptQty(mEtReceiptQty[i3].getText().toString());
                                }
                                double totalPrice = computedPrice(itemsTemp2);
                                int number = computerdAcount(itemsTemp2);
                                mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrice));
                            }
                        } else {
                            // Clearing the field counts as quantity 0, but the sum line is not
                            // refreshed in this case.
                            itemsBean.setReceiptQty("0");
                        }
                    }
                });
            }

            final int i = (int) mEtUnitPrice[pgInt].getTag();
            mEtUnitPrice[pgInt].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ItemsBean itemsBean = getItemsBean(itemsTemp2, i);
                    // A leading "." becomes "0." with the cursor moved to the end. The setText
                    // fires this watcher again with "0.", which is the value that then gets
                    // stored.
                    if (s.toString().startsWith(".")) {
                        mEtUnitPrice[i].setText("0.");
                        CharSequence text = mEtUnitPrice[i].getText();
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, text.length());
                        }
                    }
                    if (TextUtils.isEmpty(s) && itemsBean != null) {
                        itemsBean.setUnitPrice("");
                    } else {
                        // A price of exactly "0" switches the hint to a confirmation question
                        // instead of the price limits.
                        if ("0".equals(s.toString())) {
                            String content = "当前批发单价为0？";
                            popWindow.setText(content);
                        } else {
                            String content = "最低限卖价:";
                            if (!TextUtils.isEmpty(itemsBean.getSalesPrice3())) {
                                content = "最低限卖价:" + df.format(Double.parseDouble(itemsBean.getSalesPrice3()));
                            }
                            if (!TextUtils.isEmpty(itemsBean.getSalesPrice1())) {
                                content += "\n指导零售价:" + df.format(Double.parseDouble(itemsBean.getSalesPrice1()));
                            } else {
                                content += "\n指导零售价:";
                            }
                            popWindow.setText(content);
                        }
                        if (itemsBean != null) {
                            itemsBean.setUnitPrice(mEtUnitPrice[i].getText().toString());
                            // unitPriceTemp follows the typed price, so it holds the last value
                            // the user entered.
                            itemsBean.setUnitPriceTemp(mEtUnitPrice[i].getText().toString());
                        }
                    }
                    double totalPrice = computedPrice(itemsTemp2);
                    int number = computerdAcount(itemsTemp2);
                    mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrice));
                }
            });

            // Refreshes the sum line right away so that it includes the row just added.
            double totalPrice = computedPrice(itemsTemp2);
            int number = computerdAcount(itemsTemp2);
            mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrice));
        } else if ("赠送单".equals(mTag) || "查看赠送单".equals(mTag)
                || "报损单".equals(mTag) || "查看报损单".equals(mTag)) {
            // Gift and loss orders carry no payments, so both payment areas are hidden.
            mLlContainerPayment.setVisibility(View.GONE);
            mLlAddPayment.setVisibility(View.GONE);
            MyFrameLayout flGoodsItem = (MyFrameLayout) View.inflate(this, R.layout.largess_goods_item, null);//加载布局文件
            mLlGoodsContainer.addView(flGoodsItem);
            flGoodsItem.setTag(pgInt);//放置标记值

            if ("赠送单".equals(mTag) || "零售退回".equals(mTag)
                    || "批发单".equals(mTag) || "批发退回".equals(mTag) ||
                    "设定成本单价".equals(mTag) || "报损单".equals(mTag)) {
                delGoods("itemsTemp2", flGoodsItem);
            } else if (isCanEditeBoolean()) {
                delGoods("itemsTemp2", flGoodsItem);
            }

            //商品型号规格
            mTvGoodsType[pgInt] = (TextView) flGoodsItem.findViewById(R.id.tv_goodsType);
            mTvGoodsType[pgInt].setTag(pgInt);
            mTvGoodsType[pgInt].setText(dataBean.getName2Spec());
            //颜色串码
            mTvGoodsColorImei[pgInt] = (TextView) flGoodsItem.findViewById(R.id.et_goods_color_imei);
            mTvGoodsColorImei[pgInt].setTag(pgInt);
            //数量
            mEtReceiptQty[pgInt] = (EditText) flGoodsItem.findViewById(R.id.et_receiptQty);
            mEtReceiptQty[pgInt].setTag(pgInt);

            //备注
            mRemark[pgInt] = (EditText) flGoodsItem.findViewById(R.id.remark);
            mRemark[pgInt].setTag(pgInt);

            // With IMEI tracking on, each row is a single unit, so quantity is fixed at 1 and the
            // sum line shows a count only.
            if ("1".equals(dataBean.getImeiFlag())) {//启用串码
                hasImei = true;
                mEtReceiptQty[pgInt].setFocusable(false);
                mEtReceiptQty[pgInt].setFocusableInTouchMode(false);
                mEtReceiptQty[pgInt].setText("1");
                itemsBean.setReceiptQty("1");
                mTvGoodsColorImei[pgInt].setText(dataBean.getColorLabel() + "  " + dataBean.getImei());
                mTvGoodsColorImei[pgInt].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toSeeImei(itemsTemp2, v);
                    }
                });
                int number = computerdAcount(itemsTemp2);
                mTvSum.setText("共" + number + "件商品");
            } else {//不启用串码
                hasImei = false;
                mEtReceiptQty[pgInt].setFocusable(true);
                mEtReceiptQty[pgInt].setFocusableInTouchMode(true);
                mEtReceiptQty[pgInt].setHint("输入数量");
                mTvGoodsColorImei[pgInt].setText(dataBean.getColorLabel() + "");
                mEtReceiptQty[pgInt].setBackgroundResource(R.drawable.rectangle);
            }


            // This watcher is attached whatever the IMEI flag is. A row with a fixed quantity
            // simply never fires it, because the field cannot take focus.
            final int i1 = pgInt;
            mEtReceiptQty[pgInt].addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ItemsBean itemsBean = getItemsBean(itemsTemp2, i1);
                    if (!TextUtils.isEmpty(s)) {
                        // receiptQtyTemp must hold a number here, since there is no empty check
                        // like the one in the wholesale branch. A limit of 0 rejects any quantity
                        // above 0.
                        int ali = Math.abs(Integer.parseInt(df.format(Double.parseDouble(itemsBean.getReceiptQtyTemp()))));
                        // Here, going over the limit clears the field instead of clamping it. The
                        // cleared field then fires this watcher again and stores "0".
                        if (Integer.parseInt(s.toString()) > ali) {
                            ShowMsg("最多输入:" + ali + "个单位");
                            mEtReceiptQty[i1].setText("");
                        } else {
                            if (itemsBean != null) {
                                itemsBean.setReceiptQty(mEtReceiptQty[i1].getText().toString());
                            }
                            int number = computerdAcount(itemsTemp2);
                            mTvSum.setText("共" + number + "件商品");
                        }
                    } else {
                        if (itemsBean != null) {
                            itemsBean.setReceiptQty("0");
                        }
                    }
                }
            });

        } else if ("设定成本单价".equals(mTag) || "查看成本单价".equals(mTag)) {
            // The cost-price screens show no order sum.
            mLlSum.setVisibility(View.GONE);
            MyFrameLayout flGoodsItem = (MyFrameLayout) inflater.inflate(R.layout.setunitprice_item, null);//加载布局文件
            mLlGoodsContainer.addView(flGoodsItem);
            flGoodsItem.setTag(pgInt);//放置标记值
            // && binds tighter than ||. As a result, rows in 设定成本单价 can always be deleted, but
            // rows in 查看成本单价 only when isCanEditeBoolean() is true.
            if ("设定成本单价".equals(mTag) || "查看成本单价".equals(mTag) && isCanEditeBoolean()) {
                delGoods("itemsTemp2", flGoodsItem);
            }

            //商品型号规格
            mTvGoodsType[pgInt] = (TextView) flGoodsItem.findViewById(R.id.tv_goodsType);
            mTvGoodsType[pgInt].setTag(pgInt);
            mTvGoodsType[pgInt].setText(dataBean.getNameSpec());
            itemsBean.setGoodsId(dataBean.getGoodsId());
            itemsBean.setGoodsName(dataBean.getGoodsName());
            itemsBean.setSpec(dataBean.getSpec());
            itemsBean.setSpecLabel(dataBean.getSpecLabel());
            itemsBean.setWarehouseId(dataBean.getWarehouseId());
            itemsBean.setWarehouseName(dataBean.getWarehouseName());
            // The warehouse is also written into the office fields of the row.
            itemsBean.setOfficeId(dataBean.getWarehouseId());
            itemsBean.setOfficeName(dataBean.getWarehouseName());

            //颜色
            mTvGoodsColorImei[pgInt] = (TextView) flGoodsItem.findViewById(R.id.et_goods_color_imei);
            mTvGoodsColorImei[pgInt].setTag(pgInt);
            mTvGoodsColorImei[pgInt].setText("" + dataBean.getColorLabel());

            //imei
            mSpImei[pgInt] = (ImageTextButton) flGoodsItem.findViewById(R.id.sp_imei);
            mSpImei[pgInt].setTag(pgInt);
            mSpImei[pgInt].setText("" + dataBean.getImei());
            mSpImei[pgInt].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSeeImei(itemsTemp2, v);
                }
            });

            //数量
            mEtReceiptQty[pgInt] = (EditText) flGoodsItem.findViewById(R.id.et_receiptQty);
            mEtReceiptQty[pgInt].setTag(pgInt);

            //单价
            ll_unitPrice[pgInt] = (LinearLayout) flGoodsItem.findViewById(R.id.ll_unitPrice);
            ll_unitPrice[pgInt].setTag(pgInt);
            ll_unitPrice[pgInt].setVisibility(View.VISIBLE);
            mEtUnitPrice[pgInt] = (EditText) flGoodsItem.findViewById(R.id.et_unitPrice);
            mEtUnitPrice[pgInt].setTag(pgInt);
            mEtUnitPrice[pgInt].setBackgroundResource(R.drawable.rectangle);
            mEtUnitPrice[pgInt].measure(0, 0);

            //获得焦点时弹出原成本单价
            mEtUnitPrice[pgInt].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && !mOrderMianIsMove) {
                        ItemsBean itemsBeanOnFocusChange = getItemsBean(itemsTemp2, (int) v.getTag());
                        if (!TextUtils.isEmpty(itemsBeanOnFocusChange.getCostPrice())) {
                            popWindow.setText("原成本单价:" + df.format(Double.parseDouble(itemsBeanOnFocusChange.getCostPrice())));
                        } else {
                            popWindow.setText("原成本单价:");
                        }
                        popupWindow.showAsDropDown(mEtUnitPrice[(int) v.getTag()], 0, -mEtUnitPrice[(int) v.getTag()].getHeight() * 2);
                    } else {
                        popupWindow.dismiss();
                    }
                }
            });

            mTvAllotTitle[pgInt] = (TextView) flGoodsItem.findViewById(R.id.tv_allot_title);
            mTvAllotTitle[pgInt].setTag(pgInt);
            mTvAllotTitle[pgInt].setVisibility(View.VISIBLE);
            mTvAllotTitle[pgInt].setText("调整后单价：");

            //仓库
            mTvOfficeName[pgInt] = (TextView) flGoodsItem.findViewById(R.id.tv_officeName);
            mTvOfficeName[pgInt].setVisibility(View.VISIBLE);
            mTvOfficeName[pgInt].setTag(pgInt);
            mTvOfficeName[pgInt].setText(dataBean.getWarehouseName());

            //备注
            mRemark[pgInt] = (EditText) flGoodsItem.findViewById(R.id.remark);
            mRemark[pgInt].setTag(pgInt);

            mEtReceiptQty[pgInt].setText(dataBean.getReceiptQty());
            itemsBean.setReceiptQty(dataBean.getReceiptQty());

            // A row counts as untracked only when the flag is not "1" and it has no IMEI. Only
            // such rows get a quantity watcher.
            if (!"1".equals(dataBean.getImeiFlag())
                    && (dataBean.getImei() == null || "".equals(dataBean.getImei()))) {//不启用串码
                mSpImei[pgInt].setVisibility(View.INVISIBLE);
                hasImei = false;
                mEtReceiptQty[pgInt].setFocusable(true);
                mEtReceiptQty[pgInt].setFocusableInTouchMode(true);
                mEtReceiptQty[pgInt].setHint("输入数量");
                mEtReceiptQty[pgInt].setBackgroundResource(R.drawable.rectangle);

                final int i4 = (int) mEtReceiptQty[pgInt].getTag();
                mEtReceiptQty[pgInt].addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        ItemsBean itemsBean = getItemsBean(itemsTemp2, i4);
                        if (!TextUtils.isEmpty(s)) {
                            int ali = Math.abs(Integer.parseInt(df.format(Double.parseDouble(itemsBean.getReceiptQtyTemp()))));
                            if (Integer.parseInt(s.toString()) > ali) {
                                ShowMsg("最多输入:" + ali + "个单位");
                                mEtReceiptQty[i4].setText(ali + "");
                            } else {
                                itemsBean.setReceiptQty(mEtReceiptQty[i4].getText().toString());
                            }
                        } else {
                            itemsBean.setReceiptQty("0");
                        }
                        // The row total is unitPrice × quantity, formatted by df. For example,
                        // 12.5 × 4 gives 50. It is only set when both values are present.
                        if (!TextUtils.isEmpty(itemsBean.getUnitPrice())
                                && !TextUtils.isEmpty(itemsBean.getReceiptQty())) {
                            double a = Double.parseDouble(itemsBean.getUnitPrice());
                            double b = Double.parseDouble(itemsBean.getReceiptQty());
                            double totalPrice = a * b;
                            itemsBean.setTotalPrice(df.format(totalPrice));
                        }
                    }
                });
            } else {//启用串码
                hasImei = true;
                mEtReceiptQty[pgInt].setFocusable(false);
                mEtReceiptQty[pgInt].setFocusableInTouchMode(false);
            }

            final int i = (int) mEtUnitPrice[pgInt].getTag();
            mEtUnitPrice[pgInt].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ItemsBean itemsBean = getItemsBean(itemsTemp2, i);
                    // The same "0." replacement as the wholesale price field. The watcher runs
                    // again with the replaced text.
                    if (s.toString().startsWith(".")) {
                        mEtUnitPrice[i].setText("0.");
                        CharSequence text = mEtUnitPrice[i].getText();
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, text.length());
                        }
                    }
                    if (TextUtils.isEmpty(s) && itemsBean != null) {
                        itemsBean.setUnitPrice("");
                    } else {
                        if ("0".equals(s.toString())) {
                            popWindow.setText("当前调价单价为0?");
                        } else if (!TextUtils.isEmpty(itemsBean.getCostPrice())) {
                            popWindow.setText("原成本单价:" + df.format(Double.parseDouble(itemsBean.getCostPrice())));
                        } else {
                            popWindow.setText("原成本单价:");
                        }
                        if (itemsBean != null) {
                            itemsBean.setUnitPrice(mEtUnitPrice[i].getText().toString());
                        }
                    }
                    // The row total is recomputed after every price change, using the quantity
                    // already stored.
                    if (!TextUtils.isEmpty(itemsBean.getUnitPrice())
                            && !TextUtils.isEmpty(itemsBean.getReceiptQty())) {
                        double a = Double.parseDouble(itemsBean.getUnitPrice());
                        double b = Double.parseDouble(itemsBean.getReceiptQty());
                        double totalPrice = a * b;
                        itemsBean.setTotalPrice(df.format(totalPrice));
                    }
                }
            });

        } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {//零售的
            MyFrameLayout flGoodsItem = (MyFrameLayout) View.inflate(this, R.layout.retail_goods_item, null);//加载布局文件
            mLlGoodsContainer.addView(flGoodsItem);
            flGoodsItem.setTag(pgInt);//放置标记值

            // In a retail exchange, new rows are removed through delReturnGoods with "2". The view
            // screen only allows this when the order can be edited. The later branches of this
            // chain are never reached for these two tags.
            if ("零售换货".equals(mTag)) {
                delReturnGoods(flGoodsItem, "2");
            } else if ("查看零售换货".equals(mTag)) {
                if (isCanEditeBoolean()) {
                    delReturnGoods(flGoodsItem, "2");
                }
            } else if ("赠送单".equals(mTag) || "零售退回".equals(mTag)
                    || "批发退回".equals(mTag)
                    || "设定成本单价".equals(mTag) || "报损单".equals(mTag)) {
                delGoods("itemsTemp2", flGoodsItem);
            } else if (isCanEditeBoolean()) {
                delGoods("itemsTemp2", flGoodsItem);
            }

            //商品型号规格
            mTvGoodsType[pgInt] = (TextView) flGoodsItem.findViewById(R.id.tv_goodsType);
            mTvGoodsType[pgInt].setTag(pgInt);
            mTvGoodsType[pgInt].setText(dataBean.getName2Spec());
            //颜色串码
            mTvGoodsColorImei[pgInt] = (TextView) flGoodsItem.findViewById(R.id.et_goods_color_imei);
            mTvGoodsColorImei[pgInt].setTag(pgInt);

            //数量
            mEtReceiptQty[pgInt] = (EditText) flGoodsItem.findViewById(R.id.et_receiptQty);
            mEtReceiptQty[pgInt].setTag(pgInt);

            //单价
            mEtUnitPrice[pgInt] = (EditText) flGoodsItem.findViewById(R.id.et_unitPrice);
            mEtUnitPrice[pgInt].setTag(pgInt);
            mEtUnitPrice[pgInt].setBackgroundResource(R.drawable.rectangle);
            mEtUnitPrice[pgInt].measure(0, 0);

            //设置单价EditText按钮的焦点事件,弹出最低标价的弹窗
            mEtUnitPrice[pgInt].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    ItemsBean itemsBeanOnFocusChange = getItemsBean(itemsTemp2, (int) v.getTag());
                    getPopWindow(v, hasFocus, itemsBeanOnFocusChange);
                }
            });

            //总价
            mETotalPrice[pgInt] = (TextView) flGoodsItem.findViewById(R.id.et_totalPrice);
            mETotalPrice[pgInt].setTag(pgInt);

            //添加赠品
            mLlGiveawayContainer[pgInt] = (LinearLayout) flGoodsItem.findViewById(R.id.ll_giveaway_container);
            mLlGiveawayContainer[pgInt].setTag(pgInt);
            mAddGiveaway[pgInt] = (TextView) flGoodsItem.findViewById(R.id.add_giveaway);
            mAddGiveaway[pgInt].setTag(pgInt);
            mAddGiveaway[pgInt].setText(Html.fromHtml("<u>添加赠品</u>"));
            // Same gift search as in the wholesale branch, with the same request code 5 and row
            // index.
            mAddGiveaway[pgInt].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAllGoodsImei();
                    Intent intent2 = new Intent(RetailOrderActivity.this, NewSearchGoodsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "赠品");
                    bundle.putString("num", v.getTag().toString());
                    bundle.putSerializable("imeis", (Serializable) allImeis);
                    if (queryOfficeId != null) {
                        bundle.putString("queryOfficeId", queryOfficeId);
                    }
                    intent2.putExtras(bundle);
                    startActivityForResult(intent2, 5);
                }
            });
            //备注
            mRemark[pgInt] = (EditText) flGoodsItem.findViewById(R.id.remark);
            mRemark[pgInt].setTag(pgInt);


            // Tracked items are one unit per row, so quantity is fixed at 1 and the IMEI is shown
            // next to the color.
            if ("1".equals(dataBean.getImeiFlag())) {//启用串码
                hasImei = true;
                mEtReceiptQty[pgInt].setFocusable(false);
                mEtReceiptQty[pgInt].setFocusableInTouchMode(false);
                mEtReceiptQty[pgInt].setText("1");
                itemsBean.setReceiptQty("1");
                mTvGoodsColorImei[pgInt].setText(dataBean.getColorLabel() + "  " + dataBean.getImei());
                mTvGoodsColorImei[pgInt].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toSeeImei(itemsTemp2, v);
                    }
                });
            } else {//不启用串码
                hasImei = false;
                mEtReceiptQty[pgInt].setFocusable(true);
                mEtReceiptQty[pgInt].setFocusableInTouchMode(true);
                mEtReceiptQty[pgInt].setHint("输入数量");
                mTvGoodsColorImei[pgInt].setText(dataBean.getColorLabel() + "");
                mEtReceiptQty[pgInt].setBackgroundResource(R.drawable.rectangle);

                final int i2 = (int) mEtReceiptQty[pgInt].getTag();
                mEtReceiptQty[pgInt].addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        ItemsBean itemsBean = getItemsBean(itemsTemp2, i2);
                        if (!TextUtils.isEmpty(s)) {
                            int ali = 0;
                            if (!TextUtils.isEmpty(itemsBean.getReceiptQtyTemp())) {
                                ali = Math.abs(Integer.parseInt(df.format(Double.parseDouble(itemsBean.getReceiptQtyTemp()))));
                            }
                            if (ali != 0 && Integer.parseInt(s.toString()) > ali) {
                                ShowMsg("库存仅有:" + ali + "个单位");
                                mEtReceiptQty[i2].setText(ali + "");
                            } else {
                                if (itemsBean != null) {
                                    itemsBean.setReceiptQty(mEtReceiptQty[i2].getText().toString());
                                    // The row's own subtotal field is updated on every valid
                                    // quantity change.
                                    getTatalPrice(itemsBean, mETotalPrice[i2]);//当数量监听时，实时设置醒目的位置的单个商品的小计总计
                                }

                                double totalPrice = computedPrice(itemsTemp2);
                                int number = computerdAcount(itemsTemp2);

                                // itemsTemp1 holds the other side of the exchange. Its total stays
                                // 0 when it is empty.
                                double total = 0;
                                if (itemsTemp1 != null && itemsTemp1.size() > 0) {
                                    total = computedPrice(itemsTemp1);
                                    int number2 = computerdAcount(itemsTemp1);
                                }

                                // Inside this branch mTag is always an exchange tag, so only the
                                // else part below actually runs.
                                if (!"零售换货".equals(mTag) && !"查看零售换货".equals(mTag)) {
                                    mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrice));
                                    if (("零售退回".equals(mTag) || "查看零售退回".equals(mTag)
                                            || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) &&
                                            mEtPrices[0] != null) {
                                        mEtPrices[0].setText(df.format(Math.abs(totalPrice)));
                                    }
                                } else {//零售换货
                                    mTvSum.setTextColor(Color.parseColor("#00faf6"));
                                    if (total > 0) {
                                        // The balance is the total of itemsTemp1 minus the total
                                        // of the new goods. For example, 500 − 300 = 200 is shown
                                        // as "￥ -200" under 实付, and 300 − 500 = −200 is shown as
                                        // "￥ 200" under 实收.
                                        price = total - totalPrice;
                                    } else {//total<=0
                                        price = 0 - totalPrice;
                                    }

                                    mTvSum.setTextColor(Color.parseColor("#00faf6"));
                                    if (price >= 0) {
                                        mTvSum.setText("￥ -" + df.format(Math.abs(price)));
                                        mTvReceivablesOrAccountsPayable.setText("实付");
                                        // A balance of exactly 0 is shown without a minus sign and
                                        // labelled 实收.
                                        if (price == 0) {
                                            mTvSum.setText("￥ " + df.format(price));
                                            mTvReceivablesOrAccountsPayable.setText("实收");
                                        }
                                        // Draft and payment areas are only shown when the order
                                        // can be edited. The submit button is relabelled only when
                                        // the order is not in audit mode ("T").
                                        if (isCanEditeBoolean()) {
                                            mDraft.setVisibility(View.VISIBLE);
                                            mLlContainerPayment.setVisibility(View.VISIBLE);
                                            mLlAddPayment.setVisibility(View.VISIBLE);
                                        }
                                        if (!"T".equals(isAudting)) {//不是审核
                                            mSubmit.setText("提交");
                                            mSubmitSprint.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        mTvSum.setText("￥ " + df.format(Math.abs(price)));
                                        mTvReceivablesOrAccountsPayable.setText("实收");
                                        // A negative balance means the customer pays, so payment
                                        // handling goes through SubmitAndPaySet.
                                        SubmitAndPaySet();
                                    }

                                    if (("零售退回".equals(mTag) || "查看零售退回".equals(mTag)
                                            || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) &&
                                            mEtPrices[0] != null) {
                                        // The first payment field gets the balance as a positive
                                        // amount.
                                        mEtPrices[0].setText(df.format(Math.abs(price)));
                                    }
                                }
                            }
                        } else {
                            // Clearing the field stores 0 without refreshing the totals or the
                            // balance.
                            itemsBean.setReceiptQty("0");
                        }
                    }
                });
            }

            final int i = (int) mEtUnitPrice[pgInt].getTag();
            mEtUnitPrice[pgInt].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ItemsBean itemsBean = getItemsBean(itemsTemp2, i);
                    // The same leading "." replacement as in the other price fields.
                    if (s.toString().startsWith(".")) {
                        mEtUnitPrice[i].setText("0.");
                        CharSequence text = mEtUnitPrice[i].getText();
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            Selection.setSelection(spanText, text.length());
                        }
                    }
                    if (TextUtils.isEmpty(s) && itemsBean != null) {
                        itemsBean.setUnitPrice("");
                    } else {
                        // A price of "0" gets a confirmation hint. Any other value gets the row's
                        // price hint from setPopWindowText.
                        if ("0".equals(s.toString())) {
                            String content = "当前出库单价为0？";
                            popWindow.setText(content);
                        } else {
                            setPopWindowText(itemsBean);
                        }
                        if (itemsBean != null) {
                            itemsBean.setUnitPrice(mEtUnitPrice[i].getText().toString());
                        }
                    }
                    // Unlike the quantity watcher, this one refreshes the subtotal and balance
                    // even when the field is cleared.
                    getTatalPrice(itemsBean, mETotalPrice[i]);

                    double totalPrice = computedPrice(itemsTemp2);
                    int number = computerdAcount(itemsTemp2);

                    double total = 0;
                    if (itemsTemp1 != null && itemsTemp1.size() > 0) {
                        total = computedPrice(itemsTemp1);
                        int number2 = computerdAcount(itemsTemp1);
                    }

                    if (!"零售换货".equals(mTag) && !"查看零售换货".equals(mTag)) {
                        mTvSum.setText("共" + number + "件商品   ￥" + df.format(totalPrice));
                        if (("零售退回".equals(mTag) || "查看零售退回".equals(mTag)
                                || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) &&
                                mEtPrices[0] != null) {
                            mEtPrices[0].setText(df.format(Math.abs(totalPrice)));
                        }
                    } else {//零售换货
                        mTvSum.setTextColor(Color.parseColor("#00faf6"));
                        // The balance is computed as in the quantity watcher: the itemsTemp1 total
                        // minus the new goods total, or just minus the new total when itemsTemp1
                        // adds up to 0 or less.
                        if (total > 0) {
                            price = total - totalPrice;
                        } else {//total<=0
                            price = 0 - totalPrice;
                        }

                        mTvSum.setTextColor(Color.parseColor("#00faf6"));
                        if (price >= 0) {
                            mTvSum.setText("￥ -" + df.format(Math.abs(price)));
                            mTvReceivablesOrAccountsPayable.setText("实付");
                            if (price == 0) {
                                mTvSum.setText("￥ " + df.format(price));
                                mTvReceivablesOrAccountsPayable.setText("实收");
                            }
                            if (isCanEditeBoolean()) {
                                mDraft.setVisibility(View.VISIBLE);
                                mLlContainerPayment.setVisibility(View.VISIBLE);
                                mLlAddPayment.setVisibility(View.VISIBLE);
                            }
                            if (!"T".equals(isAudting)) {//不是审核
                                mSubmit.setText("提交");
                                mSubmitSprint.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mTvSum.setText("￥ " + df.format(Math.abs(price)));
                            mTvReceivablesOrAccountsPayable.setText("实收");
                            SubmitAndPaySet();
                        }

                        if (("零售退回".equals(mTag) || "查看零售退回".equals(mTag)
                                || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) &&
                                mEtPrices[0] != null) {
                            mEtPrices[0].setText(df.format(Math.abs(price)));
                        }
                    }
                }
            });

        }

        // Only reached when a row was actually built. A rejected row leaves the index unchanged.
        pgInt++;
    }

}
