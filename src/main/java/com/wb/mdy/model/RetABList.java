/*
 * Pairs one MdyPermission with one RetABData. Both start null and are set and read only through
 * their accessors.
 */
package com.wb.mdy.model;

public class RetABList {

    private MdyPermission permission;
    public MdyPermission getPermission() { return permission;}

    public void setPermission(MdyPermission permission) { this.permission = permission;}

    private RetABData data;



    public void setData(RetABData data) {
        this.data = data;
    }

    public RetABData getData() {
        return data;
    }
}
