/*
 * Wraps one RetMyData profile in data, with a get/set pair.
 */
package com.wb.mdy.model;

public class RetMyList {
    private RetMyData data;

    public void setData(RetMyData data) {
        this.data = data;
    }

    public RetMyData getData() {
        return data;
    }
}
