/*
 * Wraps RetYsyfData rows in one data list. getData returns the stored list itself.
 */
package com.wb.mdy.model;

import java.util.List;

public class RetYsyfList {
    private List<RetYsyfData> data;

    public void setData(List<RetYsyfData> data) {
        this.data = data;
    }
    public List<RetYsyfData> getData() {
        return data;
    }
}
