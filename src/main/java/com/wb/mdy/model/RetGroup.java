/*
 * Holds one group record with its ids, name, type, creator and user limit, each read and written
 * through a plain getter and setter with no checks.
 */
package com.wb.mdy.model;

public class RetGroup {
	/**
	 * id is a boxed Long, so it reads as null until set, unlike the primitive create_date and
	 * group_max_user, which read as zero.
	 */
	private Long id;
	
	/**
	 * jgGroupId is kept apart from groupid. The class never derives one id from the other, so
	 * whoever builds the object must set both.
	 */
	private String jgGroupId;
	
	private String groupid;
	private String head_img;
	private String group_name;
	private String company_code;
	private String group_type;
	private String create_id;
	private String create_name;
	private long create_date;
	/**
	 * group_max_user is an int with no bounds check, so zero or negative values are stored as
	 * given.
	 */
	private int group_max_user;
	public Long getId() {
		return this.id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getJgGroupId() {
		return this.jgGroupId;
	}
	public void setJgGroupId(String jgGroupId) {
		this.jgGroupId = jgGroupId;
	}
	public String getGroupid() {
		return this.groupid;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public String getHead_img() {
		return this.head_img;
	}
	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}
	public String getGroup_name() {
		return this.group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public String getCompany_code() {
		return this.company_code;
	}
	public void setCompany_code(String company_code) {
		this.company_code = company_code;
	}
	public String getGroup_type() {
		return this.group_type;
	}
	public void setGroup_type(String group_type) {
		this.group_type = group_type;
	}
	public String getCreate_id() {
		return this.create_id;
	}
	public void setCreate_id(String create_id) {
		this.create_id = create_id;
	}
	public String getCreate_name() {
		return this.create_name;
	}
	public void setCreate_name(String create_name) {
		this.create_name = create_name;
	}
	public long getCreate_date() {
		return this.create_date;
	}
	public void setCreate_date(long create_date) {
		this.create_date = create_date;
	}
	public int getGroup_max_user() {
		return this.group_max_user;
	}
	public void setGroup_max_user(int group_max_user) {
		this.group_max_user = group_max_user;
	}

	
}
