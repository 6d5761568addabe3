package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import com.cs.framework.core.AppManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.ImeiAssistItems;
import com.xys.libzxing.zxing.utils.ItemsBean;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;
import com.xys.libzxing.zxing.utils.UseCouponData;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RetailBillNewActivity extends BaseActionBarActivity {
    private List<ItemsBean> itemsTemp;
    private boolean gotoChooseImei;
    private LoadingDialog mDialog;
    private boolean needRefresh;
    private String token;
    private String sysToken;
    private String userId;
    private String companyCode;
    private String actionType;
    private String mStatus;
    List<String> imeis;
    List<String> allImeis;
    private String reason;

    private void goToChooseStockGoods(View view) {
        // The clicked view's tag must hold the row index as a decimal string. Integer.parseInt
        // throws on a missing or non-numeric tag, and it also serves as the "num" extra sent back
        // with the result.
        String num = view.getTag().toString();
        final ItemsBean dataBean = getItemsBean(itemsTemp, Integer.parseInt(num));
        // Going to the IMEI chooser is forced either when the bill is in the "stay" status or when
        // an IMEI-tracked item ("1") has no codes yet. The flag is a field and is never reset in
        // this method, so once set, every later tap also goes to the chooser.
        if ("stay".equals(mStatus) || ("1".equals(dataBean.getImeiFlag()) && TextUtils.isEmpty(dataBean.getImeiCodes()))) {
            gotoChooseImei = true;
        }
        if (gotoChooseImei) {
            gotoChooseImei(dataBean);
        } else {
            MerchandiseInventoryDataZxing mInventoryDataZxing = new MerchandiseInventoryDataZxing();
            // Empty or null text fields are normalised to "" so the edit screen never receives
            // null for name, id, quantities, type or unit.
            mInventoryDataZxing.setName(TextUtils.isEmpty(dataBean.getGoodsName()) ? "" : dataBean.getGoodsName());
            mInventoryDataZxing.setId(TextUtils.isEmpty(dataBean.getGoodsId()) ? "" : dataBean.getGoodsId());
            mInventoryDataZxing.setReceiptQty(TextUtils.isEmpty(dataBean.getReceiptQty()) ? "" : dataBean.getReceiptQty());
            mInventoryDataZxing.setMaxQty(TextUtils.isEmpty(dataBean.getMaxQty()) ? "" : dataBean.getMaxQty());
            mInventoryDataZxing.setType(TextUtils.isEmpty(dataBean.getGoodsTypeType()) ? "" : dataBean.getGoodsTypeType());
            mInventoryDataZxing.setUnitName(TextUtils.isEmpty(dataBean.getUnitName()) ? "" : dataBean.getUnitName());
            mInventoryDataZxing.setUnitId(TextUtils.isEmpty(dataBean.getUnitId()) ? "" : dataBean.getUnitId());
            mInventoryDataZxing.setImeiFlag(dataBean.getImeiFlag());
            mInventoryDataZxing.setImeiAssistItems(dataBean.getImeiAssistItems());
            mInventoryDataZxing.setIsImeiAssist(dataBean.getIsImeiAssist());
            mInventoryDataZxing.setAssistNum(dataBean.getAssistNum());
            mInventoryDataZxing.setImei(dataBean.getImeiCodes());
            mInventoryDataZxing.setColor(dataBean.getColor());
            mInventoryDataZxing.setColorLabel(dataBean.getColorLabel());
            mInventoryDataZxing.setSpec(dataBean.getSpec());
            mInventoryDataZxing.setSpecLabel(dataBean.getSpecLabel());
            mInventoryDataZxing.setRemarks(dataBean.getRemarks());
            mInventoryDataZxing.setSalesPrice1(dataBean.getSalesPrice1());
            mInventoryDataZxing.setSalesPrice2(dataBean.getSalesPrice2());
            mInventoryDataZxing.setSalesPrice3(dataBean.getSalesPrice3());
            mInventoryDataZxing.setUnitPrice(dataBean.getUnitPrice());
            mInventoryDataZxing.setLastPrice(dataBean.getLastPrice());
            mInventoryDataZxing.setShowPrice(dataBean.getShowPrice());
            mInventoryDataZxing.setHasCoupon(dataBean.isHasCoupon());
            mInventoryDataZxing.setWsvcItems(dataBean.getWsvcItems());
            //零售开单代金券出券相关字段
            mInventoryDataZxing.setSalesType(dataBean.getSalesType());
            mInventoryDataZxing.setInsuranceType(dataBean.getInsuranceType());
            // Coupon type, description flag and stock count are copied only for items sold as
            // "CouponOut". Other sales types keep the defaults of the new object.
            if ("CouponOut".equals(dataBean.getSalesType())) {
                mInventoryDataZxing.setCouponTypeName(dataBean.getCouponTypeName());
                mInventoryDataZxing.setCouponType(dataBean.getCouponType());
                mInventoryDataZxing.setShowCouponDesc(dataBean.getShowCouponDesc());
                mInventoryDataZxing.setStockNum(dataBean.getStockNum());
            }
            mInventoryDataZxing.setCouponDesc(dataBean.getCouponDesc());
            mInventoryDataZxing.setGiveawayItems(dataBean.getGiveawayItems());
            mInventoryDataZxing.setScreensaverItems(dataBean.getScreensaverItems());
            mInventoryDataZxing.setSecurityItems(dataBean.getSecurityItems());
            mInventoryDataZxing.setHasSecurityItems(dataBean.isHasSecurityItems());

                    Intent intent = new Intent(RetailBillNewActivity.this, ChooseStockGoodsDescActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "编辑商品");
                    bundle.putBoolean("edit", true);
                    bundle.putBoolean("isEdit", true);

                    if (mInventoryDataZxing.isHasCoupon()) {
                        // When the item has a coupon, wsvcItems is read at index 0 without a size
                        // check. Only a voucher-type coupon adds a "maxPrice" limit for the edit
                        // screen.
                        if ("couponTypeVouchers".equals(mInventoryDataZxing.getWsvcItems().get(0).getCouponType())) {
                            UseCouponData mUseCouponData = mInventoryDataZxing.getWsvcItems().get(0);
                            double maxPrice = getMaxPrice(num, mUseCouponData.getCouponCode(),mUseCouponData.getRules().getSurplusAmount());
                            bundle.putDouble("maxPrice", maxPrice);
                        }
                    }
                    bundle.putBoolean("isEdit", true);
                    bundle.putString("num", num);
                    bundle.putSerializable("merchandiseInventoryData", mInventoryDataZxing);
                    intent.putExtras(bundle);
                    // Request code 2 identifies this edit round-trip in onActivityResult.
                    startActivityForResult(intent, 2);
        }
    }
    /**
     * Sends an audit decision for a bill. type "1" returns the bill, with the reason attached only
     * when non-empty. Any other type finishes the audit. actionType "shop" selects the shop audit
     * calls; every other value selects the advanced audit calls.
     */
    private void shDj(final String type, String billId, String messageCode) {
        // Set before the request so the screen is marked for refresh even if the call fails.
        needRefresh = true;
        String urlLogin = Constants.DK_URL;
        // The dialog is shown only when it exists, is hidden and the activity is still alive.
        // Showing it on a finishing activity would fail.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        if ("shop".equals(actionType)) {
            if ("1".equals(type)) {
                params.addBodyParameter("typeclass", "backShopAuditBill");
                if (!TextUtils.isEmpty(reason)) {
                    params.addBodyParameter("reason", reason);
                }
            } else {
                params.addBodyParameter("typeclass", "finishShopAuditBill");
            }
        } else {
            if ("1".equals(type)) {
                params.addBodyParameter("typeclass", "backAdvancedAuditBill");
                if (!TextUtils.isEmpty(reason)) {
                    params.addBodyParameter("reason", reason);
                }
            } else {
                params.addBodyParameter("typeclass", "finishAdvancedAuditBill");
            }
        }
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("companyCode", companyCode);
        params.addBodyParameter("billId", billId);
        params.addBodyParameter("messageCode", messageCode);
        http.send(HttpRequest.HttpMethod.POST, urlLogin,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        String mResult = result.result;
                        Gson gson = new Gson();
                        RetMessageList retBase = null;
                        try {
                            retBase = gson.fromJson(mResult, new TypeToken<RetMessageList>() {
                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        // If parsing threw, retBase stays null and nothing further happens; the
                        // dialog was already dismissed in the catch.
                        if (retBase != null) {
                            // Status 0 is a server-side refusal and only its message is shown.
                            // Status 2 means the session is invalid. Status 40015 is handed to
                            // backSApp. Any other status counts as success: listeners are told to
                            // refresh through a RefreshEvent and this screen closes.
                            if (retBase.getStatus() == 0) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                ToastUtil.showToast(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                ToastUtil.showToast(retBase.getInfo());
                                EventBus.getDefault().post(new RefreshEvent(true));
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        ToastUtil.showToast("服务请求失败");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // mDialog is dereferenced without a null check, so it must be created before the activity
        // can reach onStop.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Deletes a sold coupon record by id through the FW endpoint. Unlike shDj, it sends no
     * companyCode.
     */
    private void delOrder(String id) {
        needRefresh = true;
        String urlLogin = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "delSoldCoupon_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);

        http.send(HttpRequest.HttpMethod.POST, urlLogin,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        String mResult = result.result;
                        Gson gson = new Gson();
                        RetMessageList retBase = null;
                        try {
                            retBase = gson.fromJson(mResult, new TypeToken<RetMessageList>() {
                            }.getType());
                        } catch (Exception e) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Here the dialog is dismissed once for every parsed response, before
                            // the status is examined, so every branch leaves it closed.
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            if (retBase.getStatus() == 0) {
                                ToastUtil.showToast(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {
                                ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                            } else if (retBase.getStatus() == 40015) {
                                backSApp(retBase.getInfo());
                            } else {
                                ToastUtil.showToast(retBase.getInfo());
                                EventBus.getDefault().post(new RefreshEvent(true));
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        e.printStackTrace();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ToastUtil.showToast("服务请求失败");
                    }
                });
    }



    /**
     * Rebuilds allImeis from scratch: first every code found on the bill's items, then the
     * separately held imeis list. Duplicates between the two are kept. For example, "a,,b" splits
     * into ["a", "", "b"], so empty codes become empty entries, while trailing empty pieces are
     * dropped by String.split.
     */
    private void getAllGoodsImei() {
        String imeiList = getAllImeiList();
        String[] arr = imeiList.split(",");
        // allImeis and imeis must already be initialised; this method only clears and refills
        // allImeis.
        allImeis.clear();
        allImeis.addAll(Arrays.asList(arr));
        if (imeis.size() > 0) {
            allImeis.addAll(imeis);
        }
    }
    /**
     *
     * @return 获取全部跨单的串号，包括串码和IMEI集合
     */
    private String getAllImeiList() {
        // Produces one comma-joined string for all items. A comma goes between consecutive items,
        // and the flag skips it before the first one.
        StringBuilder sb = new StringBuilder();
        boolean flag = false;
        // An empty item list returns "", which getAllGoodsImei splits into a single empty entry.
        for (int i = 0; i < itemsTemp.size(); i++) {
            if (flag) {
                sb.append(",");
            } else {
                flag = true;
            }
            // Items flagged "T" that have an assist list contribute each entry's IMEI followed by
            // its non-empty assist codes. For example, entries {imei 1, assist 2} and {imei 3}
            // give "1,2,3". Other items contribute their imeiCodes string as stored, which may
            // itself already be comma-separated.
            if (itemsTemp.get(i).getImeiAssistItems() != null && "T".equals(itemsTemp.get(i).getIsImeiAssist())) {
                for (int j = 0; j < itemsTemp.get(i).getImeiAssistItems().size(); j++) {
                    ImeiAssistItems assistItem = itemsTemp.get(i).getImeiAssistItems().get(j);
                    // A null IMEI still occupies a slot as "", so the commas around it remain and
                    // yield an empty entry after splitting.
                    sb.append(assistItem.getImei() != null ? assistItem.getImei() : "");

                    if (!TextUtils.isEmpty(assistItem.getImeiAssist())) {
                        sb.append(",");
                        sb.append(assistItem.getImeiAssist());
                    }

                    if (!TextUtils.isEmpty(assistItem.getImeiAssist2())) {
                        sb.append(",");
                        sb.append(assistItem.getImeiAssist2());
                    }

                    // No comma after the last assist entry; the separator before the next item
                    // comes from the flag logic above.
                    if (j != itemsTemp.get(i).getImeiAssistItems().size() - 1) {
                        sb.append(",");
                    }
                }
            } else {
                sb.append(itemsTemp.get(i).getImeiCodes());
            }
        }
        return sb.toString();
    }
}
