/*
 * Holds one sold protection service behind getters: the service and grade names, two sales-price
 * bounds, a unit price and a cost price, the device's name-spec and serial, the customer's name
 * and mobile, a recoil flag, and a list of ItemsBean coverage entries.
 */
package com.wb.mdy.model;

import java.util.List;

/**
 * 已售保障服务详情
 */
public class SecurityServiceDescData {
    private String securityName;
    private String gradeName;
    /**
     * salesPriceLt and salesPriceGt are two doubles held side by side; nothing here checks their
     * order.
     */
    private double salesPriceLt;
    private double salesPriceGt;
    /**
     * unitPrice and costPrice are stored separately, and no margin is computed from them here.
     */
    private double unitPrice;
    private double costPrice;
    private String nameSpec;
    private String imei;
    private String customerName;
    private String customerMobile;
    /**
     * recoilFlag is a String flag, so comparisons are by text.
     */
    private String recoilFlag;
    private List<ItemsBean> items;

    public String getSecurityName() {
        return securityName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public double getSalesPriceLt() {
        return salesPriceLt;
    }

    public double getSalesPriceGt() {
        return salesPriceGt;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public String getNameSpec() {
        return nameSpec;
    }

    public String getImei() {
        return imei;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public String getRecoilFlag() {
        return recoilFlag;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * ItemsBean is a static nested type, distinct from any other class named ItemsBean. Each entry
     * holds one coverage item with its own counts, dates and price.
     */
    public static class ItemsBean {
        private String contentName;
        private String summary;
        private int warrantyNum;//保修次数
        /**
         * No remaining count is stored. For example, with warrantyNum 3 and maintenanceNum 1, the
         * difference of 2 has to be computed by whoever needs it.
         */
        private int maintenanceNum;//已维修次数
        /**
         * warrantyDate is an int while beginDate and endDate are Strings; this class does not tie
         * them together or state the unit.
         */
        private int warrantyDate;//保修期限
        private String beginDate;
        private String endDate;
        /**
         * gradePrice is per entry and is not summed into the outer prices.
         */
        private double gradePrice;

        public String getContentName() {
            return contentName;
        }

        public String getSummary() {
            return summary;
        }

        public int getWarrantyNum() {
            return warrantyNum;
        }

        public int getMaintenanceNum() {
            return maintenanceNum;
        }

        public int getWarrantyDate() {
            return warrantyDate;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public double getGradePrice() {
            return gradePrice;
        }
    }
}
