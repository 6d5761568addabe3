package com.wb.mdy.model;

/**
 * 理赔资料: one uploaded file of a claim; picPath is its OSS key, type "phoneImei" (photo) or "video".
 */
public class LstInsureInformationBean {
    private String id;
    private String insureItemId;
    private String picPath;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setInsureItemId(String insureItemId) {
        this.insureItemId = insureItemId;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setType(String type) {
        this.type = type;
    }
}
