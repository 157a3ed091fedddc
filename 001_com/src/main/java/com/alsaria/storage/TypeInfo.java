package com.alsaria.storage;

/**
 * 编码数据描述.
 * 
 * <pre>
 * encoded: base64 编码的数据.
 * elementClass： 对象、列表元素或map键的类型,可能为空.
 * valueClass: map中值的类型,可能为空.
 * </pre>
 * 
 */
final class TypeInfo {

    final String encoded;
    /**
     * For MAP this holds the key class. When it is null, CacheSerializer returns an empty
     * collection.
     */
    final Class elementClass;
    final Class valueClass;
    final DataType type;

    TypeInfo(DataType type, String encoded, Class elementClass, Class valueClass) {
        this.encoded = encoded;
        this.elementClass = elementClass;
        this.valueClass = valueClass;
        this.type = type;
    }
}
