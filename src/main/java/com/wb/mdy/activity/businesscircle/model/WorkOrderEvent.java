package com.wb.mdy.activity.businesscircle.model;

/**
 * 回收工单刷新EVENT: type 0 reloads the replies of the open work order.
 */
public class WorkOrderEvent {
    /**
     * Type 0 asks for a reload; no other value is described.
     */
    private int type;

    public WorkOrderEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
