/*
 * Holds one IMEI and up to two assist codes, each paired with an id field, as a serializable bean.
 * The getters ending in Str add a caller-given title in front of a code only when that code is
 * non-empty, and otherwise return "". getAllImeiAssist collects the non-empty codes in a fixed
 * order. Neither kind of helper reads the id fields.
 */
package com.xys.libzxing.zxing.utils;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImeiAssistItems implements Serializable {

    /**
     * imeiId : string
     * imei : string
     * imeiAssistId : string
     * imeiAssist : string
     * imeiAssistId2 : string
     * imeiAssist2 : string
     */

    private String imeiId;
    private String imei;
    private String imeiAssistId;
    private String imeiAssist;
    private String imeiAssistId2;
    private String imeiAssist2;

    public String getImeiId() {
        return imeiId;
    }

    public void setImeiId(String imeiId) {
        this.imeiId = imeiId;
    }

    public String getImei() {
        return imei;
    }

    /**
     * Example: imei "123" with title "IMEI: " gives "IMEI: 123". A null or empty imei gives ""
     * whatever the title is, so callers can append the result without their own check.
     */
    public String getImeiStr(String title) {
        return (TextUtils.isEmpty(imei) ? "" : title + imei);
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImeiAssistId() {
        return imeiAssistId;
    }

    public void setImeiAssistId(String imeiAssistId) {
        this.imeiAssistId = imeiAssistId;
    }

    public String getImeiAssist() {
        return imeiAssist;
    }

    public String getImeiAssistStr(String title) {
        return (TextUtils.isEmpty(imeiAssist) ? "" : title + imeiAssist);
    }

    public void setImeiAssist(String imeiAssist) {
        this.imeiAssist = imeiAssist;
    }

    public String getImeiAssistId2() {
        return imeiAssistId2;
    }

    public void setImeiAssistId2(String imeiAssistId2) {
        this.imeiAssistId2 = imeiAssistId2;
    }

    public String getImeiAssist2() {
        return imeiAssist2;
    }

    public String getImeiAssist2Str(String title) {
        return (TextUtils.isEmpty(imeiAssist2) ? "" : title + imeiAssist2);
    }

    /**
     * Builds a new list on each call, in the order imei, imeiAssist, imeiAssist2, and skips null
     * or empty entries. If all three are empty it returns an empty list, not null, so callers can
     * iterate it directly.
     */
    public List<String> getAllImeiAssist() {
        List<String> tempList = new ArrayList<>();
        if (!TextUtils.isEmpty(imei)) {
            tempList.add(imei);
        }
        if (!TextUtils.isEmpty(imeiAssist)) {
            tempList.add(imeiAssist);
        }
        if (!TextUtils.isEmpty(imeiAssist2)) {
            tempList.add(imeiAssist2);
        }
        return tempList;
    }

    public void setImeiAssist2(String imeiAssist2) {
        this.imeiAssist2 = imeiAssist2;
    }

}
