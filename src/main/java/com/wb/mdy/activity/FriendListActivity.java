/*
 * Shows a screen whose only content is the de_ui_list_test layout, with no further setup.
 */
package com.wb.mdy.activity;

import android.os.Bundle;

import com.wb.mdy.R;

public class FriendListActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.de_ui_list_test);
    }
}
