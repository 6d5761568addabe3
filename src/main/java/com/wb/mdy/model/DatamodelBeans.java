package com.wb.mdy.model;

/**
 * Payload holding one record in data, with summary values in vo.
 */
public class DatamodelBeans<T> {
    private T data;
    /**
     * vo is always typed CodeListData, whatever T is.
     */
    private CodeListData vo;

    public T getData() {
        return data;
    }

    public CodeListData getVo() {
        return vo;
    }
}
