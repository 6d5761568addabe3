/*
 * Holds one planned-purchase line for a goods item, with goods, spec, color and office fields and
 * a quantity. It also builds a combined display label from the name, spec label and color. Every
 * other member only stores or returns a field.
 */
package com.wb.mdy.model;

import android.text.TextUtils;

import java.io.Serializable;

public class RetJhjhData implements Serializable {
	private String purchasePlanId;
	private String goodsId;
	private String goodsName;
	/**
	 * getSpec returns spec unchanged, but getNameSpecColor uses specLabel, not spec.
	 */
	private String spec;
	private String specLabel;
	private String colorCode;
	private String color;
	private String flag;
	/**
	 * planPurchaseQty is an int with no bounds check, so zero or negative values are kept as
	 * given.
	 */
	private int planPurchaseQty;
	private String officeId;
	private String officeName;
	private String type;
	private String spbj;
	
	public String getSpec() {
		return spec;
	}
	
	/**
	 * 获取整合字段
	 */
	public String getNameSpecColor() {
		// Adds each non-empty part in the order goodsName, specLabel, color, putting two spaces in
		// front of every part after the first. For example, "Case", "Large" and "Red" give "Case
		// Large  Red". A missing goodsName leaves a leading "  ", and if all three are missing the
		// result is an empty string, never null.
		String nameSpecColor = "";
		
		if (!TextUtils.isEmpty(goodsName)) {
			nameSpecColor = goodsName;
		}
		
		if (!TextUtils.isEmpty(specLabel)) {
			nameSpecColor += "  " + specLabel;
		}
		
		if (!TextUtils.isEmpty(color)) {
			nameSpecColor += "  " + color;
		}
		
		return nameSpecColor;
	}
	
	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getSpecLabel() {
		return specLabel;
	}

	public void setSpecLabel(String specLabel) {
		this.specLabel = specLabel;
	}

	public String getSpbj() {
		return spbj;
	}
	public void setSpbj(String spbj) {
		this.spbj = spbj;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setPurchasePlanId(String purchasePlanId) {
		this.purchasePlanId = purchasePlanId;
	}
	public String getPurchasePlanId() {
		return purchasePlanId;
	}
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
	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}
	public String getColorCode() {
		return colorCode;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getColor() {
		return color;
	}
	public void setPlanPurchaseQty(int planPurchaseQty) {
		this.planPurchaseQty = planPurchaseQty;
	}
	public int getPlanPurchaseQty() {
		return planPurchaseQty;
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
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}
}
