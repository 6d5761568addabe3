/*
 * Wraps one RetKcxxData object, not a list, in data.
 */
package com.wb.mdy.model;

/**
 * 库存信息-品牌
 */

public class RetKcxxPpList{
    private RetKcxxData data;

    public void setData(RetKcxxData data) {
        this.data = data;
    }

    public RetKcxxData getData() {
        return data;
    }
}
