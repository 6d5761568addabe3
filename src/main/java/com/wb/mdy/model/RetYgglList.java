/*
 * Wraps a list of RetYgglData rows under a single data property, which is null until setData runs.
 */
package com.wb.mdy.model;

import java.util.List;

public class RetYgglList {
    private List<RetYgglData> data;

    public void setData(List<RetYgglData> data) {
        this.data = data;
    }
    public List<RetYgglData> getData() {
        return data;
    }
}
