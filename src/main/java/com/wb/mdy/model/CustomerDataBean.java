/*
 * Carries one customer row as read-only values, including a customer level, a status and a double
 * total price that reads 0.0 when not sent.
 */
package com.wb.mdy.model;

import java.io.Serializable;

public class CustomerDataBean implements Serializable {
    /**
     * uid with name and customerId with customerName are separate pairs; neither falls back to the
     * other, so one pair can be null while the other is set.
     */
    private String uid;
    private String name;
    private String customerId;
    private String customerName;
    private String mobile;
    private String status;
    private String customerLevel;
    private double totalPrice;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStatus() {
        return status;
    }

    public String getCustomerLevel() {
        return customerLevel;
    }

    public double getTotalPrice() {
        return totalPrice;
    }
}
