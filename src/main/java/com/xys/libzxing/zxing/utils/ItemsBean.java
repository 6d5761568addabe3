/*
 * Serializable record of one goods line of a bill, carrying pricing, coupon, IMEI, sales, staff
 * and redRecoil data as received. Nested lists hold GiveawayItemsBean sub-lines (giveawayItems,
 * screensaverItems, securityItems), UseCouponData entries in wsvcItems, repair parts and IMEI
 * assist items. getGiveawayItemsImei and getNameSpec are the only derived values; every other
 * method is a plain accessor. Many fields have only a getter, so they are filled only by
 * deserialization or direct field access, and several have only a setter.
 */
package com.xys.libzxing.zxing.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A goods line of a bill.
 */
public class ItemsBean implements Serializable {
    private String abrasion;
    private AcceptInsureItemBean acceptInsureItem;
    private String accountingType;
    private String accountingTypeId;
    private String assistNum;
    private String backFlag;
    /**
     * beginDate and endDate are numbers, while createDate, modifyDate, receiveDate and the other
     * dates here are Strings, so the two kinds are handled differently.
     */
    private long beginDate;
    private String billType;
    private String bug;
    private String changeQty;
    /**
     * Read through ischeked() and written through setIscheked; its getter carries the field's own
     * name, unlike isGroup or isHasCoupon.
     */
    private boolean ischeked;
    private String color;
    private String colorLabel;
    private String costPrice;
    /**
     * Numeric and getter-only, whereas costPrice next to it is a settable String.
     */
    private double costTotalPrice;
    private String couponDesc;
    private String couponName;
    private String couponSum;
    private String couponType;
    private String couponTypeName;
    private String createDate;
    private String createId;
    private String customerId;
    private String customerMobile;
    private String customerName;
    private String dateDay;
    private String dealingsUnitsId;
    private String dealingsUnitsName;
    private String degree;
    private long endDate;
    private String flagnum;
    private double giveCostTotalPrice;
    private String giveawayFlag;
    /**
     * May stay null; getGiveawayItemsImei treats null as an empty list.
     */
    private List<GiveawayItemsBean> giveawayItems;
    private String goodsId;
    private String goodsName;
    private String goodsType;
    private String goodsTypeId;
    private String goodsTypeType;
    private double grossProfitBalanceAmount;
    private double grossprofit;
    private boolean group;
    /**
     * hasCoupon and hasSecurityItems are set on their own; assigning wsvcItems or securityItems
     * does not change them, and nothing here ties the flags to the lists.
     */
    private boolean hasCoupon;
    private boolean hasSecurityItems;
    private String id;
    private String imei;
    private String imeiAssist;
    private String imeiAssist2;
    private List<ImeiAssistItems> imeiAssistItems;
    /**
     * imei, imeiCode and imeiCodes are separate fields; getGiveawayItemsImei reads none of them,
     * only the giveaways' own imeiCodes.
     */
    private String imeiCode;
    private String imeiCodes;
    private String imeiFlag;
    private String imeiStatus;
    private double incomePrice;
    private String insuranceType;
    private String isAllot;
    private String isImeiAssist;
    private String isRecoilRecord;
    private String itemId;
    private String lastPrice;
    private String maxQty;
    private String modifyDate;
    private String nameSpec;
    private String nameSpecColor;
    private String newColorLabel;
    private String newDealingsUnitsName;
    private String officeId;
    private String officeName;
    private boolean orderCoupon;
    private String overdueType;
    private String parts;
    private String penaltyId;
    private String penaltyName;
    private String receiptCode;
    private String receiptQty;
    /**
     * receiptQtyTemp and unitPriceTemp are separate String slots beside receiptQty and unitPrice;
     * no method here copies values between them.
     */
    private String receiptQtyTemp;
    private String receiveDate;
    private String receivePrice;
    private String recoilFlag;
    private String redRecoilStatus;
    private String remarks;
    private List<RepairPartBean> repairPartList;
    private String returnedQty;
    private String rewardId;
    private String rewardName;
    private String saler;
    private String saler2;
    private String salerId;
    private String salerId2;
    private String salesId;
    private String salesItemId;
    private String salesPrice1;
    private String salesPrice2;
    private String salesPrice3;
    private String salesType;
    private String salesedId;
    /**
     * Same element type as giveawayItems, but getGiveawayItemsImei reads only giveawayItems, so
     * IMEIs listed here are not in its result.
     */
    private List<GiveawayItemsBean> screensaverItems;
    private List<GiveawayItemsBean> securityItems;
    private String showCouponDesc;
    private String showPrice;
    private String soldStatus;
    private String spareColor;
    private String spareGoodsName;
    private String spareImei;
    private String spec;
    private String specLabel;
    private String status;
    /**
     * Numeric, while receiptQty, maxQty, changeQty and returnedQty are Strings, so those must be
     * parsed before being compared with it.
     */
    private double stockNum;
    private String totalPrice;
    private String typeSpec;
    private String unitId;
    private String unitName;
    private String unitPrice;
    private String unitPricePrevious;
    private String unitPriceTemp;
    /**
     * Written by setVouchers but never read in this class.
     */
    private boolean vouchers;
    private String wagesId;
    private String wagesName;
    private String warehouseId;
    private String warehouseName;
    /**
     * Holds UseCouponData, the type UseCouponActivity returns under "useCouponData".
     */
    private List<UseCouponData> wsvcItems;
    /**
     * Every field in this trailing block, from billCode to redRecoilconfirmDate, has a getter and
     * no setter.
     */
    private String billCode;
    private String createName;
    private String confirmName;
    private String sex;
    private String confirmDate;
    private String redRecoilRemarks;
    private String redRecoilcreateName;
    private String redRecoilcreateDate;
    private String redRecoilconfirmer;
    private String redRecoilconfirmDate;

    public String getAbrasion() {
        return abrasion;
    }

    public void setAbrasion(String abrasion) {
        this.abrasion = abrasion;
    }

    public AcceptInsureItemBean getAcceptInsureItem() {
        return acceptInsureItem;
    }

    public String getAccountingType() {
        return accountingType;
    }

    public void setAccountingType(String accountingType) {
        this.accountingType = accountingType;
    }

    /**
     * accountingTypeId has a setter but no getter; the same holds for goodsTypeId, penaltyId,
     * rewardId, salerId2, wagesId, wagesName and warehouseId.
     */
    public void setAccountingTypeId(String accountingTypeId) {
        this.accountingTypeId = accountingTypeId;
    }

    public String getAssistNum() {
        return assistNum;
    }

    public void setAssistNum(String assistNum) {
        this.assistNum = assistNum;
    }

    public String getBackFlag() {
        return backFlag;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getBug() {
        return bug;
    }

    public String getChangeQty() {
        return changeQty;
    }

    public void setChangeQty(String changeQty) {
        this.changeQty = changeQty;
    }

    /**
     * Reads the field that setIscheked writes further down.
     */
    public boolean ischeked() {
        return ischeked;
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

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public double getCostTotalPrice() {
        return costTotalPrice;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponSum() {
        return couponSum;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getCouponTypeName() {
        return couponTypeName;
    }

    public void setCouponTypeName(String couponTypeName) {
        this.couponTypeName = couponTypeName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateId() {
        return createId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDateDay() {
        return dateDay;
    }

    /**
     * The matching getter, getDealingsUnitsId, sits near the end of the class.
     */
    public void setDealingsUnitsId(String dealingsUnitsId) {
        this.dealingsUnitsId = dealingsUnitsId;
    }

    public String getDealingsUnitsName() {
        return dealingsUnitsName;
    }

    public void setDealingsUnitsName(String dealingsUnitsName) {
        this.dealingsUnitsName = dealingsUnitsName;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getFlagnum() {
        return flagnum;
    }

    public void setFlagnum(String flagnum) {
        this.flagnum = flagnum;
    }

    public double getGiveCostTotalPrice() {
        return giveCostTotalPrice;
    }

    public String getGiveawayFlag() {
        return giveawayFlag;
    }

    public void setGiveawayFlag(String giveawayFlag) {
        this.giveawayFlag = giveawayFlag;
    }

    /**
     * Returns the stored list itself, which may be null; changes made through it show in this
     * bean.
     */
    public List<GiveawayItemsBean> getGiveawayItems() {
        return giveawayItems;
    }

    public void setGiveawayItems(List<GiveawayItemsBean> giveawayItems) {
        this.giveawayItems = giveawayItems;
    }

    /** The IMEIs of the line's giveaways, which leave the bill's IMEI list with the line. */
    public List<String> getGiveawayItemsImei() {
        List<String> imeis = new ArrayList<>();
        // A null list is treated as empty, so the result is an empty list rather than an
        // exception.
        for (GiveawayItemsBean giveaway : giveawayItems == null ? new ArrayList<GiveawayItemsBean>() : giveawayItems) {
            // Giveaways whose imeiCodes is null or empty add nothing.
            if (giveaway.getImeiCodes() != null && !giveaway.getImeiCodes().isEmpty()) {
                // Splits on commas: "A,B" adds A and B, "A,,B" adds an empty code between them,
                // and a trailing comma adds nothing. A code repeated across giveaways appears once
                // for each.
                imeis.addAll(Arrays.asList(giveaway.getImeiCodes().split(",")));
            }
        }
        // A new list is built on each call, so changing it does not affect the bean.
        return imeis;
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

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setGoodsTypeId(String goodsTypeId) {
        this.goodsTypeId = goodsTypeId;
    }

    public String getGoodsTypeType() {
        return goodsTypeType;
    }

    public void setGoodsTypeType(String goodsTypeType) {
        this.goodsTypeType = goodsTypeType;
    }

    public double getGrossProfitBalanceAmount() {
        return grossProfitBalanceAmount;
    }

    public double getGrossprofit() {
        return grossprofit;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    /**
     * Reports the stored flag only, not whether wsvcItems holds any entries.
     */
    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    /**
     * Reports the stored flag only, not whether securityItems holds any entries.
     */
    public boolean isHasSecurityItems() {
        return hasSecurityItems;
    }

    public void setHasSecurityItems(boolean hasSecurityItems) {
        this.hasSecurityItems = hasSecurityItems;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImeiAssist() {
        return imeiAssist;
    }

    public void setImeiAssist(String imeiAssist) {
        this.imeiAssist = imeiAssist;
    }

    public String getImeiAssist2() {
        return imeiAssist2;
    }

    public void setImeiAssist2(String imeiAssist2) {
        this.imeiAssist2 = imeiAssist2;
    }

    public List<ImeiAssistItems> getImeiAssistItems() {
        return imeiAssistItems;
    }

    public void setImeiAssistItems(List<ImeiAssistItems> imeiAssistItems) {
        this.imeiAssistItems = imeiAssistItems;
    }

    public String getImeiCode() {
        return imeiCode;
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

    public double getIncomePrice() {
        return incomePrice;
    }

    public void setIncomePrice(double incomePrice) {
        this.incomePrice = incomePrice;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public String getIsAllot() {
        return isAllot;
    }

    public String getIsImeiAssist() {
        return isImeiAssist;
    }

    public void setIsImeiAssist(String isImeiAssist) {
        this.isImeiAssist = isImeiAssist;
    }

    public String getIsRecoilRecord() {
        return isRecoilRecord;
    }

    /**
     * Writes the field read by ischeked().
     */
    public void setIscheked(boolean ischeked) {
        this.ischeked = ischeked;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getMaxQty() {
        return maxQty;
    }

    public void setMaxQty(String maxQty) {
        this.maxQty = maxQty;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    /** The name the server gave the line, else (a line picked on the phone) its goods name and spec. */
    public String getNameSpec() {
        // Same rule as GiveawayItemsBean.getNameSpec: && binds before ||, so a non-empty nameSpec
        // wins, and with goodsName null nameSpec is returned even when it is null or empty.
        if (nameSpec != null && !nameSpec.isEmpty() || goodsName == null) {
            return nameSpec;
        }
        // Two spaces join name and label, so "Phone" and "8G" give "Phone  8G"; with a null or
        // empty label the result is just "Phone".
        return specLabel == null || specLabel.isEmpty() ? goodsName : goodsName + "  " + specLabel;
    }

    public String getNameSpecColor() {
        return nameSpecColor;
    }

    public String getNewColorLabel() {
        return newColorLabel;
    }

    public String getNewDealingsUnitsName() {
        return newDealingsUnitsName;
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

    public boolean isOrderCoupon() {
        return orderCoupon;
    }

    public void setOrderCoupon(boolean orderCoupon) {
        this.orderCoupon = orderCoupon;
    }

    public String getOverdueType() {
        return overdueType;
    }

    public String getParts() {
        return parts;
    }

    public void setParts(String parts) {
        this.parts = parts;
    }

    public void setPenaltyId(String penaltyId) {
        this.penaltyId = penaltyId;
    }

    public String getPenaltyName() {
        return penaltyName;
    }

    public void setPenaltyName(String penaltyName) {
        this.penaltyName = penaltyName;
    }

    public String getReceiptCode() {
        return receiptCode;
    }

    public String getReceiptQty() {
        return receiptQty;
    }

    public void setReceiptQty(String receiptQty) {
        this.receiptQty = receiptQty;
    }

    public String getReceiptQtyTemp() {
        return receiptQtyTemp;
    }

    public void setReceiptQtyTemp(String receiptQtyTemp) {
        this.receiptQtyTemp = receiptQtyTemp;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }

    public String getReceivePrice() {
        return receivePrice;
    }

    public String getRecoilFlag() {
        return recoilFlag;
    }

    public String getRedRecoilStatus() {
        return redRecoilStatus;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Getter only; it returns the stored list, which may be null.
     */
    public List<RepairPartBean> getRepairPartList() {
        return repairPartList;
    }

    public String getReturnedQty() {
        return returnedQty;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public String getSaler() {
        return saler;
    }

    public String getSaler2() {
        return saler2;
    }

    public void setSaler2(String saler2) {
        this.saler2 = saler2;
    }

    public String getSalerId() {
        return salerId;
    }

    public void setSalerId2(String salerId2) {
        this.salerId2 = salerId2;
    }

    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public String getSalesItemId() {
        return salesItemId;
    }

    public void setSalesItemId(String salesItemId) {
        this.salesItemId = salesItemId;
    }

    public String getSalesPrice1() {
        return salesPrice1;
    }

    public void setSalesPrice1(String salesPrice1) {
        this.salesPrice1 = salesPrice1;
    }

    public String getSalesPrice2() {
        return salesPrice2;
    }

    public void setSalesPrice2(String salesPrice2) {
        this.salesPrice2 = salesPrice2;
    }

    public String getSalesPrice3() {
        return salesPrice3;
    }

    public void setSalesPrice3(String salesPrice3) {
        this.salesPrice3 = salesPrice3;
    }

    public String getSalesType() {
        return salesType;
    }

    public void setSalesType(String salesType) {
        this.salesType = salesType;
    }

    public String getSalesedId() {
        return salesedId;
    }

    public void setSalesedId(String salesedId) {
        this.salesedId = salesedId;
    }

    public List<GiveawayItemsBean> getScreensaverItems() {
        return screensaverItems;
    }

    public void setScreensaverItems(List<GiveawayItemsBean> screensaverItems) {
        this.screensaverItems = screensaverItems;
    }

    public List<GiveawayItemsBean> getSecurityItems() {
        return securityItems;
    }

    public void setSecurityItems(List<GiveawayItemsBean> securityItems) {
        this.securityItems = securityItems;
    }

    public String getShowCouponDesc() {
        return showCouponDesc;
    }

    public void setShowCouponDesc(String showCouponDesc) {
        this.showCouponDesc = showCouponDesc;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }

    public String getSoldStatus() {
        return soldStatus;
    }

    public String getSpareColor() {
        return spareColor;
    }

    public void setSpareColor(String spareColor) {
        this.spareColor = spareColor;
    }

    public String getSpareGoodsName() {
        return spareGoodsName;
    }

    public void setSpareGoodsName(String spareGoodsName) {
        this.spareGoodsName = spareGoodsName;
    }

    public String getSpareImei() {
        return spareImei;
    }

    public void setSpareImei(String spareImei) {
        this.spareImei = spareImei;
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

    public String getStatus() {
        return status;
    }

    /**
     * The one numeric quantity on the line; the quantity fields beside it are Strings.
     */
    public double getStockNum() {
        return stockNum;
    }

    public void setStockNum(double stockNum) {
        this.stockNum = stockNum;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTypeSpec() {
        return typeSpec;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * unitPricePrevious is a field of its own; setUnitPrice does not fill it.
     */
    public String getUnitPricePrevious() {
        return unitPricePrevious;
    }

    public void setUnitPricePrevious(String unitPricePrevious) {
        this.unitPricePrevious = unitPricePrevious;
    }

    public String getUnitPriceTemp() {
        return unitPriceTemp;
    }

    public void setUnitPriceTemp(String unitPriceTemp) {
        this.unitPriceTemp = unitPriceTemp;
    }

    public void setVouchers(boolean vouchers) {
        this.vouchers = vouchers;
    }

    public void setWagesId(String wagesId) {
        this.wagesId = wagesId;
    }

    public void setWagesName(String wagesName) {
        this.wagesName = wagesName;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    /**
     * Returns the stored list itself, which may be null; changes made through it show in this
     * bean.
     */
    public List<UseCouponData> getWsvcItems() {
        return wsvcItems;
    }

    public void setWsvcItems(List<UseCouponData> wsvcItems) {
        this.wsvcItems = wsvcItems;
    }

    public String getBillCode() {
        return billCode;
    }

    public String getCreateName() {
        return createName;
    }

    public String getConfirmName() {
        return confirmName;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Pairs with setDealingsUnitsId near the top of the class.
     */
    public String getDealingsUnitsId() {
        return dealingsUnitsId;
    }

    public String getConfirmDate() {
        return confirmDate;
    }

    public String getRedRecoilRemarks() {
        return redRecoilRemarks;
    }

    public String getRedRecoilcreateName() {
        return redRecoilcreateName;
    }

    public String getRedRecoilcreateDate() {
        return redRecoilcreateDate;
    }

    public String getRedRecoilconfirmer() {
        return redRecoilconfirmer;
    }

    public String getRedRecoilconfirmDate() {
        return redRecoilconfirmDate;
    }
}
