/*
 * Read-only offer record with six private fields, each exposed by a getter. Price and deposit are
 * kept as strings, so any arithmetic needs parsing by the caller.
 */
package com.wb.mdy.activity.businesscircle.model;

/**
 * 回收商报价: one recycler's offer on a recycling bill.
 */
public class OrderModel {
    private String id;
    private String companyName;
    private String price;
    private String deposit;
    private String createDate;
    /**
     * 物流单号
     */
    private String nu;

    public String getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPrice() {
        return price;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getNu() {
        return nu;
    }
}
