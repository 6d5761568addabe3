/*
 * Wraps one RetShfwQxData object, not a list, in data.
 */
package com.wb.mdy.model;

/**
 * 售后服务-删选条件列表
 */
public class RetShfwQxList {
    private RetShfwQxData data;

    public void setData(RetShfwQxData data) {
        this.data = data;
    }

    public RetShfwQxData getData() {
        return data;
    }
}
