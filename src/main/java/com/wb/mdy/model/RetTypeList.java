/*
 * Wraps one list of RetTypeData rows behind a single getter.
 */
package com.wb.mdy.model;

import java.util.List;

/**
 * 我的商品：右侧数据
 */
public class RetTypeList {
    private List<RetTypeData> data;

    public List<RetTypeData> getData() {
        return data;
    }
}
