/*
 * Holds one saler's attendance tally for one month at one office: identity, office, a month string
 * and several integer counts. Every field is a plain property whose setter assigns without checks.
 * No count is derived from another, so nothing here keeps attendanceCount equal to any sum of the
 * other counts.
 */
package com.wb.mdy.model;

public class RetYgkqData {
    private String salerId;
    private String saler;
    private String officeId;
    private String officeName;
    /**
     * Kept as text exactly as supplied. Nothing here parses it or checks its format.
     */
    private String clockMonth;//排班月份
    /**
     * Each int count starts at 0 and accepts any value, negatives included, because the setters
     * assign directly.
     */
    private int attendanceCount;//出勤天数
    private int lateCount;//迟到次数
    private int earlyLeaveCount;//早退次数
    private int xyCount;//行业
    private int otherCount;//其它
    /**
     * Like the counts above, these two are set and read unchanged. A value of 0 can mean unset or
     * a real zero.
     */
    private int normalCount;
    private int leakCount;

    public String getClockMonth() {
        return clockMonth;
    }

    public void setClockMonth(String clockMonth) {
        this.clockMonth = clockMonth;
    }

    public void setSalerId(String salerId) {
        this.salerId = salerId;
    }
    public String getSalerId() {
        return salerId;
    }

    public void setSaler(String saler) {
        this.saler = saler;
    }
    public String getSaler() {
        return saler;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }
    public String getOfficeId() {
        return officeId;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }
    public String getOfficeName() {
        return officeName;
    }

    public void setAttendanceCount(int attendanceCount) {
        this.attendanceCount = attendanceCount;
    }
    public int getAttendanceCount() {
        return attendanceCount;
    }

    public void setLateCount(int lateCount) {
        this.lateCount = lateCount;
    }
    public int getLateCount() {
        return lateCount;
    }

    public void setEarlyLeaveCount(int earlyLeaveCount) {
        this.earlyLeaveCount = earlyLeaveCount;
    }
    public int getEarlyLeaveCount() {
        return earlyLeaveCount;
    }

    public void setXyCount(int xyCount) {
        this.xyCount = xyCount;
    }
    public int getXyCount() {
        return xyCount;
    }

    public void setOtherCount(int otherCount) {
        this.otherCount = otherCount;
    }
    public int getOtherCount() {
        return otherCount;
    }

    public void setNormalCount(int normalCount) {
        this.normalCount = normalCount;
    }
    public int getNormalCount() {
        return normalCount;
    }

    public void setLeakCount(int leakCount) {
        this.leakCount = leakCount;
    }
    public int getLeakCount() {
        return leakCount;
    }
}
