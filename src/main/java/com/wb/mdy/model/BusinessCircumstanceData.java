/*
 * Serializable record for one account-course row: code, id, name and type strings, a current and a
 * total amount as doubles, and its place in a tree through parent, level and isLeaf. Values are
 * stored exactly as set; nothing here derives totalPrice from curPrice or checks the tree fields
 * against each other.
 */
package com.wb.mdy.model;

import java.io.Serializable;

public class BusinessCircumstanceData implements Serializable {


    /**
     * accountCourseCode : 400100
     * accountCourseId : 400100
     * accountCourseName : 主营业务收入部分
     * accountCourseType : 0402
     * curPrice : 2025.08
     * id : ad0230476eb8411391c9249a49a41a65
     * isLeaf : false
     * level : 1
     * parent : 400100
     * totalPrice : 14087.68
     */

    private String accountCourseCode;
    private String accountCourseId;
    private String accountCourseName;
    private String accountCourseType;
    /**
     * Amounts are doubles, so sums over many rows can pick up binary rounding error, for example
     * 0.1 + 0.2 giving 0.30000000000000004; round before showing a total.
     */
    private double curPrice;
    private String id;
    /**
     * Because the boolean is named isLeaf, its accessors are isIsLeaf and setIsLeaf, which
     * JavaBeans introspection reads as a property called isLeaf; renaming the field or either
     * accessor changes that property name.
     */
    private boolean isLeaf;
    /**
     * level is an int and is 0 when never set.
     */
    private int level;
    private String parent;
    private double totalPrice;

    public String getAccountCourseId() {
        return accountCourseId;
    }

    public void setAccountCourseId(String accountCourseId) {
        this.accountCourseId = accountCourseId;
    }

    public String getAccountCourseName() {
        return accountCourseName;
    }

    public void setAccountCourseName(String accountCourseName) {
        this.accountCourseName = accountCourseName;
    }

    public String getAccountCourseCode() {
        return accountCourseCode;
    }

    public void setAccountCourseCode(String accountCourseCode) {
        this.accountCourseCode = accountCourseCode;
    }

    public String getAccountCourseType() {
        return accountCourseType;
    }

    public void setAccountCourseType(String accountCourseType) {
        this.accountCourseType = accountCourseType;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(double curPrice) {
        this.curPrice = curPrice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(boolean isLeaf) {
        this.isLeaf = isLeaf;
    }
}
