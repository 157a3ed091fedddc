/*
 * Turns cached values into JSON bytes and back, using each entry's TypeInfo to rebuild an object,
 * list, set or map with its recorded element types. Containers are first parsed loosely, then each
 * element is written back to JSON and parsed again as the recorded class. This second pass is
 * needed because a raw List, Set or Map parse leaves the elements as generic JSON values.
 */
package com.alsaria.storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据解析类
 *
 */
final class CacheSerializer implements Serializer {
    /* GSON解析类 */
    private final JsonParser parser;

    public CacheSerializer(JsonParser parser) {
        if (parser == null) {
            throw new NullPointerException("Parser should not be null");
        }
        this.parser = parser;
    }

    @Override
    public <T> byte[] serialize(T value) {
        if (value == null) {
            return null;
        }
        // getBytes here and new String in deserialize both use the platform default charset, so
        // the pair round-trips on the same device.
        return parser.toJson(value).getBytes();
    }

    @Override
    public <T> T deserialize(byte[] data, TypeInfo info) throws Exception {
        if (data == null) {
            return null;
        }
        Preconditions.checkNotNull("data info", info);
        String content = new String(data);

        Class<?> elementClass = info.elementClass;
        Class<?> valueClass = info.valueClass;

        // Any type outside the four handled cases yields null.
        switch (info.type) {
            case OBJECT:
                return parseObject(content, elementClass);
            case LIST:
                return parseList(content, elementClass);

            case MAP:
                return parseMap(content, elementClass, valueClass);

            case SET:
                return parseSet(content, elementClass);

        }
        return null;
    }

    /**
     * 对象解析
     */
    private <T> T parseObject(String data, Class<?> elementClass)
            throws Exception {
        return parser.fromJson(data, elementClass);
    }

    /**
     * 列表解析
     */
    @SuppressWarnings("unchecked")
    private <T> T parseList(String data, Class<?> elementClass)
            throws Exception {
        if (elementClass == null) {
            // Without an element type an empty list is returned and the stored data is ignored.
            return (T) new ArrayList<Object>();
        }

        List<Object> list = (List<Object>) parser.fromJson(data, List.class);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Object element = list.get(i);
            // Example: a stored [{"id":1}] first parses to a list holding a generic map; that map
            // is turned back into {"id":1}, parsed as elementClass, and replaces the entry in
            // place.
            list.set(i, parser.fromJson(parser.toJson(element), elementClass));
        }
        return (T) list;
    }

    /**
     * 集合解析
     */
    @SuppressWarnings("unchecked")
    private <T> T parseSet(String data, Class<?> elementClass) throws Exception {
        // Results go into a new HashSet, so elements that become equal after conversion collapse
        // into one.
        Set<Object> set = new HashSet<Object>();
        if (elementClass == null) {
            return (T) set;
        }

        Set<Object> list = (Set<Object>) parser.fromJson(data, Set.class);
        for (Object element : list) {
            String elementJson = parser.toJson(element);
            Object o = parser.fromJson(elementJson, elementClass);
            set.add(o);
        }
        return (T) set;
    }

    /**
     * Map解析
     */
    @SuppressWarnings("unchecked")
    private <K, V, T> T parseMap(String data, Class<?> keyClass,
                                 Class<?> valueClass) throws Exception {
        Map<Object, Object> map = new HashMap<Object, Object>();
        // Both the key and value types are needed; if either is missing, an empty map is returned.
        if (keyClass == null || valueClass == null) {
            return (T) map;
        }

        Map<Object, Object> _map = (Map<Object, Object>) parser.fromJson(data,
                Map.class);
        Set<Map.Entry<Object, Object>> entrys = _map.entrySet();

        for (Map.Entry<Object, Object> entry : entrys) {
            Object key = entry.getKey();
            Object value = entry.getValue();

            // Keys and values are converted separately, each through its own JSON round trip into
            // its recorded class.
            String keyJson = parser.toJson(key);
            Object _key = parser.fromJson(keyJson, keyClass);

            String valueJson = parser.toJson(value);
            Object _value = parser.fromJson(valueJson, valueClass);

            map.put(_key, _value);
        }
        return (T) map;
    }

}
