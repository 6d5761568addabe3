/*
 * Serializable record of one office's amounts: balance, reduce and today values as doubles, a long
 * businessPriceDate and a status string, with no computed or checked fields.
 */
package com.wb.mdy.model;

import java.io.Serializable;

public class BusinessVoluemItem implements Serializable{
    private String officeId;
    private String officeName;
    /**
     * Stored as a long with no conversion in this class; it is 0 when never set.
     */
    private long businessPriceDate;
    /**
     * The three amounts are independent: this class never derives balancePrice from todayPrice or
     * reducePrice.
     */
    private double balancePrice;
    private double reducePrice;
    private double todayPrice;
    /**
     * status is free text, and no value passed to the setter is checked.
     */
    private String status;

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public long getBusinessPriceDate() {
        return businessPriceDate;
    }

    public void setBusinessPriceDate(long businessPriceDate) {
        this.businessPriceDate = businessPriceDate;
    }

    public double getBalancePrice() {
        return balancePrice;
    }

    public void setBalancePrice(double balancePrice) {
        this.balancePrice = balancePrice;
    }

    public double getReducePrice() {
        return reducePrice;
    }

    public void setReducePrice(double reducePrice) {
        this.reducePrice = reducePrice;
    }

    public double getTodayPrice() {
        return todayPrice;
    }

    public void setTodayPrice(double todayPrice) {
        this.todayPrice = todayPrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
