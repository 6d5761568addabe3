package com.wb.mdy.activity.businesscircle.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单回复: type "store" marks the shop's own replies, any other type the recycler's.
 */
public class WorkOrderModel {
    /**
     * Any value other than exactly "store", null included, counts as a recycler reply.
     */
    private String type;
    private String message;
    private String createDate;
    private List<String> imgArr = new ArrayList<>();

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getCreateDate() {
        return createDate;
    }

    public List<String> getImgArr() {
        return imgArr;
    }
}
