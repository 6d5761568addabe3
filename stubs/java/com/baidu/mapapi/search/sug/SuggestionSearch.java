// Stand-in for the Baidu Map SDK's SuggestionSearch (only declared as a field type).
package com.baidu.mapapi.search.sug;

public class SuggestionSearch {
}
