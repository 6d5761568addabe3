package com.wb.mdy.model;

/**
 * To-do count of one kind (todoRemind): agencyType 1 is sales audit, 2 advanced audit, and so on.
 */
public class MessageNumData {
    private String agencyType;
    /**
     * count is 0 when the reply leaves it out, the same as no to-dos.
     */
    private int count;

    public String getAgencyType() {
        return agencyType;
    }

    public int getCount() {
        return count;
    }
}
