/*
 * Collects the data saved for an after-sales record in four groups by field prefix: back for
 * receiving or modifying the device, hands for handing goods over, handle for processing, and a
 * single spare-part name. The back and hands groups each carry who, when, goods id and name, color
 * id, IMEI and remarks, and hands adds a total price. It is a plain holder of get/set pairs; no
 * field is required or checked, so any may stay null.
 */
package com.wb.mdy.model;

/**
 * 售后服务（详情-处理记录）保存数据
 */

public class RetShfwSaveItem {

    //接单/改机
    private String backId;//接单id可修改
    private String backName;//接单姓名
    /**
     * Dates in all three groups are Strings; no format is set or checked here, so the caller
     * decides it.
     */
    private String backDate;//接单日期可修改
    private String backGoodsId;//接单商品
    private String backGoodsName;
    /**
     * Holds a color id, as does handsColor; no color label is kept in this object.
     */
    private String backColor;//接单颜色ID
    private String backImei;//接单IMEI
    private String backRemarks;//改机备注

    //物品交接
    private String handsId;
    private String handsName;
    private String handsDate;
    private String handsGoodsId;//物品交接商品
    private String handsGoodsName;
    private String handsColor;
    private String handsImei;//物品交接IMEI
    /**
     * The only numeric field; as a double it reads 0.0 when unset, so an unset price looks like a
     * zero price, unlike the String fields, which stay null.
     */
    private double totalPrice;
    private String handsRemarks;

    //处理
    private String handleId;
    private String handleName;
    private String handleDate;
    private String handleRemarks;

    //备件
    private String unitsName;





    public void setHandleId(String handleId) {
        this.handleId = handleId;
    }

    public String getHandleId() {
        return handleId;
    }

    public void setHandleName(String handleName) {
        this.handleName = handleName;
    }

    public String getHandleName() {
        return handleName;
    }

    public void setHandleDate(String handleDate) {
        this.handleDate = handleDate;
    }

    public String getHandleDate() {
        return handleDate;
    }

    /**
     * Spare parts are kept as one name string, with no id, quantity or price of their own.
     */
    public void setUnitsName(String unitsName) {
        this.unitsName = unitsName;
    }

    public String getUnitsName() {
        return unitsName;
    }

    public void setHandleRemarks(String handleRemarks) {
        this.handleRemarks = handleRemarks;
    }

    public String getHandleRemarks() {
        return handleRemarks;
    }

    /**
     * Setting backId replaces the receiver id without touching backName, so keep the two in step
     * when changing either.
     */
    public void setBackId(String backId) {
        this.backId = backId;
    }

    public String getBackId() {
        return backId;
    }

    public void setBackName(String backName) {
        this.backName = backName;
    }

    public String getBackName() {
        return backName;
    }

    public void setBackDate(String backDate) {
        this.backDate = backDate;
    }

    public String getBackDate() {
        return backDate;
    }

    public void setBackGoodsId(String backGoodsId) {
        this.backGoodsId = backGoodsId;
    }

    public String getBackGoodsId() {
        return backGoodsId;
    }

    public void setBackGoodsName(String backGoodsName) {
        this.backGoodsName = backGoodsName;
    }

    public String getBackGoodsName() {
        return backGoodsName;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackImei(String backImei) {
        this.backImei = backImei;
    }

    public String getBackImei() {
        return backImei;
    }

    public void setBackRemarks(String backRemarks) {
        this.backRemarks = backRemarks;
    }

    public String getBackRemarks() {
        return backRemarks;
    }

    public void setHandsId(String handsId) {
        this.handsId = handsId;
    }

    public String getHandsId() {
        return handsId;
    }

    public void setHandsName(String handsName) {
        this.handsName = handsName;
    }

    public String getHandsName() {
        return handsName;
    }

    public void setHandsDate(String handsDate) {
        this.handsDate = handsDate;
    }

    public String getHandsDate() {
        return handsDate;
    }

    public void setHandsGoodsId(String handsGoodsId) {
        this.handsGoodsId = handsGoodsId;
    }

    public String getHandsGoodsId() {
        return handsGoodsId;
    }

    public void setHandsGoodsName(String handsGoodsName) {
        this.handsGoodsName = handsGoodsName;
    }

    public String getHandsGoodsName() {
        return handsGoodsName;
    }

    public void setHandsColor(String handsColor) {
        this.handsColor = handsColor;
    }

    public String getHandsColor() {
        return handsColor;
    }

    public void setHandsImei(String handsImei) {
        this.handsImei = handsImei;
    }

    public String getHandsImei() {
        return handsImei;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setHandsRemarks(String handsRemarks) {
        this.handsRemarks = handsRemarks;
    }

    public String getHandsRemarks() {
        return handsRemarks;
    }
}
