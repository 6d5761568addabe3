package com.wb.mdy.model;

import java.util.List;

/**
 * The friend list payload.
 */
public class RetFriendList {
    /**
     * Each RetFriend is one friend; the list is null when the reply omits it.
     */
    private List<RetFriend> data;

    public List<RetFriend> getData() {
        return data;
    }
}
