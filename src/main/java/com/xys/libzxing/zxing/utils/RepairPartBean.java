/*
 * Holds one repair part's colour label, goods name, IMEI code and flag, received quantity and
 * spec, all kept as strings and exposed only through getters.
 */
package com.xys.libzxing.zxing.utils;

import java.io.Serializable;

/**
 * A repair part used on a line of an after-sale bill.
 */
public class RepairPartBean implements Serializable {
    private String colorLabel;
    private String goodsName;
    private String imeiCode;
    private String imeiFlag;
    /**
     * The quantity is text, not a number, so any reader that needs to count with it must parse it
     * first.
     */
    private String receiptQty;
    private String spec;

    public String getColorLabel() {
        return colorLabel;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImeiCode() {
        return imeiCode;
    }

    public String getImeiFlag() {
        return imeiFlag;
    }

    public String getReceiptQty() {
        return receiptQty;
    }

    public String getSpec() {
        return spec;
    }
}
