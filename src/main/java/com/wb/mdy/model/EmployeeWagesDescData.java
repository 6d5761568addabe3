/*
 * Detail of one employee's wage as three lists, one per wage part, plus a total. The three nested
 * types have the same shape (saler name, saler id, amount) but are separate classes, so each list
 * is typed on its own. Nothing here sums the lists; totalPrice holds whatever value was stored.
 */
package com.wb.mdy.model;

import java.util.List;

/**
 * The wage of an employee for a period, in basic, goods commission and reward parts.
 */
public class EmployeeWagesDescData {
    private List<LstBasicSalaryBean> lstBasicSalary;
    private List<LstGoodsSalaryBean> lstGoodsSalary;
    private List<LstRewardSalaryBean> lstRewardSalary;
    /**
     * The stored total, not computed from the three lists; it reads 0.0 if never set.
     */
    private double totalPrice;

    public List<LstBasicSalaryBean> getLstBasicSalary() {
        return lstBasicSalary;
    }

    public List<LstGoodsSalaryBean> getLstGoodsSalary() {
        return lstGoodsSalary;
    }

    public List<LstRewardSalaryBean> getLstRewardSalary() {
        return lstRewardSalary;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    /**
     * Basic wage entry for one saler.
     */
    public static class LstBasicSalaryBean {
        private String saler;
        private String salerId;
        private double totalPrice;

        public String getSaler() {
            return saler;
        }

        public String getSalerId() {
            return salerId;
        }

        public double getTotalPrice() {
            return totalPrice;
        }
    }

    /**
     * Goods commission entry for one saler; it has the same fields as the basic entry.
     */
    public static class LstGoodsSalaryBean {
        private String saler;
        private String salerId;
        private double totalPrice;

        public String getSaler() {
            return saler;
        }

        public String getSalerId() {
            return salerId;
        }

        public double getTotalPrice() {
            return totalPrice;
        }
    }

    /**
     * Reward entry for one saler; again the same fields.
     */
    public static class LstRewardSalaryBean {
        private String saler;
        private String salerId;
        private double totalPrice;

        public String getSaler() {
            return saler;
        }

        public String getSalerId() {
            return salerId;
        }

        public double getTotalPrice() {
            return totalPrice;
        }
    }
}
