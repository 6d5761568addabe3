package com.wb.mdy.model;

import java.util.List;

/**
 * Commission lines of a salesperson.
 */
public class RetTcList {
    /**
     * One RetTcData per commission line; null when the reply omits it.
     */
    private List<RetTcData> data;

    public List<RetTcData> getData() {
        return data;
    }
}
