/*
 * Shows a coupon menu screen. ButterKnife binds its views in onCreate. onViewClicked finishes the
 * screen on back, or opens the verification or retail bill screen with a "tag" string extra that
 * names the chosen action.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class CouponBillActivity extends BaseActionBarActivity {

    TextView mChooseUseCoupon;
    RelativeLayout mRlChooseSaleCoupon;
    TextView mBack;
    TextView mChooseSaleCoupon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_bill_activity);
        // Must come after setContentView, because the injector looks the views up in the inflated
        // layout.
        ButterKnife.inject(this);
        Intent intent = getIntent();
        intent.getExtras();

    }


    public void onViewClicked(View view) {
        // Ids that are not listed below, such as choose_sale_coupon, which has no listener, fall
        // through with no effect.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.choose_use_coupon:
                Intent mIntent = new Intent(this, CancelAfterVerificationActivity.class);
                mIntent.putExtra("tag", "核销卡券");
                startActivity(mIntent);
                break;
            case R.id.rl_choose_sale_coupon:
                Intent intent = new Intent(this, RetailBillActivity.class);
                intent.putExtra("tag", "销售卡券");
                startActivity(intent);
                break;
        }
    }
}
