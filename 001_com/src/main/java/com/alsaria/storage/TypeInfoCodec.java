/*
 * encode prefixes already-encoded data with a header of the value's structure type and the classes
 * of its first non-null element, or of its first map key and value, joined by '|'. decode splits
 * that header back into a TypeInfo and falls back to a plain object when no header is found. Only
 * one element's class is recorded, so a mixed-type collection keeps just that one class.
 */
package com.alsaria.storage;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 类型信息与编码数据的拼接与拆分.
 *
 * <pre>
 * 格式: 类型|元素类|值类|base64数据 (类名为空表示未知)
 * </pre>
 */
final class TypeInfoCodec {

    private static final String SEPARATOR = "|";

    private TypeInfoCodec() {
    }

    static <T> String encode(String encoded, T value) {
        DataType type;
        Class elementClass = null;
        Class valueClass = null;
        if (value instanceof List) {
            type = DataType.LIST;
            elementClass = firstClass((Collection) value);
        } else if (value instanceof Set) {
            type = DataType.SET;
            elementClass = firstClass((Collection) value);
        } else if (value instanceof Map) {
            type = DataType.MAP;
            Map map = (Map) value;
            if (!map.isEmpty()) {
                Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
                elementClass = entry.getKey() == null ? null : entry.getKey().getClass();
                valueClass = entry.getValue() == null ? null : entry.getValue().getClass();
            }
        } else {
            type = DataType.OBJECT;
            elementClass = value.getClass();
        }
        // For example, a List holding "x" with encoded data abc gives
        // "LIST|java.lang.String||abc"; the empty third part means no value class.
        return type.name() + SEPARATOR + name(elementClass) + SEPARATOR + name(valueClass) + SEPARATOR + encoded;
    }

    static TypeInfo decode(String content) {
        // split takes a regex, so '|' is escaped. The limit of 4 keeps the data part whole even if
        // it contained a '|'.
        String[] parts = content.split("\\" + SEPARATOR, 4);
        // Fewer than four parts means the data was stored without a header.
        if (parts.length < 4) {
            // 无类型信息: 按对象处理, 元素类未知
            return new TypeInfo(DataType.OBJECT, content, null, null);
        }
        // DataType.valueOf throws IllegalArgumentException if the first part is not a known type
        // name.
        return new TypeInfo(DataType.valueOf(parts[0]), parts[3], forName(parts[1]), forName(parts[2]));
    }

    private static Class firstClass(Collection collection) {
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            Object o = it.next();
            if (o != null) {
                return o.getClass();
            }
        }
        return null;
    }

    private static String name(Class clazz) {
        return clazz == null ? "" : clazz.getName();
    }

    private static Class forName(String name) {
        if (name.length() == 0) {
            return null;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            CacheLog.logError("TypeInfoCodec", e);
            return null;
        }
    }
}
