/*
 * Keeps one shared MediaPlayer and plays a video file on a surface in a loop, replacing whatever
 * played before.
 */
package com.wb.mdy.jmessage.utils.takevideo.camera;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

/**
 * Plays a recorded video in a loop on a surface.
 */
public class MediaPlayerManager {

    private static MediaPlayerManager instance;
    private MediaPlayer player;

    private MediaPlayerManager() {
    }

    public static synchronized MediaPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public void playMedia(Surface surface, String path) {
        stopMedia();
        player = new MediaPlayer();
        try {
            player.setSurface(surface);
            player.setDataSource(path);
            player.setLooping(true);
            // prepareAsync returns at once; playback starts only when this listener reports the
            // player ready.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (IOException e) {
            // On a bad path the player stays assigned but unprepared until stopMedia releases it.
            e.printStackTrace();
        }
    }

    public void stopMedia() {
        if (player != null) {
            player.release();
            // Nulled after release, so a second stopMedia call does nothing.
            player = null;
        }
    }
}
