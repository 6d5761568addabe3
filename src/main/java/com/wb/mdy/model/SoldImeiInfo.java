/*
 * Holds one IMEI search hit as eleven String fields with getters only. Nothing in the class
 * assigns them, so values arrive through reflection-based binding. Flags such as correlate and
 * isImeiAssist are text too, so callers compare them as strings, not booleans.
 */
package com.wb.mdy.model;

/**
 * A sold or after-sale IMEI with its goods; correlate "1" marks an exact match of the search.
 */
public class SoldImeiInfo {
    private String assistNum;
    private String color;
    private String colorLabel;
    private String correlate;
    private String goodsId;
    private String goodsName;
    private String imei;
    private String isImeiAssist;
    private String nameSpec;
    /**
     * Paired with specLabel the way color is paired with colorLabel.
     */
    private String spec;
    private String specLabel;

    public String getAssistNum() {
        return assistNum;
    }

    public String getColor() {
        return color;
    }

    public String getColorLabel() {
        return colorLabel;
    }

    public String getCorrelate() {
        return correlate;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImei() {
        return imei;
    }

    public String getIsImeiAssist() {
        return isImeiAssist;
    }

    public String getNameSpec() {
        return nameSpec;
    }

    public String getSpec() {
        return spec;
    }

    public String getSpecLabel() {
        return specLabel;
    }
}
