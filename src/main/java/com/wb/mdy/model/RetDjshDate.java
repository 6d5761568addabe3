/*
 * Holds one record of string ids, names and remarks together with a double totalPrice and a long
 * createDate, each read and written only through plain accessors.
 */
package com.wb.mdy.model;

public class RetDjshDate {
    /**
     * messageName : 提醒名称
     * messageCode : 提醒主体消息ID
     * billId : 审核主体业务ID
     * remindId : 提醒记录ID
     * remindName : 提醒经手人
     * createDate : 提醒时间
     * remarks : 内容
     * totalPrice : 总价
     */

    private String messageName;
    /**
     * messageCode, billId and remindId are independent strings. The class does not check that they
     * refer to each other or that any is non-null.
     */
    private String messageCode;
    private String billId;
    private String remindId;
    private String remindName;
    /**
     * createDate is a primitive long, 0 when unset. The class does no date conversion, so any
     * formatting for display happens in the caller.
     */
    private long createDate;
    private String remarks;
    /**
     * totalPrice is a primitive double, so it reads 0.0 when unset and can never be null. A
     * missing total and a real zero look the same to readers.
     */
    private double totalPrice;

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    public String getMessageName() {
        return messageName;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getBillId() {
        return billId;
    }

    public void setRemindId(String remindId) {
        this.remindId = remindId;
    }

    public String getRemindId() {
        return remindId;
    }

    public void setRemindName(String remindName) {
        this.remindName = remindName;
    }

    public String getRemindName() {
        return remindName;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemarks() {
        return remarks;
    }
}
