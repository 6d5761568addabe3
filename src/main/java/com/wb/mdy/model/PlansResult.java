/*
 * Holds three read-only strings: a creation date, a visit type name and a visit result. They stay
 * null unless filled from outside.
 */
package com.wb.mdy.model;

public class PlansResult {
    private String createDate;
    private String visitTypeName;
    private String visitResult;

    public String getCreateDate() {
        return createDate;
    }

    public String getVisitTypeName() {
        return visitTypeName;
    }

    public String getVisitResult() {
        return visitResult;
    }
}
