package com.tellevio.android.Utils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

/**
 * Every method returns null instead of throwing when parsing or serializing fails; one Gson
 * instance is shared.
 */
public class JsonUtil {

    private static Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        T vo = null;
        try {
            vo = NBSGsonInstrumentation.fromJson(gson, json, clazz);
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
        return vo;
    }

    /**
     * Overload taking a Type, for generic targets such as lists.
     */
    public static <T> T fromJson(String json, Type clazz) {
        T vo = null;
        try {
            vo = NBSGsonInstrumentation.fromJson(gson, json, clazz);
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
        return vo;
    }

    public static String toJson(Object vo) {
        String result = null;
        try {
            result = NBSGsonInstrumentation.toJson(gson, vo);
        } catch (Exception ex) {
         	ex.printStackTrace();
        }
        return result;
    }

}
