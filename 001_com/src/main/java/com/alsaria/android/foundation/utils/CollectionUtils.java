/*
 * Answers whether a collection, map or array has no elements, counting null as empty, and turns a
 * null list into a fresh empty one; each isNotEmpty is the negation of the matching isEmpty of the
 * same type.
 */
package com.alsaria.android.foundation.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe emptiness checks for collections, maps and arrays.
 */
public class CollectionUtils {

    protected CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    /** The list itself, or a new empty list for null. */
    public static <T> List<T> emptyIfNull(List<T> list) {
        // The result is a new ArrayList on each call, so a caller may add to it without touching
        // anyone else's list; a non-null list comes back as the same object.
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * nullToEmpty and nonNullList are other names for emptyIfNull.
     */
    public static <T> List<T> nullToEmpty(List<T> list) {
        return emptyIfNull(list);
    }

    public static <T> List<T> nonNullList(List<T> list) {
        return emptyIfNull(list);
    }
}
