/*
 * A settings menu with two rows: tapping either row opens its own screen, and the back label
 * closes this one.
 */
package com.wb.mdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wb.mdy.R;

/**
 * 我的-设置：新消息提醒、修改密码
 */
public class SettingMyActivity extends BaseActionBarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_my);
        TextView back = (TextView) findViewById(R.id.back);
        back.setText("设置");
        back.setOnClickListener(this);
        findViewById(R.id.xxtx_lay).setOnClickListener(this);
        findViewById(R.id.xgmm_lay).setOnClickListener(this);
    }

    /**
     * One listener serves all three views, dispatched by id. xxtx_lay starts
     * NewMessageReminderActicity and xgmm_lay starts MdyPwdActivity; neither is started for a
     * result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.xxtx_lay:
                startActivity(new Intent(this, NewMessageReminderActicity.class));
                break;
            case R.id.xgmm_lay:
                startActivity(new Intent(this, MdyPwdActivity.class));
                break;
        }
    }
}
