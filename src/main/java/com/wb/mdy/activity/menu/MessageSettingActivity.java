/*
 * Screen that shows a fixed title on its back button and closes when that button is tapped.
 * onCreate sets the layout, injects the eight bound views and wires only mBack. The hardware back
 * key is routed to the base class's tc_back instead of the default handling.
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
import butterknife.InjectView;

import com.wb.mdy.R;
import com.wb.mdy.activity.BaseActionBarActivity;

public class MessageSettingActivity extends BaseActionBarActivity implements View.OnClickListener {
    @InjectView(R.id.back)
    TextView mBack;
    @InjectView(R.id.spinner)
    Spinner mSpinner;
    @InjectView(R.id.et_search_keywords)
    EditText mEt1;
    @InjectView(R.id.delete)
    ImageView mDelete;
    @InjectView(R.id.code_list)
    ListView mCodeList;
    @InjectView(R.id.no_kc)
    TextView mNoKc;
    @InjectView(R.id.ll_cache_units_lay)
    LinearLayout mRl;
    @InjectView(R.id.add)
    LinearLayout mAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_setting);
        // Must follow setContentView, because the injector looks the views up in the layout that
        // was just set.
        ButterKnife.inject(this);
        mBack.setOnClickListener(this);
        mBack.setText("短信配置");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Super is never called, so every key, back or not, returns false and skips the default
        // onKeyDown handling.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            tc_back(1);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
