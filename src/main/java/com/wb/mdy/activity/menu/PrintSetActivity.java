/*
 * Print settings screen that inflates its layout, binds the view fields, sets the back text as its
 * title and closes when that text is tapped.
 */
package com.wb.mdy.activity.menu;

import android.os.Bundle;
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
 * 打印配置
 */

public class PrintSetActivity extends BaseActionBarActivity implements View.OnClickListener {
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
        // Binding has to follow setContentView, since the views are looked up in the inflated
        // layout; the listener calls below need the fields it sets.
        ButterKnife.inject(this);
        mBack.setOnClickListener(this);
        mBack.setText("打印配置");
        mAdd.setOnClickListener(this);
    }

    public void onClick(View view) {
        // Only the back id is matched, and it finishes the screen.
        final int id = view.getId();
        if (id == R.id.back) {
            this.finish();
        }
    }
}
