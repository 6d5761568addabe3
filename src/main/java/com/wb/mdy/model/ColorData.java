/*
 * Serializable item with an id, a label and an amount string, plus flags for imei data, assist
 * input, tree position and checked state, and a spec with its display label. Identity is the pair
 * of id and spec: equals compares both, while hashCode uses id alone, so two objects that are
 * equal always share a hash. getLabelSpec builds the display text from label and specLabel.
 */
package com.wb.mdy.model;

import android.text.TextUtils;

import java.io.Serializable;

public class ColorData implements Serializable {
    private String id;
    private String label;
    private String delFlag;
    private String value; // 金额
    private boolean showMobile;//是否展示手机操作参数
    private String imeiFlag;//是否有imei码
    private int points;//可兑换积分

    private String isImeiAssist;//是否录入辅助信息
    private String parentId;//parent
    private String isLeaf;//是否叶子
    private String assistNum;//辅助录入数量
    /**
     * Unlike the string flags above, the two checked states are booleans and default to false.
     */
    private boolean isChecked;//是否选中
    private boolean hasChildrenChecked;//是否有子项选中
    private String spec;//规格字段
    private String specLabel;//规格名称
    private String canEdit;//是否可编辑

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getSpecLabel() {
        return specLabel;
    }

    public void setSpecLabel(String specLabel) {
        this.specLabel = specLabel;
    }

    /**
     * Joins label and specLabel with two spaces between them, skipping empty parts: label "Red"
     * with specLabel "128G" gives "Red  128G", label alone gives "Red", and an empty label with
     * specLabel "128G" gives "  128G" with the leading spaces kept.
     */
    public String getLabelSpec() {
        String result = "";
        if (!TextUtils.isEmpty(this.label)) {
            result = this.label;
        }
        if (!TextUtils.isEmpty(this.specLabel)) {
            result += "  "+this.specLabel;
        }
        return result;
    }

    public String getAssistNum() {
        return assistNum;
    }

    public void setAssistNum(String assistNum) {
        this.assistNum = assistNum;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isHasChildrenChecked() {
        return hasChildrenChecked;
    }

    public void setHasChildrenChecked(boolean hasChildrenChecked) {
        this.hasChildrenChecked = hasChildrenChecked;
    }

    public String getIsImeiAssist() {
        return isImeiAssist;
    }

    public void setIsImeiAssist(String isImeiAssist) {
        this.isImeiAssist = isImeiAssist;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(String isLeaf) {
        this.isLeaf = isLeaf;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ColorData colorData = (ColorData) o;

        // TextUtils.equals treats two nulls as equal, so items with a null spec and the same id
        // match; spec is checked first, then id.
        if (!TextUtils.equals(this.spec, colorData.spec)) return false;
        return TextUtils.equals(this.id, colorData.id);
    }

    @Override
    public int hashCode() {
        // Uses id only, which still agrees with equals because equal objects have the same id;
        // items that differ only in spec share a hash, and a null id hashes to 0.
        return this.id != null ? this.id.hashCode() : 0;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
    public String getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(String canEdit) {
        this.canEdit = canEdit;
    }

    /**
     * Each constructor sets only the fields it takes; otherwise points stays 0, showMobile stays
     * false and every other string field stays null.
     */
    public ColorData() {
    }

    public ColorData(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public ColorData(String id, String label, String value) {
        this.id = id;
        this.label = label;
        this.value = value;
    }

    public ColorData(String id, String label, String value, boolean showMobile) {
        this.id = id;
        this.label = label;
        this.value = value;
        this.showMobile = showMobile;
    }

    /**
     * This form takes points before showMobile, unlike the four-argument form, which has no points
     * at all.
     */
    public ColorData(String id, String label, String value, int points, boolean showMobile) {
        this.id = id;
        this.label = label;
        this.value = value;
        this.points = points;
        this.showMobile = showMobile;
    }

    public String getImeiFlag() {
        return imeiFlag;
    }

    public void setImeiFlag(String imeiFlag) {
        this.imeiFlag = imeiFlag;
    }

    public boolean isShowMobile() {
        return showMobile;
    }

    public void setShowMobile(boolean showMobile) {
        this.showMobile = showMobile;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }
}
