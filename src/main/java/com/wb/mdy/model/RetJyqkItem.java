/*
 * Describes one account row of a monthly business report, holding the account's identity, two
 * amounts, and child rows of the same type in items, so rows form a tree that can nest to any
 * depth. It is a Serializable holder of get/set pairs only; nothing here computes amounts, assigns
 * level, or keeps isLeaf, parent and items consistent with each other.
 */
package com.wb.mdy.model;

import java.io.Serializable;
import java.util.List;

/**
 * 经营情况-类别-月
 */
public class RetJyqkItem implements Serializable {
    private String accountCourseId;//科目ID
    private String accountCourseName;//科目名称
    private String accountCourseCode;//科目编码
    private String accountCourseType;//科目类型

    /**
     * Both amounts are plain doubles that default to 0.0, so an unset amount reads the same as a
     * real zero; no method here sums children into a parent.
     */
    private double totalPrice;//借方金额 收入
    private double curPrice;//贷方金额 支出

    private String parent;//当前父项目的名称
    private int level;//层级
    private boolean isLeaf;//是否为叶子节点
    /**
     * May be null or empty for a leaf; getItems returns this same list object, so changes made
     * through it alter this row.
     */
    private List<RetJyqkItem> items;//科目子项目

    public void setAccountCourseId(String accountCourseId) {
        this.accountCourseId = accountCourseId;
    }

    public String getAccountCourseId() {
        return accountCourseId;
    }

    public void setAccountCourseName(String accountCourseName) {
        this.accountCourseName = accountCourseName;
    }

    public String getAccountCourseName() {
        return accountCourseName;
    }

    public void setAccountCourseCode(String accountCourseCode) {
        this.accountCourseCode = accountCourseCode;
    }

    public String getAccountCourseCode() {
        return accountCourseCode;
    }

    public void setAccountCourseType(String accountCourseType) {
        this.accountCourseType = accountCourseType;
    }

    public String getAccountCourseType() {
        return accountCourseType;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setCurPrice(double curPrice) {
        this.curPrice = curPrice;
    }

    public double getCurPrice() {
        return curPrice;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getParent() {
        return parent;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setIsLeaf(boolean isLeaf) {
        this.isLeaf = isLeaf;
    }

    public boolean getIsLeaf() {
        return isLeaf;
    }

    public void setItems(List<RetJyqkItem> items) {
        this.items = items;
    }

    public List<RetJyqkItem> getItems() {
        return items;
    }
}
