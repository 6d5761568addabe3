/*
 * Holds a uid, a tree_name and a sales_price1 as Strings; the price is text and must be parsed
 * before arithmetic.
 */
package com.wb.mdy.model;

/**
 * 我的商品：分类或商品
 */
public class RetTypeData {
    private String uid;
    private String tree_name;
    private String sales_price1;

    public String getUid() {
        return uid;
    }

    public String getTree_name() {
        return tree_name;
    }

    public String getSales_price1() {
        return sales_price1;
    }
}
