/*
 * Read-only stock row that mixes types: avgPrice, salesPrice1 and totalPrice are doubles
 * defaulting to 0.0, while qty and the id and label fields are strings.
 */
package com.wb.mdy.model;

/**
 * 实时库存表与库存查询的一行：商品分类或商品及其库存
 */
public class InventoryData {
    private double avgPrice;
    private String goodsId;
    private String goodsType;
    private String id;
    private String imeiFlag;
    /**
     * Defaults to false, so a row that was never filled reads as a non-leaf.
     */
    private boolean leaf;
    /**
     * Quantity as a string, unlike the double prices. Parse it before multiplying, for example "3"
     * × 12.5 avgPrice = 37.5.
     */
    private String qty;
    private double salesPrice1;
    private String spec;
    private String specLabel;
    private double totalPrice;
    private String typeSpec;

    public double getAvgPrice() {
        return avgPrice;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getId() {
        return id;
    }

    public String getImeiFlag() {
        return imeiFlag;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public String getQty() {
        return qty;
    }

    public double getSalesPrice1() {
        return salesPrice1;
    }

    public String getSpec() {
        return spec;
    }

    public String getSpecLabel() {
        return specLabel;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getTypeSpec() {
        return typeSpec;
    }
}
