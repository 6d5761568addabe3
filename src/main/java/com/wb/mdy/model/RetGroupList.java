package com.wb.mdy.model;

import java.util.List;

/**
 * The chat group list payload.
 */
public class RetGroupList {
    /**
     * Each RetGroup is one chat group; the list is null when omitted.
     */
    private List<RetGroup> data;

    public List<RetGroup> getData() {
        return data;
    }
}
