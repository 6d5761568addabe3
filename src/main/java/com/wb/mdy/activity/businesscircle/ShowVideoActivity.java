/*
 * Single-screen video player: the videoPath extra is parsed as a URI and given to a VideoView with
 * a MediaController attached, and playback starts at once. The back view finishes the activity.
 */
package com.wb.mdy.activity.businesscircle;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.wb.mdy.R;
import com.wb.mdy.activity.BaseActionBarActivity;

/**
 * Plays the video at the "videoPath" extra (the recycled phone's video) with playback controls.
 */
public class ShowVideoActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_video);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        VideoView video = (VideoView) findViewById(R.id.show_video);
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("videoPath")));
        // start() may come before the video is prepared; VideoView records the request and begins
        // playing once preparation completes.
        video.start();
    }
}
