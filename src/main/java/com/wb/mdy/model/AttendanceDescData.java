/*
 * Holds one attendance query result: a summary of counts in ImAttendanceBean, a list of
 * ImAttendanceItemsBean records keyed by employee and clock date, and three further lists of
 * AttendanceInfoDescData. The same AttendanceInfoDescData type fills lateItems, leakageItems,
 * leaveItems and each ImAttendanceItemsBean's own items list, so code that reads one of these
 * lists can read any of them. Nothing here is computed: every value arrives through a setter and
 * is read back unchanged.
 */
package com.wb.mdy.model;

import java.util.List;

public class AttendanceDescData {

    /**
     * Stays null until setImAttendance is called, so callers must check it before reading any
     * count.
     */
    private ImAttendanceBean imAttendance;
    /**
     * The setter stores the list reference as given, not a copy, so later changes to the caller's
     * list show through here.
     */
    private List<ImAttendanceItemsBean> imAttendanceItems;
    /**
     * Each of these three lists holds AttendanceInfoDescData rows and is null, not empty, until
     * its setter runs.
     */
    private List<AttendanceInfoDescData> lateItems;
    private List<AttendanceInfoDescData> leakageItems;
    private List<AttendanceInfoDescData> leaveItems;

    public ImAttendanceBean getImAttendance() {
        return imAttendance;
    }

    public void setImAttendance(ImAttendanceBean imAttendance) {
        this.imAttendance = imAttendance;
    }

    public List<ImAttendanceItemsBean> getImAttendanceItems() {
        return imAttendanceItems;
    }

    public void setImAttendanceItems(List<ImAttendanceItemsBean> imAttendanceItems) {
        this.imAttendanceItems = imAttendanceItems;
    }

    public List<AttendanceInfoDescData> getLateItems() {
        return lateItems;
    }

    public void setLateItems(List<AttendanceInfoDescData> lateItems) {
        this.lateItems = lateItems;
    }

    public List<AttendanceInfoDescData> getLeakageItems() {
        return leakageItems;
    }

    public void setLeakageItems(List<AttendanceInfoDescData> leakageItems) {
        this.leakageItems = leakageItems;
    }

    public List<AttendanceInfoDescData> getLeaveItems() {
        return leaveItems;
    }

    public void setLeaveItems(List<AttendanceInfoDescData> leaveItems) {
        this.leaveItems = leaveItems;
    }

    /**
     * Summary row carrying office and saler identifiers beside several int counters; the class
     * never ties the separate counts to attendanceCount, so any sum check must be done by the
     * caller.
     */
    public static class ImAttendanceBean {

        /**
         * All int counters default to 0, so an unset count cannot be told apart from a real zero.
         */
        private int attendanceCount;
        private int earlyLeaveCount;
        private int lateCount;
        private int leakCount;
        private int normalCount;
        /**
         * Ids and names are kept as separate strings, and nothing keeps officeName in step with
         * officeId or saler with salerId.
         */
        private String officeId;
        private String officeName;
        private int otherCount;
        private String saler;
        private String salerId;
        /**
         * xyCount is stored like the other counters, with no extra handling.
         */
        private int xyCount;

        public int getAttendanceCount() {
            return attendanceCount;
        }

        public void setAttendanceCount(int attendanceCount) {
            this.attendanceCount = attendanceCount;
        }

        public int getEarlyLeaveCount() {
            return earlyLeaveCount;
        }

        public void setEarlyLeaveCount(int earlyLeaveCount) {
            this.earlyLeaveCount = earlyLeaveCount;
        }

        public int getLateCount() {
            return lateCount;
        }

        public void setLateCount(int lateCount) {
            this.lateCount = lateCount;
        }

        public int getLeakCount() {
            return leakCount;
        }

        public void setLeakCount(int leakCount) {
            this.leakCount = leakCount;
        }

        public int getNormalCount() {
            return normalCount;
        }

        public void setNormalCount(int normalCount) {
            this.normalCount = normalCount;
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

        public int getOtherCount() {
            return otherCount;
        }

        public void setOtherCount(int otherCount) {
            this.otherCount = otherCount;
        }

        public String getSaler() {
            return saler;
        }

        public void setSaler(String saler) {
            this.saler = saler;
        }

        public String getSalerId() {
            return salerId;
        }

        public void setSalerId(String salerId) {
            this.salerId = salerId;
        }

        public int getXyCount() {
            return xyCount;
        }

        public void setXyCount(int xyCount) {
            this.xyCount = xyCount;
        }
    }

    /**
     * One record keyed by id, employeeId and clockDate, carrying its own nested list of detail
     * rows.
     */
    public static class ImAttendanceItemsBean {

        /**
         * clockDate is a plain string; no date parsing or format check happens in this class.
         */
        private String clockDate;
        private String companyCode;
        private String employeeId;
        private String employeeName;
        private String id;
        /**
         * Shares the AttendanceInfoDescData type with the outer lists and is null until setItems
         * runs.
         */
        private List<AttendanceInfoDescData> items;

        public String getClockDate() {
            return clockDate;
        }

        public void setClockDate(String clockDate) {
            this.clockDate = clockDate;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<AttendanceInfoDescData> getItems() {
            return items;
        }

        public void setItems(List<AttendanceInfoDescData> items) {
            this.items = items;
        }

    }
}
