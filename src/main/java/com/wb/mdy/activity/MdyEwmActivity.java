/*
 * Shows a QR code image enlarged. The image URL comes from the "logo_url" extra and Glide loads it
 * into the image view. The back label doubles as the title and closes the screen.
 */
package com.wb.mdy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wb.mdy.R;

/**
 * 我的二维码：extra "logo_url" 的二维码图片放大显示
 */
public class MdyEwmActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdy_ewm);
        TextView back = (TextView) findViewById(R.id.back);
        back.setText("我的二维码");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String url = getIntent().getStringExtra("logo_url");
        TextView noEwm = (TextView) findViewById(R.id.no_kc);
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, so in either
        // case the no-code text is shown and Glide is never called.
        if (TextUtils.isEmpty(url)) {
            noEwm.setVisibility(View.VISIBLE);
        } else {
            noEwm.setVisibility(View.GONE);
            Glide.with(this).load(url).into((ImageView) findViewById(R.id.ewm));
        }
    }
}
