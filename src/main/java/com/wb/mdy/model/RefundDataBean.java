/*
 * Holds a refund bill as read-only state: a goods name-spec, quantity and total price, the number
 * of customers, a list of RefundItemDataBean rows, the store, and the creator and confirmer with
 * their dates. There are no setters and no constructor, so the fields can be filled only by
 * reflection, and a mapper that works by name needs these exact field names.
 */
package com.wb.mdy.model;

import java.util.List;

/**
 * A refund bill of one goods item, with the customers refunded.
 */
public class RefundDataBean {
    private String nameSpec;
    /**
     * goodsQty and customerNum are Strings, so they must be parsed before any arithmetic.
     */
    private String goodsQty;
    private double totalPrice;
    private String customerNum;
    private List<RefundItemDataBean> items;
    private String officeName;
    private String createName;
    /**
     * createDate is a long but confirmDate is a String, so the two dates must be formatted
     * differently.
     */
    private long createDate;
    private String confirmer;
    private String confirmDate;

    public String getNameSpec() {
        return nameSpec;
    }

    public String getGoodsQty() {
        return goodsQty;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getCustomerNum() {
        return customerNum;
    }

    public List<RefundItemDataBean> getItems() {
        return items;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getCreateName() {
        return createName;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getConfirmer() {
        return confirmer;
    }

    public String getConfirmDate() {
        return confirmDate;
    }
}
