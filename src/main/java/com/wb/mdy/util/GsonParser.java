/*
 * Turns an HTTP entity into an object: the whole body is read as UTF-8 text and Gson builds a
 * value of the Type given to the constructor, using a new Gson for each call.
 */
package com.wb.mdy.util;

import com.google.gson.Gson;
import com.sea_monster.network.IEntityParser;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 用 Gson 把接口返回的 JSON 解析成指定类型
 */
public class GsonParser<T> implements IEntityParser<T> {
    private final Type mType;

    /**
     * A parameterized Type can be given here, so generic results such as lists keep their element
     * type.
     */
    public GsonParser(Type type) {
        mType = type;
    }

    @Override
    public T parse(HttpEntity entity) throws IOException {
        return new Gson().fromJson(EntityUtils.toString(entity, "UTF-8"), mType);
    }
}
