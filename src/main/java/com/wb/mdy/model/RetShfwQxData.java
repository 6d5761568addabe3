/*
 * Holds one old after-sale service record as read-only fields grouped by stage: the creation (who,
 * when, the customer, the device and the fault), then a handling stage, a return stage and a
 * hand-over stage, each with its own person, date and remarks. Both later stages also record
 * goods, colour and serial of their own. A single double totalPrice and a list of colour key-value
 * pairs complete the record. All dates are Strings here, unlike the long dates in several other
 * models.
 */
package com.wb.mdy.model;

import java.util.List;

/**
 * One old after-sale service record with its four stages and the company's colours.
 */
public class RetShfwQxData {
    private String customerServiceCode;
    /**
     * status and switchFlag are raw Strings; this class neither parses nor checks them.
     */
    private String status;
    private String switchFlag;
    /**
     * The create fields record who opened the record and when; together with the customer and
     * device fields below, they describe the case as received.
     */
    private String createId;
    private String createName;
    private String createDate;
    private String customerId;
    private String customerName;
    private String customerPhone;
    /**
     * goodsId, imei, nameSpec and color describe the device as received, kept apart from the goods
     * recorded in the back and hands stages.
     */
    private String goodsId;
    private String imei;
    private String nameSpec;
    private String color;
    private String summary;
    /**
     * isAbrasion and isReplace are String flags, not booleans, so comparisons are by text.
     */
    private String isAbrasion;
    private String bug;
    private String serviceType;
    private String isReplace;
    private String remarks;
    private String unitsName;
    /**
     * The handle stage has only a person, a date and remarks, with no goods of its own.
     */
    private String handleId;
    private String handleName;
    private String handleDate;
    private String handleRemarks;
    /**
     * The back stage has its own goods id, name, colour and serial, so the goods returned can
     * differ from the device received; nothing here checks that they match.
     */
    private String backId;
    private String backName;
    private String backDate;
    private String backGoodsId;
    private String backGoodsName;
    private String backColor;
    private String backImei;
    private String backRemarks;
    /**
     * The hands stage has the same shape as the back stage, with its own goods fields, person,
     * date and remarks.
     */
    private String handsId;
    private String handsName;
    private String handsDate;
    private String handsGoodsId;
    private String handsGoodsName;
    private String handsColor;
    private String handsImei;
    private String handsRemarks;
    /**
     * totalPrice is the only numeric field in the record and is stored as given, not computed from
     * the stages.
     */
    private double totalPrice;
    /**
     * colorItems holds the company's colours as key-value pairs; this class does no lookup between
     * them and the colour fields.
     */
    private List<RetColorItems> colorItems;

    public String getCustomerServiceCode() {
        return customerServiceCode;
    }

    public String getStatus() {
        return status;
    }

    public String getSwitchFlag() {
        return switchFlag;
    }

    public String getCreateId() {
        return createId;
    }

    public String getCreateName() {
        return createName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getImei() {
        return imei;
    }

    public String getNameSpec() {
        return nameSpec;
    }

    public String getColor() {
        return color;
    }

    public String getSummary() {
        return summary;
    }

    public String getIsAbrasion() {
        return isAbrasion;
    }

    public String getBug() {
        return bug;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getIsReplace() {
        return isReplace;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getUnitsName() {
        return unitsName;
    }

    public String getHandleId() {
        return handleId;
    }

    public String getHandleName() {
        return handleName;
    }

    public String getHandleDate() {
        return handleDate;
    }

    public String getHandleRemarks() {
        return handleRemarks;
    }

    public String getBackId() {
        return backId;
    }

    public String getBackName() {
        return backName;
    }

    public String getBackDate() {
        return backDate;
    }

    public String getBackGoodsId() {
        return backGoodsId;
    }

    public String getBackGoodsName() {
        return backGoodsName;
    }

    public String getBackColor() {
        return backColor;
    }

    public String getBackImei() {
        return backImei;
    }

    public String getBackRemarks() {
        return backRemarks;
    }

    public String getHandsId() {
        return handsId;
    }

    public String getHandsName() {
        return handsName;
    }

    public String getHandsDate() {
        return handsDate;
    }

    public String getHandsGoodsId() {
        return handsGoodsId;
    }

    public String getHandsGoodsName() {
        return handsGoodsName;
    }

    public String getHandsColor() {
        return handsColor;
    }

    public String getHandsImei() {
        return handsImei;
    }

    public String getHandsRemarks() {
        return handsRemarks;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public List<RetColorItems> getColorItems() {
        return colorItems;
    }
}
