/*
 * Full-screen image viewer: the path extra goes straight to Glide, which loads it into the single
 * ImageView, and tapping the image finishes the activity.
 */
package com.wb.mdy.activity.businesscircle;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wb.mdy.R;
import com.wb.mdy.activity.BaseActionBarActivity;

/**
 * Shows the picture at the "path" extra over the whole screen; a tap closes it.
 */
public class ShowImgActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_img);
        ImageView image = (ImageView) findViewById(R.id.show_img);
        // Glide.with(this) ties the request to this activity's lifecycle, so loading stops when
        // the screen goes away.
        Glide.with(this).load(getIntent().getStringExtra("path")).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
