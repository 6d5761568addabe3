package com.wb.mdy.model;

import java.io.Serializable;

/**
 * 理赔地址: a mailing address of a claim. addrType tells the repair point, the return address
 * ("back") and the sender ("mailing") apart; defaultFlag "T" marks the default address.
 */
public class lstInsuranceClaimsBean implements Serializable {
    /**
     * Serializable with String fields only, so a record serializes as is.
     */
    private String id;
    private String name;
    private String phone;
    private String areaCode;
    private String address;
    /**
     * addrType can be set but has no getter, so here it is only sent, never read back.
     */
    private String addrType;
    /**
     * defaultFlag is a String; test it with "T".equals(defaultFlag), which also handles null.
     */
    private String defaultFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }
}
