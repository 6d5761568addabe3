/*
 * Holds one line of a money bill. billCode and billId refer back to a bill, costPrice is a
 * primitive double that reads 0.0 when unfilled, and paired code and name strings hold the account
 * type and the receive mode. Some members can only be written (id, paymentId, billType) and some
 * only read (orderTradeId, tradeStatus).
 */
package com.wb.mdy.model;

import java.io.Serializable;

/**
 * A line of a payment, receipt or fund transfer bill.
 */
public class PayMentItemsBean implements Serializable {
    /**
     * Set per line by the caller; nothing here checks that they match the bill holding this line.
     */
    private String billCode;
    private String billId;
    private String billType;
    /**
     * A double rather than text, so a missing amount cannot be told apart from 0.0.
     */
    private double costPrice;
    private String flagnum;
    private String id;
    /**
     * Code and display name are set separately; nothing keeps them consistent, so set both
     * together.
     */
    private String paymentAccountType;
    private String paymentAccountTypeName;
    private String paymentId;
    private String receiptInfo;
    /**
     * Same code and name pairing as the account type above, with no check linking the two.
     */
    private String receiveMode;
    private String receiveModeName;
    private String remarks;
    /**
     * Both have only getters, so they stay null unless filled from outside these methods.
     */
    private String orderTradeId;
    private String tradeStatus;

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    /**
     * Write-only here; no getter reads billType back.
     */
    public void setBillType(String billType) {
        this.billType = billType;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public String getFlagnum() {
        return flagnum;
    }

    public void setFlagnum(String flagnum) {
        this.flagnum = flagnum;
    }

    /**
     * The line id has a setter but no getter in this class.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getPaymentAccountType() {
        return paymentAccountType;
    }

    public void setPaymentAccountType(String paymentAccountType) {
        this.paymentAccountType = paymentAccountType;
    }

    public String getPaymentAccountTypeName() {
        return paymentAccountTypeName;
    }

    public void setPaymentAccountTypeName(String paymentAccountTypeName) {
        this.paymentAccountTypeName = paymentAccountTypeName;
    }

    /**
     * Write-only, like setId and setBillType.
     */
    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getReceiptInfo() {
        return receiptInfo;
    }

    public void setReceiptInfo(String receiptInfo) {
        this.receiptInfo = receiptInfo;
    }

    public String getReceiveMode() {
        return receiveMode;
    }

    public void setReceiveMode(String receiveMode) {
        this.receiveMode = receiveMode;
    }

    public String getReceiveModeName() {
        return receiveModeName;
    }

    public void setReceiveModeName(String receiveModeName) {
        this.receiveModeName = receiveModeName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getOrderTradeId() {
        return orderTradeId;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }
}
