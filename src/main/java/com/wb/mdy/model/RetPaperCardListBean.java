/*
 * Holds one punch record behind getters only: the shift's id and name, the on or off class with
 * its label, two millisecond times, the on and off statuses, and an exception flag with its label.
 */
package com.wb.mdy.model;

/**
 * One punch record (打卡记录) of a shift: attendanceClass 1 on, 2 off; times in milliseconds.
 */
public class RetPaperCardListBean {
    /**
     * attendanceClass is compared as text, so "1" and "2" must match exactly; attendanceClassLabel
     * carries the display text separately.
     */
    private String attendanceClass;
    private String attendanceClassLabel;
    private String attendanceId;
    private String attendanceName;
    private long attendanceTime;
    private String classOffStatus;
    private String classOnStatus;
    /**
     * attendanceTime and clockTime are both long millisecond values held apart; no difference
     * between them is computed here.
     */
    private long clockTime;
    /**
     * exceptionFlag is the raw value and exceptionFlagLabel its text, paired as attendanceClass
     * is.
     */
    private String exceptionFlag;
    private String exceptionFlagLabel;

    public String getAttendanceClass() {
        return attendanceClass;
    }

    public String getAttendanceClassLabel() {
        return attendanceClassLabel;
    }

    public String getAttendanceId() {
        return attendanceId;
    }

    public String getAttendanceName() {
        return attendanceName;
    }

    public long getAttendanceTime() {
        return attendanceTime;
    }

    public String getClassOffStatus() {
        return classOffStatus;
    }

    public String getClassOnStatus() {
        return classOnStatus;
    }

    public long getClockTime() {
        return clockTime;
    }

    public String getExceptionFlag() {
        return exceptionFlag;
    }

    public String getExceptionFlagLabel() {
        return exceptionFlagLabel;
    }
}
