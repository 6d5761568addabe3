// Stand-in for the Baidu Map SDK's CoordinateConverter: holds the coordinate and its source system.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    public enum CoordType {
        COMMON
    }

    private LatLng coord;
    private CoordType from;

    public CoordinateConverter coord(LatLng coord) {
        this.coord = coord;
        return this;
    }

    public CoordinateConverter from(CoordType from) {
        this.from = from;
        return this;
    }
}
