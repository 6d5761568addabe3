package com.wb.mdy.model;

import java.util.List;

/**
 * Wages of one store's salespeople for the current month.
 */
public class RetYgglData {
    private String officeName;
    /**
     * curTime is a string, not a timestamp; items holds one entry per salesperson.
     */
    private String curTime;
    private List<RetYgglItem> items;

    public String getOfficeName() {
        return officeName;
    }

    public String getCurTime() {
        return curTime;
    }

    public List<RetYgglItem> getItems() {
        return items;
    }
}
