/*
 * Holds one detail line of goods: a name, a serial code, and the unit price, quantity and total as
 * doubles.
 */
package com.wb.mdy.model;

public class RetGjshXqItem {

    private String name;
    private String imeiCode;
    private double unitPrice;
    /**
     * qty is a double, so fractional quantities are kept; totalPrice is stored as given and is not
     * computed from unitPrice times qty.
     */
    private double qty;
    private double totalPrice;

    public String getName() {
        return name;
    }

    public String getImeiCode() {
        return imeiCode;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public double getQty() {
        return qty;
    }

    public double getTotalPrice() {
        return totalPrice;
    }
}
