/*
 * Serializable, read-only store details: id, the receipt text smallTicket, address and phone. All
 * are strings and stay null unless filled, so printing code has to handle null.
 */
package com.wb.mdy.model;

import java.io.Serializable;

/**
 * The store details printed on receipts.
 */
public class OfficeInfo implements Serializable {
    private String id;
    private String smallTicket;
    private String address;
    private String phone;

    public String getId() {
        return id;
    }

    public String getSmallTicket() {
        return smallTicket;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }
}
