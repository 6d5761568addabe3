package com.wb.mdy.model;

/**
 * Reply of the registration service (checkAccount, validateCode, checkVerifCode, updatePWD,
 * registerCompany): success, the message, the result in obj and, from checkAccount, the key for the
 * phone in attributes.
 */
public class RegisterDateBean<T> {
    private boolean success;
    private String msg;
    /**
     * T is chosen by the caller to match each endpoint's result.
     */
    private T obj;
    /**
     * May be null when a reply carries no key; check it before calling getCode().
     */
    private Attributes attributes;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getObj() {
        return obj;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public static class Attributes {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
