/*
 * Pairs a list of CustomerData rows with a separate int total.
 */
package com.wb.mdy.model;

import java.util.List;

public class RetKxList {
    private List<CustomerData> data;
    private int total;

    public List<CustomerData> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
