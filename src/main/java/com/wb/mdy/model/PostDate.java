/*
 * Every accessor is a setter, so callers fill only the filters they need and the rest stay null.
 * No method in this class reads the values back. The dates are stored as given, with no check on
 * their order or format.
 */
package com.wb.mdy.model;

import java.io.Serializable;

/**
 * Filter of the after-sale list, posted as JSON: stage tab, store, customer, goods, IMEI and date range.
 */
public class PostDate implements Serializable {
    private String afterDate;
    private String beforeDate;
    private String customerId;
    private String goodsId;
    private String imei;
    private String officeId;
    private String stageStatus;

    public void setAfterDate(String afterDate) {
        this.afterDate = afterDate;
    }

    public void setBeforeDate(String beforeDate) {
        this.beforeDate = beforeDate;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public void setStageStatus(String stageStatus) {
        this.stageStatus = stageStatus;
    }
}
