/*
 * A group name with its count, held as a double rather than an integer.
 */
package com.wb.mdy.model;

/**
 * 盘点结果分组（F未匹配、T已匹配、E多录入）与数量
 */
public class TakeStockNumModel {
    private double count;
    private String name;

    public double getCount() {
        return count;
    }

    public String getName() {
        return name;
    }
}
