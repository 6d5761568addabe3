/*
 * Holds one day of attendance behind getters: a long clock date, the shift name, the on and off
 * times as Strings, and a status for each.
 */
package com.wb.mdy.model;

/**
 * One day of my attendance: shift, punch times and their results.
 */
public class RetWdkqData {
    /**
     * clockDate is a long while classOnTime and classOffTime are Strings, so they are formatted
     * differently.
     */
    private long clockDate;
    private String attendanceName;
    private String classOnTime;
    private String classOffTime;
    /**
     * The on and off statuses are separate Strings, so one punch can be recorded without the
     * other.
     */
    private String classOnStatus;
    private String classOffStatus;

    public long getClockDate() {
        return clockDate;
    }

    public String getAttendanceName() {
        return attendanceName;
    }

    public String getClassOnTime() {
        return classOnTime;
    }

    public String getClassOffTime() {
        return classOffTime;
    }

    public String getClassOnStatus() {
        return classOnStatus;
    }

    public String getClassOffStatus() {
        return classOffStatus;
    }
}
