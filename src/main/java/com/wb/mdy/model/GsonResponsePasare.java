package com.wb.mdy.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the message of a server reply. Used as an anonymous subclass that names the message type,
 * e.g. new GsonResponsePasare&lt;DatamodelBeans&lt;OSSInfo&gt;&gt;() {}.deal(json).
 */
public abstract class GsonResponsePasare<T> {

    /**
     * The reply's message as T, or null when the reply has none.
     */
    public T deal(String json) {
        // The class that directly extends this one must give T as a concrete type. A raw subclass
        // fails this cast with ClassCastException.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        RetMessageList<T> reply = new Gson().fromJson(json, TypeToken.getParameterized(RetMessageList.class, type).getType());
        return reply == null ? null : reply.getMessage();
    }
}
