/*
 * Has the same status, info and message fields as RetMessageList, but with message fixed to a list
 * of RetWdspType, so status must be checked here as well.
 */
package com.wb.mdy.model;

import java.util.List;

/**
 * 我的商品：左侧分组
 */
public class RetWdspList {
    private int status;
    private String info;
    private List<RetWdspType> message;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public List<RetWdspType> getMessage() {
        return message;
    }
}
