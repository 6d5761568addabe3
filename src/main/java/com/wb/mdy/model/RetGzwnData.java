/*
 * Holds one saler's monthly summary: salerId and statisticsMonth as strings, attentionDate as a
 * long and totalWages as a double, each behind a plain getter and setter. Unset numbers read as
 * zero and unset strings read as null.
 */
package com.wb.mdy.model;

import java.io.Serializable;

public class RetGzwnData implements Serializable{
	
	private String salerId;
	private String statisticsMonth;
	private long attentionDate;
	private double totalWages;
	
	
	public void setSalerId(String salerId) {
		this.salerId = salerId;
	}
	public String getSalerId() {
		return salerId;
	}
	public void setStatisticsMonth(String statisticsMonth) {
		this.statisticsMonth = statisticsMonth;
	}
	public String getStatisticsMonth() {
		return statisticsMonth;
	}
	public void setAttentionDate(long attentionDate) {
		this.attentionDate = attentionDate;
	}
	public long getAttentionDate() {
		return attentionDate;
	}
	public void setTotalWages(double totalWages) {
		this.totalWages = totalWages;
	}
	public double getTotalWages() {
		return totalWages;
	}

}
