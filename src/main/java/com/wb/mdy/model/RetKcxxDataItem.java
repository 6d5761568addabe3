/*
 * Describes one stock line for a goods item at an office, with price, quantity, total and its
 * place in a parent-child layout. It holds get/set pairs plus getNameSpec, which builds a display
 * label from the name and spec label.
 */
package com.wb.mdy.model;

import android.text.TextUtils;

public class RetKcxxDataItem {
    private String goodsId;
    private String goodsName;//商品名称
    private String spec;//规格参数ID
    private String specLabel;//规格参数
    private double unitPrice;//成本价
    private String imeiFlag;//是否有IMEI码

    private String officeId;//网点ID
    private String officeName;//网点名字
    /**
     * qty, unitPrice and totalPrice are independent doubles; totalPrice is stored as given, not
     * computed here from qty times unitPrice.
     */
    private double qty;//数量
    private double totalPrice;//合计

    /**
     * level and isLeaf are Strings here, not int and boolean as in RetJyqkItem, so checks on them
     * compare text.
     */
    private String level;//父子层次
    private String isLeaf;//是否叶子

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
     * Uses goodsName when non-empty, then appends two spaces and specLabel when that is non-empty;
     * null counts as empty. goodsName "N" with specLabel "S" gives "N  S", and a missing name
     * gives "  S".
     */
    public String getNameSpec(){
        String nameSpec="";
        if(!TextUtils.isEmpty(goodsName)){
            nameSpec=goodsName;
        }
        if(!TextUtils.isEmpty(specLabel)){
            nameSpec+="  "+specLabel;
        }
        return nameSpec;
    }


    public void setIsLeaf(String isLeaf) {
        this.isLeaf = isLeaf;
    }

    public String getIsLeaf() {
        return isLeaf;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setImeiFlag(String imeiFlag) {
        this.imeiFlag = imeiFlag;
    }

    public String getImeiFlag() {
        return imeiFlag;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public double getQty() {
        return qty;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }
}
