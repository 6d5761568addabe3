package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.cs.framework.utils.BtnDBClickUtil;
import com.wb.mdy.R;
import com.wb.mdy.model.ImSoldOrder;
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.WinToast;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.utils.ImeiAssistItems;
import com.xys.libzxing.zxing.utils.ItemsBean;
import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RetailBillNewActivity extends BaseActionBarActivity {

    LinearLayout mGdLay;
    TextView mRemarks;

    private String          mStatus;
    private String          mTag;
    private OrderPostDataBean seeDataBean;
    TextView                mTvId;
    private OrderListData orderListData;
    private boolean delOrNot;
    private String orderId;

    private boolean goToPay;
    private boolean hasLowCost;
    private MdyPermission permission;
    private boolean lowCost;
    private boolean lowSales;
    private String lowGoogsName;
    private boolean isPaid;
    private boolean hasEdit;
    private ImSoldOrder imSoldOrder;
    private boolean canGetErWeiMa;
    private boolean hasOpen;
    private String isAudting;
    private boolean toSeeExpress;
    private String userId;
    private boolean hasAddReturnGoods;
    private String receiptType;
    TextView        mTvExpressRemarks;
    private String customerId;
    private boolean isOpenCustormerHistory;
    private String customerName;
    private String queryOfficeId;
    private List<ItemsBean> itemsTemp;
    private String reason;
    private String billId;
    List<String> allImeis;

    public void onViewClicked(View mView) {
        // Guards against a double tap starting the same screen or request twice.
        if(BtnDBClickUtil.isFastDoubleClick()){
            return;
        }

        String msg1 = "";
        switch(mView.getId()) {
            case R.id.back://返回
                String msg;
                // delOrNot means the bill already exists as a saved draft. Leaving then offers to
                // delete it, and canceling just closes the screen.
                if(delOrNot){
                    msg = "该单据已存为草稿，是否删除？";
                    new CustomerDialog(RetailBillNewActivity.this, msg) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String content) {
                            // finish() is not called here, so closing after the delete is left to
                            // delOrder.
                            delOrder(orderId);
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String content) {
                            dialog.dismiss();
                            finish();
                        }
                    };

                }else if (isCanEditeBoolean() && hasEdit) {
                    msg = "退出时是否存为草稿？";
                    new CustomerDialog(RetailBillNewActivity.this, msg) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String content) {
                            // When the bill fails validation, confirming only dismisses the dialog
                            // and the screen stays open.
                            if (isCanSave()) {
                                saveData("new", false, false);
                            }
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String content) {
                            dialog.dismiss();
                            finish();
                        }
                    };
                } else {
                    EventBus.getDefault().post(new RefreshEvent(true));
                    finish();
                }
                break;
            case R.id.select_xfjl://查看顾客消费记录
                // "-1" is treated as a customer with no history to open, so the tap does nothing
                // without showing a message.
                if(customerId==null || "".equals(customerId)){
                    WinToast.toast(RetailBillNewActivity.this,"请选择顾客！");
                    return;
                }else if(!"-1".equals(customerId)){
                    Intent intentCustomerMsg = new Intent(RetailBillNewActivity.this,OrderActivity.class);
                    intentCustomerMsg.putExtra("tag","客户消费记录");
                    intentCustomerMsg.putExtra("customerId",customerId);
                    intentCustomerMsg.putExtra("customerName",customerName);
                    startActivity(intentCustomerMsg);
                }
                break;
            case R.id.gdxfjl://展开或收起更多消费记录
                if(isOpenCustormerHistory) {
                    isOpenCustormerHistory = false;
                    mGdLay.setVisibility(View.GONE);
                } else {
                    isOpenCustormerHistory = true;
                    mGdLay.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.draft://存为草稿
                // During audit this button rejects the bill instead of saving it. The dialog takes
                // free text, and non-empty input becomes the rejection reason sent by shDj with
                // code "1".
                if ("T".equals(isAudting)) {
                    msg1 = "确定驳回此单据？";
                    new CustomerDialog(RetailBillNewActivity.this,msg1,true,null,null) {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String content) {
                            if (!TextUtils.isEmpty(content)) {
                                reason = content;
                            }
                            shDj("1", orderId, receiptType);
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String content) {
                            dialog.dismiss();
                        }
                    };
                } else if (isCanEditeBoolean()) {
                    if (isCanSave()) {
                        // The confirm text warns when payment was already taken online, but
                        // confirming still saves the draft the same way.
                        if (isPaid) {
                            msg1 = "已线上收款，是否继续付款操作？";
                        } else {
                            msg1 = "确定存为草稿？";
                        }
                        new CustomerDialog(RetailBillNewActivity.this, msg1) {
                            @Override
                            protected void btnComfirmEvent(AlertDialog dialog, String content) {
                                saveData("new", false, false);
                                dialog.dismiss();
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog dialog, String content) {
                                dialog.dismiss();
                            }
                        };
                    }

                } else {
                    finish();
                }
                break;
            case R.id.iv_scanner:
                // hasOpen blocks a second child screen from being launched until it is cleared
                // again. For the store picker, canceling the warning dialog resets the flag.
                if (!hasOpen) {
                    hasOpen = true;
                    // The codes already in the cart go to the scanner so it can check new scans
                    // against them.
                    String alldataList = getImeisString();
                    Intent i = new Intent(this, CaptureActivity.class);
                    Bundle b1 = new Bundle();
                    b1.putString("tag", "单次");
                    b1.putString("type", "串码");
                    b1.putString("alldataList",alldataList);
                    i.putExtras(b1);
                    startActivityForResult(i, 4);
                }
                break;
            case R.id.iv_warehouseName_out://选择出店方门店
            case R.id.tv_warehouseName_out:
                if (!hasOpen) {
                    hasOpen = true;
                    //切换仓库会清空购物车
                    if(!TextUtils.isEmpty(queryOfficeId) && (itemsTemp != null && itemsTemp.size() > 0)){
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
                                Intent i10 = new Intent(RetailBillNewActivity.this, ChooserStoreActivity.class);
                                Bundle bundle10 = new Bundle();
                                bundle10.putString("tag", "选择权限门店");
                                bundle10.putString("delFlag", "0");
                                i10.putExtras(bundle10);
                                startActivityForResult(i10, 11);
                            }
                        });
                    }else {
                        Intent i10 = new Intent(RetailBillNewActivity.this, ChooserStoreActivity.class);
                        Bundle bundle10 = new Bundle();
                        bundle10.putString("tag", "选择权限门店");
                        bundle10.putString("delFlag", "0");
                        i10.putExtras(bundle10);
                        startActivityForResult(i10, 11);
                    }
                }
                break;
            case R.id.iv_edit_express_code:
                if (isCanEditeBoolean()) {
                    Intent i10 = new Intent(this, CaptureActivity.class);
                    Bundle b10 = new Bundle();
                    b10.putString("tag", "单次");
                    b10.putString("type", "条码");
                    i10.putExtras(b10);
                    startActivityForResult(i10, 14);
                }
                break;
            case R.id.ll_add_goods://添加商品
                if (!hasOpen) {
                    hasOpen = true;
                    // The call fills allImeis before the intent is built, so the stock chooser
                    // receives the codes already picked.
                    getAllGoodsImei();
                    Intent i5 = new Intent(RetailBillNewActivity.this, ChooseStockGoodsNewActivity.class);
                    Bundle bundle5 = new Bundle();
                    if(queryOfficeId!=null) {
                        bundle5.putString("queryOfficeId", queryOfficeId);
                    }
                    bundle5.putString("tag", "商品");
                    bundle5.putSerializable("imeis", (Serializable) allImeis);
                    i5.putExtras(bundle5);
                    startActivityForResult(i5, 2);
                }
                break;
            case R.id.ll_choose_customer_name://选择顾客
                if (hasOpen) {
                    return;
                } else {
                    hasOpen = true;
                    // Once return goods have been added the customer is fixed. hasOpen stays true
                    // after this early return, so the other guarded buttons stay blocked.
                    if (hasAddReturnGoods) {
                        return;
                    }
                    Intent i8 = new Intent(this, ChooseCustomerActivity.class);
                    i8.putExtra("tag", "出库单");
                    i8.putExtra("needQuery", true);
                    i8.putExtra("key", "name");
                    i8.putExtra("type", "2");
                    startActivityForResult(i8, 1);
                }
                break;
            case R.id.ll_choose_customer_phone://选择顾客
                if (hasOpen) {
                    return;
                } else {
                    hasOpen = true;
                    if (hasAddReturnGoods) {
                        return;
                    }
                    Intent i7 = new Intent(this, ChooseCustomerActivity.class);
                    i7.putExtra("tag", "出库单");
                    i7.putExtra("needQuery", true);
                    i7.putExtra("key", "phone");
                    i7.putExtra("type", "2");
                    startActivityForResult(i7, 1);
                }
                break;
            case R.id.ll_choose_employee://选择销售员
                if (!hasOpen) {
                    hasOpen = true;
                    // Both seller pickers share request code 3, and the tag tells the two results
                    // apart.
                    Intent i3 = new Intent(this, ChooseSellerActivity.class);
                    i3.putExtra("tag", "选择销售员");
                    startActivityForResult(i3, 3);
                }
                break;
            case R.id.ll_choose_employee_b://选择销售员2
                if (!hasOpen) {
                    hasOpen = true;
                    Intent i11 = new Intent(this, ChooseSellerActivity.class);
                    i11.putExtra("tag", "选择销售员2");
                    startActivityForResult(i11, 3);
                }
                break;
            case R.id.ll_choose_express_company:
                if (isCanEditeBoolean()) {
                    Intent i7 = new Intent(this, ChooserExpressCompanyActivity.class);
                    startActivityForResult(i7, 13);
                }
                break;
            case R.id.ll_express_remark:
                // The express remark screen has no hasOpen guard, and it opens read-only when the
                // bill cannot be edited.
                Intent i8 = new Intent(this, EditRemarks.class);
                i8.putExtra("tag", "填写备注");
                if (!TextUtils.isEmpty(mTvExpressRemarks.getText())) {
                    i8.putExtra("content", mTvExpressRemarks.getText().toString());
                }
                if (!isCanEditeBoolean()) {
                    i8.putExtra("noEdit", true);
                }
                startActivityForResult(i8, 12);
                break;
            case R.id.tv_remarks:
                if (!hasOpen) {
                    hasOpen = true;
                    Intent i9 = new Intent(this, EditRemarks.class);
                    i9.putExtra("tag", "填写备注");
                    if (!TextUtils.isEmpty(mRemarks.getText())) {
                        i9.putExtra("content", mRemarks.getText().toString());
                    }
                    if (!isCanEditeBoolean()) {
                        i9.putExtra("noEdit", true);
                    }
                    startActivityForResult(i9, 6);
                }
                break;
            case R.id.submit://提交
                if ("T".equals(isAudting)) {
                    // Approval with items below the minimum price or below cost needs permission:
                    // the audit string must contain "other". The checks run in order, so when both
                    // flags are set the last assignment picks the combined message.
                    if (hasLowCost) {
                        if (permission != null && permission.getXssh() != null && permission.getXssh().contains("other")) {
                            if (lowSales) {
                                msg1 = lowGoogsName + "低于“最低限卖价”确定通过此单据？";
                            }
                            if (lowCost) {
                                msg1 = lowGoogsName + "低于“成本价”确定通过此单据？";
                            }
                            if (lowSales && lowCost) {
                                msg1 = lowGoogsName + "低于“最低限卖价和成本价”确定通过此单据？";
                            }
                            new CustomerDialog(RetailBillNewActivity.this, msg1) {

                                @Override
                                protected void btnComfirmEvent(AlertDialog dialog, String content) {
                                    // Approval is sent to shDj with code "2". Rejection uses code
                                    // "1".
                                    shDj("2", orderId, receiptType);
                                    dialog.dismiss();
                                }

                                @Override
                                protected void btnCancelEvent(AlertDialog dialog, String content) {
                                    dialog.dismiss();
                                }
                            };
                        } else {
                            if (lowSales) {
                                msg1 = lowGoogsName + "低于“最低限卖价”";
                            }
                            if (lowCost) {
                                msg1 = lowGoogsName + "低于“成本价”";
                            }
                            if (lowSales && lowCost) {
                                msg1 = lowGoogsName + "低于“最低限卖价和成本价”";
                            }
                            // Without permission only a message is shown, and the bill stays under
                            // audit.
                            ShowMsg(msg1 + "权限不足，无法过账");
                        }
                    } else {
                        msg1 = "确定通过此单据？";
                        new CustomerDialog(RetailBillNewActivity.this, msg1) {

                            @Override
                            protected void btnComfirmEvent(AlertDialog dialog, String content) {
                                shDj("2", orderId, receiptType);
                                dialog.dismiss();
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog dialog, String content) {
                                dialog.dismiss();
                            }
                        };
                    }
                } else if (isCanEditeBoolean()) {
                    // An editable bill is submitted through the same save as a draft, with the
                    // second flag set to true.
                    if (isCanSave()) {
                        saveData("new", true, false);
                    }
                } else {
                    // A read-only bill turns this button into print, which needs seeDataBean to be
                    // loaded.
                    sendPrint(seeDataBean, "零售单", seeDataBean.getId());
                }
                break;
            case R.id.submit_sprint://收款、查看物流或顾客领券
                // Under audit this button approves and goes straight to payment. Confirming calls
                // finish() without dismissing the dialog first.
                if ("T".equals(isAudting)) {
                    if (hasLowCost) {
                        if (permission != null && permission.getXssh() != null && permission.getXssh().contains("other")) {
                            if (lowSales) {
                                msg1 = lowGoogsName + "低于“最低限卖价”确定通过此单据？";
                            }
                            if (lowCost) {
                                msg1 = lowGoogsName + "低于“成本价”确定通过此单据？";
                            }
                            if (lowSales && lowCost) {
                                msg1 = lowGoogsName + "低于“最低限卖价和成本价”确定通过此单据？";
                            }
                            new CustomerDialog(RetailBillNewActivity.this, msg1) {

                                @Override
                                protected void btnComfirmEvent(AlertDialog dialog, String content) {
                                    goToPay(seeDataBean.getId(), mTvId.getText().toString());
                                    finish();
                                }

                                @Override
                                protected void btnCancelEvent(AlertDialog dialog, String content) {
                                    dialog.dismiss();
                                }
                            };
                        } else {
                            // Unlike submit, this message does not say which limit was crossed.
                            ShowMsg(lowGoogsName + "低于“最低限卖价/成本价”权限不足，无法过账");
                        }
                    } else {
                        goToPay(seeDataBean.getId(), mTvId.getText().toString());
                        finish();
                    }
                } else if (toSeeExpress) {
                    Intent i6 = new Intent(this, AgreementActivity.class);
                    i6.putExtra("tag", "to_see_express");
                    // imSoldOrder must be loaded whenever toSeeExpress is true.
                    i6.putExtra("com", imSoldOrder.com);
                    i6.putExtra("nu", imSoldOrder.nu);
                    startActivity(i6);
                } else if (canGetErWeiMa) {
                    queryReceiveCouponInfo(billId);
                } else {
                    ShowMsg("顾客已扫码领取");
                }
                break;
        }

    }
    //商品的串码，辅码，辅码可以不填
    private String getImeisString() {
        StringBuilder stringBuilder = new StringBuilder();
        boolean isStart = false;
        for (ItemsBean itemsBean : itemsTemp) {
            // The separator goes before every item except the first, so there is no leading or
            // trailing comma between items.
            if (isStart) {
                stringBuilder.append(",");
            } else {
                isStart = true;
            }
            // Assist entries are used only when the list exists and the item is flagged "T". Any
            // other item contributes its raw imeiCodes string, which is appended as-is even if it
            // is null or empty.
            if (itemsBean.getImeiAssistItems() != null && "T".equals(itemsBean.getIsImeiAssist())) {
                List<ImeiAssistItems> allimeis = itemsBean.getImeiAssistItems();
                for (int i = 0; i < allimeis.size(); i++) {
                    stringBuilder.append(allimeis.get(i).getImei());
                    if (!TextUtils.isEmpty(allimeis.get(i).getImeiAssist())) {
                        stringBuilder.append(",");
                        stringBuilder.append(allimeis.get(i).getImeiAssist());
                        // The second assist code is only written when the first one is present, so
                        // an entry holding only imeiAssist2 loses that value.
                        if (!TextUtils.isEmpty(itemsBean.getImeiAssistItems().get(i).getImeiAssist2())) {
                            stringBuilder.append(",");
                            stringBuilder.append(itemsBean.getImeiAssistItems().get(i).getImeiAssist2());
                        }
                    }
                    // The comma between entries is skipped after the last entry, so the next
                    // item's leading separator is not doubled.
                    if (i != itemsBean.getImeiAssistItems().size() - 1) {
                        stringBuilder.append(",");
                    }
                }
            } else {
                stringBuilder.append(itemsBean.getImeiCodes());
            }
        }
        return stringBuilder.toString();
    }
    private void submitAndPrint() {
        String msg = "确定提交并打印？";
        new CustomerDialog(RetailBillNewActivity.this, msg) {

            @Override
            protected void btnComfirmEvent(AlertDialog dialog, String content) {
                saveData("new", true, false);
                dialog.dismiss();
            }

            @Override
            protected void btnCancelEvent(AlertDialog dialog, String content) {
                dialog.dismiss();
            }
        };
    }

    /**
     * Editability follows an order of checks: the "零售单" tag always allows editing, and the "商城订单"
     * tag allows it only while mStatus is "stay" or "new". Every other tag falls through to
     * orderListData, which must then be non-null. After that the rule is that the current user
     * created the order, its status is "new", and it is not under audit.
     */
    private boolean isCanEditeBoolean() {
        if ("零售单".equals(mTag))
            return true;
        if ("商城订单".equals(mTag)) {
            return "stay".equals(mStatus) || "new".equals(mStatus);
        }
        // A missing creator id or status means the order cannot be edited. This check also keeps
        // the final equals test from comparing against an empty creator.
        if (TextUtils.isEmpty(orderListData.getCreateId())) {
            return false;
        }
        if (TextUtils.isEmpty(orderListData.getStatus())) {
            return false;
        }
        // An order under audit is read-only even for its creator, because the draft and submit
        // buttons become reject and approve in that state.
        if ("T".equals(isAudting)) {
            return false;
        }
        // userId is the receiver of equals, so it must be set before this line is reached for tags
        // other than the two above.
        return userId.equals(orderListData.getCreateId()) && "new".equals(orderListData.getStatus());
    }
}
