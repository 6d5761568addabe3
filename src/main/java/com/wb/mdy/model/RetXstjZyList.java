/*
 * Wraps a list of RetXstjZyData rows under a single data property.
 */
package com.wb.mdy.model;

import java.util.List;

public class RetXstjZyList {
	private List<RetXstjZyData> data; 

	public void setData(List<RetXstjZyData> data) {
		this.data = data;
	}
	public List<RetXstjZyData> getData() {
		return data;
	}
}
