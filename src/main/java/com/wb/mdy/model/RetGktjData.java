/*
 * Holds one statistics row: the handler, a count stored as a double, and the store name.
 */
package com.wb.mdy.model;

/**
 * 客户统计的一行：经手人、统计数量与门店
 */
public class RetGktjData {
    private String saler;
    private double statisticsQty;
    private String officeName;

    public String getSaler() {
        return saler;
    }

    public double getStatisticsQty() {
        return statisticsQty;
    }

    public String getOfficeName() {
        return officeName;
    }
}
