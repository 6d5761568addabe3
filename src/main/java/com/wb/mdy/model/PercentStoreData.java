/*
 * Holds one store's commission rule through plain accessors. Which fields matter depends on
 * commissionMode, yet every field keeps its value whatever the mode, so switching mode leaves
 * older values in place unless the caller clears them. officeName and nameSpec are read-only here.
 */
package com.wb.mdy.model;

import java.io.Serializable;

/**
 * One store's commission rule for a goods model or brand; commissionMode "1" % of gross profit, "2" % of
 * retail price, "3" fixed amounts. officeId names the store when the list is sent back as lstPriceStackStr.
 */
public class PercentStoreData implements Serializable {
    /**
     * Has neither getter nor setter, so only serialization or direct field access can carry it; no
     * method in the class touches it.
     */
    private String officeId;
    private String officeName;
    private String nameSpec;
    private String commissionMode;
    /**
     * Percentage and extra are doubles defaulting to 0.0, while the three fixed amounts below are
     * Strings that stay null until set, so callers must parse them and handle null or empty text.
     */
    private double commissionPercent;
    private double commissionExtra;
    private String commissionAmount;
    private String commissionAmount2;
    private String commissionAmount3;

    public String getOfficeName() {
        return officeName;
    }

    public String getNameSpec() {
        return nameSpec;
    }

    public String getCommissionMode() {
        return commissionMode;
    }

    public void setCommissionMode(String commissionMode) {
        this.commissionMode = commissionMode;
    }

    public double getCommissionPercent() {
        return commissionPercent;
    }

    public void setCommissionPercent(double commissionPercent) {
        this.commissionPercent = commissionPercent;
    }

    public double getCommissionExtra() {
        return commissionExtra;
    }

    public void setCommissionExtra(double commissionExtra) {
        this.commissionExtra = commissionExtra;
    }

    public String getCommissionAmount() {
        return commissionAmount;
    }

    public void setCommissionAmount(String commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    public String getCommissionAmount2() {
        return commissionAmount2;
    }

    public void setCommissionAmount2(String commissionAmount2) {
        this.commissionAmount2 = commissionAmount2;
    }

    public String getCommissionAmount3() {
        return commissionAmount3;
    }

    public void setCommissionAmount3(String commissionAmount3) {
        this.commissionAmount3 = commissionAmount3;
    }
}
