/*
 * Backs two scan-time checks by registering listeners on static setters. checkIsExist hooks
 * CaptureActivity to ask the server whether a scanned IMEI code exists. checkActivityValid hooks
 * UseCouponActivity to validate a coupon code for a bill and goods item. Neither sends anything
 * when called. Each listener, once invoked, reads the stored login values, posts one request to
 * Constants.FW_URL and turns the reply's status into a callback value. Network failures show a
 * toast and also call back with the same text, so both receivers get a String on failure.
 */
package com.wb.mdy.util;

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
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.xys.libzxing.zxing.activity.CallBack;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.activity.CaptureCheckImei;
import com.xys.libzxing.zxing.activity.UseCouponActivity;
import com.xys.libzxing.zxing.activity.UseCouponCallBack;
import com.xys.libzxing.zxing.activity.UseCouponCheckConponCode;
import com.xys.libzxing.zxing.utils.UseCouponData;

/**
 * 检测串码是否存在
 */
public class CheckImeiTools {

    private LoadingDialog mDialog;

    /**
     * Registers the IMEI listener only; each later scan that invokes it triggers one request.
     */
    public void checkIsExist() {
        //监听的链接回调
        CaptureActivity.setOnCheckImeiLinsner(new CaptureCheckImei() {

            // Unlike checkCouponCode below, this request carries no Version parameter.
            @Override
            public void checkImei(String imeiCode , String billId, final CallBack callBack) {
                // Read on every check, so the latest login is used; missing keys fall back to
                // Constants.DEFAULT.
                String token = MdyContext.getInstance().getSharedPreferences().getString(Constants.APP_TOKEN, Constants.DEFAULT);
                String userId = MdyContext.getInstance().getSharedPreferences().getString(Constants.APP_USER_ID, Constants.DEFAULT);
                String sysToken=MdyContext.getInstance().getSharedPreferences().getString(Constants.SYSTOKEN, Constants.DEFAULT);

                //链接网络
                String urlLogin = Constants.FW_URL;
                HttpUtils http = new MyHttpUtils();
                RequestParams params = HttpUtilsHelp.initRequestParams();
                params.addBodyParameter("typeclass", "checkImeiCode_v2");
                params.addBodyParameter("token", token);
                params.addBodyParameter("sysToken", sysToken);
                params.addBodyParameter("userId", userId);
                params.addBodyParameter("imeiCode", imeiCode);
                // A null billId is sent as the string "-1", so the parameter is always present.
                if(billId!=null){
                    params.addBodyParameter("billId", billId);
                }else{
                    params.addBodyParameter("billId", "-1");
                }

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
                        RetMessageList retBase = null;
                        try {
                            // Parsed without type arguments, so only the status is used from this
                            // reply. A parse error is logged and leaves retBase null, which ends
                            // the handler without calling back.
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // Status maps to fixed strings: 0 gives "ISEXIST", 1 gives
                            // "NOTISEXIST" and 2 gives MESSAGE_TOKEN. Any other status produces no
                            // callback. For example, a reply with status 1 makes the scan screen
                            // receive "NOTISEXIST".
                            if (retBase.getStatus() == 0) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                callBack.callback("ISEXIST");
                            } else if (retBase.getStatus() == 2) {
                                callBack.callback(Constants.MESSAGE_TOKEN);
                            } else if (retBase.getStatus() == 1) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                callBack.callback("NOTISEXIST");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();//异常原因
                        // Unlike BarCodeCheckInventoryTools, a failure here also shows a toast
                        // before the callback gets the same text.
                        ToastUtil.showToast("请求服务器失败，请检查网络");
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
     * Registers the coupon listener; the request runs only when UseCouponActivity invokes it with
     * the bill, goods, coupon code and optional price.
     */
    public void checkActivityValid() {
        //监听的链接回调
        UseCouponActivity.setOnCheckImeiLinsner(new UseCouponCheckConponCode() {
            @Override
            public void checkCouponCode(String billId, String goodsId, String couponCode, String unitPrice, final UseCouponCallBack callBack) {
                String token = MdyContext.getInstance().getSharedPreferences().getString(Constants.APP_TOKEN, Constants.DEFAULT);
                String userId = MdyContext.getInstance().getSharedPreferences().getString(Constants.APP_USER_ID, Constants.DEFAULT);
                String sysToken=MdyContext.getInstance().getSharedPreferences().getString(Constants.SYSTOKEN, Constants.DEFAULT);
                //链接网络
                HttpUtils http = new MyHttpUtils();
                RequestParams params = HttpUtilsHelp.initRequestParams();
                params.addBodyParameter("typeclass", "checkActivityValid_v2");
                params.addBodyParameter("token", token);
                params.addBodyParameter("Version", AppManager.getAppVerStr());
                params.addBodyParameter("sysToken", sysToken);
                params.addBodyParameter("userId", userId);
                params.addBodyParameter("goodsId", goodsId);
                params.addBodyParameter("couponCode", couponCode);
                // unitPrice is optional and left out when null, while goodsId and couponCode are
                // sent as given.
                if(unitPrice!=null){
                    params.addBodyParameter("unitPrice", unitPrice);
                }
                // The bill id travels under the key "id" here, not "billId" as in checkImei.
                params.addBodyParameter("id", billId);
                String urlLogin = Constants.FW_URL;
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
                        RetMessageList<DatamodelBeans<UseCouponData>> retBase = null;
                        try {
                            // Info and message are typed as DatamodelBeans of UseCouponData, so
                            // status 0 passes the parsed info object and other statuses pass the
                            // message's data.
                            retBase = gson.fromJson(result, new TypeToken<RetMessageList<DatamodelBeans<UseCouponData>>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (retBase != null) {
                            // The dialog closes before branching, so every parsed reply dismisses
                            // it, status 2 included; an unparsable reply leaves it as it was.
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            if (retBase.getStatus() == 0) {
                                callBack.callback(retBase.getInfo());
                            } else if (retBase.getStatus() == 2) {
                                callBack.callback(Constants.MESSAGE_TOKEN);
                            } else {
                                // For any status other than 0 or 2 the receiver gets
                                // getMessage().getData(), so such replies need a message part.
                                callBack.callback(retBase.getMessage().getData());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        error.printStackTrace();//异常原因
                        ToastUtil.showToast("请求服务器失败，请检查网络");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        callBack.callback("请求服务器失败，请检查网络");
                    }
                });
            }
        });

    }
}
