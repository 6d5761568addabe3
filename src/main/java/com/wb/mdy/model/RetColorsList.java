/*
 * Despite its name, holds a single entry of three strings. value is stored as given in whatever
 * form it arrives; turning it into a usable color is left to callers.
 */
package com.wb.mdy.model;

import java.io.Serializable;

public class RetColorsList implements Serializable {
    /**
     * code : 颜色编码
     * labelName : 颜色名称
     * value : 16进制颜色值
     */

    private String code;
    private String labelName;
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
