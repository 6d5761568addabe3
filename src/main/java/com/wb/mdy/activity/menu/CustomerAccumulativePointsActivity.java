/*
 * Opens a screen titled for customer points configuration, binding its views and wiring the back
 * and add views to close the activity; the back key goes through tc_back instead.
 */
package com.wb.mdy.activity.menu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;
import com.wb.mdy.activity.BaseActionBarActivity;

public class CustomerAccumulativePointsActivity extends BaseActionBarActivity implements View.OnClickListener {
    TextView mBack;
    Spinner mSpinner;
    EditText mEt1;
    ImageView mDelete;
    ListView mCodeList;
    TextView mNoKc;
    LinearLayout mRl;
    LinearLayout mAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_setting);
        // Runs after setContentView so the required ids can be found in the inflated layout.
        ButterKnife.inject(this);
        mBack.setOnClickListener(this);
        mBack.setText("客户积分配置");
        mAdd.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下的如果是BACK
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            // tc_back(1) runs for the back key, and super.onKeyDown is never called, so false is
            // returned for every key.
            tc_back(1);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                finish();
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
