/*
 * Holds the values of one order record or order query as plain strings. Each getter and setter
 * only returns or assigns its field, with no conversion or validation. The one derived value is
 * getNameSpec, which joins goodsName and specLabel into a display label. The class is Serializable
 * but declares no serialVersionUID, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field therefore changes it, and a stream written under the old shape will fail to
 * deserialize.
 */
package com.wb.mdy.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Every field is a String, including prices, points and dates, so any numeric parsing, formatting
 * or comparison happens in the code that reads them. A field that was never set comes back as null
 * from its getter.
 */
public class OrderPostData implements Serializable {
    private String id;
    private String customerId;
    private String customerName;
    private String customerPhone;
    /**
     * salesTypes and salesType are separate fields with separate accessors, and writing one never
     * changes the other.
     */
    private String salesTypes;
    /**
     * spec is stored but getNameSpec ignores it and reads specLabel instead, so setting only spec
     * leaves the label without a specification part.
     */
    private String spec;
    private String goodsName;
    private String receiptCode;
    private String confirmId;
    private String confirmDate;
    private String actionType;
    /**
     * confirmDate, confirmDate1 and confirmDate2, and likewise createDate, createDate1 and
     * createDate2, are independent strings. The class keeps no relation between them, such as one
     * lying before another.
     */
    private String confirmDate1;
    private String createName;
    private String couponName;
    private String year;
    private String warehouseId;
    private String warehouseName;
    /**
     * goodsIds, goodsTypeIds and createIds are each held as one string, and the class does no
     * splitting or joining of their contents.
     */
    private String goodsIds;
    private String goodsType;
    private String salesType;
    private String createId;
    private String billType;
    private String billCode;
    private String receiptBillCode;
    private String receiptType;
    private String createDate;
    private String officeId;
    /**
     * officeIdTagName, goodsIdsTagName and createIdTagName sit beside officeId, goodsIds and
     * createIds but are set on their own, so changing an id does not refresh its tag name.
     */
    private String officeIdTagName;
    private String dealingsUnitsId;
    private String goodsTypeIds;
    private String couponId;
    /**
     * recoilFlag is kept as a String rather than a boolean, so whoever sets and reads it decides
     * what its values mean.
     */
    private String recoilFlag;
    private String createDate1;
    private String officeName;
    private String createDate2;
    private String confirmDate2;
    private String confirmName;
    private String endPoint;
    /**
     * The range bounds startPrice/endPrice, startSumPrice/endSumPrice and startPoint/endPoint are
     * stored exactly as given. Nothing checks that start is not above end or that either is
     * numeric, so an empty or reversed range reaches whatever consumes this object unchanged.
     */
    private String endSumPrice;
    private String goodsIdsTagName;
    private String startSumPrice;
    private String createIds;
    /**
     * status is a free string, and the class defines no allowed values for it.
     */
    private String status;
    private String startPrice;
    private String endPrice;
    private String startPoint;
    private String specLabel;

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getSpecLabel() {
        return specLabel;
    }

    public void setSpecLabel(String specLabel) {
        this.specLabel = specLabel;
    }

    /**
     * Starts from an empty string and takes goodsName when TextUtils.isEmpty says it is neither
     * null nor empty. It then appends two spaces and specLabel when specLabel is non-empty. For
     * goodsName "Cable" and specLabel "1m" the result is "Cable  1m". With goodsName null it is "
     * 1m", with two leading spaces. With both null or empty it is "", never null.
     */
    public String getNameSpec() {
        String name = "";
        if (!TextUtils.isEmpty(goodsName)) {
            name=goodsName;
        }
        if (!TextUtils.isEmpty(specLabel)) {
            // The two-space separator is added only together with specLabel, so a goodsName with
            // no specLabel comes back with no trailing spaces.
            name=name+"  "+specLabel;
        }

        return name;
    }

    public String getSalesTypes() {
        return salesTypes;
    }

    public void setSalesTypes(String salesTypes) {
        this.salesTypes = salesTypes;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCreateDate1() {
        return createDate1;
    }

    public void setCreateDate1(String createDate1) {
        this.createDate1 = createDate1;
    }


    public String getConfirmDate1() {
        return confirmDate1;
    }

    public void setConfirmDate1(String confirmDate1) {
        this.confirmDate1 = confirmDate1;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getDealingsUnitsName() {
        return dealingsUnitsName;
    }

    public void setDealingsUnitsName(String dealingsUnitsName) {
        this.dealingsUnitsName = dealingsUnitsName;
    }

    /**
     * Its position among the methods changes nothing at run time, because Java resolves fields by
     * class rather than by textual order. Like the other fields it is null until its setter runs.
     */
    private String dealingsUnitsName;

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getRecoilFlag() {
        return recoilFlag;
    }

    public void setRecoilFlag(String recoilFlag) {
        this.recoilFlag = recoilFlag;
    }

    public String getReceiptBillCode() {
        return receiptBillCode;
    }

    public void setReceiptBillCode(String receiptBillCode) {
        this.receiptBillCode = receiptBillCode;
    }

    public String getConfirmName() {
        return confirmName;
    }

    public void setConfirmName(String confirmName) {
        this.confirmName = confirmName;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getSalesType() {
        return salesType;
    }

    public void setSalesType(String salesType) {
        this.salesType = salesType;
    }

    public String getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(String receiptType) {
        this.receiptType = receiptType;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getReceiptCode() {
        return receiptCode;
    }

    public void setReceiptCode(String receiptCode) {
        this.receiptCode = receiptCode;
    }

    public String getCreateIds() {
        return createIds;
    }

    public void setCreateIds(String createIds) {
        this.createIds = createIds;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getDealingsUnitsId() {
        return dealingsUnitsId;
    }

    public void setDealingsUnitsId(String dealingsUnitsId) {
        this.dealingsUnitsId = dealingsUnitsId;
    }

    public String getGoodsTypeIds() {
        return goodsTypeIds;
    }

    public void setGoodsTypeIds(String goodsTypeIds) {
        this.goodsTypeIds = goodsTypeIds;
    }

    public String getGoodsIds() {
        return goodsIds;
    }

    public void setGoodsIds(String goodsIds) {
        this.goodsIds = goodsIds;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getConfirmId() {
        return confirmId;
    }

    public void setConfirmId(String confirmId) {
        this.confirmId = confirmId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDate2() {
        return createDate2;
    }

    public void setCreateDate2(String createDate2) {
        this.createDate2 = createDate2;
    }

    public String getConfirmDate() {
        return confirmDate;
    }

    public void setConfirmDate(String confirmDate) {
        this.confirmDate = confirmDate;
    }

    public String getConfirmDate2() {
        return confirmDate2;
    }

    public void setConfirmDate2(String confirmDate2) {
        this.confirmDate2 = confirmDate2;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public String getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(String endPrice) {
        this.endPrice = endPrice;
    }

    public String getStartSumPrice() {
        return startSumPrice;
    }

    public void setStartSumPrice(String startSumPrice) {
        this.startSumPrice = startSumPrice;
    }

    public String getEndSumPrice() {
        return endSumPrice;
    }

    public void setEndSumPrice(String endSumPrice) {
        this.endSumPrice = endSumPrice;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getGoodsIdsTagName() {
        return goodsIdsTagName;
    }

    public void setGoodsIdsTagName(String goodsIdsTagName) {
        this.goodsIdsTagName = goodsIdsTagName;
    }

    public String getOfficeIdTagName() {
        return officeIdTagName;
    }

    public void setOfficeIdTagName(String officeIdTagName) {
        this.officeIdTagName = officeIdTagName;
    }

    public String getCreateIdTagName() {
        return createIdTagName;
    }

    public void setCreateIdTagName(String createIdTagName) {
        this.createIdTagName = createIdTagName;
    }

    /**
     * Declared after getCreateIdTagName reads it, which Java allows. It holds null until
     * setCreateIdTagName assigns it.
     */
    private String createIdTagName;
}
