/*
 * Bundles a list of insurance offers with a total price and two credit grades, one for the company
 * and one for the user; the class has getters only, so its values are read, not changed, through
 * it.
 */
package com.wb.mdy.model;

import java.util.List;

/**
 * Screen-break insurance offers for a goods, with the credit grades of the company and the user.
 */
public class BrokenScreenRisk {
    private CreditgradeBean companyCreditgrade;
    private List<DataBean> data;
    private double totalPrice;
    private CreditgradeBean userCreditgrade;

    public CreditgradeBean getCompanyCreditgrade() {
        return companyCreditgrade;
    }

    public List<DataBean> getData() {
        return data;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public CreditgradeBean getUserCreditgrade() {
        return userCreditgrade;
    }

    /**
     * One offer in the data list, tied to a bill by billId and billType, with its insurance type,
     * name and a double unit price.
     */
    public static class DataBean {
        private String billId;
        private String billType;
        private String insuranceType;
        private String name;
        private double unitPrice;

        public String getBillId() {
            return billId;
        }

        public String getBillType() {
            return billType;
        }

        public String getInsuranceType() {
            return insuranceType;
        }

        public String getName() {
            return name;
        }

        public double getUnitPrice() {
            return unitPrice;
        }
    }
}
