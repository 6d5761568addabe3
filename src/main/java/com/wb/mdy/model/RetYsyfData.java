/*
 * Identifies one unit by an id, a name and a type string. The three are plain properties with no
 * checks, and each is null until its setter runs.
 */
package com.wb.mdy.model;

public class RetYsyfData {
    private String unitsId;
    private String unitsName;
    /**
     * The type is free text. No set of allowed values is enforced here.
     */
    private String unitsType;//单位类型
    public void setUnitsId(String unitsId) {
        this.unitsId = unitsId;
    }
    public String getUnitsId() {
        return unitsId;
    }

    public void setUnitsName(String unitsName) {
        this.unitsName = unitsName;
    }
    public String getUnitsName() {
        return unitsName;
    }

    public void setUnitsType(String unitsType) {
        this.unitsType = unitsType;
    }
    public String getUnitsType() {
        return unitsType;
    }
}
