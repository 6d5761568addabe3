/*
 * Wraps one Goods object whose name-spec and sales price are both Strings, read through getters.
 */
package com.wb.mdy.model;

/**
 * 我的商品：一个商品的名称和售价
 */
public class RetWdspssList {
    private Goods data;

    public Goods getData() {
        return data;
    }

    /**
     * Goods is a static nested class, so it can be created without a RetWdspssList instance.
     */
    public static class Goods {
        private String nameSpec;
        private String salesPrice;

        public String getNameSpec() {
            return nameSpec;
        }

        public String getSalesPrice() {
            return salesPrice;
        }
    }
}
