/*
 * Gson fills the four counts from the JSON keys "11" to "14" through @SerializedName, so the field
 * names can change but the keys must stay. A missing key leaves its count at 0.
 */
package com.wb.mdy.model;

import com.google.gson.annotations.SerializedName;

/**
 * Visit plan counts per customer status ("11" 咨询, "12" 预订, "13" 已购机, "14" 售后).
 */
public class StatusType {
    @SerializedName("11")
    private int _$11;
    @SerializedName("12")
    private int _$12;
    @SerializedName("13")
    private int _$13;
    @SerializedName("14")
    private int _$14;

    public int get_$11() {
        return _$11;
    }

    public int get_$12() {
        return _$12;
    }

    public int get_$13() {
        return _$13;
    }

    public int get_$14() {
        return _$14;
    }
}
