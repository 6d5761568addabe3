/*
 * Wraps a list of RetJyqkData report entries in one data field, exposed by a single get/set pair.
 */
package com.wb.mdy.model;

import java.io.Serializable;
import java.util.List;

/**
 * 经营情况汇总表
 */
public class RetJyqkList implements Serializable {
    private List<RetJyqkData> data;

    public void setData(List<RetJyqkData> data) {
        this.data = data;
    }

    public List<RetJyqkData> getData() {
        return data;
    }
}
