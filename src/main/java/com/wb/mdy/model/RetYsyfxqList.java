/*
 * Wraps RetYsyfxqData rows in one data list, which is null until setData is called.
 */
package com.wb.mdy.model;

import java.util.List;

public class RetYsyfxqList {
    private List<RetYsyfxqData> data;

    public void setData(List<RetYsyfxqData> data) {
        this.data = data;
    }
    public List<RetYsyfxqData> getData() {
        return data;
    }
}
