/*
 * Holds one list of RetPaperCardClassesDate in lstAttendance, which stays null until
 * setLstAttendance is called.
 */
package com.wb.mdy.model;

import java.util.List;

public class StorePostData {

    private List<RetPaperCardClassesDate> lstAttendance;

    public List<RetPaperCardClassesDate> getLstAttendance() {
        return lstAttendance;
    }

    public void setLstAttendance(List<RetPaperCardClassesDate> lstAttendance) {
        this.lstAttendance = lstAttendance;
    }



}
