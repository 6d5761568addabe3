/*
 * Holds one bill as plain fields and nested objects behind getters and setters, with no logic of
 * its own. Its lines sit in two ItemsBean lists, items and soldItems, and a single ItemsBean item,
 * all from the com.xys.libzxing.zxing.utils package, next to a separate BiItemsBean list. Getters
 * return the stored list itself, so a caller that changes a returned list changes this bill. Most
 * money and quantity figures are Strings, while a few totals and points are primitives that read
 * as zero when never filled. Because the class is Serializable, default Java serialization writes
 * every field, including those that only have a setter. Its serial version is computed from the
 * class shape, so adding or removing members makes copies serialized earlier unreadable.
 */
package com.wb.mdy.model;

import com.xys.libzxing.zxing.utils.ItemsBean;
import java.io.Serializable;
import java.util.List;

/**
 * A bill with its lines, as the server sends it and as it is posted.
 */
public class OrderPostDataBean implements Serializable {
    /**
     * Only settable here, since no getter reads it, so its value leaves the object only through
     * serialization or direct field access; billType, salesType and sendTemplateType follow the
     * same pattern.
     */
    private String actionType;
    private String backFlag;
    /**
     * Lines in the BiItemsBean form, held apart from the ItemsBean lists below; stays null until
     * set.
     */
    private List<BiItemsBean> biItems;
    private String billCode;
    private String billId;
    private String billType;
    private String bookkeepingDate;
    private String businessPriceDate;
    /**
     * Quantities such as changeQty, restQty and sendQty are text, so a caller doing arithmetic
     * must parse them and handle null or empty strings itself.
     */
    private String changeQty;
    private String changeType;
    private String confirmDate;
    private String confirmName;
    private String confirmer;
    /**
     * Cost price is text here while costTotalPrice just below is a double, so code that compares
     * or sums them must parse this one first; a null here is distinct from zero.
     */
    private String costPrice;
    /**
     * A primitive double, so an unfilled value reads as 0.0 and cannot be told apart from a real
     * zero total; the same holds for giveCostTotalPrice, grossProfitBalanceAmount, grossprofit and
     * the int points.
     */
    private double costTotalPrice;
    /**
     * Only a getter exists, so within this class it stays null unless a value arrives from outside
     * these methods; officeInfo and units behave the same way.
     */
    private CouponUse couponUse;
    private String createDate;
    private String createId;
    private String createName;
    private String customerId;
    private String customerMobile;
    private String customerName;
    private String customerPhone;
    private String customerType;
    private String dealingsUnitsId;
    private String dealingsUnitsName;
    private double giveCostTotalPrice;
    private double grossProfitBalanceAmount;
    private double grossprofit;
    private String handleDate;
    private String handleId;
    private String handleName;
    private String id;
    /**
     * The setter stores the given instance, so later changes made through the caller's reference
     * also show up in this bill.
     */
    private ImSoldOrder imSoldOrder;
    private String imei;
    private String incomePrice;
    private String isPaid;
    private String isSamePrice;
    /**
     * A single ItemsBean line, separate from the items and soldItems lists; it has only a getter.
     */
    private ItemsBean item;
    private List<ItemsBean> items;
    private String nameSpecColor;
    private String officeId;
    /**
     * Nothing here keeps the flat officeId and officeName in step with this nested officeInfo, so
     * a caller that changes one must update the others itself.
     */
    private OfficeInfo officeInfo;
    private String officeName;
    private String paymentMode;
    private String paymentModeName;
    private String paymentPrice;
    private int points;
    private String printExplain;
    private String processType;
    private String receiptCode;
    private String receiptType;
    private String receivablePrice;
    private String receiveStutas;
    /**
     * All six redRecoil fields have only getters, so they are read-only in this class and stay
     * null unless filled from outside these methods.
     */
    private String redRecoilId;
    private String redRecoilRemarks;
    private String redRecoilconfirmDate;
    private String redRecoilconfirmer;
    private String redRecoilcreateDate;
    private String redRecoilcreateName;
    private String remarks;
    private String restQty;
    private String restSmsQty;
    /**
     * Salesperson names and ids are set separately; nothing here keeps saler1 matching salerId1 or
     * saler2 matching salerId2, so callers should set each pair together.
     */
    private String saler1;
    private String saler2;
    private String salerId1;
    private String salerId2;
    private String salesType;
    private String securityReceiveStutas;
    private String sendQty;
    private String sendTemplate;
    private String sendTemplateType;
    private String serviceTypeName;
    private String sex;
    private String soldCode;
    /**
     * Same ItemsBean type as items, but it has only a setter.
     */
    private List<ItemsBean> soldItems;
    private String status;
    private TemplateParam templateParam;
    /**
     * Total price is kept as text, like totalQtyStr below.
     */
    private String totalPrice;
    private String totalQtyStr;
    private UnitsData units;
    private String warehouseId;
    private String warehouseName;

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getBackFlag() {
        return backFlag;
    }

    /**
     * Returns the stored list, not a copy, or null if none was ever set.
     */
    public List<BiItemsBean> getBiItems() {
        return biItems;
    }

    public void setBiItems(List<BiItemsBean> biItems) {
        this.biItems = biItems;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getBookkeepingDate() {
        return bookkeepingDate;
    }

    public void setBookkeepingDate(String bookkeepingDate) {
        this.bookkeepingDate = bookkeepingDate;
    }

    public String getBusinessPriceDate() {
        return businessPriceDate;
    }

    public void setBusinessPriceDate(String businessPriceDate) {
        this.businessPriceDate = businessPriceDate;
    }

    public String getChangeQty() {
        return changeQty;
    }

    public void setChangeQty(String changeQty) {
        this.changeQty = changeQty;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getConfirmDate() {
        return confirmDate;
    }

    public String getConfirmName() {
        return confirmName;
    }

    public String getConfirmer() {
        return confirmer;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    /**
     * Returns 0.0 when the field was never filled.
     */
    public double getCostTotalPrice() {
        return costTotalPrice;
    }

    public CouponUse getCouponUse() {
        return couponUse;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateId() {
        return createId;
    }

    public String getCreateName() {
        return createName;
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

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getDealingsUnitsId() {
        return dealingsUnitsId;
    }

    public void setDealingsUnitsId(String dealingsUnitsId) {
        this.dealingsUnitsId = dealingsUnitsId;
    }

    public String getDealingsUnitsName() {
        return dealingsUnitsName;
    }

    public void setDealingsUnitsName(String dealingsUnitsName) {
        this.dealingsUnitsName = dealingsUnitsName;
    }

    public double getGiveCostTotalPrice() {
        return giveCostTotalPrice;
    }

    public double getGrossProfitBalanceAmount() {
        return grossProfitBalanceAmount;
    }

    public double getGrossprofit() {
        return grossprofit;
    }

    public String getHandleDate() {
        return handleDate;
    }

    public void setHandleDate(String handleDate) {
        this.handleDate = handleDate;
    }

    public String getHandleId() {
        return handleId;
    }

    public void setHandleId(String handleId) {
        this.handleId = handleId;
    }

    public String getHandleName() {
        return handleName;
    }

    public void setHandleName(String handleName) {
        this.handleName = handleName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ImSoldOrder getImSoldOrder() {
        return imSoldOrder;
    }

    public void setImSoldOrder(ImSoldOrder imSoldOrder) {
        this.imSoldOrder = imSoldOrder;
    }

    public String getImei() {
        return imei;
    }

    public String getIncomePrice() {
        return incomePrice;
    }

    public void setIncomePrice(String incomePrice) {
        this.incomePrice = incomePrice;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public String getIsSamePrice() {
        return isSamePrice;
    }

    public ItemsBean getItem() {
        return item;
    }

    /**
     * Hands out the stored list itself, so adding or removing entries through the result changes
     * this bill's lines.
     */
    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list by reference rather than copying it; passing null leaves the bill
     * with no items list.
     */
    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public String getNameSpecColor() {
        return nameSpecColor;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public OfficeInfo getOfficeInfo() {
        return officeInfo;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getPaymentModeName() {
        return paymentModeName;
    }

    public String getPaymentPrice() {
        return paymentPrice;
    }

    public void setPaymentPrice(String paymentPrice) {
        this.paymentPrice = paymentPrice;
    }

    /**
     * An int defaulting to 0, so a missing value reads as zero points.
     */
    public int getPoints() {
        return points;
    }

    public String getPrintExplain() {
        return printExplain;
    }

    public String getProcessType() {
        return processType;
    }

    public String getReceiptCode() {
        return receiptCode;
    }

    public void setReceiptCode(String receiptCode) {
        this.receiptCode = receiptCode;
    }

    public String getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(String receiptType) {
        this.receiptType = receiptType;
    }

    public String getReceivablePrice() {
        return receivablePrice;
    }

    public void setReceivablePrice(String receivablePrice) {
        this.receivablePrice = receivablePrice;
    }

    public String getReceiveStutas() {
        return receiveStutas;
    }

    public String getRedRecoilId() {
        return redRecoilId;
    }

    public String getRedRecoilRemarks() {
        return redRecoilRemarks;
    }

    public String getRedRecoilconfirmDate() {
        return redRecoilconfirmDate;
    }

    public String getRedRecoilconfirmer() {
        return redRecoilconfirmer;
    }

    public String getRedRecoilcreateDate() {
        return redRecoilcreateDate;
    }

    public String getRedRecoilcreateName() {
        return redRecoilcreateName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRestQty() {
        return restQty;
    }

    public String getRestSmsQty() {
        return restSmsQty;
    }

    public String getSaler1() {
        return saler1;
    }

    public void setSaler1(String saler1) {
        this.saler1 = saler1;
    }

    public String getSaler2() {
        return saler2;
    }

    public void setSaler2(String saler2) {
        this.saler2 = saler2;
    }

    public String getSalerId1() {
        return salerId1;
    }

    public void setSalerId1(String salerId1) {
        this.salerId1 = salerId1;
    }

    public String getSalerId2() {
        return salerId2;
    }

    public void setSalerId2(String salerId2) {
        this.salerId2 = salerId2;
    }

    public void setSalesType(String salesType) {
        this.salesType = salesType;
    }

    public String getSecurityReceiveStutas() {
        return securityReceiveStutas;
    }

    public String getSendQty() {
        return sendQty;
    }

    public void setSendQty(String sendQty) {
        this.sendQty = sendQty;
    }

    public String getSendTemplate() {
        return sendTemplate;
    }

    public void setSendTemplateType(String sendTemplateType) {
        this.sendTemplateType = sendTemplateType;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSoldCode() {
        return soldCode;
    }

    public void setSoldCode(String soldCode) {
        this.soldCode = soldCode;
    }

    /**
     * Stores the given list by reference.
     */
    public void setSoldItems(List<ItemsBean> soldItems) {
        this.soldItems = soldItems;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public TemplateParam getTemplateParam() {
        return templateParam;
    }

    /**
     * Replaces the nested template object with the given reference; passing null clears it.
     */
    public void setTemplateParam(TemplateParam templateParam) {
        this.templateParam = templateParam;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Only a getter, so the total quantity text cannot be changed through this class.
     */
    public String getTotalQtyStr() {
        return totalQtyStr;
    }

    public UnitsData getUnits() {
        return units;
    }

    public String getWarehouseId() {
        return warehouseId;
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
}
