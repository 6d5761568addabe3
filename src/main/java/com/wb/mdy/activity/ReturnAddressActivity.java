/*
 * Shows the return address screen by setting its layout after the base activity's own setup.
 */
package com.wb.mdy.activity;

import android.os.Bundle;

import com.wb.mdy.R;

public class ReturnAddressActivity extends BaseActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.return_address);
    }
}
