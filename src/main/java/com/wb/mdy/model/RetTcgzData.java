/*
 * Holds one goods' commission rule behind getters: its id, name-spec and sales price, a mode
 * String, three fixed amounts, an extra amount and a percent. Every amount is held whatever the
 * mode, and no method here picks the one that applies.
 */
package com.wb.mdy.model;

/**
 * The commission rule (提成规则) of one goods: mode, fixed amounts or percent of the sales price.
 */
public class RetTcgzData {
    private String goodsId;
    private String nameSpec;
    private double salesPrice;
    /**
     * commissionMode is text; choosing between the fixed amounts and the percent based on it is
     * left to the caller.
     */
    private String commissionMode;
    private double commissionAmount;
    private double commissionAmount2;
    private double commissionAmount3;
    private double commissionExtra;
    /**
     * commissionPercent and salesPrice are kept as separate doubles, and no commission is computed
     * from them here.
     */
    private double commissionPercent;

    public String getGoodsId() {
        return goodsId;
    }

    public String getNameSpec() {
        return nameSpec;
    }

    public double getSalesPrice() {
        return salesPrice;
    }

    public String getCommissionMode() {
        return commissionMode;
    }

    public double getCommissionAmount() {
        return commissionAmount;
    }

    public double getCommissionAmount2() {
        return commissionAmount2;
    }

    public double getCommissionAmount3() {
        return commissionAmount3;
    }

    public double getCommissionExtra() {
        return commissionExtra;
    }

    public double getCommissionPercent() {
        return commissionPercent;
    }
}
