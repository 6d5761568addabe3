/*
 * Wraps a single RetGjshXqDate, which stays null until setData is called.
 */
package com.wb.mdy.model;

public class RetGjshXqList {

	private RetGjshXqDate data;

	public void setData(RetGjshXqDate data) {
		this.data = data;
	}

	public RetGjshXqDate getData() {
		return data;
	}
}
