package com.wb.mdy.model;

/**
 * A goods entry with its stock: a row of the stock filter list, or the stock limit of a goods
 * when a bill is checked.
 */
public class GoodsData {
    private String goodsId;
    private String nameSpec;
    private double stockNum;
    private boolean goodCheck;

    /**
     * Arguments are stored unchecked. goodCheck is not a parameter and starts false until
     * setGoodCheck is called.
     */
    public GoodsData(String goodsId, String nameSpec, double stockNum) {
        this.goodsId = goodsId;
        this.nameSpec = nameSpec;
        this.stockNum = stockNum;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getNameSpec() {
        return nameSpec;
    }

    public double getStockNum() {
        return stockNum;
    }

    public boolean isGoodCheck() {
        return goodCheck;
    }

    public void setGoodCheck(boolean goodCheck) {
        this.goodCheck = goodCheck;
    }
}
