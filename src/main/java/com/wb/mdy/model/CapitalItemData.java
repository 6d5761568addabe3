package com.wb.mdy.model;

/**
 * One node of the fund balance tree (a store group or a store) with its balance.
 */
public class CapitalItemData {
    private String id;
    private String name;
    /**
     * "1" marks a group node.
     */
    private String type;
    private String isLeaf;
    /**
     * price holds the balance as a double, so sums over many nodes can pick up rounding error. For
     * example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getIsLeaf() {
        return isLeaf;
    }

    public double getPrice() {
        return price;
    }
}
