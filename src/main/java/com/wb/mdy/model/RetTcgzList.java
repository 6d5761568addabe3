/*
 * Holds one list of RetTcgzData rules, which stays null if never filled.
 */
package com.wb.mdy.model;

import java.util.List;

/**
 * Commission rules of goods.
 */
public class RetTcgzList {
    private List<RetTcgzData> data;

    public List<RetTcgzData> getData() {
        return data;
    }
}
