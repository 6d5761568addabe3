package com.wb.mdy.model;

/**
 * A choice of a spinner: the value sent to the server and the name shown.
 */
public class GoodsUnit {
    private String id;
    private String name;

    /**
     * Neither value is checked; a null name makes toString return null.
     */
    public GoodsUnit(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The name, which AddGoodsActivity matches against a goods item's unit. */
    @Override
    public String toString() {
        return name;
    }
}
