/*
 * Holds one coupon applied to a goods line: its code, type and name, discount, points, order flag,
 * summary, total and a nested set of rules. Discount, summary and total have setters, so those
 * three can be recalculated after the object is filled, while the rest stay as read.
 */
package com.xys.libzxing.zxing.utils;

import java.io.Serializable;

/**
 * A coupon applied to a goods line, with its discount rules.
 */
public class UseCouponData implements Serializable {
    private String couponCode;
    private String couponType;
    private String couponTypeName;
    /**
     * The amounts are doubles, so sums of them can carry rounding error.
     */
    private double discountsPrice;
    private double integral;
    private String isOrder;
    /**
     * RulesBean is Serializable too, which Java serialization needs because this field is not
     * transient; the field is null until something fills it.
     */
    private RulesBean rules;
    private String summary;
    private double totalPrice;

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getCouponTypeName() {
        return couponTypeName;
    }

    public double getDiscountsPrice() {
        return discountsPrice;
    }

    public void setDiscountsPrice(double discountsPrice) {
        this.discountsPrice = discountsPrice;
    }

    public double getIntegral() {
        return integral;
    }

    public String getIsOrder() {
        return isOrder;
    }

    public RulesBean getRules() {
        return rules;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Holds the coupon's price range, the cap on what it may deduct and a surplus amount, all
     * read-only doubles.
     */
    public static class RulesBean implements Serializable {
        private double surplusAmount;
        private double termsPriceMin;
        private double termsDeductMax;
        private double termsPriceMax;

        public double getSurplusAmount() {
            return surplusAmount;
        }

        public double getTermsPriceMin() {
            return termsPriceMin;
        }

        public double getTermsDeductMax() {
            return termsDeductMax;
        }

        public double getTermsPriceMax() {
            return termsPriceMax;
        }
    }
}
