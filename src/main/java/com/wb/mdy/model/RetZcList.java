/*
 * Wraps the top-level RetZcData nodes of the subject tree in one data list.
 */
package com.wb.mdy.model;

import java.util.List;

public class RetZcList {
	private List<RetZcData> data;

	public List<RetZcData> getData() {
		return data;
	}

	public void setData(List<RetZcData> data) {
		this.data = data;
	}
}
