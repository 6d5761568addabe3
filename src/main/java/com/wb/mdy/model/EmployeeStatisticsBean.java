/*
 * Read-only per-employee statistics: an id, a name and a store name, plus three counts. The counts
 * are held as strings, so callers must parse them before doing any arithmetic. No setter exists.
 */
package com.wb.mdy.model;

public class EmployeeStatisticsBean {
    private String id;
    private String name;
    private String officeName;
    private String friendCount;
    private String totalCount;
    private String finishCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getFriendCount() {
        return friendCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getFinishCount() {
        return finishCount;
    }
}
