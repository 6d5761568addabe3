/*
 * Holds the same five customer fields as RetAddffCo, with identical accessors, but does not
 * implement Serializable. Writing it with ObjectOutputStream, directly or inside a Serializable
 * object, throws NotSerializableException. birthday is a primitive long and reads 0 when unset.
 */
package com.wb.mdy.model;

public class RetCustomer {
    /**
     * customername : 顾客姓名
     * customerid : 顾客ID
     * customerphone : 顾客电话
     * sex : 性别
     * birthday : 生日
     */

    private String customername;
    private String customerid;
    private String customerphone;
    private String sex;
    private long birthday;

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

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public long getBirthday() {
        return birthday;
    }
}
