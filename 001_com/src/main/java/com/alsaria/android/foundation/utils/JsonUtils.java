/*
 * Wraps one shared Gson instance, built once when the class loads, with HTML escaping off and
 * lenient parsing turned on when GsonBuilder declares setLenient. Every parse and serialize method
 * catches all exceptions and returns null. The trace is printed only when the framework debug flag
 * is set. The remaining public names are aliases of fromJson, fromJsonType and toJson.
 */
package com.alsaria.android.foundation.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alsaria.android.foundation.framework.FrameworkConfig;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class JsonUtils {
    private static final boolean debugEnabled = FrameworkConfig.DebugConfig.debug;

    /**
     * Shared by all calls, which works because a Gson instance can be used from several threads.
     */
    private static Gson gson = createGsonBuilder().create();

    /**
     * Create GsonBuilder
     * 
     * @return
     */
    private static GsonBuilder createGsonBuilder() {
        GsonBuilder build = new GsonBuilder();
        // 禁用HTML转义
        build.disableHtmlEscaping();
        // The method name comes back as a string, or null when it is absent or reflection fails; a
        // non-empty result counts as available.
        String lenientMethod = isLenientAvailable();
        // 设置setLenient，即json格式不支持严格要求
        if (!TextUtils.isEmpty(lenientMethod)) {
            build.setLenient();
        }
        return build;
    }

    /**
     * Check GsonBuilder#setLenient API
     * 
     * @return
     */
    private static String isLenientAvailable() {
        try {
            // getDeclaredMethods lists only methods that GsonBuilder itself declares, which is
            // where setLenient is looked for.
            Method[] gsonMethods = Class.forName(GsonBuilder.class.getName()).getDeclaredMethods();
            for (Method method : gsonMethods) {
                String methodName = method.getName();
                if ("setLenient".equals(methodName)) {
                    return methodName;
                }
            }
        } catch (ClassNotFoundException e1) {
            if (debugEnabled) {
                e1.printStackTrace();
            }
        } catch (SecurityException e2) {
            if (debugEnabled) {
                e2.printStackTrace();
            }
        } catch (Exception e) {
            if (debugEnabled) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        // Empty input short-cuts to null; fromJsonType has no such check and leaves that case to
        // Gson.
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A null result means either empty input or text Gson could not map to classOfT, and
            // callers cannot tell which.
            return gson.fromJson(json, classOfT);
        } catch (Exception e) {
            if (debugEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public static <T> T fromJsonType(String json, Type typeOfT) {
        try {
            return gson.fromJson(json, typeOfT);
        } catch (Exception e) {
            if (debugEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public static String toJson(Object src) {
        try {
            return gson.toJson(src);
        } catch (Exception e) {
            if (debugEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }
	
    public static <T> T fromJson(String json, Type typeOfT) {
        return fromJsonType(json, typeOfT);
    }

    public static <T> T fromJsonByType(String json, Type typeOfT) {
        return fromJsonType(json, typeOfT);
    }

    public static <T> T parse(String json, Class<T> classOfT) {
        return fromJson(json, classOfT);
    }

    public static <T> T parseObject(String json, Class<T> classOfT) {
        return fromJson(json, classOfT);
    }
}
