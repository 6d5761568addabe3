/*
 * Carries one goods line tied to a purchase plan through purchasePlanId: goods id and name,
 * planned quantity, color code, a flag number and spec. All values are Strings with get/set pairs
 * and no checks, so the planned quantity is text.
 */
package com.wb.mdy.model;

public class RetSaveAddSpDate {
    private String goodsId;
    private String  goodsName;
    private String planPurchaseQty;
    private String colorCode;
    private String purchasePlanId;
    /**
     * The field is named Flagnum while its accessors are getFlagnum/setFlagnum; a mapper that
     * reads fields by name sees "Flagnum", and one that uses the accessors sees "flagnum".
     */
    private String Flagnum;
    private String spec;
    private String specLabel;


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

    public String getFlagnum() {
        return Flagnum;
    }

    public void setFlagnum(String flagnum) {
        Flagnum = flagnum;
    }

    public String getPurchasePlanId() {
        return purchasePlanId;
    }

    public void setPurchasePlanId(String purchasePlanId) {
        this.purchasePlanId = purchasePlanId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPlanPurchaseQty() {
        return planPurchaseQty;
    }

    public void setPlanPurchaseQty(String planPurchaseQty) {
        this.planPurchaseQty = planPurchaseQty;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }
}
