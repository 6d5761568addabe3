/*
 * Carries filter choices as two separate lists, goods and offices, plus a goods count.
 */
package com.wb.mdy.model;

import java.util.List;

/**
 * 库存信息-商品筛选
 */

public class RetKcxxSxList{
    private List<GoodsData> goodsData;
    private List<OfficeData> officeData;
    /**
     * Set on its own; nothing here derives it from the size of goodsData, so the two can differ.
     */
    private int goodsTotal;

    public void setOfficeData(List<OfficeData> officeData) {
        this.officeData = officeData;
    }

    public List<OfficeData> getOfficeData() {
        return officeData;
    }

    public void setGoodsData(List<GoodsData> goodsData) {
        this.goodsData = goodsData;
    }

    public List<GoodsData> getGoodsData() {
        return goodsData;
    }

    public void setGoodsTotal(int goodsTotal) {
        this.goodsTotal = goodsTotal;
    }

    public int getGoodsTotal() {
        return goodsTotal;
    }
}
