/*
 * Shows a bill's receipt and payment page in a WebView loaded from a bundled asset page, and links
 * that page to native screens through a JavaScript interface registered under the name "saoma".
 * The page asks for a barcode scan or a payment-mode choice, and onActivityResult passes the
 * result back into the page through javascript: URLs, using the mPayModel and mNum saved when the
 * request was made. When the page reports a commit, typeclass, mg and isAudting decide what
 * follows: voucher checks, a follow-up screen, printing, or, for coupon sales, a QR dialog plus a
 * WebSocket whose first message ends the flow. Back navigation reopens the matching list screen
 * unless the bill was opened from approval.
 */
package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.cs.framework.core.AppManager;
import com.cs.framework.utils.FileUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.wb.mdy.MdyContext;
import com.wb.mdy.MyApp;
import com.wb.mdy.R;
import com.wb.mdy.jmessage.utils.BitmapUtil;
import com.wb.mdy.model.EweimaData;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderListData;
import com.wb.mdy.model.PayModel;
import com.wb.mdy.model.PayResultData;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.WebSocketMessage;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.CustomerDialog;
import com.wb.mdy.util.OssUtils;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.activity.PayCaptureActivity;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 支付界面
 */
public class PayActivity extends BaseActionBarActivity {

    /**
     * Package-visible rather than private because the generated PayActivity$$ViewInjector assigns
     * it directly during ButterKnife.inject in onCreate.
     */
    @InjectView(R.id.webview)
    WebView webView;
    /**
     * code holds the JSON of mPayModel after a scan and is read by javaCallJs; id is the bill id
     * from the extras; token, userId and officeName come from shared preferences.
     */
    private String code, typeclass, id, token, userId, officeName;
    private String mg;
    private String billCode;
    private String sysToken, officeId;
    /**
     * Last payment request parsed from the page by onCallback or queryMoneyTypeList;
     * onActivityResult reads it, so one of those calls must come before any result arrives.
     */
    private PayModel mPayModel;
    /**
     * Index parsed from queryMoneyTypeList, sent back to the page with the chosen mode when
     * request 101 returns.
     */
    private int mNum;
    private LoadingDialog mDialog;
    /**
     * couponUrl is the base for voucher verification, the fallback QR link and the WebSocket host;
     * miniprogramobjid is only passed on to sendWx.
     */
    private String couponCount, couponName, couponUrl, miniprogramobjid;
    /**
     * Mini-program code image returned by the server; when it is set, getErweima shows it and
     * sharing uses it instead of any passed bitmap.
     */
    private Bitmap mBitmapErweiMa;
    private boolean needRefresh;//是否需要刷新
    private String couponType;//卡券类型

    private DecimalFormat df;//转换小数位数
    /**
     * Set from the commit result and read again after a coupon claim to decide between printing
     * and finishing.
     */
    private boolean gotoPrint;//是否要跳转到打印界面
    private String status;
    private boolean hasBrokenRisk;//是否存在风险
    /**
     * Created once and reused on each getErweima call; the WebSocket handler dismisses it.
     */
    private AlertDialog alertDialog;
    private String backFlag;
    private String isAudting; //审批流T是从待审批列表进入
    private OssUtils mOssUtils;
    /**
     * Link that is encoded into a local QR image when the server cannot supply a mini-program
     * code.
     */
    private String mBarUrl;
    private String shareImgUrl;//后端返回优惠券领取二维码底图
    private String couponSoldCode;//卖出优惠券编号

    /**
     * Reads session values and extras, configures the WebView and loads the receipt page; every
     * web client and setting is applied before loadUrl runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_pay);
        ButterKnife.inject(this);
        // Missing keys give the literal string "default", which is the same value loginAgain
        // writes to clear the session.
        token = MdyContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default");
        userId = MdyContext.getInstance().getSharedPreferences().getString("DEMO_USERID", "default");
        sysToken = MdyContext.getInstance().getSharedPreferences().getString("SYSTOKEN", "default");
        officeName = MdyContext.getInstance().getSharedPreferences().getString("APP_OFFICE_NAME", "default");
        couponUrl = SPUtils.getString(this, "couponUrl");
        miniprogramobjid = SPUtils.getString(this, "miniprogramobjid");
        mDialog = new LoadingDialog(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // "#.##" keeps at most two decimals and drops trailing zeros, for example 12.5 gives
        // "12.5", 3.456 gives "3.46" and 10.0 gives "10".
        df = new DecimalFormat("#.##");//转换小数位数

        // Without extras all of these stay null, and the page URL then carries the text "null",
        // because string concatenation renders null that way.
        if (bundle != null) {
            typeclass = bundle.getString("typeclass");
            id = bundle.getString("id");
            billCode = bundle.getString("billCode");
            mg = bundle.getString("mg");
            isAudting = bundle.getString("isAudting");
            status = bundle.getString("status");
            backFlag = bundle.getString("backFlag");
            officeId = bundle.getString("officeId");
            couponName = bundle.getString("couponName", "");
            needRefresh = bundle.getBoolean("needRefresh", false);
        }

        // Only these two mg values build the OSS client that downLoadFiles needs; it is built on a
        // separate thread and assigned to the field from there.
        if ("查看零售单".equals(mg) || "查看卡券".equals(mg)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mOssUtils = new OssUtils(PayActivity.this);
                }
            }).start();
        }

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors only show the WebView's description text as a toast; the loading
                // dialog is not dismissed here.
                ToastUtil.showToast(description);
            }

            /**
             * 只加载系统相关资源
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Matching is done on the lower-cased URL: bundled assets, the payment-portal
                // host, FW_URL and SERVER_URL load normally.
                String urlStr = url.toLowerCase();
                if (urlStr.startsWith("file:///android_asset/") || urlStr.contains("pay-portal.example") || urlStr.contains(Constants.FW_URL) || urlStr.contains(Constants.SERVER_URL)) {
                    return super.shouldInterceptRequest(view, urlStr);
                } else {
                    // Any other resource gets an empty response with no MIME type, encoding or
                    // data, so it never reaches the network.
                    return new WebResourceResponse(null, null, null);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mailto, geo and tel links go to whatever app the system picks; app pages load in
                // this view; any other non-null URL is handed to an external viewer, and a missing
                // handler is only logged.
                if (url != null && (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:"))) {
                    //implicit intent, let the system decide who should get it
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (isAppPageUrl(url)) {
                    view.loadUrl(url);
                } else if (url != null) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true in every case means the WebView never navigates by itself; a null
                // URL therefore does nothing at all.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows the loading dialog unless it is already up or the activity
                // is finishing; onPageFinished hides it again.
                if (null != mDialog && !mDialog.isShowing() && !isFinishing()) {
                    mDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (null != mDialog) {
                    mDialog.dismiss();
                }
            }
        });

        // JavaScript is required because the asset page drives the whole flow through the saoma
        // interface.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        //设置跨域访问
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        // The direct call needs API 16 or later; on older versions the method is looked up by
        // reflection, and any reflection failure is only logged, leaving the default setting.
        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        } else {
            try {

                /**
                 * 利用反射机制去修改设置对象，
                 令setAllowUniversalAccessFromFileURLs 方法可访问
                 还有就WebSettings的其它方法也可以这样去调用
                 */
                Class<?> clazz = webView.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);//利用反射机制去修改设置对象
                if (method != null) {
                    method.invoke(webView.getSettings(), true);//修改设置
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // The four URLs differ only in typeclass and the audited flag. For example, with isAudting
        // "T" and typeclass queryCouponSalesDetailsNew_v2, the page receives
        // typeclass=querySalesDetails_v2 with audited=true appended.
        String url = "";

        if ("T".equals(isAudting)) {
            if ("queryCouponSalesDetailsNew_v2".equals(typeclass)) {
                url = "file:///android_asset/appreceipt/views/appreceipt/receiptPage.html?userId=" + userId + "&typeclass=querySalesDetails_v2&token=" + token + "&sysToken=" + sysToken + "&id=" + id + "&officeId=" + officeId + "&ctx=" + Constants.SERVER_URL + "&audited=true";
            } else {
                url = "file:///android_asset/appreceipt/views/appreceipt/receiptPage.html?userId=" + userId + "&typeclass=" + typeclass + "&token=" + token + "&sysToken=" + sysToken + "&id=" + id + "&officeId=" + officeId + "&ctx=" + Constants.SERVER_URL + "&audited=true";
            }
        } else {
            if ("queryCouponSalesDetailsNew_v2".equals(typeclass)) {
                url = "file:///android_asset/appreceipt/views/appreceipt/receiptPage.html?userId=" + userId + "&typeclass=querySalesDetails_v2&token=" + token + "&sysToken=" + sysToken + "&id=" + id + "&officeId=" + officeId + "&ctx=" + Constants.SERVER_URL;
            } else {
                url = "file:///android_asset/appreceipt/views/appreceipt/receiptPage.html?userId=" + userId + "&typeclass=" + typeclass + "&token=" + token + "&sysToken=" + sysToken + "&id=" + id + "&officeId=" + officeId + "&ctx=" + Constants.SERVER_URL;
            }
        }

        webView.loadUrl(url);
        // WebView calls these methods on its own background thread, not the UI thread, and page
        // scripts reach them as the global object saoma.
        webView.addJavascriptInterface(new JsCallJava() {
            @Override
            @JavascriptInterface
            public void onCallback(String msg) {
                Gson gson = new Gson();
                // msg is JSON for PayModel; "wechat" and "alipay" set the scan screen's tag, and
                // any other type opens it without one. The result comes back under request code 1.
                mPayModel = gson.fromJson(msg, PayModel.class);
                Intent intent = new Intent(PayActivity.this, PayCaptureActivity.class);
                if ("wechat".equals(mPayModel.getType())) {
                    intent.putExtra("tag", "微信");
                } else if ("alipay".equals(mPayModel.getType())) {
                    intent.putExtra("tag", "支付宝");
                }
                startActivityForResult(intent, 1);
            }

            @Override
            @JavascriptInterface
            public void goBack() {
                // Unless the bill was opened from approval, this rebuilds an OrderListData and
                // reopens the list screen that matches typeclass and mg; with no match it only
                // finishes.
                Intent intent = null;
                Bundle bundle = new Bundle();
                OrderListData orderListData = new OrderListData();
                orderListData.setId(id);
                orderListData.setCreateId(userId);
                if (status != null) {
                    orderListData.setStatus(status);
                }
                if (backFlag != null) {
                    orderListData.setBackFlag(backFlag);
                }
                if (!"T".equals(isAudting)) {
                    if ("querySalesDetails_v2".equals(typeclass) && !"查看零售单".equals(mg)) {
                        orderListData.setReceiptCode(billCode);
                        intent = new Intent(PayActivity.this, RetailOrderActivity.class);
                    } else if ("queryCouponSalesDetailsNew_v2".equals(typeclass) && "查看零售单".equals(mg)) {
                        orderListData.setReceiptCode(billCode);
                        intent = new Intent(PayActivity.this, RetailBillNewActivity.class);
                    } else if ("querySalesReplaceDetails_v2".equals(typeclass)) {
                        orderListData.setReceiptCode(billCode);
                        intent = new Intent(PayActivity.this, RetailOrderActivity.class);
                    } else if ("queryPaymentDetails_v2".equals(typeclass)) {
                        orderListData.setBillCode(billCode);
                        intent = new Intent(PayActivity.this, PaymentOrReceiptOrder.class);
                    } else if ("queryWxCouponSoldReceivable_v2".equals(typeclass)) {
                        orderListData.setSoldCode(billCode);
                        intent = new Intent(PayActivity.this, RetailBillActivity.class);
                    }
                    if (intent != null) {
                        bundle.putString("tag", mg);
                        bundle.putBoolean("delOrNot", true);
                        bundle.putSerializable("orderListData", orderListData);
                        // The opened list screen is told to refresh itself; the hardware-back path
                        // in onKeyDown does not pass this flag.
                        bundle.putBoolean("needRefresh", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                finish();

            }

            @Override
            @JavascriptInterface
            public void commitFinish(String msg) {
                // The refresh event is posted before any branching, so listeners update whatever
                // happens next.
                EventBus.getDefault().post(new RefreshEvent(true));
                Gson gson = new Gson();
                PayResultData payResultData = gson.fromJson(msg, PayResultData.class);
                // From approval, the only outcome is a success dialog whose buttons both finish
                // (see the final else).
                if (!"T".equals(isAudting)) {
                    if ("T".equals(payResultData.getGoToPrint())) {
                        gotoPrint = true;
                    }
                    // A positive upload count marks the bill as risky; that flag is forwarded to
                    // MoreOperationsActivity below.
                    if (payResultData.getData().getUpLoadCount() > 0) {
                        hasBrokenRisk = true;
                    }
                    if ("queryCouponSalesDetailsNew_v2".equals(typeclass) &&
                            "查看零售单".equals(mg)) {//保存零售单
                        // Each voucher-type coupon that has rules is checked with its remaining
                        // amount formatted by df, for example a surplus of 50.0 is sent as "50".
                        List<PayResultData.DataBean.VoBean> vo = payResultData.getData().getVo();
                        if (vo != null) {
                            for (int i = 0; i < vo.size(); i++) {
                                PayResultData.DataBean.VoBean voBean = vo.get(i);
                                if ("couponTypeVouchers".equals(voBean.getCouponType())) {//代金券(充值卡)
                                    String couponCode = voBean.getCouponCode();
                                    if (voBean.getRules() != null) {
                                        String surpAmount = df.format(voBean.getRules().getSurplusAmount());
                                        sendCouponVerif(couponCode, surpAmount);
                                    }
                                }
                            }
                        }

                        // Goes to MoreOperationsActivity when the coupon count parses above zero,
                        // printing was requested, or risk exists. For example, a count of "2" goes
                        // there, while "0" with neither flag shows the dialog. Non-numeric count
                        // text makes parseDouble throw NumberFormatException.
                        if ((payResultData.getData() != null && !TextUtils.isEmpty(payResultData.getData().getCouponCount())
                                && Double.parseDouble(payResultData.getData().getCouponCount()) > 0)
                                || gotoPrint || hasBrokenRisk) {
                            Intent intent = new Intent(PayActivity.this, MoreOperationsActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("payResultData", payResultData);
                            bundle.putString("billId", id);
                            bundle.putBoolean("hasBrokenRisk", hasBrokenRisk);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        } else {
                            new CustomerDialog(PayActivity.this, true, "单据提交成功") {
                                @Override
                                protected void btnComfirmEvent(AlertDialog alertDialog, String inputStr) {
                                    alertDialog.dismiss();
                                    finish();
                                }

                                @Override
                                protected void btnCancelEvent(AlertDialog alertDialog, String inputStr) {
                                    alertDialog.dismiss();
                                    finish();
                                }
                            };
                        }
                    } else if ("queryWxCouponSoldReceivable_v2".equals(typeclass)) {//卖卡券单据
                        // A coupon sale with a returned id starts a chain: setParameter_v2, then
                        // getMiniprogressPic, then optionally downLoadFiles, then getErweima,
                        // which opens the WebSocket that the handler reacts to.
                        if (payResultData.getData() != null && !TextUtils.isEmpty(payResultData.getData().getId())) {
                            couponSoldCode = payResultData.getData().getTimeStamp();
                            couponType = payResultData.getData().getCouponType();
                            shareImgUrl = payResultData.getData().getShareImgUrl();//后端返回优惠券领取二维码底图

                            // Built now so that the local QR fallback in getMiniprogressPic has a
                            // link even if the server steps fail.
                            mBarUrl = couponUrl + "/static/minipg/coupon/get?officeId=" + officeId + "&couponSoldCode=" + couponSoldCode +
                                    "&couponSoldId=" + id;

                            setParameter_v2(couponSoldCode, id);//生成二维码优惠券信息
                        } else {
                            new CustomerDialog(PayActivity.this, true, "单据提交成功") {
                                @Override
                                protected void btnComfirmEvent(AlertDialog alertDialog, String inputStr) {
                                    alertDialog.dismiss();
                                    finish();
                                }

                                @Override
                                protected void btnCancelEvent(AlertDialog alertDialog, String inputStr) {
                                    alertDialog.dismiss();
                                    finish();
                                }
                            };
                        }
                    } else {
                        // For every other typeclass, printing takes priority; otherwise the
                        // success dialog's confirm button reopens the matching list screen, hidden
                        // and refreshing.
                        if (gotoPrint) {
                            goToPrint();
                        } else {
                            new CustomerDialog(PayActivity.this, true, "单据提交成功") {
                                @Override
                                protected void btnComfirmEvent(AlertDialog alertDialog, String inputStr) {
                                    if (!"T".equals(isAudting)) {
                                        Intent intent = null;
                                        if ("querySalesDetails_v2".equals(typeclass) && !"查看零售单".equals(mg)) {
                                            intent = new Intent(PayActivity.this, RetailOrderActivity.class);
                                            intent.putExtra("tag", "批发单");
                                        } else if ("querySalesReplaceDetails_v2".equals(typeclass)) {
                                            intent = new Intent(PayActivity.this, RetailOrderActivity.class);
                                            intent.putExtra("tag", "零售换货");
                                        } else if ("queryPaymentDetails_v2".equals(typeclass)) {
                                            intent = new Intent(PayActivity.this, PaymentOrReceiptOrder.class);
                                            intent.putExtra("tag", "收款单");
                                        } else if ("queryWxCouponSoldPK_v2".equals(typeclass)) {
                                            intent = new Intent(PayActivity.this, RetailBillNewActivity.class);
                                            intent.putExtra("tag", "销售卡券");
                                        }
                                        if (intent != null) {
                                            intent.putExtra("hide", "hide");
                                            intent.putExtra("needRefresh", true);
                                            startActivity(intent);
                                        }
                                    }
                                    alertDialog.dismiss();
                                    finish();
                                }

                                @Override
                                protected void btnCancelEvent(AlertDialog alertDialog, String inputStr) {
                                    alertDialog.dismiss();
                                    finish();
                                }
                            };
                        }
                    }
                } else {
                    new CustomerDialog(PayActivity.this, true, "单据提交成功") {
                        @Override
                        protected void btnComfirmEvent(AlertDialog alertDialog, String inputStr) {
                            alertDialog.dismiss();
                            finish();
                        }

                        @Override
                        protected void btnCancelEvent(AlertDialog alertDialog, String inputStr) {
                            alertDialog.dismiss();
                            finish();
                        }
                    };
                }
            }

            @Override
            @JavascriptInterface
            public void loginAgain(final String msg) {
                // Resets the tokens and the permission office to "default", the same value
                // onCreate treats as missing, then opens login with the page's message and closes
                // this screen.
                SharedPreferences.Editor edit = MdyContext.getInstance().getSharedPreferences().edit();
                edit.putString("DEMO_TOKEN", "default");
                edit.putString("SYSTOKEN", "default");
                edit.putString("APP_PERMISSION_OFFICE_ID", "default");
                edit.apply();
                Intent intent = new Intent(PayActivity.this, LoginActivity.class);
                intent.putExtra("info", msg);
                startActivity(intent);
                finish();
            }

            @Override
            @JavascriptInterface
            public void queryMoneyTypeList(String msg) {
                // getIndex must be an integer string; otherwise parseInt throws
                // NumberFormatException before the chooser starts. The index is kept in mNum so
                // that result 101 can be matched back to the right row.
                Gson gson = new Gson();
                mPayModel = gson.fromJson(msg, PayModel.class);
                Intent intent = new Intent(PayActivity.this, ChooserPayModeActivity.class);
                mNum = Integer.parseInt(mPayModel.getIndex());
                intent.putExtra("num", mPayModel.getIndex());
                startActivityForResult(intent, 101);
            }
        }, "saoma");

    }

    /**
     * 是否为本应用资源或系统相关页面
     */
    private boolean isAppPageUrl(String url) {
        // Decides which links stay inside this WebView; anything that returns false here is sent
        // to an external app by shouldOverrideUrlLoading.
        if (url == null) {
            return false;
        }
        // Asset URLs containing ".." are rejected, so relative segments cannot climb out of the
        // asset folder.
        if (url.startsWith("file:///android_asset/") && !url.contains("..")) {
            return true;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Only http and https are considered from here on; for example, an ftp or javascript URL
        // returns false.
        if (scheme == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        String host = uri.getHost();
        if (host != null && host.toLowerCase().contains("pay-portal.example")) {
            return true;
        }
        // Unlike the host check above, this prefix match is case-sensitive.
        return url.startsWith(Constants.FW_URL) || url.startsWith(Constants.SERVER_URL);
    }

    /**
     * 代金卡验证卡有效性
     */
    private void sendCouponVerif(String couponCode, String surpAmount) {
        // Posts the coupon code and its remaining amount for verification. On success the body is
        // only parsed as a RetMessageList; a parse error or a network failure just dismisses the
        // loading dialog.
        String url = couponUrl + "/f/miniPg/wxCoupon/V1/sentCouponVerif";

        HttpUtils http = new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "verificatCoupon_v2");
        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("couponCode", couponCode);
        params.addBodyParameter("surpAmount", surpAmount);

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                try {
                    RetMessageList list = gson.fromJson(result, new TypeToken<RetMessageList>() {
                    }.getType());

                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * 下载图片
     *
     * @param shareImgUrl OSS对象存储ID
     */
    public void downLoadFiles(final String shareImgUrl) {
        //创建OSS下载请求
        GetObjectRequest get = new GetObjectRequest(mOssUtils.getBucketName(), shareImgUrl);
        //从第0个字节到最后一个字节
        get.setRange(new Range(0, -1));
        // Needs mOssUtils, which only the two coupon mg values create in onCreate. The object is
        // streamed in 2 KB chunks to a local file named after its key, then decoded and shown.
        mOssUtils.getOSS().asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                File file = null;
                try {
                    is = result.getObjectContent();
                    file = FileUtil.getSaveFile(request.getObjectKey());
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    fos = new FileOutputStream(file);

                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (null != is) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (null != fos) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // This runs in finally, so the dialog still opens after an IO error.
                    // BitmapFactory.decodeFile returns null for an unreadable file, and getErweima
                    // then falls back to mBitmapErweiMa.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // getErweima moves its own work onto the UI thread, which is why it can be
                    // called from this OSS callback thread.
                    getErweima(bitmap);
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion,
                                  ServiceException serviceException) {
                // Client errors are only logged and service errors only show a message; neither
                // case opens the QR dialog.
                if (null != clientExcepion) {
                    clientExcepion.printStackTrace();
                }
                if (null != serviceException) {
                    ShowMsg("服务异常");
                }
            }
        });
    }

    /**
     * 卖卡券-生成二维码优惠券信息
     */
    private void setParameter_v2(String couponSoldCode, String couponSoldId) {
        // Registers the sold code and bill id with the server; the returned data string is the
        // scene passed to getMiniprogressPic. A null bean or null data stops the chain without any
        // message.
        HttpNetWorkUtils<RetMessageList> netWorkUtils = new HttpNetWorkUtils<>(this, true);
        netWorkUtils.initParams();

        netWorkUtils.setParams("typeclass", "setParameter_v2");
        netWorkUtils.setParams("couponSoldCode", couponSoldCode);
        netWorkUtils.setParams("couponSoldId", couponSoldId);

        netWorkUtils.post(netWorkUtils.getParams(), new RequestListener() {

            @Override
            public void onSuccess(String json) {
                EweimaData dataBean = new GsonResponsePasare<EweimaData>() {
                }.deal(json);
                if (dataBean != null) {
                    if (dataBean.getData() != null) {
                        String maScene = dataBean.getData();
                        getMiniprogressPic(maScene);//获取微信小程序二维码
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                ShowMsg(error);
            }

        });
    }

    /**
     * 获取微信小程序二维码(本地)
     * @param maScene 小程序二维码信息
     */
    private void getMiniprogressPic(String maScene) {
        // Asks the server for a mini-program code for the scene and page. On success the returned
        // string is turned into mBitmapErweiMa, and the loading dialog stays up while the
        // background image is fetched.
        HttpNetWorkUtils<RetMessageList> netWorkUtils = new HttpNetWorkUtils<>(this, true);
        netWorkUtils.initParams();

        netWorkUtils.setParams("typeclass", "createWxaCodeUnlimitBytes_v2");
        netWorkUtils.setParams("maScene", maScene);
        netWorkUtils.setParams("maPage", "pages/office/detail/index");

        netWorkUtils.post(netWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String json) {
                EweimaData dataBean = new GsonResponsePasare<EweimaData>() {
                }.deal(json);
                if (dataBean != null) {
                    if (dataBean.getData() != null) {
                        mBitmapErweiMa = BitmapUtil.stringtoBitmap(dataBean.getData());
                        // The network callback may not run on the UI thread, so showing the dialog
                        // is posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mDialog && !mDialog.isShowing() && !isFinishing()) {
                                    mDialog.show();
                                }
                            }
                        });
                        if (!TextUtils.isEmpty(shareImgUrl)) {
                            // Removes everything from "?time=" on to get the plain object key, for
                            // example "img/a.png?time=123" becomes "img/a.png".
                            if (shareImgUrl.contains("?time=")) {
                                shareImgUrl = shareImgUrl.substring(0, shareImgUrl.indexOf("?time="));
                            }
                            downLoadFiles(shareImgUrl);
                        } else {
                            // With no background image, getErweima receives null and shows
                            // mBitmapErweiMa alone.
                            getErweima(null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure, mBarUrl is encoded locally into an 800x800 QR image together with
                // the coupon_erweima drawable. The result is saved as a time-stamped jpg on a
                // separate thread and shown only if createQRImage reports success.
                final String filePath = FileUtil.getFileDir(PayActivity.this, "qr_" + System.currentTimeMillis() + ".jpg").
                        getAbsolutePath();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean success = EncodingUtils.createQRImage(mBarUrl, 800, 800,
                                BitmapFactory.decodeResource(getResources(), R.drawable.coupon_erweima), filePath);
                        if (success) {//生成二维码成功，显示到控件上
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                                    getErweima(bitmap);
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * 显示二维码图片
     */
    private void getErweima(final Bitmap bitmap) {
        // The socket is opened before the dialog is built, so a claim made while the dialog is
        // showing can still be reported through the handler.
        openWebsocket();//开启websoket
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The extra thread only posts back to the UI thread, so all the dialog work below
                // runs on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this, R.style.dialog);
                        // Only the first call creates the dialog; later calls replace its content
                        // view with a fresh inflation.
                        if (alertDialog == null) {
                            alertDialog = builder.create();
                        }
                        View view = getLayoutInflater().inflate(R.layout.coupon_erweima, null, false);
                        alertDialog.setView(view);
                        ImageView erweima = (ImageView) view.findViewById(R.id.erweima);
                        ImageView del = (ImageView) view.findViewById(R.id.del);
                        TextView title = (TextView) view.findViewById(R.id.title);
                        TextView shareWx = (TextView) view.findViewById(R.id.share_wx);
                        if ("queryCouponSalesDetailsNew_v2".equals(typeclass)) {
                            title.setText("顾客扫一扫，可领" + df.format(Double.parseDouble(couponCount)) + "张卡券");
                        }
                        // The server's mini-program code takes priority; the passed bitmap (OSS
                        // background or local QR) is used only when that code is null.
                        if (mBitmapErweiMa != null) {
                            erweima.setImageBitmap(mBitmapErweiMa);
                        } else {
                            erweima.setImageBitmap(bitmap);
                        }
                        // Not cancelable, so only the del button or a WebSocket message closes it.
                        alertDialog.setCancelable(false);
                        alertDialog.show();

                        Window dialogWindow = alertDialog.getWindow();
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        dialogWindow.setGravity(Gravity.CENTER);

                        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                        dialogWindow.setAttributes(lp);

                        del.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing by hand also closes the socket and finishes, so no claim
                                // result is shown afterwards.
                                alertDialog.dismiss();
                                mSocketWorker.close();
                                finish();
                            }
                        });
                        shareWx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With the server code, the image is drawn on a white background
                                // and shared to WeChat through ShareAction; otherwise office,
                                // title, sold code, bill id, bitmap and mini-program id go to
                                // sendWx.
                                String title = couponName + "\n" + officeName;//给微信好友
                                if (mBitmapErweiMa != null) {
                                    UMImage image = new UMImage(PayActivity.this, BitmapUtil.drawBg4Bitmap(Color.WHITE, mBitmapErweiMa));
                                    new ShareAction(PayActivity.this)
                                            .setPlatform(SHARE_MEDIA.WEIXIN)
                                            .withMedia(image)
                                            .setCallback(umShareListener)
                                            .share();
                                } else {
                                    sendWx(officeId, title, couponSoldCode, id, bitmap, miniprogramobjid);
                                }
                            }
                        });
                        // Ends the loading dialog shown in getMiniprogressPic once the QR dialog
                        // is up.
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Maps typeclass to the print screen's bill type. queryWxCouponSoldPK_v2 returns without
     * opening anything or finishing; an unmatched typeclass still opens PrintActivity with only
     * billId.
     */
    private void goToPrint() {
        Intent intent = new Intent(PayActivity.this, PrintActivity.class);
        Bundle bundle = new Bundle();
        if ("querySalesDetails_v2".equals(typeclass)) {
            bundle.putString("typeclass", "querySalesDetails_v2");
            intent.putExtra("billTypeName", "批发单");
        } else if ("queryCouponSalesDetailsNew_v2".equals(typeclass)) {
            bundle.putString("typeclass", "queryCouponSalesDetailsNew_v2");
            intent.putExtra("billTypeName", "零售单");
        } else if ("querySalesReplaceDetails_v2".equals(typeclass)) {
            intent.putExtra("billTypeName", "零售换货单");
            bundle.putString("typeclass", "querySalesReplaceDetails_v2");
        } else if ("queryWxCouponSoldPK_v2".equals(typeclass)) {
            return;
        } else if ("queryPaymentDetails_v2".equals(typeclass)) {
            intent.putExtra("billTypeName", "收款单");
            bundle.putString("typeclass", "queryPaymentDetails_v2");
        }
        bundle.putString("billId", id);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 不使用自带的返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // WebView history is used first; only when there is none does back rebuild the list
            // screen the same way the page's goBack does, and then finish.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                if (!"T".equals(isAudting)) {    //如果是从审批列表跳转进入，就不用再跳回页面了
                    Intent intent = null;
                    OrderListData orderListData = new OrderListData();
                    Bundle bundle = new Bundle();
                    orderListData.setId(id);
                    orderListData.setCreateId(userId);
                    if (status != null) {
                        orderListData.setStatus(status);
                    }
                    if (backFlag != null) {
                        orderListData.setBackFlag(backFlag);
                    }
                    if ("querySalesDetails_v2".equals(typeclass) && !"查看零售单".equals(mg)) {
                        orderListData.setReceiptCode(billCode);
                        intent = new Intent(PayActivity.this, RetailOrderActivity.class);
                    } else if ("queryCouponSalesDetailsNew_v2".equals(typeclass) && "查看零售单".equals(mg)) {
                        orderListData.setReceiptCode(billCode);
                        intent = new Intent(PayActivity.this, RetailBillNewActivity.class);
                    } else if ("querySalesReplaceDetails_v2".equals(typeclass)) {
                        orderListData.setReceiptCode(billCode);
                        intent = new Intent(PayActivity.this, RetailOrderActivity.class);
                    } else if ("queryPaymentDetails_v2".equals(typeclass)) {
                        orderListData.setBillCode(billCode);
                        intent = new Intent(PayActivity.this, PaymentOrReceiptOrder.class);
                    } else if ("queryWxCouponSoldReceivable_v2".equals(typeclass)) {
                        intent = new Intent(PayActivity.this, RetailBillActivity.class);
                    }
                    if (intent != null) {
                        bundle.putString("tag", mg);
                        bundle.putBoolean("delOrNot", true);
                        bundle.putSerializable("orderListData", orderListData);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }

                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * web 调用java 的方法
     */
    public interface JsCallJava {
        void onCallback(String msg); // js 调用后的回调函数

        void goBack();

        void queryMoneyTypeList(String msg);

        void commitFinish(String msg);

        void loginAgain(String msg);

    }

    /**
     * 传递web运行的JS方法
     */
    public void javaCallJs() {
        // code is raw JSON text placed unquoted in the call, so the page receives an object
        // literal, for example javascript:receiveScanData({...}).
        webView.loadUrl("javascript:receiveScanData(" + code + ")");
    }

    /**
     * 发送支付信息给web
     *
     * @param num
     * @param type
     */
    public void sendPayModeInfo(String num, String type) {
        // Both values are wrapped in double quotes, for example num 2 and type 3 give
        // javascript:selectpay("2","3").
        webView.loadUrl("javascript:selectpay(\"" + num + "\",\"" + type + "\")");
    }

    /**
     * Steps back through the WebView's own history and does nothing when there is no earlier page.
     */
    public void goBack(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    /**
     * Steps forward through the WebView's own history and does nothing when there is no later
     * page.
     */
    public void goForward(View view) {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored. Request 1 carries the scanned code and request 101 the
        // chosen mode; both rely on mPayModel set by the page call that started them.
        if (data != null) {
            if (requestCode == 1 && resultCode == RESULT_OK) {
                String ss = data.getStringExtra("code");
                // The scanned code is added to the saved request and the whole model is serialized
                // again, so the page gets its original fields back plus the auth code.
                mPayModel.setAuthCode(ss);
                Gson gson = new Gson();
                code = gson.toJson(mPayModel);
                javaCallJs(); //调用js方法
            } else if (requestCode == 101 && resultCode == RESULT_OK) {
                String ss = data.getStringExtra("value");
                sendPayModeInfo(mNum + "", ss);
            }
        }
    }

    /**
     * 开启websoket连接
     */
    private void openWebsocket() {
        URI uri = null;
        try {
            uri = new URI("wss://" + couponUrl.replace("https://", "") + "/alipay/webSocket/" +
                    "/DZQLQ" + (TextUtils.isEmpty(couponSoldCode) ? id : couponSoldCode));
        } catch (URISyntaxException e) {
            // A malformed URI is only logged, leaving uri null for the client below.
            e.printStackTrace();
        }

        mSocketWorker = new WebSocketWorker(uri, new Draft_6455());
        mSocketWorker.connect();
    }

    /**
     * Set only by openWebsocket; the del button and the handler close it.
     */
    private WebSocketWorker mSocketWorker;

    private class WebSocketWorker extends WebSocketClient {

        public WebSocketWorker(URI serverUri, Draft draft) {
            super(serverUri, draft);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
        }

        @Override
        public void onMessage(String message) {
            // Runs on the socket thread, so the result is passed to the UI-thread handler. An
            // empty message still sends a bundle without "info", which the handler shows as
            // success.
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(message)) {
                Gson gson = new Gson();
                WebSocketMessage webSocketMessage = gson.fromJson(message, WebSocketMessage.class);
                bundle.putSerializable("info", webSocketMessage);
            }
            Message msg = new Message();
            msg.setData(bundle);
            PayActivity.this.handler.sendMessage(msg);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    /**
     * Created while the activity is being constructed, so it binds to the main thread's looper.
     * Each message closes the QR dialog and the socket, posts a refresh and reports the claim
     * result.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            alertDialog.dismiss();
            mSocketWorker.close();
            EventBus.getDefault().post(new RefreshEvent(true));
            WebSocketMessage webSocketMessage = (WebSocketMessage) msg.getData().getSerializable("info");
            String textMsg = "客户领券成功！";
            // For example, receiveError 2 gives "客户领券失败2张"; when both counts are 0, the default
            // success text stays.
            if (webSocketMessage != null) {
                if (webSocketMessage.getReceiveError() > 0) {
                    textMsg = "客户领券失败" + webSocketMessage.getReceiveError() + "张";
                } else if (webSocketMessage.getReceiveOk() > 0) {
                    textMsg = "客户领券成功！";
                }
            }
            new CustomerDialog(PayActivity.this, true, textMsg) {
                @Override
                protected void btnComfirmEvent(AlertDialog alertDialog, String inputStr) {
                    alertDialog.dismiss();
                    // Printing happens only if the commit result asked for it; otherwise confirm
                    // just closes the screen.
                    if (gotoPrint) {
                        goToPrint();
                    } else {
                        finish();
                    }

                }

                @Override
                protected void btnCancelEvent(AlertDialog alertDialog, String inputStr) {
                    alertDialog.dismiss();
                    finish();
                }
            };
        }
    };

    @Override
    public void onDestroy() {
        // Clears all WebView cookies, so the session cookies the page gathered do not outlive this
        // screen.
        CookieSyncManager.createInstance(MyApp.getApp());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        // The view is detached from its parent before destroy, as WebView requires, after its
        // clients and JavaScript are switched off; the field is then nulled.
        if (null != webView) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            ((ViewGroup) webView.getParent()).removeView(webView);

            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }

        // Drops the OSS client reference held by the helper.
        if (mOssUtils != null) {
            mOssUtils.setOSS(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the loading dialog while the screen is not visible; onPageStarted or
        // getMiniprogressPic can show it again later.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
