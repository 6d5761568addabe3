/*
 * Groups a StatusType vo, a list of RetDBData and a total kept as a String. total is never
 * recomputed from the list, so the two can differ.
 */
package com.wb.mdy.model;

import java.util.List;

public class RetDBList {
    private StatusType vo;

    public StatusType getVo() {
        return vo;
    }

    public void setVo(StatusType vo) {
        this.vo = vo;
    }

    private List<RetDBData> data;

    public void setData(List<RetDBData> data) {
        this.data = data;
    }

    public List<RetDBData> getData() {
        return data;
    }

    private String total;

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotal() {
        return total;
    }
}
