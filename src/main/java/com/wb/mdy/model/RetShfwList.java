package com.wb.mdy.model;

import java.util.List;

/**
 * Pairs a list of RetShfwData rows with a separate int total.
 */
public class RetShfwList {
    private List<RetShfwData> data;
    private int total;

    public List<RetShfwData> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
