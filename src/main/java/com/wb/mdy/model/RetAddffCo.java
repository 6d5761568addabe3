/*
 * Holds one customer's name, id, phone, sex and birthday. It is the type of RetAddffData's
 * customer field and, being Serializable, is written along with that object.
 */
package com.wb.mdy.model;

import java.io.Serializable;

public class RetAddffCo implements Serializable {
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
    /**
     * birthday is a primitive long, so an unset value reads 0 rather than null. Callers cannot
     * distinguish a missing birthday from a stored 0.
     */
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
