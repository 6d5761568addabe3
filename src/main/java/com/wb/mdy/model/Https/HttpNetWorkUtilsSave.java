/*
 * Sends a form POST built from stored session credentials and dispatches the JSON reply by status.
 * initParams reads the token, sysToken and user id from shared preferences into a fresh
 * RequestParams, and setParams adds fields. post sends the given params with a 30-second
 * HttpUtils, shows the optional loading dialog and parses the reply as a raw RetMessageList.
 * Status 0 fails with the server's info, 2 always opens a login-or-password choice, 40015 logs out
 * through backApp, and anything else hands the raw JSON to the listener. No connectivity check
 * runs before sending.
 */
package com.wb.mdy.model.Https;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cs.framework.core.AppManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.wb.mdy.MdyContext;
import com.wb.mdy.MyApp;
import com.wb.mdy.activity.LoginActivity;
import com.wb.mdy.activity.MdyPwdActivity;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.CacheUtils;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.activity.ActivityCollect;

public class HttpNetWorkUtilsSave {

    private String url = Constants.FW_URL;
    private Context mContext;
    private RequestParams mParams;

    private boolean showDialog;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    private LoadingDialog mDialog;

    /**
     * Leaves mDialog null, so showDialog and the loading dialog have no effect for this instance.
     */
    public HttpNetWorkUtilsSave(Context context) {

        mContext = context;
    }

    public HttpNetWorkUtilsSave(Context context, boolean dialog) {
        mContext = context;
        showDialog = dialog;
        mDialog = new LoadingDialog(context);
    }

    private String token;
    private String userId;
    private String sysToken;

    /**
     * Call before setParams(String, String), because mParams starts null; absent keys fall back to
     * "default", the value backApp stores on logout.
     */
    public void initParams() {
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mParams = HttpUtilsHelp.initRequestParams();
        mParams.addBodyParameter("token", token);
        mParams.addBodyParameter("Version",AppManager.getAppVerStr());
        mParams.addBodyParameter("sysToken", sysToken);
        mParams.addBodyParameter("userId", userId);

    }

    public void setParams(String params, String value) {
        mParams.addBodyParameter(params, value);
    }

    public RequestParams getParams() {
        return mParams;
    }

    public void setParams(RequestParams params) {
        mParams = params;
    }

    /**
     * Sends params, not mParams, unless the caller passes getParams().
     */
    public void post(RequestParams params, final RequestListener listener) {
        HttpUtils http = new HttpUtils(30000);
        if (showDialog) {
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        }
        http.send(HttpRequest.HttpMethod.POST, getUrl(), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                RetMessageList messageListTemp = new RetMessageList();
                Class clazz = messageListTemp.getClass();
                // Parsed as a raw RetMessageList; a null or unparsable result dismisses the dialog
                // and reports a failure.
                RetMessageList messagelist;
                try {
                    messagelist = (RetMessageList) gson.fromJson(result,clazz );
                } catch (JsonParseException e) {
                    messagelist = null;
                }
                if (messagelist == null) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    listener.onFailure("服务请求失败");
                    return;
                }
                if (messagelist != null) {
                    String info = messagelist.getInfo();
                    // Status 0 routes the server message to onFailure; any status other than 0, 2
                    // or 40015 routes the unparsed JSON to onSuccess.
                    if (messagelist.getStatus() == 0) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        listener.onFailure(info);
                    } else if (messagelist.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // Shown on every status-2 reply; the listener gets no callback on this
                        // path.
                        new CustomerDialog(mContext, messagelist.getInfo(), false
                                , "修改密码", "重试") {
                            @Override
                            protected void btnComfirmEvent(AlertDialog dialog, String pwd) {
                                dialog.dismiss();
                                // info is the server message read above, handed to LoginActivity
                                // as the "info" extra.
                                backApp(info);
                            }

                            @Override
                            protected void btnCancelEvent(AlertDialog dialog, String pwd) {

                                // Opens MdyPwdActivity over the current screens without clearing
                                // the session.
                                Intent intent = new Intent(mContext, MdyPwdActivity.class);
                                mContext.startActivity(intent);
                                dialog.dismiss();
                            }
                        };

                    }else if(messagelist.getStatus() == 40015) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // The listener is not called; the session ends and the app returns to
                        // login.
                        backApp(info);

                    }
                    else {

                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        listener.onSuccess(result);

                    }
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The listener is notified before the dialog is dismissed, with one fixed message
                // for every transport error.
                listener.onFailure("服务请求失败");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Clears the cached menu list keyed by FW_URL plus "menuList_v2" and resets both tokens to
     * "default", leaving DEMO_USERID. It then starts LoginActivity, notifies analytics and
     * finishes all tracked activities.
     */
    private void backApp(String info) {
        CacheUtils.setCache(Constants.FW_URL + "menuList_v2", "", MyApp.getApp());
        SharedPreferences.Editor editor = MdyContext.getInstance().getSharedPreferences().edit();
        editor.putString("DEMO_TOKEN", "default");
        editor.putString("SYSTOKEN", "default");
        editor.apply();

        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("info", info);
        mContext.startActivity(intent);
        MobclickAgent.onKillProcess(MyApp.getApp());
        ActivityCollect.getAppCollect().finishAllActivity();
    }
}
