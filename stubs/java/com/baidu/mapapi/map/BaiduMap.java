// Stand-in for the Baidu Map SDK's BaiduMap: keeps overlays and the map status, draws nothing.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(null, 0);
    private OnMapStatusChangeListener listener;

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
    }

    /**
     * Applies the update at once and fires all three callbacks within this call, whereas the Baidu
     * SDK animates the change over time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        if (listener != null) {
            listener.onMapStatusChangeStart(status);
        }
        status = update.applyTo(status);
        if (listener != null) {
            listener.onMapStatusChange(status);
            listener.onMapStatusChangeFinish(status);
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }
}
