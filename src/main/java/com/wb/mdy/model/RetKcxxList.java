/*
 * Holds a list of RetKcxxData entries in data, exposed by one get/set pair.
 */
package com.wb.mdy.model;

import java.util.List;

public class RetKcxxList{
    private List<RetKcxxData> data;

    public void setData(List<RetKcxxData> data) {
        this.data = data;
    }

    public List<RetKcxxData> getData() {
        return data;
    }
}
