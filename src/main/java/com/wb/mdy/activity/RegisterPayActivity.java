/*
 * Shows the self-registration fee screen and prepares a mobile web payment for it. onCreate shows
 * a fixed starting price and a loading dialog, then GetNetIp looks up the device's public IP on a
 * worker thread and posts it to handler. handler runs on the main thread, closes the dialog and
 * calls getPayInfo, which sends the IP and refid to the server and fills in the price, original
 * price, remarks, payment URL and trade fields from the reply. The pay button hands these values,
 * with name and password, to WeChatPayActivity only once tradeId is set.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.wb.mdy.R;
import com.wb.mdy.model.GsonResponsePasare;
import com.wb.mdy.model.H5PayInof;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.ui.widget.LoadingDialog;
import com.wb.mdy.util.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPayActivity extends BaseActionBarActivity {

    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.discountsPrice)
    TextView mMoney;
    @InjectView(R.id.huaxianjia)
    TextView mHuaxianjia;
    @InjectView(R.id.cancel)
    TextView mCancel;
    @InjectView(R.id.pay_remarks)
    TextView mPayRemarks;
    @InjectView(R.id.enter_goto_pay)
    TextView mEnterGotoPay;
    /**
     * refid, name and password come from the launching intent and default to empty strings. refid
     * is sent to the server, while name and password are only passed on to the pay screen.
     */
    private String refid;
    private String name;
    private String password;
    /**
     * mwebUrl, tradeId and tradeClass stay null until a successful getPayInfo reply supplies them.
     */
    private String mwebUrl;
    private LoadingDialog mDialog;
    private String tradeId;
    private String tradeClass;

    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main thread's looper and handleMessage can touch views. msg.obj is null for the empty
     * messages GetNetIp sends on failure.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null != mDialog) {
                mDialog.dismiss();
            }
            String ip = (String) msg.obj;
            getPayInfo(ip);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_pay);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            refid = extras.getString("refid", "");
            name = extras.getString("name", "");
            password = extras.getString("password", "");
        }
        mBack.setText("自助注册");
        // Placeholder price, shown until getPayInfo replaces it with the server's total.
        String price = "<font><small>￥</small></font>" +
                "<font><big>29.9</big></font>";
        mMoney.setText(Html.fromHtml(price));
        // setFlags replaces all paint flags, so anti-aliasing has to be switched back on
        // afterwards.
        mHuaxianjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mHuaxianjia.getPaint().setAntiAlias(true);
        mDialog = new LoadingDialog(this);
        // The dialog stays up until handler receives a result from GetNetIp.
        if (mDialog != null && !mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
        GetNetIp();

    }

    /**
     * Fetches the public client IP on a background thread and posts it to handler. On a non-200
     * reply or an IO error, an empty message is sent, so getPayInfo runs with a null IP.
     */
    public void GetNetIp() {

        new Thread() {

            @Override
            public void run() {

                URL infoUrl = null;

                InputStream inStream = null;

                try {

                    infoUrl = new URL("http://pv.sohu.com/cityjson?ie=utf-8");

                    URLConnection connection = infoUrl.openConnection();

                    HttpURLConnection httpConnection = (HttpURLConnection) connection;

                    int responseCode = httpConnection.getResponseCode();

                    if (responseCode == HttpURLConnection.HTTP_OK) {

                        inStream = httpConnection.getInputStream();

                        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));

                        StringBuilder strber = new StringBuilder();

                        String line = null;

                        // line is null once this loop ends, so msg.obj carries an IP only if the
                        // cip field is parsed below; optString gives an empty string when that key
                        // is missing.
                        while ((line = reader.readLine()) != null)

                            strber.append(line + "\n");

                        inStream.close();

                        // 从反馈的结果中提取出IP地址

                        int start = strber.indexOf("{");

                        int end = strber.indexOf("}");

                        // json is null when the reply holds no braces, so parsing is skipped.
                        String json = start >= 0 && end > start ? strber.substring(start, end + 1) : null;

                        if (json != null) {

                            try {

                                JSONObject jsonObject = new JSONObject(json);

                                line = jsonObject.optString("cip");

                            } catch (JSONException e) {

                                e.printStackTrace();

                            }

                        }

                        Message msg = new Message();

                        msg.what = 1;

                        msg.obj = line;

                        handler.sendMessage(msg);

                    } else {

                        handler.sendEmptyMessage(0);

                    }

                } catch (MalformedURLException e) {

                    e.printStackTrace();

                } catch (IOException e) {

                    e.printStackTrace();

                    handler.sendEmptyMessage(0);

                }

            }

        }.start();

    }

    /**
     * Sends the client IP and refid to the registration pay endpoint and fills the screen from the
     * parsed reply. A null result from deal leaves everything unchanged, including a null tradeId.
     */
    private void getPayInfo(String ip) {

        HttpNetWorkUtils netWorkUtils = new HttpNetWorkUtils<H5PayInof>(this, true);
        netWorkUtils.initParams();
        netWorkUtils.setParams("spbillCreateIp", ip);
        netWorkUtils.setParams("refid", refid);
        netWorkUtils.setUrl(Constants.SERVER_URL + "admin/tencent/wxpayapiregister/getWeixinPay4Register");
        netWorkUtils.post(netWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String messageList) {
                GsonResponsePasare<H5PayInof> retBase = new GsonResponsePasare<H5PayInof>() {
                };

                H5PayInof dataBean = retBase.deal(messageList);
                if (null != dataBean) {
                    // Each field is applied only when present, so a missing total keeps the
                    // placeholder price.
                    if (dataBean.getPayTotalPrice() != null) {
                        String price = "<font><small>￥</small></font>" +
                                "<font><big>" + dataBean.getPayTotalPrice() + "</big></font>";
                        mMoney.setText(Html.fromHtml(price));
                    }
                    if (dataBean.getPayOriginalPrice() != null) {//商品原始价格
                        mHuaxianjia.setText(dataBean.getPayOriginalPrice());
                        // After setText, the same strike-through and anti-alias pair from onCreate
                        // is applied again.
                        mHuaxianjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        mHuaxianjia.getPaint().setAntiAlias(true);
                    }
                    if (dataBean.getMwebUrl() != null) {//url
                        mwebUrl = dataBean.getMwebUrl();
                    }
                    // The remarks embed the phone number from the reply; without one, a fixed
                    // contact number is shown instead.
                    if (dataBean.getPhone() != null) {//phone
                        String remarks = "说明：该费用是系统账套资源占用费，<font color='#ff0000'>开户后仍需充值门店服务费才可以录制销售单据</font>，如需体验账号请联系销售或客服\u00a0<font color='#ff6a3f'>" + dataBean.getPhone() + "</font>";
                        mPayRemarks.setText(Html.fromHtml(remarks));
                    } else {
                        String remarks = "说明：该费用是系统账套资源占用费，<font color='#ff0000'>开户后仍需充值门店服务费才可以录制销售单据</font>，如需体验账号请联系销售或客服\u00a0<font color='#ff6a3f'>0100-5550\u00a01234</font>";
                        mPayRemarks.setText(Html.fromHtml(remarks));
                    }

                    // Assigned even when null, in which case a tap on pay only shows a message.
                    tradeId = dataBean.getTradeId();//支付后用回调的
                    tradeClass = dataBean.getTradeClass();//支付后用回调的

                }
            }

            @Override
            public void onFailure(String info) {
                // Shows the server's failure text; the trade fields keep their earlier values.
                ShowMsg(info);
            }
        });

    }


    @OnClick({R.id.back, R.id.cancel, R.id.enter_goto_pay})
    public void onViewClicked(View view) {
        // Back and cancel both just close the screen.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.enter_goto_pay:

                // tradeId is null until getPayInfo's reply arrives (or when it failed), so the tap
                // stays on this screen. This activity finishes right after starting the pay screen.
                if (tradeId == null) {
                    ShowMsg("未获取到支付信息");
                    break;
                }
                Intent intent = new Intent(this, WeChatPayActivity.class);
                intent.putExtra("PAY_URL", mwebUrl);
                intent.putExtra("tradeId", tradeId);
                intent.putExtra("tradeClass", tradeClass);
                intent.putExtra("name", name);
                intent.putExtra("password", password);
                startActivity(intent);
                finish();
                break;
        }
    }
}
