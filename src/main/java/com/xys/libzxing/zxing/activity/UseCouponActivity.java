/*
 * Starts the scanner in single-scan coupon mode on first creation and waits for its result. The
 * scanned code goes to the statically registered checker, together with the bill id, goods id and
 * unit price taken from this activity's own launch intent. The checker answers through one of two
 * callbacks. Success finishes with RESULT_OK and the coupon data. An error string is shown as a
 * toast, and the screen closes without a result. The checker must be registered before a scan
 * comes back, because onActivityResult calls it directly.
 */
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.xys.libzxing.zxing.utils.UseCouponData;

import java.util.List;

/**
 * 扫电子券码并交给服务器校验：可用的券以 "useCouponData" 返回，"num" 原样带回；已用过的券码不再收
 */
public class UseCouponActivity extends Activity {

    /**
     * Static, so one listener serves every instance of this activity; each call to the setter
     * replaces the previous one.
     */
    private static UseCouponCheckConponCode checkConponCode;

    public static void setOnCheckImeiLinsner(UseCouponCheckConponCode listener) {
        checkConponCode = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is recreated from saved state, so a restart does not open a
        // second scanner; the result of the first request is still delivered to onActivityResult.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.putExtra("tag", "单次");
            intent.putExtra("type", "电子券");
            List<String> used = (List<String>) getIntent().getSerializableExtra("useCouponCodes");
            if (used != null) {
                // The used codes travel as one comma-joined string, e.g. ["A1","B2"] becomes
                // "A1,B2"; with no list the extra is not set at all.
                intent.putExtra("alldataList", TextUtils.join(",", used));
            }
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed scan closes this screen without calling setResult, so the caller
        // receives RESULT_CANCELED.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // Everything except the code itself comes from the intent that launched this activity;
        // only "result" is read from the scanner's reply.
        final Bundle extras = getIntent().getExtras();
        checkConponCode.checkCouponCode(extras.getString("billId"), extras.getString("goodsId"),
                data.getStringExtra("result"), extras.getString("unitPrice"), new UseCouponCallBack() {
                    @Override
                    public void callback(UseCouponData useCouponData) {
                        Intent intent = new Intent();
                        intent.putExtra("num", extras.getString("num"));
                        intent.putExtra("useCouponData", useCouponData);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void callback(String err) {
                        // The error path closes the screen without setResult, so the caller also
                        // sees RESULT_CANCELED here.
                        Toast.makeText(UseCouponActivity.this, err, Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
    }
}
