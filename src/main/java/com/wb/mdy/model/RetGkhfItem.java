/*
 * Holds one entry made of a plan id, customer fields, two dates, and several status and result
 * strings, each reached through a plain getter and setter. The dates come in mixed forms:
 * createDate and plan_date are longs that read as zero when unset, while updateDate is a string
 * that reads as null. Code that sorts or compares these dates must handle both forms.
 */
package com.wb.mdy.model;

public class RetGkhfItem {
	
	private String planid;
	private long createDate;  //创建时间
	private String remarks;
	/**
	 * This field uses snake_case like plan_date, while most fields here use camelCase; each
	 * accessor follows its own field's spelling.
	 */
	private String custom_service_id;
	private String customername;  //顾客姓名
	private String customerid;  //顾客id
	private String customerphone;  //顾客手机号
	private long plan_date;   // 计划日期
	/**
	 * status and planStatus are separate strings, and nothing here links one to the other.
	 */
	private String status;
	private String visitResult; //回访结果
	private String visitType;  //回访方式
	private String updateDate;  //更新时间
	private String planStatus; // 计划状态
	/**
	 * customer is a separate string from customername and customerid, and it is not derived from
	 * them.
	 */
	private String customer;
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
	public void setCustomer(String customer) {
		this.customer = customer;
	}
	public String getCustomer() {
		return customer;
	}
	
	

}
