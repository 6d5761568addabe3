package com.wb.mdy.model;

import java.util.List;

/**
 * Fund balance of one store, or of one capital account in a store; a store row lists its accounts.
 */
public class PaymentOfficeItem {
    private String officeId;
    private String officeName;
    /**
     * bankrollPrice is a double and reads 0.0 when unset, so an unsent balance looks like a zero
     * balance.
     */
    private double bankrollPrice;
    private String paymentMode;
    private String paymentModeName;
    /**
     * The list holds the same type, so a store's accounts are PaymentOfficeItem rows. Code walking
     * it should treat a null list as having no children.
     */
    private List<PaymentOfficeItem> list;

    public String getOfficeId() {
        return officeId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public double getBankrollPrice() {
        return bankrollPrice;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getPaymentModeName() {
        return paymentModeName;
    }

    public List<PaymentOfficeItem> getList() {
        return list;
    }
}
