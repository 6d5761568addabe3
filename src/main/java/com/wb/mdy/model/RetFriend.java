/*
 * Holds one friend entry made of five strings and a nested RetF_status object with the relation
 * details. Accessors set and return fields as given, with no checks. f_status stays null until
 * setF_status is called, so callers must check it before reading through it.
 */
package com.wb.mdy.model;

public class RetFriend {
	private String company_code;
	private RetF_status f_status;
	private String name;
	private String pic_path;
	private String status;
	private String userid;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCompany_code(String company_code) {
		this.company_code = company_code;
	}

	public String getCompany_code() {
		return company_code;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public RetF_status getF_status() {
		return f_status;
	}

	public void setF_status(RetF_status f_status) {
		this.f_status = f_status;
	}

	public String getPic_path() {
		return pic_path;
	}

	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}
}
