/*
 * Holds one unit's name with its receivable and payable amounts as two separate doubles; no net
 * balance is computed here.
 */
package com.wb.mdy.model;

/**
 * 往来单位的应收、应付款
 */
public class RetYsyfxqData {
    private String unitsName;
    private double receivablePrice;
    private double payablePrice;

    public String getUnitsName() {
        return unitsName;
    }

    public double getReceivablePrice() {
        return receivablePrice;
    }

    public double getPayablePrice() {
        return payablePrice;
    }
}
