/*
 * Converts between JSON and objects with one shared Gson instance, called through an instrumented
 * wrapper. Each conversion catches any exception, prints it and returns null, so a null result can
 * also mean failure. The alias methods only delegate to the two fromJson methods, and formatJson
 * unwraps JSON that arrives as a quoted string.
 */
package com.tellevio.android.Utils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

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
     * Takes a Type for generic targets, e.g. new TypeToken<List<String>>(){}.getType().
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

    public static <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /**
     * These Type-based aliases all delegate to fromJson(String, Type) and behave identically to
     * it.
     */
    public static <T> T parseJson(String json, Type type) {
        return fromJson(json, type);
    }

    public static <T> T parseType(String json, Type type) {
        return fromJson(json, type);
    }

    public static <T> T fromJsonType(String json, Type type) {
        return fromJson(json, type);
    }

    public static <T> T fromJsonByType(String json, Type type) {
        return fromJson(json, type);
    }

    /**
     * The JSON text trimmed, with a surrounding pair of quotes removed and the quotes inside
     * unescaped, as a web page hands over a JSON object inside a string.
     */
    public static String formatJson(String json) {
        if (json == null) {
            return null;
        }
        String text = json.trim();
        // Needs both quotes and a length of at least 2, so a lone quote character is returned as
        // is. For example, the input "{\"a\":1}" wrapped in quotes becomes {"a":1}.
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            text = text.substring(1, text.length() - 1).replace("\\\"", "\"");
        }
        return text;
    }

}
