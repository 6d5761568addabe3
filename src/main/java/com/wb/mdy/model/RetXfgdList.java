package com.wb.mdy.model;

import java.util.List;

/**
 * One page of the goods a customer bought, with the total count.
 */
public class RetXfgdList {
    private List<CustomerInfoItems> data;
    /**
     * total counts all rows, so it can exceed data's size.
     */
    private int total;

    public List<CustomerInfoItems> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
