package com.wb.mdy.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import com.wb.mdy.model.MdyPermission;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.utils.ImeiAssistItems;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RetailOrderActivity extends BaseActionBarActivity {

    // Merges entries of the same product, colour and spec into one line, joining their IMEIs
    private void resultForModelDataList(List<MerchandiseInventoryDataZxing> mMerchandiseInventoryDataZxing) {

        // The result list is rebuilt from scratch on each call; entries match only when id, colour
        // and spec are all equal, and getId, getColor and getSpec must be non-null on the incoming
        // entry or equals throws.
        mModeDataList.clear();
        for (int i = 0; i < mMerchandiseInventoryDataZxing.size(); i++) {
            MerchandiseInventoryDataZxing data = mMerchandiseInventoryDataZxing.get(i);
            boolean isGuEq = false;
            for (int j = 0; j < mModeDataList.size(); j++) {
                MerchandiseInventoryDataZxing oldData = mModeDataList.get(j);
                if (data.getId().equals(oldData.getId()) && data.getColor().equals(oldData.getColor())
                        && data.getSpec().equals(oldData.getSpec())) {
                    MerchandiseInventoryDataZxing data1 = new MerchandiseInventoryDataZxing();
                    // The merged quantity is taken from the incoming entry's receipt quantity plus
                    // one, not from the line already in the list; the value goes through df before
                    // Integer.parseInt, so df must format without a decimal part or parseInt
                    // throws NumberFormatException.
                    int productCount = Integer.parseInt(df.format(Double.parseDouble(data.getReceiptQty())));
                    productCount = productCount + 1;
                    String imei;
                    // IMEIs accumulate as a comma-joined string in encounter order, so a third
                    // matching entry appends to the already-joined value of the second.
                    imei = oldData.getImei() + "," + data.getImei();
                    data1.setImei(imei);
                    data1.setReceiptQty("" + productCount);
                    data1.setName(data.getName());
                    data1.setLastPrice(data.getLastPrice());

                    if (!TextUtils.isEmpty(data.getSalesPrice1())) {
                        data1.setSalesPrice1(data.getSalesPrice1());
                    }
                    data1.setUnitPriceTemp(data.getUnitPriceTemp());
                    data1.setUnitName(data.getUnitName());
                    data1.setUnitId(data.getUnitId());

                    data1.setType(data.getType());
                    data1.setImeiFlag(data.getImeiFlag());
                    if (data.getGiveawayItems() != null && data.getGiveawayItems().size() > 0) {
                        data1.setGiveawayItems(data.getGiveawayItems());
                    }
                    data1.setColorLabel(data.getColorLabel());
                    data1.setColor(data.getColor());
                    data1.setId(data.getId());
                    data1.setSpec(data.getSpec());
                    data1.setSpecLabel(data.getSpecLabel());

                    List<ImeiAssistItems> imeiAssitItems = new ArrayList<ImeiAssistItems>();
                    // Both addAll calls throw NullPointerException if either entry's assist-item
                    // list is null; only the IMEI assist items are combined, while price, unit and
                    // giveaway fields come from the newer entry alone.
                    imeiAssitItems.addAll(oldData.getImeiAssistItems());
                    imeiAssitItems.addAll(data.getImeiAssistItems());

                    data1.setImeiAssistItems(imeiAssitItems);
                    // The list slot is replaced by a fresh object instead of mutating oldData, so
                    // entries of the caller's input list are never changed by a merge.
                    mModeDataList.set(j, data1);

                    isGuEq = true;
                    break;
                }
            }
            if (!isGuEq) {
                mModeDataList.add(data);
            }
        }

    }

    /**
     * Returns true when any of the three permission strings contains "costprice"; a null string
     * counts as not granted rather than throwing.
     */
    private static boolean hasPermission(MdyPermission permission) {
        if (permission.getCmgz() != null && permission.getCmgz().contains("costprice")) {
            return true;
        } else if (permission.getSskcpd() != null && permission.getSskcpd().contains("costprice")) {
            return true;
        } else
            return permission.getKccx() != null && permission.getKccx().contains("costprice");
    }

    /**
     * Badge shows nothing at zero, the exact count from 1 to 99, and "..." for 100 or more; a
     * negative count also lands in the "..." branch.
     */
    private void setMenuNum() {
        if (mNumTag == 0) {
            mMenuNum.setVisibility(View.GONE);
        } else if (mNumTag > 0 && mNumTag < 100) {
            mMenuNum.setVisibility(View.VISIBLE);
            mMenuNum.setText(mNumTag + "");
        } else {
            mMenuNum.setVisibility(View.VISIBLE);
            mMenuNum.setText("...");
        }
    }

    private MerchandiseInventoryDataZxing MerchandiseInventoryDataZxing;

    private LoadingDialog mDialog;

    private String userId;
    private String token;
    private String sysToken;
    private String companyCode;
    private String actionType;
    private String reason;

    private DecimalFormat df;
    TextView mMenuNum;
    private boolean needRefresh;
    private List<MerchandiseInventoryDataZxing> mModeDataList;
    private int mNumTag;

    /**
     * Sets needRefresh before sending, so it is true even when the request fails or the server
     * rejects it.
     */
    private void shDj(String type, String billId, String messageCode) {
        needRefresh = true;

        String url = Constants.DK_URL;

        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        // actionType "shop" selects the shop audit endpoints, anything else the advanced ones;
        // type "1" sends back the bill and is the only case that may carry a reason, any other
        // type finishes the audit.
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

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList mRet = null;
                try {
                    mRet = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                // A response that fails to parse leaves mRet null, so nothing further happens
                // after the dialog is dismissed.
                if (null != mRet) {
                    // Status 0 reports the server message and stays on the page, 2 asks for a
                    // fresh login, 40015 is passed to backSApp without dismissing the dialog here,
                    // and every other status is treated as success: a RefreshEvent is posted and
                    // the activity closes.
                    if (mRet.getStatus() == 0) {
                        ToastUtil.showToast(mRet.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } else if (mRet.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (mRet.getStatus() == 40015) {
                        backSApp(mRet.getInfo());
                    } else {
                        ToastUtil.showToast(mRet.getInfo());
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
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
                }
            }
        });
    }

    /**
     * 删除单据
     */
    private void delOrder(String id) {

        String url = Constants.FW_URL;
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "delSold_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList mRet = null;
                try {
                    mRet = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                // Unlike shDj, the dialog is dismissed before the status is checked, so the 40015
                // path also closes it.
                if (null != mRet) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (mRet.getStatus() == 0) {
                        ToastUtil.showToast(mRet.getInfo());
                    } else if (mRet.getStatus() == 2) {
                        ShowMsg("您的帐号在别的设备上登录，或者账户密码过期。请重新登录!");
                    } else if (mRet.getStatus() == 40015) {
                        backSApp(mRet.getInfo());
                    } else {
                        // Any status other than 0, 2 and 40015 counts as a completed delete, so
                        // listeners are told to refresh before this screen finishes.
                        ToastUtil.showToast(mRet.getInfo());
                        EventBus.getDefault().post(new RefreshEvent(true));
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                ToastUtil.showToast("服务请求失败");
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // mDialog is dereferenced without a null check here, so it must be created before the
        // activity can reach onStop.
        if (mDialog.isShowing())
            mDialog.dismiss();
    }

}
