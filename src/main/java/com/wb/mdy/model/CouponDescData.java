/*
 * Carries one coupon deduction record as read-only values: the retail bill it was used on by id
 * and code, the coupon and goods type, the customer, the amount deducted and a balance figure.
 */
package com.wb.mdy.model;

/**
 * 卡券抵扣明细：一张卡券在一张零售单上的抵扣
 */
public class CouponDescData {
    private String soldId;
    private String soldCode;
    private String couponCode;
    private String couponType;
    private String goodsType;
    private String customerName;
    private String customerMobile;
    /**
     * Both amounts are doubles and read 0.0 when not sent.
     */
    private double discountsPrice;
    private double tempBalance;
    /**
     * createDate is a long, so an unset value reads 0.
     */
    private long createDate;

    public String getSoldId() {
        return soldId;
    }

    public String getSoldCode() {
        return soldCode;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public double getDiscountsPrice() {
        return discountsPrice;
    }

    public double getTempBalance() {
        return tempBalance;
    }

    public long getCreateDate() {
        return createDate;
    }
}
