/*
 * Looks up the Editor apply method by reflection once, when the class loads, and keeps it in a
 * static field.
 */
package com.tellevio.android.travel.utils;

import android.content.SharedPreferences;

import java.lang.reflect.Method;

/**
 * SharedPreferences工具类
 */
public class SharedPreferencesUtils {

    private static final Method applyMethod = findApplyMethod();

    /**
     * Returns null instead of throwing when Editor has no public apply method, so any user of
     * applyMethod must check for null first.
     */
    private static Method findApplyMethod() {
        Method applyMethod = null;
        try {
            applyMethod = SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException e) {
        }
        return applyMethod;
    }

}
