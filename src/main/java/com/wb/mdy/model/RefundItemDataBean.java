/*
 * Holds one customer's row of a refund: an avatar link, a nickname, the quantity as text and the
 * amount as a double, all read through getters only.
 */
package com.wb.mdy.model;

/**
 * One customer's share of a refund bill.
 */
public class RefundItemDataBean {
    private String headimgUrl;
    private String nickName;
    private String refundQty;
    private double refundPrice;

    public String getHeadimgUrl() {
        return headimgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRefundQty() {
        return refundQty;
    }

    public double getRefundPrice() {
        return refundPrice;
    }
}
