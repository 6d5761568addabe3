/*
 * Holds one row of a sales summary keyed by office and goods. The row carries quantity, sale
 * amount, cost, profit, two ratio strings and a second saler id and name. Every member is a plain
 * field with a getter and setter. Nothing is computed, checked or linked between fields, so
 * callers must keep the figures consistent themselves.
 */
package com.wb.mdy.model;

public class RetXstjZyItem {
	private String officeId;//机构Id
	private String officeName;//机构名称
	private double totalQty;//总销售量
	private double totalPrice;//总销售价
	private double costTotalPrice;//合计成本
	private String isLeaf; //是否叶节点
	private String goodsId; //产品Id
	private String goodsName; //产品名称
	/**
	 * Stored as set. Nothing here derives it from totalPrice minus costTotalPrice, so changing
	 * either amount leaves this value stale until it is set again.
	 */
	private double grossProfit; //毛利
	/**
	 * Both ratios are text while the amounts are doubles, so any rounding or percent sign is
	 * whatever the caller put in.
	 */
	private String profitProportion; //毛利比率
	private String salerId1;

	/**
	 * Reads saleProportion, which is declared further down. A method can use a field regardless of
	 * where the field is declared in the class.
	 */
	public String getSaleProportion() {
		return saleProportion;
	}

	public void setSaleProportion(String saleProportion) {
		this.saleProportion = saleProportion;
	}

	private String saler1;
	private String saleProportion;//销售比率
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getGoodsName() {
		return goodsName;
	}

	public void setGrossProfit(double grossProfit) {
		this.grossProfit = grossProfit;
	}
	public double getGrossProfit() {
		return grossProfit;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalQty(double totalQty) {
		this.totalQty = totalQty;
	}
	public double getTotalQty() {
		return totalQty;
	}

	public void setProfitProportion(String profitProportion) {
		this.profitProportion = profitProportion;
	}
	public String getProfitProportion() {
		return profitProportion;
	}

	public void setOfficeId(String officeId) {
		this.officeId = officeId;
	}
	public String getOfficeId() {
		return officeId;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}
	public String getOfficeName() {
		return officeName;
	}

	public void setIsLeaf(String isLeaf) {
		this.isLeaf = isLeaf;
	}
	public String getIsLeaf() {
		return isLeaf;
	}

	public void setSalerId1(String salerId1) {
		this.salerId1 = salerId1;
	}
	public String getSalerId1() {
		return salerId1;
	}

	public void setSaler1(String saler1) {
		this.saler1 = saler1;
	}
	public String getSaler1() {
		return saler1;
	}

	public void setCostTotalPrice(double costTotalPrice) {
		this.costTotalPrice = costTotalPrice;
	}
	public double getCostTotalPrice() {
		return costTotalPrice;
	}

}
