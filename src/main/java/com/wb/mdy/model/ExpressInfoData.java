/*
 * Shipment header: courier name and code, status and delivery address, with its route steps as
 * ExpressInfoList entries. All fields are read-only here. The list keeps the order it was stored
 * in, and nothing in this class sorts it.
 */
package com.wb.mdy.model;

import java.util.List;

/**
 * 快递详情: the shipment of a claim with its route steps, oldest first.
 */
public class ExpressInfoData {
    private String expressName;
    private String expressCode;
    private String expressStatus;
    private String receiptAddress;
    private List<ExpressInfoList> lstOrderQueryVo;

    public String getExpressName() {
        return expressName;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public String getExpressStatus() {
        return expressStatus;
    }

    public String getReceiptAddress() {
        return receiptAddress;
    }

    public List<ExpressInfoList> getLstOrderQueryVo() {
        return lstOrderQueryVo;
    }
}
