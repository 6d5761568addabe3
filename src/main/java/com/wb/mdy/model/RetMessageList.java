/*
 * Wraps a reply: an int status, an info text and a payload of any type T, plus optional Strings
 * for an id, a store, a coupon, a share image and a time stamp. Callers should check status before
 * trusting message.
 */
package com.wb.mdy.model;

/**
 * Envelope of every server reply: status (0 failure, 2 password expired, 40015 session ended,
 * else success), the info text and the payload in message.
 */
public class RetMessageList<T> {
    private int status;
    private String info;
    /**
     * Because of Java type erasure, a reflection-based parser can fill message as the right T only
     * when the caller supplies the full generic type; otherwise it gets a generic structure or
     * stays null.
     */
    private T message;
    private String id;
    private String officeId;
    private String officeName;
    private String couponName;
    private String couponType;
    private String couponCount;
    private String shareImgUrl;
    /**
     * timeStamp is kept as a String, not as a number.
     */
    private String timeStamp;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public T getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getOfficeId() {
        return officeId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}
