package com.wb.mdy.model;

/**
 * Registration fee order for WeChat H5 pay: the pay page, the prices, the service phone and the
 * trade the payment is checked by.
 */
public class H5PayInof {
    private String mwebUrl;
    /**
     * Prices are text as sent and must be parsed before arithmetic; a null one concatenates as
     * "null".
     */
    private String payTotalPrice;
    private String payOriginalPrice;
    private String phone;
    private String tradeId;
    private String tradeClass;

    public String getMwebUrl() {
        return mwebUrl;
    }

    public String getPayTotalPrice() {
        return payTotalPrice;
    }

    public String getPayOriginalPrice() {
        return payOriginalPrice;
    }

    public String getPhone() {
        return phone;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getTradeClass() {
        return tradeClass;
    }
}
