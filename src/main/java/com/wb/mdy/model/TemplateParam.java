/*
 * Serializable holder of four String values (company name and phone, plus exchange goods and
 * quantity), each with a plain getter and setter and no checks on what is stored.
 */
package com.wb.mdy.model;

import java.io.Serializable;

public class TemplateParam implements Serializable {
    private String companyName;
    private String companyPhone;
    private String exchangeGoods;
    /**
     * The quantity is text, so callers format and parse it themselves.
     */
    private String exchangeQty;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getExchangeGoods() {
        return exchangeGoods;
    }

    public void setExchangeGoods(String exchangeGoods) {
        this.exchangeGoods = exchangeGoods;
    }

    public String getExchangeQty() {
        return exchangeQty;
    }

    public void setExchangeQty(String exchangeQty) {
        this.exchangeQty = exchangeQty;
    }
}
