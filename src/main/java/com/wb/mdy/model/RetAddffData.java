/*
 * Holds one plan record: ids, dates, status strings and remarks, plus a nested RetAddffCo
 * customer. The flat customer name, id and phone fields are stored separately from the nested
 * customer. Setting one side never updates the other, so a reader must decide which one to use.
 */
package com.wb.mdy.model;

import java.io.Serializable;

public class RetAddffData implements Serializable {
    /**
     * planid : 计划ID
     * createDate : 计划创建日期
     * remarks : 备注
     * custom_service_id : 顾客服务ID
     * customername : 顾客姓名
     * customerid : 顾客ID
     * customerphone : 顾客电话
     * plan_date : 计划日期
     * status : 状态
     * visitResult: 回访结果
     * visitType : 回访方式
     * updateDate : 最后更新日期
     * planStatus : 计划状态
     * customer : 顾客信息
     */

    private String planid;
    /**
     * createDate and plan_date are primitive longs that read 0 when unset, while updateDate is a
     * String. Code comparing these dates has to convert between the two kinds itself.
     */
    private long createDate;
    private String remarks;
    private String custom_service_id;
    private String customername;
    private String customerid;
    private String customerphone;
    private long plan_date;
    /**
     * status and planStatus are separate strings with their own accessors. The class keeps no link
     * between them and does not limit their values.
     */
    private String status;
    private String visitResult;
    private String visitType;
    private String updateDate;
    private String planStatus;
    /**
     * customer starts null, so getCustomer can return null even when the flat customer fields are
     * filled. Because this class is Serializable, its RetAddffCo must be too, or writing this
     * object would fail.
     */
    private RetAddffCo customer;

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public String getPlanid() {
        return planid;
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

    public void setCustom_service_id(String custom_service_id) {
        this.custom_service_id = custom_service_id;
    }

    public String getCustom_service_id() {
        return custom_service_id;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerphone(String customerphone) {
        this.customerphone = customerphone;
    }

    public String getCustomerphone() {
        return customerphone;
    }

    public void setPlan_date(long plan_date) {
        this.plan_date = plan_date;
    }

    public long getPlan_date() {
        return plan_date;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setVisitResult(String visitResult) {
        this.visitResult = visitResult;
    }

    public String getVisitResult() {
        return visitResult;
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }

    public String getVisitType() {
        return visitType;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setPlanStatus(String planStatus) {
        this.planStatus = planStatus;
    }

    public String getPlanStatus() {
        return planStatus;
    }

    public void setCustomer(RetAddffCo customer) {
        this.customer = customer;
    }

    public RetAddffCo getCustomer() {
        return customer;
    }

}
