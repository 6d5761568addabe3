/*
 * Shows the color-settings layout with its back view retitled, and finishes when that back view is
 * clicked. Views are bound by ButterKnife in onCreate, and only the back and add views get this
 * activity as click listener.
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

/**
 * 公司制度
 */
public class CompanySystemActivity extends BaseActionBarActivity implements View.OnClickListener {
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
        // Must follow setContentView, since the injector looks views up in the inflated layout.
        // Must precede the listener calls, which would otherwise hit null fields.
        ButterKnife.inject(this);
        mBack.setOnClickListener(this);
        mBack.setText("公司制度");
        mAdd.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            tc_back(1);
        }
        // Returning false for every key reports it as unhandled, without calling the superclass.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
        }
    }
}
