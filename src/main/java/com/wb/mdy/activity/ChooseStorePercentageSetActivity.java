/*
 * Shows the percentage-setting layout with the back view's text set to this screen's title.
 * setContentView must run before ButterKnife.inject, because the required lookups search the
 * inflated layout.
 */
package com.wb.mdy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class ChooseStorePercentageSetActivity extends BaseActionBarActivity implements View.OnClickListener{
    TextView mBack;
    TextView mTvSave;
    EditText mEtGoodsname;
    ImageView mDelete;
    TextView mTvSetTogether;
    ListView mCodeList;
    TextView mNoKc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_percentage_set);
        ButterKnife.inject(this);
        // The activity itself is the back view's click listener; no other bound view gets one
        // here.
        mBack.setOnClickListener(this);
        mBack.setText("分门店设置");
    }

    @Override
    public void onClick(View v) {

    }
}
