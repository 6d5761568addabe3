/*
 * Shows the fixed-asset screen; the back text view serves both as title and as the one control
 * wired up, closing the screen when tapped.
 */
package com.wb.mdy.activity.menu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.activity.BaseActionBarActivity;

/**
 * 固定资产
 *
 */
public class AssetAccountActivity extends BaseActionBarActivity implements View.OnClickListener  {
    TextView mBack;
    Spinner mSpinner;
    ListView mLvCostType;
    LinearLayout mAdd;
    /**
     * setContentView must run before ButterKnife.inject, since the views are looked up in that
     * layout; mBack is null until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_assets);
        ButterKnife.inject(this);
        mBack.setOnClickListener(this);
        mBack.setText("固定资产");



    }

    /**
     * Hands the back key to tc_back(1) and returns false for every key, so no key press is
     * reported as consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(KeyEvent.KEYCODE_BACK == event.getKeyCode()){
            tc_back(1);
        }
        return false;
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.back){
            finish();
        }
    }
}
