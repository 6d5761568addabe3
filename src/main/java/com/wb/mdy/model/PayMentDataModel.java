/*
 * Holds one money bill with its PayMentItemsBean lines as plain fields behind getters and setters,
 * with no logic of its own. Unlike OrderPostDataBean, its amounts (accountsPayable, costPrice,
 * incomePrice, receivables) are primitive doubles, so an unfilled amount reads as 0.0 rather than
 * null. The items list is stored and returned by reference and shared with whoever set or fetched
 * it. Being Serializable, it has all its non-transient fields written by default Java
 * serialization, including billType, which has only a setter.
 */
package com.wb.mdy.model;

import java.io.Serializable;
import java.util.List;

/**
 * A payment, receipt or fund transfer bill with its lines.
 */
public class PayMentDataModel implements Serializable {
    /**
     * Only a getter, so it reads 0.0 unless filled from outside these methods; receivables behaves
     * the same way.
     */
    private double accountsPayable;
    private String billCode;
    private String billType;
    private String bookkeepingDate;
    private String businessPriceDate;
    private String confirmDate;
    private String confirmer;
    /**
     * Set through setCostPrice(double), so any conversion from text must happen before the call; a
     * zero and an unset value look the same.
     */
    private double costPrice;
    private String createDate;
    private String createName;
    private String customerType;
    private String dealingsUnitsId;
    private String dealingsUnitsName;
    private String handleDate;
    private String handleId;
    private String handleName;
    private String id;
    /**
     * A double with both accessors, defaulting to 0.0 like the other amounts.
     */
    private double incomePrice;
    /**
     * Lines of this bill; getItems returns this very list, so edits made through it change the
     * bill.
     */
    private List<PayMentItemsBean> items;
    private String officeId;
    /**
     * Nested office data with only a getter; nothing keeps it in step with the flat officeId and
     * officeName.
     */
    private OfficeInfo officeInfo;
    private String officeName;
    /**
     * Payee id and name are set separately, so callers should change them together to keep the
     * pair consistent.
     */
    private String payeeId;
    private String payeeName;
    /**
     * Read-only here; it stays null unless filled from outside these methods.
     */
    private String receiptBillCode;
    private double receivables;
    /**
     * The six redRecoil fields all have only getters and stay null unless filled from outside.
     */
    private String redRecoilId;
    private String redRecoilRemarks;
    private String redRecoilconfirmDate;
    private String redRecoilconfirmer;
    private String redRecoilcreateDate;
    private String redRecoilcreateName;
    private String remarks;
    private String status;
    /**
     * Only a getter, so it stays null unless filled from outside these methods.
     */
    private UnitsData units;

    public double getAccountsPayable() {
        return accountsPayable;
    }

    public String getBillCode() {
        return billCode;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    /**
     * billType has no getter, so nothing in the class reads back what is set here.
     */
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

    public String getConfirmDate() {
        return confirmDate;
    }

    public String getConfirmer() {
        return confirmer;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateName() {
        return createName;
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

    public double getIncomePrice() {
        return incomePrice;
    }

    public void setIncomePrice(double incomePrice) {
        this.incomePrice = incomePrice;
    }

    public List<PayMentItemsBean> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list by reference; passing null removes the lines.
     */
    public void setItems(List<PayMentItemsBean> items) {
        this.items = items;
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

    public String getPayeeId() {
        return payeeId;
    }

    public void setPayeeId(String payeeId) {
        this.payeeId = payeeId;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public String getReceiptBillCode() {
        return receiptBillCode;
    }

    public double getReceivables() {
        return receivables;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UnitsData getUnits() {
        return units;
    }
}
