/*
 * Serializable read-only record of one insured phone and its claim step. All fields are private
 * with getters only, so values come from deserialization or other field-level filling. step is
 * text, so its codes must be compared as strings.
 */
package com.xys.libzxing.zxing.utils;

import java.io.Serializable;

/**
 * 碎屏险投保明细：投保手机及理赔进度(step 10 待上传资料，101 已报修)
 */
public class AcceptInsureItemBean implements Serializable {
    private String id;
    private String insureItemId;
    private String billItemId;
    private String billType;
    private String step;
    private String nameSpecColor;
    private String imei;

    public String getId() {
        return id;
    }

    public String getInsureItemId() {
        return insureItemId;
    }

    public String getBillItemId() {
        return billItemId;
    }

    public String getBillType() {
        return billType;
    }

    public String getStep() {
        return step;
    }

    public String getNameSpecColor() {
        return nameSpecColor;
    }

    public String getImei() {
        return imei;
    }
}
