package com.wb.mdy.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wb.mdy.R;
import com.wb.mdy.model.Https.HttpNetWorkUtils;
import com.wb.mdy.model.Https.RequestListener;
import com.wb.mdy.util.Constants;
import com.wb.mdy.util.ToastUtil;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册费微信支付：在网页中打开微信 H5 支付，付完后向服务器核对支付结果
 */
public class WeChatPayActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * Both come from the launching intent and are sent unchanged with every result query.
     */
    private String tradeId, tradeClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_pay);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.wechat_pay_done).setOnClickListener(this);
        tradeId = getIntent().getStringExtra("tradeId");
        tradeClass = getIntent().getStringExtra("tradeClass");
        String payUrl = getIntent().getStringExtra("PAY_URL");
        WebView webView = (WebView) findViewById(R.id.wechat_pay_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith("weixin://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast("请先安装微信");
                }
                return true;
            }
        });
        // With no PAY_URL the page stays blank, but the done button still runs the query.
        if (payUrl != null) {
            // 微信 H5 支付要求带上发起支付的站点
            webView.loadUrl(payUrl, Collections.singletonMap("Referer", Constants.SERVER_URL));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.wechat_pay_done:
                queryPayResult();
                break;
        }
    }

    /**
     * 已支付则通知注册页带账号返回登录；未支付显示服务器的说明
     */
    private void queryPayResult() {
        HttpNetWorkUtils netWorkUtils = new HttpNetWorkUtils(this, true);
        netWorkUtils.initParams();
        netWorkUtils.setParams("tradeId", tradeId);
        netWorkUtils.setParams("tradeClass", tradeClass);
        // The endpoint is given as a full URL rather than as a typeclass parameter.
        netWorkUtils.setUrl(Constants.SERVER_URL + "admin/tencent/wxpayapiregister/queryWeixinPay4Register");
        netWorkUtils.post(netWorkUtils.getParams(), new RequestListener() {
            @Override
            public void onSuccess(String result) {
                // The body is not inspected, so any response delivered to onSuccess counts as
                // paid; an unpaid trade shows its message only through onFailure.
                EventBus.getDefault().post(new RegisterEvent());
                finish();
            }

            @Override
            public void onFailure(String info) {
                ShowMsg(info);
            }
        });
    }
}
