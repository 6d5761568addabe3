/*
 * Holds one pair of String key and value, read through getters only.
 */
package com.wb.mdy.model;

public class RetColorItems {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
