/*
 * Holds objects by weak reference under string keys in one shared static map, so get returns null
 * both for unknown keys and for collected objects; callers must keep their own strong reference.
 */
package com.alsaria.ticket.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ObjectCache {

    public static HashMap<String, WeakReference<Object>> cache = new HashMap<>();

    public static Object get(String key) {
        WeakReference<Object> reference = cache.get(key);
        if (reference == null) {
            return null;
        }
        return reference.get();
    }

    public static void put(String key, Object object) {
        WeakReference<Object> reference = new WeakReference<>(object);
        cache.put(key, reference);
    }
}
