/*
 * Read-only record of one SMS send on a bill. It holds the bill code, the SMS quantity left and
 * sent, the template text, remarks, and the creator and confirmer with their dates. All are
 * strings, so parse restSmsQty and sendQty before arithmetic. Every field is null until filled.
 */
package com.wb.mdy.model;

public class MessageQFData {
    private String soldCode;
    private String restSmsQty;
    private String sendQty;
    private String sendTemplate;
    private String remarks;
    private String createName;
    private String createDate;
    private String confirmName;
    private String confirmDate;

    public String getSoldCode() {
        return soldCode;
    }

    public String getRestSmsQty() {
        return restSmsQty;
    }

    public String getSendQty() {
        return sendQty;
    }

    public String getSendTemplate() {
        return sendTemplate;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCreateName() {
        return createName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getConfirmName() {
        return confirmName;
    }

    public String getConfirmDate() {
        return confirmDate;
    }
}
