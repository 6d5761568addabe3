/*
 * Shows a settings menu screen whose rows each open a separate settings activity, with a back
 * button that closes the screen. onCreate sets the layout first and then calls ButterKnife.inject,
 * which fills the view fields and attaches click listeners that all call onViewClicked. That
 * handler switches on the clicked view's id and starts the activity paired with that row; only the
 * row for CooperationUnitsActivity passes an extra. The screen keeps no data of its own and
 * returns nothing to the activities it starts.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.activity.menu.BrandAssortmentActivity;
import com.wb.mdy.activity.menu.CompanySystemActivity;
import com.wb.mdy.activity.menu.CooperationUnitsActivity;
import com.wb.mdy.activity.menu.CorlorSettingActivity;
import com.wb.mdy.activity.menu.CostTypesActivity;
import com.wb.mdy.activity.menu.CustomerAccumulativePointsActivity;
import com.wb.mdy.activity.menu.EmployeeInformationActivity;
import com.wb.mdy.activity.menu.FixedAssetsActivity;
import com.wb.mdy.activity.menu.GoodsNameActivity;
import com.wb.mdy.activity.menu.MessageSettingActivity;
import com.wb.mdy.activity.menu.OtherRevenueActivity;
import com.wb.mdy.activity.menu.PositionPowerActivity;
import com.wb.mdy.activity.menu.PrintSetActivity;
import com.wb.mdy.activity.menu.StoreSettingActivity;

/**
 * Fields are package-private, not private, because the injector class in the same package assigns
 * them directly.
 */
public class SettingMoreActivity extends BaseActionBarActivity {

    /**
     * Each row has a text view and a clickable layout; the layouts are the views whose ids
     * onViewClicked tests.
     */
    ImageButton mBack;
    /**
     * Bound but given no listener, so it has no case in onViewClicked.
     */
    TextView mSaveLay;
    TextView mTvSpmc;
    RelativeLayout mSpmcLay;
    TextView mTvPpfl;
    RelativeLayout mPpflLay;
    TextView mTvYs;
    RelativeLayout mYsLay;
    TextView mTvZyxx;
    RelativeLayout mZyxxLay;
    TextView mTvWldw;
    RelativeLayout mWldwLay;
    TextView mTvQtsrlx;
    RelativeLayout mQtsrlxLay;
    TextView mTvYbfylx;
    RelativeLayout mYbfylxLay;
    TextView mTvGdzcmc;
    RelativeLayout mGdzcmcLay;
    TextView mTvMdsz;
    RelativeLayout mMdszLay;
    TextView mTvZwqx;
    RelativeLayout mZwqxLay;
    TextView mTvDxpz;
    RelativeLayout mDxpzLay;
    TextView mTvDypz;
    RelativeLayout mDypzLay;
    TextView mTvKhjfpz;
    RelativeLayout mKhjfpzLay;
    TextView mTvGszd;
    RelativeLayout mGszdLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before injection, otherwise findRequiredView cannot find the ids
        // and throws.
        setContentView(R.layout.activity_setting_more);
        ButterKnife.inject(this);
    }

    /**
     * Called by every listener the injector attaches; it must stay public with this signature or
     * those calls stop compiling.
     */
    public void onViewClicked(View view) {
        // There is no default case, so a view whose id matches none of these cases is ignored
        // silently.
        switch (view.getId()) {
            case R.id.back:
                // Closes this screen and returns to whatever activity started it.
                finish();
                break;
            case R.id.spmc_lay:
                Intent intent1 = new Intent(this, GoodsNameActivity.class);
                startActivity(intent1);
                break;
            case R.id.ppfl_lay:
                Intent intent2 = new Intent(this, BrandAssortmentActivity.class);
                startActivity(intent2);
                break;
            case R.id.ys_lay:
                Intent intent3 = new Intent(this, CorlorSettingActivity.class);
                startActivity(intent3);
                break;
            case R.id.zyxx_lay:
                Intent intent4 = new Intent(this, EmployeeInformationActivity.class);
                startActivity(intent4);
                break;
            case R.id.wldw_lay:
                Intent intent5 = new Intent(this, CooperationUnitsActivity.class);
                // Only this destination receives the fixed "tag" extra; how it is read depends on
                // CooperationUnitsActivity.
                intent5.putExtra("tag", "查看");
                startActivity(intent5);
                break;
            case R.id.qtsrlx_lay:
                Intent intent6 = new Intent(this, OtherRevenueActivity.class);
                startActivity(intent6);
                break;
            case R.id.ybfylx_lay:
                Intent intent7 = new Intent(this, CostTypesActivity.class);
                startActivity(intent7);
                break;
            case R.id.gdzcmc_lay:
                Intent intent8 = new Intent(this, FixedAssetsActivity.class);
                startActivity(intent8);
                break;
            case R.id.mdsz_lay:
                Intent intent9 = new Intent(this, StoreSettingActivity.class);
                startActivity(intent9);
                break;
            case R.id.zwqx_lay:
                Intent intent10 = new Intent(this, PositionPowerActivity.class);
                startActivity(intent10);
                break;
            case R.id.dxpz_lay:
                Intent intent11 = new Intent(this, MessageSettingActivity.class);
                startActivity(intent11);
                break;
            case R.id.dypz_lay:
                Intent intent12 = new Intent(this, PrintSetActivity.class);
                startActivity(intent12);
                break;
            case R.id.khjfpz_lay:
                Intent intent13 = new Intent(this, CustomerAccumulativePointsActivity.class);
                startActivity(intent13);
                break;
            // The last row; any new row needs a case here matching the id bound in the injector.
            case R.id.gszd_lay:
                Intent intent14 = new Intent(this, CompanySystemActivity.class);
                startActivity(intent14);
                break;
        }
    }
}
