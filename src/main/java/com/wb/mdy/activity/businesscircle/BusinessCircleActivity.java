/*
 * Builds the business-circle grid with a single cell, 手机回收 with its phone icon, and opens the
 * phone-recycling screen when that cell is tapped. The activity itself is the grid's click
 * listener.
 */
package com.wb.mdy.activity.businesscircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.wb.mdy.R;
import com.wb.mdy.activity.BaseActionBarActivity;
import com.wb.mdy.activity.businesscircle.adapter.BusinessCircleAdapter;

import java.util.Collections;

/**
 * 生意圈（主页第三个标签）：功能格，目前有手机回收
 */
public class BusinessCircleActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_circle);
        GridView grid = (GridView) findViewById(R.id.business_circle_grid);
        BusinessCircleAdapter adapter = new BusinessCircleAdapter(this);
        // Names and icons go in as two parallel one-element lists. The click check below compares
        // against the same literal, so renaming the cell here means changing it there too.
        adapter.setNames(Collections.singletonList("手机回收"), Collections.singletonList(R.drawable.ppia_img_phone_true));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ("手机回收".equals(parent.getAdapter().getItem(position))) {
            startActivity(new Intent(this, MobileRecyclingActivity.class));
        }
    }
}
