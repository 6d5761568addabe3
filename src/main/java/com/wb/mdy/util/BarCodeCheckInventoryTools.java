/*
 * Answers inventory lookups requested by the barcode scan screen. checkInvetory registers a
 * listener through CaptureActivity's static setter. Each time the screen calls that listener with
 * a scanned or typed name, it posts a goods-list query to the main service URL, using the login
 * values stored in shared preferences. The JSON reply is parsed and sent back through the screen's
 * InventoryCallBack. That callback may receive a String message, a single item or a list of items,
 * so the receiver has to tell them apart by type.
 */
package com.wb.mdy.util;

import android.text.TextUtils;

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
import com.wb.mdy.MdyContext;
import com.wb.mdy.model.DatamodelListBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.activity.CaptureCheckInventory;
import com.xys.libzxing.zxing.activity.InventoryCallBack;
import com.xys.libzxing.zxing.utils.MerchandiseInventoryDataZxing;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询商品信息
 */
public class BarCodeCheckInventoryTools {

    private LoadingDialog mDialog;

    public void checkInvetory() {
        // Passes an empty office id, which the isEmpty check in the overload treats as absent, so
        // no queryOfficeId is sent.
        checkInvetory("");
    }

    public void checkInvetory(final String officeId) {
        // Nothing is sent here; the request runs later, each time the scan screen invokes this
        // listener.
        CaptureActivity.setOnCheckInventoryLinsner(new CaptureCheckInventory() {

            @Override
            public void checkInventory(final String name, final InventoryCallBack callBack) {
                // Credentials and Constants.FW_URL are read on every lookup rather than at
                // registration, so a new login or a server change through Constants.setServerUrl
                // applies to the next scan; a missing key is sent as Constants.DEFAULT.
                String token = MdyContext.getInstance().getSharedPreferences().getString(Constants.APP_TOKEN, Constants.DEFAULT);
                String userId = MdyContext.getInstance().getSharedPreferences().getString(Constants.APP_USER_ID, Constants.DEFAULT);
                String sysToken=MdyContext.getInstance().getSharedPreferences().getString(Constants.SYSTOKEN, Constants.DEFAULT);
                //链接网络
                String urlLogin = Constants.FW_URL;
                HttpUtils http = new MyHttpUtils();
                RequestParams params = HttpUtilsHelp.initRequestParams();
                params.addBodyParameter("typeclass", "queryPhysinventoryGoodsList_v2");
                params.addBodyParameter("token", token);
                params.addBodyParameter("Version", AppManager.getAppVerStr());
                params.addBodyParameter("sysToken", sysToken);
                params.addBodyParameter("userId", userId);
                params.addBodyParameter("isImei", "T");

                // A null or empty officeId leaves queryOfficeId out of the request.
                if (!TextUtils.isEmpty(officeId)) {
                    params.addBodyParameter("queryOfficeId", officeId);
                }
                // An empty name leaves the parameter out rather than sending an empty value.
                if(!"".equals(name)){
                    params.addBodyParameter("name", name);
                }
                params.addBodyParameter("lines", "50");

                if (mDialog != null) {
                    if (!mDialog.isShowing()) {
                        mDialog.show();
                    }
                }

                //发送请求
                http.send(HttpRequest.HttpMethod.POST, urlLogin, params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList<DatamodelListBeans<MerchandiseInventoryDataZxing>> retBase = null;
                        try {
                            // If the body does not parse into this shape, the exception is only
                            // logged and retBase stays null, so none of the branches below calls
                            // back.
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelListBeans<MerchandiseInventoryDataZxing>>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status 0 returns the info part as it is, and status 2 returns the
                            // re-login text MESSAGE_TOKEN. Any other status treats the message
                            // part as the goods list and unpacks it through getSuccessOk.
                            if (retBase.getStatus() == 0) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                callBack.callback(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {
                                callBack.callback(Constants.MESSAGE_TOKEN);

                            }else {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                getSuccessOk(retBase.getMessage(), callBack);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure reaches the receiver through the same callback as a
                        // plain String, like any other message.
                        error.printStackTrace();//异常原因
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        callBack.callback("请求服务器失败，请检查网络");
                    }
                });
            }

        });
    }

    /**
     * Reduces the list in a reply to one callback. One entry gives that item, zero entries give an
     * empty-list message, and a null list gives a no-such-code-in-stock message. More than one
     * entry gives a fresh ArrayList: for example, 3 entries arrive as a list of 3.
     */
    private void getSuccessOk(DatamodelListBeans<MerchandiseInventoryDataZxing> data, final InventoryCallBack callBack) {
        if (data.getData() != null) {
            if (data.getData().size() == 1) {
                MerchandiseInventoryDataZxing dataZxing = data.getData().get(0);
                callBack.callback(dataZxing);
            } else if (data.getData().size() == 0) {
                callBack.callback("列表数据为空");
            } else {
                // Copies into a new list so the receiver does not hold the parsed response's own
                // list.
                List<MerchandiseInventoryDataZxing> merchandiseInventoryDataZxings = new ArrayList<>();
                merchandiseInventoryDataZxings.addAll(data.getData());
                callBack.callback(merchandiseInventoryDataZxings);
            }
        } else {
            callBack.callback("库存无此串码信息");
        }
    }


}
