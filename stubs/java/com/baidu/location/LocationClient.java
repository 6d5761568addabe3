// Stand-in for the Baidu Location SDK's LocationClient: start() delivers the position a test set, else nothing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static double testLatitude;
    private static double testLongitude;
    private static String testAddr;
    private static boolean hasTestLocation;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** Sets the position every later start() delivers; there is no real positioning here. */
    public static void setTestLocation(double latitude, double longitude, String addr) {
        testLatitude = latitude;
        testLongitude = longitude;
        testAddr = addr;
        hasTestLocation = true;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Each start() queues one fix, none without setTestLocation and none once stop() has run. The
     * Baidu SDK instead locates the device and, with a scan span set, keeps reporting.
     */
    public void start() {
        started = true;
        if (!hasTestLocation) {
            return;
        }
        final BDLocation location = new BDLocation(testLatitude, testLongitude, option.isNeedAddress ? testAddr : null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
