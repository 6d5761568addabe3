/*
 * Holds one payment line of a bill; being Serializable, it can travel in an Intent or a Bundle.
 * The amount, flag number, payment mode and name, remarks and showAll have setters, while
 * orderTradeId, tradeStatus and isDel can only be read.
 */
package com.wb.mdy.model;

import java.io.Serializable;

/**
 * A payment line of a bill: amount, payment mode and trade state.
 */
public class BiItemsBean implements Serializable {
    /**
     * The amount is a string, so it must be parsed before any arithmetic and may not be numeric.
     */
    private String bankrollPrice;
    private String flagnum;
    private String orderTradeId;
    private String paymentMode;
    private String paymentModeName;
    private String remarks;
    /**
     * The only boolean field; it defaults to false.
     */
    private boolean showAll;
    private String tradeStatus;
    /**
     * isDel is a string, not a boolean, so checks compare its text.
     */
    private String isDel;

    public String getBankrollPrice() {
        return bankrollPrice;
    }

    public void setBankrollPrice(String bankrollPrice) {
        this.bankrollPrice = bankrollPrice;
    }

    public String getFlagnum() {
        return flagnum;
    }

    public void setFlagnum(String flagnum) {
        this.flagnum = flagnum;
    }

    public String getOrderTradeId() {
        return orderTradeId;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentModeName() {
        return paymentModeName;
    }

    public void setPaymentModeName(String paymentModeName) {
        this.paymentModeName = paymentModeName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public String getIsDel() {
        return isDel;
    }
}
