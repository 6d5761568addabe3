/*
 * Pairs a list of RetKcData stock rows with a CountData summary in sum; both are set on their own
 * and nothing here ties the summary to the list.
 */
package com.wb.mdy.model;

import java.util.List;

/**
 * 库存信息-库存列表
 */
public class RetKcList {
    private List<RetKcData> data;
    private CountData sum;

    public CountData getSum() {
        return sum;
    }

    public void setSum(CountData sum) {
        this.sum = sum;
    }

    public List<RetKcData> getData() {
        return data;
    }

    public void setData(List<RetKcData> data) {
        this.data = data;
    }
}
