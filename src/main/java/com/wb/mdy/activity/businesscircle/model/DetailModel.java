/*
 * Plain data holder of nineteen private String fields, each with a getter and setter and no other
 * logic. Nothing is computed, converted or checked, so every value comes back exactly as it was
 * set.
 */
package com.wb.mdy.activity.businesscircle.model;

/**
 * No constructor is declared, so the implicit no-argument one is used and all nineteen fields
 * start null.
 */
public class DetailModel {
    /**
     * Fields are in alphabetical order, and the accessor pairs below follow the same order, so a
     * new field belongs at its sorted place in both lists.
     */
    private String accountLogoutV;
    private String billId;
    private String callV;
    private String companyCode;
    /**
     * Dates are held as plain Strings; no parsing or format check happens in this class.
     */
    private String createDate;
    private String createId;
    private String createName;
    /**
     * Stored and returned unchanged; this class does no encoding or decoding of it.
     */
    private String encryptData;
    private String faceV;
    private String fingerprintRecognitionV;
    /**
     * id and billId are separate fields; nothing in this class links one to the other.
     */
    private String id;
    private String photographV;
    private String remarks;
    private String screenV;
    private String touchScreenV;
    private String updateDate;
    private String updateId;
    private String updateName;
    private String wifiAndBluetoothV;

    /**
     * Each getter returns the field as stored, or null when its setter was never called; setters
     * accept null and do no validation.
     */
    public String getAccountLogoutV() {
        return accountLogoutV;
    }

    public void setAccountLogoutV(String accountLogoutV) {
        this.accountLogoutV = accountLogoutV;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getCallV() {
        return callV;
    }

    public void setCallV(String callV) {
        this.callV = callV;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getEncryptData() {
        return encryptData;
    }

    public void setEncryptData(String encryptData) {
        this.encryptData = encryptData;
    }

    public String getFaceV() {
        return faceV;
    }

    public void setFaceV(String faceV) {
        this.faceV = faceV;
    }

    public String getFingerprintRecognitionV() {
        return fingerprintRecognitionV;
    }

    public void setFingerprintRecognitionV(String fingerprintRecognitionV) {
        this.fingerprintRecognitionV = fingerprintRecognitionV;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhotographV() {
        return photographV;
    }

    public void setPhotographV(String photographV) {
        this.photographV = photographV;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getScreenV() {
        return screenV;
    }

    public void setScreenV(String screenV) {
        this.screenV = screenV;
    }

    public String getTouchScreenV() {
        return touchScreenV;
    }

    public void setTouchScreenV(String touchScreenV) {
        this.touchScreenV = touchScreenV;
    }

    /**
     * The update fields mirror the create fields (date, id, name) and are set independently; no
     * setter here fills one from another.
     */
    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateId() {
        return updateId;
    }

    public void setUpdateId(String updateId) {
        this.updateId = updateId;
    }

    public String getUpdateName() {
        return updateName;
    }

    public void setUpdateName(String updateName) {
        this.updateName = updateName;
    }

    public String getWifiAndBluetoothV() {
        return wifiAndBluetoothV;
    }

    public void setWifiAndBluetoothV(String wifiAndBluetoothV) {
        this.wifiAndBluetoothV = wifiAndBluetoothV;
    }
}
