/*
 * One batch of goods: data holds the entries and total the count. total is a separate int, not
 * derived from the size of data.
 */
package com.wb.mdy.model;

import java.util.List;

public class GoodsNameDatas {

    private List<GoodsNameDataBean> data;
    private int total;

    public List<GoodsNameDataBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
