/*
 * A node below RetZcData in the account-subject tree, with the same fields: two amounts, subject
 * id, name, code and type, a parent, a level and a leaf flag. Its child list is of its own type,
 * so the tree can be any depth. All values are stored as set; no totals or levels are derived.
 */
package com.wb.mdy.model;

import java.util.List;

public class RetZcItem {

	private double totalPrice;//总金额
	private double curPrice;//当期金额

	private String accountCourseId;//科目Id
	private String accountCourseName;//科目名称
	private String accountCourseCode;//科目编码
	private String accountCourseType;//科目类型
	private String parent;//父节点
	private int level;//科目级别
	private boolean isLeaf;//叶子节点
	/**
	 * Null until setItems runs. Code walking the tree must treat a null list, like an empty one,
	 * as having no children.
	 */
	private List<RetZcItem> items;

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public double getCurPrice() {
		return curPrice;
	}

	public void setCurPrice(double curPrice) {
		this.curPrice = curPrice;
	}

	/**
	 * Same effect as setIsLeaf below: both assign isLeaf.
	 */
	public void setLeaf(boolean isLeaf) {
		this.isLeaf = isLeaf;
	}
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

	public void setItems(List<RetZcItem> items) {
		this.items = items;
	}
	public List<RetZcItem> getItems() {
		return items;
	}

}
