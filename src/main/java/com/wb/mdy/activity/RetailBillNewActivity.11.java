package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.WebSocketMessage;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.OssUtils;
import com.wb.mdy.util.ToastUtil;
import java.net.URI;
import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class RetailBillNewActivity extends BaseActionBarActivity {

    /************************************************************************
     * data
     ************************************************************************/
    private boolean hasEdit;
    private boolean delOrNot;
    private WebSocketWorker mSocketWorker;
    private String couponUrl;
    private String couponSoldCode;
    private String billId;
    private boolean hasOpen;//判断是否open websocket过
    private String orderId;
    private String userId;
    private String sysToken;
    private String token;
    private String reason;
    private int mNumTag;

    Handler handler;

    /************************************************************************
     * 网络通信
     ************************************************************************/
    //websocket连接
    private void openWebsocket(){
        URI uri = null;

        try {
            uri = new URI("wss://" + couponUrl.replace("https://", "") + "/alipay/webSocket//DZQLQ" + (TextUtils.isEmpty(couponSoldCode) ? billId : couponSoldCode));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // If the URI failed to parse, uri is still null here and the worker is built with it
        // anyway.
        mSocketWorker = new WebSocketWorker(uri, new Draft_6455());
        try {
            // connectBlocking waits until the handshake finishes or fails, so this must not run on
            // the main thread.
            mSocketWorker.connectBlocking();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    //发送请求获取红冲小票.
    private void createRedRecoilCouponSold(){
        String urlLogin = Constants.FW_URL;
        // The dialog is shown only when it exists, is not already up and the activity is not
        // finishing, so a repeat call does not stack dialogs or show on a dead window.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing())
            mDialog.show();

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass","createRedRecoilCouponSold_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken",sysToken);
        params.addBodyParameter("userId", userId);
        // The server's billId parameter takes orderId here, not the billId field used for the
        // socket path.
        params.addBodyParameter("billId", orderId);
        params.addBodyParameter("remarks", reason);

        http.send(HttpRequest.HttpMethod.POST, urlLogin, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = (String) responseInfo.result;
                        Gson gson = new Gson();
                        RetMessageList retBase = null;
                        try {
                            retBase = gson.fromJson(result,
                                    new TypeToken<RetMessageList>() {
                                    }.getType());
                        } catch (Exception e) {
                            // A parse failure only closes the dialog; retBase stays null and no
                            // message is shown to the user.
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                        if (null != retBase) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            // Confirming the server's info message closes the screen; cancelling
                            // leaves it open.
                            CustomerDialog mCustomerDialog = new CustomerDialog(
                                    RetailBillNewActivity.this, true, retBase.getInfo()) {
                                @Override
                                protected void btnComfirmEvent(AlertDialog dialog, String mEdit) {
                                    RetailBillNewActivity.this.finish();
                                }

                                @Override
                                protected void btnCancelEvent(AlertDialog dialog, String mEdit) {

                                }
                            };
                        }
                    }

                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        error.printStackTrace();
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        ToastUtil.showToast("服务请求失败");
                    }
                });
    }
    /************************************************************************
     * 键盘事件
     ************************************************************************/
    /**
     * 返回键监听
     * @param event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every branch returns false, so the key event is not consumed here and default back
        // handling still runs.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            // A saved draft is offered for deletion first; confirming calls delOrder and leaves
            // closing the screen to it.
            if(delOrNot){
                new CustomerDialog(this, "该单据已存为草稿，是否删除？") {
                    @Override
                    protected void btnComfirmEvent(AlertDialog dialog, String mEdit) {
                        RetailBillNewActivity.this.delOrder(orderId);
                        dialog.dismiss();
                    }

                    @Override
                    protected void btnCancelEvent(AlertDialog dialog, String mEdit) {
                        dialog.dismiss();
                        RetailBillNewActivity.this.finish();
                    }
                };
            } else {
                // The save prompt appears only when the bill is editable and has been changed;
                // otherwise the list screen is told to refresh and the activity closes at once.
                if(isCanEditeBoolean() && hasEdit){
                    new CustomerDialog(this, "退出时是否存为草稿？") {
                        @Override
                        protected void btnComfirmEvent(AlertDialog dialog, String mEdit) {
                            // If isCanSave fails, the dialog just closes and the screen stays
                            // open.
                            if(RetailBillNewActivity.this.isCanSave()){
                                RetailBillNewActivity.this.saveData("new",false, false);
                            }
                            dialog.dismiss();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog dialog, String mEdit) {
                            dialog.dismiss();
                            RetailBillNewActivity.this.finish();
                        }
                    };
                } else {
                    EventBus.getDefault().post(new RefreshEvent(true));
                    finish();
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重设hasOpen为false
        hasOpen = false;
    }

    @Override
    public void onDestroy() {
        if (null != mOssUtils) {
            // The OSS client reference is cleared before teardown so the helper no longer holds
            // it.
            mOssUtils.setOSS(null);
        }
        super.onDestroy();
    }

    /************************************************************************
     * 界面初始化
     ************************************************************************/
    private LoadingDialog mDialog;
    TextView mMenuNum;
    private OssUtils mOssUtils;

    /************************************************************************
     * 其他
     ************************************************************************/
    //设置logo设置数量.
    private void setMenuNum() {
        // Zero hides the badge, 1 to 99 shows the number, and 100 or more shows "..." to keep the
        // badge narrow. A negative count also falls to "...".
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

    //websocket连接
    private class WebSocketWorker extends WebSocketClient {

        public WebSocketWorker(URI serverUri, Draft draft) {
            super(serverUri, draft);
        }

        @Override
        public void onOpen(ServerHandshake serverHandshake) {
        }

        @Override
        public void onMessage(String message) {
            Bundle bundle = new Bundle();
            // An empty message still sends an empty Bundle, so the handler must cope with a
            // missing "info" key.
            if(!TextUtils.isEmpty(message)){
                Gson gson  = new Gson();
                WebSocketMessage webSocketMessage = gson.fromJson(message, WebSocketMessage.class);
                bundle.putSerializable("info",webSocketMessage);
            }
            Message msg = new Message();
            msg.setData(bundle);
            // Callbacks run on the socket thread, so UI work is passed through handler to its own
            // thread; handler must be set before any message arrives.
            RetailBillNewActivity.this.handler.sendMessage(msg);//更新界面
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {

        }
    }
}
