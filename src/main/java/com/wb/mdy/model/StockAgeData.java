/*
 * Read-only row of goods, office, quantity, unit price and age in days. Nothing in the class
 * assigns the fields, so they come from reflection-based binding.
 */
package com.wb.mdy.model;

/**
 * 库龄分析的一行
 */
public class StockAgeData {
    private String colorName;
    private String goodsId;
    private String goodsName;
    private String imei;
    private int inventoryAgeDay;
    private String nameSpec;
    private String officeName;
    private int qty;
    /**
     * The receipt time is a long number, not a formatted date string.
     */
    private long receiptDate;
    private String spec;
    /**
     * A double, so amounts carry binary floating-point rounding.
     */
    private double unitPrice;

    public String getColorName() {
        return colorName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImei() {
        return imei;
    }

    public int getInventoryAgeDay() {
        return inventoryAgeDay;
    }

    public String getNameSpec() {
        return nameSpec;
    }

    public String getOfficeName() {
        return officeName;
    }

    public int getQty() {
        return qty;
    }

    public long getReceiptDate() {
        return receiptDate;
    }

    public String getSpec() {
        return spec;
    }

    public double getUnitPrice() {
        return unitPrice;
    }
}
