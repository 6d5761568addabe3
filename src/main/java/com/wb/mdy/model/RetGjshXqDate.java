/*
 * Holds one bill record, with its header values and a list of RetGjshXqItem lines. Every accessor
 * only stores or returns its field, so nothing here ties totalPrice, actualPrice and the items
 * together, and any sum or difference is left to the caller. Unset numbers read as zero, and unset
 * strings and the list read as null.
 */
package com.wb.mdy.model;

import java.util.List;

public class RetGjshXqDate {

	private String billId;
	private String billCode;
	private String messageCode;
	private String messageName;
	/**
	 * The prices are doubles, so sums of them can carry binary rounding error.
	 */
	private double totalPrice;
	private double actualPrice;
	private String handleId;
	private String handler;
	/**
	 * This date is stored as a long, unlike the string ids around it, and no unit or time zone is
	 * applied here.
	 */
	private long handleDate;
	private String officeName;
	private String summary;
	private String remarks;
	/**
	 * The setter keeps the caller's list reference, so later changes to that list show through
	 * getItems.
	 */
	private List<RetGjshXqItem> items;
	
	public String getMessageName() {
		return messageName;
	}
	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}
	public void setBillId(String billId) {
		this.billId = billId;
	}
	public String getBillId() {
		return billId;
	}
	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}
	public String getBillCode() {
		return billCode;
	}
	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}
	public String getMessageCode() {
		return messageCode;
	}
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	public double getTotalPrice() {
		return totalPrice;
	}
	public void setActualPrice(double actualPrice) {
		this.actualPrice = actualPrice;
	}
	public double getActualPrice() {
		return actualPrice;
	}
	public void setHandleId(String handleId) {
		this.handleId = handleId;
	}
	public String getHandleId() {
		return handleId;
	}
	public void setHandler(String handler) {
		this.handler = handler;
	}
	public String getHandler() {
		return handler;
	}
	public void setHandleDate(long handleDate) {
		this.handleDate = handleDate;
	}
	public long getHandleDate() {
		return handleDate;
	}
	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}
	public String getOfficeName() {
		return officeName;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getSummary() {
		return summary;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setItems(List<RetGjshXqItem> items) {
		this.items = items;
	}
	public List<RetGjshXqItem> getItems() {
		return items;
	}
	
	
}
