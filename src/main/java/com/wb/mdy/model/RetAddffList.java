/*
 * Wraps a single RetAddffData, not a list; getData returns null until setData runs.
 */
package com.wb.mdy.model;

import java.io.Serializable;

public class RetAddffList implements Serializable {
    private RetAddffData data;

    public void setData(RetAddffData data) {
        this.data = data;
    }

    public RetAddffData getData() {
        return data;
    }
}
