package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.cs.framework.core.AppManager;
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
import com.wb.mdy.model.GoodsData;
import com.wb.mdy.model.ImSoldOrder;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.DateUtils;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.AcceptInsureItemBean;
import com.xys.libzxing.zxing.utils.GiveawayItemsBean;
import com.xys.libzxing.zxing.utils.ImeiAssistItems;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.UseCouponData;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RetailBillNewActivity extends BaseActionBarActivity {
    private String mTag;
    private boolean needRefresh;
    private String customerId;
    private String customerName;
    private String mobile;
    private String sex;
    private String postDate;
    private String salerId1;
    private String salerId2;
    private DecimalFormat df;
    private String orderId;
    private boolean gotoChooseImei;


    private boolean goToPay;
    private boolean goToPrint;
    private OrderPostDataBean orderPostDataBean;
    private String mStatus;



    private String queryOfficeId;

    private OrderListData orderListData;
    private ImSoldOrder imSoldOrder;
    private String isAudting;
    private List<ItemsBean> itemsTemp;
    private Map<String, GoodsData> setItems;
    private Map<String, Double> setNum;
    private List<BiItemsBean> mBiItemsBeen;
    private int sum;

    private LoadingDialog mDialog;
    private String sysToken;
    private String userId;
    private String token;

    TextView mTvCustomerName;
    TextView mTvCustomerPhone;
    TextView mTvId;
    TextView mEtChooseEmployee;
    TextView mEtChooseEmployeeB;
    TextView mTvWarehouseNameOut;
    EditText mTvEditExpressCode;
    TextView mRemarks;


    private void toSeeImei(View v) {
        // The view tag must hold the item's Integer position. Nothing opens when the item has no
        // serial codes.
        ItemsBean itemsBean = getItemsBean(itemsTemp, (int) v.getTag());
        List<String> imeiLists = new ArrayList<>();
        if (itemsBean.getImeiCodes()!=null){
            String[] imeiLists2;
            if (itemsBean.getImeiAssistItems()!=null && itemsBean.getImeiAssistItems().size() > 0){
                imeiLists2 = new String[itemsBean.getImeiAssistItems().size()];
                for (int i = 0;i < itemsBean.getImeiAssistItems().size(); i++){
                    ImeiAssistItems imeiAssistItems = itemsBean.getImeiAssistItems().get(i);
                    // Each entry joins the main code with assist codes 1 and 2, using labels
                    // passed to the getters. When there are no assist items, the comma-separated
                    // code string is split instead.
                    imeiLists2[i] = imeiAssistItems.getImeiStr("[主]")+imeiAssistItems.getImeiAssistStr("  [辅1]") + imeiAssistItems.getImeiAssist2Str("  [辅2]");
                }
            }else {
                imeiLists2 = itemsBean.getImeiCodes().split(",");
            }

            imeiLists.addAll(Arrays.asList(imeiLists2));
            Intent intent = new Intent(this, SeeImeiListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) imeiLists);
            bundle.putString("goodsName", itemsBean.getGoodsName());
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    private void gotoChooseImei(ItemsBean itemsBean) {
        Intent intent = new Intent(this, ChooseStockGoodsNewActivity.class);
        Bundle bundle = new Bundle();
        if (queryOfficeId != null) {
            bundle.putString("queryOfficeId", queryOfficeId);
        }
        bundle.putString("tag", "商品");
        bundle.putString("num", itemsBean.getFlagnum());
        bundle.putBoolean("edit", true);
        bundle.putString("goodsId", itemsBean.getGoodsId());
        bundle.putString("goodsName", itemsBean.getGoodsName());
        bundle.putString("imeiFlag", itemsBean.getImeiFlag());
        if (itemsBean.getUnitPrice() != null) {
            bundle.putString("goodsPrice", df.format(Double.parseDouble(itemsBean.getUnitPrice())));
        }
        if (itemsBean.isHasCoupon()) {
            // A couponed item is assumed to have at least one wsvc item, and only the first one is
            // passed on.
            UseCouponData mOrderCouponData = itemsBean.getWsvcItems().get(0);
            bundle.putSerializable("useCouponData", mOrderCouponData);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, 2);
    }

    private void gotoSuiPingBaoXiu(AcceptInsureItemBean dataBean){
        // Step "10" opens the repair upload screen and step "101" opens the repair details. Any
        // other step does nothing.
        if("10".equals(dataBean.getStep())) {
            Intent intent = new Intent(this, UpDataScreenBreakingRiskRepair.class);
            intent.putExtra("billId", dataBean.getInsureItemId());
            intent.putExtra("billItemId", dataBean.getBillItemId());
            startActivityForResult(intent, 101);
        }else if("101".equals(dataBean.getStep())) {
            Intent intent = new Intent(this, RepairDetailsActivity.class);
            intent.putExtra("id", dataBean.getId());
            intent.putExtra("billType", dataBean.getBillType());
            startActivityForResult(intent, 101);
        }
    }

    private boolean isCanSave() {
        // getText().toString() never returns null, so only the empty-string test can reject a name
        // here. The same holds for the phone check below.
        if (mTvCustomerName.getText().toString() == null || "".equals(mTvCustomerName.getText().toString())) {
            ToastUtil.showToast("客户名称不能为空");
            return false;
        }
        if (mTvCustomerPhone.getText().toString() == null || "".equals(mTvCustomerPhone.getText().toString())) {
            ToastUtil.showToast("客户电话不能为空");
            return false;
        }
        if (TextUtils.isEmpty(mTvWarehouseNameOut.getText().toString())){
            ToastUtil.showToast("出库仓库不能为空");
            return false;
        }


        if (itemsTemp.size() == 0) {
            ToastUtil.showToast("请添加商品");
            return false;
        }
        // Both branches go on to read imSoldOrder.com. A mall-order tag with a null imSoldOrder
        // therefore throws here and does not show a toast.
        if(imSoldOrder != null || "商城订单".equals(mTag)){
            // A missing courier company opens the chooser (request code 13) and stops the save.
            // The user has to come back and save again.
            if (imSoldOrder.com == null){
                ToastUtil.showToast("请选择快递公司");
                Intent intent = new Intent(this, ChooserExpressCompanyActivity.class);
                startActivityForResult(intent,13);
                return false;
            }
            // The express number is only checked after a company is set. On failure the field is
            // made focusable and focused so the user can type straight away.
            if(TextUtils.isEmpty(mTvEditExpressCode.getText())){
                ToastUtil.showToast("请先写快递单号");
                mTvEditExpressCode.setFocusable(true);
                mTvEditExpressCode.setCursorVisible(true);
                mTvEditExpressCode.setFocusableInTouchMode(true);
                mTvEditExpressCode.requestFocus();
                mTvEditExpressCode.requestFocusFromTouch();
                return false;
            }
        }

        return true;
    }

    /**
     * 保存并提交到服务器
     */
    private void saveData(String status, boolean payOrNOT, boolean printOrNOT) {

        needRefresh = true;
        goToPay = payOrNOT;
        goToPrint = printOrNOT;
        if (orderPostDataBean == null) {
            orderPostDataBean = new OrderPostDataBean();
        }

        // setNum is rebuilt from scratch on each save. Without the clear, quantities from an
        // earlier failed attempt would add onto this one and trigger false stock errors.
        setNum.clear();
        for (int i = 0; i < itemsTemp.size(); i++) {
            ItemsBean itemsBean = itemsTemp.get(i);
            // The quantity is made positive before the line total is worked out. For example, a
            // qty of "-2" at price 50.00 stores totalPrice "100.00", not a negative figure.
            String number = String.valueOf(Math.abs(Double.parseDouble(itemsBean.getReceiptQty())));
            double price = Double.parseDouble(itemsBean.getUnitPrice());
            double prices = StrUtil.nullToDouble(number) * price;
            itemsBean.setTotalPrice("" + df.format(prices));
            if (!itemsBean.isHasSecurityItems()){//如果该商品没有勾选安防，那么设置安防对象为空
                itemsBean.setSecurityItems(null);
            }
            // Stock totals are collected only for a new retail bill. Viewing or mall-order saves
            // skip the stock check below.
            if ("零售单".equals(mTag)){
                getSetNum(itemsBean);
            }

            // Goods flagged "1" must carry serial codes. For other goods a colour is required only
            // while status is "stay" and the flag is exactly "0".
            if ("1".equals(itemsBean.getImeiFlag())) {
                if (TextUtils.isEmpty(itemsBean.getImeiCodes())) {
                    ShowMsg(itemsBean.getGoodsName() + "没有串码");
                    // Returning here leaves needRefresh, goToPay and goToPrint already set, and
                    // leaves orderPostDataBean partly updated from this attempt.
                    return;
                }
            } else {
                if ("stay".equals(mStatus) && "0".equals(itemsBean.getImeiFlag())) {
                    if (TextUtils.isEmpty(itemsBean.getColor())) {
                        ShowMsg(itemsBean.getGoodsName() + "没有颜色");
                        return;
                    }
                }
            }
        }

        //零售单状态校验库存
        if("零售单".equals(mTag) && setNum.size() > 0){
            // Each goods id in setNum is expected to have an entry in setItems. The stock compare
            // dereferences it with no null check.
            for (String id : setNum.keySet()) {
                // The total quantity of one non-serial goods id is summed across the main lines
                // and the giveaways. For example, 2 sold plus 1 given away against a stock of 2 is
                // rejected.
                if(setNum.get(id) > setItems.get(id).getStockNum()){
                    ShowMsg(setItems.get(id).getNameSpec()+" "+"的库存不足,"+"库存为"+df.format(setItems.get(id).getStockNum()));
                    return;
                }
            }
        }

        if (itemsTemp != null) {
            orderPostDataBean.setItems(itemsTemp);
        }
        // The receivable price is the sum of all payment rows. It is left unchanged when there are
        // no payment rows.
        if(mBiItemsBeen.size() > 0 ){
            double  paymentPrices = 0.00;
            for (int i = 0;i < mBiItemsBeen.size();i++){
                paymentPrices += Double.parseDouble(mBiItemsBeen.get(i).getBankrollPrice());
            }
            orderPostDataBean.setReceivablePrice("" + df.format(paymentPrices));
        }

        if (mBiItemsBeen != null) {
            orderPostDataBean.setBiItems(mBiItemsBeen);
        }

        double totalPrice = computedPrice();
        orderPostDataBean.setTotalPrice("" + df.format(totalPrice));
        // Existing bills (viewing, or a mall order that is not "stay") keep their own id. A new
        // retail bill or a "stay" mall order is sent with id "-1" so the server creates it.
        if ("查看零售单".equals(mTag) || ("商城订单".equals(mTag) && !"stay".equals(mStatus))) {
            orderPostDataBean.setId(orderId);
        } else if ("零售单".equals(mTag) || ("商城订单".equals(mTag) && "stay".equals(mStatus))){
            orderPostDataBean.setId("-1");
        }

        orderPostDataBean.setCustomerName(customerName);
        orderPostDataBean.setCustomerMobile(mobile);
        orderPostDataBean.setCustomerId(customerId);
        orderPostDataBean.setSex(sex);

        orderPostDataBean.setSalesType("SalesOut");
        orderPostDataBean.setReceiptCode(mTvId.getText().toString());

        // The sold code falls back to a freshly generated "XSD" code when the bill has no number
        // yet. The receipt code above is still set from the field, even when that field is empty.
        if (!TextUtils.isEmpty(mTvId.getText())) {
            orderPostDataBean.setSoldCode(mTvId.getText().toString());
        } else {
            orderPostDataBean.setSoldCode(DateUtils.getNewBillCode("XSD"));
        }


        orderPostDataBean.setRemarks("" + mRemarks.getText().toString());
        orderPostDataBean.setSaler1(mEtChooseEmployee.getText().toString());
        orderPostDataBean.setSalerId1(salerId1);


        orderPostDataBean.setOfficeName(mTvWarehouseNameOut.getText().toString());
        orderPostDataBean.setOfficeId(queryOfficeId);
        // The second salesperson is sent only when one was picked. Otherwise any saler2 values
        // from an earlier save stay on the reused bean.
        if (!"".equals(mEtChooseEmployeeB.getText().toString())) {
            orderPostDataBean.setSaler2(mEtChooseEmployeeB.getText().toString());
            orderPostDataBean.setSalerId2(salerId2);
        }
        if(imSoldOrder != null){
            orderPostDataBean.setImSoldOrder(imSoldOrder);
            // createDate is cleared before serialising, so the order's own creation date is not
            // posted back. This also changes the shared imSoldOrder object itself.
            imSoldOrder.createDate = null;
            if(!TextUtils.isEmpty(mTvEditExpressCode.getText()))
                imSoldOrder.nu = mTvEditExpressCode.getText().toString().trim();
        }
        orderPostDataBean.setStatus(status);

        Gson gson = new Gson();
        postDate = gson.toJson(orderPostDataBean);

        upData(postDate,"saveSalesOutCoupon_v2");
    }


    /**
     * Adds up quantities per goods id for non-serial "CouponOut" lines and their giveaways.
     * Serial-tracked items are left out because their count comes from their codes.
     */
    private void getSetNum(ItemsBean itemsBean){
        if(!"1".equals(itemsBean.getImeiFlag())){
            if("CouponOut".equals(itemsBean.getSalesType())){
                if(setNum.containsKey(itemsBean.getGoodsId())){
                    // The raw quantity is used here, not the absolute value, so a negative line
                    // lowers the running total for that goods id.
                    double reduce = setNum.get(itemsBean.getGoodsId()) + Double.parseDouble(itemsBean.getReceiptQty());
                    setNum.put(itemsBean.getGoodsId(),reduce);
                }else {
                    setNum.put(itemsBean.getGoodsId(),Double.parseDouble(itemsBean.getReceiptQty()));
                }
            }
        }

        if(itemsBean.getGiveawayItems() != null && itemsBean.getGiveawayItems().size() > 0){
            for (int y = 0; y < itemsBean.getGiveawayItems().size(); y++) {
                GiveawayItemsBean giveawayItemsBean = itemsBean.getGiveawayItems().get(y);
                if(!"1".equals(giveawayItemsBean.getImeiFlag())){
                    if("CouponOut".equals(giveawayItemsBean.getSalesType())){
                        if(setNum.containsKey(giveawayItemsBean.getGoodsId())){
                            double reduce = setNum.get(giveawayItemsBean.getGoodsId())+ Double.parseDouble(giveawayItemsBean.getReceiptQty());
                            setNum.put(giveawayItemsBean.getGoodsId(),reduce);
                        }else {
                            setNum.put(giveawayItemsBean.getGoodsId(),Double.parseDouble(giveawayItemsBean.getReceiptQty()));
                        }
                    }
                }
            }
        }
    }

    /**
     * 向服务器提交数据
     */
    private void upData(String postDate, String typeclass) {
        String urlLogin = Constants.FW_URL;
        // The dialog is only shown while the activity is alive, to avoid a window error after
        // finish.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new HttpUtils(30 * 1000);
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", typeclass);
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("postDate", postDate);

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList retBase = null;
                        try {
                            // An unparsable reply leaves retBase null. In that case the dialog
                            // stays open and nothing else happens.
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            if (mDialog != null)
                                mDialog.dismiss();
                            // Status 0 is an error shown as a toast, 2 means the session is
                            // invalid, and 40015 is passed to backSApp. Every other status counts
                            // as success.
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                // Payment opens only for a bill saved with status "new" from one
                                // of the three known tags. It prefers the id returned by the
                                // server and falls back to the id that was posted ("-1" for new
                                // bills).
                                if (goToPay && "new".equals(orderPostDataBean.getStatus()) && ("查看零售单".equals(mTag) || "零售单".equals(mTag) || "商城订单".equals(mTag))) {
                                    if (retBase.getId() != null){
                                        goToPay(retBase.getId(), mTvId.getText().toString());
                                    }else {
                                        goToPay(orderPostDataBean.getId(), mTvId.getText().toString());
                                    }
                                }

                                // Both success and network failure post a refresh and close this
                                // screen. A failed save therefore discards whatever the user
                                // entered.
                                EventBus.getDefault().post(new RefreshEvent(true));
                                RetailBillNewActivity.this.finish();

                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();
                        if (mDialog != null)
                            mDialog.dismiss();
                        ToastUtil.showToast("服务请求失败");
                        EventBus.getDefault().post(new RefreshEvent(true));
                        RetailBillNewActivity.this.finish();
                    }
                });
    }

    private void sendPrint(OrderPostDataBean orderPostDataBean ,String billTypeName ,String billId) {
        Intent intent = new Intent(this, PrintActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("billTypeName", billTypeName);
        bundle.putString("typeclass", "queryCouponSalesDetailsNew_v2");
        bundle.putString("billId", billId);
        if (orderPostDataBean != null){
            bundle.putSerializable("orderPostDataBean", orderPostDataBean);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 计算零售单的总价格
     */
    private double computedPrice() {
        double totalMoney = 0;
        double sum;//数量
        for (int i = 0; i < itemsTemp.size(); i++) {
            double temp = 0;
            ItemsBean itemsBean = itemsTemp.get(i);

            if (TextUtils.isEmpty(itemsBean.getReceiptQty())) {
                sum = 0;
            } else {
                sum = Double.parseDouble(itemsBean.getReceiptQty());
            }

            double unitPrice = 0;
            if (!TextUtils.isEmpty(itemsBean.getUnitPrice())) {
                unitPrice = Double.parseDouble(itemsBean.getUnitPrice());
            }
            temp = sum * unitPrice;

            if (itemsBean.getScreensaverItems() != null && itemsBean.getScreensaverItems().size() > 0) {//计算贴膜情况的费用
                // A screen protector adds one flat price per line, not one per unit. Only the
                // first entry is counted.
                temp = temp + Double.parseDouble((itemsBean.getScreensaverItems().get(0)).getUnitPrice());
            }

            // Security cost is counted only while the option is ticked. saveData also clears the
            // list when it is unticked.
            if (itemsBean.isHasSecurityItems() && itemsBean.getSecurityItems() != null && itemsBean.getSecurityItems().size() > 0) {//计算安防的钱数
                if (itemsBean.getSecurityItems().get(0).getUnitPrice() != null)
                    temp = temp + Double.parseDouble(itemsBean.getSecurityItems().get(0).getUnitPrice());
            }

            totalMoney = totalMoney + temp;
        }

        // The total is rounded with df and then made positive. A net-negative bill, such as a
        // return, reports its size.
        return Math.abs(Double.parseDouble(df.format(totalMoney)));
    }


    /**
     * 计算零售单各商品的总数量
     **/
    private int computerdAcount() {
        int amounts = 0;
        for (int i = 0; i < itemsTemp.size(); i++) {
            if (!TextUtils.isEmpty(itemsTemp.get(i).getReceiptQty())) {
                // df must format without grouping or a decimal point for this parse to work. A
                // value like "1.5" or "1,000" would throw here.
                int amount = Integer.parseInt(df.format(Double.parseDouble(itemsTemp.get(i).getReceiptQty())));
                amounts = amounts + amount;
            }
        }
        return amounts;
    }

    /**
     * 跳到付款页面
     */
    private void goToPay(String billId, String billCode) {
        Intent intent = new Intent(this, PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mg", "查看零售单");
        bundle.putString("typeclass", "queryCouponSalesDetailsNew_v2");
        // The audit flag is forwarded only when it is "T". The status defaults to "new" when there
        // is no list data or no status.
        if ("T".equals(isAudting)) {
            bundle.putString("isAudting", "T");
        }
        bundle.putString("id", billId);
        bundle.putString("billCode", billCode);
        bundle.putString("officeId", queryOfficeId);
        if (orderListData != null) {
            if (orderListData.getBackFlag() != null) {
                bundle.putString("backFlag", orderListData.getBackFlag());
            }
            if (orderListData.getStatus() != null) {
                bundle.putString("status", orderListData.getStatus());
            } else {
                bundle.putString("status", "new");
            }
        } else {
            bundle.putString("status", "new");
        }

        bundle.putSerializable("needRefresh", needRefresh);
        intent.putExtras(bundle);
        startActivity(intent);
    }



}
