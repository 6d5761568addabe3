/*
 * Holds an insured item for a claim. The policy code, name-spec, serial and insurance name can
 * only be read. The id can only be written, and the bug type, remarks and two lists can be both
 * read and written, so these are the fields that can change after the object is filled.
 */
package com.wb.mdy.model;

import java.util.List;

/**
 * 碎屏险理赔: the insured item a claim is filed on, with its files and addresses; bugType "in" or "out".
 */
public class ScreenBreakingRiskRepairData {
    /**
     * id has a setter but no getter, so its value cannot be read back through this class.
     */
    private String id;
    private String policyCode;
    private String nameSpec;
    private String imei;
    private String insuranceName;
    /**
     * bugType is compared as text, so the exact "in" or "out" spelling matters.
     */
    private String bugType;
    private String remarks;
    /**
     * Both lists are replaced whole by their setters, and each stays null until it is set or
     * filled.
     */
    private List<LstInsureInformationBean> lstInsureInformation;
    /**
     * lstInsuranceClaimsBean starts with a lowercase letter and must be referred to by that exact
     * name.
     */
    private List<lstInsuranceClaimsBean> lstInsuranceClaims;

    public void setId(String id) {
        this.id = id;
    }

    public String getPolicyCode() {
        return policyCode;
    }

    public String getNameSpec() {
        return nameSpec;
    }

    public String getImei() {
        return imei;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public String getBugType() {
        return bugType;
    }

    public void setBugType(String bugType) {
        this.bugType = bugType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<LstInsureInformationBean> getLstInsureInformation() {
        return lstInsureInformation;
    }

    public void setLstInsureInformation(List<LstInsureInformationBean> lstInsureInformation) {
        this.lstInsureInformation = lstInsureInformation;
    }

    public List<lstInsuranceClaimsBean> getLstInsuranceClaims() {
        return lstInsuranceClaims;
    }

    public void setLstInsuranceClaims(List<lstInsuranceClaimsBean> lstInsuranceClaims) {
        this.lstInsuranceClaims = lstInsuranceClaims;
    }
}
