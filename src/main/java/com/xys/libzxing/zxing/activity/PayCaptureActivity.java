/*
 * Opens CaptureActivity for one scan and returns its "result" to the caller as "code". The
 * caller's "tag" extra is passed on as "type". This activity shows nothing of its own and finishes
 * as soon as the scan returns.
 */
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 扫付款码、卡券码：在扫码界面单次扫一个码，以 "code" 返回
 */
public class PayCaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the activity is recreated the scanner is not started again; its pending result
        // still arrives in onActivityResult.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.putExtra("tag", "单次");
            intent.putExtra("type", getIntent().getStringExtra("tag"));
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the scan is cancelled no result is set, so the caller receives RESULT_CANCELED with
        // no data.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra("code", data.getStringExtra("result")));
        }
        // Finishes in every case, so the caller goes straight back.
        finish();
    }
}
