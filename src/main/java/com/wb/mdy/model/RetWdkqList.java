/*
 * Wraps one list of RetWdkqData days behind a single getter.
 */
package com.wb.mdy.model;

import java.util.List;

/**
 * My attendance days.
 */
public class RetWdkqList {
    private List<RetWdkqData> data;

    public List<RetWdkqData> getData() {
        return data;
    }
}
