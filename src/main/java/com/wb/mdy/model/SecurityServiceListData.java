/*
 * Bundles a list of SecurityServiceData with two CreditgradeBean values, companyCreditgrade and
 * userCreditgrade. The three are independent properties, each set separately and null until set.
 */
package com.wb.mdy.model;

import java.io.Serializable;
import java.util.List;

public class SecurityServiceListData implements Serializable {

    private CreditgradeBean companyCreditgrade;
    private CreditgradeBean userCreditgrade;
    /**
     * As this class is Serializable, serializing it also writes both CreditgradeBean fields and
     * the list, so those types must be serializable too.
     */
    private List<SecurityServiceData> data;

    public CreditgradeBean getCompanyCreditgrade() {
        return companyCreditgrade;
    }

    public void setCompanyCreditgrade(CreditgradeBean companyCreditgrade) {
        this.companyCreditgrade = companyCreditgrade;
    }

    public CreditgradeBean getUserCreditgrade() {
        return userCreditgrade;
    }

    public void setUserCreditgrade(CreditgradeBean userCreditgrade) {
        this.userCreditgrade = userCreditgrade;
    }

    public List<SecurityServiceData> getData() {
        return data;
    }

    public void setData(List<SecurityServiceData> data) {
        this.data = data;
    }
}
