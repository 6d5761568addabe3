/*
 * Holds one row of sales figures for a goods item, office or customer as plain strings, with a
 * getter and setter per field and no parsing or checks. Numeric values such as totalPrice
 * therefore stay as text, and every field is null until set.
 */
package com.xys.libzxing.zxing.utils;

import java.io.Serializable;

/**
 * Serializable works here because every field is a String.
 */
public class CustomerRecordListBean implements Serializable {
    private String goodsId; //商品ID
    private String goodsName; //商品名称
    private String grossProfit; //毛利
    private String totalPrice;//总金额
    private String totalQty;//销售笔数
    private String saleProportion1; //销售比例1
    private String profitProportion1;
    /**
     * saleProportion and profitProportion are separate fields from the versions ending in 1;
     * setting one does not update the other.
     */
    private String saleProportion;
    private String profitProportion;
    private String officeName;//机构名称
    private String officeId;//机构ID
    private String isLeaf;//是否有下级
    private String colorCode;//颜色正负
    private String salesType;//销售类型
    private String goodstypeName;//商品类别名称
    private String saler1;//销售人员名称1
    private String goodsType;//商品类型
    private String salerId1;//销售人员1
    private String unitPrice;//单价
    private String giveawayFlag;//赠送标记
    private String costTotalPrice;//成本总价
    /**
     * createDate is text, so its format is whatever the sender supplied.
     */
    private String createDate;//日期
    private String customerId;//顾客id

    /**
     * The accessors below return or replace the stored string with no conversion, so callers that
     * need numbers must parse them and handle null or malformed text.
     */
    public String getCostTotalPrice() {
        return costTotalPrice;
    }

    public void setCostTotalPrice(String costTotalPrice) {
        this.costTotalPrice = costTotalPrice;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getGiveawayFlag() {
        return giveawayFlag;
    }

    public void setGiveawayFlag(String giveawayFlag) {
        this.giveawayFlag = giveawayFlag;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getSaler1() {
        return saler1;
    }

    public void setSaler1(String saler1) {
        this.saler1 = saler1;
    }

    public String getSalerId1() {
        return salerId1;
    }

    public void setSalerId1(String salerId1) {
        this.salerId1 = salerId1;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoodstypeName() {
        return goodstypeName;
    }

    public void setGoodstypeName(String goodstypeName) {
        this.goodstypeName = goodstypeName;
    }

    public String getSalesType() {
        return salesType;
    }

    public void setSalesType(String salesType) {
        this.salesType = salesType;
    }

    /**
     * colorCode is stored as received; this class does not derive it from any amount.
     */
    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    /**
     * isLeaf is a string flag, not a boolean, so tests must compare its text.
     */
    public String getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(String isLeaf) {
        this.isLeaf = isLeaf;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getProfitProportion() {
        return profitProportion;
    }

    public void setProfitProportion(String profitProportion) {
        this.profitProportion = profitProportion;
    }

    public String getSaleProportion() {
        return saleProportion;
    }

    public void setSaleProportion(String saleProportion) {
        this.saleProportion = saleProportion;
    }

    public String getProfitProportion1() {
        return profitProportion1;
    }

    public void setProfitProportion1(String profitProportion1) {
        this.profitProportion1 = profitProportion1;
    }

    public String getSaleProportion1() {
        return saleProportion1;
    }

    public void setSaleProportion1(String saleProportion1) {
        this.saleProportion1 = saleProportion1;
    }

    /**
     * totalQty is kept as a string even though it counts sales, so any arithmetic needs parsing
     * first.
     */
    public String getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(String totalQty) {
        this.totalQty = totalQty;
    }

    /**
     * totalPrice, grossProfit and costTotalPrice are text; comparing them as strings orders "100"
     * before "20".
     */
    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getGrossProfit() {
        return grossProfit;
    }

    public void setGrossProfit(String grossProfit) {
        this.grossProfit = grossProfit;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Any string, including an empty one, is accepted for customerId.
     */
    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
