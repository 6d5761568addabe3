/*
 * Carries a customer's id, mobile and name, each with a getter and setter and null until set, so
 * one instance can be filled step by step and passed on as a Serializable value.
 */
package com.wb.mdy.model;

import java.io.Serializable;

public class CustomerBean implements Serializable {
    private String customerId;
    private String customerMobile;
    private String customerName;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
