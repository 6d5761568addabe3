/*
 * Holds one store's stock: its id and name, a total quantity and a list of item rows.
 */
package com.wb.mdy.model;

import java.util.List;

/**
 * 库存信息：一个门店的库存行
 */
public class RetKcxxData {
    private List<RetKcxxDataItem> items;
    private String officeId;
    private String officeName;
    /**
     * qty is stored as given and is not summed from items here, so the two can disagree.
     */
    private double qty;

    public List<RetKcxxDataItem> getItems() {
        return items;
    }

    public String getOfficeId() {
        return officeId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public double getQty() {
        return qty;
    }
}
