package com.wb.mdy.model;

import java.io.Serializable;

/**
 * A credit grade: its name, the level reached out of totalLevel, and whether it is shown.
 */
public class CreditgradeBean implements Serializable {
    private int level;
    private String name;
    private boolean show;
    private int totalLevel;

    /**
     * Only name and show are set here. level and totalLevel stay 0, so a grade built this way
     * reads 0 out of 0.
     */
    public CreditgradeBean(String name, boolean show) {
        this.name = name;
        this.show = show;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public boolean isShow() {
        return show;
    }

    public int getTotalLevel() {
        return totalLevel;
    }
}
