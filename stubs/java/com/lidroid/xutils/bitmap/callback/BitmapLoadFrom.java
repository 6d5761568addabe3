// Stand-in for xUtils 2's BitmapLoadFrom: where a loaded image came from.
package com.lidroid.xutils.bitmap.callback;

/**
 * xUtils also has MEMORY_CACHE; this stub never reports it.
 */
public enum BitmapLoadFrom {
    DISK_CACHE, URI
}
