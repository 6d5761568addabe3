/*
 * Read-only service agent record: id, name and phone have getters, but nothing in the class
 * assigns them.
 */
package com.wb.mdy.model;

/**
 * An online service agent.
 */
public class ServicersInfo {
    private String id;
    private String name;
    private String phone;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
