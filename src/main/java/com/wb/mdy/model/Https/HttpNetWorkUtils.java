/*
 * Sends authenticated form POSTs and routes the JSON reply either to a RequestListener or to
 * session handling. A caller builds the body with initParams, which reads the stored tokens and
 * user id from shared preferences. The caller then adds fields with setParams and passes
 * getParams() to post. post checks connectivity, may show a LoadingDialog, sends with a 30-second
 * HttpUtils, parses the reply as a RetMessageList and branches on its status. Statuses 2 and 40015
 * can end in backApp, which wipes the stored session and restarts at LoginActivity; the loading
 * dialog is dismissed on every path that reaches a response callback.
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
import com.wb.mdy.util.NetWorkUtils;
import com.wb.mdy.util.activity.ActivityCollect;

import java.lang.reflect.ParameterizedType;

public class HttpNetWorkUtils<T> {


    /**
     * Defaults to Constants.FW_URL; setUrl changes only this instance, while backApp's cache key
     * still uses FW_URL.
     */
    private String url = Constants.FW_URL;

    private Context mContext;
    private RequestParams mParams;
    /**
     * Defaults to true; when false, a status-2 reply only dismisses the loading dialog and
     * notifies neither the user nor the listener.
     */
    private boolean showLoginDialog = true;

    /**
     * Takes effect only when mDialog exists, and only the two-argument constructor creates it.
     */
    private boolean showDialog;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShowLoginDialog() {
        return showLoginDialog;
    }

    public void setShowLoginDialog(boolean showLoginDialog) {
        this.showLoginDialog = showLoginDialog;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    private LoadingDialog mDialog;

    /**
     * Leaves mDialog null, so setShowDialog(true) and setDialogText have no visible effect on an
     * instance built this way.
     */
    public HttpNetWorkUtils(Context context) {

        mContext = context;

    }

    public HttpNetWorkUtils(Context context, boolean dialog) {

        mContext = context;
        showDialog = dialog;
        mDialog = new LoadingDialog(context);
    }

    public void setDialogText(String text) {
        if (mDialog != null) {
            mDialog.setText(text);
        }
    }


    private String token;
    private String userId;
    private String sysToken;

    /**
     * Must run before setParams(String, String), since mParams starts null. Missing preference
     * keys fall back to "default", the same value backApp writes on logout, so a logged-out
     * session still sends all four fields.
     */
    public void initParams() {
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        mParams = HttpUtilsHelp.initRequestParams();
        mParams.addBodyParameter("token", token);
        mParams.addBodyParameter("Version", AppManager.getAppVerStr());
        mParams.addBodyParameter("sysToken", sysToken);
        mParams.addBodyParameter("userId", userId);

    }

    /**
     * Adds to the body created by initParams or supplied through setParams(RequestParams).
     */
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
     * The params argument is what gets sent; mParams is used only when the caller passes
     * getParams(). When offline, an alert is shown and the method returns without calling the
     * listener or showing the loading dialog.
     */
    public void post(RequestParams params, final RequestListener listener) {


        if (!NetWorkUtils.isNetworkAvailable(mContext)) {
            new CustomerDialog(mContext, true
                    , "没有网络，请检查网络！") {
                @Override
                protected void btnComfirmEvent(AlertDialog dialog, String code) {
                    dialog.dismiss();
                }

                @Override
                protected void btnCancelEvent(AlertDialog dialog, String code) {
                    dialog.dismiss();

                }
            };
            return;
        }

        // Connection timeout of 30000 ms for this single request.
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
                // The Class taken from a fresh instance is the raw RetMessageList, so Gson cannot
                // see T; callers get the raw result string in onSuccess and parse it themselves.
                RetMessageList<T> messageListTemp = new RetMessageList();
                Class clazz = messageListTemp.getClass();
                RetMessageList<T> messagelist;
                try {
                    messagelist = (RetMessageList<T>) gson.fromJson(result,clazz );
                } catch (JsonParseException e) {
                    messagelist = null;
                }
                // A null or unparsable result dismisses the dialog and reports a failure.
                if (messagelist == null) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    listener.onFailure("服务请求失败");
                    return;
                }
                if (messagelist != null) {
                    String info = messagelist.getInfo();
                    // Status 0 reports info as a failure, 2 and 40015 are handled here without the
                    // listener, and any other value, e.g. 1, passes the unparsed JSON to
                    // onSuccess.
                    if (messagelist.getStatus() == 0) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        listener.onFailure(info);
                    } else if (messagelist.getStatus() == 2) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        if (isShowLoginDialog()) {
                            new CustomerDialog(mContext, messagelist.getInfo(), false
                                    , "修改密码", "重试") {
                                @Override
                                protected void btnComfirmEvent(AlertDialog dialog, String pwd) {
                                    // backApp(null) sends LoginActivity a null info extra.
                                    dialog.dismiss();
                                    backApp(null);
                                }

                                @Override
                                protected void btnCancelEvent(AlertDialog dialog, String pwd) {

                                    // Opens the password screen on top of the current activities;
                                    // the stored session is kept.
                                    Intent intent = new Intent(mContext, MdyPwdActivity.class);
                                    mContext.startActivity(intent);
                                    dialog.dismiss();


                                }
                            };

                        }
                    }else if(messagelist.getStatus() == 40015) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // Logs out with the server's info message as the extra; the listener is
                        // never called on this path.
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
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // Every transport error collapses to one fixed message; the exception and response
                // text are dropped.
                listener.onFailure("服务请求失败");
            }
        });
    }

    /**
     * Preferences are cleared with apply(), which updates the in-memory values at once, before
     * LoginActivity starts; then analytics is told of the exit and every tracked activity is
     * finished. DEMO_USERID is left in place.
     */
    private void backApp(String info) {
        CacheUtils.setCache(Constants.FW_URL + "menuList_v2", "", MyApp.getApp());
        SharedPreferences.Editor editor = MdyContext.getInstance().getSharedPreferences().edit();
        editor.putString("DEMO_TOKEN", "default");
        editor.putString("SYSTOKEN", "default");
        editor.putString("APP_PERMISSION_OFFICE_ID","default");
        editor.apply();

        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("info",info);
        mContext.startActivity(intent);
        MobclickAgent.onKillProcess(MyApp.getApp());
        ActivityCollect.getAppCollect().finishAllActivity();
    }

    /**
     * Reads the first type argument of obj's generic superclass, so obj must be an instance of a
     * subclass of a parameterized type, e.g. an anonymous new Foo<Bar>(){}; otherwise the cast to
     * ParameterizedType throws ClassCastException.
     */
    private Class<T> getTClass(Object obj) {
        ParameterizedType parameterizedType = (ParameterizedType) obj.getClass().getGenericSuperclass();
        Class<T> tClass = (Class<T>) parameterizedType.getActualTypeArguments()[0];
        return tClass;
    }
}
