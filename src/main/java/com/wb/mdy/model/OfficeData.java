/*
 * Store choice for a filter list. The id and name are read-only, and officeCheck tracks selection,
 * starting false until setOfficeCheck is called.
 */
package com.wb.mdy.model;

/**
 * 库存信息筛选的门店
 */
public class OfficeData {
    private String officeId;
    private String officeName;
    private boolean officeCheck;

    public String getOfficeId() {
        return officeId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public boolean isOfficeCheck() {
        return officeCheck;
    }

    public void setOfficeCheck(boolean officeCheck) {
        this.officeCheck = officeCheck;
    }
}
