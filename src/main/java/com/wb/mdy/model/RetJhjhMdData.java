package com.wb.mdy.model;

import java.io.Serializable;
import java.util.List;

/**
 * One store's purchase requests of a day.
 */
public class RetJhjhMdData implements Serializable {
	private String officeName;
	/**
	 * The store's requested goods; null when the reply omits it.
	 */
	private List<RetJhjhMdItem> items;

	public String getOfficeName() {
		return officeName;
	}

	public List<RetJhjhMdItem> getItems() {
		return items;
	}
}
