package com.wb.mdy.model;

import java.util.List;

/**
 * Past months' wages of an employee.
 */
public class RetGzwnList {
    /**
     * One RetGzwnData per past month; null when the payload omits it.
     */
    private List<RetGzwnData> data;

    public List<RetGzwnData> getData() {
        return data;
    }
}
