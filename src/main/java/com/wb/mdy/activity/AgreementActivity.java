/*
 * Opens a server HTML page named by the tag extra, and picks the title from the same tag.
 */
package com.wb.mdy.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.wb.mdy.R;
import com.wb.mdy.util.Constants;

/**
 * 协议与说明页：按 tag 打开服务器上的页面（服务协议、隐私政策、保障条款、物流查询）
 */
public class AgreementActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        TextView back = (TextView) findViewById(R.id.back);
        WebView webView = (WebView) findViewById(R.id.agreement_web);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String tag = getIntent().getStringExtra("tag");
        // For tag "register" the page is SERVER_URL + "userfiles/app/register.html"; a missing tag
        // gives "null.html" and the 服务条款 title.
        String url = Constants.SERVER_URL + "userfiles/app/" + tag + ".html";
        if ("register".equals(tag)) {
            back.setText("服务协议");
        } else if ("privacy_protocol".equals(tag)) {
            back.setText("隐私政策");
        } else if ("to_see_express".equals(tag)) {
            back.setText("查看物流");
            // The logistics page also gets the com and nu extras appended as query parameters.
            url += "?com=" + getIntent().getStringExtra("com") + "&nu=" + getIntent().getStringExtra("nu");
        } else {
            back.setText("服务条款");
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of opening a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
