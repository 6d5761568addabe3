/*
 * Holds one plan row for a customer: the plan and customer ids, the customer's name and phone, a
 * status code with its display name, a plan date and a description, all as Strings behind getters.
 */
package com.wb.mdy.model;

public class RetDBData {
    private String planid;
    private String customerid;
    private String customername;
    private String customerphone;
    /**
     * status is the raw code and planStatusName its text, and both arrive in the same row.
     */
    private String status;
    private String planStatusName;
    private String planDate;
    private String description;

    public String getPlanid() {
        return planid;
    }

    public String getCustomerid() {
        return customerid;
    }

    public String getCustomername() {
        return customername;
    }

    public String getCustomerphone() {
        return customerphone;
    }

    public String getStatus() {
        return status;
    }

    public String getPlanStatusName() {
        return planStatusName;
    }

    public String getPlanDate() {
        return planDate;
    }

    public String getDescription() {
        return description;
    }
}
