/*
 * Holds one attendance detail row made only of strings: an attendance name, on and off statuses
 * and times, the clock date, the office in officeId, and separate offices recorded for the on and
 * off clock-ins. No field is parsed or validated, so times, dates and statuses keep whatever text
 * they were set with.
 */
package com.wb.mdy.model;

public class AttendanceInfoDescData {

    private String attendanceName;
    /**
     * The off and on statuses are independent strings; one can be set while the other stays null.
     */
    private String classOffStatus;
    private String classOnStatus;
    private String clockDate;
    /**
     * The off clock-in office is kept apart from officeId, so a row can name a different office
     * for clocking out than the one in officeId.
     */
    private String offClockInOfficeId;
    private String offClockInOfficeName;
    /**
     * onTime and offTime are strings, so putting them in time order needs the caller to parse them
     * first.
     */
    private String offTime;
    private String officeId;
    private String officeName;
    /**
     * Mirrors the off clock-in pair for the on clock-in; the id and the name are set separately
     * and nothing checks that they agree.
     */
    private String onClockInOfficeId;
    private String onClockInOfficeName;
    private String onTime;

    public String getAttendanceName() {
        return attendanceName;
    }

    public void setAttendanceName(String attendanceName) {
        this.attendanceName = attendanceName;
    }

    public String getClassOffStatus() {
        return classOffStatus;
    }

    public void setClassOffStatus(String classOffStatus) {
        this.classOffStatus = classOffStatus;
    }

    public String getClassOnStatus() {
        return classOnStatus;
    }

    public void setClassOnStatus(String classOnStatus) {
        this.classOnStatus = classOnStatus;
    }

    public String getClockDate() {
        return clockDate;
    }

    public void setClockDate(String clockDate) {
        this.clockDate = clockDate;
    }

    public String getOffClockInOfficeId() {
        return offClockInOfficeId;
    }

    public void setOffClockInOfficeId(String offClockInOfficeId) {
        this.offClockInOfficeId = offClockInOfficeId;
    }

    public String getOffClockInOfficeName() {
        return offClockInOfficeName;
    }

    public void setOffClockInOfficeName(String offClockInOfficeName) {
        this.offClockInOfficeName = offClockInOfficeName;
    }

    public String getOffTime() {
        return offTime;
    }

    public void setOffTime(String offTime) {
        this.offTime = offTime;
    }

    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public String getOnClockInOfficeId() {
        return onClockInOfficeId;
    }

    public void setOnClockInOfficeId(String onClockInOfficeId) {
        this.onClockInOfficeId = onClockInOfficeId;
    }

    public String getOnClockInOfficeName() {
        return onClockInOfficeName;
    }

    public void setOnClockInOfficeName(String onClockInOfficeName) {
        this.onClockInOfficeName = onClockInOfficeName;
    }

    public String getOnTime() {
        return onTime;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }
}
