/*
 * Read-only record of one quantity change on a bill. It holds the bill code, customer name and
 * mobile, the change type with its amount, the remaining quantity, remarks, and who created and
 * confirmed it and when. Every value is a string, quantities and dates included, so parse restQty
 * and changeQty before any sum. With no setters, fields stay null unless filled by reflection.
 */
package com.wb.mdy.model;

public class IntegralData {
    private String billCode;
    private String customerName;
    private String customerMobile;
    private String restQty;
    private String changeTypeName;
    private String changeQty;
    private String remarks;
    private String createName;
    private String createDate;
    private String confirmName;
    private String confirmDate;

    public String getBillCode() {
        return billCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public String getRestQty() {
        return restQty;
    }

    public String getChangeTypeName() {
        return changeTypeName;
    }

    public String getChangeQty() {
        return changeQty;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCreateName() {
        return createName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getConfirmName() {
        return confirmName;
    }

    public String getConfirmDate() {
        return confirmDate;
    }
}
