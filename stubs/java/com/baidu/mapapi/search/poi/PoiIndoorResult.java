// Stand-in for the Baidu Map SDK's PoiIndoorResult; nothing here produces one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
