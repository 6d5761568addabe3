// Stand-in for the Gson TypeToken shaded into the JMessage SDK: captures the type argument of an anonymous subclass.
package cn.jmessage.support.google.gson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {

    private final Type mType;

    protected TypeToken() {
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return mType;
    }
}
