/*
 * Serializable record for a gift, security service or part attached to a goods line; ItemsBean
 * keeps lists of these. Most members are plain accessors, some fields have only a getter or only a
 * setter, and getNameSpec is the single derived value. Prices, quantities and codes are held as
 * Strings; stockNum is the only numeric field.
 */
package com.xys.libzxing.zxing.utils;

import java.io.Serializable;
import java.util.List;

/**
 * A gift, security service or part attached to a goods line.
 */
public class GiveawayItemsBean implements Serializable {
    /**
     * There is no setter, so this value arrives only through deserialization or field-level
     * filling.
     */
    private AcceptInsureItemBean acceptInsureItem;
    private String color;
    private String colorLabel;
    private String costPrice;
    private String couponType;
    private String couponTypeName;
    private String flagno;
    private String flagnum;
    private String giveawayFlag;
    private String goodsId;
    private String goodsName;
    private String goodsTypeType;
    private String id;
    private List<ImeiAssistItems> imeiAssistItems;
    /**
     * Comma-separated IMEIs; ItemsBean.getGiveawayItemsImei splits this on "," and skips a null or
     * empty value.
     */
    private String imeiCodes;
    private String imeiFlag;
    private String nameSpec;
    private String nameSpecColor;
    private String receiptQty;
    private String salesType;
    private GradeItemsBean securityServiceGrade;
    private String spec;
    private String specLabel;
    /**
     * The only numeric quantity here; receiptQty stays a String, so it must be parsed before being
     * compared with stockNum.
     */
    private double stockNum;
    private String totalPrice;
    private String unitId;
    private String unitName;
    /**
     * Prices are text, so unitPrice, costPrice and totalPrice must be parsed before any
     * arithmetic.
     */
    private String unitPrice;

    public AcceptInsureItemBean getAcceptInsureItem() {
        return acceptInsureItem;
    }

    /**
     * No getter reads color or colorLabel in this class, so values set here are seen only by code
     * that reads fields directly, such as a serializer.
     */
    public void setColor(String color) {
        this.color = color;
    }

    public void setColorLabel(String colorLabel) {
        this.colorLabel = colorLabel;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getCouponTypeName() {
        return couponTypeName;
    }

    public void setCouponTypeName(String couponTypeName) {
        this.couponTypeName = couponTypeName;
    }

    public String getFlagno() {
        return flagno;
    }

    public void setFlagno(String flagno) {
        this.flagno = flagno;
    }

    public void setFlagnum(String flagnum) {
        this.flagnum = flagnum;
    }

    public String getGiveawayFlag() {
        return giveawayFlag;
    }

    public void setGiveawayFlag(String giveawayFlag) {
        this.giveawayFlag = giveawayFlag;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsTypeType(String goodsTypeType) {
        this.goodsTypeType = goodsTypeType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, which may be null; changes made through it show in this
     * bean.
     */
    public List<ImeiAssistItems> getImeiAssistItems() {
        return imeiAssistItems;
    }

    public void setImeiAssistItems(List<ImeiAssistItems> imeiAssistItems) {
        this.imeiAssistItems = imeiAssistItems;
    }

    public String getImeiCodes() {
        return imeiCodes;
    }

    /**
     * Expects the comma form read by getGiveawayItemsImei; a trailing comma adds no empty code
     * there, because String.split drops trailing empty parts.
     */
    public void setImeiCodes(String imeiCodes) {
        this.imeiCodes = imeiCodes;
    }

    public String getImeiFlag() {
        return imeiFlag;
    }

    public void setImeiFlag(String imeiFlag) {
        this.imeiFlag = imeiFlag;
    }

    /** The name the server gave the line, else (a line picked on the phone) its goods name and spec. */
    public String getNameSpec() {
        // && binds before ||, so a non-empty nameSpec wins, and when goodsName is null nameSpec is
        // returned even if it is null or empty; for example nameSpec "" with goodsName null gives
        // "".
        if (nameSpec != null && !nameSpec.isEmpty() || goodsName == null) {
            return nameSpec;
        }
        // Goods name and spec label are joined with two spaces, so "Phone" and "8G" give "Phone
        // 8G"; a null or empty label gives just "Phone".
        return specLabel == null || specLabel.isEmpty() ? goodsName : goodsName + "  " + specLabel;
    }

    public String getNameSpecColor() {
        return nameSpecColor;
    }

    public String getReceiptQty() {
        return receiptQty;
    }

    public void setReceiptQty(String receiptQty) {
        this.receiptQty = receiptQty;
    }

    public String getSalesType() {
        return salesType;
    }

    public void setSalesType(String salesType) {
        this.salesType = salesType;
    }

    public GradeItemsBean getSecurityServiceGrade() {
        return securityServiceGrade;
    }

    public void setSecurityServiceGrade(GradeItemsBean securityServiceGrade) {
        this.securityServiceGrade = securityServiceGrade;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setSpecLabel(String specLabel) {
        this.specLabel = specLabel;
    }

    public void setStockNum(double stockNum) {
        this.stockNum = stockNum;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
