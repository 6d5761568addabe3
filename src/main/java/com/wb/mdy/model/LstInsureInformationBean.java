package com.wb.mdy.model;

/**
 * 理赔/承保资料: one uploaded file of an insured item or a claim; picPath is its OSS key, type tells
 * which file it is (e.g. "phoneImei" photo, "video").
 */
public class LstInsureInformationBean {
    private String id;
    private String insureItemId;
    private String picPath;
    private String type;
    private String remarks;

    /**
     * id and insureItemId have setters but no getters. The app sets them, and they are read back
     * only by reflection, such as a Gson write.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setInsureItemId(String insureItemId) {
        this.insureItemId = insureItemId;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
