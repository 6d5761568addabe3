/*
 * Serializable record of a trading partner with receivable and payable balances, contact fields, a
 * parent link and two check flags. Callers can change id, name, type, isLeaf, delFlag, both
 * balances and both flags through setters. Address, contact, mobile, telephone, parentId,
 * parentName and remarks have getters only, so they keep whatever binding put there.
 */
package com.wb.mdy.model;

import java.io.Serializable;

/**
 * A trading partner with its receivable and payable balances.
 */
public class UnitsData implements Serializable {
    /**
     * Both balances are doubles, so totals over many partners carry floating-point rounding.
     */
    private double accountsPayable;
    private String address;
    /**
     * checked and hasChildrenChecked are UI flags that nothing in the class derives from other
     * fields; only their setters change them.
     */
    private boolean checked;
    private String contact;
    /**
     * delFlag and isLeaf are Strings, so flag values are compared as text.
     */
    private String delFlag;
    private boolean hasChildrenChecked;
    private String id;
    private String isLeaf;
    private String mobile;
    private String name;
    /**
     * With no setter, the parent link can only come from binding, not from callers.
     */
    private String parentId;
    private String parentName;
    private double receivables;
    private String remarks;
    private String telephone;
    private String type;

    public double getAccountsPayable() {
        return accountsPayable;
    }

    public void setAccountsPayable(double accountsPayable) {
        this.accountsPayable = accountsPayable;
    }

    public String getAddress() {
        return address;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getContact() {
        return contact;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public boolean isHasChildrenChecked() {
        return hasChildrenChecked;
    }

    public void setHasChildrenChecked(boolean hasChildrenChecked) {
        this.hasChildrenChecked = hasChildrenChecked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(String isLeaf) {
        this.isLeaf = isLeaf;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public double getReceivables() {
        return receivables;
    }

    public void setReceivables(double receivables) {
        this.receivables = receivables;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
