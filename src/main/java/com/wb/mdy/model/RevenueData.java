/*
 * Holds a tree name and a delFlag; the flag is a String, not a boolean.
 */
package com.wb.mdy.model;

/**
 * 收入或费用类型（科目）：名称与停用标记
 */
public class RevenueData {
    private String treeName;
    private String delFlag;

    public String getTreeName() {
        return treeName;
    }

    public String getDelFlag() {
        return delFlag;
    }
}
