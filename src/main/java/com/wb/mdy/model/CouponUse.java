/*
 * Holds one coupon being written off, as read-only values: code, names and description, a validity
 * span and two use counters.
 */
package com.wb.mdy.model;

import java.io.Serializable;

/**
 * A coupon being written off, with its validity and remaining uses.
 */
public class CouponUse implements Serializable {
    private long beginDate;
    private String couponCode;
    private String couponDesc;
    private String couponName;
    private String couponTypeName;
    private long endDate;
    /**
     * surpNum and useNum are separate ints; neither is computed from the other here, so both come
     * as sent and an unsent one reads 0.
     */
    private int surpNum;
    private int useNum;

    public long getBeginDate() {
        return beginDate;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponTypeName() {
        return couponTypeName;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getSurpNum() {
        return surpNum;
    }

    public int getUseNum() {
        return useNum;
    }
}
