/*
 * Holds a group's uid and tree_name, the same two keys RetTypeData has, but with no price.
 */
package com.wb.mdy.model;

/**
 * 我的商品：分组
 */
public class RetWdspType {
    private String uid;
    private String tree_name;

    public String getUid() {
        return uid;
    }

    public String getTree_name() {
        return tree_name;
    }
}
