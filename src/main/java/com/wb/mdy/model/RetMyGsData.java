/*
 * Holds the company's address, logo path, name and phone as four Strings behind getters; nothing
 * here checks them.
 */
package com.wb.mdy.model;

/**
 * The profile of the company.
 */
public class RetMyGsData {
    private String address;
    private String logoPath;
    private String name;
    private String phone;

    public String getAddress() {
        return address;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
