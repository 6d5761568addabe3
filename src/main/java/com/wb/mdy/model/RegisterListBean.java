package com.wb.mdy.model;

import java.util.List;

/**
 * List reply of the registration service (selectArea): success, the message and the rows in obj.
 */
public class RegisterListBean<T> {
    private boolean success;
    private String msg;
    /**
     * Null unless the reply fills it, so check it before iterating.
     */
    private List<T> obj;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getObj() {
        return obj;
    }
}
