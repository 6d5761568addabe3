/*
 * Gives scan feedback by playing a 200 ms beep on the music stream and vibrating for the same
 * length of time. The tone generator is created on first use and released by close; a beep after
 * close creates a new one.
 */
package com.xys.libzxing.zxing.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 扫到码时响一声并振动
 */
public class BeepManager {

    private static final int DURATION_MS = 200;

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
        // Points the hardware volume keys at the music stream while this activity is in front, so
        // they adjust the beep's loudness.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, DURATION_MS);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Without the service there is no vibration, but the beep has already started.
        if (vibrator != null) {
            vibrator.vibrate(DURATION_MS);
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
