/*
 * Shows the app name with the version name read from the package; tapping the back title closes
 * the screen.
 */
package com.wb.mdy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cs.framework.core.AppManager;
import com.wb.mdy.R;

/**
 * 关于我们：应用名称与版本号
 */
public class AboutUsActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // The back text view also serves as the title, so it gets the screen name.
        TextView back = (TextView) findViewById(R.id.back);
        back.setText("关于我们");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " V" + AppManager.getAppVerStr());
    }
}
