/*
 * Carries one EmloyeeData value, set at construction and read back by getMsg.
 */
package com.wb.mdy.activity;

import com.wb.mdy.model.EmloyeeData;

/**
 * 文件名：EmployeeEvent
 */
public class EmployeeEvent {
    private EmloyeeData mMsg;

    public EmployeeEvent (EmloyeeData msg ){
        this.mMsg=msg;
    }

    public EmloyeeData getMsg(){
        return mMsg;
    }
}
