/*
 * Serializable read-only menu entry of int id, name, int appSort and menuType. No setter or
 * constructor assigns them, so binding fills them.
 */
package com.wb.mdy.model.desk_model;

import java.io.Serializable;

public class RetCapitalManagement implements Serializable {
    private int id;
    private String name;
    private int appSort;
    private String menuType;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAppSort() {
        return appSort;
    }

    public String getMenuType() {
        return menuType;
    }
}
