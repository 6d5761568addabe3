// Stand-in for the Gson copy shaded into the JMessage SDK: delegates to com.google.gson.Gson.
package cn.jmessage.support.google.gson;

import java.lang.reflect.Type;

public class Gson {

    private final com.google.gson.Gson mGson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Type typeOfT) {
        return mGson.fromJson(json, typeOfT);
    }
}
