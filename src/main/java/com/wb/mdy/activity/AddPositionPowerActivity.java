/*
 * Shows a form for adding a job position, with a name field, a status radio group and a remark,
 * and uses the back control's text as the screen title. Only the back click is handled, and it
 * closes the screen.
 */
package com.wb.mdy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wb.mdy.R;

public class AddPositionPowerActivity extends BaseActionBarActivity implements View.OnClickListener {

    TextView mBack;
    TextView mTvSave;
    EditText mEtGoodsType;
    RadioButton mUsing;
    RadioButton mDel;
    RadioGroup mStatus;
    EditText mRemark;
    LinearLayout mLlStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_position_power);
        ButterKnife.inject(this);
        // The activity registers itself only on mBack, so onClick receives only back clicks; the
        // save view gets no listener here.
        mBack.setOnClickListener(this);
        // The back view's text is set here in code, so it shows this title.
        mBack.setText("新增职务");

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
