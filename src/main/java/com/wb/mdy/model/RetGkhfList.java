/*
 * Pairs one RetGkhfData with a total held as a string, which callers must parse before doing
 * arithmetic.
 */
package com.wb.mdy.model;

public class RetGkhfList {
	private RetGkhfData data;
	private String total;
	public void setData(RetGkhfData data) {
		this.data = data;
	}
	public RetGkhfData getData() {
		return data;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getTotal() {
		return total;
	}
	
	
}
