/*
 * Wraps one RetMyGsData object in data, with a get/set pair.
 */
package com.wb.mdy.model;

public class RetMyGsList {
    private RetMyGsData data;

    public void setData(RetMyGsData data) {
        this.data = data;
    }

    public RetMyGsData getData() {
        return data;
    }
}
