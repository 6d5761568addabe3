/*
 * One stock-take line for a category, goods or serial code. Only imei has a setter, so callers can
 * replace it while the other fields keep their bound values.
 */
package com.wb.mdy.model;

/**
 * 盘点单的商品分类、商品或串码
 */
public class TakeStockDetailsModel {
    private String goodsId;
    private String goodsName;
    /**
     * A double, so quantities need not be whole.
     */
    private double goodsQty;
    private String imei;
    /**
     * Kept as text, so compare it as a string.
     */
    private String isLeaf;
    private String nameSpec;
    private String spec;
    private String specLabel;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getGoodsQty() {
        return goodsQty;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIsLeaf() {
        return isLeaf;
    }

    public String getNameSpec() {
        return nameSpec;
    }

    public String getSpec() {
        return spec;
    }

    public String getSpecLabel() {
        return specLabel;
    }
}
