package com.wb.mdy.model;

/**
 * Reply of updateUserDeveive_v2: the id of the device-change bill it opened.
 */
public class BillIdData {
    /**
     * There is no setter. billId stays null when the reply carries none, so check it before
     * opening the bill.
     */
    private String billId;

    public String getBillId() {
        return billId;
    }
}
