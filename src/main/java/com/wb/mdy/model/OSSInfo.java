/*
 * Read-only configuration: storage access id and key, bucket, endpoint and host, a coupon id and
 * URL, and two display switches. The switches are strings rather than booleans, so callers compare
 * them with a flag value instead of testing truth. A missing switch reads as null.
 */
package com.wb.mdy.model;

/**
 * App configuration: file storage access and feature switches.
 */
public class OSSInfo {
    private String accessId;
    private String accessKey;
    private String bucket;
    private String couponId;
    private String couponUrl;
    private String endpoint;
    private String host;
    private String isShowScreensaver;
    private String isShowSecurity;

    public String getAccessId() {
        return accessId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getHost() {
        return host;
    }

    public String getIsShowScreensaver() {
        return isShowScreensaver;
    }

    public String getIsShowSecurity() {
        return isShowSecurity;
    }
}
