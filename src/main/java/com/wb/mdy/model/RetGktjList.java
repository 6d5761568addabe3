/*
 * Wraps a list of RetGktjData, which is null until setData is called.
 */
package com.wb.mdy.model;

import java.util.List;

public class RetGktjList {
	private List<RetGktjData> data;

	public void setData(List<RetGktjData> data) {
		this.data = data;
	}

	public List<RetGktjData> getData() {
		return data;
	}
}
