/*
 * Holds one grade's pricing and service settings as a serializable, cloneable value: prices as
 * doubles, createDate as a long, year as an int and the rest as strings, each with a plain getter
 * and setter. clone gives an independent copy because every field is either a primitive or an
 * immutable String.
 */
package com.xys.libzxing.zxing.utils;

import java.io.Serializable;

/**
 * Implementing Cloneable is what lets Object.clone in clone succeed instead of throwing
 * CloneNotSupportedException.
 */
public class GradeItemsBean implements Serializable,Cloneable{

    /**
     * Numeric fields start at 0 or 0.0 and string fields at null until set.
     */
    private double defaultPrice;
    private String giveawayFlag;
    private String isUpdatePrice;
    private String securityServiceName;
    private String backFlag;
    private String companyCode;
    private double costPrice;
    private String costPriceType;
    private long createDate;
    private String gradeName;
    private String id;
    private String printImei;
    /**
     * salesPriceGt and salesPriceLt are stored independently; nothing here relates one to the
     * other.
     */
    private double salesPriceGt;
    private double salesPriceLt;
    private String securityServiceId;
    /**
     * Prices are doubles, so values such as 0.1 are held in binary floating point and sums can
     * carry small rounding errors.
     */
    private double unitPrice;
    private int year;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies each field; the doubles, long and int are duplicated and the Strings
        // are shared but cannot change, so setters on the copy leave the original intact.
        return super.clone();
    }

    public double getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(double defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public String getGiveawayFlag() {
        return giveawayFlag;
    }

    public void setGiveawayFlag(String giveawayFlag) {
        this.giveawayFlag = giveawayFlag;
    }

    public String getIsUpdatePrice() {
        return isUpdatePrice;
    }

    public void setIsUpdatePrice(String isUpdatePrice) {
        this.isUpdatePrice = isUpdatePrice;
    }

    public String getSecurityServiceName() {
        return securityServiceName;
    }

    public void setSecurityServiceName(String securityServiceName) {
        this.securityServiceName = securityServiceName;
    }

    public String getBackFlag() {
        return backFlag;
    }

    public void setBackFlag(String backFlag) {
        this.backFlag = backFlag;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public String getCostPriceType() {
        return costPriceType;
    }

    public void setCostPriceType(String costPriceType) {
        this.costPriceType = costPriceType;
    }

    public long getCreateDate() {
        return createDate;
    }

    /**
     * The setter stores the long as given; no unit or range is enforced.
     */
    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrintImei() {
        return printImei;
    }

    public void setPrintImei(String printImei) {
        this.printImei = printImei;
    }

    public double getSalesPriceGt() {
        return salesPriceGt;
    }

    public void setSalesPriceGt(double salesPriceGt) {
        this.salesPriceGt = salesPriceGt;
    }

    public double getSalesPriceLt() {
        return salesPriceLt;
    }

    public void setSalesPriceLt(double salesPriceLt) {
        this.salesPriceLt = salesPriceLt;
    }

    public String getSecurityServiceId() {
        return securityServiceId;
    }

    public void setSecurityServiceId(String securityServiceId) {
        this.securityServiceId = securityServiceId;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
