package com.wb.mdy.model;

/**
 * A role (职务) to pick; choose marks it picked in the chooser.
 */
public class RolesData {
    private String id;
    private String name;
    private String name2Spec;
    private String delFlag;
    /**
     * choose is the only field with a setter and defaults to false; the others are read-only here.
     */
    private boolean choose;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getName2Spec() {
        return name2Spec;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
