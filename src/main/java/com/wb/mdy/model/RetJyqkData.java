/*
 * Holds one entry of a hierarchy: its id, name, code and type, two double amounts, a parent held
 * as a string, a level and a leaf flag, plus a list of RetJyqkItem entries. Each accessor only
 * stores or returns its field.
 */
package com.wb.mdy.model;

import java.io.Serializable;
import java.util.List;

public class RetJyqkData implements Serializable {
	private String accountCourseId;
	private String accountCourseName;
	private String accountCourseCode;
	private String accountCourseType;
	private double totalPrice;
	private double curPrice;
	/**
	 * parent is a plain string and level is an int; nothing here checks that level matches the
	 * depth that parent implies.
	 */
	private String parent;
	private int level;
	/**
	 * The boolean getter is named getIsLeaf rather than isLeaf, and its setter is setIsLeaf.
	 * Nothing here ties this flag to whether items is empty.
	 */
	private boolean isLeaf;
	private List<RetJyqkItem> items;

	public void setAccountCourseId(String accountCourseId) {
		this.accountCourseId = accountCourseId;
	}

	public String getAccountCourseId() {
		return accountCourseId;
	}

	public void setAccountCourseName(String accountCourseName) {
		this.accountCourseName = accountCourseName;
	}

	public String getAccountCourseName() {
		return accountCourseName;
	}

	public void setAccountCourseCode(String accountCourseCode) {
		this.accountCourseCode = accountCourseCode;
	}

	public String getAccountCourseCode() {
		return accountCourseCode;
	}

	public void setAccountCourseType(String accountCourseType) {
		this.accountCourseType = accountCourseType;
	}

	public String getAccountCourseType() {
		return accountCourseType;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setCurPrice(double curPrice) {
		this.curPrice = curPrice;
	}

	public double getCurPrice() {
		return curPrice;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getParent() {
		return parent;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void setIsLeaf(boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	public boolean getIsLeaf() {
		return isLeaf;
	}

	public void setItems(List<RetJyqkItem> items) {
		this.items = items;
	}

	public List<RetJyqkItem> getItems() {
		return items;
	}
}
