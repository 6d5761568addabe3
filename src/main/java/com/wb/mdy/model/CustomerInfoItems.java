/*
 * Holds one bought goods line as read-only values: a long creation date, goods names, a unit price
 * kept as text and a giveaway flag.
 */
package com.wb.mdy.model;

import java.io.Serializable;

/**
 * A goods line that a customer bought.
 */
public class CustomerInfoItems implements Serializable {
    private long createDate;
    private String nameSpecColor;
    private String unitPrice;
    private String nameSpec;
    /**
     * giveawayFlag is text; no boolean is derived from it here.
     */
    private String giveawayFlag;

    public long getCreateDate() {
        return createDate;
    }

    public String getNameSpecColor() {
        return nameSpecColor;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getNameSpec() {
        return nameSpec;
    }

    public String getGiveawayFlag() {
        return giveawayFlag;
    }
}
