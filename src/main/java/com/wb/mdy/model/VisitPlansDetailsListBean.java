/*
 * Read-only visit plan of one customer. Status, description, plan date, reminder flags, remarks
 * and creation date are all Strings, alongside a list of PlansResult items.
 */
package com.wb.mdy.model;

import java.util.List;

public class VisitPlansDetailsListBean {
    private String id;
    private String customerid;
    private String customername;
    private String status;
    private String description;
    /**
     * Dates are Strings, so sorting or comparing them needs parsing first.
     */
    private String planDate;
    private String remind;
    private String ignoreRemind;
    private String remarks;
    private String createDate;
    /**
     * getItems hands out this same list, so a caller's changes to it change the bean.
     */
    private List<PlansResult> items;

    public String getId() {
        return id;
    }

    public String getCustomerid() {
        return customerid;
    }

    public String getCustomername() {
        return customername;
    }

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getPlanDate() {
        return planDate;
    }

    public String getRemind() {
        return remind;
    }

    public String getIgnoreRemind() {
        return ignoreRemind;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCreateDate() {
        return createDate;
    }

    public List<PlansResult> getItems() {
        return items;
    }
}
