/*
 * Serializable holder for a list of RetJhjhMdData, which stays null until setData is called.
 */
package com.wb.mdy.model;

import java.io.Serializable;
import java.util.List;

public class RetJhjhMdList implements Serializable {
	private List<RetJhjhMdData> data;

	public void setData(List<RetJhjhMdData> data) {
		this.data = data;
	}

	public List<RetJhjhMdData> getData() {
		return data;
	}
}
