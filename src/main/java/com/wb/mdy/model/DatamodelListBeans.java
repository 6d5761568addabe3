package com.wb.mdy.model;

import java.util.List;

/**
 * Payload holding one page of records in data, the total row count and summary values in vo.
 */
public class DatamodelListBeans<T> {
    private List<T> data;
    /**
     * total counts all rows, not just this page. For example, total 57 can come with 20 rows in
     * data.
     */
    private int total;
    private CodeListData vo;

    public List<T> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public CodeListData getVo() {
        return vo;
    }
}
