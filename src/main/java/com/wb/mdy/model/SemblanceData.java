package com.wb.mdy.model;

/**
 * A goods or brand name like the one being typed; correlate is the likeness, 1.0 for the same name.
 */
public class SemblanceData {
    private String nameSpec;
    private String goodsPath;
    /**
     * Defaults to 0.0 when the reply omits it, which cannot be told apart from a real 0.0.
     */
    private double correlate;

    public String getNameSpec() {
        return nameSpec;
    }

    public String getGoodsPath() {
        return goodsPath;
    }

    public double getCorrelate() {
        return correlate;
    }
}
