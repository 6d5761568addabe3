package com.wb.mdy.model;

import java.util.List;

/**
 * One page of search hits with the total count.
 */
public class RetRearchList {
    private List<RetRearchData> data;
    /**
     * total can exceed data.size(), since data holds only one page.
     */
    private int total;

    public List<RetRearchData> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
