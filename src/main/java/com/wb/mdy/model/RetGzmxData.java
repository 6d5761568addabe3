/*
 * Holds a pay breakdown for one saler: salerId and saler strings, plus many double amounts for
 * basic salary, allowances, rewards, penalties and commissions, with totalPrice as its own field.
 * Every accessor only stores or returns its field. totalPrice is never computed from the parts
 * here, so it may disagree with them when set independently. The class is Serializable and all its
 * fields are strings or doubles, so an instance can be serialized whole.
 */
package com.wb.mdy.model;

import java.io.Serializable;

public class RetGzmxData implements Serializable {
	
	private String salerId;
	private String saler;
	/**
	 * All amounts are doubles, so adding them up can carry binary rounding error; round or format
	 * the result before showing it.
	 */
	private double basicSalary;
	private double postAllowance;
	private double mealAllowance;
	private double seniorityAllowance;
	/**
	 * The field and its accessors keep the spelling trafficeAllowance, so any code or mapping that
	 * refers to this field by name must use that spelling.
	 */
	private double trafficeAllowance;
	private double telAllowance;
	private double otherAllowance;
	/**
	 * actionType is a double like the fields around it; nothing in this class reads it or combines
	 * it with the other amounts.
	 */
	private double actionType;
	/**
	 * rewardsPrice and punishPrice are both stored as given, with no sign applied here. Whether a
	 * penalty is deducted is decided by the code that totals them.
	 */
	private double rewardsPrice;
	private double punishPrice;
	private double otherCommission;
	private double cardNoCommission;
	private double partsCommission;
	private double phoneCommission;
	/**
	 * totalPrice is not derived from the other fields; it holds whatever setTotalPrice last
	 * received, or zero if it was never set.
	 */
	private double totalPrice;
	private double cardVoucherCommission;
	/**
	 * Like the other amounts, these four later fields default to zero when never set.
	 */
	private double verificationCommission;     //核销佣金
	private double screensaverCommission;     //屏保佣金
	private double distributionRoyalty;     //促销员分销提成
	private double securityServiceCommission;     //保安耗材售后服务提成
	
	/**
	 * The accessors for the later commission fields come first and the base salary and allowance
	 * accessors come last; this order has no effect on behaviour.
	 */
	public double getSecurityServiceCommission() {
		return securityServiceCommission;
	}
	public void setSecurityServiceCommission(double securityServiceCommission) {
		this.securityServiceCommission = securityServiceCommission;
	}
	public double getDistributionRoyalty() {
		return distributionRoyalty;
	}
	public void setDistributionRoyalty(double distributionRoyalty) {
		this.distributionRoyalty = distributionRoyalty;
	}
	public double getScreensaverCommission() {
		return screensaverCommission;
	}
	public void setScreensaverCommission(double screensaverCommission) {
		this.screensaverCommission = screensaverCommission;
	}
	public double getVerificationCommission() {
		return verificationCommission;
	}
	public void setVerificationCommission(double verificationCommission) {
		this.verificationCommission = verificationCommission;
	}
	public double getCardVoucherCommission() {
		return cardVoucherCommission;
	}
	public void setCardVoucherCommission(double cardVoucherCommission) {
		this.cardVoucherCommission = cardVoucherCommission;
	}
	public double getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	public double getPhoneCommission() {
		return phoneCommission;
	}
	public void setPhoneCommission(double phoneCommission) {
		this.phoneCommission = phoneCommission;
	}
	public double getPartsCommission() {
		return partsCommission;
	}
	public void setPartsCommission(double partsCommission) {
		this.partsCommission = partsCommission;
	}
	public double getCardNoCommission() {
		return cardNoCommission;
	}
	public void setCardNoCommission(double cardNoCommission) {
		this.cardNoCommission = cardNoCommission;
	}
	public double getOtherCommission() {
		return otherCommission;
	}
	public void setOtherCommission(double otherCommission) {
		this.otherCommission = otherCommission;
	}
	public double getRewardsPrice() {
		return rewardsPrice;
	}
	public void setRewardsPrice(double rewardsPrice) {
		this.rewardsPrice = rewardsPrice;
	}
	public double getPunishPrice() {
		return punishPrice;
	}
	public void setPunishPrice(double punishPrice) {
		this.punishPrice = punishPrice;
	}
	public double getActionType() {
		return actionType;
	}
	public void setActionType(double actionType) {
		this.actionType = actionType;
	}
	
	public void setSalerId(String salerId) {
		this.salerId = salerId;
	}
	public String getSalerId() {
		return salerId;
	}
	public void setSaler(String saler) {
		this.saler = saler;
	}
	public String getSaler() {
		return saler;
	}
	public void setBasicSalary(double basicSalary) {
		this.basicSalary = basicSalary;
	}
	public double getBasicSalary() {
		return basicSalary;
	}
	public void setPostAllowance(double postAllowance) {
		this.postAllowance = postAllowance;
	}
	public double getPostAllowance() {
		return postAllowance;
	}
	public void setMealAllowance(double mealAllowance) {
		this.mealAllowance = mealAllowance;
	}
	public double getMealAllowance() {
		return mealAllowance;
	}
	public void setSeniorityAllowance(double seniorityAllowance) {
		this.seniorityAllowance = seniorityAllowance;
	}
	public double getSeniorityAllowance() {
		return seniorityAllowance;
	}
	public void setTrafficeAllowance(double trafficeAllowance) {
		this.trafficeAllowance = trafficeAllowance;
	}
	public double getTrafficeAllowance() {
		return trafficeAllowance;
	}
	public void setTelAllowance(double telAllowance) {
		this.telAllowance = telAllowance;
	}
	public double getTelAllowance() {
		return telAllowance;
	}
	public void setOtherAllowance(double otherAllowance) {
		this.otherAllowance = otherAllowance;
	}
	public double getOtherAllowance() {
		return otherAllowance;
	}

}
