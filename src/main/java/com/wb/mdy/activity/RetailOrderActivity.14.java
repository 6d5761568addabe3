package com.wb.mdy.activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lidroid.xutils.util.LogUtils;
import com.wb.mdy.model.BiItemsBean;
import com.wb.mdy.model.CustomerData;
import com.wb.mdy.model.CustomerInfoItems;
import com.wb.mdy.model.StoreData;
import com.wb.mdy.model.UnitsData;
import com.wb.mdy.ui.widget.DrawableLeftCenterTextView;
import com.wb.mdy.ui.widget.ImageTextButton;
import com.xys.libzxing.zxing.utils.GiveawayItemsBean;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Order-entry screen whose behaviour depends on the title in mTag (retail return, retail exchange,
 * wholesale, cost price, and their view modes); onActivityResult routes each child screen's reply
 * by request code.
 */
public class RetailOrderActivity extends BaseActionBarActivity {
    TextView mTvCustomerName;
    TextView mTvCustomerPhone;
    // 选择门店
    TextView mTvWarehouseNameOut;
    TextView mEtGoodsType;// 商品类型
    TextView mEtChooseEmployee;// 选择销售员
    TextView mEtChooseEmployeeB;// 选择销售员B
    TextView mTvReceivables;// 应收款
    // 提交
    DrawableLeftCenterTextView mDraft;
    DrawableLeftCenterTextView mSubmit;
    DrawableLeftCenterTextView mSubmitSprint;
    // 商品信息
    LinearLayout mLlHeadContainer;
    LinearLayout mLlUnitsContainer;
    LinearLayout mLlGoodsContainer;
    LinearLayout mLlUnitsParts;
    LinearLayout mGdLay;
    LinearLayout mLlSettleAccounts;// 结算
    TextView mTvSum;
    LinearLayout mLlButtonGroup;// 按钮群
    LinearLayout mLlReturnGoodsContainer;// 退货显示的容器
    private int sum;
    private List<GiveawayItemsBean>[] giveawayItems;
    private List<ItemsBean> items;
    private List<BiItemsBean> itemsBeanList;
    private MerchandiseInventoryDataZxing MerchandiseInventoryDataZxing;
    private String mTag;// 大标题
    private List<ItemsBean> itemsTemp1 = new ArrayList<ItemsBean>();
    private List<ItemsBean> itemsTemp2 = new ArrayList<ItemsBean>();
    private String customerId;// 用户1
    private String customerName;// 客户名
    private String mobile;// 电话
    private String queryOfficeId;// 仓库Id
    private String saler1;// 销售员
    private String salerId1;// 销售员
    private String saler2;// 销售员B
    private String salerId2;// 销售员B
    private CustomerData mCustomerData;
    private ImageTextButton[] mSpModeOfPayments;// 付款方式
    private ImageTextButton[] mSpImei;
    private EditText[] mEtReceiptQty;
    private boolean hasOpen;
    private String unitsDataId;
    private String unitsDataName;
    private String isAudting;
    private String sex;

    int zpInt = 0;
    List<String> imeis;// 导入所有串码
    List<String> allImeis;
    private MerchandiseInventoryDataZxing giveawayData;
    private List<MerchandiseInventoryDataZxing> mModeDataList;
    private List<ItemsBean> recordDatasLists;
    private boolean isAdd;
    private DecimalFormat df;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hasOpen = false;
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                mGdLay.removeAllViews();
                // On a new customer in return or exchange modes, goods already added belonged to
                // the previous customer, so items and their rows are cleared before the new
                // customer is applied.
                if ("零售退回".equals(mTag)
                        || "查看零售退回".equals(mTag)
                        || "零售换货".equals(mTag)
                        || "查看零售换货".equals(mTag)) {

                    if (items.size() > 0) {
                        items.clear();
                        if ("零售换货".equals(mTag)
                                || "查看零售换货".equals(mTag)) {
                            mLlReturnGoodsContainer.removeAllViews();
                            mLlGoodsContainer.removeAllViews();
                        } else {
                            mLlGoodsContainer.removeAllViews();
                        }
                    }
                }
                // Assumes the "customerData" extra is present; a reply without it would fail at
                // getName().
                mCustomerData = (CustomerData) data
                        .getSerializableExtra("customerData");
                if (mCustomerData.getName() != null) {
                    mTvCustomerName.setText(mCustomerData.getName());
                    customerName = mTvCustomerName.getText().toString();
                }
                if (mCustomerData.getMobile() != null) {
                    mTvCustomerPhone.setText(mCustomerData.getMobile());
                    mobile = mTvCustomerPhone.getText().toString();
                }
                // A customer without uid is recorded as "-1", which the return search later treats
                // as no customer.
                if (mCustomerData.getUid() != null) {
                    customerId = mCustomerData.getUid();
                    sex = mCustomerData.getSex() + "";
                } else {
                    customerId = "-1";
                }
                if (data.getSerializableExtra("CustomerInfoItems") != null) {
                    List<CustomerInfoItems> infoItemses = (List<CustomerInfoItems>) data
                            .getSerializableExtra("CustomerInfoItems");
                   xfjlLay(infoItemses);
                }

            }
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            // Unlike the other branches, this one does not check data for null before reading the
            // store.
            StoreData mStoreOut = (StoreData) data
                    .getSerializableExtra("storeData");
            // Picking the store already in use returns early, so the goods list and serial codes
            // are kept.
            if (TextUtils.equals(mStoreOut.getId(), queryOfficeId)) {
                LogUtils.e("选择相同门店不处理");
                return;
            }
            mTvWarehouseNameOut.setText(mStoreOut.getName());
            queryOfficeId = mStoreOut.getId();
            // Changing store discards every added item, serial code and payment row, and resets
            // the total to zero items and zero amount.
            if (itemsTemp2 != null) {
                itemsTemp2.clear();
            }
            if (mLlGoodsContainer != null) {
                mLlGoodsContainer.removeAllViews();
            }
            if (imeis != null) {
                imeis.clear();
            }
            if (allImeis != null) {
                allImeis.clear();
            }
            if (itemsBeanList != null) {
                itemsBeanList.clear();
            }
            mTvSum.setText("共0件商品   ￥" + df.format(0));
        } else if (requestCode == 2 && resultCode == RESULT_OK) {// 添加项
            if (data != null) {
                mLlGoodsContainer.setVisibility(View.VISIBLE);
                mLlButtonGroup.setVisibility(View.VISIBLE);
                mLlSettleAccounts.setVisibility(View.VISIBLE);
                // Wholesale modes use SubmitAndPaySet for their buttons; other modes show draft
                // and, unless isAudting is "T", the second submit button and the plain submit
                // label.
                if (!"批发单".equals(mTag) && !"查看批发单".equals(mTag)) {
                    mDraft.setVisibility(View.VISIBLE);
                    if (!"T".equals(isAudting)) {
                        mSubmitSprint.setVisibility(View.VISIBLE);
                        mSubmit.setText("提交");
                    }
                } else
                    SubmitAndPaySet();
                mSubmit.setVisibility(View.VISIBLE);

                MerchandiseInventoryDataZxing addItemData = (MerchandiseInventoryDataZxing) data.getSerializableExtra("merchandiseInventoryData");
                // In wholesale modes a newly scanned item merges with an existing row of the same
                // goods, colour and spec, walking backwards so remove(i) does not shift the
                // unvisited indexes.
                if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                    for (int i = itemsTemp2.size() - 1; i >= 0; i--) {
                        ItemsBean itemsBean = itemsTemp2.get(i);
                        if (itemsBean.getGoodsId().equals(addItemData.getId())
                                && itemsBean.getColor().equals(addItemData.getColor())
                                && itemsBean.getSpec().equals(addItemData.getSpec())) {
                            // Only serial-tracked rows (imeiFlag "1") are merged and removed:
                            // their codes are joined comma-first to the new item and the quantity
                            // becomes the code count. For example, new "A" plus existing "B,C"
                            // gives "A,B,C" and quantity 3. Rows without serial codes only pass
                            // their unit price and remain in the list.
                            if ("1".equals(itemsBean.getImeiFlag())) {

                                String imeiCode = addItemData.getImei() + ","
                                        + itemsBean.getImeiCodes();
                                addItemData.setImei(imeiCode);
                                String[] num = imeiCode.split(",");
                                addItemData.setReceiptQty(num.length + "");
                                addItemData.getImeiAssistItems().addAll(
                                        itemsBean.getImeiAssistItems());
                            }
                            addItemData.setUnitPriceTemp(itemsBean
                                    .getUnitPriceTemp());
                            if ("1".equals(itemsBean.getImeiFlag())) {
                                // Row views are tagged with their Flagnum as an Integer, so
                                // findViewWithTag must be given the parsed int rather than the
                                // string.
                                View lay = mLlGoodsContainer
                                        .findViewWithTag(Integer
                                                .parseInt(itemsBean
                                                        .getFlagnum()));
                                mLlGoodsContainer.removeView(lay);
                                itemsTemp2.remove(i);
                            }
                        }
                    }
                    addGoods(addItemData);
                } else {
                    // Outside wholesale modes a missing item extra is skipped; the wholesale path
                    // above has no such check.
                    if (addItemData != null)
                        addGoods(addItemData);
                }
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            if (data != null) {
                String str = data.getStringExtra("tag");
                StoreData mEmployee = (StoreData) data
                        .getSerializableExtra("storeData");
                // The "tag" extra tells which of the two salesperson fields the chosen employee
                // fills.
                if ("选择销售员".equals(str)) {
                    mEtChooseEmployee.setText(mEmployee.getName());
                    saler1 = mEmployee.getName();
                    salerId1 = mEmployee.getId();
                } else if ("选择销售员2".equals(str)) {
                    mEtChooseEmployeeB.setText(mEmployee.getName());
                    saler2 = mEmployee.getName();
                    salerId2 = mEmployee.getId();
                }
            }
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            if (data != null) {
                String value = data.getStringExtra("result");
                Intent intent;
                Bundle bundle;
                // Scanned value from request 4 opens a different search per mode: in-stock goods
                // for cost price (reply 9), customer records for retail return (reply 7),
                // otherwise the goods search (reply 2).
                if ("设定成本单价".equals(mTag) || "查看成本单价".equals(mTag)) {
                    intent = new Intent(RetailOrderActivity.this,
                            SearchGoodsActivity.class);
                    intent.putExtra("value", value);
                    intent.putExtra("tag", "在库商品");
                    intent.putExtra("imeis", (Serializable) imeis);
                    if (queryOfficeId != null)
                        intent.putExtra("queryOfficeId", queryOfficeId);
                    startActivityForResult(intent, 9);
                } else if ("零售退回".equals(mTag)) {
                    intent = new Intent(RetailOrderActivity.this,
                            SearchCustomerRecordActivity.class);
                    bundle = new Bundle();
                    bundle.putString("tag", mTag);
                    bundle.putString("value", value);
                    if ("零售退回".equals(mTag)
                            || "查看零售退回".equals(mTag)) {
                        bundle.putString("actionType", "CouponOut");
                        // This uses & and != on Strings, so it compares references: a "-1" made
                        // elsewhere at runtime may still count as a customer. The literal set
                        // above matches by identity.
                        if (customerId != null
                                & customerId != "-1")
                            bundle.putString("customerId", customerId);
                    }
                    if (itemsTemp1.size() > 0)
                        bundle.putSerializable("items",
                                (Serializable) itemsTemp1);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 7);
                } else {
                    intent = new Intent(RetailOrderActivity.this,
                            NewSearchGoodsActivity.class);
                    intent.putExtra("value", value);
                    intent.putExtra("tag", "商品");
                    intent.putExtra("imeis", (Serializable) imeis);
                    if (queryOfficeId != null)
                        intent.putExtra("queryOfficeId", queryOfficeId);
                    startActivityForResult(intent, 2);
                }
            }
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            if (data != null) {
                String value = data.getStringExtra("result");
                Intent intent = new Intent(RetailOrderActivity.this,
                        SearchCustomerRecordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("tag", mTag);
                if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag)) {
                    bundle.putString("actionType", "CouponOut");
                    bundle.putString("value", value);
                }
                // value is put again here for all modes, so the mode-specific put above has no
                // further effect.
                bundle.putString("value", value);
                if (customerId != null) {
                    bundle.putString("customerId", customerId);
                }
                if (items.size() > 0)
                    bundle.putSerializable("items", (Serializable) items);
                intent.putExtras(bundle);
                startActivityForResult(intent, 7);
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            int num;
            // 赠送商品
            if (data != null) {
                giveawayData = (MerchandiseInventoryDataZxing) data
                        .getSerializableExtra("merchandiseInventoryData");
                // num is the row index of the goods receiving a giveaway; "num" must be a
                // parseable integer and within giveawayItems.
                num = Integer.parseInt(data.getStringExtra("num"));
                // sum is taken only for giveaways without serial codes and only when the reply
                // carries it.
                if ("0".equals(giveawayData.getImeiFlag()))
                    if (data.getStringExtra("sum") != null)
                        sum = Integer.parseInt(data.getStringExtra("sum"));
                // 获取要赠送商品的对应itemsBean
                ItemsBean itemsBean = getItemsBean(itemsTemp2, num);
                // A row that already has giveaways keeps its list and zpInt records how many there
                // are; otherwise a list is created once for that slot and attached to the row.
                if (itemsBean.getGiveawayItems() != null
                        && itemsBean.getGiveawayItems().size() > 0) {
                    zpInt = itemsBean.getGiveawayItems().size();
                } else {
                    if (giveawayItems[num] == null) {
                        synchronized (RetailOrderActivity.class) {
                            if (giveawayItems[num] == null) {
                                giveawayItems[num] = new ArrayList<>();
                                itemsBean.setGiveawayItems(giveawayItems[num]);
                            }
                        }
                    }
                }
                addGiveawayData(giveawayData, num);
            }
        } else if (requestCode == 6 && resultCode == RESULT_OK) {
            if (data != null) {
                mLlUnitsParts.setVisibility(View.GONE);
                if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                    mLlSettleAccounts.setVisibility(View.VISIBLE);
                }
                UnitsData unitsData = (UnitsData) data
                        .getSerializableExtra("unitsData");
                putSPList(unitsData);
                mEtGoodsType.setText(unitsData.getName());
                mTvReceivables.setVisibility(View.VISIBLE);
                // Shows receivable if positive, else payable if positive, else blank; an account
                // with neither clears the label.
                if (unitsData.getReceivables() > 0)
                    mTvReceivables.setText("应收："
                            + df.format(unitsData
                            .getReceivables()));
                else if (unitsData.getAccountsPayable() > 0)
                    mTvReceivables.setText("应付："
                            + df.format(unitsData
                            .getAccountsPayable()));
                else
                    mTvReceivables.setText("");
                unitsDataName = unitsData.getName();
                unitsDataId = unitsData.getId();
            }
        } else if (requestCode == 7 && resultCode == RESULT_OK) {
            if (data != null) {
                mLlSettleAccounts.setVisibility(View.VISIBLE);
                if (("零售换货".equals(mTag) || "查看零售换货".equals(mTag))) {
                    mLlReturnGoodsContainer.setVisibility(View.VISIBLE);
                    mLlHeadContainer.setVisibility(View.VISIBLE);
                } else
                    mLlGoodsContainer.setVisibility(View.VISIBLE);
                mLlButtonGroup.setVisibility(View.VISIBLE);
                recordDatasLists = (List<ItemsBean>) data
                        .getSerializableExtra("recordDatasLists");
                // isAdd is set only when the record search returned at least one line.
                if (recordDatasLists != null && recordDatasLists.size() > 0) {
                    addReturnGoods(recordDatasLists);
                    isAdd = true;
                }
            }
        } else if (requestCode == 9 && resultCode == RESULT_OK) {
            if (data != null) {
                mLlSettleAccounts.setVisibility(View.GONE);
                mLlReturnGoodsContainer.setVisibility(View.GONE);
                mLlUnitsContainer.setVisibility(View.VISIBLE);
                mLlHeadContainer.setVisibility(View.GONE);
                mLlGoodsContainer.setVisibility(View.VISIBLE);
                mLlButtonGroup.setVisibility(View.VISIBLE);
                List<MerchandiseInventoryDataZxing> inventoryDataZxings = (List<MerchandiseInventoryDataZxing>) data
                        .getSerializableExtra("merchandiseInventoryDataLists");
                List<MerchandiseInventoryDataZxing> listItems;
                Set<MerchandiseInventoryDataZxing> setItems = new HashSet<>();
                listItems = new ArrayList<>();
                // Incoming stock lines matching an existing row by colour, warehouse, goods and
                // spec are merged into that row rather than added again. Quantities add, e.g. 2 +
                // 1 shows "3" through df, and codes append after a comma.
                if (itemsTemp2 != null && itemsTemp2.size() > 0) {
                    for (int j = 0; j < inventoryDataZxings.size(); j++) {
                        MerchandiseInventoryDataZxing mode = inventoryDataZxings
                                .get(j);
                        String imei = mode.getImei();
                        String receiptQty = mode.getReceiptQty();
                        boolean isAdd = true;
                        for (int z = 0; z < itemsTemp2.size(); z++) {
                            String goodsId = itemsTemp2.get(z).getGoodsId();
                            String warehouseId = itemsTemp2.get(z)
                                    .getOfficeId();
                            String color = itemsTemp2.get(z).getColor();
                            String spec = itemsTemp2.get(z).getSpec();
                            ItemsBean bean = itemsTemp2.get(z);
                            String oldImei = bean.getImeiCodes();
                            if (mode.getColor().equals(color)
                                    && mode.getWarehouseId().equals(warehouseId)
                                    && mode.getGoodsId().equals(goodsId)
                                    && mode.getSpec().equals(spec)) {

                                // A matching row without serial codes is left unchanged, yet the
                                // incoming line is still dropped because isAdd becomes false.
                                if (!TextUtils.isEmpty(oldImei)) {
                                    double num = Double
                                            .parseDouble(bean.getReceiptQty())
                                            + Double.parseDouble(receiptQty);
                                    mEtReceiptQty[Integer.parseInt(bean
                                            .getFlagnum())].setText(df
                                            .format(num) + "");
                                    bean.setReceiptQty(df.format(num) + "");
                                    mSpImei[Integer.parseInt(bean.getFlagnum())]
                                            .setText(oldImei + "," + imei);
                                    itemsTemp2.get(z).setImeiCodes(
                                            bean.getImeiCodes() + "," + imei);
                                    itemsTemp2.get(z).getImeiAssistItems()
                                            .addAll(mode.getImeiAssistItems());
                                }
                                isAdd = false;
                                break;
                            }
                        }
                        if (isAdd) {
                            setItems.add(mode);
                        }
                    }

                    // Unmatched lines go through a HashSet, so duplicates by equals() are added
                    // once and their order is not kept.
                    if (setItems.size() > 0) {
                        listItems.addAll(setItems);
                        for (int i = 0; i < listItems.size(); i++) {
                            addGoods(listItems.get(i));
                        }
                    }
                } else if (itemsTemp2 != null && itemsTemp2.size() == 0)
                    for (int i = 0; i < inventoryDataZxings.size(); i++) {
                        addGoods(inventoryDataZxings.get(i));
                    }
            }
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data != null) {
                mLlGoodsContainer.setVisibility(View.VISIBLE);
                mLlButtonGroup.setVisibility(View.VISIBLE);
                mLlSettleAccounts.setVisibility(View.VISIBLE);
                if (!"批发单".equals(mTag) && !"查看批发单".equals(mTag)) {
                    mDraft.setVisibility(View.VISIBLE);
                    if (!"T".equals(isAudting)) {
                        mSubmitSprint.setVisibility(View.VISIBLE);
                        mSubmit.setText("提交");
                    }
                } else
                    SubmitAndPaySet();
                mSubmit.setVisibility(View.VISIBLE);
                List<MerchandiseInventoryDataZxing> dataZxings = new ArrayList<MerchandiseInventoryDataZxing>();
                dataZxings.addAll((List<MerchandiseInventoryDataZxing>) data
                        .getSerializableExtra("MerchandiseInventoryDataZxingList"));
                // The scanned list from request 10 replaces all serial-tracked rows: those rows
                // and their views are removed backwards before the new lines are added; rows
                // without serial codes are kept.
                for (int i = itemsTemp2.size() - 1; i >= 0; i--) {
                    if ("1".equals(itemsTemp2.get(i).getImeiFlag())) {
                        View lay = mLlGoodsContainer
                                .findViewWithTag(Integer.parseInt(itemsTemp2.get(
                                        i).getFlagnum()));
                        mLlGoodsContainer.removeView(lay);
                        itemsTemp2.remove(i);
                    }
                }
                // resultForModelDataList fills mModeDataList, which the loop below reads; this
                // call must come first.
                resultForModelDataList(dataZxings);
                for (int i = 0; i < mModeDataList.size(); i++) {
                    addGoods(mModeDataList.get(i));
                }
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            // num indexes both the payment buttons and itemsBeanList, so it must be within both;
            // get(num) throws rather than returning null when out of range.
            int num = data.getExtras().getInt("num");
            String payMantName = data.getStringExtra("name");
            String payMantValue = data.getStringExtra("value");
            if (mSpModeOfPayments[num] != null)
                mSpModeOfPayments[num].setText(payMantName);

            if (itemsBeanList.get(num) != null)
                itemsBeanList.get(num).setPaymentMode(payMantValue);
        }

    }


}
