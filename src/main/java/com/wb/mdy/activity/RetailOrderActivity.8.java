package com.wb.mdy.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import com.cs.framework.utils.StrUtil;
import com.google.gson.Gson;
import com.wb.mdy.model.BiItemsBean;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.ItemsBean;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RetailOrderActivity extends BaseActionBarActivity {
    TextView mTvWarehouseNameOut;
    TextView mEtChooseEmployee;
    TextView mEtChooseEmployeeB;
    TextView mEtGoodsType;
    TextView mTvReceivablesOrAccountsPayable;
    TextView mTvAccounts;
    EditText mEtRemark;
    TextView mTvId;

    TextView mTvCustomerName;
    TextView mTvCustomerPhone;

    private String mTag;
    private List<ItemsBean> items;
    private OrderPostDataBean orderPostDataBean;
    private boolean goToPrint;
    private String orderId;
    private boolean goToPay;
    private String postDate;
    private String salerId1;
    private String salerId2;
    private String unitsDataId;
    private String unitsDataName;
    private String queryOfficeId;
    private String customerId;
    private String customerName;
    private String mobile;
    private String sex;
    private DecimalFormat df;
    private List<ItemsBean> itemsTemp1 = new ArrayList<>();
    private List<ItemsBean> itemsTemp2 = new ArrayList<>();
    private List<BiItemsBean> itemsBeanList;
    private boolean isAdd;

    private EditText[] mEtUnitPrice;
    private EditText[] mRemark;

    private EditText[] mEtReturnUnitPrice;
    private EditText[] mReturnRemark;
    private double price;

    // Validates the form, builds the order data and submits it
    private void saveData(String status, boolean goToPay, boolean goToPrint) {
        this.goToPay = goToPay;
        this.goToPrint = goToPrint;
        orderPostDataBean = new OrderPostDataBean();
        // Gift, retail return and retail exchange orders need a customer name and phone. Either
        // one missing stops the save with the same message.
        if ("赠送单".equals(mTag) || "查看赠送单".equals(mTag) || "零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
            if (mTvCustomerName.getText().toString() != null && !"".equals(mTvCustomerName.getText().toString())) {
                if (mTvCustomerPhone.getText().toString() == null || "".equals(mTvCustomerPhone.getText().toString())) {
                    ToastUtil.showToast("用户姓名不能为空");
                    return;
                }
            } else {
                ToastUtil.showToast("用户姓名不能为空");
                return;
            }
            orderPostDataBean.setCustomerName(customerName);
            orderPostDataBean.setCustomerMobile(mobile);
            orderPostDataBean.setCustomerId(customerId);
            orderPostDataBean.setSex(sex);
        }
        if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
            orderPostDataBean.setOfficeName(mTvWarehouseNameOut.getText().toString());
            orderPostDataBean.setOfficeId(queryOfficeId);
        }
        // Wholesale sales and returns cannot be saved without a counterparty unit.
        if ("批发单".equals(mTag) || "查看批发单".equals(mTag) || "批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
            if (TextUtils.isEmpty(mEtGoodsType.getText().toString())) {
                ToastUtil.showToast("往来单位不能为空");
                return;
            }
        }
        // For wholesale and cost-price orders, the counterparty unit is sent in the customer id
        // and name fields.
        if ("批发单".equals(mTag) || "查看批发单".equals(mTag) || "批发退回".equals(mTag) || "查看批发退回".equals(mTag) || "设定成本单价".equals(mTag) || "查看成本单价".equals(mTag)) {
            orderPostDataBean.setCustomerId(unitsDataId);
            orderPostDataBean.setCustomerName(unitsDataName);
        }
        if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
            // An exchange needs at least one returned row and one replacement row. Returned rows
            // are added to items first, then replacement rows.
            if (itemsTemp1.size() == 0) {
                ToastUtil.showToast("请添加退回商品");
                return;
            } else {
                for (int i = 0; i < itemsTemp1.size(); i++) {
                    // Flagnum is parsed as the row index into the per-row EditText arrays, so it
                    // must be a numeric string within their bounds. Otherwise parseInt or the
                    // array access throws.
                    int j = Integer.parseInt(itemsTemp1.get(i).getFlagnum());
                    if (!TextUtils.isEmpty(mReturnRemark[j].getText().toString())) {
                        itemsTemp1.get(i).setRemarks(mReturnRemark[j].getText().toString() + "");
                    } else {
                        itemsTemp1.get(i).setRemarks(mReturnRemark[j].getText().toString() + "");
                    }
                    // A null price field means the row has no editable price. Its remark is still
                    // copied, but the amount check is skipped and the row is still added.
                    if (mEtReturnUnitPrice[j] == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(mEtReturnUnitPrice[j].getText())) {
                        // Only rows with giveaway flag "F" must have a price entered. Other rows
                        // may leave the field empty.
                        if ("F".equals(itemsTemp1.get(i).getGiveawayFlag())) {
                            if (itemsTemp1.get(i).getGoodsName() != null) {
                                ToastUtil.showToast(itemsTemp1.get(i).getGoodsName() + "尚未输入金额");
                            } else
                                ToastUtil.showToast(itemsTemp1.get(i).getGoodsType() + "尚未输入金额");
                            // Every early return after rows have been copied into items clears the
                            // list first. Without that, the next save attempt would add the same
                            // rows again with addAll.
                            items.clear();
                            return;
                        }
                    }
                }
                items.addAll(itemsTemp1);
            }
            if (itemsTemp2.size() == 0) {
                ToastUtil.showToast("请添加换货商品");
                return;
            } else {
                for (int i = 0; i < itemsTemp2.size(); i++) {
                    int j = Integer.parseInt(itemsTemp2.get(i).getFlagnum());
                    if (!TextUtils.isEmpty(mRemark[j].getText().toString())) {
                        itemsTemp2.get(i).setRemarks(mRemark[j].getText().toString() + "");
                    } else {
                        itemsTemp2.get(i).setRemarks(mRemark[j].getText().toString() + "");
                    }
                    if (mEtUnitPrice[j] == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(mEtUnitPrice[j].getText())) {
                        if ("F".equals(itemsTemp2.get(i).getGiveawayFlag())) {
                            if (itemsTemp2.get(i).getGoodsName() != null) {
                                ToastUtil.showToast(itemsTemp2.get(i).getGoodsName() + "尚未输入金额");
                            } else
                                ToastUtil.showToast(itemsTemp2.get(i).getGoodsType() + "尚未输入金额");
                            items.clear();
                            return;
                        }
                    }
                }
                items.addAll(itemsTemp2);
            }
        } else {
            if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
                for (int i = 0; i < itemsTemp1.size(); i++) {
                    int j = Integer.parseInt(itemsTemp1.get(i).getFlagnum());
                    // Only the view tags for returns reach this branch. There isAdd decides
                    // whether remark and price come from the return inputs or the normal inputs.
                    // The new-return tags always use the return inputs.
                    if (!"零售退回".equals(mTag) && !"批发退回".equals(mTag)) {
                        if (isAdd) {
                            if (!TextUtils.isEmpty(mReturnRemark[j].getText().toString())) {
                                itemsTemp1.get(i).setRemarks(mReturnRemark[j].getText().toString() + "");
                            } else {
                                itemsTemp1.get(i).setRemarks(mReturnRemark[j].getText().toString() + "");
                            }
                            if (mEtReturnUnitPrice[j] == null) {
                                continue;
                            }
                            if (TextUtils.isEmpty(mEtReturnUnitPrice[j].getText())) {
                                if ("F".equals(itemsTemp1.get(i).getGiveawayFlag())) {
                                    if (itemsTemp1.get(i).getGoodsName() != null) {
                                        ToastUtil.showToast(itemsTemp1.get(i).getGoodsName() + "尚未输入金额");
                                    } else
                                        ToastUtil.showToast(itemsTemp1.get(i).getGoodsType() + "尚未输入金额");
                                    items.clear();
                                    return;
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(mRemark[j].getText().toString())) {
                                itemsTemp1.get(i).setRemarks(mRemark[j].getText().toString() + "");
                            } else {
                                itemsTemp1.get(i).setRemarks(mRemark[j].getText().toString() + "");
                            }
                            if (mEtUnitPrice[j] == null) {
                                continue;
                            }
                            if (TextUtils.isEmpty(mEtUnitPrice[j].getText())) {
                                if ("F".equals(itemsTemp1.get(i).getGiveawayFlag())) {
                                    if (itemsTemp1.get(i).getGoodsName() != null) {
                                        ToastUtil.showToast(itemsTemp1.get(i).getGoodsName() + "尚未输入金额");
                                    } else
                                        ToastUtil.showToast(itemsTemp1.get(i).getGoodsType() + "尚未输入金额");
                                    items.clear();
                                    return;
                                }
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(mReturnRemark[j].getText().toString())) {
                            itemsTemp1.get(i).setRemarks(mReturnRemark[j].getText().toString() + "");
                        } else {
                            itemsTemp1.get(i).setRemarks(mReturnRemark[j].getText().toString() + "");
                        }
                        if (mEtReturnUnitPrice[j] == null) {
                            continue;
                        }
                        if (TextUtils.isEmpty(mEtReturnUnitPrice[j].getText())) {
                            if ("F".equals(itemsTemp1.get(i).getGiveawayFlag())) {
                                if (itemsTemp1.get(i).getGoodsName() != null) {
                                    ToastUtil.showToast(itemsTemp1.get(i).getGoodsName() + "尚未输入金额");
                                } else
                                    ToastUtil.showToast(itemsTemp1.get(i).getGoodsType() + "尚未输入金额");
                                items.clear();
                                return;
                            }
                        }
                    }
                }
                items.addAll(itemsTemp1);
            } else {
                for (int i = 0; i < itemsTemp2.size(); i++) {
                    int j = Integer.parseInt(itemsTemp2.get(i).getFlagnum());
                    if (!TextUtils.isEmpty(mRemark[j].getText().toString())) {
                        itemsTemp2.get(i).setRemarks(mRemark[j].getText().toString() + "");
                    } else {
                        itemsTemp2.get(i).setRemarks(mRemark[j].getText().toString() + "");
                    }
                    if (mEtUnitPrice[j] != null && TextUtils.isEmpty(mEtUnitPrice[j].getText())) {
                        if ("F".equals(itemsTemp2.get(i).getGiveawayFlag())) {
                            if (itemsTemp2.get(i).getGoodsName() != null) {
                                ToastUtil.showToast(itemsTemp2.get(i).getGoodsName() + "尚未输入金额");
                            } else
                                ToastUtil.showToast(itemsTemp2.get(i).getGoodsType() + "尚未输入金额");
                            items.clear();
                            return;
                        }
                    }
                    // Rows with IMEI flag "1" cannot be saved until their IMEI codes are filled
                    // in.
                    if ("1".equals(itemsTemp2.get(i).getImeiFlag()) && TextUtils.isEmpty(itemsTemp2.get(i).getImeiCodes())) {
                        ShowMsg("请检查" + itemsTemp2.get(i).getGoodsName() + "尚未录入串码");
                        return;
                    }
                }
                items.addAll(itemsTemp2);
            }
        }
        if (items.size() == 0) {
            ToastUtil.showToast("请添加商品");
            items.clear();
            return;
        }
        // No sales type is set here for exchange or loss orders. Exchange rows carry their own
        // per-item sales type instead.
        if ("赠送单".equals(mTag) || "查看赠送单".equals(mTag)) {
            orderPostDataBean.setSalesType("LargessOut");
        } else if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag)) {
            orderPostDataBean.setSalesType("ReturnOut");
        } else if ("批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
            orderPostDataBean.setSalesType("BatchReturnOut");
        } else if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
            orderPostDataBean.setSalesType("BatchSalesOut");
        } else if ("设定成本单价".equals(mTag) || "查看成本单价".equals(mTag)) {
            orderPostDataBean.setSalesType("CostPriceAdjustmentIn");
        }
        // Every row needs a quantity. Price checks apply to every tag except gift and loss orders.
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.isEmpty(items.get(i).getReceiptQty())) {
                ToastUtil.showToast(items.get(i).getGoodsType() + "商品数量不能为空");
                items.clear();
                return;
            }
            // The quantity is reduced to its absolute value so each tag can apply its own sign
            // below. For example, "-2" becomes "2.0". A non-numeric quantity makes parseDouble
            // throw.
            String number = String.valueOf(Math.abs(Double.parseDouble(items.get(i).getReceiptQty())));
            if ("批发单".equals(mTag) || "查看批发单".equals(mTag) || "零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)
                    || "批发退回".equals(mTag) || "查看批发退回".equals(mTag) || "设定成本单价".equals(mTag) || "查看成本单价".equals(mTag)) {
                if (TextUtils.isEmpty(items.get(i).getUnitPrice())) {
                    ToastUtil.showToast(items.get(i).getGoodsName() + "尚未输入金额");
                    items.clear();
                    return;
                }
                double unitPrice = Double.parseDouble(items.get(i).getUnitPrice());

                // A price below 0.001 is stored on the row as "0". The local unitPrice keeps the
                // parsed value, and the total is computed from it.
                if (unitPrice < 0.001) {
                    items.get(i).setUnitPrice("0");
                }
                if (unitPrice < 0.000) {
                    if (!"T".equals(items.get(i).getGiveawayFlag())) {
                        if (items.get(i).getGoodsType() != null) {
                            ToastUtil.showToast(items.get(i).getGoodsType() + "单价金额必须大于0");
                        } else {
                            ToastUtil.showToast(items.get(i).getGoodsName() + "单价金额必须大于0");
                        }
                        items.clear();
                        return;
                    }
                }
                if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
                    // Return orders send both quantity and line total as negative. For example,
                    // quantity 2 at 15.5 gives "-2.0" and "-" plus df's format of 31.0.
                    items.get(i).setReceiptQty("-" + number);
                    double unitTotalPrice = StrUtil.nullToDouble(number) * unitPrice;
                    items.get(i).setTotalPrice("-" + df.format(unitTotalPrice));
                } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                    // In an exchange, only rows whose own sales type is ReturnOut are negated.
                    // Replacement rows stay positive.
                    if ("ReturnOut".equals(items.get(i).getSalesType())) {
                        items.get(i).setReceiptQty("-" + number);
                        double unitTotalPrice = StrUtil.nullToDouble(number) * unitPrice;
                        items.get(i).setTotalPrice("-" + df.format(unitTotalPrice));
                    } else {
                        double unitTotalPrice = StrUtil.nullToDouble(number) * unitPrice;
                        items.get(i).setTotalPrice("" + df.format(unitTotalPrice));
                    }
                } else {
                    double unitTotalPrice = StrUtil.nullToDouble(number) * unitPrice;
                    items.get(i).setTotalPrice("" + df.format(unitTotalPrice));
                }
            }
        }
        // This runs after the line totals are written, so the sum reflects them.
        double totalPrice = computedPrice();
        if (items != null) {
            orderPostDataBean.setItems(items);
        }
        if ("批发单".equals(mTag) || "查看批发单".equals(mTag) || "零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "零售换货".equals(mTag) || "查看零售换货".equals(mTag) ||
                "批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
            if (itemsBeanList.size() > 0) {
                // The loop walks backwards so that removing an entry does not shift the ones still
                // to be visited. Any entry without a payment mode aborts the save. Entries with an
                // empty amount are dropped.
                for (int i = itemsBeanList.size() - 1; i >= 0; i--) {
                    String paymentMode = itemsBeanList.get(i).getPaymentMode();
                    if ("".equals(paymentMode) || paymentMode == null) {

                        ToastUtil.showToast("选择支付方式");
                        items.clear();
                        return;
                    }
                    String bankrollPrice = itemsBeanList.get(i).getBankrollPrice();
                    if ("".equals(bankrollPrice)) {
                        itemsBeanList.remove(i);
                    }
                }
            }
            if (itemsBeanList != null) {
                orderPostDataBean.setBiItems(itemsBeanList);
            }
            if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                // substring(1) drops the first character of the accounts text before sending the
                // rest as the receivable amount. An empty text would throw here.
                orderPostDataBean.setReceivablePrice("" + mTvAccounts.getText().toString().substring(1));
                orderPostDataBean.setTotalPrice("" + df.format(totalPrice));
            } else if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
                orderPostDataBean.setReceivablePrice("-" + mTvAccounts.getText().toString().substring(1));
                orderPostDataBean.setTotalPrice("-" + df.format(totalPrice));
            } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                // For exchanges, the sign of both amounts follows the "实付" label. The total uses
                // the magnitude of price rather than totalPrice.
                if ("实付".equals(mTvReceivablesOrAccountsPayable.getText())) {
                    orderPostDataBean.setReceivablePrice("-" + mTvAccounts.getText().toString().substring(1));
                    orderPostDataBean.setTotalPrice("-" + df.format(Math.abs(price)));
                } else {
                    orderPostDataBean.setReceivablePrice("" + mTvAccounts.getText().toString().substring(1));
                    orderPostDataBean.setTotalPrice("" + df.format(Math.abs(price)));
                }
            }
        }
        if ("设定成本单价".equals(mTag) || "查看成本单价".equals(mTag)) {
            orderPostDataBean.setTotalPrice("" + df.format(totalPrice));
        }
        // View tags resubmit the existing order under orderId. New-order tags send "-1" instead.
        if ("查看批发单".equals(mTag) || "查看赠送单".equals(mTag) || "查看零售退回".equals(mTag) || "查看零售换货".equals(mTag) || "查看批发退回".equals(mTag) || "查看成本单价".equals(mTag) || "查看报损单".equals(mTag)) {
            orderPostDataBean.setId(orderId);
        } else if ("批发单".equals(mTag) || "赠送单".equals(mTag) || "零售退回".equals(mTag) || "零售换货".equals(mTag) || "批发退回".equals(mTag) || "设定成本单价".equals(mTag) || "报损单".equals(mTag)) {
            orderPostDataBean.setId("-1");
        }
        orderPostDataBean.setReceiptCode(mTvId.getText().toString());
        orderPostDataBean.setRemarks(mEtRemark.getText().toString() + "");
        orderPostDataBean.setSaler1(mEtChooseEmployee.getText().toString());
        orderPostDataBean.setSalerId1(salerId1);
        // The second salesperson is only sent when one was chosen. Otherwise both saler2 fields
        // stay unset.
        if (!"".equals(mEtChooseEmployeeB.getText().toString())) {
            orderPostDataBean.setSaler2(mEtChooseEmployeeB.getText().toString());
            orderPostDataBean.setSalerId2(salerId2);
        }
        orderPostDataBean.setStatus(status);
        Gson gson = new Gson();
        postDate = gson.toJson(orderPostDataBean);
        // The endpoint is chosen from the tag. A tag that matches none of these branches builds
        // the JSON but sends nothing.
        if ("批发单".equals(mTag) || "查看批发单".equals(mTag) || "赠送单".equals(mTag) || "查看赠送单".equals(mTag)) {
            if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                upData(postDate, "saveSalesOutSub_v2");
            } else {
                upData(postDate, "saveSalesOut_v2");
            }
        } else if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag)) {
            upData(postDate, "saveSalesBackCoupon_v2");
        } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
            // A negative price sends the exchange to a different endpoint than a zero or positive
            // one.
            if (price < 0) {
                upData(postDate, "saveSalesReplaceSub_v2");
            } else {
                upData(postDate, "saveSalesReplace_v2");
            }
        }  else if ("批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
            upData(postDate, "saveSalesBack_v2");
        }else if ("设定成本单价".equals(mTag) || "查看成本单价".equals(mTag)) {
            upData(postDate, "saveAdjustment_v2");
        } else if ("报损单".equals(mTag) || "查看报损单".equals(mTag)) {
            upData(postDate, "saveInventoryShortage_v2");
        }
    }

}
