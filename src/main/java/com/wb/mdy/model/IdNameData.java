package com.wb.mdy.model;

/**
 * An id with its name (a province of selectArea).
 */
public class IdNameData {
    /**
     * Both are null when the reply leaves them out; nothing here checks for that.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
