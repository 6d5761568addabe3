/*
 * Describes one unposted bill that holds stock of a goods: its id and code, color, office, sale
 * type and name, the quantity it holds and when it was updated, all read-only.
 */
package com.wb.mdy.model;

/**
 * 占用某商品库存的未过账单据
 */
public class DraftCoderData {
    private String billCode;
    private String billId;
    private String colorLabel;
    private double draftQty;
    private String officeName;
    private String salesType;
    private String salesTypeName;
    /**
     * updateDate is text, not a long like the date fields of the other models here.
     */
    private String updateDate;

    public String getBillCode() {
        return billCode;
    }

    public String getBillId() {
        return billId;
    }

    public String getColorLabel() {
        return colorLabel;
    }

    public double getDraftQty() {
        return draftQty;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getSalesType() {
        return salesType;
    }

    public String getSalesTypeName() {
        return salesTypeName;
    }

    public String getUpdateDate() {
        return updateDate;
    }
}
