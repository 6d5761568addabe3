/*
 * Holds one after-sale case as plain fields with getters. Only the customer id, name and phone,
 * the case id and points have setters, so these are the only values this class lets callers
 * change. Being Serializable, an instance can travel in an Intent extra or a Bundle.
 */
package com.wb.mdy.model;

import java.io.Serializable;

/**
 * One after-sale case in the after-sale list: customer, device, fault and the stage it has reached.
 */
public class AfterServiceListData implements Serializable {
    /**
     * Flags and statuses are strings here, so checks against them compare text, not booleans.
     */
    private String backFlag;
    private String bug;
    /**
     * Dates are plain long numbers; formatting them is left to the code that shows them.
     */
    private long createDate;
    private String createId;
    private String customerId;
    private String customerName;
    private String customerPhone;
    private String id;
    private String imei;
    private String isAllot;
    /**
     * nameSpecColor is a single string; this class does not split it into parts.
     */
    private String nameSpecColor;
    private String officeId;
    private String officeName;
    /**
     * An int that defaults to 0 when never set.
     */
    private int points;
    private String processType;
    private long receiveDate;
    private String recoilFlag;
    private String serviceTypeName;
    /**
     * stageStatus and stageStatusName are separate fields, and this class does not keep them in
     * step.
     */
    private String stageStatus;
    private String stageStatusName;
    private String status;

    public String getBackFlag() {
        return backFlag;
    }

    public String getBug() {
        return bug;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getCreateId() {
        return createId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImei() {
        return imei;
    }

    public String getIsAllot() {
        return isAllot;
    }

    public String getNameSpecColor() {
        return nameSpecColor;
    }

    public String getOfficeId() {
        return officeId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getProcessType() {
        return processType;
    }

    public long getReceiveDate() {
        return receiveDate;
    }

    public String getRecoilFlag() {
        return recoilFlag;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public String getStageStatus() {
        return stageStatus;
    }

    public String getStageStatusName() {
        return stageStatusName;
    }

    public String getStatus() {
        return status;
    }
}
