/*
 * Holds a payment choice: type and index can only be read, and authCode can only be written, never
 * read back through a method.
 */
package com.wb.mdy.model;

/**
 * 支付页面传来的支付方式：类型(wechat/alipay)、行号，扫码后带上付款码
 */
public class PayModel {
    private String type;
    private String index;
    private String authCode;

    public String getType() {
        return type;
    }

    public String getIndex() {
        return index;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
