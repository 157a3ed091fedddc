/*
 * Holds objects under string keys in a static map via weak references, which don't keep them
 * alive; a repeated key replaces the earlier entry.
 */
package com.alsaria.search.util;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WeakCache {
    public static HashMap<String, WeakReference<Object>> refs = new HashMap<>();

    public static void putWeak(String key, Object object) {
        WeakReference<Object> ref = new WeakReference<>(object);
        refs.put(key, ref);
    }
}
