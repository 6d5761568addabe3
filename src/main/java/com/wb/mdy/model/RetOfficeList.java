/*
 * Holds two separate RetOffice lists, data and attendances, that share an element type but are set
 * independently; nothing here links or merges them.
 */
package com.wb.mdy.model;

import java.util.List;

public class RetOfficeList {

    private List<RetOffice> data;
    private List<RetOffice> attendances;

    public List<RetOffice> getData() {
        return data;
    }

    public void setData(List<RetOffice> data) {
        this.data = data;
    }

    public void setAttendances(List<RetOffice> attendances) {
        this.attendances = attendances;
    }

    public List<RetOffice> getAttendances() {
        return attendances;
    }
}
