package com.wb.mdy.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cs.framework.core.AppManager;
import com.cs.framework.utils.EasyPermissions;
import com.cs.framework.utils.StrUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.mdy.model.BiItemsBean;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.ImageTextButton;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.ItemsBean;
import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PurchaseOrderActivity extends BaseActionBarActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private LoadingDialog mDialog;
    private List<ItemsBean> items;
    private List<BiItemsBean> itemsBeanList;
    private String mTag;
    private String token, sysToken, userId;
    private String unitsDataId, unitsDataName;
    private OrderPostDataBean orderPostDataBean;

    private ImageTextButton[] mSpModeOfPayments;
    private EditText[] mEtPrices;
    private EditText[] mRemark;
    private DecimalFormat df;
    private String postDate;
    private boolean needRefresh;
    private String orderId;

    TextView etWarehouseName;
    TextView mTvId;
    TextView mEtChooseEmloyee;
    EditText mEtRemark;
    TextView mTvAccounts;
    TextView mEtChooseTime;
    TextView mEtGoodsType;
    private String warehouseId;
    private String handleId;


    private void saveData(String status) {
        // Set before validation, so it stays true even when a check below returns early.
        needRefresh = true;
        orderPostDataBean = new OrderPostDataBean();
        if ("报溢单".equals(mTag) || "查看报溢单".equals(mTag)) {
            if ((items.size() == 0)) {
                ToastUtil.showToast("请添加商品");
                return;
            }
        } else {
            if (mEtGoodsType.getText().toString() == null || "".equals(mEtGoodsType.getText().toString())) {
                ToastUtil.showToast("往来单位不能为空");
                return;
            } else if (items.size() == 0) {
                ToastUtil.showToast("请添加商品");
                return;
            }
        }

        // Reads as (neither purchase tag) OR (warehouse chosen), because && binds tighter than ||;
        // only purchase orders and their view form need a warehouse.
        if (!"查看进货单".equals(mTag) && !"进货单".equals(mTag) || !TextUtils.isEmpty(etWarehouseName.getText().toString())) {
            //添加商品备注
            for (int i = 0; i < items.size(); i++) {
                // The remark field is looked up by the item's flag number, not by its list
                // position, so every flag number must parse as an int and be a valid index into
                // mRemark; otherwise this throws.
                items.get(i).setRemarks("" + mRemark[Integer.parseInt(items.get(i).getFlagnum())].getText().toString());
                String number = items.get(i).getReceiptQty();
                {
                    if (items.get(i).getGoodsName() == null) {
                        items.get(i).setGoodsName(items.get(i).getGoodsType());
                    }
                    if (items.get(i).getSpec() == null) {
                        items.get(i).setSpec(items.get(i).getSpec());
                    }
                    if (number == null) {
                        ToastUtil.showToast(items.get(i).getGoodsName() + "商品数量不能为空");
                        return;
                    }
                    if (items.get(i).getColor() == null) {
                        ToastUtil.showToast(items.get(i).getGoodsName() + "颜色不能为空");
                        return;
                    }

                    if (TextUtils.isEmpty(this.items.get(i).getUnitPrice())) {
                        ToastUtil.showToast(items.get(i).getGoodsName() + "尚未输入金额");
                        return;
                    }
                    // Only negatives are rejected after this; a non-numeric price throws
                    // NumberFormatException and aborts the save.
                    double unitPrice = Double.parseDouble(this.items.get(i).getUnitPrice());
                    if (unitPrice < 0) {
                        ToastUtil.showToast(items.get(i).getGoodsName() + "单价金额不能小于0");
                        return;
                    }
                    // For example, a unit price of 12.5 and a quantity of 4 gives a line total of
                    // 50, formatted with df.
                    double unitTotalPrice = unitPrice * StrUtil.nullToDouble(number);
                    items.get(i).setTotalPrice("" + df.format(unitTotalPrice));
                    // Unlike the null check above, an empty color only warns and the save carries
                    // on.
                    if ("".equals(items.get(i).getColor()) || items.get(i).getColor() == null) {
                        ToastUtil.showToast(items.get(i).getGoodsName() + "尚未选择颜色");
                    }
                }

            }

            // View tags reuse the loaded orderId so the server updates the existing order, while
            // new-order tags send "-1". A tag in neither list leaves the id unset.
            if ("查看进货单".equals(mTag) || "查看进货退货单".equals(mTag) || "查看获赠单".equals(mTag) || "查看报溢单".equals(mTag)) {
                orderPostDataBean.setId(orderId);
            } else if ("进货单".equals(mTag) || "进货退货".equals(mTag) || "获赠单".equals(mTag) || "报溢单".equals(mTag)) {
                orderPostDataBean.setId("-1");
            }

            // Giveaway orders set an action type, overage orders set only a receipt type and carry
            // no dealing unit, and every other kind sends the dealing unit.
            if ("获赠单".equals(mTag) || "查看获赠单".equals(mTag)) {
                orderPostDataBean.setActionType("giveaway");
                orderPostDataBean.setDealingsUnitsId(unitsDataId);
                orderPostDataBean.setDealingsUnitsName(unitsDataName);
            } else if ("报溢单".equals(mTag) || "查看报溢单".equals(mTag)) {
                orderPostDataBean.setReceiptType("InventoryOverage");
            } else {
                orderPostDataBean.setDealingsUnitsId(unitsDataId);
                orderPostDataBean.setDealingsUnitsName(unitsDataName);
            }
            orderPostDataBean.setReceiptCode(mTvId.getText().toString());
            orderPostDataBean.setHandleId(handleId);
            orderPostDataBean.setHandleName(mEtChooseEmloyee.getText().toString());
            // The warehouse id and name are sent only when a warehouse name is shown, so the id is
            // never sent without its name.
            if (!TextUtils.isEmpty(etWarehouseName.getText().toString())) {
                orderPostDataBean.setWarehouseId(warehouseId);
                orderPostDataBean.setWarehouseName(etWarehouseName.getText().toString());
            }
            orderPostDataBean.setHandleDate("" + mEtChooseTime.getText().toString());
            orderPostDataBean.setRemarks("" + mEtRemark.getText().toString());

            if (items != null) {
                orderPostDataBean.setItems(items);
            }


            if ("查看进货单".equals(mTag) || "进货单".equals(mTag) || "进货退货".equals(mTag) || "查看进货退货单".equals(mTag)) {
                double totalPrice = computedPrice();
                // substring(1) drops the first character of the displayed amount, so the label
                // must always start with a one-character prefix; an empty label throws here.
                orderPostDataBean.setPaymentPrice(mTvAccounts.getText().toString().substring(1));
                orderPostDataBean.setTotalPrice("" + df.format(totalPrice));
                if (itemsBeanList != null) {
                    if (itemsBeanList.size() > 0) {
                        // The loop stops before index 0, so the first payment row is never checked
                        // for a missing method and is never dropped for a blank or zero amount.
                        for (int i = itemsBeanList.size() - 1; i > 0; i--) {
                            String payment = mSpModeOfPayments[i].getText().toString();
                            if ("".equals(payment)) {
                                ToastUtil.showToast("选择支付方式");
                                return;
                            }
                            String paymentPrice = mEtPrices[i].getText().toString();
                            if ("".equals(paymentPrice)||"0".equals(paymentPrice)) {
                                // Removing while walking backwards keeps the lower indices still
                                // waiting to be visited aligned with mSpModeOfPayments and
                                // mEtPrices.
                                itemsBeanList.remove(i);
                            }

                        }
                    }
                    orderPostDataBean.setBiItems(itemsBeanList);
                }
            } else {
                double totalPrice = computedPrice();
                orderPostDataBean.setTotalPrice("" + df.format(totalPrice));
            }

            orderPostDataBean.setStatus(status);
            Gson gson = new Gson();
            postDate = gson.toJson(orderPostDataBean);
            // Purchase, giveaway and overage orders all post to saveReceipt_v2; only purchase
            // returns post to saveSold_v2.
            if ("进货单".equals(mTag) || "查看进货单".equals(mTag)) {
                upData(postDate, "saveReceipt_v2");
            } else if ("进货退货".equals(mTag) || "查看进货退货单".equals(mTag)) {
                upData(postDate, "saveSold_v2");
            } else if ("获赠单".equals(mTag) || "查看获赠单".equals(mTag) || "报溢单".equals(mTag) || "查看报溢单".equals(mTag)) {
                upData(postDate, "saveReceipt_v2");
            }
        } else {
            ToastUtil.showToast("入库仓库不能为空");
        }


    }


    private void upData(String value, String typeclass) {

        String urlLogin = Constants.FW_URL;
        // The dialog is shown only while the activity is still alive, so showing it cannot target
        // a finishing window.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", typeclass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("postDate", value);
        http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                RetMessageList retBase = null;
                Gson gson = new Gson();
                try {
                    // If parsing fails, retBase stays null and none of the branches below runs;
                    // the dialog is dismissed but no message is shown.
                    retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                if (retBase != null) {
                    // Status 0 shows the server message and keeps the screen open so the user can
                    // correct and resend.
                    if (retBase.getStatus() == 0) {
                        ShowMsg(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (retBase.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else {
                        ToastUtil.showToast(retBase.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                            // The relaunch happens only when mDialog is not null, but the refresh
                            // event and finish below always run.
                            Intent intent = new Intent(PurchaseOrderActivity.this, PurchaseOrderActivity.class);
                            // View tags map back to their new-order tag, with "hide" added; note
                            // the return view maps to "进货退货", not "查看进货退货单".
                            if ("查看进货单".equals(mTag)) {
                                intent.putExtra("hide", "hide");
                                intent.putExtra("tag", "进货单");
                            } else if ("查看进货退货单".equals(mTag)) {
                                intent.putExtra("hide", "hide");
                                intent.putExtra("tag", "进货退货");
                            } else if ("查看获赠单".equals(mTag)) {
                                intent.putExtra("hide", "hide");
                                intent.putExtra("tag", "获赠单");
                            } else if ("查看报溢单".equals(mTag)) {
                                intent.putExtra("hide", "hide");
                                intent.putExtra("tag", "报溢单");
                            } else {
                                intent.putExtra("tag", mTag);
                            }
                            intent.putExtra("needRefresh", needRefresh);
                            startActivity(intent);
                        }
                        // Tells listeners that order data changed so they can reload.
                        EventBus.getDefault().post(new RefreshEvent(true));
                        finish();

                    }

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                ToastUtil.showToast("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                    // On network failure the activity closes only when a dialog exists; without
                    // one the user stays on the form.
                    finish();
                }
            }
        });
    }

}
