/*
 * Holds one commission line behind getters: the goods name-spec, a long creation date, the
 * quantity and unit price, and the total, commission and receivable amounts as doubles, plus a
 * summary.
 */
package com.wb.mdy.model;

/**
 * One commission line (提成明细) of a salesperson.
 */
public class RetTcData {
    private String nameSpec;
    private long createDate;
    private double qty;
    private double unitPrice;
    /**
     * totalPrice, totalCommission and receivablePrice are stored as given; none is computed here
     * from qty and unitPrice.
     */
    private double totalPrice;
    private double totalCommission;
    private double receivablePrice;
    private String summary;

    public String getNameSpec() {
        return nameSpec;
    }

    public long getCreateDate() {
        return createDate;
    }

    public double getQty() {
        return qty;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getTotalCommission() {
        return totalCommission;
    }

    public double getReceivablePrice() {
        return receivablePrice;
    }

    public String getSummary() {
        return summary;
    }
}
