/*
 * Bundles a list of RetJhjhData rows with a list of RetColorsList entries and an int total. The
 * total is set separately and is never checked against the size of data.
 */
package com.wb.mdy.model;

import java.io.Serializable;
import java.util.List;

public class RetJhjhList implements Serializable {
	private int total;
	private List<RetColorsList> colors;
	private List<RetJhjhData> data;

	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotal() {
		return total;
	}

	public void setColors(List<RetColorsList> colors) {
		this.colors = colors;
	}

	public List<RetColorsList> getColors() {
		return colors;
	}

	public void setData(List<RetJhjhData> data) {
		this.data = data;
	}

	public List<RetJhjhData> getData() {
		return data;
	}
}
