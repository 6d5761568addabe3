package com.wb.mdy.model;

import java.io.Serializable;

/**
 * A requested goods item (name, spec and colour) with its quantity.
 */
public class RetJhjhMdItem implements Serializable {
	private String nameSpecColor;
	/**
	 * planPurchaseQty is an int, unlike the double quantities of the other rows.
	 */
	private int planPurchaseQty;

	public String getNameSpecColor() {
		return nameSpecColor;
	}

	public int getPlanPurchaseQty() {
		return planPurchaseQty;
	}
}
