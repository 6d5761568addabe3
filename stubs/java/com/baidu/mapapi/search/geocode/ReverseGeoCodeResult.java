// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult: with no map data here, never an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    ReverseGeoCodeResult() {
        error = ERRORNO.RESULT_NOT_FOUND;
    }

    public String getAddress() {
        return null;
    }
}
