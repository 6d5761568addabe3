/*
 * Sets mall_order_desc_activity as the screen's content after the base class's onCreate; nothing
 * else is loaded, bound or handled here.
 */
package com.wb.mdy.activity;

import android.os.Bundle;

import com.wb.mdy.R;

/**
 * @describe 商城---订单详情页面
 */
public class MallOrderDescActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_order_desc_activity);
    }
}
