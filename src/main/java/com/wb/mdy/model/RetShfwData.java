/*
 * Describes one after-sales work order: bill id, order code, customer, status code and text,
 * creation time, type, a note, and the phone's name and spec label. Besides get/set pairs it
 * offers getNameSpec for a display label.
 */
package com.wb.mdy.model;

import android.text.TextUtils;

/**
 * 售后服务
 */

public class RetShfwData {
    private String billId;//主键
    private String customerServiceCode;//工单号
    private String customerName;//用户姓名
    /**
     * statusCode and status are separate fields; nothing here derives the text from the code, so
     * set both when building one by hand.
     */
    private String statusCode;//工单状态码
    private String status;//工单状态
    /**
     * A long that defaults to 0 when unset; its unit is not fixed here.
     */
    private long createDate;//创建时间
    private String serviceType;//工单类型
    private String bug;//改机备注

    private String spec;
    private String specLabel;
    private String goodsName;//手机名称

    /**
     * Uses goodsName when non-empty, then adds two spaces and specLabel when that is non-empty;
     * null counts as empty. Example: goodsName "P" with specLabel "S" gives "P  S"; both empty
     * give "".
     */
    public String getNameSpec(){
        String nameSpec="";
        if(!TextUtils.isEmpty(goodsName)){
            nameSpec=goodsName;
        }
        if(!TextUtils.isEmpty(specLabel)){
            nameSpec+="  "+specLabel;
        }
        return nameSpec;
    }


    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getBillId() {
        return billId;
    }

    public void setCustomerServiceCode(String customerServiceCode) {
        this.customerServiceCode = customerServiceCode;
    }

    public String getCustomerServiceCode() {
        return customerServiceCode;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setBug(String bug) {
        this.bug = bug;
    }

    public String getBug() {
        return bug;
    }
}
