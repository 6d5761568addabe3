package com.wb.mdy.activity.businesscircle.model;

/**
 * 回收列表刷新EVENT: type 0 switches the list filter to message, type 1 reloads the list.
 */
public class MobileRecyclingEvent {
    /**
     * Type 0 carries a filter in message. Type 1 needs none, so the one-argument constructor
     * leaves message null.
     */
    private int type;
    private String message;

    public MobileRecyclingEvent(int type) {
        this.type = type;
    }

    public MobileRecyclingEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
