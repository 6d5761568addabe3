/*
 * Plain holder of three double values, atteLate, atteEarly and atteForget, each reached only
 * through its getter and setter, with no checks and no derived values.
 */
package com.wb.mdy.model;

public class AtteInfoVo {
    /**
     * Each double defaults to 0.0 until its setter runs.
     */
    private double atteLate;
    private double atteEarly;
    private double atteForget;

    public double getAtteLate() {
        return atteLate;
    }

    public void setAtteLate(double atteLate) {
        this.atteLate = atteLate;
    }

    public double getAtteEarly() {
        return atteEarly;
    }

    public void setAtteEarly(double atteEarly) {
        this.atteEarly = atteEarly;
    }

    public double getAtteForget() {
        return atteForget;
    }

    public void setAtteForget(double atteForget) {
        this.atteForget = atteForget;
    }
}
