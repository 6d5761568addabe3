/*
 * Holds carousel image addresses, one per page; callers fill the list the getter returns.
 */
package com.wb.mdy.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播数据：每页一张图片的地址
 */
public class LoopData {
    private List<String> items = new ArrayList<String>();

    public List<String> getItems() {
        return items;
    }
}
