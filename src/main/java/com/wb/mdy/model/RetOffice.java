/*
 * Pairs a store's id with its name; both are Strings read only through getters.
 */
package com.wb.mdy.model;

/**
 * 机构（门店）的编号与名称
 */
public class RetOffice {
    private String officeId;
    private String officeName;

    public String getOfficeId() {
        return officeId;
    }

    public String getOfficeName() {
        return officeName;
    }
}
