/*
 * Holds one customer's identity fields together with a list of RetGkhfItem entries. Each item also
 * has its own name, id and phone fields, and nothing here keeps the two copies in step. Setters
 * store the values and the list reference as given.
 */
package com.wb.mdy.model;

import java.util.List;

public class RetGkhfData {
	private String customername;  //顾客姓名
	private String customerid;  //顾客id
	private String customerphone;  //顾客手机号
	private String sex;   //顾客性别
	private List<RetGkhfItem> items;  
	
	public void setCustomername(String customername) {
		this.customername = customername;
	}
	public String getCustomername() {
		return customername;
	}
	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}
	public String getCustomerid() {
		return customerid;
	}
	public void setCustomerphone(String customerphone) {
		this.customerphone = customerphone;
	}
	public String getCustomerphone() {
		return customerphone;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getSex() {
		return sex;
	}
	public void setItems(List<RetGkhfItem> items) {
		this.items = items;
	}
	public List<RetGkhfItem> getItems() {
		return items;
	}
	
	
	
	
}
