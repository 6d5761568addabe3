/*
 * Holds one goods record, mostly as plain fields behind getters and setters, and derives a display
 * label from goodsname and specLabel. The class is Serializable, and its fields are all strings
 * and ints.
 */
package com.wb.mdy.model;

import android.text.TextUtils;

import java.io.Serializable;

public class RetGoodData implements Serializable {
	private String goodsid;
	private int rank;
	private String goodsname;
	private String spec;
	private String specLabel;
	private int matchingrate;
	private String pinyin;
	private String company_code;
	private String create_time;
	
	/**
	 * Joins goodsname and specLabel with two spaces, skipping any part that is null or empty. For
	 * example, "Phone" and "128G" give "Phone  128G". Only "128G" gives "  128G", with leading
	 * spaces. If both are missing the result is an empty string, never null.
	 */
	public String getNameSpec() {
		String nameSpec = "";
		
		if (!TextUtils.isEmpty(goodsname)) {
			nameSpec = goodsname;
		}
		
		if (!TextUtils.isEmpty(specLabel)) {
			nameSpec += "  " + specLabel;
		}
		
		return nameSpec;
	}
	
	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getRank() {
		return rank;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setMatchingrate(int matchingrate) {
		this.matchingrate = matchingrate;
	}

	public int getMatchingrate() {
		return matchingrate;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setCompany_code(String company_code) {
		this.company_code = company_code;
	}

	public String getCompany_code() {
		return company_code;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCreate_time() {
		return create_time;
	}
}
