/*
 * Shows the fixed-assets screen titled "固定资产": onCreate installs the layout, binds the views
 * through ButterKnife and routes taps on the back and add views to onClick, where both close the
 * activity.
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

public class FixedAssetsActivity extends BaseActionBarActivity implements View.OnClickListener {
    TextView mBack;
    Spinner mSpinner;
    ListView mLvCostType;
    LinearLayout mAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixed_assets);
        // Must follow setContentView, since the injector searches the installed layout.
        ButterKnife.inject(this);
        mBack.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mBack.setText("固定资产");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs tc_back(1); returning false leaves every key unhandled here.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            tc_back(1);
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            //添加
            case R.id.add:
                finish();
                break;
        }
    }
}
