/*
 * Wraps RetYgkqData attendance rows in one data list, which is null until setData is called.
 */
package com.wb.mdy.model;

import java.util.List;

public class RetYgkqList {
    private List<RetYgkqData> data;

    public void setData(List<RetYgkqData> data) {
        this.data = data;
    }
    public List<RetYgkqData> getData() {
        return data;
    }
}
