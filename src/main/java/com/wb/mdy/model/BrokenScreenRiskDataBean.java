/*
 * Holds one insured record in three groups: id and remarks, which have setters; six policy and
 * grade values that only have getters; and the customer, device and insured information fields,
 * which can be both read and written. Screens can fill the editable fields on the same instance
 * they read, so an edit shows up in any other holder of that object.
 */
package com.wb.mdy.model;

import java.util.List;

/**
 * A screen-break insurance record (insured item): id and remarks posted with an audit, and the
 * insured details that its screens show and edit.
 */
public class BrokenScreenRiskDataBean {
    private String id;
    private String remarks;
    /**
     * policyCode, companyName, companyLevel, userName, userLevel and insuranceName have no setter,
     * so they keep whatever value the object was filled with.
     */
    private String policyCode;
    private String companyName;
    /**
     * The two grade levels are floats, so a fraction such as 3.5 can be held.
     */
    private float companyLevel;
    private String userName;
    private float userLevel;
    private String insuranceName;
    private String customerName;
    private String customerPhone;
    private String nameSpec;
    private String color;
    private String imei;
    private String idNumber;
    private String address;
    private List<LstInsureInformationBean> lstInsureInformation;

    public void setId(String id) {
        this.id = id;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPolicyCode() {
        return policyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public float getCompanyLevel() {
        return companyLevel;
    }

    public String getUserName() {
        return userName;
    }

    public float getUserLevel() {
        return userLevel;
    }

    public String getInsuranceName() {
        return insuranceName;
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

    public String getNameSpec() {
        return nameSpec;
    }

    public void setNameSpec(String nameSpec) {
        this.nameSpec = nameSpec;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<LstInsureInformationBean> getLstInsureInformation() {
        return lstInsureInformation;
    }

    /**
     * Stores the list reference itself, so later changes to that list are seen through the getter
     * too.
     */
    public void setLstInsureInformation(List<LstInsureInformationBean> lstInsureInformation) {
        this.lstInsureInformation = lstInsureInformation;
    }

    public String getRemarks() {
        return remarks;
    }
}
