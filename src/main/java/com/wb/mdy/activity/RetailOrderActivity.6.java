package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.wb.mdy.R;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.util.BarCodeCheckInventoryTools;
import com.wb.mdy.util.CustomerDialog;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Order-entry screen shared by several document kinds: wholesale, gift, retail return, retail
 * exchange, wholesale return, cost-price setting and loss reports. The kind is chosen by mTag; a
 * "查看" prefix marks the view-or-edit form of an existing document.
 */
public class RetailOrderActivity extends BaseActionBarActivity {

    private MerchandiseInventoryDataZxing MerchandiseInventoryDataZxing;
    TextView mBack;
    TextView mTvId;
    private String mTag;

    private OrderListData orderListData;

    private OrderPostDataBean seeDataBean;
    private List<ItemsBean> itemsTemp1 = new ArrayList<ItemsBean>();
    private List<ItemsBean> itemsTemp2 = new ArrayList<ItemsBean>();

    private double price;
    private String queryOfficeId;
    private String customerId;
    private boolean hasOpen = false;
    private boolean hasAddReturnGoods;
    private boolean needRefresh;//是否需要刷新


    private boolean isPaid;
    private boolean goToPay;
    private String isAudting;
    private String reason;
    private boolean lowCost;
    private boolean lowSales;
    private boolean hasLowCost;
    private String lowGoogsName;
    private MdyPermission permission;
    private String unitsDataId;
    List<String> imeis;
    List<String> allImeis;
    private List<MerchandiseInventoryDataZxing> mModeDataList;

    /**
     * Central click handler. Request codes passed to startActivityForResult (1 customer, 2 goods,
     * 3 salesperson, 4 single scan, 6 unit, 7 return record, 9 in-stock goods, 10 batch scan, 11
     * warehouse) must stay in step with the result handling that reads them.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //头部返回
            case R.id.back:
                EventBus.getDefault().post(new RefreshEvent(needRefresh));
                finish();
                break;

            //退货记录
            case R.id.et_return_goods:
                // hasOpen keeps a double tap from launching the same picker twice. Once set here
                // it is cleared only by the warehouse dialog's cancel button in this method, so
                // the result path must reset it or these buttons stay dead.
                if (!hasOpen) {
                    hasOpen = true;
                } else {
                    break;
                }

                // Only the exchange kinds open the return-record search from this button. For
                // other kinds hasOpen is still set but nothing opens.
                if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                    Intent intentReturnGoods = new Intent(this, SearchCustomerRecordActivity.class);
                    Bundle bundleReturnGoods = new Bundle();
                    bundleReturnGoods.putString("tag", mTag);
                    if (null != customerId) {
                        bundleReturnGoods.putString("customerId", customerId);
                    }
                    // The items already chosen are passed along so the record search can account
                    // for them. An empty list is not sent at all.
                    if (itemsTemp1.size() > 0) {
                        bundleReturnGoods.putSerializable("items", (Serializable) itemsTemp1);
                    }
                    intentReturnGoods.putExtras(bundleReturnGoods);
                    startActivityForResult(intentReturnGoods, 7);
                }
                break;

            case R.id.choose_units1:
            case R.id.choose_units2:
            case R.id.iv_choose_unit:
            case R.id.ll_choose_units:
                if (!hasOpen) {
                    hasOpen = true;
                } else {
                    break;
                }
                Intent getAllUnitTree = new Intent(this, AllUnitsTreeFormActivity.class);
                startActivityForResult(getAllUnitTree, 6);
                break;

            //顶部选择客户 选择客户名称
            case R.id.tv_customer_name:
            case R.id.iv_customer_name:
                if (!hasOpen) {
                    hasOpen = true;
                } else {
                    break;
                }
                // This returns instead of breaking, and hasOpen stays true. Once return goods are
                // attached, the customer cannot be changed, because the goods are tied to that
                // customer.
                if (hasAddReturnGoods) {
                    return;
                }
                Intent getCustomerName = new Intent(this, ChooseCustomerActivity.class);
                getCustomerName.putExtra("tag", "出库单");
                getCustomerName.putExtra("needQuery", true);

                // Return and exchange documents must use an existing customer found through the
                // return query, so adding a new one is blocked.
                if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                    //只能从退单查询选择客户
                    getCustomerName.putExtra("canNotAdd", true);
                }
                getCustomerName.putExtra("key", "name");
                getCustomerName.putExtra("type", "2");
                startActivityForResult(getCustomerName, 1);
                break;

            //顶部选择客户 选择客户电话
            case R.id.tv_customer_phone:
            case R.id.iv_customer_phone:
                if (!hasOpen) {
                    hasOpen = true;
                } else {
                    break;
                }
                if (hasAddReturnGoods) {
                    return;
                }
                Intent getCustomerPhone = new Intent(this, ChooseCustomerActivity.class);
                getCustomerPhone.putExtra("tag", "出库单");
                getCustomerPhone.putExtra("needQuery", true);
                getCustomerPhone.putExtra("key", "phone");
                if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                    //只能从退单查询选择客户
                    getCustomerPhone.putExtra("canNotAdd", true);
                }
                getCustomerPhone.putExtra("type", "2");
                startActivityForResult(getCustomerPhone, 1);
                break;

            //选择销售员
            case R.id.et_choose_employee:
            case R.id.iv_choose_employee:
                Intent getEmployee = new Intent(this, ChooserStoreActivity.class);
                getEmployee.putExtra("tag", "选择销售员");
                startActivityForResult(getEmployee, 3);
                break;
            //选择销售员
            case R.id.et_choose_employee_b:
            case R.id.iv_choose_employee_b:
                Intent getEmployee2 = new Intent(this, ChooserStoreActivity.class);
                getEmployee2.putExtra("tag", "选择销售员2");
                startActivityForResult(getEmployee2, 3);
                break;

            //选择商品
            case R.id.et_goods:
                if (!hasOpen) {
                    hasOpen = true;
                } else {
                    break;
                }
                // Return kinds pick goods from the customer's past records, not from stock. Retail
                // returns also pass actionType "CouponOut".
                if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag) || "批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
                    Intent intent = new Intent(this, SearchCustomerRecordActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("tag", mTag);
                    if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag)) {
                        bundle1.putString("actionType", "CouponOut");
                    }
                    // A wholesale return is keyed by the selected unit (unitsDataId); other
                    // returns are keyed by customerId. A customerId of "-1" is treated as no
                    // customer and is not sent.
                    if ("批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
                        if (null != unitsDataId) {
                            bundle1.putString("customerId", unitsDataId);
                        }
                    } else {
                        if (null != customerId && !"-1".equals(customerId)) {
                            bundle1.putString("customerId", customerId);
                        }
                    }

                    if (itemsTemp1.size() > 0) {
                        bundle1.putSerializable("items", (Serializable) itemsTemp1);
                    }
                    intent.putExtras(bundle1);
                    startActivityForResult(intent, 7);
                } else if ("设定成本单价".equals(mTag) || "查看成本单价".equals(mTag)) {
                    // getAllGoodsImei() must run before allImeis is put into the bundle, so the
                    // picker receives the serials already on the document.
                    getAllGoodsImei();
                    Intent SearchgGoods = new Intent(this, SearchGoodsActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("tag", "在库商品");
                    bundle2.putSerializable("imeis", (Serializable) allImeis);
                    if (null != queryOfficeId) {
                        bundle2.putString("queryOfficeId", queryOfficeId);
                    }

                    SearchgGoods.putExtras(bundle2);
                    startActivityForResult(SearchgGoods, 9);
                } else if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                    Intent SearchgGoods = new Intent(this, NewSearchGoodsActivity.class);
                    Bundle bundle2 = new Bundle();
                    getAllGoodsImei();
                    if (null != queryOfficeId) {
                        bundle2.putString("queryOfficeId", queryOfficeId);
                    }
                    bundle2.putString("tag", "商品");
                    bundle2.putSerializable("imeis", (Serializable) allImeis);
                    bundle2.putString("batch", "批量");
                    SearchgGoods.putExtras(bundle2);
                    startActivityForResult(SearchgGoods, 2);
                } else {
                    // Only gift, exchange and loss kinds send the warehouse, tag and serial list.
                    // Any other kind opens the goods search with an empty bundle.
                    getAllGoodsImei();
                    Intent SearchgGoods = new Intent(this, NewSearchGoodsActivity.class);
                    Bundle bundle2 = new Bundle();
                    if ("赠送单".equals(mTag) || "查看赠送单".equals(mTag) || "零售换货".equals(mTag) || "查看零售换货".equals(mTag) || "报损单".equals(mTag) || "查看报损单".equals(mTag)) {
                        if (null != queryOfficeId) {
                            bundle2.putString("queryOfficeId", queryOfficeId);
                        }
                        bundle2.putString("tag", "商品");
                        bundle2.putSerializable("imeis", (Serializable) allImeis);
                    }
                    SearchgGoods.putExtras(bundle2);
                    startActivityForResult(SearchgGoods, 2);
                }
                break;

            //提交并打印
            case R.id.submit_sprint:
                // isAudting "T" means the document is being reviewed, so the submit-and-print
                // button does not resubmit. A wholesale document goes to payment and this screen
                // closes; every other kind only prints the saved document.
                if ("T".equals(isAudting)) {
                    if ("查看批发单".equals(mTag)) {
                        goToPay(seeDataBean.getId(), mTvId.getText().toString());
                        finish();
                    } else {
                        sendPrint(seeDataBean, mBack.getText().toString(), seeDataBean.getId());
                    }
                } else {
                    // View forms resubmit only while isCanEditeBoolean() allows editing; otherwise
                    // they reprint the stored document as it is.
                    if ("查看赠送单".equals(mTag) || "查看零售退回".equals(mTag) || "查看零售换货".equals(mTag)
                            || "查看批发单".equals(mTag) || "查看批发退回".equals(mTag)
                            || "查看报损单".equals(mTag) || "查看成本单价".equals(mTag)) {

                        if (isCanEditeBoolean()) {
                            submitAndPrint();
                        } else {
                            sendPrint(seeDataBean, mBack.getText().toString(), seeDataBean.getId());
                        }
                    } else {
                        submitAndPrint();
                    }
                }
                break;
            //扫码
            case R.id.iv_scanner:
                if (!hasOpen) {
                    hasOpen = true;
                } else {
                    break;
                }
                if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                    // The wholesale scanner receives every serial already on the document plus the
                    // imeis list, joined with a comma, so it can tell which codes are duplicates.
                    // imeis must be non-null here, or size() throws.
                    String dataList = getAllImeiList();
                    if (imeis.size() > 0) {
                        String imeiString = getImeisString();
                        dataList = dataList + "," + imeiString;
                    }
                    Intent intent = new Intent(this, CaptureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "批发单");
                    bundle.putString("type", "串码");
                    if (null != dataList) {
                        bundle.putString("alldataList", dataList);
                    }
                    // getModeDataList("-1") fills mModeDataList before the check below. When the
                    // list is null or empty, the extra is left out.
                    getModeDataList("-1");
                    if (null != mModeDataList && mModeDataList.size() > 0) {
                        bundle.putSerializable("MerchandiseInventoryDataZxingList", (Serializable) mModeDataList);
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10);

                    // The inventory check for the current warehouse starts right after the scanner
                    // is launched, not after it returns.
                    BarCodeCheckInventoryTools barCodeCheckInventoryTools = new BarCodeCheckInventoryTools();
                    barCodeCheckInventoryTools.checkInvetory(queryOfficeId);
                } else {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    intent.putExtra("tag", "单次");
                    intent.putExtra("type", "串码");
                    // Non-wholesale kinds scan one serial at a time and return under request code
                    // 4.
                    startActivityForResult(intent, 4);
                }
                break;
            //选择出库仓库
            case R.id.iv_warehouseName_out:
            case R.id.tv_warehouseName_out:
                if (!hasOpen) {
                    hasOpen = true;
                } else {
                    break;
                }

                // Changing warehouses clears the chosen goods, so the user must confirm first when
                // goods exist. Cancel clears hasOpen so the button works again.
                if (!TextUtils.isEmpty(queryOfficeId) && (itemsTemp2 != null && itemsTemp2.size() > 0)) {
                    ShowMyMsg("切换出库仓库会清空已选商品，是否继续？", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            hasOpen = false;
                        }
                    }, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent1 = new Intent(RetailOrderActivity.this, ChooserStoreActivity.class);
                            intent1.putExtra("tag", "选择权限门店");
                            intent1.putExtra("delFlag", "0");
                            startActivityForResult(intent1, 11);
                        }
                    });
                } else {
                    Intent intent1 = new Intent(this, ChooserStoreActivity.class);
                    intent1.putExtra("tag", "选择权限门店");
                    intent1.putExtra("delFlag", "0");
                    startActivityForResult(intent1, 11);
                }
                break;
            //新增支付方式
            case R.id.ll_add_payment:
                addMorePayment();
                break;

            //提交审核
            case R.id.submit:
                //审核与确认提交
                if (!"T".equals(isAudting)) {
                    // Wholesale documents and exchanges with a negative price (money owed back)
                    // are saved as "new" with the second flag true and no confirmation dialog. All
                    // other kinds ask first and save as "auditing".
                    if ("批发单".equals(mTag) || "查看批发单".equals(mTag) ||
                            (("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) && price < 0)) {

                        saveData("new", true, false);
                    } else {
                        String title = "确定提交此单据？";
                        //已经线上收款
                        if (isPaid) {
                            title = "已线上收款，是否继续付款操作？";
                        }
                        new CustomerDialog(this, title) {

                            @Override
                            protected void btnComfirmEvent(AlertDialog dialog, String string) {
                                saveData("auditing", false, false);
                                dialog.dismiss();
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog dialog, String string) {
                                dialog.dismiss();
                            }
                        };
                    }
                } else {
                    // Approval branch. Goods priced below the minimum sale price (lowSales) or
                    // below cost (lowCost) need the "other" right in permission.getXssh(). Without
                    // it, approval is refused with a message instead of a dialog.
                    String title = "确定通过此单据？";
                    if (hasLowCost) {
                        if (lowSales) {
                            title = lowGoogsName + "低于“最低限卖价”确定通过此单据？";
                        }
                        if (lowCost) {
                            title = lowGoogsName + "低于“成本价”确定通过此单据？";
                        }
                        // These checks run in order, and each one replaces the title set before
                        // it. When both flags are set, the combined wording wins.
                        if (lowSales && lowCost) {
                            title = lowGoogsName + "低于“最低限卖价和成本价”确定通过此单据？";
                        }
                        // A null permission or a null Xssh value counts as no right, which is
                        // checked before contains() is called.
                        if (null == permission || //无权限
                                null == permission.getXssh() || //无权限
                                !permission.getXssh().contains("other")) {//无权限
                            if (lowSales) {
                                title = lowGoogsName + "低于“最低限卖价”";
                            }
                            if (lowCost) {
                                title = lowGoogsName + "低于“成本价”";
                            }
                            if (lowSales && lowCost) {
                                title = lowGoogsName + "低于“最低限卖价和成本价”";
                            }
                            ShowMsg(title + "权限不足，无法过账");
                        } else {
                            new CustomerDialog(this, title) {
                                @Override
                                protected void btnComfirmEvent(AlertDialog dialog, String string) {
                                    // shDj code "2" approves the document. orderListData must be
                                    // loaded by this point, or getId() throws.
                                    shDj("2", orderListData.getId(), orderListData.getReceiptType());
                                    dialog.dismiss();
                                }

                                @Override
                                protected void btnCancelEvent(AlertDialog dialog, String string) {
                                    dialog.dismiss();
                                }
                            };
                        }
                    } else {
                        new CustomerDialog(this, title) {
                            @Override
                            protected void btnComfirmEvent(AlertDialog dialog, String string) {

                                shDj("2", orderListData.getId(), orderListData.getReceiptType());
                                dialog.dismiss();
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog dialog, String string) {
                                dialog.dismiss();
                            }
                        };
                    }
                }
                break;

            //存为草稿，审核时为驳回
            case R.id.draft:
                // During review, the draft button rejects the document instead, with shDj code
                // "1". The reason text typed into the dialog is stored only when it is non-empty,
                // and the previous value is kept otherwise.
                if ("T".equals(isAudting)) {
                    String title = "确定驳回此单据？";
                    new CustomerDialog(this, title, true, null, null) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String trim) {
                            if (!TextUtils.isEmpty(trim)) {
                                reason = trim;
                            }
                            shDj("1", orderListData.getId(), orderListData.getReceiptType());
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String getReason) {
                            dialog.dismiss();
                        }
                    };
                } else {
                    String title = "确定存为草稿？";
                    //已经线上收款
                    if (isPaid) {
                        title = "已线上收款，是否继续付款操作？";
                    }
                    new CustomerDialog(this, title) {

                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String string) {
                            // Draft saves use status "new" with both flags false, unlike the
                            // direct wholesale submit above, which passes true as the second flag.
                            saveData("new", false, false);
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String string) {
                            dialog.dismiss();
                        }
                    };
                }
                break;

            //打开单据列表
            case R.id.tv_save:
                if (!hasOpen) {
                    hasOpen = true;
                } else {
                    break;
                }
                // Opens the document list for the kind in use, with the "查看" prefix removed.
                // Cost-price documents map to "设定成本均价". Any other tag starts the list without a
                // tag extra.
                Intent intent2 = new Intent(this, OrderActivity.class);
                if ("批发单".equals(mTag) || "查看批发单".equals(mTag)) {
                    intent2.putExtra("tag", "批发单");
                } else if ("赠送单".equals(mTag) || "查看赠送单".equals(mTag)) {
                    intent2.putExtra("tag", "赠送单");
                } else if ("零售退回".equals(mTag) || "查看零售退回".equals(mTag)) {
                    intent2.putExtra("tag", "零售退回");
                } else if ("零售换货".equals(mTag) || "查看零售换货".equals(mTag)) {
                    intent2.putExtra("tag", "零售换货");
                } else if ("批发退回".equals(mTag) || "查看批发退回".equals(mTag)) {
                    intent2.putExtra("tag", "批发退回");
                } else if ("设定成本单价".equals(mTag) || "查看成本单价".equals(mTag)) {
                    intent2.putExtra("tag", "设定成本均价");
                } else if ("报损单".equals(mTag) || "查看报损单".equals(mTag)) {
                    intent2.putExtra("tag", "报损单");
                }
                startActivity(intent2);
                break;
        }
    }

}
