package com.wb.mdy.model;

/**
 * A dealings unit (or a group of them) with what it owes and is owed.
 */
public class Units {
    private String id;
    private String name;
    private String isLeaf;
    private String dealingsUnitsType;
    /**
     * receivables and accountsPayable are doubles that default to 0.0 when absent, which reads the
     * same as a zero balance.
     */
    private double receivables;
    private double accountsPayable;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIsLeaf() {
        return isLeaf;
    }

    public String getDealingsUnitsType() {
        return dealingsUnitsType;
    }

    public double getReceivables() {
        return receivables;
    }

    public double getAccountsPayable() {
        return accountsPayable;
    }
}
