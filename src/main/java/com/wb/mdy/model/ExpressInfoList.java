/*
 * One route step: an acceptance time, an operation code with its display name, and remarks. Only
 * current is writable, so a caller can mark one step as the latest after reading. It starts false.
 */
package com.wb.mdy.model;

/**
 * 快递路由: one step of a shipment's route; current marks the newest step.
 */
public class ExpressInfoList {
    private String acceptTime;
    private String opcode;
    private String opcodeName;
    private String remarks;
    private boolean current;

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getOpcode() {
        return opcode;
    }

    public String getOpcodeName() {
        return opcodeName;
    }

    public String getRemarks() {
        return remarks;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
