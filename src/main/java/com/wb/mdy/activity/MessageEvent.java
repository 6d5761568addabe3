/*
 * Carries an array of unread counts as an event payload. The array is stored and returned as the
 * same reference.
 */
package com.wb.mdy.activity;

public class MessageEvent {
    //int传递未读数
    private int[] unreadNum;

    public MessageEvent(int[] unreadNum) {
        this.unreadNum = unreadNum;
    }

    public int[] getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int[] unreadNum) {
        this.unreadNum = unreadNum;
    }

}
