/*
 * Serializable record of one sold goods line from a receipt: receipt and item ids, goods name,
 * type and colour, spec and spec label, customer fields, quantities, prices and imei data. Every
 * field is stored as set, with no totals or statuses derived; the one computed value is
 * getNameSpec, which joins goodsName and specLabel for display. Quantities, prices and soldStatus
 * are doubles, createDate is a long, and all other fields are strings.
 */
package com.wb.mdy.model;

import android.text.TextUtils;

import java.io.Serializable;

public class CustomerHistoryData implements Serializable {


    /**
     * billType : 1
     * color : 黄色
     * colorLabel : 黄色
     * createDate : 1619609896000
     * customerId :
     * customerMoblie :
     * customerName :
     * giveawayFlag : 0
     * goodsId : 18197439832268812
     * goodsName : diamond手机壳
     * goodsTypeType : 02
     * id : 001gz0001000010005207
     * imeiCodes :
     * imeiFlag : 0
     * imeiStatus :
     * itemId : 001gz0001000005200520769048
     * officeId : 001gz0001
     * officeName :
     * receiptCode : XZ20210428001151067976507
     * receiptQty : 1
     * returnedQty : 0
     * salesId : 0001
     * sex :
     * soldStatus : 1
     * totalPrice : 30
     * unitName : 个
     * unitPrice : 30
     */

    private String billType;
    /**
     * color and colorLabel are set independently; nothing keeps them in step, though the sample
     * shows both equal.
     */
    private String color;
    private String colorLabel;
    private String isSalesNotStock;//0是销售单，1是销售出库单
    private String spec;//规格
    private String specLabel;//规格名称
    /**
     * A long that is 0 when never set; no conversion happens in this class.
     */
    private long createDate;
    private String customerId;
    /**
     * The getter and setter follow this field's exact name, so renaming the field or its accessors
     * changes the bean property name.
     */
    private String customerMoblie;
    private String customerName;
    /**
     * giveawayFlag is kept as text rather than a boolean, as in the sample value "0".
     */
    private String giveawayFlag;
    private String goodsId;
    private String goodsName;
    private String goodsTypeType;
    private String id;
    private String imeiCodes;
    /**
     * imeiFlag, imeiCodes and imeiStatus are separate strings; this class never checks imeiCodes
     * against imeiFlag.
     */
    private String imeiFlag;
    private String imeiStatus;
    private String itemId;
    private String officeId;
    private String officeName;
    /**
     * receiptCode and itemId are identifiers separate from id, and the class does not relate them.
     */
    private String receiptCode;
    /**
     * Quantities are doubles, so fractional amounts are kept; nothing here limits returnedQty to
     * receiptQty, so a remaining quantity such as 1 - 0 = 1 must be worked out by the caller.
     */
    private double receiptQty;
    private double returnedQty;
    private String salesId;
    private String sex;
    /**
     * Stored as a double, so the sample value 1 reads back as 1.0.
     */
    private double soldStatus;
    /**
     * totalPrice is stored, not computed: in the sample it equals unitPrice 30 times receiptQty 1,
     * but the class does not enforce that.
     */
    private double totalPrice;
    private String unitName;
    /**
     * unitPrice is independent of totalPrice, so changing one does not update the other.
     */
    private double unitPrice;

    /**
     * Uses the same joining rule as ColorData.getLabelSpec: goodsName, then two spaces and
     * specLabel when specLabel is non-empty. goodsName "phone case" with specLabel "large" gives
     * "phone case  large", both empty give "", and an empty name with specLabel "large" gives "
     * large".
     */
    public String getNameSpec() {
        String result = "";
        if (!TextUtils.isEmpty(this.goodsName)) {
            result = this.goodsName;
        }
        if (!TextUtils.isEmpty(this.specLabel)) {
            result += "  "+this.specLabel;
        }
        return result;
    }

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

    public String getIsSalesNotStock() {
        return isSalesNotStock;
    }

    public void setIsSalesNotStock(String isSalesNotStock) {
        this.isSalesNotStock = isSalesNotStock;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorLabel() {
        return colorLabel;
    }

    public void setColorLabel(String colorLabel) {
        this.colorLabel = colorLabel;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerMoblie() {
        return customerMoblie;
    }

    public void setCustomerMoblie(String customerMoblie) {
        this.customerMoblie = customerMoblie;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getGiveawayFlag() {
        return giveawayFlag;
    }

    public void setGiveawayFlag(String giveawayFlag) {
        this.giveawayFlag = giveawayFlag;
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

    public String getGoodsTypeType() {
        return goodsTypeType;
    }

    public void setGoodsTypeType(String goodsTypeType) {
        this.goodsTypeType = goodsTypeType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImeiCodes() {
        return imeiCodes;
    }

    public void setImeiCodes(String imeiCodes) {
        this.imeiCodes = imeiCodes;
    }

    public String getImeiFlag() {
        return imeiFlag;
    }

    public void setImeiFlag(String imeiFlag) {
        this.imeiFlag = imeiFlag;
    }

    public String getImeiStatus() {
        return imeiStatus;
    }

    public void setImeiStatus(String imeiStatus) {
        this.imeiStatus = imeiStatus;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getReceiptCode() {
        return receiptCode;
    }

    public void setReceiptCode(String receiptCode) {
        this.receiptCode = receiptCode;
    }

    public double getReceiptQty() {
        return receiptQty;
    }

    public void setReceiptQty(double receiptQty) {
        this.receiptQty = receiptQty;
    }

    public double getReturnedQty() {
        return returnedQty;
    }

    public void setReturnedQty(double returnedQty) {
        this.returnedQty = returnedQty;
    }

    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public double getSoldStatus() {
        return soldStatus;
    }

    public void setSoldStatus(double soldStatus) {
        this.soldStatus = soldStatus;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }
}
