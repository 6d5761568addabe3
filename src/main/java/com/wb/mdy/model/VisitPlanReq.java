/*
 * Write-only request body for visit plans: every field has a setter and none has a getter, so
 * values leave only through reflection-based serialization. visitPlanReq nests a list of the same
 * type, letting one request carry several plans.
 */
package com.wb.mdy.model;

import java.util.List;

public class VisitPlanReq {
    private String status;
    private String description;
    private String planDate;
    private String remind;
    private String remarks;
    private List<VisitPlanReq> visitPlanReq;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setVisitPlanReq(List<VisitPlanReq> visitPlanReq) {
        this.visitPlanReq = visitPlanReq;
    }
}
