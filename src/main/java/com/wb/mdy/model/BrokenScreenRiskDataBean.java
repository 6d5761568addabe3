package com.wb.mdy.model;

/**
 * Id and remarks of a screen-break insurance record, posted to the server.
 */
public class BrokenScreenRiskDataBean {
    private String id;
    private String remarks;

    public void setId(String id) {
        this.id = id;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
