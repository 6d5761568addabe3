/*
 * Holds one customer's profile: contact details, birthday settings, level, points, remarks and a
 * list of ItemsBean entries. Only mobile, name, points and uid have setters; the rest are
 * read-only, so editing through this class is limited to those four. It can be built empty or with
 * those same four values.
 */
package com.wb.mdy.model;

import com.xys.libzxing.zxing.utils.ItemsBean;
import java.io.Serializable;
import java.util.List;

/**
 * A customer record.
 */
public class CustomerData implements Serializable {
    private String address;
    /**
     * birthday and strBirthday are separate text fields with their own getters, and isLunar is
     * kept as text beside them; nothing here converts one into another.
     */
    private String birthday;
    private String customerLevel;
    private String email;
    private String ignoreRemind;
    private String isLunar;
    private List<ItemsBean> items;
    private String mobile;
    private String name;
    private String name2Spec;
    private String nickName;
    private int points;
    private String qq;
    private String remarks;
    private String sex;
    private String strBirthday;
    private String uid;
    private String wechatCode;

    /**
     * Leaves every field at its default: text and the list null, points 0.
     */
    public CustomerData() {
    }

    /**
     * Fills only uid, name, mobile and points; every other getter on such an object returns null,
     * for example getAddress().
     */
    public CustomerData(String uid, String name, String mobile, int points) {
        this.uid = uid;
        this.name = name;
        this.mobile = mobile;
        this.points = points;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCustomerLevel() {
        return customerLevel;
    }

    public String getEmail() {
        return email;
    }

    public String getIgnoreRemind() {
        return ignoreRemind;
    }

    public String getIsLunar() {
        return isLunar;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName2Spec() {
        return name2Spec;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getQq() {
        return qq;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSex() {
        return sex;
    }

    public String getStrBirthday() {
        return strBirthday;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWechatCode() {
        return wechatCode;
    }
}
