package com.wb.mdy.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.cs.framework.core.AppManager;
import com.cs.framework.utils.FileUtil;
import com.hncs.ruihang.HttpUtilsHelp;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.wb.mdy.R;
import com.wb.mdy.jmessage.utils.BitmapUtil;
import com.wb.mdy.model.DatamodelBeans;
import com.wb.mdy.model.EweimaData;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.model.MyHttpUtils;
import com.wb.mdy.model.OrderPostDataBean;
import com.wb.mdy.model.RetMessageList;
import com.wb.mdy.model.SecurityServiceListData;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.OssUtils;
import com.wb.mdy.util.SPUtils;
import com.wb.mdy.util.ToastUtil;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * 零售账单结算
 */
public class RetailBillNewActivity extends BaseActionBarActivity {
    private DecimalFormat df;

    private boolean hasSecurityList;
    private SecurityServiceListData mSecurityServiceListData;
    private OssUtils mOssUtils;
    private LoadingDialog mDialog;
    private Bitmap mBitmapErweiMa;
    private String couponUrl;
    private String shareImgUrl;
    private String miniprogramobjid;
    private String shareOfficeId;


    private String billId;
    private String couponSoldCode;
    private String mBarUrl;
    private AlertDialog alertDialog;
    private String couponType;
    private String erweimaData;
    private String couponName;
    private String couponCount;

    private WebSocketWorker mSocketWorker;

    private String officeName;
    private String mallId;
    private String userId;
    private String token;
    private String sysToken;

    /**
     * Loads the sold order details for the current order id.
     */
    private void queryOrderSoldDetails_v2() {

        HttpNetWorkUtils httpNetWorkUtils = new HttpNetWorkUtils<>(this, false);
        httpNetWorkUtils.initParams();
        httpNetWorkUtils.setParams("typeclass","queryOrderSoldDetails_v2");
        httpNetWorkUtils.setParams("id",mallId);
        httpNetWorkUtils.post(httpNetWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String messageList) {
                DatamodelBeans<OrderPostDataBean> dataBean = new GsonResponsePasare<DatamodelBeans<OrderPostDataBean>>() {
                }.deal(messageList);
                getOrderSuccessOk(dataBean.getData());
            }

            @Override
            public void onFailure(String info) {
                ToastUtil.showToast("get BrokenScreenListData false");
            }
        });
    }

    /**
     * Loads the security service list and caches it.
     */
    private void querySecurityList_v2() {
        HttpNetWorkUtils<SecurityServiceListData> httpNetWorkUtils = new HttpNetWorkUtils<SecurityServiceListData>(this, false);
        httpNetWorkUtils.initParams();
        httpNetWorkUtils.setParams("typeclass","querySecurityList_v2");
        httpNetWorkUtils.post(httpNetWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String messageList) {
                SecurityServiceListData  beans = new GsonResponsePasare<SecurityServiceListData>() {
                }.deal(messageList);
                if(beans != null){
                    getBrokenScreenListSuccessOk(beans);
                }
            }

            @Override
            public void onFailure(String info) {
                ToastUtil.showToast("get BrokenScreenListData false");
            }
        });
    }

    /**
     * Caches the list in memory and under "BrokenScreenListData" in shared preferences.
     * hasSecurityList is true only for a non-empty list, and a null argument leaves the previous
     * state unchanged.
     */
    private void getBrokenScreenListSuccessOk(SecurityServiceListData data) {
        if(data != null) {
            mSecurityServiceListData = data;
            SPUtils.putObject(this, "BrokenScreenListData", data);
            hasSecurityList = mSecurityServiceListData.getData() != null && mSecurityServiceListData.getData().size() > 0;
        }
    }

    /**
     * Starts the coupon dialog flow for a bill: coupon info, then setParameter_v2, then
     * getMiniprogressPic, then getErweima. Each step only starts after the previous one succeeds.
     */
    private void queryReceiveCouponInfo(String billId) {
        new MyHttpUtils();
        RequestParams params = HttpUtilsHelp.initRequestParams();
        params.addBodyParameter("typeclass", "queryReceiveCouponInfo_v2");

        params.addBodyParameter("token", token);
        params.addBodyParameter("Version", AppManager.getAppVerStr());
        params.addBodyParameter("sysToken", sysToken);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", billId);

        HttpNetWorkUtils<RetMessageList> schedulerMapTransformer = new HttpNetWorkUtils<>(this, true);
        schedulerMapTransformer.post(params, new RequestListener() {

            @Override
            public void onSuccess(String result) {
                RetMessageList dataBean = new GsonResponsePasare<RetMessageList>() {
                }.deal(result);
                // The coupon sold code comes from the response time stamp. The fields set here
                // must be filled before setParameter_v2 starts the code generation chain, because
                // the dialog and the share text read them later.
                couponSoldCode = dataBean.getTimeStamp();
                couponType = dataBean.getCouponType();
                shareOfficeId = dataBean.getOfficeId();
                officeName = dataBean.getOfficeName();
                couponName = dataBean.getCouponName();
                couponCount = dataBean.getCouponCount();
                shareImgUrl = dataBean.getShareImgUrl();
                // Builds the coupon link used for the local QR fallback. For example, officeId
                // "7", code "ab" and id "9" give couponUrl +
                // "/static/minipg/coupon/get?officeId=7&couponSoldCode=ab&couponSoldId=9".
                mBarUrl = couponUrl + "/static/minipg/coupon/get?"
                        + "officeId=" + shareOfficeId
                        + "&couponSoldCode=" + couponSoldCode
                        + "&couponSoldId=" + billId;
                String s8 = shareOfficeId + "&" + couponSoldCode;
                // Chain step 1: register the code and id with the server, which returns the scene
                // string for the mini program code.
                setParameter_v2(couponSoldCode, billId);
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });
    }


    public void downLoadFiles(String url) {
        GetObjectRequest get = new GetObjectRequest(mOssUtils.getBucketName(), url);
        // Requests the object from byte 0 to the end, so the whole file is downloaded.
        get.setRange(new Range(0, -1));
        mOssUtils.getOSS().asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {

                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                File file = null;
                try {
                    is = result.getObjectContent();
                    // The local file is named after the object key. An existing file is
                    // overwritten.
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
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // This runs in finally, so the dialog still opens after a read or write error,
                    // using whatever decoded from the file, possibly null.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    getErweima(bitmap);
                }

            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A client error only logs. Only a service error tells the user, and neither path
                // opens the dialog.
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    ShowMsg("服务异常");
                }
            }
        });
    }


    private void setParameter_v2(final String couponSoldCode, final String couponSoldId) {
        HttpNetWorkUtils<RetMessageList> netWorkUtils = new HttpNetWorkUtils<>(this, true);
        netWorkUtils.initParams();
        netWorkUtils.setParams("typeclass", "setParameter_v2");
        netWorkUtils.setParams("couponSoldCode", couponSoldCode);
        netWorkUtils.setParams("couponSoldId", couponSoldId);
        netWorkUtils.post(netWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                EweimaData dataBean = new GsonResponsePasare<EweimaData>() {
                }.deal(result);
                // The chain stops quietly when the response has no data. No dialog is shown in
                // that case.
                if (dataBean != null && dataBean.getData() != null) {
                    erweimaData = dataBean.getData();
                    getMiniprogressPic(erweimaData);
                }
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });
    }

    /**
     * Asks the server for a mini program code pointing at the office detail page, with maScene as
     * its scene. The response data is a string that BitmapUtil turns into a bitmap.
     */
    private void getMiniprogressPic(final String maScene) {
        HttpNetWorkUtils<RetMessageList> netWorkUtils = new HttpNetWorkUtils<>(this, true);
        netWorkUtils.initParams();
        netWorkUtils.setParams("typeclass", "createWxaCodeUnlimitBytes_v2");
        netWorkUtils.setParams("maScene", maScene);
        netWorkUtils.setParams("maPage", "pages/office/detail/index");
        netWorkUtils.post(netWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                EweimaData dataBean = new GsonResponsePasare<EweimaData>() {
                }.deal(result);
                if (dataBean != null && dataBean.getData() != null) {
                    // When this succeeds, the server code image takes priority over any bitmap
                    // passed to getErweima later. Both the dialog and the share button check
                    // mBitmapErweiMa first.
                    mBitmapErweiMa = BitmapUtil.stringtoBitmap(dataBean.getData());

                    // The loading dialog is only shown while the activity is alive and the dialog
                    // is not already up. getErweima dismisses it once the code dialog is built.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialog != null && !mDialog.isShowing() && !RetailBillNewActivity.this.isFinishing()) {
                                mDialog.show();
                            }
                        }
                    });

                    // The share image key is used without any "?time=" suffix, so
                    // "a/b.jpg?time=123" becomes "a/b.jpg" before it is looked up as an OSS object
                    // key. Without a share image, the dialog opens with no fallback bitmap.
                    if (!TextUtils.isEmpty(shareImgUrl)) {
                        if (shareImgUrl.contains("?time=")) {
                            shareImgUrl = shareImgUrl.substring(0, shareImgUrl.indexOf("?time="));
                        }
                        downLoadFiles(shareImgUrl);
                    } else {
                        getErweima(null);
                    }
                }


            }


            @Override
            public void onFailure(String info) {
                // Fall back to a locally generated QR code of the coupon link
                final String filePath = FileUtil.getFileDir(RetailBillNewActivity.this,
                        "qr_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
                // QR encoding and file writing run off the UI thread. Only the decode and dialog
                // step goes back to it, and only if the image was written.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isOk = EncodingUtils.createQRImage(mBarUrl, 800, 800, BitmapFactory.decodeResource(
                                getResources(), R.drawable.coupon_erweima), filePath);
                        if (isOk) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Bitmap bmp = BitmapFactory
                                            .decodeFile(filePath);
                                    getErweima(bmp);
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }


    /**
     * Shows the coupon code dialog and opens the websocket. The bitmap argument is only used when
     * no server code image was loaded.
     */
    private void getErweima(final Bitmap bmp) {
        openWebsocket();
        new Thread(new Runnable() {

            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(RetailBillNewActivity.this, R.style.dialog);
                        // The AlertDialog is created once and reused, and each call swaps in a
                        // freshly inflated view.
                        if (alertDialog == null) {
                            alertDialog = alertBuilder.create();
                        }

                        View view = getLayoutInflater().inflate(R.layout.coupon_erweima, null, false);
                        alertDialog.setView(view);

                        ImageView erweima = (ImageView) view.findViewById(R.id.erweima);
                        ImageView del = (ImageView) view.findViewById(R.id.del);
                        TextView title = (TextView) view.findViewById(R.id.title);
                        TextView shareWx = (TextView) view.findViewById(R.id.share_wx);

                        // couponCount must be numeric text, because it is parsed as a double and
                        // formatted with df.
                        title.setText("顾客扫一扫，可领" + df.format(Double.parseDouble(couponCount)) + "张卡券");

                        if (mBitmapErweiMa != null) {
                            erweima.setImageBitmap(mBitmapErweiMa);
                        } else {
                            erweima.setImageBitmap(bmp);
                        }

                        // The dialog cannot be cancelled by back or by touching outside. The only
                        // way out is the close icon, which also closes the socket and finishes the
                        // activity.
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                        Window dialogWindow = alertDialog.getWindow();

                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL
                                | Gravity.CENTER);

                        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                        dialogWindow.setAttributes(lp);

                        del.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                // mSocketWorker is expected to be set by openWebsocket, which was
                                // called when this dialog was first requested.
                                mSocketWorker.close();
                                finish();
                            }
                        });

                        shareWx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String title = couponName + "\n" + officeName;
                                // With a server code image, that image is shared to WeChat on a
                                // white background. Otherwise sendWx sends the mini program card
                                // with the fallback bitmap.
                                if (mBitmapErweiMa != null) {
                                    UMImage image = new UMImage(RetailBillNewActivity.this,
                                            BitmapUtil.drawBg4Bitmap(Color.WHITE, mBitmapErweiMa));
                                    new ShareAction(RetailBillNewActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image)
                                            .setCallback(umShareListener).share();
                                } else {
                                    sendWx(shareOfficeId, title, couponSoldCode, billId, bmp, miniprogramobjid);
                                }
                            }
                        });

                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                });


            }
        }).start();
    }

    /**
     * Loads order data through a caller-chosen typeclass, so one handler serves several order
     * queries.
     */
    private void initOrderData(String id, String typeclass) {
        HttpNetWorkUtils<DatamodelBeans<OrderPostDataBean>> workUtils = new HttpNetWorkUtils<>(this, true);
        workUtils.initParams();
        workUtils.setParams("typeclass", typeclass);
        workUtils.setParams("id", id);
        workUtils.post(workUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                DatamodelBeans<OrderPostDataBean> dataBean = new GsonResponsePasare<DatamodelBeans<OrderPostDataBean>>() {
                }.deal(result);
                getOrderSuccessOk(dataBean.getData());
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });
    }



}
