package com.wb.mdy.model;

import java.io.Serializable;

public class TemplateParam implements Serializable {
    private String exchangeQty;
    private String exchangeGoods;
    private String companyPhone;
    private String companyName;

    public String getExchangeQty() {
        return exchangeQty;
    }

    public void setExchangeQty(String exchangeQty) {
        this.exchangeQty = exchangeQty;
    }

    public String getExchangeGoods() {
        return exchangeGoods;
    }

    public void setExchangeGoods(String exchangeGoods) {
        this.exchangeGoods = exchangeGoods;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
